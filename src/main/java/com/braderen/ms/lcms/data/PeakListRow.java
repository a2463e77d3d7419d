/*
 * Declares the row of a saved peak list that PeakList.getRows and getRow return. A row gives its
 * peaks as ChromatographicPeak with the LCMSRawDataFile each belongs to, its identities as
 * PeakIdentity with one preferred, averaged summary values, and row settings such as comment,
 * highlight color, checkbox, p-value, charge state, adduct and isotope label, most of which can be
 * both read and set.
 */
package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LCMSRawDataFile;

import java.util.Map;

/**
 * A row of a peak list of the previous version (at most one peak per raw data file, with its
 * identities and summary values).
 * Kept so that the database upgrade (UpdateDataBase) can read data saved by the previous
 * version and convert it (to LcmsPeakListRowDetails).
 */
public interface PeakListRow {

    public int getID();

    public ChromatographicPeak[] getPeaks();

    public LCMSRawDataFile[] getRawDataFiles();

    /**
     * Takes an LCMSRawDataFile, a class that overrides neither equals nor hashCode, so two file
     * objects are equal only when they are the same instance.
     */
    public ChromatographicPeak getPeak(LCMSRawDataFile f);

    public void addPeak(LCMSRawDataFile file, ChromatographicPeak peak);

    public double getAverageMZ();

    public double getAverageRT();

    public double getCorrectedRT();

    public boolean getIsToUseCorrectedRTForChromatogram();

    public double getAverageHeight();

    public int getNumberOfPeaks();

    public String toStringForCorrectedRT();

    public String getComment();

    public void setComment(String comment);

    public void addPeakIdentity(PeakIdentity identity, boolean autoSelect);

    public void removePeakIdentity(PeakIdentity identity);

    public PeakIdentity[] getPeakIdentities();

    public PeakIdentity getPreferredPeakIdentity();

    public void setPreferredPeakIdentity(PeakIdentity identity);

    public double getDataPointMaxIntensity();

    /**
     * Overloaded on the peak and on the raw data file, so a null argument needs a cast to pick
     * one.
     */
    public boolean hasPeak(ChromatographicPeak p);

    public boolean hasPeak(LCMSRawDataFile r);

    public ChromatographicPeak getBestPeak();

    public void setHightlightColor(int theHightlightColor);

    public int getHightlightColor();

    public double getMZCorrespondsToMaximumIntensity();

    public void setCheckboxSelection(boolean theIsToSelectCheckBox);

    public boolean getCheckboxSelection();

    public void setPValue(double thePValue);

    public double getPValue();

    public int getChargeState();

    public int getNoOfHits();

    public int getNoOfMSMS();

    /**
     * The adduct is typed as a PeakIdentity, the same type as the row's identities, and setAdduct
     * takes one as well.
     */
    public PeakIdentity getAdduct();

    public String getIsotopeLabel();

    public String getMaxFoldChangeValue();

    public void setMaxFoldChangeValue(String theMaxFoldChangeValue);

    public void setCIDValue(int theCIDValue);

    public int getCIDValue();

    public void setChargeState(int theChargeState);

    public void setNoOfHits(int theNoOfHits);

    public void setNoOfMSMS(int theNoOfMSMS);

    public void setAdduct(PeakIdentity thePeakIdentity);

    public void setIsotopeLabel(String theIsotopeLabel);

    /**
     * Keyed by LCMSRawDataFile, which keeps Object's equals and hashCode, so a hash-based map
     * finds an entry only through the same file instance used to put it.
     */
    public Map<LCMSRawDataFile, Double> getEmptyPeaksNormalizedResponseMap();

    public void setEmptyPeaksNormalizedResponseMap(Map<LCMSRawDataFile, Double> theEmptyPeaksNormalizedResponse);
}
