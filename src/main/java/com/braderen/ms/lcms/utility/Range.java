package com.braderen.ms.lcms.utility;

import java.io.Serializable;

/**
 * The range of the previous version, as stored in its saved peak lists and raw data files; read
 * when the database upgrade converts those into LcmsRange. Both ends are inclusive.
 */
public class Range implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * These field names are part of the serialized form that saved data holds; renaming them
     * breaks reading it back.
     */
    private double min, max;

    /**
     * Creates a range from theMin to theMax, put in order.
     */
    public Range(double theMin, double theMax) {
        min = Math.min(theMin, theMax);
        max = Math.max(theMin, theMax);
    }

    /**
     * Copies the ends of theRange.
     */
    public Range(Range theRange) {
        this(theRange.getMin(), theRange.getMax());
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    /**
     * @return true when theValue lies inside the range, ends included
     */
    public boolean contains(double theValue) {
        return (min <= theValue) && (max >= theValue);
    }

    /**
     * Widens the range so that it holds theRange.
     */
    public void extendRange(Range theRange) {
        // Keeps the wider of each end, so a range already inside this one changes nothing.
        min = Math.min(min, theRange.getMin());
        max = Math.max(max, theRange.getMax());
    }

    public String toString() {
        return min + " - " + max;
    }
}
