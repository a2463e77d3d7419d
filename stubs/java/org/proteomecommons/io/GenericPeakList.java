/*
 * Stand-in for org.proteomecommons.io.GenericPeakList of the ProteomeCommons.org IO library,
 * which no package registry serves. Only the members that T2DFileParser calls.
 */
package org.proteomecommons.io;

import java.util.ArrayList;
import java.util.List;

/**
 * A peak list held in memory, in the order the peaks were read.
 */
public class GenericPeakList implements PeakList {
    private List<Peak> itsPeakList = new ArrayList<Peak>();

    public void addPeak(Peak thePeak) {
        itsPeakList.add(thePeak);
    }

    public List<Peak> getPeaksAsList() {
        return itsPeakList;
    }
}
