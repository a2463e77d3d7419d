/*
 * Holds one profile's detail data as a set of raw, untyped lists plus one map, each with a plain
 * setter and getter and no logic between them. Every field starts as null and stays null until its
 * setter runs, so callers must check before iterating. Setters keep the caller's collection
 * itself, not a copy, so later edits to that collection show through the getter and in toString.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ProfileDetailsData implements Serializable {

	/**
	 * Fixed stream version id; changing it makes instances serialized before the change fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 6124823193574822515L;
	/**
	 * Raw List, so element types are unchecked and readers must cast what they take out; for this
	 * object to serialize, each list and its elements must themselves be serializable.
	 */
	private List mzList;
	private List intensityList;
	private List chargeList;
	private List retentionTimeList;
	private List driftTimeList;
	private List rowIndexList;
	private List numberOfHitsList;
	private List ionTypeList;	
	private List cefAdductList;	
	private List matchedMsmsDataFileCountList;
	private List isotopeLabelList;
	private List baseFileNameList;
	/**
	 * Raw Map with no key or value types enforced; it starts null like the lists and is printed
	 * last by toString.
	 */
	private Map  mzChargeStateMap;	

	/**
	 * Sets every field to null explicitly, which matches Java's default for object fields, so a
	 * new instance has nothing set.
	 */
	public ProfileDetailsData(){
		mzList							= null;
		intensityList					= null;
		chargeList						= null;
		retentionTimeList				= null;
		driftTimeList					= null;
		rowIndexList					= null;
		numberOfHitsList				= null;
		ionTypeList						= null;
		cefAdductList					= null;
		matchedMsmsDataFileCountList	= null;
		isotopeLabelList				= null;
		baseFileNameList				= null;		
		mzChargeStateMap				= null;
	}

	public List getMzList()  		{	return mzList;							}
	/**
	 * Stores the given reference as is; passing null returns the field to its unset state.
	 */
	public void setMzList(List mzlist) 	{	this.mzList = mzlist;					}

	public List getIntensityList() 	{	return intensityList;					}
	public void setIntensityList(List intensityList) 	{	this.intensityList = intensityList;		}

	public List getChargeList() 	{	return chargeList;						}
	public void setChargeList(List chargeList) 	{	this.chargeList = chargeList;			}

	public Map getMzChargeStateMap(){	return this.mzChargeStateMap;		}
	public void setMzChargeStateMap(Map mzChargeStateMap) {	this.mzChargeStateMap = mzChargeStateMap;	}

	public void setRetentionTimeList(List retentionTimeList){	this.retentionTimeList = retentionTimeList;	}
	public List getRetentionTimeList(){	return this.retentionTimeList;										}

	public void setDriftTimeList(List driftTimeList){	this.driftTimeList = driftTimeList;							}
	public List getDriftTimeList(){	return this.driftTimeList;														}

	public void setNumberOfHitsList(List numberOfHitsList){	this.numberOfHitsList = numberOfHitsList;					}
	public List getNumberOfHitsList(){	return this.numberOfHitsList;														}

	public void setIonTypeList(List ionTypeList){	this.ionTypeList = ionTypeList;									}
	public List getIonTypeList(){	return this.ionTypeList;															}

	public void setCefAdductList(List cefAdductList){	this.cefAdductList = cefAdductList;								}
	public List getCefAdductList(){	return this.cefAdductList;															}

	public void setMatchedMsmsDataFileCountList(List matchedMsmsDataFileCountList){	this.matchedMsmsDataFileCountList = matchedMsmsDataFileCountList;	}
	public List getMatchedMsmsDataFileCountList(){	return this.matchedMsmsDataFileCountList;										}

	public void setIsotopeLabelList(List isotopeLabelList){	this.isotopeLabelList = isotopeLabelList;										}
	public List getIsotopeLabelList(){	return this.isotopeLabelList;															}

	public void setBaseFileNameList(List baseFileNameList){	this.baseFileNameList = baseFileNameList;										}
	public List getBaseFileNameList(){	return this.baseFileNameList;														}

	public void setRowIndexList(List rowIndexList){	this.rowIndexList = rowIndexList;										}
	public List getRowIndexList(){	return this.rowIndexList;															}


	/**
	 * Builds one line by string concatenation, so an unset field appears as the text null and a
	 * set one as the collection's own toString output, for example mzList = [100.5, 200.1].
	 */
	public String toString() {
		return ("mzList = " + mzList + ", intensityList = " + intensityList + ", chargeList = " + 
		chargeList + ", retentionTimeList = " + retentionTimeList + ", driftTimeList = " + driftTimeList + 
		", rowIndexList = " + rowIndexList + ", numberOfHitsList = " + numberOfHitsList + ", ionTypeList = " + ionTypeList + 
		", cefAdductList = " + cefAdductList + ", matchedMsmsDataFileCountList = " + matchedMsmsDataFileCountList + 
		", isotopeLabelList = " + isotopeLabelList + ", baseFileNameList = " + baseFileNameList + 
		", mzChargeStateMap = " + mzChargeStateMap);

	}
}
