package com.braderen.simlipid.data;

/**
 * Pairs a lipid abbreviation with its main class. Both start as empty strings, but the setters
 * accept null.
 */
public class LipidAbbrClassInfo
{
	/* Abbreviation of the lipid */
    private String itsAbbreviation = "";

    /* Main Class of the lipid */
    private String itsMainClass = "";

    /* Name of the lipid without the double bond text */
    private String itsNameWithoutDb = "";

    /* Lipid ID of the lipid */
    private String itsLipidId = "";

    /* Composition of the lipid */
    private String itsComposition = "";

    public void setAbbreviation(String theAbbreviation)
    {
        itsAbbreviation = theAbbreviation;
    }

    public String getAbbreviation()
    {
        return itsAbbreviation;
    }

    public void setMainClass(String theMainClass)
    {
        itsMainClass = theMainClass;
    }

    public String getMainClass()
    {
        return itsMainClass;
    }

    public void setNameWithoutDb(String theNameWithoutDb)
    {
        itsNameWithoutDb = theNameWithoutDb;
    }

    public String getNameWithoutDb()
    {
        return itsNameWithoutDb;
    }

    public void setLipidId(String theLipidId)
    {
        itsLipidId = theLipidId;
    }

    public String getLipidId()
    {
        return itsLipidId;
    }

    public void setComposition(String theComposition)
    {
        itsComposition = theComposition;
    }

    public String getComposition()
    {
        return itsComposition;
    }

	public String toString()
	{
		return "Abbr "+itsAbbreviation+" Main Class "+itsMainClass ;
	}

}
