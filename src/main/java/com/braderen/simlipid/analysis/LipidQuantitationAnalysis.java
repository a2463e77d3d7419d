/*
 * Sends a lipid quantitation search request to a server and stores the returned results.
 * performMSSearch writes a parameter file and a request text file into a newly named scratch
 * folder, zips the folder's files and POSTs the zip bytes to the URL given at construction. It
 * writes the response to a fixed output file. When the search was not cancelled, the top frame's
 * lipid quantitation manager saves the results and its returned text becomes the message.
 * Afterwards callers read the outcome through getSearchStatus, getProcessFlagStatus and
 * getMessage.
 */
package com.braderen.simlipid.analysis;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.CustomHostnameVerifier;
import com.braderen.simlipid.control.LipidQuantitationLipidSearchTxtFileBuilder;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.utility.FileCompresser;
import com.braderen.simlipid.utility.ServerInfo;
import com.braderen.simlipid.utility.URLZipFileCreater;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JOptionPane;

public class LipidQuantitationAnalysis {

	private final String USER_DIR = System.getProperty("user.dir") ;
	private final String FILE_SEP = System.getProperty("file.separator");
	private LipidQuantitationSearchParameters itsMSLipidSearchParameters;
	private TopFrame itsTopFrame;
	/**
	 * True only after a run that completes with itsSearchCancel still false; the catch paths never
	 * set it.
	 */
	private boolean itsSearchStatus;
	/**
	 * Starts true and is set false once performMSSearch finishes its try body or either catch
	 * block, whether or not the search succeeded; setProcessFlagStatus can set it back.
	 */
	private boolean itsProcessFlag = true;
	private boolean itsSearchCancel;
	private String itsURLStr;
	/**
	 * Reset to empty on each call. It holds the manager's returned text after a saved search, or a
	 * bundle error message when this failure is the first one flagged on the top frame.
	 */
	private String messageToShow = "";
	private Map itsMZChargeStateMap;

	public LipidQuantitationAnalysis(	TopFrame theTopFrame, 
			String theURLString, 
			LipidQuantitationSearchParameters theMSLipidSearchParameters,
			Map theMZChargeStateMap) 
	{ 
		itsTopFrame = theTopFrame;
		itsURLStr = theURLString;
		itsMSLipidSearchParameters = theMSLipidSearchParameters;
		itsMZChargeStateMap = theMZChargeStateMap;	
	}

	public boolean getSearchStatus()
	{
		return itsSearchStatus;
	}

	public void performMSSearch()
	{

		OutputStream aOutputStream = null;
		InputStream aInputStream = null;
		HttpURLConnection aConnection =null;

		messageToShow = "";

		boolean isOutputStreamClosed = false;
		boolean isInputStreamClosed = false;
		boolean isConnectionClosed = false;

		try
		{

			String aInputFolderPath = "";
			String aRandomNoInputFolderPath = "";
			String aTextFilePath = "";
			String aZipFilePath = "";
			String aLipidOutputFilePath ;
			String aParameterFilePath;

			LipidQuantitationLipidSearchTxtFileBuilder aTxtFileBuilder = new LipidQuantitationLipidSearchTxtFileBuilder();

			aInputFolderPath =  USER_DIR + FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + 
					FILE_SEP + MenuBundle.getValue("LIPID_QUANTITATION_HTP_INPUT_FOLDER_NAME") ;

			// Math.random() yields a value such as 0.4172..., so each call normally gets its own
			// subfolder named after that decimal string.
			aRandomNoInputFolderPath = aInputFolderPath + FILE_SEP + Math.random() ;


			File aRandomNoInputFolder = new File(aRandomNoInputFolderPath);		

			// If the folder already exists, only its plain files are deleted; any subfolders are
			// left in place.
			if(aRandomNoInputFolder.exists())
			{								
				File[] aFiles = aRandomNoInputFolder.listFiles();
				for(int i = 0 ; i < aFiles.length ; i++)
				{
					if(aFiles[i].isFile())
					{
						aFiles[i].delete();						
					}							
				}
			}
			else
			{
				aRandomNoInputFolder.mkdirs();				
			}

			// The request text file is named after the active frame's lipid quantitation node
			// number plus the configured extension.
			aTextFilePath = aRandomNoInputFolderPath + FILE_SEP + TopFrame.ACTIVE_FRAME.getLipidQuantitationTreeNode().getLipidQuantitationNodeNumber() + MenuBundle.getValue("TXT_EXTENTION") ;

			aZipFilePath = aRandomNoInputFolderPath + FILE_SEP + FileBundle.getValue("LIPID_QUANTITATION_MS_SEARCH_REQUEST_FILE_NAME") ;

			aParameterFilePath = aRandomNoInputFolderPath + FILE_SEP + FileBundle.getValue("PARAM_FILE") ;

			aTxtFileBuilder.writeProductParameters(new BufferedWriter(new FileWriter(aParameterFilePath)));

			// A non-null selected fragments list selects createMsRequestTxtFileForPisNlsFound;
			// null selects the full-scan builder.
			if(itsMSLipidSearchParameters.getSelectedFragmentsList() != null)
			{
				aTxtFileBuilder.createMsRequestTxtFileForPisNlsFound(itsMZChargeStateMap, itsMSLipidSearchParameters, aTextFilePath );
			}
			else
			{
				aTxtFileBuilder.createMsRequestTxtFileForFullScanPisNlsNotFound(itsMZChargeStateMap, itsMSLipidSearchParameters, aTextFilePath );
			}

			// The folder is listed before zipping, so the zip being created in the same folder is
			// not among the names to compress.
			ArrayList aFileNameList = new ArrayList(Arrays.asList(aRandomNoInputFolder.list()));
			URLZipFileCreater aZipFileCreator = new URLZipFileCreater();
			aZipFileCreator.zipFiles(aFileNameList, aRandomNoInputFolderPath,FileBundle.getValue("LIPID_QUANTITATION_MS_SEARCH_REQUEST_FILE_NAME"));

			FileCompresser aFileCompresser = new FileCompresser();

			byte[] aFileBytes =  aFileCompresser.getFile(aZipFilePath);


			URL aURL = new URL(itsURLStr);
			if(ServerInfo.SECURE_CONNECTION)
			{
				aConnection = (HttpsURLConnection) aURL.openConnection();
				((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());

			}
			else
			{
				aConnection = (HttpURLConnection) aURL.openConnection();		
			}

			aConnection.setDoOutput(true);
			aConnection.setDoInput(true);
			aConnection.setRequestProperty( "Content-Type", "text/xml" );
			aConnection.setUseCaches(false);
			aConnection.setRequestMethod("POST");

			// The whole request body is written and the output stream closed before
			// getInputStream, which is when the response is read.
			aOutputStream = aConnection.getOutputStream();
			aOutputStream.write(aFileBytes);
			aOutputStream.flush();
			aOutputStream.close();
			isOutputStreamClosed = true;


			aInputStream = aConnection.getInputStream();

			aLipidOutputFilePath =  USER_DIR + FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME") +System.getProperty("file.separator") + FileBundle.getValue("LIPID_QUANTITATION_LIPIDSEARCH_OUTPUT_FILE");

			// If setSearchCancel(true) was called before this point, the response is not written
			// and itsSearchStatus ends false, so no results are saved.
			if(!itsSearchCancel)
			{
				URLZipFileCreater aZipper = new URLZipFileCreater();
				aZipper.getFileFromStream(aInputStream, aLipidOutputFilePath);
			}

			if(aInputStream != null)
			{
				aInputStream.close();
			}
			isInputStreamClosed = true;

			if(aConnection != null)
			{
				aConnection.disconnect();
			}
			isConnectionClosed = true;


			// Cleanup deletes the zip, then the scratch folder, then the parent input folder;
			// File.delete removes a directory only when it is empty.
			new File(aZipFilePath).delete();			
			if(aRandomNoInputFolder.exists())
			{
				aRandomNoInputFolder.delete();
			}

			File aInputFolder = new File(aInputFolderPath);
			aInputFolder.delete();

			itsSearchStatus = !itsSearchCancel;


			if(itsSearchStatus)
			{
				messageToShow = itsTopFrame.getLipidQuantitationManager().saveLipidSearchResults();
			}
			// The downloaded output file is deleted after the manager has used it, and also when
			// saving was skipped.
			new File(aLipidOutputFilePath).delete();
			itsProcessFlag = false;
		}
		catch( IOException theIOException)
		{
			theIOException.printStackTrace();
			itsProcessFlag = false;		
			itsSearchCancel = true;

			// Only the first failure flagged on the top frame sets a message, and only the I/O
			// path shows a dialog; later failures leave the message empty.
			if( itsTopFrame.getErrorFlag() == false )
			{
				itsTopFrame.setErrorFlag(true);	
				messageToShow = MSGBundle.getValue("NO_CONNECTION");
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

				try 
				{
					itsTopFrame.getSearchThread();
					// Destroying the current thread group throws IllegalThreadStateException if
					// the group still has threads or is already destroyed; both outcomes return.
					Thread.currentThread().getThreadGroup().destroy();
					return;
				}
				catch (IllegalThreadStateException e)
				{
					return;
				}
			}
		}

		catch( Exception theException)
		{
			theException.printStackTrace();
			itsProcessFlag = false;		
			itsSearchCancel = true;
			if( itsTopFrame.getErrorFlag() == false )
			{
				itsTopFrame.setErrorFlag(true);
				messageToShow = MSGBundle.getValue("OTHER_ERROR");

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
				if (aOutputStream != null && !isOutputStreamClosed) 
				{
					aOutputStream.close();
				}

				if (aInputStream != null && !isInputStreamClosed) 
				{
					aInputStream.close();
				}
				if (aConnection != null && !isConnectionClosed) 
				{
					aConnection.disconnect();
				}

			}

			catch (Exception theException) 
			{
				theException.printStackTrace();
			}

			System.gc();

		}


	}

	public void setSearchCancel(boolean theSearchCancel)
	{
		itsSearchCancel = theSearchCancel;
	}

	public boolean getProcessFlagStatus()
	{
		return itsProcessFlag;	
	}

	public void setProcessFlagStatus(boolean theProcessFlag)
	{
		itsProcessFlag = theProcessFlag;
	}

	public String getMessage()
	{		
		return messageToShow ;
	}

}
