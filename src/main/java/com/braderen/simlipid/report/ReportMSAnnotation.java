/*
 * Builds the image files of a mass spectrum annotation report: it can first fetch structure data
 * for the selected lipids from a server, then draws each selected lipid's structure to a JPEG in
 * the output folder and can render mass spectrum charts. generateReport drives the whole flow. A
 * filtered set of lipid numbers is sent as a gzipped request by HTTP POST, and the XML reply is
 * parsed and loaded into the shared LipidModule. An image-generating runnable then reads that
 * module to draw the images. With the progress-bar flag set, the fetch and image work run on
 * worker threads while the caller shows modal dialogs; without it they run inline on the calling
 * thread. The volatile itsThreadStatus and itsRunningThread fields carry state between the caller
 * and the workers.
 */
package com.braderen.simlipid.report;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.CustomHostnameVerifier;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.FetchLipidDataTxtFileBuilder;
import com.braderen.simlipid.control.FetchLipidsXMLParser;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.drawing.gui.LipidDrawingPanel;
import com.braderen.simlipid.gui.DownLoadPrgDlg;
import com.braderen.simlipid.gui.LipidChartDialog;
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
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JOptionPane;

import org.jfree.chart.SLChartBundle;

/**
 * The class generates the lipid structure and mass spectrum images of the
 * mass spectrum annotation report
 */
public class ReportMSAnnotation {

	/**
	 * Private objects and variables
	 */
	private TopFrame itsTopFrame;

	/**
	 * Source of lipid, molecule, bond and charge data, taken from the frame's lipid manager in
	 * both constructors and filled by the fetch step before any image is drawn.
	 */
	private LipidModule itsLipidModule;

	/**
	 * Lipid numbers whose structure data may be fetched; they are filtered through the lipid
	 * module first, and a null or empty set skips fetching.
	 */
	private Set itsLipidNoSet;
	/**
	 * Profile numbers for spectrum charts; only the second constructor sets it, and when it is
	 * null the spectrum step uses the profile of the currently selected tree node.
	 */
	private Set itsSpectrumProfileNoSet;
	/**
	 * Per-lipid working data, overwritten for each selected row in the export loop together with
	 * the molecule, charge and bond fields below.
	 */
	private LipidInfo itsLipidInfo;

	private Vector itsMoleculeVector;

	private Map itsChargeInfoMap;

	/**
	 * Selected rows: keys and values are Integers, the value being a lipid number; a value of 0
	 * draws no image for that row but still advances progress. Its size sets the progress range.
	 */
	private Map itsSelRowMap;

	private List itsBondInfoList;

	/**
	 * Output folder for the images; in progress-bar mode every file already in it is deleted
	 * before drawing starts.
	 */
	private String itsImgFilePath;
	private boolean itsIsImageToBeCreated;
	private boolean itsIsSpectrumToBeCreated;
	/**
	 * True selects threaded mode with dialogs, false inline mode with none; it also gates folder
	 * clearing and every progress update.
	 */
	private boolean itsIsImagePrgBarToRun;

	/**
	 * 0 while work runs, 2 when the image runnable ends normally, 1 when the export thread finds
	 * the progress dialog hidden; generateReport polls this value.
	 */
	volatile int itsThreadStatus = 0;
	/**
	 * Number of export threads currently inside run; the scheduler loop reads it to know when the
	 * export has ended.
	 */
	volatile int itsRunningThread = 0;

	/**
	 * 
	 * Implementation of Constructor
	 */
	public ReportMSAnnotation(String theFilePath, TopFrame theTopFrame, Set theLipidNoSet, Map theSelRowMap, boolean theImageToBeCreated, boolean theSpectrumToBeCreated, boolean theIsImagePrgBarToRun) {
		itsImgFilePath = theFilePath;
		itsTopFrame = theTopFrame;
		itsLipidNoSet = theLipidNoSet;
		itsSelRowMap = theSelRowMap;
		// The frame's lipid manager must already exist; the module is read once here and shared by
		// all inner runnables.
		itsLipidModule = itsTopFrame.getLipidManager().getLipidModule();
		itsIsImageToBeCreated = theImageToBeCreated;
		itsIsSpectrumToBeCreated = theSpectrumToBeCreated;
		itsIsImagePrgBarToRun = theIsImagePrgBarToRun;
	}

	/**
	 * Overloaded Constructor
	 */
	public ReportMSAnnotation(String theFilePath, TopFrame theTopFrame, Set theLipidNoSet, Map theSelRowMap, Set theSpectrumProfileNoSet, boolean theImageToBeCreated, boolean theSpectrumToBeCreated, boolean theIsImagePrgBarToRun) {
		itsImgFilePath = theFilePath;
		itsTopFrame = theTopFrame;
		itsLipidNoSet = theLipidNoSet;
		itsSelRowMap = theSelRowMap;
		itsLipidModule = itsTopFrame.getLipidManager().getLipidModule();
		itsIsImageToBeCreated = theImageToBeCreated;
		itsIsSpectrumToBeCreated = theSpectrumToBeCreated;
		itsIsImagePrgBarToRun = theIsImagePrgBarToRun;
		itsSpectrumProfileNoSet = theSpectrumProfileNoSet;
	}

	/**
	 * This method generates the required report
	 */
	public boolean generateReport() {
		// Reset so that a status left by an earlier run cannot end the polling loop early.
		itsThreadStatus = 0;
		if (itsIsImageToBeCreated) {
			Set aLipidNoSet = null;
			if (itsLipidNoSet != null && itsLipidNoSet.size() > 0) {
				// Only the lipid numbers returned by the filter are fetched; if none remain, the
				// server is not contacted and the method goes straight to image generation.
				aLipidNoSet = itsLipidModule.getFilteredLipidNoSet(itsLipidNoSet);
			}
			if (aLipidNoSet != null && aLipidNoSet.size() > 0) {
				// The connection is checked up front, so an unreachable server shows an error
				// before any dialog or thread is created.
				String aURLStr = parseServerConfigFile() + MSGBundle.getValue("FETCH_LIPIDS_SERVLET_PATH");
				if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return false;
				}
				SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"), MenuBundle.getValue("FETCH_LIPIDS_DLG_MSG"));
				FetchLipidsThread aFetchLipidsFromServer = new FetchLipidsThread(aSLProgressBarDlg, aLipidNoSet);
				if (itsIsImagePrgBarToRun) {
					// The fetch runs on a worker while showSLProgressBarDlg blocks, because the
					// FetchLipidsThread constructor made the dialog modal; the fetch result is
					// read only after the dialog closes.
					Thread aProcessThread = new Thread(aFetchLipidsFromServer);
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));
					aProcessThread.start();
					aSLProgressBarDlg.showSLProgressBarDlg();
					// option 2: the user cancelled the download
					if (aSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION) {
						// The fetch thread is left to finish on its own, so it closes its streams and stores whole data.
						return false;
					}
					// In this mode the worker has already written the failure into the dialog, so
					// no message box is shown here.
					if (aFetchLipidsFromServer.isFetchFailed) {
						return false;
					}
				} else {
					// Inline mode runs the fetch on the calling thread and reports a failure with
					// a message box, since no dialog exists.
					aFetchLipidsFromServer.execute();
					if (aFetchLipidsFromServer.isFetchFailed) {
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
		}
		DownLoadPrgDlg aProgreeBarDlg = new DownLoadPrgDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"));
		int aSize = itsSelRowMap.size();
		// Two progress steps per selected row plus two; with 3 rows the maximum is 8.
		aProgreeBarDlg.setProgressBarMaxValue((aSize * 2) + 2);
		itsThreadStatus = 0;
		ImageGeneratorThread aImageGeneratorThread = new ImageGeneratorThread(aProgreeBarDlg);
		if (itsIsImagePrgBarToRun) {
			Thread aThread = new Thread(aImageGeneratorThread);
			aThread.start();
			aProgreeBarDlg.showDlg();
			if (aProgreeBarDlg.isVisible()) {
				aProgreeBarDlg.setModal(true);
			}
			// Polls every 300 ms until the image runnable sets 2; status 1, set when the export
			// thread sees the dialog hidden, returns true at once without waiting for the work to
			// end.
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
			// Inline mode calls execute directly, so the dialog updates and status change in run
			// do not happen.
			aImageGeneratorThread.execute();
		}
		return true;
	}

	/**
	 * Returns the SimLipid server URL from the server info.
	 * @return String
	 *
	 */
	private String parseServerConfigFile() {
		// Any exception resets both cursors to the default and makes the method return null.
		try {
			return itsTopFrame.getServerInfoObj().getSimLipidServerURL();
		} catch (Exception theEx) {
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			theEx.printStackTrace();
		}
		return null;
	}

	/**
	 * Runnable that uploads the lipid number request and loads the reply into the lipid module;
	 * isFetchFailed is volatile because generateReport reads it on another thread after the dialog
	 * closes.
	 */
	private class FetchLipidsThread implements Runnable {
		SLProgressBarDlg aSLProgressBarDlg;
		Set aLipidNoSet;
		volatile boolean isFetchFailed = false;

		/**
		 * Creates a fetch lipids thread object.
		 */
		public FetchLipidsThread(SLProgressBarDlg theSLProgressBarDlg, Set theLipidNoSet) {
			aSLProgressBarDlg = theSLProgressBarDlg;
			// Made modal so that showSLProgressBarDlg in generateReport blocks until this dialog
			// closes.
			aSLProgressBarDlg.setModal(true);
			aLipidNoSet = theLipidNoSet;
		}

		/**
		 * runs the fetch lipids thread to get data from the server
		 *
		 */
		public void run() {
			execute();
			// option 2: the user cancelled the download
			if (aSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION) {
				return;
			}
			// A cancelled fetch leaves the dialog as it is. A failed one shows the failure.
			if (isFetchFailed) {
				aSLProgressBarDlg.setProgressBarFinite();
				aSLProgressBarDlg.setMessage(MSGBundle.getValue("NO_CONNECTION"));
				aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				return;
			}
			// On success the bar becomes finite and the dialog shows completion; it is disposed at
			// once only if its check box is ticked, otherwise the user closes it.
			aSLProgressBarDlg.setProgressBarFinite();
			aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if (aSLProgressBarDlg.getIsCheckBoxSelected()) {
				aSLProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}

		/**
		 * get data/bonds/charges details of selected lipids from the server
		 *
		 */
		private void execute() {
			// These flags record which resources the normal path has already closed, so the catch
			// block closes only the rest.
			OutputStream aOutputStream = null;
			InputStream aInputStream = null;
			HttpURLConnection aConnection = null;
			boolean isOutputStreamClosed = false;
			boolean isInputStreamClosed = false;
			boolean isConnectionClosed = false;
			try {
				// create the output folder if it does not exist
				String aUserDir = System.getProperty("user.dir");
				String aFileSep = System.getProperty("file.separator");
				// The request text, its gzip copy and the reply XML all live in this folder under
				// the directory given by user.dir.
				File aOutPutFolder = new File(aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME"));
				if (!aOutPutFolder.exists()) {
					aOutPutFolder.mkdirs();
				}
				// get server url and append the servlet path to it
				String aURLStr = parseServerConfigFile() + MSGBundle.getValue("FETCH_LIPIDS_SERVLET_PATH");

				// get the path of the text file to be sent to the server
				String aTextFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue("FETCHLIPIDS_REQUEST_TEXT_FILE_NAME");

				// get the path of the zip file of the text file to be sent to
				// the server
				String aZipFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue("FETCHLIPIDS_REQUEST_ZIP_FILE_NAME");

				// create the request text file from the lipid numbers
				FetchLipidDataTxtFileBuilder aFetchLipidDataTxtFileBuilder = new FetchLipidDataTxtFileBuilder();
				// Order matters: the text file is written, then gzipped, then the gzip bytes are
				// read for upload.
				aFetchLipidDataTxtFileBuilder.createRequestTxtFile(aLipidNoSet, aTextFilePath);

				// get zip file of the original text file
				FileCompresser aFileCompresser = new FileCompresser();
				aFileCompresser.compressFileToGZip(aTextFilePath, aZipFilePath);

				// get the data bytes of the zip file to be uploaded to the
				// server
				byte[] aZipBytes = aFileCompresser.getFile(aZipFilePath);

				// upload the zipped file to the server
				URL aURL = new URL(aURLStr);

				// With the ServerInfo flag set, an HTTPS connection with a custom hostname
				// verifier is used; the cast needs the URL to use the https scheme, or it throws
				// ClassCastException.
				if (ServerInfo.SECURE_CONNECTION == true) {
					aConnection = (HttpsURLConnection) aURL.openConnection();
					((HttpsURLConnection) aConnection).setHostnameVerifier(new CustomHostnameVerifier());
				} else {
					aConnection = (HttpURLConnection) aURL.openConnection();
				}

				// setDoOutput must be set before getOutputStream is called, or the request body
				// cannot be written.
				aConnection.setDoOutput(true);
				aConnection.setDoInput(true);
				aConnection.setRequestProperty("Content-Type", "text/xml");
				aConnection.setUseCaches(false);

				// connect to the server and send the data
				aConnection.setRequestMethod("POST");
				// The body is written and closed in full before getInputStream, which sends the
				// request and reads the reply.
				aOutputStream = aConnection.getOutputStream();
				aOutputStream.write(aZipBytes);
				aOutputStream.flush();
				aOutputStream.close();
				isOutputStreamClosed = true;

				// get the path of the xml file in the output folder
				String aLipidOutputFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue("FETCHLIPIDS_OUTPUT_FILE");

				// get the xml data from the server
				aInputStream = aConnection.getInputStream();
				URLZipFileCreater aZipper = new URLZipFileCreater();
				// The reply stream is saved to the output XML file and parsed from disk below.
				aZipper.getFileFromStream(aInputStream, aLipidOutputFilePath);
				if (aInputStream != null) {
					aInputStream.close();
				}
				isInputStreamClosed = true;
				if (aConnection != null) {
					aConnection.disconnect();
				}
				isConnectionClosed = true;
				// delete the Request text or zip files
				File aRequestTextFile = new File(aTextFilePath);
				File aRequestZIPFile = new File(aZipFilePath);
				// The request files are deleted only on this success path; an earlier exception
				// leaves them in the folder.
				aRequestTextFile.delete();
				aRequestZIPFile.delete();

				FetchLipidsXMLParser aFetchLipidsXMLParser = new FetchLipidsXMLParser();
				aFetchLipidsXMLParser.parseXML(new File(aLipidOutputFilePath));

				// Each entry of the molecule, bond and charge lists is itself a List and is passed
				// whole to the module; empty lists add nothing.
				List aMoleculesList = aFetchLipidsXMLParser.getMoleculesList();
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

			} catch (Exception theException) {
				// Any exception from file building, the network or parsing marks the fetch as
				// failed; data added to the module before the failure stays there.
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
					// Errors while closing resources are only printed.
					theExc.printStackTrace();
				}
			}
		}
	}

	/**
	 * Inner class
	 */
	private class ImageGeneratorThread implements Runnable {
		/**
		 * Runs the export phase, then marks the shared dialog finished; status 2 is set only if
		 * the export thread has not already set 1.
		 */
		DownLoadPrgDlg itsDownLoadPrgDlg;

		/**
		 * Implementation of Constructor
		 */
		public ImageGeneratorThread(DownLoadPrgDlg theDownLoadPrgDlg) {
			itsDownLoadPrgDlg = theDownLoadPrgDlg;
			itsDownLoadPrgDlg.setModal(true);
		}

		/**
		 * Generates the images and marks the progress dialog as completed
		 */
		public void run() {
			execute();
			// Setting the bar one past its maximum makes it show full however many increments
			// arrived.
			itsDownLoadPrgDlg.setProgressBarValue(itsDownLoadPrgDlg.getProgressBarMaxValue() + 1);
			itsDownLoadPrgDlg.setMessage("Completed");
			itsDownLoadPrgDlg.setButtonTitle("Close");
			if (itsThreadStatus == 0) {
				itsThreadStatus = 2;
			}
			if (itsDownLoadPrgDlg.getIsCheckBoxSelected()) {
				itsDownLoadPrgDlg.dispose();
			}
		}

		/**
		 * Starts the scheduled image export threads and waits for them to finish
		 */
		private void execute() {
			try {
				// Pauses 200 ms before scheduling; an interruption is only printed.
				Thread.sleep(200);
			} catch (Exception theEx) {
				theEx.printStackTrace();
			}
			ThreadGroup aThGrp = new ThreadGroup("ExportThread"); // stores
			// all
			// the
			// threads
			ImageGeneratorThreadScheduler aImageThreadScheduler = new ImageGeneratorThreadScheduler();
			ImageExportThread aImageExportThread = new ImageExportThread(itsDownLoadPrgDlg);
			Thread aThread = new Thread(aThGrp, aImageExportThread);
			// Only one export thread is scheduled, so the loop below starts it once and then waits
			// for itsRunningThread to fall back to zero.
			aImageThreadScheduler.addThread(aThread);
			Vector aThrdVector = aImageThreadScheduler.getThreadVector();
			int aTotalThread = aThrdVector.size();
			try {
				while (true) {
					if (itsRunningThread < 1) { // only one thread runs at a
						// time
						if (aThrdVector.size() > 0) {
							Thread aTh = (Thread) aThrdVector.get(0);
							aTotalThread--;
							aTh.start();
							// The thread stays in the vector for 350 ms after start so that it can
							// increment itsRunningThread first; otherwise the exit test could see
							// zero running and an empty vector and break at once.
							Thread.sleep(350);
							aThrdVector.remove(0);
						}
					} else {
						Thread.sleep(200);
					}
					// Leaves the loop only when no export thread runs and none is waiting.
					if ((itsRunningThread == 0) && (aThrdVector.size() == 0)) {
						break;
					}
				}
			} catch (Exception theEx) {
				theEx.printStackTrace();
			}
		}
	}

	/**
	 * Inner class
	 */
	private class ImageGeneratorThreadScheduler {
		/**
		 * Threads not yet started; getThreadVector returns this same vector, so removals in
		 * execute change the scheduler's contents.
		 */
		Vector itsThreadVector = new Vector();

		/**
		 * Implementation of Constructor
		 */
		public ImageGeneratorThreadScheduler() {

		}

		/**
		 * Adds a thread to the schedule
		 */
		public void addThread(Thread theThread) {
			itsThreadVector.add(theThread);

		}

		/**
		 * Returns the scheduled threads
		 */
		public Vector getThreadVector() {
			return itsThreadVector;
		}
	}

	/**
	 * Inner class
	 */
	private class ImageExportThread implements Runnable {
		/**
		 * Draws one JPEG per selected lipid row into itsImgFilePath, then any spectrum charts,
		 * updating the shared progress dialog as it goes.
		 */
		DownLoadPrgDlg itsDownLoadPrgDlg;

		public ImageExportThread(DownLoadPrgDlg theDownLoadPrgDlg) {
			itsDownLoadPrgDlg = theDownLoadPrgDlg;
		}

		public void run() {
			// Counted on entry and uncounted in the finally block, so the count returns to zero
			// even if drawing throws.
			itsRunningThread++;
			try {
			if (itsIsImagePrgBarToRun) {
				try {
					itsDownLoadPrgDlg.increasePRogressBarValue();
					System.gc();
					if (!itsDownLoadPrgDlg.isVisible()) {
						// Status 1 lets generateReport return while this export keeps running.
						itsThreadStatus = 1;
					}
				} catch (Exception theEx) {
					theEx.printStackTrace();
				}
			}
			// For erasing the previously present files in the folder
			File aOutputFile = new File(itsImgFilePath);
			// In inline mode existing files are kept, and the name check below skips lipids that
			// already have an image.
			if (itsIsImagePrgBarToRun && aOutputFile.exists()) {
				File[] aFilesArray = aOutputFile.listFiles();
				for (int j = 0; j < aFilesArray.length; j++) {
					File aTempFile = aFilesArray[j];
					aTempFile.delete();
				}
			}
			Iterator aIterator = itsSelRowMap.keySet().iterator();
			while (aIterator.hasNext()) {
				// Both the key and the value are cast to Integer; a null value throws when unboxed
				// to int.
				int aLipidNo = (Integer) itsSelRowMap.get((Integer) aIterator.next());
				if (aLipidNo != 0) {
					if (itsIsImageToBeCreated) {
						itsLipidInfo = new LipidInfo();
						itsMoleculeVector = itsLipidModule.getMoleculeInfoVector(aLipidNo);
						itsChargeInfoMap = itsLipidModule.getChargeInfoMap(aLipidNo);
						itsBondInfoList = itsLipidModule.getBondsInfoList(aLipidNo);
						itsLipidInfo = itsLipidModule.getLipidInfo(aLipidNo);
						LipidDrawingPanel aLipidDrawingPanel = null;

						if (itsMoleculeVector.size() == 0) {
							// A lipid with no molecule data gets an empty drawing panel, which is
							// still saved as an image.
							aLipidDrawingPanel = new LipidDrawingPanel();
						} else {
							Utility.interpretMolecules(itsMoleculeVector, itsBondInfoList, itsChargeInfoMap);
							aLipidDrawingPanel = new LipidDrawingPanel(itsMoleculeVector, itsBondInfoList, itsLipidInfo.getAbbreviation(), itsLipidInfo.getLipidID());
							// The panel is sized from the current width and height of the main
							// frame.
							Utility.updateLipidDrawingPanel(aLipidDrawingPanel, itsTopFrame.getSize().width, itsTopFrame.getSize().height);
						}
						try {
							if (!aOutputFile.exists()) {
								aOutputFile.mkdirs();
							}

							// The name depends only on the lipid number, so two rows with the same
							// lipid share one file.
							String aImageName = MenuBundle.getValue("LIPID") + aLipidNo + SLChartBundle.getValue("JPEG_EXT");

							String aFileName = itsImgFilePath + System.getProperty("file.separator") + aImageName;

							// The folder listing is read again for each row, so a file written for
							// an earlier row with the same name is found and not drawn again.
							List aFilesList = Arrays.asList(aOutputFile.list());

							if (!aFilesList.contains(aImageName)) {
								// The image is 25 pixels taller than the panel's preferred height.
								ScreenImage.createImage(aLipidDrawingPanel, aFileName, (int) aLipidDrawingPanel.getPreferredSize().getWidth(), (int) aLipidDrawingPanel.getPreferredSize().getHeight() + 25);
								ScreenImage.createImage(aLipidDrawingPanel, aFileName, (int) aLipidDrawingPanel.getPreferredSize().getWidth(), (int) aLipidDrawingPanel.getPreferredSize().getHeight() + 25);
							}
						} catch (Exception theEx) {
							theEx.printStackTrace();
						}
					}
				}
				// Two steps per row whether or not an image was drawn, matching the two per row in
				// the maximum.
				if (itsIsImagePrgBarToRun) {
					itsDownLoadPrgDlg.increasePRogressBarValue();
					itsDownLoadPrgDlg.increasePRogressBarValue();
				}
			}
			if (itsIsSpectrumToBeCreated) {
				String aImageFileName = "";
				// With a profile set, each profile gets a file name suffixed with an underscore
				// and its number; otherwise the single selected profile gets an unsuffixed name.
				if (itsSpectrumProfileNoSet != null) {
					Iterator aProfileNoIterator = itsSpectrumProfileNoSet.iterator();
					while (aProfileNoIterator.hasNext()) {
						int aProfileNo = (Integer) aProfileNoIterator.next();
						List aProfileInfo = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNo);
						// Index 0 holds the values whose smallest and largest entries bound the
						// chart; index 1 holds intensities, whose maximum is passed to the dialog.
						// An empty intensity list makes Collections.max throw.
						List aMBYZList = (List) aProfileInfo.get(0);
						List aIntensityList = (List) aProfileInfo.get(1);
						double aMaxIntensityVal = (Double) Collections.max(aIntensityList);
						// Sorted in place so the first entry is the lowest bound and the last the
						// highest: [402.3, 120.5, 310.0] gives bounds 120.5 and 402.3.
						Collections.sort(aMBYZList);
						aImageFileName = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("SPECTRUM_IMAGE_NAME") + MenuBundle.getValue("UNDERSCORE_LBL") + aProfileNo + SLChartBundle.getValue("JPEG_EXT");
						LipidChartDialog aLipidChartDialog = new LipidChartDialog(itsTopFrame, MenuBundle.getValue("MASS_SPECTRUM"), (Double) aMBYZList.get(0), (Double) aMBYZList.get(aMBYZList.size() - 1), false, aImageFileName, aProfileNo, aMBYZList, aMaxIntensityVal);
						aLipidChartDialog.showDialog();
					}
				} else {
					int aProfileNo;
					// A selected ProfileTreeNode takes its number from the active frame's profile
					// node; any other selection uses the active frame's LC-MS analysis node.
					if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
						aProfileNo = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
					} else {
						aProfileNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
					}
					List aProfileInfo = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNo);
					List aMBYZList = (List) aProfileInfo.get(0);
					List aIntensityList = (List) aProfileInfo.get(1);
					double aMaxIntensityVal = (Double) Collections.max(aIntensityList);
					Collections.sort(aMBYZList);
					aImageFileName = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("SPECTRUM_IMAGE_NAME") + SLChartBundle.getValue("JPEG_EXT");
					LipidChartDialog aLipidChartDialog = new LipidChartDialog(itsTopFrame, MenuBundle.getValue("MASS_SPECTRUM"), (Double) aMBYZList.get(0), (Double) aMBYZList.get(aMBYZList.size() - 1), false, aImageFileName, aProfileNo, aMBYZList, aMaxIntensityVal);
					aLipidChartDialog.showDialog();
				}
			}

			// Final two steps of the progress range, after all rows and charts.
			if (itsIsImagePrgBarToRun) {
				itsDownLoadPrgDlg.increasePRogressBarValue();
				itsDownLoadPrgDlg.increasePRogressBarValue();
			}
			} finally {
				// Runs even when drawing throws, so the scheduler loop in execute can see zero
				// running and stop.
				itsRunningThread--;
			}
		}
	}
}
