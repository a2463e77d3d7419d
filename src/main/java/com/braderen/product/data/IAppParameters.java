package com.braderen.product.data;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Random;

/**
 * Interface for App parameters
 */
public interface IAppParameters {

    /**
     * Constant used as progress message text
     */
    static final String DISPLAY_PAGE = "Display Result Page";

    /**
     * Constant used as progress message text
     */
    static final String DISPLAY_ANNOTATION = "Display MS/MS Annotation";

    /**
     * Constant used as progress message text
     */
    static final String LOADING_CHART ="Loading Mass Spectrum";


    /**
     * Constant used as progress message text
     */
    static final String LOADING_MZXML_MZDATA ="Loading mzXML/mzData";


    /**
     * Constant used as progress message text
     */
    static final String RETRIEVING_SCANNED_VALUE="Retrieving Checked Scan Value";

    /**
     * Constant used as progress message text
     */
    static final String RETRIEVING_SELECTED_SCANNO_INFORMATION="Retrieving Selected Scan No";

     /**
     * Constant used as progress message text
     */
    static final String LOADING_WIFF="Loading Wiff File";

     /**
     * Constant used as progress message text
     */
    static final String LOADING_PROFILE="Loading Profile";

     /**
     * Constant used as progress message text
     */
    static final String LOADING_SAMPLE="Load Selected Sample";

    /**
     * Constant used as progress message text
     */

    static final String DELETING_PROFILE="Deleting Profile";


    /**
     * Constant used as progress message text
     */

    static final String DELETING_PROFILES="Deleting Profiles";

    /**
     * Constant used as progress message text
     */

    static final String DELETING_DATABASE_SEARCH="Deleting Database Search";

    /**
     * Constant used as progress message text
     */

    static final String DELETING_PROCESSED_DATA_SEARCH_RESULTS="Deleting Processed Data Results";

    /**
     * Constant used as progress message text
     */

    static final String DELETING_PEAKLIST="Deleting Peaklist";


    /**
     * Constants to decide if event is generated in Load scan dialog or Select profile
     * dialog having param type
     */

    static final int PARAMTYPE = 1;

    /**
     * Constants to decide if event is generated in Load scan dialog or Select profile
     * dialog having msdatasearch_paramtype
     */

    static final int MSDATASERACH_PARAMTYPE = 4;

    /**
     * Constants to decide if event is generated in Load scan dialog or Select profile
     * dialog having dbsearch_paramtype
     */

    static final int DBSEARCH_PARAMTYPE = 5;

    /**
     * Constants to decide if event is generated in Load scan dialog or Select profile
     * dialog having processed_data_ms_paramtype
     */

    static final int PROCESSED_DATA_MS_PARAMTYPE = 6;

    /**
     * Constants to decide if event is generated in Load scan dialog or Select profile
     * dialog having lipid_quantitation_lipidsearch_ms_paramtype
     */
    static final int LIPID_QUANTITATION_LIPIDSEARCH_MS_PARAMTYPE = 7;


    /**
     * Constants to decide if event is generated in Load scan dialog or Select profile
     * dialog having msmsdatasearch_paramtype
     */

    static final int MSMSDATASERACH_PARAMTYPE =8;

    /**
     * Constants decide if event is generated in load scan dialog or select profile dialog having processeddata profile
     */

    static final int PROCESSED_DATA_PROFILE=11;

    /**
     * Constants decide if event is generated in load scan dialog or select profile dialog having High-throughput msdatasearch_paramtype
     */

    static final int HTP_MSDATASERACH_PARAMTYPE=12;


    /**
     * Constants decide if event is generated in load scan dialog or select profile dialog having High-throughput msmsdatasearch_paramtype
     */

    static final int HTP_MSMSDATASERACH_PARAMTYPE=13;


    /**
     * Constants decide if event is generated in load scan dialog or select profile dialog having processed_data_ms_and_msms_paramtype
     */

    static final int PROCESSED_DATA_MS_AND_MSMS_PARAMTYPE =14;


    /**
     * Constants to decide if event is generated in Load scan dialog or Select profile
     * dialog having lipid_quantitation_lipidsearch_ms_and_msms_paramtype
     */
    static final int LIPID_QUANTITATION_LIPIDSEARCH_MS_AND_MSMS_PARAMTYPE =15;


    /**
     * Constants to decide if event is generated in Load scan dialog or Select profile
     * dialog having LCMS_DATA_ANALYSIS_SEARCH_PARAMTYPE
     */

    static final int LCMS_DATA_ANALYSIS_SEARCH_PARAMTYPE = 16;


  /**
     * Constants used to identify the data or node type
     */
     static final int LIPID_QUANTITATION = 10;

    /**
     * Constants used to identify the data or node type
     */
     static final int ABSCIEX_FILE =12;


    /**
     * Constants used to identify the data or node type
     */
     static final int THERMO_RAW =13;

     /**
     * Constants used to identify the data or node type
     */
     static final int AVERAGE_PROFILE =14;

	 /**
     * Constants used to identify the data or node type
     */
    static final int AGILENT_CEF = 15;

    /**
     * Constants used to identify the data or node type
     */
     static final int WATERS_PKL =16;


    /**
     * Constants used to identify the data or node type
     */
     static final int LCMS_PEAK_LIST =17;


    /**
     * Constants used to identify the data or node type
     */
     static final int LCD_FILE =18;

    /**
     * Constants used to identify the data or node type
     */
     static final int LIPID_QUANTITATION_EXPERIMENT_NODE =19;


    /**
     * Constants used to identify the data or node type
     */
     static final int LIPID_QUANTITATION_SAMPLE_NODE =20;


    /**
     * Constants used to identify the data or node type
     */
     static final int WATERS_RAW_FILE =21;


    /**
     * Maximum length allowed for a rename
     */
     static final int MAX_RENAME_LEN =300;


    /**
     * Constants used to get Project type
     */
     static final int PROJECT_TYPE_MZXML_MZDATA = 2;

    /**
     * Constants used to get Project type
     */

     static final int PROJECT_TYPE_TEXT_XLS = 0;

     /**
     * Constants used as default intensity range
     */
     static final String DEFAULT_INTENSITY_RANGE="0";

     /**
     * Constants used as default minimum intensity value
     */
     static final int DEFAULT_INTENSITY_MIN_VALUE =0;

     /**
     * Constants used as default maximum intensity value
     */
    static final int DEFAULT_INTENSITY_MAX_VALUE =100;


     /**
     * Constants used for checking .wiff load status
     */
    static final int WIFF_PROFILE_EXISTS = -2;

     /**
     * Constants used for checking .wiff load status
     */
    static final int WIFF_ERROR = -1;

     /**
     * Constants used for checking .wiff load status
     */
    static final int WIFF_OK = 1;

    /**
     * Constants used to know how many files to be loaded
     */
   static final int LOAD_SINGLE_DATA_FILE = 1;

    /**
     * Constants used to load multiple data files at a time
     */
   static final int LOAD_MULTIPLE_DATA_FILES = 2;

   /**
    * Constants used to set on what OS the program is running
    */
   static final int WIN_OS = 1;

   /**
    * Constants used to set on what OS the program is running
    */
   static final int MAC_OS = 2;

   /**
    * Constants used to set on what OS the program is running
    */
   static final int LINUX_OS = 3;

   /**
    * Default mode value.
    */
   static final int DEFAULT_MODE = 2;

   /**
    * Constants used to assign column count of wiff load dialog
    */
   static final int WIFF_LOAD_DLG_COL_COUNT =8;


   /**
    * Constants used to display the max items for history
    */
   static final int HISTORY_ITEMS =4;


   /**
    * Constants used to limit the search result display in pane
    */
   static final int PAGELIMIT = 500;

   /**
    * Constants used to set the project type for 1.txt or 1.xls file
    */

   static final int TXT_XLS = 0;

   /**
    * Constants used to set the project type for sequence file
    */

   static final int SEQUENC = 1;

   /**
    * Constants used to set the project type for mzXml, mzData file
    */

   static final int MZDATA_MZXML = 2;


   /**
    * Constants used to set profile by of 1.txt or .xls spreadsheet
    */

    static final int XLS = 4;

     /**
    * Constants used to set profile by of 1.txt or .xls spreadsheet
    */

    static final int PKL = 4;

   /**
    * Code for the database search type.
    */
   static final int DATABASE_SEARCH = 1;

   /**
    * Constants used to display the dialog button text
    */
   static final String CLOSE = "Close";

   /**
    * Constants used to display the dialog button text
    */
   static final String STOP = "Stop";

   /**
    * Constants used to display the dialog button text
    */
   static final String COMPLETED = "Completed";

   /**
    * Constants used to display the dialog button text
    */
   static final String CREATING_PROJECT = "Creating Project";

   /**************PROPERTY VIEWER constants******************/

   /**
    * Constants used to check the type of data in each cell of a table
    * if that cell contains integer type data
    */
   static final int INTEGER_TYPE = 1;

   /**
    * Constants used to check the type of data in each cell of a table
    * if that cell contains floating point type data
    */
   static final int FLOAT_TYPE = 2;

   /**
    * Constants used to set up the right column no. of a table that displays msprofile infos
    */
   static final int SERIAL_NO_COLUMN =0;

   /**
    * Constants used to set up the right column no. of a table that displays msprofile infos
    */
   static final int MSPROFILE_MBYZ_COLUMN =1;

   /**
    * Constants used to set up the right column no. of a table that displays msprofile infos
    */
   static final int CHARGESTATE_COLUMN =3;

   /**
    * Constants used to set up the right column no. of a table that displays msprofile infos
    */
   static final int NOOFHITS_COLUMN =4;

   /**
    * Constants used to set up the right column no. of a table that displays msprofile infos
    */
   static final int CHARGESTATE_RETENTIONDRIFT_COLUMN =5;

   /**
    * Constants used to set up the right column no. of a table that displays msprofile infos
    */
   static final int NOOFHITS_RETENTIONDRIFT_COLUMN =6;

   /**
    * Constants used to set up the right column no. of a table that displays msprofile infos
    */
   static final int MSPROFILE_RETENTION_TIME_COLUMN =2;

   /**
    * Constants used to set up the right column no. of a table that displays msprofile infos
    */
   static final int MSPROFILE_INTENSITY_COLUMN =2;


   /**
    * Constants used to set up the right column no. of a table that displays msprofile infos
    */
   static final int MSPROFILE_INTENSITY_RETENTIONDRIFT_COLUMN=4;


   /**
    * Constants used to set up the right column no. of a table that displays msprofile infos
    */
   static final int LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_SERIAL_NO_COLUMN =0;

   /**
    * Constants used to set up the right column no. of a table that displays msprofile infos
    */
   static final int LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_MBYZ_COLUMN =1;


   /**
    * Constants used to set up the right column no. of a table that displays msprofile infos
    */
   static final int LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_RETENTION_TIME_COLUMN =2;


   /**
    * Constants used to set up the right column no. of a table that displays msprofile infos
    */
   static final int LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_FILE_NAME_COLUMN =3;


   /**
    * Constants used to set up the right column no. of a table that displays msprofile infos
    */
   static final int LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_ION_MODE_COLUMN =4;


   /**
    * Constants used to set up the right column no. of a table that displays msprofile infos
    */
   static final int LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_INTENSITY_COLUMN=5;


   /**
    * Constants used to set up the right column no. of a table that displays msprofile infos
    */
   static final int LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_CHARGESTATE_COLUMN=6;


   /**
    * Constants used to set up the right column no. of a table that displays msprofile infos
    */
   static final int LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_NOOFHITS_COLUMN=7;


   /**
    * Constants used to set up the right column no. of a table that displays msprofile infos
    */
   static final int LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_MATCHED_MSMSDATA_FILE_COLUMN=8;

    /**
    * Constants used to set up the right column no. of a table that displays msprofile infos
    */
   static final int LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_ISOTOPE_LABEL_COLUMN=9;


    /**
     * Constants used to set up the right column no. of a table that displays msprofile infos
     */
   static final int EXPERIMENTALMZ_COLUMN =0;

    /**
     * Constants used to set up the right column no. of a table that displays msprofile infos
     */
   static final int THEORETICALMZ_COLUMN =1;

    /**
     * Constants used to set up the right column no. of a table that displays msprofile infos
     */
   static final int DELTAMASS_COLUMN =2;

     /**
      * Constants used to set up the right column no. of a table that displays msprofile infos
      */
   static final int INTENSITY_COLUMN =3;

    /**
     * Constants used to set up the right column no. of a table that displays msprofile infos
     */
   static final int SUBCLASS_COLUMN =4;

    /**
     * Constants used to set up the right column no. of a table that displays msprofile infos
     */
   static final int ABBREVIATION_COLUMN =5;


    /**
     * Constants used to set up the right column no. of a table that displays msprofile infos
     */
   static final int IONTYPE_COLUMN =6;


    /**
     * Constants used to set up the right column no. of a table that displays msprofile infos
     */
   static final int MSE_RT_COLUMN =4;

    /**
     * Constants used to set up the right column no. of a table that displays msprofile infos
     */
   static final int MSE_DT_COLUMN = 5;

    /**
     * Constants used to set up the right column no. of a table that displays msprofile infos
     */
   static final int MSE_SUBCLASS_COLUMN = 6;

     /**
     * Constants used to set up the right column no. of a table that displays msprofile infos
     */
   static final int MSE_ABBREVIATION_COLUMN = 7;


    /**
     * Constants used to set up the right column no. of a table that displays msprofile infos
     */
   static final int MSE_IONTYPE_COLUMN = 8;

   /**
      * Constants used to set up the right column no. of a table that contains data on ms lipid id and
     * the numbers associated and the index of the position of such number in a vector of integer numbers
     */
   static final int LIPID_NO_HIDDEN_COL = 7;

   /**
      * Constants used to set up the right column no. of a table that contains the data on whether
     * a lipid id has a corresponding color for highlighting and the numbers associated and keeps
     * the index of the position of such number in a vector of integer numbers
     */

   static final int HIGHLIGHT_COLOR_NO_HIDDEN_COL = 8;


   /**
      * Constants used to set up the right column no. of a table that contains data on MSMS lipid id and
     * the number associated and the index of the position of such number in a vector of integer numbers
     */
   static final int MSE_LIPID_NO_HIDDEN_COL = 9;

   /**
      * Constants used to set up the right column no. of a table that contains the data on whether
     * a MSMS lipid id has a corresponding color for highlighting and the number associated and keeps
     * the index of the position of such number in a vector of integer numbers
     */

   static final int MSE_HIGHLIGHT_COLOR_NO_HIDDEN_COL = 10;

    /**
    * Constants used to set up the right column no. of a table that displays msprofile infos
    */
   static final int LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_SELECT_COLUMN =0;


    /**
     * Constants used to set up the right column no. of a table that displays msprofile infos
     */
   static final int LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_EXPERIMENTALMZ_COLUMN =1;

   /**
    * Constants used to set up the right column no. of a table that displays msprofile infos
    */
   static final int LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_THEORETICALMZ_COLUMN =2;

    /**
     * Constants used to set up the right column no. of a table that displays msprofile infos
     */
   static final int LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_DELTAMASS_COLUMN =3;

   /**
    * Constants used to set up the right column no. of a table that displays msprofile infos
    */
   static final int LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_INTENSITY_COLUMN =4;

    /**
     * Constants used to set up the right column no. of a table that displays msprofile infos
     */
   static final int LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_SUBCLASS_COLUMN =5;

    /**
     * Constants used to set up the right column no. of a table that displays msprofile infos
     */
   static final int LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_ABBREVIATION_COLUMN =6;


    /**
     * Constants used to set up the right column no. of a table that displays msprofile infos
     */
   static final int LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_IONTYPE_COLUMN =7;


   /**
    * Constants used to set up the right column no. of a table that contains ms lipid id and
    * the numbers associated(its index in the vector of numbers)
    *
    */
   static final int LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_LIPID_NO_HIDDEN_COL = 8;

   /**
    * Constants used to set up the right column no. of a table that contains data for
    * highlighting
    */

   static final int LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_HIGHLIGHT_COLOR_NO_HIDDEN_COL = 9;


   /**
    * Constants used to set up the right column no. of a table that displays msprofile id data
    * into vectors for table data management
    *
    */
   static final int LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_INDEX_VALUE_HIDDEN_COL = 10;



    /**
     * Constants used to set up the right column no. of a table that displays msprofile infos
     */
   static final int DATABASE_SRCH_MASS_COL=0;

   /**
    * Constants used to set up the right column no. of a table that displays msprofile infos
    */
   static final int DATABASE_SRCH_LIPID_INFO_COL =1;

   /**
    * Constants used to set up the right column no. of a table that displays msprofile infos
    */
   static final int DATABASE_SRCH_TOTAL_NO_OF_CARBONS_COL =2;

    /**
     * Constants used to set up the right column no. of a table that displays msprofile infos
     */
   static final int DATABASE_SRCH_TOTAL_NO_OF_DOUBLE_BONDS_COL =3;

    /**
     * Constants used to set up the right column no. of a table that displays msprofile infos
     */
   static final int DATABASE_SRCH_COMPOSITION_COL =4;

    /**
     * Constants used to set up the right column no. of a table that displays msprofile infos
     */
   static final int DATABASE_SRCH_ABBREVIATION_COMMON_NAME_COL =5;

   /**
    * Constants used to set up the right column no. of a table that displays msprofile infos
    */
   static final int DATABASE_SRCH_CATEGORY_COL =6;

   /**
      * Constants used to set up the right column no. of a table that contains the data on whether
     * a MS lipid id has a corresponding lipid id and the number associated and keeps
     * the index of the position of such number in a vector of integer numbers
     */

   static final int DATABASE_SRCH_LIPID_NO_HIDDEN_COL = 7;

   /**
      * Constants used to set up the right column no. of a table that contains the data on whether
     * a MSMS lipid id has a corresponding lipid id and the number associated and keeps
     * the index of the position of such number in a vector of integer numbers
     */

   static final int MS_ANNOTATION_LIPID_NO_HIDDEN_COL = 6;

    /**
      * Constants used to set up the right column no. of a table that contains the data on whether
     * a MSMS lipid id has a corresponding check box
     */

   static final int MS_ANNOTATION_CHECK_BOX_COL= 5;

   /**
     * Constants used to set up the right column nos. of a table that displays MS annotation infos
     */
   static final int MS_ANNOTATION_SL_NO_COL=0;
   /**
     * Constants used to set up the right column nos. of a table that displays MS annotation infos
     */
   static final int MS_ANNOTATION_MZ_COL=1;
   /**
     * Constants used to set up the right column nos. of a table that displays MS annotation infos
     */
   static final int MS_ANNOTATION_INTENSITY_COL=2;
   /**
     * Constants used to set up the right column nos. of a table that displays MS annotation infos
     */
   static final int MS_ANNOTATION_ABBR_COL=3;

   /**
     * Constants used to set up the right column nos. of a table that displays MS annotation infos
     */
   static final int MS_ANNOTATION_IONTYPE_COL=4;

    /**
      * Constants used to set up the right column no. of a table that contains the data on whether
     * a MSMS lipid id has a corresponding lipid id and the number associated and keeps
     * the index of the position of such number in a vector of integer numbers
     */

   static final int GENERATE_REPORT_LIPID_NO_HIDDEN_COL = 5;

   /*
   Constants used for lipid quantitation manager
   */

    static final int LIPID_QUANTITATION_PROFILE_SEL_SELECTED_FILE_COL =8;

    /**
     * Columns of the profile selection table. Hidden columns use 10 and above.
     */
    static final int LIPID_QUANTITATION_PROFILE_SEL_SAMPLE_NAME_COL=1;

    static final int LIPID_QUANTITATION_PROFILE_SEL_SCAN_TYPE_COL=2;

    static final int LIPID_QUANTITATION_PROFILE_SEL_TARGET_MASS_COL=3;

    static final int LIPID_QUANTITATION_PROFILE_SEL_POLARITY_COL=4;

    static final int LIPID_QUANTITATION_PROFILE_SEL_PARENT_NAME_COL=9;

    static final int LIPID_QUANTITATION_PROFILE_SEL_REPLICATE_COL=5;

    static final int LIPID_QUANTITATION_PROFILE_SEL_TARGET_FRAGMENT_COL=6;

    static final int LIPID_QUANTITATION_PROFILE_SEL_SEARCH_PARAMETERS_COL=7;

    static final int LIPID_QUANTITATION_PROFILE_SEL_SELECT_COL=0;

    static final int LIPID_QUANTITATION_PROFILE_SEL_PROFILENO_HIDDEN_COL=10;

    static final int LIPID_QUANTITATION_PROFILE_SEL_REPLICATE_GROUP_NO_HIDDEN_COL=11;

    static final int LIPID_QUANTITATION_PROFILE_SEL_PARENT_FILE_NAME_HIDDEN_COL=12;

    /*
    lipid quantitation search results
    */

    static final int LIPID_QUANTITATION_SEARCH_RESULTS_EXPERIMENTALMZ_COL = 0;

    /**
     * Columns of the search results table, numbered 0 to 18. Hidden data columns start at 12.
     */
    static final int LIPID_QUANTITATION_SEARCH_RESULTS_THEORETICALMZ_COL = 1;

    static final int LIPID_QUANTITATION_SEARCH_RESULTS_DELTAMASS_COL =2;

    static final int LIPID_QUANTITATION_SEARCH_RESULTS_OBSERVED_INTENSITY_COL =3;

    static final int LIPID_QUANTITATION_SEARCH_RESULTS_CORRECTED_INTENSITY_COL =4;

    static final int LIPID_QUANTITATION_SEARCH_RESULTS_TOTAL_ABUNDANCE_COL =5;

    static final int LIPID_QUANTITATION_SEARCH_RESULTS_MOLECULAR_FORMULA_COL= 6;

    static final int LIPID_QUANTITATION_SEARCH_RESULTS_LIPID_CLASS_COL = 7;

    static final int LIPID_QUANTITATION_SEARCH_RESULTS_ABBR_COL = 8;

    static final int LIPID_QUANTITATION_SEARCH_RESULTS_CCOUNT_DBCOUNT_COL =9;

    static final int LIPID_QUANTITATION_SEARCH_RESULTS_NAME_COL = 10;

    static final int LIPID_QUANTITATION_SEARCH_RESULTS_SHORT_NAME_COL = 11;

    static final int LIPID_QUANTITATION_SEARCH_RESULTS_LIPID_ID_HIDDEN_COL =12;

    static final int LIPID_QUANTITATION_SEARCH_RESULTS_CHECK_BOX_COL =13;

    static final int LIPID_QUANTITATION_SEARCH_RESULTS_SNO_HIDDEN_COL =14;

    static final int LIPID_QUANTITATION_SEARCH_RESULTS_COMPOSITION_HIDDEN_COL =15;

    static final int LIPID_QUANTITATION_SEARCH_RESULTS_CELL_COLOR_VALUE_HIDDEN_COL =16;

    static final int LIPID_QUANTITATION_SEARCH_RESULTS_LIPIDNO_HIDDEN_COL =17;

    static final int LIPID_QUANTITATION_SEARCH_RESULTS_INTERNAL_STANDARD_SNO_HIDDEN_COL =18;


    /*
    lipid quantitation table column numbers
    */

    static final int LIPID_QUANTITATION_SCAN_NAME_COL = 0;

    /**
     * Columns of the quantitation table.
     */
    static final int LIPID_QUANTITATION_SAMPLE_NAME_COL = 1;


    static final int LIPID_QUANTITATION_ABBR_COL=2;

    static final int LIPID_QUANTITATION_LIPID_CLASS_COL=3;

    static final int LIPID_QUANTITATION_LIPID_NAME_WITHOUT_DB_COL=4;

    static final int LIPID_QUANTITATION_LIPID_SHORT_NAME_COL=5;

    static final int LIPID_QUANTITATION_LIPID_ID_COL=6;

    static final int LIPID_QUANTITATION_IS_NAME_COL=8;

    /**
     * Peak correction columns run from 13 to 16. They sit after the columns used without
     * correction.
     */
    static final int LIPID_QUANTITATION_PEAK_CORRECTION_NORMALIZED_INTENSITY_COL=13;

    static final int LIPID_QUANTITATION_PEAK_CORRECTION_RELATIVE_QUANTITY_COL=14;

    static final int LIPID_QUANTITATION_PEAK_CORRECTION_RELATIVE_INTENSITY_COL=15;


    static final int LIPID_QUANTITATION_PEAK_CORRECTION_RELATIVE_TOTAL_ABUNDANCE_COL=16;


    static final int LIPID_QUANTITATION_NORMALIZED_INTENSITY_COL=11;

    static final int LIPID_QUANTITATION_RELATIVE_INTENSITY_COL=12;


    /*
    lipid quantitation peaklist table column numbers
    */

    static final int LIPID_QUANTITATION_PEAKLIST_CORRECTED_INTENSITY_COL =4;

    /**
     * Columns of the peaklist table.
     */
    static final int LIPID_QUANTITATION_PEAKLIST_TOTAL_ABUNDANCE_COL =5;

    static final int LIPID_QUANTITATION_PEAKLIST_MOLECULAR_FORMULA_COL= 6;

    static final int LIPID_QUANTITATION_PEAKLIST_LIPID_CLASS_COL = 7;

    static final int LIPID_QUANTITATION_PEAKLIST_ABBR_COL = 8;

    static final int LIPID_QUANTITATION_PEAKLIST_CCOUNT_DBCOUNT_COL =9;

    static final int LIPID_QUANTITATION_PEAKLIST_NAME_COL = 10;

    static final int LIPID_QUANTITATION_PEAKLIST_SHORT_NAME_COL = 11;

    /**
     * Columns of the neutral loss scan selection table.
     */
    static final int LIPID_QUANTITATION_PEAK_CORRECTION_NEUTRAL_LOSS_SCAN_SELECTION_PARENT_ION_COL = 3;

    static final int LIPID_QUANTITATION_PEAK_CORRECTION_NEUTRAL_LOSS_SCAN_SELECTION_PRODUCT_ION_COL = 4;

    static final int LIPID_QUANTITATION_PEAK_CORRECTION_NEUTRAL_LOSS_SCAN_SELECTION_LIPID_CLASS_COL = 5;

    static final int LIPID_QUANTITATION_PEAK_CORRECTION_NEUTRAL_LOSS_SCAN_SELECTION_NAME_COL = 6;

    static final int LIPID_QUANTITATION_PEAK_CORRECTION_NEUTRAL_LOSS_SCAN_SELECTION_SHORT_NAME_COL = 7;

    static final int LIPID_QUANTITATION_PEAK_CORRECTION_NEUTRAL_LOSS_SCAN_SELECTION_LIPID_ID_COL =8;


    static final int LIPID_QUANTITATION_PEAK_CORRECTION_NEUTRAL_LOSS_SCAN_SELECTION_IS_NAME_COL=10;

    static final int LIPID_QUANTITATION_PEAK_CORRECTION_NEUTRAL_LOSS_SCAN_SELECTION_NORMALIZED_INTENSITY_COL=15;

    static final int LIPID_QUANTITATION_PEAK_CORRECTION_NEUTRAL_LOSS_SCAN_SELECTION_RELATIVE_QUANTITY_COL=16;

    static final int LIPID_QUANTITATION_PEAK_CORRECTION_NEUTRAL_LOSS_SCAN_SELECTION_RELATIVE_INTENSITY_COL=17;

    static final int LIPID_QUANTITATION_PEAK_CORRECTION_NEUTRAL_LOSS_SCAN_SELECTION_RELATIVE_TOTAL_ABUNDANCE_COL=18;


    /*lipid quantitation profile table column numbers
    */
    static final int LIPID_QUANTITATION_PROFILE_SCAN_NAME_COL = 0;




    /*
    lipid quantitation  msmsdata composition table column numbers
    */

    static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_MOLECULAR_FORMULA_COL= 4;

    /**
     * Columns of the MSMS composition table.
     */
    static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_LIPID_CLASS_COL = 5;

    static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_ABBR_COL = 6;

    static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_CCOUNT_DBCOUNT_COL =7;

    static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_CHECK_BOX_COL =8;

    static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_SNO_HIDDEN_COL =9;

    static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_COMPOSITION_HIDDEN_COL =10;

    static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_CELL_COLOR_VALUE_HIDDEN_COL =11;

    static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_LIPID_ID_HIDDEN_COL =12;

    static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_LIPIDNO_HIDDEN_COL =13;


    /**
     * Constants used for checking msmsdata search results highlight color values.
     * color_one
     */
    static final int LIPID_QUANTITATION_MSMS_SEARCH_RESULTS_COLOR_ONE = 1;

    /**
     * Constants used for lipid quantitation manager
     */

    static final int NO_BOND = 0;

    /**
     * Constants used for lipid quantitation manager
     */

    static final int SINGLE_BOND = 1;

    /**
     * Constants used for lipid quantitation manager
     */

    static final int DOUBLE_BOND = 2;

    /**
     * Constants used for lipid quantitation manager
     */
    static final int TRIPLE_BOND = 3;


    /**
     * Constants used to set up the right column no. of a table that displays msprofile infos
     */
    static final int MS_MBYZ_COLUMN = 1;

    /**
     * Constants used to set up the right column no. of a table that displays msprofile infos
     */
    static final int MS_INTENSITY_COLUMN = 2;

    /**
     * Constants used to set up the right column no. of a table that displays msprofile infos
     */
    static final int MS_ABBREVIATION_COLUMN = 3;

    /**
     * Constants used to set up the right column no. of a table that displays msprofile infos
     */
    static final int MS_CHARGE_STATE_COLUMN = 4;


    /**
     * Constants used to set up the right column no. of a table that displays msprofile infos
     */
    static final int MS_SELECT_COLUMN = 5;


    /**
      * Constants used to set up the right column no. of a table that contains data on MS lipid id and
     * the index associated in the vector of numbers
     */
    static final int MS_LIPID_NO_HIDDEN_COLUMN = 6;

    /**
     * Constants used to set up the right column no. of a table that displays msprofile infos
     */
    static final int MS_CHEMICAL_FORMULA_COLUMN = 7;


    /**
     * Constants used to set up the right column no. of a table that contains retention time as value
     */
    static final int MS_RETENTION_TIME_HIDDEN_COL = 8;

    /**
     * Constants used to set up the right column no. of a table that contains drift time as value
     */
    static final int MS_DRIFT_TIME_HIDDEN_COL = 9;


    /**
     * Constants used to set up the right column no. of a table that displays msmsprofile infos
     */
    static final int LIPID_MBYZ_COLUMN = 0;

    /**
     * Constants used to set up the right column no. of a table that displays msmsprofile infos
     */
    static final int LIPID_INTENSITY_COLUMN = 1;

    /**
     * Constants used to set up the right column no. of a table that displays msmsprofile infos
     */
    static final int LIPID_MOLECULAR_FORMULA_COLUMN = 2;



    /**
     * Constants used to set up the right column no. of a table that displays msmsprofile infos
     */
    static final int LIPID_SELECT_COLUMN = 4;


    /**
     * Display instruction of mass and intensity scale of the mass spectrum while
     * it is displayed
     */

    static final int PLOT_SPECTRUM_MBYZSCALE = 10;


    /**
     * Constants used to return from the block option window to
     * let know which option was used to close it
     */
    static final int OK_OPTION = 1;

    /**
     * -1 means the window was cancelled, and OK_OPTION (1) means it was confirmed.
     */
    static final int CANCEL_OPTION = -1;




    /**
     * Constants used to identify tables
     */
    static final int MSDATA_PROFILE_TABLE = 1;

    /**
     * Table identifiers.
     */
    static final int MSDATA_SEARCHSTATUS_TABLE = 2;

    static final int MSDATA_MSANNOTATION_TABLE =3;

     static final int MSMSDATA_SEARCHRESULTS_TABLE = 5;

     static final int MSMSDATA_MSMSANNOTATION_TABLE = 6;


    /**
     * Constants used to identify tables
     */
    static final int DATABASE_SEARCH_RESULTS_TABLE = 7;

    /**
     * Table identifiers.
     */
    static final int THERMO_LOAD_SCAN_DLG_TABLE =8;

    static final int HTP_LIPID_SEARCH_DLG_TABLE =9;

    /**
     * Constants used by AGILENT_CEF profile filtering dialog
     */
    static final int HTP_LIPID_SEARCH_DLG_AGILENT_TABLE = 10;


    /**
     * Table identifiers.
     */
    static final int LCMS_DATA_ANALYSIS_MS_PROFILE_TABLE =11;

    static final int LCMS_DATA_ANALYSIS_SEARCH_TABLE =12;


   /**
    * Constants used for lipid quantitation manager: searched lipid table.
    */
    static final int LIPID_QUANTITATION_SEARCH_TABLE = 13 ;

    /**
     * Table identifiers.
     */
    static final int LIPID_QUANTITATION_PEAKLIST_TABLE = 14 ;

    static final int LIPID_QUANTITATION_TABLE = 15 ;


    static final int LIPID_QUANTITATION_PROFILE_TABLE = 16 ;


    /**
     * Selection codes used by the lipid quantitation manager.
     */
    static final int LIPID_QUANTITATION_LIPID_SELECTION = 0;

    static final int LIPID_QUANTITATION_LIPID_SELECTION_ONE = 1;

    /**
     * Constants used for lipid quantitation manager
     */
    static final int LOAD_PROFILES_DLG_CHECK_BOX_COL = 3;

    /**
     * Constants used for checking .txt or .xls profile and its corresponding .t2d file.
     */
    static final int LOAD_PROFILES_DLG_T2D_FILE_NAME_HIDDEN_COL = 8;


    /**
     * Constants used for lipid quantitation manager: lipid searched table
     */
    static final int LIPID_QUANTITATION_INTERNAL_STANDARD_NOTSELECTED = 0 ;

    /**
     * Value stored for a selected internal standard. An unselected one stores 0.
     */
    static final int LIPID_QUANTITATION_INTERNAL_STANDARD_SELECTED = 3 ;


    /**
     * Constants used for msms fragment table(contains 3 columns)
     */
    static final int MSMS_MBYZ_COLUMN = 1;

    /**
     * Constants used for msms fragment table(contains 3 columns)
     */
    static final int MSMS_INTENSITY_COLUMN = 2;

    /**
     * Constants used for msms fragment table(contains 3 columns)
     */
    static final int MSMS_FRAGMENT_NAME_COLUMN = 3;

    /**
     * Constants used for msms annotation table(contains 4 columns)
     * starting from zero
     */
    static final int FRAGMENT_MBYZ_COLUMN = 0;

    /**
     * Constants used for msms annotation table(contains 4 columns)
     * starting from zero
     */
    static final int FRAGMENT_INTENSITY_COLUMN = 1;

    /**
     * Constants used for msms annotation table(contains 4 columns)
     * starting from zero
     */
    static final int FRAGMENT_NAME_COLUMN = 2;


    /**
     * Constants used for msms annotation table(contains 4 columns)
     * starting from zero
     */
    static final int FRAGMENT_SELECT_COLUMN = 3;


    /**
     * Search type code for MS data searches, shared by one common search method.
     */
    static final int MSDATA_SEARCH_VALUE=1;

    /**
     * For using a common method for searches against databases
     */

    static final int DATABASE_SEARCH_VALUE=2;

    /**
     * For using a common method for msms data searches
     */

    static final int MSMSDATA_SEARCH_VALUE=3;

   /**
     * For using a common method for ms and msms data searches against theoretical lipid database
     */

    static final int ISOTOPIC_SEARCH_VALUE=4;

   /**
    * For using a common method for ms and msms and other data searches in
    * data analysis tabs
    */

    static final int LCMS_DATA_ANALYSIS_MS_SEARCH_VALUE=5;

   /**
    * For using a common method for ms and msms and other data searches in
    * analysis panel
    */

    static final int LCMS_DATA_ANALYSIS_MSMS_SEARCH_VALUE=6;

   /**
    * For using a common method for peak detection and peak picking in
    * data analysis tabs
    */

     static final int LCMS_DATA_ANALYSIS_PEAK_DETECTION_PICKING=7;

   /**
     * For using a common method for peak alignment in
     * data analysis tabs
     */

      static final int LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT=8;

    /**
     * For using a common method for setting common search parameters
     */
    static final int LCMS_DATA_ANALYSIS_SEARCH_VALUE=9;



    /**
     * Constants used for lipid quantitation manager(third tab : isotopic correction dialog)
     */
    static final int EXPORT_ISOTOPIC_CORRECTION_DLG_CHECK_BOX_COLUMN = 0;

    /**
     * Constants used for lipid quantitation manager(third tab : isotopic correction dialog)
     */
    static final int EXPORT_ISOTOPIC_CORRECTION_DLG_SAMPLE_NAME_COLUMN = 1;



    /**
    * Constants used in lipid quantitation manager
    */
    static final int LIPID_FRAGMENT_NAME_COLUMN = 1 ;

    /**
    * Constants used in lipid quantitation manager
    */
    static final int LIPID_FRAGMENT_FRAGMENTNO_HIDDEN_COLUMN = 4 ;


    /**
     * Constants used in custom light mzxml file data
     */
    static final int MSLEVEL_ZERO = 0;

    /**
     * Constants used in custom light mzxml file data
     */
    static final int MSLEVEL_ONE = 1;

    /**
     * Constants used in custom light mzxml file data
     */
    static final int MSLEVEL_TWO = 2;

     /**
     * Constants used in custom light mzxml file data
     */
    static final int MSLEVEL_NEGATIVE_ONE = -1;



    /**
     * Constants used to set up the right column numbers of a table that displays MSMS annotation infos
     */
    static final int MSMS_ANNOTATION_CHARGE_STATE_COL = 4;
    /**
     * Constants used to set up the right column numbers of a table that displays MSMS annotation infos
     */
    static final int MSMS_ANNOTATION_CHECK_BOX_COL = 5;


    /**
     * Hidden columns of the MSMS annotation table. Their values continue after the check box
     * column (5).
     */
    static final int MSMS_ANNOTATION_FRAGMENT_NO_HIDDEN_COL = 6;


    static final int MSMS_ANNOTATION_RETENTION_TIME_HIDDEN_COL = 7;

    static final int MSMS_ANNOTATION_DRIFT_TIME_HIDDEN_COL = 8;



    /**
     * Constants used to set up the right column numbers of a table that displays MSMS annotation infos
     */
    static final int MSMS_ANNOTATION_SL_NO_COL=0;
    /**
     * Constants used to set up the right column numbers of a table that displays MSMS annotation infos
     */
    static final int MSMS_ANNOTATION_MZ_COL=1;
    /**
     * Constants used to set up the right column numbers of a table that displays MSMS annotation infos
     */
    static final int MSMS_ANNOTATION_INTENSITY_COL=2;
    /**
     * Constants used to set up the right column numbers of a table that displays MSMS annotation infos
     */
    static final int MSMS_ANNOTATION_FRAGMENTS_COL=3;

   /**
    * Constants used to set up the right column numbers of a table that displays MSMS search results
    */
    static final int MSMS_SRCH_RESULTS_LIPID_NO_HIDDEN_COL= 7;

   /**
    * Constants used to set up the right column numbers of a table that displays MSMS search results
    */
    static final int MSMS_SRCH_RESULTS_RANK_COL=0;

   /**
    * Constants used to set up the right column numbers of a table that displays MSMS search results
    */
    static final int MSMS_SRCH_RESULTS_LIPID_ID_COL=1;

   /**
    * Constants used to set up the right column numbers of a table that displays MSMS search results
    */
    static final int MSMS_SRCH_RESULTS_COMPOSITION_COL=2;

   /**
    * Constants used to set up the right column numbers of a table that displays MSMS search results
    */
    static final int MSMS_SRCH_RESULTS_EXPERIMENTALMZ_COL=3;

   /**
    * Constants used to set up the right column numbers of a table that displays MSMS search results
    */
    static final int MSMS_SRCH_RESULTS_THEORETICALMZ_COL=4;

   /**
    * Constants used to set up the right column numbers of a table that displays MSMS search results
    */
    static final int MSMS_SRCH_RESULTS_SCORE_COL=6;

   /**
    * Constants used to set up the right column numbers of a table that displays MSMS search results
    */
    static final int MSMS_SRCH_RESULTS_DELTA_MASS_COL=5;


   /**
    * Constants used to set up the right column numbers of a table that displays MS search results
    * in Isotopic dialog
    */
    static final int ISOTOPIC_CORRECTION_FORMULA_COL = 1;

   /**
    * Constants used to set up the right column numbers of a table that displays MS search results
    * in Isotopic dialog
    */
    static final int ISOTOPIC_CORRECTION_ABBR_COL = 2;


   /**
    * Constants used to set the serial number of the table containing lipid ids
    * that are to be shown on msmsdataResultTable
    */

    static final int ISOTOPIC_SRCH_RESULTS_LIPIDNO_VALUE_AFTER_EDIT =0;


   /**
    * Constants used to set up the right column no. of a table that contains the data on whether
    * a MSMS lipid id has a corresponding lipid id and the number associated and keeps
    * the index of the position of such number in a vector of integer numbers
    */

    static final int GENERATE_MSMSDATA_REPORT_LIPIDNO_HIDDEN_COL = 4;

  /**
    * Tab index of the profile tab
   */
    static final int MSPROFILE_TAB=0;

  /**
    * Tab index of the search results tab
   */
    static final int SEARCHRESULTS_TAB=1;

  /**
    * Tab index of the annotation tab
   */
    static final int ANNOTATION_TAB=2;

  /**
    * Constants used to check that tha Main profile numbers
   * allowed
   * in a single routine
   */
    static final int MAX_PROFILES_UPLOAD_LIMIT=500000;





    /**
     * Constants used for sort table columns
     * starting from zero
     */
    static final int SORT_SCAN_NO_COL=0;


    /**
     * Column indices for sorting, numbered 0 to 8 in display order.
     */
    static final int SORT_PARENT_COL=1;


    static final int SORT_MS_LEVEL_COL=2;


     static final int SORT_PRECURSOR_MZ_COL=3;


     static final int SORT_CHARGE_STATE_COL=4;


    static final int SORT_INTENSITY_COL=5;


    static final int SORT_RETENTION_TIME_COL=6;


    static final int SORT_DRIFT_TIME_COL=7;

     static final int SORT_PROFILENO_HIDDEN_COL=8;


    /**
     * Constants used for sort table columns
     * starting from zero
     */
    static final int SORT_TXTXLS_PKL_ABSCIEX_THERMO_FILE_NAME_COL=0;


    /**
     * Sort columns for TXT/XLS data, numbered 0 to 7.
     */
    static final int SORT_TXTXLS_SCAN_TYPE_COL=1;


     static final int SORT_TXTXLS_PRECURSOR_MZ_COL=2;


     static final int SORT_TXTXLS_CHARGE_STATE_COL=3;


    static final int SORT_TXTXLS_INTENSITY_COL=4;


    static final int SORT_TXTXLS_RETENTION_TIME_COL=5;


    static final int SORT_TXTXLS_DRIFT_TIME_COL=6;

     static final int SORT_TXTXLS_PROFILENO_HIDDEN_COL=7;



	 /**
     * Constants used for check for abscies thermo.
     */
    static final int SORT_PKL_ABSCIEX_THERMO_PRECURSOR_MZ_COL=1;


    /**
     * Sort columns for PKL, AB SCIEX and Thermo data, numbered 1 to 6.
     */
    static final int SORT_PKL_ABSCIEX_THERMO_CHARGE_STATE_COL=2;


     static final int SORT_PKL_ABSCIEX_THERMO_INTENSITY_COL=3;


     static final int SORT_PKL_ABSCIEX_THERMO_RETENTION_TIME_COL=4;


    static final int SORT_PKL_ABSCIEX_THERMO_DRIFT_TIME_COL=5;


    static final int SORT_PKL_ABSCIEX_THERMO_PROFILENO_HIDDEN_COL=6;

    /**
     * Constants used for check precursor process no of process tree node
     */

    static final int PKL_PRECURSOR_PROCESSNO_COLUMN_VALUE = 1;


   /**
     * Constants used for check precursor process no of process tree node
     */

    static final int PKL_FRAGMENT_NODATA_PROCESSNO_COLUMN_VALUE = 2;


   /**
    * Constants used to define the index number for profile details list maintained by
    * Search results dialog
    */

   static final int PROFILE_DETAILS_LIST_MBYZ_INDEX =0;

   /**
    * Constants used to define the index number for profile details list maintained by
    * Search results dialog
    */
   static final int PROFILE_DETAILS_LIST_INTENSITY_INDEX =1;

   /**
    * Constants used to define the index number for profile details list maintained by
    * Search results dialog
    */
   static final int PROFILE_DETAILS_LIST_CHARGE_STATE_INDEX =2;

    /**
     * Constants used to define the index number for profile details list maintained by
     * Search results dialog
     */
    static final int PROFILE_DETAILS_LIST_RETENTION_TIME_INDEX =3;

    /**
     * Constants used to define the index number for profile details list maintained by
     * Search results dialog
     */

    static final int PROFILE_DETAILS_LIST_DRIFT_TIME_INDEX =4;

   /**
    * Constants used to define the index number for profile details list maintained by
    * Search results dialog
    */
   static final int PROFILE_DETAILS_LIST_NO_OF_HITS_INDEX =5;

    /**
     * Constants used to define the index number for profile details list maintained by
     * Search results dialog
     */
    static final int PROFILE_DETAILS_LIST_ION_TYPE_INDEX =6;

    /**
     * Constants used to define the index number for profile details list maintained by
     * Search results dialog
     */
    static final int PROFILE_DETAILS_LIST_ISOTOPE_LEVEL_INDEX =7;

    /**
     * Constants used to define the index number for profile details list maintained by
     * Search results dialog
     */

    static final int PROFILE_DETAILS_LIST_PEAKLIS_NAME_INDEX =8;

    /**
    * Constants used to define the value of the variable denoting that the search
    * results rows are to be highlited
    */

    static final int MSDATA_SEARCHRESULTS_HIGHLIGHT_ZERO = 0;


    /**
    * Constants used to define the value of the variable denoting that the search
    * results rows are not to be highlited
    */

    static final int MSDATA_SEARCHRESULTS_HIGHLIGHT_ONE = 1;



    /**
     * Column indices for the Select Profile dialog. The TXT/XLS layout is two columns shorter than
     * the general one, so its indices are lower by 2.
     */
    static final int SELECT_PROFILE_DLG_TXTXLS_SELECT_COL = 6;
    static final int SELECT_PROFILE_DLG_TXTXLS_PROFILENO_HIDDEN_COL = 7;

    static final int SELECT_PROFILE_DLG_SELECT_COL = 8;
    static final int SELECT_PROFILE_DLG_PROFILENO_HIDDEN_COL = 9;

  /*********************************************************************************************/
  /* Constants for high-throughput search tables                                               */
  /*********************************************************************************************/

    static final int HTP_LIPID_SEARCH_SNO_COL=0;
    /**
     * Column indices for the high-throughput search table, numbered 0 to 10.
     */
    static final int HTP_LIPID_SEARCH_PROFILE_PARENT_NAME_COL=1;
    static final int HTP_LIPID_SEARCH_PROFILE_NAME_COL=2;
    static final int HTP_LIPID_SEARCH_MS_LEVEL_COL=3;
    static final int HTP_LIPID_SEARCH_PRECURSOR_MZ_COL=4;
    static final int HTP_LIPID_SEARCH_ION_SPECIES_COL=5;
    static final int HTP_LIPID_SEARCH_PRECURSOR_INTENSITY_COL=6;
    static final int HTP_LIPID_SEARCH_RETENTION_TIME_COL=7;
    static final int HTP_LIPID_SEARCH_CHARGE_STATE_COL=8;
    static final int HTP_LIPID_SEARCH_CHECKBOX_COL=9;
    static final int HTP_LIPID_SEARCH_PROFILE_NO_HIDDEN_COL=10;


    /**
    * Constants used for AGILENT_CEF table
    */
    static final int HTP_LIPID_SEARCH_AGILENT_PRECURSOR_INTENSITY_COL=5;
    /**
     * In the Agilent layout, each column from intensity onward sits one position lower than in the
     * general table.
     */
    static final int HTP_LIPID_SEARCH_AGILENT_RETENTION_TIME_COL=6;
    static final int HTP_LIPID_SEARCH_AGILENT_CHARGE_STATE_COL=7;
    static final int HTP_LIPID_SEARCH_AGILENT_CHECKBOX_COL=8;
    static final int HTP_LIPID_SEARCH_AGILENT_PROFILE_NO_HIDDEN_COL=9;

    /**
     * Largest threshold intensity accepted. It has 8 digits and stays well below
     * Integer.MAX_VALUE, which is 2147483647.
     */
    static final int HTP_THRESHOLD_INTENSITY_MAX_VAL=99999999;

    /**
     * Code for the high-throughput step: search or fetch results.
     */
    static final int HTP_SEARCH_VALUE=1;
    static final int HTP_FETCH_RESULT_VALUE=2;

    /**
     * Codes for report file formats.
     */
    static final int XLS_REPORT_FORMAT=1;
    static final int CSV_REPORT_FORMAT=2;
    static final int HTML_REPORT_FORMAT=3;

    /**
     * Position of a toolbar item. This position stays correct only while the toolbar items stay in
     * the same order.
     */
    static final int TOOLBAR_HTP_FETCH_RESULT_INDEX=31;

    /**
     * -1 marks a process ID that has not been assigned.
     */
    static final int HTP_PROCESSID_DEFAULT_VALUE=-1;

    /**
     * -1 marks an MS level that has not been assigned. This matches MSLEVEL_NEGATIVE_ONE.
     */
    static final int HTP_MSLEVEL_DEFAULT_VALUE=-1;

   /**
    * Constants used to define the value of the variable denoting the maximum
    * number of parameters to be put in single inquiry.
    */
     static final int MAX_INQUERY_VALUE = 500;



   /**
    * Constants used to define the value of the variable denoting the maximum
    * number of parameters to be put in single inquiry for delete and update
    * operations.
    */
     static final int MAX_INQUERY_VALUE_FOR_DELETE_AND_UPDATE = 15;


     /**
     * Constants used to define the maximum no of items to be made available for
     * a comobo box
     */
      static final int MAXIMUM_ITEMS_FOR_COMBO_BOX = 10;



   /*************************************************************************
   / Constants used in export ms/msms data results dialog                  /
   *************************************************************************/
     static final int EXPORT_MS_MSMS_DATA_RESULTS_MBYZ_COL = 0;
     /**
      * Column indices for the export dialog, numbered 0 to 4.
      */
     static final int EXPORT_MS_MSMS_DATA_RESULTS_INTENSITY_COL = 1;
     static final int EXPORT_MS_MSMS_DATA_RESULTS_CHARGE_STATE_COL = 2;
     static final int EXPORT_MS_MSMS_DATA_RESULTS_RETENTION_TIME_COL = 3;
     static final int EXPORT_MS_MSMS_DATA_RESULTS_SELECT_MSMS_COL = 4;
     /**
      * Export includes matched lipids up to this rank.
      */
     static final int EXPORT_MS_MSMS_DATA_LIPIDS_RANK_UPTO = 5;

     /**
      * Tab indices.
      */
     static final int MS_TAB_INDEX = 0;
     static final int MSMS_TAB_INDEX = 1;

     /**
      * Columns for an exported pair of profiles.
      */
     static final int EXPORT_MS_MSMS_SET_PROFILENAME_ONE_COL = 0;
     static final int EXPORT_MS_MSMS_SET_PROFILENAME_TWO_COL = 1;
     static final int EXPORT_MS_MSMS_SET_MSLEVEL_COL = 2;
     static final int EXPORT_MS_MSMS_SET_HIDDEN_PROFILENO_ONE_COL = 3;
     static final int EXPORT_MS_MSMS_SET_HIDDEN_PROFILENO_TWO_COL = 4;


  /*************************************************************************
   / Constants used in demo mode                                           /
   *************************************************************************/
   /**
    * Constants used to define the maximum number of results showed per page
    */
     static final int HTP_MAX_RESULTS_PER_PAGE_WITH_STRUCTURE = 20;

     /**
      * The per-page result limit with structures shown (20) is one tenth of the limit without
      * structures (200).
      */
     static final int HTP_MAX_RESULTS_PER_PAGE_WITHOUT_STRUCTURE = 200;


   /**
    * Constants used to define the range of
    * permissible profile numbers
    */

     static final int HTP_MIN_PROFILE_NO_DEMO_MODE = 9;

     /**
      * Profile numbers allowed in demo mode run from 9 to 144, inclusive by name.
      */
     static final int HTP_MAX_PROFILE_NO_DEMO_MODE = 144;



    static final int BRUKER_FILE = 5;


    /**
     * Constants used for eliminating m/z and intensity list of a profile
     * having XML conversion error
     */
    static final String XML_CONVERSION_ERROR = "Error id :  64";


   /**
    * Constants used in eliminating profile having xml conversion error, while
    * creating the online mfcz files and also for loading for offline profiles
    */

    static final float MYZ_MIN = 1;


    /**
    * Constants used in Bruker real data loading dialog
    */
    static final int BRUKER_LOADSCAN_DLG_SPECTRUM_NO_COL=0;

    /**
     * Columns of the Bruker scan dialog, numbered 0 to 8.
     */
    static final int BRUKER_LOADSCAN_DLG_RETENTION_TIME_COL=1;

    static final int BRUKER_LOADSCAN_DLG_MSLEVEL_COL=2;

    static final int BRUKER_LOADSCAN_DLG_PRECURSOR_MZ_COL=3;

    static final int BRUKER_LOADSCAN_DLG_CHARGE_STATE_DEFAULT_COL=4;

    static final int BRUKER_LOADSCAN_DLG_POLARITY_COL=5;

    static final int BRUKER_LOADSCAN_DLG_SELECT_SCAN_COL=6;

    static final int BRUKER_LOADSCAN_DLG_PRECURSOR_MZ_HIDDEN_COL=7;

    static final int BRUKER_LOADSCAN_DLG_CHARGE_STATE_DEFAULT_HIDDEN_COL=8;


    /**
     * Digit limit on an entered value.
     */
    static final int MAX_DIGITS_ALLOWED = 4;


     /**
     * Constants used as default peak shoulder intensity in export to text or .xls file
     */
     static final float DEFAULT_PEAK_SHOULDER_INTENSITY_FOR_FID=5;



     /**
     * Constants used as default peak shoulder intensity in export to text or .xls file
     */
     static final float DEFAULT_PEAK_SHOULDER_INTENSITY_FOR_BAF_AND_YEP=1.00f;


    /*****************************************************************************************/
    /* Constants used to assign polarity in BAF, YEP, U2, FID files                               */
    /*****************************************************************************************/
    static final int POSITIVE_POLARITY = 0;
    /**
     * Polarity codes: 0 for positive, 1 for negative and 2 for both.
     */
    static final int NEGATIVE_POLARITY = 1;
    static final int BOTH_POLARITY = 2;
    /**
     * Polarity codes 0, 1 and 2 name real states. The value 255 is the largest unsigned byte and
     * marks an unknown polarity.
     */
    static final int UNKNOWN_POLARITY = 255;


   /**
    * Constants used in Bruker FID file loading dialog
    */
    static final int BRUKER_LOADSCAN_DLG_MSLEVEL_COL_FOR_FID=1;

    /**
     * The FID layout drops the retention time and polarity columns, so its indices are shifted
     * down.
     */
    static final int BRUKER_LOADSCAN_DLG_PRECURSOR_MZ_COL_FOR_FID=2;

    static final int BRUKER_LOADSCAN_DLG_CHARGE_STATE_DEFAULT_COL_FOR_FID=3;

    static final int BRUKER_LOADSCAN_DLG_SELECT_SCAN_COL_FOR_FID=4;

    static final int BRUKER_LOADSCAN_DLG_PRECURSOR_MZ_HIDDEN_COL_FOR_FID=5;

    static final int BRUKER_LOADSCAN_DLG_CHARGE_STATE_DEFAULT_HIDDEN_COL_FOR_FID=6;


    /**
     * Flag recording whether line data exists for a profile.
     */
    static final int BRUKER_PROFILE_LINE_DATA_NOT_AVAILABLE = 0;

    static final int BRUKER_PROFILE_LINE_DATA_AVAILABLE = 1;



     /**
      * Array positions for eleven fragment variables, 0 to 10. An array indexed by these needs
      * length 11.
      */
     static final int SPFRAGMENT_XIVARIABLE_INDEX = 0;
     static final int SPFRAGMENT_XJVARIABLE_INDEX = 1;
     static final int SPFRAGMENT_XKVARIABLE_INDEX = 2;
     static final int SPFRAGMENT_XLVARIABLE_INDEX = 3;
     static final int SPFRAGMENT_XMVARIABLE_INDEX = 4;
     static final int SPFRAGMENT_XNVARIABLE_INDEX = 5;
     static final int SPFRAGMENT_XOVARIABLE_INDEX = 6;
     static final int SPFRAGMENT_XPVARIABLE_INDEX = 7;
     static final int SPFRAGMENT_XQVARIABLE_INDEX = 8;
     static final int SPFRAGMENT_XRVARIABLE_INDEX = 9;
     static final int SPFRAGMENT_XSVARIABLE_INDEX = 10;

     /**
      * Fragment type codes are negative so they cannot collide with the SPFRAGMENT_*_INDEX values,
      * which run from 0 to 10.
      */
     static final int SPFRAGMENT_T_TYPE = (-1);
     static final int SPFRAGMENT_S_TYPE = (-2);
     static final int SPFRAGMENT_N_TYPE = (-3);


    /*****************************************************************************************/
    /* Constants used in Bruker FID file loading dialog                                      */
    /*****************************************************************************************/
    static final int BRUKER_FID_LOADSCAN_DLG_SCAN_NAME_COL=0;

    /**
     * Columns of the Bruker FID scan dialog. Hidden columns run from 7 to 15.
     */
    static final int BRUKER_FID_LOADSCAN_DLG_RETENTION_TIME_COL=1;

    static final int BRUKER_FID_LOADSCAN_DLG_MSLEVEL_COL=2;

    static final int BRUKER_FID_LOADSCAN_DLG_PRECURSOR_MZ_COL=3;

    static final int BRUKER_FID_LOADSCAN_DLG_CHARGE_STATE_DEFAULT_COL=4;

    static final int BRUKER_FID_LOADSCAN_DLG_POLARITY_COL=5;

    static final int BRUKER_FID_LOADSCAN_DLG_SELECT_SCAN_COL=6;

    static final int BRUKER_FID_LOADSCAN_DLG_PRECURSOR_MZ_HIDDEN_COL=7;

    static final int BRUKER_FID_LOADSCAN_DLG_CHARGE_STATE_DEFAULT_HIDDEN_COL=8;

    static final int BRUKER_FID_LOADSCAN_DLG_CHARGE_STATE_LIST_HIDDEN_COL=9;

    static final int BRUKER_FID_LOADSCAN_DLG_PROFILE_DATA_HIDDEN_COL=10;

    static final int BRUKER_FID_LOADSCAN_DLG_LINE_DATA_HIDDEN_COL=11;

    static final int BRUKER_FID_LOADSCAN_DLG_PEAKLIST_HIDDEN_COL=12;

    static final int BRUKER_FID_LOADSCAN_DLG_PROFILE_NAME_HIDDEN_COL=13;

    static final int BRUKER_FID_LOADSCAN_DLG_SCANNO_HIDDEN_COL=14;

    static final int BRUKER_FID_LOADSCAN_DLG_ALREADY_SELECTED_HIDDEN_COL=15;

    /**************************************************************************************************/
     //Constants used to assign the default charge state

    static final int DEFAULT_CHARGE_STATE = 1;


     // Constants used to access lipid fragment composition
     static final int FRAGMENT_TYPE_0 = 0;
     /**
      * Fragment type codes. They are not contiguous: 16, 17 and 19 to 22 do not appear. Code that
      * sizes an array by these values needs length 46, because the largest code is 45.
      */
     static final int FRAGMENT_TYPE_1 = 1;
     static final int FRAGMENT_TYPE_2 = 2;
     static final int FRAGMENT_TYPE_3 = 3;
     static final int GL_RCOOH_FRAGMENT_TYPE_4 = 4;
     static final int GL_NEGATIVE_RCOOH_FRAGMENT_TYPE_5 = 5;
     static final int GL_RC_DOUBLEBOND_O_FRAGMENT_TYPE_6 = 6;
     static final int GL_NEGATIVE_RC_DOUBLEBOND_O_FRAGMENT_TYPE_7 = 7;
     static final int GP_C5O3C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_8 = 8;
     static final int GP_C5O3C1O2_OXYGEN_EXCLUDED_FRAGMENT_TYPE_9 = 9;
     static final int GP_C4O3_OXYGEN_INCLUDED_FRAGMENT_TYPE_10 = 10;
     static final int GP_C7O5_HGNL_FRAGMENT_TYPE_11 = 11;
     static final int GP_C5O3C1O2_OXYGEN_EXCLUDED_NEGATIVE_IONMODE_FRAGMENT_TYPE_12 = 12;
     static final int GP_C7O5_HG_ADDITIONAL_FRAGMENT_TYPE_13 = 13;
     static final int GL_RCOOH_ADDITIONAL_FRAGMENT_TYPE_14 = 14;
     static final int GL_NEGATIVE_RCOOH_ADDITIONAL_FRAGMENT_TYPE_15 = 15;
     static final int FA_CiCj_OR_CkCl_FRAGMENT_TYPE_18 = 18;
	 static final int ST_C17_C20_FRAGMENT_TYPE_23 = 23;
	 static final int ST_DUPLICATE_M_FRAGMENT_TYPE_24 = 24;
	 static final int ST_DUPLICATE_WATERLOSS_M_FRAGMENT_TYPE_25 = 25;
	 static final int GP_LOSS_153_FRAGMENT_TYPE_26 = 26;
     static final int GP_LOSS_195_FRAGMENT_TYPE_27 = 27;
     static final int GP_LOSS_227_FRAGMENT_TYPE_28 = 28;
     static final int GP_LOSS_DOUBLE_FATTY_ACID_FRAGMENT_TYPE_29 = 29;
     static final int GL_G_FRAGMENT_TYPE_30 = 30;
     static final int GL_J_FRAGMENT_TYPE_31 = 31;
     static final int GP_R_CHAIN_C_SINGLEBOND_C_FRAGMENT_TYPE_32 = 32;
     static final int GL_R_CHAIN_C_SINGLEBOND_C_FRAGMENT_TYPE_33 = 33;
     static final int CR_M_MINUS_CH3_FRAGMENTS_TYPE_34 = 34;
     static final int CR_M_MINUS_44_FRAGMENTS_TYPE_35 = 35;
     static final int GP_SN2_FRAGMENT_TYPE_36 = 36;
     static final int GP_SN2_H20_FRAGMENT_TYPE_37 = 37;
     static final int GP_LPA_FRAGMENT_TYPE_38 = 38;
     static final int GP_LPA_SN1_FRAGMENT_TYPE_39 = 39;
     static final int GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_40 = 40;
     static final int GP_C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_41 = 41;
     static final int GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42 = 42;
     static final int SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_43 = 43;
     static final int SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_44 = 44;
     static final int SP_SM_FRAGMENT_TYPE_45 = 45;


    /**
     * Constants used while peak correction dialog is on selection mood
     */
    static final int LIPID_QUANTITATION_NO_INTERNAL_STANDARD_SPECIFIED = (-1);


    /**
     * Constants used while peak correction dialog is on selection mood
     */
    static final int LIPID_QUANTITATION_INTERNAL_STANDARD_INTENSITY_ZERO = (-2);



    /**
    * Constants used with default value of internal standard
    */
    static final double DEFAULT_AMOUNT_VALUE = 1.00;


   /**
    * Column index of the isotopic peak list table
    */

    static final int ISOTOPIC_PEAKLIST_TYPE_COL =13;

   /**
    * Column index of the isotopic peak list table
    */

    static final int ISOTOPIC_PEAKLIST_LIPIDNO_HIDDEN_COL =14;

   /**
    * Column index of the isotopic peak list table
    */

    static final int ISOTOPIC_PEAKLIST_LIPIDID_HIDDEN_COL =12;


   /**
    * Column index of the isotopic peak list table
    */

    static final int ISOTOPIC_PEAKLIST_SNO_HIDDEN_COL =15;


   /**
    * Tab index of the MS quantitation tab
    */
    static final int LIPID_QUANTITATION_MS_QUANTITATION_TAB_INDEX = 3;


    /**
     * Constants used while peak correction is done for msms
     */

    static final int LIPID_QUANTITATION_MSMS_MSMSPEAKLIST_TAB_INDEX = 3;



     /**
     * Tab index of the MSMS quantitation tab
     */
    static final int LIPID_QUANTITATION_MSMS_QUANTITATION_TAB_INDEX = 4;


  /**
    * Constants used to tell whether an internal standard is in use
    */
    static final int LIPID_QUANTITATION_INTERNAL_STANDARD_NOT_IN_USE = 0;

 /**
    * Constants used to tell whether an internal standard is in use
    */
    static final int LIPID_QUANTITATION_INTERNAL_STANDARD_IN_USE = 1;


   /**
    * Constants used
    */
    static final int LIPID_QUANTITATION_INTERNAL_STANDARD_UNMARKED = 0;


  /**
    * Constants used
    */
     static final int LIPID_QUANTITATION_INTERNAL_STANDARD_MARKED = 1;

    /**
    * This serial number is for Peak Correction Not performed
    */
     static final int LIPID_QUANTITATION_PEAK_CORR_NOT_PERFORMED_PROFILE_NO_HIDDEN_COL = 13;

     /**
    * This serial number is for Peak Correction performed using parent molecule
    */
     static final int LIPID_QUANTITATION_PEAK_CORR_PARENT_MOL_PERFORMED_PROFILE_NO_HIDDEN_COL = 17;

    /**
    * This serial number is for Peak Correction performed using neutral loss
    */
     static final int LIPID_QUANTITATION_PEAK_CORR_NEUTRAL_LOSS_PERFORMED_PROFILE_NO_HIDDEN_COL = 19;


   /**
    * Constants used in export ms/msms data results dialog
    */
    static final int HTP_MAX_MATCHED_LIPID_RANK = 5;

   /**
    * Column index of the quantitation spectrum table
    */
    static final int QUANTITATION_SPECTRUM_MBYZ_COLUMN = 0;

   /**
    * Column index of the quantitation spectrum table
    */
    static final int QUANTITATION_SPECTRUM_INTENSITY_COLUMN = 1;

   /**
    * Column index of the quantitation spectrum table
    */
    static final int QUANTITATION_SPECTRUM_MOLECULAR_FORMULA_COLUMN = 2;


   /**
    * This is for check box
    */
    static final int QUANTITATION_SPECTRUM_SELECT_COLUMN = 4;

   /**
    * This is for check box
    */
    static final int EXPORT_ISOTOPIC_SRCH_RESULTS_CHECK_BOX_COL= 0;

   /**
    * Column index of the export isotopic search results table
    */
    static final int EXPORT_ISOTOPIC_SRCH_RESULTS_SNO_HIDDEN_COL =4;

   /**
    * Column index of the export isotopic search results table
    */
    static final int EXPORT_ISOTOPIC_SRCH_RESULTS_LIPIDNO_HIDDEN_COL =5;

   /**
    * Column index of the export isotopic search results table
    */
     static final int EXPORT_ISOTOPIC_SRCH_RESULTS_LIPIDID_HIDDEN_COL =6;



     /**
      * The older default tolerance.
      */
     static final float DEFAULT_ERROR_TOLERANCE_OLD =3.0f;

      /**
       * The newer defaults in two units. 500 mDa equals 0.5 Da. 5 ppm at m/z 800 is 800 × 5 /
       * 1,000,000 = 0.004 Da.
       */
      static final float DEFAULT_MDA_ERROR_TOLERANCE_NEW =500.0f;


      /**
       * Parts-per-million tolerance. For example, at m/z 500 this gives 0.0025 Da.
       */
      static final float DEFAULT_PPM_ERROR_TOLERANCE_NEW =5.0f;

    /**
    * Constants used as key values internally between system and its internal modules
    */

    static final int LIPID_QUANTITATION_SELECT_MS_DATA = 1;

    /**
     * Selection codes for quantitation.
     */
    static final int LIPID_QUANTITATION_SELECT_MS_AND_MSMS_DATA = 2;


    /**
     * A negative value marks an intensity that has not been set, since measured intensities are
     * not negative.
     */
    static final double LIPID_QUANTITATION_DEFAULT_INTENSITY_VALUE = (-1.0);


    /**
    * For using a common method for ms and msms and other data searches in
    * data analysis tabs
    */
    static final int LIPID_QUANTITATION_MS_AND_MSMS_DATA_SEARCH_VALUE=5;

    /**
    * Constants used in for valid and invalid searche results
    */
    static final int MZ_NOT_SELECTED_FOR_QUANTITATION = 0;

    /**
     * Flag that marks an m/z value as selected for quantitation.
     */
    static final int MZ_SELECTED_FOR_QUANTITATION = 1;

     /**
      * Constants used to set up the right column no. of a table that displays msmsprofile infos
      */
     static final int LIPID_QUANTITATION_MS_MS_PEAK_LIST_DELTA_MASS_COL = 1;

     /**
      * Constants used to set up the right column no. of a table that displays msmsprofile infos
      */
     static final int LIPID_QUANTITATION_MS_MS_PEAK_LIST_LIPIDID_COL = 3;

     /**
      * Constants used to set up the right column no. of a table that displays msmsprofile infos
      */
     static final int LIPID_QUANTITATION_MS_MS_PEAK_LIST_ABBREVIATION_COL = 5;

     /**
      * Constants used to set up the right column no. of a table that displays msmsprofile infos
      */
     static final int LIPID_QUANTITATION_MS_MS_PEAK_LIST_CHEMICAL_FORMULA_COL = 6;

     /**
      * Constants used to set up the right column no. of a table that displays msmsprofile infos
      */
     static final int LIPID_QUANTITATION_MS_MS_PEAK_LIST_CARBON_DOUBLE_BOND_COL = 7;

     /**
      * Constants used to set up the right column no. of a table that displays msmsprofile infos
      */
     static final int LIPID_QUANTITATION_MS_MS_PEAK_LIST_SELECTED_PROFILE_COL = 8;

     /**
      * Constants used to set up the right column no. of a table that displays msmsprofile infos
      */
     static final int LIPID_QUANTITATION_MS_MS_PEAK_LIST_LIPID_NO_HIDDEN_COL = 9;


    /**
      * Constants used to set up the right column no. of a table that displays msmsprofile infos
      */
     static final int LIPID_QUANTITATION_MS_MS_PEAK_LIST_MSMSSELECTION_HIDDEN_COL = 10;

    /*No peak correction*/

      static final int LIPID_QUANTITATION_MSPEAKLIST_NO_PEAK_CORR_LIPID_CLASS_COL = 3;

      /**
       * Columns used when no peak correction is applied.
       */
      static final int LIPID_QUANTITATION_MSPEAKLIST_NO_PEAK_CORR_SELECT_MSMSDATA_COL = 7;

      static final int LIPID_QUANTITATION_MSPEAKLIST_NO_PEAK_CORR_LIPID_NO_HIDDEN_COL = 8;

      static final int LIPID_QUANTITATION_MSPEAKLIST_NO_PEAK_CORR_LIPID_ID_HIDDEN_COL = 9;

      static final int LIPID_QUANTITATION_MSPEAKLIST_NO_PEAK_CORR_ISSELECTION_HIDDEN_COL = 10;

      static final int LIPID_QUANTITATION_MSPEAKLIST_NO_PEAK_CORR_CATEGORY_HIDDEN_COL = 11;

      static final int LIPID_QUANTITATION_MSPEAKLIST_NO_PEAK_CORR_CHARGE_STATE_HIDDEN_COL = 12;

    /*For Peak Correction Using parent molecule fragment*/

      static final int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_LIPID_CLASS_COL = 4;

      /**
       * Columns used when peak correction is based on the parent molecule.
       */
      static final int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_UNCORRECTED_INTENSITY_COL = 2;

      static final int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_CORRECTED_INTENSITY_COL = 3;


      static final int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_PARENT_MOL_SELECT_MSMSDATA_COL = 8;

      static final int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_PARENT_MOL_LIPID_NO_HIDDEN_COL = 9;

      static final int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_PARENT_MOL_LIPID_ID_HIDDEN_COL = 10;

      static final int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_PARENT_MOL_ISSELECTION_HIDDEN_COL = 11;

      static final int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_PARENT_MOL_CATEGORY_HIDDEN_COL = 12;

      static final int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_PARENT_MOL_CHARGE_STATE_HIDDEN_COL = 13;

  /*For Peak Correction Using neutral loss fragment*/

      static final int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_NEUTRAL_LOSS_SELECT_MSMSDATA_COL = 9;

      /**
       * Columns used when peak correction is based on neutral loss.
       */
      static final int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_NEUTRAL_LOSS_LIPID_NO_HIDDEN_COL = 10;

      static final int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_NEUTRAL_LOSS_LIPID_ID_HIDDEN_COL = 11;

      static final int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_NEUTRAL_LOSS_ISSELECTION_HIDDEN_COL = 12;

      static final int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_NEUTRAL_LOSS_CATEGORY_HIDDEN_COL = 13;

       static final int LIPID_QUANTITATION_MSPEAKLIST_PEAK_CORR_NEUTRAL_LOSS_CHARGE_STATE_HIDDEN_COL = 14;

        /*Thermo Scientific : scan details constants*/

       static final int THERMO_LOAD_SCAN_SCAN_NO_COL_INDEX = 0;

       /**
        * Columns of the Thermo scan table. Hidden columns run from 10 to 12.
        */
       static final int THERMO_LOAD_SCAN_MS_LEVEL_COL_INDEX = 1;

       static final int THERMO_LOAD_SCAN_PRECURSOR_ION_MZ_EDITABLE_COL_INDEX = 2;

       static final int THERMO_LOAD_SCAN_CHARGE_STATE_FROM_FILE_COL_INDEX = 3;

       static final int THERMO_LOAD_SCAN_DEFAULT_CHARGE_STATE_EDITABLE_COL_INDEX = 4;

       static final int THERMO_LOAD_SCAN_MASS_ANALYZER_COL_INDEX = 5;

       static final int THERMO_LOAD_SCAN_RETENTION_TIME_COL_INDEX = 6;

       static final int THERMO_LOAD_SCAN_BASE_PEAK_INTENSITY_COL_INDEX = 7;

       static final int THERMO_LOAD_SCAN_TOTAL_ION_CURRENT_COL_INDEX = 8;

       static final int THERMO_LOAD_SCAN_SELECTION_COL_NO = 9;

       static final int THERMO_LOAD_SCAN_PRECURSOR_ION_MZ_HIDDEN_COL_INDEX = 10;

       static final int THERMO_LOAD_SCAN_CHARGE_STATE_LIST_HIDDEN_COL_INDEX = 11;

       static final int THERMO_LOAD_SCAN_DEFAULT_CHARGE_STATE_HIDDEN_COL_INDEX = 12;

       /*Agilent : scan details constants*/

       static final int AGILENT_LOAD_SCAN_SCAN_NO_COL_INDEX = 0;

       /**
        * Columns of the Agilent scan table. Hidden columns run from 10 to 12.
        */
       static final int AGILENT_LOAD_SCAN_MS_LEVEL_COL_INDEX = 1;

       static final int AGILENT_LOAD_SCAN_PRECURSOR_ION_MZ_EDITABLE_COL_INDEX = 2;

       static final int AGILENT_LOAD_SCAN_CHARGE_STATE_FROM_FILE_COL_INDEX = 3;

       static final int AGILENT_LOAD_SCAN_DEFAULT_CHARGE_STATE_EDITABLE_COL_INDEX = 4;

       static final int AGILENT_LOAD_SCAN_RETENTION_TIME_START_COL_INDEX = 5;

       static final int AGILENT_LOAD_SCAN_RETENTION_TIME_END_COL_INDEX = 6;

       static final int AGILENT_LOAD_SCAN_RETENTION_TIME_COL_INDEX = 7;

       static final int AGILENT_LOAD_SCAN_AREA_COL_INDEX = 8;

       static final int AGILENT_LOAD_SCAN_SELECTION_COL_NO = 9;

       static final int AGILENT_LOAD_SCAN_PRECURSOR_ION_MZ_HIDDEN_COL_INDEX = 10;

       static final int AGILENT_LOAD_SCAN_CHARGE_STATE_LIST_HIDDEN_COL_INDEX = 11;

       static final int AGILENT_LOAD_SCAN_DEFAULT_CHARGE_STATE_HIDDEN_COL_INDEX = 12;

       /**
        *  Value used when the scan no is not available
        */
       static final int AVERAGE_PEAK_LISTS_SCAN_NO_NOT_AVAILABLE = (-1);


       /**
        * Columns of the average peak lists table. Columns 3 and 4 are not used here.
        */
       static final int AVERAGE_PEAK_LISTS_PROFILE_NAME_COL_INDEX = 0;

       static final int AVERAGE_PEAK_LISTS_SCAN_NO_COL_INDEX = 1;

       static final int AVERAGE_PEAK_LISTS_PRECURSOR_MZ_COL_INDEX = 2;

       static final int AVERAGE_PEAK_LISTS_RETENTION_TIME_COL_INDEX = 5;

       static final int AVERAGE_PEAK_LISTS_BPI_INDEX= 6;

       static final int AVERAGE_PEAK_LISTS_TIC_INDEX = 7;

       static final int AVERAGE_PEAK_LISTS_CHECK_BOX_COL_INDEX = 8;

       static final int AVERAGE_PEAK_LISTS_PROFILE_NO_HIDDEN_COL_INDEX = 9;

       static final int AVERAGE_PEAK_LISTS_MSLEVEL_HIDDEN_COL_INDEX = 10;

       static final int AVERAGE_PEAK_LISTS_XLS_HIDDEN_SCAN_NO_COL_INDEX = 11;

       /**
        *  Top lipid rank
        */
       static final int LIPID_RANK_ONE = 1;

       /**
        * Constants used in for valid and invalid searche results
        */
       static final int LIPID_NOT_SELECTED_FOR_QUANTITATION = 0;

       /**
        * Selection codes: 0 means none, 1 means a single result and 2 means multiple results.
        */
       static final int MZ_SINGLE_RESULT_LIPID_SELECTED_FOR_QUANTITATION = 1;

       static final int MZ_MULTIPLE_RESULTS_LIPID_SELECTED_FOR_QUANTITATION = 2;


       /**
        * Constants used to check delta mass column of a table
        */
       static final int LIPID_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_LIPIDS_DELTA_MASS_COL = 1;

       /**
        * Constants used to check lipid id column of a table
        */
       static final int LIPID_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_LIPIDS_LIPIDID_COL = 3;

       /**
        * Constants used to check abbreviation column of a table
        */
       static final int LIPID_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_LIPIDS_ABBREVIATION_COL = 5;

       /**
        * Constants used to check chemical formula column of a table
        */
       static final int LIPID_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_LIPIDS_CHEMICAL_FORMULA_COL = 6;

       /**
        * Constants used to check carbon double bond column of a table
        */
       static final int LIPID_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_LIPIDS_CARBON_DOUBLE_BOND_COL = 7;

       /**
        * Constants used to get the selected column of a table
        */
       static final int LIPID_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_LIPIDS_SELECT_COL = 8;


       /**
        * Constants used to get the lipidno associated column of a table
        */
       static final int LIPID_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_LIPIDS_LIPIDNO_HIDDEN_COL = 9;


      /**
       * This serial number is for Peak Correction Not performed
       */
      static final int LIPID_QUANTITATION_MSANDMSMS_PEAK_CORR_NOT_PERFORMED_LIPIDNO_HIDDEN_COL = 8;


     /**
      * This serial number is for Peak Correction Not performed
      */
      static final int LIPID_QUANTITATION_MSANDMSMS_PEAK_CORR_NOT_PERFORMED_PROFILENO_HIDDEN_COL = 9;


    /**
     * This serial number is for Peak Correction performed
     */
    static final int LIPID_QUANTITATION_MSANDMSMS_PEAK_CORR_PERFORMED_LIPIDNO_HIDDEN_COL = 9;


    /**
     * This serial number is for Peak Correction performed
     */
    static final int LIPID_QUANTITATION_MSANDMSMS_PEAK_CORR_PERFORMED_PROFILENO_HIDDEN_COL = 10;



    /*
     * Delete profiles dialog
     */

     public final static int DELETE_PROFILES_DLG_FILE_NAME_COL = 0;

     /**
      * Columns of the Delete Profiles dialog.
      */
     public final static int DELETE_PROFILES_DLG_SCAN_NAME_COL = 1;

     public final static int DELETE_PROFILES_DLG_CHECKBOX_COL = 6;

     public final static int DELETE_PROFILES_DLG_HIDDEN_PROFILE_NO_COL = 7;


     /**
      * Export columns. Columns 0 to 4 hold the first profile and 5 to 9 hold the second.
      */
     static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_ONE_RETENTION_TIME_COL = 0;

     static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_ONE_SCAN_NO_COL = 1;

     static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_ONE_SCAN_NAME_COL = 2;

      static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_ONE_MZ_COL = 3;

     static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_ONE_INTENSITY_COL = 4;


     static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_TWO_RETENTION_TIME_COL = 5;

     static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_TWO_SCAN_NO_COL = 6;

     static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_TWO_SCAN_NAME_COL = 7;

      static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_TWO_MZ_COL = 8;

     static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_TWO_INTENSITY_COL = 9;


      static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_CHECK_BOX_COL = 10;

      /**
       * Hidden profile numbers for each side of a pair.
       */
      static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_ONE_PROFILE_NO_COL = 11;

      static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_TWO_PROFILE_NO_COL = 12;


     /**
      * -1 marks a row whose profile has no match. Real profile numbers are not negative.
      */
     static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_NOT_MATCHED_PROFILE_NO = (-1);

     /**
      * Upper limit on the number of scans selected for export.
      */
     static final int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_MAX_SCANS_SELECTED = 300;


     /**
      * -1 stands for "the last profile" instead of a specific index.
      */
     static final int LAST_PROFILE_TO_BE_SHOWN_SELECTED = (-1);

     /**
      * Row index in the lipid info panel.
      */
     static final int LIPID_INFO_PANEL_OTHER_DATABASE_ROW = 9;

     /**
      * Flags for which node to select first.
      */
     static final int DATABASE_SEARCH_FIRST_NODE_TO_BE_SELECTED = 0;

     static final int DATABASE_SEARCH_LAST_NODE_TO_BE_SELECTED = 1;

     /**
      * Columns of the mzXML/mzData scan dialog.
      */
     static final int MZXML_MZDATA_LOAD_SCAN_DLG_SCAN_NO_COL = 0;

     static final int MZXML_MZDATA_LOAD_SCAN_DLG_PRECURSOR_MZ_COL = 2;

     /**
      * Charge states are limited to a single digit, 1 to 9. This agrees with DEFAULT_CHARGE_STATE
      * = 1.
      */
     static final int MAX_CHARGE_STATE_VALUE = 9;

      /********************************************************************************************************/
      //Constants for HTP search options
      /********************************************************************************************************/

     static final int WATERS_HTP_MS_SEARCH = 1;

     /**
      * High-throughput search options, numbered 1 to 4.
      */
     static final int WATERS_HTP_MSANDMSMS_SEARCH = 2;

     static final int OTHERS_HTP_MS_SEARCH = 3;

     static final int OTHERS_HTP_MSANDMSMS_SEARCH = 4;

     /**
      * Per-vendor limits on the number of files selected in one load. Batch mode allows more files
      * than limited mode.
      */
     static final int AGILENT_CEF_BATCH_MODE_MAX_FILES_LOADING_SELECTION_LIMIT = 100;

     static final int WATERS_QQQ_RAW_BATCH_MODE_MAX_FILES_LOADING_SELECTION_LIMIT = 500;

     static final int WATERS_QQQ_RAW_LIMITED_MODE_MAX_FILES_LOADING_SELECTION_LIMIT = 20;
     
     static final int WATERS_OTHER_RAW_LIMITED_MODE_MAX_FILES_LOADING_SELECTION_LIMIT = 3;

     /**
      * Scan range selections, numbered 1 to 3. They take the same values in each vendor group.
      */
     static final int WATERS_QQQ_RAW_SPECIFY_RANGE_SELECT_SCANS_FROM_MS_DATA = 1;

     static final int WATERS_QQQ_RAW_SPECIFY_RANGE_SELECT_SCANS_FROM_MS_MS_DATA = 2;

     static final int WATERS_QQQ_RAW_SPECIFY_RANGE_SELECT_SCANS_FROM_ALL_MS_LEVELS = 3;

     static final int AGILENT_CEF_SPECIFY_RANGE_SELECT_SCANS_FROM_MS_DATA = 1;

     static final int AGILENT_CEF_SPECIFY_RANGE_SELECT_SCANS_FROM_MS_MS_DATA = 2;

     static final int AGILENT_CEF_SPECIFY_RANGE_SELECT_SCANS_FROM_ALL_MS_LEVELS = 3;

     /**
      * General file selection limit. Agilent uses a separate limit of 3.
      */
     public final static int MAX_FILES_LOADING_SELECTION_LIMIT = 200;

     public final static int MAX_FILES_LOADING_SELECTION_LIMIT_FOR_AGILENT = 3;

     /**
      * -1 is the profile number for a placeholder tree node, which real profiles never use.
      */
     public final static int DUMMY_NODE_PROFILE_NO = (-1);

     /**
      * MS level used in temporary high-throughput profile details.
      */
     public final static int HTP_TEMP_PROFILE_DETAILS_AGILENT_CEF_MS_LEVEL =3;

     /**
      * -2 marks a failed search type. It sits apart from the MS (1) and MSMS (2) codes.
      */
     public final static int MSPROFILEINFO_FAILED_SEARCH_TYPE = (-2);

     /**
      * Search type codes: MS is 1 and MSMS is 2.
      */
     public final static int MSPROFILEINFO_MS_SEARCH_TYPE = 1;

     public final static int MSPROFILEINFO_MSMS_SEARCH_TYPE = 2;

     /**
      * Package access is written here, but interface fields are public regardless.
      */
     final static int NO_SEARCH_STATUS_NODE = (-1);

    /*******************************************************/
    //Select profiles table serial constants
    /*******************************************************/

     public final static int HTP_SELECT_PROFILES_SERIAL_NO_COL = 0;

     /**
      * Columns of the Select Profiles table.
      */
     public final static int HTP_SELECT_PROFILES_PROFILE_NAME_COL = 1;

     public final static int HTP_SELECT_PROFILES_NO_OF_SCANS_COL = 2;

     public final static int HTP_SELECT_PROFILES_CHECK_BOX_COL = 3;

     public final static int HTP_SELECT_PROFILES_HIDDEN_IS_PARENT_NAME_BOOLEAN_COL = 4;

    /*******************************************************/
    //Select profiles from CEF file table serial constants
    /*******************************************************/

     public final static int SELECT_CEF_PROFILES_S_NO_COL_INDEX = 0;

     /**
      * Columns of the CEF profile table.
      */
     public final static int SELECT_CEF_PROFILES_PARENT_NAME_COL_INDEX = 1;

     public final static int SELECT_CEF_PROFILES_CHECK_BOX_COL_INDEX = 2;

     /**
      * Upper limit on the number of CEF profiles that can be selected.
      */
     public final static int SELECT_MAX_CEF_PROFILES_LIMIT = 100;


      /*******************************************************/
     //Generate Report Panel table constants
     /*******************************************************/

     public final static int GENERATE_REPORT_SELECT_PARENT_NAME_S_NO_COL_INDEX = 0;

     /**
      * Columns of the parent name table in report generation.
      */
     public final static int GENERATE_REPORT_SELECT_PARENT_NAME_COL_INDEX = 1;

     public final static int GENERATE_REPORT_SELECT_PARENT_NAME_CHECK_BOX_COL_INDEX = 2;

     public final static int GENERATE_REPORT_SELECT_PARENT_NAME_HIDDEN_IS_PARENT_NAME_BOOLEAN_COL = 3;


     public final static int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_SEARCH_SNO_COL = 0;

     /**
      * Columns of the searched profiles table, numbered 0 to 10.
      */
     public final static int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_PARENT_NAME_COL = 1;

     public final static int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_PROFILE_NAME_COL = 2;

     public final static int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_MS_LEVEL_COL = 3;

     public final static int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_PRECURSOR_MZ_COL = 4;

     public final static int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_PRECURSOR_INTENSITY_COL = 5;

     public final static int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_RETENTION_TIME_COL = 6;

     public final static int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_CHARGE_STATE_COL = 7;

     public final static int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_CHECKBOX_COL = 8;

     public final static int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_PROFILE_NO_HIDDEN_COL = 9;

     public final static int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_MAX_SCORE_HIDDEN_COL = 10;

     /**
      * Upper limit on the number of profiles allowed when generating a report.
      */
     public final static int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_MAX_PROFILES_ALLOWED_COUNT = 50000;

      /*******************************************************/
     //Mass spectrum panel menu items ionspecies removal constants
     /*******************************************************/

     public final static int MASS_SPECTRUM_REMOVE_ION_SPECIES_MENU_ITEM_INDEX = 4;

      /*******************************************************/
     //Search constants
     /*******************************************************/

     public final static int HTP_SEARCH_AGILENT_TYPE = 1;

     /**
      * Codes for high-throughput search data types.
      */
     public final static int HTP_SEARCH_WATERS_TYPE = 2;

     public final static int HTP_SEARCH_OTHER_DATA_TYPE = 3;

     public final static int HTP_SEARCH_LCMS_DATA_TYPE = 4;

     public final static int HTP_SEARCH_WATERS_OTHERS_TYPE = 5;

      /*******************************************************/
     //Max allowed text/t2d files selection count
     /*******************************************************/

     public final static int TEXT_T2D_MAX_FILES_LOADING_SELECTION_LIMIT = 100;



     /**
      * Scan range codes, numbered 1 to 3.
      */
     public final static int SPECIFY_RANGE_SELECT_SCANS_FROM_MS_DATA = 1;

     public final static int SPECIFY_RANGE_SELECT_SCANS_FROM_MS_MS_DATA = 2;

     public final static int SPECIFY_RANGE_SELECT_SCANS_FROM_ALL_MS_LEVELS = 3;

     /**
      * Names of FTMS peak shapes. They must match the text they are compared with exactly.
      */
     public final static String FTMS_GUSSIAN = "Gaussian";

     public final static String FTMS_LORENTZIAN = "Lorentzian";

     public final static String FTMS_LORENTZIAN_EXTENDED = "Lorentzian extended";

     /**
      * Key strings.
      */
     public final static String PEAKLIST_TYPE = "PeakListType";

     public final static String PROFILE_TYPE = "ProfileType";

     /**
      * Derivative threshold used by the detection code. The literal is an int, widened to a
      * double.
      */
     public static final double DERIVATIVE_THRETHOLD_VALUE = 50;

     /**
      * RANSAC settings: the iteration count, the minimum number of points (a double that holds a
      * whole number) and the inlier threshold.
      */
     public final static int RANSAC_ITERATIONS = 0;

     public final static double RANSAC_MIN_NUMBER_OF_POINTS = 40;

     public final static double RANSAC_THRESHOLD_VALUE = 0.07;

    /*
     * constants used in LCMS Profile Selection.
     */

      static final int LCMS_PROFILE_SEL_SAMPLE_NAME_COL = 3 ;

      /**
       * Columns used in LCMS profile selection.
       */
      static final int LCMS_PROFILE_SEL_PROFILENO_HIDDEN_COL = 4;

      /**
       * Upper limit on relative peak height.
       */
      static final double MAXIMUM_RELATIVE_PEAK_HEIGHT=100;

      /**
       * Default ppm value.
       */
      static final double PPM_VALUE=0.1;

    /*
     * constants used in LCMS Data Analysis.
     */

      static final int LCMS_DATA_ANALYSIS_MSMS_SRCH_SELECT_COL = 0 ;

      /**
       * Columns of the LCMS MSMS search table.
       */
      static final int LCMS_DATA_ANALYSIS_MSMS_SRCH_RESULTS_RANK_COL = 1;

      static final int LCMS_DATA_ANALYSIS_MSMS_SRCH_RESULTS_LIPID_ID_COL = 2;

      static final int LCMS_DATA_ANALYSIS_MSMS_SRCH_RESULTS_COMPOSITION_COL = 3;

      static final int LCMS_DATA_ANALYSIS_MSMS_SRCH_RESULTS_EXPERIMENTALMZ_COL = 4;

      static final int LCMS_DATA_ANALYSIS_MSMS_SRCH_RESULTS_THEORETICALMZ_COL = 5;

      static final int LCMS_DATA_ANALYSIS_MSMS_SRCH_RESULTS_DELTA_MASS_COL = 6;

      static final int LCMS_DATA_ANALYSIS_MSMS_SRCH_RESULTS_SCORE_COL = 7;

      static final int LCMS_DATA_ANALYSIS_MSMS_SRCH_RESULTS_LIPID_NO_HIDDEN_COL =8 ;


      /**
       * Tolerance for comparing retention times and m/z values as floating-point numbers. It is
       * used instead of exact equality.
       */
      static final double LCMS_DATA_ANALYSIS_RT_MZ_MATCHING_ERR_TOL = 0.0001;

      /*
     * constants used in LCMS QUANTITATION RESULT.
     */

     static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_RETENTION_TIME_COL = 0;

     /**
      * Columns of the LCMS search results table, numbered 0 to 12.
      */
     static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_OBSERVED_MZ_COL = 1;

     static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_DELTA_MASS_COL = 2;

     static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_MAIN_CLASS_COL = 3;

     static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_ABBREVIATION_COL = 4;

     static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_COMPOSITION_COL = 5;

     static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_SCORE_COL = 6;

     static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_IDENTIFIED_COMPOUND_COL = 7;

     static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_LIPID_NO_HIDDEN_COL = 8;

     static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_PROFILE_NO_HIDDEN_COL = 9;

     static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_IS_MSMS_SEARCH_HIDDEN_COL = 10;

     static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_ROW_INDEX_HIDDEN_COL = 11;

     static final int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_FILE_NAME_HIDDEN_COL = 12;

     /**
      * Codes for data type and processing step.
      */
     static final int PROFILE_DATA = 1;

     static final int CENTROID_DATA = 2;

     static final int LCMS_PEAK_DETECTION_AND_PICKING_TYPE = 1;

     static final int LCMS_PEAK_ALIGNMENT_TYPE = 2;

     /**
      * Hidden row index column.
      */
     static final int LCMS_MS_ROW_INDEX_HIDDEN_COL = 10;

     /**
      * File limits for alignment and detection.
      */
     static final int MAX_FILES_FOR_ALIGNMENT = 200;

     static final int MAX_FILES_FOR_PEAK_DETECTION = 200;

    /*Peak detection and picking manager and chromatogram view*/

     static final String SMOOTH_CHROMATOGRAM_FILTER_COMBOBOX_VALUES[] = {"5","7","9","11","13", "15", "17", "19","21","23","25"};

     /**
      * Relative retention time default.
      */
     static final double LCMS_DEFAULT_RT_RELATIVE_DEFAULT_PARAM = 10;

     /**
      * Retention time defaults for detection, alignment and correction windows. They appear to
      * share the unit used by the rest of the retention-time constants.
      */
     static final double LCMS_PEAK_DETECTION_DEFAULT_RT_VALUE_DEFAULT_PARAM = 0.033;

     static final double LCMS_PEAK_DETECTION_ADDUCT_PARAM_MZ_VALUE_DEFAULT_DA = 0.005;

     /**
      * Adduct m/z tolerance bounds. In Daltons the range is 0.00001 to 100, with a default of
      * 0.005. In ppm the range is 0.001 to 1000, with a default of 10. Each default lies inside
      * its own range.
      */
     static final double LCMS_PEAK_DETECTION_ADDUCT_PARAM_MZ_VALUE_MIN_DA = 0.00001;

     static final double LCMS_PEAK_DETECTION_ADDUCT_PARAM_MZ_VALUE_MAX_DA = 100.0;

     static final double LCMS_PEAK_DETECTION_ADDUCT_PARAM_MZ_VALUE_DEFAULT_PPM = 10.0;

     static final double LCMS_PEAK_DETECTION_ADDUCT_PARAM_MZ_VALUE_MIN_PPM = 0.001;

     static final double LCMS_PEAK_DETECTION_ADDUCT_PARAM_MZ_VALUE_MAX_PPM = 1000.0;

     /**
      * Alignment retention time default.
      */
     static final double LCMS_PEAK_ALIGNMENT_DEFAULT_RT_VALUE_DEFAULT_PARAM = 0.2;

     /**
      * Default LCMS parameters.
      */
     static final double LCMS_DEFAULT_MZ_DEFAULT = 0.05;

     static final double LCMS_DEFAULT_THRESHOLD_INTENSITY = 0.1;

     static final double LCMS_DEFAULT_MASS_RESOLUTION = 1000;

     static final int LCMS_DEFAULT_MSLEVEL = 1;

     static final double LCMS_DEFAULT_MIN_TIME_SPAN = 0.30;

     static final double LCMS_DEFAULT_MAX_PEAK_DUR = 0.70;

     /**
      * Default isotope charge, used in peak detection.
      */
     static final int LCMS_DEFAULT_ISOTOPE_CHARGE = 2;

     /**
      * The default width of 9 is one of the odd widths offered in
      * SMOOTH_CHROMATOGRAM_FILTER_COMBOBOX_VALUES.
      */
     static final int LCMS_DEFAULT_SMOOTHING_FILTER_WIDTH = 9;

     static final double LCMS_RETENTION_TIME_BEFORE_CORRECTION = 0.25;

     static final double LCMS_RETENTION_TIME_AFTER_CORRECTION = 0.30;

     /**
      * Retention time tolerance stored as a float.
      */
     static final float LCMS_DEFAULT_RT_TOL=0.2f;

    /*
    * For setting tabs name for report generation purpose
    */

    public final static int HIGH_THROUGHPUT_REPORT_MSANDMSMS_DATA_ANALYSIS = 1;

    /**
     * Report tab type codes.
     */
    public final static int HIGH_THROUGHPUT_REPORT_LCMSANDMSMS_DATA = 2;

   /*
    * These are the constants to define the highlight color of a table
    */

    public final static int HIGHLIGHT_COLOR_ALL_PROFILE = 1;

    /**
     * Highlight type codes, numbered 1 to 4.
     */
    public final static int HIGHLIGHT_COLOR_MULTIPLE_PROFILE = 2;

    public final static int HIGHLIGHT_COLOR_AT_LEAST_TWO_PROFILE = 3;

    public final static int HIGHLIGHT_COLOR_IS_ROW = 4;

   /*
    * Sets the value for which the preprocessed peaklist
    * generated from centroided sample i.e. just after profile
    * loading will have the search results having Probability score
    * as -1
    */
    static final double LCMS_PEAKLIST_SEARCH_RESULTS_DEFAULT_MS_PROBABILTYSCORE = -1;


   /*
    * Sets the value for which the peaklist
    * generated from PCA will have the search results having Probability score
    * as -1
    */
    static final double PCA_PEAKLIST_SEARCH_RESULTS_DEFAULT_MS_PROBABILTYSCORE = -1;


   /*
    * For appending profileno of profile withthe scanname
    */
    static final String SCAN_PROFILE_ID_SEPARATOR = "#";

    /**
     * Columns of the database table.
     */
    public static final int DATABASE_NAME = 1;

    public static final int NO_OF_LIPIDS = 2;

    public static final int DATABASE_SEARCH_CHECKBOX_COL = 3;


     /*
     * For Retention/drift Time
     */
    static final int RT_DT_UNAVAILABLE_PARAM_TYPE=0;
    /**
     * Whether retention and drift times are available, and at which level.
     */
    static final int RT_DT_MZ_LEVEL_AVAILABLE_PARAM_TYPE=1;
    static final int RT_DT_PROFILE_LEVEL_AVAILABLE_PARAM_TYPE=2;

     /*
     * For HTP lipid id search
     */

    public final static int HTP_LIPID_SEARCH_DRIFT_TIME_HIDDEN_COL = 11;

    /**
     * Hidden drift time columns.
     */
    public final static int HTP_LIPID_SEARCH_AGILENT_DRIFT_TIME_HIDDEN_COL = 10;

    /**
     * MS level used in temporary details for retention and drift times.
     */
    public final static int HTP_TEMP_PROFILE_DETAILS_RT_DT_MS_LEVEL=4;

    /**
     * Select column of the AB SCIEX scan dialog.
     */
    public final static int ABSCIEX_LOADSCAN_DLG_SELECT_SCAN_COL=7;

   /*
    * For Abscieux  scan series
    */
    public final static int ABSCIEX_LOADSCAN_DLG_CYCLE_NO_COL=0;

    /**
     * Columns of the AB SCIEX scan dialog.
     */
    public final static int ABSCIEX_LOADSCAN_DLG_EXPERIMENT_NO_COL=1;

    public final static int ABSCIEX_LOADSCAN_DLG_SCAN_NO_COL=2;


    public final static int ABSCIEX_LOADSCAN_DLG_RETENTION_TIME_COL=3;

    public final static int ABSCIEX_LOADSCAN_DLG_PRECURSOR_MZ_COL=5;

    public final static int ABSCIEX_LOADSCAN_DLG_CHARGE_STATE_COL=6;


    public final static int ABSCIEX_LOADSCAN_DLG_MSMS_DATA_COL=4;


    /**
     * Default minimum intensity for a specified range.
     */
    public final static double SPECIFY_RANGE_MIN_INTENSITY_DEFAULT=0.01;



     /**
     * For  wiff data structure
     */
    public static final int WIFF_MZ_LIST_INDEX = 0;
    /**
     * Positions in the wiff record array. Positions 3 and 9 are not assigned here.
     */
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

    /*
     * For abscieux scan dialog table column and array index
     */


    public static final int SCAN_DATA_SELECTION_COL_NO = 0;

    /**
     * Columns of the scan data table.
     */
    public static final int SCAN_DATA_SCAN_NO_COL_INDEX = 1;

    public static final int SCAN_DATA_MS_LEVEL_COL_INDEX = 2;

    public static final int SCAN_DATA_PRECURSOR_MZ_COL_INDEX = 3;

    public static final int SCAN_DATA_CHARGE_STATE_FROM_FILE_COL_INDEX = 4;

    public static final int SCAN_DATA_RETENTION_TIME_COL_INDEX = 5;

    public static final int SCAN_DATA_BASE_PEAK_INTENSITY_COL_INDEX = 6;

    public static final int SCAN_DATA_TOTAL_ION_CURRENT_COL_INDEX = 7;

    public static final int SCAN_DATA_ABBR_COMMON_NAME_COL_INDEX = 8;

    public static final int SCAN_DATA_PROFILE_NO_COL_INDEX = 9;

    //For Tab names

    public static final int MULTIPANE_SEARCHRESULTS_TAB = 0;
    /**
     * Tab indices.
     */
    public static final int MULTIPANE_ANNOTATION_TAB = 1;


    //Definitions of chromatograms

    public static final int TOTAL_ION_CHROMATOGRAM = 1;
    /**
     * Chromatogram types: TIC, BPC and extended ion.
     */
    public static final int BASE_PEAK_CHROMATOGRAM = 2;
    public static final int XTENDED_ION_CHROMATOGRAM = 3;

     //Definitions of absolute and relative chromatograms

    public static final int ABSOLUTE_CHROMATOGRAM = 1;
    /**
     * Chromatogram value modes.
     */
    public static final int RELATIVE_CHROMATOGRAM = 2;


   /*
    * For message indicator, and as well as for searchresults in multipane panel abscieux datasets
    */


    public static final int MS_DATA = 1;
    /**
     * Data level codes.
     */
    public static final int MSMS_DATA = 2;
    public static final int ALL_MS_LEVEL = 3;


    /**
     * Scan dialog data type code.
     */
    public static final int LOAD_SCAN_DIALOG_MZDATA_TYPE = 2;


   /*
    * Definition of Intensity type for setting search parameters purpose in multipanes panel
    */
    public final static int RELATIVE_INTENSITY = 1;
    /**
     * Intensity modes.
     */
    public final static int ABSOLUTE_INTENSITY = 2;

    public final static int RANK_DEFAULT_VALUE = 1;
    /**
     * Rank range of 1 to 99999, with a default of 1.
     */
    public final static int RANK_MIN_VALUE = 1;
    public final static int RANK_MAX_VALUE = 99999;

    /**
     * Default score.
     */
    public final static double DEFAULT_SCORE_VALUE = 0.10;
    /**
     * This is the 16-bit limit on sheet rows minus one, since 65536 - 1 = 65535.
     */
    public final static int MAX_LINE_NO_FOR_XLS_SHEET = 65535;

    /**
     * Chart type code.
     */
    public final static int CHROMATOGRAM_PANEL_LINE_CHART = 2;

     /**
      * Negative sentinel code.
      */
     public final static int SCAN_NO_COL_VALUE = (-2);




   /*
    * Definition of Spectrum panel  Bar Chert
    */

    public final static int SPECTRUM_PANEL_BAR_CHART = 3;
    /**
     * Spectrum chart type codes.
     */
    public final static int SPECTRUM_PANEL_LINE_CHART = 4;


     public final static int INCLUDE_ONLY_TOP_RANKED_STRUCTURE = 1;
    /**
     * Structure inclusion modes.
     */
    public final static int INCLUDE_ALL_TOP_RANKED_STRUCTURE = 2;

     public final static float ERROR_TOLERANCE_DEFAULT_VALUE = 0.01f;
     /**
      * Tolerance range of 0 to 2, with a default of 0.01.
      */
     public final static float ERROR_TOLERANCE_MIN_VALUE = 0.0f;
     public final static float ERROR_TOLERANCE_MAX_VALUE = 2.0f;


     public final static float PEAK_CORRECTION_ERROR_TOLERANCE_DEFAULT_VALUE = 0.1f;
     /**
      * Peak correction tolerance range of 0.0001 to 0.5, with a default of 0.1.
      */
     public final static float PEAK_CORRECTION_ERROR_TOLERANCE_MIN_VALUE = 0.0001f;
     public final static float PEAK_CORRECTION_ERROR_TOLERANCE_MAX_VALUE = 0.5f;


     static final int SUM_INTENSITY = 1;

    /**
     * Codes for how intensities are combined.
     */
    static final int AVERAGE_INTENSITY = 2;

     static final int HIGHEST_INTENSITY = 3;


    static final int CORRECTED_INTENSITY_CHECKED = 1;

    /**
     * Checkbox codes. Value 3 means both boxes are checked.
     */
    static final int TOTAL_ABUNDANCE_CHECKED = 2;

    static final int CORRECTED_INTENSITY_TOTAL_ABUNDANCE_BOTH_CHECKED = 3;

    static final int LCMS_SELCTED_PROFILE_TABLE_INDEX = 22;

    /**
     * Table identifiers, numbered 22 to 29.
     */
    static final int LCMS_SELCTED_PEAKLIST_TABLE_INDEX = 23;

    static final int PCA_DLG_SELECTED_PEAKLIST_TABLE_INDEX = 25;

    static final int METABOLITE_FRAGMENTS_TABLE_INDEX = 26;

    static final int PEAKLIST_CHROMATOGRAM_TABLE_INDEX = 27;

    static final int PEAK_ALIGNMENT_CHROMATOGRAM_TABLE_INDEX = 28;

    static final int LCMS_PEAK_ALIGNMENT_DLG_SELECTED_PEAKLIST_TABLE_INDEX = 29;

    /**
     * Progress message text.
     */
    static final String DELETING_PRINCIPAL_COMPONENT_ANALYSIS_RESULTS="Deleting Principal Component Analysis Results";

    /**
     * Key string.
     */
    static final String MAX_HTP_EXPORT_RESULTS_COUNT_TEXT="MAX_HTP_EXPORT_RESULTS";

    /**
     * Column index in a data vector.
     */
    static final int LCMS_CHILD_PROFILENO_OF_SEARCH_RESULTS_PEAKLIST_DATA_VECTOR_COL_INDEX = 14;

    static final int EXPORT_TO_PCA_PEAKLIST_TBL_SELECT_CHECK_BOX_COL_INDEX = 0;

    /**
     * Columns of the PCA peaklist export table.
     */
    static final int EXPORT_TO_PCA_PEAKLIST_TBL_SERIAL_NO_COL_INDEX = 1;

    static final int EXPORT_TO_PCA_PEAKLIST_TBL_RT_COL_INDEX = 2;

    static final int EXPORT_TO_PCA_PEAKLIST_TBL_MZ_INDEX = 3;

    static final int EXPORT_TO_PCA_PEAKLIST_TBL_POSITION_WRT_OUTER_ELLIPSE_COL_INDEX = 4;

    static final int EXPORT_TO_PCA_PEAKLIST_TBL_POSITION_WRT_INNER_ELLIPSE_COL_INDEX = 5;

    static final int EXPORT_TO_PCA_PEAKLIST_TBL_MZ_ROW_INDEX_HIDDEN_COL_INDEX = 6;

    static final int EXPORT_TO_PCA_PEAKLIST_TBL_METABOLITE_NO_HIDDEN_COL_INDEX = 7 ;

    static final int EXPORT_TO_PCA_PEAKLIST_TBL_IS_M_PLUS_H_FOUND_HIDDEN_COL_INDEX = 8;

    static final int EXPORT_TO_PCA_PEAKLIST_TBL_IS_M_PLUS_0_FOUND_HIDDEN_COL_INDEX= 9;

    static final int LCMS_SELCTED_PROFILE_TABLE_SELECTED_PROFILE_INDEX = 0;

    /**
     * Columns of the selected profile table.
     */
    static final int LCMS_SELCTED_PROFILE_TABLE_POLARITY_INDEX = 1;

    static final int LCMS_SELCTED_PROFILE_TABLE_ADDUCT_INDEX = 2;

    /**
     * The "static" here without "final" still yields a constant. Interface fields are implicitly
     * final, so this value cannot be reassigned at run time.
     */
    static double LCMS_DEFAULT_MIN_TIME_SPAN_FOR_LOCAL_MINIMA = 0.05 ;

    static double LCMS_MIN_PEAK_HEIGHT_DEFAULT = 100 ;

    static double LCMS_REMOVE_PEAK_WITH_BASELINE_DEFAULT = 50 ;

    /**
     * Two flags packed into one byte. Bit 1 (value 2) means M+H was found, and bit 0 (value 1)
     * means M+0 was found. For example, 3 = 2 | 1 means both were found.
     */
    static final byte IS_M_PLUS_H_NOT_FOUND_AND_M_PLUS_0_NOT_FOUND = 0;

    static final byte IS_M_PLUS_H_NOT_FOUND_AND_M_PLUS_0_FOUND = 1;

    static final byte IS_M_PLUS_H_FOUND_AND_M_PLUS_0_NOT_FOUND = 2;

    static final byte IS_M_PLUS_H_FOUND_AND_M_PLUS_0_FOUND = 3;

    /**
     * Implicitly final like every interface field, even though "final" is not written.
     */
    static int LCMS_REMOVE_PEAK_WITH_LOCAL_MAXIMA_DEFAULT = 3 ;

    /**
     * Limits on the minimum peak height. The range is 1 to 1E10, and LCMS_MIN_PEAK_HEIGHT_DEFAULT
     * (100) lies inside it.
     */
    static final double LCMS_MIN_PEAK_HEIGHT_MIN = 1 ;

    /**
     * Upper bound of 1E10 stored as a double, which holds it exactly.
     */
    static final double LCMS_MIN_PEAK_HEIGHT_MAX = 10000000000.0 ;

    /**
     * Peak height as a percentage of the XIC base peak. The range is 0 to 100, with a default of
     * 5.
     */
    static final double LCMS_MIN_PEAK_HEIGHT_WRT_BASE_PEAK_OF_XIC_DEFAULT = 5 ;

    static final double LCMS_MIN_PEAK_HEIGHT_WRT_BASE_PEAK_OF_XIC_MIN = 0 ;


    static final double LCMS_MIN_PEAK_HEIGHT_WRT_BASE_PEAK_OF_XIC_MAX = 100 ;

    /**
     * Count of local maxima. The range is 1 to 10000, with a default of 3 from
     * LCMS_REMOVE_PEAK_WITH_LOCAL_MAXIMA_DEFAULT.
     */
    static final int LCMS_REMOVE_PEAK_WITH_LOCAL_MAXIMA_MIN = 1 ;

    static final int LCMS_REMOVE_PEAK_WITH_LOCAL_MAXIMA_MAX = 10000 ;

    /**
     * Baseline setting. The range is 1 to 100, with a default of 50 from
     * LCMS_REMOVE_PEAK_WITH_BASELINE_DEFAULT.
     */
    static final double LCMS_REMOVE_PEAK_WITH_BASELINE_MIN = 1 ;

    static final double LCMS_REMOVE_PEAK_WITH_BASELINE_MAX =100 ;

    /**
     * These three are implicitly final interface constants. The default of 5 lies inside the range
     * 1 to 10 given by the MIN and MAX values.
     */
    static int LCMS_MAXIMUM_FOLD_DIFF_OF_HIGH_AND_LOW_PEAK_DEFAULT = 5;

    static int LCMS_MAXIMUM_FOLD_DIFF_OF_HIGH_AND_LOW_PEAK_MIN = 1;

    static int LCMS_MAXIMUM_FOLD_DIFF_OF_HIGH_AND_LOW_PEAK_MAX= 10;

     /**
      * Normalization method codes run from 101 to 113. Total response sum (102) and log
      * transformation (112) are declared further down. NO_NORMALIZATION is 100.
      */
     static final int NORMALIZATION_INTERNAL_STANDARD = 101;

     static final int NORMALIZATION_MEDIAN_PEAK_RATIO =103;

     static final int NORMALIZATION_MANUAL_SCALE_FACTOR =104;

     static final int NORMALIZATION_RATIO_RESPONSE =105;

     static final int NORMALIZATION_MEAN_CENTERING =106;

     static final int NORMALIZATION_AUTO_SCALING =107;

     static final int NORMALIZATION_PARETO_SCALING =108;

     static final int NORMALIZATION_RANGE_SCALING =109;

     static final int NORMALIZATION_VAST_SCALING =110;

     static final int NORMALIZATION_LEVEL_SCALING =111;

     static final int NORMALIZATION_POWER_TRANSFORMATION =113;

     public final static double LOG_2_VALUE_FOR_ZERO = (-15);

     /**
      * Negative sentinel for a p-value that was not computed. Real p-values lie between 0 and 1.
      */
     public final static double P_VALUE_NOT_CALCULATED = (-1);

     public final static double LCMS_DEFAULT_CHROMATOGRAPHIC_THRESHOLD_VALUE=0.1;

     public final static double LCMS_DEFAULT_MIN_RELATIVE_HEIGHT_VALUE=0.2;

     public final static double LCMS_DEFAULT_MIN_RATIO_VALUE=0.5;

     final static float MAXIMUM_CORRECTED_RT=100;

     /**
      * Implicitly final like every interface field, even though "final" is not written.
      */
     static int PEAKS_NOT_OBSERVED_IN_QCSAMPLE_Default_VALUE = 1;

     static int OBSERVED_REPLICATES_OF_Default_SAMPLE = 2;

     public static final String LIPID_CLASS = "Class";

     public static final String LIPID_SUB_CLASS = "SubClass";

     public static final String LIPID_KINGDOM = "Kingdom";

     public static final String LIPID_SUPER_CLASS = "SuperClass";

     /**
      * Implicitly final. This value, 100, sits just below the NORMALIZATION_* method codes, which
      * run from 101 to 113.
      */
     static int NO_NORMALIZATION = 100;

     /**
      * Response types: area or intensity.
      */
     static final int RESPONSE_TYPE_AREA = 1;

     static final int RESPONSE_TYPE_INTENSITY = 2;

     static final int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLIST_CHECKBOX_COL = 0;

     /**
      * Columns of the alignment peaklist table.
      */
     static final int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLISTNO_HIDDEN_COL = 7;

     static final int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLIST_FILE_NAME_COL = 1;

     static final int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLIST_SAMPLE_NAME_COL = 2;

     static final int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLIST_DESCRIPTION_NAME_COL = 3;

     static final int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLIST_AMOUNT_OF_SAMPLE_COL = 4;

     static final int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLIST_COLORCODE_COL = 5;

     static final int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLIST_SHAPE_COL = 6;

    /**
     * Every field of an interface is implicitly public, static and final, so this one Random
     * instance is created once when the interface is first initialized. Every class that
     * implements or refers to it shares it, including its seed sequence. java.util.Random may be
     * called from several threads.
     */
    static Random RANDOM_NUMBER = new Random();

    static final byte SAMPLE_TYPE_BLANK = 0;

    /**
     * Sample type codes.
     */
    static final byte SAMPLE_TYPE_SAMPLE = 1;

    static final byte SAMPLE_TYPE_QUALITY_CONTROL = 2;

    /**
     * Bounds on the entered amount of sample: 0.001 to 10000, with at most 8 digits typed.
     */
    static final float PCA_INPUT_AMOUNT_OF_SAMPLE_MAX_LIMIT_VALUE = 10000f;

    static final int PCA_INPUT_AMOUNT_OF_SAMPLE_MAX_DIGIT_VALUE = 8;

    static final float PCA_INPUT_AMOUNT_OF_SAMPLE_MIN_VALUE= (0.001f);


    /**
     * This fills code 102 in the NORMALIZATION_* series.
     */
    static final int NORMALIZATION_TOTAL_RESPONSE_SUM = 102;

    /**
     * This fills code 112 in the NORMALIZATION_* series.
     */
    static final int NORMALIZATION_LOG_TRANSFORMATION = 112;

     /**
      * Columns of the PCA peaklist table.
      */
     static final int PCA_SELECTED_PEAKLIST_SAMPLE_NAME_COL = 2;

     static final int PCA_SELECTED_PEAKLIST_DESCRIPTION_NAME_COL = 3;

     static final int PCA_SELECTED_PEAKLIST_AMOUNT_OF_SAMPLE_COL = 4;

     static final int PCA_SELECTED_PEAKLIST_SHAPE_COL = 5;

     static final int PCA_SELECTED_PEAKLIST_COLORCODE_COL = 6;

     static final String NOT_AVAILABLE_CONSTANT = "NA";

     /**
      * One SimpleDateFormat shared by every user of this interface. SimpleDateFormat keeps mutable
      * parsing state, so calls from several threads on this instance need outside coordination.
      * The pattern is day/month/year with a 24-hour clock, for example "05/03/2021 14:07:09".
      */
     static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

     /**
      * Chromatogram view types.
      */
     static final byte VIEW_CHROMATOGRAM_PEAK_DETECTTED_TYPE = 0;

     static final byte VIEW_CHROMATOGRAM_GAP_FILLED_TYPE = 1;

     static final int PCA_DLG_SELECTED_PEAKLIST_FILE_NAME_COL_INDEX = 1;

     /**
      * Columns of the PCA dialog.
      */
     static final int PCA_DLG_SELECTED_PEAKLIST_SAMPLE_NAME_COL_INDEX = 2;

     static final int PCA_DLG_SELECTED_PEAKLIST_DESCRIPTION_COL_INDEX = 3;

     static final int PEAK_ALIGNMENT_CHROMATOGRAM_FILENAME_COL = 0;

     /**
      * Columns of the alignment chromatogram table.
      */
     static final int PEAK_ALIGNMENT_CHROMATOGRAM_OBSERVED_MZ_COL = 1;

     static final int PEAK_ALIGNMENT_CHROMATOGRAM_OBSERVED_RT_COL = 2;

    static final int PEAK_ALIGNMENT_CHROMATOGRAM_INTENSITY_COL = 3;

    static final int PEAK_ALIGNMENT_CHROMATOGRAM_AREA_COL = 4;

    static final int PEAK_ALIGNMENT_VIEW_OVERLAY_ISOTOPE_LABEL_COL = 5;

    static final int PEAK_ALIGNMENT_VIEW_OVERLAY_ADDUCT_COL = 6;

    static final int PEAK_ALIGNMENT_VIEW_CHROMATOGRAM_ISOTOPE_LABEL_COL = 5;

    static final int PEAK_ALIGNMENT_VIEW_CHROMATOGRAM_PEAK_DETECTED_COL = 6;

    static final int PEAK_ALIGNMENT_VIEW_CHROMATOGRAM_SELECT_COL = 7;

    /**
     * Property keys.
     */
    static final String SHOW_OBSERVED_RT_ON_CHROMATOGRAM = "SHOW_OBSERVED_RT_ON_CHROMATOGRAM";

    static final String SHOW_CORRECTED_RT_ON_CHROMATOGRAM = "SHOW_CORRECTED_RT_ON_CHROMATOGRAM";

    static final int LCMS_PEAKLIST_TABLE = 0;

    /**
     * Peaklist table identifiers.
     */
    static final int DIFF_ANALYSIS_PEAKLIST_TABLE = 1;

    static final int PCA_PEAKLIST_TABLE = 2;

    /**
     * -1 selects both tables. It sits apart from the single-table codes 0, 1 and 2.
     */
    static final int  VALIDATE_BOTH_TABLE  = (-1);

    /**
     * Ellipse axis lengths on the loading plot. The outer axis (2) is larger than the inner axis
     * (1.4).
     */
    public static final float LOADING_PLOT_OUTER_ELLIPSE_AXIS_LENGTH= 2f;

    public static final float LOADING_PLOT_INNER_ELLIPSE_AXIS_LENGTH = 1.4f;

    /**
     * Ellipse type codes.
     */
    public static final int LOADING_PLOT_OUTER_ELLPISE_TYPE=0;

    public static final int LOADING_PLOT_INNER_ELLPISE_TYPE=1;

    public static final int  BROWSE_FROM_SCORE_PLOT = 0;

    /**
     * Browse source codes.
     */
    public static final int  BROWSE_FROM_LOADING_PLOT = 1;

    /**
     * At least two principal components are needed. This matches a two-axis score plot.
     */
    public static final int MINIMUM_VALID_CALCULATED_PC_COUNT = 2;

    /**
     * Table identifiers.
     */
    public static final int NORMALIZATION_IS_SELECT_SAMPLE_FOR_CALIBRATION_STANDARD_TABLE = 19;

    public static final int NORMALIZATION_IS_LIST_OF_INTERNAL_STANDARD_DETAILS_TABLE = 20;

    public static final int PCA_NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE = 21;

    public static final int PCA_NORMALIZATION_INTERNAL_STANDARD_DETAILS_TABLE = 22;

    public static final int PCA_RESPONSE_TABLE = 23;

    /**
     * Flags that choose whether to calculate p-values.
     */
    public static final byte P_VALUE_NOT_TO_BE_CALCULATED = 0;

    public static final byte P_VALUE_TO_BE_CALCULATED = 1;

    /**
     * Default percentage of samples in which a feature must be observed.
     */
    public static final double OBSERVED_DEFAULT_PERCENTAGE = 50;

     /**
      * The p-value window runs from 0.01 to 0.05.
      */
     public static final float DEFAULT_MIN_P_VALUE = 0.01f;

     public static final float DEFAULT_MAX_P_VALUE = 0.05f;

    /**
     * Chromatogram type codes.
     */
    public static final byte CHROMATOGRAM_TYPE_TIC = 1;

    public static final byte CHROMATOGRAM_TYPE_BPC = 2;

    public static final byte CHROMATOGRAM_TYPE_XIC = 3;

    public static final byte CHROMATOGRAM_DATA_TYPE_ABSOLUTE = 1;

    public static final byte CHROMATOGRAM_DATA_TYPE_RELATIVE = 2;

    /**
     * Chart panel names.
     */
    public static final String PCA_LOADING_PLOT_CHARTPANEL = "LOADING_PLOT_CHARTPANEL";

    public static final String PCA_RESPONSE_CURVE_FOR_LOADING_CHARTPANEL = "RESPONSE_CURVE_FOR_LOADING_CHARTPANEL";

    public static final String PCA_SCORE_PLOT_CHARTPANEL = "SCORE_PLOT_CHARTPANEL";

    public static final String PCA_RESPONSE_CURVE_FOR_SCORE_CHARTPANEL = "RESPONSE_CURVE_FOR_SCORE_CHARTPANEL";

    /**
     * Table identifiers.
     */
    public static final int PCA_SCORE_TABLE = 41;

    public static final int PCA_LOADING_TABLE = 42;

    static final int BROWSE_PCA_SCORE_TABLE= 43;

    static final int BROWSE_PCA_LOADING_TABLE  = 44;

    public static final int PCA_LOADING_TBL_SERIAL_NO_COL_INDEX = 0;

    /**
     * Columns of the PCA loading table. Hidden columns run from 12 to 22.
     */
    public static final int PCA_LOADING_TBL_RT_COL_INDEX = 1;

    public static final int PCA_LOADING_TBL_MZ_INDEX = 2;

    public static final int PCA_LOADING_TBL_CHEMICAL_COMP_COL_INDEX = 3;

    public static final int PCA_LOADING_TBL_SELECT_CHECK_BOX_COL_INDEX = 4;

    public static final int PCA_LOADING_TBL_CLASS_COL_INDEX = 5;

    public static final int PCA_LOADING_TBL_SUB_CLASS_COL_INDEX = 6 ;

    public static final int PCA_LOADING_TBL_ADDUCT_COMP_COL_INDEX = 7 ;

    public static final int PCA_LOADING_TBL_PC1_COL_INDEX = 8;

    public static final int PCA_LOADING_TBL_PC2_COL_INDEX = 9;

    public static final int PCA_LOADING_TBL_PC3_COL_INDEX = 10;

    public static final int PCA_LOADING_TBL_PC4_COL_INDEX = 11;

    public static final int PCA_LOADING_TBL_MZ_TYPE_HIDDEN_COL_INDEX = 12;

    public static final int PCA_LOADING_TBL_MZ_ROW_INDEX_HIDDEN_COL_INDEX = 13;

    public static final int PCA_LOADING_TBL_ABBREVIATION_HIDDEN_COL_INDEX = 14;

    public static final int PCA_LOADING_TBL_METABOLITE_ID_HIDDEN_COL_INDEX = 15;

    public static final int PCA_LOADING_TBL_METABOLITE_NO_HIDDEN_COL_INDEX = 16;

    static final int PCA_LOADING_TBL_SEARCH_ROW_INDEX_HIDDEN_COL_INDEX = 17;

    static final int PCA_LOADING_TBL_CORRELATION_PC1_HIDDEN_COL_INDEX = 18;

    static final int PCA_LOADING_TBL_CORRELATION_PC2_HIDDEN_COL_INDEX = 19;

    static final int PCA_LOADING_TBL_CORRELATION_PC3_HIDDEN_COL_INDEX = 20;

    static final int PCA_LOADING_TBL_CORRELATION_PC4_HIDDEN_COL_INDEX = 21;

    static final int PCA_LOADING_TBL_PEAKLIST_NAME_HIDDEN_COL_INDEX= 22;

    /**
     * Columns of the internal standard details table.
     */
    public static final int NORMALIZATION_IS_DETAILS_TBL_IS_ID_COL_INDEX = 0;

    public static final int NORMALIZATION_IS_DETAILS_TBL_CHEMICAL_COMP_COL_INDEX = 1;

    public static final int NORMALIZATION_IS_DETAILS_TBL_KINGDOM_COL_INDEX = 2 ;

    public static final int NORMALIZATION_IS_DETAILS_TBL_SUPER_CLASS_COL_INDEX = 3 ;

    public static final int NORMALIZATION_IS_DETAILS_TBL_CLASS_COL_INDEX = 4 ;

    public static final int NORMALIZATION_IS_DETAILS_TBL_SUB_CLASS_COL_INDEX = 6;

    public static final int NORMALIZATION_IS_DETAILS_TBL_ADDUCT_COMP_COL_INDEX = 9 ;

    public static final int NORMALIZATION_LIST_OF_IS_DETAILS_TBL_CALIBRATION_CLASSES_COL_INDEX = 6;

    public static final int NORMALIZATION_LIST_OF_IS_DETAILS_TBL_ISNO_COL_INDEX = 11 ;

    public static final int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_BROWSE_CLASSES_INDEX = 6;

    public static final int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_ISNO_INDEX = 11 ;

    public static final int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_ADDUCT_INDEX = 9 ;

    public static final int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_MASS_INDEX = 8 ;

    public static final int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_MBYZ_INDEX = 10 ;

    public static final int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_CHEMICAL_FORMULA_INDEX = 1;

    public static final int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_KINGDOM_INDEX = 2 ;

    public static final int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_SUPER_CLASS_INDEX = 3 ;

    public static final int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_CLASS_INDEX = 4 ;

    public static final int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_SUB_CLASS_INDEX = 5 ;

    public static final int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_RETENTION_TIME_INDEX = 7 ;

    /**
     * Columns of the PCA score table.
     */
    public static final int PCA_SCORE_TBL_SAMPLE_NAME_COL_INDEX = 0;

    public static final int PCA_SCORE_TBL_PEAKLIST_COL_INDEX = 1;

    public static final int PCA_SCORE_TBL_DESCRIPTION_COL_INDEX = 2;

    public static final int PCA_SCORE_TBL_SELECT_CHECK_BOX_COL_INDEX = 3;

    public static final int PCA_SCORE_TBL_PC1_COL_INDEX = 4;

    public static final int PCA_SCORE_TBL_PC2_COL_INDEX = 5 ;

    public static final int PCA_SCORE_TBL_PC3_COL_INDEX = 6;

    public static final int PCA_SCORE_TBL_PC4_COL_INDEX = 7;

    public static final int PCA_SCORE_TBL_SHAPE_INDEX_HIDDEN_COL_INDEX  = 8;

    public static final int PCA_SCORE_TBL_SHAPE_COLOR_HIDDEN_COL_INDEX  = 9;

    public static final int PCA_SCORE_TBL_PEAKLIST_ID_HIDDEN_COL_INDEX = 10;

    public static final int PCA_SCORE_TBL_ORIGINAL_ROW_INDEX_HIDDEN_COL_INDEX = 11;

    public static final int PCA_SCORE_TBL_AMOUNT_OF_SAMPLE_HIDDEN_COL_INDEX = 12;

    /**
     * Columns used for sample calibration.
     */
    public static final int NORMALIZATION_IS_SELECT_SAMPLE_SAMPLE_NAME_INDEX = 0;

    public static final int NORMALIZATION_IS_SELECT_SAMPLE_PEAKLIST_INDEX = 2;

    public static final int NORMALIZATION_IS_SAMPLE_FOR_CALIBRATION_NORMALIZE_FACTOR_COL_INDEX = 3 ;

    public static final int NORMALIZATION_IS_SELECT_SAMPLE_AMOUNT_OF_SAMPLE_INDEX = 4;

    public static final int NORMALIZATION_IS_SAMPLE_FOR_CALIBRATION_SELECT_SAMPLE_COL_INDEX = 5 ;

    public static final float PCA_NORMALIZATION_INTERNAL_STANDARD_DEFAULT_MBYZ_TOL = 0.5f;

    public static final float PCA_NORMALIZATION_INTERNAL_STANDARD_MIN_MBYZ_TOL = 0.0f;

    /**
     * The float literal 1E10 is not exactly representable as a float. The stored value is the
     * nearest float, which is 10000000000 exactly, because 1E10 equals 2^10 times 5^10 and 5^10
     * fits in a float mantissa.
     */
    public static final float PCA_NORMALIZATION_INTERNAL_STANDARD_MAX_MBYZ_TOL = 10000000000.0f; //1E10

    /**
     * Default retention time tolerance.
     */
    public static final float PCA_NORMALIZATION_INTERNAL_STANDARD_DEFAULT_RT_TOL = 0.5f;

    public static final float PCA_NORMALIZATION_INTERNAL_STANDARD_MIN_RT_TOL = 0.0f;

    /**
     * Same 1E10 upper bound as the m/z tolerance, stored as the same float value.
     */
    public static final float PCA_NORMALIZATION_INTERNAL_STANDARD_MAX_RT_TOL = 10000000000.0f; //1E10

    /**
     * Columns of the internal standard table.
     */
    public static final int PCA_NORMALIZATION_INTERNAL_STANDARD_SELECT_CHECK_COL_INDEX = 0;

    public static final int PCA_NORMALIZATION_INTERNAL_STANDARD_RETENTION_TIME_COL_INDEX = 3 ;

    public static final int PCA_NORMALIZATION_INTERNAL_STANDARD_MBYZ_COL_INDEX = 4 ;

    public static final int PCA_NORMALIZATION_INTERNAL_STANDARD_ISNO_COL_INDEX = 5;

    public static final int PCA_NORMALIZATION_INTERNAL_STANDARD_AMOUNT_OF_SAMPLE_COL_INDEX = 2 ;

    public static final int PCA_NORMALIZATION_INTERNAL_STANDARD_IS_ID_COL_INDEX = 1 ;

    /**
     * At most 20 internal standards are allowed.
     */
    public static final int PCA_NORMALIZATION_INTERNAL_STANDARD_MAX_LIMIT = 20;

    /**
     * File name column.
     */
    public static final int PCA_SELECTED_PEAKLIST_FILE_NAME_COL = 1;

    /**
     * Positions in the chromatogram data list.
     */
    public final static byte CHROMATOGRAM_PROFILENOLIST_INDEX = 0;

    public final static byte CHROMATOGRAM_BPCLIST_INDEX = 1;

    public final static byte CHROMATOGRAM_TICLIST_INDEX = 2;

    public final static byte CHROMATOGRAM_RETENTIONTIMELIST_INDEX = 3;

     /**
      * Columns of the search results table.
      */
     public final static int SEARCH_RESULTS_CID_COL= 0;

     public final static int SEARCH_RESULTS_ABBREVIATION_COL=1;

     public final static int SEARCH_RESULTS_MAIN_CLASS_COL=2;

     public final static int SEARCH_RESULTS_COMPOSITION_COL =3;

     public final static int SEARCH_RESULTS_RETENTION_TIME_COL =4;

     public final static int SEARCH_RESULTS_OBSERVED_MZ_COL = 5;

     public final static int SEARCH_RESULTS_DELTA_MASS_COL = 6;

     public final static int SEARCH_RESULTS_SCORE_COL = 7;

     public final static int LCMS_SEARCH_RESULTS_IDENTIFIED_COMPOUND_COL = 8;

     public final static int SEARCH_RESULTS_LIPID_NO_HIDDEN_COL = 9;

     public final static int SEARCH_RESULTS_PROFILE_NO_HIDDEN_COL = 10;

     public final static int SEARCH_RESULTS_IS_MSMS_SEARCH_HIDDEN_COL = 11;

     public final static int SEARCH_RESULTS_ROW_INDEX_HIDDEN_COL = 12;

     public final static int SEARCH_RESULTS_FILE_NAME_HIDDEN_COL = 13;

     public final static int SEARCH_RESULTS_AVERAGE_RETENTION_TIME_COL = 14;

     public final static int SEARCH_RESULTS_INDEX_VALUE_HIDDEN_COL = 15;

     /**
      * Table identifiers. The values are kept apart from the other table-id constants.
      */
     public final static int TIC_TABLE_PEAKLIST = (33);

     public final static int TIC_TABLE_ALIGNPEAKLIST = (34);

     /**
      * Columns of the TIC table.
      */
     public final static int TIC_TABLE_PEAKLIST_FILENAME_COL = 0;

     public final static int TIC_TABLE_PEAKLIST_MZ_START_COL = 1;

     public final static int TIC_TABLE_PEAKLIST_MZ_END_COL = 2;

     public final static int TIC_TABLE_PEAKLIST_RT_START_COL = 3;

     public final static int TIC_TABLE_PEAKLIST_RT_END_COL = 4;

     public final static int TIC_TABLE_PEAKLIST_SELECT_COL = 5;

     /**
      * Upper limit on the number of peaklists shown in the TIC table.
      */
     public final static int TIC_TABLE_MAX_NO_OF_PEAKLIST_SHOWN = 200;


     /**
      * 100 stands for all MS levels. It cannot collide with the real levels 1 and 2.
      */
     public final static int MSLEVEL_ALL = 100;

     /**
      * Tree node types.
      */
     final static int PROFILE_TREE_NODE = 1;

     final static int LCMS_DATA_ANALYSIS_TREE_NODE = 2;

     /**
      * Rows of the lipid info panel, numbered 0 to 12.
      */
     final static int LIPID_INFO_PANEL_LIPID_ID_ROW = 0;

     final static int LIPID_INFO_PANEL_ABBR_COMMON_NAME_ROW = 1;

     final static int LIPID_INFO_PANEL_CARBON_DOUBLE_BOND_IN_FATTY_ACYL_CHAIN_ROW = 2;

     final static int LIPID_INFO_PANEL_DOUBLE_BONDS_ROW = 3;

     final static int LIPID_INFO_PANEL_TRIPLE_BONDS_ROW = 4;

     final static int LIPID_INFO_PANEL_CC_DOUBLE_BONDS_ROW = 5;

     final static int LIPID_INFO_PANEL_SYSTEMATIC_NAME_ROW = 6;

     final static int LIPID_INFO_PANEL_CATEGORY_ROW = 7;

     final static int LIPID_INFO_PANEL_MAIN_CLASS_ROW = 8;

     final static int LIPID_INFO_PANEL_SUB_CLASS_ROW = 9;

     final static int LIPID_INFO_PANEL_MASS_ROW = 10;

     final static int LIPID_INFO_PANEL_MOLECULAR_FORMULA_ROW = 11;

     final static int LIPID_INFO_PANEL_OTHER_DATABASE = 12;

     /**
      * Columns of the peaklist report, numbered 0 to 28.
      */
     final static int PEAKLIST_GENERATE_REPORT_CORRECTED_RT_COL = 0;

     final static int PEAKLIST_GENERATE_REPORT_AVERAGE_MZ_COL = 1;

     final static int PEAKLIST_GENERATE_REPORT_CHARGE_STATE_COL = 2;

     final static int PEAKLIST_GENERATE_REPORT_ISOTOPE_LABEL_COL = 3;

     final static int PEAKLIST_GENERATE_REPORT_ADDUCT_COL = 4;

     final static int PEAKLIST_GENERATE_REPORT_LIPID_ID_COL = 5;

     final static int PEAKLIST_GENERATE_REPORT_COMPOSITION_COL = 6;

     final static int PEAKLIST_GENERATE_REPORT_DELTA_MASS_COL = 7;

     final static int PEAKLIST_GENERATE_REPORT_SCORE_COL = 8;

     final static int PEAKLIST_GENERATE_REPORT_ABBREVIATION_COL = 9;

     final static int PEAKLIST_GENERATE_REPORT_MAIN_CLASS_COL = 10;

     final static int PEAKLIST_GENERATE_REPORT_LIPID_SUBCLASS_COL = 11;

     final static int PEAKLIST_GENERATE_REPORT_LIPID_MASS_COL = 12;

     final static int PEAKLIST_GENERATE_REPORT_LIPID_KEGG_ID_COL = 13;

     final static int PEAKLIST_GENERATE_REPORT_CARBON_COUNT_COL = 14;

     final static int PEAKLIST_GENERATE_REPORT_DOUBLE_BOND_COUNT_COL = 15;

     final static int PEAKLIST_GENERATE_REPORT_TOTAL_DOUBLE_BOND_COUNT_COL = 16;

     final static int PEAKLIST_GENERATE_REPORT_TOTAL_TRIPLE_BOND_COUNT_COL = 17;

     final static int PEAKLIST_GENERATE_REPORT_TOTAL_CARBON_CARBON_DOUBLE_BOND_COUNT_COL = 18;

     final static int PEAKLIST_GENERATE_REPORT_MATCHED_IONS_COL = 19;

     final static int PEAKLIST_GENERATE_REPORT_CID_COL = 20;

     final static int PEAKLIST_GENERATE_REPORT_OBSERVED_RT_COL = 21;

     final static int PEAKLIST_GENERATE_REPORT_OBSERVED_MZ_COL = 22;

     final static int PEAKLIST_GENERATE_REPORT_INTENSITY_COL = 23;

     final static int PEAKLIST_GENERATE_REPORT_AREA_COL = 24;

     final static int PEAKLIST_GENERATE_REPORT_NO_OF_HITS_COL = 25;

     final static int PEAKLIST_GENERATE_REPORT_NO_OF_MSMS_COL = 26;

     final static int PEAKLIST_GENERATE_REPORT_MSMS_SCAN_NO_COL = 27;

     final static int PEAKLIST_GENERATE_REPORT_NORMALIZED_RESPONSE_COL = 28;


     /**
      * Columns of the LCMS search results table.
      */
     final static int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_CID_COL= 0;

     final static int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_AVERAGE_RETENTION_TIME_COL=1;

     /**
      * Columns of the peaklist search results table, numbered 0 to 15.
      */
     final static int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_CID_COL= 0;

     final static int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_RETENTION_TIME_COL = 1;

     final static int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_OBSERVED_MZ_COL = 2;

     final static int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_DELTA_MASS_COL = 3;

     final static int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_MAIN_CLASS_COL = 4;

     final static int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_ABBREVIATION_COL = 5;

     final static int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_COMPOSITION_COL = 6;

     final static int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_SCORE_COL = 7;

     final static int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_IDENTIFIED_COMPOUND_COL = 8;

     final static int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_LIPID_NO_HIDDEN_COL = 9;

     final static int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_PROFILE_NO_HIDDEN_COL = 10;

     final static int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_IS_MSMS_SEARCH_HIDDEN_COL = 11;

     final static int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_ROW_INDEX_HIDDEN_COL = 12;

     final static int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_FILE_NAME_HIDDEN_COL = 13;

     final static int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_AVERAGE_RETENTION_TIME_COL = 14;

     final static int LCMS_DATA_ANALYSIS_PEAKLIST_SEARCH_RESULTS_INDEX_VALUE_HIDDEN_COL = 15;

     /**
      * Table identifiers.
      */
     final static int LCMS_MSMSDATA_SEARCHRESULTS_TABLE = 51;

     /**
      * Codes for shutdown actions: 0 ends the application and 1 stops the server.
      */
     final static int TERMINATE_APP = 0;

     final static int STOP_SERVER = 1;

     /**
      * Shared DecimalFormat instances with four fixed fraction digits. For example, 123.45678
      * formats as "123.4568", and 2 formats as "2.0000". DecimalFormat is mutable, so concurrent
      * use of these shared instances needs the same care as DATE_FORMAT.
      */
     final static DecimalFormat MZDecimalFormat=new DecimalFormat("0.0000");

     final static DecimalFormat RTDecimalFormat=new DecimalFormat("0.0000");

     final static DecimalFormat IntensityDecimalFormat=new DecimalFormat("0.0000");

     /**
      * Table identifiers.
      */
     final static int MULTIPANE_PANEL_SCAN_DATA_TABLE_INDEX = 52;

     /**
      * Columns shown while a profile loads.
      */
     final static int AVERAGE_PEAK_LISTS_WHILE_PROFILE_LOADING_RETENTION_TIME_COL_INDEX = 3;

     final static int AVERAGE_PEAK_LISTS_WHILE_PROFILE_LOADING_TIC_INDEX = 4;

     final static int AVERAGE_PEAK_LISTS_WHILE_PROFILE_LOADING_CHECK_BOX_COL_INDEX = 5;

     final static int AVERAGE_PEAK_LISTS_WHILE_PROFILE_LOADING_PROFILE_NO_HIDDEN_COL_INDEX = 6;

     final static int AVERAGE_PEAK_LISTS_WHILE_PROFILE_LOADING_MSLEVEL_HIDDEN_COL_INDEX = 7;

     final static int LIPID_QUANTITATION_PROFILE_SELECTION_TABLE = 53;

     /**
      * Columns of the fatty acyl table.
      */
     public final static int FATTYACYL_CATEGORY_COLUMN_INDEX = 0;

     public final static int FATTYACYL_NAME_COLUMN_INDEX = 1;

     public final static int MODIFICATION_COLUMN_INDEX = 2;

     public final static int FA_MASS_POSITIVE_COLUMN_INDEX = 3;

     public final static int FA_MASS_MINUS_H2O_COLUMN_INDEX = 4;

     public final static int FA_MASS_MINUS_H_COLUMN_INDEX = 5;

     public final static int FA_MASS_PLUS_H_COLUMN_INDEX = 6;

     public final static int FA_MASS_MINUS_H2O_PLUS_H_COLUMN_INDEX = 7;

     public final static int FA_MASS_MINUS_NH3_COLUMN_INDEX = 8;

     public final static int FA_MASS_MINUS_NH_COLUMN_INDEX = 9;

     public final static int FA_MASS_MINUS_H2O_PLUS_C2H4O_COLUMN_INDEX = 10;

     /**
      * Column indices into the fatty acyl mass table. The columns are contiguous from 0 to 29, and
      * each index must match the table's column order.
      */
     final static int FA_MASS_PLUS_HYDROGEN_ADDUCT_MINUS_H_COLUMN_INDEX=11;

     final static int FA_MASS_PLUS_AMMONIUM_ADDUCT_MINUS_H_COLUMN_INDEX=12;

     final static int FA_MASS_PLUS_SODIUM_ADDUCT_MINUS_H_COLUMN_INDEX=13;

     final static int FA_MASS_PLUS_PIPERIDINE_ADDUCT_MINUS_H_COLUMN_INDEX=14;

     final static int FA_MASS_PLUS_LITHIUM_ADDUCT_MINUS_H_COLUMN_INDEX=15;

     final static int FA_MASS_PLUS_POTTASIUM_ADDUCT_MINUS_H_COLUMN_INDEX=16;

     final static int FA_MASS_NEGATIVE_COLUMN_INDEX=17;

     public final static int FA_MASS_PLUS_CH3_PLUS_CL=18;

     public final static int FA_MASS_PLUS_CH3_PLUS_CL_MINUS_H20_COLUMN_INDEX=19;

     public final static int X_VALUE_COLUMN_INDEX=20;

     public final static int FORMULA_COLUMN_INDEX=21;

     public final static int MAIN_CLASS_COLUMN_INDEX=22;

     public final static int S_NO_COLUMN_INDEX=23;

     public final static int SUB_CLASS_COLUMN_INDEX=24;

     final static int FA_MASS_MINUS_H2O_PLUS_AMMONIUM_ADDUCT_MINUS_H_COLUMN_INDEX=25;

     final static int FA_MASS_MINUS_H2O_PLUS_SODIUM_ADDUCT_MINUS_H_COLUMN_INDEX=26;

     final static int FA_MASS_MINUS_H2O_PLUS_PIPERIDINE_ADDUCT_MINUS_H_COLUMN_INDEX=27;

     final static int FA_MASS_MINUS_H2O_PLUS_LITHIUM_ADDUCT_MINUS_H_COLUMN_INDEX=28;

     final static int FA_MASS_MINUS_H2O_PLUS_POTTASIUM_ADDUCT_MINUS_H_COLUMN_INDEX=29;

     /**
      * Columns of the head group info table.
      */
     public final static int HG_INFO_CATAGORY_COLUMN_INDEX=0;

     public final static int HG_INFO_CLASS_NAME_COLUMN_INDEX=1;

     public final static int HG_INFO_NAME_COLUMN_INDEX=4;

     public final static int HG_INFO_POLARITY_COLUMN_INDEX=5;

     public final static int HG_INFO_FRAGMENT_TYPE_COLUMN_INDEX=6;

     public final static int HG_INFO_FORMULA_COLUMN_INDEX=7;

     public final static int HG_INFO_SCAN_TYPE_COLUMN_INDEX=8;

     public final static int HG_INFO_MASS_COLUMN_INDEX=9;

     /**
      * Columns of the searched fragment table.
      */
     public final static int LIPID_QUANTITATION_SEARCHED_FRAGMENT_TABLE_SNO_COLUMN_INDEX=0;

     public final static int LIPID_QUANTITATION_SEARCHED_FRAGMENT_TABLE_TARGET_MASS_COLUMN_INDEX=1;

     public final static int LIPID_QUANTITATION_SEARCHED_FRAGMENT_TABLE_THEOROTICAL_MASS_COLUMN_INDEX=2;

     public final static int LIPID_QUANTITATION_SEARCHED_FRAGMENT_TABLE_DELTA_MASS_COLUMN_INDEX=3;

     public final static int LIPID_QUANTITATION_SEARCHED_FRAGMENT_TABLE_MOLECULAR_FORMULA_COLUMN_INDEX=4;

     public final static int LIPID_QUANTITATION_SEARCHED_FRAGMENT_TABLE_ADDUCT_COLUMN_INDEX=5;

     public final static int LIPID_QUANTITATION_SEARCHED_FRAGMENT_TABLE_FRAGMENT_NAME_COLUMN_INDEX=6;

     public final static int LIPID_QUANTITATION_SEARCHED_FRAGMENT_TABLE_FRAGMENT_TYPE_COLUMN_INDEX=7;

     public final static int LIPID_QUANTITATION_SEARCHED_FRAGMENT_TABLE_SUBCLASS_COLUMN_INDEX=8;

     public final static int LIPID_QUANTITATION_SEARCHED_FRAGMENT_TABLE_LIPID_CLASS_COLUMN_INDEX=9;

     public final static int LIPID_QUANTITATION_SEARCHED_FRAGMENT_TABLE_CATEGORY_COLUMN_INDEX=10;

     public final static int LIPID_QUANTITATION_SEARCHED_FRAGMENT_TABLE_SELECT_COLUMN_INDEX=11;

     /**
      * Column names for each lipid category and polarity. Each string must match a fatty acyl mass
      * column name exactly, and names are reused across categories.
      */
     static final String FA_GP_POSITIVE_MASS_COL1 = "FA_MASS_POSITIVE";

     static final String FA_GP_POSITIVE_MASS_COL2 = "FA_MASS_MINUS_H2O";

     static final String FA_GP_NEGATIVE_MASS_COL1 = "FA_MASS_NEGATIVE";

     static final String FA_GP_NEGATIVE_MASS_COL2 = "FA_MASS_PLUS_CH3_PLUS_CL";

     static final String FA_GP_NEGATIVE_MASS_COL3 = "FA_MASS_PLUS_CH3_PLUS_CL_MINUS_H2O";

     static final String FA_GP_NEGATIVE_MASS_COL4 = "FA_MASS_MINUS_H";

     static final String FA_SP_POSITIVE_MASS_COL1 = "FA_MASS_PLUS_H";

     static final String FA_SP_POSITIVE_MASS_COL2 = "FA_MASS_MINUS_H2O_PLUS_H";

     static final String FA_SP_NEGATIVE_MASS_COL1 = "FA_MASS_MINUS_H";

     static final String FA_SP_NEGATIVE_MASS_COL2 = "FA_MASS_MINUS_H2O";

     static final String FA_SP_NEGATIVE_MASS_COL3 = "FA_MASS_MINUS_NH3";

     static final String FA_SP_NEGATIVE_MASS_COL4 = "FA_MASS_MINUS_NH";

     static final String FA_SP_NEGATIVE_MASS_COL5 = "FA_MASS_MINUS_H2O_PLUS_C2H4O";

     static final String FA_GL_POSITIVE_MASS_COL1 = "FA_MASS_POSITIVE";

     static final String FA_GL_POSITIVE_MASS_COL2 = "FA_MASS_MINUS_H2O";

     static final String FA_GL_POSITIVE_MASS_COL3 = "FA_MASS_PLUS_H";

     static final String FA_GL_POSITIVE_MASS_COL4 = "FA_MASS_MINUS_H2O_PLUS_H";

     static final String FA_GL_POSITIVE_MASS_COL5 = "FA_MASS_PLUS_HYDROGEN_ADDUCT_MINUS_H";

     static final String FA_GL_POSITIVE_MASS_COL6 = "FA_MASS_PLUS_AMMONIUM_ADDUCT_MINUS_H";

     static final String FA_GL_POSITIVE_MASS_COL7 = "FA_MASS_PLUS_SODIUM_ADDUCT_MINUS_H";

     static final String FA_GL_POSITIVE_MASS_COL8 = "FA_MASS_PLUS_PIPERIDINE_ADDUCT_MINUS_H";

     static final String FA_GL_POSITIVE_MASS_COL9 = "FA_MASS_PLUS_LITHIUM_ADDUCT_MINUS_H";

     static final String FA_GL_POSITIVE_MASS_COL10 = "FA_MASS_PLUS_POTTASIUM_ADDUCT_MINUS_H";

     static final String FA_GL_POSITIVE_MASS_COL11 = "FA_MASS_MINUS_H2O_PLUS_AMMONIUM_ADDUCT_MINUS_H";

     static final String FA_GL_POSITIVE_MASS_COL12 = "FA_MASS_MINUS_H2O_PLUS_SODIUM_ADDUCT_MINUS_H";

     static final String FA_GL_POSITIVE_MASS_COL13 = "FA_MASS_MINUS_H2O_PLUS_PIPERIDINE_ADDUCT_MINUS_H";

     static final String FA_GL_POSITIVE_MASS_COL14 = "FA_MASS_MINUS_H2O_PLUS_LITHIUM_ADDUCT_MINUS_H";

     static final String FA_GL_POSITIVE_MASS_COL15 = "FA_MASS_MINUS_H2O_PLUS_POTTASIUM_ADDUCT_MINUS_H";

     /**
      * Fifteen consecutive columns, numbered 4 to 18. They start at FA_MASS_COLUMN_START_INDEX (4)
      * and end at FA_GL_POSITIVE_MASS_COLUMN_END_INDEX (18).
      */
     static final int FA_GP_MASSES_COL1 = 4 ;

     static final int FA_GP_MASSES_COL2 = 5 ;

     static final int FA_GP_MASSES_COL3 = 6 ;

     static final int FA_GP_MASSES_COL4 = 7 ;

     static final int FA_GP_MASSES_COL5 = 8 ;

     static final int FA_GP_MASSES_COL6 = 9 ;

     static final int FA_GP_MASSES_COL7 = 10 ;

     static final int FA_GP_MASSES_COL8 = 11 ;

     static final int FA_GP_MASSES_COL9 = 12 ;

     static final int FA_GP_MASSES_COL10 = 13 ;

     static final int FA_GP_MASSES_COL11 = 14 ;

     static final int FA_GP_MASSES_COL12 = 15 ;

     static final int FA_GP_MASSES_COL13 = 16 ;

     static final int FA_GP_MASSES_COL14 = 17 ;

     static final int FA_GP_MASSES_COL15 = 18 ;

     /**
      * End columns of each category's mass block. Each block starts at column 4. For example, an
      * end of 8 covers columns 4 to 8.
      */
     static final int FA_SP_NEGATIVE_MASS_COLUMN_END_INDEX = 8;

     static final int FA_SP_POSITIVE_MASS_COLUMN_END_INDEX = 5;

     static final int FA_GL_POSITIVE_MASS_COLUMN_END_INDEX = 18;

     static final int FA_GP_NEGATIVE_MASS_COLUMN_END_INDEX = 7;

     static final int FA_GP_POSITIVE_MASS_COLUMN_END_INDEX = 5;

     /**
      * The first mass column, shared by every category block.
      */
     static final int FA_MASS_COLUMN_START_INDEX = 4;

     /**
      * Head-group adduct mass columns. Positive adducts use columns 10 to 15 and negative adducts
      * use 16 to 21.
      */
     public final static int HG_INFO_POSITIVE_HYDROGEN_ADDUCT_COLUMN_INDEX=10;

     public final static int HG_INFO_POSITIVE_LITHIUM_ADDUCT_COLUMN_INDEX=11;

     public final static int HG_INFO_POSITIVE_POTTASIUM_ADDUCT_COLUMN_INDEX=12;

     public final static int HG_INFO_POSITIVE_AMMONIUM_ADDUCT_COLUMN_INDEX=13;

     public final static int HG_INFO_POSITIVE_PIPERIDINE_ADDUCT_COLUMN_INDEX=14;

     public final static int HG_INFO_POSITIVE_SODIUM_ADDUCT_COLUMN_INDEX=15;

     public final static int HG_INFO_NEGATIVE_HYDROGEN_ADDUCT_COLUMN_INDEX=16;

     public final static int HG_INFO_NEGATIVE_CL_ADDUCT_COLUMN_INDEX=17;

     public final static int HG_INFO_NEGATIVE_CH3_ADDUCT_COLUMN_INDEX = 18;

     public final static int HG_INFO_NEGATIVE_OAcO_ADDUCT_COLUMN_INDEX=19;

     public final static int HG_INFO_NEGATIVE_AcO_ADDUCT_COLUMN_INDEX = 20;

     public final static int HG_INFO_NEGATIVE_HCOOH_ADDUCT_COLUMN_INDEX = 21;

     /**
      * Status codes for detailed information.
      */
     public final static int DETAILED_INFO_FOUND_STATUS = 1;

     public final static int DETAILED_INFO_NOT_FOUND_STATUS = 2;

     public final static int DETAILED_INFO_WHEN_FULL_SCAN_SELECTED_STATUS = 3;

     public final static int LIPID_QUANTITATION_DETAILED_INFO_TABLE = 54;

     /**
      * Codes for which dialog called this one.
      */
     public final static int  PEAK_CORRECTION_DLG_USED_BY_LIPID_QUANTITATION_MANAGER = 1;

     public final static int  PEAK_CORRECTION_DLG_USED_BY_LIPID_QUANTITATION_SELECT_MS_PROFILE_DLG = 2;

     /**
      * Codes for the peak correction source.
      */
     public final static int LIPID_QUANTITATION_PEAK_CORRECTION_AFTER_HTP_SEARCH = 1;

     public final static int LIPID_QUANTITATION_PEAK_CORRECTION_PROCESSED_DATA_NODE = 2;

     /**
      * Columns of the scan alignment table.
      */
     public final static int LIPID_QUANTITATION_SCAN_ALIGNMENT_TABLE_SELECT_COLUMN_INDEX = 0;

     public final static int LIPID_QUANTITATION_SCAN_ALIGNMENT_TABLE_SAMPLE_NAME_COLUMN_INDEX = 1;

     public final static int LIPID_QUANTITATION_SCAN_ALIGNMENT_TABLE_PROFILE_NAME_COLUMN_INDEX = 2;

     public final static int LIPID_QUANTITATION_SCAN_ALIGNMENT_TABLE_PROFILE_NO_HIDDEN_COLUMN_INDEX = 3;

     public final static int LIPID_QUANTITATION_SCAN_ALIGNMENT_TABLE_SAMPLE_PROFILE_NO_HIDDEN_COLUMN_INDEX = 4;

     /**
      * Columns of the sample alignment table.
      */
     public final static int LIPID_QUANTITATION_SAMPLE_ALIGNMENT_TABLE_SELECT_COLUMN_INDEX = 0;

     public final static int LIPID_QUANTITATION_SAMPLE_ALIGNMENT_TABLE_SAMPLE_NAME_COLUMN_INDEX = 1;

     public final static int LIPID_QUANTITATION_SAMPLE_ALIGNMENT_TABLE_SAMPLE_PROFILE_NO_HIDDEN_COLUMN_INDEX = 2;

     /**
      * Status codes for the quantitation step.
      */
     public final static int LIPID_QUANTITATION_SEARCH_PERFORMED = 1;

     public final static int LIPID_QUANTITATION_SCAN_ALIGNEMENT_PERFORMED = 2;

     /**
      * -3 marks a search that found no result. It sits apart from the positive status codes 1 and
      * 2.
      */
     public final static int LIPID_QUANTITATION_HTP_SEARCH_NO_RESULT_FOUND = (-3);

     public final static int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE = 55;

     /**
      * Columns of the sample search results table. Hidden columns run from 0 to 11.
      */
     public final static int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_SERIAL_NO_HIDDEN_COLUMN_INDEX = 0;

     public final static int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_PROFILE_NO_HIDDEN_COLUMN_INDEX = 1;

     public final static int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_LIPID_NO_HIDDEN_COLUMN_INDEX = 3;

     public final static int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_ALIGNED_GROUP_NO_HIDDEN_COLUMN_INDEX = 2;

     public final static int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_COMPOSITION_HIDDEN_COLUMN_INDEX = 4;

     public final static int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_CATEGORY_HIDDEN_COLUMN_INDEX = 5;

     public final static int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_OBSERVED_MZ_HIDDEN_COLUMN_INDEX = 6;

     public final static int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_IS_SELECTED_HIDDEN_COLUMN_INDEX = 7;

     public final static int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_INTERNAL_STANDARD_SNO_HIDDEN_COLUMN_INDEX = 8;

     public final static int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_TOTAL_OR_AVERAGE_UNCORRECTED_INTENSITY_HIDDEN_COLUMN_INDEX = 9;

     public final static int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_TOTAL_OR_AVERAGE_CORRECTED_INTENSITY_HIDDEN_COLUMN_INDEX = 10;

     public final static int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_TOTAL_OR_AVERAGE_TOTAL_ABUNDANCE_HIDDEN_COLUMN_INDEX = 11;

     public final static int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_CHECKBOX_COLUMN_INDEX = 12;

     public final static int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_ABBR_COLUMN_INDEX = 13;

     public final static int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_CARBON_DOUBLE_BOND_COLUMN_INDEX = 14;

     public final static int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_NAME_COLUMN_INDEX = 15;

     public final static int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_SHORT_NAME_COLUMN_INDEX = 16;

     public final static int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_CHEMICAL_FORMULA_COLUMN_INDEX = 17;

     public final static int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_LIPID_CLASS_COLUMN_INDEX = 18;

     public final static int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_UNCORRECTED_INTENSITY_COLUMN_INDEX = 19;

     public final static int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_LIPID_CORRECTED_INTENSITY_COLUMN_INDEX = 20;

     public final static int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_TOTAL_ABUNDANCE_COLUMN_INDEX = 21;

     public final static int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_RELATIVE_QUANTITY_COLUMN_INDEX = 22;

     public final static int LIPID_QUANTITATION_SAMPLE_SEARCH_RESULTS_TABLE_DATA_CHECKBOX_COLUMN_INDEX = 0;

     /**
      * Columns of the sample quantitation table.
      */
     public final static int LIPID_QUANTITATION_SAMPLE_QUANTITATION_TABLE_UNCORRECTED_INTENSITY_INDEX = 6;

     public final static int LIPID_QUANTITATION_SAMPLE_QUANTITATION_TABLE_NORMALIZED_INTENSITY_INDEX = 10;

     public final static int LIPID_QUANTITATION_SAMPLE_QUANTITATION_TABLE_RELATIVE_QUANTITY_INDEX = 11;

     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE = 56;

     /**
      * Columns of the experiment results table.
      */
     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_CHECKBOX_COLUMN_INDEX = 7;

     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_ABBR_COLUMN_INDEX = 0;

     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_CARBON_DOUBLE_BOND_COLUMN_INDEX = 1;

     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_NAME_COLUMN_INDEX = 2;

     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_SHORT_NAME_COLUMN_INDEX = 3;

     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_CHEMICAL_FORMULA_COLUMN_INDEX = 4;

     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_LIPID_CLASS_COLUMN_INDEX = 5;

     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_SAMPLE_NAME_COLUMN_INDEX = 6;

     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_OBSERVED_INTENSITY_COLUMN_INDEX = 7;

     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_CORRECTED_INTENSITY_COLUMN_INDEX = 8;

     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_TOTAL_ABUNDANCE_COLUMN_INDEX = 9;

     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_RELATIVE_QUANTITY_COLUMN_INDEX = 10;

     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_ALL_LIPID_NO_HIDDEN_COLUMN_INDEX = 11;

     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_DATA_SHOW_SELECTED_CHECKBOX_COLUMN_INDEX = 0;

     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_SERIAL_NO_HIDDEN_COLUMN_INDEX = 0;

     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_GROUP_NO_HIDDEN_COLUMN_INDEX = 1;

     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_LIPID_NO_HIDDEN_COLUMN_INDEX = 2;

     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_ABBERIVATION_HIDDEN_COLUMN_INDEX = 3;

     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_COMPOSITION_HIDDEN_COLUMN_INDEX = 4;

     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_IS_SELECTION_HIDDEN_COLUMN_INDEX = 5;

     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_INTERNAL_STANDARD_SNO_HIDDEN_COLUMN_INDEX = 6;

     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_ALIGNMENT_OPTION_COLUMN_INDEX = 8;

     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_CARBON_DOUBLE_BOND_COUNT_COLUMN_INDEX = 9;

     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_LIPID_CLASS_COLUMN_INDEX = 10;

     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_INTERNAL_STANDARD_NAME_COLUMN_INDEX = 11;

     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_TABLE_SHOW_SELECTED_AMOUNT_OF_INTERNAL_STANDARD_COLUMN_INDEX = 12;

     /**
      * Columns from 13 onward are added at run time. The static block ends at 5.
      */
     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_DYNAMIC_COLUMN_START_INDEX = 13;

     public final static int LIPID_QUANTITATION_EXPERIMENT_SEARCH_RESULTS_STATIC_COLUMN_END_INDEX = 5;

     /**
      * Caller codes.
      */
     public final static int CALLED_BY_DIALOG=1;

     public final static int CALLED_BY_PANEL=2;

     /**
      * Alignment criteria.
      */
     public final static int LIPID_QUANTITATION_SCAN_ALIGNEMENT_BY_COMMON_NAME=1;

     public final static int LIPID_QUANTITATION_SCAN_ALIGNEMENT_BY_SHORT_NAME=2;

     public final static int LIPID_QUANTITATION_SCAN_ALIGNEMENT_BY_SIMILER_FA=3;

     public final static int LIPID_QUANTITATION_SAMPLE_LEVEL_QUANTITATION_TABLE = 57;

     /**
      * Negative sentinel for the relative quantity of an experiment node. Real quantities are not
      * expected to be negative, so this value can be told apart from them.
      */
     public final static double LIPID_QUANTITATION_EXPERIMENT_NODE_RELATIVE_QUANTITY_DEFAULT_VALUE = (-3);

     /**
      * Node selection codes.
      */
     public final static int LIPID_QUANTITATION_SAMPLE_NODE_SELECTED = 1;

     public final static int LIPID_QUANTITATION_EXPERIMENT_NODE_SELECTED = 2;

    /********************************************************************/
    public final static int LCD_LOADSCAN_DLG_SEGMENT_NO_COL=0;

    /**
     * Columns of the LCD scan dialog.
     */
    public final static int LCD_LOADSCAN_DLG_EVENT_NO_COL=1;

    public final static int LCD_LOADSCAN_DLG_SCAN_NO_COL=2;

    public final static int LCD_LOADSCAN_DLG_RETENTION_TIME_COL=3;

    public final static int LCD_LOADSCAN_DLG_MSMS_DATA_COL=4;

    public final static int LCD_LOADSCAN_DLG_PRECURSOR_MZ_COL=5;

    public final static int LCD_LOADSCAN_DLG_CHARGE_STATE_COL=6;

    public final static int LCD_LOADSCAN_DLG_SELECT_SCAN_COL=7;

    /********************************************************************/
     /**
     * For  lcd data structure
     */
    public static final int LCD_MZ_LIST_INDEX = 0;
    /**
     * Positions in the LCD record array, numbered 0 to 15.
     */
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

     /********************************************************************/
     /**
     * For  WATERS_QQQ RAW DATA
     */
    public final static int WATERS_QQQ_LOADSCAN_DLG_FUNCTION_NO_COL=0;

    /**
     * Columns of the Waters QQQ scan dialog.
     */
    public final static int WATERS_QQQ_LOADSCAN_DLG_SCAN_NO_COL=1;

    public final static int WATERS_QQQ_LOADSCAN_DLG_RETENTION_TIME_COL=2;


    public final static int WATERS_QQQ_LOADSCAN_DLG_MSMS_DATA_COL=3;

    public final static int WATERS_QQQ_LOADSCAN_DLG_PRECURSOR_MZ_COL=4;


    public final static int WATERS_QQQ_LOADSCAN_DLG_CHARGE_STATE_COL=5;


    public final static int WATERS_QQQ_LOADSCAN_DLG_SELECT_SCAN_COL=6;

    /**
     * For Waters OTHER data
     */

    public static final int WATERS_OTHER_LOAD_SCAN_DIALOG_SELECT_OLD_PRECURSOR_MZ_COLUMN = 7;

    /**
     * Columns for Waters data of other types.
     */
    public static final int WATERS_OTHER_LOAD_SCAN_DIALOG_SELECT_OLD_CHARGE_STATE_COLUMN = 8;

    public static final int WATERS_OTHERS_LOADSCAN_DLG_SELECT_OLD_SCAN_COL = 9;

    /********************************************************************/
     /**
     * For  watersqqq data structure
     */
    public static final int WATERS_QQQ_MZ_LIST_INDEX = 0;

    /**
     * Positions in the Waters QQQ record array, numbered 0 to 14.
     */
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


    /**********************************************************************************************************/


     public final static int LIPID_QUANTITATION_SPECIFY_DLG_POS_TAB_INDEX = 0;

     /**
      * Tab indices for positive and negative polarity.
      */
     public final static int LIPID_QUANTITATION_SPECIFY_DLG_NEG_TAB_INDEX = 1;


     public final static int LIPID_QUANTITATION_MAP_DLG_POS_TAB_INDEX = 0;

     public final static int LIPID_QUANTITATION_MAP_DLG_NEG_TAB_INDEX = 1;


     /**
      * Codes for lipid abundance types, numbered 1 to 7.
      */
     public final static int LIPID_ABUNDANCE_UNCORRECTED_INTENSITY = 1;

     public final static int LIPID_ABUNDANCE_CORRECTED_INTENSITY = 2;

     public final static int LIPID_ABUNDANCE_TOTAL_ABUNDANCE = 3;

     public final static int LIPID_ABUNDANCE_NORMALIZED_INTENSITY = 4;

     public final static int LIPID_ABUNDANCE_RELATIVE_QUANTITY = 5;

     public final static int LIPID_ABUNDANCE_RELATIVE_INTENSITY = 6;

     public final static int LIPID_ABUNDANCE_RELATIVE_TOTAL_ABUNDANCE = 7;

     /**
      * -1 marks a row with no internal standard assigned.
      */
     public final static int LIPID_QUANTITATION_INTERNAL_STANDARD_DEFAULT_SNO = -1;

     /**
      * Actions on an internal standard.
      */
     public final static int MARK_INTERNAL_STANDARD = 1;

     public final static int UNMARK_INTERNAL_STANDARD = 2;

     public final static int EDIT_INTERNAL_STANDARD = 3;

     /**
      * Intensity kinds.
      */
     public final static int UNCORRECTED_INTENSITY = 1;

     public final static int CORRECTED_INTENSITY = 2;

     public final static int TOTAL_ABUNDANCE = 3;

     /**
      * Function number assigned to Waters files of other types.
      */
     public final static int DUMMY_FUNCTION_NO_WATERS_OTHERS_FILE = 1;

    /**
     * Default last serial numbers for the fatty acyl and head group rows. These are plain integer
     * constants with no link to any stored sequence, so changing one does not change the data it
     * is compared with.
     */
    public static final int DEFAULT_LAST_FA_SERIAL_NO = 1341;
    public static final int DEFAULT_LAST_HG_SERIAL_NO = 269;

    /**
     * Default version values for the fatty acyl and head group data, all set to 1.0.
     */
    public static final float DEFAULT_FA_ADD_VERSION = 1.0f;
    public static final float DEFAULT_FA_REMOVE_VERSION = 1.0f;
    public static final float DEFAULT_HG_ADD_VERSION = 1.0f;
    public static final float DEFAULT_HG_REMOVE_VERSION = 1.0f;

    /**
     * Masses in the same units as the other m/z values here. The two differ by 184.0738 - 166.0633
     * = 18.0105.
     */
    public static final double PHOSPHOCHOLINE_H2O_MASS = 166.0633;
    public static final double PHOSPHOCHOLINE_MASS = 184.0738;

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
     * The entries start at "0", so the default of 3 appears at index 3.
     */
    public final String[] MAXIMUM_ISOTOPIC_PEAK_COMBOBOX_VALUES = new String[]{"0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};

	/**
	 * Up to three decimals: 556.27714 gives "556.277", 2.5 gives "2.5".
	 */
	public static final DecimalFormat	MZ_DT_DECIMAL_FORMAT = new DecimalFormat("0.###");
	
	/**
	 * No decimals, rounding half to even: 12.5 gives "12", 13.5 gives "14".
	 */
	public static final DecimalFormat	REMOVE_DECIMAL_DIGIT_DECIMAL_FORMAT = new DecimalFormat("0");

    /**
     * The entries start at "1", so the default moving average of 3 appears at index 2.
     */
    public static final String SMOOTH_CHROMATOGRAM_COMBOBOX_VALUES[] = new String[]{"1", "2", "3", "4", "5",
            "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23",
            "24", "25", "26", "27", "28", "29", "30"};

    public static final int PEAK_DETECTION_TYPE_RT_ONLY = 1;
    public static final int PEAK_DETECTION_TYPE_RT_PLUS_DT_QUAD_MZ_FOR_SONAR = 2;
    public static final int PEAK_DETECTION_TYPE_RT_PLUS_DT_FOR_HDMSE = 3;
    /**
     * This value is negative, so it cannot match any of the detection types 1 to 3.
     */
    public static final int PEAK_DETECTION_TYPE_FOR_ALIGNEMENT = -1;

}
