package com.braderen.product.data;

// Declares constants for lipid quantitation table columns and options, load-scan dialog columns
// and list indexes, mass range and peak detection limits, and related default and boundary values.
public interface IAppParameters {
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_CHEMICAL_FORMULA_COLUMN_INDEX = 4;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_LIPID_CLASS_COLUMN_INDEX = 5;

    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_SAMPLE_NAME_COLUMN_INDEX = 6;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_OBSERVED_INTENSITY_COLUMN_INDEX = 7;

    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_CORRECTED_INTENSITY_COLUMN_INDEX = 8;

    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_TOTAL_ABUNDANCE_COLUMN_INDEX = 9;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_RELATIVE_QUANTITY_COLUMN_INDEX = 10;

    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_LIPID_NO_HIDDEN_COLUMN_INDEX = 11;

    /**
     * This holds 0, the same value as the hidden serial-number index below, so code must not
     * assume these column indexes are distinct.
     */
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_DATA_SHOW_SELECTED_CHECKBOX_COLUMN_INDEX = 0;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_SERIAL_NO_HIDDEN_COLUMN_INDEX = 0;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_GROUP_NO_HIDDEN_COLUMN_INDEX = 1;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_LIPID_NO_HIDDEN_COLUMN_INDEX = 2;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_ABBERIVATION_HIDDEN_COLUMN_INDEX = 3;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_COMPOSITION_HIDDEN_COLUMN_INDEX = 4;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_IS_SELECTION_HIDDEN_COLUMN_INDEX = 5;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_INTERNAL_STANDARD_SNO_HIDDEN_COLUMN_INDEX = 6;
    /**
     * No constant in this set uses index 7; the indexes jump from 6 to 8.
     */
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_ALIGNMENT_OPTION_COLUMN_INDEX = 8;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_CARBON_DOUBLE_BOND_COUNT_COLUMN_INDEX = 9;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_LIPID_CLASS_COLUMN_INDEX = 10;
    /**
     * Interface fields are implicitly public static final, so this field and the others declared
     * without those modifiers are compile-time constants too, and none can be reassigned.
     */
    public int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_INTERNAL_STANDARD_NAME_COLUMN_INDEX = 11;
    public int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_AMOUNT_OF_INTERNAL_STANDARD_COLUMN_INDEX = 12;

    /**
     * Dynamic columns begin at 13, one past the amount-of-internal-standard column at 12. A fixed
     * column placed at 13 or higher would share an index with the first dynamic column.
     */
    public int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_DYNAMIC_COLUMN_START_INDEX = 13;

    public int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_STATIC_COLUMN_END_INDEX = 5;

    public int CALLED_BY_DIALOG = 1;
    public int CALLED_BY_PANEL = 2;

    public static final int LIPID_QUANTITATION_SCAN_ALIGNEMENT_BY_COMMON_NAME = 1;
    public static final int LIPID_QUANTITATION_SCAN_ALIGNEMENT_BY_SHORT_NAME = 2;
    public static final int LIPID_QUANTITATION_SCAN_ALIGNEMENT_BY_SIMILER_FA = 3;
    public static final int LIPID_QUANTITATION_SAMPLE_LEVEL_QUANTITATION_TABLE = 57;

    public static final double LIPID_QUANTITATION_EXPERIMENT_NODE_RELATIVE_QUANTITY_DEFAULT_VALUE = -3.0;

    public static final int LIPID_QUANTITATION_SAMPLE_NODE_SELECTED = 1;
    public static final int LIPID_QUANTITATION_EXPERIMENT_NODE_SELECTED = 2;

    public static final int LCD_LOADSCAN_DLG_SEGMENT_NO_COL = 0;
    public static final int LCD_LOADSCAN_DLG_EVENT_NO_COL = 1;
    public static final int LCD_LOADSCAN_DLG_SCAN_NO_COL = 2;
    public static final int LCD_LOADSCAN_DLG_RETENTION_TIME_COL = 3;
    public static final int LCD_LOADSCAN_DLG_MSMS_DATA_COL = 4;
    public static final int LCD_LOADSCAN_DLG_PRECURSOR_MZ_COL = 5;
    public static final int LCD_LOADSCAN_DLG_CHARGE_STATE_COL = 6;
    public static final int LCD_LOADSCAN_DLG_SELECT_SCAN_COL = 7;

    /**
     * The m/z and intensity lists sit at 0 and 1, and the remaining fields run contiguously to TIC
     * at 15, for sixteen slots in all.
     */
    public static final int LCD_MZ_LIST_INDEX = 0;
    public static final int LCD_INTENSITY_LIST_INDEX = 1;
    public static final int LCD_PROFILE_NAME_INDEX = 2;
    public static final int LCD_MSLEVEL_INDEX = 3;
    public static final int LCD_PRECURSOR_MZ_INDEX = 4;
    public static final int LCD_CHARGE_STATE_INDEX = 5;
    public static final int LCD_RETENTION_TIME_INDEX = 6;
    public static final int LCD_SCANNO_INDEX = 7;
    public static final int LCD_SEGMENT_NO_INDEX = 8;
    public static final int LCD_EVENT_NO_INDEX = 9;
    public static final int LCD_CENTROIDEDDATA_INDEX = 10;
    public static final int LCD_POLARITY_INDEX = 11;
    public static final int LCD_INSTRUMENT_TYPE_INDEX = 12;
    public static final int LCD_SCANTYPE_INDEX = 13;
    public static final int LCD_BPI_INDEX = 14;
    public static final int LCD_TIC_INDEX = 15;

    public static final int WATERS_QQQ_LOADSCAN_DLG_FUNCTION_NO_COL = 0;
    public static final int WATERS_QQQ_LOADSCAN_DLG_SCAN_NO_COL = 1;
    public static final int WATERS_QQQ_LOADSCAN_DLG_RETENTION_TIME_COL = 2;
    public static final int WATERS_QQQ_LOADSCAN_DLG_MSMS_DATA_COL = 3;
    public static final int WATERS_QQQ_LOADSCAN_DLG_PRECURSOR_MZ_COL = 4;
    public static final int WATERS_QQQ_LOADSCAN_DLG_CHARGE_STATE_COL = 5;
    public static final int WATERS_QQQ_LOADSCAN_DLG_SELECT_SCAN_COL = 6;
    /**
     * These old-value columns continue after the select-scan column at 6 and take indexes 7 to 9.
     */
    public static final int WATERS_OTHER_LOAD_SCAN_DIALOG_SELECT_OLD_PRECURSOR_MZ_COLUMN = 7;
    public static final int WATERS_OTHER_LOAD_SCAN_DIALOG_SELECT_OLD_CHARGE_STATE_COLUMN = 8;
    public static final int WATERS_OTHERS_LOADSCAN_DLG_SELECT_OLD_SCAN_COL = 9;

    /**
     * These indexes differ from the LCD ones. The function number takes the single slot 8, where
     * LCD uses segment 8 and event 9, so every later field sits one lower. For example, centroided
     * data is 9 here but 10 there, so the two sets are not interchangeable.
     */
    public static final int WATERS_QQQ_MZ_LIST_INDEX = 0;
    public static final int WATERS_QQQ_INTENSITY_LIST_INDEX = 1;
    public static final int WATERS_QQQ_PROFILE_NAME_INDEX = 2;
    public static final int WATERS_QQQ_MSLEVEL_INDEX = 3;
    public static final int WATERS_QQQ_PRECURSOR_MZ_INDEX = 4;
    public static final int WATERS_QQQ_CHARGE_STATE_INDEX = 5;
    public static final int WATERS_QQQ_RETENTION_TIME_INDEX = 6;
    public static final int WATERS_QQQ_SCAN_NO_INDEX = 7;
    public static final int WATERS_QQQ_FUNCTION_NO_INDEX = 8;
    public static final int WATERS_QQQ_CENTROIDED_DATA_INDEX = 9;
    public static final int WATERS_QQQ_POLARITY_INDEX = 10;
    public static final int WATERS_QQQ_INSTRUMENT_TYPE_INDEX = 11;
    public static final int WATERS_QQQ_FUNCTION_TYPE_INDEX = 12;
    public static final int WATERS_QQQ_BPI_INDEX = 13;
    public static final int WATERS_QQQ_TIC_INDEX = 14;

    public int LIPID_QUANTITATION_SPECIFY_DLG_POS_TAB_INDEX = 0;
    public int LIPID_QUANTITATION_SPECIFY_DLG_NEG_TAB_INDEX = 1;

    public int LIPID_QUANTITATION_MAP_DLG_POS_TAB_INDEX = 0;
    public int LIPID_QUANTITATION_MAP_DLG_NEG_TAB_INDEX = 1;

    /**
     * The first three values equal UNCORRECTED_INTENSITY, CORRECTED_INTENSITY and TOTAL_ABUNDANCE
     * (1 to 3), so the two sets agree numerically up to 3. Values 4 to 7 exist only in this set.
     */
    public static final int LIPID_ABUNDANCE_UNCORRECTED_INTENSITY = 1;
    public static final int LIPID_ABUNDANCE_CORRECTED_INTENSITY = 2;
    public static final int LIPID_ABUNDANCE_TOTAL_ABUNDANCE = 3;
    public static final int LIPID_ABUNDANCE_NORMALIZED_INTENSITY = 4;
    public static final int LIPID_ABUNDANCE_RELATIVE_QUANTITY = 5;
    public static final int LIPID_ABUNDANCE_RELATIVE_INTENSITY = 6;
    public static final int LIPID_ABUNDANCE_RELATIVE_TOTAL_ABUNDANCE = 7;

    public static final int LIPID_QUANTITATION_INTERNAL_STANDARD_DEFAULT_SNO = -1;

    public static final int MARK_INTERNAL_STANDARD = 1;
    public static final int UNMARK_INTERNAL_STANDARD = 2;
    public static final int EDIT_INTERNAL_STANDARD = 3;

    public static final int UNCORRECTED_INTENSITY = 1;
    public static final int CORRECTED_INTENSITY = 2;
    public static final int TOTAL_ABUNDANCE = 3;

    public static final int DUMMY_FUNCTION_NO_WATERS_OTHERS_FILE = 1;

    public static final int DEFAULT_LAST_FA_SERIAL_NO = 1341;
    public static final int DEFAULT_LAST_HG_SERIAL_NO = 269;

    public static final float DEFAULT_FA_ADD_VERSION = (float) 1.0;
    public static final float DEFAULT_FA_REMOVE_VERSION = (float) 1.0;

    public static final float DEFAULT_HG_ADD_VERSION = (float) 1.0;
    public static final float DEFAULT_HG_REMOVE_VERSION = (float) 1.0;

    /**
     * The difference from PHOSPHOCHOLINE_MASS is 184.0738 − 166.0633 = 18.0105, which is the
     * monoisotopic mass of water.
     */
    public static final double PHOSPHOCHOLINE_H2O_MASS = 166.0633;
    public static final double PHOSPHOCHOLINE_MASS = 184.0738;

    // These constants are default values for min and max of mass range
    public static final int MASS_RANGE_DEFAULT_START_FROM_VALUE = 400;
    public static final int MASS_RANGE_DEFAULT_START_FROM_VALUE_FOR_RT_PLUS_QUAD_MZ = 450;
    public static final int MASS_RANGE_DEFAULT_START_FROM_VALUE_FOR_RT_PLUS_DT = 400;
    /**
     * Each upto limit is one above the matching start limit (0 against 1, 99999 against 100000),
     * so start can stay below upto at both ends. Each default pair also keeps start below upto:
     * 400–1200, 450–1000 and 400–1600.
     */
    public static final int MASS_RANGE_MINIMUM_START_FROM_VALUE = 0;
    public static final int MASS_RANGE_MAXIMUM_START_FROM_VALUE = 99999;

    public static final int MASS_RANGE_DEFAULT_UPTO_VALUE = 1200;

    public static final int MASS_RANGE_DEFAULT_UPTO_VALUE_ = 1200;
    public static final int MASS_RANGE_DEFAULT_UPTO_VALUE_FOR_RT_PLUS_QUAD_MZ = 1000;
    public static final int MASS_RANGE_DEFAULT_UPTO_VALUE_FOR_RT_PLUS_DT = 1600;
    public static final int MASS_RANGE_MINIMUM_UPTO_VALUE = 1;
    public static final int MASS_RANGE_MAXIMUM_UPTO_VALUE = 100000;

    public static final int MAXIMUM_ISOTOPIC_COMPARISON_PEAK_DEFAULT_VALUE = 50;
    public static final int MAXIMUM_ISOTOPIC_COMPARISON_PEAK_MINIMUM_VALUE = 0;
    public static final int MAXIMUM_ISOTOPIC_COMPARISON_PEAK_MAXIMUM_VALUE = 100;
    public static final double DRIFT_TIME_TOLERANCE_DEFAULT_VALUE = 0.5;
    public static final double DRIFT_TIME_TOLERANCE_MINIMUM_VALUE = 0.0;
    public static final double DRIFT_TIME_TOLERANCE_MAXIMUM_VALUE = 200;
    /**
     * The default sits at the minimum of 1, so it cannot be lowered within the allowed range.
     */
    public static final int AVERAGE_SCANS_PRECEDING_SUCCEEDING_DEFAULT_VALUE = 1;
    public static final int AVERAGE_SCANS_PRECEDING_SUCCEEDING_MINIMUM_VALUE = 1;
    public static final int AVERAGE_SCANS_PRECEDING_SUCCEEDING_MAXIMUM_VALUE = 200;
    public static final int AVERAGE_SCANS_WITH_TIME_POINTS_DEFAULT_VALUE = 50;
    public static final int AVERAGE_SCANS_WITH_TIME_POINTS_DEFAULT_VALUE_FOR_RT_PLUS_QUAD_MZ = 40;
    public static final int AVERAGE_SCANS_WITH_TIME_POINTS_MINIMUM_VALUE = 0;
    public static final int AVERAGE_SCANS_WITH_TIME_POINTS_MAXIMUM_VALUE = 100;
    public static final int MINIMUM_SIMILARITY_SCORE_DEFAULT_VALUE = 50;
    public static final int MINIMUM_SIMILARITY_SCORE_DEFAULT_VALUE_FOR_RT_PLUS_QUAD_MZ = 30;
    public static final int MINIMUM_SIMILARITY_SCORE_MINIMUM_VALUE = 0;
    public static final int MINIMUM_SIMILARITY_SCORE_MAXIMUM_VALUE = 100;
    public static final int REMOVE_COMPOUND_WITHOUT_ISOTOPOLOGUES_DEFAULT_VALUE = 2;
    public static final int REMOVE_COMPOUND_WITHOUT_ISOTOPOLOGUES_MINIMUM_VALUE = 1;
    public static final int REMOVE_COMPOUND_WITHOUT_ISOTOPOLOGUES_MAXIMUM_VALUE = 30;
    public static final float THRESHOLD_INTENSITY_VALUE_MAX = (float) 1000000000;
    public static final float THRESHOLD_INTENSITY_VALUE_MIN = (float) 0;
    public static final float THRESHOLD_INTENSITY_VALUE_DEFAULT = (float) 0;
    public static final float THRESHOLD_INTENSITY_VALUE_DEFAULT_RT_PLUS_QUAD_MZ = (float) 5;
    public static final float THRESHOLD_INTENSITY_VALUE_DEFAULT_RT_PLUS_DT = (float) 5;
    public static final float THRESHOLD_INTENSITY_RELATIVE_MAX = (float) 100;
    public static final float THRESHOLD_INTENSITY_RELATIVE_MIN = (float) 0;
    public static final float THRESHOLD_INTENSITY_RELATIVE_DEFAULT = (float) 0;
    public static final float THRESHOLD_INTENSITY_RELATIVE_DEFAULT_FOR_RT_PLUS_QUAD_MZ = (float) 5;

    public static final int PEAK_DETECTION_TYPE_RT_ONLY = 1;
    public static final int PEAK_DETECTION_TYPE_RT_PLUS_DT_QUAD_MZ_FOR_SONAR = 2;
    public static final int PEAK_DETECTION_TYPE_RT_PLUS_DT_FOR_HDMSE = 3;
    /**
     * This value is negative, so it cannot match any of the detection types 1 to 3.
     */
    public static final int PEAK_DETECTION_TYPE_FOR_ALIGNEMENT = -1;
    public static final double LCMS_PEAK_DETECTION_MZ_TOLERANCE_DEFAULT_DA = 0.005;
    public static final double LCMS_PEAK_DETECTION_MZ_TOLERANCE_DEFAULT_DA_FOR_RT_PLUS_QUAD_MZ = 0.01;
    public static final double LCMS_PEAK_DETECTION_MZ_TOLERANCE_DEFAULT_DA_FOR_RT_PLUS_DT = 0.01;
    public static final double LCMS_PEAK_DETECTION_MZ_TOLERANCE_MINIMUM_DA = 0;
    public static final double LCMS_PEAK_DETECTION_MZ_TOLERANCE_MAXIMUM_DA = 10;
    /**
     * A ppm tolerance scales with m/z. At m/z 1000, 5 ppm is 1000 × 5e-6 = 0.005 Da, the same as
     * the default Da tolerance; at the default upper mass of 1200 it is 0.006 Da. The ppm minimum
     * is 0.10, whereas the Da minimum is 0.
     */
    public static final double LCMS_PEAK_DETECTION_MZ_TOLERANCE_DEFAULT_PPM = 5;
    public static final double LCMS_PEAK_DETECTION_MZ_TOLERANCE_MINIMUM_PPM = 0.10;
    public static final double LCMS_PEAK_DETECTION_MZ_TOLERANCE_MAXIMUM_PPM = 50;

    public final int MAXIMUM_ISOTOPIC_PEAK_DEFAULT_VALUE = 3;

    /**
     * The entries start at "0", so the default of 3 appears at index 3.
     */
    public final String[] MAXIMUM_ISOTOPIC_PEAK_COMBOBOX_VALUES = new String[]{"0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};

    // Drift Time Peak Width
    public static final double DRIFT_TIME_PEAK_WIDTH_DEFAULT_FROM_VALUE = 0.30;
    /**
     * As with the mass range, each to-limit sits above the matching from-limit (0.001 against
     * 0.002, 99 against 100), and the default from of 0.30 is below the default to of 3.3.
     */
    public static final double DRIFT_TIME_PEAK_WIDTH_MINIMUM_FROM_VALUE = 0.001;
    public static final double DRIFT_TIME_PEAK_WIDTH_MAXIMUM_FROM_VALUE = 99;

    public static final double DRIFT_TIME_PEAK_WIDTH_DEFAULT_TO_VALUE = 3.3;
    public static final double DRIFT_TIME_PEAK_WIDTH_MINIMUM_TO_VALUE = 0.002;
    public static final double DRIFT_TIME_PEAK_WIDTH_MAXIMUM_TO_VALUE = 100;

    public static final int DEFAULT_GROUP_ID = 0;

    /**
     * The DT/SONAR options and the product-ion options below share the same numbering from 1 to 3,
     * option for option.
     */
    public static final int AT_THE_SINGLE_TIME_POINT_RT_AT_THE_PEAK_APPEX_DT_SONAR_PEAKS_OPTION = 1;
    public static final int AVERAGE_SCANS_PRECEDING_SUCCEEDING_DT_SONAR_PEAKS_OPTION = 2;
    public static final int AVERAGE_SCANS_WITH_TIME_POINTS_DT_SONAR_PEAKS_OPTION = 3;

    public static final int AT_THE_SINGLE_TIME_POINT_RT_AT_THE_PEAK_APPEX_PRODUCT_IONS_OPTION = 1;
    public static final int AVERAGE_SCANS_PRECEDING_SUCCEEDING_PRODUCT_IONS_OPTION = 2;
    public static final int AVERAGE_SCANS_WITH_TIME_POINTS_PRODUCT_IONS_OPTION = 3;

    public static final int LCMS_DEFAULT_SMOOTH_CHROMATOGRAM_MOVING_AVERAGE = 3;

    /**
     * The entries start at "1", so the default moving average of 3 appears at index 2.
     */
    public static final String SMOOTH_CHROMATOGRAM_COMBOBOX_VALUES[] = new String[]{"1", "2", "3", "4", "5",
            "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23",
            "24", "25", "26", "27", "28", "29", "30"};

    public static final double FEATURE_DETECTION_RT_ERROR_TOLERANCE_VALUE_MINIMUM = 0.0;
    /**
     * This is a double because 9999999999 exceeds the int maximum of about 2.1e9.
     */
    public static final double FEATURE_DETECTION_RT_ERROR_TOLERANCE_VALUE_MAXIMUM = 9999999999.0;

    public static final int FEATURE_DETECTION_RT_ERROR_TOLERANCE_RELATIVE_MINIMUM = 0;
    public static final int FEATURE_DETECTION_RT_ERROR_TOLERANCE_RELATIVE_MAXIMUM = 100;

    /**
     * Both option pairs use 1 and 2 (RELATIVE/VALUE and AUTO/MANUAL), so a value means nothing
     * without knowing which pair it belongs to.
     */
    public static final int RELATIVE_OPTION = 1;
    public static final int VALUE_OPTION = 2;

    public static final int AUTO_OPTION = 1;
    public static final int MANUAL_OPTION = 2;

    public static final int LCMS_DATA_ANALYSIS_MS_PROFILE_PANEL_SINGLE_ROW_COUNT = 1;

    public static final double CEF_INTERNAL_STANDARD_CONCENTRATION_MIN_VALUE = 0.000001; // 1e-6
    public static final double CEF_INTERNAL_STANDARD_CONCENTRATION_MAX_VALUE = 100000; // 1e5

}
