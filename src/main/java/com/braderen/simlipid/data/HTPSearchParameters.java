package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stores user entered and selected search parameters 
 * on Options and Database window in case of HTP search.
 */
public class HTPSearchParameters implements Serializable {
	/**
	 * Changing this value makes earlier serialized search settings fail to load.
	 */
	static final long serialVersionUID = -2829138246510236848L;
	
	private boolean isMSSearchRadioButtonSelected;
	private MsSearchParameters itsMSDataSearchParameters;
	private MsmsSearchParameters itsMSMSDataSearchParameters;
	private ArrayList<String> itsDatabaseList;
    private boolean isPerformedSearchOnStoredMz = false;
	
	/**
	 * The database list starts out empty, not null, so callers can add to it without a null check
	 * unless setDatabaseList later replaces it with null.
	 */
	public HTPSearchParameters(){
		itsDatabaseList = new ArrayList<String>();		
	}
	
	/**
	 * Returns true if MS search radio button is selected else false.
	 * 
	 * @return the isMSSearchRadioButtonSelected
	 */
	public boolean getIsMSSearchRadioButtonSelected() {
		return isMSSearchRadioButtonSelected;
	}
	/**
	 * Sets the value as true if MS search radio 
	 * button is selected else false.
	 * 
	 * @param isMSSearchRadioButtonSelected the isMSSearchRadioButtonSelected to set
	 */
	public void setIsMSSearchRadioButtonSelected(
			boolean isMSSearchRadioButtonSelected) {
		this.isMSSearchRadioButtonSelected = isMSSearchRadioButtonSelected;
	}
	
	/**
	 * Returns object containing all the 
	 * MS data search parameters required 
	 * for MS search.
	 * Can be null if isMSSearchRadioButtonSelected is false.
	 * 
	 * @return the MSDataSearchParameters
	 */
	public MsSearchParameters getMSDataSearchParameters() {
		return itsMSDataSearchParameters;
	}
	/**
	 * Sets object containing all the MS data search parameters 
	 * required for MS search.
	 * Must pass object if isMSSearchRadioButtonSelected is true.
	 * 
	 * @param theMSDataSearchParameters the MSDataSearchParameters to set
	 */
	public void setMSDataSearchParameters(MsSearchParameters theMSDataSearchParameters) {
		// This is the caller's side of the rule; nothing here checks that the object matches the
		// radio button state.
		this.itsMSDataSearchParameters = theMSDataSearchParameters;
	}
	
	/**
	 * Returns object containing all the 
	 * MS/MS data search parameters required 
	 * for MS/MS search.
	 * Can be null if isMSSearchRadioButtonSelected is true.
	 * 
	 * @return the MSMSDataSearchParameters
	 */
	public MsmsSearchParameters getMSMSDataSearchParameters() {
		return itsMSMSDataSearchParameters;
	}
	/**
	 * Sets object containing all the MS/MS data search parameters 
	 * required for MS/MS search.
	 * Must pass object if isMSSearchRadioButtonSelected is false.
	 * 
	 * @param theMSMSDataSearchParameters the MSMSDataSearchParameters to set
	 */
	public void setMSMSDataSearchParameters(MsmsSearchParameters theMSMSDataSearchParameters) {
		this.itsMSMSDataSearchParameters = theMSMSDataSearchParameters;
	}
	
	/**
	 * Returns list containing all the user selected 
	 * databases for search.
	 * 
	 * @return the itsDatabaseList
	 */
	public ArrayList<String> getDatabaseList() {
		// The stored list itself is returned, so adding to it changes this object's selection.
		return itsDatabaseList;
	}
	/**
	 * Sets all the user selected databases for search.
	 * 
	 * @param theDatabaseList the itsDatabaseList to set
	 */
	public void setDatabaseList(ArrayList<String> theDatabaseList) {
		// The list is stored by reference, and a null argument is accepted.
		this.itsDatabaseList = theDatabaseList;
	}
	
	/**
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){		
		// The nested parameter objects are printed through their own toString, and a null one
		// shows as "null".
		String aStr = new StringBuilder()
		.append("isMSSearchRadioButtonSelected: ").append(isMSSearchRadioButtonSelected).append("\n")
		.append("MSDataSearchParameters: ").append(itsMSDataSearchParameters).append("\n")
		.append("MSMSDataSearchParameters: ").append(itsMSMSDataSearchParameters).append("\n")
		.append("Database List: ").append(itsDatabaseList).toString();
		
		return aStr;
	}

    public boolean getIsPerformedSearchOnStoredMz()
	{
		return isPerformedSearchOnStoredMz;
	}

	public void setIsPerformedSearchOnStoredMz(boolean isPerformedSearchOnStoredMz)
	{
		this.isPerformedSearchOnStoredMz = isPerformedSearchOnStoredMz;
	}	
}
