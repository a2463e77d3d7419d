/*
 * Holds one precursor from an MS file with its intensity, retention and drift times, charge and
 * the fragment m/z and intensity lists. Accessors store values unchanged, and toString renders a
 * framed, tab-aligned block.
 */
package com.braderen.simlipid.data;

import java.util.List;

public class MSEFileData
	{
		private double	itsPrecursorMZ;
		private double	itsIntensity;
		private double	itsRetentionTime;
		private double	itsDriftTime;
		/**
		 * Charge defaults to 1, not 0, so a record whose charge was never set reads as singly
		 * charged.
		 */
		private int     itsChargeState 	= 1;
		/**
		 * Lists are raw, null until set and held by reference; nothing here checks that they have
		 * equal length.
		 */
		private List	itsMbyZList;
		private List	itsIntensityList;
		
		//Getters and Setters
		public double getPrecursorMZ()
			{
				return itsPrecursorMZ;
			}
		public void setPrecursorMZ(double thePrecursorMZ)
			{
				itsPrecursorMZ = thePrecursorMZ;
			}
		public double getIntensity()
			{
				return itsIntensity;
			}
		public void setIntensity(double theIntensity)
			{
				itsIntensity = theIntensity;
			}
		public double getRetentionTime()
			{
				return itsRetentionTime;
			}
		public void setRetentionTime(double theRetentionTime)
			{
				itsRetentionTime = theRetentionTime;
			}
		public double getDriftTime()
			{
				return itsDriftTime;
			}
		public void setDriftTime(double theDriftTime)
			{
				itsDriftTime = theDriftTime;
			}
		public int getChargeState()
			{
				return itsChargeState;
			}
		public void setChargeState(int theChargeState)
			{
				itsChargeState = theChargeState;
			}
		public List getMbyZList()
			{
				return itsMbyZList;
			}
		public void setMbyZList(List theMbyZList)
			{
				itsMbyZList = theMbyZList;
			}
		public List getIntensityList()
			{
				return itsIntensityList;
			}
		public void setIntensityList(List theIntensityList)
			{
				itsIntensityList = theIntensityList;
			}
		//Getters and Setters ends
		
		public String toString(){
			// Dashed lines above and below frame each record, so printing many records one after
			// another keeps their blocks apart.
			StringBuilder aBuilder = new StringBuilder();
			aBuilder.append("\n-----------------------------------------");
			aBuilder.append("\nPrecursotMZ:   \t");
			aBuilder.append(itsPrecursorMZ);
			aBuilder.append("\n");
			
			aBuilder.append("Intensity:     \t");
			aBuilder.append(itsIntensity);
			aBuilder.append("\n");
			
			aBuilder.append("RetentionTime: \t");
			aBuilder.append(itsRetentionTime);
			aBuilder.append("\n");
			
			aBuilder.append("DriftTime:   \t");
			aBuilder.append(itsDriftTime);
			aBuilder.append("\n");
			
			aBuilder.append("ChargeState:  \t");
			aBuilder.append(itsChargeState);
			aBuilder.append("\n");
			
			// A null list prints as "null" here.
			aBuilder.append("MbyZList:   \t\t");
			aBuilder.append(itsMbyZList);
			aBuilder.append("\n");
			
			aBuilder.append("IntensityList:\t");
			aBuilder.append(itsIntensityList);
			
			aBuilder.append("\n-----------------------------------------");
			
			return aBuilder.toString();
		}
		

	}
