/*
 * Holds a set of on/off switches, one per column of mass-spectrometry (MS) and tandem MS/MS result
 * exports, plus a target file path and an extension type string. Each switch is a plain field read
 * and written through a getIsToExport.../setIsToExport... pair, with no validation and no link
 * between fields, so callers may set them in any order. The class implements Serializable so a
 * configured instance can be written out and read back. toString renders every setting as
 * newline-separated "label: value" text.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

/**
 * Mutable and unsynchronized: an instance shared between threads needs outside coordination if one
 * thread changes switches while another reads them. Following JavaBeans naming, each
 * getIsToExportX/setIsToExportX pair forms a property named "isToExportX", not "toExportX".
 */
public class ExportResultsParameters implements Serializable{

    /**
     * Pins the serialization identity. Changing this value makes streams written before the change
     * fail to deserialize with InvalidClassException. Adding fields while keeping it lets older
     * streams still load.
     */
    private static final long serialVersionUID = -2375489489335524289L;
    /**
     * MS column switches. Field initializers are skipped when an object is deserialized, so a
     * field missing from an older stream comes back false (or null for the strings), not the
     * default written here.
     */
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
     * Triple-bond count, C=C double-bond count and main class are the MS columns left off by
     * default. All other MS switches start on.
     */
    private boolean isToExportMsNoOfTripleBond = false;
    private boolean isToExportMsNoOfCcDoubleBond = false;
    private boolean isToExportMsMainClass = false;
    private boolean isToExportMsKeggId = true;
    private boolean isToExportMsSubClass = true;

    /**
     * MS/MS column switches, mirroring the MS group except that MS/MS has no ion type, intensity,
     * retention time, drift time or abbreviation. It adds experimental and theoretical m/z,
     * chemical composition, rank and score.
     */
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
     * As in the MS group, triple-bond count, C=C double-bond count and main class start off for
     * MS/MS.
     */
    private boolean isToExportMsmsNoOfTripleBond = false;
    private boolean isToExportMsmsNoOfCcDoubleBond = false;
    private boolean isToExportMsmsMainClass = false;
    private boolean isToExportMsmsKeggId = true;
    private boolean isToExportMsmsSubClass = true;
	private boolean isToExportMsmsCategory = false;
    /**
     * Both strings start empty rather than null, so a fresh instance can be read and printed
     * without a null check. The setters do not keep that guarantee, because they accept null.
     */
    private String filePath = "";
    private String fileExtensionType = "";

    /**
     * @return True if to export msMz
     */
    public boolean getIsToExportMsMz() {
        // Returns the stored flag as is. No other switch affects it.
        return isToExportMsMz;
    }

    /**
     * Only stores the value. There is no listener, event or dependent field to update, so the
     * getter reflects the call immediately.
     */
    public void setIsToExportMsMz(boolean isToExportMsMz) {

        this.isToExportMsMz = isToExportMsMz;
    }

    /**
     * @return True if to export msIonType else false
     */
    public boolean getIsToExportMsIonType() {
        return isToExportMsIonType;
    }

    /**
     * Ion type exists only in the MS group. There is no MS/MS counterpart.
     */
    public void setIsToExportMsIonType(boolean isToExportMsIonType) {

        this.isToExportMsIonType = isToExportMsIonType;
    }

    /**
     * @return True if to export msAbbreviation
     */
    public boolean getIsToExportMsAbbreviation() {

        return isToExportMsAbbreviation;
    }

    public void setIsToExportMsAbbreviation(boolean isToExportMsAbbreviation) {

        this.isToExportMsAbbreviation = isToExportMsAbbreviation;
    }

    /**
     * @return True if to export msIntensity
     */
    public boolean getIsToExportMsIntensity() {

        return isToExportMsIntensity;
    }

    public void setIsToExportMsIntensity(boolean isToExportMsIntensity) {

        this.isToExportMsIntensity = isToExportMsIntensity;
    }

    /**
     * @return True if to export msDeltaMass
     */
    public boolean getIsToExportMsDeltaMass() {

        return isToExportMsDeltaMass;
    }

    public void setIsToExportMsDeltaMass(boolean isToExportMsDeltaMass) {

        this.isToExportMsDeltaMass = isToExportMsDeltaMass;
    }

    /**
     * @return True if to export msLipidStructure
     */
    public boolean getIsToExportMsLipidStructure() {

        return isToExportMsLipidStructure;
    }

    public void setIsToExportMsLipidStructure(boolean isToExportMsLipidStructure) {

        this.isToExportMsLipidStructure = isToExportMsLipidStructure;
    }

    /**
     * @return True if to export msCategory
     */
    public boolean getIsToExportMsCategory() {

        return isToExportMsCategory;
    }

    public void setIsToExportMsCategory(boolean isToExportMsCategory) {

        this.isToExportMsCategory = isToExportMsCategory;
    }

    /**
     * @return True if to export msRetentionTime
     */
    public boolean getIsToExportMsRetentionTime() {

        return isToExportMsRetentionTime;
    }

    /**
     * Retention time, like drift time below, has a switch only for MS results.
     */
    public void setIsToExportMsRetentionTime(boolean isToExportMsRetentionTime) {

        this.isToExportMsRetentionTime = isToExportMsRetentionTime;
    }

    /**
     * @return True if to export msDriftTime
     */
    public boolean getIsToExportMsDriftTime() {

        return isToExportMsDriftTime;
    }

    public void setIsToExportMsDriftTime(boolean isToExportMsDriftTime) {

        this.isToExportMsDriftTime = isToExportMsDriftTime;
    }

    /**
     * @return True if to export ms no of Double Bond.
     */
    public boolean getIsToExportMsNoOfDoubleBond() {

        return isToExportMsNoOfDoubleBond;
    }

    public void setIsToExportMsNoOfDoubleBond(boolean isToExportMsNoOfDoubleBond) {

        this.isToExportMsNoOfDoubleBond = isToExportMsNoOfDoubleBond;
    }

    /**
     * @return True if to export ms No of Triple Bond.
     */
    public boolean getIsToExportMsNoOfTripleBond() {

        return isToExportMsNoOfTripleBond;
    }

    public void setIsToExportMsNoOfTripleBond(boolean isToExportMsNoOfTripleBond) {

        this.isToExportMsNoOfTripleBond = isToExportMsNoOfTripleBond;
    }

    /**
     * @return True if to export ms No of C=C Double Bond.
     */

    public boolean getIsToExportMsNoOfCcDoubleBond() {

        return isToExportMsNoOfCcDoubleBond;
    }

    /**
     * Starts false. Callers must turn it on explicitly to get this column.
     */
    public void setIsToExportMsNoOfCcDoubleBond(boolean isToExportMsNoOfCcDoubleBond) {

        this.isToExportMsNoOfCcDoubleBond = isToExportMsNoOfCcDoubleBond;
    }

    /**
     * @return True if to export ms main Class of List.
     */
    public boolean getIsToExportMsMainClass() {

        return isToExportMsMainClass;
    }

    public void setIsToExportMsMainClass(boolean isToExportMsMainClass) {

        this.isToExportMsMainClass = isToExportMsMainClass;
    }

    /**
     * @return True if to export ms KeggId As String.
     */
    public boolean getIsToExportMsKeggId() {

        return isToExportMsKeggId;
    }

    /**
     * Stored only as a boolean. This object holds no identifier values, only whether that column
     * is wanted.
     */
    public void setIsToExportMsKeggId(boolean isToExportMsKeggId) {

        this.isToExportMsKeggId = isToExportMsKeggId;
    }

    /**
     * @return True if to export ms Sub Class.
     */
    public boolean getIsToExportMsSubClass() {

        return isToExportMsSubClass;
    }

    public void setIsToExportMsSubClass(boolean isToExportMsSubClass) {

        this.isToExportMsSubClass = isToExportMsSubClass;
    }

    /**
     * @return True if to export msmsExperimentalMz
     */
    public boolean getIsToExportMsmsExperimentalMz() {

        return isToExportMsmsExperimentalMz;
    }

    public void setIsToExportMsmsExperimentalMz(boolean isToExportMsmsExperimentalMz) {

        this.isToExportMsmsExperimentalMz = isToExportMsmsExperimentalMz;
    }

    /**
     * @return True if to export msmsTheoreticalMz
     */
    public boolean getIsToExportMsmsTheoreticalMz() {

        return isToExportMsmsTheoreticalMz;
    }

    public void setIsToExportMsmsTheoreticalMz(boolean isToExportMsmsTheoreticalMz) {

        this.isToExportMsmsTheoreticalMz = isToExportMsmsTheoreticalMz;
    }

    /**
     * @return True if to export msmsDeltaMass
     */
    public boolean getIsToExportMsmsDeltaMass() {

        return isToExportMsmsDeltaMass;
    }

    public void setIsToExportMsmsDeltaMass(boolean isToExportMsmsDeltaMass) {

        this.isToExportMsmsDeltaMass = isToExportMsmsDeltaMass;
    }

    /**
     * @return True if to export msmsChemicalComposition
     */
    public boolean getIsToExportMsmsChemicalComposition() {

        return isToExportMsmsChemicalComposition;
    }

    public void setIsToExportMsmsChemicalComposition(boolean isToExportMsmsChemicalComposition) {

        this.isToExportMsmsChemicalComposition = isToExportMsmsChemicalComposition;
    }

    /**
     * @return True if to export msmsLipidRank
     */
    public boolean getIsToExportMsmsLipidRank() {

        return isToExportMsmsLipidRank;
    }

    public void setIsToExportMsmsLipidRank(boolean isToExportMsmsLipidRank) {

        this.isToExportMsmsLipidRank = isToExportMsmsLipidRank;
    }

    /**
     * @return True if to export msmsLipidScore
     */
    public boolean getIsToExportMsmsLipidScore() {

        return isToExportMsmsLipidScore;
    }

    public void setIsToExportMsmsLipidScore(boolean isToExportMsmsLipidScore) {

        this.isToExportMsmsLipidScore = isToExportMsmsLipidScore;
    }

    /**
     * @return True if to export msmsLipidStructure
     */
    public boolean getIsToExportMsmsLipidStructure() {

        return isToExportMsmsLipidStructure;
    }

    public void setIsToExportMsmsLipidStructure(boolean isToExportMsmsLipidStructure) {

        this.isToExportMsmsLipidStructure = isToExportMsmsLipidStructure;
    }

    /**
     * Returns whatever was last set, including null if null was passed. It is empty only until the
     * first set.
     */
    public String getFilePath() {

        return filePath;
    }

    /**
     * No path checking, normalising or existence test happens here. Any string, including null or
     * empty, is stored verbatim.
     */
    public void setFilePath(String filePath) {

        this.filePath = filePath;
    }

    /**
     * Holds the extension type as free text. Nothing in this class restricts it to particular
     * values or ties it to filePath's suffix.
     */
    public String getFileExtensionType() {

        return fileExtensionType;
    }

    /**
     * Stored without validation. A value that disagrees with filePath's suffix is kept as given.
     */
    public void setFileExtensionType(String fileExtensionType) {

        this.fileExtensionType = fileExtensionType;
    }

    /**
     * @return True if to export ms CarbonAndDoubleBond.
     */
    public boolean getIsToExportMsCarbonAndDoubleBond() {

        return isToExportMsCarbonAndDoubleBond;
    }

    /**
     * The MS carbon-and-double-bond accessors sit here, after the file accessors, but behave
     * exactly like the other MS switches.
     */
    public void setIsToExportMsCarbonAndDoubleBond(boolean isToExportMsCarbonAndDoubleBond) {

        this.isToExportMsCarbonAndDoubleBond = isToExportMsCarbonAndDoubleBond;
    }

    /**
     * @return True if to export msmsCarbonAndDoubleBond.
     */
    public boolean getIsToExportMsmsCarbonAndDoubleBond() {

        return isToExportMsmsCarbonAndDoubleBond;
    }

    public void setIsToExportMsmsCarbonAndDoubleBond(boolean isToExportMsmsCarbonAndDoubleBond) {

        this.isToExportMsmsCarbonAndDoubleBond = isToExportMsmsCarbonAndDoubleBond;
    }

    /**
     * @return True if to export msms no of DoubleBond.
     */
    public boolean getIsToExportMsmsNoOfDoubleBond() {

        return isToExportMsmsNoOfDoubleBond;
    }

    /**
     * MS/MS double-bond count starts on. The triple-bond and C=C counts below start off.
     */
    public void setIsToExportMsmsNoOfDoubleBond(boolean isToExportMsmsNoOfDoubleBond) {

        this.isToExportMsmsNoOfDoubleBond = isToExportMsmsNoOfDoubleBond;
    }

    /**
     * @return True if to export msms No of Triple Bond.
     */
    public boolean getIsToExportMsmsNoOfTripleBond() {

        return isToExportMsmsNoOfTripleBond;
    }

    public void setIsToExportMsmsNoOfTripleBond(boolean isToExportMsmsNoOfTripleBond) {

        this.isToExportMsmsNoOfTripleBond = isToExportMsmsNoOfTripleBond;
    }

    /**
     * @return True if to export msms No of C=C Double Bond.
     */
    public boolean getIsToExportMsmsNoOfCcDoubleBond() {

        return isToExportMsmsNoOfCcDoubleBond;
    }

    public void setIsToExportMsmsNoOfCcDoubleBond(boolean isToExportMsmsNoOfCcDoubleBond) {

        this.isToExportMsmsNoOfCcDoubleBond = isToExportMsmsNoOfCcDoubleBond;
    }

    /**
     * @return True if to export msms main Class of List.
     */
    public boolean getIsToExportMsmsMainClass() {

        return isToExportMsmsMainClass;
    }

    public void setIsToExportMsmsMainClass(boolean isToExportMsmsMainClass) {

        this.isToExportMsmsMainClass = isToExportMsmsMainClass;
    }

    /**
     * @return True if to export msms KeggId As String.
     */
    public boolean getIsToExportMsmsKeggId() {

        return isToExportMsmsKeggId;
    }

    public void setIsToExportMsmsKeggId(boolean isToExportMsmsKeggId) {

        this.isToExportMsmsKeggId = isToExportMsmsKeggId;
    }

    /**
     * @return True if to export msms Sub Class.
     */
    public boolean getIsToExportMsmsSubClass() {

        return isToExportMsmsSubClass;
    }

    /**
     * Sub class starts on for both MS and MS/MS, while main class starts off for both.
     */
    public void setIsToExportMsmsSubClass(boolean isToExportMsmsSubClass) {

        this.isToExportMsmsSubClass = isToExportMsmsSubClass;
    }

    /**
     * @return True if to export msms Category.
     */
	public boolean getIsToExportMsmsCategory() {
		return isToExportMsmsCategory;
	}

	/**
	 * The last switch added to the MS/MS group. Serialized streams written before it existed load
	 * it as false, which matches its declared default.
	 */
	public void setIsToExportMsmsCategory(boolean isToExportMsmsCategory) {
		this.isToExportMsmsCategory = isToExportMsmsCategory;
	}

	/**
	 * To String.
	 */
	@Override
	public String toString() {
		// A single builder is chained through every append, so only one String is produced at the
		// end.
		StringBuilder sb = new StringBuilder();
		// The first label has no leading newline and the last has no trailing one, so the result
		// is N lines joined by "\n". A null filePath or fileExtensionType prints as the word
		// "null" rather than throwing. File Path and FileExtensionType print in the middle of the
		// MS/MS lines, not at the end.
		sb.append("MS MByZ: ").append(isToExportMsMz)
		  .append("\nMS Intensity: ").append(isToExportMsIntensity)
		  .append("\nMS Abbreviation: ").append(isToExportMsAbbreviation)
		  .append("\nMS Category: ").append(isToExportMsCategory)
		  .append("\nMS DeltaMass: ").append(isToExportMsDeltaMass)
		  .append("\nMS IonType: ").append(isToExportMsIonType)
		  .append("\nMS RetentionTime: ").append(isToExportMsRetentionTime)
		  .append("\nMS DriftTime: ").append(isToExportMsDriftTime)
		  .append("\nMS LipidStructure: ").append(isToExportMsLipidStructure)
		  .append("\nMS Carbon And DoubleBond: ").append(isToExportMsCarbonAndDoubleBond)
		  .append("\nMS No OF Double Bond: ").append(isToExportMsNoOfDoubleBond)
		  .append("\nMS No OF Triple Bond: ").append(isToExportMsNoOfTripleBond)
		  .append("\nMS No OF C=C Double Bond: ").append(isToExportMsNoOfCcDoubleBond)
		  .append("\nMS Category: ").append(isToExportMsCategory)
		  .append("\nMS Sub Class: ").append(isToExportMsSubClass)
		 .append("\nMS KEGG ID: ").append(isToExportMsKeggId)
		 .append("\nMS Main Class: ").append(isToExportMsMainClass)
		  
		  .append("\nMSMS ExperimentalMByZ: ").append(isToExportMsmsExperimentalMz)
		  .append("\nMSMS TheoreticalMByZ: ").append(isToExportMsmsTheoreticalMz)
		  .append("\nMSMS DeltaMass: ").append(isToExportMsmsDeltaMass)
		  .append("\nMSMS LipidRank: ").append(isToExportMsmsLipidRank)
		  .append("\nMSMS ChemicalComposition: ").append(isToExportMsmsChemicalComposition)
		  .append("\nMSMS LipidScore: ").append(isToExportMsmsLipidScore)
		  .append("\nMSMS LipidStructure: ").append(isToExportMsmsLipidStructure)
		  .append("\nMSMS Carbon And DoubleBond: ").append(isToExportMsmsCarbonAndDoubleBond)
		  .append("\nFile Path: ").append(filePath)
		  .append("\nFileExtensionType: ").append(fileExtensionType)
		  .append("\nMSMS No OF Double Bond: ").append(isToExportMsmsNoOfDoubleBond)
		  .append("\nMSMS No OF Triple Bond: ").append(isToExportMsmsNoOfTripleBond)
		  .append("\nMSMS No OF C=C Double Bond: ").append(isToExportMsmsNoOfCcDoubleBond)
		  .append("\nMSMS Category: ").append(isToExportMsmsCategory)
		  .append("\nMSMS Sub Class: ").append(isToExportMsmsSubClass)
		 .append("\nMSMS KEGG ID: ").append(isToExportMsmsKeggId)
		 .append("\nMSMS Main Class: ").append(isToExportMsmsMainClass);
		// Builds a new string on every call and caches nothing, so later setter calls show up in
		// the next toString.
		return sb.toString();
	}

}
