/*
 * Serializable record of one average profile: its name, MS level, retention time unit and a list
 * of entries. The name and unit start as empty strings. The list starts as null until a caller
 * sets it.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.List;

public class AverageProfileDetails implements Serializable
{
 static final long serialVersionUID = -1234384928256782119L;
	
	private String itsProfileName;
	/**
	 * Defaults to 0 until setMSLevel is called.
	 */
	private int itsMSLevel;
	/**
	 * Elements are untyped, but judging by the name they are presumably AverageProfileInfo
	 * entries. A getter call before the setter returns null.
	 */
	private List itsAverageProfileInfoList;
    private String itsProfileRetentionTimeUnit;
	
	public AverageProfileDetails()
	{
		itsProfileName = "";
		itsProfileRetentionTimeUnit = "";
	}
	
	public void setProfileName(String theProfileName)
	{
		itsProfileName = theProfileName;
	}
	
	public String getProfileName()
	{
		return itsProfileName;
	}
	
	public void setMSLevel(int theMSLevel)
	{
		itsMSLevel = theMSLevel;
	}
	
	public int getMSLevel()
	{
		return itsMSLevel;
	}
	
	public void setAverageProfileInfoList(List theAverageProfileInfoList)
	{
		itsAverageProfileInfoList = theAverageProfileInfoList;
	}
	
	public List getAverageProfileInfoList()
	{
		return itsAverageProfileInfoList;
	}
    
    public void setProfileRetentionTimeUnit(String theRetentionTimeUnit)
    {
        itsProfileRetentionTimeUnit = theRetentionTimeUnit;        
    }
    
    public String getProfileRetentionTimeUnit()
    {
        return itsProfileRetentionTimeUnit;
    }
	
	/**
	 * Prints one labelled field per line. An unset list appears as "null".
	 */
	public String toString()
	{
		return "Profile Name: "+itsProfileName+"\n"+
			   "MS Level: "+itsMSLevel+"\n"+
			   "AverageProfileInfo List: "+itsAverageProfileInfoList+"\n"+
               "Retention Time Unit: "+itsProfileRetentionTimeUnit;
	} 
}
