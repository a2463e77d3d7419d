package com.braderen.simlipid.data;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Swing tree node for one profile. It holds ids and names as plain fields, and toString gives the
 * label that JTree shows.
 */
public class ProfileTreeNode extends DefaultMutableTreeNode
{
	private int itsProfileNumber;
	private int itsParentProfileNo = 0;
	private int itsFileNo = 0;
	private int itsProfileType;
	private String itsProfileName="";
	private String itsSheetName="";
	private String itsParentName="";
	private ProfileParameters itsDefaultParamObj;
	/**
	 * -1 is the default when no search status is passed in. Only the six-argument constructor and
	 * setSearchType change it.
	 */
	private int itsSearchType = -1;

	/**
	 * Leaves the profile number and type at 0, the names empty, the parameter object null and the
	 * search type at -1.
	 */
	public ProfileTreeNode() 
	{
		super();
	}
	/**
	 * This constructor does not set the parent profile number, file number or profile type, so
	 * they keep their defaults. The default for the parent profile number and file number is 0.
	 */
	public ProfileTreeNode(int theProfileNumber,String theProfileName)
	{
		itsProfileNumber = theProfileNumber;
		itsProfileName = theProfileName;
    }
	public ProfileTreeNode(int theProfileNumber,String theProfileName,int theParentProfileNo,int theFileNo,int theProfileType)
	{
		super();
		itsProfileNumber = theProfileNumber;
		itsProfileName = theProfileName;
		itsParentProfileNo = theParentProfileNo;
		itsFileNo = theFileNo;
		itsProfileType = theProfileType;
	}
	/**
	 * Constructor
	 * @param theProfileNumber
	 * @param theProfileName
	 * @param theParentProfileNo
	 * @param theFileNo
	 * @param theProfileType
	 * @param theSearchType
	 */
	public ProfileTreeNode(int theProfileNumber,String theProfileName,int theParentProfileNo,int theFileNo,int theProfileType,int theSearchType)
	{
		// Sets the first five fields through the five-argument constructor, and only then applies
		// the search type.
		this(theProfileNumber,theProfileName,theParentProfileNo,theFileNo,theProfileType);
		itsSearchType = theSearchType;
	}

	/**
	 * @param theProfileName The itsProfileName to set.
	 */
	public void setProfileName(String theProfileName)
	{
		this.itsProfileName = theProfileName;
	}
	/**
	 * @return Returns the itsProfileName.
	 */
	public String getProfileName()
	{
		return this.itsProfileName;
	}
	/**
	 * @param theProfileNumber The itsProfileNumber to set.
	 */
	public void setProfileNumber(int theProfileNumber)
	{
		this.itsProfileNumber = theProfileNumber;
	}
	/**
	 * @return Returns the itsProfileNumber.
	 */
	public int getProfileNumber()
	{
		return this.itsProfileNumber;
	}
	/**
	 * @param theParentProfileNo The itsParentProfileNo to set.
	 */
	public void setParentProfileNo(int theParentProfileNo)
	{
		this.itsParentProfileNo = theParentProfileNo;
	}
	/**
	 * @return Returns the itsParentProfileNo.
	 */
	public int getParentProfileNo()
	{
		return this.itsParentProfileNo;
	}
	/**
	 * @param theFileNo The itsFileNo to set.
	 */
	public void setFileNo(int theFileNo)
	{
		this.itsFileNo = theFileNo;
	}
	/**
	 * @return Returns the itsFileNo.
	 */
	public int getFileNo()
	{
		return this.itsFileNo;
	}
	/**
	 * @param theDefaultParamObj The itsDefaultParamObj to set.
	 */
	public void setDefaultParamObj(ProfileParameters theDefaultParamObj)
	{
		// Keeps a reference to the shared ProfileParameters object, not a copy. The getter returns
		// null until this setter has been called.
		this.itsDefaultParamObj = theDefaultParamObj;
	}
	/**
	 * @return Returns the itsDefaultParamObj.
	 */
	public ProfileParameters getDefaultParamObj()
	{
		return itsDefaultParamObj;
	}
	/**
	 * @param theSheetName The itsSheetName to set.
	 */
	public void setSheetName(String theSheetName)
	{
		this.itsSheetName = theSheetName;
	}
	/**
	 * @return Returns the itsSheetName.
	 */
	public String getSheetName()
	{
		return this.itsSheetName;
	}
	/**
	 * @param theParentName The itsParentName to set.
	 */
	public void setParentName(String theParentName)
	{
		this.itsParentName = theParentName;
	}
	/**
	 * @return Returns the itsParentName.
	 */
	public String getParentName()
	{
		return this.itsParentName;
	}
	/**
	 * @param theProfileType The itsProfileType to set.
	 */
	public void setProfileType(int theProfileType)
	{
		this.itsProfileType = theProfileType;
	}
	/**
	 * @return Returns the itsProfileType.
	 */
	public int getProfileType()
	{
		return itsProfileType;
	}
	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return itsProfileName;
	}
	
	public int getSearchType()
	{
		return itsSearchType;
	}

	public void setSearchType(int theSearchType)
	{
		this.itsSearchType = theSearchType;
	}	
}
