/*
 * Carries one record made of an m/z, charge state, run number, composition and product
 * composition, adduct, abbreviation, analyte and internal-standard flags, and lipid identity
 * fields such as class, number, carbon and double bond counts, short name, name without double
 * bonds, ID, fragment name and type, and subclass abbreviation. The class only stores and returns
 * values; nothing links fields to each other, so for instance carbon count is not derived from
 * composition. toString joins all fields into one multi-line text.
 */
package com.braderen.simlipid.data;

public class IsotopicCorrectionData

{

	/**
	 * itsMByZ and itsChargeState have no initializer, so they start at Java's default 0 until
	 * SetMByZValue and SetChargeState are called.
	 */
	private double itsMByZ;

	private String itsComposition = "";

	private String itsAdduct = "";

	private String itsAbbreviation = "";

	private int itsRun = 1;

	private boolean itsAnalyte = false;

	private int itsChargeState;

	private String itsProductComposition = "";

	private boolean itsIsInternalStandard = false;

	private String itsLipidClass = "";

	/**
	 * Lipid number, carbon count and double bond count start at -1, so a never-set value reads as
	 * -1, distinct from a real count of 0.
	 */
	private int itsLipidNo = -1;

	private int itsCarbonCount = -1;

	private int itsDoubleBondCount = -1;
	private String shortName = "";
	private String nameWithoutDb = "";
	private String lipidID = "";
	/**
	 * fragmentName, fragmentType and abbreviationSubclass have no initializer and start as null,
	 * unlike the other strings, which start empty; toString prints them as "null" until set.
	 */
	private String fragmentName;
	private String fragmentType;
	private String abbreviationSubclass;

	public double getMByZValue()
	{
		return this.itsMByZ;
	}

	/**
	 * Setter names here start with a capital S; callers must use SetMByZValue and SetChargeState
	 * exactly as spelled.
	 */
	public void SetMByZValue(double theMByZ)
	{
		this.itsMByZ = theMByZ;
	}

	public String getComposition()
	{
		return itsComposition;
	}

	public void setComposition(String theComposition)
	{
		this.itsComposition = theComposition;
	}

	public String getAdduct()
	{
		return itsAdduct;
	}

	public void setAdduct(String theAdduct)
	{
		this.itsAdduct = theAdduct;
	}

	public int getRun()
	{
		return itsRun;
	}

	public void setRun(int theRun)
	{
		this.itsRun = theRun;
	}

	public boolean getAnalyte()
	{
		return itsAnalyte;
	}

	public void setAnalyte(boolean theAnalyte)
	{
		this.itsAnalyte = theAnalyte;
	}

	public int getChargeState()
	{
		return this.itsChargeState;
	}

	public void SetChargeState(int theChargeState)
	{
		this.itsChargeState = theChargeState;
	}

	public String getAbbreviation()
	{
		return itsAbbreviation;
	}

	public void setAbbreviation(String theAbbreviation)
	{
		this.itsAbbreviation = theAbbreviation;
	}

	public String getProductComposition()
	{
		return itsProductComposition;
	}

	public void setProductComposition(String theProductComposition)
	{
		this.itsProductComposition = theProductComposition;
	}

	public boolean getIsInternalStandard()
	{
		return this.itsIsInternalStandard;
	}

	public void setIsInternalStandard(boolean theIsInternalStandard)
	{
		this.itsIsInternalStandard = theIsInternalStandard;
	}

	public String getLipidClass()
	{
		return itsLipidClass;
	}

	public void setLipidClass(String theLipidClass)
	{
		this.itsLipidClass = theLipidClass;
	}

	public int getLipidNo()
	{
		return this.itsLipidNo;
	}

	/**
	 * The parameter shadows the field of the same name, so the this. qualifier is what makes the
	 * assignment reach the field.
	 */
	public void setLipidNo(int itsLipidNo)
	{
		this.itsLipidNo = itsLipidNo;
	}

	public int getCarbonCount()
	{
		return itsCarbonCount;
	}

	public void setCarbonCount(int theCarbonCount)
	{
		this.itsCarbonCount = theCarbonCount;
	}

	public int getDoubleBondCount()
	{
		return itsDoubleBondCount;
	}

	public void setDoubleBondCount(int theDoubleBondCount)
	{
		this.itsDoubleBondCount = theDoubleBondCount;
	}

	public String getShortName()
	{
		return shortName;
	}

	public void setShortName(String shortName)
	{
		this.shortName = shortName;
	}

	public String getNameWithoutDb()
	{
		return nameWithoutDb;
	}

	public void setNameWithoutDb(String nameWithoutDb)
	{
		this.nameWithoutDb = nameWithoutDb;
	}

	public String getLipidID()
	{
		return lipidID;
	}

	public void setLipidID(String lipidID)
	{
		this.lipidID = lipidID;
	}

	public String getFragmentName()
	{
		return fragmentName;
	}

	public void setFragmentName(String fragmentName)
	{
		this.fragmentName = fragmentName;
	}

	public String getFragmentType()
	{
		return fragmentType;
	}

	public void setFragmentType(String fragmentType)
	{
		this.fragmentType = fragmentType;

	}

	public String getAbbreviationSubclass()
	{
		return abbreviationSubclass;
	}

	public void setAbbreviationSubclass(String abbreviationSubclass)
	{
		this.abbreviationSubclass = abbreviationSubclass;

	}

	public String toString()
	{
		// Fields up to DoubleBondCount are each on their own line; shortName, nameWithoutDb and
		// LipidId follow on the DoubleBondCount line separated only by spaces, then the fragment
		// fields and subclass go on one final line.
		return "MByZ: " + this.itsMByZ + "\n" + "Composition: " + this.itsComposition + "\n" + "Adduct: " + this.itsAdduct + "\n" + "ChargeState: " + this.itsChargeState
				+ "\n" + "Run: " + this.itsRun + "\n" + "Analyte: " + this.itsAnalyte + "\n" + "Abbreviation: " + this.itsAbbreviation + "\n" + "Product Composition: "
				+ this.itsProductComposition + "\n" + "Is InternalStandard: " + this.itsIsInternalStandard + "\n" + "Lipid Class: " + this.itsLipidClass + "\n"
				+ "Lipid No: " + this.itsLipidNo + "\n" + "CarbonCount: " + this.itsCarbonCount + "\n" + "DoubleBondCount: " + this.itsDoubleBondCount +" shortName: " + this.shortName +" nameWithoutDb: " + this.nameWithoutDb +" LipidId: " + this.lipidID + "\nfragmentName : " + this.fragmentName + " fragmentType :  " + this.fragmentType
				+ "  abbreviationSubclass : " + this.abbreviationSubclass ;
	}
}
