package com.braderen.simlipid.data;

/**
 * 
 * This class stores the description related to export result.
 */
public class ExportLipidData 
{
	/** used to store the lipid id*/
	private String lipidId = "" ;
	
	/** used to store the compound name*/
	private String composition = "";
	
	/**
	 * The default value (empty string) will be set.
	 */
	private String abbreviation = "";
	
	/**
	 * The default value 0.0 will be set.
	 */
	private double score = 0.0;
	
	/**
	 * The default value 0.0 will be set.
	 */
	private double deltaMass =0.0;
	
	  

	/**
	 * This methods sets the Lipid i.e stored in Data base
	 * @param theLipidId the lipid id to be set
	 */
	public void setLipidId(String theLipidId)
	{
		lipidId = theLipidId;
	}


	/**
	 * This method returns the lipid id
	 * @return the lipid ID
	 */
	public String getLipidId()
	{
		return lipidId;
	}


	/**
	 * This method sets the abbreviation of molecule
	 * @param theAbbreviation the abbreviation to set
	 */
	public void setAbbreviation(String theAbbreviation)
	{
		abbreviation = theAbbreviation;
	}


	/**
	 * This method gets the abbreviation of molecule returned
	 * @return the abbreviation of molecule
	 */
	public String getAbbreviation()
	{
		return abbreviation;
	}


	/**
	 * This methods sets the compound name of molecule
	 * @param theComposition the compound name of molecule to set
	 */
	public void setComposition(String theComposition)
	{
		composition= theComposition;
	}


	/**
	 * This method returns the compound name of molecule
	 * @return the compound name of molecule
	 */
	public String getComposition()
	{
		return composition;
	}


	/**
	 * This method sets the score of molecule
	 * @param theScore the molecule score to set
	 */
	public void setScore(double theScore)
	{
		score = theScore;
	}


	/**
	 * This method returns  the molecule score 
	 * @return the molecule score 
	 */
	public double getScore()
	{
		return score;
	}


	/**
	 * This method sets the delta mass of corresponding molecule
	 * @param theDeltaMass the Delta Mass value to set
	 */
	public void setDeltaMass(double theDeltaMass)
	{
		deltaMass = theDeltaMass;
	}


	/**
	 * This method returns the delta mass value of corresponding molecule
	 * @return the deltaMass value of corresponding molecule
	 */
	public double getDeltaMass()
	{
		return deltaMass;
	}
	

	/**
	 * This methods to to get the data into String format
	 */
	@Override
	public String toString()
	{
		StringBuilder stringObjL = new StringBuilder();
		// Prints one field per line; the newline is at the start of each label after the first.
		stringObjL.append(" Lipid ID:  ")
			      .append(this.lipidId)
			      .append("\n Composition:  ")
			      .append(this.composition)
			      .append("\n Abbreviation:  ")
			      .append(this.abbreviation)
				  .append("\n Score:  ")
				  .append(this.score)
				  .append("\n Delta Mass:  ")
				  .append(this.deltaMass);
		
		return stringObjL.toString();
	}
}
