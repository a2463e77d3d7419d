/*
 * Collects the settings for selecting profiles within a chosen range: the MS level to load, flags
 * saying whether retention time, scan number or precursor m/z bounds apply, a flag to ignore
 * retention time and precursor m/z, and a from/to pair for each range. The class only stores these
 * values; it does not check that a from value is below its to value, nor that only one range flag
 * is on, so callers reading it decide how the flags combine.
 */
package com.braderen.simlipid.data;

public class HTPSelectProfilesSpecifyRangeParams
{
	/**
	 * Scan-number bounds are ints, while retention time and precursor m/z bounds are floats.
	 */
	private int itsScanNoFromValue;
	private int itsScanNoToValue;
	private int itsMSLevelToBeLoaded;
	private boolean itsIsRetentionTime;
	private boolean itsIsScanNo;
	private boolean itsIsPrecursorMByZ;
	private boolean itsIsIgnoreRTPrecusorMByZ;
	private float itsRetentionTimeFromValue;
	private float itsRetentionTimeToValue;
	/**
	 * As floats, m/z bounds keep about seven significant digits: near m/z 760 the spacing between
	 * representable values is 2^-14, about 0.00006, so a bound like 760.58512 is stored as the
	 * nearest such value.
	 */
	private float itsPrecursorMByZFromValue;
	private float itsPrecursorMByZToValue;

	/**
	 * Every field keeps its Java default, so a new object has all flags false, every bound 0 and
	 * MS level 0 until the setters run.
	 */
	public HTPSelectProfilesSpecifyRangeParams()
	{
	}

	/**
	 * MS level has no range pair of its own; it is a single int stored alongside the range flags.
	 */
	public int getMSLevelToBeLoaded()
	{
		return itsMSLevelToBeLoaded;
	}

	/**
	 * @param theMSLevelToBeLoaded The itsMSLevelToBeLoaded to set.
	 */
	public void setMSLevelToBeLoaded(int theMSLevelToBeLoaded)
	{
		itsMSLevelToBeLoaded = theMSLevelToBeLoaded;
	}

	/**
	 * @return Returns the itsIsRetentionTime.
	 */
	public boolean getIsRetentionTime()
	{
		return itsIsRetentionTime;
	}

	/**
	 * @param theIsRetentionTime The itsIsRetentionTime to set.
	 */
	public void setIsRetentionTime(boolean theIsRetentionTime)
	{
		itsIsRetentionTime = theIsRetentionTime;
	}

	/**
	 * @return Returns the IsScanNo.
	 */
	public boolean getIsScanNo()
	{
		return itsIsScanNo;
	}

	/**
	 * @param theIsScanNo The itsIsScanNo to set.
	 */
	public void setIsScanNo(boolean theIsScanNo)
	{
		itsIsScanNo = theIsScanNo;
	}

	/**
	 * @return Returns the itsIsPrecursorMByZ.
	 */
	public boolean getIsPrecursorMByZ()
	{
		return itsIsPrecursorMByZ;
	}

	/**
	 * @param theIsPrecursorMByZ The itsIsPrecursorMByZ to set.
	 */
	public void setIsPrecursorMByZ(boolean theIsPrecursorMByZ)
	{
		itsIsPrecursorMByZ = theIsPrecursorMByZ;
	}

	/**
	 * @return Returns the itsIsIgnoreRTPrecusorMByZ.
	 */
	public boolean getIsIgnoreRTPrecusorMByZ()
	{
		return itsIsIgnoreRTPrecusorMByZ;
	}

	/**
	 * @param theIsIgnoreRTPrecusorMByZ The itsIsIgnoreRTPrecusorMByZ to set.
	 */
	public void setIsIgnoreRTPrecusorMByZ(boolean theIsIgnoreRTPrecusorMByZ)
	{
		itsIsIgnoreRTPrecusorMByZ = theIsIgnoreRTPrecusorMByZ;
	}

	public float getRetentionTimeFromValue()
	{
		return itsRetentionTimeFromValue;
	}

	/**
	 * @param theRetentionTimeFromValue The itsRetentionTimeFromValue to set.
	 */
	public void setRetentionTimeFromValue(float theRetentionTimeFromValue)
	{
		itsRetentionTimeFromValue = theRetentionTimeFromValue;
	}

	public float getRetentionTimeToValue()
	{
		return itsRetentionTimeToValue;
	}

	/**
	 * @param theRetentionTimeToValue The itsRetentionTimeToValue to set.
	 */
	public void setRetentionTimeToValue(float theRetentionTimeToValue)
	{
		itsRetentionTimeToValue = theRetentionTimeToValue;
	}

	public float getPrecursorMByZFromValue()
	{
		return itsPrecursorMByZFromValue;
	}

	/**
	 * @param thePrecursorMByZFromValue The itsPrecursorMByZFromValue to set.
	 */
	public void setPrecursorMByZFromValue(float thePrecursorMByZFromValue)
	{
		itsPrecursorMByZFromValue = thePrecursorMByZFromValue;
	}

	public float getPrecursorMByZToValue()
	{
		return itsPrecursorMByZToValue;
	}

	/**
	 * @param thePrecursorMByZToValue The itsPrecursorMByZToValue to set.
	 */
	public void setPrecursorMByZToValue(float thePrecursorMByZToValue)
	{
		itsPrecursorMByZToValue = thePrecursorMByZToValue;
	}

	public int getScanNoFromValue()
	{
		return itsScanNoFromValue;
	}

	/**
	 * @param theScanNoFromValue The itsScanNoFromValue to set.
	 */
	public void setScanNoFromValue(int theScanNoFromValue)
	{
		itsScanNoFromValue = theScanNoFromValue;
	}

	public int getScanNoToValue()
	{
		return itsScanNoToValue;
	}

	/**
	 * @param theScanNoToValue The itsScanNoToValue to set.
	 */
	public void setScanNoToValue(int theScanNoToValue)
	{
		itsScanNoToValue = theScanNoToValue;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		// Writes each flag before its own from/to pair, so retention time, scan number and
		// precursor m/z blocks read in that order; the ignore flag is written last, and every
		// line, the last included, ends with a newline.
		StringBuilder aBuilder = new StringBuilder();
		aBuilder.append("itsMSLevelToBeLoaded: ").append(itsMSLevelToBeLoaded).append("\n");
		aBuilder.append("IsRetentionTime: ").append(itsIsRetentionTime).append("\n");
		aBuilder.append("itsRetentionTimeFromValue: ").append(itsRetentionTimeFromValue).append("\n");
		aBuilder.append("itsRetentionTimeToValue: ").append(itsRetentionTimeToValue).append("\n");
		aBuilder.append("IsScanNo: ").append(itsIsScanNo).append("\n");
		aBuilder.append("itsScanNoFromValue: ").append(itsScanNoFromValue).append("\n");
		aBuilder.append("itsScanNoToValue: ").append(itsScanNoToValue).append("\n");
		aBuilder.append("IsPrecursorMByZ: ").append(itsIsPrecursorMByZ).append("\n");
		aBuilder.append("itsPrecursorMByZFromValue: ").append(itsPrecursorMByZFromValue).append("\n");
		aBuilder.append("itsPrecursorMByZToValue: ").append(itsPrecursorMByZToValue).append("\n");
		aBuilder.append("itsIsIgnoreRTPrecusorMByZ: ").append(itsIsIgnoreRTPrecusorMByZ).append("\n");

		return aBuilder.toString();
	}

}
