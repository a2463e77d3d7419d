package com.braderen.toolkit300.utility;

import java.io.Serializable;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of an IntegerField. It holds the value of the field with its minimum, maximum and
 * default, and lets only a whole number be typed: digits, and a minus sign in front when the
 * field is signed. Other characters, such as grouping separators, are dropped.
 */
public class IntegerDocument extends PlainDocument implements Serializable {

    /** Current value. */
    private int itsValue;
    /** Smallest value allowed. */
    private int itsMinimumValue = Integer.MIN_VALUE;
    /** Largest value allowed. */
    private int itsMaximumValue = Integer.MAX_VALUE;
    /** Value the field returns to on setToDefaultValue. */
    private int itsDefaultValue;
    /** Whether a minus sign may be typed. */
    private boolean isSigned = true;
    /** Text of the last accepted value, "" while none was accepted. */
    private String itsPreviousValue = "";

    /**
     * Constructor with the widest range.
     */
    public IntegerDocument() {
    }

    /**
     * Constructor with the widest range and a value, which is also the default.
     * @param theValue initial value.
     */
    public IntegerDocument(int theValue) {
        itsValue = theValue;
        itsDefaultValue = theValue;
    }

    /**
     * Constructor with a range.
     * @param theMinimumValue smallest value allowed.
     * @param theMaximumValue largest value allowed.
     * @param theSigned whether a minus sign may be typed.
     * @throws TKOutOfRangeException if the minimum is above the maximum.
     */
    public IntegerDocument(int theMinimumValue, int theMaximumValue, boolean theSigned)
        throws TKOutOfRangeException {
        // Value and default both start at the minimum, so setValue throws only when the minimum is
        // above the maximum.
        this(theMinimumValue, theMinimumValue, theMaximumValue, theMinimumValue, theSigned);
    }

    /**
     * Constructor with a value, range and default; signed when the minimum is negative.
     * @param theValue initial value.
     * @param theMinimumValue smallest value allowed.
     * @param theMaximumValue largest value allowed.
     * @param theDefaultValue default value.
     * @throws TKOutOfRangeException if the value is outside the range.
     */
    public IntegerDocument(int theValue, int theMinimumValue, int theMaximumValue,
        int theDefaultValue) throws TKOutOfRangeException {
        // The sign follows the minimum: with a range from 0 up, no minus sign can be typed.
        this(theValue, theMinimumValue, theMaximumValue, theDefaultValue, theMinimumValue < 0);
    }

    /**
     * Constructor with a value, range, default and sign.
     * @param theValue initial value.
     * @param theMinimumValue smallest value allowed.
     * @param theMaximumValue largest value allowed.
     * @param theDefaultValue default value.
     * @param theSigned whether a minus sign may be typed.
     * @throws TKOutOfRangeException if the value is outside the range.
     */
    public IntegerDocument(int theValue, int theMinimumValue, int theMaximumValue,
        int theDefaultValue, boolean theSigned) throws TKOutOfRangeException {
        // The range is set before setValue so that the value is checked against the new bounds.
        // The default is taken as given; only setDefaultValue checks it.
        itsMinimumValue = theMinimumValue;
        itsMaximumValue = theMaximumValue;
        itsDefaultValue = theDefaultValue;
        isSigned = theSigned;
        setValue(theValue);
    }

    /**
     * Lets through the digits, and a leading minus sign when signed, and drops the rest.
     * @param theOffset position of the insert.
     * @param theStr text to insert.
     * @param theAttrSet attributes.
     * @throws BadLocationException if the offset is not in the document.
     */
    public void insertString(int theOffset, String theStr, AttributeSet theAttrSet)
        throws BadLocationException {
        // A null insert changes nothing.
        if (theStr == null) {
            return;
        }
        // This looks at the whole current text, not only at the insert.
        boolean hasMinus = getText(0, getLength()).startsWith("-");
        StringBuffer aKept = new StringBuffer();
        for (int i = 0; i < theStr.length(); i++) {
            char aChar = theStr.charAt(i);
            // This is the position the character would take in the document, counting the
            // characters already kept from this insert.
            int aPos = theOffset + aKept.length();
            if (aChar >= '0' && aChar <= '9') {
                // A digit at position 0 would land in front of an existing minus sign, so it is
                // dropped: inserting "5" at offset 0 of "-3" leaves "-3".
                if (!(hasMinus && aPos == 0)) {
                    aKept.append(aChar);
                }
            } else if (aChar == '-' && isSigned && aPos == 0 && !hasMinus) {
                aKept.append(aChar);
                hasMinus = true;
            }
        }
        // Only characters are filtered here; itsValue is left to setValue. When everything is
        // dropped, nothing is inserted.
        if (aKept.length() > 0) {
            super.insertString(theOffset, aKept.toString(), theAttrSet);
        }
    }

    /**
     * @return the current value.
     */
    public int getValue() {
        return itsValue;
    }

    /**
     * Sets the value.
     * @param theValue new value.
     * @throws TKOutOfRangeException if the value is outside the range; the value is then kept.
     */
    public void setValue(int theValue) throws TKOutOfRangeException {
        // Both bounds are inclusive.
        if (theValue < itsMinimumValue || theValue > itsMaximumValue) {
            throw new TKOutOfRangeException(theValue + " is not between " + itsMinimumValue
                + " and " + itsMaximumValue);
        }
        itsValue = theValue;
    }

    /**
     * @return the smallest value allowed.
     */
    public int getMinimumValue() {
        return itsMinimumValue;
    }

    /**
     * Sets the smallest value allowed.
     * @param theMinimumValue new minimum.
     * @throws TKBadRangeException if it is above the maximum; the minimum is then kept.
     */
    public void setMinimumValue(int theMinimumValue) throws TKBadRangeException {
        // Only the order of the bounds is checked; the current value and the default are not
        // checked again.
        if (theMinimumValue > itsMaximumValue) {
            throw new TKBadRangeException("Minimum " + theMinimumValue + " is above the maximum "
                + itsMaximumValue);
        }
        itsMinimumValue = theMinimumValue;
    }

    /**
     * @return the largest value allowed.
     */
    public int getMaximumValue() {
        return itsMaximumValue;
    }

    /**
     * Sets the largest value allowed.
     * @param theMaximumValue new maximum.
     * @throws TKBadRangeException if it is below the minimum; the maximum is then kept.
     */
    public void setMaximumValue(int theMaximumValue) throws TKBadRangeException {
        // As with the minimum, only the order of the bounds is checked.
        if (theMaximumValue < itsMinimumValue) {
            throw new TKBadRangeException("Maximum " + theMaximumValue + " is below the minimum "
                + itsMinimumValue);
        }
        itsMaximumValue = theMaximumValue;
    }

    /**
     * @return the default value.
     */
    public int getDefaultValue() {
        return itsDefaultValue;
    }

    /**
     * Sets the default value.
     * @param theDefaultValue new default.
     * @throws TKBadRangeException if it is outside the range; the default is then kept.
     */
    public void setDefaultValue(int theDefaultValue) throws TKBadRangeException {
        // Both bounds are inclusive, as in setValue.
        if (theDefaultValue < itsMinimumValue || theDefaultValue > itsMaximumValue) {
            throw new TKBadRangeException("Default " + theDefaultValue + " is not between "
                + itsMinimumValue + " and " + itsMaximumValue);
        }
        itsDefaultValue = theDefaultValue;
    }

    /**
     * @param theSigned whether a minus sign may be typed.
     */
    public void setSigned(boolean theSigned) {
        // This affects later inserts only; a minus sign already in the text stays.
        isSigned = theSigned;
    }

    /**
     * @return the text of the last accepted value, "" while none was accepted.
     */
    public String getPreviousValue() {
        return itsPreviousValue;
    }

    /**
     * @param thePreviousValue the text of the last accepted value.
     */
    public void setPreviousValue(String thePreviousValue) {
        itsPreviousValue = thePreviousValue;
    }
}
