/*
 * Checks that a proxy saved in the internet settings file is set as both schemes' session proxy
 * when the program next starts, and that saving the settings with empty fields clears it again.
 * Any existing settings file is moved aside first and put back at the end.
 */
package com.braderen.simlipid.app;

import static com.braderen.simlipid.app.ProgramOnScreen.*;
import static org.junit.Assert.assertEquals;

import java.awt.AWTEvent;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import com.braderen.toolkit300.activation.IApplication;
import com.braderen.toolkit300.manager.InternetSettingMng;

/**
 * Online > Internet Settings across a restart: the proxy saved in the settings file is set as the
 * session's proxy by the next start of the program (its own main, in demo mode), and cleared, for
 * HTTP and HTTPS, by its Online > Internet Settings with no host.
 */
public class InternetSettingsAtStartScreenTest
{
	@Test
	public void savedProxyIsSetAtTheNextStartAndClearedWithNoHost() throws Throwable
	{
		// Real dialogs have to show, so a headless run skips the test.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		File aFile = new File(IApplication.RES_FILES.getString("DATA_FOLDER"), IApplication.RES_FILES.getString("INTERNET_SETT_FILE"));
		File aKept = new File(aFile.getPath() + ".kept");
		// A settings file already there is kept as .kept and moved back in the finally block;
		// REPLACE_EXISTING overwrites a .kept left from an earlier run.
		if (aFile.exists())
			Files.move(aFile.toPath(), aKept.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Built here rather than as a class rule, so that before() is called only after the
		// settings file has been written.
		ProgramOnScreen aProgram = new ProgramOnScreen(true);
		try
		{
			// The settings dialog is opened straight from its manager before the program starts.
			SwingUtilities.invokeLater(() -> InternetSettingMng.getISettingMgr().showISettingDlg(null));
			Window aDialog = waitFor(() -> {
				for (Window aWindow : Window.getWindows())
					if (aWindow instanceof JDialog && aWindow.isShowing())
						return aWindow;
				return null;
			});
			// The first text field takes the host and the second the port; the first button is
			// then clicked.
			onEdt(() -> {
				List aFields = components((JDialog) aDialog, JTextField.class);
				((JTextField) aFields.get(0)).setText("proxy.example.org");
				((JTextField) aFields.get(1)).setText("3128");
				((JButton) components((JDialog) aDialog, JButton.class).get(0)).doClick();
				return null;
			});
			// Waits until the file exists and the dialog has closed.
			waitFor(() -> aFile.exists() && !aDialog.isShowing() ? aFile : null);
			// With these cleared, the values read after before() can only come from the start
			// reading the file.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");

			aProgram.before();
			assertEquals("proxy.example.org", System.getProperty("http.proxyHost"));
			assertEquals("3128", System.getProperty("http.proxyPort"));
			assertEquals("proxy.example.org", System.getProperty("https.proxyHost"));

			// Online > Internet Settings, its fields emptied as it opens and answered OK, clears the proxy of both schemes.
			AWTEventListener aEmptied = theEvent -> {
				if (theEvent.getID() == WindowEvent.WINDOW_OPENED && theEvent.getSource() instanceof JDialog)
					for (Object aField : components((JDialog) theEvent.getSource(), JTextField.class))
						((JTextField) aField).setText("");
			};
			Toolkit.getDefaultToolkit().addAWTEventListener(aEmptied, AWTEvent.WINDOW_EVENT_MASK);
			await(act("itsInternetSettingAction"));
			Toolkit.getDefaultToolkit().removeAWTEventListener(aEmptied);
			for (String aKey : new String[] { "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort" })
				assertEquals(aKey, null, System.getProperty(aKey));
		}
		finally
		{
			// Stops the program, clears all four properties and restores the settings file as it
			// was, even when an assertion failed.
			aProgram.after();
			for (String aKey : new String[] { "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort" })
				System.clearProperty(aKey);
			aFile.delete();
			if (aKept.exists())
				Files.move(aKept.toPath(), aFile.toPath());
		}
	}
}
