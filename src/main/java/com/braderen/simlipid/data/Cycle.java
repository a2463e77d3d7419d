package com.braderen.simlipid.data;

import java.util.Comparator;
import java.util.List;

/**
 * Holds a cycle number and the experiments of that cycle.
 */
public class Cycle implements Comparator
{
	/**
	 * Ordering key used by compare.
	 */
	private int cycleNo;
    /**
     * Raw list; the element type is not enforced here.
     */
    private List experimentList;
    
    
	/**
	 * Gets the cycle number.
	 * @return Returns the cycle number.
	 */
	public int getCycleNo()
	{
		return cycleNo;
	}
	
	
	/**
	 * Sets the cycle number
	 * @param theCycleNo The cycle number to set.
	 */
	public void setCycleNo(int theCycleNo)
	{
		this.cycleNo= theCycleNo;
	}
	
	
	/**
	 * Gets the list of Experiments.
	 * @return Returns the list of experiments.
	 */
	public List getExperimentList()
	{
		return experimentList;
	}
	
	/**
	 * Sets the experiment list.
	 * @param theExperimentList The experimentList to set.
	 */
	public void setExperimentList(List theExperimentList)
	{
		this.experimentList = theExperimentList;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		StringBuilder stringObjL = new StringBuilder();
		stringObjL.append("Cycle : ")
		          .append("\nitsCycleNo: ")
		          .append(this.cycleNo)
				  .append("\n itsExperimentList: \n ")
				  .append(this.experimentList);
		
		return stringObjL.toString();
		
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	 public int compare(Object theObject1, Object theObject2)
	 {
		// Both arguments must be Cycle instances, otherwise a ClassCastException is thrown; a null
		// argument gives a NullPointerException.
		Cycle cycleOneL = (Cycle)theObject1;
		Cycle cycleTwoL = (Cycle)theObject2;
		
		Integer cycleNoOneL = new Integer(cycleOneL.cycleNo);
		Integer cycleNoTwoL = new Integer(cycleTwoL.cycleNo);
		
		// Ascending by cycle number, so for example cycle 3 sorts before cycle 7. Equal numbers
		// compare as 0 whatever the experiment lists hold.
		return cycleNoOneL.compareTo(cycleNoTwoL);
		
	}
}
