/*
 * Holds one candidate lipid match for a fragmentation spectrum: its number, rank, score,
 * identifier, composition, masses, adduct, a selection flag and statistics on the matched peaks.
 * Every member is a plain accessor with no checks, so callers own validation and any rule linking
 * rank to score or delta mass to the two masses. toString gives a one-line summary for logs or
 * display.
 */
package com.braderen.simlipid.data;

public class MSMSDataSearchResults {
	
	private int		itsLipidNo;
	private int		itsLipidRank;
	private double	itsLipidScore;
	/**
	 * String fields start empty rather than null, so toString prints an empty value until a setter
	 * is called; passing null to a setter puts "null" back into the output.
	 */
	private String  itsLipidID 			= "";
	private String  itsChemicalComposition = "";
	private double  itsLipidMass;
	private double  itsTheoreticalMByZ;
	/**
	 * Stored exactly as given; nothing here derives it from itsLipidMass and itsTheoreticalMByZ.
	 */
	private double  itsDeltaMass;
	/**
	 * Starts false; only setSelctedResult changes it, and isSelectedResult reads it.
	 */
	private boolean isSelectedResult 	= false;
	/**
	 * The three match statistics start at zero, so a result whose peaks were never matched reports
	 * zero peaks and zero intensity.
	 */
	private double sumOfRelativeIntensity = 0.0;
	private double relativeIntensityOfMostIntenseMatchedIon = 0.0;
	private int noOfPeaksMatched = 0;
	private String adductName="";

	//Getters and Setters
	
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
		
		/**
		 * Pairs with isSelectedResult below; the setter name is the one to call when changing
		 * selection.
		 */
		public void setSelctedResult(boolean theSelectedResult)
			{
				isSelectedResult = theSelectedResult;
			}
		
		public boolean isSelectedResult() 
			{
				return isSelectedResult;
			}

		public double getSumOfRelativeIntensity() {
			return sumOfRelativeIntensity;
		}

		public void setSumOfRelativeIntensity(double sumOfRelativeIntensity) {
			this.sumOfRelativeIntensity = sumOfRelativeIntensity;
		}

		/**
		 * Returns the value stored by setRelativeIntensityOfMostIntenseMatchedIon.
		 */
		public double getRelativeIntnesityOfMostIntenseMatchedIon() {
			return relativeIntensityOfMostIntenseMatchedIon;
		}

		public void setRelativeIntensityOfMostIntenseMatchedIon(double relativeIntensityOfMostIntenseMatchedIon) {
			this.relativeIntensityOfMostIntenseMatchedIon = relativeIntensityOfMostIntenseMatchedIon;
		}

		public int getNoOfPeaksMatched() {
			return noOfPeaksMatched;
		}

		public void setNoOfPeaksMatched(int noOfPeaksMatched) {
			this.noOfPeaksMatched = noOfPeaksMatched;
		}
		
		public String getAdductName() {
			return adductName;
		}

		public void setAdductName(String adductName) {
			this.adductName = adductName;
		}

		//Getters and Setters ends
		
	
	public String toString()
	{
		// The leading newline puts each result on its own line when several are printed in
		// sequence, e.g. rank 1 with score 0.9 begins "\nLipidRank: 1, LipidScore: 0.9, ...". The
		// selection flag and the three match statistics are not part of this string.
		String stringL = "\nLipidRank: "	 	 	+	 	itsLipidRank 	+ 	", " +
						 "LipidScore: "		 	+ 	 	itsLipidScore 	+ 	", " +
						 "ChemicalComposition: "+	itsChemicalComposition 	+	", " +
						 "LipidNo: "			+		itsLipidNo		+	", "    +
						 "LipidID: "			+		itsLipidID		+	", " +
						 "LipidMass: "			+		itsLipidMass	+	", " +
						 "TheoreticalMByZ: "	+		itsTheoreticalMByZ + ", " +
						 "DeltaMass: "  		+ 		itsDeltaMass+", Adduct Name: "+adductName;
		return stringL;
		
	}
}
