package com.braderen.simlipid.manager;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportMSAndMSMSDataResultsParams;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ExportResultsManager {

	private TopFrame itsTopFrame;

	private Vector itsResultVector;

	private class ExportMSAndMSMSDataResultsThread implements Runnable {

		/**
		 * Writes the MS and MS/MS data results to a report file.
		 * 
		 * @return true if the report was written, false if writing failed
		 */
		private boolean writeMSAndMSMSDataResultsCSVXLSReport(
				ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams, String theFileType) {

			File aReportFile = null;

			double aPreviousMByZ = 0.0;

			double aMByZ = 0.0;

			String aTabSeparator = new String("\t");

			String aExportFilePath = theExportMSAndMSMSDataResultsParams.getFilePath();

			try {
				// The folder part keeps the trailing separator; with no separator in the path,
				// lastIndexOf gives -1 and the folder path becomes empty.
				String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath
						.lastIndexOf(System.getProperty("file.separator")) + 1);

				File aExportFolder = new File(aExportFolderPath);

				if (!aExportFolder.exists()) {
					aExportFolder.mkdirs();
				}

				aReportFile = new File(aExportFilePath);

				ReportWriter reportWriterObjL = null;

				// writer type 1 for non-CSV paths, 2 for CSV paths
				if (aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) {
					reportWriterObjL = ReportWriterFactory.getWriter(1, aExportFilePath);
				} else {
					reportWriterObjL = ReportWriterFactory.getWriter(2, aExportFilePath);
				}

				// The same cells written to the stream are also collected per row and handed to
				// the writer as a two-row header list, so both must be kept in step.
				List<List<String>> headersNameListL = new ArrayList<List<String>>();

				List<String> firstRowHeadersNameListL = new ArrayList<String>();
				List<String> secondRowHeadersNameListL = new ArrayList<String>();
				// First header row: the precursor label, then one blank cell per optional
				// precursor column so the product-ion label lines up over its columns.
				reportWriterObjL.write(MenuBundle.getValue("PRECURSORS_MS"));
				firstRowHeadersNameListL.add(MenuBundle.getValue("PRECURSORS_MS"));
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsMz()) {
					reportWriterObjL.write(aTabSeparator);
					firstRowHeadersNameListL.add(aTabSeparator);
				}
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity()) {
					reportWriterObjL.write(aTabSeparator);
					firstRowHeadersNameListL.add(aTabSeparator);

				}
				if (theExportMSAndMSMSDataResultsParams.getMSChargeState()) {
					reportWriterObjL.write(aTabSeparator);
					firstRowHeadersNameListL.add(aTabSeparator);
				}
				// Retention and drift time columns exist only for the MSE file type, both in the
				// headers and in the data rows.
				if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					if (theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime()) {
						reportWriterObjL.write(aTabSeparator);
						firstRowHeadersNameListL.add(aTabSeparator);

					}
					if (theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime()) {
						reportWriterObjL.write(aTabSeparator);
						firstRowHeadersNameListL.add(aTabSeparator);

					}
				}
				reportWriterObjL.write(aTabSeparator + MenuBundle.getValue("PRODUCT_IONS_MSMS"));
				firstRowHeadersNameListL.add(aTabSeparator + MenuBundle.getValue("PRODUCT_IONS_MSMS"));
				reportWriterObjL.write(aTabSeparator);
				firstRowHeadersNameListL.add(aTabSeparator);

				reportWriterObjL.newLine();

				// Second header row names each column; its order defines the read order of each
				// result vector below.
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsMz()) {
					reportWriterObjL.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ") + aTabSeparator);
				}
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity()) {
					reportWriterObjL.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY") + aTabSeparator);

				}
				if (theExportMSAndMSMSDataResultsParams.getMSChargeState()) {
					reportWriterObjL.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
				}
				if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {

					if (theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime()) {
						reportWriterObjL.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
						secondRowHeadersNameListL.add(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
					}
					if (theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime()) {
						reportWriterObjL.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
						secondRowHeadersNameListL.add(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
					}
				}
				reportWriterObjL.write(MenuBundle.getValue("TOTAL_NO_OF_HITS") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("TOTAL_NO_OF_HITS") + aTabSeparator);
				reportWriterObjL.write(MenuBundle.getValue("PROFILE_NAME_SCAN_NAME") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("PROFILE_NAME_SCAN_NAME") + aTabSeparator);

				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank()) {
					reportWriterObjL.write(MenuBundle.getValue("LIPID_RANK_LABEL") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("LIPID_RANK_LABEL") + aTabSeparator);
				}
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore()) {
					reportWriterObjL.write(MenuBundle.getValue("LIPID_SCORE_LABEL") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("LIPID_SCORE_LABEL") + aTabSeparator);
				}
				reportWriterObjL.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz()) {
					reportWriterObjL.write(MenuBundle.getValue("THEORETICAL_MBYZ") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("THEORETICAL_MBYZ") + aTabSeparator);
				}
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory()) {
					reportWriterObjL.write(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
				}
				if (theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation()) {
					reportWriterObjL.write(MenuBundle.getValue("ABBR") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("ABBR") + aTabSeparator);
				}
				if (theExportMSAndMSMSDataResultsParams.getIsMsMsNameWithoutDb()) {
					reportWriterObjL.write(MenuBundle.getValue("NAME_LBL") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("NAME_LBL") + aTabSeparator);
				}

				if (theExportMSAndMSMSDataResultsParams.getIsMsMsShortName()) {
					reportWriterObjL.write(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
				}
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsChemicalComposition()) {
					reportWriterObjL.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
				}
				// One flag adds two columns, carbon count then double-bond count.
				if (theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond()) {
					reportWriterObjL.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
					reportWriterObjL.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
				}

				headersNameListL.add(firstRowHeadersNameListL);
				headersNameListL.add(secondRowHeadersNameListL);

				reportWriterObjL.setHeadersNameList(headersNameListL);

				reportWriterObjL.newLine();

				Map aMByZNoOfHitsMap = itsTopFrame.getLipidManager().getLipidModule().getMSAndMSMSDataMByZNoOfHitsMap();

				// An empty result vector writes only the two header rows, a blank line and the
				// no-match message.
				if (itsResultVector.size() != 0) {
					for (int i = 0; i < itsResultVector.size(); i++) {

						// Each result row is read positionally; the index advances only for
						// columns whose export flag is set, so the read order below must match the
						// header order exactly or values shift into the wrong columns.
						int aVectorElementCounter = 0;

						Vector aVector = (Vector) itsResultVector.get(i);

						// The first element is always the m/z value and is consumed even when the
						// m/z column is not exported, because it drives grouping and the hit-count
						// lookup.
						aMByZ = ((Double) aVector.get(aVectorElementCounter++)).doubleValue();

						// Rows are expected to arrive grouped by m/z; a blank line separates each
						// new m/z group from the previous one. Equality is exact double
						// comparison, so values differing only in the last bit start a new group.
						if (i != 0 && aMByZ != aPreviousMByZ) {
							reportWriterObjL.newLine();
						}

						if (theExportMSAndMSMSDataResultsParams.getIsToExportMsMz()) {
							reportWriterObjL.write(aMByZ + aTabSeparator);
						}

						if (theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity()) {
							reportWriterObjL.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
						}
						if (theExportMSAndMSMSDataResultsParams.getMSChargeState()) {
							reportWriterObjL.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
						}
						if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
							if (theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime()) {
								reportWriterObjL.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
							if (theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime()) {
								reportWriterObjL.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
						}
						// the hit count is written only on the first row of each m/z value
						if (i != 0 && aMByZ == aPreviousMByZ) {
							reportWriterObjL.write(aTabSeparator);
						} else {
							// The map is keyed by Double; a missing key writes "null" here.
							reportWriterObjL.write(aMByZNoOfHitsMap.get(new Double(aMByZ)) + aTabSeparator);
							aPreviousMByZ = aMByZ;
						}
						// Product-ion columns are read only when the m/z has at least one hit, so
						// rows with zero hits carry no lipid fields; a missing map entry throws
						// and the export returns false.
						if (((Integer) aMByZNoOfHitsMap.get(new Double(aMByZ))).intValue() > 0) {
							reportWriterObjL.write(aVector.get(aVectorElementCounter++) + aTabSeparator);

							if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank()) {
								reportWriterObjL.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
							if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore()) {
								reportWriterObjL.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}

							// The lipid ID column is always present for rows with hits, between
							// the optional score and theoretical m/z columns.
							reportWriterObjL.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz()) {
								reportWriterObjL.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
							if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory()) {
								reportWriterObjL.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
							if (theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation()) {
								reportWriterObjL.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
							if (theExportMSAndMSMSDataResultsParams.getIsMsMsNameWithoutDb()) {
								reportWriterObjL.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
							if (theExportMSAndMSMSDataResultsParams.getIsMsMsShortName()) {
								reportWriterObjL.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
							if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsChemicalComposition()) {
								String aString = aVector.get(aVectorElementCounter++).toString();
								// The formula string is converted for spreadsheet output before
								// writing.
								String aChemicalComposition = Utility.getFormulaForXLSAndCSVFile(aString);
								reportWriterObjL.write(aChemicalComposition + aTabSeparator);
							}
						}

						// Carbon and double-bond counts are read even for zero-hit rows, so result
						// vectors must include them whenever this flag is set.
						if (theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond()) {
							// negative counts are written as empty cells
							int aCount = (Integer) aVector.get(aVectorElementCounter++);
							if (aCount > -1) {
								reportWriterObjL.write(aCount + aTabSeparator);
							} else {
								reportWriterObjL.write(aTabSeparator);
							}
							aCount = (Integer) aVector.get(aVectorElementCounter++);
							if (aCount > -1) {
								reportWriterObjL.write(aCount + aTabSeparator);
							} else {
								reportWriterObjL.write(aTabSeparator);
							}
						}
						reportWriterObjL.newLine();
					}
				} else {
					reportWriterObjL.newLine();
					reportWriterObjL.write(MSGBundle.getValue("NO_MATCH_FOUND"));
				}
				reportWriterObjL.close();
			} catch (Exception theEx) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Serializes one object to the path, replacing any existing file; failures are printed and
	 * otherwise ignored.
	 */
	private void writeObjectToFile(Object theObject, String theFilePath) {
		try {
			ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(theFilePath));
			aOut.writeObject(theObject);
			aOut.flush();
			aOut.close();
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}

	/**
	 * Returns null when the file does not exist or cannot be read or deserialized.
	 */
	private Object readObjectFromFile(String theFilePath) {
		Object aReadObject = null;
		File aObjectFile = new File(theFilePath);
		if (aObjectFile.exists()) {
			try {
				ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath));
				aReadObject = aIn.readObject();
			} catch (Exception theEx) {
			}
			return aReadObject;
		} else {
			return null;
		}

	}
}
