package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.simlipid.data.ExportLipidQuantitationSearchResultsParam;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FileNotFoundException;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class ExportManager extends AbstractManager {

    private TopFrame topFrame;

    /**
     * Builds the comma-separated column list for the MS report from the chosen options. MBYZ is
     * always first and LIPIDNO always last, so the result is never empty. Selecting ion type adds
     * both CHARGE_STATE and ADDUCT.
     */
    private String getMSHTPReportColumnNames(GenerateHtpReportParameters generateReportHtpSearchResultsParam) {
        StringBuffer columnNamesBuffer = new StringBuffer("");
        columnNamesBuffer.append("MBYZ, ");
        if (generateReportHtpSearchResultsParam.getIsToExportMsRetentionTime()) {
            columnNamesBuffer.append("RETENTION_TIME, ");
        }
        if (generateReportHtpSearchResultsParam.getIsToExportMsDriftTime()) {
            columnNamesBuffer.append("DRIFT_TIME, ");
        }
        if (generateReportHtpSearchResultsParam.getIsToExportMsIntensity()) {
            columnNamesBuffer.append("INTENSITY, ");
        }
        if (generateReportHtpSearchResultsParam.getIsToExportMsIonType()) {
            columnNamesBuffer.append("CHARGE_STATE, ");
            columnNamesBuffer.append("ADDUCT, ");
        }
        if (generateReportHtpSearchResultsParam.getIsToExportMsDeltaMass()) {
            columnNamesBuffer.append("DELTAMASS, ");
        }
        columnNamesBuffer.append("LIPIDNO, ");
        // drop the trailing ", "
        columnNamesBuffer.delete(columnNamesBuffer.length() - 2, columnNamesBuffer.length());
        return columnNamesBuffer.toString();
    }

    /**
     * Builds the comma-separated column list for the MS/MS report. The three fixed columns always
     * come first, followed by the optional ones in this order.
     */
    private String getMsmsHtpReportColumnNames(GenerateHtpReportParameters generateHtpReportParameters) {
        StringBuffer columnNamesBuffer = new StringBuffer("");
        columnNamesBuffer.append("L.LIPIDID, ");
        columnNamesBuffer.append("M.LIPIDNO, ");
        columnNamesBuffer.append("M.RANK, ");
        if (generateHtpReportParameters.getIsToExportMsmsTheoreticalMz()) {
            columnNamesBuffer.append("M.THEORETICALMBYZ, ");
        }
        if (generateHtpReportParameters.getIsToExportMsmsDeltaMass()) {
            columnNamesBuffer.append("M.DELTAMASS, ");
        }
        if (generateHtpReportParameters.getIsToExportMsmsLipidScore()) {
            columnNamesBuffer.append("M.SCORE, ");
        }
        if (generateHtpReportParameters.getIsToExportMsmsChemicalComposition()) {
            columnNamesBuffer.append("M.ADDUCT, ");
        }
        if (generateHtpReportParameters.getIsMatchedIonIntensitySumToBeExported()) {
            columnNamesBuffer.append("M.SUM_RI, ");
        }
        // drop the trailing ", "
        columnNamesBuffer.delete(columnNamesBuffer.length() - 2, columnNamesBuffer.length());
        return columnNamesBuffer.toString();
    }

    /**
     * Writes the selected quantitation rows for profileNo to exportFilePath. It writes one header
     * line built from the chosen options, then one line per result row, with tab-terminated cells.
     * selSnoList holds the serial numbers to export. exportSelectedParametersNames is the column
     * list sent to the query. The chosen options are then saved to
     * exportLipidQuantitationFilePath.
     */
    public void exportLipidQuantitationSearchResults(int profileNo, ExportLipidQuantitationSearchResultsParam exportLipidQuantitationSearchResultsParam, List selSnoList, String exportFilePath, String exportLipidQuantitationFilePath, String exportSelectedParametersNames) {
        try {
            String tabSeparator = new String("\t");
            ExportLipidQuantitationSearchResultsParam exportParam = exportLipidQuantitationSearchResultsParam;
            LipidQuantitationSearchParameters searchParams = null;
            if (exportParam.getIsDeltaMass() || exportParam.getIsChemicalFormula()) {
                searchParams = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(profileNo);
            }
            String filePath = exportFilePath;
            // Keeps everything up to and including the last separator, so the folder path ends
            // with the separator. A path with no separator gives an empty folder path.
            String exportFolderPath = filePath.substring(0, filePath.lastIndexOf(System.getProperty("file.separator")) + 1);
            File exportFolder = new File(exportFolderPath);
            if (!exportFolder.exists()) {
                exportFolder.mkdirs();
            }
            new File(filePath);
            ReportWriter reportWriter = null;
            // writer type 2 for .csv files, 1 otherwise
            if (filePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) {
                reportWriter = ReportWriterFactory.getWriter(1, filePath);
            } else {
                reportWriter = ReportWriterFactory.getWriter(2, filePath);
            }
            // Each header is written to the file and also recorded in firstRowHeaderNames, in the
            // same order. The row loop below must write values in exactly this order with one tab
            // per header, or cells shift under the wrong titles.
            List<String> firstRowHeaderNames = new ArrayList();
            if (exportParam.getIsExperimentalMz()) {
                reportWriter.write(MenuBundle.getValue("OBSERVED_MZ_LBL") + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("OBSERVED_MZ_LBL") + tabSeparator);
            }
            if (exportParam.getIsTheoreticalMz()) {
                reportWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ") + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("THEORETICAL_MBYZ") + tabSeparator);
            }
            // If searchParams is absent, the unit is left blank and the header reads like
            // "DELTA_MASS()".
            if (exportParam.getIsDeltaMass()) {
                String errTolUnit = "";
                if (searchParams != null) {
                    errTolUnit = searchParams.getErrorToleranceUnit();
                }
                reportWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" + errTolUnit + ")" + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("DELTA_MASS") + "(" + errTolUnit + ")" + tabSeparator);
            }
            if (exportParam.getIsIntensity()) {
                reportWriter.write(MenuBundle.getValue("INTENSITY") + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("INTENSITY") + tabSeparator);
            }
            if (exportParam.getIsObservedIntensity()) {
                reportWriter.write(MenuBundle.getValue("OBSERVED_INTENSITY") + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("OBSERVED_INTENSITY") + tabSeparator);
            }
            if (exportParam.getIsCorrectedIntensity()) {
                reportWriter.write(MenuBundle.getValue("CORRECTED_INTENSITY") + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("CORRECTED_INTENSITY") + tabSeparator);
            }
            if (exportParam.getIsTotalAbundance()) {
                reportWriter.write(MenuBundle.getValue("TOTAL_ABUNDANCE") + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("TOTAL_ABUNDANCE") + tabSeparator);
            }
            if (exportParam.getIsLipidClass()) {
                reportWriter.write(MenuBundle.getValue("CLASS_TITLE") + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("CLASS_TITLE") + tabSeparator);
            }
            if (exportParam.getIsChemicalFormula()) {
                reportWriter.write(MenuBundle.getValue("CHEMICAL_FORMULA") + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("CHEMICAL_FORMULA") + tabSeparator);
            }
            if (exportParam.getIsAbbreviation()) {
                reportWriter.write(MenuBundle.getValue("ABBR") + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("ABBR") + tabSeparator);
            }
            // This option produces two columns, so it adds two headers here and always writes two
            // cells per row below.
            if (exportParam.getIsCarbonDoubleBond()) {
                reportWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON") + tabSeparator);
                reportWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("NUMBER_OF_CARBON") + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + tabSeparator);
            }
            if (exportParam.isName()) {
                reportWriter.write(MenuBundle.getValue("NAME") + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("NAME") + tabSeparator);
            }
            if (exportParam.isShortName()) {
                reportWriter.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparator);
            }
            if (exportParam.isLipidId()) {
                reportWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparator);
            }
            List<List<String>> headersNameList = new ArrayList();
            headersNameList.add(firstRowHeaderNames);
            reportWriter.setHeadersNameList(headersNameList);
            reportWriter.newLine();
            List snoList = selSnoList;
            // rows are fetched in batches of 500 serial numbers
            int loopCounter = (snoList.size()) / 500;
            List subList = null;
            String selectedSnoString;
            ResultSet resultSet = null;
            // The format shows at least one and at most four decimals. For example, 5 becomes
            // "5.0" and 123.456789 becomes "123.4568".
            DecimalFormat decimalFormat = new DecimalFormat("0.0###");

            String composition = "";
            String chargeMode = "";
            String anAdductStr = "";
            int mIndex = 0;

            if (exportParam.getIsCarbonDoubleBond()) {
                // LIPIDNO is added to the queried columns only when carbon and double bond output
                // is selected, because that branch reads LIPIDNO to decide whether to print the
                // counts.
                exportSelectedParametersNames = exportSelectedParametersNames + ", " + "LIPIDNO";
            }

            boolean isCorrectedIntensitySelected = exportParam.getIsCorrectedIntensity();
            boolean isTotalAbundanceSelected = exportParam.getIsTotalAbundance();
            boolean correctedIntensityTotalAbundanceBothSelected = false;
            int selection = -1;
            if (isCorrectedIntensitySelected || isTotalAbundanceSelected) {
                StringBuffer columnsName = new StringBuffer("MBYZ,");
                if (isCorrectedIntensitySelected && isTotalAbundanceSelected) {
                    selection = 3;
                    columnsName.append("AVERAGE_CORRECTED_INTENSITY,");
                    columnsName.append("AVERAGE_TOTAL_ABUNDANCE");
                    correctedIntensityTotalAbundanceBothSelected = true;
                } else if (isCorrectedIntensitySelected) {
                    selection = 1;
                    columnsName.append("AVERAGE_CORRECTED_INTENSITY");
                } else {
                    selection = 2;
                    columnsName.append("AVERAGE_TOTAL_ABUNDANCE");
                }
            }

            String lipidFilePath = exportLipidQuantitationFilePath;

            for (int i = 0; i <= loopCounter; i++) {
                // The last batch is clipped to the list size so subList never goes past the end.
                if ((i + 1) * 500 > snoList.size()) {
                    subList = snoList.subList(i * 500, snoList.size());
                } else {
                    subList = snoList.subList(i * 500, (i + 1) * 500);
                }
                // An empty batch happens when the list is empty or its size is a multiple of 500.
                // No query is run for it.
                if (subList.size() > 0) {
                    // List.toString gives "[a, b, c]". Stripping the first and last character
                    // leaves "a, b, c", the comma-separated form passed to the query for this
                    // batch.
                    selectedSnoString = subList.toString();
                    selectedSnoString = selectedSnoString.substring(1, selectedSnoString.length() - 1);
                    resultSet = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getExportLipidQuantitationSelRowsVector(profileNo, exportSelectedParametersNames, selectedSnoString);
                    if (resultSet != null) {
                        double mz = 0.0d;
                        while (resultSet.next()) {
                            mz = resultSet.getDouble("MBYZ");
                            if (exportParam.getIsExperimentalMz()) {
                                reportWriter.write(decimalFormat.format(mz) + tabSeparator);
                            }
                            if (exportParam.getIsTheoreticalMz()) {
                                // A value of zero or below is written as an empty cell rather than
                                // a number. The tab is still written so the column count per row
                                // stays fixed.
                                if (resultSet.getDouble("THEORETICALMBYZ") > 0.0d) {
                                    reportWriter.write(decimalFormat.format(resultSet.getDouble("THEORETICALMBYZ")) + tabSeparator);
                                } else {
                                    reportWriter.write("" + tabSeparator);
                                }
                            }
                            if (exportParam.getIsDeltaMass()) {
                                if (resultSet.getDouble("DELTAMASS") > 0.0d) {
                                    reportWriter.write(decimalFormat.format(resultSet.getDouble("DELTAMASS")) + tabSeparator);
                                } else {
                                    reportWriter.write("" + tabSeparator);
                                }
                            }
                            if (exportParam.getIsIntensity()) {
                                if (resultSet.getDouble("INTENSITY") > 0.0) {
                                    reportWriter.write(decimalFormat.format(resultSet.getDouble("INTENSITY")) + tabSeparator);
                                } else {
                                    reportWriter.write("" + tabSeparator);
                                }
                            }
                            if (exportParam.getIsObservedIntensity()) {
                                reportWriter.write(decimalFormat.format(resultSet.getDouble("OBSERVED_INTENSITY")) + tabSeparator);
                            }
                            if (exportParam.getIsCorrectedIntensity()) {
                                double correctedIntensity = resultSet.getDouble("CORRECTED_INTENSITY");
                                if (correctedIntensity > 0.0) {
                                    reportWriter.write(decimalFormat.format(correctedIntensity) + tabSeparator);
                                } else {
                                    reportWriter.write("" + tabSeparator);
                                }
                            }
                            if (exportParam.getIsTotalAbundance()) {
                                double totalAbundance = resultSet.getDouble("TOTAL_ABUNDANCE");
                                if (totalAbundance > 0.0) {
                                    reportWriter.write(decimalFormat.format(totalAbundance) + tabSeparator);
                                } else {
                                    reportWriter.write("" + tabSeparator);
                                }
                            }
                            if (exportParam.getIsLipidClass()) {
                                reportWriter.write(resultSet.getString("MAIN_CLASS") + tabSeparator);
                            }
                            if (exportParam.getIsChemicalFormula()) {
                                composition = resultSet.getString("COMPOSITION");
                                // searchParams is loaded earlier whenever the chemical formula
                                // option is set, so it is non-null in this branch.
                                if (searchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE"))) {
                                    chargeMode = "+";
                                } else {
                                    chargeMode = "-";
                                }
                                anAdductStr = resultSet.getString("ADDUCT");
                                mIndex = anAdductStr.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
                                if (mIndex != -1) {
                                    // The first occurrence of the adduct marker is replaced by the
                                    // composition, then the charge state and sign are appended.
                                    // With marker M, adduct "[M+H]", composition "C5H10" and
                                    // charge 1 in positive mode, the cell becomes "[C5H10+H] 1+".
                                    // If the marker is absent, the bare composition is written.
                                    composition = anAdductStr.substring(0, mIndex) + composition + anAdductStr.substring(mIndex + 1, anAdductStr.length()) + " " + resultSet.getInt("CHARGE_STATE") + chargeMode;
                                }
                                reportWriter.write(composition + tabSeparator);
                            }
                            if (exportParam.getIsAbbreviation()) {
                                reportWriter.write(resultSet.getString("ABBREVIATION") + tabSeparator);
                            }
                            if (exportParam.getIsCarbonDoubleBond()) {
                                // A LIPIDNO below 0 means both count cells are left empty. Counts
                                // below 0 are blanked individually.
                                if (resultSet.getInt("LIPIDNO") > -1) {
                                    if (resultSet.getInt("CARBON_COUNT") > -1) {
                                        reportWriter.write(resultSet.getInt("CARBON_COUNT") + tabSeparator);
                                    } else {
                                        reportWriter.write("" + tabSeparator);
                                    }
                                    if (resultSet.getInt("DOUBLEBOND_COUNT") > -1) {
                                        reportWriter.write(resultSet.getInt("DOUBLEBOND_COUNT") + tabSeparator);
                                    } else {
                                        reportWriter.write("" + tabSeparator);
                                    }
                                } else {
                                    reportWriter.write("" + tabSeparator);
                                    reportWriter.write("" + tabSeparator);
                                }
                            }
                            if (exportParam.isName()) {
                                reportWriter.write(resultSet.getString("NAMEWITHOUTDB") + tabSeparator);
                            }
                            if (exportParam.isShortName()) {
                                reportWriter.write(resultSet.getString("SHORTNAME") + tabSeparator);
                            }
                            if (exportParam.isLipidId()) {
                                reportWriter.write(resultSet.getString("LIPIDID") + tabSeparator);
                            }
                            reportWriter.newLine();
                        }
                        resultSet.close();
                    }
                }
            }
            reportWriter.close();
            // The export settings are saved only after every row has been written and the writer
            // closed. A failure earlier skips the save, the message and opening the file.
            writeObjectToFile(exportParam, lipidFilePath);
            JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
            // Opens the exported file once the user has seen the success message.
            SiteLauncher.displaySite(filePath);
        } catch (FileNotFoundException exe) {
            JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }
}
