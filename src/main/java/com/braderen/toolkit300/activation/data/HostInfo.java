package com.braderen.toolkit300.activation.data;

/**
 * The hosts the toolkit talks to: the licence and customer host, the update host and the mail
 * host. Each is a setting (a system property) whose default is this machine; the frame may set
 * HOST_NAME from the HostInfo.txt file in the install folder.
 */
public class HostInfo
{
	/** The licence and customer host, as "http://name:port". */
	public static String HOST_NAME = getFinalHost();

	/** The update host, as "http://name:port". */
	public static String UPDATE_HOST = System.getProperty("toolkit.update.host", "http://localhost:8062");

	/** The mail host, as "http://name:port". */
	public static String MAIL_HOST = System.getProperty("toolkit.mail.host", "http://localhost:8063");

	/**
	 * Returns the licence host of the setting "toolkit.licence.host", this machine when unset.
	 */
	public static String getFinalHost()
	{
		// Read once when HostInfo is initialised, to fill HOST_NAME; setting the property later
		// changes this result but not the three fields.
		return System.getProperty("toolkit.licence.host", "http://localhost:8061");
	}
}
