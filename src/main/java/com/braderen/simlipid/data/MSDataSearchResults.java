/*
 * Describes one searched MS peak: its m/z, intensity, retention and drift times, adduct, charge,
 * group ID, isotope level, source peak list name and two lists of matched lipids and their m/z
 * values. Fields are set and read through unchecked accessors, so callers decide how the two lipid
 * lists line up. toString writes most fields on one line.
 */
package com.braderen.simlipid.data;

import java.util.List;

public class MSDataSearchResults
	{
		private int			itsProfileNo;
		private double		itsMByZValue;
		private double		itsIntensity;
		private double		itsRetentionTime;
		private double		itsDriftTime;
		/**
		 * Only the adduct has a default; other reference fields stay null and numeric fields 0
		 * until set.
		 */
		private String 		itsAdduct 				= "";
		private int			itsChargeState;
		/**
		 * Both lists are raw and stored by reference, so the element types and any pairing between
		 * lipids and their m/z values rest on the caller.
		 */
		private List		itsLipidList;
		private List		itsLipidMZList;
		/**
		 * Defaults to 0, so an ungrouped peak and group 0 look the same.
		 */
		private int     	itsLCMSGroupID;
		private String		itsIsotopeLevel;
		private String		itsPeakListName;
		
		
		
		
		//Getters and Setters
		public String getAdduct()
			{
				return itsAdduct;
			}
		public void setAdduct(String theAdduct)
			{
				itsAdduct = theAdduct;
			}
		public int getChargeState()
			{
				return itsChargeState;
			}
		public void setChargeState(int theChargeState)
			{
				itsChargeState = theChargeState;
			}
		public double getIntensity()
			{
				return itsIntensity;
			}
		public void setIntensity(double theIntensity)
			{
				itsIntensity = theIntensity;
			}
		public List getLipidList()
			{
				return itsLipidList;
			}
		public void setLipidList(List theLipidList)
			{
				itsLipidList = theLipidList;
			}
		public double getMByZValue()
			{
				return itsMByZValue;
			}
		public void setMByZValue(double theMByZValue)
			{
				itsMByZValue = theMByZValue;
			}
		public int getProfileNo()
			{
				return itsProfileNo;
			}
		public void setProfileNo(int theProfileNo)
			{
				itsProfileNo = theProfileNo;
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
		public List getLipidMZList()
			{
				return itsLipidMZList;
			}
		public void setLipidMZList(List theLipidMZList)
			{
				itsLipidMZList = theLipidMZList;
			}
		/**
		 * Group ID, isotope level and peak list name are stored here but not printed by toString.
		 */
		public void setLCMSGroupID(int theLCMSGroupID) {
			itsLCMSGroupID = theLCMSGroupID;
		}
		public int getLCMSGroupID() {
			return itsLCMSGroupID;
		}
		
		public String getIsotopeLevel() {
			return itsIsotopeLevel;
		}
		public void setIsotopeLevel(String theIsotopeLevel) {
			itsIsotopeLevel = theIsotopeLevel;
		}
		
		public String getPeakListName() {
			return itsPeakListName;
		}
		public void setPeakListName(String thePeakListName) {
			itsPeakListName = thePeakListName;
		}
		//Getters and Setters ends
		
		public String toString(){
			// Values are separated by single spaces with no line breaks; a null lipid list is
			// printed as "null" by StringBuilder.append.
			StringBuilder aBuilder = new StringBuilder();
			aBuilder.append("itsProfileNo  ");
			aBuilder.append(itsProfileNo);
			
			aBuilder.append(" itsMByZValue  ");
			aBuilder.append(itsMByZValue);
			
			aBuilder.append(" itsIntensity ");
			aBuilder.append(itsIntensity);
			
			aBuilder.append(" itsChargeState ");
			aBuilder.append(itsChargeState);
			
			aBuilder.append(" itsLipidList  ");
			aBuilder.append(itsLipidList);
			
			aBuilder.append(" itsAdduct ");
			aBuilder.append(itsAdduct);
			
			aBuilder.append(" itsRetentionTime ");
			aBuilder.append(itsRetentionTime);
			
			aBuilder.append(" itsDriftTime ");
			aBuilder.append(itsDriftTime);
			
			aBuilder.append(" itsLipidMZList ");
			aBuilder.append(itsLipidMZList);
			
			return aBuilder.toString();
		}
		
	}
