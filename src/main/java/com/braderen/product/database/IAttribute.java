/*
 * String constants, each written as a name between '#' characters, shared as named keys. Code that
 * implements this interface can use them without qualification. Because they are static final
 * String literals, Java copies their values into the classes that use them, so changing a value
 * needs those classes recompiled. Some constant names differ from their values, and a few values
 * are repeated, so text matching must go by the value, not the name.
 */
package com.braderen.product.database;

/**
 * An interface with only constants and no methods, so implementing it adds no behaviour.
 */
public interface IAttribute {

    /**
     * SEARCHPARAMTYPE below holds the same value, so a key built from either cannot be told apart
     * from the other.
     */
    public static final String PARAMTYPE = "#PARAMTYPE#";

    public static final String APPKEY = "#APPKEY#";

    /**
     * The value has no underscore, unlike the constant name, so only the value should be used when
     * matching text.
     */
    public static final String FRAGMENT_NO = "#FRAGMENTNO#";

    public static final String SELECTEDROW = "#SELECTEDROW#";

    public static final String PROFILENO = "#PROFILENO#";
    /**
     * PARENTPROFILE_NO below holds the same "#PARENTPROFILENO#" value.
     */
    public static final String PARENTPROFILENO = "#PARENTPROFILENO#";
    public static final String PROFILENAME = "#PROFILENAME#";
    public static final String PROFILENAME_LIKE = "#PROFILENAME_LIKE#";

    public static final String SEARCHPARAMTYPE = "#PARAMTYPE#";

    public static final String PROFILE_TYPE = "#PROFILETYPE#";
    public static final String PARENTPROFILE_NO = "#PARENTPROFILENO#";
    public static final String FILE_NO = "#FILENO#";

    public static final String PARENT_NAME = "#PARENT_NAME#";

    public static final String SHEET_SCAN = "#SHEET_SCAN#";

    public static final String SEARCHPARAM = "#SEARCHPARAM#";
    public static final String ROOT_PROFILE_NO = "#ROOT_PROFILE_NO#";
    public static final String LIPIDNO = "#LIPIDNO#";
    public static final String MBYZ = "#MBYZ#";
    public static final String LIPIDSELECTION = "#LIPIDSELECTION#";
    public static final String SNO = "#SNO#";
    public static final String FILETYPE = "#FILETYPE#";
    public static final String XLS_FILETYPE = "#XLS_FILETYPE#";
    public static final String TXTXLS_FILETYPE = "#TXTXLS_FILETYPE#";
    public static final String PROCESSNO = "#PROCESSNO#";

    /**
     * These sort keys have values distinct from FILE_NO, PROFILENO and PARENT_NAME, so a sort key
     * never matches the plain key.
     */
    public static final String SORT_FILE_NO = "#SORT_FILE_NO#";
    public static final String SORT_PROFILENO = "#SORT_PROFILENO#";
    public static final String SORT_PARENT_NAME = "#SORT_PARENT_NAME#";

    public static final String PROCESSID = "#PROCESSID#";
    public static final String HTP_PROCESSID = "#HTP_PROCESSID#";
    /**
     * MSLEVEL further down holds "#MSLEVEL#", a different value, so the two keys are separate and
     * do not match each other.
     */
    public static final String MS_LEVEL = "#MS_LEVEL#";
    /**
     * The value drops the underscore in the name: "#COLUMNNAMES#".
     */
    public static final String COLUMN_NAMES = "#COLUMNNAMES#";
    /**
     * The value shortens the name to "#HEAD_GROUP_NO#".
     */
    public static final String HEAD_GROUP_NUMBER = "#HEAD_GROUP_NO#";
    
    public static final String PROCESSED_DATA_PROFILE="#PROCESSED_DATA_PROFILE#";
    public static final String ISSELECTION = "#ISSELECTION#";
    public static final String MAIN_CLASS = "#MAIN_CLASS#";
    public static final String PROCESSEDDATA_PROFILENO = "#PROCESSEDDATA_PROFILENO#";
    public static final String ABBREVIATION = "#ABBREVIATION#";
    public static final String SAMPLE_NAME = "#SAMPLE_NAME#";
    public static final String ORDER_BY = "#ORDER_BY#";
    public static final String LIPID_QUANTITATION = "#LIPID_QUANTITATION#";
    public static final String MSMSSELECTION = "#MSMSSELECTION#";
    public static final String SEARCHTYPE = "#SEARCHTYPE#";
    public static final String FILE_NAME = "#FILE_NAME#";

    public static final String RANK = "#RANK#";
    public static final String INTENSITY = "#INTENSITY#";
    public static final String PEAKLISTID = "#PEAKLISTID#";
    /**
     * The value is "#LCMS_PEAKLIST_TYPE#", without the underscore between PEAK and LIST found in
     * the name.
     */
    public static final String LCMS_PEAK_LIST_TYPE = "#LCMS_PEAKLIST_TYPE#";
    public static final String PEAKLIST_NAME = "#PEAKLIST_NAME#";
    public static final String PEAKLIST_TYPE = "#PEAKLIST_TYPE#";
    public static final String CHARGESTATE = "#CHARGESTATE#";
    public static final String ROWINDEX = "#ROWINDEX#";
    public static final String RETENTION_TIME = "#RETENTION_TIME#";
    
    public static final String LIPIDCLASS = "#LIPIDCLASS#";
    public static final String SUB_CLASS="#SUB_CLASS#";
    public static final String PEAKLIST_PROFILENO = "#PEAKLIST_PROFILENO#";
    public static final String DATA_POINT_FILEID = "#DATA_POINT_FILEID#";
    public static final String ALIGNED_PEAKLIST_ID = "#ALIGNED_PEAKLIST_ID#";
    public static final String IS_SELECTED_RESULT = "#IS_SELECTED_RESULT#";
    public static final String INDEX_VALUE="#INDEX_VALUE#";	
    public static final String LIST_OF_BASE_PROFILE_ID="#LIST_OF_BASE_PROFILE_ID#";
    public static final String MSLEVEL="#MSLEVEL#";
    
    /**
     * TARGET_MASS_FROM and TARGET_MASS_TO have values with no underscores.
     */
    public static final String TARGET_MASS_FROM="#TARGETMASSFROM#";
    public static final String TARGET_MASS_TO = "#TARGETMASSTO#";
    public static final String REPLICATE_GROUP_NO = "#REPLICATEGROUPNO#";
    public static final String EXPERIMENT_NAME = "#EXPERIMENTNAME#";
    public static final String CATEGORY = "#CATEGORY#";
    public static final String FRAGMENTTYPE = "#FRAGMENTTYPE#";
    public static final String CATEGORYCLASSQUERYSTRING="#CATEGORYCLASSQUERYSTRING#";
    public static final String SAMPLENO="#SAMPLENO#";
    public static final String ALIGNEDGROUPNO="#ALIGNEDGROUPNO#";
    public static final String ADDUCT = "#ADDUCT#";
	/**
	 * The constants from here to the end of the interface share the same form as the earlier ones,
	 * a name between '#' characters, each value different from the others.
	 */
	public static final String IS_USED = "#IS_USED#";
	public static final String IS_MARKED = "#IS_MARKED#";
	public static final String EXPERIMENTNO = "#EXPERIMENTNO#";
	public static final String RELATIVEQUANTITY = "#RELATIVEQUANTITY#";
	public static final String TOTALRELATIVEQUANTITY = "#TOTALRELATIVEQUANTITY#";
	public static final String GROUPNO = "#GROUPNO#";
	public static final String INTERNAL_STANDARD_SNO = "#INTERNAL_STANDARD_SNO#";
	public static final String DRIFT_TIME = "#DRIFTTIME#";
	/** The SQL aggregate (AVG, SUM, MAX) that combines the responses of aligned scans. */
	public static final String AGGREGATE = "#AGGREGATE#";
}//~Class
