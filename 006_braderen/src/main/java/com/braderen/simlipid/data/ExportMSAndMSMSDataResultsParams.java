/*
 * Adds MS and MS/MS export switches to the inherited search-result export settings. Five booleans
 * default to true, so every column group is on until cleared, and an int rank limit starts at 0.
 * The accessors only store and return values, and toString appends these values after the
 * superclass text so that one printout shows the whole parameter set.
 */
package com.braderen.simlipid.data;

public class ExportMSAndMSMSDataResultsParams extends ExportSearchResultsParam
{
	static final long	serialVersionUID		= -2726080328157936648L;
	private boolean		itsMSChargeState		= true;
	private boolean		itsMSMSCategory			= true;
	private boolean		itsMSMSAbbreviation		= true;
	/**
	 * This field has no initialiser, so it is 0 until setMSMSLipidRankUpto is called; the setter
	 * stores any int without a range check.
	 */
	private int			itsMSMSLipidRankUpto;
	private boolean		itsMSMSExportDistinctComposition	= true;
	private boolean		itsMSMSCarbonDoubleBond	= true;

	public boolean getMSChargeState()
	{
		return itsMSChargeState;
	}

	public void setMSChargeState(boolean theMSChargeState)
	{
		this.itsMSChargeState = theMSChargeState;
	}

	/**
	 * These two methods override superclass methods, so code holding the base type reads and
	 * writes itsMSMSCategory through them.
	 */
	@Override
	public boolean getMSMSCategory()
	{
		return itsMSMSCategory;
	}

	@Override
	public void setMSMSCategory(boolean theMSMSCategory)
	{
		this.itsMSMSCategory = theMSMSCategory;
	}

	public boolean getMSMSAbbreviation()
	{
		return itsMSMSAbbreviation;
	}

	public void setMSMSAbbreviation(boolean theMSMSAbbreviation)
	{
		this.itsMSMSAbbreviation = theMSMSAbbreviation;
	}

	public boolean getMSMSExportDistinctComposition()
	{
		return itsMSMSExportDistinctComposition;
	}

	public void setMSMSExportDistinctComposition(boolean theExportDistinctComposition)
	{
		this.itsMSMSExportDistinctComposition = theExportDistinctComposition;
	}

	public int getMSMSLipidRankUpto()
	{
		return itsMSMSLipidRankUpto;
	}

	public void setMSMSLipidRankUpto(int theMSMSLipidRankUpto)
	{
		itsMSMSLipidRankUpto = theMSMSLipidRankUpto;
	}
	public boolean getMSMSCarbonDoubleBond()
	{
		return itsMSMSCarbonDoubleBond;
	}

	public void setMSMSCarbonDoubleBond(boolean theMSMSCarbonDoubleBond)
	{
		this.itsMSMSCarbonDoubleBond = theMSMSCarbonDoubleBond;
	}

	@Override
	public String toString()
	{
		// Each value follows super.toString() on its own line. Every label after the first begins
		// with a space, and the last has no space after its colon.
		String aParameterString = super.toString() + 
								"\nMS Charge State : " + itsMSChargeState + 
								"\n MSMS Category : " + itsMSMSCategory
								+ "\n MSMS Abbreviation : " + itsMSMSAbbreviation + 
								"\n MSMS LipidRankUpto : " + itsMSMSLipidRankUpto + 
								"\n MSMS ExportDistinctComposition : " + itsMSMSExportDistinctComposition +
								"\n MSMS Carbon Double Bond :" + itsMSMSCarbonDoubleBond;
		
		return aParameterString;
	}
}
