/*
 * Serializable per-scan entry with a scan name, a scan number and a retention time. The retention
 * time is kept as a string, so no parsing or unit is applied here. Strings default to empty and
 * the number to 0.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

public class AverageProfileInformation implements Serializable
{
	private static final long serialVersionUID = -4495797991029644254L;
	
	private String scanName = "";
	private int scanNo;
	private String retentionTime = "";
	
	public void setScanName(String theScanName)
	{
		scanName = theScanName;
	}
	
	public String getScanName()
	{
		return scanName;
	}
	
	public void setScanNo(int theScanNo)
	{
		scanNo = theScanNo;
	}
	
	public int getScanNo()
	{
		return scanNo;
	}
	
	public void setRetentionTime(String theRetentionTime)
	{
		retentionTime = theRetentionTime;
	}
	
	public String getRetentionTime()
	{
		return retentionTime;
	}
	
	public String toString()
	{
		
		StringBuilder strBldr = new StringBuilder();
		
		// The scan name is printed under the label "Profile Name", the same label
		// AverageProfileData uses for its own name.
		strBldr.append("Profile Name: ").append(scanName).append("\n");
		strBldr.append("Scan No: ").append(scanNo).append("\n");
		strBldr.append("Retention Time: ").append(retentionTime);
		
		return strBldr.toString();
	}
}
