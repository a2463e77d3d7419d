/*
 * Holds one lipid measurement record, keeping its classification, retention time and intensity
 * alongside the values derived from it: concentration, total concentration, intensity sum,
 * normalized intensity, relative quantity and an average count. Every field is read and written
 * through plain getters and setters, none of which checks or converts the value. Both list fields
 * hold whatever reference the caller passes in, so the caller and this object share the list.
 * clone() gives a field-by-field copy, and toString() writes a multi-line text dump of most
 * fields.
 */
package com.braderen.simlipid.data;

import java.util.List;

public class NormalizationCefData implements Cloneable {

    /**
     * The three class names start as empty strings, not null, so toString and any getter give ""
     * until a setter replaces them.
     */
    private String categoryName = "", mainClass = "", subClass = "";
    private double retentionTime = 0.0d;
    private double intensity = 0.0d;

    private String abbreviation = "", chemicalComposition = "";
    /**
     * Starts at -1 rather than 0, so a record whose compound number was never set still holds -1.
     */
    private int compoundNo = -1;

    /**
     * Unlike the other numeric fields, which start at 0.0, concentration starts at 1.0.
     */
    private double concentration = 1.0d;
    private String internalStandardSubClass = "";

    private double totalConcentration = 0.0d;
    private double sumOfIntensity = 0.0d;
    /**
     * Both lists stay null until their setters are called. The setters keep the caller's
     * reference, so later changes to that list show up here too.
     */
    private List  internalStandardsRetentionTimeList = null, internalStandardNameList = null;

    private double relativeQuantity = 0.0d;
    private double normalizedIntensity = 0.0d;
	/**
	 * Starts at 0. toString does not print this field, so it is absent from the text dump.
	 */
	private int averageCount                  = 0;

    /**
     * Leaves every field at its declared default.
     */
    public NormalizationCefData() {
        super();
    }

    /**
     * @return the mainClass
     */
    public String getMainClass() {
        return mainClass;
    }

    /**
     * @param mainClass
     *            the mainClass to set
     */
    public void setMainClass(final String mainClass) {
        this.mainClass = mainClass;
    }

    /**
     * @return the subClass
     */
    public String getSubClass() {
        return subClass;
    }

    /**
     * @param subClass
     *            the subClass to set
     */
    public void setSubClass(final String subClass) {
        this.subClass = subClass;
    }

    /**
     * @return the retentionTime
     */
    public double getRetentionTime() {
        return retentionTime;
    }

    /**
     * @param retentionTime
     *            the retentionTime to set
     */
    public void setRetentionTime(final double retentionTime) {
        this.retentionTime = retentionTime;
    }

    /**
     * @return the intensity
     */
    public double getIntensity() {
        return intensity;
    }

    /**
     * @param intensity
     *            the intensity to set
     */
    public void setIntensity(final double intensity) {
        this.intensity = intensity;
    }

    /**
     * @return the abbreviation
     */
    public String getAbbreviation() {
        return abbreviation;
    }

    /**
     * @param abbreviation
     *            the abbreviation to set
     */
    public void setAbbreviation(final String abbreviation) {
        this.abbreviation = abbreviation;
    }

    /**
     * @return the chemicalComposition
     */
    public String getChemicalComposition() {
        return chemicalComposition;
    }

    /**
     * @param chemicalComposition
     *            the chemicalComposition to set
     */
    public void setChemicalComposition(final String chemicalComposition) {
        this.chemicalComposition = chemicalComposition;
    }

    /**
     * @return the compoundNo
     */
    public int getCompoundNo() {
        return compoundNo;
    }

    /**
     * @param compoundNo
     *            the compoundNo to set
     */
    public void setCompoundNo(final int compoundNo) {
        this.compoundNo = compoundNo;
    }

    /**
     * @return the concentration
     */
    public double getConcentration() {
        return concentration;
    }

    /**
     * @param concentration
     *            the concentration to set
     */
    public void setConcentration(final double concentration) {
        this.concentration = concentration;
    }

    /**
     * @return the internalStandardSubClass
     */
    public String getInternalStandardSubClass() {
        return internalStandardSubClass;
    }

    /**
     * @param internalStandardSubClass
     *            the internalStandardSubClass to set
     */
    public void setInternalStandardSubClass(final String internalStandardSubClass) {
        this.internalStandardSubClass = internalStandardSubClass;
    }

    /**
     * @return the totalConcentration
     */
    public double getTotalConcentration() {
        return totalConcentration;
    }

    /**
     * @param totalConcentration
     *            the totalConcentration to set
     */
    public void setTotalConcentration(final double totalConcentration) {
        this.totalConcentration = totalConcentration;
    }

    /**
     * @return the sumOfIntensity
     */
    public double getSumOfIntensity() {
        return sumOfIntensity;
    }

    /**
     * @param sumOfIntensity
     *            the sumOfIntensity to set
     */
    public void setSumOfIntensity(final double sumOfIntensity) {
        this.sumOfIntensity = sumOfIntensity;
    }

    /**
     * Returns the stored reference itself, or null if the setter was never called.
     */
    public List getInternalStandardNameList() {
		return internalStandardNameList;
	}

	/**
	 * Accepts null, which puts the field back in its never-set state.
	 */
	public void setInternalStandardNameList(
			final List  internalStandardNameList) {
		this.internalStandardNameList = internalStandardNameList;
	}

	/**
     * @return the relativeQuantity
     */
    public double getRelativeQuantity() {
        return relativeQuantity;
    }

    /**
     * @param relativeQuantity
     *            the relativeQuantity to set
     */
    public void setRelativeQuantity(final double relativeQuantity) {
        this.relativeQuantity = relativeQuantity;
    }

    /**
     * @return the normalizedIntensity
     */
    public double getNormalizedIntensity() {
        return normalizedIntensity;
    }

    /**
     * @param normalizedIntensity
     *            the normalizedIntensity to set
     */
    public void setNormalizedIntensity(final double normalizedIntensity) {
        this.normalizedIntensity = normalizedIntensity;
    }

    /**
     * @return the categoryName
     */
    public String getCategoryName() {
        return categoryName;
    }

    /**
     * @param categoryName
     *            the categoryName to set
     */
    public void setCategoryName(final String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * @return the internalStandardsRetentionTimeList
     */
    public List  getInternalStandardsRetentionTimeList() {
        return internalStandardsRetentionTimeList;
    }

    /**
     * @param retentionTimeList
     *            the internalStandardsRetentionTimeList to set
     */
    public void setInternalStandardsRetentionTimeList(
            final List  retentionTimeList) {
        this.internalStandardsRetentionTimeList = retentionTimeList;
    }
    /**
     * Writes one "Label: value" line for each field, each ending in a newline, so the result ends
     * with "\n". The order differs from the declaration order, and averageCount is left out.
     */
    @Override
    public String toString() {
        final StringBuilder normalizedCefData = new StringBuilder();
        normalizedCefData.append("Main Class: ");
        normalizedCefData.append(mainClass);
        normalizedCefData.append("\n");

        normalizedCefData.append("Sub Class: ");
        normalizedCefData.append(subClass);
        normalizedCefData.append("\n");

        normalizedCefData.append("Retention Time:");
        // append(double) uses Double.toString, so 12.5 prints as "12.5" and the 0.0 default prints
        // as "0.0". This label has no space after the colon, unlike "Intensity: ".
        normalizedCefData.append(retentionTime);
        normalizedCefData.append("\n");

        normalizedCefData.append("Intensity: ");
        normalizedCefData.append(intensity);
        normalizedCefData.append("\n");

        normalizedCefData.append("Abbreviation: ");
        normalizedCefData.append(abbreviation);
        normalizedCefData.append("\n");

        normalizedCefData.append("Chemical Composition: ");
        normalizedCefData.append(chemicalComposition);
        normalizedCefData.append("\n");

        normalizedCefData.append("Compound No: ");
        normalizedCefData.append(compoundNo);
        normalizedCefData.append("\n");

        normalizedCefData.append("Concentration: ");
        normalizedCefData.append(concentration);
        normalizedCefData.append("\n");

        normalizedCefData.append("Internal Standard SubClass: ");
        normalizedCefData.append(internalStandardSubClass);
        normalizedCefData.append("\n");

        normalizedCefData.append("Total Concentration: ");
        normalizedCefData.append(totalConcentration);
        normalizedCefData.append("\n");

        normalizedCefData.append("Sum Of Intensity: ");
        normalizedCefData.append(sumOfIntensity);
        normalizedCefData.append("\n");

        normalizedCefData.append("Internal Standard Name List:");
        // append(Object) writes "null" for a list that was never set, and the list's own toString,
        // such as "[a, b]", otherwise.
        normalizedCefData.append(internalStandardNameList);
        normalizedCefData.append("\n");

        normalizedCefData.append("Normalized Intensity:");
        normalizedCefData.append(normalizedIntensity);
        normalizedCefData.append("\n");

        normalizedCefData.append("Relative Quantity:");
        normalizedCefData.append(relativeQuantity);
        normalizedCefData.append("\n");

        normalizedCefData.append("Category Name:");
        normalizedCefData.append(categoryName);
        normalizedCefData.append("\n");

        normalizedCefData.append("Retention Time List:");
        normalizedCefData.append(internalStandardsRetentionTimeList);
        normalizedCefData.append("\n");

        return normalizedCefData.toString();
    }
	
	public int getAverageCount()
	{
		return averageCount;
	}
	public void setAverageCount(int averageCount)
	{
		this.averageCount = averageCount;
	}
	/**
	 * Object.clone copies each field as it stands. Numbers are duplicated, but strings and the two
	 * lists stay shared with the original, so changing a list through the copy also changes the
	 * original.
	 */
	@Override
	 public Object clone() throws CloneNotSupportedException 
	{
		NormalizationCefData normalizationCefDataL = null;
		
		 try
		 {
			 // The class implements Cloneable, so Object.clone does not raise the exception here.
			 // If it did, the stack trace would be printed and null returned.
			 normalizationCefDataL = (NormalizationCefData) super.clone();
		 }catch(CloneNotSupportedException cloneNotSupportedException)
		 {
	       cloneNotSupportedException.printStackTrace();
		 }
		
		 return normalizationCefDataL;
	}
}
