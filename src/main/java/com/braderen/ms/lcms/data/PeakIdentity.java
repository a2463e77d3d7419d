package com.braderen.ms.lcms.data;

import java.util.Map;

/**
 * The identity of a peak in the previous version (a name and further named properties).
 * Kept so that the database upgrade (UpdateDataBase) can read data saved by the previous
 * version and convert it (to LcmsSimplePeakIdentity).
 */
public interface PeakIdentity {

    public String getName();

    public String getDescription();

    public Map<String, String> getAllProperties();

    public String getPropertyValue(String property);

    public void setPropertyValue(String property, String value);

    /**
     * Public so that a copy can be taken while old identities are converted.
     */
    public Object clone();
}
