/*
 * LCMSPeakListRow holds one row of a peak list: at most one ChromatographicPeak per raw data file,
 * the row's candidate identities, and per-row display and sort state. Each addPeak or removePeak
 * recomputes the summary values through calculateAverageValues, which in turn calls
 * calculateCorrectedRT. The summary values are the average RT and height, the corrected RT, and
 * the m/z, charge, adduct, isotope label, hit and MS/MS counts taken from the tallest peak.
 * addPeak also widens the row's m/z and RT ranges and raises the largest raw data point intensity;
 * removePeak leaves both as they are. Identities are kept unique by name, and a preferred identity
 * is set from them.
 */
package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.utility.Range;
import com.braderen.product.data.IAppParameters;
import com.braderen.simlipid.utility.StatisticsUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * PeakListRow for storing results of peak detection from all raw data files in
 * the peak list.
 */
public class LCMSPeakListRow implements PeakListRow, Serializable {

    static final long serialVersionUID = -3178874541325570725L;
    /**
     * Keyed by raw file, so adding a second peak for the same file replaces the first. HashMap
     * iteration order is unspecified, which decides every "first" or "last" peak below.
     */
    private HashMap<LCMSRawDataFile, ChromatographicPeak> peaks;
    /**
     * A LinkedHashMap keeps entries in insertion order; the setter can swap in any other Map.
     */
    private Map<LCMSRawDataFile, Double> itsEmptyPeaksNormalizedResponse;
    private Vector<PeakIdentity> identities;
    private PeakIdentity preferredIdentity;
    private String comment;
    private int itsCIDValue;
    private int myID;
    private int itsNoOfHits;
    private int itsMatchedMSMSDataFileCount;
    private int itsParentRowIndex;
    private int itsHightlightColor;
    private int itsRowIndexAfterRTSort;
    /**
     * Holds -1 until setParentRowIndexForAdductAfterRTSort is called.
     */
    private int itsParentRowIndexForAdductAfterRTSort = -1;
    /**
     * Only raised in addPeak; removing a peak never lowers it.
     */
    private double maxDataPointIntensity = 0;
    /**
     * Both are null until the first addPeak; after that they are only extended.
     */
    private Range mzRange, rtRange;
    private double averageRT, averageHeight, mzCorrespondsToMaximumIntensity;
    private int chargeStateCorrespondsToMaxIntensity;
    private int noOfHitsCorrespondsToMaxIntensity;
    private int noOfMSMSCorrespondsToMaxIntensity;
    private PeakIdentity adductCorrespondsToMaxIntensity;
    private String isotopeLabelCorrespondsToMaxIntensity,
            maxFoldChangeCorrespondsToMaxIntensity;
    private double correctedRT;
    private boolean isToUseCorrectedRTForChromatogram = false;
    private boolean isToSelectCheckbox = false;
    /**
     * Holds -1 until setPValue is called.
     */
    private double itsPValue = -1d;

    public LCMSPeakListRow(int aID) {
        this.myID = aID;
        peaks = new HashMap<LCMSRawDataFile, ChromatographicPeak>();
        identities = new Vector<PeakIdentity>();
        itsEmptyPeaksNormalizedResponse = new LinkedHashMap<LCMSRawDataFile, Double>();
    }

    @Override
    public int getID() {
        return myID;
    }

    @Override
    public ChromatographicPeak[] getPeaks() {
        // The array follows HashMap iteration order, not the order peaks were added.
        return peaks.values().toArray(new ChromatographicPeak[0]);
    }

    public void removePeak(LCMSRawDataFile raw) {
        peaks.remove(raw);
        // Recomputes the averages only; mzRange, rtRange and maxDataPointIntensity keep the
        // removed peak's contribution. If the last peak is removed, averageRT and averageHeight
        // become 0.0/0, which is NaN.
        calculateAverageValues();
    }

    @Override
    public LCMSRawDataFile[] getRawDataFiles() {
        return peaks.keySet().toArray(new LCMSRawDataFile[0]);
    }

    @Override
    public ChromatographicPeak getPeak(LCMSRawDataFile f) {
        return peaks.get(f);
    }

    /**
     * Returns the live map; changes made through it skip the recalculation that addPeak and
     * removePeak perform.
     */
    public HashMap<LCMSRawDataFile, ChromatographicPeak> getPeak() {
        return peaks;
    }

    @Override
    public synchronized void addPeak(LCMSRawDataFile file,
            ChromatographicPeak peak) {

         if (peak == null) {
            throw new IllegalArgumentException("Cannot add null peak to a peak list row");
        }

       
        // Replaces any earlier peak for the same file, yet its range and intensity contributions
        // stay in the row.
        peaks.put(file, peak);

      
        if (peak.getRawDataPointsIntensityRange().getMax() > maxDataPointIntensity) {
            maxDataPointIntensity = peak.getRawDataPointsIntensityRange().getMax();
        }

       
        // The first peak seeds new Range objects; each later peak widens them.
        if ((mzRange != null) && (rtRange != null)) {
            mzRange.extendRange(peak.getRawDataPointsMZRange());
            rtRange.extendRange(peak.getRawDataPointsRTRange());
        } else {
            mzRange = new Range(peak.getRawDataPointsMZRange());
            rtRange = new Range(peak.getRawDataPointsRTRange());
        }

        
        calculateAverageValues();
    }

  
    public Range getMZRange() {
        return mzRange;
    }

    
    public Range getRTRange() {
        return rtRange;
    }

    
    
    @Override
    public double getAverageMZ() {
        // Returns the m/z of the tallest peak, not a mean of the peaks' m/z values.
        return getMZCorrespondsToMaximumIntensity();
    }

    
    @Override
    public double getAverageRT() {
        return averageRT;
    }

    @Override
    public double getCorrectedRT() {
        return correctedRT;
    }

    @Override
    public boolean getIsToUseCorrectedRTForChromatogram() {
        return isToUseCorrectedRTForChromatogram;
    }

    @Override
    public double getAverageHeight() {
        return averageHeight;
    }

    /**
     * In one pass over the peaks this sums RT and height and tracks the tallest peak. Whenever a
     * peak's height equals the running maximum, that peak's m/z, charge, adduct, isotope label,
     * hit and MS/MS counts overwrite the saved ones, so ties go to the later peak in iteration
     * order. For heights 5, 8, 8 the third peak wins. For heights 8, 5 the first peak wins,
     * because 5 does not equal 8.
     */
    private synchronized void calculateAverageValues() {

        double rtSum = 0d;
        double mzSum = 0d;
        double heightSum = 0d;
        double areaSum = 0;
        double aMaximumIntensity = 0d;
        double aTempIntensity = 0d;
        double aTempMZ = 0d;
        int aTempChargeState = 0;
        int aTempNoOfHits = 0, aTempNoOfMSMS = 0;
        String aTempIsotopeLabel = null;
        PeakIdentity aTempAdduct = null;
        int aPeakCount = 0;

        Iterator aIterator = peaks.entrySet().iterator();

        while (aIterator.hasNext()) {

            Map.Entry aEntryMap = (Map.Entry) aIterator.next();
            ChromatographicPeak p = (ChromatographicPeak) aEntryMap.getValue();

            rtSum += p.getRT();
            mzSum += p.getMZ();
            heightSum += p.getHeight();
            areaSum += p.getArea();
            // After the loop itsCIDValue holds the CID of the last peak iterated, which overwrites
            // any value set through setCIDValue.
            itsCIDValue = p.getCIDValue();

            aTempIntensity = p.getHeight();

            if (aTempIntensity > aMaximumIntensity) {
                aMaximumIntensity = aTempIntensity;
            }

            // The running maximum starts at 0, so a zero-height peak also matches until a taller
            // one appears; negative heights never match.
            if (aMaximumIntensity == p.getHeight()) {
                aTempMZ = p.getMZ();
                aTempChargeState = p.getCharge();
                aTempAdduct = p.getPeakIdentity();
                aTempIsotopeLabel = p.getIsotopeLevel();
                aTempNoOfHits = p.getNoOfHits();
                aTempNoOfMSMS = p.getMatchedMSMSDataFileCount();

            }

            // Equals peaks.size() after the loop and sizes the RT array in calculateCorrectedRT.
            aPeakCount++;
        }

        averageRT = rtSum / peaks.size();
        mzCorrespondsToMaximumIntensity = aTempMZ;
        averageHeight = heightSum / peaks.size();
        // Must run after averageRT is assigned, because calculateCorrectedRT falls back to
        // this.averageRT.
        correctedRT = calculateCorrectedRT(aPeakCount);
        chargeStateCorrespondsToMaxIntensity = aTempChargeState;
        noOfHitsCorrespondsToMaxIntensity = aTempNoOfHits;
        noOfMSMSCorrespondsToMaxIntensity = aTempNoOfMSMS;
        adductCorrespondsToMaxIntensity = aTempAdduct;
        isotopeLabelCorrespondsToMaxIntensity = aTempIsotopeLabel;

    }

    @Override
    public int getNumberOfPeaks() {
        return peaks.size();
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        Format mzFormat = IAppParameters.MZDecimalFormat;
        buf.append("RT ");
        // RT is formatted with the m/z decimal format as well.
        buf.append(mzFormat.format(getAverageRT()));
        buf.append("@m/z ");
        buf.append(mzFormat.format(getAverageMZ()));
        return buf.toString();
    }

    @Override
    public String toStringForCorrectedRT() {
        StringBuffer buf = new StringBuffer();
        Format mzFormat = IAppParameters.MZDecimalFormat;
        buf.append("RT ");
        buf.append(mzFormat.format(getCorrectedRT()));
        buf.append("@m/z ");
        buf.append(mzFormat.format(getAverageMZ()));
        return buf.toString();
    }

    @Override
    public String getComment() {
        return comment;
    }

    @Override
    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public synchronized void addPeakIdentity(PeakIdentity identity, boolean autoSelect) {

        // A duplicate is detected by name equality, and it is ignored even when autoSelect is
        // true, so the current preferred identity stays.
        for (PeakIdentity i : identities) {
            if (i.getName().equals(identity.getName())) {
                return;
            }
        }

        identities.add(identity);

        // The first identity added becomes preferred; a later one becomes preferred only when
        // autoSelect is true.
        if ((preferredIdentity == null) || (autoSelect == true)) {
            setPreferredPeakIdentity(identity);
        }

    }

    @Override
    public synchronized void removePeakIdentity(PeakIdentity identity) {
        // Vector.remove matches by equals, but the preferred check below uses reference identity.
        identities.remove(identity);
        if (preferredIdentity == identity) {
            if (identities.size() > 0) {
                // The first remaining identity in list order becomes preferred.
                PeakIdentity[] identitiesArray = identities.toArray(new PeakIdentity[0]);
                setPreferredPeakIdentity(identitiesArray[0]);
            } else {
                preferredIdentity = null;
            }
        }
    }

    @Override
    public PeakIdentity[] getPeakIdentities() {
        return identities.toArray(new PeakIdentity[0]);
    }

    @Override
    public PeakIdentity getPreferredPeakIdentity() {
        return preferredIdentity;
    }

    @Override
    public void setPreferredPeakIdentity(PeakIdentity identity) {
        // A null identity is ignored and the current preference stays.
        if (identity == null) {
            return;
        }
        this.preferredIdentity = identity;
        if (identities.contains(identity)) {
            return;
        }

        // An identity not yet listed is appended, so getPeakIdentities also returns it.
        identities.add(identity);
    }

    @Override
    public double getDataPointMaxIntensity() {
        return maxDataPointIntensity;
    }

    @Override
    public boolean hasPeak(ChromatographicPeak p) {
        // containsValue scans every peak in the map.
        return peaks.containsValue(p);
    }

    @Override
    public boolean hasPeak(LCMSRawDataFile r) {
        return peaks.containsKey(r);
    }

    /**
     * Returns the first peak of this row.
     *
     * @return ChromatographicPeak
     */
    @Override
    public ChromatographicPeak getBestPeak() {

        // The first peak in HashMap order is returned, not the tallest one. With no peaks,
        // indexing [0] throws ArrayIndexOutOfBoundsException.
        ChromatographicPeak[] peaks = getPeaks();

        return peaks[0];
    }

    
    public void setParentRowIndex(int theParentRowIndex) {
        this.itsParentRowIndex = theParentRowIndex;
    }
    
    public int getParentRowIndex() {
        return itsParentRowIndex;
    }
    
    @Override
    public void setHightlightColor(int theHightlightColor) {
        this.itsHightlightColor = theHightlightColor;
    }

    @Override
    public int getHightlightColor() {
        return itsHightlightColor;
    }
    
    public void setRowIndexAfterRTSort(int theRowIndexAfterRTSort) {
        this.itsRowIndexAfterRTSort = theRowIndexAfterRTSort;
    }
    
    public int getRowIndexAfterRTSort() {
        return itsRowIndexAfterRTSort;
    }
    
    public void setParentRowIndexForAdductAfterRTSort(int theParentRowIndexForAdduct) {
        this.itsParentRowIndexForAdductAfterRTSort = theParentRowIndexForAdduct;
    }
    
    public int getParentRowIndexForAdductAfterRTSort() {
        return itsParentRowIndexForAdductAfterRTSort;
    }
    
    /**
     * The corrected RT is the mean minus the standard deviation of the peaks' RTs, each rounded to
     * four decimals. For RTs 10.0 and 12.0 with a mean of 11.0 and a deviation of 1.0, the result
     * is 10.0. With zero or one peak, averageRT is returned and the chromatogram flag keeps its
     * previous value.
     */
    private double calculateCorrectedRT(int thePeakCount) {
        
        double aCorrectedRT = 0;
        
        try {
            
            double[] aObservedRTArray = new double[thePeakCount];
            int aIndex = 0;
            
            Iterator aIterator = peaks.entrySet().iterator();
            while (aIterator.hasNext()) {
                Map.Entry aEntryMap = (Map.Entry) aIterator.next();
                ChromatographicPeak aChromatographicPeak = (ChromatographicPeak) aEntryMap.getValue();
                 
                aObservedRTArray[aIndex] = aChromatographicPeak.getRT();
                aIndex++;
                
            } //End : While
            
            if (aObservedRTArray.length > 1) {
                
                DecimalFormat aDecimalFormat = new DecimalFormat("#.####");
                
                double aAverageRT = StatisticsUtil.getMean(aObservedRTArray);
                // The text is produced with the default locale's DecimalFormat and parsed back
                // with new Double. If that parse fails, the catch below returns averageRT.
                aAverageRT = new Double(aDecimalFormat.format(aAverageRT));
                
                double aSTDDeviationRT = StatisticsUtil.getStdDev(aObservedRTArray);
                aSTDDeviationRT = new Double(aDecimalFormat.format(aSTDDeviationRT));
                
                aCorrectedRT = aAverageRT - aSTDDeviationRT;
                aCorrectedRT = new Double(aDecimalFormat.format(aCorrectedRT));
                
                // Only results in [0, 100) are used and turn the flag on. Anything else falls back
                // to averageRT and turns the flag off.
                if ((aCorrectedRT < 0) || (aCorrectedRT >= 100)) {
                    aCorrectedRT = this.averageRT;
                    isToUseCorrectedRTForChromatogram = false;
                } else {
                    isToUseCorrectedRTForChromatogram = true;
                }
                
            } else {
                aCorrectedRT = this.averageRT;
            }
            
        } catch (Exception aException) {
            aException.printStackTrace();
            aCorrectedRT = this.averageRT;
        }
        
        return aCorrectedRT;

    } // End : calculateCorrectedRT Method

    @Override
    public double getMZCorrespondsToMaximumIntensity() {
        return mzCorrespondsToMaximumIntensity;
    }

    @Override
    public void setCheckboxSelection(boolean theIsToSelectCheckBox) {
        this.isToSelectCheckbox = theIsToSelectCheckBox;
    }

    @Override
    public boolean getCheckboxSelection() {
        return isToSelectCheckbox;
    }

    @Override
    public void setPValue(double thePValue) {
        this.itsPValue = thePValue;
    }

    @Override
    public double getPValue() {
        return itsPValue;
    }

    @Override
    public int getChargeState() {
        return chargeStateCorrespondsToMaxIntensity;
    }

    @Override
    public int getNoOfHits() {
        return noOfHitsCorrespondsToMaxIntensity;
    }

    @Override
    public int getNoOfMSMS() {
        return noOfMSMSCorrespondsToMaxIntensity;
    }

    @Override
    public PeakIdentity getAdduct() {
        return adductCorrespondsToMaxIntensity;
    }

    @Override
    public String getIsotopeLabel() {
        return isotopeLabelCorrespondsToMaxIntensity;
    }

    @Override
    public String getMaxFoldChangeValue() {
        return maxFoldChangeCorrespondsToMaxIntensity;
    }

    @Override
    public void setMaxFoldChangeValue(String theMaxFoldChangeValue) {
        this.maxFoldChangeCorrespondsToMaxIntensity = theMaxFoldChangeValue;
    }

    @Override
    public void setCIDValue(int theCIDValue) {
        // The next addPeak or removePeak overwrites this with the last iterated peak's CID.
        this.itsCIDValue = theCIDValue;
    }

    @Override
    public int getCIDValue() {
        return itsCIDValue;
    }

    @Override
    public void setChargeState(int theChargeState) {
        // This setter, and those for hits, MS/MS count, adduct and isotope label, are overwritten
        // by the tallest peak's values on the next addPeak or removePeak.
        this.chargeStateCorrespondsToMaxIntensity = theChargeState;
    }

    @Override
    public void setNoOfHits(int theNoOfHits) {
        this.noOfHitsCorrespondsToMaxIntensity = theNoOfHits;
    }

    @Override
    public void setNoOfMSMS(int theNoOfMSMS) {
        this.noOfMSMSCorrespondsToMaxIntensity = theNoOfMSMS;
    }

    @Override
    public void setAdduct(PeakIdentity thePeakIdentity) {
        this.adductCorrespondsToMaxIntensity = thePeakIdentity;
    }

    @Override
    public void setIsotopeLabel(String theIsotopeLabel) {
        this.isotopeLabelCorrespondsToMaxIntensity = theIsotopeLabel;
    }

    @Override
    public Map<LCMSRawDataFile, Double> getEmptyPeaksNormalizedResponseMap() {
        // Returns the live map held by the row.
        return itsEmptyPeaksNormalizedResponse;
    }

    @Override
    public void setEmptyPeaksNormalizedResponseMap(Map<LCMSRawDataFile, Double> theEmptyPeaksNormalizedResponse) {
        this.itsEmptyPeaksNormalizedResponse = theEmptyPeaksNormalizedResponse;
    }
    
    public Vector<PeakIdentity> geIdentityVector() {
        // Returns the live Vector; adding to it bypasses the name check in addPeakIdentity.
        return identities;
    }
}
