package com.braderen.ms.lcms.data;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

/**
 * Simple peak identity implementation
*/
public class LcmsSimplePeakIdentity implements LcmsPeakIdentity, Serializable {

    // hashtable for storage of properties of this identity;
    // contains at least one property: Name.
    private Hashtable<String, String> propertiesHashTable;

    private static final long serialVersionUID = -8745516549901923675L;

    /**
     * Creates an identity named "Unknown name"; use the constructor with name
     */
    protected LcmsSimplePeakIdentity() {
        this("Unknown name");
    }

    /**
     * Constructor, which takes at least name of this peak identity
     * 
     * @param name
     *            This peak identity's name
     */
    public LcmsSimplePeakIdentity(String name) {
        if (name == null)
            throw new IllegalArgumentException(
                    "Identity properties must contain name");

        propertiesHashTable = new Hashtable<String, String>();
        propertiesHashTable.put("Name", name);
    }

    /**
     * Constructor
     * 
     * @param name
     *            This peak identity's name
     * @param method
     *            This peak identity's method
     */
    public LcmsSimplePeakIdentity(String name, String formula, String method,
            String id, String uRL) {
        if (name == null)
            throw new IllegalArgumentException(
                    "Identity properties must contain name");

        propertiesHashTable = new Hashtable<String, String>();
        propertiesHashTable.put("Name", name);
        // Hashtable rejects null values, so absent optional properties are left out rather than
        // stored.
        if (formula != null)
            propertiesHashTable.put("Molecular formula", formula);
        if (method != null)
            propertiesHashTable.put("Identification method", method);
        if (id != null)
            propertiesHashTable.put("ID", id);
        if (uRL != null)
            propertiesHashTable.put("URL", uRL);
    }

    /**
     * Constructor
     * 
     * @param properties
     *            All properties to be included in this object's hash table
     */
    public LcmsSimplePeakIdentity(Hashtable<String, String> properties) {
        // The given table is kept, not copied, so later changes by the caller show here. A null
        // table throws NullPointerException.
        if (properties.get("Name") == null)
            throw new IllegalArgumentException(
                    "Identity properties must contain name");
        propertiesHashTable = properties;
    }

    public String getName() {
        return propertiesHashTable.get("Name");
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return getName();
    }

    public String getDescription() {
        StringBuilder buf = new StringBuilder();
        // Hashtable iteration order is not defined, so the order of lines in the description can
        // vary.
        for (Map.Entry<String, String> entry : propertiesHashTable.entrySet()) {
            if (buf.length() > 0)
                buf.append('\n');

            buf.append(entry.getKey());
            buf.append(": ");
            buf.append(entry.getValue());
        }

        return buf.toString();
    }

    public Map<String, String> getAllProperties() {
        // Returns a copy, so callers cannot change this identity through the result.
        return new Hashtable<String, String>(propertiesHashTable);
    }

    public String getPropertyValue(String propertyName) {
        return propertiesHashTable.get(propertyName);
    }

    public void setPropertyValue(String propertyName, String newValue) {
        // Only Name gets this message. A null value for any other key makes Hashtable.put throw
        // NullPointerException.
        if (propertyName.equals("Name") && (newValue == null))
            throw new IllegalArgumentException(
                    "Identity properties must contain name");

        propertiesHashTable.put(propertyName, newValue);
    }

    /**
     * @see java.lang.Object#clone()
     */
    @SuppressWarnings("unchecked")
    public synchronized Object clone() {
        // Hashtable.clone copies the table but shares its String keys and values, which are
        // immutable, so the clone changes independently.
        return new LcmsSimplePeakIdentity(
                (Hashtable<String, String>) propertiesHashTable.clone());
    }

    /**
     * @param properties the propertiesHashTable to set
     */
    public void setPropertiesHashTable(Hashtable<String, String> properties) {
        // Unlike the constructors, this does not check for Name; without it, getName returns null.
        this.propertiesHashTable = properties;
    }

}
