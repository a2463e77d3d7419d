/*
 * Holds the report settings that the Generate Report HTP Search Results tab passes on to Export
 * Search Results, on top of what ExportSearchResultsParam already carries. Two integer choices,
 * matched lipids and predicted structure, come with fixed minimum, default and maximum values,
 * plus a lower matched-lipids maximum of 5 for a Waters profiles upload. The rest of the state is
 * boolean column switches for MS and MSMS output, two sort specifications (sort-by, then-by,
 * order) kept as plain strings, and an intensity type number. The accessors are plain reads and
 * writes with no checks between fields, and toString adds these values to the parent's text.
 */
package com.braderen.simlipid.data;

public class GenerateReportHTPSearchResultsParam extends ExportSearchResultsParam{
	
	static final long serialVersionUID = -1981198418190236848L;
	/**
	 * The limits are final instance fields rather than static ones, so each object carries its own
	 * copy. The min, default and max its* fields below are seeded from them and have no setters,
	 * so they keep these values for the life of the object.
	 */
	private final int MATCHED_LIPIDS_MIN_VAL = 1;
	private final int MATCHED_LIPIDS_DEFAULT_VAL = 1;
	private final int MATCHED_LIPIDS_MAX_VAL = 999999;
	/**
	 * Matched-lipids cap for a Waters profiles upload: 5, against 999999 for the general maximum.
	 * getWatersMatchedLipidsMaxVal exposes it, but the choice between the two caps is not made in
	 * this class.
	 */
	private final int WATERS_MATCHED_LIPIDS_MAX_VAL = 5;
	
	/**
	 * Predicted structure runs from 1 to 5 with a default of 1, the same lower bound and default
	 * as matched lipids.
	 */
	private final int PREDICTED_STRUCTURE_MIN_VAL = 1;
	private final int PREDICTED_STRUCTURE_DEFAULT_VAL = 1;
	private final int PREDICTED_STRUCTURE_MAX_VAL = 5;
	
	/**
	 * Fields Added as part of Generate Report HTP Search Results.
	 */
	
	//Minimum value of Matched Lipids.
	private int itsMatchedLipidsMinVal = MATCHED_LIPIDS_MIN_VAL;
	
	//Default value of Matched Lipids.
	private int itsMatchedLipidsDefaultVal = MATCHED_LIPIDS_DEFAULT_VAL;
	
	//Maximum value of Matched Lipids.
	private int itsMatchedLipidsMaxVal = MATCHED_LIPIDS_MAX_VAL;
	
	//Maximum value of Matched Lipids for Waters upload.
	private int itsWatersMatchedLipidsMaxVal = WATERS_MATCHED_LIPIDS_MAX_VAL;

	//Minimum value of Predicted Structure.
	private int itsPredictedStructureMinVal = PREDICTED_STRUCTURE_MIN_VAL;
	
	//Default value of Predicted Structure.
	private int itsPredictedStructureDefaultVal = PREDICTED_STRUCTURE_DEFAULT_VAL;
	
	//Maximum value of Predicted Structure.
	private int itsPredictedStructureMaxVal = PREDICTED_STRUCTURE_MAX_VAL;
	
	//Values of Matched Lipids from Generate Report HTP Search Results tab to Export Search Results.
	private int itsMatchedLipidsValue = MATCHED_LIPIDS_DEFAULT_VAL;
	
	//Values of Predicted Structure from Generate Report HTP Search Results tab to Export Search Results.
	private int itsPredictedStructureValue = PREDICTED_STRUCTURE_DEFAULT_VAL;
	
	//Display select check boxes for No. of hits and Matched Ions.
	private boolean isNoOfHits = true;
	private boolean isMatchedIons = true;
	
	//Flag for Waters profiles HTP upload.
	private boolean isWatersProfilesHTP = false;
	
	/**
	 * The MSMS column switches all start true, so a new object includes these columns until a
	 * setter turns them off.
	 */
	private boolean itsMSMSRetentionTime = true;
	
	private boolean itsMSMSAbbreviation = true;
	
	private boolean itsMSMSIntensity = true;
	
	private boolean isMSMSNoOfHits = true;
	
	//Values for MS sort order.
	private String itsMSSortByOption = "";
	/**
	 * All six sort strings start empty rather than null, so readers get a non-null String unless a
	 * setter passes null.
	 */
	private String itsMSThenByOption = "";
	private String itsMSOrder = "";
	
	//Values for MSMS sort order.
	private String itsMSMSSortByOption = "";
	private String itsMSMSThenByOption = "";
	private String itsMSMSOrder = "";
	
	//Default value of MSMS intensity type
	private int itsIntensityType = 1;
	
	
	
	public int getMatchedLipidsValue() {
		return itsMatchedLipidsValue;
	}

	/**
	 * The value is stored unchanged and is not clamped to the min and max returned by the range
	 * getters. For example, 0 or 1000000 is kept as given.
	 */
	public void setMatchedLipidsValue(final int theMatchedLipidsValue) {
		this.itsMatchedLipidsValue = theMatchedLipidsValue;
	}

	public int getPredictedStructureValue() {
		return itsPredictedStructureValue;
	}

	/**
	 * The same holds here: a value outside 1 to 5 is stored without adjustment.
	 */
	public void setPredictedStructureValue(final int thePredictedStructureValue) {
		this.itsPredictedStructureValue = thePredictedStructureValue;
	}

	/**
	 * The range getters return the values fixed at construction, which are 1, 1 and 999999 for
	 * matched lipids and 1, 1 and 5 for predicted structure.
	 */
	public int getMatchedLipidsMinVal() {
		return itsMatchedLipidsMinVal;
	}

	public int getMatchedLipidsDefaultVal() {
		return itsMatchedLipidsDefaultVal;
	}

	public int getMatchedLipidsMaxVal() {
		return itsMatchedLipidsMaxVal;
	}

	public int getPredictedStructureMinVal() {
		return itsPredictedStructureMinVal;
	}

	public int getPredictedStructureDefaultVal() {
		return itsPredictedStructureDefaultVal;
	}

	public int getPredictedStructureMaxVal() {
		return itsPredictedStructureMaxVal;
	}
	
	public boolean getIsMSMSNoOfHits() {
		return isMSMSNoOfHits;
	}
	
	public void setIsMSMSNoOfHits(final boolean theisMSMSNoOfHits) {
		this.isMSMSNoOfHits = theisMSMSNoOfHits;
	}

	public boolean getIsNoOfHits() {
		return isNoOfHits;
	}

	public void setIsNoOfHits(final boolean theIsNoOfHits) {
		this.isNoOfHits = theIsNoOfHits;
	}

	public boolean getIsMatchedIons() {
		return isMatchedIons;
	}

	public void setIsMatchedIons(final boolean theIsMatchedIons) {
		this.isMatchedIons = theIsMatchedIons;
	}
	
	/**
	 * This limit is read-only like the others, and it always returns 5.
	 */
	public int getWatersMatchedLipidsMaxVal()
	{
		return itsWatersMatchedLipidsMaxVal;
	}
	
	/**
	 * The flag defaults to false, and setting it changes none of the limits stored in this object.
	 */
	public void setIsWatersProfilesHTP(boolean theWatersProfilesHTP)
	{
		this.isWatersProfilesHTP = theWatersProfilesHTP;
	}
	
	public boolean getIsWatersProfilesHTP()
	{
		return this.isWatersProfilesHTP;
	}
	
	


	
	public boolean getMSMSIntensity() {
		return itsMSMSIntensity;
	}

	public void setMSMSIntensity(boolean theMSMSIntensity) {
		this.itsMSMSIntensity = theMSMSIntensity;
	}

	public boolean getMSMSRetentionTime() {
		return itsMSMSRetentionTime;
	}

	public void setMSMSRetentionTime(boolean theMSMSRetentionTime) {
		this.itsMSMSRetentionTime = theMSMSRetentionTime;
	}

	public boolean getMSMSAbbreviation() {
		return itsMSMSAbbreviation;
	}

	public void setMSMSAbbreviation(boolean theMSMSAbbreviation) {
		this.itsMSMSAbbreviation = theMSMSAbbreviation;
	}

	public String getMSSortByOption() 
	{
		return itsMSSortByOption;
	}
	
	public void setMSSortByOption(final String theMSSortByOption) {
		this.itsMSSortByOption = theMSSortByOption;
	}

	public String getMSThenByOption() {
		return itsMSThenByOption;
	}

	public void setMSThenByOption(final String theMSThenByOption) {
		this.itsMSThenByOption = theMSThenByOption;
	}

	public String getMSOrder() {
		return itsMSOrder;
	}

	public void setMSOrder(final String theMSOrder) {
		this.itsMSOrder = theMSOrder;
	}

	public String getMSMSSortByOption() 
	{
		return itsMSMSSortByOption;
	}
	
	public void setMSMSSortByOption(final String theMSMSSortByOption) {
		this.itsMSMSSortByOption = theMSMSSortByOption;
	}

	public String getMSMSThenByOption() {
		return itsMSMSThenByOption;
	}

	public void setMSMSThenByOption(final String theMSMSThenByOption) {
		this.itsMSMSThenByOption = theMSMSThenByOption;
	}

	public String getMSMSOrder() {
		return itsMSMSOrder;
	}

	public void setMSMSOrder(final String theMSMSOrder) {
		this.itsMSMSOrder = theMSMSOrder;
	}

	/**
	 * Any int is accepted. The default is 1 and no range is enforced here.
	 */
	public void setIntensityType(int theIntensityType) {
		itsIntensityType = theIntensityType;
	}

	public int getIntensityType() {
		return itsIntensityType;
	}

	@Override
	public String toString() {
		String aStr;
		// Starting from the parent's text puts the inherited settings first, followed by one
		// newline-prefixed name: value line for each setting of this class.
		aStr = super.toString();
		
		// The fixed min, default and max limits are left out. Any new field needs its own line
		// here to show up in the output. The last label reads "itsMSMSIntensity Type" although it
		// prints itsIntensityType.
		aStr = aStr + "\n" + "itsMatchedLipidsValue: " + itsMatchedLipidsValue
				+ "\n" + "itsPredictedStructureValue: "
				+ itsPredictedStructureValue + "\n" + "isNoOfHits: "
				+ isNoOfHits + "\n" + "isMatchedIons: " + isMatchedIons
				+ "\n" + "isWatersProfilesHTP: " + isWatersProfilesHTP 
				+ "\n" + "itsMSMSRetentionTime: " + itsMSMSRetentionTime
				+ "\n" + "itsMSMSIntensity: " + itsMSMSIntensity
				+ "\n" + "itsMSMSAbbreviation: " + itsMSMSAbbreviation
				+ "\n" + "isMSMSNoOfHits: " + isMSMSNoOfHits
				+ "\n" + "itsMSSortByOption: " + itsMSSortByOption
				+ "\n" + "itsMSThenByOption: " + itsMSThenByOption
				+ "\n" + "itsMSOrder: " + itsMSOrder
				+ "\n" + "itsMSMSSortByOption: " + itsMSMSSortByOption
				+ "\n" + "itsMSMSThenByOption: " + itsMSMSThenByOption
				+ "\n" + "itsMSMSOrder: " + itsMSMSOrder
				+ "\n" + "itsMSMSIntensity Type : " + itsIntensityType; 
				
		return aStr;
	}

}
