package com.braderen.simlipid;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.H2Database;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.QueryManager;
import com.braderen.simlipid.utility.FileCompresser;
import com.braderen.simlipid.utility.ServerInfo;
import com.braderen.simlipid.utility.URLZipFileCreater;
import com.sun.net.httpserver.HttpServer;

import searchservice.SearchServer;

/**
 * A working folder for the program's searches: the search service stand-in started on a free
 * port, a temporary user.dir holding the shipped Data files and a Data/LocalIP naming that port
 * (so ServerInfo builds the stand-in's URL as it builds any server's), its Output folder, and a
 * fresh project database as SimLipidDatabase makes it. user.dir is put back afterwards.
 */
public class SearchServiceProject extends ExternalResource
{
	/**
	 * Not a rule of its own: created in before() and deleted in after() by hand.
	 */
	private final TemporaryFolder itsFolder = new TemporaryFolder();
	private HttpServer itsServer;
	private H2Database itsDatabase;
	private String itsUserDir;

	@Override
	protected void before() throws Throwable
	{
		itsFolder.create();
		// Port 0 lets the system pick a free port. The one chosen is read back when LocalIP is
		// written.
		itsServer = SearchServer.start(0);
		File aData = itsFolder.newFolder(MenuBundle.getValue("DATA_FILES_FOLDER"));
		// Reads the shipped Data folder from the real user.dir, so this must run before user.dir
		// is switched below.
		for (File aFile : new File(System.getProperty("user.dir"), MenuBundle.getValue("DATA_FILES_FOLDER")).listFiles())
		{
			if (aFile.isFile() && !aFile.getName().equals(FileBundle.getValue("LOCALIP_FILE_NAME")))
				Files.copy(aFile.toPath(), new File(aData, aFile.getName()).toPath());
		}
		Files.write(new File(aData, FileBundle.getValue("LOCALIP_FILE_NAME")).toPath(),
				("IPAddress:localhost\nPort:" + itsServer.getAddress().getPort() + "\n").getBytes(StandardCharsets.UTF_8));
		itsFolder.newFolder(MenuBundle.getValue("OUTPUT_FOLDER_NAME"));
		// Kept so after() can put user.dir back.
		itsUserDir = System.getProperty("user.dir");
		System.setProperty("user.dir", itsFolder.getRoot().getPath());

		QueryManager aQueries = new QueryManager(getClass().getClassLoader().getResourceAsStream("XMLFiles/SLQueries.xml"));
		itsDatabase = new H2Database();
		// The project database gets its own subfolder, apart from the Data and Output folders.
		itsDatabase.createDatabase(itsFolder.newFolder("project").getPath(), "Project1");
		itsDatabase.openConnection();
		for (Object aTable : (List) aQueries.getTableDefinitions("TABLE_DEFINITIONS"))
			itsDatabase.executeUpdate((String) aTable);
		PAppDataBase.setQuerymanager(aQueries);
		PAppDataBase.setDatabase(itsDatabase);
	}

	@Override
	protected void after()
	{
		// Closes the database and stops the server before user.dir is restored and the folder
		// removed.
		itsDatabase.closeConnection();
		itsServer.stop(0);
		System.setProperty("user.dir", itsUserDir);
		itsFolder.delete();
	}

	/** The server URL as the program builds it, plus the servlet path of theServletKey (MSGBundle). */
	public String url(String theServletKey) throws Exception
	{
		return new ServerInfo().getSimLipidServerURL() + MSGBundle.getValue(theServletKey);
	}

	/** A file of the working folder's Output folder, named by theFileKey (FileBundle). */
	public String outputFile(String theFileKey)
	{
		return new File(new File(itsFolder.getRoot(), MenuBundle.getValue("OUTPUT_FOLDER_NAME")),
				FileBundle.getValue(theFileKey)).getPath();
	}

	/**
	 * Sends theRequestFile to the servlet of theServletKey as LipidAnalysis sends a search:
	 * gzipped by FileCompresser, posted as text/xml; the answer is gunzipped by URLZipFileCreater
	 * into theOutputFile.
	 */
	public void post(String theServletKey, String theRequestFile, String theOutputFile) throws Exception
	{
		FileCompresser aCompresser = new FileCompresser();
		// The gzipped copy is written beside the request with a ".gzip" suffix. Only those bytes
		// are sent.
		aCompresser.compressFileToGZip(theRequestFile, theRequestFile + ".gzip");
		HttpURLConnection aConnection = (HttpURLConnection) new URL(url(theServletKey)).openConnection();
		aConnection.setDoOutput(true);
		aConnection.setDoInput(true);
		aConnection.setRequestProperty("Content-Type", "text/xml");
		aConnection.setUseCaches(false);
		aConnection.setRequestMethod("POST");
		try (OutputStream aOut = aConnection.getOutputStream())
		{
			aOut.write(aCompresser.getFile(theRequestFile + ".gzip"));
		}
		// Reading the answer stream sends the request and waits for the reply.
		try (InputStream aIn = aConnection.getInputStream())
		{
			new URLZipFileCreater().getFileFromStream(aIn, theOutputFile);
		}
		aConnection.disconnect();
	}
}
