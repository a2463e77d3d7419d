package com.braderen.simlipid.manager;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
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

	private class ExportMSAndMSMSDataResultsThread implements Runnable {
		/**
		 * Writes a two-row header followed by one line per result vector. Returns true after the
		 * writer is closed; any exception, including a bad cast or missing map entry, returns
		 * false and leaves the writer unclosed.
		 */
		private boolean writeMSAndMSMSDataResultsCSVXLSReport(ExportMSAndMSMSDataResultsParams exportMsAndMsmsDataResultsParams, String fileType, Vector resultVector, Map mzNoOfHitsMap) {
			File reportFile = null;
			String tabSeparator = new String("\t");
			String exportFilePath = exportMsAndMsmsDataResultsParams.getFilePath();
			try {
				// File type can be CSV and XLS type of file only
				String exportFolderPath = exportFilePath.substring(0, exportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
				File exportFolder = new File(exportFolderPath);
				if (!exportFolder.exists())
					exportFolder.mkdirs();
				reportFile = new File(exportFilePath);

				// Writer type 1 is used for XLS files, 2 for CSV files
				ReportWriter reportWriterObj = null;
				// Any path not containing the CSV extension value gets writer type 1, so a name
				// with no extension is written as XLS.
				if (exportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1)
					reportWriterObj = ReportWriterFactory.getWriter(1, exportFilePath);
				else
					reportWriterObj = ReportWriterFactory.getWriter(2, exportFilePath);

				List<List<String>> headersNameList = new ArrayList<>();
				List<String> firstRowHeadersNameList = new ArrayList<>();
				List<String> secondRowHeadersNameList = new ArrayList<>();

				// Write title row
				// Precursors MS
				reportWriterObj.write(MenuBundle.getValue("PRECURSORS_MS"));
				firstRowHeadersNameList.add(MenuBundle.getValue("PRECURSORS_MS"));

				// The title row holds one tab for each optional precursor column, so the product
				// ions title starts above the first product ion column of the header row below.
				if (exportMsAndMsmsDataResultsParams.getIsToExportMsMz()) {
					reportWriterObj.write(tabSeparator);
					firstRowHeadersNameList.add(tabSeparator);
				}
				if (exportMsAndMsmsDataResultsParams.getIsToExportMsIntensity()) {
					reportWriterObj.write(tabSeparator);
					firstRowHeadersNameList.add(tabSeparator);
				}
				if (exportMsAndMsmsDataResultsParams.getMSChargeState()) {
					reportWriterObj.write(tabSeparator);
					firstRowHeadersNameList.add(tabSeparator);
				}
				// Retention and drift time columns exist only for the MSE file type, and this
				// check is repeated in the header row and in each data row so that all three stay
				// aligned.
				if (fileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					if (exportMsAndMsmsDataResultsParams.getIsToExportMsRetentionTime()) {
						reportWriterObj.write(tabSeparator);
						firstRowHeadersNameList.add(tabSeparator);
					}
					if (exportMsAndMsmsDataResultsParams.getIsToExportMsDriftTime()) {
						reportWriterObj.write(tabSeparator);
						firstRowHeadersNameList.add(tabSeparator);
					}
				}

				// Product Ions MSMS
				reportWriterObj.write(tabSeparator + MenuBundle.getValue("PRODUCT_IONS_MSMS"));
				firstRowHeadersNameList.add(tabSeparator + MenuBundle.getValue("PRODUCT_IONS_MSMS"));
				reportWriterObj.write(tabSeparator);
				firstRowHeadersNameList.add(tabSeparator);
				reportWriterObj.newLine();

				// Column header row
				if (exportMsAndMsmsDataResultsParams.getIsToExportMsMz()) {
					reportWriterObj.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ") + tabSeparator);
					secondRowHeadersNameList.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ") + tabSeparator);
				}
				if (exportMsAndMsmsDataResultsParams.getIsToExportMsIntensity()) {
					reportWriterObj.write(MenuBundle.getValue("INTENSITY") + tabSeparator);
					secondRowHeadersNameList.add(MenuBundle.getValue("INTENSITY") + tabSeparator);
				}
				if (exportMsAndMsmsDataResultsParams.getMSChargeState()) {
					reportWriterObj.write(MenuBundle.getValue("CHARGE_STATE_LBL") + tabSeparator);
					secondRowHeadersNameList.add(MenuBundle.getValue("CHARGE_STATE_LBL") + tabSeparator);
				}
				if (fileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					if (exportMsAndMsmsDataResultsParams.getIsToExportMsRetentionTime()) {
						reportWriterObj.write(MenuBundle.getValue("RETENTION_TIME") + tabSeparator);
						secondRowHeadersNameList.add(MenuBundle.getValue("RETENTION_TIME") + tabSeparator);
					}
					if (exportMsAndMsmsDataResultsParams.getIsToExportMsDriftTime()) {
						reportWriterObj.write(MenuBundle.getValue("DRIFT_TIME") + tabSeparator);
						secondRowHeadersNameList.add(MenuBundle.getValue("DRIFT_TIME") + tabSeparator);
					}
				}

				// Hit count, profile/scan name and lipid ID are always present, and the data rows
				// write them without flag checks.
				reportWriterObj.write(MenuBundle.getValue("TOTAL_NO_OF_HITS") + tabSeparator);
				secondRowHeadersNameList.add(MenuBundle.getValue("TOTAL_NO_OF_HITS") + tabSeparator);
				reportWriterObj.write(MenuBundle.getValue("PROFILE_NAME_SCAN_NAME") + tabSeparator);
				secondRowHeadersNameList.add(MenuBundle.getValue("PROFILE_NAME_SCAN_NAME") + tabSeparator);

				if (exportMsAndMsmsDataResultsParams.getIsToExportMsmsLipidRank()) {
					reportWriterObj.write(MenuBundle.getValue("LIPID_RANK_LABEL") + tabSeparator);
					secondRowHeadersNameList.add(MenuBundle.getValue("LIPID_RANK_LABEL") + tabSeparator);
				}
				if (exportMsAndMsmsDataResultsParams.getIsToExportMsmsLipidScore()) {
					reportWriterObj.write(MenuBundle.getValue("LIPID_SCORE_LABEL") + tabSeparator);
					secondRowHeadersNameList.add(MenuBundle.getValue("LIPID_SCORE_LABEL") + tabSeparator);
				}
				reportWriterObj.write(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparator);
				secondRowHeadersNameList.add(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparator);
				if (exportMsAndMsmsDataResultsParams.getIsToExportMsmsTheoreticalMz()) {
					reportWriterObj.write(MenuBundle.getValue("THEORETICAL_MBYZ") + tabSeparator);
					secondRowHeadersNameList.add(MenuBundle.getValue("THEORETICAL_MBYZ") + tabSeparator);
				}
				if (exportMsAndMsmsDataResultsParams.getIsToExportMsmsCategory()) {
					reportWriterObj.write(MenuBundle.getValue("LIPID_CAT") + tabSeparator);
					secondRowHeadersNameList.add(MenuBundle.getValue("LIPID_CAT") + tabSeparator);
				}
				if (exportMsAndMsmsDataResultsParams.getMSMSAbbreviation()) {
					reportWriterObj.write(MenuBundle.getValue("ABBR") + tabSeparator);
					secondRowHeadersNameList.add(MenuBundle.getValue("ABBR") + tabSeparator);
				}
				if (exportMsAndMsmsDataResultsParams.getIsMsMsNameWithoutDb()) {
					reportWriterObj.write(MenuBundle.getValue("NAME_LBL") + tabSeparator);
					secondRowHeadersNameList.add(MenuBundle.getValue("NAME_LBL") + tabSeparator);
				}				
				if (exportMsAndMsmsDataResultsParams.getIsMsMsShortName()) {
					reportWriterObj.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparator);
					secondRowHeadersNameList.add(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparator);
				}
				if (exportMsAndMsmsDataResultsParams.getIsToExportMsmsChemicalComposition()) {
					reportWriterObj.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + tabSeparator);
					secondRowHeadersNameList.add(MenuBundle.getValue("CHEMICAL_COMPOSITION") + tabSeparator);
				}
				// One flag adds two columns, and the data rows read two values for it.
				if (exportMsAndMsmsDataResultsParams.getMSMSCarbonDoubleBond()) {
					reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_CARBON") + tabSeparator);
					reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + tabSeparator);
					secondRowHeadersNameList.add(MenuBundle.getValue("NUMBER_OF_CARBON") + tabSeparator);
					secondRowHeadersNameList.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + tabSeparator);
				}
				
				// The same header text is handed to the writer as lists, in addition to being
				// written, and must match the cells written above.
				headersNameList.add(firstRowHeadersNameList);
				headersNameList.add(secondRowHeadersNameList);
				reportWriterObj.setHeadersNameList(headersNameList);
				reportWriterObj.newLine();

				double mz = 0.0;
				double previousMz = 0.0;
				// Rows must arrive grouped by m/z: a blank line is written only when m/z changes
				// from the previous row, so equal m/z values split by another value would start a
				// second group.
				if (resultVector.size() != 0) {
					for (int i = 0; i < resultVector.size(); i++) {
						int vectorElementCounter = 0;
						Vector vector = (Vector) resultVector.get(i);
						// Each row vector is read strictly in column order, and the counter
						// advances only for selected columns. The producer must build vectors with
						// the same flags and order as the header rows, or values land under the
						// wrong header or the casts fail.
						mz = (Double) vector.get(vectorElementCounter++);

						if (i != 0 && mz != previousMz)
							reportWriterObj.newLine();

						if (exportMsAndMsmsDataResultsParams.getIsToExportMsMz())
							reportWriterObj.write(mz + tabSeparator);
						if (exportMsAndMsmsDataResultsParams.getIsToExportMsIntensity())
							reportWriterObj.write(vector.get(vectorElementCounter++) + tabSeparator);
						if (exportMsAndMsmsDataResultsParams.getMSChargeState())
							reportWriterObj.write(vector.get(vectorElementCounter++) + tabSeparator);
						if (fileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
							if (exportMsAndMsmsDataResultsParams.getIsToExportMsRetentionTime())
								reportWriterObj.write(vector.get(vectorElementCounter++) + tabSeparator);
							if (exportMsAndMsmsDataResultsParams.getIsToExportMsDriftTime())
								reportWriterObj.write(vector.get(vectorElementCounter++) + tabSeparator);
						}

						// Only the first row of an m/z group carries its hit count; later rows
						// with the same m/z leave that cell empty so the count appears once per
						// group.
						if ((i != 0) && (mz == previousMz)) 
							reportWriterObj.write(tabSeparator);
						else {
							// Map keys are Double objects, so lookup depends on the boxed m/z
							// being exactly equal to the stored key.
							reportWriterObj.write(mzNoOfHitsMap.get(new Double(mz)) + tabSeparator);
							previousMz = mz;
						}

						// Rows whose m/z has zero hits carry no lipid fields, so the element
						// counter skips them and the next value read is the carbon count, if that
						// column is selected. A missing map entry makes this unboxing throw, and
						// the method then returns false.
						if (((Integer) mzNoOfHitsMap.get(new Double(mz))).intValue() > 0) {
							reportWriterObj.write(vector.get(vectorElementCounter++) + tabSeparator);
							if (exportMsAndMsmsDataResultsParams.getIsToExportMsmsLipidRank())
								reportWriterObj.write(vector.get(vectorElementCounter++) + tabSeparator);
							if (exportMsAndMsmsDataResultsParams.getIsToExportMsmsLipidScore())
								reportWriterObj.write(vector.get(vectorElementCounter++) + tabSeparator);
							reportWriterObj.write(vector.get(vectorElementCounter++) + tabSeparator);
							if (exportMsAndMsmsDataResultsParams.getIsToExportMsmsTheoreticalMz())
								reportWriterObj.write(vector.get(vectorElementCounter++) + tabSeparator);
							if (exportMsAndMsmsDataResultsParams.getIsToExportMsmsCategory())
								reportWriterObj.write(vector.get(vectorElementCounter++) + tabSeparator);
							if (exportMsAndMsmsDataResultsParams.getMSMSAbbreviation())
								reportWriterObj.write(vector.get(vectorElementCounter++) + tabSeparator);
							if (exportMsAndMsmsDataResultsParams.getIsMsMsNameWithoutDb())
								reportWriterObj.write(vector.get(vectorElementCounter++) + tabSeparator);
							if (exportMsAndMsmsDataResultsParams.getIsMsMsShortName())
								reportWriterObj.write(vector.get(vectorElementCounter++) + tabSeparator);
							if (exportMsAndMsmsDataResultsParams.getIsToExportMsmsChemicalComposition()) {
								String value = vector.get(vectorElementCounter++).toString();
								String chemicalComposition = Utility.getFormulaForXLSAndCSVFile(value);
								reportWriterObj.write(chemicalComposition + tabSeparator);
							}
						}
						// The carbon and double bond values are read even for zero-hit rows. A
						// negative count is written as an empty cell; for example, -1 gives a
						// blank, and 0 gives "0".
						if (exportMsAndMsmsDataResultsParams.getMSMSCarbonDoubleBond()) {
							int count = (Integer) vector.get(vectorElementCounter++);
							if (count > -1)
								reportWriterObj.write(count + tabSeparator);
							else
								reportWriterObj.write(tabSeparator);
							count = (Integer) vector.get(vectorElementCounter++);
							if (count > -1)
								reportWriterObj.write(count + tabSeparator);
							else
								reportWriterObj.write(tabSeparator);
						}
						reportWriterObj.newLine();
					}
				} else {
					// With no results, the no-match message goes under the headers in place of
					// data rows.
					reportWriterObj.newLine();
					reportWriterObj.write(MSGBundle.getValue("NO_MATCH_FOUND"));
				}
				reportWriterObj.close();
				return true;
			} catch (Exception exe) {
				return false;
			}
		}
	}

	/**
	 * Serialises the object to the path, replacing any existing file. Failures are only printed,
	 * and the stream is not closed if writeObject throws.
	 */
	private void writeObjectToFile(Object object, String filePath) {
        try {
            ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(filePath));
            outputStream.writeObject(object);
            outputStream.flush();
            outputStream.close();
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

    /**
     * Returns null both when the file is absent and when reading or deserialising fails, so
     * callers cannot tell the two cases apart.
     */
    private Object readObjectFromFile(String filePath) {
        Object readObject = null;
        File objectFile = new File(filePath);
        if (objectFile.exists()) {
            try (ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(filePath))) {
                readObject = inputStream.readObject();
            } catch (Exception e) {
            }
            return (readObject);
        } else
            return (null);
    }
}
