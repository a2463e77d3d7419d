package com.braderen.product.data;

/**
 * Constants for column indexes, search types, selection limits, and default
 * parameter values used by the lipid, LCMS, MS, and high-throughput dialogs.
 */
public interface IAppParameters {
    /**
     * All values here are compile-time constants, which Java copies into each class that uses
     * them. After changing one, every class that uses it must be recompiled, or it keeps the old
     * value.
     */
    public static final int LIPID_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_LIPIDS_SELECT_COL = 8;
    public static final int LIPID_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_LIPIDS_LIPIDNO_HIDDEN_COL = 9;
    /**
     * These two reuse columns 8 and 9 of the show-other-lipids table, so editing line 9 or 10
     * moves them too. The lipid number then lands in the column that table uses for selection.
     */
    public static final int LIPID_QUANTITATION_MSANDMSMS_PEAK_CORR_NOT_PERFORMED_LIPIDNO_HIDDEN_COL = LIPID_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_LIPIDS_SELECT_COL;
    public static final int LIPID_QUANTITATION_MSANDMSMS_PEAK_CORR_NOT_PERFORMED_PROFILENO_HIDDEN_COL = LIPID_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_LIPIDS_LIPIDNO_HIDDEN_COL;
    /**
     * With peak correlation performed, each hidden column sits one to the right of its
     * not-performed counterpart: lipid number at 9, profile number at 10.
     */
    public static final int LIPID_QUANTITATION_MSANDMSMS_PEAK_CORR_PERFORMED_LIPIDNO_HIDDEN_COL = LIPID_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_LIPIDS_SELECT_COL + 1;
    public static final int LIPID_QUANTITATION_MSANDMSMS_PEAK_CORR_PERFORMED_PROFILENO_HIDDEN_COL = LIPID_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_LIPIDS_LIPIDNO_HIDDEN_COL + 1;
    public static final int DELETE_PROFILES_DLG_FILE_NAME_COL = 0;
    public static final int DELETE_PROFILES_DLG_SCAN_NAME_COL = 1;
    /**
     * Columns 2 to 5 have no names here. The checkbox is 6 and the hidden profile number follows
     * at 7.
     */
    public static final int DELETE_PROFILES_DLG_CHECKBOX_COL = 6;
    public static final int DELETE_PROFILES_DLG_HIDDEN_PROFILE_NO_COL = 7;

    /**
     * Profile one fills columns 0-4 and profile two holds the same fields in 5-9. Each profile-two
     * column is its profile-one counterpart plus 5, e.g. m/z 3 and 8.
     */
    public static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_ONE_RETENTION_TIME_COL = 0;
    public static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_ONE_SCAN_NO_COL = 1;
    public static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_ONE_SCAN_NAME_COL = 2;
    public static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_ONE_MZ_COL = 3;
    public static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_ONE_INTENSITY_COL = 4;
    public static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_TWO_RETENTION_TIME_COL = 5;
    public static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_TWO_SCAN_NO_COL = 6;
    public static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_TWO_SCAN_NAME_COL = 7;
    public static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_TWO_MZ_COL = 8;
    public static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_TWO_INTENSITY_COL = 9;
    /**
     * The checkbox follows the ten data columns, and the two hidden profile numbers follow it at
     * 11 and 12.
     */
    public static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_CHECK_BOX_COL = 10;
    public static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_ONE_PROFILE_NO_COL = 11;
    public static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_TWO_PROFILE_NO_COL = 12;
    /**
     * -1 is not a valid table index, so it cannot be mistaken for the profile-number columns 11
     * and 12.
     */
    public static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_NOT_MATCHED_PROFILE_NO = -1;
    public static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_MAX_SCANS_SELECTED = 300;

    public static final int LAST_PROFILE_TO_BE_SHOWN_SELECTED = -1;

    // Fields for LipidInfoPanel
    public static final int LIPID_INFO_PANEL_OTHER_DATABASE_ROW = 9;

    public static final int DATABASE_SEARCH_FIRST_NODE_TO_BE_SELECTED = 0;
    public static final int DATABASE_SEARCH_LAST_NODE_TO_BE_SELECTED = 1;

    public static final int MZXML_MZDATA_LOAD_SCAN_DLG_SCAN_NO_COL = 0;
    public static final int MZXML_MZDATA_LOAD_SCAN_DLG_PRECURSOR_MZ_COL = 2;

    public static final int MAX_CHARGE_STATE_VALUE = 9;
    /**
     * Each search code is one more than the previous: 1, 2, 3, 4. Inserting a code in the middle
     * renumbers every code after it.
     */
    public static final int WATERS_HTP_MS_SEARCH = 1;
    public static final int WATERS_HTP_MSANDMSMS_SEARCH = WATERS_HTP_MS_SEARCH + 1;
    public static final int OTHERS_HTP_MS_SEARCH = WATERS_HTP_MSANDMSMS_SEARCH + 1;
    public static final int OTHERS_HTP_MSANDMSMS_SEARCH = OTHERS_HTP_MS_SEARCH + 1;

    public static final int AGILENT_CEF_BATCH_MODE_MAX_FILES_LOADING_SELECTION_LIMIT = 100;
    public static final int WATERS_QQQ_RAW_BATCH_MODE_MAX_FILES_LOADING_SELECTION_LIMIT = 500;

    public static final int WATERS_QQQ_RAW_LIMITED_MODE_MAX_FILES_LOADING_SELECTION_LIMIT = 20;
    public static final int WATERS_OTHER_RAW_LIMITED_MODE_MAX_FILES_LOADING_SELECTION_LIMIT = 3;


    /**
     * The Waters, Agilent and generic scan-range groups all use 1 for MS, 2 for MS/MS and 3 for
     * all levels, so a value from one group equals its counterpart in the others.
     */
    public static final int WATERS_QQQ_RAW_SPECIFY_RANGE_SELECT_SCANS_FROM_MS_DATA = 1;
    public static final int WATERS_QQQ_RAW_SPECIFY_RANGE_SELECT_SCANS_FROM_MS_MS_DATA = 2;
    public static final int WATERS_QQQ_RAW_SPECIFY_RANGE_SELECT_SCANS_FROM_ALL_MS_LEVELS = 3;

    public static final int AGILENT_CEF_SPECIFY_RANGE_SELECT_SCANS_FROM_MS_DATA = 1;
    public static final int AGILENT_CEF_SPECIFY_RANGE_SELECT_SCANS_FROM_MS_MS_DATA = 2;
    public static final int AGILENT_CEF_SPECIFY_RANGE_SELECT_SCANS_FROM_ALL_MS_LEVELS = 3;

    public static final int MAX_FILES_LOADING_SELECTION_LIMIT = 200;
    public static final int MAX_FILES_LOADING_SELECTION_LIMIT_FOR_AGILENT = 3;

    /**
     * -1 is also used by NO_SEARCH_STATUS_NODE and LAST_PROFILE_TO_BE_SHOWN_SELECTED, so the value
     * alone does not say which marker it is.
     */
    public static final int DUMMY_NODE_PROFILE_NO = -1;

    /**
     * This 3 and HTP_TEMP_PROFILE_DETAILS_RT_DT_MS_LEVEL's 4 are codes of the same kind and must
     * stay distinct.
     */
    public static final int HTP_TEMP_PROFILE_DETAILS_AGILENT_CEF_MS_LEVEL = 3;

    /**
     * The failed code is -2, which keeps it apart from the search types 1 and 2 and from the -1 of
     * NO_SEARCH_STATUS_NODE.
     */
    public static final int MSPROFILEINFO_FAILED_SEARCH_TYPE = -2;
    public static final int MSPROFILEINFO_MS_SEARCH_TYPE = 1;
    public static final int MSPROFILEINFO_MSMS_SEARCH_TYPE = 2;
    public static final int NO_SEARCH_STATUS_NODE = -1;

    public static final int HTP_SELECT_PROFILES_SERIAL_NO_COL = 0;
    public static final int HTP_SELECT_PROFILES_PROFILE_NAME_COL = 1;
    public static final int HTP_SELECT_PROFILES_NO_OF_SCANS_COL = 2;
    public static final int HTP_SELECT_PROFILES_CHECK_BOX_COL = 3;
    /**
     * The hidden flag follows the checkbox at column 4.
     */
    public static final int HTP_SELECT_PROFILES_HIDDEN_IS_PARENT_NAME_BOOLEAN_COL = 4;

    public static final int SELECT_CEF_PROFILES_S_NO_COL_INDEX = 0;
    public static final int SELECT_CEF_PROFILES_PARENT_NAME_COL_INDEX = 1;
    public static final int SELECT_CEF_PROFILES_CHECK_BOX_COL_INDEX = 2;

    public static final int SELECT_MAX_CEF_PROFILES_LIMIT = 100;

    public static final int GENERATE_REPORT_SELECT_PARENT_NAME_S_NO_COL_INDEX = 0;
    public static final int GENERATE_REPORT_SELECT_PARENT_NAME_COL_INDEX = 1;
    public static final int GENERATE_REPORT_SELECT_PARENT_NAME_CHECK_BOX_COL_INDEX = 2;
    /**
     * As in the HTP profile table, the hidden flag comes right after the checkbox.
     */
    public static final int GENERATE_REPORT_SELECT_PARENT_NAME_HIDDEN_IS_PARENT_NAME_BOOLEAN_COL = 3;

    public static final int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_SEARCH_SNO_COL = 0;
    public static final int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_PARENT_NAME_COL = 1;
    public static final int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_PROFILE_NAME_COL = 2;
    public static final int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_MS_LEVEL_COL = 3;
    public static final int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_PRECURSOR_MZ_COL = 4;
    public static final int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_PRECURSOR_INTENSITY_COL = 5;
    public static final int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_RETENTION_TIME_COL = 6;
    public static final int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_CHARGE_STATE_COL = 7;
    public static final int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_CHECKBOX_COL = 8;
    /**
     * The hidden profile number and max score follow the checkbox at 9 and 10.
     */
    public static final int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_PROFILE_NO_HIDDEN_COL = 9;
    public static final int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_MAX_SCORE_HIDDEN_COL = 10;

    public static final int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_MAX_PROFILES_ALLOWED_COUNT = 50000;

    public static final int MASS_SPECTRUM_REMOVE_ION_SPECIES_MENU_ITEM_INDEX = 4;

    /**
     * These data-type codes overlap the search codes above in value; this one and
     * WATERS_HTP_MS_SEARCH are both 1. A number alone cannot tell the two sets apart.
     */
    public static final int HTP_SEARCH_AGILENT_TYPE = 1;
    public static final int HTP_SEARCH_WATERS_TYPE = 2;
    public static final int HTP_SEARCH_OTHER_DATA_TYPE = 3;
    public static final int HTP_SEARCH_LCMS_DATA_TYPE = 4;
    public static final int HTP_SEARCH_WATERS_OTHERS_TYPE = 5;

    public static final int TEXT_T2D_MAX_FILES_LOADING_SELECTION_LIMIT = 100;

    public static final int SPECIFY_RANGE_SELECT_SCANS_FROM_MS_DATA = 1;
    public static final int SPECIFY_RANGE_SELECT_SCANS_FROM_MS_MS_DATA = 2;
    public static final int SPECIFY_RANGE_SELECT_SCANS_FROM_ALL_MS_LEVELS = 3;

    public static final String FTMS_GUSSIAN = "Gaussian";
    public static final String FTMS_LORENTZIAN = "Lorentzian";
    public static final String FTMS_LORENTZIAN_EXTENDED = "Lorentzian extended";

    public static final String PEAKLIST_TYPE = "PeakListType";
    public static final String PROFILE_TYPE = "ProfileType";

    public static final double DERIVATIVE_THRETHOLD_VALUE = 50.0;
    public static final int RANSAC_ITERATIONS = 0;
    public static final double RANSAC_MIN_NUMBER_OF_POINTS = 40.0;
    public static final double RANSAC_THRESHOLD_VALUE = 0.07;

    public static final int LCMS_PROFILE_SEL_SAMPLE_NAME_COL = 3;
    public static final int LCMS_PROFILE_SEL_PROFILENO_HIDDEN_COL = 4;

    public static final double MAXIMUM_RELATIVE_PEAK_HEIGHT = 100.0;
    public static final double PPM_VALUE = 0.1;

    public static final int LCMS_DATA_ANALYSIS_MSMS_SRCH_SELECT_COL = 0;
    public static final int LCMS_DATA_ANALYSIS_MSMS_SRCH_RESULTS_RANK_COL = 1;
    public static final int LCMS_DATA_ANALYSIS_MSMS_SRCH_RESULTS_LIPID_ID_COL = 2;
    public static final int LCMS_DATA_ANALYSIS_MSMS_SRCH_RESULTS_COMPOSITION_COL = 3;
    public static final int LCMS_DATA_ANALYSIS_MSMS_SRCH_RESULTS_EXPERIMENTALMZ_COL = 4;
    public static final int LCMS_DATA_ANALYSIS_MSMS_SRCH_RESULTS_THEORETICALMZ_COL = 5;
    public static final int LCMS_DATA_ANALYSIS_MSMS_SRCH_RESULTS_DELTA_MASS_COL = 6;
    public static final int LCMS_DATA_ANALYSIS_MSMS_SRCH_RESULTS_MATCHED_RI_COL = 7;
    public static final int LCMS_DATA_ANALYSIS_MSMS_SRCH_RESULTS_SCORE_COL = 8;
    public static final int LCMS_DATA_ANALYSIS_MSMS_SRCH_RESULTS_LIPID_NO_HIDDEN_COL = 9;

    public static final double LCMS_DATA_ANALYSIS_RT_MZ_MATCHING_ERR_TOL = 0.0001;

    public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_RETENTION_TIME_COL = 0;
    public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_OBSERVED_MZ_COL = 1;
    public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_DELTA_MASS_COL = 2;
    public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_MAIN_CLASS_COL = 3;
    public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_ABBREVIATION_COL = 4;
    public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_COMPOSITION_COL = 5;
    public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_SCORE_COL = 6;
    public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_IDENTIFIED_COMPOUND_COL = 7;
    /**
     * Columns 8 to 12 are hidden and follow the eight visible columns 0 to 7.
     */
    public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_LIPID_NO_HIDDEN_COL = 8;
    public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_PROFILE_NO_HIDDEN_COL = 9;
    public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_IS_MSMS_SEARCH_HIDDEN_COL = 10;
    public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_ROW_INDEX_HIDDEN_COL = 11;
    public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_FILE_NAME_HIDDEN_COL = 12;

    public static final int PROFILE_DATA = 1;
    public static final int CENTROID_DATA = 2;

    public static final int LCMS_PEAK_DETECTION_AND_PICKING_TYPE = 1;
    public static final int LCMS_PEAK_ALIGNMENT_TYPE = 2;

    /**
     * The hidden row index is column 10 in the MS table but 11 in the peak-list table.
     */
    public static final int LCMS_MS_ROW_INDEX_HIDDEN_COL = 10;
    public static final int LCMS_PEAKLIST_MS_ROW_INDEX_HIDDEN_COL = 11;

    public static final int MAX_FILES_FOR_ALIGNMENT = 200;
    public static final int MAX_FILES_FOR_PEAK_DETECTION = 200;

    public static final double LCMS_DEFAULT_RT_RELATIVE_DEFAULT_PARAM = 10.0;

    public static final double LCMS_PEAK_DETECTION_DEFAULT_RT_VALUE_DEFAULT_PARAM = 0.033;
    public static final double LCMS_PEAK_DETECTION_DEFAULT_RT_VALUE_DEFAULT_PARAM_FOR_RT_PLUS_QUAD_MZ = 0.01;
    public static final double LCMS_PEAK_DETECTION_DEFAULT_RT_VALUE_DEFAULT_PARAM_FOR_RT_PLUS_DT = 0.01;
    /**
     * The default 0.005 Da lies inside the 0.0001 to 20 Da range that follows.
     */
    public static final double LCMS_PEAK_DETECTION_ADDUCT_PARAM_MZ_VALUE_DEFAULT_DA = 0.005;
    public static final double LCMS_PEAK_DETECTION_ADDUCT_PARAM_MZ_VALUE_MIN_DA = 0.0001;
    public static final double LCMS_PEAK_DETECTION_ADDUCT_PARAM_MZ_VALUE_MAX_DA = 20.0;

    /**
     * Defaults of 5, 5 and 10 ppm lie inside the 0.001 to 200 ppm range below. For example, 5 ppm
     * at m/z 1000 is 0.005, the same as the default Dalton width.
     */
    public static final double LCMS_PEAK_DETECTION_ADDUCT_PARAM_MZ_VALUE_DEFAULT_PPM = 5.0;
    public static final double LCMS_PEAK_DETECTION_ADDUCT_PARAM_MZ_VALUE_DEFAULT_PPM_FOR_RT_PLUS_QUAD_MZ = 5.0;
    public static final double LCMS_PEAK_DETECTION_ADDUCT_PARAM_MZ_VALUE_DEFAULT_PPM_FOR_RT_PLUS_DT = 10.0;
    public static final double LCMS_PEAK_DETECTION_ADDUCT_PARAM_MZ_VALUE_MIN_PPM = 0.001;
    public static final double LCMS_PEAK_DETECTION_ADDUCT_PARAM_MZ_VALUE_MAX_PPM = 200.0;

    public static final double LCMS_PEAK_ALIGNMENT_DEFAULT_RT_VALUE_DEFAULT_PARAM = 0.2;

    public static final double LCMS_DEFAULT_MZ_DEFAULT = 0.05;

    public static final double LCMS_DEFAULT_THRESHOLD_INTENSITY = 1.0;
    public static final double LCMS_DEFAULT_THRESHOLD_INTENSITY_FOR_RT_PLUS_QUAD_MZ = 1.0;
    public static final double LCMS_DEFAULT_THRESHOLD_INTENSITY_RT_PLUS_DT = 1.0;

    /**
     * The 1.0 intensity defaults above lie within this 0 to 100 range.
     */
    public static final double LCMS_MINIMUM_THRESHOLD_INTENSITY = 0;
    public static final double LCMS_MAXIMUM_THRESHOLD_INTENSITY = 100;

    public static final double LCMS_DEFAULT_MASS_RESOLUTION = 1000.0;

    public static final int LCMS_DEFAULT_MSLEVEL = 1;

    public static final double LCMS_DEFAULT_MIN_TIME_SPAN = 0.3;
    public static final double LCMS_DEFAULT_MAX_PEAK_DUR = 0.7;
    public static final double LCMS_DEFAULT_MAX_PEAK_DURATION_FOR_RT_PLUS_QUAD_MZ = 1.5;
    public static final double LCMS_DEFAULT_MAX_PEAK_DURATION_FOR_RT_PLUS_DT = 1.5;

    /**
     * The defaults 0.7 and 1.5 lie within this range, whose upper bound of 999999999 is far above
     * either.
     */
    public static final double LCMS_MINIMUM_MAX_PEAK_DURATION = 0;
    public static final double LCMS_MAXIMUM_MAX_PEAK_DURATION_VALUE = 999999999;

    public static final int LCMS_DEFAULT_ISOTOPE_CHARGE = 2;
    public static final int LCMS_DEFAULT_ISOTOPE_CHARGE_FOR_RT_PLUS_QUAD_MZ = 1;
    public static final int LCMS_DEFAULT_ISOTOPE_CHARGE_FOR_RT_PLUS_DT = 1;

    /**
     * Defaults 2, 1 and 1 lie within 0 to 99. This range differs from MAX_CHARGE_STATE_VALUE,
     * which stops at 9.
     */
    public static final int LCMS_ISOTOPE_CHARGE_MINIMUM_VALUE = 0;
    public static final int LCMS_ISOTOPE_CHARGE_MAXIMUM_VALUE = 99;

    public static final int LCMS_DEFAULT_SMOOTHING_FILTER_WIDTH = 9;
    public static final int LCMS_DEFAULT_SMOOTHING_FILTER_WIDTH_FOR_RT_PLUS_QUAD_MZ = 15;
    public static final int LCMS_DEFAULT_SMOOTHING_FILTER_WIDTH_FOR_RT_PLUS_DT = 15;

    /**
     * The value before correction, 0.25, is below the value after, 0.30.
     */
    public static final double LCMS_RETENTION_TIME_BEFORE_CORRECTION = 0.25;
    public static final double LCMS_RETENTION_TIME_AFTER_CORRECTION = 0.30;
    public static final float LCMS_DEFAULT_RT_TOL = 0.2F;

    public static final int HIGH_THROUGHPUT_REPORT_MSANDMSMS_DATA_ANALYSIS = 1;
    public static final int HIGH_THROUGHPUT_REPORT_LCMSANDMSMS_DATA = 2;

    public static final int HIGHLIGHT_COLOR_ALL_PROFILE = 1;
    public static final int HIGHLIGHT_COLOR_MULTIPLE_PROFILE = 2;
    public static final int HIGHLIGHT_COLOR_AT_LEAST_TWO_PROFILE = 3;
    public static final int HIGHLIGHT_COLOR_IS_ROW = 4;

    /**
     * Both default scores are -1.0.
     */
    public static final double LCMS_PEAKLIST_SEARCH_RESULTS_DEFAULT_MS_PROBABILTYSCORE = -1.0;
    public static final double PCA_PEAKLIST_SEARCH_RESULTS_DEFAULT_MS_PROBABILTYSCORE = -1.0;

    public static final String SCAN_PROFILE_ID_SEPARATOR = "#";

    public static final int DATABASE_NAME = 1;
    public static final int NO_OF_LIPIDS = 2;
    public static final int DATABASE_SEARCH_CHECKBOX_COL = 3;

    public static final int RT_DT_UNAVAILABLE_PARAM_TYPE = 0;
    public static final int RT_DT_MZ_LEVEL_AVAILABLE_PARAM_TYPE = 1;
    public static final int RT_DT_PROFILE_LEVEL_AVAILABLE_PARAM_TYPE = 2;

    /**
     * Drift time is column 12 in this table but 11 in the Agilent one, so the constant must match
     * the table.
     */
    public static final int HTP_LIPID_SEARCH_DRIFT_TIME_HIDDEN_COL = 12;
    public static final int HTP_LIPID_SEARCH_AGILENT_DRIFT_TIME_HIDDEN_COL = 11;

    public static final int HTP_TEMP_PROFILE_DETAILS_RT_DT_MS_LEVEL = 4;
    /**
     * The cycle number comes first at column 0 and the select column is last at 7.
     */
    public static final int ABSCIEX_LOADSCAN_DLG_SELECT_SCAN_COL = 7;
    public static final int ABSCIEX_LOADSCAN_DLG_CYCLE_NO_COL = 0;

}
