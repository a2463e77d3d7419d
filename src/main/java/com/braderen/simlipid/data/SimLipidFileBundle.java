package com.braderen.simlipid.data;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * This class is contains the strings that are common with jws and exe .
 */
public class SimLipidFileBundle extends ListResourceBundle {
	
	/**
	 * Loaded once when the class is initialised. The bundle name is this class itself, so
	 * getBundle finds these contents through the ListResourceBundle lookup.
	 */
	private static ResourceBundle itsResourceBundle = ResourceBundle
			.getBundle("com.braderen.simlipid.data.SimLipidFileBundle");

	/**
	 * This method returns the instance of the resource bundle of
	 * SimLipidBundle.This instance is used to get the string using key values.
	 * 
	 * @return the Resource bundle required
	 */
	public static ResourceBundle getRBInstance() {

		return itsResourceBundle;
	}
	
	/**
	 * This method returns the string required using key value from SimLipidBundle.
	 * 
	 * @param theKey
	 *            the key as String
	 * @return the String required
	 */
	public static String getValue(final String theKey) {

		// Throws MissingResourceException for an unknown key and NullPointerException for a null
		// key.
		return itsResourceBundle.getString(theKey);
	}
	
	public Object[][] getContents() {

		return itsGenralContents;
	}

	/**
	 * Key/value pairs. Note that SLP_PROJ_EXT is PROJ_EXT with a leading dot, so the two must be
	 * changed together.
	 */
	final static Object[][] itsGenralContents = {

	{ "ACTIVATION_INFO_FILE", "SimLipid.dat" }, { "HISTORY_FILE", "SLProperties.dat" }, 
	{ "PROJ_EXT", "slp" }, { "SLP_PROJ_EXT", ".slp" }, { "DEFAULT_PROJ_DIR", "SLProjects" },
	{ "JWS_FOLDER", "Java Web Start" }, { "JWS_RESOURCES_FOLDER", "resources" },
	{ "LAUNCH_TOUR_IMAGE", "images/Play_tour.gif" },
	{ "SL_HELPFILE", "SimLipid.hs" }, { "INTERNET_SET_HELP_INDEX", "Internet_Settings" }

	};

}
