package com.braderen.sl.gui;

import com.braderen.sl.data.MSGBundleMT;
import com.braderen.sl.data.IAppParametersMT;
import com.braderen.sl.data.MenuBundleMT;
import com.braderen.sl.data.PreferenceInfo;
import com.braderen.sl.utility.UtilityMT;
import com.braderen.toolkit300.utility.AbstractDlg;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Changes the port of the web (Tomcat) server, of the database server or the Tomcat shut down
 * port, as the title says. The new port is written into the servers' files and the preferences;
 * when AUTO_START_STOP_SERVERS_ON_PORT_CHANGE is set the servers are stopped first and started
 * again on the new port, otherwise they must already be stopped. The dialog shows itself.
 */
public class ChangePortDialog extends AbstractDlg
{
	/** Whether the servers are stopped and started again around the change. */
	public static boolean AUTO_START_STOP_SERVERS_ON_PORT_CHANGE = false;

	/** The lowest port not reserved by the system. */
	private static final int MIN_PORT = 1024;

	/**
	 * The highest port number TCP can hold; checkNewPort refuses anything outside MIN_PORT to
	 * MAX_PORT.
	 */
	private static final int MAX_PORT = 65535;

	private String itsTitle;

	private PreferenceInfo itsPreferenceInfo;

	private String itsCurrentPort;

	private JTextField itsNewPortField;

	/**
	 * When the preferences can't be read, an error is shown and the dialog is disposed before any
	 * component is built, so it never appears.
	 */
	public ChangePortDialog(JFrame theFrame, String theTitle) {
		super(theFrame, theTitle);
		itsTitle = theTitle;
		itsPreferenceInfo = UtilityMT.getPreferences();
		if (itsPreferenceInfo == null) {
			JOptionPane.showMessageDialog(theFrame, MSGBundleMT.getValue("NOT_UPDATED_SUCCESSFULLY").trim(),
					MSGBundleMT.getValue("APP_TITILE"), JOptionPane.ERROR_MESSAGE);
			dispose();
			return;
		}
		itsCurrentPort = getPort(itsPreferenceInfo);
		initializeComponents();
		// Built before setLayout, which adds it to the fields panel.
		itsNewPortField = new JTextField(8);
		setLayout();
		setModal(true);
		pack();
		setLocationRelativeTo(theFrame);
		// Modal, so the constructor returns only after OK or Cancel has disposed the dialog.
		setVisible(true);
	}

	/**
	 * The port this dialog changes, as the preferences hold it.
	 */
	private String getPort(PreferenceInfo thePreferenceInfo) {
		// The title picks the port: the Tomcat title gives the web port, the shut-down title the
		// stop port, any other title the database port.
		if (isTomcatPort()) {
			return thePreferenceInfo.getTomcatPort();
		}
		if (isShutDownPort()) {
			return thePreferenceInfo.getTomcatStopPort();
		}
		return thePreferenceInfo.getDatabasePort();
	}

	/**
	 * The whole title must equal the bundle text, so a title from any other key counts as the
	 * database port.
	 */
	private boolean isTomcatPort() {
		return itsTitle.equals(MenuBundleMT.getValue("CHANGE_TOMCAT_PORT_DLG_TITLE"));
	}

	private boolean isShutDownPort() {
		return itsTitle.equals(MenuBundleMT.getValue("CHANGE_SHUTDOWN_PORT_"));
	}

	public void setLayout() {
		JPanel aFieldsPanel = new JPanel(new GridLayout(2, 2));
		aFieldsPanel.add(new JLabel(MenuBundleMT.getValue("CURRENT_PORT")));
		aFieldsPanel.add(new JLabel(itsCurrentPort));
		aFieldsPanel.add(new JLabel(MenuBundleMT.getValue("NEW_PORT")));
		aFieldsPanel.add(itsNewPortField);
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		JPanel aMainPanel = new JPanel();
		aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));
		aMainPanel.add(aFieldsPanel);
		aMainPanel.add(aButtonPanel);
		getContentPane().add(aMainPanel);
		getRootPane().setDefaultButton(itsOkBtn);
	}

	protected void actions(ActionEvent theActionEvent) {
		if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand())) {
			String aNewPort = itsNewPortField.getText().trim();
			String aMessage = checkNewPort(aNewPort);
			if (aMessage != null) {
				JOptionPane.showMessageDialog(this, aMessage, MSGBundleMT.getValue("APP_TITILE"),
						JOptionPane.ERROR_MESSAGE);
				itsNewPortField.grabFocus();
				return;
			}
			changePort(aNewPort);
			dispose();
		}
	}

	/**
	 * Returns why the new port can't be taken, or null when it can.
	 */
	private String checkNewPort(String theNewPort) {
		// The checks run from cheapest to dearest: empty, not a number, out of range, unchanged,
		// then the two socket probes.
		if (theNewPort.length() == 0) {
			return MSGBundleMT.getValue("PLEASE_ENTER_NEW_PORT_MSG");
		}
		int aPort;
		try {
			aPort = Integer.parseInt(theNewPort);
		} catch (NumberFormatException theException) {
			return MSGBundleMT.getValue("PLEASE_ENTER_DIFFERENT_PORT_MSG");
		}
		// Integer.parseInt accepts a sign, so "-5" gets past the parse and is refused here.
		if (aPort < MIN_PORT || aPort > MAX_PORT) {
			return MSGBundleMT.getValue("PORT_ALREADY_RESERVED_MSG");
		}
		if (theNewPort.equals(itsCurrentPort)) {
			return MSGBundleMT.getValue("PORT_CONFLICT_MSG_1") + itsTitle + MSGBundleMT.getValue("PORT_CONFLICT_MSG_2");
		}
		// isServerRunning reports any port it can't bind, so a port held by any other process is
		// refused too.
		if (UtilityMT.isServerRunning(aPort)) {
			return MSGBundleMT.getValue("PORT_ALREADY_IN_USE_MSG");
		}
		// Without the automatic restart, the server on the current port must already be stopped.
		// The shut-down port skips this check. The stored current port must parse as a number.
		if (!AUTO_START_STOP_SERVERS_ON_PORT_CHANGE && !isShutDownPort()
				&& UtilityMT.isServerRunning(Integer.parseInt(itsCurrentPort))) {
			return MSGBundleMT.getValue("STOP_SERVERS_MSG");
		}
		return null;
	}

	/**
	 * Stops the servers when asked to, writes the new port into the servers' files and the
	 * preferences, starts the servers again and says whether the files were updated.
	 */
	private void changePort(final String theNewPort) {
		final ProgressBarDlg aProgressBarDlg = new ProgressBarDlg(this, MSGBundleMT.getValue("UPDATING_PORT_MSG"),
				MSGBundleMT.getValue("UPDATING_STATUS"));
		aProgressBarDlg.disableStopOrCloseButton();
		// A one-element array lets the worker hand its result back. The join below makes the
		// worker's write visible here.
		final boolean[] isUpdated = new boolean[1];
		Thread aThread = new Thread(new Runnable() {
			public void run() {
				String aCurrentDir = System.getProperty("user.dir");
				try {
					if (AUTO_START_STOP_SERVERS_ON_PORT_CHANGE) {
						UtilityMT.stopWebServer(aCurrentDir, itsPreferenceInfo);
						UtilityMT.stopDatabaseServer(aCurrentDir, itsPreferenceInfo);
					}
					// The preferences change only after every file was updated, so a failed update
					// leaves the stored port as it was.
					isUpdated[0] = updateFiles(theNewPort);
					if (isUpdated[0]) {
						if (isTomcatPort()) {
							itsPreferenceInfo.setTomcatPort(theNewPort);
						} else if (isShutDownPort()) {
							itsPreferenceInfo.setTomcatStopPort(theNewPort);
						} else {
							itsPreferenceInfo.setDatabasePort(theNewPort);
						}
						// writePreference reads the existing file first, so DATA/PREF file must
						// already exist.
						UtilityMT.writePreference(itsPreferenceInfo, aCurrentDir + File.separator + "DATA"
								+ File.separator + MenuBundleMT.getValue("PREF_PROPERTIES_FILENAME"));
					}
					// The restart runs even when the update failed, and then uses the port the
					// preferences still hold.
					if (AUTO_START_STOP_SERVERS_ON_PORT_CHANGE) {
						// The database comes up first; startWebServer would also start it if its
						// port were still free.
						UtilityMT.startDatabaseServer(aCurrentDir, itsPreferenceInfo);
						UtilityMT.startWebServer(aCurrentDir, itsPreferenceInfo);
					}
				} catch (Exception theException) {
					theException.printStackTrace();
				} finally {
					// Queued on the event thread, so it closes the modal dialog even when the
					// work ends before the dialog is shown.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							aProgressBarDlg.dispose();
						}
					});
				}
			}
		});
		aThread.start();
		// Blocks on the modal progress dialog until the worker's invokeLater disposes it.
		aProgressBarDlg.showSGProgressBarDlg();
		try {
			// Waits for the worker so that isUpdated holds its final value before the result is
			// shown.
			aThread.join();
		} catch (InterruptedException theException) {
			Thread.currentThread().interrupt();
		}
		JOptionPane.showMessageDialog(this, itsTitle + MSGBundleMT.getValue(isUpdated[0] ? "UPDATED_SUCCESSFULLY"
				: "NOT_UPDATED_SUCCESSFULLY"), MSGBundleMT.getValue("APP_TITILE"),
				isUpdated[0] ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Writes the new port into the files that name the changed port: for the database port the
	 * web application's and the database server's files, for the Tomcat ports the server's.
	 */
	private boolean updateFiles(String theNewPort) {
		String aTomcatHome = itsPreferenceInfo.getTomcatHome() + File.separator;
		if (isTomcatPort()) {
			return UtilityMT.updatePortNoInApp(aTomcatHome, itsCurrentPort, theNewPort, IAppParametersMT.TOMCAT_SERVER_XML);
		}
		if (isShutDownPort()) {
			return UtilityMT.updatePortNoInApp(aTomcatHome, itsCurrentPort, theNewPort, IAppParametersMT.TOMCAT_SHUTDOWN_SERVER_XML);
		}
		// Both files must be updated for the database port; && skips the my.ini files once the
		// properties update fails.
		return UtilityMT.updatePortNoInApp(aTomcatHome, itsCurrentPort, theNewPort, IAppParametersMT.SIMLIPID_DB_PROPERTIES)
				&& UtilityMT.updatePortNoInApp(itsPreferenceInfo.getDatabaseHome() + File.separator, itsCurrentPort,
						theNewPort, IAppParametersMT.MYSQL_MY_INI);
	}

	public void closeDialog() {
	}

	protected Component getIntiatorComponent() {
		return itsNewPortField;
	}
}
