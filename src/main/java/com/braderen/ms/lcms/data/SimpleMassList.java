package com.braderen.ms.lcms.data;

import java.io.Serializable;

/**
 * A mass list of the previous version, as saved (to LcmsSimpleMassList).
 */
public class SimpleMassList implements MassList, Serializable {

    /**
     * Kept at 1 so saved mass lists can still be read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * There are no setters; the fields hold only what was read back from saved data.
     */
    private String name;
    private Scan scan;
    private DataPoint[] dataPoints;

    public String getName() {
        return name;
    }

    public Scan getScan() {
        return scan;
    }

    public DataPoint[] getDataPoints() {
        return dataPoints;
    }
}
