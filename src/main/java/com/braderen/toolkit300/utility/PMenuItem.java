package com.braderen.toolkit300.utility;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * Item of the program's menus.
 */
public class PMenuItem extends JMenuItem {

    /**
     * Constructor of an item that performs an action and takes its text and icon.
     * @param theAction the action.
     */
    public PMenuItem(Action theAction) {
        // Text, icon, enabled state and the click come from the action, and the item follows later
        // changes to them.
        super(theAction);
    }

    /**
     * Constructor.
     * @param theText text of the item.
     */
    public PMenuItem(String theText) {
        super(theText);
    }

    /**
     * Constructor.
     * @param theText text of the item.
     * @param theIcon icon of the item.
     */
    public PMenuItem(String theText, Icon theIcon) {
        super(theText, theIcon);
    }
}
