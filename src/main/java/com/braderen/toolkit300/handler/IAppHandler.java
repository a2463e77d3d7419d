package com.braderen.toolkit300.handler;

/**
 * Hooks the application into the desktop's own application menu.
 */
public interface IAppHandler
{
	/**
	 * Does nothing where the desktop lacks the menu actions.
	 */
	void registerAppHandler();
}
