package com.braderen.toolkit300.activation;

import java.util.ResourceBundle;

/**
 * The contract of an application frame of the toolkit: the message, file name and label
 * resources that the frame and its helpers read, and the steps the frame calls on the product.
 */
public interface IApplication
{
	/** Messages shown by the frame, the updater and the activation. */
	ResourceBundle RES_MSG = ResourceBundle.getBundle("com.braderen.toolkit300.activation.ResMsg");

	/** Names of the files, folders, jars and images the toolkit uses. */
	ResourceBundle RES_FILES = ResourceBundle.getBundle("com.braderen.toolkit300.activation.ResFiles");

	/** Labels of the help menu and help dialogs. */
	ResourceBundle RES_LABEL = ResourceBundle.getBundle("com.braderen.toolkit300.activation.ResLabel");

	/**
	 * Builds and shows the product; called once the mode is known.
	 */
	void launchProduct();

	/**
	 * Unpacks the product's own jars into the install folder.
	 */
	void extractFiles();

	/**
	 * Handles a second launch: theStr is its first argument, or null.
	 */
	void handleNewAppRequest(String theStr);

	/**
	 * Called from the desktop's application menu, as well as from the program.
	 */
	void showAboutBox();

	void showPrefsBox();

	/**
	 * When false, MacAppHandler installs no Preferences handler.
	 */
	boolean isShowPreferencesOption();

	/**
	 * The Mac quit handler cancels the platform's own quit after calling this, so this method has
	 * to end the program itself.
	 */
	void exitApplication();
}
