package com.braderen.toolkit300.utility;

import com.braderen.toolkit300.activation.IApplication;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.JOptionPane;
import javax.swing.text.Document;

/**
 * This is a customized TextField that will allow the user to to enter a double
 * value. <BR>
 * This component also takes a min and max value and will not allow the user to
 * enter avalue outside this range.
 * <P>
 * This component will be initialized with an initial value, min and max.
 * <P>
 * On validation, this component will check against the document to determine
 * whether the value entered is allowed.
 * <P>
 *
 *
 */
public class DoubleField extends PJTextField implements Serializable, FocusListener
{
    private boolean itsStatus = false;

    /**
     * Static variable that controls whether the value is validated when the
     * field loses focus.
     */
    public static boolean VALIDATE_ON_FOCUSLOST = true;

    /**
     * Document holding the value and its allowed range
     */
    private DoubleDocument itsDoubleDocument;

    /**
     * Decimal format in order to convert the values to the local double
     * representation, and from local doubles to the actual double
     */
    private DecimalFormat itsDecimalFormat = new DecimalFormat("#0.0###");
    
    /*
     * Used to check whether a Custom Error Message is being included.
     */
    private boolean isCustomErrorMessage;
    
    /*
     * Stores the Error Message that needs to be displayed if a range is set
     * and values are entered by User that are beyond the set range.
     */
    private String customErrorMessage = "";
    
    /**
     * Parent Component for the error message dialog. NULL if the field itself
     * should be used.
     */
    private Component parentComponent;

    /**
     * DoubleField Constructor for default values.
     * <P>
     * Uses the default bounds of the document and displays an empty string.
     */
    public DoubleField() throws TKOutOfRangeException
    {
        itsDoubleDocument = new DoubleDocument();
        setDocument(itsDoubleDocument);
        // super.setText puts the text in directly, without going through this class's validation.
        super.setText("");
        getDocument().addUndoableEditListener(itsUndoableListener);
    }

    /**
     * DoubleField Constructor for default values.
     * <P>
     * Uses the default bounds of the document. Initialise with initial value
     * of given double theValue
     *
     * @param theValue the initial value for this field
     */
    public DoubleField(double theValue) throws TKOutOfRangeException
    {
        itsDoubleDocument = new DoubleDocument(theValue);
        setDocument(itsDoubleDocument);
        super.setText(toLocalString(theValue));
        getDocument().addUndoableEditListener(itsUndoableListener);

    }

    /**
     * DoubleField Constructor:
     * <P>
     * Set up a DoubleDocument with the given minimum value, maximum value and
     * maximum allowable of numbers, display empty string. Add an undoable edit
     * listener to undo key press.
     *
     * @param theMinimumValue   the minimum value allowed
     * @param theMaximumValue   the maximum value for this field
     * @param theMaximumAllowed maximum allowable of numbers.
     */

    public DoubleField(double theMinimumValue, double theMaximumValue, int theMaximumAllowed) throws TKOutOfRangeException
    {
        itsDoubleDocument = new DoubleDocument(theMinimumValue, theMaximumValue, theMaximumAllowed);
        setDocument(itsDoubleDocument);
        super.setText("");
        getDocument().addUndoableEditListener(itsUndoableListener);
    }

    /**
     * DoubleField Constructor:
     * <P>
     * Initialise the value of this NumberField to theValue, set minimum value
     * to theMiniValue, set maximum value to theMaxValue, set displayed value to
     * theValue, set default value to theDefaultValue. Set up a DoubleDocument
     * that does not allow user to key in a value out of this range. Add an
     * undoable edit listener to undo key press.
     *
     * @param theValue        the initial value for this field
     * @param theMiniValue    the minimum value allowed
     * @param theMaxValue     the maximum value for this field
     * @param theDefaultValue the default value for this field
     * @param theMaxAllowed   maximum allowable of numbers
     */
    public DoubleField(double theValue, double theMiniValue, double theMaxValue, double theDefaultValue, int theMaxAllowed) throws TKOutOfRangeException
    {
        itsDoubleDocument = new DoubleDocument(theValue, theMiniValue, theMaxValue, theDefaultValue, theMaxAllowed);
        setDocument(itsDoubleDocument);
        super.setText(toLocalString(theValue));
        getDocument().addUndoableEditListener(itsUndoableListener);
    }
    
    /*
     * @purpose This constructor will apply a custom error message when required.
     *          The custom error message will be shown when a value is entered in 
     *          this text field that falls beyond the set range.
     * @param value Value to be set
     * @param minimumValue Minimum Range
     * @param maximumValue Maximum Range
     * @param defaultValue Default Value
     * @param maximumAllowed Maximum Allowed Values
     * @param isCustomErrorMessage Boolean to check is custom error message has to be shown instead
     *        of default error message
     * @param customErrorMessage Custom Error Message that has to be displayed
     * @param parentComponent Parent Component for the error message dialog.
     *        Assign null to use this field.
     */
    public DoubleField(double value, double minimumValue, double maximumValue, double defaultValue, int maximumAllowed, boolean isCustomErrorMessage, String customErrorMessage, Component parentComponent) throws TKOutOfRangeException
    {
        itsDoubleDocument = new DoubleDocument(value, minimumValue, maximumValue, defaultValue, maximumAllowed);
        this.isCustomErrorMessage = isCustomErrorMessage;
        this.customErrorMessage = customErrorMessage;
        this.parentComponent = parentComponent;
        setDocument(itsDoubleDocument);
        super.setText(toLocalString(value));
        getDocument().addUndoableEditListener(itsUndoableListener);
    }
    
    /**
     * Update minimum value
     *
     * @param theMinimumValue the new minimum value allowed
     */
    public void setMinimumValue(double theMinimumValue) throws TKBadRangeException
    {
        itsDoubleDocument.setMinimumValue(theMinimumValue);
    }

    /**
     * Retrieve the minimum value allowed
     *
     * @return minimum value
     */
    public double getMinimumValue()
    {
        return itsDoubleDocument.getMinimumValue();
    }

    /**
     * Update maximum value
     *
     * @param theMaximumValue the new maximum value allowed
     */
    public void setMaximumValue(double theMaximumValue) throws TKBadRangeException
    {
        itsDoubleDocument.setMaximumValue(theMaximumValue);
    }

    /**
     * Retrieve the maximum value allowed
     *
     * @return maximum value
     */
    public double getMaximumValue()
    {
        return itsDoubleDocument.getMaximumValue();
    }


    /**
     * Retrieve the previous value entered by the user
     *
     * @return previous value
     */
    public double getPreviousValue()
    {
        // No previous value yet: fall back to the minimum value, as accept() does.
        if (itsDoubleDocument.getPreviousValue().equals(""))
        {
            return itsDoubleDocument.getMinimumValue();
        }
        return new Double(itsDoubleDocument.getPreviousValue()).doubleValue();
    }

    /**
     * Update maximum allowable of numbers
     *
     * @param theMaximumAllowed the maximum number of digits allowed
     */
    public void setMaximumAllowed(int theMaximumAllowed)
    {
        itsDoubleDocument.setMaximumAllowed(theMaximumAllowed);
    }

    /**
     * Retrieve the maximum number of digits allowed
     *
     * @return number of digits allowed
     */
    public int getMaximumAllowed()
    {
        return itsDoubleDocument.getMaximumAllowed();
    }

    /**
     * Retrieve the double value of this field
     *
     * @return the double value of this field
     */
    public double getValue() throws TKOutOfRangeException
    {
        // Validates the displayed text first. If that fails, the value already held by the
        // document is returned, not the rejected text.
        accept();
        return itsDoubleDocument.getValue();
    }

    /**
     * Retrieve the default value for this field
     *
     * @return the default value for this field
     */
    public double getDefaultValue()
    {
        return itsDoubleDocument.getDefaultValue();
    }

    /**
     * Set the default value for this field
     *
     * @param theDefaultValue the default value for this field
     */
    public void setDefaultValue(double theDefaultValue)
    {
        itsDoubleDocument.setDefaultValue(theDefaultValue);
    }

    /**
     * Set the value for this field
     *
     * @param theValue the value for this field
     */
    public void setValue(double theValue) throws TKOutOfRangeException
    {
        // The document is updated first, so a value it rejects throws before the displayed text
        // changes.
        itsDoubleDocument.setValue(theValue);
        super.setText(toLocalString(theValue));
    }

    /**
     * Create the default model for this to be a DoubleDocument
     */
    protected Document createDefaultModel()
    {
        return new DoubleDocument();
    }

    /**
     * Attempts to update the NumberField double according to the displayed
     * text. If the value is outside the range (or cannot be parsed) an error
     * message is shown and the text is restored.
     *
     * @return Boolean will return true if the attempt to update succeeds,
     * otherwise false.
     */
    private boolean accept()
    {
    	// Error dialogs are placed over the parent component when one is set, otherwise over this
    	// field.
    	Component parentComponentL = this;
    	if (parentComponent != null){
    		parentComponentL = parentComponent;
    	}
        try
        {
            // DecimalFormat parses the longest valid prefix, so trailing characters after a number
            // do not cause a ParseException.
            double aDouble = itsDecimalFormat.parse(getText()).doubleValue();

            //validate range of the text to enter
            if (aDouble < itsDoubleDocument.getMinimumValue() || aDouble > itsDoubleDocument.getMaximumValue())
            {
                String aMsg = "";
                if (isCustomErrorMessage && !"".equals(customErrorMessage)){
                	aMsg = customErrorMessage;
                }
                else{
                	aMsg =IApplication.RES_MSG.getString("PLEASE_ENTER_NO_BET") + " " 
                            + toLocalString(getMinimumValue()) + " " + IApplication.RES_MSG.getString("AND") 
                            + " " + toLocalString(getMaximumValue()) + ".";
                }

                //use the minimum value if there is no previous value, otherwise restore the previous value
                if (itsDoubleDocument.getPreviousValue().equals(""))
                {
                    setText(toLocalString(itsDoubleDocument.getMinimumValue()));

                    JOptionPane.showMessageDialog(parentComponentL,aMsg, IApplication.RES_MSG.getString("INVALID_TITLE"), 
                                                  JOptionPane.ERROR_MESSAGE);

                    requestFocus();
                }
                else
                {
                    setText(itsDoubleDocument.getPreviousValue());

                    JOptionPane.showMessageDialog(parentComponentL,aMsg, IApplication.RES_MSG.getString("OUT_RANGE_TITLE"), 
                                                  JOptionPane.ERROR_MESSAGE);

                    requestFocus();
                }
                repaint();

                return false;
            }
            else
            {
                // The previous value is stored as text, before the document is updated, so that it
                // can be restored later.
                itsDoubleDocument.setPreviousValue(getText());

                try
                {
                    itsDoubleDocument.setValue(itsDecimalFormat.parse(getText()).doubleValue());

                    return true;
                }
                catch (TKOutOfRangeException theEx)
                {
                    theEx.printStackTrace();

                    return true;
                }

            }

        }
        catch (ParseException theEx)
        {
            setText(itsDoubleDocument.getPreviousValue());

            String aMsg = "";                
        	if (isCustomErrorMessage && !"".equals(customErrorMessage)){
        		aMsg = customErrorMessage;
            }
            else{
            	aMsg =IApplication.RES_MSG.getString("PLEASE_ENTER_NO_BET") + " " 
            	            + toLocalString(getMinimumValue()) + " " + IApplication.RES_MSG.getString("AND") 
            	            + " " + toLocalString(getMaximumValue()) + ".";
            }

            JOptionPane.showMessageDialog(parentComponentL,aMsg, IApplication.RES_MSG.getString("INVALID_TITLE"), 
                                          JOptionPane.ERROR_MESSAGE);

            requestFocus();
            return false;
        }
    }

    /**
     * Converts the given double to its representation in the current decimal
     * format.
     *
     * @return the local representation of the given value
     */
    public String toLocalString(double theValue)
    {
        return itsDecimalFormat.format(theValue);
    }

    /**
     * Implement method in PJTextField, see super class for more details
     */
    public boolean validateText()
    {
        return accept();
    }

    /**
     * Set the field to the default value.
     */
    public void setToDefaultValue() throws TKOutOfRangeException
    {
        // The displayed text is set before the document value. If the document rejects the
        // default, the text has already changed.
        super.setText(toLocalString(itsDoubleDocument.getDefaultValue()));
        itsDoubleDocument.setValue(itsDoubleDocument.getDefaultValue());
    }

    /**
     * Set/Remove the FocusListener
     *
     * @param theValidateOnFocusLost
     */
    public void validateOnFocusLost(boolean theValidateOnFocusLost)
    {
        // This changes the flag for all DoubleFields, but adds or removes the listener only on
        // this field.
        VALIDATE_ON_FOCUSLOST = theValidateOnFocusLost;

        if (VALIDATE_ON_FOCUSLOST)
        {
            addFocusListener(this);
        }
        else
        {
            removeFocusListener(this);
        }
    }

    /**
     * Implement method in FocusListener. A FocusEvent is fired when this
     * component is focus lost.
     */
    public void focusLost(FocusEvent theFEvent)
    {
        // VALIDATE_ON_FOCUSLOST is static and shared by every DoubleField. A focus loss while it
        // is off skips one validation and then turns it back on for all fields.
        if (!VALIDATE_ON_FOCUSLOST)
        {
            VALIDATE_ON_FOCUSLOST = true;
        }
        else
        {
            // itsStatus marks a validation already in progress. The error dialog and requestFocus
            // in accept() can cause another focus-lost event, and this check keeps that event from
            // validating again.
            if (!itsStatus)
            {
                itsStatus = true;
                itsStatus = accept();
            }

            if (itsStatus)
            {
                itsStatus = false;
            }
        }
    }

    /**
     * Override method defined in FocusListener. Invoked when this component is
     * focus gained.
     */
    public void focusGained(FocusEvent theFEvent)
    {
        // Gaining focus clears the guard and turns validation on again for every field.
        itsStatus = false;
        VALIDATE_ON_FOCUSLOST = true;
    }

    /**
     * To customise the decimal format.
     *
     * @param theDecimalFormat to set the customised decimal format
     */
    public void setCustomisedDecimalFormat(DecimalFormat theDecimalFormat)
    {
        // The format is shared with the document so that both format and parse values the same
        // way.
        itsDecimalFormat = theDecimalFormat;

        itsDoubleDocument.setCustomisedDecimalFormat(itsDecimalFormat);
    }              

    
    /**
     * @purpose Set Error Message information. This method is defined in order to set the custom
     *          error message. If isCustomErrorMessage is false, the default error message
     *          will be shown.
     */
    public void setCustomErrorMessageInformation(boolean isCustomErrorMessage, String customErrorMessage) {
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
