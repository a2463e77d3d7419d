/*
 * Serializable holder of one profile's per-entry data as separate raw lists, among them m/z,
 * intensity, charge, retention and drift time, hit counts, ion types, adducts, isotope labels,
 * file names and row indices, plus a map keyed by m/z and charge state. Each getter and setter
 * hands the exact reference in or out, with no copy, null check or length check. Nothing here
 * checks that the lists line up with one another.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ProfileDetails implements Serializable{
    /**
     * An explicit serialVersionUID keeps stored objects readable after compatible changes such as
     * adding a field, as long as this value stays the same.
     */
    static final long serialVersionUID = -8462384928232262119L;
    /**
     * Raw List. Element types are not fixed here and depend on what callers store.
     */
    private List itsMByZList;
    private List itsIntensityList;
    private List itsChargeList;
    private List itsRetentionTimeList;
    private List itsDriftTimeList;
    private List itsRowIndexList;
    private List itsNoOfHitsList;
    private List itsIonTypeList;
    private List itsCEFAdductList;
    private List itsMatchedMSMSDataFileCountList;
    private List itsIsotopeLabelList;
    private List itsBaseFileNameList;
    /**
     * Raw Map whose key and value types are decided by callers of setMZChargeStateMap.
     */
    private Map itsMZChargeStateMap;
    /**
     * @return the itsMByZList
     */
    
    public List getMByZList() {
        // Returns null until setMByZList is called, as do all getters here.
        return itsMByZList;
    }

    /**
     * @param theMByZList the itsMByZList to set
     */
    public void setMByZList(List theMByZList) {
        // Stores the caller's list itself, so later changes the caller makes to that list show
        // through this object.
        itsMByZList = theMByZList;
    }
    
    public List getIntensityList() {
        return itsIntensityList;
    }

    /**
     * @param theIntensityList the itsIntensityList to set
     */
    public void setIntensityList(List theIntensityList) {
        itsIntensityList = theIntensityList;
    }
    
    /**
     * @return the itsChargeList
     */
    public List getChargeList() {
        return itsChargeList;
    }

    /**
     * @param theChargeList the itsChargeList to set
     */
    public void setChargeList(List theChargeList) {
        itsChargeList = theChargeList;
    }

    public Map getMZChargeStateMap() {
        return itsMZChargeStateMap;
    }

    /**
     * @param theMZChargeStateMap the itsMZChargeStateMap to set
     */
    public void setMZChargeStateMap(Map theMZChargeStateMap) {
        itsMZChargeStateMap = theMZChargeStateMap;
    }
    
    public void setRetentionTimeList(List theRetentionTimeList) {
        itsRetentionTimeList = theRetentionTimeList;
    }

    public List getRetentionTimeList() {
        return itsRetentionTimeList;
    }

    /**
     * @return the itsDriftTimeList
     */
    public List getDriftTimeList() {
        return itsDriftTimeList;
    }

    /**
     * @param theDriftTimeList the itsDriftTimeList to set
     */
    public void setDriftTimeList(List theDriftTimeList) {
        itsDriftTimeList = theDriftTimeList;
    }

    public void setNoOfHitsList(List theNoOfHitsList) {
        itsNoOfHitsList = theNoOfHitsList;
    }

    public List getNoOfHitsList() {
        return itsNoOfHitsList;
    }

    public void setIonTypeList(List theIonTypeList) {
        itsIonTypeList = theIonTypeList;
    }

    public List getIonTypeList() {
        return itsIonTypeList;
    }

    /**
     * @return the itsCEFAdductList
     */
    public List getCEFAdductList() {
        return itsCEFAdductList;
    }

    /**
     * @param theCEFAdductList the itsCEFAdductList to set
     */
    public void setCEFAdductList(List theCEFAdductList) {
        itsCEFAdductList = theCEFAdductList;
    }
    
    /**
     * @return the itsMatchedMSMSDataFileCountList
     */
    public List getMatchedMSMSDataFileCountList() {
        return itsMatchedMSMSDataFileCountList;
    }

    /**
     * @param theMatchedMSMSDataFileCountList the itsMatchedMSMSDataFileCountList to set
     */
    public void setMatchedMSMSDataFileCountList(List theMatchedMSMSDataFileCountList) {
        itsMatchedMSMSDataFileCountList = theMatchedMSMSDataFileCountList;
    }

    /**
     * @return the itsIsotopeLabelList
     */
    public List getIsotopeLabelList() {
        return itsIsotopeLabelList;
    }

    /**
     * @param theIsotopeLabelList the itsIsotopeLabelList to set
     */
    public void setIsotopeLabelList(List theIsotopeLabelList) {
        itsIsotopeLabelList = theIsotopeLabelList;
    }

    /**
     * @return the itsBaseFileNameList
     */
    public List getBaseFileNameList() {
        return itsBaseFileNameList;
    }

    /**
     * @param theBaseFileNameList the itsBaseFileNameList to set
     */
    public void setBaseFileNameList(List theBaseFileNameList) {
        itsBaseFileNameList = theBaseFileNameList;
    }
    /**
     * Row indices are set separately from the other lists, so their length can differ from the m/z
     * list.
     */
    public void setRowIndexList(List theRowIndexList) {
        itsRowIndexList = theRowIndexList;
    }

    public List getRowIndexList() {
        return itsRowIndexList;
    }

}
