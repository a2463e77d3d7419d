package com.braderen.toolkit300.activation;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * The activation dialogs: the notice of an unactivated copy and the registration number prompt.
 */
public class ActivationGUI
{
	/** Set when this run activated the copy. */
	public static boolean isFirstTimeActivated = false;

	/**
	 * Tells the user that the copy is not activated and runs in demo mode, with theReply of the
	 * licence host when there is one. Without a display the notice goes to the console.
	 */
	public static void showUnactivated(Component theParent, String theReply)
	{
		String aMsg = IApplication.RES_MSG.getString("ACT_DEMO_MODE");
		// An empty reply counts as no reply: only the demo notice is shown.
		if (theReply != null && theReply.length() > 0)
		{
			aMsg = IApplication.RES_MSG.getString("ACT_REFUSED") + " (" + theReply + ")\n" + aMsg;
		}
		// JOptionPane cannot open a dialog without a display.
		if (GraphicsEnvironment.isHeadless())
		{
			System.out.println(aMsg);
			return;
		}
		JOptionPane.showMessageDialog(theParent, aMsg, IApplication.RES_MSG.getString("ACT_TITLE"),
			JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Asks for a registration number; null when cancelled.
	 */
	public static String askRegNo(Component theParent)
	{
		// Returns null on cancel; the text is returned untrimmed and may be empty.
		return JOptionPane.showInputDialog(theParent, IApplication.RES_LABEL.getString("REGISTER_MENUITEM"),
			IApplication.RES_MSG.getString("ACT_TITLE"), JOptionPane.QUESTION_MESSAGE);
	}
}
