package com.braderen.simlipid.data;

/**
 * 
 * This class is used to collect the lipid detail information from Database table i.e stored into Lipidinfo table.
 *
 */
public class ExportLipidInfo
{
	/**
	 * The default value is 0.
	 */
	private int totalTripleBondCount;
	
	/**
	 * The default value -1 will be set.
	 */
	private int fattyAcylsCarbonCount = -1;
	
	/**
	 * The default value -1 will be set.
	 */
	private int fattyAcylsDoubleBondCount = -1;
	
	/**
	 * The default value 0 will be set.
	 */
	private int totalDoubleBondCount;
	
	/**
	 * The default value is 0.
	 */
	private int totalCarbonDoubleBondCount;
	
	/**
	 * store the main lipid Class
	 */
	private String mainClass ="";
	
	/**
	 * store the sub lipid Class
	 */
	private String subClass ="";
	
	/**
	 * store the Kegg ID
	 */
	private String keggId ="";

	/**
	 * The category starts empty rather than null.
	 */
	private String category = "";
	
	/**
	 * store the Abbreviation of the molecule
	 */
	private String abbreviation = "";
	
	/**
	 * store the lipid name without "dash or free text" mentioned in DB
	 */
	private String nameWithoutDb = "";
	
	/**
	 * The short name starts empty rather than null.
	 */
	private String shortName = "";

	/**
	 * store the lipid id of the molecule
	 */
	private String lipidId = "";

	/**
	 * store the composition of the molecule
	 */
	private String composition = "";
	


	/**
	 * This method returns the total triple bond count of molecule
	 * @return the totalTripleBondCount
	 */
	public int getTotalTripleBondCount()
	{
		return totalTripleBondCount;
	}


	/**
	 * This methods sets the total Triple bond count of molecule
	 * @param theTotalTripleBondCount the totalTripleBondCount to set
	 */
	public void setTotalTripleBondCount(int theTotalTripleBondCount)
	{
		totalTripleBondCount = theTotalTripleBondCount;
	}


	/**
	 * Method to get the total CarbonDoubleBondCount value
	 * @return the total Carbon Double BondCount value
	 */
	public int getTotalCarbonDoubleBondCount()
	{
		return totalCarbonDoubleBondCount;
	}


	/**
	 * Method to set the total CarbonDoubleBondCount value
	 * @param theTotalCarbonDoubleBondCount the total Carbon Double BondCount value to set
	 */
	public void setTotalCarbonDoubleBondCount(int theTotalCarbonDoubleBondCount)
	{
		totalCarbonDoubleBondCount = theTotalCarbonDoubleBondCount;
	}


	/**
	 * @return the MainClass
	 */
	public String getMainClass() 
	{
		return mainClass;
	}


	/**
	 * @param theMainClass the MainClass to set
	 */
	public void setMainClass(String theMainClass) 
	{
		this.mainClass = theMainClass;
	}


	/**
	 * @return the SubClass
	 */
	public String getSubClass() 
	{
		return subClass;
	}


	/**
	 * @param theSubClass the SubClass to set
	 */
	public void setSubClass(String theSubClass)
	{
		this.subClass = theSubClass;
	}


	/**
	 * @return the KeggID
	 */
	public String getKeggId() 
	{
		return keggId;
	}


	/**
	 * @param theKeggId the KeggID to set
	 */
	public void setKeggId(String theKeggId)
	{
		this.keggId = theKeggId;
	}


	/**
	 * This method returns the FattyAcylsCarbonCount
	 * @return the FattyAcylsCarbonCount
	 */
	public int getFattyAcylsCarbonCount() 
	{
		return fattyAcylsCarbonCount;
	}

	
	/**
	 * This methods sets the Fatty Acyls Carbon Count
	 * @param theFattyAcylsCarbonCount the FattyAcylsCarbonCount to set
	 */
	public void setFattyAcylsCarbonCount(int theFattyAcylsCarbonCount)
	{
		this.fattyAcylsCarbonCount = theFattyAcylsCarbonCount;
	}


	/**
	 * Method to get the FattyAcylsDoubleBondCount
	 * @return the fatty Acyls DoubleBondCount
	 */
	public int getFattyAcylsDoubleBondCount() 
	{
		return fattyAcylsDoubleBondCount;
	}


	/**
	 * Method to set the FattyAcylsDoubleBondCount
	 * @param theFattyAcylsDoubleBondCount the FattyAcylsDoubleBondCount to set
	 */
	public void setFattyAcylsDoubleBondCount(int theFattyAcylsDoubleBondCount)
	{
		this.fattyAcylsDoubleBondCount = theFattyAcylsDoubleBondCount;
	}


	/**
	 * This method returns the category of molecule
	 * @return the lipid molecule category
	 */
	public String getCategory() 
	{
		return category;
	}


	/**
	 * This methods sets the the category of molecule
	 * @param theCategory the molecule category to set
	 */
	public void setCategory(String theCategory) 
	{
		this.category = theCategory;
	}


	/**
	 * This method gets the total double bond count of molecule
	 * @return the totalDoubleBondCount
	 */
	public int getTotalDoubleBondCount() 
	{
		return totalDoubleBondCount;
	}


	/**
	 * This methods sets the total double bond count of molecule
	 * @param theTotalDoubleBondCount the totalDoubleBondCount to set
	 */
	public void setTotalDoubleBondCount(int theTotalDoubleBondCount)
	{
		this.totalDoubleBondCount = theTotalDoubleBondCount;
	}


	/**
	 * This method gets the Abbreviation  of molecule
	 * @return the itsAbbreviation
	 */
	public String getAbbreviation() 
	{
		return abbreviation;
	}


	/**
	 * This methods sets the Abbreviation of molecule
	 * @param theAbbreviation the Abbreviation of molecule to set
	 */
	public void setAbbreviation(String theAbbreviation)
	{
		this.abbreviation = theAbbreviation;
	}


	/**
	 * This method returns lipid name without DB
	 * @return the nameWithoughDB
	 */
	public String getNameWithoutDb() 
	{
		return nameWithoutDb;
	}


	/**
	 * This methods sets the lipid name without DB
	 * @param theNameWithoutDb the lipid name without DB to set
	 */
	public void setNameWithoutDb(String theNameWithoutDb) 
	{
		this.nameWithoutDb = theNameWithoutDb;
	}


	/**
	 * This method gets the short name of the molecule
	 * @return the short name
	 */
	public String getShortName()
	{
		return shortName;
	}


	/**
	 * This methods sets the short name of molecule
	 * @param theShortName The short name to set
	 */
	public void setShortName(String theShortName) 
	{
		this.shortName = theShortName;
	}



	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		StringBuilder stringObjL = new StringBuilder();
		// Every field is printed inside brackets; the -1 defaults appear as they are.
		stringObjL.append("ExportLipidInfo [itsFattyAcylsCarbonCount=")
			      .append(this.fattyAcylsCarbonCount)
			      .append(", itsFattyAcylsDoubleBondCount=")
			      .append(this.fattyAcylsDoubleBondCount)
			      .append(", itsTotalDoubleBondCount=")
			      .append(this.totalDoubleBondCount)
				  .append(", itsTotalTripleBondCount=")
				  .append(this.totalTripleBondCount)
				  .append(", itsTotalCarbonDoubleBondCount=")
				  .append(this.totalCarbonDoubleBondCount)
				  .append(", itsMainClass=")
				  .append(this.mainClass)
				  .append(", itsSubClass=")
				  .append(this.subClass)
				  .append(", itsKEGGID=")
				  .append(this.keggId)
				  .append(", itsCategory=")
				  .append(this.category)
				  .append(", nameWithoutDb=")
				  .append(this.nameWithoutDb)
				  .append(", shortName=")
				  .append(this.shortName)
				  .append("]");
		
		return stringObjL.toString();
	}

	/**
	 * @return the itsKEGGID
	 */
	public String getKEGGID() {
		return keggId;
	}

	/**
	 * This method gets the lipid id of the molecule
	 * @return the lipid id
	 */
	public String getLipidId()
	{
		return lipidId;
	}

	/**
	 * This methods sets the lipid id of the molecule
	 * @param theLipidId The lipid id to set
	 */
	public void setLipidId(String theLipidId)
	{
		this.lipidId = theLipidId;
	}

	/**
	 * This method gets the composition of the molecule
	 * @return the composition
	 */
	public String getComposition()
	{
		return composition;
	}

	/**
	 * This methods sets the composition of the molecule
	 * @param theComposition The composition to set
	 */
	public void setComposition(String theComposition)
	{
		this.composition = theComposition;
	}
}
