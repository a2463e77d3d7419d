package com.braderen.simlipid.data;

/**
 * This class contains information about profile, like profile Name, file Type & Parent Name
 * 
 */
public class UpdateProfileData 
{
	/**
	 * String fields start as empty strings rather than null, so the getters return "" until set.
	 * The int fields default to 0.
	 */
	private String itsParentname = "";
	private String itsFileType = "";
	private String itsSortParentName = "";
	private String itsProfileName = "";
	private int itsProfileType;
	private int itsParentProfileNo;
	private int itsMSLevel;
	private int itsSearchType;
	


	/**
	 * Gets the parent name.
	 * 
	 * @return The name of the parent profile.
	 */
	public String getParentName() 
	{
		return itsParentname;
	}

	/**
	 * Sets the parentname.
	 * 
	 * @param theParentname
	 *            the parentname to set.
	 */
	public void setParentname(String theParentname) 
	{
		this.itsParentname = theParentname;
	}

	/**
	 * Gets the file type.
	 * 
	 * @return The file type of the Profile.
	 */
	public String getFileType() 
	{
		return itsFileType;
	}

	/**
	 * Sets the file type.
	 * 
	 * @param theFileType
	 *            file type to be set.
	 */
	public void setFileType(String theFileType)
	{
		this.itsFileType = theFileType;
	}

	/**
	 * Gets the parent name for sorting.
	 * 
	 * @return the parent name for sorting.
	 */
	public String getSortParentName() 
	{
		return itsSortParentName;
	}

	/**
	 * Sets the parent name for sorting.
	 * 
	 * @param theSortParentName
	 *            the parent name to be set.
	 */
	public void setSortParentName(String theSortParentName) 
	{
		this.itsSortParentName = theSortParentName;
	}
	
	/**
	 * This method returns the profile type 
	 * 
	 * @return the parent profile type
	 */
	public int getProfileType() 
	{
	
		return itsProfileType;
	}
	
	/**
	 * This method sets the profile type of parent
	 * 
	 * @param theProfileType
	 * 			parent profile type
	 */
	public void setProfileType(int theProfileType)
	{
		this.itsProfileType = theProfileType;
		
	}

	/**
	 * This method returns parent profile no for selected profile
	 * 
	 * @return parent profile no 
	 */
	public int getParentProfileNo() 
	{
		return itsParentProfileNo;
	}

	/**
	 * This method sets the parent profile No 
	 * 
	 * @param theParentProfileNo
	 * 			the parent profile No
	 */
	public void setParentProfileNo(int theParentProfileNo) 
	{
		this.itsParentProfileNo = theParentProfileNo;
	}
	
	/**
	 * This method returns the MS level of parent profile
	 * 
	 * @return MS level
	 */
	public int getMSLevel() 
	{
		return itsMSLevel;
	}
	
	/**
	 * This method sets the MS Level of parent profile
	 * 
	 * @param theMSLevel
	 * 		  The MS Level 	
	 */
	public void setMSLevel(int theMSLevel) 
	{
		this.itsMSLevel = theMSLevel;
	}
	
	/**
	 * This method returns the Search type of parent profile
	 * 
	 * @return  The Search type
	 */
	public int getSearchType() 
	{
		return itsSearchType;
	} 
	
	/**
	 * This method sets the Search type of parent profile
	 * 
	 * @param theSearchType
	 * 	The Search type	
	 */
	public void setSearchType(int theSearchType) 
	{
		this.itsSearchType = theSearchType;
	}

	/**
	 * This method returns the Profile name of parent profile
	 * @return The profile name
	 */
	public String getProfileName() 
	{
		return itsProfileName;
	}

	/**
	 * This method sets the Profile name of parent profile 
	 * @param theProfileName
	 * 		    The profile name
	 */
	public void setProfileName(String theProfileName) 
	{
		this.itsProfileName = theProfileName;
	}

	/**
	 * The profile name is not included in this output, although every other field is.
	 */
	@Override
	public String toString() 
	{
		return " [itsParentname=" + itsParentname
				+ " \n,  itsFileType=" + itsFileType + " \n,  itsSortParentName="
				+ itsSortParentName + " \n,  itsProfileType=" + itsProfileType + " \n,  itsParentProfileNo="
				+ itsParentProfileNo + " \n,  itsMSLevel=" + itsMSLevel + " \n,  itsSearchType=" + itsSearchType
				+ "]";
	}


	

	
}
