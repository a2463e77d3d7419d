/*
 * Checks that the toolkit's numeric fields and documents refuse values and bounds outside their
 * range while keeping the old value. It also checks that typed text is filtered down to the
 * number.
 */
package com.braderen.toolkit300.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Range rules of the toolkit's numeric fields, as the dialogs rely on them.
 */
public class NumericFieldRangeTest {

    @Test
    public void floatFieldRefusesValueOutOfRange() throws Exception {
        FloatField aField = new FloatField(0.3f, 0.0f, 2.0f, 0.3f, 6);
        try {
            // 2.5 lies above the upper bound 2, so setValue throws and the shown text stays "0.3".
            aField.setValue(2.5f);
            fail("2.5 accepted in 0..2");
        } catch (TKOutOfRangeException theEx) {
            // expected
        }
        assertEquals("0.3", aField.getText());
        // The upper bound itself is accepted.
        aField.setValue(2.0f);
        assertEquals(2.0f, aField.getValue(), 0.0f);
    }

    @Test
    public void floatFieldRangeOfSameFloatAcceptsItsBound() throws Exception {
        FloatField aField = new FloatField(0.3f, 2.0f, 6);
        // 0.3f is not exact in binary, but the bound and the value are the same float, so they
        // compare equal and the value is accepted.
        aField.setValue(0.3f);
        try {
            aField.setValue(0.29f);
            fail("0.29 accepted in 0.3..2");
        } catch (TKOutOfRangeException theEx) {
            // expected
        }
    }

    @Test
    public void badRangeIsRefusedAndKeepsTheOldBound() throws Exception {
        IntegerDocument aDoc = new IntegerDocument(5, 1, 10, 5);
        try {
            // A minimum of 11 lies above the maximum 10, so this throws TKBadRangeException and
            // leaves the minimum at 1.
            aDoc.setMinimumValue(11);
            fail("minimum above maximum accepted");
        } catch (TKBadRangeException theEx) {
            assertEquals(1, aDoc.getMinimumValue());
        }
        try {
            aDoc.setDefaultValue(0);
            fail("default below minimum accepted");
        } catch (TKBadRangeException theEx) {
            assertEquals(5, aDoc.getDefaultValue());
        }
        try {
            // A starting value outside its range throws TKOutOfRangeException, not the bad-range
            // exception.
            new IntegerDocument(20, 1, 10, 5);
            fail("value out of range accepted at construction");
        } catch (TKOutOfRangeException theEx) {
            // expected
        }
    }

    @Test
    public void documentsLetOnlyNumbersBeTyped() throws Exception {
        IntegerDocument aIntDoc = new IntegerDocument(0, 0, 100000, 0, false);
        // The minus sign, comma and letter are dropped, so "-7,080x" becomes "7080".
        aIntDoc.insertString(0, "-7,080x", null);
        assertEquals("7080", aIntDoc.getText(0, aIntDoc.getLength()));
        DoubleDocument aDoubleDoc = new DoubleDocument(0, 100, 3);
        // The text is cut at the second point, so "12.3.45" becomes "12.3".
        aDoubleDoc.insertString(0, "12.3.45", null);
        assertEquals("12.3", aDoubleDoc.getText(0, aDoubleDoc.getLength()));
    }
}
