/*
 * Serializable record of one scan within an average profile: scan name, scan number and retention
 * time. The scan name and retention time start as empty strings, and the scan number starts at 0.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

public class AverageProfileInfo implements Serializable
{
    static final long serialVersionUID = -1234384928256786559L;
	
	private String itsScanName;
	private int itsScanNo;
	/**
	 * Kept as text, so no numeric parsing or unit check happens here.
	 */
	private String itsRetentionTime;
	
	public AverageProfileInfo()
	{
		itsScanName = "";
		itsRetentionTime = "";
	}
	
	public void setScanName(String theScanName)
	{
		itsScanName = theScanName;
	}
	
	public String getScanName()
	{
		return itsScanName;
	}
	
	public void setScanNo(int theScanNo)
    {
       itsScanNo = theScanNo;
    }
    
    public int getScanNo()
    {
       return itsScanNo;
    }
	
	public void setRetentionTime(String theRetentionTime)
	{
		itsRetentionTime = theRetentionTime;
	}
	
	public String getRetentionTime()
	{
		return itsRetentionTime;
	}
	
	/**
	 * Output spans three lines, and the scan name is printed under the label "Profile Name".
	 */
	public String toString()
	{
		return "Profile Name: "+itsScanName+"\n"+
		       "Scan No: "+itsScanNo+"\n"+
			   "Retention Time: "+itsRetentionTime;
	} 
}
