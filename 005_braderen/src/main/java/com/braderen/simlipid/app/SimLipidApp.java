/*
 * Starts the desktop application and brings up its main window. main turns the first argument into
 * an updater flag and builds the application with fixed seed and offset numbers. launchProduct
 * sets shared product constants and shows the splash screen. When a marker file exists in the
 * data-files folder, it starts a local database server and then a web server, exiting the process
 * if either cannot be confirmed running. It then checks the stored app definitions, maps table
 * columns, builds the top frame, pulls settings from the configured server, and may prompt for
 * server details or report table updates. extractFiles unpacks bundled jars and can append the
 * data folder to an uninstall list.
 */
package com.braderen.simlipid.app;

import com.braderen.product.SLActivation.ProductInformation;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.DBModuleFactory;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.gui.EditServerDetailsDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.SimLipidFileBundle;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.database.SimLipidDatabase;
import com.braderen.sl.data.PreferenceInfo;
import com.braderen.sl.gui.ChangePortDialog;
import com.braderen.sl.utility.UtilityMT;
import com.braderen.toolkit300.activation.Application;
import com.braderen.toolkit300.manager.InternetSettingMng;
import com.braderen.toolkit300.utility.FileExtractorMT;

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

public class SimLipidApp extends PApplication {
	
	/**
	 * Created in launchProduct, handed to super.setTopFrame, and used for every later server-URL
	 * lookup and dialog owner.
	 */
	private TopFrame itsTopFrame;
	// previous product version range

    private final float prevVersionFrom = 6.0F;

    /**
     * Both bounds are copied into the inherited PREV_VERSION_FROM and PREV_VERSION_TO during
     * launchProduct.
     */
    private final float prevVersionTo = 6.02F;

    // default seed nums
    private static final int FIRST_SEED_NUM = 90;
    /**
     * Passed unchanged by main, together with FIRST_SEED_NUM, to the superclass constructor.
     */
    private static final int SECOND_SEED_NUM = 71;
    private static final int FIRST_OFFSET_NUM = 67;
    private static final int SECOND_OFFSET_NUM = 19;
    
	/**
	 * Forwards every argument to the superclass and adds a fixed true as the seventh argument;
	 * updaterOn is false only when main received "0".
	 */
	public SimLipidApp(String[] args, String activationFileName, int firstSeedNo, int secondSeedNo, int firstOffSetNo, int secondOffsetNo, boolean updaterOn) {
		super(args, activationFileName, firstSeedNo, secondSeedNo, firstOffSetNo, secondOffsetNo, true, updaterOn);
	}

	/**
	 * Runs only after launchProduct has created itsDatabase, and first compares the stored app
	 * definitions with the running version.
	 */
	protected void initDataBaseModules() {
		
		verifyAndUpdateAppDefsInit();
		Document theDocument = null;
		
		try {
			// create the XML Document from SLTables.xml inside the jar
			ClassLoader theLoader = this.getClass().getClassLoader();
			theDocument = DocumentBuilderFactory.newInstance()
									.newDocumentBuilder()
									.parse(theLoader.getResourceAsStream("XMLFiles/SLTables.xml"));
		} catch (Exception ex) {
			// On a parse failure the trace is printed, theDocument stays null, and it is still
			// passed to both column-map lookups below.
			ex.printStackTrace();
		}
			
		// A new profile module replaces any earlier one each time this runs; it gets column names
		// for MSPROFILEINFO, and the project module gets them for PROJECTINFO.
		itsProfileModule = new MSProfileModule();
		
		itsProfileModule.setColNamesMap(PAppDataBase.getQueryManager().getTabColNamesMap(theDocument, "MSPROFILEINFO"));
      
		DBModuleFactory.getProjectModule().setColNamesMap(PAppDataBase.getQueryManager().getTabColNamesMap(theDocument, "PROJECTINFO"));
	}
	
	public void launchProduct() {
		// Set first, so every later default-locale formatting and parsing in this process uses US
		// conventions.
		Locale.setDefault(Locale.US);
		setDefaultAppMode(2);
		
		try {
			APP_NAME = (String) Application.PROD_INFO_HASHMAP.get("appName");
		    VERSION = (String) PROD_INFO_HASHMAP.get("appVer");
		    APP_TITLE = (String) PROD_INFO_HASHMAP.get("appTitle");
		    
			APP_EXTN = SimLipidFileBundle.getValue("PROJ_EXT");
	        DEFAULT_PATH = SimLipidFileBundle.getValue("DEFAULT_PROJ_DIR");
	        
	        // Copies the instance range into the inherited static fields so code reading
	        // PREV_VERSION_FROM/TO sees it.
	        PREV_VERSION_FROM = prevVersionFrom ;
			PREV_VERSION_TO = prevVersionTo;
	        
	        itsHistoryFileName = SimLipidFileBundle.getValue("HISTORY_FILE");
			
			// The splash screen is shown before any server start; the server-failure path below
			// calls setInit(true) on it before the error dialog.
			launchSplash();
			
			// SLIntegratedDesktop starts here
			String thePath = System.getProperty("user.dir") + System.getProperty("file.separator") + FileBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("IS_SL_CLIENT");
			// Only the marker file's existence is checked, not its contents, to choose
			// integrated-desktop mode.
			File theFile = new File(thePath);
			 if(theFile.exists())
			 {
				// for setting isSLClient property
				Utility.setIsSLDesktopClient(true);
				// for setting AUTO_START_STOP_SERVERS_ON_PORT_CHANGE
				ChangePortDialog.AUTO_START_STOP_SERVERS_ON_PORT_CHANGE = true;
				// for setting input profile files to be copied to localised server
				UtilityMT.IS_SLIntegratedDesktop_CLIENT = true;

				// startIntegratedServer either exits the process itself or returns; it also
				// returns early if it throws internally, which is why running state is checked
				// again here.
				startIntegratedServer();
				if(!Utility.isServerRunning()) {
					itsSpalshScreen.setInit(true);
					JOptionPane.showMessageDialog(new JFrame(), MSGBundle.getValue("SERVER_START_FAILED"), APP_TITLE, JOptionPane.ERROR_MESSAGE);
					// stop tomcat and database servers
					PreferenceInfo thePreferenceInfo = UtilityMT.getPreferences();
					// Each server is stopped only if its port still reports one running.
					if (UtilityMT.isServerRunning(Integer.parseInt(thePreferenceInfo.getTomcatPort()))) 
						UtilityMT.stopWebServer(System.getProperty("user.dir"), thePreferenceInfo);
					if (UtilityMT.isServerRunning(Integer.parseInt(thePreferenceInfo.getDatabasePort()))) 
						UtilityMT.stopDatabaseServer(System.getProperty("user.dir"), thePreferenceInfo);
					while (UtilityMT.isServerRunning(Integer.parseInt(thePreferenceInfo.getDatabasePort())) || UtilityMT.isServerRunning(Integer.parseInt(thePreferenceInfo.getTomcatPort()))) ;
					System.exit(0);
				}
				 ProductInformation prodInfo = ProductInformation.getInstance(Application.IS_RUNNING_IDE);	
				 // The registration key is pushed only when it is non-null and not blank after
				 // trimming.
				 if(prodInfo.getProdRegKey() != null && prodInfo.getProdRegKey().trim().length() > 0){
					 UtilityMT.updateRegistrationInfo(prodInfo.getProdRegKey(), Application.MODE);	 
				 }

			 }
			 else
			 {
			       // Clears both flags so a non-integrated run does not keep integrated-desktop
			       // behaviour.
			       Utility.setIsSLDesktopClient(false);
			       UtilityMT.IS_SLIntegratedDesktop_CLIENT = false;
			 }
			// SLIntegratedDesktop ends here
			initApplication();
			// The database object is created before initDataBaseModules and createApplication run,
			// and the top frame is built last.
			itsDatabase = new SimLipidDatabase();
			initDataBaseModules();
			createApplication();
			itsTopFrame = new TopFrame(this, MenuBundle.getValue("SIMLIPID_ICON_JPGIMAGE_NAME"), SimLipidFileBundle.getValue("SL_HELPFILE"));
			
			super.setTopFrame(itsTopFrame);
			String serverConfigUrl = itsTopFrame.getServerInfoObj().getSLServerURL();
            // Only the database-version call is guarded here; a failure in the calls after it goes
            // to the outer catch and skips the rest of the launch.
            try{
            	Utility.getServerDBVersion(serverConfigUrl);
            } catch(Exception ex) {
            	ex.printStackTrace();
            }
            Utility.getMaxProfilesLoadCount(serverConfigUrl);
            // Only activated EE clients fetch lipid counts and category XML files, and push the
            // subscription date to the server URL plus the UPDATE_SERVLET path.
            if(itsTopFrame.getApp().isActivated() && Utility.isSLEEClient()){
            	Utility.getServerDataBaseNamesLipidCount(serverConfigUrl);
            	Utility.getCategoryClassXMLFile(serverConfigUrl);
            	Utility.getCategoryClassSubClassXMLFile(serverConfigUrl);
            	Utility.updateSubscriptionDateOnLocalServer(itsTopFrame.getServerInfoObj().getSLServerURL() + MSGBundle.getValue("UPDATE_SERVLET"));
            }
            itsTopFrame.setMaxProfilesLoadCount();
			openApplication();
            // OR-ing MAXIMIZED_BOTH into the current state maximises the frame while keeping any
            // other state bits.
            itsTopFrame.setExtendedState(itsTopFrame.getExtendedState()|JFrame.MAXIMIZED_BOTH);
            itsTopFrame.setVisible(true);
          	// The presence of this local-IP file decides between two paths: if it is missing, an
          	// EE client is asked to configure the server; if it exists, an activated EE client
          	// checks for table updates.
          	File serverConfigFile = new File(System.getProperty("user.dir")+System.getProperty("file.separator")+MenuBundle.getValue("DATA_FILES_FOLDER")+System.getProperty("file.separator")+FileBundle.getValue("LOCALIP_FILE_NAME"));
          	//Do you want to configure servername and server port ?
			if(Utility.isSLEEClient() && !serverConfigFile.exists()){
				int selOption = JOptionPane.showConfirmDialog(itsTopFrame, MSGBundle.getValue("LOCAL_SERVER_MSG"),PApplication.APP_TITLE,
		                   JOptionPane.YES_NO_OPTION);
				if(selOption == JOptionPane.YES_OPTION){
					// show the server details dialog
					new EditServerDetailsDlg(itsTopFrame, FileBundle.getValue("SERVER_SETTING_HELP_FILE_NAME"));
				}
				
			}
            // Check for updation in fatty acyl and headgroup target masses tables
            if(itsTopFrame.getApp().isActivated() && Utility.isSLEEClient() && serverConfigFile.exists()){
            	String slServerUrl = itsTopFrame.getServerInfoObj().getSLServerURL(); 
            	
 				// Index 0 holds the message text and index 1 its kind; a null message means
 				// nothing to report.
 				String[] msgArray = Utility.checkUpdateForFattyAcylAndHeadgroupTargetMasses(slServerUrl);
				// A message whose kind is not MSG_DLG is shown as an error and ends the launch, so
				// the frame-size capture at the end is skipped.
				if(msgArray[0] != null && !msgArray[1].equals(MenuBundle.getValue("MSG_DLG"))){
					JOptionPane.showMessageDialog(itsTopFrame, msgArray[0], PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
				else if(msgArray[0] != null){
					PApplication.itsMessageDoc.clear();
					PApplication.itsMessageDoc.insertNormalMsg(msgArray[0]);
					final ViewLog theLog = new ViewLog(itsTopFrame, PApplication.APP_TITLE);
					// Any non-zero status from the log view also ends the launch early.
					int status = theLog.showLog(false);
					if(status != 0)
						return;
				}
            }
     
            // Records the active frame's content-pane size in the shared static fields, and only
            // when an active frame exists.
            if( TopFrame.ACTIVE_FRAME != null){
            	TopFrame.SEQFRAME_WIDTH = TopFrame.ACTIVE_FRAME.getContentPane().getWidth();
				TopFrame.SEQFRAME_HEIGHT = TopFrame.ACTIVE_FRAME.getContentPane().getHeight();
			}
			
		} catch (Exception theEx) {
			// Any launch failure is printed rather than rethrown, so the caller cannot tell
			// whether the launch finished.
			theEx.printStackTrace();
		}
	}
	
	/**
	 * All paths are resolved against the process working directory, so the files land wherever the
	 * application was started.
	 */
	public void extractFiles() {
		
		// extract the files from the jars
		FileExtractorMT jarExtractor = new FileExtractorMT();
		// The separator is appended here, so the folder names below are joined directly onto it.
		String theRootPath = System.getProperty("user.dir") + System.getProperty("file.separator");
		
		// copy the Proddata jar in the prod data files folder
		jarExtractor.extractFile("Proddata.jar", theRootPath + MenuBundle.getValue("DATA_FILES_FOLDER"), "Prod" );

		// copy the FAHGDatabase jar in the fahgdatabases folder
		jarExtractor.extractFile("FAHGDatabase.jar", theRootPath + FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE"), FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE") );

		// check for windows os
		if(itsOS == 1){
			updateUninstallInfo();
		}
		
	}
	
	/**
	 * Appends the data-files folder name to Uninstall.dat at most once and does nothing when the
	 * file is absent.
	 */
	private void updateUninstallInfo() {
		
		try {
			String theRootPath = System.getProperty("user.dir");
			String theFileSeparator = System.getProperty("file.separator");
			File theFile = new File(theRootPath + theFileSeparator + "Uninstall.dat");
			if (!theFile.exists()) return;
			
			FileReader theFileReader = new FileReader(theRootPath + theFileSeparator + "Uninstall.dat");
			BufferedReader theDataReader = new BufferedReader(theFileReader);
			
			String theLine = "";
			boolean isUpdated = false;
			while ((theLine = theDataReader.readLine()) != null) {
				// A line counts as already recorded only when it starts with the folder name
				// (index 0), so repeated launches do not append duplicates.
				if (theLine.indexOf(MenuBundle.getValue("DATA_FILES_FOLDER")) == 0) {
					isUpdated = true;
					break;
				}
			}
			theDataReader.close();
			theFileReader.close();
			
			if (isUpdated) return;
			
			// Opened in append mode (true), so existing uninstall entries are kept and one
			// newline-terminated entry is added.
			FileWriter theFileWriter = new FileWriter(theRootPath + theFileSeparator + "Uninstall.dat", true);
			BufferedWriter theBufWriter = new BufferedWriter(theFileWriter);
			theBufWriter.write(MenuBundle.getValue("DATA_FILES_FOLDER") + "\n");
			theBufWriter.flush();
			theBufWriter.close();
			theFileWriter.close();
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}
	
	/**
	 * Only APP_NAME_STR is set here, from the menu bundle; no port or message value is touched.
	 */
	public void initializePortNumAndMsg() {
		
		APP_NAME_STR = MenuBundle.getValue("APPLICATION_NAME");
	}
	
	/**
	 * Override this method in the derived class.
	 * In case this method returns true, it will display "Preferences" option under Edit menu and handle the menu.
	 * Override the showPrefsBox() method in the derived class to display the preferences or any other related dialog 
	 * that will be displayed.
	 * @return true
	 */
	public boolean isShowPreferencesOption() {
		
		return true;
	}
	
	/**
	 * Override this method in the derived class to display the related dialog
	 */
	public void showPrefsBox() {
		
	}
	
	/**
	 * Does nothing when no app-definitions document exists or when its version matches appVer;
	 * both values are trimmed, so " 5 " and "5" count as equal.
	 */
	private void verifyAndUpdateAppDefsInit() {
		boolean isCheckedAndUpdated = false;
		
		Document theExistingDataSource = PAppDataBase.getQueryManager().getAppDefsDocument();
		
		if (theExistingDataSource != null) {
			String theVersion = getProductVersionFromXML(theExistingDataSource).trim();
			String theNewVersion = Application.PROD_INFO_HASHMAP.get("appVer").toString().trim();
			
			if(!theVersion.equals(theNewVersion)) {
				
				// A version change is applied only when the connection check passes; the reloaded
				// document then replaces the cached one.
				if (InternetSettingMng.getISettingMgr().verifyConnection()) {
					verifyAndUpdateAppDefs();
					
					PAppDataBase.getQueryManager().reInitAppDefsDocument();
					
					isCheckedAndUpdated = true;
				}
				
				// When the server cannot be reached, the project file is marked unverified instead
				// of updating the definitions.
				if (!isCheckedAndUpdated) {
					setProjectFileVerified(false);
				}
			}
		}
	}
	
	 /**
	  * Starts the database server and then the web server; either one already running at the
	  * start, or not running after its pause, ends the process.
	  */
	 private void startIntegratedServer() {
	        try {
	        	
	        	UtilityMT.readProductInfoMT();
	        	PreferenceInfo thePreferenceInfo = UtilityMT.getPreferences();

	        	String theRootDir = System.getProperty("user.dir");
	        	boolean isRunning = UtilityMT.isServerRunning(Integer.parseInt(thePreferenceInfo.getDatabasePort()));
	        	if (!isRunning) {
	        		UtilityMT.startDatabaseServer(theRootDir, thePreferenceInfo);
	        	} else {
	        		
					JOptionPane.showMessageDialog(new JFrame(),
							MSGBundle.getValue("DATABASE_SERVER_ALREADY_RUNNING"),
							MenuBundle.getValue("SIMLIPID_NAME_WITH_REGISTRATION_SYMBOL"),
							JOptionPane.ERROR_MESSAGE);
					System.exit(0);
	        	}

				// Reaching this pause means the database port was free, because the other branch
				// exits, so the check below always runs after ten seconds.
				Thread.sleep(10000); // 10 sec
				// check again
				if (isRunning == false) {
					isRunning = UtilityMT.isServerRunning(Integer.parseInt(thePreferenceInfo.getDatabasePort()));
				}
				if (isRunning == false) {
					
					// Try to stop the sql server just for safety. when sql server was successfully started first time but 
					// application terminated before the java.exe command is called.
					UtilityMT.stopDatabaseServer(theRootDir, thePreferenceInfo);

					JOptionPane.showMessageDialog(new JFrame(),
							MSGBundle.getValue("DATABASE_SERVER_ALREADY_RUNNING"),
							MenuBundle.getValue("SIMLIPID_NAME_WITH_REGISTRATION_SYMBOL"),
							JOptionPane.ERROR_MESSAGE);
					System.exit(0);
				}
				
		        
				
				if (isRunning) {	// Started successfully..

		        	isRunning = UtilityMT.isServerRunning(Integer.parseInt(thePreferenceInfo.getTomcatPort()));
		        	if (!isRunning) {
		        		UtilityMT.startWebServer(theRootDir, thePreferenceInfo);
		        	} else {
		        		
		        		// The database server just started is stopped before exiting, so the
		        		// conflict leaves nothing half-started.
		        		UtilityMT.stopDatabaseServer(theRootDir, thePreferenceInfo);
						JOptionPane.showMessageDialog(new JFrame(),
								MSGBundle.getValue("TOMCAT_ALREADY_RUNNING"),
								MenuBundle.getValue("SIMLIPID_NAME_WITH_REGISTRATION_SYMBOL"),
								JOptionPane.ERROR_MESSAGE);
						System.exit(0);
		        	}
		        	
					// As with the database, this pause is reached only when the web port was free,
					// so the recheck always runs.
					Thread.sleep(5000); // 5 sec
					if (isRunning == false) {
						isRunning = UtilityMT.isServerRunning(Integer.parseInt(thePreferenceInfo.getTomcatPort()));
					}
					if (isRunning == false) {
						
						UtilityMT.stopDatabaseServer(theRootDir, thePreferenceInfo);
						UtilityMT.stopWebServer(theRootDir, thePreferenceInfo);
						JOptionPane.showMessageDialog(new JFrame(),
								MSGBundle.getValue("TOMCAT_ALREADY_RUNNING"),
								MenuBundle.getValue("SIMLIPID_NAME_WITH_REGISTRATION_SYMBOL"),
								JOptionPane.ERROR_MESSAGE);
						System.exit(0);
					}
				}
				
				// The thread loops until both ports report running and then ends; nothing waits
				// for it or reads its result.
				Runnable checkThread = new Runnable () {
					public void run () {
					
					    while(!UtilityMT.isServerRunning(Integer.parseInt(thePreferenceInfo.getTomcatPort())) || 
					    		!UtilityMT.isServerRunning(Integer.parseInt(thePreferenceInfo.getDatabasePort()))) {
					    }
						
					}
				}; 
				new Thread(checkThread).start();
				
	        } catch (Exception ex) {
	            // A non-numeric port makes Integer.parseInt throw, which lands here and returns
	            // without starting the servers.
	            ex.printStackTrace();
	        }
	    }
	
	 public static void main(String[] args) {
		 
		 boolean isUpdaterOn = true;
		 
		 // The updater is off only when the trimmed first argument equals "0"; for example, " 0 "
		 // gives false, while "1" or no argument keeps it on.
		 if (args.length > 0) {
			 String arg0 = args[0];
			 if (arg0 != null) {
				 if (arg0.trim().equals("0")) isUpdaterOn = false; 
			 }
		 }
		 new SimLipidApp(args, SimLipidFileBundle.getValue("ACTIVATION_INFO_FILE"), FIRST_SEED_NUM, SECOND_SEED_NUM, FIRST_OFFSET_NUM, SECOND_OFFSET_NUM, isUpdaterOn);
	 }
}
