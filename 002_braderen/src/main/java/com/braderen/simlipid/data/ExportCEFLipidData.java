/*
 * Holds one lipid record's identifiers and classification labels as mutable strings that callers
 * write through setters and read back through getters or toString. Every field starts as the empty
 * string, so an instance that is never set prints its labels followed by nothing. A setter given
 * null stores it, and toString then prints the word null for that field.
 */
package com.braderen.simlipid.data;

public class ExportCEFLipidData {
	
	/**
	 * Each setter stores its argument as given, with no trimming or checks, and each getter
	 * returns the stored reference, so a field holds whatever the last setter call passed.
	 */
	private String itsSystematicName = "";
	private String itsAbbreviation = "";
	private String itsPubChemID = "";
	private String itsKEGGID = "";
	private String itsChebiID = "";
	private String mainClass = "";
	private String subClass = "";
	private String categoryName = "";

	/**
	 * @param theSystematicName the itsSystematicName to set
	 */
	public void setSystematicName(String theSystematicName) {
		this.itsSystematicName = theSystematicName;
	}

	/**
	 * @return the itsSystematicName
	 */
	public String getSystematicName() {
		return itsSystematicName;
	}

	/**
	 * @param theAbbreviation the itsAbbreviation to set
	 */
	public void setAbbreviation(String theAbbreviation) {
		this.itsAbbreviation = theAbbreviation;
	}

	/**
	 * @return the itsAbbreviation
	 */
	public String getAbbreviation() {
		return itsAbbreviation;
	}

	/**
	 * @param theChebiID the itsChebiID to set
	 */
	public void setChebiID(String theChebiID) {
		this.itsChebiID = theChebiID;
	}

	/**
	 * @return the itsChebiID
	 */
	public String getChebiID() {
		return itsChebiID;
	}

	/**
	 * @param theKEGGID the itsKEGGID to set
	 */
	public void setKEGGID(String theKEGGID) {
		this.itsKEGGID = theKEGGID;
	}

	/**
	 * @return the itsKEGGID
	 */
	public String getKEGGID() {
		return itsKEGGID;
	}

	/**
	 * @param thePubChemURL the itsPubChemID to set
	 */
	public void setPubChemID(String thePubChemURL) {
		this.itsPubChemID = thePubChemURL;
	}

	/**
	 * @return the itsPubChemID
	 */
	public String getPubChemID() {
		return itsPubChemID;
	}

	public String getMainClass() {
		return mainClass;
	}

	public void setMainClass(String mainClass) {
		this.mainClass = mainClass;
	}

	public String getSubClass() {
		return subClass;
	}

	public void setSubClass(String subClass) {
		this.subClass = subClass;
	}
	
	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String category) {
		this.categoryName = category;
	}
	
	/**
	 * Builds a single line of label-value pairs in a fixed order that differs from declaration
	 * order, starting with ChEBI and ending with category. Each label begins with a space, so the
	 * result starts with a space, and that space is the only separator between one value and the
	 * next label.
	 */
	public String toString() {
		
		StringBuilder aString = new StringBuilder();
		aString.append(" itsChebiID  ").append(itsChebiID);
		aString.append(" itsAbbreviation ").append(itsAbbreviation);
		aString.append(" itsKEGGID ").append(itsKEGGID);
		aString.append(" itsPubChemID ").append(itsPubChemID);
		aString.append(" itsSystematicName ").append(itsSystematicName);
		aString.append(" Main Class  ").append(mainClass);
		aString.append(" Sub Class  ").append(subClass);
		aString.append(" Category Name ").append(categoryName);
		
		return aString.toString();
	}

}
