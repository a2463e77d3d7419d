/*
 * A holder for spectrum display settings: an m/z range, a chromatogram data type code that
 * defaults to 1, and a chart type code that defaults to 3. Unlike SettingsInfo, it does not
 * implement Serializable. toString lists all four fields, and equals compares all of them exactly.
 */
package com.braderen.simlipid.data;

public class SpectrumInfo 
{
	
	/**
	 * Both bounds default to 0.0, and their order is not checked.
	 */
	private double itsMZRangeFromValue;
	private double itsMZRangeToValue;
	private int itsChromatogramDataType = 1;
	private int itsChartType = 3;
	
	public double getMZRangeFromValue() 
	{
		return itsMZRangeFromValue;
	}
	public void setMZRangeFromValue(double theMZRangeFromValue)
	{
		this.itsMZRangeFromValue = theMZRangeFromValue;
	}
	public double getMZRangeToValue()
	{
		return itsMZRangeToValue;
	}
	public void setMZRangeToValue(double theMZRangeToValue)
	{
		this.itsMZRangeToValue = theMZRangeToValue;
	}
	public int getChromatogramDataType()
	{
		return itsChromatogramDataType;
	}
	public void setChromatogramDataType(int theChromatogramDataType)
	{
		this.itsChromatogramDataType = theChromatogramDataType;
	}
	public void setChartType(int theChartType)
	{
		this.itsChartType = theChartType;
	}
	
	public int getChartType()
	{
		return itsChartType;
	}
	@Override
	public String toString() 
	{
		return "SpectrumInfo [itsMZRangeFromValue=" + itsMZRangeFromValue
				+ ", itsMZRangeToValue=" + itsMZRangeToValue
				+ ", itsChromatogramDataType=" + itsChromatogramDataType
				+ ", itsChartType=" + itsChartType + "]";
	}
	
	/**
	 * Requires the exact same runtime class. The doubles are compared by bit pattern, so two NaN
	 * bounds are equal, while 0.0 and -0.0 are not.
	 */
	@Override
	public boolean equals(Object theObj) {
        if (this == theObj) {
            return true;
        }
        if (theObj == null) {
            return false;
        }
        if (getClass() != theObj.getClass()) {
            return false;
        }
        final SpectrumInfo aSpectrumInfo = (SpectrumInfo) theObj;
        if (itsChromatogramDataType != aSpectrumInfo.itsChromatogramDataType) {
        	
            return false;
        }
        if (itsChartType != aSpectrumInfo.itsChartType) {
            return false;
        }
        if (Double.doubleToLongBits(itsMZRangeFromValue) != Double.doubleToLongBits(aSpectrumInfo.itsMZRangeFromValue)) {
        	
            return false;
        }
        if (Double.doubleToLongBits(itsMZRangeToValue) != Double.doubleToLongBits(aSpectrumInfo.itsMZRangeToValue)) {
        	
            return false;
        }
       
        return true;
    }
}
