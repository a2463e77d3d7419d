package com.braderen.sl.resources;

import java.util.ResourceBundle;

/**
 * This class helps the other classes to retrieve the language bundle values.    
 * 
 */
public class SLResourceBundle 
{
	// For retrieving the File values from the FileBundle.properties
	public static ResourceBundle RES_FILE = 
			ResourceBundle.getBundle("com.braderen.sl.resources.FileBundle");
	// For retrieving the values from SimLipid_DB.properties
	public static ResourceBundle RES_DB = 
			ResourceBundle.getBundle("com.braderen.sl.resources.SimLipid_DB");
	// For retrieving the values from MessageAndLabel.properties
	public static ResourceBundle RES_MESAGESANDLABEL = 
			ResourceBundle.getBundle("com.braderen.sl.resources.MessageAndLabel");

}
