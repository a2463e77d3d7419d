package com.braderen.simlipid.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.QueryManager;
import com.braderen.simlipid.control.ServerConfigParser;
import com.sun.net.httpserver.HttpServer;

import searchservice.SearchServer;

/**
 * The fatty acyl and head group target mass database filled by CreateFattyAcylsHeadGroupsDatabase
 * from the search server (the stand-in, started here on a free port), in a working folder holding
 * the program's Data files with ServerConfig.xml pointing at that port.
 */
public class FattyAcylsHeadGroupsSynchronisationTest
{
	@Rule
	public TemporaryFolder itsFolder = new TemporaryFolder();

	private HttpServer itsServer;
	private String itsUserDir;

	@Before
	public void startServerAndMakeWorkingFolder() throws Exception
	{
		itsServer = SearchServer.start(0);
		File aData = itsFolder.newFolder("Data");
		itsFolder.newFolder("Output");
		for (String aName : new String[] { "FAHGDatabase_appdefs.xml", "FattyAcylsHeadGroupsInfo.dat" })
			Files.copy(new File("Data", aName).toPath(), new File(aData, aName).toPath(), StandardCopyOption.REPLACE_EXISTING);
		String aConfig = new String(Files.readAllBytes(new File("Data/ServerConfig.xml").toPath()), "UTF-8")
				.replaceAll("<portno>\\d+</portno>", "<portno>" + itsServer.getAddress().getPort() + "</portno>");
		Files.write(new File(aData, "ServerConfig.xml").toPath(), aConfig.getBytes("UTF-8"));
		itsUserDir = System.getProperty("user.dir");
		System.setProperty("user.dir", itsFolder.getRoot().getPath());
		CreateFattyAcylsHeadGroupsDatabase.itsUserDir = itsFolder.getRoot().getPath();
	}

	@After
	public void restore()
	{
		System.setProperty("user.dir", itsUserDir);
		CreateFattyAcylsHeadGroupsDatabase.itsUserDir = itsUserDir;
		itsServer.stop(0);
	}

	@Test
	public void targetMassesFromTheServerFillTheLocalDatabase() throws Exception
	{
		CreateFattyAcylsHeadGroupsDatabase.main(new String[0]);

		String aUrl = "jdbc:h2:" + new File(itsFolder.getRoot(), "FAHGDatabase/FAHGDatabase").getPath();
		try (Connection aConnection = DriverManager.getConnection(aUrl, "", ""))
		{
			// 18:1 of the glycerophosphocholines: [FA-H]- of C18H34O2.
			ResultSet aRow = aConnection.createStatement().executeQuery(
					"SELECT FA_MASS_NEGATIVE FROM FATTYACYLMASSESINFOGPNEG WHERE SNO = 3");
			assertTrue(aRow.next());
			assertEquals(281.2486, aRow.getDouble(1), 1e-4);
			assertEquals(8, count(aConnection, "FATTYACYLMASSESINFOGPPOS"));
			assertEquals(3, count(aConnection, "FATTYACYLMASSESINFOSPNEG"));
			assertEquals(3, count(aConnection, "FATTYACYLMASSESINFOGLPOS"));
			// One row per sub-class of each positive head group, one per negative one.
			assertEquals(5, count(aConnection, "HEADGROUPINFOPOS"));
			aRow = aConnection.createStatement().executeQuery("SELECT MASS FROM HEADGROUPINFOPOS WHERE NAME = 'Phosphocholine' AND SNO = 2");
			assertTrue(aRow.next());
			assertEquals(184.0733, aRow.getDouble(1), 1e-4);
			assertEquals(2, count(aConnection, "HEADGROUPINFONEG"));
		}
		// The synchronisation from the Tools menu first clears the rows when the server's remove
		// version is new, through the queries of the FAHGDatabase section.
		PAppDataBase.setQuerymanager(new QueryManager(getClass().getClassLoader().getResourceAsStream("XMLFiles/SLQueries.xml")));
		CreateFattyAcylsHeadGroupsDatabase aDatabase = new CreateFattyAcylsHeadGroupsDatabase();
		assertTrue(aDatabase.deleteFAInfo());
		assertTrue(aDatabase.deleteHGInfo());
		try (Connection aConnection = DriverManager.getConnection(aUrl, "", ""))
		{
			assertEquals(0, count(aConnection, "FATTYACYLMASSESINFOGPPOS") + count(aConnection, "HEADGROUPINFOPOS"));
		}
	}

	/** With no info file yet (a first run), the database is filled from the starting versions. */
	@Test
	public void targetMassesWithoutAnInfoFileFillTheLocalDatabase() throws Exception
	{
		assertTrue(new File(itsFolder.getRoot(), "Data/FattyAcylsHeadGroupsInfo.dat").delete());

		CreateFattyAcylsHeadGroupsDatabase.main(new String[0]);

		String aUrl = "jdbc:h2:" + new File(itsFolder.getRoot(), "FAHGDatabase/FAHGDatabase").getPath();
		try (Connection aConnection = DriverManager.getConnection(aUrl, "", ""))
		{
			assertEquals(8, count(aConnection, "FATTYACYLMASSESINFOGPPOS"));
			assertEquals(5, count(aConnection, "HEADGROUPINFOPOS"));
		}
	}

	/** A config value written with an entity reference reaches the parser in pieces and is read whole. */
	@Test
	public void serverConfigValueWithAnEntityIsReadWhole() throws Exception
	{
		File aFile = new File(itsFolder.getRoot(), "Data/ServerConfig.xml");
		String aConfig = new String(Files.readAllBytes(aFile.toPath()), "UTF-8")
				.replaceAll("<server_name>[^<]*</server_name>", "<server_name>lipid&amp;ms</server_name>");
		Files.write(aFile.toPath(), aConfig.getBytes("UTF-8"));

		ServerConfigParser aParser = new ServerConfigParser(aFile);
		aParser.parse();

		assertEquals("lipid&ms", aParser.getServerName());
		assertEquals(itsServer.getAddress().getPort(), aParser.getPortNo());
	}

	private static int count(Connection theConnection, String theTable) throws Exception
	{
		ResultSet aCount = theConnection.createStatement().executeQuery("SELECT COUNT(*) FROM " + theTable);
		aCount.next();
		return aCount.getInt(1);
	}
}
