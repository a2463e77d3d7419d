/*
 * Static helpers for a desktop app that runs a local Tomcat web server and database. The helpers
 * read and rewrite key=value preference files, generate start and stop scripts for both servers
 * and run them on background CommandThreads, test ports by trying to bind them, rewrite port
 * numbers in configuration files through temporary copies, delete log files behind a progress
 * dialog, and store registration details. Preferences usually come from getPreferences, which
 * calls readPreference on DATA/PREF.properties under the working directory, and are then passed to
 * the start and stop methods. Shared mutable statics steer the work: IS_SLIntegratedDesktop_CLIENT
 * changes which files are touched, LOG_GENERATOR is created lazily, and the memory sizes must be
 * computed before startWebServer builds its JVM options. When ApplicationMT.OS_NAME is not 0,
 * shell scripts replace the batch files.
 */
package com.braderen.sl.utility;

import com.braderen.sl.app.ProdApplication;
import com.braderen.sl.data.IAppParametersMT;
import com.braderen.sl.data.MSGBundleMT;
import com.braderen.sl.data.MenuBundleMT;
import com.braderen.sl.data.PreferenceInfo;
import com.braderen.sl.data.RegistrationInfo;
import com.braderen.sl.gui.DownLoadPrgDlgMT;
import com.braderen.sl.gui.SLProgressBarDlgMT;
import com.braderen.sl.gui.TopFrameMT;
import com.braderen.sl.manager.RegistrationManagerMT;
import com.braderen.sl.resources.SLResourceBundle;
import com.braderen.toolkit300.activation.ApplicationMT;
import com.sun.management.OperatingSystemMXBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Every member is static, so all state here is shared by every caller in the JVM.
 */
public class UtilityMT {

	/**
	 * Holds Application Name
	 */
	public static String APPLICATION_NAME;

	public static int SLEETIMEACTIVATION = 102;

	public static int SLEEFULLACTIVATION = 100;

	/**
	 * Holds Application Sub Name
	 */
	public static String APPLICATION_EXTENSION;

	/**
	 * LOG_GENERATOR Holds Object of LogGenerator
	 */
	public static LogGenerator LOG_GENERATOR;

	/**
	 * IS_SLIntegratedDesktop_CLIENT to check which client
	 * SLIntegratedDesktop_CLIENT or not
	 */
	public static boolean IS_SLIntegratedDesktop_CLIENT = false;

	/**
	 * PERCENT_VAL_FOR_MAX_RAM_SIZE RAM size percent value
	 */
	public static float PERCENT_VAL_FOR_MAX_RAM_SIZE = 0.70f;

	/**
	 * PERCENT_VAL_FOR_MIN_RAM_SIZE RAM size percent value
	 */
	public static float PERCENT_VAL_FOR_MIN_RAM_SIZE = 0.30f;

	// Variable defined for setting maximum heap size.
	private static int maxTomactMemorySize = 1024;

	// Variable defined for setting minimum heap size.
	private static int minTomcatMemorySize = 1024;

	/*
	 * Method to read the first line of a settings file
	 */
	public static String readSettingsPath(String fileLocation) {
		FileReader freader = null;
		BufferedReader buffreader = null;
		// Stays empty when the file cannot be opened or read. An empty file makes readLine return
		// null, so callers can receive null as well as an empty string.
		String str = "";
		try {
			freader = new FileReader(fileLocation);
			buffreader = new BufferedReader(freader);

			str = buffreader.readLine();

		} catch (IOException ie) {
			ie.printStackTrace();
		} finally {
			// Closing the BufferedReader already closes the FileReader, so the second close does
			// nothing harmful. Failures while closing are ignored.
			try {
				if (buffreader != null) {
					buffreader.close();
				}
				if (freader != null) {
					freader.close();
				}

			} catch (Exception e) {

			}
		}
		return str;
	}

	/*
	 * Method for Reading Properties
	 */
	public static PreferenceInfo readPreference(String fileLocation) {
		String string = "";
		String val = "";
		PreferenceInfo preferenceInfo = null;
		// The result is created only after the file opens. A missing or unreadable file therefore
		// returns null, and getPreferences relies on that null to fall back to Path.dat.
		File source = new File(fileLocation);
		try {

			BufferedReader bufferedReader = new BufferedReader(new FileReader(
					source));

			preferenceInfo = new PreferenceInfo();

			while ((string = bufferedReader.readLine()) != null) {

				// The value is everything after the first '=', so 'Tomcat.Port.Number=8080' gives
				// '8080'. A line with no '=' gives indexOf -1, and the whole line becomes the
				// value.
				val = string.substring(string.indexOf("=") + 1, string.length());

				// Keys are matched against the whole line in this order, and the first match wins.
				// A value that happens to contain an earlier key's text is routed to that key's
				// setter. A key that appears again on a later line overwrites the earlier value.
				if (string.contains("JDK.Home")) {

					preferenceInfo.setJDKHome(val);
				} else if (string.contains("Database.Home")) {

					preferenceInfo.setDatabaseHome(val);
				}else if (string.contains("BackUp.Location")) {

					preferenceInfo.setBackUpLocation(val);
				}else if (string.contains("Database.password")) {

					preferenceInfo.setPassword(val);
				}else if (string.contains("Database.Port.Number")) {

					preferenceInfo.setDatabasePort(val);
				}else if (string.contains("Database.Username")) {

					preferenceInfo.setUserName(val);
				}else if (string.contains("Tomcat.Home")) {

					preferenceInfo.setTomcatHome(val);
				}else if (string.contains("Tomcat.Port.Number")) {

					preferenceInfo.setTomcatPort(val);
				}
				
				else if (string.contains("Tomcat.Stop.Port.Number")) {

					preferenceInfo.setTomcatStopPort(val);
				}else if (string.contains("Database.URL")) {

					preferenceInfo.setDatabaseURL(val);
				}

			}
			bufferedReader.close();
		} catch (Exception e) {

		}
		// Any exception is ignored without a message. A failure partway through the file returns a
		// partly filled object rather than null.
		return preferenceInfo;
	}

	public static void writeSimLipidDBProperties(String currentDir,
			PreferenceInfo preferences, String pURL) {
		try {
			String fsep = System.getProperty("file.separator");
			String sep = System.getProperty("line.separator");

			File file = new File(
					currentDir
							+ fsep
							+ SLResourceBundle.RES_FILE
									.getString("SL.LOCALSERVER.SimLipidDBProperties"));
			FileWriter fileWriter = new FileWriter(file);
			StringBuffer lStringBuffer = new StringBuffer();
			lStringBuffer
					.append("drivers = org.mariadb.jdbc.Driver" + sep);
			lStringBuffer.append("logfile = Connectionlog.log" + sep);
			lStringBuffer.append("SimLipid.url=" + pURL);

			lStringBuffer.append(preferences.getDatabasePort());
			lStringBuffer.append("/"
					+ SLResourceBundle.RES_DB.getString("Database.Name")
					+ "?user=" + preferences.getUserName() + "&password="
					+ preferences.getPassword() + sep);
			lStringBuffer.append("SimLipid.user=" + preferences.getUserName()
					+ sep);
			lStringBuffer.append("SimLipid.password="
					+ preferences.getPassword() + sep);
			// The last line gets no line separator. Errors are printed, not thrown, so callers
			// cannot tell whether the file was written.
			lStringBuffer.append("SimLipid.maxconn=0");
			fileWriter.write(lStringBuffer.toString());
			fileWriter.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the same layout as writeSimLipidDBProperties. The only difference is that the
	 * database name in the URL is a fixed literal rather than the resource-bundle value.
	 */
	public static void writeIntegratedDesktopSimLipidDBProperties(
			String currentDir, PreferenceInfo preferences, String pURL) {
		try {
			String fsep = System.getProperty("file.separator");
			String sep = System.getProperty("line.separator");

			File file = new File(
					currentDir
							+ fsep
							+ SLResourceBundle.RES_FILE
									.getString("SL.LOCALSERVER.SimLipidDBProperties"));
			FileWriter fileWriter = new FileWriter(file);
			StringBuffer lStringBuffer = new StringBuffer();
			lStringBuffer
					.append("drivers = org.mariadb.jdbc.Driver" + sep);
			lStringBuffer.append("logfile = Connectionlog.log" + sep);
			lStringBuffer.append("SimLipid.url=" + pURL);

			lStringBuffer.append(preferences.getDatabasePort());
			lStringBuffer.append("/simlipid_DB?user="
					+ preferences.getUserName() + "&password="
					+ preferences.getPassword() + sep);
			lStringBuffer.append("SimLipid.user=" + preferences.getUserName()
					+ sep);
			lStringBuffer.append("SimLipid.password="
					+ preferences.getPassword() + sep);
			lStringBuffer.append("SimLipid.maxconn=0");
			fileWriter.write(lStringBuffer.toString());
			fileWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Method to Start Web Server------------------
	 */
	public static void startWebServer(String currentDir,
			PreferenceInfo preferenceInfo) throws Exception {
		// Starts the database only when its port can still be bound. isServerRunning treats any
		// port it cannot bind as taken. A non-numeric port throws NumberFormatException, which
		// propagates to the caller.
		if (!isServerRunning(Integer.parseInt(preferenceInfo
				.getDatabasePort()))) {
			startDatabaseServer(currentDir, preferenceInfo);
		}
		// This must run before JavaOptions is built. It fills minTomcatMemorySize and
		// maxTomactMemorySize, which otherwise keep their 1024 MB defaults or the values from an
		// earlier call.
		calculateMaximumAndMinimumTomcatMemoryAllocationUnit();
		// With min 512 and max 1024 this gives 'SET JAVA_OPTS=-Djava.awt.headless=true
		// -Dfile.encoding=UTF-8 -server -Xms512m -Xmx1024m '.
		String JavaOptions = "SET JAVA_OPTS=-Djava.awt.headless=true -Dfile.encoding=UTF-8 -server -Xms"
				+ minTomcatMemorySize + "m -Xmx" + maxTomactMemorySize + "m ";
		String userLang = " -Duser.language=en ";
		String userRegion = " -Duser.region=US ";
		String fileName = currentDir + System.getProperty("file.separator")
				+ MenuBundleMT.getValue("NATIVE_LIB");
		File file = new File(fileName);
		// mkdir creates only the last path level, so currentDir itself must already exist.
		if (!file.exists()) {
			file.mkdir();
		}
		// For the shell form, the 'SET JAVA_OPTS=' prefix is cut off so only the options go inside
		// the quotes. The JDK bin folder is put ahead of the existing PATH, and Tomcat's own
		// startup.sh is run from its bin folder. The method returns here, so no batch file is
		// written.
		if (ApplicationMT.OS_NAME != 0) {
			runShellScript(fileName + "/starttomcat.sh", "JAVA_OPTS=\""
					+ JavaOptions.substring("SET JAVA_OPTS=".length()) + userLang + userRegion
					+ "\"\nCATALINA_HOME=\"" + preferenceInfo.getTomcatHome()
					+ "\"\nPATH=\"" + preferenceInfo.getJDKHome() + "/bin:$PATH\"\n"
					+ "export JAVA_OPTS CATALINA_HOME PATH\ncd \"$CATALINA_HOME/bin\"\nsh startup.sh\n");
			return;
		}
		// Windows path: the script becomes starttomcat.bat inside the native-lib folder, and each
		// run overwrites it.
		fileName = fileName + System.getProperty("file.separator")
				+ "starttomcat.bat";

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(JavaOptions);
		stringBuffer.append(System.getProperty("line.separator"));
		stringBuffer.append("set CATALINA_HOME="
				+ preferenceInfo.getTomcatHome());
		stringBuffer.append(System.getProperty("line.separator"));
		stringBuffer
				.append("if \"%OS%\"==\"Windows_NT\" cd /d %CATALINA_HOME%\\bin");
		stringBuffer.append(System.getProperty("line.separator"));
		stringBuffer
				.append("if NOT \"%OS%\"==\"Windows_NT\" cd %CATALINA_HOME%\\bin");
		stringBuffer.append(System.getProperty("line.separator"));
		// In the batch file PATH is replaced rather than extended, so java is looked up only in
		// the JDK bin folder.
		stringBuffer.append("set PATH=" + preferenceInfo.getJDKHome()
				+ System.getProperty("file.separator") + "bin");
		stringBuffer.append(System.getProperty("line.separator"));
		// Launches Tomcat's Bootstrap class directly with %JAVA_OPTS% set on the first line.
		// catalina.base, catalina.home and the temp folder are given as '..' relative to the bin
		// folder the script has just changed into.
		stringBuffer
				.append("java %JAVA_OPTS%  -Xincgc  -Djava.endorsed.dirs=\"..\\common\\endorsed\" "
						+ userLang
						+ userRegion
						+ " -classpath \""
						+ preferenceInfo.getJDKHome()
						+ "\\lib\\tools.jar;..\\bin\\bootstrap.jar;..\\bin\\tomcat-juli.jar\" "
						+ "-Dcatalina.base=\"..\"  -Dcatalina.home=\"..\"  -Djava.io.tmpdir=\"..\\temp\" "
						+ " org.apache.catalina.startup.Bootstrap start ");
		System.out.println("aSB.toString()>>\n" + stringBuffer.toString());
		File tomcatFile = new File(fileName);
		FileWriter aFileWriter = new FileWriter(tomcatFile);
		aFileWriter.write(stringBuffer.toString());
		aFileWriter.flush();
		aFileWriter.close();
		// The script runs asynchronously. The method returns without waiting, so callers cannot
		// assume the web port is open yet.
		CommandThread commandThread = new CommandThread(fileName);
		commandThread.start();

	}

	/*
	 * Method to Stop Web Server----------------------
	 */
	public static void stopWebServer(String currentDir,
			PreferenceInfo preferenceInfo) {
		// Every exception in this method is swallowed silently, so a failure to write or launch
		// the stop script goes unreported.
		try {

			String fileName = currentDir + System.getProperty("file.separator")
					+ MenuBundleMT.getValue("NATIVE_LIB");
			File file = new File(fileName);
			if (!file.exists()) {
				file.mkdir();
			}
			// Shell form: exports CATALINA_HOME and a PATH with the JDK bin first, then runs
			// Tomcat's shutdown.sh from its bin folder.
			if (ApplicationMT.OS_NAME != 0) {
				runShellScript(fileName + "/stoptomcat.sh", "CATALINA_HOME=\""
						+ preferenceInfo.getTomcatHome() + "\"\nPATH=\"" + preferenceInfo.getJDKHome()
						+ "/bin:$PATH\"\nexport CATALINA_HOME PATH\ncd \"$CATALINA_HOME/bin\"\nsh shutdown.sh\n");
				return;
			}
			fileName = fileName + System.getProperty("file.separator")
					+ "stoptomcat.bat";

			StringBuffer stringBuffer = new StringBuffer();

			stringBuffer.append("set CATALINA_HOME="
					+ preferenceInfo.getTomcatHome());
			stringBuffer.append(System.getProperty("line.separator"));
			stringBuffer
					.append("if \"%OS%\"==\"Windows_NT\" cd /d %CATALINA_HOME%\\bin");
			stringBuffer.append(System.getProperty("line.separator"));
			stringBuffer
					.append("if NOT \"%OS%\"==\"Windows_NT\" cd %CATALINA_HOME%\\bin");
			stringBuffer.append(System.getProperty("line.separator"));
			stringBuffer.append("set PATH=" + preferenceInfo.getJDKHome()
					+ System.getProperty("file.separator") + "bin");
			stringBuffer.append(System.getProperty("line.separator"));
			// Uses the same classpath and base settings as the start script, but passes 'stop' to
			// Bootstrap and no memory or language options.
			stringBuffer
					.append("java -Djava.endorsed.dirs=\"..\\common\\endorsed\"  -classpath \""
							+ preferenceInfo.getJDKHome()
							+ "\\lib\\tools.jar;..\\bin\\bootstrap.jar;..\\bin\\tomcat-juli.jar\" "
							+ "-Dcatalina.base=\"..\"  -Dcatalina.home=\"..\"  -Djava.io.tmpdir=\"..\\temp\" "
							+ " org.apache.catalina.startup.Bootstrap stop");
			System.out
					.println("aSB.toString()>>\n" + stringBuffer.toString());
			File mySQLFile = new File(fileName);
			FileWriter aFileWriter = new FileWriter(mySQLFile);
			aFileWriter.write(stringBuffer.toString());
			aFileWriter.close();
			// Asynchronous, like the start path. The server may still be running when this method
			// returns.
			CommandThread aCommandThread = new CommandThread(fileName);
			aCommandThread.start();
		} catch (Exception exp) {

		}
	}

	/**
	 * checks the port availability
	 * 
	 * @param aPortNo
	 *            <code>int</code> the portNo
	 * @return <code>boolean</code> whether the port is already in use.
	 */
	public static boolean isServerRunning(int aPortNo) {

		// Tests the port by binding a ServerSocket to it on all local addresses. If the bind
		// succeeds, the socket is closed at once and the port counts as free. Any IOException, not
		// only BindException, returns true, so a permission failure on a low port also reads as
		// running. A port outside 0-65535 makes the constructor throw IllegalArgumentException,
		// which is not caught here. Port 0 always binds and so returns false.
		try {

			ServerSocket aServerSocket = new ServerSocket(aPortNo);
			aServerSocket.close();
			return false;
		} catch (BindException e) {

			return true;
		} catch (IOException e) {

			return true;
		}

	}

	/**
	 * To convert the Long path to standard path
	 * 
	 * @param filename
	 *            <code>String</code>
	 * @return <code>String</code> the converted path
	 */
	public static String toStandardFilename(String filename) {
		// Only Windows paths take the doubled back slashes; elsewhere the path stays as it is.
		if (ApplicationMT.OS_NAME != 0) {
			return filename;
		}
		// Counts consecutive '*' characters during the collapse pass below.
		int constant = 0;
		StringBuffer buffer = new StringBuffer("");

		// The conversion runs only when the first '/' is past index 0. A path that starts with '/'
		// keeps all its forward slashes.
		if (filename.indexOf("/") > 0) {

			// Every forward slash becomes the two-character marker '**'. replaceAll is safe here
			// because '/' has no special meaning in a regex.
			filename = filename.replaceAll("/", "**");

		}

		// Every backslash becomes '**' too, with the same index-0 rule as above.
		if (filename.indexOf("\\") > 0) {

			for (int i = 0; i < filename.length(); i++) {

				if (filename.charAt(i) == '\\') {

					buffer.append("**");
				} else {

					buffer.append(filename.charAt(i));
				}
			}

			filename = buffer.toString();
		}

		buffer = new StringBuffer("");

		// Collapses each run of '*': the first two become one backslash each and any further ones
		// are dropped. 'C:\a' becomes 'C:**a' and then 'C:\\a' (two backslashes). An already
		// doubled 'C:\\a' becomes 'C:****a' and then stays 'C:\\a'. A literal '*' in the name is
		// treated the same way as a marker.
		for (int i = 0; i < filename.length(); i++) {
			char ch = filename.charAt(i);
			if (ch == '*') {

				constant = constant + 1;
				if (constant < 3) {

					buffer.append("\\");
				} else {
					// A third or later '*' in a run adds nothing.
					buffer.append("");

				}

			} else {

				constant = 0;
				buffer.append(ch);
			}

		}

		return buffer.toString();
	}

	/**
	 * gets the prefrence file
	 * 
	 * @return <code>PreferenceInfo</code> the prefrence file
	 */
	public static PreferenceInfo getPreferences() {

		// Primary source is DATA/PREF.properties under the current working directory.
		String path = System.getProperty("user.dir")
				+ System.getProperty("file.separator") + "DATA"
				+ System.getProperty("file.separator") + "PREF.properties";

		PreferenceInfo preferInfo = UtilityMT.readPreference(path);

		// null here means only that PREF.properties could not be opened, because readPreference
		// returns an object once the file opens.
		if (preferInfo == null) {

			// Fallback source. When it is found, its values are written to the configuration file
			// named in the resource bundle.
			path = System.getProperty("user.dir")
					+ System.getProperty("file.separator") + "DATA"
					+ System.getProperty("file.separator") + "Path.dat";

			preferInfo = UtilityMT.readPreference(path);

			if (preferInfo != null) {

				path = System.getProperty("user.dir")
						+ System.getProperty("file.separator") + "DATA"
						+ System.getProperty("file.separator")
						+ SLResourceBundle.RES_FILE
								.getString("SL.CONFIGURATION.FILE");
				// writePreference first reads the target file. If that file is missing it returns
				// 'falure' and leaves preferInfo unchanged. Otherwise it normalises preferInfo's
				// homes and replaces its JDK home with the target file's JDK.Home value, which
				// changes the object returned below.
				writePreference(preferInfo, path);

			}

		}

		// For the integrated client, a JDK home equal to the bundled folder name is treated as
		// relative. The JDK, Tomcat and database homes are then made absolute under the working
		// directory, for example '<user.dir>\<folder>' doubled by toStandardFilename on Windows.
		if (IS_SLIntegratedDesktop_CLIENT && preferInfo != null) {
			if (preferInfo.getJDKHome().equals(
					SLResourceBundle.RES_FILE.getString("JRE.FOLDER.NAME"))) {
				String installationPath = System.getProperty("user.dir")
						+ System.getProperty("file.separator");
				preferInfo.setJDKHome(UtilityMT
						.toStandardFilename(installationPath
								+ preferInfo.getJDKHome()));
				preferInfo.setTomcatHome(UtilityMT
						.toStandardFilename(installationPath
								+ preferInfo.getTomcatHome()));
				preferInfo.setDatabaseHome(UtilityMT
						.toStandardFilename(installationPath
								+ preferInfo.getDatabaseHome()));

				// Saves to whichever file path was assigned last: PREF.properties, Path.dat or the
				// configuration file. The text format is whatever PreferenceInfo.toString
				// produces.
				try {
					FileWriter fileWriter = new FileWriter(new File(path));
					fileWriter.write(preferInfo.toString());
					fileWriter.flush();
					fileWriter.close();
				} catch (Exception theException) {
					theException.printStackTrace();
				}
			}
		}

		return preferInfo;
	}

	/**
	 * writes to the prefrence file
	 * 
	 * @param prefInfo
	 *            <code>PreferenceInfo</code>
	 * @param fileLocation
	 *            <code>String</code> the file location
	 * @return <code>String</code> "success" or "falure"
	 */
	public static String writePreference(PreferenceInfo prefInfo,
			String fileLocation) {
		// Reads the file fully before rewriting it, because the JDK home is taken from the file's
		// current JDK.Home line, not from prefInfo. prefInfo is changed in place, so the caller
		// sees the normalised values afterwards.
		try {
			File source = new File(fileLocation);
			BufferedReader bufferedReader = new BufferedReader(new FileReader(
					source));
			String str;
			String mySqlHomeString = "";
			String tomcatHomeString = "";
			String jdkHomeString = "";
			// If a key appears on several lines, the last matching line is kept.
			while ((str = bufferedReader.readLine()) != null) {

				if (str.contains("Database.Home")) {
					mySqlHomeString = str;
				}
				if (str.contains("Tomcat.Home")) {
					tomcatHomeString = str;
				}
				if (str.contains("JDK.Home")) {
					jdkHomeString = str;
				}

			}
			bufferedReader.close();

			// Opening the writer truncates the file, which is why the read above must finish and
			// close first.
			FileWriter fileWriter = new FileWriter(source);
			String val = "";
			prefInfo.setDatabaseHome(UtilityMT.toStandardFilename(prefInfo
					.getDatabaseHome()));
			prefInfo.setTomcatHome(UtilityMT.toStandardFilename(prefInfo
					.getTomcatHome()));
			// If the file has no JDK.Home line, jdkHomeString stays empty, indexOf gives -1, and
			// substring(0, 0) yields an empty JDK home.
			val = jdkHomeString.substring(jdkHomeString.indexOf("=") + 1,
					jdkHomeString.length());
			prefInfo.setJDKHome(UtilityMT.toStandardFilename(val));
			fileWriter.write(prefInfo.toString());

			fileWriter.close();
			return "success";
		} catch (IOException ie) {
			System.out.println("Exception in writePeference " + ie.toString());
			return "falure";
		}

	}

	/*
	 * Get the extension of a file.------------------------
	 */

	public static String getExtension(File f) {
		String ext = null;
		String s = f.getName();
		// 'Report.TXT' gives 'txt'. '.profile' (dot at index 0), 'name.' (dot last) and a name
		// with no dot all give null.
		int i = s.lastIndexOf('.');

		if (i > 0 && i < s.length() - 1) {

			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}

	/**
	 * Updates the registration information locally. For keys starting with
	 * "BR" the expiry date is fetched from the validation server first.
	 * 
	 * @param regKey
	 * @param purchaseMode
	 */
	public static void updateRegistrationInfo(String regKey, int purchaseMode) {

		// The key is appended to the query without URL encoding.
		String serverUrl = SLResourceBundle.RES_FILE
				.getString("SL.VALIDATE_DATE.SERVER")
				+ "?RegNo=" + regKey;

		String str = "";
		String strprevious = "";
		URLConnection newUrlConnection;
		BufferedReader buffrdr = null;

		// Only keys starting with 'BR' contact the server. Every other key skips straight to the
		// local update.
		if (regKey.startsWith("BR")) {
			try {
				URL url = new URL(serverUrl);
				newUrlConnection = url.openConnection();
				buffrdr = new BufferedReader(new InputStreamReader(
						newUrlConnection.getInputStream()));

				// Only the last line of the response is kept, and it is used as the expiry date.
				while ((str = buffrdr.readLine()) != null) {
					strprevious = str;
				}

			} catch (Exception theException) {
				strprevious = "";
			} finally {
				try {
					if (buffrdr != null) {
						buffrdr.close();
					}
				} catch (IOException theExcpt) {
					theExcpt.printStackTrace();
				}
			}
			// An empty response or any failure leaves strprevious empty. The method then returns
			// without touching the stored registration.
			if (strprevious == null || strprevious.length() == 0) {
				return;
			}
		}

		RegistrationManagerMT aRManager = new RegistrationManagerMT();
		RegistrationInfo aRegistrationInfo = new RegistrationInfo();
		aRegistrationInfo.setRegistrationNum(regKey);
		aRegistrationInfo.setRegMode(purchaseMode);
		// 'BR' keys take the server's date. All other keys get the fixed date below.
		if (regKey.startsWith("BR")) {
			aRegistrationInfo.setRegExpiryDate(strprevious);
		} else {
			aRegistrationInfo.setRegExpiryDate("2030-12-31");
		}

		aRManager.updateRegistrationInfo(aRegistrationInfo);
	}

	/**
	 * get the registration key from Key.dat file, or from the registration
	 * manager if that file does not exist
	 * 
	 * @return <code>regKey</code> registration key.
	 */
	public static String getRegKey() {

		String aRegFileName = System.getProperty("user.dir")
				+ System.getProperty("file.separator") + "DATA"
				+ System.getProperty("file.separator") + "Key.dat";
		File aFile = new File(aRegFileName);
		// When Key.dat exists, only its first line is used.
		if (aFile.exists()) {
			String aRegKey = readSettingsPath(aRegFileName);
			try {
				// Keeps the text before the last '=', trimmed, so 'ABC-123 = x' gives 'ABC-123'. A
				// line with no '=' makes substring throw, and the line is returned as read. An
				// empty file gives null, which also throws and is caught, so null is returned.
				aRegKey = aRegKey.substring(0, aRegKey.lastIndexOf("=")).trim();
			} catch (Exception aE) {
				System.out.println("UtilityMT.getRegKey() " + aE.getMessage());

			}
			return aRegKey;
		} else {
			return new RegistrationManagerMT().getRegistrationKey();
		}
	}

	public static void clearLogs(final TopFrameMT theTopFrame) {

		// The dialog is created before the worker runs so the worker can dispose it when done.
		final DownLoadPrgDlgMT aDlg = new DownLoadPrgDlgMT(theTopFrame,
				"Clear Logs", 2);
		aDlg.setMessage("Deleting Log files...");
		// The close button is disabled, so only the worker's dispose calls close this dialog.
		aDlg.getStopOrCloseButton().setEnabled(false);
		Thread aThread = new Thread() {
			public void run() {
				try {
					if (UtilityMT.LOG_GENERATOR == null) {
						UtilityMT.LOG_GENERATOR = new LogGenerator();
					}

					// A file is kept when its name contains today's date in this pattern. Every
					// other file in the cleaned folders is deleted.
					String aTodaysDateStr = UtilityMT.LOG_GENERATOR
							.getPresentDate("dd-MMMMM-yyyy");
					File aFile = null;
					String aSLMonitorLog = UtilityMT.LOG_GENERATOR
							.getLogFilePath();

					// If getPreferences returns null, the NullPointerException is caught below and
					// the dialog is still disposed.
					String aTomcatHome = UtilityMT.getPreferences()
							.getTomcatHome();

					aFile = new File(aSLMonitorLog);
					// Cleans the log file's folder only when its path contains 'SLMonitorLog'.
					if (aFile.getParent().indexOf("SLMonitorLog") != -1) {
						aFile = new File(aFile.getParent());
						if (aFile.exists() && aFile.isDirectory()) {
							File[] aFilesList = aFile.listFiles();
							for (int i = 0; i < aFilesList.length; i++) {
								System.out.println("Deleting... "
										+ aFilesList[i]);
								// Deletes top-level entries only. A non-empty subfolder's delete
								// fails quietly and the subfolder stays.
								if (aFilesList[i].getName().indexOf(
										aTodaysDateStr) == -1) {
									aFilesList[i].delete();
								}
							}
						}
					}

					// aFile is now either the log folder, if the check above passed, or the log
					// file itself. aFile.getParent() therefore names a different folder in each
					// case. The Tomcat home is appended as a path segment.
					String aSLWebPanelLog = new File(aFile.getParent())
							+ File.separator + aTomcatHome + File.separator
							+ "SLWebPanelLog";
					aFile = new File(aSLWebPanelLog);

					if (aFile.exists() && aFile.isDirectory()) {
						File[] aFilesList = aFile.listFiles();
						for (int i = 0; i < aFilesList.length; i++) {
							if (aFilesList[i].getName().indexOf(aTodaysDateStr) == -1) {
								aFilesList[i].delete();
							}
						}
					}

					// Unlike the step above, this path always starts from the log file's
					// grandparent folder, whatever the earlier branch did.
					File aTempFile = new File(aSLMonitorLog);
					String aSLLog = new File(aTempFile.getParent()).getParent() + File.separator	+ aTomcatHome + File.separator + "SLLog";
					aFile = new File(aSLLog);

					System.out.println("aSLLog: " + aSLLog);

					// Goes one level into subfolders: dated files inside them are deleted, but the
					// subfolders themselves are kept.
					if (aFile.exists() && aFile.isDirectory()) {
						File[] aFilesList = aFile.listFiles();
						for (int i = 0; i < aFilesList.length; i++) {
							if (aFilesList[i].isDirectory()) {
								File[] aTempFilesList = aFilesList[i]
										.listFiles();
								for (int j = 0; j < aTempFilesList.length; j++) {
									if (aTempFilesList[j].getName().indexOf(aTodaysDateStr) == -1) {
										aTempFilesList[j].delete();
									}
								}
							} else {
								if (aFilesList[i].getName().indexOf(
										aTodaysDateStr) == -1) {
									aFilesList[i].delete();
								}
							}

						}
					}

					aDlg.dispose();
				} catch (Exception aE) {
					aDlg.dispose();
					aE.printStackTrace();
				}
			}
		};

		// The worker is started before showDlg, and disposing the dialog on success or failure is
		// the worker's job.
		aThread.start();
		aDlg.showDlg();
	}

	public static void clearSLLogs(final JFrame theTopFrame) {

		SLProgressBarDlgMT aDlg = new SLProgressBarDlgMT(theTopFrame,
				"Delete Logs", "Deleting log files...");
		aDlg.disableStopOrCloseButton();
		Thread aThread = new Thread() {
			public void run() {
				try {

					// As in clearLogs, a null result causes an exception that is caught, and the
					// dialog is disposed.
					PreferenceInfo aPrefInfo = UtilityMT.getPreferences();
					File aFile = null;

					// Unlike clearLogs, date is ignored here. Files inside each first-level
					// subfolder are deleted, then the subfolder itself, which succeeds only if it
					// ended up empty, then the top-level files.
					String aSLLog = aPrefInfo.getTomcatHome() + File.separator
							+ File.separator + "SLLog";
					aFile = new File(aSLLog);

					System.out.println("aSLLog: " + aSLLog);

					if (aFile.exists() && aFile.isDirectory()) {
						File[] aFilesList = aFile.listFiles();
						for (int i = 0; i < aFilesList.length; i++) {
							if (aFilesList[i].isDirectory()) {
								File[] aTempFilesList = aFilesList[i]
										.listFiles();
								for (int j = 0; j < aTempFilesList.length; j++) {
									aTempFilesList[j].delete();
								}
							}
							aFilesList[i].delete();
						}
					}

					// Only direct entries in Tomcat's logs folder are deleted. Non-empty
					// subfolders stay.
					String aLogFolderPath = aPrefInfo.getTomcatHome()
							+ File.separator + "logs";
					aFile = new File(aLogFolderPath);

					if (aFile.exists() && aFile.isDirectory()) {
						File[] aFilesList = aFile.listFiles();
						for (int i = 0; i < aFilesList.length; i++) {
							aFilesList[i].delete();
						}
					}
					// The success message appears only when no exception occurred.
					aDlg.dispose();
					JOptionPane.showMessageDialog(theTopFrame, MSGBundleMT
							.getValue("LOGS_DELETED_SUCCESSFULLY"),
							ProdApplication.APP_TITLE,
							JOptionPane.INFORMATION_MESSAGE);
				} catch (Exception aE) {
					aDlg.dispose();
					aE.printStackTrace();
				}
			}
		};

		aThread.start();
		aDlg.showSLProgressBarDlg();
	}

	public static boolean isOther_Database_Process_Already_Running() {
		boolean isOther_Database_Process_Already_Running = false;
		try {

			String aPath = System.getProperty("user.dir")
					+ System.getProperty("file.separator") + "DATA"
					+ System.getProperty("file.separator") + "PREF.properties";
			// Reads PREF.properties directly, with no Path.dat fallback. A missing file gives
			// null, and the resulting exception is caught, so the method reports false.
			PreferenceInfo aPreferenceInfo = UtilityMT.readPreference(aPath);

			// 'Running' here only means the database port cannot be bound, whichever process holds
			// it.
			boolean aResult = UtilityMT.isServerRunning(Integer
					.parseInt(aPreferenceInfo.getDatabasePort()));

			if (aResult) {
				isOther_Database_Process_Already_Running = true;
			}
		} catch (Exception theE) {
			theE.printStackTrace();

		}
		return isOther_Database_Process_Already_Running;
	}

	public static boolean isOther_TomcatJava_Process_Already_Running() {
		boolean isOther_TomcatJava_Process_Already_Running = false;
		try {

			String aPath = System.getProperty("user.dir")
					+ System.getProperty("file.separator") + "DATA"
					+ System.getProperty("file.separator") + "PREF.properties";
			// Same pattern as the database check, but probing the Tomcat HTTP port.
			PreferenceInfo aPreferenceInfo = UtilityMT.readPreference(aPath);

			System.out.println("<><>Step11-<><>");
			boolean aResult = UtilityMT.isServerRunning(Integer
					.parseInt(aPreferenceInfo.getTomcatPort()));
			if (aResult) {
				isOther_TomcatJava_Process_Already_Running = true;
			}
		} catch (Exception theE) {
			theE.printStackTrace();

		}
		return isOther_TomcatJava_Process_Already_Running;
	}

	public static boolean deleteDir(File dir) {
		// Depth-first: children are deleted before their folder. It stops at the first failure,
		// which can leave some children already removed. A plain file is simply deleted.
		if (dir.isDirectory()) {
			String[] aChildren = dir.list();
			for (int i = 0; i < aChildren.length; i++) {
				boolean aSuccess = deleteDir(new File(dir, aChildren[i]));
				if (!aSuccess) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	public static void deleteFiles(File dir) {
		// Deletes only direct children and keeps the folder itself. A non-empty subfolder's delete
		// fails quietly.
		if (dir.isDirectory()) {
			String[] aChildren = dir.list();
			for (int i = 0; i < aChildren.length; i++) {
				File aChildFiles = new File(dir, aChildren[i]);
				aChildFiles.delete();
			}
		}
	}

	public static void deleteSLWebPanel_UserData() {
		String aFileSep = System.getProperty("file.separator");
		// The path is fixed relative to the working directory, not taken from the configured
		// Tomcat home.
		String aSLWebPanel_UserData_Location = System.getProperty("user.dir")
				+ aFileSep + "Tomcat" + aFileSep + "webapps" + aFileSep
				+ "SLWebPanel" + aFileSep + "UserData";
		deleteFiles(new File(aSLWebPanel_UserData_Location));
	}

	/**
	 * This method is used to update the my.ini file
	 * 
	 * @param fromFileName
	 * @param toFileName
	 * @param theInstallationPath
	 * @throws IOException
	 */
	public static void updateMySQLMyIniFile(String fromFileName,
			String toFileName, String theInstallationPath) throws IOException {
		// Copies fromFileName to toFileName, adding basedir and datadir lines after the first
		// '[mysqld]' line. The result then replaces the source by a delete and a rename.
		File fromFile = new File(fromFileName);
		File toFile = new File(toFileName);

		if (!fromFile.exists()) {
			throw new IOException("FileCopy: " + "no such source file: "
					+ fromFileName);
		}
		if (!fromFile.isFile()) {
			throw new IOException("FileCopy: " + "can't copy directory: "
					+ fromFileName);
		}
		if (!fromFile.canRead()) {
			throw new IOException("FileCopy: " + "source file is unreadable: "
					+ fromFileName);
		}

		// A destination that is a directory becomes a file of the same name inside it.
		if (toFile.isDirectory()) {
			toFile = new File(toFile, fromFile.getName());
		}
		if (toFile.exists()) {
			if (!toFile.canWrite()) {
				throw new IOException("FileCopy: "
						+ "destination file is unwriteable: " + toFileName);
			}
			// Asks on the console and blocks on standard input. Any answer other than 'Y' or 'y'
			// aborts with an IOException before anything is written.
			System.out.print("Overwrite existing file " + toFile.getName()
					+ "? (Y/N): ");
			System.out.flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					System.in));
			String response = in.readLine();
			if (!response.equals("Y") && !response.equals("y")) {
				throw new IOException(
						"FileCopy: existing file was not overwritten.");
			}
		} else {
			// A bare file name has no parent, so the working directory is checked instead.
			String parent = toFile.getParent();
			if (parent == null) {
				parent = System.getProperty("user.dir");
			}
			File dir = new File(parent);
			if (!dir.exists()) {
				throw new IOException("FileCopy: "
						+ "destination directory doesn't exist: " + parent);
			}
			if (dir.isFile()) {
				throw new IOException("FileCopy: "
						+ "destination is not a directory: " + parent);
			}
		}

		// now do actual write
		FileReader aFR = null;
		FileWriter aFW = null;
		BufferedReader aReader = null;
		PrintWriter aWriter = null;

		try {
			aFR = new FileReader(fromFile);
			aFW = new FileWriter(toFile);
			aReader = new BufferedReader(aFR);
			aWriter = new PrintWriter(aFW);
		  
			// Only source names containing 'my.ini' are copied. For other names, nothing is
			// written to the freshly created destination.
			if (fromFile.getName().indexOf("my.ini") != -1) {
				String aStr = "";
				String aCatalinaStr = "[mysqld]";
				// Backslashes become forward slashes. For example, 'C:\App' yields 'basedir
				// =C:/App/MySQL' and 'datadir = C:/App/MySQL/data', separated by '\n'.
				theInstallationPath = theInstallationPath.replace('\\', '/');
				
				String aNewCatalinaStr = "basedir =" + theInstallationPath
						+ "/" + "MySQL" + "\n" + "datadir = "
						+ theInstallationPath + "/" + "MySQL/data";
				
				int aCount = 0;
				while ((aStr = aReader.readLine()) != null) {
					
					// The header line is copied first, so the two new lines land directly under
					// it.
					aWriter.println(aStr);
					if (aStr.indexOf(aCatalinaStr) != -1) {
						// Only the first matching line gets the new lines. Later lines containing
						// '[mysqld]' are copied unchanged.
						if (++aCount == 1) {
							aWriter.println(aNewCatalinaStr);
						}
					}
				}
			}
		}

		finally {
			// The PrintWriter writes straight to the FileWriter without its own buffer, so closing
			// the FileWriter flushes everything written.
			if (aFR != null) {
				try {
					aFR.close();
				} catch (IOException theException) {
					theException.printStackTrace();
				}
			}

			if (aFW != null) {
				try {
					aFW.close();
				} catch (IOException theException) {
					theException.printStackTrace();
				}
			}
		}
		
		// The source is deleted and the destination renamed onto its name, so toFileName works as
		// a temporary file. If the rename fails, the content remains only under toFileName.
		if (new File(fromFileName).exists()) {
			new File(fromFileName).delete();
		}
		
		if (new File(toFileName).exists()) {
			new File(toFileName).renameTo(new File(fromFileName));
		}
	}

	public static boolean updatePortNoInApp(String theSourceFilePath,
			String theOldPortNo, String theNewPortNo, int theFileType) {

		// Builds two lists, source files and matching temporary files, chosen by theFileType.
		// Index i in one list pairs with index i in the other, so any file added must go into both
		// at the same position. Each existing source is copied to its temp file with port lines
		// changed. Only when every copy succeeds are the sources swapped for the temp files.
		boolean isUpdatedSuccessfuly = true;
		FileReader aFileReader = null;
		FileWriter aFileWriter = null;
		BufferedReader aBufferedReader = null;
		String aSourceFileName = "";
		String aDestFileName = "";
		File aSourceFile = null;
		File aDestFile = null;
		String aLine = "";
		String aOldPortNoStr = "";
		String aNewPortNoStr = "";
		List aSourceFileNameList = null;
		List aDestFileNameList = null;

		try {

			// Database port: the properties file, the preference file (except for the integrated
			// client) and the stop-database script.
			if (theFileType == IAppParametersMT.SIMLIPID_DB_PROPERTIES) {
				aSourceFileNameList = new ArrayList();
				aSourceFileNameList
						.add(theSourceFilePath
								+ MenuBundleMT
										.getValue("SIMLIPID_RESOURCES_FOLDER_PATH")
								+ MenuBundleMT.getValue("SIMLIPID_DB_FILENAME"));

				if (!IS_SLIntegratedDesktop_CLIENT) {
					aSourceFileNameList
							.add(theSourceFilePath
									+ MenuBundleMT
											.getValue("TOMCAT_RESOURCES_FOLDER_PATH")
									+ System.getProperty("file.separator")
									+ MenuBundleMT
											.getValue("PREF_PROPERTIES_FILENAME"));
				}

				aSourceFileNameList.add(System.getProperty("user.dir")
						+ System.getProperty("file.separator")
						+ MenuBundleMT.getValue("NATIVE_LIB")
						+ System.getProperty("file.separator")
						+ MenuBundleMT.getValue("STOP_MYSQL_FILENAME"));

				aDestFileNameList = new ArrayList();
				aDestFileNameList
						.add(theSourceFilePath
								+ MenuBundleMT
										.getValue("SIMLIPID_RESOURCES_FOLDER_PATH")
								+ MenuBundleMT
										.getValue("TEMP_SIMLIPID_DB_FILENAME"));

				if (!IS_SLIntegratedDesktop_CLIENT) {
					aDestFileNameList
							.add(theSourceFilePath
									+ MenuBundleMT
											.getValue("TOMCAT_RESOURCES_FOLDER_PATH")
									+ System.getProperty("file.separator")
									+ MenuBundleMT
											.getValue("TEMP_PREF_PROPERTIES_FILENAME"));
				}

				aDestFileNameList.add(System.getProperty("user.dir")
						+ System.getProperty("file.separator")
						+ MenuBundleMT.getValue("NATIVE_LIB")
						+ System.getProperty("file.separator")
						+ MenuBundleMT.getValue("TEMP_STOP_MYSQL_FILENAME"));
			}

			// Database port in the six ini variants, each paired with its own temp name.
			if (theFileType == IAppParametersMT.MYSQL_MY_INI) {

				aSourceFileNameList = new ArrayList();
				aSourceFileNameList
						.add(
								theSourceFilePath
										+ MenuBundleMT
												.getValue("MYSQL_MY_INI_FILENAME"));

				aSourceFileNameList
						.add(
								theSourceFilePath
										+ MenuBundleMT
												.getValue("MYSQL_MY_HUGE_INI_FILENAME"));

				aSourceFileNameList
						.add(
								theSourceFilePath
										+ MenuBundleMT
												.getValue("MYSQL_MY_HEAVY_INI_FILENAME"));

				aSourceFileNameList
						.add(
								theSourceFilePath
										+ MenuBundleMT
												.getValue("MYSQL_MY_LARGE_INI_FILENAME"));

				aSourceFileNameList
						.add(
								theSourceFilePath
										+ MenuBundleMT
												.getValue("MYSQL_MY_MEDIUM_INI_FILENAME"));

				aSourceFileNameList
						.add(
								theSourceFilePath
										+ MenuBundleMT
												.getValue("MYSQL_MY_SMALL_INI_FILENAME"));

				aDestFileNameList = new ArrayList();

				aDestFileNameList.add(theSourceFilePath
						+ MenuBundleMT.getValue("TEMP_MYSQL_MY_INI_FILENAME"));

				aDestFileNameList.add(theSourceFilePath
						+ MenuBundleMT.getValue("TEMP_MYSQL_MY_HUGE_INI_FILENAME"));

				aDestFileNameList.add(theSourceFilePath
						+ MenuBundleMT
								.getValue("TEMP_MYSQL_MY_HEAVY_INI_FILENAME"));

				aDestFileNameList.add(theSourceFilePath
						+ MenuBundleMT.getValue("TEMP_MYSQL_MY_LARGE_INI_FILENAME"));

				aDestFileNameList.add(theSourceFilePath
						+ MenuBundleMT.getValue("TEMP_MYSQL_MY_MEDIUM_INI_FILENAME"));

				aDestFileNameList.add(theSourceFilePath
						+ MenuBundleMT.getValue("TEMP_MYSQL_MY_SMALL_INI_FILENAME"));
			}

			// Web port: server.xml and the preference file, or, for the integrated client,
			// server.xml and the server config file under DATA.
			if (theFileType == IAppParametersMT.TOMCAT_SERVER_XML) {

				aSourceFileNameList = new ArrayList();
				aSourceFileNameList.add(theSourceFilePath
						+ MenuBundleMT.getValue("TOMCAT_SERVER_XML_FILEPATH")
						+ System.getProperty("file.separator")
						+ MenuBundleMT.getValue("TOMCAT_SERVER_XML_FILENAME"));

				if (!IS_SLIntegratedDesktop_CLIENT) {
					aSourceFileNameList
							.add(theSourceFilePath
									+ MenuBundleMT
											.getValue("TOMCAT_RESOURCES_FOLDER_PATH")
									+ System.getProperty("file.separator")
									+ MenuBundleMT
											.getValue("PREF_PROPERTIES_FILENAME"));
				}

				aDestFileNameList = new ArrayList();

				aDestFileNameList
						.add(theSourceFilePath
								+ MenuBundleMT
										.getValue("TOMCAT_SERVER_XML_FILEPATH")
								+ System.getProperty("file.separator")
								+ MenuBundleMT
										.getValue("TEMP_TOMCAT_SERVER_XML_FILENAME"));

				if (!IS_SLIntegratedDesktop_CLIENT) {
					aDestFileNameList
							.add(theSourceFilePath
									+ MenuBundleMT
											.getValue("TOMCAT_RESOURCES_FOLDER_PATH")
									+ System.getProperty("file.separator")
									+ MenuBundleMT
											.getValue("TEMP_PREF_PROPERTIES_FILENAME"));
				}
				
				if (IS_SLIntegratedDesktop_CLIENT) {
					
					aSourceFileNameList.add(System.getProperty("user.dir")
							+ System.getProperty("file.separator")
							+ MenuBundleMT.getValue("DATA")
							+ System.getProperty("file.separator")
							+ MenuBundleMT.getValue("SERVER_CONFIG_FILE"));
					
					aDestFileNameList.add(System.getProperty("user.dir")
							+ System.getProperty("file.separator")
							+ MenuBundleMT.getValue("DATA")
							+ System.getProperty("file.separator")
							+ MenuBundleMT.getValue("SERVER_CONFIG_TEMP_FILE"));
				}
				
			}

			// Shutdown port: the same server.xml and preference file as the web-port case, but
			// edited on different lines.
			if (theFileType == IAppParametersMT.TOMCAT_SHUTDOWN_SERVER_XML) {

				aSourceFileNameList = new ArrayList();
				aSourceFileNameList.add(theSourceFilePath
						+ MenuBundleMT.getValue("TOMCAT_SERVER_XML_FILEPATH")
						+ System.getProperty("file.separator")
						+ MenuBundleMT.getValue("TOMCAT_SERVER_XML_FILENAME"));

				if (!IS_SLIntegratedDesktop_CLIENT) {
					aSourceFileNameList
							.add(theSourceFilePath
									+ MenuBundleMT
											.getValue("TOMCAT_RESOURCES_FOLDER_PATH")
									+ System.getProperty("file.separator")
									+ MenuBundleMT
											.getValue("PREF_PROPERTIES_FILENAME"));
				}

				aDestFileNameList = new ArrayList();
				aDestFileNameList
						.add(theSourceFilePath
								+ MenuBundleMT
										.getValue("TOMCAT_SERVER_XML_FILEPATH")
								+ System.getProperty("file.separator")
								+ MenuBundleMT
										.getValue("TEMP_TOMCAT_SERVER_XML_FILENAME"));

				if (!IS_SLIntegratedDesktop_CLIENT) {
					aDestFileNameList
							.add(theSourceFilePath
									+ MenuBundleMT
											.getValue("TOMCAT_RESOURCES_FOLDER_PATH")
									+ System.getProperty("file.separator")
									+ MenuBundleMT
											.getValue("TEMP_PREF_PROPERTIES_FILENAME"));
				}
			}

			for (int i = 0; i < aSourceFileNameList.size(); i++) {

				aSourceFile = new File(aSourceFileNameList.get(i).toString());

				// A missing source is logged and skipped, so no temp file is made for it, and the
				// swap step below skips it too.
				if (aSourceFile.exists()) {

					aDestFile = new File(aDestFileNameList.get(i).toString());

					aFileReader = new FileReader(aSourceFile);
					aFileWriter = new FileWriter(aDestFile);
					aBufferedReader = new BufferedReader(aFileReader);
					PrintWriter aPrintWriter = new PrintWriter(aFileWriter);

					while ((aLine = aBufferedReader.readLine()) != null) {

						// Only lines containing the old port text are changed. The match is on
						// text, so old port '80' also matches a line containing '8080'.
						if (aLine.contains(theOldPortNo)) {

							// For ini files, any matching line that mentions 'port' is replaced as
							// a whole by 'port\t\t= <new>'.
							if (aSourceFile.getName().endsWith(".ini")) {

								if (aLine.indexOf("port") != -1) {
									aLine = "port\t\t= " + theNewPortNo;
								}

							} else if (aSourceFile.getName().endsWith(
									MenuBundleMT.getValue("SIMLIPID_DB_FILENAME"))) {

								if (aLine.indexOf("jdbc:mysql://localhost") != -1) {

									// Changes only the 'localhost:<old>/' part and keeps the rest
									// of the URL, so '...localhost:3306/db' becomes
									// '...localhost:3307/db' for new port 3307.
									aLine = aLine.replace("localhost:"
											+ theOldPortNo + "/", "localhost:"
											+ theNewPortNo + "/");

								}

							} else if (aSourceFile.getName().endsWith(
									MenuBundleMT.getValue("PREF_PROPERTIES_FILENAME"))) {

								// In the preference file, theFileType decides which key is
								// rewritten: database port, Tomcat port or Tomcat stop port.
								if (theFileType == IAppParametersMT.SIMLIPID_DB_PROPERTIES) {
									if (aLine.indexOf("Database.Port.Number") != -1) {
										aLine = "Database.Port.Number="
												+ theNewPortNo;
									}
								}

								else if (theFileType == IAppParametersMT.TOMCAT_SERVER_XML) {
									if (aLine.indexOf("Tomcat.Port.Number") != -1) {
										aLine = "Tomcat.Port.Number="
												+ theNewPortNo;
									}
								}

								else if (theFileType == IAppParametersMT.TOMCAT_SHUTDOWN_SERVER_XML) {
									if (aLine
											.indexOf("Tomcat.Stop.Port.Number") != -1) {
										aLine = "Tomcat.Stop.Port.Number="
												+ theNewPortNo;
									}
								}

							} else if (aSourceFile.getName().endsWith(
									MenuBundleMT.getValue("STOP_MYSQL_FILENAME"))) {

								if (aLine.indexOf("simlipid --port") != -1) {

									// The trailing space in the pattern means only '--port=<old>'
									// followed by a space is changed.
									aLine = aLine.replace("--port=" + theOldPortNo
											+ " ", "--port=" + theNewPortNo
											+ " ");
								}

							} else if (aSourceFile.getName().endsWith(
									MenuBundleMT.getValue("TOMCAT_SERVER_XML_FILENAME"))) {

								if (theFileType == IAppParametersMT.TOMCAT_SERVER_XML) {

									// The first condition picks the plain HTTP connector and the
									// second skips the SSL one. The whole line is replaced, so any
									// other attributes on that same line are not carried over.
									if (aLine.indexOf("protocol=\"HTTP/1.1\"") != -1
											&& aLine.indexOf("SSLEnabled") == -1) {

										aLine = "<Connector port=\""
												+ theNewPortNo
												+ "\" protocol=\"HTTP/1.1\" ";

									}
								}

								else if (theFileType == IAppParametersMT.TOMCAT_SHUTDOWN_SERVER_XML) {

									// The whole line is rewritten as the Server element with the
									// new port and the 'SHUTDOWN' command.
									if (aLine.indexOf("shutdown=") != -1) {

										aLine = "<Server port=\""
												+ theNewPortNo
												+ "\" shutdown=\"SHUTDOWN\">";

									}
								}

							}

							else if (aSourceFile.getName().endsWith(
									MenuBundleMT.getValue("SERVER_CONFIG_FILE"))) {

								// Rewrites a line containing a '<portno>' element as a
								// tab-indented element holding the new port.
								if (aLine.indexOf(theOldPortNo) != -1) {
									if (aLine.indexOf("<portno>") != -1) {
										aLine = "\t<portno>" + theNewPortNo
												+ "</portno>";
									}

								}

							}
						}

						// Every line is written whether or not it changed, so the temp file is a
						// full copy.
						aPrintWriter.println(aLine);
					}

					// Each pair of streams is closed inside the loop. Closing the PrintWriter also
					// closes its FileWriter.
					aBufferedReader.close();
					aPrintWriter.flush();
					aPrintWriter.close();

				} else {
					System.out.println("aSourceFile " + aSourceFile
							+ " does not exists. ");
				}
			}

		} catch (Exception theException) {

			// On any failure every temp file is removed, and the sources stay untouched because
			// the swap below is skipped.
			isUpdatedSuccessfuly = false;
			theException.printStackTrace();

			for (int j = 0; j < aDestFileNameList.size(); j++) {
				if (new File(aDestFileNameList.get(j).toString()).exists()) {
					new File(aDestFileNameList.get(j).toString()).delete();
				}
			}

		} finally {
			// Closes the last opened streams again. Closing an already closed stream does nothing.
			try {
				if (aBufferedReader != null) {
					aBufferedReader.close();
				}
				if (aFileReader != null) {
					aFileReader.close();
				}
				if (aFileWriter != null) {
					aFileWriter.close();
				}

			} catch (Exception theException) {
				theException.printStackTrace();
			}
		}

		if (isUpdatedSuccessfuly) {
			try {
				// Replace each source file by its updated temporary copy
				for (int i = 0; i < aSourceFileNameList.size(); i++) {
					File aTempSrc = new File(aSourceFileNameList.get(i)
							.toString());
					if (aTempSrc.exists()) {
						try {
							// Waits a second before deleting each source and another second before
							// renaming, so the swap takes up to two seconds per file.
							Thread.sleep(1000);
						} catch (Exception aE) {
							aE.printStackTrace();
						}
						
						File aTempDes = new File(aDestFileNameList.get(i)
								.toString());
						if (aTempDes.exists()) {
							// If a source cannot be deleted, it keeps the old port and its temp
							// file stays beside it. The method still returns true.
							if (aTempSrc.delete()) {
								try {
									Thread.sleep(1000);
								} catch (Exception aE) {
									aE.printStackTrace();
								}
								aTempDes.renameTo(aTempSrc);
							}
						}
					}
				}
				return isUpdatedSuccessfuly;
			} catch (Exception theException) {
				theException.printStackTrace();
			}
		}
		return isUpdatedSuccessfuly;
	}

	public static String checkAllHTPProcessStatus() {

		String aStatus = null;

		// The URL uses the configured Tomcat port and the app's context path. The servlet path and
		// a bare '?' are then appended.
		String aURLStr = "http://localhost:"
				+ UtilityMT.getPreferences().getTomcatPort()
				+ "/"
				+ SLResourceBundle.RES_FILE
						.getString("SL.LOCALSERVER.APP");

		aURLStr += MSGBundleMT
				.getValue("PENDING_HTP_SEARCH_STATUS_SERVLET_PATH");
		aURLStr += "?";
		System.out.println("aURLStr " + aURLStr);
		try {

			URL url = new URL(aURLStr);
			HttpURLConnection aConnection = (HttpURLConnection) url
					.openConnection();
			aConnection.setDoOutput(true);
			aConnection.setDoInput(true);
			aConnection.setRequestProperty("Content-Type", "text/xml");
			aConnection.setUseCaches(false);
			aConnection.setRequestMethod("GET");
			// Reading a header connects and sends the GET request implicitly. The result is the
			// 'Status' header's value, or null when the header is absent or the request fails.
			aStatus = aConnection.getHeaderField("Status");

		} catch (Exception theEx) {
			theEx.printStackTrace();
		}

		return aStatus;
	}
    
	/**
	 * This method is used to read the product information from file.
	 * 
	 */
	public static void readProductInfoMT() {
		// The path comes from the toolkit's resource bundle, under the data folder beneath the
		// working directory.
		String aProdFilePath = System.getProperty("user.dir")
				+ System.getProperty("file.separator")
				+ ApplicationMT.RES_FILES.getString("DATA_FOLDER")
				+ System.getProperty("file.separator")
				+ ApplicationMT.RES_FILES.getString("Product_Info_File");
		File aProdFile = new File(aProdFilePath);
		Map aProdInfoMap = null;
		try {
			// The file must hold a serialized HashMap. A missing key sets the matching field to
			// null.
			if (aProdFile.exists()) {
				FileInputStream aFIS = new FileInputStream(aProdFile);
				ObjectInputStream aOIS = new ObjectInputStream(aFIS);
				aProdInfoMap = (HashMap) aOIS.readObject();
				ProdApplication.APP_NAME = (String) aProdInfoMap.get("appName");
				ProdApplication.VERSION = (String) aProdInfoMap.get("appVer");
				ProdApplication.APP_TITLE = (String) aProdInfoMap
						.get("appTitle");
			}
			// The default ports are set from preferences even when the product file is absent. If
			// the Tomcat port fails to parse, the database port is left unchanged.
			PreferenceInfo aPrefInfo = getPreferences();
			if (aPrefInfo != null) {
				Server.DEFAULT_TOMCAT_SERVER_PORT = Integer.parseInt(aPrefInfo
						.getTomcatPort());
				Server.DEFAULT_DATABASE_SERVER_PORT = Integer
						.parseInt(aPrefInfo.getDatabasePort());
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}
	
	/**
	 * Method to Calculate the Ram Unit.
	 */
	public static void calculateMaximumAndMinimumTomcatMemoryAllocationUnit() {
		try {
			// Uses a two-line cache file under DATA: the first line is the minimum in MB, the
			// second the maximum. If both parse, those values are used. If either read fails, or
			// the file is absent, sizes are derived from physical memory and written back.
			String aFilePath = System.getProperty("user.dir")
					+ System.getProperty("file.separator")
					+ "DATA"
					+ System.getProperty("file.separator")
					+ SLResourceBundle.RES_FILE.getString("SL.TOMCAT.VMOPTION");

			if (new File(aFilePath).exists()) {
				FileReader aReader = null;
				BufferedReader aBuffReader = null;
				try {
					aReader = new FileReader(aFilePath);
					aBuffReader = new BufferedReader(aReader);
					// Read order matters: min first, then max. If only the first line parses, min
					// is set and then overwritten by the derived value below.
					minTomcatMemorySize = Integer.parseInt(aBuffReader
							.readLine());
					maxTomactMemorySize = Integer.parseInt(aBuffReader
							.readLine());
				} catch (Exception ie) {
					ie.printStackTrace();
					try {
						// The cast only works where the platform bean implements the com.sun
						// interface. Otherwise the exception is caught and the sizes keep their
						// previous values.
						OperatingSystemMXBean osInfoL = (com.sun.management.OperatingSystemMXBean) ManagementFactory
								.getOperatingSystemMXBean();
						// Bytes are converted to MB. With 8192 MB, max = (int)(8192 × 0.70) = 5734
						// and min = (int)(8192 × 0.30) = 2457.
						int totalMemoryL = (int) (osInfoL
								.getTotalPhysicalMemorySize() / (1024 * 1024));
						maxTomactMemorySize = (int) (totalMemoryL * PERCENT_VAL_FOR_MAX_RAM_SIZE);
						minTomcatMemorySize = (int) (totalMemoryL * PERCENT_VAL_FOR_MIN_RAM_SIZE);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The write-back uses the same layout the reader expects: min, a newline, then
					// max with no trailing newline.
					FileWriter aFileWriter = new FileWriter(new File(aFilePath));
					aFileWriter.write(minTomcatMemorySize + "\n");
					aFileWriter.write(maxTomactMemorySize + "");
					aFileWriter.flush();
					aFileWriter.close();
				} finally {
					try {
						if (aBuffReader != null) {
							aBuffReader.close();
						}
						if (aReader != null) {
							aReader.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// With no cache file the sizes are always derived and the file is created. Write
				// errors are swallowed by the outer catch.
				try {
					OperatingSystemMXBean osInfoL = (com.sun.management.OperatingSystemMXBean) ManagementFactory
							.getOperatingSystemMXBean();
					int totalMemoryL = (int) (osInfoL
							.getTotalPhysicalMemorySize() / (1024 * 1024));
					maxTomactMemorySize = (int) (totalMemoryL * PERCENT_VAL_FOR_MAX_RAM_SIZE);
					minTomcatMemorySize = (int) (totalMemoryL * PERCENT_VAL_FOR_MIN_RAM_SIZE);
				} catch (Exception e) {
					e.printStackTrace();
				}

				FileWriter aFileWriter = new FileWriter(new File(aFilePath));
				aFileWriter.write(minTomcatMemorySize + "\n");
				aFileWriter.write(maxTomactMemorySize + "");
				aFileWriter.flush();
				aFileWriter.close();
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * This method is used to start the Database Server
	 * 
	 * @param currentDir
	 *            Directory in which the batch file folder is created
	 * @param preferenceInfo
	 *            Preferences holding the database home
	 */
	public static void startDatabaseServer(String currentDir, PreferenceInfo preferenceInfo) {
		// Created on first use, so this method can run before anything else has set LOG_GENERATOR.
		if (LOG_GENERATOR == null) {
			LOG_GENERATOR = new LogGenerator();
		}

		try {
			String fileNameL = currentDir + System.getProperty("file.separator")
					+ MenuBundleMT.getValue("NATIVE_LIB");
			File fileL = new File(fileNameL);
			if (!fileL.exists()) {
				fileL.mkdir();
			}
			// Shell form: the database home is resolved to an absolute path with cd and pwd.
			// pg_ctl then starts the server on the data folder under pgsql.
			if (ApplicationMT.OS_NAME != 0) {
				runShellScript(fileNameL + "/startPostgreSQL.sh", "DATABASE_HOME=$(cd \""
						+ preferenceInfo.getDatabaseHome() + "\" && pwd)\ncd \"$DATABASE_HOME/pgsql/bin\"\n"
						+ "./pg_ctl -D \"$DATABASE_HOME/pgsql/data\" start\n");
				return;
			}
			fileNameL = fileNameL + System.getProperty("file.separator")
					+ "startPostgreSQL.bat";

			StringBuffer stringBufferL = new StringBuffer();
			// The batch file sets DATABASE_HOME, changes to pgsql\bin and starts pg_ctl on
			// pgsql\data. Each call overwrites the batch file.
			stringBufferL.append("set DATABASE_HOME="
					+ preferenceInfo.getDatabaseHome());
			stringBufferL.append(System.getProperty("line.separator"));
			stringBufferL.append("cd /d %DATABASE_HOME%\\pgsql\\bin");
			stringBufferL.append(System.getProperty("line.separator"));
			stringBufferL.append("pg_ctl -D \"%DATABASE_HOME%\\pgsql\\data\" start");
			File postgresSQLFileL = new File(fileNameL);
			FileWriter fileWriterL = new FileWriter(postgresSQLFileL);
			fileWriterL.write(stringBufferL.toString());
			fileWriterL.close();
			// Asynchronous. The database may not be accepting connections yet when this returns.
			CommandThread commandThreadL = new CommandThread(fileNameL);
			commandThreadL.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * This method is used to stop to Database Server
	 * 
	 * @param currentDir
	 *            Directory in which the batch file folder is created
	 * @param preferenceInfo
	 *            Preferences holding the database home
	 */
	public static void stopDatabaseServer(String currentDir,
			PreferenceInfo preferenceInfo) {
		// Mirrors startDatabaseServer with 'stop', except that exceptions here are swallowed
		// without a message.
		try {
			String fileNameL = currentDir + System.getProperty("file.separator")
					+ MenuBundleMT.getValue("NATIVE_LIB");
			File fileL = new File(fileNameL);
			if (!fileL.exists()) {
				fileL.mkdir();
			}
			if (ApplicationMT.OS_NAME != 0) {
				// Uses the same absolute-path resolution as the start script, then runs pg_ctl
				// stop on the same data folder.
				runShellScript(fileNameL + "/stopPostgreSQL.sh", "DATABASE_HOME=$(cd \""
						+ preferenceInfo.getDatabaseHome() + "\" && pwd)\ncd \"$DATABASE_HOME/pgsql/bin\"\n"
						+ "./pg_ctl -D \"$DATABASE_HOME/pgsql/data\" stop\n");
				return;
			}
			fileNameL = fileNameL + System.getProperty("file.separator")
					+ "stopPostgreSQL.bat";

			StringBuffer stringBufferL = new StringBuffer();
			stringBufferL.append("set DATABASE_HOME="
					+ preferenceInfo.getDatabaseHome());
			stringBufferL.append(System.getProperty("line.separator"));
			stringBufferL.append("cd /d %DATABASE_HOME%\\pgsql\\bin");
			stringBufferL.append(System.getProperty("line.separator"));
			stringBufferL.append("pg_ctl -D \"%DATABASE_HOME%\\pgsql\\data\" stop");
			File postgreSQLFileL = new File(fileNameL);
			FileWriter fileWriterL = new FileWriter(postgreSQLFileL);
			fileWriterL.write(stringBufferL.toString());
			fileWriterL.close();
			CommandThread commandThreadL = new CommandThread(fileNameL);
			commandThreadL.start();
		} catch (Exception e) {

		}
	}

	/**
	 * Writes theScript to theFileName and runs it with /bin/sh, the form the servers' scripts take
	 * when the OS is not Windows.
	 */
	private static void runShellScript(String theFileName, String theScript)
			throws IOException {
		// Overwrites any script of that name on each call. Because /bin/sh reads the script as an
		// argument, the file needs no execute permission.
		FileWriter aFileWriter = new FileWriter(theFileName);
		aFileWriter.write(theScript);
		aFileWriter.close();
		// Runs in the background, so the caller does not wait for the script to finish.
		new CommandThread("/bin/sh", theFileName).start();
	}
}
