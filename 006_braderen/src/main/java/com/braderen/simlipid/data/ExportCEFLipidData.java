/*
 * Holds one lipid's systematic name, abbreviation and three database identifiers as plain strings
 * for export. Every field starts as an empty string rather than null, so each getter returns ""
 * until its setter is called, and toString joins all five values into one labelled line.
 */
package com.braderen.simlipid.data;

public class ExportCEFLipidData
{
	private String	itsSystematicName	= "";
	private String	itsAbbreviation		= "";
	private String	itsPubChemID		= "";
	private String	itsKEGGID			= "";
	private String	itsChebiID			= "";

	public void setSystematicName(String theSystematicName)
	{
		itsSystematicName = theSystematicName;
	}

	public String getSystematicName()
	{
		return itsSystematicName;
	}

	public void setAbbreviation(String theAbbreviation)
	{
		itsAbbreviation = theAbbreviation;
	}

	public String getAbbreviation()
	{
		return itsAbbreviation;
	}

	public void setChebiID(String theChebiID)
	{
		itsChebiID = theChebiID;
	}

	public String getChebiID()
	{
		return itsChebiID;
	}

	public void setKEGGID(String theKEGGID)
	{
		itsKEGGID = theKEGGID;
	}

	public String getKEGGID()
	{
		return itsKEGGID;
	}

	/**
	 * The value is stored unchanged, with no check of its form. Passing null replaces the
	 * empty-string default, and toString would then print "null" for this field.
	 */
	public void setPubChemID(String thePubChemURL)
	{
		itsPubChemID = thePubChemURL;
	}

	public String getPubChemID()
	{
		return itsPubChemID;
	}

	@Override
	public String toString()
	{
		// The order is ChEBI, abbreviation, KEGG, PubChem, systematic name, which is not the field
		// order. With nothing set, only the labels appear, separated by spaces.
		return " itsChebiID  " + itsChebiID + " itsAbbreviation " + itsAbbreviation + " itsKEGGID " + itsKEGGID + " itsPubChemID " + itsPubChemID + " itsSystematicName " + itsSystematicName;
	}

}
