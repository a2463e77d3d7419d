package com.braderen.ms.lcms.gui;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;

/**
 * Shows the tool tip of a registered component right away, at the mouse, for whatever part of
 * the component the mouse is over (the text the component gives for that mouse event), and
 * hides it when the mouse leaves or the text changes to none.
 */
public class ComponentToolTipManager extends MouseAdapter {

    private Popup itsPopup;
    private String itsShownText;

    /**
     * Shows the tool tips of theComponent through this manager.
     */
    public void registerComponent(JComponent theComponent) {
        // Both listeners are needed: moves come through the motion listener, exits and presses
        // through the mouse listener.
        theComponent.addMouseListener(this);
        theComponent.addMouseMotionListener(this);
    }

    public void mouseMoved(MouseEvent theEvent) {
        JComponent aComponent = (JComponent) theEvent.getSource();
        String aText = aComponent.getToolTipText(theEvent);
        // With the same text already shown, the popup stays where it is rather than following the
        // mouse.
        if ((aText != null) && aText.equals(itsShownText)) return;
        hide();
        // The popup is placed in screen coordinates, so it is made only for a component that is on
        // screen.
        if ((aText == null) || !aComponent.isShowing()) return;
        JToolTip aTip = aComponent.createToolTip();
        aTip.setTipText(aText);
        Point aPoint = theEvent.getLocationOnScreen();
        // Offset 12 pixels so the tip does not sit under the pointer.
        itsPopup = PopupFactory.getSharedInstance().getPopup(aComponent, aTip, aPoint.x + 12, aPoint.y + 12);
        itsPopup.show();
        itsShownText = aText;
    }

    public void mouseExited(MouseEvent theEvent) {
        hide();
    }

    /**
     * A press hides the tip; the next move shows it again, because hide clears the shown text.
     */
    public void mousePressed(MouseEvent theEvent) {
        hide();
    }

    private void hide() {
        if (itsPopup != null) itsPopup.hide();
        itsPopup = null;
        // Clearing the text lets the same text be shown again after a hide.
        itsShownText = null;
    }
}
