/*
 * Stores a set of filter settings as plain mutable fields: nine on/off flags, from/to bounds for
 * retention time, scan number, precursor and two further m/z ranges, two intensity thresholds, an
 * MS level, a precision value and an error tolerance. No method here checks or combines values.
 * Callers fill fields through the setters and read them back through the getters, so any link
 * between a flag and its bounds, and any rule that from comes before to, belongs to that calling
 * code. toString writes every field out as labelled text.
 */
package com.braderen.simlipid.data;

/**
 * Every field starts at Java's default until a setter runs: false for flags and 0 for numbers. An
 * untouched range therefore reads as 0 to 0 with its flag off.
 */
public class AgilentCEFSpecifyRangeParams
{
	/**
	 * The nine switches are independent of the value fields. Turning one off leaves its stored
	 * bounds unchanged, so turning it back on restores the earlier range.
	 */
	private boolean itsIsRetentionTime;
	private boolean itsIsScanNo;
	private boolean itsIsPrecursorMByZ;
	private boolean itsIsMSMByZRange;
	private boolean itsIsMSMSMByZRange;
	private boolean itsIsMSIntensity;
	private boolean itsIsMSMSIntensity;
	private boolean itsIsIgnoreRTPrecusorMByZ;
	private boolean itsIsPrecursorMZPrecision;
	
	/**
	 * Retention time and precursor bounds are float, while the other m/z bounds are double. A
	 * double from the caller must be cast down and keeps only about seven significant digits, so
	 * 512.123456 becomes about 512.1235.
	 */
	private float itsRetentionTimeFromValue;
	private float itsRetentionTimeToValue;
	private float itsPrecursorMByZFromValue;
	private float itsPrecursorMByZToValue;
	/**
	 * Each range is stored as two separate values with no check between them. A from of 300 and a
	 * to of 200 is kept as given.
	 */
	private double itsMSMByZFromValue;
	private double itsMSMByZToValue;
	private double itsMSMSMByZFromValue;
	private double itsMSMSMByZToValue;
	/**
	 * The two intensity thresholds are single values rather than ranges, and each has its own
	 * flag.
	 */
	private double itsMSIntensityValue;
	private double itsMSMSIntensityValue;
	/**
	 * The error tolerance has no matching on/off flag in this class.
	 */
	private double itsErrorToleranceValue;
	
	/**
	 * Scan bounds are int. A span such as 100 to 250 is stored as two values, with no check on
	 * sign or order.
	 */
	private int itsScanNoFromValue;
	private int itsScanNoToValue;
	/**
	 * The MS level has no flag and stays 0 unless it is set.
	 */
	private int itsMSLevelToBeLoaded;
	/**
	 * This int goes with itsIsPrecursorMZPrecision, and the two are set through separate setters.
	 */
	private int itsPrecursorMZPrecisionValue;
	
	public boolean getIsRetentionTime() 
	{
		return itsIsRetentionTime;
	}
	public void setIsRetentionTime(boolean theIsRetentionTime) 
	{
		itsIsRetentionTime = theIsRetentionTime;
	}
	public boolean getIsScanNo() 
	{
		return itsIsScanNo;
	}
	public void setIsScanNo(boolean theIsScanNo) 
	{
		itsIsScanNo = theIsScanNo;
	}
	public boolean getIsPrecursorMByZ() 
	{
		return itsIsPrecursorMByZ;
	}
	public void setIsPrecursorMByZ(boolean theIsPrecursorMByZ) 
	{
		itsIsPrecursorMByZ = theIsPrecursorMByZ;
	}
	public boolean getIsMSMByZRange() 
	{
		return itsIsMSMByZRange;
	}
	public void setIsMSMByZRange(boolean theIsMSMByZRange) 
	{
		itsIsMSMByZRange = theIsMSMByZRange;
	}
	public boolean getIsMSMSMByZRange() 
	{
		return itsIsMSMSMByZRange;
	}
	public void setIsMSMSMByZRange(boolean theIsMSMSMByZRange) 
	{
		itsIsMSMSMByZRange = theIsMSMSMByZRange;
	}
	public boolean getIsMSIntensity() 
	{
		return itsIsMSIntensity;
	}
	public void setIsMSIntensity(boolean theIsMSIntensity) 
	{
		itsIsMSIntensity = theIsMSIntensity;
	}
	public boolean getIsMSMSIntensity() 
	{
		return itsIsMSMSIntensity;
	}
	public void setIsMSMSIntensity(boolean theIsMSMSIntensity) 
	{
		itsIsMSMSIntensity = theIsMSMSIntensity;
	}
	
	public boolean getIsIgnoreRTPrecusorMByZ()
	{
		return itsIsIgnoreRTPrecusorMByZ;
	}
	public void setIsIgnoreRTPrecusorMByZ(boolean theIsIgnoreRTPrecusorMByZ)
	{
		itsIsIgnoreRTPrecusorMByZ = theIsIgnoreRTPrecusorMByZ;
	}
	
	public float getRetentionTimeFromValue() 
	{
		return itsRetentionTimeFromValue;
	}
	public void setRetentionTimeFromValue(float theRetentionTimeFromValue) 
	{
		itsRetentionTimeFromValue = theRetentionTimeFromValue;
	}
	public float getRetentionTimeToValue() 
	{
		return itsRetentionTimeToValue;
	}
	public void setRetentionTimeToValue(float theRetentionTimeToValue) 
	{
		itsRetentionTimeToValue = theRetentionTimeToValue;
	}
	public float getPrecursorMByZFromValue() 
	{
		return itsPrecursorMByZFromValue;
	}
	public void setPrecursorMByZFromValue(float thePrecursorMByZFromValue) 
	{
		itsPrecursorMByZFromValue = thePrecursorMByZFromValue;
	}
	public float getPrecursorMByZToValue() 
	{
		return itsPrecursorMByZToValue;
	}
	public void setPrecursorMByZToValue(float thePrecursorMByZToValue) 
	{
		itsPrecursorMByZToValue = thePrecursorMByZToValue;
	}
	
	public int getScanNoFromValue() 
	{
		return itsScanNoFromValue;
	}
	public void setScanNoFromValue(int theScanNoFromValue) 
	{
		itsScanNoFromValue = theScanNoFromValue;
	}
	public int getScanNoToValue() 
	{
		return itsScanNoToValue;
	}
	public void setScanNoToValue(int theScanNoToValue) 
	{
		itsScanNoToValue = theScanNoToValue;
	}
	public double getMSIntensityValue() 
	{
		return itsMSIntensityValue;
	}
	public void setMSIntensityValue(double theMSIntensityValue) 
	{
		itsMSIntensityValue = theMSIntensityValue;
	}
	public double getMSMSIntensityValue() 
	{
		return itsMSMSIntensityValue;
	}
	public void setMSMSIntensityValue(double theMSMSIntensityValue) 
	{
		itsMSMSIntensityValue = theMSMSIntensityValue;
	}
	public int getMSLevelToBeLoaded() 
	{
		return itsMSLevelToBeLoaded;
	}
	public void setMSLevelToBeLoaded(int theMSLevelToBeLoaded) 
	{
		itsMSLevelToBeLoaded = theMSLevelToBeLoaded;
	}
	public double getMSMByZFromValue() 
	{
		return itsMSMByZFromValue;
	}
	public void setMSMByZFromValue(double theMSMByZFromValue) 
	{
		itsMSMByZFromValue = theMSMByZFromValue;
	}
	public double getMSMByZToValue() 
	{
		return itsMSMByZToValue;
	}
	public void setMSMByZToValue(double theMSMByZToValue) 
	{
		itsMSMByZToValue = theMSMByZToValue;
	}
	public double getMSMSMByZFromValue() 
	{
		return itsMSMSMByZFromValue;
	}
	public void setMSMSMByZFromValue(double theMSMSMByZFromValue) 
	{
		itsMSMSMByZFromValue = theMSMSMByZFromValue;
	}
	public double getMSMSMByZToValue() 
	{
		return itsMSMSMByZToValue;
	}
	public void setMSMSMByZToValue(double theMSMSMByZToValue) 
	{
		itsMSMSMByZToValue = theMSMSMByZToValue;
	}
	
	public boolean getIsPrecursorMZPrecision()
	{
		return itsIsPrecursorMZPrecision;
	}
	public void setIsPrecursorMZPrecision(boolean theIsPrecursorMZPrecision)
	{
		itsIsPrecursorMZPrecision = theIsPrecursorMZPrecision;
	}
	public int getPrecursorMZPrecisionValue()
	{
		return itsPrecursorMZPrecisionValue;
	}
	public void setPrecursorMZPrecisionValue(int thePrecursorMZPrecisionValue)
	{
		itsPrecursorMZPrecisionValue = thePrecursorMZPrecisionValue;
	}
	
	public double getErrorToleranceValue()
	{
		return itsErrorToleranceValue;
	}
	public void setErrorToleranceValue(double theErrorToleranceValue)
	{
		itsErrorToleranceValue = theErrorToleranceValue;
	}
	
	/**
	 * Builds one text block of label, colon and value, grouped as level, retention time, scan,
	 * precursor, MS range and intensity, MS/MS range and intensity, then precision and tolerance.
	 * Some labels keep the its prefix and some drop it, so any parser must match them exactly. For
	 * example, with level 2 and retention time on, the text starts "itsMSLevelToBeLoaded: 2"
	 * followed by "IsRetentionTime: true".
	 */
	public String toString()
	{
		StringBuilder str_toreturn = new StringBuilder();
		
		str_toreturn.append("itsMSLevelToBeLoaded").append(": ").append(this.itsMSLevelToBeLoaded).append("\n");
		str_toreturn.append("IsRetentionTime").append(": ").append(this.itsIsRetentionTime).append("\n");
		str_toreturn.append("itsRetentionTimeFromValue").append(": ").append(this.itsRetentionTimeFromValue).append("\n");
		str_toreturn.append("itsRetentionTimeToValue").append(": ").append(this.itsRetentionTimeToValue).append("\n");
		
		str_toreturn.append("IsScanNo").append(": ").append(this.itsIsScanNo).append("\n");
		str_toreturn.append("itsScanNoFromValue").append(": ").append(this.itsScanNoFromValue).append("\n");
		str_toreturn.append("itsScanNoToValue").append(": ").append(this.itsScanNoToValue).append("\n");
		
		str_toreturn.append("IsPrecursorMByZ").append(": ").append(this.itsIsPrecursorMByZ).append("\n");
		str_toreturn.append("itsPrecursorMByZFromValue").append(": ").append(this.itsPrecursorMByZFromValue).append("\n");
		str_toreturn.append("itsPrecursorMByZToValue").append(": ").append(this.itsPrecursorMByZToValue).append("\n");
		str_toreturn.append("itsIsIgnoreRTPrecusorMByZ").append(": ").append(this.itsIsIgnoreRTPrecusorMByZ).append("\n");
		str_toreturn.append("itsIsMSMByZRange").append(": ").append(this.itsIsMSMByZRange).append("\n");
		
		str_toreturn.append("itsMSMByZFromValue").append(": ").append(this.itsMSMByZFromValue).append("\n");
		str_toreturn.append("itsMSMByZToValue").append(": ").append(this.itsMSMByZToValue).append("\n");
		str_toreturn.append("itsIsMSIntensity").append(": ").append(this.itsIsMSIntensity).append("\n");
		str_toreturn.append("itsMSIntensityValue").append(": ").append(this.itsMSIntensityValue).append("\n");
		str_toreturn.append("itsIsMSMSMByZRange").append(": ").append(this.itsIsMSMSMByZRange).append("\n");
		
		str_toreturn.append("itsMSMSMByZFromValue").append(": ").append(this.itsMSMSMByZFromValue).append("\n");
		str_toreturn.append("itsMSMSMByZToValue").append(": ").append(this.itsMSMSMByZToValue).append("\n");
		str_toreturn.append("itsIsMSMSIntensity").append(": ").append(this.itsIsMSMSIntensity).append("\n");
		str_toreturn.append("itsMSMSIntensityValue").append(": ").append(this.itsMSMSIntensityValue);
		str_toreturn.append("itsIsPrecursorMZPrecision").append(": ").append(this.itsIsPrecursorMZPrecision);
		str_toreturn.append("itsPrecursorMZPrecisionValue").append(": ").append(this.itsPrecursorMZPrecisionValue);
		str_toreturn.append("itsErrorToleranceValue").append(": ").append(this.itsErrorToleranceValue);
		
		return str_toreturn.toString();
	}
}
