/*
 * Describes one profile: its number and name, its parent profile's number and name, a file number,
 * a profile type, an MS level, a file type and a sort name. The constructor fills six of these,
 * and the other three keep their defaults until their setters are called. Accessors only store and
 * return values.
 */
package com.braderen.simlipid.data;

public class ProfileData {
	/**
	 * itsMSLevel is not a constructor parameter, so it stays 0 until setMSLevel is called.
	 */
	private int itsProfileNo,itsParent_profileno,itsFile_no,itsProfile_Type, itsMSLevel;
	/**
	 * itsFileType and itsSortParentName are not constructor parameters, so they stay "" until set.
	 * The two names set by the constructor take whatever the caller passes, including null.
	 */
	private String itsProfileName="" , itsParentName="", itsFileType = "", itsSortParentName = "";
	
	/**
	 * The parameter order mixes ints and strings: profileNo, profileName, parent profile number,
	 * file number, profile type, parentName. Swapping two of the int arguments still compiles but
	 * stores the values in the wrong fields.
	 */
	public ProfileData(final int theProfileNo, final String theProfileName, final int theParent_profileno,
			final int theFile_no, final int theProfile_Type, final String theParentName){
		this.itsProfileNo = theProfileNo;
		this.itsProfileName = theProfileName;
		this.itsParent_profileno = theParent_profileno;
		this.itsFile_no = theFile_no;
		this.itsProfile_Type = theProfile_Type;
		this.itsParentName = theParentName;
	}
	
	public int getFile_no() {
		return itsFile_no;
	}
	public int getParent_profileno() {
		return itsParent_profileno;
	}
	public int getProfile_Type() {
		return itsProfile_Type;
	}
	public String getProfileName() {
		return itsProfileName;
	}
	public int getProfileNo() {
		return itsProfileNo;
	}
	public String getParentName() {
		return itsParentName;
	}
	public String getFileType() {
		return itsFileType;
	}
	
	public int getMSLevel() {
		return itsMSLevel;
	}
	public void setFile_no(final int theFile_no) {
		this.itsFile_no = theFile_no;
	}
	public void setParent_profileno(final int theParent_profileno) {
		this.itsParent_profileno = theParent_profileno;
	}
	public void setProfile_Type(final int theProfile_Type) {
		this.itsProfile_Type = theProfile_Type;
	}
	public void setProfileName(final String theProfileName) {
		this.itsProfileName = theProfileName;
	}
	public void setProfileNo(final int theProfileNo) {
		this.itsProfileNo = theProfileNo;
	}
	public void setParentName(final String theParentName) {
		this.itsParentName = theParentName;
	}	
	public void setFileType(final String theFileType) {
		this.itsFileType = theFileType;
	}
	
	public void setMSLevel(final int theMSLevel) {
		this.itsMSLevel = theMSLevel;
	}

	public String getSortParentName() {
		return itsSortParentName;
	}

	public void setSortParentName(final String theSortParentName) {
		this.itsSortParentName = theSortParentName;
	}
}
