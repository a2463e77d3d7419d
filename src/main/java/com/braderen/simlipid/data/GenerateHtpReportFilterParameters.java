package com.braderen.simlipid.data;

import java.io.Serializable;

/**
 * Holds the filter input values used when generating an HTP-Report.
 *
 */
public class GenerateHtpReportFilterParameters implements Serializable, Cloneable
{
	/**
	 * This must stay fixed for saved filter parameters to deserialize.
	 */
	private static final long serialVersionUID = 2829280418192936900L;
	
	/**
	 * The MS filter value defaults to 1 and the MSMS filter value defaults to 3. Both defaults
	 * apply only while their enabling flags below are true.
	 */
	private int filterMsLipidsWithSameLipidIdAtDifferentRtValues = 1;
	private int filterMsMsLipidsWithSameLipidIdAtDifferentRtValues = 3;
	private boolean isToFilterMsLipidsWithSameLipidIdAtDifferentRtValues = true;
	private boolean isToFilterMsMsLipidsWithSameLipidIdAtDifferentRtValues = true;
	/**
	 * The report type defaults to 2. The setter accepts any int without checking its range.
	 */
	private int reportType = 2;
	
	public boolean getIsToFilterMsLipidsWithSameLipidIdAtDifferentRtValues()
	{
		return this.isToFilterMsLipidsWithSameLipidIdAtDifferentRtValues;
	}
	
	public void setIsToFilterMsLipidsWithSameLipidIdAtDifferentRtValues( boolean isToFilterMsLipidsWithSameLipidIdAtDifferentRtValues )
	{
		this.isToFilterMsLipidsWithSameLipidIdAtDifferentRtValues = isToFilterMsLipidsWithSameLipidIdAtDifferentRtValues;
	}
	
	public boolean getIsToFilterMsMsLipidsWithSameLipidIdAtDifferentRtValues()
	{
		return this.isToFilterMsMsLipidsWithSameLipidIdAtDifferentRtValues;
	}
		
	public void setIsToFilterMsMsLipidsWithSameLipidIdAtDifferentRtValues( boolean isToFilterMsMsLipidsWithSameLipidIdAtDifferentRtValues )
	{
		this.isToFilterMsMsLipidsWithSameLipidIdAtDifferentRtValues = isToFilterMsMsLipidsWithSameLipidIdAtDifferentRtValues;
	}
	
	/**
	 * Get the filter value for MS lipids with the same lipid id at different Rt-values.
	 * 
	 * @return {@code int}: Filter-value.
	 */
	public int getFilterMsLipidsWithSameLipidIdAtDifferentRtValues()
	{
		return this.filterMsLipidsWithSameLipidIdAtDifferentRtValues;
	}
	
	/** 
	 * Set the filter value for MS lipids with the same lipid id at different Rt-values.
	 * 
	 * @param filterValue: {@code int} new filter-value.
	 */
	public void setFilterMsLipidsWithSameLipidIdAtDifferentRtValues( int filterValue )
	{
		// This setter takes any int, including zero or a negative number. Any limits on the value
		// are left to the code that reads it.
		this.filterMsLipidsWithSameLipidIdAtDifferentRtValues = filterValue;
	}
	
	/**
	 * Get the filter value for MS-MS lipids with the same lipid id at different Rt-values.
	 * 
	 * @return {@code int}: Filter-value.
	 */
	public int getFilterMsMsLipidsWithSameLipidIdAtDifferentRtValues()
	{
		return this.filterMsMsLipidsWithSameLipidIdAtDifferentRtValues;
	}
	
	/** 
	 * Set the filter value for MS-MS lipids with the same lipid id at different Rt-values.
	 * 
	 * @param filterValue: {@code int} new filter-value.
	 */
	public void setFilterMsMsLipidsWithSameLipidIdAtDifferentRtValues( int filterValue )
	{
		this.filterMsMsLipidsWithSameLipidIdAtDifferentRtValues = filterValue;
	}
	
	/**
	 * Get the report-type flag.
	 * 
	 * @return {@code int}: report-type flag value.
	 */
	public int getReportType()
	{
		return this.reportType;
	}
	
	/**
	 * Set the report-type flag.
	 * 
	 * @param reportType: {@code int} flag value.
	 */
	public void setReportType( int reportType )
	{
		this.reportType = reportType;
	}
	
	/**
	 * Widened to public so callers can copy the parameters before editing them. All fields are
	 * primitives, so the shallow copy from super.clone() is fully independent of the original.
	 * Because the class implements Cloneable, super.clone() does not throw
	 * CloneNotSupportedException.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	@Override
	public String toString()
	{
		StringBuilder returnString = new StringBuilder();
		// reportType is not printed here.
		returnString.append( "GenerateHtpReportFilterParameters " )
				.append( "\n filterMsLipidsWithSameLipidIdAtDifferentRtValues:- " ).append( this.filterMsLipidsWithSameLipidIdAtDifferentRtValues )
				.append( "\nfilterMsMsLipidsWithSameLipidIdAtDifferentRtValues:- " ).append( this.filterMsMsLipidsWithSameLipidIdAtDifferentRtValues )
				.append( "\nisToFilterMsLipidsWithSameLipidIdAtDifferentRtValues:- " ).append( this.isToFilterMsLipidsWithSameLipidIdAtDifferentRtValues )
				.append( "\nisToFilterMsMsLipidsWithSameLipidIdAtDifferentRtValues:- " ).append( this.isToFilterMsMsLipidsWithSameLipidIdAtDifferentRtValues );
		
		return returnString.toString();
	}
}
