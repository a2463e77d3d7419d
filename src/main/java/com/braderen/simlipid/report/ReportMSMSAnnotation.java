/*
 * Fetches lipid structure and fragment data from a server into the local lipid and fragment
 * modules, then renders each selected lipid and its fragments as image files in a chosen folder.
 * generateReport drives both phases: it runs FetchLipidsAndFragmentsThread, which POSTs gzipped
 * request files and parses the XML replies into the modules, then ImageGeneratorThread, which
 * starts one ImageExportThread that reads those modules back and draws the images. Both phases run
 * on a worker thread with a progress dialog when the progress-bar flag is set, or directly on the
 * calling thread otherwise. The threads coordinate through the volatile fields itsThreadStatus and
 * itsRunningThread rather than by joining.
 */
package com.braderen.simlipid.report;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.CustomHostnameVerifier;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.FetchFragmentsXMLParser;
import com.braderen.simlipid.control.FetchLipidDataTxtFileBuilder;
import com.braderen.simlipid.control.FetchLipidsXMLParser;
import com.braderen.simlipid.data.FragmentsInfo;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.database.FragmentModule;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.drawing.gui.LipidDrawingPanel;
import com.braderen.simlipid.gui.DownLoadPrgDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.manager.ConnectionManager;
import com.braderen.simlipid.utility.FileCompresser;
import com.braderen.simlipid.utility.ScreenImage;
import com.braderen.simlipid.utility.ServerInfo;
import com.braderen.simlipid.utility.URLZipFileCreater;

import java.awt.Cursor;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JOptionPane;

import org.jfree.chart.SLChartBundle;

/**
 * Class to execute threads on for retrieving lipids and fragments from server, and store them in local database.
 * And to generate Images for Lipid and Fragments.
 */
public class ReportMSMSAnnotation {

	/**
	 * Variable to store the status of Thread.
	 */
	volatile int itsThreadStatus = 0;

	/**
	 * Variable to store the status of Running Threads.
	 */
	volatile int itsRunningThread = 0;

	/**
	 * TopFrame object.
	 */
	private TopFrame itsTopFrame;

	/**
	 * LipidModule object.
	 */
	private LipidModule itsLipidModule;

	/**
	 * Set object to hold the lipid numbers.
	 */
	private Set itsLipidNoSet;

	/**
	 * Set object to hold the lipid numbers for fragments retrieval.
	 */
	private Set itsLipidNoSetForFragments;

	/**
	 * LipidInfo object.
	 */
	private LipidInfo itsLipidInfo;

	/**
	 * Vector object to hold molecule information.
	 */
	private Vector itsMoleculeVector;

	/**
	 * Map object to hold charge information.
	 */
	private Map itsChargeInfoMap;

	/**
	 * Map object to hold selected row lipid numbers.
	 */
	private Map itsSelectedRowLipidNoMap;

	/**
	 * List object to hold bond information.
	 */
	private List itsBondInfoList;

	/**
	 * String object that holds generated image file path.
	 */
	private String itsImgFilePath;

	/**
	 * Flag to hold true, if lipid structure information is to be exported.
	 */
	private boolean itsIsLipidStructureToBeCreated;

	/**
	 * Flag to hold true, if lipid fragments information is to be exported.
	 */
	private boolean itsIsLipidFragmentsToBeCreated;

	/**
	 * Flag to hold true, if image progressbar dialog should run.
	 */
	private boolean itsIsImagePrgBarToRun;

	/**
	 * FragmentsInfo object.
	 */
	private FragmentsInfo itsFragmentsInfo;

	/**
	 * FragmentModule object.
	 */
	private FragmentModule itsFragmentModule;

	/**
	 * Creates a new instance of ReportMSMSAnnotation and initializes its variables.
	 * 
	 * @param theFilePath
	 *            String
	 * @param theTopFrame
	 *            TopFrame
	 * @param theLipidNoSet
	 *            Set
	 * @param theSelectedRowLipidNoMap
	 *            Map
	 * @param theLipidStructureToBeCreated
	 *            boolean
	 * @param theLipidFragmentsToBeCreated
	 *            boolean
	 * @param theIsImagePrgBarToRun
	 *            boolean
	 */
	public ReportMSMSAnnotation(String theFilePath, TopFrame theTopFrame, Set theLipidNoSet, Map theSelectedRowLipidNoMap, boolean theLipidStructureToBeCreated, boolean theLipidFragmentsToBeCreated, boolean theIsImagePrgBarToRun) {
		// The path is the folder that receives the images; ImageExportThread creates it if missing
		// and, in progress-bar mode, empties it first.
		itsImgFilePath = theFilePath;
		itsTopFrame = theTopFrame;
		itsLipidNoSet = theLipidNoSet;
		// A separate HashSet copy, so the fragment filter in generateReport gets its own set
		// instead of the one handed to the lipid filter.
		itsLipidNoSetForFragments = new HashSet(theLipidNoSet);
		itsSelectedRowLipidNoMap = theSelectedRowLipidNoMap;
		itsLipidModule = itsTopFrame.getLipidManager().getLipidModule();
		itsFragmentModule = itsTopFrame.getFragmentManager().getFragmentModule();
		itsIsLipidStructureToBeCreated = theLipidStructureToBeCreated;
		itsIsLipidFragmentsToBeCreated = theLipidFragmentsToBeCreated;
		itsIsImagePrgBarToRun = theIsImagePrgBarToRun;
	}

	/**
	 * This method generates report for the selected lipids.
	 * 
	 * @return boolean
	 */
	public boolean generateReport() {
		// itsThreadStatus follows the image phase: 0 while it runs, 1 once ImageExportThread finds
		// the dialog hidden, 2 once ImageGeneratorThread.run finishes with the status still at 0.
		itsThreadStatus = 0;
		// With neither flag set, no server contact happens and the method goes straight to the
		// image phase.
		if (itsIsLipidStructureToBeCreated || itsIsLipidFragmentsToBeCreated) {
			Set aFilteredLipidNoSetForLipids = null;
			Set aFilteredLipidNoSetForFragments = null;
			// A null or empty lipid set leaves both filtered sets null, so the fetch below is
			// skipped.
			if (itsLipidNoSet != null && itsLipidNoSet.size() > 0) {
				aFilteredLipidNoSetForLipids = itsLipidModule.getFilteredLipidNoSet(itsLipidNoSet);
				if (itsIsLipidFragmentsToBeCreated) {
					// Fragment numbers are filtered only when fragments are requested, so a
					// structure-only report never fetches fragments.
					aFilteredLipidNoSetForFragments = itsFragmentModule.getFilteredLipidNoSet(itsLipidNoSetForFragments);
				}
			}
			// The && pairs bind before ||, so the fetch runs when either filtered set is non-null
			// and non-empty.
			if (aFilteredLipidNoSetForLipids != null && aFilteredLipidNoSetForLipids.size() > 0 || aFilteredLipidNoSetForFragments != null && aFilteredLipidNoSetForFragments.size() > 0) {
				String aURLStr = parseServerConfigFile() + MSGBundle.getValue("FETCH_LIPIDS_SERVLET_PATH");
				// The connection is checked against the lipids servlet URL before any dialog is
				// built, even when only fragments will be fetched.
				if (ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {
					SLProgressBarDlg aSLProgressBarDlg = null;
					if (itsIsLipidFragmentsToBeCreated) {
						// The fragments message is chosen whenever fragments are requested, even
						// if lipid structures are fetched in the same run.
						aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"), MenuBundle.getValue("FETCH_FRAGMENTS_DLG_MSG"));
					} else {
						aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"), MenuBundle.getValue("FETCH_LIPIDS_DLG_MSG"));
					}
					FetchLipidsAndFragmentsThread aFetchLipidsAndFragments = new FetchLipidsAndFragmentsThread(aSLProgressBarDlg, aFilteredLipidNoSetForLipids, aFilteredLipidNoSetForFragments);
					if (itsIsImagePrgBarToRun) {
						// In progress-bar mode the fetch runs on its own thread while this thread
						// shows the dialog; the worker updates the dialog when it ends.
						Thread aProcessThread = new Thread(aFetchLipidsAndFragments);
						if (itsIsLipidFragmentsToBeCreated) {
							itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_FRAGMENTS_FROM_SERVER"));
						} else {
							itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));
						}
						aProcessThread.start();
						aSLProgressBarDlg.showSLProgressBarDlg();
						if (aSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
							// The fetch thread is left to finish on its own, so it closes its streams and stores whole data.
							return false;
						}
						// isFetchFailed is volatile, so this thread sees the value the worker set
						// inside execute.
						if (aFetchLipidsAndFragments.isFetchFailed) {
							return false;
						}
					} else {
						// Without a progress bar the fetch runs synchronously on this thread, and
						// with no dialog to report the failure this branch shows the error message
						// itself.
						aFetchLipidsAndFragments.execute();
						if (aFetchLipidsAndFragments.isFetchFailed) {
							itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							return false;
						}
					}
				} else {
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}
		// The image phase runs on every path that reaches here, whether or not anything was
		// fetched.
		DownLoadPrgDlg aProgreeBarDlg = new DownLoadPrgDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"));
		int aSize = itsSelectedRowLipidNoMap.size();
		// Each selected row advances the bar three times in ImageExportThread (one after the
		// structure step, two after the fragment step), plus one at its start; with 4 rows the
		// maximum is 12 and the bar receives 13 increments.
		aProgreeBarDlg.setProgressBarMaxValue(aSize * 3);
		// Reset again because the fetch phase above does not use this status.
		itsThreadStatus = 0;
		ImageGeneratorThread aImageGeneratorThread = new ImageGeneratorThread(aProgreeBarDlg);
		if (itsIsImagePrgBarToRun) {
			Thread aThread = new Thread(aImageGeneratorThread);
			aThread.start();
			// The worker is started before the dialog is shown, so it may already be updating the
			// bar when the dialog appears.
			aProgreeBarDlg.showDlg();
			if (aProgreeBarDlg.isVisible()) {
				aProgreeBarDlg.setModal(true);
			}
			// Polls every 300 ms until ImageGeneratorThread.run sets status 2, returning early
			// when ImageExportThread has set status 1 because the dialog was no longer visible;
			// either way the result is true.
			while (itsThreadStatus != 2) {
				try {
					Thread.sleep(300);
					if (itsThreadStatus == 1) {
						return true;
					}
				} catch (Exception theEx) {
					theEx.printStackTrace();
				}
			}
		} else {
			// Synchronous path: execute still starts the export on its own thread, but this call
			// returns only after its scheduling loop sees no running export thread.
			aImageGeneratorThread.execute();
		}
		return true;
	}

	/**
	 * This method is used to parse the ServerConfig File.
	 * 
	 * @return String
	 */
	private String parseServerConfigFile() {
		try {
			// The server base URL comes from the frame's ServerInfo object; servlet paths from
			// MSGBundle are appended by the callers.
			return itsTopFrame.getServerInfoObj().getSimLipidServerURL();
		} catch (Exception theEx) {
			// On failure the wait cursor is reset on the frame and the active tabbed pane before
			// null is returned.
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			theEx.printStackTrace();
		}
		return null;
	}

	/**
	 * Class to execute fetch Lipids thread and set to for Fetch Fragments thread to execute.
	 */
	private class FetchLipidsAndFragmentsThread implements Runnable {
		/**
		 * The dialog that reports progress, failure or completion once the fetch ends; it is
		 * created by generateReport.
		 */
		SLProgressBarDlg aSLProgressBarDlg;

		/**
		 * Lipid numbers whose structures are requested; null or empty skips the lipid request.
		 */
		Set aFilteredLipidNoSetForLipids;

		/**
		 * Lipid numbers whose fragments are requested; null or empty skips the fragment request.
		 */
		Set aFilteredLipidNoSetForFragments;

		/**
		 * Set by execute on any exception and read afterwards by run and by generateReport on
		 * another thread, hence volatile.
		 */
		volatile boolean isFetchFailed = false;

		/**
		 * Creates a new instance of FetchLipidsAndFragmentsThread.
		 * 
		 * @param theSLProgressBarDlg
		 *            SLProgressBarDlg
		 * @param theLipidNoSet
		 *            Set
		 * @param theFilteredLipidNoSetForFragments
		 *            Set
		 */
		public FetchLipidsAndFragmentsThread(SLProgressBarDlg theSLProgressBarDlg, Set theLipidNoSet, Set theFilteredLipidNoSetForFragments) {
			aSLProgressBarDlg = theSLProgressBarDlg;
			// Made modal before generateReport shows it, so showing it holds the calling thread
			// until the dialog is closed.
			aSLProgressBarDlg.setModal(true);
			aFilteredLipidNoSetForLipids = theLipidNoSet;
			aFilteredLipidNoSetForFragments = theFilteredLipidNoSetForFragments;
		}

		/**
		 * execute method.
		 * 
		 * @see java.lang.Runnable#run()
		 */
		public void run() {
			// execute never throws; failures surface only through isFetchFailed, which decides
			// what the dialog shows next.
			execute();
			// If the user cancelled, the dialog is left alone. Otherwise it shows the failure, or
			// is switched to its finished state.
			if (aSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
				return;
			}
			if (isFetchFailed) {
				aSLProgressBarDlg.setProgressBarFinite();
				aSLProgressBarDlg.setMessage(MSGBundle.getValue("NO_CONNECTION"));
				aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				return;
			}
			aSLProgressBarDlg.setProgressBarFinite();
			aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// When the dialog's check box is selected, the dialog is closed automatically and the
			// status bar is reset.
			if (aSLProgressBarDlg.getIsCheckBoxSelected()) {
				aSLProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}

		/**
		 * This method executes the thread.
		 */
		private void execute() {
			OutputStream aOutputStream = null;
			InputStream aInputStream = null;
			HttpURLConnection aConnection = null;
			// These flags record which resources were already closed, so the catch block closes
			// only those still open.
			boolean isOutputStreamClosed = false;
			boolean isInputStreamClosed = false;
			boolean isConnectionClosed = false;
			try {
				String aUserDir = System.getProperty("user.dir");
				String aFileSep = System.getProperty("file.separator");
				// Request, compressed and reply files all live in an output folder under the
				// working directory, created here if absent.
				File aOutPutFolder = new File(aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME"));
				if (!aOutPutFolder.exists()) {
					aOutPutFolder.mkdirs();
				}
				if (aFilteredLipidNoSetForLipids != null && aFilteredLipidNoSetForLipids.size() > 0) {
					String aURLStr = parseServerConfigFile() + MSGBundle.getValue("FETCH_LIPIDS_SERVLET_PATH");
					final String aTextFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue("FETCHLIPIDS_REQUEST_TEXT_FILE_NAME");
					final String aZipFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue("FETCHLIPIDS_REQUEST_ZIP_FILE_NAME");
					FetchLipidDataTxtFileBuilder aFetchLipidDataTxtFileBuilder = new FetchLipidDataTxtFileBuilder();
					// Lipid request: the numbers are written to a text file, gzipped, read back as
					// bytes and POSTed; the reply is saved to a file and parsed.
					aFetchLipidDataTxtFileBuilder.createRequestTxtFile(aFilteredLipidNoSetForLipids, aTextFilePath);
					FileCompresser aFileCompresser = new FileCompresser();
					aFileCompresser.compressFileToGZip(aTextFilePath, aZipFilePath);
					byte[] aZipBytes = aFileCompresser.getFile(aZipFilePath);
					URL aURL = new URL(aURLStr);

					// ServerInfo.SECURE_CONNECTION decides between HTTPS, with
					// CustomHostnameVerifier installed on the connection, and plain HTTP.
					if (ServerInfo.SECURE_CONNECTION) {
						aConnection = (HttpsURLConnection) aURL.openConnection();
						((HttpsURLConnection) aConnection).setHostnameVerifier(new CustomHostnameVerifier());
					} else {
						aConnection = (HttpURLConnection) aURL.openConnection();
					}

					// Output must be enabled before getOutputStream, and the method and headers
					// must be set before the request body is written.
					aConnection.setDoOutput(true);
					aConnection.setDoInput(true);
					aConnection.setRequestProperty("Content-Type", "text/xml");
					aConnection.setUseCaches(false);
					aConnection.setRequestMethod("POST");
					aOutputStream = aConnection.getOutputStream();
					aOutputStream.write(aZipBytes);
					aOutputStream.flush();
					// The output stream is closed before getInputStream, which sends the request
					// and waits for the server's reply.
					aOutputStream.close();
					isOutputStreamClosed = true;
					String aLipidOutputFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue("FETCHLIPIDS_OUTPUT_FILE");
					aInputStream = aConnection.getInputStream();
					URLZipFileCreater aZipper = new URLZipFileCreater();
					// The reply body is written to the lipid output file, which the XML parser
					// then reads from disk.
					aZipper.getFileFromStream(aInputStream, aLipidOutputFilePath);
					if (aInputStream != null) {
						aInputStream.close();
					}
					isInputStreamClosed = true;

					if (aConnection != null) {
						aConnection.disconnect();
					}
					isConnectionClosed = true;

					File aRequestTextFile = new File(aTextFilePath);
					File aRequestZIPFile = new File(aZipFilePath);
					// The request text and gzip files are temporary and removed once the reply has
					// been stored.
					aRequestTextFile.delete();
					aRequestZIPFile.delete();
					FetchLipidsXMLParser aFetchLipidsXMLParser = new FetchLipidsXMLParser();
					aFetchLipidsXMLParser.parseXML(new File(aLipidOutputFilePath));
					List aMoleculesList = aFetchLipidsXMLParser.getMoleculesList();
					// Each entry of the molecule, bond and charge lists is itself a List, which is
					// passed whole to the matching LipidModule add method.
					for (int i = 0; i < aMoleculesList.size(); i++) {
						itsLipidModule.addMoleculeInfo((List) aMoleculesList.get(i));
					}
					List aBondsList = aFetchLipidsXMLParser.getBondsList();
					for (int i = 0; i < aBondsList.size(); i++) {
						itsLipidModule.addBondInfo((List) aBondsList.get(i));
					}
					List aChargeList = aFetchLipidsXMLParser.getChargeList();
					for (int i = 0; i < aChargeList.size(); i++) {
						itsLipidModule.addChargeInfo((List) aChargeList.get(i));
					}
				}

				// Fragment request: the same build, gzip, POST and save sequence as the lipid
				// request, sent to the fragments servlet with its own file names.
				if (aFilteredLipidNoSetForFragments != null && aFilteredLipidNoSetForFragments.size() > 0) {// for Fragments.
					String aURLStr = parseServerConfigFile() + MSGBundle.getValue("FETCH_LIPID_FRAGMENTS_SERVLET_PATH");
					final String aTextFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue("FETCHFRAGMENTS_REQUEST_TEXT_FILE_NAME");
					final String aZipFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue("FETCHFRAGMENTS_REQUEST_ZIP_FILE_NAME");
					FetchLipidDataTxtFileBuilder aFetchLipidDataTxtFileBuilder = new FetchLipidDataTxtFileBuilder();
					aFetchLipidDataTxtFileBuilder.createRequestTxtFile(aFilteredLipidNoSetForFragments, aTextFilePath);
					FileCompresser aFileCompresser = new FileCompresser();
					aFileCompresser.compressFileToGZip(aTextFilePath, aZipFilePath);
					byte[] aZipBytes = aFileCompresser.getFile(aZipFilePath);
					URL aURL = new URL(aURLStr);

					if (ServerInfo.SECURE_CONNECTION) {
						aConnection = (HttpsURLConnection) aURL.openConnection();
						((HttpsURLConnection) aConnection).setHostnameVerifier(new CustomHostnameVerifier());
					} else {
						aConnection = (HttpURLConnection) aURL.openConnection();
					}

					// The connection, stream and flag variables are reused from the lipid request,
					// where the flags were set true, so each is reset as its new resource opens.
					isConnectionClosed = false;
					aConnection.setDoOutput(true);
					aConnection.setDoInput(true);
					aConnection.setRequestProperty("Content-Type", "text/xml");
					aConnection.setUseCaches(false);
					aConnection.setRequestMethod("POST");
					aOutputStream = aConnection.getOutputStream();
					isOutputStreamClosed = false;
					aOutputStream.write(aZipBytes);
					aOutputStream.flush();
					aOutputStream.close();
					isOutputStreamClosed = true;
					String aFragmentsOutputFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue("FETCHFRAGMENTS_OUTPUT_FILE");
					aInputStream = aConnection.getInputStream();
					isInputStreamClosed = false;
					URLZipFileCreater aZipper = new URLZipFileCreater();
					aZipper.getFileFromStream(aInputStream, aFragmentsOutputFilePath);
					if (aInputStream != null) {
						aInputStream.close();
					}
					isInputStreamClosed = true;

					if (aConnection != null) {
						aConnection.disconnect();
					}
					isConnectionClosed = true;

					File aRequestTextFile = new File(aTextFilePath);
					File aRequestZIPFile = new File(aZipFilePath);
					aRequestTextFile.delete();
					aRequestZIPFile.delete();
					FetchFragmentsXMLParser aFetchFragmentsXMLParser = new FetchFragmentsXMLParser(new File(aFragmentsOutputFilePath));
					aFetchFragmentsXMLParser.parseXML();
					Map aLipidNoFragmentInfoMap = aFetchFragmentsXMLParser.getLipidNoFragmentMap();
					// The reply maps each lipid number to its fragment list; the keys must be
					// Integer because of the unboxing cast below.
					Object[] aLipidNoObjectArray = aLipidNoFragmentInfoMap.keySet().toArray();
					List aSPFragmentsVariablesList = null;
					Map aLipidNoSPFragmentsVariablesListMap = aFetchFragmentsXMLParser.getLipidNoSPFragmentsVariablesListMap();
					for (int i = 0; i < aLipidNoObjectArray.length; i++) {
						int aLipidNo = (Integer) aLipidNoObjectArray[i];
						List aFragmentsInfoList = (List) aLipidNoFragmentInfoMap.get(aLipidNo);
						itsFragmentModule.addFragmentsInfo(aFragmentsInfoList, aLipidNo);
						// The SP fragment variables are stored only when the parser produced a
						// non-empty list for that lipid number.
						aSPFragmentsVariablesList = (List) aLipidNoSPFragmentsVariablesListMap.get(new Integer(aLipidNo));
						if (aSPFragmentsVariablesList != null && aSPFragmentsVariablesList.size() > 0) {
							itsFragmentModule.addSPFragmentVariablesInfo(aSPFragmentsVariablesList, aLipidNo);
						}
					}
				}
			} catch (Exception theException) {
				// Any failure in either request, parsing or storing marks the whole fetch as
				// failed; data stored before the failure stays in the modules.
				theException.printStackTrace();
				isFetchFailed = true;
				try {
					if (aOutputStream != null && !isOutputStreamClosed) {
						aOutputStream.close();
					}
					if (aInputStream != null && !isInputStreamClosed) {
						aInputStream.close();
					}
					if (aConnection != null && !isConnectionClosed) {
						aConnection.disconnect();
					}
				} catch (Exception theExc) {
					theExc.printStackTrace();
				}
			}

		}

	}

	/**
	 * Class to create separate threads for exporting each lipids information that is to be exported.
	 */
	private class ImageGeneratorThread implements Runnable {
		/**
		 * DownLoadPrgDlg object.
		 */
		DownLoadPrgDlg itsDownLoadPrgDlg;

		/**
		 * Creates a new instance of ImageGeneratorThread and assigns all its parameters to its internal attributes.
		 * 
		 * @param theDownLoadPrgDlg
		 */
		public ImageGeneratorThread(DownLoadPrgDlg theDownLoadPrgDlg) {
			// The same dialog object is passed on to ImageExportThread, which advances its bar.
			itsDownLoadPrgDlg = theDownLoadPrgDlg;
			// Made modal before generateReport shows it, so showing it holds the calling thread.
			itsDownLoadPrgDlg.setModal(true);
		}

		/**
		 * execute method.
		 * 
		 * @see Runnable#run()
		 */
		public void run() {
			execute();
			// Sets the bar one past its maximum so it shows full, whatever count the increments
			// reached.
			itsDownLoadPrgDlg.setProgressBarValue(itsDownLoadPrgDlg.getProgressBarMaxValue() + 1);
			itsDownLoadPrgDlg.setMessage("Completed");
			itsDownLoadPrgDlg.setButtonTitle("Close");
			// Status 2 is set only when the export thread has not already set status 1, so an
			// early return in generateReport keeps its cause.
			if (itsThreadStatus == 0) {
				itsThreadStatus = 2;
			}
			// When the dialog's check box is selected, the dialog closes itself on completion.
			if (itsDownLoadPrgDlg.getIsCheckBoxSelected()) {
				itsDownLoadPrgDlg.dispose();
			}
		}

		/**
		 * This method contains the logic for this class.Here it creates threads for each threadgroups and also manages the threads.
		 */
		private void execute() {
			try {
				// A 200 ms pause before scheduling; an interruption is only printed and scheduling
				// goes on.
				Thread.sleep(200);
			} catch (Exception theEx) {
				theEx.printStackTrace();
			}
			ThreadGroup aThGrp = new ThreadGroup("ExportThread");
			ImageGeneratorThreadScheduler aImageThreadScheduler = new ImageGeneratorThreadScheduler();
			ImageExportThread aImageExportThread = new ImageExportThread(itsDownLoadPrgDlg);
			// The single export thread is placed in a named thread group and queued in the
			// scheduler's vector.
			Thread aThread = new Thread(aThGrp, aImageExportThread);
			aImageThreadScheduler.addThread(aThread);
			Vector aThrdVector = aImageThreadScheduler.getThreadVector();
			int aTotalThread = aThrdVector.size();
			try {
				do {
					if (itsRunningThread < 1) {// checks the no: of thread running - if greater than 0 - sleeps for 200 ms and checks again.
						if (aThrdVector.size() > 0) {
							Thread aTh = (Thread) aThrdVector.get(0);
							aTotalThread--;
							aTh.start();
							// The started thread is removed from the vector only after this 350 ms
							// pause, so the loop condition stays true while the new thread has not
							// yet raised itsRunningThread.
							Thread.sleep(350);
							aThrdVector.remove(0);
						}
					} else {
						Thread.sleep(200);
					}
				} while (itsRunningThread != 0 || aThrdVector.size() != 0);
			} catch (Exception theEx) {
				theEx.printStackTrace();
			}
		}

	}

	/**
	 * Class to handle the thread scheduling.
	 */
	private class ImageGeneratorThreadScheduler {
		/**
		 * Vector object to hold the threads.
		 */
		Vector itsThreadVector;

		/**
		 * Creates a new instance of ImageGeneratorThreadScheduler.
		 */
		public ImageGeneratorThreadScheduler() {
			// Holds the threads queued for ImageGeneratorThread.execute, which starts and removes
			// them from the front one at a time.
			itsThreadVector = new Vector();
		}

		/**
		 * To add thread to vector.
		 * 
		 * @param theThread
		 *            Thread
		 */
		public void addThread(Thread theThread) {
			itsThreadVector.add(theThread);
		}

		/**
		 * To retrieve thread vector.
		 * 
		 * @return Vector
		 */
		public Vector getThreadVector() {
			// Returns the live vector itself, so removals by the caller change the scheduler's
			// contents.
			return itsThreadVector;
		}

	}

	/**
	 * Class to generate panels for each lipid-fragments information to be exported. 
	 */
	private class ImageExportThread implements Runnable {
		/**
		 * DownLoadPrgDlg object to hold progresbar dialog.
		 */
		DownLoadPrgDlg itsDownLoadPrgDlg;

		/**
		 * Creates a new instance of ImageExportThread and assigns all its parameters to its local attributes.
		 * 
		 * @param theDownLoadPrgDlg
		 *            DownLoadPrgDlg
		 */
		public ImageExportThread(DownLoadPrgDlg theDownLoadPrgDlg) {
			// The dialog is shared with ImageGeneratorThread; this thread advances its bar and
			// checks whether it is still visible.
			itsDownLoadPrgDlg = theDownLoadPrgDlg;
		}

		/**
		 * execute method.
		 * 
		 * @see Runnable#run()
		 */
		public void run() {
			// The count rises on entry and falls in the finally block, so the scheduling loop in
			// ImageGeneratorThread.execute sees 0 even when this method throws.
			itsRunningThread++;
			try {
			if (itsIsImagePrgBarToRun) {
				try {
					itsDownLoadPrgDlg.increasePRogressBarValue();
					System.gc();
					// A hidden dialog at this point sets status 1, which lets generateReport
					// return while this thread goes on writing images.
					if (!itsDownLoadPrgDlg.isVisible()) {
						itsThreadStatus = 1;
					}
				} catch (Exception theEx) {
					theEx.printStackTrace();
				}
			}
			File aOutputFile = new File(itsImgFilePath);
			// Only in progress-bar mode are existing files in the output folder deleted, so each
			// such run starts from an empty folder.
			if (itsIsImagePrgBarToRun && aOutputFile.exists()) {
				File[] aFilesArray = aOutputFile.listFiles();
				for (int j = 0; j < aFilesArray.length; j++) {
					File aTempFile = aFilesArray[j];
					aTempFile.delete();
				}
			}
			// Keys are row indices and values are lipid numbers; both must be Integer for the
			// casts.
			Iterator aIterator = itsSelectedRowLipidNoMap.keySet().iterator();
			while (aIterator.hasNext()) {
				Integer aInt = (Integer) aIterator.next();
				Integer aLipidNo = (Integer) itsSelectedRowLipidNoMap.get(aInt);
				// A lipid number of 0 skips both image steps, but the progress bar still advances
				// for that row.
				if (aLipidNo != 0 && itsIsLipidStructureToBeCreated) {// Lipid Structure images.
					itsLipidInfo = new LipidInfo();
					itsMoleculeVector = itsLipidModule.getMoleculeInfoVector(aLipidNo);
					itsChargeInfoMap = itsLipidModule.getChargeInfoMap(aLipidNo);
					itsBondInfoList = itsLipidModule.getBondsInfoList(aLipidNo);
					itsLipidInfo = itsLipidModule.getLipidInfo(aLipidNo);
					LipidDrawingPanel aLipidDrawingPanel = null;
					// A lipid with no stored molecules gets an empty drawing panel, so an image is
					// still written for it.
					if (itsMoleculeVector.size() == 0) {
						aLipidDrawingPanel = new LipidDrawingPanel();
					} else {
						// The molecule, bond and charge data are interpreted before the panel is
						// built, and the panel is then sized against the main frame.
						Utility.interpretMolecules(itsMoleculeVector, itsBondInfoList, itsChargeInfoMap);
						aLipidDrawingPanel = new LipidDrawingPanel(itsMoleculeVector, itsBondInfoList, itsLipidInfo.getAbbreviation(), itsLipidInfo.getLipidID());
						Utility.updateLipidDrawingPanel(aLipidDrawingPanel, itsTopFrame.getSize().width, itsTopFrame.getSize().height);
					}
					try {
						if (!aOutputFile.exists()) {
							aOutputFile.mkdirs();
						}
						// The name joins the LIPID bundle value, the lipid number and the JPEG
						// extension; for lipid 12 it is the LIPID value, then 12, then the
						// extension.
						String aImageName = MenuBundle.getValue("LIPID") + aLipidNo + SLChartBundle.getValue("JPEG_EXT");
						String aFileName = itsImgFilePath + System.getProperty("file.separator") + aImageName;
						List aFilesList = Arrays.asList(aOutputFile.list());
						// A structure image whose name is already in the folder is not drawn
						// again, so a lipid repeated across rows is written once.
						if (!aFilesList.contains(aImageName)) {
							// The image is 25 pixels taller than the panel's preferred height.
							ScreenImage.createImage(aLipidDrawingPanel, aFileName, (int) aLipidDrawingPanel.getPreferredSize().getWidth(), (int) aLipidDrawingPanel.getPreferredSize().getHeight() + 25);
						}
					} catch (Exception theEx) {
						theEx.printStackTrace();
					}
				}
				if (itsIsImagePrgBarToRun) {
					itsDownLoadPrgDlg.increasePRogressBarValue();
				}
				// Fragment images reload the lipid's molecule, bond and charge data from the
				// module and draw one image per stored fragment.
				if (aLipidNo != 0 && itsIsLipidFragmentsToBeCreated) {// Fragments images.
					itsFragmentsInfo = new FragmentsInfo();
					itsMoleculeVector = itsLipidModule.getMoleculeInfoVector(aLipidNo);
					itsChargeInfoMap = itsLipidModule.getChargeInfoMap(aLipidNo);
					itsBondInfoList = itsLipidModule.getBondsInfoList(aLipidNo);
					itsLipidInfo = itsLipidModule.getLipidInfo(aLipidNo);
					Utility.interpretMolecules(itsMoleculeVector, itsBondInfoList, itsChargeInfoMap);
					int aNumberOfFragmentCount = itsFragmentModule.getFragmentCount(aLipidNo);
					Map aSPHeadGroupNoMoleculeNosListMap = null;
					// Only for lipids whose trimmed category equals the sphingolipid category name
					// is the head-group map loaded; for others it stays null.
					if (itsLipidInfo.getCategory().trim().equals(MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME"))) {
						aSPHeadGroupNoMoleculeNosListMap = itsFragmentModule.getSPHeadGroupNoMoleculeNosMap(aLipidNo);
					}
					Map aMoleculeNoConnectedMoleculesNoListMap = null;
					// Fragments are numbered from 1, so fragment i + 1 is read and written as
					// suffix _1, _2 and so on; a count of 0 writes no fragment images.
					for (int i = 0; i < aNumberOfFragmentCount; i++) {
						itsFragmentsInfo = itsFragmentModule.getFragmentsInfoList(aLipidNo, (i + 1));
						LipidDrawingPanel aLipidDrawingPanel = null;
						// A sphingolipid fragment whose second molecule number is negative is
						// drawn with the head-group molecule list keyed by its first molecule,
						// plus the map of connected molecules.
						if (aSPHeadGroupNoMoleculeNosListMap != null && itsFragmentsInfo.getMolecule2() < 0) {
							aMoleculeNoConnectedMoleculesNoListMap = itsLipidModule.getMoleculeNoConnectedMoleculesNoListMap(itsLipidInfo.getLipidNo());
							aLipidDrawingPanel = new LipidDrawingPanel(itsMoleculeVector, itsBondInfoList, itsLipidInfo.getAbbreviation(), itsLipidInfo.getLipidID(), itsFragmentsInfo, "", (List) aSPHeadGroupNoMoleculeNosListMap.get(itsFragmentsInfo.getMolecule1()), aMoleculeNoConnectedMoleculesNoListMap);
						} else {
							aLipidDrawingPanel = new LipidDrawingPanel(itsMoleculeVector, itsBondInfoList, itsLipidInfo.getAbbreviation(), itsLipidInfo.getLipidID(), itsFragmentsInfo, "", null, null);
						}
						Utility.updateLipidDrawingPanel(aLipidDrawingPanel, itsTopFrame.getSize().width, itsTopFrame.getSize().height);
						try {
							if (!aOutputFile.exists()) {
								aOutputFile.mkdirs();
							}
							// Fragment image names add an underscore and the fragment number, for
							// example lipid 12 fragment 3 gives the LIPID value, then 12_3, then
							// the JPEG extension; unlike structure images these are written even
							// if the file exists.
							String aFileName = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("LIPID") + aLipidNo + "_" + (i + 1) + SLChartBundle.getValue("JPEG_EXT");
							ScreenImage.createImage(aLipidDrawingPanel, aFileName, (int) aLipidDrawingPanel.getPreferredSize().getWidth(), (int) aLipidDrawingPanel.getPreferredSize().getHeight() + 25);
						} catch (Exception theEx) {
							theEx.printStackTrace();
						}
					}
				}
				// Two increments per row, making three with the one after the structure step,
				// which matches the per-row factor of three in generateReport.
				if (itsIsImagePrgBarToRun) {
					itsDownLoadPrgDlg.increasePRogressBarValue();
					itsDownLoadPrgDlg.increasePRogressBarValue();
				}
			}// while
			} finally {
				itsRunningThread--;
			}
		}

	}
}
