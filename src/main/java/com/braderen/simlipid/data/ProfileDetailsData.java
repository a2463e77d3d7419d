package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Serializable holder of parallel per-peak lists. The raw List and Map types and serialVersionUID
 * mean field changes affect stored instances.
 */
public class ProfileDetailsData implements Serializable{
	private static final long serialVersionUID = 6124823193574822515L;
	
	/**
	 * All lists start as null, and the setters store references without copying, so shared lists
	 * are changed in place.
	 */
	private List  mzList = null;
	private List  intensityList = null;
	private List  chargeList = null;
	private List  retentionTimeList = null;
	private List  driftTimeList = null;

	private List  rowIndexList = null;
	private List  numberOfHitsList = null;
	private List  ionTypeList = null;
	private List  cefAdductList = null;
	private List  matchedMsmsDataFileCountList = null;
	private List  isotopeLabelList = null;
	private List  baseFileNameList = null;
	/**
	 * The name ends in "L", and the getter and setter keep that spelling, so renaming the field
	 * alone breaks the bean property name.
	 */
	private List  similarityScoreListL = null;
	
	/**
	 * Raw Map with no key or value types, so callers must cast on read.
	 */
	private Map mzChargeStateMap = null;
	
	/**
	 * @return the mzList
	 */
	public List  getMzList() {
		return mzList;
	}
	/**
	 * @param mzList the mzList to set
	 */
	public void setMzList(final List  mzList) {
		this.mzList = mzList;
	}
	/**
	 * @return the intensityList
	 */
	public List  getIntensityList() {
		return intensityList;
	}
	/**
	 * @param intensityList the intensityList to set
	 */
	public void setIntensityList(final List  intensityList) {
		this.intensityList = intensityList;
	}
	/**
	 * @return the chargeList
	 */
	public List  getChargeList() {
		return chargeList;
	}
	/**
	 * @param chargeList the chargeList to set
	 */
	public void setChargeList(final List  chargeList) {
		this.chargeList = chargeList;
	}

	/**
	 * @return the mzChargeStateMap
	 */
	public Map getMzChargeStateMap() {
		return mzChargeStateMap;
	}
	/**
	 * @param mzChargeStateMap the mzChargeStateMap to set
	 */
	public void setMzChargeStateMap(final Map mzChargeStateMap) {
		this.mzChargeStateMap = mzChargeStateMap;
	}
	/**
	 * @param retentionTimeList the retentionTimeList to set
	 */
	public void setRetentionTimeList(final List  retentionTimeList) {
		this.retentionTimeList = retentionTimeList;
	}
	/**
	 * @return the retentionTimeList
	 */
	public List  getRetentionTimeList() {
		return retentionTimeList;
	}
	/**
	 * @param driftTimeList the driftTimeList to set
	 */
	public void setDriftTimeList(final List  driftTimeList) {
		this.driftTimeList = driftTimeList;
	}
	/**
	 * @return the driftTimeList
	 */
	public List  getDriftTimeList() {
		return driftTimeList;
	}
	/**
	 * @param numberOfHitsList the numberOfHitsList to set
	 */
	public void setNumberOfHitsList(final List  numberOfHitsList) {
		this.numberOfHitsList = numberOfHitsList;
	}
	/**
	 * @return the numberOfHitsList
	 */
	public List  getNumberOfHitsList() {
		return numberOfHitsList;
	}
	/**
	 * @param ionTypeList the ionTypeList to set
	 */
	public void setIonTypeList(final List  ionTypeList) {
		this.ionTypeList = ionTypeList;
	}
	/**
	 * @return the ionTypeList
	 */
	public List  getIonTypeList() {
		return ionTypeList;
	}
	/**
	 * @param cefAdductList the cefAdductList to set
	 */
	public void setCefAdductList(final List  cefAdductList) {
		this.cefAdductList = cefAdductList;
	}
	/**
	 * @return the cefAdductList
	 */
	public List  getCefAdductList() {
		return cefAdductList;
	}
	/**
	 * @param matchedMsmsDataFileCountList the matchedMsmsDataFileCountList to set
	 */
	public void setMatchedMsmsDataFileCountList(final List  matchedMsmsDataFileCountList) {
		this.matchedMsmsDataFileCountList = matchedMsmsDataFileCountList;
	}
	/**
	 * @return the matchedMsmsDataFileCountList
	 */
	public List  getMatchedMsmsDataFileCountList() {
		return matchedMsmsDataFileCountList;
	}
	/**
	 * @param isotopeLabelList the isotopeLabelList to set
	 */
	public void setIsotopeLabelList(final List  isotopeLabelList) {
		this.isotopeLabelList = isotopeLabelList;
	}
	/**
	 * @return the isotopeLabelList
	 */
	public List  getIsotopeLabelList() {
		return isotopeLabelList;
	}
	/**
	 * @param baseFileNameList the baseFileNameList to set
	 */
	public void setBaseFileNameList(final List  baseFileNameList) {
		this.baseFileNameList = baseFileNameList;
	}
	/**
	 * @return the baseFileNameList
	 */
	public List  getBaseFileNameList() {
		return baseFileNameList;
	}
	/**
	 * @param rowIndexList the rowIndexList to set
	 */
	public void setRowIndexList(final List  rowIndexList) {
		this.rowIndexList = rowIndexList;
	}
	/**
	 * @return the rowIndexList
	 */
	public List  getRowIndexList() {
		return rowIndexList;
	}

	
	/**
	 * @return the similarityScoreListL
	 */
	public List  getSimilarityScoreListL() {
		return similarityScoreListL;
	}
	/**
	 * @param similarityScoreListL the similarityScoreListL to set
	 */
	public void setSimilarityScoreListL(final List  similarityScoreListL) {
		this.similarityScoreListL = similarityScoreListL;
	}
	/**
	 * Single-line dump with comma separators. similarityScoreListL is not included.
	 */
	@Override
	public String toString() {
		final StringBuilder profileDetails = new StringBuilder();
		
		profileDetails.append("mzList = ");
		profileDetails.append(mzList);
		profileDetails.append(", intensityList = ");
		profileDetails.append(intensityList);
		
		profileDetails.append(", chargeList = ");
		profileDetails.append(chargeList);
		
		profileDetails.append(", retentionTimeList = ");
		profileDetails.append(retentionTimeList);
		
		profileDetails.append(", driftTimeList = ");
		profileDetails.append(driftTimeList);
		
		profileDetails.append(", rowIndexList = ");
		profileDetails.append(rowIndexList);
		
		profileDetails.append(", numberOfHitsList = ");
		profileDetails.append(numberOfHitsList);
		
		profileDetails.append(", ionTypeList = ");
		profileDetails.append(ionTypeList);
		
		profileDetails.append(", cefAdductList = ");
		profileDetails.append(cefAdductList);
		
		profileDetails.append(", matchedMsmsDataFileCountList = ");
		profileDetails.append(matchedMsmsDataFileCountList);
		
		profileDetails.append(", isotopeLabelList = ");
		profileDetails.append(isotopeLabelList);
		
		profileDetails.append(", baseFileNameList = ");
		profileDetails.append(baseFileNameList);
		
		profileDetails.append(", mzChargeStateMap = ");
		profileDetails.append(mzChargeStateMap);
		
		return profileDetails.toString();
	}
	
	
}
