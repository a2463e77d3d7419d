package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.simlipid.data.ExportLipidQuantitationSampleSearchResultsParam;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Manager for exports, such as writing the lipid quantitation sample search
 * results to a report file and then opening that file.
 */
public class ExportManager extends AbstractManager {

    /**
     * the TopFrame (main frame) of the product
     */
    private TopFrame itsTopFrame;

    /**
     * Export Lipid Quantitation Sample Search Results.
     *
     * @param exportLipidQuantitationSampleSearchResultsParam the
     * ExportLipidQuantitationSampleSearchResultsParam object
     * @param dataVector the dataVector to be exported
     */
    public void exportLipidQuantitationSampleSearchResults(ExportLipidQuantitationSampleSearchResultsParam exportLipidQuantitationSampleSearchResultsParam,
            Vector dataVector) {

        try {

            String tabSeparatorL = new String("\t");

            String exportFilePathL = exportLipidQuantitationSampleSearchResultsParam.getFilePath();

            // Keeps everything up to and including the last platform separator; a path with no
            // separator gives an empty folder path, since lastIndexOf returns -1 and the substring
            // runs from 0 to 0.
            String exportFolderPathL = exportFilePathL.substring(0, exportFilePathL.lastIndexOf(System.getProperty("file.separator")) + 1);

            File exportFolderL = new File(exportFolderPathL);
            // The parent folder is created before the writer opens the file, so a new export
            // folder does not make the open fail.
            if (!exportFolderL.exists()) {
                exportFolderL.mkdirs();
            }

            File exportFile = new File(exportFilePathL);

            boolean isLipidClassL = exportLipidQuantitationSampleSearchResultsParam.isLipidClass();

            boolean isChemicalFormulaL = exportLipidQuantitationSampleSearchResultsParam.isChemicalFormula();

            boolean isAbbreviationL = exportLipidQuantitationSampleSearchResultsParam.isAbbreviation();

            boolean isCarbonDoubleBondL = exportLipidQuantitationSampleSearchResultsParam.isCarbonDoubleBond();

            boolean isObservedIntensityL = exportLipidQuantitationSampleSearchResultsParam.isObservedIntensity();

            boolean isCorrectedIntensityL = exportLipidQuantitationSampleSearchResultsParam.isCorrectedIntensity();

            boolean isTotalAbundanceL = exportLipidQuantitationSampleSearchResultsParam.isTotalAbundance();

            boolean isNameL = exportLipidQuantitationSampleSearchResultsParam.isName();

            boolean isShortNameL = exportLipidQuantitationSampleSearchResultsParam.isShortName();

            boolean isRelativeQuantityL = exportLipidQuantitationSampleSearchResultsParam.isRelativeQuantity();

            ReportWriter reportWriterObjL = null;

            // writer type 1 for non-CSV files, 2 for CSV files
            if (exportFilePathL.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) {
                reportWriterObjL = ReportWriterFactory.getWriter(1, exportFilePathL);

            } else {

                reportWriterObjL = ReportWriterFactory.getWriter(2, exportFilePathL);

            }

            // Each header is written to the file and also handed to the writer as a single header
            // row, so both must follow the same column order.
            List<List<String>> headersNameListL = new ArrayList();
            List<String> firstRowHeadersNameListL = new ArrayList();

            // The header order here must match the order of the value blocks in the row loop
            // below, or values will sit under the wrong titles.
            if (isAbbreviationL) {

                reportWriterObjL.write(MenuBundle.getValue("ABBR") + tabSeparatorL);

                firstRowHeadersNameListL.add(MenuBundle.getValue("ABBR") + tabSeparatorL);
            }

            if (isCarbonDoubleBondL) {

                reportWriterObjL.write(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE") + tabSeparatorL);

                firstRowHeadersNameListL.add(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE") + tabSeparatorL);
            }

            if (isNameL) {

                reportWriterObjL.write(MenuBundle.getValue("NAME_LBL") + tabSeparatorL);

                firstRowHeadersNameListL.add(MenuBundle.getValue("NAME_LBL") + tabSeparatorL);
            }

            if (isShortNameL) {

                reportWriterObjL.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparatorL);

                firstRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparatorL);
            }

            if (isChemicalFormulaL) {

                reportWriterObjL.write(MenuBundle.getValue("CHEMICAL_FORMULA") + tabSeparatorL);

                firstRowHeadersNameListL.add(MenuBundle.getValue("CHEMICAL_FORMULA") + tabSeparatorL);
            }

            if (isLipidClassL) {

                reportWriterObjL.write(MenuBundle.getValue("CLASS_TITLE") + tabSeparatorL);

                firstRowHeadersNameListL.add(MenuBundle.getValue("CLASS_TITLE") + tabSeparatorL);
            }

            if (isObservedIntensityL) {

                reportWriterObjL.write(MenuBundle.getValue("UNCORRECTED_INTENSITY") + tabSeparatorL);

                firstRowHeadersNameListL.add(MenuBundle.getValue("UNCORRECTED_INTENSITY") + tabSeparatorL);
            }

            if (isCorrectedIntensityL) {

                reportWriterObjL.write(MenuBundle.getValue("CORRECTED_INTENSITY") + tabSeparatorL);

                firstRowHeadersNameListL.add(MenuBundle.getValue("CORRECTED_INTENSITY") + tabSeparatorL);
            }

            if (isTotalAbundanceL) {

                reportWriterObjL.write(MenuBundle.getValue("TOTAL_ABUNDANCE") + tabSeparatorL);

                firstRowHeadersNameListL.add(MenuBundle.getValue("TOTAL_ABUNDANCE") + tabSeparatorL);
            }

            if (isRelativeQuantityL) {

                reportWriterObjL.write(MenuBundle.getValue("RELATIVE_QUANTITY_LBL") + tabSeparatorL);

                firstRowHeadersNameListL.add(MenuBundle.getValue("RELATIVE_QUANTITY_LBL") + tabSeparatorL);
            }

            headersNameListL.add(firstRowHeadersNameListL);

            reportWriterObjL.setHeadersNameList(headersNameListL);

            // Ends the header row before any data rows are written.
            reportWriterObjL.newLine();

            Vector rowDataVectorL = null;

            // positions of the exported values within each row of dataVector
            int abbrColumnIndexL = 13;
            int carbonDoubleBondColumnIndexL = 14;
            int nameColumnIndexL = 15;
            int shortNameColumnIndexL = 16;
            int chemicalFormulaColumnIndexL = 17;
            int lipidClassColumnIndexL = 18;
            int unCorrectedIntensityColumnIndexL = 19;
            int correctedIntensityColumnIndexL = 20;
            int totalAbundanceColumnIndexL = 21;
            int relativeQuantityColumnIndexL = 22;

            String formulaL = null;
            String powerL = null;
            String chemicalFormulaL = null;

            // An empty dataVector produces a file holding only the header row.
            for (int i = 0; i < dataVector.size(); i++) {

                rowDataVectorL = (Vector) dataVector.get(i);

                if (isAbbreviationL) {

                    reportWriterObjL.write((String) rowDataVectorL.get(abbrColumnIndexL) + tabSeparatorL);
                }

                if (isCarbonDoubleBondL) {

                    // A leading space is written before this value, so that cell does not hold the
                    // bare stored text.
                    reportWriterObjL.write(" " + (String) rowDataVectorL.get(carbonDoubleBondColumnIndexL) + tabSeparatorL);
                }

                if (isNameL) {

                    reportWriterObjL.write((String) rowDataVectorL.get(nameColumnIndexL) + tabSeparatorL);
                }

                if (isShortNameL) {

                    reportWriterObjL.write((String) rowDataVectorL.get(shortNameColumnIndexL) + tabSeparatorL);

                }

                if (isChemicalFormulaL) {
                    chemicalFormulaL = (String) rowDataVectorL.get(chemicalFormulaColumnIndexL);

                    // An empty formula still writes a tab so that later columns stay aligned.
                    if (!chemicalFormulaL.equals("")) {
                        // the stored formula is HTML: keep the bracketed part and the superscript text as plain text
                        formulaL = chemicalFormulaL.substring(chemicalFormulaL.indexOf("["), chemicalFormulaL.indexOf("]") + 1);
                        powerL = chemicalFormulaL.substring(chemicalFormulaL.indexOf("<sup>") + 6, chemicalFormulaL.indexOf("</sup>"));
                        reportWriterObjL.write(formulaL + " " + powerL + tabSeparatorL);
                    } else {
                        reportWriterObjL.write(tabSeparatorL);
                    }

                }

                if (isLipidClassL) {

                    reportWriterObjL.write((String) rowDataVectorL.get(lipidClassColumnIndexL) + tabSeparatorL);
                }

                if (isObservedIntensityL) {

                    reportWriterObjL.write((String) rowDataVectorL.get(unCorrectedIntensityColumnIndexL) + tabSeparatorL);
                }

                if (isCorrectedIntensityL) {

                    reportWriterObjL.write((String) rowDataVectorL.get(correctedIntensityColumnIndexL) + tabSeparatorL);
                }

                if (isTotalAbundanceL) {

                    reportWriterObjL.write((String) rowDataVectorL.get(totalAbundanceColumnIndexL) + tabSeparatorL);
                }

                if (isRelativeQuantityL) {

                    reportWriterObjL.write((String) rowDataVectorL.get(relativeQuantityColumnIndexL) + tabSeparatorL);
                }

                reportWriterObjL.newLine();

            }

            // The writer is closed only on success; if an exception is thrown earlier it is left
            // open.
            reportWriterObjL.close();

            // The message is shown before the file is opened, so the user confirms it first.
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);

            // Opens the finished file with the path that was just written.
            SiteLauncher.displaySite(exportFilePathL);

        } catch (FileNotFoundException exception) {

            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

        } catch (Exception exception) {

            exception.printStackTrace();
        }

    }

}
