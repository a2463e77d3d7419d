/*
 * Checks two behaviours of the application frame through sockets. First, an instance that finds a
 * fixed port taken must write the port it listens on to the temporary file in the data folder, and
 * must pass each line sent there to handleNewAppRequest. Second, a request thread on Linux must
 * answer a three-line handshake. Both tests change static state (OS_NAME, user.dir) and restore it
 * in finally, since other tests in the same JVM read it.
 */
package com.braderen.toolkit300.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The single-instance and port rules of the frame that the monitor rests on.
 */
public class ApplicationMTTest
{
	@Rule
	public TemporaryFolder itsFolder = new TemporaryFolder();

	/** A frame that records the arguments of later launches. */
	static class TestApp extends ApplicationMT
	{
		/**
		 * Static so the test can read what the frame's listener adds from its own thread, with
		 * poll and a timeout waiting for it. The capacity is 5, and add throws if the queue is
		 * full.
		 */
		static final BlockingQueue REQUESTS = new ArrayBlockingQueue(5);

		TestApp()
		{
			super(new String[0], "act.dat", 1, 2, 3, 4, true, false);
		}

		public void launchProduct() {}
		public void extractFiles() {}
		/**
		 * String.valueOf turns a null request into "null", because the queue refuses null
		 * elements.
		 */
		public void handleNewAppRequest(String theStr) { REQUESTS.add(String.valueOf(theStr)); }
		public void showAboutBox() {}
		public void showPrefsBox() {}
		public void exitApplication() {}
	}

	@Test
	public void firstInstanceListensOnNextFreePortAndTakesLaterLaunches() throws Exception
	{
		// The frame is given a product-info map serialized into the data folder before it starts.
		File aDataDir = itsFolder.newFolder(RES_FILES().getString("DATA_FOLDER"));
		HashMap aProdInfo = new HashMap();
		aProdInfo.put("appVer", "6.05");
		aProdInfo.put("batchNo", "SL");
		ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(
			new File(aDataDir, RES_FILES().getString("Product_Info_File"))));
		aOut.writeObject(aProdInfo);
		aOut.close();
		String aOldDir = System.getProperty("user.dir");
		int aOldOS = ApplicationMT.OS_NAME;
		// Holding this port makes the frame listen on a higher one, which the assertion below
		// checks.
		ServerSocket aTaken = new ServerSocket(61352);
		try
		{
			// user.dir is pointed at the temporary root, where the data folder was made above.
			System.setProperty("user.dir", itsFolder.getRoot().getPath());
			ApplicationMT.OS_NAME = 0;
			new TestApp();
			File aPortFile = new File(aDataDir, RES_FILES().getString("TEMP_FILE"));
			int aPort = -1;
			// The port file may appear after the constructor returns, so this polls up to 50 times
			// at 100 ms (about 5 seconds) until readPort stops returning -1.
			for (int i = 0; i < 50 && aPort < 0; i++)
			{
				Thread.sleep(100);
				aPort = readPort(aPortFile);
			}
			assertTrue("listens above the taken port: " + aPort, aPort > 61352);

			// One line sent to the announced port stands for the file that a later launch asks to
			// open.
			Socket aSocket = new Socket(InetAddress.getLocalHost(), aPort);
			PrintWriter aWriter = new PrintWriter(aSocket.getOutputStream(), true);
			aWriter.println("project.slp");
			aWriter.close();
			aSocket.close();
			assertEquals("project.slp", TestApp.REQUESTS.poll(5, TimeUnit.SECONDS));
			assertEquals(3, ApplicationMT.MODE);
		}
		finally
		{
			aTaken.close();
			ApplicationMT.OS_NAME = aOldOS;
			System.setProperty("user.dir", aOldDir);
		}
	}

	@Test
	public void linuxInstanceAnswersTheHandshake() throws Exception
	{
		int aOldOS = ApplicationMT.OS_NAME;
		ServerSocket aServer = new ServerSocket(0);
		try
		{
			ApplicationMT.OS_NAME = 2;
			// Connecting before accept works because the connection waits in the server's backlog
			// until accept takes it.
			Socket aClient = new Socket(InetAddress.getLoopbackAddress(), aServer.getLocalPort());
			new ApplicationMT.MultiRequestThread(null, aServer.accept()).start();
			PrintWriter aOut = new PrintWriter(aClient.getOutputStream(), true);
			aOut.println("name");
			aOut.println("port");
			aOut.println("company");
			BufferedReader aIn = new BufferedReader(new InputStreamReader(aClient.getInputStream()));
			assertEquals("application", aIn.readLine());
			assertEquals(String.valueOf(aServer.getLocalPort()), aIn.readLine());
			assertEquals("pbi", aIn.readLine());
			aClient.close();
		}
		finally
		{
			ApplicationMT.OS_NAME = aOldOS;
			aServer.close();
		}
	}

	private static java.util.ResourceBundle RES_FILES()
	{
		return IApplication.RES_FILES;
	}

	/**
	 * Any failure, including a file not yet written or still incomplete, gives -1, so the caller
	 * keeps polling.
	 */
	private static int readPort(File theFile)
	{
		try
		{
			ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFile));
			int aPort = aIn.readInt();
			aIn.close();
			return aPort;
		}
		catch (Exception theExcp)
		{
			return -1;
		}
	}
}
