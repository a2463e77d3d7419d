package com.braderen.simlipid.data;

/**
 * This class holds the information which is required to generate
 * the profile for Waters Raw files.
 * 
 */

public class WatersRawFileScanInfo {

	private double retentionTime;
	private double precursorIonMZ;
	private int chargeState;
	private int scanNo;
	private int functionNo;
	/**
	 * newScanNo is stored independently of scanNo. Nothing here derives one from the other, so
	 * callers must set both.
	 */
	private int newScanNo;
	private int msLevel;
	private String polarity;
	private String functionType = "";
	private int ceValue;
	private boolean isCentroidData;

	/**
	 * Defaults: zero precursor m/z, charge and CE value, empty polarity and function type, and
	 * centroid data true. Retention time, scan numbers, function number and MS level stay at 0.
	 */
	public WatersRawFileScanInfo() {
		precursorIonMZ = 0.0;
		chargeState = 0;
		polarity = "";
		ceValue = 0;
		isCentroidData = true;
		functionType = "";
	}

	/**
	 * @return Returns the retentionTime.
	 */
	public double getRetentionTime() {
		return retentionTime;
	}

	/**
	 * @param retentionTime
	 *            The retentionTime to set.
	 */
	public void setRetentionTime(double retentionTime) {
		this.retentionTime = retentionTime;
	}

	/**
	 * @return Returns the precursorIonMZ.
	 */
	public double getPrecursorIonMZ() {
		return precursorIonMZ;
	}

	/**
	 * @param precursorIonMZ
	 *            The precursorIonMZ to set.
	 */
	public void setPrecursorIonMZ(double precursorIonMZ) {
		this.precursorIonMZ = precursorIonMZ;
	}

	/**
	 * @return Returns the chargeState.
	 */
	public int getChargeState() {
		return chargeState;
	}

	/**
	 * @param chargeState
	 *            The chargeState to set.
	 */
	public void setChargeState(int chargeState) {
		this.chargeState = chargeState;
	}

	/**
	 * @return Returns the scanNo.
	 */
	public int getScanNo() {
		return scanNo;
	}

	/**
	 * @param scanNo
	 *            The scanNo to set.
	 */
	public void setScanNo(int scanNo) {
		this.scanNo = scanNo;
	}

	public int getNewScanNo() {
		return newScanNo;
	}

	public void setNewScanNo(int newScanNo) {
		this.newScanNo = newScanNo;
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
	public void setFunctionNo(int functionNo) {
		this.functionNo = functionNo;
	}

	/**
	 * @return Returns polarity.
	 */
	public String getPolarity() {
		return polarity;
	}

	/**
	 * @return Returns msLevel.
	 */
	public int getMsLevel() {
		return msLevel;
	}

	/**
	 * @param msLevel
	 *            The msLevel to set.
	 */
	public void setMsLevel(int msLevel) {
		this.msLevel = msLevel;
	}

	/**
	 * @param polarity
	 *            The polarity to set.
	 */
	public void setPolarity(String polarity) {
		this.polarity = polarity;
	}

	/**
	 * @return Returns CEValue.
	 */
	public int getCEValue() {
		return ceValue;
	}

	/**
	 * @param ceValue
	 *            The CEValue to set.
	 */
	public void setCEValue(int ceValue) {
		this.ceValue = ceValue;
	}

	/**
	 * @return Returns whether the data is centroid data.
	 */
	public boolean isCentroidData() {
		return isCentroidData;
	}

	/**
	 * True marks centroid data, as the getter reports. The parameter name alone does not say which
	 * state true means.
	 */
	public void setCentroidData(boolean Centroid_ProfileData) {
		this.isCentroidData = Centroid_ProfileData;
	}

	/**
	 * @return Returns the functionType.
	 */
	public String getFunctionType() {
		return functionType;
	}

	/**
	 * @param functionType
	 *            The functionType to set.
	 */
	public void setFunctionType(String functionType) {
		this.functionType = functionType;
	}


	/**
	 * The label says WatersQqQRawScanHeaderInfo, not this class name. functionNo and functionType
	 * are not printed.
	 */
	@Override
	public String toString() {
		final String aStr = new StringBuilder().append("WatersQqQRawScanHeaderInfo [retentionTime=")
				.append(retentionTime).append(", precursorIonMZ=").append(precursorIonMZ)
				.append(", chargeState=").append(chargeState).append(", scanNo=").append(scanNo)
				.append(", newScanNo= ").append(newScanNo).append(", msLevel=").append(msLevel)
				.append(", polarity=").append(polarity).append(", ceValue=").append(ceValue)
				.append(", isCentroidData=").append(isCentroidData).append("]").toString();

		return aStr;

	}

}
