package com.braderen.simlipid.data;

/**
 * This class holds retention time, precursorMz and ion species information 
 *
 */

public class HTPSearchPrecursorMZAdductInfo 
{

	/**
	 * Retention time and ion species are text and start empty; m/z starts at 0.0.
	 */
	private String itsRetentionTime		      = "";
	private String itsMSMSIonSpecies	      = "";
	private float  itsPrecursorMbyZ 		  = 0.0f;
	
	/**
	 * 
	 * @return the itsRetentionTime
	 */
	public String getRetentionTime() 
	{
		return itsRetentionTime;
	}
	/**
	 * @param theRetentionTime the itsRetentionTime to set
	 */
	public void setRetentionTime(String theRetentionTime) 
	{
		itsRetentionTime = theRetentionTime;
	}
	/**
	 * @return the itsPrecursorMbyZ
	 */
	public float getPrecursorMbyZ() 
	{
		return itsPrecursorMbyZ;

	}
	/**
	 * @param thePrecursorMbyZ the itsPrecursorMbyZ to set
	 */
	public void setPrecursorMbyZ(float thePrecursorMbyZ) 
	{	
		itsPrecursorMbyZ = thePrecursorMbyZ;
	}
	
	/**
	 * 
	 * @param theMSMSIonSpecies the itsMSMSIonSpecies to set 
	 */
	public void setMSMSIonSpecies(String theMSMSIonSpecies) {
		itsMSMSIonSpecies = theMSMSIonSpecies;
	}
	
	/**
	 * 
	 * @return the itsMSMSIonSpecies 
	 */
	public String getMSMSIonSpecies() {
		return itsMSMSIonSpecies;
	}
	@Override
	public String toString() 
	{
		// Single-line form with comma-separated labels.
		return "RetentionTime : " + itsRetentionTime + ", PrecursorMz : " + itsPrecursorMbyZ+ ", IonSpecies : " + itsMSMSIonSpecies;
	}
	


	
}
