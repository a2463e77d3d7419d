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
 * This class is used to verify Internet Connection with progress bar.
 */

public class ConnectionManager {

	/**
	 * Thread Interrupting Status
	 */
	volatile int threadStatus = 0;
	/**
	 * Url Adress of site to be connected
	 */
	private String urlStr = new String();
	/**
	 * TopFrame class object of application
	 */
	private TopFrame topFrame;

	/**
	 * Result of verify connection by clicking button event on dialog
	 */
	static boolean status;

	/**
	 * Thread for Verifying Connection
	 */
	private ConnectionWithProgressBar connectionWithProgressBar;
	/**
	 * Flag for allowing verification without internet connection (for sleeclient  or  simlipiddesktop )
	 */
	public static boolean isAllowed_WithoutInternetConnection = false;

	public ConnectionManager() {
		// status is static, so creating an instance resets the result shared by all callers.
		status = false;
	}

	/**
	 * Verifies the connection to the given url.
	 * 
	 * @param urlStr
	 *            Url Adress of site to be connected
	 * @param topFrame
	 *            TopFrame class object of application
	 * @return connection status
	 */
	public static boolean verifyConnection(String urlStr, TopFrame topFrame) {
		ConnectionManager connectionManagerL = new ConnectionManager();

		status = connectionManagerL.verifyConnection(urlStr, topFrame, 2);
		return status;
	}

	public boolean verifyConnection(String urlStr, TopFrame topFrame, int k) {

		boolean statusL = false;

		// When offline use is allowed or the internet settings check fails, the connection is
		// probed only for SLEE or desktop clients with offline use allowed. In every other case
		// this branch returns false.
		if (isAllowed_WithoutInternetConnection || !InternetSettingMng.getISettingMgr().verifyConnection()){
			// code for si-lipid SLEE Database  and verification with out internet connection allowed
			if ((Utility.isSLEEClient || Utility.isSLDesktopClient) && isAllowed_WithoutInternetConnection) {

				final DownLoadPrgDlg downLoadPrgDlgL = new DownLoadPrgDlg(topFrame, MenuBundle.getValue("PROGRESSBAR_VERIFICATION_MSG"),
						1);

				threadStatus = 0;

				connectionWithProgressBar = new ConnectionWithProgressBar(downLoadPrgDlgL, urlStr, topFrame);
				Thread threadL = new Thread(connectionWithProgressBar);
				threadL.start();
				downLoadPrgDlgL.showDlg();
				// Polls every 300 ms until the worker sets threadStatus to 1. If the worker never
				// sets it, this loop keeps running.
				while (threadStatus != 1) {

					try {
						Thread.sleep(300);
						// When the checkbox is selected the dialog is closed. Otherwise it is
						// shown as completed with a Close button.
						if (threadStatus == 1) {
							if (downLoadPrgDlgL.getIsCheckBoxSelected()) {
								downLoadPrgDlgL.dispose();
							} else {
								downLoadPrgDlgL.setProgressBarFinite();
								downLoadPrgDlgL.setProgressBarValue(downLoadPrgDlgL.getProgressBarMaxValue());
								downLoadPrgDlgL.setMessage("Completed");
								downLoadPrgDlgL.setButtonTitle("Close");
							}
							break;
						}
					} catch (Exception exe) {
						exe.printStackTrace();
					}
					if (downLoadPrgDlgL.getIsCheckBoxSelected()) {
						downLoadPrgDlgL.dispose();
					} else {
						downLoadPrgDlgL.setProgressBarFinite();
						downLoadPrgDlgL.setProgressBarValue(downLoadPrgDlgL.getProgressBarMaxValue());
						downLoadPrgDlgL.setMessage("Completed");
						downLoadPrgDlgL.setButtonTitle("Close");
					}
				}
				// Reads the status only after threadStatus is 1, and the worker writes status
				// before it sets threadStatus.
				statusL = connectionWithProgressBar.getStatus();

			}
			return statusL;
		} else {
			final DownLoadPrgDlg downLoadPrgDlgL = new DownLoadPrgDlg(topFrame, MenuBundle.getValue("PROGRESSBAR_VERIFICATION_MSG"),
					1);

			threadStatus = 0;

			connectionWithProgressBar = new ConnectionWithProgressBar(downLoadPrgDlgL, urlStr, topFrame);
			Thread threadL = new Thread(connectionWithProgressBar);
			threadL.start();
			downLoadPrgDlgL.showDlg();
			while (threadStatus != 1) {

				try {
					Thread.sleep(300);
					if (threadStatus == 1) {
						if (downLoadPrgDlgL.getIsCheckBoxSelected()) {
							downLoadPrgDlgL.dispose();
						} else {
							downLoadPrgDlgL.setProgressBarFinite();
							downLoadPrgDlgL.setProgressBarValue(downLoadPrgDlgL.getProgressBarMaxValue());
							downLoadPrgDlgL.setMessage("Completed");
							downLoadPrgDlgL.setButtonTitle("Close");
						}
						break;
					}
				} catch (Exception exe) {
					exe.printStackTrace();
				}
				if (downLoadPrgDlgL.getIsCheckBoxSelected()) {
					downLoadPrgDlgL.dispose();
				} else {
					downLoadPrgDlgL.setProgressBarFinite();
					downLoadPrgDlgL.setProgressBarValue(downLoadPrgDlgL.getProgressBarMaxValue());
					downLoadPrgDlgL.setMessage("Completed");
					downLoadPrgDlgL.setButtonTitle("Close");
				}
			}
			statusL = connectionWithProgressBar.getStatus();
			return statusL;
		}
	}

	/**
	 * This method returns Thread Interrupting Status
	 * 
	 * @return Thread Interrupting Status
	 */
	public int getConnectionWithProgressBarStatus() {
		return threadStatus;

	}

	/**
	 * This class verify connection with progress bar
	 */
	class ConnectionWithProgressBar implements Runnable {
		DownLoadPrgDlg downLoadPrgDlg;
		boolean status = false;

		public ConnectionWithProgressBar(DownLoadPrgDlg downLoadPrgDlg, String url, TopFrame theTopFrame ) {
			this.downLoadPrgDlg = downLoadPrgDlg;
			// Writes the enclosing instance's urlStr and topFrame fields, not fields of its own.
			urlStr = url;
			topFrame = theTopFrame;

		}

		public void run() {

			try {
				URL urlL = new URL(urlStr);

				HttpURLConnection connectionL = null;

				// For a secure connection the URL must be https. Otherwise the cast to
				// HttpsURLConnection throws ClassCastException, which is caught below like any
				// other runtime exception.
				if (ServerInfo.SECURE_CONNECTION) {				
					connectionL = (HttpsURLConnection) urlL.openConnection();
					((HttpsURLConnection) connectionL).setHostnameVerifier(new CustomHostnameVerifier());
				} else {					
					connectionL = (HttpURLConnection) urlL.openConnection();
				}
				connectionL.connect();

				status = true;
				threadStatus = 1;
			} catch (IOException ne) {
				status = false;
				threadStatus = 1;
			} catch (RuntimeException re) {
				status = false;
				threadStatus = 1;
			}

			if (downLoadPrgDlg.getIsCheckBoxSelected()) {
				downLoadPrgDlg.dispose();
			} else {
				downLoadPrgDlg.setProgressBarFinite();
				downLoadPrgDlg.setProgressBarValue(downLoadPrgDlg.getProgressBarMaxValue());
				downLoadPrgDlg.setMessage("Completed");
				downLoadPrgDlg.setButtonTitle("Close");
			}

		}

		public boolean getStatus() {
			return status;
		}

	}

}
