/*
 * Holds one aligned row of an LC-MS peak list. A Hashtable maps each raw data file to the
 * chromatographic peak found in it, and each addPeak or removePeak rebuilds the row's summary
 * values from the whole map. The summary holds the mean RT and mean height, and a corrected RT:
 * the mean minus the standard deviation, kept only when it falls between 0 and under 100. It also
 * holds the m/z, charge, adduct identity, isotope label, hit count and MS/MS count taken from the
 * tallest peak. Other fields, such as p-value, ranges, CID value and fold change, are only stored
 * through setters, and the identity and comment methods are empty stubs.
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
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

/**
 * A single row of SimplePeakList
 */
public class LcmsDisplaySimplePeakListRow implements PeakListRowDetails, Serializable {

  private static final long serialVersionUID = -3179874541325570725L;
  /** Row ID */
  private int id;

  /** This row's parent row index */
  private int parentRowIndex;

  /** Highlight color */
  private int hightlightColor;

  /** All data files in peaks */
  private Hashtable<LcmsRawData, LcmsChromatographicPeak> lcmsRawDataChromatographicPeaksMap;

  /** Average rt and height */
  private double averageRt, averageHeight;

  /** observed m/z corresponding to maximum intensity */
  private double mzCorrespondsToMaximumIntensity;

  /**
   * Corrected RT, determined as average RT - stddev RT of all the
   * LcmsChromatographicPeak of this row. If it is negative or 100 or more,
   * the average RT is used instead.
   */
  private double correctedRt;
  /**
   * Set true only by calculateCorrectedRT, when a row of two or more peaks gives a corrected RT
   * from 0 to under 100. Only the out-of-range fallback clears it, so single-peak rows and failed
   * calculations keep the previous value.
   */
  private boolean isToUseCorrectedRtForChromatogram = false;

  /** SimplePeakListRow Checkbox */
  private boolean isToSelectCheckbox;

  /**
   * Stored only through setMzRange; nothing here derives it from the peaks, so it stays null until
   * a caller sets it.
   */
  private LcmsRange mzRange;

  /**
   * Like mzRange, set only from outside and null until then.
   */
  private LcmsRange rtRange;

  /** P-value */
  private double pvalue;

  /** CID screening specific */
  private int cidValue;

  /** Values of the peak with maximum intensity */
  private int chargeStateCorrespondsToMaxIntensity;
  /**
   * Filled, like the charge above, from the tallest peak on each recalculation, and overwritten by
   * the next addPeak or removePeak even if a setter changed it in between.
   */
  private int noOfHitsCorrespondsToMaxIntensity;
  private int noOfMsmsCorrespondsToMaxIntensity;
  private LcmsPeakIdentity adductCorrespondsToMaxIntensity;
  private String isotopeLabelCorrespondsToMaxIntensity;
  /**
   * Kept as the map reference given to the setter; nothing in this class fills it.
   */
  private Map<LcmsRawData, Double> lcmsRawDataNormalizedResponseMap;
  /**
   * Only ever set from outside; calculateAverageValues leaves it untouched.
   */
  private String maxFoldChangeCorrespondsToMaxIntensity;

  /**
   * Leaves the peak map null, so setLcmsRawDataChromatographicPeaksMap must supply one before
   * addPeak, getPeaks or any other peak method, which would otherwise throw NullPointerException.
   */
  public LcmsDisplaySimplePeakListRow() {

  }

  /**
   * Starts with an empty map; the average fields keep their default 0 until the first addPeak,
   * because nothing is recalculated here.
   */
  public LcmsDisplaySimplePeakListRow(int myId) {
    this.id = myId;
    lcmsRawDataChromatographicPeaksMap = new Hashtable<LcmsRawData, LcmsChromatographicPeak>();
  }

  @Override
  public int getId() {
    return id;
  }

  @Override
  public LcmsChromatographicPeak[] getPeaks() {
    // Builds a fresh array from the map values, so callers such as getBestPeak may sort it without
    // touching the map; the order follows Hashtable enumeration, not insertion.
    Collection<LcmsChromatographicPeak> collectionL = lcmsRawDataChromatographicPeaksMap.values();
    LcmsChromatographicPeak peaksL[] = collectionL.toArray(new LcmsChromatographicPeak[0]);
    return peaksL;
  }

  /**
   * Removing a file that has no peak leaves the map unchanged but still recalculates. Removing the
   * last peak makes the averages NaN, because the sums are divided by a size of zero.
   */
  public void removePeak(LcmsRawData file) {
    lcmsRawDataChromatographicPeaksMap.remove(file);
    calculateAverageValues();
  }

  @Override
  public LcmsRawData[] getRawDataFiles() {

    // Keys are the files that hold a peak in this row; LcmsPeakListDetails.addRow checks each one
    // against its own file list.
    return lcmsRawDataChromatographicPeaksMap.keySet().toArray(new LcmsRawData[0]);

  }

  @Override
  public LcmsChromatographicPeak getPeak(LcmsRawData rawData) {
    return lcmsRawDataChromatographicPeaksMap.get(rawData);
  }

  @Override
  public synchronized void addPeak(LcmsRawData rawData, LcmsChromatographicPeak peak) {
    // Hashtable rejects a null file or peak with NullPointerException, and a second peak for the
    // same file replaces the first before the summaries are rebuilt.
    lcmsRawDataChromatographicPeaksMap.put(rawData, peak);
    calculateAverageValues();
  }

  @Override
  public double getAverageRt() {
    return averageRt;
  }

  @Override
  public double getCorrectedRt() {
    return correctedRt;
  }

  @Override
  public boolean getIsToUseCorrectedRtForChromatogram() {
    return isToUseCorrectedRtForChromatogram;
  }

  @Override
  public double getAverageHeight() {
    return averageHeight;
  }

  /**
   * Calculates average values from all LcmsChromatographicPeak objects
   */
  private synchronized void calculateAverageValues() {

    double rtSumL = 0.0, mzSumL = 0.0, heightSumL = 0.0, areaSumL = 0.0;

    // The running maximum starts at zero, so a peak counts as tallest once its height reaches it;
    // the first peak qualifies if its height is zero or more.
    double maximumIntensityL = 0., tempIntensityL = 0.0, tempMzL = 0.0;
    int tempChargeStateL = 0;
    int tempNoOfHitsL = 0;
    int tempNoOfMsmsL = 0;

    String tempIsotopeLabelL = null;
    LcmsPeakIdentity tempAdductL = null;

    Enumeration<LcmsChromatographicPeak> peakEnumL = lcmsRawDataChromatographicPeaksMap
        .elements();

    int peakCountL = 0;
    while (peakEnumL.hasMoreElements()) {
      LcmsChromatographicPeak peakL = peakEnumL.nextElement();

      rtSumL += peakL.getRt();

      mzSumL += peakL.getMz();
      heightSumL += peakL.getHeight();
      areaSumL += peakL.getArea();

      tempIntensityL = peakL.getHeight();
      if (tempIntensityL > maximumIntensityL)
        maximumIntensityL = tempIntensityL;

      // Compares against the running maximum, so a later peak of equal height replaces an earlier
      // one. Example with heights 5, 8, 8 in enumeration order: the first sets the maximum to 5
      // and is copied, the second raises it to 8 and is copied, and the third equals 8 and so
      // becomes the source of the m/z and the other values.
      if (maximumIntensityL == peakL.getHeight()) {
        tempMzL = peakL.getMz();
        tempChargeStateL = peakL.getCharge();
        tempAdductL = peakL.getLcmsPeakIdentity();
        tempIsotopeLabelL = peakL.getIsotopeLevel();
        tempNoOfHitsL = peakL.getNoOfHits();
        tempNoOfMsmsL = peakL.getMatchedMsmsDataFileCount();
      }
      peakCountL++;
    }

    // With no peaks this is 0.0 / 0 and gives NaN, and so does averageHeight below.
    averageRt = rtSumL / lcmsRawDataChromatographicPeaksMap.size();

    // If no peak has a height of zero or more, the m/z stays 0.0 and the charge, counts, adduct
    // and label fall back to 0 or null.
    mzCorrespondsToMaximumIntensity = tempMzL;

    averageHeight = heightSumL / lcmsRawDataChromatographicPeaksMap.size();

    // Must run after averageRt is assigned, because calculateCorrectedRT falls back on that field
    // whenever it does not keep the corrected value.
    correctedRt = calculateCorrectedRT(peakCountL);

    chargeStateCorrespondsToMaxIntensity = tempChargeStateL;
    noOfHitsCorrespondsToMaxIntensity = tempNoOfHitsL;
    noOfMsmsCorrespondsToMaxIntensity = tempNoOfMsmsL;

    adductCorrespondsToMaxIntensity = tempAdductL;
    isotopeLabelCorrespondsToMaxIntensity = tempIsotopeLabelL;
  }

  @Override
  public int getNumberOfPeaks() {
    return lcmsRawDataChromatographicPeaksMap.size();
  }

  /*
   * (non-Javadoc)
   * @see com.braderen.ms.lcms.data.PeakListRowDetails#toStringForCorrectedRt()
   */
  @Override
  public String toStringForCorrectedRt() {
    // Formats both the corrected RT and the tallest peak's m/z with
    // IAppParameters.MZDecimalFormat, giving text of the form "RT <rt>@m/z <mz>".
    StringBuffer buf = new StringBuffer();
    Format mzFormat = IAppParameters.MZDecimalFormat;
    buf.append("RT ");
    buf.append(mzFormat.format(getCorrectedRt()));
    buf.append("@m/z ");
    buf.append(mzFormat.format(getMzCorrespondsToMaximumIntensity()));

    return buf.toString();

  }

  @Override
  public String getComment() {
    return null;
  }

  @Override
  public void setComment(String comment) {

  }

  @Override
  public synchronized void addPeakIdentity(LcmsPeakIdentity identity, boolean preferred) {

  }

  @Override
  public synchronized void removePeakIdentity(LcmsPeakIdentity identity) {

  }

  /**
   * Returns null, as getPreferredLcmsPeakIdentity does, and the identity setters and add/remove
   * methods ignore their arguments, so callers must handle a null array.
   */
  @Override
  public LcmsPeakIdentity[] getPeakIdentities() {
    return null;
  }

  @Override
  public LcmsPeakIdentity getPreferredLcmsPeakIdentity() {
    return null;
  }

  @Override
  public void setPreferredPeakIdentity(LcmsPeakIdentity identity) {

  }

  @Override
  public double getMaxDataPointIntensity() {
    // Fixed at -1. LcmsPeakListDetails.addRow raises its own maximum, which starts at 0.0, only
    // when a row reports more, so rows of this class never change it.
    return -1;
  }

  @Override
  public boolean hasPeak(LcmsChromatographicPeak peak) {
    // Matches by equals over the map values in a linear scan, whereas hasPeak(LcmsRawData) is a
    // key lookup.
    return lcmsRawDataChromatographicPeaksMap.containsValue(peak);

  }

  @Override
  public boolean hasPeak(LcmsRawData file) {
    return lcmsRawDataChromatographicPeaksMap.containsKey(file);
  }

  @Override
  public LcmsChromatographicPeak getBestPeak() {
    // Works on the copy from getPeaks, sorted tallest first by PeakSorter; a row with no peaks
    // throws ArrayIndexOutOfBoundsException at peaksL[0].
    LcmsChromatographicPeak[] peaksL = getPeaks();
    Arrays.sort(peaksL,
        new PeakSorter(SortingProperty.Height, SortingDirection.Descending));
    return peaksL[0];
  }

  /**
   * A stored index only; nothing in this class checks or reads it besides the getter.
   */
  public void setParentRowIndex(int parentRowIndex) {
    this.parentRowIndex = parentRowIndex;
  }

  public int getParentRowIndex() {
    return this.parentRowIndex;
  }

  @Override
  public void setHightlightColor(int hightlightColor) {
    this.hightlightColor = hightlightColor;
  }

  @Override
  public int getHightlightColor() {
    return this.hightlightColor;
  }

  /**
   * @param peakCount number of peaks in this row
   * @return the average RT minus the standard deviation of the RT of the
   *         peaks, or the average RT if there is only one peak, the result is
   *         negative or 100 or more, or the calculation fails
   */
  private double calculateCorrectedRT(int peakCount) {

    double correctedRtL = 0.0;
    try {
      // The length comes from the caller's count over the same map, so the map must not change
      // between the two loops; an index past the end would throw and fall back to averageRt.
      double observedRtArrayL[] = new double[peakCount];
      Enumeration<LcmsChromatographicPeak> peakEnumL = lcmsRawDataChromatographicPeaksMap
          .elements();
      int indexL = 0;
      while (peakEnumL.hasMoreElements()) {
        LcmsChromatographicPeak peakL = peakEnumL.nextElement();
        observedRtArrayL[indexL] = peakL.getRt();
        indexL++;
      }
      // One peak or none gives no spread, so the row uses averageRt and leaves
      // isToUseCorrectedRtForChromatogram unchanged.
      if (observedRtArrayL.length > 1) {
    	// The mean, the standard deviation and their difference are each rounded to at most four
    	// decimals: they are formatted with "#.####" and the text is parsed back, so a mean of
    	// 11.23456 becomes 11.2346. A parse failure lands in the catch below.
    	DecimalFormat decimalFormat = new DecimalFormat("#.####");
        double averageRtL = StatisticsUtil.getMean(observedRtArrayL);
        averageRtL = new Double(decimalFormat.format(averageRtL));
        double stdDeviationRtL = StatisticsUtil.getStdDev(observedRtArrayL);
        stdDeviationRtL = new Double(decimalFormat.format(stdDeviationRtL));

        // Example: a mean of 11.0 and a standard deviation of 1.5 give 9.5, which lies between 0
        // and under 100, so 9.5 is kept and the flag is set true.
        correctedRtL = averageRtL - stdDeviationRtL;
        correctedRtL = new Double(decimalFormat.format(correctedRtL));
        // Out-of-range results, such as a negative value when the spread exceeds the mean, revert
        // to averageRt and clear the flag.
        if (correctedRtL < 0 || correctedRtL >= 100) {
          correctedRtL = averageRt;
          isToUseCorrectedRtForChromatogram = false;
        } else {
          isToUseCorrectedRtForChromatogram = true;
        }
      } else {
        correctedRtL = averageRt;
      }

    } catch (Exception e) {
      // Any failure is printed, and the row falls back to averageRt without touching the flag.
      e.printStackTrace();
      correctedRtL = averageRt;
    }

    return correctedRtL;
  }

  @Override
  public double getMzCorrespondsToMaximumIntensity() {
    return mzCorrespondsToMaximumIntensity;
  }

  @Override
  public void setIsToSelectCheckbox(boolean isToSelectCheckbox) {
    this.isToSelectCheckbox = isToSelectCheckbox;
  }

  @Override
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

  @Override
  public void setPvalue(double pvalue) {
    this.pvalue = pvalue;
  }

  /**
   * @return the pvalue
   */
  @Override
  public double getPvalue() {
    return pvalue;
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
 public void setCidValue(int cidValue) {
    this.cidValue = cidValue;  
  }
  @Override
  public int getCidValue() {
    return cidValue;  
  }

  
  @Override
  public String getMaxFoldChangeCorrespondsToMaxIntensity() {
      return maxFoldChangeCorrespondsToMaxIntensity;
  }
  @Override
  public void setMaxFoldChangeCorrespondsToMaxIntensity(String theMaxFoldChangeValue) {
    this.maxFoldChangeCorrespondsToMaxIntensity = theMaxFoldChangeValue;  
  }  

  
  
  /**
   * This setter and those below overwrite values that calculateAverageValues derives, so they last
   * only until the next addPeak or removePeak.
   */
  @Override
  public void setChargeStateCorrespondsToMaxIntensity(int theChargeState) {
    this.chargeStateCorrespondsToMaxIntensity = theChargeState;
  }

  @Override
  public void setNoOfHitsCorrespondsToMaxIntensity(int theNoOfHits) {
    this.noOfHitsCorrespondsToMaxIntensity = theNoOfHits;
  }

  @Override
  public void setNoOfMsmsCorrespondsToMaxIntensity(int noOfMsmsCorrespondsToMaxIntensity) {
    this.noOfMsmsCorrespondsToMaxIntensity = noOfMsmsCorrespondsToMaxIntensity;
  }

  @Override
  public void setAdductCorrespondsToMaxIntensity(LcmsPeakIdentity adductCorrespondsToMaxIntensity) {
    this.adductCorrespondsToMaxIntensity = adductCorrespondsToMaxIntensity;
  }

  @Override
  public void setIsotopeLabelCorrespondsToMaxIntensity(String isotopeLabelCorrespondsToMaxIntensity) {
    this.isotopeLabelCorrespondsToMaxIntensity = isotopeLabelCorrespondsToMaxIntensity;
  }

  @Override
  public Map<LcmsRawData, Double> getLcmsRawDataNormalizedResponseMap() {
    return lcmsRawDataNormalizedResponseMap;
  }

  @Override
  public void setLcmsRawDataNormalizedResponseMap(Map<LcmsRawData, Double> lcmsRawDataNormalizedResponseMap) {
    this.lcmsRawDataNormalizedResponseMap = lcmsRawDataNormalizedResponseMap;
  }

  /**
   * @param id the id to set
   */
  @Override
  public void setId(int id) {
    this.id = id;
  }

  /**
   * @return the lcmsRawDataChromatographicPeaksMap
   */
  public Hashtable<LcmsRawData, LcmsChromatographicPeak> getLcmsRawDataChromatographicPeaksMap() {
    // Hands out the live map; changes made through it bypass calculateAverageValues, so the
    // summaries stay stale until the next addPeak or removePeak.
    return lcmsRawDataChromatographicPeaksMap;
  }

  /**
   * @param lcmsRawDataChromatographicPeaksMap the lcmsRawDataChromatographicPeaksMap to set
   */
  public void setLcmsRawDataChromatographicPeaksMap(
      Hashtable<LcmsRawData, LcmsChromatographicPeak> lcmsRawDataChromatographicPeaksMap) {
    // Replaces the map without recalculating, so the averages and tallest-peak values still
    // describe the old map until a later addPeak or removePeak.
    this.lcmsRawDataChromatographicPeaksMap = lcmsRawDataChromatographicPeaksMap;
  }

  /**
   * @param averageRt the averageRt to set
   */
  @Override
  public void setAverageRt(double averageRt) {
    this.averageRt = averageRt;
  }

  /**
   * @param averageHeight the averageHeight to set
   */
  @Override
  public void setAverageHeight(double averageHeight) {
    this.averageHeight = averageHeight;
  }

  /**
   * @param correctedRt the correctedRt to set
   */
  @Override
  public void setCorrectedRt(double correctedRt) {
    this.correctedRt = correctedRt;
  }

  /**
   * @param isToUseCorrectedRtForChromatogram the isToUseCorrectedRtForChromatogram to set
   */
  @Override
  public void setIsToUseCorrectedRtForChromatogram(boolean isToUseCorrectedRtForChromatogram) {
    this.isToUseCorrectedRtForChromatogram = isToUseCorrectedRtForChromatogram;
  }

  /**
   * @param mzCorrespondsToMaximumIntensity the mzCorrespondsToMaximumIntensity to set
   */
  @Override
  public void setMzCorrespondsToMaximumIntensity(double mzCorrespondsToMaximumIntensity) {
    this.mzCorrespondsToMaximumIntensity = mzCorrespondsToMaximumIntensity;
  }

  /**
   * Ignores its argument, like setMaxDataPointIntensity below, so the getters keep returning null
   * and -1.
   */
  @Override
  public void setPreferredLcmsPeakIdentity(LcmsPeakIdentity preferredLcmsPeakIdentity) {
    
  }

  @Override
  public void setMaxDataPointIntensity(double maxDataPointIntensity) {
    
  }

  /**
   * Returns RT and m/z of this peak row
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    StringBuffer buf = new StringBuffer();

    Format mzFormat = IAppParameters.MZDecimalFormat;
    Format timeFormat = IAppParameters.RTDecimalFormat;
    buf.append("RT ");
    // Same layout as toStringForCorrectedRt but with the average RT; both numbers go through
    // MZDecimalFormat.
    buf.append(mzFormat.format(getAverageRt()));
    buf.append("@m/z ");
    buf.append(mzFormat.format(getMzCorrespondsToMaximumIntensity()));
    
       
    return buf.toString();
  }

}
