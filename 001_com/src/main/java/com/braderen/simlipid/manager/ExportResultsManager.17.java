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
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.drawing.gui.LipidDrawingPanel;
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
import java.util.Vector;
import javax.net.ssl.HttpsURLConnection;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.jfree.chart.SLChartBundle;

public class ExportResultsManager
{
	
	private TopFrame topFrame;

	
	/**
	 * Exports the RT aligned MSMS search results.
	 */
	private class ExportRTAlignedMSMSSearchResultsThread implements Runnable
	{
		
		File imageOutputFolder;
		String imgFilePath = "";
        SXSSFWorkbook workbook = null;
        SXSSFSheet sheet = null;
		
		/**
		 * Number of rows written in the current sheet
		 */
		private int rowCount = 0;
		
		/**
		 * Max number of rows in an Sheet
		 */
		private int xlsRowLimit = 500000;
		
		
		/**
		 * Checks whether Row limit exceed in single sheet or not; if so, starts a new sheet.
		 * @return true if the limit was reached and a new sheet was created
		 */
		private boolean isRowLimitExceed()
		{
			// The check is for equality, so it fires only if rowCount is advanced one row at a
			// time and checked after each row. Resetting to 0 means the count restarts for the new
			// sheet.
			if(rowCount == xlsRowLimit)
		   	{
				rowCount = 0;
				// Later rows go to this new sheet, because the sheet field is replaced here.
				sheet = workbook.createSheet(); 
		   		return true;
		   	}
			return false;
		}
		
		/**
		 * This method fetches the lipids not yet fetched from server, stores them in the lipid module
		 * and writes an image file for each lipid.
		 * @param commonLipidNoSet
		 */
		private void fetchLipidsAndDrawImage(Set commonLipidNoSet)
		{
				
			OutputStream outputStream = null;
			InputStream inputStream = null;
			HttpURLConnection connection = null;
			boolean isOutputStreamClosed = false;
			boolean isInputStreamClosed = false;
			boolean isConnectionClosed = false;
										
			try
			{
				//Getting lipid module object for setting lipid details in this object.
				LipidModule lipidModule = topFrame.getLipidManager().getLipidModule();
				
				//Filter those lipids which are not already fetched from server
				Set lipidNoSet = new HashSet(commonLipidNoSet);
				
				Set filteredLipidNoSetForLipids = lipidModule.getFilteredLipidNoSet(lipidNoSet);

				String userDir = System.getProperty("user.dir"); 
				String fileSep = System.getProperty("file.separator");
				
				File outputFolder = new File(userDir + fileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME"));
			
				if (!outputFolder.exists())
					outputFolder.mkdirs();
					
				//If there is any lipid which is not fetched from server
				if(filteredLipidNoSetForLipids != null && filteredLipidNoSetForLipids.size() > 0)
				{
					String urlStr = parseServerConfigFile() + MSGBundle.getValue("FETCH_LIPIDS_SERVLET_PATH");
	
					String textFilePath = userDir + fileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + fileSep + FileBundle.getValue("FETCHLIPIDS_REQUEST_TEXT_FILE_NAME");
					String zipFilePath = userDir + fileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + fileSep + FileBundle.getValue("FETCHLIPIDS_REQUEST_ZIP_FILE_NAME");
					
					FetchLipidDataTxtFileBuilder fetchLipidDataTxtFileBuilder = new FetchLipidDataTxtFileBuilder();
					fetchLipidDataTxtFileBuilder.createRequestTxtFile(filteredLipidNoSetForLipids, textFilePath);
					
					FileCompresser fileCompresser = new FileCompresser();
					fileCompresser.compressFileToGZip(textFilePath,zipFilePath);
	
					byte[] bytes = fileCompresser.getFile(zipFilePath);
						
					URL url = new URL(urlStr);
									
					//Establishing connection with server
					if(ServerInfo.SECURE_CONNECTION)
					{
						connection = (HttpsURLConnection) url.openConnection();
						((HttpsURLConnection)connection).setHostnameVerifier(new CustomHostnameVerifier());
					}
					else
						connection = (HttpURLConnection) url.openConnection();
						
					connection.setDoOutput(true);
					connection.setDoInput(true);
					connection.setRequestProperty("Content-Type", "text/xml");
					connection.setUseCaches(false);
					connection.setRequestMethod("POST");
				
					//Sending the compressed request to server
					outputStream = connection.getOutputStream(); 
					outputStream.write(bytes);			
					outputStream.flush();
					outputStream.close(); 
					// These flags tell the catch block which resources are already closed, so it
					// does not close them a second time.
					isOutputStreamClosed = true;
						
					String lipidOutputFilePath = userDir + fileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + fileSep + FileBundle.getValue("FETCHLIPIDS_OUTPUT_FILE");

					inputStream = connection.getInputStream();  
					URLZipFileCreater zipper = new URLZipFileCreater();
					zipper.getFileFromStream(inputStream,lipidOutputFilePath);
	
			        // Resources are closed here on the normal path. The catch block closes them
			        // only when an exception occurs.
			        if(inputStream != null)
			        	inputStream.close();
			        isInputStreamClosed = true;
			        
			        if(connection != null)
			        	connection.disconnect();
			        isConnectionClosed = true;
			        
			        //Deleting temporary request files
				    File requestTextFile = new File(textFilePath);
				    File requestZipFile = new File(zipFilePath);
				    
			        // The temporary request files are deleted only when the exchange succeeds. If
			        // it fails, they stay in the output folder.
			        requestTextFile.delete();
			        requestZipFile.delete();
			        
					//Parsing the file that returned from server			        
					File lipidOutputFile = new File(lipidOutputFilePath);
					FetchLipidsXMLParser fetchLipidsXmlParser = new FetchLipidsXMLParser();
					fetchLipidsXmlParser.parseXML(lipidOutputFile);
							
					//Setting molecule info in database
					List moleculesList = fetchLipidsXmlParser.getMoleculesList();
		
					for(int i=0; i < moleculesList.size(); i++)
						lipidModule.addMoleculeInfo((List)moleculesList.get(i));
		
					//Setting Bond Info in database
					List bondsList = fetchLipidsXmlParser.getBondsList();
					
					for(int i=0; i < bondsList.size(); i++)
						lipidModule.addBondInfo((List)bondsList.get(i));
					
					//Setting Charge Info in database
					List chargeList = fetchLipidsXmlParser.getChargeList();
		
					for(int i=0; i < chargeList.size(); i++)
						lipidModule.addChargeInfo((List)chargeList.get(i));

					// The response file is removed only after all three lists have been stored.
					if(lipidOutputFile != null)
						lipidOutputFile.delete();
																				  
					zipper = null;
					inputStream = null;
					fileCompresser = null;
					fetchLipidDataTxtFileBuilder = null;
					fetchLipidsXmlParser = null;
					
				}	//End Fetch lipid information
					
				//Drawing an image for each lipid
				int lipidNo = 0;
				Vector moleculeVector = null;
				Map chargeInfoMap = null;
				List bondInfoList = null;
				LipidInfo lipidInfo = null;
				
				for(Iterator lipidNoIterator = commonLipidNoSet.iterator(); lipidNoIterator.hasNext();)
				{
					lipidNo =(Integer) lipidNoIterator.next();
					
					// Lipid number 0 is skipped and gets no image.
					if(lipidNo != 0)
					{
						//Getting molecule Vector and bond Information that used to draw lipid on panel.
						moleculeVector = lipidModule.getMoleculeInfoVector(lipidNo);
						chargeInfoMap = lipidModule.getChargeInfoMap(lipidNo);
						bondInfoList = lipidModule.getBondsInfoList(lipidNo);
						lipidInfo = lipidModule.getLipidInfo(lipidNo);
						
						//Drawing lipid
						LipidDrawingPanel lipidDrawingPanel = null;
						
						// If a lipid has no molecule data, it is drawn as an empty panel instead
						// of being skipped.
						if(moleculeVector.size() == 0)		//Empty panel if moleculeVector is empty
							lipidDrawingPanel = new LipidDrawingPanel();
						else
						{														
								//interpreting molecules
								Utility.interpretMolecules(moleculeVector, bondInfoList, chargeInfoMap);
						
								//creating lipid drawing panel
								lipidDrawingPanel = new LipidDrawingPanel(moleculeVector, bondInfoList, lipidInfo.getAbbreviation(), lipidInfo.getLipidID());
								
								// The panel is sized from the current size of the top frame.
								Utility.updateLipidDrawingPanel(lipidDrawingPanel, topFrame.getSize().width, topFrame.getSize().height);
						}
							
						// This try is per lipid, so if one image fails, the rest are still
						// written.
						try
						{
							//writing lipid drawing panel into image file.
							if(!imageOutputFolder.exists())
								imageOutputFolder.mkdirs();
							
							// The name is the LIPID bundle text, then the lipid number, then the
							// JPEG extension from the chart bundle.
							String imageName = MenuBundle.getValue("LIPID") + lipidNo + SLChartBundle.getValue("JPEG_EXT");
							
							// The name is checked in imageOutputFolder, but the file is written
							// under imgFilePath. Both must point to the same directory, or every
							// image will be redrawn.
							String fileName = imgFilePath + System.getProperty("file.separator")+imageName;
							
							List filesList = Arrays.asList(imageOutputFolder.list());
							
							// An image that already exists is not redrawn. The extra 25 pixels are
							// added to the panel's preferred height.
							if(!filesList.contains(imageName))
								ScreenImage.createImage(lipidDrawingPanel, fileName, (int)lipidDrawingPanel.getPreferredSize().getWidth(),(int)lipidDrawingPanel.getPreferredSize().getHeight() + 25);
						}	//End of Draw Lipid image
						catch(Exception exe)
						{
							exe.printStackTrace();
						}
					}	//End of if lipidNo !=0
				}	//End of draw image for all lipid of table
			}
			catch(Exception exception)
			{
				// Only the streams and the connection are cleaned up here. Temporary files from a
				// failed run stay on disk.
				exception.printStackTrace();
				
				try
				{
					//Closing connections and streams if open
					if(outputStream != null && !isOutputStreamClosed)
						outputStream.close();
					
					if(inputStream != null && !isInputStreamClosed)
						inputStream.close();
					
					if(connection != null && !isConnectionClosed)
						connection.disconnect();
				}
				catch(Exception exe)
				{
					exe.printStackTrace();
				}
			}
		}


		/**
		 * This method fetches the fragments not yet fetched from server and stores them in the fragment module.
		 * @param commonLipidNoSet
		 */
		private void fetchFragments(Set commonLipidNoSet)
		{
				
				OutputStream outputStream = null;
				InputStream inputStream = null;
				HttpURLConnection connection = null;
				boolean isOutputStreamClosed = false;
				boolean isInputStreamClosed = false;
				boolean isConnectionClosed = false;
									
				try
				{
					//Filter those lipids which are not already fetched from server
					Set lipidNoSet = new HashSet(commonLipidNoSet);
					
					// Only lipids whose fragments are not yet in the fragment module are
					// requested. The caller's set is left unchanged because a copy is filtered.
					Set filteredLipidNoSetForFragments = topFrame.getFragmentManager().getFragmentModule().getFilteredLipidNoSet(lipidNoSet);

					String userDir = System.getProperty("user.dir"); 
					String fileSep = System.getProperty("file.separator");
				
					File outputFolder = new File(userDir+fileSep+MenuBundle.getValue("OUTPUT_FOLDER_NAME"));
					
					if (!outputFolder.exists())
						outputFolder.mkdirs();

					//If there is any lipid which is not fetched from server
					if(filteredLipidNoSetForFragments != null && filteredLipidNoSetForFragments.size() > 0)
					{
						String urlStr = parseServerConfigFile() + MSGBundle.getValue("FETCH_LIPID_FRAGMENTS_SERVLET_PATH");
		
						String textFilePath = userDir+fileSep+MenuBundle.getValue("OUTPUT_FOLDER_NAME")+fileSep+FileBundle.getValue("FETCHFRAGMENTS_REQUEST_TEXT_FILE_NAME");
						String zipFilePath = userDir+fileSep+MenuBundle.getValue("OUTPUT_FOLDER_NAME")+fileSep+FileBundle.getValue("FETCHFRAGMENTS_REQUEST_ZIP_FILE_NAME");						

						FetchLipidDataTxtFileBuilder fetchLipidDataTxtFileBuilder = new FetchLipidDataTxtFileBuilder();
						fetchLipidDataTxtFileBuilder.createRequestTxtFile(filteredLipidNoSetForFragments, textFilePath); 
						
						FileCompresser fileCompresser = new FileCompresser();
						fileCompresser.compressFileToGZip(textFilePath,zipFilePath);

						byte[] bytes = fileCompresser.getFile(zipFilePath);
						URL url = new URL(urlStr);

						//Establishing connection with server
						if(ServerInfo.SECURE_CONNECTION)
						{
							connection = (HttpsURLConnection) url.openConnection();
							((HttpsURLConnection)connection).setHostnameVerifier(new CustomHostnameVerifier());
						}
						else
							connection = (HttpURLConnection) url.openConnection();

						connection.setDoOutput(true);
						connection.setDoInput(true);
						connection.setRequestProperty("Content-Type", "text/xml");
						connection.setUseCaches(false);
						connection.setRequestMethod("POST");

						//Sending the compressed request to server
						outputStream = connection.getOutputStream(); 
						outputStream.write(bytes);			
						outputStream.flush();
						outputStream.close(); 
						isOutputStreamClosed = true;

						String fragmentsOutputFilePath = userDir+fileSep+MenuBundle.getValue("OUTPUT_FOLDER_NAME")+fileSep+FileBundle.getValue("FETCHFRAGMENTS_OUTPUT_FILE");
						
						inputStream = connection.getInputStream();  
						URLZipFileCreater zipper = new URLZipFileCreater();
						zipper.getFileFromStream(inputStream,fragmentsOutputFilePath);
		
				        if(inputStream != null)
				        	inputStream.close();
				        isInputStreamClosed = true;
				        
				        if(connection != null)
				        	connection.disconnect();
				        isConnectionClosed = true;
				        
				        //Deleting temporary request files
					    File requestTextFile = new File(textFilePath);
					    File requestZipFile = new File(zipFilePath);
					    
				        requestTextFile.delete();
				        requestZipFile.delete();
				        
						//Parsing the file that returned from server			        
						File fragmentOutputFile = new File(fragmentsOutputFilePath);
						FetchFragmentsXMLParser fetchFragmentsXmlParser = new FetchFragmentsXMLParser(fragmentOutputFile);
						fetchFragmentsXmlParser.parseXML();
				        
						//Inserting the fetched Fragment data into Database
						Map lipidNoFragmentInfoMap = fetchFragmentsXmlParser.getLipidNoFragmentMap();
				        // Keys are copied to an array first so they can be used by index while the
				        // module is updated.
				        Object[] lipidNoObjectArray = lipidNoFragmentInfoMap.keySet().toArray();
				        Map lipidNoSpFragmentsVariablesListMap = fetchFragmentsXmlParser.getLipidNoSPFragmentsVariablesListMap();
				        
						for(int i=0; i < lipidNoObjectArray.length; i++)
						{
							 // The keys are taken as Integer. Map lookups below box lipidNo back
							 // to Integer, so keys of another numeric type would not match.
							 int lipidNo = ((Integer)lipidNoObjectArray[i]).intValue();
							 
						     //Adding fragments in database	 
							 List fragmentsInfoList = (List)lipidNoFragmentInfoMap.get(lipidNo);
							 topFrame.getFragmentManager().getFragmentModule().addFragmentsInfo(fragmentsInfoList,lipidNo);
							 
							 //Adding Fragments Variables
							 List spFragmentsVariablesList = (List)lipidNoSpFragmentsVariablesListMap.get(new Integer(lipidNo));
							 if(spFragmentsVariablesList != null && spFragmentsVariablesList.size() > 0)
								 topFrame.getFragmentManager().getFragmentModule().addSPFragmentVariablesInfo(spFragmentsVariablesList, lipidNo);
						}
																		  
						if(fragmentOutputFile != null)
							fragmentOutputFile.delete();
																		  
						zipper = null;
				    	inputStream = null;
					    fileCompresser = null;
						fetchLipidDataTxtFileBuilder = null;
						fetchFragmentsXmlParser = null;
					}
				}
				
				catch(Exception theException)
				{
					theException.printStackTrace();
					
					try
					{
						//Closing connections and streams if open
						if(outputStream != null && !isOutputStreamClosed)
							outputStream.close();
						
						if(inputStream != null && !isInputStreamClosed)
							inputStream.close();
						
						if(connection != null && !isConnectionClosed)
							connection.disconnect();
					}
					catch(Exception exe)
					{
						exe.printStackTrace();
					}
				}
				// This runs on both the success and the failure path.
				System.gc();
		}
	}


}
