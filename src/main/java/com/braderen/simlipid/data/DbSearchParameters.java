/*
 * Holds the criteria for a database search: search type and value, a mass with its tolerance and
 * mass search type, from and to counts for carbons and double bonds, and a list of database names.
 * It also keeps fixed minimums, defaults and maximums for tolerance, mass, carbons and double
 * bonds. These have getters but no setters, so every instance reports the same limits. The setters
 * store values as given without checking them against those limits, so any range check falls to
 * the caller.
 */
package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.ArrayList;

public class DbSearchParameters implements Serializable {
	
/**
 * A fixed serialVersionUID keeps serialized instances loadable across builds while the fields stay
 * compatible.
 */
private static final long serialVersionUID = 2287358772773779167L;
/**
 *	This class is used to store the values of the search parameters.
 */

	// search type
	private String searchType = "";
	
	// search value	
	private String searchValue = "";
	
	// mass
	private float mass;

	// mass tolerance min
	private float massToleranceMin = 0.0f;
	
	// mass tolerance default
	private float massToleranceDefault = 0.1f;
	
	// mass tolerance max
	private float massToleranceMax = 2.0f;

    // mass value min
    private float massValueMin = 0.0f;
    
    // mass value default
    private float massValueDefault = 0.0f;
     
    // mass value max
    private float massValueMax = 9999999.0f;

	
	// mass tolerance
	private float massTolerance = 0.1f;
	
	// mass search type
	private String massSearchType = "";
	
	
	// totalNoOfCarbonsMin
    private int totalNoOfCarbonsMin = 1;
	
	// totalNoOfCarbonsDefault
    private int totalNoOfCarbonsDefault = 1;
	
	//totalNoOfCarbonsMax
    private int totalNoOfCarbonsMax = 999;
 
	// total no of carbons - From
   	private int totalNoOfFromCarbons = 0;

	// total no of carbons - To
	private int totalNoOfToCarbons = 0;

	// totalNoOfDoubleBondsMin
    private int totalNoOfDoubleBondsMin = 0;

	// totalNoOfDoubleBondsDefault
    private int totalNoOfDoubleBondsDefault = 1;

	//totalNoOfDoubleBondsMax
    private int totalNoOfDoubleBondsMax = 999;

	// total no of  Double Bonds - From
	private int totalNoOfFromDoubleBonds = 0;

	// total no of  Double Bonds - To
	private int totalNoOfToDoubleBonds = 0;
    
	//matching database names list
    private ArrayList<String> databaseNamesList = new ArrayList<String>();

	/**
	 * The default search type is whatever text MenuBundle returns for the key LIPID_ABBR_LBL at
	 * construction time. It does not change if the bundle changes later. The search value starts
	 * empty.
	 */
	public DbSearchParameters() {
		searchType = MenuBundle.getValue("LIPID_ABBR_LBL");
		searchValue = "";
	}
	public String getSearchType() {
		return searchType;
	}
	
	public String getSearchValue() {
		return searchValue;
	}
	
	public float getMass() {
		return mass;
	}
	
	/**
	 * The tolerance starts at 0.1, the same value getMassToleranceDefault returns, but the two are
	 * separate fields and setMassTolerance changes only this one.
	 */
	public float getMassTolerance() {
		return massTolerance;
	}
	
	public String getMassSearchType() {
		return massSearchType;
	}
	
	public float getMassToleranceMin() {
		return massToleranceMin;
	}
	
	public float getMassToleranceDefault() {
		return massToleranceDefault;
	}
	
	public float getMassToleranceMax() {
		return massToleranceMax;
	}
	
	public float getMassValueMin() {
		return massValueMin;
	}
	
	public float getMassValueDefault() {
		return massValueDefault;
	}
	
	/**
	 * The maximum of 9999999 is below 2^24, so a float holds it exactly. Near a mass of 1000,
	 * neighbouring floats are about 0.00012 apart, so a stored mass is accurate only to within
	 * about 0.00006.
	 */
	public float getMassValueMax() {
		return massValueMax;
	}
	
	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}
	
	public void setSearchValue(String searchValue) {
		this.searchValue = searchValue;
	}
	
	public void setMass(float mass) {
		this.mass = mass;
	}
	
	public void setMassTolerance(float massTolerance) {
		this.massTolerance = massTolerance;
	}
	
	public void setMassSearchType(String massSearchType) {
		this.massSearchType = massSearchType;
	}
	
	/**
	 * Carbon counts are bounded 1 to 999 with default 1, and double-bond counts 0 to 999 with
	 * default 1. These are the same for every instance.
	 */
	public int getTotalNoOfCarbonsMin() {
		return this.totalNoOfCarbonsMin;
	}
	
	public int getTotalNoOfCarbonsDefault() {
		return this.totalNoOfCarbonsDefault;
	}
	
	public int getTotalNoOfCarbonsMax() {
		return this.totalNoOfCarbonsMax;
	}
	
	public int getTotalNoOfDoubleBondsMin() {
		return this.totalNoOfDoubleBondsMin;
	}
	
	public int getTotalNoOfDoubleBondsDefault() {
		return this.totalNoOfDoubleBondsDefault;
	}
	
	public int getTotalNoOfDoubleBondsMax() {
		return this.totalNoOfDoubleBondsMax;
	}
	
	/**
	 * The from and to counts start at 0 and are stored as given; no check keeps from at or below
	 * to.
	 */
	public void setTotalNoOfFromCarbons(int totalNoOfFromCarbons) {
		this.totalNoOfFromCarbons = totalNoOfFromCarbons;
	}
	
	public void setTotalNoOfToCarbons(int totalNoOfToCarbons) {
		this.totalNoOfToCarbons = totalNoOfToCarbons;
	}
	
	public void setTotalNoOfFromDoubleBonds(int totalNoOfFromDoubleBonds) {
		this.totalNoOfFromDoubleBonds = totalNoOfFromDoubleBonds;
	}
	
	public void setTotalNoOfToDoubleBonds(int totalNoOfToDoubleBonds) {
		this.totalNoOfToDoubleBonds = totalNoOfToDoubleBonds;
	}
	
	public int getTotalNoOfFromCarbons() {
		return this.totalNoOfFromCarbons;
	}
	
	public int getTotalNoOfToCarbons() {
		return this.totalNoOfToCarbons;
	}
	
	public int getTotalNoOfFromDoubleBonds() {
		return this.totalNoOfFromDoubleBonds;
	}
	
	public int getTotalNoOfToDoubleBonds() {
		return this.totalNoOfToDoubleBonds;
	}
	
	/**
	 * Stores the caller's list itself, so later changes to that list show here. The getter
	 * likewise hands out the live list.
	 */
	public void setDatabaseNamesList( ArrayList<String> databaseNamesList) {
        this.databaseNamesList = databaseNamesList;
	}
	
    public ArrayList<String> getDatabaseNamesList() {
        return this.databaseNamesList;
     }
	
	/**
	 * Prints search type, search value, mass, tolerance and mass search type one per line, then
	 * the database names in bracketed list form such as [a, b].
	 */
	public String toString()
	    {
	    StringBuilder dbSearchParametersSB
	        = new StringBuilder("Search Type: ")
	        .append(searchType)
	        .append("\n")
	        .append("Search Value: ")
	        .append(searchValue)
	        .append("\n")
	        .append("Mass: ")
	        .append(mass)
	        .append("\n")
	        .append("Mass Tolerance: ")
	        .append(massTolerance)
	        .append("\n")
	        .append("Mass Search Type: ")
	        .append(massSearchType)
	        .append("\n")
            .append("Database Names List: ")
            .append(databaseNamesList);

	    return dbSearchParametersSB.toString();
	    }
}
