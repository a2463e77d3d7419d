/*
 * Serializable record of a scan span: minimum and maximum scan number, minimum and maximum
 * retention time, and a raw list of scans. All fields are set and read through plain accessors.
 * Nothing checks that min is at most max or that the list lies inside the span.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.List;

public class AverageData implements Serializable
{
	private static final long serialVersionUID = -2381903876808519819L;
	
	private int minScanNo;
	private int maxScanNo;
	private double minRetentionTime;
	private double maxRetentionTime;
	/**
	 * The list is null until setScanNoList runs. After that the getter returns the same list
	 * object, so edits made through it change this record.
	 */
	private List scanNoList;
	
	public int getMinScanNo()
	{
		return minScanNo;
	}
	public void setMinScanNo(int minScanNo)
	{
		this.minScanNo = minScanNo;
	}
	public int getMaxScanNo()
	{
		return maxScanNo;
	}
	public void setMaxScanNo(int maxScanNo)
	{
		this.maxScanNo = maxScanNo;
	}
	public double getMinRetentionTime()
	{
		return minRetentionTime;
	}
	public void setMinRetentionTime(double minRetentionTime)
	{
		this.minRetentionTime = minRetentionTime;
	}
	public double getMaxRetentionTime()
	{
		return maxRetentionTime;
	}
	public void setMaxRetentionTime(double maxRetentionTime)
	{
		this.maxRetentionTime = maxRetentionTime;
	}
	public List getScanNoList()
	{
		return scanNoList;
	}
	public void setScanNoList(List scanNoList)
	{
		this.scanNoList = scanNoList;
	}
	/**
	 * Prints each field on its own line. For scans 5 to 9 and times 1.2 to 1.8 the first lines are
	 * "minScanNo : 5" and "maxScanNo : 9", and an unset list prints as "scanNoList : null".
	 */
	public String toString()
	{
		StringBuilder toReturn = new StringBuilder();
		toReturn.append("minScanNo").append(" : ").append( this.minScanNo);
		toReturn.append("\n");
		toReturn.append("maxScanNo").append(" : ").append( this.maxScanNo);
		toReturn.append("\n");
		toReturn.append("minRetentionTime").append(" : ").append( this.minRetentionTime);
		toReturn.append("\n");
		toReturn.append("maxRetentionTime").append(" : ").append( this.maxRetentionTime);
		toReturn.append("\n");
		toReturn.append("scanNoList").append(" : ").append( this.scanNoList);
		
		return toReturn.toString();
	}
}
