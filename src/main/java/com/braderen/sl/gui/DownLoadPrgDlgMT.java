package com.braderen.sl.gui;

import com.braderen.sl.data.MenuBundleMT;
import com.braderen.toolkit300.utility.AbstractDlg;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Modal progress dialog of the monitor with a Stop or Close button; showDlg blocks until it
 * closes and then returns which button ended it. The work runs on another thread, which sets
 * the message and the bar and ends the dialog.
 */
public class DownLoadPrgDlgMT extends AbstractDlg
{
	/**
	 * Values returned by showDlg. The close box leaves CLOSE_OPTION.
	 */
	public static final int CLOSE_OPTION = 1;
	public static final int STOP_OPTION = 2;
	private JCheckBox isCloseOnEnd;
	private JProgressBar itsProgressBar = new JProgressBar();
	private JButton itsStopOrCloseButton;
	private int itsOption = CLOSE_OPTION;
	private JLabel itsMessageLabel;
	private TopFrameMT itsParentFrame;

	/**
	 * Creates the dialog with an indeterminate progress bar.
	 * @param theTopFrame the monitor's frame
	 * @param theTitle the title of the dialog
	 * @param theOption is not used
	 */
	public DownLoadPrgDlgMT(TopFrameMT theTopFrame, String theTitle, int theOption) {
		super(theTopFrame, theTitle);
		itsParentFrame = theTopFrame;
		init();
		setLayout();
		// Once this is set, add and setLayout act on the dialog itself, not on its content pane.
		this.setRootPaneCheckingEnabled(false);
		itsStopOrCloseButton.grabFocus();
		getRootPane().setDefaultButton(itsStopOrCloseButton);
		// The close box disposes the dialog while itsOption keeps its default CLOSE_OPTION.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The box starts selected and the user can't change it.
		isCloseOnEnd.setEnabled(false);
	}

	public void setProgressBarFinite() {
		itsProgressBar.setStringPainted(true);
		itsProgressBar.setIndeterminate(false);
	}

	public void setButtonTitle(String theString) {
		itsStopOrCloseButton.setText(theString);
	}

	public void setMessage(String theString) {
		itsMessageLabel.setText(theString);
	}

	public void setProgressBarValue(int theValue) {
		itsProgressBar.setValue(theValue);
	}

	public int getProgressBarMaxValue() {
		return itsProgressBar.getMaximum();
	}

	public JButton getStopOrCloseButton() {
		return itsStopOrCloseButton;
	}

	public boolean getIsCheckBoxSelected() {
		return isCloseOnEnd.isSelected();
	}

	private void init() {
		super.initializeComponents();
		isCloseOnEnd = new JCheckBox(MenuBundleMT.getValue("CLOSE_CONFIRM_ONCOMPLETION"), true);
		itsStopOrCloseButton = new JButton(MenuBundleMT.getValue("STOP"));
		itsMessageLabel = new JLabel(" ");
		itsProgressBar.setIndeterminate(true);
	}

	/**
	 * Shows the modal dialog until it is closed.
	 * @return STOP_OPTION when Stop ended it, else CLOSE_OPTION
	 */
	public int showDlg() {
		// Blocks because the dialog is modal; itsOption has been set by actions by the time this
		// returns.
		setVisible(true);
		return itsOption;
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
		setResizable(false);
		// Widened by 50 pixels after pack; the size stays fixed since resizing is off.
		setSize(getPreferredSize().width + 50, getPreferredSize().height);
		setLocationRelativeTo(itsParentFrame);
		setModal(true);
	}

	/**
	 * A JButton with no action command of its own reports its text, so the title set through
	 * setButtonTitle decides which branch runs.
	 */
	protected void actions(ActionEvent theActionEvent) {
		if (theActionEvent.getActionCommand().equals(MenuBundleMT.getValue("STOP"))) {
			// The bar is filled before the dialog closes.
			itsProgressBar.setValue(itsProgressBar.getMaximum());
			itsOption = STOP_OPTION;
			dispose();
		}
		if (theActionEvent.getActionCommand().equals("Close")) {
			itsOption = CLOSE_OPTION;
			dispose();
		}
	}

	public void closeDialog() {
	}

	protected Component getIntiatorComponent() {
		return null;
	}
}
