package com.braderen.toolkit300.updater;

import com.braderen.toolkit300.activation.IApplication;
import com.braderen.toolkit300.activation.data.HostInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JOptionPane;

/**
 * Fetches the version file of the update host of the setting and tells the user whether a newer
 * version than the installed one is there.
 */
public class UpdateManager
{
	/**
	 * Compares the update host's version with the local one and tells the user the result.
	 */
	public void doUpdate(String theAppTitle)
	{
		float aServerVer = getServerVersion();
		// A negative result means the update host could not be read: getServerVersion() gives -1
		// for any failure, and a version of 0 or more counts as an answer.
		if (aServerVer < 0)
		{
			JOptionPane.showMessageDialog(null, IApplication.RES_MSG.getString("CON_REFUSED"),
				theAppTitle, JOptionPane.INFORMATION_MESSAGE);
		}
		else if (aServerVer > getLocalVersion())
		{
			// Only a strictly higher server version counts as an update.
			JOptionPane.showMessageDialog(null, IApplication.RES_MSG.getString("UPDATE_AVAILABLE") + "\n"
				+ IApplication.RES_MSG.getString("UPDATE_AVA_RESTARTAPP"), theAppTitle,
				JOptionPane.INFORMATION_MESSAGE);
		}
		else
		{
			// Equal versions also land here, so the same version means no update.
			JOptionPane.showMessageDialog(null, IApplication.RES_MSG.getString("NO_UPDATE_AVAILABLE"),
				theAppTitle, JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * The version of the update host's version file, or -1 when the host cannot be reached.
	 */
	public float getServerVersion()
	{
		try
		{
			URLConnection aConnection = new URL(HostInfo.UPDATE_HOST + "/"
				+ IApplication.RES_FILES.getString("VERSION_FILE")).openConnection();
			// These limits of 5000 ms each keep a host that accepts the connection but never
			// answers from holding doUpdate() without end.
			aConnection.setConnectTimeout(5000);
			aConnection.setReadTimeout(5000);
			BufferedReader aReader = new BufferedReader(new InputStreamReader(aConnection.getInputStream()));
			float aVersion = readVersion(aReader);
			aReader.close();
			return aVersion;
		}
		catch (Exception theExcp)
		{
			// Every failure gives -1, including a timeout, an unknown host and a version that is
			// no float. doUpdate() reports all of them as a refused connection.
			return -1;
		}
	}

	/**
	 * The version of the local version file in the data folder, 0 without one.
	 */
	public float getLocalVersion()
	{
		File aFile = new File(System.getProperty("user.dir") + File.separator
			+ IApplication.RES_FILES.getString("DATA_FOLDER") + File.separator
			+ IApplication.RES_FILES.getString("VERSION_FILE"));
		try
		{
			BufferedReader aReader = new BufferedReader(new FileReader(aFile));
			float aVersion = readVersion(aReader);
			aReader.close();
			return aVersion;
		}
		catch (Exception theExcp)
		{
			// A missing or unreadable local file counts as version 0, so any server version above
			// 0 is reported as newer.
			return 0;
		}
	}

	/**
	 * Reads the "Version = n" line of a version file; 0 without one.
	 */
	private float readVersion(BufferedReader theReader) throws Exception
	{
		String aKey = IApplication.RES_MSG.getString("APP_VER");
		String aLine;
		while ((aLine = theReader.readLine()) != null)
		{
			// Only the first line that starts with the key, after trimming, and has an '=' after
			// its first character counts. For example, "  Version = 2.1" gives 2.1.
			if (aLine.trim().startsWith(aKey) && aLine.indexOf('=') > 0)
			{
				return Float.parseFloat(aLine.substring(aLine.indexOf('=') + 1).trim());
			}
		}
		return 0;
	}
}
