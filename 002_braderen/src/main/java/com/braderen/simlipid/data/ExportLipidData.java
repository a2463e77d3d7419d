package com.braderen.simlipid.data;

/**
 * Holder for one matched lipid: identifier, composition and abbreviation start as "", while score
 * and delta mass start at 0.0, so an unset hit reads as a zero score.
 */
public class ExportLipidData {

	private String itsLipidID = "";
	private String itsComposition = "";
	private String itsAbbreviation = "";
	private double itsScore = 0.0;
	private double itsDeltaMass = 0.0;

	/**
	 * @param theLipidID
	 *            the itsLipidID to set
	 */
	public void setLipidID(String theLipidID) {
		this.itsLipidID = theLipidID;
	}

	/**
	 * @return the itsLipidID
	 */
	public String getLipidID() {
		return itsLipidID;
	}

	/**
	 * @param theAbbreviation
	 *            the itsAbbreviation to set
	 */
	public void setAbbreviation(String theAbbreviation) {
		this.itsAbbreviation = theAbbreviation;
	}

	/**
	 * @return the itsAbbreviation
	 */
	public String getAbbreviation() {
		return itsAbbreviation;
	}

	/**
	 * @param theComposition
	 *            the itsComposition to set
	 */
	public void setComposition(String theComposition) {
		this.itsComposition = theComposition;
	}

	/**
	 * @return the itsComposition
	 */
	public String getComposition() {
		return itsComposition;
	}

	/**
	 * @param theScore
	 *            the itsScore to set
	 */
	public void setScore(double theScore) {
		// Stored as given, with no range check, so negative, NaN or infinite scores pass through.
		this.itsScore = theScore;
	}

	/**
	 * @return the itsScore
	 */
	public double getScore() {
		return itsScore;
	}

	/**
	 * @param theDeltaMass
	 *            the itsDeltaMass to set
	 */
	public void setDeltaMass(double theDeltaMass) {
		this.itsDeltaMass = theDeltaMass;
	}

	/**
	 * @return the itsDeltaMass
	 */
	public double getDeltaMass() {
		return itsDeltaMass;
	}

	/**
	 * Multi-line form with one labelled field per line; the doubles print through StringBuilder's
	 * default double formatting, e.g. 0.0 or 1.0E-4.
	 */
	public String toString() {
	
		StringBuilder aString = new StringBuilder();
		aString.append(" Lipid ID:");
		aString.append("  ");
		aString.append(itsLipidID);
		aString.append("\n Composition: ");
		aString.append(" ");
		aString.append(itsComposition);
		aString.append("\n Abbreviation: ");
		aString.append(" ");
		aString.append(itsAbbreviation);
		aString.append("\n Score: ");
		aString.append(" ");
		aString.append(itsScore);
		aString.append("\n Delta Mass: ");
		aString.append(" ");
		aString.append(itsDeltaMass);

		return aString.toString();
	}

}
