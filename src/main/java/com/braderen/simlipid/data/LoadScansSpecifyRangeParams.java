/*
 * Holds the scan-loading filter choices as plain mutable fields that a caller fills through
 * setters and a loader reads back through getters. Most filters are a boolean flag plus one or two
 * values: the flag says whether to apply the filter, and the values give its bounds or threshold.
 * The values are kept whether or not the flag is set. No method checks or links fields to each
 * other, so any order of setter calls gives the same final state. Besides the accessors, toString
 * renders most fields as labelled text for logs.
 */
package com.braderen.simlipid.data;

import com.braderen.product.data.IsotopeGroupingParameters;

/**
 * Filter settings for loading scans. Each range is paired with an itsIs flag, and nothing here
 * stops a From value from exceeding its To value.
 */
public class LoadScansSpecifyRangeParams
	{
		/**
		 * Defaults to 0, as every unset numeric field here does, so set it before use.
		 */
		private int					itsMSLevelToBeLoaded;
		
		/**
		 * Switches the precursor m/z filter on; its bounds are the two float fields below, which
		 * keep their values when this is false.
		 */
		private boolean				itsIsPrecursorMByZ;
		/**
		 * Flag for the MS-level m/z window bounded by itsMSMByZFromValue and itsMSMByZToValue.
		 */
		private boolean				itsIsMSMByZRange;
		/**
		 * Flag for the MS/MS-level m/z window; the MS and MS/MS windows are stored apart, so one
		 * can be on while the other is off.
		 */
		private boolean				itsIsMSMSMByZRange;
		
		/**
		 * Intensity flags for MS and MS/MS scans, each paired with one threshold field further
		 * down.
		 */
		private boolean				itsIsMSIntensity;
		private boolean				itsIsMSMSIntensity;
		/**
		 * Only a flag is stored; whatever tie it has to the precursor range is left to the code
		 * that reads it.
		 */
		private boolean				itsIsIgnoreRTPrecusorMByZ;
		
		/**
		 * Precursor bounds are float while the other m/z bounds are double, so a value copied
		 * between them loses precision.
		 */
		private float				itsPrecursorMByZFromValue;
		/**
		 * Upper precursor bound; with From set to 500.5 and To set to 400.0, both values are
		 * stored as given and nothing swaps them.
		 */
		private float				itsPrecursorMByZToValue;
		
		/**
		 * MS-level window bounds as double; if the setters are never called, both stay 0.0.
		 */
		private double				itsMSMByZFromValue;
		private double				itsMSMByZToValue;
		
		/**
		 * MS/MS-level window bounds, read back through the MSMSMByZ getters.
		 */
		private double				itsMSMSMByZFromValue;
		private double				itsMSMSMByZToValue;
		
		/**
		 * A single threshold with no range; it only counts when itsIsMSIntensity is set.
		 */
		private double					itsMSIntensityValue;
		/**
		 * Threshold for MS/MS scans, kept apart from the MS threshold above so the two levels can
		 * carry different values.
		 */
		private double					itsMSMSIntensityValue;
		
		/**
		 * The getters for these add "Is" to the name while the setters do not, so search for both
		 * forms when renaming.
		 */
		private boolean				isMSImportPeakTops;
		private boolean				isMSMSImportPeakTops;
		
		/**
		 * Retention time and scan number each have their own flag, so both filters can be on at
		 * once; nothing here says how a loader combines them.
		 */
		private boolean				itsIsRetentionTime;
		private boolean				itsIsScanNo;
		
		/**
		 * Retention time bounds are double while the scan number bounds below are int.
		 */
		private double				itsRetentionTimeFromValue;
		private double				itsRetentionTimeToValue;
		
		/**
		 * Scan number bounds as int, both 0 until set.
		 */
		private int					itsScanNoFromValue;
		private int					itsScanNoToValue;
		/**
		 * The tolerance and both lock mass values default to 0.0 and are kept apart from the flag;
		 * a caller reading them should check isLockMassSelected first.
		 */
		private boolean isLockMassSelected=false;
    	/**
    	 * There is one value per ion polarity; which one applies depends on the scan's ion mode.
    	 */
    	private double lockMassValueForPositiveData = 0.0;
    	private double lockMassValueForNegativeData = 0.0;
    	/**
    	 * One tolerance serves both polarity values above.
    	 */
    	private double lockMassTolerance = 0.0;
		/**
		 * The raw data isotope grouping settings used when scans are loaded in batch; null until
		 * set.
		 */
		private IsotopeGroupingParameters	itsRawDataIsotopeGroupingParameter;
		//Getters and Setters
		public boolean getIsPrecursorMByZ()
			{
				// Getters return the field exactly as stored; none of them falls back to another
				// value when the matching flag is off.
				return itsIsPrecursorMByZ;
			}
		public void setIsPrecursorMByZ(boolean theIsPrecursorMByZ)
			{
				itsIsPrecursorMByZ = theIsPrecursorMByZ;
			}
		public boolean getIsMSMByZRange()
			{
				return itsIsMSMByZRange;
			}
		public void setIsMSMByZRange(boolean theIsMSMByZRange)
			{
				itsIsMSMByZRange = theIsMSMByZRange;
			}
		public boolean getIsMSMSMByZRange()
			{
				return itsIsMSMSMByZRange;
			}
		public void setIsMSMSMByZRange(boolean theIsMSMSMByZRange)
			{
				itsIsMSMSMByZRange = theIsMSMSMByZRange;
			}
		public boolean getIsMSIntensity()
			{
				return itsIsMSIntensity;
			}
		public void setIsMSIntensity(boolean theIsMSIntensity)
			{
				itsIsMSIntensity = theIsMSIntensity;
			}
		public boolean getIsMSMSIntensity()
			{
				return itsIsMSMSIntensity;
			}
		public void setIsMSMSIntensity(boolean theIsMSMSIntensity)
			{
				itsIsMSMSIntensity = theIsMSMSIntensity;
			}
		public boolean getIsIgnoreRTPrecusorMByZ()
			{
				return itsIsIgnoreRTPrecusorMByZ;
			}
		public void setIsIgnoreRTPrecusorMByZ(boolean theIsIgnoreRTPrecusorMByZ)
			{
				itsIsIgnoreRTPrecusorMByZ = theIsIgnoreRTPrecusorMByZ;
			}
		public float getPrecursorMByZFromValue()
			{
				return itsPrecursorMByZFromValue;
			}
		/**
		 * Takes a float, so a caller holding a double m/z must cast it, and (float) 400.123456789
		 * keeps only about seven significant digits.
		 */
		public void setPrecursorMByZFromValue(float thePrecursorMByZFromValue)
			{
				itsPrecursorMByZFromValue = thePrecursorMByZFromValue;
			}
		public float getPrecursorMByZToValue()
			{
				return itsPrecursorMByZToValue;
			}
		public void setPrecursorMByZToValue(float thePrecursorMByZToValue)
			{
				itsPrecursorMByZToValue = thePrecursorMByZToValue;
			}
		
		/**
		 * Threshold getters hand back the stored value even when the matching intensity flag is
		 * false.
		 */
		public double getMSIntensityValue()
			{
				return itsMSIntensityValue;
			}
		public void setMSIntensityValue(double theMSIntensityValue)
			{
				itsMSIntensityValue = theMSIntensityValue;
			}
		public double getMSMSIntensityValue()
			{
				return itsMSMSIntensityValue;
			}
		public void setMSMSIntensityValue(double theMSMSIntensityValue)
			{
				itsMSMSIntensityValue = theMSMSIntensityValue;
			}
		
		public int getMSLevelToBeLoaded()
			{
				return itsMSLevelToBeLoaded;
			}
		public void setMSLevelToBeLoaded(int theMSLevelToBeLoaded)
			{
				itsMSLevelToBeLoaded = theMSLevelToBeLoaded;
			}	

		public double getMSMByZFromValue()
			{
				return itsMSMByZFromValue;
			}

		public void setMSMByZFromValue(double theMSMByZFromValue)
			{
				itsMSMByZFromValue = theMSMByZFromValue;
			}

		public double getMSMByZToValue()
			{
				return itsMSMByZToValue;
			}

		public void setMSMByZToValue(double theMSMByZToValue)
			{
				itsMSMByZToValue = theMSMByZToValue;
			}

		public double getMSMSMByZFromValue()
			{
				return itsMSMSMByZFromValue;
			}

		public void setMSMSMByZFromValue(double theMSMSMByZFromValue)
			{
				itsMSMSMByZFromValue = theMSMSMByZFromValue;
			}

		public double getMSMSMByZToValue()
			{
				return itsMSMSMByZToValue;
			}

		public void setMSMSMByZToValue(double theMSMSMByZToValue)
			{
				itsMSMSMByZToValue = theMSMSMByZToValue;
			}
		
		public boolean getIsMSImportPeakTops()
			{
				return isMSImportPeakTops;
			}

		public boolean getIsMSMSImportPeakTops()
			{
				return isMSMSImportPeakTops;
			}
			
		public void setMSImportPeakTops(boolean theMSImportPeakTops)
			{
				isMSImportPeakTops = theMSImportPeakTops;
			}
		
		public void setMSMSImportPeakTops(boolean theMSMSImportPeakTops)
			{
				isMSMSImportPeakTops = theMSMSImportPeakTops;
			}
		
		public boolean getIsRetentionTime()
			{
				return itsIsRetentionTime;
			}
		public void setIsRetentionTime(boolean theIsRetentionTime)
			{
				itsIsRetentionTime = theIsRetentionTime;
			}
		public double getRetentionTimeFromValue()
			{
				return itsRetentionTimeFromValue;
			}
		public void setRetentionTimeFromValue(double theRetentionTimeFromValue)
			{
				itsRetentionTimeFromValue = theRetentionTimeFromValue;
			}
		public double getRetentionTimeToValue()
			{
				return itsRetentionTimeToValue;
			}
		public void setRetentionTimeToValue(double theRetentionTimeToValue)
			{
				itsRetentionTimeToValue = theRetentionTimeToValue;
			}
		public boolean getIsScanNo()
			{
				return itsIsScanNo;
			}
		/**
		 * The parameter name differs from the field name, so no this. is needed here, unlike the
		 * lock mass setters below.
		 */
		public void setIsScanNo(boolean isScanNo)
			{
				itsIsScanNo = isScanNo;
			}
		public int getScanNoFromValue()
			{
				return itsScanNoFromValue;
			}
		public void setScanNoFromValue(int theScanNoFromValue)
			{
				itsScanNoFromValue = theScanNoFromValue;
			}
		public int getScanNoToValue()
			{
				return itsScanNoToValue;
			}
		public void setScanNoToValue(int theScanNoToValue)
			{
				itsScanNoToValue = theScanNoToValue;
			}
		public IsotopeGroupingParameters getRawDataIsotopeGroupingParameter()
			{
				return itsRawDataIsotopeGroupingParameter;
			}
		/**
		 * Keeps the caller's object itself rather than a copy, so later changes the caller makes
		 * to it are seen through the getter; passing null puts it back to its unset state.
		 */
		public void setRawDataIsotopeGroupingParameter(IsotopeGroupingParameters theRawDataIsotopeGroupingParameter)
			{
				itsRawDataIsotopeGroupingParameter = theRawDataIsotopeGroupingParameter;
			}
		/**
		 * This getter keeps the field's is-name instead of the getIs form used by the other flags.
		 */
		public boolean isLockMassSelected() {
			return isLockMassSelected;
		}
		public void setLockMassSelected(boolean isLockMassSelected) {
			// The parameter has the same name as the field, so this. is needed; without it the
			// parameter would be assigned to itself and the field would stay false.
			this.isLockMassSelected = isLockMassSelected;
		}
		public double getLockMassValueForPositiveData() {
			return lockMassValueForPositiveData;
		}
		public void setLockMassValueForPositiveData(double lockMassValueForPositiveData) {
			this.lockMassValueForPositiveData = lockMassValueForPositiveData;
		}
		public double getLockMassValueForNegativeData() {
			return lockMassValueForNegativeData;
		}
		public void setLockMassValueForNegativeData(double lockMassValueForNegativeData) {
			this.lockMassValueForNegativeData = lockMassValueForNegativeData;
		}
		public double getLockMassTolerance() {
			return lockMassTolerance;
		}
		public void setLockMassTolerance(double lockMassTolerance) {
			this.lockMassTolerance = lockMassTolerance;
		}
		
		/**
		 * Meant for logging only. Lock mass settings are left out, and some labels lack a
		 * separator or a newline, so do not parse this output.
		 */
		public String toString(){
			// A fresh builder is made on each call, so the text reflects the fields at the moment
			// of the call.
			StringBuilder aBuilder = new StringBuilder();
			// Labels mostly repeat the field names with the its prefix; the precursor flag label
			// at 322 drops it.
			aBuilder.append("itsMSLevelToBeLoaded: ");
			aBuilder.append(itsMSLevelToBeLoaded);
			aBuilder.append("\n");
			
			aBuilder.append("IsPrecursorMByZ: ");
			aBuilder.append(itsIsPrecursorMByZ);
			aBuilder.append("\n");
			
			aBuilder.append("itsPrecursorMByZFromValue: ");
			// Appending a float uses Float's text form, so a bound set to 400.1f shows as 400.1,
			// while the double fields use Double's form.
			aBuilder.append(itsPrecursorMByZFromValue);
			aBuilder.append("\n");
			
			aBuilder.append("itsPrecursorMByZToValue: ");
			aBuilder.append(itsPrecursorMByZToValue);
			aBuilder.append("\n");
			
			aBuilder.append("itsIsIgnoreRTPrecusorMByZ: ");
			aBuilder.append(itsIsIgnoreRTPrecusorMByZ);
			aBuilder.append("\n");
			
			aBuilder.append("itsIsMSMByZRange: ");
			aBuilder.append(itsIsMSMByZRange);
			aBuilder.append("\n");
			
			aBuilder.append("itsMSMByZFromValue: ");
			aBuilder.append(itsMSMByZFromValue);
			aBuilder.append("\n");
			aBuilder.append("itsMSMByZToValue: ");
			aBuilder.append(itsMSMByZToValue);
			aBuilder.append("\n");
			
			aBuilder.append("itsIsMSIntensity: ");
			aBuilder.append(itsIsMSIntensity);
			aBuilder.append("\n");
			
			aBuilder.append("itsMSIntensityValue: ");
			aBuilder.append(itsMSIntensityValue);
			aBuilder.append("\n");
			
			// All MS/MS fields follow all MS fields here, an order that differs from the
			// declaration order above.
			aBuilder.append("itsIsMSMSMByZRange: ");
			aBuilder.append(itsIsMSMSMByZRange);
			aBuilder.append("\n");
			
			aBuilder.append("itsMSMSMByZFromValue: ");
			aBuilder.append(itsMSMSMByZFromValue);
			aBuilder.append("\n");
			
			aBuilder.append("itsMSMSMByZToValue: ");
			aBuilder.append(itsMSMSMByZToValue);
			aBuilder.append("\n");
			
			aBuilder.append("itsIsMSMSIntensity: ");
			aBuilder.append(itsIsMSMSIntensity);
			aBuilder.append("\n");
			
			aBuilder.append("itsMSMSIntensityValue: ");
			aBuilder.append(itsMSMSIntensityValue);
			aBuilder.append("\n");
			
			// With peak tops on, this label and value read isMSImportPeakTopstrue, since the label
			// ends with no colon or space.
			aBuilder.append("isMSImportPeakTops");
			aBuilder.append(isMSImportPeakTops);
			aBuilder.append("\n");
			
			aBuilder.append("isMSMSImportPeakTops ");
			// No newline follows, so the MS/MS peak-top value and the three retention time entries
			// share one line, e.g. isMSMSImportPeakTops false itsIsRetentionTime: true followed by
			// both bounds.
			aBuilder.append(isMSMSImportPeakTops);
			
			aBuilder.append(" itsIsRetentionTime: ");
			aBuilder.append(itsIsRetentionTime);
			aBuilder.append(" itsRetentionTimeFromValue: ");
			aBuilder.append(itsRetentionTimeFromValue);
			// This label ends with two spaces, so the value sits one space further right than the
			// others on the line.
			aBuilder.append(" itsRetentionTimeToValue:  ");
			aBuilder.append(itsRetentionTimeToValue);
			aBuilder.append("\n");
			
			// Scan number entries go on their own line, closed by the final newline; neither the
			// lock mass fields nor the isotope grouping parameters appear anywhere in this text.
			aBuilder.append("itsIsScanNo: ");
			aBuilder.append(itsIsScanNo);
			aBuilder.append(" itsScanNoFromValue: ");
			aBuilder.append(itsScanNoFromValue);
			aBuilder.append(" itsScanNoToValue: ");
			aBuilder.append(itsScanNoToValue);
			aBuilder.append("\n");			
			return aBuilder.toString();
		}
		
	}
