/*
 * Downloads data with a GET from the given URL and writes the reply into the lipid info output
 * file under the output folder. The process flag reports the outcome, and errors are shown to the
 * user as dialogs.
 */
package com.braderen.simlipid.analysis;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.CustomHostnameVerifier;
import com.braderen.simlipid.utility.ServerInfo;
import com.braderen.simlipid.utility.URLZipFileCreater;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JOptionPane;

public class LipidFetchAnalysis {

	private String itsURLStr;
	/**
	 * Here true means the download finished: it starts true, is set true again on success and
	 * false on any exception.
	 */
	private boolean processFlag = true;
	private TopFrame itsTopFrame;
	private boolean itsSearchCancel;

	public LipidFetchAnalysis(TopFrame theTopFrame, String theURLStr) {
		itsTopFrame = theTopFrame;
		itsURLStr = theURLStr;
	}

	public void fetchLipid() {
		
		InputStream aInputStream = null;
		HttpURLConnection aConnection = null;

		boolean isInputStreamClosed = false;
		boolean isConnectionClosed = false;

		try {
			String aOutputFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + System.getProperty("file.separator") + FileBundle.getValue("LIPID_INFO_OUTPUT_FILE");
			URL aResponseURL = new URL(itsURLStr);;

			if (ServerInfo.SECURE_CONNECTION) {
				aConnection = (HttpsURLConnection) aResponseURL.openConnection();
				((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());		
			} else {
				aConnection = (HttpURLConnection) aResponseURL.openConnection();	
			}

			aConnection.setDoOutput(true);
			aConnection.setDoInput(true);
			aConnection.setRequestProperty("Content-Type", "text/xml");
			aConnection.setUseCaches(false);
			// The method and headers are set before getInputStream, which opens the connection.
			aConnection.setRequestMethod("GET");

			aInputStream = aConnection.getInputStream();

			// A cancel set before this point skips writing the file, yet the process flag still
			// ends true.
			if (!itsSearchCancel) {
				URLZipFileCreater aZipper = new URLZipFileCreater();
				aZipper.getFileFromStream(aInputStream, aOutputFilePath);
			}

			if (aInputStream != null) {
				aInputStream.close();
			}
			// These flags let the finally block skip resources closed here.
			isInputStreamClosed = true;

			if (aConnection != null)  {  
				aConnection.disconnect();
			}
			isConnectionClosed = true;

			processFlag = true;
		} catch (IOException theIOException) {
			theIOException.printStackTrace();
			processFlag = false;
			itsSearchCancel = true;
			itsTopFrame.setErrorFlag(true);

			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

			try {
				itsTopFrame.getSearchThread();
				// The returned thread is not used; the IllegalThreadStateException that destroy
				// throws while the group still has threads is ignored.
				Thread.currentThread().getThreadGroup().destroy();
			}
			catch (IllegalThreadStateException e ) {
				;//do nothing
			}
		}
		catch (Exception theException) {
			theException.printStackTrace();
			processFlag = false;
			itsSearchCancel = true;

			// Other errors show a dialog and destroy the thread group only when the frame's error
			// flag was still clear; otherwise only the flags change.
			if (!itsTopFrame.getErrorFlag()) {
				itsTopFrame.setErrorFlag(true);
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("OTHER_ERROR"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

				try {
					itsTopFrame.getSearchThread();
					Thread.currentThread().getThreadGroup().destroy();
				}
				catch (IllegalThreadStateException e ) {
					;//do nothing
				}
			}
		}
		finally {
			// Runs on every path and closes only what the try left open; on success both flags are
			// set and nothing happens.
			try {
				if (aInputStream != null && !isInputStreamClosed) {
					aInputStream.close();
				}

				if (aConnection != null && !isConnectionClosed)  {  
					aConnection.disconnect();  
				}  
			} catch (Exception theException) {
				theException.printStackTrace();
			}
		}
	}

	public boolean getProcessFlagStatus() {
		return processFlag;
	}

	/**
	 * Only takes effect when set before the reply is read.
	 */
	public void setSearchCancel(boolean theSearchCancel) {
		itsSearchCancel = theSearchCancel;
	}

	public void setProcessFlag(boolean theProcessFlag) {
		processFlag = theProcessFlag;
	}
}
