/*
 * Shows a modal progress dialog with a bar, a message, a close-on-completion check box and one
 * Stop/Close button, and reports how it ended. The constructor builds the components in init() and
 * places them in setLayout(), which also makes the dialog modal, so showSGProgressBarDlg() blocks
 * in setVisible until the dialog is disposed and then returns itsOption. Callers step the bar
 * through increasePRogressBarValue() or switch it to a percentage display with
 * setProgressBarFinite(). The shared Timer ends the run: on its first tick it fills the bar and
 * then either disposes the dialog or turns the button into Close.
 */
package com.braderen.sl.gui;

import com.braderen.sl.data.MSGBundleMT;
import com.braderen.sl.data.MenuBundleMT;
import com.braderen.toolkit300.utility.AbstractDlg;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class ProgressBarDlg extends AbstractDlg
{
    /**
     * Return codes of showSGProgressBarDlg(); only CLOSE_OPTION and STOP_OPTION are ever assigned
     * to itsOption here.
     */
    public static final int            DEFAULT_OPTION                 = 0;

    public static final int            CLOSE_OPTION                   = 1;

    public static final int            STOP_OPTION                    = 2;

    /**
     * Used only by Stop, which sets the bar one past this value; the bar's model clamps anything
     * above its maximum, so the bar shows full.
     */
    private final int                  MAX_VALUE                      = 1000;

    private JCheckBox                  isCloseOnEnd;

    private JProgressBar               itsProgressBar                 = new JProgressBar();

    private String                     itsTitle                       = new String();

    private JButton                    itsStopOrCloseButton;

    /**
     * Starts as CLOSE_OPTION, so a dialog ended by the timer, the window close box or the Export
     * branch reports CLOSE_OPTION unless Stop ran.
     */
    private int                        itsOption                      = CLOSE_OPTION;

    private int                        i                              = 0;

    /**
     * Fires every 500 ms once started, but TimerListener stops it on its first tick, so it acts as
     * a single completion signal.
     */
    private Timer                      itsTimer                       = new Timer(
                                                                              500,
                                                                              new TimerListener());

    private JLabel                     itsMessageLabel;

    private JLabel                     itsImgLbl;

    private ImageIcon                  itsIcon;

    private ChangePortDialog           itsParentFrame;

    public ProgressBarDlg(ChangePortDialog theChangePortDialog, String theTitle,
            String theMessageLabel)
    {

        // init() must run before setLayout(), which adds the check box, button and label that
        // init() creates; the focus and default-button calls also need the button, and making it
        // the default lets Enter press it.
        super(theChangePortDialog, theTitle);
        itsTitle = theTitle;
        itsParentFrame = theChangePortDialog;
        itsMessageLabel = new JLabel(theMessageLabel);
        init();
        setLayout();
        // Called after layout, so any later add or setLayout call on the dialog goes to the dialog
        // itself instead of being forwarded to the content pane.
        setRootPaneCheckingEnabled(false);

        itsStopOrCloseButton.grabFocus();
        getRootPane().setDefaultButton(itsStopOrCloseButton);
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    public void setProgressBarFinite()
    {
        itsProgressBar.setStringPainted(true);
        itsProgressBar.setIndeterminate(false);
    }

    public Timer getTimer()
    {
        return itsTimer;
    }

    /**
     * Advances the bar by one step per call; how far that moves it depends on the bar's maximum,
     * which is left at its default here.
     */
    public void increasePRogressBarValue()
    {
        i++;
        itsProgressBar.setValue(i);
    }

    /* Intialize the components of the dialog*/
    private void init()
    {

        super.initializeComponents();
        isCloseOnEnd = new JCheckBox("Close Dialog on Completion", true);
        itsStopOrCloseButton = new JButton(MenuBundleMT.getValue("STOP"));
        if (itsMessageLabel == null)
            itsMessageLabel = new JLabel(MSGBundleMT.getValue("UPDATING_STATUS"));

        ClassLoader itsImageLoader = this.getClass().getClassLoader();
        itsIcon = new ImageIcon(itsImageLoader.getResource("images/progress.gif"));
        itsImgLbl = new JLabel(itsIcon);
        itsImgLbl.setBorder(BorderFactory.createLineBorder(Color.black));
        itsProgressBar.setIndeterminate(true);
    }

    public int showSGProgressBarDlg()
    {

        setVisible(true);
        return itsOption;
    }

    /* To set the layout for the dialog*/
    public void setLayout()
    {
        Container aContainer = this.getContentPane();

        JPanel aMessagePanel = new JPanel();
        aMessagePanel.add(itsMessageLabel);
        aMessagePanel.setLayout(new BoxLayout(aMessagePanel, BoxLayout.X_AXIS));

        JPanel aButtonPanel = new JPanel();
        aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));
        aButtonPanel.add(Box.createHorizontalStrut(10));
        aButtonPanel.add(isCloseOnEnd);
        aButtonPanel.add(Box.createHorizontalGlue());
        aButtonPanel.add(itsStopOrCloseButton);
        aButtonPanel.add(Box.createHorizontalStrut(10));
        itsStopOrCloseButton.addActionListener(itsBtnListener);
        JPanel aPrgBarPanel = new JPanel();
        aPrgBarPanel.setLayout(new BoxLayout(aPrgBarPanel, BoxLayout.X_AXIS));
        aPrgBarPanel.add(Box.createHorizontalStrut(10));
        aPrgBarPanel.add(itsProgressBar);

        aPrgBarPanel.add(Box.createHorizontalStrut(10));

        aContainer.setLayout(new BoxLayout(aContainer, BoxLayout.Y_AXIS));
        aContainer.add(Box.createVerticalStrut(10));
        aContainer.add(aPrgBarPanel);
        aContainer.add(Box.createVerticalStrut(20));
        aContainer.add(aMessagePanel);
        aContainer.add(Box.createVerticalStrut(20));

        aContainer.add(aButtonPanel);
        aContainer.add(Box.createVerticalStrut(10));
        this.pack();

        this.setSize(getPreferredSize().width + 50, getPreferredSize().height);

        this.setModal(true);
    }

    /**
     * A JButton's action command defaults to its text, so the same button is handled as Stop while
     * it shows the localised STOP label and as Close after the timer has renamed it.
     */
    protected void actions(ActionEvent theActionEvent)
    {

        if (theActionEvent.getActionCommand().equals(MenuBundleMT.getValue("STOP")))
        {
            itsTimer.stop();
            itsProgressBar.setValue(MAX_VALUE + 1);
            itsOption = STOP_OPTION;
            this.dispose();
        }

        if (theActionEvent.getActionCommand().equals("Close"))
        {
            // An Export dialog is disposed without touching itsOption, so it reports whatever
            // value was already set.
            if (itsTitle.equalsIgnoreCase("Export"))
            {

                this.dispose();

            }
            else
            {
                itsOption = CLOSE_OPTION;
                this.dispose();
                boolean aBoolean = isCloseOnEnd.isSelected();
            }
        }
    }

    protected void closeDialog()
    {}

    protected Component getIntiatorComponent()
    {
        return null;
    }

    public boolean getIsCheckBoxSelected()
    {
        return isCloseOnEnd.isSelected();
    }

    public void enableCloseOnEndCheckBox(boolean theStatus)
    {
        isCloseOnEnd.setEnabled(theStatus);
    }

    /**
     * Also ignores the window close box, so the user cannot end the dialog; only a dispose from
     * code closes it, such as the timer's when the check box is ticked.
     */
    public void disableStopOrCloseButton()
    {
        itsStopOrCloseButton.setEnabled(false);
        isCloseOnEnd.setEnabled(false);
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    }

    private class TimerListener implements ActionListener
    {
        /**
         * The first tick ends the run by stopping the timer, making the bar determinate and full,
         * and loading the stop icon. The dialog is then disposed if close-on-completion is ticked,
         * or kept open with a Close button and a Completed message.
         */
        public void actionPerformed(ActionEvent theEvent)
        {
            itsProgressBar.setValue(itsProgressBar.getValue() + 1);
            if (itsTimer.isRunning())
            {
                itsTimer.stop();
            }
            itsProgressBar.setIndeterminate(false);
            itsProgressBar.setValue(itsProgressBar.getMaximum());
            ClassLoader itsImageLoader = getClass().getClassLoader();
            itsIcon = new ImageIcon(itsImageLoader.getResource("images/progress_stop.gif"));
            itsImgLbl.setIcon(itsIcon);
            if (isCloseOnEnd.isSelected())
                ProgressBarDlg.this.dispose();
            else
            {
                itsStopOrCloseButton.setText("Close");
                itsMessageLabel.setText("Completed");
            }
        }
    }
}
