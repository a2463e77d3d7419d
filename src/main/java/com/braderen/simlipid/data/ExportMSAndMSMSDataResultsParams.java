/*
 * Extends the shared export parameters with MS charge state and MSMS options: category,
 * abbreviation, distinct composition, carbon double bond, and a lipid rank limit. The category
 * accessors override the parent's pair, so any caller holding the parent type reads and writes
 * this class's field. Every flag starts true, while the rank limit starts at 0. toString appends
 * these values to the parent's text.
 */
package com.braderen.simlipid.data;

 /**
  * Parameters for exporting MS and MSMS results
  * */
public class ExportMSAndMSMSDataResultsParams extends ExportResultsParameters
{
	static final long serialVersionUID = -2726080328157936648L;
	// For Msms spectra
	/** Stores information about MS Charge State */
	private boolean itsMSChargeState = true;
	
	/** Stores information about MSMS Category */
	private boolean itsMSMSCategory = true;
	
	/**
	 * Unlike the parent's fields, these options default to true, so a fresh instance exports them
	 * until a caller turns them off.
	 */
	private boolean itsMSMSAbbreviation = true;
	
	private boolean itsMSMSExportDistinctComposition = true;
	
	private boolean itsMSMSCarbonDoubleBond = true;
	
	/**
	 * Left at 0 by default. The setter accepts any int, including negatives, without checking.
	 */
	private int itsMSMSLipidRankUpto;
	
	// Getters and setters
	public boolean getMSChargeState() {
		return itsMSChargeState;
	}
	public void setMSChargeState(boolean theMSChargeState) {
		this.itsMSChargeState = theMSChargeState;
	}
	
	/**
	 * Because of dynamic dispatch, calls made through an ExportResultsParameters reference land
	 * here and use itsMSMSCategory.
	 */
	@Override
	public boolean getIsToExportMsmsCategory() {
		return itsMSMSCategory;
	}
	@Override
	public void setIsToExportMsmsCategory(
			boolean theMSMSCategory) {
		this.itsMSMSCategory = theMSMSCategory;
	}
	
	public boolean getMSMSAbbreviation() {
		return itsMSMSAbbreviation;
	}
	
	public void setMSMSAbbreviation(boolean theMSMSAbbreviation) {
		this.itsMSMSAbbreviation = theMSMSAbbreviation;
	}
	
	public boolean getMSMSExportDistinctComposition() {
		return itsMSMSExportDistinctComposition;
	}
	
	public void setMSMSExportDistinctComposition(boolean theExportDistinctComposition) {
		this.itsMSMSExportDistinctComposition = theExportDistinctComposition;
	}
	
	public int getMSMSLipidRankUpto() {
		return itsMSMSLipidRankUpto;
	}
	
	public void setMSMSLipidRankUpto(int theMSMSLipidRankUpto) {
		this.itsMSMSLipidRankUpto = theMSMSLipidRankUpto;
	}
	
	public boolean getMSMSCarbonDoubleBond() {
		return itsMSMSCarbonDoubleBond;
	}
	
	public void setMSMSCarbonDoubleBond(boolean theMSMSCarbonDoubleBond)
	{
		this.itsMSMSCarbonDoubleBond = theMSMSCarbonDoubleBond;
	}

	@Override
	public String toString()
	{
		// Starts with super.toString() and a newline. Each later line begins with a space, so a
		// default instance shows " MSMS LipidRankUpto : 0". There is no trailing newline.
		String aParameterString = super.toString()+"\nMS Charge State : "+ this.itsMSChargeState+"\n"+
				" MSMS Category : "+ this.itsMSMSCategory+"\n"+
				" MSMS Abbreviation : "+ this.itsMSMSAbbreviation+"\n"+
				" MSMS LipidRankUpto : "+ this.itsMSMSLipidRankUpto+"\n"+
				" MSMS ExportDistinctComposition : "+ this.itsMSMSExportDistinctComposition+"\n"+
				" MSMS Carbon Double Bond :"+ this.itsMSMSCarbonDoubleBond;
		
		return aParameterString;
	}
}
