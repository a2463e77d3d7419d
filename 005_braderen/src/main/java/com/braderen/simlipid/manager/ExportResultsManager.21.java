package com.braderen.simlipid.manager;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.CustomHostnameVerifier;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.FetchFragmentsXMLParser;
import com.braderen.simlipid.control.FetchLipidDataTxtFileBuilder;
import com.braderen.simlipid.control.FetchLipidsXMLParser;
import com.braderen.simlipid.data.ExportMSAndMSMSDataResultsParams;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.drawing.gui.LipidDrawingPanel;
import com.braderen.simlipid.gui.ExportMSAndMSMSDataResultsDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.FileCompresser;
import com.braderen.simlipid.utility.ScreenImage;
import com.braderen.simlipid.utility.ServerInfo;
import com.braderen.simlipid.utility.URLZipFileCreater;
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
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.jfree.chart.SLChartBundle;

public class ExportResultsManager
{
	private TopFrame itsTopFrame;
	
	private class ExportRTAlignedMSMSSearchResultsThread implements Runnable
	{
		File itsImageOutputFolder;
		String itsImgFilePath = "";
		HSSFWorkbook itsWorkbook = null;
		HSSFSheet itsSheet = null;

		private int itsRowCount = 0;
		
		private boolean isRowLimitExceed()
		{
			// Once 65535 rows have been counted on the current sheet, a fresh sheet is created and
			// the counter restarts at 0. A true result means the caller must write the next row on
			// the new sheet.
			if(itsRowCount == 65535)
			{
				itsRowCount = 0;
				itsSheet = itsWorkbook.createSheet();
				return true;
			}
			return false;
		}
		
		/**
		 * This downloads structure data for the lipids the module does not yet hold, then writes
		 * one JPEG per lipid number into itsImageOutputFolder. The steps run in order: build a
		 * request text file, gzip it, POST the bytes, save the reply, parse it into the lipid
		 * module, then draw.
		 */
		private void fetchLipidsAndDrawImage(Set theCommonLipidNoSet)
		{
			OutputStream aOutputStream = null;
			InputStream aInputStream = null;
			HttpURLConnection aConnection = null;
			boolean isOutputStreamClosed = false;
			boolean isInputStreamClosed = false;
			boolean isConnectionClosed = false;
			
			try
			{
				LipidModule aLipidModule = itsTopFrame.getLipidManager().getLipidModule();
				// The filter receives a copy of the caller's set, so theCommonLipidNoSet itself is
				// still complete when it is iterated for drawing below.
				Set aLipidNoSet = new HashSet(theCommonLipidNoSet);
				
				// Only the lipid numbers returned by the module's filter are requested from the
				// server. If the filter returns null or an empty set, the download is skipped and
				// drawing uses the data already held in the module.
				Set aFilteredLipidNoSetForLipids = aLipidModule.getFilteredLipidNoSet(aLipidNoSet);
				String 	aUserDir = System.getProperty("user.dir"),
						aFileSep = System.getProperty("file.separator");
				
				File aOutPutFolder = new File(aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME"));
				if(!aOutPutFolder.exists()) aOutPutFolder.mkdirs();
				
				if(aFilteredLipidNoSetForLipids != null && aFilteredLipidNoSetForLipids.size() > 0)
				{
					String 	aURLStr = parseServerConfigFile()+MSGBundle.getValue("FETCH_LIPIDS_SERVLET_PATH"),
							aTextFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue("FETCHLIPIDS_REQUEST_TEXT_FILE_NAME"), 
							aZipFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue("FETCHLIPIDS_REQUEST_ZIP_FILE_NAME");
					
					FetchLipidDataTxtFileBuilder aFetchLipidDataTxtFileBuilder = new FetchLipidDataTxtFileBuilder();
					aFetchLipidDataTxtFileBuilder.createRequestTxtFile(aFilteredLipidNoSetForLipids, aTextFilePath);
					
					FileCompresser aFileCompresser = new FileCompresser();
					// The gzip file, not the text file, is the request body. Both temporary files
					// are deleted only after the response has been saved.
					aFileCompresser.compressFileToGZip(aTextFilePath, aZipFilePath);
					
					byte[] abyte = aFileCompresser.getFile(aZipFilePath);
					
					URL aURL = new URL(aURLStr);
						
					if(ServerInfo.SECURE_CONNECTION)
					{
						aConnection = (HttpsURLConnection)aURL.openConnection();
					 	((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
					}
					else
						aConnection = (HttpURLConnection)aURL.openConnection();	
					
					aConnection.setDoOutput(true);
					aConnection.setDoInput(true);
					aConnection.setRequestProperty("Content-Type", "text/xml");
					aConnection.setUseCaches(false);
					aConnection.setRequestMethod("POST");
				
					aOutputStream = aConnection.getOutputStream();
					// The request body is fully written and the output stream closed before
					// getInputStream is called, since HttpURLConnection sends the request only
					// when the response is read.
					aOutputStream.write(abyte);
	                aOutputStream.flush();
	                aOutputStream.close();
	                // These flags record which resources were already released, so the catch block
	                // closes only what is still open.
	                isOutputStreamClosed = true;
	                
	                String aLipidOutputFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue("FETCHLIPIDS_OUTPUT_FILE");
	                
	                aInputStream = aConnection.getInputStream();
				  
					URLZipFileCreater aZipper = new URLZipFileCreater();
				    aZipper.getFileFromStream(aInputStream,aLipidOutputFilePath);
	                
					if(aInputStream != null) 
					{
						aInputStream.close();
					}
					isInputStreamClosed = true;
					
					if(aConnection != null) aConnection.disconnect();
					isConnectionClosed = true;
					
					File aRequestTextFile = new File(aTextFilePath);
					File aRequestZIPFile = new File(aZipFilePath);
					aRequestTextFile.delete();
					aRequestZIPFile.delete();
					
					File aLipidOutputFile = new File(aLipidOutputFilePath);

					FetchLipidsXMLParser aFetchLipidsXMLParser = new FetchLipidsXMLParser();
					aFetchLipidsXMLParser.parseXML(aLipidOutputFile);
					
					List aMoleculesList = aFetchLipidsXMLParser.getMoleculesList();
					
					// Molecules, bonds and charges are added to the lipid module before drawing,
					// because the loop below reads them back per lipid number through the same
					// module.
					for(int i=0;i<aMoleculesList.size();i++)
					{
						aLipidModule.addMoleculeInfo((List) aMoleculesList.get(i));
					}
					
					List aBondsList = aFetchLipidsXMLParser.getBondsList();
					
					for (int i = 0; i < aBondsList.size(); i++)
					{
						aLipidModule.addBondInfo((List) aBondsList.get(i));
					}
					
					List aChargeList = aFetchLipidsXMLParser.getChargeList();
					
					for (int i = 0; i < aChargeList.size(); i++)
					{
						aLipidModule.addChargeInfo((List) aChargeList.get(i));
					}
					
					// The downloaded reply file is removed only after parsing succeeds. After an
					// exception it stays in the output folder.
					if(aLipidOutputFile != null) aLipidOutputFile.delete();
				
					aZipper=null;
					aInputStream=null;
					aFileCompresser=null;
					aFetchLipidDataTxtFileBuilder=null;
					aFetchLipidsXMLParser = null;
				}			
				int aLipidNo = 0;
				Vector aMoleculeVector = null;
				Map aChargeInfoMap = null;
				List aBondInfoList = null;
				LipidInfo aLipidInfo = null;
				
				Iterator aLipidNoIterator = theCommonLipidNoSet.iterator();
				while (aLipidNoIterator.hasNext()) 
				{
					aLipidNo = (Integer) aLipidNoIterator.next();
					
					// Lipid number 0 is skipped and gets no image.
					if(aLipidNo != 0)
					{
						aMoleculeVector = aLipidModule.getMoleculeInfoVector(aLipidNo);
						aChargeInfoMap = aLipidModule.getChargeInfoMap(aLipidNo);
						aBondInfoList = aLipidModule.getBondsInfoList(aLipidNo);
						aLipidInfo = aLipidModule.getLipidInfo(aLipidNo);
						
						LipidDrawingPanel aLipidDrawingPanel = null;
						
						// A lipid with no molecule info still gets an image, drawn from an empty
						// panel, so every nonzero lipid number yields a file.
						if(aMoleculeVector.size() == 0)
						{
							aLipidDrawingPanel = new LipidDrawingPanel();
						}
						else
						{
							// Interpret molecule info
							Utility.interpretMolecules(aMoleculeVector,aBondInfoList,aChargeInfoMap);
							
							aLipidDrawingPanel = new LipidDrawingPanel(aMoleculeVector,aBondInfoList,aLipidInfo.getAbbreviation(),aLipidInfo.getLipidID());
							Utility.updateLipidDrawingPanel(aLipidDrawingPanel,itsTopFrame.getSize().width,itsTopFrame.getSize().height);
						}
						
						// A failure while drawing one lipid is only printed, so the remaining
						// lipids are still imaged.
						try
						{
							if(!itsImageOutputFolder.exists())
							   itsImageOutputFolder.mkdirs();
							
							String aImageName = MenuBundle.getValue("LIPID")+aLipidNo + SLChartBundle.getValue("JPEG_EXT");
							String aFileName = itsImgFilePath+System.getProperty("file.separator")+aImageName;
							// The existing folder listing is checked, so an image already on disk
							// for this lipid number is never redrawn or overwritten.
							// itsImageOutputFolder and itsImgFilePath must name the same folder,
							// or this check and the written file diverge.
							List aFilesList = Arrays.asList(itsImageOutputFolder.list());
							if(!aFilesList.contains(aImageName))
							ScreenImage.createImage(aLipidDrawingPanel, aFileName,(int)aLipidDrawingPanel.getPreferredSize().getWidth(), (int)aLipidDrawingPanel.getPreferredSize().getHeight()+25);
						}
						catch(Exception theEx)
						{
							theEx.printStackTrace();
						}
					}
				}
			}
			catch (Exception theException)
			{
				theException.printStackTrace();
				
				try
				{
					if (aOutputStream != null && !isOutputStreamClosed) aOutputStream.close();
					if (aInputStream != null && !isInputStreamClosed) aInputStream.close();
					if (aConnection != null	&& !isConnectionClosed) aConnection.disconnect();
				}
				catch(Exception theExc)
				{
					theExc.printStackTrace();
				}
			}
		}
		
		/**
		 * This follows the same request, gzip, POST and parse steps as the lipid fetch, but uses
		 * the fragment servlet and file names and stores the results in the fragment module. No
		 * images are produced.
		 */
		private void fetchFragments(Set theCommonLipidNoSet)
		{
			OutputStream aOutputStream = null;
			InputStream aInputStream = null;
			HttpURLConnection aConnection = null;
			boolean isOutputStreamClosed = false;
			boolean isInputStreamClosed = false;
			boolean isConnectionClosed = false;
			
			try
			{
				// The filter again works on a copy, so the caller's set is left unchanged.
				Set aFragmentLipidNoSet = new HashSet(theCommonLipidNoSet);
				
				Set aFilteredLipidNoSetForFragments = itsTopFrame.getFragmentManager().getFragmentModule().getFilteredLipidNoSet(aFragmentLipidNoSet);
				
				String 	aUserDir = System.getProperty("user.dir"),
						aFileSep = System.getProperty("file.separator");
				
				File aOutPutFolder = new File(aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME"));
				if(!aOutPutFolder.exists()) aOutPutFolder.mkdirs();
				
				if(aFilteredLipidNoSetForFragments != null && aFilteredLipidNoSetForFragments.size() > 0)
				{
					String aURLStr = parseServerConfigFile()+MSGBundle.getValue("FETCH_LIPID_FRAGMENTS_SERVLET_PATH"),

					aTextFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue("FETCHFRAGMENTS_REQUEST_TEXT_FILE_NAME"), 
					aZipFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue("FETCHFRAGMENTS_REQUEST_ZIP_FILE_NAME");
								
					FetchLipidDataTxtFileBuilder aFetchLipidDataTxtFileBuilder = new FetchLipidDataTxtFileBuilder();
					aFetchLipidDataTxtFileBuilder.createRequestTxtFile(aFilteredLipidNoSetForFragments, aTextFilePath);
						
					FileCompresser aFileCompresser = new FileCompresser();
					aFileCompresser.compressFileToGZip(aTextFilePath, aZipFilePath);
						
					byte[] abyte = aFileCompresser.getFile(aZipFilePath);
						
					URL aURL = new URL(aURLStr);
					
					if(ServerInfo.SECURE_CONNECTION)
					{
						aConnection = (HttpsURLConnection)aURL.openConnection();
					 	((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
					}
					else
						aConnection = (HttpURLConnection)aURL.openConnection();	
			
					aConnection.setDoOutput(true);
					aConnection.setDoInput(true);
					aConnection.setRequestProperty("Content-Type", "text/xml");
					aConnection.setUseCaches(false);
					aConnection.setRequestMethod("POST");
						
					aOutputStream = aConnection.getOutputStream();
					aOutputStream.write(abyte);
					aOutputStream.flush();
					aOutputStream.close();
					isOutputStreamClosed = true;
					
					String aFragmentsOutputFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue("FETCHFRAGMENTS_OUTPUT_FILE");
						
					aInputStream = aConnection.getInputStream();
					
					URLZipFileCreater aZipper = new URLZipFileCreater();
				    aZipper.getFileFromStream(aInputStream,aFragmentsOutputFilePath);
				  
					if(aInputStream != null) 
					{
						aInputStream.close();
					}
					isInputStreamClosed = true;
					
					if(aConnection != null) aConnection.disconnect();
					isConnectionClosed = true;

						File aRequestTextFile = new File(aTextFilePath);
						File aRequestZIPFile = new File(aZipFilePath);
						aRequestTextFile.delete();
						aRequestZIPFile.delete();
						
						// read from the fragments xml file
						File aFragmentOutputFile = new File(aFragmentsOutputFilePath);
						
						FetchFragmentsXMLParser aFetchFragmentsXMLParser = new FetchFragmentsXMLParser(aFragmentOutputFile);
						aFetchFragmentsXMLParser.parseXML();
						
						Map aLipidNoFragmentInfoMap = aFetchFragmentsXMLParser.getLipidNoFragmentMap(); 
						Object[] aLipidNoObjectArray = aLipidNoFragmentInfoMap.keySet().toArray();
						
						Map aLipidNoSPFragmentsVariablesListMap = aFetchFragmentsXMLParser.getLipidNoSPFragmentsVariablesListMap();
						
						for(int i=0;i<aLipidNoObjectArray.length;i++)
						{
							// Fragment info is added for every lipid number present in the reply,
							// not only for the numbers that were requested.
							int aLipidNo = (Integer)aLipidNoObjectArray[i];
							
							List aFragmentsInfoList = (List) aLipidNoFragmentInfoMap.get(aLipidNo);
							
							itsTopFrame.getFragmentManager().getFragmentModule().addFragmentsInfo(aFragmentsInfoList,aLipidNo);
							
							// Special fragment variables are optional per lipid; null or empty
							// lists are not added. The lookup boxes the key to match the Integer
							// keys of the parser's map.
							List aSPFragmentsVariablesList = (List) aLipidNoSPFragmentsVariablesListMap.get(new Integer(aLipidNo));
							
							if(aSPFragmentsVariablesList != null && aSPFragmentsVariablesList.size() > 0)
								itsTopFrame.getFragmentManager().getFragmentModule().addSPFragmentVariablesInfo(aSPFragmentsVariablesList, aLipidNo);
						}
						
						if(aFragmentOutputFile != null) aFragmentOutputFile.delete();
							
							aZipper=null;
						aInputStream=null;
						aFileCompresser=null;
						aFetchLipidDataTxtFileBuilder=null;
						aFetchFragmentsXMLParser = null;
					}

			}
			catch (Exception theException)
			{
				theException.printStackTrace();
				
				try
				{
					if (aOutputStream != null && !isOutputStreamClosed) aOutputStream.close();
					if (aInputStream != null && !isInputStreamClosed) aInputStream.close();
					if (aConnection != null	&& !isConnectionClosed) aConnection.disconnect();
				}
				catch(Exception theExc)
				{
					theExc.printStackTrace();
				}
			}
			
			System.gc();
		}
	}
	
	/**
	 * This builds the data for the export dialog of combined MS and MS/MS results for one profile.
	 * The dialog is created only when at least one MS/MS-searched profile is found.
	 */
	private class ExportMSAndMSMSDataResultsDialogThread implements Runnable
	{
		private int itsProfileNumber;
		private ProfileTreeNode itsSelectedNode;
		private SLProgressBarDlg itsSLProgressBarDlg;
		private String itsProfileParentName, itsFileType, itsDataFilePath;
		private Map itsMSMSProfileNoProfileNameMZListMap;
		
		private ExportMSAndMSMSDataResultsDlg itsExportMSAndMSMSDataResultsDlg;
		
		private ExportMSAndMSMSDataResultsDialogThread(SLProgressBarDlg theSLProgressBarDlg, ProfileTreeNode theSelectedNode, int theProfileNumber, String theProfileParentName, String theFileType, String theDataFilePath)
		{
			itsSLProgressBarDlg = theSLProgressBarDlg; 
			itsProfileNumber = theProfileNumber;
			itsSelectedNode = theSelectedNode;
			itsProfileParentName = theProfileParentName;
			itsFileType = theFileType;
			itsDataFilePath = theDataFilePath;
		}
		
		public void run()
		{
			execute();			
			
			// Option 2 on the progress dialog ends the run with no completion message.
			if(itsSLProgressBarDlg.getOption() == 2)
			{		
				return;
			}
			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));				
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));		
			// If the progress dialog's checkbox is selected, the dialog closes by itself once the
			// work completes and the status bar is reset. Otherwise it stays open with a close
			// button.
			if (itsSLProgressBarDlg.getIsCheckBoxSelected())
			{
				itsSLProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}
		
		private void execute()
		{
			itsMSMSProfileNoProfileNameMZListMap = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getMSMSSearchedProfileNosProfileNameMap(itsProfileNumber, itsProfileParentName, itsFileType, true);
			
			if(itsMSMSProfileNoProfileNameMZListMap.size() > 0)
			{
				Vector aMSDataSearchResultsVector = null;
				ExportMSAndMSMSDataResultsParams aExportMSAndMSMSDataResultsParams = null;
				
				// Previously saved export parameters are read from itsDataFilePath. When nothing
				// is read back, defaults are used.
				aExportMSAndMSMSDataResultsParams = (ExportMSAndMSMSDataResultsParams) readObjectFromFile(itsDataFilePath);
				
				if(aExportMSAndMSMSDataResultsParams == null)
				{
					aExportMSAndMSMSDataResultsParams = new ExportMSAndMSMSDataResultsParams();
				}
				// For MSE files, the search results are limited by the MS/MS profile map. Other
				// file types use only the profile number.
				if(itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
				{
					aMSDataSearchResultsVector = itsTopFrame.getLipidManager().getLipidModule().
					getMSDataSearchResultsForCombinedResultsReport(itsProfileNumber,itsMSMSProfileNoProfileNameMZListMap);
				}
				else
				{
					aMSDataSearchResultsVector = itsTopFrame.getLipidManager().getLipidModule().
					getMSDataSearchResultsForCombinedResultsReport(itsProfileNumber);
				}
				
				TreeMap aMZProfileNoMap = itsTopFrame.getLipidManager().getLipidModule().getMSAndMSMSDataMZProfileNoMap();
				
				// itsExportMSAndMSMSDataResultsDlg stays null when no MS/MS-searched profiles
				// exist, so callers of its getter must handle null.
				itsExportMSAndMSMSDataResultsDlg = new ExportMSAndMSMSDataResultsDlg(itsTopFrame,aMSDataSearchResultsVector,aExportMSAndMSMSDataResultsParams,itsMSMSProfileNoProfileNameMZListMap, aMZProfileNoMap,itsSelectedNode.getProfileName(), itsProfileParentName, FileBundle.getValue("EXPORT_MS_MS/MS_DATA_RESULTS_DIALOG_HELP_FILE"),itsFileType);
			}
			
		}
		
		private Map getMSMSProfileNoProfileNameMZListMap()
		{
			return itsMSMSProfileNoProfileNameMZListMap;
		}
		
		private ExportMSAndMSMSDataResultsDlg getExportMSAndMSMSDataResultsDlg()
		{
			return itsExportMSAndMSMSDataResultsDlg;
		}
	}
}
