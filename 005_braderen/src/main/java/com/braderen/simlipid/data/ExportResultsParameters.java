/*
 * Holds the settings for exporting results as flat fields: one boolean per MS value, one per MS/MS
 * value, two for MS/MS values of an Htp report, a target file path and extension type, and four
 * flags for how compound names are written. Every field has a default, and each is read and
 * written only through a plain getter and setter pair with no checks, so callers fill the object
 * and later read back exactly what was stored. The class is Serializable so a whole set can be
 * saved and restored, and toString lists most values one per line.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

public class ExportResultsParameters implements Serializable
{
	/**
	 * Fixed so that streams written before fields were added still deserialize. A field missing
	 * from an older stream is left at the Java default (false or null), not at the initializer
	 * written here, because deserializing this class does not run its field initializers.
	 */
	private static final long serialVersionUID = -2375489489335524289L;
	/* MS Export Parameters */
	private boolean isToExportMsMz = true;
	/**
	 * Thirteen of the sixteen MS flags start true; only the triple bond count, C=C double bond
	 * count and main class flags start false, so a new object has those three off and the rest on.
	 */
	private boolean isToExportMsIonType = true;
	private boolean isToExportMsCategory = true;
	private boolean isToExportMsIntensity = true;
	private boolean isToExportMsDeltaMass = true;
	private boolean isToExportMsAbbreviation = true;
	private boolean isToExportMsLipidStructure = true;
	private boolean isToExportMsRetentionTime = true;
	private boolean isToExportMsDriftTime = true;
	private boolean isToExportMsCarbonAndDoubleBond = true;
	private boolean isToExportMsNoOfDoubleBond = true;// Nodb
	private boolean isToExportMsNoOfTripleBond = false;		// Ntb
	private boolean isToExportMsNoOfCcDoubleBond = false;
	private boolean isToExportMsMainClass = false;
	private boolean isToExportMsKeggId = true;
	private boolean isToExportMsSubClass = true;

	/* MS/MS Export Parameters */
	private boolean isToExportMsmsExperimentalMz = true;
	/**
	 * The MS/MS set repeats the MS defaults for the names both share (delta mass, structure,
	 * carbon and double bond, bond counts, main class, KEGG id, sub class). It has no ion type,
	 * intensity, retention time, drift time or abbreviation flag, and adds experimental and
	 * theoretical m/z, chemical composition, rank and score instead.
	 */
	private boolean isToExportMsmsTheoreticalMz = true;
	private boolean isToExportMsmsChemicalComposition = true;
	private boolean isToExportMsmsDeltaMass = true;
	private boolean isToExportMsmsLipidRank = true;
	private boolean isToExportMsmsLipidScore = true;
	private boolean isToExportMsmsLipidStructure = true;
	private boolean isToExportMsmsCarbonAndDoubleBond = true;
	private boolean isToExportMsmsNoOfDoubleBond = true;
	private boolean isToExportMsmsNoOfTripleBond = false;
	private boolean isToExportMsmsNoOfCcDoubleBond = false;
	private boolean isToExportMsmsMainClass = false;
	private boolean isToExportMsmsKeggId = true;
	private boolean isToExportMsmsSubClass = true;


	/**
	 * Unlike its MS counterpart, which starts true, the MS/MS category flag starts false.
	 */
	private boolean isToExportMsmsCategory = false;
	
	/**
	 * Both Htp report flags start true and are kept apart from the MS/MS set above; neither
	 * appears in the toString output.
	 */
	private boolean isToExportHtpReportMsmsDriftTime = true;
	private boolean isToExportHtpReportMsmsSimilarityScore = true;

	/**
	 * Both start as empty strings rather than null, so a new object's toString prints blank
	 * values. The setters accept any value, null included, and store it as given.
	 */
	private String filePath = "";
	private String fileExtensionType = "";
	
	// Compound name display options for file export
	private boolean isMsNameWithoutDb=false;
	private boolean isMsShortName=false;
	private boolean isMsMsNameWithoutDb=false;
	private boolean isMsMsShortName=false;

	/**
	 * Each getter keeps the getIs prefix built from its field name instead of the usual is prefix
	 * for booleans, so convention-based tools see a property named isToExportMsMz, and its setter
	 * below uses the same name.
	 */
	public boolean getIsToExportMsMz() {
		return isToExportMsMz;
	}

	/**
	 * Setters only assign, with no validation, event or side effect, so the order in which flags
	 * are set never changes the result.
	 */
	public void setIsToExportMsMz(boolean isToExportMsMz) {
		this.isToExportMsMz = isToExportMsMz;
	}

	public boolean getIsToExportMsIonType() {
		return isToExportMsIonType;
	}

	public void setIsToExportMsIonType(boolean isToExportMsIonType) {
		this.isToExportMsIonType = isToExportMsIonType;
	}

	public boolean getIsToExportMsAbbreviation() {
		return isToExportMsAbbreviation;
	}

	public void setIsToExportMsAbbreviation(boolean isToExportMsAbbreviation) {
		this.isToExportMsAbbreviation = isToExportMsAbbreviation;
	}

	public boolean getIsToExportMsIntensity() {
		return isToExportMsIntensity;
	}

	public void setIsToExportMsIntensity(boolean isToExportMsIntensity) {
		this.isToExportMsIntensity = isToExportMsIntensity;
	}

	public boolean getIsToExportMsDeltaMass() {
		return isToExportMsDeltaMass;
	}

	public void setIsToExportMsDeltaMass(boolean isToExportMsDeltaMass) {
		this.isToExportMsDeltaMass = isToExportMsDeltaMass;
	}

	public boolean getIsToExportMsLipidStructure() {
		return isToExportMsLipidStructure;
	}

	public void setIsToExportMsLipidStructure(boolean isToExportMsLipidStructure) {
		this.isToExportMsLipidStructure = isToExportMsLipidStructure;
	}

	public boolean getIsToExportMsCategory() {
		return isToExportMsCategory;
	}

	public void setIsToExportMsCategory(boolean isToExportMsCategory) {
		this.isToExportMsCategory = isToExportMsCategory;
	}

	public boolean getIsToExportMsRetentionTime() {
		return isToExportMsRetentionTime;
	}

	public void setIsToExportMsRetentionTime(boolean isToExportMsRetentionTime) {
		this.isToExportMsRetentionTime = isToExportMsRetentionTime;
	}

	public boolean getIsToExportMsDriftTime() {
		return isToExportMsDriftTime;
	}

	public void setIsToExportMsDriftTime(boolean isToExportMsDriftTime) {
		this.isToExportMsDriftTime = isToExportMsDriftTime;
	}

	public boolean getIsToExportMsNoOfDoubleBond() {
		return isToExportMsNoOfDoubleBond;
	}

	public void setIsToExportMsNoOfDoubleBond(boolean isToExportMsNoOfDoubleBond) {
		this.isToExportMsNoOfDoubleBond = isToExportMsNoOfDoubleBond;
	}

	public boolean getIsToExportMsNoOfTripleBond() {
		return isToExportMsNoOfTripleBond;
	}

	public void setIsToExportMsNoOfTripleBond(boolean isToExportMsNoOfTripleBond) {
		this.isToExportMsNoOfTripleBond = isToExportMsNoOfTripleBond;
	}

	public boolean getIsToExportMsNoOfCcDoubleBond() {
		return isToExportMsNoOfCcDoubleBond;
	}

	public void setIsToExportMsNoOfCcDoubleBond(boolean isToExportMsNoOfCcDoubleBond) {
		this.isToExportMsNoOfCcDoubleBond = isToExportMsNoOfCcDoubleBond;
	}

	public boolean getIsToExportMsMainClass() {
		return isToExportMsMainClass;
	}

	public void setIsToExportMsMainClass(boolean isToExportMsMainClass) {
		this.isToExportMsMainClass = isToExportMsMainClass;
	}

	public boolean getIsToExportMsKeggId() {
		return isToExportMsKeggId;
	}

	public void setIsToExportMsKeggId(boolean isToExportMsKeggId) {
		this.isToExportMsKeggId = isToExportMsKeggId;
	}

	public boolean getIsToExportMsSubClass() {
		return isToExportMsSubClass;
	}

	public void setIsToExportMsSubClass(boolean isToExportMsSubClass) {
		this.isToExportMsSubClass = isToExportMsSubClass;
	}

	public boolean getIsToExportMsmsExperimentalMz() {
		return isToExportMsmsExperimentalMz;
	}

	public void setIsToExportMsmsExperimentalMz(boolean isToExportMsmsExperimentalMz) {
		this.isToExportMsmsExperimentalMz = isToExportMsmsExperimentalMz;
	}

	public boolean getIsToExportMsmsTheoreticalMz() {
		return isToExportMsmsTheoreticalMz;
	}

	public void setIsToExportMsmsTheoreticalMz(boolean isToExportMsmsTheoreticalMz) {
		this.isToExportMsmsTheoreticalMz = isToExportMsmsTheoreticalMz;
	}

	public boolean getIsToExportMsmsDeltaMass() {
		return isToExportMsmsDeltaMass;
	}

	public void setIsToExportMsmsDeltaMass(boolean isToExportMsmsDeltaMass) {
		this.isToExportMsmsDeltaMass = isToExportMsmsDeltaMass;
	}

	public boolean getIsToExportMsmsChemicalComposition() {
		return isToExportMsmsChemicalComposition;
	}

	public void setIsToExportMsmsChemicalComposition(boolean isToExportMsmsChemicalComposition) {
		this.isToExportMsmsChemicalComposition = isToExportMsmsChemicalComposition;
	}

	public boolean getIsToExportMsmsLipidRank() {
		return isToExportMsmsLipidRank;
	}

	public void setIsToExportMsmsLipidRank(boolean isToExportMsmsLipidRank) {
		this.isToExportMsmsLipidRank = isToExportMsmsLipidRank;
	}

	public boolean getIsToExportMsmsLipidScore() {
		return isToExportMsmsLipidScore;
	}

	public void setIsToExportMsmsLipidScore(boolean isToExportMsmsLipidScore) {
		this.isToExportMsmsLipidScore = isToExportMsmsLipidScore;
	}

	public boolean getIsToExportMsmsLipidStructure() {
		return isToExportMsmsLipidStructure;
	}

	public void setIsToExportMsmsLipidStructure(boolean isToExportMsmsLipidStructure) {
		this.isToExportMsmsLipidStructure = isToExportMsmsLipidStructure;
	}

	/**
	 * Returns the path as last set, empty by default; nothing here checks that it names a real
	 * location or that it matches the extension type.
	 */
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * The extension type is held apart from the path, and the two are never compared or combined
	 * in this class, so a caller must keep them consistent.
	 */
	public String getFileExtensionType() {
		return fileExtensionType;
	}

	public void setFileExtensionType(String fileExtensionType) {
		this.fileExtensionType = fileExtensionType;
	}

	public boolean getIsToExportMsCarbonAndDoubleBond() {
		return isToExportMsCarbonAndDoubleBond;
	}

	public void setIsToExportMsCarbonAndDoubleBond(boolean isToExportMsCarbonAndDoubleBond) {
		this.isToExportMsCarbonAndDoubleBond = isToExportMsCarbonAndDoubleBond;
	}

	public boolean getIsToExportMsmsCarbonAndDoubleBond() {
		return isToExportMsmsCarbonAndDoubleBond;
	}

	public void setIsToExportMsmsCarbonAndDoubleBond(boolean isToExportMsmsCarbonAndDoubleBond) {
		this.isToExportMsmsCarbonAndDoubleBond = isToExportMsmsCarbonAndDoubleBond;
	}

	public boolean getIsToExportMsmsNoOfDoubleBond() {
		return isToExportMsmsNoOfDoubleBond;
	}

	public void setIsToExportMsmsNoOfDoubleBond(boolean isToExportMsmsNoOfDoubleBond) {
		this.isToExportMsmsNoOfDoubleBond = isToExportMsmsNoOfDoubleBond;
	}

	public boolean getIsToExportMsmsNoOfTripleBond() {
		return isToExportMsmsNoOfTripleBond;
	}

	public void setIsToExportMsmsNoOfTripleBond(boolean isToExportMsmsNoOfTripleBond) {
		this.isToExportMsmsNoOfTripleBond = isToExportMsmsNoOfTripleBond;
	}

	public boolean getIsToExportMsmsNoOfCcDoubleBond() {
		return isToExportMsmsNoOfCcDoubleBond;
	}

	public void setIsToExportMsmsNoOfCcDoubleBond(boolean isToExportMsmsNoOfCcDoubleBond) {
		this.isToExportMsmsNoOfCcDoubleBond = isToExportMsmsNoOfCcDoubleBond;
	}

	public boolean getIsToExportMsmsMainClass() {
		return isToExportMsmsMainClass;
	}

	public void setIsToExportMsmsMainClass(boolean isToExportMsmsMainClass) {
		this.isToExportMsmsMainClass = isToExportMsmsMainClass;
	}

	public boolean getIsToExportMsmsKeggId() {
		return isToExportMsmsKeggId;
	}

	public void setIsToExportMsmsKeggId(boolean isToExportMsmsKeggId) {
		this.isToExportMsmsKeggId = isToExportMsmsKeggId;
	}

	public boolean getIsToExportMsmsSubClass() {
		return isToExportMsmsSubClass;
	}

	public void setIsToExportMsmsSubClass(boolean isToExportMsmsSubClass) {
		this.isToExportMsmsSubClass = isToExportMsmsSubClass;
	}

	public boolean getIsToExportMsmsCategory() {
		return isToExportMsmsCategory;
	}

	public void setIsToExportMsmsCategory(boolean isToExportMsmsCategory) {
		this.isToExportMsmsCategory = isToExportMsmsCategory;
	}

	/**
	 * Plain accessor pair like the others; together with the similarity score pair below, these
	 * are the only settings besides the name options that toString leaves out.
	 */
	public boolean getIsToExportHtpReportMsmsDriftTime() {
		return isToExportHtpReportMsmsDriftTime;
	}

	public void setIsToExportHtpReportMsmsDriftTime(
			boolean isToExportHtpReportMsmsDriftTime) {
		this.isToExportHtpReportMsmsDriftTime = isToExportHtpReportMsmsDriftTime;
	}

	public boolean getIsToExportHtpReportMsmsSimilarityScore() {
		return isToExportHtpReportMsmsSimilarityScore;
	}

	public void setIsToExportHtpReportMsmsSimilarityScore(
			boolean isToExportHtpReportMsmsSimilarityScore) {
		this.isToExportHtpReportMsmsSimilarityScore = isToExportHtpReportMsmsSimilarityScore;
	}
	
	/**
	 * For the four name options the getter keeps the Is (getIsMsNameWithoutDb) but the setter
	 * drops it (setMsNameWithoutDb), so callers and convention-based tools must use two different
	 * names. Tools then see a read-only isMsNameWithoutDb and a write-only msNameWithoutDb.
	 */
	public boolean getIsMsNameWithoutDb() {
		return isMsNameWithoutDb;
	}

	public void setMsNameWithoutDb(boolean isMsNameWithoutDb) {
		this.isMsNameWithoutDb = isMsNameWithoutDb;
	}

	public boolean getIsMsShortName() {
		return isMsShortName;
	}

	public void setMsShortName(boolean isMsShortName) {
		this.isMsShortName = isMsShortName;
	}
	
	/**
	 * The MS/MS name options follow the same split naming as the MS pair above: getIs to read, set
	 * without Is to write.
	 */
	public boolean getIsMsMsNameWithoutDb() {
		return isMsMsNameWithoutDb;
	}

	public void setMsMsNameWithoutDb(boolean isMsMsNameWithoutDb) {
		this.isMsMsNameWithoutDb = isMsMsNameWithoutDb;
	}

	public boolean getIsMsMsShortName() {
		return isMsMsShortName;
	}
	/**
	 * As with every other setter, the value is stored directly with no link to the WithoutDb flag
	 * of the same pair.
	 */
	public void setMsMsShortName(boolean isMsMsShortName) {
		this.isMsMsShortName = isMsMsShortName;
	}
	
	/**
	 * Builds one label and value per line by string concatenation. Booleans print as true or
	 * false, and a null path or extension type prints as the text null.
	 */
	@Override
	public String toString() {
		// The output order follows this expression, not the field order: MS flags first, then
		// MS/MS flags, with the file path and extension type placed after the MS/MS carbon and
		// double bond entry. Labels differ from field names, so text searches on this output must
		// use the labels. The Htp report flags and the four name options are not included, so two
		// objects that differ only in those print the same text.
		return "MS MByZ: " + isToExportMsMz + "\nMS Intensity: " + isToExportMsIntensity + "\nMS Abbreviation: " + isToExportMsAbbreviation +  "\nMS Category: " + isToExportMsCategory +
				"\nMS DeltaMass: " + isToExportMsDeltaMass + "\nMS IonType: " + isToExportMsIonType + "\nMS RetentionTime: " + isToExportMsRetentionTime + "\nMS DriftTime: " + isToExportMsDriftTime + "\nMS LipidStructure: " + isToExportMsLipidStructure +"\nMS Carbon And DoubleBond: " + isToExportMsCarbonAndDoubleBond + 
				"\nMS No OF Double Bond: " + isToExportMsNoOfDoubleBond + "\nMS No OF Triple Bond: " + isToExportMsNoOfTripleBond + "\nMS No OF C=C Double Bond: " + isToExportMsNoOfCcDoubleBond + "\nMS Category: " + isToExportMsCategory +	"\nMS Sub Class: " + isToExportMsSubClass + "\nMS KEGG ID: " + isToExportMsKeggId + "\nMS Main Class: " + isToExportMsMainClass +
				"\nMSMS ExperimentalMByZ: " + isToExportMsmsExperimentalMz + "\nMSMS TheoreticalMByZ: " + isToExportMsmsTheoreticalMz + "\nMSMS DeltaMass: " + isToExportMsmsDeltaMass + "\nMSMS LipidRank: " + isToExportMsmsLipidRank + "\nMSMS ChemicalComposition: " + isToExportMsmsChemicalComposition + "\nMSMS LipidScore: " + isToExportMsmsLipidScore + "\nMSMS LipidStructure: " + isToExportMsmsLipidStructure + 
				"\nMSMS Carbon And DoubleBond: " + isToExportMsmsCarbonAndDoubleBond + "\nFile Path: " + filePath + "\nFileExtensionType: "+ fileExtensionType + "\nMSMS No OF Double Bond: " + isToExportMsmsNoOfDoubleBond + 
				"\nMSMS No OF Triple Bond: " + isToExportMsmsNoOfTripleBond + "\nMSMS No OF C=C Double Bond: " + isToExportMsmsNoOfCcDoubleBond + "\nMSMS Category: " + isToExportMsmsCategory +
				"\nMSMS Sub Class: " + isToExportMsmsSubClass + "\nMSMS KEGG ID: " + isToExportMsmsKeggId + "\nMSMS Main Class: " + isToExportMsmsMainClass;

	}
}
