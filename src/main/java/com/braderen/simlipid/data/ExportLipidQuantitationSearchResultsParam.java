/*
 * Carries the user's column choices for a lipid quantitation search export, including m/z, delta
 * mass, intensity and structure flags, plus output file path and extension, as a Serializable
 * value object. Each accessor pair stores or returns one field independently, so call order does
 * not matter. All flags start false and the strings start empty. toString lists all seventeen
 * fields, in an order that differs from declaration.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

//Exports the selected properties for the lipid quantitation result.
public class ExportLipidQuantitationSearchResultsParam implements Serializable{

	/**
	 * An explicit id pins the serialized form. Altering it makes previously written instances
	 * unreadable.
	 */
	static final long serialVersionUID = -2007200819980236848L;

	// parameters from user.
	private boolean itsIsExperimentalMz;
	private boolean itsIsTheoreticalMz;
	// is Lipid classification exists
	private boolean itsIsLipidClass;
	private boolean itsIsChemicalFormula;
	private boolean itsIsDeltaMass;
	private boolean itsIsAbbreviation;
	/**
	 * An empty default means getFilePath yields "" rather than null until a caller sets it.
	 */
	private String itsFilePath = "";

	// File Extension
	private String itsFileExtensionType = "";

	// for Carbon Double bond
	private boolean itsIsCarbonDoubleBond;
	private boolean itsIsLipidStructure;

	private boolean itsIsIntensity;
	private boolean itsIsObservedIntensity;

	private boolean itsIsCorrectedIntensity;

	private boolean itsIsTotalAbundance;

	private boolean isName;
	
	private boolean isShortName;
	
	private boolean isLipidId;

	/**
	 * The its-prefixed flags use getIsX getters, while the last three fields use isX getters, so
	 * callers must use each exact name.
	 */
	public boolean getIsExperimentalMz() {

		return itsIsExperimentalMz;
	}

	public void setIsExperimentalMz(boolean theIsExperimentalMz) {
		itsIsExperimentalMz = theIsExperimentalMz;
	}

	public boolean getIsTheoreticalMz() {
		return itsIsTheoreticalMz;
	}

	public void setIsTheoreticalMz(boolean theIsTheoreticalMz) {
		itsIsTheoreticalMz = theIsTheoreticalMz;
	}

	public boolean getIsDeltaMass() {
		return itsIsDeltaMass;
	}

	public void setIsDeltaMass(boolean theIsDeltaMass) {
		itsIsDeltaMass = theIsDeltaMass;
	}

	public boolean getIsChemicalFormula() {
		return itsIsChemicalFormula;
	}

	public void setIsChemicalFormula(boolean theIsChemicalFormula) {
		itsIsChemicalFormula = theIsChemicalFormula;
	}

	public boolean getIsLipidClass() {
		return itsIsLipidClass;
	}

	public void setIsLipidClass(boolean theIsLipidClass) {
		itsIsLipidClass = theIsLipidClass;
	}

	public boolean getIsAbbreviation() {
		return itsIsAbbreviation;
	}

	public void setIsAbbreviation(boolean theIsAbbreviation) {
		itsIsAbbreviation = theIsAbbreviation;
	}

	/**
	 * Stores any value including null. A null then prints as "null" in toString.
	 */
	public void setFilePath(String theFilePath) {
		itsFilePath = theFilePath;
	}

	public String getFilePath() {
		return itsFilePath;
	}

	public void setFileExtensionType(String theFileExtensionType) {
		itsFileExtensionType = theFileExtensionType;
	}

	public String getFileExtensionType() {
		return itsFileExtensionType;
	}

	public void setIsCarbonDoubleBond(boolean theIsCarbonDoubleBond) {
		itsIsCarbonDoubleBond = theIsCarbonDoubleBond;
	}

	public boolean getIsCarbonDoubleBond() {
		return itsIsCarbonDoubleBond;
	}

	public void setIsLipidStructure(boolean theIsLipidStructure) {
		itsIsLipidStructure = theIsLipidStructure;
	}

	public boolean getIsLipidStructure() {
		return itsIsLipidStructure;
	}

	public boolean getIsIntensity() {
		return itsIsIntensity;
	}

	public void setIsIntensity(boolean theIsIntensity) {
		itsIsIntensity = theIsIntensity;
	}

	public boolean getIsObservedIntensity() {
		return itsIsObservedIntensity;
	}

	public void setIsObservedIntensity(boolean theIsObservedIntensity) {
		itsIsObservedIntensity = theIsObservedIntensity;
	}

	public boolean getIsCorrectedIntensity() {
		return itsIsCorrectedIntensity;
	}

	public void setIsCorrectedIntensity(boolean theIsCorrectedIntensity) {
		itsIsCorrectedIntensity = theIsCorrectedIntensity;
	}

	public boolean getIsTotalAbundance() {
		return itsIsTotalAbundance;
	}

	public void setIsTotalAbundance(boolean theIsTotalAbundance) {
		itsIsTotalAbundance = theIsTotalAbundance;
	}

	/**
	 * isName, isShortName and isLipidId hold their own fields directly, and nothing else in the
	 * class reads them.
	 */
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

	public boolean isLipidId() {
		return isLipidId;
	}

	public void setIsLipidId(boolean isLipidId) {
		this.isLipidId = isLipidId;
	}
	
	@Override
	public String toString() {

		// Prints experimental m/z, theoretical m/z, delta mass and intensity first, then the
		// remaining fields. Labels for observed intensity, corrected intensity, total abundance
		// and isName have no separator, so a set flag prints as "itsIsObservedIntensitytrue". The
		// output ends with the lipid id line and no trailing newline.
		String aString = "Is Experimental m/z: " + this.itsIsExperimentalMz
				+ "\n" + "Is Theoretical m/z: " + this.itsIsTheoreticalMz
				+ "\n" + "Is Delta Mass: " + this.itsIsDeltaMass + "\n"
				+ "Is Intensity: " + this.itsIsIntensity + "\n"
				+ "Is Lipid Class: " + this.itsIsLipidClass + "\n"
				+ "Is Chemical Formula: " + this.itsIsChemicalFormula + "\n"
				+ "Is Abbreviation: " + this.itsIsAbbreviation + "\n"
				+ "FilePath: " + this.itsFilePath + "\n" + "File Extension: "
				+ this.itsFileExtensionType + "\n" + "Is Carbon DoubleBond: "
				+ this.itsIsCarbonDoubleBond + "\n" + "Is Lipid Structure: "
				+ this.itsIsLipidStructure + "\n" + "itsIsObservedIntensity" + this.itsIsObservedIntensity + "\n"
				+"itsIsCorrectedIntensity" + this.itsIsCorrectedIntensity + "\n" +"itsIsTotalAbundance" +this.itsIsTotalAbundance+ "\n" +"isName" +this.isName+ "\n" +"isShortName : " +this.isShortName+ "\n"
				+"isLipidId : " +this.isLipidId;

		return aString;
	}
}
