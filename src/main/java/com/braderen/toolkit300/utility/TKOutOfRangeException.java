package com.braderen.toolkit300.utility;

/**
 * Thrown when a value given to a numeric field or its document lies outside the field's
 * minimum and maximum.
 */
public class TKOutOfRangeException extends Exception {

    /**
     * Constructor.
     * @param theMessage describes the value and the range it broke.
     */
    public TKOutOfRangeException(String theMessage) {
        // A checked exception, so a caller passing a value must catch or declare it.
        super(theMessage);
    }
}
