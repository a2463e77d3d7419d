package com.braderen.toolkit300.updater;

import com.braderen.toolkit300.activation.IApplication;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Tells the user that an update is available and asks whether to take it now or later.
 */
public class UpdateMsgDialog extends JDialog
{
	public static final int YES_OPTION = 0;

	public static final int LATER_OPTION = 1;

	/**
	 * Starts as LATER_OPTION, so closing the dialog from its title bar, which never calls close(),
	 * answers Later.
	 */
	private int itsResponse = LATER_OPTION;

	private JCheckBox itsRemindNeverChk;

	/**
	 * theMsg is the HTML text of the update; isRemindOption shows the "do not remind" choice;
	 * theToShowBtnPanel 1 shows the Yes and Later buttons, any other value only OK.
	 */
	public UpdateMsgDialog(Frame theOwner, String theMsg, boolean isRemindOption, int theToShowBtnPanel)
	{
		// Modal, so setVisible() in showDlg() blocks until close() disposes the dialog, and only
		// then is itsResponse read.
		super(theOwner, IApplication.RES_MSG.getString("UPDATE_AVAILABLE_TITLE"), true);
		JLabel aMsgLabel = new JLabel(theMsg);
		aMsgLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(aMsgLabel, BorderLayout.CENTER);
		JPanel aBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// Made even when it is not shown, so isRemindNever() always has a box to ask and answers
		// false then.
		itsRemindNeverChk = new JCheckBox("Do not remind me of this version");
		if (isRemindOption)
		{
			aBtnPanel.add(itsRemindNeverChk);
		}
		if (theToShowBtnPanel == 1)
		{
			JButton aYesBtn = new JButton("Update Now");
			aYesBtn.addActionListener(theEvent -> close(YES_OPTION));
			JButton aLaterBtn = new JButton("Later");
			aLaterBtn.addActionListener(theEvent -> close(LATER_OPTION));
			aBtnPanel.add(aYesBtn);
			aBtnPanel.add(aLaterBtn);
		}
		else
		{
			JButton aOkBtn = new JButton("OK");
			// OK answers LATER_OPTION, so a caller cannot tell OK from Later.
			aOkBtn.addActionListener(theEvent -> close(LATER_OPTION));
			aBtnPanel.add(aOkBtn);
		}
		getContentPane().add(aBtnPanel, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(theOwner);
	}

	/**
	 * Shows the dialog and returns YES_OPTION or LATER_OPTION.
	 */
	public int showDlg()
	{
		setVisible(true);
		return itsResponse;
	}

	public boolean isRemindNever()
	{
		return itsRemindNeverChk.isSelected();
	}

	private void close(int theResponse)
	{
		itsResponse = theResponse;
		dispose();
	}
}
