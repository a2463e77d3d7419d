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
	private TopFrame topFrame;
	private class ExportProfiledMSSpectraThread implements Runnable {
		private String reportFolderPath;
		private String imgFilePath;
		private boolean isReportGenerated = true;
		private boolean isMzChecked;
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
		private GenerateProfiledMSSpectraSetResultsReportParam generateProfiledMsSpectraSetResultsReportParam;
		/**
		 * Writes one profile's cells for one row of the combined report, one tab-terminated cell
		 * per checked column group, and clears isReportGenerated instead of throwing. A null
		 * resultSet stands for a profile with no row here and is padded with empty cells so later
		 * profiles stay in their columns.
		 */
		private void writeCombinedProfilesReportCSVXLSData(ReportWriter reportWriterObj, ResultSet resultSet, int currentProfileNo,
														   boolean isWatersMseProfile, DecimalFormat decimalFormat,
														   String nameWithoutDb, String shortName) {
				String dataString = "";
				String tabSeperator = "\t";
				String newComposition = ""; // temporary
				// variable to enter
				// "M" of the adduct
				// avilable in the
				// adduct list
				String composition = "";
				String adductStr = "";
				String modeStr = "";
				try {
										if (resultSet != null) {
						if (isWatersMseProfile) {
							// if both RT and DT are selected, display both
							// values separated with slash (RT / DT)
							if ((isRetentionTimeChecked)
									|| (isDriftTimeChecked)) {
								dataString = "";
								if (isRetentionTimeChecked) {
									// if actual RT value is zero, then do not add
									if (new Double(resultSet
														   .getString("RETENTION_TIME").toString())
												.doubleValue() == 0) {
										dataString += "";
									} else {
										dataString += resultSet
															  .getString("RETENTION_TIME");
									}
								}
								if (isDriftTimeChecked) {
									if (dataString.length() > 0) {
										dataString += " / ";
									}
									// if actual DT value is zero, then do not add
									if (new Double(resultSet.getString("DRIFT_TIME")
														   .toString()).doubleValue() == 0) {
										dataString += " ";
									} else {
										dataString += resultSet
															  .getString("DRIFT_TIME");
									}
								}
								reportWriterObj.write(dataString + tabSeperator);
							}
						}
						// Abbreviation and category share one cell, joined with " / " only when
						// both are present.
						if ((isAbbreviationChecked) || (isCategoryChecked)) {
							dataString = "";
							if (isAbbreviationChecked) {
								dataString += resultSet.getString("ABBREVIATION");
							}
							if (isCategoryChecked) {
								if (dataString.length() > 0) {
									dataString += " / ";
								}
								dataString += resultSet.getString("CATEGORY");
							}
							reportWriterObj.write(dataString + tabSeperator);
						}
						if ((isNameWithoutDbChecked)) {
							reportWriterObj.write(nameWithoutDb + tabSeperator);
						}

						if ((isShortNameChecked)) {
							reportWriterObj.write(shortName + tabSeperator);
						}

						// if carbon/double bond found, then display carbons and
						// double bond separately, not as C:nn"db" format, so that
						// excel can arrage them correctly
						if (isCarbonDoubleBondChecked) {
							// A count of -1 or lower means unknown and gives an empty cell.
							// Carbons and double bonds stay two separate numeric columns.
							if (resultSet.getInt("CARBON_COUNT") > -1) {
								reportWriterObj.write(resultSet
																	  .getInt("CARBON_COUNT")
															+ tabSeperator);
							} else { // if carbon count is not known
								reportWriterObj.write("" + tabSeperator);
							}
							if (resultSet.getInt("DOUBLEBOND_COUNT") > -1) {
								reportWriterObj.write(resultSet
																	  .getInt("DOUBLEBOND_COUNT")
															+ tabSeperator);
							} else { // if double bond is not known
								reportWriterObj.write("" + tabSeperator);
							}
						}
						// Composition, m/z and delta mass share one cell, joined with " / "; m/z
						// and delta mass use the caller's decimalFormat.
						if ((isCompositionChecked) || (isMzChecked)
								|| (isDeltaMassChecked)) {
							dataString = "";
							if (isCompositionChecked) {
								newComposition = "";
								composition = resultSet
															  .getString("COMPOSITION");
								adductStr = resultSet.getString("ADDUCT");
								int charge = resultSet.getInt("CHARGE_STATE");
								modeStr = "+";
								// Polarity is read from the profile's search parameters, looked up
								// with type 4, and only the localized NEGATIVE value gives "-".
								MsSearchParameters msDataSearchParameters = topFrame
																					.getLipidManager()
																					.getLipidModule()
																					.getMSDataSearchParam(
																							currentProfileNo,
																							4);
								if (msDataSearchParameters.getPolarity()
											  .equals(MenuBundle.getValue("NEGATIVE"))) {
									modeStr = "-";
								}
								// the character M in the adduct string is
								// replaced by the composition
								if (adductStr.length() > 0) {
									// Only the first 'M' in the adduct is replaced by the
									// composition. For example, adduct "[M+H]", composition
									// "C5H10", charge 1 and positive mode give "[C5H10+H]1+". An
									// empty adduct, or one without 'M', gives the bare
									// composition.
									int mindex = adductStr
															 .indexOf('M'); // index
																			// of
																			// M
									// character
									if (mindex != -1) {
										StringBuffer adduct = new StringBuffer(
																					  adductStr);
										newComposition = adduct
																			 .substring(0,
																					 mindex)
																 + composition
																 + adduct
																		   .substring(
																				   mindex + 1,
																				   adduct.length());
									} else {
										newComposition = composition;
									}
								} else {
									newComposition = composition;
								}
								dataString = newComposition + charge + modeStr;
							}
							if (isMzChecked) {
								if (dataString.length() > 0) {
									dataString += " / ";
								}
								dataString += decimalFormat.format(resultSet
																		   .getDouble("MBYZ"));
							}
							if (isDeltaMassChecked) {
								if (dataString.length() > 0) {
									dataString += " / ";
								}
								dataString += decimalFormat.format(resultSet
																		   .getDouble("DELTAMASS"));
							}
							reportWriterObj.write(dataString + tabSeperator);
						}
						if (isIntensityChecked) {
							reportWriterObj.write(decimalFormat.format(resultSet
																			   .getDouble("INTENSITY"))
														  + tabSeperator);
						}
					} else { // in case there is no data,
						// provide empty values
						if (isWatersMseProfile) {
							if ((isRetentionTimeChecked)
									|| (isDriftTimeChecked)) {
								reportWriterObj.write("" + tabSeperator);
							}
						}
						if ((isAbbreviationChecked) || (isCategoryChecked)) {
							reportWriterObj.write("" + tabSeperator);
						}
						if ((isNameWithoutDbChecked)) {
							reportWriterObj.write("" + tabSeperator);
						}
						if ((isShortNameChecked)) {
							reportWriterObj.write("" + tabSeperator);
						}

						// carbons and double bonds are written in separate columns
						if (isCarbonDoubleBondChecked) {
							reportWriterObj.write("" + tabSeperator);
							reportWriterObj.write("" + tabSeperator);
						}
						// These two empty cells stand in for the composition/m/z cell and the
						// intensity cell whatever their checkboxes are, while the filled branch
						// writes them only when they are checked, so the columns can shift when
						// those options are off.
						reportWriterObj.write("" + tabSeperator);
						reportWriterObj.write("" + tabSeperator);
					}
				} catch (Exception exception) {
					exception.printStackTrace();
					isReportGenerated = false;
				}
			}
			private void writeCombinedMZProfilesReport() {
				String infoTableString = "<html><body>";
				List lipidInfoList = new ArrayList();
				try {
					List selectedProfileNoList = null;
					List profileTypeInfoList = null;
					boolean[] isWatersMseProfileArray = null;
					boolean isXlsCsvFormat = false;
					String columnNames = getExportProfiledMSSpectraSetResultsWithCarbonDoubleBondColNames();
					// used to collect individual lipid keys
					Set lipidNoSet = new HashSet();
					Map exportSelRowIndexLipidNoMap = new HashMap();
					ReportWriter reportWriterObj = null;
					File reportFile = null;
					Set selectedProfileNoSet = new HashSet();
					String fileExtention = "";
					// based on user preferences, choose the file format
					if ((generateProfiledMsSpectraSetResultsReportParam
								 .getFileExtensionType())
								.equals(MenuBundle
												.getValue("MICROSOFT_EXCEL"))) {
						// EXCEL
						fileExtention = MenuBundle
												.getValue("XLS_EXTENSION");
						isXlsCsvFormat = true;
					} else if ((generateProfiledMsSpectraSetResultsReportParam
										.getFileExtensionType())
									   .equals(MenuBundle
													   .getValue("CSV_FILE_FORMAT"))) {
						// CSV
						fileExtention = MenuBundle
												.getValue("DOT_CSV");
						isXlsCsvFormat = true;
					} else if ((generateProfiledMsSpectraSetResultsReportParam
										.getFileExtensionType())
									   .equals(MenuBundle
													   .getValue("HTML_LABEL"))) {
						// HTML
						fileExtention = MenuBundle
												.getValue("DOT_HTML");
					}
					// Collect selected profiles
					for (int i = 0; i < generateProfiledMsSpectraSetResultsReportParam
										.getSelectedSetsDataObjectList().size(); i++) {
						selectedProfileNoList = (ArrayList) generateProfiledMsSpectraSetResultsReportParam
																			.getSelectedSetsDataObjectList()
																			.get(i);
						// initialize array lenght with arrayList size
						isWatersMseProfileArray = new boolean[selectedProfileNoList
																		.size()];
						for (int j = 0; j < selectedProfileNoList.size(); j++) {
							// set selected profile nos list
							selectedProfileNoSet.add((Integer) selectedProfileNoList
																	  .get(j));
							// Retrive profiletype information list
							profileTypeInfoList = ((MSProfileModule) topFrame
																							 .getProfileManager()
																							 .getProfileModule())
																	.getProfileTypeInfoList((Integer) selectedProfileNoList
																									.get(j));
							// A profile counts as Waters MSE only when its type info has 4 as the
							// first element and the MSE file filter name as the second. That flag
							// controls whether the RT/DT column is written for that profile.
							if (((Integer) profileTypeInfoList.get(0)).intValue() == 4
									&& profileTypeInfoList
											   .get(1)
											   .equals(MenuBundle
															   .getValue("MSE_FILE_FILTER_NAME"))) {
								isWatersMseProfileArray[j] = true;
							} else {
								isWatersMseProfileArray[j] = false;
							}
						}
						// Each selected set gets its own file: with a set folder name of "Set",
						// set index 0 and an extension of ".csv", the path is reportFolderPath +
						// separator + "Set1.csv".
						reportFile = new File(
								reportFolderPath
										+ System
												  .getProperty("file.separator")
										+ MenuBundle.getValue("SET_FOLDER_NAME")
										+ (i + 1) + fileExtention);
						String exportFilePath = reportFile.toString();
						// Get the last index of "/" or "\", and get
						// folder path - this should be related to OS
						String exportFolderPath = exportFilePath
																  .substring(
																		  0,
																		  exportFilePath
																				  .lastIndexOf(System
																									   .getProperty("file.separator")) + 1);
						// The folder part is cut at the last OS file separator, keeping the
						// separator itself, and missing folders are created before a writer opens
						// the file.
						File exportFolder = new File(exportFolderPath);
						if (!exportFolder.exists()) {
							exportFolder.mkdirs();
						}
						// create report writer
						// write headers and data into report
						if (isXlsCsvFormat) {
							// The writer type depends on whether the path contains the CSV
							// extension string: paths without it get writer 1 and paths with it
							// get writer 2, the same type the HTML branch uses.
							if (exportFilePath.indexOf(MenuBundle
																	.getValue("DOT_CSV")) == -1) {
								// csv file extension does not exists
								reportWriterObj = ReportWriterFactory
																		  .getWriter(
																				  1,
																				  exportFilePath);
							} else {
								reportWriterObj = ReportWriterFactory
																		  .getWriter(
																				  2,
																				  exportFilePath);
							}
							writeCombinedMZProfilesReportCSVXLSHeaders(
									reportWriterObj, selectedProfileNoList,
									isWatersMseProfileArray);
						}
						// Colllect MZ dataset - collect MZ values set
						List mzRowDataVectorMapsList = topFrame
																	 .getLipidManager()
																	 .getLipidModule()
																	 .getProfiledMSSpectraMZRowDataVectorMapsList(
																			 selectedProfileNoList,
																			 columnNames,
																			 isWatersMseProfileArray,
																			 generateProfiledMsSpectraSetResultsReportParam);
						Set mzSet = topFrame.getLipidManager()
												 .getLipidModule()
												 .getProfiledMSSpectraMZSet(
														 selectedProfileNoList);
						Iterator mzSetIterator = mzSet.iterator();
						// rowCounter and maxSize are reset for every m/z set; maxSize ends up as
						// the largest number of rows any profile holds for the current m/z, and
						// stays 0 when no profile has one.
						int rowCounter = 2;
						int maxSize = -1;
						Double mzValue = null;
						Vector singleMzRowDataVector = null;
						ArrayList vectorsList = null;
						while (mzSetIterator.hasNext()) {
							// collect across profiles
							mzValue = (Double) mzSetIterator.next();
							vectorsList = new ArrayList();
							maxSize = 0;
							singleMzRowDataVector = null;
							for (int j = 0; j < mzRowDataVectorMapsList
														.size(); j++) {
								singleMzRowDataVector = (Vector) ((Map) mzRowDataVectorMapsList
																				.get(j))
																		.get(mzValue);
								// track the largest number of rows
								// for the current m/z
								if (singleMzRowDataVector != null) {
									if (maxSize < singleMzRowDataVector
														  .size()) {
										maxSize = singleMzRowDataVector
																  .size();
									}
								}
								// The null entry is added as well, so that vectorsList keeps the
								// same index and order as selectedProfileNoList and
								// isWatersMseProfileArray.
								vectorsList.add(singleMzRowDataVector);
							}
							if (isXlsCsvFormat) {
								writeCombinedMZProfilesReportCSVXLSData(
										reportWriterObj, mzValue, vectorsList,
										maxSize, isWatersMseProfileArray);
								// CSV/XLS rows are written as soon as each m/z is collected; HTML
								// output only gets the closing tags written below.
								continue;
							}
						}
						// write the end table html tag, only done in case of HTML Report
						if (isXlsCsvFormat) {
							reportWriterObj.close();
						} else {
							// In the HTML branch reportWriterObj is only created here, after the
							// loop, so the file holds just the accumulated table markup.
							// infoTableString is then emptied, so files for later sets start
							// without the opening html and body tags.
							infoTableString += "</table><br/><br/></body></html>";
							reportWriterObj = ReportWriterFactory.getWriter(2,
									exportFilePath);
							reportWriterObj.write(infoTableString);
							reportWriterObj.close();
							infoTableString = "";
						}
					}
					// adjust the report for images
					if (!isXlsCsvFormat) {
						// add images and structure data in the MS report
						if (isStructureChecked || isMassSpectrumChecked) {
								ReportMSAnnotation reportLipids = new ReportMSAnnotation(
										this.imgFilePath,
										ExportResultsManager.this.topFrame,
										lipidNoSet,
										exportSelRowIndexLipidNoMap,
										selectedProfileNoSet,
										isStructureChecked,
										isMassSpectrumChecked, false);
								isReportGenerated = reportLipids
																.generateReport();
						}
					}
				} catch (Exception exe) {
					exe.printStackTrace();
					this.isReportGenerated = false;
				}
			}
	}
}
