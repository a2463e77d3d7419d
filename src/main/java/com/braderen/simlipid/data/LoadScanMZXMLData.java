/*
 * Holds the data read for one scan: scan number, peak count, ion mode, retention time, base-peak
 * figures, total ion current and two lists of m/z and intensity values. Accessors store and return
 * values unchanged, and toString dumps the fields on separate lines for debugging.
 */
package com.braderen.simlipid.data;

import java.util.List;

public class LoadScanMZXMLData
	{
	    
		/**
		 * Counters default to 0, which is therefore also what an unset scan number, peak count or
		 * ion mode reads as.
		 */
		private int	itsScanNo 		  		= 0;
		private int	itsPeaksCount 	  		= 0;
		private int	itsIonMode		  		= 0;
		
		/**
		 * Retention time is kept as text here, unlike the double used by the other data holders.
		 */
		private String 	itsRetentionTime 	= "";
		/**
		 * Both lists stay null until set, so getters can return null; setters keep the caller's
		 * reference, so later changes to that list show through. Nothing here keeps the two lists
		 * the same length or equal to itsPeaksCount.
		 */
		private List 	itsMbyZList		 	= null;
		private List 	itsIntensityList 	= null;
		
		/**
		 * These start at -1, so a reading of -1 means the setter was never called or -1 was set
		 * explicitly.
		 */
		private double itsBasePeakIntensity = -1;
		private double itsBasePeakMZ 		= -1;
		private double itsTotalIonCurrent	= -1;
		
	    //Getters and Setters
		public int getScanNo()
			{
				return itsScanNo;
			}

		public void setScanNo(int theScanNo)
			{
				itsScanNo = theScanNo;
			}

		public int getPeaksCount()
			{
				return itsPeaksCount;
			}

		public void setPeaksCount(int thePeaksCount)
			{
				itsPeaksCount = thePeaksCount;
			}

		public int getIonMode()
			{
				return itsIonMode;
			}

		public void setIonMode(int theIonMode)
			{
				itsIonMode = theIonMode;
			}

		public String getRetentionTime()
			{
				return itsRetentionTime;
			}

		public void setRetentionTime(String theRetentionTime)
			{
				itsRetentionTime = theRetentionTime;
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

		public double getBasePeakIntensity()
			{
				return itsBasePeakIntensity;
			}

		public void setBasePeakIntensity(double theBasePeakIntensity)
			{
				itsBasePeakIntensity = theBasePeakIntensity;
			}

		public double getBasePeakMZ()
			{
				return itsBasePeakMZ;
			}

		public void setBasePeakMZ(double theBasePeakMZ)
			{
				itsBasePeakMZ = theBasePeakMZ;
			}

		public double getTotalIonCurrent()
			{
				return itsTotalIonCurrent;
			}

		public void setTotalIonCurrent(double theTotalIonCurrent)
			{
				itsTotalIonCurrent = theTotalIonCurrent;
			}

	    
				
	    //Getters and Setters ends
		
		public String toString(){
			// StringBuilder.append on a null list writes "null"; otherwise the list's own toString
			// is used. Total ion current is not printed.
			StringBuilder aBuilder = new StringBuilder();
			aBuilder.append("itsScan No ");
			aBuilder.append(itsScanNo);

			aBuilder.append("\n itsBasePeakIntensity ");
			aBuilder.append(itsBasePeakIntensity);
			
			aBuilder.append("\n itsBasePeakMZ ");
			aBuilder.append(itsBasePeakMZ);
			
			aBuilder.append("\n itsIonMode ");
			aBuilder.append(itsIonMode);
			
			aBuilder.append("\nitsPeaksCount ");
			aBuilder.append(itsPeaksCount);
			
			aBuilder.append("\nitsRetentionTime ");
			aBuilder.append(itsRetentionTime);
			
			aBuilder.append("\nitsIntensityList ");
			aBuilder.append(itsIntensityList);
			
			aBuilder.append("\nitsMbyZList ");
			aBuilder.append(itsMbyZList);
						
			return aBuilder.toString();
		}
		
	}
