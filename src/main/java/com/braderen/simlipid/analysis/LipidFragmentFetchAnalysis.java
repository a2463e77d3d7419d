/*
 * Downloads lipid fragment data from the server URL given at construction and saves the response
 * to a fixed file in the output folder under the working directory. fetchLipidWithFragments opens
 * an HTTP or HTTPS connection, depending on ServerInfo.SECURE_CONNECTION, and issues a GET. It
 * then hands the response stream to URLZipFileCreater, which writes the file. Failures are
 * reported through a dialog and the top frame's error flag, and getProcessFlagStatus tells the
 * caller whether the last fetch completed.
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

public class LipidFragmentFetchAnalysis {

	private TopFrame itsTopFrame;
	/**
	 * Starts true, so it reads true before any fetch. It is set true after a fetch that reaches
	 * the end of the try block, and false after any caught exception.
	 */
	private boolean processFlag=true;
	/**
	 * Set only by the catch blocks, so the download is skipped only on a later call on the same
	 * object after an earlier call failed.
	 */
	private boolean itsSearchCancel;
	private String itsURLStr;

	public LipidFragmentFetchAnalysis(TopFrame theTopFrame, String theURLStr)
	{

		itsTopFrame = theTopFrame;
		itsURLStr = theURLStr;
	}

	public void fetchLipidWithFragments()
	{

		InputStream aInputStream = null;
		HttpURLConnection aConnection =null;

		boolean isInputStreamClosed = false;
		boolean isConnectionClosed = false;

		try
		{		

			// Built as user.dir, separator, output folder name, separator, file name, so with the
			// same bundle values every fetch targets the same file.
			String aOutputFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("OUTPUT_FOLDER_NAME") +System.getProperty("file.separator") + FileBundle.getValue("LIPID_FRAGMENT_OUTPUT_FILE") ;

			URL aResponseURL = new URL(itsURLStr);
			if(ServerInfo.SECURE_CONNECTION)
			{
				aConnection = (HttpsURLConnection) aResponseURL.openConnection();
				((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());

			}
			else
			{
				aConnection = (HttpURLConnection) aResponseURL.openConnection();		
			}

			aConnection.setDoOutput(true);
			aConnection.setDoInput(true);
			aConnection.setRequestProperty( "Content-Type", "text/xml" );
			aConnection.setUseCaches(false);
			aConnection.setRequestMethod("GET");


			aInputStream = aConnection.getInputStream();

			if(!itsSearchCancel)
			{
				URLZipFileCreater aZipper = new URLZipFileCreater();
				aZipper.getFileFromStream(aInputStream, aOutputFilePath);
			}

			if(aInputStream != null)
			{
				aInputStream.close();
			}
			// These flags tell the finally block that the stream and connection were already
			// released, so it does not close them a second time.
			isInputStreamClosed = true;

			if(aConnection != null)
			{
				aConnection.disconnect();
			}
			isConnectionClosed = true;

			processFlag = true;		

		}
		catch( IOException theIOException)
		{
			theIOException.printStackTrace();
			processFlag = false;		
			itsSearchCancel = true;

			// On an I/O failure the no-connection dialog is shown even when the top frame's error
			// flag was already set; the general Exception path checks the flag first.
			itsTopFrame.setErrorFlag(true);
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			try 
			{
				itsTopFrame.getSearchThread();
				// ThreadGroup.destroy throws IllegalThreadStateException when the group still has
				// threads or was already destroyed; in either case the method returns.
				Thread.currentThread().getThreadGroup().destroy();
				return;
			}
			catch (IllegalThreadStateException e)
			{
				return;
			}

		}

		catch( Exception theException)
		{
			theException.printStackTrace();
			processFlag = false;		
			itsSearchCancel = true;
			if( itsTopFrame.getErrorFlag() == false )
			{
				itsTopFrame.setErrorFlag(true);
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("OTHER_ERROR"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

				try 
				{
					itsTopFrame.getSearchThread();
					Thread.currentThread().getThreadGroup().destroy();
					return;
				}
				catch (IllegalThreadStateException e) 
				{
					return;
				}
			}
		}
		finally
		{
			try 
			{
				if (aInputStream != null && !isInputStreamClosed) {
					aInputStream.close();
				}
				if (aConnection != null && !isConnectionClosed) {
					aConnection.disconnect();
				}
			} catch (Exception theException) {
				theException.printStackTrace();
			}
		}
	}

	public boolean getProcessFlagStatus()
	{
		return processFlag;	
	}

}
