/*
 * Holds the application's shared constants as fields of one interface. These are progress and
 * status captions, numeric codes for parameter, file, search and data types, default values with
 * their minimum and maximum for input fields, and fixed column, row, tab and list positions for
 * many tables and per-scan record lists. There are no methods. The only state is a few objects
 * built once when the interface is initialized: DecimalFormat and SimpleDateFormat instances, a
 * Random and some String arrays. Codes are plain ints and the same number recurs in unrelated
 * groups (12 is both a parameter type and a file type), so a value means something only within the
 * group it came from. Every interface field is implicitly public, static and final, and javac
 * copies those holding a primitive or String literal into each class that reads them, so a changed
 * value reaches a caller only once that caller is recompiled.
 */
package com.braderen.product.data;

import java.text.DecimalFormat;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Random;

/**
 * Declares no methods, so a class can implement it only to use the names unqualified, and doing so
 * adds no obligations; any code can also read a value as IAppParameters.NAME without an instance.
 */
public interface IAppParameters {

	/**
	 * Captions are fixed English strings, so code that matches a caption by equality needs this
	 * same constant rather than a retyped literal, since one changed character breaks the match.
	 */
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
	/**
	 * Parameter-type codes are not contiguous: 1, then 4 to 8, then 10 to 16, with
	 * LIPID_QUANTITATION (10) declared last. No constant here holds 2, 3 or 9, and 12 to 16
	 * coincide with the file-type codes ABSCIEX_FILE to WATERS_PKL just below.
	 */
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
	public static final int		    LIPID_QUANTITATION                  = 10;

	/**
	 * File and node type codes run from 12 to 25 without gaps. The AVERAGE_ codes 24 and 25 come
	 * straight after the non-averaged 22 and 23, and BRUKER_FILE, declared further down as 5, lies
	 * outside this run.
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
	 * Lock mass entries are bounded by 0.00 and 100000.00. Both polarity defaults, 556.2771 and
	 * 554.2615, lie well inside that range and differ by 2.0156.
	 */
	public static final double		LOCK_MASS_MAXIMUM_VALUE = 100000.00;
	public static final double		LOCK_MASS_MINIMUM_VALUE = 0.00;
	public static final double		LOCK_MASS_FOR_POSITIVE_DATA_DEFAULT_VALUE	= 556.2771;
	public static final double		LOCK_MASS_FOR_NEGATIVE_DATA_DEFAULT_VALUE	= 554.2615;
	
	/* lock mass tolerance minimum, maximum and default value*/
	public static final double		LOCK_MASS_TOLERANCE_MINIMUM_VALUE	= 0.00;
	/**
	 * Together with the minimum of 0.00 declared just above, the tolerance range is 0.00 to 2.00
	 * and the default 0.25 falls inside it. The (double) cast on 0.25 changes nothing, because the
	 * literal is already a double.
	 */
	public static final double		LOCK_MASS_TOLERANCE_MAXIMUM_VALUE	= 2.00;
	public static final double		LOCK_MASS_TOLERANCE_DEFAULT_VALUE  	= (double)0.25;
	
	/* SONAR peak view panel table column details*/
	public static final int		SONAR_PEAK_VIEW_OVERLAY_FILENAME_COLUMN			= 0;
	/**
	 * Overlay table columns run from 0 to 12 with no gaps, with the filename column at 0 above.
	 * The overlay layout has ion-type, drift-time start and end, and similarity-score columns that
	 * the SONAR_PEAK_CHROMATOGRAM_ layout below lacks, so shared columns sit at different indices
	 * there; observed m/z, for example, is 2 here and 1 there.
	 */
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
	public static final int		SONAR_PEAK_VIEW_OVERLAY_SELECT_COLUMN			= 12;
	/**
	 * Chromatogram table columns run from 0 to 8. Up to drift time each one is the overlay index
	 * minus 1 (observed RT is 3 there and 2 here). After that the missing columns widen the gap:
	 * intensity is 7 in the overlay and 4 here, and select is 12 there and 8 here.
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
	
	/**
	 * Both the (double) cast and the D suffix are redundant here, so the value is simply 0.0.
	 */
	public static final double	LCMS_DATA_ANALYSIS_SIMILARITY_SCORE_DEFAULT_VALUE  	= (double)0.0D;
	
	/* Quadrupole m/z window minimum,maximum and default value*/
	public static final int		QUADRUPOLE_MZ_WINDOW_DEFAULT_FROM_VALUE  	= 2;
	/**
	 * The default window of 2 to 20 lies inside the limits of 0 and 1400 below, and its from value
	 * is below its to value, so the default pair passes any from <= to check.
	 */
	public static final int		QUADRUPOLE_MZ_WINDOW_DEFAULT_TO_VALUE  		= 20;
	
	/**
	 * The limits are whole numbers and apply to both window ends; an entry such as 1500 exceeds
	 * the maximum of 1400.
	 */
	public static final int		QUADRUPOLE_MZ_WINDOW_MINIMUM_VALUE  	= 0;
	public static final int		QUADRUPOLE_MZ_WINDOW_MAXIMUM_VALUE  	= 1400;
	
	/* Quadrupole m/z tolerance minimum, maximum and default value*/
	public static final int		QUADRUPOLE_MZ_TOLERANCE_DEFAULT_VALUE  		= 1;
	/**
	 * With the default of 1 declared above, the tolerance range is 0 to 200 inclusive. All three
	 * values are ints, so these constants express no fractional tolerance.
	 */
	public static final int		QUADRUPOLE_MZ_TOLERANCE_MINIMUM_VALUE  		= 0;
	public static final int		QUADRUPOLE_MZ_TOLERANCE_MAXIMUM_VALUE  		= 200;
	
	/**
	 * Category codes for raw files: -1 stands for anything outside the family and 0 to 3 for its
	 * four subtypes. Because it is negative, the outside value can never equal a subtype code.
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
	/**
	 * These table identifiers, 60 and 61, are the highest table ids in this interface; the next
	 * highest is 59, LCMS_DATA_ANALYSIS_PEAKLIST_MS_PROFILE_TABLE.
	 */
	public static final int    PEAKLIST_CHROMATOGRAM_PRECURSOR_AND_PRODUCT_ION_OVERLAY_TABLE_INDEX		       	    = 61;

	/**
	 * This format always prints one fraction digit and prints up to four more only when they are
	 * non-zero. So 3 prints as 3.0, 1.25 as 1.25 and 1.234567 as 1.23457, because DecimalFormat
	 * rounds half-even by default.
	 */
	public static final DecimalFormat	DT_DECIMAL_FORMAT = new DecimalFormat("0.0####");
	/**
	 * Prints up to four fraction digits and forces none, so 3 prints as 3, 2.5 as 2.5 and 0.123456
	 * as 0.1235. A DecimalFormat built from a pattern takes its symbols from the default locale,
	 * so under some locales the decimal point prints as a comma.
	 */
	public static final DecimalFormat	FOUR_DIGIT_DECIMAL_FORMAT = new DecimalFormat("0.####");
	
	/**
	 * Rounds to a whole number and prints no fraction. Half-even rounding sends 2.5 to 2, 3.5 to 4
	 * and 7.6 to 8.
	 */
	public static final DecimalFormat	REMOVE_DECIMAL_DIGIT_DECIMAL_FORMAT = new DecimalFormat("0");

	/**
	 * Prints up to three fraction digits, so 1.23456 prints as 1.235 and 2.0 as 2. Each of these
	 * DecimalFormat fields is one mutable object shared by every reader, and DecimalFormat is not
	 * synchronized, so a setter call made by one caller changes the output for all of them.
	 */
	public static final DecimalFormat	MZ_DT_DECIMAL_FORMAT = new DecimalFormat("0.###");

	public static final int				MAX_RENAME_LEN				= 300;

	/**
	 * Project type codes 0 and 2 equal TXT_XLS and MZDATA_MZXML further down, so both groups give
	 * these two formats the same number.
	 */
	public static final int				PROJECT_TYPE_MZXML_MZDATA = 2;
	public static final int				PROJECT_TYPE_TEXT_XLS = 0;

	/**
	 * The text default is the string "0", while the numeric bounds span 0 to 100, the same span as
	 * THRESHOLD_INTENSITY_RELATIVE_MIN and THRESHOLD_INTENSITY_RELATIVE_MAX.
	 */
	public static final String			DEFAULT_INTENSITY_RANGE = "0";
	public static final int				DEFAULT_INTENSITY_MIN_VALUE = 0;
	public static final int				DEFAULT_INTENSITY_MAX_VALUE = 100;


	/**
	 * Of the three load outcomes, the two that are not success are negative and success is
	 * positive. A caller can therefore split outcomes by sign, and -2 and -1 still stay distinct
	 * from each other.
	 */
	public static final int				WIFF_PROFILE_EXISTS			= -2;
	public static final int				WIFF_ERROR					= -1;
	public static final int				WIFF_OK						= 1;

	public static final int				LOAD_SINGLE_DATA_FILE		= 1;
	public static final int				LOAD_MULTIPLE_DATA_FILES	= 2;

	/**
	 * Operating-system codes run from 1 to 3 and leave 0 unassigned, so an int field that still
	 * holds its default of 0 matches none of them.
	 */
	public static final int				WIN_OS				= 1;
	public static final int				MAC_OS				= 2;
	public static final int				LINUX_OS			= 3;

	/**
	 * A table model built with a column count of 8 has column indices 0 to 7.
	 */
	public static final int				DEFAULT_MODE				= 2;
	public static final int				WIFF_LOAD_DLG_COL_COUNT		= 8;

	public static final int				HISTORY_ITEMS				= 4;

	/**
	 * Splitting 1,234 rows at this size gives pages of 500, 500 and 234, which is ceil(1234 / 500)
	 * = 3 pages.
	 */
	public static final int 			PAGELIMIT 					=500;

	/**
	 * Values repeat within this data-source group: XLS and PKL are both 4, and SEQUENC and
	 * DATABASE_SEARCH are both 1. A switch over these names therefore cannot list both members of
	 * a pair as separate case labels, because javac rejects duplicate case values.
	 */
	public static final int 			TXT_XLS  					=0;
	public static final int 			SEQUENC  					=1;
	public static final int 			MZDATA_MZXML  				=2;
	public static final int 			XLS  						=4;
	public static final int 			PKL  						=4;
	public static final int 			DATABASE_SEARCH  			=1;


	/**
	 * These captions are shown or compared exactly as written, including case and the space in
	 * "Creating Project".
	 */
	public static final String 			CLOSE  			="Close";
	public static final String 			STOP  			="Stop";
	public static final String 			COMPLETED  		="Completed";
	public static final String 			CREATING_PROJECT="Creating Project";

	/**
	 * Type selectors: 1 picks integer handling and 2 picks floating point.
	 */
	public static final int 			INTEGER_TYPE    =1;
	public static final int 			FLOAT_TYPE    =2;


	/**
	 * MS profile table columns. Each _RETENTIONDRIFT_ variant is its plain index plus 2: charge
	 * state goes from 3 to 5, number of hits from 4 to 6, and intensity, declared below, from 2 to
	 * 4. MSPROFILE_RETENTION_TIME_COLUMN and MSPROFILE_INTENSITY_COLUMN both resolve to 2.
	 */
	public static final int 			SERIAL_NO_COLUMN    =0;
	public static final int 			MSPROFILE_MBYZ_COLUMN    =1;
	public static final int 			CHARGESTATE_COLUMN    =3;
	public static final int 			NOOFHITS_COLUMN    =4;
	public static final int 			CHARGESTATE_RETENTIONDRIFT_COLUMN    =5;
	public static final int 			NOOFHITS_RETENTIONDRIFT_COLUMN    =6;

	public static final int 			MSPROFILE_RETENTION_TIME_COLUMN    =2;

	public static final int 			MSPROFILE_INTENSITY_COLUMN    =2;
	public static final int 			MSPROFILE_INTENSITY_RETENTIONDRIFT_COLUMN    =4;

	/**
	 * The LCMS MS-profile panel uses columns 0 to 9 with no gaps, from serial number to isotope
	 * label.
	 */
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
	 * The peak-list form of this panel inserts drift time at 3, so every column from file name
	 * onward moves up by one: file name from 3 to 4, intensity from 5 to 6 and isotope label from
	 * 9 to 10. The plain panel's matched MS/MS file column at 8 has no peak-list counterpart,
	 * which leaves 9 unnamed here.
	 */
	public static final int 			LCMS_DATA_ANALYSIS_PEAKLIST_MSPROFILE_PANEL_DRIFT_TIME_COLUMN    =3;
	public static final int 			LCMS_DATA_ANALYSIS_PEAKLIST_MSPROFILE_PANEL_FILE_NAME_COLUMN    =4;
	public static final int 			LCMS_DATA_ANALYSIS_PEAKLIST_MSPROFILE_PANEL_ION_MODE_COLUMN    =5;
	public static final int 			LCMS_DATA_ANALYSIS_PEAKLIST_MSPROFILE_PANEL_INTENSITY_COLUMN    =6;
	public static final int 			LCMS_DATA_ANALYSIS_PEAKLIST_MSPROFILE_PANEL_CHARGESTATE_COLUMN    =7;
	public static final int 			LCMS_DATA_ANALYSIS_PEAKLIST_MSPROFILE_PANEL_NOOFHITS_COLUMN    =8;
	public static final int 			LCMS_DATA_ANALYSIS_PEAKLIST_MSPROFILE_PANEL_ISOTOPE_LABEL_COLUMN    =10;

	/**
	 * Search result columns run from 0 to 6, with hidden lipid number and highlight colour at 7
	 * and 8. The MSE_ variant below inserts retention and drift time at 4 and 5, which moves
	 * subclass, abbreviation and ion type up by 2 (4 to 6, 5 to 7, 6 to 8) and the hidden columns
	 * likewise (7 to 9, 8 to 10).
	 */
	public static final int 			EXPERIMENTALMZ_COLUMN    =0;
	public static final int 			THEORETICALMZ_COLUMN    =1;
	public static final int 			DELTAMASS_COLUMN    =2;
	public static final int 			INTENSITY_COLUMN    =3;
	public static final int 			SUBCLASS_COLUMN    =4;
	public static final int				ABBREVIATION_COLUMN    =5;
	public static final int				IONTYPE_COLUMN    =6;

	/**
	 * Retention and drift time take indices 4 and 5, where subclass sits at 4 in the plain layout.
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
	 * These are the same search columns as EXPERIMENTALMZ_COLUMN onward, each moved up by one
	 * because a select column takes index 0. Experimental m/z goes from 0 to 1, ion type from 6 to
	 * 7, hidden lipid number from 7 to 8 and highlight colour from 8 to 9.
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
	
	/**
	 * An extra hidden column one past the hidden highlight colour; the unshifted layout has
	 * nothing matching it.
	 */
	public static final int				LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_INDEX_VALUE_HIDDEN_COL    =10;

	/**
	 * Database search columns run from 0 to 6, and the hidden lipid number sits at 7, directly
	 * after the last visible column.
	 */
	public static final int 			DATABASE_SRCH_MASS_COL    =0;
	public static final int 			DATABASE_SRCH_LIPID_INFO_COL    =1;
	public static final int 			DATABASE_SRCH_TOTAL_NO_OF_CARBONS_COL    =2;
	public static final int 			DATABASE_SRCH_TOTAL_NO_OF_DOUBLE_BONDS_COL    =3;
	public static final int				DATABASE_SRCH_COMPOSITION_COL    =4;
	public static final int				DATABASE_SRCH_ABBREVIATION_COMMON_NAME_COL    =5;
	public static final int				DATABASE_SRCH_CATEGORY_COL    =6;
	public static final int				DATABASE_SRCH_LIPID_NO_HIDDEN_COL    =7;

	/**
	 * Declared out of order, the MS annotation columns are serial 0, m/z 1, intensity 2,
	 * abbreviation 3, ion type 4, check box 5 and hidden lipid number 6.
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
	 * Profile selection columns, which are declared out of order. In column order they are select
	 * 0, sample 1, scan type 2, target mass 3, polarity 4, replicate 5, target fragment 6, search
	 * parameters 7, selected file 8 and parent name 9. The hidden profile number, replicate group
	 * and parent file name follow at 10 to 12.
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

	/**
	 * Quantitation search result columns: m/z and delta mass take 0 to 2, and observed intensity,
	 * corrected intensity and total abundance take 3 to 5 (declared further down). Formula through
	 * short name take 6 to 11, and hidden and check box columns take 12 to 18. Every index from 0
	 * to 18 is used exactly once.
	 */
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

	public static final int         LIPID_QUANTITATION_SEARCH_RESULTS_OBSERVED_INTENSITY_COL    =3;

	public static final int         LIPID_QUANTITATION_SEARCH_RESULTS_CORRECTED_INTENSITY_COL    =4;

	public static final int         LIPID_QUANTITATION_SEARCH_RESULTS_TOTAL_ABUNDANCE_COL    =5;

	/**
	 * Quantitation table columns occupy 0 to 6 and 8, with normalized intensity at 11 and relative
	 * intensity at 12 declared below. The PEAK_CORRECTION_ forms move normalized intensity to 13
	 * and relative intensity to 15, and they add relative quantity at 14 and relative total
	 * abundance at 16.
	 */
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

    public static final int LIPID_QUANTITATION_RELATIVE_INTENSITY_COL = 12;
    /**
     * This peak-list layout matches the search result columns 4 to 11 index for index; corrected
     * intensity is 4 and short name is 11 in both.
     */
    public static final int LIPID_QUANTITATION_PEAKLIST_CORRECTED_INTENSITY_COL = 4;
    public static final int LIPID_QUANTITATION_PEAKLIST_TOTAL_ABUNDANCE_COL = 5;
    public static final int LIPID_QUANTITATION_PEAKLIST_MOLECULAR_FORMULA_COL = 6;
    public static final int LIPID_QUANTITATION_PEAKLIST_LIPID_CLASS_COL = 7;
    public static final int LIPID_QUANTITATION_PEAKLIST_ABBR_COL = 8;
    public static final int LIPID_QUANTITATION_PEAKLIST_CCOUNT_DBCOUNT_COL = 9;
    public static final int LIPID_QUANTITATION_PEAKLIST_NAME_COL = 10;
    public static final int LIPID_QUANTITATION_PEAKLIST_SHORT_NAME_COL = 11;
    /**
     * In the neutral-loss scan selection layout, parent and product ion take 3 and 4. Every other
     * column is its index in the base quantitation layout plus 2: lipid class goes from 3 to 5,
     * lipid id from 6 to 8, IS name from 8 to 10, normalized intensity from 13 to 15 and relative
     * total abundance from 16 to 18.
     */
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
    /**
     * MS/MS search result columns run from 4 to 13. Unlike the MS layout, name and short name have
     * no column, so the check box comes straight after the C/DB count at 8.
     */
    public static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_MOLECULAR_FORMULA_COL = 4;
    public static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_LIPID_CLASS_COL = 5;
    public static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_ABBR_COL = 6;
    public static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_CCOUNT_DBCOUNT_COL = 7;
    public static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_CHECK_BOX_COL = 8;
    public static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_SNO_HIDDEN_COL = 9;
    public static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_COMPOSITION_HIDDEN_COL = 10;
    public static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_CELL_COLOR_VALUE_HIDDEN_COL = 11;
    public static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_LIPID_ID_HIDDEN_COL = 12;
    public static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_LIPIDNO_HIDDEN_COL = 13;
    public static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_COLOR_ONE = 1;

    /**
     * Each bond code equals its bond order, so NO_BOND through TRIPLE_BOND are 0 to 3 and a code
     * reads directly as the number of bonds between the two atoms.
     */
    public static final int NO_BOND = 0;
    public static final int SINGLE_BOND = 1;
    public static final int DOUBLE_BOND = 2;
    public static final int TRIPLE_BOND = 3;

    /**
     * MS spectrum table columns run from 1 to 9, and none of them is named 0. Retention and drift
     * time sit in hidden columns 8 and 9, after the chemical formula at 7.
     */
    public static final int MS_MBYZ_COLUMN = 1;
    public static final int MS_INTENSITY_COLUMN = 2;
    public static final int MS_ABBREVIATION_COLUMN = 3;
    public static final int MS_CHARGE_STATE_COLUMN = 4;
    public static final int MS_SELECT_COLUMN = 5;
    public static final int MS_LIPID_NO_HIDDEN_COLUMN = 6;
    public static final int MS_CHEMICAL_FORMULA_COLUMN = 7;
    public static final int MS_RETENTION_TIME_HIDDEN_COL = 8;
    public static final int MS_DRIFT_TIME_HIDDEN_COL = 9;

    /**
     * Lipid table columns are 0, 1, 2 and 4, leaving 3 unnamed. QUANTITATION_SPECTRUM_ further
     * down uses the same four numbers.
     */
    public static final int LIPID_MBYZ_COLUMN = 0;
    public static final int LIPID_INTENSITY_COLUMN = 1;
    public static final int LIPID_MOLECULAR_FORMULA_COLUMN = 2;
    public static final int LIPID_SELECT_COLUMN = 4;

    public static final int PLOT_SPECTRUM_MBYZSCALE = 10;

    /**
     * OK is 1 and cancel is -1, so 0 is left free and matches neither option.
     */
    public static final int OK_OPTION = 1;
    public static final int CANCEL_OPTION = -1;

    /**
     * Table identifiers; 4 is skipped between MSDATA_MSANNOTATION_TABLE (3) and
     * MSMSDATA_SEARCHRESULTS_TABLE (5).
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

    /**
     * The alignment tables take 11 and 12, while their peak-list counterparts take 58 and 59, well
     * away from them; the quantitation tables 13 to 16 follow directly after.
     */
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

    /**
     * The load-profiles dialog keeps its check box at 3 and the hidden file name at 8.
     */
    public static final int LOAD_PROFILES_DLG_CHECK_BOX_COL = 3;
    public static final int LOAD_PROFILES_DLG_T2D_FILE_NAME_HIDDEN_COL = 8;

    /**
     * This flag pair uses 0 and 3 and skips 1 and 2, unlike the _IN_USE and _MARKED pairs further
     * down, which use 0 and 1.
     */
    public static final int LIPID_QUANTITATION_INTERNAL_STANDARD_NOTSELECTED = 0;
    public static final int LIPID_QUANTITATION_INTERNAL_STANDARD_SELECTED = 3;

    public static final int MSMS_MBYZ_COLUMN = 1;
    public static final int MSMS_INTENSITY_COLUMN = 2;

    /**
     * Fragment table columns run from 0 to 3, with the select box last.
     */
    public static final int FRAGMENT_MBYZ_COLUMN = 0;
    public static final int FRAGMENT_INTENSITY_COLUMN = 1;
    public static final int FRAGMENT_NAME_COLUMN = 2;
    public static final int FRAGMENT_SELECT_COLUMN = 3;

    /**
     * Search kinds 1 to 4; the LCMS_DATA_ANALYSIS_ kinds just below continue the count from 5 to
     * 9, so all nine values are distinct.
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
     * MS level codes; -1 and 0 sit outside the real levels 1 and 2, and MSLEVEL_ALL, declared
     * further down, is 100, far above all of them.
     */
    public static final int MSLEVEL_ZERO = 0;
    public static final int MSLEVEL_ONE = 1;
    public static final int MSLEVEL_TWO = 2;
    public static final int MSLEVEL_NEGATIVE_ONE = -1;

    /**
     * MS/MS annotation columns: the visible ones are 0 to 6 (serial, m/z, intensity, relative
     * intensity, fragments, charge state, check box), followed by hidden fragment number,
     * retention time and drift time at 7 to 9.
     */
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

    /**
     * MS/MS search result columns run from 0 to 8 in the order rank, lipid id, composition,
     * experimental m/z, theoretical m/z, delta mass (declared last, at 5), matched RI, score and
     * hidden lipid number.
     */
    public static final int MSMS_SRCH_RESULTS_RANK_COL = 0;
    public static final int MSMS_SRCH_RESULTS_LIPID_ID_COL = 1;
    public static final int MSMS_SRCH_RESULTS_COMPOSITION_COL = 2;
    public static final int MSMS_SRCH_RESULTS_EXPERIMENTALMZ_COL = 3;
    public static final int MSMS_SRCH_RESULTS_THEORETICALMZ_COL = 4;
    public static final int MSMS_SRCH_RESULTS_MATCHED_RI_COL = 6;
    public static final int MSMS_SRCH_RESULTS_SCORE_COL = 7;
    public static final int MSMS_SRCH_RESULTS_LIPID_NO_HIDDEN_COL = 8;
    public static final int MSMS_SRCH_RESULTS_DELTA_MASS_COL = 5;

    public static final int ISOTOPIC_CORRECTION_FORMULA_COL = 1;
    public static final int ISOTOPIC_CORRECTION_ABBR_COL = 2;

    public static final int ISOTOPIC_SRCH_RESULTS_LIPIDNO_VALUE_AFTER_EDIT = 0;

    public static final int GENERATE_MSMSDATA_REPORT_LIPIDNO_HIDDEN_COL = 4;

    /**
     * Tab indices 0 to 2 in the order profile, search results, annotation.
     */
    public static final int MSPROFILE_TAB = 0;
    public static final int SEARCHRESULTS_TAB = 1;
    public static final int ANNOTATION_TAB = 2;

    public static final int MAX_PROFILES_UPLOAD_LIMIT = 500000;

    /**
     * Sort-column layouts for three groups of files. From precursor m/z onward, each layout is one
     * below the one before it: precursor is 3, 2 and 1, charge state is 4, 3 and 2, and hidden
     * profile number is 8, 7 and 6. The plain layout begins with scan number, parent and MS level,
     * the SORT_TXTXLS_ layout with file name and scan type, and the SORT_PKL_ABSCIEX_THERMO_
     * layout with file name alone.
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

    /**
     * Process-number markers: 1 for a precursor row and 2 for a fragment row that has no data.
     */
    public static final int PKL_PRECURSOR_PROCESSNO_COLUMN_VALUE = 1;
    public static final int PKL_FRAGMENT_NODATA_PROCESSNO_COLUMN_VALUE = 2;

    /**
     * Positions in a per-profile detail list, running from 0 to 9 without gaps, with m/z first and
     * similarity score last. Reading the last position requires the list to hold at least ten
     * elements.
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

    /**
     * In the select-profile dialog, the TXT/XLS layout puts select and hidden profile number at 6
     * and 7, while the other layout puts them two places later, at 8 and 9.
     */
    public static final int SELECT_PROFILE_DLG_TXTXLS_SELECT_COL = 6;
    public static final int SELECT_PROFILE_DLG_TXTXLS_PROFILENO_HIDDEN_COL = 7;
    public static final int SELECT_PROFILE_DLG_SELECT_COL = 8;
    public static final int SELECT_PROFILE_DLG_PROFILENO_HIDDEN_COL = 9;

    /**
     * HTP lipid search columns run from 0 to 11 in declaration order; hidden drift time is added
     * further down as column 12.
     */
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
     * The _AGILENT_ layout has no ion-species column, so every column from precursor intensity
     * onward is one lower than in the plain layout. Intensity goes from 6 to 5, check box from 9
     * to 8, search type from 11 to 10 and hidden drift time from 12 to 11.
     */
    public static final int HTP_LIPID_SEARCH_AGILENT_PRECURSOR_INTENSITY_COL = 5;
    public static final int HTP_LIPID_SEARCH_AGILENT_RETENTION_TIME_COL = 6;
    public static final int HTP_LIPID_SEARCH_AGILENT_CHARGE_STATE_COL = 7;
    public static final int HTP_LIPID_SEARCH_AGILENT_CHECKBOX_COL = 8;
    public static final int HTP_LIPID_SEARCH_AGILENT_PROFILE_NO_HIDDEN_COL = 9;
    public static final int HTP_LIPID_SEARCH_AGILENT_SEARCH_TYPE_HIDDEN_COL = 10;

    /**
     * The HTP threshold intensity is capped at 99,999,999 (eight nines); 1 and 2 choose search
     * versus fetching results.
     */
    public static final int HTP_THRESHOLD_INTENSITY_MAX_VAL = 99999999;
    public static final int HTP_SEARCH_VALUE = 1;
    public static final int HTP_FETCH_RESULT_VALUE = 2;

    /**
     * Report formats 1 to 3 in the order XLS, CSV, HTML.
     */
    public static final int XLS_REPORT_FORMAT = 1;
    public static final int CSV_REPORT_FORMAT = 2;
    public static final int HTML_REPORT_FORMAT = 3;
    public static final int TOOLBAR_HTP_FETCH_RESULT_INDEX = 32;
    /**
     * Both defaults are -1, which keeps them apart from any assigned process id and from the real
     * MS levels 1 and 2.
     */
    public static final int HTP_PROCESSID_DEFAULT_VALUE = -1;
    public static final int HTP_MSLEVEL_DEFAULT_VALUE = -1;
    /**
     * Batch limits for query lists. Splitting 1,200 ids at 500 gives batches of 500, 500 and 200,
     * while splitting 40 ids at the delete/update cap of 15 gives 15, 15 and 10.
     */
    public static final int MAX_INQUERY_VALUE = 500;
    public static final int MAX_INQUERY_VALUE_FOR_DELETE_AND_UPDATE = 15;
    public static final int MAXIMUM_ITEMS_FOR_COMBO_BOX = 10;

    /**
     * Export columns 0 to 4. EXPORT_MS_MSMS_DATA_LIPIDS_RANK_UPTO sits in this block but is a rank
     * limit of 5, not a column.
     */
    public static final int EXPORT_MS_MSMS_DATA_RESULTS_MBYZ_COL = 0;
    public static final int EXPORT_MS_MSMS_DATA_RESULTS_INTENSITY_COL = 1;
    public static final int EXPORT_MS_MSMS_DATA_RESULTS_CHARGE_STATE_COL = 2;
    public static final int EXPORT_MS_MSMS_DATA_RESULTS_RETENTION_TIME_COL = 3;
    public static final int EXPORT_MS_MSMS_DATA_RESULTS_SELECT_MSMS_COL = 4;
    public static final int EXPORT_MS_MSMS_DATA_LIPIDS_RANK_UPTO = 5;

    public static final int MS_TAB_INDEX = 0;
    public static final int MSMS_TAB_INDEX = 1;

    /**
     * Export set columns: profile names at 0 and 1, MS level at 2, then the hidden profile numbers
     * at 3 and 4 in the same order, so each hidden number is its name column plus 3.
     */
    public static final int EXPORT_MS_MSMS_SET_PROFILENAME_ONE_COL = 0;
    public static final int EXPORT_MS_MSMS_SET_PROFILENAME_TWO_COL = 1;
    public static final int EXPORT_MS_MSMS_SET_MSLEVEL_COL = 2;
    public static final int EXPORT_MS_MSMS_SET_HIDDEN_PROFILENO_ONE_COL = 3;
    public static final int EXPORT_MS_MSMS_SET_HIDDEN_PROFILENO_TWO_COL = 4;

    /**
     * With 450 results, showing structures needs ceil(450 / 20) = 23 pages, and hiding them needs
     * ceil(450 / 200) = 3 pages.
     */
    public static final int HTP_MAX_RESULTS_PER_PAGE_WITH_STRUCTURE = 20;
    public static final int HTP_MAX_RESULTS_PER_PAGE_WITHOUT_STRUCTURE = 200;

    /**
     * In demo mode, profile numbers run from 9 to 144 inclusive.
     */
    public static final int HTP_MIN_PROFILE_NO_DEMO_MODE = 9;
    public static final int HTP_MAX_PROFILE_NO_DEMO_MODE = 144;

    /**
     * BRUKER_FILE (5) lies outside the 12 to 25 file-type run. The error text has two spaces after
     * the colon, so an exact string comparison has to include both.
     */
    public static final int BRUKER_FILE = 5;
    public static final String XML_CONVERSION_ERROR = "Error id :  64";

    public final static float MYZ_MIN = 1.0f;

    /**
     * Load-scan dialog columns 0 to 8. The _FOR_FID variants below have no retention-time or
     * polarity column, so MS level moves from 2 to 1, precursor from 3 to 2, charge from 4 to 3
     * and select from 6 to 4.
     */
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
    public static final int UNKNOWN_POLARITY = 255;

    public static final int BRUKER_LOADSCAN_DLG_MSLEVEL_COL_FOR_FID = 1;
    public static final int BRUKER_LOADSCAN_DLG_PRECURSOR_MZ_COL_FOR_FID = 2;
    public static final int BRUKER_LOADSCAN_DLG_CHARGE_STATE_DEFAULT_COL_FOR_FID = 3;
    public static final int BRUKER_LOADSCAN_DLG_SELECT_SCAN_COL_FOR_FID = 4;

    /**
     * In the _FOR_FID layout, the hidden precursor and charge columns, 5 and 6, come straight
     * after the select column at 4, just as 7 and 8 follow select at 6 in the full layout.
     */
    int BRUKER_LOADSCAN_DLG_PRECURSOR_MZ_HIDDEN_COL_FOR_FID = 5;
    int BRUKER_LOADSCAN_DLG_CHARGE_STATE_DEFAULT_HIDDEN_COL_FOR_FID = 6;

    int BRUKER_PROFILE_LINE_DATA_NOT_AVAILABLE = 0;
    int BRUKER_PROFILE_LINE_DATA_AVAILABLE = 1;

    /**
     * Indices 0 to 10 for eleven variables, XI through XS, in the alphabetical order of their
     * second letter. The T, S and N types use -1 to -3, so they can never collide with a variable
     * index.
     */
    int SPFRAGMENT_XIVARIABLE_INDEX = 0;
    int SPFRAGMENT_XJVARIABLE_INDEX = 1;
    int SPFRAGMENT_XKVARIABLE_INDEX = 2;
    int SPFRAGMENT_XLVARIABLE_INDEX = 3;
    int SPFRAGMENT_XMVARIABLE_INDEX = 4;
    int SPFRAGMENT_XNVARIABLE_INDEX = 5;
    int SPFRAGMENT_XOVARIABLE_INDEX = 6;
    int SPFRAGMENT_XPVARIABLE_INDEX = 7;
    int SPFRAGMENT_XQVARIABLE_INDEX = 8;
    int SPFRAGMENT_XRVARIABLE_INDEX = 9;
    int SPFRAGMENT_XSVARIABLE_INDEX = 10;
    int SPFRAGMENT_T_TYPE = -1;
    int SPFRAGMENT_S_TYPE = -2;
    int SPFRAGMENT_N_TYPE = -3;

    /**
     * FID load-scan dialog columns run from 0 to 15 with no gaps. The first nine match the
     * BRUKER_LOADSCAN_DLG_ numbering, with scan name in the place of the spectrum number at 0, and
     * 9 to 15 are hidden.
     */
    int BRUKER_FID_LOADSCAN_DLG_SCAN_NAME_COL = 0;
    int BRUKER_FID_LOADSCAN_DLG_RETENTION_TIME_COL = 1;
    int BRUKER_FID_LOADSCAN_DLG_MSLEVEL_COL = 2;
    int BRUKER_FID_LOADSCAN_DLG_PRECURSOR_MZ_COL = 3;
    int BRUKER_FID_LOADSCAN_DLG_CHARGE_STATE_DEFAULT_COL = 4;
    int BRUKER_FID_LOADSCAN_DLG_POLARITY_COL = 5;
    int BRUKER_FID_LOADSCAN_DLG_SELECT_SCAN_COL = 6;
    int BRUKER_FID_LOADSCAN_DLG_PRECURSOR_MZ_HIDDEN_COL = 7;
    int BRUKER_FID_LOADSCAN_DLG_CHARGE_STATE_DEFAULT_HIDDEN_COL = 8;
    int BRUKER_FID_LOADSCAN_DLG_CHARGE_STATE_LIST_HIDDEN_COL = 9;
    int BRUKER_FID_LOADSCAN_DLG_PROFILE_DATA_HIDDEN_COL = 10;
    int BRUKER_FID_LOADSCAN_DLG_LINE_DATA_HIDDEN_COL = 11;
    int BRUKER_FID_LOADSCAN_DLG_PEAKLIST_HIDDEN_COL = 12;
    int BRUKER_FID_LOADSCAN_DLG_PROFILE_NAME_HIDDEN_COL = 13;
    int BRUKER_FID_LOADSCAN_DLG_SCANNO_HIDDEN_COL = 14;
    int BRUKER_FID_LOADSCAN_DLG_ALREADY_SELECTED_HIDDEN_COL = 15;

    int DEFAULT_CHARGE_STATE = 1;

    /**
     * Fragment type codes range from 0 to 51, but no constant holds 16, 17 or 19 to 22. Names such
     * as SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_43 and _44, or the FA_WAX_MONOESTERS_ codes 46 to
     * 51, differ only by their number, so the numeric suffix identifies the type.
     */
    int FRAGMENT_TYPE_0 = 0;
    int FRAGMENT_TYPE_1 = 1;
    int FRAGMENT_TYPE_2 = 2;
    int FRAGMENT_TYPE_3 = 3;
    int GL_RCOOH_FRAGMENT_TYPE_4 = 4;
    int GL_NEGATIVE_RCOOH_FRAGMENT_TYPE_5 = 5;
    int GL_RC_DOUBLEBOND_O_FRAGMENT_TYPE_6 = 6;
    int GL_NEGATIVE_RC_DOUBLEBOND_O_FRAGMENT_TYPE_7 = 7;
    int GP_C5O3C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_8 = 8;
    int GP_C5O3C1O2_OXYGEN_EXCLUDED_FRAGMENT_TYPE_9 = 9;
    int GP_C4O3_OXYGEN_INCLUDED_FRAGMENT_TYPE_10 = 10;
    int GP_C7O5_HGNL_FRAGMENT_TYPE_11 = 11;
    int GP_C5O3C1O2_OXYGEN_EXCLUDED_NEGATIVE_IONMODE_FRAGMENT_TYPE_12 = 12;
    int GP_C7O5_HG_ADDITIONAL_FRAGMENT_TYPE_13 = 13;
    int GL_RCOOH_ADDITIONAL_FRAGMENT_TYPE_14 = 14;
    int GL_NEGATIVE_RCOOH_ADDITIONAL_FRAGMENT_TYPE_15 = 15;
    int FA_CiCj_OR_CkCl_FRAGMENT_TYPE_18 = 18;
    int ST_C17_C20_FRAGMENT_TYPE_23 = 23;
    int ST_DUPLICATE_M_FRAGMENT_TYPE_24 = 24;
    int ST_DUPLICATE_WATERLOSS_M_FRAGMENT_TYPE_25 = 25;
    int GP_LOSS_153_FRAGMENT_TYPE_26 = 26;
    int GP_LOSS_195_FRAGMENT_TYPE_27 = 27;
    int GP_LOSS_227_FRAGMENT_TYPE_28 = 28;
    int GP_LOSS_DOUBLE_FATTY_ACID_FRAGMENT_TYPE_29 = 29;
    int GL_G_FRAGMENT_TYPE_30 = 30;
    int GL_J_FRAGMENT_TYPE_31 = 31;
    int GP_R_CHAIN_C_SINGLEBOND_C_FRAGMENT_TYPE_32 = 32;
    int GL_R_CHAIN_C_SINGLEBOND_C_FRAGMENT_TYPE_33 = 33;
    int CR_M_MINUS_CH3_FRAGMENTS_TYPE_34 = 34;
    int CR_M_MINUS_44_FRAGMENTS_TYPE_35 = 35;
    int GP_SN2_FRAGMENT_TYPE_36 = 36;
    int GP_SN2_H20_FRAGMENT_TYPE_37 = 37;
    int GP_LPA_FRAGMENT_TYPE_38 = 38;
    int GP_LPA_SN1_FRAGMENT_TYPE_39 = 39;
    int GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_40 = 40;
    int GP_C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_41 = 41;
    int GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42 = 42;
    int SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_43 = 43;
    int SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_44 = 44;
    int SP_SM_FRAGMENT_TYPE_45 = 45;
    int FA_WAX_MONOESTERS_FRAGMENT_TYPE_46 = 46;
    int FA_WAX_MONOESTERS_FRAGMENT_TYPE_47 = 47;
    int FA_WAX_MONOESTERS_FRAGMENT_TYPE_48 = 48;
    int FA_WAX_MONOESTERS_FRAGMENT_TYPE_49 = 49;
    int FA_WAX_MONOESTERS_FRAGMENT_TYPE_50 = 50;
    int FA_WAX_MONOESTERS_FRAGMENT_TYPE_51 = 51;

    /**
     * The negative codes -1 and -2 are distinct from each other and from any non-negative
     * intensity. The default amount of 1.0 leaves a value unchanged when it multiplies or divides
     * it.
     */
    int LIPID_QUANTITATION_NO_INTERNAL_STANDARD_SPECIFIED = -1;
    int LIPID_QUANTITATION_INTERNAL_STANDARD_INTENSITY_ZERO = -2;
    double DEFAULT_AMOUNT_VALUE = 1.0;

    /**
     * Isotopic peak list columns: type at 13, with hidden id, lipid number and serial number at
     * 12, 14 and 15, declared out of order.
     */
    int ISOTOPIC_PEAKLIST_TYPE_COL = 13;
    int ISOTOPIC_PEAKLIST_LIPIDNO_HIDDEN_COL = 14;
    int ISOTOPIC_PEAKLIST_LIPIDID_HIDDEN_COL = 12;
    int ISOTOPIC_PEAKLIST_SNO_HIDDEN_COL = 15;

    /**
     * The MS quantitation tab and the MS/MS peak-list tab both use index 3, in different tab sets;
     * the MS/MS quantitation tab follows at 4.
     */
    int LIPID_QUANTITATION_MS_QUANTITATION_TAB_INDEX = 3;
    int LIPID_QUANTITATION_MSMS_MSMSPEAKLIST_TAB_INDEX = 3;
    int LIPID_QUANTITATION_MSMS_QUANTITATION_TAB_INDEX = 4;
    /**
     * Two flag pairs, in use or not in use and marked or unmarked, and both map the false state to
     * 0 and the true state to 1.
     */
    int LIPID_QUANTITATION_INTERNAL_STANDARD_NOT_IN_USE = 0;
    int LIPID_QUANTITATION_INTERNAL_STANDARD_IN_USE = 1;
    int LIPID_QUANTITATION_INTERNAL_STANDARD_UNMARKED = 0;
    int LIPID_QUANTITATION_INTERNAL_STANDARD_MARKED = 1;

    /**
     * The hidden profile-number column depends on the peak-correction mode: 13 with no correction,
     * 17 with parent-molecule correction and 19 with neutral-loss correction.
     */
    int LIPID_QUANTITATION_PEAK_CORR_NOT_PERFORMED_PROFILE_NO_HIDDEN_COL = 13;
    int LIPID_QUANTITATION_PEAK_CORR_PARENT_MOL_PERFORMED_PROFILE_NO_HIDDEN_COL = 17;
    int LIPID_QUANTITATION_PEAK_CORR_NEUTRAL_LOSS_PERFORMED_PROFILE_NO_HIDDEN_COL = 19;

    int HTP_MAX_MATCHED_LIPID_RANK = 5;

    /**
     * Uses the same numbers as the LIPID_ column block above: m/z 0, intensity 1, formula 2 and
     * select 4, with 3 left unnamed.
     */
    int QUANTITATION_SPECTRUM_MBYZ_COLUMN = 0;
    int QUANTITATION_SPECTRUM_INTENSITY_COLUMN = 1;
    int QUANTITATION_SPECTRUM_MOLECULAR_FORMULA_COLUMN = 2;
    int QUANTITATION_SPECTRUM_SELECT_COLUMN = 4;

    int EXPORT_ISOTOPIC_SRCH_RESULTS_CHECK_BOX_COL = 0;
    int EXPORT_ISOTOPIC_SRCH_RESULTS_SNO_HIDDEN_COL = 4;
    int EXPORT_ISOTOPIC_SRCH_RESULTS_LIPIDNO_HIDDEN_COL = 5;
    int EXPORT_ISOTOPIC_SRCH_RESULTS_LIPIDID_HIDDEN_COL = 6;

    /**
     * Default tolerances: 3 for the older setting, and for the newer ones either 500 in
     * milli-units or 5 ppm. At m/z 800, 5 ppm works out to 800 × 5 / 1,000,000 = 0.004.
     */
    float DEFAULT_ERROR_TOLERANCE_OLD = 3f;
    float DEFAULT_MDA_ERROR_TOLERANCE_NEW = 500f; // MDa, for 500 MDa is 0.5 Da
    float DEFAULT_PPM_ERROR_TOLERANCE_NEW = 5f; // PPM

    /**
     * The MS-and-MS/MS search value of 5 equals LCMS_DATA_ANALYSIS_MS_SEARCH_VALUE, so it
     * identifies a search kind only when compared within its own group.
     */
    int LIPID_QUANTITATION_SELECT_MS_DATA = 1;
    int LIPID_QUANTITATION_SELECT_MS_AND_MSMS_DATA = 2;
    /**
     * -1 sits below any measured intensity, which cannot be negative.
     */
    double LIPID_QUANTITATION_DEFAULT_INTENSITY_VALUE = -1;
    int LIPID_QUANTITATION_MS_AND_MSMS_DATA_SEARCH_VALUE = 5;
    int MZ_NOT_SELECTED_FOR_QUANTITATION = 0;
    int MZ_SELECTED_FOR_QUANTITATION = 1;

    /**
     * MS/MS peak list columns; 0, 2 and 4 have no constant, and the hidden lipid number and MS/MS
     * selection sit at 9 and 10, after the selected-profile column at 8.
     */
    int LIPID_QUANTITATION_MS_MS_PEAK_LIST_DELTA_MASS_COL = 1;
    int LIPID_QUANTITATION_MS_MS_PEAK_LIST_LIPIDID_COL = 3;
    int LIPID_QUANTITATION_MS_MS_PEAK_LIST_ABBREVIATION_COL = 5;
    int LIPID_QUANTITATION_MS_MS_PEAK_LIST_CHEMICAL_FORMULA_COL = 6;
    int LIPID_QUANTITATION_MS_MS_PEAK_LIST_CARBON_DOUBLE_BOND_COL = 7;
    int LIPID_QUANTITATION_MS_MS_PEAK_LIST_SELECTED_PROFILE_COL = 8;
    int LIPID_QUANTITATION_MS_MS_PEAK_LIST_LIPID_NO_HIDDEN_COL = 9;
    int LIPID_QUANTITATION_MS_MS_PEAK_LIST_MSMSSELECTION_HIDDEN_COL = 10;

    /**
     * In the MS peak list without peak correction, lipid class is at 3, select MS/MS data at 7 and
     * the hidden columns at 8 to 12.
     */
    int LIPID_QUANTITATION_MSPEAKLIST_NO_PEAK_CORR_LIPID_CLASS_COL = 3;

    int LIPID_QUANTITATION_MSPEAKLIST_NO_PEAK_CORR_SELECT_MSMSDATA_COL = 7;
    int LIPID_QUANTITATION_MSPEAKLIST_NO_PEAK_CORR_LIPID_NO_HIDDEN_COL = 8;
    int LIPID_QUANTITATION_MSPEAKLIST_NO_PEAK_CORR_LIPID_ID_HIDDEN_COL = 9;
    int LIPID_QUANTITATION_MSPEAKLIST_NO_PEAK_CORR_ISSELECTION_HIDDEN_COL = 10;
    int LIPID_QUANTITATION_MSPEAKLIST_NO_PEAK_CORR_CATEGORY_HIDDEN_COL = 11;
    int LIPID_QUANTITATION_MSPEAKLIST_NO_PEAK_CORR_CHARGE_STATE_HIDDEN_COL = 12;

    /**
     * With peak correction, uncorrected and corrected intensity take 2 and 3 and lipid class moves
     * to 4. The trailing columns shift by mode: each neutral-loss index is one above the
     * parent-molecule index, which is one above the no-correction index, so select MS/MS is 7, 8,
     * 9 and charge state is 12, 13, 14.
     */
    int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_LIPID_CLASS_COL = 4;
    int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_UNCORRECTED_INTENSITY_COL = 2;
    int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_CORRECTED_INTENSITY_COL = 3;

    int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_PARENT_MOL_SELECT_MSMSDATA_COL = 8;
    int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_PARENT_MOL_LIPID_NO_HIDDEN_COL = 9;
    int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_PARENT_MOL_LIPID_ID_HIDDEN_COL = 10;
    int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_PARENT_MOL_ISSELECTION_HIDDEN_COL = 11;
    int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_PARENT_MOL_CATEGORY_HIDDEN_COL = 12;
    int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_PARENT_MOL_CHARGE_STATE_HIDDEN_COL = 13;

    int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_NEUTRAL_LOSS_SELECT_MSMSDATA_COL = 9;
    int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_NEUTRAL_LOSS_LIPID_NO_HIDDEN_COL = 10;
    int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_NEUTRAL_LOSS_LIPID_ID_HIDDEN_COL = 11;
    int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_NEUTRAL_LOSS_ISSELECTION_HIDDEN_COL = 12;
    int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_NEUTRAL_LOSS_CATEGORY_HIDDEN_COL = 13;
    int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_NEUTRAL_LOSS_CHARGE_STATE_HIDDEN_COL = 14;

    /**
     * Scan table columns run from 0 to 12 with no gaps, with the selection box at 9. Columns 10 to
     * 12 hold hidden copies of the precursor m/z, the charge-state list and the default charge,
     * next to the editable precursor and default charge at 2 and 4.
     */
    int THERMO_LOAD_SCAN_SCAN_NO_COL_INDEX = 0;
    int THERMO_LOAD_SCAN_MS_LEVEL_COL_INDEX = 1;
    int THERMO_LOAD_SCAN_PRECURSOR_ION_MZ_EDITABLE_COL_INDEX = 2;
    int THERMO_LOAD_SCAN_CHARGE_STATE_FROM_FILE_COL_INDEX = 3;
    int THERMO_LOAD_SCAN_DEFAULT_CHARGE_STATE_EDITABLE_COL_INDEX = 4;
    int THERMO_LOAD_SCAN_MASS_ANALYZER_COL_INDEX = 5;
    int THERMO_LOAD_SCAN_RETENTION_TIME_COL_INDEX = 6;
    int THERMO_LOAD_SCAN_BASE_PEAK_INTENSITY_COL_INDEX = 7;
    int THERMO_LOAD_SCAN_TOTAL_ION_CURRENT_COL_INDEX = 8;
    int THERMO_LOAD_SCAN_SELECTION_COL_NO = 9;
    int THERMO_LOAD_SCAN_PRECURSOR_ION_MZ_HIDDEN_COL_INDEX = 10;
    int THERMO_LOAD_SCAN_CHARGE_STATE_LIST_HIDDEN_COL_INDEX = 11;
    int THERMO_LOAD_SCAN_DEFAULT_CHARGE_STATE_HIDDEN_COL_INDEX = 12;

    /**
     * Has the same shape as the THERMO_LOAD_SCAN_ layout for 0 to 4 and 9 to 12. Positions 5 to 8
     * hold retention-time start, end, retention time and area, where that layout has mass
     * analyzer, retention time, base peak intensity and total ion current.
     */
    int AGILENT_LOAD_SCAN_SCAN_NO_COL_INDEX = 0;
    int AGILENT_LOAD_SCAN_MS_LEVEL_COL_INDEX = 1;
    int AGILENT_LOAD_SCAN_PRECURSOR_ION_MZ_EDITABLE_COL_INDEX = 2;
    int AGILENT_LOAD_SCAN_CHARGE_STATE_FROM_FILE_COL_INDEX = 3;
    int AGILENT_LOAD_SCAN_DEFAULT_CHARGE_STATE_EDITABLE_COL_INDEX = 4;
    int AGILENT_LOAD_SCAN_RETENTION_TIME_START_COL_INDEX = 5;
    int AGILENT_LOAD_SCAN_RETENTION_TIME_END_COL_INDEX = 6;
    int AGILENT_LOAD_SCAN_RETENTION_TIME_COL_INDEX = 7;
    int AGILENT_LOAD_SCAN_AREA_COL_INDEX = 8;
    int AGILENT_LOAD_SCAN_SELECTION_COL_NO = 9;
    int AGILENT_LOAD_SCAN_PRECURSOR_ION_MZ_HIDDEN_COL_INDEX = 10;
    int AGILENT_LOAD_SCAN_CHARGE_STATE_LIST_HIDDEN_COL_INDEX = 11;
    int AGILENT_LOAD_SCAN_DEFAULT_CHARGE_STATE_HIDDEN_COL_INDEX = 12;

    /**
     * -1 marks a missing scan number. Profile name and scan number are the first two columns and
     * precursor m/z is at 2, while 3 and 4 are left unnamed here.
     */
    int AVERAGE_PEAK_LISTS_SCAN_NO_NOT_AVAILABLE = -1;
    int AVERAGE_PEAK_LISTS_PROFILE_NAME_COL_INDEX = 0;
    int AVERAGE_PEAK_LISTS_SCAN_NO_COL_INDEX = 1;
    int AVERAGE_PEAK_LISTS_PRECURSOR_MZ_COL_INDEX = 2;
    int AVERAGE_PEAK_LISTS_RETENTION_TIME_COL_INDEX = 5;
    int AVERAGE_PEAK_LISTS_BPI_INDEX = 6;
    int AVERAGE_PEAK_LISTS_TIC_INDEX = 7;
    int AVERAGE_PEAK_LISTS_CHECK_BOX_COL_INDEX = 8;
    int AVERAGE_PEAK_LISTS_PROFILE_NO_HIDDEN_COL_INDEX = 9;
    int AVERAGE_PEAK_LISTS_MSLEVEL_HIDDEN_COL_INDEX = 10;
    int AVERAGE_PEAK_LISTS_XLS_HIDDEN_SCAN_NO_COL_INDEX = 11;

    int LIPID_RANK_ONE = 1;

    /**
     * Selection states: 0 when no lipid is selected, 1 when the m/z has a single result, and 2
     * when it has several.
     */
    int LIPID_NOT_SELECTED_FOR_QUANTITATION = 0;
    int MZ_SINGLE_RESULT_LIPID_SELECTED_FOR_QUANTITATION = 1;
    int MZ_MULTIPLE_RESULTS_LIPID_SELECTED_FOR_QUANTITATION = 2;

    /**
     * Uses the same numbers as LIPID_QUANTITATION_MS_MS_PEAK_LIST_ for delta mass 1, lipid id 3,
     * abbreviation 5, formula 6 and C/DB 7, with select at 8 and hidden lipid number at 9.
     */
    int LIPID_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_LIPIDS_DELTA_MASS_COL = 1;
    int LIPID_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_LIPIDS_LIPIDID_COL = 3;
    int LIPID_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_LIPIDS_ABBREVIATION_COL = 5;
    int LIPID_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_LIPIDS_CHEMICAL_FORMULA_COL = 6;
    int LIPID_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_LIPIDS_CARBON_DOUBLE_BOND_COL = 7;
    public static final int LIPID_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_LIPIDS_SELECT_COL = 8;
    public static final int LIPID_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_LIPIDS_LIPIDNO_HIDDEN_COL = 9;
    /**
     * Derived from the two columns above. Without peak correction, lipid number is 8 and profile
     * number is 9; with it, each moves up by one, to 9 and 10. Each sum is a constant expression
     * folded at compile time, so it follows any change to its base once its readers are
     * recompiled.
     */
    public static final int LIPID_QUANTITATION_MSANDMSMS_PEAK_CORR_NOT_PERFORMED_LIPIDNO_HIDDEN_COL = LIPID_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_LIPIDS_SELECT_COL;
    public static final int LIPID_QUANTITATION_MSANDMSMS_PEAK_CORR_NOT_PERFORMED_PROFILENO_HIDDEN_COL = LIPID_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_LIPIDS_LIPIDNO_HIDDEN_COL;
    public static final int LIPID_QUANTITATION_MSANDMSMS_PEAK_CORR_PERFORMED_LIPIDNO_HIDDEN_COL = LIPID_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_LIPIDS_SELECT_COL + 1;
    public static final int LIPID_QUANTITATION_MSANDMSMS_PEAK_CORR_PERFORMED_PROFILENO_HIDDEN_COL = LIPID_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_LIPIDS_LIPIDNO_HIDDEN_COL + 1;
    /**
     * Delete-profiles dialog: file name at 0, scan name at 1, check box at 6 and hidden profile
     * number at 7, with 2 to 5 unnamed.
     */
    public static final int DELETE_PROFILES_DLG_FILE_NAME_COL = 0;
    public static final int DELETE_PROFILES_DLG_SCAN_NAME_COL = 1;
    public static final int DELETE_PROFILES_DLG_CHECKBOX_COL = 6;
    public static final int DELETE_PROFILES_DLG_HIDDEN_PROFILE_NO_COL = 7;

    /**
     * Profile one's five columns are 0 to 4 and profile two's are 5 to 9 in the same order, so
     * each profile-two index is its profile-one index plus 5 (intensity goes from 4 to 9). The
     * check box and the two profile numbers follow at 10 to 12.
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
    public static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_CHECK_BOX_COL = 10;
    public static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_ONE_PROFILE_NO_COL = 11;
    public static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_TWO_PROFILE_NO_COL = 12;
    /**
     * -1 as the profile number for an unmatched row, and at most 300 scans may be selected.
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

    /**
     * Charge states are capped at 9. The HTP search kinds chain upward by 1 from
     * WATERS_HTP_MS_SEARCH, giving 1, 2, 3 and 4.
     */
    public static final int MAX_CHARGE_STATE_VALUE = 9;
    public static final int WATERS_HTP_MS_SEARCH = 1;
    public static final int WATERS_HTP_MSANDMSMS_SEARCH = WATERS_HTP_MS_SEARCH + 1;
    public static final int OTHERS_HTP_MS_SEARCH = WATERS_HTP_MSANDMSMS_SEARCH + 1;
    public static final int OTHERS_HTP_MSANDMSMS_SEARCH = OTHERS_HTP_MS_SEARCH + 1;

    /**
     * Limits on how many files can be selected: 100 and 500 in batch mode, and 20 and 3 in limited
     * mode.
     */
    public static final int AGILENT_CEF_BATCH_MODE_MAX_FILES_LOADING_SELECTION_LIMIT = 100;
    public static final int WATERS_QQQ_RAW_BATCH_MODE_MAX_FILES_LOADING_SELECTION_LIMIT = 500;

    public static final int WATERS_QQQ_RAW_LIMITED_MODE_MAX_FILES_LOADING_SELECTION_LIMIT = 20;
    public static final int WATERS_OTHER_RAW_LIMITED_MODE_MAX_FILES_LOADING_SELECTION_LIMIT = 3;


    /**
     * Scan-range choices: 1 for MS, 2 for MS/MS and 3 for all levels. The AGILENT_CEF_ and plain
     * SPECIFY_RANGE_ groups use the same 1, 2, 3 numbering, as do MS_DATA, MSMS_DATA and
     * ALL_MS_LEVEL.
     */
    public static final int WATERS_QQQ_RAW_SPECIFY_RANGE_SELECT_SCANS_FROM_MS_DATA = 1;
    public static final int WATERS_QQQ_RAW_SPECIFY_RANGE_SELECT_SCANS_FROM_MS_MS_DATA = 2;
    public static final int WATERS_QQQ_RAW_SPECIFY_RANGE_SELECT_SCANS_FROM_ALL_MS_LEVELS = 3;

    public static final int AGILENT_CEF_SPECIFY_RANGE_SELECT_SCANS_FROM_MS_DATA = 1;
    public static final int AGILENT_CEF_SPECIFY_RANGE_SELECT_SCANS_FROM_MS_MS_DATA = 2;
    public static final int AGILENT_CEF_SPECIFY_RANGE_SELECT_SCANS_FROM_ALL_MS_LEVELS = 3;

    /**
     * The general limit on files selected for loading is 200, and the _FOR_AGILENT variant allows
     * 3.
     */
    public static final int MAX_FILES_LOADING_SELECTION_LIMIT = 200;
    public static final int MAX_FILES_LOADING_SELECTION_LIMIT_FOR_AGILENT = 3;

    public static final int DUMMY_NODE_PROFILE_NO = -1;

    public static final int HTP_TEMP_PROFILE_DETAILS_AGILENT_CEF_MS_LEVEL = 3;

    /**
     * Search-type codes: -2 for failed, 1 for MS and 2 for MS/MS. NO_SEARCH_STATUS_NODE is -1,
     * which sits between the failed code and the real types.
     */
    public static final int MSPROFILEINFO_FAILED_SEARCH_TYPE = -2;
    public static final int MSPROFILEINFO_MS_SEARCH_TYPE = 1;
    public static final int MSPROFILEINFO_MSMS_SEARCH_TYPE = 2;
    public static final int NO_SEARCH_STATUS_NODE = -1;

    public static final int HTP_SELECT_PROFILES_SERIAL_NO_COL = 0;
    public static final int HTP_SELECT_PROFILES_PROFILE_NAME_COL = 1;
    public static final int HTP_SELECT_PROFILES_NO_OF_SCANS_COL = 2;
    public static final int HTP_SELECT_PROFILES_CHECK_BOX_COL = 3;
    public static final int HTP_SELECT_PROFILES_HIDDEN_IS_PARENT_NAME_BOOLEAN_COL = 4;

    public static final int SELECT_CEF_PROFILES_S_NO_COL_INDEX = 0;
    public static final int SELECT_CEF_PROFILES_PARENT_NAME_COL_INDEX = 1;
    public static final int SELECT_CEF_PROFILES_CHECK_BOX_COL_INDEX = 2;

    public static final int SELECT_MAX_CEF_PROFILES_LIMIT = 100;

    /**
     * Columns are serial 0, name 1, check box 2 and hidden boolean 3. The HTP_SELECT_PROFILES_
     * layout above has an extra scan-count column, which moves its check box and hidden flag to 3
     * and 4.
     */
    public static final int GENERATE_REPORT_SELECT_PARENT_NAME_S_NO_COL_INDEX = 0;
    public static final int GENERATE_REPORT_SELECT_PARENT_NAME_COL_INDEX = 1;
    public static final int GENERATE_REPORT_SELECT_PARENT_NAME_CHECK_BOX_COL_INDEX = 2;
    public static final int GENERATE_REPORT_SELECT_PARENT_NAME_HIDDEN_IS_PARENT_NAME_BOOLEAN_COL = 3;

    /**
     * Columns run from 0 to 10 with no gaps: nine visible columns through the check box at 8, then
     * the hidden profile number and max score at 9 and 10.
     */
    public static final int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_SEARCH_SNO_COL = 0;
    public static final int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_PARENT_NAME_COL = 1;
    public static final int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_PROFILE_NAME_COL = 2;
    public static final int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_MS_LEVEL_COL = 3;
    public static final int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_PRECURSOR_MZ_COL = 4;
    public static final int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_PRECURSOR_INTENSITY_COL = 5;
    public static final int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_RETENTION_TIME_COL = 6;
    public static final int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_CHARGE_STATE_COL = 7;
    public static final int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_CHECKBOX_COL = 8;
    public static final int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_PROFILE_NO_HIDDEN_COL = 9;
    public static final int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_MAX_SCORE_HIDDEN_COL = 10;

    public static final int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_MAX_PROFILES_ALLOWED_COUNT = 50000;

    public static final int MASS_SPECTRUM_REMOVE_ION_SPECIES_MENU_ITEM_INDEX = 4;

    /**
     * HTP search data types 1 to 5.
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

    /**
     * Peak-shape names as stored text; the extended form contains a space, so comparing it with
     * the underscored field name would fail.
     */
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

    /**
     * On this scale, a peak of 2,500 next to a largest peak of 50,000 has a relative height of
     * 2,500 / 50,000 × 100 = 5.0.
     */
    public static final double MAXIMUM_RELATIVE_PEAK_HEIGHT = 100.0;
    public static final double PPM_VALUE = 0.1;

    /**
     * Each index is the matching MSMS_SRCH_RESULTS_ index plus one, because a select column takes
     * 0: rank goes from 0 to 1, delta mass from 5 to 6 and hidden lipid number from 8 to 9.
     */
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

    /**
     * LCMS search result columns run from 0 to 12 without gaps, starting with retention time. The
     * peak-list form further down adds a CID column at 0 and a matched-RI column at 7, so there
     * retention time becomes 1, composition 6 and score 8 instead of 6.
     */
    public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_RETENTION_TIME_COL = 0;
    public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_OBSERVED_MZ_COL = 1;
    public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_DELTA_MASS_COL = 2;
    public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_MAIN_CLASS_COL = 3;
    public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_ABBREVIATION_COL = 4;
    public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_COMPOSITION_COL = 5;
    public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_SCORE_COL = 6;
    public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_IDENTIFIED_COMPOUND_COL = 7;
    public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_LIPID_NO_HIDDEN_COL = 8;
    public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_PROFILE_NO_HIDDEN_COL = 9;
    public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_IS_MSMS_SEARCH_HIDDEN_COL = 10;
    public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_ROW_INDEX_HIDDEN_COL = 11;
    public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_FILE_NAME_HIDDEN_COL = 12;

    public static final int PROFILE_DATA = 1;
    public static final int CENTROID_DATA = 2;

    public static final int LCMS_PEAK_DETECTION_AND_PICKING_TYPE = 1;
    public static final int LCMS_PEAK_ALIGNMENT_TYPE = 2;

    public static final int LCMS_MS_ROW_INDEX_HIDDEN_COL = 10;
    public static final int LCMS_PEAKLIST_MS_ROW_INDEX_HIDDEN_COL = 11;

    public static final int MAX_FILES_FOR_ALIGNMENT = 200;
    public static final int MAX_FILES_FOR_PEAK_DETECTION = 200;

    public static final double LCMS_DEFAULT_RT_RELATIVE_DEFAULT_PARAM = 10.0;

    public static final double LCMS_PEAK_DETECTION_DEFAULT_RT_VALUE_DEFAULT_PARAM = 0.033;
    public static final double LCMS_PEAK_DETECTION_DEFAULT_RT_VALUE_DEFAULT_PARAM_FOR_RT_PLUS_QUAD_MZ = 0.01;
    public static final double LCMS_PEAK_DETECTION_DEFAULT_RT_VALUE_DEFAULT_PARAM_FOR_RT_PLUS_DT = 0.01;
    /**
     * 0.005 Da equals 5 ppm at m/z 1000, since 0.005 / 1000 × 1,000,000 = 5, which matches the 5
     * ppm default below. The allowed range is 0.0001 to 20.
     */
    public static final double LCMS_PEAK_DETECTION_ADDUCT_PARAM_MZ_VALUE_DEFAULT_DA = 0.005;
    public static final double LCMS_PEAK_DETECTION_ADDUCT_PARAM_MZ_VALUE_MIN_DA = 0.0001;
    public static final double LCMS_PEAK_DETECTION_ADDUCT_PARAM_MZ_VALUE_MAX_DA = 20.0;

    /**
     * The ppm defaults 5, 5 and 10 all lie inside 0.001 to 200; at m/z 600, 10 ppm is 600 × 10 /
     * 1,000,000 = 0.006.
     */
    public static final double LCMS_PEAK_DETECTION_ADDUCT_PARAM_MZ_VALUE_DEFAULT_PPM = 5.0;
    public static final double LCMS_PEAK_DETECTION_ADDUCT_PARAM_MZ_VALUE_DEFAULT_PPM_FOR_RT_PLUS_QUAD_MZ = 5.0;
    public static final double LCMS_PEAK_DETECTION_ADDUCT_PARAM_MZ_VALUE_DEFAULT_PPM_FOR_RT_PLUS_DT = 10.0;
    public static final double LCMS_PEAK_DETECTION_ADDUCT_PARAM_MZ_VALUE_MIN_PPM = 0.001;
    public static final double LCMS_PEAK_DETECTION_ADDUCT_PARAM_MZ_VALUE_MAX_PPM = 200.0;

    public static final double LCMS_PEAK_ALIGNMENT_DEFAULT_RT_VALUE_DEFAULT_PARAM = 0.2;

    public static final double LCMS_DEFAULT_MZ_DEFAULT = 0.05;

    /**
     * The intensity threshold defaults to 1.0 in every mode, inside the 0 to 100 limits just
     * below.
     */
    public static final double LCMS_DEFAULT_THRESHOLD_INTENSITY = 1.0;
    public static final double LCMS_DEFAULT_THRESHOLD_INTENSITY_FOR_RT_PLUS_QUAD_MZ = 1.0;
    public static final double LCMS_DEFAULT_THRESHOLD_INTENSITY_RT_PLUS_DT = 1.0;

    public static final double LCMS_MINIMUM_THRESHOLD_INTENSITY = 0;
    public static final double LCMS_MAXIMUM_THRESHOLD_INTENSITY = 100;

    /**
     * Resolution is R = m / delta m, so at 1000 a peak at m/z 500 is 0.5 wide.
     */
    public static final double LCMS_DEFAULT_MASS_RESOLUTION = 1000.0;

    public static final int LCMS_DEFAULT_MSLEVEL = 1;

    /**
     * In the RT-only mode the minimum time span is 0.3 and the maximum peak duration 0.7; both
     * combined modes raise the duration to 1.5. Every duration default lies within 0 to
     * 999,999,999.
     */
    public static final double LCMS_DEFAULT_MIN_TIME_SPAN = 0.3;
    public static final double LCMS_DEFAULT_MAX_PEAK_DUR = 0.7;
    public static final double LCMS_DEFAULT_MAX_PEAK_DURATION_FOR_RT_PLUS_QUAD_MZ = 1.5;
    public static final double LCMS_DEFAULT_MAX_PEAK_DURATION_FOR_RT_PLUS_DT = 1.5;

    public static final double LCMS_MINIMUM_MAX_PEAK_DURATION = 0;
    public static final double LCMS_MAXIMUM_MAX_PEAK_DURATION_VALUE = 999999999;

    /**
     * Isotope charge defaults of 2, 1 and 1, all within 0 to 99.
     */
    public static final int LCMS_DEFAULT_ISOTOPE_CHARGE = 2;
    public static final int LCMS_DEFAULT_ISOTOPE_CHARGE_FOR_RT_PLUS_QUAD_MZ = 1;
    public static final int LCMS_DEFAULT_ISOTOPE_CHARGE_FOR_RT_PLUS_DT = 1;

    public static final int LCMS_ISOTOPE_CHARGE_MINIMUM_VALUE = 0;
    public static final int LCMS_ISOTOPE_CHARGE_MAXIMUM_VALUE = 99;

    /**
     * Width defaults of 9, 15 and 15; both values appear in
     * SMOOTH_CHROMATOGRAM_FILTER_COMBOBOX_VALUES, at positions 2 and 5.
     */
    public static final int LCMS_DEFAULT_SMOOTHING_FILTER_WIDTH = 9;
    public static final int LCMS_DEFAULT_SMOOTHING_FILTER_WIDTH_FOR_RT_PLUS_QUAD_MZ = 15;
    public static final int LCMS_DEFAULT_SMOOTHING_FILTER_WIDTH_FOR_RT_PLUS_DT = 15;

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
     * Probabilities lie between 0 and 1, so the default of -1.0 never equals a computed score.
     */
    public static final double LCMS_PEAKLIST_SEARCH_RESULTS_DEFAULT_MS_PROBABILTYSCORE = -1.0;
    public static final double PCA_PEAKLIST_SEARCH_RESULTS_DEFAULT_MS_PROBABILTYSCORE = -1.0;

    /**
     * Joining 12 and 3 with this separator gives 12#3, and String.split("#") recovers both parts.
     * A part that itself contains # would split into too many pieces.
     */
    public static final String SCAN_PROFILE_ID_SEPARATOR = "#";

    public static final int DATABASE_NAME = 1;
    public static final int NO_OF_LIPIDS = 2;
    public static final int DATABASE_SEARCH_CHECKBOX_COL = 3;

    /**
     * Availability of RT/DT: 0 for none, 1 per m/z and 2 per profile.
     */
    public static final int RT_DT_UNAVAILABLE_PARAM_TYPE = 0;
    public static final int RT_DT_MZ_LEVEL_AVAILABLE_PARAM_TYPE = 1;
    public static final int RT_DT_PROFILE_LEVEL_AVAILABLE_PARAM_TYPE = 2;

    public static final int HTP_LIPID_SEARCH_DRIFT_TIME_HIDDEN_COL = 12;
    public static final int HTP_LIPID_SEARCH_AGILENT_DRIFT_TIME_HIDDEN_COL = 11;

    public static final int HTP_TEMP_PROFILE_DETAILS_RT_DT_MS_LEVEL = 4;
    /**
     * ABSCIEX_LOADSCAN_DLG_ columns run from 0 to 7: cycle, experiment, scan number, retention
     * time, MS/MS flag at 4, precursor m/z, charge and select at 7. They are declared out of
     * order.
     */
    public static final int ABSCIEX_LOADSCAN_DLG_SELECT_SCAN_COL = 7;
    public static final int ABSCIEX_LOADSCAN_DLG_CYCLE_NO_COL = 0;
    public static final int ABSCIEX_LOADSCAN_DLG_EXPERIMENT_NO_COL = 1;
    public static final int ABSCIEX_LOADSCAN_DLG_SCAN_NO_COL = 2;
    public static final int ABSCIEX_LOADSCAN_DLG_RETENTION_TIME_COL = 3;

    public static final int ABSCIEX_LOADSCAN_DLG_PRECURSOR_MZ_COL = 5;
    public static final int ABSCIEX_LOADSCAN_DLG_CHARGE_STATE_COL = 6;

    public static final int ABSCIEX_LOADSCAN_DLG_MSMS_DATA_COL = 4;

    public static final double SPECIFY_RANGE_MIN_INTENSITY_DEFAULT = 0.01;

    /**
     * Positions in a per-scan record list from 0 to 16, with 3 and 9 unnamed. Reading TIC at 16
     * requires a list of at least 17 elements.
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

    /**
     * Scan data columns run from 0 to 10, with the selection box first at 0 and the profile number
     * last.
     */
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

    /**
     * Chromatogram kinds are 1 to 3 and scalings 1 to 2. The byte constants CHROMATOGRAM_TYPE_ and
     * CHROMATOGRAM_DATA_TYPE_ further down use the same numbers, so a value converts between the
     * int and byte forms with a plain cast.
     */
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

    /**
     * The default rank of 1 is also the minimum, and ranks run up to 99,999.
     */
    public static final int RANK_DEFAULT_VALUE = 1;
    public static final int RANK_MIN_VALUE = 1;
    public static final int RANK_MAX_VALUE = 99999;

    public static final double DEFAULT_SCORE_VALUE = 0.1;

    /**
     * 65,535 is 2^16 − 1, the largest value a 16-bit unsigned row number can hold.
     */
    public static final int MAX_LINE_NO_FOR_XLS_SHEET = 65535;

    /**
     * Chart kinds 2 to 4 are spread across the chromatogram and spectrum panels, and 1 is not used
     * among them.
     */
    public static final int CHROMATOGRAM_PANEL_LINE_CHART = 2;

    public static final int SCAN_NO_COL_VALUE = -2;

    public static final int SPECTRUM_PANEL_BAR_CHART = 3;
    public static final int SPECTRUM_PANEL_LINE_CHART = 4;

    public static final int INCLUDE_ONLY_TOP_RANKED_STRUCTURE = 1;
    public static final int INCLUDE_ALL_TOP_RANKED_STRUCTURE = 2;

    /**
     * The default of 0.01 lies within 0.0 to 2.0. The peak-correction tolerance below has a
     * narrower range, 0.0001 to 0.5, with a default of 0.1.
     */
    public static final float ERROR_TOLERANCE_DEFAULT_VALUE = 0.01f;
    public static final float ERROR_TOLERANCE_MIN_VALUE = 0.0f;
    public static final float ERROR_TOLERANCE_MAX_VALUE = 2.0f;

    public static final float PEAK_CORRECTION_ERROR_TOLERANCE_DEFAULT_VALUE = 0.1f;
    public static final float PEAK_CORRECTION_ERROR_TOLERANCE_MIN_VALUE = 0.0001f;
    public static final float PEAK_CORRECTION_ERROR_TOLERANCE_MAX_VALUE = 0.5f;

    /**
     * For the intensities 10, 20 and 60, SUM gives 90, AVERAGE gives 30 and HIGHEST gives 60.
     */
    public static final int SUM_INTENSITY = 1;
    public static final int AVERAGE_INTENSITY = 2;
    public static final int HIGHEST_INTENSITY = 3;


    /**
     * Each box alone is 1 or 2, and both together is 3 = 1 | 2, so a value v has corrected
     * intensity when (v & 1) != 0 and total abundance when (v & 2) != 0.
     */
    public static final int CORRECTED_INTENSITY_CHECKED = 1;
    public static final int TOTAL_ABUNDANCE_CHECKED = 2;
    public static final int CORRECTED_INTENSITY_TOTAL_ABUNDANCE_BOTH_CHECKED = 3;
    /**
     * Table ids 22 to 29, with 24 unnamed.
     */
    public static final int LCMS_SELCTED_PROFILE_TABLE_INDEX = 22;
    public static final int LCMS_SELCTED_PEAKLIST_TABLE_INDEX = 23;
    public static final int PCA_DLG_SELECTED_PEAKLIST_TABLE_INDEX = 25;
    public static final int METABOLITE_FRAGMENTS_TABLE_INDEX = 26;
    public static final int PEAKLIST_CHROMATOGRAM_TABLE_INDEX = 27;
    public static final int PEAK_ALIGNMENT_CHROMATOGRAM_TABLE_INDEX = 28;

    public static final int LCMS_PEAK_ALIGNMENT_DLG_SELECTED_PEAKLIST_TABLE_INDEX = 29;
    public static final String DELETING_PRINCIPAL_COMPONENT_ANALYSIS_RESULTS = "Deleting Principal Component Analysis Results";
    public static String MAX_HTP_EXPORT_RESULTS_COUNT_TEXT = "MAX_HTP_EXPORT_RESULTS";

    public static final int LCMS_CHILD_PROFILENO_OF_SEARCH_RESULTS_PEAKLIST_DATA_VECTOR_COL_INDEX = 14;
    /**
     * PCA export peak-list columns run from 0 to 9: select, serial number, RT, m/z and the two
     * ellipse positions, followed by the hidden row index, metabolite number and the two found
     * flags at 8 and 9.
     */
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
     * -1 means both tables, and 0 to 2 each pick a single table.
     */
    public static final int VALIDATE_BOTH_TABLE = -1;
    public static final int LCMS_PEAKLIST_TABLE = 0;
    public static final int DIFF_ANALYSIS_PEAKLIST_TABLE = 1;
    public static final int PCA_PEAKLIST_TABLE = 2;

    /**
     * The text of each RT key matches its field name, but the PCA_ keys leave the PCA_ prefix out
     * of their text, so a lookup by text has to use the stored value, not the field name.
     */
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
     * Two-bit flags: bit 1 (value 2) records that M+H was found and bit 0 (value 1) that M+0 was
     * found. So (mh ? 0b10 : 0) | (m0 ? 0b01 : 0) yields the matching constant, and (v & 0b10) !=
     * 0 tests the M+H part alone. Each literal fits in a byte, so no cast is needed.
     */
    public static final byte IS_M_PLUS_H_NOT_FOUND_AND_M_PLUS_0_NOT_FOUND = 0b00;
    public static final byte IS_M_PLUS_H_NOT_FOUND_AND_M_PLUS_0_FOUND = 0b01;
    public static final byte IS_M_PLUS_H_FOUND_AND_M_PLUS_0_NOT_FOUND = 0b10;
    public static final byte IS_M_PLUS_H_FOUND_AND_M_PLUS_0_FOUND = 0b11;

    /**
     * The default of 3 lies within the limits of 1 to 10,000 declared below.
     */
    public static final int LCMS_REMOVE_PEAK_WITH_LOCAL_MAXIMA_DEFAULT = 3;
    /**
     * Eleven filter widths, the odd numbers from 5 to 25. The array reference is final but its
     * elements are not, so an assignment such as SMOOTH_CHROMATOGRAM_FILTER_COMBOBOX_VALUES[0] =
     * "3" changes the list for every reader.
     */
    public static final String[] SMOOTH_CHROMATOGRAM_FILTER_COMBOBOX_VALUES =
            new String[]{"5", "7", "9", "11", "13", "15", "17", "19", "21", "23", "25"};
    /**
     * Peak heights range from 1.0 to 1E10, ten billion, and the LCMS_MIN_PEAK_HEIGHT_DEFAULT
     * values of 100 and 1000 fall inside that range.
     */
    public static final double LCMS_MIN_PEAK_HEIGHT_MIN = 1.0;
    public static final double LCMS_MIN_PEAK_HEIGHT_MAX = 1E10;

    /**
     * At the 5% default, a base peak of 200,000 gives a minimum height of 10,000; the 0.5% and 2%
     * defaults give 1,000 and 4,000.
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

    /**
     * At the default of 5, a high peak of 5,000 paired with a low peak of 1,000 sits exactly at
     * the limit, since 5,000 / 1,000 = 5.
     */
    public static final int LCMS_MAXIMUM_FOLD_DIFF_OF_HIGH_AND_LOW_PEAK_DEFAULT = 5; // Fold
    public static final int LCMS_MAXIMUM_FOLD_DIFF_OF_HIGH_AND_LOW_PEAK_DEFAULT_FOR_RT_QUAD_MZ = 7; // Fold
    public static final int LCMS_MAXIMUM_FOLD_DIFF_OF_HIGH_AND_LOW_PEAK_MIN = 1; // Fold
    public static final int LCMS_MAXIMUM_FOLD_DIFF_OF_HIGH_AND_LOW_PEAK_MAX = 10; // Fold

    /**
     * Together with NO_NORMALIZATION (100), NORMALIZATION_TOTAL_RESPONSE_SUM (102) and
     * NORMALIZATION_LOG_TRANSFORMATION (112), declared elsewhere in this interface, every value
     * from 100 to 113 has exactly one name.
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
     * Math.log(0) returns negative infinity. -15 is log2 of 2^-15, about 0.0000305, a finite value
     * that still sorts below the log of any input at or above that size.
     */
    public static final double LOG_2_VALUE_FOR_ZERO = -15.0;
    /**
     * P values lie between 0 and 1, so -1 can never equal a computed one.
     */
    public static final double P_VALUE_NOT_CALCULATED = -1; // P value is not calculated

    /**
     * At 0.1%, a base of 50,000 gives a threshold of 50.
     */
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
    /**
     * Peak alignment columns: check box 0, then file, sample, description, amount, colour code and
     * shape at 1 to 6, and hidden peak-list number at 7. The PCA_SELECTED_PEAKLIST_ columns below
     * swap the last two, putting shape at 5 and colour at 6.
     */
    public static final int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLIST_CHECKBOX_COL = 0;
    public static final int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLISTNO_HIDDEN_COL = 7; // Hidden column
    public static final int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLIST_FILE_NAME_COL = 1;
    public static final int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLIST_SAMPLE_NAME_COL = 2;
    public static final int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLIST_DESCRIPTION_NAME_COL = 3;
    public static final int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLIST_AMOUNT_OF_SAMPLE_COL = 4;
    public static final int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLIST_COLORCODE_COL = 5;
    public static final int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLIST_SHAPE_COL = 6;

    /**
     * A single Random created when the interface is initialized, with no seed, so its sequence
     * differs from run to run. java.util.Random is thread-safe, but every caller draws from this
     * one shared sequence.
     */
    public static final Random RANDOM_NUMBER = new Random();
    /**
     * Sample-type codes stored as bytes: 0 blank, 1 sample, 2 quality control. Constant int
     * literals within -128 to 127 can be assigned to a byte without a cast.
     */
    byte SAMPLE_TYPE_BLANK = 0;
    byte SAMPLE_TYPE_SAMPLE = 1;
    byte SAMPLE_TYPE_QUALITY_CONTROL = 2;

    /**
     * The amount of sample ranges from 0.001 up to 10,000, and 8 is the digit limit that goes with
     * it.
     */
    public static float PCA_INPUT_AMOUNT_OF_SAMPLE_MAX_LIMIT_VALUE = 10000f;
    public static int PCA_INPUT_AMOUNT_OF_SAMPLE_MAX_DIGIT_VALUE = 8;
    public static float PCA_INPUT_AMOUNT_OF_SAMPLE_MIN_VALUE = 0.001f;
    public static final int NORMALIZATION_TOTAL_RESPONSE_SUM = 102;
    public static final int NORMALIZATION_LOG_TRANSFORMATION = 112;

    public static final int PCA_SELECTED_PEAKLIST_SAMPLE_NAME_COL = 2;
    public static final int PCA_SELECTED_PEAKLIST_DESCRIPTION_NAME_COL = 3;
    public static final int PCA_SELECTED_PEAKLIST_AMOUNT_OF_SAMPLE_COL = 4;
    public static final int PCA_SELECTED_PEAKLIST_SHAPE_COL = 5;
    public static final int PCA_SELECTED_PEAKLIST_COLORCODE_COL = 6;

    public static final String NOT_AVAILABLE_CONSTANT = "NA";

    /**
     * A single SimpleDateFormat printing day/month/four-digit year and 24-hour time, where MM is
     * the month and mm the minutes. It uses the default locale and time zone captured at creation,
     * and, like DecimalFormat, it keeps working state inside this one shared object.
     */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    byte VIEW_CHROMATOGRAM_PEAK_DETECTTED_TYPE = 0;
    byte VIEW_CHROMATOGRAM_GAP_FILLED_TYPE = 1;

    public static final int PCA_DLG_SELECTED_PEAKLIST_FILE_NAME_COL_INDEX = 1;
    public static final int PCA_DLG_SELECTED_PEAKLIST_SAMPLE_NAME_COL_INDEX = 2;
    public static final int PCA_DLG_SELECTED_PEAKLIST_DESCRIPTION_COL_INDEX = 3;

    /**
     * Alignment chromatogram columns are filename, m/z, RT, intensity and area at 0 to 4. Both
     * views then put the isotope label at 5, but 6 is the adduct in the overlay view and a
     * peak-detected flag in the chromatogram view, which also adds select at 7.
     */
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
     * The inner ellipse axis is 0.7 times the outer one, since 1.4 / 2.0 = 0.7.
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

    /**
     * Byte flags 0 and 1 for whether P values are computed or not.
     */
    public static final byte P_VALUE_NOT_TO_BE_CALCULATED = 0;
    public static final byte P_VALUE_TO_BE_CALCULATED = 1;


    public static final double OBSERVED_DEFAULT_PERCENTAGE = 50;

    /**
     * P-value bounds of 0.01 and 0.05, with the minimum below the maximum.
     */
    public static final float DEFAULT_MIN_P_VALUE = 0.01f;
    public static final float DEFAULT_MAX_P_VALUE = 0.05f;

    static final byte CHROMATOGRAM_TYPE_TIC = 1;
    static final byte CHROMATOGRAM_TYPE_BPC = 2;
    static final byte CHROMATOGRAM_TYPE_XIC = 3;

    static final byte CHROMATOGRAM_DATA_TYPE_ABSOLUTE = 1;
    static final byte CHROMATOGRAM_DATA_TYPE_RELATIVE = 2;

    public static final int PCA_SCORE_TABLE = 41;
    public static final int PCA_LOADING_TABLE = 42;

	/* Table Details */

	public final int BROWSE_PCA_SCORE_TABLE = 43;
	public final int BROWSE_PCA_LOADING_TABLE = 44;



	/*
	 * PCA Loading Table
	 */
	public static final int PCA_LOADING_TBL_SERIAL_NO_COL_INDEX = 0;
	/**
	 * Loading table columns run from 0 to 22 with no gaps: visible columns up to PC4 at 11, then
	 * hidden ones from m/z type at 12 to peak-list name at 22. Each PC's correlation column is its
	 * loading column plus 10, so PC1 goes from 8 to 18 and PC4 from 11 to 21.
	 */
	public static final int PCA_LOADING_TBL_RT_COL_INDEX = 1;
	public static final int PCA_LOADING_TBL_MZ_INDEX = 2;
	public static final int PCA_LOADING_TBL_CHEMICAL_COMP_COL_INDEX = 3;
	public static final int PCA_LOADING_TBL_SELECT_CHECK_BOX_COL_INDEX = 4;
	public static final int PCA_LOADING_TBL_CLASS_COL_INDEX = 5;
	public static final int PCA_LOADING_TBL_SUB_CLASS_COL_INDEX = 6;
	public static final int PCA_LOADING_TBL_ADDUCT_COMP_COL_INDEX = 7;
	public static final int PCA_LOADING_TBL_PC1_COL_INDEX = 8;
	public static final int PCA_LOADING_TBL_PC2_COL_INDEX = 9;
	public static final int PCA_LOADING_TBL_PC3_COL_INDEX = 10;
	public static final int PCA_LOADING_TBL_PC4_COL_INDEX = 11;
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
	/**
	 * Internal-standard details run from id at 0 to class at 4, then sub class at 6 and adduct at
	 * 9, leaving 5, 7 and 8 unnamed. The list form reuses 6 for calibration classes and puts the
	 * IS number at 11.
	 */
	public static final int NORMALIZATION_IS_DETAILS_TBL_CHEMICAL_COMP_COL_INDEX = 1;
	public static final int NORMALIZATION_IS_DETAILS_TBL_KINGDOM_COL_INDEX = 2;
	public static final int NORMALIZATION_IS_DETAILS_TBL_SUPER_CLASS_COL_INDEX = 3;
	public static final int NORMALIZATION_IS_DETAILS_TBL_CLASS_COL_INDEX = 4;
	public static final int NORMALIZATION_IS_DETAILS_TBL_SUB_CLASS_COL_INDEX = 6;
	public static final int NORMALIZATION_IS_DETAILS_TBL_ADDUCT_COMP_COL_INDEX = 9;
	public static final int NORMALIZATION_LIST_OF_IS_DETAILS_TBL_CALIBRATION_CLASSES_COL_INDEX = 6;
	public static final int NORMALIZATION_LIST_OF_IS_DETAILS_TBL_ISNO_COL_INDEX = 11;

	/**
	 * Add-template columns run from formula at 1 to IS number at 11, with 0 unnamed. Here sub
	 * class is at 5, not at 6 as in the details table above.
	 */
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
	/**
	 * Score table columns: sample, peak list, description and check box at 0 to 3, PC1 to PC4 at 4
	 * to 7, and hidden columns at 8 to 12. Each PC column is the loading table's index minus 4, so
	 * PC1 moves from 8 there to 4 here.
	 */
	public static final int PCA_SCORE_TBL_PEAKLIST_COL_INDEX = 1;
	public static final int PCA_SCORE_TBL_DESCRIPTION_COL_INDEX = 2;
	public static final int PCA_SCORE_TBL_SELECT_CHECK_BOX_COL_INDEX = 3;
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
	 * Sample selection columns: name 0, peak list 2, normalize factor 3, amount 4 and select 5,
	 * with 1 unnamed.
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
	 * Both the m/z and the RT tolerance default to 0.5 and are bounded by 0 and 10,000,000,000.
	 */
	public static final float PCA_NORMALIZATION_INTERNAL_STANDARD_MIN_MBYZ_TOL = 0f;
	public static final float PCA_NORMALIZATION_INTERNAL_STANDARD_MAX_MBYZ_TOL = 10000000000f;

	public static final float PCA_NORMALIZATION_INTERNAL_STANDARD_DEFAULT_RT_TOL = 0.5f;
	public static final float PCA_NORMALIZATION_INTERNAL_STANDARD_MIN_RT_TOL = 0f;
	public static final float PCA_NORMALIZATION_INTERNAL_STANDARD_MAX_RT_TOL = 10000000000f;

	/**
	 * Internal-standard columns: select 0, id 1, amount 2, RT 3, m/z 4 and IS number 5.
	 */
	public static final int PCA_NORMALIZATION_INTERNAL_STANDARD_SELECT_CHECK_COL_INDEX = 0;
	public static final int PCA_NORMALIZATION_INTERNAL_STANDARD_RETENTION_TIME_COL_INDEX = 3;
	public static final int PCA_NORMALIZATION_INTERNAL_STANDARD_MBYZ_COL_INDEX = 4;
	public static final int PCA_NORMALIZATION_INTERNAL_STANDARD_ISNO_COL_INDEX = 5;
	public static final int PCA_NORMALIZATION_INTERNAL_STANDARD_AMOUNT_OF_SAMPLE_COL_INDEX = 2;
	public static final int PCA_NORMALIZATION_INTERNAL_STANDARD_IS_ID_COL_INDEX = 1;

	/**
	 * At most 20 internal standards.
	 */
	public static final int PCA_NORMALIZATION_INTERNAL_STANDARD_MAX_LIMIT = 20;

	public static final int PCA_SELECTED_PEAKLIST_FILE_NAME_COL = 1;
	/**
	 * Byte positions 0 to 3 in a chromatogram list, holding profile numbers, BPC, TIC and
	 * retention times.
	 */
	public static final byte CHROMATOGRAM_PROFILENOLIST_INDEX = 0;
	public static final byte CHROMATOGRAM_BPCLIST_INDEX = 1;
	public static final byte CHROMATOGRAM_TICLIST_INDEX = 2;
	public static final byte CHROMATOGRAM_RETENTIONTIMELIST_INDEX = 3;

	/**
	 * Search result columns run from 0 to 16 without gaps. The PEAKLIST_ form below inserts drift
	 * time at 5, so observed m/z and every column after it move up by one, with index value going
	 * from 16 to 17.
	 */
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

	/**
	 * Table ids 33 and 34. The peak-list TIC table puts filename, m/z start and end, RT start and
	 * end, and select at 0 to 5, and it shows at most 200 peak lists.
	 */
	public static final int TIC_TABLE_PEAKLIST = 33;
	public static final int TIC_TABLE_ALIGNPEAKLIST = 34;

	public static final int TIC_TABLE_PEAKLIST_FILENAME_COL = 0;
	public static final int TIC_TABLE_PEAKLIST_MZ_START_COL = 1;
	public static final int TIC_TABLE_PEAKLIST_MZ_END_COL = 2;
	public static final int TIC_TABLE_PEAKLIST_RT_START_COL = 3;
	public static final int TIC_TABLE_PEAKLIST_RT_END_COL = 4;
	public static final int TIC_TABLE_PEAKLIST_SELECT_COL = 5;
	public static final int TIC_TABLE_MAX_NO_OF_PEAKLIST_SHOWN = 200;

	public static final int MSLEVEL_ALL = 100;

	public static final int PROFILE_TREE_NODE = 1;
	public static final int LCMS_DATA_ANALYSIS_TREE_NODE = 2;

	/**
	 * Rows 0 to 12 of the lipid info panel, one attribute per row from lipid id to other database.
	 * LIPID_INFO_PANEL_OTHER_DATABASE_ROW, declared earlier, holds 9, the same row as sub class
	 * here.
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
	 * Report columns run from 0 to 30. The base columns end with MS/MS scan number at 27;
	 * normalized response and peak-list drift time both take 28, similarity score takes 29 and
	 * lipid-option drift time takes 30.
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
	public static final int PEAKLIST_GENERATE_REPORT_PEAKLIST_OPTION_DRIFT_TIME_COL = 28;
	public static final int PEAKLIST_GENERATE_REPORT_PEAKLIST_OPTION_SIMILARITY_SCORE_COL = 29;
	public static final int PEAKLIST_GENERATE_REPORT_LIPID_OPTION_DRIFT_TIME_COL = 30;

	public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_CID_COL = 0;
	public static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_AVERAGE_RETENTION_TIME_COL = 1;

	/**
	 * Peak-list search result columns run from 0 to 16 without gaps; adduct name and drift time
	 * both use 17.
	 */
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
	public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_LIPID_NO_HIDDEN_COL = 10;
	public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_PROFILE_NO_HIDDEN_COL = 11;
	public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_IS_MSMS_SEARCH_HIDDEN_COL = 12;
	public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_ROW_INDEX_HIDDEN_COL = 13;
	public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_FILE_NAME_HIDDEN_COL = 14;
	public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_AVERAGE_RETENTION_TIME_COL = 15;
	public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_INDEX_VALUE_HIDDEN_COL = 16;
	public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_ADDUCT_NAME_VALUE_HIDDEN_COL = 17;
	public static final int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_DRIFT_TIME_COL = 17;

	public static final int LCMS_MSMSDATA_SEARCHRESULTS_TABLE = 51;

	/**
	 * Shutdown choices: 0 ends the application and 1 stops the server.
	 */
	public static final int TERMINATE_APP = 0;
	public static final int STOP_SERVER = 1;
	/**
	 * Three separate objects with the same pattern, each always printing four fraction digits: 1.5
	 * prints as 1.5000 and 2.345678 as 2.3457.
	 */
	public static final DecimalFormat MZDecimalFormat = new DecimalFormat("0.0000");
	public static final DecimalFormat RTDecimalFormat = new DecimalFormat("0.0000");
	public static final DecimalFormat IntensityDecimalFormat = new DecimalFormat("0.0000");

	public static final int MULTIPANE_PANEL_SCAN_DATA_TABLE_INDEX = 52;

    /**
     * Columns while averaging during profile loading: RT 3, TIC 4, check box 5, hidden profile
     * number 6 and MS level 7. Having no BPI column, RT is two lower than in AVERAGE_PEAK_LISTS_
     * and everything from TIC on is three lower.
     */
    public final int AVERAGE_PEAK_LISTS_WHILE_PROFILE_LOADING_RETENTION_TIME_COL_INDEX = 3;
    public final int AVERAGE_PEAK_LISTS_WHILE_PROFILE_LOADING_TIC_INDEX = 4;
    public final int AVERAGE_PEAK_LISTS_WHILE_PROFILE_LOADING_CHECK_BOX_COL_INDEX = 5;
    public final int AVERAGE_PEAK_LISTS_WHILE_PROFILE_LOADING_PROFILE_NO_HIDDEN_COL_INDEX = 6;
    public final int AVERAGE_PEAK_LISTS_WHILE_PROFILE_LOADING_MSLEVEL_HIDDEN_COL_INDEX = 7;

    final int LIPID_QUANTITATION_PROFILE_SELECTION_TABLE = 53;

    //FA info checking table
    public static final int FATTYACYL_CATEGORY_COLUMN_INDEX = 0;
    /**
     * Fatty-acyl table columns run from 0 to 29 with no gaps. Category, name and modification take
     * 0 to 2, mass columns take 3 to 19, then x value, formula, main class, serial and sub class
     * take 20 to 24, and five more mass columns take 25 to 29.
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
    /**
     * Head-group table columns 0, 1 and 4 to 9 are named here, while 2 and 3 are not. Positive
     * adduct columns run from 10 to 15 and negative ones from 16 to 21, both declared further
     * down.
     */
    public static final int HG_INFO_CLASS_NAME_COLUMN_INDEX = 1;
    public static final int HG_INFO_NAME_COLUMN_INDEX = 4;
    public static final int HG_INFO_POLARITY_COLUMN_INDEX = 5;
    public static final int HG_INFO_FRAGMENT_TYPE_COLUMN_INDEX = 6;
    public static final int HG_INFO_FORMULA_COLUMN_INDEX = 7;
    public static final int HG_INFO_SCAN_TYPE_COLUMN_INDEX = 8;
    public static final int HG_INFO_MASS_COLUMN_INDEX = 9;

    //Lipid Quantitation tool when fragment search performed
    public static final int LIPID_QUANTITATION_SEARCHED_FRAGMENT_TABLE_SNO_COLUMN_INDEX = 0;
    /**
     * Searched-fragment table columns run from 0 to 11 with no gaps, with serial first and select
     * last.
     */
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
     * Column-name strings grouped by lipid family and polarity. The same text can appear in
     * several groups: FA_MASS_MINUS_H is in both the GP and SP negative groups, and
     * FA_MASS_MINUS_H2O is in three groups.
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

    /**
     * Fifteen GL positive names, one for each of the fifteen FA_GP_MASSES_COL positions 4 to 18.
     */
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
     * Positions 4 to 18 for up to fifteen mass columns, where FA_GP_MASSES_COLn equals n + 3.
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
     * Inclusive end positions counted from FA_MASS_COLUMN_START_INDEX (4). Each end is 4 + count −
     * 1 for its group of names: SP negative spans 4 to 8 for five names, SP positive and GP
     * positive span 4 to 5 for two, GP negative spans 4 to 7 for four, and GL positive spans 4 to
     * 18 for fifteen.
     */
    public static final int FA_SP_NEGATIVE_MASS_COLUMN_END_INDEX = 8;
    public static final int FA_SP_POSITIVE_MASS_COLUMN_END_INDEX = 5;
    public static final int FA_GL_POSITIVE_MASS_COLUMN_END_INDEX = 18;

    public static final int FA_GP_NEGATIVE_MASS_COLUMN_END_INDEX = 7;
    public static final int FA_GP_POSITIVE_MASS_COLUMN_END_INDEX = 5;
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
    /**
     * Detail status: 1 found, 2 not found, 3 when a full scan is chosen.
     */
    public static final int DETAILED_INFO_NOT_FOUND_STATUS = 2;
    public static final int DETAILED_INFO_WHEN_FULL_SCAN_SELECTED_STATUS = 3;

    public static final int LIPID_QUANTITATION_DETAILED_INFO_TABLE = 54;

    //Callers of the peak correction dialog
    public static final int PEAK_CORRECTION_DLG_USED_BY_LIPID_QUANTITATION_MANAGER = 1;//Peak Correction Dialog used by the lipid quantitation manager
    public static final int PEAK_CORRECTION_DLG_USED_BY_LIPID_QUANTITATION_SELECT_MS_PROFILE_DLG = 2;//Peak Correction Dialog used by the select MS profile dialog of lipid quantitation

    //Peak correction combo-Box selection index
    public static final int LIPID_QUANTITATION_PEAK_CORRECTION_AFTER_HTP_SEARCH = 1;
    public static final int LIPID_QUANTITATION_PEAK_CORRECTION_PROCESSED_DATA_NODE = 2;

    /**
     * Scan-alignment columns: select, sample name and profile name at 0 to 2, with hidden profile
     * numbers at 3 and 4. The sample-alignment table below has no profile-name column, so its
     * hidden sample profile number is at 2.
     */
    public static final int LIPID_QUANTITATION_SCAN_ALIGNMENT_TABLE_SELECT_COLUMN_INDEX = 0;
    public static final int LIPID_QUANTITATION_SCAN_ALIGNMENT_TABLE_SAMPLE_NAME_COLUMN_INDEX = 1;
    public static final int LIPID_QUANTITATION_SCAN_ALIGNMENT_TABLE_PROFILE_NAME_COLUMN_INDEX = 2;
    public static final int LIPID_QUANTITATION_SCAN_ALIGNMENT_TABLE_PROFILE_NO_HIDDEN_COLUMN_INDEX = 3;
    public static final int LIPID_QUANTITATION_SCAN_ALIGNMENT_TABLE_SAMPLE_PROFILE_NO_HIDDEN_COLUMN_INDEX = 4;

    public static final int LIPID_QUANTITATION_SAMPLE_ALIGNMENT_TABLE_SELECT_COLUMN_INDEX = 0;
    public static final int LIPID_QUANTITATION_SAMPLE_ALIGNMENT_TABLE_SAMPLE_NAME_COLUMN_INDEX = 1;
    public static final int LIPID_QUANTITATION_SAMPLE_ALIGNMENT_TABLE_SAMPLE_PROFILE_NO_HIDDEN_COLUMN_INDEX = 2;
    public static final int LIPID_QUANTITATION_SEARCH_PERFORMED = 1;
    public static final int LIPID_QUANTITATION_SCAN_ALIGNEMENT_PERFORMED = 2;

    /**
     * -3 stands for no HTP search result, which keeps it distinct from the -1 and -2 quantitation
     * codes earlier.
     */
    public static final int LIPID_QUANTITATION_HTP_SEARCH_NO_RESULT_FOUND = -3;
    //Constants required for Lipid Quantitation Results Table

    public static final int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE = 55;
    /**
     * The hidden columns 0 to 11 come first, with aligned group at 2 declared after lipid number
     * at 3; the visible columns 12 to 22 follow, starting with the check box. Every index from 0
     * to 22 is used.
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
     * In the data form the check box is at 0, against 12 in the full results table above.
     */
    public static final int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_DATA_CHECKBOX_COLUMN_INDEX = 0;

    public static final int LIPID_QUANTITATION_SAMPLE_QUANTITATION_TABLE_UNCORRECTED_INTENSITY_INDEX = 6;
    public static final int LIPID_QUANTITATION_SAMPLE_QUANTITATION_TABLE_NORMALIZED_INTENSITY_INDEX = 10;
    public static final int LIPID_QUANTITATION_SAMPLE_QUANTITATION_TABLE_RELATIVE_QUANTITY_INDEX = 11;

    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE = 56;
    /**
     * In the experiment results the check box is at 7. The show-all layout fills 0 to 11: name
     * columns at 0 to 5, sample and quantities at 6 to 10, and hidden lipid number at 11.
     */
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_CHECKBOX_COLUMN_INDEX = 7;

    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_ABBR_COLUMN_INDEX = 0;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_CARBON_DOUBLE_BOND_COLUMN_INDEX = 1;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_NAME_COLUMN_INDEX = 2;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_SHORT_NAME_COLUMN_INDEX = 3;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_CHEMICAL_FORMULA_COLUMN_INDEX = 4;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_LIPID_CLASS_COLUMN_INDEX = 5;

    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_SAMPLE_NAME_COLUMN_INDEX = 6;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_OBSERVED_INTENSITY_COLUMN_INDEX = 7;

    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_CORRECTED_INTENSITY_COLUMN_INDEX = 8;

    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_TOTAL_ABUNDANCE_COLUMN_INDEX = 9;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_RELATIVE_QUANTITY_COLUMN_INDEX = 10;

    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_LIPID_NO_HIDDEN_COLUMN_INDEX = 11;

    /**
     * In the show-selected layout, the data check box and the hidden serial number both use 0.
     * Hidden columns take 0 to 6, 7 is unnamed, and the fixed columns run from 8 to 12, so the
     * dynamic columns start at 13, right after them.
     */
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_DATA_SHOW_SELECTED_CHECKBOX_COLUMN_INDEX = 0;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_SERIAL_NO_HIDDEN_COLUMN_INDEX = 0;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_GROUP_NO_HIDDEN_COLUMN_INDEX = 1;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_LIPID_NO_HIDDEN_COLUMN_INDEX = 2;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_ABBERIVATION_HIDDEN_COLUMN_INDEX = 3;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_COMPOSITION_HIDDEN_COLUMN_INDEX = 4;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_IS_SELECTION_HIDDEN_COLUMN_INDEX = 5;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_INTERNAL_STANDARD_SNO_HIDDEN_COLUMN_INDEX = 6;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_ALIGNMENT_OPTION_COLUMN_INDEX = 8;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_CARBON_DOUBLE_BOND_COUNT_COLUMN_INDEX = 9;
    public static final int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_LIPID_CLASS_COLUMN_INDEX = 10;
    public int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_INTERNAL_STANDARD_NAME_COLUMN_INDEX = 11;
    public int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_AMOUNT_OF_INTERNAL_STANDARD_COLUMN_INDEX = 12;

    public int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_DYNAMIC_COLUMN_START_INDEX = 13;

    /**
     * The static columns end at 5, the show-all lipid class column, which makes six static
     * columns, 0 to 5.
     */
    public int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_STATIC_COLUMN_END_INDEX = 5;

    public int CALLED_BY_DIALOG = 1;
    public int CALLED_BY_PANEL = 2;

    /**
     * Alignment keys 1 to 3: common name, short name and similar fatty acids.
     */
    public static final int LIPID_QUANTITATION_SCAN_ALIGNEMENT_BY_COMMON_NAME = 1;
    public static final int LIPID_QUANTITATION_SCAN_ALIGNEMENT_BY_SHORT_NAME = 2;
    public static final int LIPID_QUANTITATION_SCAN_ALIGNEMENT_BY_SIMILER_FA = 3;
    public static final int LIPID_QUANTITATION_SAMPLE_LEVEL_QUANTITATION_TABLE = 57;

    /**
     * A negative default, kept apart from the 1 and 2 node-selection codes below and from the
     * earlier -1 to -3 status codes only by its double type.
     */
    public static final double LIPID_QUANTITATION_EXPERIMENT_NODE_RELATIVE_QUANTITY_DEFAULT_VALUE = -3.0;

    public static final int LIPID_QUANTITATION_SAMPLE_NODE_SELECTED = 1;
    public static final int LIPID_QUANTITATION_EXPERIMENT_NODE_SELECTED = 2;

    /**
     * Load-scan columns 0 to 7 with select last. ABSCIEX_LOADSCAN_DLG_ uses the same numbers, with
     * cycle and experiment where this layout has segment and event.
     */
    public static final int LCD_LOADSCAN_DLG_SEGMENT_NO_COL = 0;
    public static final int LCD_LOADSCAN_DLG_EVENT_NO_COL = 1;
    public static final int LCD_LOADSCAN_DLG_SCAN_NO_COL = 2;
    public static final int LCD_LOADSCAN_DLG_RETENTION_TIME_COL = 3;
    public static final int LCD_LOADSCAN_DLG_MSMS_DATA_COL = 4;
    public static final int LCD_LOADSCAN_DLG_PRECURSOR_MZ_COL = 5;
    public static final int LCD_LOADSCAN_DLG_CHARGE_STATE_COL = 6;
    public static final int LCD_LOADSCAN_DLG_SELECT_SCAN_COL = 7;

    /**
     * Record positions run from 0 to 15 with no gaps, so a list read with them needs 16 elements.
     * Compared with the WIFF_ positions, MS level is at 3 instead of 4 and none is skipped.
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

    /**
     * Load-scan columns run from 0 to 6 with select last, followed by the hidden old precursor
     * m/z, old charge state and old scan selection at 7 to 9.
     */
    public static final int WATERS_QQQ_LOADSCAN_DLG_FUNCTION_NO_COL = 0;
    public static final int WATERS_QQQ_LOADSCAN_DLG_SCAN_NO_COL = 1;
    public static final int WATERS_QQQ_LOADSCAN_DLG_RETENTION_TIME_COL = 2;
    public static final int WATERS_QQQ_LOADSCAN_DLG_MSMS_DATA_COL = 3;
    public static final int WATERS_QQQ_LOADSCAN_DLG_PRECURSOR_MZ_COL = 4;
    public static final int WATERS_QQQ_LOADSCAN_DLG_CHARGE_STATE_COL = 5;
    public static final int WATERS_QQQ_LOADSCAN_DLG_SELECT_SCAN_COL = 6;
    public static final int WATERS_OTHER_LOAD_SCAN_DIALOG_SELECT_OLD_PRECURSOR_MZ_COLUMN = 7;
    public static final int WATERS_OTHER_LOAD_SCAN_DIALOG_SELECT_OLD_CHARGE_STATE_COLUMN = 8;
    public static final int WATERS_OTHERS_LOADSCAN_DLG_SELECT_OLD_SCAN_COL = 9;

    /**
     * Record positions run from 0 to 14 with no gaps. The first eight match LCD_ positions 0 to 7;
     * after that this list has one entry fewer, so BPI and TIC are at 13 and 14 instead of 14 and
     * 15.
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
     * Abundance measures 1 to 7. The first three use the same numbers as UNCORRECTED_INTENSITY,
     * CORRECTED_INTENSITY and TOTAL_ABUNDANCE further down.
     */
    public static final int LIPID_ABUNDANCE_UNCORRECTED_INTENSITY = 1;
    public static final int LIPID_ABUNDANCE_CORRECTED_INTENSITY = 2;
    public static final int LIPID_ABUNDANCE_TOTAL_ABUNDANCE = 3;
    public static final int LIPID_ABUNDANCE_NORMALIZED_INTENSITY = 4;
    public static final int LIPID_ABUNDANCE_RELATIVE_QUANTITY = 5;
    public static final int LIPID_ABUNDANCE_RELATIVE_INTENSITY = 6;
    public static final int LIPID_ABUNDANCE_RELATIVE_TOTAL_ABUNDANCE = 7;

    public static final int LIPID_QUANTITATION_INTERNAL_STANDARD_DEFAULT_SNO = -1;

    /**
     * Action codes: 1 mark, 2 unmark, 3 edit.
     */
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
     * The two masses differ by 184.0738 − 166.0633 = 18.0105, which matches the monoisotopic mass
     * of water, 18.0106, to within 0.0001, in line with the H2O in the name.
     */
    public static final double PHOSPHOCHOLINE_H2O_MASS = 166.0633;
    public static final double PHOSPHOCHOLINE_MASS = 184.0738;

    // These constants are default values for min and max of mass range
    public static final int MASS_RANGE_DEFAULT_START_FROM_VALUE = 400;
    /**
     * The start defaults of 400, 450 and 400 all lie within 0 to 99,999.
     */
    public static final int MASS_RANGE_DEFAULT_START_FROM_VALUE_FOR_RT_PLUS_QUAD_MZ = 450;
    public static final int MASS_RANGE_DEFAULT_START_FROM_VALUE_FOR_RT_PLUS_DT = 400;
    public static final int MASS_RANGE_MINIMUM_START_FROM_VALUE = 0;
    public static final int MASS_RANGE_MAXIMUM_START_FROM_VALUE = 99999;

    /**
     * The upper defaults of 1200, 1000 and 1600 all lie within 1 to 100,000, and each exceeds its
     * mode's start default of 400, 450 or 400, so a default range is never empty.
     * MASS_RANGE_DEFAULT_UPTO_VALUE and the name ending in an underscore both hold 1200.
     */
    public static final int MASS_RANGE_DEFAULT_UPTO_VALUE = 1200;

    public static final int MASS_RANGE_DEFAULT_UPTO_VALUE_ = 1200;
    public static final int MASS_RANGE_DEFAULT_UPTO_VALUE_FOR_RT_PLUS_QUAD_MZ = 1000;
    public static final int MASS_RANGE_DEFAULT_UPTO_VALUE_FOR_RT_PLUS_DT = 1600;
    public static final int MASS_RANGE_MINIMUM_UPTO_VALUE = 1;
    public static final int MASS_RANGE_MAXIMUM_UPTO_VALUE = 100000;

    /**
     * Isotopic comparison peaks default to 50, within 0 to 100.
     */
    public static final int MAXIMUM_ISOTOPIC_COMPARISON_PEAK_DEFAULT_VALUE = 50;
    public static final int MAXIMUM_ISOTOPIC_COMPARISON_PEAK_MINIMUM_VALUE = 0;
    public static final int MAXIMUM_ISOTOPIC_COMPARISON_PEAK_MAXIMUM_VALUE = 100;
    /**
     * Drift time tolerance defaults to 0.5, within 0.0 to 200.
     */
    public static final double DRIFT_TIME_TOLERANCE_DEFAULT_VALUE = 0.5;
    public static final double DRIFT_TIME_TOLERANCE_MINIMUM_VALUE = 0.0;
    public static final double DRIFT_TIME_TOLERANCE_MAXIMUM_VALUE = 200;
    /**
     * The number of scans averaged before and after defaults to 1, which is also the minimum, and
     * goes up to 200. The time-point count defaults to 50 (40 in the quadrupole m/z mode), within
     * 0 to 100.
     */
    public static final int AVERAGE_SCANS_PRECEDING_SUCCEEDING_DEFAULT_VALUE = 1;
    public static final int AVERAGE_SCANS_PRECEDING_SUCCEEDING_MINIMUM_VALUE = 1;
    public static final int AVERAGE_SCANS_PRECEDING_SUCCEEDING_MAXIMUM_VALUE = 200;
    public static final int AVERAGE_SCANS_WITH_TIME_POINTS_DEFAULT_VALUE = 50;
    public static final int AVERAGE_SCANS_WITH_TIME_POINTS_DEFAULT_VALUE_FOR_RT_PLUS_QUAD_MZ = 40;
    public static final int AVERAGE_SCANS_WITH_TIME_POINTS_MINIMUM_VALUE = 0;
    public static final int AVERAGE_SCANS_WITH_TIME_POINTS_MAXIMUM_VALUE = 100;
    /**
     * The similarity score defaults to 50 (30 in the quadrupole m/z mode) on a 0 to 100 scale.
     */
    public static final int MINIMUM_SIMILARITY_SCORE_DEFAULT_VALUE = 50;
    public static final int MINIMUM_SIMILARITY_SCORE_DEFAULT_VALUE_FOR_RT_PLUS_QUAD_MZ = 30;
    public static final int MINIMUM_SIMILARITY_SCORE_MINIMUM_VALUE = 0;
    public static final int MINIMUM_SIMILARITY_SCORE_MAXIMUM_VALUE = 100;
    /**
     * The isotopologue count defaults to 2, within 1 to 30.
     */
    public static final int REMOVE_COMPOUND_WITHOUT_ISOTOPOLOGUES_DEFAULT_VALUE = 2;
    public static final int REMOVE_COMPOUND_WITHOUT_ISOTOPOLOGUES_MINIMUM_VALUE = 1;
    public static final int REMOVE_COMPOUND_WITHOUT_ISOTOPOLOGUES_MAXIMUM_VALUE = 30;
    /**
     * The absolute threshold runs from 0 to 1,000,000,000 with defaults of 0, 5 and 5, and the
     * relative threshold runs from 0 to 100 with defaults of 0 and 5. A relative 5 on a base peak
     * of 80,000 gives 4,000.
     */
    public static final float THRESHOLD_INTENSITY_VALUE_MAX = (float) 1000000000;
    public static final float THRESHOLD_INTENSITY_VALUE_MIN = (float) 0;
    public static final float THRESHOLD_INTENSITY_VALUE_DEFAULT = (float) 0;
    public static final float THRESHOLD_INTENSITY_VALUE_DEFAULT_RT_PLUS_QUAD_MZ = (float) 5;
    public static final float THRESHOLD_INTENSITY_VALUE_DEFAULT_RT_PLUS_DT = (float) 5;
    public static final float THRESHOLD_INTENSITY_RELATIVE_MAX = (float) 100;
    public static final float THRESHOLD_INTENSITY_RELATIVE_MIN = (float) 0;
    public static final float THRESHOLD_INTENSITY_RELATIVE_DEFAULT = (float) 0;
    public static final float THRESHOLD_INTENSITY_RELATIVE_DEFAULT_FOR_RT_PLUS_QUAD_MZ = (float) 5;

    /**
     * Peak-detection modes are 1 to 3, and alignment uses -1, a negative value that can never
     * match a detection mode.
     */
    public static final int PEAK_DETECTION_TYPE_RT_ONLY = 1;
    public static final int PEAK_DETECTION_TYPE_RT_PLUS_DT_QUAD_MZ_FOR_SONAR = 2;
    public static final int PEAK_DETECTION_TYPE_RT_PLUS_DT_FOR_HDMSE = 3;
    public static final int PEAK_DETECTION_TYPE_FOR_ALIGNEMENT = -1;
    /**
     * In Da, the m/z tolerance defaults are 0.005, 0.01 and 0.01, within 0 to 10; in ppm the
     * default is 5, within 0.10 to 50.
     */
    public static final double LCMS_PEAK_DETECTION_MZ_TOLERANCE_DEFAULT_DA = 0.005;
    public static final double LCMS_PEAK_DETECTION_MZ_TOLERANCE_DEFAULT_DA_FOR_RT_PLUS_QUAD_MZ = 0.01;
    public static final double LCMS_PEAK_DETECTION_MZ_TOLERANCE_DEFAULT_DA_FOR_RT_PLUS_DT = 0.01;
    public static final double LCMS_PEAK_DETECTION_MZ_TOLERANCE_MINIMUM_DA = 0;
    public static final double LCMS_PEAK_DETECTION_MZ_TOLERANCE_MAXIMUM_DA = 10;
    public static final double LCMS_PEAK_DETECTION_MZ_TOLERANCE_DEFAULT_PPM = 5;
    public static final double LCMS_PEAK_DETECTION_MZ_TOLERANCE_MINIMUM_PPM = 0.10;
    public static final double LCMS_PEAK_DETECTION_MZ_TOLERANCE_MAXIMUM_PPM = 50;

    /**
     * The default of 3 is also at position 3 in the combo values below, because those list "0" to
     * "20" in order, so each string's number equals its position.
     */
    public final int MAXIMUM_ISOTOPIC_PEAK_DEFAULT_VALUE = 3;

    /**
     * Twenty-one strings, "0" to "20". Like every array field here, its elements can be reassigned
     * by any code even though the reference is final.
     */
    public final String[] MAXIMUM_ISOTOPIC_PEAK_COMBOBOX_VALUES = new String[]{"0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};

    // Drift Time Peak Width
    public static final double DRIFT_TIME_PEAK_WIDTH_DEFAULT_FROM_VALUE = 0.30;
    /**
     * The from-end of the peak width defaults to 0.30, within 0.001 to 99.
     */
    public static final double DRIFT_TIME_PEAK_WIDTH_MINIMUM_FROM_VALUE = 0.001;
    public static final double DRIFT_TIME_PEAK_WIDTH_MAXIMUM_FROM_VALUE = 99;

    /**
     * The to-end defaults to 3.3, within 0.002 to 100. Each to-limit sits just above its
     * from-limit (0.002 > 0.001 and 100 > 99), so a range at both minima or at both maxima still
     * has from below to.
     */
    public static final double DRIFT_TIME_PEAK_WIDTH_DEFAULT_TO_VALUE = 3.3;
    public static final double DRIFT_TIME_PEAK_WIDTH_MINIMUM_TO_VALUE = 0.002;
    public static final double DRIFT_TIME_PEAK_WIDTH_MAXIMUM_TO_VALUE = 100;

    public static final int DEFAULT_GROUP_ID = 0;

    /**
     * The _DT_SONAR_PEAKS_OPTION and _PRODUCT_IONS_OPTION groups number the same three strategies
     * identically: 1 for a single time point, 2 for preceding and succeeding scans, and 3 for time
     * points.
     */
    public static final int AT_THE_SINGLE_TIME_POINT_RT_AT_THE_PEAK_APPEX_DT_SONAR_PEAKS_OPTION = 1;
    public static final int AVERAGE_SCANS_PRECEDING_SUCCEEDING_DT_SONAR_PEAKS_OPTION = 2;
    public static final int AVERAGE_SCANS_WITH_TIME_POINTS_DT_SONAR_PEAKS_OPTION = 3;

    public static final int AT_THE_SINGLE_TIME_POINT_RT_AT_THE_PEAK_APPEX_PRODUCT_IONS_OPTION = 1;
    public static final int AVERAGE_SCANS_PRECEDING_SUCCEEDING_PRODUCT_IONS_OPTION = 2;
    public static final int AVERAGE_SCANS_WITH_TIME_POINTS_PRODUCT_IONS_OPTION = 3;

    /**
     * The default of 3 is the third entry, at index 2, of SMOOTH_CHROMATOGRAM_COMBOBOX_VALUES.
     */
    public static final int LCMS_DEFAULT_SMOOTH_CHROMATOGRAM_MOVING_AVERAGE = 3;

    /**
     * Thirty strings from "1" to "30", where entry i holds the number i + 1.
     */
    public static final String SMOOTH_CHROMATOGRAM_COMBOBOX_VALUES[] = new String[]{"1", "2", "3", "4", "5",
            "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23",
            "24", "25", "26", "27", "28", "29", "30"};

    /**
     * The RT error tolerance runs from 0 to 9,999,999,999.0 in absolute terms and from 0 to 100 in
     * relative terms.
     */
    public static final double FEATURE_DETECTION_RT_ERROR_TOLERANCE_VALUE_MINIMUM = 0.0;
    public static final double FEATURE_DETECTION_RT_ERROR_TOLERANCE_VALUE_MAXIMUM = 9999999999.0;

    public static final int FEATURE_DETECTION_RT_ERROR_TOLERANCE_RELATIVE_MINIMUM = 0;
    public static final int FEATURE_DETECTION_RT_ERROR_TOLERANCE_RELATIVE_MAXIMUM = 100;

    /**
     * Two choice pairs, each numbered 1 and 2: relative or value, and auto or manual.
     */
    public static final int RELATIVE_OPTION = 1;
    public static final int VALUE_OPTION = 2;

    public static final int AUTO_OPTION = 1;
    public static final int MANUAL_OPTION = 2;

    public static final int LCMS_DATA_ANALYSIS_MS_PROFILE_PANEL_SINGLE_ROW_COUNT = 1;

    /**
     * The concentration bounds span eleven orders of magnitude, from 1e-6 to 1e5.
     */
    public static final double CEF_INTERNAL_STANDARD_CONCENTRATION_MIN_VALUE = 0.000001; // 1e-6
    public static final double CEF_INTERNAL_STANDARD_CONCENTRATION_MAX_VALUE = 100000; // 1e5

}
