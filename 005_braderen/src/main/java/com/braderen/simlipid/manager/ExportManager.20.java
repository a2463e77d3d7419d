package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportLipidQuantitationExperimentSearchResultsParams;
import com.braderen.simlipid.data.LipidQuantitationExperimentTreeNode;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Exports the rows of the lipid quantitation experiment results table to a tab-separated report
 * file. The report has one of two layouts, depending on which radio button is selected in the
 * dialog.
 */
public class ExportManager extends AbstractManager {
    private TopFrame itsTopFrame;


    /**
     * The rows come from the table model of the active frame's results panel, not from the
     * parameters. The column indices used below must therefore match that model's layout for the
     * selected view. sampleProfileNoSampleNameMap supplies sample names, and its iteration order
     * sets the order of the sample blocks in the alignment layout.
     */
    public void exportLipidQuantitationExperimentSearchResults(int experimentNodeProfileNo,
            ExportLipidQuantitationExperimentSearchResultsParams exportLipidQuantitationExperimentSearchResultsParams,
            Map sampleProfileNoSampleNameMap, String selectedRadioButtonName) {
        try {
            boolean isAbbreviation = exportLipidQuantitationExperimentSearchResultsParams.isAbbreviation();
            boolean isLipidClass = exportLipidQuantitationExperimentSearchResultsParams.isLipidClass();
            boolean isISName = exportLipidQuantitationExperimentSearchResultsParams.getIsIsName();
            boolean isAmountOfIS = exportLipidQuantitationExperimentSearchResultsParams.getIsAmountOfIs();
            boolean isObservedIntensity = exportLipidQuantitationExperimentSearchResultsParams.isObservedIntensity();
            boolean isCorrectedIntensity = exportLipidQuantitationExperimentSearchResultsParams
                    .isCorrectedIntensity();
            boolean isTotalAbundance = exportLipidQuantitationExperimentSearchResultsParams.isTotalAbundance();
            boolean isRelativeQuantity = exportLipidQuantitationExperimentSearchResultsParams.isRelativeQuantity();
            boolean isSampleName = exportLipidQuantitationExperimentSearchResultsParams.isSampleName();
            boolean isShortName = exportLipidQuantitationExperimentSearchResultsParams.isShortName();
            boolean isNameWithoutDB = exportLipidQuantitationExperimentSearchResultsParams.isName();
            boolean isCarbonDoubleBond = exportLipidQuantitationExperimentSearchResultsParams
                    .isCarbonDoubleBond();
            boolean isChemicalFormula = exportLipidQuantitationExperimentSearchResultsParams
                    .isChemicalFormula();
            String exportFilePath = exportLipidQuantitationExperimentSearchResultsParams.getFilePath();
            String exportFolderPath = exportFilePath.substring(0,
                    exportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
            // Every cell, the last one included, ends with this tab, for both writer types.
            String tabSeparator = new String("\t");
            File exportFolder = new File(exportFolderPath);
            new File(exportFilePath);
            // The target folder is created when missing so the writer can open the file inside it.
            if (!exportFolder.exists()) {
                exportFolder.mkdirs();
            }
            Vector rowVector = null;
            Vector dataVector = TopFrame.ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsPanel()
                    .getTableModel().getDataVector();
            ReportWriter reportWriterObj = null;
            // writer type 2 is used only when the path names a CSV file
            if (exportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) {
                reportWriterObj = ReportWriterFactory.getWriter(1, exportFilePath);
            } else {
                reportWriterObj = ReportWriterFactory.getWriter(2, exportFilePath);
            }
            // Show-all layout. Each table row maps to one report line, using fixed indices 0 to
            // 10. The internal standard options are not used in this layout, and the sample name
            // is a plain column.
            if (selectedRadioButtonName.equals(MenuBundle.getValue("SHOW_ALL_LBL"))) {
                int abbervationColIndex = 0;
                int carbonDoubleBondColIndex = 1;
                int nameWithoutDBColIndex = 2;
                int shortNameColIndex = 3;
                int chemicalFormulaColIndex = 4;
                int lipidClassColIndex = 5;
                int sampleNameColIndex = 6;
                int observedIntensityColIndex = 7;
                int correctedIntensityColIndex = 8;
                int totalAbundanceColIndex = 9;
                int relativeQuantityColIndex = 10;
                List<List<String>> headersNameList = new ArrayList<List<String>>();
                List<String> firstRowHeadersNameList = new ArrayList<String>();
                // Each header is written to the file and also collected in a list handed to the
                // writer as the single header row. Both must follow the same order as the value
                // loop below.
                if (isAbbreviation) {
                    reportWriterObj.write(new StringBuilder(String.valueOf(MenuBundle.getValue("ABBR")))
                            .append(tabSeparator).toString());
                    firstRowHeadersNameList.add(new StringBuilder(String.valueOf(MenuBundle.getValue("ABBR")))
                            .append(tabSeparator).toString());
                }
                if (isCarbonDoubleBond) {
                    reportWriterObj
                            .write(new StringBuilder(
                                            String.valueOf(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE")))
                                    .append(tabSeparator).toString());
                    firstRowHeadersNameList
                            .add(new StringBuilder(
                                            String.valueOf(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE")))
                                    .append(tabSeparator).toString());
                }
                if (isNameWithoutDB) {
                    reportWriterObj.write(new StringBuilder(String.valueOf(MenuBundle.getValue("NAME_LBL")))
                            .append(tabSeparator).toString());
                    firstRowHeadersNameList.add(new StringBuilder(String.valueOf(MenuBundle.getValue("NAME_LBL")))
                            .append(tabSeparator).toString());
                }
                if (isShortName) {
                    reportWriterObj.write(new StringBuilder(String.valueOf(MenuBundle.getValue("SHORT_NAME_LBL")))
                                    .append(tabSeparator).toString());
                    firstRowHeadersNameList.add(new StringBuilder(String.valueOf(MenuBundle.getValue("SHORT_NAME_LBL")))
                                    .append(tabSeparator).toString());
                }
                if (isChemicalFormula) {
                    reportWriterObj
                            .write(new StringBuilder(String.valueOf(MenuBundle.getValue("CHEMICAL_FORMULA")))
                                    .append(tabSeparator).toString());
                    firstRowHeadersNameList
                            .add(new StringBuilder(String.valueOf(MenuBundle.getValue("CHEMICAL_FORMULA")))
                                    .append(tabSeparator).toString());
                }
                if (isLipidClass) {
                    reportWriterObj.write(new StringBuilder(String.valueOf(MenuBundle.getValue("CLASS_TITLE")))
                            .append(tabSeparator).toString());
                    firstRowHeadersNameList.add(new StringBuilder(String.valueOf(MenuBundle.getValue("CLASS_TITLE")))
                            .append(tabSeparator).toString());
                }
                if (isSampleName) {
                    reportWriterObj.write(new StringBuilder(String.valueOf(MenuBundle.getValue("SAMPLE_NAME")))
                            .append(tabSeparator).toString());
                    firstRowHeadersNameList.add(new StringBuilder(String.valueOf(MenuBundle.getValue("SAMPLE_NAME")))
                            .append(tabSeparator).toString());
                }
                if (isObservedIntensity) {
                    reportWriterObj.write(new StringBuilder(String.valueOf(MenuBundle.getValue("OBS_INTENSITY")))
                            .append(tabSeparator).toString());
                    firstRowHeadersNameList.add(new StringBuilder(String.valueOf(MenuBundle.getValue("OBS_INTENSITY")))
                            .append(tabSeparator).toString());
                }
                if (isCorrectedIntensity) {
                    reportWriterObj.write(new StringBuilder(String.valueOf(MenuBundle.getValue("CORR_INTENSITY")))
                            .append(tabSeparator).toString());
                    firstRowHeadersNameList
                            .add(new StringBuilder(String.valueOf(MenuBundle.getValue("CORR_INTENSITY")))
                                    .append(tabSeparator).toString());
                }
                if (isTotalAbundance) {
                    reportWriterObj.write(new StringBuilder(String.valueOf(MenuBundle.getValue("TOTAL_ABUNDANCE")))
                            .append(tabSeparator).toString());
                    firstRowHeadersNameList
                            .add(new StringBuilder(String.valueOf(MenuBundle.getValue("TOTAL_ABUNDANCE")))
                                    .append(tabSeparator).toString());
                }
                if (isRelativeQuantity) {
                    reportWriterObj
                            .write(new StringBuilder(String.valueOf(MenuBundle.getValue("RELATIVE_QUANTITY_LBL")))
                                    .append(tabSeparator).toString());
                    firstRowHeadersNameList
                            .add(new StringBuilder(String.valueOf(MenuBundle.getValue("RELATIVE_QUANTITY_LBL")))
                                    .append(tabSeparator).toString());
                }
                // The collected header row is passed to the writer before any data is written.
                headersNameList.add(firstRowHeadersNameList);
                reportWriterObj.setHeadersNameList(headersNameList);
                reportWriterObj.newLine();
                int dataVectorSize = dataVector.size();
                for (int i = 0; i < dataVectorSize; i++) {
                    rowVector = (Vector) dataVector.get(i);
                    if (isAbbreviation) {
                        reportWriterObj.write(new StringBuilder().append(rowVector.get(abbervationColIndex))
                                .append(tabSeparator).toString());
                    }
                    // The carbon/double bond value is written with a leading space in both
                    // layouts.
                    if (isCarbonDoubleBond) {
                        reportWriterObj.write(new StringBuilder(" ")
                                .append(rowVector.get(carbonDoubleBondColIndex))
                                .append(tabSeparator).toString());
                    }
                    if (isNameWithoutDB) {
                        reportWriterObj.write(new StringBuilder().append(rowVector.get(nameWithoutDBColIndex))
                                .append(tabSeparator).toString());
                    }
                    if (isShortName) {
                        reportWriterObj.write(new StringBuilder().append(rowVector.get(shortNameColIndex))
                                .append(tabSeparator).toString());
                    }
                    if (isChemicalFormula) {
                        String chemicalFormula = (String) rowVector.get(chemicalFormulaColIndex);
                        // An empty formula string skips this cell. For a non-empty one, the
                        // exported text is the bracketed part including both brackets, then a
                        // space, then text taken from between the superscript tags.
                        if (!chemicalFormula.equals("")) {
                            String formula = chemicalFormula.substring(chemicalFormula.indexOf("["),
                                    chemicalFormula.indexOf("]") + 1);
                            String power = chemicalFormula.substring(chemicalFormula.indexOf("<sup>") + 6,
                                    chemicalFormula.indexOf("</sup>"));
                            reportWriterObj.write(new StringBuilder(String.valueOf(formula)).append(" ")
                                                    .append(power).append(tabSeparator).toString());
                        }
                    }
                    if (isLipidClass) {
                        reportWriterObj.write(new StringBuilder().append(rowVector.get(lipidClassColIndex))
                                .append(tabSeparator).toString());
                    }
                    if (isSampleName) {
                        reportWriterObj.write(new StringBuilder().append(rowVector.get(sampleNameColIndex))
                                .append(tabSeparator).toString());
                    }
                    if (isObservedIntensity) {
                        reportWriterObj.write(new StringBuilder().append(rowVector.get(observedIntensityColIndex))
                                .append(tabSeparator).toString());
                    }
                    if (isCorrectedIntensity) {
                        reportWriterObj
                                .write(new StringBuilder().append(rowVector.get(correctedIntensityColIndex))
                                        .append(tabSeparator).toString());
                    }
                    if (isTotalAbundance) {
                        reportWriterObj.write(new StringBuilder().append(rowVector.get(totalAbundanceColIndex))
                                .append(tabSeparator).toString());
                    }
                    if (isRelativeQuantity) {
                        reportWriterObj
                                .write(new StringBuilder().append(rowVector.get(relativeQuantityColIndex))
                                        .append(tabSeparator).toString());
                    }
                    reportWriterObj.newLine();
                }
            } else {
                // Alignment layout. The fixed columns sit at indices 8 to 12 of each row, and the
                // per-sample values start at index 13.
                int alignmentOptionColIndex = 8;
                int mainColumnCount = -1;
                int sampleOptionColumnCount = -1;
                int totalNoOfSamples = -1;
                String colName = null;
                Vector colNameVector = new Vector();
                int carbonDoubleBondColIndex = 9;
                int lipidClassColIndex = 10;
                int isNameColIndex = 11;
                int amountOfISColIndex = 12;
                Map.Entry<Integer, String> mapEntry = null;
                int dynamicColStartIndex = 13;
                String filePath = null;
                Vector sampleOptionColVector = new Vector();
                String fileSeprarator = System.getProperty("file.separator");
                // The header for the name column is read from a file stored in the experiment's
                // profile details folder. That folder is located by the project database path and
                // the name of the node selected in the project tree. If the selected node is not a
                // LipidQuantitationExperimentTreeNode, the cast fails and the generic catch below
                // only prints the stack trace.
                filePath = new StringBuilder(String
                        .valueOf(this.itsTopFrame.getProjectManager().getProjectInfo().getDatabasePath()))
                                .append(fileSeprarator)
                                .append(FileBundle.getValue("PROFILE_DETAILS_FOLDER"))
                                .append(fileSeprarator)
                                .append(FileBundle.getValue("LIPID_QUANTITATION_PROFILE_DETAILS_FOLDER"))
                                .append(fileSeprarator)
                                .append(
                                        ((LipidQuantitationExperimentTreeNode) this.itsTopFrame.getProjectGUIPanel()
                                                .getProjectTreePanel().getSelectedNode()).toString())
                                .append(fileSeprarator)
                                .append(FileBundle.getValue("LIPID_QUANTITATION_EXPERIMENT_ALIGNMENT_FILE"))
                                .toString();
                colName = (String) Utility.readObjectFromFile(filePath);
                // A single name column, read from index 8, stands in for the short name, the name
                // and the abbreviation together. It appears if any one of them is ticked.
                if (isShortName || isNameWithoutDB || isAbbreviation) {
                    colNameVector.add(colName);
                    ++mainColumnCount;
                }
                // The order in which fixed headers are added here must match the order in which
                // their values are written per row (334 to 343). Otherwise headers and values
                // shift against each other.
                if (isCarbonDoubleBond) {
                    colNameVector.add(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"));
                    ++mainColumnCount;
                }
                if (isLipidClass) {
                    colNameVector.add(MenuBundle.getValue("CLASS_TITLE"));
                    ++mainColumnCount;
                }
                if (isISName) {
                    colNameVector.add(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL"));
                    ++mainColumnCount;
                }
                if (isAmountOfIS) {
                    colNameVector.add(MenuBundle.getValue("AMOUNT_OF_IS_LBL"));
                    ++mainColumnCount;
                }
                if (isObservedIntensity) {
                    sampleOptionColVector.add(MenuBundle.getValue("OBS_INTENSITY"));
                    ++sampleOptionColumnCount;
                }
                if (isCorrectedIntensity) {
                    sampleOptionColVector.add(MenuBundle.getValue("CORR_INTENSITY"));
                    ++sampleOptionColumnCount;
                }
                if (isTotalAbundance) {
                    sampleOptionColVector.add(MenuBundle.getValue("TOTAL_ABUNDANCE"));
                    ++sampleOptionColumnCount;
                }
                if (isRelativeQuantity) {
                    sampleOptionColVector.add(MenuBundle.getValue("RELATIVE_QUANTITY_LBL"));
                    ++sampleOptionColumnCount;
                }
                ArrayList<Integer> sampleNoList = this.itsTopFrame.getLipidQuantitationManager()
                        .getLipidQuantitationModule().getDistinctSampleNoForExperiment(experimentNodeProfileNo);
                // A count of -1 means no per-sample option is ticked. In that case the sample-name
                // header line is skipped entirely, and the line break at 308 leaves the first line
                // of the file empty.
                if (sampleOptionColumnCount != -1) {
                    Iterator<Map.Entry<Integer, String>> sampleProfileNoSampleNameMapIterator = sampleProfileNoSampleNameMap
                            .entrySet().iterator();
                    // mainColumnCount is one less than the number of fixed columns, so this writes
                    // one empty cell per fixed column. For example, three fixed columns give a
                    // count of 2 and three tabs, which puts the first sample name above the first
                    // sample column.
                    for (int i = 0; i <= mainColumnCount; ++i) {
                        reportWriterObj.write(new StringBuilder().append(tabSeparator).toString());
                    }
                    while (sampleProfileNoSampleNameMapIterator.hasNext()) {
                        mapEntry = sampleProfileNoSampleNameMapIterator.next();
                        // Only samples that actually occur in this experiment get a block. Map
                        // entries for other samples are skipped and are not counted in
                        // totalNoOfSamples.
                        if (!sampleNoList.contains(mapEntry.getKey())) {
                            continue;
                        }
                        ++totalNoOfSamples;
                        reportWriterObj.write(new StringBuilder()
                                .append((String) mapEntry.getValue())
                                .append(tabSeparator).toString());
                        // The sample name fills the first cell of its block, and these tabs pad
                        // the rest. With all four options ticked the count is 3, so the name plus
                        // three tabs spans four cells, matching the four option headers written
                        // under it.
                        for (int j = 1; j <= sampleOptionColumnCount; ++j) {
                            reportWriterObj.write(new StringBuilder().append(tabSeparator).toString());
                        }
                    }
                }
                reportWriterObj.newLine();
                for (int i = 0; i <= mainColumnCount; ++i) {
                    reportWriterObj.write(new StringBuilder().append(colNameVector.get(i))
                            .append(tabSeparator).toString());
                }
                // Both counters are zero-based, hence the inclusive bounds. Two matched samples
                // with two options ticked repeat the two option headers twice, giving four cells.
                for (int i = 0; i <= totalNoOfSamples; ++i) {
                    for (int j = 0; j <= sampleOptionColumnCount; ++j) {
                        reportWriterObj.write(new StringBuilder().append(sampleOptionColVector.get(j))
                                .append(tabSeparator).toString());
                    }
                }
                reportWriterObj.newLine();
                int dataVectorSize = dataVector.size();
                for (int i = 0; i < dataVectorSize; ++i) {
                    rowVector = (Vector) dataVector.get(i);
                    // each sample takes four consecutive columns, starting at index 13
                    dynamicColStartIndex = 13;
                    if (isShortName || isNameWithoutDB || isAbbreviation) {
                        reportWriterObj.write(new StringBuilder().append(rowVector.get(alignmentOptionColIndex))
                                .append(tabSeparator).toString());
                    }
                    if (isCarbonDoubleBond) {
                        reportWriterObj.write(new StringBuilder(" ")
                                .append(rowVector.get(carbonDoubleBondColIndex))
                                .append(tabSeparator).toString());
                    }
                    if (isLipidClass) {
                        reportWriterObj.write(new StringBuilder().append(rowVector.get(lipidClassColIndex))
                                .append(tabSeparator).toString());
                    }
                    if (isISName) {
                        reportWriterObj.write(new StringBuilder().append(rowVector.get(isNameColIndex))
                                .append(tabSeparator).toString());
                    }
                    if (isAmountOfIS) {
                        reportWriterObj.write(new StringBuilder().append(rowVector.get(amountOfISColIndex))
                                .append(tabSeparator).toString());
                    }
                    // This loop runs once per matched sample counted in the header. It assumes
                    // that the table row holds the sample blocks in that same order and that every
                    // block keeps all four value slots, even when only some options are exported.
                    for (int j = 0; j <= totalNoOfSamples; ++j) {
                        if (isObservedIntensity) {
                            reportWriterObj
                                    .write(new StringBuilder().append(rowVector.get(dynamicColStartIndex))
                                            .append(tabSeparator).toString());
                        }
                        if (isCorrectedIntensity) {
                            reportWriterObj
                                    .write(new StringBuilder().append(rowVector.get(dynamicColStartIndex + 1))
                                            .append(tabSeparator).toString());
                        }
                        if (isTotalAbundance) {
                            reportWriterObj
                                    .write(new StringBuilder().append(rowVector.get(dynamicColStartIndex + 2))
                                            .append(tabSeparator).toString());
                        }
                        if (isRelativeQuantity) {
                            reportWriterObj
                                    .write(new StringBuilder().append(rowVector.get(dynamicColStartIndex + 3))
                                            .append(tabSeparator).toString());
                        }
                        // The step is always 4 because each block has four slots whatever is
                        // selected. For example, the second sample's corrected intensity is read
                        // from index 13 + 4 + 1 = 18.
                        dynamicColStartIndex += 4;
                    }
                    reportWriterObj.newLine();
                }
            }
            // The writer is closed before the success message and before the file is opened in the
            // system viewer.
            reportWriterObj.close();
            JOptionPane.showMessageDialog(this.itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"),
                    PApplication.APP_TITLE, 1);
            SiteLauncher.displaySite(exportFilePath);
        } catch (FileNotFoundException fileNotFoundException) {
            JOptionPane.showMessageDialog(this.itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"),
                    PApplication.APP_TITLE, 0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
