package com.braderen.toolkit300.utility;

import com.braderen.product.data.MenuBundle;
import com.braderen.toolkit300.data.IProgressBarModel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * Modal dialog that shows the progress of work running on another thread. It watches an
 * IProgressBarModel: it shows the model's message (and its value when determinate), closes once
 * the model is done, and on Cancel marks the model interrupted and closes.
 */
public class ProgressDlg extends JDialog {

    /** How often the model is read, in milliseconds. */
    private static final int REFRESH_MS = 200;

    /** Model of the work. */
    private IProgressBarModel itsModel;
    /** Bar of the dialog. */
    private JProgressBar itsProgressBar = new JProgressBar();
    /** Message of the model. */
    private JLabel itsMessageLbl = new JLabel(" ");
    /** Cancel button. */
    private JButton itsCancelBtn = new JButton(MenuBundle.getValue("CANCEL"));
    /** Timer that reads the model. */
    private Timer itsTimer;

    /**
     * Constructor.
     * @param theFrame parent frame.
     * @param theModel model of the work.
     * @param theTitle title of the dialog.
     * @param theDeterminate true to show the model's value, false for a bar that only moves.
     */
    public ProgressDlg(Frame theFrame, IProgressBarModel theModel, String theTitle,
        boolean theDeterminate) {
        // The dialog is modal: setVisible in showDlg blocks until close runs, so the work must run
        // on another thread.
        super(theFrame, theTitle, true);
        itsModel = theModel;
        itsProgressBar.setIndeterminate(!theDeterminate);
        itsProgressBar.setStringPainted(theDeterminate);
        itsCancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent theEvent) {
                // This only marks the model; stopping is up to the thread doing the work. The
                // dialog closes at once without waiting for it.
                itsModel.setIntrupted(true);
                close();
            }
        });
        itsTimer = new Timer(REFRESH_MS, new ActionListener() {
            public void actionPerformed(ActionEvent theEvent) {
                refresh();
            }
        });
        JPanel aPanel = new JPanel(new BorderLayout(10, 10));
        aPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        aPanel.add(itsProgressBar, BorderLayout.NORTH);
        aPanel.add(itsMessageLbl, BorderLayout.CENTER);
        JPanel aBtnPanel = new JPanel();
        aBtnPanel.add(itsCancelBtn);
        aPanel.add(aBtnPanel, BorderLayout.SOUTH);
        getContentPane().add(aPanel);
        // The window's close button does nothing; the dialog ends only by Cancel or once the model
        // is done.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        pack();
        // The dialog is at least 350 pixels wide.
        setSize(Math.max(getWidth(), 350), getHeight());
        setLocationRelativeTo(theFrame);
    }

    /**
     * Disables Cancel, for work that cannot be stopped.
     */
    public void disableCancelBtn() {
        itsCancelBtn.setEnabled(false);
    }

    /**
     * Shows the dialog until the model is done or the user cancels.
     */
    public void showDlg() {
        // Work that has already finished never opens the modal dialog.
        if (itsModel.isDone()) {
            return;
        }
        // The timer starts before setVisible because setVisible blocks. The Swing Timer then calls
        // refresh on the event thread while the dialog is shown.
        itsTimer.start();
        setVisible(true);
    }

    /**
     * Shows the model's message and value, and closes once the model is done.
     */
    private void refresh() {
        // A null or empty message keeps the previous text.
        if (itsModel.getMessage() != null && itsModel.getMessage().length() > 0) {
            itsMessageLbl.setText(itsModel.getMessage());
        }
        // The values are set for an indeterminate bar too, where they are not shown.
        itsProgressBar.setMinimum(itsModel.getMinValue());
        itsProgressBar.setMaximum(itsModel.getMaxValue());
        itsProgressBar.setValue(itsModel.getCurrentValue());
        if (itsModel.isDone()) {
            close();
        }
    }

    /**
     * Stops watching the model and closes the dialog.
     */
    private void close() {
        // The timer is stopped first so that no refresh runs after dispose.
        itsTimer.stop();
        dispose();
    }
}
