/*
 * Records which result columns to export: an MS group of flags, an MSMS group, and two Htp-report
 * flags. It also holds the output path, a file extension string and name-format switches kept per
 * group. Callers flip flags through getter and setter pairs; no method reads one flag to decide
 * another, and nothing validates the path or extension. Most column flags default to true, while
 * the triple-bond, C=C double-bond and main-class flags in both groups default to false. toString
 * prints a labelled line for most of these settings.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

/**
 * Every field is a primitive boolean or a String, so standard Java serialization can write and
 * read the whole object without custom hooks.
 */
public class ExportResultsParameters implements Serializable{
    
    /**
     * Fixed stream id. Keeping it unchanged lets data written by one build of this class be read
     * by another after compatible edits such as adding a field. A field absent from the stream
     * comes back as the Java default (false or null), not the initializer shown below, because
     * initializers do not run for a Serializable class during deserialization.
     */
    private static final long serialVersionUID = -2375489489335524289L;
    
    /**
     * MS-group flags. The initial values are the defaults a new instance carries: true for every
     * flag except NoOfTripleBond, NoOfCcDoubleBond and MainClass.
     */
    private boolean isToExportMsMz = true;
    private boolean isToExportMsIonType =true;
    private boolean isToExportMsCategory =true;              
    private boolean isToExportMsIntensity = true;
    private boolean isToExportMsDeltaMass = true;
    private boolean isToExportMsAbbreviation = true;
    private boolean isToExportMsLipidStructure = true;
    private boolean isToExportMsRetentionTime = true;
    private boolean isToExportMsDriftTime = true;
    private boolean isToExportMsCarbonAndDoubleBond=true;
    private boolean isToExportMsNoOfDoubleBond=true;
    private boolean isToExportMsNoOfTripleBond=false;
    private boolean isToExportMsNoOfCcDoubleBond=false;
    private boolean isToExportMsMainClass=false;
    private boolean isToExportMsKeggId=true;
    private boolean isToExportMsSubClass=true;
    
    /**
     * The MSMS group is its own set of columns, not a mirror of the MS one. It has ExperimentalMz,
     * TheoreticalMz, ChemicalComposition, LipidRank and LipidScore, but no Intensity, IonType,
     * Abbreviation, RetentionTime or DriftTime flag. Its defaults follow the same pattern, with
     * triple bond, C=C double bond and main class off.
     */
    private boolean isToExportMsmsExperimentalMz = true;
    private boolean isToExportMsmsTheoreticalMz = true;
    private boolean isToExportMsmsChemicalComposition = true;
    private boolean isToExportMsmsDeltaMass = true;
    private boolean isToExportMsmsLipidRank = true;              
    private boolean isToExportMsmsLipidScore = true;
    private boolean isToExportMsmsLipidStructure = true;
    private boolean isToExportMsmsCarbonAndDoubleBond=true;
    
    private boolean isToExportMsmsNoOfDoubleBond=true;
    private boolean isToExportMsmsNoOfTripleBond=false;
    private boolean isToExportMsmsNoOfCcDoubleBond=false;
    private boolean isToExportMsmsMainClass=false;
    private boolean isToExportMsmsKeggId=true;
    private boolean isToExportMsmsSubClass=true;
    private boolean isToExportMsmsCategory=true;
    
    /**
     * Two Htp-report flags kept apart from the MSMS group; both default to true and have their own
     * accessors.
     */
    private boolean isToExportHtpReportMsmsDriftTime=true;
    private boolean isToExportHtpReportMsmsSimilarityScore=true;
    
    /**
     * Both strings start empty, not null, so concatenating or comparing them works before any
     * setter runs. The setters store whatever they receive, null included.
     */
    private String filePath = "";
    private String fileExtensionType = "";
    
    /**
     * Name-format switches are kept per group, so MS and MSMS names can be formatted differently;
     * all four default to true. Their setters drop the 'Is' the getters use (getIsMsShortName
     * pairs with setMsShortName), unlike the column flags, whose setters keep it.
     */
    private boolean isMsNameWithoutDb = true;
    private boolean isMsShortName = true;
    private boolean isMsMsNameWithoutDb = true;
    private boolean isMsMsShortName = true;
	
	/**
	 * MS counterpart of isToExportMsmsTheoreticalMz, default true. As a separate field, the two
	 * groups can be toggled independently.
	 */
	private boolean isToExportMsTheoreticalMz = true;
    
    /**
     * @return the isToExportMsMz
     */
    public boolean getIsToExportMsMz() {
        return isToExportMsMz;
    }
    
    /**
     * @param isToExportMsMz the isToExportMsMz to set
     */
    public void setIsToExportMsMz(boolean isToExportMsMz) {
        this.isToExportMsMz = isToExportMsMz;
    }
    
    /**
     * @return the isToExportMsIonType
     */
    public boolean getIsToExportMsIonType() {
        return isToExportMsIonType;
    }
    
    /**
     * @param isToExportMsIonType the isToExportMsIonType to set
     */
    public void setIsToExportMsIonType(boolean isToExportMsIonType) {
        this.isToExportMsIonType = isToExportMsIonType;
    }
    
    /**
     * @return the isToExportMsAbbreviation
     */
    public boolean getIsToExportMsAbbreviation() {
        return isToExportMsAbbreviation;
    }
    
    /**
     * @param isToExportMsAbbreviation the isToExportMsAbbreviation to set
     */
    public void setIsToExportMsAbbreviation(boolean isToExportMsAbbreviation) {
        this.isToExportMsAbbreviation = isToExportMsAbbreviation;
    }
    
    /**
     * @return the isToExportMsIntensity
     */
    public boolean getIsToExportMsIntensity() {
        return isToExportMsIntensity;
    }
    
    /**
     * @param isToExportMsIntensity the isToExportMsIntensity to set
     */
    public void setIsToExportMsIntensity(boolean isToExportMsIntensity) {
        this.isToExportMsIntensity = isToExportMsIntensity;
    }
    
    /**
     * @return the isToExportMsDeltaMass
     */
    public boolean getIsToExportMsDeltaMass() {
        return isToExportMsDeltaMass;
    }
    
    /**
     * @param isToExportMsDeltaMass the isToExportMsDeltaMass to set
     */
    public void setIsToExportMsDeltaMass(boolean isToExportMsDeltaMass) {
        this.isToExportMsDeltaMass = isToExportMsDeltaMass;
    }
    
    /**
     * @return the isToExportMsLipidStructure
     */
    public boolean getIsToExportMsLipidStructure() {
        return isToExportMsLipidStructure;
    }
    
    /**
     * @param isToExportMsLipidStructure the isToExportMsLipidStructure to set
     */
    public void setIsToExportMsLipidStructure(boolean isToExportMsLipidStructure) {
        this.isToExportMsLipidStructure = isToExportMsLipidStructure;
    }
    
    /**
     * @return the isToExportMsmsExperimentalMz
     */
    public boolean getIsToExportMsmsExperimentalMz() {
        return isToExportMsmsExperimentalMz;
    }
    
    /**
     * @param isToExportMsmsExperimentalMz the isToExportMsmsExperimentalMz to set
     */
    public void setIsToExportMsmsExperimentalMz(boolean isToExportMsmsExperimentalMz) {
        this.isToExportMsmsExperimentalMz = isToExportMsmsExperimentalMz;
    }
    
    /**
     * @return the isToExportMsmsTheoreticalMz
     */
    public boolean getIsToExportMsmsTheoreticalMz() {
        return isToExportMsmsTheoreticalMz;
    }
    
    /**
     * @param isToExportMsmsTheoreticalMz the isToExportMsmsTheoreticalMz to set
     */
    public void setIsToExportMsmsTheoreticalMz(boolean isToExportMsmsTheoreticalMz) {
        this.isToExportMsmsTheoreticalMz = isToExportMsmsTheoreticalMz;
    }
    
    /**
     * @return the isToExportMsmsDeltaMass
     */
    public boolean getIsToExportMsmsDeltaMass() {
        return isToExportMsmsDeltaMass;
    }
    
    /**
     * @param isToExportMsmsDeltaMass the isToExportMsmsDeltaMass to set
     */
    public void setIsToExportMsmsDeltaMass(boolean isToExportMsmsDeltaMass) {
        this.isToExportMsmsDeltaMass = isToExportMsmsDeltaMass;
    }
    
    /**
     * @return the isToExportMsmsChemicalComposition
     */
    public boolean getIsToExportMsmsChemicalComposition() {
        return isToExportMsmsChemicalComposition;
    }
    
    /**
     * @param isToExportMsmsChemicalComposition the isToExportMsmsChemicalComposition to set
     */
    public void setIsToExportMsmsChemicalComposition(boolean isToExportMsmsChemicalComposition) {
        this.isToExportMsmsChemicalComposition = isToExportMsmsChemicalComposition;
    }
    
    /**
     * @return the isToExportMsmsLipidRank
     */
    public boolean getIsToExportMsmsLipidRank() {
        return isToExportMsmsLipidRank;
    }
    
    /**
     * @param isToExportMsmsLipidRank the isToExportMsmsLipidRank to set
     */
    public void setIsToExportMsmsLipidRank(boolean isToExportMsmsLipidRank) {
        this.isToExportMsmsLipidRank = isToExportMsmsLipidRank;
    }
    
    /**
     * @return the isToExportMsmsLipidScore
     */
    public boolean getIsToExportMsmsLipidScore() {
        return isToExportMsmsLipidScore;
    }
    
    /**
     * @param isToExportMsmsLipidScore the isToExportMsmsLipidScore to set
     */
    public void setIsToExportMsmsLipidScore(boolean isToExportMsmsLipidScore) {
        this.isToExportMsmsLipidScore = isToExportMsmsLipidScore;
    }
    
    /**
     * @return the isToExportMsmsLipidStructure
     */
    public boolean getIsToExportMsmsLipidStructure() {
        return isToExportMsmsLipidStructure;
    }
    
    /**
     * @param isToExportMsmsLipidStructure the isToExportMsmsLipidStructure to set
     */
    public void setIsToExportMsmsLipidStructure(boolean isToExportMsmsLipidStructure) {
        this.isToExportMsmsLipidStructure = isToExportMsmsLipidStructure;
    }
    
    /**
     * @return the filePath
     */
    public String getFilePath() {
        return filePath;
    }
    
    /**
     * @param filePath the filePath to set
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    
    /**
     * @return the fileExtensionType
     */
    public String getFileExtensionType() {
        return fileExtensionType;
    }
    
    /**
     * @param fileExtensionType the fileExtensionType to set
     */
    public void setFileExtensionType(String fileExtensionType) {
        this.fileExtensionType = fileExtensionType;
    }

    /**
     * @return the isToExportMsCategory
     */
    public boolean getIsToExportMsCategory() {
        return isToExportMsCategory;
    }
    
    /**
     * @param isToExportMsCategory the isToExportMsCategory to set
     */
    public void setIsToExportMsCategory(boolean isToExportMsCategory) {
        this.isToExportMsCategory = isToExportMsCategory;
    }

    /**
     * @return the isToExportMsRetentionTime
     */
    public boolean getIsToExportMsRetentionTime() {
        return isToExportMsRetentionTime;
    }

    /**
     * @param isToExportMsRetentionTime the isToExportMsRetentionTime to set
     */
    public void setIsToExportMsRetentionTime(boolean isToExportMsRetentionTime) {
        this.isToExportMsRetentionTime = isToExportMsRetentionTime;
    }
    
    /**
     * @return the isToExportMsDriftTime
     */
    public boolean getIsToExportMsDriftTime() {
        return isToExportMsDriftTime;
    }
    
    /**
     * @param isToExportMsDriftTime the isToExportMsDriftTime to set
     */
    public void setIsToExportMsDriftTime(boolean isToExportMsDriftTime) {
        this.isToExportMsDriftTime = isToExportMsDriftTime;
    }

    /**
     * @return the isToExportMsCarbonAndDoubleBond
     */
    public boolean getIsToExportMsCarbonAndDoubleBond() {
        return isToExportMsCarbonAndDoubleBond;
    }

    /**
     * @param isToExportMsCarbonAndDoubleBond the isToExportMsCarbonAndDoubleBond to set
     */
    public void setIsToExportMsCarbonAndDoubleBond(boolean isToExportMsCarbonAndDoubleBond) {
        this.isToExportMsCarbonAndDoubleBond = isToExportMsCarbonAndDoubleBond;
    }

    /**
     * @return the isToExportMsmsCarbonAndDoubleBond
     */
    public boolean getIsToExportMsmsCarbonAndDoubleBond() {
        return isToExportMsmsCarbonAndDoubleBond;
    }

    /**
     * @param isToExportMsmsCarbonAndDoubleBond the isToExportMsmsCarbonAndDoubleBond to set
     */
    public void setIsToExportMsmsCarbonAndDoubleBond(boolean isToExportMsmsCarbonAndDoubleBond) {
        this.isToExportMsmsCarbonAndDoubleBond = isToExportMsmsCarbonAndDoubleBond;
    }

    /**
     * @return the isToExportMsNoOfDoubleBond
     */
    public boolean getIsToExportMsNoOfDoubleBond() {
        return isToExportMsNoOfDoubleBond;
    }

    /**
     * @param isToExportMsNoOfDoubleBond the isToExportMsNoOfDoubleBond to set
     */
    public void setIsToExportMsNoOfDoubleBond(boolean isToExportMsNoOfDoubleBond) {
        this.isToExportMsNoOfDoubleBond = isToExportMsNoOfDoubleBond;
    }

    /**
     * @return the isToExportMsNoOfTripleBond
     */
    public boolean getIsToExportMsNoOfTripleBond() {
        return isToExportMsNoOfTripleBond;
    }

    /**
     * @param isToExportMsNoOfTripleBond the isToExportMsNoOfTripleBond to set
     */
    public void setIsToExportMsNoOfTripleBond(boolean isToExportMsNoOfTripleBond) {
        this.isToExportMsNoOfTripleBond = isToExportMsNoOfTripleBond;
    }

    /**
     * @return the isToExportMsNoOfCcDoubleBond
     */
    public boolean getIsToExportMsNoOfCcDoubleBond() {
        return isToExportMsNoOfCcDoubleBond;
    }

    /**
     * @param isToExportMsNoOfCcDoubleBond the isToExportMsNoOfCcDoubleBond to set
     */
    public void setIsToExportMsNoOfCcDoubleBond(boolean isToExportMsNoOfCcDoubleBond) {
        this.isToExportMsNoOfCcDoubleBond = isToExportMsNoOfCcDoubleBond;
    }

    /**
     * @return the isToExportMsMainClass
     */
    public boolean getIsToExportMsMainClass() {
        return isToExportMsMainClass;
    }

    /**
     * @param isToExportMsMainClass the isToExportMsMainClass to set
     */
    public void setIsToExportMsMainClass(boolean isToExportMsMainClass) {
        this.isToExportMsMainClass = isToExportMsMainClass;
    }

    /**
     * @return the isToExportMsKeggId
     */
    public boolean getIsToExportMsKeggId() {
        return isToExportMsKeggId;
    }

    /**
     * @param isToExportMsKeggId the isToExportMsKeggId to set
     */
    public void setIsToExportMsKeggId(boolean isToExportMsKeggId) {
        this.isToExportMsKeggId = isToExportMsKeggId;
    }

    /**
     * @return the isToExportMsSubClass
     */
    public boolean getIsToExportMsSubClass() {
        return isToExportMsSubClass;
    }

    /**
     * @param isToExportMsSubClass the isToExportMsSubClass to set
     */
    public void setIsToExportMsSubClass(boolean isToExportMsSubClass) {
        this.isToExportMsSubClass = isToExportMsSubClass;
    }

    /**
     * @return the isToExportMsmsNoOfDoubleBond
     */
    public boolean getIsToExportMsmsNoOfDoubleBond() {
        return isToExportMsmsNoOfDoubleBond;
    }

    /**
     * @param isToExportMsmsNoOfDoubleBond the isToExportMsmsNoOfDoubleBond to set
     */
    public void setIsToExportMsmsNoOfDoubleBond(boolean isToExportMsmsNoOfDoubleBond) {
        this.isToExportMsmsNoOfDoubleBond = isToExportMsmsNoOfDoubleBond;
    }

    /**
     * @return the isToExportMsmsNoOfTripleBond
     */
    public boolean getIsToExportMsmsNoOfTripleBond() {
        return isToExportMsmsNoOfTripleBond;
    }

    /**
     * @param isToExportMsmsNoOfTripleBond the isToExportMsmsNoOfTripleBond to set
     */
    public void setIsToExportMsmsNoOfTripleBond(boolean isToExportMsmsNoOfTripleBond) {
        this.isToExportMsmsNoOfTripleBond = isToExportMsmsNoOfTripleBond;
    }

    /**
     * @return the isToExportMsmsNoOfCcDoubleBond
     */
    public boolean getIsToExportMsmsNoOfCcDoubleBond() {
        return isToExportMsmsNoOfCcDoubleBond;
    }

    /**
     * @param isToExportMsmsNoOfCcDoubleBond the isToExportMsmsNoOfCcDoubleBond to set
     */
    public void setIsToExportMsmsNoOfCcDoubleBond(boolean isToExportMsmsNoOfCcDoubleBond) {
        this.isToExportMsmsNoOfCcDoubleBond = isToExportMsmsNoOfCcDoubleBond;
    }

    /**
     * @return the isToExportMsmsMainClass
     */
    public boolean getIsToExportMsmsMainClass() {
        return isToExportMsmsMainClass;
    }

    /**
     * @param isToExportMsmsMainClass the isToExportMsmsMainClass to set
     */
    public void setIsToExportMsmsMainClass(boolean isToExportMsmsMainClass) {
        this.isToExportMsmsMainClass = isToExportMsmsMainClass;
    }

    /**
     * @return the isToExportMsmsKeggId
     */
    public boolean getIsToExportMsmsKeggId() {
        return isToExportMsmsKeggId;
    }

    /**
     * @param isToExportMsmsKeggId the isToExportMsmsKeggId to set
     */
    public void setIsToExportMsmsKeggId(boolean isToExportMsmsKeggId) {
        this.isToExportMsmsKeggId = isToExportMsmsKeggId;
    }

    /**
     * @return the isToExportMsmsSubClass
     */
    public boolean getIsToExportMsmsSubClass() {
        return isToExportMsmsSubClass;
    }

    /**
     * @param isToExportMsmsSubClass the isToExportMsmsSubClass to set
     */
    public void setIsToExportMsmsSubClass(boolean isToExportMsmsSubClass) {
        this.isToExportMsmsSubClass = isToExportMsmsSubClass;
    }
     
    /**
     * @return the isToExportMsmsCategory
     */
    public boolean getIsToExportMsmsCategory() {
        return isToExportMsmsCategory;
    }

    /**
     * @param isToExportMsmsCategory the isToExportMsmsCategory to set
     */
    public void setIsToExportMsmsCategory(boolean isToExportMsmsCategory) {
        this.isToExportMsmsCategory = isToExportMsmsCategory;
    }

    /**
     * @return the isToExportHtpReportMsmsDriftTime
     */
    public boolean getIsToExportHtpReportMsmsDriftTime() {
        return isToExportHtpReportMsmsDriftTime;
    }

    /**
     * @param isToExportHtpReportMsmsDriftTime the isToExportHtpReportMsmsDriftTime to set
     */
    public void setIsToExportHtpReportMsmsDriftTime(boolean isToExportHtpReportMsmsDriftTime) {
        this.isToExportHtpReportMsmsDriftTime = isToExportHtpReportMsmsDriftTime;
    }

    /**
     * @return the isToExportHtpReportMsmsSimilarityScore
     */
    public boolean getIsToExportHtpReportMsmsSimilarityScore() {
        return isToExportHtpReportMsmsSimilarityScore;
    }

    /**
     * @param isToExportHtpReportMsmsSimilarityScore the isToExportHtpReportMsmsSimilarityScore to set
     */
    public void setIsToExportHtpReportMsmsSimilarityScore(boolean isToExportHtpReportMsmsSimilarityScore) {
        this.isToExportHtpReportMsmsSimilarityScore = isToExportHtpReportMsmsSimilarityScore;
    }
    
    /**
     * @return the isMsNameWithoutDb
     */
    public boolean getIsMsNameWithoutDb() {
        return isMsNameWithoutDb;
    }

    /**
     * @param isMsNameWithoutDb the isMsNameWithoutDb to set
     */
    public void setMsNameWithoutDb(boolean isMsNameWithoutDb) {
        this.isMsNameWithoutDb = isMsNameWithoutDb;
    }

    /**
     * @return the isMsShortName
     */
    public boolean getIsMsShortName() {
        return isMsShortName;
    }

    /**
     * @param isMsShortName the isMsShortName to set
     */
    public void setMsShortName(boolean isMsShortName) {
        this.isMsShortName = isMsShortName;
    }

    /**
     * @return the isMsMsNameWithoutDb
     */    
    public boolean getIsMsMsNameWithoutDb() {
        return isMsMsNameWithoutDb;
    }

    /**
     * @param isMsMsNameWithoutDb the isMsMsNameWithoutDb to set
     */
    public void setMsMsNameWithoutDb(boolean isMsMsNameWithoutDb) {
        this.isMsMsNameWithoutDb = isMsMsNameWithoutDb;
    }

    /**
     * @return the isMsMsShortName
     */
    public boolean getIsMsMsShortName() {
        return isMsMsShortName;
    }

    /**
     * @param isMsMsShortName the isMsMsShortName to set
     */
    public void setMsMsShortName(boolean isMsMsShortName) {
        this.isMsMsShortName = isMsMsShortName;
    }
    
    /**
     * Builds the text in one StringBuilder by appending a label and then a value for each setting.
     * Booleans print as true or false, and every label after the first starts with a newline, so
     * the result has no trailing newline.
     */
    @Override
    public java.lang.String toString() {
        StringBuilder retVal_l = new StringBuilder();
            
        // MS lines come first. Their order differs from the field declaration order, so match
        // lines by label, not by position.
        retVal_l.append("MS MByZ: ");
        retVal_l.append(this.isToExportMsMz);
        
        retVal_l.append("\nMS Intensity: ");
        retVal_l.append(this.isToExportMsIntensity);
        
        retVal_l.append("\nMS Abbreviation: ");
        retVal_l.append(this.isToExportMsAbbreviation);
        
        retVal_l.append("\nMS Category: ");
        retVal_l.append(this.isToExportMsCategory);

        retVal_l.append("\nMS DeltaMass: ");
        retVal_l.append(this.isToExportMsDeltaMass);
        
        retVal_l.append("\nMS IonType: ");
        retVal_l.append(this.isToExportMsIonType);
        
        retVal_l.append("\nMS RetentionTime: ");
        retVal_l.append(this.isToExportMsRetentionTime);
                
        retVal_l.append("\nMS DriftTime: ");
        retVal_l.append(this.isToExportMsDriftTime);
        
        retVal_l.append("\nMS LipidStructure: ");
        retVal_l.append(this.isToExportMsLipidStructure);
        
        retVal_l.append("\nMS Carbon And DoubleBond: ");
        retVal_l.append(this.isToExportMsCarbonAndDoubleBond);
        
        retVal_l.append("\nMS No OF Double Bond: ");
        retVal_l.append(this.isToExportMsNoOfDoubleBond);
        
        retVal_l.append("\nMS No OF Triple Bond: ");
        retVal_l.append(this.isToExportMsNoOfTripleBond);
        
        retVal_l.append("\nMS No OF C=C Double Bond: ");
        retVal_l.append(this.isToExportMsNoOfCcDoubleBond);
        
        retVal_l.append("\nMS Category: ");
        retVal_l.append(this.isToExportMsCategory);
        
        retVal_l.append("\nMS Sub Class: ");
        retVal_l.append(this.isToExportMsSubClass);
        
        retVal_l.append("\nMS KEGG ID: ");
        retVal_l.append(this.isToExportMsKeggId);
        
        retVal_l.append("\nMS Main Class: ");
        retVal_l.append(this.isToExportMsMainClass);
        
        // The MSMS lines start here. Labels spelled MByZ correspond to the fields named Mz, as the
        // appended field on each next line shows.
        retVal_l.append("\nMSMS ExperimentalMByZ: ");
        retVal_l.append(this.isToExportMsmsExperimentalMz);
        
        retVal_l.append("\nMSMS TheoreticalMByZ: ");
        retVal_l.append(this.isToExportMsmsTheoreticalMz);
        
        retVal_l.append("\nMSMS DeltaMass: ");
        retVal_l.append(this.isToExportMsmsDeltaMass);
        
        retVal_l.append("\nMSMS LipidRank: ");
        retVal_l.append(this.isToExportMsmsLipidRank); 
        
        retVal_l.append("\nMSMS ChemicalComposition: ");
        retVal_l.append(this.isToExportMsmsChemicalComposition);
        
        retVal_l.append("\nMSMS LipidScore: ");
        retVal_l.append(this.isToExportMsmsLipidScore);
        
        retVal_l.append("\nMSMS LipidStructure: ");
        retVal_l.append(this.isToExportMsmsLipidStructure);
        
        retVal_l.append("\nMSMS Carbon And DoubleBond: ");
        retVal_l.append(this.isToExportMsmsCarbonAndDoubleBond);
        
        // The path and extension lines sit inside the MSMS block, between the
        // carbon-and-double-bond line and the remaining MSMS counts. An empty path or extension
        // prints as nothing after its label.
        retVal_l.append("\nFile Path: ");
        retVal_l.append(this.filePath);
        
        retVal_l.append("\nFileExtensionType: ");
        retVal_l.append(this.fileExtensionType);
        
        retVal_l.append("\nMSMS No OF Double Bond: ");
        retVal_l.append(this.isToExportMsmsNoOfDoubleBond);
        
        retVal_l.append("\nMSMS No OF Triple Bond: ");
        retVal_l.append(this.isToExportMsmsNoOfTripleBond);
        
        retVal_l.append("\nMSMS No OF C=C Double Bond: ");
        retVal_l.append(this.isToExportMsmsNoOfCcDoubleBond);
        
        retVal_l.append("\nMSMS Category: ");
        retVal_l.append(this.isToExportMsmsCategory);
        
        retVal_l.append("\nMSMS Sub Class: ");
        retVal_l.append(this.isToExportMsmsSubClass);
        
        retVal_l.append("\nMSMS KEGG ID: ");
        retVal_l.append(this.isToExportMsmsKeggId);
        
        retVal_l.append("\nMSMS Main Class: ");
        retVal_l.append(this.isToExportMsmsMainClass);

        // The builder is turned into a String once, at the end. For a default instance the first
        // line reads 'MS MByZ: true' and the triple-bond line reads 'MS No OF Triple Bond: false'.
        return retVal_l.toString(); 
    }

	/**
	 * Plain accessor pair for the MS theoretical flag, declared after toString. Like the others,
	 * it does no validation and touches no other field.
	 */
	public boolean getIsToExportMsTheoreticalMz() {
		return isToExportMsTheoreticalMz;
	}

	public void setIsToExportMsTheoreticalMz(boolean isToExportMsTheoreticalMz) {
		this.isToExportMsTheoreticalMz = isToExportMsTheoreticalMz;
	}
    
}
