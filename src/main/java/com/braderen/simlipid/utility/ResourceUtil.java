/*
 * Loads classpath resources relative to an owner object's class: images, raw streams, and
 * key-value text held in one shared static Properties table.
 */
package com.braderen.simlipid.utility;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ResourceUtil {

	// hold our properties
	private static Properties resources;

	public static Image getImage(Object theOwner, String theResourceName) {
		URL url = theOwner.getClass().getResource(theResourceName);
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public static InputStream getResourceInputStream(Object theOwner,
			String theResourceName) throws IOException {
		URL url = theOwner.getClass().getResource(theResourceName);
		return url.openStream();
	}

	/**
	 * Every call loads into the same table, so a later file overrides keys an earlier one set. A
	 * missing resource or a read error shows a dialog and ends the whole process.
	 */
	public static void loadResources(Object theOwner, String theResourceName) {
		if (resources == null) {
			resources = new Properties();
		}

		try {
			resources.load(theOwner.getClass().getResourceAsStream(
					theResourceName));
		} catch (Exception exception) {
			JOptionPane.showMessageDialog(new JFrame(),
					"Not found message data.");
			System.exit(1);
		}
	}

	/**
	 * Returns "" before any load, but null for a key that is absent after loading.
	 */
	public static String getResource(String theResourceName) {
		if (resources == null) {
			return "";
		}
		return resources.getProperty(theResourceName);
	}
}
