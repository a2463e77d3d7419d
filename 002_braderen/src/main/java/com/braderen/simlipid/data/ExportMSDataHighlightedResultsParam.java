/*
 * Holds the on/off choices for which properties of a highlighted MS result are written out, plus a
 * target file path and file extension type, as a Serializable value object. Callers set each
 * choice through its setter and read it back through the matching getter. No setter depends on
 * another, so the order of calls is free. Every boolean starts false and both strings start empty,
 * so an untouched instance selects nothing and names no file. toString renders the state one field
 * per line.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

public class ExportMSDataHighlightedResultsParam implements Serializable {

	/**
	 * Read and written only through getMBYZ and setMBYZ. Like every flag here, it is false until
	 * set.
	 */
	private boolean itsMBYZ;
	private boolean itsAbbreviation;

	// Intensity
	private boolean itsIntensity;
	// Delta mass
	private boolean itsDeltaMass;
	// Ion Type
	private boolean itsIonType;
	// Category
	private boolean itsCategory;
	// Lipid Structure
	private boolean itsLipidStructure;
	//RetentionTime
	private boolean itsRetentionTime;
	//Drift time.
	private boolean itsDriftTime;

	// File path
	private String itsFilePath = "";

	// File Extension
	private String itsFileExtensionType = "";
	//For sub class
	private boolean itsSubClass;
	//For number of double bonds 
	private boolean itsNoOfDoubleBond;
	//For number of triple bonds
	private boolean itsNoOfTripleBond;
	//Number of CC double bond
	private boolean  itsNoOfCCDoubleBond;
	//Main class
	private boolean itsMainClass;
	//Kegg id
	private boolean itsKEGGId;
	//no of double bond in fatty acyl chain
	private boolean itsCarbonDoubleBondInFattyAcyleChain;
	
	/**
	 * Getters use the getX form even for booleans, so bean tools that look for isX will not find
	 * these.
	 */
	public boolean getMBYZ() {
		return itsMBYZ;
	}

	public void setMBYZ(boolean theMBYZ) {
		this.itsMBYZ = theMBYZ;
	}

	public boolean getAbbreviation() {
		return itsAbbreviation;
	}

	public void setAbbreviation(boolean theAbbreviation) {
		this.itsAbbreviation = theAbbreviation;
	}

	public boolean getIntensity() {
		return itsIntensity;
	}

	public void setIntensity(boolean theIntensity) {
		this.itsIntensity = theIntensity;
	}

	public boolean getDeltaMass() {
		return itsDeltaMass;
	}

	public void setDeltaMass(boolean theDeltaMass) {
		this.itsDeltaMass = theDeltaMass;
	}

	public boolean getIonType() {
		return itsIonType;
	}

	public void setIonType(boolean theIonType) {
		this.itsIonType = theIonType;
	}

	public boolean getLipidStructure() {
		return itsLipidStructure;
	}

	public void setLipidStructure(boolean theLipidStructure) {
		this.itsLipidStructure = theLipidStructure;
	}

	public boolean getCategory() {
		return itsCategory;
	}

	public void setCategory(boolean theCategory) {
		this.itsCategory = theCategory;
	}

	/**
	 * The value is stored as given with no check, so passing null replaces the "" default and
	 * getFilePath then returns null.
	 */
	public void setFilePath(String theValue) {
		itsFilePath = theValue;
	}

	public String getFilePath() {
		return itsFilePath;
	}
		
	public boolean getRetentionTime() {
		return itsRetentionTime;
	}

	public void setRetentionTime(boolean theRetentionTime) {
		this.itsRetentionTime = theRetentionTime;
	}
	
	public boolean getDriftTime() {
		return itsDriftTime;
	}

	public void setDriftTime(boolean theDriftTime) {
		this.itsDriftTime = theDriftTime;
	}
	
	/**
	 * Stored unchecked like the file path; an empty value is kept as "".
	 */
	public void setFileExtensionType(String theFileExtensionType) {
		itsFileExtensionType = theFileExtensionType;
	}

	public String getFileExtensionType() {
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
	
	/**
	 * The class declares no serialVersionUID, so Java derives one from the class shape, and adding
	 * or removing a field changes that derived id.
	 */
	@Override
	public String toString() 
	{
		// Joins labelled values in a fixed order that differs from declaration order: lipid
		// structure comes before category, and file path sits among the flags.
		// itsFileExtensionType is the one field not printed. A null file path prints as "null".
		// The last entry begins with a space and appends its boolean directly, which prints true
		// or false just as String.valueOf does. There is no trailing newline.
		String aStr = "itsMBYZ: "+String.valueOf(itsMBYZ)+"\n"+
				"itsAbbreviation: "+String.valueOf(itsAbbreviation)+"\n"+
				"itsIntensity: "+String.valueOf(itsIntensity)+"\n"+
				"itsDeltaMass: "+String.valueOf(itsDeltaMass)+"\n"+
				"itsIonType: "+String.valueOf(itsIonType)+"\n"+
				"itsLipidStructure: "+String.valueOf(itsLipidStructure)+"\n"+
				"itsCategory: "+String.valueOf(itsCategory)+"\n"+
				"itsFilePath: "+String.valueOf(itsFilePath)+"\n"+
				"itsRetentionTime: "+String.valueOf(itsRetentionTime)+"\n"+
				"itsDriftTime: "+String.valueOf(itsDriftTime)+"\n"+
				"itsSubClass: "+String.valueOf(itsSubClass)+"\n"+
				"itsNoOfDoubleBond: "+String.valueOf(itsNoOfDoubleBond)+"\n"+
				"itsNoOfTripleBond: "+String.valueOf(itsNoOfTripleBond)+"\n"+
				"itsNoOfCCDoubleBond: "+String.valueOf(itsNoOfCCDoubleBond)+"\n"+
				"itsMainClass: "+String.valueOf(itsMainClass)+"\n"+
				"itsKEGGId: "+String.valueOf(itsKEGGId)+"\n"+
				" itsCarbonDoubleBondInFattyAcyleChain: "+ itsCarbonDoubleBondInFattyAcyleChain;
		
		return aStr;
	}
}
