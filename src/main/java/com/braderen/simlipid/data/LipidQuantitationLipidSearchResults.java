/*
 * Holds one search result: a peak's profile number, m/z value, intensity, adduct and charge state,
 * with the lipid list, the lipid m/z range list and the fragment name and type attached to it.
 * Each setter stores its argument as given, and each getter returns the stored field.
 * setLipidMZList and setLipidMzList write the same field, as do setMByZValue and setMz.
 */
package com.braderen.simlipid.data;

import java.util.List;

public class LipidQuantitationLipidSearchResults {

    private int itsProfileNo;

    private double itsMByZValue;

    private double itsIntensity;

    private String itsAdduct = "";

    private int itsChargeState;

    /**
     * The declaration does not fix the element type. The field is null until setLipidList is
     * called, and the setter keeps the caller's own list object, so later changes to that list
     * show here.
     */
    private List itsLipidList;

    /**
     * Null until either setLipidMZList or setLipidMzList is called.
     */
    private List itsLipidMZList;

    /**
     * Unlike itsAdduct, the two fragment fields start as null, so toString prints null for them
     * until they are set.
     */
    private String fragmentName;

    private String fragmentType;

    public String getAdduct() {
        return itsAdduct;
    }

    public void setAdduct(String theAdduct) {
        itsAdduct = theAdduct;
    }

    public int getChargeState() {
        return itsChargeState;
    }

    public void setChargeState(int theChargeState) {
        itsChargeState = theChargeState;
    }

    public List getLipidList() {
        return itsLipidList;
    }

    public void setLipidList(List theLipidList) {
        itsLipidList = theLipidList;
    }

    public double getMByZValue() {
        return itsMByZValue;
    }

    public void setMByZValue(double theMByZValue) {
        itsMByZValue = theMByZValue;
    }

    public double getIntensity() {
        return itsIntensity;
    }

    public void setIntensity(double theIntensity) {
        itsIntensity = theIntensity;
    }

    public int getProfileNo() {
        return itsProfileNo;
    }

    public void setProfileNo(int theProfileNo) {
        itsProfileNo = theProfileNo;
    }

    /**
     * @param theLipidMZList the List object of LipidMZ Range Information to set.
     */
    public void setLipidMZList(List theLipidMZList) {
        itsLipidMZList = theLipidMZList;
    }

    /**
     * @return Returns the List object of LipidMZ Range Information.
     */
    public List getLipidMZList() {
        return itsLipidMZList;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    public String getFragmentType() {
        return fragmentType;
    }

    public void setFragmentType(String fragmentType) {
        this.fragmentType = fragmentType;
    }

    /**
     * Convert LipidQuantitationLipidSearchResults object to String
     *
     * @return object in String.
     */
    @Override
    public String toString() {
        // Each list is printed through its own toString, and a list that was never set prints as
        // null.
        return "itsProfileNo  " + itsProfileNo +
                " itsMByZValue  " + itsMByZValue +
                " itsIntensity " + itsIntensity +
                " itsChargeState " + itsChargeState +
                " itsLipidList  " + itsLipidList +
                " itsAdduct " + itsAdduct +
                " itsLipidMZList " + itsLipidMZList +
                "  fragmentName " + fragmentName +
                " fragmentType " + fragmentType;
    }
	
	public void setLipidMzList(List theLipidMZList) {
		this.itsLipidMZList = theLipidMZList;
	}
	
	public void setMz(double theMByZValue) {
		this.itsMByZValue = theMByZValue;
	}
}
