/*
 * Starts the desktop application and brings it to a usable state. launchProduct sets the locale
 * and the product fields, then looks for a marker file in the data folder: if it exists, a local
 * database server and web server are started and checked, and on failure the process exits. It
 * then builds the database layer and main frame, pulls limits and data files from the configured
 * server, and checks that server for updates. initDataBaseModules first refreshes the app-defaults
 * document when its version differs from the running version, then gives table column maps to the
 * profile and project modules. extractFiles unpacks bundled jars into the working directory.
 */
package com.braderen.simlipid.app;

import com.braderen.product.SLActivation.ProductInformation;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.DBModuleFactory;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.QueryManager;
import com.braderen.product.gui.EditServerDetailsDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.SimLipidFileBundle;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.database.SimLipidDatabase;
import com.braderen.simlipid.manager.ConnectionManager;
import com.braderen.sl.data.PreferenceInfo;
import com.braderen.sl.gui.ChangePortDialog;
import com.braderen.sl.utility.UtilityMT;
import com.braderen.toolkit300.activation.Application;
import com.braderen.toolkit300.manager.InternetSettingMng;
import com.braderen.toolkit300.utility.FileExtractorMT;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Application entry class; most startup state it sets lives in static or inherited fields of
 * PApplication.
 */
public class SimLipidApp extends PApplication {
	private TopFrame itsTopFrame;

	/**
	 * The minimum version that can be upgraded to the current version
	 */
	final private float prevVersionFrom = 5.1f;

	/**
	 * The maximum version that can be upgraded to the current version
	 */
	final private float prevVersionTo = 5.6f;

	// Seed and offset numbers passed to PApplication at startup
	final private static int FIRST_SEED_NUM = 29;
	final private static int SECOND_SEED_NUM = 81;
	final private static int FIRST_OFFSET_NUM = 16;
	final private static int SECOND_OFFSET_NUM = 12;

	/**
	 * Forwards every argument to PApplication unchanged, adding a fixed true just before
	 * isUpdaterOn.
	 */
	public SimLipidApp(String theArgs[], String theActivationFileName, int theFirstSeedNo, int theSecondSeedNo,
			int theFirstOffSetNo, int theSecondOffsetNo, boolean isUpdaterOn) {
		super(theArgs, theActivationFileName, theFirstSeedNo, theSecondSeedNo, theFirstOffSetNo, theSecondOffsetNo,
				true, isUpdaterOn);
	}

	/**
	 * Runs verifyAndUpdateAppDefsInit first so the query manager holds the current app-defaults
	 * document before any column maps are read.
	 */
	protected void initDataBaseModules() {
		verifyAndUpdateAppDefsInit();
		Document docL = null;
		try {
			// Load the table definition so that creating and upgrading tables can
			// be done generally.
			ClassLoader classLoaderL = getClass().getClassLoader();
			docL = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
					classLoaderL.getResourceAsStream("XMLFiles/SLTables.xml"));
		} catch (Exception theException) {
			// A parse failure is only printed; docL then stays null and is still passed to both
			// getTabColNamesMap calls below.
			theException.printStackTrace();
		}
		// A new profile module replaces any earlier one, and it gets the MSPROFILEINFO column map
		// while the existing project module gets PROJECTINFO from the same document.
		itsProfileModule = new MSProfileModule();
		itsProfileModule.setColNamesMap(PAppDataBase.getQueryManager().getTabColNamesMap(docL, "MSPROFILEINFO"));
		DBModuleFactory.getProjectModule().setColNamesMap(
				PAppDataBase.getQueryManager().getTabColNamesMap(docL, "PROJECTINFO"));
	}

	public void launchProduct() {
		// Sets the JVM-wide default locale before any other step, so later locale-dependent
		// formatting and parsing in this process use US conventions.
		Locale.setDefault(Locale.US);
		setDefaultAppMode(2);
		try {
			// Casts the product info values to String; a missing key leaves the field null rather
			// than failing here.
			APP_NAME = (String) PROD_INFO_HASHMAP.get("appName");
			VERSION = (String) PROD_INFO_HASHMAP.get("appVer");
			APP_TITLE = (String) PROD_INFO_HASHMAP.get("appTitle");
			APP_EXTN = SimLipidFileBundle.getValue("PROJ_EXT");
			DEFAULT_PATH = SimLipidFileBundle.getValue("DEFAULT_PROJ_DIR");
			// Publishes the upgradeable version range, 5.1 to 5.6, to the inherited static fields.
			PREV_VERSION_FROM = prevVersionFrom;
			PREV_VERSION_TO = prevVersionTo;
			itsHistoryFileName = SimLipidFileBundle.getValue("HISTORY_FILE");
			launchSplash();
			// Only the existence of user.dir/DATA_FILES_FOLDER/IS_SL_CLIENT is checked, not its
			// content; it switches on integrated-desktop mode in three separate flags.
			if ((new File(System.getProperty("user.dir") + System.getProperty("file.separator")
					+ FileBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle
					.getValue("IS_SL_CLIENT"))).exists()) {
				Utility.setIsSLDesktopClient(true);
				ChangePortDialog.AUTO_START_STOP_SERVERS_ON_PORT_CHANGE = true;
				UtilityMT.IS_SLIntegratedDesktop_CLIENT = true;
				// startIntegratedServer may itself end the process with System.exit when a port is
				// busy or a server fails to come up.
				startIntegratedServer();
				// On failure, stops whichever of the web and database servers still answers on its
				// configured port, waits until both ports are free, then exits with status 0.
				if (!Utility.isServerRunning()) {
					itsSpalshScreen.setInit(true);
					JOptionPane.showMessageDialog(new JFrame(), MSGBundle.getValue("SERVER_START_FAILED"), APP_TITLE,
							JOptionPane.ERROR_MESSAGE);
					PreferenceInfo preferenceInfoL = UtilityMT.getPreferences();
					// Ports are parsed with Integer.parseInt; a non-numeric value throws
					// NumberFormatException, which the outer catch prints, ending launchProduct
					// without exiting.
					if (UtilityMT.isServerRunning(Integer.parseInt(preferenceInfoL.getTomcatPort()))) // tomcat
						UtilityMT.stopWebServer(System.getProperty("user.dir"), preferenceInfoL);

					if (UtilityMT.isServerRunning(Integer.parseInt(preferenceInfoL.getDatabasePort()))) { // database
						UtilityMT.stopDatabaseServer(System.getProperty("user.dir"), preferenceInfoL);

					}
					// Polls both ports back to back with no pause until neither answers.
					while (true) {
						if (!UtilityMT.isServerRunning(Integer.parseInt(preferenceInfoL.getDatabasePort()))
								&& !UtilityMT.isServerRunning(Integer.parseInt(preferenceInfoL.getTomcatPort())))
							break;
					}
					System.exit(0);
				}
				// The registration key is sent only when it is non-null and not blank after
				// trimming.
				ProductInformation prodInfoL = ProductInformation.getInstance(Application.IS_RUNNING_IDE);
				if (prodInfoL.getProdRegKey() != null && prodInfoL.getProdRegKey().trim().length() > 0)
					UtilityMT.updateRegistrationInfo(prodInfoL.getProdRegKey(), Application.MODE);
			} else {
				// The else branch clears two flags but leaves
				// ChangePortDialog.AUTO_START_STOP_SERVERS_ON_PORT_CHANGE at whatever value it
				// already has.
				Utility.setIsSLDesktopClient(false);
				UtilityMT.IS_SLIntegratedDesktop_CLIENT = false;
			}
			initApplication();
			itsDatabase = new SimLipidDatabase();
			initDataBaseModules();
			createApplication();
			itsTopFrame = new TopFrame(this, MenuBundle.getValue("SIMLIPID_ICON_JPGIMAGE_NAME"),
					SimLipidFileBundle.getValue("SL_HELPFILE"));
			super.setTopFrame(itsTopFrame);
			// The server URL is read once here and reused for the queries below.
			String serverConfigUrlStrL = itsTopFrame.getServerInfoObj().getSLServerURL();
			// verify the values from the server
			try {
				// A failure here is only printed, so startup continues; getMaxProfilesLoadCount
				// below is not wrapped, so an exception there skips the rest of launchProduct.
				Utility.getServerDBVersion(serverConfigUrlStrL);
			} catch (Exception theException) {
				theException.printStackTrace();
			}
			Utility.getMaxProfilesLoadCount(serverConfigUrlStrL);
			// Data-count, category XML and subscription calls run only for an activated EE client.
			if (itsTopFrame.getApp().isActivated() && Utility.isSLEEClient()) {
				Utility.getServerDataBaseNamesLipidCount(serverConfigUrlStrL);
				Utility.getCategoryClassXMLFile(serverConfigUrlStrL);
				Utility.getCategoryClassSubClassXMLFile(serverConfigUrlStrL);
				// update the subscription date with the server
				Utility.updateSubscriptionDateOnLocalServer(itsTopFrame.getServerInfoObj().getSLServerURL()
						+ MSGBundle.getValue("UPDATE_SERVLET"));
			}
			// Applied after getMaxProfilesLoadCount has queried the server above.
			itsTopFrame.setMaxProfilesLoadCount();
			openApplication();
			// ORing MAXIMIZED_BOTH keeps the frame's other state bits while maximizing it.
			itsTopFrame.setExtendedState(itsTopFrame.getExtendedState() | JFrame.MAXIMIZED_BOTH);
			itsTopFrame.setVisible(true);
			File serverConfigFileL = new File(System.getProperty("user.dir") + System.getProperty("file.separator")
					+ MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
					+ FileBundle.getValue("LOCALIP_FILE_NAME"));
			// display the message for modifying the server configuration info to
			// make it work
			if (Utility.isSLEEClient() && !serverConfigFileL.exists()) {
				// Asked only for an EE client with no local IP file; answering yes opens the
				// server details dialog with its help page name.
				if (JOptionPane.showConfirmDialog(itsTopFrame, MSGBundle.getValue("LOCAL_SERVER_MSG"),
						PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					new EditServerDetailsDlg(itsTopFrame, "Server_settings.htm");
				}
			}
			// check whether there is any update from the server
			if (itsTopFrame.getApp().isActivated() && Utility.isSLEEClient() && serverConfigFileL.exists()) {
				String serverUrlL = itsTopFrame.getServerInfoObj().getSLServerURL();
				if (ConnectionManager.verifyConnection(serverUrlL + MSGBundle.getValue("SEARCH_LIPID_SERVLET_PATH"),
						itsTopFrame)) {
					String messageL = "";
					// A non-empty message replaces the shared message document's contents and is
					// shown in the log viewer; any answer other than OK returns early.
					messageL = Utility.checkUpdateForFattyAcylAndHeadgroupTargetMasses(serverUrlL);
					if (messageL.length() > 0) {
						PApplication.itsMessageDoc.clear();
						PApplication.itsMessageDoc.insertNormalMsg(messageL);
						ViewLog viewLogL = new ViewLog(itsTopFrame, PApplication.APP_TITLE);
						if (viewLogL.showLog(false) != JOptionPane.OK_OPTION) {
							return;
						}
					}
				} else {
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					// This return, like the one after the log viewer, skips the frame-size capture
					// below.
					return;
				}
			}
			// Copies the active frame's content pane size into the static SEQFRAME fields, only
			// when an active frame exists.
			if (TopFrame.ACTIVE_FRAME != null) {
				TopFrame.SEQFRAME_WIDTH = TopFrame.ACTIVE_FRAME.getContentPane().getWidth();
				TopFrame.SEQFRAME_HEIGHT = TopFrame.ACTIVE_FRAME.getContentPane().getHeight();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Each jar is extracted to a folder under user.dir; the folder names come from the bundles.
	 */
	public void extractFiles() {

		FileExtractorMT fileExtractorL = new FileExtractorMT();
		String userDirL = System.getProperty("user.dir") + System.getProperty("file.separator");

		// Extract production related data
		fileExtractorL.extractFile("Proddata.jar", userDirL + MenuBundle.getValue("DATA_FILES_FOLDER"), "Prod");

		// Extract the Fatty Acyl/Head group graphics database
		fileExtractorL.extractFile("FAHGDatabase.jar", userDirL
				+ FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE"), FileBundle
				.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE"));

		// add the created folder to the uninstallation file.
		if (itsOS == 1) {
			// Runs only when itsOS equals 1.
			updateUninstallInfo();
		}
	}

	/**
	 * Updates the uninstall information with the data folders extracted.
	 */
	private void updateUninstallInfo() {
		// Does nothing if Uninstall.dat is missing; any I/O error is only printed.
		try {
			String userDirL = System.getProperty("user.dir");
			String fileSeparatorL = System.getProperty("file.separator");

			File fileL = new File(userDirL + fileSeparatorL + "Uninstall.dat");
			if (!fileL.exists()) {
				return;
			}
			FileReader fileReaderL = new FileReader(userDirL + fileSeparatorL + "Uninstall.dat");
			BufferedReader bufferedReaderL = new BufferedReader(fileReaderL);
			String strL;
			// Check whether the data folder is already listed
			boolean isUpdatedL = false;
			while ((strL = bufferedReaderL.readLine()) != null) {
				// indexOf equal to 0 means the line starts with the folder name, so with folder
				// "Data" a line "Data2" also counts as already listed.
				if (strL.indexOf(MenuBundle.getValue("DATA_FILES_FOLDER")) == 0) {
					isUpdatedL = true;
					break;
				}
			}
			bufferedReaderL.close();
			fileReaderL.close();
			if (!isUpdatedL) {
				// Opens in append mode so existing uninstall entries are kept and the folder name
				// is added as one new line.
				FileWriter fileWriterL = new FileWriter(userDirL + fileSeparatorL + "Uninstall.dat", true);
				BufferedWriter bufferedWriterL = new BufferedWriter(fileWriterL);
				bufferedWriterL.write(MenuBundle.getValue("DATA_FILES_FOLDER") + "\n");
				bufferedWriterL.flush();
				bufferedWriterL.close();
				fileWriterL.close();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Only sets APP_NAME_STR from MenuBundle; no port value is touched.
	 */
	public void initializePortNumAndMsg() {
		APP_NAME_STR = MenuBundle.getValue("APPLICATION_NAME");
	}

	public boolean isShowPreferencesOption() {
		return true;
	}

	/**
	 * Empty body, although isShowPreferencesOption returns true.
	 */
	public void showPrefsBox() {

	}

	/**
	 * Does nothing when there is no app-defaults document. Versions are compared after trimming,
	 * so "5.6" in the file matches an appVer of " 5.6 ". On a mismatch it updates and reloads the
	 * document when a connection check passes; otherwise it marks the project file as not
	 * verified.
	 */
	private void verifyAndUpdateAppDefsInit() {
		// update the apps default file if the version stored in file is
		// different from the applications version
		boolean isCheckedAndUpdatedL = false;
		Document documentL = PAppDataBase.getQueryManager().getAppDefsDocument();
		if (documentL != null) {
			String fileVerL = getProductVersionFromXML(documentL);
			if (fileVerL.trim().equals(PROD_INFO_HASHMAP.get("appVer").toString().trim()))
				return;
			if (InternetSettingMng.getISettingMgr().verifyConnection()) {
				verifyAndUpdateAppDefs();
				PAppDataBase.getQueryManager().reInitAppDefsDocument();
				isCheckedAndUpdatedL = true;
			}
			if (!isCheckedAndUpdatedL) {
				setProjectFileVerified(false);
			}
		}
	}

	/**
	 * Starts the database server first and the web server only after the database port answers. If
	 * a port is already in use, or a server still does not answer after its wait, it stops what it
	 * started, shows an error and exits. Exceptions are printed and the method returns, leaving
	 * launchProduct to check Utility.isServerRunning.
	 */
	private void startIntegratedServer() {
		try {
			UtilityMT.readProductInfoMT();
			final PreferenceInfo preferenceInfoL = UtilityMT.getPreferences();
			final String userDirL = System.getProperty("user.dir");
			boolean isDatabaseServerRunningL = UtilityMT.isServerRunning(Integer.parseInt(preferenceInfoL
					.getDatabasePort()));
			if (!isDatabaseServerRunningL) {
				UtilityMT.startDatabaseServer(userDirL, preferenceInfoL);
			} else {
				JOptionPane.showMessageDialog(new JFrame(), MSGBundle.getValue("DATABASE_SERVER_ALREADY_RUNNING"),
						"SimLipid®", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}
			// Waits 10 seconds before checking the database port again.
			Thread.sleep(10000);
			// rechecking whether the database server is running
			if (!isDatabaseServerRunningL) {
				isDatabaseServerRunningL = UtilityMT.isServerRunning(Integer.parseInt(preferenceInfoL.getDatabasePort()));
			}

			if (!isDatabaseServerRunningL) {
				UtilityMT.stopDatabaseServer(userDirL, preferenceInfoL);
				JOptionPane.showMessageDialog(new JFrame(), MSGBundle.getValue("DATABASE_SERVER_ALREADY_RUNNING"),
						"SimLipid®", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}
			// Reached only with the database listening, because the branch above exits otherwise.
			if (isDatabaseServerRunningL) {
				boolean isTomcatServerRunningL = UtilityMT.isServerRunning(Integer
						.parseInt(preferenceInfoL.getTomcatPort()));
				if (!isTomcatServerRunningL)
					UtilityMT.startWebServer(userDirL, preferenceInfoL);
				else {
					UtilityMT.stopDatabaseServer(userDirL, preferenceInfoL);
					JOptionPane.showMessageDialog(new JFrame(), MSGBundle.getValue("TOMCAT_ALREADY_RUNNING"),
							"SimLipid®", JOptionPane.ERROR_MESSAGE);
					System.exit(0);
				}
				// Waits 5 seconds before checking the web server port again.
				Thread.sleep(5000);
				// rechecking whether the tomcat server is running
				if (!isTomcatServerRunningL) {
					isTomcatServerRunningL = UtilityMT.isServerRunning(Integer.parseInt(preferenceInfoL.getTomcatPort()));
				}
				if (!isTomcatServerRunningL) {
					UtilityMT.stopDatabaseServer(userDirL, preferenceInfoL);
					UtilityMT.stopWebServer(userDirL, preferenceInfoL);
					JOptionPane.showMessageDialog(new JFrame(), MSGBundle.getValue("TOMCAT_ALREADY_RUNNING"),
							"SimLipid®", JOptionPane.ERROR_MESSAGE);
					System.exit(0);
				}
			}
			// The background thread only spins until both ports answer and then ends; nothing
			// waits on it.
			Runnable checkThreadL = new Runnable() {
				public void run() {
					// wait until both servers are up
					while (true) {
						if (UtilityMT.isServerRunning(Integer.parseInt(preferenceInfoL.getTomcatPort()))
								&& UtilityMT.isServerRunning(Integer.parseInt(preferenceInfoL.getDatabasePort()))) {
							break;
						}
					}
				}
			};
			Thread checkServerRunningThr = new Thread(checkThreadL);
			checkServerRunningThr.start();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Builds the application with the activation file name, the fixed seed and offset numbers, and
	 * the updater on; no reference to it is kept.
	 */
	public static void main(String args[]) {
		new SimLipidApp(args, SimLipidFileBundle.getValue("ACTIVATION_INFO_FILE"), FIRST_SEED_NUM, SECOND_SEED_NUM,
				FIRST_OFFSET_NUM, SECOND_OFFSET_NUM, true);

	}
}
