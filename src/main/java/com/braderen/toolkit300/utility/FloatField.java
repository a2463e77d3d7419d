package com.braderen.toolkit300.utility;

import com.braderen.product.data.MSGBundle;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.JOptionPane;

/**
 * Text field for a float value within a minimum and a maximum. The value and its range are
 * kept in a DoubleDocument; every value passes through float first, so a bound given as a float
 * compares equal to the same number typed in.
 * <P>
 * On validation, a value outside the range, or text that is no number, is refused with a
 * message and the text returns to the last accepted value (to the minimum when there is none).
 */
public class FloatField extends PJTextField implements Serializable, FocusListener {

    /**
     * Whether the value is checked when a field loses focus; shared by all FloatFields.
     */
    public static boolean VALIDATE_ON_FOCUSLOST = true;

    /** Set while a check runs, so the focus moves of its message do not check again. */
    private boolean itsStatus = false;

    /** Document holding the value and its range. */
    private DoubleDocument itsDoubleDocument;

    /** Format of the values shown. */
    private DecimalFormat itsDecimalFormat = new DecimalFormat("#0.0###");

    /**
     * Constructor with the widest range and an empty text.
     * @throws TKOutOfRangeException never for the widest range.
     */
    public FloatField() throws TKOutOfRangeException {
        // The float range is held in a double document, so every float fits and no exception is
        // thrown.
        itsDoubleDocument = new DoubleDocument(-Float.MAX_VALUE, Float.MAX_VALUE, Integer.MAX_VALUE);
        setDocument(itsDoubleDocument);
        // Registered on the new document; a listener on the document replaced above would see no
        // edits.
        getDocument().addUndoableEditListener(itsUndoableListener);
    }

    /**
     * Constructor with the widest range and a value, which is also the default; the value is
     * shown.
     * @param theValue initial value.
     * @throws TKOutOfRangeException never for the widest range.
     */
    public FloatField(float theValue) throws TKOutOfRangeException {
        this(theValue, -Float.MAX_VALUE, Float.MAX_VALUE, theValue, Integer.MAX_VALUE);
    }

    /**
     * Constructor with a range and an empty text.
     * @param theMinimumValue smallest value allowed.
     * @param theMaximumValue largest value allowed.
     * @param theMaximumAllowed most digits allowed.
     * @throws TKOutOfRangeException if the minimum is above the maximum.
     */
    public FloatField(float theMinimumValue, float theMaximumValue, int theMaximumAllowed)
        throws TKOutOfRangeException {
        itsDoubleDocument = new DoubleDocument(theMinimumValue, theMaximumValue, theMaximumAllowed);
        setDocument(itsDoubleDocument);
        getDocument().addUndoableEditListener(itsUndoableListener);
    }

    /**
     * Constructor with a value, range and default; the value is shown.
     * @param theValue initial value.
     * @param theMinimumValue smallest value allowed.
     * @param theMaximumValue largest value allowed.
     * @param theDefaultValue default value.
     * @param theMaximumAllowed most digits allowed.
     * @throws TKOutOfRangeException if the value is outside the range.
     */
    public FloatField(float theValue, float theMinimumValue, float theMaximumValue,
        float theDefaultValue, int theMaximumAllowed) throws TKOutOfRangeException {
        itsDoubleDocument = new DoubleDocument(theValue, theMinimumValue, theMaximumValue,
            theDefaultValue, theMaximumAllowed);
        setDocument(itsDoubleDocument);
        // The text is set before the undo listener is added, so the first value cannot be undone.
        // The previous value stays "", so a refused first entry falls back to the minimum, not to
        // this value.
        super.setText(toLocalString(theValue));
        getDocument().addUndoableEditListener(itsUndoableListener);
    }

    /**
     * @param theMinimumValue the smallest value allowed.
     * @throws TKBadRangeException if it is above the maximum.
     */
    public void setMinimumValue(float theMinimumValue) throws TKBadRangeException {
        itsDoubleDocument.setMinimumValue(theMinimumValue);
    }

    /**
     * @return the smallest value allowed.
     */
    public float getMinimumValue() {
        return (float) itsDoubleDocument.getMinimumValue();
    }

    /**
     * @param theMaximumValue the largest value allowed.
     * @throws TKBadRangeException if it is below the minimum.
     */
    public void setMaximumValue(float theMaximumValue) throws TKBadRangeException {
        itsDoubleDocument.setMaximumValue(theMaximumValue);
    }

    /**
     * @return the largest value allowed.
     */
    public float getMaximumValue() {
        return (float) itsDoubleDocument.getMaximumValue();
    }

    /**
     * @param theDefaultValue the default value.
     */
    public void setDefaultValue(float theDefaultValue) {
        itsDoubleDocument.setDefaultValue(theDefaultValue);
    }

    /**
     * @param theMaximumAllowed the most digits allowed.
     */
    public void setMaximumAllowed(int theMaximumAllowed) {
        itsDoubleDocument.setMaximumAllowed(theMaximumAllowed);
    }

    /**
     * Checks the text and returns the value; when the text is refused, the value last accepted.
     * @return the value of the field.
     * @throws TKOutOfRangeException declared for the callers that pass it on.
     */
    public float getValue() throws TKOutOfRangeException {
        // accept() may show a message. When the text is refused, the document still holds the last
        // accepted value, and that value is returned.
        accept();
        return (float) itsDoubleDocument.getValue();
    }

    /**
     * Sets and shows a value.
     * @param theValue new value.
     * @throws TKOutOfRangeException if the value is outside the range; nothing changes then.
     */
    public void setValue(float theValue) throws TKOutOfRangeException {
        itsDoubleDocument.setValue(theValue);
        // Does not update the previous value. A later refused entry therefore returns to the last
        // accepted text, not to this value.
        super.setText(toLocalString(theValue));
    }

    /**
     * @param theValue a value.
     * @return the value as shown in the field.
     */
    public String toLocalString(float theValue) {
        return itsDecimalFormat.format(theValue);
    }

    /**
     * Takes the text as the value if it is a number within the range; otherwise shows a message
     * and puts back the last accepted value, or the minimum when there is none.
     * @return true if the text was accepted.
     */
    private boolean accept() {
        // Built before the check, so the message names the bounds in force now.
        String aMsg = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " "
            + toLocalString(getMinimumValue()) + MSGBundle.getValue("AND")
            + toLocalString(getMaximumValue()) + ".";
        try {
            // The text passes through float before the range check. With a minimum of 0.1f, typing
            // "0.1" gives 0.1f, which equals the bound. As a double, 0.1 would lie just below it
            // and be refused. Empty text or a lone "-" raises ParseException.
            float aFloat = itsDecimalFormat.parse(getText()).floatValue();
            itsDoubleDocument.setValue(aFloat);
            // Stored as typed, not reformatted.
            itsDoubleDocument.setPreviousValue(getText());
            return true;
        } catch (ParseException theEx) {
            // Unlike the out-of-range case below, this puts back "" when nothing was accepted yet.
            setText(itsDoubleDocument.getPreviousValue());
        } catch (TKOutOfRangeException theEx) {
            if (itsDoubleDocument.getPreviousValue().equals("")) {
                setText(toLocalString(getMinimumValue()));
            } else {
                setText(itsDoubleDocument.getPreviousValue());
            }
        }
        JOptionPane.showMessageDialog(this, aMsg, MSGBundle.getValue("INVALID_RANGE"),
            JOptionPane.ERROR_MESSAGE);
        // Focus returns here so the user corrects this field before moving on.
        requestFocus();
        return false;
    }

    /**
     * Checks the text, see PJTextField.
     * @return true if the text was accepted.
     */
    public boolean validateText() {
        return accept();
    }

    /**
     * Adds or removes the check on focus loss.
     * @param theValidateOnFocusLost true to check the text when the field loses focus.
     */
    public void validateOnFocusLost(boolean theValidateOnFocusLost) {
        // The flag is shared by all FloatFields, but the listener is added or removed on this
        // field only.
        VALIDATE_ON_FOCUSLOST = theValidateOnFocusLost;
        if (VALIDATE_ON_FOCUSLOST) {
            addFocusListener(this);
        } else {
            removeFocusListener(this);
        }
    }

    /**
     * Checks the text when the field loses focus; while checking is off, one focus loss is
     * skipped and checking is turned back on.
     * @param theFEvent focus event.
     */
    public void focusLost(FocusEvent theFEvent) {
        // With checking off, only this one focus loss is skipped; checking is then on again for
        // every field.
        if (!VALIDATE_ON_FOCUSLOST) {
            VALIDATE_ON_FOCUSLOST = true;
        } else if (!itsStatus) {
            // The message dialog takes the focus while accept() runs. Without this guard, that
            // focus loss would check again and show a second message.
            itsStatus = true;
            accept();
            itsStatus = false;
        }
    }

    /**
     * Starts a new check cycle when the field gains focus.
     * @param theFEvent focus event.
     */
    public void focusGained(FocusEvent theFEvent) {
        // Any field gaining focus turns checking back on for all FloatFields.
        itsStatus = false;
        VALIDATE_ON_FOCUSLOST = true;
    }
}
