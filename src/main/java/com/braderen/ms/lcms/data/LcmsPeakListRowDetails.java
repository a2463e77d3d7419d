/*
 * Aggregates one aligned row of LC-MS peaks, holding one chromatographic peak per raw data file
 * along with summary values derived from those peaks. addPeak and removePeak change the peak map
 * and then rerun calculateAverageValues. That method recomputes the average RT, height and drift
 * time, copies m/z, charge, adduct, isotope label and hit counts from the tallest peak, and gets a
 * corrected RT from calculateCorrectedRt. Only addPeak raises the maximum data point intensity and
 * widens the m/z and RT ranges. A separate identity list, kept free of duplicate names, tracks one
 * preferred identity. Plain setters overwrite derived values directly, and the averaged ones are
 * recomputed at the next addPeak or removePeak.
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class LcmsPeakListRowDetails implements PeakListRowDetails, Serializable{

	private static final long serialVersionUID = -3179874541325570725L;

	private HashMap<LcmsRawData, LcmsChromatographicPeak> lcmsRawDataChromatographicPeaksMap;
	
	private Map<LcmsRawData, Double> lcmsRawDataNormalizedResponseMap;

	private Vector<LcmsPeakIdentity> lcmsPeakIdentityVector;

	private LcmsPeakIdentity preferredLcmsPeakIdentity;

	private String comment;

	private int id;

	private int parentRowIndex;

	private int hightlightColor;

	private int rowIndexAfterRtSort;

	/**
	 * Starts at -1, while the other index fields default to 0.
	 */
	private int parentRowIndexForAdductAfterRtSort = -1;

	// range of all data points in this aligned peak
	private double maxDataPointIntensity = 0;
	/**
	 * Both are null until the first addPeak. After that, addPeak widens them, and removePeak never
	 * narrows them.
	 */
	private LcmsRange mzRange, rtRange;

	private double averageRt;
	private double averageHeight;

	/**
	 * This and the fields below it are copied from the tallest peak by calculateAverageValues or
	 * set through setters. The fold change is only ever set from outside.
	 */
	private double mzCorrespondsToMaximumIntensity;

	private int chargeStateCorrespondsToMaxIntensity;
	private int noOfHitsCorrespondsToMaxIntensity;
	private int noOfMsmsCorrespondsToMaxIntensity;
	private LcmsPeakIdentity adductCorrespondsToMaxIntensity;
	private String isotopeLabelCorrespondsToMaxIntensity;
	private String maxFoldChangeCorrespondsToMaxIntensity;
	private double correctedRt;
	private boolean isToUseCorrectedRtForChromatogram = false;
	private int cidValue;
	private boolean isToSelectCheckbox = false;
	/**
	 * Keeps -1.0 until setPvalue is called.
	 */
	private double pvalue = -1.0;
	private int groupId = 0;
	/**
	 * Stays -1 until a recomputation finds a positive drift-time sum, or until setAverageDriftTime
	 * is called.
	 */
	private double averageDriftTime = -1;
	
	/**
	 * Leaves the peak map, identity vector and response map null, so they must be supplied through
	 * their setters before addPeak, getPeaks or the identity methods are used.
	 */
	public LcmsPeakListRowDetails() {
	}
	
	public LcmsPeakListRowDetails(int myId) {
		this.id = myId;
		this.lcmsRawDataChromatographicPeaksMap = new HashMap<LcmsRawData, LcmsChromatographicPeak>();
		this.lcmsPeakIdentityVector = new Vector<LcmsPeakIdentity>();
		// A LinkedHashMap keeps normalized responses in insertion order. This class only stores
		// and returns the map and never reads it.
		this.lcmsRawDataNormalizedResponseMap = new LinkedHashMap<LcmsRawData, Double>();
	}
	
	public int getId() {
		return id;
	}

	@Override
	public LcmsChromatographicPeak[] getPeaks() {

		// The order follows HashMap iteration and is not fixed, so callers that need an order sort
		// the array themselves, as getBestPeak does.
		return lcmsRawDataChromatographicPeaksMap.values().toArray(new LcmsChromatographicPeak[0]);
	}

	public void removePeak(LcmsRawData file) {
		// Averages are recomputed, but maxDataPointIntensity and the ranges keep this peak's
		// contribution. Removing the last peak divides by a size of zero, so averageRt and
		// averageHeight become NaN.
		this.lcmsRawDataChromatographicPeaksMap.remove(file);
		calculateAverageValues();
	}

	public LcmsRawData[] getRawDataFiles() {
		return lcmsRawDataChromatographicPeaksMap.keySet().toArray(new LcmsRawData[0]);

	}

	public LcmsChromatographicPeak getPeak(LcmsRawData rawData) {
		return lcmsRawDataChromatographicPeaksMap.get(rawData);
	}

	public synchronized void addPeak(LcmsRawData rawData, LcmsChromatographicPeak peak) {

		// The check runs before put so that the map never holds a null value, because
		// calculateAverageValues dereferences every value.
		if (peak == null)
			throw new IllegalArgumentException("Cannot add null peak to a peak list row");

		// A second peak for the same raw data replaces the first in the map. The first peak's
		// intensity and ranges still remain in the row's maximum and ranges.
		lcmsRawDataChromatographicPeaksMap.put(rawData, peak);

		if (peak.getRawDataPointsIntensityRange().getMaximum() > maxDataPointIntensity)
			maxDataPointIntensity = peak.getRawDataPointsIntensityRange().getMaximum();
		
		if (mzRange != null && rtRange != null) {
			mzRange.extendRange(peak.getRawDataPointsMzRange());
			rtRange.extendRange(peak.getRawDataPointsRtRange());
		} else {
			// The first peak seeds both ranges with new LcmsRange objects, so the later
			// extendRange calls act on the row's own objects.
			mzRange = new LcmsRange(peak.getRawDataPointsMzRange());
			rtRange = new LcmsRange(peak.getRawDataPointsRtRange());
		}
		// Runs after the put so that the averages include the new peak.
		calculateAverageValues();
	}

	/**
	 * @return Returns the mzRange.
	 */
	public LcmsRange getMzRange() {
		return mzRange;
	}

	/**
	 * @return Returns the rtRange.
	 */
	public LcmsRange getRtRange() {
		return rtRange;
	}

	/**
	 * @return Returns the averageRt.
	 */
	public double getAverageRt() {
		return averageRt;
	}
	
	/**
	 * @return Returns the getCorrectedRt.
	 */
	public double getCorrectedRt() {
		return correctedRt;
	}
	
	/**
	 * @return Returns the getIsToUseCorrectedRtForChromatogram.
	 */
	public boolean getIsToUseCorrectedRtForChromatogram() {
		return isToUseCorrectedRtForChromatogram;
	}

	/**
	 * @return Returns the averageHeight.
	 */
	public double getAverageHeight() {
		return averageHeight;
	}

	/**
	 * Calculates average M/Z, RT etc.
	 */
	private synchronized void calculateAverageValues() {
		double rtSumL = 0;
		double mzSumL = 0;
		double heightSumL = 0;
		double areaSumL = 0;
		double maximumIntensityL = 0;
		double tempIntensityL = 0;
		double tempMzL = 0;
		int tempChargeStateL = 0;
		int tempNoOfHitsL = 0;
		int tempNoOfMsmsL = 0;
		String tempIsotopeLabelL = null;
		LcmsPeakIdentity tempAdductL = null;
		int peakCountL = 0;
		double driftTimeSumL = 0;

		// Iterates in HashMap order, which decides the tie-breaking below and the final cidValue.
		Iterator iteratorL = lcmsRawDataChromatographicPeaksMap.entrySet().iterator();

		while (iteratorL.hasNext()) {

			Map.Entry entryMapL = (Map.Entry) iteratorL.next();
			LcmsChromatographicPeak peaksL = (LcmsChromatographicPeak) entryMapL.getValue();
			rtSumL += peaksL.getRt();
			mzSumL += peaksL.getMz();
			heightSumL += peaksL.getHeight();
			areaSumL += peaksL.getArea();
			// Overwritten on every pass, so the field ends with the cid value of whichever peak is
			// iterated last.
			cidValue = peaksL.getCidValue();
			// Negative drift times are left out of the sum, but the average below still divides by
			// the full peak count.
			if (peaksL.getDriftTime() >=0) {
				driftTimeSumL += peaksL.getDriftTime();
			}
			tempIntensityL = peaksL.getHeight();
			if (tempIntensityL > maximumIntensityL) {
				maximumIntensityL = tempIntensityL;
			}

			// The comparison uses the running maximum, so a later peak of equal height replaces
			// the values. For example, with heights 5, 9 and 9 in iteration order, the third peak
			// supplies the m/z and charge. A first peak with height 0 also matches the initial
			// maximum of 0.
			if (maximumIntensityL == peaksL.getHeight()) {
				tempMzL = peaksL.getMz();
				tempChargeStateL = peaksL.getCharge();
				tempAdductL = peaksL.getLcmsPeakIdentity();
				tempIsotopeLabelL = peaksL.getIsotopeLevel();
				tempNoOfHitsL = peaksL.getNoOfHits();
				tempNoOfMsmsL = peaksL.getMatchedMsmsDataFileCount();
			}
			peakCountL++;
		}

		averageRt = rtSumL / lcmsRawDataChromatographicPeaksMap.size();
		// For example, drift times -1 and 4.0 over two peaks give a sum of 4.0 and an average of
		// 2.0. A sum of 0 leaves the previous value in place.
		if (driftTimeSumL > 0) {
			averageDriftTime = driftTimeSumL / lcmsRawDataChromatographicPeaksMap.size();
		}
		mzCorrespondsToMaximumIntensity = tempMzL;
		
		averageHeight = heightSumL / lcmsRawDataChromatographicPeaksMap.size();
		// averageRt must already be assigned, because calculateCorrectedRt falls back to
		// this.averageRt in several cases.
		correctedRt = calculateCorrectedRt(peakCountL);
				
		chargeStateCorrespondsToMaxIntensity = tempChargeStateL;
		noOfHitsCorrespondsToMaxIntensity = tempNoOfHitsL;
		noOfMsmsCorrespondsToMaxIntensity = tempNoOfMsmsL;
		adductCorrespondsToMaxIntensity = tempAdductL;
		isotopeLabelCorrespondsToMaxIntensity = tempIsotopeLabelL;
	}

	@Override
	public int getNumberOfPeaks() {

		return this.lcmsRawDataChromatographicPeaksMap.size();

	}

	/**
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {

		StringBuffer buf = new StringBuffer();
		Format mzFormat = IAppParameters.MZDecimalFormat;

		buf.append("RT ");
		// RT is printed with the same m/z decimal format.
		buf.append(mzFormat.format(this.getAverageRt()));

		buf.append("@m/z ");
		buf.append(mzFormat.format(this.getMzCorrespondsToMaximumIntensity()));

		return buf.toString();

	}

	public String toStringForCorrectedRt() {

		StringBuffer buf = new StringBuffer();
		Format mzFormat = IAppParameters.MZDecimalFormat;

		buf.append("RT ");
		buf.append(mzFormat.format(this.getCorrectedRt()));

		buf.append("@m/z ");
		buf.append(mzFormat.format(this.getMzCorrespondsToMaximumIntensity()));

		return buf.toString();

	}
	
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public synchronized void addPeakIdentity(LcmsPeakIdentity identity, boolean preferred) {
		// Skip if an identity with the same name is already present
		for (LcmsPeakIdentity testId : lcmsPeakIdentityVector) {
			// Duplicates are detected by name, not by object, so a second identity with an
			// existing name is dropped silently, even if preferred is true.
			if (testId.getName().equals(identity.getName()))
				return;
		}
		lcmsPeakIdentityVector.add(identity);

		// The first identity added becomes the preferred one, and any later identity with
		// preferred true takes over.
		if ((preferredLcmsPeakIdentity == null) || preferred) {
			setPreferredPeakIdentity(identity);
		}

	}

	@Override
	public synchronized void removePeakIdentity(LcmsPeakIdentity identity) {
		lcmsPeakIdentityVector.remove(identity);
		// The preference check compares references, while Vector.remove above matches by equals.
		if (preferredLcmsPeakIdentity == identity) {
			if (lcmsPeakIdentityVector.size() > 0) {
				LcmsPeakIdentity identitiesArray[] = lcmsPeakIdentityVector.toArray(new LcmsPeakIdentity[0]);
				// The first remaining identity in insertion order becomes the new preferred one.
				setPreferredPeakIdentity(identitiesArray[0]);
			} else {
				preferredLcmsPeakIdentity = null;
			}
		}

	}

	@Override
	public LcmsPeakIdentity[] getPeakIdentities() {

		return lcmsPeakIdentityVector.toArray(new LcmsPeakIdentity[0]);

	}

	@Override
	public LcmsPeakIdentity getPreferredLcmsPeakIdentity() {
		return preferredLcmsPeakIdentity;
	}

	@Override
	public void setPreferredPeakIdentity(LcmsPeakIdentity identity) {
		// A null identity is ignored, and the current preference is kept.
		if (identity == null)
			return;
		preferredLcmsPeakIdentity = identity;
		// contains uses equals, so an equal identity already in the list is not added a second
		// time.
		if (!lcmsPeakIdentityVector.contains(identity))
			lcmsPeakIdentityVector.add(identity);

	}

	@Override
	public double getMaxDataPointIntensity() {
		return maxDataPointIntensity;
	}

	@Override
	public boolean hasPeak(LcmsChromatographicPeak peak) {
		return lcmsRawDataChromatographicPeaksMap.containsValue(peak);
	}

	@Override
	public boolean hasPeak(LcmsRawData rawData) {
		return lcmsRawDataChromatographicPeaksMap.containsKey(rawData);
	}

	@Override
	public LcmsChromatographicPeak getBestPeak() {

		LcmsChromatographicPeak[] peaksL = this.getPeaks();

		// Sorting a fresh array by descending height puts the tallest peak first. With no peaks,
		// indexing [0] throws.
		Arrays.sort(peaksL, new PeakSorter(SortingProperty.Height, SortingDirection.Descending));

		return peaksL[0];
	}

	public void setParentRowIndex(int parentRowIndex) {
		this.parentRowIndex = parentRowIndex;
	}

	public int getParentRowIndex() {
		return parentRowIndex;
	}

	@Override
	public void setHightlightColor(int hightlightColor) {
		this.hightlightColor = hightlightColor;
	}

	@Override
	public int getHightlightColor() {
		return hightlightColor;
	}

	public void setRowIndexAfterRtSort(int rowIndexAfterRtSort) {
		this.rowIndexAfterRtSort = rowIndexAfterRtSort;
	}

	public int getRowIndexAfterRtSort() {
		return rowIndexAfterRtSort;
	}

	public void setParentRowIndexForAdductAfterRtSort(int parentRowIndexForAdductAfterRtSort) {
		this.parentRowIndexForAdductAfterRtSort = parentRowIndexForAdductAfterRtSort;
	}

	public int getParentRowIndexForAdductAfterRtSort() {
		return parentRowIndexForAdductAfterRtSort;
	}

	/**
	 * Corrected RT is mean minus standard deviation of the peaks' RTs; falls back
	 * to the average RT for a single peak or a result outside [0, 100).
	 */
	private double calculateCorrectedRt(int peakCount) {

		double observedRtArrayL[] = null;
		double correctedRtL = 0;

		try {
			

			// Sized by the count passed in, which calculateAverageValues sets to the map size.
			observedRtArrayL = new double[peakCount];

			int indexL = 0;

			Iterator iteratorL = lcmsRawDataChromatographicPeaksMap.entrySet().iterator();

			while (iteratorL.hasNext()) {

				Map.Entry entryMapL = (Map.Entry) iteratorL.next();
				LcmsChromatographicPeak chromatographicPeakL = (LcmsChromatographicPeak) entryMapL.getValue();

				observedRtArrayL[indexL] = chromatographicPeakL.getRt();

				indexL++;
			}
			// The corrected value is only computed with two or more RTs.
			if(observedRtArrayL.length > 1) {
				DecimalFormat decimalFormatL = new DecimalFormat("#.####");
				
				double averageRtL = StatisticsUtil.getMean(observedRtArrayL);
				// Formatting to at most four decimals and parsing back rounds the value. For
				// example, 12.345678 becomes 12.3457. Parsing uses Double's own syntax, so text
				// formatted with a non-dot decimal separator throws and reaches the catch block.
				averageRtL = new Double(decimalFormatL.format(averageRtL));
				
				double stdDeviationRtL = StatisticsUtil.getStdDev(observedRtArrayL);
				stdDeviationRtL = new Double(decimalFormatL.format(stdDeviationRtL));
				
				correctedRtL = averageRtL - stdDeviationRtL;
				correctedRtL = new Double(decimalFormatL.format(correctedRtL));
				
				// For example, a mean of 1.2 and a standard deviation of 1.5 give -0.3, so the
				// average RT is used and the flag is cleared.
				if(correctedRtL < 0 || correctedRtL >= 100) {
					correctedRtL = this.averageRt;
					isToUseCorrectedRtForChromatogram = false;
				} else {
					isToUseCorrectedRtForChromatogram = true;
				}
			} else {
				// With a single peak, the flag keeps whatever value it had from earlier calls.
				correctedRtL = this.averageRt;
			}
		} catch(Exception e) {
			// Any failure returns the average RT and leaves the flag unchanged.
			e.printStackTrace();
			correctedRtL = this.averageRt;
		}
		return correctedRtL;
		
	}

	@Override
	public double getMzCorrespondsToMaximumIntensity() {
		return mzCorrespondsToMaximumIntensity;
	}

	@Override
	public void setIsToSelectCheckbox(boolean isToSelectCheckBox) {
		this.isToSelectCheckbox = isToSelectCheckBox;
	}

	@Override
	public boolean getIsToSelectCheckbox() {
		return this.isToSelectCheckbox;
	}

	@Override
	public void setPvalue(double pvalue) {
		this.pvalue = pvalue;
	}

	@Override
	public double getPvalue() {
		return this.pvalue;
	}

	@Override
	public int getChargeStateCorrespondsToMaxIntensity() {
		return chargeStateCorrespondsToMaxIntensity;
	}

	@Override
	public int getNoOfHitsCorrespondsToMaxIntensity() {
		return noOfHitsCorrespondsToMaxIntensity;
	}

	@Override
	public int getNoOfMsmsCorrespondsToMaxIntensity() {
		return noOfMsmsCorrespondsToMaxIntensity;
	}

	@Override
	public LcmsPeakIdentity getAdductCorrespondsToMaxIntensity() {
		return adductCorrespondsToMaxIntensity;
	}

	@Override
	public String getIsotopeLabelCorrespondsToMaxIntensity() {
		return isotopeLabelCorrespondsToMaxIntensity;
	}

	@Override
	public String getMaxFoldChangeCorrespondsToMaxIntensity() {
		return this.maxFoldChangeCorrespondsToMaxIntensity;
	}

	@Override
	public void setMaxFoldChangeCorrespondsToMaxIntensity(String maxFoldChangeCorrespondsToMaxIntensity) {
		this.maxFoldChangeCorrespondsToMaxIntensity = maxFoldChangeCorrespondsToMaxIntensity;
	}

	@Override
	public void setCidValue(int cidValue) {
		this.cidValue = cidValue;
	}

	@Override
	public int getCidValue() {
		return this.cidValue;
	}
	@Override
	public void setChargeStateCorrespondsToMaxIntensity(int chargeState) {
		this.chargeStateCorrespondsToMaxIntensity = chargeState;
	}

	@Override
	public void setNoOfHitsCorrespondsToMaxIntensity(int theNoOfHits) {
		this.noOfHitsCorrespondsToMaxIntensity = theNoOfHits;
	}

	@Override
	public void setNoOfMsmsCorrespondsToMaxIntensity(int noOfMsms) {
		this.noOfMsmsCorrespondsToMaxIntensity = noOfMsms;
	}

	@Override
	public void setAdductCorrespondsToMaxIntensity(LcmsPeakIdentity thePeakIdentity) {
		this.adductCorrespondsToMaxIntensity = thePeakIdentity;
	}

	@Override
	public void setIsotopeLabelCorrespondsToMaxIntensity(String theIsotopeLabel) {
		this.isotopeLabelCorrespondsToMaxIntensity = theIsotopeLabel;
	}

	@Override
	public Map<LcmsRawData, Double> getLcmsRawDataNormalizedResponseMap() {
		return this.lcmsRawDataNormalizedResponseMap;
	}

	@Override
	public void setLcmsRawDataNormalizedResponseMap(Map<LcmsRawData, Double> lcmsRawDataNormalizedResponseMap) {
		this.lcmsRawDataNormalizedResponseMap = lcmsRawDataNormalizedResponseMap;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	public void setLcmsRawDataChromatographicPeaksMap(HashMap<LcmsRawData, LcmsChromatographicPeak> lcmsRawDataChromatographicPeaksMap) {
		this.lcmsRawDataChromatographicPeaksMap = lcmsRawDataChromatographicPeaksMap;
	}

	/**
	 * Returns the live map, so edits made through it skip the recomputation done by addPeak and
	 * removePeak.
	 */
	public HashMap<LcmsRawData, LcmsChromatographicPeak> getLcmsRawDataChromatographicPeaksMap() {
		return lcmsRawDataChromatographicPeaksMap;
	}

	@Override
	public void setAverageRt(double averageRt) {
		// This and the setters below replace derived values until the next addPeak or removePeak
		// recomputes the averaged ones.
		this.averageRt = averageRt;
	}
	
	@Override
	public void setAverageHeight(double averageHeight) {
		this.averageHeight = averageHeight;
	}
	@Override
	public void setCorrectedRt(double correctedRt) {
		this.correctedRt = correctedRt;
	}
	@Override
	public void setIsToUseCorrectedRtForChromatogram(boolean isToUseCorrectedRtForChromatogram) {
		this.isToUseCorrectedRtForChromatogram = isToUseCorrectedRtForChromatogram;
	}
	@Override
	public void setMzCorrespondsToMaximumIntensity(double mzCorrespondsToMaximumIntensity) {
		this.mzCorrespondsToMaximumIntensity = mzCorrespondsToMaximumIntensity;
	}
	@Override
	public void setPreferredLcmsPeakIdentity(LcmsPeakIdentity preferredLcmsPeakIdentity) {
		// Unlike setPreferredPeakIdentity, this accepts null and does not add the identity to the
		// vector.
		this.preferredLcmsPeakIdentity = preferredLcmsPeakIdentity;
	}

	public Vector<LcmsPeakIdentity> getLcmsPeakIdentityVector() {
		return lcmsPeakIdentityVector;
	}

	public void setLcmsPeakIdentityVector(Vector<LcmsPeakIdentity> lcmsPeakIdentityVector) {
		// Replacing the vector drops the name-duplicate check history, and the preferred identity
		// may then be missing from the new list.
		this.lcmsPeakIdentityVector = lcmsPeakIdentityVector;
	}

	@Override
	public void setMaxDataPointIntensity(double maxDataPointIntensity) {
		this.maxDataPointIntensity = maxDataPointIntensity;
	}

	public void setMzRange(LcmsRange mzRange) {
		this.mzRange = mzRange;
	}

	public void setRtRange(LcmsRange rtRange) {
		this.rtRange = rtRange;
	}

	@Override
	public int getGroupId() {
		return groupId;
	}

	@Override
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	@Override
	public double getAverageDriftTime() {
		return averageDriftTime;
	}

	@Override
	public String toStringForDriftTime(int peakDetectionType) {
		
		StringBuffer buf = new StringBuffer();
		Format mzFormat = IAppParameters.MZDecimalFormat;

		buf.append("RT:");
		buf.append(mzFormat.format(this.averageRt) + "_");
		
		// type 2 reports the drift value as a quadrupole bin, type 3 as a drift time
		if(peakDetectionType == IAppParameters.PEAK_DETECTION_TYPE_RT_PLUS_DT_QUAD_MZ_FOR_SONAR) {
			buf.append("Quadrupole Position (bin):");
			// The "0" pattern rounds half-even before parsing, so 12.6 prints as 13 and 12.5 as
			// 12. An unset drift time prints as -1.
			buf.append(Integer.parseInt(new DecimalFormat("0").format(this.averageDriftTime)));
			
		} else if(peakDetectionType == IAppParameters.PEAK_DETECTION_TYPE_RT_PLUS_DT_FOR_HDMSE) {
			buf.append("DT:");
			buf.append(mzFormat.format(this.averageDriftTime));
		}
		// Other detection types print only the RT and m/z parts.
		buf.append("@");
		buf.append(mzFormat.format(this.getMzCorrespondsToMaximumIntensity()));

		return buf.toString();

	}
	
	
	@Override
	public void setAverageDriftTime(double averageDriftTime) {
		this.averageDriftTime = averageDriftTime;
	}
}
