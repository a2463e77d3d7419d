package com.braderen.simlipid.data;

import java.util.ArrayList;
import java.util.List;

/**
 * This class holds the scan header information which is required to generate
 * the profile for Waters Raw files.
 * 
 */
public class WatersRawFileFunctionInfo {

	private List<WatersRawFileScanInfo> scanList;

	/** holds the functionNo value */
	private int functionNo;

	/** holds the functionName value */
	private String functionName;
	
	private String polarity="" ;
	
	private int ceValue=0;
	
	private double precursorMbyZ=0.0;
	
	private String functionType="";

	/**
	 * The hash comes from the decimal string of functionNo. That keeps it consistent with equals,
	 * which compares only functionNo. The scan list, name and other fields take no part in either
	 * method.
	 */
	@Override
	public int hashCode() {
		return String.valueOf(functionNo).hashCode();
	}

	/**
	 * Two function infos are equal when their function numbers match.
	 */
	@Override
	public boolean equals(Object obj) {
		// instanceof admits subclasses and rejects null, so a null argument returns false.
		if (obj instanceof WatersRawFileFunctionInfo) {
			final WatersRawFileFunctionInfo otherFunctionInfo = (WatersRawFileFunctionInfo) obj;
			if (otherFunctionInfo.getFunctionNo() == functionNo) {
				return true;
			}

			else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Starts with an empty list, so getScanList is non-null until setScanList is given null.
	 */
	public WatersRawFileFunctionInfo() {
		scanList = new ArrayList<WatersRawFileScanInfo>();
	}

	/**
	 * @return Returns the functionNo.
	 */
	public int getFunctionNo() {
		return functionNo;
	}

	/**
	 * @param functionNo
	 *            The functionNo to set.
	 */
	public void setfunctionNo(int functionNo) {
		this.functionNo = functionNo;
	}

	/**
	 * @return Returns the scanList.
	 */
	public List getScanList() {
		// Returns the live list rather than a copy, so callers that add scans mutate this
		// function's list directly.
		return scanList;
	}

	/**
	 * @return Returns the functionName.
	 */
	public String getfunctionName() {
		return functionName;
	}

	/**
	 * @param functionName
	 *            The functionName to set.
	 */
	public void setfunctionName(String functionName) {
		this.functionName = functionName;
	}

	/**
	 * @param scanList
	 *            The scanList to set.
	 */
	public void setScanList(List scanList) {
		// Takes a raw List and stores it as is. Elements are assumed to be WatersRawFileScanInfo,
		// but nothing checks this.
		this.scanList = scanList;
	}

	public String getPolarity() {
		return polarity;
	}

	public void setPolarity(String polarity) {
		this.polarity = polarity;
	}

	public int getCEValue() {
		return ceValue;
	}

	public void setCEValue(int ceValue) {
		this.ceValue = ceValue;
	}
	
	/**
	 * @return Returns the functionType.
	 */
	public String getfunctionType() {
		return functionType;
	}

	/**
	 * @param functionType
	 *            The functionType to set.
	 */
	public void setfunctionType(String functionType) {
		this.functionType = functionType;
	}
	
	public double getPrecursorMbyZ() {
		return precursorMbyZ;
	}

	public void setPrecursorMbyZ(double precursorMbyZ) {
		this.precursorMbyZ = precursorMbyZ;
	}

	/**
	 * Printing the scan list calls each scan's toString. Polarity, CE value, precursor m/z and
	 * function type are not included.
	 */
	@Override
	public String toString() {
		final String aStr = new StringBuilder().append(" functionName=").append(functionName)
				.append(" functionNo=").append(functionNo).append(" scanList=").append(scanList)
				.toString();

		return aStr;

	}

}
