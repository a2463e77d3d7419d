package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportHtpReportScanResultsInfo;
import com.braderen.simlipid.data.ExportLipidInfo;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.MSProfileModule;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Writes high-throughput lipid search reports, drawing on the lipid, profile and project-tree
 * state held by the top frame.
 */
public class ExportManager extends AbstractManager {

    private TopFrame topFrame;


    /**
     * Writes one tab-separated file of MS/MS results, one row per scan, with each ranked lipid hit
     * laid out in its own block of columns. Returns true when no lipid was found, so the caller
     * can show a message. Returns false once lipids exist. Because the flag is set before any
     * writing, an error after that point still returns false.
     */
    private boolean exportMsmsHighThroughputResultsAllLipidOfScanInSingleRowInCsv(final GenerateHtpReportParameters generateReportHtpSearchResultsParam, final List<Integer> msmsProfileNoList, final String reportNameFolderPath, final String fileExtension, final boolean isOnlyUniqueLipids) {
        boolean isToShowMessageForMsmsL = true;
        try {
            int profileNoL = -1;
            String lipidIdL = "";
            String ionTypeTempStrL = "";
            String profileNameL = "";
            String parentNameL = "";
            String fileTypeL = "";

            String previousProfileParentNameL = "";
            String previousProfileNameL = "";
            String previousFileTypeL = "";
            String htpFileTypeL = "";
            LipidModule lipidModuleL = topFrame.getLipidManager().getLipidModule();

            if (topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
                // The top frame was tested above, but the node is read again here through
                // itsTopFrame, so both fields must refer to the same frame.
                final LCMSDataAnalysisTreeNode selectedNodeL = (LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                htpFileTypeL = selectedNodeL.getFileType();
            } else if (topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode && topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode().toString().equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"))) {
                htpFileTypeL = MenuBundle.getValue("LCMS_PEAK_LIST");
            }
            // This is the number of rank blocks in every row. The header loops and the blank-block
            // padding all repeat this many times.
            final int maxNoOfLipidsToExportL = generateReportHtpSearchResultsParam.getPredictedStructureValue();

            int exportLipidNoL = -1;
            boolean isHeadersToWriteL = true;
            final double driftTimeDefaultValueL = -1.00D;
            StringReader ionTypeReaderL = null;
            StringBuffer ionTypeStrBufferL = null;
            ArrayList ionTypeListL = null;
            final DecimalFormat decimalFormatL = new DecimalFormat("0.0###");
            // The report file is named after the last path element of the folder. For example,
            // folder ".../run7" gives "run7_MSMS" plus the extension.
            final String selFileNameL = reportNameFolderPath.substring(reportNameFolderPath.lastIndexOf(System.getProperty("file.separator")) + 1);
            String exportFilePathL = "";
            File reportFileL = null;
            BufferedWriter fileWriterL = null;
            ExportLipidInfo exportLipidInfoL = null;
            final String tabSeparatorL = new String("\t");

            exportFilePathL = reportNameFolderPath + File.separator + selFileNameL + "_MSMS" + fileExtension;
            reportFileL = new File(exportFilePathL);
            //get selected export options
            final boolean isMsmsAbbreviationL = generateReportHtpSearchResultsParam.getIsToExportMsmsAbbreviation();
            final boolean isMsmsRetentionTimeL = generateReportHtpSearchResultsParam.getIsToExportMsmsRetentionTime();
            final boolean isMsmsExperimentalMzL = generateReportHtpSearchResultsParam.getIsToExportMsmsExperimentalMz();
            final boolean isMsmsIntensityL = generateReportHtpSearchResultsParam.getIsToExportMsmsIntensity();
            final boolean isMsmsNoOfHitsL = generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfHits();
            final boolean isMsmsDeltaMassL = generateReportHtpSearchResultsParam.getIsToExportMsmsDeltaMass();
            final boolean isMsmsLipidScoreL = generateReportHtpSearchResultsParam.getIsToExportMsmsLipidScore();
            final boolean isMatchedIons = generateReportHtpSearchResultsParam.getIsToExportMatchedIons();
            final boolean isMsmsChemicalCompositionL = generateReportHtpSearchResultsParam.getIsToExportMsmsChemicalComposition();
            final boolean isMsmsCategoryL = generateReportHtpSearchResultsParam.getIsToExportMsmsCategory();
            final boolean isMsmsFattyAcylsCarbonBondL = generateReportHtpSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond();
            final boolean isMsmsMainClassL = generateReportHtpSearchResultsParam.getIsToExportMsmsMainClass();
            final boolean isMsmsSubClassL = generateReportHtpSearchResultsParam.getIsToExportMsmsSubClass();
            final boolean isMsmsNoOfDoubleBondsL = generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfDoubleBond();
            final boolean isMsmsNoTripleBondsL = generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfTripleBond();
            final boolean isMsmsNoCcDoubleBondsL = generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfCcDoubleBond();
            final boolean isMsmsKeggIdL = generateReportHtpSearchResultsParam.getIsToExportMsmsKeggId();
            final boolean isMsmsLipidStructureL = generateReportHtpSearchResultsParam.getIsToExportMsmsLipidStructure();
            final boolean isMsmsDriftTimeL = generateReportHtpSearchResultsParam.getIsToExportHtpReportMsmsDriftTime();
            final boolean isMsmsSimilarityScoreL = generateReportHtpSearchResultsParam.getIsToExportHtpReportMsmsSimilarityScore();
            final boolean isMsmsTheoreticalMbyzCheckedL = generateReportHtpSearchResultsParam.getIsToExportMsmsTheoreticalMz();
            final boolean isMsMsMatchedIonIntensitySumL = generateReportHtpSearchResultsParam.getIsMatchedIonIntensitySumToBeExported();
            final int matchedIonIntensityTypeL = generateReportHtpSearchResultsParam.getMatchedIonIntensityType();
            final boolean isMsMsNameWithoutDbL = generateReportHtpSearchResultsParam.getIsMsMsNameWithoutDb();
            final boolean isMsMsShortNameL = generateReportHtpSearchResultsParam.getIsMsMsShortName();

            int mindexL = -1;
            final int intensityTypeL = generateReportHtpSearchResultsParam.getIntensityType();
            List lipidNoListL = null;
            double msmsScoreValueL = 0.00D;
            double msmsMatchedRiValueL = 0.00D;

            if (generateReportHtpSearchResultsParam.getIsMsmsScoreChecked()) {
                msmsScoreValueL = generateReportHtpSearchResultsParam.getMsmsScoreValue();
            }

            if (generateReportHtpSearchResultsParam.getIsMsmsMatchedRiChecked()) {
                msmsMatchedRiValueL = generateReportHtpSearchResultsParam.getMsmsMatchedRiValue();
            }

            int rankCounterL = 1/*starting from 1st rank*/;

            // Peak lists and DIA profiles differ in two ways. The search call takes this as a
            // parameter. A change of file type alone does not start a blank separator line for
            // them.
            final boolean isLcmsProfileL = htpFileTypeL.equals(MenuBundle.getValue("LCMS_PEAK_LIST")) || Utility.getIsDiaLipidProfile(htpFileTypeL);

            final Map<Integer, String[]> profileNoAndProfileParameterProfileDataInfoMapL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getProfileNoProfileParameterProfileDataInfoMap(msmsProfileNoList, 2);

            final Set<Integer> lipidNoSetL = new HashSet<Integer>();
            final Vector<ExportHtpReportScanResultsInfo> resultVectorL = new Vector<>();
            Vector dataVectorL = null;

            // Hit counts are looked up once for all profiles. The per-profile get must not return
            // null, or the unboxing in the search call throws.
            final Map<Integer, Integer> profileNoAndNoOfHitsMapL = lipidModuleL.getMsmsTotalNoOfHitsMap(msmsProfileNoList);

            for (int i = 0; i < msmsProfileNoList.size(); i++) {
                profileNoL = msmsProfileNoList.get(i);
                // Each result holds two parts: element 0 is the scan results vector and element 1
                // is the lipid numbers it touches. Collecting those numbers in a set removes
                // duplicates before the lipid info is looked up.
                dataVectorL = lipidModuleL.getMsMsDataSearchResultDataVectorForHtpExport(profileNoL, maxNoOfLipidsToExportL, msmsMatchedRiValueL, msmsScoreValueL, profileNoAndProfileParameterProfileDataInfoMapL.get(profileNoL), profileNoAndNoOfHitsMapL.get(profileNoL), isLcmsProfileL, isOnlyUniqueLipids);
                resultVectorL.addAll((Vector) dataVectorL.get(0));
                lipidNoSetL.addAll((List) dataVectorL.get(1));
            }

            lipidNoListL = new ArrayList<Integer>(lipidNoSetL);

            // An empty lipid list means the report has no hits. In that case the file is never
            // created, because the writer is opened lazily inside the row loop.
            if (lipidNoListL.size() < 1) {
                isToShowMessageForMsmsL = true;
            } else {
                isToShowMessageForMsmsL = false;
            }
            //lipid no to retention time, used for the retention time column when not empty
            final Map<Integer, Double> lipidNoAndRetentionTimeMapL = new HashMap();


            //filter results according to filter selected
            Vector<ExportHtpReportScanResultsInfo> filteredVectorL = null;

            // Only the unique-lipid path is filtered and re-sorted. The other path keeps the
            // search order, which must already group rows by scan and ascend by rank, or the rank
            // padding below goes wrong.
            if (isOnlyUniqueLipids) {
                filteredVectorL = filterResults(resultVectorL, generateReportHtpSearchResultsParam.getGenerateMsMsHtpReportFilterParameters(), false, lipidNoAndRetentionTimeMapL);
                sortMsMsDataResults(filteredVectorL, generateReportHtpSearchResultsParam);
            } else {
                filteredVectorL = new Vector<ExportHtpReportScanResultsInfo>(resultVectorL);
            }

            final Map<Integer, ExportLipidInfo> lipidNoExportLipidInfoMapL = lipidModuleL.getLipidNoExportLipidInfoMap(lipidNoListL, generateReportHtpSearchResultsParam, 2);
            final Map profileNoLipidNoMzIntensityDetailsMapL = lipidModuleL.getMzIntensityDetailsForExportMap(msmsProfileNoList, lipidNoListL);
            String experimentalMzL = "";
            String msmsIntensityStringL = "";
            String msmsRetnetionTimeL = "";
            double multiplyerForIntensityL = 1.00D;
            ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoL = null;
            for (int i = 0; i < filteredVectorL.size(); i++) {
                exportHtpReportScanResultsInfoL = (ExportHtpReportScanResultsInfo) filteredVectorL.get(i);
                profileNoL = exportHtpReportScanResultsInfoL.getScanNo();
                // Entries are keyed by scan number. Matched-ion lookups below read this map, so a
                // scan with no entry would give null.
                final Map lipidNoMzIntensityDetailsMapL = (TreeMap) profileNoLipidNoMzIntensityDetailsMapL.get(profileNoL);

                multiplyerForIntensityL = 1.00D;
                //relative intensities need the maximum absolute intensity value of the spectra
                if (intensityTypeL == 1 || matchedIonIntensityTypeL == 2) {
                    final List msProfileDataListL = this.topFrame.getProfileManager().getProfileModule().getProfileInfo(profileNoL);
                    final List profileIntensityListL = (List) msProfileDataListL.get(1);
                    final double maxIntensityL = (Double) Collections.max(profileIntensityListL);
                    multiplyerForIntensityL = 100.00D / maxIntensityL;
                }

                profileNameL = exportHtpReportScanResultsInfoL.getScanName();
                parentNameL = exportHtpReportScanResultsInfoL.getFileName();
                fileTypeL = exportHtpReportScanResultsInfoL.getFileType();
                // The writer is opened on the first result only, so an empty result set leaves any
                // existing file untouched.
                if (fileWriterL == null) {
                    fileWriterL = new BufferedWriter(new FileWriter(reportFileL));
                }

                // There are two header lines. The first puts the rank label once over each block
                // and pads the rest of the block with tabs. The second names every column. Both
                // must emit exactly as many cells as a data block.
                if (isHeadersToWriteL) {
                    isHeadersToWriteL = false;

                    fileWriterL.write(MenuBundle.getValue("FILE_NAME") + tabSeparatorL);
                    fileWriterL.write(MenuBundle.getValue("SCAN_NAME") + tabSeparatorL);

                    fileWriterL.write(MenuBundle.getValue("MSLEVEL") + tabSeparatorL);

                    if (isMsmsRetentionTimeL) {
                        fileWriterL.write(MenuBundle.getValue("RETENTION_TIME") + tabSeparatorL);
                    }
                    if (isMsmsExperimentalMzL) {
                        fileWriterL.write(MenuBundle.getValue("M_BY_Z") + tabSeparatorL);
                    }
                    if (isMsmsIntensityL) {
                        fileWriterL.write(MenuBundle.getValue("INTENSITY") + tabSeparatorL);
                    }

                    if (isMsmsNoOfHitsL) {
                        fileWriterL.write(MenuBundle.getValue("NO_OF_HITS") + tabSeparatorL);
                    }

                    //rank header line
                    for (int j = 1; j <= maxNoOfLipidsToExportL; j++) {
                        fileWriterL.write(MenuBundle.getValue("LIPID_RANK_LABEL") + j);

                        if (isMsmsChemicalCompositionL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsAbbreviationL) {
                            fileWriterL.write(tabSeparatorL);
                        }
                        if (isMsMsNameWithoutDbL) {
                            fileWriterL.write(tabSeparatorL);
                        }
                        if (isMsMsShortNameL) {
                            fileWriterL.write(tabSeparatorL);
                        }
                        if (isMsmsFattyAcylsCarbonBondL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsNoOfDoubleBondsL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsNoCcDoubleBondsL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsNoTripleBondsL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsCategoryL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsMainClassL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsSubClassL) {
                            fileWriterL.write(tabSeparatorL);
                        }


                        // This tab stands for the lipid ID column, which is always written.
                        fileWriterL.write(tabSeparatorL);

                        if (isMsmsKeggIdL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsTheoreticalMbyzCheckedL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsDeltaMassL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsLipidScoreL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMatchedIons) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsDriftTimeL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsSimilarityScoreL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        // The first header line puts the matched-ion intensity sum last in the
                        // block, but the second header line and the data put it right after KEGG
                        // ID. The cell counts match, so only its position differs.
                        if (isMsMsMatchedIonIntensitySumL) {
                            fileWriterL.write(tabSeparatorL);
                        }
                    }


                    fileWriterL.newLine();
                    // Three tabs skip the file, scan and MS level cells, which are always present.
                    fileWriterL.write(tabSeparatorL);
                    fileWriterL.write(tabSeparatorL);
                    fileWriterL.write(tabSeparatorL);

                    if (isMsmsRetentionTimeL) {
                        fileWriterL.write(tabSeparatorL);
                    }

                    if (isMsmsExperimentalMzL) {
                        fileWriterL.write(tabSeparatorL);
                    }

                    if (isMsmsIntensityL) {
                        fileWriterL.write(tabSeparatorL);
                    }

                    if (isMsmsNoOfHitsL) {
                        fileWriterL.write(tabSeparatorL);
                    }

                    String cellStringL = "";
                    for (int j = 1; j <= maxNoOfLipidsToExportL; j++) {
                        if (isMsmsChemicalCompositionL) {
                            fileWriterL.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + tabSeparatorL);
                        }

                        if (isMsmsAbbreviationL) {
                            fileWriterL.write(MenuBundle.getValue("ABBR") + tabSeparatorL);
                        }
                        if (isMsMsNameWithoutDbL) {
                            fileWriterL.write(MenuBundle.getValue("NAME_LBL") + tabSeparatorL);
                        }
                        if (isMsMsShortNameL) {
                            fileWriterL.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparatorL);
                        }
                        if (isMsmsFattyAcylsCarbonBondL) {
                            fileWriterL.write(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + tabSeparatorL);
                        }

                        if (isMsmsNoOfDoubleBondsL) {
                            fileWriterL.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + tabSeparatorL);
                        }

                        if (isMsmsNoCcDoubleBondsL) {
                            fileWriterL.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + tabSeparatorL);
                        }

                        if (isMsmsNoTripleBondsL) {
                            fileWriterL.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + tabSeparatorL);
                        }

                        if (isMsmsCategoryL) {
                            fileWriterL.write(MenuBundle.getValue("LIPID_CAT") + tabSeparatorL);
                        }

                        if (isMsmsMainClassL) {
                            fileWriterL.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + tabSeparatorL);
                        }

                        if (isMsmsSubClassL) {
                            fileWriterL.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + tabSeparatorL);
                        }

                        fileWriterL.write(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparatorL);

                        if (isMsmsKeggIdL) {
                            fileWriterL.write(MenuBundle.getValue("KEGGID") + tabSeparatorL);
                        }

                        if (isMsMsMatchedIonIntensitySumL) {
                            fileWriterL.write(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM") + tabSeparatorL);
                        }

                        if (isMsmsTheoreticalMbyzCheckedL) {
                            fileWriterL.write(MenuBundle.getValue("THEORETICAL_MBYZ") + tabSeparatorL);
                        }

                        if (isMsmsDeltaMassL) {
                            fileWriterL.write(MenuBundle.getValue("DELTA_MASS") + tabSeparatorL);
                        }

                        if (isMsmsLipidScoreL) {
                            fileWriterL.write(MenuBundle.getValue("SCORE") + tabSeparatorL);
                        }

                        if (isMatchedIons) {
                            fileWriterL.write(MenuBundle.getValue("MATCHED_IONS") + tabSeparatorL);
                        }

                        if (isMsmsDriftTimeL) {
                            fileWriterL.write(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME") + tabSeparatorL);
                        }

                        if (isMsmsSimilarityScoreL) {
                            fileWriterL.write(MenuBundle.getValue("SIMILARITY_SCORE") + tabSeparatorL);
                        }
                    }
                    fileWriterL.newLine();
                }

                // A blank line separates groups. It is written when the parent file changes or is
                // missing. For non-LC-MS data it is also written when the file type changes. The
                // first result never gets one.
                if (i > 0 && (parentNameL == null || parentNameL.isEmpty() || !parentNameL.equals(previousProfileParentNameL) || !fileTypeL.equals(previousFileTypeL) && !isLcmsProfileL)) {
                    fileWriterL.newLine();
                }

                previousProfileParentNameL = parentNameL;
                previousFileTypeL = fileTypeL;

                int lipidNoL = 0;
                int chargeL = 0;
                String newCompositionL = "";
                String compositionL = "";
                String modestrL = "+";

                // A new scan name starts a new row, and rank counting restarts at 1. Results for
                // the same scan keep adding blocks to this row.
                if (!previousProfileNameL.equals(profileNameL)) {
                    fileWriterL.newLine();
                    rankCounterL = 1/*starting from 1st rank*/;
                    // Without a parent file name, the scan name moves into the file column and the
                    // scan column is left empty.
                    if (parentNameL == null) {
                        fileWriterL.write(profileNameL + tabSeparatorL);
                        fileWriterL.write(tabSeparatorL);
                    } else {
                        fileWriterL.write(parentNameL + tabSeparatorL);
                        fileWriterL.write(profileNameL + tabSeparatorL);
                    }
                    fileWriterL.write(exportHtpReportScanResultsInfoL.getMsLevel() + tabSeparatorL);
                    //get lipid no
                    lipidNoL = exportHtpReportScanResultsInfoL.getLipidNo();
                    //set retnetion time
                    if (isMsmsRetentionTimeL) {
                        if (lipidNoAndRetentionTimeMapL != null && lipidNoAndRetentionTimeMapL.size() > 0) {
                            // This unboxes the stored time directly. A lipid missing from a
                            // non-empty map throws here, and the catch below ends the export.
                            if (lipidNoAndRetentionTimeMapL.get(lipidNoL) > 0.00D) {
                                fileWriterL.write(decimalFormatL.format(lipidNoAndRetentionTimeMapL.get(lipidNoL)) + tabSeparatorL);
                            } else {
                                fileWriterL.write(tabSeparatorL);
                            }
                        } else if (exportHtpReportScanResultsInfoL.getRetentionTimeOfmz() != 0D) {
                            fileWriterL.write(decimalFormatL.format(exportHtpReportScanResultsInfoL.getRetentionTimeOfmz()) + tabSeparatorL);
                        } else {
                            fileWriterL.write(decimalFormatL.format(exportHtpReportScanResultsInfoL.getRetentionTimeOfScan()) + tabSeparatorL);
                        }
                    }
                    if (isMsmsExperimentalMzL) {
                        if (exportHtpReportScanResultsInfoL.getExperimentalMz() > 0.00D) {
                            fileWriterL.write(decimalFormatL.format(exportHtpReportScanResultsInfoL.getExperimentalMz()) + tabSeparatorL);
                        } else {
                            fileWriterL.write(tabSeparatorL);
                        }
                    }
                    if (isMsmsIntensityL) {
                        if (exportHtpReportScanResultsInfoL.getIntensity() > 0.00D) {
                            fileWriterL.write(decimalFormatL.format(exportHtpReportScanResultsInfoL.getIntensity()) + tabSeparatorL);
                        } else {
                            fileWriterL.write(tabSeparatorL);
                        }
                    }
                    if (isMsmsNoOfHitsL) {
                        fileWriterL.write(profileNoAndNoOfHitsMapL.get(profileNoL) + tabSeparatorL);
                    }
                    previousProfileNameL = profileNameL;
                }

                // After the block above, the names always match, so every result writes its lipid
                // block.
                if (previousProfileNameL.equals(profileNameL)) {
                    if (isMsmsChemicalCompositionL) {
                        modestrL = "+";
                        if (exportHtpReportScanResultsInfoL.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
                            modestrL = "-";
                        }
                        chargeL = exportHtpReportScanResultsInfoL.getChargeState();
                    }

                    String adductStrL = "";

                    lipidNoL = exportHtpReportScanResultsInfoL.getLipidNo();

                    exportLipidInfoL = (ExportLipidInfo) lipidNoExportLipidInfoMapL.get(lipidNoL);
                    // Every lipid number in the results was added to the lookup list. A missing
                    // entry would throw here.
                    lipidIdL = exportLipidInfoL.getLipidId();

                    //leave empty cells for the ranks before this lipid's rank
                    while (rankCounterL != exportHtpReportScanResultsInfoL.getLipidRank()) {
                        rankCounterL++;

                        if (isMsmsChemicalCompositionL) {
                            fileWriterL.write(tabSeparatorL);
                        }
                        if (isMsmsAbbreviationL) {
                            fileWriterL.write(tabSeparatorL);
                        }
                        if (isMsMsNameWithoutDbL) {
                            fileWriterL.write(tabSeparatorL);
                        }
                        if (isMsMsShortNameL) {
                            fileWriterL.write(tabSeparatorL);
                        }
                        if (isMsmsFattyAcylsCarbonBondL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsNoOfDoubleBondsL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsNoCcDoubleBondsL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsNoTripleBondsL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsCategoryL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsMainClassL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsSubClassL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        fileWriterL.write(tabSeparatorL);

                        if (isMsmsKeggIdL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsTheoreticalMbyzCheckedL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsDeltaMassL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsLipidScoreL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMatchedIons) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsDriftTimeL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsSimilarityScoreL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsMsMatchedIonIntensitySumL) {
                            fileWriterL.write(tabSeparatorL);
                        }
                    }

                    //to write new formatting if adduct is present for the lipid.
                    if (isMsmsChemicalCompositionL) {
                        newCompositionL = "";

                        adductStrL = exportHtpReportScanResultsInfoL.getAdduct();
                        compositionL = exportLipidInfoL.getComposition();

                        if (adductStrL.length() > 0) {
                            // Only the first "M" of the adduct is replaced by the composition, and
                            // the rest of the adduct is kept. An empty adduct uses the plain
                            // composition.
                            newCompositionL = adductStrL.replaceFirst("M", compositionL);
                        } else {
                            newCompositionL = compositionL;
                        }

                        // The formula is first built with the charge and polarity as a
                        // superscript, then turned into plain text for the file.
                        ionTypeTempStrL = "<html>" + newCompositionL + "<sup> " + chargeL + modestrL + "</sup></html>";
                        // chemical formula as plain text for the file
                        final String chemicalCompositionL = Utility.getFormulaForXLSAndCSVFile(ionTypeTempStrL);
                        fileWriterL.write(chemicalCompositionL + tabSeparatorL);
                    }

                    if (isMsmsAbbreviationL) {
                        fileWriterL.write(exportLipidInfoL.getAbbreviation() + tabSeparatorL);
                    }
                    if (isMsMsNameWithoutDbL) {
                        fileWriterL.write(exportLipidInfoL.getNameWithoutDb() + tabSeparatorL);
                    }
                    if (isMsMsShortNameL) {
                        fileWriterL.write(exportLipidInfoL.getShortName() + tabSeparatorL);
                    }
                    if (isMsmsFattyAcylsCarbonBondL) {
                        String carbonDoubleBondStrL = "";
                        // A count of -1 means unknown. For example, 18 and -1 give "18:", while
                        // both counts being -1 gives an empty cell.
                        if (exportLipidInfoL.getFattyAcylsCarbonCount() > -1 || exportLipidInfoL.getFattyAcylsDoubleBondCount() > -1) {
                            if (exportLipidInfoL.getFattyAcylsCarbonCount() > -1) {
                                carbonDoubleBondStrL += exportLipidInfoL.getFattyAcylsCarbonCount();
                            }
                            carbonDoubleBondStrL += ":";
                            if (exportLipidInfoL.getFattyAcylsDoubleBondCount() > -1) {
                                carbonDoubleBondStrL += exportLipidInfoL.getFattyAcylsDoubleBondCount();
                            }
                        }
                        fileWriterL.write(carbonDoubleBondStrL + tabSeparatorL);
                    }

                    if (isMsmsNoOfDoubleBondsL) {
                        fileWriterL.write(exportLipidInfoL.getTotalDoubleBondCount() + tabSeparatorL);
                    }

                    if (isMsmsNoCcDoubleBondsL) {
                        fileWriterL.write(exportLipidInfoL.getTotalCarbonDoubleBondCount() + tabSeparatorL);
                    }

                    if (isMsmsNoTripleBondsL) {
                        fileWriterL.write(exportLipidInfoL.getTotalTripleBondCount() + tabSeparatorL);
                    }

                    if (isMsmsCategoryL) {
                        fileWriterL.write(exportLipidInfoL.getCategory() + tabSeparatorL);
                    }

                    if (isMsmsMainClassL) {
                        fileWriterL.write(exportLipidInfoL.getMainClass() + tabSeparatorL);
                    }

                    if (isMsmsSubClassL) {
                        fileWriterL.write(exportLipidInfoL.getSubClass() + tabSeparatorL);
                    }

                    fileWriterL.write(lipidIdL + tabSeparatorL);

                    if (isMsmsKeggIdL) {
                        fileWriterL.write(exportLipidInfoL.getKeggId() + tabSeparatorL);
                    }

                    if (isMsMsMatchedIonIntensitySumL) {
                        String matchedIonStringL = (String) lipidNoMzIntensityDetailsMapL.get(new Integer(lipidNoL));
                        // The map value read above is always replaced here. By default the stored
                        // sum is divided by the multiplier. Type 1 writes the stored sum
                        // unchanged.
                        matchedIonStringL = decimalFormatL.format(exportHtpReportScanResultsInfoL.getSumOfRelativeIntensity() / multiplyerForIntensityL);

                        if (matchedIonIntensityTypeL == 1) {
                            matchedIonStringL = decimalFormatL.format(exportHtpReportScanResultsInfoL.getSumOfRelativeIntensity());
                        }
                        fileWriterL.write(matchedIonStringL + tabSeparatorL);
                    }

                    if (isMsmsTheoreticalMbyzCheckedL) {
                        fileWriterL.write(decimalFormatL.format(exportHtpReportScanResultsInfoL.getTheoreticalMz()) + tabSeparatorL);
                    }

                    if (isMsmsDeltaMassL) {
                        final String msmsDeltaMassL = decimalFormatL.format(exportHtpReportScanResultsInfoL.getDeltaMass()) + " " + exportHtpReportScanResultsInfoL.getErrorTolUnit();
                        // This string always holds at least the space, so the cell is always
                        // written.
                        if (msmsDeltaMassL.length() > 0) {
                            fileWriterL.write(msmsDeltaMassL + tabSeparatorL);
                        }
                    }

                    if (isMsmsLipidScoreL) {
                        final String msmsLipidScoreL = decimalFormatL.format(exportHtpReportScanResultsInfoL.getLipidScore());
                        fileWriterL.write(msmsLipidScoreL + tabSeparatorL);
                    }

                    if (isMatchedIons) {
                        String matchedIonStringL = (String) lipidNoMzIntensityDetailsMapL.get(new Integer(lipidNoL));

                        if (intensityTypeL == 1) {
                            // The ion text is rescaled only when the main intensity type is
                            // relative. The matched-ion sum type has no effect here.
                            matchedIonStringL = Utility.convertMatchedIonsIntensityAsRelative(matchedIonStringL, multiplyerForIntensityL);
                        }
                        fileWriterL.write(matchedIonStringL + tabSeparatorL);
                    }

                    if (isMsmsDriftTimeL) {
                        // For this file type, the drift time is written as a whole number. Other
                        // types use four decimal places. Without a value, -1 is written in the
                        // style of each branch.
                        if (MenuBundle.getValue("LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE").equals(fileTypeL)) {
                            if (exportHtpReportScanResultsInfoL.getDriftTime() > 0.00D) {
                                fileWriterL.write(Utility.formatNumberToRemoveDecimal(exportHtpReportScanResultsInfoL.getDriftTime()) + tabSeparatorL);
                            } else {
                                fileWriterL.write(Utility.formatNumberToRemoveDecimal(driftTimeDefaultValueL) + tabSeparatorL);
                            }
                        } else {
                            if (exportHtpReportScanResultsInfoL.getDriftTime() > 0.00D) {
                                fileWriterL.write(decimalFormatL.format(exportHtpReportScanResultsInfoL.getDriftTime()) + tabSeparatorL);
                            } else {
                                fileWriterL.write(driftTimeDefaultValueL + tabSeparatorL);
                            }
                        }

                    }

                    if (isMsmsSimilarityScoreL) {
                        fileWriterL.write(decimalFormatL.format(exportHtpReportScanResultsInfoL.getSimilarityScore()) + tabSeparatorL);
                    }

                    rankCounterL++;
                }
                previousProfileNameL = profileNameL;
                // The file is flushed after every result, so a failure partway through still
                // leaves the rows already written on disk.
                fileWriterL.flush();
            }

            // The writer is closed only on the normal path. An exception above leaves it open.
            if (fileWriterL != null) {
                fileWriterL.close();
            }

        } catch (final FileNotFoundException theEx) {
            // If the report file cannot be opened, it is usually locked by another program. The
            // user sees a message and the method still returns the flag.
            JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        } catch (final Exception theEx) {
            theEx.printStackTrace();
        }
        return isToShowMessageForMsmsL;
    }
}
