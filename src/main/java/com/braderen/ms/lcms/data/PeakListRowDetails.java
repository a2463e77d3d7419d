package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LcmsRawData;

import java.util.Map;

/**
 * This interface represents a row of a PeakList.
 */

public interface PeakListRowDetails {

    /**
     * Returns RawDataFiles of this row in ordered vector
     *
     * @return order of Raw data files
     */
    public LcmsRawData[] getRawDataFiles();

    /**
     * Returns the row ID.
     *
     * @return row ID
     */
    public int getId();

    /**
     * Returns the number of peaks in this row
     *
     * @return number of peaks
     */
    public int getNumberOfPeaks();

    /**
     * Returns an array of peaks in this row
     *
     * @return Chromatographic peaks of this row in order of raw data files
     */
    public LcmsChromatographicPeak[] getPeaks();

    /**
     * Returns the chromatographic peak in a given raw data file
     *
     * @param rawDataFile Raw data file
     * @return Chromatographic peak
     */
    public LcmsChromatographicPeak getPeak(final LcmsRawData rawDataFile);

    /**
     * Adds the chromatographic peak of the given raw data file to this row.
     */
    public void addPeak(final LcmsRawData rawDataFile, LcmsChromatographicPeak peak);

    /**
     * Returns boolean values for check if chromatographic peak is in row
     *
     * @param peak
     * @return true if peak in row, false otherwise
     */
    public boolean hasPeak(final LcmsChromatographicPeak peak);

    /**
     * Returns boolean values for check if there's a peak in the row which
     * belongs to raw data file rawDataFile.
     *
     * @return true if row has peak, false otherwise
     */
    public boolean hasPeak(final LcmsRawData rawDataFile);

    /**
     * @return The m/z corresponds to max peak intensity among all peaks in this
     * row
     */
    public double getMzCorrespondsToMaximumIntensity();

    /**
     * Returns the average value of retention times among all peaks of this row
     *
     * @return Average retention time
     */
    public double getAverageRt();

    /**
     * Returns the corrected retention time of this row.
     *
     * @return Corrected retention time
     */
    public double getCorrectedRt();

    public String toStringForCorrectedRt();

    /**
     * If boolean is true the correctedRt is used to draw the chromatogram else
     * averageRt will be used.
     *
     * @return true if the corrected retention time is used
     */
    public boolean getIsToUseCorrectedRtForChromatogram();

    /**
     * Returns the average height of the peaks in this row
     *
     * @return Average height
     */
    public double getAverageHeight();

    /**
     * Returns the comment for this row
     *
     * @return Peak comment or null
     */
    public String getComment();

    /**
     * Sets the comment for this row
     *
     * @param comment
     */
    public void setComment(String comment);

    /**
     * When preferred is true, the identity also becomes the one returned by
     * getPreferredLcmsPeakIdentity.
     */
    public void addPeakIdentity(final LcmsPeakIdentity identity,
            boolean preferred);

    /**
     * Removes the identity
     */
    public void removePeakIdentity(final LcmsPeakIdentity identity);

    /**
     * Returns all identity objects of this row
     *
     * @return An array of identity objects
     */
    public LcmsPeakIdentity[] getPeakIdentities();

    /**
     * Returns the preferred identity of this row
     *
     * @return Preferred identity or null
     */
    public LcmsPeakIdentity getPreferredLcmsPeakIdentity();

    /**
     * Sets the preferred identity
     *
     * @param identity
     */
    public void setPreferredPeakIdentity(LcmsPeakIdentity identity);

    /**
     * Returns the maximum data point intensity among the peaks of this row.
     *
     * @return double
     */
    public double getMaxDataPointIntensity();

    /**
     * Returns the best peak of this row for visualization of 2D or 3D plot or
     * xic profile purpose.
     */
    public LcmsChromatographicPeak getBestPeak();

    public void setHightlightColor(int highlightColor);

    public int getHightlightColor();

    public void setIsToSelectCheckbox(boolean isToSelectCheckbox);

    public boolean getIsToSelectCheckbox();

    public void setPvalue(double pValue);

    public double getPvalue();

    /**
     * These CorrespondsToMaxIntensity values describe the same peak as
     * getMzCorrespondsToMaximumIntensity, the one with the highest intensity in the row.
     */
    public int getChargeStateCorrespondsToMaxIntensity();

    public int getNoOfHitsCorrespondsToMaxIntensity();

    public int getNoOfMsmsCorrespondsToMaxIntensity();

    public LcmsPeakIdentity getAdductCorrespondsToMaxIntensity();

    public String getIsotopeLabelCorrespondsToMaxIntensity();

    public void setCidValue(int cidValue);

    public int getCidValue();

    /**
     * Fold change is held as text, unlike the numeric values beside it, so callers format and
     * parse it themselves.
     */
    public void setMaxFoldChangeCorrespondsToMaxIntensity(String maxFoldChange);

    public String getMaxFoldChangeCorrespondsToMaxIntensity();

    /**
     * Each of these setters changes only its own value. When the max-intensity peak changes,
     * charge, hits, MS/MS count, adduct and isotope label must all be set again so they still come
     * from one peak.
     */
    public void setChargeStateCorrespondsToMaxIntensity(int highestChargeState);

    public void setNoOfHitsCorrespondsToMaxIntensity(int noOfHitsCorrespondsToMaxIntensity);

    public void setNoOfMsmsCorrespondsToMaxIntensity(int noOfMsmsCorrespondsToMaxIntensity);

    public void setAdductCorrespondsToMaxIntensity(LcmsPeakIdentity adductCorrespondsToMaxIntensity);

    public void setIsotopeLabelCorrespondsToMaxIntensity(String isotopeLabelCorrespondsToMaxIntensity);

    /**
     * Holds one normalized response per raw data file. Keys use LcmsRawData equality, so look
     * values up with the same file objects that getRawDataFiles returns.
     */
    public Map<LcmsRawData, Double> getLcmsRawDataNormalizedResponseMap();

    /**
     * Replaces the whole map and does not merge with the existing entries.
     */
    public void setLcmsRawDataNormalizedResponseMap(Map<LcmsRawData, Double> lcmsRawDataNormalizedResponseMap);

    /**
     * @param id the id to set
     */
    public void setId(int id);

    /**
     * @param averageRt the averageRt to set
     */
    public void setAverageRt(double averageRt);

    /**
     * @param averageHeight the averageHeight to set
     */
    public void setAverageHeight(double averageHeight);

    /**
     * @param correctedRt the correctedRt to set
     */
    public void setCorrectedRt(double correctedRt);

    /**
     * @param isToUseCorrectedRtForChromatogram the isToUseCorrectedRtForChromatogram to set
     */
    public void setIsToUseCorrectedRtForChromatogram(boolean isToUseCorrectedRtForChromatogram);

    /**
     * @param mzCorrespondsToMaximumIntensity the mzCorrespondsToMaximumIntensity to set
     */
    public void setMzCorrespondsToMaximumIntensity(double mzCorrespondsToMaximumIntensity);

    /**
     * @param preferredLcmsPeakIdentity the preferredLcmsPeakIdentity to set
     */
    public void setPreferredLcmsPeakIdentity(LcmsPeakIdentity preferredLcmsPeakIdentity);

    /**
     * @param maxDataPointIntensity the maxDataPointIntensity to set
     */
    public void setMaxDataPointIntensity(double maxDataPointIntensity);

    /**
     * The isotope group the row belongs to.
     */
    public int getGroupId();

    public void setGroupId(int groupId);

    public double getAverageDriftTime();

    public void setAverageDriftTime(double averageDriftTime);

    /**
     * The row as text, with its drift value shown as peakDetectionType asks (2: quadrupole bin,
     * 3: drift time).
     */
    public String toStringForDriftTime(int peakDetectionType);
}
