/*
 * Carries the user's export choices from the export dialog to the code that writes result files:
 * one boolean per result column for the MS, MS-MS and HTP-Report tables, the naming-format flags,
 * and the target path and extension type. Every field has a plain getter and setter with no
 * validation and no cross-field checks, so any combination of flags may be stored. The object is
 * Serializable, so the defaults below apply only to freshly constructed instances. A deserialized
 * instance carries whatever values were saved.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

/**
 * Holds the flags selecting which result columns are exported, together with
 * the target file path and file extension type.
 *
 */
public class ExportResultsParameters implements Serializable
{
	
	/**
	 * Java serialization compares this value with the one recorded in a saved stream. Changing it
	 * makes previously saved instances fail to deserialize with InvalidClassException. Adding a
	 * field while keeping it lets old streams load, but the new field then gets false or null
	 * rather than its initializer, because field initializers do not run during deserialization.
	 */
	private static final long serialVersionUID = -2375489489335524289L;
	
	// MS result columns to export
	private boolean isToExportMsMz = true;
	private boolean isToExportMsIonType = true;
	private boolean isToExportMsCategory = true;
	private boolean isToExportMsIntensity = true;
	private boolean isToExportMsDeltaMass = true;
	private boolean isToExportMsAbbreviation = true;
	private boolean isToExportMsLipidStructure = true;
	private boolean isToExportMsRetentionTime = true;
	private boolean isToExportMsDriftTime = true;
	private boolean isToExportMsCarbonAndDoubleBond = true;
	private boolean isToExportMsNoOfDoubleBond = true;
	/**
	 * Of the sixteen MS column flags declared in this block, exactly three start as false: triple
	 * bond count, C=C double bond count and main class. A default export of MS results therefore
	 * includes thirteen columns from this group.
	 */
	private boolean isToExportMsNoOfTripleBond = false;
	private boolean isToExportMsNoOfCcDoubleBond = false;
	private boolean isToExportMsMainClass = false;
	private boolean isToExportMsKeggId = true;
	private boolean isToExportMsSubClass = true;
	
	// MSMS result columns to export
	private boolean isToExportMsmsExperimentalMz = true;
	private boolean isToExportMsmsTheoreticalMz = true;
	private boolean isToExportMsmsChemicalComposition = true;
	private boolean isToExportMsmsDeltaMass = true;
	private boolean isToExportMsmsLipidRank = true;
	private boolean isToExportMsmsLipidScore = true;
	private boolean isToExportMsmsLipidStructure = true;
	private boolean isToExportMsmsCarbonAndDoubleBond = true;
	private boolean isToExportMsmsNoOfDoubleBond = true;
	/**
	 * As in the MS group, triple bond count, C=C double bond count and main class start disabled.
	 * The other twelve MS-MS column flags in this block default to true.
	 */
	private boolean isToExportMsmsNoOfTripleBond = false;
	private boolean isToExportMsmsNoOfCcDoubleBond = false;
	private boolean isToExportMsmsMainClass = false;
	private boolean isToExportMsmsKeggId = true;
	private boolean isToExportMsmsSubClass = true;
	private boolean isToExportMsmsCategory = true;
	
	// HTP-Report MSMS columns to export
	private boolean isToExportHtpReportMsmsDriftTime  = true;
	/**
	 * The drift-time flag above and this similarity-score flag are kept apart from the MS-MS
	 * column flags. They have their own accessors, so toggling an MS-MS column never changes the
	 * HTP-Report columns.
	 */
	private boolean isToExportHtpReportMsmsSimilarityScore = true;
	
	/**
	 * Starts empty, not null, so callers reading it before a path is chosen get a zero-length
	 * string. setFilePath stores whatever it is given, including null.
	 */
	private String filePath = "";
	
	/**
	 * Stored as a free-form string; nothing here restricts it to known extensions or checks that
	 * it matches the extension in filePath.
	 */
	private String fileExtensionType = "";
	
	/**
	 * These four naming flags all default to true and are independent of the column flags. Their
	 * setters drop the "Is" prefix (setMsNameWithoutDb and so on) while the getters keep it, so
	 * callers and any reflection-based binding must use the names exactly as written.
	 */
	private boolean isMsNameWithoutDb = true;
	private boolean isMsShortName = true;
	private boolean isMsMsNameWithoutDb = true;
	private boolean isMsMsShortName = true;
	
	/**
	 * Declared outside the MS block but belongs to the MS group. It defaults to true and has its
	 * own accessors near the end of the class.
	 */
	private boolean isToExportMsTheoreticalMz = true;
	
	/**
	 * Each getIsToExport accessor returns its stored flag directly. An exporter reading them sees
	 * exactly the last value set, or the field default if none was set.
	 */
	public boolean getIsToExportMsMz()
	{
		return isToExportMsMz;
	}
	
	/**
	 * Setters apply immediately with no change notification. A writer that has already read the
	 * flags will not see later changes unless it reads them again.
	 */
	public void setIsToExportMsMz( boolean isToExportMsMz )
	{
		this.isToExportMsMz = isToExportMsMz;
	}
	
	public boolean getIsToExportMsIonType()
	{
		return isToExportMsIonType;
	}
	
	public void setIsToExportMsIonType( boolean isToExportMsIonType )
	{
		this.isToExportMsIonType = isToExportMsIonType;
	}
	
	public boolean getIsToExportMsAbbreviation()
	{
		return isToExportMsAbbreviation;
	}
	
	public void setIsToExportMsAbbreviation( boolean isToExportMsAbbreviation )
	{
		this.isToExportMsAbbreviation = isToExportMsAbbreviation;
	}
	
	public boolean getIsToExportMsIntensity()
	{
		return isToExportMsIntensity;
	}
	
	public void setIsToExportMsIntensity( boolean isToExportMsIntensity )
	{
		this.isToExportMsIntensity = isToExportMsIntensity;
	}
	
	public boolean getIsToExportMsDeltaMass()
	{
		return isToExportMsDeltaMass;
	}
	
	public void setIsToExportMsDeltaMass( boolean isToExportMsDeltaMass )
	{
		this.isToExportMsDeltaMass = isToExportMsDeltaMass;
	}
	
	public boolean getIsToExportMsLipidStructure()
	{
		return isToExportMsLipidStructure;
	}
	
	public void setIsToExportMsLipidStructure( boolean isToExportMsLipidStructure )
	{
		this.isToExportMsLipidStructure = isToExportMsLipidStructure;
	}
	
	public boolean getIsToExportMsCategory()
	{
		return isToExportMsCategory;
	}
	
	public void setIsToExportMsCategory( boolean isToExportMsCategory )
	{
		this.isToExportMsCategory = isToExportMsCategory;
	}
	
	public boolean getIsToExportMsRetentionTime()
	{
		return isToExportMsRetentionTime;
	}
	
	public void setIsToExportMsRetentionTime( boolean isToExportMsRetentionTime )
	{
		this.isToExportMsRetentionTime = isToExportMsRetentionTime;
	}
	
	public boolean getIsToExportMsDriftTime()
	{
		return isToExportMsDriftTime;
	}
	
	public void setIsToExportMsDriftTime( boolean isToExportMsDriftTime )
	{
		this.isToExportMsDriftTime = isToExportMsDriftTime;
	}
	
	public boolean getIsToExportMsNoOfDoubleBond()
	{
		return isToExportMsNoOfDoubleBond;
	}
	
	public void setIsToExportMsNoOfDoubleBond( boolean isToExportMsNoOfDoubleBond ) 
	{
		this.isToExportMsNoOfDoubleBond = isToExportMsNoOfDoubleBond;
	}
	
	public boolean getIsToExportMsNoOfTripleBond()
	{
		return isToExportMsNoOfTripleBond;
	}
	
	public void setIsToExportMsNoOfTripleBond( boolean isToExportMsNoOfTripleBond ) 
	{
		this.isToExportMsNoOfTripleBond = isToExportMsNoOfTripleBond;
	}
	
	public boolean getIsToExportMsNoOfCcDoubleBond()
	{
		return isToExportMsNoOfCcDoubleBond;
	}
	
	public void setIsToExportMsNoOfCcDoubleBond( boolean isToExportMsNoOfCcDoubleBond ) 
	{
		this.isToExportMsNoOfCcDoubleBond = isToExportMsNoOfCcDoubleBond;
	}
	
	public boolean getIsToExportMsMainClass()
	{
		return isToExportMsMainClass;
	}
	
	public void setIsToExportMsMainClass( boolean isToExportMsMainClass )
	{
		this.isToExportMsMainClass = isToExportMsMainClass;
	}
	
	public boolean getIsToExportMsKeggId()
	{
		return isToExportMsKeggId;
	}
	
	public void setIsToExportMsKeggId( boolean isToExportMsKeggId )
	{
		this.isToExportMsKeggId = isToExportMsKeggId;
	}
	
	public boolean getIsToExportMsSubClass()
	{
		return isToExportMsSubClass;
	}
	
	public void setIsToExportMsSubClass( boolean isToExportMsSubClass )
	{
		this.isToExportMsSubClass = isToExportMsSubClass;
	}
	
	public boolean getIsToExportMsmsExperimentalMz()
	{
		return isToExportMsmsExperimentalMz;
	}
	
	public void setIsToExportMsmsExperimentalMz( boolean isToExportMsmsExperimentalMz )
	{
		this.isToExportMsmsExperimentalMz = isToExportMsmsExperimentalMz;
	}
	
	public boolean getIsToExportMsmsTheoreticalMz()
	{
		return isToExportMsmsTheoreticalMz;
	}
	
	public void setIsToExportMsmsTheoreticalMz( boolean isToExportMsmsTheoreticalMz )
	{
		this.isToExportMsmsTheoreticalMz = isToExportMsmsTheoreticalMz;
	}
	
	public boolean getIsToExportMsmsDeltaMass()
	{
		return isToExportMsmsDeltaMass;
	}
	
	public void setIsToExportMsmsDeltaMass( boolean isToExportMsmsDeltaMass )
	{
		this.isToExportMsmsDeltaMass = isToExportMsmsDeltaMass;
	}
	
	public boolean getIsToExportMsmsChemicalComposition()
	{
		return isToExportMsmsChemicalComposition;
	}
	
	public void setIsToExportMsmsChemicalComposition( boolean isToExportMsmsChemicalComposition )
	{
		this.isToExportMsmsChemicalComposition = isToExportMsmsChemicalComposition;
	}
	
	public boolean getIsToExportMsmsLipidRank()
	{
		return isToExportMsmsLipidRank;
	}
	
	public void setIsToExportMsmsLipidRank( boolean isToExportMsmsLipidRank )
	{
		this.isToExportMsmsLipidRank = isToExportMsmsLipidRank;
	}
	
	public boolean getIsToExportMsmsLipidScore()
	{
		return isToExportMsmsLipidScore;
	}
	
	public void setIsToExportMsmsLipidScore( boolean isToExportMsmsLipidScore )
	{
		this.isToExportMsmsLipidScore = isToExportMsmsLipidScore;
	}
	
	public boolean getIsToExportMsmsLipidStructure()
	{
		return isToExportMsmsLipidStructure;
	}
	
	public void setIsToExportMsmsLipidStructure( boolean isToExportMsmsLipidStructure )
	{
		this.isToExportMsmsLipidStructure = isToExportMsmsLipidStructure;
	}
	
	/**
	 * Returns the value exactly as stored. An empty result means no path has been set since
	 * construction, unless an empty string was set explicitly.
	 */
	public String getFilePath() 
	{
		return filePath;
	}
	
	public void setFilePath( String filePath ) 
	{
		// Accepts any string, including null or a relative path; resolving and validating it is
		// left to the code that writes the file.
		this.filePath = filePath;
	}
	
	public String getFileExtensionType() 
	{
		return fileExtensionType;
	}
	
	public void setFileExtensionType( String fileExtensionType ) 
	{
		// No normalization is done, so ".xls" and "xls" are stored as different values.
		this.fileExtensionType = fileExtensionType;
	}
	
	public boolean getIsToExportMsCarbonAndDoubleBond() 
	{
		return isToExportMsCarbonAndDoubleBond;
	}
	
	public void setIsToExportMsCarbonAndDoubleBond( boolean isToExportMsCarbonAndDoubleBond ) 
	{
		this.isToExportMsCarbonAndDoubleBond = isToExportMsCarbonAndDoubleBond;
	}
	
	public boolean getIsToExportMsmsCarbonAndDoubleBond() 
	{
		return isToExportMsmsCarbonAndDoubleBond;
	}
	
	public void setIsToExportMsmsCarbonAndDoubleBond( boolean isToExportMsmsCarbonAndDoubleBond ) 
	{
		this.isToExportMsmsCarbonAndDoubleBond = isToExportMsmsCarbonAndDoubleBond;
	}
	
	public boolean getIsToExportMsmsNoOfDoubleBond() 
	{
		return isToExportMsmsNoOfDoubleBond;
	}
	
	public void setIsToExportMsmsNoOfDoubleBond( boolean isToExportMsmsNoOfDoubleBond ) 
	{
		this.isToExportMsmsNoOfDoubleBond = isToExportMsmsNoOfDoubleBond;
	}
	
	public boolean getIsToExportMsmsNoOfTripleBond() 
	{
		return isToExportMsmsNoOfTripleBond;
	}
	
	public void setIsToExportMsmsNoOfTripleBond( boolean isToExportMsmsNoOfTripleBond ) 
	{
		this.isToExportMsmsNoOfTripleBond = isToExportMsmsNoOfTripleBond;
	}
	
	public boolean getIsToExportMsmsNoOfCcDoubleBond() 
	{
		return isToExportMsmsNoOfCcDoubleBond;
	}
	
	public void setIsToExportMsmsNoOfCcDoubleBond( boolean isToExportMsmsNoOfCcDoubleBond ) 
	{
		this.isToExportMsmsNoOfCcDoubleBond = isToExportMsmsNoOfCcDoubleBond;
	}
	
	public boolean getIsToExportMsmsMainClass() 
	{
		return isToExportMsmsMainClass;
	}
	
	public void setIsToExportMsmsMainClass( boolean isToExportMsmsMainClass ) 
	{
		this.isToExportMsmsMainClass = isToExportMsmsMainClass;
	}
	
	public boolean getIsToExportMsmsKeggId() 
	{
		return isToExportMsmsKeggId;
	}
	
	public void setIsToExportMsmsKeggId( boolean isToExportMsmsKeggId ) 
	{
		this.isToExportMsmsKeggId = isToExportMsmsKeggId;
	}
	
	public boolean getIsToExportMsmsSubClass() 
	{
		return isToExportMsmsSubClass;
	}
	
	public void setIsToExportMsmsSubClass( boolean isToExportMsmsSubClass ) 
	{
		this.isToExportMsmsSubClass = isToExportMsmsSubClass;
	}
	
	public boolean getIsToExportMsmsCategory() 
	{
		return isToExportMsmsCategory;
	}
	
	public void setIsToExportMsmsCategory( boolean isToExportMsmsCategory ) 
	{
		this.isToExportMsmsCategory = isToExportMsmsCategory;
	}
	
	/**
	 * Reads only the HTP-Report drift-time flag, which is independent of isToExportMsDriftTime.
	 * Turning off the MS drift-time column leaves this one unchanged.
	 */
	public boolean getIsToExportHtpReportMsmsDriftTime()
	{
		return isToExportHtpReportMsmsDriftTime;
	}
	
	public void setIsToExportHtpReportMsmsDriftTime( boolean isToExportHtpReportMsmsDriftTime )
	{
		this.isToExportHtpReportMsmsDriftTime = isToExportHtpReportMsmsDriftTime;
	}
	
	public boolean getIsToExportHtpReportMsmsSimilarityScore()
	{
		return isToExportHtpReportMsmsSimilarityScore;
	}
	
	public void setIsToExportHtpReportMsmsSimilarityScore( boolean isToExportHtpReportMsmsSimilarityScore )
	{
		this.isToExportHtpReportMsmsSimilarityScore = isToExportHtpReportMsmsSimilarityScore;
	}
	
	public boolean getIsMsNameWithoutDb() {
		return isMsNameWithoutDb;
	}

	/**
	 * Named without "Is", unlike its getter getIsMsNameWithoutDb.
	 */
	public void setMsNameWithoutDb(boolean isMsNameWithoutDb) {
		this.isMsNameWithoutDb = isMsNameWithoutDb;
	}

	public boolean getIsMsShortName() {
		return isMsShortName;
	}

	/**
	 * Follows the same naming as setMsNameWithoutDb: the setter drops "Is" and the getter keeps
	 * it.
	 */
	public void setMsShortName(boolean isMsShortName) {
		this.isMsShortName = isMsShortName;
	}

	public boolean getIsMsMsNameWithoutDb() {
		return isMsMsNameWithoutDb;
	}

	public void setMsMsNameWithoutDb(boolean isMsMsNameWithoutDb) {
		this.isMsMsNameWithoutDb = isMsMsNameWithoutDb;
	}

	public boolean getIsMsMsShortName() {
		return isMsMsShortName;
	}

	public void setMsMsShortName(boolean isMsMsShortName) {
		this.isMsMsShortName = isMsMsShortName;
	}

	/**
	 * Belongs to the MS group although its accessors sit apart from the other MS accessors. It
	 * defaults to true like most MS flags.
	 */
	public boolean getIsToExportMsTheoreticalMz() {
		return isToExportMsTheoreticalMz;
	}

	public void setIsToExportMsTheoreticalMz(boolean isToExportMsTheoreticalMz) {
		this.isToExportMsTheoreticalMz = isToExportMsTheoreticalMz;
	}

	/**
	 * Produces one "Label: value" line per entry, joined with newline characters and with no
	 * trailing newline. It is intended for logging and debugging, not for persistence or parsing.
	 */
	@Override
	public String toString()
	{
		StringBuilder toString = new StringBuilder();
		// Labels spell m/z as "MByZ". File path and extension type are printed between the MSMS
		// carbon-and-double-bond entry and the MSMS double-bond entry, so the output is not
		// grouped strictly by section. A null filePath would appear as the text "null".
		toString.append( "MS MByZ: " ).append( isToExportMsMz )
				.append( "\nMS Intensity: " ).append( isToExportMsIntensity )
				.append( "\nMS Abbreviation: " ).append( isToExportMsAbbreviation )
				.append( "\nMS Category: " ).append( isToExportMsCategory )
				.append( "\nMS DeltaMass: " ).append( isToExportMsDeltaMass )
				.append( "\nMS IonType: " ).append( isToExportMsIonType )
				.append( "\nMS RetentionTime: " ).append( isToExportMsRetentionTime )
				.append( "\nMS DriftTime: " ).append( isToExportMsDriftTime )
				.append( "\nMS LipidStructure: " ).append( isToExportMsLipidStructure )
				.append( "\nMS Carbon And DoubleBond: " ).append( isToExportMsCarbonAndDoubleBond )
				.append( "\nMS No OF Double Bond: " ).append( isToExportMsNoOfDoubleBond )
				.append( "\nMS No OF Triple Bond: " ).append( isToExportMsNoOfTripleBond )
				.append( "\nMS No OF C=C Double Bond: " ).append( isToExportMsNoOfCcDoubleBond )
				.append( "\nMS Category: " ).append( isToExportMsCategory )
				.append( "\nMS Sub Class: " ).append( isToExportMsSubClass )
				.append( "\nMS KEGG ID: " ).append( isToExportMsKeggId )
				.append( "\nMS Main Class: " ).append( isToExportMsMainClass )
				.append( "\nMSMS ExperimentalMByZ: " ).append( isToExportMsmsExperimentalMz )
				.append( "\nMSMS TheoreticalMByZ: " ).append( isToExportMsmsTheoreticalMz )
				.append( "\nMSMS DeltaMass: " ).append( isToExportMsmsDeltaMass )
				.append( "\nMSMS LipidRank: " ).append( isToExportMsmsLipidRank )
				.append( "\nMSMS ChemicalComposition: " ).append( isToExportMsmsChemicalComposition )
				.append( "\nMSMS LipidScore: " ).append( isToExportMsmsLipidScore )
				.append( "\nMSMS LipidStructure: " ).append( isToExportMsmsLipidStructure )
				.append( "\nMSMS Carbon And DoubleBond: " ).append( isToExportMsmsCarbonAndDoubleBond )
				.append( "\nFile Path: " ).append( filePath )
				.append( "\nFileExtensionType: " ).append( fileExtensionType )
				.append( "\nMSMS No OF Double Bond: " ).append( isToExportMsmsNoOfDoubleBond )
				.append( "\nMSMS No OF Triple Bond: " ).append( isToExportMsmsNoOfTripleBond )
				.append( "\nMSMS No OF C=C Double Bond: " ).append( isToExportMsmsNoOfCcDoubleBond )
				.append( "\nMSMS Category: " ).append( isToExportMsmsCategory )
				.append( "\nMSMS Sub Class: " ).append( isToExportMsmsSubClass )
				.append( "\nMSMS KEGG ID: " ).append( isToExportMsmsKeggId )
				.append( "\nMSMS Main Class: " ).append( isToExportMsmsMainClass );
				
		// Builds a new string on every call from the current field values, so the text reflects
		// any setter calls made since the last call.
		return toString.toString();
	}
}
