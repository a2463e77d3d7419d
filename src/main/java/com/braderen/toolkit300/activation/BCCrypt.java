package com.braderen.toolkit300.activation;

/**
 * Stand-in for the product's record crypt, which reads activation records with the maker's key.
 * No key is made or shipped here, so this crypt reads nothing: every value stays unread and no
 * activation record is ever accepted.
 */
public class BCCrypt implements ICrypt
{
	private String itsKeyPath;

	private int itsMode;

	/**
	 * theKeyPath is the key file of the data folder; theMode the crypt's mode.
	 */
	public BCCrypt(String theKeyPath, int theMode)
	{
		itsKeyPath = theKeyPath;
		itsMode = theMode;
	}

	/**
	 * Returns null: without the maker's key no value can be read.
	 */
	public String decrypt(String theText)
	{
		// Every line of an ActivationModel is then dropped, so isActivated, isPermanentActivation
		// and canUpgrade are always false.
		return null;
	}
}
