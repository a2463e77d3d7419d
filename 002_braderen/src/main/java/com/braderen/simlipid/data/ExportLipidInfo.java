package com.braderen.simlipid.data;

/**
 * Classification and bond counts for one lipid. The fatty acyl counts start at -1, apart from the
 * totals that start at 0, so -1 marks "not set" and a real 0 stays distinct.
 */
public class ExportLipidInfo {
	/**
	 * -1 is the "not set" marker; callers that add or average counts must skip it.
	 */
	private int itsFattyAcylsCarbonCount = -1;
	private int itsFattyAcylsDoubleBondCount = -1;
	/**
	 * Totals default to 0, so an unset total cannot be told apart from a true zero.
	 */
	private int itsTotalDoubleBondCount = 0;
	private int itsTotalTripleBondCount = 0;
	private int itsTotalCarbonDoubleBondCount = 0;
	private String itsMainClass = "";
	private String itsSubClass = "";
	private String itsKEGGID = "";
	private String itsCategory = "";	

	
	/**
	 * @return the itsTotalTripleBondCount
	 */
	public int getTotalTripleBondCount() {
		return itsTotalTripleBondCount;
	}

	/**
	 * @param theTotalTripleBondCount the itsTotalTripleBondCount to set
	 */
	public void setTotalTripleBondCount(int theTotalTripleBondCount) {
		this.itsTotalTripleBondCount = theTotalTripleBondCount;
	}	
	
	/**
	 * @return the itsTotalCarbonDoubleBondCount
	 */
	public int getTotalCarbonDoubleBondCount() {
		return itsTotalCarbonDoubleBondCount;
	}

	/**
	 * @param theTotalCarbonDoubleBondCount the itsTotalCarbonDoubleBondCount to set
	 */
	public void setTotalCarbonDoubleBondCount(int theTotalCarbonDoubleBondCount) {
		this.itsTotalCarbonDoubleBondCount = theTotalCarbonDoubleBondCount;
	}

	/**
	 * @return the itsMainClass
	 */
	public String getMainClass() {
		return itsMainClass;
	}

	/**
	 * @param theMainClass the itsMainClass to set
	 */
	public void setMainClass(String theMainClass) {
		this.itsMainClass = theMainClass;
	}

	/**
	 * @return the itsSubClass
	 */
	public String getSubClass() {
		return itsSubClass;
	}

	/**
	 * @param theSubClass the itsSubClass to set
	 */
	public void setSubClass(String theSubClass) {
		this.itsSubClass = theSubClass;
	}

	/**
	 * @return the itsKEGGID
	 */
	public String getKEGGID() {
		return itsKEGGID;
	}

	/**
	 * @param theKEGGID the itsKEGGID to set
	 */
	public void setKEGGID(String theKEGGID) {
		this.itsKEGGID = theKEGGID;
	}

	/**
	 * @return the itsFattyAcylsCarbonCount
	 */
	public int getFattyAcylsCarbonCount() {
		return itsFattyAcylsCarbonCount;
	}

	/**
	 * @param theFattyAcylsCarbonCount the itsFattyAcylsCarbonCount to set
	 */
	public void setFattyAcylsCarbonCount(int theFattyAcylsCarbonCount) {
		// No check is made, so any int, including other negatives, is accepted.
		this.itsFattyAcylsCarbonCount = theFattyAcylsCarbonCount;
	}

	/**
	 * @return the itsFattyAcylsDoubleBondCount
	 */
	public int getFattyAcylsDoubleBondCount() {
		return itsFattyAcylsDoubleBondCount;
	}

	/**
	 * @param theFattyAcylsDoubleBondCount the itsFattyAcylsDoubleBondCount to set
	 */
	public void setFattyAcylsDoubleBondCount(int theFattyAcylsDoubleBondCount) {
		this.itsFattyAcylsDoubleBondCount = theFattyAcylsDoubleBondCount;
	}

	/**
	 * @return the itsCategory
	 */
	public String getCategory() {
		return itsCategory;
	}

	/**
	 * @param theCategory the itsCategory to set
	 */
	public void setCategory(String theCategory) {
		this.itsCategory = theCategory;
	}

	/**
	 * @return the itsTotalDoubleBondCount
	 */
	public int getTotalDoubleBondCount() {
		return itsTotalDoubleBondCount;
	}

	/**
	 * @param theTotalDoubleBondCount the itsTotalDoubleBondCount to set
	 */
	public void setTotalDoubleBondCount(int theTotalDoubleBondCount) {
		this.itsTotalDoubleBondCount = theTotalDoubleBondCount;
	}
	
	
	/**
	 * itsCategory is left out of this output. The labels do not match the field names, e.g.
	 * "itsCarbonCount" prints itsFattyAcylsCarbonCount.
	 */
	public String toString(){
	
		StringBuilder aString = new StringBuilder();
		aString.append(" itsCarbonCount = ").append(itsFattyAcylsCarbonCount);
		aString.append(" ,  itsDoubleBondCount = ").append(itsFattyAcylsDoubleBondCount);
		aString.append(" ,  itsTotalDoubleBondCount = ").append(itsTotalDoubleBondCount);
		aString.append(" ,  itsTotaTripleBondCount = ").append(itsTotalTripleBondCount);
		aString.append(" ,  itsTotalCarbonDoubleBondCount = ").append(itsTotalCarbonDoubleBondCount);
		aString.append(" ,");
		aString.append("  itsMainClass = ").append(itsMainClass);
		aString.append(" ,  itsSubClass = ").append(itsSubClass);
		aString.append(" ,  itsKeggID = ").append(itsKEGGID);
		return aString.toString();
	}
	
}
