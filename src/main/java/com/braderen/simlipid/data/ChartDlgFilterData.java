package com.braderen.simlipid.data;

/**
 * 
 * This class is a value object as it is used for storing the request given from user regarding filtering of data on the chart in one window itself. 
 * On the basis of the selection done in the dialog filter details are stored in this class and user modifies the data represented on chart on basis of the values present in this class.
 * 
 * The request identified from the dialog are as follow:
 * 1. Select the range of mass to be displayed on the chart.
 * 2. Select the intensity range to be displayed on chart.
 * 3. For MS/MS spectra total number of fragments to be displayed on both side of  the peaks.
 * 4. Selecting the peaks with zero intensity value to be displayed on the chart.
 */
public class ChartDlgFilterData 
{
	
	/**
	 * Stays false until setIsMzRangeChkBoxSel is called; the range fields below are stored whether
	 * or not this flag is set.
	 */
	private boolean isMzRangeChkBoxSel;
	
	/**
	 * Stays false until set; intensityRange is kept even while this flag is off.
	 */
	private boolean isIntensityChkBoxSel;
	
	/**
	 * Lower bound of the m/z range; nothing here checks it against mzToRange, so a reversed pair
	 * is stored as given.
	 */
	private double mzFromRange;
	
	//m/z to range
	private double mzToRange;
	
	/**
	 * Held as an int, so a fractional intensity from the dialog has to be converted by the caller
	 * before it is stored.
	 */
	private int intensityRange;
	
	/**
	 * Number of fragments to show around each peak for MS/MS spectra; zero is the default and is
	 * not rejected.
	 */
	private int mzToBeShown;
	
	/**
	 * Defaults to false and is included in toString.
	 */
	private boolean isRefPeakSel;
	
	/**
	 * Defaults to false; unlike the other flags it does not appear in toString.
	 */
	private boolean isPepFragSel;
	
	/**
	 * Status of the unmatched peaks check box.
	 */
	private boolean isUnmatchedPeakChkBoxSel ;
	
	
	/**
	 * Return true if m/z range option is selected in the dialog.
	 * @return Returns the isMzRangeChkBoxSel.
	 */
	public boolean isMzRangeChkBoxSel() 
	{
		return isMzRangeChkBoxSel;
	}
	
	
	/**
	 * Stores the m/z range option status of the m/z range check box.
	 * @param theMzRandeSelectedStatus The isMzRangeChkBoxSel to set.
	 */
	public void setIsMzRangeChkBoxSel(boolean theMzRandeSelectedStatus) 
	{
		this.isMzRangeChkBoxSel = theMzRandeSelectedStatus;
	}
	
	
	/**
	 * Return true if intensity option is selected in the dialog.
	 * @return Returns the is IntesityChkBoxSel.
	 */
	public boolean isIntensityChkBoxSel() 
	{
		return isIntensityChkBoxSel;
	}
	
	
	/**
	 * Stores the intensity option status of the intensity check box.
	 * @param theIntensityRange 
	 *            The isInteneistyChkBoxSel to set.
	 */
	public void setIsIntensityChkBoxSel(boolean theIntensityRange) 
	{
		this.isIntensityChkBoxSel = theIntensityRange;
	}
	
	
	/**
	 * Gets the lower mass range value.
	 * @return Returns the lower mass range value.
	 */
	public double getMzFromRange() 
	{
		return mzFromRange;
	}
	
	
	/**
	 * Sets the lower mass range value.
	 * @param theMZFromRange 
	 *               The mass range value to set.
	 */
	public void setMzFromRange(double theMZFromRange) 
	{
		this.mzFromRange = theMZFromRange;
	}
	
	/**
	 * Gets the last mass range value.
	 * @return Returns the itsMZtoRange.
	 */
	public double getMzToRange() 
	{
		return mzToRange;
	}
	
	
	/**
	 * Sets the higher mass range value.
	 * @param theMZToRange
	 *            The itsMZtoRange to set.
	 */
	public void setMzToRange(double theMZToRange) 
	{
		this.mzToRange = theMZToRange;
	}
	
	
	/**
	 * Gets the intensity value.
	 * @return Returns the theIntensityRange.
	 */
	public int getIntensityRange() 
	{
		return intensityRange;
	}
	
	
	/**
	 * Sets the intensity range value.
	 * @param theIntensityRange
	 *           The intensity range to set.
	 */
	public void setIntensityRange(int theIntensityRange) 
	{
		this.intensityRange = theIntensityRange;
	}
	
	
	/**
	 * Gets the Mass to be displayed value.
	 * 
	 * @return Returns the mz to be shown.
	 */
	public int getMzToBeShown() 
	{
		return mzToBeShown;
	}
	
	
	/**
	 * Sets the mz to be shown.
	 * @param theMZToBeShown
	 *            The itsMZToBeShown to set.
	 */
	public void setMzToBeShown(int theMZToBeShown) 
	{
		this.mzToBeShown = theMZToBeShown;
	}
	
	
	/**
	 * Gets the reference peak.
	 * @return Returns the isRefPeakSel.
	 */
	public boolean isRefPeakSel() 
	{
		return isRefPeakSel;
	}
	
	
	/**
	 * Sets the refrence peak value.
	 * @param theIsRefPeakSel 
	 *               The itsIsRefPeakSel to set.
	 */
	public void setRefPeakSel(boolean theIsRefPeakSel) 
	{
		this.isRefPeakSel = theIsRefPeakSel;
	}
	
	
	/**
	 * Returns an indication if peptide fragmentation on mass spectrometry is considered for chart filtering purpose.
	 * @return Returns true if peptide fragmentation is considered.
	 */
	public boolean isPepFragSel() 
	{
		return isPepFragSel;
	}
	
	
	/**
	 * Sets an indication whether peptide fragmentation is to be considered or not.
	 * @param theIsPepFragSel
	 *           The itsIsPepFragSel to set.
	 */
	public void setPepFragSel(boolean theIsPepFragSel) 
	{
		this.isPepFragSel = theIsPepFragSel;
	} 
	
	
	/**
	 * Returns an indication whether unmatched peaks are to be shown on the chart.
	 * @return Returns true if unmatched peaks are to be shown.
	 */
	public boolean isUnmatchedPeakChkBoxSel() {
		return isUnmatchedPeakChkBoxSel;
	}
	
	
	/**
	 * Sets an indication whether unmatched peaks are to be shown on the chart.
	 * @param theItsIsUnmatchedPeakChkBoxSel
	 *            The itsIsUnmatchedPeakChkBoxSel to set.
	 */
	public void setItsIsUnmatchedPeakChkBoxSel(boolean theItsIsUnmatchedPeakChkBoxSel) {
		// The setter name carries the its prefix while the getter does not, so a lookup by bean
		// property name will not pair them.
		this.isUnmatchedPeakChkBoxSel = theItsIsUnmatchedPeakChkBoxSel;
	}
	
	
	/**
	 * Returns a string representation of the object.
	 * @see Object#toString()
	 */
	@Override
	public String toString()  
	{
		// The output lists field values for logging only and leaves out isPepFragSel.
		StringBuilder stringObjL = new StringBuilder();
		stringObjL.append(" itsIsMZRangeChkBoxSel ")
			      .append(this.isMzRangeChkBoxSel)
			      .append(" itsIsIntensityChkBoxSel  ")
			      .append(this.isIntensityChkBoxSel)
			      .append(" itsMZFromRange ")
			      .append(this.mzFromRange)
			      .append(" itsMZToRange ")
			      .append(this.mzToRange)
			      .append(" itsIntensityRange  ")
			      .append(this.intensityRange)
			      .append(" itsMZToBeShown  ")
			      .append(this.mzToBeShown)
			      .append(" itsIsRefPeakSel ")
			      .append(this.isRefPeakSel)
				  .append(" itsIsUnmatchedPeakChkBoxSel ")
				  .append(this.isUnmatchedPeakChkBoxSel);
		return stringObjL.toString();
	}	
	

}
