package com.braderen.toolkit300.activation;

import com.braderen.toolkit300.utility.IUpdaterProperties;
import com.braderen.toolkit300.utility.PActRegMngr;

/**
 * The desktop program's frame: the frame of ApplicationMT, whose statics and start steps it
 * shares, except that it takes its mode from its activation, with or without the updater.
 * Nothing else sets it: an unactivated copy runs in demo mode.
 */
public abstract class Application extends ApplicationMT
{
	/** Whether the product runs from a development tree; sent with search requests. */
	public static boolean IS_RUNNING_IDE = false;

	/**
	 * The seeds, offsets, file name and updater flag pass unchanged to ApplicationMT.
	 */
	public Application(String[] theArgs, String theActFileName,
		int theSeedNum1, int theSeedNum2, int theOffset1, int theOffset2,
		boolean isOSSpecificKeys, boolean theInstallerUpdater)
	{
		super(theArgs, theActFileName, theSeedNum1, theSeedNum2, theOffset1, theOffset2,
			isOSSpecificKeys, theInstallerUpdater);
	}

	/**
	 * With the updater: unpacks the product's and the updater's files, reads the product
	 * information, checks the activation and applies the saved internet settings.
	 */
	@Override
	protected void checkUpdateNMode()
	{
		// Order matters: readInfo runs before checkActivation, which hands PROD_INFO_HASHMAP to
		// the registration manager.
		extractFiles();
		itsJWSLauncher.extractFiles();
		readInfo();
		checkActivation();
		new IUpdaterProperties().set();
	}

	/**
	 * Without the updater the activation is checked and the internet settings applied all the same.
	 */
	@Override
	protected void setModeWithoutUpdater()
	{
		// The same activation and settings steps as with the updater, without unpacking files or
		// reading the product information.
		checkActivation();
		new IUpdaterProperties().set();
	}

	/**
	 * Sets MODE from the registration manager: 3 only for an activated copy.
	 */
	protected void checkActivation()
	{
		// The manager is shared; init must come before registrationRequired so it reads this
		// product's file and information.
		PActRegMngr aRegMngr = PActRegMngr.getInstance();
		aRegMngr.init(ACTIVATION_FILE_NAME, PROD_INFO_HASHMAP);
		MODE = aRegMngr.registrationRequired();
		// Read after MODE is set, from the same manager.
		IS_PERMANENTACTIVE = aRegMngr.getManagerForSecurity().isPermanentActivation();
	}
}
