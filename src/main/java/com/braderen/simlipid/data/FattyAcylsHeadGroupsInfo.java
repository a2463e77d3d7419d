package com.braderen.simlipid.data;

import java.io.Serializable;

/**
 * Records the highest serial numbers handed out for fatty acyl and head group entries, together
 * with the add and remove version counters for each. The fixed serialVersionUID keeps saved
 * instances readable after compatible edits to this class.
 */
public class FattyAcylsHeadGroupsInfo implements Serializable
{
	private static final long serialVersionUID = -2240403665635406528L;
	/**
	 * Starting values are 1341 fatty acyl serials and 269 head group serials; every version
	 * counter starts at 1. These are used whenever no saved instance replaces them.
	 */
	int maxFattyAcylsSerialNo = 1341;
	int maxHeadGroupSerialNo = 269;
	/**
	 * Versions are floats, so a comparison for equality after arithmetic can fail on rounding.
	 */
	float fattyAcylsAddVersion = 1;
	float fattyAcylsRemoveVersion = 1;
	float headGroupAddVersion = 1;
	float headGroupRemoveVersion = 1;
	
	
	/**
	 * Nothing to do in this constructor
	 */
	public FattyAcylsHeadGroupsInfo()
	{
		
	}
	
	/**
	 * @return the maxFattyAcylsSerialNo
	 */
	public int getMaxFattyAcylsSerialNo() 
	{
		return maxFattyAcylsSerialNo;
	}
	
	/**
	 * @param maxFattyAcylsSerialNo the maxFattyAcylsSerialNo to set
	 */
	public void setMaxFattyAcylsSerialNo(int maxFattyAcylsSerialNo) 
	{
		this.maxFattyAcylsSerialNo = maxFattyAcylsSerialNo;
	}
	
	/**
	 * @return the maxHeadGroupSerialNo
	 */
	public int getMaxHeadGroupSerialNo() 
	{
		return maxHeadGroupSerialNo;
	}
	
	/**
	 * @param maxHeadGroupSerialNo the maxHeadGroupSerialNo to set
	 */
	public void setMaxHeadGroupSerialNo(int maxHeadGroupSerialNo) 
	{
		this.maxHeadGroupSerialNo = maxHeadGroupSerialNo;
	}
	
	/**
	 * @return the fattyAcylsAddVersion
	 */
	public float getFattyAcylsAddVersion() 
	{
		return fattyAcylsAddVersion;
	}
	
	/**
	 * @param fattyAcylsAddVersion the fattyAcylsAddVersion to set
	 */
	public void setFattyAcylsAddVersion(float fattyAcylsAddVersion) 
	{
		this.fattyAcylsAddVersion = fattyAcylsAddVersion;
	}
	
	/**
	 * @return the fattyAcylsRemoveVersion
	 */
	public float getFattyAcylsRemoveVersion() 
	{
		return fattyAcylsRemoveVersion;
	}
	
	/**
	 * @param fattyAcylsRemoveVersion the fattyAcylsRemoveVersion to set
	 */
	public void setFattyAcylsRemoveVersion(float fattyAcylsRemoveVersion) 
	{
		this.fattyAcylsRemoveVersion = fattyAcylsRemoveVersion;
	}
	
	/**
	 * @return the headGroupAddVersion
	 */
	public float getHeadGroupAddVersion() 
	{
		return headGroupAddVersion;
	}
	
	/**
	 * @param headGroupAddVersion the headGroupAddVersion to set
	 */
	public void setHeadGroupAddVersion(float headGroupAddVersion)
	{
		this.headGroupAddVersion = headGroupAddVersion;
	}
	
	/**
	 * @return the headGroupRemoveVersion
	 */
	public float getHeadGroupRemoveVersion() 
	{
		return headGroupRemoveVersion;
	}
	
	/**
	 * @param headGroupRemoveVersion the headGroupRemoveVersion to set
	 */
	public void setHeadGroupRemoveVersion(float headGroupRemoveVersion) 
	{
		this.headGroupRemoveVersion = headGroupRemoveVersion;
	}
	
	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() 
	{
		return serialVersionUID;
	}	
	
	
	
	/**
	 * Lists the six stored values on one line, comma separated, in field order.
	 */
	public String toString()
	{
		return ("maxFattyAcylsSerialNo = " + maxFattyAcylsSerialNo + 
				", maxHeadGroupSerialNo = " +  maxHeadGroupSerialNo + 
				", fattyAcylsAddVersion = " + fattyAcylsAddVersion +
				", fattyAcylsRemoveVersion = " +  fattyAcylsRemoveVersion + 
				", headGroupAddVersion = " + headGroupAddVersion +
				", headGroupRemoveVersion = " + headGroupRemoveVersion );
	}
	
}
