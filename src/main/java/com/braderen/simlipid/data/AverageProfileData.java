/*
 * Serializable description of a named profile: a name, an integer MS level, a raw list of per-scan
 * entries and a retention-time unit string. Name and unit start as empty strings, the level as 0
 * and the list as null. Nothing here ties the level, unit or list contents to one another.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.List;

public class AverageProfileData implements Serializable
{
	private static final long serialVersionUID = 1278794248411353950L;
	
	private String profileName = "";
	private int msLevel;
	/**
	 * Raw List, so any element type is accepted. toString prints it through the list's own
	 * toString, which calls each element's toString, and prints "null" if it was never set.
	 */
	private List averageProfileInfoList;
	private String profileRetentionTimeUnit = "";
	
	public void setProfileName(String theProfileName)
	{
		profileName = theProfileName;
	}
	
	public String getProfileName()
	{
		return profileName;
	}
	
	public void setMsLevel(int theMsLevel)
	{
		msLevel = theMsLevel;
	}
	
	public int getMsLevel()
	{
		return msLevel;
	}
	
	public void setAverageProfileInfoList(List theProfileInfoList)
	{
		averageProfileInfoList = theProfileInfoList;
	}
	
	public List getAverageProfileInfoList()
	{
		return averageProfileInfoList;
	}
	
	public void setProfileRetentionTimeUnit(String theProfileRetentionTimeUnit)
	{
		profileRetentionTimeUnit = theProfileRetentionTimeUnit;
	}
	
	public String getProfileRetentionTimeUnit()
	{
		return profileRetentionTimeUnit;
	}
	
	/**
	 * Writes four labelled lines with no trailing newline after the unit. A profile named "A" at
	 * level 1 begins "Profile Name: A" then "MS Level: 1".
	 */
	public String toString()
	{
		StringBuilder strBldr = new StringBuilder();
		
		strBldr.append("Profile Name: ").append(profileName).append("\n");
		strBldr.append("MS Level: ").append(msLevel).append("\n");
		strBldr.append("AverageProfileInformation List: ").append(averageProfileInfoList).append("\n");
		strBldr.append("Retention Time Unit: ").append(profileRetentionTimeUnit);
		
		return strBldr.toString();
	}
}
