package com.braderen.ms.lcms.utility;

import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;

import java.util.Comparator;

/**
 * Orders peak list rows by the m/z of their most intense peak, average or corrected retention
 * time, average height, CID value, isotope group id or the row index kept after the RT sort.
 */
public class PeakListRowSorter implements Comparator<PeakListRowDetails> {

    private SortingProperty itsProperty;
    private SortingDirection itsDirection;

    public PeakListRowSorter(SortingProperty theProperty, SortingDirection theDirection) {
        itsProperty = theProperty;
        itsDirection = theDirection;
    }

    public int compare(PeakListRowDetails theFirst, PeakListRowDetails theSecond) {
        // There is no tie-breaker; rows with equal values compare as 0 and keep their order under
        // a stable sort.
        int aResult = Double.compare(getValue(theFirst), getValue(theSecond));
        return itsDirection == SortingDirection.Ascending ? aResult : -aResult;
    }

    private double getValue(PeakListRowDetails theRow) {
        switch (itsProperty) {
        case MZ:
            return theRow.getMzCorrespondsToMaximumIntensity();
        case RT:
            return theRow.getAverageRt();
        case CRT:
            return theRow.getCorrectedRt();
        case CID:
            return theRow.getCidValue();
        case GROUPID:
            // The group id is compared as a double.
            return theRow.getGroupId();
        case ROWINDEXRTSORT:
            // Throws ClassCastException for a row that is not an LcmsPeakListRowDetails.
            return ((LcmsPeakListRowDetails) theRow).getRowIndexAfterRtSort();
        default:
            // Height, and every property not handled above, sorts by average height.
            return theRow.getAverageHeight();
        }
    }
}
