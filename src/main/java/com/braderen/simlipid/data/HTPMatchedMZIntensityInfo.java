package com.braderen.simlipid.data;

/**
 * One lipid's rank and its matched peaks in a single string.
 */
public class HTPMatchedMZIntensityInfo 
{
	/**
	 * Both numbers read 0 until set, so an unset rank cannot be told apart from rank 0.
	 */
	private int itsLipidNo; 					// hold lipid_no.
	private int itsLipidRank;					// holds rank of a lipid
	/**
	 * Starts empty, so toString never prints "null" unless null is set.
	 */
	private String itsMZIntensityStr	= "";	// holds string of all matched peaks
	
	/**
	 * Set Lipid No. 
	 * @param theLipidNo : int
	 */
	public void setLipidNo(int theLipidNo){
		itsLipidNo = theLipidNo; 
	}

	/**
	 *  return Lipid No.
	 * @return  itsLipidNo : int 
	 */
	public int getLipidNo(){
		return itsLipidNo; 
	}
	
	/**
	 * set lipid rank of a profile
	 * @param theLipidRank : int
	 */
	public void setLipidRank(int theLipidRank){
		itsLipidRank = theLipidRank;
	}
	
	/**
	 *  return lipid rank of a profile, return type : int
	 * @return  itsLipidRank : int
	 */
	public int getLipidRank(){
		return itsLipidRank;
	}
	
	/**
	 *  set string of all matched values of profile matched to database
	 * @param  theMZIntensityStr : String
	 */
	public void setMZIntensityStr(String theMZIntensityStr){
		itsMZIntensityStr = theMZIntensityStr;
	}
	
	/**
	 * returns string of all matched values
	 * @return  itsMZIntensityStr : String
	 */
	public String getMZIntensityStr(){
		return itsMZIntensityStr;
	}
	
	@Override
	public String toString() {
		return 
		"Lipid Rank: "+itsLipidRank 	+
		" Lipid No: "+ itsLipidNo +
		" MZ Intensity: "+itsMZIntensityStr;
	}
	

}
