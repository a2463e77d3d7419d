package com.braderen.toolkit300.utility;

import javax.swing.JMenu;

/**
 * Menu of the program's menu bar and pop-up menus.
 */
public class PMenu extends JMenu {

    /**
     * Constructor.
     * @param theText text of the menu.
     */
    public PMenu(String theText) {
        // Same as JMenu(String); it adds no behaviour.
        super(theText);
    }
}
