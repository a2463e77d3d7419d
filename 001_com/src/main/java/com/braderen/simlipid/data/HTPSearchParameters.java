/*
 * Holds the settings for one search as a serializable bean. It keeps a flag choosing between the
 * MS-data and MS/MS-data parameter sets, both parameter objects, the list of database names to
 * search, and whether the search ran on stored m/z values. Each setter stores the reference it is
 * given and each getter returns the stored field, so callers share the same objects and list with
 * this holder.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.ArrayList;

public class HTPSearchParameters implements Serializable {

	/**
	 * Fixed version id, so serialized instances stay readable as long as this value is kept
	 * unchanged.
	 */
	static final long serialVersionUID = -2829138246510236848L;
	private boolean isMSSearchRadioButtonSelected;
    private MsSearchParameters itsMSDataSearchParameters;
    private MsmsSearchParameters itsMSMSDataSearchParameters;
    /**
     * Starts as an empty list rather than null, but setDatabaseList may replace it with any list,
     * including null.
     */
    private ArrayList<String> itsDatabaseList = new ArrayList<String>();
    private boolean isPerformedSearchOnStoredMz = false;
    
    public boolean getIsMSSearchRadioButtonSelected() {
        return isMSSearchRadioButtonSelected;
    }

    public void setIsMSSearchRadioButtonSelected(boolean theIsMSSearchRadioButtonSelected) {
        isMSSearchRadioButtonSelected = theIsMSSearchRadioButtonSelected;
    }

    public MsSearchParameters getMSDataSearchParameters() {
        return itsMSDataSearchParameters;
    }

    public void setMSDataSearchParameters(MsSearchParameters theMSDataSearchParameters) {
        itsMSDataSearchParameters = theMSDataSearchParameters;
    }

    public MsmsSearchParameters getMSMSDataSearchParameters() {
        return itsMSMSDataSearchParameters;
    }

    public void setMSMSDataSearchParameters(MsmsSearchParameters theMSMSDataSearchParameters) {
        itsMSMSDataSearchParameters = theMSMSDataSearchParameters;
    }

    public ArrayList<String> getDatabaseList() {
        return itsDatabaseList;
    }

    public void setDatabaseList(ArrayList<String> theDatabaseList) {
        itsDatabaseList = theDatabaseList;
    }

    public boolean getIsPerformedSearchOnStoredMz()
	{
		return isPerformedSearchOnStoredMz;
	}

	public void setIsPerformedSearchOnStoredMz(boolean isPerformedSearchOnStoredMz)
	{
		this.isPerformedSearchOnStoredMz = isPerformedSearchOnStoredMz;
	}

	/**
	 * Builds a multi-line dump by string concatenation, so a null parameter object or list prints
	 * as "null" instead of throwing.
	 */
	public String toString(){
        String aStr = "isMSSearchRadioButtonSelected: " + isMSSearchRadioButtonSelected + "\n"
        + "MsSearchParameters: " + itsMSDataSearchParameters + "\n"
        + "MsmsSearchParameters: " + itsMSMSDataSearchParameters
        + "Database List: " + itsDatabaseList + "\n"
        + "isPerformedSearchOnStoredMz: " + isPerformedSearchOnStoredMz;
        return  aStr;
    }

}
