/*
 * Holds eighteen independent boolean switches and two strings, a file path and a file extension
 * type. Among the switches are a lipid structure flag and a flag for carbon double bonds in the
 * fatty acyl chain. Each field has its own getter and setter that only stores or returns the
 * value, so the flags may be set in any order and are never checked against one another. Beyond
 * that, the only behaviour is toString, which writes field values as labelled lines.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

/**
 * Class to hold the various export parameters for MSDataHighlightedResults data. These
 * params act as filters when data is being exported.
 */
public class ExportMSDataHighlightedResultsParam implements Serializable
{
	/**
	 * Member fields for various params with its default value.
	 */
	private boolean itsMBYZ;
	private boolean itsAbbreviation;
	/**
	 * Fields without an initializer take Java's default of false for booleans, so a new instance
	 * has every flag off.
	 */
	private boolean itsIntensity;
	private boolean itsDeltaMass;
	private boolean itsIonType;
	private boolean itsCategory;
	private boolean itsLipidStructure;
	private boolean itsRetentionTime;
	private boolean itsDriftTime;
	private boolean itsSubClass ;
	private boolean itsNoOfDoubleBond ;
	private boolean itsNoOfTripleBond ;
	private boolean itsNoOfCCDoubleBond;
	private boolean itsMainClass;
	private boolean itsKEGGId;
	/**
	 * ExportParam has a field named itsCarbonDoubleBond and none by this name, so code that
	 * handles both holders must use this class's own getter and setter for it.
	 */
	private boolean itsCarbonDoubleBondInFattyAcyleChain;
	/**
	 * The explicit false matches the implicit default that the flags above already get.
	 */
	private boolean isNameWithoutDb = false;
	private boolean isShortName = false;
	/**
	 * Both strings start as empty text, not null, so the getters return "" until a setter is
	 * called. A null passed to a setter is stored as null, and toString shows it as the word null.
	 */
	private String  itsFilePath= "";
	private String  itsFileExtensionType= "";
	
	/**
	 * Returns the itsMBYZ.
	 */
	public boolean getMBYZ()
	{
		return itsMBYZ;
	}
	
	/**
	 * Sets the itsMBYZ.
	 */
	public void setMBYZ(boolean theMBYZ)
	{
		this.itsMBYZ = theMBYZ;
	}
	
	/**
	 * Returns the itsAbbreviation.
	 */
	public boolean getAbbreviation()
	{
		return itsAbbreviation;
	}
	
	/**
	 * Sets the itsAbbreviation.
	 */
	public void setAbbreviation(boolean theAbbreviation)
	{
		this.itsAbbreviation = theAbbreviation;
	}
	
	/**
	 * Returns the itsIntensity.
	 */
	public boolean getIntensity()
	{
		return itsIntensity;
	}
	
	/**
	 * Sets the itsIntensity.
	 */
	public void setIntensity(boolean theIntensity)
	{
		this.itsIntensity = theIntensity;
	}
	
	/**
	 * Returns the itsDeltaMass;
	 */
	public boolean getDeltaMass()
	{
		return itsDeltaMass;
	}
	
	/**
	 * Sets the itsDeltaMass.
	 */
	public void setDeltaMass(boolean theDeltaMass)
	{
		this.itsDeltaMass = theDeltaMass;
	}
	
	/**
	 * Returns the itsIonType;
	 */
	public boolean getIonType()
	{
		return itsIonType;
	}
	
	/**
	 * Sets the itsIonType.
	 */
	public void setIonType(boolean theIonType)
	{
		this.itsIonType = theIonType;
	}
	
	
	
	/**
	 * Returns the itsLipidStructure
	 */
	public boolean getLipidStructure()
	{
		return itsLipidStructure;
	}
	
	/**
	 * Sets the itsLipidStructure.
	 */
	public void setLipidStructure(boolean theLipidStructure)
	{
		this.itsLipidStructure = theLipidStructure;
	}
	
	/**
	 * Returns the itsCategory.
	 */
	public boolean getCategory()
	{
		return itsCategory;
	}
	
	/**
	 * Sets the itsCategory.
	 */
	public void setCategory(boolean theCategory)
	{
		this.itsCategory = theCategory;
	}
	
	/**
	 * Sets the theValue.
	 */
	public void setFilePath(String theValue)
	{
		// The path is kept exactly as passed in, with no trimming or validation, so empty or null
		// values are stored too.
		this.itsFilePath = theValue;
	}
	/**
	 * Returns the itsFilePath.
	 */
	public String getFilePath()
	{
		return itsFilePath;
	}

	public boolean getRetentionTime() 
	{
		return itsRetentionTime;
	}

	public void setRetentionTime(boolean theRetentionTime) 
	{
		this.itsRetentionTime = theRetentionTime;
	}
	
	
	public boolean getDriftTime() {
		return itsDriftTime;
	}

	public void setDriftTime(boolean theDriftTime) {
		this.itsDriftTime = theDriftTime;
	}

	/**
	 * Sets the theFileExtensionType.
	 */
	public void setFileExtensionType(String theFileExtensionType)
	{
		// The value is stored as given, with no check on its content or case.
		this.itsFileExtensionType = theFileExtensionType;
	}
	
	/**
	 * Returns the itsFileExtensionType.
	 */
	public String getFileExtensionType()
	{
		return itsFileExtensionType;
	}

	public boolean getSubClass() {
		return itsSubClass;
	}

	public void setSubClass(boolean theSubClass) {
		this.itsSubClass = theSubClass;
	}
	
	public void setNoOfDoubleBond(boolean theNoOfDoubleBond) {
		this.itsNoOfDoubleBond = theNoOfDoubleBond;
	}
	
	public boolean getNoOfDoubleBond() {
		return itsNoOfDoubleBond;
	}
	
	public void setNoOfTripleBond(boolean theNoOfTripleBond) {
		this.itsNoOfTripleBond = theNoOfTripleBond;
	}
	
	public boolean getNoOfTripleBond() {
		return itsNoOfTripleBond;
	}
	
	public void setNoOfCCDoubleBond(boolean theNoOfCCDoubleBond) {
		this.itsNoOfCCDoubleBond = theNoOfCCDoubleBond;
	}
	
	public boolean getNoOfCCDoubleBond() {
		return itsNoOfCCDoubleBond;
	}
	
	public void setCarbonDoubleBondInFattyAcyleChain(boolean theCarbonDoubleBondInFattyAcyleChain) {
		this.itsCarbonDoubleBondInFattyAcyleChain = theCarbonDoubleBondInFattyAcyleChain;
	}
	
	public boolean getCarbonDoubleBondInFattyAcyleChain() {
		return itsCarbonDoubleBondInFattyAcyleChain;
	}
	
	public void setKEGGId(boolean theKEGGId) {
		this.itsKEGGId = theKEGGId;
	}
	
	public boolean getKEGGId() {
		return itsKEGGId;
	}
	
	public void setMainClass(boolean theMainClass) {
		this.itsMainClass = theMainClass;
	}
	
	public boolean getMainClass() {
		return itsMainClass;
	}

	public boolean getNameWithoutDb() {
		return isNameWithoutDb;
	}

	/**
	 * The parameter shadows the field, so the this qualifier is needed for the value to reach the
	 * field rather than be assigned back to the parameter.
	 */
	public void setNameWithoutDb(boolean isNameWithoutDb) {
		this.isNameWithoutDb = isNameWithoutDb;
	}

	public boolean getShortName() {
		return isShortName;
	}

	/**
	 * The same shadowing applies here, so removing this would leave the field unchanged.
	 */
	public void setShortName(boolean isShortName) {
		this.isShortName = isShortName;
	}

	public String toString()
	{
		// Concatenation prints each boolean as true or false and any null string as null. Entries
		// are joined with newlines, with no newline after the final one. The last three entries
		// have a space after the newline, so for a default instance the final line reads "
		// isShortName: false". The first line of a default instance is "itsMBYZ: false".
		String aStr= "itsMBYZ: "+itsMBYZ+"\n" +
					 "itsAbbreviation: "+itsAbbreviation+"\n" +
					 "itsIntensity: "+itsIntensity+"\n" +
					 "itsDeltaMass: "+itsDeltaMass+"\n" +
					 "itsIonType: "+itsIonType+"\n" +
					 "itsLipidStructure: "+itsLipidStructure+"\n" +
					 "itsCategory: "+itsCategory+"\n" +
					 "itsFilePath: "+itsFilePath+"\n" + 
					 "itsRetentionTime: "+itsRetentionTime+"\n"+
					 "itsDriftTime: "+itsDriftTime+"\n" +
					 "itsSubClass: "+itsSubClass+"\n" +
					 "itsNoOfDoubleBond: "+itsNoOfDoubleBond+"\n" +
					 "itsNoOfTripleBond: "+itsNoOfTripleBond+"\n" +
					 "itsNoOfCCDoubleBond: "+itsNoOfCCDoubleBond+"\n" +
					 "itsMainClass: "+itsMainClass+"\n" +
					 "itsKEGGId: "+itsKEGGId+"\n" +
					 " itsCarbonDoubleBondInFattyAcyleChain: "+itsCarbonDoubleBondInFattyAcyleChain+"\n" +
					 " isNameWithoutDb: "+isNameWithoutDb+"\n" +
					 " isShortName: "+isShortName;
		return aStr;
	}
}
