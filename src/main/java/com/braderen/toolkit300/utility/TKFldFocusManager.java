package com.braderen.toolkit300.utility;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

/**
 * Checks the toolkit's input fields of one window as the focus leaves them: when the focus
 * moves from a PJTextField that holds text to another component of the same window, the field's
 * text is checked (an empty field is left to the dialog, which checks it on OK). The move is not checked when it comes from a key to ignore (for example Escape), from
 * Alt with a mnemonic character to ignore (for example 'H' of Help), or while the mouse is on a
 * button that carries a TKFldMouseListener.
 */
public class TKFldFocusManager implements AWTEventListener, KeyEventDispatcher {

    /** Set while the mouse is on a button that carries a TKFldMouseListener. */
    static boolean isMouseOnIgnoredButton = false;

    /** Window whose fields are checked. */
    private Window itsWindow;
    /** Mnemonic characters whose key press does not check the field. */
    private char[] itsIgnoreChars = new char[0];
    /** Key codes whose key press does not check the field. */
    private int[] itsIgnoreKeyEvents = new int[0];
    /** Set by an ignored key, cleared by the next focus move. */
    private boolean isIgnoreNext = false;
    /** Set while a field is checked, as its message takes the focus. */
    private boolean isChecking = false;

    /**
     * Constructor: starts watching the focus moves of the window.
     * @param theWindow window whose fields are checked.
     */
    public TKFldFocusManager(Window theWindow) {
        // Both hooks below are application wide. Every key and focus event of every window reaches
        // this manager and is filtered by itsWindow until dispose.
        itsWindow = theWindow;
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.FOCUS_EVENT_MASK);
    }

    /**
     * @param theIgnoreChars mnemonic characters whose key press does not check the field.
     */
    public void setIgnoreChars(char[] theIgnoreChars) {
        itsIgnoreChars = theIgnoreChars;
    }

    /**
     * @param theIgnoreKeyEvents key codes whose key press does not check the field.
     */
    public void setIgnoreKeyEvents(int[] theIgnoreKeyEvents) {
        itsIgnoreKeyEvents = theIgnoreKeyEvents;
    }

    /**
     * Notes a key press to ignore in the window; the key goes on as usual.
     * @param theEvent key event.
     * @return false, so the event is dispatched as usual.
     */
    public boolean dispatchKeyEvent(KeyEvent theEvent) {
        // Only key presses in this manager's window count. Returning false still lets every key
        // reach its component.
        if (theEvent.getID() != KeyEvent.KEY_PRESSED
            || KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow() != itsWindow) {
            return false;
        }
        for (int i = 0; i < itsIgnoreKeyEvents.length; i++) {
            if (theEvent.getKeyCode() == itsIgnoreKeyEvents[i]) {
                isIgnoreNext = true;
            }
        }
        if (theEvent.isAltDown()) {
            for (int i = 0; i < itsIgnoreChars.length; i++) {
                // The mnemonic character is turned into the key code it types, so it is compared
                // with the pressed key rather than with a typed character.
                if (KeyEvent.getExtendedKeyCodeForChar(itsIgnoreChars[i]) == theEvent.getKeyCode()) {
                    isIgnoreNext = true;
                }
            }
        }
        return false;
    }

    /**
     * Checks the field that lost the focus to another component of the window.
     * @param theEvent focus event of any component.
     */
    public void eventDispatched(AWTEvent theEvent) {
        // Temporary losses are skipped; a field is checked only when the focus leaves it for good.
        if (theEvent.getID() != FocusEvent.FOCUS_LOST || ((FocusEvent) theEvent).isTemporary()) {
            return;
        }
        Object aOld = theEvent.getSource();
        Object aNew = ((FocusEvent) theEvent).getOppositeComponent();
        // isChecking stops re-entry, since the message of validateText takes the focus from the
        // field. Moves into or out of another window are not checked.
        if (!(aOld instanceof PJTextField) || !(aNew instanceof Component) || isChecking
            || SwingUtilities.getWindowAncestor((Component) aOld) != itsWindow
            || SwingUtilities.getWindowAncestor((Component) aNew) != itsWindow) {
            return;
        }
        // Any loss that gets this far uses up the ignore flag, even one from an empty field, so
        // one ignored key excuses one move. A loss filtered out above leaves the flag set.
        if (isIgnoreNext || isMouseOnIgnoredButton
            || ((PJTextField) aOld).getText().trim().length() == 0) {
            isIgnoreNext = false;
            return;
        }
        // The finally clears the flag even when validateText throws, so later moves are checked
        // again.
        isChecking = true;
        try {
            ((PJTextField) aOld).validateText();
        } finally {
            isChecking = false;
        }
    }

    /**
     * Stops watching the focus moves.
     */
    public void dispose() {
        // Removes both hooks the constructor added; until then the manager keeps getting every key
        // and focus event.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
        Toolkit.getDefaultToolkit().removeAWTEventListener(this);
    }
}
