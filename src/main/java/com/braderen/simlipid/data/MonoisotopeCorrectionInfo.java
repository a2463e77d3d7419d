package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.List;

/**
 * The isotopic cluster found for a precursor when the monoisotopic peak was corrected: the m/z
 * and intensity of each isotope, the charge state and the cluster's total intensity.
 */
public class MonoisotopeCorrectionInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Ordered from the monoisotopic peak upward, index for index with the intensity list.
	 */
	private List<Double> itsMzList;
	private List<Double> itsIntensityList;
	private int itsChargeState;
	/**
	 * The sum of the intensities in the intensity list.
	 */
	private double itsTotalIntensityOfIsotopicCluster;

	public List<Double> getMzList()
	{
		return itsMzList;
	}

	public void setMzList(List<Double> theMzList)
	{
		// The list is kept as given, not copied.
		itsMzList = theMzList;
	}

	public List<Double> getIntensityList()
	{
		return itsIntensityList;
	}

	public void setIntensityList(List<Double> theIntensityList)
	{
		itsIntensityList = theIntensityList;
	}

	public int getChargeState()
	{
		return itsChargeState;
	}

	public void setChargeState(int theChargeState)
	{
		itsChargeState = theChargeState;
	}

	public double getTotalIntensityOfIsotopicCluster()
	{
		return itsTotalIntensityOfIsotopicCluster;
	}

	public void setTotalIntensityOfIsotopicCluster(double theTotalIntensity)
	{
		itsTotalIntensityOfIsotopicCluster = theTotalIntensity;
	}
}
