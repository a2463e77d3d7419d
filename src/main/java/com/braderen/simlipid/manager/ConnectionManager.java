/*
 * Checks whether a URL can be reached while a progress dialog is shown. verifyConnection starts a
 * ConnectionWithProgressBar on a new thread, which connects over HTTP or HTTPS and records the
 * outcome; meanwhile the caller polls itsThreadStatus every 300 ms until the worker sets it to 1.
 * The worker reads the URL and frame from outer fields that its constructor fills, so each check
 * overwrites them. A check runs when the internet settings verify and offline use is not allowed,
 * or when offline use is allowed on an SLEE or desktop client; otherwise the result is false.
 */
package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.CustomHostnameVerifier;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.gui.DownLoadPrgDlg;
import com.braderen.simlipid.utility.ServerInfo;
import com.braderen.toolkit300.manager.InternetSettingMng;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Class ConnectionManager simply checks whether an internet
 * connection can be established.
 * */
public class ConnectionManager
{
    /**
     * Holds 0 while a check runs and 1 once the worker has finished; it is volatile so the polling
     * thread sees the worker's write.
     */
    volatile int itsThreadStatus = 0;
    private String itsURLStr     = new String();
    private TopFrame itsTopFrame;
    /**
     * Static, so all instances share it; it holds the last result of the static verifyConnection,
     * and the constructor resets it to false.
     */
    static   boolean itsStatus;
    private  ConnectionWithProgressBar itsConnectionWithProgressBar;
    /**
     * When true, the internet-settings branch is skipped, and a check runs only on an SLEE or
     * desktop client.
     */
    public static boolean isAllowed_WithoutInternetConnection = false;
    
    /**
     * default constructor.
     * */
    public ConnectionManager()
    {
        itsStatus = false;
    }
    
    /**
     * verifyConnection.
     * @param theURLStr
     * @param theTopFrame
     * @return boolean
     * */
    public static boolean verifyConnection(String theURLStr, TopFrame theTopFrame)
    {
    	// Each call gets a new instance with its own itsThreadStatus and worker, and its
    	// constructor resets the shared itsStatus.
    	ConnectionManager aConnectionManager = new ConnectionManager();
        itsStatus = 
        	aConnectionManager.verifyConnection(theURLStr,theTopFrame,2);
        return itsStatus;
    }
    
    /**
     * verifyConnection.
     * @param theURLStr
     * @param theTopFrame
     * @param k
     * @return boolean
     * */
    public boolean verifyConnection(String theURLStr, TopFrame theTopFrame,int k) {
        boolean aStatus = false;
        
    	// if internet setting is found, verify the connection and return its status.
    	if(!isAllowed_WithoutInternetConnection && InternetSettingMng.getISettingMgr().verifyConnection()){
            DownLoadPrgDlg aDownLoadPrgDlg = new DownLoadPrgDlg(theTopFrame,MenuBundle.getValue("PROGRESSBAR_VERIFICATION_MSG"),1);
            // Reset before the worker starts, so the loop waits for this check rather than for one
            // that finished earlier.
            itsThreadStatus                = 0;
            itsConnectionWithProgressBar   = new ConnectionWithProgressBar(aDownLoadPrgDlg,theURLStr,theTopFrame);
            Thread aThread                 = new Thread(itsConnectionWithProgressBar);
            aThread.start();
            aDownLoadPrgDlg.showDlg();
            // Once the worker reports 1, the dialog is closed or switched to a finished state and
            // the loop ends.
            while(itsThreadStatus != 1) {
                try
                {
                    Thread.sleep(300);
                    if(itsThreadStatus == 1) {
                        if(aDownLoadPrgDlg.getIsCheckBoxSelected()) {
                            aDownLoadPrgDlg.dispose();
                        } else {
                            aDownLoadPrgDlg.setProgressBarFinite();
                            aDownLoadPrgDlg.setProgressBarValue(aDownLoadPrgDlg.getProgressBarMaxValue());
                            aDownLoadPrgDlg.setMessage("Completed");
                            aDownLoadPrgDlg.setButtonTitle("Close");
                        }
                        break;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                if(aDownLoadPrgDlg.getIsCheckBoxSelected()) {
                    aDownLoadPrgDlg.dispose();
                } else {
                    aDownLoadPrgDlg.setProgressBarFinite();
                    aDownLoadPrgDlg.setProgressBarValue(aDownLoadPrgDlg.getProgressBarMaxValue());
                    aDownLoadPrgDlg.setMessage("Completed");
                    aDownLoadPrgDlg.setButtonTitle("Close");
                }
            }
            // Read only after itsThreadStatus is seen as 1; the worker writes its status before
            // that volatile field, so this read sees the current value.
            aStatus = itsConnectionWithProgressBar.getStatus();
        	return aStatus;
        } else if((Utility.isSLEEClient || Utility.isSLDesktopClient) && isAllowed_WithoutInternetConnection) {
			// connection check is allowed without internet settings: verify with the progress bar only.
            DownLoadPrgDlg aDownLoadPrgDlg = new DownLoadPrgDlg(theTopFrame,MenuBundle.getValue("PROGRESSBAR_VERIFICATION_MSG"),1);
            itsThreadStatus                = 0;
            itsConnectionWithProgressBar   = new ConnectionWithProgressBar(aDownLoadPrgDlg,theURLStr,theTopFrame);
            Thread aThread                 = new Thread(itsConnectionWithProgressBar);
            aThread.start();
            aDownLoadPrgDlg.showDlg();
            while(itsThreadStatus != 1) {
                try
                {
                    Thread.sleep(300);
                    if(itsThreadStatus == 1) {
                        if(aDownLoadPrgDlg.getIsCheckBoxSelected()) {
                            aDownLoadPrgDlg.dispose();
                        } else {
                            aDownLoadPrgDlg.setProgressBarFinite();
                            aDownLoadPrgDlg.setProgressBarValue(aDownLoadPrgDlg.getProgressBarMaxValue());
                            aDownLoadPrgDlg.setMessage("Completed");
                            aDownLoadPrgDlg.setButtonTitle("Close");
                        }
                        break;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                if(aDownLoadPrgDlg.getIsCheckBoxSelected()) {
                    aDownLoadPrgDlg.dispose();
                } else {
                    aDownLoadPrgDlg.setProgressBarFinite();
                    aDownLoadPrgDlg.setProgressBarValue(aDownLoadPrgDlg.getProgressBarMaxValue());
                    aDownLoadPrgDlg.setMessage("Completed");
                    aDownLoadPrgDlg.setButtonTitle("Close");
                }
            }
            aStatus = itsConnectionWithProgressBar.getStatus();
        	return aStatus;
		} 
        // Reached when neither branch applies, so no connection is attempted and the result is
        // false.
        return aStatus;
    }
    
    /**
     * @return connectionWithProgressBar Status.
     * */
    public int getConnectionWithProgressBarStatus()
    {
        return itsThreadStatus;
    }
    
    /**
     * Inner class that verifies the connection to the URL while a progress bar is shown.
     * */
    class ConnectionWithProgressBar implements Runnable
    {
        DownLoadPrgDlg itsDownLoadPrgDlg;
        /**
         * Separate from the outer static itsStatus; getStatus returns this field.
         */
        boolean itsStatus = false;
        
        /**
         * The URL and frame go into the outer instance's fields, not into this object.
         */
        public ConnectionWithProgressBar(DownLoadPrgDlg theDownLoadPrgDlg, String theURL, TopFrame theTopFrame)
        {
            itsDownLoadPrgDlg = theDownLoadPrgDlg;
            itsURLStr         = theURL;
            itsTopFrame       = theTopFrame;
        }
        
        public void run()
        {
            try
            {
                URL aURL                = new URL(itsURLStr);
                HttpURLConnection aConnection = null;
                
                // With SECURE_CONNECTION set, host names are checked by a CustomHostnameVerifier.
                if(ServerInfo.SECURE_CONNECTION) {
                    // With a secure connection the URL has to use https, or the cast fails with
                    // ClassCastException, which is caught below like any other runtime exception.
                    aConnection = (HttpsURLConnection)aURL.openConnection();
                    ((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
                } else {
                    aConnection = (HttpURLConnection)aURL.openConnection();
                }
                
                // Only a successful connect sets the status to true. An IOException or
                // RuntimeException from building the URL, opening or connecting gives false, and
                // in every caught case itsThreadStatus is set to 1 after the status.
                aConnection.connect();
                itsStatus         = true;
                itsThreadStatus   = 1;
            } catch (IOException ne) {
                itsStatus         = false;
                itsThreadStatus   = 1;
            } catch (RuntimeException re) {
                itsStatus         = false;
                itsThreadStatus   = 1;
            }
            
            // Closes the dialog when its check box is selected; otherwise marks it complete and
            // offers a Close button.
            if(itsDownLoadPrgDlg.getIsCheckBoxSelected()) {
                itsDownLoadPrgDlg.dispose();
            } else {
                itsDownLoadPrgDlg.setProgressBarFinite();
                itsDownLoadPrgDlg.setProgressBarValue(itsDownLoadPrgDlg.getProgressBarMaxValue());
                itsDownLoadPrgDlg.setMessage("Completed");
                itsDownLoadPrgDlg.setButtonTitle("Close");
            }
        }
        
        /**
         * @return true if the connection was established, otherwise false.
         * */
        public boolean getStatus()
        {
            return itsStatus;
        }
    }
}
