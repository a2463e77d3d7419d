package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.simlipid.data.ExportLipidQuantitationSearchResultsParam;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FileNotFoundException;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class ExportManager extends AbstractManager {
	
    private TopFrame itsTopFrame;

    /**
     * Exports lipid quantitation peak list results to file.
     * 
     * @param theProfileNo The current selected profile number
     * @param theExportLipidQuantitationSearchResultsParam ExportLipidQuantitationSearchResultsParam object.
     * @param theSelSNoList List containing the selected rows sno's.
     * @param theExportFilePath The result file path
     */
    public void exportLipidQuantitationPeakListResults(int theProfileNo,
            final ExportLipidQuantitationSearchResultsParam theExportLipidQuantitationSearchResultsParam,
            List theSelSNoList, final String theExportFilePath, final String theExportLipidQuantitationFilePath,
            String theExportSelectedParametersNames) {
        try {
            final String aTabSeparator = new String("\t");
            List aSelSNoList = theSelSNoList;
            final String aExportLipidQuantitationFilePath = theExportLipidQuantitationFilePath;
            final ExportLipidQuantitationSearchResultsParam aExportLipidQuantitationSearchResultsParam =
                theExportLipidQuantitationSearchResultsParam;
            LipidQuantitationSearchParameters aSearchParams = null;
            // Search parameters are loaded only when delta mass or chemical formula is exported.
            // Delta mass needs the tolerance unit for its header, and the chemical formula needs
            // the polarity for the charge sign. For any other selection aSearchParams stays null.
            if (aExportLipidQuantitationSearchResultsParam.getIsDeltaMass()
                    || aExportLipidQuantitationSearchResultsParam.getIsChemicalFormula()) {
                aSearchParams = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
                        .getLipidQuantitationLipidSearchParam(theProfileNo);
            }
            final String aExportFilePath = theExportFilePath;
            // The folder part is taken up to and including the last platform separator. Missing
            // folders are created before the writer opens the file. A path with no separator gives
            // an empty folder path.
            final String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System
                    .getProperty("file.separator")) + 1);
            File aExportFolder = new File(aExportFolderPath);
            if (!aExportFolder.exists()) aExportFolder.mkdirs();
            new File(aExportFilePath);
            ReportWriter reportWriterObjL = null;

            // A path without the CSV extension gets writer type 1, and a path with it gets type 2.
            if (aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) {
                reportWriterObjL = ReportWriterFactory.getWriter(1, aExportFilePath);
            }
            else {
                reportWriterObjL = ReportWriterFactory.getWriter(2, aExportFilePath);
            }
            // Each header cell is both written as the first output line and collected for the
            // writer's header list. Both must stay in the same order as the value cells written
            // per row.
            List<List<String>> headersNameListL = new ArrayList<List<String>>();
            List<String> firstRowHeadersNameListL = new ArrayList<String>();
            // observed M/Z
            if (aExportLipidQuantitationSearchResultsParam.getIsExperimentalMz()) {
                reportWriterObjL.write(MenuBundle.getValue("OBSERVED_MZ_LBL") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("OBSERVED_MZ_LBL") + aTabSeparator);
            }
            // theoretical M/Z
            if (aExportLipidQuantitationSearchResultsParam.getIsTheoreticalMz()) {
                reportWriterObjL.write(MenuBundle.getValue("THEORETICAL_MBYZ") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("THEORETICAL_MBYZ") + aTabSeparator);
            }
            // delta mass
            if (aExportLipidQuantitationSearchResultsParam.getIsDeltaMass()) {
                String aErrTolUnit = "";
                if (aSearchParams != null) {
                    aErrTolUnit = aSearchParams.getErrorToleranceUnit();
                }
                reportWriterObjL.write(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")"
                        + aTabSeparator);
            }
            // observed intensity
            if (aExportLipidQuantitationSearchResultsParam.getIsObservedIntensity()) {
                reportWriterObjL.write(MenuBundle.getValue("OBSERVED_INTENSITY") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("OBSERVED_INTENSITY") + aTabSeparator);
            }
            // corrected intensity
            if (aExportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity()) {
                reportWriterObjL.write(MenuBundle.getValue("CORRECTED_INTENSITY") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("CORRECTED_INTENSITY") + aTabSeparator);
            }
            // total abundance
            if (aExportLipidQuantitationSearchResultsParam.getIsTotalAbundance()) {
                reportWriterObjL.write(MenuBundle.getValue("TOTAL_ABUNDANCE") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("TOTAL_ABUNDANCE") + aTabSeparator);
            }
            // lipid class
            if (aExportLipidQuantitationSearchResultsParam.getIsLipidClass()) {
                reportWriterObjL.write(MenuBundle.getValue("CLASS_TITLE") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("CLASS_TITLE") + aTabSeparator);
            }
            // chemical formula
            if (aExportLipidQuantitationSearchResultsParam.getIsChemicalFormula()) {
                reportWriterObjL.write(MenuBundle.getValue("CHEMICAL_FORMULA") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("CHEMICAL_FORMULA") + aTabSeparator);
            }
            // abbreviation
            if (aExportLipidQuantitationSearchResultsParam.getIsAbbreviation()) {
                reportWriterObjL.write(MenuBundle.getValue("ABBR") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("ABBR") + aTabSeparator);
            }
            // carbon count and double bond count
            if (aExportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond()) {
                reportWriterObjL.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
                reportWriterObjL.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
            }
            
            if (aExportLipidQuantitationSearchResultsParam.isName()) {
                // name header
                reportWriterObjL.write(MenuBundle.getValue("NAME") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("NAME") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.isShortName()) {
                // short name header
                reportWriterObjL.write(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.isLipidId()) {
                // lipid id header
                reportWriterObjL.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
            }
            
            headersNameListL.add(firstRowHeadersNameListL);
            
            reportWriterObjL.setHeadersNameList(headersNameListL);
            
            reportWriterObjL.newLine();
            // The number of 500-row batches, rounded down. The loop's <= bound adds one pass for
            // the remainder.
            int aLoopCounter = aSelSNoList.size() / 500;
            List aList = null;

            ResultSet aRSet = null;
            // m/z and intensities show at least one and at most four decimals. For example,
            // 760.58512 prints as 760.5851 and 12 prints as 12.0.
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            String aComposition = "";
            String aChargeMode = "";
            String anAdductStr = "";
            int aMIndex = 0;

            if (aExportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond()) {
                // When carbon and double-bond counts are exported, LIPIDNO is added to the
                // requested columns because the row loop reads it to decide whether those two
                // cells get values.
                theExportSelectedParametersNames = (new StringBuilder(String.valueOf(theExportSelectedParametersNames)))
                        .append(", LIPIDNO").toString();
            }

            boolean aIsCorrectedIntensitySelected = aExportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity();
            boolean aIsTotalAbundanceSelected = aExportLipidQuantitationSearchResultsParam.getIsTotalAbundance();
            boolean aCorrectedIntensityTotalAbundanceBothSelected = false;
            Map aCorrectedIntensityTotalAbundanceMap = null;
            int aSelection = -1;

            // Corrected intensity and total abundance are not read from the row result set. They
            // come from a separate map keyed by the row's m/z, which is loaded once for the whole
            // profile.
            if (aIsCorrectedIntensitySelected || aIsTotalAbundanceSelected) {
                StringBuffer aColumnsName = new StringBuffer("MBYZ,");

                if (aIsCorrectedIntensitySelected && aIsTotalAbundanceSelected) {
                    // The selection code tells the module which averages to load. 1 loads
                    // corrected intensity only, 2 loads total abundance only and 3 loads both. The
                    // column list always starts with MBYZ, the key of the map.
                    aSelection = 3;
                    aColumnsName.append("AVERAGE_CORRECTED_INTENSITY,");
                    aColumnsName.append("AVERAGE_TOTAL_ABUNDANCE");
                    aCorrectedIntensityTotalAbundanceBothSelected = true;
                }
                else
                    if (aIsCorrectedIntensitySelected) {
                        aSelection = 1;
                        aColumnsName.append("AVERAGE_CORRECTED_INTENSITY");
                    }
                    else {
                        aSelection = 2;
                        aColumnsName.append("AVERAGE_TOTAL_ABUNDANCE");
                    }

                aCorrectedIntensityTotalAbundanceMap = itsTopFrame.getLipidQuantitationManager()
                        .getLipidQuantitationModule().getMZCorrectedIntensityTotalAbundanceMap(theProfileNo, aSelection,
                                aColumnsName.toString());
            }

            // the selected rows are fetched in chunks of 500
            for (int i = 0; i <= aLoopCounter; i++) {
                // Batches hold at most 500 serial numbers each. The loop runs size/500 + 1 times,
                // so for 1000 rows the last pass makes an empty subList(1000, 1000), which the
                // size check below skips. For 1234 rows the batches are 0-500, 500-1000 and
                // 1000-1234.
                if ((i + 1) * 500 > aSelSNoList.size()) {
                    aList = aSelSNoList.subList(i * 500, aSelSNoList.size());
                }
                else {
                    aList = aSelSNoList.subList(i * 500, (i + 1) * 500);
                }
                if (aList.size() > 0) {
                    String aSelectedSNoString = aList.toString();
                    // List.toString() gives "[3, 7, 9]". Stripping the brackets leaves "3, 7, 9",
                    // a comma-separated list of serial numbers that is passed on as the row
                    // selection.
                    aSelectedSNoString = aSelectedSNoString.substring(1, aSelectedSNoString.length() - 1);
                    aRSet = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
                            .getExportPeakListSelectedRowsVector(theProfileNo, theExportSelectedParametersNames,
                                    aSelectedSNoString);

                    if (aRSet != null) {
                        double aMZ = 0.0d;

                        // Each row writes its cells in the same order as the header block above. A
                        // cell is written only when its column's flag is set, and each cell ends
                        // with a tab.
                        while (aRSet.next()) {
                            aMZ = aRSet.getDouble("MBYZ");

                            if (aExportLipidQuantitationSearchResultsParam.getIsExperimentalMz()) reportWriterObjL
                                    .write(aDecimalFormat.format(aMZ) + aTabSeparator);

                            if (aExportLipidQuantitationSearchResultsParam.getIsTheoreticalMz()) {
                                // A theoretical m/z or delta mass of zero or below leaves an empty
                                // cell. This keeps the tab column count equal to the header.
                                if (aRSet.getDouble("THEORETICALMBYZ") > 0.0d) {
                                    reportWriterObjL.write(aDecimalFormat.format(aRSet.getDouble("THEORETICALMBYZ"))
                                            + aTabSeparator);
                                }
                                else {
                                    reportWriterObjL.write(new StringBuilder().append(aTabSeparator).toString());
                                }
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsDeltaMass()) {
                                if (aRSet.getDouble("DELTAMASS") > 0.0d) {
                                    reportWriterObjL.write(aDecimalFormat.format(aRSet.getDouble("DELTAMASS"))
                                            + aTabSeparator);
                                }
                                else {
                                    reportWriterObjL.write(new StringBuilder().append(aTabSeparator).toString());
                                }
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsObservedIntensity()) reportWriterObjL
                                    .write(aDecimalFormat.format(aRSet.getDouble("OBSERVED_INTENSITY")) + aTabSeparator);

                            if (aExportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity()) reportWriterObjL
                                    .write(aDecimalFormat.format(((java.util.List) aCorrectedIntensityTotalAbundanceMap
                                            .get(Double.valueOf(aMZ))).get(0))
                                            + aTabSeparator);

                            // When both averages are loaded, the map's list holds corrected
                            // intensity at index 0 and total abundance at index 1. When only total
                            // abundance is loaded, it sits at index 0 and is written without the
                            // decimal format.
                            if (aCorrectedIntensityTotalAbundanceBothSelected) {
                                reportWriterObjL.write(aDecimalFormat.format(((java.util.List) aCorrectedIntensityTotalAbundanceMap
                                        .get(Double.valueOf(aMZ))).get(1))
                                        + aTabSeparator);
                            }
                            else
                                if (aExportLipidQuantitationSearchResultsParam.getIsTotalAbundance()) reportWriterObjL
                                        .write(((java.util.List) aCorrectedIntensityTotalAbundanceMap.get(Double
                                                .valueOf(aMZ))).get(0)
                                                + aTabSeparator);

                            if (aExportLipidQuantitationSearchResultsParam.getIsLipidClass()) reportWriterObjL
                                    .write(aRSet.getString("MAIN_CLASS") + aTabSeparator);

                            if (aExportLipidQuantitationSearchResultsParam.getIsChemicalFormula()) {
                                aComposition = aRSet.getString("COMPOSITION");
                                // aSearchParams is always loaded when the chemical formula is
                                // selected, because the same flag triggers its loading above.
                                if (aSearchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE"))) {
                                    aChargeMode = "+";
                                }
                                else {
                                    aChargeMode = "-";
                                }

                                anAdductStr = aRSet.getString("ADDUCT");
                                // When the adduct contains the M marker, the marker is replaced by
                                // the lipid composition. The charge state and a polarity sign are
                                // then appended after a space. Without the marker the bare
                                // composition is written.
                                aMIndex = anAdductStr.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
                                if (aMIndex != -1) {
                                    aComposition = (new StringBuilder(String.valueOf(anAdductStr
                                            .substring(0, aMIndex)))).append(aComposition).append(
                                            anAdductStr.substring(aMIndex + 1, anAdductStr.length())).append(" ")
                                            .append(aRSet.getInt("CHARGE_STATE")).append(aChargeMode).toString();
                                }
                                reportWriterObjL.write(aComposition + aTabSeparator);
                            }
                            // abbreviation
                            if (aExportLipidQuantitationSearchResultsParam.getIsAbbreviation()) {
                                reportWriterObjL.write(aRSet.getString("ABBREVIATION") + aTabSeparator);
                            }

                            // carbon count
                            if (aExportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond()) {
                                // A LIPIDNO below zero writes two empty cells, so the carbon and
                                // double-bond columns stay aligned with their two headers.
                                // Negative counts likewise give empty cells.
                                if (aRSet.getInt("LIPIDNO") > -1) {
                                    if (aRSet.getInt("CARBON_COUNT") > -1) {
                                        reportWriterObjL.write(aRSet.getInt("CARBON_COUNT") + aTabSeparator);
                                    }
                                    else {
                                        reportWriterObjL.write(new StringBuilder().append(aTabSeparator).toString());
                                    }
                                    // double bond count
                                    if (aRSet.getInt("DOUBLEBOND_COUNT") > -1) {
                                        reportWriterObjL.write(aRSet.getInt("DOUBLEBOND_COUNT") + aTabSeparator);
                                    }
                                    else {
                                        reportWriterObjL.write(new StringBuilder().append(aTabSeparator).toString());
                                    }
                                }
                                else {
                                    reportWriterObjL.write(new StringBuilder().append(aTabSeparator).toString());
                                    reportWriterObjL.write(new StringBuilder().append(aTabSeparator).toString());
                                }
                            }
                            if (aExportLipidQuantitationSearchResultsParam.isName()) reportWriterObjL.write(aRSet
                                    .getString("NAMEWITHOUTDB")
                                    + aTabSeparator);
                            if (aExportLipidQuantitationSearchResultsParam.isShortName()) reportWriterObjL.write(aRSet
                                    .getString("SHORTNAME")
                                    + aTabSeparator);
                            if (aExportLipidQuantitationSearchResultsParam.isLipidId()) reportWriterObjL.write(aRSet
                                    .getString("LIPIDID")
                                    + aTabSeparator);
                            // newline
                            reportWriterObjL.newLine();
                        }
                        // Each batch's result set is closed once its rows are written, before the
                        // next batch is fetched.
                        aRSet.close();
                    }
                }
            }
            reportWriterObjL.close();

            // The chosen export options are saved to the second path only after the report is
            // closed. Then the user is told the export is done and the file is opened.
            writeObjectToFile(aExportLipidQuantitationSearchResultsParam, aExportLipidQuantitationFilePath);
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"),
                    PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
            SiteLauncher.displaySite(aExportFilePath);
        }
        catch (FileNotFoundException theEx) {
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"),
                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        }
        catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }
}
