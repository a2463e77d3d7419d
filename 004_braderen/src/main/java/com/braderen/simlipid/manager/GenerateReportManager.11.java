package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.ExportLipidQuantitationSearchResultsParam;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GenerateReportManager extends AbstractManager {

	private TopFrame itsTopFrame;
	private String  itsImgFilePath;

	private void writeLipidQuantitationSearchResultsHTMLImageReport(int theProfileNo, ExportLipidQuantitationSearchResultsParam theExportResultsParams,
			File theReportFile, TreeMap theSelSNoLipidNoMap,String theExportSelectedParametersNames) {
		
		String aCellString =  "";
		// Relative folder name for image links, taken from the report file name up to its last
		// dot; a name with no dot makes lastIndexOf return -1 and substring throw.
		String aRelativePath =  new StringBuilder(theReportFile.getName().substring(0,theReportFile.getName().lastIndexOf(MenuBundle.getValue("DOT")))).append("/").toString();
		String aInfoTableString = "<html><body>";
		
		if(!theReportFile.exists()) {
			theReportFile = new File(theReportFile.toString());
		}
		
		// 46 is the character code of '.', so this is the report path without its extension.
		String aBaseFileName = theReportFile.getPath().
								substring(0,theReportFile.getPath().lastIndexOf(46));
	
		try {
			BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(theReportFile));			
				
			//writing selected results in the report as per the export parameters specified
			if(theSelSNoLipidNoMap != null) {

				// Title table first, then the results table whose header row holds one column per
				// selected export field. Header and data cells must be added in the same order so
				// the columns line up.
				aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
				aCellString = "<tr><th border='0.5' colspan='2'><div>"+MenuBundle.getValue("SIMLIPID_RESULTS")+"</div></th></tr>";
				aInfoTableString += aCellString+ "</table><br/>";
				aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";
								
				aCellString = "<tr>";	
				
				int aCounter = 0;
				LipidQuantitationSearchParameters aLipidQuantitationParameters = null;
				// Search parameters are needed only for the delta-mass unit and the polarity used
				// in the chemical formula.
				if(theExportResultsParams.getIsDeltaMass() || theExportResultsParams.getIsChemicalFormula())
					aLipidQuantitationParameters = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(theProfileNo);
				
				if(theExportResultsParams.getIsExperimentalMz())
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>"+MenuBundle.getValue("OBSERVED_MZ_LBL")+"</div></th>";
				if(theExportResultsParams.getIsTheoreticalMz())
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>"+MenuBundle.getValue("THEORETICAL_MBYZ")+"</div></th>";
				if(theExportResultsParams.getIsDeltaMass()) {
					String aErrTolUnit = "";
					if(aLipidQuantitationParameters != null)
						aErrTolUnit = aLipidQuantitationParameters.getErrorToleranceUnit();
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100' nowrap='true'><div>"+MenuBundle.getValue("DELTA_MASS")+"("+aErrTolUnit+")"+"</div>"
							+ "</th>";
				}
				if(theExportResultsParams.getIsIntensity())
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>"+MenuBundle.getValue("INTENSITY")+"</div></th>";
				if(theExportResultsParams.getIsObservedIntensity())
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>"+MenuBundle.getValue("OBSERVED_INTENSITY")+"</div></th>";
				if(theExportResultsParams.getIsCorrectedIntensity())
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>"+MenuBundle.getValue("CORRECTED_INTENSITY")+"</div></th>";
				if(theExportResultsParams.getIsTotalAbundance())
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>"+MenuBundle.getValue("TOTAL_ABUNDANCE")+"</div></th>";
				if(theExportResultsParams.getIsLipidClass())
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>"+MenuBundle.getValue("CLASS_TITLE")+"</div></th>";
				
				if(theExportResultsParams.getIsChemicalFormula())
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100' nowrap='true'><div>"+MenuBundle.getValue("CHEMICAL_FORMULA")+"</div></th>";
				if(theExportResultsParams.getIsAbbreviation())
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100' nowrap='true'><div>"+MenuBundle.getValue("ABBR")+"</div></th>";
				if(theExportResultsParams.getIsCarbonDoubleBond())
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100' nowrap='true'><div>"+MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE")+"</div></th>";
				
				if(theExportResultsParams.isName())
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>"+MenuBundle.getValue("NAME")+"</div></th>";
				if(theExportResultsParams.isShortName())
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>"+MenuBundle.getValue("SHORT_NAME_LBL")+"</div></th>";
				if(theExportResultsParams.isLipidId())
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>"+MenuBundle.getValue("LIPID_ID_LBL")+"</div></th>";
				
				if(theExportResultsParams.getIsLipidStructure())
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='80'><div>"+MenuBundle.getValue("STRUCTURE")+"</div></th>";
				
				// Closes the header row and opens a row that stays empty, because every data row
				// adds its own tr tags.
				aInfoTableString += aCellString+ "</tr><tr>";
				aCellString = "";
					
				// Keys come from the map's key set, so SNOs are in ascending order and carry no
				// duplicates; the report's row order, though, follows whatever order the result
				// set returns.
				List aSelectedSNoList = new ArrayList(theSelSNoLipidNoMap.keySet());

				List aList = null;
				ResultSet aRSet = null;
				String aComposition= "";
				String aChargeMode= "";
				String aString= "";
				int aMIndex= 0;
				int aCarbonCount = -1;
				int aDoubleBondCount = -1;
				Integer aLipidNo = new Integer(-1);
				int aSNo;
				
				if(theExportResultsParams.getIsLipidStructure() || theExportResultsParams.getIsCarbonDoubleBond()) {
					// SNO has to be among the fetched columns so each row can be mapped back to
					// its lipid number for the structure image and carbon:double-bond columns.
					theExportSelectedParametersNames += ", SNO ";
				}
				
				double aMZ = 0.0;
				DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");;
				// Number of 500-SNO batches, rounded down. The loop runs one extra pass for the
				// remainder: 1200 SNOs give 2, so passes cover 0-500, 500-1000 and 1000-1200. With
				// exactly 1000 SNOs the last pass gets an empty sublist, which the size check
				// below skips.
				int aLoopCounter = aSelectedSNoList.size()/500;
				
				boolean aIsCorrectedIntensitySelected = theExportResultsParams.getIsCorrectedIntensity();
				boolean aIsTotalAbundanceSelected = theExportResultsParams.getIsTotalAbundance();
				Map aCorrectedIntensityTotalAbundanceMap = null;
				int aSelection = -1;
				boolean aCorrectedIntensityTotalAbundanceBothSelected = false;
				Object aCorrectedIntensityTotalAbundanceMapObject = null;
				
				// Averaged corrected intensity and total abundance are not read from the result
				// set; they are looked up per row by m/z in a map built once here. Selection 1 or
				// 2 fetches one value column, 3 fetches both.
				if(aIsCorrectedIntensitySelected || aIsTotalAbundanceSelected) {
					StringBuffer aColumnsName = new StringBuffer("MBYZ,");
					if(aIsCorrectedIntensitySelected && aIsTotalAbundanceSelected) {
						aSelection = 3;
						aColumnsName.append("AVERAGE_CORRECTED_INTENSITY,");
						aColumnsName.append("AVERAGE_TOTAL_ABUNDANCE");
						aCorrectedIntensityTotalAbundanceBothSelected = true;
					}
					else if(aIsCorrectedIntensitySelected) {
						aSelection = 1;
						aColumnsName.append("AVERAGE_CORRECTED_INTENSITY");
					}
					else {
						aSelection = 2;
						aColumnsName.append("AVERAGE_TOTAL_ABUNDANCE");
					}
					aCorrectedIntensityTotalAbundanceMap = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
											.getMZCorrectedIntensityTotalAbundanceMap(theProfileNo,aSelection,aColumnsName.toString());
				}
				
				for(int i=0;i<=aLoopCounter;i++) {
					
					//Fetching 500 SNOs at a time
					if( (i + 1)*500 > aSelectedSNoList.size() ) {
						aList = aSelectedSNoList.subList(i*500, aSelectedSNoList.size());
					}
					else  {
						aList = aSelectedSNoList.subList(i*500, (i + 1)*500);
					}
					
					if(aList.size() > 0) {
						String aSelectedSNoString = aList.toString();
						// List.toString gives "[a, b, c]"; stripping the brackets leaves a
						// comma-separated SNO list for the query.
						aSelectedSNoString = aSelectedSNoString.substring(1,aSelectedSNoString.length()-1);
						aRSet = itsTopFrame.getLipidQuantitationManager().
								getLipidQuantitationModule().getExportLipidQuantitationSelRowsVector(
										theProfileNo,theExportSelectedParametersNames,aSelectedSNoString);

						if(aRSet != null) {
								
							while(aRSet.next()) {
								
								aCellString += "<tr>";
								
								aMZ = aRSet.getDouble("MBYZ");
								
								aCounter+=1;
								
								if(theExportResultsParams.getIsLipidStructure() || theExportResultsParams.getIsCarbonDoubleBond()) {
									aSNo = aRSet.getInt("SNO");
									// The lipid number from the selection map is kept across rows,
									// so an SNO missing from the map yields null here and fails on
									// intValue below.
									aLipidNo = (Integer)theSelSNoLipidNoMap.get(new Integer(aSNo));
								}
								
								if(theExportResultsParams.getIsExperimentalMz())
									aCellString += "<td border='0.5' valign='Top'><div>"+aDecimalFormat.format(aMZ)+"</div></td>";
								
								if(theExportResultsParams.getIsTheoreticalMz()) {
									// Zero or negative theoretical m/z, delta mass and intensity
									// are written as empty cells instead of numbers.
									if(aRSet.getDouble("THEORETICALMBYZ") > 0.0) {
										aCellString += "<td border='0.5' valign='Top'><div>"+aDecimalFormat.format(aRSet.getDouble("THEORETICALMBYZ"))+"</div></td>";
									}
									else {
										aCellString += "<td border='0.5' valign='Top'></td>";
									}
								}
								if(theExportResultsParams.getIsDeltaMass()){
									if(aRSet.getDouble("DELTAMASS") > 0.0) {
										aCellString += "<td border='0.5' valign='Top'><div>"+aDecimalFormat.format(aRSet.getDouble("DELTAMASS"))+"</div></td>";
									}
									else{
										aCellString += "<td border='0.5' valign='Top'></td>";
									}
								}
								if(theExportResultsParams.getIsIntensity()) {
									if(aRSet.getDouble("INTENSITY") > 0.0) {
										aCellString += "<td border='0.5' valign='Top'><div>"+aDecimalFormat.format(aRSet.getDouble("INTENSITY"))+"</div></td>";
									}
									else {
										aCellString += "<td border='0.5' valign='Top'></td>";
									}
								}
								if(theExportResultsParams.getIsObservedIntensity())
									aCellString += "<td border='0.5' valign='Top'><div>"+ aDecimalFormat.format(aRSet.getDouble("OBSERVED_INTENSITY"))+"</div></td>";
								
								if(theExportResultsParams.getIsCorrectedIntensity()) {
									// The map is keyed by the row's MBYZ value, so a row whose m/z
									// has no entry gets an empty cell rather than failing.
									aCorrectedIntensityTotalAbundanceMapObject = aCorrectedIntensityTotalAbundanceMap.get(aMZ);
									if(aCorrectedIntensityTotalAbundanceMapObject != null) {
										aCellString += "<td border='0.5' valign='Top'><div>"+aDecimalFormat.format(((List)aCorrectedIntensityTotalAbundanceMapObject).get(0))+"</div></td>";
									}else {
										aCellString += "<td border='0.5' valign='Top'></td>";
									}
								}
								
								//While exporting, if both corrected intensity & total abundance are selected the respective values are fetched from map
								if(aCorrectedIntensityTotalAbundanceBothSelected) {
									aCorrectedIntensityTotalAbundanceMapObject = aCorrectedIntensityTotalAbundanceMap.get(aMZ);
									if(aCorrectedIntensityTotalAbundanceMapObject != null) {
										aCellString += "<td border='0.5' valign='Top'><div>"+aDecimalFormat.format(((List)aCorrectedIntensityTotalAbundanceMapObject).get(1))+"</div></td>";
									}else {
										aCellString += "<td border='0.5' valign='Top'></td>";
									}
								}
								else if(theExportResultsParams.getIsTotalAbundance()) {
									aCorrectedIntensityTotalAbundanceMapObject = aCorrectedIntensityTotalAbundanceMap.get(aMZ);
									if(aCorrectedIntensityTotalAbundanceMapObject != null) {
										aCellString += "<td border='0.5' valign='Top'><div>"+aDecimalFormat.format(((List)aCorrectedIntensityTotalAbundanceMapObject).get(0))+"</div></td>";
									}else {
										aCellString += "<td border='0.5' valign='Top'></td>";
									}
								}
								
								if(theExportResultsParams.getIsLipidClass()) {
									aCellString += "<td border='0.5' valign='Top'><div>"+aRSet.getString("MAIN_CLASS")+"</div></td>";
								}
	
								if(theExportResultsParams.getIsChemicalFormula()) {
									aComposition= aRSet.getString("COMPOSITION");
									// This relies on the search parameters fetched above, which
									// are loaded only when delta mass or chemical formula is
									// selected, so it is always set on this path.
									if(aLipidQuantitationParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
										aChargeMode="+";
									else 
										aChargeMode="-";
									aString=aRSet.getString("ADDUCT");
									// The adduct text wraps the composition at the M marker; for
									// example an adduct "[M+H]", composition C10H20 and charge 1
									// in positive mode give "[C10H20+H]" with superscript "1+". If
									// the marker is absent, the bare composition is written.
									aMIndex=aString.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
									if(aMIndex!=-1)
										aComposition="<html>"+aString.substring(0,aMIndex)+aComposition+aString.substring(aMIndex+1,aString.length())+"<sup>"
												+aRSet.getInt("CHARGE_STATE")+aChargeMode+"</sup></html>";
									aCellString += "<td border='0.5' valign='Top'><div>"+aComposition+"</div></td>";
								}
				
								if(theExportResultsParams.getIsAbbreviation())
									aCellString += "<td border='0.5' valign='Top'><div>"+aRSet.getString("ABBREVIATION")+"</div></td>";
								
								if(theExportResultsParams.getIsCarbonDoubleBond()) {
									aString = "";
									// Counts are shown only for rows whose lipid number is not
									// negative. A negative count is left out while the colon
									// stays, so a carbon count of 18 with no double-bond count
									// shows "18:".
									if(aLipidNo.intValue() > -1) {
										aCarbonCount = aRSet.getInt("CARBON_COUNT");
										aDoubleBondCount = aRSet.getInt("DOUBLEBOND_COUNT");
										
										if(aCarbonCount > -1 || aDoubleBondCount > -1) {
											if(aCarbonCount > -1)
												aString += aCarbonCount+"";
											aString += ":";
											if(aDoubleBondCount > -1)
												aString += aDoubleBondCount+"";
										}
									}
									aCellString += "<td border='0.5' valign='Top'><div>"+aString+"</div></td>";
								}
								
								if(theExportResultsParams.isName())
									aCellString += "<td border='0.5' valign='Top'><div>"+aRSet.getString("NAMEWITHOUTDB")+"</div></td>";
								
								if(theExportResultsParams.isShortName())
									aCellString += "<td border='0.5' valign='Top'><div>"+aRSet.getString("SHORTNAME")+"</div></td>";
								
								if(theExportResultsParams.isLipidId())
									aCellString += "<td border='0.5' valign='Top'><div>"+aRSet.getString("LIPIDID")+"</div></td>";
								
								if(theExportResultsParams.getIsLipidStructure()) {
									// The image is linked only when the JPEG exists in the image
									// folder; the link itself uses the path relative to the
									// report, in a folder named after the report file without its
									// extension.
									if(aLipidNo.intValue() > 0) {
										String aFileName = "";
										if(!aLipidNo.equals(new Integer(0))) {
											aFileName = itsImgFilePath+System.getProperty("file.separator")+MenuBundle.getValue("LIPID")+aLipidNo.intValue()+MenuBundle.getValue("JPEG_EXT");
										}
										if(new File(aFileName).exists()) {
											aFileName = aRelativePath+MenuBundle.getValue("LIPID")+aLipidNo.intValue()+MenuBundle.getValue("JPEG_EXT");
											aCellString += "<td border='0.5' valign='Top'><img src='"+ aFileName+"' align='Left'></td>";
										}
										else {
											aCellString += "<td border='0.5' valign='Top'></td>";
										}
									}
									else 
										aCellString += "<td border='0.5' valign='Top'></td>";
								}
								aCellString += "</tr>";
							}
						
							aRSet.close();
						}
					}
				}
			
				// All rows build up in memory and are written to the file in one call at the end.
				aInfoTableString += aCellString+"<br/>";		
			}
			
			aInfoTableString += "</body></html>";
			
			aBufferedWriter.write(aInfoTableString);
			aBufferedWriter.close();
		}
		catch(Exception theException) {
			theException.printStackTrace();
		}
	}
}
