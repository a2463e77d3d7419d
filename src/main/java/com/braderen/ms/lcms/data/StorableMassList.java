package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LCMSRawDataFile;

import java.io.Serializable;

/**
 * A mass list of the previous version kept in its raw data file's storage, as saved (to
 * LcmsStorableMassList).
 */
public class StorableMassList implements MassList, Serializable {

    /**
     * Kept at 1 so saved mass lists can still be read back.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private Scan scan;
    /**
     * The id under which the points sit in the raw data file's storage; this object holds no
     * points.
     */
    private int storageID;
    private LCMSRawDataFile itsRawDataFile;

    public String getName() {
        return name;
    }

    public Scan getScan() {
        return scan;
    }

    public int getStorageID() {
        return storageID;
    }

    public LCMSRawDataFile getItsRawDataFile() {
        return itsRawDataFile;
    }
}
