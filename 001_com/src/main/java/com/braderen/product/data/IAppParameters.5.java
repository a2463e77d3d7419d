package com.braderen.product.data;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Random;

/**
 * Constants only. Several groups reuse the same numbers, so a value means something only together
 * with the field it was read from.
 */
public interface IAppParameters {
    public static final int ABSCIEX_LOADSCAN_DLG_EXPERIMENT_NO_COL = 1;
    public static final int ABSCIEX_LOADSCAN_DLG_SCAN_NO_COL = 2;
    public static final int ABSCIEX_LOADSCAN_DLG_RETENTION_TIME_COL = 3;

    public static final int ABSCIEX_LOADSCAN_DLG_PRECURSOR_MZ_COL = 5;
    public static final int ABSCIEX_LOADSCAN_DLG_CHARGE_STATE_COL = 6;

    public static final int ABSCIEX_LOADSCAN_DLG_MSMS_DATA_COL = 4;

    public static final double SPECIFY_RANGE_MIN_INTENSITY_DEFAULT = 0.01;

    /**
     * Positions within a per-scan record. Indexes 3 and 9 are not named here, so the indexes do
     * not form a dense 0 to 16 range.
     */
    public static final int WIFF_MZ_LIST_INDEX = 0;
    public static final int WIFF_INTENSITY_LIST_INDEX = 1;
    public static final int WIFF_PROFILE_NAME_INDEX = 2;
    public static final int WIFF_MSLEVEL_INDEX = 4;
    public static final int WIFF_PRECURSOR_MZ_INDEX = 5;
    public static final int WIFF_CHARGE_STATE_INDEX = 6;
    public static final int WIFF_RETENTION_TIME_INDEX = 7;
    public static final int WIFF_SCANNO_INDEX = 8;
    public static final int WIFF_CYCLE_NO_INDEX = 10;
    public static final int WIFF_EXPERIMENT_NO_INDEX = 11;
    public static final int WIFF_CENTROIDEDDATA_INDEX = 12;
    public static final int WIFF_POLARITY_INDEX = 13;
    public static final int WIFF_INSTRUMENT_TYPE_INDEX = 14;
    public static final int WIFF_BPI_INDEX = 15;
    public static final int WIFF_TIC_INDEX = 16;

    public static final int SCAN_DATA_SELECTION_COL_NO = 0;
    public static final int SCAN_DATA_SCAN_NO_COL_INDEX = 1;
    public static final int SCAN_DATA_MS_LEVEL_COL_INDEX = 2;
    public static final int SCAN_DATA_PRECURSOR_MZ_COL_INDEX = 3;
    public static final int SCAN_DATA_CHARGE_STATE_FROM_FILE_COL_INDEX = 4;
    public static final int SCAN_DATA_RETENTION_TIME_COL_INDEX = 5;
    public static final int SCAN_DATA_BASE_PEAK_INTENSITY_COL_INDEX = 6;
    public static final int SCAN_DATA_TOTAL_ION_CURRENT_COL_INDEX = 7;
    public static final int SCAN_DATA_MATCHED_RI_COL_INDEX = 8;
    public static final int SCAN_DATA_ABBR_COMMON_NAME_COL_INDEX = 9;
    public static final int SCAN_DATA_PROFILE_NO_COL_INDEX = 10;

    public static final int MULTIPANE_SEARCHRESULTS_TAB = 0;
    public static final int MULTIPANE_ANNOTATION_TAB = 1;

    public static final int TOTAL_ION_CHROMATOGRAM = 1;
    public static final int BASE_PEAK_CHROMATOGRAM = 2;
    public static final int XTENDED_ION_CHROMATOGRAM = 3;

    public static final int ABSOLUTE_CHROMATOGRAM = 1;
    public static final int RELATIVE_CHROMATOGRAM = 2;

    public static final int MS_DATA = 1;
    public static final int MSMS_DATA = 2;
    public static final int ALL_MS_LEVEL = 3;

    public static final int LOAD_SCAN_DIALOG_MZDATA_TYPE = 2;

    public static final int RELATIVE_INTENSITY = 1;
    public static final int ABSOLUTE_INTENSITY = 2;

    public static final int RANK_DEFAULT_VALUE = 1;
    public static final int RANK_MIN_VALUE = 1;
    public static final int RANK_MAX_VALUE = 99999;

    public static final double DEFAULT_SCORE_VALUE = 0.1;

    /**
     * 65535 is 2^16 - 1, one below the 65536 rows an .xls sheet can hold.
     */
    public static final int MAX_LINE_NO_FOR_XLS_SHEET = 65535;

    public static final int CHROMATOGRAM_PANEL_LINE_CHART = 2;

    public static final int SCAN_NO_COL_VALUE = -2;

    public static final int SPECTRUM_PANEL_BAR_CHART = 3;
    public static final int SPECTRUM_PANEL_LINE_CHART = 4;

    public static final int INCLUDE_ONLY_TOP_RANKED_STRUCTURE = 1;
    public static final int INCLUDE_ALL_TOP_RANKED_STRUCTURE = 2;

    /**
     * Float literals are not exact: 0.01f widens to about 0.0099999998 as a double, so compare
     * tolerances as floats. Zero is an allowed tolerance here, unlike the peak correction range,
     * whose minimum is 0.0001.
     */
    public static final float ERROR_TOLERANCE_DEFAULT_VALUE = 0.01f;
    public static final float ERROR_TOLERANCE_MIN_VALUE = 0.0f;
    public static final float ERROR_TOLERANCE_MAX_VALUE = 2.0f;

    public static final float PEAK_CORRECTION_ERROR_TOLERANCE_DEFAULT_VALUE = 0.1f;
    public static final float PEAK_CORRECTION_ERROR_TOLERANCE_MIN_VALUE = 0.0001f;
    public static final float PEAK_CORRECTION_ERROR_TOLERANCE_MAX_VALUE = 0.5f;

    public static final int SUM_INTENSITY = 1;
    public static final int AVERAGE_INTENSITY = 2;
    public static final int HIGHEST_INTENSITY = 3;


    public static final int CORRECTED_INTENSITY_CHECKED = 1;
    public static final int TOTAL_ABUNDANCE_CHECKED = 2;
    public static final int CORRECTED_INTENSITY_TOTAL_ABUNDANCE_BOTH_CHECKED = 3;
    /**
     * 22 and 23 are also used by PCA_NORMALIZATION_INTERNAL_STANDARD_DETAILS_TABLE and
     * PCA_RESPONSE_TABLE, so a table index alone does not tell these tables apart.
     */
    public static final int LCMS_SELCTED_PROFILE_TABLE_INDEX = 22;
    public static final int LCMS_SELCTED_PEAKLIST_TABLE_INDEX = 23;
    public static final int PCA_DLG_SELECTED_PEAKLIST_TABLE_INDEX = 25;
    public static final int METABOLITE_FRAGMENTS_TABLE_INDEX = 26;
    public static final int PEAKLIST_CHROMATOGRAM_TABLE_INDEX = 27;
    public static final int PEAK_ALIGNMENT_CHROMATOGRAM_TABLE_INDEX = 28;

    public static final int LCMS_PEAK_ALIGNMENT_DLG_SELECTED_PEAKLIST_TABLE_INDEX = 29;
    public static final String DELETING_PRINCIPAL_COMPONENT_ANALYSIS_RESULTS = "Deleting Principal Component Analysis Results";
    /**
     * As an interface field this is final even though the modifier is not written.
     */
    public static String MAX_HTP_EXPORT_RESULTS_COUNT_TEXT = "MAX_HTP_EXPORT_RESULTS";

    public static final int LCMS_CHILD_PROFILENO_OF_SEARCH_RESULTS_PEAKLIST_DATA_VECTOR_COL_INDEX = 14;
    public static final int EXPORT_TO_PCA_PEAKLIST_TBL_SELECT_CHECK_BOX_COL_INDEX = 0;
    public static final int EXPORT_TO_PCA_PEAKLIST_TBL_SERIAL_NO_COL_INDEX = 1;
    public static final int EXPORT_TO_PCA_PEAKLIST_TBL_RT_COL_INDEX = 2;
    public static final int EXPORT_TO_PCA_PEAKLIST_TBL_MZ_INDEX = 3;
    public static final int EXPORT_TO_PCA_PEAKLIST_TBL_POSITION_WRT_OUTER_ELLIPSE_COL_INDEX = 4;
    public static final int EXPORT_TO_PCA_PEAKLIST_TBL_POSITION_WRT_INNER_ELLIPSE_COL_INDEX = 5;
    public static final int EXPORT_TO_PCA_PEAKLIST_TBL_MZ_ROW_INDEX_HIDDEN_COL_INDEX = 6;
    public static final int EXPORT_TO_PCA_PEAKLIST_TBL_METABOLITE_NO_HIDDEN_COL_INDEX = 7;

    public static final int EXPORT_TO_PCA_PEAKLIST_TBL_IS_M_PLUS_H_FOUND_HIDDEN_COL_INDEX = 8;
    public static final int EXPORT_TO_PCA_PEAKLIST_TBL_IS_M_PLUS_0_FOUND_HIDDEN_COL_INDEX = 9;
    /**
     * -1 lies outside the table ids 0 to 2 below, so it cannot collide with any single table.
     */
    public static final int VALIDATE_BOTH_TABLE = -1;
    public static final int LCMS_PEAKLIST_TABLE = 0;
    public static final int DIFF_ANALYSIS_PEAKLIST_TABLE = 1;
    public static final int PCA_PEAKLIST_TABLE = 2;

    public static final String SHOW_OBSERVED_RT_ON_CHROMATOGRAM = "SHOW_OBSERVED_RT_ON_CHROMATOGRAM";
    public static final String SHOW_CORRECTED_RT_ON_CHROMATOGRAM = "SHOW_CORRECTED_RT_ON_CHROMATOGRAM";
    public static final String PCA_LOADING_PLOT_CHARTPANEL = "LOADING_PLOT_CHARTPANEL";
    public static final String PCA_RESPONSE_CURVE_FOR_LOADING_CHARTPANEL = "RESPONSE_CURVE_FOR_LOADING_CHARTPANEL";
    public static final String PCA_SCORE_PLOT_CHARTPANEL = "SCORE_PLOT_CHARTPANEL";
    public static final String PCA_RESPONSE_CURVE_FOR_SCORE_CHARTPANEL = "RESPONSE_CURVE_FOR_SCORE_CHARTPANEL";

    public static final int LCMS_SELCTED_PROFILE_TABLE_SELECTED_PROFILE_INDEX = 0;
    public static final int LCMS_SELCTED_PROFILE_TABLE_POLARITY_INDEX = 1;
    public static final int LCMS_SELCTED_PROFILE_TABLE_ADDUCT_INDEX = 2;
    public static final double LCMS_DEFAULT_MIN_TIME_SPAN_FOR_LOCAL_MINIMA = 0.05; // in minutes
    public static final double LCMS_DEFAULT_MIN_TIME_SPAN_FOR_LOCAL_MINIMA_FOR_RT_PLUS_QUAD_MZ = 0.05; // in minutes
    public static final double LCMS_DEFAULT_MIN_TIME_SPAN_FOR_LOCAL_MINIMA_FOR_RT_PLUS_DT = 0.1; // in minutes
    public static final double LCMS_MIN_TIME_SPAN_FOR_LOCAL_MINIMA_MINIMUM_VALUE = 0.01; // in minutes
    public static final double LCMS_MIN_TIME_SPAN_FOR_LOCAL_MINIMA_MAXIMUM_VALUE = 100; // in minutes
    public static final double LCMS_MIN_PEAK_HEIGHT_DEFAULT = 100.0; // intensity
    public static final double LCMS_MIN_PEAK_HEIGHT_DEFAULT_FOR_RT_PLUS_QUAD_MZ = 100.0; // intensity
    public static final double LCMS_MIN_PEAK_HEIGHT_DEFAULT_FOR_RT_PLUS_DT = 1000.0; // intensity
    public static final double LCMS_REMOVE_PEAK_WITH_BASELINE_DEFAULT = 50.0; // %

    /**
     * Two-bit flags: the high bit records M+H found and the low bit records M+0 found. OR-ing the
     * single-bit cases gives the combined one, e.g. 0b10 | 0b01 == 0b11 ==
     * IS_M_PLUS_H_FOUND_AND_M_PLUS_0_FOUND.
     */
    public static final byte IS_M_PLUS_H_NOT_FOUND_AND_M_PLUS_0_NOT_FOUND = 0b00;
    public static final byte IS_M_PLUS_H_NOT_FOUND_AND_M_PLUS_0_FOUND = 0b01;
    public static final byte IS_M_PLUS_H_FOUND_AND_M_PLUS_0_NOT_FOUND = 0b10;
    public static final byte IS_M_PLUS_H_FOUND_AND_M_PLUS_0_FOUND = 0b11;

    public static final int LCMS_REMOVE_PEAK_WITH_LOCAL_MAXIMA_DEFAULT = 3;
    /**
     * Odd window sizes from 5 to 25 in steps of 2, held as text for the combo box; callers convert
     * them to numbers.
     */
    public static final String[] SMOOTH_CHROMATOGRAM_FILTER_COMBOBOX_VALUES =
            new String[]{"5", "7", "9", "11", "13", "15", "17", "19", "21", "23", "25"};
    public static final double LCMS_MIN_PEAK_HEIGHT_MIN = 1.0;
    public static final double LCMS_MIN_PEAK_HEIGHT_MAX = 1E10;

    /**
     * Percent of the XIC base peak, limited to 0 to 100. For example, the default 5 on a base peak
     * of 20000 gives a height threshold of 1000.
     */
    public static final double LCMS_MIN_PEAK_HEIGHT_WRT_BASE_PEAK_OF_XIC_DEFAULT = 5; // % of base peak
    public static final double LCMS_MIN_PEAK_HEIGHT_WRT_BASE_PEAK_OF_XIC_DEFAULT_FOR_RT_PLUS_QUAD_MZ = 0.5; // % of base peak
    public static final double LCMS_MIN_PEAK_HEIGHT_WRT_BASE_PEAK_OF_XIC_DEFAULT_FOR_RT_PLUS_DT = 2; // % of base peak
    public static final double LCMS_MIN_PEAK_HEIGHT_WRT_BASE_PEAK_OF_XIC_MIN = 0;
    public static final double LCMS_MIN_PEAK_HEIGHT_WRT_BASE_PEAK_OF_XIC_MAX = 100;
    public static final int LCMS_REMOVE_PEAK_WITH_LOCAL_MAXIMA_MIN = 1;
    public static final int LCMS_REMOVE_PEAK_WITH_LOCAL_MAXIMA_MAX = 10000;
    public static final double LCMS_REMOVE_PEAK_WITH_BASELINE_MIN = 1.0; // % of base peak
    public static final double LCMS_REMOVE_PEAK_WITH_BASELINE_MAX = 100; //  % of base peak

    public static final int LCMS_MAXIMUM_FOLD_DIFF_OF_HIGH_AND_LOW_PEAK_DEFAULT = 5; // Fold
    public static final int LCMS_MAXIMUM_FOLD_DIFF_OF_HIGH_AND_LOW_PEAK_DEFAULT_FOR_RT_QUAD_MZ = 7; // Fold
    public static final int LCMS_MAXIMUM_FOLD_DIFF_OF_HIGH_AND_LOW_PEAK_MIN = 1; // Fold
    public static final int LCMS_MAXIMUM_FOLD_DIFF_OF_HIGH_AND_LOW_PEAK_MAX = 10; // Fold

    /**
     * Normalization codes share the range 100 to 113, each used once. 100 (NO_NORMALIZATION), 102
     * and 112 are declared further down, so a new code must avoid the whole range.
     */
    public static final int NORMALIZATION_INTERNAL_STANDARD = 101;
    public static final int NORMALIZATION_MEDIAN_PEAK_RATIO = 103;
    public static final int NORMALIZATION_MANUAL_SCALE_FACTOR = 104;
    public static final int NORMALIZATION_RATIO_RESPONSE = 105;
    public static final int NORMALIZATION_MEAN_CENTERING = 106;
    public static final int NORMALIZATION_AUTO_SCALING = 107;
    public static final int NORMALIZATION_PARETO_SCALING = 108;
    public static final int NORMALIZATION_RANGE_SCALING = 109;
    public static final int NORMALIZATION_VAST_SCALING = 110;
    public static final int NORMALIZATION_LEVEL_SCALING = 111;
    public static final int NORMALIZATION_POWER_TRANSFORMATION = 113;

    /**
     * log2(0) is negative infinity, so zero maps to this finite value instead. It equals log2 of
     * 2^-15 (about 3.05e-5), so a positive input smaller than that gets a lower log than zero
     * does.
     */
    public static final double LOG_2_VALUE_FOR_ZERO = -15.0;
    /**
     * Real p-values lie between 0 and 1, so -1 cannot be mistaken for a computed result.
     */
    public static final double P_VALUE_NOT_CALCULATED = -1; // P value is not calculated

    public static final double LCMS_DEFAULT_CHROMATOGRAPHIC_THRESHOLD_VALUE = 0.1; // in percentage
    public static final double LCMS_DEFAULT_MIN_RELATIVE_HEIGHT_VALUE = 0.2; // in percentage
    public static final double LCMS_DEFAULT_MIN_RATIO_VALUE = 0.5; // in percentage
    public static final float MAXIMUM_CORRECTED_RT = 100f; // in Minutes
    public static final int PEAKS_NOT_OBSERVED_IN_QCSAMPLE_Default_VALUE = 1;

    public static final int OBSERVED_REPLICATES_OF_Default_SAMPLE = 2;

    // Lipid
    public static final String LIPID_CLASS = "Class";
    public static final String LIPID_SUB_CLASS = "SubClass";
    public static final String LIPID_KINGDOM = "Kingdom";
    public static final String LIPID_SUPER_CLASS = "SuperClass";

    //Normalization
    public static final int NO_NORMALIZATION = 100;

    public static final int RESPONSE_TYPE_AREA = 1;
    public static final int RESPONSE_TYPE_INTENSITY = 2;
    public static final int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLIST_CHECKBOX_COL = 0;
    /**
     * The hidden column comes last, after the checkbox column 0 and the visible columns 1 to 6.
     */
    public static final int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLISTNO_HIDDEN_COL = 7; // Hidden column
    public static final int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLIST_FILE_NAME_COL = 1;
    public static final int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLIST_SAMPLE_NAME_COL = 2;
    public static final int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLIST_DESCRIPTION_NAME_COL = 3;
    public static final int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLIST_AMOUNT_OF_SAMPLE_COL = 4;
    public static final int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLIST_COLORCODE_COL = 5;
    public static final int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLIST_SHAPE_COL = 6;

    /**
     * One instance is created when the interface is initialized and shared by every user, so all
     * draws come from a single sequence.
     */
    public static final Random RANDOM_NUMBER = new Random();
    byte SAMPLE_TYPE_BLANK = 0;
    byte SAMPLE_TYPE_SAMPLE = 1;
    byte SAMPLE_TYPE_QUALITY_CONTROL = 2;

    /**
     * Interface fields are implicitly public, static and final even without the modifiers, so
     * these limits cannot be reassigned at run time.
     */
    public static float PCA_INPUT_AMOUNT_OF_SAMPLE_MAX_LIMIT_VALUE = 10000f;
    /**
     * Eight digits covers both ends of the range: five before the point for 10000 and three after
     * it for 0.001.
     */
    public static int PCA_INPUT_AMOUNT_OF_SAMPLE_MAX_DIGIT_VALUE = 8;
    public static float PCA_INPUT_AMOUNT_OF_SAMPLE_MIN_VALUE = 0.001f;
    public static final int NORMALIZATION_TOTAL_RESPONSE_SUM = 102;
    public static final int NORMALIZATION_LOG_TRANSFORMATION = 112;

    /**
     * Shape and colour are columns 5 and 6 here but swapped (colour 5, shape 6) in the peak
     * alignment table, so the two sets of column indexes are not interchangeable.
     */
    public static final int PCA_SELECTED_PEAKLIST_SAMPLE_NAME_COL = 2;
    public static final int PCA_SELECTED_PEAKLIST_DESCRIPTION_NAME_COL = 3;
    public static final int PCA_SELECTED_PEAKLIST_AMOUNT_OF_SAMPLE_COL = 4;
    public static final int PCA_SELECTED_PEAKLIST_SHAPE_COL = 5;
    public static final int PCA_SELECTED_PEAKLIST_COLORCODE_COL = 6;

    public static final String NOT_AVAILABLE_CONSTANT = "NA";

    /**
     * Day comes before month and hours run 0 to 23. Text parsed back must follow this same
     * pattern.
     */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    byte VIEW_CHROMATOGRAM_PEAK_DETECTTED_TYPE = 0;
    byte VIEW_CHROMATOGRAM_GAP_FILLED_TYPE = 1;

    public static final int PCA_DLG_SELECTED_PEAKLIST_FILE_NAME_COL_INDEX = 1;
    public static final int PCA_DLG_SELECTED_PEAKLIST_SAMPLE_NAME_COL_INDEX = 2;
    public static final int PCA_DLG_SELECTED_PEAKLIST_DESCRIPTION_COL_INDEX = 3;

    public static final int PEAK_ALIGNMENT_CHROMATOGRAM_FILENAME_COL = 0;
    public static final int PEAK_ALIGNMENT_CHROMATOGRAM_OBSERVED_MZ_COL = 1;
    public static final int PEAK_ALIGNMENT_CHROMATOGRAM_OBSERVED_RT_COL = 2;
    public static final int PEAK_ALIGNMENT_CHROMATOGRAM_INTENSITY_COL = 3;
    public static final int PEAK_ALIGNMENT_CHROMATOGRAM_AREA_COL = 4;
    public static final int PEAK_ALIGNMENT_VIEW_OVERLAY_ISOTOPE_LABEL_COL = 5;
    public static final int PEAK_ALIGNMENT_VIEW_OVERLAY_ADDUCT_COL = 6;
    public static final int PEAK_ALIGNMENT_VIEW_CHROMATOGRAM_ISOTOPE_LABEL_COL = 5;
    public static final int PEAK_ALIGNMENT_VIEW_CHROMATOGRAM_PEAK_DETECTED_COL = 6;
    public static final int PEAK_ALIGNMENT_VIEW_CHROMATOGRAM_SELECT_COL = 7;

    /**
     * The inner ellipse is the smaller one; keep 1.4 below 2.0 so the two stay nested.
     */
    public static final float LOADING_PLOT_OUTER_ELLIPSE_AXIS_LENGTH = 2.0f;
    public static final float LOADING_PLOT_INNER_ELLIPSE_AXIS_LENGTH = 1.4f;

    public static final int LOADING_PLOT_OUTER_ELLPISE_TYPE = 0;
    public static final int LOADING_PLOT_INNER_ELLPISE_TYPE = 1;
    public static final int BROWSE_FROM_SCORE_PLOT = 0;
    public static final int BROWSE_FROM_LOADING_PLOT = 1;

    public static final int MINIMUM_VALID_CALCULATED_PC_COUNT = 2;
    public static final int NORMALIZATION_IS_SELECT_SAMPLE_FOR_CALIBRATION_STANDARD_TABLE = 19;

    public static final int NORMALIZATION_IS_LIST_OF_INTERNAL_STANDARD_DETAILS_TABLE = 20;
    public static final int PCA_NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE = 21;
    public static final int PCA_NORMALIZATION_INTERNAL_STANDARD_DETAILS_TABLE = 22;
    public static final int PCA_RESPONSE_TABLE = 23;

    public static final byte P_VALUE_NOT_TO_BE_CALCULATED = 0;
    public static final byte P_VALUE_TO_BE_CALCULATED = 1;


    public static final double OBSERVED_DEFAULT_PERCENTAGE = 50;

    /**
     * Default p-value window; the minimum must not exceed the maximum.
     */
    public static final float DEFAULT_MIN_P_VALUE = 0.01f;
    public static final float DEFAULT_MAX_P_VALUE = 0.05f;

    /**
     * Same numbers as TOTAL_ION_CHROMATOGRAM, BASE_PEAK_CHROMATOGRAM and XTENDED_ION_CHROMATOGRAM.
     * Changing one set without the other breaks any conversion between the int and byte forms.
     */
    static final byte CHROMATOGRAM_TYPE_TIC = 1;
    static final byte CHROMATOGRAM_TYPE_BPC = 2;
    static final byte CHROMATOGRAM_TYPE_XIC = 3;

    /**
     * Same numbers as ABSOLUTE_CHROMATOGRAM and RELATIVE_CHROMATOGRAM, and they must stay in step
     * for the same reason.
     */
    static final byte CHROMATOGRAM_DATA_TYPE_ABSOLUTE = 1;
    static final byte CHROMATOGRAM_DATA_TYPE_RELATIVE = 2;

    public static final int PCA_SCORE_TABLE = 41;
    public static final int PCA_LOADING_TABLE = 42;

}
