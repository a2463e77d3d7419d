/*
 * Drives the Internet Settings dialog as a user would. It opens the dialog on the event thread,
 * fills the first two text fields with a host and port, clicks the first button, waits for the
 * settings file and checks what UtilityToolkit reads back. Any existing settings file and the
 * proxy system properties are set aside first and restored in finally, so the test leaves them as
 * it found them.
 */
package com.braderen.toolkit300.manager;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import com.braderen.toolkit300.activation.IApplication;
import com.braderen.toolkit300.utility.UtilityToolkit;

/**
 * Online > Internet Settings: the proxy entered in the dialog is saved where the updater and the
 * support information read it, and read back from there.
 */
public class InternetSettingMngTest {

	/**
	 * Walks depth first in component order. A matching container is added and then searched too,
	 * so outer and earlier components come first in the list.
	 */
	private static void collect(Container theContainer, Class<?> theClass, List<Component> theList) {
		for (Component aComponent : theContainer.getComponents()) {
			if (theClass.isInstance(aComponent))
				theList.add(aComponent);
			if (aComponent instanceof Container)
				collect((Container) aComponent, theClass, theList);
		}
	}

	/**
	 * Polls for up to about 10 seconds and returns the first showing JDialog, whichever dialog
	 * that is.
	 */
	private static JDialog waitForDialog() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window aWindow : Window.getWindows())
				if (aWindow instanceof JDialog && aWindow.isShowing())
					return (JDialog) aWindow;
			Thread.sleep(100);
		}
		throw new AssertionError("no internet settings dialog");
	}

	@Test
	public void proxyIsSavedAndReadBack() throws Exception {
		// Skipped on a headless JVM, where no dialog can be shown.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		File aFile = new File(System.getProperty("user.dir") + File.separator + IApplication.RES_FILES.getString("DATA_FOLDER")
				+ File.separator + IApplication.RES_FILES.getString("INTERNET_SETT_FILE"));
		File aKept = new File(aFile.getPath() + ".kept");
		if (aFile.exists())
			Files.move(aFile.toPath(), aKept.toPath(), StandardCopyOption.REPLACE_EXISTING);
		String aHostBefore = System.getProperty("http.proxyHost"), aPortBefore = System.getProperty("http.proxyPort");
		try {
			// Uses invokeLater so the test thread goes on to look for the dialog instead of
			// waiting for the call to return.
			SwingUtilities.invokeLater(() -> InternetSettingMng.getISettingMgr().showISettingDlg(null));
			JDialog aDialog = waitForDialog();
			// Text and the click are set on the event thread, as Swing requires. Which field and
			// button are used follows the order collect finds them in.
			SwingUtilities.invokeAndWait(() -> {
				List<Component> aFields = new ArrayList<Component>();
				collect(aDialog, JTextField.class, aFields);
				((JTextField) aFields.get(0)).setText("proxy.example.org");
				((JTextField) aFields.get(1)).setText("3128");
				List<Component> aButtons = new ArrayList<Component>();
				collect(aDialog, JButton.class, aButtons);
				((JButton) aButtons.get(0)).doClick();
			});
			for (int i = 0; i < 50 && !aFile.exists(); i++)
				Thread.sleep(100);
			// Running an empty task and waiting for it lets event-thread work queued before it
			// finish before the file is read.
			SwingUtilities.invokeAndWait(() -> { });
			assertEquals("PROXY|proxy.example.org:3128", UtilityToolkit.readInternetSettingObjectFromFile());
		} finally {
			aFile.delete();
			if (aKept.exists())
				Files.move(aKept.toPath(), aFile.toPath());
			if (aHostBefore == null)
				System.clearProperty("http.proxyHost");
			else
				System.setProperty("http.proxyHost", aHostBefore);
			if (aPortBefore == null)
				System.clearProperty("http.proxyPort");
			else
				System.setProperty("http.proxyPort", aPortBefore);
			System.clearProperty("https.proxyHost");  // set with the HTTP proxy
			System.clearProperty("https.proxyPort");
		}
	}
}
