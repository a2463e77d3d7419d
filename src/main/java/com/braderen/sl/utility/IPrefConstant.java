package com.braderen.sl.utility;

/**
 * This is only an interface and contains various keys related to user preferences.
 * 
 */
public interface IPrefConstant 
{
	/**
	 * These keys name preference entries; changing a value breaks lookups of settings that were
	 * stored under the old key.
	 */
	public static final String JDKHOME = "JDK.Home";
	public static final String DATABASEHOME = "Database.Home";
	public static final String TOMCATHOME = "Tomcat.Home";
	public static final String DATABASEPORTNO = "Database.Port.Number";
	public static final String TOMCATPORTNO = "Tomcat.Port.Number";
	public static final String BACKUPLOCATION = "BackUp.Location";
	public static final String DATABASEUSERNAME = "Database.Username";
	/**
	 * The key uses a lowercase "password", unlike the other keys, and must match the stored
	 * preferences exactly.
	 */
	public static final String DATABASEPASSWORD = "Database.password";
	public static final String DATABASENAME = "Database.Name";
	public static final String DATABASEDRIVER = "driver";
	/**
	 * This key assigned with a port number it is actually related to that specific 
	 * port where we want to direct the Tomcat Server toward  for its shut down.
	 */
	public static final String TOMCAT_STOP_PORTNO = "Tomcat.Stop.Port.Number";
	public static final String DATABASEURL = "Database.URL";
	

}
