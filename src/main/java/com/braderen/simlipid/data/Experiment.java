package com.braderen.simlipid.data;

/**
 * Compose the experiment object that are the details of currently processing cycle
 */
public class Experiment
 {
	/**
	 * Experiment number; it is the only number printed by toString.
	 */
	private int experimentNo;
    /**
     * Starts empty rather than null.
     */
    private String scanType ="";
    /**
     * The retention time defaults to 0.0 and is left out of toString.
     */
    private double retentionTime; 
    /**
     * False until the experiment is marked as holding data.
     */
    private boolean isContainData=false; 
    /** to store the precursor ion m/z of MS/MS experiment */   
	private double precursorIonMz = 0;
	/** to store the charge state of precursor ion */
	private int chargeState = 0;
	/** to store the scan number value of each experiment from start of acquisition*/
	private int scanNo;
	/** to store the ms level value of each experiment from start of acquisition*/
	private int msLevel;
	
    
	/**
	 * Gets the Experiment number.
	 * @return Returns the experimentNo.
	 */
	public int getExperimentNo()
	{
		return experimentNo;
	}
	
	
	/**
	 * Sets the Experiment number.
	 * @param theExperimentNo The experimentNo to set.
	 */
	public void setExperimentNo(int theExperimentNo)
	{
		this.experimentNo= theExperimentNo;
	}
	
	
	/**
	 * Gets the Experiment scan type.
	 * @return Returns the itsScanType.
	 */
	public String getScanType()
	{
		return scanType;
	}
	
	
	/**
	 * Sets the scan type.
	 * @param theScanType The scanType to set.
	 */
	public void setScanType(String theScanType)
	{
		this.scanType= theScanType;
	}
	
	
	/**
	 * Gets the retention time.
	 * @return Returns the retention time.
	 */
	public double getRetentionTime()
	{
		return retentionTime;
	}
	
	
	/**
	 * Sets the retention time.
	 * @param theRetentionTime The itsRetentionTime to set.
	 */
	public void setRetentionTime(double theRetentionTime)
	{
		this.retentionTime= theRetentionTime;
	}
	
	
	/**
	 * Returns an indication whether the experiment contains data.
	 * By default it is false.
	 * @return Returns the isContainData.
	 */
	public boolean isContainData()
	{
		return isContainData;
	}
	
	
	/**
	 * Sets an indication whether the experiment contains data.
	 * @param theIsContainData The itsIsContainData to set.
	 */
	public void setIsContainData(boolean theIsContainData)
	{
		this.isContainData= theIsContainData;
	}
	
	
	/**
	 * Returns the precursor ion mass to charge ratio for MS/MS  experiment.
	 * @return Returns the precursor ion m/z value.
	 */
	public double getPrecursorIonMz()
	{
		return precursorIonMz;
	}
	
	
	/**
	 * Returns the charge state of precursor ion experiment.
	 * @return Returns the charge state of precursor ion experiment.
	 */
	public int getChargeState()
	{
		return chargeState;
	}
	
	
	/**
	 * Stores the value of precursor ion value.
	 * @param thePrecursorIonMZ
	 *            The precursor ion m/z value.
	 */
	public void setPrecursorIonMz(double thePrecursorIonMZ) 
	{
		this.precursorIonMz = thePrecursorIonMZ;
	}
	
	
	/**
	 * Stores the charge state of precursor ion experiment.
	 * @param theChargeState
	 *            The charge state of precursor ion value to set.
	 */
	public void setChargeState(int theChargeState) 
	{
		this.chargeState = theChargeState;
	}


	/**
	 * Returns the scan number value for each experiment.
	 * @return Returns the scanNo
	 */
	public int getScanNo() {
		return scanNo;
	}


	/**
	 * Stores the scan number for individual experiment.
	 * @param theScanNo
	 *            The scan number to store.
	 */
	public void setScanNo(int theScanNo) 
	{
		this.scanNo = theScanNo;
	}


	/**
	 * Returns the ms level for individual experiment.
	 * @return Returns the msLevel
	 */
	public int getMsLevel() 
	{
		return msLevel;
	}


	/**
	 * Stores the MS Level for individual experiment.
	 * @param theMsLevel
	 *            The msLevel to set.
	 */
	public void setMsLevel(int theMsLevel) 
	{
		this.msLevel = theMsLevel;
	}
	

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		StringBuilder stringObjL = new StringBuilder();
		// Prints only the experiment number, the scan type and the data flag.
		stringObjL.append("Experiment : ")
		          .append("\n itsExperimentNo: ")
		          .append(this.experimentNo)
				  .append(" itsScanType: ")
		          .append(this.scanType)
				  .append(" itsIsContainData: ")
		          .append(this.isContainData);
		
		return stringObjL.toString();
		
	}
	
}
