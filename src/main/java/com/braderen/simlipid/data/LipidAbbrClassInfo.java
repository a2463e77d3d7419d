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

	public String toString()
	{
		return "Abbr "+itsAbbreviation+" Main Class "+itsMainClass ;
	}

}
