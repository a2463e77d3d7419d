package com.braderen.product.data;

// Integer and string constants that index table columns and status values for lipid
// quantitation, fatty acyl and headgroup information, and scan alignment.
public interface IAppParameters {

    /**
     * The averaging columns start at 3. The profile number and MS level columns, 6 and 7, are
     * hidden.
     */
    public final int AVERAGE_PEAK_LISTS_WHILE_PROFILE_LOADING_RETENTION_TIME_COL_INDEX = 3;
    public final int AVERAGE_PEAK_LISTS_WHILE_PROFILE_LOADING_TIC_INDEX = 4;
    public final int AVERAGE_PEAK_LISTS_WHILE_PROFILE_LOADING_CHECK_BOX_COL_INDEX = 5;
    public final int AVERAGE_PEAK_LISTS_WHILE_PROFILE_LOADING_PROFILE_NO_HIDDEN_COL_INDEX = 6;
    public final int AVERAGE_PEAK_LISTS_WHILE_PROFILE_LOADING_MSLEVEL_HIDDEN_COL_INDEX = 7;

    /**
     * Every field of an interface is implicitly public, static and final, so this bare final int
     * is as public and constant as the fully qualified fields around it.
     */
    final int LIPID_QUANTITATION_PROFILE_SELECTION_TABLE = 53;

    //FA info checking table
    public static final int FATTYACYL_CATEGORY_COLUMN_INDEX = 0;
    /**
     * The FA info checking table has 30 columns, 0 to 29. The minus-H2O adduct columns come after
     * the class and serial-number columns rather than beside their plain adduct counterparts.
     */
    public static final int FATTYACYL_NAME_COLUMN_INDEX = 1;
    public static final int MODIFICATION_COLUMN_INDEX = 2;
    public static final int FA_MASS_POSITIVE_COLUMN_INDEX = 3;
    public static final int FA_MASS_MINUS_H2O_COLUMN_INDEX = 4;
    public static final int FA_MASS_MINUS_H_COLUMN_INDEX = 5;
    public static final int FA_MASS_PLUS_H_COLUMN_INDEX = 6;
    public static final int FA_MASS_MINUS_H2O_PLUS_H_COLUMN_INDEX = 7;
    public static final int FA_MASS_MINUS_NH3_COLUMN_INDEX = 8;
    public static final int FA_MASS_MINUS_NH_COLUMN_INDEX = 9;
    public static final int FA_MASS_MINUS_H2O_PLUS_C2H4O_COLUMN_INDEX = 10;
    public static final int FA_MASS_PLUS_HYDROGEN_ADDUCT_MINUS_H_COLUMN_INDEX = 11;
    public static final int FA_MASS_PLUS_AMMONIUM_ADDUCT_MINUS_H_COLUMN_INDEX = 12;
    public static final int FA_MASS_PLUS_SODIUM_ADDUCT_MINUS_H_COLUMN_INDEX = 13;
    public static final int FA_MASS_PLUS_PIPERIDINE_ADDUCT_MINUS_H_COLUMN_INDEX = 14;
    public static final int FA_MASS_PLUS_LITHIUM_ADDUCT_MINUS_H_COLUMN_INDEX = 15;
    public static final int FA_MASS_PLUS_POTTASIUM_ADDUCT_MINUS_H_COLUMN_INDEX = 16;
    public static final int FA_MASS_NEGATIVE_COLUMN_INDEX = 17;
    public static final int FA_MASS_PLUS_CH3_PLUS_CL = 18;
    public static final int FA_MASS_PLUS_CH3_PLUS_CL_MINUS_H20_COLUMN_INDEX = 19;
    public static final int X_VALUE_COLUMN_INDEX = 20;
    public static final int FORMULA_COLUMN_INDEX = 21;
    public static final int MAIN_CLASS_COLUMN_INDEX = 22;
    public static final int S_NO_COLUMN_INDEX = 23;
    public static final int SUB_CLASS_COLUMN_INDEX = 24;
    public static final int FA_MASS_MINUS_H2O_PLUS_AMMONIUM_ADDUCT_MINUS_H_COLUMN_INDEX = 25;
    public static final int FA_MASS_MINUS_H2O_PLUS_SODIUM_ADDUCT_MINUS_H_COLUMN_INDEX = 26;
    public static final int FA_MASS_MINUS_H2O_PLUS_PIPERIDINE_ADDUCT_MINUS_H_COLUMN_INDEX = 27;
    public static final int FA_MASS_MINUS_H2O_PLUS_LITHIUM_ADDUCT_MINUS_H_COLUMN_INDEX = 28;
    public static final int FA_MASS_MINUS_H2O_PLUS_POTTASIUM_ADDUCT_MINUS_H_COLUMN_INDEX = 29;





    // Headgroup information table
    public static final int HG_INFO_CATAGORY_COLUMN_INDEX = 0;
    public static final int HG_INFO_CLASS_NAME_COLUMN_INDEX = 1;
    /**
     * No headgroup constant uses columns 2 or 3. The mass sits at 9, positive adducts take 10 to
     * 15 and negative adducts take 16 to 21.
     */
    public static final int HG_INFO_NAME_COLUMN_INDEX = 4;
    public static final int HG_INFO_POLARITY_COLUMN_INDEX = 5;
    public static final int HG_INFO_FRAGMENT_TYPE_COLUMN_INDEX = 6;
    public static final int HG_INFO_FORMULA_COLUMN_INDEX = 7;
    public static final int HG_INFO_SCAN_TYPE_COLUMN_INDEX = 8;
    public static final int HG_INFO_MASS_COLUMN_INDEX = 9;

    //Lipid Quantitation tool when fragment search performed
    public static final int LIPID_QUANTITATION_SEARCHED_FRAGMENT_TABLE_SNO_COLUMN_INDEX = 0;
    public static final int LIPID_QUANTITATION_SEARCHED_FRAGMENT_TABLE_TARGET_MASS_COLUMN_INDEX = 1;
    public static final int LIPID_QUANTITATION_SEARCHED_FRAGMENT_TABLE_THEOROTICAL_MASS_COLUMN_INDEX = 2;
    public static final int LIPID_QUANTITATION_SEARCHED_FRAGMENT_TABLE_DELTA_MASS_COLUMN_INDEX = 3;
    public static final int LIPID_QUANTITATION_SEARCHED_FRAGMENT_TABLE_MOLECULAR_FORMULA_COLUMN_INDEX = 4;
    public static final int LIPID_QUANTITATION_SEARCHED_FRAGMENT_TABLE_ADDUCT_COLUMN_INDEX = 5;
    public static final int LIPID_QUANTITATION_SEARCHED_FRAGMENT_TABLE_FRAGMENT_NAME_COLUMN_INDEX = 6;
    public static final int LIPID_QUANTITATION_SEARCHED_FRAGMENT_TABLE_FRAGMENT_TYPE_COLUMN_INDEX = 7;
    public static final int LIPID_QUANTITATION_SEARCHED_FRAGMENT_TABLE_SUBCLASS_COLUMN_INDEX = 8;
    public static final int LIPID_QUANTITATION_SEARCHED_FRAGMENT_TABLE_LIPID_CLASS_COLUMN_INDEX = 9;
    public static final int LIPID_QUANTITATION_SEARCHED_FRAGMENT_TABLE_CATEGORY_COLUMN_INDEX = 10;
    public static final int LIPID_QUANTITATION_SEARCHED_FRAGMENT_TABLE_SELECT_COLUMN_INDEX = 11;

    /**
     * These strings repeat the FA info column constant names without the _COLUMN_INDEX suffix, and
     * the same mass name can appear in more than one group. Matching is by exact text, so a
     * spelling change has to be made everywhere the name is used.
     */
    public static final String FA_GP_POSITIVE_MASS_COL1 = "FA_MASS_POSITIVE";
    public static final String FA_GP_POSITIVE_MASS_COL2 = "FA_MASS_MINUS_H2O";

    public static final String FA_GP_NEGATIVE_MASS_COL1 = "FA_MASS_NEGATIVE";
    public static final String FA_GP_NEGATIVE_MASS_COL2 = "FA_MASS_PLUS_CH3_PLUS_CL";
    public static final String FA_GP_NEGATIVE_MASS_COL3 = "FA_MASS_PLUS_CH3_PLUS_CL_MINUS_H2O";
    public static final String FA_GP_NEGATIVE_MASS_COL4 = "FA_MASS_MINUS_H";

    public static final String FA_SP_POSITIVE_MASS_COL1 = "FA_MASS_PLUS_H";
    public static final String FA_SP_POSITIVE_MASS_COL2 = "FA_MASS_MINUS_H2O_PLUS_H";

    public static final String FA_SP_NEGATIVE_MASS_COL1 = "FA_MASS_MINUS_H";
    public static final String FA_SP_NEGATIVE_MASS_COL2 = "FA_MASS_MINUS_H2O";
    public static final String FA_SP_NEGATIVE_MASS_COL3 = "FA_MASS_MINUS_NH3";
    public static final String FA_SP_NEGATIVE_MASS_COL4 = "FA_MASS_MINUS_NH";
    public static final String FA_SP_NEGATIVE_MASS_COL5 = "FA_MASS_MINUS_H2O_PLUS_C2H4O";

    public static final String FA_GL_POSITIVE_MASS_COL1 = "FA_MASS_POSITIVE";
    public static final String FA_GL_POSITIVE_MASS_COL2 = "FA_MASS_MINUS_H2O";
    public static final String FA_GL_POSITIVE_MASS_COL3 = "FA_MASS_PLUS_H";
    public static final String FA_GL_POSITIVE_MASS_COL4 = "FA_MASS_MINUS_H2O_PLUS_H";
    public static final String FA_GL_POSITIVE_MASS_COL5 = "FA_MASS_PLUS_HYDROGEN_ADDUCT_MINUS_H";
    public static final String FA_GL_POSITIVE_MASS_COL6 = "FA_MASS_PLUS_AMMONIUM_ADDUCT_MINUS_H";
    public static final String FA_GL_POSITIVE_MASS_COL7 = "FA_MASS_PLUS_SODIUM_ADDUCT_MINUS_H";
    public static final String FA_GL_POSITIVE_MASS_COL8 = "FA_MASS_PLUS_PIPERIDINE_ADDUCT_MINUS_H";
    public static final String FA_GL_POSITIVE_MASS_COL9 = "FA_MASS_PLUS_LITHIUM_ADDUCT_MINUS_H";
    public static final String FA_GL_POSITIVE_MASS_COL10 = "FA_MASS_PLUS_POTTASIUM_ADDUCT_MINUS_H";
    public static final String FA_GL_POSITIVE_MASS_COL11 = "FA_MASS_MINUS_H2O_PLUS_AMMONIUM_ADDUCT_MINUS_H";
    public static final String FA_GL_POSITIVE_MASS_COL12 = "FA_MASS_MINUS_H2O_PLUS_SODIUM_ADDUCT_MINUS_H";
    public static final String FA_GL_POSITIVE_MASS_COL13 = "FA_MASS_MINUS_H2O_PLUS_PIPERIDINE_ADDUCT_MINUS_H";
    public static final String FA_GL_POSITIVE_MASS_COL14 = "FA_MASS_MINUS_H2O_PLUS_LITHIUM_ADDUCT_MINUS_H";
    public static final String FA_GL_POSITIVE_MASS_COL15 = "FA_MASS_MINUS_H2O_PLUS_POTTASIUM_ADDUCT_MINUS_H";


    /**
     * These fifteen consecutive indexes, 4 through 18, begin at FA_MASS_COLUMN_START_INDEX and
     * line up one-to-one with FA_GL_POSITIVE_MASS_COL1 through COL15. Keep the run unbroken, since
     * the end indexes below depend on it.
     */
    public static final int FA_GP_MASSES_COL1 = 4;
    public static final int FA_GP_MASSES_COL2 = 5;
    public static final int FA_GP_MASSES_COL3 = 6;
    public static final int FA_GP_MASSES_COL4 = 7;
    public static final int FA_GP_MASSES_COL5 = 8;
    public static final int FA_GP_MASSES_COL6 = 9;
    public static final int FA_GP_MASSES_COL7 = 10;
    public static final int FA_GP_MASSES_COL8 = 11;
    public static final int FA_GP_MASSES_COL9 = 12;
    public static final int FA_GP_MASSES_COL10 = 13;
    public static final int FA_GP_MASSES_COL11 = 14;
    public static final int FA_GP_MASSES_COL12 = 15;
    public static final int FA_GP_MASSES_COL13 = 16;
    public static final int FA_GP_MASSES_COL14 = 17;
    public static final int FA_GP_MASSES_COL15 = 18;

    /**
     * Each end index equals the start index 4 plus the number of mass names in its group minus
     * one. For example, SP negative has five names, so 4 + 5 - 1 = 8, and GL positive has fifteen,
     * so 4 + 15 - 1 = 18. Adding or removing a name in a group means changing its end index too.
     */
    public static final int FA_SP_NEGATIVE_MASS_COLUMN_END_INDEX = 8;
    public static final int FA_SP_POSITIVE_MASS_COLUMN_END_INDEX = 5;
    public static final int FA_GL_POSITIVE_MASS_COLUMN_END_INDEX = 18;

    /**
     * GP negative has four names, so 4 + 4 - 1 = 7. GP positive has two, so 4 + 2 - 1 = 5, the
     * same end as SP positive.
     */
    public static final int FA_GP_NEGATIVE_MASS_COLUMN_END_INDEX = 7;
    public static final int FA_GP_POSITIVE_MASS_COLUMN_END_INDEX = 5;
    /**
     * Shared by every group as its first mass column. It is counted in a different layout from the
     * FA info checking table, where the value 4 is the minus-H2O column.
     */
    public static final int FA_MASS_COLUMN_START_INDEX = 4;

    public static final int HG_INFO_POSITIVE_HYDROGEN_ADDUCT_COLUMN_INDEX = 10;
    public static final int HG_INFO_POSITIVE_LITHIUM_ADDUCT_COLUMN_INDEX = 11;
    public static final int HG_INFO_POSITIVE_POTTASIUM_ADDUCT_COLUMN_INDEX = 12;
    public static final int HG_INFO_POSITIVE_AMMONIUM_ADDUCT_COLUMN_INDEX = 13;
    public static final int HG_INFO_POSITIVE_PIPERIDINE_ADDUCT_COLUMN_INDEX = 14;
    public static final int HG_INFO_POSITIVE_SODIUM_ADDUCT_COLUMN_INDEX = 15;

    public static final int HG_INFO_NEGATIVE_HYDROGEN_ADDUCT_COLUMN_INDEX = 16;
    public static final int HG_INFO_NEGATIVE_CL_ADDUCT_COLUMN_INDEX = 17;
    public static final int HG_INFO_NEGATIVE_CH3_ADDUCT_COLUMN_INDEX = 18;
    public static final int HG_INFO_NEGATIVE_OAcO_ADDUCT_COLUMN_INDEX = 19;
    public static final int HG_INFO_NEGATIVE_AcO_ADDUCT_COLUMN_INDEX = 20;
    public static final int HG_INFO_NEGATIVE_HCOOH_ADDUCT_COLUMN_INDEX = 21;

    // Status values for detailed info
    public static final int DETAILED_INFO_FOUND_STATUS = 1;
    public static final int DETAILED_INFO_NOT_FOUND_STATUS = 2;
    public static final int DETAILED_INFO_WHEN_FULL_SCAN_SELECTED_STATUS = 3;

    /**
     * Table identifiers 53 to 56 are spread through this interface. A new table identifier has to
     * avoid all of them.
     */
    public static final int LIPID_QUANTITATION_DETAILED_INFO_TABLE = 54;

    //Callers of the peak correction dialog
    public static final int PEAK_CORRECTION_DLG_USED_BY_LIPID_QUANTITATION_MANAGER = 1;//Peak Correction Dialog used by the lipid quantitation manager
    public static final int PEAK_CORRECTION_DLG_USED_BY_LIPID_QUANTITATION_SELECT_MS_PROFILE_DLG = 2;//Peak Correction Dialog used by the select MS profile dialog of lipid quantitation

    //Peak correction combo-Box selection index
    public static final int LIPID_QUANTITATION_PEAK_CORRECTION_AFTER_HTP_SEARCH = 1;
    public static final int LIPID_QUANTITATION_PEAK_CORRECTION_PROCESSED_DATA_NODE = 2;

    /**
     * In the scan alignment table the select column is first and the two hidden profile-number
     * columns are last, at 3 and 4.
     */
    public static final int LIPID_QUANTITATION_SCAN_ALIGNMENT_TABLE_SELECT_COLUMN_INDEX = 0;
    public static final int LIPID_QUANTITATION_SCAN_ALIGNMENT_TABLE_SAMPLE_NAME_COLUMN_INDEX = 1;
    public static final int LIPID_QUANTITATION_SCAN_ALIGNMENT_TABLE_PROFILE_NAME_COLUMN_INDEX = 2;
    public static final int LIPID_QUANTITATION_SCAN_ALIGNMENT_TABLE_PROFILE_NO_HIDDEN_COLUMN_INDEX = 3;
    public static final int LIPID_QUANTITATION_SCAN_ALIGNMENT_TABLE_SAMPLE_PROFILE_NO_HIDDEN_COLUMN_INDEX = 4;

    /**
     * The sample alignment table is a shorter layout. It has no profile-name column, so its hidden
     * sample profile number is at 2.
     */
    public static final int LIPID_QUANTITATION_SAMPLE_ALIGNMENT_TABLE_SELECT_COLUMN_INDEX = 0;
    public static final int LIPID_QUANTITATION_SAMPLE_ALIGNMENT_TABLE_SAMPLE_NAME_COLUMN_INDEX = 1;
    public static final int LIPID_QUANTITATION_SAMPLE_ALIGNMENT_TABLE_SAMPLE_PROFILE_NO_HIDDEN_COLUMN_INDEX = 2;
    /**
     * Search and scan alignment are told apart by these two values, 1 and 2. Any new state needs a
     * value not already taken here.
     */
    public static final int LIPID_QUANTITATION_SEARCH_PERFORMED = 1;
    public static final int LIPID_QUANTITATION_SCAN_ALIGNEMENT_PERFORMED = 2;

    /**
     * The negative value keeps this result code apart from the positive status and search-state
     * values in this interface.
     */
    public static final int LIPID_QUANTITATION_HTP_SEARCH_NO_RESULT_FOUND = -3;
    //Constants required for Lipid Quantitation Results Table

    public static final int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE = 55;
    /**
     * Columns 0 to 11 are hidden and 12 to 22 are shown. The aligned group number has index 2 and
     * the lipid number has index 3, the reverse of the order in which they are declared.
     */
    public static final int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_SERIAL_NO_HIDDEN_COLUMN_INDEX = 0;
    public static final int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_PROFILE_NO_HIDDEN_COLUMN_INDEX = 1;
    public static final int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_LIPID_NO_HIDDEN_COLUMN_INDEX = 3;
    public static final int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_ALIGNED_GROUP_NO_HIDDEN_COLUMN_INDEX =2;
    public static final int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_COMPOSITION_HIDDEN_COLUMN_INDEX = 4;
    public static final int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_CATEGORY_HIDDEN_COLUMN_INDEX = 5;
    public static final int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_OBSERVED_MZ_HIDDEN_COLUMN_INDEX = 6;
    public static final int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_IS_SELECTED_HIDDEN_COLUMN_INDEX = 7;
    public static final int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_INTERNAL_STANDARD_SNO_HIDDEN_COLUMN_INDEX = 8;
    public static final int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_TOTAL_OR_AVERAGE_UNCORRECTED_INTENSITY_HIDDEN_COLUMN_INDEX = 9;
    public static final int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_TOTAL_OR_AVERAGE_CORRECTED_INTENSITY_HIDDEN_COLUMN_INDEX = 10;
    public static final int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_TOTAL_OR_AVERAGE_TOTAL_ABUNDANCE_HIDDEN_COLUMN_INDEX = 11;
    public static final int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_CHECKBOX_COLUMN_INDEX = 12;
    public static final int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_ABBR_COLUMN_INDEX = 13;
    public static final int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_CARBON_DOUBLE_BOND_COLUMN_INDEX = 14;
    public static final int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_NAME_COLUMN_INDEX = 15;
    public static final int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_SHORT_NAME_COLUMN_INDEX = 16;
    public static final int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_CHEMICAL_FORMULA_COLUMN_INDEX = 17;
    public static final int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_LIPID_CLASS_COLUMN_INDEX = 18;
    public static final int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_UNCORRECTED_INTENSITY_COLUMN_INDEX = 19;
    public static final int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_LIPID_CORRECTED_INTENSITY_COLUMN_INDEX = 20;
    public static final int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_TOTAL_ABUNDANCE_COLUMN_INDEX = 21;
    public static final int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_RELATIVE_QUANTITY_COLUMN_INDEX = 22;

    /**
     * Shares the value 0 with the hidden serial-number column above, so the two can only be used
     * against different tables.
     */
    public static final int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_DATA_CHECKBOX_COLUMN_INDEX = 0;

    /**
     * Only these three quantitation table columns have constants. The gaps between 6, 10 and 11
     * belong to columns with no constant here.
     */
    public static final int LIPID_QUANTITATION_SAMPLE_QUANTITATION_TABLE_UNCORRECTED_INTENSITY_INDEX = 6;
    public static final int LIPID_QUANTITATION_SAMPLE_QUANTITATION_TABLE_NORMALIZED_INTENSITY_INDEX = 10;
    public static final int LIPID_QUANTITATION_SAMPLE_QUANTITATION_TABLE_RELATIVE_QUANTITY_INDEX = 11;

    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE = 56;
    /**
     * The checkbox sits at 7 while the show-all columns take 0 to 3.
     */
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_CHECKBOX_COLUMN_INDEX = 7;

    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_ABBR_COLUMN_INDEX = 0;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_CARBON_DOUBLE_BOND_COLUMN_INDEX = 1;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_NAME_COLUMN_INDEX = 2;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_SHORT_NAME_COLUMN_INDEX = 3;

}
