/*
 * Groups one search request into a serializable object: a radio-button flag, an MS parameter
 * object, an MS/MS parameter object and a list of database names. Fields are set and read only
 * through plain setters and getters. The two parameter references are null until set, while the
 * database list starts empty.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds MS and MS/MS search parameters and the list of databases to search.
 *
 */
public class HTPSearchParameters implements Serializable 
{
	/**
	 * Fixed version id, so stored instances stay readable after compatible edits to the class.
	 */
	static final long serialVersionUID = -2829138246510236848L;

	private boolean isMSSearchRadioButtonSelected;
	private MsSearchParameters itsMSDataSearchParameters;
	private MsmsSearchParameters itsMSMSDataSearchParameters;
	/**
	 * Starts as an empty list. The getter returns this same list and the setter keeps the caller's
	 * list, so changes made through either reference are shared.
	 */
	private ArrayList<String> itsDatabaseList = new ArrayList<String>();

	public boolean getIsMSSearchRadioButtonSelected() {
		return isMSSearchRadioButtonSelected;
	}
	public void setIsMSSearchRadioButtonSelected(
			boolean theIsMSSearchRadioButtonSelected) {
		this.isMSSearchRadioButtonSelected = theIsMSSearchRadioButtonSelected;
	}
	public MsSearchParameters getMSDataSearchParameters() {
		return itsMSDataSearchParameters;
	}
	public void setMSDataSearchParameters(
			MsSearchParameters theMSDataSearchParameters) {
		this.itsMSDataSearchParameters = theMSDataSearchParameters;
	}
	public MsmsSearchParameters getMSMSDataSearchParameters() {
		return itsMSMSDataSearchParameters;
	}
	public void setMSMSDataSearchParameters(
			MsmsSearchParameters theMSMSDataSearchParameters) {
		this.itsMSMSDataSearchParameters = theMSMSDataSearchParameters;
	}
	public ArrayList<String> getDatabaseList() {
		return itsDatabaseList;
	}
	public void setDatabaseList(ArrayList<String> theDatabaseList) {
		this.itsDatabaseList = theDatabaseList;
	}
	
	
	/**
	 * Parameter objects that were never set are printed as "null".
	 */
	@Override
	public String toString() {
		
		String aStr    = "";
	
		aStr = aStr + "isMSSearchRadioButtonSelected: " + isMSSearchRadioButtonSelected+"\n";
		aStr = aStr + "MsSearchParameters: " + itsMSDataSearchParameters + "\n";
		aStr = aStr + "MsmsSearchParameters: " + itsMSMSDataSearchParameters;
		
		aStr = aStr + "Database List: " + itsDatabaseList;
		
		return aStr;
	}
	
	 

}
