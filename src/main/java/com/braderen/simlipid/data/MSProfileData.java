/*
 * Holds one m/z and intensity pair for a profile point; both default to 0.0 and are stored exactly
 * as set.
 */
package com.braderen.simlipid.data;

public class MSProfileData
	{
		private double itsMBYZ;
		private double itsIntensity;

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
		//Getters and Setters ends

	}
