package com.braderen.sl.gui;

import com.braderen.sl.app.ProdApplication;
import com.braderen.sl.data.MSGBundleMT;
import com.braderen.sl.data.MenuBundleMT;
import com.braderen.sl.data.ToolTipBundle;
import com.braderen.sl.resources.SLResourceBundle;
import com.braderen.sl.utility.UtilityMT;
import com.braderen.toolkit300.help.HelpFrame;
import com.braderen.toolkit300.help.HelpMenuMT;
import com.braderen.toolkit300.manager.InternetSettingMng;
import com.braderen.toolkit300.utility.PMenu;
import com.braderen.toolkit300.utility.PMenuItem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;

/**
 * TopFrameMT is the base class for the main frame of SimLipid.
 * It provides the basic functionality shared by the derived frames:
 * menu bar, toolbar, status bar, help etc.
 * <p><B>Note</B> This class uses MenuBundleMT and ToolTipBundle located at com.braderen.sl.data package.
 * Each menu, menu item, tooltip properties are kept in bundle to provide support for multi-language.
 * </p>
 * <p><B>Prerequisite</B>: This class uses HelpMenuMT and HelpFrame located at com.braderen.toolkit300.help package.</p>
 */
public abstract class TopFrameMT extends JFrame
{
	protected JMenuBar itsMenuBar;
	protected JToolBar itsToolBar;
	protected StatusBarPanelMT itsStatusBar;
	protected StatusBarListener itsStatusBarListener;
	protected ClassLoader itsImageLoader;
	private JButton itsHelpBtn;
	protected String itsHelpFileName;
	protected PMenuItem itsHelpMenuItem;
	protected ProdApplication itsApp;
	protected HelpFrame itsHelpFrame;
	protected InternetSettingMng itsISettingManager;
	protected int itsFrameHeight;

	protected Action itsExitAction;
	protected Action itsInternetSettingAction;
	protected Action itsHelpAction;
	
	/**
	 * Constructor initializes the help file name that can be used to open while pressing F1 key.
	 * @param theApp             An instance of ProdApplication.
	 * @param theTitleImage      Image name (with extension) to be used as frame's icon image.
	 * @param theHelpFileName    Help file to be used if user presses F1 key.
	 */
	public TopFrameMT(ProdApplication theApp, String theTitleImage, String theHelpFileName) 
	{
		// Character 174 is the registered-trademark sign placed after the product name.
		super("SimLipid" + Character.toChars(174)[0] + " Enterprise Edition");
		itsApp = theApp;
		itsHelpFileName = theHelpFileName;
		// init must run before the icon lookup below, because it is the one that sets
		// itsImageLoader.
		init();
		URL aImagePath = itsImageLoader.getResource("images/" + theTitleImage);
		setIconImage(Toolkit.getDefaultToolkit().getImage(aImagePath));
	}

	/**
	 * This leaves every field null, so the menu, status bar and action helpers must not be used on
	 * a frame built this way.
	 */
	public TopFrameMT()
	{
		//this constructor does nothing
	}

	/**
	 * Initializes image loader, status bar, menu bar and tool bar
	 */
	protected void init() {
		// Subclasses can override init; if they skip this step, itsImageLoader stays null and the
		// image lookups fail.
		itsImageLoader = this.getClass().getClassLoader();
		itsStatusBarListener = new StatusBarListener();
		itsStatusBar = new StatusBarPanelMT();
		setFrameProperties();
		createMenuToolBar();
		setLayout();
	}

	/**
	 *This method returns the Selection BackGround Color in Swing
	 */
	public Color getSysSelcetionBackGroundColor()
	{
		Color aClr = new JTextField().getSelectionColor();
		// Copies only the RGB values into a new Color, so any alpha in the look-and-feel color is
		// dropped.
		Color aNewClr = new Color(aClr.getRed(),aClr.getGreen(),aClr.getBlue());
		return aNewClr;
	}//getSysSelcetionBackGroundColor

	/**
	 * This Method returns the color for text on selection in Swing
	 */
	public Color getSysSelectedTextColor()
	{
		Color aClr = new JTextField().getSelectedTextColor();
		Color aNewClr = new Color(aClr.getRed(),aClr.getGreen(),aClr.getBlue());
		return aNewClr;
	}//getSysSelectedTextColor

	protected void setFrameProperties()
	{
		addWindowListener(new AppWindowListener());
	}//setFrameProperties

	protected void createHelp(HelpMenuMT theHelpMenu)
	{
		// Assumes the first item of the help menu is a PMenuItem; anything else causes a
		// ClassCastException.
		itsHelpMenuItem = (PMenuItem)theHelpMenu.getItem(0);
		itsHelpMenuItem.setAction(itsHelpAction);
		itsHelpMenuItem.setText(MenuBundleMT.getValue("HELP_CONTENTS_ITEM"));
		itsHelpMenuItem.setActionCommand("HELP_CONTENTS_ITEM");
		itsHelpMenuItem.setMnemonic('C');
		// The mnemonic set on the line above is applied again here, together with F1 as the
		// accelerator.
		setMenuItemProps(itsHelpMenuItem,'C', KeyStroke.getKeyStroke("F1"));
	}//createHelp

	/**
	 * This method sets the mnemonic (e.g, F,E,H,...) and accelerator
	 * (ALT + F), (CTRL + S) etc for the menu item.
	 */
	protected void setMenuItemProps(PMenuItem theMenuItem, int theMnemonic, KeyStroke theKeyStroke)
	{
		theMenuItem.setMnemonic(theMnemonic);
		theMenuItem.setAccelerator(theKeyStroke);
	}//setMenuItemProps

	/**
	 * This method constructs the main menu bar and main toolbar for the application,
	 * adds the tools menu and the help menu and creates the actions.
	 */
	protected void createMenuToolBar()
	{
		itsMenuBar = new JMenuBar();
		itsToolBar = new JToolBar();
		setJMenuBar(itsMenuBar);
		itsToolBar.setFloatable(false);
	
		createToolsMenu();
		HelpMenuMT aHelpMenu = new HelpMenuMT(this, MenuBundleMT.getValue("HELP_MENU"), true);
		itsMenuBar.add(aHelpMenu);
		// The actions are created after the menus, so createToolsMenu must not use itsExitAction
		// or itsHelpAction.
		instantiateActionObjects();

		createHelp(aHelpMenu);
	}//createMenuToolBar

	protected void instantiateActionObjects() {

		itsExitAction = new AbstractAction(MenuBundleMT.getValue("FILE_EXIT"), new ImageIcon(itsImageLoader.getResource("images/Close.gif"))) {
			public void actionPerformed(ActionEvent theEvent) {
				doExitAction();
			}
		};

		Icon aIcon = new ImageIcon(itsImageLoader.getResource("images/Help.gif"));
		itsHelpAction = new AbstractAction("", aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				doLaunchHelp();
			}
		};

	}
	
	public void showAboutBox() {

	}//showAboutBox

	protected void doLaunchHelp()
	{
		// The help frame is created on first use and reused after that.
		if (itsHelpFrame == null)
			itsHelpFrame = new HelpFrame(itsHelpFileName);

		itsHelpFrame.showHelp(itsHelpBtn,"Introduction");
	}//doLaunchHelp

	protected void doExitAction()
	{
		itsApp.closeApp();
	}//doExitAction

	private class FrameResizeListener extends ComponentAdapter
	{
		public void componentResized(ComponentEvent theCEvent)
		{
		}
	}

	/**
	 * This class changes the status in status bar whenever mouse moves over a tool bar button and borders are painted & removed.
	 */
	protected class StatusBarListener extends MouseAdapter
	{
		public void mouseEntered(MouseEvent theMouseEvent)
		{
			mouseEnteredOnToolbarButton(theMouseEvent);
		}

		public void mouseExited(MouseEvent theMouseEvent)
		{
			mouseExitedFromToolbarButton(theMouseEvent);
		}
	}//class StatusBarListener

	private class AppWindowListener extends WindowAdapter
	{
		public void windowClosing(WindowEvent theEvent)
		{
			itsApp.closeApp();
		}
	}//class AppWindowListener

	protected void mouseExitedFromToolbarButton(MouseEvent theMouseEvent)
	{
		// Assumes the listener is only attached to JButton sources; any other source causes a
		// ClassCastException.
		JButton aFocusedBtn = (JButton)theMouseEvent.getSource();
		aFocusedBtn.setBorderPainted(false);
		itsStatusBar.setStatusBarLbl(MSGBundleMT.getValue("READY"));
	}//mouseExitedFromToolbarButton

	protected void mouseEnteredOnToolbarButton(MouseEvent theMouseEvent)
	{
		JButton aFocusedBtn = (JButton)theMouseEvent.getSource();
		if(aFocusedBtn.isEnabled())
		{
			aFocusedBtn.setBorderPainted(true);
		}//if
		try
		{
			// A missing tooltip key throws inside the bundle lookup, and the catch falls back to
			// the READY text.
			if(aFocusedBtn.getActionCommand() != null)
				itsStatusBar.setStatusBarLbl(ToolTipBundle.getValue(aFocusedBtn.getActionCommand()));
		}//try
		catch(Exception theExcep)
		{
			itsStatusBar.setStatusBarLbl(MSGBundleMT.getValue("READY"));
		}//catch
	}//mouseEnteredOnToolbarButton

	protected Action getActionFromActionCommand(String theActionCommand)
	{
		// Assumes every top-level element is a JMenu. The search is depth-first and returns the
		// first item whose command matches.
		MenuElement[] aMenuElement = itsMenuBar.getSubElements();
		for(int i = 0; i < aMenuElement.length ; i++)
		{
			JMenu aMenu = (JMenu)aMenuElement[i];
			Component[] aComponents = aMenu.getMenuComponents();
			for(int j = 0;j < aComponents.length; j++)
			{
				if(aComponents[j] instanceof PMenuItem)
				{
					PMenuItem aMenuItem = (PMenuItem)aComponents[j];
					// Throws NullPointerException when an item has no action command.
					if(aMenuItem.getActionCommand().equals(theActionCommand))
					{
						return aMenuItem.getAction();
					}//if
				}//if
				if(aComponents[j] instanceof PMenu)
				{
					Action aAction = getActionFromActionCommand((PMenu)aComponents[j],theActionCommand);
					if(aAction!=null)
					{
						return aAction;
					}//if
				}//if
			}//for Level1 Components
		}//for MenuComponents

		return null;
	}//getActionFromActionCommand

	protected Action getActionFromActionCommand(PMenu theMenu, String theActionCommand)
	{
		Component[] aComponents = theMenu.getMenuComponents();
		for(int j = 0;j < aComponents.length; j++)
		{
			if(aComponents[j] instanceof PMenuItem)
			{
				PMenuItem aMenuItem = (PMenuItem)aComponents[j];
				if(aMenuItem.getActionCommand().equals(theActionCommand))
				{
					return aMenuItem.getAction();
				}//if
			}//if
			if(aComponents[j] instanceof PMenu)
			{
				Action aAction = getActionFromActionCommand((PMenu)aComponents[j],theActionCommand);
				if(aAction!=null)
				{
					return aAction;
				}//if
			}//if
		}//for Level1 Components
		return null;
	}//getActionFromActionCommand

	public TopFrameMT getTopFrame()
	{
		return this;
	}
	//to get the status of all the HTP process status
	//if true then get the user permission
	//false returns no need to do anything
	private String checkAllHTPProcessStatus()
	{
		String aStatus = null;
		// Builds the servlet address from the configured local Tomcat port, the app path and the
		// servlet path. A trailing "?" is added with no parameters.
		String aURLStr = "http://localhost:"+ UtilityMT.getPreferences().getTomcatPort() + "/" +
		SLResourceBundle.RES_FILE.getString("SL.LOCALSERVER.APP");
		aURLStr =aURLStr + MSGBundleMT.getValue("PENDING_HTP_SEARCH_STATUS_SERVLET_PATH");
		aURLStr = aURLStr + "?";
		System.out.println("aURLStr "+aURLStr);
		
		try {
			URL url = new URL(aURLStr);
			HttpURLConnection aConnection = (HttpURLConnection)url.openConnection();
			aConnection.setDoOutput(true);
			aConnection.setDoInput(true);
			aConnection.setRequestProperty("Content-Type","text/xml");
			aConnection.setUseCaches(false);
			aConnection.setRequestMethod("GET");
			// Reading a header sends the request; the answer is taken from the "Status" response
			// header. Any exception leaves the result null.
			aStatus = aConnection.getHeaderField("Status");
		}
		catch(Exception theEx){
			theEx.printStackTrace();
		}
		
	return aStatus;

	}
	//Checks the status of all HTP processes and asks the user's permission to exit the application.
	//true will give permission to exit
	public boolean isAllowedToTerminate()
	{
		String aStatus = checkAllHTPProcessStatus();
		//if no status due to some issue allow terminate
		if(aStatus ==null || aStatus.equals("")){
			return true;
		}
		boolean isTerminateApp = false;
		// Only a "true" value, after trimming and ignoring case, counts as pending work and leads
		// to the confirm dialog; any other value allows exit.
		if(aStatus.trim().equalsIgnoreCase("true")){ //If there is any HTP pending then show dialog / message
			isTerminateApp = true;
		}
		int aOption = -1;
		if(isTerminateApp){ //If there is any pending HTP request
			 aOption = JOptionPane.showConfirmDialog(this.getTopFrame(),MSGBundleMT.getValue("PENDING_HTP_SEARCH_MSG"),
					ProdApplication.APP_TITLE,
					JOptionPane.YES_NO_OPTION);
			if(aOption == JOptionPane.YES_OPTION){
				return true;
			}else if(aOption == JOptionPane.NO_OPTION){
				
				return false;
			}
		}else{
			return true;
		}
		// Reached when the confirm dialog returns neither Yes nor No, for example when it is
		// closed, so exit is refused.
		return false;
	}
	protected void createToolsMenu() {}
	protected void setLayout() {};
}//class TopFrameMT
