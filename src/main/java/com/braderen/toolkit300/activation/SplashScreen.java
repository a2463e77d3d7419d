package com.braderen.toolkit300.activation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * The window shown while the product starts; it closes once the product is initialised.
 */
public class SplashScreen extends JWindow
{
	private boolean isInit = false;

	private JLabel itsLabel;

	public SplashScreen()
	{
		// A missing APP_NAME_STR key throws MissingResourceException here.
		itsLabel = new JLabel(IApplication.RES_MSG.getString("APP_NAME_STR"), SwingConstants.CENTER);
		itsLabel.setBorder(BorderFactory.createEtchedBorder());
		getContentPane().add(itsLabel, BorderLayout.CENTER);
		setSize(400, 250);
		Dimension aScreen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centred: on a 1920x1080 screen a 400x250 window sits at (760, 415).
		setLocation((aScreen.width - getWidth()) / 2, (aScreen.height - getHeight()) / 2);
	}

	/**
	 * Marks the product initialised; the splash then closes.
	 */
	public void setInit(boolean isTheInit)
	{
		// false only records the flag; true also hides and disposes the window, which is not shown
		// again.
		isInit = isTheInit;
		if (isInit)
		{
			setVisible(false);
			dispose();
		}
	}

	public boolean isInit()
	{
		return isInit;
	}
}
