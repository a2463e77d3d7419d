/*
 * Carries one database search hit as plain mutable fields: four identifying strings, carbon and
 * double-bond counts, a mass and a lipid number. Every accessor reads or writes one field
 * directly, with no validation. The numeric fields start at zero until set.
 */
package com.braderen.simlipid.data;

/**
 *  This class describes the result of the database search.
 */

public class
DataBaseSearchResults
{
	private String
      itsAbbreviation;
	
    private String
      itsComposition;

	  private String
      itsLipidID;

	  private String
      itsCategory;

    private int
      itsDoubleBondCount;
    
    private int
      itsCarbonCount;

	private double
      itsMass;

	private int
      itsLipidNo;

	/**
	 * Starting the four strings as non-null empty text means toString prints nothing for an unset
	 * value instead of the word null. Getters stay non-null unless a setter is passed null.
	 */
	public DataBaseSearchResults()
		{
		itsAbbreviation = "";
        itsComposition = "";
        itsLipidID = "";
		itsCategory = "";
		}


	public void
      setComposition(String theComposition)
		{
		itsComposition = theComposition;
		}

    public String
      getComposition()
	{
    return itsComposition;
    }

    public void
      setLipidID(String theLipidID)
        {
        itsLipidID = theLipidID;
        }

    public String
      getLipidID()
      {
      return itsLipidID;
      }

	public void
      setAbbreviation(String theAbbreviation)
      {
      itsAbbreviation = theAbbreviation;
      }

	  public String
      getAbbreviation()
      {
      return itsAbbreviation;
      }

	public void
      setMass(double theMass)
      {
      itsMass = theMass;
      }

	public double
      getMass()
      {
      return itsMass;
      }

	  public void
      setLipidNo(int theLipidNo)
        {
        itsLipidNo = theLipidNo;
        }

	public int
      getLipidNo()
      {
      return itsLipidNo;
      }

	public String
    getCategory()
       {
       return itsCategory;
       }

    public void
      setCategory(String theCategory)
        {
        itsCategory = theCategory;
        }

    public int 
      getDoubleBondCount()
      {
      return itsDoubleBondCount;
      }
    
    public void 
      setDoubleBondCount(int theDoubleBondCount)
    {
      itsDoubleBondCount = theDoubleBondCount;
    }
    
    public int
      getCarbonCount()
    {
      return itsCarbonCount;
    }
    
    public void 
      setCarbonCount(int theCarbonCount)
    {
      itsCarbonCount = theCarbonCount;
    }

    /**
     * Builds one tab-separated line of labelled values in the order mass, abbreviation,
     * composition, lipid ID, carbon count, double bond count. A mass of 500 prints as 500.0.
     */
    public String toString()
	    {
        StringBuilder aDataBaseSearchResultsSB
	        = new StringBuilder("itsMass: ")
		      .append(itsMass)
		      .append("\t")
		      .append("itsAbbreviation: ")
		      .append(itsAbbreviation)
              .append("\t")
              .append("itsComposition: ")
              .append(itsComposition)
              .append("\t")
              .append("itsLipidID: ")
              .append(itsLipidID)
              .append("\t")
              .append("itsCarbonCount: ")
              .append(itsCarbonCount)
              .append("\t")
              .append("itsDoubleBondCount: ")
              .append(itsDoubleBondCount);

        return aDataBaseSearchResultsSB.toString();
	    }
}
