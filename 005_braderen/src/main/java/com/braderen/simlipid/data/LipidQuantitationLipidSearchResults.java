/*
 * Holds one lipid quantitation search hit as a mutable bean: a profile number, an m/z value, an
 * intensity, a charge state, an adduct, a fragment name and type, and two untyped lists. Each
 * setter stores its argument as given and each getter returns it unchanged, so a caller that
 * passes in a list shares that same list object with this record.
 */
package com.braderen.simlipid.data;

import java.util.List;

public class LipidQuantitationLipidSearchResults {
	private int itsProfileNo;
	private double itsMByZValue;
	private double itsIntensity;
	private int itsChargeState;
	/**
	 * Exposed as getLipidList and setLipidList, while toString labels it itsLipidList.
	 */
	private List itsLipidListInfo;
	private List itsLipidMZList;
	/**
	 * Starts as an empty string, but the fragment name and type start as null, so toString prints
	 * a blank adduct and the word null for an unset fragment.
	 */
	private String itsAdduct = "";
	private String itsFragmentName;
	private String itsFragmentType;
	
	public String getAdduct() {
		return itsAdduct;
	}
	
	public void setAdduct(String theAdduct) {
		this.itsAdduct = theAdduct;
	}

	public int getChargeState() {
		return itsChargeState;
	}
	
	public void setChargeState(int theChargeState) {
		this.itsChargeState = theChargeState;
	}
	
	public List getLipidList() {
		return itsLipidListInfo;
	}
	
	public void setLipidList(List theLipidListInfo) {
		this.itsLipidListInfo = theLipidListInfo;
	}
	
	public double getMz() {
		return itsMByZValue;
	}
	
	public void setMz(double theMByZValue) {
		this.itsMByZValue = theMByZValue;
	}
	
	public double getIntensity() {
		return itsIntensity;
	}
	
	public void setIntensity(double theIntensity) {
		this.itsIntensity = theIntensity;
	}
	
	public int getProfileNo() {
		return itsProfileNo;
	}
	
	public void setProfileNo(int theProfileNo) {
		this.itsProfileNo = theProfileNo;
	}
	
	public void setLipidMzList(List theLipidMZList) {
		this.itsLipidMZList = theLipidMZList;
	}
	
	public List getLipidMzList() {
		return itsLipidMZList;
	}

	public String getFragmentName() {
		return itsFragmentName;
	}

	public void setFragmentName(String fragmentName) {
		this.itsFragmentName = fragmentName;
	}

	public String getFragmentType() {
		return itsFragmentType;
	}

	public void setFragmentType(String fragmentType) {
		this.itsFragmentType = fragmentType;
	}
	

	/**
	 * Joins all nine fields with spaces; each list prints through its own toString, and a null
	 * list prints as null.
	 */
	public String toString()
	{
		String stringL = "";
		stringL += "itsProfileNo "+" " + itsProfileNo+" ";
		stringL += "itsMByZValue "+" " + itsMByZValue+" ";
		stringL += "itsIntensity " + itsIntensity+" ";
		stringL += "itsChargeState " + itsChargeState+" ";
		stringL += "itsLipidList "+" " + itsLipidListInfo+" ";
		stringL += "itsAdduct " + itsAdduct+" ";
		stringL += "itsLipidMZList " + itsLipidMZList+" ";
		stringL += " fragmentName " + itsFragmentName+" ";
		stringL += "fragmentType " + itsFragmentType;
		
		return (stringL + "");
	}
}
