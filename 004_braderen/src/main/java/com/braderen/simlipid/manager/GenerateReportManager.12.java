package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.ExportLipidQuantitationSearchResultsParam;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.report.ReportLipidQuantitationAnnotation;
import com.braderen.toolkit300.SiteLauncher;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JOptionPane;

public class GenerateReportManager extends AbstractManager {
	
	/**
	 * Top frame of the application.
	 */
	private TopFrame itsTopFrame;
	
	/**
	 * Selected export file name.
	 */
	private String itsSelFileName;
    
    /**
	 * Selected export file path.
	 */
	private String itsImgFilePath;
	
	/**
	 * Generates the lipid quantitation peak list HTML report and saves the export parameters.
	 * 
	 * @param theProfileNo
	 * @param theExportLipidQuantitationSearchResultsParam
	 * @param theSelSNoLipidNoMap
	 * @param theLipidNoLipidIDMap
	 * @param theExportFilePath
	 * @param theExportLipidQuantitationFilePath
	 * @param theExportSelectedParametersNames
	 */
	public void generateLipidQuantitationPeaklistReport(final int theProfileNo,
			final ExportLipidQuantitationSearchResultsParam theExportLipidQuantitationSearchResultsParam,
			final TreeMap theSelSNoLipidNoMap,
			final TreeMap theLipidNoLipidIDMap,
			final String theExportFilePath, 
			final String theExportLipidQuantitationFilePath, 
			final String theExportSelectedParametersNames) {
		
		
		itsSelFileName = theExportFilePath;
		if (!itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML"))) {
			itsSelFileName += MenuBundle.getValue("DOT_HTML");
		}

		// The image folder path is the report path without its extension, so "out/run.html" gives
		// "out/run". The structure images are looked up in this folder, and the HTML refers to
		// them through a relative path with the same base name.
		if (itsSelFileName.contains(".")) {
			itsImgFilePath = itsSelFileName.substring(0,
					itsSelFileName.lastIndexOf("."));
		} else {
			itsImgFilePath = itsSelFileName;
		}
		
		final ReportLipidQuantitationAnnotation aReportLipidQuantitationAnnotation = 
			new ReportLipidQuantitationAnnotation(itsTopFrame, itsImgFilePath, theLipidNoLipidIDMap, theSelSNoLipidNoMap, theExportLipidQuantitationSearchResultsParam.getIsLipidStructure());
		// The HTML file and the parameter file are written only when the annotation report
		// succeeds. Otherwise nothing is written, and no message or browser is shown.
		boolean aIsReportToBeGenerated = aReportLipidQuantitationAnnotation.generateReport();
						
		final File aReportFile;
		try {	
			if(aIsReportToBeGenerated) {
				//Create HTML file for report with selected exports
				aReportFile = new File(itsSelFileName);
				
				//Render HTML report with selected rows
				writeLipidQuantitationPeakListHTMLImageReport(
						theProfileNo, 
						theExportLipidQuantitationSearchResultsParam,
						aReportFile,
						theSelSNoLipidNoMap,
						theExportSelectedParametersNames);
				
				// Export parameters are saved only after the HTML has been written. They go to a
				// separate path from the report.
				writeObjectToFile(theExportLipidQuantitationSearchResultsParam, theExportLipidQuantitationFilePath);

				//Display message indicating successful export of report 
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
				
				//Launch HTML report
				SiteLauncher.displaySite(aReportFile.getAbsolutePath());
			}
			
			//Run garbage collector
			System.gc();
		} catch (Exception theEx) {
			// Any failure is printed and swallowed, so the caller gets no signal. The success
			// dialog is skipped only if the exception is raised before it.
			theEx.printStackTrace();
		}
		
	}
	
	/**
	 * Write the peak list data in the File in HTML Image format
	 * 
	 * @param theProfileNo
	 * @param theExportResultsParams
	 * @param theReportFile
	 * @param theSelSNoLipidNoMap
	 * @param theExportSelectedParametersNames
	 */
	private void writeLipidQuantitationPeakListHTMLImageReport(final int theProfileNo,
			final ExportLipidQuantitationSearchResultsParam theExportResultsParams,
			File theReportFile,
			final TreeMap theSelSNoLipidNoMap,
			String theExportSelectedParametersNames) {
		
		String aCellString = "";
		
		//Relative path of the image folder next to the HTML report
		final String aRelativePath = theReportFile.getName().substring(0, theReportFile.getName().lastIndexOf(
				MenuBundle.getValue("DOT"))) + "/";
		String aInfoTableString = "<html><body>";
		String aHTMLFolderPath = "";
		BufferedWriter aBufferedWriter;

		if (!theReportFile.exists()) {
			theReportFile = new File(theReportFile.toString());
		}
		aHTMLFolderPath = theReportFile.getPath().substring(0,
				theReportFile.getPath().lastIndexOf('.'));
		
		try {
			final File aHTMLFolder = new File(aHTMLFolderPath);
			if (!aHTMLFolder.exists()) {
				// Creates the image folder next to the report before writing the file. If the
				// folder already exists, it is left as is.
				aHTMLFolder.mkdirs();
			}
			aBufferedWriter = new BufferedWriter(new FileWriter(theReportFile));
			int aCounter = 0;
			ResultSet aRSet = null;
			LipidQuantitationSearchParameters aLipidQuantitationSearchParameters = null;
		
			// A null selection map produces only the empty html and body tags. No table is
			// written.
			if(theSelSNoLipidNoMap != null) {
				aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
				
				aCellString = "<tr>"
						+ "<th border='0.5' colspan='2'><div>" + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th>"
						+ "</tr>";
				
				aInfoTableString += aCellString;
				aInfoTableString += "</table>" + "<br/>";
		
				aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";
				aCellString = "<tr>";
		
				//Add column headers selected
				if(theExportResultsParams.getIsDeltaMass() || theExportResultsParams.getIsChemicalFormula())
					aLipidQuantitationSearchParameters = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(theProfileNo);
				if (theExportResultsParams.getIsExperimentalMz()) {
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("OBSERVED_MZ_LBL") + "</div></th>";
				}
				if (theExportResultsParams.getIsTheoreticalMz()) {
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("THEORETICAL_MBYZ") + "</div></th>";
				}
				if (theExportResultsParams.getIsDeltaMass()) {
					String aErrTolUnit = "";
					if(aLipidQuantitationSearchParameters != null)
						aErrTolUnit = aLipidQuantitationSearchParameters.getErrorToleranceUnit();
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100' nowrap='true'><div>" + MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + "</div></th>";
				}
				if (theExportResultsParams.getIsObservedIntensity()) {
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("OBSERVED_INTENSITY") + "</div></th>";
				}
				if (theExportResultsParams.getIsCorrectedIntensity()) {
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("CORRECTED_INTENSITY") + "</div></th>";
				}
				if (theExportResultsParams.getIsTotalAbundance()) {
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("TOTAL_ABUNDANCE") + "</div></th>";
				}
				if (theExportResultsParams.getIsLipidClass()) {
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("CLASS_TITLE") + "</div></th>";
				}
				if (theExportResultsParams.getIsChemicalFormula()) {
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100' nowrap='true'><div>" + MenuBundle.getValue("CHEMICAL_FORMULA") + "</div></th>";
				}
				if (theExportResultsParams.getIsAbbreviation()) {
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100' nowrap='true'><div>" + MenuBundle.getValue("ABBR") + "</div></th>";
				}
				if (theExportResultsParams.getIsCarbonDoubleBond()) {
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE") + "</div></th>";
				}
				if (theExportResultsParams.isName()) {
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("NAME") + "</div></th>";
				}
				if (theExportResultsParams.isShortName()) {
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("SHORT_NAME_LBL") + "</div></th>";
				}
				if (theExportResultsParams.isLipidId()) {
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("LIPID_ID_LBL") + "</div></th>";
				}
				if (theExportResultsParams.getIsLipidStructure()) {
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("STRUCTURE") + "</div></th>";
				}
				
				aInfoTableString += aCellString;
				aInfoTableString += "</tr>";
			
				aCellString = "";
				List aSelectedSNoList = new ArrayList(theSelSNoLipidNoMap.keySet());
				List aList = null;
				
				DecimalFormat aDecimalFormat;
				int aSNo = 0;
				String aComposition = "";
				String aChargeMode = "";
				String aString = "";
				int aMIndex = 0;
				int aDoubleBondCount = -1;
				int aCarbonCount = 0;
				Integer aLipidNo = new Integer(-1);
				
				if (theExportResultsParams.getIsLipidStructure() || theExportResultsParams.getIsCarbonDoubleBond()) {
					// SNO is added to the requested columns so each row can be mapped back to its
					// lipid number for the structure image and the carbon:double bond cell.
					// Without it the SNO lookup in the row loop would have no column to read.
					theExportSelectedParametersNames += ", SNO ";
				}	

				aDecimalFormat = new DecimalFormat("0.0###");
				
				//The selected SNOs are queried through an IN clause, 500 at a time
				int aLoopCounter = aSelectedSNoList.size() / 500;
				
				//Code for getting Corrected Intensity and Total Abundance per m/z
				boolean aIsCorrectedIntensitySelected = theExportResultsParams.getIsCorrectedIntensity();
				boolean aIsTotalAbundanceSelected = theExportResultsParams.getIsTotalAbundance();
				Map aCorrectedIntensityTotalAbundanceMap = null;
				int aSelection = -1;
				boolean aCorrectedIntensityTotalAbundanceBothSelected = false;
				if(aIsCorrectedIntensitySelected || aIsTotalAbundanceSelected) {
					StringBuffer aColumnsName;
					aColumnsName = new StringBuffer("MBYZ,");
					if(aIsCorrectedIntensitySelected && aIsTotalAbundanceSelected) {
						// The selection code and the column list must agree: 1 gives corrected
						// intensity only, 2 gives total abundance only, and 3 gives both in that
						// order. The row loop relies on this order, reading index 0 for corrected
						// intensity and index 1 for total abundance when both are present, and
						// index 0 when only one is.
						aSelection = 3;
						aColumnsName.append("AVERAGE_CORRECTED_INTENSITY,");
						aColumnsName.append("AVERAGE_TOTAL_ABUNDANCE");
						aCorrectedIntensityTotalAbundanceBothSelected = true;
					} else if(aIsCorrectedIntensitySelected) {
						aSelection = 1;
						aColumnsName.append("AVERAGE_CORRECTED_INTENSITY");
					} else {
						aSelection = 2;
						aColumnsName.append("AVERAGE_TOTAL_ABUNDANCE");
					}
					
					aCorrectedIntensityTotalAbundanceMap =
						itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getMZCorrectedIntensityTotalAbundanceMap(
								theProfileNo,
								aSelection,
								aColumnsName.toString());
				}
				
				// Batches are taken at offsets 0, 500, 1000 and so on. With 1200 SNOs the loop
				// runs three times: 0-500, 500-1000, then 1000-1200, the last cut short to the
				// list size. With exactly 1000 SNOs the third pass gets an empty sublist, which
				// the size check below skips.
				for (int i = 0; i <= aLoopCounter; i++) {
					if (((i + 1) * 500) > aSelectedSNoList.size()) {
						aList = aSelectedSNoList.subList((i * 500), (aSelectedSNoList.size()));
					} else {
						aList = aSelectedSNoList.subList((i * 500), ((i + 1) * 500));
					}
	
					if (aList.size() > 0) {
						String aSelectedSNoString = aList.toString();
						// Strips the brackets from the list's string form, so [3, 7, 12] becomes
						// "3, 7, 12". This is the form the peak list query receives for the
						// selected SNOs.
						aSelectedSNoString = aSelectedSNoString.substring(1, aSelectedSNoString.length() - 1);
			
						aRSet = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getExportPeakListSelectedRowsVector(
								theProfileNo,
								theExportSelectedParametersNames, aSelectedSNoString);
					
						if (aRSet != null) {
							double aMZ = 0;
							Object aAverageCorrectedIntensityTotalAbundance;
							while (aRSet.next()) {
								aCellString += "<tr>";
								aMZ = aRSet.getDouble("MBYZ");
								aCounter++;
								if (theExportResultsParams.getIsLipidStructure() || theExportResultsParams.getIsCarbonDoubleBond()) {
									aSNo = aRSet.getInt("SNO");
									aLipidNo = (Integer)theSelSNoLipidNoMap.get(new Integer(aSNo));	
								}
								
								//Add values for selected columns
								
								if (theExportResultsParams.getIsExperimentalMz()) {
									aCellString += "<td border='0.5' valign='Top'><div>" + aDecimalFormat.format(aMZ) + "</div></td>";
								}
								if (theExportResultsParams.getIsTheoreticalMz()) {
									// A zero or negative theoretical m/z or delta mass leaves the
									// cell blank, so each row keeps the same column count as the
									// header.
									if(aRSet.getDouble("THEORETICALMBYZ") > 0.0) {
										aCellString += "<td border='0.5' valign='Top'><div>" + aDecimalFormat.format(aRSet.getDouble("THEORETICALMBYZ")) + "</div></td>";
									} else {
										aCellString += "<td border='0.5' valign='Top'>&nbsp;</td>";	
									}
								}
								if (theExportResultsParams.getIsDeltaMass()) {
									if(aRSet.getDouble("DELTAMASS") > 0.0) {
										aCellString += "<td border='0.5' valign='Top'><div>" + aDecimalFormat.format(aRSet.getDouble("DELTAMASS")) + "</div></td>";
									} else {
										aCellString += "<td border='0.5' valign='Top'>&nbsp;</td>";	
									}
								}
								if (theExportResultsParams.getIsObservedIntensity()) {
									aCellString += "<td border='0.5' valign='Top'><div>" + aDecimalFormat.format(aRSet.getDouble("OBSERVED_INTENSITY")) + "</div></td>";
								}
								if (theExportResultsParams.getIsCorrectedIntensity()) {
									// Values are looked up by the row's m/z as a Double key, so
									// the map must hold the exact double read from MBYZ. A missing
									// key makes get return null, and the get(0) call then fails
									// and ends the whole report.
									aAverageCorrectedIntensityTotalAbundance = ((List)aCorrectedIntensityTotalAbundanceMap.get(Double.valueOf(aMZ))).get(0);
									
									aCellString += "<td border='0.5' valign='Top'><div>" + aDecimalFormat.format(aAverageCorrectedIntensityTotalAbundance) + "</div></td>";
							    }
								if (aCorrectedIntensityTotalAbundanceBothSelected) {
									aAverageCorrectedIntensityTotalAbundance = ((List)aCorrectedIntensityTotalAbundanceMap.get(Double.valueOf(aMZ))).get(1);
									aCellString += "<td border='0.5' valign='Top'><div>" + aDecimalFormat.format(aAverageCorrectedIntensityTotalAbundance) + "</div></td>";
								} else if (theExportResultsParams.getIsTotalAbundance()) {
									aAverageCorrectedIntensityTotalAbundance = ((List)aCorrectedIntensityTotalAbundanceMap.get(Double.valueOf(aMZ))).get(0);
									
									aCellString += "<td border='0.5' valign='Top'><div>" + aDecimalFormat.format(aAverageCorrectedIntensityTotalAbundance) + "</div></td>";
								}
								if (theExportResultsParams.getIsLipidClass()) {
									aCellString += "<td border='0.5' valign='Top'><div>" + aRSet.getString("MAIN_CLASS") + "</div></td>";
								}
								if (theExportResultsParams.getIsChemicalFormula()) {
				            		aComposition = aRSet.getString("COMPOSITION");
				            		if(aLipidQuantitationSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE"))) {
										aChargeMode = "+" ;
				            		} else {
										aChargeMode = "-" ;
									}
				            		aString = aRSet.getString("ADDUCT");
									aMIndex = aString.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
									// The adduct's M character is replaced by the composition, and
									// the charge and sign are added as superscript. If the adduct
									// has no M, the bare composition is shown.
									if(aMIndex != -1) {
										aComposition = "<html>" + aString.substring(0, aMIndex) + aComposition + aString.substring(aMIndex + 1, aString.length()) + "<sup>" + aRSet.getInt("CHARGE_STATE") + aChargeMode + "</sup></html>";	
									}
									aCellString += "<td border='0.5' valign='Top'><div>" + aComposition + "</div></td>";
				            	}
								if (theExportResultsParams.getIsAbbreviation()) {
									aCellString += "<td border='0.5' valign='Top'><div>" + aRSet.getString("ABBREVIATION") + "</div></td>";
								}
								if (theExportResultsParams.getIsCarbonDoubleBond()) {
									aString = "";
									// A lipid number of -1 means no lipid was mapped, which leaves
									// the cell empty. A count of -1 leaves its side of the colon
									// empty, so carbons 18 and double bonds -1 give "18:".
									if(aLipidNo.intValue() > -1) {
										aCarbonCount = aRSet.getInt("CARBON_COUNT");
										aDoubleBondCount = aRSet.getInt("DOUBLEBOND_COUNT");
										if(aCarbonCount > -1 || aDoubleBondCount > -1) {
											if (aCarbonCount > -1) {
												aString += aCarbonCount;
											}
											aString += ":";
											if (aDoubleBondCount > -1) {
												aString += aDoubleBondCount;
											} 
										}
									}
									aCellString += "<td border='0.5' valign='Top'><div>" + aString + "</div></td>";
								}
								if (theExportResultsParams.isName()) {
									aCellString += "<td border='0.5' valign='Top'><div>" + aRSet.getString("NAMEWITHOUTDB") + "</div></td>";
								}
								if (theExportResultsParams.isShortName()) {
									aCellString += "<td border='0.5' valign='Top'><div>" + aRSet.getString("SHORTNAME") + "</div></td>";
								}
								if (theExportResultsParams.isLipidId()) {
									aCellString += "<td border='0.5' valign='Top'><div>" + aRSet.getString("LIPIDID") + "</div></td>";
								}
								if (theExportResultsParams.getIsLipidStructure()) {
									// Images exist only for lipid numbers above 0, and a cell is
									// written only if the lipid JPEG is on disk. Otherwise a blank
									// cell keeps the columns aligned.
									if(aLipidNo.intValue() > 0) {
										String aFileName = "";
										
										if(!aLipidNo.equals(new Integer(0))) {
											aFileName = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("LIPID") + aLipidNo.intValue() + MenuBundle.getValue("JPEG_EXT");
										}
										if(new File(aFileName).exists()) {
											aFileName = aRelativePath + MenuBundle.getValue("LIPID") + aLipidNo.intValue() + MenuBundle.getValue("JPEG_EXT");
											aCellString += "<td border='0.5' valign='Top'><img src='" + aFileName + "' align='Left'</td>";
										} else {
											aCellString += "<td border='0.5' valign='Top'>&nbsp;</td>";
										}
									} else {
										aCellString += "<td border='0.5' valign='Top'>&nbsp;</td>";
									}
								}

								aCellString += "</tr>";
							}
							aRSet.close();
						}
					}
				}
				// All rows build up in one string and are written to disk in a single call at the
				// end, so the whole report is held in memory until then.
				aInfoTableString += aCellString;
				aInfoTableString += "<br/>";
			}
			aInfoTableString += "</body></html>";
			
			// The writer is closed only on the success path. An exception before this point leaves
			// it open.
			aBufferedWriter.write(aInfoTableString);

			aBufferedWriter.close();
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}
}
