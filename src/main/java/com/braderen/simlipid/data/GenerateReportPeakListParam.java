package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * This class contains information of various parameters which is selected by
 * user for generate report peak list.
 */
public class GenerateReportPeakListParam implements Serializable {

    /**
     * Changing this value makes previously serialized instances of this class fail to deserialize,
     * so keep it fixed while the field layout stays compatible with saved settings.
     */
    private static final long serialVersionUID = -2407897214547641893L;

    /**
     * Each boolean in this group selects whether one column is written to the exported report; a
     * newly created object exports every column except the three bond-count columns below.
     */
    private boolean intensity = true;
    private boolean area = true;
    private boolean noOfHits = true;
    private boolean noOfMsMsDataFiles = true;
    private boolean deltaMass = true;
    private boolean score = true;
    private boolean lipidClass = true;
    private boolean abbreviation = true;
    private boolean carbonDoubleBondCount = true;
    private boolean chemicalComposition = true;
    private boolean lipidStructure = true;
    private boolean matchedIons = true;
    private boolean lipidSubClass = true;
    private boolean lipidMass = true;
    private boolean lipidKeggId = true;
    /**
     * The three bond-count columns start unselected, unlike the other column flags, so they only
     * appear in a report when a caller switches them on.
     */
    private boolean doubleBondCount = false;
    private boolean tripleBondCount = false;
    private boolean carbonCarbonDoubleBondCount = false;
    private boolean msmsScanNo = true;

    /**
     * The lipid options "select all" box starts unchecked while the peak list one starts checked,
     * even though every individual lipid option below starts true; nothing in this class keeps the
     * box in step with the individual flags.
     */
    private boolean selectUnSelectChkBoxOfLipidOptions = false;
    /**
     * This flag records the state of the peak list "select all" box only; setting it does not
     * change the individual peak list option flags.
     */
    private boolean selectUnSelectChkBoxOfPeakListOptions = true;

    //Lipid Option Params
    private boolean correctedRt = true;
    private boolean averageMz = true;
    private boolean chargeState = true;
    private boolean isotopeLabel = true;
    private boolean adduct = true;
    private boolean lipidId = true;

    //Peak List Option Params
    private boolean compoundId = true;
    private boolean observedRt = true;
    private boolean observedMz = true;
    private boolean normalizedResponse = true;
    /**
     * The file path and extension start as empty strings rather than null, so callers and toString
     * see "" until an export destination is chosen.
     */
    private String filePath = "";
    private String fileExtensionType = "";

    //Filter Peaklist Data
    private String selectedPeaklistType;
    /**
     * Like the other flags without an initializer, this one starts false.
     */
    private boolean isToIncludeMetatabolitePresentIn;
    /**
     * The list is raw, so its element type is not checked here, and toString prints it through the
     * list's own toString.
     */
    private List selectedPeaklistNameList = new LinkedList();

    //API for Filter Lipid
    private boolean isToReportOnlyIfNotAvailableInOtherPeaklist;

    /**
     * Sorting is off by default; the sort-by, then-by and order-type strings start empty and are
     * only relevant once this flag is set.
     */
    private boolean isToSortResults;
    private String sortByString = "";
    private String thenByString = "";
    private String orderTypeString = "";
    /**
     * The intensity type is a plain int starting at 1; this class places no range check on it.
     */
    private int intensityType = 1;

    /**
     * The two drift time flags and the similarity score flag start true, so these columns are
     * included unless a caller turns them off.
     */
    private boolean islipidDriftTimeToExported = true;
    private boolean isPeakListDriftTimeToExported = true;
    private boolean isPeaklistSimilarityScoreToBeExported = true;

    /**
     * These two naming flags start false, and their setters are named setNameWithoutDb and
     * setShortName without the "Is" prefix used by their getters.
     */
    private boolean isNameWithoutDb;
    private boolean isShortName;
	private boolean isMsmsTheoreticalMzChecked = true;
	private boolean isMatchedIonIntensitySumChecked = true;
	private int matchedIonIntensityType = 2;
	private int msmsLipidOption = 2;

    /**
     * How a peak's response across several scans is reported: 3 for the highest, 1 for the sum.
     * Starts at 3, the dialog's default choice.
     */
    private int responseAcrossMultipleScans = 3;

    /**
     * The filter settings chosen in the report filter dialog; null until set.
     */
    private GenerateHtpReportFilterParameters generateReportFilterParameters = null;
	
	/**
	 * The default, max and min fields have getters but no setters, so they stay at these values
	 * for the object's lifetime. They describe the allowed range but are not enforced:
	 * setMsmsScoreValue accepts any double, including values outside 0.0 to 1.0.
	 */
	private double msmsScoreDefaultValue = 0.1;
	private double msmsScoreMaxValue = 1.0;
	private double msmsScoreMinValue = 0.0;
	
	/**
	 * The allowed range is 0.0 to 1E07 (10,000,000). As with the score limits,
	 * setMsmsMatchedRiValue does not clamp to it.
	 */
	private double matchedRiDefaultValue = 100.0;
	private double matchedRiMinValue = 0.0;
	private double matchedRiMaxValue = 1E07;
	
	/**
	 * Both MS/MS filters start disabled. Their threshold values are kept ready even while the
	 * filters are unchecked.
	 */
	private boolean isMsmsScoreChecked = false;
	/**
	 * This relies on msmsScoreDefaultValue being declared above. Java runs field initializers in
	 * textual order and rejects a forward reference by simple name. With the current values, this
	 * starts at 0.1.
	 */
	private double msmsScoreValue = msmsScoreDefaultValue;
	
	private boolean isMsmsMatchedRiChecked = false;
	/**
	 * Same ordering rule as msmsScoreValue. This starts at matchedRiDefaultValue, which is 100.0.
	 */
	private double msmsMatchedRiValue = matchedRiDefaultValue;
	
	private boolean isPvalueChecked = false;
	private boolean isFoldChangeChecked = false;
	
	
	
	/**
	 * File name is included by default; peak-list name is not.
	 */
	private boolean isPeaklistNameChecked = false;
	private boolean isFileNameChecked = true;
	
	 /**
	  * The allowed count is 1 to 100, with a default of 1. predictedStructureValue is a separate
	  * literal 1 rather than a copy of predictedStructureDefaultVal, so changing the default
	  * leaves the starting value alone.
	  */
	 private int predictedStructureMinVal = 1;
// minimum number of structures
	 private int predictedStructureDefaultVal= 1;
// default number of structures
	 private int predictedStructureMaxVal= 100;
// maximum number of structures
	 private int predictedStructureValue = 1;

    /**
     * This method is responsible for getting value of intensity field variable.
     */
    public boolean getIntensity() {
        return intensity;
    }

    /**
     * This method is responsible for setting value of intensity field
     * variable.
     *
     * @param intensity new value for intensity field variable.
     */
    public void setIntensity(boolean intensity) {
        this.intensity = intensity;
    }

    /**
     * This method is responsible for getting value of area field variable.
     */
    public boolean getArea() {
        return area;
    }

    /**
     * This method is responsible for setting value of area field variable.
     *
     * @param area new value for area field variable.
     */
    public void setArea(boolean area) {
        this.area = area;
    }

    /**
     * This method is responsible for getting value of no of hits field
     * variable.
     */
    public boolean getNoOfHits() {
        return noOfHits;
    }

    /**
     * This method is responsible for setting value of no of hits field
     * variable.
     *
     * @param noOfHits new value for no of hits field variable.
     */
    public void setNoOfHits(boolean noOfHits) {
        this.noOfHits = noOfHits;
    }

    /**
     * This method is responsible for getting value of no of ms/ms data
     * files field variable.
     */
    public boolean getNoOfMsMsDataFiles() {
        return noOfMsMsDataFiles;
    }

    /**
     * This method is responsible for setting value of no of ms/ms data
     * files field variable.
     *
     * @param noOfMsMsDataFiles boolean indicating whether user wants to
     * include no of ms/ms data files in exported data file.
     */
    public void setNoOfMsMsDataFiles(boolean noOfMsMsDataFiles) {
        this.noOfMsMsDataFiles = noOfMsMsDataFiles;
    }

    /**
     * This method is responsible for getting value of delta mass field
     * variable.
     */
    public boolean getDeltaMass() {
        return deltaMass;
    }

    /**
     * This method is responsible for setting value of delta mass field
     * variable.
     *
     * @param deltaMass boolean indicating whether user wants to include
     * delta mass in exported data file.
     */
    public void setDeltaMass(boolean deltaMass) {
        this.deltaMass = deltaMass;
    }

    /**
     * This method is responsible for getting value of score field variable.
     */
    public boolean getScore() {
        return score;
    }

    /**
     * This method is responsible for setting value of score field variable.
     *
     * @param score boolean indicating whether user wants to include score
     * in exported data file.
     */
    public void setScore(boolean score) {
        this.score = score;
    }

    /**
     * This method is responsible for getting value of lipid class field
     * variable.
     */
    public boolean getLipidClass() {
        return lipidClass;
    }

    /**
     * This method is responsible for setting value of lipid class field
     * variable.
     *
     * @param lipidClass boolean indicating whether user wants to include
     * lipid class in exported data file.
     */
    public void setLipidClass(boolean lipidClass) {
        this.lipidClass = lipidClass;
    }

    /**
     * This method is responsible for getting value of abbreviation field
     * variable.
     */
    public boolean getAbbreviation() {
        return abbreviation;
    }

    /**
     * This method is responsible for setting value of abbreviation field
     * variable.
     *
     * @param abbreviation boolean indicating whether user wants to include
     * abbreviation in exported data file.
     */
    public void setAbbreviation(boolean abbreviation) {
        this.abbreviation = abbreviation;
    }

    /**
     * This method is responsible for getting value of carbon double bond
     * count field variable.
     */
    public boolean getCarbonDoubleBondCount() {
        return carbonDoubleBondCount;
    }

    /**
     * This method is responsible for setting value of carbon double bond
     * count field variable.
     *
     * @param carbonDoubleBondCount boolean indicating whether user wants to
     * include carbon double bond count in exported data file.
     */
    public void setCarbonDoubleBondCount(boolean carbonDoubleBondCount) {
        this.carbonDoubleBondCount = carbonDoubleBondCount;
    }

    /**
     * This method is responsible for getting value of chemical composition
     * field variable.
     */
    public boolean getChemicalComposition() {
        return chemicalComposition;
    }

    /**
     * This method is responsible for setting value of chemical composition
     * field variable.
     *
     * @param chemicalComposition boolean indicating whether user wants to
     * include chemical composition in exported data file.
     */
    public void setChemicalComposition(boolean chemicalComposition) {
        this.chemicalComposition = chemicalComposition;
    }

    /**
     * This method is responsible for getting value of lipid structure field
     * variable.
     */
    public boolean getLipidStructure() {
        return lipidStructure;
    }

    /**
     * This method is responsible for setting value of lipid structure field
     * variable.
     *
     * @param lipidStructure boolean indicating whether user wants to include
     * lipid structure in exported data file.
     */
    public void setLipidStructure(boolean lipidStructure) {
        this.lipidStructure = lipidStructure;
    }

    /**
     * This method is responsible for getting value of matched ions field variable.
     */
    public boolean getMatchedIons() {
        return matchedIons;
    }

    /**
     * This method is responsible for setting value of matched ions field variable.
     *
     * @param matchedIons boolean indicating whether user wants to include
     * matched ions in exported data file.
     */
    public void setMatchedIons(boolean matchedIons) {
        this.matchedIons = matchedIons;
    }

    /**
     * This method is responsible for getting value of file path field
     * variable.
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * This method is responsible for setting value of file path field
     * variable.
     *
     * @param filePath path where user wants to export result.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * This method is responsible for getting value of file extension type
     * field variable.
     */
    public String getFileExtensionType() {
        return fileExtensionType;
    }

    /**
     * This method is responsible for setting value of file extension type
     * field variable.
     *
     * @param fileExtensionType type of file in which user wants to export
     * result.
     */
    public void setFileExtensionType(String fileExtensionType) {
        this.fileExtensionType = fileExtensionType;
    }

    /**
     * This method is responsible for setting value of corrected rt field
     * variable
     *
     * @param theCorrectedRtBoolValue boolean indicating whether user wants
     * to include corrected rt in exported data file.
     */
    public void setCorrectedRt(boolean theCorrectedRtBoolValue) {
        correctedRt = theCorrectedRtBoolValue;
    }

    /**
     * This method is responsible for getting value of corrected rt field
     * variable
     */
    public boolean getCorrectedRt() {
        return correctedRt;
    }

    /**
     * This method is responsible for setting value of average mz field
     * variable.
     *
     * @param theAverageMzBoolValue boolean indicating whether user wants to
     * include average mz in exported data file.
     */
    public void setAverageMz(boolean theAverageMzBoolValue) {
        averageMz = theAverageMzBoolValue;
    }

    /**
     * This method is responsible for getting value of average mz field
     * variable.
     */
    public boolean getAverageMz() {
        return averageMz;
    }

    /**
     * This method is responsible for setting value of charge state field
     * variable.
     *
     * @param theChargeStateBoolValue boolean indicating whether user wants
     * to include charge state in exported data file.
     */
    public void setChargeState(boolean theChargeStateBoolValue) {
        chargeState = theChargeStateBoolValue;
    }

    /**
     * This method is responsible for getting value of charge state field
     * variable.
     */
    public boolean getChargeState() {
        return chargeState;
    }

    /**
     * This method is responsible for setting value of isotope label field
     * variable.
     *
     * @param theIsotopeLabelBoolValue boolean indicating whether user wants
     * to include isotope label in exported data file.
     */
    public void setIsotopeLabel(boolean theIsotopeLabelBoolValue) {
        isotopeLabel = theIsotopeLabelBoolValue;
    }

    /**
     * This method is responsible for getting value of isotope label field
     * variable.
     */
    public boolean getIsotopeLabel() {
        return isotopeLabel;
    }

    /**
     * This method is responsible for setting value of adduct field variable.
     *
     * @param theAdductBoolValue boolean indicating whether user wants to
     * include adduct in exported data file.
     */
    public void setAdduct(boolean theAdductBoolValue) {
        adduct = theAdductBoolValue;
    }

    /**
     * This method is responsible for getting value of adduct field variable.
     */
    public boolean getAdduct() {
        return adduct;
    }

    /**
     * This method is responsible for setting value of lipid ID field
     * variable.
     *
     * @param theLipidIdBoolValue boolean indicating whether user wants to
     * include lipid ID in exported data file.
     */
    public void setLipidId(boolean theLipidIdBoolValue) {
        lipidId = theLipidIdBoolValue;
    }

    /**
     * This method is responsible for getting value of lipid ID field
     * variable.
     */
    public boolean getLipidId() {
        return lipidId;
    }

    /**
     * This method is responsible for setting value of compound ID field
     * variable.
     *
     * @param theCompoundIdBoolValue boolean indicating whether user wants to
     * include compound ID in exported data file.
     */
    public void setCompoundId(boolean theCompoundIdBoolValue) {
        compoundId = theCompoundIdBoolValue;
    }

    /**
     * This method is responsible for getting value of compound ID field
     * variable.
     */
    public boolean getCompoundId() {
        return compoundId;
    }

    /**
     * This method is responsible for setting value of observed rt field
     * variable.
     *
     * @param theObservedRtBoolValue boolean indicating whether user wants to
     * include Observed RT in result.
     */
    public void setObservedRt(boolean theObservedRtBoolValue) {
        observedRt = theObservedRtBoolValue;
    }

    /**
     * This method is responsible for getting value of observed rt field
     * variable.
     */
    public boolean getObservedRt() {
        return observedRt;
    }

    /**
     * This method is responsible for setting value of observed m/z field
     * variable.
     *
     * @param theObservedMzBoolValue boolean indicating whether user wants to
     * include Observed m/z in exported data file.
     */
    public void setObservedMz(boolean theObservedMzBoolValue) {
        observedMz = theObservedMzBoolValue;
    }

    /**
     * This method is responsible for getting value of observed m/z field
     * variable.
     */
    public boolean getObservedMz() {
        return observedMz;
    }

    /**
     * This method is responsible for setting value of selected peaklist type
     * field variable.
     *
     * @param theSelectedPeaklistTypeStringValue string indicating selected
     * type of peaklist.
     */
    public void setSelectedPeaklistType(String theSelectedPeaklistTypeStringValue) {
        selectedPeaklistType = theSelectedPeaklistTypeStringValue;
    }

    /**
     * This method is responsible for getting value of selected peaklist type
     * field variable.
     */
    public String getSelectedPeaklistType() {
        return selectedPeaklistType;
    }

    /**
     * This method is responsible for getting value isToSortResults.
     */
    public boolean getIsToSortResults() {
        return isToSortResults;
    }

    /**
     * This method responsible for setting value isToSortResults.
     *
     * @param theIsToSortResultsValue boolean value indicating whether user
     * wants to sort results.
     */
    public void setIsToSortResults(boolean theIsToSortResultsValue) {
        isToSortResults = theIsToSortResultsValue;
    }

    /**
     * This method is responsible for getting value sortByString.
     */
    public String getSortByString() {
        return sortByString;
    }

    /**
     * This method responsible for setting value sortByString.
     *
     * @param theSortByStr value of sort by.
     */
    public void setSortByString(String theSortByStr) {
        sortByString = theSortByStr;
    }

    /**
     * This method is responsible for getting value thenByString.
     */
    public String getThenByString() {
        return thenByString;
    }

    /**
     * This method responsible for setting value thenByString.
     *
     * @param theThenByStr value of then by.
     */
    public void setThenByString(String theThenByStr) {
        thenByString = theThenByStr;
    }

    /**
     * This method is responsible for getting value orderTypeString.
     */
    public String getOrderTypeString() {
        return orderTypeString;
    }

    /**
     * This method responsible for setting value of orderTypeString.
     *
     * @param theOrderTypeStr value of order type.
     */
    public void setOrderTypeString(String theOrderTypeStr) {
        orderTypeString = theOrderTypeStr;
    }

    /**
     * This method is responsible for getting value isToIncludeMetatabolitePresentIn.
     */
    public boolean getIsToIncludeMetatabolitePresentIn() {
        return isToIncludeMetatabolitePresentIn;
    }

    /**
     * This method is responsible for setting value isToIncludeMetatabolitePresentIn.
     *
     * @param theIsToIncludeMetatabolitePresentIn - api to set whether user
     * wants to include metabolite present in or not.
     */
    public void setIsToIncludeMetatabolitePresentIn(boolean theIsToIncludeMetatabolitePresentIn) {
        isToIncludeMetatabolitePresentIn = theIsToIncludeMetatabolitePresentIn;
    }

    /**
     * This method is responsible for getting value selectedPeaklistNameList.
     */
    public List getSelectedPeaklistNameList() {
        // The live list is returned without a copy, so changes made through it by a caller change
        // this object's selection.
        return selectedPeaklistNameList;
    }

    /**
     * This method is responsible for setting value selectedPeaklistNameList.
     *
     * @param theSelectedPeaklistNameList - api to set list of peaklist
     * user wants to include in results.
     */
    public void setSelectedPeaklistNameList(List theSelectedPeaklistNameList) {
        // The reference passed in is stored as given; a null argument leaves the field null, and
        // getSelectedPeaklistNameList then returns null.
        selectedPeaklistNameList = theSelectedPeaklistNameList;
    }

    /**
     * This method is responsible for getting value isToReportOnlyIfNotAvailableInOtherPeaklist.
     */
    public boolean getIsToReportOnlyIfNotAvailableInOtherPeaklist() {
        return isToReportOnlyIfNotAvailableInOtherPeaklist;
    }

    /**
     * This method is responsible for setting value isToReportOnlyIfNotAvailableInOtherPeaklist.
     *
     * @param theIsToReportOnlyIfNotAvailableInOtherPeaklist - api to set
     * whether a lipid is reported only if it is not available in other
     * peaklists from selected list of peaklist.
     */
    public void setIsToReportOnlyIfNotAvailableInOtherPeaklist(boolean theIsToReportOnlyIfNotAvailableInOtherPeaklist) {
        isToReportOnlyIfNotAvailableInOtherPeaklist = theIsToReportOnlyIfNotAvailableInOtherPeaklist;
    }

    /**
     * This method is responsible for getting value of carbon carbon double
     * bond count field variable.
     */
    public boolean getCarbonCarbonDoubleBondCount() {
        return carbonCarbonDoubleBondCount;
    }

    /**
     * This method is responsible for setting value of carbon carbon double
     * bond count field variable.
     *
     * @param theCarbonCarbonDoubleBondCount boolean indicating whether user
     * wants to include carbon carbon double bond count in exported data file.
     */
    public void setCarbonCarbonDoubleBondCount(boolean theCarbonCarbonDoubleBondCount) {
        carbonCarbonDoubleBondCount = theCarbonCarbonDoubleBondCount;
    }

    /**
     * This method is responsible for getting value of double bond count field
     * variable.
     */
    public boolean getDoubleBondCount() {
        return doubleBondCount;
    }

    /**
     * This method is responsible for setting value of double bond count field
     * variable.
     *
     * @param theDoubleBondCountBoolValue boolean indicating whether user wants
     * to include double bond count in exported data file.
     */
    public void setDoubleBondCount(boolean theDoubleBondCountBoolValue) {
        doubleBondCount = theDoubleBondCountBoolValue;
    }

    /**
     * This method is responsible for getting value of triple bond count field
     * variable.
     */
    public boolean getTripleBondCount() {
        return tripleBondCount;
    }

    /**
     * This method is responsible for setting value of triple bond count field
     * variable.
     *
     * @param theTripleBondCountBoolValue boolean indicating whether user wants
     * to include triple bond count in exported data file.
     */
    public void setTripleBondCount(boolean theTripleBondCountBoolValue) {
        tripleBondCount = theTripleBondCountBoolValue;
    }

    /**
     * This method is responsible for getting value of sub lipid class field
     * variable.
     */
    public boolean getLipidSubClass() {
        return lipidSubClass;
    }

    /**
     * This method is responsible for setting value of lipid subclass field
     * variable.
     *
     * @param lipidClass boolean indicating whether user wants to include
     * lipid subclass in exported data file.
     */
    public void setLipidSubClass(boolean lipidClass) {
        this.lipidSubClass = lipidClass;
    }

    /**
     * This method is responsible for getting value of lipid mass field
     * variable.
     */
    public boolean getLipidMass() {
        return lipidMass;
    }

    /**
     * This method is responsible for setting value of lipid mass field
     * variable.
     *
     * @param lipidClass boolean indicating whether user wants to include
     * lipid mass in exported data file.
     */
    public void setLipidMass(boolean lipidClass) {
        this.lipidMass = lipidClass;
    }

    /**
     * This method is responsible for getting value of lipid kegg ID field
     * variable.
     */
    public boolean getLipidKeggId() {
        return lipidKeggId;
    }

    /**
     * This method is responsible for setting value of lipid kegg ID field
     * variable.
     *
     * @param lipidClass boolean indicating whether user wants to include
     * lipid kegg ID in exported data file.
     */
    public void setLipidKeggId(boolean lipidClass) {
        this.lipidKeggId = lipidClass;
    }

    /**
     * This method is responsible for getting value of msms scan number field
     * variable.
     */
    public boolean getMsMsScanNo() {
        return msmsScanNo;
    }

    /**
     * This method is responsible for setting value of msms scan number field
     * variable.
     *
     * @param msmsScanNo boolean indicating whether user wants to include
     * Msms scan number in exported peaklist data file.
     */
    public void setMsMsScanNo(boolean msmsScanNo) {
        this.msmsScanNo = msmsScanNo;
    }

    /**
     * This method is responsible for setting value
     * selectUnSelectChkBoxOfLipidOptions field variable.
     *
     * @param theSelectUnSelectChkBoxOfLipidOptions boolean indicating whether
     * select all check box of lipid options is selected or not.
     */
    public void setSelectUnSelectChkBoxOfLipidOptions(boolean theSelectUnSelectChkBoxOfLipidOptions) {
        selectUnSelectChkBoxOfLipidOptions = theSelectUnSelectChkBoxOfLipidOptions;
    }

    /**
     * This method is responsible for getting value
     * selectUnSelectChkBoxOfLipidOptions field variable.
     */
    public boolean getSelectUnSelectChkBoxOfLipidOptions() {
        return selectUnSelectChkBoxOfLipidOptions;
    }

    /**
     * This method is responsible for setting value
     * selectUnSelectChkBoxOfPeakListOptions field variable.
     *
     * @param theSelectUnSelectChkBoxOfPeakListOptions boolean indicating
     * whether select all check box of peaklist options is selected or not.
     */
    public void setSelectUnSelectChkBoxOfPeakListOptions(boolean theSelectUnSelectChkBoxOfPeakListOptions) {
        selectUnSelectChkBoxOfPeakListOptions = theSelectUnSelectChkBoxOfPeakListOptions;
    }

    /**
     * This method is responsible for getting value
     * selectUnSelectChkBoxOfPeakListOptions field variable.
     */
    public boolean getSelectUnSelectChkBoxOfPeakListOptions() {
        return selectUnSelectChkBoxOfPeakListOptions;
    }

    /**
     * The value is stored without validation; it starts at 1 if never set.
     */
    public void setIntensityType(int theIntensityType) {
        intensityType = theIntensityType;
    }

    public int getIntensityType() {
        return intensityType;
    }

    /**
     * This method is responsible for getting value of normalized response field variable.
     */
    public boolean getNormalizedResponse() {
        return normalizedResponse;
    }

    /**
     * This method is responsible for setting value of normalized response field
     * variable.
     *
     *
     * @param normalizedResponse boolean indicating whether user wants to include
     * normalized response in result.
     */
    public void setNormalizedResponse(boolean normalizedResponse) {
        this.normalizedResponse = normalizedResponse;
    }

    /**
     * Returns whether drift time is exported in the lipid columns; it starts true.
     */
    public boolean getIslipidDriftTimeToExported() {
        return islipidDriftTimeToExported;
    }

    /**
     * Sets whether drift time is exported in the lipid columns.
     */
    public void setIslipidDriftTimeToExported(boolean theislipidDriftTimeToExported) {
        islipidDriftTimeToExported = theislipidDriftTimeToExported;
    }

    /**
     * Returns whether drift time is exported in the peak list columns; it starts true.
     */
    public boolean getIsPeakListDriftTimeToExported() {
        return isPeakListDriftTimeToExported;
    }

    /**
     * Sets whether drift time is exported in the peak list columns. The parameter name refers to
     * lipids, but the value is written to the peak list flag.
     */
    public void setIsPeakListDriftTimeToExported(boolean theislipidDriftTimeToExported) {
        isPeakListDriftTimeToExported = theislipidDriftTimeToExported;
    }

    /**
     * This method is responsible for getting value of peaklist similarity
     * score field variable.
     */
    public boolean getIsPeaklistSimilarityScoreToBeExported() {
        return isPeaklistSimilarityScoreToBeExported;
    }

    /**
     * This method is responsible for setting value of peaklist similarity score
     * field variable.
     *
     *
     * @param isPeaklistSimilarityScoreToBeExported boolean indicating whether
     * user wants to include peaklist similarity score in exported peaklist data file.
     */
    public void setIsPeaklistSimilarityScoreToBeExported(boolean isPeaklistSimilarityScoreToBeExported) {
        this.isPeaklistSimilarityScoreToBeExported = isPeaklistSimilarityScoreToBeExported;
    }

    /**
     * Returns whether names are reported without the Db part; it starts false.
     */
    public boolean getIsNameWithoutDb() {
        return isNameWithoutDb;
    }

    /**
     * Sets whether names are reported without the Db part; it is read through getIsNameWithoutDb.
     */
    public void setNameWithoutDb(boolean theIsNameWithoutDb) {
        isNameWithoutDb = theIsNameWithoutDb;
    }

    /**
     * This method is responsible for getting value of isShortName field variable
     */
    public boolean getIsShortName() {
        return isShortName;
    }

    /**
     * This method responsible for setting value isShortName field variable
     *
     * @param theIsShortName short name value.
     */
    public void setShortName(boolean theIsShortName) {
        isShortName = theIsShortName;
    }

    /**
     * Intended for logging only. It lists a subset of the options, omitting flags such as matched
     * ions, lipid subclass, lipid mass, KEGG ID, the bond counts, MS/MS scan number, normalized
     * response, similarity score, intensity type and the naming flags, so do not rely on it to
     * compare or restore settings.
     */
    @Override
    public String toString() {
        StringBuilder aStrBuilderObj = new StringBuilder();
        aStrBuilderObj.append("\n------Lipid Options-----------")
                .append("\nCorrected RT: ").append(correctedRt)
                .append("\nAverage M/Z: ").append(averageMz)
                .append("\nCharge State: ").append(chargeState)
                .append("\nIsotope Label: ").append(isotopeLabel)
                .append("\nAdduct: ").append(adduct)
                .append("\nLipid ID: ").append(lipidId)
                .append("\nLipid Structure: ").append(lipidStructure)
                .append("\nDelta Mass: ").append(deltaMass)
                .append("\nProbability Score: ").append(score)
                .append("\nLipid Class: ").append(lipidClass)
                .append("\nAbbreviation: ").append(abbreviation)
                .append("\nChemical Composition: ").append(chemicalComposition)
                .append("\nislipidDriftTimeToExported: ").append(islipidDriftTimeToExported);
        aStrBuilderObj.append("\n------Peaklist Options-----------")
                .append("\nCompound ID: ").append(compoundId)
                .append("\nObserved RT: ").append(observedRt)
                .append("\nObserved m/z: ").append(observedMz)
                .append("\nIntensity: ").append(intensity)
                .append("\nArea: ").append(area)
                .append("\n# Hits: ").append(noOfHits)
                .append("\n# MS/MS Data Files: ").append(noOfMsMsDataFiles)
                .append("\nisPeakListDriftTimeToExported: ").append(isPeakListDriftTimeToExported);
        // The labels in this group and the next use "its"-prefixed names that differ from the
        // field names, so searching the log for the field names will not find them.
        aStrBuilderObj.append("\n------Sort Result Options-----------")
                .append("\nitsIsToSortResults: ").append(isToSortResults)
                .append("\nitsSortByStr: ").append(sortByString)
                .append("\nitsThenByStr: ").append(thenByString)
                .append("\nitsOrderTypeStr: ").append(orderTypeString);

        aStrBuilderObj.append("\n------Filter Lipid Options-----------")
                .append("\nitsSelectedPeaklistType: ").append(selectedPeaklistType)
                .append("\nitsIsToIncludeMetatabolitePresentIn: ").append(isToIncludeMetatabolitePresentIn)
                .append("\nitsSelectedPeaklistNameList: ").append(selectedPeaklistNameList)
                .append("\nitsIsToReportOnlyIfNotAvailableInOtherPeaklist: ").append(isToReportOnlyIfNotAvailableInOtherPeaklist);

        aStrBuilderObj.append("\n------Output Options-----------")
                .append("\nFileExtensionType: ").append(fileExtensionType)
                .append("\nFilePath: ").append(filePath);
        aStrBuilderObj.append("\n------END-----------");
        return aStrBuilderObj.toString();
    }

	public boolean getNoOfMSMSDataFiles() {

		return noOfMsMsDataFiles;
	}

	/**
	 * @return the correctedRt
	 */
	public boolean getCorrectedRT() {
		return correctedRt;
	}

	/**
	 * @return the averageMz
	 */
	public boolean getAverageMBYZ() {
		return averageMz;
	}

	/**
	 * @return the isotopeLabel
	 */
	public boolean getIsotopeLable() {
		return isotopeLabel;
	}

	/**
	 * @return the lipidId
	 */
	public boolean getLipidID() {
		return lipidId;
	}

	/**
	 * @return the compoundId
	 */
	public boolean getCompoundID() {
		return compoundId;
	}

	/**
	 * @return the observedRt
	 */
	public boolean getObservedRT() {
		return observedRt;
	}

	/**
	 * @return the observedMz
	 */
	public boolean getObservedMBYZ() {
		return observedMz;
	}
	
	/**
	 * @return the lipidKeggId
	 */
	public boolean getLipidKEGGID() {
		return lipidKeggId;
	}

	/**
	 * @return the msmsScanNo
	 */
	public boolean getMSMSScanNo() {
		return msmsScanNo;
	}

	public boolean getIsMatchedIonIntensitySumChecked() {
		return isMatchedIonIntensitySumChecked;
	}

	public void setIsMatchedIonIntensitySumChecked(
			boolean isMatchedIonIntensitySumChecked) {
		this.isMatchedIonIntensitySumChecked = isMatchedIonIntensitySumChecked;
	}

	public int getMatchedIonIntensityType() {
		return matchedIonIntensityType;
	}

	public void setMatchedIonIntensityType(int matchedIonIntensityType) {
		this.matchedIonIntensityType = matchedIonIntensityType;
	}

	public boolean getIsMsmsMatchedRiChecked() {
		return isMsmsMatchedRiChecked;
	}

	public void setIsMsmsMatchedRiChecked(boolean isMsmsMatchedRiChecked) {
		this.isMsmsMatchedRiChecked = isMsmsMatchedRiChecked;
	}

	public double getMsmsMatchedRiValue() {
		return msmsMatchedRiValue;
	}

	public void setMsmsMatchedRiValue(double msmsMatchedRiValue) {
		this.msmsMatchedRiValue = msmsMatchedRiValue;
	}
	
	   
    public double getMsmsScoreDefaultValue() {
        return msmsScoreDefaultValue;
    }
  
    public double getMsmsScoreMaxValue() {
        return msmsScoreMaxValue;
    }
     
    public double getMsmsScoreMinValue() {
        return msmsScoreMinValue;
    }
    
    public double getMatchedRiDefaultValue() {
        return matchedRiDefaultValue;
    }
    
    public double getMatchedRiMinValue() {
        return matchedRiMinValue;
    }
    
    public double getMatchedRiMaxValue() {
        return matchedRiMaxValue;
    }

	public boolean getIsMsmsTheoreticalMzChecked() {
		return isMsmsTheoreticalMzChecked;
	}

	public void setIsMsmsTheoreticalMzChecked(boolean isMsmsTheoreticalMzChecked) {
		this.isMsmsTheoreticalMzChecked = isMsmsTheoreticalMzChecked;
	}

	public boolean getIsMsmsScoreChecked() {
		return isMsmsScoreChecked;
	}

	public void setIsMsmsScoreChecked(boolean isMsmsScoreChecked) {
		this.isMsmsScoreChecked = isMsmsScoreChecked;
	}

	public double getMsmsScoreValue() {
		return msmsScoreValue;
	}

	public void setMsmsScoreValue(double msmsScoreValue) {
		this.msmsScoreValue = msmsScoreValue;
	}

	public boolean getIsPvalueChecked() {
		return isPvalueChecked;
	}

	/**
	 * The parameter name drops the "is" prefix, so no "this." is needed to reach the field.
	 */
	public void setIsPvalueChecked(boolean pvalueChecked) {
		isPvalueChecked = pvalueChecked;
	}

	public boolean getIsFoldChangeChecked() {
		return isFoldChangeChecked;
	}

	public void setIsFoldChangeChecked(boolean isFoldChangeChecked) {
		this.isFoldChangeChecked = isFoldChangeChecked;
	}

	public boolean getIsPeaklistNameChecked() {
		return isPeaklistNameChecked;
	}

	public void setIsPeaklistNameChecked(boolean isPeaklistNameChecked) {
		this.isPeaklistNameChecked = isPeaklistNameChecked;
	}

	public boolean getIsFileNameChecked() {
		return isFileNameChecked;
	}

	public void setIsFileNameChecked(boolean isFileNameChecked) {
		this.isFileNameChecked = isFileNameChecked;
	}

	public int getPredictedStructureValue() {
		return this.predictedStructureValue;
	}

	public void setPredictedStructureValue(int predictedStructureValue) {
		// Stores any int, including 0, negative values or values above predictedStructureMaxVal.
		// Range checks against the min and max getters are left to the caller.
		this.predictedStructureValue = predictedStructureValue;
	}

	public int getPredictedStructureMinVal() {
		return predictedStructureMinVal;
	}

	public int getPredictedStructureDefaultVal() {
		return predictedStructureDefaultVal;
	}

	public int getPredictedStructureMaxVal() {
		return predictedStructureMaxVal;
	}

	public int getMsmsLipidOption() {
		return msmsLipidOption;
	}

	/**
	 * Stores any int. The default of 2 is set at the field declaration.
	 */
	public void setMsmsLipidOption(int msmsLipidOption) {
		this.msmsLipidOption = msmsLipidOption;
	}

    /**
     * Sets how the response across multiple scans is reported (3 highest, 1 sum).
     */
    public void setResponseAcrossMultipleScans(int theResponseAcrossMultipleScans) {
        responseAcrossMultipleScans = theResponseAcrossMultipleScans;
    }

    public int getResponseAcrossMultipleScans() {
        return responseAcrossMultipleScans;
    }

    /**
     * Sets the filter settings of the report.
     */
    public void setGenerateReportFilterParameters(GenerateHtpReportFilterParameters theGenerateReportFilterParameters) {
        generateReportFilterParameters = theGenerateReportFilterParameters;
    }

    public GenerateHtpReportFilterParameters getGenerateReportFilterParameters() {
        return generateReportFilterParameters;
    }
}
