package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LCMSRawDataFile;

/**
 * A peak list of the previous version: rows of peaks over an ordered set of raw data files.
 * Kept so that the database upgrade (UpdateDataBase) can read data saved by the previous
 * version and convert it (to PeakListDetails).
 */
public interface PeakList {

    public String getName();

    /**
     * The order of the files is part of the list; rows refer to the same files.
     */
    public LCMSRawDataFile[] getRawDataFiles();

    public PeakListRow[] getRows();

    /**
     * @return the row at index theRow
     */
    public PeakListRow getRow(int theRow);
}
