package com.braderen.ms.lcms.data;

/**
 * A named mass list of a scan of the previous version.
 * Kept so that the database upgrade (UpdateDataBase) can read data saved by the previous
 * version and convert it (to LcmsMassList).
 */
public interface MassList {

    public String getName();

    /**
     * The scan this list belongs to, of the previous version.
     */
    public Scan getScan();
}
