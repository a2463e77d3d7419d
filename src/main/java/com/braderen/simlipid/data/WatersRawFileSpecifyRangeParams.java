package com.braderen.simlipid.data;

/**
 * Bean class : contain the waters raw file config file parametes
 * 
 */
public class WatersRawFileSpecifyRangeParams {

    /**
     * MS level to be loaded ,1 for MS, 2 for MS/MS TODO using constant
     */
    private int itsMSLevelToBeLoaded;

    /**
     * IsRetentionTime: is retention time value used constraint Is load data
     * meet the range from retention time to retention time value?
     * itsRetentionTimeFromValue <= TIC.retention time <=
     * itsRetentionTimeToValue
     */
    private boolean itsIsRetentionTime;

    /**
     * Lower bound of the retention time window. It is only meaningful when itsIsRetentionTime is
     * true. Nothing here checks that it is not greater than itsRetentionTimeToValue.
     */
    private float itsRetentionTimeFromValue;

    /**
     * Upper bound of the retention time window, inclusive per the rule above. With both bounds
     * left at their default the window is the single value 0.0.
     */
    private float itsRetentionTimeToValue;

    /**
     * Is scan no value used constraint Is load data meet the range scan no
     * from value to scan no to value? itsScanNoFromValue <= TIC.scan no <=
     * itsScanNoToValue
     */
    private boolean itsIsScanNo;

    /**
     * First scan number of the window, inclusive. Neither setter checks its order against
     * itsScanNoToValue or rejects a negative number.
     */
    private int itsScanNoFromValue;

    /**
     * Last scan number of the window, inclusive. For example, from 10 and to 20 admits eleven
     * scans, 10 through 20.
     */
    private int itsScanNoToValue;

    /**
     * Is precursor MByZ range value used constraint Is load data meet the range
     * from Precursor MByZ value to Precursor MByZ to value?
     */
    private boolean itsIsPrecursorMByZ;

    /**
     * Lower precursor m/z bound, kept as a float while the MS and MS/MS m/z bounds are doubles.
     * Comparing it against a double value widens the float, so a bound such as 400.1 is compared
     * as its nearest float, not exactly 400.1.
     */
    private float itsPrecursorMByZFromValue;

    /**
     * Upper precursor m/z bound. It is used only when itsIsPrecursorMByZ is true; no check ties it
     * to the lower bound.
     */
    private float itsPrecursorMByZToValue;

    /**
     * itsIsIgnoreRTPrecusorMByZ:set the weather ignore the M By Z range scope
     * while validate the scan meter value in the range from precursor mbyz
     * from to precursor mbyz to or not
     */
    private boolean itsIsIgnoreRTPrecusorMByZ;

    /**
     * Is MSMByZ range value used constraint Is load data meet the range from
     * MSMByZ value to MSMByZ to value? itsMSMByZFromValue <= MSMByZ <=
     * itsMSMByZToValue
     */
    private boolean itsIsMSMByZRange;

    /**
     * Lower m/z bound for MS-level peaks, gated by itsIsMSMByZRange.
     */
    private double itsMSMByZFromValue;

    /**
     * Upper m/z bound for MS-level peaks, inclusive per the rule above.
     */
    private double itsMSMByZToValue;

    /**
     * Is MSMSMByZ range value used constraint Is load data meet the range
     * from MSMSMByZ to MSMSMByZ value? itsMSMSMByZFromValue <= MSMSMByZ <=
     * itsMSMSMByZToValue
     */
    private boolean itsIsMSMSMByZRange;

    /**
     * Lower m/z bound for MS/MS peaks, gated by itsIsMSMSMByZRange and kept apart from the MS
     * bounds so each level can be filtered on its own.
     */
    private double itsMSMSMByZFromValue;

    /**
     * Upper m/z bound for MS/MS peaks, inclusive per the rule above.
     */
    private double itsMSMSMByZToValue;

    /**
     * Is MS Intensity value used constraint Is load data meet the minimum
     * MS intensity value? itsMSIntensityValue <= TIC intensity
     */
    private boolean itsIsMSIntensity;

    /**
     * Minimum MS intensity. Left at its default of 0.0 with the flag on, it admits every
     * non-negative intensity.
     */
    private double itsMSIntensityValue;

    /**
     * Is MS/MS Intensity value used constraint Is load data meet the minimum
     * MS/MS intensity value? itsMSMSIntensityValue <= TIC intensity
     */
    private boolean itsIsMSMSIntensity;

    /**
     * Minimum MS/MS intensity, gated by itsIsMSMSIntensity.
     */
    private double itsMSMSIntensityValue;

    /**
     * Is precursor mz precision value used constraint Is precursor exact
     * match, mbyz format to integer xxx
     */
    private boolean itsIsPrecursorMZPrecision;

    /**
     * Number of digits the precursor m/z is held to when itsIsPrecursorMZPrecision is set. Its
     * default is 0, and nothing rejects a negative value.
     */
    private int itsPrecursorMZPrecisionValue;

    /**
     * error tolerance of spectra
     */
    private double itsErrorToleranceValue;

    /**
     * @return the isRetentionTime
     */
    public boolean getIsRetentionTime() {

        // Each flag and each bound is stored independently, so turning a flag on does not set or
        // check its bounds. Callers must set both.
        return itsIsRetentionTime;
    }

    /**
     * @param theIsRetentionTime
     *            the isRetentionTime to set
     */
    public void setIsRetentionTime(boolean theIsRetentionTime) {

        itsIsRetentionTime = theIsRetentionTime;
    }

    /**
     * @return the isScanNo
     */
    public boolean getIsScanNo() {

        return itsIsScanNo;
    }

    /**
     * @param theIsScanNo
     *            the isScanNo to set
     */
    public void setIsScanNo(boolean theIsScanNo) {

        itsIsScanNo = theIsScanNo;
    }

    /**
     * @return the isPrecursorMByZ
     */
    public boolean getIsPrecursorMByZ() {

        return itsIsPrecursorMByZ;
    }

    /**
     * @param theIsPrecursorMByZ
     *            the isPrecursorMByZ to set
     */
    public void setIsPrecursorMByZ(boolean theIsPrecursorMByZ) {

        itsIsPrecursorMByZ = theIsPrecursorMByZ;
    }

    /**
     * @return the isMSMByZRange
     */
    public boolean getIsMSMByZRange() {

        return itsIsMSMByZRange;
    }

    /**
     * @param theIsMSMByZRange
     *            the isMSMByZRange to set
     */
    public void setIsMSMByZRange(boolean theIsMSMByZRange) {

        itsIsMSMByZRange = theIsMSMByZRange;
    }

    /**
     * @return the isMSMSMByZRange
     */
    public boolean getIsMSMSMByZRange() {

        return itsIsMSMSMByZRange;
    }

    /**
     * @param theIsMSMSMByZRange
     *            the isMSMSMByZRange to set
     */
    public void setIsMSMSMByZRange(boolean theIsMSMSMByZRange) {

        itsIsMSMSMByZRange = theIsMSMSMByZRange;
    }

    /**
     * @return the isMSIntensity
     */
    public boolean getIsMSIntensity() {

        return itsIsMSIntensity;
    }

    /**
     * @param theIsMSIntensity
     *            the isMSIntensity to set
     */
    public void setIsMSIntensity(boolean theIsMSIntensity) {

        itsIsMSIntensity = theIsMSIntensity;
    }

    /**
     * @return the isMSMSIntensity
     */
    public boolean getIsMSMSIntensity() {

        return itsIsMSMSIntensity;
    }

    /**
     * @param theIsMSMSIntensity
     *            the isMSMSIntensity to set
     */
    public void setIsMSMSIntensity(boolean theIsMSMSIntensity) {

        itsIsMSMSIntensity = theIsMSMSIntensity;
    }

    /**
     * @return the IsIgnoreRTPrecusorMByZ
     */
    public boolean getIsIgnoreRTPrecusorMByZ() {

        return itsIsIgnoreRTPrecusorMByZ;
    }

    /**
     * @param theIsIgnoreRTPrecusorMByZ
     *            the IsIgnoreRTPrecusorMByZ to set
     */
    public void setIsIgnoreRTPrecusorMByZ(boolean theIsIgnoreRTPrecusorMByZ) {

        itsIsIgnoreRTPrecusorMByZ = theIsIgnoreRTPrecusorMByZ;
    }

    /**
     * @return the retentionTimeFromValue
     */
    public float getRetentionTimeFromValue() {

        return itsRetentionTimeFromValue;
    }

    /**
     * @param theRetentionTimeFromValue
     *            the retentionTimeFromValue to set
     */
    public void setRetentionTimeFromValue(float theRetentionTimeFromValue) {

        itsRetentionTimeFromValue = theRetentionTimeFromValue;
    }

    /**
     * @return the retentionTimeToValue
     */
    public float getRetentionTimeToValue() {

        return itsRetentionTimeToValue;
    }

    /**
     * @param theRetentionTimeToValue
     *            the retentionTimeToValue to set
     */
    public void setRetentionTimeToValue(float theRetentionTimeToValue) {

        itsRetentionTimeToValue = theRetentionTimeToValue;
    }

    /**
     * @return the precursorMByZFromValue
     */
    public float getPrecursorMByZFromValue() {

        return itsPrecursorMByZFromValue;
    }

    /**
     * @param thePrecursorMByZFromValue
     *            the precursorMByZFromValue to set
     */
    public void setPrecursorMByZFromValue(float thePrecursorMByZFromValue) {

        itsPrecursorMByZFromValue = thePrecursorMByZFromValue;
    }

    /**
     * @return the precursorMByZToValue
     */
    public float getPrecursorMByZToValue() {

        return itsPrecursorMByZToValue;
    }

    /**
     * @param thePrecursorMByZToValue
     *            the precursorMByZToValue to set
     */
    public void setPrecursorMByZToValue(float thePrecursorMByZToValue) {

        itsPrecursorMByZToValue = thePrecursorMByZToValue;
    }

    /**
     * @return the scanNoFromValue
     */
    public int getScanNoFromValue() {

        return itsScanNoFromValue;
    }

    /**
     * @param theScanNoFromValue
     *            the scanNoFromValue to set
     */
    public void setScanNoFromValue(int theScanNoFromValue) {

        itsScanNoFromValue = theScanNoFromValue;
    }

    /**
     * @return the scanNoToValue
     */
    public int getScanNoToValue() {

        return itsScanNoToValue;
    }

    /**
     * @param theScanNoToValue
     *            the scanNoToValue to set
     */
    public void setScanNoToValue(int theScanNoToValue) {

        itsScanNoToValue = theScanNoToValue;
    }

    /**
     * @return the MSIntensityValue
     */
    public double getMSIntensityValue() {

        return itsMSIntensityValue;
    }

    /**
     * @param theMSIntensityValue
     *            the MSIntensityValue to set
     */
    public void setMSIntensityValue(double theMSIntensityValue) {

        itsMSIntensityValue = theMSIntensityValue;
    }

    /**
     * @return the MSMSIntensityValue
     */
    public double getMSMSIntensityValue() {

        return itsMSMSIntensityValue;
    }

    /**
     * @param theMSMSIntensityValue
     *            the MSMSIntensityValue to set
     */
    public void setMSMSIntensityValue(double theMSMSIntensityValue) {

        itsMSMSIntensityValue = theMSMSIntensityValue;
    }

    /**
     * @return the mSLevelToBeLoaded
     */
    public int getMSLevelToBeLoaded() {

        // The value is returned as stored. Only 1 and 2 carry a meaning per the field comment, and
        // nothing here rejects any other number.
        return itsMSLevelToBeLoaded;
    }

    /**
     * @param theMSLevelToBeLoaded
     *            the itsMSLevelToBeLoaded to set
     */
    public void setMSLevelToBeLoaded(int theMSLevelToBeLoaded) {

        // The setter accepts any int, and the default before any call is 0, which is neither MS
        // nor MS/MS.
        itsMSLevelToBeLoaded = theMSLevelToBeLoaded;
    }

    /**
     * @return the MSMByZFromValue
     */
    public double getMSMByZFromValue() {

        return itsMSMByZFromValue;
    }

    /**
     * @param theMSMByZFromValue
     *            the MSMByZFromValue to set
     */
    public void setMSMByZFromValue(double theMSMByZFromValue) {

        itsMSMByZFromValue = theMSMByZFromValue;
    }

    /**
     * @return the MSMByZToValue
     */
    public double getMSMByZToValue() {

        return itsMSMByZToValue;
    }

    /**
     * @param theMSMByZToValue
     *            the MSMByZToValue to set
     */
    public void setMSMByZToValue(double theMSMByZToValue) {

        itsMSMByZToValue = theMSMByZToValue;
    }

    /**
     * @return the MSMSMByZFromValue
     */
    public double getMSMSMByZFromValue() {

        return itsMSMSMByZFromValue;
    }

    /**
     * @param theMSMSMByZFromValue
     *            the MSMSMByZFromValue to set
     */
    public void setMSMSMByZFromValue(double theMSMSMByZFromValue) {

        itsMSMSMByZFromValue = theMSMSMByZFromValue;
    }

    /**
     * @return the MSMSMByZToValue
     */
    public double getMSMSMByZToValue() {

        return itsMSMSMByZToValue;
    }

    /**
     * @param theMSMSMByZToValue
     *            the MSMSMByZToValue to set
     */
    public void setMSMSMByZToValue(double theMSMSMByZToValue) {

        itsMSMSMByZToValue = theMSMSMByZToValue;
    }

    /**
     * @return the itsIsPrecursorMZPrecision
     */
    public boolean getIsPrecursorMZPrecision() {

        return itsIsPrecursorMZPrecision;
    }

    /**
     * @param theIsPrecursorMZPrecision
     *            the itsIsPrecursorMZPrecision to set
     */
    public void setIsPrecursorMZPrecision(boolean theIsPrecursorMZPrecision) {

        itsIsPrecursorMZPrecision = theIsPrecursorMZPrecision;
    }

    /**
     * @return the itsPrecursorMZPrecisionValue
     */
    public int getPrecursorMZPrecisionValue() {

        return itsPrecursorMZPrecisionValue;
    }

    /**
     * @param thePrecursorMZPrecisionValue
     *            the itsPrecursorMZPrecisionValue to set
     */
    public void setPrecursorMZPrecisionValue(int thePrecursorMZPrecisionValue) {

        itsPrecursorMZPrecisionValue = thePrecursorMZPrecisionValue;
    }

    /**
     * @return the ErrorToleranceValue
     */
    public double getErrorToleranceValue() {

        // The value is returned as stored. Its default is 0.0, and no sign or range is enforced.
        return itsErrorToleranceValue;
    }

    /**
     * @param theItsErrorToleranceValue
     *            the ErrorToleranceValue to set
     */
    public void setErrorToleranceValue(double theItsErrorToleranceValue) {

        itsErrorToleranceValue = theItsErrorToleranceValue;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {

        // Lists every field as a "name: value" line, in a fixed order that groups each flag with
        // its bounds: MS range, then MS intensity, then MS/MS range, then MS/MS intensity. This
        // differs from the field declaration order, so a new field must be placed here by hand.
        StringBuilder aBuffer = new StringBuilder();
        aBuffer.append("itsMSLevelToBeLoaded: ").append(itsMSLevelToBeLoaded).append("\n");
        aBuffer.append("IsRetentionTime: ").append(itsIsRetentionTime).append("\n");
        aBuffer.append("itsRetentionTimeFromValue: ").append(itsRetentionTimeFromValue).append("\n");
        aBuffer.append("itsRetentionTimeToValue: ").append(itsRetentionTimeToValue).append("\n");
        aBuffer.append("IsScanNo: ").append(itsIsScanNo).append("\n");
        aBuffer.append("itsScanNoFromValue: ").append(itsScanNoFromValue).append("\n");
        aBuffer.append("itsScanNoToValue: ").append(itsScanNoToValue).append("\n");
        aBuffer.append("IsPrecursorMByZ: ").append(itsIsPrecursorMByZ).append("\n");
        // The float bounds print through the float overload of append, so an unset bound shows as
        // 0.0.
        aBuffer.append("itsPrecursorMByZFromValue: ").append(itsPrecursorMByZFromValue)
               .append("\n");
        aBuffer.append("itsPrecursorMByZToValue: ").append(itsPrecursorMByZToValue).append("\n");
        aBuffer.append("itsIsIgnoreRTPrecusorMByZ: ").append(itsIsIgnoreRTPrecusorMByZ)
               .append("\n");
        aBuffer.append("itsIsMSMByZRange: ").append(itsIsMSMByZRange).append("\n");
        aBuffer.append("itsMSMByZFromValue: ").append(itsMSMByZFromValue).append("\n");
        aBuffer.append("itsMSMByZToValue: ").append(itsMSMByZToValue).append("\n");

        aBuffer.append("itsIsMSIntensity: ").append(itsIsMSIntensity).append("\n");
        aBuffer.append("itsMSIntensityValue: ").append(itsMSIntensityValue).append("\n");

        aBuffer.append("itsIsMSMSMByZRange: ").append(itsIsMSMSMByZRange).append("\n");
        aBuffer.append("itsMSMSMByZFromValue: ").append(itsMSMSMByZFromValue).append("\n");
        aBuffer.append("itsMSMSMByZToValue: ").append(itsMSMSMByZToValue).append("\n");

        aBuffer.append("itsIsMSMSIntensity: ").append(itsIsMSMSIntensity).append("\n");
        aBuffer.append("itsMSMSIntensityValue: ").append(itsMSMSIntensityValue).append("\n");

        aBuffer.append("itsIsPrecursorMZPrecision: ").append(itsIsPrecursorMZPrecision).append("\n");
        aBuffer.append("itsPrecursorMZPrecisionValue: ").append(itsPrecursorMZPrecisionValue).append("\n");

        // The last entry has no trailing newline, unlike every line above it, so the result never
        // ends in a line break; a caller that joins several dumps must add its own separator.
        aBuffer.append("itsErrorToleranceValue: ").append(itsErrorToleranceValue);
        return aBuffer.toString();
    }

}
