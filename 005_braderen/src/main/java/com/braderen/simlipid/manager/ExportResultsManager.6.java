package com.braderen.simlipid.manager;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.simlipid.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.report.ReportMSAnnotation;
import java.io.File;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.JOptionPane;

public class ExportResultsManager {
	private TopFrame itsTopFrame;

	/**
	 * Thread to Generate an Export report for profiled MS spectra set results.
	 */
	private class ExportProfiledMSSpectraThread implements Runnable {
		private String aReportFolderPath;
		private String aImgFilePath;
		private int aColumnCounter;

		private boolean aIsReportGenerated;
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
		private boolean isNameWithoutDbChecked;
		private boolean isShortNameChecked;

		private SLProgressBarDlg aSLProgressBarDlg;
		private GenerateProfiledMSSpectraSetResultsReportParam aGenerateProfiledMSSpectraSetResultsReportParam;

		public ExportProfiledMSSpectraThread(
				SLProgressBarDlg theSLPrgDlg,
				GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraSetResultsReportParam,
				String theReportFolderPath) {
			aColumnCounter = 0;
			// Starts true and is set false only by an exception or by the annotation report's
			// result.
			aIsReportGenerated = true;
			aSLProgressBarDlg = theSLPrgDlg;
			// The progress dialog is made modal so the user cannot act on the main window while
			// the export runs.
			aSLProgressBarDlg.setModal(true);

			aGenerateProfiledMSSpectraSetResultsReportParam = theGenerateProfiledMSSpectraSetResultsReportParam;

			aReportFolderPath = theReportFolderPath;

			// Each option flag is copied once here, so later changes to the parameter object do
			// not affect a running export.
			if (aGenerateProfiledMSSpectraSetResultsReportParam.getMz()) {
				isMByZChecked = true;
			}
			if (aGenerateProfiledMSSpectraSetResultsReportParam.getIntensity()) {
				isIntensityChecked = true;
			}
			if (aGenerateProfiledMSSpectraSetResultsReportParam
					.getRetentionTime()) {
				isRetentionTimeChecked = true;
			}
			if (aGenerateProfiledMSSpectraSetResultsReportParam.getDriftTime()) {
				isDriftTimeChecked = true;
			}

			if (aGenerateProfiledMSSpectraSetResultsReportParam.getIonType()) {
				isCompositionChecked = true;
			}
			if (aGenerateProfiledMSSpectraSetResultsReportParam.getDeltaMass()) {
				isDeltaMassChecked = true;
			}
			if (aGenerateProfiledMSSpectraSetResultsReportParam
					.getAbbreviation()) {
				isAbbreviationChecked = true;
			}
			if (aGenerateProfiledMSSpectraSetResultsReportParam
					.getIsNameWithoutDb()) {
				isNameWithoutDbChecked = true;
			}
			if (aGenerateProfiledMSSpectraSetResultsReportParam
					.getIsShortName()) {
				isShortNameChecked = true;
			}
			if (aGenerateProfiledMSSpectraSetResultsReportParam.getCategory()) {
				isCategoryChecked = true;
			}
			if (aGenerateProfiledMSSpectraSetResultsReportParam.getLipidStructure()) {
				isStructureChecked = true;
			}
			if (aGenerateProfiledMSSpectraSetResultsReportParam.getMassSpectrum()) {
				isMassSpectrumChecked = true;
			}
			if (aGenerateProfiledMSSpectraSetResultsReportParam.getIsDistinctMz()) {
				isDistinctMByZ = true;
			}
			if (aGenerateProfiledMSSpectraSetResultsReportParam.getIsDistinctMolecularFormula()) {
				isDistinctChemicalFormula = true;
			}
			if (aGenerateProfiledMSSpectraSetResultsReportParam
					.getCarbonDoubleBond()) {
				isCarbonDoubleBondChecked = true;
			}
		}

		/**
		 * This method is called when the thread runs
		 */
		public void run() {
			// The differential lipids option uses the combined m/z report instead of the combined
			// profiles report.
			if (aGenerateProfiledMSSpectraSetResultsReportParam
					.getIsDifferentialLipids()) {
				writeCombinedMZProfilesReport();
			} else {
				writeCombinedProfilesReport();
			}

			// If the user cancelled, the dialog is left as is and no completion state is shown.
			if (aSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
				return;
			}

			aSLProgressBarDlg.setProgressBarFinite();
			aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// With the dialog's check box selected, the dialog closes on completion and the status
			// bar is reset. Otherwise the dialog stays open showing the close button.
			if (aSLProgressBarDlg.getIsCheckBoxSelected()) {
				aSLProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(
						MSGBundle.getValue("READY"));
			}
		}

		/**
		 * Method to write the combined profiles report
		 */
		private void writeCombinedProfilesReport() {
			String aCellString = "";
			String aInfoTableString = "<html><body>";
			try {
				LipidInfo aLipidInformation;
				String aOrderByString = getExportProfiledMSSpectraSetResultsOrderByString(aGenerateProfiledMSSpectraSetResultsReportParam);
				ResultSet[] aProfiledMSSpectraResultSetArray = null;
				ResultSet aCurrentResultSet = null;
				boolean[] aIsWatersMSEProfileArray = null;
				Set[] aAddedMZSetArray = null;
				Set[] aAddedCompositionsSetArray = null;

				String aColumnNames;
				if (isCarbonDoubleBondChecked) {
					aColumnNames = getExportProfiledMSSpectraSetResultsWithCarbonDoubleBondColNames();
				} else {
					aColumnNames = getExportProfiledMSSpectraSetResultsColNames();
				}

				// Chooses which column the per-profile row counts are computed on, so the counts
				// match the de-duplication applied while writing.
				String aColumnString;
				if (isDistinctMByZ) {
					aColumnString = "DISTINCT MBYZ";
				} else if (isDistinctChemicalFormula) {
					aColumnString = "DISTINCT COMPOSITION";
				} else {
					aColumnString = "MBYZ";
				}

				Set aLipidNoSet = new HashSet();
				Map aExportSelRowIndexLipidNoMap = new HashMap();
				int aExportSelRowIndex = -1;
				// Keeps up to four decimals with no trailing zeros, e.g. 123.456789 gives
				// "123.4568" and 2.5 gives "2.5".
				DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
				ReportWriter reportWriterObjL = null;
				File aReportFile = null;
				// Collects every profile number from every set, with duplicates removed, for the
				// annotation report.
				Set itsSelectedProfileNoSet = new HashSet();
				String aFileExtention = "";
				List aSelectedProfileNoList;

				// The extension is chosen from the selected format label. An unrecognised label
				// leaves it empty.
				if (aGenerateProfiledMSSpectraSetResultsReportParam
						.getFileExtensionType().equals(
								MenuBundle.getValue("MICROSOFT_EXCEL"))) {
					aFileExtention = MenuBundle.getValue("XLS_EXTENSION");
				} else if (aGenerateProfiledMSSpectraSetResultsReportParam
						.getFileExtensionType().equals(
								MenuBundle.getValue("CSV_FILE_FORMAT"))) {
					aFileExtention = MenuBundle.getValue("DOT_CSV");
				} else if (aGenerateProfiledMSSpectraSetResultsReportParam
						.getFileExtensionType().equals(
								MenuBundle.getValue("HTML_LABEL"))) {
					aFileExtention = MenuBundle.getValue("DOT_HTML");
				}

				// Each entry of the selected sets list is itself a list of profile numbers
				// compared together in one file.
				for (int i = 0; i < aGenerateProfiledMSSpectraSetResultsReportParam
						.getSelectedSetsDataObjectList().size(); i++) {
					// Get selected profile no combinations.
					aSelectedProfileNoList = (ArrayList) aGenerateProfiledMSSpectraSetResultsReportParam
							.getSelectedSetsDataObjectList().get(i);
					// Sized per set, because each set can hold a different number of profiles.
					aIsWatersMSEProfileArray = new boolean[aSelectedProfileNoList
							.size()];

					for (int j = 0; j < aSelectedProfileNoList.size(); j++) {
						itsSelectedProfileNoSet
								.add((Integer) aSelectedProfileNoList.get(j));
						List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame
								.getProfileManager().getProfileModule())
								.getProfileTypeInfoList((Integer) aSelectedProfileNoList
										.get(j));
						// A profile counts as an MSE profile only when its type info has type 4
						// and the MSE filter name. The per-profile flag is passed to both the
						// query and the row writers.
						if ((((Integer) aProfileTypeInfoList.get(0))
								.intValue() == 4)
								&& (aProfileTypeInfoList.get(1)
										.equals(MenuBundle
												.getValue("MSE_FILE_FILTER_NAME")))) {
							aIsWatersMSEProfileArray[j] = true;
						} else {
							aIsWatersMSEProfileArray[j] = false;
						}
					}

					// One result set per profile in the selection, in the same order as
					// aSelectedProfileNoList, so index j matches the flag and count arrays.
					aProfiledMSSpectraResultSetArray = itsTopFrame
							.getLipidManager()
							.getLipidModule()
							.getProfiledMSSpectraSetResultSetArray(
									aSelectedProfileNoList, aColumnNames,
									aOrderByString, aIsWatersMSEProfileArray,
									isCarbonDoubleBondChecked);

					// One report file per selected set, named with the set folder label and a
					// 1-based index, e.g. the third set gets the label followed by 3 and the
					// extension.
					aReportFile = new File(aReportFolderPath
							+ System.getProperty("file.separator")
							+ MenuBundle.getValue("SET_FOLDER_NAME") + (i + 1)
							+ aFileExtention);

					String aExportFilePath = aReportFile.toString();
					// Keeps the trailing separator, so the folder path is everything up to and
					// including the last separator.
					String aExportFolderPath = aExportFilePath.substring(0,
							aExportFilePath.lastIndexOf(System
									.getProperty("file.separator")) + 1);
					File aExportFolder = new File(aExportFolderPath);
					// Creates the target folder, including any missing parents, before a writer
					// opens the file.
					if (!aExportFolder.exists()) {
						aExportFolder.mkdirs();
					}

					if (aGenerateProfiledMSSpectraSetResultsReportParam
							.getFileExtensionType().equals(
									MenuBundle.getValue("MICROSOFT_EXCEL"))
							|| aGenerateProfiledMSSpectraSetResultsReportParam
									.getFileExtensionType()
									.equals(MenuBundle
											.getValue("CSV_FILE_FORMAT"))) {
						// Writer type 1 is used unless the path contains the CSV extension, in
						// which case type 2 is used. Type 2 is also the writer for HTML output
						// below.
						if (aExportFilePath.indexOf(MenuBundle
								.getValue("DOT_CSV")) == -1) {
							reportWriterObjL = ReportWriterFactory.getWriter(
									1,
									aExportFilePath);
						} else {
							reportWriterObjL = ReportWriterFactory.getWriter(
									2,
									aExportFilePath);
						}

						writeCombinedProfilesReportCSVXLSHeaders(
								reportWriterObjL, aSelectedProfileNoList,
								aIsWatersMSEProfileArray);
					} else {
						// Appends the HTML extension when the file name lacks it.
						if (!aExportFilePath
								.endsWith(MenuBundle.getValue("DOT_HTML"))) {
							aExportFilePath += MenuBundle.getValue("DOT_HTML");
						}
						// The image folder is derived from the first set's file only. Every set's
						// HTML file shares it, since all files sit in aReportFolderPath.
						if (i == 0) {
							aImgFilePath = aExportFilePath
									.substring(
											0,
											aExportFilePath
													.lastIndexOf(System
															.getProperty("file.separator")) + 1)
									+ MenuBundle
											.getValue("IMAGES_FOLDER_NAME");
						}
						aInfoTableString = aInfoTableString
								+ writeCombinedProfilesReportHTMLHeader(aSelectedProfileNoList);
					}

					int aMaxRowCount = 0;
					int[] aRowCountArray = itsTopFrame.getLipidManager()
							.getLipidModule()
							.getProfiledMSSpectraSetResultsRowCountArray(
									aSelectedProfileNoList, aColumnString);

					// Example: counts {12, 30, 7} give 30 output rows.
					for (int j = 0; j < aRowCountArray.length; j++) {
						if (aRowCountArray[j] > aMaxRowCount) {
							aMaxRowCount = aRowCountArray[j];
						}
					}

					if (isDistinctMByZ) {
						// A fresh set per profile and per file, so values repeat freely across
						// profiles and across sets.
						aAddedMZSetArray = new HashSet[aSelectedProfileNoList
								.size()];
						for (int j = 0; j < aSelectedProfileNoList.size(); j++) {
							aAddedMZSetArray[j] = new HashSet();
						}
					} else if (isDistinctChemicalFormula) {
						aAddedCompositionsSetArray = new HashSet[aSelectedProfileNoList
								.size()];
						for (int j = 0; j < aSelectedProfileNoList.size(); j++) {
							aAddedCompositionsSetArray[j] = new HashSet();
						}
					}

					boolean aIsWatersMSEProfile;
					int aCurrentProfileNo;
					double aCurrentMZ;
					String aCurrentComposition;
					String nameWithoutDbL = "";
					String shortNameL = "";
					// Starts at 2 and is passed to the HTML row writer, then increases by one per
					// HTML row.
					int aRowCounter = 2;
					// Rows are interleaved side by side. Output row c takes the next row of every
					// profile in the set, so profiles are columns of one table. It runs to the
					// longest profile; shorter ones pass a null result set for their remaining
					// cells.
					for (int c = 0; c < aMaxRowCount; c++) {
						aInfoTableString += "<tr>";
						for (int j = 0; j < aProfiledMSSpectraResultSetArray.length; j++) {
							aCurrentResultSet = aProfiledMSSpectraResultSetArray[j];
							if (aCurrentResultSet != null) {
								aIsWatersMSEProfile = aIsWatersMSEProfileArray[j];
								aCurrentProfileNo = (Integer) aSelectedProfileNoList
										.get(j);

								if (aCurrentResultSet.next()) {
									if (isDistinctMByZ) {
										// aRowCountArray[j] holds this profile's row count for
										// aColumnString, a distinct count in the distinct modes.
										// Once c reaches it, the profile has no more distinct
										// values, so its cell is treated as empty even if the
										// cursor still has rows.
										if (c < aRowCountArray[j]) {
											aCurrentMZ = aCurrentResultSet
													.getDouble("MBYZ");
											// Advances this profile's cursor past rows whose m/z
											// was already exported for the same profile, so each
											// m/z appears once per profile. The Double set
											// compares exact values, so 500.1234 and 500.12340001
											// both count as distinct.
											while ((aAddedMZSetArray[j]
													.add(new Double(aCurrentMZ)) == false)) {
												aCurrentResultSet.next();
												aCurrentMZ = aCurrentResultSet
														.getDouble("MBYZ");
											}

											if (isStructureChecked) {
												if (aLipidNoSet
														.add(aCurrentResultSet
																.getInt("LIPIDNO"))) {
													// Maps the export row index (0, 1, 2, ...) to a
													// lipid number, only for the first time each LIPIDNO
													// is seen across all sets. These indexes feed the
													// structure and spectrum pages built at the end.
													aExportSelRowIndexLipidNoMap
															.put(new Integer(
																	++aExportSelRowIndex),
																	aCurrentResultSet
																			.getInt("LIPIDNO"));
												}
											}
										} else {
											aCurrentResultSet = null;
										}
									} else if (isDistinctChemicalFormula) {
										if (c < aRowCountArray[j]) {
											aCurrentComposition = aCurrentResultSet
													.getString("COMPOSITION");
											// Same skipping as for m/z, keyed on the COMPOSITION
											// string per profile.
											while ((aAddedCompositionsSetArray[j]
													.add(aCurrentComposition) == false)) {
												aCurrentResultSet.next();
												aCurrentComposition = aCurrentResultSet
														.getString("COMPOSITION");
											}

											if (isStructureChecked) {
												if (aLipidNoSet
														.add(aCurrentResultSet
																.getInt("LIPIDNO"))) {
													aExportSelRowIndexLipidNoMap
															.put(new Integer(
																	++aExportSelRowIndex),
																	aCurrentResultSet
																			.getInt("LIPIDNO"));
												}
											}
										} else {
											aCurrentResultSet = null;
										}
									} else {
										if (isStructureChecked) {
											if (aLipidNoSet
													.add(aCurrentResultSet
															.getInt("LIPIDNO"))) {
												aExportSelRowIndexLipidNoMap
														.put(new Integer(
																++aExportSelRowIndex),
																aCurrentResultSet
																		.getInt("LIPIDNO"));
											}
										}
									}
								} else {
									aCurrentResultSet = null;
								}

								// In carbon double bond mode the query already returns
								// NAMEWITHOUTDB and SHORTNAME columns. Otherwise each row needs a
								// LipidInfo lookup by LIPIDNO.
								if (isCarbonDoubleBondChecked) {
									if (aCurrentResultSet != null
											&& (isNameWithoutDbChecked
											|| isShortNameChecked)) {
										if (isNameWithoutDbChecked) {
											nameWithoutDbL = aCurrentResultSet
													.getString("NAMEWITHOUTDB");
										}

										if (isShortNameChecked) {
											shortNameL = aCurrentResultSet
													.getString("SHORTNAME");
										}
									}
								}

								else {
									if (aCurrentResultSet != null) {
										if (isNameWithoutDbChecked
												|| isShortNameChecked) {
											aLipidInformation = itsTopFrame
													.getLipidManager()
													.getLipidModule()
													.getLipidInfo(
															aCurrentResultSet
																	.getInt("LIPIDNO"));

											if (isNameWithoutDbChecked) {
												nameWithoutDbL = aLipidInformation
														.getNameWithoutDb();
											}

											if (isShortNameChecked) {
												shortNameL = aLipidInformation
														.getShortName();
											}
										}
									}
								}

								if (aGenerateProfiledMSSpectraSetResultsReportParam
										.getFileExtensionType().equals(
												MenuBundle
														.getValue("MICROSOFT_EXCEL"))
										|| aGenerateProfiledMSSpectraSetResultsReportParam
												.getFileExtensionType()
												.equals(MenuBundle
														.getValue("CSV_FILE_FORMAT"))) {
									writeCombinedProfilesReportCSVXLSData(
											reportWriterObjL, aCurrentResultSet,
											aCurrentProfileNo,
											aIsWatersMSEProfile,
											aDecimalFormat, nameWithoutDbL,
											shortNameL);
								} else {
									aInfoTableString = aInfoTableString
											+ writeCombinedProfilesReportHTMLData(
													aCurrentResultSet,
													aGenerateProfiledMSSpectraSetResultsReportParam,
													aCurrentProfileNo,
													aRowCounter,
													aIsWatersMSEProfile,
													aDecimalFormat,
													nameWithoutDbL, shortNameL);
								}
							}
						}

						if (aGenerateProfiledMSSpectraSetResultsReportParam
								.getFileExtensionType().equals(
										MenuBundle.getValue("HTML_LABEL"))) {
							aInfoTableString += "</tr>";
							aRowCounter++;
							// Resets the column counter after each HTML row, so each row's cells
							// are counted from zero.
							aColumnCounter = 0;
						} else {
							// For CSV and XLS, a new line ends each interleaved output row.
							reportWriterObjL.newLine();
						}
					}
					if (aCurrentResultSet != null) {
						aCurrentResultSet.close();
					}

					if (aGenerateProfiledMSSpectraSetResultsReportParam
							.getFileExtensionType().equals(
									MenuBundle.getValue("HTML_LABEL"))) {
						aInfoTableString += "</table>" + "<br /><br />"
								+ "</body></html>";

						// The HTML is built fully in memory and written in one call with writer
						// type 2 after all of the set's rows are done.
						reportWriterObjL = ReportWriterFactory.getWriter(
								2,
								aExportFilePath);
						reportWriterObjL.write(aInfoTableString);
						reportWriterObjL.close();
						// Cleared so the next set's file does not repeat this set's table.
						aInfoTableString = "";
					} else {
						reportWriterObjL.close();
					}
				}

				// The structure and mass spectrum pages are generated once after all sets, only
				// for HTML. They use the lipids and profiles collected across every set.
				if (aGenerateProfiledMSSpectraSetResultsReportParam
						.getFileExtensionType().equals(
								MenuBundle.getValue("HTML_LABEL"))
						&& (isStructureChecked || isMassSpectrumChecked)) {
					ReportMSAnnotation aReportLipids;
					aReportLipids = new ReportMSAnnotation(aImgFilePath,
							itsTopFrame, aLipidNoSet,
							aExportSelRowIndexLipidNoMap,
							itsSelectedProfileNoSet, isStructureChecked,
							isMassSpectrumChecked, false);

					// The overall result becomes whatever the annotation report returns,
					// overwriting the earlier true.
					aIsReportGenerated = aReportLipids.generateReport();
				}
			}

			catch (Exception theEx) {
				theEx.printStackTrace();
				aIsReportGenerated = false;
			}
		}

		/**
		 * Method to get the column names to be fetched for profiled MS spectra
		 * set results.
		 * 
		 * @return String containing the column names separated by ','
		 */
		private String getExportProfiledMSSpectraSetResultsColNames() {
			StringBuffer aMSColumnNamesStrBuffer = new StringBuffer("");

			if (isMByZChecked || isDistinctMByZ)
				aMSColumnNamesStrBuffer
						.append("MBYZ" + ", ");
			if (isIntensityChecked)
				aMSColumnNamesStrBuffer
						.append("INTENSITY"
								+ ", ");
			if (isRetentionTimeChecked)
				aMSColumnNamesStrBuffer
						.append("RETENTION_TIME"
								+ ", ");
			if (isDriftTimeChecked)
				aMSColumnNamesStrBuffer
						.append("DRIFT_TIME"
								+ ", ");
			if (isCompositionChecked || isDistinctChemicalFormula) {

				aMSColumnNamesStrBuffer
						.append("COMPOSITION"
								+ ", ");
				// ADDUCT and CHARGE_STATE are added only for the ion type option. Distinct formula
				// alone fetches COMPOSITION just for de-duplication.
				if (isCompositionChecked) {
					aMSColumnNamesStrBuffer
							.append("ADDUCT"
									+ ", ");

					aMSColumnNamesStrBuffer
							.append("CHARGE_STATE"
									+ ", ");
				}
			}
			if (isDeltaMassChecked)
				aMSColumnNamesStrBuffer
						.append("DELTAMASS"
								+ ", ");
			if (isAbbreviationChecked)
				aMSColumnNamesStrBuffer
						.append("ABBREVIATION"
								+ ", ");
			if (isCategoryChecked)
				aMSColumnNamesStrBuffer
						.append("CATEGORY" + ", ");

			// LIPIDNO is fetched whenever structures or either name is requested, because both the
			// structure map and the LipidInfo lookup key on it.
			if ((isStructureChecked || isNameWithoutDbChecked || isShortNameChecked)) {
				if (isStructureChecked)
					aMSColumnNamesStrBuffer
							.append("LIPIDID"
									+ ", ");
				aMSColumnNamesStrBuffer
						.append("LIPIDNO"
								+ ", ");
			}

			// Delete last ", " substring from StringBuffer.
			aMSColumnNamesStrBuffer.delete(
					aMSColumnNamesStrBuffer.length() - 2,
					aMSColumnNamesStrBuffer.length());

			return aMSColumnNamesStrBuffer.toString();
		}
	}
}
