package com.braderen.simlipid.manager;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ExportMSAndMSMSDataResultsParams;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Map;
import java.util.Vector;

public class ExportResultsManager {

	/**
	 * Supplies the lipid module whose m/z-to-hit-count map fills the hits column.
	 */
	private TopFrame itsTopFrame;
	/**
	 * Each element is a Vector holding one result row; see the loop below for the field order the
	 * reader expects.
	 */
	private Vector itsResultVector;

	/**
	 * Runnable wrapper for the MS and MS/MS export; the report is written by the method below.
	 */
	private class ExportMSAndMSMSDataResultsThread implements Runnable {

		/*
		 * Writes the MS and MS/MS results as an HTML table; lipid structure images
		 * are linked relative to the report file.
		 */
		private void writeMSAndMSMSDataResultsHTMLImageReport(
				File theReportFile, ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams,
				String theImgFilePath, String theFileType) {

			String aCellString = "";
			String aBlankCell = "<td border='0.5' valign='Top'>&nbsp;</td>";

			String aInfoTableString = "<html><body>";
			
			// Image links are relative to the report: a report named "run1.html" gives "run1/", so
			// the HTML and its image folder can be moved together.
			String aRelativePath = theReportFile.getName().substring(0, theReportFile.getName().lastIndexOf(MenuBundle.getValue("DOT")))+"/";
		  String aExportFilePath = theReportFile.toString();
		  // Parent directory of the report, created if absent so the FileWriter below can open the
		  // file.
		  File aExportFolder = new File (aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator"))+1));
		  if(!aExportFolder.exists()){
			  	aExportFolder.mkdirs();
      }
			
			try {				
				// The image folder shares the report's path minus its extension; an empty one is
				// removed so no empty folder is left beside the report.
				String aOutputImageFolderPath = theReportFile.getPath().substring(0, theReportFile.getPath().lastIndexOf('.'));
				File aOutputImageFolder = new File(aOutputImageFolderPath);
				if(aOutputImageFolder.exists() && aOutputImageFolder.list().length == 0){
					aOutputImageFolder.delete();
				}
				BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(theReportFile));
				aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
				aCellString = "<tr>"+ "<th border='0.5' colspan='2'><div>"+MenuBundle.getValue("SIMLIPID_RESULTS")+"</div></th>" + "</tr>";
				aInfoTableString = aInfoTableString + aCellString + "</table><br/><br/>";

				aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";
				aCellString = "<tr>";
				// The MS span counts each chosen MS column plus the hits column added at the end;
				// it must match the second header row or the table will be misaligned.
				int aMSColSpan = 0;
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsMz())
					aMSColSpan++;
		
		    if (theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity())
					aMSColSpan++;
		    if (theExportMSAndMSMSDataResultsParams.getMSChargeState()){
					aMSColSpan++;
		    }
		    
				// Retention and drift time columns exist only for the MSE file type; the header,
				// separator and data sections all repeat this check.
				if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					
					if (theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime())
						aMSColSpan++;
					if (theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime())
						aMSColSpan++;
				}
				aMSColSpan++;
				aCellString = aCellString + "<th bgcolor='#00ffff' valign='"+"Top"+"' colspan='"+aMSColSpan+"'><div>"+MenuBundle.getValue("PRECURSORS_MS")+"</div></th>";

				// The MS/MS span starts with the profile/scan name column and later adds the lipid
				// id column, both always present.
				int aMSMSColSpan = 0;
				aMSMSColSpan++;
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank())
					aMSMSColSpan++;
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore())
					aMSMSColSpan++;
				
				aMSMSColSpan++;
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz())
					aMSMSColSpan++;
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory())
					aMSMSColSpan++;
				if (theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation())
					aMSMSColSpan++;
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsChemicalComposition())
					aMSMSColSpan++;
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidStructure())
					aMSMSColSpan++;
				if (theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond())
					aMSMSColSpan++;
				aCellString = aCellString + "<th bgcolor='#00ffff' valign='"+"Top"+"' colspan='"+aMSMSColSpan+"'><div>"+MenuBundle.getValue("PRODUCT_IONS_MSMS")+"</div></th>"+"</tr><tr>";

				// write table heading
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsMz())
					aCellString = aCellString
							+ "<th bgcolor='#00ffff' valign='Top'><div>"+MenuBundle.getValue("EXPERIMENTAL_MBYZ")+"</div></th>";

				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity())
					aCellString = aCellString
							+ "<th bgcolor='#00ffff' valign='Top'><div>"+MenuBundle.getValue("INTENSITY")+"</div></th>";
				
        if (theExportMSAndMSMSDataResultsParams.getMSChargeState())
					aCellString += "<th bgcolor='#00ffff' valign='Top'><div>"+MenuBundle.getValue("CHARGE_STATE_LBL")+"</div></th>";
        if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					if (theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime())
						aCellString = aCellString
								+ "<th bgcolor='#00ffff' valign='Top'><div>"+MenuBundle.getValue("RETENTION_TIME")+"</div></th>";
					if (theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime())
						aCellString = aCellString
								+ "<th bgcolor='#00ffff' valign='Top'><div>"+MenuBundle.getValue("DRIFT_TIME")+"</div></th>";
				}

				aCellString = aCellString + "<th bgcolor='#00ffff' valign='Top' width='50' nowrap='true'><div>"+MenuBundle.getValue("TOTAL_NO_OF_HITS")+"</div></th>";
				aCellString = aCellString + "<th bgcolor='#00ffff' valign='Top' width='110' nowrap='true'><div>"+MenuBundle.getValue("PROFILE_NAME_SCAN_NAME")+"</div></th>";
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank())
					aCellString = aCellString
							+ "<th bgcolor='#00ffff' valign='Top'><div>"+MenuBundle.getValue("LIPID_RANK_LABEL")+"</div></th>";
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore())
					aCellString = aCellString
							+ "<th bgcolor='#00ffff' valign='Top'><div>"+MenuBundle.getValue("LIPID_SCORE_LABEL")+"</div></th>";

				aCellString = aCellString + "<th bgcolor='#00ffff' valign='Top'><div>"+MenuBundle.getValue("LIPID_ID_LBL")+"</div></th>";

				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz())
					aCellString = aCellString
							+ "<th bgcolor='#00ffff' valign='Top'><div>"+MenuBundle.getValue("THEORETICAL_MBYZ")+"</div></th>";

				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory())
					aCellString = aCellString
							+ "<th bgcolor='#00ffff' valign='Top'><div>"+MenuBundle.getValue("LIPID_CAT")+"</div></th>";
				if (theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation())
					aCellString = aCellString
							+ "<th bgcolor='#00ffff' valign='Top'><div>"+MenuBundle.getValue("ABBR")+"</div></th>";
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsChemicalComposition())
					aCellString = aCellString
							+ "<th bgcolor='#00ffff' valign='Top' nowrap='true'><div>"+MenuBundle.getValue("CHEMICAL_COMPOSITION")+"</div></th>";
				// Carbon:double bond comes before structure here, and the data and separator rows
				// keep this same order.
				if (theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond())
					aCellString = aCellString
							+ "<th bgcolor='#00ffff' valign='Top'><div>"+MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE")+"</div></th>";
				
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidStructure())
					aCellString = aCellString
							+ "<th bgcolor='#00ffff' valign='Top'><div>"+MenuBundle.getValue("STRUCTURE")+"</div></th>";

				aInfoTableString = aInfoTableString + aCellString + "</tr>";

				aCellString = "";

				// With no results, a single "no match" row spans all columns instead.
				if (itsResultVector.size() != 0) {
					// aCounter is 1 only before the first row is written; it drives both the
					// separator rows and whether the hits count is printed.
					int aCounter = 1;
					int aVectorElementCounter = 0;
	
					double aMByZ = 0;
					double aPreviousMByZ = 0;

					// Keys are the m/z values boxed as Double, matching the lookup made for each
					// row.
					Map aMByZNoOfHitsMap = itsTopFrame.getLipidManager()
							.getLipidModule().getMSAndMSMSDataMByZNoOfHitsMap();
					// Field order in each row vector: m/z first, then the chosen MS fields,
					// profile/scan name, the chosen rank and score, lipid id, the chosen MS/MS
					// fields, with the lipid number as the last element. Each read advances
					// aVectorElementCounter, so the flag checks must follow this order exactly.
					for (int i = 0; i < itsResultVector.size(); i++) {
						aCellString = aCellString + "<tr>";
						aVectorElementCounter = 0;
						Vector aVector = (Vector) itsResultVector.get(new Integer(i));
						aMByZ = ((Double) aVector.get(aVectorElementCounter++))
								.doubleValue();
						// A blank row separates groups with different m/z, but never comes before
						// the first row. Example for m/z 500, 500, 600: row, row, blank row, row.
						if (!(aCounter == 1) && !(aMByZ == aPreviousMByZ)) {
							aCounter++;
							// blank separator row before a new m/z value
							if (theExportMSAndMSMSDataResultsParams
									.getIsToExportMsMz()) {
								aCellString = aCellString + aBlankCell;
							}
		
		          if (theExportMSAndMSMSDataResultsParams
									.getIsToExportMsIntensity()) {
								aCellString = aCellString + aBlankCell;
							}
		
	            if (theExportMSAndMSMSDataResultsParams.getMSChargeState()){
									aCellString = aCellString + aBlankCell;
							}

							if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
								
								if (theExportMSAndMSMSDataResultsParams
										.getIsToExportMsRetentionTime()) {
									aCellString = aCellString + aBlankCell;
								}
								if (theExportMSAndMSMSDataResultsParams
										.getIsToExportMsDriftTime()) {
									aCellString = aCellString + aBlankCell;
								}
							}

							// Blank cells for the hits and profile/scan name columns, which have
							// no flag.
							aCellString = aCellString + aBlankCell;
							aCellString = aCellString + aBlankCell;

							if (theExportMSAndMSMSDataResultsParams
									.getIsToExportMsmsLipidRank())
								aCellString = aCellString + aBlankCell;

							if (theExportMSAndMSMSDataResultsParams
									.getIsToExportMsmsLipidScore())
								aCellString = aCellString + aBlankCell;
							
							// Blank cell for the lipid id column, which is always present.
							aCellString = aCellString + aBlankCell;
							
							if (theExportMSAndMSMSDataResultsParams
									.getIsToExportMsmsTheoreticalMz())
								aCellString = aCellString + aBlankCell;
							if (theExportMSAndMSMSDataResultsParams
									.getIsToExportMsmsCategory())
								aCellString = aCellString + aBlankCell;

							if (theExportMSAndMSMSDataResultsParams
									.getMSMSAbbreviation())
								aCellString = aCellString + aBlankCell;
							
							if (theExportMSAndMSMSDataResultsParams
									.getIsToExportMsmsChemicalComposition())
								aCellString = aCellString + aBlankCell;
							
							if (theExportMSAndMSMSDataResultsParams
									.getMSMSCarbonDoubleBond())
								aCellString = aCellString + aBlankCell;
								
							if (theExportMSAndMSMSDataResultsParams
									.getIsToExportMsmsLipidStructure())
								aCellString = aCellString + aBlankCell;

							// The separator must have the same cell count as a data row so later
							// columns stay aligned.
							aCellString = aCellString + "</tr><tr>";
						}
						aCounter++;
						// write export data

						if (theExportMSAndMSMSDataResultsParams.getIsToExportMsMz())
							aCellString = aCellString
									+ "<td border='0.5' valign='Top'><div>" + aMByZ + "</div></td>";

						if (theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity())
							aCellString = aCellString
									+ "<td border='0.5' valign='Top'><div>"
									+ aVector.get(aVectorElementCounter++).toString() + "</div></td>";

		        if (theExportMSAndMSMSDataResultsParams.getMSChargeState())
							aCellString += "<td border='0.5' valign='Top'><div>"+aVector.get(aVectorElementCounter++).toString()+"</div></td>";
		        if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
							if (theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime())
								aCellString = aCellString
										+ "<td border='0.5' valign='Top'><div>"
										+ aVector.get(aVectorElementCounter++).toString() + "</div></td>";

							if (theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime())
								aCellString = aCellString
										+ "<td border='0.5' valign='Top'><div>"
										+ aVector.get(aVectorElementCounter++).toString() + "</div></td>";
						}

						// Only the first row of a group shows the hit count; later rows with the
						// same m/z get a blank. On the first row aCounter is already 2, so its
						// count is always written. Example for m/z 500, 500, 600: the first 500
						// row and the 600 row show counts, the second 500 row is blank.
						if (!(aCounter == 2) && (aMByZ == aPreviousMByZ))
							aCellString = aCellString+ aBlankCell;
						else {
							aCellString = aCellString
									+ "<td border='0.5' valign='Top'><div>"
									+ aMByZNoOfHitsMap.get(new Double(aMByZ)).toString()
									+ "</div></td>";
							// The previous m/z is updated only when a count is written, and rows
							// with the same m/z do not change it.
							aPreviousMByZ = aMByZ;
						}
						
						// Profile/scan name, always written.
						aCellString = aCellString
								+ "<td border='0.5' valign='Top'><div>"
								+ aVector.get(aVectorElementCounter++).toString()
								+ "</div></td>";

						if (theExportMSAndMSMSDataResultsParams
								.getIsToExportMsmsLipidRank())
							aCellString = aCellString
									+ "<td border='0.5' valign='Top'><div>"
									+ aVector.get(aVectorElementCounter++).toString()
									+ "</div></td>";

						if (theExportMSAndMSMSDataResultsParams
								.getIsToExportMsmsLipidScore())
							aCellString = aCellString
									+ "<td border='0.5' valign='Top'><div>"+aVector.get(aVectorElementCounter++).toString()+ "</div></td>";
						
						// Lipid id, always written.
						aCellString = aCellString
								+ "<td border='0.5' valign='Top'><div>"+aVector.get(aVectorElementCounter++).toString()+ "</div></td>";

						if (theExportMSAndMSMSDataResultsParams
								.getIsToExportMsmsTheoreticalMz())
							aCellString = aCellString
									+ "<td border='0.5' valign='Top'><div>"
									+ aVector.get(aVectorElementCounter++).toString()
									+ "</div></td>";

						if (theExportMSAndMSMSDataResultsParams
								.getIsToExportMsmsCategory())
							aCellString = aCellString
									+ "<td border='0.5' valign='Top'><div>"
									+ aVector.get(aVectorElementCounter++).toString()
									+ "</div></td>";

						if (theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation())
							aCellString = aCellString
									+ "<td border='0.5' valign='Top'><div>"
									+ aVector.get(aVectorElementCounter++).toString()
									+ "</div></td>";
						
						if (theExportMSAndMSMSDataResultsParams
								.getIsToExportMsmsChemicalComposition()){
							String aString = aVector.get(aVectorElementCounter++).toString();
							if(aString != null){
								aCellString = aCellString
										+ "<td border='0.5' valign='Top'><div>"
										+ aString
										+ "</div></td>";
							}
							else{
								aCellString = aCellString + aBlankCell;
							}							
						}
						
						if (theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond()){
							 // Carbon and double bond counts are two separate Integer fields; -1
							 // means the value is absent.
							 int aCarbonCount = ((Integer) aVector.get(aVectorElementCounter++));
							 int aDoubleBondCount = ((Integer) aVector.get(aVectorElementCounter++));
							 String aTempString = "";
							 // Output examples: 18 and 2 give "18:2", 18 and -1 give "18:", -1 and
							 // 2 give ":2", and both -1 give an empty cell.
							 if(aCarbonCount>-1 || aDoubleBondCount>-1){
								 if(aCarbonCount>-1){
									 aTempString = aCarbonCount +""; 
								 }
								 aTempString = aTempString +":";
								 if(aDoubleBondCount>-1){
									 aTempString = aTempString + aDoubleBondCount;
								 }
							 }
							  aCellString = aCellString
							  	+ "<td border='0.5' valign='Top'><div>"
								+ aTempString
								+ "</div></td>";
						}
							  									
						if (theExportMSAndMSMSDataResultsParams
								.getIsToExportMsmsLipidStructure()){
							// The lipid number is read from the last element, not at the running
							// counter, so it does not depend on which other fields are present.
							int aLipidNo = Integer.parseInt(aVector.lastElement()+"");
							String aFileName = "";
							// A lipid number of 0 produces no image path.
							if (aLipidNo != 0){
								aFileName = theImgFilePath + System.getProperty("file.separator")+ MenuBundle.getValue("LIPID")+ aLipidNo+ MenuBundle.getValue("JPEG_EXT");
							}
							
							// The file's existence is checked under theImgFilePath, but the link
							// written uses the path relative to the report.
							if(new File(aFileName).exists()){
								aFileName = aRelativePath + MenuBundle.getValue("LIPID")+ aLipidNo+ MenuBundle.getValue("JPEG_EXT");
								aCellString = aCellString
									+ "<td border='0.5' valign='Top'>"+ "<img src='" + aFileName +  "' align='Left'>";
								aCellString = aCellString	+ "</td>";
							}else{
							 aCellString = aCellString + aBlankCell;
							}
						}
						aCellString = aCellString + "</tr>";
					} // for
				} else {
					int aColSapn = (aMSColSpan + aMSMSColSpan);
					aCellString = "<tr>"
							+ "<td valign='Top' colspan='"+aColSapn+"'>"
							+ MSGBundle.getValue("NO_MATCH_FOUND") + "</td>"
							+ "</tr>";
				}
				// The whole document is built in memory and written in a single call.
				aInfoTableString = aInfoTableString + aCellString + "</table></body></html>";
				aBufferedWriter.write(aInfoTableString);
				aBufferedWriter.close();	
			} catch (Exception theEx) {
				theEx.printStackTrace();
			}

		}

	}

}
