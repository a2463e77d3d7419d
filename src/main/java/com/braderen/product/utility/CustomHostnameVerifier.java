package com.braderen.product.utility;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Hands every check to the platform's default verifier, so hosts are checked exactly as with no
 * custom verifier.
 */
public class CustomHostnameVerifier  implements HostnameVerifier
{
	// Captured once so that installing this class as the default does not make it call itself
	private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	/**
	 * The result is whatever the saved default verifier returns for this host and session.
	 */
	public boolean verify(String hostname, SSLSession session) 
	{		 
		return DEFAULT_VERIFIER.verify(hostname, session);
	}
	
}
