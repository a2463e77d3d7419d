/*
 * Routes the desktop's About, Preferences and Quit menu actions to the application's own methods.
 * Each is registered only where the platform's Desktop supports that action, and Preferences also
 * needs the application to offer it.
 */
package com.braderen.toolkit300.handler;

import com.braderen.toolkit300.activation.IApplication;

import java.awt.Desktop;

/**
 * Routes the Mac application menu (About, Preferences, Quit) to the application.
 */
public class MacAppHandler implements IAppHandler
{
	private IApplication itsApplication;

	public MacAppHandler(IApplication theApplication)
	{
		itsApplication = theApplication;
	}

	public void registerAppHandler()
	{
		if (!Desktop.isDesktopSupported())
		{
			return;
		}
		Desktop aDesktop = Desktop.getDesktop();
		if (aDesktop.isSupported(Desktop.Action.APP_ABOUT))
		{
			aDesktop.setAboutHandler(theEvent -> itsApplication.showAboutBox());
		}
		if (itsApplication.isShowPreferencesOption() && aDesktop.isSupported(Desktop.Action.APP_PREFERENCES))
		{
			aDesktop.setPreferencesHandler(theEvent -> itsApplication.showPrefsBox());
		}
		if (aDesktop.isSupported(Desktop.Action.APP_QUIT_HANDLER))
		{
			aDesktop.setQuitHandler((theEvent, theResponse) ->
			{
				itsApplication.exitApplication();
				// After exitApplication runs, the platform's own quit is cancelled, which leaves
				// ending the program to exitApplication.
				theResponse.cancelQuit();
			});
		}
	}
}
