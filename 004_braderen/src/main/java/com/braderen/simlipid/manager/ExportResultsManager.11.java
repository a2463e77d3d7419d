package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ExportMSAndMSMSSetData;
import com.braderen.simlipid.data.ExportResultsParameters;
import com.braderen.simlipid.report.ReportMSAnnotation;
import com.braderen.simlipid.report.ReportMSMSAnnotation;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExportResultsManager {

	private TopFrame itsTopFrame;
	
	// Class to export the MS and MSMS set search results
	private class ExportMSAndMSMSSetResultsThread implements Runnable {
		
		ExportResultsParameters aExportSearchResultsParam	= null;
		File aReportFile								    = null;
		
		StringBuffer  aNoResultsMatchedStrBuffer   	= null;
		boolean  aIsResultsMatched 			       	= false;
		List aExportMSAndMSMSSetsDataObjectList  	= null;
		
		/**
		 * Starts true and is cleared only by a CSV/Excel failure.
		 */
		boolean aIsReportGenerated = true;
		
		/*
		 * Query the MS or MSMS results of each MS and MSMS set and write them
		 * to the report file as HTML, or as CSV / Excel data
		 */
		private void execute() {
			
			try {
				boolean isFirstTime	   = true;
				String aCellString	   = "";
				String aInfoTableString = "<html><body>";

				String aImgFilePath = "";
				BufferedWriter aFileWriter	= null;
				
				String aExportFilePath 	  = aReportFile.toString();
				// Keeps everything up to and including the last separator, e.g. "/a/b/r.csv" gives
				// "/a/b/"; with no separator the index is -1 and the folder path is empty.
				String aExportFolderPath  = aExportFilePath.substring(0, (aExportFilePath.lastIndexOf(System.getProperty("file.separator"))+1));
				File aExportFolder 		  = new File(aExportFolderPath);
				
				if(! aExportFolder.exists()) {
					aExportFolder.mkdirs();
				}
				
				// CSV and Excel are written row by row through one writer opened here; HTML is
				// built in memory and written later, so the writer stays null in that case.
				if(aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) ||
						aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
					aFileWriter      = new BufferedWriter(new FileWriter(aReportFile));
				} else {
					// The ".html" suffix goes only onto the string path used for image names; the
					// report file object itself is not renamed.
					if(!aExportFilePath.endsWith(MenuBundle.getValue("DOT_HTML"))) {
						aExportFilePath	   += MenuBundle.getValue("DOT_HTML");
					}
					// Image path is the export path minus its extension, e.g. "out/report.html"
					// becomes "out/report"; annotation reports get this as their base path.
					aImgFilePath       			= aExportFilePath.substring(0, aExportFilePath.lastIndexOf("."));
				}
				
				// Get the MS columns names to be queried 
				String aMSColumnNames      		  		  = getMSColNamesExportMSAndMSMSSetResults(aExportSearchResultsParam);
				// Get the MSMS columns names to be queried
				String aMSMSColumnNames    		          = getMSMSColNamesExportMSAndMSMSSetResults(aExportSearchResultsParam);
				
				int aNoResultsMatchedCounter 			  = 0;
				
				// Query MS or MSMS results for each MS and MSMS set depending on its MS level
				for(int i=0 ; i<aExportMSAndMSMSSetsDataObjectList.size() ; i++) {

					ExportMSAndMSMSSetData aExportMSAndMSMSSetDataObj = (ExportMSAndMSMSSetData)aExportMSAndMSMSSetsDataObjectList.get(i);
					int aMSLevel 				  	 			  = aExportMSAndMSMSSetDataObj.getMSLevel();
				
					// Levels 0 and 1 go to the MS query; every other level is treated as MSMS.
					if((aMSLevel == 0)  || (aMSLevel == 1)) {
						// Get MS Result Set from database
						ResultSet aMSResultSet = itsTopFrame.getLipidManager().getLipidModule().
								getMSAndMSMSSetMSResultSet(aMSColumnNames, aExportMSAndMSMSSetDataObj.getProfileNoOne(), aExportMSAndMSMSSetDataObj.getProfileNoTwo());
						
						if(aMSResultSet != null) {
					        // Calling next() to test for rows moves the cursor onto the first row,
					        // so the writers below receive a result set already positioned on that
					        // row.
					        if(aMSResultSet.next() == false) {
					        	// Each set without rows adds a numbered line "n. profileOne :
					        	// profileTwo"; the counter is shared across MS and MSMS sets.
					        	aNoResultsMatchedStrBuffer.append(++aNoResultsMatchedCounter).append(". ").append(aExportMSAndMSMSSetDataObj.getProfileOneName()).
					        			append(" : ").append(aExportMSAndMSMSSetDataObj.getProfileTwoName()).append("\n");
					        } else {
					        	aIsResultsMatched = true;
					        	if(aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) ||
										aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
					        		
					        		writeMSAndMSMSSetMSResultsCSVXLSReport(aMSResultSet, aExportSearchResultsParam, aFileWriter, aExportMSAndMSMSSetDataObj);
					        	} else {
						        	// The results heading table is added once, before the first
						        	// set that has rows, whether that set is MS or MSMS.
						        	if(isFirstTime) {
						        		isFirstTime = false;
						        		aInfoTableString 	 +=  "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
						        		
						        		aCellString			 = "<tr><th border='0.5' colspan='2'><div>";
						        		aCellString          += MenuBundle.getValue("SIMLIPID_RESULTS"); 
						        		aCellString          += "</div></th></tr>";
						        		aInfoTableString 	 += aCellString;
						        		
						        		aInfoTableString     += "</table><br/>";
						        	}
						        	
						        	Set aLipidNoSet 	                = itsTopFrame.getLipidManager().getLipidModule().getExportLipidNoSet();
						        	Map aExportSelRowIndexLipidNoMap    = itsTopFrame.getLipidManager().getLipidModule().getExportSelRowIndexLipidNoMap();
						        	
						    		// Structure images are produced only when the user chose to
						    		// export MS lipid structures.
						    		if(aExportSearchResultsParam.getIsToExportMsLipidStructure()) {
						    			ReportMSAnnotation aReportLipids = new ReportMSAnnotation(aImgFilePath, itsTopFrame, aLipidNoSet, aExportSelRowIndexLipidNoMap, 
						    					aExportSearchResultsParam.getIsToExportMsLipidStructure(), false, false);
						    			aReportLipids.generateReport();
						    		 }
						    		
						    		aInfoTableString = aInfoTableString + writeMSAndMSMSSetMSResultsHTMLReport(aMSResultSet, aExportSearchResultsParam, aExportMSAndMSMSSetDataObj, aImgFilePath);
						        }
					        	
					        }
					        
					        // Closed only when the query returned a result set; an exception in
					        // the writers skips this close.
					        aMSResultSet.close();
						}
					} else {
						// Get MSMS Result Set from database
						ResultSet aMSMSResultSet = itsTopFrame.getLipidManager().getLipidModule().
								getMSAndMSMSSetMSMSResultSet(aMSMSColumnNames, aExportMSAndMSMSSetDataObj.getProfileNoOne(), aExportMSAndMSMSSetDataObj.getProfileNoTwo());
						
						if(aMSMSResultSet != null) {
					        if(aMSMSResultSet.next() == false) {
					        	aNoResultsMatchedStrBuffer.append(++aNoResultsMatchedCounter).append(". ").append(aExportMSAndMSMSSetDataObj.getProfileOneName()).
					        			append(" : ").append(aExportMSAndMSMSSetDataObj.getProfileTwoName()).append("\n");
					        } else {
					        	aIsResultsMatched = true;
					        	if(aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) ||
										aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
					        		
					        		writeMSAndMSMSSetMSMSResultsCSVXLSReport(aMSMSResultSet, aExportSearchResultsParam, aFileWriter, aExportMSAndMSMSSetDataObj);
					        	} else {
						        	if(isFirstTime) {
						        		isFirstTime = false;
						        		aInfoTableString 	 +=  "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
						        		
						        		aCellString			 = "<tr><th border='0.5' colspan='2'><div>";
						        		aCellString          += MenuBundle.getValue("SIMLIPID_RESULTS");
						        		aCellString          += "</div></th></tr>";
						        		aInfoTableString 	 += aCellString;
						        		
						        		aInfoTableString     += "</table><br/>";
						        	}
						        	
						        	Set aLipidNoSet 	                = itsTopFrame.getLipidManager().getLipidModule().getExportLipidNoSet();
						        	Map aExportSelRowIndexLipidNoMap    = itsTopFrame.getLipidManager().getLipidModule().getExportSelRowIndexLipidNoMap();
						        	
						    		if(aExportSearchResultsParam.getIsToExportMsmsLipidStructure()) {
						    			ReportMSMSAnnotation aReportLipids = new ReportMSMSAnnotation(aImgFilePath, itsTopFrame, aLipidNoSet, aExportSelRowIndexLipidNoMap, 
						    					aExportSearchResultsParam.getIsToExportMsmsLipidStructure(), false, false);
						    			aReportLipids.generateReport();
						    		 }
						    		
						    		aInfoTableString = aInfoTableString + writeMSAndMSMSSetMSMSResultsHTMLReport(aMSMSResultSet, aExportSearchResultsParam, aExportMSAndMSMSSetDataObj, aImgFilePath);
						        }
					        }
					        
					        aMSMSResultSet.close();
						}
					}
					
					// For HTML the whole document is rewritten to the report file on every loop
					// pass, reopening the writer each time, so the file always holds everything
					// built so far; the closing body and html tags are appended to the accumulated
					// string each pass, so after two sets the text carries two copies of them.
					if(!(aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || 
		           			aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))) {
		           		aInfoTableString = aInfoTableString + "</body></html>";
		           		if(aFileWriter != null) {
		           			aFileWriter.close();
		           		}
		           		aFileWriter      = new BufferedWriter(new FileWriter(aReportFile));
						aFileWriter.write(aInfoTableString);
		           }
			        
				}
				
				
				if(aFileWriter != null) {
					aFileWriter.flush();
					aFileWriter.close();
				}
				
				
				
			} catch(Exception theEx) {
				// CSV/Excel failures mark the report as not generated; HTML failures are only
				// printed, so the report still counts as generated.
				if(aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) ||
						aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
					aIsReportGenerated = false;
				} else {
					theEx.printStackTrace();
				}
			}

		}
		
		private boolean getIsReportGenerated() {
			return aIsReportGenerated;
		}

		private boolean getIsResultsMatched() {
			return aIsResultsMatched;
		}

		private String getNoResultsMatchedString() {
			// Must not be called unless the buffer was assigned; it starts as null in this class.
			return aNoResultsMatchedStrBuffer.toString();
		}

		 // Construct MS column names for lipids in query based on the user selection of export data option  
		 //@param theExportSearchResultsParam
		 private String getMSColNamesExportMSAndMSMSSetResults(ExportResultsParameters theExportSearchResultsParam) {
			 
			 StringBuffer aMSColumnNamesStrBuffer = new StringBuffer("");
			 if(theExportSearchResultsParam.getIsToExportMsMz()) {
				 aMSColumnNamesStrBuffer.append("M1.MBYZ AS MBYZ1, ");
				 aMSColumnNamesStrBuffer.append("M2.MBYZ, ");
			 }
			 if(theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
				 aMSColumnNamesStrBuffer.append("M1.DELTAMASS AS DELTAMASS1, ");
				 aMSColumnNamesStrBuffer.append("M2.DELTAMASS, ");
			 }
			 if(theExportSearchResultsParam.getIsToExportMsIntensity()) {
				 aMSColumnNamesStrBuffer.append("M1.INTENSITY AS INTENSITY1, ");
				 aMSColumnNamesStrBuffer.append("M2.INTENSITY, ");
			 }
			 // Ion type is exported as both charge state and adduct for both profiles.
			 if(theExportSearchResultsParam.getIsToExportMsIonType()) {
				 aMSColumnNamesStrBuffer.append("M1.CHARGE_STATE AS CHARGE_STATE1, ");
				 aMSColumnNamesStrBuffer.append("M2.CHARGE_STATE, ");
				 aMSColumnNamesStrBuffer.append("M1.ADDUCT AS ADDUCT1, ");
				 aMSColumnNamesStrBuffer.append("M2.ADDUCT, ");
			 }
			 
			 if(theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
				 aMSColumnNamesStrBuffer.append("M1.RETENTION_TIME AS RETENTION_TIME1, ");
				 aMSColumnNamesStrBuffer.append("M2.RETENTION_TIME, ");
			 }
			 
			 if(theExportSearchResultsParam.getIsToExportMsDriftTime()) {
				 aMSColumnNamesStrBuffer.append("M1.DRIFT_TIME AS DRIFT_TIME1, ");
				 aMSColumnNamesStrBuffer.append("M2.DRIFT_TIME, ");
			 }
			 
			 aMSColumnNamesStrBuffer.append("M1.LIPIDID, ");
			 aMSColumnNamesStrBuffer.append("M1.COMPOSITION, ");
			 
			 if(theExportSearchResultsParam.getIsToExportMsAbbreviation()) { 
				 aMSColumnNamesStrBuffer.append("M1.ABBREVIATION, ");
			 }
			 
			 if(theExportSearchResultsParam.getIsToExportMsCategory()) {
				 aMSColumnNamesStrBuffer.append("M1.CATEGORY, ");
			 }
			 
			 // Carbon and double bond counts come from M3, which the MS query must join.
			 if(theExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
				 aMSColumnNamesStrBuffer.append("M3.CARBON_COUNT, ");
				 aMSColumnNamesStrBuffer.append("M3.DOUBLEBOND_COUNT, ");
			 }
			 
			 aMSColumnNamesStrBuffer.append("M1.LIPIDNO");
			 return aMSColumnNamesStrBuffer.toString();
		 }

		 // Construct MSMS column names for lipids in query based on the user selection of export data option  
		 //@param theExportSearchResultsParam
		 private String getMSMSColNamesExportMSAndMSMSSetResults(ExportResultsParameters theExportSearchResultsParam) {
			 
			 StringBuffer aMSMSColumnNamesStrBuffer = new StringBuffer("");
			 if(theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz()) {
				 aMSMSColumnNamesStrBuffer.append("M1.THEORETICALMBYZ AS THEORETICALMBYZ1, ");
				 aMSMSColumnNamesStrBuffer.append("M2.THEORETICALMBYZ, ");
			 }
			 if(theExportSearchResultsParam.getIsToExportMsmsDeltaMass()) {
				 aMSMSColumnNamesStrBuffer.append("M1.DELTAMASS AS DELTAMASS1, ");
				 aMSMSColumnNamesStrBuffer.append("M2.DELTAMASS, ");
			 }
			 
			 if(theExportSearchResultsParam.getIsToExportMsmsLipidRank()) {
				 aMSMSColumnNamesStrBuffer.append("M1.RANK AS RANK1, ");
				 aMSMSColumnNamesStrBuffer.append("M2.RANK, ");
			 }
			 
			 if(theExportSearchResultsParam.getIsToExportMsmsLipidScore()) {
				 aMSMSColumnNamesStrBuffer.append("M1.SCORE AS SCORE1, ");
				 aMSMSColumnNamesStrBuffer.append("M2.SCORE, ");
			 }
			 
			 aMSMSColumnNamesStrBuffer.append("M1.LIPIDID, ");
			 aMSMSColumnNamesStrBuffer.append("M1.COMPOSITION, ");
			 
		 	 if(theExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond()) {
		 		aMSMSColumnNamesStrBuffer.append("M3.CARBON_COUNT, ");
		 		aMSMSColumnNamesStrBuffer.append("M3.DOUBLEBOND_COUNT, ");
			 }
		 	 
		 	 aMSMSColumnNamesStrBuffer.append("M1.LIPIDNO");
			 return aMSMSColumnNamesStrBuffer.toString();
		 }
	}

}
