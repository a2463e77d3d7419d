package com.braderen.ms.lcms.control;

import com.braderen.ms.lcms.data.StorableScan;
import com.braderen.ms.lcms.utility.Range;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * A raw data file of the previous version: its name, the m/z and retention time ranges of each
 * MS level and its scans by number, as saved.
 * Kept so that the database upgrade (UpdateDataBase) can read data saved by the previous
 * version and convert it (to LcmsRawData).
 */
public class LCMSRawDataFile implements Serializable {

    /**
     * Saved data is read back through Java serialization, so changing this value makes every saved
     * file fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The names and types of these fields are the serialized form; a renamed or retyped field is
     * not filled when old data is read.
     */
    private String name;
    private Hashtable<Integer, Range> itsDataMZRange;
    private Hashtable<Integer, Range> itsDataRTRange;
    private Hashtable<Integer, StorableScan> itsScans;

    public String getName() {
        return name;
    }

    public Hashtable<Integer, Range> getItsDataMZRange() {
        return itsDataMZRange;
    }

    public Hashtable<Integer, Range> getItsDataRTRange() {
        return itsDataRTRange;
    }

    /**
     * Returns the live table, keyed by scan number; LcmsRawData.copyStorableScans converts it.
     */
    public Hashtable<Integer, StorableScan> getItsScans() {
        return itsScans;
    }

    public String toString() {
        return name;
    }
}
