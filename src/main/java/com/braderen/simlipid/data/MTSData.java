/*
 * Holds one m/z and intensity pair together with the row index it came from, all stored unchanged
 * through plain accessors.
 */
package com.braderen.simlipid.data;

public class MTSData
	{

	    private double 		itsMBYZ;
	    private double 		itsIntensity;
	    /**
	     * Defaults to 0, so an unset index reads the same as the first row.
	     */
	    private int    		itsRowIndex;
	    
    //Getters and Setters    
		public void setMBYZ( double theMBYZ )
			{
				itsMBYZ = theMBYZ;
			}

		public double getMBYZ()
			{
				return itsMBYZ;
			}

		public void setIntensity( double theIntensity )
			{
				itsIntensity = theIntensity;
			}

		public double getIntensity()
			{		
				return itsIntensity;
			}
		
		public void setRowIndex(int theRowIndex)
			{
				itsRowIndex = theRowIndex;
			}

		public int getRowIndex()
			{
				return itsRowIndex;
			}


    //Getters and Setters ends

	}
