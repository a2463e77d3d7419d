/*
 * Builds one text request file per processed-data profile of an experiment, zips them with a
 * parameter file, POSTs the zip to a search server and reads back a search identifier, which is
 * registered as an HTP process and written onto the profiles. fetchHTPSearchResults takes such an
 * identifier and a profile list, posts a small zipped request, and either stores a Status header
 * or unpacks the returned zip, saves the results and sends a GET with the count of parsed files.
 * Both operations report through the shared processFlag, isFetchingSuccessful and status fields,
 * which the getters expose for polling.
 */
package com.braderen.simlipid.analysis;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.CustomHostnameVerifier;
import com.braderen.simlipid.control.HTPTxtFileBuilder;
import com.braderen.simlipid.control.LipidQuantitationLipidSearchTxtFileBuilder;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.LipidQuantitationModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.utility.FileCompresser;
import com.braderen.simlipid.utility.ServerInfo;
import com.braderen.simlipid.utility.URLZipFileCreater;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JOptionPane;

/**
 * This class performs HTP Lipid Quantitation search and also fetches results.
 */
public class HTPLipidQuantitationAnalysis {

	/**
	 * Supplies the profile, HTP and quantitation managers, the shared error flag and the parent
	 * for error dialogs.
	 */
	private TopFrame topFrame;
	/**
	 * Starts true; each public operation sets it to false when it returns normally or after
	 * catching an Exception, so a caller can poll it to see that the work has ended.
	 */
	private boolean processFlag = true;
	/**
	 * Set only by fetchHTPSearchResults: true on both normal exits, false after a caught
	 * exception.
	 */
	private boolean isFetchingSuccessful;
	/**
	 * Keeps the last Status header value received by a fetch; it is never reset, so a later fetch
	 * without the header leaves the old value.
	 */
	private String status = "";

	/**
	 * Constructor of the class.
	 *
	 * @param topFrame this contains the instance of TopFrame
	 */
	public HTPLipidQuantitationAnalysis(TopFrame topFrame) {
		this.topFrame = topFrame;
	}

	/**
	 * This method performs the HTP search.
	 *
	 * @param urlString points to the URL for the search
	 * @param experimentNodeName contains experiment name
	 * @return processid
	 */
	public int performHTPSearch(String urlString, String experimentNodeName) {
		// Stays -1 on failure and when the response carries no identifier; becomes 0 if addHTPInfo
		// returns 0.
		int processId = -1;
		OutputStream outputStream = null;
		InputStream inputStream = null;
		HttpURLConnection connection = null;
		LipidQuantitationModule lipidQuantitationModule = null;
		// These flags record which resources the normal path already closed, so the finally block
		// does not close them twice.
		boolean isOutputStreamClosed = false;
		boolean isInputStreamClosed = false;
		boolean isConnectionClosed = false;
		try {
			LipidQuantitationLipidSearchTxtFileBuilder txtFileBuilder = new LipidQuantitationLipidSearchTxtFileBuilder();
			LipidQuantitationSearchParameters lipidQuantitationLipidSearchParameters = null;
			lipidQuantitationModule = new LipidQuantitationModule();
			Map mzChargeStateMap = null;
			// Maps each sample name to a List of Integer profile numbers; every profile in it gets
			// a request file.
			Map sampleNameAndProfileNoMap = lipidQuantitationModule.getProcessedDataNodesCorredpondingToSample(experimentNodeName);
			String userDir = System.getProperty("user.dir");
			String fileSep = System.getProperty("file.separator");
			String inputFolderPath = userDir + fileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + fileSep + MenuBundle.getValue("LIPID_QUANTITATION_HTP_INPUT_FOLDER_NAME");
			// Appending Math.random() gives each run its own folder name, for example "0.7351...",
			// under the shared input folder.
			String randomNoInputFolderPath = inputFolderPath + fileSep + Math.random();
			File randomNoInputFolder = new File(randomNoInputFolderPath);
			// A reused folder is cleared of plain files only; subfolders stay.
			if (randomNoInputFolder.exists()) {
				File[] files = randomNoInputFolder.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (files[i].isFile()) {
						files[i].delete();
					}
				}
			} else {
				randomNoInputFolder.mkdirs();
			}
			String textFilePath = "";
			String parameterFilePath = randomNoInputFolderPath + fileSep + FileBundle.getValue("PARAM_FILE");
			String txtExtention = MenuBundle.getValue("TXT_EXTENTION");
			String sampleName = "";
			String zipFilePath = randomNoInputFolderPath + fileSep + FileBundle.getValue("LIPID_QUANTITATION_MS_SEARCH_REQUEST_FILE_NAME");
			int profileNo = -1;
			List profileNoList = null;
			List selectedProfileNoList = new ArrayList();
			ProfileDetailsData profileDetails = null;
			Iterator iterator = sampleNameAndProfileNoMap.keySet().iterator();
			// The parameter file goes into the same folder, so the later folder listing puts it
			// into the zip beside the profile files.
			txtFileBuilder.writeProductParameters(new BufferedWriter(new FileWriter(parameterFilePath)));
			while (iterator.hasNext()) {
				sampleName = (String) iterator.next();
				profileNoList = (List) sampleNameAndProfileNoMap.get(sampleName);
				// Collects the profiles of every sample so that all of them can be tagged with the
				// new process id after upload.
				selectedProfileNoList.addAll(profileNoList);
				for (int i = 0; i < profileNoList.size(); i++) {
					profileNo = ((Integer) profileNoList.get(i)).intValue();
					profileDetails = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getProcessedDataProfileDetailsForLipidQuantitation(profileNo, sampleName, experimentNodeName);
					mzChargeStateMap = profileDetails.getMzChargeStateMap();
					lipidQuantitationLipidSearchParameters = lipidQuantitationModule.getLipidQuantitationLipidSearchParam(profileNo);
					// Each profile's file is named by its number, so profile 12 gives "12"
					// followed by the text extension; numbers repeated across samples would
					// overwrite one file.
					textFilePath = randomNoInputFolderPath + fileSep + profileNo + txtExtention;
					// A non-null selected fragments list, even an empty one, selects the
					// fragment-based request; only null selects the full-scan variant.
					if (lipidQuantitationLipidSearchParameters.getSelectedFragmentsList() != null) {
						txtFileBuilder.createMsRequestTxtFileForPisNlsFound(mzChargeStateMap, lipidQuantitationLipidSearchParameters, textFilePath);
					} else {
						txtFileBuilder.createMsRequestTxtFileForFullScanPisNlsNotFound(mzChargeStateMap, lipidQuantitationLipidSearchParameters, textFilePath);
					}
				}
			}
			mzChargeStateMap = null;
			sampleNameAndProfileNoMap = null;
			profileNoList = null;
			lipidQuantitationLipidSearchParameters = null;
			txtFileBuilder = null;
			profileDetails = null;
			// The listing is taken after every file is written, so the zip holds the parameter
			// file and one file per profile; the zip itself is created in this same folder.
			ArrayList fileNameList = new ArrayList(Arrays.asList(randomNoInputFolder.list()));
			URLZipFileCreater zipFileCreator = new URLZipFileCreater();
			zipFileCreator.zipFiles(fileNameList, randomNoInputFolderPath, FileBundle.getValue("LIPID_QUANTITATION_MS_SEARCH_REQUEST_FILE_NAME"));
			FileCompresser fileCompresser = new FileCompresser();
			byte[] zipBytes = fileCompresser.getFile(zipFilePath);
			URL url = new URL(urlString);
			// ServerInfo.SECURE_CONNECTION picks HTTPS with the custom hostname verifier;
			// otherwise plain HTTP is used.
			if (ServerInfo.SECURE_CONNECTION) {
				connection = (HttpsURLConnection) url.openConnection();
				((HttpsURLConnection) connection).setHostnameVerifier(new CustomHostnameVerifier());
			} else {
				connection = (HttpURLConnection) url.openConnection();
			}
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestProperty("Content-Type", "text/xml");
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			outputStream = connection.getOutputStream();
			outputStream.write(zipBytes);
			outputStream.flush();
			// The request body is complete once the output stream closes; getInputStream then
			// waits for the server's response.
			outputStream.close();
			isOutputStreamClosed = true;
			inputStream = connection.getInputStream();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			String tempStr = "";
			String randomNoStr = "";
			String randomNoLbl = MenuBundle.getValue("RANDOMNO_LBL");
			// Reads every response line; the last line containing the label wins, and its value is
			// the text after the first "=", so "label=4821" yields "4821".
			while ((tempStr = bufferedReader.readLine()) != null) {
				if (tempStr.indexOf(randomNoLbl) != -1) {
					randomNoStr = tempStr.substring(tempStr.indexOf("=") + 1);
				}
			}
			if (inputStream != null) {
				inputStream.close();
			}
			isInputStreamClosed = true;
			if (connection != null) {
				connection.disconnect();
			}
			isConnectionClosed = true;
			// Removes the uploaded zip, then tries the run folder and the parent input folder;
			// File.delete removes a directory only when it is empty.
			new File(zipFilePath).delete();
			if (randomNoInputFolder.exists()) {
				randomNoInputFolder.delete();
			}
			(new File(inputFolderPath)).delete();
			// Only a non-blank identifier is registered; a process id of 0 skips the profile
			// update and menu refresh, and 0 is returned.
			if (randomNoStr.trim().length() > 0) {
				processId = topFrame.getHTPManager().getHTPModule().addHTPInfo(randomNoStr, null);
				if (processId != 0) {
					((MSProfileModule) topFrame.getProfileManager().getProfileModule()).updateHTPProcessID(selectedProfileNoList, processId);
					topFrame.updateHTPPopupMenu();
				}
			}
			processFlag = false;
			return processId;
		} catch (Exception exception) {
			exception.printStackTrace();
			processFlag = false;
			// Only the first failure while the frame's error flag is unset shows a dialog; setting
			// the flag keeps later failures silent.
			if (topFrame.getErrorFlag() == false) {
				topFrame.setErrorFlag(true);
				JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("UNABLE_TO_COMPLETE_SEARCH"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				try {
					topFrame.getSearchThread();
					// ThreadGroup.destroy throws IllegalThreadStateException when the group still
					// has live threads or is already destroyed; that case is ignored.
					Thread.currentThread().getThreadGroup().destroy();
				} catch (IllegalThreadStateException iTSexception) {
				}
			}
		} finally {
			// Closes only what the normal path left open, whether the method returned or failed.
			try {
				if (outputStream != null && isOutputStreamClosed == false) {
					outputStream.close();
				}
				if (inputStream != null && isInputStreamClosed == false) {
					inputStream.close();
				}
				if (connection != null && isConnectionClosed == false) {
					connection.disconnect();
				}
			} catch (Exception theException) {
				theException.printStackTrace();
			}
			System.gc();
		}
		// Reached only after a caught exception, since the try block returns on its own.
		return -1;
	}

	/**
	 * This method fetches results of HTP search.
	 *
	 * @param urlString points to the URL for the search
	 * @param randomNoStr contains the random number identifying the search
	 * @param profileNoList contains list of profile number
	 */
	public void fetchHTPSearchResults(String urlString, String randomNoStr, List profileNoList) {
		OutputStream outputStream = null;
		InputStream inputStream = null;
		HttpURLConnection connection = null;
		HttpURLConnection responseConnection = null;
		boolean isOutputStreamClosed = false;
		boolean isInputStreamClosed = false;
		boolean isConnectionClosed = false;
		boolean isResponseConnectionClosed = false;
		try {
			// Count returned by saveHTPResults; it is sent back to the server in the feedback URL.
			int noOfFileParseSuccessfully = 0;
			HTPTxtFileBuilder htpTxtFileBuilder = new HTPTxtFileBuilder();
			String userDir = System.getProperty("user.dir");
			String fileSep = System.getProperty("file.separator");
			String outputFolderPath = userDir + fileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + fileSep + MenuBundle.getValue("LIPID_QUANTITATION_HTPOUTPUT_FOLDER_NAME");
			String randomNoOutputFolderPath = outputFolderPath + fileSep + randomNoStr;
			// Canonical paths make sure randomNoStr names a direct child of the output folder;
			// "../x" or "a/b" fails the parent check and throws, which ends in the catch with
			// isFetchingSuccessful false.
			File canonicalOutputFolder = new File(outputFolderPath).getCanonicalFile();
			File canonicalRandomNoFolder = new File(randomNoOutputFolderPath).getCanonicalFile();
			if (!canonicalOutputFolder.equals(canonicalRandomNoFolder.getParentFile())) {
				throw new IOException("Invalid result folder name: " + randomNoStr);
			}
			String zipFileName = randomNoStr + MenuBundle.getValue("ZIP_EXTENTION");
			String zipFilePath = randomNoOutputFolderPath + fileSep + zipFileName;
			String txtFileName = randomNoStr + MenuBundle.getValue("TXT_EXTENTION");
			File destFolder = new File(randomNoOutputFolderPath);
			// The request file, zip and unpacked results all live in this per-identifier folder.
			if ((!destFolder.exists())) {
				destFolder.mkdirs();
			}
			destFolder = null;
			// The request file is the only entry in the zip sent to the server.
			htpTxtFileBuilder.createRequestFileForResponse(randomNoStr, profileNoList, randomNoOutputFolderPath + fileSep + txtFileName);
			ArrayList fileNameList = new ArrayList();
			fileNameList.add(txtFileName);
			URLZipFileCreater zipFileCreator = new URLZipFileCreater();
			zipFileCreator.zipFiles(fileNameList, randomNoOutputFolderPath, zipFileName);
			FileCompresser fileCompresser = new FileCompresser();
			byte[] zipBytes = fileCompresser.getFile(zipFilePath);
			URL url = new URL(urlString);
			if (ServerInfo.SECURE_CONNECTION) {
				connection = (HttpsURLConnection) url.openConnection();
				((HttpsURLConnection) connection).setHostnameVerifier(new CustomHostnameVerifier());
			} else {
				connection = (HttpURLConnection) url.openConnection();
			}
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestProperty("Content-Type", "text/xml");
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			outputStream = connection.getOutputStream();
			outputStream.write(zipBytes);
			outputStream.flush();
			outputStream.close();
			isOutputStreamClosed = true;
			// The request zip is deleted right after upload, before the response is read.
			new File(zipFilePath).delete();
			inputStream = connection.getInputStream();
			// A Status header is stored in status and no body is read; only its absence leads to
			// unpacking results.
			String headerStatus = connection.getHeaderField("Status");
			if (headerStatus != null) {
				status = headerStatus;
				inputStream.close();
			} else {
				// Files in the folder, the request text file among them, are deleted so that only
				// unpacked response files are left for parsing.
				File randomNoFolder = new File(randomNoOutputFolderPath);
				if (randomNoFolder.exists()) {
					File[] fileArray = randomNoFolder.listFiles();
					for (int i = 0; i < fileArray.length; i++) {
						fileArray[i].delete();
					}
				}
				zipFileCreator.getZippedFileFromStream(inputStream, randomNoOutputFolderPath);
				if (inputStream != null) {
					inputStream.close();
				}
				isInputStreamClosed = true;
				if (connection != null) {
					connection.disconnect();
				}
				isConnectionClosed = true;
				// Parses the unpacked files for the given profiles and returns how many were
				// parsed.
				noOfFileParseSuccessfully = topFrame.getLipidQuantitationManager().saveHTPResults(profileNoList, randomNoOutputFolderPath);
				isFetchingSuccessful = true;
				(new File(randomNoOutputFolderPath)).delete();
				(new File(outputFolderPath)).delete();
				// Parameters are joined directly, so 3 parsed files give urlString?<feedback
				// param>3<randomno param><identifier>.
				String feedbackUrl = urlString + "?" + MenuBundle.getValue("HTP_FETCH_FEEDBACK_PARAMETER") + noOfFileParseSuccessfully + MenuBundle.getValue("HTP_FETCH_RANDOMNO_PARAMETER") + randomNoStr;
				URL responseUrl = new URL(feedbackUrl);
				if (ServerInfo.SECURE_CONNECTION) {
					responseConnection = (HttpsURLConnection) responseUrl.openConnection();
					((HttpsURLConnection) responseConnection).setHostnameVerifier(new CustomHostnameVerifier());
				} else {
					responseConnection = (HttpURLConnection) responseUrl.openConnection();
				}
				responseConnection.setDoOutput(true);
				responseConnection.setDoInput(true);
				responseConnection.setRequestProperty("Content-Type", "text/xml");
				responseConnection.setUseCaches(false);
				// The feedback is a GET and its response body is never read.
				responseConnection.setRequestMethod("GET");
				// reading a header sends the feedback request
				responseConnection.getHeaderField("Status");
				if (responseConnection != null) {
					responseConnection.disconnect();
				}
				isResponseConnectionClosed = true;
			}
			htpTxtFileBuilder = null;
			fileNameList = null;
			zipFileCreator = null;
			fileCompresser = null;
			outputStream = null;
			inputStream = null;
			connection = null;
			System.gc();
			// Both the Status branch and the results branch end here as successful, so callers
			// tell them apart through getStatus.
			isFetchingSuccessful = true;
			processFlag = false;
		} catch (Exception exception) {
			// Any failure, including a rejected folder name, marks the fetch failed and then
			// closes what is still open.
			isFetchingSuccessful = false;
			processFlag = false;
			exception.printStackTrace();
			try {
				if (outputStream != null && isOutputStreamClosed == false) {
					outputStream.close();
				}
				if (inputStream != null && isInputStreamClosed == false) {
					inputStream.close();
				}
				if (connection != null && isConnectionClosed == false) {
					connection.disconnect();
				}
				if (responseConnection != null && isResponseConnectionClosed == false) {
					responseConnection.disconnect();
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
	}

	/**
	 * This method gets status.
	 *
	 * @return this will gives status
	 */
	public String getStatus() {
		// Returns the Status header from a fetch, or the empty string if none has arrived.
		return status;
	}

	/**
	 * This method gets isfetchinsuccessful flag.
	 *
	 * @return isFetchingSuccessful
	 */
	public boolean getIsFetchingSuccessful() {
		// True after a fetch ended without exception, whether it stored a Status or saved results.
		return isFetchingSuccessful;
	}

	/**
	 * This method gets processflag status.
	 * 
	 * @return processFlag
	 */
	public boolean getProcessFlagStatus() {
		// False once an operation has finished; true before any has run.
		return processFlag;

	}
}
