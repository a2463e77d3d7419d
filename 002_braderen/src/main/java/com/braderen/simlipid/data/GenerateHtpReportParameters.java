package com.braderen.simlipid.data;

/**
 * This Class is used to store the parameters required for
 * Generate HTP Report.
 */
public class GenerateHtpReportParameters extends ExportResultsParameters {

	/**
	 * Fixed value so that serialized forms of this subclass keep matching while the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = -7624308179117920400L;
	/**
	 * The min, default and max values are only reported through getters. setMatchedLipidsValue
	 * does not clamp to them, so callers must enforce the 1 to 999999 range themselves.
	 */
	private int matchedLipidsMinVal = 1;
	private int matchedLipidsDefaultVal = 1;
	private int matchedLipidsMaxVal = 999999;
	/**
	 * A lower cap than matchedLipidsMaxVal. The getter documents it as the lipid count allowed for
	 * Waters Profiles HTP. This class does not apply it when isWatersProfilesHtp is set.
	 */
	private int watersMatchedLipidsMaxVal = 5;
	
	/**
	 * The structure limits run from 1 to 5 with default 1. Like the lipid limits, they are not
	 * enforced by setPredictedStructureValue.
	 */
	private int predictedStructureMinVal = 1;
	private int predictedStructureDefaultVal = 1;
	private int predictedStructureMaxVal = 5;
	
	/**
	 * Both start at the value of their matching default fields. Changing a default field does not
	 * update them.
	 */
	private int matchedLipidsValue = 1;
	private int predictedStructureValue = 1;
	/**
	 * Every export flag starts true except the Waters profiles flag, so a fresh instance exports
	 * all optional columns.
	 */
	private boolean isToExportNoOfHits = true;
	private boolean isToExportMatchedIons = true;
	private boolean isToExportMsmsRetentionTime = true;
	private boolean isToExportMsmsAbbreviation= true;
	private boolean isToExportMsmsIntensity = true;
	private boolean isToExportMsmsNoOfHits = true;
	private boolean isWatersProfilesHtp = false;
	/**
	 * The sort fields start empty rather than null. The class stores any string and does not check
	 * it against known criteria or ASC/DESC.
	 */
	private String msSortByOption = "", msThenByOption = "", 
	msOrder = "", msmsSortByOption = "", msmsThenByOption = "" , msmsOrder  = "";
	/**
	 * Starts at 1. Per the getter doc it selects total or base peak for MS/MS matching, and it is
	 * stored without validation.
	 */
	private int intensityType = 1;
	
	public int getMatchedLipidsValue() {
		return matchedLipidsValue;
	}

	/**
	 * This method is used to set the matchedLipidsValue
	 * @param matchedLipidsValue int
	 */
	public void setMatchedLipidsValue(final int matchedLipidsValue) {
		this.matchedLipidsValue = matchedLipidsValue;
	}
	
	/**
	 * This method is used to get the predictedStructureValue
	 * @return int
	 */
	public int getPredictedStructureValue() {
		return predictedStructureValue;
	}

	/**
	 * This method is used to set the predictedStructureValue
	 * @param predictedStructureValue int
	 */
	public void setPredictedStructureValue(final int predictedStructureValue) {
		this.predictedStructureValue = predictedStructureValue;
	}
	
	/**@return min value of matched lipids
	 */
	public int getMatchedLipidsMinVal(){
		return this.matchedLipidsMinVal;
	}
	
	/**
	 * @return default value of matched lipids
	 */
	public int getMatchedLipidsDefaultVal(){
		return this.matchedLipidsDefaultVal;
	}
	
	/**
	 * @return max value of matched lipids
	 */
	public int getMatchedLipidsMaxVal(){
		return this.matchedLipidsMaxVal;
	}
	
	/**@return min value of predicted structure
	 */
	public int getPredictedStructureMinVal(){
		return this.predictedStructureMinVal;
	}
	
	/**
	 * @return default value of predicted structure
	 */
	public int getPredictedStructureDefaultVal(){
		return this.predictedStructureDefaultVal;
	}
	
	/**
	 * @return max value of predicted structure
	 */
	public int getPredictedStructureMaxVal(){
		return this.predictedStructureMaxVal;
	}
	
	
	/**
	 * @return whether the MS/MS number of hits is to be exported
	 */
	public boolean getIsToExportMsmsNoOfHits() {
		return isToExportMsmsNoOfHits;
	}

	
	/**
	 * @param isToExportMsmsNoOfHits whether the MS/MS number of hits is to be exported
	 */
	public void setIsToExportMsmsNoOfHits(final boolean isToExportMsmsNoOfHits) {
		this.isToExportMsmsNoOfHits = isToExportMsmsNoOfHits;
	}

	/**
	 * @return the isNoOfHits
	 */
	public boolean getIsToExportNoOfHits() {
		return isToExportNoOfHits;
	}

	/**
	 * @param isNoOfHits the isNoOfHits to set
	 */
	public void setIsToExportNoOfHits(final boolean isNoOfHits) {
		this.isToExportNoOfHits = isNoOfHits;
	}

	/**
	 * @return the isMatchedIons
	 */
	public boolean getIsToExportMatchedIons() {
		return isToExportMatchedIons;
	}

	/**
	 * @param isMatchedIons the isMatchedIons to set
	 */
	public void setIsToExportMatchedIons(final boolean isMatchedIons) {
		this.isToExportMatchedIons = isMatchedIons;
	}
	/**
	 * @return number of lipids allowed for Waters Profiles HTP 
	 */
	public int getWatersMatchedLipidsMaxVal(){
		return this.watersMatchedLipidsMaxVal;
	}

	/**
	 * This method is set whether the HTP has to be generated for Waters profiles 
	 * or not
	 * @param theIsWatersProfilesHTP: boolean
	 */
	public void setIsWatersProfilesHtp(final boolean theIsWatersProfilesHTP) {
		this.isWatersProfilesHtp = theIsWatersProfilesHTP;
	}

	/**
	 * This method is used to get whether the HTP report has to be generated for Waters profiles
	 * @return
	 * Boolean- whether HTP Report is for Waters Profiles or not
	 */
	public boolean getIsWatersProfilesHtp() {
		return isWatersProfilesHtp;
	}

	/** This method is used to get whether the user wants to export the MS/MS intensity
	 * @return
	 * boolean
	 */
	public boolean getIsToExportMsmsIntensity() {
		return isToExportMsmsIntensity;
	}

	/** THis method is used to set whether the user want to export the MS/MS Intensity or not
	 * @param theIsToExportMsmsIntensity: Boolean
	 */
	public void setIsToExportMsmsIntensity(
			final boolean theIsToExportMsmsIntensity) {
		this.isToExportMsmsIntensity = theIsToExportMsmsIntensity;
	}

	/** This method is used to get whether the user wants to export the MS/MS retention time or not
	 * @return
	 * boolean
	 */
	public boolean getIsToExportMsmsRetentionTime() {
		return isToExportMsmsRetentionTime;
	}

	/** This method is used to set whether the user wants to export the MS/MS retention time or not
	 * @param theIsToExportMsmsRetentionTime: boolean
	 */
	public void setIsToExportMsmsRetentionTime(
			final boolean theIsToExportMsmsRetentionTime) {
		this.isToExportMsmsRetentionTime = theIsToExportMsmsRetentionTime;
	}

	/** This method is used to get whether the user wants to export the MS/MS abbreviation
	 * @return
	 * boolean
	 */
	public boolean getIsToExportMsmsAbbreviation() {
		return isToExportMsmsAbbreviation;
	}

	/** This method is used to set whether the user wants to export the MS/MS Abbreviation or not
	 * @param theIsToExportMsmsAbbreviation : boolean
	 */
	public void setIsToExportMsmsAbbreviation(
			final boolean theIsToExportMsmsAbbreviation) {
		this.isToExportMsmsAbbreviation = theIsToExportMsmsAbbreviation;
	}
	
	/**
	 * @return
	 * The criteria by which export MS data is to be sorted
	 */
	public String getMsSortByOption() 
	{
		return msSortByOption;
	}
	
	/**
	 * @param theSortByOption
	 * The criteria by which export MS data is to be sorted.
	 */
	public void setMsSortByOption(final String theSortByOption) 
	{
		this.msSortByOption = theSortByOption;
	}

	/**
	 * @return
	 * The criteria by which export MS data is to be sorted then by given criteria.
	 */
	public String getMsThenByOption() 
	{
		return msThenByOption;
	}

	/**
	 * @param theThenByOption
	 * The criteria by which export MS data is to be sorted then by given criteria.
	 */
	public void setMsThenByOption(final String theThenByOption) 
	{
		this.msThenByOption = theThenByOption;
	}

	/**
	 * @return
	 * It gives whether the export MS data is sorted by ASC/DESC order.
	 */
	public String getMsOrder() 
	{
		return msOrder;
	}

	/**
	 * @param theOrderByOption
	 * It defines whether the export MS data is sorted by ASC/DESC order.
	 */
	public void setMsOrder(final String theOrderByOption) 
	{
		this.msOrder = theOrderByOption;
	}

	
	/**
	 * @return
	 * The criteria by which export MSMS data is to be sorted.
	 */
	public String getMsmsSortByOption() 
	{
		return msmsSortByOption;
	}
	
	/**
	 * @param theSortByOption
	 * The criteria by which export MS/MS data is to be sorted.
	 */
	public void setMsmsSortByOption(final String theSortByOption) 
	{
		this.msmsSortByOption = theSortByOption;
	}

	/**
	 * @return
	 * The criteria by which export MS/MS data is to be sorted then by given criteria.
	 */
	public String getMsmsThenByOption() 
	{
		return msmsThenByOption;
	}

	/**
	 * @param theThenByOption
	 * The criteria by which export MS/MS data is to be sorted then by given criteria.
	 */
	public void setMsmsThenByOption(final String theThenByOption) 
	{
		this.msmsThenByOption = theThenByOption;
	}

	/**
	 * @return
	 * It gives whether the export MS/MS data is sorted by ASC/DESC order.
	 */
	public String getMsmsOrder() 
	{
		return msmsOrder;
	}	
	
	/**
	 * @param theOrderByOption 
	 * It defines whether the export MS/MS data is sorted by ASC/DESC order.
	 */
	public void setMsmsOrder(final String theOrderByOption) 
	{
		this.msmsOrder = theOrderByOption;
	}
	/**@param theIntensityType : int
	 * This method is used to set whether the total/base peak value is used for 
	 * matching the MS/MS. 
	 *
	 */
	public void setIntensityType(final int theIntensityType) {
		this.intensityType = theIntensityType;
	}

	/**
	 * This method is used to get whether the total/base peak value is used for 
	 * matching the MS/MS
	 * @return int
	 */
	public int getIntensityType() {
		return this.intensityType;
	}
	/**
	 * Starts from the parent's text. String.valueOf turns a null from super.toString into "null"
	 * rather than throwing. The labels use older names and do not match the field names.
	 */
	@Override
	public String toString()
	{
		final StringBuilder aBuilder = new StringBuilder(String.valueOf(super.toString()));
		aBuilder.append("\nitsMatchedLipidsValue: ").append(this.matchedLipidsValue);
		aBuilder.append("\nitsPredictedStructureValue: ").append(this.predictedStructureValue);
		aBuilder.append("\nisNoOfHits: ").append(this.isToExportNoOfHits);
		aBuilder.append("\nisMatchedIons: ").append(this.isToExportMatchedIons);
		aBuilder.append("\nisWatersProfilesHTP: ").append(this.isWatersProfilesHtp);
		aBuilder.append("\nitsMSMSRetentionTime: ").append(this.isToExportMsmsRetentionTime);
		aBuilder.append("\nitsMSMSIntensity: ").append(this.isToExportMsmsIntensity);
		aBuilder.append("\nitsMSMSAbbreviation: ").append(this.isToExportMsmsAbbreviation);
		aBuilder.append("\nisMSMSNoOfHits: ").append(this.isToExportMsmsNoOfHits);
		aBuilder.append("\nitsMSSortByOption: ").append(this.msSortByOption);
		aBuilder.append("\nitsMSThenByOption: ").append(this.msThenByOption);
		aBuilder.append("\nitsMSOrder: ").append(this.msOrder);
		aBuilder.append("\nitsMSMSSortByOption: ").append(this.msmsSortByOption);
		aBuilder.append("\nitsMSMSThenByOption: ").append(this.msmsThenByOption);
		aBuilder.append("\nitsMSMSOrder: ").append(this.msmsOrder);
		aBuilder.append("\nitsMSMSIntensity Type : ").append(this.intensityType);
		return aBuilder.toString();
	}
}
