/*
 * Stores a saved peak list: its rows, the raw data files they span, the largest data point
 * intensity, the creation date as text, maxCIDNumber, and the m/z and retention time ranges of the
 * rows. No code in the class assigns a field, so as a Serializable its values come from a
 * deserialized stream.
 */
package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.utility.Range;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A peak list of the previous version as shown and saved by the peak list view (to LcmsDisplaySimplePeakList).
 */
public class DisplaySimplePeakList implements PeakList, Serializable {

    /**
     * Fixed at 1; changing it makes streams written with 1 unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private LCMSRawDataFile[] rawDataFiles;
    private ArrayList<PeakListRow> peakListRows;
    private double dataPointMaxIntensity;
    private String dateCreated;
    private int maxCIDNumber;
    private Range rowsMZRange;
    private Range rowsRTRange;

    public String getName() {
        return name;
    }

    public LCMSRawDataFile[] getRawDataFiles() {
        return rawDataFiles;
    }

    public ArrayList<PeakListRow> getPeakListRows() {
        return peakListRows;
    }

    public double getDataPointMaxIntensity() {
        return dataPointMaxIntensity;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public int getMaxCIDNumber() {
        return maxCIDNumber;
    }

    public Range getRowsMZRange() {
        return rowsMZRange;
    }

    public Range getRowsRTRange() {
        return rowsRTRange;
    }

    /**
     * Copies the rows into a new array, so changing that array leaves the list alone;
     * getPeakListRows returns the list itself.
     */
    public PeakListRow[] getRows() {
        return peakListRows.toArray(new PeakListRow[0]);
    }

    /**
     * theRow is a zero-based list index, and one out of range throws IndexOutOfBoundsException.
     */
    public PeakListRow getRow(int theRow) {
        return peakListRows.get(theRow);
    }
}
