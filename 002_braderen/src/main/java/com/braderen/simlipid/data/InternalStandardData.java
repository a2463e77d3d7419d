/*
 * Holds the descriptive and measured values of one internal standard: its name, measured and
 * theoretical m/z, amount, intensity, adduct, lipid category and class, formula, double bond and
 * carbon counts, delta mass and element mass. Every field is read and written through a plain
 * get/set pair with no validation, so whatever a caller passes, null included, is stored as is.
 * toString is the only method that reads several fields together.
 */
package com.braderen.simlipid.data;

public class InternalStandardData
{

	/**
	 * String fields start as empty strings, so an unset one prints as an empty value rather than
	 * "null" in toString.
	 */
	private String itsName = "";
	/**
	 * Measured m/z, theoretical m/z and amount start at 1.0, unlike intensity and the two masses,
	 * which start at 0.0; an object read before its setters run reports 1.0 for these three.
	 */
	private double itsMByZ = 1.0;
	private double itsThMByZ = 1.0;
	private double itsAmount = 1.0;
	private double itsIntensity = 0.0;
	private String itsAdduct = "";
	private String itsLipidCategory = "";
	private String itsLipidClass = "";
	private String itsChemicalFormula = "";
	private int itsNumberOfDoubleBond = 0;
	private int itsCarbonCount = 0;
	private double itsDeltaMass = 0.0;
	private double itsElementMass = 0.0;

	public void setName(String theName)
	{
		itsName = theName;
	}

	public String getName()
	{
		return itsName;
	}

	public void setMByZ(double theMByZ)
	{
		itsMByZ = theMByZ;
	}

	public double getMByZ()
	{
		return itsMByZ;
	}

	public void setAmount(double theAmount)
	{
		itsAmount = theAmount;
	}

	public double getAmount()
	{
		return itsAmount;
	}

	public void setIntensity(double theIntensity)
	{
		itsIntensity = theIntensity;
	}

	public double getIntensity()
	{
		return itsIntensity;
	}

	public void setAdduct(String theAdduct)
	{
		itsAdduct = theAdduct;
	}

	public String getAdduct()
	{
		return itsAdduct;
	}

	public void setLipidCategory(String theLipidCategory)
	{
		itsLipidCategory = theLipidCategory;
	}

	public String getLipidCategory()
	{
		return itsLipidCategory;
	}

	public void setLipidClass(String theLipidClass)
	{
		itsLipidClass = theLipidClass;
	}

	public String getLipidClass()
	{
		return itsLipidClass;
	}

	public void setChemicalFormula(String theChemicalFormula)
	{
		itsChemicalFormula = theChemicalFormula;
	}

	public String getChemicalFormula()
	{
		return itsChemicalFormula;
	}

	public void setNumberOfDoubleBond(int theNumberOfDoubleBond)
	{
		itsNumberOfDoubleBond = theNumberOfDoubleBond;
	}

	public int getNumberOfDoubleBond()
	{
		return itsNumberOfDoubleBond;
	}

	public void setCarbonCount(int theCarbonCount)
	{
		itsCarbonCount = theCarbonCount;
	}

	public int getCarbonCount()
	{
		return itsCarbonCount;
	}

	public void setDeltaMass(double theDeltaMass)
	{
		itsDeltaMass = theDeltaMass;
	}

	public double getDeltaMass()
	{
		return itsDeltaMass;
	}

	public void setElementMass(double theElementMass)
	{
		itsElementMass = theElementMass;
	}

	public double getElementMass()
	{
		return itsElementMass;
	}

	public void setThMByZ(double theThMByZ)
	{
		itsThMByZ = theThMByZ;
	}

	public double getThMByZ()
	{
		return itsThMByZ;
	}

	public String toString()
	{
		// Builds one "label: value" line per field, beginning with the two m/z values; the name is
		// labelled itsInternalStandardName and the last line has no trailing newline.
		String aStr = "itsMByZ: " + itsMByZ + "\n" + "itsThMByZ: "
				+ itsThMByZ + "\n" + "itsAmount: " + itsAmount + "\n" + "itsIntensity: " + itsIntensity + "\n"
				+ "itsInternalStandardName: " + itsName + "\n" + "itsAdduct: " + itsAdduct + "\n"
				+ "itsLipidCategory: " + itsLipidCategory + "\n" + "itsLipidClass: " + itsLipidClass + "\n"
				+ "itsChemicalFormula: " + itsChemicalFormula + "\n" + "itsNumberOfDoubleBond: " + itsNumberOfDoubleBond + "\n"
				+ "itsCarbonCount: " + itsCarbonCount + "\n" + "itsDeltaMass: " + itsDeltaMass + "\n" + "itsElementMass: " + itsElementMass ;

		return aStr;
	}

}
