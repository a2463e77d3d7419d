package com.braderen.toolkit300.utility;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

/**
 * Base text field of the toolkit's input fields. It keeps the edits of its document so that
 * Ctrl+Z takes back the last key press, and asks its subclasses to check their text.
 */
public abstract class PJTextField extends JTextField {

    /** Keeps the edits made to the document, for undo. */
    protected UndoManager itsUndoManager = new UndoManager();

    /**
     * Listener that records each edit of the document. Subclasses add it to the document they
     * install.
     */
    protected UndoableEditListener itsUndoableListener = new UndoableEditListener() {
        // UndoManager keeps at most 100 edits by default; older edits are dropped.
        public void undoableEditHappened(UndoableEditEvent theEvent) {
            itsUndoManager.addEdit(theEvent.getEdit());
        }
    };

    /**
     * Constructor: binds Ctrl+Z to undo.
     */
    public PJTextField() {
        // The binding is in the focused input map, so Ctrl+Z works only while this field has
        // focus.
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK), "undo");
        getActionMap().put("undo", new AbstractAction() {
            public void actionPerformed(ActionEvent theEvent) {
                // undo throws CannotUndoException when there is nothing to undo, hence the check.
                if (itsUndoManager.canUndo()) {
                    itsUndoManager.undo();
                }
            }
        });
    }

    /**
     * Checks the text of the field.
     * @return true if the text is a valid entry, false otherwise.
     */
    public abstract boolean validateText();
}
