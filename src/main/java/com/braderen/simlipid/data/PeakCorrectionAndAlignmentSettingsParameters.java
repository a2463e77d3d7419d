package com.braderen.simlipid.data;

import java.io.Serializable;

/**
 * Serializable settings for peak correction; a new instance has correction off, the neutral-loss
 * flag off and empty strings.
 */
public class PeakCorrectionAndAlignmentSettingsParameters implements Serializable 
{
	private static final long serialVersionUID = -2859851219989236350L;
	
	/**
	 * Both the default-value field and the working tolerance start from this constant; only the
	 * working tolerance has a setter.
	 */
	private static final float ERROR_TOLERANCE_DEFAULT_VALUE = 0.10f;

	/**
	 * Has no setter, so it stays 0.10 unless changed by reflection or by deserializing an object
	 * that held another value.
	 */
	private float errorToleranceDefaultValue = ERROR_TOLERANCE_DEFAULT_VALUE;
	private boolean isPeakCorrectionToPerform = false;
	private float errorTolerance = ERROR_TOLERANCE_DEFAULT_VALUE; 
	private boolean isNeutralLossFragment = false;
	private String chemicalFormula = "";
	/**
	 * Starts empty; toString leaves it out, as it does the default tolerance.
	 */
	private String elementMass = "";
	/*
	 * Whether to use detailed info (Multiple calculation with Hydrogen/electron count for
	 * molecular ion formula calculation) or simple info (calculation without
	 * hydrogen/electron count)
	 */
	private boolean isToUseDetailedInfoMolecularFormula;

	public boolean isPeakCorrectionToPerform() 
	{
		return isPeakCorrectionToPerform;
	}

	/**
	 * Set the flag to perform peak correction.
	 * 
	 * @param isPeakCorrectionToPerform
	 *            the isPeakCorrectionToPerform to set
	 */
	public void setPeakCorrectionToPerform(boolean isPeakCorrectionToPerform) 
	{
		this.isPeakCorrectionToPerform = isPeakCorrectionToPerform;
	}

	/**
	 * Return the error tolerance value.
	 * 
	 * @return errorTolerance
	 */
	public float getErrorTolerance() 
	{
		return errorTolerance;
	}

	/**
	 * Set the error tolerance value.
	 * 
	 * @param errorTolerance
	 */
	public void setErrorTolerance(float errorTolerance) 
	{
		this.errorTolerance = errorTolerance;
	}

	/**
	 * Returns true if neutral loss fragment is selected
	 * 
	 * @return the isNeutralLossFragment
	 */
	public boolean isNeutralLossFragment() 
	{
		return isNeutralLossFragment;
	}

	/**
	 * Sets the flag for neutral loss fragment.
	 * 
	 * @param isNeutralLossFragment
	 */
	public void setNeutralLossFragment(boolean isNeutralLossFragment) 
	{
		this.isNeutralLossFragment = isNeutralLossFragment;
	}

	/**
	 * Returns the chemical formula
	 * 
	 * @return the chemicalFormula
	 */
	public String getChemicalFormula() 
	{
		return chemicalFormula;
	}

	/**
	 * Set the chemical formula.
	 * 
	 * @param chemicalFormula
	 *            the chemicalFormula to set
	 */
	public void setChemicalFormula(String chemicalFormula) 
	{
		this.chemicalFormula = chemicalFormula;
	}

	/**
	 * Returns the error tolerance default value.
	 * 
	 * @return the errorToleranceDefaultValue
	 */
	public float getErrorToleranceDefaultValue() 
	{
		return errorToleranceDefaultValue;
	}

	/**
	 * Returns the element mass pattern string
	 * 
	 * @return String elementMass
	 */
	public String getElementMass() 
	{
		return elementMass;
	}

	/**
	 * Set the element mass pattern.
	 * @param elementMass
	 * 	Element mass pattern string.
	 */
	public void setElementMass(String elementMass) 
	{
		this.elementMass = elementMass;
	}
	
	/**
	 * @return the isToUseDetailedInfoMolecularFormula
	 */
	public boolean isToUseDetailedInfoMolecularFormula()
	{
		return isToUseDetailedInfoMolecularFormula;
	}

	/**
	 * Set the flag for using detailed or simple information
	 * @param isToUseDetailedInfoMolecularFormula the isToUseDetailedInfoMolecularFormula to set
	 */
	public void setToUseDetailedInfoMolecularFormula(boolean isToUseDetailedInfoMolecularFormula)
	{
		this.isToUseDetailedInfoMolecularFormula = isToUseDetailedInfoMolecularFormula;
	}
	

	/**
	 * Returns the peak correction settings object information string.
	 */
	@Override
	public String toString() {
		// One "name:value" pair per line; the last line has no trailing newline.
		StringBuffer str = new StringBuffer();
		str.append("isPeakCorrectionToPerform:").append(isPeakCorrectionToPerform).append("\n");
		str.append("errorTolerance:").
			append(errorTolerance).append("\n");
		str.append("isNeutralLossFragment:").append(isNeutralLossFragment).
			append("\n");
		str.append("chemicalFormula:").append(chemicalFormula).append("\n");
		str.append("isToUseDetailedInfoMolecularFormula : ").
			append(isToUseDetailedInfoMolecularFormula);
		return str.toString();
	}

}
