package com.braderen.toolkit300.help;

import java.net.URL;

import javax.swing.JFrame;

/**
 * The help menu of the desktop program: the toolkit's help menu under the name its frame uses.
 */
public class HelpMenu extends HelpMenuMT
{
	/**
	 * All the online tour options pass unchanged to HelpMenuMT.
	 */
	public HelpMenu(JFrame theTopFrame, String theHelpMenu, boolean isImageShown, URL theOnlineTourURL,
		String theOnlineTourImage, boolean isToShowOnlineTour, String theOnlineTourLabel)
	{
		super(theTopFrame, theHelpMenu, isImageShown, theOnlineTourURL, theOnlineTourImage,
			isToShowOnlineTour, theOnlineTourLabel);
	}

	/**
	 * Without online tour options; HelpMenuMT decides what it does without them.
	 */
	public HelpMenu(JFrame theTopFrame, String theHelpMenu, boolean isImageShown)
	{
		super(theTopFrame, theHelpMenu, isImageShown);
	}
}
