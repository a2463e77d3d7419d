/*
 * Compares two data points by the one property and direction fixed at construction: the result is
 * worked out in ascending order, and its sign is flipped for any direction other than Ascending.
 */
package com.braderen.ms.lcms.utility;

import com.braderen.ms.lcms.data.LcmsDataPoint;

import java.util.Comparator;

/**
 * Orders data points by m/z, by drift time, or by intensity (Intensity breaks ties by m/z,
 * INTENSITYWITHOUTMZ does not).
 */
public class DataPointSorter implements Comparator<LcmsDataPoint> {

    private SortingProperty itsProperty;
    private SortingDirection itsDirection;

    public DataPointSorter(SortingProperty theProperty, SortingDirection theDirection) {
        itsProperty = theProperty;
        itsDirection = theDirection;
    }

    public int compare(LcmsDataPoint theFirst, LcmsDataPoint theSecond) {
        int aResult;
        switch (itsProperty) {
        case MZ:
            aResult = Double.compare(theFirst.getMz(), theSecond.getMz());
            break;
        case DT:
            aResult = Double.compare(theFirst.getDriftTime(), theSecond.getDriftTime());
            break;
        case Intensity:
            aResult = Double.compare(theFirst.getIntensity(), theSecond.getIntensity());
            // When intensities are equal, m/z decides, so for two points of intensity 100 at m/z
            // 200 and 300 the m/z 200 point comes first in ascending order.
            if (aResult == 0) aResult = Double.compare(theFirst.getMz(), theSecond.getMz());
            break;
        // INTENSITYWITHOUTMZ and any property without a case here, such as RT, compare by
        // intensity alone, so equal intensities compare as 0.
        default:
            aResult = Double.compare(theFirst.getIntensity(), theSecond.getIntensity());
        }
        return itsDirection == SortingDirection.Ascending ? aResult : -aResult;
    }
}
