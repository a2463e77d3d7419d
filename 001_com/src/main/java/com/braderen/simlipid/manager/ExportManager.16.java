package com.braderen.simlipid.manager;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class ExportManager extends AbstractManager{

	/**
	 * Writes peak list search results to a delimited CSV or XLS report,
	 * including the header rows and the data rows selected by the report
	 * parameters.
	 *
	 * @param generateReportPeakListParam
	 * @param headerRowColNamesVec
	 * @param lipidOptionsColumnCount
	 * @param thePeakListOptionsColumnCount
	 * @param customizedDataVector
	 * @param peakListObj
	 * @param peakDetectionType
	 * @return true if the report was written, false otherwise
	 */
	public boolean writePeakListSearchResultsCSVXLSReport(GenerateReportPeakListParam generateReportPeakListParam,  Vector[] headerRowColNamesVec, 
			int lipidOptionsColumnCount, int thePeakListOptionsColumnCount, 
			Vector customizedDataVector, PeakListDetails peakListObj, int peakDetectionType) {
		File reportFileL = null;
		String tabSeparatorL = new String("\t");
		
		String exportFilePathL						 = generateReportPeakListParam.getFilePath(); 
		boolean isCorrectedRtL						 = generateReportPeakListParam.getCorrectedRt();
		boolean isAverageMzL						 = generateReportPeakListParam.getAverageMz();
		boolean isChargeState						 = generateReportPeakListParam.getChargeState();
		boolean  isIsotope							 = generateReportPeakListParam.getIsotopeLabel();
		boolean isAdduct							 = generateReportPeakListParam.getAdduct();
		boolean isChemcicalCompL                     = generateReportPeakListParam.getChemicalComposition();
		boolean isDeltaMassL                         = generateReportPeakListParam.getDeltaMass();
		boolean isScoreL                             = generateReportPeakListParam.getScore();
		boolean  isAbbreviationL                     = generateReportPeakListParam.getAbbreviation();
		boolean isLipidClassL                        = generateReportPeakListParam.getLipidClass();
		boolean isSubClassL                          = generateReportPeakListParam.getLipidSubClass();
		boolean isLipidMassL                         = generateReportPeakListParam.getLipidMass();
		boolean isKeggIdL                            = generateReportPeakListParam.getLipidKeggId();
		boolean isCarbonDoubleBondCountL             = generateReportPeakListParam.getCarbonDoubleBondCount();
		boolean isTotalDoubleBondCountL              = generateReportPeakListParam.getDoubleBondCount();
		boolean isTripleBondCountL                   = generateReportPeakListParam.getTripleBondCount();
		boolean isCarbonCarbonDoubleBondCountL       = generateReportPeakListParam.getCarbonCarbonDoubleBondCount();
		boolean isMatchedIons						 = generateReportPeakListParam.getMatchedIons();
		boolean isObservedRtL                        = generateReportPeakListParam.getObservedRt();
		boolean isObservedMzL                        = generateReportPeakListParam.getObservedMz();
		boolean isIntensityL 						 = generateReportPeakListParam.getIntensity(); 
		boolean isAreaL                              = generateReportPeakListParam.getArea();
		boolean isNoOfHitsL                          = generateReportPeakListParam.getNoOfHits(); 
		boolean isNoOfMsmsScanL                      = generateReportPeakListParam.getNoOfMsMsDataFiles(); 
		boolean isMsmsScanNoL                        = generateReportPeakListParam.getMsMsScanNo(); 
		boolean isNormalizedResponseL                = generateReportPeakListParam.getNormalizedResponse();
		boolean islipidDriftTimeToExportedL          = generateReportPeakListParam.getIslipidDriftTimeToExported();
		boolean isPeakListDriftTimeToExportedL       = generateReportPeakListParam.getIsPeakListDriftTimeToExported();
		boolean isPeakListSimilarityScoreToBeExportedL= generateReportPeakListParam.getIsPeaklistSimilarityScoreToBeExported();
		boolean isNameWithoutDbL                     = generateReportPeakListParam.getIsNameWithoutDb();
		boolean isShortNameL                         = generateReportPeakListParam.getIsShortName();                      
		boolean isMsmsTheoreticalMzCheckedL          = generateReportPeakListParam.getIsMsmsTheoreticalMzChecked();
		boolean isPeaklistNameCheckedL               = generateReportPeakListParam.getIsPeaklistNameChecked();
		boolean isFileNameCheckedL                   = generateReportPeakListParam.getIsFileNameChecked();
		boolean isPvalueCheckedL                     = generateReportPeakListParam.getIsPvalueChecked(); 
		boolean isFoldChangeCheckedL                 = generateReportPeakListParam.getIsFoldChangeChecked();
		boolean isMatchedIonIntensitySumCheckedL     = generateReportPeakListParam.getIsMatchedIonIntensitySumChecked();
		boolean isLipidIdL                           = generateReportPeakListParam.getLipidId();
		generateReportPeakListParam.getSelectedPeaklistNameList();
		String selectedPeaklistTypeL = generateReportPeakListParam.getSelectedPeaklistType();

		try {
			// The folder is everything up to and including the last platform file separator, so
			// "/out/run1/report.csv" gives "/out/run1/". With no separator, lastIndexOf returns -1
			// and the folder path becomes the empty string.
			String exportFolderPathL = exportFilePathL.substring(0, exportFilePathL
					.lastIndexOf(System.getProperty("file.separator"))+1);
			File exportFolderL = new File(exportFolderPathL);
			// Missing parent folders are created before the writer opens the file, so the writer
			// can open a path in a new folder. The mkdirs result is not checked; a failure shows
			// up later when the writer opens the file.
			if(!exportFolderL.exists()){
				exportFolderL.mkdirs();
			}
			reportFileL = new File(exportFilePathL);
			ReportWriter reportWriterObjL = null;
			
			// Writer type 1 for Excel, 2 for CSV.
			if(exportFilePathL.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) {
				reportWriterObjL = ReportWriterFactory.getWriter(1, exportFilePathL);
			}else {
				reportWriterObjL = ReportWriterFactory.getWriter(2, exportFilePathL);
			}
			
			List<List<String>> headersNameListL = new ArrayList<List<String>>();
			List<String> firstRowHeadersNameListL = new ArrayList<String>();
			List<String> secondRowHeadersNameListL = new ArrayList<String>();
			
			int rowCountL = 0;			
			for (int headerRowIndexL = 0; headerRowIndexL < headerRowColNamesVec.length; headerRowIndexL++) {
				Vector<String> headerRowL = headerRowColNamesVec[headerRowIndexL];

				// Row 0 carries the group headings and every later row carries the sub-column
				// names. The padding below keeps the two rows lined up with the data columns.
				if (headerRowIndexL == 0) {
					// Writes the first row to file
					for (int colIndex = 0; colIndex < headerRowL.size(); colIndex++) {

						// Headers after the Lipid Options span the peak list
						// option columns, so they are followed by blank places.
						if (colIndex >= lipidOptionsColumnCount) {
							reportWriterObjL.write(headerRowL.get(colIndex) + tabSeparatorL);
							firstRowHeadersNameListL.add(headerRowL.get(colIndex)+ tabSeparatorL);
							
							for (int i = 1; i < thePeakListOptionsColumnCount; i++) {
								reportWriterObjL.write(" " + tabSeparatorL);
								firstRowHeadersNameListL.add(" "+ tabSeparatorL);
							}
							
						} else {
							reportWriterObjL.write(headerRowL.get(colIndex) + tabSeparatorL);
							firstRowHeadersNameListL.add(headerRowL.get(colIndex) + tabSeparatorL);
						}

					}// end of for for columns in the first row.

				} else {
					reportWriterObjL.newLine();
					// Leave blank places corresponding to the Lipid Options in
					// case of second row.
					for (int i = 0; i < lipidOptionsColumnCount; i++) {
						reportWriterObjL.write(" " + tabSeparatorL);
						secondRowHeadersNameListL.add(" " + tabSeparatorL);
					}

					for (int colIndex = 0; colIndex < headerRowL.size(); colIndex++) {
						// For second row, no need to leave blank places where
						// Peak name col name is there.
						reportWriterObjL.write(headerRowL.get(colIndex) + tabSeparatorL);
						secondRowHeadersNameListL.add(headerRowL.get(colIndex) + tabSeparatorL);
					}

				}// end of else of if(headerRowIndexL == 0)

			}// end of for for different row from where headers of data are to be
			// written to file.
			
			// Option 3 is the MetaboAnalyst compatible report.
			boolean isMetaboanalystCompatibleReportOptionSelectedL = generateReportPeakListParam
					.getMsmsLipidOption() == 3 ? true : false;

			// The stored header names keep their trailing tab, exactly as they were written, so
			// the writer receives the same cell text.
			headersNameListL.add(firstRowHeadersNameListL);
			headersNameListL.add(secondRowHeadersNameListL);
			reportWriterObjL.setHeadersNameList(headersNameListL);

			// Ends the last header row before any data row is written.
			reportWriterObjL.newLine();							
							
			
			// Option 1 writes only the distinct lipid ids.
			if (generateReportPeakListParam.getMsmsLipidOption() == 1) {
				Set lipidIdSetL = new HashSet();
				String lipididL = "";
				for (int i = 0; i < customizedDataVector.size(); i++) {
					Vector dataVectorL = (Vector) customizedDataVector.get(i);
					lipididL = dataVectorL.get(8).toString(); // Value at 8th
																// index is
																// lipid Id
					if (lipidIdSetL.add(lipididL)) {
						rowCountL++;
						reportWriterObjL.write(lipididL);
						reportWriterObjL.newLine();
					}

				}
			} else {

				// In every other option each input row is written and counted. The column order
				// below must match the header built above, because every optional column is
				// written only when its flag is set.
				for (int i = 0; i < customizedDataVector.size(); i++) {
					rowCountL++;
					Vector vectorL = (Vector) customizedDataVector.get(i);

					// First column, left out of the MetaboAnalyst compatible report.
					if(!isMetaboanalystCompatibleReportOptionSelectedL) {
						reportWriterObjL.write(vectorL.get(0).toString()+tabSeparatorL);
					}
					// corrected RT value
					if (isCorrectedRtL) {
						reportWriterObjL.write(vectorL.get(1).toString() + tabSeparatorL);
					}
					
					// Lipid drift time value
					if(selectedPeaklistTypeL.equals("ProfileType")){
						if (islipidDriftTimeToExportedL) {
							// With peakDetectionType 2 the value is parsed as a number and written
							// without decimals. Text that does not parse throws, and the outer
							// catch then makes the method return false.
							if(peakDetectionType == 2){
								double lipidDriftTimeValue = new Double(vectorL.get(2).toString()).doubleValue();
								String str = Utility.formatNumberToRemoveDecimal(lipidDriftTimeValue).toString();
								reportWriterObjL.write(str + tabSeparatorL);
							}else{
								reportWriterObjL.write(vectorL.get(2).toString() + tabSeparatorL);
							}					
						}
					}
					
					// Average mass to charge ratio
					if (isAverageMzL) {
						reportWriterObjL.write(vectorL.get(3).toString() + tabSeparatorL);
					}

					// Charge state value
					if (isChargeState) {
						reportWriterObjL.write(vectorL.get(4).toString() + tabSeparatorL);
					}

					// Isotope label
					if (isIsotope) {
						reportWriterObjL.write(vectorL.get(5).toString() + tabSeparatorL);
					}

					// Adduct value
					if (isAdduct) {
						reportWriterObjL.write(vectorL.get(6).toString() + tabSeparatorL);
					}

					if (isNoOfMsmsScanL) {
						reportWriterObjL.write(vectorL.get(7).toString() + tabSeparatorL);
					}
					
					if (isLipidIdL) {
						reportWriterObjL.write(vectorL.get(8).toString() + tabSeparatorL);
					}
					
					if (isMsmsTheoreticalMzCheckedL) {
						reportWriterObjL.write(vectorL.get(9).toString() + tabSeparatorL);
					}

					// Chemical composition.
					if (isChemcicalCompL) {
						reportWriterObjL.write(vectorL.get(10).toString() + tabSeparatorL);
					}

					// Delta Mass.
					if (isDeltaMassL) {
						reportWriterObjL.write(vectorL.get(11).toString() + tabSeparatorL);
					}

					if(!isMetaboanalystCompatibleReportOptionSelectedL) {
						reportWriterObjL.write(vectorL.get(12).toString() + tabSeparatorL);
					}
					
					// Score range Info
					if (isScoreL) {
						reportWriterObjL.write(vectorL.get(13).toString() + tabSeparatorL);
					}

					// Abbreviation value
					if (isAbbreviationL) {
						reportWriterObjL.write(vectorL.get(14).toString() + tabSeparatorL);
					}

					// name without Database prefix
					if (isNameWithoutDbL) {
						reportWriterObjL.write(vectorL.get(15).toString() + tabSeparatorL);
					}

					// short Name value
					if (isShortNameL) {
						reportWriterObjL.write(vectorL.get(16).toString() + tabSeparatorL);
					}

					// Lipid Class
					if (isLipidClassL) {
						reportWriterObjL.write(vectorL.get(17).toString() + tabSeparatorL);
					}

					// Lipid sub class name
					if (isSubClassL) {
						reportWriterObjL.write(vectorL.get(18).toString() + tabSeparatorL);
					}

					// Lipid Mass
					if (isLipidMassL) {
						reportWriterObjL.write(vectorL.get(19).toString() + tabSeparatorL);
					}

					// Kegg ID
					if (isKeggIdL) {
						reportWriterObjL.write(vectorL.get(20).toString() + tabSeparatorL);
					}

					// Lipid double bond sequence info
					if (isCarbonDoubleBondCountL) {
						// When both parts are empty the cell is still written as a lone tab, which
						// keeps the later columns in place. Otherwise the two values are joined
						// with a colon, for example "18" and "1" become "18:1".
						if(vectorL.get(21).toString().isEmpty() && vectorL.get(22).toString().isEmpty()){
							reportWriterObjL.write(
									tabSeparatorL);
						}else{
							reportWriterObjL.write(vectorL.get(21).toString()+
									":"+vectorL.get(22).toString() + tabSeparatorL);
						}
					}

					// Total double bond count
					if (isTotalDoubleBondCountL) {
						reportWriterObjL.write(vectorL.get(23).toString() + tabSeparatorL);
					}

					// Triple bond count
					if (isTripleBondCountL) {
						reportWriterObjL.write(vectorL.get(24).toString() + tabSeparatorL);
					}

					// Carbon carbon double bond
					if (isCarbonCarbonDoubleBondCountL) {
						reportWriterObjL.write(vectorL.get(25).toString()+ tabSeparatorL);
					}

					// Matched ions value
					if (isMatchedIons) {
						reportWriterObjL.write(vectorL.get(26).toString() + tabSeparatorL);
					}
					
					// Matched Ion intensity sum
					if (isMatchedIonIntensitySumCheckedL) {
						reportWriterObjL.write(vectorL.get(27).toString() + tabSeparatorL);
					}
					
					// Fold Change.
					if(selectedPeaklistTypeL.equals("PeakListType")){
						if (isFoldChangeCheckedL) {
							reportWriterObjL.write(vectorL.get(28).toString() + tabSeparatorL);
						}
					}
					
					// p-value.
					if(selectedPeaklistTypeL.equals("PeakListType")){
						if (isPvalueCheckedL) {
							reportWriterObjL.write(vectorL.get(29).toString() + tabSeparatorL);
						}
					}
					
					// File Name
					if (isFileNameCheckedL) {
						reportWriterObjL.write(vectorL.get(30).toString()+ tabSeparatorL);
					}
					
					// Peaklist Name.
					if(selectedPeaklistTypeL.equals("PeakListType")){
						if (isPeaklistNameCheckedL) {
							reportWriterObjL.write(vectorL.get(31).toString() + tabSeparatorL);
						}
					}
					
					// MS/MS scan number information.
					if (isMsmsScanNoL) {
						reportWriterObjL.write(vectorL.get(32).toString() + tabSeparatorL);
					}

					// No of Hits
					if (isNoOfHitsL) {
						reportWriterObjL.write(vectorL.get(33).toString() + tabSeparatorL);
					}

					int differenceL = 0;

					// Writing the observed values of each raw data file.
					for (int k = 0; k < peakListObj.getNumberOfRawDataFiles(); k++) {

						differenceL = 0;
						// Each raw data file takes seven columns.
						if (k > 0) {
							differenceL = 7 * k;
						}

						peakListObj.getRawDataFile(k);

						if (isObservedRtL) {
							reportWriterObjL.write(vectorL.get(36 + differenceL).toString() + tabSeparatorL);
						}
						
						if (selectedPeaklistTypeL.equals("ProfileType") && isPeakListDriftTimeToExportedL) {
							if(peakDetectionType == 2){
								double lipidDriftTimeValue = new Double(vectorL.get(37).toString()).doubleValue();
								String str = Utility.formatNumberToRemoveDecimal(lipidDriftTimeValue).toString();
								reportWriterObjL.write(str + tabSeparatorL);
							}else{
								reportWriterObjL.write(vectorL.get(37).toString() + tabSeparatorL);
							}					
						}
						
						if (selectedPeaklistTypeL.equals("ProfileType") && isPeakListSimilarityScoreToBeExportedL) {
							reportWriterObjL.write(vectorL.get(38).toString()+ tabSeparatorL);
						}
						
						if (isObservedMzL) {
							reportWriterObjL.write(vectorL.get(39 + differenceL).toString() + tabSeparatorL);
						}

						if (isIntensityL) {
							reportWriterObjL.write(vectorL.get(40 + differenceL).toString() + tabSeparatorL);
						}

						if (isAreaL) {
							reportWriterObjL.write(vectorL.get(41 + differenceL).toString() + tabSeparatorL);
						}

						if (selectedPeaklistTypeL.equals("PeakListType") && isNormalizedResponseL) {
							reportWriterObjL.write(vectorL.get(42 + differenceL).toString() + tabSeparatorL);
						}
					}

					// Ends the current data row. An empty line then follows the last row, before
					// the total.
					reportWriterObjL.newLine();
					
				} // end of for for data corresponding to lipid.
				
			} // end of else of
			// if(generateReportPeakListParam.getMsmsLipidOption()==1)

			reportWriterObjL.newLine();
			
			if(!isMetaboanalystCompatibleReportOptionSelectedL) {
			
				// Writes a label cell and the row count. In option 1 that count is the number of
				// distinct lipid ids.
				reportWriterObjL.write(MenuBundle.getValue("TOTAL_REPORTED_LIPIDS_GENERATE_REPORT_LABEL") + tabSeparatorL);
				reportWriterObjL.write(rowCountL+"");
				reportWriterObjL.newLine();
			}

			// The file is closed only when every write has succeeded.
			reportWriterObjL.close();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
}
