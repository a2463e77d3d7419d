/*
 * Base class for the desktop application: it finds the host OS, creates working folders and
 * default search templates, opens a starting project in the main window, and shuts everything down
 * on exit. `initApplication` creates an empty project history, sets the activation flag and writes
 * the LCMS templates. `createApplication` then replaces that history with the serialized copy on
 * disk, if there is one. `openApplication` sizes the main window, picks a project path (default,
 * last worked or demo), loads the lipid ID map and opens the project database. It uses
 * `itsTopFrame`, `itsSpalshScreen` and `itsDatabase`, so `setTopFrame`, `launchSplash` and the
 * subclass's database setup must run before it. `closeApp` ends the open project, saves history,
 * stops servers in the desktop-client build, and exits the JVM.
 */
package com.braderen.product.app;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.History;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.ProjectInfo;
import com.braderen.product.database.Database;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.MessageDialog;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.ProjectManager;
import com.braderen.product.utility.LipidIDParser;
import com.braderen.product.utility.MessageStyledDocument;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.CategoryClassSubClassXMLParser;
import com.braderen.simlipid.data.FilterLipidsParameters;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.sl.data.PreferenceInfo;
import com.braderen.sl.utility.UtilityMT;
import com.braderen.toolkit300.activation.ActivationGUI;
import com.braderen.toolkit300.activation.Application;
import com.braderen.toolkit300.activation.IApplication;
import com.braderen.toolkit300.activation.SplashScreen;
import com.braderen.toolkit300.activation.SplashUpdate;

import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public abstract class PApplication extends Application implements IApplication
{
	public static float PREV_VERSION_FROM;

	public static float PREV_VERSION_TO ;

	/**
	 * Starts as Windows; the static block switches it to Mac or Linux from the `os.name` prefix,
	 * and any other OS name keeps this default.
	 */
	public static int itsOS = IAppParameters.WIN_OS;

	public static String APP_NAME;

	public static String VERSION;

	public static String APP_TITLE;

	/**
	 * File extension for project files; the new `History` is given it, and the default and demo
	 * project paths end with it.
	 */
	public static String APP_EXTN;

	/**
	 * Folder, relative to `user.dir`, that holds the default project opened on first activation or
	 * when the history gives no usable entry.
	 */
	public static String DEFAULT_PATH;

	public static ProfileModule itsProfileModule;

	/**
	 * Not assigned in this class; `openApplication` calls `setDBPathAndName` and `openConnection`
	 * on it, so a subclass must set it before a project is opened.
	 */
	protected PAppDataBase itsDatabase;

	public static final String FILE_SEPARATOR = System.getProperty("file.separator");

	/**
	 * Replaced by a fresh document on every `openApplication` call.
	 */
	public static MessageStyledDocument itsMessageDoc;

	/**
	 * Runs once when the class loads, before any instance exists, so `itsOS` and the shared font
	 * are set before the constructor runs.
	 */
	static
	{
		String osName = System.getProperty("os.name");

		// Matching is case-insensitive on the start of the name, e.g. "Mac OS X" lowercases to
		// "mac os x" and selects `MAC_OS`.
		if (osName.toLowerCase().startsWith("mac"))
		{
			itsOS = IAppParameters.MAC_OS;
		}
		else if (osName.toLowerCase().startsWith("linux"))
		{
			itsOS = IAppParameters.LINUX_OS;
		}

		// Sets a static field in `Utility`, so every user of that class sees this monospaced font
		// name from class load on.
		Utility.EQUAL_SIZE_FONT = "Courier New";
	}
	/**
	 * Static although `setTopFrame` assigns it through an instance, so all instances and static
	 * callers share one main window.
	 */
	public static TopFrame itsTopFrame;

	/**
	 * Created empty in `initApplication`; `openHistory` replaces the whole object when the saved
	 * file deserializes, and index 0 is read as the last worked project.
	 */
	protected History itsProjHistory;

	public static int MIN_THREAD	=	10;

	/**
	 * Set in `initApplication`; false when the inherited `MODE` is 1, which skips history saving
	 * on close and sends `openApplication` to the demo project.
	 */
	protected boolean isAppActivated;

	protected SplashScreen itsSpalshScreen;

	/**
	 * Not set in this class; `openHistory` and `saveHistory` append it to the data files folder
	 * path, so a subclass must assign it first.
	 */
	protected String itsHistoryFileName;

	private int itsDefaultAppMode;

	/**
	 * Static and package-private, so the verified state is shared by every instance; it starts
	 * true until `setProjectFileVerified` changes it.
	 */
	static boolean isProjectFileUptoDate	=	true;

	/**
	 * Raw-typed map filled in `openApplication`, either from the parsed lipid ID file or as an
	 * empty `LinkedHashMap` when that file is absent.
	 */
	public static Map itsLipidIDDisplacementMap;

	/**
	 * Passes every argument unchanged to the `Application` superclass; no state of this class is
	 * set here.
	 */
	public PApplication(String[] theArgs, String theFileName, int theSeed1, int theSeed2,
			int theSeed3, int theSeed4, boolean isosSpecificActivation, boolean isUpdaterOn)
	{
		super(theArgs, theFileName, theSeed1, theSeed2, theSeed3, theSeed4, isosSpecificActivation,
				isUpdaterOn);
	}


	public boolean isProjectFileVerified()
  {
    return isProjectFileUptoDate;
  }


  public void setProjectFileVerified(boolean isTheProjectFileVerified)
  {
    isProjectFileUptoDate = isTheProjectFileVerified;
  }





	/**
	 * This method is used to add the top window frame
	 */
	public void setTopFrame(TopFrame theTopFrame)
	{
		this.itsTopFrame = theTopFrame;
	}


	/**
	 * Blocks on this object's monitor for up to `theTime` milliseconds, so it acts as a short
	 * pause unless another thread notifies this instance; an interrupt is printed and swallowed,
	 * and it also clears the thread's interrupt status.
	 */
	private void waitApp(long theTime)
	{
		try
			{
			synchronized (this)
			{
				this.wait(theTime);
			}
			}
			catch (InterruptedException theExcp)
			{
			theExcp.printStackTrace();
		}
	}



	/**
	 * Hook for subclasses to build their database modules; the shown code never calls it.
	 */
	protected abstract void initDataBaseModules();

	/**
	 *  This method is used to display the spalash screen
	 */
	protected void launchSplash()
	{
		itsSpalshScreen = new SplashScreen();
		// The `SplashUpdate` runnable gets its own thread so the splash can update while this
		// thread continues with startup.
		Thread init = new Thread(new SplashUpdate(itsSpalshScreen));
		init.start();
		itsSpalshScreen.setVisible(true);
		// Paints through `getGraphics` at once instead of waiting for the event queue;
		// `openApplication` later calls `setInit(true)` on this same screen.
		itsSpalshScreen.update(itsSpalshScreen.getGraphics());
	}



	/**
	 *  This method is used to initialize the application
	 */
	protected void initApplication()
	{
		// The extension is passed so the history is tied to this application's project files;
		// `createApplication` may replace this object.
		itsProjHistory = new History(APP_EXTN);
		isAppActivated = true;

		// `MODE` is inherited from `Application`; only the value 1 clears the activation flag
		// here.
		if (MODE == 1)
		{
			isAppActivated = false;
		}

		String folderPath;
		File folder;

		// `mkdir` creates only the last path element, and its boolean result is ignored, so a
		// missing parent leaves the folder uncreated without any error.
		folderPath = System.getProperty("user.dir") + System.getProperty("file.separator")
						+ FileBundle.getValue("DATA_FILES_FOLDER");

		folder = new File(folderPath);
		if (!folder.exists())
		{
			folder.mkdir();
		}

		File dir;

		folderPath = System.getProperty("user.dir") + System.getProperty("file.separator")
						+ MenuBundle.getValue("OUTPUT_FOLDER_NAME");

		dir = new File(folderPath);

		if (!dir.exists())
		{
			dir.mkdir();
		}

		// A four-level folder under `user.dir`, templates/LCMS search/peak detection/RT-quad,
		// built from bundle keys; `mkdirs` below creates any missing parents.
		String lcmsRtQuadFolderPath = System.getProperty("user.dir") + FILE_SEPARATOR
				+ FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR
				+ FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR
				+ FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR
				+ FileBundle.getValue("LCMS_RT_QUAD_FOLDER_NAME");

		File lcmsPeakDetectionFolder = new File (lcmsRtQuadFolderPath);

		if	(!lcmsPeakDetectionFolder.exists())
		{
			lcmsPeakDetectionFolder.mkdirs();
		}
		String lcmsRtAndDtFolderPath = System.getProperty("user.dir") + FILE_SEPARATOR
															+ FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR
															+ FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR
															+ FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR
															+ FileBundle.getValue("LCMS_RT_AND_DT_FOLDER_NAME");
		lcmsPeakDetectionFolder	=	new File (lcmsRtAndDtFolderPath);
		if	(!lcmsPeakDetectionFolder.exists())
		{
			lcmsPeakDetectionFolder.mkdirs();
		}
		// Called only after both folders exist, because each template method opens a
		// `FileOutputStream` inside its folder; a missing folder would throw and only be printed.
		this.createSonarLcmsPeakDetectionAndPickingTemplate(lcmsRtQuadFolderPath);
		this .createHdmseLcmsPeakDetectionAndPickingTemplate(lcmsRtAndDtFolderPath);
	}




	/**
	 *  This method is used to create an application
	 */
	protected void createApplication()
	{
		// Loads the saved history between two 50 ms pauses; `openHistory` keeps the history from
		// `initApplication` when no file exists.
		waitApp(50);

		openHistory();

		waitApp(50);

	}

	/**
	 *  This method is used to open the last worked, default or demo project
	 */
	protected void openApplication()
	{
		waitApp(50);

		itsMessageDoc = new MessageStyledDocument();

		// Fills the screen width and the height minus 25 pixels, e.g. a 1920x1080 screen gives a
		// 1920x1055 frame.
		itsTopFrame.setSize(Toolkit.getDefaultToolkit().getScreenSize().width,
												Toolkit.getDefaultToolkit().getScreenSize().height-25);

		MessageDialog.createMsgDlg(itsTopFrame, PApplication.APP_TITLE);
		waitApp(50);

		ProjectManager projectManager = itsTopFrame.getProjectManager();
		ProjectInfo projectInfo;
		String path = "";
		File projectFile;
		boolean isDefaultProject = false;
		boolean isOpenDirectly = false;

		// Activated and `MODE` not 2 chooses between the default and last-worked project;
		// otherwise the demo project is opened without asking.
		if (isAppActivated && (MODE != 2))
		{
			// In case of First TIme Activation
			if(ActivationGUI.isFirstTimeActivated)
			{
				// The default project path is
				// `user.dir`/`DEFAULT_PATH`/`DEFAULT_PROJECT`.`APP_EXTN`; `isOpenDirectly` skips
				// the confirm dialog.
				path = System.getProperty("user.dir") + FILE_SEPARATOR + DEFAULT_PATH + FILE_SEPARATOR +
				FileBundle.getValue("DEFAULT_PROJECT") + "." + APP_EXTN;

				isDefaultProject = true;
				isOpenDirectly = true;
			}
			else
			{
				try
				{
					// History entry 0 is taken as the last worked project; if reading it throws
					// for any reason, the catch falls back to the default project path.
					path = (String) itsProjHistory.get(0);
				}
				catch (Exception exception)
				{
					path = System.getProperty("user.dir") + FILE_SEPARATOR + DEFAULT_PATH + FILE_SEPARATOR +
					FileBundle.getValue("DEFAULT_PROJECT") + "." + APP_EXTN;

					isDefaultProject = true;
					isOpenDirectly = true;
				}
			}

			projectFile = new File(path);
		}
		else
		{
			// Folder and file share the `DEMO_PROJECT` name, e.g. `user.dir`/X/X.`APP_EXTN` when
			// that key's value is X.
			path = System.getProperty("user.dir") + FILE_SEPARATOR + FileBundle.getValue("DEMO_PROJECT") +
			FILE_SEPARATOR + FileBundle.getValue("DEMO_PROJECT") + "." +
			APP_EXTN;

			projectFile = new File(path);
			isOpenDirectly = true;
			waitApp(50);
		}

		String lipidIdFileName = System.getProperty("user.dir") +FILE_SEPARATOR+MenuBundle.getValue("DATA_FILES_FOLDER")+ FILE_SEPARATOR+FileBundle.getValue("LIPIDID_FILE");
		File lipidIdFile	=	new File (lipidIdFileName);
		// With no lipid ID file the map is still set to an empty `LinkedHashMap`, so callers see
		// an empty map rather than the previous value.
		if(lipidIdFile.exists())
		{
			LipidIDParser lipidIdParser	=	new LipidIDParser();
			 itsLipidIDDisplacementMap	=	lipidIdParser.parseFile(lipidIdFileName);
		}
		else
		{
			itsLipidIDDisplacementMap = new LinkedHashMap<>();
		}

		try
		{
			// A default project is created only when the default path was chosen and its file is
			// missing; a history path is always read, and any exception from here goes to the
			// catch block below.
			if (isDefaultProject && !(new File(path).exists()))
			{
				projectInfo = projectManager.createDefaultProject(path);
			}
			else
			{
				projectInfo = projectManager.readProjectInfo(path);
			}

			// Menus and toolbar are disabled before the frame is shown, and `setInit(true)` on the
			// splash is called in both the normal and the error path.
			itsTopFrame.disableAllMenuAndToolBarActions();
			itsSpalshScreen.setInit(true);
			itsTopFrame.setVisible(true);

			// Stays -1 when no dialog is shown; `showConfirmDialog` with option type 0
			// (`YES_NO_OPTION`) returns 0 for yes, 1 for no and -1 when the dialog is closed.
			int option	=	-1;

			if(!isOpenDirectly)
			{
				option = JOptionPane
												.showConfirmDialog(itsTopFrame,
	        MSGBundle.getValue("OPEN_LAST_WORKED_PROJECT_MESSAGE") + " '" +
	        projectInfo.getProjectName() + "' ?",
	        	PApplication.APP_TITLE, 0);
			}

			// Runs on direct open or a yes answer; a closed dialog (-1) matches neither branch, so
			// nothing further is set.
			if ((isOpenDirectly == true) || option == 0 )
			{
				projectInfo.setSelectedProject(projectFile);
				// The project info is registered before the database path is set, and the
				// connection is opened before `checkAndUpdateProject`, whose true result alone
				// leads to the full open with a progress bar.
				projectManager.setProjectInfo(projectInfo);

				itsDatabase.setDBPathAndName(projectInfo.getDatabasePath(),
											projectInfo.getDatabaseName());
				itsDatabase.openConnection();

				if(projectManager.checkAndUpdateProject())
				{
					projectManager.openProjectWithPrgBar();
				}
			}
			else if (option == 1)
			{
			  // On a no answer the title resets; the cast chain requires status bar component 1 to
			  // be a `JPanel` whose first child is a `JLabel`, and other layouts throw
			  // `ClassCastException` into the catch below.
			  itsTopFrame.setTitle(PApplication.APP_TITLE);
				((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText("");
			}
		}
		catch (Exception exception)
		{
			// Any failure while reading, creating or opening the project still releases the splash
			// and shows the frame, then reports the attempted path as not found.
			exception.printStackTrace() ;
			itsSpalshScreen.setInit(true);
			itsTopFrame.setTitle(PApplication.APP_TITLE) ;
			itsTopFrame.setVisible(true);
			itsTopFrame.disableAllMenuAndToolBarActions() ;

			String message = path + ".\n"
			+ PApplication.APP_NAME + " " + MSGBundle.getValue("PROJECT_NOT_FOUND1") + "\n"
			+ MSGBundle.getValue("PROJECT_NOT_FOUND2") ;
			JOptionPane.showMessageDialog(itsTopFrame, message, PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
		}
		waitApp(50);
	}



	/**
	 *  This method is used to check whther application is activated or not
	 *  @return true if application is activated else false
	 */
	public boolean isActivated()
	{
		return isAppActivated;
	}






	/**
	 * This method returns the History object
	 * @return Returns the History.
	 */
	public History getHistory()
	{
		return itsProjHistory;
	}



	/**
	 * This method  returns the default app mode
	 *
	 * @return The default app mode
	 */
	public int getDefaultAppMode()
	{
		return itsDefaultAppMode;
	}



	/**
	 * This method sets the default app mode
	 *
	 * @param theMode The default app mode
	 *
	 */
	public void setDefaultAppMode(int theMode)
	{
		itsDefaultAppMode = theMode;
	}






	/**
	 * This method is used to call when user wants to close the app
	 */
	public void closeApp()
	{

		// The desktop-client branch runs the shutdown on a worker thread while this thread starts
		// the progress dialog; the other branch runs the same steps inline without stopping
		// servers.
		if(Utility.isSLDesktopClient())
		{

			final SLProgressBarDlg progressBarDlg = new SLProgressBarDlg(itsTopFrame, PApplication.APP_TITLE,MSGBundle.getValue("CLOSING_APP"));

			try
			{

				Runnable progressThread = new Runnable()
				{
					public void run()
					{
						try
						{
							// call to exit operation from project modules
							if (Database.IS_OPEN_PROJECT)
							{
								// Order matters: the project is exited first, then history is
								// saved (only when activated), then servers stop, then the version
								// and load-count files are deleted, and `System.exit(0)` comes
								// last.
								itsTopFrame.getProjectManager().exitApplication();
							}

							// saving the project history
							if(isAppActivated)
							{
								saveHistory();
							}

							// stopping the web and database servers if they are still running
							PreferenceInfo preferenceInfo = UtilityMT.getPreferences();
							// Both ports come from preference strings; a non-numeric value throws
							// `NumberFormatException`, which the catch below handles by disposing
							// the dialog, so the application stays open.
							if(UtilityMT.isServerRunning(Integer.parseInt(preferenceInfo.getTomcatPort())))
							{
								UtilityMT.stopWebServer(System.getProperty("user.dir"),preferenceInfo);
							}

							if(UtilityMT.isServerRunning(Integer.parseInt(preferenceInfo.getDatabasePort())))
							{
								UtilityMT.stopDatabaseServer(System.getProperty("user.dir"),preferenceInfo);
							}

							itsTopFrame.deleteDBversionFile();
							itsTopFrame.deleteMaxProfilesLoadCountFile();
							// using the 0 parameter to represent the normal exit operation
							System.exit(0);

						}
						catch(Exception theException)
						{
							// On any failure before `System.exit`, the dialog is disposed and the
							// JVM keeps running.
							progressBarDlg.dispose();
							theException.printStackTrace();
						}
					}// end of run() method
				};

				new Thread(progressThread).start();

				// The stop or close button is disabled before the dialog is shown, so shutdown
				// cannot be cancelled from it.
				progressBarDlg.disableStopOrCloseButton();

				// showing the progress bar
				progressBarDlg.showSLProgressBarDlg();

			}// end of try block
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
		}

		else
		{
			try
			{
				// call to exit operation from project modules
				if (Database.IS_OPEN_PROJECT)
				{
					itsTopFrame.getProjectManager().exitApplication();
				}

				// saving the project history
				if(isAppActivated)
				{
					saveHistory();
				}
				// The version and load-count files are kept for the SLEE client, and are deleted
				// otherwise.
				if (!(Utility.isSLEEClient()))
				{
					itsTopFrame.deleteDBversionFile();
	        itsTopFrame.deleteMaxProfilesLoadCountFile();
				}

				// Reached only if no earlier step throws; on an exception the stack trace is
				// printed and the application keeps running.
				System.exit(0);
			} // end of try block
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
		}

	} // end of closeApp() method




	/**
	 *  This method is used to open the history
	 */
	protected void openHistory()
	{
		// Reads `user.dir`/data files folder/`itsHistoryFileName`; when the file is missing, the
		// current `itsProjHistory` is left as is.
		String fileName  =System.getProperty("user.dir") + System.getProperty("file.separator")
							+ FileBundle.getValue("DATA_FILES_FOLDER")
												+ System.getProperty("file.separator") + itsHistoryFileName;

		File file = new File(fileName);
		if (file.exists())
		{
			try
			{
				ObjectInputStream objectInputStream = new ObjectInputStream(new FileInputStream(fileName));
				itsProjHistory = (History) objectInputStream.readObject();
				objectInputStream.close();
			}
			catch (Exception exception)
			{
				// A file that exists but cannot be deserialized or cast is replaced in memory by
				// an empty history with the same extension.
				itsProjHistory = new History(APP_EXTN);
			}
		}
	}



	/**
	 *  This method is used to save the history
	 */
	protected void saveHistory()
	{
		ObjectOutputStream out;
		String fileName = "";

      	// Writes the same path `openHistory` reads, overwriting any earlier file; a missing data
      	// folder makes `FileOutputStream` throw, and the error is only printed.
      	fileName = System.getProperty("user.dir") + System.getProperty("file.separator")
						+ FileBundle.getValue("DATA_FILES_FOLDER")
																		+ System.getProperty("file.separator") + itsHistoryFileName;

		try
		{
			out = new ObjectOutputStream(new FileOutputStream(fileName));
			out.writeObject(itsProjHistory);
			out.close();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 *  This method is used to retreive the reference of total Profile(Main) Module
	 *  @return The reference of PAPPDataBase
	 */
	public PAppDataBase getDataBase()
	{
		return itsDatabase;
	}

	/**
	 *  This method is used to close the application
	 */
	public void close()
	{
		// `exitApplication` calls `close`, which calls `closeApp`, so all three exit routes share
		// one shutdown path.
		closeApp() ;
	}



	/**
	 * This method is used to show the about box
	 */
	public void showAboutBox()
	{
		itsTopFrame.showAboutBox();
	}



	/**
	 * This method is used to handle the application request
	 * @param theStr The command line argument
	 */
	public void handleNewAppRequest(String theStr)
	{
		// `theStr` is not read; the request only calls the inherited `setProperties` on the main
		// window, and does nothing when the frame is not yet set.
		if (itsTopFrame != null)
		{
			setProperties(itsTopFrame);
		}
	}




	/**
	 * This method is implemented through the interface com.braderen.toolkit300.activation.IApplication.
	 * This method is used to exit the application
	 */
	public void exitApplication()
	{
		close();
	}

	/**
	 * Creates the SONAR LCMS peak detection and picking template if it does not exist
	 */
	public void createSonarLcmsPeakDetectionAndPickingTemplate(String lcmsPeakDetectionFolderPath)
	{
		try
		{
			// The file is written only when missing, so an existing template on disk is never
			// overwritten; it differs from the HDMSE method only in the template name key and the
			// constructor's second argument, 2 here and 3 there.
			String templateFilePath = lcmsPeakDetectionFolderPath + FILE_SEPARATOR + FileBundle.getValue("SONAR_TEMPLATE_NAME");
			File templateFile = new File(templateFilePath);

			if(!templateFile.exists())
			{
					boolean isPeakListForAlignment = false;
					LcmsDataAnalysisParameters lcmsDataAnalysisParameters = new LcmsDataAnalysisParameters(isPeakListForAlignment,2);

					// Write object to file
					ObjectOutputStream objectOutputStream  = new ObjectOutputStream(new FileOutputStream(templateFilePath));
					objectOutputStream.writeObject(lcmsDataAnalysisParameters);
					objectOutputStream.flush();
					objectOutputStream.close();
			}

		}// end of try block
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * Creates the HDMSE LCMS peak detection and picking template if it does not exist
	 */
	public void createHdmseLcmsPeakDetectionAndPickingTemplate(String lcmsPeakDetectionFolderPath)
	{
		try
		{
			String templateFilePath = lcmsPeakDetectionFolderPath + FILE_SEPARATOR + FileBundle.getValue("HDMSE_TEMPLATE_NAME");
			File templateFile = new File(templateFilePath);

			if(!templateFile.exists())
			{
					boolean isPeakListForAlignment = false;
					// Same steps as the SONAR template, but with the `HDMSE_TEMPLATE_NAME` key and
					// second argument 3.
					LcmsDataAnalysisParameters lcmsDataAnalysisParameters = new LcmsDataAnalysisParameters(isPeakListForAlignment,3);

					// Write object to file
					ObjectOutputStream objectOutputStream  = new ObjectOutputStream(new FileOutputStream(templateFilePath));
					objectOutputStream.writeObject(lcmsDataAnalysisParameters);
					objectOutputStream.flush();
					objectOutputStream.close();
			}

		}// end of try block
		catch(Exception exception)
		{
			exception.printStackTrace();
		}// end of try catch
	}



	/**
	 * This method is used to create the MS and MSMS search template for Bruker Templates
	 */
	public void createBrukerHtpTemplates()
	{
		// Builds the MS templates, then the MS/MS templates; each method checks its own folder and
		// files and does not depend on the other.
		createMsTemplatePickingTemplate();
		createMsAndMsMsTemplatePickingTemplate();
	}	

	private void createMsTemplatePickingTemplate()
  {
    String msTemplateFolderPath = System.getProperty("user.dir") + FILE_SEPARATOR +
        FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR +
        FileBundle.getValue("MSSEARCH_FOLDER");

    File msTemplateDirectory = new File(msTemplateFolderPath); 

    if (!msTemplateDirectory.exists())
    {
      msTemplateDirectory.mkdirs();
    }

    String msPositivePolarityTemplateFilePath = msTemplateFolderPath + FILE_SEPARATOR +
        FileBundle.getValue("BRUKER_TIMSTOF_POSITIVE_POLARITY_TEMPLATE") 
        + MenuBundle.getValue("DAT_EXTENTION");

		String msNegativePolarityTemplateFilePath = msTemplateFolderPath + FILE_SEPARATOR +
		FileBundle.getValue("BRUKER_TIMSTOF_NEGATIVE_POLARITY_TEMPLATE") + MenuBundle.getValue(
		"DAT_EXTENTION");

    File positiveTemplateFile = new File(msPositivePolarityTemplateFilePath);
    File negativeTemplateFile = new File(msNegativePolarityTemplateFilePath);

    // Parameters are built when either file is missing; the positive object is always configured
    // first, because the negative one is cloned from it.
    if (!positiveTemplateFile.exists() || !negativeTemplateFile.exists())
    {
			MsSearchParameters msSearchParametersNegative = null;
			MsSearchParameters msSearchParametersPositive = new MsSearchParameters();
        
      /* Set error tolerance parameters */
      msSearchParametersPositive.setErrorToleranceUnit(MenuBundle.getValue("PPM"));
      // MS matching uses a 5 ppm error tolerance and a threshold of 50, read as relative
      // intensity.
      msSearchParametersPositive.setErrorTolerance(5);

      /* Set threshold parameters */
      msSearchParametersPositive.setThresholdValue(50);
      msSearchParametersPositive.setIsThresholdRelativeIntensity(true);

      /* Set filter lipids parameters */
      msSearchParametersPositive.setFilterLipidsParameters(new FilterLipidsParameters());
      
      /* Set MS category class sub class information */
      Map<String, Map<String,List<String>>> msCategoryClassSubClassNameMapNegative = null;
      // Search type 1 selects the category/class/subclass data for MS; the MS/MS method passes 2.
      Map<String, Map<String,List<String>>> msCategoryClassSubClassNameMapPositive = getCategoryClassSubClassInformation(1);
      msSearchParametersPositive.setCategoryClassSubClassMap(msCategoryClassSubClassNameMapPositive);

      List<String> ionValueList = null;

      // The positive file gets three bracketed adducts from the bundle and the positive polarity,
      // and is written only when missing.
      if (!positiveTemplateFile.exists())
      {
        ionValueList = new LinkedList<String>();
        ionValueList.add("[" + MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT") + "]");
        ionValueList.add("[" + MenuBundle.getValue("POSITIVE_SODIUM_ADDUCT") + "]");
        ionValueList.add("[" + MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT") + "]");

        /* Set polarity information */
        msSearchParametersPositive.setPolarity(MenuBundle.getValue("POSITIVE"));

        /* Set ionValueList*/
        msSearchParametersPositive.setAdductList(ionValueList);

        /* Write object to file */
        Utility.writeObjectToFile(msSearchParametersPositive, msPositivePolarityTemplateFilePath);
      }

      if (!negativeTemplateFile.exists())
      {
        /* Clear all 1D arraylist*/
        if (ionValueList != null)
        {
          // By this point the positive file, if needed, has already been written, so clearing the
          // list cannot change what is on disk.
          ionValueList.clear();
        }

        try
        {
        	// If `clone` throws, the negative reference stays null and the `setPolarity` call
        	// below throws a `NullPointerException` that this method does not catch.
        	msSearchParametersNegative = (MsSearchParameters) (msSearchParametersPositive.clone());
        }
        catch(CloneNotSupportedException cloneNotSupportedException) 
        {
        	cloneNotSupportedException.printStackTrace();
        }

      	// The negative object gets its own outer `LinkedHashMap`; `putAll` copies only the
      	// top-level entries, so the inner maps stay shared with the positive map.
      	msCategoryClassSubClassNameMapNegative = new LinkedHashMap<String,Map<String,List<String>>>();
      	msCategoryClassSubClassNameMapNegative.putAll(msCategoryClassSubClassNameMapPositive);

        // A fresh list replaces the cleared one, holding the three bracketed negative-mode ion
        // names from the bundle.
        ionValueList = new LinkedList<String>();
        ionValueList.add("[" + MenuBundle.getValue("METHYL_FRAGMENT_NAME") + "]");
        ionValueList.add("[" + MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT") + "]");
        ionValueList.add("[" + MenuBundle.getValue("NEGATIVE_M_PLUS_HCOO") + "]");

        /* Set polarity information */
        msSearchParametersNegative.setPolarity(MenuBundle.getValue("NEGATIVE"));

        /* Set ionValueList */
        msSearchParametersNegative.setAdductList(ionValueList);

        /* Set category class sub class information */
      	msSearchParametersNegative.setCategoryClassSubClassMap(msCategoryClassSubClassNameMapNegative);

        /* Write object to file */
        Utility.writeObjectToFile(msSearchParametersNegative, msNegativePolarityTemplateFilePath);
      }

      /* Release references */
      msCategoryClassSubClassNameMapPositive = null;
      msCategoryClassSubClassNameMapNegative = null;
      ionValueList = null;
      msSearchParametersNegative = null;
      msSearchParametersPositive = null;
    }

    /* Release references */
    msTemplateFolderPath = null;
    msPositivePolarityTemplateFilePath = null;
    msNegativePolarityTemplateFilePath = null;
    msTemplateDirectory = null;
    positiveTemplateFile = null;
    negativeTemplateFile = null;
  } // end of createMsTemplatePickingTemplate() method

  /**
   * Mirrors the MS method, writing into the MS/MS folder, but builds `MsmsSearchParameters` with
   * MS/MS tolerances and filters.
   */
  private void createMsAndMsMsTemplatePickingTemplate()
  {
    String msmsTemplateFolderPath = System.getProperty("user.dir") + FILE_SEPARATOR +
        FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR +
        FileBundle.getValue("MSMSSEARCH_FOLDER");

    File msmsTemplateDirectory = new File(msmsTemplateFolderPath);

    if (!msmsTemplateDirectory.exists())
    {
      msmsTemplateDirectory.mkdirs();
    }

    String msmsPositivePolarityTemplateFilePath = msmsTemplateFolderPath + FILE_SEPARATOR +
        FileBundle.getValue("BRUKER_TIMSTOF_POSITIVE_POLARITY_TEMPLATE") +
        MenuBundle.getValue("DAT_EXTENTION");

		String msmsNegativePolarityTemplateFilePath = msmsTemplateFolderPath + FILE_SEPARATOR +
		FileBundle.getValue("BRUKER_TIMSTOF_NEGATIVE_POLARITY_TEMPLATE") + MenuBundle.getValue(
				"DAT_EXTENTION");

    File positiveTemplateFile = new File(msmsPositivePolarityTemplateFilePath);
    File negativeTemplateFile = new File(msmsNegativePolarityTemplateFilePath);

    if (!positiveTemplateFile.exists() || !negativeTemplateFile.exists())
    {
			MsmsSearchParameters msmsSearchParametersNegative       = null;
			MsmsSearchParameters msmsSearchParametersPositive      = new MsmsSearchParameters();

      /* Set error tolerance parameters */
      msmsSearchParametersPositive.setMsmsErrTolUnit(MenuBundle.getValue("PPM"));
      msmsSearchParametersPositive.setPrecursorIonUnit(MenuBundle.getValue("PPM"));
      // Product-ion and precursor tolerances are both 10 ppm, and product ions are limited to m/z
      // less than or equal to the precursor m/z.
      msmsSearchParametersPositive.setMsmsErrTolValue(10f);
      msmsSearchParametersPositive.setPrecursorIonErrTolValue(10f);
      msmsSearchParametersPositive.setIsMzLessThanEqualPrecursorMz(true);

      /* Set filter lipids parameters */
      FilterLipidsParameters msmsFilterLipidsParameters = new FilterLipidsParameters();
      // Filtering keeps the top 3 lipids by summed relative intensity, requires the most intense
      // matched ion at 50 or more relative intensity, and requires at least one product ion other
      // than the M and M-H2O forms.
      msmsFilterLipidsParameters.setIsToSetDefaultParameters(false);
      msmsFilterLipidsParameters.setIsToFilterLipidsWithMaxSumOfRi(true);
      msmsFilterLipidsParameters.setNoOfLipids(3);
      msmsFilterLipidsParameters.setIsToFilterLipidsWithRiOfMostIntenseMatchedIonGreaterOrEqualToSpecifedRi(true);
      msmsFilterLipidsParameters.setRelativeIntensity(50f);
      msmsFilterLipidsParameters.setIsToFilterLipidsWithAtleastOneNonMAndMnH2OProductIonMatched(true);
      msmsSearchParametersPositive.setFilterLipidsParameters(msmsFilterLipidsParameters);

      /* Set MS category class sub class information */
      Map<String, Map<String,List<String>>> msAndMsmsCategoryClassSubClassNameMapNegative = null;
      // Search type 2 loads the MS/MS category/class/subclass data for both polarities.
      Map<String, Map<String,List<String>>> msAndMsmsCategoryClassSubClassNameMapPositive = getCategoryClassSubClassInformation(2);
      msmsSearchParametersPositive.setCategoryClassSubClassMap(msAndMsmsCategoryClassSubClassNameMapPositive);

      List<String> ionValueList = null;

      if (!positiveTemplateFile.exists())
      {
        ionValueList = new LinkedList<String>();
        ionValueList.add("[" + MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT") + "]");
        ionValueList.add("[" + MenuBundle.getValue("POSITIVE_SODIUM_ADDUCT") + "]");
        ionValueList.add("[" + MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT") + "]");

        /* Set polarity information */
        msmsSearchParametersPositive.setPolarity(MenuBundle.getValue("POSITIVE"));

        /* Set ionValueList*/
        msmsSearchParametersPositive.setAdductList(ionValueList);

        /* Write object to file */
        Utility.writeObjectToFile(msmsSearchParametersPositive, msmsPositivePolarityTemplateFilePath);
      }

      if (!negativeTemplateFile.exists())
      {
        /* Clear all 1D arraylist*/
        if (ionValueList != null) 
        {
          ionValueList.clear();
        }

        try
        {
        	// As in the MS method, a failed clone leaves the negative reference null, so the next
        	// setter throws.
        	msmsSearchParametersNegative = (MsmsSearchParameters) (msmsSearchParametersPositive.clone());
        }
        catch(CloneNotSupportedException cloneNotSupportedException) 
        {
        	cloneNotSupportedException.printStackTrace();
        }

      	// The outer map is copied as a new `LinkedHashMap` while the inner maps stay shared, and
      	// it keeps the parser map's iteration order.
      	msAndMsmsCategoryClassSubClassNameMapNegative = new LinkedHashMap<String,Map<String,List<String>>>();
      	msAndMsmsCategoryClassSubClassNameMapNegative.putAll(msAndMsmsCategoryClassSubClassNameMapPositive);

        ionValueList = new LinkedList<String>();
        ionValueList.add("[" + MenuBundle.getValue("METHYL_FRAGMENT_NAME") + "]");
        ionValueList.add("[" + MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT") + "]");
        ionValueList.add("[" + MenuBundle.getValue("NEGATIVE_M_PLUS_HCOO") + "]");

        /* Set polarity information */
        msmsSearchParametersNegative.setPolarity(MenuBundle.getValue("NEGATIVE"));

        /* Set ionvaluelist */
        msmsSearchParametersNegative.setAdductList(ionValueList);

        /* Set category class sub class information */
        msmsSearchParametersNegative.setCategoryClassSubClassMap(msAndMsmsCategoryClassSubClassNameMapNegative);

        /* Write object to file */
        Utility.writeObjectToFile(msmsSearchParametersNegative, msmsNegativePolarityTemplateFilePath);
      }

      /* Release references */
      msAndMsmsCategoryClassSubClassNameMapPositive = null;
      msAndMsmsCategoryClassSubClassNameMapNegative = null;
      ionValueList = null;
      msmsSearchParametersNegative = null;
      msmsSearchParametersPositive = null;
      msmsFilterLipidsParameters = null;
    }

    /* Release references */
    msmsTemplateFolderPath = null;
    msmsPositivePolarityTemplateFilePath = null;
    msmsNegativePolarityTemplateFilePath = null;
    msmsTemplateDirectory = null;
    positiveTemplateFile = null;
    negativeTemplateFile = null;
  } // end of createMsAndMsmsTemplatePickingTemplate() method
  
  /**
   * Parses the category/class/subclass XML file from the data files folder with a new parser on
   * each call; `searchType` must be set before `executeParser` runs.
   */
  private Map<String, Map<String,List<String>>> getCategoryClassSubClassInformation(int searchType)
  {
    CategoryClassSubClassXMLParser categoryClassSubClassXmlParser = new CategoryClassSubClassXMLParser();
    
    String categoryClassSubClassFileName = System.getProperty("user.dir") + System.getProperty("file.separator") 
        + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") 
        + FileBundle.getValue("CATEGORY_CLASS_SUBCLASS_FILE");
    
    categoryClassSubClassXmlParser.setSearchType(searchType);
    categoryClassSubClassXmlParser.executeParser(categoryClassSubClassFileName);

    Map<String, Map<String,List<String>>> msAndMsmsCategoryClassSubClassNameMap = new TreeMap<String,Map<String,List<String>>>();
    // The returned map is the parser's own map, not the `TreeMap` created on the line above, so
    // its ordering follows whatever map the parser returns.
    msAndMsmsCategoryClassSubClassNameMap = categoryClassSubClassXmlParser.getCategoryClassSubClassMap();
    
    /* Release references */
    categoryClassSubClassXmlParser = null;
    categoryClassSubClassFileName = null;
    
    return msAndMsmsCategoryClassSubClassNameMap;
  } // end of getCategoryClassSubClassInformation() method
}
