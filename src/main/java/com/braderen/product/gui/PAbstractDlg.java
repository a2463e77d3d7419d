/*
 * Dialog base that ties each dialog to its TopFrame parent and adds MAC_OS-specific focus and
 * display handling. Both constructors store the parent and register a window listener. Under
 * MAC_OS, the first activation moves focus to whatever component a subclass returns. showDlg shows
 * the dialog and returns itsOption, and checkValidity reads a field's value when its text fails
 * validation.
 */
package com.braderen.product.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.utility.Utility;
import com.braderen.toolkit300.utility.AbstractDlg;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.PJTextField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public abstract class PAbstractDlg extends AbstractDlg {
    /**
     * Parent frame.
     */
    protected TopFrame itsParentFrame;

    /**
     * Boolean variable to check first time activation of the window.
     */
    protected boolean     isFirstTime = true;

    public PAbstractDlg(TopFrame theFrame) {
        super(theFrame);
        itsParentFrame = theFrame;
        windListener();
    }

    public PAbstractDlg(TopFrame theFrame, String theTitle) {
        super(theFrame, theTitle);
        itsParentFrame = theFrame;
        windListener();
    }

    private void windListener() {
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowActivated(WindowEvent theWEvent) { 
                // On OS type 2 only, focus the initiator component on first activation.
                if (PApplication.itsOS != IAppParameters.MAC_OS) {
                    // On other systems it returns here, so isFirstTime stays true and focus is
                    // never moved.
                    return;
                }
                // The flag limits the focus move to the first activation; later activations leave
                // focus alone.
                if (isFirstTime) {
                    Component aComponent = getIntiatorComponent();
                    if (aComponent != null) {
                        aComponent.requestFocus();
                    }
                    isFirstTime = false;
                }
            }
            @Override
            public void windowDeactivated(WindowEvent theWEvent) { }
        });
    }

    /**
     * This method returns the initiator component to request focus.
     * This is to be overriden by the sub classes.
     *
     * @return Component Initiator component.
     */
    protected Component getIntiatorComponent() {
        // With this null default nothing gets focus; subclasses override it to choose a component.
        return null;
    }
    
    public int showDlg() {
        if (PApplication.itsOS == IAppParameters.MAC_OS) {
            // Only under MAC_OS are mnemonics stripped before showing and setAction called on the
            // parent afterwards.
            Utility.removeAllMNemonics(this);
            setVisible(true);
            itsParentFrame.setAction();
        } else {
            setVisible(true);
        }
        return itsOption;
    }
    
    protected boolean checkValidity(PJTextField theTxFld) throws TKOutOfRangeException {
        boolean aCheck = theTxFld.validateText();
        if (!aCheck) {
            // The getValue result is discarded. The call is kept for its effect, and any
            // TKOutOfRangeException it raises reaches the caller instead of false being returned.
            if (theTxFld instanceof IntegerField) {
                ((IntegerField) theTxFld).getValue();
            }
            if (theTxFld instanceof FloatField) {
                ((FloatField) theTxFld).getValue();
            }
        }
        return aCheck;
    }
}
