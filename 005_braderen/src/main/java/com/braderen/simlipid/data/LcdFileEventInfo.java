/*
 * Holds one event of an LCD data file: its segment and event numbers, name, acquisition attributes
 * and the scan headers collected under it. Equality and hashing use only the two numbers, so
 * events match as map keys or set members whatever their name or scans.
 */
package com.braderen.simlipid.data;

import java.util.ArrayList;
import java.util.List;

public class LcdFileEventInfo {
	

	private String eventName;
	private int eventNo;
	private int segmentNo;
	/**
	 * Created empty by the constructor; getScanList returns this same list, so callers add scans
	 * to it in place.
	 */
	private List<LcdScanHeaderInfo> scanList;
	/**
	 * Defaults to "" like the next two fields, while eventName starts as null.
	 */
	private String polarity = "";
	private String instrumentType = "";
	private String lcdScanType = "";	
	private double precursorMz;
	
	public LcdFileEventInfo() {
		scanList = new ArrayList<LcdScanHeaderInfo>();
	}
	
	public int getEventNo() {
		return eventNo;
	}
	
	public void setEventNo(int eventNo) {
		this.eventNo = eventNo;
	}
	
	public int getSegmentNo() {
		return segmentNo;
	}
	
	public void setSegmentNo(int segmentNo) {
		this.segmentNo = segmentNo;
	}
	
	public List getScanList() {
		return scanList;
	}
	
	public String getEventName() {
		return eventName;
	}
	
	public void setEventName(final String eventName) {
		this.eventName = eventName;
	}
	
	public void setScanList(List<LcdScanHeaderInfo> scanList) {
		this.scanList = scanList;
	}
	
	public String getPolarity() {
		return polarity;
	}
	
	public void setPolarity(String polarity) {
		this.polarity = polarity;
	}
	
	public String getInstrumentType() {
		return instrumentType;
	}
	
	public void setInstrumentType(String instrumentType) {
		this.instrumentType = instrumentType;
	}
	
	public String getLcdScanType() {
		return lcdScanType;
	}
	
	public void setLcdScanType(String lcdScanType) {
		this.lcdScanType = lcdScanType;
	}
	
	public double getPrecursorMz() {
		return precursorMz;
	}
	
	public void setPrecursorMz(double precursorMz) {
		this.precursorMz = precursorMz;
	}
	
	@Override
	public int hashCode(){
		// The sum is taken before concatenation: segment 3, event 2 hashes as "5", so (1,4) and
		// (4,1) share a hash but equals still separates them.
		int hashcode =  (eventNo + segmentNo+"").hashCode();
		return hashcode;
	}
	
	@Override
	public boolean equals(Object obj){
		if( obj instanceof LcdFileEventInfo){
			final LcdFileEventInfo eventInfo = (LcdFileEventInfo) obj;
			if(eventInfo.getSegmentNo() == this.segmentNo && eventInfo.getEventNo() == this.eventNo){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	@Override
	public String toString(){
		// Throws NullPointerException if setScanList was given null.
		return " eventName="+ eventName + " segmentNo="+segmentNo +" eventNo="+eventNo+" scanList.size()="+ scanList.size();
	}
	
}
