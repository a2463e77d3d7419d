/*
 * Records one candidate lipid from an MS/MS search: its identifying fields (number, ID, chemical
 * composition, name without Db, abbreviation, adduct name), its rank and score, three mass values,
 * three peak-match statistics, and a selection flag. Setters store values unchecked and getters
 * return them unchanged. No method derives one field from another, so keeping the rank, score and
 * delta mass consistent is up to the caller. Strings start empty, numbers start at zero and the
 * flag starts false, so an unfilled result prints blanks and zeros rather than nulls.
 */
package com.braderen.simlipid.data;

public class MSMSDataSearchResults {
	
	private int itsLipidNo;
	/**
	 * Rank and score are stored separately; nothing here orders results by score or assigns the
	 * rank.
	 */
	private int itsLipidRank;
	private double itsLipidScore;
	private String itsLipidID = "";
	private String itsChemicalComposition = "";
	/**
	 * These three masses are independent fields, and delta mass is not computed from the other
	 * two.
	 */
	private double itsLipidMass;
	private double itsTheoreticalMByZ;
	private double itsDeltaMass;
	/**
	 * Written by setSelctedResult and read by isSelectedResult; toString never shows it.
	 */
	private boolean isSelectedResult = false;
	/**
	 * These three match statistics start at zero, so a result that was never scored reports a zero
	 * sum, a zero top-ion intensity and zero matched peaks.
	 */
	private double sumOfRelativeIntensity = 0;
	private double relativeIntensityOfMostIntenseMatchedIon = 0;
	private int noOfPeaksMatched = 0;
	private String adductName = "";
	private String nameWithoutDb = "";
	private String abbreviation = "";
	
	/**
	 * Takes no arguments; every field keeps its declared default until a setter runs.
	 */
	public MSMSDataSearchResults() {
		
	}
	
	public void setLipidNo(int theLipidNo) {
		this.itsLipidNo = theLipidNo;
	}
	public int getLipidNo() {
		return itsLipidNo;
	}
	
	public void setLipidRank(int theLipidRank) {
		this.itsLipidRank = theLipidRank;
	}
	public int getLipidRank() {
		return itsLipidRank;
	}
	
	public void setLipidScore(double theLipidScore) {
		this.itsLipidScore = theLipidScore;
	}
	public double getLipidScore() {
		return itsLipidScore;
	}
	public void setLipidID(String theLipidID) {
		this.itsLipidID = theLipidID;
	}
	public String getLipidID() {
		return itsLipidID;
	}
	
	public void setChemicalComposition(String theChemicalComposition) {
		this.itsChemicalComposition = theChemicalComposition;
	}
	public String getChemicalComposition() {
		return itsChemicalComposition;
	}
	
	public void setTheoreticalMByZ(double theTheoreticalMByZ) {
		this.itsTheoreticalMByZ = theTheoreticalMByZ;
	}
	public double getTheoreticalMByZ() {
		return itsTheoreticalMByZ;
	}
	
	public void setLipidMass(double theLipidMass) {
		this.itsLipidMass = theLipidMass;
	}

	public double getLipidMass() {
		return itsLipidMass;
	}
	
	public void setDeltaMass(double theDeltaMass) {
		this.itsDeltaMass = theDeltaMass;
	}
	public double getDeltaMass() {
		return itsDeltaMass;
	}
	
	public void setSelctedResult(boolean theSelectedResult) {
		this.isSelectedResult = theSelectedResult;
	}
	
	public boolean isSelectedResult() {
		return isSelectedResult;
	}

	/**
	 * @return the sumOfRelativeIntensity
	 */
	public double getSumOfRelativeIntensity() {
		return sumOfRelativeIntensity;
	}

	/**
	 * @param sumOfRelativeIntensity the sumOfRelativeIntensity to set
	 */
	public void setSumOfRelativeIntensity(double sumOfRelativeIntensity) {
		this.sumOfRelativeIntensity = sumOfRelativeIntensity;
	}

	/**
	 * @return the relativeIntensityOfMostIntenseMatchedIon
	 */
	public double getRelativeIntnesityOfMostIntenseMatchedIon() {
		// Read through getRelativeIntnesityOfMostIntenseMatchedIon, which is spelled differently
		// from its setter, so search for both names when tracing where this value is used.
		return relativeIntensityOfMostIntenseMatchedIon;
	}

	/**
	 * @param relativeIntensityOfMostIntenseMatchedIon the relativeIntensityOfMostIntenseMatchedIon to set
	 */
	public void setRelativeIntensityOfMostIntenseMatchedIon(
			double relativeIntensityOfMostIntenseMatchedIon) {
		this.relativeIntensityOfMostIntenseMatchedIon = relativeIntensityOfMostIntenseMatchedIon;
	}

	/**
	 * @return the noOfPeaksMatched
	 */
	public int getNoOfPeaksMatched() {
		// Counts matched peaks as an int, so it cannot hold a fractional match.
		return noOfPeaksMatched;
	}

	/**
	 * @param noOfPeaksMatched the noOfPeaksMatched to set
	 */
	public void setNoOfPeaksMatched(int noOfPeaksMatched) {
		this.noOfPeaksMatched = noOfPeaksMatched;
	}

	/**
	 * @return the adductName
	 */
	public String getAdductName() {
		return adductName;
	}

	/**
	 * @param adductName the adductName to set
	 */
	public void setAdductName(String adductName) {
		this.adductName = adductName;
	}

	/**
	 * @return the nameWithoutDb
	 */
	public String getNameWithoutDb() {
		return nameWithoutDb;
	}

	/**
	 * @param nameWithoutDb the nameWithoutDb to set
	 */
	public void setNameWithoutDb(String nameWithoutDb) {
		this.nameWithoutDb = nameWithoutDb;
	}
	
	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}
	
	public String getAbbreviation() {
		return abbreviation;
	}

	/**
	 * Builds one comma-separated line that starts with a newline. It leaves out the selection
	 * flag, the sum of relative intensity, the top matched ion's relative intensity and the
	 * matched peak count.
	 */
	public String toString() {
		String stringL = "";
		stringL += "\nLipidRank: " + itsLipidRank + ", ";
		stringL += "LipidScore: " + itsLipidScore + ", ";
		stringL += "ChemicalComposition: " + itsChemicalComposition + ", ";
		stringL += "LipidNo: " + itsLipidNo + ", ";
		stringL += "LipidID: " + itsLipidID + ", ";
		stringL += "LipidMass: " + itsLipidMass + ", ";
		stringL += "TheoreticalMByZ: " + itsTheoreticalMByZ + ", ";
		stringL += "DeltaMass: " + itsDeltaMass+", ";
		stringL += "Adduct Name: " + adductName+", ";
		stringL += "Name Without Db: " + nameWithoutDb+", ";
		stringL += "Abbreviation: " + abbreviation;

		return (stringL + "");
	}
	
}
