/*
 * Keeps a peak identity as a table of string properties keyed by names such as "Name", "Molecular
 * formula" and "ID", and a "Name" entry must be present. Every constructor and setPropertyValue
 * check for the name, and the other methods read or copy the table.
 */
package com.braderen.ms.lcms.data;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

public class SimplePeakIdentity implements PeakIdentity, Serializable {

    /**
     * Hashtable rejects null keys and values with NullPointerException, so the constructors skip
     * optional properties that are null.
     */
    private Hashtable<String, String> itsProperties;
    static final long serialVersionUID = -8745416549901923675L;

    protected SimplePeakIdentity() {
        this("Unknown name");
    }

    /**
     * Create peak identity. Name is the only identity property required.
     *
     * @param name
     */
    public SimplePeakIdentity(final String name) {

        if (name == null)
            throw new IllegalArgumentException("Identity properties must "
                    + "contain name");

        itsProperties = new Hashtable<String, String>();
        itsProperties.put("Name", name);
    }

    /**
     * Create peak identity. Name is the only mandatory identity property, other
     * properties can be null.
     *
     * @param name
     */
    public SimplePeakIdentity(final String name, final String formula, final String method, final String id,
            final String url) {

        if (name == null)
            throw new IllegalArgumentException("Identity properties must "
                    + "contain name");

        itsProperties = new Hashtable<String, String>();
        itsProperties.put("Name", name);
        if (formula != null)
            itsProperties.put("Molecular formula", formula);
        if (method != null)
            itsProperties.put("Identification method", method);
        if (id != null)
            itsProperties.put("ID", id);
        if (url != null)
            itsProperties.put("URL", url);
    }

    /**
     * Keeps the given table itself, so any change the caller makes to it later shows in this
     * identity.
     */
    public SimplePeakIdentity(Hashtable<String, String> prop) {
        if (prop.get("Name") == null)
            throw new IllegalArgumentException("Identity properties must "
                    + "contain name");
        itsProperties = prop;
    }

    public String getName() {
        return itsProperties.get("Name");
    }

    public String toString() {
        return getName();
    }

    /**
     * Writes one "key: value" line per property, joined by newlines with none at the end, in
     * Hashtable iteration order rather than insertion order; a name-only identity gives just
     * "Name: X".
     */
    public String getDescription() {
        StringBuilder description = new StringBuilder();
        for (Map.Entry<String, String> entry : itsProperties.entrySet()) {
            if (description.length() > 0)
                description.append('\n');
            description.append(entry.getKey());
            description.append(": ");
            description.append(entry.getValue());
        }
        return description.toString();
    }

    /**
     * Returns a copy, unlike getProperties, which returns the live table.
     */
    public Map<String, String> getAllProperties() {
        return new Hashtable<String, String>(itsProperties);
    }

    public String getPropertyValue(String property) {
        return itsProperties.get(property);
    }

    public void setPropertyValue(String property, String value) {
        // Only a null name gets this message; a null value for any other property still reaches
        // put and fails there with NullPointerException.
        if (property.equals("Name") && value == null)
            throw new IllegalArgumentException("Identity properties must "
                    + "contain name");
        itsProperties.put(property, value);
    }

    public synchronized Object clone() {
        // Hashtable.clone copies the table but not its strings, which are immutable, so the
        // clone's properties can change without affecting this identity.
        return new SimplePeakIdentity((Hashtable) itsProperties.clone());
    }

    public Hashtable<String, String> getProperties() {
        return itsProperties;
    }
}
