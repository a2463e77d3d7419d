/*
 * Shows a modal progress dialog whose bar starts indeterminate and can be stepped by callers or
 * finished by a timer whose first tick marks the work complete. Nothing here starts the timer;
 * callers reach it through getTimer. Completion, the Stop/Close button and the window close box
 * all pass through the overridden dispose. That dispose only closes the window when the
 * close-on-completion box is ticked or the work is already marked complete; otherwise it fills the
 * bar and waits for a second close.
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * Modal progress dialog with a stop/close button and an option to close the dialog on completion.
 */
public class SLProgressBarDlgMT extends AbstractDlg
{
	public static final int DEFAULT_OPTION = 0;
	public static final int CLOSE_OPTION = 1;
	public static final int STOP_OPTION = 2;
	/**
	 * Stop sets the bar just past this value; the bar model clamps it to its maximum, so the bar
	 * simply shows full.
	 */
	private final int MAX_VALUE = 1000;
	private JCheckBox isCloseOnEnd;
	private JProgressBar itsProgressBar = new JProgressBar();
	private String itsTitle = new String();
	private JButton itsStopOrCloseButton;
	/**
	 * Records how the dialog ended: CLOSE_OPTION on the close box or Close button, STOP_OPTION on
	 * Stop; Close on a dialog titled Export leaves it unchanged.
	 */
	private int itsOption = CLOSE_OPTION;
	private boolean itsIsCompleted = false;
	/**
	 * Step counter for increasePRogressBarValue, kept apart from the bar's own value and never
	 * reset.
	 */
	private int i = 0;
	/**
	 * Fires 500 ms after being started; its listener stops it on the first tick, so a tick means
	 * the work is finished.
	 */
	private Timer itsTimer = new Timer(500, new TimerListener());
	private JLabel itsMessageLabel;
	private JLabel itsImgLbl;
	private ImageIcon itsIcon;
	private JFrame itsParentFrame;
	public static final int TIME_TO_DISPOSE_PRG_BAR = 150000;

	public SLProgressBarDlgMT(JFrame theFrame, String theTitle, String theMessageLabel) {
		super(theFrame, theTitle);
		itsTitle = theTitle;
		itsParentFrame = theFrame;
		itsMessageLabel = new JLabel(theMessageLabel);
		init();
		setLayout();
		this.setRootPaneCheckingEnabled(false);
		itsStopOrCloseButton.grabFocus();
		getRootPane().setDefaultButton(itsStopOrCloseButton);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent theWE) {
				// Ignored while disableStopOrCloseButton has set DO_NOTHING_ON_CLOSE, so the user
				// cannot close the dialog mid-task; otherwise the closing counts as the Close
				// option and goes through the overridden dispose.
				if (SLProgressBarDlgMT.this.getDefaultCloseOperation() != DO_NOTHING_ON_CLOSE) {
					itsOption = CLOSE_OPTION;
					dispose();
				}
			}
		});
	}

	public void setProgressBarFinite() {
		itsProgressBar.setStringPainted(true);
		itsProgressBar.setIndeterminate(false);
	}

	public Timer getTimer() {
		return itsTimer;
	}

	public void increasePRogressBarValue() {
		i++;
		// The bar keeps JProgressBar's default maximum of 100, so steps beyond that leave the bar
		// full.
		itsProgressBar.setValue(i);
	}

	private void init() {
		super.initializeComponents();
		isCloseOnEnd = new JCheckBox("Close Dialog on Completion", true);
		itsStopOrCloseButton = new JButton(MenuBundleMT.getValue("STOP"));

		if (itsMessageLabel == null) {
			itsMessageLabel = new JLabel(MSGBundleMT.getValue("UPDATING_STATUS"));
		}

		ClassLoader itsImageLoader = this.getClass().getClassLoader();
		itsIcon = new ImageIcon(itsImageLoader.getResource("images/progress.gif"));
		itsImgLbl = new JLabel(itsIcon);
		itsImgLbl.setBorder(BorderFactory.createLineBorder(Color.black));
		itsProgressBar.setIndeterminate(true);
	}

	/**
	 * Shows the dialog from a separate thread.
	 */
	public void showSLProgressBarDlg() {
		// setModal(true) in setLayout makes setVisible block until the dialog is disposed, so it
		// runs on a new thread and the caller carries on at once.
		Thread aThread = new Thread(new Runnable() {
			public void run() {
				SLProgressBarDlgMT.this.setVisible(true);
			}
		});
		aThread.start();
	}

	public void setLayout() {
		Container aContainer = getContentPane();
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
		pack();
		// Widens the packed size by 50 pixels and keeps the packed height.
		setSize(getPreferredSize().width + 50, getPreferredSize().height);
		setModal(true);
	}

	protected void actions(ActionEvent theActionEvent) {
		// A JButton uses its text as its action command, so this branch matches while the button
		// reads STOP, and the Close branch below matches once the text is switched to Close.
		if (theActionEvent.getActionCommand().equals(MenuBundleMT.getValue("STOP"))) {
			itsTimer.stop();
			itsProgressBar.setValue(MAX_VALUE + 1);
			itsOption = STOP_OPTION;
			dispose();
		}

		if (theActionEvent.getActionCommand().equals("Close")) {
			if (itsTitle.equalsIgnoreCase("Export")) {
				dispose();
				return;
			}

			itsOption = CLOSE_OPTION;
			dispose();
			boolean aCheckBoxStatus = isCloseOnEnd.isSelected();
		}
	}

	public void closeDialog()
	{
		itsTimer.stop();
	}

	protected Component getIntiatorComponent() {
		return null;
	}

	public boolean getIsCheckBoxSelected() {
		return isCloseOnEnd.isSelected();
	}

	public void enableCloseOnEndCheckBox(boolean theStatus) {
		isCloseOnEnd.setEnabled(theStatus);
	}

	public void disableStopOrCloseButton() {
		itsStopOrCloseButton.setEnabled(false);
		isCloseOnEnd.setEnabled(false);
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	private class TimerListener implements ActionListener {
		public void actionPerformed(ActionEvent theEvent) {
			itsProgressBar.setValue(itsProgressBar.getValue() + 1);
			if (itsTimer.isRunning()) {
				itsTimer.stop();
			}

			// Whatever the progress so far, the bar is forced to its maximum and the stop image
			// replaces the running one.
			itsProgressBar.setIndeterminate(false);
			itsProgressBar.setValue(itsProgressBar.getMaximum());
			ClassLoader itsImageLoader = getClass().getClassLoader();
			itsIcon = new ImageIcon(itsImageLoader.getResource("images/progress_stop.gif"));
			itsImgLbl.setIcon(itsIcon);
			// With the box ticked, dispose really closes the window; otherwise the button becomes
			// Close and the completed flag lets the next dispose close it.
			if (isCloseOnEnd.isSelected()) {
				dispose();
			}
			else {
				itsStopOrCloseButton.setText("Close");
				itsMessageLabel.setText("Completed");
				itsIsCompleted = true;
			}
		}
	}

	/**
	 * The window is really disposed when "close on completion" is ticked or the task has already
	 * completed; otherwise the bar is just shown complete and the dialog stays open.
	 */
	public void dispose() {
		// Example: with the box unticked and the work not complete, a Stop click fills the bar and
		// keeps the dialog open with the button still reading STOP; a second click then takes this
		// branch and closes it.
		if (getIsCheckBoxSelected() || itsIsCompleted) {
			itsTimer.stop();
			super.dispose();
		}
		else {
			itsIsCompleted = true;
			setProgressBarFinite();
			itsProgressBar.setValue(itsProgressBar.getMaximum());
			// Lets the close box work again after disableStopOrCloseButton turned it off.
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		}
	}

	public void enableOnConnectionTimeOut() {
		itsStopOrCloseButton.setEnabled(true);
		isCloseOnEnd.setEnabled(true);
		this.setProgressBarFinite();
		itsMessageLabel.setText(MSGBundleMT.getValue("CONNECTION_TIME_OUT_FOR_PROGRESS_BAR_MSG"));
		itsProgressBar.setValue(itsProgressBar.getMaximum());
		// setProgressBarFinite turned string painting on, so it is switched off again and the full
		// bar shows no percentage beside the timeout message.
		itsProgressBar.setStringPainted(false);
		itsStopOrCloseButton.setText("Close");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

}
