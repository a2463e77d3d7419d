/*
 * Builds the desktop control window for a local PostgreSQL server and a Tomcat web server. On
 * construction it reads the stored preferences, starts the database, waits, and checks its port.
 * It then does the same for Tomcat, and ends the process with an error dialog when a port is
 * already taken or a server does not come up. A single ButtonListener gets the actions of every
 * button and Tools menu item and picks a branch by event source: start or stop a server, open the
 * web panel, hide to the system tray, edit preferences, or clear logs. initialise adds listeners
 * to the Tools menu items, so createToolsMenu must run before setLayout calls initialise.
 */
package com.braderen.sl.gui;

import com.braderen.sl.app.ProdApplication;
import com.braderen.sl.data.IAppParametersMT;
import com.braderen.sl.data.MSGBundleMT;
import com.braderen.sl.data.MenuBundleMT;
import com.braderen.sl.data.PreferenceInfo;
import com.braderen.sl.data.SLHelpFileBundle;
import com.braderen.sl.resources.SLResourceBundle;
import com.braderen.sl.utility.Server;
import com.braderen.sl.utility.UtilityMT;
import com.braderen.toolkit300.SiteLauncher;
import com.braderen.toolkit300.utility.PMenu;
import com.braderen.toolkit300.utility.PMenuItem;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public class SLMainFrame extends TopFrameMT
{
	private JLabel itsTomcatLbl;
	private JLabel itsMySqlLbl;
	private JLabel itsTomcatRunningLbl;
	private JLabel databaseRunningLbl;
	private JButton itsTomcatBtn;
	private JButton itsMySqlBtn;
	private JButton itsExitBtn;
	/**
	 * Created in initialise with a reference back to this frame; the constructor runs it on its
	 * own thread.
	 */
	private Server itsSever;

	/**
	 * One shared instance handles every button and menu item; it tells them apart by comparing the
	 * event source.
	 */
	private ActionListener itsBtnListener;
	
	/**
	 * Read-only log of start and stop requests; ButtonListener appends to it, and the right-click
	 * Clear item empties it.
	 */
	private JTextArea itsOuputArea;
	
	private JButton itsHideBtn;

	private JButton itsBackUpLocationSettingsBtn;
	
	private JButton itsLaunchWebPanelBtn;
	
	/**
	 * No method in this class assigns these two flags; ShowMessageListener reads them to build the
	 * tray status text.
	 */
	public boolean isTomcatRunning;
	
	public boolean isDatabaseServerRunning;
	
	
	protected PMenu itsToolsMenu;
	
	protected PMenuItem itsBackUpLocationSettingsMenuItem;
		
	protected PMenuItem itsLaunchWebPanelMenuItem;

	protected PMenuItem itsClearLogMenuItem;
	
	public SLMainFrame(ProdApplication theSLEEApp)
	{
		super(theSLEEApp, "SimGlycanIcon.gif", SLHelpFileBundle
				.getValue("SES_HELPFILE"));
		
        // Places the window relative to the screen. For example, a 1920x1080 screen and a 400x300
        // frame give x = (int)(457.14 - 100) = 357 and y = 270 - 75 = 195.
        Dimension aParentSize       = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension aDlgSize          = getSize();
        int aHorzLocation           = (int) ((aParentSize.width/4.2)  - (aDlgSize.width/4));
        int aVertLocation           = (aParentSize.height/4) - (aDlgSize.height/4);
 		setLocation( aHorzLocation, aVertLocation );		
		setResizable(false);
		// The window's close button does nothing; the Exit button leaves the program through
		// itsApp.exitApplication.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		Thread aCheckServerThread = new Thread(itsSever);
		aCheckServerThread.start();
		pack();
		//start data base server
		UtilityMT.deleteSLWebPanel_UserData();
		PreferenceInfo aPreferenceInfo = UtilityMT.getPreferences();
		// Without preferences there are no ports or paths to use, so a dialog is shown and the
		// constructor returns without starting anything; the frame still exists.
		if (aPreferenceInfo == null)
		{
			JOptionPane.showMessageDialog(new JFrame(),
					SLResourceBundle.RES_MESAGESANDLABEL
							.getString("PREFERENCE.INFO.MISSING"));
			return;
		}
		
		//check for server running on port
		boolean isDatabaseServerRunningL = UtilityMT.isServerRunning(Integer
				.parseInt(aPreferenceInfo.getDatabasePort()));

		// A free port means the database can be started here; a port already in use means some
		// other process holds it, and the program stops.
		if (!isDatabaseServerRunningL)
		{
			UtilityMT.startDatabaseServer(System.getProperty("user.dir"),
					aPreferenceInfo);
		}
		else
		{
			JOptionPane
					.showMessageDialog(
					new JFrame(),
					"It seems another PostgreSQL process is already running on your system, which is conflicting with launching of PostgreSQL Server of SimLipid Enterprise Edition.\n" +
							"Please terminate this process and then try to relaunch SimLipid Enterprise Edtion Server.",
					MSGBundleMT.getValue("APP_TITILE"), JOptionPane.ERROR_MESSAGE);
			
			// Exits with status 0 even though this is an error path.
			System.exit(0);
		}

		try
		{
			// Blocks the constructing thread for ten seconds to give the database time to bind its
			// port.
			Thread.sleep(10000); // 10 Sec delay in thread
			//if server is not running then it will be checked again
			if (!isDatabaseServerRunningL)
			{
				isDatabaseServerRunningL = UtilityMT
						.isServerRunning(Integer
						.parseInt(aPreferenceInfo.getDatabasePort()));
			}
			
			//if it is still not running then server will stop and message will be shown
			if (!isDatabaseServerRunningL)
			{
				UtilityMT.stopDatabaseServer(System.getProperty("user.dir"),
						aPreferenceInfo);
				JOptionPane
						.showMessageDialog(
						new JFrame(),
						"It seems another PostgreSQL process is already running on your system, which is conflicting with launching of PostgreSQL Server of SimLipid Enterprise Edition.\n" +
								"Please terminate this process and then try to relaunch SimLipid Enterprise Edtion Server.",
						MSGBundleMT.getValue("APP_TITILE"), JOptionPane.ERROR_MESSAGE);
						
				System.exit(0);
			}
			if (isDatabaseServerRunningL)
			{
				//start tomcat server
				boolean isTomcatServerRunningL = UtilityMT
						.isServerRunning(Integer.parseInt(aPreferenceInfo
								.getTomcatPort()));

				if (!isTomcatServerRunningL)
				{
					UtilityMT.startWebServer(System.getProperty("user.dir"),
							aPreferenceInfo);
				}
				else
				{
					// Tomcat's port is taken by another process; the database this constructor
					// just started is stopped before exiting.
					UtilityMT.stopDatabaseServer(
							System.getProperty("user.dir"), aPreferenceInfo);
					JOptionPane
							.showMessageDialog(
							new JFrame(),
							"It seems another Tomcat/Java process is already running on your system, which is conflicting with launching of Tomcat Server of SimLipid Enterprise Edition.\n" +
									"Please terminate this process and then try to relaunch SimLipid Enterprise Edtion Server.",
							MSGBundleMT.getValue("APP_TITILE"), JOptionPane.ERROR_MESSAGE);
					
					System.exit(0);
				}

				// Five seconds for Tomcat to bind its port before it is probed again.
				Thread.sleep(5000); // 5 Sec delay in thread
				//if server is still not running then it will be checked again
				if (!isTomcatServerRunningL)
				{
					isTomcatServerRunningL = UtilityMT.isServerRunning(Integer
							.parseInt(aPreferenceInfo.getTomcatPort()));
				}

				//if it is still not running then server will stop and message will be shown
				if (!isTomcatServerRunningL)
				{
					// Both servers are stopped because Tomcat failed to come up after the database
					// had already started.
					UtilityMT.stopDatabaseServer(
							System.getProperty("user.dir"), aPreferenceInfo);
					UtilityMT.stopWebServer(System.getProperty("user.dir"),
							aPreferenceInfo);
					JOptionPane
							.showMessageDialog(
							new JFrame(),
							"It seems another Tomcat/Java process is already running on your system, which is conflicting with launching of Tomcat Server of SimLipid Enterprise Edition.\n" +
									"Please terminate this process and then try to relaunch SimLipid Enterprise Edtion Server.",
							MSGBundleMT.getValue("APP_TITILE"), JOptionPane.ERROR_MESSAGE);
			
					System.exit(0);
				}
			}

		}
		catch (Exception theException)
		{

			// Any exception, including an interrupted sleep, is only printed, and the constructor
			// returns normally with the frame built.
			System.out.println(theException.toString());
		}
	}
	
	/**
	 * Sets nothing up: it creates no components, server monitor or menu items.
	 */
	public SLMainFrame()
	{
		
	}

	private void initialise()
	{
		try
		{
			// The look and feel is set before any component is created so the new components use
			// it; if it fails, the default stays.
			UIManager
					.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		itsBtnListener = new ButtonListener(this);

		itsTomcatLbl = new JLabel("Tomcat");
		itsMySqlLbl = new JLabel("PostgreSQL");
		// Both status labels start as "Stopped" on the stopped colour; the leading spaces pad the
		// text inside the coloured area.
		itsTomcatRunningLbl = new JLabel("      Stopped");
		databaseRunningLbl = new JLabel("      Stopped");
		itsTomcatRunningLbl.setOpaque(true);
		itsTomcatRunningLbl
				.setBackground(IAppParametersMT.STOPPED_STATUS_BACKGROUND_COLOR);
		databaseRunningLbl.setOpaque(true);
		databaseRunningLbl
				.setBackground(IAppParametersMT.STOPPED_STATUS_BACKGROUND_COLOR);
		itsTomcatBtn = new JButton("Start");
		itsMySqlBtn = new JButton("Start");
		itsExitBtn = new JButton("Exit");

		itsTomcatBtn.addActionListener(this.itsBtnListener);

		itsMySqlBtn.addActionListener(this.itsBtnListener);
		itsExitBtn.addActionListener(this.itsBtnListener);
		itsSever = new Server(this);
		// Seven rows by 25 columns sets the preferred size of the log area inside its scroll pane.
		itsOuputArea = new JTextArea(7, 25);
		itsOuputArea.setEditable(false);
		// Right-clicking the log area offers a Clear menu.
		itsOuputArea.addMouseListener(new PopUpMenuClickListener());
		itsHideBtn = new JButton("Hide");
		itsHideBtn.addActionListener(this.itsBtnListener);
		
		itsBackUpLocationSettingsBtn = new JButton(MenuBundleMT.getValue("BKUP_LOCATION_MENUITEM_LBL"));
		itsBackUpLocationSettingsBtn.addActionListener(this.itsBtnListener);
		
		itsLaunchWebPanelBtn = new JButton("Launch Web Panel");
		itsLaunchWebPanelBtn.addActionListener(this.itsBtnListener);
		
		// These fields are only assigned in createToolsMenu; if it has not run, these calls throw
		// NullPointerException.
		itsBackUpLocationSettingsMenuItem.addActionListener(this.itsBtnListener);
		itsClearLogMenuItem.addActionListener(this.itsBtnListener);
		itsLaunchWebPanelMenuItem.addActionListener(this.itsBtnListener);
		
		itsBackUpLocationSettingsBtn.setMnemonic(KeyEvent.VK_G);
		itsLaunchWebPanelBtn.setMnemonic(KeyEvent.VK_L);
		itsHideBtn.setMnemonic(KeyEvent.VK_I);
		itsExitBtn.setMnemonic(KeyEvent.VK_X);
		itsTomcatBtn.setMnemonic(KeyEvent.VK_S);
		itsMySqlBtn.setMnemonic(KeyEvent.VK_T);
	}

	public void setLayout()
	{
		// Components must exist before they are placed, so initialise runs first each time this
		// method is called.
		initialise();
		JPanel aCompletePanel = new JPanel(new BorderLayout());
		// Two rows with the column count derived from the children, and a 10-pixel vertical gap;
		// the PostgreSQL row is added first, so it sits above Tomcat.
		JPanel aMainPanel = new JPanel(new GridLayout(2, 0, 0, 10));
		JPanel aTomcatPanel = new JPanel(new GridBagLayout());
		GridBagConstraints aConstraints = new GridBagConstraints();
		JPanel aMySqlPanel = new JPanel(new GridBagLayout());
		// One constraints object is reused for every add, so each value carries over until it is
		// changed. The Tomcat name gets weight 1.0, the PostgreSQL name 0.5, and both status
		// labels and buttons keep weighty 0.5.
		aConstraints.gridx = 0;
		aConstraints.gridy = 0;
		aConstraints.weightx = 1.0;
		aConstraints.weighty = 1.0;
		aConstraints.anchor = GridBagConstraints.LINE_START;
		aTomcatPanel.add(itsTomcatLbl, aConstraints);
		aConstraints.weightx = 0.5;
		aConstraints.weighty = 0.5;

		aMySqlPanel.add(itsMySqlLbl, aConstraints);
		aConstraints.gridx = 1;
		// Internal padding of 10 pixels enlarges only the coloured status labels; it is reset to 0
		// before the buttons are added.
		aConstraints.ipadx = 10;
		aConstraints.ipady = 10;
		aConstraints.gridy = 0;

		aConstraints.anchor = GridBagConstraints.CENTER;
		aTomcatPanel.add(itsTomcatRunningLbl, aConstraints);
		aMySqlPanel.add(databaseRunningLbl, aConstraints);
		aConstraints.gridx = 2;
		aConstraints.gridy = 0;
		aConstraints.ipadx = 0;
		aConstraints.ipady = 0;
		aConstraints.weightx = 0.5;
		aConstraints.anchor = GridBagConstraints.LINE_END;
		aTomcatPanel.add(itsTomcatBtn, aConstraints);
		aMySqlPanel.add(itsMySqlBtn, aConstraints);
		aMainPanel.setBorder(BorderFactory.createTitledBorder("Status of Servers"));
		aMainPanel.add(aMySqlPanel);

		aMainPanel.add(aTomcatPanel);
		JPanel aExitPanel = new JPanel();
		aExitPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		// An empty-titled border draws just a frame line around the button row.
		aExitPanel.setBorder(BorderFactory.createTitledBorder(""));
		
		aExitPanel.add(itsLaunchWebPanelBtn);
		aExitPanel.add(itsHideBtn);
		aExitPanel.add(itsExitBtn);
		JScrollPane aScrollPanel = new JScrollPane(
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		aScrollPanel.getViewport().add(itsOuputArea);

		JPanel aTextAreaPnl = new JPanel();
		// Stacks the log area above the button row; together they form the SOUTH part under the
		// server status rows.
		aTextAreaPnl.setLayout(new BoxLayout(aTextAreaPnl, BoxLayout.Y_AXIS));
		aTextAreaPnl.add(aScrollPanel);
		aTextAreaPnl.add(aExitPanel);
		aCompletePanel.add(aMainPanel, BorderLayout.CENTER);
		aCompletePanel.add(aTextAreaPnl, BorderLayout.SOUTH);
		getContentPane().add(aCompletePanel);
		
	}

	public JLabel getTomcatRunningLbl()
	{
		return itsTomcatRunningLbl;
	}

	/**
	 * The setters only replace the field; a component already placed by setLayout stays in the
	 * window.
	 */
	public void setTomcatRunningLbl(JLabel theTomcatRunningLbl)
	{
		this.itsTomcatRunningLbl = theTomcatRunningLbl;
	}

	public JLabel getDatabaseRunningLbl()
	{
		return databaseRunningLbl;
	}

	public void setDatabaseRunningLbl(JLabel databaseRunningLbl)
	{
		this.databaseRunningLbl = databaseRunningLbl;
	}

	public JButton getTomcatBtn()
	{
		return itsTomcatBtn;
	}

	public void setTomcatBtn(JButton theTomcatBtn)
	{
		this.itsTomcatBtn = theTomcatBtn;
	}

	public JButton getMySqlBtn()
	{
		return itsMySqlBtn;
	}

	public void setMySqlBtn(JButton theMySqlBtn)
	{
		this.itsMySqlBtn = theMySqlBtn;
	}

	public JTextArea getOuputArea()
	{
		return itsOuputArea;
	}

	public void setOuputArea(JTextArea theOuputArea)
	{
		this.itsOuputArea = theOuputArea;
	}

	/**
	 * Dispatches on the action source. Comparing with equals is an identity check here, since
	 * Swing components do not override it.
	 */
	private class ButtonListener implements ActionListener
	{

		/**
		 * Same object as the enclosing frame; used as the parent of the dialogs.
		 */
		private SLMainFrame itsFrame;

		public ButtonListener(SLMainFrame theFrame)
		{
			this.itsFrame = theFrame;
		}

		public void actionPerformed(ActionEvent ae)
		{
			// The button's current text decides the action: "Stop" stops the server, any other
			// text starts it.
			if (ae.getSource().equals(SLMainFrame.this.itsTomcatBtn))
			{
				PreferenceInfo aPreferenceInfo = UtilityMT.getPreferences();
				if (aPreferenceInfo == null)
				{
					JOptionPane
							.showMessageDialog(
							itsFrame,
							SLResourceBundle.RES_MESAGESANDLABEL
									.getString("PREFERENCE.INFO.MISSING"));
					return;
				}
				// The button is disabled before the request; this handler re-enables it only when
				// termination is refused.
				SLMainFrame.this.itsTomcatBtn.setEnabled(false);
				if (SLMainFrame.this.itsTomcatBtn.getText().equals("Stop"))
				{
					if(!isAllowedToTerminate())
					{
						SLMainFrame.this.itsTomcatBtn.setEnabled(true);
						return;
					}
					SLMainFrame.this.itsOuputArea.append("Stopping Tomcat...\n");
					UtilityMT.stopWebServer(System.getProperty("user.dir"), aPreferenceInfo);
				}
				else
				{
					
					SLMainFrame.this.itsOuputArea.append("Starting Tomcat...\n");
					// Exceptions from starting Tomcat are caught and dropped, so a failed start
					// leaves only the "Starting Tomcat..." line in the log.
					try
					{
						UtilityMT.startWebServer(
								System.getProperty("user.dir"),aPreferenceInfo);
					}
					catch (Exception e1)
					{
					}
				}
			}
			else if (ae.getSource().equals(SLMainFrame.this.itsMySqlBtn))
			{
				
				PreferenceInfo preferenceInfoL = UtilityMT.getPreferences();
				if (preferenceInfoL == null)
				{
					JOptionPane
							.showMessageDialog(
							itsFrame,
							SLResourceBundle.RES_MESAGESANDLABEL
									.getString("PREFERENCE.INFO.MISSING"));
					return;
				}
				SLMainFrame.this.itsMySqlBtn.setEnabled(false);
				if (SLMainFrame.this.itsMySqlBtn.getText().equals("Stop"))
				{
					if(!isAllowedToTerminate())
					{
						SLMainFrame.this.itsMySqlBtn.setEnabled(true);
						return;
					}
					SLMainFrame.this.itsOuputArea.append("Stopping PostgreSQL...\n");
					// Stops only the database; Tomcat keeps running.
					UtilityMT.stopDatabaseServer(System.getProperty("user.dir"), preferenceInfoL);
					
				}
				else
				{
					
					SLMainFrame.this.itsOuputArea
							.append("Starting PostgreSQL...\n");
					UtilityMT.startDatabaseServer(System.getProperty("user.dir"), preferenceInfoL);
					
				}
			}
			else if(ae.getSource().equals(SLMainFrame.this.itsLaunchWebPanelBtn) || 
					ae.getSource().equals(SLMainFrame.this.itsLaunchWebPanelMenuItem))
			{
				try
				{
					String aSiteURL = "http://localhost:" + 
										UtilityMT.getPreferences().getTomcatPort() + "/" + 
										SLResourceBundle.RES_MESAGESANDLABEL.getString("SL.WEBPANEL.APP") + "/index.jsp";
					System.out.println("aSiteURL>>" + aSiteURL);
					SiteLauncher.displaySite(aSiteURL);
				}
				catch(Exception theExcep)
				{
					theExcep.printStackTrace();
				}
			}
			
			else if (ae.getSource().equals(SLMainFrame.this.itsExitBtn))
			{
				SLMainFrame.this.itsApp.exitApplication();
			}
			
			else if(ae.getSource().equals(SLMainFrame.this.itsHideBtn))
			{
				
				// Hiding needs tray support; without it, only a message is printed and the window
				// stays visible.
				if (SystemTray.isSupported())
				{
					
					final SystemTray tray = SystemTray.getSystemTray();
					// The icon is loaded from the NativeLib folder under the working directory.
					String aPath = System.getProperty("user.dir")+
					System.getProperty("file.separator")+"NativeLib" +
					System.getProperty("file.separator")+"SLEE_Icon.gif";
					Image image = Toolkit.getDefaultToolkit().getImage(aPath);
					PopupMenu popup = new PopupMenu();
					// Each Hide click makes a new tray icon, and each restore path removes it
					// again, so at most one icon is meant to exist.
					final TrayIcon trayIcon = new TrayIcon(image, MSGBundleMT.getValue("APP_TITILE"), popup);
					itsFrame.setVisible(false);
					
					MenuItem item = new MenuItem("Show");
					item.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							itsFrame.setVisible(true);
							tray.remove(trayIcon);
						}
					});
					popup.add(item);
					// The message is passed empty because ShowMessageListener builds it from the
					// running flags at click time.
					item = new MenuItem("Show Status");
					item.addActionListener(new ShowMessageListener(itsFrame,
							trayIcon,"Server Status", "",
							TrayIcon.MessageType.INFO));
					popup.add(item);
					try
					{
						tray.add(trayIcon);
					}
					catch (AWTException e1)
					{
						System.err.println("Can't add to tray");
					}
					// Activating the tray icon itself (typically a double-click) restores the
					// window just as the Show item does.
					trayIcon.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							itsFrame.setVisible(true);
							tray.remove(trayIcon);
						}
					});
				}
				else
				{
					System.err.println("Tray unavailable");
				}

			}
			
			else if(ae.getSource().equals(SLMainFrame.this.itsBackUpLocationSettingsBtn) ||
					ae.getSource().equals(SLMainFrame.this.itsBackUpLocationSettingsMenuItem))
			{
				// Preferences are read fresh so the dialog shows the values currently stored.
				PreferenceInfo aPreferenceInfo = UtilityMT.getPreferences();
				System.out.println("aPreferenceInfo>>>>>>>>>>>"+aPreferenceInfo);
				if (aPreferenceInfo == null)
				{
					JOptionPane
							.showMessageDialog(
							itsFrame,
							SLResourceBundle.RES_MESAGESANDLABEL
									.getString("PREFERENCE.INFO.MISSING"));
					return;
				}
				new PreferenceDialog(itsFrame,
						"",aPreferenceInfo);
			}
			else if(ae.getSource().equals(SLMainFrame.this.itsClearLogMenuItem))
			{
				try
				{
					// Logs are cleared only after an explicit Yes; No or closing the dialog leaves
					// them alone.
					int aOption = 
						JOptionPane.showConfirmDialog(SLMainFrame.this.getTopFrame(), 
								MSGBundleMT.getValue("DELETE_LOGS"), 
								ProdApplication.APP_TITLE, 
								JOptionPane.YES_NO_OPTION, 
								JOptionPane.QUESTION_MESSAGE);
					if(aOption == JOptionPane.YES_OPTION)
					{
						UtilityMT.clearLogs(itsFrame);
					}
				}
				catch(Exception theExcep)
				{
					theExcep.printStackTrace();
				}
			}
			
		}

	}
	
	
	/**
	 * Shows a tray balloon with the current server states. For example, Tomcat running and
	 * PostgreSQL stopped give "Tomcat: Running" and "PostgreSQL: Stopped" on two lines.
	 */
	class ShowMessageListener implements ActionListener
	{
		private TrayIcon trayIcon;

		private String title;

		private String message;

		private TrayIcon.MessageType messageType;
		
		private SLMainFrame itsFrame;

		ShowMessageListener(SLMainFrame theFrame,TrayIcon trayIcon, String title,
				String message, TrayIcon.MessageType messageType)
		{
			this.trayIcon = trayIcon;
			this.title = title;
			this.message = message;
			this.messageType = messageType;
			itsFrame = theFrame;
		}

		public void actionPerformed(ActionEvent e)
		{
			
			// The message field is rebuilt on every click, so the constructor's message value is
			// never shown.
			message = new StringBuilder(  "Tomcat: " )
			.append(itsFrame.isTomcatRunning ? "Running" : "Stopped").append(
					"\nPostgreSQL: ").append(
							itsFrame.isDatabaseServerRunning ? "Running" : "Stopped")
							.toString();
			trayIcon.displayMessage(title, message, messageType);
		}
	}

	@Override
	protected void createToolsMenu() {
		itsToolsMenu = new PMenu(MenuBundleMT.getValue("TOOLS_MENU"));
		itsToolsMenu.setMnemonic(KeyEvent.VK_T);
		itsMenuBar.add(itsToolsMenu);
		itsBackUpLocationSettingsMenuItem = new PMenuItem(MenuBundleMT.getValue("BKUP_LOCATION_MENUITEM_LBL"));
		setMenuItemProps(itsBackUpLocationSettingsMenuItem, KeyEvent.VK_I, KeyStroke
				.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_MASK));
		
		itsLaunchWebPanelMenuItem = new PMenuItem(MenuBundleMT.getValue("LAUNCH_MENUITEM_LBL"));
		setMenuItemProps(itsLaunchWebPanelMenuItem, KeyEvent.VK_W, KeyStroke
				.getKeyStroke(KeyEvent.VK_W, KeyEvent.CTRL_MASK));
		
		itsClearLogMenuItem = new PMenuItem(MenuBundleMT.getValue("CLEARLOG_MENUITEM_LBL"));
		setMenuItemProps(itsClearLogMenuItem, KeyEvent.VK_C, KeyStroke
				.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK));

		itsToolsMenu.add(itsClearLogMenuItem);

		itsToolsMenu.add(itsBackUpLocationSettingsMenuItem);
		
	}
	
	/**
	 * A new menu is built on every popup, so Clear is enabled only when the log has text; text
	 * that is only whitespace counts as empty.
	 */
	class PopUpMenu extends JPopupMenu
	{
		private JMenuItem aClearMenuItem = new JMenuItem("Clear");
		
		public PopUpMenu()
		{
			if(itsOuputArea.getText().toString().trim().equals(""))
				aClearMenuItem.setEnabled(false);
			else
				aClearMenuItem.setEnabled(true);
			aClearMenuItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent arg0) 
				{
					itsOuputArea.setText("");
				}
			});
			add(aClearMenuItem);
		}
	}
	
	class PopUpMenuClickListener extends MouseAdapter 
	{
      /**
       * Both press and release are checked because platforms differ on which mouse event is the
       * popup trigger.
       */
      public void mousePressed(MouseEvent theEvent) 
      {
          if (theEvent.isPopupTrigger()) 
          {
              showPopUpMenu(theEvent);
          }
      }
      public void mouseReleased(MouseEvent theEvent) 
      {
          if (theEvent.isPopupTrigger()) 
          {
              showPopUpMenu(theEvent);
          }
      }
      private void showPopUpMenu(MouseEvent theEvent) 
      {
    	      PopUpMenu aMenu = new PopUpMenu();
    	      aMenu.show(theEvent.getComponent(), theEvent.getX(), theEvent.getY());
      }
  }
	
	
	/**
	 * Starts the database and then the web server with the current preferences. It skips the port
	 * checks and waits that the constructor uses, and any exception goes to the caller.
	 */
	public void restartDatabaseServer() throws Exception
	{
		PreferenceInfo aPreferenceInfo = UtilityMT.getPreferences();
		UtilityMT.startDatabaseServer(System.getProperty("user.dir"), aPreferenceInfo);
		UtilityMT.startWebServer(System.getProperty("user.dir"), aPreferenceInfo);
	}

	/**
	 * Simple accessors for the public running flags.
	 */
	public boolean isTomcatRunning() {
		return isTomcatRunning;
	}

	public boolean isDatabaseServerRunning() {
		return isDatabaseServerRunning;
	}
	
	
}
