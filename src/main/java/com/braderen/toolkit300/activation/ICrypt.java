package com.braderen.toolkit300.activation;

/**
 * Reads the protected values of an activation record.
 */
public interface ICrypt
{
	/**
	 * Returns the plain value of theText, or null when it cannot be read.
	 */
	String decrypt(String theText);
}
