package com.braderen.toolkit300.utility;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Put on a button (such as Help) that may be clicked while a field holds text that is not
 * valid: while the mouse is on the button, the focus moving to it does not check the field.
 */
public class TKFldMouseListener extends MouseAdapter {

    /**
     * The mouse came onto the button: focus moves are not checked.
     * @param theEvent mouse event.
     */
    public void mouseEntered(MouseEvent theEvent) {
        // The flag is static and shared by every manager, so entering such a button in any window
        // stops the checks in all of them until the mouse leaves.
        TKFldFocusManager.isMouseOnIgnoredButton = true;
    }

    /**
     * The mouse left the button: focus moves are checked again.
     * @param theEvent mouse event.
     */
    public void mouseExited(MouseEvent theEvent) {
        TKFldFocusManager.isMouseOnIgnoredButton = false;
    }
}
