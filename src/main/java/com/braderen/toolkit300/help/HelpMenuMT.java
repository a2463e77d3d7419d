/*
 * Builds the application's Help menu as a PMenu and supplies the Swing actions behind its items.
 * Both constructors store their options and then call init. init resolves every icon path through
 * the class loader into URL fields, then adds and enables items according to the image flag, the
 * product batch number, the OS code and the application mode. The static URL fields are shared
 * with the static nested action classes, whose icon constructors read them, so those constructors
 * depend on init having run, and each new menu overwrites them. The update check runs on a worker
 * thread beside a progress dialog and, depending on the user's choice, rewrites keyed lines in the
 * version file under the data folder.
 */
package com.braderen.toolkit300.help;

import com.braderen.toolkit300.SiteLauncher;
import com.braderen.toolkit300.activation.ApplicationMT;
import com.braderen.toolkit300.activation.BCCrypt;
import com.braderen.toolkit300.activation.ICrypt;
import com.braderen.toolkit300.activation.data.ActivationModel;
import com.braderen.toolkit300.activation.data.HostInfo;
import com.braderen.toolkit300.data.DefaultProgressBarModel;
import com.braderen.toolkit300.data.IProgressBarModel;
import com.braderen.toolkit300.mail.MailManager;
import com.braderen.toolkit300.updater.JWSLauncherMT;
import com.braderen.toolkit300.updater.UpdateMsgDialog;
import com.braderen.toolkit300.utility.PActRegMngr;
import com.braderen.toolkit300.utility.PMenu;
import com.braderen.toolkit300.utility.PMenuItem;
import com.braderen.toolkit300.utility.ProgressDlg;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class HelpMenuMT extends PMenu
{
    /**
     * Resource paths for the icons, read from the files bundle; several share the EMPTY_IMAGE
     * entry, and init turns each into a URL.
     */
    private String itsHelpImage = ApplicationMT.RES_FILES.getString("HELP_IMAGE");
    private String itsOnlineTourImage = ApplicationMT.RES_FILES.getString("EMPTY_IMAGE");
    private String itsHomePageImage = ApplicationMT.RES_FILES.getString("HOMEPAGE_IMAGE");
    private String itsReqFeatureImage = ApplicationMT.RES_FILES.getString("EMPTY_IMAGE");
    private String itsAboutBoxImage = ApplicationMT.RES_FILES.getString("EMPTY_IMAGE");
    private String itsRegisterImage = ApplicationMT.RES_FILES.getString("EMPTY_IMAGE");
    private String itsCheckUpdateImage = ApplicationMT.RES_FILES.getString("EMPTY_IMAGE");
    private String itsEmptyImage = ApplicationMT.RES_FILES.getString("EMPTY_IMAGE");
    /**
     * When true, the Contents, register, home page, request feature and about actions are built
     * through their icon constructors; the online tour action gets an icon either way.
     */
    private boolean isImageShown;
    JFrame itsTopFrame = null;
    private URL itsHelpURL;
    /**
     * Static so the static nested action classes can read them without an enclosing instance; they
     * are only assigned in init.
     */
    private static URL itsHomePageURL,itsReqFeatureURL,itsAboutBoxURL,itsCheckUpdateURL,itsRegisterURL,itsEmptyImageURL;
    private RegisterAction itsRegisterAction;
    private PMenuItem itsHelpMenuItem;
    /**
     * Defaults kept by the three-argument constructor: the tour item is then built but never
     * added, because this stays false.
     */
    private boolean isToShowOnlineTour = false;
	private String itsOnlineTourLabel = "Online Tour";
	URL itsOnlineTourURL;

	/**
	 * Stores the online tour settings before calling init, since init reads them to build the tour
	 * action and decide whether to add it.
	 */
	public HelpMenuMT(JFrame theTopFrame, String theHelpMenu, boolean isImageShown, URL theOnlineTourURL, String theOnlineTourImage, boolean isToShowOnlineTour, String theOnlineTourLabel)
	{
		super(theHelpMenu);
		this.itsTopFrame = theTopFrame;
		this.isImageShown = isImageShown;
		this.itsOnlineTourURL = theOnlineTourURL;
		this.itsOnlineTourImage = theOnlineTourImage;
		this.isToShowOnlineTour = isToShowOnlineTour;
		this.itsOnlineTourLabel = theOnlineTourLabel;
		init();
	}

	/**
	 * Leaves the online tour fields at their defaults, so the tour URL stays null and the tour
	 * item is not added to the menu.
	 */
	public HelpMenuMT(JFrame theTopFrame, String theHelpMenu, boolean isImageShown)
	{
		super(theHelpMenu);
		this.itsTopFrame = theTopFrame;
		this.isImageShown = isImageShown;
		init();
	}

    /**
     * Runs once from each constructor. Items are added in this order: Contents, the optional
     * online tour, a separator, home page, request feature unless isForNEAT, then a separator and
     * About when OS_NAME is not 1.
     */
    protected void init()
    {
		String aBatchNo = (String)ApplicationMT.PROD_INFO_HASHMAP.get("batchNo");
		// A plain substring test: a batch number such as "B-NT-7" sets the flag, which later keeps
		// the request feature item out of the menu.
		boolean isForNEAT = aBatchNo.indexOf("NT") != -1;
        ClassLoader aClassLoader = getClass().getClassLoader();
        // The URLs are used as returned, without a null check, by the icon constructors that
        // follow and by the nested actions.
        itsHelpURL = aClassLoader.getResource(itsHelpImage);
        itsHomePageURL = aClassLoader.getResource(itsHomePageImage);
        itsReqFeatureURL = aClassLoader.getResource(itsReqFeatureImage);
        itsAboutBoxURL = aClassLoader.getResource(itsAboutBoxImage);
        itsRegisterURL = aClassLoader.getResource(itsRegisterImage);
        itsCheckUpdateURL = aClassLoader.getResource(itsCheckUpdateImage);
        itsEmptyImageURL = aClassLoader.getResource(itsEmptyImage);

		setMnemonic(KeyEvent.VK_H);

        AbstractAction helpContentAction;
        // The two branches differ only in whether the Contents action carries the help icon.
        if(isImageShown)
        {
            helpContentAction = new AbstractAction(ApplicationMT.RES_LABEL.getString("Contents"),new ImageIcon(itsHelpURL))
            {
                public void actionPerformed(ActionEvent e)
                {
                }
            };
        }
        else
        {
            helpContentAction = new AbstractAction(ApplicationMT.RES_LABEL.getString("Contents"))
            {
                public void actionPerformed(ActionEvent e)
                {
                }
            };
        }
        PMenuItem aMenuItem = new PMenuItem(helpContentAction);
        add(aMenuItem);
        aMenuItem.setMnemonic(KeyEvent.VK_C);
        // F1 is bound only when OS_NAME is not 1; the same test decides whether the About item is
        // added at the end.
        if(ApplicationMT.OS_NAME != 1)
        	aMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));

		// Under the three-argument constructor this resolves the EMPTY_IMAGE entry, because
		// itsOnlineTourImage keeps its field default.
		URL aImageURL = aClassLoader.getResource(itsOnlineTourImage);
		AbstractAction aOnlineTourAction = new AbstractAction(itsOnlineTourLabel,new ImageIcon(aImageURL))
		{
			public void actionPerformed(ActionEvent theEvent)
			{
				try
				{
					// itsOnlineTourURL is only set by the seven-argument constructor; the other
					// constructor never adds this item, so it cannot be chosen there.
					SiteLauncher.displaySite(itsOnlineTourURL.toString());
				}
				catch (Exception theExcep)
				{
					theExcep.printStackTrace();
				}
			}
		};
		// The item is always built, but it only joins the menu when isToShowOnlineTour is true;
		// the separator after it is added in both cases.
		aMenuItem = new PMenuItem(aOnlineTourAction);
		aMenuItem.setMnemonic(KeyEvent.VK_O);
		if(isToShowOnlineTour)
		{
			add(aMenuItem);
		}
		addSeparator();


        if(isImageShown)
        {
            itsRegisterAction = new RegisterAction(this,true);
        }
        else
        {
            itsRegisterAction = new RegisterAction(this);
        }
		// The register item is built but not added to the menu
		aMenuItem = new PMenuItem(itsRegisterAction);
		// MODE 3 disables the register action up front; register() applies the same disable when
		// the manager later reports 3.
		if(ApplicationMT.MODE == 3)
		{
			itsRegisterAction.setEnabled(false);
		}
        aMenuItem.setMnemonic(KeyEvent.VK_E);
		HomePageAction aHomePageAction;
        if(isImageShown)
        {
            aHomePageAction = new HomePageAction(this,true);
        }
        else
        {
            aHomePageAction = new HomePageAction(this);
        }
        // aMenuItem is reused for each new item, so the register item built above is no longer
        // referenced here.
        aMenuItem = new PMenuItem(aHomePageAction);
        add(aMenuItem);
        aMenuItem.setMnemonic(KeyEvent.VK_P);

		RequestFeatureAction aRequestFeatureAction;
		if(isImageShown)
		{
			aRequestFeatureAction = new RequestFeatureAction(this,true);
		}
		else
		{
			aRequestFeatureAction = new RequestFeatureAction(this);
		}
		aMenuItem = new PMenuItem(aRequestFeatureAction);
		if(!isForNEAT)
		{
			add(aMenuItem);
			aMenuItem.setMnemonic(KeyEvent.VK_R);
		}

		boolean isBonusRegistration = false;
		try
		{
			// Any exception from the registration manager is treated as a non-extended
			// registration.
			isBonusRegistration = PActRegMngr.getInstance().isExtendedRegistration();
		}
		catch(Exception theExcp)
		{
			isBonusRegistration = false;
		}
		if(ApplicationMT.OS_NAME != 1)
		{
			addSeparator();
			AboutBoxAction aAboutBoxAction;
			if(isImageShown)
			{
				aAboutBoxAction = new AboutBoxAction(this,true);
			}
			else
			{
				aAboutBoxAction = new AboutBoxAction(this);
			}
			aMenuItem = new PMenuItem(aAboutBoxAction);
			add(aMenuItem);
			aMenuItem.setMnemonic(KeyEvent.VK_A);
		}
    }

	/**
	 * Tells the shared registration manager that the application is running and gives it the top
	 * frame as parent before asking for the mode. A result of 3 disables the register action, 2
	 * opens the registration panel, and any other value changes nothing.
	 */
	private void register()
	{
		PActRegMngr aRMgr = PActRegMngr.getInstance();
		aRMgr.setIsApplicationRunning(true);
		aRMgr.setSuperContainer(itsTopFrame);
		int aMode = aRMgr.checkRegFromHelp();
		if( aMode == 3 )
		{
			itsRegisterAction.setEnabled(false);
		}
		else if( aMode == 2 )
		{
			aRMgr.registrationRequiredWithRegPanel();
		}
	}

    /**
     * Builds a progress model shared between the dialog and the worker thread; the thread reports
     * through it, and the interrupt flag it carries is how a cancel in the dialog reaches the
     * thread.
     */
    private void checkUpdate()
    {
		IProgressBarModel aProgressBarModel = new DefaultProgressBarModel();
		final ProgressDlg aProgressDlg = new ProgressDlg(itsTopFrame,aProgressBarModel,"Checking for Upgrade....",false);
		// Checks the server in the background while the progress dialog is shown
		Thread aThread = new Thread()
		{
			// Every path through run ends with setDone, including the exception path and the
			// interrupted early return, so the progress dialog is always released.
			public void run()
			{
				JWSLauncherMT aLauncher = new JWSLauncherMT();
				try
				{
					boolean isUpdateAvailable = aLauncher.checkUpdate(false);
					// If the user interrupted while the server was being queried, the result is
					// dropped and no dialog is shown.
					if(aProgressBarModel.isIntrupted())
					{
						isUpdateAvailable = false;
						aProgressBarModel.setDone();
						return;
					}
					if(isUpdateAvailable)
					{
						// setDone is called before each result dialog so the progress dialog can
						// close first; the extra call at the end of run repeats it harmlessly.
						aProgressBarModel.setDone();
						UpdateMsgDialog aDlg = new UpdateMsgDialog(itsTopFrame,aLauncher.getVerInfo(),false,aLauncher.itsToShowBtnPanel);
						int aUsrResponse = aDlg.showDlg();
						if(aUsrResponse == UpdateMsgDialog.YES_OPTION)
						{
							// Accepting the update marks the version file with true and resets the
							// rejected version to 0, then tells the user to restart.
							updateVerInfo(true);
							String aMsg = ApplicationMT.RES_MSG.getString("UPDATE_AVA_RESTARTAPP");
							String aTitle = ApplicationMT.RES_MSG.getString("UPDATE_AVAILABLE_TITLE");
							JOptionPane.showMessageDialog(itsTopFrame,aMsg,aTitle,JOptionPane.INFORMATION_MESSAGE);
						}
						else if(aUsrResponse == UpdateMsgDialog.LATER_OPTION)
						{
							// Only the remind-never choice records the server version as rejected;
							// choosing later without it writes nothing.
							if(aDlg.isRemindNever())
							{
								writeRejectedVer(aLauncher.getServerVersion());
							}
						}
					}
					else
					{
						// With no update, an offline launcher shows the connection-refused message
						// rather than the no-update message.
						if(aLauncher.isOnline())
						{
							aProgressBarModel.setDone();
							String aMsg = ApplicationMT.RES_MSG.getString("NO_UPDATE_AVAILABLE");
							String aTitle = ApplicationMT.RES_MSG.getString("NO_UPDATE_AVAILABLE_TITLE");
							String[] aOptions = {"OK"};
							JOptionPane.showOptionDialog(itsTopFrame,aMsg,aTitle,JOptionPane.YES_NO_OPTION
							,JOptionPane.INFORMATION_MESSAGE,null,aOptions,aOptions[0]);
						}
						else
						{
							aProgressBarModel.setDone();
							String aMsg = ApplicationMT.RES_MSG.getString("CON_REFUSED");
							String aTitle = ApplicationMT.RES_MSG.getString("CON_REFUSED_TITLE");
							String[] aOptions = {"OK"};
							JOptionPane.showOptionDialog(itsTopFrame,aMsg,aTitle,JOptionPane.YES_NO_OPTION
							,JOptionPane.INFORMATION_MESSAGE,null,aOptions,aOptions[0]);
						}
					}
				}
				catch(Exception theExc)
				{
					theExc.printStackTrace();
					aProgressBarModel.setDone();
				}
				aProgressBarModel.setDone();
			}
		};
		// The thread starts before showDlg, so the server check runs while the dialog is on
		// screen; the interrupt test afterwards simply returns.
		aThread.start();
		aProgressDlg.showDlg();
		if(aProgressBarModel.isIntrupted())
		{
			return;
		}
    }

	/**
	 * Rewrites the version file, replacing the rejected-version line with the given version. Any
	 * exception is printed, and the file is left as far as writing got.
	 */
	final void writeRejectedVer(float theRejectedVer)
	{
		String aUsrDir = System.getProperty("user.dir");
		String aFileSep = System.getProperty("file.separator");
		String aVerFileStr = aUsrDir +aFileSep+ApplicationMT.RES_FILES.getString("DATA_FOLDER")+aFileSep+ApplicationMT.RES_FILES.getString("VERSION_FILE");
		try
		{
			ArrayList aContentList = new ArrayList();
			// The whole file is read into memory first, because opening the FileWriter below
			// truncates it.
			BufferedReader aReader = new BufferedReader(new FileReader(aVerFileStr));
			String aLine = null;
			while( (aLine = aReader.readLine()) != null)
			{
				aContentList.add(aLine);
			}
			aReader.close();
			BufferedWriter aBWriter = new BufferedWriter(new FileWriter(aVerFileStr));
			aLine = "";
			for(int i = 0; i < aContentList.size(); i++)
			{
				aLine = (String)aContentList.get(i);
				// indexOf matches the key anywhere in a line, and the whole line is replaced;
				// other lines are written back unchanged, and if no line holds the key nothing is
				// added. Example: a version of 2.5f gives the line "key = 2.5".
				if( aLine.indexOf(ApplicationMT.RES_MSG.getString("REJECTED_VERKEY")) != -1 )
				{
					aLine = ApplicationMT.RES_MSG.getString("REJECTED_VERKEY") + " = " + theRejectedVer;
				}
				aBWriter.write(aLine);
				aBWriter.newLine();
			}
			aBWriter.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Rewrites the version file in the same read-all-then-truncate way as writeRejectedVer. It
	 * sets the version key's line to the given flag and the rejected-version line to 0, leaving
	 * other lines as they were.
	 */
	final void updateVerInfo(boolean theForceUpdate)
    {
        String aUsrDir = System.getProperty("user.dir");
        String aFileSep = System.getProperty("file.separator");
        String aVerFileStr = aUsrDir +aFileSep+ApplicationMT.RES_FILES.getString("DATA_FOLDER")+aFileSep+ApplicationMT.RES_FILES.getString("VERSION_FILE");
        try
        {
            ArrayList aContentList = new ArrayList();
            BufferedReader aReader = new BufferedReader(new FileReader( aVerFileStr ) );
            String aLine = null;
            while( (aLine = aReader.readLine()) != null )
            {
                aContentList.add(aLine);
            }
            aReader.close();
            BufferedWriter aBWriter = new BufferedWriter( new FileWriter( aVerFileStr ) );
            aLine = "";
            for(int i = 0; i < aContentList.size(); i++)
            {
                aLine = (String)aContentList.get(i);
                if( aLine.indexOf(ApplicationMT.RES_MSG.getString("VER_KEY")) != -1 )
                {
                    aLine = ApplicationMT.RES_MSG.getString("VER_KEY") + " = " + theForceUpdate;
                }
				if( aLine.indexOf(ApplicationMT.RES_MSG.getString("REJECTED_VERKEY")) != -1 )
				{
					// Clearing the rejected version means a version rejected earlier no longer
					// counts once an update is accepted.
					aLine = ApplicationMT.RES_MSG.getString("REJECTED_VERKEY") + " = " + 0;
				}
                aBWriter.write(aLine);
                aBWriter.newLine();
            }
            aBWriter.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

	/**
	 * Opens the product homepage; the icon constructor reads the static home page URL set by init.
	 */
	private static class HomePageAction extends AbstractAction
	{
		final HelpMenuMT helpMenu;
		HomePageAction (HelpMenuMT helpMenu)
		{
			super(ApplicationMT.RES_LABEL.getString("PBI_Homepage"));
			this.helpMenu = helpMenu;
		}
		HomePageAction (HelpMenuMT helpMenu,boolean isImageShown)
		{
			super(ApplicationMT.RES_LABEL.getString("PBI_Homepage"),new ImageIcon(itsHomePageURL));
			this.helpMenu = helpMenu;
		}
		public void actionPerformed(ActionEvent theAEvent)
		{
			try
			{
				SiteLauncher.displaySite("http://"+(String)ApplicationMT.PROD_INFO_HASHMAP.get("homepage"));
			}
			catch(Exception e)
			{

			}
		}
	}

	/**
	 * Each instance builds its own ActivationModel at construction time, over a BCCrypt that reads
	 * the public key file in the data folder.
	 */
	private static class MyHomeAction extends AbstractAction
	{
		final HelpMenuMT helpMenu;
		ActivationModel itsActModel;

		MyHomeAction (HelpMenuMT helpMenu)
		{
			super(ApplicationMT.RES_LABEL.getString("MY_HOME"));
			this.helpMenu = helpMenu;
			String aPublicKeyPath = System.getProperty("user.dir") + System.getProperty("file.separator")+ApplicationMT.RES_FILES.getString("DATA_FOLDER")
				+System.getProperty("file.separator")+ApplicationMT.RES_FILES.getString("PUB_KEY_FILE");
			ICrypt aCrypt = new BCCrypt(aPublicKeyPath,0);
			itsActModel = new ActivationModel(aCrypt);
		}
		MyHomeAction (HelpMenuMT helpMenu,boolean isImageShown)
		{
			super(ApplicationMT.RES_LABEL.getString("MY_HOME"),new ImageIcon(itsHomePageURL));
			this.helpMenu = helpMenu;
			String aPublicKeyPath = System.getProperty("user.dir") + System.getProperty("file.separator")+ApplicationMT.RES_FILES.getString("DATA_FOLDER")
				+System.getProperty("file.separator")+ApplicationMT.RES_FILES.getString("PUB_KEY_FILE");
			ICrypt aCrypt = new BCCrypt(aPublicKeyPath,0);
			itsActModel = new ActivationModel(aCrypt);
		}
		public void actionPerformed(ActionEvent theAEvent)
		{
			try
			{
				// STEmail is used when it is non-null and not blank; otherwise PIEmail is sent,
				// and a null value would appear in the URL as the text null.
				String aEmailID = (String)itsActModel.getValue("PIEmail");
				if( (String)itsActModel.getValue("STEmail") != null
					&& !((String)itsActModel.getValue("STEmail")).trim().equals("") )
				{
					aEmailID = (String)itsActModel.getValue("STEmail");
				}
				SiteLauncher.displaySite( HostInfo.HOST_NAME + "/servlet/com.pbi.crm.clientside.ValidateLoginInfoServlet?Email=" + aEmailID);
			}
			catch(Exception e)
			{

			}
		}
	}

	private static class RequestFeatureAction extends AbstractAction
	{
		final HelpMenuMT helpMenu;
		RequestFeatureAction (HelpMenuMT helpMenu)
		{
			super(ApplicationMT.RES_LABEL.getString("Request_Feature"));
			this.helpMenu = helpMenu;
		}
		RequestFeatureAction (HelpMenuMT helpMenu,boolean isImageShown)
		{
			super(ApplicationMT.RES_LABEL.getString("Request_Feature"),new ImageIcon(itsReqFeatureURL));
			this.helpMenu = helpMenu;
		}
		public void actionPerformed(ActionEvent theAEvent)
		{
			try
			{
				SiteLauncher.displaySite("http://www.vendor.example/products/suggestion/suggestion.html");
			}
			catch(Exception e)
			{

			}
		}
	}

   /**
    * Package-private, unlike the other actions. Its label and the about box title are both the
    * About label plus the appName product entry.
    */
   static class AboutBoxAction extends AbstractAction
    {
        final HelpMenuMT helpMenu;
        AboutBoxAction (HelpMenuMT helpMenu)
        {
            super(ApplicationMT.RES_LABEL.getString("About")+" "+(String)ApplicationMT.PROD_INFO_HASHMAP.get("appName"));
            this.helpMenu = helpMenu;
        }
        AboutBoxAction (HelpMenuMT helpMenu,boolean isImageShown)
        {
            super(ApplicationMT.RES_LABEL.getString("About")+" "+(String)ApplicationMT.PROD_INFO_HASHMAP.get("appName")
            ,new ImageIcon(itsAboutBoxURL));
            this.helpMenu = helpMenu;
        }
        public void actionPerformed(ActionEvent theAEvent)
        {
			new AboutBox(helpMenu.itsTopFrame,ApplicationMT.RES_LABEL.getString("About")+" "+(String)ApplicationMT.PROD_INFO_HASHMAP.get("appName"));
			// The top frame is repainted after the about box is created, using the frame field of
			// the owning menu.
			helpMenu.itsTopFrame.repaint();
        }
    }

	/**
	 * Delegates to checkUpdate on the owning menu; any exception that escapes is ignored.
	 */
	private static class UpdateCheckAction extends AbstractAction
	{
		final HelpMenuMT helpMenu;
		UpdateCheckAction (HelpMenuMT helpMenu)
		{
			super("Check Server Upgrade...");
			this.helpMenu = helpMenu;
		}
		UpdateCheckAction (HelpMenuMT helpMenu,boolean isImageShown)
		{
			super("Check Server Upgrade...",new ImageIcon(itsCheckUpdateURL));
			this.helpMenu = helpMenu;
		}
		public void actionPerformed(ActionEvent theAEvent)
		{
			try
			{
				helpMenu.checkUpdate();
			}
			catch(Exception e)
			{

			}

		}
	}

	/**
	 * Delegates to register on the owning menu, which may disable this same action when the mode
	 * is 3; exceptions are ignored.
	 */
	private static class RegisterAction extends AbstractAction
	{
		final HelpMenuMT helpMenu;
		RegisterAction (HelpMenuMT helpMenu)
		{
			super(ApplicationMT.RES_LABEL.getString("REGISTER_MENUITEM"));
			this.helpMenu = helpMenu;
		}
		RegisterAction (HelpMenuMT helpMenu,boolean isImageShown)
		{
			super(ApplicationMT.RES_LABEL.getString("REGISTER_MENUITEM"),new ImageIcon(itsRegisterURL));
			this.helpMenu = helpMenu;
		}
		public void actionPerformed(ActionEvent theAEvent)
		{
			try
			{
				helpMenu.register();
			}
			catch(Exception e)
			{

			}

		}
	}

	/**
	 * Creating a MailManager is the whole action; any failure is ignored.
	 */
	private static class GetInTouchAction extends AbstractAction
	{
		final HelpMenuMT helpMenu;

		public GetInTouchAction(HelpMenuMT helpMenu)
		{
			super("Get In Touch",new ImageIcon(itsEmptyImageURL));
			this.helpMenu = helpMenu;
		}

		public void actionPerformed(ActionEvent theAEvent)
		{
			try
			{
				new MailManager();
			}
			catch( Exception e )
			{

			}
		}
	}

	/**
	 * Opens the ordering form; the offline action below opens the same form with POOF=true added.
	 */
	private static class OrderNowOnlineAction extends AbstractAction
	{
		final HelpMenuMT helpMenu;

		public OrderNowOnlineAction(HelpMenuMT helpMenu)
		{
			super("Online");
			this.helpMenu = helpMenu;
		}

		public void actionPerformed(ActionEvent theAEvent)
		{
			try
			{
				SiteLauncher.displaySite("http://www.vendor.example/jsp/customer/ordering/OrderingForm.jsp");
			}
			catch(Exception e)
			{

			}
		}
	}

	private static class OrderNowOfflineAction extends AbstractAction
	{
		final HelpMenuMT helpMenu;

		public OrderNowOfflineAction(HelpMenuMT helpMenu)
		{
			super("Offline");
			this.helpMenu = helpMenu;
		}

		public void actionPerformed(ActionEvent theAEvent)
		{
			try
			{
				SiteLauncher.displaySite("http://www.vendor.example/jsp/customer/ordering/OrderingForm.jsp?POOF=true");
			}
			catch(Exception e)
			{

			}
		}
	}

	/**
	 * Opens the maintenance login page with the user's email taken from the security manager's
	 * response map.
	 */
	private static class RenewMaintenanceOnlineAction extends AbstractAction
	{
		final HelpMenuMT helpMenu;

		public RenewMaintenanceOnlineAction(HelpMenuMT helpMenu)
		{
			super("Online",new ImageIcon(itsEmptyImageURL));
			this.helpMenu = helpMenu;
		}

		public void actionPerformed(ActionEvent theAEvent)
		{
			try
			{
				String aUSerEmailID = "";
				try
				{
					// Any failure in this lookup leaves the email empty, so the page still opens
					// with an empty Email parameter.
					aUSerEmailID = (String)PActRegMngr.getInstance().getManagerForSecurity().getResponse().get("PIEmail");
				}
				catch( Exception theExcp )
				{
					aUSerEmailID = "";
				}
				SiteLauncher.displaySite("http://www.vendor.example/servlet/com.pbi.crm.clientside.ValidateAMLoginInfoServlet?Email=" + aUSerEmailID);
			}
			catch( Exception theExcep )
			{
				theExcep.printStackTrace();
			}
		}
	}

	private static class RenewMaintenanceOfflineAction extends AbstractAction
	{
		final HelpMenuMT helpMenu;

		public RenewMaintenanceOfflineAction(HelpMenuMT helpMenu)
		{
			super("Offline",new ImageIcon(itsEmptyImageURL));
			this.helpMenu = helpMenu;
		}

		/**
		 * Opens a fixed PDF form in the browser; failures are ignored.
		 */
		public void actionPerformed(ActionEvent theAEvent)
		{
			try
			{
				SiteLauncher.displaySite("http://www.vendor.example/templates/Fax_form_AM.pdf");
			}
			catch(Exception e)
			{

			}
		}
	}

	/**
	 * Uses the same email lookup and empty fallback as RenewMaintenanceOnlineAction, then opens
	 * the login servlet with a done parameter naming the second license form.
	 */
	private static class OrderSecLicenseAction extends AbstractAction
	{
		final HelpMenuMT helpMenu;

		public OrderSecLicenseAction(HelpMenuMT helpMenu)
		{
			super("Order Second License",new ImageIcon(itsEmptyImageURL));
			this.helpMenu = helpMenu;
		}

		public void actionPerformed(ActionEvent theAEvent)
		{
			try
			{
				String aUSerEmailID = "";
				try
				{
					aUSerEmailID = (String)PActRegMngr.getInstance().getManagerForSecurity().getResponse().get("PIEmail");
				}
				catch( Exception theExcp )
				{
					aUSerEmailID = "";
				}
				SiteLauncher.displaySite("http://www.vendor.example/servlet/com.pbi.crm.clientside.ValidateLoginInfoServlet?Email=" + aUSerEmailID
				+ "&done=/jsp/customer/ordering/SecLicForm.jsp");
			}
			catch(Exception e)
			{

			}
		}
	}
}
