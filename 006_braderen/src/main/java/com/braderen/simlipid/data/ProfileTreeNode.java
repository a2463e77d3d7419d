/*
 * Swing tree node that carries a profile's numbers, names, type, search type and a
 * DefaultParameter object in its own fields, filled by one of four constructors or by plain
 * setters. None of these values is passed to DefaultMutableTreeNode as its user object. The node's
 * label in a tree comes from the overridden toString, which returns the profile name.
 */
package com.braderen.simlipid.data;

import javax.swing.tree.DefaultMutableTreeNode;

public class ProfileTreeNode extends DefaultMutableTreeNode {
    private int itsProfileNumber;
    /**
     * Parent profile number and file number start at 0 and stay there when the no-argument or
     * two-argument constructor is used.
     */
    private int itsParentProfileNo =0;
    private int itsFileNo =0;
    /**
     * Profile type is 0 unless the five- or six-argument constructor or setProfileType sets it.
     */
    private int itsProfileType;
    private String itsProfileName="";
    private String itsSheetName="";
    private String itsParentName="";
    /**
     * Only setDefaultParamObj assigns this, so it is null on every freshly built node.
     */
    private DefaultParameter itsDefaultParamObj;
    /**
     * Starts at -1. Only the six-argument constructor or setSearchType changes it, so -1 marks a
     * node whose search type was never given.
     */
    private int itsSearchType = -1;

    public ProfileTreeNode(){

    }
    /**
     * Sets only number and name. Parent number, file number and type keep their defaults.
     */
    public ProfileTreeNode(int theProfileNumber, String theProfileName)
    {
        itsProfileNumber = theProfileNumber;
        itsProfileName = theProfileName;
    }

    public ProfileTreeNode(int theProfileNumber, String theProfileName,int theParentProfileNo,
                int theFileNo, int theProfileType)
    {
        itsProfileNumber = theProfileNumber;
        itsProfileName = theProfileName;
        itsParentProfileNo = theParentProfileNo;
        itsFileNo = theFileNo;
        itsProfileType=theProfileType;
    }

    public ProfileTreeNode(int theProfileNumber, String theProfileName,int theParentProfileNo,
   		 					int theFileNo, int theProfileType, int theSearchStatus)
    {
    	// Delegates so the five shared fields are set in one place. It then stores the sixth
    	// argument, a search status, as the search type.
    	this(theProfileNumber,theProfileName,theParentProfileNo,theFileNo,theProfileType);
    	itsSearchType=theSearchStatus;
    }
    
    public void setProfileName(String theProfileName) {
        itsProfileName = theProfileName;
    }

    public String getProfileName() {
        return itsProfileName;
    }

    public void setProfileNumber(int theProfileNumber) {
        itsProfileNumber = theProfileNumber;
    }

    public int getProfileNumber() {
        return itsProfileNumber;
    }

    public void setParentProfileNo(int theParentProfileNo) {
        itsParentProfileNo = theParentProfileNo;
    }

    public int getParentProfileNo() {
        return itsParentProfileNo;
    }
 
    public void setFileNo(int theFileNo) {
        itsFileNo = theFileNo;
    }

    public int getFileNo() {
        return itsFileNo;
    }

    public void setDefaultParamObj(DefaultParameter theDefaultParamObj) {
        itsDefaultParamObj = theDefaultParamObj;
    }

    public DefaultParameter getDefaultParamObj() {
        return itsDefaultParamObj;
    }

    public void setSheetName(String theSheetName) {
        this.itsSheetName = theSheetName;
    }

    public String getSheetName() {
        return itsSheetName;
    }

    public void setParentName(String theParentName) {
        this.itsParentName = theParentName;
    }

    public String getParentName() {
        return itsParentName;
    }

    public void setProfileType(int theProfileType) {
        this.itsProfileType = theProfileType;
    }

    public int getProfileType() {
        return itsProfileType;
    }
    
    /**
     * DefaultMutableTreeNode's own toString renders the user object, which these constructors
     * never set. Overriding it makes a JTree show the profile name instead.
     */
    public String toString() {
    	return itsProfileName;
    }
    
	public int getSearchType() {
		return itsSearchType;
	}
	public void setSearchType(int theSearchType) {
		this.itsSearchType = theSearchType;
	}
}
