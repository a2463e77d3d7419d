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

	
	private TopFrame itsTopFrame=null;

	
	
	 /**
	 * This Class is used to open a new Thread to execute the Exporting Of 
	 * Results.
	 */

	
    private class ExportRTAlignedMSMSSearchResultsThread implements Runnable
    {
    	
    	File itsImageOutputFolder;
    	String itsImgFilePath="";
    	HSSFWorkbook itsWorkbook=null;
    	HSSFSheet itsSheet=null;
    	
    	private int itsRowCount=0;
    	
    	private boolean isRowLimitExceed()
    	{
	    	// 65535 data rows fill the sheet; the counter restarts at 0 and rows continue on a
	    	// freshly created sheet. Returns true only when that rollover happened, so callers
	    	// must re-read itsSheet after a true result.
	    	if(itsRowCount==65535)
	        {
	    		itsRowCount=0;
	    		itsSheet=itsWorkbook.createSheet();
	    		return true;
	        }
	    	else
	    		return false;
    		
    	
    	}
      
    	
       /**
        * Downloads molecule, bond and charge data for lipids in theCommonLipidNoSet that are
        * missing locally, then writes one JPEG per lipid into itsImageOutputFolder. Any failure is
        * printed and swallowed; open streams and the connection are released in the catch.
        */
       private void fetchLipidsAndDrawImage(Set theCommonLipidNoSet)
       {
    	 	
//    		Fetch Lipids data for Lipids not present in DB
    		OutputStream aOutputStream = null ;
    		InputStream aInputStream = null ;
    		HttpURLConnection aConnection = null ;
    		boolean isOutputStreamClosed = false ;
    		boolean isInputStreamClosed = false ;
    		boolean isConnectionClosed = false ;
    		
        try
        {
	     	LipidModule aLipidModule = itsTopFrame.getLipidManager().getLipidModule() ;
	    	
	    	//Preparing lipidNumbers set with lipids for which data is not present in 
//			DB to fetch data as per requirement of fetchLipids().
	    	Set aLipidNoSet = new HashSet(theCommonLipidNoSet) ;
	    	// Only lipid numbers whose data is not yet in the local module are sent to the server;
	    	// if none remain, the network step is skipped and drawing uses what the module already
	    	// holds.
	    	Set aFilteredLipidNoSetForLipids = aLipidModule.getFilteredLipidNoSet(aLipidNoSet) ;
	    		
	    	String aUserDir = System.getProperty("user.dir") ;
	    	String aFileSep = System.getProperty("file.separator") ;
	
	    	//Creating Output Folder
	    	File aOutPutFolder = new File(aUserDir + aFileSep +  MenuBundle.getValue("OUTPUT_FOLDER_NAME")) ;
	    	if(!aOutPutFolder.exists())
	    		aOutPutFolder.mkdirs() ;
	    	
	    	if(aFilteredLipidNoSetForLipids != null && aFilteredLipidNoSetForLipids.size() > 0)
	    	{
	    		String aURLStr = parseServerConfigFile() + MSGBundle.getValue("FETCH_LIPIDS_SERVLET_PATH") ;
				String aTextFilePath = aUserDir + aFileSep +  MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + 
											FileBundle.getValue("FETCHLIPIDS_REQUEST_TEXT_FILE_NAME") ;
				String aZipFilePath = aUserDir + aFileSep +  MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + 
											FileBundle.getValue("FETCHLIPIDS_REQUEST_ZIP_FILE_NAME") ;
	    		
	    		FetchLipidDataTxtFileBuilder aFetchLipidDataTxtFileBuilder = new FetchLipidDataTxtFileBuilder() ;
				aFetchLipidDataTxtFileBuilder.createRequestTxtFile(aFilteredLipidNoSetForLipids,aTextFilePath) ;
					
//					Create .GZ file of the request text file and get compressed bytes from .GZ file in byte array
				FileCompresser aFileCompresser = new FileCompresser() ;
				aFileCompresser.compressFileToGZip(aTextFilePath,aZipFilePath) ;
				byte[] aFileBytes = aFileCompresser.getFile(aZipFilePath) ;
					
//					Sending compressed byte data to Server Through HttpUrlConnection.
				URL aURL = new URL (aURLStr);
				// In secure mode the connection is cast to HttpsURLConnection so a custom hostname
				// verifier can be attached; the rest of the request setup is shared with plain
				// HTTP.
				if (ServerInfo.SECURE_CONNECTION) {
					aConnection = (HttpsURLConnection) aURL.openConnection();
					((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
				}
				else {
					aConnection = (HttpURLConnection) aURL.openConnection();
				}
				aConnection.setDoOutput(true) ;
				aConnection.setDoInput(true) ;
				aConnection.setRequestProperty ("Content-Type", "text/xml" ) ;
				aConnection.setUseCaches (false) ;
				aConnection.setRequestMethod("POST") ;
				aOutputStream = aConnection.getOutputStream() ;
				aOutputStream.write (aFileBytes) ;
				aOutputStream.flush() ;
				// The request body must be written and closed before getInputStream() is called;
				// HttpURLConnection sends the POST only once output is complete.
				aOutputStream.close() ;
				isOutputStreamClosed = true ;
				
				String aLipidOutputFilePath = aUserDir + aFileSep +  MenuBundle.getValue("OUTPUT_FOLDER_NAME")+aFileSep +
																FileBundle.getValue("FETCHLIPIDS_OUTPUT_FILE") ;
				aInputStream = aConnection.getInputStream() ;
				URLZipFileCreater aZipper = new URLZipFileCreater() ;
				aZipper.getFileFromStream(aInputStream,aLipidOutputFilePath) ;	
					
				// By this point the response body has been fully written to aLipidOutputFilePath,
				// so the stream and connection can be closed before parsing. The flags stop the
				// catch block from closing them a second time.
				if (aInputStream != null)
					aInputStream.close() ;
				isInputStreamClosed = true ;
	
				if (aConnection != null)
					aConnection.disconnect() ;
				isConnectionClosed = true ;
				
				// The request text and gzip files are temporary and are removed once the response
				// has been received.
				File aRequestTextFile = new File(aTextFilePath) ;
				File aRequestZIPFile = new File(aZipFilePath) ;
				aRequestTextFile.delete() ;
				aRequestZIPFile.delete() ;
					
//					Parse the lipid output file and add parsed lipid data
//					through lipidModule.addMoleculeInfo,addBondInfo,addChargeInfo methods
				File aLipidOutputFile = new File(aLipidOutputFilePath) ;
				FetchLipidsXMLParser aFetchLipidsXMLParser = new FetchLipidsXMLParser() ;
				aFetchLipidsXMLParser.parseXML(aLipidOutputFile) ;
				List aMoleculesList = aFetchLipidsXMLParser.getMoleculesList() ;		
				// Each element of the parsed lists is itself a List describing one record, handed
				// unchanged to the lipid module; molecules are added before bonds and charges.
				for (int i=0 ; i<aMoleculesList.size() ; i++)
					aLipidModule.addMoleculeInfo((List)aMoleculesList.get(i)) ;
					
				List aBondsList = aFetchLipidsXMLParser.getBondsList() ;
				for (int i=0 ; i<aBondsList.size() ; i++)
					aLipidModule.addBondInfo((List)aBondsList.get(i)) ;
					
				List aChargeList = aFetchLipidsXMLParser.getChargeList() ;
				for (int i=0 ; i<aChargeList.size() ; i++)
					aLipidModule.addChargeInfo((List)aChargeList.get(i)) ;
	
				if(aLipidOutputFile != null)
					aLipidOutputFile.delete() ;
				
				aZipper = null ;
				aInputStream = null ;
				aFileCompresser = null ;
				aFetchLipidDataTxtFileBuilder = null ;
				aFetchLipidsXMLParser = null ;
	    	}
    	
	    	Iterator aLipidNoIterator ;
	        int aLipidNo = 0 ;
	        Vector aMoleculeVector = null ;
	        Map aChargeInfoMap = null ;
	        List aBondInfoList = null ;
	        LipidInfo aLipidInfo = null ;
	        aLipidNoIterator = theCommonLipidNoSet.iterator();
	        while (aLipidNoIterator.hasNext()) {
	        	aLipidNo = (Integer)aLipidNoIterator.next();
	            // Lipid number 0 is skipped and never produces an image.
	            if(aLipidNo != 0)
	            {
	            	aMoleculeVector = aLipidModule.getMoleculeInfoVector(aLipidNo) ;
	                aChargeInfoMap = aLipidModule.getChargeInfoMap(aLipidNo) ;
	            	aBondInfoList = aLipidModule.getBondsInfoList(aLipidNo) ;
	            	aLipidInfo = aLipidModule.getLipidInfo(aLipidNo) ;
	            	
	            	LipidDrawingPanel aLipidDrawingPanel=null;	            	
	            	// With no molecule data a default empty panel is still drawn, so an image file
	            	// is created even for lipids the server returned nothing for.
	            	if(aMoleculeVector.size() == 0){
	            		aLipidDrawingPanel = new LipidDrawingPanel() ;
	            	}
	            	else {
	            		Utility.interpretMolecules(aMoleculeVector, aBondInfoList, aChargeInfoMap) ;
	            		aLipidDrawingPanel = new LipidDrawingPanel(aMoleculeVector,aBondInfoList,
	            				                             aLipidInfo.getAbbreviation(),aLipidInfo.getLipidID()) ;
	            		Utility.updateLipidDrawingPanel(aLipidDrawingPanel, itsTopFrame.getSize().width,itsTopFrame.getSize().height) ;
	            	}
	            	// A failure drawing one lipid is printed and the loop goes on with the next
	            	// lipid number.
	            	try
	            	{
	        			if(!itsImageOutputFolder.exists())
	        			     itsImageOutputFolder.mkdirs();
	        			// Image name is the LIPID label, the lipid number and the JPEG extension,
	        			// for example lipid number 42 gives the label followed by 42 and the
	        			// extension.
	        			String aImageName=MenuBundle.getValue("LIPID")+aLipidNo+SLChartBundle.getValue("JPEG_EXT");
	        			String aFileName =itsImgFilePath+System.getProperty("file.separator")+aImageName;
	        			
//	        			creating a list of all the image names in the folder
	        			List aFilesList=Arrays.asList(itsImageOutputFolder.list());
	        			
	        			// An existing image with the same name is kept and not redrawn, so
	        			// repeated exports reuse earlier images.
	        			if(!aFilesList.contains(aImageName))
	        				 				
	        				ScreenImage.createImage(aLipidDrawingPanel,aFileName,
	        						    (int)aLipidDrawingPanel.getPreferredSize().getWidth(),
	        						    (int)aLipidDrawingPanel.getPreferredSize().getHeight()+25);
	            	}
	            	catch(Exception theEx)
	            	{ theEx.printStackTrace(); }	            	
	            }
	        }
			
        }
        catch(Exception theException) {
			theException.printStackTrace();
			try{
				if (aOutputStream != null && !(isOutputStreamClosed))
					aOutputStream.close() ;
				if (aInputStream != null && !(isInputStreamClosed))
					aInputStream.close() ;
				if (aConnection != null && !(isConnectionClosed))
					aConnection.disconnect() ;
			}
			catch(Exception theExc) {
				theExc.printStackTrace();
			}
		}
        
       }//fetchLipidsAndDrawImage() ends
      
       /**
        * Same request, download and parse sequence as fetchLipidsAndDrawImage, but for fragment
        * data of lipids missing from the fragment module; nothing is drawn.
        */
       private void fetchFragments(Set theCommonLipidNoSet)
       {
		OutputStream aOutputStream = null ;
		InputStream aInputStream = null ;
		HttpURLConnection aConnection = null ;
		boolean isOutputStreamClosed = false ;
		boolean isInputStreamClosed = false ;
		boolean isConnectionClosed = false ;
		
		try {
           Set aFragmentLipidNoSet = new HashSet (theCommonLipidNoSet);
           Set aFilteredLipidNoSetForFragments = itsTopFrame.getFragmentManager().getFragmentModule().getFilteredLipidNoSet(aFragmentLipidNoSet);
			   
		   	String aUserDir = System.getProperty("user.dir"); 
		   	String aFileSep = System.getProperty("file.separator");

		   	//Creating Output Folder
		    File aOutPutFolder = new File(aUserDir + aFileSep +  MenuBundle.getValue("OUTPUT_FOLDER_NAME")) ;
		    if (!aOutPutFolder.exists()){
			aOutPutFolder.mkdirs(); 
		    }
			   
		    if(aFilteredLipidNoSetForFragments != null && aFilteredLipidNoSetForFragments.size() >0){
				String aURLStr  = parseServerConfigFile()+ MSGBundle.getValue("FETCH_LIPID_FRAGMENTS_SERVLET_PATH");
				String aTextFilePath = aUserDir + aFileSep+MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep+ 
												FileBundle.getValue("FETCHFRAGMENTS_REQUEST_TEXT_FILE_NAME");
				String aZipFilePath = aUserDir + aFileSep+MenuBundle.getValue("OUTPUT_FOLDER_NAME")+aFileSep+
												FileBundle.getValue("FETCHFRAGMENTS_REQUEST_ZIP_FILE_NAME");

			 	FetchLipidDataTxtFileBuilder aFetchLipidDataTxtFileBuilder = new FetchLipidDataTxtFileBuilder();
			 	aFetchLipidDataTxtFileBuilder.createRequestTxtFile(aFilteredLipidNoSetForFragments,aTextFilePath);
				
			 	FileCompresser aFileCompresser = new FileCompresser();
			 	aFileCompresser.compressFileToGZip(aTextFilePath,aZipFilePath) ;
			 	byte[] aFileBytes = aFileCompresser.getFile(aZipFilePath) ;
				
			 	URL aURL = new URL (aURLStr);
			 	if (ServerInfo.SECURE_CONNECTION) {
			 	   	aConnection = (HttpsURLConnection) aURL.openConnection();
			 	   	((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
			 	}
			 	else {
			 	   	aConnection = (HttpURLConnection) aURL.openConnection();
			 	}
				aConnection.setDoOutput(true);
				aConnection.setDoInput(true);
				aConnection.setRequestProperty("Content-Type","text/xml");
				aConnection.setUseCaches(false);
				aConnection.setRequestMethod("POST");
				aOutputStream = aConnection.getOutputStream();
				aOutputStream.write(aFileBytes);
				aOutputStream.flush();
				aOutputStream.close();
				isOutputStreamClosed = true ;
				
				String aFragmentsOutputFilePath = aUserDir + aFileSep+MenuBundle.getValue("OUTPUT_FOLDER_NAME")+aFileSep+
											FileBundle.getValue("FETCHFRAGMENTS_OUTPUT_FILE");
		    	aInputStream = aConnection.getInputStream();
				URLZipFileCreater aZipper = new URLZipFileCreater();
				aZipper.getFileFromStream(aInputStream,aFragmentsOutputFilePath);
				
				if (aInputStream != null)
				   aInputStream.close();
				isInputStreamClosed = true ;
				
				if (aConnection != null)
					aConnection.disconnect() ;
				isConnectionClosed = true ;
		
				File aRequestTextFile = new File(aTextFilePath);
				File aRequestZIPFile = new File(aZipFilePath);
				aRequestTextFile.delete();
				aRequestZIPFile.delete();
				
			 	File aFragmentOutputFile = new File(aFragmentsOutputFilePath);
			 	FetchFragmentsXMLParser aFetchFragmentsXMLParser = new FetchFragmentsXMLParser(aFragmentOutputFile);
			 	aFetchFragmentsXMLParser.parseXML();
			 
			 	Map aLipidNoFragmentInfoMap = aFetchFragmentsXMLParser.getLipidNoFragmentMap();
			 	Object []aLipidNoObjectArray = aLipidNoFragmentInfoMap.keySet().toArray();
			 
			 	
			 	Map aLipidNoSPFragmentsVariablesListMap = aFetchFragmentsXMLParser.getLipidNoSPFragmentsVariablesListMap();
			 	
			 	
			 	// Every lipid number in the parsed fragment map gets its fragment list stored; SP
			 	// fragment variables are added only when a non-empty list exists for that number.
			 	for(int i = 0 ; i< aLipidNoObjectArray.length ; i++){
			 		int aLipidNo = ((Integer)aLipidNoObjectArray[i]).intValue();
					List aFragmentsInfoList = (List)aLipidNoFragmentInfoMap.get(aLipidNo);
			 		itsTopFrame.getFragmentManager().getFragmentModule().addFragmentsInfo(aFragmentsInfoList,aLipidNo);
			 		List aSPFragmentsVariablesList = (List)aLipidNoSPFragmentsVariablesListMap.get(new Integer(aLipidNo));
			 		if(aSPFragmentsVariablesList != null && aSPFragmentsVariablesList.size() >0)
			 			itsTopFrame.getFragmentManager().getFragmentModule().addSPFragmentVariablesInfo(aSPFragmentsVariablesList,aLipidNo);

			 	}
				
			 	if(aFragmentOutputFile != null)
				    aFragmentOutputFile.delete();
				
			 	aZipper = null;
			 	aInputStream = null;
			 	aFileCompresser = null;
			 	aFetchLipidDataTxtFileBuilder = null;
			 	aFetchFragmentsXMLParser = null;
            }	
		}
          catch(Exception theException) {
          theException.printStackTrace();
          try{
			if (aOutputStream != null && !(isOutputStreamClosed))
			  aOutputStream.close() ;
			if (aInputStream != null && !(isInputStreamClosed))
			  aInputStream.close() ;
			if (aConnection != null && !(isConnectionClosed))
			  aConnection.disconnect() ;
           }
           catch(Exception theExc){
          	  theExc.printStackTrace();
           }
        }
        // Runs after both success and failure, since it follows the try-catch.
        System.gc();           
	}

	}// Thread class ENDs
    
    
    /**
     * Prepares the data for the combined MS and MS/MS export dialog on a separate thread while a
     * progress dialog is shown.
     */
    private class ExportMSAndMSMSDataResultsDialogThread implements Runnable
	 {
	 	private int itsProfileNumber ;
	 	private ProfileTreeNode itsSelectedNode ;
	 	private SLProgressBarDlg itsSLProgressBarDlg ;
	 	private String itsProfileParentName,itsFileType,itsDataFilePath;
	 	private Map itsMSMSProfileNoProfileNameMZListMap ;			//profileNo to profilename and mz list map
	 	
	 	private ExportMSAndMSMSDataResultsDlg itsExportMSAndMSMSDataResultsDlg ;
	 	
	 	private ExportMSAndMSMSDataResultsDialogThread(SLProgressBarDlg theSLProgressBarDlg, ProfileTreeNode theSelectedNode,
	 	                                    int theProfileNumber, String theProfileParentName, 
	 	                                    String theFileType, String theDataFilePath){
	 		itsSLProgressBarDlg = theSLProgressBarDlg ;
	 		itsProfileNumber = theProfileNumber ;
	 		itsSelectedNode = theSelectedNode ;
	 		itsProfileParentName = theProfileParentName ;
	 		itsFileType = theFileType ;
	 		itsDataFilePath = theDataFilePath ;
	 	}
	 	
	 	public void run(){
	 		execute() ;
	 		// Option 2 on the progress dialog ends the run without the completion message or
	 		// button change.
	 		if(itsSLProgressBarDlg.getOption() == 2)
	 			return ;
	 		itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED")) ;
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE")) ;
			// When the dialog's checkbox is selected, it is closed right away instead of waiting
			// for the user to press Close.
			if(itsSLProgressBarDlg.getIsCheckBoxSelected()){
				itsSLProgressBarDlg.dispose();
				//if checkbox is checked,set the status bar text accordingly
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY")) ;
			}
	 	}
	 	
	 	/**
	 	 * Builds the export dialog only when at least one MS/MS searched profile is found;
	 	 * otherwise itsExportMSAndMSMSDataResultsDlg stays null.
	 	 */
	 	private void execute(){
	 	
	 		itsMSMSProfileNoProfileNameMZListMap = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
	 													getMSMSSearchedProfileNosProfileNameMap(itsProfileNumber, 
	 													                    itsProfileParentName,itsFileType,true) ;
	 		
	 		if(itsMSMSProfileNoProfileNameMZListMap.size() > 0){
	 		
				Vector aMSDataSearchResultsVector = null ;
				ExportMSAndMSMSDataResultsParams aExportMSAndMSMSDataResultsParams = 
							             	(ExportMSAndMSMSDataResultsParams)
										     readObjectFromFile(itsDataFilePath);
							
												
				// When no saved parameters can be read from itsDataFilePath, default parameters
				// are used.
				if(aExportMSAndMSMSDataResultsParams == null)
					aExportMSAndMSMSDataResultsParams = new ExportMSAndMSMSDataResultsParams() ;
				// MSE files use the overload that also takes the MS/MS profile map; all other file
				// types use the profile number alone.
				if (itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
				{
					//get total data.
					aMSDataSearchResultsVector = itsTopFrame.getLipidManager().getLipidModule().
										getMSDataSearchResultsForCombinedResultsReport(itsProfileNumber,itsMSMSProfileNoProfileNameMZListMap);
				}
				else
				{
				   // get total data
			       aMSDataSearchResultsVector = itsTopFrame.getLipidManager().getLipidModule().
			       getMSDataSearchResultsForCombinedResultsReport(itsProfileNumber) ;
				}
				
				TreeMap aMZProfileNoMap = itsTopFrame.getLipidManager().getLipidModule().getMSAndMSMSDataMZProfileNoMap() ;
				itsExportMSAndMSMSDataResultsDlg = new ExportMSAndMSMSDataResultsDlg(itsTopFrame, aMSDataSearchResultsVector, 
									aExportMSAndMSMSDataResultsParams, itsMSMSProfileNoProfileNameMZListMap, 
									aMZProfileNoMap, itsSelectedNode.getProfileName(), 
									itsProfileParentName, FileBundle.getValue("EXPORT_MS_MS/MS_DATA_RESULTS_DIALOG_HELP_FILE"), itsFileType) ;
		    }
	    }
		/**
		 * @return Returns the itsMSMSProfileNoProfileNameMZListMap.
		 */
		private Map getMSMSProfileNoProfileNameMZListMap() {
			
			return itsMSMSProfileNoProfileNameMZListMap;
		}
		/**
		 * @return Returns the itsExportMSAndMSMSDataResultsDlg.
		 */
		private ExportMSAndMSMSDataResultsDlg getExportMSAndMSMSDataResultsDlg() {
			return itsExportMSAndMSMSDataResultsDlg;
		}
   }
    
}
