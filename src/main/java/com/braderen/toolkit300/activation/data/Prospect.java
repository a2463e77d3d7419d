package com.braderen.toolkit300.activation.data;

import java.io.Serializable;

/**
 * The details a user gives when trying the product, kept in the prospect file of the data folder.
 */
public class Prospect implements Serializable
{
	/**
	 * Fixed so that saved prospect files still read after a rebuild; changing it makes them
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String itsEMailID1;

	public Prospect(String theEMailID1)
	{
		itsEMailID1 = theEMailID1;
	}

	public String getEMailID1()
	{
		return itsEMailID1;
	}
}
