/*
 * Holds the settings for one peak-list report export as a serializable bean. The settings are many
 * boolean column switches, the output file path and extension, a list of peak-list names for
 * multi-list export, sort keys, numeric option codes, and MS/MS score and RI thresholds with fixed
 * min, default and max bounds. Apart from the bound fields, which have getters only, each field
 * has a plain getter and setter with no validation, so callers must keep values inside the bounds
 * they read from this object. toString writes every instance field on its own line for logging.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * All state is in instance fields; the only static member is the serial UID. Separate instances
 * therefore carry independent export configurations and can be serialized whole.
 */
public class GenerateReportPeakListParam implements Serializable{

    /**
     * Fixed UID so streams written earlier still deserialize after compatible changes. On
     * deserialization the field initializers below do not run, so any field missing from an older
     * stream comes back as false, 0, 0.0 or null rather than its declared default.
     */
    private static final long serialVersionUID = -2407897214547641893L;
    
	/**
	 * Boolean switches run from here through normalizedResponse. Most start true, but noOfHits,
	 * noOfMsMsDataFiles, lipidKeggId, doubleBondCount, tripleBondCount,
	 * carbonCarbonDoubleBondCount and msmsScanNo start false in a new object.
	 */
	private boolean intensity = true;
	private boolean area = true;
	private boolean noOfHits = false;
	private boolean noOfMsMsDataFiles = false;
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
	private boolean lipidKeggId = false;
	private boolean doubleBondCount =false;
	private boolean tripleBondCount = false;
	private boolean carbonCarbonDoubleBondCount = false;
	private boolean msmsScanNo = false;
	/**
	 * Has no initializer, so it starts false while the peak-list counterpart below starts true.
	 * Setting either one stores only that value and leaves the individual switches unchanged.
	 */
	private boolean selectUnSelectChkBoxOfLipidOptions;
	private boolean selectUnSelectChkBoxOfPeakListOptions = true;
	private boolean correctedRt = true;
	private boolean averageMz = true;
	private boolean chargeState = true;
	private boolean isotopeLabel = true;
	private boolean adduct = true;
	private boolean lipidId = true;
	private boolean compoundId = true;
    private boolean observedRt = true;
    private boolean observedMz = true;
    private boolean normalizedResponse = true;
	
	/**
	 * Both start as empty strings, not null, so a caller can call string methods on them before
	 * they are set. selectedPeaklistType has no initializer and starts null.
	 */
	private String filePath ="";
	private String fileExtensionType ="";
	private String selectedPeaklistType;
	
	// Exporting multiple peaklists
	private boolean isToIncludeMetatabolitePresentIn = true;
	/**
	 * Raw, untyped list, so element types are not checked. It is created per instance and the
	 * getter hands out this same object.
	 */
	private List selectedPeaklistNameList = new LinkedList();
	/**
	 * Has no initializer, so it defaults to false.
	 */
	private boolean isToReportOnlyIfNotAvailableInOtherPeaklist;
	
	//For Sort Option
	private boolean isToSortResults;
	/**
	 * The sort keys start as empty strings and isToSortResults starts false. The strings are
	 * stored as given, without any check against a set of allowed keys.
	 */
	private String sortByString = "";
	private String thenByString = "";
	private String orderTypeString = "";	
	/**
	 * A plain numeric code that starts at 2; its setter accepts any int.
	 */
	private int intensityType = 2;
	
	/**
	 * These three export switches all start true and are independent of the column switches above.
	 */
	private boolean islipidDriftTimeToExported = true;

	private boolean isPeakListDriftTimeToExported = true;
	
	private boolean isPeaklistSimilarityScoreToBeExported = true;
	
	/**
	 * Note that the setters for these two fields drop the "Is" prefix that their getters keep:
	 * setNameWithoutDb and setShortName.
	 */
	private boolean isNameWithoutDb = true;
	private boolean isShortName = true;
	private boolean isMsmsTheoreticalMzChecked = true;
	private boolean isMatchedIonIntensitySumChecked = true;
	/**
	 * Both codes start at 2, like intensityType, but each is a separate field with its own setter.
	 */
	private int matchedIonIntensityType = 2;
	private int msmsLipidOption = 2;
	
	/**
	 * Score bounds of 0.0 to 1.0, with a default of 0.1. These fields are not final, but no setter
	 * exists for them, so they keep these values for the life of the object unless serialization
	 * restores different ones.
	 */
	private double msmsScoreDefaultValue = 0.1;
	private double msmsScoreMaxValue = 1.0;
	private double msmsScoreMinValue = 0.0;
	
	private double matchedRiDefaultValue = 100.0;
	private double matchedRiMinValue = 0.0;
	/**
	 * 1E07 is 10,000,000, so the RI range runs from 0.0 to 10,000,000 with a default of 100.0.
	 */
	private double matchedRiMaxValue = 1E07;
	
	private boolean isMsmsScoreChecked = false;
	/**
	 * Takes its starting value from msmsScoreDefaultValue, giving 0.1. This works only because the
	 * default is declared above; referring to a field declared later would be an illegal forward
	 * reference.
	 */
	private double msmsScoreValue = msmsScoreDefaultValue;
	
	private boolean isMsmsMatchedRiChecked = false;
	/**
	 * Starts at matchedRiDefaultValue, giving 100.0, under the same declaration-order rule as
	 * msmsScoreValue.
	 */
	private double msmsMatchedRiValue = matchedRiDefaultValue;
	
	/**
	 * Both switches start false.
	 */
	private boolean isPvalueChecked = false;
	private boolean isFoldChangeChecked = false;
	
	
	
	/**
	 * Starts false, while the file-name switch on the next line starts true.
	 */
	private boolean isPeaklistNameChecked = false;
	private boolean isFileNameChecked = true;
	
	 /**
	  * Structure-count bounds of 1 to 100, with a default of 1. Like the score bounds, these have
	  * getters but no setters.
	  */
	 private int predictedStructureMinVal = 1; // minimum number of structures
	 private int predictedStructureDefaultVal= 1; // default number of structures
	 private int predictedStructureMaxVal= 100; // maximum number of structures
	 /**
	  * Starts at 1, but it is stored separately from the bounds above and is not tied to them.
	  */
	 private int predictedStructureValue = 1; // selected number of structures
	 
    public boolean getIntensity() {
		return intensity;
	}

	public void setIntensity(boolean intensity) {
		this.intensity = intensity;
	}

	public boolean getArea() {
		return area;
	}

	public void setArea(boolean area) {
		this.area = area;
	}

	public boolean getNoOfHits() {
		return noOfHits;
	}

	public void setNoOfHits(boolean noOfHits) {
		this.noOfHits = noOfHits;
	}

	public boolean getNoOfMsMsDataFiles() {
		return noOfMsMsDataFiles;
	}

	public void setNoOfMsMsDataFiles(boolean noOfMsMsDataFiles) {
		this.noOfMsMsDataFiles = noOfMsMsDataFiles;
	}

	public boolean getDeltaMass() {
		return deltaMass;
	}

	public void setDeltaMass(boolean deltaMass) {
		this.deltaMass = deltaMass;
	}

	public boolean getScore() {
		return score;
	}

	public void setScore(boolean score) {
		this.score = score;
	}

	public boolean getLipidClass() {
		return lipidClass;
	}

	public void setLipidClass(boolean lipidClass) {
		this.lipidClass = lipidClass;
	}

	public boolean getAbbreviation() {
		return abbreviation;
	}

	public void setAbbreviation(boolean abbreviation) {
		this.abbreviation = abbreviation;
	}

	public boolean getCarbonDoubleBondCount() {
		return carbonDoubleBondCount;
	}

	public void setCarbonDoubleBondCount(boolean carbonDoubleBondCount) {
		this.carbonDoubleBondCount = carbonDoubleBondCount;
	}

	public boolean getChemicalComposition() {
		return chemicalComposition;
	}

	public void setChemicalComposition(boolean chemicalComposition) {
		this.chemicalComposition = chemicalComposition;
	}

	public boolean getLipidStructure() {
		return lipidStructure;
	}

	public void setLipidStructure(boolean lipidStructure) {
		this.lipidStructure = lipidStructure;
	}

	public boolean getMatchedIons() {
		return matchedIons;
	}

	public void setMatchedIons(boolean matchedIons) {
		this.matchedIons = matchedIons;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	public String getFileExtensionType() {
		return fileExtensionType;
	}

	public void setFileExtensionType(String fileExtensionType) {
		this.fileExtensionType = fileExtensionType;
	}
	
	public void setCorrectedRt(boolean correctedRt) {
		this.correctedRt = correctedRt;
	}

	public boolean getCorrectedRt() {
		return correctedRt;
	}
	
	public void setAverageMz(boolean averageMz) {
		this.averageMz = averageMz;
	}

	public boolean getAverageMz() {
		return averageMz;
	}
	
	public void setChargeState(boolean chargeState) {
		this.chargeState = chargeState;
	}

	public boolean getChargeState() {
		return chargeState;
	}
	
	public void setIsotopeLabel(boolean isotopeLabel) {
		this.isotopeLabel = isotopeLabel;
	}

	public boolean getIsotopeLabel() {
		return isotopeLabel;
	}
	
	public void setAdduct(boolean adduct) {
		this.adduct = adduct;
	}

	public boolean getAdduct() {
		return adduct;
	}
	
	public void setLipidId(boolean lipidId) {
		this.lipidId = lipidId;
	}

	public boolean getLipidId() {
		return lipidId;
	}
	
	public void setCompoundId(boolean compoundId) {
		this.compoundId = compoundId;
	}

	public boolean getCompoundId() {
		return compoundId;
	}
	
    public void setObservedRt(boolean observedRt) {
        this.observedRt = observedRt;
    }
    
    public boolean getObservedRt() {
        return this.observedRt;
    }
    
    public void setObservedMz(boolean observedMz) {
        this.observedMz = observedMz;
    }
    
    public boolean getObservedMz() {
        return this.observedMz;
    }
    
	public void setSelectedPeaklistType(String selectedPeaklistType) {
		this.selectedPeaklistType = selectedPeaklistType;
	}

	public String getSelectedPeaklistType() {
		return selectedPeaklistType;
	}
	
	public boolean getIsToSortResults() {
		return isToSortResults;
	}

	public void setIsToSortResults(boolean isToSortResults) {
		this.isToSortResults = isToSortResults;
	}

	public String getSortByString() {
		return sortByString;
	}

	public void setSortByString(String sortByString) {
		this.sortByString = sortByString;
	}

	public String getThenByString() {
		return thenByString;
	}

	public void setThenByString(String thenByString) {
		this.thenByString = thenByString;
	}

	public String getOrderTypeString() {
		return orderTypeString;
	}

	public void setOrderTypeString(String orderTypeString) {
		this.orderTypeString = orderTypeString;
	}
	
	public boolean getIsToIncludeMetatabolitePresentIn() {
		return isToIncludeMetatabolitePresentIn;
	}

	public void setIsToIncludeMetatabolitePresentIn(
			boolean isToIncludeMetatabolitePresentIn) {
		this.isToIncludeMetatabolitePresentIn = isToIncludeMetatabolitePresentIn;
	}

	/**
	 * Returns the stored list itself, so anything a caller adds or removes shows up in this object
	 * and in toString.
	 */
	public List getSelectedPeaklistNameList() {
		return selectedPeaklistNameList;
	}

	/**
	 * Stores the given reference as is, without copying or a null check. A null argument makes the
	 * getter return null and toString print "null".
	 */
	public void setSelectedPeaklistNameList(List selectedPeaklistNameList) {
		this.selectedPeaklistNameList = selectedPeaklistNameList;
	}
	
	public boolean getIsToReportOnlyIfNotAvailableInOtherPeaklist() {
		return isToReportOnlyIfNotAvailableInOtherPeaklist;
	}
	public void setIsToReportOnlyIfNotAvailableInOtherPeaklist(
			boolean isToReportOnlyIfNotAvailableInOtherPeaklist) {
		this.isToReportOnlyIfNotAvailableInOtherPeaklist = isToReportOnlyIfNotAvailableInOtherPeaklist;
	}
	
	public boolean getCarbonCarbonDoubleBondCount() {
		return this.carbonCarbonDoubleBondCount;
	}

	/**
	 * The parameter is named carbonDoubleBondCount, but the setter writes
	 * carbonCarbonDoubleBondCount. The separate carbonDoubleBondCount field is set only through
	 * setCarbonDoubleBondCount.
	 */
	public void setCarbonCarbonDoubleBondCount(boolean carbonDoubleBondCount) {
		this.carbonCarbonDoubleBondCount = carbonDoubleBondCount;
	}
	
	public boolean getDoubleBondCount() {
		return this.doubleBondCount;
	}

	public void setDoubleBondCount(boolean doubleBondCount) {
		this.doubleBondCount = doubleBondCount;
	}
	
	public boolean getTripleBondCount() {
		return this.tripleBondCount;
	}

	public void setTripleBondCount(boolean tripleBondCount) {
		this.tripleBondCount = tripleBondCount;
	}
	
	public boolean getLipidSubClass() {
		return this.lipidSubClass;
	}

	public void setLipidSubClass(boolean lipidSubClass) {
		this.lipidSubClass = lipidSubClass;
	}
	
	public boolean getLipidMass() {
		return this.lipidMass;
	}

	public void setLipidMass(boolean lipidMass) {
		this.lipidMass = lipidMass;
	}
	
	public boolean getLipidKeggId() {
		return this.lipidKeggId;
	}

	public void setLipidKeggId(boolean lipidKeggId) {
		this.lipidKeggId = lipidKeggId;
	}
	public boolean getMsMsScanNo() {
        return this.msmsScanNo;
    }

    public void setMsMsScanNo(boolean msmsScanNo) {
        this.msmsScanNo = msmsScanNo;
    }
    
    /**
     * Stores only the select-all state for the lipid options. No individual lipid switch is
     * changed here.
     */
    public void setSelectUnSelectChkBoxOfLipidOptions(boolean selectUnSelect) {
    	selectUnSelectChkBoxOfLipidOptions = selectUnSelect;
    }
    
    public boolean getSelectUnSelectChkBoxOfLipidOptions() {
    	return selectUnSelectChkBoxOfLipidOptions;
    }
	
    /**
     * Stores only the select-all state for the peak-list options, which starts true.
     */
    public void setSelectUnSelectChkBoxOfPeakListOptions(boolean selectUnSelect) {
    	selectUnSelectChkBoxOfPeakListOptions = selectUnSelect;
    }
    
    public boolean getSelectUnSelectChkBoxOfPeakListOptions() {
    	return selectUnSelectChkBoxOfPeakListOptions;
    }
    
	/**
	 * Accepts any int, so values outside the codes a consumer expects are kept as given.
	 */
	public void setIntensityType(int intensityType) {
		this.intensityType = intensityType;
	}

	public int getIntensityType() {
		return intensityType;
	}
    public boolean getNormalizedResponse() {
        return this.normalizedResponse;
    }

    public void setNormalizedResponse(boolean normalizedResponse) {
        this.normalizedResponse=normalizedResponse;
    }
	public boolean getIslipidDriftTimeToExported() {
        return this.islipidDriftTimeToExported;
    }
    public void setIslipidDriftTimeToExported(boolean driftTime) {
        islipidDriftTimeToExported = driftTime;
    }
    
    public boolean getIsPeakListDriftTimeToExported() {
        return this.isPeakListDriftTimeToExported;
    }

    public void setIsPeakListDriftTimeToExported(boolean peakListDriftTime) {
    	isPeakListDriftTimeToExported = peakListDriftTime;
    }
    
    public boolean getIsPeaklistSimilarityScoreToBeExported() {
        return isPeaklistSimilarityScoreToBeExported;
    }
    
    public void setIsPeaklistSimilarityScoreToBeExported(boolean isExport) {
    	isPeaklistSimilarityScoreToBeExported = isExport;
    }
    
    public boolean getIsNameWithoutDb() {
		return isNameWithoutDb;
	}

	/**
	 * Takes its name without the "Is" prefix, while the getter is getIsNameWithoutDb. Tools that
	 * pair accessors by name therefore treat these as two different properties.
	 */
	public void setNameWithoutDb(boolean isNameWithoutDb) {
		this.isNameWithoutDb = isNameWithoutDb;
	}

	public boolean getIsShortName() {
		return isShortName;
	}

	/**
	 * Takes its name without the "Is" prefix, unlike getIsShortName, just as setNameWithoutDb
	 * does.
	 */
	public void setShortName(boolean isShortName) {
		this.isShortName = isShortName;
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

	/**
	 * No clamping is done. For example, setMsmsMatchedRiValue(2E07) stores 20,000,000, which is
	 * above getMatchedRiMaxValue().
	 */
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

	/**
	 * No clamping is done. For example, setMsmsScoreValue(1.5) stores 1.5, which is above
	 * getMsmsScoreMaxValue() of 1.0.
	 */
	public void setMsmsScoreValue(double msmsScoreValue) {
		this.msmsScoreValue = msmsScoreValue;
	}

	public boolean getIsPvalueChecked() {
		return isPvalueChecked;
	}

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

	/**
	 * No clamping is done. For example, setPredictedStructureValue(0) stores 0, which is below
	 * getPredictedStructureMinVal() of 1.
	 */
	public void setPredictedStructureValue(int predictedStructureValue) {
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
	 * Accepts any int without checking it.
	 */
	public void setMsmsLipidOption(int msmsLipidOption) {
		this.msmsLipidOption = msmsLipidOption;
	}
  

	@Override
	public String toString() {
		// Builds one "name=value" line per instance field, leaving out the serial UID. Some labels
		// differ from the field names: isMsmsTheoreticalMzChecked prints as
		// isToExportMsmsTheoreticalMz, isMatchedIonIntensitySumChecked as
		// isToExportMatchedIonIntensitySum, isPvalueChecked as pvalueChecked, isFoldChangeChecked
		// as maxFoldChangeChecked, and the two name switches as peaklistNameChecked and
		// fileNameChecked. Search logs by these labels. The list prints through its own toString,
		// and null strings print as "null".
		return "GenerateReportPeakListParam " + "\n Intensity=" + intensity + "\narea=" + area + "\nnoOfHits=" + noOfHits
				+ "\nnoOfMsMsDataFiles=" + noOfMsMsDataFiles + "\ndeltaMass=" + deltaMass + "\nscore=" + score
				+ "\nlipidClass=" + lipidClass + "\nabbreviation=" + abbreviation + "\ncarbonDoubleBondCount="
				+ carbonDoubleBondCount + "\nchemicalComposition=" + chemicalComposition + "\nlipidStructure="
				+ lipidStructure + "\nmatchedIons=" + matchedIons + "\nlipidSubClass=" + lipidSubClass + "\nlipidMass="
				+ lipidMass + "\nlipidKeggId=" + lipidKeggId + "\ndoubleBondCount=" + doubleBondCount
				+ "\ntripleBondCount=" + tripleBondCount + "\ncarbonCarbonDoubleBondCount="
				+ carbonCarbonDoubleBondCount + "\nmsmsScanNo=" + msmsScanNo + "\nselectUnSelectChkBoxOfLipidOptions="
				+ selectUnSelectChkBoxOfLipidOptions + "\nselectUnSelectChkBoxOfPeakListOptions="
				+ selectUnSelectChkBoxOfPeakListOptions + "\ncorrectedRt=" + correctedRt + "\naverageMz=" + averageMz
				+ "\nchargeState=" + chargeState + "\nisotopeLabel=" + isotopeLabel + "\nadduct=" + adduct
				+ "\nlipidId=" + lipidId + "\ncompoundId=" + compoundId + "\nobservedRt=" + observedRt
				+ "\nobservedMz=" + observedMz + "\nnormalizedResponse=" + normalizedResponse + "\nfilePath=" + filePath
				+ "\nfileExtensionType=" + fileExtensionType + "\nselectedPeaklistType=" + selectedPeaklistType
				+ "\nisToIncludeMetatabolitePresentIn=" + isToIncludeMetatabolitePresentIn
				+ "\nselectedPeaklistNameList=" + selectedPeaklistNameList
				+ "\nisToReportOnlyIfNotAvailableInOtherPeaklist=" + isToReportOnlyIfNotAvailableInOtherPeaklist
				+ "\nisToSortResults=" + isToSortResults + "\nsortByString=" + sortByString + "\nthenByString="
				+ thenByString + "\norderTypeString=" + orderTypeString + "\nintensityType=" + intensityType
				+ "\nislipidDriftTimeToExported=" + islipidDriftTimeToExported + "\nisPeakListDriftTimeToExported="
				+ isPeakListDriftTimeToExported + "\nisPeaklistSimilarityScoreToBeExported="
				+ isPeaklistSimilarityScoreToBeExported + "\nisNameWithoutDb=" + isNameWithoutDb + "\nisShortName="
				+ isShortName + "\nisToExportMsmsTheoreticalMz=" + isMsmsTheoreticalMzChecked
				+ "\nisToExportMatchedIonIntensitySum=" + isMatchedIonIntensitySumChecked
				+ "\nmatchedIonIntensityType=" + matchedIonIntensityType + "\nmsmsLipidOption=" + msmsLipidOption
				+ "\nmsmsScoreDefaultValue=" + msmsScoreDefaultValue + "\nmsmsScoreMaxValue=" + msmsScoreMaxValue
				+ "\nmsmsScoreMinValue=" + msmsScoreMinValue + "\nmatchedRiDefaultValue=" + matchedRiDefaultValue
				+ "\nmatchedRiMinValue=" + matchedRiMinValue + "\nmatchedRiMaxValue=" + matchedRiMaxValue
				+ "\nisMsmsScoreChecked=" + isMsmsScoreChecked + "\nmsmsScoreValue=" + msmsScoreValue
				+ "\nisMsmsMatchedRiChecked=" + isMsmsMatchedRiChecked + "\nmsmsMatchedRiValue=" + msmsMatchedRiValue
				+ "\npvalueChecked=" + isPvalueChecked + "\nmaxFoldChangeChecked=" + isFoldChangeChecked
				+ "\npeaklistNameChecked=" + isPeaklistNameChecked + "\nfileNameChecked=" + isFileNameChecked
				+ "\npredictedStructureMinVal=" + predictedStructureMinVal + "\npredictedStructureDefaultVal="
				+ predictedStructureDefaultVal + "\npredictedStructureMaxVal=" + predictedStructureMaxVal
				+ "\npredictedStructureValue=" + predictedStructureValue;
	}

	
 
	
}
