package com.braderen.toolkit300.utility;

import java.io.Serializable;
import java.text.DecimalFormat;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of a DoubleField. It holds the value of the field with its minimum, maximum and
 * default, and lets only a decimal number be typed: digits, one decimal separator, and a minus
 * sign in front when the minimum is negative, with at most the allowed count of digits.
 */
public class DoubleDocument extends PlainDocument implements Serializable {

    /** Current value. */
    private double itsValue;
    /** Smallest value allowed. */
    private double itsMinimumValue = -Double.MAX_VALUE;
    /** Largest value allowed. */
    private double itsMaximumValue = Double.MAX_VALUE;
    /** Value the field returns to on setToDefaultValue. */
    private double itsDefaultValue;
    /** Most digits the text may hold. */
    private int itsMaximumAllowed = Integer.MAX_VALUE;
    /** Text of the last accepted value, "" while none was accepted. */
    private String itsPreviousValue = "";
    /** Format whose decimal separator is let through. */
    private DecimalFormat itsDecimalFormat = new DecimalFormat("#0.0###");

    /**
     * Constructor with the widest range.
     */
    public DoubleDocument() {
    }

    /**
     * Constructor with the widest range and a value, which is also the default.
     * @param theValue initial value.
     */
    public DoubleDocument(double theValue) {
        // Set without setValue(), so no range check runs here.
        itsValue = theValue;
        itsDefaultValue = theValue;
    }

    /**
     * Constructor with a range.
     * @param theMinimumValue smallest value allowed.
     * @param theMaximumValue largest value allowed.
     * @param theMaximumAllowed most digits allowed.
     * @throws TKOutOfRangeException if the minimum is above the maximum.
     */
    public DoubleDocument(double theMinimumValue, double theMaximumValue, int theMaximumAllowed)
        throws TKOutOfRangeException {
        // The value and the default both start at the minimum. For example, (0, 100, 3) starts at
        // 0.
        this(theMinimumValue, theMinimumValue, theMaximumValue, theMinimumValue, theMaximumAllowed);
    }

    /**
     * Constructor with a value, range and default.
     * @param theValue initial value.
     * @param theMinimumValue smallest value allowed.
     * @param theMaximumValue largest value allowed.
     * @param theDefaultValue default value.
     * @param theMaximumAllowed most digits allowed.
     * @throws TKOutOfRangeException if the value is outside the range.
     */
    public DoubleDocument(double theValue, double theMinimumValue, double theMaximumValue,
        double theDefaultValue, int theMaximumAllowed) throws TKOutOfRangeException {
        // The range is stored before setValue() so the value is checked against the new bounds.
        // The minimum and maximum are not checked against each other here.
        itsMinimumValue = theMinimumValue;
        itsMaximumValue = theMaximumValue;
        itsDefaultValue = theDefaultValue;
        itsMaximumAllowed = theMaximumAllowed;
        setValue(theValue);
    }

    /**
     * Lets through the characters of a decimal number and drops the rest.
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
        // Read from the format on every insert, so setCustomisedDecimalFormat() takes effect on
        // the next keystroke. The default format follows the default locale, for example ',' in
        // German.
        char aSeparator = itsDecimalFormat.getDecimalFormatSymbols().getDecimalSeparator();
        String aText = getText(0, getLength());
        // The state comes from the whole current text, so the limits hold across separate inserts,
        // such as typing one character at a time.
        boolean hasSeparator = aText.indexOf(aSeparator) != -1;
        boolean hasMinus = aText.startsWith("-");
        int aDigits = 0;
        for (int i = 0; i < aText.length(); i++) {
            if (Character.isDigit(aText.charAt(i))) {
                aDigits++;
            }
        }
        StringBuffer aKept = new StringBuffer();
        for (int i = 0; i < theStr.length(); i++) {
            char aChar = theStr.charAt(i);
            // This is the position the character would take in the new text. Dropped characters do
            // not move it.
            int aPos = theOffset + aKept.length();
            if (aChar >= '0' && aChar <= '9') {
                // Separators and the minus sign do not count as digits. With itsMaximumAllowed 3,
                // "12.3" is full and a further "4" is dropped. No digit may go in front of a minus
                // sign.
                if (aDigits < itsMaximumAllowed && !(hasMinus && aPos == 0)) {
                    aKept.append(aChar);
                    aDigits++;
                }
            } else if (aChar == aSeparator && !hasSeparator) {
                // Only one separator is allowed in the whole text, counting the one already there.
                aKept.append(aChar);
                hasSeparator = true;
            } else if (aChar == '-' && itsMinimumValue < 0 && aPos == 0 && !hasMinus) {
                // The minus sign is allowed only at the start, only once, and only when the
                // minimum is negative. With a minimum of 0, every '-' is dropped.
                aKept.append(aChar);
                hasMinus = true;
            }
        }
        // When every character is dropped, nothing is inserted and no document event fires.
        if (aKept.length() > 0) {
            super.insertString(theOffset, aKept.toString(), theAttrSet);
        }
    }

    /**
     * @return the current value.
     */
    public double getValue() {
        return itsValue;
    }

    /**
     * Sets the value.
     * @param theValue new value.
     * @throws TKOutOfRangeException if the value is outside the range; the value is then kept.
     */
    public void setValue(double theValue) throws TKOutOfRangeException {
        if (theValue < itsMinimumValue || theValue > itsMaximumValue) {
            throw new TKOutOfRangeException(theValue + " is not between " + itsMinimumValue
                + " and " + itsMaximumValue);
        }
        // Reached only after the check, so a refused value leaves the old one in place.
        itsValue = theValue;
    }

    /**
     * @return the smallest value allowed.
     */
    public double getMinimumValue() {
        return itsMinimumValue;
    }

    /**
     * Sets the smallest value allowed.
     * @param theMinimumValue new minimum.
     * @throws TKBadRangeException if it is above the maximum; the minimum is then kept.
     */
    public void setMinimumValue(double theMinimumValue) throws TKBadRangeException {
        if (theMinimumValue > itsMaximumValue) {
            throw new TKBadRangeException("Minimum " + theMinimumValue + " is above the maximum "
                + itsMaximumValue);
        }
        // Equal bounds are allowed. The current value is not checked against the new minimum.
        itsMinimumValue = theMinimumValue;
    }

    /**
     * @return the largest value allowed.
     */
    public double getMaximumValue() {
        return itsMaximumValue;
    }

    /**
     * Sets the largest value allowed.
     * @param theMaximumValue new maximum.
     * @throws TKBadRangeException if it is below the minimum; the maximum is then kept.
     */
    public void setMaximumValue(double theMaximumValue) throws TKBadRangeException {
        if (theMaximumValue < itsMinimumValue) {
            throw new TKBadRangeException("Maximum " + theMaximumValue + " is below the minimum "
                + itsMinimumValue);
        }
        // The current value is not checked against the new maximum.
        itsMaximumValue = theMaximumValue;
    }

    /**
     * @return the default value.
     */
    public double getDefaultValue() {
        return itsDefaultValue;
    }

    /**
     * @param theDefaultValue the new default value.
     */
    public void setDefaultValue(double theDefaultValue) {
        // The default is not checked against the range.
        itsDefaultValue = theDefaultValue;
    }

    /**
     * @return the most digits allowed.
     */
    public int getMaximumAllowed() {
        return itsMaximumAllowed;
    }

    /**
     * @param theMaximumAllowed the most digits allowed.
     */
    public void setMaximumAllowed(int theMaximumAllowed) {
        // Limits only later inserts; digits already in the text stay.
        itsMaximumAllowed = theMaximumAllowed;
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

    /**
     * @param theDecimalFormat the format whose decimal separator is let through.
     */
    public void setCustomisedDecimalFormat(DecimalFormat theDecimalFormat) {
        itsDecimalFormat = theDecimalFormat;
    }
}
