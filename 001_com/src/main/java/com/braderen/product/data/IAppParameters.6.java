package com.braderen.product.data;

import java.text.DecimalFormat;

public interface IAppParameters {

	/* Table Details */

	public final int BROWSE_PCA_SCORE_TABLE = 43;
	/**
	 * Interface fields are implicitly static, so these act the same as the static constants below.
	 * The table ids shown in this interface (33, 34, 43, 44, 51 and 52) are all distinct.
	 */
	public final int BROWSE_PCA_LOADING_TABLE = 44;



	/*
	 * PCA Loading Table
	 */
	public static final int PCA_LOADING_TBL_SERIAL_NO_COL_INDEX = 0;
	public static final int PCA_LOADING_TBL_RT_COL_INDEX = 1;
	public static final int PCA_LOADING_TBL_MZ_INDEX = 2;
	public static final int PCA_LOADING_TBL_CHEMICAL_COMP_COL_INDEX = 3;
	public static final int PCA_LOADING_TBL_SELECT_CHECK_BOX_COL_INDEX = 4;
	public static final int PCA_LOADING_TBL_CLASS_COL_INDEX = 5;
	public static final int PCA_LOADING_TBL_SUB_CLASS_COL_INDEX = 6;
	public static final int PCA_LOADING_TBL_ADDUCT_COMP_COL_INDEX = 7;
	/**
	 * PCn is at 7 + n, so PC3 is at 10. Its correlation column below is at 17 + n, so 20.
	 */
	public static final int PCA_LOADING_TBL_PC1_COL_INDEX = 8;
	public static final int PCA_LOADING_TBL_PC2_COL_INDEX = 9;
	public static final int PCA_LOADING_TBL_PC3_COL_INDEX = 10;
	public static final int PCA_LOADING_TBL_PC4_COL_INDEX = 11;
	/**
	 * Every column from 12 up is named HIDDEN and comes after all twelve visible columns, 0 to 11.
	 */
	public static final int PCA_LOADING_TBL_MZ_TYPE_HIDDEN_COL_INDEX = 12;
	public static final int PCA_LOADING_TBL_MZ_ROW_INDEX_HIDDEN_COL_INDEX = 13;
	public static final int PCA_LOADING_TBL_ABBREVIATION_HIDDEN_COL_INDEX = 14;
	public static final int PCA_LOADING_TBL_METABOLITE_ID_HIDDEN_COL_INDEX = 15;
	public static final int PCA_LOADING_TBL_METABOLITE_NO_HIDDEN_COL_INDEX = 16;
	public static final int PCA_LOADING_TBL_SEARCH_ROW_INDEX_HIDDEN_COL_INDEX = 17;
	public static final int PCA_LOADING_TBL_CORRELATION_PC1_HIDDEN_COL_INDEX = 18;
	public static final int PCA_LOADING_TBL_CORRELATION_PC2_HIDDEN_COL_INDEX = 19;
	public static final int PCA_LOADING_TBL_CORRELATION_PC3_HIDDEN_COL_INDEX = 20;
	public static final int PCA_LOADING_TBL_CORRELATION_PC4_HIDDEN_COL_INDEX = 21;
	public static final int PCA_LOADING_TBL_PEAKLIST_NAME_HIDDEN_COL_INDEX = 22;

	/*
	 * Internal Standard Details required for Normalization
	 */
	public static final int NORMALIZATION_IS_DETAILS_TBL_IS_ID_COL_INDEX = 0;
	public static final int NORMALIZATION_IS_DETAILS_TBL_CHEMICAL_COMP_COL_INDEX = 1;
	public static final int NORMALIZATION_IS_DETAILS_TBL_KINGDOM_COL_INDEX = 2;
	public static final int NORMALIZATION_IS_DETAILS_TBL_SUPER_CLASS_COL_INDEX = 3;
	public static final int NORMALIZATION_IS_DETAILS_TBL_CLASS_COL_INDEX = 4;
	/**
	 * This group skips 5, 7 and 8, and sub class is at 6 here but at 5 in the add-template group
	 * below, so indices from one table cannot be reused for the other.
	 */
	public static final int NORMALIZATION_IS_DETAILS_TBL_SUB_CLASS_COL_INDEX = 6;
	public static final int NORMALIZATION_IS_DETAILS_TBL_ADDUCT_COMP_COL_INDEX = 9;
	public static final int NORMALIZATION_LIST_OF_IS_DETAILS_TBL_CALIBRATION_CLASSES_COL_INDEX = 6;
	public static final int NORMALIZATION_LIST_OF_IS_DETAILS_TBL_ISNO_COL_INDEX = 11;

	public static final int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_BROWSE_CLASSES_INDEX = 6;
	public static final int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_ISNO_INDEX = 11;
	public static final int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_ADDUCT_INDEX = 9;
	public static final int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_MASS_INDEX = 8;
	public static final int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_MBYZ_INDEX = 10;
	public static final int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_CHEMICAL_FORMULA_INDEX = 1;
	public static final int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_KINGDOM_INDEX = 2;
	public static final int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_SUPER_CLASS_INDEX = 3;
	public static final int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_CLASS_INDEX = 4;
	public static final int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_SUB_CLASS_INDEX = 5;
	public static final int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_RETENTION_TIME_INDEX = 7;

	/*
	 * PCA Score Table
	 */
	public static final int PCA_SCORE_TBL_SAMPLE_NAME_COL_INDEX = 0;
	public static final int PCA_SCORE_TBL_PEAKLIST_COL_INDEX = 1;
	public static final int PCA_SCORE_TBL_DESCRIPTION_COL_INDEX = 2;
	public static final int PCA_SCORE_TBL_SELECT_CHECK_BOX_COL_INDEX = 3;
	/**
	 * PCn is at 3 + n, so PC1 is at 4 and PC4 is at 7. The hidden columns start at 8, after these.
	 */
	public static final int PCA_SCORE_TBL_PC1_COL_INDEX = 4;
	public static final int PCA_SCORE_TBL_PC2_COL_INDEX = 5;
	public static final int PCA_SCORE_TBL_PC3_COL_INDEX = 6;
	public static final int PCA_SCORE_TBL_PC4_COL_INDEX = 7;
	public static final int PCA_SCORE_TBL_SHAPE_INDEX_HIDDEN_COL_INDEX = 8;
	public static final int PCA_SCORE_TBL_SHAPE_COLOR_HIDDEN_COL_INDEX = 9;
	public static final int PCA_SCORE_TBL_PEAKLIST_ID_HIDDEN_COL_INDEX = 10;
	public static final int PCA_SCORE_TBL_ORIGINAL_ROW_INDEX_HIDDEN_COL_INDEX = 11;
	public static final int PCA_SCORE_TBL_AMOUNT_OF_SAMPLE_HIDDEN_COL_INDEX = 12;

	/***
	 * Select Sample Details for Normalization
	 */
	public static final int NORMALIZATION_IS_SELECT_SAMPLE_SAMPLE_NAME_INDEX = 0;
	/**
	 * Index 1 has no constant in this group, so the peak list is at 2.
	 */
	public static final int NORMALIZATION_IS_SELECT_SAMPLE_PEAKLIST_INDEX = 2;
	public static final int NORMALIZATION_IS_SAMPLE_FOR_CALIBRATION_NORMALIZE_FACTOR_COL_INDEX = 3;
	public static final int NORMALIZATION_IS_SELECT_SAMPLE_AMOUNT_OF_SAMPLE_INDEX = 4;
	public static final int NORMALIZATION_IS_SAMPLE_FOR_CALIBRATION_SELECT_SAMPLE_COL_INDEX = 5;

	/*
	 * Select Internal Standards for Normalization
	 */
	public static final float PCA_NORMALIZATION_INTERNAL_STANDARD_DEFAULT_MBYZ_TOL = 0.5f;
	/**
	 * Zero is the lower bound, and the 0.5 default lies inside [MIN, MAX].
	 */
	public static final float PCA_NORMALIZATION_INTERNAL_STANDARD_MIN_MBYZ_TOL = 0f;
	/**
	 * 1e10 is exactly representable as a float. It lies above int range, so a cast to int gives
	 * Integer.MAX_VALUE.
	 */
	public static final float PCA_NORMALIZATION_INTERNAL_STANDARD_MAX_MBYZ_TOL = 10000000000f;

	public static final float PCA_NORMALIZATION_INTERNAL_STANDARD_DEFAULT_RT_TOL = 0.5f;
	public static final float PCA_NORMALIZATION_INTERNAL_STANDARD_MIN_RT_TOL = 0f;
	/**
	 * The bounds match the m/z tolerance bounds above, 0 to 1e10.
	 */
	public static final float PCA_NORMALIZATION_INTERNAL_STANDARD_MAX_RT_TOL = 10000000000f;

	/**
	 * The checkbox is at 0. These columns are numbered independently of the normalization tables
	 * above.
	 */
	public static final int PCA_NORMALIZATION_INTERNAL_STANDARD_SELECT_CHECK_COL_INDEX = 0;
	public static final int PCA_NORMALIZATION_INTERNAL_STANDARD_RETENTION_TIME_COL_INDEX = 3;
	public static final int PCA_NORMALIZATION_INTERNAL_STANDARD_MBYZ_COL_INDEX = 4;
	public static final int PCA_NORMALIZATION_INTERNAL_STANDARD_ISNO_COL_INDEX = 5;
	public static final int PCA_NORMALIZATION_INTERNAL_STANDARD_AMOUNT_OF_SAMPLE_COL_INDEX = 2;
	public static final int PCA_NORMALIZATION_INTERNAL_STANDARD_IS_ID_COL_INDEX = 1;

	public static final int PCA_NORMALIZATION_INTERNAL_STANDARD_MAX_LIMIT = 20;

	public static final int PCA_SELECTED_PEAKLIST_FILE_NAME_COL = 1;
	/**
	 * These are byte values 0 to 3 and are promoted to int when used as list indices.
	 */
	public static final byte CHROMATOGRAM_PROFILENOLIST_INDEX = 0;
	public static final byte CHROMATOGRAM_BPCLIST_INDEX = 1;
	public static final byte CHROMATOGRAM_TICLIST_INDEX = 2;
	public static final byte CHROMATOGRAM_RETENTIONTIMELIST_INDEX = 3;

	public static final int SEARCH_RESULTS_CID_COL = 0;
	public static final int SEARCH_RESULTS_ABBREVIATION_COL = 1;
	public static final int SEARCH_RESULTS_MAIN_CLASS_COL = 2;
	public static final int SEARCH_RESULTS_COMPOSITION_COL = 3;
	public static final int SEARCH_RESULTS_RETENTION_TIME_COL = 4;
	public static final int SEARCH_RESULTS_OBSERVED_MZ_COL = 5;
	public static final int SEARCH_RESULTS_DELTA_MASS_COL = 6;
	public static final int SEARCH_RESULTS_MATHCED_RI_COL = 7;
	public static final int SEARCH_RESULTS_SCORE_COL = 8;
	public static final int LCMS_SEARCH_RESULTS_IDENTIFIED_COMPOUND_COL = 9;
	public static final int SEARCH_RESULTS_LIPID_NO_HIDDEN_COL = 10;
	public static final int SEARCH_RESULTS_PROFILE_NO_HIDDEN_COL = 11;
	public static final int SEARCH_RESULTS_IS_MSMS_SEARCH_HIDDEN_COL = 12;
	public static final int SEARCH_RESULTS_ROW_INDEX_HIDDEN_COL = 13;
	public static final int SEARCH_RESULTS_FILE_NAME_HIDDEN_COL = 14;
	public static final int SEARCH_RESULTS_AVERAGE_RETENTION_TIME_COL = 15;
	public static final int SEARCH_RESULTS_INDEX_VALUE_HIDDEN_COL = 16;

	/**
	 * From here on each column sits one place later than its SEARCH_RESULTS counterpart, because
	 * drift time takes index 5. For example, score moves from 8 to 9, and the last hidden column
	 * moves from 16 to 17.
	 */
	public static final int PEAKLIST_SEARCH_RESULTS_DRIFT_TIME_COL = 5;
	public static final int PEAKLIST_SEARCH_RESULTS_OBSERVED_MZ_COL = 6;
	public static final int PEAKLIST_SEARCH_RESULTS_DELTA_MASS_COL = 7;
	public static final int PEAKLIST_SEARCH_RESULTS_MATHCED_RI_COL = 8;
	public static final int PEAKLIST_SEARCH_RESULTS_SCORE_COL = 9;
	public static final int PEAKLIST_SEARCH_RESULTS_IDENTIFIED_COMPOUND_COL = 10;
	public static final int PEAKLIST_SEARCH_RESULTS_LIPID_NO_HIDDEN_COL = 11;
	public static final int PEAKLIST_SEARCH_RESULTS_PROFILE_NO_HIDDEN_COL = 12;
	public static final int PEAKLIST_SEARCH_RESULTS_IS_MSMS_SEARCH_HIDDEN_COL = 13;
	public static final int PEAKLIST_SEARCH_RESULTS_ROW_INDEX_HIDDEN_COL = 14;
	public static final int PEAKLIST_SEARCH_RESULTS_FILE_NAME_HIDDEN_COL = 15;
	public static final int PEAKLIST_SEARCH_RESULTS_AVERAGE_RETENTION_TIME_COL = 16;
	public static final int PEAKLIST_SEARCH_RESULTS_INDEX_VALUE_HIDDEN_COL = 17;

	public static final int TIC_TABLE_PEAKLIST = 33;
	public static final int TIC_TABLE_ALIGNPEAKLIST = 34;

	/**
	 * There are six columns, 0 to 5, with the checkbox last.
	 */
	public static final int TIC_TABLE_PEAKLIST_FILENAME_COL = 0;
	public static final int TIC_TABLE_PEAKLIST_MZ_START_COL = 1;
	public static final int TIC_TABLE_PEAKLIST_MZ_END_COL = 2;
	public static final int TIC_TABLE_PEAKLIST_RT_START_COL = 3;
	public static final int TIC_TABLE_PEAKLIST_RT_END_COL = 4;
	public static final int TIC_TABLE_PEAKLIST_SELECT_COL = 5;
	/**
	 * This is a plain count of 200 and not a column index.
	 */
	public static final int TIC_TABLE_MAX_NO_OF_PEAKLIST_SHOWN = 200;

	public static final int MSLEVEL_ALL = 100;

	public static final int PROFILE_TREE_NODE = 1;
	public static final int LCMS_DATA_ANALYSIS_TREE_NODE = 2;

	/**
	 * These are row positions 0 to 12 and not column indices.
	 */
	public static final int LIPID_INFO_PANEL_LIPID_ID_ROW = 0;
	public static final int LIPID_INFO_PANEL_ABBR_COMMON_NAME_ROW = 1;
	public static final int LIPID_INFO_PANEL_CARBON_DOUBLE_BOND_IN_FATTY_ACYL_CHAIN_ROW = 2;
	public static final int LIPID_INFO_PANEL_DOUBLE_BONDS_ROW = 3;
	public static final int LIPID_INFO_PANEL_TRIPLE_BONDS_ROW = 4;
	public static final int LIPID_INFO_PANEL_CC_DOUBLE_BONDS_ROW = 5;
	public static final int LIPID_INFO_PANEL_SYSTEMATIC_NAME_ROW = 6;
	public static final int LIPID_INFO_PANEL_CATEGORY_ROW = 7;
	public static final int LIPID_INFO_PANEL_MAIN_CLASS_ROW = 8;
	public static final int LIPID_INFO_PANEL_SUB_CLASS_ROW = 9;
	public static final int LIPID_INFO_PANEL_MASS_ROW = 10;
	public static final int LIPID_INFO_PANEL_MOLECULAR_FORMULA_ROW = 11;
	public static final int LIPID_INFO_PANEL_OTHER_DATABASE = 12;

	/**
	 * These run from 0 to 30 in order, except that index 28 has two names.
	 */
	public static final int PEAKLIST_GENERATE_REPORT_CORRECTED_RT_COL = 0;
	public static final int PEAKLIST_GENERATE_REPORT_AVERAGE_MZ_COL = 1;
	public static final int PEAKLIST_GENERATE_REPORT_CHARGE_STATE_COL = 2;
	public static final int PEAKLIST_GENERATE_REPORT_ISOTOPE_LABEL_COL = 3;
	public static final int PEAKLIST_GENERATE_REPORT_ADDUCT_COL = 4;
	public static final int PEAKLIST_GENERATE_REPORT_LIPID_ID_COL = 5;
	public static final int PEAKLIST_GENERATE_REPORT_COMPOSITION_COL = 6;
	public static final int PEAKLIST_GENERATE_REPORT_DELTA_MASS_COL = 7;
	public static final int PEAKLIST_GENERATE_REPORT_SCORE_COL = 8;
	public static final int PEAKLIST_GENERATE_REPORT_ABBREVIATION_COL = 9;
	public static final int PEAKLIST_GENERATE_REPORT_MAIN_CLASS_COL = 10;
	public static final int PEAKLIST_GENERATE_REPORT_LIPID_SUBCLASS_COL = 11;
	public static final int PEAKLIST_GENERATE_REPORT_LIPID_MASS_COL = 12;
	public static final int PEAKLIST_GENERATE_REPORT_LIPID_KEGG_ID_COL = 13;
	public static final int PEAKLIST_GENERATE_REPORT_CARBON_COUNT_COL = 14;
	public static final int PEAKLIST_GENERATE_REPORT_DOUBLE_BOND_COUNT_COL = 15;
	public static final int PEAKLIST_GENERATE_REPORT_TOTAL_DOUBLE_BOND_COUNT_COL = 16;
	public static final int PEAKLIST_GENERATE_REPORT_TOTAL_TRIPLE_BOND_COUNT_COL = 17;
	public static final int PEAKLIST_GENERATE_REPORT_TOTAL_CARBON_CARBON_DOUBLE_BOND_COUNT_COL = 18;
	public static final int PEAKLIST_GENERATE_REPORT_MATCHED_IONS_COL = 19;
	public static final int PEAKLIST_GENERATE_REPORT_CID_COL = 20;
	public static final int PEAKLIST_GENERATE_REPORT_OBSERVED_RT_COL = 21;
	public static final int PEAKLIST_GENERATE_REPORT_OBSERVED_MZ_COL = 22;
	public static final int PEAKLIST_GENERATE_REPORT_INTENSITY_COL = 23;
	public static final int PEAKLIST_GENERATE_REPORT_AREA_COL = 24;
	public static final int PEAKLIST_GENERATE_REPORT_NO_OF_HITS_COL = 25;
	public static final int PEAKLIST_GENERATE_REPORT_NO_OF_MSMS_COL = 26;
	public static final int PEAKLIST_GENERATE_REPORT_MSMS_SCAN_NO_COL = 27;
	public static final int PEAKLIST_GENERATE_REPORT_NORMALIZED_RESPONSE_COL = 28;
	/**
	 * Same value, 28, as NORMALIZED_RESPONSE_COL, so a table that reads both constants reads one
	 * cell.
	 */
	public static final int PEAKLIST_GENERATE_REPORT_PEAKLIST_OPTION_DRIFT_TIME_COL = 28;
	public static final int PEAKLIST_GENERATE_REPORT_PEAKLIST_OPTION_SIMILARITY_SCORE_COL = 29;
	public static final int PEAKLIST_GENERATE_REPORT_LIPID_OPTION_DRIFT_TIME_COL = 30;

	public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_CID_COL = 0;
	/**
	 * Only the first two columns of this table have names here.
	 */
	public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_AVERAGE_RETENTION_TIME_COL = 1;

	public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_CID_COL = 0;
	public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_RETENTION_TIME_COL = 1;
	public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_OBSERVED_MZ_COL = 2;
	public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_DELTA_MASS_COL = 3;
	public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_MAIN_CLASS_COL = 4;
	public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_ABBREVIATION_COL = 5;
	public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_COMPOSITION_COL = 6;
	public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_MATCHED_RI_COL = 7;
	public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_SCORE_COL = 8;
	public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_IDENTIFIED_COMPOUND_COL = 9;
	/**
	 * The hidden columns 10 to 16 have the same values as the SEARCH_RESULTS hidden columns, even
	 * though the visible columns above are in a different order.
	 */
	public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_LIPID_NO_HIDDEN_COL = 10;
	public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_PROFILE_NO_HIDDEN_COL = 11;
	public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_IS_MSMS_SEARCH_HIDDEN_COL = 12;
	public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_ROW_INDEX_HIDDEN_COL = 13;
	public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_FILE_NAME_HIDDEN_COL = 14;
	public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_AVERAGE_RETENTION_TIME_COL = 15;
	public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_INDEX_VALUE_HIDDEN_COL = 16;
	public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_ADDUCT_NAME_VALUE_HIDDEN_COL = 17;
	/**
	 * Same value, 17, as ADDUCT_NAME_VALUE_HIDDEN_COL, so both constants address one column.
	 */
	public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_DRIFT_TIME_COL = 17;

	public static final int LCMS_MSMSDATA_SEARCHRESULTS_TABLE = 51;

	public static final int TERMINATE_APP = 0;
	public static final int STOP_SERVER = 1;
	/**
	 * DecimalFormat is not thread-safe, and these three instances are shared by every user of the
	 * interface, so concurrent format calls need outside locking. A pattern change on one of them
	 * also reaches every caller. "0.0000" always prints four decimals, e.g. 12 gives "12.0000" and
	 * 3.14159 gives "3.1416". The separator follows the default locale.
	 */
	public static final DecimalFormat MZDecimalFormat = new DecimalFormat("0.0000");
	public static final DecimalFormat RTDecimalFormat = new DecimalFormat("0.0000");
	public static final DecimalFormat IntensityDecimalFormat = new DecimalFormat("0.0000");

	public static final int MULTIPANE_PANEL_SCAN_DATA_TABLE_INDEX = 52;
}
