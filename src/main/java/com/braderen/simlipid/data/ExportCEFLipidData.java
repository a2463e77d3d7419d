package com.braderen.simlipid.data;

/**
 * 
 * This class stores the description related to export result in CEF.
 */
public class ExportCEFLipidData
{
	
	/**
	 * The default value (empty string) will be set. 
	 */
	private String systematicName = "";

	/**
	 * The default value (empty string) will be set.
	 */
	private String abbreviation = "";

	/**
	 * The default value (empty string) will be set.
	 */
	private String chebiId = "";

	/**
	 * The default value (empty string) will be set.
	 */
	private String keggId = "";

	/**
	 * The default value (empty string) will be set.
	 */
	private String pubChemId = "";
	
	/**
	 * The class fields also default to empty strings.
	 */
	private String mainClass = "";
	
	private String subClass = "";
	
	private String categoryName = "";

	/**
	 * String of the Systematic Name to be set
	 * @param theSystematicName the SystematicName to be set
	 */
	public void setSystematicName(String theSystematicName)
	{
		systematicName = theSystematicName;
	}


	/**
	 * Method to get the systematic name 
	 * @return the systematic name
	 */
	public String getSystematicName()
	{
		return systematicName;
	}


	/**
	 * String of the Abbreviation to be set
	 * @param theAbbreviation the Abbreviation to be set
	 */
	public void setAbbreviation(String theAbbreviation)
	{
		abbreviation = theAbbreviation;
	}


	/**
	 * Method to get the abbreviation 
	 * @return the abbreviation
	 */
	public String getAbbreviation()
	{
		return abbreviation;
	}


	/**
	 * String of the CHEBIID to be set
	 * @param theChebiId the CHEBIID to be set
	 */
	public void setChebiId(String theChebiId)
	{
		chebiId = theChebiId;
	}


	/**
	 * Method to get the chebi ID 
	 * @return the chebiID
	 */
	public String getChebiId()
	{
		return chebiId;
	}


	/**
	 * String of the KEGGID to be set
	 * @param theKeggId the KEGGID to be set
	 */
	public void setKeggId(String theKeggId)
	{
		keggId = theKeggId;
	}


	/**
	 * Method to get the kegg ID 
	 * @return the KEGGID
	 */
	public String getKeggId()
	{
		return keggId;
	}


	/**
	 * String of the PubChemID to be set
	 * @param thePubChemId the PubChemID to be set
	 */
	public void setPubChemId(String thePubChemId)
	{
		pubChemId = thePubChemId;
	}


	/**
	 * Method to get the pubchemid 
	 * @return the PubChemID
	 */
	public String getPubChemID()
	{
		return pubChemId;
	}
	
	
	/**
	 * Method to get the mainClass 
	 * @return the MainClass
	 */
	public String getMainClass() {
		return mainClass;
	}
	

	/**
	 * String of the Main Class to be set
	 * @param theMainClass the Main Class to be set
	 */
	public void setMainClass(String theMainClass) {
		this.mainClass = theMainClass;
	}
	
	
	/**
	 * Method to get the SubClass 
	 * @return the SubClass
	 */
	public String getSubClass() {
		return subClass;
	}
	

	/**
	 * String of the SubClass to be set
	 * @param theSubClass the Sub Class to be set
	 */
	public void setSubClass(String theSubClass) {
		this.subClass = theSubClass;
	}
	
	
	/**
	 * Method to get the Category
	 * @return the Category name
	 */
	public String getCategoryName() {
		return categoryName;
	}
	

	/**
	 * String of the Category to be set
	 * @param theCategory the Category to be set
	 */
	public void setCategoryName(String theCategory) {
		this.categoryName = theCategory;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		StringBuilder stringObjL = new StringBuilder();
		// All eight fields are printed, with the identifiers first.
		stringObjL.append(" itsChebiID  ")
			      .append(this.chebiId)
			      .append(" itsAbbreviation ")
			      .append(this.abbreviation)
			      .append(" itsKEGGID ")
			      .append(this.keggId)
				  .append(" itsPubChemID ")
				  .append(this.pubChemId)
				  .append(" itsSystematicName ")
				  .append(this.systematicName)
				  .append(" Main Class  ")
				  .append(this.mainClass)
				  .append(" Sub Class  ")
				  .append(this.subClass)
				  .append(" Category Name ")
				  .append(this.categoryName);
		
		return stringObjL.toString();
	}
}
