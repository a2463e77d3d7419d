package com.braderen.ms.lcms.data;

import java.util.Map;

/**
 * The identity given to a peak or peak list row (a name, and further named properties such as
 * formula, method, ID and URL).
 */
public interface LcmsPeakIdentity extends Cloneable {

    /**
     * @return the name of the identity
     */
    public String getName();

    /**
     * @return every property, one per line
     */
    public String getDescription();

    public Map<String, String> getAllProperties();

    public String getPropertyValue(String thePropertyName);

    public void setPropertyValue(String thePropertyName, String theValue);

    /**
     * Public so that callers can copy an identity; extending Cloneable lets an implementation use
     * Object.clone.
     */
    public Object clone();
}
