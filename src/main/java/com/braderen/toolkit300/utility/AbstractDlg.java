package com.braderen.toolkit300.utility;

import com.braderen.product.data.MenuBundle;
import com.braderen.toolkit300.help.HelpDialog;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Base of the program's modal dialogs. It gives each dialog an OK, a Cancel and a Help button
 * (made by initializeComponents), one listener that hands every button action to actions(),
 * and a focus manager that checks the toolkit's input fields as the focus leaves them.
 * <P>
 * A subclass calls initializeComponents() and setLayout() in its constructor, stores its
 * answer in itsOption, and closes itself with dispose(). Cancel and closing the window call
 * closeDialog(). showDlg() shows the dialog and returns itsOption, which is 1 until the
 * subclass sets another value.
 */
public abstract class AbstractDlg extends JDialog {

    /** Parent frame, null when the owner is a dialog. */
    protected JFrame itsParentFrame;

    /** Answer of the dialog, returned by showDlg(): 1 until the subclass sets another value. */
    protected int itsOption = 1;

    /** OK button. */
    protected JButton itsOkBtn;

    /** Cancel button: closes the dialog through closeDialog(). */
    protected JButton itsCancelBtn;

    /** Help button. */
    protected JButton itsHelpBtn;

    /** Help dialog that a subclass opens from its Help button. */
    protected HelpDialog itsHelpDialog;

    /** Checks the toolkit's fields as the focus leaves them. */
    protected TKFldFocusManager itsTKFldFocusManager;

    /** Hands each button action to actions(); after Cancel, calls closeDialog(). */
    protected ActionListener itsBtnListener = new ActionListener() {
        // actions() sees every button, Cancel included, before the dialog closes.
        public void actionPerformed(ActionEvent theEvent) {
            actions(theEvent);
            // The buttons exist only after initializeComponents(), so Cancel may still be null
            // here.
            if (itsCancelBtn != null && theEvent.getSource() == itsCancelBtn) {
                // Cancel always answers 1, whatever actions() has just set.
                itsOption = 1;
                closeDialog();
            }
        }
    };

    /**
     * Constructor of a modal dialog without title.
     * @param theFrame parent frame.
     */
    public AbstractDlg(JFrame theFrame) {
        this(theFrame, "");
    }

    /**
     * Constructor of a modal dialog.
     * @param theFrame parent frame.
     * @param theTitle title of the dialog.
     */
    public AbstractDlg(JFrame theFrame, String theTitle) {
        super(theFrame, theTitle, true);
        itsParentFrame = theFrame;
        init();
    }

    /**
     * Constructor of a modal dialog owned by another dialog.
     * @param theDialog owner dialog.
     * @param theTitle title of the dialog.
     */
    public AbstractDlg(Dialog theDialog, String theTitle) {
        // This constructor leaves itsParentFrame null.
        super(theDialog, theTitle, true);
        init();
    }

    /**
     * Sets up what every dialog shares: the focus manager and the call of closeDialog() when
     * the window is closed.
     */
    private void init() {
        // Closing the window calls windowClosing, and through it closeDialog(), and then disposes
        // the dialog, so a subclass stops its work the same way as on Cancel.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Made here, before a subclass builds its fields, so every dialog has a focus manager.
        itsTKFldFocusManager = new TKFldFocusManager(this);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent theEvent) {
                closeDialog();
            }
        });
    }

    /**
     * Makes the OK, Cancel and Help buttons and adds itsBtnListener to them; clicking Cancel does
     * not check the field being left. Subclasses that override it call it first.
     */
    protected void initializeComponents() {
        itsOkBtn = new JButton(MenuBundle.getValue("DIALOG_BUTTON_OK"));
        itsCancelBtn = new JButton(MenuBundle.getValue("CANCEL"));
        itsHelpBtn = new JButton(MenuBundle.getValue("HELP"));
        itsOkBtn.addActionListener(itsBtnListener);
        itsCancelBtn.addActionListener(itsBtnListener);
        itsHelpBtn.addActionListener(itsBtnListener);
        itsCancelBtn.addMouseListener(new TKFldMouseListener());
    }

    /**
     * Places the components in the dialog.
     */
    protected abstract void setLayout();

    /**
     * Handles the action of a button of the dialog.
     * @param theActionEvent the action.
     */
    protected abstract void actions(ActionEvent theActionEvent);

    /**
     * Called on Cancel and when the window is closed: disposes the dialog. Subclasses override
     * it to stop their work first.
     */
    protected void closeDialog() {
        dispose();
    }

    /**
     * Shows the dialog and waits until it is closed.
     * @return itsOption, the answer of the dialog.
     */
    public int showDlg() {
        // Modal: the call returns only after the dialog is disposed, so itsOption holds the answer
        // set while the dialog was open.
        setVisible(true);
        return itsOption;
    }

    /**
     * Disposes the dialog and lets go of the focus manager.
     */
    public void dispose() {
        // The focus manager is let go on every dispose, whether it comes from a subclass, from
        // Cancel or from closing the window.
        if (itsTKFldFocusManager != null) {
            itsTKFldFocusManager.dispose();
        }
        super.dispose();
    }
}
