/*
 * Runs activation against an HTTP server from HostStandIn that is started on a free local port
 * with a fixed reply. It checks that neither reply leaves the copy activated. HostInfo.HOST_NAME
 * is pointed at that server for each test and put back in tearDown.
 */
package com.braderen.toolkit300.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.braderen.product.SLActivation.ProductInformation;
import com.braderen.toolkit300.activation.data.HostInfo;
import com.sun.net.httpserver.HttpServer;

import hoststandins.HostStandIn;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;

/**
 * The activation check against the licence host stand-in: a refused activation leaves the copy
 * unactivated (demo mode), and no reply of a host activates it.
 */
public class PActRegMngrTest
{
	private HttpServer itsHost;

	/**
	 * Read when JUnit makes the instance for each test, before startHost changes it.
	 */
	private String itsOldHost = HostInfo.HOST_NAME;

	private void startHost(String theReply) throws Exception
	{
		// Binding port 0 asks the system for a free port, which is then closed so the server can
		// take it.
		ServerSocket aSocket = new ServerSocket(0);
		int aPort = aSocket.getLocalPort();
		aSocket.close();
		itsHost = HostStandIn.start(aPort, theReply);
		HostInfo.HOST_NAME = "http://localhost:" + aPort;
	}

	@After
	public void tearDown()
	{
		itsHost.stop(0);
		HostInfo.HOST_NAME = itsOldHost;
	}

	@Test
	public void refusedActivationLeavesDemoMode() throws Exception
	{
		startHost(HostStandIn.LICENCE_REPLY);
		PActRegMngr aMngr = PActRegMngr.getInstance();
		aMngr.init(null, null);

		// The licence reply makes activate return 1, stores no registration key and leaves the act
		// mode at "1".
		assertEquals(1, aMngr.activate("ANY-REGISTRATION-NUMBER"));
		assertEquals(HostStandIn.LICENCE_REPLY, aMngr.getLastReply());
		assertEquals(2, aMngr.checkRegFromHelp());
		assertFalse(aMngr.getManagerForSecurity().isPermanentActivation());
		assertNull(ProductInformation.getInstance(false).getProdRegKey());
		assertEquals("1", ProductInformation.getInstance(false).getActMode());
	}

	@Test
	public void hostReplyOfActivationDoesNotActivate() throws Exception
	{
		// Even a reply announcing activation gives 1 and no activation.
		startHost("Status=ACTIVATED");
		PActRegMngr aMngr = PActRegMngr.getInstance();
		aMngr.init(null, null);

		assertEquals(1, aMngr.activate("ANY-REGISTRATION-NUMBER"));
		assertFalse(aMngr.getManagerForSecurity().isActivated());
	}
}
