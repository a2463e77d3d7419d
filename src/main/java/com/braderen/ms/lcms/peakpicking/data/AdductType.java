package com.braderen.ms.lcms.peakpicking.data;

import java.io.Serializable;

/**
 * An adduct of the previous version (name, added mass, charge state, prefix, multiple or not).
 * Kept so that the database upgrade (UpdateDataBase) can read data saved by the previous
 * version and convert it (to LcmsAdductType).
 */
public class AdductType implements Serializable {

    /**
     * The serialVersionUID, field names and field types must stay as they are, or the saved data
     * no longer deserializes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * These fields are set only by deserialization. Field names such as chargestate must match the
     * saved form.
     */
    private String name;
    private double massDifference;
    private int chargestate;
    private String massTypePrefix;
    private boolean multipleAdduct;

    public String getName() {
        return name;
    }

    public double getMassDifference() {
        return massDifference;
    }

    public int getChargestate() {
        return chargestate;
    }

    public String getMassTypePrefix() {
        return massTypePrefix;
    }

    public boolean isMultipleAdduct() {
        return multipleAdduct;
    }
}
