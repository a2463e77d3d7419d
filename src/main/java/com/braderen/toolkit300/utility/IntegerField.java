/*
 * A Swing text field that accepts only integers and keeps its value, range, default, sign and last
 * accepted text in an IntegerDocument installed as the field's document. Each constructor builds
 * that document, installs it, may write the starting value as text, and then registers the
 * inherited undo listener. accept() parses the text and checks it against the document's range. On
 * success it stores the text as the previous and current value; on failure it restores earlier
 * text and shows an error dialog. accept() runs from getValue(), validateText() and, once
 * validateOnFocusLost(true) adds the listener, from focusLost.
 */
package com.braderen.toolkit300.utility;

import com.braderen.toolkit300.activation.IApplication;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.Serializable;
import java.text.DecimalFormat;

import javax.swing.JOptionPane;

/**
 * Description: This class represents a GUI component for validating and inputing integers.
 */

@SuppressWarnings("serial")
public class IntegerField extends PJTextField implements Serializable, FocusListener
{
	private IntegerDocument itsIntegerDocument;
	/**
	 * Built with no pattern, so toLocalString uses the default locale's number format.
	 */
	private DecimalFormat itsDecimalFormat = new DecimalFormat();
	/**
	 * Re-entry guard for focusLost: it is true only while accept() runs from focusLost, so a focus
	 * loss caused by the dialog or requestFocus() does not validate again.
	 */
	private boolean itsStatus = false;
	private boolean isCustomErrorMessage;
	private String customErrorMessage = "";
	private Component parentComponent;
	
	/**
	 * Static, so one flag is shared by every IntegerField; focusLost and focusGained both set it
	 * back to true.
	 */
	public static boolean VALIDATE_ON_FOCUSLOST = true;
	

	/********** CONSTRUCTORS **********/
	
	public IntegerField() throws TKOutOfRangeException
	{
		itsIntegerDocument = new IntegerDocument();
		setDocument(itsIntegerDocument);		
		// Registered after setDocument so the listener attaches to the new IntegerDocument that
		// getDocument() now returns.
		getDocument().addUndoableEditListener(itsUndoableListener);		
	}
	
	public IntegerField(int theValue) throws TKOutOfRangeException
	{		
	    itsIntegerDocument = new IntegerDocument(theValue);
		setDocument(itsIntegerDocument);
		// The text is written before the undo listener is added, so the starting value is not
		// recorded as an undoable edit.
		super.setText(toLocalString(theValue));
		getDocument().addUndoableEditListener(itsUndoableListener);
	}	
	
	public IntegerField(int theMinimumValue, int theMaximumValue, boolean theSigned) throws TKOutOfRangeException
	{
		itsIntegerDocument = new IntegerDocument(theMinimumValue, theMaximumValue, theSigned);
		setDocument(itsIntegerDocument);		
		getDocument().addUndoableEditListener(itsUndoableListener);
	}
	
	public IntegerField(int theValue, int theMinimumValue, int theMaximumValue, int theDefaultValue) throws TKOutOfRangeException 
	{
		itsIntegerDocument = new IntegerDocument(theValue, theMinimumValue, theMaximumValue, theDefaultValue);
		setDocument(itsIntegerDocument);
		super.setText(toLocalString(theValue));		
		getDocument().addUndoableEditListener(itsUndoableListener);
	}
	
	
	public IntegerField(int theValue, int theMinimumValue, int theMaximumValue, int theDefaultValue, boolean theSigned) throws TKOutOfRangeException
	{		
		itsIntegerDocument = new IntegerDocument(theValue, theMinimumValue, theMaximumValue, theDefaultValue, theSigned);
		setDocument(itsIntegerDocument);
		super.setText(toLocalString(theValue));		
		getDocument().addUndoableEditListener(itsUndoableListener);
	}
	
	public IntegerField(int value, int minimumValue, int maximumValue, int defaultValue, boolean isSignedValue, boolean isCustomErrorMessage,
			String customErrorMessage, Component parentFrame) throws TKOutOfRangeException 
	{
		itsIntegerDocument = new IntegerDocument(value, minimumValue, maximumValue, defaultValue, isSignedValue);
		this.isCustomErrorMessage = isCustomErrorMessage;
		this.customErrorMessage = customErrorMessage;
		this.parentComponent = parentFrame;
		setDocument(itsIntegerDocument);
		super.setText(toLocalString(value));
		getDocument().addUndoableEditListener(itsUndoableListener);
	}		

	/**
	 * Constructor with a custom error message; the field is signed when the minimum is negative.
	 */
	public IntegerField(int value, int minimumValue, int maximumValue, int defaultValue, boolean isCustomErrorMessage,
			String customErrorMessage, Component parentFrame) throws TKOutOfRangeException
	{
		// The sign comes from the minimum: a minimum of -5 gives a signed field, and a minimum of
		// 0 gives an unsigned one.
		this(value, minimumValue, maximumValue, defaultValue, minimumValue < 0, isCustomErrorMessage,
				customErrorMessage, parentFrame);
	}

	public void setMinimumValue(int theMinimumValue) throws TKBadRangeException
	{
		itsIntegerDocument.setMinimumValue(theMinimumValue);
	}
	
	public void setDefaultValue(int theDefaultValue) throws TKBadRangeException
	{
		itsIntegerDocument.setDefaultValue(theDefaultValue);	
	}
	
	public void setMaximumValue(int theMaximumValue) throws TKBadRangeException
	{
		itsIntegerDocument.setMaximumValue(theMaximumValue);
	}
	
	public void setSigned(boolean theSigned)
	{
		itsIntegerDocument.setSigned(theSigned);
	}

	public int getDefaultValue()
	{
		return itsIntegerDocument.getDefaultValue();
	}	
	
	public int getMinimumValue()
	{
		return itsIntegerDocument.getMinimumValue();
	}
	
	public int getMaximumValue()
	{
		return itsIntegerDocument.getMaximumValue();
	}
	
	public int getValue() throws TKOutOfRangeException
	{
		// Validation runs first, but the result is the document's stored value, which accept()
		// changes only when the text passes.
		accept();
		return itsIntegerDocument.getValue();		
	}
	
	public String toLocalString(int theValue)
	{
		return itsDecimalFormat.format(theValue);
	}
	
	/**
	 * validates the input
	 */
	private boolean accept() 
	{
		// Dialogs are placed relative to the supplied parent component, or to this field when none
		// is set.
		Component parentComponentL = this;
		if(parentComponent != null)
			parentComponentL = parentComponent;
		
		try 
		{
			int aInt = Integer.parseInt(getText());
			// With a range of 1 to 10, the text "12" takes this branch, while "abc", empty text or
			// "3000000000" (beyond int) throw NumberFormatException and reach the catch below.
			if (aInt < itsIntegerDocument.getMinimumValue()	|| aInt > itsIntegerDocument.getMaximumValue())
			{
				String aMsg = "";
				if(isCustomErrorMessage && !"".equals(customErrorMessage))
					aMsg = customErrorMessage;
				else
					aMsg = IApplication.RES_MSG.getString("PLEASE_ENTER_NO_BET")
						+ " " + getMinimumValue() + " " + IApplication.RES_MSG.getString("AND")
						+ " " + getMaximumValue() + ".";
				// An empty previous value means nothing has been accepted yet, so the field falls
				// back to the minimum and uses the invalid title; otherwise it restores the last
				// accepted text under the out-of-range title.
				if (itsIntegerDocument.getPreviousValue().equals("")) {
					setText(Integer.toString(itsIntegerDocument.getMinimumValue()));
					JOptionPane.showMessageDialog(
							parentComponentL,
							aMsg,
							IApplication.RES_MSG.getString("INVALID_TITLE"),
							JOptionPane.ERROR_MESSAGE);
					requestFocus();
				} else 
				{
					setText(itsIntegerDocument.getPreviousValue());
					JOptionPane.showMessageDialog(
							parentComponentL,
							aMsg,
							IApplication.RES_MSG.getString("OUT_RANGE_TITLE"),
							JOptionPane.ERROR_MESSAGE);					
					requestFocus();
				}
				repaint();
				return false;
			} else {
				// The previous value is updated before setValue; if setValue throws, the trace is
				// printed and the method ends at the final return false.
				itsIntegerDocument.setPreviousValue(getText());
				try {
					itsIntegerDocument.setValue(Integer.parseInt(getText()));
					return true;
				} catch (TKOutOfRangeException e) {
					e.printStackTrace();
				}
			}
		} catch (NumberFormatException ex) {
			// Unparsable text is replaced by the last accepted text, which may be empty.
			setText(itsIntegerDocument.getPreviousValue());
			String aMsg = "";
			if(isCustomErrorMessage && !"".equals(customErrorMessage))
				aMsg = customErrorMessage;
			else
				aMsg = IApplication.RES_MSG.getString("PLEASE_ENTER_NO_BET")
				+ " " + getMinimumValue() + " " + IApplication.RES_MSG.getString("AND")
				+ " " + getMaximumValue() + ".";
			JOptionPane.showMessageDialog(
					parentComponentL,
					aMsg,
					IApplication.RES_MSG.getString("INVALID_TITLE"),
					JOptionPane.ERROR_MESSAGE);
			requestFocus();
		}
		return false;
	}

	/** Turns validation on focus loss on or off. */
	public void validateOnFocusLost(boolean theValidateOnFocusLost) 
	{
		// This changes the shared static flag for all fields, but adds or removes the listener
		// only on this one.
		VALIDATE_ON_FOCUSLOST = theValidateOnFocusLost;
		if (VALIDATE_ON_FOCUSLOST) {
			addFocusListener(this);
		} else {
			removeFocusListener(this);
		}
	}

	/* ----------- FOCUS LISTENER ----------- */
	@Override
	public void focusLost(FocusEvent e) {
		// When validation is off, this focus loss is skipped and the flag is turned back on, so
		// the next loss validates.
		if (!VALIDATE_ON_FOCUSLOST) {
			VALIDATE_ON_FOCUSLOST = true;
			return;
		}
		// itsStatus ends up false after either result: a false from accept() leaves it false, and
		// a true is cleared just below.
		if (!itsStatus) {
			itsStatus = true;
			itsStatus = accept();
		}
		if (itsStatus)
			itsStatus = false;
	}

	@Override
	public void focusGained(FocusEvent e) {
		// Regaining focus clears the guard and turns validation back on for the next focus loss.
		itsStatus = false;
		VALIDATE_ON_FOCUSLOST = true;
	}
	
	public void setValue(int theValue) throws TKOutOfRangeException
	{
		// Text, stored value and previous value are all set, so a later failed check restores this
		// value; Integer.toString adds no locale grouping.
		super.setText(Integer.toString(theValue));		
		itsIntegerDocument.setValue(theValue);
		itsIntegerDocument.setPreviousValue(Integer.toString(theValue));
    }
	
    public void setToDefaultValue() throws TKOutOfRangeException
    {
    	// The previous value is left unchanged here, so a later failed check restores the text
    	// accepted before the reset.
    	super.setText(Integer.toString(itsIntegerDocument.getDefaultValue()));		
        itsIntegerDocument.setValue(itsIntegerDocument.getDefaultValue());
    }
    
    @Override
    public boolean validateText() 
    {
    	// Serves as the PJTextField validation hook and returns whether the current text was
    	// accepted.
    	return accept();
    }
    
    /**
     * The custom message replaces the built-in range message only when the flag is true and the
     * message is not empty.
     */
    public void setCustomErrorMessageInformation(boolean isCustomErrorMessage, String customErrorMessage)
    {
    	this.isCustomErrorMessage = isCustomErrorMessage;
    	this.customErrorMessage = customErrorMessage;
    }

	public boolean getIsCustomErrorMessage() {
		return isCustomErrorMessage;
	}

	public void setIsCustomErrorMessage(boolean isCustomErrorMessage) {
		this.isCustomErrorMessage = isCustomErrorMessage;
	}

	public String getCustomErrorMessage() {
		return customErrorMessage;
	}

	public void setCustomErrorMessage(String customErrorMessage) {
		this.customErrorMessage = customErrorMessage;
	}

	public Component getParentComponent() {
		return parentComponent;
	}

	public void setParentComponent(Component parentComponent) {
		this.parentComponent = parentComponent;
	}
}
