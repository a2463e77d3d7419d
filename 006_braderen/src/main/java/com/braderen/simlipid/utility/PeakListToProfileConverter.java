/*
 * Flattens a peak list into parallel per-peak lists, ordered by row m/z ascending: m/z, height,
 * retention time, isotope label, charge, ion type, adduct and others. It also records the overall
 * retention-time range and a running total of text lengths. convertPeakListToProfile fills every
 * list and must run before the getters, which return null until then and afterwards hand out the
 * internal lists themselves. The isForPCA flag chooses which peak and row types are expected and
 * where each peak's retention-time range is read from.
 */
package com.braderen.simlipid.utility;

import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.DisplaySimpleChromatographicPeak;
import com.braderen.ms.lcms.data.DisplaySimplePeakListRow;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.peakpicking.data.SameRangePeak;
import com.braderen.ms.lcms.utility.PeakListRowSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

public class PeakListToProfileConverter {
	
	private PeakList itsPeakList;
	private TopFrame itsTopFrame;
	
	/**
	 * Index k of every list below describes the same peak, in the order the sorted rows and their
	 * peaks are visited.
	 */
	private List itsFinalMZList;
	private List itsFinalAverageItensityList;
	private List itsFinalAverageChargeStateList;
	private List itsFinalNoOfHitsList;
	private List itsIonTypeList;
	private List itsCEFAdductList;
	private List itsRetentionTimeList;
	private List itsIsotopeLabelList;
	private List itsBaseFileNameList;
	private List itsRowIndexList;
	private List itsMatchedMSMSDataFileCountList;
	/**
	 * Stay 0 until a conversion sees at least one peak; a later conversion with no peaks leaves
	 * the previous range in place.
	 */
	private double itsMinRT = 0;
	private double itsMaxRT = 0;
	/**
	 * Sum of the isotope label, ion type and adduct lengths, plus base file name lengths when
	 * aligning and 1 per charge entry.
	 */
	private int itsExtraBytesCount = 0; 
	
	public PeakListToProfileConverter(PeakList thePeakList){
		this.itsPeakList = thePeakList;
	}
	
	public PeakListToProfileConverter(PeakList thePeakList, TopFrame theTopFrame){
		this.itsPeakList = thePeakList;
		this.itsTopFrame = theTopFrame;
	}
	
	public void convertPeakListToProfile(boolean theIsPeaklistAlignment, boolean isForPCA){
		itsFinalMZList = new ArrayList();
		itsFinalAverageItensityList = new ArrayList();
		itsFinalAverageChargeStateList = new ArrayList();
		itsFinalNoOfHitsList = new ArrayList();
		itsIonTypeList = new ArrayList();
		itsCEFAdductList = new ArrayList();
		itsRetentionTimeList = new ArrayList();
		itsIsotopeLabelList = new ArrayList();
		itsBaseFileNameList = new ArrayList();
		itsRowIndexList = new ArrayList();
		itsMatchedMSMSDataFileCountList = new ArrayList();
		// Reset along with the lists, so a second call does not add to the first call's total.
		itsExtraBytesCount = 0;
		
		String aBaseFileName = "";
		String aIsotopicLevel = "";
		String aCEFAdduct = "";
		String aIonTypeStr = "";
		
		TreeSet aRTSet = new TreeSet();
		PeakListRow[] aSortedPeaks;
		double aMinRT = 0.0;
		double aMaxRT = 0.0;
		aSortedPeaks = itsPeakList.getRows();
		boolean isToBreak = false;
		
		// seed the RT range from the first available peak
		for(int i = 0; i < aSortedPeaks.length; i++){
			for(int j = 0; j < aSortedPeaks[i].getPeaks().length; j++){
				if(!isForPCA){
					aMinRT = aSortedPeaks[i].getPeaks()[j].getRawDataPointsRTRange().getMin();
					aMaxRT = aSortedPeaks[i].getPeaks()[j].getRawDataPointsRTRange().getMax();
				}
				else{
					ChromatographicPeak aChromatographicPeak = aSortedPeaks[i].getPeaks()[j];
					
					// In PCA mode a peak is either a SameRangePeak, read through its raw data
					// point range, or it is cast to DisplaySimpleChromatographicPeak. Any other
					// type throws ClassCastException, and the main loop repeats the same choice.
					if(aChromatographicPeak instanceof SameRangePeak){
						aMinRT = aSortedPeaks[i].getPeaks()[j].getRawDataPointsRTRange().getMin();
						aMaxRT = aSortedPeaks[i].getPeaks()[j].getRawDataPointsRTRange().getMax();	
					}
					else{
						aMinRT = ((DisplaySimpleChromatographicPeak)aSortedPeaks[i].getPeaks()[j]).getMinRTRange();
						aMaxRT =((DisplaySimpleChromatographicPeak)aSortedPeaks[i].getPeaks()[j]).getMaxRTRange();
						
					}
				}
				// Stops after the first peak found. Rows without peaks are skipped, and the seed
				// only needs to be some real value inside the range.
				isToBreak = true;
				break;
			}
			if(isToBreak)
				break;
		}
		// Sorts the row array by m/z ascending; this sets the order of every output list.
		Arrays.sort(aSortedPeaks,new PeakListRowSorter(SortingProperty.MZ, SortingDirection.Ascending));
		for (PeakListRow row : aSortedPeaks) {
			for (ChromatographicPeak peak : row.getPeaks()) {
				if(!isForPCA){
					// Widens the seed to the smallest start and the largest end over all peaks.
					// For example, ranges 2.1–3.0 and 1.5–2.4 give 1.5–3.0.
					if(aMinRT > peak.getRawDataPointsRTRange().getMin()){
						aMinRT = peak.getRawDataPointsRTRange().getMin();
					}
					if(aMaxRT < peak.getRawDataPointsRTRange().getMax()){
						aMaxRT = peak.getRawDataPointsRTRange().getMax();
					}
				}
				else{
					if(peak instanceof SameRangePeak){
						if(aMinRT > peak.getRawDataPointsRTRange().getMin()){
							aMinRT = peak.getRawDataPointsRTRange().getMin();
						}
						if(aMaxRT < peak.getRawDataPointsRTRange().getMax()){
							aMaxRT = peak.getRawDataPointsRTRange().getMax();
						}
					}
					else{
						if(aMinRT > ((DisplaySimpleChromatographicPeak)peak).getMinRTRange()){
							aMinRT = ((DisplaySimpleChromatographicPeak)peak).getMinRTRange();
						}
						if(aMaxRT < ((DisplaySimpleChromatographicPeak)peak).getMaxRTRange()){
							aMaxRT = ((DisplaySimpleChromatographicPeak)peak).getMaxRTRange();
						}
						
					}
				}
				
				this.itsFinalMZList.add(peak.getMZ());
				this.itsFinalAverageItensityList.add(peak.getHeight());
				double aRT = peak.getRT();
				// The set is only checked for whether any peak was seen.
				aRTSet.add(new Double(aRT));
				this.itsRetentionTimeList.add(aRT);
				aIsotopicLevel = peak.getIsotopeLevel();
				// The isotope level must be non-null, since its length is taken directly.
				itsExtraBytesCount += aIsotopicLevel.length();
				this.itsIsotopeLabelList.add(aIsotopicLevel);
				aBaseFileName = peak.getBaseFileName();
					// Base file names count toward the total only when aligning, but they are
					// listed either way, nulls included.
					if(aBaseFileName!=null && theIsPeaklistAlignment){
						itsExtraBytesCount += aBaseFileName.length();
					}
				this.itsBaseFileNameList.add(aBaseFileName);
				// Each charge entry is a one-element list, so it adds 1 to the total per peak.
				List aTempChargeStateList = new ArrayList();
				Integer aTempChargeState = new Integer(peak.getCharge());
				aTempChargeStateList.add(aTempChargeState);
				itsExtraBytesCount += aTempChargeStateList.size();
				this.itsFinalAverageChargeStateList.add(aTempChargeStateList);
				// Hit counts start at 0 for every peak.
				this.itsFinalNoOfHitsList.add(new Integer(0));
				// The row type follows isForPCA: LCMSPeakListRow normally and
				// DisplaySimplePeakListRow for PCA. A mismatch throws ClassCastException.
				if(!isForPCA)
					this.itsRowIndexList.add(((LCMSPeakListRow)row).getParentRowIndex());
				else
					this.itsRowIndexList.add(((DisplaySimplePeakListRow)row).getParentRowIndex());
				this.itsMatchedMSMSDataFileCountList.add(peak.getMatchedMSMSDataFileCount());
				
				if(peak.getPeakIdentity() != null){
					String aIonType = peak.getPeakIdentity().getName();
					// Only the first [ and the first ] are used, so any later bracket pair in the
					// name is ignored.
					int aOpenIndex = aIonType.indexOf("[");
					int aCloseIndex = aIonType.indexOf("]");
					// For a name like "PC[M+H]", the ion type is "M+H" and the adduct is "[M+H]".
					// A name without both brackets, in that order, gets the "not available" text.
					if(aOpenIndex >= 0 && aCloseIndex > aOpenIndex){
						aIonTypeStr = aIonType.substring(aOpenIndex+1, aCloseIndex);
						aCEFAdduct = aIonType.substring(aOpenIndex, aCloseIndex+1);
					}else{
						aIonTypeStr = MenuBundle.getValue("NOT_AVAILABLE");
						aCEFAdduct = aIonTypeStr;
					}
				}else{
					aIonTypeStr = MenuBundle.getValue("NOT_AVAILABLE");
					aCEFAdduct = aIonTypeStr;
				}
				this.itsIonTypeList.add(aIonTypeStr);
				itsExtraBytesCount += aIonTypeStr.length();
				this.itsCEFAdductList.add(aCEFAdduct);
				itsExtraBytesCount += aCEFAdduct.length();
				
				aBaseFileName = "";
				aIsotopicLevel = "";
				aCEFAdduct = "";
				aIonTypeStr = "";
				}
		}
		
		// Publishes the range only when at least one peak was visited; otherwise the 0.0 seeds are
		// discarded.
		if(aRTSet.size() >0){
			itsMinRT = aMinRT;
			itsMaxRT = aMaxRT;
		}
	}
	
	/**
	 * These getters return the live lists, so changes a caller makes show up in this converter's
	 * state until the next conversion replaces them.
	 */
	public List getFinalMZList() {
		return itsFinalMZList;
	}

	public List getFinalAverageItensityList() {
		return itsFinalAverageItensityList;
	}

	public List getFinalAverageChargeStateList() {
		return itsFinalAverageChargeStateList;
	}

	public List getFinalNoOfHitsList() {
		return itsFinalNoOfHitsList;
	}
	
	public List getIonTypeList() {
		return itsIonTypeList;
	}
	
	public List getCEFAdductList() {
		return itsCEFAdductList;
	}
	
	public List getRetentionTimeList() {
		return itsRetentionTimeList;
	}

	public List getIsotopeLabelList() {
		return itsIsotopeLabelList;
	}
	
	public double getMinRT() {
		return itsMinRT;
	}

	public double getMaxRT() {
		return itsMaxRT;
	}
	
	public List getBaseFileNameList(){
		return this.itsBaseFileNameList;
	}
	
	public List getRowIndexList(){
		return this.itsRowIndexList;
	}
	
	public List getMatchedMSMSDataFileCountList(){
		return this.itsMatchedMSMSDataFileCountList;
	}

	public int getExtraBytesCount() {
		return itsExtraBytesCount;
	}
}
