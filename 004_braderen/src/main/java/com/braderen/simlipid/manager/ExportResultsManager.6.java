package com.braderen.simlipid.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.report.ReportMSAnnotation;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class manages the export results functionality.
 */
public class ExportResultsManager {

	/** The application's top frame. */
	private TopFrame itsTopFrame;

	/**
	 * This class generates a report containing profiles in the Profile module.
	 */
	private class ExportProfiledMSSpectraThread implements Runnable {

		private String aReportFolderPath;

		private String aImgFilePath;

		private int aColumnCounter = 0;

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
		
		private boolean isDistinctMByZ;
		
		private boolean isDistinctChemicalFormula;
		
		private boolean isCarbonDoubleBondChecked;

		private GenerateProfiledMSSpectraSetResultsReportParam aGenerateProfiledMSSpectraSetResultsReportParam;

		/**
		 * This API writes combined profiles report.
		 */
		private void writeCombinedProfilesReport() {
			String aCellString = "";
			String aInfoTableString = "<html><body>";
			try {
				String aOrderByString = getExportProfiledMSSpectraSetResultsOrderByString(aGenerateProfiledMSSpectraSetResultsReportParam);
				ResultSet[] aProfiledMSSpectraResultSetArray = null;
				ResultSet aCurrentResultSet = null;
				boolean[] aIsWatersMSEProfileArray = null;
				Set[] aAddedMZSetArray = null;
				Set[] aAddedCompositionsSetArray = null;
				// columns to be queried
				String aColumnNames;
				if (isCarbonDoubleBondChecked) {
					aColumnNames = getExportProfiledMSSpectraSetResultsWithCarbonDoubleBondColNames();
				} else {
					aColumnNames = getExportProfiledMSSpectraSetResultsColNames();
				}
				// columns to be used to calculate maximum row count
				String aColumnString;
				// DISTINCT MBYZ takes precedence over DISTINCT COMPOSITION when both flags are
				// set, which matches the branch order below.
				if (isDistinctMByZ) {
					aColumnString = "DISTINCT MBYZ";
				} else if (isDistinctChemicalFormula) {
					aColumnString = "DISTINCT COMPOSITION";
				} else {
					aColumnString = "MBYZ";
				}
				// This set and the index map collect lipids across every set. They feed the single
				// annotation report built after the loop.
				Set aLipidNoSet = new HashSet<>();
				Map aExportSelRowIndexLipidNoMap = new HashMap<>();
				int aSelRowIndex = -1;
				DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
				BufferedWriter aFileWriter = null;
				File aReportFile = null;
				// This holds profile numbers from all selected sets, not just the current one.
				Set itsSelectedProfileNoSet = new HashSet<>();
				String aFileExtention = "";
				//get file extension
				if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(
						MenuBundle.getValue("MICROSOFT_EXCEL"))) {
					aFileExtention = MenuBundle.getValue("XLS_EXTENSION");
				} else if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(
						MenuBundle.getValue("CSV_FILE_FORMAT"))) {
					aFileExtention = MenuBundle.getValue("DOT_CSV");
				} else if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(
						MenuBundle.getValue("HTML_LABEL"))) {
					aFileExtention = MenuBundle.getValue("DOT_HTML");
				}
				//write one combined profiles file for each selected set
				for (int i = 0; i < aGenerateProfiledMSSpectraSetResultsReportParam.getSelectedSetsDataObjectList()
						.size(); i++) {
					// Each entry of the selected sets list is itself a list of profile numbers.
					// Those numbers fix the column order of the output file.
					List aSelectedProfileNoList = (ArrayList) aGenerateProfiledMSSpectraSetResultsReportParam
							.getSelectedSetsDataObjectList().get(i);
					//store if the selected profile is waters MSE profile
					aIsWatersMSEProfileArray = new boolean[aSelectedProfileNoList.size()];
					//collect the selected profile Nos and check each profile's type
					for (int j = 0; j < aSelectedProfileNoList.size(); j++) {
						itsSelectedProfileNoSet.add((Integer) aSelectedProfileNoList.get(j));
						List aProfileTypeInfoList = ((MSProfileModule) ExportResultsManager.this.itsTopFrame.getProfileManager()
								.getProfileModule()).getProfileTypeInfoList((Integer) aSelectedProfileNoList.get(j));
						// profile type 4 with the MSE filter name marks a Waters MSE profile
						if (((Integer) aProfileTypeInfoList.get(0)).intValue() == 4
								&& aProfileTypeInfoList.get(1)
										.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
							aIsWatersMSEProfileArray[j] = true;
						} else {
							aIsWatersMSEProfileArray[j] = false;
						}
					}
					//get the set of profiled MS query results
					aProfiledMSSpectraResultSetArray = ExportResultsManager.this.itsTopFrame.getLipidManager().getLipidModule()
							.getProfiledMSSpectraSetResultSetArray(aSelectedProfileNoList, aColumnNames, aOrderByString,
									aIsWatersMSEProfileArray, isCarbonDoubleBondChecked);
					//create a file named after the set with its number appended
					aReportFile = new File(aReportFolderPath + System.getProperty("file.separator")
							+ MenuBundle.getValue("SET_FOLDER_NAME") + (i + 1) + aFileExtention);
					//create the folder if it does not exists
					String aExportFilePath = aReportFile.toString();
					String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath
							.lastIndexOf(System.getProperty("file.separator"))
							+ 1);
					File aExportFolder = new File(aExportFolderPath);
					if (!aExportFolder.exists()) {
						aExportFolder.mkdirs();
					}
					if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(
							MenuBundle.getValue("MICROSOFT_EXCEL"))
							|| aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(
									MenuBundle.getValue("CSV_FILE_FORMAT"))) {
						aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
						//write headers in csv format for XLS or CSV
						writeCombinedProfilesReportCSVXLSHeaders(aFileWriter, aSelectedProfileNoList,
								aIsWatersMSEProfileArray);
					} else {
						// This adds the HTML extension only when missing. The suffixed path is
						// used only to derive the image folder, while the file itself is still
						// written to aReportFile.
						if (!aExportFilePath.endsWith(MenuBundle.getValue("DOT_HTML"))) {
							aExportFilePath = aExportFilePath + MenuBundle.getValue("DOT_HTML");
						}
						// The image folder path is taken from the first set only, since all sets
						// share the report folder.
						if (i == 0) {
							aImgFilePath = aExportFilePath.substring(0, aExportFilePath
									.lastIndexOf(System.getProperty("file.separator"))
									+ 1)
									+ MenuBundle.getValue("IMAGES_FOLDER_NAME");
						}
						//write headers in HTML format for HTML format
						aInfoTableString += writeCombinedProfilesReportHTMLHeader(aSelectedProfileNoList);
					}
					//get maximum row count from the set of result sets
					int aMaxRowCount = 0;
					int[] aRowCountArray = ExportResultsManager.this.itsTopFrame.getLipidManager().getLipidModule()
							.getProfiledMSSpectraSetResultsRowCountArray(aSelectedProfileNoList, aColumnString);
					for (int j = 0; j < aRowCountArray.length; j++) {
						if (aRowCountArray[j] > aMaxRowCount) {
							aMaxRowCount = aRowCountArray[j];
						}
					}
					if (isDistinctMByZ) {
						aAddedMZSetArray = new HashSet[aSelectedProfileNoList.size()];
						for (int j = 0; j < aSelectedProfileNoList.size(); j++) {
							aAddedMZSetArray[j] = new HashSet();
						}
					} else if (isDistinctChemicalFormula) {
						aAddedCompositionsSetArray = new HashSet[aSelectedProfileNoList.size()];
						for (int j = 0; j < aSelectedProfileNoList.size(); j++) {
							aAddedCompositionsSetArray[j] = new HashSet();
						}
					}
					// HTML data rows start at 2, which leaves row 1 for the header.
					int aRowCounter = 2;
					//write each row by iterating through each result set
					for (int c = 0; c < aMaxRowCount; c++) {
						aInfoTableString += "<tr>";
						for (int j = 0; j < aProfiledMSSpectraResultSetArray.length; j++) {
							aCurrentResultSet = aProfiledMSSpectraResultSetArray[j];
							if (aCurrentResultSet != null) {
								boolean aIsWatersMSEProfile = aIsWatersMSEProfileArray[j];
								int aCurrentProfileNo = (Integer) aSelectedProfileNoList.get(j);
								//get the result set cursor to the current row
								if (aCurrentResultSet.next()) {
									// Check for distinct M/Z
									if (isDistinctMByZ) {
										// Once row c reaches this profile's distinct count, its
										// remaining rows are all duplicates. The cell is then
										// written as empty through a null result set.
										if (c < aRowCountArray[j]) {
											double aCurrentMZ = aCurrentResultSet.getDouble("MBYZ");
											// Skips rows whose M/Z this profile has already
											// written, so each profile column lists each M/Z once.
											// The row count for this profile comes from a DISTINCT
											// MBYZ count, so row c maps to the c-th new value.
											while (!aAddedMZSetArray[j].add(new Double(aCurrentMZ))) {
												aCurrentResultSet.next();
												aCurrentMZ = aCurrentResultSet.getDouble("MBYZ");
											}
											// check for distinct structures
											if (isStructureChecked) {
												if (aLipidNoSet.add(aCurrentResultSet.getInt("LIPIDNO"))) {
													// Row indexes count only newly seen lipid numbers
													// across all sets. Each lipid therefore gets a
													// single structure or spectrum entry in the
													// annotation report.
													aExportSelRowIndexLipidNoMap.put(new Integer(++aSelRowIndex),
															aCurrentResultSet.getInt("LIPIDNO"));
												}
											}
										} else {
											// A null result set makes the data writers emit an
											// empty cell for this profile in this row. Only the
											// local reference is cleared, so the array entry keeps
											// its cursor.
											aCurrentResultSet = null;
										}
									}
									// Check for distinct molecular formula
									else if (isDistinctChemicalFormula) {
										if (c < aRowCountArray[j]) {
											String aCurrentComposition = aCurrentResultSet.getString("COMPOSITION");
											// Skips rows whose composition this profile has
											// already written. The distinct composition count
											// bounds how many rows reach this point.
											while (!aAddedCompositionsSetArray[j].add(aCurrentComposition)) {
												aCurrentResultSet.next();
												aCurrentComposition = aCurrentResultSet.getString("COMPOSITION");
											}
											if (isStructureChecked) {
												if (aLipidNoSet.add(aCurrentResultSet.getInt("LIPIDNO"))) {
													aExportSelRowIndexLipidNoMap.put(new Integer(++aSelRowIndex),
															aCurrentResultSet.getInt("LIPIDNO"));
												}
											}
										} else {
											aCurrentResultSet = null;
										}
									} else if (isStructureChecked) {
										if (aLipidNoSet.add(aCurrentResultSet.getInt("LIPIDNO"))) {
											aExportSelRowIndexLipidNoMap.put(new Integer(++aSelRowIndex),
													aCurrentResultSet.getInt("LIPIDNO"));
										}
									}
								} else {
									// Shorter profiles run out of rows before aMaxRowCount. From
									// then on they produce empty cells, so every row keeps one
									// column group per profile.
									aCurrentResultSet = null;
								}
								if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(
										MenuBundle.getValue("MICROSOFT_EXCEL"))
										|| aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType()
												.equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
									writeCombinedProfilesReportCSVXLSData(aFileWriter, aCurrentResultSet,
											aCurrentProfileNo, aIsWatersMSEProfile, aDecimalFormat);
								} else {
									aInfoTableString += writeCombinedProfilesReportHTMLData(aCurrentResultSet,
											aGenerateProfiledMSSpectraSetResultsReportParam, aCurrentProfileNo,
											aRowCounter, aIsWatersMSEProfile, aDecimalFormat);
								}
							}
						}
						if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(
								MenuBundle.getValue("HTML_LABEL"))) {
							aInfoTableString += "</tr>";
							aRowCounter++;
							// The column counter restarts for each HTML row. The HTML data writer
							// uses it per cell.
							this.aColumnCounter = 0;
						} else {
							aFileWriter.newLine();
						}
					}
					// This closes only the last profile's result set, and only if it is still
					// non-null at this point.
					if (aCurrentResultSet != null) {
						aCurrentResultSet.close();
					}
					if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(
							MenuBundle.getValue("HTML_LABEL"))) {
						aInfoTableString += "</table><br /><br /></body></html>";
						// HTML output is built in memory and written once per set. The buffer is
						// then reset so the next set's file starts fresh.
						aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
						aFileWriter.write(aInfoTableString);
						aFileWriter.close();
						// This reset must match the initial value of aInfoTableString.
						aInfoTableString = "<html><body>";
					} else {
						aFileWriter.close();
					}
				}
				// Structure and spectrum images are generated only for HTML output, once for all
				// sets together.
				if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(
						MenuBundle.getValue("HTML_LABEL"))
						&& (isStructureChecked || isMassSpectrumChecked)) {
					ReportMSAnnotation aReportLipids = new ReportMSAnnotation(aImgFilePath,
							ExportResultsManager.this.itsTopFrame, aLipidNoSet, aExportSelRowIndexLipidNoMap,
							itsSelectedProfileNoSet, isStructureChecked, isMassSpectrumChecked, false);
					aIsReportGenerated = aReportLipids.generateReport();
				}
			} catch (Exception theEx) {
				theEx.printStackTrace();
				aIsReportGenerated = false;
			}
		}

		/**
		 * This API returns the set of column names which has to be included in
		 * the result set.
		 * 
		 * @return String The set of column names to be queried from Profile
		 *         table
		 */
		private String getExportProfiledMSSpectraSetResultsColNames() {
			StringBuffer aMSColumnNamesStrBuffer = new StringBuffer("");
			// M/Z is queried whenever distinct M/Z is requested, even if it is not displayed,
			// because the duplicate check reads MBYZ.
			if (isMByZChecked || isDistinctMByZ) {
				aMSColumnNamesStrBuffer.append("MBYZ, ");
			}

			if (isIntensityChecked) {
				aMSColumnNamesStrBuffer.append("INTENSITY, ");
			}
			
			if (isRetentionTimeChecked) {
				aMSColumnNamesStrBuffer.append("RETENTION_TIME, ");
			}
			
			if (isDriftTimeChecked) {
				aMSColumnNamesStrBuffer.append("DRIFT_TIME, ");
			}

			// Composition is queried for the distinct formula check. Adduct and charge are added
			// only when composition is shown.
			if (isCompositionChecked || isDistinctChemicalFormula) {
				aMSColumnNamesStrBuffer.append("COMPOSITION, ");
				if (isCompositionChecked) {
					aMSColumnNamesStrBuffer.append("ADDUCT, ");
					aMSColumnNamesStrBuffer.append("CHARGE_STATE, ");
				}

			}
			if (isDeltaMassChecked) {
				aMSColumnNamesStrBuffer.append("DELTAMASS, ");
			}

			if (isAbbreviationChecked) {
				aMSColumnNamesStrBuffer.append("ABBREVIATION, ");
			}

			if (isCategoryChecked) {
				aMSColumnNamesStrBuffer.append("CATEGORY, ");
			}

			// LIPIDNO is needed for the structure de-duplication in the report loop.
			if (isStructureChecked) {
				aMSColumnNamesStrBuffer.append("LIPIDID, ");
				aMSColumnNamesStrBuffer.append("LIPIDNO, ");
			}
			
			// This strips the trailing ", ". If no column flag is set the buffer is empty, and
			// delete(-2, 0) throws StringIndexOutOfBoundsException.
			aMSColumnNamesStrBuffer.delete(aMSColumnNamesStrBuffer.length() - 2, aMSColumnNamesStrBuffer
					.length());
			return aMSColumnNamesStrBuffer.toString();
		}
		
		/**
		 * This API returns the set of column names which has to be included in
		 * the result set if carbon count and double bond count has been checked.
		 * 
		 * @return String The set of column names to be queried from Profile and LIPID
		 *         table
		 */
		private String getExportProfiledMSSpectraSetResultsWithCarbonDoubleBondColNames() {
			// This builds the same columns as the plain version, qualified with M. for the profile
			// table. CARBON_COUNT and DOUBLEBOND_COUNT come from L, so both tables are part of the
			// query.
			StringBuffer aMSColumnNamesStrBuffer = new StringBuffer("");
			if (isMByZChecked || isDistinctMByZ) {
				aMSColumnNamesStrBuffer.append("M.MBYZ, ");
			}

			if (isIntensityChecked) {
				aMSColumnNamesStrBuffer.append("M.INTENSITY, ");
			}
			
			if (isRetentionTimeChecked) {
				aMSColumnNamesStrBuffer.append("M.RETENTION_TIME, ");
			}
			
			if (isDriftTimeChecked) {
				aMSColumnNamesStrBuffer.append("M.DRIFT_TIME, ");
			}

			if (isCompositionChecked || isDistinctChemicalFormula) {
				aMSColumnNamesStrBuffer.append("M.COMPOSITION, ");
				if (isCompositionChecked) {
					aMSColumnNamesStrBuffer.append("M.ADDUCT, ");
					aMSColumnNamesStrBuffer.append("M.CHARGE_STATE, ");
				}

			}
			if (isDeltaMassChecked) {
				aMSColumnNamesStrBuffer.append("M.DELTAMASS, ");
			}

			if (isAbbreviationChecked) {
				aMSColumnNamesStrBuffer.append("M.ABBREVIATION, ");
			}

			if (isCategoryChecked) {
				aMSColumnNamesStrBuffer.append("M.CATEGORY, ");
			}

			if (isStructureChecked) {
				aMSColumnNamesStrBuffer.append("M.LIPIDID, ");
				aMSColumnNamesStrBuffer.append("M.LIPIDNO, ");
			}
			
			// This check repeats the caller's own condition, since this method is called only when
			// carbon and double bond counts are chosen.
			if (isCarbonDoubleBondChecked) {
				aMSColumnNamesStrBuffer.append("L.CARBON_COUNT, ");
				aMSColumnNamesStrBuffer.append("L.DOUBLEBOND_COUNT, ");
			}

			aMSColumnNamesStrBuffer.delete(aMSColumnNamesStrBuffer.length() - 2, aMSColumnNamesStrBuffer
					.length());
			return aMSColumnNamesStrBuffer.toString();
		}

		/**
		 * This method returns the OrderBy Clause to query the result set in the
		 * Profile File
		 * 
		 * @param theGenerateProfiledMSSpectraReportParam
		 *            the parameters required for generating profiled MS report
		 * @return the ORDER BY Clause to query the result set in the Profile
		 *         File
		 */
		private String getExportProfiledMSSpectraSetResultsOrderByString(
				GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraReportParam) {
			String aSortByOption = theGenerateProfiledMSSpectraReportParam.getSortByOption();
			String aThenByOption = theGenerateProfiledMSSpectraReportParam.getThenByOption();
			String aOrderByString = "";
			// With the carbon and double bond join, sort columns need the M. prefix to avoid
			// ambiguity.
			if (isCarbonDoubleBondChecked) {
				aOrderByString = "M.";
			}
			// An unmatched sort option leaves only the prefix, either "" or "M.".
			if (aSortByOption.equals(MenuBundle.getValue("M_BY_Z"))) {
				aOrderByString += "MBYZ";
			} else if (aSortByOption.equals(MenuBundle.getValue("INTENSITY"))) {
				aOrderByString += "INTENSITY";
			} else if (aSortByOption.equals(MenuBundle.getValue("DELTA_MASS"))) {
				aOrderByString += "DELTAMASS";
			} else if (aSortByOption.equals(MenuBundle.getValue("LIPID_CAT"))) {
				aOrderByString += "CATEGORY";
			}

			// A single ascending or descending choice applies to both the sort column and the
			// then-by column.
			if (theGenerateProfiledMSSpectraReportParam.getOrderByOption().equals(
					MenuBundle.getValue("DESCENDING_LBL"))) {
				aOrderByString += " DESC";
			}
			if (!aThenByOption.equals(MenuBundle.getValue("SELECT_ANY"))) {
				// A then-by equal to the sort option is skipped to avoid listing one column twice.
				if (!aSortByOption.equals(aThenByOption)) {
					if (isCarbonDoubleBondChecked) {
						aOrderByString += ", M.";
					} else {
						aOrderByString += ", ";
					}
					if (aThenByOption.equals(MenuBundle.getValue("M_BY_Z"))) {
						aOrderByString += "MBYZ";
					} else if (aThenByOption.equals(MenuBundle.getValue("INTENSITY"))) {
						aOrderByString += "INTENSITY";
					} else if (aThenByOption.equals(MenuBundle.getValue("DELTA_MASS"))) {
						aOrderByString += "DELTAMASS";
					} else if (aThenByOption.equals(MenuBundle.getValue("LIPID_CAT"))) {
						aOrderByString += "CATEGORY";
					}
					if (theGenerateProfiledMSSpectraReportParam.getOrderByOption().equals(
							MenuBundle.getValue("DESCENDING_LBL"))) {
						aOrderByString += " DESC";
					}
				}
			}
			// A plain ascending M/Z order becomes an empty string. For example, "MBYZ" returns ""
			// while "MBYZ DESC" is kept. How "" is applied depends on the lipid module's query.
			if (aOrderByString.equals("MBYZ") || aOrderByString.equals("M.MBYZ")) {
				aOrderByString = "";
			}
			return aOrderByString;
		}

	}


}
