/*
 * Holds export options in a Serializable value object: twenty-seven boolean flags plus four
 * strings for the file path, the file extension type and sort-by and then-by values. Booleans
 * default to false and strings to empty, so a new instance selects nothing until setters are
 * called. Each accessor only stores or returns its field, so calls may come in any order and the
 * last call for a field wins. toString renders every instance field for logging.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

public class ExportLipidQuantitationParam implements Serializable {

	/**
	 * The field is not private, but Java serialization still reads a static final long of this
	 * name at any access level. Changing its value makes streams written with the old value fail
	 * to deserialize.
	 */
	static final long serialVersionUID = -2829251219980236848L;
	/**
	 * The fifteen its-prefixed flags use get/set accessors, for example getScanName and
	 * setScanName. The twelve flags declared from isName onward use is/setIs accessors, so callers
	 * must pick the accessor style by field group.
	 */
	private boolean itsScanName;
	private boolean itsSampleName;
	private boolean itsLipidAbbr;
	private boolean itsLipidClass;
	private boolean itsMBYZ;
	private boolean itsInternalStandardName;
	private boolean itsUnCorrectedIntensity;
	private boolean itsAmountOfInternalStandard;
	private boolean itsCorrectedIntensity;
	private boolean itsNormalizedIntensity;
	private boolean itsRelativeQuantity;
	private boolean itsParentIon;
	private boolean itsProductIon;
	private boolean itsCarbonDoubleBondCount;
	private boolean itsTotalAbundance;
	/**
	 * The four strings start empty, so an unset sort-by or then-by value reads as the empty
	 * string. Their setters accept null, after which the getters return null and toString prints
	 * the word null.
	 */
	private String itsFilePath ="";
	private String itsFileExtensionType ="";
	private String itsSortByValue="";
	private String itsThenByValue="";
	/**
	 * Seven of these twelve flags carry an Avg prefix and each pairs with a plain counterpart, for
	 * example isAvgCorrectedIntensity with itsCorrectedIntensity. Each pair is stored separately,
	 * so setting one never changes the other.
	 */
	private boolean isName;
	private boolean isShortName;
	private boolean isLipidId;
	private boolean isRelativeIntensity;
	private boolean isRelativeTotalAbundance;
	private boolean isAvgUnCorrectedIntensity;
	private boolean isAvgCorrectedIntensity;
	private boolean isAvgTotalAbundance;
	private boolean isAvgNormalizedIntensity;
	private boolean isAvgRelativeIntensity;
	private boolean isAvgRelativeTotalAbundance;
	private boolean isAvgRelativeQuantity;



	public boolean getMBYZ() {
		return itsMBYZ;
	}

	/**
	 * Every setter here takes a primitive boolean, so a caller passing a null Boolean gets a
	 * NullPointerException from unboxing before the setter body runs.
	 */
	public void setMBYZ(boolean theMBYZ) {
		this.itsMBYZ = theMBYZ;
	}

	/**
	 * The accessor pair is named LipidAbbreviation while the field is itsLipidAbbr, and toString
	 * prints it under the label itsLipidAbbr.
	 */
	public void setLipidAbbreviation(boolean theLipidAbbr) {

		this.itsLipidAbbr = theLipidAbbr;
	}

	public boolean getLipidAbbreviation() {

		return itsLipidAbbr;
	}
	/**
	 * UnCorrectedIntensity and CorrectedIntensity are independent flags with no rule between them,
	 * so any of the four true/false combinations can be stored.
	 */
	public void setUnCorrectedIntensity(boolean theUnCorrectedIntensity) {

		this.itsUnCorrectedIntensity = theUnCorrectedIntensity;
	}

	public boolean getUnCorrectedIntensity() {

		return itsUnCorrectedIntensity;
	}
	public void setCorrectedIntensity(boolean theCorrectedIntensity) {

		this.itsCorrectedIntensity = theCorrectedIntensity;
	}

	public boolean getCorrectedIntensity() {

		return itsCorrectedIntensity;
	}


	/**
	 * Stores the path exactly as given. No check is made that it is non-empty, exists or agrees
	 * with the extension type.
	 */
	public void setFilePath(String thePath) {

		this.itsFilePath = thePath;
	}

	public String getFilePath() {

		return itsFilePath;
	}


	public void setFileExtensionType(String theFileExtensionType) {

		this.itsFileExtensionType = theFileExtensionType;
	}
	public String getFileExtensionType() {

		return itsFileExtensionType;
	}


	public boolean getScanName() {
		return itsScanName;
	}

	public void setScanName(boolean theScanName){
		this.itsScanName = theScanName;
	}


	public boolean getSampleName(){
		return itsSampleName;
	}

	public void setSampleName(boolean theSampleName){
		this.itsSampleName = theSampleName;
	}

	public boolean getLipidClass() {
		return itsLipidClass;
	}

	public void setLipidClass(boolean theLipidClass){
		this.itsLipidClass = theLipidClass;
	}

	/**
	 * The internal standard name flag and the amount-of-internal-standard flag are stored
	 * separately, so either can be selected without the other.
	 */
	public boolean getInternalStandardName(){
		return itsInternalStandardName;
	}


	public void setInternalStandardName(boolean theInternalStandardName){
		this.itsInternalStandardName = theInternalStandardName;
	}

	public boolean getAmountOfInternalStandard(){
		return itsAmountOfInternalStandard;
	}

	public void setAmountOfInternalStandard(boolean theAmountOfInternalStandard){
		this.itsAmountOfInternalStandard = theAmountOfInternalStandard;
	}



	public boolean getNormalizedIntensity(){
		return itsNormalizedIntensity;
	}

	public void setNormalizedIntensity(boolean theNormalizedIntensity){
		this.itsNormalizedIntensity = theNormalizedIntensity;
	}

	public boolean getRelativeQuantity(){
		return itsRelativeQuantity;
	}

	public void setRelativeQuantity(boolean theRelativeQuantity){
		this.itsRelativeQuantity = theRelativeQuantity;
	}

	/**
	 * Stores the sort-by text as given. Nothing here compares it with the then-by value, so both
	 * may hold the same text, or one may be empty while the other is set.
	 */
	public void setSortByValue(String theSortByValue)
	{
		this.itsSortByValue = theSortByValue;
	}

	public String getSortByValue()
	{
		return itsSortByValue;
	}


	public void setThenByValue(String theThenByValue)
	{
		this.itsThenByValue = theThenByValue;
	}

	public String getThenByValue()
	{
		return itsThenByValue;
	}

	/**
	 * ParentIon and ProductIon are separate flags with no rule tying them, so either, both or
	 * neither can be true.
	 */
	public boolean getParentIon(){
		return itsParentIon;
	}

	public void setParentIon(boolean theParentIon){
		this.itsParentIon = theParentIon;
	}


	public boolean getProductIon(){
		return itsProductIon;
	}

	public void setProductIon(boolean theProductIon){
		this.itsProductIon = theProductIon;
	}

	public boolean getCarbonDoubleBondCount(){
		return itsCarbonDoubleBondCount;
	}

	public void setCarbonDoubleBondCount(boolean theCarbonDoubleBondCount){
		this.itsCarbonDoubleBondCount = theCarbonDoubleBondCount;
	}

	public boolean getTotalAbundance(){
		return itsTotalAbundance;
	}

	public void setTotalAbundance(boolean theTotalAbundance){
		this.itsTotalAbundance = theTotalAbundance;
	}


	/**
	 * @return the isName
	 */
	public boolean isName() {
		return isName;
	}

	/**
	 * @param isName the isName to set
	 */
	public void setIsName(boolean isName) {
		this.isName = isName;
	}

	/**
	 * @return the isShortName
	 */
	public boolean isShortName() {
		return isShortName;
	}

	/**
	 * @param isShortName the isShortName to set
	 */
	public void setIsShortName(boolean isShortName) {
		this.isShortName = isShortName;
	}

	/**
	 * @return the isLipidId
	 */
	public boolean isLipidId() {
		return isLipidId;
	}

	/**
	 * @param isLipidId the isLipidId to set
	 */
	public void setIsLipidId(boolean isLipidId) {
		this.isLipidId = isLipidId;
	}

	/**
	 * @return the isRelativeIntensity
	 */
	public boolean isRelativeIntensity() {
		return isRelativeIntensity;
	}

	/**
	 * @param isRelativeIntensity the isRelativeIntensity to set
	 */
	public void setIsRelativeIntensity(boolean isRelativeIntensity) {
		this.isRelativeIntensity = isRelativeIntensity;
	}

	/**
	 * @return the isRelativeTotalAbundance
	 */
	public boolean isRelativeTotalAbundance() {
		return isRelativeTotalAbundance;
	}

	/**
	 * @param isRelativeTotalAbundance the isRelativeTotalAbundance to set
	 */
	public void setIsRelativeTotalAbundance(boolean isRelativeTotalAbundance) {
		this.isRelativeTotalAbundance = isRelativeTotalAbundance;
	}

	/**
	 * @return the isAvgUnCorrectedIntensity
	 */
	public boolean isAvgUnCorrectedIntensity() {
		return isAvgUnCorrectedIntensity;
	}

	/**
	 * @param isAvgUnCorrectedIntensity the isAvgUnCorrectedIntensity to set
	 */
	public void setIsAvgUnCorrectedIntensity(boolean isAvgUnCorrectedIntensity) {
		this.isAvgUnCorrectedIntensity = isAvgUnCorrectedIntensity;
	}

	/**
	 * @return the isAvgCorrectedIntensity
	 */
	public boolean isAvgCorrectedIntensity() {
		return isAvgCorrectedIntensity;
	}

	/**
	 * @param isAvgCorrectedIntensity the isAvgCorrectedIntensity to set
	 */
	public void setIsAvgCorrectedIntensity(boolean isAvgCorrectedIntensity) {
		this.isAvgCorrectedIntensity = isAvgCorrectedIntensity;
	}

	/**
	 * @return the isAvgTotalAbundance
	 */
	public boolean isAvgTotalAbundance() {
		return isAvgTotalAbundance;
	}

	/**
	 * @param isAvgTotalAbundance the isAvgTotalAbundance to set
	 */
	public void setIsAvgTotalAbundance(boolean isAvgTotalAbundance) {
		this.isAvgTotalAbundance = isAvgTotalAbundance;
	}

	/**
	 * @return the isAvgNormalizedIntensity
	 */
	public boolean isAvgNormalizedIntensity() {
		return isAvgNormalizedIntensity;
	}

	/**
	 * @param isAvgNormalizedIntensity the isAvgNormalizedIntensity to set
	 */
	public void setIsAvgNormalizedIntensity(boolean isAvgNormalizedIntensity) {
		this.isAvgNormalizedIntensity = isAvgNormalizedIntensity;
	}

	/**
	 * @return the isAvgRelativeIntensity
	 */
	public boolean isAvgRelativeIntensity() {
		return isAvgRelativeIntensity;
	}

	/**
	 * @param isAvgRelativeIntensity the isAvgRelativeIntensity to set
	 */
	public void setIsAvgRelativeIntensity(boolean isAvgRelativeIntensity) {
		this.isAvgRelativeIntensity = isAvgRelativeIntensity;
	}

	/**
	 * @return the isAvgRelativeTotalAbundance
	 */
	public boolean isAvgRelativeTotalAbundance() {
		return isAvgRelativeTotalAbundance;
	}

	/**
	 * @param isAvgRelativeTotalAbundance the isAvgRelativeTotalAbundance to set
	 */
	public void setIsAvgRelativeTotalAbundance(boolean isAvgRelativeTotalAbundance) {
		this.isAvgRelativeTotalAbundance = isAvgRelativeTotalAbundance;
	}

	/**
	 * @return the isAvgRelativeQuantity
	 */
	public boolean isAvgRelativeQuantity() {
		return isAvgRelativeQuantity;
	}

	/**
	 * @param isAvgRelativeQuantity the isAvgRelativeQuantity to set
	 */
	public void setIsAvgRelativeQuantity(boolean isAvgRelativeQuantity) {
		this.isAvgRelativeQuantity = isAvgRelativeQuantity;
	}

	/**
	 * Emits one label-value line for each of the 31 instance fields, joined by 30 newlines, with
	 * none after the last line. The four string fields appear right after itsRelativeQuantity
	 * rather than at the end, and the static serialVersionUID is not printed.
	 */
	public String toString()
	{		
		StringBuilder aString = new StringBuilder();
		aString.append("itsScanName: ").append(itsScanName);
		aString.append("\n");
		aString.append("itsSampleName: ").append(itsSampleName);
		aString.append("\n");
		aString.append("itsLipidAbbr: ").append(itsLipidAbbr);
		aString.append("\n");
		aString.append("itsLipidClass: ").append(itsLipidClass);
		aString.append("\n");
		aString.append("itsMBYZ: ").append(itsMBYZ);
		aString.append("\n");
		aString.append("itsInternalStandardName: ").append(itsInternalStandardName);
		aString.append("\n");
		aString.append("itsUnCorrectedIntensity: ").append(itsUnCorrectedIntensity);
		aString.append("\n");
		aString.append("itsAmountOfInternalStandard: ").append(itsAmountOfInternalStandard);
		aString.append("\n");
		aString.append("itsCorrectedIntensity: ").append(itsCorrectedIntensity);
		aString.append("\n");
		aString.append("itsNormalizedIntensity: ").append(itsNormalizedIntensity);
		aString.append("\n");
		aString.append("itsRelativeQuantity: ").append(itsRelativeQuantity);
		aString.append("\n");
		aString.append("itsFilePath: ").append(itsFilePath);
		aString.append("\n");
		aString.append("itsFileExtensionType: ").append(itsFileExtensionType);
		aString.append("\n");
		// These labels shorten the field names to itsSortBy and itsThenBy, so searching the output
		// for itsSortByValue finds nothing.
		aString.append("itsSortBy: ").append(itsSortByValue);
		aString.append("\n");
		aString.append("itsThenBy: ").append(itsThenByValue);
		aString.append("\n");
		aString.append("itsParentIon: ").append(itsParentIon);
		aString.append("\n");
		aString.append("itsProductIon: ").append(itsProductIon);
		aString.append("\n");
		aString.append("itsCarbonDoubleBondCount: ").append(itsCarbonDoubleBondCount);
		aString.append("\n");
		aString.append("itsTotalAbundance: ").append(itsTotalAbundance);
		aString.append("\n");
		// The twelve is-prefixed flags print with a space before the colon, as in "isName :
		// false", unlike the its-prefixed lines above.
		aString.append("isName : ").append(isName);
		aString.append("\n");
		aString.append("isShortName : ").append(isShortName);
		aString.append("\n");
		aString.append("isLipidId : ").append(isLipidId);
		aString.append("\n");
		aString.append("isRelativeIntensity : ").append(isRelativeIntensity);
		aString.append("\n");
		aString.append("isRelativeTotalAbundance : ").append(isRelativeTotalAbundance);
		aString.append("\n");
		aString.append("isAvgUnCorrectedIntensity : ").append(isAvgUnCorrectedIntensity);
		aString.append("\n");
		aString.append("isAvgCorrectedIntensity : ").append(isAvgCorrectedIntensity);
		aString.append("\n");
		aString.append("isAvgTotalAbundance : ").append(isAvgTotalAbundance);
		aString.append("\n");
		aString.append("isAvgNormalizedIntensity : ").append(isAvgNormalizedIntensity);
		aString.append("\n");
		aString.append("isAvgRelativeIntensity : ").append(isAvgRelativeIntensity);
		aString.append("\n");
		aString.append("isAvgRelativeTotalAbundance : ").append(isAvgRelativeTotalAbundance);
		aString.append("\n");
		aString.append("isAvgRelativeQuantity : ").append(isAvgRelativeQuantity);

		// Values are appended without escaping, so a path or sort value that contains a newline
		// spills onto extra lines of the result.
		return aString.toString();
	}
}
