/*
 * Tree node for one LCMS data analysis entry, carrying its number and display name, its parent's
 * name and profile number, and its own profile number. It also holds a p-value status byte, a
 * search type, a profile type, a file type label and a default ProfileParameters object. Fields
 * change only through the two-argument constructor or plain setters, and toString returns the name
 * so a tree shows it as the node label.
 */
package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import javax.swing.tree.DefaultMutableTreeNode;

public class LCMSDataAnalysisTreeNode extends DefaultMutableTreeNode
{

	private int itsLCMSDataAnalysisNodeNumber = 0;
	private String itsLCMSDataAnalysisNodeName = null;
	private String itsParentName = null;
	
	/**
	 * Starts at 1 until setPValueStatus assigns another value.
	 */
	private byte itsPValueStatus = 1;
	private int itsParentProfileNo = 0;
	private int itsProfileNumber = 0;
	
	private ProfileParameters itsDefaultParamObj;

	/**
	 * Holds -1 until setSearchType assigns another value.
	 */
	private int itsSearchType = -1;
	// profile type code of an LCMS peak list node
	private int profileType = 17;
	/**
	 * Looked up from MenuBundle once as each node is created; setFileType replaces it afterwards.
	 */
	private String fileType = MenuBundle.getValue("LCMS_PEAK_LIST");

	/**
	 * Leaves the name null, so toString returns null until setLCMSDataAnalysisNodeName is called.
	 */
	public LCMSDataAnalysisTreeNode()
	{

	}

	public LCMSDataAnalysisTreeNode(int theLCMSDataAnalysisNumber,
			String theLCMSDataAnalysisName)
	{
		itsLCMSDataAnalysisNodeNumber = theLCMSDataAnalysisNumber;
		itsLCMSDataAnalysisNodeName = theLCMSDataAnalysisName;
	}

	public void setLCMSDataAnalysisNodeName(String theLCMSDataAnalysisName)
	{
		itsLCMSDataAnalysisNodeName = theLCMSDataAnalysisName;
	}

	public void setLCMSDataAnalysisNodeNumber(int theLCMSDataAnalysisNumber)
	{
		itsLCMSDataAnalysisNodeNumber = theLCMSDataAnalysisNumber;
	}

	public String getLCMSDataAnalysisNodeName() 
	{
		return itsLCMSDataAnalysisNodeName;
	}

	public int getLCMSDataAnalysisNodeNumber() 
	{
		return itsLCMSDataAnalysisNodeNumber;
	}

	public void setParentName(String theParentName) 
	{
		itsParentName = theParentName;
	}
	
	public String getParentName()
	{
		return itsParentName;
	}
		
	public void setParentProfileNo(int theParentProfileNo)
	{
		itsParentProfileNo = theParentProfileNo;
	}
	
	public int getParentProfileNo()
	{
		return itsParentProfileNo;
	}

	/**
	 * Stores the reference as given, so later changes to that ProfileParameters object show
	 * through getDefaultParamObj.
	 */
	public void setDefaultParamObj(ProfileParameters theDefaultParamObj)
	{
		itsDefaultParamObj = theDefaultParamObj;
	}

	public ProfileParameters getDefaultParamObj() 
	{
		return itsDefaultParamObj;
	}



	public int getProfileNumber()
	{
		return itsProfileNumber;
	}

	public void setProfileNumber(int theProfileNumber)
	{
		itsProfileNumber = theProfileNumber;
	}

	/**
	 * A JTree's default renderer shows this text as the node's label, so renaming the node changes
	 * what the tree displays once it repaints.
	 */
	public String toString()
	{
		return itsLCMSDataAnalysisNodeName;
	}



	public int getSearchType() 
	{
		return itsSearchType;
	}



	public void setSearchType(int theSearchType) 
	{
		itsSearchType = theSearchType;
	}



	public void setPValueStatus(byte thePValueStatus) 
	{
		itsPValueStatus = thePValueStatus;
	}



	public byte getPValueStatus() 
	{
		return itsPValueStatus;
	}



	public int getProfileType() {
		return profileType;
	}



	public void setProfileType(int profileType) {
		this.profileType = profileType;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	
	
}
