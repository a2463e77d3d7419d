/*
 * Holds one aligned peak-list row: a Hashtable maps each LcmsRawData file to at most one
 * LcmsChromatographicPeak, and every addPeak or removePeak recomputes the derived display values
 * from that map. The recomputation averages RT, height and drift time over the peaks. It copies
 * m/z, charge, identity, isotope label, hit count and MS/MS count from the tallest peak, then
 * derives a corrected RT as the mean minus the standard deviation. Setters write those derived
 * fields directly without touching the map, and the toString methods turn RT, drift time and m/z
 * into labels for the peak list table.
 */
package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.utility.LcmsRange;
import com.braderen.ms.lcms.utility.PeakSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.IAppParameters;
import com.braderen.simlipid.utility.StatisticsUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

public class LcmsDisplaySimplePeakListRow implements PeakListRowDetails, Serializable {

	private static final long serialVersionUID = -3179874541325570725L;

	/**
	 * Keyed by raw data file, so a second addPeak for the same file replaces that file's peak.
	 * Hashtable rejects null keys and values with a NullPointerException. The map is null after
	 * the no-argument constructor until setLcmsRawDataChromatographicPeaksMap is called.
	 */
	private Hashtable<LcmsRawData, LcmsChromatographicPeak> lcmsRawDataChromatographicPeaksMap;

	// ID number
	private int id, parentRowIndex;
	private int hightlightColor;

	// Average values
	private double averageRt, averageHeight;
	private double correctedRt;
	/**
	 * Taken from the tallest peak rather than averaged. LcmsPeakListDetails reads it to build its
	 * m/z range and to filter rows by m/z window.
	 */
	private double mzCorrespondsToMaximumIntensity;
	private int chargeStateCorrespondsToMaxIntensity;
	private int noOfHitsCorrespondsToMaxIntensity;
	private int  noOfMsmsCorrespondsToMaxIntensity ;
	private LcmsPeakIdentity adductCorrespondsToMaxIntensity;
	private String isotopeLabelCorrespondsToMaxIntensity;
    private String maxFoldChangeCorrespondsToMaxIntensity;
	
	/**
	 * Set by calculateCorrectedRT: true only when mean minus std dev lands in [0, 100). It is left
	 * unchanged when the row has fewer than two peaks or the calculation throws.
	 */
	private boolean isToUseCorrectedRtForChromatogram=false;

	private boolean isToSelectCheckbox;

	private LcmsRange mzRange;
	private LcmsRange rtRange;

	private double pvalue;
	private int cidValue;
	
	private Map<LcmsRawData, Double> lcmsRawDataNormalizedResponseMap;
	private int groupId = 0;
	/**
	 * -1.0 marks that no drift time has been computed. calculateAverageValues overwrites it only
	 * when the summed non-negative drift times exceed zero, so otherwise the earlier value stays.
	 */
	private double averageDriftTime=-1.0;
	
	/**
	 * Leaves the peak map null, so getPeaks, addPeak, removePeak and the other map-backed methods
	 * throw NullPointerException until a map is set.
	 */
	public LcmsDisplaySimplePeakListRow() {
	}

	public LcmsDisplaySimplePeakListRow(int myId) {
		this.id = myId;
		this.lcmsRawDataChromatographicPeaksMap = new Hashtable<LcmsRawData, LcmsChromatographicPeak>();
	}

	public int getId() {
		return id;
	}

	/**
	 * Returns a new array in Hashtable enumeration order, which need not match the order the peaks
	 * were added.
	 */
	public LcmsChromatographicPeak[] getPeaks() {
		return lcmsRawDataChromatographicPeaksMap.values().toArray(new LcmsChromatographicPeak[0]);
	}

	/**
	 * Removing the last peak leaves an empty map, after which the recomputed averages become NaN.
	 */
	public void removePeak(LcmsRawData file) {
		lcmsRawDataChromatographicPeaksMap.remove(file);
		calculateAverageValues();
	}

	public LcmsRawData[] getRawDataFiles() {
		return lcmsRawDataChromatographicPeaksMap.keySet().toArray(new LcmsRawData[0]);
	}

	public LcmsChromatographicPeak getPeak(LcmsRawData rawData) {
		return lcmsRawDataChromatographicPeaksMap.get(rawData);
	}

	/**
	 * Recomputes every derived value right after the put, so later reads include the new peak.
	 */
	public synchronized void addPeak(LcmsRawData rawData, LcmsChromatographicPeak peak) {
		lcmsRawDataChromatographicPeaksMap.put(rawData, peak);
		calculateAverageValues();
	}

	public double getAverageRt() {
		return averageRt;
	}

	public double getCorrectedRt() {
		return correctedRt;
	}

	public boolean getIsToUseCorrectedRtForChromatogram() {
		return isToUseCorrectedRtForChromatogram;
	}
	
	public double getAverageHeight() {
		return averageHeight;
	}

	/**
	 * This method re-calculates average values
	 * 
	 */
	private synchronized void calculateAverageValues() {

		// These are accumulators for a single pass over the map. maximumIntensityL starts at 0, so
		// a row whose peaks all have height 0 still takes its m/z and labels from the last such
		// peak in enumeration order.
		double rtSumL = 0;
		double mzSumL = 0;
		double heightSumL = 0;
		double areaSumL = 0;
		double maximumIntensityL = 0;
		double tempIntensityL = 0;
		double tempMzL = 0;
		int tempChargeStateL = 0;
		int tempNoOfHitsL = 0;
		int tempNoOfMsmsL =0;
		String tempIsotopeLabelL = null;
LcmsPeakIdentity tempAdductL =null;
		double driftTimeSumL=0.0;
		Enumeration<LcmsChromatographicPeak> peakEnumL = lcmsRawDataChromatographicPeaksMap.elements();
		int peakCountL = 0;
		while (peakEnumL.hasMoreElements()) {
			LcmsChromatographicPeak peakL = peakEnumL.nextElement();
			rtSumL += peakL.getRt();
			mzSumL += peakL.getMz();
			heightSumL += peakL.getHeight();
			areaSumL += peakL.getArea();
			// Negative drift times are left out of the sum, but the average below still divides by
			// every peak. For example, drift times 4.0 and -1.0 give 4.0 / 2 = 2.0.
			if(peakL.getDriftTime()>=0.0)
				driftTimeSumL += peakL.getDriftTime();
			tempIntensityL = peakL.getHeight();
			if (tempIntensityL > maximumIntensityL ) maximumIntensityL = tempIntensityL;
			
			// The check runs after the running maximum is updated, so it matches whenever this
			// peak is the tallest so far. With ties the later peak wins: heights 5, 9, 9 take the
			// labels of the third peak.
			if (maximumIntensityL==peakL.getHeight()) {
				// save mz, charge,matchedAdduct and isotope label levels of the adduct with highest intensity
				tempMzL = peakL.getMz();
				tempChargeStateL = peakL.getCharge();
				tempAdductL = peakL.getLcmsPeakIdentity();
				tempIsotopeLabelL = peakL.getIsotopeLevel();
				tempNoOfHitsL = peakL.getNoOfHits();
				tempNoOfMsmsL = peakL.getMatchedMsmsDataFileCount();
			}
			peakCountL++;
		}

		// For an empty map this is 0.0 / 0 and yields NaN, and averageHeight does the same.
		averageRt = rtSumL / lcmsRawDataChromatographicPeaksMap.size();
		if (driftTimeSumL > 0.0)
			averageDriftTime = driftTimeSumL / lcmsRawDataChromatographicPeaksMap.size();
		mzCorrespondsToMaximumIntensity = tempMzL;
		
		averageHeight = heightSumL / lcmsRawDataChromatographicPeaksMap.size();
		// This must follow the averageRt assignment, because calculateCorrectedRT returns
		// averageRt in each of its fallback cases.
		correctedRt = calculateCorrectedRT(peakCountL);
		this.chargeStateCorrespondsToMaxIntensity = tempChargeStateL;
		this.noOfHitsCorrespondsToMaxIntensity = tempNoOfHitsL;
		this.noOfMsmsCorrespondsToMaxIntensity = tempNoOfMsmsL;
		this.adductCorrespondsToMaxIntensity =tempAdductL;
		this.isotopeLabelCorrespondsToMaxIntensity =tempIsotopeLabelL;
	}
	

	public int getNumberOfPeaks() {
		return this.lcmsRawDataChromatographicPeaksMap.size();
	}

	/**
	 * Private method to calculate corrected RT to be displayed in the peak list
	 * by subtracting standard deviation from mean RT value.
	 */
	private double calculateCorrectedRT(int peakCount) {
		double correctedRtL = 0.0;
		try {

			// Sized by the count from calculateAverageValues, which walks the same map, so each
			// peak's RT gets one slot.
			double[] observedRtArrayL = new double[peakCount];

			Enumeration<LcmsChromatographicPeak> peakEnumL = lcmsRawDataChromatographicPeaksMap.elements();
			int indexL = 0;
			while (peakEnumL.hasMoreElements()) {
				LcmsChromatographicPeak peakL = peakEnumL.nextElement();
				observedRtArrayL[indexL] = peakL.getRt();
				indexL++;
			}
			// At least two RTs are needed. A single peak or none skips the statistics, returns
			// averageRt and leaves isToUseCorrectedRtForChromatogram as it was.
			if (observedRtArrayL.length > 1) {

				DecimalFormat decimalFormatL = new DecimalFormat("#.####");
				//Calculate average RT
				double averageRtL = StatisticsUtil.getMean(observedRtArrayL);
				
				// Rounds to at most four decimals by formatting and parsing back, so 11.00004
				// becomes 11 and then 11.0. DecimalFormat follows the default locale, and a failed
				// parse lands in the catch block.
				averageRtL = new Double(decimalFormatL.format(averageRtL));
				//Calculate std deviation RT
				double stdDeviationRtL = StatisticsUtil.getStdDev(observedRtArrayL);
				stdDeviationRtL = new Double(decimalFormatL.format(stdDeviationRtL));
				
				//calculate corrected RT
				correctedRtL = averageRtL - stdDeviationRtL;

				correctedRtL = new Double(decimalFormatL.format(correctedRtL));
				
				// Out-of-range corrected RT falls back to the average RT
				if ( (correctedRtL<0) || (correctedRtL>=100)){
					correctedRtL = averageRt;
					isToUseCorrectedRtForChromatogram =false;
				} else {
					isToUseCorrectedRtForChromatogram = true;
				}
			} else {
				correctedRtL = averageRt;
			}

		} catch (Exception e) {
			// Any exception, including a NumberFormatException from parsing back, is printed and
			// the average RT is returned. The flag keeps its earlier value.
			e.printStackTrace();
			correctedRtL = averageRt;
		}
		return correctedRtL;
	}

	/**
	 * This method returns the corrected RT value with M/Z for
	 * representation on the peaklist table
	 */
	public String toStringForCorrectedRt() {


		// Yields "RT <corrected RT>@m/z <m/z>", with both numbers formatted by MZDecimalFormat.
		StringBuffer buf = new StringBuffer();

		Format mzFormat = IAppParameters.MZDecimalFormat;

		buf.append("RT ");
		buf.append(mzFormat.format(this.getCorrectedRt()));
		buf.append("@m/z ");
		buf.append(mzFormat.format(this.getMzCorrespondsToMaximumIntensity()));

		return buf.toString();

	}

	public String getComment() {
		return null;
	}

	public void setComment(String comment) {

	}

	public synchronized void addPeakIdentity(LcmsPeakIdentity identity, boolean preferred) {

	}

	public synchronized void removePeakIdentity(LcmsPeakIdentity identity) {

	}

	public LcmsPeakIdentity[] getPeakIdentities() {
		return null;
	}

	public LcmsPeakIdentity getPreferredLcmsPeakIdentity() {
		return null;
	}

	public void setPreferredPeakIdentity(LcmsPeakIdentity identity) {

	}

	/**
	 * Not tracked for this row; always returns -1.
	 */
	public double getMaxDataPointIntensity() {
		return -1;
	}

	/**
	 * containsValue scans every peak using equals, whereas the overload below checks the key in
	 * constant time on average.
	 */
	public boolean hasPeak(LcmsChromatographicPeak peak) {
		return this.lcmsRawDataChromatographicPeaksMap.containsValue(peak);
	}

	public boolean hasPeak(LcmsRawData file) {
		return this.lcmsRawDataChromatographicPeaksMap.containsKey(file);
	}

	/**
	 * This method returns a peak with the maximum intensity
	 * 
	 * @return Peak with the maximum intensity
	 */
	public LcmsChromatographicPeak getBestPeak() {
		// getPeaks returns a fresh array, so sorting it leaves the map untouched. With no peaks,
		// peaksL[0] throws ArrayIndexOutOfBoundsException.
		LcmsChromatographicPeak peaksL[] = this.getPeaks();
		// Sort peaks by descending intensity
		Arrays.sort(peaksL, new PeakSorter(SortingProperty.Height, SortingDirection.Descending));
		// Return the peak with a maximum intensity
		return peaksL[0];
	}
	
	public void setParentRowIndex(int parentRowIndex){
		this.parentRowIndex=parentRowIndex;
	}
	
	public int getParentRowIndex(){
		return this.parentRowIndex;
	}

	public void setHightlightColor(int hightlightColor) {
		this.hightlightColor = hightlightColor;
	}

	public int getHightlightColor() {
		return hightlightColor;
	}

	public double getMzCorrespondsToMaximumIntensity() {
		return mzCorrespondsToMaximumIntensity;
	}
	
	
	public void setIsToSelectCheckbox(boolean isToSelectCheckbox) {
		this.isToSelectCheckbox = isToSelectCheckbox;
	}
	
	public boolean getIsToSelectCheckbox() {
		return isToSelectCheckbox;
	}
	
	
	public LcmsRange getMzRange() {
		return mzRange;
	}
	
	public void setMzRange(LcmsRange mzRange) {
		this.mzRange = mzRange;
	}
	
	
	public LcmsRange getRtRange() {
		return rtRange;
	}

	public void setRtRange(LcmsRange rtRange) {
		this.rtRange = rtRange;
	}
	
	public void setPvalue(double theValue) {
		this.pvalue =theValue;
	}
	
	public double getPvalue() {
		return this.pvalue;
	}

	public int getChargeStateCorrespondsToMaxIntensity() {
		return chargeStateCorrespondsToMaxIntensity;
	}

	public int getNoOfHitsCorrespondsToMaxIntensity() {
		return noOfHitsCorrespondsToMaxIntensity;
	}
	
	public  int getNoOfMsmsCorrespondsToMaxIntensity() {
		return noOfMsmsCorrespondsToMaxIntensity;
	}

/**
	 * This method gets the annotated adduct of the peak with the highest intensity.
	 */
	public LcmsPeakIdentity getAdductCorrespondsToMaxIntensity() {
		return adductCorrespondsToMaxIntensity;
	}

	public String getIsotopeLabelCorrespondsToMaxIntensity() {
		return isotopeLabelCorrespondsToMaxIntensity;
	}
	
	public void setCidValue(int theCid) {
		this.cidValue = theCid;
	}
	
	public int getCidValue() {
		return this.cidValue;
	}
	
	public String getMaxFoldChangeCorrespondsToMaxIntensity() {
		return maxFoldChangeCorrespondsToMaxIntensity;
	}

   public void setMaxFoldChangeCorrespondsToMaxIntensity(final String theMaxFoldChangeValue) {
		  this.maxFoldChangeCorrespondsToMaxIntensity= theMaxFoldChangeValue;
	}

	
	public void setChargeStateCorrespondsToMaxIntensity(final int theChargeState) {
		this.chargeStateCorrespondsToMaxIntensity=theChargeState;
	}

	public void setNoOfHitsCorrespondsToMaxIntensity(final int theNoOfHits) {
		this.noOfHitsCorrespondsToMaxIntensity= theNoOfHits;
	}

	public void setNoOfMsmsCorrespondsToMaxIntensity(int noOfMsmsCorrespondsToMaxIntensity) {
		this.noOfMsmsCorrespondsToMaxIntensity = noOfMsmsCorrespondsToMaxIntensity;
	}

	public void setAdductCorrespondsToMaxIntensity(LcmsPeakIdentity adductCorrespondsToMaxIntensity) {
		this.adductCorrespondsToMaxIntensity = adductCorrespondsToMaxIntensity;
	}

	public void setIsotopeLabelCorrespondsToMaxIntensity(String isotopeLabelCorrespondsToMaxIntensity) {
		this.isotopeLabelCorrespondsToMaxIntensity = isotopeLabelCorrespondsToMaxIntensity;
	}

	public Map<LcmsRawData, Double> getLcmsRawDataNormalizedResponseMap() {
		return lcmsRawDataNormalizedResponseMap;
	}

	public void setLcmsRawDataNormalizedResponseMap(Map<LcmsRawData, Double> lcmsRawDataNormalizedResponseMap) {
		this.lcmsRawDataNormalizedResponseMap = lcmsRawDataNormalizedResponseMap;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * Returns the live map. Changes made through it do not recompute the averages, which update
	 * only on addPeak or removePeak.
	 */
	public Hashtable<LcmsRawData, LcmsChromatographicPeak> getLcmsRawDataChromatographicPeaksMap() {
		return lcmsRawDataChromatographicPeaksMap;
	}
	
	/**
	 * Replaces the map without recomputing anything. The derived fields keep their old values
	 * until the next addPeak or removePeak, or until their setters are called.
	 */
	public void setLcmsRawDataChromatographicPeaksMap(Hashtable<LcmsRawData, LcmsChromatographicPeak> lcmsRawDataChromatographicPeaksMap) {
		this.lcmsRawDataChromatographicPeaksMap = lcmsRawDataChromatographicPeaksMap;
	}
	
	public void setAverageRt(double averageRt) {
		this.averageRt = averageRt;
	}
	
	public void setAverageHeight(double averageHeight) {
		this.averageHeight = averageHeight;
	}
	
	public void setCorrectedRt(double correctedRt) {
		this.correctedRt = correctedRt;
	}

	public void setIsToUseCorrectedRtForChromatogram(boolean isToUseCorrectedRtForChromatogram) {
		this.isToUseCorrectedRtForChromatogram = isToUseCorrectedRtForChromatogram;
	}

	public void setMzCorrespondsToMaximumIntensity(double mzCorrespondsToMaximumIntensity) {
		this.mzCorrespondsToMaximumIntensity = mzCorrespondsToMaximumIntensity;
	}

	@Override
	public void setPreferredLcmsPeakIdentity(
			LcmsPeakIdentity preferredLcmsPeakIdentity) {
		
	}

	@Override
	public void setMaxDataPointIntensity(double maxDataPointIntensity) {
		
	}
	
	/**
	 * Same shape as toStringForCorrectedRt but using the average RT; both numbers are formatted
	 * with MZDecimalFormat.
	 */
	public String toString() {

		StringBuffer buf = new StringBuffer();

		Format mzFormat = IAppParameters.MZDecimalFormat;
		Format timeFormat = IAppParameters.RTDecimalFormat;

		buf.append("RT ");
		buf.append(mzFormat.format(this.getAverageRt()));
		buf.append("@m/z ");
		buf.append(mzFormat.format(this.getMzCorrespondsToMaximumIntensity()));

		return buf.toString();

	}

	@Override
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	@Override
	public int getGroupId() {
		return this.groupId ;
	}
	
	@Override
	public double getAverageDriftTime() {
		return this.averageDriftTime;
	}
	
	/**
	 * Builds "RT:<average RT>_", then a drift part chosen by detection type, then "@<m/z>". Any
	 * other type yields "RT:<rt>_@<m/z>".
	 */
	public String toStringForDriftTime(int peakDetectionType) {
		StringBuffer buf = new StringBuffer();
		Format mzFormat = IAppParameters.MZDecimalFormat;
		buf.append("RT:");
		buf.append(mzFormat.format(this.averageRt) + "_");
		if (peakDetectionType == IAppParameters.PEAK_DETECTION_TYPE_RT_PLUS_DT_QUAD_MZ_FOR_SONAR) {
			buf.append("Quadrupole Position (bin):");
			// DecimalFormat("0") rounds half-even before the integer parse, so 12.5 gives 12 and
			// 13.5 gives 14; the -1.0 default prints -1.
			buf.append(Integer.parseInt(new DecimalFormat("0").format(averageDriftTime)));
		} else if (peakDetectionType == IAppParameters.PEAK_DETECTION_TYPE_RT_PLUS_DT_FOR_HDMSE) {
			buf.append("DT:");
			buf.append(mzFormat.format(averageDriftTime));
		}
		
		buf.append("@");
		buf.append(mzFormat.format(this.getMzCorrespondsToMaximumIntensity()));
		return buf.toString();

	}
	
	@Override
	public void setAverageDriftTime(double driftTime) {
		this.averageDriftTime=driftTime;
		
	}

}
