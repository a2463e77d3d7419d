package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.simlipid.data.ExportMSAndMSMSSetData;
import com.braderen.simlipid.data.ExportResultsParameters;
import com.braderen.simlipid.report.ReportMSAnnotation;
import com.braderen.simlipid.report.ReportMSMSAnnotation;
import java.io.File;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({ "rawtypes", "unchecked", "unused" })
public class ExportResultsManager {

	//TopFrame class object
	private TopFrame itsTopFrame;


	/*
	 * Inner class used to export MS and MS/MS set results
	 */
	private class ExportMSAndMSMSSetResultsThread implements Runnable{

		//ExportResultsParameters class object
		ExportResultsParameters aExportSearchResultsParam;

		//File class object
		File aReportFile;

		//StringBuffer class object
		StringBuffer aNoResultsMatchedStrBuffer;

		//boolean variable, to check whether results are matched or not
		boolean aIsResultsMatched;

		//List class object
		List aExportMSAndMSMSSetsDataObjectList;

		//boolean variable, to check whether report is generated or not
		boolean aIsReportGenerated = true;

		/**
		 * Walks every set in aExportMSAndMSMSSetsDataObjectList. A set with no matching rows is
		 * listed in aNoResultsMatchedStrBuffer instead of being written. aIsResultsMatched becomes
		 * true once any set has rows.
		 */
		private void execute(){



			try{

				//boolean variable, to check whether first time or not
				boolean isFirstTime = true;
				String aCellString = "";
				String aInfoTableString = "<html><body>";
				ReportWriter reportWriterObjL = null;
				String aImgFilePath = "";
				String aExportFilePath = aReportFile.toString();
				// Keeps the trailing separator, e.g. "/out/res.csv" gives "/out/". With no
				// separator, lastIndexOf returns -1, so the folder path becomes "".
				String aExportFolderPath = aExportFilePath.substring(0, (aExportFilePath
						.lastIndexOf(System.getProperty("file.separator")) + 1));
				File aExportFolder = new File(aExportFolderPath);

				//To create the specified folder
				if(!aExportFolder.exists()){

					aExportFolder.mkdirs();
				}

				if (aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))){

					// This checks whether the ".csv" text appears anywhere in the path, not only
					// at its end. Paths without it use writer type 1 and paths with it use type 2.
					if (aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) {

						reportWriterObjL = ReportWriterFactory.getWriter(1, aExportFilePath);
					}
					else{

						reportWriterObjL = ReportWriterFactory.getWriter(2, aExportFilePath);
					}
				}
				else{ 
					// HTML output always ends in the HTML extension, so the image base path below
					// strips exactly that suffix.
					if (!aExportFilePath.endsWith(MenuBundle.getValue("DOT_HTML"))) {
						aExportFilePath += MenuBundle.getValue("DOT_HTML");
					}

					// Base path for structure images, e.g. "/out/res.html" gives "/out/res".
					aImgFilePath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf("."));
				}


				ResultSet aMSResultSet;
				ResultSet aMSMSResultSet;
				String aMSColumnNames = getMSColNamesExportMSAndMSMSSetResults(aExportSearchResultsParam);
				String aMSMSColumnNames = getMSMSColNamesExportMSAndMSMSSetResults(aExportSearchResultsParam);
				int aNoResultsMatchedCounter = 0;

				for (int i = 0; i < aExportMSAndMSMSSetsDataObjectList.size(); i++) {

					ExportMSAndMSMSSetData aExportMSAndMSMSSetDataObj = (ExportMSAndMSMSSetData) aExportMSAndMSMSSetsDataObjectList.get(i);
					int aMSLevel = aExportMSAndMSMSSetDataObj.getMSLevel();

					// Levels 0 and 1 both use the MS query. Every other level falls through to the
					// MS/MS query.
					if (aMSLevel == 1 || aMSLevel == 0) {

						aMSResultSet = itsTopFrame.getLipidManager().getLipidModule().getMSAndMSMSSetMSResultSet(aMSColumnNames, aExportMSAndMSMSSetDataObj.getProfileNoOne(), aExportMSAndMSMSSetDataObj.getProfileNoTwo());

						 if (aMSResultSet != null){

							 // This next() already moves to the first row before the result set is
							 // handed to the writer methods. They must read that current row
							 // before advancing, or the first row is lost.
							 if (aMSResultSet.next()) {

								 aIsResultsMatched = true;

								 // The same format test recurs throughout. CSV and Excel stream
								 // rows into reportWriterObjL, and everything else builds the HTML
								 // string in memory.
								 if (!(aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))){

									 // The results title table is added only once, on the first
									 // matched set of either level.
									 if (isFirstTime){

										 isFirstTime = false;
										 aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";

										 aCellString = "<tr><th border='0.5' colspan='2'><div>" 
											 + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr>";

										 aInfoTableString += aCellString + "</table><br/>";	
									 }

									 //Gets the export lipid no set from lipid module
									 Set aLipidNoSet = itsTopFrame.getLipidManager().getLipidModule().getExportLipidNoSet();

									 //Gets the export selected row index lipid no map from lipid module
									 Map aExportSelRowIndexLipidNoMap = itsTopFrame.getLipidManager().getLipidModule().getExportSelRowIndexLipidNoMap();

									 // Structure images are generated before the rows are
									 // appended, under aImgFilePath, so the HTML written next can
									 // refer to them.
									 if (aExportSearchResultsParam.getIsToExportMsLipidStructure()){

										 //Creates a ReportMSAnnotation class object
										 ReportMSAnnotation aReportLipids = new ReportMSAnnotation(aImgFilePath, itsTopFrame, 
												 aLipidNoSet, aExportSelRowIndexLipidNoMap, 
												 aExportSearchResultsParam.getIsToExportMsLipidStructure(), false, false);

										 //Generates the annotation report
										 aReportLipids.generateReport();
									 }

									 aInfoTableString += writeMSAndMSMSSetMSResultsHTMLReport(aMSResultSet, aExportSearchResultsParam, aExportMSAndMSMSSetDataObj, aImgFilePath);
								 }
								 else{

									 writeMSAndMSMSSetMSResultsCSVXLSReport(aMSResultSet, aExportSearchResultsParam, reportWriterObjL, aExportMSAndMSMSSetDataObj);
								 }
							 }
							 else{
								 // One counter numbers unmatched sets across both levels, starting
								 // at 1, e.g. "1. ProfileA : ProfileB".
								 aNoResultsMatchedStrBuffer.append(String.valueOf(++aNoResultsMatchedCounter) + ". " 
										 + aExportMSAndMSMSSetDataObj.getProfileOneName() + " : "
										 + aExportMSAndMSMSSetDataObj.getProfileTwoName() + "\n");
							 }

							 // This is only reached when the set is non-null, so a null result set
							 // is neither closed nor listed as unmatched.
							 aMSResultSet.close();
						 }

						 // This runs for every MS set in HTML mode, even when the query returned
						 // null. Each time it writes all text gathered so far through a newly
						 // obtained type 2 writer.
						 if (!(aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))){

							 aInfoTableString += "</body></html>";
							 reportWriterObjL = ReportWriterFactory.getWriter(2, aExportFilePath);
							 reportWriterObjL.write(aInfoTableString);
						 }
					}
					else{

						aMSMSResultSet = itsTopFrame.getLipidManager().getLipidModule().getMSAndMSMSSetMSMSResultSet(aMSMSColumnNames, aExportMSAndMSMSSetDataObj.getProfileNoOne(), aExportMSAndMSMSSetDataObj.getProfileNoTwo());

						 if (aMSMSResultSet != null){

							 if (aMSMSResultSet.next()) {

								 aIsResultsMatched = true;

								 if (!(aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))){

									 if (isFirstTime){

										 isFirstTime = false;
										 aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";

										 aCellString = "<tr><th border='0.5' colspan='2'><div>" 
											 + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr>";

										 aInfoTableString += aCellString + "</table><br/>";	
									 }

									 //Gets the export lipid no set from lipid module
									 Set aLipidNoSet = itsTopFrame.getLipidManager().getLipidModule().getExportLipidNoSet();

									 //Gets the export selected row index lipid no map from lipid module
									 Map aExportSelRowIndexLipidNoMap = itsTopFrame.getLipidManager().getLipidModule().getExportSelRowIndexLipidNoMap();

									 // This mirrors the MS branch, but uses the MS/MS structure
									 // flag and annotation report.
									 if (aExportSearchResultsParam.getIsToExportMsmsLipidStructure()){

										 //Creates a ReportMSMSAnnotation class object
										 ReportMSMSAnnotation aReportLipids = new ReportMSMSAnnotation(aImgFilePath, itsTopFrame, aLipidNoSet, 
												 aExportSelRowIndexLipidNoMap, aExportSearchResultsParam.getIsToExportMsmsLipidStructure(), false, false);

										 //Generates the annotation report
										 aReportLipids.generateReport();
									 }

									 aInfoTableString += writeMSAndMSMSSetMSMSResultsHTMLReport(aMSMSResultSet, aExportSearchResultsParam, aExportMSAndMSMSSetDataObj, aImgFilePath);
								 }
								 else{

									 writeMSAndMSMSSetMSMSResultsCSVXLSReport(aMSMSResultSet, aExportSearchResultsParam, reportWriterObjL, aExportMSAndMSMSSetDataObj);
								 }
							 }
							 else{
								 aNoResultsMatchedStrBuffer.append(String.valueOf(++aNoResultsMatchedCounter) + ". " 
										 + aExportMSAndMSMSSetDataObj.getProfileOneName() + " : "
										 + aExportMSAndMSMSSetDataObj.getProfileTwoName() + "\n");
							 }
							aMSMSResultSet.close();
						}

						// This is the MS/MS counterpart of the HTML write above and also runs once
						// per set.
						if (!(aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))){

							aInfoTableString += "</html></body>";
							reportWriterObjL = ReportWriterFactory.getWriter(2, aExportFilePath);
							reportWriterObjL.write(aInfoTableString);
						}
					}
				}				

				//Checks whether report writer object is not equal to null
				if ( reportWriterObjL != null ) {

					reportWriterObjL.close();
				}		
			}
			catch (Exception theEx){

				//Checks whether the export file extension type is CSV or XLS
				if (aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))){

					aIsReportGenerated = false;
				}
				else{

					theEx.printStackTrace();
				}
			}
		}


		/**
		 * Starts true and turns false only after a CSV/XLS failure in execute().
		 */
		private boolean getIsReportGenerated(){

			return aIsReportGenerated;
		}


		/**
		 * Nothing here resets this flag to false, so it keeps any earlier true value.
		 */
		private boolean getIsResultsMatched(){

			return aIsResultsMatched;
		}


		private String getNoResultsMatchedString(){

			return aNoResultsMatchedStrBuffer.toString();
		}


		/**
		 * Gets MS column names for Export Results
		 * 
		 * @param theExportSearchResultsParam
		 * @return MS column names based on the export search results param object
		 */
		private String getMSColNamesExportMSAndMSMSSetResults(ExportResultsParameters theExportSearchResultsParam) {

			//Creates a StringBuffer class object
			StringBuffer aMSColumnNamesStrBuffer = new StringBuffer("");			

			if (theExportSearchResultsParam.getIsToExportMsMz()) {

				// M1 columns get a "1" suffix so they stay distinct from the same-named M2 columns
				// in the result set. Readers depend on these aliases.
				aMSColumnNamesStrBuffer.append("M1.MBYZ AS MBYZ1, ");														
				aMSColumnNamesStrBuffer.append("M2.MBYZ, ");
			}

			if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {

				aMSColumnNamesStrBuffer.append("M1.DELTAMASS AS DELTAMASS1, ");														
				aMSColumnNamesStrBuffer.append("M2.DELTAMASS, ");
			}

			if (theExportSearchResultsParam.getIsToExportMsIntensity()) {

				aMSColumnNamesStrBuffer.append("M1.INTENSITY AS INTENSITY1, ");														
				aMSColumnNamesStrBuffer.append("M2.INTENSITY, ");
			}

			// The ion type option exports two column pairs, charge state and adduct.
			if (theExportSearchResultsParam.getIsToExportMsIonType()) {

				aMSColumnNamesStrBuffer.append("M1.CHARGE_STATE AS CHARGE_STATE1, ");														
				aMSColumnNamesStrBuffer.append("M2.CHARGE_STATE, ");

				aMSColumnNamesStrBuffer.append("M1.ADDUCT AS ADDUCT1, ");
				aMSColumnNamesStrBuffer.append("M2.ADDUCT, ");
			}

			if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {

				aMSColumnNamesStrBuffer.append("M1.RETENTION_TIME AS RETENTION_TIME1, ");
				aMSColumnNamesStrBuffer.append("M2.RETENTION_TIME, ");
			}

			if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {

				aMSColumnNamesStrBuffer.append("M1.DRIFT_TIME AS DRIFT_TIME1, ");
				aMSColumnNamesStrBuffer.append("M2.DRIFT_TIME, ");
			}

			aMSColumnNamesStrBuffer.append("M1.LIPIDID, ");
			aMSColumnNamesStrBuffer.append("M1.COMPOSITION, ");

			if (theExportSearchResultsParam.getIsToExportMsAbbreviation()) {

				aMSColumnNamesStrBuffer.append("M1.ABBREVIATION, ");
			}

			if (theExportSearchResultsParam.getIsMsNameWithoutDb()) {

				aMSColumnNamesStrBuffer.append("M3.NAMEWITHOUTDB, ");
			}

			if (theExportSearchResultsParam.getIsMsShortName()) {

				aMSColumnNamesStrBuffer.append("M3.SHORTNAME, ");
			}

			if (theExportSearchResultsParam.getIsToExportMsCategory()) {

				aMSColumnNamesStrBuffer.append("M1.CATEGORY, ");
			}

			if (theExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {

				aMSColumnNamesStrBuffer.append("M3.CARBON_COUNT, ");
				aMSColumnNamesStrBuffer.append("M3.DOUBLEBOND_COUNT, ");
			}

			// Each entry above ends in ", ", so this entry must stay last to close the list.
			aMSColumnNamesStrBuffer.append("M1.LIPIDNO");

			//Returns String
			return aMSColumnNamesStrBuffer.toString();
		}


		/**
		 * Gets MSMS column names for Export Results
		 * 
		 * @param theExportSearchResultsParam
		 * @return MSMS column names based on the export search results param object
		 */
		private String getMSMSColNamesExportMSAndMSMSSetResults(ExportResultsParameters theExportSearchResultsParam) {

			//Creates a StringBuffer class object
			StringBuffer aMSMSColumnNamesStrBuffer = new StringBuffer("");

			if (theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz()) {

				aMSMSColumnNamesStrBuffer.append("M1.THEORETICALMBYZ AS THEORETICALMBYZ1, ");														
				aMSMSColumnNamesStrBuffer.append("M2.THEORETICALMBYZ, ");
			}

			if (theExportSearchResultsParam.getIsToExportMsmsDeltaMass()) {

				aMSMSColumnNamesStrBuffer.append("M1.DELTAMASS AS DELTAMASS1, ");														
				aMSMSColumnNamesStrBuffer.append("M2.DELTAMASS, ");
			}

			if (theExportSearchResultsParam.getIsToExportMsmsLipidRank()) {

				aMSMSColumnNamesStrBuffer.append("M1.RANK AS RANK1, ");														
				aMSMSColumnNamesStrBuffer.append("M2.RANK, ");
			}

			if (theExportSearchResultsParam.getIsToExportMsmsLipidScore()) {

				aMSMSColumnNamesStrBuffer.append("M1.SCORE AS SCORE1, ");														
				aMSMSColumnNamesStrBuffer.append("M2.SCORE, ");
			}

			aMSMSColumnNamesStrBuffer.append("M1.LIPIDID, ");
			aMSMSColumnNamesStrBuffer.append("M1.COMPOSITION, ");

			if (theExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond()) {

				aMSMSColumnNamesStrBuffer.append("M3.CARBON_COUNT, ");
				aMSMSColumnNamesStrBuffer.append("M3.DOUBLEBOND_COUNT, ");
			}
			aMSMSColumnNamesStrBuffer.append("M1.LIPIDNO");

			//Returns String
			return aMSMSColumnNamesStrBuffer.toString();
		}
	}
}
