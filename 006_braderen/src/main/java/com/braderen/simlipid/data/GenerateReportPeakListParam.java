package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Stores the data of user selected options from Generate Report
 * window.
 */
public class GenerateReportPeakListParam implements Serializable {
	/**
	 * Changing this value makes previously serialized instances fail to deserialize, so keep it
	 * fixed unless the field layout changes incompatibly.
	 */
	private static final long serialVersionUID = -2407897214547641893L;
	
	/**
	 * Every peak list column flag below defaults to true, so a fresh instance reports all of these
	 * columns until the window clears them.
	 */
	private boolean itsIntensity = true; 	
	private boolean itsArea = true;
	private boolean itsNoOfHits = true;
	private boolean itsNoOfMSMSDataFiles = true;
	private boolean itsDeltaMass = true;
	private boolean itsScore = true;
	private boolean itsLipidClass = true;
	private boolean itsAbbreviation = true;
	private boolean itsCarbonDoubleBondCount = true;
	private boolean itsChemicalComposition = true;		
	private boolean itsLipidStructure = true;
	private boolean itsMatchedIons = true;
	
	private boolean itsLipidSubClass = true;
	private boolean itsLipidMass = true;
	private boolean itsLipidKEGGID = true;
	/**
	 * These three bond count flags are the only report columns that start off, so they appear only
	 * when the user selects them.
	 */
	private boolean itsDoubleBondCount = false;
	private boolean itsTripleBondCount = false;
	private boolean itsCarbonCarbonDoubleBondCount = false;
	
	private boolean itsMSMSScanNo = true;	
	/**
	 * The lipid options select-all box starts unchecked while the peak list one starts checked,
	 * even though most lipid columns default to true.
	 */
	private boolean itsSelectUnSelectChkBoxOfLipidOptions = false;
	private boolean itsSelectUnSelectChkBoxOfPeakListOptions = true;
	
	/**
	 * These lipid and peak list flags are printed by toString under their display labels, so
	 * renaming one here should be matched there.
	 */
	private boolean itsCorrectedRT = true;
	private boolean itsAverageMBYZ = true;
	private boolean itsChargeState = true;
	private boolean itsIsotopeLable = true;
	private boolean itsAdduct = true;
	private boolean itsLipidID = true;
	private boolean itsCompoundID = true;
	private boolean itsObservedRT = true;
	private boolean itsObservedMBYZ = true;
	private boolean itsNormalizedResponse = true;
	
	//Output Options specific field
	private String itsFilePath = "";	
	/**
	 * Output path and extension start as empty strings rather than null, so toString prints blank
	 * values for them until they are set.
	 */
	private String itsFileExtensionType = "";
	
	//Filter Lipid specific field 
	private String itsSelectedPeaklistType;	
	/**
	 * The metabolite spelling in this name is carried into its getter, setter and toString label,
	 * so all must be renamed together.
	 */
	private boolean itsIsToIncludeMetatabolitePresentIn = false;	
	/**
	 * This is a raw List, so no element type is enforced; since the class is Serializable, the
	 * elements must also be serializable or writing the object fails.
	 */
	private List itsSelectedPeaklistNameList = new LinkedList();	
	/**
	 * This flag stays false unless set, so by default a peak is reported whether or not it appears
	 * in other peak lists.
	 */
	private boolean itsIsToReportOnlyIfNotAvailableInOtherPeaklist = false;
	
	//Sort Result specific field
	private boolean itsIsToSortResults = false;	
	private String itsSortByStr = "";	
	private String itsThenByStr = "";	
	/**
	 * The allowed values of these sort strings are not checked here; any string is stored as
	 * given.
	 */
	private String itsOrderTypeStr = "";
	
	//Intensity Type specific field 
	private int itsIntensityType = 1;
	
	/**
	 * @return the intensity
	 */
	public boolean getIntensity() {
		return itsIntensity;
	}
	/**
	 * @param theIntensity the intensity to set
	 */
	public void setIntensity(boolean theIntensity) {
		this.itsIntensity = theIntensity;
	}
	/**
	 * @return the area
	 */
	public boolean getArea() {
		return itsArea;
	}
	/**
	 * @param theArea the area to set
	 */
	public void setArea(boolean theArea) {
		this.itsArea = theArea;
	}
	/**
	 * @return the noOfHits
	 */
	public boolean getNoOfHits() {
		return itsNoOfHits;
	}
	/**
	 * @param theNoOfHits the noOfHits to set
	 */
	public void setNoOfHits(boolean theNoOfHits) {
		this.itsNoOfHits = theNoOfHits;
	}
	/**
	 * @return the noOfMSMSDataFiles
	 */
	public boolean getNoOfMSMSDataFiles() {
		return itsNoOfMSMSDataFiles;
	}
	/**
	 * @param theNoOfMSMSDataFiles the noOfMSMSDataFiles to set
	 */
	public void setNoOfMSMSDataFiles(boolean theNoOfMSMSDataFiles) {
		this.itsNoOfMSMSDataFiles = theNoOfMSMSDataFiles;
	}
	/**
	 * @return the deltaMass
	 */
	public boolean getDeltaMass() {
		return itsDeltaMass;
	}
	/**
	 * @param theDeltaMass the deltaMass to set
	 */
	public void setDeltaMass(boolean theDeltaMass) {
		this.itsDeltaMass = theDeltaMass;
	}
	/**
	 * @return the score
	 */
	public boolean getScore() {
		return itsScore;
	}
	/**
	 * @param theScore the score to set
	 */
	public void setScore(boolean theScore) {
		this.itsScore = theScore;
	}
	/**
	 * @return the lipidClass
	 */
	public boolean getLipidClass() {
		return itsLipidClass;
	}
	/**
	 * @param theLipidClass the lipidClass to set
	 */
	public void setLipidClass(boolean theLipidClass) {
		this.itsLipidClass = theLipidClass;
	}
	/**
	 * @return the abbreviation
	 */
	public boolean getAbbreviation() {
		return itsAbbreviation;
	}
	/**
	 * @param theAbbreviation the abbreviation to set
	 */
	public void setAbbreviation(boolean theAbbreviation) {
		this.itsAbbreviation = theAbbreviation;
	}
	/**
	 * @return the carbonDoubleBondCount
	 */
	public boolean getCarbonDoubleBondCount() {
		return itsCarbonDoubleBondCount;
	}
	/**
	 * @param theCarbonDoubleBondCount the carbonDoubleBondCount to set
	 */
	public void setCarbonDoubleBondCount(boolean theCarbonDoubleBondCount) {
		this.itsCarbonDoubleBondCount = theCarbonDoubleBondCount;
	}
	/**
	 * @return the chemicalComposition
	 */
	public boolean getChemicalComposition() {
		return itsChemicalComposition;
	}
	/**
	 * @param theChemicalComposition the chemicalComposition to set
	 */
	public void setChemicalComposition(boolean theChemicalComposition) {
		this.itsChemicalComposition = theChemicalComposition;
	}
	/**
	 * @return the lipidStructure
	 */
	public boolean getLipidStructure() {
		return itsLipidStructure;
	}
	/**
	 * @param theLipidStructure the lipidStructure to set
	 */
	public void setLipidStructure(boolean theLipidStructure) {
		this.itsLipidStructure = theLipidStructure;
	}
	
	/**
	 * @return the matchedIons
	 */
	public boolean getMatchedIons() {
		return itsMatchedIons;
	}
	/**
	 * @param theMatchedIons the matchedIons to set
	 */
	public void setMatchedIons(boolean theMatchedIons) {
		this.itsMatchedIons = theMatchedIons;
	}
	/**
	 * @return the filePath
	 */
	public String getFilePath() {
		return itsFilePath;
	}
	/**
	 * @param theFilePath the filePath to set
	 */
	public void setFilePath(String theFilePath) {
		// A null path is stored as given and replaces the empty string default, so callers cannot
		// assume a non-null path.
		this.itsFilePath = theFilePath;
	}
	/**
	 * @return the fileExtensionType
	 */
	public String getFileExtensionType() {
		return itsFileExtensionType;
	}
	/**
	 * @param theFileExtensionType the fileExtensionType to set
	 */
	public void setFileExtensionType(String theFileExtensionType) {
		this.itsFileExtensionType = theFileExtensionType;
	}
	/**
	 * @param theCorrectedRT the itsCorrectedRT to set
	 */
	public void setCorrectedRT(boolean theCorrectedRT) {
		this.itsCorrectedRT = theCorrectedRT;
	}
	/**
	 * @return the itsCorrectedRT
	 */
	public boolean getCorrectedRT() {
		return this.itsCorrectedRT;
	}
	/**
	 * @param theAverageMBYZ the theAverageMBYZ to set
	 */
	public void setAverageMBYZ(boolean theAverageMBYZ) {
		this.itsAverageMBYZ = theAverageMBYZ;
	}
	/**
	 * @return the itsAverageMBYZ
	 */
	public boolean getAverageMBYZ() {
		return this.itsAverageMBYZ;
	}
	/**
	 * @param theChargeState the theChargeState to set
	 */
	public void setChargeState(boolean theChargeState) {
		this.itsChargeState = theChargeState;
	}
	/**
	 * @return the itsChargeState
	 */
	public boolean getChargeState() {
		return this.itsChargeState;
	}
	/**
	 * @param theIsotopeLable the theIsotopeLable to set
	 */
	public void setIsotopeLable(boolean theIsotopeLable) {
		this.itsIsotopeLable = theIsotopeLable;
	}
	/**
	 * @return the itsIsotopeLable
	 */
	public boolean getIsotopeLable() {
		return this.itsIsotopeLable;
	}
	/**
	 * @param theAdduct the theAdduct to set
	 */
	public void setAdduct(boolean theAdduct) {
		this.itsAdduct = theAdduct;
	}
	/**
	 * @return the itsAdduct
	 */
	public boolean getAdduct() {
		return this.itsAdduct;
	}
	/**
	 * @param theLipidID the theLipidID to set
	 */
	public void setLipidID(boolean theLipidID) {
		this.itsLipidID = theLipidID;
	}
	/**
	 * @return the itsLipidID
	 */
	public boolean getLipidID() {
		return this.itsLipidID;
	}
	/**
	 * @param theCompoundID the theCompoundID to set
	 */
	public void setCompoundID(boolean theCompoundID) {
		this.itsCompoundID = theCompoundID;
	}
	/**
	 * @return the itsCompoundID
	 */
	public boolean getCompoundID() {
		return this.itsCompoundID;
	}
	/**
	 * @param theObservedRT the theObservedRT to set
	 */
	public void setObservedRT(boolean theObservedRT) {
		this.itsObservedRT = theObservedRT;
	}
	/**
	 * @return the itsObservedRT
	 */
	public boolean getObservedRT() {
		return this.itsObservedRT;
	}
	/**
	 * @param theObservedMBYZ the theObservedMBYZ to set
	 */
	public void setObservedMBYZ(boolean theObservedMBYZ) {
		this.itsObservedMBYZ = theObservedMBYZ;
	}
	/**
	 * @return the itsObservedMBYZ
	 */
	public boolean getObservedMBYZ() {
		return this.itsObservedMBYZ;
	}
	/**
	 * @param theSelectedPeaklistType the theSelectedPeaklistType to set
	 */
	public void setSelectedPeaklistType(String theSelectedPeaklistType) {
		// Passing null is accepted and matches the field's initial state.
		this.itsSelectedPeaklistType = theSelectedPeaklistType;
	}
	/**
	 * @return the itsSelectedPeaklistType
	 */
	public String getSelectedPeaklistType() {
		return this.itsSelectedPeaklistType;
	}
	/**
	 * @return the itsIsToSortResults
	 */
	public boolean getIsToSortResults() {
		return itsIsToSortResults;
	}
	/**
	 * @param theIsToSortResults the theIsToSortResults to set
	 */
	public void setIsToSortResults(boolean theIsToSortResults) {
		this.itsIsToSortResults = theIsToSortResults;
	}
	/**
	 * @return the itsSortByStr
	 */
	public String getSortByStr() {
		return itsSortByStr;
	}
	/**
	 * @param theSortByStr the theSortByStr to set
	 */
	public void setSortByStr(String theSortByStr) {
		this.itsSortByStr = theSortByStr;
	}
	/**
	 * @return the itsThenByStr
	 */
	public String getThenByStr() {
		return itsThenByStr;
	}
	/**
	 * @param theThenByStr the theThenByStr to set
	 */
	public void setThenByStr(String theThenByStr) {
		this.itsThenByStr = theThenByStr;
	}
	/**
	 * @return the itsOrderTypeStr
	 */
	public String getOrderTypeStr() {
		return itsOrderTypeStr;
	}
	/**
	 * @param theOrderTypeStr the theOrderTypeStr to set
	 */
	public void setOrderTypeStr(String theOrderTypeStr) {
		this.itsOrderTypeStr = theOrderTypeStr;
	}
	/**
	 * @return the itsIsToIncludeMetatabolitePresentIn
	 */
	public boolean getIsToIncludeMetatabolitePresentIn() {
		return itsIsToIncludeMetatabolitePresentIn;
	}
	/**
	 * @param theIsToIncludeMetatabolitePresentIn the theIsToIncludeMetatabolitePresentIn to set
	 */
	public void setIsToIncludeMetatabolitePresentIn(boolean theIsToIncludeMetatabolitePresentIn) {
		this.itsIsToIncludeMetatabolitePresentIn = theIsToIncludeMetatabolitePresentIn;
	}
	/**
	 * @return the itsSelectedPeaklistNameList
	 */
	public List getSelectedPeaklistNameList() {
		// The stored list itself is returned, not a copy, so changes the caller makes are seen by
		// this object.
		return itsSelectedPeaklistNameList;
	}
	/**
	 * @param theSelectedPeaklistNameList the theSelectedPeaklistNameList to set
	 */
	public void setSelectedPeaklistNameList(List theSelectedPeaklistNameList) {
		// The list is stored by reference, so later changes by the caller show through here;
		// passing null replaces the empty default list.
		this.itsSelectedPeaklistNameList = theSelectedPeaklistNameList;
	}
	/**
	 * @return the itsIsToReportOnlyIfNotAvailableInOtherPeaklist
	 */
	public boolean getIsToReportOnlyIfNotAvailableInOtherPeaklist() {
		return itsIsToReportOnlyIfNotAvailableInOtherPeaklist;
	}
	/**
	 * @param theIsToReportOnlyIfNotAvailableInOtherPeaklist the theIsToReportOnlyIfNotAvailableInOtherPeaklist to set
	 */
	public void setIsToReportOnlyIfNotAvailableInOtherPeaklist(final boolean theIsToReportOnlyIfNotAvailableInOtherPeaklist) {
		this.itsIsToReportOnlyIfNotAvailableInOtherPeaklist = theIsToReportOnlyIfNotAvailableInOtherPeaklist;
	}
	/**
	 * @return the itsCarbonCarbonDoubleBondCount
	 */
	public boolean getCarbonCarbonDoubleBondCount() {
		return itsCarbonCarbonDoubleBondCount;
	}
	/**
	 * @param theCarbonCarbonDoubleBondCount the theCarbonCarbonDoubleBondCount to set
	 */
	public void setCarbonCarbonDoubleBondCount(final boolean theCarbonCarbonDoubleBondCount) {
		this.itsCarbonCarbonDoubleBondCount = theCarbonCarbonDoubleBondCount;
	}
	/**
	 * @return the itsDoubleBondCount
	 */
	public boolean getDoubleBondCount() {
		return itsDoubleBondCount;
	}
	/**
	 * @param theDoubleBondCount the theDoubleBondCount to set
	 */
	public void setDoubleBondCount(final boolean theDoubleBondCount) {
		this.itsDoubleBondCount = theDoubleBondCount;
	}
	/**
	 * @return the itsTripleBondCount
	 */
	public boolean getTripleBondCount() {
		return itsTripleBondCount;
	}
	/**
	 * @param theTripleBondCount the theTripleBondCount to set
	 */
	public void setTripleBondCount(final boolean theTripleBondCount) {
		this.itsTripleBondCount = theTripleBondCount;
	}
	/**
	 * @return the itsLipidSubClass
	 */
	public boolean getLipidSubClass() {
		return itsLipidSubClass;
	}
	/**
	 * @param theLipidSubClass the theLipidSubClass to set
	 */
	public void setLipidSubClass(final boolean theLipidSubClass) {
		this.itsLipidSubClass = theLipidSubClass;
	}
	/**
	 * @return the itsLipidMass
	 */
	public boolean getLipidMass() {
		return itsLipidMass;
	}
	/**
	 * @param theLipidMass the theLipidMass to set
	 */
	public void setLipidMass(final boolean theLipidMass) {
		this.itsLipidMass = theLipidMass;
	}
	/**
	 * @return the itsLipidKEGGID
	 */
	public boolean getLipidKEGGID() {
		return itsLipidKEGGID;
	}
	/**
	 * @param theLipidKEGGID the theLipidKEGGID to set
	 */
	public void setLipidKEGGID(final boolean theLipidKEGGID) {
		this.itsLipidKEGGID = theLipidKEGGID;
	}
	/**
	 * @return the itsMSMSScanNo
	 */
	public boolean getMSMSScanNo() {
		return itsMSMSScanNo;
	}
	/**
	 * @param theMSMSScanNo the theMSMSScanNo to set
	 */
	public void setMSMSScanNo(final boolean theMSMSScanNo) {
		this.itsMSMSScanNo = theMSMSScanNo;
	}
	/**
	 * @param theSelectUnSelectChkBoxOfLipidOptions the theSelectUnSelectChkBoxOfLipidOptions to set
	 */
	public void setSelectUnSelectChkBoxOfLipidOptions(final boolean theSelectUnSelectChkBoxOfLipidOptions) {
		this.itsSelectUnSelectChkBoxOfLipidOptions = theSelectUnSelectChkBoxOfLipidOptions;
	}
	/**
	 * @return the itsSelectUnSelectChkBoxOfLipidOptions
	 */
	public boolean getSelectUnSelectChkBoxOfLipidOptions() {
		return this.itsSelectUnSelectChkBoxOfLipidOptions;
	}
	/**
	 * @param theSelectUnSelectChkBoxOfPeakListOptions the theSelectUnSelectChkBoxOfPeakListOptions to set
	 */
	public void setSelectUnSelectChkBoxOfPeakListOptions(final boolean theSelectUnSelectChkBoxOfPeakListOptions) {
		this.itsSelectUnSelectChkBoxOfPeakListOptions = theSelectUnSelectChkBoxOfPeakListOptions;
	}
	/**
	 * @return the itsSelectUnSelectChkBoxOfPeakListOptions
	 */
	public boolean getSelectUnSelectChkBoxOfPeakListOptions() {
		return this.itsSelectUnSelectChkBoxOfPeakListOptions;
	}
	
	/**
	 * @param theIntensityType the theIntensityType to set
	 */
	public void setIntensityType(final int theIntensityType) {
		// No range check is made, so any int code is stored.
		this.itsIntensityType = theIntensityType;
	}
	/**
	 * @return the itsIntensityType
	 */
	public int getIntensityType() {
		return this.itsIntensityType;
	}
	
	/**
	 * @return the itsNormalizedResponse
	 */
	public boolean getNormalizedResponse() {
		return itsNormalizedResponse;
	}
	/**
	 * @param theNormalizedResponse the theNormalizedResponse to set
	 */
	public void setNormalizedResponse(boolean theNormalizedResponse) {
		this.itsNormalizedResponse = theNormalizedResponse;
	}
	/**
     * Returns string representation for GenerateReportPeakListParam
     * object, with attributeName: attributeValue pair on each line.
     */
	@Override	
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		
		// Each entry begins with a newline, so the output starts with a blank line and has no
		// trailing newline.
		strBuilder.append("\n").append("------Lipid Options-----------");		
		strBuilder.append("\n").append("Corrected RT: ").append(itsCorrectedRT);
		strBuilder.append("\n").append("Average M/Z: ").append(itsAverageMBYZ);
		strBuilder.append("\n").append("Charge State: ").append(itsChargeState);
		strBuilder.append("\n").append("Isotope Label: ").append(itsIsotopeLable);
		strBuilder.append("\n").append("Adduct: ").append(itsAdduct);		
		strBuilder.append("\n").append("Lipid ID: ").append(itsLipidID);	
		strBuilder.append("\n").append("Lipid Structure: ").append(itsLipidStructure);	
		strBuilder.append("\n").append("Delta Mass: ").append(itsDeltaMass);	
		// The score flag is labeled Probability Score in the output, not Score.
		strBuilder.append("\n").append("Probability Score: ").append(itsScore);
		strBuilder.append("\n").append("Lipid Class: ").append(itsLipidClass);	
		strBuilder.append("\n").append("Abbreviation: ").append(itsAbbreviation);	
		strBuilder.append("\n").append("Chemical Composition: ").append(itsChemicalComposition);
		
		strBuilder.append("\n").append("------Peaklist Options-----------");	
		strBuilder.append("\n").append("Compound ID: ").append(itsCompoundID);
		strBuilder.append("\n").append("Observed RT: ").append(itsObservedRT);
		strBuilder.append("\n").append("Observed m/z: ").append(itsObservedMBYZ);
		strBuilder.append("\n").append("Intensity: ").append(itsIntensity);
		strBuilder.append("\n").append("Area: ").append(itsArea);
		strBuilder.append("\n").append("# Hits: ").append(itsNoOfHits);
		strBuilder.append("\n").append("# MS/MS Data Files: ").append(itsNoOfMSMSDataFiles);
		
		strBuilder.append("\n").append("------Sort Result Options-----------");	
		// Sort and filter entries are labeled with the raw field names instead of display text.
		strBuilder.append("\n").append("itsIsToSortResults: ").append(itsIsToSortResults);
		strBuilder.append("\n").append("itsSortByStr: ").append(itsSortByStr);
		strBuilder.append("\n").append("itsThenByStr: ").append(itsThenByStr);
		strBuilder.append("\n").append("itsOrderTypeStr: ").append(itsOrderTypeStr);
		
		strBuilder.append("\n").append("------Filter Lipid Options-----------");	
		strBuilder.append("\n").append("itsSelectedPeaklistType: ").append(itsSelectedPeaklistType);
		strBuilder.append("\n").append("itsIsToIncludeMetatabolitePresentIn: ").append(itsIsToIncludeMetatabolitePresentIn);
		// The list is printed through its own toString, which gives a bracketed, comma-separated
		// form for the LinkedList default.
		strBuilder.append("\n").append("itsSelectedPeaklistNameList: ").append(itsSelectedPeaklistNameList);
		strBuilder.append("\n").append("itsIsToReportOnlyIfNotAvailableInOtherPeaklist: ").append(itsIsToReportOnlyIfNotAvailableInOtherPeaklist);
		
		strBuilder.append("\n").append("------Output Options-----------");			
		strBuilder.append("\n").append("FileExtensionType: ").append(itsFileExtensionType);
		strBuilder.append("\n").append("FilePath: ").append(itsFilePath);		
		
		strBuilder.append("\n").append("------END-----------");
		
		return strBuilder.toString();
	}	
}
