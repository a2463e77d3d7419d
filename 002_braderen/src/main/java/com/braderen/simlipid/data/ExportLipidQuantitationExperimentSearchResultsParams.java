/*
 * Carries yes/no export options together with an output file path and extension type in a
 * Serializable value object that callers set through setIs setters and read through is getters.
 * All thirteen flags default to false and both strings to empty, so a fresh instance selects
 * nothing and names no file. Nothing here goes beyond storing fields and printing them, so setters
 * may be called in any order, and the last call for a field wins.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

public class ExportLipidQuantitationExperimentSearchResultsParams implements Serializable{
	
	/**
	 * Fixes the version of the serialized form. Java serialization rejects a stream whose stored
	 * value differs, so changing this number makes instances serialized earlier unreadable. Adding
	 * or removing fields while keeping the number is tolerated by default serialization.
	 */
	private static final long serialVersionUID = -1506436901849445850L;
	/**
	 * Every flag is a primitive boolean, so it can never be null and reads false until its setter
	 * is called with true.
	 */
	private boolean isLipidClass;
	private boolean isChemicalFormula;
	private boolean isAbbreviation;
	private boolean isCarbonDoubleBond;
	private boolean isObservedIntensity;
	private boolean isCorrectedIntensity;
	private boolean isTotalAbundance;
	private boolean isName;
	private boolean isShortName;
	private boolean isISName;
	private boolean isAmountOfIS;
	private boolean isRelativeQuantity;
	private boolean isSampleName;
	
	/**
	 * Both strings start empty rather than null, but their setters accept null, after which the
	 * getters return null and toString prints the word null.
	 */
	private String filePath = "";
	private String fileExtensionType = "";
	
	
	/**
	 * The getter is named isChemicalFormula while its setter is setIsChemicalFormula. The same
	 * is/setIs pairing holds for all thirteen flags in this class, so code that looks up accessors
	 * by name must use both forms.
	 */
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
	 * @param filePath the filePath to set
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}


	/**
	 * @return the filePath
	 */
	public String getFilePath() {
		return filePath;
	}


	/**
	 * @param fileExtensionType the fileExtensionType to set
	 */
	public void setFileExtensionType(String fileExtensionType) {
		this.fileExtensionType = fileExtensionType;
	}


	/**
	 * @return the fileExtensionType
	 */
	public String getFileExtensionType() {
		return fileExtensionType;
	}


	/**
	 * @param isCarbonDoubleBond the isCarbonDoubleBond to set
	 */
	public void setIsCarbonDoubleBond(boolean isCarbonDoubleBond) {
		this.isCarbonDoubleBond = isCarbonDoubleBond;
	}


	/**
	 * @return the isCarbonDoubleBond
	 */
	public boolean isCarbonDoubleBond() {
		return isCarbonDoubleBond;
	}


	public boolean isObservedIntensity() {
		return isObservedIntensity;
	}


	public void setIsObservedIntensity(boolean isObservedIntensity) {
		this.isObservedIntensity = isObservedIntensity;
	}


	public boolean isCorrectedIntensity() {
		return isCorrectedIntensity;
	}


	public void setIsCorrectedIntensity(boolean isCorrectedIntensity) {
		this.isCorrectedIntensity = isCorrectedIntensity;
	}


	public boolean isTotalAbundance() {
		return isTotalAbundance;
	}


	public void setIsTotalAbundance(boolean isTotalAbundance) {
		this.isTotalAbundance = isTotalAbundance;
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


	public boolean isISName() {
		return isISName;
	}


	public void setIsISName(boolean isISName) {
		this.isISName = isISName;
	}


	public boolean isAmountOfIS() {
		return isAmountOfIS;
	}


	public void setIsAmountOfIS(boolean isAmountOfIS) {
		this.isAmountOfIS = isAmountOfIS;
	}


	public boolean isRelativeQuantity() {
		return isRelativeQuantity;
	}


	public void setIsRelativeQuantity(boolean isRelativeQuantity) {
		this.isRelativeQuantity = isRelativeQuantity;
	}


	public boolean isSampleName() {
		return isSampleName;
	}


	public void setIsSampleName(boolean isSampleName) {
		this.isSampleName = isSampleName;
	}
	

	/**
	 * Prints one labelled line per field, joined by newlines, with no newline after the last. File
	 * path and extension sit between the abbreviation and carbon double-bond flags rather than at
	 * the end. Several labels differ in wording and spacing from the field names, so text matching
	 * on this output must use the labels exactly as written.
	 */
	@Override
	public String toString()
	{
		StringBuilder aString = new StringBuilder();		
		aString.append("Is Lipid Class: ").append(isLipidClass);
		aString.append("\n");
		aString.append("Is Chemical Formula: ").append(isChemicalFormula);
		aString.append("\n");
		aString.append("Is Abbreviation: ").append(isAbbreviation);
		aString.append("\n");
		aString.append("FilePath: ").append(filePath);
		aString.append("\n");
		aString.append("File Extension: ").append(fileExtensionType);
		aString.append("\n");
		aString.append("Is Carbon DoubleBond: ").append(isCarbonDoubleBond);
		aString.append("\n");
		aString.append("itsIsObservedIntensity: ").append(isObservedIntensity);
		aString.append("\n");
		aString.append("itsIsCorrectedIntensity :").append(isCorrectedIntensity);
		aString.append("\n");
		aString.append("itsIsTotalAbundance: ").append(isTotalAbundance);
		aString.append("\n");
		aString.append("isName: ").append(isName);
		aString.append("\n");
		aString.append("isShortName : ").append(isShortName);
		aString.append("\n");
		aString.append("isISName : ").append(isISName);
		aString.append("\n");
		aString.append("isAmountOfIS: ").append(isAmountOfIS);
		aString.append("\n");
		aString.append("isRelativeQuantity : ").append(isRelativeQuantity);
		aString.append("\n");
		aString.append("isSampleName: ").append(isSampleName);
	
		return aString.toString();
	}

}
