/*
 * Holds one candidate lipid found by an MS/MS data search as a plain mutable record. Each field is
 * set and read only through its own setter and getter, with no checks or derived values, so the
 * caller must compute the rank, score, masses and match statistics before storing them. toString
 * reports the identity and mass fields on one line that begins with a newline, and it leaves out
 * the selection flag and the three peak-match statistics.
 */
package com.braderen.simlipid.data;

/**
 * This class stores the information related to MSMS Data search results.
 * 
 * 
 */
public class MSMSDataSearchResults 
{
	private int itsLipidNo;
	private int itsLipidRank;
	private double itsLipidScore;
	/**
	 * Starts as an empty string, not null, so toString prints nothing here instead of "null" when
	 * setLipidID was never called.
	 */
	private String itsLipidID = "";
	private String itsChemicalComposition = "";
	private double itsLipidMass;
	private double itsTheoreticalMByZ;
	/**
	 * Stored exactly as given; nothing here derives it from itsLipidMass or itsTheoreticalMByZ, so
	 * the caller must keep the three consistent.
	 */
	private double itsDeltaMass;
	private boolean isSelectedResult = false;
	/**
	 * The match statistics start at zero, so a result whose setters were never called reports no
	 * matched peaks and no intensity.
	 */
	private double sumOfRelativeIntensity = 0.0d;
	private double relativeIntensityOfMostIntenseMatchedIon = 0.0d;
	private int noOfPeaksMatched = 0;
	
	public void setLipidNo(int theLipidNo)
	{
		itsLipidNo = theLipidNo;
	}
	
	public int getLipidNo()
	{
		return itsLipidNo;
	}
	
	public void setLipidRank(int theLipidRank)
	{
		itsLipidRank = theLipidRank;
	}
	
	public int getLipidRank()
	{
		return itsLipidRank;
	}
	
	public void setLipidScore(double theLipidScore)
	{
		itsLipidScore = theLipidScore;
	}
	
	public double getLipidScore()
	{
		return itsLipidScore;
	}
	
	public void setLipidID(String theLipidID)
	{
		itsLipidID = theLipidID;
	}
	
	public String getLipidID()
	{
		return itsLipidID;
	}
	
	public void setChemicalComposition(String theChemicalComposition)
	{
		itsChemicalComposition = theChemicalComposition;
	}
	
	public String getChemicalComposition()
	{
		return itsChemicalComposition;
	}
	
	public void setTheoreticalMByZ(double theTheoreticalMByZ)
	{
		itsTheoreticalMByZ = theTheoreticalMByZ;
	}
	
	public double getTheoreticalMByZ()
	{
		return itsTheoreticalMByZ;
	}
	
	public void setLipidMass(double theLipidMass)
	{
		itsLipidMass = theLipidMass;
	}
	
	public double getLipidMass()
	{
		return itsLipidMass;
	}
	
	public void setDeltaMass(double theDeltaMass)
	{
		itsDeltaMass = theDeltaMass;
	}
	
	public double getDeltaMass()
	{
		return itsDeltaMass;
	}

	public void setSelctedResult(boolean theSelectedResult) {
		this.isSelectedResult = theSelectedResult;
	}

	public boolean isSelectedResult() {
		return isSelectedResult;
	}

	public double getSumOfRelativeIntensity() {
		return sumOfRelativeIntensity;
	}

	public void setSumOfRelativeIntensity(double sumOfRelativeIntensity) {
		this.sumOfRelativeIntensity = sumOfRelativeIntensity;
	}

	public double getRelativeIntnesityOfMostIntenseMatchedIon() {
		return relativeIntensityOfMostIntenseMatchedIon;
	}

	public void setRelativeIntensityOfMostIntenseMatchedIon(
			double relativeIntensityOfMostIntenseMatchedIon) {
		this.relativeIntensityOfMostIntenseMatchedIon = relativeIntensityOfMostIntenseMatchedIon;
	}

	public int getNoOfPeaksMatched() {
		return noOfPeaksMatched;
	}

	public void setNoOfPeaksMatched(int noOfPeaksMatched) {
		this.noOfPeaksMatched = noOfPeaksMatched;
	}

	public String toString()
	{
		// Rank and score come first in the text, and the newline at the start puts each result of
		// a printed collection on its own line.
		String stringL = "\n" + "LipidRank: " + itsLipidRank + ", " 
				+ "LipidScore: " + itsLipidScore + ", "
				+ "ChemicalComposition: " + itsChemicalComposition + ", "
				+ "LipidNo: " + itsLipidNo + ", "
				+ "LipidID: " + itsLipidID + ", "
				+ "LipidMass: " + itsLipidMass + ", "
				+ "TheoreticalMByZ: " + itsTheoreticalMByZ + ", "
				+ "DeltaMass: " + itsDeltaMass;
				
		return stringL;
	}
}
