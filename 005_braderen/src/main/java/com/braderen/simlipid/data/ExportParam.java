/*
 * Holds seventeen independent boolean switches and two strings, a file path and a file extension
 * type. Each field has a getter and setter pair that stores or returns the value with no checks
 * and no effect on any other field. Because nothing links the flags, any mix of true and false is
 * allowed and the setters may be called in any order. toString turns the whole state into labelled
 * lines for inspection.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

/**
 * Class to hold the various export parameters for MSData data. These
 * params act as filters when data is being exported.
 */
public class ExportParam implements Serializable
{
	/**
	 * Member fields for various params with its default value.
	 */
	private boolean itsMBYZ;
	/**
	 * The flags above isNameWithoutDb have no initializer, so they start false by Java's default
	 * for boolean fields, and a new instance has every flag off.
	 */
	private boolean itsAbbreviation;
	private boolean itsIntensity;
	private boolean itsDeltaMass;
	private boolean itsIonType;
	private boolean itsCategory;
	private boolean itsRetentionTime;
	private boolean itsDriftTime;
	private boolean itsCarbonDoubleBond;
	private boolean itsSubClass ;
	private boolean itsNoOfDoubleBond ;
	private boolean itsNoOfTripleBond ;
	private boolean itsNoOfCCDoubleBond;
	private boolean itsMainClass;
	private boolean itsKEGGId;
	/**
	 * The explicit false gives the same starting value as the implicit default of the flags above
	 * it.
	 */
	private boolean isNameWithoutDb = false;
	private boolean isShortName = false;
	/**
	 * Both strings start as empty text rather than null, so the getters return "" until a setter
	 * runs. A null passed to a setter is stored as null, and toString prints it as the word null.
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
		// The value is stored exactly as given, with no trimming or check, so an empty or null
		// path is kept as is.
		this.itsFilePath = theValue;
	}
	/**
	 * Returns the itsFilePath.
	 */
	public String getFilePath()
	{
		return itsFilePath;
	}
	
		
	/**
	 * Sets the theFileExtensionType.
	 */
	public void setFileExtensionType(String theFileExtensionType)
	{
		this.itsFileExtensionType = theFileExtensionType;
	}
	
	/**
	 * Returns the itsFileExtensionType.
	 */
	public String getFileExtensionType()
	{
		return itsFileExtensionType;
	}
	
	/**
	 * Returns the itsRetentionTime.
	 */
	public boolean getRetentionTime()
	{
		return itsRetentionTime;
	}
	
	/**
	 * Sets the itsRetentionTime.
	 */
	public void setRetentionTime(boolean theRetentionTime)
	{
		this.itsRetentionTime = theRetentionTime;
	}

	/**
	 * Returns false until setDriftTime has been called with true, like every other flag here.
	 */
	public boolean getDriftTime() 
	{
		return itsDriftTime;
	}

	public void setDriftTime(boolean theDriftTime)
	{
		this.itsDriftTime = theDriftTime;
	}

	public boolean getCarbonDoubleBond() 
	{
		return itsCarbonDoubleBond;
	}

	public void setCarbonDoubleBond(boolean theCarbonDoubleBond) 
	{
		this.itsCarbonDoubleBond = theCarbonDoubleBond;
	}

	public boolean getSubClass() {
		return itsSubClass;
	}

	public void setSubClass(boolean theSubClass) {
		this.itsSubClass = theSubClass;
	}
	
	public boolean getNoOfDoubleBond() {
		return itsNoOfDoubleBond;
	}
	
	public void setNoOfDoubleBond(boolean theNoOfDoubleBond) {
		this.itsNoOfDoubleBond = theNoOfDoubleBond;
	}
	
	public boolean getNoOfTripleBond() {
		return itsNoOfTripleBond;
	}
	
	public void setNoOfTripleBond(boolean theNoOfTripleBond) {
		this.itsNoOfTripleBond = theNoOfTripleBond;
	}
	
	public boolean getNoOfCCDoubleBond() {
		return itsNoOfCCDoubleBond;
	}
	
	public void setNoOfCCDoubleBond(boolean theNOOFCCDoubleBond) {
		this.itsNoOfCCDoubleBond = theNOOFCCDoubleBond;
	}
	
	public boolean getMainClass() {
		return itsMainClass;
	}
	
	public void setMainClass(boolean theMainClass) {
		this.itsMainClass = theMainClass;
	}
	
	public boolean getKEGGId() {
		return itsKEGGId;
	}
	
	public void setKEGGId(boolean theKEGGId) {
		this.itsKEGGId = theKEGGId;
	}
	
	public boolean getNameWithoutDb() {
		return isNameWithoutDb;
	}
	
	/**
	 * The parameter has the same name as the field, so the this qualifier is what sends the
	 * assignment to the field instead of back to the parameter.
	 */
	public void setNameWithoutDb(boolean isNameWithoutDb) {
		this.isNameWithoutDb = isNameWithoutDb;
	}
	
	public boolean getShortName() {
		return isShortName;
	}

	public void setShortName(boolean theShortName) {
		this.isShortName = theShortName;
	}

	public String toString()
	{
		// Built by string concatenation, which prints each boolean as true or false and a null
		// string as null. Entries are separated by newlines, with none after the last one. For a
		// default instance, the first line is "itsMBYZ: false" and the "itsFilePath: " line has
		// nothing after its label.
		String aStr= "itsMBYZ: "+itsMBYZ+"\n" +
					 "itsAbbreviation: "+itsAbbreviation+"\n" +
					 "itsIntensity: "+itsIntensity+"\n" +
					 "itsDeltaMass: "+itsDeltaMass+"\n" +
					 "itsIonType: "+itsIonType+"\n" +
					 "itsCategory: "+itsCategory+"\n" +
					 "itsFilePath: "+itsFilePath+"\n" +
					 "itsFileExtensionType: "+itsFileExtensionType+"\n" +
					 "itsRetentionTime: "+itsRetentionTime+"\n" + 
					 "itsDriftTime: "+itsDriftTime +"\n"+
					 "itsCarbonDoubleBond: "+ itsCarbonDoubleBond+
					 "\nitsSubClass:" + itsSubClass +
					 "\nitsNoOfDoubleBond: "+ itsNoOfDoubleBond+
					 "\nitsNoOfTripleBond: "+ itsNoOfTripleBond+
					 "\nitsNoOfCCDoubleBond: "+ itsNoOfCCDoubleBond+
					 "\nitsMainClass: "+ itsMainClass+
					 "\nitsKEGGId: "+itsKEGGId+
					 "\n isNameWithoutDb: "+isNameWithoutDb+
					 "\n isShortName: "+isShortName;
					 
		return aStr;
	}
}
