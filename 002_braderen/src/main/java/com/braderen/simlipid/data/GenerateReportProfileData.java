package com.braderen.simlipid.data;

/**
 * Per-profile precursor values for a report row; not Serializable, unlike the parameter class.
 */
public class GenerateReportProfileData{
	/**
	 * -1 means no profile number has been set.
	 */
	private int itsProfileNo = -1;		// store profile No
	/**
	 * Retention time is kept as text, not as a number.
	 */
	private String itsRetentionTime = "";		// store Retention time
	private float itsPrecursorIntensity = 0.0F;		// store intensity
	private double itsPrecursorMByZ = 0.0;	// store mass by charge
	/**
	 * -1.0 means no drift time has been set; toString does not print it.
	 */
	private double driftTime = -1.0;

	public int getProfileNo(){
		return itsProfileNo;
	}
	
	public void setProfileNo(int theProfileNo){
		itsProfileNo = theProfileNo;
	}

	/**
	 * @return the itsPrecursorMByZ
	 */
	public double getPrecursorMByZ() {
		return itsPrecursorMByZ;
	}

	/**
	 * @param thePrecursorMByZ the itsPrecursorMByZ to set
	 */
	public void setPrecursorMByZ(double thePrecursorMByZ) {
		itsPrecursorMByZ = thePrecursorMByZ;
	}

	/**
	 * @return the itsPrecursorIntensity
	 */
	public float getPrecursorIntensity() {
		return itsPrecursorIntensity;
	}

	/**
	 * @param thePrecursorIntensity the itsPrecursorIntensity to set
	 */
	public void setPrecursorIntensity(float thePrecursorIntensity) {
		itsPrecursorIntensity = thePrecursorIntensity;
	}

	public String getRetentionTime(){
		return itsRetentionTime;
	}
	
	public void setRetentionTime(String theRetentionTime){
		itsRetentionTime = theRetentionTime;
	}

	/**
	 * @param driftTime the driftTime to set
	 */
	public void setDriftTime(double driftTime) {
		this.driftTime = driftTime;
	}

	/**
	 * @return the driftTime
	 */
	public double getDriftTime() {
		return driftTime;
	}
	
	@Override
	public String toString() {
		
		return   " Profile No.:  " + itsProfileNo + "\n"+
				 " Precursor MZ:  " + itsPrecursorMByZ + "\n"+
				 " Precursor Intensity:  " + itsPrecursorIntensity + "\n"+
				 " Retention Time:  " + itsRetentionTime + "\n";
		
	}
	
	
	
}
