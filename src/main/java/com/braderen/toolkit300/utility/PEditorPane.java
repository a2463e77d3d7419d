package com.braderen.toolkit300.utility;

import javax.swing.JEditorPane;

/**
 * Editor pane of the program's property and message views.
 */
public class PEditorPane extends JEditorPane {
}
