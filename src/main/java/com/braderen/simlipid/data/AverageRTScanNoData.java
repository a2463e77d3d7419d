/*
 * Holds the minimum and maximum scan number and retention time, plus a list of scan numbers, for
 * an averaged range. It is a plain Serializable holder: each setter stores its argument with no
 * check that minimum is at most maximum.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.List;

public class AverageRTScanNoData  implements Serializable {

	static final long serialVersionUID = -2042478775521621492L;

	private int itsMinScanNo;
	private int itsMaxScanNo;
	
	private double itsMinRetentionTime;
	private double itsMaxRetentionTime;
	
	/**
	 * Raw List with no element type; it stays null until setScanNoList is called.
	 */
	private List itsScanNoList;
	
	
	public int getMinScanNo() {
		return itsMinScanNo;
	}
	
	public void setMinScanNo(int theMinScanNo) {
		itsMinScanNo = theMinScanNo;
	}
	


	public int getMaxScanNo() {
		return itsMaxScanNo;
	}
	
	public void setMaxScanNo(int theMaxScanNo) {
		itsMaxScanNo = theMaxScanNo;
	}
	

	public double getMinRetentionTime() {
		return itsMinRetentionTime;
	}
	
	public void setMinRetentionTime(double theMinRetentionTime) {
		itsMinRetentionTime = theMinRetentionTime;
	}

	public double getMaxRetentionTime() {
		return itsMaxRetentionTime;
	}
	
	public void setMaxRetentionTime(double theMaxRetentionTime) {
		itsMaxRetentionTime = theMaxRetentionTime;
	}

	
	
	
	public List getScanNoList(){
		return itsScanNoList;
	}
	
	/**
	 * The list is stored by reference, so later changes the caller makes to it show through
	 * getScanNoList.
	 */
	public void setScanNoList(List theScanNoList){
		itsScanNoList = theScanNoList;
	}
	
	   /**
	    * String concatenation prints "null" for an unset list; otherwise it uses the list's own
	    * toString.
	    */
	   public String toString() {
	        String aStr = "itsMinScanNo : " + itsMinScanNo + "\n" +
	        			  "itsMaxScanNo : " + itsMaxScanNo + "\n" +
	        			  "itsMinRetentionTime : " + itsMinRetentionTime + "\n" +
	        			  "itsMaxRetentionTime : " + itsMaxRetentionTime + "\n" +
	        			  "itsScanNoList : " + itsScanNoList;
	        return aStr;
	    }


}//Eof
