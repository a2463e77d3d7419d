package com.braderen.simlipid.data;

/**
 * Stores profile data required in Generate Report 
 * window for the selected peaklist.
 */
public class GenerateReportProfileData {
	
	//Class Specific Fields
	private int itsProfileNo = -1;
	/**
	 * The defaults of -1 and empty strings mark a profile whose values have not yet been set; -1
	 * is never a valid profile number set here.
	 */
	private String itsRetentionTime = "";
	/**
	 * Intensity is stored as a float while m/z is a double, so intensity values lose precision
	 * beyond float range.
	 */
	private float itsPrecursorIntensity = 0.0F;
	private double itsPrecursorMByZ = 0.0;
// store mass by charge
	/**
	 * -1.0 means no drift time has been set; toString does not print it.
	 */
	private double driftTime = -1.0;
	
	/**
	 * @return the profileNo
	 */
	public int getProfileNo() {
		return itsProfileNo;
	}
	/**
	 * @param theProfileNo the profileNo to set
	 */
	public void setProfileNo(int theProfileNo) {
		this.itsProfileNo = theProfileNo;
	}
	/**
	 * @return the itsPrecursorMByZ
	 */
	public double getPrecursorMByZ() {
		return itsPrecursorMByZ;
	}
	/**
	 * @param thePrecursorMByZ the thePrecursorMByZ to set
	 */
	public void setPrecursorMByZ(double thePrecursorMByZ) {
		this.itsPrecursorMByZ = thePrecursorMByZ;
	}
	
	/**
	 * @return the itsPrecursorIntensity
	 */
	public float getPrecursorIntensity() {
		return itsPrecursorIntensity;
	}
	/**
	 * @param thePrecursorIntensity the thePrecursorIntensity to set
	 */
	public void setPrecursorIntensity(float thePrecursorIntensity) {
		this.itsPrecursorIntensity = thePrecursorIntensity;
	}
	/**
	 * @return the itsRetentionTime
	 */
	public String getRetentionTime() {
		return itsRetentionTime;
	}
	/**
	 * @param theRetentionTime the theRetentionTime to set
	 */
	public void setRetentionTime(String theRetentionTime) {
		this.itsRetentionTime = theRetentionTime;
	}
		
	/**
     * Returns string representation for GenerateReportProfileData
     * object, with attributeName: attributeValue pair on each line.
     */
	@Override
	public String toString() { 
		StringBuilder strBuilder = new StringBuilder();	
		
		// Each line ends with a newline, so joined profiles print one after another without extra
		// separators.
		strBuilder.append(" Profile No.:  ").append(itsProfileNo).append("\n");	
		strBuilder.append(" Precursor MZ:  ").append(itsPrecursorMByZ).append("\n");
		strBuilder.append(" Precursor Intensity:  ").append(itsPrecursorIntensity).append("\n");
		strBuilder.append(" Retention Time:  ").append(itsRetentionTime).append("\n");
		
		return strBuilder.toString();
	}

	/**
	 * @return the driftTime
	 */
	public double getDriftTime() {
		return driftTime;
	}

	/**
	 * @param driftTime the driftTime to set
	 */
	public void setDriftTime(double driftTime) {
		this.driftTime = driftTime;
	}
}
