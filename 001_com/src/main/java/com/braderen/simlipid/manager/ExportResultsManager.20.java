package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.NormalizationCefData;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class ExportResultsManager {

    /**
     * Task that writes normalized results into CEF and XLSX output files.
     */
    private class GetAndWriteResultsInCefFilePrgBarClass implements Runnable {

        private File outputFile = null;
        private BufferedReader bufferedReader = null;
        private BufferedWriter bufferedWriter = null;

        /**
         * Copies the input CEF file to the output path, replacing the intensity
         * ("y=") of each Location line with the matching normalized intensity.
         */
        public void writeNormalizedCefFile(String inputFilePath, String outPutFilePath, List normalizationCefDataList) {

            String nextLine = "";
            int counter = 0;

            try {

                outputFile = new File(outPutFilePath);
                // The reader and writer are closed only at the end of the try block, so an
                // exception partway leaves both open and the output file holds only the lines
                // written so far.
                bufferedReader = new BufferedReader(new InputStreamReader(new DataInputStream(new FileInputStream(new File(inputFilePath)))));
                bufferedWriter = new BufferedWriter(new FileWriter(outPutFilePath));
                String[] temp = null;
                StringBuffer locationLine = null;
                DecimalFormat decimalFormater = new DecimalFormat("0.####");
                String locationTag = "<Location";
                String intensityTag = "y=";
                String tag = "";
                String newIntensity = "";
                NormalizationCefData normalizationCefDataObj = null;

                while ((nextLine = bufferedReader.readLine()) != null) {

                    if (nextLine.indexOf(locationTag) != -1) {

                        // The line is split on single spaces, so runs of spaces give empty tokens.
                        // Each empty token is re-emitted as one space, which keeps the original
                        // spacing.
                        temp = nextLine.split(" ");
                        locationLine = new StringBuffer("");
                        for (int i = 0; i < temp.length; i++) {
                            tag = temp[i];
                            // Every token containing "y=" gets the same entry's normalized value,
                            // so a line with several such tokens repeats it.
                            if (tag.indexOf(intensityTag) != -1) {
                                // The n-th Location line takes the n-th list entry, so the list
                                // must hold at least as many entries as the file has Location
                                // lines, in the same order.
                                normalizationCefDataObj = (NormalizationCefData) normalizationCefDataList.get(counter);
                                // "0.####" keeps at most four fraction digits and drops trailing
                                // zeros. For example, 12.345678 becomes "12.3457" and 3.0 becomes
                                // "3".
                                newIntensity = intensityTag + "\"" + decimalFormater.format(normalizationCefDataObj.getNormalizedIntensity()) + "\"";
                                locationLine.append(newIntensity + " ");
                            } else {
                                locationLine.append(tag);
                                // A token holding "/>" closes the element, so no space is added
                                // after it and the written line ends there.
                                if (!tag.equals(" ") && tag.indexOf("/>") == -1) {
                                    locationLine.append(" ");
                                }
                            }
                        }
                        bufferedWriter.write(locationLine.toString());
                        bufferedWriter.newLine();
                        // Flushing after each line puts the output on disk progressively instead
                        // of only at close.
                        bufferedWriter.flush();
                        // The counter advances for every Location line, even one with no "y="
                        // token, so such a line still uses up a list entry.
                        counter++;
                        continue;
                    } else {
                        bufferedWriter.write(nextLine);
                        bufferedWriter.newLine();
                        bufferedWriter.flush();
                    }
                }
                bufferedReader.close();
                bufferedWriter.close();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        /**
         * Writes normalized data into XLSX output file.
         */
        public void writeNormalizedDataXlsxFile(String outPutFilePath, List normalizationCefDataList) {
            try {

                outputFile = new File(outPutFilePath);
                // The streaming workbook keeps a window of 10000 rows in memory and pushes older
                // rows to temporary storage, which keeps large result lists from being held in
                // memory at once.
                SXSSFWorkbook workbook = new SXSSFWorkbook(10000);
                SXSSFSheet sheet = workbook.createSheet(MenuBundle.getValue("NORMALIZED_DATA_REPORT"));
                // A streaming sheet can only auto-size columns it is tracking, so tracking has to
                // be switched on before the header cells are sized.
                sheet.trackAllColumnsForAutoSizing();
                int rowCount = 0;
                int cellCount = 0;
                DecimalFormat fourDigitsDecimalFormater = new DecimalFormat("0.####");

                Row row = sheet.createRow(rowCount++);
                Cell cell = row.createCell(cellCount++);
                cell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
                sheet.autoSizeColumn(cell.getColumnIndex());
                cell = row.createCell(cellCount++);
                cell.setCellValue(MenuBundle.getValue("INTENSITY"));
                sheet.autoSizeColumn(cell.getColumnIndex());
                cell = row.createCell(cellCount++);
                cell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
                sheet.autoSizeColumn(cell.getColumnIndex());
                cell = row.createCell(cellCount++);
                cell.setCellValue(MenuBundle.getValue("ABBR"));
                sheet.autoSizeColumn(cell.getColumnIndex());
                cell = row.createCell(cellCount++);
                cell.setCellValue(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL"));
                sheet.autoSizeColumn(cell.getColumnIndex());
                cell = row.createCell(cellCount++);
                cell.setCellValue(MenuBundle.getValue("IS_RETENTION_TIME"));
                sheet.autoSizeColumn(cell.getColumnIndex());
                cell = row.createCell(cellCount++);
                cell.setCellValue(MenuBundle.getValue("INTERNAL_STANDARD_CONCENTRATION"));
                sheet.autoSizeColumn(cell.getColumnIndex());
                cell = row.createCell(cellCount++);
                cell.setCellValue(MenuBundle.getValue("INTERNAL_STANDARD_INTENSITY"));
                sheet.autoSizeColumn(cell.getColumnIndex());
                cell = row.createCell(cellCount++);
                cell.setCellValue(MenuBundle.getValue("CLASS_TITLE"));
                sheet.autoSizeColumn(cell.getColumnIndex());
                cell = row.createCell(cellCount++);
                cell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
                sheet.autoSizeColumn(cell.getColumnIndex());
                cell = row.createCell(cellCount++);
                cell.setCellValue(MenuBundle.getValue("NORMALIZED_INTENSITY_LBL"));
                sheet.autoSizeColumn(cell.getColumnIndex());
                cell = row.createCell(cellCount++);
                cell.setCellValue(MenuBundle.getValue("RELATIVE_QUANTITY_LBL"));
                sheet.autoSizeColumn(cell.getColumnIndex());

                // Tracking stops after the header, so column widths follow the header labels only
                // and data rows do not widen the columns.
                sheet.untrackAllColumnsForAutoSizing();

                int size = normalizationCefDataList.size();
                NormalizationCefData normalizationCefDataObj = null;
                List internalStandardNameList = null;
                List internalStandardRtList = null;
                StringBuffer internaStandardNameSb = null;
                StringBuffer internaStandardRtSb = null;
                String temp = "";

                // Each row's cells must follow the header order above, from retention time through
                // relative quantity.
                for (int i = 0; i < size; i++) {
                    cellCount = 0;
                    normalizationCefDataObj = (NormalizationCefData) normalizationCefDataList.get(i);
                    row = sheet.createRow(rowCount++);
                    cell = row.createCell(cellCount++);
                    // Rounding through the four-digit format before parsing stores numeric cells
                    // with at most four fraction digits. For example, 1.234567 is stored as
                    // 1.2346.
                    cell.setCellValue(Double.parseDouble(fourDigitsDecimalFormater.format(normalizationCefDataObj.getRetentionTime())));
                    cell = row.createCell(cellCount++);
                    cell.setCellValue(Double.parseDouble(fourDigitsDecimalFormater.format(normalizationCefDataObj.getIntensity())));
                    cell = row.createCell(cellCount++);
                    cell.setCellValue(normalizationCefDataObj.getChemicalComposition());
                    cell = row.createCell(cellCount++);
                    cell.setCellValue(normalizationCefDataObj.getAbbreviation());
                    // This cell receives the internal standard names, built below.
                    cell = row.createCell(cellCount++);

                    internalStandardNameList = normalizationCefDataObj.getInternalStandardNameList();
                    // A null or empty name list leaves an empty string in the cell, so the column
                    // always exists.
                    if (internalStandardNameList != null && !internalStandardNameList.isEmpty()) {
                        internaStandardNameSb = new StringBuffer("");
                        for (int j = 0; j < internalStandardNameList.size(); j++) {
                            internaStandardNameSb.append(internalStandardNameList.get(j));
                            internaStandardNameSb.append(", ");
                        }
                        // Drop the trailing comma
                        temp = internaStandardNameSb.toString().trim();
                        // Each item is followed by ", ". Trimming removes the final space, and
                        // dropping the last character removes the final comma. For example, "A, B,
                        // " becomes "A, B".
                        cell.setCellValue(temp.substring(0, temp.length() - 1));
                    } else {
                        cell.setCellValue("");
                    }
                    internalStandardRtList = normalizationCefDataObj.getInternalStandardsRetentionTimeList();

                    cell = row.createCell(cellCount++);
                    if (internalStandardRtList != null && !internalStandardRtList.isEmpty()) {
                        internaStandardRtSb = new StringBuffer("");
                        for (int j = 0; j < internalStandardRtList.size(); j++) {
                            // Each internal standard retention time uses the same four-digit
                            // format and is joined with ", ", the same way as the names.
                            internaStandardRtSb.append(fourDigitsDecimalFormater.format(internalStandardRtList.get(j)));
                            internaStandardRtSb.append(", ");
                        }
                        temp = internaStandardRtSb.toString().trim();
                        cell.setCellValue(temp.substring(0, temp.length() - 1));
                    } else {
                        cell.setCellValue("");
                    }
                    cell = row.createCell(cellCount++);
                    cell.setCellValue(Double.parseDouble(fourDigitsDecimalFormater.format(normalizationCefDataObj.getTotalConcentration())));
                    cell = row.createCell(cellCount++);
                    cell.setCellValue(Double.parseDouble(fourDigitsDecimalFormater.format(normalizationCefDataObj.getSumOfIntensity())));
                    cell = row.createCell(cellCount++);
                    cell.setCellValue(normalizationCefDataObj.getMainClass());
                    cell = row.createCell(cellCount++);
                    cell.setCellValue(normalizationCefDataObj.getSubClass());
                    cell = row.createCell(cellCount++);
                    cell.setCellValue(Double.parseDouble(fourDigitsDecimalFormater.format(normalizationCefDataObj.getNormalizedIntensity())));
                    cell = row.createCell(cellCount++);
                    cell.setCellValue(Double.parseDouble(fourDigitsDecimalFormater.format(normalizationCefDataObj.getRelativeQuantity())));
                }
                // The file is written only after every row is built, so an exception while
                // building rows leaves no XLSX file.
                FileOutputStream fileOutputStream = new FileOutputStream(new File(outPutFilePath));
                workbook.write(fileOutputStream);
                fileOutputStream.close();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

    }
}
