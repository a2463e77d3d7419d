package com.braderen.simlipid.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.simlipid.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.report.ReportMSAnnotation;
import java.io.File;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class ExportResultsManager {

	private TopFrame itsTopFrame;

	private class ExportProfiledMSSpectraThread implements Runnable {

		private String aReportFolderPath; 
		private String aImgFilePath;
		private boolean aIsReportGenerated = true;		
		private boolean isMByZChecked;
		private boolean isIntensityChecked;
		private boolean isRetentionTimeChecked;
		private boolean isDriftTimeChecked;		
		private boolean isCompositionChecked;
		private boolean isDeltaMassChecked;
		private boolean isAbbreviationChecked;
		private boolean isCategoryChecked;
		private boolean isStructureChecked;
		private boolean isMassSpectrumChecked;
		private boolean isCarbonDoubleBondChecked;
		private boolean isNameWithoutDbChecked;
		private boolean isShortNameChecked;
		
		private GenerateProfiledMSSpectraSetResultsReportParam aGenerateProfiledMSSpectraSetResultsReportParam;	

		private void writeCombinedProfilesReportCSVXLSData(ReportWriter reportWriterObj, ResultSet theResultSet, 
				int theCurrentProfileNo, boolean theIsWatersMSEProfile, DecimalFormat theDecimalFormat, String nameWithoutDb, String shortName) {

			String aDataString = "";
			String aTabSeperator = "\t";

			String aNewComposition = "";
			String aComposition = "";
			String aAdductStr = "";
			String aModestr = "";

			try {

				// A null result set means this profile has no row for the current m/z. The else
				// branch writes only empty cells so the later profiles' columns stay aligned.
				if (theResultSet != null) {

					if (theIsWatersMSEProfile == true) {

						if (isRetentionTimeChecked || isDriftTimeChecked) {

							aDataString = "";

							// Write Retention Time & Drift Time in single column
							if (isRetentionTimeChecked) {
								// A zero retention time is left blank
								if (new Double(theResultSet.getString("RETENTION_TIME").toString()) == 0) {
									aDataString = aDataString + "";
								} else {
									aDataString = aDataString + theResultSet.getString("RETENTION_TIME");
								}
							}

							if (isDriftTimeChecked) {
								// The " / " separator is added only when retention time has
								// already put text in the cell, so a lone drift time has no
								// leading separator.
								if (aDataString.length() > 0) aDataString = aDataString + " / ";
								// A zero drift time is written as a single space, not an empty
								// string like a zero retention time, so the joined cell still
								// shows the " / " separator.
								if (new Double(theResultSet.getString("DRIFT_TIME").toString())==0) { // a zero drift time is written as a blank
									aDataString = aDataString + " ";				
								} else {
									aDataString = aDataString + theResultSet.getString("DRIFT_TIME");
								}
							}

							reportWriterObj.write(aDataString+aTabSeperator);

						}
					}

					if (isAbbreviationChecked || isCategoryChecked) {

						aDataString = "";

						// Write Abbreviation & Category Name in single column
						if (isAbbreviationChecked) {
							aDataString = aDataString + theResultSet.getString("ABBREVIATION");
						}
						if (isCategoryChecked) {
							if (aDataString.length() > 0) aDataString = aDataString + " / ";					
							aDataString = aDataString + theResultSet.getString("CATEGORY");
						}
						reportWriterObj.write(aDataString+aTabSeperator);
					}

					if( isNameWithoutDbChecked ) {
						reportWriterObj.write(nameWithoutDb+aTabSeperator);
					}

					if( isShortNameChecked ) {
						reportWriterObj.write(shortName+aTabSeperator);
					}

					if( isCarbonDoubleBondChecked ) {
						// A count of -1 or below is treated as missing and left blank. Zero is a
						// real count and is written.
						if( theResultSet.getInt("CARBON_COUNT") > -1 ) {
							reportWriterObj.write(theResultSet.getInt("CARBON_COUNT")+aTabSeperator);
						} else {
							reportWriterObj.write(""+aTabSeperator);
						}

						if( theResultSet.getInt("DOUBLEBOND_COUNT") > -1 ) {
							reportWriterObj.write(theResultSet.getInt("DOUBLEBOND_COUNT")+aTabSeperator);	
						} else {
							reportWriterObj.write(""+aTabSeperator);
						}
					}

					if( isCompositionChecked || isMByZChecked || isDeltaMassChecked ) {
						aDataString = "";

						if (isCompositionChecked) {
							aNewComposition = "";
							aComposition = theResultSet.getString("COMPOSITION");						
							aAdductStr = theResultSet.getString("ADDUCT");
							int aCharge = theResultSet.getInt("CHARGE_STATE");

							aModestr = "+";
							// The polarity is read per profile, so one set can mix "+" and "-"
							// suffixes.
							MsSearchParameters aMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam(theCurrentProfileNo, 4);
							if (aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
								aModestr = "-";
							}

							if (aAdductStr.length() > 0) {
								// Only the first 'M' in the adduct is replaced by the composition.
								// Adducts without an 'M', and empty adducts, fall back to the bare
								// composition.
								int aMIndex = aAdductStr.indexOf('M');
								if (aMIndex != -1) {
									StringBuffer aAdduct = new StringBuffer(aAdductStr);
									aNewComposition = aAdduct.substring(0, aMIndex) + aComposition + aAdduct.substring((aMIndex+1), aAdduct.length());
								} else {
									aNewComposition = aComposition;
								}
							} else {
								aNewComposition = aComposition;
							}

							// For example, adduct "[M+H]", composition "C5H10", charge 1 and
							// positive polarity give "[C5H10+H]1+".
							aDataString =  aNewComposition+aCharge+aModestr;
						}			

						if (isMByZChecked) {
							if (aDataString.length() > 0) aDataString = aDataString + " / ";
							aDataString = aDataString + theDecimalFormat.format(theResultSet.getDouble("MBYZ"));
						}

						if (isDeltaMassChecked) {
							if (aDataString.length() > 0) aDataString = aDataString + " / ";
							aDataString = aDataString + theDecimalFormat.format(theResultSet.getDouble("DELTAMASS"));
						}

						reportWriterObj.write(aDataString+aTabSeperator);					
					} 

					if (isIntensityChecked) {
						reportWriterObj.write(theDecimalFormat.format(theResultSet.getDouble("INTENSITY"))+aTabSeperator);
					}					
				} else {
					if (theIsWatersMSEProfile == true) {
						if (isRetentionTimeChecked || isDriftTimeChecked) {
							reportWriterObj.write(aTabSeperator);
						}
					}
					if (isAbbreviationChecked || isCategoryChecked) {
						reportWriterObj.write(aTabSeperator);
					}

					if( isNameWithoutDbChecked ) {
						reportWriterObj.write(aTabSeperator);
					}

					if( isShortNameChecked ) {
						reportWriterObj.write(aTabSeperator);
					}

					if( isCarbonDoubleBondChecked ) {						
						reportWriterObj.write(aTabSeperator);
						reportWriterObj.write(aTabSeperator);
					}

					// These two placeholders are written whatever the composition, m/z, delta-mass
					// and intensity flags are, so a profile with no row always takes two cells
					// here.
					reportWriterObj.write(aTabSeperator);
					reportWriterObj.write(aTabSeperator);
				} 
			} catch (Exception theException) {
				theException.printStackTrace();
				// Any exception while writing a row marks the whole report as failed but does not
				// stop the export loop.
				aIsReportGenerated = false;
			}
		}

		private void writeCombinedMZProfilesReport() {

			String aInfoTableString = "<html><body>";
			List aRowNoAndInfoTableString = new ArrayList();

			try {
				List aSelectedProfileNoList = null;
				List aProfileTypeInfoList = null;
				boolean [] aIsWatersMSEProfileArray = null;
				boolean aIsXLSCSVFormat = false;
				String aColumnNames;

				// Combined String with Carbon & DoubleBond.				
				if(isCarbonDoubleBondChecked) {
					// The column list must match the carbon/double-bond flag, because the row
					// writer emits two extra cells when that flag is set.
					aColumnNames = getExportProfiledMSSpectraSetResultsWithCarbonDoubleBondColNames();
				} else {
					aColumnNames = getExportProfiledMSSpectraSetResultsColNames();																									
				}

				Set aLipidNoSet = new HashSet();
				Map aExportSelRowIndexLipidNoMap = new HashMap();
				ReportWriter reportWriterObjL = null;
				File aReportFile = null;				
				// The set collects the profile numbers across all sets and is passed to the
				// annotation report.
				Set itsSelectedProfileNoSet = new HashSet();

				// If no format label matches, the extension stays empty and the HTML branch
				// appends DOT_HTML to the path.
				String aFileExtention = "";
				if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {								
					aFileExtention = MenuBundle.getValue("XLS_EXTENSION");
					aIsXLSCSVFormat = true;
				} else if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
					aFileExtention = MenuBundle.getValue("DOT_CSV");
					aIsXLSCSVFormat = true;
				} else if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(MenuBundle.getValue("HTML_LABEL"))) {
					aFileExtention = MenuBundle.getValue("DOT_HTML");
				}

				for (int i = 0; i < aGenerateProfiledMSSpectraSetResultsReportParam.getSelectedSetsDataObjectList().size(); i++) {

					aSelectedProfileNoList = (ArrayList) aGenerateProfiledMSSpectraSetResultsReportParam.getSelectedSetsDataObjectList().get(i);
					// This array runs parallel to the set's profile list and is rebuilt for every
					// set.
					aIsWatersMSEProfileArray = new boolean[aSelectedProfileNoList.size()];
					
					for (int j = 0; j < aSelectedProfileNoList.size(); j++) {
						// Collect the selected profile numbers and flag Waters MSE profiles
						itsSelectedProfileNoSet.add((Integer) aSelectedProfileNoList.get(j));						

						aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList((Integer)aSelectedProfileNoList.get(j));

						// A profile counts as Waters MSE only when its type code is 4 and its
						// filter name matches MSE_FILE_FILTER_NAME.
						if ((((Integer)aProfileTypeInfoList.get(0)).intValue() == 4) && (aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))) {					
							aIsWatersMSEProfileArray[j] = true;
						} else {
							aIsWatersMSEProfileArray[j] = false;
						}				
					}

					//	New File for Each Set
					aReportFile = new File(aReportFolderPath + System.getProperty("file.separator")  + MenuBundle.getValue("SET_FOLDER_NAME") + (i+1) + aFileExtention);

					String aExportFilePath = aReportFile.toString(); // path of exported file									

					// Create the folder of the exported file if it does not exist yet
					String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1); // Export File Folder				
					File aExportFolder = new File(aExportFolderPath);				
					if (aExportFolder.exists() != true) {
						aExportFolder.mkdirs();
					}

					if (aIsXLSCSVFormat == true) {
						// Writer type 1 is used for XLS paths and type 2 for CSV paths. HTML
						// output also uses type 2.
						if (aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) {
							reportWriterObjL = ReportWriterFactory.getWriter(1, aExportFilePath);
						} else {
							reportWriterObjL = ReportWriterFactory.getWriter(2, aExportFilePath);
						} 

						writeCombinedMZProfilesReportCSVXLSHeaders(reportWriterObjL, aSelectedProfileNoList, aIsWatersMSEProfileArray);

					} else {

						if (!aExportFilePath.endsWith(MenuBundle.getValue("DOT_HTML"))) {
							aExportFilePath = aExportFilePath + MenuBundle.getValue("DOT_HTML");
						}		
						
						// The images folder is placed beside the first set's exported file and shared by all sets
						if( i == 0 ) {
							aImgFilePath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
							aImgFilePath = aImgFilePath + MenuBundle.getValue("IMAGES_FOLDER_NAME");		
						}						

						aInfoTableString = aInfoTableString + writeCombinedMZProfilesReportHTMLHeaders(aSelectedProfileNoList, aIsWatersMSEProfileArray);						
					}

					List aMZRowDataVectorMapsList = itsTopFrame.getLipidManager().getLipidModule().getProfiledMSSpectraMZRowDataVectorMapsList(aSelectedProfileNoList, aColumnNames, aIsWatersMSEProfileArray, aGenerateProfiledMSSpectraSetResultsReportParam); 
					Set aMZSet = itsTopFrame.getLipidManager().getLipidModule().getProfiledMSSpectraMZSet(aSelectedProfileNoList);

					Iterator aMZSetIterator = aMZSet.iterator();
					// The row counter starts at 2 and comes back from the HTML writer, so
					// numbering continues across all m/z values of one set.
					int aRowCounter = 2;
					int aMaxSize = -1;
					Double aMZValue = null;
					Vector aSingleMZRowDataVector = null; 
					ArrayList aVectorsList = null; 

					while (aMZSetIterator.hasNext()) {

						aMZValue = (Double) aMZSetIterator.next();
						aVectorsList = new ArrayList();
						// The maximum starts at 0 for each m/z. It stays 0 only when no profile in
						// the set has rows for this value.
						aMaxSize = 0;
						aSingleMZRowDataVector = null;

						for (int j = 0; j < aMZRowDataVectorMapsList.size(); j++) {
							aSingleMZRowDataVector = (Vector) ((Map)aMZRowDataVectorMapsList.get(j)).get(aMZValue);

							if (aSingleMZRowDataVector != null) {
								if (aMaxSize < aSingleMZRowDataVector.size()) {
									aMaxSize = aSingleMZRowDataVector.size();
								}
							} 
							// Null vectors are added as well, so index j in this list always
							// matches position j in aSelectedProfileNoList and
							// aIsWatersMSEProfileArray.
							aVectorsList.add(aSingleMZRowDataVector);
						}

						if (aIsXLSCSVFormat == true) {
							writeCombinedMZProfilesReportCSVXLSData(reportWriterObjL, aMZValue, aVectorsList, aMaxSize, aIsWatersMSEProfileArray);
						} else {
							// The HTML table skips m/z values with no rows at all. The CSV/XLS
							// writer is still called for them.
							if (aMaxSize > 0) {
								aRowNoAndInfoTableString = writeCombinedMZProfilesReportHTMLData(aMZValue, aVectorsList, aMaxSize, aIsWatersMSEProfileArray, aRowCounter, aLipidNoSet, aExportSelRowIndexLipidNoMap);								
								// The HTML writer returns a two-element list: the next row number
								// at index 0 and the HTML fragment at index 1.
								aRowCounter = (Integer)aRowNoAndInfoTableString.get(0);
								aInfoTableString = aInfoTableString + (String)aRowNoAndInfoTableString.get(1);
							}
						}
					}

					if (aIsXLSCSVFormat == true) {
						reportWriterObjL.close(); 
					} else { 
						aInfoTableString = aInfoTableString + "</table><br/><br/></body></html>";
						// HTML is built up in memory and written to disk in one go only after all
						// of the set's rows are collected.
						reportWriterObjL = ReportWriterFactory.getWriter(2, aExportFilePath);	
						reportWriterObjL.write(aInfoTableString);	
						reportWriterObjL.close();
						// Each set's HTML file starts with its own document opening tags
						aInfoTableString = "<html><body>";
					} 						
				}

				// Structure and spectrum images are produced once, after all sets, from the lipid
				// numbers gathered by every set's HTML rows. CSV/XLS exports produce no images.
				if ( !aIsXLSCSVFormat ) {
					if ( isStructureChecked || isMassSpectrumChecked ) {						
						ReportMSAnnotation aReportLipids = new ReportMSAnnotation(aImgFilePath, itsTopFrame, aLipidNoSet, aExportSelRowIndexLipidNoMap, itsSelectedProfileNoSet, isStructureChecked, isMassSpectrumChecked, false);
						// The annotation report's result overwrites the flag, so its outcome
						// decides the final status.
						aIsReportGenerated = aReportLipids.generateReport(); 
					} 
				}				
			} catch (Exception theEx) {
				theEx.printStackTrace();
				// An exception here ends the remaining sets. A writer already opened for the
				// current set is not closed on this path.
				aIsReportGenerated = false;
			}
		}
	}
	
}
