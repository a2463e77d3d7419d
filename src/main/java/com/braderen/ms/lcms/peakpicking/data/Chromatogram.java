package com.braderen.ms.lcms.peakpicking.data;

import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.SimpleChromatographicPeak;

import java.util.Vector;

/**
 * A chromatogram of the previous version, with the state of its building, as saved.
 * Kept so that the database upgrade (UpdateDataBase) can read data saved by the previous
 * version and convert it (to LcmsChromatogram).
 */
public class Chromatogram extends SimpleChromatographicPeak {

    /**
     * The serialVersionUID and field names must match the saved data to deserialize it.
     */
    private static final long serialVersionUID = 1L;

    private Vector<Integer> itsBuildingSegment;
    private DataPoint lastMzPeak;
    private int numberOfCommittedSegments;

    public Vector<Integer> getItsBuildingSegment() {
        return itsBuildingSegment;
    }

    public DataPoint getLastMzPeak() {
        return lastMzPeak;
    }

    public int getNumberOfCommittedSegments() {
        return numberOfCommittedSegments;
    }
}
