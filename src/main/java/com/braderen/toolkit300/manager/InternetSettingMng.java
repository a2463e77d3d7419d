package com.braderen.toolkit300.manager;

import com.braderen.toolkit300.activation.IApplication;
import com.braderen.toolkit300.activation.data.HostInfo;
import com.braderen.toolkit300.data.InternetSettings;

import java.awt.Component;
import java.awt.GridLayout;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The internet settings: the proxy the program's connections use, and whether the licence host
 * can be reached.
 */
public class InternetSettingMng
{
	private static InternetSettingMng itsISettingMgr;

	/**
	 * Lazily creates the one shared instance; synchronized so that two threads calling first at
	 * once still get the same object.
	 */
	public static synchronized InternetSettingMng getISettingMgr()
	{
		if (itsISettingMgr == null)
		{
			itsISettingMgr = new InternetSettingMng();
		}
		return itsISettingMgr;
	}

	/**
	 * Returns whether the licence host of the setting answers within five seconds.
	 */
	public boolean verifyConnection()
	{
		try
		{
			// HOST_NAME must be a full URL with a protocol; otherwise the URL constructor throws
			// and the check reports false.
			HttpURLConnection aConnection = (HttpURLConnection) new URL(HostInfo.HOST_NAME).openConnection();
			aConnection.setConnectTimeout(5000);
			aConnection.setReadTimeout(5000);
			// Any HTTP status, even an error code, counts as reachable; only an exception, such as
			// a timeout or unknown host, gives false.
			aConnection.getResponseCode();
			aConnection.disconnect();
			return true;
		}
		catch (Exception theExcp)
		{
			return false;
		}
	}

	/**
	 * Asks for the proxy host and port; an empty host removes the proxy. The setting is saved in
	 * the internet settings file, which the updater and the support information read.
	 */
	public void showISettingDlg(Component theParent)
	{
		JTextField aHostFld = new JTextField(System.getProperty("http.proxyHost", ""), 20);
		JTextField aPortFld = new JTextField(System.getProperty("http.proxyPort", ""), 6);
		JPanel aPanel = new JPanel(new GridLayout(2, 2, 5, 5));
		aPanel.add(new JLabel("Proxy host:"));
		aPanel.add(aHostFld);
		aPanel.add(new JLabel("Proxy port:"));
		aPanel.add(aPortFld);
		if (JOptionPane.showConfirmDialog(theParent, aPanel, IApplication.RES_MSG.getString("APP_NAME_STR"),
			JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
		{
			return;
		}
		String aHost = aHostFld.getText().trim();
		// An empty host removes both the http and the https proxy, so later connections in this
		// JVM go direct.
		if (aHost.length() == 0)
		{
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
		}
		else
		{
			System.setProperty("http.proxyHost", aHost);
			System.setProperty("http.proxyPort", aPortFld.getText().trim());
			System.setProperty("https.proxyHost", aHost);
			System.setProperty("https.proxyPort", aPortFld.getText().trim());
		}
		InternetSettings aSettings = new InternetSettings();
		aSettings.setProxySet(aHost.length() > 0);
		aSettings.setHost(aHost);
		// The port is saved as empty when there is no host. The system properties above stay
		// changed even if saving the file fails.
		aSettings.setPort(aHost.length() > 0 ? aPortFld.getText().trim() : "");
		String aSep = System.getProperty("file.separator");
		try (ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(System.getProperty("user.dir") + aSep
			+ IApplication.RES_FILES.getString("DATA_FOLDER") + aSep + IApplication.RES_FILES.getString("INTERNET_SETT_FILE"))))
		{
			aOut.writeObject(aSettings);
		}
		catch (IOException theExcp)
		{
			theExcp.printStackTrace();
		}
	}
}
