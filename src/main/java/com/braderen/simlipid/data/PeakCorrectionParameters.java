/*
 * Holds the settings for peak correction: an on/off switch, an error tolerance, a neutral-loss
 * flag, a chemical formula, an element mass and a detailed-formula flag. The class is
 * Serializable, so these settings can be written out and read back whole. Accessors only store and
 * return values, with no range or format checks.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

public class PeakCorrectionParameters implements Serializable{
	/**
	 * Changing this number makes instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = -2859851219989236355L; 
	
	/**
	 * Has no setter, so it stays 0.1 for the life of the object. The errorTolerance field starts
	 * at the same 0.1, and a caller can compare against it to restore the default.
	 */
	private float errorToleranceDefaultValue = 0.1f;
	
	private boolean isToPerformPeakCorrection = false;
	private float errorTolerance = 0.1f;
	private boolean isNeutralLossFragment = false;
	private String chemicalFormula = "";

	private String elementMass = "";
	/**
	 * Has no initializer, so Java sets it to false.
	 */
	private boolean isToUseDetailedInfoMolecularFormula;

	public boolean getIsToPerformPeakCorrection() {
		return isToPerformPeakCorrection;
	}

	public void setIsToPerformPeakCorrection(boolean isToPerformPeakCorrection) {
		this.isToPerformPeakCorrection = isToPerformPeakCorrection;
	}

	public float getErrorTolerance() {
		return errorTolerance;
	}

	public void setErrorTolerance(float errorTolerance) {
		this.errorTolerance = errorTolerance;
	}

	public boolean getIsNeutralLossFragment() {
		return isNeutralLossFragment;
	}

	/**
	 * The setter drops the "Is" that its getter keeps: setNeutralLossFragment pairs with
	 * getIsNeutralLossFragment.
	 */
	public void setNeutralLossFragment(boolean isNeutralLossFragment) {
		this.isNeutralLossFragment = isNeutralLossFragment;
	}

	public String getChemicalFormula() {
		return chemicalFormula;
	}

	public void setChemicalFormula(String chemicalFormula) {
		this.chemicalFormula = chemicalFormula;
	}

	public float getErrorToleranceDefaultValue() {
		return errorToleranceDefaultValue;
	}

	public String getElementMass() {
		return elementMass;
	}

	public void setElementMass(String elementMass) {
		this.elementMass = elementMass;
	}

	/**
	 * @return the isToUseDetailedInfoMolecularFormula
	 */
	public boolean getIsToUseDetailedInfoMolecularFormula() {
		return isToUseDetailedInfoMolecularFormula;
	}

	/**
	 * @param isToUseDetailedInfoMolecularFormula the isToUseDetailedInfoMolecularFormula to set
	 */
	public void setToUseDetailedInfoMolecularFormula(boolean isToUseDetailedInfoMolecularFormula) {
		this.isToUseDetailedInfoMolecularFormula = isToUseDetailedInfoMolecularFormula;
	}
	
	/**
	 * Lists the correction flag, the tolerance, the neutral-loss flag, the formula and the
	 * detailed-formula flag. It leaves out elementMass and the default tolerance, and the last
	 * line has no trailing newline.
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		
		builder.append("Is To Perform Peak Correction:");
		builder.append(isToPerformPeakCorrection);
		builder.append("\n");

		builder.append("Error Tolerance:");
		builder.append(errorTolerance);
		builder.append("\n");

		builder.append("Neutral Loss Fragment:");
		builder.append(isNeutralLossFragment);
		builder.append("\n");

		builder.append("Chemical Formula:");
		builder.append(chemicalFormula);
		builder.append("\n");
		
		builder.append("To Use Detailed Info Molecular Formula : ");
		builder.append(isToUseDetailedInfoMolecularFormula);

		return builder.toString();
	}
}
