package com.braderen.toolkit300.utility;

/**
 * Thrown when the range of a numeric field is set so that it cannot hold: a minimum above the
 * maximum, a maximum below the minimum, or a default outside the two.
 */
public class TKBadRangeException extends Exception {

    /**
     * Constructor.
     * @param theMessage describes the bound that was refused.
     */
    public TKBadRangeException(String theMessage) {
        // A checked exception, so code that sets a range must catch or declare it.
        super(theMessage);
    }
}
