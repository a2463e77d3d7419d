/*
 * Each test runs with user.dir pointed at a fresh temporary folder and drives the static methods
 * of UtilityMT against files and servers it builds there. Web server start and stop are checked by
 * polling the port through waitFor. Settings files are written, then read back through
 * readPreference to check what was kept. A search server from searchservice is started on a free
 * port whenever a test needs an HTTP peer. setUp and tearDown share itsOldDir, so tearDown must
 * follow setUp to put user.dir back.
 */
package com.braderen.sl.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.utility.Utility;
import com.braderen.sl.data.MenuBundleMT;
import com.braderen.sl.data.PreferenceInfo;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import searchservice.SearchServer;

/**
 * The server monitor starts and stops its web server through the scripts it writes for this OS,
 * and its port change rewrites the database port under the name the settings are written with.
 * Before it stops the web server it asks that server whether a high-throughput search is pending.
 */
public class UtilityMTTest
{
	@Rule
	public TemporaryFolder itsFolder = new TemporaryFolder();

	/**
	 * Saved working folder; the tests also resolve the stubs/tomcat files against it, because
	 * user.dir names the temporary folder while they run.
	 */
	private String itsOldDir;

	@Before
	public void setUp()
	{
		itsOldDir = System.getProperty("user.dir");
		// Set before every test; tearDown restores it, so later tests in the same JVM see the
		// original working folder again.
		System.setProperty("user.dir", itsFolder.getRoot().getPath());
	}

	@After
	public void tearDown()
	{
		System.setProperty("user.dir", itsOldDir);
	}

	@Test
	public void webServerStartsOnItsPortAndStops() throws Exception
	{
		// The database port is held here, so the start counts the database as running.
		ServerSocket aDatabase = new ServerSocket(0);
		// Binding port 0 and closing the socket at once gives a port that was free a moment ago;
		// the web server is set to listen on it.
		ServerSocket aFree = new ServerSocket(0);
		int aPort = aFree.getLocalPort();
		aFree.close();
		File aHome = itsFolder.newFolder("tomcat");
		// The bin folder is a symbolic link to the shared scripts, while conf is a real copy so
		// its port can be rewritten for this run.
		Files.createSymbolicLink(new File(aHome, "bin").toPath(),
			new File(itsOldDir, "stubs/tomcat/bin").getAbsoluteFile().toPath());
		new File(aHome, "conf").mkdir();
		// Only the quoted "7090" is replaced, so a free port of 51234 turns it into "51234"
		// wherever that quoted value appears.
		Files.write(new File(aHome, "conf/server.xml").toPath(), new String(Files.readAllBytes(
			new File(itsOldDir, "stubs/tomcat/conf/server.xml").toPath()), "UTF-8")
			.replace("\"7090\"", "\"" + aPort + "\"").getBytes("UTF-8"));
		PreferenceInfo aPreferences = new PreferenceInfo();
		aPreferences.setJDKHome(System.getProperty("java.home"));
		aPreferences.setTomcatHome(aHome.getPath());
		aPreferences.setTomcatPort("" + aPort);
		aPreferences.setDatabasePort("" + aDatabase.getLocalPort());
		try
		{
			UtilityMT.startWebServer(itsFolder.getRoot().getPath(), aPreferences);
			// Both checks poll the port for up to 30 s instead of testing it once right after the
			// call.
			assertTrue(waitFor(aPort, true));
			UtilityMT.stopWebServer(itsFolder.getRoot().getPath(), aPreferences);
			assertTrue(waitFor(aPort, false));
		}
		finally
		{
			// Closing in finally releases the held database port even when an assertion fails.
			aDatabase.close();
		}
	}

	@Test
	public void webServerStopRunsItsScriptFromAFolderWithASpace() throws Exception
	{
		// The script folder is passed as a path with a space in it; the test passes only when the
		// stop script still runs from there.
		File aDir = itsFolder.newFolder("Program Files");
		File aBin = itsFolder.newFolder("tomcat", "bin");
		File aStopped = new File(itsFolder.getRoot(), "stopped");
		// The script only touches a marker file; the quotes keep its path whole for the shell.
		Files.write(new File(aBin, "shutdown.sh").toPath(), ("touch '" + aStopped + "'\n").getBytes("UTF-8"));
		PreferenceInfo aPreferences = new PreferenceInfo();
		aPreferences.setJDKHome(System.getProperty("java.home"));
		aPreferences.setTomcatHome(aBin.getParent());

		UtilityMT.stopWebServer(aDir.getPath(), aPreferences);
		// Waits at most 100 × 100 ms = 10 s for the marker to appear.
		for (int i = 0; i < 100 && !aStopped.exists(); i++)
		{
			Thread.sleep(100);
		}
		assertTrue(aStopped.exists());
	}

	@Test
	public void databasePortChangeRewritesTheDatabasePortOfTheSettings() throws Exception
	{
		// Static flag set here and not restored, so it stays false for any later test in the JVM.
		UtilityMT.IS_SLIntegratedDesktop_CLIENT = false;
		File aTomcatHome = itsFolder.newFolder("tomcat");
		// The settings sit under the tomcat home in the folder and file named by the two bundle
		// keys, the same path the port change is given below through the home.
		File aSettings = new File(aTomcatHome.getPath() + File.separator
			+ MenuBundleMT.getValue("TOMCAT_RESOURCES_FOLDER_PATH") + File.separator
			+ MenuBundleMT.getValue("PREF_PROPERTIES_FILENAME"));
		aSettings.getParentFile().mkdirs();
		PreferenceInfo aPreferences = new PreferenceInfo();
		aPreferences.setDatabasePort("5432");
		aPreferences.setTomcatPort("7090");
		Files.write(aSettings.toPath(), aPreferences.toString().getBytes("UTF-8"));

		// The old port 5432 becomes 5433; the reads after it check that the tomcat port 7090 is
		// left as it was.
		assertTrue(UtilityMT.updatePortNoInApp(aTomcatHome.getPath() + File.separator, "5432",
			"5433", 1));
		PreferenceInfo aRead = UtilityMT.readPreference(aSettings.getPath());
		assertEquals("5433", aRead.getDatabasePort());
		assertEquals("7090", aRead.getTomcatPort());
	}

	@Test
	public void portChangeWritesTheSettingsWithTheHomesAsThisOSNamesThem() throws Exception
	{
		File aSettings = itsFolder.newFile("PREF.properties");
		// The file starts with only JDK.Home; the preferences written below set no JDK home, so
		// the read-back value shows the existing one is kept.
		Files.write(aSettings.toPath(), "JDK.Home=/usr/lib/jvm/openjdk-17\n".getBytes("UTF-8"));
		PreferenceInfo aPreferences = new PreferenceInfo();
		aPreferences.setDatabaseHome("PostgreSQL");
		aPreferences.setTomcatHome("stubs/tomcat");
		aPreferences.setTomcatPort("7091");

		// writePreference reports its outcome as a string, "success" when the file was written.
		assertEquals("success", UtilityMT.writePreference(aPreferences, aSettings.getPath()));
		PreferenceInfo aRead = UtilityMT.readPreference(aSettings.getPath());
		assertEquals("stubs/tomcat", aRead.getTomcatHome());
		assertEquals("/usr/lib/jvm/openjdk-17", aRead.getJDKHome());
		assertEquals("7091", aRead.getTomcatPort());
	}

	@Test
	public void pendingHighThroughputSearchIsReadFromTheWebServer() throws Exception
	{
		HttpServer aServer = SearchServer.start(0);
		try
		{
			PreferenceInfo aPreferences = new PreferenceInfo();
			aPreferences.setTomcatPort("" + aServer.getAddress().getPort());
			// The search server's port is handed over only through this DATA/PREF.properties
			// tomcat port; checkAllHTPProcessStatus takes no arguments.
			Files.write(new File(itsFolder.newFolder("DATA"), "PREF.properties").toPath(), aPreferences.toString().getBytes("UTF-8"));
			// An HTP search of one MS profile, searched after searchservice.htpDelayMs (2 s).
			HttpURLConnection aSubmit = (HttpURLConnection) new URL("http://localhost:" + aServer.getAddress().getPort()
				+ "/simlipid/servlet/com.braderen.lipid.control.HTPSearchServlet").openConnection();
			aSubmit.setDoOutput(true);
			try (ZipOutputStream aZip = new ZipOutputStream(aSubmit.getOutputStream()))
			{
				aZip.putNextEntry(new ZipEntry("1.txt"));
				aZip.write("errortol=0.01\ntolunit=Da\n".getBytes("UTF-8"));
			}
			// A reply starting with randomno= shows that the search was accepted and queued.
			assertTrue(new String(aSubmit.getInputStream().readAllBytes(), "UTF-8").startsWith("randomno="));

			// Asked straight after the submit, while the search still waits its 2 s delay, so a
			// pending search is expected.
			assertEquals("true", UtilityMT.checkAllHTPProcessStatus());
		}
		finally
		{
			aServer.stop(0);
		}
	}

	/**
	 * The desktop program's check for new fatty acyl and head group target masses, with no info
	 * file of its own yet: its starting versions are older than the server's.
	 */
	@Test
	public void targetMassesCheckWithoutAnInfoFileReportsTheServersUpdates() throws Exception
	{
		HttpServer aServer = SearchServer.start(0);
		try
		{
			// The server address is the local port plus SearchServer.APP; the check's message must
			// begin with the bundle's update text.
			assertTrue(Utility.checkUpdateForFattyAcylAndHeadgroupTargetMasses("http://localhost:" + aServer.getAddress().getPort()
				+ SearchServer.APP).startsWith(MSGBundle.getValue("FATTYACYL_HEADGROUP_DATABASE_UPDATION_MESSAGE")));
		}
		finally
		{
			aServer.stop(0);
		}
	}

	/**
	 * Waits up to 30 s for the port to be taken (or free).
	 */
	private static boolean waitFor(int thePort, boolean isTaken) throws InterruptedException
	{
		for (int i = 0; i < 300; i++)
		{
			if (UtilityMT.isServerRunning(thePort) == isTaken)
			{
				// Returns true at the first poll that matches the wanted state, and false after
				// all 300 polls miss it.
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}
}
