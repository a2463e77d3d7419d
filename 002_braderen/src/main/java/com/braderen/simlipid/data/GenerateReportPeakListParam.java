/*
 * Holds the choices for one report run as a serializable settings object: which fields to include,
 * output file path and extension, sort keys and peak-list filters. Each setting is a private field
 * reached only through its own getter and setter. Setters store the argument as given with no
 * checks, so any boolean, int, string or null is accepted. No field depends on another and no call
 * order is required. toString turns most of the settings into labelled sections for logging or
 * debugging.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Because it implements Serializable, every field below, including the list held in
 * itsSelectedPeaklistNameList, must itself be serializable or writing an instance throws
 * NotSerializableException.
 */
public class GenerateReportPeakListParam implements Serializable{

	/**
	 * Fixed so that stored instances still deserialize after compatible edits to the class;
	 * changing it makes previously written instances fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -2407897214547641893L;

	/**
	 * toString prints these four under "Peaklist Options", together with itsCompoundID,
	 * itsObservedRT, itsObservedMBYZ and isPeakListDriftTimeToExported.
	 */
	private boolean itsIntensity 		= true;
	private boolean itsArea 			= true;
	private boolean itsNoOfHits 		= true;
	private boolean itsNoOfMSMSDataFiles 	= true;

	/**
	 * toString prints itsDeltaMass, itsScore (labelled "Probability Score"), itsLipidClass,
	 * itsAbbreviation, itsChemicalComposition and itsLipidStructure under "Lipid Options".
	 */
	private boolean itsDeltaMass 			= true;
	private boolean itsScore 				= true;
	private boolean itsLipidClass 			= true;
	private boolean itsAbbreviation 		= true;
	private boolean itsCarbonDoubleBondCount 	= true;
	private boolean itsChemicalComposition 	= true;
	private boolean itsLipidStructure 		= true;
	private boolean itsMatchedIons 			= true;
	private boolean itsLipidSubClass 		= true;
	private boolean itsLipidMass 			= true;
	private boolean itsLipidKEGGID 			= true;
	/**
	 * These three bond-count flags start false, unlike the flags around them, so a fresh instance
	 * has them off until a setter turns them on.
	 */
	private boolean itsDoubleBondCount 		= false;
	private boolean itsTripleBondCount		= false;
	private boolean itsCarbonCarbonDoubleBondCount = false;
	
	private boolean itsMSMSScanNo = true;
	
	/**
	 * Two independent flags with different defaults: the lipid one starts false and the peak-list
	 * one starts true. Setting either one leaves every other field unchanged.
	 */
	private boolean itsSelectUnSelectChkBoxOfLipidOptions = false;
	private boolean itsSelectUnSelectChkBoxOfPeakListOptions = true;

	/**
	 * toString prints these six first under "Lipid Options"; itsIsotopeLable is labelled "Isotope
	 * Label" there.
	 */
	private boolean itsCorrectedRT 			= true;
	private boolean itsAverageMBYZ 			= true;
	private boolean itsChargeState 			= true;
	private boolean itsIsotopeLable 		= true;
	private boolean itsAdduct 				= true;
	private boolean itsLipidID 				= true;

	private boolean itsCompoundID 			= true;
	private boolean itsObservedRT 			= true;
	private boolean itsObservedMBYZ 		= true;
	/**
	 * Starts true like the other flags in this group; it is reached through getNormalizedResponse
	 * and setNormalizedResponse.
	 */
	private boolean itsNormalizedResponse	= true;
	
	
	/**
	 * Both start as empty strings rather than null, so a caller reading them before any set gets
	 * "".
	 */
	private String itsFilePath 				= "";
	private String itsFileExtensionType 	= "";
	/**
	 * Has no initializer, so it stays null until setSelectedPeaklistType is called, and toString
	 * then prints "null".
	 */
	private String itsSelectedPeaklistType;
	private boolean itsIsToIncludeMetatabolitePresentIn = false;
	/**
	 * A raw List with no element type, so the compiler does not check what callers put in it. It
	 * starts as an empty LinkedList.
	 */
	private List itsSelectedPeaklistNameList = new LinkedList();
	private boolean itsIsToReportOnlyIfNotAvailableInOtherPeaklist = false;

	/**
	 * Sorting settings: the flag starts false and the three key strings start empty. Nothing in
	 * this class requires the strings to be filled in when the flag is set to true.
	 */
	private boolean itsIsToSortResults = false;
	private String  itsSortByStr = "";
	private String  itsThenByStr = "";
	private String  itsOrderTypeStr = "";
	/**
	 * Starts at 1; setIntensityType stores any int without a range check.
	 */
	private int itsIntensityType = 1;
	
	/**
	 * Boolean getters here use the "get" prefix, which JavaBeans introspection accepts for boolean
	 * properties as well as "is".
	 */
	public boolean getIntensity() {
		return itsIntensity;
	}

	public void setIntensity(boolean theIntensity) {

		this.itsIntensity = theIntensity;
	}

	public boolean getArea() {
		return itsArea;
	}

	public void setArea(boolean theArea) {

		this.itsArea = theArea;
	}

	public boolean getNoOfHits() {

		return itsNoOfHits;
	}

	public void setNoOfHits(boolean theNoOfHits) {

		this.itsNoOfHits = theNoOfHits;
	}

	public boolean getNoOfMSMSDataFiles() {

		return itsNoOfMSMSDataFiles;
	}

	public void setNoOfMSMSDataFiles(boolean theNoOfMSMSDataFiles) {

		this.itsNoOfMSMSDataFiles = theNoOfMSMSDataFiles;
	}

	public boolean getDeltaMass() {

		return itsDeltaMass;
	}

	public void setDeltaMass(boolean theDeltaMass) {

		this.itsDeltaMass = theDeltaMass;
	}

	public boolean getScore() {

		return itsScore;
	}

	public void setScore(boolean theScore) {

		this.itsScore = theScore;
	}

	public boolean getLipidClass() {

		return itsLipidClass;
	}

	public void setLipidClass(boolean theLipidClass) {

		this.itsLipidClass = theLipidClass;
	}

	public boolean getAbbreviation() {

		return itsAbbreviation;
	}

	public void setAbbreviation(boolean theAbbreviation) {

		this.itsAbbreviation = theAbbreviation;
	}

	public boolean getCarbonDoubleBondCount() {

		return itsCarbonDoubleBondCount;
	}

	public void setCarbonDoubleBondCount(boolean theCarbonDoubleBondCount) {

		this.itsCarbonDoubleBondCount = theCarbonDoubleBondCount;
	}

	public boolean getChemicalComposition() {

		return itsChemicalComposition;
	}

	public void setChemicalComposition(boolean theChemicalComposition) {

		this.itsChemicalComposition = theChemicalComposition;
	}

	public boolean getLipidStructure() {

		return itsLipidStructure;
	}

	public void setLipidStructure(boolean theLipidStructure) {

		this.itsLipidStructure = theLipidStructure;
	}

	public boolean getMatchedIons() {

		return itsMatchedIons;
	}

	public void setMatchedIons(boolean theMatchedIons) {

		this.itsMatchedIons = theMatchedIons;
	}

	public String getFilePath() {

		return itsFilePath;
	}

	/**
	 * Stores the reference as given; null replaces the default "" and later prints as "null" in
	 * toString.
	 */
	public void setFilePath(String theFilePath) {

		this.itsFilePath = theFilePath;
	}

	public String getFileExtensionType() {

		return itsFileExtensionType;
	}

	public void setFileExtensionType(String theFileExtensionType) {

		this.itsFileExtensionType = theFileExtensionType;
	}

	/**
	 * @param theCorrectedRT the itsCorrectedRT to set
	 */
	public void setCorrectedRT(boolean theCorrectedRT) {
		itsCorrectedRT = theCorrectedRT;
	}

	/**
	 * @return the itsCorrectedRT
	 */
	public boolean getCorrectedRT() {
		return itsCorrectedRT;
	}

	/**
	 * @param theAverageMBYZ the itsAverageMBYZ to set
	 */
	public void setAverageMBYZ(boolean theAverageMBYZ) {
		itsAverageMBYZ = theAverageMBYZ;
	}

	/**
	 * @return the itsAverageMBYZ
	 */
	public boolean getAverageMBYZ() {
		return itsAverageMBYZ;
	}

	/**
	 * @param theChargeState the itsChargeState to set
	 */
	public void setChargeState(boolean theChargeState) {
		itsChargeState = theChargeState;
	}

	/**
	 * @return the itsChargeState
	 */
	public boolean getChargeState() {
		return itsChargeState;
	}

	/**
	 * @param theIsotopeLable the itsIsotopeLable to set
	 */
	public void setIsotopeLable(boolean theIsotopeLable) {
		itsIsotopeLable = theIsotopeLable;
	}

	/**
	 * @return the itsIsotopeLable
	 */
	public boolean getIsotopeLable() {
		return itsIsotopeLable;
	}

	/**
	 * @param theAdduct the itsAdduct to set
	 */
	public void setAdduct(boolean theAdduct) {
		itsAdduct = theAdduct;
	}

	/**
	 * @return the itsAdduct
	 */
	public boolean getAdduct() {
		return itsAdduct;
	}

	/**
	 * @param theLipidID the itsLipidID to set
	 */
	public void setLipidID(boolean theLipidID) {
		itsLipidID = theLipidID;
	}

	/**
	 * @return the itsLipidID
	 */
	public boolean getLipidID() {
		return itsLipidID;
	}

	/**
	 * @param theCompoundID the itsCompoundID to set
	 */
	public void setCompoundID(boolean theCompoundID) {
		itsCompoundID = theCompoundID;
	}

	/**
	 * @return the itsCompoundID
	 */
	public boolean getCompoundID() {
		return itsCompoundID;
	}

	/**
	 * @param theObservedRT the itsObservedRT to set
	 */
	public void setObservedRT(boolean theObservedRT) {
		itsObservedRT = theObservedRT;
	}

	/**
	 * @return the itsObservedRT
	 */
	public boolean getObservedRT() {
		return itsObservedRT;
	}

	/**
	 * @param theObservedMBYZ the itsObservedMBYZ to set
	 */
	public void setObservedMBYZ(boolean theObservedMBYZ) {
		itsObservedMBYZ = theObservedMBYZ;
	}

	/**
	 * @return the itsObservedMBYZ
	 */
	public boolean getObservedMBYZ() {
		return itsObservedMBYZ;
	}

	/**
	 * @param theSelectedPeaklistType the itsSelectedPeaklistType to set
	 */
	public void setSelectedPeaklistType(String theSelectedPeaklistType) {
		// Accepts null; the field also starts as null because it has no initializer.
		itsSelectedPeaklistType = theSelectedPeaklistType;
	}

	/**
	 * @return the itsSelectedPeaklistType
	 */
	public String getSelectedPeaklistType() {
		return itsSelectedPeaklistType;
	}
	
	/**
	 * @return the itsIsToSortResults
	 */
	public boolean getIsToSortResults() {
		// Returns the stored flag only. Whether results are actually sorted is up to the code that
		// reads this object.
		return itsIsToSortResults;
	}

	/**
	 * @param isToSortResults the itsIsToSortResults to set
	 */
	public void setIsToSortResults(boolean isToSortResults) {
		this.itsIsToSortResults = isToSortResults;
	}

	/**
	 * @return the itsSortByStr
	 */
	public String getSortByStr() {
		return itsSortByStr;
	}

	/**
	 * @param theSortBy the itsSortByStr to set
	 */
	public void setSortByStr(String theSortBy) {
		this.itsSortByStr = theSortBy;
	}

	/**
	 * @return the itsThenByStr
	 */
	public String getThenByStr() {
		return itsThenByStr;
	}

	/**
	 * @param theThenBy the itsThenByStr to set
	 */
	public void setThenByStr(String theThenBy) {
		this.itsThenByStr = theThenBy;
	}

	/**
	 * @return the itsOrderTypeStr
	 */
	public String getOrderTypeStr() {
		return itsOrderTypeStr;
	}

	/**
	 * @param theOrderType the itsOrderTypeStr to set
	 */
	public void setOrderTypeStr(String theOrderType) {
		this.itsOrderTypeStr = theOrderType;
	}

	/**
	 * @return the itsIsToIncludeMetatabolitePresentIn
	 */
	public boolean getIsToIncludeMetatabolitePresentIn() {
		return itsIsToIncludeMetatabolitePresentIn;
	}

	/**
	 * @param isToIncludeMetatabolitePresentIn the itsIsToIncludeMetatabolitePresentIn to set
	 */
	public void setIsToIncludeMetatabolitePresentIn(
			boolean isToIncludeMetatabolitePresentIn) {
		this.itsIsToIncludeMetatabolitePresentIn = isToIncludeMetatabolitePresentIn;
	}

	/**
	 * @return the itsSelectedPeaklistNameList
	 */
	public List getSelectedPeaklistNameList() {
		// Returns the stored list itself, not a copy, so changes a caller makes to it show up in
		// this object and in later toString output.
		return itsSelectedPeaklistNameList;
	}

	/**
	 * @param theSelectedPeaklistNameList List
	 */
	public void setSelectedPeaklistNameList(List theSelectedPeaklistNameList) {
		// Keeps the caller's list reference, so the caller and this object share one list
		// afterwards. Passing null replaces the default empty list with null.
		this.itsSelectedPeaklistNameList = theSelectedPeaklistNameList;
	}

	/**
	 * @return the itsIsToReportOnlyIfNotAvailableInOtherPeaklist
	 */
	public boolean getIsToReportOnlyIfNotAvailableInOtherPeaklist() {
		return itsIsToReportOnlyIfNotAvailableInOtherPeaklist;
	}

	/**
	 * @param isToReportOnlyIfNotAvailableInOtherPeaklist the itsIsToReportOnlyIfNotAvailableInOtherPeaklist to set
	 */
	public void setIsToReportOnlyIfNotAvailableInOtherPeaklist(
			boolean isToReportOnlyIfNotAvailableInOtherPeaklist) {
		this.itsIsToReportOnlyIfNotAvailableInOtherPeaklist = isToReportOnlyIfNotAvailableInOtherPeaklist;
	}

	/**
	 * @return the itsCarbonCarbonDoubleBondCount
	 */
	public boolean getCarbonCarbonDoubleBondCount() {
		return itsCarbonCarbonDoubleBondCount;
	}

	/**
	 * @param theCarbonCarbonDoubleBondCount the itsCarbonCarbonDoubleBondCount to set
	 */
	public void setCarbonCarbonDoubleBondCount(boolean theCarbonCarbonDoubleBondCount) {
		this.itsCarbonCarbonDoubleBondCount = theCarbonCarbonDoubleBondCount;
	}

	/**
	 * @return the itsDoubleBondCount
	 */
	public boolean getDoubleBondCount() {
		return itsDoubleBondCount;
	}

	/**
	 * @param theDoubleBondCount the itsDoubleBondCount to set
	 */
	public void setDoubleBondCount(boolean theDoubleBondCount) {
		this.itsDoubleBondCount = theDoubleBondCount;
	}

	/**
	 * @return the itsTripleBondCount
	 */
	public boolean getTripleBondCount() {
		return itsTripleBondCount;
	}

	/**
	 * @param theTripleBondCount the itsTripleBondCount to set
	 */
	public void setTripleBondCount(boolean theTripleBondCount) {
		this.itsTripleBondCount = theTripleBondCount;
	}
	
	/**
	 * @return the itsLipidSubClass
	 */
	public boolean getLipidSubClass() {
		return itsLipidSubClass;
	}

	/**
	 * @param theLipidSubClass the itsLipidSubClass to set
	 */
	public void setLipidSubClass(boolean theLipidSubClass) {
		this.itsLipidSubClass = theLipidSubClass;
	}

	public boolean getLipidMass() {
		return itsLipidMass;
	}

	public void setLipidMass(boolean theLipidMass){
		itsLipidMass = theLipidMass;
	}
	
	/**
	 * @return the itsLipidKEGGID
	 */
	public boolean getLipidKEGGID() {
		return itsLipidKEGGID;
	}

	/**
	 * @param theLipidKEGGID the itsLipidKEGGID to set
	 */
	public void setLipidKEGGID(boolean theLipidKEGGID) {
		this.itsLipidKEGGID = theLipidKEGGID;
	}

	/**
	 * @return the itsMSMSScanNo
	 */
	public boolean getMSMSScanNo() {
		return itsMSMSScanNo;
	}

	/**
	 * @param theMSMSScanNo the itsMSMSScanNo to set
	 */
	public void setMSMSScanNo(boolean theMSMSScanNo) {
		this.itsMSMSScanNo = theMSMSScanNo;
	}
	
	public void setSelectUnSelectChkBoxOfLipidOptions(boolean theSelectUnSelectChkBoxOfLipidOptions){
		itsSelectUnSelectChkBoxOfLipidOptions = theSelectUnSelectChkBoxOfLipidOptions; 
	}
	
	public boolean getSelectUnSelectChkBoxOfLipidOptions(){
		return itsSelectUnSelectChkBoxOfLipidOptions; 
	}
	
	public void setSelectUnSelectChkBoxOfPeakListOptions(boolean theSelectUnSelectChkBoxOfPeakListOptions){
		itsSelectUnSelectChkBoxOfPeakListOptions = theSelectUnSelectChkBoxOfPeakListOptions; 
	}
	
	public boolean getSelectUnSelectChkBoxOfPeakListOptions(){
		return itsSelectUnSelectChkBoxOfPeakListOptions; 
	}
	
	
	/**
	 * Any int is stored, including zero and negative values.
	 */
	public void setIntensityType(int theIntensityType){
		itsIntensityType = theIntensityType;
	}
	
	public int getIntensityType(){
		return itsIntensityType;
	}
	
	public boolean getNormalizedResponse(){
		return itsNormalizedResponse;
	}
	
	public void setNormalizedResponse(boolean theNormalizedResponse){
		itsNormalizedResponse = theNormalizedResponse;
	}
	
	/**
	 * Reads a field declared further down. Java allows this because every field initializer runs
	 * when the object is built, before any method can be called.
	 */
	public boolean getIslipidDriftTimeToExported() {
		return islipidDriftTimeToExported;
	}

	public void setIslipidDriftTimeToExported(
			boolean islipidDriftTimeToExported) {
		this.islipidDriftTimeToExported = islipidDriftTimeToExported;
	}

	public boolean getIsPeakListDriftTimeToExported() {
		return isPeakListDriftTimeToExported;
	}

	public void setIsPeakListDriftTimeToExported(
			boolean isPeakListDriftTimeToExported) {
		this.isPeakListDriftTimeToExported = isPeakListDriftTimeToExported;
	}
	/**
	 * Starts true through the initializer on isPeaklistSimilarityScoreToBeExported below.
	 */
	public boolean getIsPeaklistSimilarityScoreToBeExported() {
		return isPeaklistSimilarityScoreToBeExported;
	}

	public void setIsPeaklistSimilarityScoreToBeExported(boolean theisPeaklistSimilarityScoreToBeExported) {
		this.isPeaklistSimilarityScoreToBeExported = theisPeaklistSimilarityScoreToBeExported;
	}
	
	/**
	 * These three export flags all start true. They are set during construction like the fields
	 * declared at the top of the class.
	 */
	private boolean islipidDriftTimeToExported			= true;
	private boolean isPeakListDriftTimeToExported   	= true;
	private boolean isPeaklistSimilarityScoreToBeExported = true;
	
	@Override
	public String toString() {
		
		// Builds a multi-line string in five labelled sections, starting with a newline so the
		// text begins on its own line when appended after a log prefix. With the defaults, the
		// filter section prints "itsSelectedPeaklistType: null" and "itsSelectedPeaklistNameList:
		// []". The list is printed through its own toString, for example "[A, B]".
		return  "\n------Lipid Options-----------" +
				"\nCorrected RT: " + itsCorrectedRT + 
				"\nAverage M/Z: " + itsAverageMBYZ + 
				"\nCharge State: " + itsChargeState + 
				"\nIsotope Label: " + itsIsotopeLable +
				"\nAdduct: " + itsAdduct + 
				"\nLipid ID: " + itsLipidID + 
				"\nLipid Structure: " + itsLipidStructure +
				"\nDelta Mass: " + itsDeltaMass + 
				"\nProbability Score: " + itsScore + 
				"\nLipid Class: " + itsLipidClass +
				"\nAbbreviation: " + itsAbbreviation + 
				"\nChemical Composition: " + itsChemicalComposition + 
				"\nislipidDriftTimeToExported: " + islipidDriftTimeToExported +

				"\n------Peaklist Options-----------" + 
				"\nCompound ID: " + itsCompoundID + 
				"\nObserved RT: " + itsObservedRT + 
				"\nObserved m/z: " + itsObservedMBYZ +
				"\nIntensity: " + itsIntensity + 
				"\nArea: " + itsArea + 
				"\n# Hits: " + itsNoOfHits + 
				"\n# MS/MS Data Files: " + itsNoOfMSMSDataFiles +
				"\nisPeakListDriftTimeToExported: " + isPeakListDriftTimeToExported + 
				
				"\n------Sort Result Options-----------" +
				"\nitsIsToSortResults: " + itsIsToSortResults +
				"\nitsSortByStr: " + itsSortByStr +
				"\nitsThenByStr: " + itsThenByStr +
				"\nitsOrderTypeStr: " + itsOrderTypeStr +
				
				"\n------Filter Lipid Options-----------" +
				"\nitsSelectedPeaklistType: " + itsSelectedPeaklistType +
				"\nitsIsToIncludeMetatabolitePresentIn: " + itsIsToIncludeMetatabolitePresentIn +
				"\nitsSelectedPeaklistNameList: " + itsSelectedPeaklistNameList +
				"\nitsIsToReportOnlyIfNotAvailableInOtherPeaklist: " + itsIsToReportOnlyIfNotAvailableInOtherPeaklist +
				
				"\n------Output Options-----------" +
				"\nFileExtensionType: " + itsFileExtensionType +
				"\nFilePath: " + itsFilePath +
				"\n------END-----------";
	}
}
