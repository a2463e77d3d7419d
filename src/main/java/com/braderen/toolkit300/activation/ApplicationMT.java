/*
 * Starts a desktop application and holds its launch state. The constructor reads a host name,
 * records key numbers and the activation file path in static fields, and checks for a running
 * instance through a temp file and a local socket. It then runs either the extraction and update
 * path or a plain product-info load, calls launchProduct, and reports user system info to a remote
 * servlet when the stored version or mode has changed. The static fields (MODE, OS_NAME,
 * PROD_INFO_HASHMAP, seeds, offsets, button flags) are shared state; readInfo copies them into
 * Application, and the static initializer sets OS_NAME before any constructor reads it. A later
 * instance forwards its first argument over the socket; MultiRequestThread brings the registration
 * dialog to the front and passes that argument to handleNewAppRequest.
 */
package com.braderen.toolkit300.activation;

import com.braderen.sl.data.PreferenceInfo;
import com.braderen.sl.utility.UtilityMT;
import com.braderen.toolkit300.activation.data.HostInfo;
import com.braderen.toolkit300.activation.data.Prospect;
import com.braderen.toolkit300.data.DefaultProgressBarModel;
import com.braderen.toolkit300.data.IProgressBarModel;
import com.braderen.toolkit300.data.UserSysInfo;
import com.braderen.toolkit300.handler.IAppHandler;
import com.braderen.toolkit300.handler.MacAppHandler;
import com.braderen.toolkit300.manager.InternetSettingMng;
import com.braderen.toolkit300.updater.JWSLauncherMT;
import com.braderen.toolkit300.updater.UpdateManager;
import com.braderen.toolkit300.utility.Debug;
import com.braderen.toolkit300.utility.IUpdaterProperties;
import com.braderen.toolkit300.utility.PActRegMngr;
import com.braderen.toolkit300.utility.ProgressDlg;
import com.braderen.toolkit300.utility.UtilityToolkit;

import java.awt.Color;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StreamCorruptedException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class ApplicationMT implements IApplication
{

	/**
	 * CURRENT_MODE and the button flags are static, and readInfo copies them into Application. A
	 * change made after readInfo has run does not reach Application unless the copy is repeated.
	 */
	public static int CURRENT_MODE = -1;
	public static boolean IS_SHOW_TUTORIAL_BTN = false;
	public static boolean IS_SHOW_DEMO_BTN = false;
	public static boolean IS_SHOW_EVALUATE_BTN = true;
	public static boolean IS_SHOW_ACTIVATE_BTN = false;
	public static String PRODUCT_VERSION = "";
	public static String UPGRADED_PROD_VER_HISTORY = "";
	public static boolean IS_SHOW_PREFERENCES_OPTION = false;
	/**
	 * Marker file used only by checkFile on Linux. Its read-only flag signals that an instance is
	 * already running.
	 */
	private File itsFile;
	private String itsFileSep = System.getProperty("file.separator");
	/**
	 * Created in init only when the installer updater is enabled. checkUpdateNMode dereferences
	 * it, so that path must run only for instances built with theInstallerUpdater true.
	 */
	JWSLauncherMT itsJWSLauncher = null;
	/**
	 * Taken from the launcher in checkUpdateNMode. Without the updater it stays null, and
	 * getInternetSettingMng returns null.
	 */
	private InternetSettingMng itsInternetSettingMng;
	/**
	 * Stream opened by isRunning on the temp file and kept for the life of the instance. A later
	 * instance's delete attempt on that file can then fail, and isRunning treats that failure as
	 * another instance running.
	 */
	private FileOutputStream itsFOS;

	/**
	 * Each message starts with a space because it is appended directly after APP_NAME_STR when the
	 * dialogs are built.
	 */
	protected String APP_NAME_STR = RES_MSG.getString("APP_NAME_STR");
	protected String PORT_MESSAGE_1 = " "+ RES_MSG.getString("PORT_MESSAGE_1");
	protected String PORT_MESSAGE_2 = " "+ RES_MSG.getString("PORT_MESSAGE_2");
	protected String PORT_MESSAGE_3 = " "+ RES_MSG.getString("PORT_MESSAGE_3");
	protected String APP_RUNNING_MSG =  " "+RES_MSG.getString("APP_RUNNING_MSG")+ "\n"+RES_MSG.getString("APP_RUNNING_MSG2");

	/**
	 * Starting port for the instance listener. createServerSocket counts upward from here when the
	 * port is busy, and readPort falls back to this value when the stored port cannot be read.
	 */
	protected int itsPortNum = 61352;

	/* MACHINE_ID Is the key to identify the machine on which the application is
	* currently installed.
	*/
	public static int MACHINE_ID;

	/* MODE tells whether the application is in evaluation mode or activated mode 
	* The possible values are :-
	* 1. Demo
	* 2. Evaluation
	* 3. Activated
	*/
	public static int MODE = 1;
	public static int SEED_NUM1;
	public static int SEED_NUM2;
	public static int OFFSET1;
	public static int OFFSET2;
	/**
	 * 0 for Windows, 1 for macOS, 2 for any other os.name, as set by loadLookAndFeel. Many
	 * branches below test these three values.
	 */
	public static int OS_NAME = 0;
	/**
	 * Full path under the data folder, built in init from the working directory.
	 */
	public static String ACTIVATION_FILE_NAME;
	public static boolean IS_OSSPECIFIC;
	public static boolean IS_PERMANENTACTIVE = false;
	/**
	 * When true, isRunning is skipped, but checkMultipleInstances still starts the listener
	 * thread.
	 */
	public static boolean MULTIPLE_APP_ALLOWED = false;
	/**
	 * Deserialized by readInfo from the product info file. readInfo also rewrites its batch number
	 * under both "batchNo" and "BatchNo".
	 */
	public static HashMap PROD_INFO_HASHMAP;

	/**
	 * Runs at class load, before any constructor, so OS_NAME is already set when the constructor
	 * and its helpers branch on it.
	 */
	static
	{
		loadLookAndFeel();
	}
	/**
	 * Relative name, so the colour file is resolved against the current working directory.
	 */
	private static String itsColorFileName = "AppColor";

	/* theActFileName is the file name for storing the status of application after
	*  activation.
	*/
	public ApplicationMT(String[] theArgs, String theActFileName,
		int theSeedNum1, int theSeedNum2, int theOffset1, int theOffset2,
		boolean isOSSpecificKeys, boolean theInstallerUpdater)
	{

		// The order of these calls matters. init creates the data folder, the activation path and
		// the launcher that later steps use. A duplicate instance exits inside
		// checkMultipleInstances before any extraction or update runs.
		initHost();
		init(theActFileName, theSeedNum1, theSeedNum2, theOffset1, theOffset2,
			isOSSpecificKeys, theInstallerUpdater);
		checkMultipleInstances(theArgs);

		// The updater path extracts files, reads product info and sets the mode. The other path
		// only reads product info and forces activated mode.
		if (theInstallerUpdater)
		{
			checkUpdateNMode();
			renameCfgOnMac();
		} else
		{
			readInfo();
			setModeWithoutUpdater();
		}

		launchProduct();
		// Only on macOS (OS_NAME 1) is a MacAppHandler built and registered for this instance.
		if (OS_NAME == 1)
		{
			IAppHandler aHandler = new MacAppHandler(this);

			aHandler.registerAppHandler();
		}

		//Read user sys info object from file and send
		//the info to the CRM, only when it gets updated.
		readUserSysInfo();

	}


	/**
	 * Without the installer updater, no extraction or update check runs and the monitor is
	 * always treated as permanently activated.
	 */
	protected void setModeWithoutUpdater()
	{
		MODE = 3;
		IS_PERMANENTACTIVE = true;
	}

	/**
	 * Reads the host from HostInfo.txt file. If the file cannot be read
	 * then it assigns the default host.
	 */
	private void initHost()
	{
		FileReader aFileReader;
		BufferedReader aBr;
		String aStr;
		try
		{
			String aHostInfoFile = System.getProperty("user.dir") + itsFileSep + "HostInfo.txt";
			aFileReader = new FileReader(aHostInfoFile);
			aBr = new BufferedReader(aFileReader);
			// Every line overwrites HOST_NAME, so the last line of the file, trimmed, wins. An
			// empty file leaves the previous value unchanged.
			while ((aStr = aBr.readLine()) != null)
				HostInfo.HOST_NAME = aStr.trim();
		} catch (Exception theExcp)
		{
			// Any failure to open or read HostInfo.txt falls back to HostInfo.getFinalHost().
			HostInfo.HOST_NAME = HostInfo.getFinalHost();
		}

	}

	private void init(String theActFileName, int theSeedNum1, int theSeedNum2,
		int theOffset1, int theOffset2, boolean isOSSpecificKeys, boolean theInstallerUpdater)
	{

		SEED_NUM1 = theSeedNum1;
		SEED_NUM2 = theSeedNum2;
		OFFSET1 = theOffset1;
		OFFSET2 = theOffset2;
		IS_OSSPECIFIC = isOSSpecificKeys;
		if (theInstallerUpdater)
		{
			// Only the updater path needs the launcher; without it itsJWSLauncher stays null.
			itsJWSLauncher = new JWSLauncherMT();

		}
		String aPath = System.getProperty("user.dir") + System.getProperty("file.separator") +
			RES_FILES.getString("DATA_FOLDER");

		File aFile = new File(aPath);
		// mkdir creates a single directory level, so this assumes the working directory itself
		// exists.
		if (!aFile.exists() || !aFile.isDirectory())
			aFile.mkdir();
		// For example, a working directory /opt/app, a DATA_FOLDER of data and a file act.dat give
		// /opt/app/data/act.dat.
		aPath += System.getProperty("file.separator") + theActFileName;
		ACTIVATION_FILE_NAME = aPath;
	}

	protected void checkUpdateNMode()
	{
		IProgressBarModel aPrgModel = new DefaultProgressBarModel();		
		// On macOS both extractions run on a worker thread while a progress dialog with its cancel
		// button disabled is shown. Elsewhere they run inline, own files first, then the
		// launcher's.
		if (OS_NAME == 1)
		{
			ProgressDlg aPrgDlg = new ProgressDlg(new JFrame(), aPrgModel,
					RES_MSG.getString("UPDATE_SYS_STATE"), false);
			aPrgDlg.disableCancelBtn();
			Thread aThread = new Thread()
			{

				@Override
				public void run()
				{
					itsJWSLauncher.extractFiles();
					extractFiles();
					// Marks the progress model finished once both extractions have returned, which
					// lets the dialog end.
					aPrgModel.setDone();
				}
			};
			aThread.start();
			aPrgDlg.showDlg();
		} else
		{
			extractFiles();
			itsJWSLauncher.extractFiles();
		}
		// Product info is read only after extraction, so it sees the extracted product info file.
		readInfo();

		boolean isUpdateAvailable;
		isUpdateAvailable = false;


		// Each of these two process checks shows an error and ends the JVM with status 0 when a
		// conflicting database or web server process is found.
		if (UtilityMT.isOther_Database_Process_Already_Running() == true)
		{
			JOptionPane.showMessageDialog(new JFrame(), "It seems another PostgreSQL process is already running on your system, which is "
				+ "conflicting with launching of PostgreSQL Server of SimLipid Enterprise Edition.\n"
				+ "Please terminate this process and then try to relaunch SimLipid Enterprise Edtion Server.", "SimLipid\u00ae Enterprise Server", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}

		if (UtilityMT.isOther_TomcatJava_Process_Already_Running() == true)
		{
			JOptionPane.showMessageDialog(new JFrame(), "It seems another Tomcat/Java process is already running on your system, which is "
				+ "conflicting with launching of Tomcat Server of SimLipid Enterprise Edition.\n"
				+ "Please terminate this process and then try to relaunch SimLipid Enterprise Edtion Server.", "SimLipid\u00ae Enterprise Server", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}


		// The mode is set to activated before the update and registration checks that follow.
		MODE = 3;
		itsInternetSettingMng = itsJWSLauncher.getInternetSettingMng();

		// The update and registration steps below run only when the local isUpdateAvailable is
		// true.
		if (isUpdateAvailable && MODE == 118)
		{
			MODE = PActRegMngr.getInstance().registrationRequired();
			if (MODE == 1 || MODE == 2)
			{
				isUpdateAvailable = false;
			}
		}

		// Permanent activation is taken from the registration manager's security manager, not from
		// the mode.
		IS_PERMANENTACTIVE = PActRegMngr.getInstance().getManagerForSecurity().isPermanentActivation();

		if (isUpdateAvailable && (MODE == 1
			|| PActRegMngr.getInstance().getManagerForSecurity().canUpgrade()))
		{

			UpdateManager aUpdateManager = new UpdateManager();
			// An update title missing from the product info, or empty, becomes "Product".
			String aAppTitle = (String) PROD_INFO_HASHMAP.get("appTitle");
			if (aAppTitle == null || aAppTitle.length() == 0)
			{
				aAppTitle = "Product";
			}
			aUpdateManager.doUpdate(aAppTitle);
		}
		// When the install cannot be confirmed in the Windows registry, the web server and
		// database server are stopped first, if preferences exist, and then the app exits.
		if(OS_NAME == 0 && isRunningInstalledApp() == false)
		{
			// Preferences may be null; in that case the servers are not stopped before the exit.
			PreferenceInfo aPreferenceInfo = UtilityMT.getPreferences();
			if(aPreferenceInfo != null)
			{
				UtilityMT.stopWebServer(System.getProperty("user.dir"), aPreferenceInfo);
				UtilityMT.stopDatabaseServer(System.getProperty("user.dir"), aPreferenceInfo);
			}
			JOptionPane.showMessageDialog(new JFrame(),
					RES_MSG.getString("EXIT") + "\n" + RES_MSG.getString("FILE_MISSING")
							+ "\n" + RES_MSG.getString("REINSTALL"),
					RES_MSG.getString("SYSTEM_ERROR"),
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}

		IUpdaterProperties aIUpdaterProperties = new IUpdaterProperties();
		aIUpdaterProperties.set();
	}

	/**
	 * Runs openServerSocket on its own thread, because that method blocks in an accept loop for as
	 * long as the listener lives.
	 */
	private static class OpenSocketClass extends Thread
	{

		final ApplicationMT itsApplication;

		public OpenSocketClass(ApplicationMT theApplication)
		{
			itsApplication = theApplication;
		}

		@Override
		public void run()
		{
			itsApplication.openServerSocket();
		}
	}

	/**
	 * Acts only on Linux, using the writability of a marker file as a lock.
	 */
	protected void checkFile()
	{
		String aOSName = System.getProperty("os.name");
		if (aOSName.toLowerCase(Locale.ENGLISH).startsWith("linux"))
		{
			try
			{
				String aPath = System.getProperty("user.dir") + System.getProperty("file.separator") +
					RES_FILES.getString("DATA_FOLDER") + System.getProperty("file.separator");
				itsFile = new File(aPath + "MultiAppTemp.dat");
				// There are three cases. A missing file is created, made read-only and set to
				// delete on exit. A read-only file means another instance holds it, so a message
				// is shown and the app exits. A writable file is claimed the same way as a new
				// one.
				if (!itsFile.exists())
				{
					itsFile.createNewFile();
					itsFile.setReadOnly();
					itsFile.deleteOnExit();
				} else if (!itsFile.canWrite())
				{
					JOptionPane.showMessageDialog(null, APP_NAME_STR + APP_RUNNING_MSG,
						APP_NAME_STR, JOptionPane.INFORMATION_MESSAGE);
					System.exit(0);
				} else
				{
					itsFile.setReadOnly();
					itsFile.deleteOnExit();
				}
			} catch (Exception theExcp)
			{
				theExcp.printStackTrace();
			}
		}//End OS Check 
	}

	/**
	 * Binding itsPortNum succeeds when the port is free, and the method returns false. Otherwise
	 * it probes the port holder with "name", "port" and "company" and expects the replies that
	 * MultiRequestThread gives when OS_NAME is 2. It returns only when the bind succeeds, since
	 * every path through the outer catch ends in System.exit.
	 */
	private boolean isLinuxAppRunning()
	{
		boolean aRunning = false;

		Socket aSocket = null;
		ServerSocket aServerSocket = null;
		try
		{
			aServerSocket = new ServerSocket(itsPortNum);
			aSocket = new Socket(InetAddress.getLocalHost(), itsPortNum);
		} catch (Exception ex)
		{
			try
			{
				aRunning = true;
				aSocket = new Socket(InetAddress.getLocalHost(), itsPortNum);
				PrintWriter aOut = new PrintWriter(aSocket.getOutputStream(),
					true);
				aOut.println("name");
				aOut.println("port");
				aOut.println("company");

				BufferedReader aBr = new BufferedReader(new InputStreamReader(
					aSocket.getInputStream()));
				// A one-second read timeout keeps a silent port holder from blocking startup. The
				// timeout throws, which leads to the port-conflict message.
				aSocket.setSoTimeout(1000);
				String aName = aBr.readLine();
				String aLocalPort = aBr.readLine();
				String aCompany = aBr.readLine();
				if (!aName.equals("application"))
				{
					throw new Exception();
				} else
				{
					// For example, 61352 becomes "61352" and must equal the port line the peer
					// sent back.
					String aPortStr = "" + itsPortNum;
					aPortStr = aPortStr.trim();
					if (!aLocalPort.equals(aPortStr))
					{
						throw new Exception();
					} else
					{
						if (!aCompany.equals("pbi"))
						{
							throw new Exception();
						} else//All tests has been successfully done
						{
							JOptionPane.showMessageDialog(null, APP_NAME_STR + APP_RUNNING_MSG,
								APP_NAME_STR, JOptionPane.INFORMATION_MESSAGE);
							aSocket.close();
							System.exit(0);
						}
					}
				}
			} catch (Exception exp)
			{
				JOptionPane.showMessageDialog(null, APP_NAME_STR + PORT_MESSAGE_1
					+ itsPortNum + ". " + PORT_MESSAGE_2 + " " + APP_NAME_STR + PORT_MESSAGE_3,
					APP_NAME_STR, JOptionPane.INFORMATION_MESSAGE);
				System.exit(0);
			}

		}
		return aRunning;


	}

	/**
	 * Other-OS runs (OS_NAME 2) skip this check. Elsewhere, a temp file that cannot be deleted
	 * means another instance holds it open.
	 */
	private boolean isRunning(String[] theArgs)
	{
		ServerSocket aServerSocket = null;
		if (OS_NAME == 2)
		{
			return false;
		}
		try
		{
			String aPath = System.getProperty("user.dir") + System.getProperty("file.separator") +
				RES_FILES.getString("DATA_FOLDER");
			File aDataFile = new File(aPath);
			if (!aDataFile.exists() || !aDataFile.isDirectory())
			{
				aDataFile.mkdir();
			}
			aPath += System.getProperty("file.separator") + RES_FILES.getString("TEMP_FILE");
			File aFile = new File(aPath);
			if (!aFile.exists())
			{
				aFile.createNewFile();
			}
			// A successful delete means no instance holds the file, so this instance recreates it
			// below. A failed delete means one does, so the first argument is forwarded to it and
			// this JVM exits.
			if (!aFile.delete())
			{
				Socket aSocket = null;
				PrintWriter aWriter = null;
				try
				{
					int aPort = readPort();
					aSocket = new Socket(InetAddress.getLocalHost(), aPort);
					aWriter = new PrintWriter(aSocket.getOutputStream(), true);
					// Only the first argument is forwarded. With no arguments the connection opens
					// and closes without data, and the receiving thread reads null.
					if (theArgs.length > 0)
					{
						aWriter.println(theArgs[0]);
					}
					aWriter.close();
					aSocket.close();
				} catch (ConnectException | StreamCorruptedException exep)
				{
				} catch (Exception theExcep)
				{
					theExcep.printStackTrace();
				}
				System.exit(0);
			}
			// Opening the stream truncates and recreates the file, and holding it open keeps later
			// instances' delete attempts failing.
			itsFOS = new FileOutputStream(aFile);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Repaints the frame at once, restores it if minimized, and raises it above other windows.
	 */
	public void setProperties(JFrame theTopFrame)
	{
		theTopFrame.update(theTopFrame.getGraphics());
		theTopFrame.setState(Frame.NORMAL);
		theTopFrame.toFront();
	}

	public void openServerSocket()
	{
		// On other-OS runs (OS_NAME 2) no listener is started at all.
		if (OS_NAME == 2)
		{
			return;
		}
		Socket aSocket = null;
		ServerSocket aServerSocket = null;
		int aPort = itsPortNum;
		boolean listening = true;
		try
		{
			if (OS_NAME == 2)
			{
				try
				{
					aServerSocket = new ServerSocket(aPort);
				} catch (Exception ex)
				{
					ex.printStackTrace();
					System.exit(0);
				}
			} else
			{
				// Binds the first free port at or above itsPortNum.
				aServerSocket = createServerSocket(aServerSocket, aPort);
			}
			// Stores the bound port in the same temp file that isRunning uses as a lock, so that a
			// later instance's readPort connects to the right port.
			writePort(aServerSocket.getLocalPort());
			// Each accepted connection is handled on its own thread. The loop ends only when
			// accept throws, which is caught below.
			while (listening)
			{
				MultiRequestThread aThread = new MultiRequestThread(this, aServerSocket.accept());
				aThread.start();
			}
			aServerSocket.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//In this inner class the requests which create in openServerSocket will be handeld
	public static class MultiRequestThread extends Thread
	{

		/**
		 * Socket for one accepted connection; it is closed at the end of run.
		 */
		private Socket itsSocket = null;
		final ApplicationMT itsApplication;

		public MultiRequestThread(ApplicationMT theApplication, Socket theSocket)
		{
			super("MultiRequestThread");
			itsApplication = theApplication;
			itsSocket = theSocket;
		}

		@Override
		public void run()
		{
			try
			{
				BufferedReader aBReader = new BufferedReader(new InputStreamReader(
					itsSocket.getInputStream()));
				// The OS_NAME 2 branch answers the three probes from isLinuxAppRunning, one reply
				// per line. "company" ends the exchange, and any other line gets no reply.
				if (OS_NAME == 2)
				{
					PrintWriter aOut = new PrintWriter(itsSocket.getOutputStream(),
						true);
					String aStr;
					while ((aStr = aBReader.readLine()) != null)
					{
						if (aStr.equals("name"))
						{
							aOut.println("application");
						} else
						{
							if (aStr.equals("port"))
							{
								aOut.println(itsSocket.getLocalPort());
							} else
							{
								if (aStr.equals("company"))
								{
									aOut.println("pbi");
									break;
								}
							}
						}
					}
					aOut.close();
				} else
				{
					// Reads one line, the first argument of the other instance or null if it sent
					// none. It then raises the registration dialog and passes the argument on.
					String aArgs = aBReader.readLine();
					itsApplication.registrationDialogToFront();
					itsApplication.handleNewAppRequest(aArgs);
				}
				aBReader.close();
				itsSocket.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	public ServerSocket createServerSocket(ServerSocket theServerSocket, int thePort)
		throws Exception
	{
		try
		{
			// Each failed bind retries with the next port number, one recursion per busy port. For
			// example, with 61352 and 61353 taken, the result is a socket on 61354.
			theServerSocket = new ServerSocket(thePort);
		} catch (Exception e)
		{
			thePort++;
			theServerSocket = createServerSocket(theServerSocket, thePort);
		}
		return theServerSocket;
	}

	public InternetSettingMng getInternetSettingMng()
	{
		return itsInternetSettingMng;
	}

	protected void readInfo()
	{

		try
		{
			String aPath = System.getProperty("user.dir") + System.getProperty("file.separator") +
				RES_FILES.getString("DATA_FOLDER");
			File aFile = new File(aPath);
			if (!aFile.exists() || !aFile.isDirectory())
			{
				aFile.mkdir();
			}
			aPath += System.getProperty("file.separator") + RES_FILES.getString("Product_Info_File");
			// Any failure here, such as a missing file, a wrong object type or a missing "appVer"
			// entry, reaches the catch below, which shows an error and exits.
			FileInputStream aFIS = new FileInputStream(aPath);
			ObjectInputStream aOIS = new ObjectInputStream(aFIS);
			PROD_INFO_HASHMAP = (HashMap) aOIS.readObject();


			// The batch prefix is W for Windows, M for macOS and L otherwise.
			String aBatchSuffix = "W";
			if (OS_NAME == 1)
				aBatchSuffix = "M";
			else if (OS_NAME == 2)
				aBatchSuffix = "L";

			// The version is scaled to an integer. An appVer of "2.5" gives 2.5 × 1000000 / 10000
			// = 250, so a batchNo of X becomes W X 250 joined, "WX250", on Windows.
			float aVersion = Float.parseFloat(PROD_INFO_HASHMAP.get("appVer").toString());
			int aVer = (int) ((aVersion * 1000000) / 10000);
			System.out.println("After Cei laVer" + aVer);
			String aBatchNo = aBatchSuffix + PROD_INFO_HASHMAP.get("batchNo") + aVer;
			System.out.println("aBatchNo" + aBatchNo);
			// Stored under both keys; getUserProductInfo reads "BatchNo". isRunningInstalledApp
			// reads the file again and so sees the original "batchNo".
			PROD_INFO_HASHMAP.put("batchNo", aBatchNo);
			PROD_INFO_HASHMAP.put("BatchNo", aBatchNo);

			//Share the product info with Application unless running as the integrated desktop client
			if (UtilityMT.IS_SLIntegratedDesktop_CLIENT == false)
			{
				Application.PROD_INFO_HASHMAP = PROD_INFO_HASHMAP;
				Application.MODE = MODE;
				Application.MACHINE_ID = MACHINE_ID;
				Application.SEED_NUM1 = SEED_NUM1;
				Application.SEED_NUM2 = SEED_NUM2;
				Application.OFFSET1 = OFFSET1;
				Application.OFFSET2 = OFFSET2;
				Application.ACTIVATION_FILE_NAME = ACTIVATION_FILE_NAME;
				Application.IS_OSSPECIFIC = IS_OSSPECIFIC;
				Application.IS_PERMANENTACTIVE = IS_PERMANENTACTIVE;
				Application.CURRENT_MODE = CURRENT_MODE;
				Application.IS_SHOW_DEMO_BTN = IS_SHOW_DEMO_BTN;
				Application.IS_SHOW_EVALUATE_BTN = IS_SHOW_EVALUATE_BTN;
				Application.IS_SHOW_ACTIVATE_BTN = IS_SHOW_ACTIVATE_BTN;
				Application.IS_SHOW_TUTORIAL_BTN = IS_SHOW_TUTORIAL_BTN;
			}

			aOIS.close();
			aFIS.close();
		} catch (Exception theExcep)
		{
			theExcep.printStackTrace();
			JOptionPane.showMessageDialog(new JFrame(),
				RES_MSG.getString("EXIT") + "\n" + RES_MSG.getString("FILE_MISSING")
					+ "\n" + RES_MSG.getString("REINSTALL"),
				RES_MSG.getString("SYSTEM_ERROR"),
				JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
	}

	private void writePort(int thePort)
	{
		try
		{
			String aPath = System.getProperty("user.dir") + System.getProperty("file.separator")
				+ RES_FILES.getString("DATA_FOLDER");
			File aFile = new File(aPath);
			if (!aFile.exists() || !aFile.isDirectory())
			{
				aFile.mkdir();
			}
			aPath += System.getProperty("file.separator") + RES_FILES.getString("TEMP_FILE");
			FileOutputStream aFOS = new FileOutputStream(aPath);
			ObjectOutputStream aOOS = new ObjectOutputStream(aFOS);
			aOOS.writeInt(thePort);
			aOOS.flush();
			aOOS.close();
			aFOS.flush();
			aFOS.close();
		} catch (Exception e)
		{
		}
	}

	private int readPort()
	{
		int aPort;
		try
		{
			String aPath = System.getProperty("user.dir") + System.getProperty("file.separator") +
				RES_FILES.getString("DATA_FOLDER");
			File aFile = new File(aPath);
			if (!aFile.exists() || !aFile.isDirectory())
			{
				aFile.mkdir();
			}
			aPath += System.getProperty("file.separator") + RES_FILES.getString("TEMP_FILE");

			FileInputStream aFOS = new FileInputStream(aPath);
			ObjectInputStream aOOS = new ObjectInputStream(aFOS);
			aPort = aOOS.readInt();
			aOOS.close();
			aFOS.close();
		} catch (Exception theEx)
		{
			aPort = itsPortNum;
		}
		return aPort;
	}

	protected void renameCfgOnMac()
	{
		try
		{
			if (OS_NAME == 1)
			{
				String aCfgPath = "/Applications" + itsFileSep + "Utilities" + itsFileSep + "Java Web Start.app" + itsFileSep
					+ "Contents" + itsFileSep + "MacOS" + itsFileSep;
				File aCfgFile = new File(aCfgPath + "javaws_bkup.cfg");
				if (aCfgFile.exists())
				{
					File aJWSFile = new File(aCfgPath + "javaws.cfg");
					if (aJWSFile.delete())
					{
						aCfgFile.renameTo(new File(aCfgPath + "javaws.cfg"));
					}
				}
				aCfgPath = System.getProperty("user.home") + itsFileSep + ".javaws" + itsFileSep;
				aCfgFile = new File(aCfgPath + "javaws_bkup.cfg");
				if (aCfgFile.exists())
				{
					aCfgFile.renameTo(new File(aCfgPath + "javaws.cfg"));
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Empty hook called first by checkMultipleInstances. Overriding it can change itsPortNum and
	 * the port messages before isRunning and the listener use them.
	 */
	public void initializePortNumAndMsg()
	{
	}

	/**
	 * Copies a file writing every byte twice, so bytes A B become A A B B and the size doubles.
	 * The copy goes to Temp.dat in the working directory, the source is deleted, and Temp.dat is
	 * renamed to theNewFileName.
	 */
	public static void insertBytes(String theClassName, String theNewFileName)
		throws Exception
	{
		FileInputStream aIStr = new FileInputStream(theClassName);
		FileOutputStream aOStr = new FileOutputStream("Temp.dat");
		int aByte = -1;
		while ((aByte = aIStr.read()) != -1)
		{
			aOStr.write(aByte);
			aOStr.write(aByte);
		}
		aIStr.close();
		aOStr.close();
		new File(theClassName).delete();
		new File("Temp.dat").renameTo(new File(theNewFileName));
	}

	/**
	 * Prints "Done" and does nothing else.
	 */
	public static void main(String args[])
	{
		try
		{
			System.out.println("Done");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void registrationDialogToFront()
	{
		// Brings the registration container forward when one exists; otherwise nothing happens.
		if (PActRegMngr.getInstance().getSuperContainer() != null)
		{
			PActRegMngr.getInstance().getSuperContainer().toFront();
		}
	}

	private void checkMultipleInstances(String[] theArgs)
	{
		initializePortNumAndMsg();
		// isRunning either returns or exits the JVM. The listener thread below starts in every
		// case that returns, including when multiple instances are allowed.
		if (!MULTIPLE_APP_ALLOWED)
		{
			isRunning(theArgs);
		}
		OpenSocketClass aClass = new OpenSocketClass(this);
		aClass.start();
	}

	private static void loadLookAndFeel()
	{
		try
		{
			// Sets swing.noxp before choosing the system look and feel.
			setXPLookAndFeel();
			String aJavaVersion = System.getProperty("java.version");
			System.out.println("JavaVersion == " + aJavaVersion);
			UIManager.setLookAndFeel(
				UIManager.getSystemLookAndFeelClassName());

			System.setProperty("space", " ");
			// OS detection follows setLookAndFeel inside the same try block. If setLookAndFeel
			// throws, OS_NAME keeps its initial value of 0.
			if (System.getProperty("os.name").toLowerCase(Locale.ENGLISH).startsWith("win"))
			{
				OS_NAME = 0;
			} else if (System.getProperty("os.name").toLowerCase(Locale.ENGLISH).startsWith("mac"))
			{
				OS_NAME = 1;
				// The Java version is matched as a substring. Versions containing "1.4" use the
				// apple.laf screen-menu property; others use the older com.apple.macos one.
				if (aJavaVersion.toLowerCase(Locale.ENGLISH).indexOf("1.4") > -1)
				{
					System.setProperty("apple.laf.useScreenMenuBar", "true");
					System.setProperty("com.apple.mrj.application.apple.menu.about.name ", "Beacon Designer");
					System.setProperty("com.apple.mrj.application.live-resize", "true");

				} else
				{
					System.setProperty("com.apple.macos.useScreenMenuBar", "true");
					System.setProperty("com.apple.mrj.application.apple.menu.about.name",
						"Beacon Designer");
					System.setProperty("com.apple.mrj.application.live-resize", "true");
				}
			} else
			{
				OS_NAME = 2;
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	//Disables the XP look and feel
	protected static void setXPLookAndFeel()
	{
		System.setProperty("swing.noxp", "true");
	}

	public static void setAppColor(Color theColor)
	{
		// Writes the same colour into the background key of each listed component type in the
		// shared UIManager defaults. Repeated keys simply overwrite with the same value.
		// Components created afterwards pick it up.
		UIManager.getDefaults().put("Button.background", theColor);
		UIManager.getDefaults().put("CheckBox.background", theColor);
		UIManager.getDefaults().put("CheckBoxMenuItem.background", theColor);
		UIManager.getDefaults().put("ColorChooser.background", theColor);
		UIManager.getDefaults().put("ComboBox.background", theColor);
		UIManager.getDefaults().put("EditorPane.background", theColor);
		UIManager.getDefaults().put("FormattedTextField.background", theColor);
		UIManager.getDefaults().put("Label.background", theColor);
		UIManager.getDefaults().put("List.background", theColor);
		UIManager.getDefaults().put("Menu.background", theColor);
		UIManager.getDefaults().put("MenuBar.background", theColor);
		UIManager.getDefaults().put("MenuItem.background", theColor);
		UIManager.getDefaults().put("OptionPane.background", theColor);
		UIManager.getDefaults().put("Panel.background", theColor);
		UIManager.getDefaults().put("PasswordField.background", theColor);
		UIManager.getDefaults().put("PopupMenu.background", theColor);
		UIManager.getDefaults().put("ProgressBar.background", theColor);
		UIManager.getDefaults().put("RadioButton.background", theColor);
		UIManager.getDefaults().put("RadioButtonMenuItem.background", theColor);
		UIManager.getDefaults().put("ScrollPane.background", theColor);
		UIManager.getDefaults().put("Spinner.background", theColor);
		UIManager.getDefaults().put("TabbedPane.background", theColor);
		UIManager.getDefaults().put("Table.background", theColor);
		UIManager.getDefaults().put("TableHeader.background", theColor);
		UIManager.getDefaults().put("TextArea.background", theColor);
		UIManager.getDefaults().put("TextField.background", theColor);
		UIManager.getDefaults().put("TextField.disabled.background", theColor);
		UIManager.getDefaults().put("TextPane.background", theColor);
		UIManager.getDefaults().put("TitledBorder.background", theColor);
		UIManager.getDefaults().put("ToggleButton.background", theColor);
		UIManager.getDefaults().put("ToolBar.background", theColor);
		UIManager.getDefaults().put("ToolTip.background", theColor);
		UIManager.getDefaults().put("Tree.background", theColor);
		UIManager.getDefaults().put("Viewport.background", theColor);
		UIManager.getDefaults().put("SplitPane.background", theColor);
		UIManager.getDefaults().put("CheckBoxMenuItem.background", theColor);
		UIManager.getDefaults().put("MenuItem.background",theColor);
		UIManager.getDefaults().put("Menu.background", theColor);
		UIManager.getDefaults().put("RadioButtonMenuItem.background", theColor);
		UIManager.getDefaults().put("InternalFrame.background", theColor);
		UIManager.getDefaults().put("OptionPane.background", theColor);

	}

	public static void writeAppColor(Color theColor)
	{
		try
		{
			// Serializes the Color to the relative file AppColor. I/O errors are printed and
			// otherwise ignored.
			ObjectOutputStream aOut = new ObjectOutputStream(
				new FileOutputStream(itsColorFileName));
			aOut.writeObject(theColor);
			aOut.close();
		} catch (IOException theExce)
		{
			theExce.printStackTrace();
		}
	}

	public static Color readAppColor()
	{
		Color aColor;
		try
		{
			// Any failure to read or cast returns null and writes null to the file, so later reads
			// find a file that yields null.
			ObjectInputStream aOut = new ObjectInputStream(
				new FileInputStream(itsColorFileName));
			aColor = (Color) aOut.readObject();
		} catch (Exception theExce)
		{
			aColor = null;
			writeAppColor(aColor);

		}
		return aColor;
	}

	/* Provision for verification/update of availability of file data dependent
	 * functionality for registration process 
	 */
	protected boolean verifyAndUpdateAppDefs()
	{
		// Returns whatever the registration manager reports for initializing its resources.
		boolean aStatus = false;
		aStatus = PActRegMngr.getInstance().initAppResources();
		return aStatus;
	}

	public String getProductVersionFromXML(Document theXmlDoc)
	{
		String aVersionStr = null;

		// Uses the text of the first VERSION under the first PRODUCT_DETAIL. It returns null when
		// there is no PRODUCT_DETAIL, and throws when that element has no VERSION or the VERSION
		// has no text child.
		NodeList aNodeList = theXmlDoc.getElementsByTagName("PRODUCT_DETAIL");
		if (aNodeList.getLength() > 0)
		{
			Element aEle = (Element) aNodeList.item(0);
			Node aVersionNode = aEle.getElementsByTagName("VERSION").item(0);
			aVersionStr = aVersionNode.getFirstChild().getNodeValue();
		}
		return aVersionStr;
	}

	@SuppressWarnings("CallToThreadDumpStack")
	public void readUserSysInfo()
	{
		//Parse the version dat file, for product version info.
		UtilityToolkit.parseVersionDatFileForProductVersion();

		//After every patch update, during launch, if there is an upgrade in 
		//the version history file for current product, then update this upgrade history
		//in the userSysInfo object and send it to CRM
		//Reflect the updated info to future application session.
		UtilityToolkit.updateUpgradedProductVersionHistory();

		System.out.println(UtilityToolkit.getUserSysInfoObject().toString());


		try
		{
			// A report is sent when no stored record exists, or when the stored version or mode
			// differs from the current PRODUCT_VERSION and MODE.
			boolean isToUpdate_UserSysInfo_ToCRM = true;
			boolean isAppUpgradedVersion = false;
			String aToolkitCRM_Update_FilePath = System.getProperty("user.dir")
				+ System.getProperty("file.separator")
				+ RES_FILES.getString("DATA_FOLDER")
				+ System.getProperty("file.separator")
				+ RES_FILES.getString("ToolkitCRM_UPDATE_FILE");
			File aFile = new File(aToolkitCRM_Update_FilePath);
			UserSysInfo aUserSysInfo;
			if (aFile.exists())
			{
				FileInputStream aFIS = new FileInputStream(aFile);
				ObjectInputStream aOIS = new ObjectInputStream(aFIS);
				aUserSysInfo = (UserSysInfo) aOIS.readObject();
				// The version is compared ignoring case and after trimming the stored value. The
				// mode must match exactly.
				if (PRODUCT_VERSION.equalsIgnoreCase(aUserSysInfo.getCurrentAppVersion().trim())
					&& MODE == aUserSysInfo.getCurrentAppMode())
					isToUpdate_UserSysInfo_ToCRM = false;
				else
					isAppUpgradedVersion = true;

				aOIS.close();
				aFIS.close();
			}

			// If the application is an evaluation version, always send the user info
			// to the CRM.
			if(MODE == 2 && isToUpdate_UserSysInfo_ToCRM == false)
				isToUpdate_UserSysInfo_ToCRM = true;

			if (isToUpdate_UserSysInfo_ToCRM)
			{
				// The whole payload is product info followed by system info, URL-encoded as UTF-8
				// into a single query parameter.
				String aURL_Server = HostInfo.HOST_NAME + RES_FILES.getString("UPDATE_USER_SYS_INFO_SERVLET_URL")
					+ "UserSysInfo" + "=";
				String aURL_Param = URLEncoder.encode(getUserProductInfo()
					+ UtilityToolkit.getUserSysInfoObject().getUserSysInfo(), "UTF-8");
				URL aURL = new URL(aURL_Server + aURL_Param);
				Debug.println("aURL: " + aURL.toString());
				// The response is only read and logged; its content does not affect what happens
				// next.
				InputStream aInputStream = aURL.openStream();
				BufferedReader aBr = new BufferedReader(new InputStreamReader(aInputStream));
				String aStr;
				while ((aStr = aBr.readLine()) != null)
				{
					Debug.println("aStr: " + aStr);
				}

				//Update the Application Mode and version info..
				UserSysInfo aUserSysInfoObject = UtilityToolkit.getUserSysInfoObject();
				aUserSysInfoObject.setCurrentAppMode(MODE);
				aUserSysInfoObject.setCurrentAppVersion(PRODUCT_VERSION);

				//After the above Mode and Version is updated, then write the UserSysInfoObject to file
				FileOutputStream aFOS = new FileOutputStream(aFile);
				ObjectOutputStream aOOS = new ObjectOutputStream(aFOS);
				aOOS.writeObject(aUserSysInfoObject);
				aOOS.flush();
				aOOS.close();
				aFOS.flush();
				aFOS.close();
			}
		} catch (Exception theE)
		{
			theE.printStackTrace();
		}
	}

	/**
	 * Builds a "KEY|value;" string. In modes 1 and 2 the email, batch number and machine ID come
	 * from local files and product info. In mode 3 they come from the registration response. Any
	 * other mode starts empty and gets only the trailing version, architecture and internet
	 * fields.
	 */
	public String getUserProductInfo()
	{
		String aProdInfoStr = "";
		if (MODE == 1)
		{
			aProdInfoStr = "APPMODE|DEMO;";
			aProdInfoStr += "EMAIL|" + getEmailFromFile() + ";";
			aProdInfoStr += "PROD_BATCH_NO|" + PROD_INFO_HASHMAP.get("BatchNo") + ";";
			aProdInfoStr += "MACHINE_ID|" + getMachineIDFromFile() + ";";
		} else if (MODE == 2)
		{
			aProdInfoStr = "APPMODE|EVAL;";
			aProdInfoStr += "EMAIL|" + getEmailFromFile() + ";";
			aProdInfoStr += "PROD_BATCH_NO|" + PROD_INFO_HASHMAP.get("BatchNo") + ";";
			aProdInfoStr += "MACHINE_ID|" + getMachineIDFromFile() + ";";
		} else if (MODE == 3)
		{
			aProdInfoStr = "APPMODE|ACTIVATED;";
		}

		PActRegMngr aRg = PActRegMngr.getInstance();

		// Fetched in every mode but read only when MODE is 3.
		HashMap aMp = aRg.getManagerForSecurity().getResponse();
		if (MODE == 3)
		{
			// A non-empty EmailID in the registration response wins. Otherwise the prospect file
			// email is used, and only if it is not blank after trimming.
			if (aMp.get("EmailID") != null && aMp.get("EmailID").toString().length() > 0)
			{
				aProdInfoStr += "EMAIL|" + aMp.get("EmailID") + ";";
			} else
			{
				String aEmailId = getEmailFromFile();
				if (aEmailId.trim().length() > 0)
					aProdInfoStr += "EMAIL|" + aEmailId.trim() + ";";
			}
			String aStudentEmail = "";
			if (aMp.get("STEmail") != null)
			{
				aStudentEmail = aMp.get("STEmail").toString();
			}
			aProdInfoStr += "PROD_BATCH_NO|" + aMp.get("BatchNo") + ";";
			aProdInfoStr += "MACHINE_ID|" + aMp.get("MachineID") + ";";
			aProdInfoStr += "REG_NUM|" + aMp.get("RegNo") + ";";
			aProdInfoStr += "PI_EMAIL|" + aMp.get("PIEmail") + ";";
			aProdInfoStr += "ST_EMAIL|" + aStudentEmail + ";";
			aProdInfoStr += "COMP_NAME|" + aMp.get("ComputerName") + ";";
		}

		aProdInfoStr += "CURRENT_APP_VERSION|" + PRODUCT_VERSION + ";";
		aProdInfoStr += "UPGRADED_APP_VER_HISTORY|" + UPGRADED_PROD_VER_HISTORY + ";";
		aProdInfoStr += UtilityToolkit.getAppArchitectureInfo() + ";"; //X64 bit/32bit
		//Get Internet Connection Info.
		aProdInfoStr += UtilityToolkit.readInternetSettingObjectFromFile() + ";";

		return aProdInfoStr;
	}

	public String getEmailFromFile()
	{
		try
		{
			String aPath = System.getProperty("user.dir") + System.getProperty("file.separator") +
				RES_FILES.getString("DATA_FOLDER") + System.getProperty("file.separator") +
				RES_FILES.getString("PROS_INFO_FILE");
			// A fixed fallback address is returned when the prospect file is missing or cannot be
			// read as a Prospect.
			String aEmail = "error@error.com";
			File aFile = new File(aPath);
			if (aFile.exists())
			{
				ObjectInputStream aOIS = new ObjectInputStream(new FileInputStream(aFile));
				Prospect aInfo = (Prospect) aOIS.readObject();
				aEmail = aInfo.getEMailID1();
			}
			return aEmail;
		} catch (Exception e)
		{
			return "error@error.com";
		}
	}
	

	/**
	 * Retrieve machine id from the corresponding file on the file system.
	 *
	 * @return string containing machine ID
	 */
	public String getMachineIDFromFile()
	{
		// Reading stops at the first blank line or end of file, and the last non-blank line before
		// that becomes the ID. A missing file or a read error gives an empty string.
		String aMachineID = "";
		File aFile = new File(System.getProperty("user.dir") + System.getProperty("file.separator")
			+ RES_FILES.getString("DATA_FOLDER") + System.getProperty("file.separator")
			+ "mcid.dat");
		if (aFile.exists())
		{
			try
			{
				BufferedReader aBufferReader = new BufferedReader(new FileReader(aFile));
				String aLine = "";
				while ((aLine = aBufferReader.readLine()) != null && aLine.trim().length() > 0)
				{
					aMachineID = aLine.trim();
				}
				aBufferReader.close();
			} catch (Exception theEx)
			{
				theEx.printStackTrace();
			}
		}
		return aMachineID;
	}



	public boolean isShowPreferencesOption()
	{
		return IS_SHOW_PREFERENCES_OPTION;
	}

	/**This method returns true only if the product has been installed 
	 * properly with installed directory name and at Windows OS.
	 * @return true is for product running with installed directory 
	 * and false otherwise
	 */
	private boolean isRunningInstalledApp()
	{
		// Re-reads the product info file and builds a registry key from it. For example, batchNo X
		// and appVer 2.5 give HKLM\SOFTWARE\<vendor>\X\250, where the vendor key depends on
		// whether the product name contains a particular word. The method is true only when the
		// registry ID matches mcid.dat.
		boolean aIsInstalled = false;
		HashMap aProdInfoMap = null;

		BufferedReader aReader = null;

		FileInputStream aFIS = null;
		ObjectInputStream aOIS = null;

		try
		{
			String aProdInfoMapPath = System.getProperty("user.dir")
				+ System.getProperty("file.separator") + RES_FILES.getString("DATA_FOLDER")
				+ System.getProperty("file.separator")
				+ RES_FILES.getString("Product_Info_File");

			// A missing product info file means the install cannot be confirmed, so the result is
			// false.
			if (new File(aProdInfoMapPath).exists() == false)
			{
				return aIsInstalled;
			}
			aFIS = new FileInputStream(aProdInfoMapPath);
			aOIS = new ObjectInputStream(aFIS);

			aProdInfoMap = (HashMap) aOIS.readObject();
			aOIS.close();
			aFIS.close();

			String aAppName = aProdInfoMap.get("batchNo").toString();
			float aVersion = Float.parseFloat(aProdInfoMap.get("appVer").toString());
			int aAppVersion = (int) ((aVersion * 1000000) / 10000);
			String aCompanyName = "PBI";
			if(aProdInfoMap.get("name").toString().toUpperCase().indexOf("PREMIER") == -1)
			{
				aCompanyName = "CL";
			}

			String aQuery = "REG QUERY \"HKLM\\SOFTWARE\\" + aCompanyName + "\\" + aAppName
				+ "\\" + aAppVersion + "\"";
			Process aProcess = Runtime.getRuntime().exec(aQuery);
			aReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));

			String aStr = "";
			String[] aValues = null;

			// Only the first output line containing "ID" is examined. Its third
			// whitespace-separated token is parsed as a decimal long, cut to at most 9 characters,
			// and compared with the machine ID file.
			while ((aStr = aReader.readLine()) != null)
			{
				if (aStr.contains("ID"))
				{
					aValues = aStr.trim().split("\\s+");
					aStr = aValues[2].trim();
					aStr = Long.parseLong(aStr) + "";
					if (aStr.length() > 9)
					{
						aStr = aStr.substring(0, 9);
					}
					if (aStr.equals(getMachineIDFromFile()))
					{
						aIsInstalled = true;
					}
					break;
				}
			}
			if (aReader != null)
			{
				aReader.close();
			}
		} catch (Exception theException)
		{
			// Any failure, such as a failed command, a short line or a non-numeric value, closes
			// what was opened and yields false.
			theException.printStackTrace();
			try
			{
				if(aReader != null)
					aReader.close();
				if(aOIS != null)
					aOIS.close();
				if(aFIS != null)
					aFIS.close();
			}catch(IOException ioe)
			{
				//No Action
			}
			aIsInstalled = false;
		}
		return aIsInstalled;
	}
}
