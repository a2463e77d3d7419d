package com.braderen.product.data;

import java.text.DecimalFormat;

/**
 * Primitive and String fields here are compile-time constants that callers inline, so changing a
 * value means recompiling every class that reads it. Interface fields are public, static and final
 * whether or not the modifiers are written.
 */
public interface IAppParameters {

	public static final String		DISPLAY_PAGE		= "Display Result Page";
	public static final String		DISPLAY_ANNOTATION	= "Display MS/MS Annotation";
	public static final String		LOADING_CHART		= "Loading Mass Spectrum";
	public static final String		LOADING_MZXML_MZDATA	= "Loading mzXML/mzData";
	public static final String		RETRIEVING_SCANNED_VALUE	= "Retrieving Checked Scan Value";
	public static final String		RETRIEVING_SELECTED_SCANNO_INFORMATION	= "Retrieving Selected Scan No";
	public static final String		LOADING_WIFF	= "Loading Wiff File";
	public static final String		LOADING_PROFILE	= "Loading Profile";
	public static final String		LOADING_SAMPLE	= "Load Selected Sample";
	public static final String		DELETING_PROFILE	= "Deleting Profile";
	public static final String		DELETING_PROFILES	= "Deleting Profiles";
	public static final String		DELETING_DATABASE_SEARCH	= "Deleting Database Search";
	public static final String		DELETING_PROCESSED_DATA_SEARCH_RESULTS	= "Deleting Processed Data Results";
	public static final String		DELETING_PEAKLIST	= "Deleting Peaklist";
	public static final int			PARAMTYPE						= 1;
	public static final int			MSDATASERACH_PARAMTYPE			= 4;
	public static final int			DBSEARCH_PARAMTYPE	        	= 5;
	public static final int			PROCESSED_DATA_MS_PARAMTYPE		= 6;
	public static final int			LIPID_QUANTITATION_LIPIDSEARCH_MS_PARAMTYPE = 7;
	public static final int			MSMSDATASERACH_PARAMTYPE	        = 8;
	public static final int			PROCESSED_DATA_PROFILE		        = 11;
	public static final int			HTP_MSDATASERACH_PARAMTYPE	        = 12;
	public static final int			HTP_MSMSDATASERACH_PARAMTYPE	= 13;
	public static final int			PROCESSED_DATA_MS_AND_MSMS_PARAMTYPE	= 14;
	public static final int			LIPID_QUANTITATION_LIPIDSEARCH_MS_AND_MSMS_PARAMTYPE	= 15;
	public static final int			LCMS_DATA_ANALYSIS_SEARCH_PARAMTYPE     = 16;
	/**
	 * Declared out of order: 10 falls between MSMSDATASERACH_PARAMTYPE (8) and
	 * PROCESSED_DATA_PROFILE (11).
	 */
	public static final int		    LIPID_QUANTITATION                  = 10;

	/**
	 * File type codes 12 to 16 reuse the values of parameter types 12 to 16 above, so an int alone
	 * does not tell which set it came from.
	 */
	public static final int			ABSCIEX_FILE		= 12;
	public static final int			THERMO_RAW		= 13;
	public static final int			AVERAGE_PROFILE		= 14;
	public static final int			AGILENT_CEF		= 15;
	public static final int			WATERS_PKL		= 16;
	public static final int			LCMS_PEAK_LIST		= 17;
	public static final int			LCD_FILE		= 18;
	public static final int			LIPID_QUANTITATION_EXPERIMENT_NODE	= 19;
	public static final int			LIPID_QUANTITATION_SAMPLE_NODE	= 20;
	public static final int			WATERS_RAW_FILE	= 21;
	public static final int			WATERS_SONAR_RAW_FILE	= 22;  
	public static final int			WATERS_HDMSE_RAW_FILE	= 23;  
	public static final int			AVERAGE_WATERS_SONAR_RAW_FILE	= 24;  
	public static final int			AVERAGE_WATERS_HDMSE_RAW_FILE	= 25;  
	
	/* charge state detection column for Waters SONAR run*/
	public static final int WATERS_SONAR_CHARGE_STATE_COLUMN 					= 4;
	
	/**
	 * Both lock mass defaults lie inside the 0 to 100000 range.
	 */
	public static final double		LOCK_MASS_MAXIMUM_VALUE = 100000.00;
	public static final double		LOCK_MASS_MINIMUM_VALUE = 0.00;
	public static final double		LOCK_MASS_FOR_POSITIVE_DATA_DEFAULT_VALUE	= 556.2771;
	public static final double		LOCK_MASS_FOR_NEGATIVE_DATA_DEFAULT_VALUE	= 554.2615;
	
	/* lock mass tolerance minimum, maximum and default value*/
	public static final double		LOCK_MASS_TOLERANCE_MINIMUM_VALUE	= 0.00;
	/**
	 * The 0.25 default lies inside the 0 to 2.00 range.
	 */
	public static final double		LOCK_MASS_TOLERANCE_MAXIMUM_VALUE	= 2.00;
	public static final double		LOCK_MASS_TOLERANCE_DEFAULT_VALUE  	= (double)0.25;
	
	/* SONAR peak view panel table column details*/
	public static final int		SONAR_PEAK_VIEW_OVERLAY_FILENAME_COLUMN			= 0;
	public static final int		SONAR_PEAK_VIEW_OVERLAY_ION_TYPE_COLUMN			= 1;
	public static final int		SONAR_PEAK_VIEW_OVERLAY_OBSERVED_MZ_COLUMN			= 2;
	public static final int		SONAR_PEAK_VIEW_OVERLAY_OBSERVED_RT_COLUMN			= 3;
	public static final int		SONAR_PEAK_VIEW_OVERLAY_OBSERVED_DT_COLUMN			= 4;
	public static final int		SONAR_PEAK_VIEW_OVERLAY_DT_START_COLUMN			= 5;
	public static final int		SONAR_PEAK_VIEW_OVERLAY_DT_END_COLUMN			= 6;
	public static final int		SONAR_PEAK_VIEW_OVERLAY_INTENSITY_COLUMN			= 7;
	public static final int		SONAR_PEAK_VIEW_OVERLAY_AREA_COLUMN			= 8;
	public static final int		SONAR_PEAK_VIEW_OVERLAY_SIMILAR_SCORE_COLUMN			= 9;
	public static final int		SONAR_PEAK_VIEW_OVERLAY_ISOTOPE_LABEL_COLUMN			= 10;
	public static final int		SONAR_PEAK_VIEW_OVERLAY_ADDUCT_LABEL_COLUMN			= 11;
	/**
	 * Select is the last overlay column, at 12, after both label columns.
	 */
	public static final int		SONAR_PEAK_VIEW_OVERLAY_SELECT_COLUMN			= 12;
	/**
	 * The chromatogram table has no ion type or drift time start and end columns, so its indices
	 * differ from the overlay table. Observed m/z is 1 here and 2 there.
	 */
	public static final int		SONAR_PEAK_CHROMATOGRAM_FILENAME_COLUMN			= 0;
	public static final int		SONAR_PEAK_CHROMATOGRAM_OBSERVED_MZ_COLUMN			= 1;
	public static final int		SONAR_PEAK_CHROMATOGRAM_OBSERVED_RT_COLUMN			= 2;
	public static final int		SONAR_PEAK_CHROMATOGRAM_OBSERVED_DT_COLUMN			= 3;
	public static final int		SONAR_PEAK_CHROMATOGRAM_INTENSITY_COLUMN			= 4;
	public static final int		SONAR_PEAK_CHROMATOGRAM_AREA_COLUMN				= 5;
	public static final int		SONAR_PEAK_CHROMATOGRAM_ISOTOPE_LABEL_COLUMN			= 6;
	public static final int		SONAR_PEAK_CHROMATOGRAM_ADDUCT_LABEL_COLUMN			= 7;
	public static final int		SONAR_PEAK_VIEW_CHROMATOGRAM_SELECT_COLUMN			= 8;
	
	public static final double	LCMS_DATA_ANALYSIS_SIMILARITY_SCORE_DEFAULT_VALUE  	= (double)0.0D;
	
	/* Quadrupole m/z window minimum,maximum and default value*/
	public static final int		QUADRUPOLE_MZ_WINDOW_DEFAULT_FROM_VALUE  	= 2;
	/**
	 * The default window of 2 to 20 lies inside the 0 to 1400 bounds below.
	 */
	public static final int		QUADRUPOLE_MZ_WINDOW_DEFAULT_TO_VALUE  		= 20;
	
	public static final int		QUADRUPOLE_MZ_WINDOW_MINIMUM_VALUE  	= 0;
	public static final int		QUADRUPOLE_MZ_WINDOW_MAXIMUM_VALUE  	= 1400;
	
	/* Quadrupole m/z tolerance minimum, maximum and default value*/
	public static final int		QUADRUPOLE_MZ_TOLERANCE_DEFAULT_VALUE  		= 1;
	/**
	 * The default tolerance of 1 lies inside these 0 to 200 bounds.
	 */
	public static final int		QUADRUPOLE_MZ_TOLERANCE_MINIMUM_VALUE  		= 0;
	public static final int		QUADRUPOLE_MZ_TOLERANCE_MAXIMUM_VALUE  		= 200;
	
	/**
	 * Waters file kinds use -1 for anything that is not a Waters raw file and 0 to 3 for the
	 * Waters kinds. They are a separate set from the file type codes 21 to 25.
	 */
	public static final int 	OTHER_THAN_WATERS_RAW_FILES						= -1;
	public static final int 	WATERS_QQQ_FILES								= 0;
	public static final int 	WATERS_OTHER_FILES								= 1;
	public static final int 	WATERS_SONAR_FILES								= 2;
	public static final int 	WATERS_HDMSE_FILES								= 3;
	
	public static final int 	DEFAULT_SCAN_PROFILE_TYPE						= 0;
	
	/* Drift time search panel default value*/
	public static final double	LCMS_DATA_ANALYSIS_DRIFT_TIME_DEFAULT_VALUE  	= (double)-1.0D;
	
	/* table index values for peaklist chromatogram overlay views*/
	public static final int    PEAKLIST_CHROMATOGRAM_VIEW_OVERLAY_QUADRUPOLE_POSITION_BIN_TABLE_INDEX		        = 60;
	public static final int    PEAKLIST_CHROMATOGRAM_PRECURSOR_AND_PRODUCT_ION_OVERLAY_TABLE_INDEX		       	    = 61;

	/**
	 * DecimalFormat is not synchronized, so these shared instances must not be used from two
	 * threads at once. Rounding defaults to half-even: 1.234567 gives "1.23457", and 3 gives "3.0"
	 * because one decimal is always printed.
	 */
	public static final DecimalFormat	DT_DECIMAL_FORMAT = new DecimalFormat("0.0####");
	/**
	 * Up to four decimals, none forced: 3 gives "3", 0.123456 gives "0.1235".
	 */
	public static final DecimalFormat	FOUR_DIGIT_DECIMAL_FORMAT = new DecimalFormat("0.####");
	
	/**
	 * No decimals, rounding half to even: 12.5 gives "12", 13.5 gives "14".
	 */
	public static final DecimalFormat	REMOVE_DECIMAL_DIGIT_DECIMAL_FORMAT = new DecimalFormat("0");

	/**
	 * Up to three decimals: 556.27714 gives "556.277", 2.5 gives "2.5".
	 */
	public static final DecimalFormat	MZ_DT_DECIMAL_FORMAT = new DecimalFormat("0.###");

	public static final int				MAX_RENAME_LEN				= 300;

	/**
	 * These equal MZDATA_MZXML (2) and TXT_XLS (0) below.
	 */
	public static final int				PROJECT_TYPE_MZXML_MZDATA = 2;
	public static final int				PROJECT_TYPE_TEXT_XLS = 0;

	/**
	 * Same value as DEFAULT_INTENSITY_MIN_VALUE, held as a string.
	 */
	public static final String			DEFAULT_INTENSITY_RANGE = "0";
	public static final int				DEFAULT_INTENSITY_MIN_VALUE = 0;
	public static final int				DEFAULT_INTENSITY_MAX_VALUE = 100;


	/**
	 * Both failure and an existing profile are reported with negative codes; only WIFF_OK is
	 * positive.
	 */
	public static final int				WIFF_PROFILE_EXISTS			= -2;
	public static final int				WIFF_ERROR					= -1;
	public static final int				WIFF_OK						= 1;

	public static final int				LOAD_SINGLE_DATA_FILE		= 1;
	public static final int				LOAD_MULTIPLE_DATA_FILES	= 2;

	public static final int				WIN_OS				= 1;
	public static final int				MAC_OS				= 2;
	public static final int				LINUX_OS			= 3;

	public static final int				DEFAULT_MODE				= 2;
	public static final int				WIFF_LOAD_DLG_COL_COUNT		= 8;

	public static final int				HISTORY_ITEMS				= 4;

	public static final int 			PAGELIMIT 					=500;

	public static final int 			TXT_XLS  					=0;
	public static final int 			SEQUENC  					=1;
	public static final int 			MZDATA_MZXML  				=2;
	/**
	 * XLS and PKL share 4, and SEQUENC and DATABASE_SEARCH share 1. A comparison against one also
	 * matches the other, and both cannot be case labels in the same switch.
	 */
	public static final int 			XLS  						=4;
	public static final int 			PKL  						=4;
	public static final int 			DATABASE_SEARCH  			=1;


	public static final String 			CLOSE  			="Close";
	public static final String 			STOP  			="Stop";
	public static final String 			COMPLETED  		="Completed";
	public static final String 			CREATING_PROJECT="Creating Project";

	public static final int 			INTEGER_TYPE    =1;
	public static final int 			FLOAT_TYPE    =2;


	public static final int 			SERIAL_NO_COLUMN    =0;
	public static final int 			MSPROFILE_MBYZ_COLUMN    =1;
	public static final int 			CHARGESTATE_COLUMN    =3;
	public static final int 			NOOFHITS_COLUMN    =4;
	/**
	 * With retention and drift columns present, charge state and hit count move two places right:
	 * 3 becomes 5 and 4 becomes 6.
	 */
	public static final int 			CHARGESTATE_RETENTIONDRIFT_COLUMN    =5;
	public static final int 			NOOFHITS_RETENTIONDRIFT_COLUMN    =6;

	public static final int 			MSPROFILE_RETENTION_TIME_COLUMN    =2;

	public static final int 			MSPROFILE_INTENSITY_COLUMN    =2;
	/**
	 * Intensity shifts the same way, from 2 to 4, because retention time takes column 2 in that
	 * layout.
	 */
	public static final int 			MSPROFILE_INTENSITY_RETENTIONDRIFT_COLUMN    =4;

	public static final int 			LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_SERIAL_NO_COLUMN    =0;
	public static final int 			LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_MBYZ_COLUMN    =1;
	public static final int 			LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_RETENTION_TIME_COLUMN    =2;
	public static final int 			LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_FILE_NAME_COLUMN    =3;
	public static final int 			LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_ION_MODE_COLUMN    =4;
	public static final int 			LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_INTENSITY_COLUMN    =5;
	public static final int 			LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_CHARGESTATE_COLUMN    =6;
	public static final int 			LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_NOOFHITS_COLUMN    =7;
	public static final int 			LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_MATCHED_MSMSDATA_FILE_COLUMN    =8;
	public static final int 			LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_ISOTOPE_LABEL_COLUMN    =9;

	/**
	 * Drift time takes column 3 in the peaklist panel and pushes the following columns one place
	 * right: file name 3 becomes 4, isotope label 9 becomes 10.
	 */
	public static final int 			LCMS_DATA_ANALYSIS_PEAKLIST_MSPROFILE_PANEL_DRIFT_TIME_COLUMN    =3;
	public static final int 			LCMS_DATA_ANALYSIS_PEAKLIST_MSPROFILE_PANEL_FILE_NAME_COLUMN    =4;
	public static final int 			LCMS_DATA_ANALYSIS_PEAKLIST_MSPROFILE_PANEL_ION_MODE_COLUMN    =5;
	public static final int 			LCMS_DATA_ANALYSIS_PEAKLIST_MSPROFILE_PANEL_INTENSITY_COLUMN    =6;
	public static final int 			LCMS_DATA_ANALYSIS_PEAKLIST_MSPROFILE_PANEL_CHARGESTATE_COLUMN    =7;
	public static final int 			LCMS_DATA_ANALYSIS_PEAKLIST_MSPROFILE_PANEL_NOOFHITS_COLUMN    =8;
	public static final int 			LCMS_DATA_ANALYSIS_PEAKLIST_MSPROFILE_PANEL_ISOTOPE_LABEL_COLUMN    =10;

	public static final int 			EXPERIMENTALMZ_COLUMN    =0;
	public static final int 			THEORETICALMZ_COLUMN    =1;
	public static final int 			DELTAMASS_COLUMN    =2;
	public static final int 			INTENSITY_COLUMN    =3;
	public static final int 			SUBCLASS_COLUMN    =4;
	public static final int				ABBREVIATION_COLUMN    =5;
	public static final int				IONTYPE_COLUMN    =6;

	/**
	 * MSE tables insert RT and DT at 4 and 5. Subclass, abbreviation, ion type and the two hidden
	 * columns therefore each sit two places later than in the plain table: subclass 4 becomes 6,
	 * lipid number 7 becomes 9.
	 */
	public static final int				MSE_RT_COLUMN    =4;
	public static final int				MSE_DT_COLUMN    =5;
	public static final int				MSE_SUBCLASS_COLUMN    =6;
	public static final int				MSE_ABBREVIATION_COLUMN    =7;
	public static final int				MSE_IONTYPE_COLUMN    =8;

	public static final int				LIPID_NO_HIDDEN_COL    =7;
	public static final int				HIGHLIGHT_COLOR_NO_HIDDEN_COL   =8;

	public static final int				MSE_LIPID_NO_HIDDEN_COL    =9;
	public static final int				MSE_HIGHLIGHT_COLOR_NO_HIDDEN_COL   =10;

	/**
	 * The select column takes index 0, so every other column is one more than its plain
	 * counterpart: experimental m/z 0 becomes 1, ion type 6 becomes 7.
	 */
	public static final int 			LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_SELECT_COLUMN    =0;
	public static final int 			LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_EXPERIMENTALMZ_COLUMN    =1;
	public static final int 			LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_THEORETICALMZ_COLUMN    =2;
	public static final int 			LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_DELTAMASS_COLUMN    =3;
	public static final int 			LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_INTENSITY_COLUMN    =4;
	public static final int 			LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_SUBCLASS_COLUMN    =5;
	public static final int				LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_ABBREVIATION_COLUMN    =6;
	public static final int				LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_IONTYPE_COLUMN    =7;
	public static final int				LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_LIPID_NO_HIDDEN_COL    =8;
	public static final int				LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_HIGHLIGHT_COLOR_NO_HIDDEN_COL   =9;
	
	public static final int				LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_INDEX_VALUE_HIDDEN_COL    =10;

	public static final int 			DATABASE_SRCH_MASS_COL    =0;
	public static final int 			DATABASE_SRCH_LIPID_INFO_COL    =1;
	public static final int 			DATABASE_SRCH_TOTAL_NO_OF_CARBONS_COL    =2;
	public static final int 			DATABASE_SRCH_TOTAL_NO_OF_DOUBLE_BONDS_COL    =3;
	public static final int				DATABASE_SRCH_COMPOSITION_COL    =4;
	public static final int				DATABASE_SRCH_ABBREVIATION_COMMON_NAME_COL    =5;
	public static final int				DATABASE_SRCH_CATEGORY_COL    =6;
	public static final int				DATABASE_SRCH_LIPID_NO_HIDDEN_COL    =7;

	/**
	 * Declared out of order. The columns run serial number 0, m/z 1, intensity 2, abbreviation 3,
	 * ion type 4, check box 5, then hidden lipid number 6.
	 */
	public static final int				MS_ANNOTATION_LIPID_NO_HIDDEN_COL    =6;
	public static final int				MS_ANNOTATION_CHECK_BOX_COL    =5;
	public static final int				MS_ANNOTATION_SL_NO_COL    =0;
	public static final int				MS_ANNOTATION_MZ_COL    =1;
	public static final int				MS_ANNOTATION_INTENSITY_COL    =2;
	public static final int				MS_ANNOTATION_ABBR_COL    =3;
	public static final int				MS_ANNOTATION_IONTYPE_COL    =4;

	public static final int				GENERATE_REPORT_LIPID_NO_HIDDEN_COL    =5;

	/**
	 * The visible columns run from select at 0 to parent name at 9, and the hidden columns 10 to
	 * 12 come after all of them.
	 */
	public static final int 		LIPID_QUANTITATION_PROFILE_SEL_SELECTED_FILE_COL    =8;
	public static final int 		LIPID_QUANTITATION_PROFILE_SEL_SAMPLE_NAME_COL    =1;
	public static final int 		LIPID_QUANTITATION_PROFILE_SEL_SCAN_TYPE_COL =2;
	public static final int 		LIPID_QUANTITATION_PROFILE_SEL_TARGET_MASS_COL =3;
	public static final int 		LIPID_QUANTITATION_PROFILE_SEL_POLARITY_COL =4;

	public static final int 		LIPID_QUANTITATION_PROFILE_SEL_PARENT_NAME_COL =9;

	public static final int 		LIPID_QUANTITATION_PROFILE_SEL_REPLICATE_COL =5;
	public static final int 		LIPID_QUANTITATION_PROFILE_SEL_TARGET_FRAGMENT_COL =6;
	public static final int 		LIPID_QUANTITATION_PROFILE_SEL_SEARCH_PARAMETERS_COL =7;

	public static final int 		LIPID_QUANTITATION_PROFILE_SEL_SELECT_COL    =0;

	public static final int 		LIPID_QUANTITATION_PROFILE_SEL_PROFILENO_HIDDEN_COL =10;
	public static final int 		LIPID_QUANTITATION_PROFILE_SEL_REPLICATE_GRP_NO_HIDDEN_COL =11;

	public static final int 		LIPID_QUANTITATION_PROFILE_SEL_PARENT_FILE_NAME_HIDDEN_COL =12;

	public static final int 		LIPID_QUANTITATION_SEARCH_RESULTS_EXPERIMENTALMZ_COL =0;
	public static final int 		LIPID_QUANTITATION_SEARCH_RESULTS_THEORETICALMZ_COL =1;
	public static final int 		LIPID_QUANTITATION_SEARCH_RESULTS_DELTAMASS_COL =2;
	public static final int 		LIPID_QUANTITATION_SEARCH_RESULTS_MOLECULAR_FORMULA_COL =6;
	public static final int 		LIPID_QUANTITATION_SEARCH_RESULTS_LIPID_CLASS_COL =7;
	public static final int 		LIPID_QUANTITATION_SEARCH_RESULTS_ABBR_COL =8;
	public static final int 		LIPID_QUANTITATION_SEARCH_RESULTS_CCOUNT_DBCOUNT_COL =9;
	public static final int 		LIPID_QUANTITATION_SEARCH_RESULTS_NAME_COL =10;
	public static final int 		LIPID_QUANTITATION_SEARCH_RESULTS_SHORT_NAME_COL =11;
	public static final int 		LIPID_QUANTITATION_SEARCH_RESULTS_LIPID_ID_HIDDEN_COL =12;
	public static final int 		LIPID_QUANTITATION_SEARCH_RESULTS_CHECK_BOX_COL =13;
	public static final int 		LIPID_QUANTITATION_SEARCH_RESULTS_SNO_HIDDEN_COL =14;
	public static final int 		LIPID_QUANTITATION_SEARCH_RESULTS_COMPOSITION_HIDDEN_COL =15;
	public static final int 		LIPID_QUANTITATION_SEARCH_RESULTS_CELL_COLOR_VALUE_HIDDEN_COL =16;

	public static final int 		LIPID_QUANTITATION_SEARCH_RESULTS_LIPIDNO_HIDDEN_COL =17;
	public static final int         LIPID_QUANTITATION_SEARCH_RESULTS_INTERNAL_STANDARD_SNO_HIDDEN_COL =18;

	/**
	 * Observed intensity, corrected intensity and total abundance fill columns 3 to 5, between
	 * delta mass (2) and molecular formula (6).
	 */
	public static final int         LIPID_QUANTITATION_SEARCH_RESULTS_OBSERVED_INTENSITY_COL    =3;

	public static final int         LIPID_QUANTITATION_SEARCH_RESULTS_CORRECTED_INTENSITY_COL    =4;

	public static final int         LIPID_QUANTITATION_SEARCH_RESULTS_TOTAL_ABUNDANCE_COL    =5;

	public static final int 		LIPID_QUANTITATION_SCAN_NAME_COL =0;
	public static final int 		LIPID_QUANTITATION_SAMPLE_NAME_COL =1;
	public static final int 		LIPID_QUANTITATION_ABBR_COL =2;
	public static final int 		LIPID_QUANTITATION_LIPID_CLASS_COL =3;
	public static final int 		LIPID_QUANTITATION_LIPID_NAME_WITHOUT_DB_COL =4;
	public static final int 		LIPID_QUANTITATION_LIPID_SHORT_NAME_COL =5;
	public static final int 		LIPID_QUANTITATION_LIPID_ID_COL =6;

	public static final int 		LIPID_QUANTITATION_IS_NAME_COL =8;

	public static final int 		LIPID_QUANTITATION_PEAK_CORRECTION_NORMALIZED_INTENSITY_COL =13;
	public static final int 		LIPID_QUANTITATION_PEAK_CORRECTION_RELATIVE_QUANTITY_COL =14;
	public static final int 		LIPID_QUANTITATION_PEAK_CORRECTION_RELATIVE_INTENSITY_COL =15;
	public static final int 		LIPID_QUANTITATION_PEAK_CORRECTION_RELATIVE_TOTAL_ABUNDANCE_COL =16;
	
	public static final int 		LIPID_QUANTITATION_NORMALIZED_INTENSITY_COL =11;

}
