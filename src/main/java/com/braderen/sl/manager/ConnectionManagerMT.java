package com.braderen.sl.manager;

import com.braderen.sl.gui.DownLoadPrgDlgMT;
import com.braderen.sl.gui.TopFrameMT;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * This class is responsible for handling all the operation related to Manage the 
 * connection and return the status that the connection is successful or not.
 * 
 */
public class ConnectionManagerMT 
{
	/**
	 * Set to 1 by the worker thread once the connection attempt has finished, whether it succeeded
	 * or failed. It is volatile so the polling loop in verifyConnection sees the change.
	 */
	volatile int itsThreadStatus = 0;
	//itsConnectionWithProgressBar is responsible for verifying whether there 
	//is proper internet connection or not.
	private ConnectionWithProgressBar itsConnectionWithProgressBar;
	private String itsURLStr = new String();
	// Used as a parent frame for opening the progress dialog.
	private TopFrameMT itsTopFrame;
	/**
	 * Static, so it is shared by every instance and every caller. Each call to the static
	 * verifyConnection overwrites it.
	 */
	static boolean status;

	/**
	 * Constructor.
	 */
	public ConnectionManagerMT()
	{
		status = false;
	}
	
	/**
	 * This method is responsible for verifying the user entered URL is 
	 * giving success signal to connect to internet or not. 
	 * 
	 * @param theURLStr URL whose accessibility is to be checked out.
	 * @param theTopFrame parent frame reference.
	 * @return true if connection is done successfully else returns false.
	 */
	public static boolean verifyConnection(String theURLStr, TopFrameMT theTopFrame)
	{
		ConnectionManagerMT ob = new ConnectionManagerMT();
		// The third argument only picks the private overload. A fresh instance per call keeps the
		// thread flag and the worker from being reused across calls.
		status = ob.verifyConnection(theURLStr, theTopFrame, 2);
		return status;
	}
	
	/**
	 * This method is responsible for verifying the user entered URL is 
	 * giving success signal to connect to internet or not. 
	 * 
	 * @param theURLStr URL whose accessibility is to be checked out.
	 * @param theTopFrame parent frame reference.
	 * @param aParam is unused, it only separates this method from the
	 * public static method also named verifyConnection.
	 * @return true if connection is done successfully else returns false.
	 */
	private boolean  verifyConnection(String theURLStr, TopFrameMT theTopFrame, int aParam)
	{
		boolean aStatus = false;
		this.itsTopFrame = theTopFrame;
		DownLoadPrgDlgMT aPrDl = 
			new DownLoadPrgDlgMT(theTopFrame, "Verifying Connection", 1);
		// Reset before the worker starts, so a 1 left over from an earlier run cannot end the wait
		// early.
		itsThreadStatus = 0;
		itsConnectionWithProgressBar = 
			new ConnectionWithProgressBar(aPrDl, theURLStr, theTopFrame);
		Thread aThread = new Thread(itsConnectionWithProgressBar);
		aThread.start();
		// Called after the worker is started, so the check runs while the dialog is up.
		aPrDl.showDlg();
		// Polls every 300 ms until the worker reports completion. If the worker never sets the
		// flag, for example when it fails with something other than an IOException, this loop
		// never ends.
		while(itsThreadStatus != 1)
		{
			try
			{
				Thread.sleep(300);
				if(itsThreadStatus == 1)
				{  
			    	if(aPrDl.getIsCheckBoxSelected())
			    	{
		    			aPrDl.dispose();
		    			break;
		    		}
					aPrDl.setProgressBarFinite();
					aPrDl.setProgressBarValue(aPrDl.getProgressBarMaxValue());
					aPrDl.setMessage("Completed");
					aPrDl.setButtonTitle("Close");
				   	break;
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			// Runs only on a pass that has not broken out after the worker has finished, so the
			// dialog is not marked complete while the worker is still connecting.
			if(itsThreadStatus != 1)
			{
				continue;
			}
			if(aPrDl.getIsCheckBoxSelected())
	    	{
	    		aPrDl.dispose();
	    		continue;
	    	}
			aPrDl.setProgressBarFinite();
			aPrDl.setProgressBarValue(aPrDl.getProgressBarMaxValue());
			aPrDl.setMessage("Completed");
			aPrDl.setButtonTitle("Close");
		}
		
		// Read only after the flag is 1, by which time the worker has already stored its result.
		aStatus = itsConnectionWithProgressBar.getStatus();
		return aStatus;
	}
	
	/**
	 * This method returns the status of the connection. 
	 * @return the thread status
	 */
	public int getConnectionWithProgressBarStatus()
	{
		return itsThreadStatus;
	}
	
	
	/**
	 * This class is responsible for handling all the operation related to
	 * verify whether the connection is able to communicate with the outer world 
	 * or not. Its status is true if a connection to the given URL could be 
	 * opened, else it is false.
	 */
	class ConnectionWithProgressBar implements Runnable
	{	
		DownLoadPrgDlgMT itsDownLoadPrgDlg;
		boolean itsStatus = false;
		
		/**
		 * Constructor.
		 * @param theDownLoadPrgDlg
		 * @param theURL
		 * @param theTopFrame
		 */
		public ConnectionWithProgressBar(
				DownLoadPrgDlgMT theDownLoadPrgDlg,String theURL,
				TopFrameMT theTopFrame)
		{
			itsDownLoadPrgDlg = theDownLoadPrgDlg;
			// Writes the enclosing instance's fields, so the URL that run() opens is the one
			// passed in here.
			itsURLStr = theURL;
			itsTopFrame = theTopFrame;
		}

		/**
		 * It tries to open a connection between the provided URL. If the 
		 * connection between the provided address succeeds then the  boolean 
		 * variable itsStatus is set with the value true, else it is set with 
		 * the value false.
		 */
		@Override
		public void run() 
		{
			try
			{
				URL url = new URL(itsURLStr);
				URLConnection urlC = url.openConnection();
				// Any IOException from parsing the URL, opening it or connecting counts as
				// failure. Other exceptions escape run() and leave the flag at 0.
				urlC.connect();
				itsStatus = true;
				itsThreadStatus = 1;
			}catch(IOException ne)
			{
				itsStatus = false;
				itsThreadStatus = 1;
			}
			// Updates the dialog from the worker thread as well, so it is finished even if the
			// polling loop has already stopped.
			if(itsDownLoadPrgDlg.getIsCheckBoxSelected())
	    	{
	    		itsDownLoadPrgDlg.dispose();
	    	}
	    	else
	    	{
	    		itsDownLoadPrgDlg.setProgressBarFinite();
	    		itsDownLoadPrgDlg.setProgressBarValue(itsDownLoadPrgDlg.getProgressBarMaxValue());
	    		itsDownLoadPrgDlg.setMessage("Completed");
	    		itsDownLoadPrgDlg.setButtonTitle("Close");
	    	}
		}
		
		/**
		 * Returns the connetion status.
		 * @return the itsSatus 
		 */
		public boolean getStatus()
		{
			return itsStatus;
		}
	}
}
