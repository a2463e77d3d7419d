/*
 * Builds the structure images for a lipid quantitation report, first fetching molecule data from
 * the server when images are requested. generateReport checks the connection and runs
 * FetchLipidsThread behind a modal progress dialog. That thread posts a gzip-compressed request,
 * saves the reply, parses it as XML and adds molecule, bond and charge rows to the shared
 * LipidModule. A second worker, ImageGeneratorThread, then runs ImageExportThread, which reads
 * those rows back and writes one JPEG per selected lipid. The volatile itsThreadStatus field links
 * the calling thread's wait loop to the image worker: 0 while running, 1 if the dialog was hidden
 * at export start, 2 when finished.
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
import java.util.TreeMap;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JOptionPane;

import org.jfree.chart.SLChartBundle;

public class ReportLipidQuantitationAnnotation {
	
	private TopFrame itsTopFrame;
	private LipidModule itsLipidModule;
	private Set itsLipidNoSet;
	private Vector itsMoleculeVector;
	private Map itsChargeInfoMap;
	private List itsBondInfoList;
	private String itsImgFilePath;
	private boolean itsIsImageToBeCreated;
	private TreeMap itsSelSNoLipidNoMap;
	private TreeMap itsLipidNoLipidIDMap;	
	/**
	 * Written by the worker threads and polled by generateReport; ImageExportThread may set 1, and
	 * ImageGeneratorThread turns 0 into 2 once the export returns.
	 */
	volatile int itsThreadStatus = 0;
	
	public ReportLipidQuantitationAnnotation(TopFrame theTopFrame, String theImageFilePath, TreeMap theLipidNoLipidIDMap, TreeMap theSelSNoLipidNoMap, boolean theImageToBeCreated) {
		
		itsTopFrame= theTopFrame;
		itsImgFilePath = theImageFilePath;
		// The HashSet constructor copies the keys, so the set of lipid numbers to fetch is fixed
		// here even if the map later changes.
		itsLipidNoSet = new HashSet(theLipidNoLipidIDMap.keySet());
		itsSelSNoLipidNoMap = theSelSNoLipidNoMap;
		itsLipidNoLipidIDMap = theLipidNoLipidIDMap;
		// The fetch thread adds rows to this module and the export thread reads them back by lipid
		// number, so the fetch must finish before the export starts.
		itsLipidModule =itsTopFrame.getLipidManager().getLipidModule();
		itsIsImageToBeCreated = theImageToBeCreated;
	}
	
	/**
	 * Returns false only when the connection check fails, the fetch dialog is stopped or the fetch
	 * fails; when no images are requested it skips the fetch and still runs the export loop, which
	 * then only advances the progress bar.
	 */
	public boolean generateReport() {
		
		if(itsIsImageToBeCreated) {
			
			Set aLipidNoSet = null;
			
			if(itsLipidNoSet!= null && itsLipidNoSet.size()>0) {
				
				aLipidNoSet = itsLipidModule.getFilteredLipidNoSet(itsLipidNoSet);
			}
			
			// Nothing to fetch, so control goes straight to the image export below.
			if(aLipidNoSet== null || (aLipidNoSet.size()==0)){


			}
			else {

				String aURLStr = parseServerConfigFile()+MSGBundle.getValue("FETCH_LIPIDS_SERVLET_PATH");

				if(!ConnectionManager.verifyConnection(aURLStr,itsTopFrame)){ 

					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("NO_CONNECTION"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
					return false;
				}

				SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,MSGBundle.getValue("GENERATE_REPORT"),MenuBundle.getValue("FETCH_LIPIDS_DLG_MSG"));
				// The fetch thread is started before the dialog is shown, so the download runs
				// while the dialog, set modal in the FetchLipidsThread constructor, is on screen.
				FetchLipidsThread aFetchLipidsFromServer = new FetchLipidsThread(aSLProgressBarDlg,aLipidNoSet);
				Thread aProcessThread = new Thread(aFetchLipidsFromServer);
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));
				aProcessThread.start();
				aSLProgressBarDlg.showSLProgressBarDlg();  

				int aOptionPressed = aSLProgressBarDlg.getOption();

				// 2 means the dialog was cancelled
				if(aOptionPressed == SLProgressBarDlg.STOP_OPTION) {

					// The fetch thread is left to finish on its own, so it closes its streams and stores whole data.
					return false;
				}

				// Read after the dialog closes; the fetch thread sets this flag in its catch block
				// on any exception.
				if(aFetchLipidsFromServer.itsFetchFailed) {

					return false;
				}
			}
		}
		
		DownLoadPrgDlg aProgressBarDlg = new DownLoadPrgDlg(itsTopFrame,MSGBundle.getValue("GENERATE_REPORT"));
		int aSize = itsSelSNoLipidNoMap.size();
		itsThreadStatus = 0;
		// The export calls increasePRogressBarValue once before its loop and twice per map entry,
		// so for 5 selected entries the maximum is 10 and the steps total 11.
		aProgressBarDlg.setProgressBarMaxValue(aSize*2);
		ImageGeneratorThread aImageGeneratorThread = new ImageGeneratorThread(aProgressBarDlg);
		Thread aThread = new Thread(aImageGeneratorThread);
		aThread.start();
		aProgressBarDlg.showDlg();
		if(aProgressBarDlg.isVisible()){
			aProgressBarDlg.setModal(true);
		}
		
		// Polls every 300 ms and leaves as soon as the status is 1 or 2; an interrupted sleep is
		// printed and the loop keeps waiting.
		while(itsThreadStatus != 2) {
			
			try{
				
				Thread.sleep(300);//To maintain the control in main execution thread
				
				if(itsThreadStatus == 1)//To maintain the control in main execution thread
					break;
				if(itsThreadStatus == 2)//To maintain the control in main execution thread
					break;
			}
			catch(Exception theEx) {
				
				theEx.printStackTrace();
			}
		}
		
		return true;
	}
	
	private class ImageGeneratorThread implements Runnable {
		
		DownLoadPrgDlg itsDownLoadPrgDlg;
		
		public ImageGeneratorThread(DownLoadPrgDlg theDownLoadPrgDlg) {
			
			itsDownLoadPrgDlg = theDownLoadPrgDlg;
			itsDownLoadPrgDlg.setModal(true);
		}
		
		public void run() {
			
			execute();
			// One past the maximum, so the bar shows full whatever number of steps was counted.
			itsDownLoadPrgDlg.setProgressBarValue((itsDownLoadPrgDlg.getProgressBarMaxValue()+1));
			itsDownLoadPrgDlg.setMessage("Completed");
			itsDownLoadPrgDlg.setButtonTitle("Close");
			
			// Only 0 becomes 2, so a status of 1 set by the export is kept.
			if(itsThreadStatus == 0)
				itsThreadStatus = 2;
			// The dialog closes itself only when its checkbox was ticked; otherwise the user
			// closes it with the renamed button.
			if(itsDownLoadPrgDlg.getIsCheckBoxSelected()){
				
				itsDownLoadPrgDlg.dispose();
			}
		}
		
		private void execute(){
			
			try{
				Thread.sleep(200);
				
				ImageExportThread aImageExportThread = new ImageExportThread(itsDownLoadPrgDlg);
				// run is called directly, so the export executes on this worker thread and
				// finishes before the completion steps in run.
				aImageExportThread.run();
				
			}catch(Exception theEx) {
				theEx.printStackTrace();
			}
		}
	}
	
	private class FetchLipidsThread implements Runnable {

		SLProgressBarDlg aSLProgressBarDlg;
		volatile boolean itsFetchFailed = false;
		Set aLipidNoSet; 
		
		public FetchLipidsThread(SLProgressBarDlg theSLProgressBarDlg,Set theLipidNoSet) {
			
			aSLProgressBarDlg = theSLProgressBarDlg;
			aSLProgressBarDlg.setModal(true);
			aLipidNoSet = theLipidNoSet;
			
		}
		/**
		 * After the download, the dialog is left untouched if the user stopped it; otherwise it
		 * shows failure or completion, and on failure the status bar is reset regardless of the
		 * checkbox.
		 */
		public void run() {
			
			execute();
			
			int aOptionPressed = aSLProgressBarDlg.getOption();

			// 2 means the dialog was cancelled
			if(aOptionPressed == SLProgressBarDlg.STOP_OPTION) {

				return;
			}

			
			if(itsFetchFailed) {

				aSLProgressBarDlg.setProgressBarFinite();
				aSLProgressBarDlg.setMessage(MSGBundle.getValue("NO_CONNECTION"));
				aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				return;
			}
			aSLProgressBarDlg.setProgressBarFinite();
			aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

			if(aSLProgressBarDlg.getIsCheckBoxSelected()){

				aSLProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY")); 
			}
		}
		
		private void execute(){

			OutputStream aOutputStream = null;
			InputStream aInputStream = null;
			HttpURLConnection aConnection = null;
			boolean isOutputStreamClosed = false;
			boolean isInputStreamClosed = false;
			boolean isConnectionClosed = false;
			
			try{
				String aUserDir = System.getProperty("user.dir");
				String aFileSep = System.getProperty("file.separator");
				// The request text file, its gzip copy and the server reply all live in this
				// folder under the working directory, which is created when missing.
				File aOutPutFolder = new File(aUserDir+aFileSep+MenuBundle.getValue("OUTPUT_FOLDER_NAME"));
				if(!aOutPutFolder.exists()) {
					aOutPutFolder.mkdirs();
				}
				
				String aURLStr = parseServerConfigFile()+MSGBundle.getValue("FETCH_LIPIDS_SERVLET_PATH");
				String aTextFilePath = aUserDir +aFileSep+MenuBundle.getValue("OUTPUT_FOLDER_NAME")+aFileSep+FileBundle.getValue("FETCHLIPIDS_REQUEST_TEXT_FILE_NAME");
				String aZipFilePath = aUserDir + aFileSep+MenuBundle.getValue("OUTPUT_FOLDER_NAME")+aFileSep+FileBundle.getValue("FETCHLIPIDS_REQUEST_ZIP_FILE_NAME");
				
				FetchLipidDataTxtFileBuilder aFetchLipidDataTxtFileBuilder = new FetchLipidDataTxtFileBuilder();
				// The request is built from the lipid numbers, compressed, and read fully into
				// memory as the POST body.
				aFetchLipidDataTxtFileBuilder.createRequestTxtFile(aLipidNoSet,aTextFilePath);
				
				FileCompresser aFileCompresser =new FileCompresser();
				aFileCompresser.compressFileToGZip(aTextFilePath,aZipFilePath);
				
				byte[] abyte = aFileCompresser.getFile(aZipFilePath);
				URL aURL = new URL(aURLStr);
				
				// ServerInfo.SECURE_CONNECTION picks HTTPS with a CustomHostnameVerifier or plain
				// HTTP; the request settings below apply to both.
				if (ServerInfo.SECURE_CONNECTION){
					aConnection = (HttpsURLConnection) aURL.openConnection();
					((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
				} else {
					aConnection = (HttpURLConnection) aURL.openConnection();
				}
				aConnection.setDoOutput (true);
				aConnection.setDoInput (true);
				aConnection.setRequestProperty ("Content-Type", "text/xml");
				aConnection.setUseCaches (false);
				aConnection.setRequestMethod("POST");
				
				aOutputStream = aConnection.getOutputStream();
				aOutputStream.write(abyte);
				aOutputStream.flush();
				aOutputStream.close();
				// These flags record which resources were already released, so the catch block
				// closes only those still open.
				isOutputStreamClosed = true;
				
				String aLipidOutputFilePath = aUserDir +aFileSep+MenuBundle.getValue("OUTPUT_FOLDER_NAME")+aFileSep+FileBundle.getValue("FETCHLIPIDS_OUTPUT_FILE");
				
				// HttpURLConnection throws an IOException here for an HTTP error status, which
				// lands in the catch block and marks the fetch as failed.
				aInputStream = aConnection.getInputStream();

				URLZipFileCreater aZipper = new URLZipFileCreater();
				aZipper.getFileFromStream(aInputStream, aLipidOutputFilePath );
				
				if(aInputStream != null){
					
					aInputStream.close();
				}
				isInputStreamClosed = true;
				if(aConnection != null){
					
					aConnection.disconnect();
				}
				isConnectionClosed = true;
				// The request files are deleted only on this success path; after a failure they
				// remain in the output folder.
				File aRequestTextFile = new File(aTextFilePath);
				File aRequestZIPFile = new File(aZipFilePath);
				aRequestTextFile.delete();
				aRequestZIPFile.delete();
				
				FetchLipidsXMLParser aFetchLipidsXMLParser = new FetchLipidsXMLParser();
				// The reply is parsed from the saved file, and each parsed list holds one row,
				// added to the module one at a time.
				aFetchLipidsXMLParser.parseXML(new File(aLipidOutputFilePath));
				
				List aMoleculesList = aFetchLipidsXMLParser.getMoleculesList();
				for(int i=0;i<aMoleculesList.size();i++){
					
					itsLipidModule.addMoleculeInfo((List)aMoleculesList.get(i));
				}
				
				List aBondsList =  aFetchLipidsXMLParser.getBondsList();
				for(int i=0;i<aBondsList.size();i++){
					
					itsLipidModule.addBondInfo((List)aBondsList.get(i));
				}
				
				List aChargeList = aFetchLipidsXMLParser.getChargeList();
				for(int i=0;i<aChargeList.size();i++){
					
					itsLipidModule.addChargeInfo((List)aChargeList.get(i));
				}
			}
			catch(Exception theException) {
				// Any exception, from file building through parsing, marks the fetch as failed for
				// both run and generateReport.
				itsFetchFailed = true;
				
				theException.printStackTrace();
				
				try{
					
					if(aOutputStream != null && (!isOutputStreamClosed)){
						
						aOutputStream.close();
					}
					if(aInputStream != null && (!isInputStreamClosed)){
						
						aInputStream.close();
					}
					if(aConnection != null && (!isConnectionClosed)){
						
						aConnection.disconnect();
					}
				}
				catch(Exception theExc) {
					
					theExc.printStackTrace();
				}
			}
		}
	}
			
	private class ImageExportThread implements Runnable {
		
		DownLoadPrgDlg itsDownLoadPrgDlg;
		
		public ImageExportThread(DownLoadPrgDlg theDownLoadPrgDlg) {
			
			itsDownLoadPrgDlg = theDownLoadPrgDlg;
		}
		
		public void run(){
			
			try{
				
				// This first step is the extra one beyond the two per entry that generateReport
				// counts.
				itsDownLoadPrgDlg.increasePRogressBarValue();
				System.gc();
				
				// A hidden dialog sets status 1, which ends the wait loop in generateReport while
				// this export keeps running.
				if(!itsDownLoadPrgDlg.isVisible()){
					
					itsThreadStatus = 1;
				}
				
				File aOutputFile = new File(itsImgFilePath);
				
				if(aOutputFile.exists()) {
					
					// Existing entries in the image folder are deleted so images from an earlier
					// report do not remain.
					File aFilesArray[] = aOutputFile.listFiles();
					
					for(int j=0;j<aFilesArray.length;j++) {
						
						File aTempFile = aFilesArray[j];
						aTempFile.delete();
					}						
				}
				
				Iterator aIterator = itsSelSNoLipidNoMap.keySet().iterator();
				
				while(aIterator.hasNext()) {
					
					Thread.sleep(30);
					// Keys are selection numbers in ascending TreeMap order and values are lipid
					// numbers; a number of 0 or less, or a report without images, skips drawing
					// but still takes two progress steps.
					int aLipidNo = ((Integer)itsSelSNoLipidNoMap.get((Integer)aIterator.next())).intValue();
			
					if(aLipidNo>0&&itsIsImageToBeCreated) {
					
				
						itsMoleculeVector = itsLipidModule.getMoleculeInfoVector(aLipidNo);
						itsChargeInfoMap = itsLipidModule.getChargeInfoMap(aLipidNo);
						itsBondInfoList = itsLipidModule.getBondsInfoList(aLipidNo)	;
							
						LipidDrawingPanel aLipidDrawingPanel = null;

						// An empty molecule vector yields an empty drawing panel rather than an
						// error.
						if(itsMoleculeVector.size()==0) {

							aLipidDrawingPanel = new LipidDrawingPanel();
						}
						else {

							// The rows are interpreted before the panel is built, and the panel is
							// then sized to the main frame's current width and height.
							Utility.interpretMolecules(itsMoleculeVector,itsBondInfoList,itsChargeInfoMap);
							aLipidDrawingPanel = new LipidDrawingPanel(itsMoleculeVector,itsBondInfoList,"",(String)itsLipidNoLipidIDMap.get(new Integer(aLipidNo))); 			
							Utility.updateLipidDrawingPanel(aLipidDrawingPanel, itsTopFrame.getSize().width, itsTopFrame.getSize().height);
						}
						
						if(!aOutputFile.exists())
							aOutputFile.mkdirs();
						
						// The name is the LIPID label, the lipid number and the JPEG extension, so
						// lipid 42 gives the label followed by 42 and the extension.
						String aImageName = MenuBundle.getValue("LIPID")+aLipidNo+SLChartBundle.getValue("JPEG_EXT");
						String aFileName = itsImgFilePath+System.getProperty("file.separator")+aImageName;

						List aFilesList = Arrays.asList(aOutputFile.list());

						// When two selections map to the same lipid number, the file is drawn only
						// once because the name is already listed.
						if (!aFilesList.contains(aImageName)) {

							// The image is 25 pixels taller than the panel's preferred height.
							ScreenImage.createImage(aLipidDrawingPanel,aFileName,(int)aLipidDrawingPanel.getPreferredSize().getWidth(),(int)aLipidDrawingPanel.getPreferredSize().getHeight()+25);
						}
					}
					itsDownLoadPrgDlg.increasePRogressBarValue();
					itsDownLoadPrgDlg.increasePRogressBarValue();
				}
			}
			catch(Exception theEx) {
				theEx.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the server base URL from the frame's server info; on any exception it resets both
	 * cursors to the default and returns null.
	 */
	private String parseServerConfigFile(){


		try {

			return itsTopFrame.getServerInfoObj().getSimLipidServerURL();
		}

		catch(Exception theException) {

			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			theException.printStackTrace();
			return null;
		}
	}
}
