/*
 * Groups the scan headers of one event within a segment, along with the event's name, polarity,
 * instrument type, scan type and precursor m/z. Identity rests on segment and event numbers alone:
 * equals compares only those two, and hashCode derives from them.
 */
package com.braderen.simlipid.data;

import java.util.ArrayList;
import java.util.List;

public class LcdFileEventInfo
{
	private int segmentNo;
	private int eventNo;
	private String eventName;
	private List<LcdScanHeaderInfo> scanList;
	
	private String polarity="";
	private String instrumentType="";
	private String lcdScanType="";
	private double precursorMbyZ=0.0;

	public LcdFileEventInfo()
	{
		// The list starts empty rather than null, so toString can call scanList.size() on a new
		// object; after setScanList(null) it would throw NullPointerException.
		this.scanList = new ArrayList<LcdScanHeaderInfo>();
		
	}

	@Override
	public int hashCode()
	{
		
		// eventNo+segmentNo is int addition done before the empty string is appended, so the hash
		// comes from their sum: segment 1 with event 2 and segment 2 with event 1 both hash as
		// "3"; equals still tells them apart.
		return new String(eventNo+segmentNo+"").hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof LcdFileEventInfo)
		{
			LcdFileEventInfo eventInfo = (LcdFileEventInfo) obj;
			if (eventInfo.getSegmentNo() == segmentNo && eventInfo.getEventNo() == eventNo)
				return true;
			else
				return false;
			
		}
		return false;
	}

	public int getEventNo()
	{
		return eventNo;
	}

	public void setEventNo(int eventNo)
	{
		this.eventNo = eventNo;
	}

	public int getSegmentNo()
	{
		return segmentNo;
	}

	public void setSegmentNo(int segmentNo)
	{
		this.segmentNo = segmentNo;
	}

	public List getScanList()
	{
		return scanList;
	}

	public String getEventName()
	{
		return eventName;
	}

	public void setEventName(String eventName)
	{
		this.eventName = eventName;
	}

	
	
	public void setScanList(List scanList)
	{
		this.scanList = scanList;
	}
	

	public String getPolarity()
	{
		return polarity;
	}

	public void setPolarity(String polarity)
	{
		this.polarity = polarity;
	}

	public String getInstrumentType()
	{
		return instrumentType;
	}

	public void setInstrumentType(String instrumentType)
	{
		this.instrumentType = instrumentType;
	}

	public String getLcdScanType()
	{
		return lcdScanType;
	}

	public void setLcdScanType(String lcdScanType)
	{
		this.lcdScanType = lcdScanType;
	}

	public double getPrecursorMbyZ()
	{
		return precursorMbyZ;
	}
	
	

	public void setPrecursorMbyZ(double precursorMbyZ)
	{
		this.precursorMbyZ = precursorMbyZ;
	}

	public String toString()
	{
		
		return  " eventName="+eventName+" segmentNo="+segmentNo+" eventNo="+eventNo+" scanList.size()="+scanList.size() ;
	}
	
	/**
	 * Second name for the precursorMbyZ accessors; both pairs read and write the same field.
	 */
	public double getPrecursorMz() {
		return precursorMbyZ;
	}
	
	public void setPrecursorMz(double precursorMbyZ) {
		this.precursorMbyZ = precursorMbyZ;
	}
}
