/*
 * Compares two chromatographic peaks on a single value, which getValue picks from the property
 * fixed at construction; the values go through Double.compare, and the sign is reversed for any
 * direction other than Ascending.
 */
package com.braderen.ms.lcms.utility;

import com.braderen.ms.lcms.data.LcmsChromatographicPeak;

import java.util.Comparator;

/**
 * Orders chromatographic peaks by m/z, retention time, drift time, height or area.
 */
public class PeakSorter implements Comparator<LcmsChromatographicPeak> {

    private SortingProperty itsProperty;
    private SortingDirection itsDirection;

    public PeakSorter(SortingProperty theProperty, SortingDirection theDirection) {
        itsProperty = theProperty;
        itsDirection = theDirection;
    }

    public int compare(LcmsChromatographicPeak theFirst, LcmsChromatographicPeak theSecond) {
        // Double.compare returns only -1, 0 or 1, so negating its result for descending order
        // cannot overflow.
        int aResult = Double.compare(getValue(theFirst), getValue(theSecond));
        return itsDirection == SortingDirection.Ascending ? aResult : -aResult;
    }

    private double getValue(LcmsChromatographicPeak thePeak) {
        switch (itsProperty) {
        case MZ:
            return thePeak.getMz();
        case RT:
            return thePeak.getRt();
        case DT:
            return thePeak.getDriftTime();
        case AREA:
            return thePeak.getArea();
        // Height and any property without a case here, such as CID or Intensity, sort by peak
        // height.
        default:
            return thePeak.getHeight();
        }
    }
}
