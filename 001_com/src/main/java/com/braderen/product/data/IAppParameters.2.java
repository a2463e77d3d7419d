package com.braderen.product.data;

/**
 * Integer, float and string constants that name table columns, tab indexes, search and report
 * types, polarity values, and limits used by the application.
 */
public interface IAppParameters {

    /**
     * Every field here is a compile-time constant, so Java copies its value into each class that
     * reads it. Changing a number takes effect only after those classes are recompiled too.
     */
    public static final int LIPID_QUANTITATION_RELATIVE_INTENSITY_COL = 12;
    public static final int LIPID_QUANTITATION_PEAKLIST_CORRECTED_INTENSITY_COL = 4;
    public static final int LIPID_QUANTITATION_PEAKLIST_TOTAL_ABUNDANCE_COL = 5;
    public static final int LIPID_QUANTITATION_PEAKLIST_MOLECULAR_FORMULA_COL = 6;
    public static final int LIPID_QUANTITATION_PEAKLIST_LIPID_CLASS_COL = 7;
    public static final int LIPID_QUANTITATION_PEAKLIST_ABBR_COL = 8;
    public static final int LIPID_QUANTITATION_PEAKLIST_CCOUNT_DBCOUNT_COL = 9;
    public static final int LIPID_QUANTITATION_PEAKLIST_NAME_COL = 10;
    public static final int LIPID_QUANTITATION_PEAKLIST_SHORT_NAME_COL = 11;
    public static final int LIPID_QUANTITATION_PEAK_CORRECTION_NEUTRAL_LOSS_SCAN_SELECTION_PARENT_ION_COL = 3;
    public static final int LIPID_QUANTITATION_PEAK_CORRECTION_NEUTRAL_LOSS_SCAN_SELECTION_PRODUCT_ION_COL = 4;
    public static final int LIPID_QUANTITATION_PEAK_CORRECTION_NEUTRAL_LOSS_SCAN_SELECTION_LIPID_CLASS_COL = 5;
    public static final int LIPID_QUANTITATION_PEAK_CORRECTION_NEUTRAL_LOSS_SCAN_SELECTION_NAME_COL = 6;
    public static final int LIPID_QUANTITATION_PEAK_CORRECTION_NEUTRAL_LOSS_SCAN_SELECTION_SHORT_NAME_COL = 7;
    public static final int LIPID_QUANTITATION_PEAK_CORRECTION_NEUTRAL_LOSS_SCAN_SELECTION_LIPID_ID_COL = 8;
    public static final int LIPID_QUANTITATION_PEAK_CORRECTION_NEUTRAL_LOSS_SCAN_SELECTION_IS_NAME_COL = 10;
    public static final int LIPID_QUANTITATION_PEAK_CORRECTION_NEUTRAL_LOSS_SCAN_SELECTION_NORMALIZED_INTENSITY_COL = 15;
    public static final int LIPID_QUANTITATION_PEAK_CORRECTION_NEUTRAL_LOSS_SCAN_SELECTION_RELATIVE_QUANTITY_COL = 16;
    public static final int LIPID_QUANTITATION_PEAK_CORRECTION_NEUTRAL_LOSS_SCAN_SELECTION_RELATIVE_INTENSITY_COL = 17;
    public static final int LIPID_QUANTITATION_PEAK_CORRECTION_NEUTRAL_LOSS_SCAN_SELECTION_RELATIVE_TOTAL_ABUNDANCE_COL = 18;
    public static final int LIPID_QUANTITATION_PROFILE_SCAN_NAME_COL = 0;
    public static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_MOLECULAR_FORMULA_COL = 4;
    public static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_LIPID_CLASS_COL = 5;
    public static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_ABBR_COL = 6;
    public static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_CCOUNT_DBCOUNT_COL = 7;
    public static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_CHECK_BOX_COL = 8;
    /**
     * Hidden columns 9 to 13 follow the visible ones. They keep row keys and colour state that
     * lookups read by these indexes.
     */
    public static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_SNO_HIDDEN_COL = 9;
    public static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_COMPOSITION_HIDDEN_COL = 10;
    public static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_CELL_COLOR_VALUE_HIDDEN_COL = 11;
    public static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_LIPID_ID_HIDDEN_COL = 12;
    public static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_LIPIDNO_HIDDEN_COL = 13;
    public static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_COLOR_ONE = 1;

    /**
     * Each value equals the bond order, from 0 for no bond to 3 for a triple bond.
     */
    public static final int NO_BOND = 0;
    public static final int SINGLE_BOND = 1;
    public static final int DOUBLE_BOND = 2;
    public static final int TRIPLE_BOND = 3;

    public static final int MS_MBYZ_COLUMN = 1;
    public static final int MS_INTENSITY_COLUMN = 2;
    public static final int MS_ABBREVIATION_COLUMN = 3;
    public static final int MS_CHARGE_STATE_COLUMN = 4;
    public static final int MS_SELECT_COLUMN = 5;
    public static final int MS_LIPID_NO_HIDDEN_COLUMN = 6;
    public static final int MS_CHEMICAL_FORMULA_COLUMN = 7;
    public static final int MS_RETENTION_TIME_HIDDEN_COL = 8;
    public static final int MS_DRIFT_TIME_HIDDEN_COL = 9;

    public static final int LIPID_MBYZ_COLUMN = 0;
    public static final int LIPID_INTENSITY_COLUMN = 1;
    public static final int LIPID_MOLECULAR_FORMULA_COLUMN = 2;
    public static final int LIPID_SELECT_COLUMN = 4;

    public static final int PLOT_SPECTRUM_MBYZSCALE = 10;

    /**
     * These are 1 and -1, not Swing's JOptionPane values (OK_OPTION 0, CANCEL_OPTION 2). A dialog
     * result from JOptionPane must not be compared with them.
     */
    public static final int OK_OPTION = 1;
    public static final int CANCEL_OPTION = -1;

    /**
     * Table identifiers must stay distinct across all groups. The LCMS peak-list tables use 58 and
     * 59 so they stay clear of 11 to 16.
     */
    public static final int MSDATA_PROFILE_TABLE = 1;
    public static final int MSDATA_SEARCHSTATUS_TABLE = 2;
    public static final int MSDATA_MSANNOTATION_TABLE = 3;
    public static final int MSMSDATA_SEARCHRESULTS_TABLE = 5;
    public static final int MSMSDATA_MSMSANNOTATION_TABLE = 6;
    public static final int DATABASE_SEARCH_RESULTS_TABLE = 7;

    public static final int THERMO_LOAD_SCAN_DLG_TABLE = 8;
    public static final int HTP_LIPID_SEARCH_DLG_TABLE = 9;
    public static final int HTP_LIPID_SEARCH_DLG_AGILENT_TABLE = 10;

    public static final int LCMS_DATA_ANALYSIS_ALIGN_PEAKLIST_MS_PROFILE_TABLE = 11;
    public static final int LCMS_DATA_ANALYSIS_ALIGN_PEAKLIST_SEARCH_TABLE = 12;
    public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_TABLE = 58;
    public static final int LCMS_DATA_ANALYSIS_PEAKLIST_MS_PROFILE_TABLE = 59;

    public static final int LIPID_QUANTITATION_SEARCH_TABLE = 13;
    public static final int LIPID_QUANTITATION_PEAKLIST_TABLE = 14;
    public static final int LIPID_QUANTITATION_TABLE = 15;
    public static final int LIPID_QUANTITATION_PROFILE_TABLE = 16;

    public static final int LIPID_QUANTITATION_LIPID_SELECTION = 0;
    public static final int LIPID_QUANTITATION_LIPID_SELECTION_ONE = 1;

    public static final int LOAD_PROFILES_DLG_CHECK_BOX_COL = 3;
    public static final int LOAD_PROFILES_DLG_T2D_FILE_NAME_HIDDEN_COL = 8;

    /**
     * Selected is 3, not 1. A check for selection must compare with this constant rather than with
     * any nonzero value.
     */
    public static final int LIPID_QUANTITATION_INTERNAL_STANDARD_NOTSELECTED = 0;
    public static final int LIPID_QUANTITATION_INTERNAL_STANDARD_SELECTED = 3;

    public static final int MSMS_MBYZ_COLUMN = 1;
    public static final int MSMS_INTENSITY_COLUMN = 2;

    public static final int FRAGMENT_MBYZ_COLUMN = 0;
    public static final int FRAGMENT_INTENSITY_COLUMN = 1;
    public static final int FRAGMENT_NAME_COLUMN = 2;
    public static final int FRAGMENT_SELECT_COLUMN = 3;

    /**
     * The search values run 1 to 9 without a repeat across this group and the LCMS group below. A
     * new type needs a number outside that range.
     */
    public static final int MSDATA_SEARCH_VALUE = 1;
    public static final int DATABASE_SEARCH_VALUE = 2;
    public static final int MSMSDATA_SEARCH_VALUE = 3;
    public static final int ISOTOPIC_SEARCH_VALUE = 4;

    public static final int LCMS_DATA_ANALYSIS_MS_SEARCH_VALUE = 5;
    public static final int LCMS_DATA_ANALYSIS_MSMS_SEARCH_VALUE = 6;
    public static final int LCMS_DATA_ANALYSIS_PEAK_DETECTION_PICKING = 7;
    public static final int LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT = 8;
    public static final int LCMS_DATA_ANALYSIS_SEARCH_VALUE = 9;

    public static final int EXPORT_ISOTOPIC_CORRECTION_DLG_CHECK_BOX_COLUMN = 0;
    public static final int EXPORT_ISOTOPIC_CORRECTION_DLG_SAMPLE_NAME_COLUMN = 1;

    public static final int LIPID_FRAGMENT_NAME_COLUMN = 1;
    public static final int LIPID_FRAGMENT_FRAGMENTNO_HIDDEN_COLUMN = 4;

    /**
     * MS levels cover -1, 0, 1 and 2. The -1 value stays apart from any real level.
     */
    public static final int MSLEVEL_ZERO = 0;
    public static final int MSLEVEL_ONE = 1;
    public static final int MSLEVEL_TWO = 2;
    public static final int MSLEVEL_NEGATIVE_ONE = -1;

    public static final int MSMS_ANNOTATION_CHARGE_STATE_COL = 5;
    public static final int MSMS_ANNOTATION_CHECK_BOX_COL = 6;
    public static final int MSMS_ANNOTATION_FRAGMENT_NO_HIDDEN_COL = 7;
    public static final int MSMS_ANNOTATION_RETENTION_TIME_HIDDEN_COL = 8;
    public static final int MSMS_ANNOTATION_DRIFT_TIME_HIDDEN_COL = 9;

    public static final int MSMS_ANNOTATION_SL_NO_COL = 0;
    public static final int MSMS_ANNOTATION_MZ_COL = 1;
    public static final int MSMS_ANNOTATION_INTENSITY_COL = 2;
    public static final int MSMS_ANNOTATION_RELATIVE_INTENSITY_COL = 3;
    public static final int MSMS_ANNOTATION_FRAGMENTS_COL = 4;

    public static final int MSMS_SRCH_RESULTS_RANK_COL = 0;
    public static final int MSMS_SRCH_RESULTS_LIPID_ID_COL = 1;
    public static final int MSMS_SRCH_RESULTS_COMPOSITION_COL = 2;
    public static final int MSMS_SRCH_RESULTS_EXPERIMENTALMZ_COL = 3;
    public static final int MSMS_SRCH_RESULTS_THEORETICALMZ_COL = 4;
    public static final int MSMS_SRCH_RESULTS_MATCHED_RI_COL = 6;
    public static final int MSMS_SRCH_RESULTS_SCORE_COL = 7;
    public static final int MSMS_SRCH_RESULTS_LIPID_NO_HIDDEN_COL = 8;
    /**
     * Declared last but sits at position 5, between theoretical m/z (4) and matched RI (6). The
     * columns are 0 to 8 without a gap.
     */
    public static final int MSMS_SRCH_RESULTS_DELTA_MASS_COL = 5;

    public static final int ISOTOPIC_CORRECTION_FORMULA_COL = 1;
    public static final int ISOTOPIC_CORRECTION_ABBR_COL = 2;

    public static final int ISOTOPIC_SRCH_RESULTS_LIPIDNO_VALUE_AFTER_EDIT = 0;

    public static final int GENERATE_MSMSDATA_REPORT_LIPIDNO_HIDDEN_COL = 4;

    /**
     * Tab indexes follow the order of the tabs: profile first, then search results, then
     * annotation.
     */
    public static final int MSPROFILE_TAB = 0;
    public static final int SEARCHRESULTS_TAB = 1;
    public static final int ANNOTATION_TAB = 2;

    public static final int MAX_PROFILES_UPLOAD_LIMIT = 500000;

    /**
     * The three sort layouts name the same fields at different positions. Precursor m/z is 3 here,
     * 2 in TXTXLS and 1 in PKL. The hidden profile-number column is last in each (8, 7, 6), so
     * adding a visible column moves it.
     */
    public static final int SORT_SCAN_NO_COL = 0;
    public static final int SORT_PARENT_COL = 1;
    public static final int SORT_MS_LEVEL_COL = 2;
    public static final int SORT_PRECURSOR_MZ_COL = 3;
    public static final int SORT_CHARGE_STATE_COL = 4;
    public static final int SORT_INTENSITY_COL = 5;
    public static final int SORT_RETENTION_TIME_COL = 6;
    public static final int SORT_DRIFT_TIME_COL = 7;
    public static final int SORT_PROFILENO_HIDDEN_COL = 8;

    public static final int SORT_TXTXLS_PKL_ABSCIEX_THERMO_FILE_NAME_COL = 0;
    public static final int SORT_TXTXLS_SCAN_TYPE_COL = 1;
    public static final int SORT_TXTXLS_PRECURSOR_MZ_COL = 2;
    public static final int SORT_TXTXLS_CHARGE_STATE_COL = 3;
    public static final int SORT_TXTXLS_INTENSITY_COL = 4;
    public static final int SORT_TXTXLS_RETENTION_TIME_COL = 5;
    public static final int SORT_TXTXLS_DRIFT_TIME_COL = 6;
    public static final int SORT_TXTXLS_PROFILENO_HIDDEN_COL = 7;

    public static final int SORT_PKL_ABSCIEX_THERMO_PRECURSOR_MZ_COL = 1;
    public static final int SORT_PKL_ABSCIEX_THERMO_CHARGE_STATE_COL = 2;
    public static final int SORT_PKL_ABSCIEX_THERMO_INTENSITY_COL = 3;
    public static final int SORT_PKL_ABSCIEX_THERMO_RETENTION_TIME_COL = 4;
    public static final int SORT_PKL_ABSCIEX_THERMO_DRIFT_TIME_COL = 5;
    public static final int SORT_PKL_ABSCIEX_THERMO_PROFILENO_HIDDEN_COL = 6;

    public static final int PKL_PRECURSOR_PROCESSNO_COLUMN_VALUE = 1;
    public static final int PKL_FRAGMENT_NODATA_PROCESSNO_COLUMN_VALUE = 2;

    /**
     * The indexes run 0 to 9 without a gap. A details list must hold at least 10 entries before
     * the similarity score at index 9 can be read.
     */
    public static final int PROFILE_DETAILS_LIST_MBYZ_INDEX = 0;
    public static final int PROFILE_DETAILS_LIST_INTENSITY_INDEX = 1;
    public static final int PROFILE_DETAILS_LIST_CHARGE_STATE_INDEX = 2;
    public static final int PROFILE_DETAILS_LIST_RETENTION_TIME_INDEX = 3;
    public static final int PROFILE_DETAILS_LIST_DRIFT_TIME_INDEX = 4;
    public static final int PROFILE_DETAILS_LIST_NO_OF_HITS_INDEX = 5;
    public static final int PROFILE_DETAILS_LIST_ION_TYPE_INDEX = 6;
    public static final int PROFILE_DETAILS_LIST_ISOTOPE_LEVEL_INDEX = 7;
    public static final int PROFILE_DETAILS_LIST_PEAKLIS_NAME_INDEX = 8;
    public static final int PROFILE_DETAILS_LIST_SIMILARITY_SCORE_INDEX = 9;

    public static final int MSDATA_SEARCHRESULTS_HIGHLIGHT_ZERO = 0;
    public static final int MSDATA_SEARCHRESULTS_HIGHLIGHT_ONE = 1;

    public static final int SELECT_PROFILE_DLG_TXTXLS_SELECT_COL = 6;
    public static final int SELECT_PROFILE_DLG_TXTXLS_PROFILENO_HIDDEN_COL = 7;
    public static final int SELECT_PROFILE_DLG_SELECT_COL = 8;
    public static final int SELECT_PROFILE_DLG_PROFILENO_HIDDEN_COL = 9;

    public static final int HTP_LIPID_SEARCH_SNO_COL = 0;
    public static final int HTP_LIPID_SEARCH_PROFILE_PARENT_NAME_COL = 1;
    public static final int HTP_LIPID_SEARCH_PROFILE_NAME_COL = 2;
    public static final int HTP_LIPID_SEARCH_MS_LEVEL_COL = 3;
    public static final int HTP_LIPID_SEARCH_PRECURSOR_MZ_COL = 4;
    public static final int HTP_LIPID_SEARCH_ION_SPECIES_COL = 5;
    public static final int HTP_LIPID_SEARCH_PRECURSOR_INTENSITY_COL = 6;
    public static final int HTP_LIPID_SEARCH_RETENTION_TIME_COL = 7;
    public static final int HTP_LIPID_SEARCH_CHARGE_STATE_COL = 8;
    public static final int HTP_LIPID_SEARCH_CHECKBOX_COL = 9;
    public static final int HTP_LIPID_SEARCH_PROFILE_NO_HIDDEN_COL = 10;
    public static final int HTP_LIPID_SEARCH_SEARCH_TYPE_HIDDEN_COL = 11;

    /**
     * Each Agilent column from intensity onward is one below its counterpart in the layout above.
     * For example, the checkbox is 8 here and 9 there, so column 5 holds intensity where the other
     * layout holds ion species.
     */
    public static final int HTP_LIPID_SEARCH_AGILENT_PRECURSOR_INTENSITY_COL = 5;
    public static final int HTP_LIPID_SEARCH_AGILENT_RETENTION_TIME_COL = 6;
    public static final int HTP_LIPID_SEARCH_AGILENT_CHARGE_STATE_COL = 7;
    public static final int HTP_LIPID_SEARCH_AGILENT_CHECKBOX_COL = 8;
    public static final int HTP_LIPID_SEARCH_AGILENT_PROFILE_NO_HIDDEN_COL = 9;
    public static final int HTP_LIPID_SEARCH_AGILENT_SEARCH_TYPE_HIDDEN_COL = 10;

    /**
     * Eight nines, 99,999,999, sit well under the int maximum of 2,147,483,647, so the cap cannot
     * overflow an int.
     */
    public static final int HTP_THRESHOLD_INTENSITY_MAX_VAL = 99999999;
    /**
     * HTP_SEARCH_VALUE 1 and HTP_FETCH_RESULT_VALUE 2 equal MSDATA_SEARCH_VALUE and
     * DATABASE_SEARCH_VALUE. One int alone cannot tell the two sets apart.
     */
    public static final int HTP_SEARCH_VALUE = 1;
    public static final int HTP_FETCH_RESULT_VALUE = 2;

    public static final int XLS_REPORT_FORMAT = 1;
    public static final int CSV_REPORT_FORMAT = 2;
    public static final int HTML_REPORT_FORMAT = 3;
    public static final int TOOLBAR_HTP_FETCH_RESULT_INDEX = 32;
    public static final int HTP_PROCESSID_DEFAULT_VALUE = -1;
    /**
     * Both defaults are -1, the same as MSLEVEL_NEGATIVE_ONE. A real process id or MS level must
     * never be -1.
     */
    public static final int HTP_MSLEVEL_DEFAULT_VALUE = -1;
    /**
     * Deletes and updates are capped at 15 values per batch, far below the 500 used elsewhere.
     */
    public static final int MAX_INQUERY_VALUE = 500;
    public static final int MAX_INQUERY_VALUE_FOR_DELETE_AND_UPDATE = 15;
    public static final int MAXIMUM_ITEMS_FOR_COMBO_BOX = 10;

    public static final int EXPORT_MS_MSMS_DATA_RESULTS_MBYZ_COL = 0;
    public static final int EXPORT_MS_MSMS_DATA_RESULTS_INTENSITY_COL = 1;
    public static final int EXPORT_MS_MSMS_DATA_RESULTS_CHARGE_STATE_COL = 2;
    public static final int EXPORT_MS_MSMS_DATA_RESULTS_RETENTION_TIME_COL = 3;
    public static final int EXPORT_MS_MSMS_DATA_RESULTS_SELECT_MSMS_COL = 4;
    public static final int EXPORT_MS_MSMS_DATA_LIPIDS_RANK_UPTO = 5;

    public static final int MS_TAB_INDEX = 0;
    public static final int MSMS_TAB_INDEX = 1;

    public static final int EXPORT_MS_MSMS_SET_PROFILENAME_ONE_COL = 0;
    public static final int EXPORT_MS_MSMS_SET_PROFILENAME_TWO_COL = 1;
    public static final int EXPORT_MS_MSMS_SET_MSLEVEL_COL = 2;
    public static final int EXPORT_MS_MSMS_SET_HIDDEN_PROFILENO_ONE_COL = 3;
    public static final int EXPORT_MS_MSMS_SET_HIDDEN_PROFILENO_TWO_COL = 4;

    /**
     * Pages showing structures hold 20 rows and pages without structures hold 200, a tenfold
     * difference.
     */
    public static final int HTP_MAX_RESULTS_PER_PAGE_WITH_STRUCTURE = 20;
    public static final int HTP_MAX_RESULTS_PER_PAGE_WITHOUT_STRUCTURE = 200;

    /**
     * Demo mode allows profile numbers from 9 to 144 inclusive.
     */
    public static final int HTP_MIN_PROFILE_NO_DEMO_MODE = 9;
    public static final int HTP_MAX_PROFILE_NO_DEMO_MODE = 144;

    public static final int BRUKER_FILE = 5;
    public static final String XML_CONVERSION_ERROR = "Error id :  64";

    public final static float MYZ_MIN = 1.0f;

    public static final int BRUKER_LOADSCAN_DLG_SPECTRUM_NO_COL = 0;
    public static final int BRUKER_LOADSCAN_DLG_RETENTION_TIME_COL = 1;
    public static final int BRUKER_LOADSCAN_DLG_MSLEVEL_COL = 2;
    public static final int BRUKER_LOADSCAN_DLG_PRECURSOR_MZ_COL = 3;
    public static final int BRUKER_LOADSCAN_DLG_CHARGE_STATE_DEFAULT_COL = 4;
    public static final int BRUKER_LOADSCAN_DLG_POLARITY_COL = 5;
    public static final int BRUKER_LOADSCAN_DLG_SELECT_SCAN_COL = 6;
    public static final int BRUKER_LOADSCAN_DLG_PRECURSOR_MZ_HIDDEN_COL = 7;
    public static final int BRUKER_LOADSCAN_DLG_CHARGE_STATE_DEFAULT_HIDDEN_COL = 8;

    public static final int MAX_DIGITS_ALLOWED = 4;

    public static final float DEFAULT_PEAK_SHOULDER_INTENSITY_FOR_FID = 5.0f;
    public static final float DEFAULT_PEAK_SHOULDER_INTENSITY_FOR_BAF_AND_YEP = 1.0f;

    public static final int POSITIVE_POLARITY = 0;
    public static final int NEGATIVE_POLARITY = 1;
    public static final int BOTH_POLARITY = 2;
    /**
     * 255 lies well outside 0 to 2, so it never matches a known polarity. It also fits in one
     * unsigned byte.
     */
    public static final int UNKNOWN_POLARITY = 255;

    /**
     * Each index for FID is one below its general Bruker counterpart, so column 1 holds MS level
     * instead of retention time. Use this set only for the FID layout.
     */
    public static final int BRUKER_LOADSCAN_DLG_MSLEVEL_COL_FOR_FID = 1;
    public static final int BRUKER_LOADSCAN_DLG_PRECURSOR_MZ_COL_FOR_FID = 2;
    public static final int BRUKER_LOADSCAN_DLG_CHARGE_STATE_DEFAULT_COL_FOR_FID = 3;
    public static final int BRUKER_LOADSCAN_DLG_SELECT_SCAN_COL_FOR_FID = 4;
}
