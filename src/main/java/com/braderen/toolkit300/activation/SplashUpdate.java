package com.braderen.toolkit300.activation;

/**
 * Brings the splash to the front and repaints it while the product starts.
 */
public class SplashUpdate implements Runnable
{
	private SplashScreen itsSplashScreen;

	public SplashUpdate(SplashScreen theSplashScreen)
	{
		itsSplashScreen = theSplashScreen;
	}

	public void run()
	{
		// Once initialised the splash is disposed, so it is not raised or repainted again.
		if (!itsSplashScreen.isInit())
		{
			itsSplashScreen.toFront();
			itsSplashScreen.repaint();
		}
	}
}
