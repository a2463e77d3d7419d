/*
 * Holds one row of an LC-MS peak list: a table mapping each raw data file to the chromatographic
 * peak found in it, plus display state such as highlight color, checkbox selection, m/z and RT
 * ranges and a p-value. Each addPeak or removePeak call recomputes the summary values in one pass.
 * Mean RT and mean height are taken across all peaks, while m/z, charge, adduct, isotope label,
 * hit count and MS/MS count are copied from the tallest peak. The corrected RT is derived in the
 * same pass from the spread of the peaks' RTs. The setters for the tallest-peak values hold only
 * until the next add or remove overwrites them.
 */
package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.utility.Range;
import com.braderen.product.data.IAppParameters;
import com.braderen.simlipid.utility.StatisticsUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

public class DisplaySimplePeakListRow implements PeakListRow, Serializable {
	static final long serialVersionUID = -3178874541325570725L;
	/**
	 * One peak per raw data file; putting a second peak for the same file replaces the first.
	 */
	private Hashtable<LCMSRawDataFile, ChromatographicPeak> itsPeaks;
	private int itsMyID, itsParentRowIndex, itsHightlightColor;
	private double itsAverageRT, itsAverageHeight, itsMzCorrespondsToMaximumIntensity;
	private int itsChargeStateCorrespondsToMaxIntensity;
	private int itsNoOfHitsCorrespondsToMaxIntensity;
	private int itsNoOfMSMSCorrespondsToMaxIntensity;
	private PeakIdentity itsAdductCorrespondsToMaxIntensity;
	private String itsIsotopeLabelCorrespondsToMaxIntensity;
	private String itsMaxFoldChangeCorrespondsToMaxIntensity;
	private double itsCorrectedRT;
	/**
	 * Set to true only when calculateCorrectedRT produces a corrected RT inside [0, 100).
	 */
	private boolean isToUseCorrectedRTForChromatogram = false;
	private boolean isToSelectCheckbox;
	private Range itsMzRange;
	private Range itsRtRange;
	private double itsPValue;
	private int itsCIDValue;
	private Map<LCMSRawDataFile,Double> itsEmptyPeaksNormalizedResponse;


	public DisplaySimplePeakListRow(int myID) {
		this.itsMyID = myID;
		this.itsPeaks = new Hashtable<LCMSRawDataFile, ChromatographicPeak>();
	}

	public int getID() {
		return itsMyID;
	}

	public ChromatographicPeak[] getPeaks() {
		return itsPeaks.values().toArray(new ChromatographicPeak[0]);
	}

	/**
	 * Returns the backing table itself, so entries changed through it are not followed by a
	 * recalculation of the summary values.
	 */
	public Hashtable<LCMSRawDataFile, ChromatographicPeak> getPeak() {
		return itsPeaks;
	}

	public void removePeak(LCMSRawDataFile file) {
		itsPeaks.remove(file);
		this.calculateAverageValues();
	}

	public LCMSRawDataFile[] getRawDataFiles() {
		return itsPeaks.keySet().toArray(new LCMSRawDataFile[0]);
	}

	public ChromatographicPeak getPeak(LCMSRawDataFile rawData) {
		return itsPeaks.get(rawData);
	}

	public synchronized void addPeak(LCMSRawDataFile rawData, ChromatographicPeak peak) {
		itsPeaks.put(rawData, peak);
		this.calculateAverageValues();
	}

	public double getAverageMZ() {
		// This is the m/z of the tallest peak, not a mean over the peaks.
		return this.getMZCorrespondsToMaximumIntensity();
	}

	public double getAverageRT() {
		return itsAverageRT;
	}
	
	public double getCorrectedRT() {
		return this.itsCorrectedRT;
	}
	
	public boolean getIsToUseCorrectedRTForChromatogram() {
		return this.isToUseCorrectedRTForChromatogram;
	}

	public double getAverageHeight() {
		return itsAverageHeight;
	}

	/**
	 * Runs after every add or remove. With no peaks the two divisions are 0.0/0 and give NaN, and
	 * the tallest-peak fields fall back to 0 or null.
	 */
	private synchronized void calculateAverageValues() {
		double itsAverageRTTemp = 0, itsAverageMZTemp = 0;
		double itsAverageHeightTemp = 0, itsAverageAreaTemp = 0;
		double aMaximumIntensity = 0;
		int aTempChargeState = 0;
		int aTempNoOfHits = 0;
		int aTempNoOfMSMS = 0;
		String aTempIsotopeLabel = null;
		PeakIdentity aTempAdduct = null;
		Enumeration<ChromatographicPeak> peakEnum;
		ChromatographicPeak p;
		double aTempIntensity = 0;
		double aTempMZ = 0;
		int aPeakCount=0;
		peakEnum = itsPeaks.elements();
		while (peakEnum.hasMoreElements()) {
			p = peakEnum.nextElement();
			itsAverageRTTemp += p.getRT();
			itsAverageMZTemp += p.getMZ();
			itsAverageHeightTemp += p.getHeight();
			itsAverageAreaTemp += p.getArea();
			// A peak whose height equals the running maximum also replaces the stored values, so
			// ties go to the peak met later in Hashtable enumeration order. For heights 5, 9, 9
			// the third peak wins. Because the maximum starts at 0, a peak with negative height
			// never matches.
			aTempIntensity = p.getHeight();
			if(aTempIntensity > aMaximumIntensity) {
				aMaximumIntensity = aTempIntensity;
			}
			if(aMaximumIntensity == p.getHeight()) {
				aTempMZ = p.getMZ();
				aTempChargeState = p.getCharge();
				aTempAdduct = p.getPeakIdentity();
				aTempIsotopeLabel = p.getIsotopeLevel();
				aTempNoOfHits = p.getNoOfHits();
				aTempNoOfMSMS =  p.getMatchedMSMSDataFileCount();
			}
			// The count is passed to calculateCorrectedRT to size its RT array.
			aPeakCount++;
		}
		// This must be assigned before calculateCorrectedRT runs, because that method falls back
		// to this field.
		this.itsAverageRT = (itsAverageRTTemp / itsPeaks.size());
		this.itsMzCorrespondsToMaximumIntensity = aTempMZ;
		this.itsAverageHeight = (itsAverageHeightTemp / itsPeaks.size());
		this.itsCorrectedRT = this.calculateCorrectedRT(aPeakCount);
		this.itsChargeStateCorrespondsToMaxIntensity = aTempChargeState;
		this.itsNoOfHitsCorrespondsToMaxIntensity = aTempNoOfHits;
		this.itsNoOfMSMSCorrespondsToMaxIntensity = aTempNoOfMSMS;
		this.itsAdductCorrespondsToMaxIntensity = aTempAdduct;
		this.itsIsotopeLabelCorrespondsToMaxIntensity = aTempIsotopeLabel;
	}

	public int getNumberOfPeaks() {
		return itsPeaks.size();
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		Format mzFormat = IAppParameters.MZDecimalFormat;
		Format timeFormat = IAppParameters.RTDecimalFormat;
		buf.append("RT ");
		buf.append(mzFormat.format(getAverageRT()));
		buf.append("@m/z ");
		buf.append(mzFormat.format(getAverageMZ()));
		return buf.toString();
	}
	
	/**
	 * Same layout as toString, but uses the corrected RT in place of the mean RT.
	 */
	public String toStringForCorrectedRT() {
		StringBuffer buf = new StringBuffer();
		Format mzFormat = IAppParameters.MZDecimalFormat;
		buf.append("RT ");
		buf.append(mzFormat.format(getCorrectedRT()));
		buf.append("@m/z ");
		buf.append(mzFormat.format(getAverageMZ()));
		return buf.toString();
	}

	/**
	 * The comment and peak identity members store nothing: setters do nothing and getters return
	 * null.
	 */
	public String getComment() {
		return null;
	}

	public void setComment(String comment) {
	}

	public synchronized void addPeakIdentity(PeakIdentity identity,
			boolean preferred) {
	}

	public synchronized void removePeakIdentity(PeakIdentity identity) {
	}

	public PeakIdentity[] getPeakIdentities() {
		return null;
	}

	public PeakIdentity getPreferredPeakIdentity() {
		return null;
	}

	public void setPreferredPeakIdentity(PeakIdentity identity) {
	}

	/**
	 * Always returns -1; no data point intensity is tracked in this row.
	 */
	public double getDataPointMaxIntensity() {
		return -1;
	}

	public boolean hasPeak(ChromatographicPeak peak) {
		return itsPeaks.containsValue(peak);
	}

	public boolean hasPeak(LCMSRawDataFile file) {
		return itsPeaks.containsKey(file);
	}

	/**
	 * Picks the first peak in Hashtable order, not the tallest, and indexing element 0 throws when
	 * the row has no peaks.
	 */
	public ChromatographicPeak getBestPeak() {
		ChromatographicPeak[] peaks = getPeaks();
		
		return peaks[0];
	}

	public void setParentRowIndex(int theParentRowIndex) {
		this.itsParentRowIndex = theParentRowIndex;
	}

	public int getParentRowIndex() {
		return this.itsParentRowIndex;
	}

	public void setHightlightColor(int theHightlightColor) {
		this.itsHightlightColor = theHightlightColor;
	}

	public int getHightlightColor() {
		return this.itsHightlightColor;
	}
	
	// Corrected RT is the mean RT minus its standard deviation; falls back to the
	// average RT when there is only one peak or the result is outside [0, 100).
	private double calculateCorrectedRT(int thePeakCount) {
		// Starts from 0.0, but every path below overwrites it before the method returns.
		double aCorrectedRT = 0.0;
		try {
			// The peak count comes from the caller's enumeration of the same table, so the array
			// is exactly full after the loop.
			double[] aObservedRTArray = new double[thePeakCount];
			Enumeration<ChromatographicPeak> peakEnum;
			ChromatographicPeak p;
			peakEnum = itsPeaks.elements();
			int aIndex = 0;
			while (peakEnum.hasMoreElements()) {
				p = peakEnum.nextElement();
				aObservedRTArray[aIndex] = p.getRT();
				aIndex++;
			}
			
			// A single peak has no spread, so it keeps the mean RT and leaves the chromatogram
			// flag as it was.
			if(aObservedRTArray.length > 1) {
				DecimalFormat aDecimalFormat = new DecimalFormat("#.####");
			
				double aAverageRT = StatisticsUtil.getMean(aObservedRTArray);
				
				// Each intermediate value is rounded to at most four decimals by formatting and
				// parsing back. For example, a mean of 11.0 with a standard deviation of 1.25
				// gives a corrected RT of 9.75.
				aAverageRT = (double) new Double(aDecimalFormat.format(aAverageRT));
				double aSTDDeviationRT = StatisticsUtil.getStdDev(aObservedRTArray);
				aSTDDeviationRT = (double) new Double(aDecimalFormat.format(aSTDDeviationRT));
				aCorrectedRT = aAverageRT - aSTDDeviationRT;
				aCorrectedRT = (double) new Double(aDecimalFormat.format(aCorrectedRT));
				// A corrected value below 0 or at or above 100 is replaced by the mean RT, and the
				// chromatogram flag is cleared.
				if(aCorrectedRT < 0 || aCorrectedRT >= 100) {
					aCorrectedRT = this.itsAverageRT;
					isToUseCorrectedRTForChromatogram = false;
				} else
					isToUseCorrectedRTForChromatogram = true;
			} else {
				aCorrectedRT = this.itsAverageRT;
			}
		} catch (Exception e) {
			e.printStackTrace();
			aCorrectedRT = this.itsAverageRT;
		}
		return aCorrectedRT;
	}
	
	public double getMZCorrespondsToMaximumIntensity() {
		return this.itsMzCorrespondsToMaximumIntensity;
	}
	
	public void setCheckboxSelection(boolean theIsToSelectCheckBox) {
		this.isToSelectCheckbox = theIsToSelectCheckBox;
	}
	
	public boolean getCheckboxSelection() {
		return this.isToSelectCheckbox;
	}
	
	public Range getMZRange() {
		return this.itsMzRange;
	}

	public void setMZRange(Range theMzRange) {
		this.itsMzRange = theMzRange;
	}
	
	public Range getRTRange() {
		return this.itsRtRange;
	}

	public void setRTRange(Range theRTRange) {
		this.itsRtRange = theRTRange;
	}

	public void setPValue(double thePvalue) {
		this.itsPValue = thePvalue;
	}

	public double getPValue() {
		return this.itsPValue;
	}

	/**
	 * Values read here come from the tallest peak unless a matching setter has been called since
	 * the last add or remove.
	 */
	public int getChargeState() {
		return this.itsChargeStateCorrespondsToMaxIntensity;
	}

	public int getNoOfHits() {
		return this.itsNoOfHitsCorrespondsToMaxIntensity;
	}

	public int getNoOfMSMS() {
		return this.itsNoOfMSMSCorrespondsToMaxIntensity;
	}

	public PeakIdentity getAdduct() {
		return this.itsAdductCorrespondsToMaxIntensity;
	}

	public String getIsotopeLabel() {
		return this.itsIsotopeLabelCorrespondsToMaxIntensity;
	}
	
	public void setCIDValue(int theCIDValue) {
		this.itsCIDValue = theCIDValue; 
	}
	
	public int getCIDValue() {
		return this.itsCIDValue;
	}
	
	public String getMaxFoldChangeValue() {
		return this.itsMaxFoldChangeCorrespondsToMaxIntensity;
	}
	
	public void setMaxFoldChangeValue(String theMaxFoldChangeValue) {
		this.itsMaxFoldChangeCorrespondsToMaxIntensity = theMaxFoldChangeValue;
	}

	@Override
	public void setChargeState(int theChargeState) {
		this.itsChargeStateCorrespondsToMaxIntensity = theChargeState;
		
	}

	@Override
	public void setNoOfHits(int theNoOfHits) {
		this.itsNoOfHitsCorrespondsToMaxIntensity = theNoOfHits;
		
	}

	@Override
	public void setNoOfMSMS(int theNoOfMSMS) {
		this.itsNoOfMSMSCorrespondsToMaxIntensity = theNoOfMSMS;
		
	}

	@Override
	public void setAdduct(PeakIdentity thePeakIdentity) {
		this.itsAdductCorrespondsToMaxIntensity = thePeakIdentity;
		
	}

	@Override
	public void setIsotopeLabel(String theIsotopeLabel) {
		this.itsIsotopeLabelCorrespondsToMaxIntensity = theIsotopeLabel;
		
	}

	@Override
	public Map<LCMSRawDataFile, Double> getEmptyPeaksNormalizedResponseMap() {
		return this.itsEmptyPeaksNormalizedResponse;
	}

	@Override
	public void setEmptyPeaksNormalizedResponseMap(
			Map<LCMSRawDataFile, Double> theEmptyPeaksNormalizedResponse) {
		this.itsEmptyPeaksNormalizedResponse = theEmptyPeaksNormalizedResponse;		
	}
}
