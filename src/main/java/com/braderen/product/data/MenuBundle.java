/*
 * Supplies the application's fixed text and short tokens through one lookup path. A caller passes
 * a key to the static getValue. That method reads from a single ResourceBundle, created when the
 * class is first initialized. The bundle is an instance of this same class, and the JDK builds its
 * key-to-value map from the two-column table that getContents returns. The table and the bundle
 * are the only shared state. A new key therefore needs only a new row in the table, and the JVM
 * finishes class initialization before any getValue call runs.
 */
package com.braderen.product.data;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Resource bundle holding the application's fixed strings: menu and dialog labels, titles, status
 * messages, file extensions, folder and executable names, and short tag or parameter names. Both
 * the UI text and the tags are looked up through the same static getValue method.
 */
public class MenuBundle extends ListResourceBundle {


    /**
     * Loaded once, while the class is initialized, under this class's own base name, so getBundle
     * finds this ListResourceBundle subclass and creates an instance of it. If no bundle is found
     * for that name, getBundle throws MissingResourceException; thrown here, it surfaces as
     * ExceptionInInitializerError and every later use of the class fails. The contents array is
     * assigned after this field in source order. Nothing run by this initializer may therefore
     * read keys. That holds only because ListResourceBundle builds its lookup table lazily, on the
     * first key access.
     */
    private static ResourceBundle itsResourceBundle = ResourceBundle
            .getBundle("com.braderen.product.data.MenuBundle");

    /**
     * returns the value of the string as stored in the bundle for the given key
     */
    public static String getValue(String theKey) {
        // Looks up a value by its key in the bundle loaded above. An unknown key throws
        // MissingResourceException, and a null key throws NullPointerException; no default is ever
        // returned. getString casts the stored value to String, so any non-String value added to
        // the table would fail here with ClassCastException. Keys are plain strings that callers
        // pass in, so renaming or removing a key breaks its callers only at run time, not at
        // compile time.
        return itsResourceBundle.getString(theKey);
    }

    /* (non-Javadoc)
     * @see java.util.ListResourceBundle#getContents()
     */
    @Override
    public Object[][] getContents() {
        // Returns the shared static table itself rather than a copy. ListResourceBundle reads it
        // once to build its lookup map. Changes made to the array after that first lookup are not
        // seen by getString.
        return itsGenralContents;
    }

    /**
     * Each row is {key, value}. When the lookup map is built, a row with a null key or value makes
     * ListResourceBundle throw NullPointerException. Rows go into the map in order, so a repeated
     * key keeps the value of its last row. For example, REARRANGE_PROFILES appears first as
     * "Rearranging Profiles..." and later as "Rearrange Profiles", so getValue returns "Rearrange
     * Profiles". Two path values are built during class initialization from the file.separator
     * system property, so they follow the running platform. The final modifier fixes only the
     * array reference, and code in the same package can still overwrite rows.
     */
    static final Object[][] itsGenralContents = { {"APPLICATION_NAME",
            "SimLipid"}, {"SIMLIPID_ICON_JPGIMAGE_NAME", "SimLipid.jpg"}, {
            "MATCHED_TITLE", "Matched"}, {"UNMATCHED_TITLE", "Unmatched"}, {
            "NOMATCH_TITLE", "No Match"}, {"NAME", " Name"}, {"SEARCH_RESULT",
            "Search Results"}, {"MS_PROFILE", "MS Profile"}, {"MS/MS_PROFILE",
            "MS/MS Profile"}, {"MS_ANNOTATION", "Mass Annotation"}, {
            "MSMS_ANNOTATION", "MS/MS Annotation"}, {"PROFILE", "Profile"}, {
            "SCAN", "Scan"}, {"CANCEL", "Cancel"}, {"HELP", "Help"}, {
            "NEGATIVE", "Negative"}, {"POSITIVE", "Positive"}, {
            "NEGATIVE_POLARITY", "-ve"}, {"POSITIVE_POLARITY", "+ve"}, {"DA",
            "Da"}, {"PARENT_ION_MBYZ_DLG", "Precursor Ion <I><U>m</U>/z</I>"},
            {"EXPORT_MENU", "Export Results..."}, {"GENERATE_REPORT",
                    "Generate Report..."}, {"FILE_OPEN_FROM_FILE",
                    "Peaklist Data"}, {"FILE_OPEN_FROM_EDITOR",
                    "Peaklist Data..."}, {"FILE_OPEN_FROM_EDITOR_TITLE",
                    "Create New Peaklist"}, {"PLOT_SPECTRUM", "Plot Spectrum..."}, {
            "MASS_SPECTRUM", "Mass Spectrum"}, {"FILTERING_OPTIONS",
                    "Filtering Options"}, {"MZ_RANGE_BETWEEN",
                    "m/z Range Between:"}, {"AND", " and "}, {
            "RELATIVE_INTENSITY", "Relative Intensity \u2265"}, {
            "OF_MAX_INTENSITY", " % of maximum intensity "}, {"RESET", "Reset"}, {
            "LOADING_CHART", "Loading Mass Spectrum"}, {"RETRIEVING_SCANNED_VALUE",
                    "Retrieving Selected Scan No"}, {"LOAD_MZXML_MZDATA",
                    "Loading mzXML/mzData"}, {"LOAD_BRUKER",
                    "Loading Bruker Daltonics File"}, {
            "RETRIEVING_INFORMATION_FROM_FILE",
            "Retrieving information from selected file..."}, {
            "LOADING_SELECTED_SCANNO_VALUE",
            "Retrieving selected scan no. information..."},
            {"LOAD_WIFF", "Loading Wiff File"}, {"LOAD_LCD", "Loading LCD File"},
            {"LOADING_PROFILE", "Loading Profile..."}, {"LOADING_SAMPLE",
                    "Loading Selected Sample Data..."}, {"LOADING_EVENT",
                    "Loading event data..."}, {"LOADING_FUNCTION",
                    "Loading function data..."},
            {"DELETING_PROFILE", "Deleting Profile..."}, {"DELETING_PROFILES",
                    "Deleting Profiles..."},
            {"LOADING_PROFILE_STATUS_BAR_MSG", "Loading profile..."}, {
            "LOADING_SAMPLE_STATUS_BAR_MSG", "Loading selected sample data..."},
            {"DELETING_PROFILE_STATUS_BAR_MSG", "Deleting profile..."},
            {"PARENT_ION_MZ", "Precursor Ion m/z"}, {"PROFILE_SCAN",
                    "Profiles/Scans"}, {"DOT_HTML", ".html"},
            {"DOT_CSV", ".csv"}, {"EDIT_LBL", "Edit"},
            {"DATA_FILES_FOLDER", "Data"}, {"DIALOG_BUTTON_OK", "OK"},
            {"UPDATE_BTN", "Update"}, {"NEW_PRJ_FILE_CH_LBL", "Create"},
            {"VIEW_LOG", "Message Log"}, {"STOP_BTN", "Stop"},
            {"CLOSE_CONFIRM_ONCOMPLETION", "Close Dialog on Completion"}, {
            "DISPLAY_PAGE", "Displaying the resultant page..."}, {
            "UPDATE_PRJ_TITLE", "Updating..."}, {"HELP_CONTENTS_ITEM",
                    "Contents"}, {"NEW_MENU", "New"}, {"OPEN_MENU", "Open"}, {
            "FILE_SAVEPROJECTAS", "Save Project As..."}, {"PROJECT",
                    "Project..."}, {"FILE_CLOSEPROJECT", "Close Project"}, {
            "FILE_EXIT", "Exit"}, {"EDIT_DELETEFILE", "Delete Peaklist Data"},
            {"FILE_CH_TOOLTIP", "Create New Project"}, {"NEW_PROJECT_TITLE",
                    "New Project"}, {"OPEN_PROJECT_TITLE", "Open Project"}, {
                    "OPEN_PROFILE_TITLE", "Open Peaklist Data"}, {
                    "OPEN_BRUKER_PROFILE_TITLE", "Open Bruker Daltonics Peaklist Data"},
            {"OPEN_ABSCIEX_PROFILE_TITLE", "Open SCIEX Peaklist Data"}, {
            "OPEN_SHIMADZU_PROFILE_TITLE", "Open Shimadzu Peaklist Data"}, {
            "OPEN_THERMO_PROFILE_TITLE", "Open Thermo Peaklist Data"},
            {"MZXML", "mzXML"}, {"TEXT", "Text"}, {"EXCEL", "Excel"},
            {"T2D", "t2d"}, {"WIFF", "Wiff"}, {"LCD", "Lcd"},
            {"WATERS_QQQ", "Waters QqQ"}, {"ABSCIEX_T2D", "SCIEX t2d File..."},
            {"ABSCIEX_WIFF", "SCIEX wiff File..."}, {"THERMO_RAW",
                    "Thermo Scientific Data File..."}, {"BRUKER_DALTONICS",
                    "Bruker Daltonics Data File..."},
            {"OPEN_WATERS_MULTIPLE_MSMS_PROFILE", "Open Waters Peaklist Data"},
            {"OPEN_WATERS_MULTIPLE_QQQ_PROFILE", "Open Waters Peaklist Data"}, {
            "OPEN_EXPORT_TITLE", "Export In File"}, {"EXPORT_GRAPH_TITLE",
                    "Export Graph Image"}, {"FILE_MENU", "File"}, {"VIEW_MENU",
                    "View"}, {"ANALYZE_MENU", "Analyze"}, {"TOOL_MENU", "Tools"}, {
            "ONLINE_MENU", "Online"}, {"VIEW_STATUSBAR", "Status Bar"}, {
            "VIEW_TOOLBAR", "Toolbar"}, {"ONLINE_INTERNETSETTING",
                    "Internet Settings..."}, {"HTML_FILES", "HTML Files"}, {
            "TXT_FILES", "Text Files"}, {"AVERAGE_FILES", "Average Files"}, {
            "XLS_FILES_EXPORT", "Excel Files"}, {"T2D_FILES", "T2D Files"}, {
            "THERMO_RAW_FILES", "Thermo RAW Files"}, {"LCD_FILES",
                    "Lcd QqQ Files"}, {"LCD_QTOF_FILES", "Lcd QTOF Files"}, {
            "WATERS_QQQ_FILES", "Waters QqQ Files"}, {"EXPORT_TO_FILE",
                    "Export to File:"}, {"EXPORT_TO_FOLDER",
                    "Export to Folder:"}, {"SERIAL_NUM_COLUMN", "#"},
            {"CLOSE", "Close"}, {"SAVE", "Save"}, {"PRINT", "Print"}, {
            "SERIAL_NO", "S.No."}, {"MANUAL_SELECTION", "Manual Selection"},
            {"LOAD_SCAN_LBL", "Load Scan"}, {"LOAD_SCAN_CLEAR_ALL",
                    "Clear All "}, {"SELECT_ALL_LBL", "Select All"}, {
            "CLEAR_ALL_LBL", "Clear All"}, {"LOAD_SCAN_SHOW_MS_ONLY",
                    "Show MS with MS/MS Only"}, {"LOAD_SCAN_SHOW_ONLY",
                    "Show MS Only"}, {"LOAD_SCAN_TABLE_SNO", "Scan No."}, {
            "LOAD_SCAN_TABLE_MS_LVL", "MS Level"}, {"LOAD_SCAN_TABLE_P_MZ",
                    "Precursor m/z"}, {"LOAD_SCAN_TABLE_SPECTRUM",
                    "Select Scan"}, {"LOAD_SCAN_TABLE_MASS_ANALYZER",
                    "Mass Analyzer"}, {"LOAD_SCAN_TABLE_BASE_PEAK_INTENSITY",
                    "Base Peak Intensity"}, {"LOAD_SCAN_TABLE_TOTAL_ION_CURRENT",
                    "TIC"}, {"WIFF_SCAN_CYCLE_NO", "Cycle No."}, {
            "WIFF_SCAN_EXPERIMENT_NO", "Experiment No."}, {"CHART_MBYZ_RANGE",
                    "m/z Range"}, {"TEXT_EXCEL_OPEN_FILE", "Text/Excel..."},
            {"ALL_OPEN_FILE", "All..."}, {"SUB_CLASS_LBL", "Sub Class:"}, {
            "XLS_PROFILE_CHOOSER_TITLE", "Select Xls Profile..."}, {
            "SELECT_XLS_PROFILE", "Select Profile"}, {"WARNING_MESS",
                    "Note: The SimLipid database has been updated. Please relaunch a search to get the latest results."}, {
            "", ""}, {"NEXT", "Next"}, {"SELECT", "Select"}, {
            "CREATING_PROJECT", "Creating Project..."}, {"PREVIOUS",
                    "Previous"}, {"FILE_OPTIONS", "Output Options"}, {
            "PROFILE_NAME", "Profile Name"}, {"LOAD_BTN_LABEL", "Load"}, {
            "APPLY_BTN_LABEL", "Apply"}, {"APPLY_PANEL_BORDER_LBL",
                    "Fill all blank fields"}, {"LOADING_PROFILES_DLG_TITLE",
                    "Loading Profiles"}, {"LOADING_PROFILES_STATUS",
                    "Loading Profiles..."},
            {"CHARGE_ST_FROM_FILE", "<HTML><CENTER>Charge State <BR>(From file)"}, {
            "CHARGE_ST_DEFAULT", "<HTML><CENTER>Charge State <BR>(Default)"}, {
            "LOAD_PROFILES", "Load Profiles"}, {"HTML", "html"}, {"CSV", "csv"}, {
            "LOAD_SCANS_WITH_PRECURSOR_ION", "Load scans with precursor ion m/z > 0"}, {
            "MSDATASEARCH_NODE", "MS and MS/MS Data Analysis"}, {"DATABASESEARCH_NODE",
                    "Database Search"}, {"MS_SRCH_PARAM", "MS Search"}, {
            "POLARITY", "Polarity"}, {"ERROR_TOL_PLUS_MIN",
                    "Error Tolerance (+/-)"}, {"POSITIVE_MODE",
                    "Positive Mode"}, {"NEGATIVE_MODE", "Negative Mode"}, {
            "THRESHOLD_INTENSITY", "Threshold Relative Intensity"}, {
            "PERCENTAGE_SIGN", "%"}, {"OPENING_BRKT", "["}, {"CLOSING_BRKT",
                    "]"}, {"M_BY_Z", "m/z"}, {"INTENSITY", "Intensity"}, {
            "DELTA_MASS", "Delta Mass"}, {"TOTAL_NO_OF_CARBON_ATOMS",
                    "Total Number of Carbons"}, {"TOTAL_NO_OF_DOUBLE_BONDS",
                    "Total Number of Double Bonds"},
            {"NO_CARBON_ATOMS", "Total No of Carbons"}, {"DOUBLE_BOND",
                    "Total No of Double Bonds"}, {"EXPERIMENTAL_MBYZ",
                    "Experimental m/z"}, {"THEORETICAL_MBYZ", "Theoretical m/z"}, {
            "ABBR", "Abbreviation/Common Name"}, {"ION_TYPE", "Ion Type"}, {
            "LIPIDINFO_SYSTEMATIC_NAME", "Systematic Name"}, {"LIPID_CAT",
                    "Category"}, {"LIPIDINFO_MAIN_CLASS", "Main Class"}, {
            "LIPIDINFO_SUB_CLASS", "Sub Class"}, {"COMPOSITION", "Composition"},
            {"MOLECULAR_FORMULA", "Molecular Formula"}, {"OTHER_DB_LINKS",
                    "Other Databases"}, {"VIEW_LIPID_STRUCTURE",
                    "Lipid Structure"}, {"VIEW_LIPID_FRAGMENTS",
                    "Lipid Fragments"}, {"LIPID_INFORMATION",
                    "Lipid Information"}, {"LIPIDMASS", "Mass"}, {
            "FIND_LIPIDS_LBL", "Find Lipids"}, {"SEARCH_BY_TITLE", "Search By"}, {
            "FILTER_BY_TITLE", "Filter"}, {"LIPID_ABBR_LBL",
                    "Lipid Abbreviation/Common Name"}, {"LIPID_COMPOS_LBL",
                    "Lipid Composition"}, {"LIPID_ID_LBL", "Lipid ID"}, {
            "LIPID_MASS_LBL", "Lipid Mass"}, {"PLUS_MIN_SIGN_LBL", "+/-"},
            {"PRODUCT_REGISTRATION_KEY", "productregkey"}, {"PRODUCT_VERSION",
                    "productversion"}, {"EMAIL_ID", "emailid"}, {"MACHINE_ID",
                    "machineid"},
            {"ACT_MODE", "actmode"}, {"RUN_IDE", "runide"}, {
            "ERROR_TOLERANCE_LIPID", "errortol"}, {"M_BY_Z_START", "mzstart"}, {
            "M_BY_Z_END", "mzend"}, {"ADDUCT_LIST_START", "adductstart"}, {
            "ADDUCT_LIST_END", "adductend"}, {"CHARGE_STATE_LBL",
                    "Charge State"}, {"OUTPUT_FOLDER_NAME", "Output"}, {
            "NATIVE_LIB_FOLDER_NAME", "NativeLib"}, {"MBYZ", "m"}, {
            "VALUE_ATTRIBUTE", "v"}, {"LIPID_RANK", "rk"}, {"LIPID_SCORE",
                    "sc"}, {"ADDUCT", "a"}, {"CHARGE_STATE", "c"}, {"LIPID_NUMBER",
                    "lp"}, {"LIPID_NUMBER_INFO", "lpn"}, {"LIPID_MZ", "mz"}, {
            "LIPID_NO", "n"}, {"LIPID_ID", "d"}, {"MASS", "s"}, {"COMMON_NAME",
                    "o"}, {"SYNONYM", "g"}, {"SYSTEMATIC_NAME", "e"}, {
            "CATAGORY", "t"}, {"MAIN_CLASS", "i"}, {"SUB_CLASS", "u"}, {
            "FORMULA", "f"}, {"OXYGEN_NEGATIVE_COUNT", "onc"}, {
            "NITROGEN_POSITIVE_COUNT", "npc"}, {"SULPHUR_POSITIVE_COUNT",
                    "spc"}, {"PUBCHEM_SERIAL_ID", "p"},
            {"INCHI_KEY", "k"}, {"LIPID_BANK_ID", "ld"}, {"KEGG_ID", "kd"}, {
            "HMDB_ID", "hd"}, {"CHEBI_ID", "cd"}, {"LIPIDATE_ID", "ldd"}, {
            "CARBON_COUNT", "r"}, {"DOUBLE_BOND_COUNT", "b"}, {
            "MOLECULE_INFO", "mi"}, {"MOLECULE", "l"}, {"MOLECULE_NUMBER",
                    "no"}, {"X_COORDINATE", "x"}, {"Y_COORDINATE", "y"}, {
            "MOLECULE_ABBREVIATION", "q"}, {"BOND_INFO", "bi"}, {"BOND", "v"},
            {"MOLECULE_1", "w"}, {"MOLECULE_2", "z"}, {"BOND_COUNT", "t"}, {
            "CHARGE_INFO", "cinfo"}, {"CHARGE", "z"}, {"VALUE_NODE", "v"}, {
            "ERROR_MESSAGE", "err_msg"}, {"LIPID_SEARCH_BAR_MSG",
                    "Searching SimLipid database for candidate lipids..."}, {
            "LIPID_PRGBAR_SEARCH_LABEL", "Lipid Search"}, {"SEARCH_LBL",
                    "Search"}, {"ADD_LBL", "Add"}, {"SEARCH_PARAMETER_PARAM",
                    "searchparameter"}, {"DB_SEARCH_TYPE", "searchtype"}, {
            "DB_SEARCH_VALUE", "searchvalue"}, {"DB_SEARCH_MASS_VALUE", "mass"}, {
            "DB_SEARCH_MASSTOL_VALUE", "masstolerance"}, {
            "DB_SEARCH_MASSTYPE_VALUE", "masstype"}, {
            "DB_SEARCH_CARBON_FROM", "carbonfrom"}, {"DB_SEARCH_CARBON_TO",
                    "carbonto"},
            {"DB_SEARCH_DOUBLE_BOND_FROM", "doublebondfrom"}, {
            "DB_SEARCH_DOUBLE_BOND_TO", "doublebondto"}, {
            "EXPORT_ANNOTATION_BTN", "Export Annotation"}, {
            "FETCH_LIPID_INFO", "lipidinfo"}, {"STRUCTURE", "Structure"}, {
            "LIPID", "Lipid"}, {"SIMLIPID_RESULTS", "SimLipid Results"}, {
            "INPUT_FILE_NAME", "Input File Name: "}, {"SCAN_NO", "Scan No: "}, {
            "OXYZEN_MOLECULE_NOTATION", "O"}, {"NITROGEN_MOLECULE_NOTATION",
                    "N"}, {"HYDROGEN_MOLECULE_NOTATION", "H"}, {
            "CARBON_MOLECULE_NOTATION", "C"}, {"NH2_MOLECULE_NOTATION", "NH2"}, {
            "NH_MOLECULE_NOTATION", "NH"}, {"O_H_MOLECULE_NOTATION", "HO"},
            {"NH4_NOTATION", "NH4"}, {"NH4_MOLECULE_NOTATION", "NH4+"}, {
            "PHOSPHORUS_MOLECULE_NOTATION", "P"}, {"LIPID_EXPORT_DLG_BORDER",
                    "Lipid Selection"}, {"EXPORT_DLG_LIPID_BORDER", "Lipid Options"},
            {"EXPORT_RESULTS", "Export Results"}, {"EXPORT_BROWSE_BTN_LABEL",
                    "Browse..."}, {"SINGLE_BOND", "1"}, {"DOT", "."}, {
            "LIPID_TITLE", "<html><h3>Lipid Information</h3>"},
            {"CHART_LBL", "Mass Spectrum: m/z versus Intensity"}, {
            "SHOW_UNMATCHED_PEAKS", "Show Unmatched Peaks"}, {
            "GENERATE_REPORT_DLG_TITLE", "Generate Report"}, {
            "EXPORT_HIGHLIGHTED_RESULTS_DLG_TITLE", "Export Selected Results"},
            {"PROGRESSBAR_VERIFICATION_MSG", "Verifying Connection"}, {
            "PROGRESSBAR_VERIFICATION_LBL", "Verifying Connection..."}, {
            "EQUAL_VALUE", "="}, {"ADD_CAPTION_LBL", "Enter the caption: "}, {
            "ADD_CAPTION_TITLE", "Add Caption"}, {"LIPID_QUANTITATION",
                    "Lipid Quantitation"}, {"PROCESSED_DATA_PROFILE_NODE",
                    "Processed Data Profile"}, {"QUANTITATION_LBL", "Quantitation"},
            {"SELECT_PROFILE", "Select Profile:"}, {
            "SELECT_PROFILE_QUANTITATION", "Select Profiles:"}, {"ADD", ">>"},
            {"SCANS", "Scans: "}, {"FILE", "File: "}, {"REMOVE", "<<"}, {
            "SELECTION_OF_INTENSITY",
            " Multiple peaks with same m/z within roundoff limits:"}, {
            "M/Z_UNION_INTERSECTION_LABEL",
            "Consider m/z peaks observed in all the samples"}, {
            "SELET_MS_PROFILE_LBL", "Select Profiles"}, {
            "M/Z_PRECISION_LABEL", " m/z Precision (decimal points): "}, {"SUM",
                    "Sum"}, {"AVERAGE", "Average"}, {"HIGHEST", "Highest"}, {
            "M/Z_OPTIONS", "m/z Options"}, {"INTENSITY_OPTIONS",
                    "Intensity Options"}, {"MASS_SPECTROMETRIC_TITLE",
                    "Mass Spectrometric Data Profile"}, {
            "DATA_PREPROCESSING_TITLE", "Data Pre-processing Options"}, {
            "SELECT_ANY", "Select Any"}, {"SELECTED_PROFILES",
                    "Selected Profiles"}, {"SELECTED_SCANS", "Selected Scans"}, {
            "CATEGORY_TITLE", "Lipid Category"}, {"CLASS_TITLE", "Lipid Class"}, {
            "CATEGORY_TAG", "CATEGORY"}, {"ATTRIBUTE_VAL", "val"}, {
            "EXPORT_LBL", "Export"}, {"SEARCH_LIPIDS", "Search Lipids"}, {
            "CAL_ISOTOPIC_RATIO_DIST", "Peak Correction"}, {"MSMSSEARCH",
                    "MS/MS Search"}, {"CATEGORY_START", "CategoryStart"}, {
            "CATEGORY_END", "CategoryEnd"}, {"CLASS_START", "ClassStart"}, {
            "CLASS_END", "ClassEnd"}, {"SUB_CLASS_START", "SubClassStart"}, {
            "SUB_CLASS_END", "SubClassEnd"}, {"HTML_START_TAG", "<html>"}, {
            "HTML_END_TAG", "</html>"}, {"MASS_ABBREVIATION", "M"}, {"PPM",
                    "ppm"}, {"RELATIVE", "Relative"}, {"VALUE", "Value"}, {
            "THRESHOLD_INTENSITY_LABEL", "Threshold Intensity"}, {
            "ERROR_TOLERANCE_UNIT", "tolunit"}, {"FORMULA_LABEL", "Formula"}, {
            "MSMS_DATA", "MS/MS Data"}, {"PKLFILE_DESCRIPTION", "MSE (*.txt)"}, {
            "MSEDATAFILE_DESCRIPTION", "MSE Data (*.txt)"}, {
            "CHEMICAL_FORMULA", "Chemical Formula"}, {
            "CORRECTED_INTENSITY", "Corrected Intensity"}, {
            "UNCORRECTED_INTENSITY", "Uncorrected Intensity"}, {
            "PRECURSOR_ION_UNIT", "precursorionerrtolunit"}, {
            "CHARGE_STATE_VALUE", "chargestate"}, {
            "PRECUSORION_MBYZ_VALUE", "precursorionmz"}, {"FRAGMENT_INFO",
            "fi"}, {"FRAGMENT_NAME", "n"}, {"FRAGMENT_MASS", "m"}, {
            "FRAGMENT_MOLECULE_1", "m1"}, {"FRAGMENT_MOLECULE_2", "m2"}, {
            "FRAGMENT_TYPE", "ft"}, {"FRAGMENT_MOLE_LIST", "ml"}, {
            "OXYGEN_INCLUDED_IN_FRAGMENT", "oi"}, {"FRAGMENT_VARIABLES_INFO",
                    "vi"}, {"VARIABLES_LIST", "vlist"}, {"CHEMICAL_COMPOSITION",
                    "Chemical Composition"}, {"FRAGMENTS", "Fragments"}, {
            "PRECURSOR_ION_ERR_TOL_LABEL", "Precursor Ion Error Tolerance (+/-)"}, {
            "MSMS_ERR_TOL_LABEL", "MS/MS Error Tolerance (+/-)"}, {
            "PRECURSOR_ION_ERROR_TOL", "precursorionerrtol"}, {
            "MSMS_ERROR_TOL", "msmserrtol"}, {"MSMS_ERR_TOL_UNIT",
            "msmserrtolunit"}, {"SELECT_ADDUCT", "Select Adduct"}, {
            "ELEMENTS", "Elements"}, {"NO_OF_ATOMS", "No. of Atoms"}, {
            "RANK", "Rank"}, {"SCORE", "Score"}, {"LIPID_SCORE_LABEL",
                    "Lipid Score"}, {"LIPID_RANK_LABEL", "Lipid Rank"}, {
            "FRAGMENT", "Fragment"}, {"PLUS_SIGN", "+"}, {"MINUS_SIGN", "-"},
            {"ADUUCT_M_CHARACTER", "M"}, {
            "PRGBAR_PERFORM_LIPID_QUANTITATION_TITLE", "Lipid Quantitation"}, {
            "PRGBAR_PERFORM_LIPID_QUANTITATION_MSG", "Performing lipid Quantitation..."},
            {"PRGBAR_DATA_PROCESSING_TITLE", "Data Pre-processing"}, {
            "FRAGMENT_TITLE", "<html><h3>Fragment Information</h3>"}, {
            "FRAGMENT_NAME_COLUMN", "Fragments"}, {"FRAGMENT_STRUCTURE",
                    "Fragment Structure"}, {"PKL_FILE_PRECURSORNODE_NAME",
                    "Precursors"}, {"SHOW_ALL_LBL", "Show All"}, {
            "SERVERCONFIG_PROTOCOL", "protocol"}, {
            "SERVERCONFIG_IPADDRESS", "ipaddress"}, {
            "SERVERCONFIG_PORTNO", "portno"}, {"SERVERCONFIG_SERVERNAME",
                    "server_name"}, {
            "PRGBAR_SHOWING_UNIQUE_ALL_RESULTS_TITLE", "Updating Results"}, {
            "PARENT_MOL_FORMULA", "Parent Molecular Formula"}, {
            "NEUTRAL_LOSS_FRAGMENT", "Precursor Ion Scan or Neutral Loss Scan"}, {
            "CALCULATE", "Calculate"}, {"FETCH_LIPIDS_DLG_MSG",
                    "Retrieving lipids from server..."}, {
            "FETCH_FRAGMENTS_DLG_MSG", "Retrieving fragments from server..."}, {
            "JPEG_EXT", ".jpeg"}, {"SPECTRUM_IMAGE_NAME", "Spectrum"}, {
            "PARENT_ION", "Parent Ion (M)"}, {"PRODUCT_ION",
                    "Product Ion (M-NL)"}, {"NEUTRAL_LOSS",

                    "Neutral Loss (NL) : "}, {"SPREADSHEET_PROGRAM",
                    "Spreadsheet Program:"}, {"MICROSOFT_EXCEL",
                    "Microsoft Excel"}, {"CSV_FILE_FORMAT", "CSV"}, {
            "XLS_EXTENSION", ".xls"}, {"XLS_FILE_FORMAT", "xls"}, {
            "TAB_DELIMITED_TEXT_FILES", "Tab Delimited Text Files"}, {
            "SHOW_LIPIDS", "Show Lipid"}, {"CHOOSE_LIPID", "Choose a Lipid: "}, {
            "SHOW_FRAGMENTS", "Show Fragment"}, {"CHOOSE_FRAGMENT",
                    "Choose a Fragment: "}, {"MDA", "mDa"}, {"EXACTLY", "Exactly"},
            {"BY_MBYZ", "By m/z"}, {"BY_INTENSITY", "By Intensity"}, {
            "SHOW_DISTINCT_MBYZ", "Show distinct Experimental m/z"}, {
            "SHOW_DISTINCT_CHEMICAL_FOMULA", "Show distinct Chemical Formula"}, {
            "MSE_FILE_FILTER_NAME", "MSE"}, {"QQQ_FILE_FILTER_NAME", "QqQ"}, {
            "RETENTION_TIME", "Retention Time"}, {"DRIFT_TIME", "Drift Time"}, {
            "MATCH_UPTO_PRECURSOR_ION_MBYZ",
            "Match Fragment Ions upto Precursor Ion m/z only"},
            {"ADD_TEMPLATE_MENU", "Add Template"}, {"REMOVE_EDIT_TEMPLATE_MENU",
                    "Remove/Edit Template"}, {"MS_SRCH_PARAM_TEMPLATE",
                    "Add MS Search Parameter Template"}, {
            "EDIT_MS_SRCH_PARAM_TEMPLATE", "Edit MS Search Parameter Template"}, {
            "MSMS_SRCH_PARAM_TEMPLATE", "Add MS/MS Search Parameter Template"}, {
            "EDIT_MSMS_SRCH_PARAM_TEMPLATE", "Edit MS/MS Search Parameter Template"},
            {"DAT_EXTENTION", ".dat"}, {"TEMPLATE_NAME",
                    "Template Name"}, {"REMOVE_LBL", "Remove"}, {
            "EDIT_TEMPLATE_LBL", "Edit..."}, {"TEMPLATE_NAME_LBL",
                    "Template Names:"}, {
            "TUTORIAL_LINK",
            "http://www.vendor.example/lipid/toursl/toursl.html"}, {
            "NOT_AVAILABLE_LBL", "N/A"}, {"SORT_PEAK_LISTS", "Sort Peaklists"},
            {"REARRANGE_PROFILES", "Rearranging Profiles..."}, {
            "MZDATA_FILE_TYPE", "mzData"}, {"FILE_NAME", "File Name"},
            {"SORT_BY", "Sort By: "}, {"THEN_BY", "Then By: "}, {"SORT",
                    "Sort"}, {"DEFAULT", "Default"}, {"PARENT", "Parent Scan No."},
            {"REARRANGE_PROFILES", "Rearrange Profiles"}, {"ORDER", "Order: "}, {
            "SORT_OPTIONS", "Sort Options"}, {"ASCENDING_LBL", "Ascending"}, {
            "DESCENDING_LBL", "Descending"}, {"NONE_LBL", "None"}, {
            "MZDATA_RETENTION_TIME_TAG", "TimeInMinutes"}, {"UNIT_MINUTES",
                    "mins."}, {"UNIT_SECONDS", "secs."}, {
            "PARENT_ION_INTENSITY", "Precursor Ion Intensity"}, {"MSLEVEL",
                    "MS Level"}, {"NO_OF_HITS", "No. of Hits"}, {
            "TOTAL_NO_OF_HITS", "Total No. of Hits"}, {
            "EXPORT_SELECTED_RESULTS", "Export Selected Results"}, {"TO_LBL",
                    "to"}, {"SELET_MSMS_PROFILE", "Select MS/MS Profile"}, {
            "MS_SEARCH_MENU", "MS Search..."}, {"MSMS_SEARCH_MENU",
                    "MS/MS Search..."}, {"SELET_MS_PROFILE_SUBMENU",
                    "Model Experiment Design..."}, {
            "SEARCH_LIPIDS_SUBMENU", "Search Lipids..."}, {
            "FIND_LIPIDS_MENU", "Find Lipids..."}, {"RENAME_MENU", "Rename..."}, {
            "MZXML_SUBMENU", "mzXML..."}, {"MZDATA_SUBMENU", "mzData..."}, {
            "MSEDATA_SUBMENU", "<HTML>M<u>S</u><sup>E</sup><sub></sub>...</HTML>"},
            {"ABSCIEX_SUBMENU", "SCIEX Data File..."}, {"THERMO_RAW_SUBMENU",
                    "Thermo Scientific Data File..."}, {
            "HIGH_THROUGHPUT_LIPID_SEARCH", "High Throughput Lipid Search"}, {
            "HTML_LABEL", "HTML"}, {"SEARCH_PARAMETERS", "Search Parameters"}, {
            "PROFILES_PER_SCAN_LABEL", "Profiles/Scans Checked"}, {
            "SCAN_NAME", "Scan Name"}, {"MS_LABEL", "MS"}, {"MS/MS_LABEL",
                    "MS/MS"}, {"YES_LABEL", "Yes"}, {"NO_LABEL", "No"}, {
            "PROFILE_NO", "profileno"}, {"MSLEVEL_TAG", "mslevel"}, {
            "TXT_EXTENTION", ".txt"}, {"PRECURSOR_ION_TAG", "Precursor Ion"}, {
            "ANALYZER_TYPE_TAG", "Analyzer Type"}, {"PEAK_INTENSITY_TAG",
                    "Peak Intensity"}, {"UNDERSCORE_LBL", "_"}, {
            "AT_THE_RATE_LBL", "@"}, {"MATCHED_LIPIDS", "matched lipids"}, {
            "PREDICTED_STRUCTURE", "predicted structure"}, {"FILE_TYPE",
                    "File Type"}, {"FETCH_HTP_RESULTS",
                    "Load High Throughput Search Results"}, {
            "LOAD_HTP_REQUEST_LBL", "Load HTP_Request "}, {"RANDOMNO_LBL",
                    "randomno"}, {"PROFILENO_START_LBL", "profilenostart"}, {
            "PROFILENO_END_LBL", "profilenoend"}, {"ZIP_EXTENTION", ".zip"}, {
            "XML_EXTENTION", ".xml"}, {"HTPINPUT_FOLDER_NAME", "HTPInput"}, {
            "HTPOUTPUT_FOLDER_NAME", "HTPOutput"}, {
            "HTP_FETCH_FEEDBACK_PARAMETER", "FeedBack="}, {
            "HTP_FETCH_RANDOMNO_PARAMETER", "&RandomNo="}, {
            "NO_RESULTS_FOUND", "No results found."}, {
            "GENERATING_REPORT", "Generating report for profiles..."}, {
            "HTP_GENERATING_REPORT_FOLDER_NAME", "HTPReport"}, {
            "EXPORT_COMBINED_MSANDMSMS_SEARCH_RESULTS_DLG_TITLE",
            "Compare MS and MS/MS Data Results"}, {
            "EXPORT_COMBINED_MSANDMSMS_RESULTS", "MS and MS/MS Data..."}, {
            "EXPORT_PRECURSOR_MZ_DLG_TITLE", "MS/MS Precursor Ion m/z"}, {
            "LIPID_RANK_UPTO", "Lipid Rank up to"},
            {
            "EXPORT_DISTINCT_COMPOSITION_FOR_SAME_RANK",
            "Export lipids with distinct chemical composition for the same rank"},
            {"MS_DATA", "MS Data"}, {"PROFILE_ONE", "Profile 1"}, {
            "PROFILE_TWO", "Profile 2"}, {
            "EXPORT_COMBINED_MULTIPLE_MSANDMSMS_DATA_SETS_DLG_TITLE",
            "Compare Multiple Data Set Results"}, {
            "EXPORT_COMBINED_MULTIPLE_MSANDMSMS_DATA_SETS",
            "Multiple Data Sets..."}, {
            "EXPORT_COMBINED_MULTIPLE_MSANDMSMS_DLG_TITLED_BORDER",
            "Create Set"}, {"SET_ADDED", "Set: 0 Added"}, {
            "PROFILE_NAME_SCAN_NAME", "Profile Name/ Scan Name"}, {
            "PRECURSORS_MS", "Precursors (MS)"}, {"PRODUCT_IONS_MSMS",
                    "Product Ions (MS/MS)"}, {"POSITIVE_HYDROGEN_ADDUCT", "M+H"}, {
            "POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS", "[M+H]"}, {
            "NEGATIVE_HYDROGEN_ADDUCT", "M-H"}, {
            "NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS", "[M-H]"}, {
            "POSITIVE_AMMONIUM_ADDUCT", "M+NH4"}, {
            "POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS", "[M+NH4]"}, {
            "POSITIVE_PIPERIDINE_ADDUCT", "M+C5H12N"}, {
            "POSITIVE_PIPERIDINE_ADDUCT_WITH_BRACKETS", "[M+C5H12N]"}, {
            "POSITIVE_SODIUM_ADDUCT", "M+Na"}, {
            "POSITIVE_SODIUM_ADDUCT_WITH_BRACKETS", "[M+Na]"}, {
            "NEGATIVE_M_PLUS_HCOO", "M+HCOO"}, {"IDENTIFIED_LIPIDS",
                    "Identified Lipids"}, {"SPECIFY_RANGE", "Specify Range"}, {
            "PAGE_NO", "Page No."}, {"INDEX_PAGE", "Index Page"}, {"INDEX",
                    "Index"}, {"SYSTEMATIC_NAME_ABBR_PHOSPHOCHOLINE",
                    "phosphocholine"}, {"SYSTEMATIC_NAME_ABBR_PHOSPHOSULFOCHOLINE",
                    "phosphosulfocholine"}, {"METHYL_FRAGMENT_NAME", "M-CH3"}, {
            "HTP_FETCH_RESULTS_BAR_MSG",
            "Fetching results from SimLipid server for candidate lipids..."}, {
            "DATA_TYPE_TITLED_BORDER", "Data Type"}, {
            "FILE_OPEN_FROM_BRUKER", "Bruker Daltonics Data File..."},
            {"PROFILE_MODE", "Profile mode: "}, {
            "CENTROID_MODE_WITH_PEAK_WIDTH", "Centroid mode with peak width:"}, {
            "EXTRACT_DATA_IN_LBL", " Extract data in: "}, {"PEAK_TOPS_COMBO_ITEM",
                    "Peak tops"}, {"WHOLE_DATA_COMBO_ITEM", "Whole data"}, {
            "BRUKER_SCAN", "Scan"}, {"PARSE_PEAK_LIST", "Parse Peaklist XML"},
            {
            "COMPASS_XTRACT_REG_ENTRY_OLD_VERSION",
            "reg query \"HKEY_LOCAL_MACHINE\\Software\\Bruker Daltonik\\CompassXtract\""},
            {
            "COMPASS_XTRACT_REG_ENTRY_LATEST_VERSION",
            "reg query \"HKEY_LOCAL_MACHINE\\Software\\Wow6432Node\\Bruker Daltonik\\CompassXtract\""},
            {"COMPASS_XTRACT", "CompassXtract"}, {"BRUKER_FILE_TYPE_BAF",
                    "baf"}, {"BRUKER_FILE_TYPE_YEP", "yep"}, {"BRUKER_FILE_TYPE_FID",
                    "fid"}, {"BRUKER_FILE_TYPE_MGF", "Bruker MGF Files"}, {
            "COMPASS_XTRACT_EXE_NAME", "ParseBrukerDataFiles.exe"}, {
            "COMPASS_XTRACT_EXE_NAME_64BIT",
            "x64//ParseBrukerDataFiles_x64.exe"}, {"THERMO_32BIT_EXE_NAME",
                    "ParseThermoFile.exe"}, {
            "THERMO_64BIT_EXE_NAME",
            new StringBuilder().append("x64").append(
                    System.getProperty("file.separator")).append("Thermo")
                    .append(System.getProperty("file.separator")).append(
                            "ParseThermoFile_x64.exe").toString()}, {
            "PEAK_SHOULDER_INTENSITY_LBL", "Peak Shoulder Intensity"}, {
            "DETECT_PEAK_LBL", "Detect peaks if slope is greater than: "},
            {"MAXIMUM_LBL", "% of maximum"}, {
            "BRUKER_LOADSCAN_DLG_SPECTRUM_NO_LBL", "Spectrum No."}, {
            "BRUKER_LOADSCAN_DLG_RETENTION_TIME_LBL", "Retention Time (mins.)"}, {
            "BRUKER_LOADSCAN_DLG_BOTH_POLARITY_LBL", "Both"}, {
            "BRUKER_LOADSCAN_DLG_UNKNOWN_POLARITY_LBL", "Unknown"}, {
            "BRUKER_EXE_FOLDER_NAME", "CXT"}, {
            "MASS_ABBREVIATION_WITH_WATERLOSS", "M-H2O"}, {
            "MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS", "M-2*H2O"}, {
            "BRUKER_PROFILE_DATA_LBL", "ProfileData"}, {"BRUKER_LINE_DATA_LBL",
            "LineData"}, {"PEAKLIST_XML", "peaklist.xml"}, {"PROFILE_DATA",
            "Profile data"}, {"LINE_DATA", "Line data"}, {
            "PEAKLIST_BY_PEAKPICKER", "Peaklist by SimLipid PeakPicker"}, {
            "IMPORT_PEAK_TOPS", "Import peak tops"}, {"YES_PARAMETER", "y"}, {
            "NO_PARAMETER", "n"}, {"OH_MOLECULE_ABBREVIATION", "O H"}, {
            "ODD_MZ_FOR_SM_EVEN_MZ_FOR_PC", "Odd m/z for SM and even for PC"}, {
            "RETRIEVING_INFORMATION_FROM_FOLDER",
            "Retrieving information from selected folder..."}, {
            "PFILECHOOSER_FID_FOLDER_NAME_LBL", "Folder name:"},
            {"PFILECHOOSER_FID_OPEN_BUTTON_TOOLTIP", "Open selected folder"}, {
            "SAMPLE_NAME", "Sample Name"}, {"AMOUNT", "Amount"}, {
            "INTERNAL_STANDARD", "Internal Standard"}, {
            "PROFILE_PER_SCAN_NAME", "Profile/Scan Name"}, {
            "LOAD_SCAN_SHOW_ALL_SCANS", "Show All Scans"}, {"LOAD_SCAN_SHOW_SEL_MS_LEVEL_ONLY",
                    "Show Scans with MS-Level"}, {"WIFF_SCAN_RETENTION_TIME",
                    "Retention Time (mins.)"}, {"READING_THERMO_FILES",
                    "Reading Thermo File/s"}, {"LOAD_THERMO", "Loading Thermo Files"}, {
            "ISOTOPIC_PEAKLISTS_TAB", "Peaklist"}, {
            "MARK_INTERNAL_STANDARD", "Mark Internal Standard"}, {
            "GENERATE_PEAK_LIST", "Generate Peaklist"}, {
            "ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE", "#Carbon:Double Bond"}, {
            "NAME_LBL", "Name"}, {"ADDUCT_LBL", "Adduct"}, {"TYPE", "Type"}, {
            "ANALYTE", "Analyte"}, {"INTERNAL_STANDARD_NAME_LBL", "IS Name"}, {
            "AMOUNT_OF_IS_LBL", "Amount of IS"}, {
            "NORMALIZED_INTENSITY_LBL", "Normalized Intensity"}, {
            "RELATIVE_QUANTITY_LBL", "Relative Quantity"}, {
            "MATCHED_MZ_INTENSITY_LIST", "mmi"}, {
            "HTP_SEARCH_WATERS_FILES",
            "<HTML>W<u>a</u>ters MS<sup>E</sup><sub></sub> Data...</HTML>"}, {
            "HTP_SEARCH_WATERS_FILES_DISABLED",
            "<HTML><font color= '#A2A2A0'>W<u>a</u>ters MS<sup>E</sup><sub></sub> Data...</font></HTML>"},
            {"HTP_SEARCH_OTHER_FILES", "Other Data..."}, {"MATCHED_IONS",
                    "Matched Ions"}, {"MS_AND_MSMS", "MS & MS/MS"}, {"PRECURSOR",
                    "Precursor"}, {"PRODUCT_IONS", "Product Ions"}, {"ABBREVIATION",
                    "Abbreviation"}, {"ID", "ID"}, {"NUMBER_OF_CARBON", "#Carbon"}, {
            "NUMBER_OF_DOUBLE_BOND", "#Double Bond"}, {"SAMPLE_WISE",
                    "Sample Wise"}, {"COMBINED_SAMPLES", "Combined Samples"}, {
            "SELECTED_PROFILE", "Selected Profile"}, {"SAMPLE_SELECTION_LBL",
                    "Sample Selection"}, {"DELETE_SELECTED_FILE_LBL",
                    "Delete Selected Peaklist file..."}, {"SELECTED_FILE_LBL",
                    "Selected Peaklist file..."}, {"DELETE_MULTIPLE_FILES_LBL",
                    "Delete Multiple Peaklist files..."}, {"MULTIPLE_FILES_LBL",
                    "Multiple Peaklist files..."}, {"DELETE_SRCH_RESULT",
                    "Delete Database Search..."}, {"DELETING_SRCH_RESULT",
                    "Deleting Database Search..."}, {"DELETE_PROCESSED_DATA",
                    "Delete Data..."}, {"ORGANIZE_REPORT",
                    "Organize Report"}, {"DISPLAY_RESULTS",
                    "Display Results:"}, {"EXPORT_DLG_PROFILE_BORDER",
                    "Profile Options"}, {"SELET_MSMS_DATA",
                    "Select MS/MS Data"}, {
            "THERMO_LOAD_PEAK_TOPS_CHECK_BOX_LABEL",
            "Load Peak tops for scans extracted in ITMS, TQMS, SQMS, TOFMS, Sector analyzers (as Label data is unavailable)"}, {
            "LABEL_DATA_COMBO_ITEM", "Label data"}, {"ALL_PEAKS_COMBO_ITEM",
                    "All Peaks"}, {"FTMS", "FTMS"}, {"DO_YOU_WANT_TO_CONTINUE",
                    "Do you want to continue?"}, {
            "LIPID_QUANTITATION_HTP_INPUT_FOLDER_NAME",
            "Lipid_Quantitation_Input"}, {"AVERAGE_PEAK_LISTS",
                    "Average Scans"}, {"SCAN_NO_LBL", "Scan No"}, {
            "AVERAGE_SCANS_LBL", "Average Scans"}, {
            "RETENTION_TIME_OR_PRECURSOR_MZ_NOT_AVAILABLE_CHECK_BOX_LBL",
            "Ignore the row for which Retention Time/Precursor m/z is not available"},
            {"AVERAGE_PEAK_LIST_PROGRESSBAR_MSG", "Averaging scans..."}, {
            "AVERAGE_PROFILE_DETAILS", "Average Profile Details"}, {
            "AVERAGED_MS_PROFILE", "Averaged MS Profile"}, {
            "AVERAGED_MSMS_PROFILE", "Averaged MS/MS Profile"}, {
            "DISTINCT_MZ_LBL", "Distinct m/z"}, {
            "DISTINCT_CHEMICAL_FOMULA_LBL", "Distinct Chemical Formula"}, {
            "DELETE_SET_LBL", "Delete Set"}, {"COMPARE_RESULTS",
                    "Compare Results"}, {"PROFILED_MS_SPECTRA",
                    "Profiled MS Spectra..."}, {
            "EXPORT_PROFILED_MS_SPECTRA_DLG_TITLE",
            "Compare Profiled MS Spectra"}, {"CHECK_PROFILES_LABEL",
                    "Check Profiles"}, {"SET_FOLDER_NAME", "Set"}, {
            "IMAGES_FOLDER_NAME", "Images"}, {"SCAN_TYPE", "Scan Type"}, {
            "PARENT_NODE_NAME_LBL", "Parent Node Name"}, {
            "WATERS_XLS_FUNC1", "Func"}, {"WATERS_XLS_FUNC2", "func"}, {
            "WATERS_XLS_FUNC_PARENTS1", "Parents"}, {"WATERS_XLS_FUNC_PARENTS2",
                    "parents"}, {"WATERS_XLS_FUNC_NEUTRAL_LOSS1",
                    "Neutral Loss"}, {
            "WATERS_XLS_FUNC_NEUTRAL_LOSS2", "neutral loss"}, {
            "PRECURSOR_ION_SCAN", "Precursor Ion Scan"}, {"NEUTRAL_LOSS_SCAN",
                    "Neutral Loss Scan"}, {"DELETE_PEAK_LISTS_TITLE",
                    "Delete Peaklists"}, {"DELETE_PROFILES",
                    "Delete"}, {
            "PROGRESSBAR_LOAD_SEARCH_RESULTS_TITLE", "Load Search Results"}, {
            "PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG", "Loading search results..."}, {
            "PROGRESSBAR_LOAD_PROFILE_RESULTS_TITLE", "Load Profile Data"}, {
            "PROGRESSBAR_LOAD_PROFILE_RESULTS_MSG", "Loading profile data..."}, {
            "ALIGN_RETENTION_TIME", "Align Retention Time"}, {"OK_ACTION",
                    "OK Action"}, {"CHECK_SCANS_LBL", "Check Scans"}, {
            "MATCHED_FRAGMENTS_LBL", "Matched Fragments"}, {"COLON_LBL", ":"}, {
            "LAUNCHING_TITLE", "Launching..."}, {
            "SHOW_DISTINCT_CHEMICAL_COMPOSITION",
            "Show distinct Chemical Composition"}, {"RETENTION_TIME_TOLERANCE",
                    "Retention Time Tolerance"}, {"AGILENT_CEF_MENU",
                    "Agilent CEF Data File..."}, {"AGILENT_CEF_FILE_CHOOSER_TYPE",
                    "Agilent CEF Files"}, {"AGILENT_CEF_FILE_FORMAT", "cef"}, {
            "OPEN_AGILENT_PEAK_LIST_DATA", "Open Agilent Peaklist Data"}, {
            "LOAD_AGILENT_CEF_FILES", "Loading Agilent CEF Files"}, {
            "RETENTION_TIME_START", "<HTML><CENTER>Retention Time <BR>(Start Time)"}, {
            "RETENTION_TIME_END", "<HTML><CENTER>Retention Time <BR>(End Time)"},
            {"AREA", "Area"}, {"ION_MODE", "Ion Mode"}, {"DIFFERENTIAL_LIPIDS",
                    "Differential Lipids"}, {"FILE_TYPE_LABEL", "filetype"}, {
            "SPECIFIED_ION_BASED_SEARCH",
            "Search based on specified ion species by ignoring all the information available in the files"},
            {"NOT_AVAILABLE", "NA"}, {"AGILENT_CEF_IMPORT_UPTO_THREE_FILES",
                    "Import upto 3 files"}, {"AGILENT_CEF_IMPORT_FILES_IN_BATCH_MODE",
                    "Import files in Batch Mode"}, {"SELECT_SCANS_FROM_LBL",
                    "Select Scans From"}, {"ALL_MS_LEVELS_LBL", "All MS Levels"}, {
            "MS_DATA_FILTER_LBL", "MS Data Filter"}, {"MSMS_DATA_FILTER_LBL",
                    "MS/MS Data Filter"}, {
            "RETENTION_TIME_OR_PRECURSOR_MZ_NOT_AVAILABLE_FOR_SCAN_CHECK_BOX_LBL",
            "Ignore the scan for which Retention Time/Precursor m/z is not available"},
            {"CEF_IS_GLOBAL_ADDUCT", "isCEFglobaladduct"}, {
            "LOADING_SCANS_STATUS", "Loading Scans..."}, {
            "LOADING_SCANS_TITLE", "Loading Scans"}, {"NO_OF_SCANS",
                    "No. of Scans"}, {"SELECT_PROFILES_LBL", "Select Profiles"}, {
            "SAMPLE", "Sample"}, {"CYCLE", "Total Cycles"}, {"EXPERIMENT",
                    "Total Experiments"}, {"WIFF_EXE_NAME", "ParseWiffFile.exe"}, {
            "EXPORT_CEF_RESULTS", "Export Results to CEF..."}, {
            "HTP_SEARCH_AGILENT_FILES", "Agilent Data..."}, {
            "COMPOUND_ID_LBL", "Compound ID #"}, {"ABUNDANCE_LBL",
                    "Abundance"}, {"SELECT_COMPOUND_LBL", "Select Compound"}, {
            "LOAD_COMPOUNDS_LBL", "Load Compounds"}, {
            "SELECT_COMPOUNDS_FROM_LBL", "Select Compounds From"}, {
            "CHECK_COMPOUNDS_LBL", "Check Compounds"}, {
            "RETENTION_TIME_OR_PRECURSOR_MZ_NOT_AVAILABLE_FOR_COMPOUND_CHECK_BOX_LBL",
            "Ignore the compound for which Retention Time/Precursor m/z is not available"},
            {"GENERATE_HIGHTHROUGHPUT_REPORT",
                    "Generate High Throughput Report..."}, {
            "GENERATE_HIGHTHROUGHPUT_REPORT_DLG_TITLE",
            "Generate High Throughput Report"}, {"CHECK", "Check"}, {
            "HIGH_THROUGHPUT_SEARCH_STATUS",
            "High Throughput Search Status..."}, {"HTP_REQUEST", "HTP_Request"},
            {"HIGH_THROUGHPUT_SEARCH_STATUS_TITLE",
                    "High Throughput Search Status"}, {"SEARCH_ID_LBL", "Search ID"},
            {"STATUS_LBL", "Status"}, {
            "NO_OF_COMPOUNDS", "No. of Compounds"}, {"COMPOUND_NAME_LBL",
                    "Compound Name"}, {"PROFILE_COMPOUNDS", "Profiles/Compounds"}, {
            "PROFILES_PER_COMPOUNDS_LABEL", "Profiles/Compounds Checked"}, {
            "LOAD_SELECTION_LBL", "Load Selection"}, {"SHOW_ALL_MS_LEVEL_LBL",
                    "Show All MS Level"}, {"SHOW_MS_LEVEL_LBL", "Show MS Level"}, {
            "ION_SPECIES_LBL", "Ion Species"}, {"IMPORT_ION_SPECIES_LBL",
                    "Import Ion Species"}, {"IMPORT_ION_SPECIES_FROM_LBL",
                    "Import Ion Species from"}, {
            "RETENTION_TIME_ERROR_TOLERANCE_LBL", "Retention Time Error Tolerance"}, {
            "PRECURSOR_MBYZ_ERROR_TOLERANCE_LBL",
            "Precursor m/z Error Tolerance"}, {"SELECT_ANY_LBL", "Select any"}, {
            "SPECIFIED_ION_BASED_SEARCH_IGNORE_IMPORTED_IONS",
            "Search based on specified ion species by ignoring imported ion species."},
            {"PC_MAIN_CLASS_LBL", "PC"}, {
            "PROCESSING_RESULTS", "Processing results..."}, {
            "LCMS_DATA_ANALYSIS_NODE", "LC-MS and LC-IMS/SONAR MS Peaklists"}, {
            "LCMS_PEAK_LIST", "LCMS Peaklist"}, {"ALIGNED_LCMS_PEAK_LIST_NODE",
                    "Aligned Peaklist"}, {"PEAK_LIST", "Peaklist"}, {
            "PEAK_LISTS", "Peaklists"}, {
            "SELECT_PEAK_LIST", "Select Peaklists:"}, {
            "MASS_DETECTOR_LOCAL_MAXIMA", "Local maxima"}, {
            "MASS_DETECTOR_EXACT_MASS", "Exact Mass"}, {"PEAKLISTADD",
            "AddPeak"}, {"PEAKLISTREMOVE",
            "RemovePeak"}, {"PEAKLIST_ID", "Peaklist ID"}, {"ISOTOPE_RETENTION_TIME",
            "RT Error Tolerance"}, {
            "MASS_LIST_LABEL",
            "For Continuous (Profile) Data Generate Mass List"}, {"CENTROID",
            "Centroid"}, {"EXACT_MASS", "Exact Mass"}, {"LOCAL_MAXIMA",
            "Local maxima"}, {"MZ_TOLERANCE", "m/z Tolerance"}, {"ABSOLUTE",
            "Absolute"}, {"MIN_TIME_SPAN", "Minimum Time Span (mins.)"}, {
            "SMOOTH_PEAKLIST",
            "Smooth the chromatogram using filter width"}, {"MAX_PEAK_DURATION",
            "Maximum Peak Duration"}, {
            "MAX_RT_DRIFT_RUNS",
            "Maximum Retention Time Drift across the runs"}, {"RT_TOLERANCE_AFTER_CORRECTION",
            "Retention Time Tolerance after correction"}, {"DEISOTOPE_PEAKS",
            "Deisotope Peaks"}, {
            "ALIGNMENT_PEAKLIST_NOTE",
            "Note: At least two peaklists need to be selected."}, {
            "MASS_DETECTION_PARAMETERS", "Mass Detection Parameters"}, {
            "PEAK_DETECTION_PARAMETERS", "Peak Detection Parameters"}, {
            "FEATURE_DETECTION_PARAMETERS", "Feature Detection Parameters"}, {
            "LC_MSANDMSMS_DATA", "LC-MS Data Pre-processing"}, {
            "PEAK_DETECTION_AND_PICKING", "Peak Detection and Picking..."}, {
            "PEAK_ALIGNMENT", "Peak Alignment..."}, {
            "PEAK_DETECTION_AND_PICKING_DLG_TITLE",
            "Peak Detection and Picking"}, {"PEAK_ALIGNMENT_DLG_TITLE",
            "Peak Alignment"}, {"ISOTOPE_LEVEL_LBL", "Isotope Label"}, {
            "LCMS_SPECIFIED_ION_BASED_SEARCH",
            "Search based on specified ion species by ignoring all the information present in the \"Adduct\" column of the peaklist"},
            {"LCMS_CHROMATOGRAM_VIEW_DLG_TITLE", "Chromatogram View"}, {
            "PARENT_PEAKLIST_NAME", "Parent Peaklist Names"}, {
            "PARENT_PROFILE_NAME", "Parent Profile Name"}, {"MAXIMUM_CHARGE",
            "Maximum Charge"}, {"PROFILES", "Profiles"}, {
            "ADD_LCMS_PEAK_DETECTION_PICKING_TEMPLATE_TITLE",
            "Add LC-MS Peak Detection and Picking Parameter Template"}, {
            "ADD_LCMS_PEAK_ALIGNMENT_TEMPLATE_TITLE",
            "Add LC-MS Peak Alignment Parameter Template"}, {
            "EDIT_LCMS_PEAK_DETECTION_PICKING_TEMPLATE_TITLE",
            "Edit LC-MS Peak Detection and Picking Parameter Template"}, {
            "EDIT_LCMS_PEAK_ALIGNMENT_TEMPLATE_TITLE",
            "Edit LC-MS Peak Alignment Parameter Template"}, {
            "SELECT_ADDUCT_BUTTON_LABEL", "Select Adduct..."}, {
            "ADDUCT_IDENTIFCATION",
            "Adduct Identification"}, {"PROBABILITY_SCORE_LBL",
            "Probability Score"}, {"OBSERVED_MZ_LBL", "Observed m/z"}, {
            "PEAKLIST_NAME", "Peaklist Name"}, {
            "HTP_SEARCH_LCMS_FILES", "High Throughput Lipid Search..."}, {
            "SELECT_RAW_FILES_LABEL", "raw files selected"}, {
            "NO_OF_MS_BY_MS_HITS_LABEL", "No. of MS/MS"}, {"FILE_RT", "Retention Time"}, {
            "PEAKLIST_ANNOTATION", "Annotation"}, {"INCHI", "iv"}, {"SMILES",
                    "sv"}, {"MASS_ABBREVIATION_MINUS_44", "M-44"}, {
            "MOLECULE_NO_CLEAVAGE_POS_LIST", "mp"}, {
            "C-C_FRAGMENTS_IN_FATTY_ACIDS_CHAIN",
            "C- C Fragments in the fatty acid chains of Glycerophospholipids and GlyceroLipids"},
            {"IS_C_C_FRAGMENTS", "isccfragments"}, {"EDIT_LOCAL_ADD_BTN",
                    "Edit Server Name/IP Address..."}, {
            "HOST_TITLE", "Edit Server Information"}, {"PROXY_PORT",
                    "Port:"}, {"SERVER_NAME_LBL",
                    "Enter server name/IP address:"}, {"GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME",
                    "Glycerophospholipids [GP]"}, {"GLYCEROLIPIDS_CATEGORY_NAME",
                    "Glycerolipids [GL]"},{"FATTYACIDSLIPIDS_CATEGORY_NAME",
                    "Fatty Acyls [FA]"},
            {"POLYKETIDESLIPIDS_CATEGORY_NAME", "Polyketides [PK]"}, {
            "PRENOLLIPIDS_CATEGORY_NAME", "Prenol Lipids [PR]"}, {"SPHINGOLIPIDS_CATEGORY_NAME",
                    "Sphingolipids [SP]"}, {"STEROLLIPIDS_CATEGORY_NAME",
                    "Sterol Lipids [ST]"}, {"CARNITINE_CATEGORY_NAME",
                    "Carnitine [CR]"}, {"DATABASE_BUTTON",
                    "Select Database..."}, {"DATABASE_NAME", "Database Name"}, {
            "NUMBER_OF_LIPIDS", "No. of Lipids"}, {"DATABASE_SELECT",
                    "Select Database"}, {"DATABASE_LIST", "Database List"}, {
            "DRIFT_TIME_TOLERANCE", "Drift Time Tolerance"},
            {"RETENTION_TIME_VALUE", "rtvalue"}, {"RETENTION_TOLERANCE", "rttol"}, {
            "DRIFT_TIME_VALUE", "dtvalue"}, {"DRIFT_TOLERANCE", "dttol"}, {
            "RT_PARAM_TYPE", "rtparam"}, {"DT_PARAM_TYPE", "dtparam"}, {
            "SLEE_CLIENT", "SLEECLIENT"}, {"DB_SEARCH_DATABASE_NAMES_LIST", "databasenameslist"}, {
            "DATABASE_NAMES_LIST_START", "databasenamesstart"}, {
            "DATABASE_NAMES_LIST_END", "databasenamesend"}, {
            "HTTPS_PROTOCOL", "https://"}, {
            "BRUKER_LOAD_AVAILABLE_DATA",
            "If selected data type is not available for any scan, import available profile/line data"},
            {"PRECURSOR_MZ_FROM_PARENT_MS", "Select precursor m/z from parent MS data"},
            {"MZ_VARIATION", "m/z variation"}, {"DALTON", "Dalton"}, {
            "SELECT_ALL_SCANS_OF_ALL_PROFILES",
            "Select All Scans of All Profiles"}, {"ANALYSIS_BAF_FILE_NAME", "analysis.baf"}, {
            "ANALYSIS_YEP_FILE_NAME", "Analysis.yep"}, {
            "IS_ALIGNED_PEAKLIST_KEY", "isAligned="},
            {"BASE_FILE_NAME_KEY", "BaseFileName="},{"WIFF_CHECKBOX_MSG_FOR_LOG",
            "Don't show this information from next time."},{"WIFF_INFORMATION_MSG",
            "Please register DLLs prior to importing *.wiff files. For information on how to register, please click Help."},{"SAMPLE_POLARITY",
                    "Polarity:"},{"SAMPLE_INSTRUMENT_TYPE",
                    "Instrument Type:"},{"CYCLE_NO_IS","Cycle"},{"EXPERIMENT_NO_IS","Experiment"},{"WIFF_CENTROIDED_DATA","Centroided Data"},{"UNDERSCORE_SAMPLE",
                    "_Sample"}, {
                    "SPECIFY_RANGE_OF_ALL_PROFILES","Specify Range of all Profiles"},{"RETENTION_TIME_IN_MIN","<HTML><CENTER>Retention Time <BR>(mins.)"},
                    {
            "CLEAR_ALL_SCANS_OF_ALL_PROFILES",
            "Clear All Scans of All Profiles"}, {
            "CARBON_DOUBLEBOND_FATTY_ACYLS", "#Carbon:Double Bond in Fatty Acyl Chain"},
            {"TOTAL_DOUBLEBOND_COUNT", "#Double Bonds"}, {
            "TOTAL_TRIPLEBOND_COUNT", "#Triple Bonds"}, {
            "TOTAL_CARBON_DOUBLEBOND_COUNT", "#Carbon-Carbon Double Bonds"}, {
            "KEGGID", "KEGG ID"},{"DOUBLEBOND_COUNT","dc"},{"TRIPLEBOND_COUNT","tc"},{"CC_DOUBLEBOND_COUNT","cc"},{"IN_FATTY_ACYLS",
            " in Fatty Acyls"},{"SERIES_KEY","LINE CHART"},
            {"SETTINGS" , "Settings"},{"TOTAL_ION_CHROMATOGRAM" , "Total Ion Chromatogram"}
            , {"BASE_PEAK_CHROMATOGRAM", "Base Peak Chromatogram"},{"XIC", "XIC"},
            {"SETTING_DIALOG'S_BORDER_TITLE", "Show"},{"TOTAL_ION_INTENSITY", "Total Ion Intensity"},{"RESTORE_BUTTON_LABEL", "Restore"},
            {"FILTER_RESULTS", "Filter Results"},{"INCLUDE_ONLY_TOP_LABEL", "Include only Top"},{"INCLUDE_ALL_TOP_LABEL", "Include all Top"},{
                "RANKED _STRUCTURE_IN_REPORT_LABLE", "ranked structure in report"},{"SCAN_SNO", "Scan #"}, {"RETENTION_TIME_LBL", "RT:"},
                    {"EXTRACTED_ION_CHROMATOGRAM","Extracted Ion Chromatogram"}, {"BAR_CHART_LABEL","Bar"},
                    {"LINE_CHART_LABEL","Line"},{"CHART_TYPE","Chart Type"},{"TOTAL_ABUNDANCE","Total Abundance"},{"OBSERVED_INTENSITY" , "Observed Intensity"},
                    {"LOCAL_MINIMA" , "Local Minima"},{"SAVITZKY_GOLAY" , "Savitzky-Golay"},
                    {"DECONVOLUTE_ISOMERS" , "Deconvolute Co-eluting Isomers:"},{"REMOVE_PEAKS_WITH_LOCAL_MAXIMA","Remove Peaks with # local maxima"},
                    {"REMOVE_PEAKS_WITH_BASELINE","Remove Peaks with Baseline"},{"MAX_PEAK_DURATION","Maximum Peak Duration"}
                    ,{"MIN_PEAK_HEIGHT","Minimum Peak Height"},{"SETTINGS_LABEL","Settings"},{"RANSAC_ALGORITHM","RANSAC Algorithm"},
                    {"GALE-SHAPLEY_ALGORITHM","Gale-Shapely (SMP) Algorithm"},{"OF_PEAKLISTS","Peaklists"}, {"ALL_UNALIGNED_PEAKS","All unaligned peaks"},
                    {"ALL_HIGHER_ISOTOPES","All higher isotopes"},{"ALL_ADDUCT","All adducts other than M+H or M-H"},
                    {"OBSERVED_IN","Observed in <"},{"PEAKS_OBSERVED_IN_BLANK","Peaks Observed in Blank"},{"PEAKS_NOT_OVSERVED_IN","Peaks not observed in < "},
                    {"QC_SAMPLE","QC samples"},{ "FILL_MISSING_PEAKS","Fill missing peak values from Raw Data"},
                    {"RETENTION_ALIGNMENT_TECHNIQUE","Retention Time Alignment Technique"},
                    {"SPECIFY_PARAMETERS","Specify Parameters"},
                    {"DATA_FILTERS","Data Filters"},{"ALIGN_BY_RETAINING_COMPOUNDS","Align by M+H/M-H retaining compounds"},{
                        "ALIGN_BY_XIC_WITH_MAX_INTENSITY","Align compounds using only the XIC with max. intensity"},{
                            "VIEW_CHROMATOGRAM","View XIC (RT)"},
                            {"EXPORT_PEAKLIST" , "Export"},
                            {"FILTER_PEAKLIST","Create Peaklist..."},
                            {"FILTER_PEAKLIST_DLG_TITLE","Create Peaklist"},
                            {"DATA_FILTERS","Data Filters"},
                            {"ALL_UNALIGNED_PEAKS","All unaligned peaks"},
                            {"CALCULATE_P_VALUE_LABEL","Calculate p-value"},
                            {"INCLUDED_PEAK","Include Selected Peaks"},{"EXCLUDED_PEAK","Exclude Selected Peaks"},
                            {"SELECT_HIGHLIGHETD_REGOIN_BUTTON","Select Highlighted Region"},{"VIEW_TIC","View TIC"},
                            {"ALL_HIGHER_ISOTOPES","All higher isotopes"},{"ALL_ADDUCT","All adducts other than M+H or M-H"},
                            {"OBSERVED_IN","Observed in <"},{"P_VALUE_RANGE_LABEL","p-Value Range"},
                            {"REMOVE_ROWS_WITH_MZ_AND_RT","Remove rows with same m/z & Retention Time (within Tolerances)"},
                            {"LCMS_CHILDRENNODE_NAME_INITIALS","P"},
                            {"ALIGNED_PEAK_LIST_NODE","Aligned Peaklist"},{"CHROMATOGRAM_X_AXIS_TITLE","Retention Time (mins.)"},{"CHROMATOGRAM_Y_AXIS_TITLE","Intensity"},
                            {"UPDATE_PEAKLIST_TITLE","Updating Peaklist..."},{"SCROLL_SEARCHRESULTS","Scroll search result table from TIC"},
                            {"PARENT_ALIGNED_PEAKLIST_NAME","Aligned Peaklist Name"},{"AMOUNT_OF_SAMPLE_LBL","Amount of Sample"},{"MOL", "(\u03bcg/mol)"},
                            {"LOCK_TABLE_LBL","Lock Parameters"},{"LOCK_TBL_ACTION_CMD","LOCK_TBL_ACT_CMD"},
                            {"EDIT_SAMPLE_INFORMATION_LBL","Edit Sample Information"},{ "EDIT_SMPNAME_ACTION_CMD","EDIT_SMP_DESC"},{"SAMPLE_TYPE" , "Sample Type"},
                            {"COLOR_CHOOSER_BUTTON","Edit Color..."},
                            {"DESCRIPTION_LBL","Description"},{"COLORCODE_COLUMN_LBL_PEAKLIST_TLB","Color Code"},
                            {"SHAPE_LBL","Shape"},{"EDIT_SMP_BTN_CMD","Edit_Sample"},{"EDIT_DESC_BTN_CMD","Edit_Desc"},
                            {"NORMALIZATION_ALGORITHM_DLG_TITLE","Data Normalization, Centering, Scaling & Transformation"},{"NORMALIZATION_USING_RATIO_RESPONSE_OPTION","Normalization Using Ratio Response"},
                            {"NORMALIZATION_USING_INTERNAL_STANDARDS_OPTION","Normalization Using Internal Standards"},{"NORMALIZATION_USING_TOTAL_AREA_RESPONSE_OPTION","Normalization Using Total Response Sum"},
                            {"NORMALIZATION_USING_MEDIAN_PEAK_OPTION","Normalization Using Median Peak"},
                            {"NORMALIZATION_USING_MANUAL_SCALE_FACTOR_OPTION","Normalization Using Manual Factors"},
                            {"NO_NORMALIZATION","No Normalization"},
                            {"EDIT_NORMALIZATION_FACTOR","Edit Normalization Factor"},{"SELECT_REFERENCE_SAMPLE","Select Reference Sample"},
                            {"AREA_RBUTTON_LBL","Area"},{"INTENSITY_RBUTTON_LBL","Intensity"},{"DATA_NORMALIZATION_TECHNIQUE","Select a Data Normalization Technique"},
                            {"DATA_NORAMLIZATION_MEAN_CENTRING","Mean Centering"},
                            {"DATA_NORAMLIZATION_AUTO_SCALING","Auto Scaling (mean-centered and divided  by the standard deviation of each variable)"},
                            {"DATA_NORAMLIZATION_PARETO_SCALING","Pareto Scaling (mean-centered and divided by the square root of standard deviation of each variable)"},
                            {"DATA_NORAMLIZATION_RANGE_SCALING","Range Scaling (mean-centered and divided by the range of each variable)"},
                            {"DATA_NORAMLIZATION_VAST_SCALING","VAST Scaling (Variable Stability: Autoscaling multiplied by inverse of coefficient of variation)"},
                            {"DATA_NORAMLIZATION_LEVEL_SCALING","Level Scaling (mean-centered and divided by means of each variable)"},
                            {"DATA_NORMALIZATION_LOG_TRANSFORMATION", "Log Transformation"},
                            {"DATA_NORMALIZATION_POWER_TRANSFORMATION", "Power Transformation"},
                            {"DATA_CENTERING_OR_SCALING","Data centering/Scaling"},{"DATA_TRANSFORMATION","Data Transformation"},
                            {"NORMALIZATION_TITLE","Normalization"},{"PROCESSING_LBL","Processing..."},{"SELECT_NORMALIZATION_TECHNIQUE"," Select Technique"},
                            {"RESPONSE_LBL","Response"},{"NORMALIZATION_ALGORITHM","Normalization Algorithm..."},{"DESCRIPTION_NAME_COLUMN","Description Name"},
                            {"NORMALIZATION_FACTOR_COLUMN","Normalization Factor"},{"NORMALIZATION_MANUAL_FACTOR_CLICK_HINT_LBL","Hint : Please click on Normalization Factor column to change its value."},
                            {"VIEW_OVERLAY","View Overlay (RT)"}, {"SELECT_RESULT","Select"},
                            {"LCMS_OVERLAY_VIEW_DLG_TITLE","Overlay View"},{"CID_LBL","CID"},{"UPDATING_CHROMATOGRAM","Updating Chromatogram..."},
                            {"ADD_SELECTED_RESULT_TO_PEAKLIST","Add Selected Result To Peaklist"},{"START","Start"},{"END","End"},{"DATA","Data"},{"M/Z_RANGE_TIC","m/z Range"},
                            {"RETENTION_TIME_RANGE_IN_MINUTES","Retention Time Range (mins.)"},
                            {"VIEW_TIC_CLICK_HINT_LBL","Hint : Please click on M/z range column and Retention Time range column to change its value."},
                            {"SHOW","Show"},
                            {"ALL_MS_LEVELS" , "All MS Levels"},{"COPY", "Copy Lipid Info"}, {"VIEW_LCMS_LIPID_FRAGMENTS", "Fragments"},
                            {"GENERATE_LCMS_REPORT",
                                        "Report..."},{"ADDING_SELECTED_RESULTS_TITLE","Adding Selected Results"},
                                 {"CORRECTED_RETENTION_TIME_LBL","Retention Time (corrected)"},
                                 {"FILE_ALREADY_EXIST_MSG", " already exists.\nDo you want to replace it?"},
                                 {"TEMPLATE_LBL","Template"},{"SAVE_TEMPLATE","Save Template"},
                                 {"CORRECTED_RT_LBL","Corrected RT"},{"AVERAGE_M_BY_Z_LBL" , "m/z"} ,
                                 {"OBSERVED_RT_LBL","Observed RT"},{"COMPOUND_ID_LABLE","Compound ID"},
                                 {"GENERATE_REPORT_DLG_PEAKLIST_OPTIONS","Peaklist Options"},{"SORT_RESULTS_LBL","Sort Results"},
                                 {"INCLUDE_LIPID_PRESENT_LBL","Include lipid present in"},
                                 {"REPORT_IF_NOT_AVAILABLE_IN_OTHER_PEAKLIST_LBL","Report only if not available in other peaklists"},
                                 {"TOTAL_REPORTED_LIPIDS_GENERATE_REPORT_LABEL","Total Reported Lipids: "},{"LIPID_SUBCLASS","Lipid SubClass" },
                                 {"EXPORT_DLG_TEMPLATE_BORDER","Template Options"},{"MS_BY_MS_SCAN_NO_LABEL","MS/MS Scan No."},
                                 {"PEAKLIST_ALIGNEMNT","Alignment"},{"INPUT_ALIGNEMNT_FOLDER","Input"},
                                 {"OUTPUT_ALIGNEMNT_FOLDER","Output"},{"SIMA_ALIGN_PEAKLIST","SimLipidAligner.exe"},{
                               "REMOVE_PEAKLIST_WITH_NO_PEAK","Remove Peaklist with no Peaks"},{
                               "PARAMETER_LABEL","Parameter"},{"SHOW_OBSERVED_RT_RADIO_BUTTON","Show Observed Retention Time on Chromatogram"},
                               {"SHOW_CORRECTED_RT_RADIO_BUTTON","Show Corrected Retention Time on Chromatogram"},{"CHROMATOGRAM_TOTAL","Total"},
                               {"CHROMATOGRAM_AVG","Average"},{"SMOOTH_CHROMATOGRAM","Smooth Chromatogram"},{"SMOOTHED","Smoothed"},
                               {"SMOOTHING_CHROMATOGRAM","Smoothing Chromatogram..."},
                               {"FILL_PEAK_ALIGNMENT","Fill missing Peak Values from Raw Data..."},{"FILL_GAP","Gap Filling"},{"GAP_FILLING_PARAMTER_TITLE","Parameter"},
                                {"P_VALUE","p value"},{"SELECTED_PEAK_LISTS","Selected Peaklists"},
                                {"ANNOTATED_SPECTRUM_TAB","Annotated Spectrum"},{"DELETING_PEAKLIST","Deleting Peaklist..."},
                                {"NORMALIZED_RESPONE","Normalized Response"},{"NEW_PEAKLIST","New Peaklist"},{"DELETE_LOGS","Delete Logs..."},
                                {"DELTA_MASS_HTML","&#916 Mass"},{"BASE_PEAK_XIC","% with respect to base peak of the XIC"},
                                {"MAX_FOLD_DIFF", "Maximum fold difference between highest and lowest peaks"},
                                {"MULTIPANE_ABBR","Abbrev/Comm. Name"},
                        {"MULTIPANE_CARBON_DOUBLEBOND_FATTY_ACYLS","#C:DB in Fatty Acyl"},
                        {"MULTIPANE_TOTAL_DOUBLEBOND_COUNT","#DB"},{"MULTIPANE_TOTAL_TRIPLEBOND_COUNT","#TP"},
                        {"MULTIPANE_TOTAL_CARBON_DOUBLEBOND_COUNT","#DB in C-C"},{"MULTIPANE_LIPIDINFO_SYSTEMATIC_NAME","Sys Name"},
                        {"MULTIPANE_MOLECULAR_FORMULA","Formula"},
                        {"MULTIPANE_OTHER_DB_LINKS","Other DB"} ,{"SCANS_WITH_TIC" , "Scans with TIC >=:"},{"SCANS_WITH_BPI" , "Scans with BPI >=:"}, {"MS_ERROR_TOLERANCE", "m/z Error Tolerance (+/-):"},
                        {"AVERAGE_SCAN" , "AvgdScan"},{"MS_LEVEL" , "MS"},{"MS1_SCANS","MS1 Scans"},{"MS2_AND_HIGHER_SCANS" , "MS2 and Higher Levels"},
                        {"IMPORT_PEAK_TOPS_MZXML" , "Import Peak Tops"},{"PROPERTIES" , "Properties"},{"SCAN_NOS" , "Scan Nos."},
                        {"TARGET_MASS" , "Target Mass"},
                        {"FULL_SCAN", "Full Scan"},{"PIS_NLS" , "PIS/NLS"},
                        {"EXPERIMENT_NAME" , "Experiment Name:"},{"CLASS" , "Class"},{"TARGET_FRAGMENT" , "Target Fragments"},
                        {"REPLICATE_NO" , "Replicate #"},
                        {"PRECUSROR_MZ_OF_MSMS_AS_TARGET_MASS" , "Precursor m/z as Target Mass"},
                        {"MATCHING_DATA" , "Matching Data..."},
                        {"FA" , "FA"}, {"SPECIFY_AVERAGING_LIMIT" , "Specify Averaging Limit"},
                        {"SPECIFY"  , "Specify"},{"SPECIFY_AVERAGE_SCANS_LIMIT_MENU",
                        "Specify Average Scans Limit..."},{"DETAILED_INFO",
                        "Detailed Info"},{"OTHERS","Others"},{"HG","HG"},{"TARGET_MASS_SEARCH","Target Mass Search"},
                        {"OBSERVED_MAP_TARGET_MASS_VS_DATABASE_TARGET_MASS","Map Observed Target Masses VS Database Target Masses"},{"POS","Pos"},{"NEG","Neg"},{"THEORETICAL_MASS","Theo. Mass"}
                        ,{"FRAGMENT_NAME_LBL", "Fragment Name"},{"DETAILED_INFORMATION","Detailed Information"},
                        {"MAP_TARGET_MASS_BTN","Map Target Mass Database"},{"FRAGMENT_DETAILED_INFORMATION","Fragments Detailed Information"},
                        {"ALL","All"},{"ONE_CHARGE_STATE","1"},{"TWO_CHARGE_STATE","2"},{"THREE_CHARGE_STATE","3"},
                        {"SEARCH_TYPE","searchtype"},{"FULL_SCAN_OR_PIS_NLS_NOT_FOUND","FullScanOrPISNLSNotFound"},
                        {"PIS_NLS_FOUND","PISNLSFound"},{"FRAGMENT_INFO_START","fragmentinfostart"},
                        {"FRAGMENT_INFO_END","fragmentinfoend"},{"CHARGE_STATE_START","chargestatestart"},
                        {"CHARGE_STATE_END","chargestateend"},{"PRECURSOR_MBYZ_RANGE","Precursor m/z Range"},
                        {"PEAK_CORRECTION_TECHNIQUE", "Peak Correction Technique"},{"SHORT_NAME","sn"},{"NAME_WITHOUT_DB","nd"},
                        { "LIPID_QUANTITATION_HTPOUTPUT_FOLDER_NAME","LipidQuantitationHTPOutput"},
                        {"SHORT_NAME_LBL" , "Short Name"},{"CARBON_RATIO_DOUBLEBOND_TITLE","#C:#DB"},
                        {"OBS_MBYZ" , "Obs. m/z"},{"THEO_MBYZ" , "Theo. m/z"},{"OBS_INTENSITY" , "Obs. Intensity"}, {"CORR_INTENSITY" , "Corr. Intensity"},
                        {"QUANTITATION_TAB_RELATIVE_INTENSITY" , "Relative Intensity"},{"RELATIVE_TOTAL_ABUNDANCE" , "Relative Total Abundance"},
                        { "LIPID_QUANTITATION_SAMPLE_ALIGNMENT" , "Align Samples..."},{ "LIPID_QUANTITATION_SCAN_ALIGNMENT" , "Align Scans in Samples..."},
                        { "LIPID_QUANTITATION_SAMPLE_ALIGNMENT_DLG_TITLE" , "Align Samples"},
                        { "LIPID_QUANTITATION_SCAN_ALIGNMENT_DLG_TITLE" , "Align Scans"},{"ALIGN_BY_COMMON_NAME" , "Align by Common Name"},
                        {"ALIGN_BY_SHORT_NAME" , "Align by Short Name"},{"ALIGN_BY_SIMILAR_FA" , "Align by Similar Fatty Acyls"},
                        {"ALIGNMENT_OPTIONS" , "Alignment Options"},{"SELECT_EXPERIMENT" , "Select Experiment:"},
                        {"SELECT_SCANS_LBL" , "Select Scans"},{"SELECT_SAMPLES_LBL" , "Select Samples"},
                        {"AVERAGE_UNCORRECTED_INTENSITY_LBL" , "Avg. Uncorrected Intensity"}, {"AVERAGE_CORRECTED_INTENSITY_LBL" , "Avg. Corrected Intensity"},
                        {"AVERAGE_TOTAL_ABUNDANCE_LBL" , "Avg. Total Abundance"}, {"AVERAGE_NORMALIZED_INTENSITY_LBL" , "Avg. Normalized Intensity"},
                        {"AVERAGE_RELATIVE_INTENSITY_LBL" , "Avg. Relative Intensity"}, {"AVERAGE_RELATIVE_QUANTITY_LBL" , "Avg. Relative Quantity"},
                        {"AVERAGE_RELATIVE_TOTAL_ABUNDANCE_LBL" , "Avg. Relative Total Abundance"},{"SAMPLE_WISE_OPTIONS" , "Sample Wise Options"},
                        {"SAMPLE_WISE_PANEL_SELECT_ALL_BTN_ACTION" , "Sample Wise select all action"},{ "SAMPLE_WISE_PANEL_CLEAR_ALL_BTN_ACTION" , "Sample Wise clear all action"},
                        {"SHOW_SELECTED_LBL" , "Show Selected"},
                        {"COLUMN_NAME_LBL" , "Column Name"},{"GROUP_NO" , "gn"},
                        {"LAUNCH_SEARCH_DIALOG" , "Launch Search Parameters dialog"},
                        {"UPDATE_SELECTION_BTN" , "Update Selection"},
                        {"SHOW_ALIGNED_LBL" , "Show Aligned"},
                        {"SHIMADZU_SUBMENU", "Shimadzu Data File..."},{"SHIMADZU_QQQ_SUBMENU","QqQ (.lcd)..."},
                        {"SHIMADZU_QTOF_SUBMENU","QTOF (.lcd)..."},{"UNDERSCORE_SEG","_Seg"},
                        {"UNDERSCORE_EVT","_Evt"},{"UNDERSCORE_SEGMENT","_Segment"},
                        {"LIPID_QUANTITATION_MODEL_EXPERIMENT_DESIGN_LBL","Model Experiment Design"},{"UNDERSCORE_EVENT","_Event"},
                        {"LCD_EXE_NAME",
                    new StringBuilder().append("x64").append(
                            System.getProperty("file.separator")).append("Shimadzu")
                            .append(System.getProperty("file.separator")).append(
                                    "ParseShimadzuFile.exe").toString()},
                                    {"SHIMADZU_LCD__FILE_CHOOSER_TYPE",
                                "Shimadzu LCD Files"},{"SHIMADZU_LCD_FILE_FORMAT","lcd"},
                                {"LOAD_LABEL","Load:"},{"CENTROID_LABEL","CENTROID"},{"SEGMENT_NO_IS","Segment"},
                                {"EVENT_NO_IS" , "Event"},{"LCD_CENTROIDED_DATA","Centroided Data"},{"SCAN_TYPE_IS","Scan Type:"},
                                {"PRODUC_ION_MZ_LOSSES_OF_IS","Product ion m/z/Losses of :"},{ "SCAN_NAMES" , "Scan Names"},
                                { "SAMPLE_NAMES" , "Sample Names"},
                                {"USE_DETAILED_INFO_MOLECULAR_FORMULA" , "Specify Formula Manually"},
                                {"USE_PARENT_MINUS_TARGET_MASS_FORMULA" , "Use Parent Minus Target Mass Formula"},
                                {"ALL_PROFILE_TYPES" , "All Profile Types"},{"ONLY_AVERAGE_PROFILE" , "Only Average Profiles"},
                                { "SELECT_PROFILE_TYPE" , "Select Profile Type"},
                                {"PROFILE_TYPE" , "Profile Type"},
                                {"Q3_SCAN" , "Q3 scan"},{"PRECURSOR_SCAN" , "Precursor scan"},{"F_INFO" , "f_info"}, {"FRAGMENT_NAME_QUANTITATION" ,"fn"},{"FRAGMENT_TYPE_QUANTITATION" ,"ft"},{
                                "SPECIFY_LIPID_QUANTITATION_SEARCH_PARAMETERS_MENU", "Specify Lipid Quantitation Search Parameters..."},{"POSITIVE_ION_MODE","Positive Ion Mode"},{"NEGATIVE_ION_MODE","Negative Ion Mode"},
                                {"COMP_X_CONC_REPORT_LBL","Comp. X Conc. Report"},{ "GENERATE_CONC_X_COMPOSITION_MATRIX_REPORT","Generate Conc. X Composition Matrix Report"},
                                {"CXC_MATRIX_REPORT","CXC Matrix Report"},{"USE_FRAGMENT_TYPE_LBL","Fragment Type:"},{"LIPID_ABUNDANCE_LBL","Lipid Abundance:"},
                                {"FRAGMENT_TYPE_LABEL","Fragment Type"},{"CONCENTRATION","Concentration"},{"GENERATING_MATRIX_REPORT","Generating Matrix Report..."},
                                {"SPECIFY_SEARCH_PARAMETERS","Specify Search Parameters"},{"AVERAGE_SCANS_MENU","Average Scans..."}, {"BRUKER_FILE_TYPE_YEP_MENU","yep..."},
                                {"BRUKER_FILE_TYPE_FID_MENU","fid..."},{"EVENTS_FUNCTIONS","Events/Functions Name"},{"SELECTED_PROFILES_LBL","Selected Profiles"},
                                {"WATERS_MENU_ITEM" , "Waters Data File"},{ "QQQ_SUB_MENU" ,  "QqQ (.raw)"},
                                { "MSE_SUB_MENU_ITEM" , "<HTML>M<u>S</u><sup>E</sup> (.txt)</HTML>"},
                                { "SELECT_SCANS_QUANTITATION" , "Select Scans:"},{"MILLI_GRAM_PER_MOL_UNIT","mg/ml"},{"MARK","Mark"},{"UNMARK","Unmark"},{"UNMARK_EDIT_INTERNAL_STANDARD","Unmark/Edit Internal Standard"},
                                {"MARK_UNMARK_EDIT_INTERNAL_STANDARD","Mark/Unmark/Edit Internal Standard"},{"RESPONSE_ACROSS_MULTIPLE_SCANS_LBL","Response across multiple scans:"},
                                {"CHOOSE_RESPONSE_TYPE_FOR_CALCULATING_RELATIVE_QUANTITY_LBL","Choose response type for calculating Relative Quantity:"},
                                {"REL_QUANT_LBL","Rel. Quant."},{"OBS_INT_LBL","Obs. Int."},{"CORR_INT_LBL","Corr. Int."},
                                { "HTP_WATERS_MENU_ITEM", "Waters Data..."},{"LOAD_QQQ","Loading Waters QqQ(.raw) File"},
                                { "FUNCTION", "Function"},{"UNDERSCORE_FUNCTION", "_Function"},{"OTHER_SUB_MENU_ITEM","Other (.raw)"},
                                {"OTHERS_IMPORT_FILES_IN_LIMITED_MODE","Import upto 3 files"},{"OTHERS_IMPORT_FILES_IN_BATCH_MODE","Import files in Batch Mode"},
                                {"OTHER_FILE_FILTER_NAME","Other"},{"OPEN_WATERS_MULTIPLE_OTHER_PROFILE","Open Water Peaklist Data"},
                                {"WATERS_RAW_FILE","Raw files"},{ "HTP_SEARCH_WATERS_OTHER_RAW_FILES", "Other Data..."},{"FUNCTION_TYPE_IS","Function Type:"},
                                {"FUNCTION_NO_IS", "Function"},{"WATERS_OTHER_FILES","Waters Other Files"},{"WATERS_OTHER","Waters Other"},{"PIS","PIS"},{"NLS","NLS"},
                                { "WATERS_32BIT_EXE_FILE_NAME", "ParseWatersRawFile_32.exe"},
                                { "WATERS_64BIT_EXE_FILE_NAME", "x64//ParseWatersRawFile_x64.exe"},
                                { "WATERS_32BIT_DLL_FILE_NAME", "MassLynxRaw.dll"},
                                { "WATERS_64BIT_DLL_FILE_NAME", "x64//MassLynxRaw.dll"},
                                {"LOAD_OTHER", "Loading Waters Other(.raw) File"},
                                {"LOAD_SCAN_PRECURSOR_MZ_HEADER", "Precursor m/z"},{"LOAD_SCAN_CHARGE_STATE_HEADER", "Charge State"},
                                {"SYNCHRONIZE_FATTY_ACYL_TARGET_MASS_DATABASE",
                                "Synchronize Fatty Acyl Target Mass Database"},
                                {"FETCH_SAVE_FA_MASSES_INFO_FILE", "Fetch and Save FA Masses Info"},{"FETCHING_SAVING_FA_MASSES_INFO_FILE", "Fetching and Saving FA Masses Info file..."},
                                {"FATTYACYL_CATEGORY", "c"}, {"FATTYACYL_NAME", "n"}, {"MODIFICATION", "m"},
                                {"FA_MASS_POSITIVE", "pos"},{"FA_MASS_MINUS_H2O", "mh20"},{"FA_MASS_MINUS_H", "mh"},
                                {"FA_MASS_PLUS_H", "ph"},{"FA_MASS_MINUS_H2O_PLUS_H", "mph"},{"FA_MASS_MINUS_NH3", "mnh3"},{"FA_MASS_MINUS_NH", "mnh"},
                                {"FA_MASS_MINUS_H2O_PLUS_C2H4O", "mc2h4o"},
                                {"FA_MASS_PLUS_HYDROGEN_ADDUCT_MINUS_H", "phmh"},{"FA_MASS_PLUS_AMMONIUM_ADDUCT_MINUS_H", "pnh3mh"},{"FA_MASS_PLUS_SODIUM_ADDUCT_MINUS_H", "pnamh"},
                                {"FA_MASS_PLUS_PIPERIDINE_ADDUCT_MINUS_H", "pc5h12nmh"},{"FA_MASS_PLUS_LITHIUM_ADDUCT_MINUS_H", "plimh"},{"FA_MASS_PLUS_POTTASIUM_ADDUCT_MINUS_H", "pkmh"},
                                {"FA_MASS_NEGATIVE", "neg"},
                                {"FA_MASS_PLUS_CH3_PLUS_CL", "pch3pcl"},{"FA_MASS_PLUS_CH3_PLUS_CL_MINUS_H2O", "pch3mh20"},
                                {"X_VALUE", "x"},{"FA_MAIN_CLASS", "mc"},
                                {"S_NO", "sno"},{"FA_SUB_CLASS", "sc"},{"FA_MASS_MINUS_H2O_PLUS_AMMONIUM_ADDUCT_MINUS_H", "mh20pnh3"},
                                {"FA_MASS_MINUS_H2O_PLUS_SODIUM_ADDUCT_MINUS_H", "mh20pna"},{"FA_MASS_MINUS_H2O_PLUS_PIPERIDINE_ADDUCT_MINUS_H", "mh20pc5h12n"},
                                {"FA_MASS_MINUS_H2O_PLUS_LITHIUM_ADDUCT_MINUS_H", "mh20pli"},{"FA_MASS_MINUS_H2O_PLUS_POTTASIUM_ADDUCT_MINUS_H", "mh20pk"},
                                {"MAX_FATTY_ACYLS_SERIAL_NO_KEY", "MAX_FATTY_ACYLS_SERIAL_NO"},{"FATTY_ACYLS_ADD_VERSION_KEY", "FATTY_ACYLS_ADD_VERSION"},
                                {"FATTY_ACYLS_REMOVE_VERSION_KEY", "FATTY_ACYLS_REMOVE_VERSION"},{"MAX_HEAD_GROUP_SERIAL_NO_KEY", "MAX_HEAD_GROUP_SERIAL_NO"},{"HEAD_GROUP_ADD_VERSION_KEY", "HEAD_GROUP_ADD_VERSION"},
                                {"HEAD_GROUP_REMOVE_VERSION_KEY", "HEAD_GROUP_REMOVE_VERSION"},{"HG_INFO","hg_info"},{"DATABASE_NAME_TAG","dbn"},
                                {"SYNCHRONIZE_HEADGROUP_TARGET_MASS_DATABASE", "Synchronize Headgroup Target Mass Database"},
                                {"FETCH_SAVE_HG_INFO_FILE", "Fetch and Save HG Info"},{"FETCHING_SAVING_HG_INFO_FILE", "Fetching and Saving HG Info file..."},
                                {"FETCH_FA_ADD_VERSION", "AddVersion"},{"FETCH_FA_REMOVE_VERSION", "RemoveVersion"},{"FETCH_MAX_SNO", "MaxSNo"},{"PC_SUBCLASS_1-(1Z-ALKENYL),2-ACYLGLYCEROPHOSPHOCHOLINES","1-(1Z-alkenyl),2-acylglycerophosphocholines"},
                                {"PC_SUBCLASS_1-ACYLAND2-(1Z-ALKENYL)-GLYCEROPHOSPHOCHOLINES","1-acyl,2-(1Z-alkenyl)-glycerophosphocholines"},{"PC_FRAGMENT_NAME","P-"},{"COO","COO-"},{"1ZALKENYLGLYCEROPHOSPHOCHOLINES","1Z-alkenylglycerophosphocholines"},{"PC_FRAGMENT_NAME_O","O-"},
                                {"CHECK_UPDATES_FOR_FATTY_ACYL_AND_HEADGROUP_TARGET_MASSES","Check Updates for Fatty Acyl and Headgroup Target Masses..."},{"SPHINGOLIPID_U_FRAGMENT_NAME","U"},{"SPHINGOLIPID_V_FRAGMENT_NAME","V"},
                                {"SPHINGOLIPID_P_FRAGMENT_NAME","P"},{"SPHINGOLIPID_S_FRAGMENT_NAME","S"},{"SPHINGOLIPID_T_FRAGMENT_NAME","T"},
                                {"CERAMIDES_MAIN_CLASS_LBL", "Ceramides"},{"PHOSPHOCHOLINE","Phosphocholine"}, {"H2O" , "-H2O"},{"SM_MAIN_CLASS","Phosphosphingolipids"},
                                {"SM_SUB_CLASS","Ceramide phosphocholines (sphingomyelins)"},{"TYPE_OF_DATA" , "Select Data Type"},
                                {"LIPID_FILTER_LBL" , "Filter Lipids..."},{"FILTER_LIPIDS_TITLE","Filter Lipids"},
                                {"ONTOLOGY_FILTER_LBL","Ontology Filter"},
                                {"LIPIDS_WITH_ALL_EVEN_CARBON" , "Lipids with only even #C in fatty acyls"},
                                {"LIPIDS_WITH_ALL_ODD_CARBON" , "Lipids with only odd #C in fatty acyls"},
                                {"LIPIDS_WITH_ATLEAST_ONE_EVEN_CARBON" , "Lipids with even #C in at least one fatty acyl chain"},
                                {"LIPIDS_WITH_ATLEAST_ONE_ODD_CARBON" , "Lipids with odd #C in at least one fatty acyl chain"},
                                {"MSMS_SCORE_FILTER_LBL" , "MS/MS Score Filter"},
                                {"ATLEAST_ONE_NON_M_AND_M_MINUS_N_H20_PRODUCT_ION_MATCHED" , "Only if at least one non M and M-nH2O product ion is matched"},
                                {"ONLY_THE_TOP_LABEL" , "Only the top"},{"LIPID_WITH_MAX_SUM_RI_OF_MATCHED_IONS_LABEL" , "lipids with max. sum RI of matched ions"},
                                {"PERCENTAGE_RI_LABEL" , "% RI"},{"PEAKS ARE MATCHED_LABEL","top peaks are matched"},{"ONLY_IF_ATLEAST_LABEL" , "Only if at least"}
                                ,{"OF_THE_LABEL" , "of the "},{"ONLY_IF_MOST_INTENSE_MATCHED_ION_HAS_LABEL" , "Only if most intense matched ion has >="},
                                {"ONOTLOGY_FILTER_START" , "ontologyFilterStart="},{"ONOTLOGY_FILTER_END" , "ontologyFilterEnd="},
                                {"MSMS_SCORE_FILTER_START" , "msmsScoreFilterStart="},{"MSMS_SCORE_FILTER_END" , "msmsScoreFilterEnd="},
                                {"ALL_EVEN" , "allEven="},{"ALL_ODD" , "allOdd="},{"ATLEAST_ONE_EVEN" , "atleastOneEven="},{"ATLEAST_ONE_ODD" , "atleastOneOdd="},{"MAX_SUM_RI" , "maxSumRi="},
                                {"NUMBER_OF_LIPIDS_TAG" , "noOfLipids="},{"MINIMUM_PEAKS_MATCHED" , "minPeaksMatched="},
                                {"NUMBER_OF_MINIMUM_PEAKS_MATCHED" , "noOfMinPeaksMatched="}, {"NUMBE_OF_TOP_PEAKS" , "noOfTopPeaks="},
                                {"MOST_INTENSE_MATCHED_IONS" , "mostIntenseMatchedIon="},{ "RI_TAG" , "ri="},{"ATLEAST_ONE_NON_M_AND_M_MINUS_N_H2O","atleastOneNonMAndM-nH2O="},
                                {"SHOW_UNIQUE_TARGET_MASSES_RBTN_LBL","Show Unique Target Masses within tolerance of (+/-):"},
                                { "SHOW_UNIQUE_TARGET_MASSES_ACTION_COMMAND","Show unique target masses"},
                                {"APPLY_SELECTION_TO_ALL_SAMPLES_LBL","Apply selection for this target mass to all the samples"},
                                { "MSMS_SCANS_WITH_NO_ID_LBL", "MS/MS Scans with no ID"},
                                {"SUM_OF_RI_TAG","sumri"},{ "MOST_INTENSE_MATCHED_ION_RI", "ri"},{"MATCHED_PEAKS","matchedpeaks"},
                                {"SUM_OF_RI","Sum of Relative Intensity"},{ "NUMBER_OF_TOP_PEAKS_MATCHED","Number of top peaks matched"},
                                {"RI_OF_THE_MOST_INTENSE_MATCHED_ION","Relative Intensity of the most intense matched ion"}, {"NON_M_AND_M_MINUS_N_H2O_ION_MATCHED","Non M and M-nH2O ion matched"},
                                {"MSMS_SCORE_FILTER_INFORMATION","MS/MS Score Filter Information"}
                                ,{ "FATTY_ESTERS_CLASS", "Fatty esters"},{"WAX_MONOESTERS_SUB_CLASS", "Wax monoesters"},
                                {"PERCENT_COMPOSITION", "% Composition"},{"HEAT_MAP","Heat Map"},
                                {"NUMBER_OF_PARTITION", "No. of Partitions:"},{"RANGE", "Range:"},{"XLSX_EXTENSION", ".xlsx"}, {"MATRIX_REPORT", "Matrix Report"},
                                {"HEAT_MAP_CSV_FILE_NAME", "_HeatMap.csv"},{"ADDUCT_NAME_TAG", "an"},{"MATCHED_RI","Matched RI"},
                                {"SONAR_RAW_FILES_SUB_MENU", "SONAR (.raw)"},{ "SONAR_AND_HDMSE_DATA_FILE_FILTER_NAME", "HDMSE"},{ "SONAR_DATA_FILE_FILTER_NAME", "SONAR"},
                                {"OPEN_SONAR_MULTIPLE_PROFILE" , "Open Water Peaklist Data"},{"WATERS_SONAR_FILES" , "Waters Sonar Files"},
                                {"WATERS_HDMSE_DRIFT_TIME" , "Drift Time (ms)"},{"WATERS_SONAR_RELATIVE_INTENSITY_LABEL" , "Rel Intensity"},
                                {"IGNORE_DRIFT_TIME" , "Ignore Drift Time"},
                                {"LOAD_SONAR_FILES" , "Loading Waters Sonar(.raw) File"},
                                {"LOAD_HDMSE_FILES" , "Loading Waters HDMSE(.raw) File"},
                                {"ENABLE_LOCK_MASS" , "Enable Lock Mass"},{"LOCK_MASS_FOR_POSITIVE_DATA","Lock Mass For Positive Data"},{"LOCK_MASS_FOR_NEGATIVE_DATA" , "Lock Mass For Negative Data"},{
                                "LOCK_MASS_TOLERANCE" , "Lock Mass Tolerance"},{"AMU", "amu"},
                                 { "MASS_RANGE_MANUAL" , "Manual"},{"MASS_RANGE_AUTO" , "Auto"},{"TEMPLATE_PANEL_BORDER" ,"LC-IMS/SONAR-MS Peak Detection Parameters" },
                                 {"MASS_RANGE_LABEL" ,"Mass Range:" },{"DRIFT_TIME_PEAK_WIDTH_LABEL" , "Drift Time Peak Width(FWHM) :"},{"DRIFT_TIME_TOLERANCE_LABEL" , "Drift Time Tolerance:"},
                                 {"MILLISECONDS_UNIT_LABEL" , "ms"},{"MAXIMUM_ISOTOPIC_PEAK_LABEL" , "Maximum Isotopic Peak: "},{"ISOTOPIC_PEAK_SUGAR_LABEL" , "% of the [M+j]; j>i isotopic peaks(e.g.,sugar)"},
                                 {"PEAK_GREATER_EQUAL_TO_LABEL" ,"[M+i] peak >=: "},{"RT_PLUS_DT_MENU" , "RT + DT"},{"DIA_PEAK_DETECTION_MENU" , "DIA Peak Detection"},
                                 {"DT_ONLY_MENU" , "DT Only"},{"MSMS_ALL_MENU", "MS/MS All"},{"TEMPLATE_PANEL_BORDER_RT_ONLY" , "LC-MS Peak Detection Parameters"},{"RT_PEAKS_TAB" , "RT Peaks"},{"AVERAGE_RADIO_BUTTON_LABEL","Average"},
                                 {"SCANS_PRECEDING_SUCCEDING_LABEL" ,"scans preceding/succeeding the RT of the XIC(LC-Peak)"},{"AT_THE_SINGLE_TIME_POINT_LABEL" , "At the single time point: RT at the peak appex of the XIC(LC-Peak)"},
                                    {"AVERAGED_SCANS_WITH_TIME_POINTS_LABEL" , "Averaged scans with time points at FWHM/"},{"PERCENT_OF_THE_XIC_LABEL" , "% of the XIC(LC-Peak)"},
                                    {"SMOOTH_CHROMATOGRAM_LABEL_FOR_DT_SONAR_PEAKS_TAB" , "Smooth the chromatogram (Moving Average: Points)"},{"REMOVE_COMPOUNDS_WITHOUT_LABEL" , "Remove compounds without"},
                                    {"ISOTOPOLOGUES_LABEL" , "isotopologues i.e.,upto M+2 peak"},{"MINIMUM_SIMILARITY_SCORE_LABEL" , "Minimum similarity score"},
                                    {"PERCENT_BETWEEN_ION_SPECIES_LABEL" , " % between ion species"},
                                    {"MULTIPLE_MZ_POINTS_WITHIN_LABEL" , "Multiple m/z points within roundoff limits:"},{"DT_SONAR_PEAKS_TAB_BORDER" , "Chromatogram(Drift Time/SONAR Bins)"},
                                    {"DT_SONAR_PRODUCT_IONS_TAB_BORDER" , "Product ions data from scan"},{"AT_THE_SINGLE_TIME_POINT_LABEL_FOR_PRODUCT_IONS_TAB" , "At the single time point: RT at the peak Appex of the XIC(LC-Peak)"},
                                    {"AVERAGE_RADIO_BUTTON__LABEL_FOR_PRODUCT_IONS_TAB" ,"Average" },
                                    {"SMOOTH_CHROMATOGRAM_LABEL_FOR_PRODUCT_IONS_TAB" , "Smooth the chromatogram (moving average: points)"},{"MINIMUM_SIMILARITY_SCORE_LABEL_FOR_PRODUCT_IONS_TAB" , "Minimum similarity score"},
                                        {"BETWEN_PRECURSOR_LABEL_FOR_PRODUCT_IONS_TAB" ,"% between precursor and product ions"},
                                        {"REMOVE_COMPOUNDS_WITHOUT_PRODUCT_IONS_LABEL" , "Remove compounds without product ions"},{"THRESHOLD_INTENSITY_LABEL_FOR_PRODUCT_IONS_TAB" ,"Threshold Intensity:"},
                                        {"DECONVOLUTE_ISOMERS_DT_SONAR_PEAKS_TAB" ,"Deconvolute co-eluting Isomers:"},
                                            {"CHROMATOGRAM_X_AXIS_TITLE_IF_DRIFT_TIME_AVAILABLE","Drift Time (ms)"},
                                    {
                                    "ADD_DIA_RT_DT_LCMS_PEAK_DETECTION_PICKING_TEMPLATE_TITLE",
                                        "Add DIA(RT+DT) Peak Detection and Picking Parameter Template"},{
                                    "EDIT_DIA_RT_DT_LCMS_PEAK_DETECTION_PICKING_TEMPLATE_TITLE",
                                        "Edit DIA(RT+DT) Peak Detection and Picking Parameter Template"},{"LCMS_RT","RT"},
                                        {"PEAK_DETECTION_AND_PICKING_METHOD_RT_PLUS_DT","RT+DT"},{"VIEW_XIC_DT","View XIC (DT)"},{"VIEW_OVERLAY_DT","View Overlay (DT)"},{"PRODUCT","Product"},
                                        {"DRIFT_TIME_ST","Start"},{"DRIFT_TIME_ET" , "End"},{"SIMILARITY_SCORE","Similarity Score"},
                                        {"DRIFT_TIME_CHROMATOGRAM_VIEW","Chromatogram View (Drift Time)"},{"DRIFT_TIME_VIEW_OVERLAY","View Overlay (DT)"},
                                        {"PRECURSOR_PRODUCT_IONS_VIEW_OVERLAY","View Overlay (Precursor - Product Ions)"},{"WATERS_DATA_INDEPENDENT_ACQUISITIONS_MENU_ITEM","Waters data independent acquisitions (DIA)"},{"MASS_DA_COLUMN_HEADER_NAME","Mass (Da)"},
                                        {"LC_IMS_SONAR_MS_MENU","RT + Quad m/z"},{ "HDMSE_RAW_FILES_SUB_MENU" , "HDMSE (.raw)"} ,{ "WATERS_HDMSE_FILES" , "Waters Hdmse Files"},
                                        {
                                            "WATERS_SONAR_QUADRUPOLE_POSITION_BIN" , "Quadrupole Position (bin)"},{ "WATERS_SONAR_LC_IMS_SONAR_MS","RT + Quad m/z"},{
                                            "WATERS_SONAR_QUADRUPOLE_MZ_WINDOW" ,"Quadrupole m/z Window"},{
                                            "WATERS_SONAR_QUADRUPOLE_MZ_TOLERANCE",
                                            "Quadrupole m/z Tolerance (+/-)"},
                                        {"WATERS_SONAR_BINS" ,"bins"},
                                        {
                                                "ADD_LC_IMS_SONAR_MS_LCMS_PEAK_DETECTION_PICKING_TEMPLATE_TITLE",
                                                "Add RT + Quad m/z Peak Detection and Picking Parameter Template"},{
                                                "EDIT_LC_IMS_SONAR_MS_LCMS_PEAK_DETECTION_PICKING_TEMPLATE_TITLE",
                                                "Edit RT + Quad m/z Peak Detection and Picking Parameter Template"},{
                                                "QUADRUPOLE_POSITION_CHROMATOGRAM_VIEW","Chromatogram View XIC (Quadrupole Position (bin))"},{"QUADRUPOLE_POSITION_VIEW_OVERLAY","View Overlay (Quadrupole Position (bin))"},
                                            {"PRECURSOR_PRODUCT_IONS_VIEW_OVERLAY","View Overlay (Precursor and Product Ions)"},{"QUADRUPOLE_POSITION_VIEW_XIC_VIEW","View XIC (Quadrupole Position (bin))"},
                                            {"SONAR_PRECURSOR_IONS_TAB","Precursor Ions"},
                                            {"WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME" , "Quadrupole Position (bin) / Drift Time"},{"RT_TAG" , "rt="},{"INTENSITY_TAG" , "y="},
                                            {"INTERNAL_STANDARDS_LBL" , "Internal Standards"},{"NORMALIZE_INTENSITY_WITH_LBL" , "Normalize Intensity With"},
                                            {"NORMALIZED_DATA_REPORT" , "Normalized Data Report"},{"INTERNAL_STANDARD_CONCENTRATION","IS Concentration"},{
                                                "INTERNAL_STANDARD_INTENSITY","IS Intensity"},
                                            {"DOT_CEF" , ".cef"},{"IS_RETENTION_TIME" , "IS Retention Time"},{"MATCHED_ION_INTENSITY_SUM" , "Matched Ion Intensity (Sum)"},
                                            {"BRUKER_FILE_TYPE_TIMS_TOF_MENU" , "GNPS"},{"BRUKER_FILE_TYPE_MGF_MENU","mgf (MetaboScape)..."},
                                            { "BRUKER_FILE_HTP_MENU_ITEM" , "Bruker mgf (MetaboScape)..."},{"BRUKER_MGF_FILE_FILTER_NAME" , "mgf"},
                                            {"SELECT_IS_INTENSITY_OPTION" , "Select IS Intensity options if IS is identified  in multiple CIDs/Scans"},{"MSG_DLG" , "MessageDialog"},
                                            {"JOPTION_PANE" , "JoptionPane"},{ "SIMLIPID_NAME_WITH_REGISTRATION_SYMBOL" ,"SimLipid\u00ae"},
                                            {"RANDOM_NO_STRING",
                                                "RandomNo"}, {
                                            "REPORT_LAYOUT_LBL", "Report Layout (MS/MS)"}, {
                                            "ALL_IDED_LIPIDS_OF_EACH_MSMS_LBL",
                                                "All IDed lipids of each MS/MS scan in a single row"}, {
                                            "EACH_IDED_LIPID_IN_INDIVIDUAL_ROW_LBL",
                                                "Each IDed lipid in individual row"}, {
                                            "DETAILED_REPORT_LBL", "Detailed Report"}, {
                                            "ONLY_LIPID_IDS_LBL", "Only Lipid IDs"},{"MZ_THEORITICAL_LBL","m/z (Theoretical)"},{"LAUNCH_PROPERTIES_DIALOG","Launch Properties Dialog"},{"LAUNCHING_PROPERTIES_DIALOG","Launching Properties Dialog..."},
                                            {"FUNCTION_TYPE" , "Function Type"},{"INSTRUMENT_TYPE" , "Instrument Type"}, {"SYNCHRONIZE_CUSTOM_DATABASE" , "Synchronize Custom Database(s)"},
                                            {"SYNCHRONIZING_CUSTOM_DATABASES" , "Synchronizing Custom Database(s)..."},
                                            {"PRECURSOR_MZ_TOLERANCE_LABLE" , "Precursor m/z tolerance"},{"PRECURSOR_MZ_CORRECTION_SETTING_TITLE" , "Precursor m/z correction settings"},
                                            {"M_PLUS_I_PEAK_LABEL" ,"[M+i] peak >="},
                                            { "MZ_CORRECTION_MAXIMUM_ISOTOPIC_PEAK_LABEL" ,"Maximum #Isotopic Peaks: [M+"},
                                            { "M_PLUS_I_PEAK_EXTENTION_LABEL1",
                                                "% of the [M+j]; j>i isotopic peaks (peak intensity of"}, {
                                            "M_PLUS_I_PEAK_EXTENTION_LABEL2",
                                                "[M+0]<=[M+1] peak of macromolecules e.g.,sugar)"},{"M_PLUS_TITLE","M+"},{"CORRECTED_PRECURSOR_ION_MBYZ_IS","Corrected Precursor Ion m/z"},
                                            {"VIEW_ISOTOPES_LABLE","View Isotopes"},{"ISOTOPE_LEVEL_LABLE","Isotope level"},
                                            {"INCLUDE_TOTAL_INTENSITY_OF_ISOTOPIC_CLUSTER_TILL_M_PLUS" , "Include total intensity till : [M+"},
                                            {"INCLUDE_TOTAL_INTENSITY_OF_ISOTOPIC_CLUSTER_TILL_M_PLUS_PEAK" , "] peak"},
                                            {"READ_CHARGE_STATE_FROM_THE_RAW_DATA_LABLE", "Read precursor ion charge state from raw data"},
                                            {"COLLATE_DATA_FROM_LABLE" , "Collate data from"},
                                            {"READ_CHARGE_STATE_FROM_THE_RAW_DATA_FOR_PRODUCT_ION_LABEL", "Read product ion charge state from raw data"},
                                            {"SINGLE_SPACE", " "},
                                            {"PARAMETERS" , "Parameters"},{"SAVE_STUCTURE_BTN", "Save..."},
                                            {"EDITORDLG_INTENSITY","Intensity"},{"SAVE_SEARCH_PARAMATERS","Save Search Parameters"},
                                            {"CENTROID_MODE","Centroid mode"},{"M_PLUS_TITLE", "M+"},
                                            {"SAVE_BTN_LBL","Save..."},{"SAVE_ISOTOPES_INFO","Save Isotopes information"},
                                            {"STEROLS_CLASS","Sterols"},{ "STERYL_ESTERS_SUB_CLASS","Steryl esters"},
                                            { "CHOLESTEROL_AND_DERIVATIVES_SUB_CLASS","Cholesterol and derivatives"},
                                            {"MAX_INTENSITY" , "maxIntensity="},{"P_VALUE_LBL" , "P-Value"},
                                            {"FOLD_CHANGE_LBL", "Fold Change"},{"TOTAL_NO_OF_MS_MS_LBL","Total No. of MS/MS"},
                                            {"TOTAL_NO_OF_MSMS_HEADER_LBL","Total # of MS/MS"},{"METABOANALYST_COMPATIBLE_LBL","MetaboAnalyst Compatible"},
                                            {"LOAD_SHIMADZU_QQQ_FILES","Loading Shimadzu QqQ(.lcd) File"},{"LOAD_SHIMADZU_QTOF_FILES","Loading Shimadzu QTOF(.lcd) File"},
                                            {"READING_SHIMADZU_FILES","Reading Shimadzu Files"},{"STOPPED_SHIMADZU_BY_USER","Stopped by user - While Converting Shimadzu(.lcd) File to Txt file..."},
                                            { "STOPPED_BY_USER","Stopped by user - While Parsing MZ/Intensity values..."},{"READING_WIFF_FILES" , "Reading SCIEX Files"},
                                            {"STOPPED_WIFF_BY_USER" ,"Stopped by user - While Converting SCIEX(.wiff) File to Txt file..."},
                                            {"LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE" , "LCMS DIA RT + Quad m/z Peaklist"},{"LCMS_DIA_RT_PLUS_DT_TYPE" , "LCMS DIA RT + DT Peaklist"},
                                            {"AVERAGE_SONAR_RAW_FILE" , "Average Sonar Raw Files"},{"AVERAGE_HDMSE_RAW_FILE" , "Average Hdmse Raw Files"},
                                            {"WATERS_MSE_FILES", "Waters MSe Files"},
                                            {"MS_SEARCH_TYPE", "MS Search"},
                                            {"MSMS_SEARCH_TYPE", "MS/MS Search"},
                                            {"CHARTS_AND_FREQ_TABLE_TITLE", "Charts and Frequency Table"},
                                            {"CHARTS_TITLE", "Charts"},
                                            {"DISPLAY_CRITERIA", "Display Criteria:"}, {"DISPLAY_CRITERIA_ON_Y_AXIS", "Display Criteria on Y-Axis:"},
                                            {"GROUPS", "Groups:"}, {"GROUPS_ON_X_AXIS", "Groups on X-Axis:"}, {"GROUPING_PARAMETER", "Grouping Parameter"},
                                            {"CHART_CATEGORY_TITLE", "Category"}, {"CHART_CLASS_TITLE", "Class"}, {"CHART_SUBCLASS_TITLE", "Sub Class"},
                                            {"ALIGN_GROUPS_ACROSS_FILES/SAMPLES", "Align Groups across Files/Samples"}, {"CREATE_INDIVIDUAL_CHART", "Create Individual Chart for each File"},
                                            {"PIE_CHART", "Pie Chart"},
                                            {"BAR_CHART", "Bar Chart"},
                                            {"TABLE", "Table"},
                                            {"PERCENTAGE", "Percentage"},
                                            {"ABSOLUTE_NUMBER", "Absolute Number"},
                                            {"RELATIVE_FREQUENCY", "Relative Frequency"},
                                            {"FREQUENCY", "Frequency"},
                                            {"CATEGORY_PIE_PLOT_TITLE", "Lipid Categories"},
                                            {"CLASS_PIE_PLOT_TITLE", "Lipid Classes"},
                                            {"SUBCALSS_PIE_PLOT_TITLE", "Lipid Subclasses"},
                                            {"CATEGORY_BAR_PLOT_TITLE", "Lipid Categories"},
                                            {"CLASS_BAR_PLOT_TITLE", "Lipid Classes"},
                                            {"SUBCALSS_BAR_PLOT_TITLE", "Lipid Subclasses"},
                                            {"CATEGORY_TABLE_TITLE", "Lipid Category Frequency"},
                                            {"CLASS_TABLE_TITLE", "Lipid Class Frequency"},
                                            {"SUBCALSS_TABLE_TITLE", "Lipid Subclass Frequency"},
                                            {"LEGEND_COLOR", "Color"},
                                            {"LEGEND_CATEGORY_TYPE", "Category"},
                                            {"LEGEND_CLASS_TYPE", "Class"},
                                            {"LEGEND_SUBCLASS_TYPE", "Subclass"},
                                            {"LEGEND_ABSOLUTE_VALUE", "Absolute Value"},
                                            {"LEGEND_PERCENTAGE_VALUE", "Percentage Value"},
                                            {"RAW_FILES", "Raw Files"},
                                            {"ALIGNED_LCMS_PEAK_LISTS_NODE", "Aligned LC-MS Peaklists"},
                                            {"QUANTITATION_EXPERIMENTS", "Quantitation Experiments"},
                                            {"QUANTITATION_SAMPLES", "Quantitation Samples"},
                                            {"SELECTED_PEAKLISTS", "Selected Peaklists"},
                                            {"SELECTED_FILES_LBL", "Selected Files"},
                                            {"SELECTED_EXPERIMENT_LBL", "Selected Experiments"},
                                            {"SELECTED_SAMPLES_LBL", "Selected Samples"},
                                            {"EXPERIMENT_NAME_LBL", "Experiment Name"},
                                            {"GROUP_LIPIDS_ON_THE_BASIS_OF_LBL", "Group lipids on the basis of"},
                                            {"INCLUDE_MS_DATA_RESULTS_BORDER_TITLE", "Include MS data results"},
                                            {"INCLUDE_MS_MS_DATA_RESULTS_BORDER_TITLE", "Include MS/MS data results"},
                                            {"INCLUDE_RESULTS_LBL", "Include results"},
                                            {"RAW_DATA_FILTERS_TITLE", "Raw Data Filters"},
                                            {"PEAKLIST_AND_ALIGNED_PEAKLIST_FILTERS_TITLE", "Peaklist and Aligned Peaklist Filters"},
                                            {"LIPIDS_FROM_TOP_PEAK_LBL", "Lipids from top peaks"},
                                            {"PEAKS_FROM_EACH_SPECTRUM_LBL", "peaks from each spectrum"},
                                            {"SAME_LIPID_ID_AT_DIFFERENT_RT_VALUES", "Same lipid ID at different RT values"},
                                            {"RETAIN_WITH_HIGHEST", "retain the one with the highest score"},
                                            {"MS_ONE_DATA_ACCURACY_LBL", "MS1 data accuracy"},
                                            {"PERFORM_STORED_MZ_SEARCH_LBL", "Perform stored m/z search"},
                                            {"STORE_MZ_VALUES_OF_DIFF_ION_SPECIES", "Store m/z values of different ion species"},
                                            {"RESPONSE_ACROSS_MULTIPLE_SCANS", "Response across multiple scans"},
                                            {"UNIQUE_LIPID_IDS_LBL", "unique lipid IDs"},
                                            {"XLSX_EXTENSION_WITHOUT_DOT", "xlsx"}
    };
}
