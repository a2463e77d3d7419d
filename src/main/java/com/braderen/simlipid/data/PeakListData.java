/*
 * Describes one peak list by its ID, name and type. All three values are supplied at construction
 * and can be replaced later through setters.
 */
package com.braderen.simlipid.data;

public class PeakListData {
	
	private int itsPeakListID;
	/**
	 * The constructor always overwrites this "" initializer, and it stores null if null is passed.
	 */
	private String itsPeakListName = "";
	private String itsPeakList_Type;
	
	/**
	 * This is the only constructor, so every instance starts with all three values given by the
	 * caller.
	 */
	public PeakListData(final int thePeakListID, final String thePeakListName, final String thePeakList_Type){
		this.itsPeakListID = thePeakListID;
		this.itsPeakListName = thePeakListName;
		this.itsPeakList_Type = thePeakList_Type;
	}
	
	public String getPeakList_Type() {
		return itsPeakList_Type;
	}
	public String getPeakListName() {
		return itsPeakListName;
	}
	public int getPeakListID() {
		return itsPeakListID;
	}
	public void setPeakList_Type(final String thePeakList_Type) {
		this.itsPeakList_Type = thePeakList_Type;
	}
	public void setPeakListName(final String thePeakListName) {
		this.itsPeakListName = thePeakListName;
	}
	public void setPeakListID(final int thePeakListID) {
		this.itsPeakListID = thePeakListID;
	}
}
