package com.braderen.ms.lcms.utility;

import java.io.Serializable;

/**
 * A closed range of double values (m/z, retention time, intensity or drift time), from a minimum
 * to a maximum, both inclusive.
 */
public class LcmsRange implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * These field names are part of the serialized form; renaming them loses the ends when saved
     * ranges are read back.
     */
    private double minimum, maximum;

    /**
     * Leaves both ends at 0, so a later extendRange widens from 0: extending by 5 gives 0 - 5, not
     * 5 - 5.
     */
    public LcmsRange() { }

    /**
     * Creates a range holding the single value theValue.
     */
    public LcmsRange(double theValue) {
        this(theValue, theValue);
    }

    /**
     * Creates a range; the two ends are put in order, so min and max may be given either way.
     */
    public LcmsRange(double theMin, double theMax) {
        minimum = Math.min(theMin, theMax);
        maximum = Math.max(theMin, theMax);
    }

    /**
     * Copies the ends of theRange.
     */
    public LcmsRange(LcmsRange theRange) {
        this(theRange.getMinimum(), theRange.getMaximum());
    }

    public double getMinimum() {
        return minimum;
    }

    public double getMaximum() {
        return maximum;
    }

    /**
     * The setters do not reorder the ends; a minimum above the maximum makes contains always false
     * and getSize negative.
     */
    public void setMinimum(double theMinimum) {
        minimum = theMinimum;
    }

    public void setMaximum(double theMaximum) {
        maximum = theMaximum;
    }

    /**
     * @return the width of the range, maximum minus minimum
     */
    public double getSize() {
        return maximum - minimum;
    }

    /**
     * @return the middle of the range
     */
    public double getAverage() {
        // Example: 100 - 102 gives 101.
        return (minimum + maximum) / 2;
    }

    /**
     * @return true when theValue lies inside the range, ends included
     */
    public boolean contains(double theValue) {
        // NaN is never contained, since both comparisons are false.
        return (minimum <= theValue) && (maximum >= theValue);
    }

    /**
     * @return true when theRange lies wholly inside this range
     */
    public boolean containsRange(LcmsRange theRange) {
        // Example: 1 - 5 contains 2 - 5, but not 2 - 6.
        return (theRange.getMinimum() >= minimum) && (theRange.getMaximum() <= maximum);
    }

    /**
     * @return true when the two ranges share at least one value
     */
    public boolean isOverlapping(LcmsRange theRange) {
        // Ranges that only touch count as overlapping: 1 - 2 and 2 - 3 share the value 2.
        return (theRange.getMaximum() >= minimum) && (theRange.getMinimum() <= maximum);
    }

    /**
     * Widens the range so that it holds theValue.
     */
    public void extendRange(double theValue) {
        // Only the end on the side of theValue moves; a value already inside changes nothing.
        if (minimum > theValue) minimum = theValue;
        if (maximum < theValue) maximum = theValue;
    }

    /**
     * Widens the range so that it holds theRange.
     */
    public void extendRange(LcmsRange theRange) {
        extendRange(theRange.getMinimum());
        extendRange(theRange.getMaximum());
    }

    public boolean equals(Object theObject) {
        if (!(theObject instanceof LcmsRange)) return false;
        LcmsRange aRange = (LcmsRange) theObject;
        return (minimum == aRange.getMinimum()) && (maximum == aRange.getMaximum());
    }

    public int hashCode() {
        return Double.hashCode(minimum) * 31 + Double.hashCode(maximum);
    }

    public String toString() {
        return minimum + " - " + maximum;
    }
}
