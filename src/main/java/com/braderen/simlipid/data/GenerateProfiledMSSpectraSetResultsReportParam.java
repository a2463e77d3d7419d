package com.braderen.simlipid.data;

import java.util.List;

/**
 * This class is used to save the different options selected for generating Profiled MS Spectra results report 
 */
public class GenerateProfiledMSSpectraSetResultsReportParam extends GenerateReportParam
{
	/**
	 * A raw List, so element types are not checked. It starts null, and toString prints "null"
	 * until it is set.
	 */
	private List itsSelectedSetsDataObjectList;
	/**
	 * These start as empty strings. This file extension field belongs to this class and is
	 * separate from any extension held by the parent.
	 */
	private String itsSortByOption = "", itsThenByOption = "", itsOrderByOption = "", itsFileExtensionType = "";
	/**
	 * All four output options start false. The class does not stop several of them from being set
	 * together, nor require one of them.
	 */
	private boolean itsIsAllMZ = false, itsIsDistinctMZ = false, itsIsDistinctMolecularFormula = false, itsIsDifferentialLipids = false;
	
	/**
	 * @return
	 * Selected Profile Sets List
	 */
	public List getSelectedSetsDataObjectList() 
	{
		return itsSelectedSetsDataObjectList;
	}

	/**
	 * @param theSelectedSetsDataObjectList
	 * Selected Profile Sets List
	 */
	public void setSelectedSetsDataObjectList(final List theSelectedSetsDataObjectList) 
	{
		this.itsSelectedSetsDataObjectList = theSelectedSetsDataObjectList;
	}
	
	/**
	 * @return
	 * The criteria by which export profile sets is to be sorted.
	 */
	public String getSortByOption() 
	{
		return itsSortByOption;
	}
	
	/**
	 * @param theSortByOption
	 * The criteria by which export profile sets is to be sorted.
	 */
	public void setSortByOption(final String theSortByOption) 
	{
		this.itsSortByOption = theSortByOption;
	}

	/**
	 * @return
	 * The criteria by which export profile sets is to be sorted then by given criteria.
	 */
	public String getThenByOption() 
	{
		return itsThenByOption;
	}

	/**
	 * @param theThenByOption
	 * The criteria by which export profile sets is to be sorted then by given criteria.
	 */
	public void setThenByOption(final String theThenByOption) 
	{
		this.itsThenByOption = theThenByOption;
	}

	/**
	 * @return
	 * It gives whether the export profile sets is sorted by ASC/DESC order.
	 */
	public String getOrderByOption() 
	{
		return itsOrderByOption;
	}

	/**
	 * @param theOrderByOption 
	 * It defines whether the export profile sets is sorted by ASC/DESC order.
	 */
	public void setOrderByOption(final String theOrderByOption) 
	{
		this.itsOrderByOption = theOrderByOption;
	}
	
	/** 
	 * This method is used to get the file extension type
	 * @return
	 * String-Extension type of file for exporting
	 */
	public String getFileExtensionType(){
		return this.itsFileExtensionType;
	}
	
	/**
	 * This method is used to set the file extension type
	 */
	public void setFileExtensionType(final String theFileExtensionType){
		this.itsFileExtensionType = theFileExtensionType;
	}
	
	/**
	 * @return
	 * All m/z exists in the profiles sets.
	 */
	public boolean getIsAllMZ()
	{
		return this.itsIsAllMZ;
	}
	
	/**
	 * @param theIsAllMZ
	 * All m/z exists in the profiles sets.
	 */
	public void setIsAllMZ(final boolean theIsAllMZ)
	{
		this.itsIsAllMZ = theIsAllMZ;
	}
	
	/**
	 * @return
	 * Distinct m/z exists in the profiles sets.
	 */
	public boolean getIsDistinctMZ()
	{
		return this.itsIsDistinctMZ;
	}
	
	/**
	 * @param theIsDistinctMZ
	 * Distinct m/z exists in the profiles sets.
	 */
	public void setIsDistinctMZ(final boolean theIsDistinctMZ)
	{
		this.itsIsDistinctMZ = theIsDistinctMZ;
	}
	
	/**
	 * @return
	 * Distinct Molecular Formula exists in the profiles sets.  
	 */
	public boolean getIsDistinctMolecularFormula()
	{
		return this.itsIsDistinctMolecularFormula;
	}
	
	/**
	 * @param theIsDistinctMolecularFormula
	 * Distinct Molecular Formula exists in the profiles sets.
	 */
	public void setIsDistinctMolecularFormula(final boolean theIsDistinctMolecularFormula)
	{
		this.itsIsDistinctMolecularFormula = theIsDistinctMolecularFormula;
	}
	
	/**
	 * @return
	 * It defines whether saving is for differential lipids or not.
	 */
	public boolean getIsDifferentialLipids()
	{
		return this.itsIsDifferentialLipids;
	}
	
	/**
	 * @param theIsDifferentialLipids
	 * It defines whether saving is for differential lipids or not.
	 */
	public void setIsDifferentialLipids(final boolean theIsDifferentialLipids)
	{
		this.itsIsDifferentialLipids = theIsDifferentialLipids;		
	}

	/**
	 * Adds this class's fields after the parent's text, one per line. It prints the list using the
	 * list's own toString.
	 */
	@Override
	public String toString()
	{
		final String aStr = super.toString() + "\n"
				+ "File Extension Type: " + this.itsFileExtensionType + "\n"
				+ "Selected Profiles Set List: " + this.itsSelectedSetsDataObjectList + "\n"
				+ "Sort By Option: " + this.itsSortByOption + "\n"
				+ "Then By Option: " + this.itsThenByOption + "\n"
				+ "Order By Option: " + this.itsOrderByOption + "\n"
				+ "All m/z: " + this.itsIsAllMZ + "\n"
				+ "Distinct m/z: " + this.itsIsDistinctMZ + "\n"
				+ "Distinct Molecular Formula: " + this.itsIsDistinctMolecularFormula + "\n"			
				+ "Is Differential Lipids: " + this.itsIsDifferentialLipids;
		return aStr;		
	}

    public boolean getIsAllMz() {

        return itsIsAllMZ;

    }

    public boolean getIsDistinctMz() {

        return itsIsDistinctMZ;

    }

    public void setIsAllMz(boolean isAllMz) {

        this.itsIsAllMZ = isAllMz;

    }

    public void setIsDistinctMz(boolean isDistinctMz) {

        this.itsIsDistinctMZ = isDistinctMz;

    }	
}
