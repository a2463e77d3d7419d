package com.braderen.simlipid.drawing.gui;

import com.braderen.product.gui.TopFrame;

import javax.swing.JDialog;

/**
 * Window showing a drawn lipid structure; the caller sizes it, adds the structure panel and
 * shows it. It stays open beside the main window until closed.
 */
public class LipidStrcutureDlg extends JDialog
{
	/**
	 * @param theTitle the title, naming the lipid
	 * @param theTopFrame the main frame
	 */
	public LipidStrcutureDlg(String theTitle, TopFrame theTopFrame)
	{
		// The false makes the dialog modeless, so the main window stays usable while it is open.
		super(theTopFrame, theTitle, false);
		// Closing disposes of the dialog instead of hiding it, so each structure shown needs a new
		// dialog.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setLocationRelativeTo(theTopFrame);
	}
}
