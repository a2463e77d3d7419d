/*
 * Carries the user's column choices for a lipid quantitation sample export, along with an output
 * file path and extension, as a Serializable value object. Boolean getters use the isX form and
 * setters use setIsX. Each pair only stores or returns one field, so calls can happen in any
 * order. Flags start false and strings start empty. toString prints all twelve fields in
 * declaration order.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

//Exports the selected properties for the lipid quantitation result.
public class ExportLipidQuantitationSampleSearchResultsParam implements Serializable{

	/**
	 * A fixed id keeps serialized instances readable after compatible edits to the class. Changing
	 * it makes earlier streams fail to deserialize with InvalidClassException.
	 */
	static final long serialVersionUID = -2029200569880236258L;

	// parameters from user.
	// is Lipid classification exists
	private boolean isLipidClass;
	private boolean isChemicalFormula;
	private boolean isAbbreviation;
	/**
	 * Defaults to "" so an unconfigured instance never returns null from getFilePath unless null
	 * is set explicitly.
	 */
	private String filePath = "";

	// File Extension
	private String fileExtensionType = "";

	// for Carbon Double bond
	private boolean isCarbonDoubleBond;

	private boolean isObservedIntensity;

	private boolean isCorrectedIntensity;

	private boolean isTotalAbundance;

	private boolean isName;
	
	private boolean isShortName;
	
	private boolean isRelativeQuantity;
	

	public boolean isChemicalFormula() {
		return isChemicalFormula;
	}

	public void setIsChemicalFormula(boolean isChemicalFormula) {
		this.isChemicalFormula = isChemicalFormula;
	}

	public boolean isLipidClass() {
		return isLipidClass;
	}

	public void setIsLipidClass(boolean isLipidClass) {
		this.isLipidClass = isLipidClass;
	}

	public boolean isAbbreviation() {
		return isAbbreviation;
	}

	public void setIsAbbreviation(boolean isAbbreviation) {
		this.isAbbreviation = isAbbreviation;
	}

	/**
	 * No validation: null or an empty path is stored as is, and toString then shows "null" or
	 * nothing after the label.
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFileExtensionType(String fileExtensionType) {
		this.fileExtensionType = fileExtensionType;
	}

	public String getFileExtensionType() {
		return fileExtensionType;
	}

	public void setIsCarbonDoubleBond(boolean isCarbonDoubleBond) {
		this.isCarbonDoubleBond = isCarbonDoubleBond;
	}

	public boolean isCarbonDoubleBond() {
		return isCarbonDoubleBond;
	}

	public boolean isObservedIntensity() {
		
		return isObservedIntensity;
	}

	public void setIsObservedIntensity(boolean theIsObservedIntensity) {
		isObservedIntensity = theIsObservedIntensity;
	}

	public boolean isCorrectedIntensity() {
		return isCorrectedIntensity;
	}

	public void setIsCorrectedIntensity(boolean theIsCorrectedIntensity) {
		isCorrectedIntensity = theIsCorrectedIntensity;
	}

	public boolean isTotalAbundance() {
		return isTotalAbundance;
	}

	public void setIsTotalAbundance(boolean theIsTotalAbundance) {
		isTotalAbundance = theIsTotalAbundance;
	}

	public boolean isName() {
		return isName;
	}

	public void setIsName(boolean isName) {
		this.isName = isName;
	}

	public boolean isShortName() {
		return isShortName;
	}

	public void setIsShortName(boolean isShortName) {
		this.isShortName = isShortName;
	}

	public boolean isRelativeQuantity() {
		return isRelativeQuantity;
	}

	public void setIsRelativeQuantity(boolean isRelativeQuantity) {
		this.isRelativeQuantity = isRelativeQuantity;
	}

	@Override
	public String toString() {

		// Label spacing varies: "itsIsCorrectedIntensity :" puts the colon after a space. For
		// example, a default instance yields "Is Lipid Class: false" as its first line and
		// "isRelativeQuantity : false" as its last, with no trailing newline.
		String aString = "Is Lipid Class: " + this.isLipidClass + "\n"
				+ "Is Chemical Formula: " + this.isChemicalFormula + "\n"
				+ "Is Abbreviation: " + this.isAbbreviation + "\n"
				+ "FilePath: " + this.filePath + "\n" + "File Extension: "
				+ this.fileExtensionType + "\n" + "Is Carbon DoubleBond: "
				+ this.isCarbonDoubleBond + "\n"
				+ "itsIsObservedIntensity: " + this.isObservedIntensity
				+ "\n" + "itsIsCorrectedIntensity :"
				+ this.isCorrectedIntensity + "\n" + "itsIsTotalAbundance: "
				+ this.isTotalAbundance + "\n" + "isName: " + this.isName
				+ "\n"+ "isShortName : " + this.isShortName + "\n"
				        + "isRelativeQuantity : " + this.isRelativeQuantity;

		return aString;
	}
}
