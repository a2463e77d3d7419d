/*
 * Sends one of three kinds of search request to a server and saves the reply as a local file. The
 * constructor used fills only the fields one search reads, and search() runs the matching perform
 * method on the calling thread. Each perform method writes a request file under the output folder
 * of the working directory, gzips it, POSTs the compressed bytes over HTTP or HTTPS, writes the
 * response to an output file, deletes the request files and asks the top frame's lipid manager to
 * save results. Callers set retention and drift times before search() and read the flags and
 * message after it.
 */
package com.braderen.simlipid.analysis;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.CustomHostnameVerifier;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.MSDataSearchTxtFileBuilder;
import com.braderen.simlipid.control.MSMSDataSearchTxtFileBuilder;
import com.braderen.simlipid.control.XMLBuilder;
import com.braderen.simlipid.data.DbSearchParameters;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.utility.FileCompresser;
import com.braderen.simlipid.utility.ServerInfo;
import com.braderen.simlipid.utility.URLZipFileCreater;
import com.braderen.simlipid.utility.XMLHandler;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.w3c.dom.Document;

public class LipidAnalysis {

	/**
	 * Read once per instance; every request, zip and output path below is built as USER_DIR, then
	 * the OUTPUT_FOLDER_NAME bundle value, then a file name from FileBundle.
	 */
	private final String USER_DIR = System.getProperty("user.dir");
	private final String FILE_SEP = System.getProperty("file.separator");

	private String itsURLStr;
	private String itsFileType = "";
	private String messageToShow = "";
	private TopFrame itsTopFrame;
	private MsSearchParameters itsMSDataSearchParameters;
	private DbSearchParameters itsDataBaseSearchParameters;
	private MsmsSearchParameters itsMSMSDataSearchParameters;
	/**
	 * These raw lists are passed as they are to the request builders; a list the chosen
	 * constructor does not set stays null.
	 */
	private List itsMBYZList;
	private List itsIntensityList;
	private List itsChargeList;
	private List itsCEFProfileAdductList;
	/**
	 * Starts true and is set false when a perform method ends, on success, on error or on the
	 * MS/MS early return. A search type with no matching method leaves it true.
	 */
	private boolean itsProcessFlag = true;
	/**
	 * Set from outside through setSearchCancel and set true by every error branch. search() never
	 * resets it.
	 */
	private boolean itsSearchCancel;
	/**
	 * Becomes true only when the reply was written and the results saved without a cancel, and
	 * nothing here sets it back to false.
	 */
	private boolean itsSearchStatus;
	/**
	 * Set only by the MS/MS search.
	 */
	private boolean itsIsAnyMZValid;
	private int itsSearchTypeValue;
	private double itsRetentionTime;
	private double itsDriftTime;
	/**
	 * Start as empty lists, so the builder gets a list when the setters are never called.
	 */
	private List<Double> itsRetentionTimeList = new ArrayList<Double>();
	private List<Double> itsDriftTimeList = new ArrayList<Double>();

	/**
	 * Used for MS data searches (types 1 and 5); the database and MS/MS parameters stay null.
	 */
	public LipidAnalysis(TopFrame theTopFrame,
			String theURLString,
			MsSearchParameters theMSDataSearchParameters,
			List theMBYZList,
			List theChargeList,
			int theSearchValue,
			List theCEFProfileAdductList,
			String theFileType) {

		itsTopFrame = theTopFrame;
		itsURLStr = theURLString;
		itsMSDataSearchParameters = theMSDataSearchParameters;
		itsMBYZList = theMBYZList;
		itsChargeList = theChargeList;
		itsSearchTypeValue = theSearchValue;
		itsCEFProfileAdductList = theCEFProfileAdductList;
		itsFileType = theFileType;
	}

	/**
	 * Used for database searches; the lists stay null and the file type stays "".
	 */
	public LipidAnalysis(TopFrame theTopFrame,
			String theURLString,
			DbSearchParameters theFindLipidParams,
			int theSearchValue) {

		itsTopFrame = theTopFrame;
		itsURLStr = theURLString;
		itsDataBaseSearchParameters = theFindLipidParams;
		itsSearchTypeValue = theSearchValue;
	}


	/**
	 * Used for MS/MS searches; the charge and adduct lists stay null.
	 */
	public LipidAnalysis(TopFrame theTopFrame,
			String theURLString,
			MsmsSearchParameters theMSMSDataSearchParameters,
			List theMBYZList,
			List theIntensityList,
			int theSearchValue) {

		itsTopFrame = theTopFrame;
		itsURLStr = theURLString;
		itsMSMSDataSearchParameters = theMSMSDataSearchParameters;
		itsSearchTypeValue = theSearchValue;
		itsMBYZList = theMBYZList;
		itsIntensityList = theIntensityList;
	}

	/**
	 * Type 1 or 5 runs the MS search, 2 the database search, 3 or 6 the MS/MS search; any other
	 * value does nothing and returns at once.
	 */
	public void search() {
		if (itsSearchTypeValue == 1 || itsSearchTypeValue == 5) {
			performMSDataSearch();
		} else if (itsSearchTypeValue == 2) {
			performDataBaseSearch();
		} else if (itsSearchTypeValue == 3 || itsSearchTypeValue == 6) {
			performMSMSDataSearch();
		}
	}

	private void performMSDataSearch() {

		OutputStream aOutputStream = null;
		InputStream aInputStream = null;
		HttpURLConnection aConnection = null;
		messageToShow = "";

		boolean isOutputStreamClosed = false;
		boolean isInputStreamClosed = false;
		boolean isConnectionClosed = false;

		try {
			MSDataSearchTxtFileBuilder aMSDataSearchTxtFileBuilder = new MSDataSearchTxtFileBuilder();

			// The retention and drift values reach the builder only when Utility.isSLEEClient() is
			// true; otherwise whatever the setters stored is ignored.
			if (Utility.isSLEEClient()) {
				aMSDataSearchTxtFileBuilder.setRetentionTime(itsRetentionTime);
				aMSDataSearchTxtFileBuilder.setDriftTime(itsDriftTime);
				aMSDataSearchTxtFileBuilder.setRetentionTimeList(itsRetentionTimeList);
				aMSDataSearchTxtFileBuilder.setDriftTimeList(itsDriftTimeList);
			}

			String aTextFilePath = USER_DIR + FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEP + FileBundle.getValue("MSDATASEARCH_REQUEST_TEXT_FILE_NAME");
			String aZipFilePath = USER_DIR + FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEP + FileBundle.getValue("MSDATASEARCH_REQUEST_ZIP_FILE_NAME");

			// Picks the request format. Type 1 with any other file type uses the plain builder.
			// Type 5 uses the variant that also takes the adduct list, labelled with the bundle's
			// chooser type whatever itsFileType holds. Type 1 whose file type equals the chooser
			// type uses that variant with itsFileType. A null file type throws here and ends in
			// the error branch.
			if (!itsFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")) && itsSearchTypeValue != 5) {
				aMSDataSearchTxtFileBuilder.createRequestTxtFile(itsMBYZList, itsChargeList, itsMSDataSearchParameters, aTextFilePath, itsFileType);
			}
			else if (itsSearchTypeValue == 5) {
				aMSDataSearchTxtFileBuilder.createAgilentRequestTxtFile(itsMBYZList, itsChargeList, itsMSDataSearchParameters, aTextFilePath, itsCEFProfileAdductList, MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
			}
			else {
				aMSDataSearchTxtFileBuilder.createAgilentRequestTxtFile(itsMBYZList, itsChargeList, itsMSDataSearchParameters, aTextFilePath, itsCEFProfileAdductList, itsFileType);
			}

			// The gzip file at the zip path is the source of the bytes sent as the POST body.
			FileCompresser aFileCompresser= new FileCompresser();
			aFileCompresser.compressFileToGZip(aTextFilePath,aZipFilePath);
			byte[] requestBytes = aFileCompresser.getFile(aZipFilePath);

			URL aURL = new URL(itsURLStr);

			// With SECURE_CONNECTION set, the connection must be HTTPS and gets the custom
			// hostname verifier; an http URL then fails the cast and the error branch runs.
			if (ServerInfo.SECURE_CONNECTION) {
				aConnection = (HttpsURLConnection) aURL.openConnection();
				((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
			} else {
				aConnection = (HttpURLConnection) aURL.openConnection();	
			}

			// The method and headers must be set before getOutputStream opens the request, or the
			// connection rejects them.
			aConnection.setDoOutput(true);
			aConnection.setDoInput(true);
			aConnection.setRequestProperty("Content-Type", "text/xml");
			aConnection.setUseCaches(false);
			aConnection.setRequestMethod("POST");

			// The stream is closed here and flagged so the error branch does not close it a second
			// time.
			aOutputStream = aConnection.getOutputStream();
			aOutputStream.write(requestBytes);
			aOutputStream.flush();
			aOutputStream.close();
			isOutputStreamClosed = true;

			String aLipidOutputFilePath = USER_DIR + FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEP + FileBundle.getValue("LIPID_SEARCH_OUTPUT_FILE");

			// The response is read here; an HTTP error status makes this throw an IOException,
			// which leads to the error branch.
			aInputStream = aConnection.getInputStream();

			// Cancel is checked only after the request was sent. A cancelled search skips
			// writing the reply and saving results, and the status stays false.
			if (!itsSearchCancel) {
				URLZipFileCreater aZipper = new URLZipFileCreater();
				aZipper.getFileFromStream(aInputStream, aLipidOutputFilePath);
			}

			if (aInputStream != null) {
				aInputStream.close();
			}
			// The flag is set even when the stream was null, so cleanup skips it either way.
			isInputStreamClosed = true;

			if (aConnection != null)  {  
				aConnection.disconnect();
			}
			isConnectionClosed = true;

			// These deletes run only on success or cancel; after an exception both request files
			// stay in the output folder.
			File aRequestTextFile = new File(aTextFilePath);
			File aRequestZIPFile = new File(aZipFilePath);

			aRequestTextFile.delete();
			aRequestZIPFile.delete();

			if (!itsSearchCancel) {
				itsSearchStatus = true;
				messageToShow = itsTopFrame.getLipidManager().saveMSDataSearchResults();
			}
			// Cleared last, after the results are saved, so a caller polling the flag sees the
			// message already set.
			itsProcessFlag = false;

			aMSDataSearchTxtFileBuilder = null;
			aFileCompresser = null;
		}
		catch (Exception theException) {
			itsProcessFlag = false;
			itsSearchCancel = true;
			messageToShow = MSGBundle.getValue("OTHER_ERROR");
			theException.printStackTrace();

			if (!itsTopFrame.getErrorFlag()) {
				itsTopFrame.setErrorFlag(true);
			}

			try {
				if (aOutputStream != null && !isOutputStreamClosed)   {
					aOutputStream.close();
				}

				if (aInputStream != null && !isInputStreamClosed) {
					aInputStream.close();
				}

				if (aConnection != null && !isConnectionClosed)  {  
					aConnection.disconnect();  
				}  

				// The returned thread is not used. ThreadGroup.destroy throws
				// IllegalThreadStateException while the group still has threads, which the inner
				// catch prints.
				itsTopFrame.getSearchThread();
				Thread.currentThread().getThreadGroup().destroy();
			}
			catch (Exception theEx) {
				theEx.printStackTrace();
			}
		}

		// Runs after both success and error.
		System.gc();
	}

	/**
	 * Same send and receive sequence as the MS search, but the request is an XML document from
	 * XMLBuilder written to a file, and no retention or drift values are used.
	 */
	private void performDataBaseSearch() {

		OutputStream aOutputStream = null;
		InputStream aInputStream = null;
		HttpURLConnection aConnection = null;
		messageToShow = "";

		boolean isOutputStreamClosed = false;
		boolean isInputStreamClosed = false;
		boolean isConnectionClosed = false;

		try {
			XMLBuilder aXMLBuilder = new XMLBuilder();

			Document aRequestDoc = aXMLBuilder.getFindLipidsRequestDoc(itsDataBaseSearchParameters);
			String aXMLFilePath = USER_DIR + FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEP + FileBundle.getValue("DATABASESEARCH_REQUEST_XML_FILE_NAME");
			String aZipFilePath = USER_DIR + FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEP + FileBundle.getValue("DATABASESEARCH_REQUEST_ZIP_FILE_NAME");
			XMLHandler aXMLHandler = new XMLHandler();
			// The XML is written to disk first because the compresser works from file paths.
			aXMLHandler.writeDocumentToFile(aRequestDoc,aXMLFilePath);

			FileCompresser aFileCompresser= new FileCompresser();
			aFileCompresser.compressFileToGZip(aXMLFilePath,aZipFilePath);
			byte[] requestBytes = aFileCompresser.getFile(aZipFilePath);

			URL aURL = new URL(itsURLStr);

			if (ServerInfo.SECURE_CONNECTION) {
				aConnection = (HttpsURLConnection) aURL.openConnection();
				((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
			} else {
				aConnection = (HttpURLConnection) aURL.openConnection();	
			}

			aConnection.setDoOutput(true);
			aConnection.setDoInput(true);
			aConnection.setRequestProperty("Content-Type", "text/xml");
			aConnection.setUseCaches(false);
			aConnection.setRequestMethod("POST");

			aOutputStream = aConnection.getOutputStream();
			aOutputStream.write(requestBytes);
			aOutputStream.flush();
			aOutputStream.close();
			isOutputStreamClosed = true;

			String aMSDataSearchOutputFilePath = USER_DIR + FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEP + FileBundle.getValue("DATABASESEARCH_OUTPUT_FILE");

			aInputStream = aConnection.getInputStream();

			// A cancel set before this point skips writing the reply; the request files are still
			// deleted below.
			if (!itsSearchCancel) {
				URLZipFileCreater aZipper = new URLZipFileCreater();
				aZipper.getFileFromStream(aInputStream, aMSDataSearchOutputFilePath);
			}

			if (aInputStream != null) {
				aInputStream.close();
			}
			isInputStreamClosed = true;

			if (aConnection != null)  {  
				aConnection.disconnect();
			}
			isConnectionClosed = true;

			File aRequestXMLFile = new File(aXMLFilePath);
			File aRequestZIPFile = new File(aZipFilePath);

			aRequestXMLFile.delete();
			aRequestZIPFile.delete();

			// Saved results become the message; a cancelled search keeps the empty message set at
			// the start.
			if (!itsSearchCancel) {
				itsSearchStatus = true;
				messageToShow = itsTopFrame.getLipidManager().saveDataBaseSearchResults();
			}
			itsProcessFlag = false;

			aXMLBuilder = null;
			aFileCompresser = null;
		}
		catch (Exception theException) {
			// Error handling matches the MS search: status stays false, the message becomes
			// OTHER_ERROR and the frame's error flag is raised.
			itsProcessFlag = false;
			itsSearchCancel = true;
			messageToShow = MSGBundle.getValue("OTHER_ERROR");
			theException.printStackTrace();

			if (!itsTopFrame.getErrorFlag()) {
				itsTopFrame.setErrorFlag(true);
			}

			try {
				if (aOutputStream != null && !isOutputStreamClosed)   {
					aOutputStream.close();
				}

				if (aInputStream != null && !isInputStreamClosed) {
					aInputStream.close();
				}

				if (aConnection != null && !isConnectionClosed)  {  
					aConnection.disconnect();  
				}  

				itsTopFrame.getSearchThread();
				Thread.currentThread().getThreadGroup().destroy();
			}
			catch (Exception theExc) {
				theExc.printStackTrace();
			}
		}

		System.gc();
	}

	/**
	 * MS/MS variant of the same sequence, with an early exit when the builder reports no valid m/z
	 * value.
	 */
	private void performMSMSDataSearch() {

		OutputStream aOutputStream = null;
		InputStream aInputStream = null;
		HttpURLConnection aConnection = null;
		messageToShow = "";

		boolean isOutputStreamClosed = false;
		boolean isInputStreamClosed = false;
		boolean isConnectionClosed = false;

		try {				
			MSMSDataSearchTxtFileBuilder aMSMSDataSearchTxtFileBuilder = new MSMSDataSearchTxtFileBuilder();

			// Only the single retention and drift values are passed here; the two lists are not
			// used by this search.
			if (Utility.isSLEEClient()) {
				aMSMSDataSearchTxtFileBuilder.setRetentionTime(itsRetentionTime);
				aMSMSDataSearchTxtFileBuilder.setDriftTime(itsDriftTime);
			}

			String aTextFilePath = USER_DIR + FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEP + FileBundle.getValue("MSMSDATASEARCH_REQUEST_TEXT_FILE_NAME");
			String aZipFilePath = USER_DIR + FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEP + FileBundle.getValue("MSMSDATASEARCH_REQUEST_ZIP_FILE_NAME");

			/** Writes the request file; the search stops here when no m/z value is valid **/
			itsIsAnyMZValid = aMSMSDataSearchTxtFileBuilder.createRequestTxtFile(itsMSMSDataSearchParameters,aTextFilePath,itsMBYZList,itsIntensityList);	

			// Early exit: no zip is made and nothing is sent, the status stays false, the message
			// stays "" and System.gc below is skipped. Callers tell this apart from an error
			// through getIsAnyMZValid.
			if (!itsIsAnyMZValid) {
				itsProcessFlag = false;
				File aRequestTextFile = new File(aTextFilePath);
				aRequestTextFile.delete();
				return;
			}

			FileCompresser aFileCompresser = new FileCompresser();
			aFileCompresser.compressFileToGZip(aTextFilePath,aZipFilePath);
			byte[] requestBytes = aFileCompresser.getFile(aZipFilePath);

			URL aURL = new URL(itsURLStr);

			if (ServerInfo.SECURE_CONNECTION) {
				aConnection = (HttpsURLConnection) aURL.openConnection();
				((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
			} else {
				aConnection = (HttpURLConnection) aURL.openConnection();	
			}

			aConnection.setDoOutput(true);
			aConnection.setDoInput(true);
			aConnection.setRequestProperty("Content-Type", "text/xml");
			aConnection.setUseCaches(false);
			aConnection.setRequestMethod("POST");

			aOutputStream = aConnection.getOutputStream();
			aOutputStream.write(requestBytes);
			aOutputStream.flush();
			aOutputStream.close();
			isOutputStreamClosed = true;

			String aLipidOutputFilePath = USER_DIR + FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEP + FileBundle.getValue("MSMSDATASEARCH_OUTPUT_FILE");

			aInputStream = aConnection.getInputStream();

			// As in the MS search, cancelling skips writing the reply and saving results.
			if (!itsSearchCancel) {
				URLZipFileCreater aZipper = new URLZipFileCreater();
				aZipper.getFileFromStream(aInputStream, aLipidOutputFilePath);
			}

			if (aInputStream != null) {
				aInputStream.close();
			}
			// As in the other searches, this flag keeps the error branch from closing the stream
			// twice.
			isInputStreamClosed = true;

			if (aConnection != null)  {  
				aConnection.disconnect();
			}
			isConnectionClosed = true;

			File aRequestTextFile = new File(aTextFilePath);
			File aRequestZIPFile = new File(aZipFilePath);

			aRequestTextFile.delete();
			aRequestZIPFile.delete();

			// Only an uncancelled search gets a true status and the saved results as its message.
			if (!itsSearchCancel) {
				itsSearchStatus = true;
				messageToShow = itsTopFrame.getLipidManager().saveMSMSDataSearchResults();
			}
			itsProcessFlag = false;

			aMSMSDataSearchTxtFileBuilder = null;
			aFileCompresser = null;
		}
		catch (Exception theException) {
			// The MS/MS error branch clears the process flag, marks the search cancelled and sets
			// the OTHER_ERROR message like the other two searches.
			itsProcessFlag = false;
			itsSearchCancel = true;
			messageToShow = MSGBundle.getValue("OTHER_ERROR");
			theException.printStackTrace();

			if (!itsTopFrame.getErrorFlag()) {
				itsTopFrame.setErrorFlag(true);				
			}

			try {
				if (aOutputStream != null && !isOutputStreamClosed)   {
					aOutputStream.close();
				}

				if (aInputStream != null && !isInputStreamClosed) {
					aInputStream.close();
				}

				if (aConnection != null && !isConnectionClosed)  {  
					aConnection.disconnect();  
				}  

				itsTopFrame.getSearchThread();
				Thread.currentThread().getThreadGroup().destroy();
			}
			catch (Exception theExc) {
				theExc.printStackTrace();
			}
		}

		System.gc();
	}

	/**
	 * An error also sets this true, and no search resets it, so later searches on the same
	 * instance skip writing and saving until it is set false here.
	 */
	public void setSearchCancel(boolean theSearchCancel) {
		itsSearchCancel = theSearchCancel;
	}

	public boolean getProcessFlagStatus() {
		return itsProcessFlag;
	}

	/**
	 * Perform methods never set the flag true, so a second search on the same instance starts with
	 * it false unless it is reset here.
	 */
	public void setProcessFlagStatus(boolean theProcessFlag) {
		itsProcessFlag = theProcessFlag;
	}

	public boolean getSearchStatus() {
		return itsSearchStatus;
	}

	/** Return value of itsIsAnyMZValid **/
	public boolean getIsAnyMZValid() {
		// Stays false after MS and database searches, which never set it.
		return itsIsAnyMZValid;
	}

	/**
	 * Read only during search and only when Utility.isSLEEClient() is true.
	 */
	public void setRetentionTime(double theRetentionTime) {
		itsRetentionTime = theRetentionTime;
	}

	public void setDriftTime(double theDriftTime) {
		itsDriftTime = theDriftTime;
	}

	/**
	 * Stored as given, not copied; only the MS search passes it to its builder.
	 */
	public void setRetentionTimeList(List<Double> theRetentionTimeList) {
		itsRetentionTimeList = theRetentionTimeList;
	}

	/**
	 * Stored as given, not copied; only the MS search passes it to its builder.
	 */
	public void setDriftTimeList(List<Double> theDriftTimeList) {
		itsDriftTimeList = theDriftTimeList;
	}

	/**
	 * Holds "" after a cancel or the MS/MS early return, the OTHER_ERROR text after an exception,
	 * and otherwise the string returned by the save call.
	 */
	public String getMessage() {
		return messageToShow;
	}
}
