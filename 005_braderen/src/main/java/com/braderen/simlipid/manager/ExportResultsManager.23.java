package com.braderen.simlipid.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.control.CefInternalStandardFileReader;
import com.braderen.simlipid.data.AgilentCefWriterData;
import com.braderen.simlipid.data.CEFExportFilterParameters;
import com.braderen.simlipid.data.ExportCEFLipidData;
import com.braderen.simlipid.data.ExportLipidData;
import com.braderen.simlipid.data.NormalizationCefData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExportResultsManager {
    private TopFrame itsTopFrame;

    /**
     * Copies each selected Agilent CEF file into the output folder and adds SimLipid search
     * results to every compound that has a match. Per-compound data is also gathered for optional
     * internal-standard normalization.
     */
    private class GetAndWriteResultsInCefFilePrgBarClass implements Runnable {
        private SLProgressBarDlg slProgressBarDlg;
        private MSProfileModule msProfileModule;
        private List selectedFileNamesList;
        private List resultsNotWriteInFilePathList;
        private String outputFolderPath;

        private boolean isResultExportedForAtLeastOneFile = false;
        private File outputFile = null;
        private BufferedReader bufferedReader = null;
        private BufferedWriter bufferedWriter = null;

        private CEFExportFilterParameters cefExportParams = null;

        private String internalStandardFilePath = "";
        private boolean isToNormalizeIntensity = false;
        private boolean isInternalStandardFileFormatCompatible = false;

        /**
         * Processes the selected files in order; a file that cannot be used is added to
         * resultsNotWriteInFilePathList and the loop goes on to the next file.
         */
        public void execute() {
            try {
                List scanNoListOfListL = null;

                Set msScanNoSetL = null;
                Set msmsScanNoSetL = null;

                Iterator scanNoIteratorL = null;

                Map scanNoExportLipidObjMapL = null;
                Map lipidIdExportCefLipidDataObjectMapL = null;

                AgilentCefWriterData agilentFileDataL = null;

                ExportLipidData exportLipidDataL = null;
                ExportLipidData exportLipidDataToBeUsedForWritingL = null;

                String fileSepL = System.getProperty("file.separator");
                String sheetScanNameL = "";
                String lineL = "";
                String tempLineL = "";
                String abbreviationL = "";
                String nameAttributeToSetL = "";
                String blankSpaceL = "";
                String doubleSpaceL = "  ";
                String selectedFileNameL = "";
                String bufferedStringL = "";

                // The output folder is created up front, so later per-file output paths only need
                // to join the folder and the file name.
                File outputFolderL = new File(outputFolderPath);
                if (!outputFolderL.exists()) {
                    outputFolderL.mkdirs();
                }

                boolean isMsmsResultToWriteL = false;
                boolean isMoleculeTagPresentL = false;
                boolean isDataBaseStartTagPrsentL = false;
                boolean isDataBaseEndTagPrsentL = false;
                boolean isEmptyDataBaseTagPrsent = false;
                boolean isMatchScoreTagPresent = false;
                boolean isLineToWriteInFile = false;
                boolean isFirstMatchTag = true;

                String xmlTagL = "<?xml";
                String cefTagL = "<CEF";
                String resultStartTagL = "<Results";
                String spectrumStartTagL = "<Spectrum";
                String locationStartTagL = "<Location";
                String moleculeStartTagL = "<Molecule";
                String databaseStartTagL = "<Database";
                String accessionStartTagL = "<Accession";

                String formulaAttributeL = "formula";
                String nameAttributeL = "name";
                String dbAttributeL = "db";
                String idAttributeL = "id";

                String fileTypeL = MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE");
                String databaseEndTagL = "</Database";
                String databaseEmptyTagL = "Database />";
                String moleculeEndTagL = "</Molecule";
                String resultStartTagForWritingL = "<Results>";
                String resultEndTagForWritingL = "</Results>";
                String databaseStartTagForWritingL = "<Database>";
                String databaseEndTagForWritingL = "</Database>";
                String accession_tag1_for_writingL = "<Accession db=\"Lipid ID\" id=\"";
                String endTagForWriting = "\" />";
                String moleculeEndTagForWritingL = "</Molecule>";
                String matchscoresStartTagL = "<MatchScores";
                String matchscoresEndTagL = "</MatchScores";
                String matchStartTagL = "<Match ";
                String algoAttributeL = "algo";
                String scoreAttributeL = "score";
                String simlipidDbSearchL = "SimLipid DB Search";
                String matchScoresStartTagForWritingL = "<MatchScores>";
                String matchScoresEndTagForWritingL = "</MatchScores>";
                String keggIdValueL = "KEGG ID";
                String pubChemIdValueL = "PubChem ID";
                String chebiIdValueL = "ChEBI ID";
                String compoundStartTagL = "<Compound";
                String compoundEndTagL = "</Compound";
                String compoundListStartTagL = "<CompoundList";
                String mainClassValueL = "Class";
                String subClassValueL = "Sub Class";

                // The value 1 in search-type column 3 marks an MS search; every other value is
                // handled as MS/MS.
                int msProfileInfoMsSearchTypeL = 1;
                int indexL = -1;
                int totalFileCountL = selectedFileNamesList.size();
                int compoundCounterL = 0;

                String getScanInfoResultSetQueryL = PAppDataBase.getQueryManager().getQuery(
                        "MSPROFILEINFO",
                        "GET_SCAN_INFO_QRY");
                String minDeltaMassMsSearchResultsQueryL = PAppDataBase.getQueryManager().getQuery("MSDATASEARCHRESULTS",
                        "GET_EXPORT_CEF_SEARCH_RESULTS_QRY");
                String maxScoreMsmsSearchResultsQueryL = PAppDataBase.getQueryManager().getQuery("MSMSDATASEARCHRESULTS",
                        "GET_EXPORT_CEF_SEARCH_RESULTS_QRY");
                String lipidIdAbbreviationSystematicNameQueryL = PAppDataBase.getQueryManager().getQuery(
                        "LIPIDINFO",
                        "GET_EXPORT_CEF_LIPID_DATA_INFO_FOR_LIPID_NO_QRY");
                String getAgilentFileDataObjectForExportQueryL = PAppDataBase.getQueryManager().getQuery(
                        "MSPROFILEINFO",
                        "GET_AGILENTFILEDATA_OBJECT_QRY");

                ExportCEFLipidData exportInCefLipidDataL = null;

                // The pattern "0.0###" always shows at least one decimal and at most four.
                DecimalFormat decimalFormatL = new DecimalFormat("0.0###");

                double retentimeTimeL = 0.0;
                double precursorMzL = 0.0;
                double lipidScoreL = 0.0;
                double allowedLipidScoreL = 0.0;

                // Without an active score filter the threshold stays 0.0.
                if (cefExportParams != null && cefExportParams.isScoreChecked()) {
                    allowedLipidScoreL = cefExportParams.getScore();
                }

                List<NormalizationCefData> normalizationCefDataListL = null;

                List<String> retentionTimeAndIntensityListL = null;

                NormalizationCefData normalizationCefDataL = null;

                String categoryNameL = "";
                String mainClassL = "";
                String subClassL = "";
                String fileNameL = "";

                int normalizationCefDataListSizeL = -1;

                CefInternalStandardFileReader cefInternalStandardFileReaderL = new CefInternalStandardFileReader(internalStandardFilePath);
                Map abbreviationAndNormalizationCefDataMapL = cefInternalStandardFileReaderL.getAbbreviationNormalizationCefDataMap();

                // Normalization is allowed only when the internal standard file yields at least
                // one abbreviation entry.
                if(abbreviationAndNormalizationCefDataMapL!=null && abbreviationAndNormalizationCefDataMapL.size()>0) {
                    isInternalStandardFileFormatCompatible = true;
                }

                for (int i = 0; i < selectedFileNamesList.size(); i++) {
                    // These collections are rebuilt for every file, so results from one file never
                    // reach another.
                    normalizationCefDataListL = new ArrayList<NormalizationCefData>();
                    scanNoExportLipidObjMapL = new LinkedHashMap();
                    List otherInformationToFetchLipidNoListL = new ArrayList(); //this list stores lipid(s) whose other information like name, etc needs to be fetched

                    // Option 2 ends the whole export at once; the files not yet processed are
                    // neither written nor recorded as failed.
                    if (slProgressBarDlg.getOption() == 2) {
                        return;
                    } else {
                        selectedFileNameL = selectedFileNamesList.get(i).toString();

                        slProgressBarDlg.setTitle("Exporting " + (i + 1) + " out of " + totalFileCountL + " files");
                        slProgressBarDlg.setMessage("Exporting results to file " + selectedFileNameL + ".cef");

                        agilentFileDataL = msProfileModule.getAgilentFileDataObjectForExport(selectedFileNameL, getAgilentFileDataObjectForExportQueryL);

                        if (agilentFileDataL != null) {
                            File fileToBeParsedL = new File(agilentFileDataL.getPath());

                            // The copy is written to the output folder under the source file's own
                            // name, so a source that already sits in that folder is skipped;
                            // otherwise FileWriter would truncate the file while it is still being
                            // read.
                            if (fileToBeParsedL.exists() && (!fileToBeParsedL.getParent().equals(outputFolderL.getAbsolutePath()))) {
                                ResultSet resultSetL = msProfileModule.getScanInfoResultSet(selectedFileNameL, fileTypeL, getScanInfoResultSetQueryL);

                                try {
                                    if (resultSetL != null) {
                                        while (resultSetL.next()) {
                                            retentimeTimeL = 0.0;
                                            precursorMzL = 0.0;

                                            try {
                                                sheetScanNameL = resultSetL.getString(2);

                                                int scanNoL = -1;

                                                // A blank sheet scan name leaves the scan number at
                                                // -1, which fails any compound-number range that
                                                // starts at 0 or above.
                                                if (sheetScanNameL != null && sheetScanNameL.trim().length() > 0) {
                                                    scanNoL = Integer.parseInt(sheetScanNameL);
                                                }

                                                ProfileParameters defaultParamL = (ProfileParameters) resultSetL.getObject("DEFAULTPARAM");

                                                // An empty retention time stays 0.0; with the ignore
                                                // flag off, the filter below lets zero retention
                                                // times and zero precursor m/z values pass the range
                                                // checks instead of rejecting them.
                                                if (!defaultParamL.getRetentionTime().trim().equals("")) {
                                                    retentimeTimeL = Double.parseDouble(defaultParamL.getRetentionTime());
                                                }

                                                precursorMzL = defaultParamL.getPrecursorMbyZ();

                                                // scans outside the export filter are skipped
                                                if (cefExportParams != null
                                                        && ((cefExportParams.isCompundIdChecked() && (scanNoL < cefExportParams.getCompoundNoFrom() || scanNoL > cefExportParams.getCompoundNoTo()))
                                                        || (cefExportParams.isPrecursorMzChecked()
                                                        && (precursorMzL < cefExportParams.getPrecursorMzFrom() || precursorMzL > cefExportParams.getPrecursorMzTo()) && (cefExportParams.getIsIgnoreRtPrecusorMByZ() == true || precursorMzL != 0.0))
                                                        || (cefExportParams.isRetentionTimeChecked()
                                                        && (retentimeTimeL < cefExportParams.getRetentionTimeFrom() || retentimeTimeL > cefExportParams.getRetentionTimeTo()) && (cefExportParams.getIsIgnoreRtPrecusorMByZ() == true || retentimeTimeL != 0.0)))) {
                                                } else {
                                                    // Column 3 holds the search type: 1 takes the MS
                                                    // search row with the smallest delta mass, any other
                                                    // value takes the MS/MS row with the highest score.
                                                    if (resultSetL.getInt(3) == msProfileInfoMsSearchTypeL) {
                                                        ResultSet searchDataResultSetL = msProfileModule.getMinDeltaMassMSSearchResults(resultSetL.getInt(1), minDeltaMassMsSearchResultsQueryL);

                                                        if (searchDataResultSetL != null) {
                                                            if (searchDataResultSetL.next()) {
                                                                exportLipidDataL = new ExportLipidData();

                                                                abbreviationL = searchDataResultSetL.getString("ABBREVIATION");

                                                                exportLipidDataL.setLipidId(searchDataResultSetL.getString("LIPIDID"));
                                                                exportLipidDataL.setComposition(searchDataResultSetL.getString("COMPOSITION"));
                                                                exportLipidDataL.setAbbreviation(abbreviationL);
                                                                exportLipidDataL.setDeltaMass(searchDataResultSetL.getDouble("DELTAMASS"));

                                                                // Lipid numbers are collected without duplicates, so
                                                                // the lipid details are fetched once per lipid in a
                                                                // single batch after all scans are read.
                                                                if (!otherInformationToFetchLipidNoListL.contains(searchDataResultSetL.getInt("LIPIDNO"))) {
                                                                    otherInformationToFetchLipidNoListL.add(searchDataResultSetL.getInt("LIPIDNO"));
                                                                }

                                                                // Results are keyed by scan number; a later row with
                                                                // the same scan number replaces the earlier one, and
                                                                // unnamed scans all share the key -1.
                                                                scanNoExportLipidObjMapL.put(scanNoL, exportLipidDataL);
                                                            }

                                                            searchDataResultSetL.close();
                                                        }
                                                    } else {
                                                        ResultSet searchDataResultSetL = msProfileModule.getMaxScoreMSMSSearchResults(resultSetL.getInt(1), maxScoreMsmsSearchResultsQueryL);

                                                        if (searchDataResultSetL != null) {
                                                            if (searchDataResultSetL.next()) {
                                                                lipidScoreL = searchDataResultSetL.getDouble("SCORE");

                                                                // A score below the threshold drops the whole scan,
                                                                // so it never enters scanNoExportLipidObjMapL. With
                                                                // the score box unchecked the threshold is 0.0.
                                                                if (lipidScoreL < allowedLipidScoreL) {
                                                                    continue;
                                                                }

                                                                exportLipidDataL = new ExportLipidData();

                                                                if (!otherInformationToFetchLipidNoListL.contains(searchDataResultSetL.getInt("LIPIDNO"))) {
                                                                    otherInformationToFetchLipidNoListL.add(searchDataResultSetL.getInt("LIPIDNO"));
                                                                }

                                                                exportLipidDataL.setLipidId(searchDataResultSetL.getString("LIPIDID"));
                                                                exportLipidDataL.setComposition(searchDataResultSetL.getString("COMPOSITION"));
                                                                exportLipidDataL.setAbbreviation("");
                                                                exportLipidDataL.setScore(lipidScoreL);

                                                                scanNoExportLipidObjMapL.put(scanNoL, exportLipidDataL);
                                                            }

                                                            searchDataResultSetL.close();
                                                        }
                                                    }
                                                }
                                            } catch (Exception theException) {
                                                // A failure on one scan row is printed and only that
                                                // row is skipped; the remaining rows and the file
                                                // still go through.
                                                theException.printStackTrace();
                                            }
                                        }

                                        resultSetL.close();
                                    }

                                    if (otherInformationToFetchLipidNoListL.size() > 0) {
                                        lipidIdExportCefLipidDataObjectMapL
                                                = itsTopFrame.getLipidManager().getLipidModule().getLipidIDExportCEFLipidDataObjectMap(otherInformationToFetchLipidNoListL, lipidIdAbbreviationSystematicNameQueryL);
                                    }

                                    otherInformationToFetchLipidNoListL = null;
                                } catch (SQLException theException) {
                                    theException.printStackTrace();
                                }

                                abbreviationL = "";

                                // Keys are 1-based compound numbers that must line up with
                                // compoundCounterL below; each value is a list whose entry 0 is
                                // the MS/MS scan-number set and entry 1 is the MS scan-number set.
                                Map compoundNoScanNoListOfListMapL = agilentFileDataL.getCompoundNoScanNosListMap();
                                outputFile = new File(outputFolderL.getPath() + fileSepL + fileToBeParsedL.getName());

                                // Only the compound-to-scan map is needed from here on, so the
                                // file data object is dropped.
                                agilentFileDataL = null;

                                try {
                                    compoundCounterL = 0;

                                    bufferedReader = new BufferedReader(new InputStreamReader(new DataInputStream(new FileInputStream(fileToBeParsedL))));
                                    bufferedWriter = new BufferedWriter(new FileWriter(outputFile));

                                    String nextLineL = bufferedReader.readLine();

                                    if (nextLineL != null) {
                                        // The XML declaration is optional: when present it is
                                        // copied as the first line, and the next line is then
                                        // checked for the CEF tag.
                                        if (nextLineL.indexOf(xmlTagL) != -1) {
                                            bufferedWriter.write(nextLineL);
                                            bufferedWriter.newLine();

                                            nextLineL = bufferedReader.readLine();
                                        }
                                    }

                                    if (nextLineL != null) {
                                        // Compound processing happens only when a CEF tag line is
                                        // found; otherwise the output holds at most the
                                        // declaration. Every line after this one is written with a
                                        // leading newLine, so no blank line ends the file.
                                        if (nextLineL.indexOf(cefTagL) != -1) {
                                            bufferedWriter.write(nextLineL);

                                            while ((nextLineL = bufferedReader.readLine()) != null) {
                                                // CompoundList also starts with "<Compound", so it
                                                // is excluded here and copied like any other line.
                                                if ((nextLineL.indexOf(compoundStartTagL) != -1)
                                                        && (nextLineL.indexOf(compoundListStartTagL) == -1)) {
                                                    bufferedWriter.newLine();
                                                    bufferedWriter.write(nextLineL);

                                                    bufferedWriter.flush();
                                                    // The counter counts Compound elements in file
                                                    // order, starting at 1, so it matches the compound
                                                    // keys of compoundNoScanNoListOfListMapL only while
                                                    // the source file keeps that order.
                                                    compoundCounterL++;
                                                    normalizationCefDataL = new NormalizationCefData();
                                                    normalizationCefDataL.setCompoundNo(compoundCounterL);
                                                    exportLipidDataToBeUsedForWritingL = null;
                                                    isMsmsResultToWriteL = false;

                                                    // A compound with no entry in the map, or empty scan
                                                    // sets, simply gets no result and is copied through
                                                    // unchanged.
                                                    scanNoListOfListL = (List) compoundNoScanNoListOfListMapL.get(compoundCounterL);

                                                    if (scanNoListOfListL != null && scanNoListOfListL.size() > 0) {
                                                        msmsScanNoSetL = (Set) scanNoListOfListL.get(0);

                                                        // MS/MS results are preferred; among them the
                                                        // highest score wins, and on equal scores the first
                                                        // scan met by the set's iterator is kept.
                                                        if (msmsScanNoSetL != null && msmsScanNoSetL.size() > 0) {
                                                            scanNoIteratorL = msmsScanNoSetL.iterator();

                                                            while (scanNoIteratorL.hasNext()) {
                                                                exportLipidDataL = (ExportLipidData) scanNoExportLipidObjMapL.get(scanNoIteratorL.next());

                                                                if (exportLipidDataL != null) {
                                                                    if (exportLipidDataToBeUsedForWritingL != null) {
                                                                        if (exportLipidDataL.getScore() > exportLipidDataToBeUsedForWritingL.getScore()) {
                                                                            exportLipidDataToBeUsedForWritingL = exportLipidDataL;
                                                                        }
                                                                    } else {
                                                                        exportLipidDataToBeUsedForWritingL = exportLipidDataL;
                                                                    }

                                                                    isMsmsResultToWriteL = true;
                                                                }

                                                                exportLipidDataL = null;
                                                            }
                                                        }

                                                        // MS results are consulted only when no MS/MS scan
                                                        // of the compound has a result; the smallest delta
                                                        // mass wins, and ties keep the first scan found.
                                                        if (exportLipidDataToBeUsedForWritingL == null) {
                                                            msScanNoSetL = (Set) scanNoListOfListL.get(1);

                                                            if (msScanNoSetL != null && msScanNoSetL.size() > 0) {
                                                                scanNoIteratorL = msScanNoSetL.iterator();

                                                                while (scanNoIteratorL.hasNext()) {
                                                                    exportLipidDataL = (ExportLipidData) scanNoExportLipidObjMapL.get(scanNoIteratorL.next());

                                                                    if (exportLipidDataL != null) {
                                                                        if (exportLipidDataToBeUsedForWritingL != null) {
                                                                            if (exportLipidDataL.getDeltaMass() < exportLipidDataToBeUsedForWritingL.getDeltaMass()) {
                                                                                exportLipidDataToBeUsedForWritingL = exportLipidDataL;
                                                                            }
                                                                        } else {
                                                                            exportLipidDataToBeUsedForWritingL = exportLipidDataL;
                                                                        }
                                                                    }

                                                                    exportLipidDataL = null;
                                                                }
                                                            }
                                                        }
                                                    }

                                                    // With no result, the compound is copied through its
                                                    // end tag unchanged, but the retention time and
                                                    // intensity from the Location line are still
                                                    // recorded for normalization.
                                                    if (exportLipidDataToBeUsedForWritingL == null) {
                                                        while ((nextLineL = bufferedReader.readLine()) != null) {
                                                            if (nextLineL.indexOf(compoundEndTagL) != -1) {
                                                                break;
                                                            }

                                                            if (nextLineL.indexOf(locationStartTagL) != -1) { // to find the retention time and intensity value to store it in normalization cef data object
                                                                retentionTimeAndIntensityListL = parseRtIntensity(nextLineL);

                                                                normalizationCefDataL.setRetentionTime(Double.parseDouble(retentionTimeAndIntensityListL.get(0).toString()));
                                                                normalizationCefDataL.setIntensity(Double.parseDouble(retentionTimeAndIntensityListL.get(1).toString()));
                                                            }

                                                            bufferedWriter.newLine();
                                                            bufferedWriter.write(nextLineL);

                                                            bufferedWriter.flush();
                                                        }

                                                        // This writes the Compound end line that ended the
                                                        // loop above.
                                                        bufferedWriter.newLine();
                                                        bufferedWriter.write(nextLineL);

                                                        bufferedWriter.flush();
                                                    } else {
                                                        while ((nextLineL = bufferedReader.readLine()) != null) {
                                                            if (nextLineL.indexOf(compoundEndTagL) != -1) {
                                                                break;
                                                            }

                                                            if (nextLineL.indexOf(locationStartTagL) != -1) {
                                                                bufferedWriter.newLine();
                                                                bufferedWriter.write(nextLineL);

                                                                retentionTimeAndIntensityListL = parseRtIntensity(nextLineL);

                                                                normalizationCefDataL.setRetentionTime(Double.parseDouble(retentionTimeAndIntensityListL.get(0).toString()));
                                                                normalizationCefDataL.setIntensity(Double.parseDouble(retentionTimeAndIntensityListL.get(1).toString()));

                                                                bufferedWriter.flush();

                                                                List<String> bufferedLineListL = new ArrayList<String>();

                                                                // The Location line's leading whitespace is the base
                                                                // indentation for the Results block written below.
                                                                blankSpaceL = nextLineL.substring(0, nextLineL.indexOf("<"));

                                                                // Lines after Location are held back up to and
                                                                // including the Spectrum line, so that Results
                                                                // content can be written or patched before it and
                                                                // the held lines replayed afterwards.
                                                                while ((nextLineL = bufferedReader.readLine()) != null) {
                                                                    if (nextLineL.indexOf(spectrumStartTagL) != -1) {
                                                                        break;
                                                                    }

                                                                    bufferedLineListL.add(nextLineL);
                                                                }

                                                                bufferedLineListL.add(nextLineL);

                                                                // This map is filled only when at least one lipid
                                                                // number was collected, and a chosen result can only
                                                                // exist in that case, so the lookup runs only when
                                                                // the map has been built.
                                                                exportInCefLipidDataL = (ExportCEFLipidData) lipidIdExportCefLipidDataObjectMapL.get(exportLipidDataToBeUsedForWritingL.getLipidId());

                                                                if (exportInCefLipidDataL != null) {
                                                                    // For MS/MS results the name comes from the lipid
                                                                    // table's abbreviation; for MS results it comes from
                                                                    // the search row's abbreviation. An empty
                                                                    // abbreviation falls back to the systematic name,
                                                                    // and no lipid record gives an empty name.
                                                                    if (isMsmsResultToWriteL) {
                                                                        abbreviationL = exportInCefLipidDataL.getAbbreviation();

                                                                        if (abbreviationL == null) {
                                                                            abbreviationL = "";
                                                                        }
                                                                    } else {
                                                                        abbreviationL = exportLipidDataToBeUsedForWritingL.getAbbreviation();
                                                                    }

                                                                    if (abbreviationL.trim().length() == 0) {
                                                                        nameAttributeToSetL = exportInCefLipidDataL.getSystematicName();

                                                                        if (nameAttributeToSetL == null) {
                                                                            nameAttributeToSetL = "";
                                                                        }
                                                                    } else {
                                                                        nameAttributeToSetL = abbreviationL;
                                                                    }
                                                                } else {
                                                                    nameAttributeToSetL = "";
                                                                }

                                                                // When the held block has no Results element, a
                                                                // complete Results/Molecule/Database block is
                                                                // written after the Location line, and the held
                                                                // lines follow it unchanged.
                                                                if (bufferedLineListL.toString().indexOf(resultStartTagL) == -1) {
                                                                    bufferedWriter.newLine();
                                                                    bufferedWriter.write(blankSpaceL + resultStartTagForWritingL);

                                                                    bufferedWriter.newLine();
                                                                    bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                            + moleculeStartTagL + " " + nameAttributeL + "=\""
                                                                            + nameAttributeToSetL + "\" " + formulaAttributeL + "=\""
                                                                            + exportLipidDataToBeUsedForWritingL.getComposition() + "\">");

                                                                    if (isMsmsResultToWriteL) {
                                                                        bufferedWriter.newLine();
                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                + doubleSpaceL + matchScoresStartTagForWritingL);

                                                                        bufferedWriter.newLine();
                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                + doubleSpaceL + doubleSpaceL + matchStartTagL
                                                                                + algoAttributeL + "=\"" + simlipidDbSearchL + "\" " + scoreAttributeL
                                                                                + "=\"" + decimalFormatL.format(exportLipidDataToBeUsedForWritingL.getScore() * 100) + "\" />");

                                                                        bufferedWriter.newLine();
                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                + doubleSpaceL + matchScoresEndTagForWritingL);
                                                                    }

                                                                    bufferedWriter.newLine();
                                                                    bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                            + doubleSpaceL + databaseStartTagForWritingL);

                                                                    bufferedWriter.newLine();
                                                                    bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                            + doubleSpaceL + doubleSpaceL + accession_tag1_for_writingL
                                                                            + exportLipidDataToBeUsedForWritingL.getLipidId() + endTagForWriting);

                                                                    if (exportInCefLipidDataL != null) {
                                                                        if (exportInCefLipidDataL.getPubChemID().trim().length() > 0) {
                                                                            bufferedWriter.newLine();
                                                                            bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                    + doubleSpaceL + doubleSpaceL + accessionStartTagL
                                                                                    + " " + dbAttributeL + "=\"" + pubChemIdValueL + "\" "
                                                                                    + idAttributeL + "=\"" + exportInCefLipidDataL.getPubChemID() + "\" />");
                                                                        }

                                                                        if (exportInCefLipidDataL.getKeggId().trim().length() > 0) {
                                                                            bufferedWriter.newLine();
                                                                            bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                    + doubleSpaceL + doubleSpaceL + accessionStartTagL
                                                                                    + " " + dbAttributeL + "=\"" + keggIdValueL + "\" "
                                                                                    + idAttributeL + "=\"" + exportInCefLipidDataL.getKeggId() + "\" />");
                                                                        }

                                                                        if (exportInCefLipidDataL.getChebiId().trim().length() > 0) {
                                                                            bufferedWriter.newLine();
                                                                            bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                    + doubleSpaceL + doubleSpaceL + accessionStartTagL
                                                                                    + " " + dbAttributeL + "=\"" + chebiIdValueL + "\" "
                                                                                    + idAttributeL + "=\"" + exportInCefLipidDataL.getChebiId() + "\" />");
                                                                        }

                                                                        // Category, main class and sub class are also stored
                                                                        // on the normalization record; a main or sub class
                                                                        // is written as an accession only when it is not
                                                                        // empty.
                                                                        normalizationCefDataL.setCategoryName(exportInCefLipidDataL.getCategoryName());

                                                                        mainClassL = exportInCefLipidDataL.getMainClass();

                                                                        if (mainClassL.length() > 0) {
                                                                            bufferedWriter.newLine();

                                                                            normalizationCefDataL.setMainClass(mainClassL);

                                                                            bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                    + doubleSpaceL + doubleSpaceL + accessionStartTagL
                                                                                    + " " + dbAttributeL + "=\"" + mainClassValueL + "\" "
                                                                                    + idAttributeL + "=\"" + mainClassL + "\" />");
                                                                        }

                                                                        subClassL = exportInCefLipidDataL.getSubClass();

                                                                        if (subClassL.length() > 0) {
                                                                            bufferedWriter.newLine();

                                                                            normalizationCefDataL.setSubClass(subClassL);

                                                                            bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                    + doubleSpaceL + doubleSpaceL + accessionStartTagL
                                                                                    + " " + dbAttributeL + "=\"" + subClassValueL + "\" "
                                                                                    + idAttributeL + "=\"" + subClassL + "\" />");
                                                                        }
                                                                    }

                                                                    bufferedWriter.newLine();
                                                                    bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                            + doubleSpaceL + databaseEndTagForWritingL);

                                                                    bufferedWriter.newLine();
                                                                    bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                            + moleculeEndTagForWritingL);

                                                                    bufferedWriter.newLine();
                                                                    bufferedWriter.write(blankSpaceL + resultEndTagForWritingL);

                                                                    bufferedWriter.flush();

                                                                    for (int j = 0; j < bufferedLineListL.size(); j++) {
                                                                        bufferedWriter.newLine();
                                                                        bufferedWriter.write(bufferedLineListL.get(j).toString());

                                                                        bufferedWriter.flush();
                                                                    }
                                                                } else {
                                                                    isMoleculeTagPresentL = false;
                                                                    isDataBaseStartTagPrsentL = false;
                                                                    isDataBaseEndTagPrsentL = false;
                                                                    isEmptyDataBaseTagPrsent = false;
                                                                    isMatchScoreTagPresent = false;

                                                                    // List.toString joins the held lines as "[a, b,
                                                                    // ...]", so these tag checks look across the whole
                                                                    // held block, not at one line.
                                                                    bufferedStringL = bufferedLineListL.toString();

                                                                    if (bufferedStringL.indexOf(moleculeStartTagL) != -1) {
                                                                        isMoleculeTagPresentL = true;
                                                                    }

                                                                    if (bufferedStringL.indexOf(databaseStartTagL) != -1) {
                                                                        isDataBaseStartTagPrsentL = true;
                                                                    }

                                                                    if (bufferedStringL.indexOf(databaseEndTagL) != -1) {
                                                                        isDataBaseEndTagPrsentL = true;
                                                                    }

                                                                    // A self-closing "<Database />" counts as empty only
                                                                    // when no separate open and close Database tags also
                                                                    // appear in the block.
                                                                    if (bufferedStringL.indexOf(databaseEmptyTagL) != -1) {
                                                                        isEmptyDataBaseTagPrsent = true;

                                                                    }

                                                                    if (isDataBaseEndTagPrsentL && isDataBaseStartTagPrsentL) {
                                                                        isEmptyDataBaseTagPrsent = false;
                                                                    }

                                                                    if (bufferedStringL.indexOf(matchscoresStartTagL) != -1) {
                                                                        isMatchScoreTagPresent = true;
                                                                    }

                                                                    bufferedStringL = null;

                                                                    if (isMoleculeTagPresentL) {
                                                                        for (int j = 0; j < bufferedLineListL.size(); j++) {
                                                                            bufferedWriter.newLine();

                                                                            lineL = bufferedLineListL.get(j).toString();

                                                                            if (lineL.indexOf(moleculeStartTagL) != -1) {
                                                                                // The first occurrence of "name" in the Molecule
                                                                                // line is taken; if it is followed by = and a quote,
                                                                                // the text between the quotes is replaced. For
                                                                                // example, <Molecule name="A" formula="B"> becomes
                                                                                // <Molecule name="PC 34:1" formula="B"> when
                                                                                // nameAttributeToSetL is "PC 34:1".
                                                                                indexL = lineL.indexOf(nameAttributeL);

                                                                                if (indexL != -1) {
                                                                                    tempLineL = lineL.substring(indexL + nameAttributeL.length());

                                                                                    if (tempLineL.trim().indexOf("=") == 0) {
                                                                                        int doubleQuotesIndexL = tempLineL.indexOf("\"");

                                                                                        tempLineL = tempLineL.substring(tempLineL.indexOf("=") + 1);

                                                                                        if (tempLineL.trim().indexOf("\"") == 0) {
                                                                                            tempLineL = tempLineL.substring(tempLineL.indexOf("\"") + 1);

                                                                                            lineL = lineL.substring(0, indexL + nameAttributeL.length() + doubleQuotesIndexL + 1)
                                                                                                    + nameAttributeToSetL + tempLineL.substring(tempLineL.indexOf("\""));
                                                                                        }
                                                                                    }
                                                                                } else {
                                                                                    // With no name attribute, name="..." is inserted
                                                                                    // directly after the "<Molecule" text and the
                                                                                    // original leading indentation is kept.
                                                                                    lineL = lineL.substring(0, lineL.indexOf("<")) + lineL.trim().substring(0, moleculeStartTagL.length())
                                                                                            + " " + nameAttributeL + "=\"" + nameAttributeToSetL + "\"" + lineL.trim().substring(moleculeStartTagL.length());
                                                                                }

                                                                                indexL = lineL.indexOf(formulaAttributeL);

                                                                                if (indexL != -1) {
                                                                                    tempLineL = lineL.substring(indexL + formulaAttributeL.length());

                                                                                    if (tempLineL.trim().indexOf("=") == 0) {
                                                                                        int doubleQuotesIndexL = tempLineL.indexOf("\"");

                                                                                        tempLineL = tempLineL.substring(tempLineL.indexOf("=") + 1);

                                                                                        if (tempLineL.trim().indexOf("\"") == 0) {
                                                                                            tempLineL = tempLineL.substring(tempLineL.indexOf("\"") + 1);

                                                                                            lineL = lineL.substring(0, indexL + formulaAttributeL.length() + doubleQuotesIndexL + 1)
                                                                                                    + exportLipidDataToBeUsedForWritingL.getComposition() + tempLineL.substring(tempLineL.indexOf("\""));
                                                                                        }
                                                                                    }
                                                                                } else {
                                                                                    // With no formula attribute, the formula is inserted
                                                                                    // after the second double quote on the line, which
                                                                                    // is the closing quote of the name value written
                                                                                    // just above.
                                                                                    indexL = lineL.indexOf("\"", lineL.indexOf("\"") + 1);
                                                                                    lineL = lineL.substring(0, indexL + 1) + " " + formulaAttributeL + "=\""
                                                                                            + exportLipidDataToBeUsedForWritingL.getComposition() + "\"" + lineL.substring(indexL + 1);
                                                                                }

                                                                                bufferedWriter.write(lineL);

                                                                                // A MatchScores block is added after the Molecule
                                                                                // line only for MS/MS results and only when the held
                                                                                // block has no MatchScores element.
                                                                                if (isMsmsResultToWriteL && (!isMatchScoreTagPresent)) {
                                                                                    blankSpaceL = lineL.substring(0, lineL.indexOf("<"));

                                                                                    bufferedWriter.newLine();
                                                                                    bufferedWriter.write(blankSpaceL + doubleSpaceL + matchScoresStartTagForWritingL);

                                                                                    bufferedWriter.newLine();
                                                                                    bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                            + doubleSpaceL + matchStartTagL
                                                                                            + algoAttributeL + "=\"" + simlipidDbSearchL + "\" " + scoreAttributeL
                                                                                            + "=\"" + decimalFormatL.format(exportLipidDataToBeUsedForWritingL.getScore() * 100) + "\" />");

                                                                                    bufferedWriter.newLine();
                                                                                    bufferedWriter.write(blankSpaceL + doubleSpaceL + matchScoresEndTagForWritingL);
                                                                                }
                                                                            } else if (isMsmsResultToWriteL && (lineL.indexOf(matchscoresStartTagL) != -1) && (lineL.indexOf("/>") == -1)) {
                                                                                bufferedWriter.write(lineL); // write matchscores start tag

                                                                                bufferedWriter.flush();

                                                                                j++;

                                                                                isLineToWriteInFile = false;
                                                                                isFirstMatchTag = true;

                                                                                if (j < bufferedLineListL.size()) {
                                                                                    lineL = bufferedLineListL.get(j).toString();

                                                                                    while (j < bufferedLineListL.size()) {
                                                                                        if (lineL.indexOf(matchscoresEndTagL) != -1) {
                                                                                            break;
                                                                                        }

                                                                                        if (lineL.indexOf(matchStartTagL) != -1) {
                                                                                            if (isFirstMatchTag) {
                                                                                                indexL = lineL.indexOf(algoAttributeL);

                                                                                                if (indexL != -1) {
                                                                                                    tempLineL = lineL.substring(indexL + algoAttributeL.length());

                                                                                                    if (tempLineL.trim().indexOf("=") == 0) {
                                                                                                        int doubleQuotesIndexL = tempLineL.indexOf("\"");

                                                                                                        tempLineL = tempLineL.substring(tempLineL.indexOf("=") + 1);

                                                                                                        if (tempLineL.trim().indexOf("\"") == 0) {
                                                                                                            tempLineL = tempLineL.substring(tempLineL.indexOf("\"") + 1);

                                                                                                            lineL = lineL.substring(0, indexL + algoAttributeL.length() + doubleQuotesIndexL + 1) + simlipidDbSearchL + tempLineL.substring(tempLineL.indexOf("\""));
                                                                                                        }
                                                                                                    }
                                                                                                } else {
                                                                                                    lineL = lineL.substring(0, lineL.indexOf("<")) + lineL.trim().substring(0, matchStartTagL.length())
                                                                                                            + algoAttributeL + "=\"" + simlipidDbSearchL + "\" " + lineL.trim().substring(matchStartTagL.length());
                                                                                                }

                                                                                                indexL = lineL.indexOf(scoreAttributeL);

                                                                                                if (indexL != -1) {
                                                                                                    tempLineL = lineL.substring(indexL + scoreAttributeL.length());

                                                                                                    if (tempLineL.trim().indexOf("=") == 0) {
                                                                                                        int doubleQuotesIndexL = tempLineL.indexOf("\"");

                                                                                                        tempLineL = tempLineL.substring(tempLineL.indexOf("=") + 1);

                                                                                                        if (tempLineL.trim().indexOf("\"") == 0) {
                                                                                                            tempLineL = tempLineL.substring(tempLineL.indexOf("\"") + 1);

                                                                                                            lineL = lineL.substring(0, indexL + scoreAttributeL.length() + doubleQuotesIndexL + 1)
                                                                                                                    + decimalFormatL.format(exportLipidDataToBeUsedForWritingL.getScore() * 100) + tempLineL.substring(tempLineL.indexOf("\""));
                                                                                                        }
                                                                                                    }
                                                                                                } else {
                                                                                                    indexL = lineL.indexOf("\"", lineL.indexOf("\"") + 1);

                                                                                                    lineL = lineL.substring(0, indexL + 1) + " " + scoreAttributeL + "=\""
                                                                                                            + decimalFormatL.format(exportLipidDataToBeUsedForWritingL.getScore() * 100) + "\"" + lineL.substring(indexL + 1);
                                                                                                }

                                                                                                isLineToWriteInFile = true;
                                                                                                isFirstMatchTag = false;
                                                                                            } else {
                                                                                                isLineToWriteInFile = false;
                                                                                            }
                                                                                        } else {
                                                                                            isLineToWriteInFile = true;
                                                                                        }

                                                                                        if (isLineToWriteInFile) {
                                                                                            bufferedWriter.newLine();
                                                                                            bufferedWriter.write(lineL);
                                                                                        }

                                                                                        j++;

                                                                                        if (j < bufferedLineListL.size()) {
                                                                                            lineL = bufferedLineListL.get(j).toString();
                                                                                        }
                                                                                    }

                                                                                    // No Match line was found before the end tag, so one
                                                                                    // is written at the end tag's indentation plus two
                                                                                    // spaces, and then the end tag itself.
                                                                                    if (isFirstMatchTag) {
                                                                                        bufferedWriter.newLine();

                                                                                        blankSpaceL = lineL.substring(0, lineL.indexOf("<"));

                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + matchStartTagL + algoAttributeL + "=\"" + simlipidDbSearchL + "\" " + scoreAttributeL
                                                                                                + "=\"" + decimalFormatL.format(exportLipidDataToBeUsedForWritingL.getScore() * 100) + "\" />");
                                                                                    }

                                                                                    bufferedWriter.newLine();
                                                                                    bufferedWriter.write(lineL);
                                                                                }
                                                                            } else if (lineL.indexOf(databaseStartTagL) != -1 && lineL.indexOf("/>") == -1) {	//write accession info right after the database start tag
                                                                                bufferedWriter.write(lineL);

                                                                                bufferedWriter.flush();

                                                                                bufferedWriter.newLine();
                                                                                blankSpaceL = lineL.substring(0, lineL.indexOf("<"));

                                                                                bufferedWriter.write(blankSpaceL + doubleSpaceL + accession_tag1_for_writingL
                                                                                        + exportLipidDataToBeUsedForWritingL.getLipidId() + endTagForWriting);

                                                                                if (exportInCefLipidDataL != null) {
                                                                                    if (exportInCefLipidDataL.getPubChemID().trim().length() > 0) {
                                                                                        bufferedWriter.newLine();
                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + accessionStartTagL + " " + dbAttributeL + "=\"" + pubChemIdValueL + "\" "
                                                                                                + idAttributeL + "=\"" + exportInCefLipidDataL.getPubChemID() + "\" />");
                                                                                    }

                                                                                    if (exportInCefLipidDataL.getKeggId().trim().length() > 0) {
                                                                                        bufferedWriter.newLine();
                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + accessionStartTagL + " " + dbAttributeL + "=\"" + keggIdValueL + "\" "
                                                                                                + idAttributeL + "=\"" + exportInCefLipidDataL.getKeggId() + "\" />");
                                                                                    }

                                                                                    if (exportInCefLipidDataL.getChebiId().trim().length() > 0) {
                                                                                        bufferedWriter.newLine();
                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + accessionStartTagL + " " + dbAttributeL + "=\"" + chebiIdValueL + "\" "
                                                                                                + idAttributeL + "=\"" + exportInCefLipidDataL.getChebiId() + "\" />");
                                                                                    }

                                                                                    normalizationCefDataL.setCategoryName(exportInCefLipidDataL.getCategoryName());

                                                                                    mainClassL = exportInCefLipidDataL.getMainClass();

                                                                                    if (mainClassL.length() > 0) {
                                                                                        bufferedWriter.newLine();

                                                                                        normalizationCefDataL.setMainClass(mainClassL);

                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + accessionStartTagL + " " + dbAttributeL + "=\"" + mainClassValueL + "\" "
                                                                                                + idAttributeL + "=\"" + mainClassL + "\" />");
                                                                                    }

                                                                                    subClassL = exportInCefLipidDataL.getSubClass();

                                                                                    if (subClassL.length() > 0) {
                                                                                        bufferedWriter.newLine();

                                                                                        normalizationCefDataL.setSubClass(subClassL);

                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + accessionStartTagL + " " + dbAttributeL + "=\"" + subClassValueL + "\" "
                                                                                                + idAttributeL + "=\"" + subClassL + "\" />");
                                                                                    }
                                                                                }

                                                                                bufferedWriter.flush();

                                                                                j++;

                                                                                if (j < bufferedLineListL.size()) {
                                                                                    lineL = bufferedLineListL.get(j).toString();

                                                                                    while (j < bufferedLineListL.size()) {
                                                                                        if (lineL.indexOf(databaseEndTagL) != -1) {
                                                                                            break;
                                                                                        }

                                                                                        if (lineL.indexOf(accessionStartTagL) == -1) {
                                                                                            bufferedWriter.newLine();
                                                                                            bufferedWriter.write(lineL);
                                                                                        }

                                                                                        j++;

                                                                                        if (j < bufferedLineListL.size()) {
                                                                                            lineL = bufferedLineListL.get(j).toString();
                                                                                        }
                                                                                    }

                                                                                    bufferedWriter.newLine();
                                                                                    bufferedWriter.write(lineL);
                                                                                }
                                                                            } else if (isEmptyDataBaseTagPrsent && (lineL.indexOf(databaseEmptyTagL) != -1)) {
                                                                                blankSpaceL = lineL.substring(0, lineL.indexOf("<"));

                                                                                bufferedWriter.write(blankSpaceL + databaseStartTagForWritingL);

                                                                                bufferedWriter.newLine();
                                                                                bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                        + accession_tag1_for_writingL + exportLipidDataToBeUsedForWritingL.getLipidId() + endTagForWriting);

                                                                                if (exportInCefLipidDataL != null) {
                                                                                    if (exportInCefLipidDataL.getPubChemID().trim().length() > 0) {
                                                                                        bufferedWriter.newLine();
                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + accessionStartTagL + " " + dbAttributeL + "=\"" + pubChemIdValueL + "\" "
                                                                                                + idAttributeL + "=\"" + exportInCefLipidDataL.getPubChemID() + "\" />");
                                                                                    }

                                                                                    if (exportInCefLipidDataL.getKeggId().trim().length() > 0) {
                                                                                        bufferedWriter.newLine();
                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + accessionStartTagL + " " + dbAttributeL + "=\"" + keggIdValueL + "\" "
                                                                                                + idAttributeL + "=\"" + exportInCefLipidDataL.getKeggId() + "\" />");
                                                                                    }

                                                                                    if (exportInCefLipidDataL.getChebiId().trim().length() > 0) {
                                                                                        bufferedWriter.newLine();
                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + accessionStartTagL + " " + dbAttributeL + "=\"" + chebiIdValueL + "\" "
                                                                                                + idAttributeL + "=\"" + exportInCefLipidDataL.getChebiId() + "\" />");
                                                                                    }

                                                                                    normalizationCefDataL.setCategoryName(exportInCefLipidDataL.getCategoryName());

                                                                                    mainClassL = exportInCefLipidDataL.getMainClass();

                                                                                    if (mainClassL.length() > 0) {
                                                                                        bufferedWriter.newLine();

                                                                                        normalizationCefDataL.setMainClass(mainClassL);

                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + accessionStartTagL + " " + dbAttributeL + "=\"" + mainClassValueL + "\" "
                                                                                                + idAttributeL + "=\"" + mainClassL + "\" />");
                                                                                    }

                                                                                    subClassL = exportInCefLipidDataL.getSubClass();

                                                                                    if (subClassL.length() > 0) {
                                                                                        bufferedWriter.newLine();

                                                                                        normalizationCefDataL.setSubClass(subClassL);

                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + accessionStartTagL + " " + dbAttributeL + "=\"" + subClassValueL + "\" "
                                                                                                + idAttributeL + "=\"" + subClassL + "\" />");
                                                                                    }
                                                                                }

                                                                                bufferedWriter.newLine();
                                                                                bufferedWriter.write(blankSpaceL + databaseEndTagForWritingL);
                                                                            } else if ((!isDataBaseStartTagPrsentL) && (lineL.indexOf(moleculeEndTagL) != -1)) {
                                                                                blankSpaceL = lineL.substring(0, lineL.indexOf("<"));

                                                                                bufferedWriter.write(blankSpaceL + doubleSpaceL + databaseStartTagForWritingL);

                                                                                bufferedWriter.newLine();
                                                                                bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                        + doubleSpaceL + accession_tag1_for_writingL
                                                                                        + exportLipidDataToBeUsedForWritingL.getLipidId() + endTagForWriting);

                                                                                if (exportInCefLipidDataL != null) {
                                                                                    if (exportInCefLipidDataL.getPubChemID().trim().length() > 0) {
                                                                                        bufferedWriter.newLine();
                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + doubleSpaceL + accessionStartTagL + " " + dbAttributeL + "=\"" + pubChemIdValueL + "\" "
                                                                                                + idAttributeL + "=\"" + exportInCefLipidDataL.getPubChemID() + "\" />");
                                                                                    }

                                                                                    if (exportInCefLipidDataL.getKeggId().trim().length() > 0) {
                                                                                        bufferedWriter.newLine();
                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + doubleSpaceL + accessionStartTagL + " " + dbAttributeL + "=\"" + keggIdValueL + "\" "
                                                                                                + idAttributeL + "=\"" + exportInCefLipidDataL.getKeggId() + "\" />");
                                                                                    }

                                                                                    if (exportInCefLipidDataL.getChebiId().trim().length() > 0) {
                                                                                        bufferedWriter.newLine();
                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + doubleSpaceL + accessionStartTagL + " " + dbAttributeL + "=\"" + chebiIdValueL + "\" "
                                                                                                + idAttributeL + "=\"" + exportInCefLipidDataL.getChebiId() + "\" />");
                                                                                    }

                                                                                    normalizationCefDataL.setCategoryName(exportInCefLipidDataL.getCategoryName());

                                                                                    mainClassL = exportInCefLipidDataL.getMainClass();

                                                                                    if (mainClassL.length() > 0) {
                                                                                        bufferedWriter.newLine();

                                                                                        normalizationCefDataL.setMainClass(mainClassL);

                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + doubleSpaceL + accessionStartTagL + " " + dbAttributeL + "=\"" + mainClassValueL + "\" "
                                                                                                + idAttributeL + "=\"" + mainClassL + "\" />");
                                                                                    }

                                                                                    subClassL = exportInCefLipidDataL.getSubClass();

                                                                                    if (subClassL.length() > 0) {
                                                                                        bufferedWriter.newLine();

                                                                                        normalizationCefDataL.setSubClass(subClassL);

                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + doubleSpaceL + accessionStartTagL + " " + dbAttributeL + "=\"" + subClassValueL + "\" "
                                                                                                + idAttributeL + "=\"" + subClassL + "\" />");
                                                                                    }
                                                                                }

                                                                                bufferedWriter.newLine();
                                                                                bufferedWriter.write(blankSpaceL + doubleSpaceL + databaseEndTagForWritingL);

                                                                                bufferedWriter.newLine();
                                                                                bufferedWriter.write(lineL);
                                                                            } else {
                                                                                bufferedWriter.write(lineL);
                                                                            }

                                                                            bufferedWriter.flush();
                                                                        }
                                                                    } else {
                                                                        for (int j = 0; j < bufferedLineListL.size(); j++) {
                                                                            bufferedWriter.newLine();

                                                                            lineL = bufferedLineListL.get(j).toString();

                                                                            bufferedWriter.write(lineL);

                                                                            if (lineL.indexOf(resultStartTagL) != -1) {
                                                                                blankSpaceL = lineL.substring(0, lineL.indexOf("<"));

                                                                                bufferedWriter.newLine();
                                                                                bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                        + moleculeStartTagL + " " + nameAttributeL + "=\"" + nameAttributeToSetL + "\" "
                                                                                        + formulaAttributeL + "=\"" + exportLipidDataToBeUsedForWritingL.getComposition() + "\">");

                                                                                if (isMsmsResultToWriteL) {
                                                                                    bufferedWriter.newLine();
                                                                                    bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                            + doubleSpaceL + matchScoresStartTagForWritingL);

                                                                                    bufferedWriter.newLine();
                                                                                    bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                            + doubleSpaceL + doubleSpaceL + matchStartTagL
                                                                                            + algoAttributeL + "=\"" + simlipidDbSearchL + "\" " + scoreAttributeL
                                                                                            + "=\"" + decimalFormatL.format(exportLipidDataToBeUsedForWritingL.getScore() * 100) + "\" />");

                                                                                    bufferedWriter.newLine();
                                                                                    bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                            + doubleSpaceL + matchScoresEndTagForWritingL);
                                                                                }

                                                                                bufferedWriter.newLine();
                                                                                bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                        + doubleSpaceL + databaseStartTagForWritingL);

                                                                                bufferedWriter.newLine();
                                                                                bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                        + doubleSpaceL + doubleSpaceL + accession_tag1_for_writingL
                                                                                        + exportLipidDataToBeUsedForWritingL.getLipidId() + endTagForWriting);

                                                                                if (exportInCefLipidDataL != null) {
                                                                                    if (exportInCefLipidDataL.getPubChemID().trim().length() > 0) {
                                                                                        bufferedWriter.newLine();
                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + doubleSpaceL + doubleSpaceL + accessionStartTagL
                                                                                                + " " + dbAttributeL + "=\"" + pubChemIdValueL + "\" "
                                                                                                + idAttributeL + "=\"" + exportInCefLipidDataL.getPubChemID() + "\" />");
                                                                                    }

                                                                                    if (exportInCefLipidDataL.getKeggId().trim().length() > 0) {
                                                                                        bufferedWriter.newLine();
                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + doubleSpaceL + doubleSpaceL + accessionStartTagL
                                                                                                + " " + dbAttributeL + "=\"" + keggIdValueL + "\" "
                                                                                                + idAttributeL + "=\"" + exportInCefLipidDataL.getKeggId() + "\" />");
                                                                                    }

                                                                                    if (exportInCefLipidDataL.getChebiId().trim().length() > 0) {
                                                                                        bufferedWriter.newLine();
                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + doubleSpaceL + doubleSpaceL + accessionStartTagL
                                                                                                + " " + dbAttributeL + "=\"" + chebiIdValueL + "\" "
                                                                                                + idAttributeL + "=\"" + exportInCefLipidDataL.getChebiId() + "\" />");
                                                                                    }

                                                                                    normalizationCefDataL.setCategoryName(exportInCefLipidDataL.getCategoryName());

                                                                                    mainClassL = exportInCefLipidDataL.getMainClass();

                                                                                    if (mainClassL.length() > 0) {
                                                                                        bufferedWriter.newLine();

                                                                                        normalizationCefDataL.setMainClass(mainClassL);

                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + doubleSpaceL + doubleSpaceL + accessionStartTagL
                                                                                                + " " + dbAttributeL + "=\"" + mainClassValueL + "\" "
                                                                                                + idAttributeL + "=\"" + mainClassL + "\" />");
                                                                                    }

                                                                                    subClassL = exportInCefLipidDataL.getSubClass();

                                                                                    if (subClassL.length() > 0) {
                                                                                        bufferedWriter.newLine();

                                                                                        normalizationCefDataL.setSubClass(subClassL);

                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + doubleSpaceL + doubleSpaceL + accessionStartTagL
                                                                                                + " " + dbAttributeL + "=\"" + subClassValueL + "\" "
                                                                                                + idAttributeL + "=\"" + subClassL + "\" />");
                                                                                    }
                                                                                }

                                                                                bufferedWriter.newLine();
                                                                                bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                        + doubleSpaceL + databaseEndTagForWritingL);

                                                                                bufferedWriter.newLine();
                                                                                bufferedWriter.write(blankSpaceL + doubleSpaceL + moleculeEndTagForWritingL);
                                                                            }

                                                                            bufferedWriter.flush();
                                                                        }
                                                                    }
                                                                }

                                                                bufferedLineListL = null;
                                                            } else {
                                                                bufferedWriter.newLine();
                                                                bufferedWriter.write(nextLineL);

                                                                bufferedWriter.flush();
                                                            }
                                                        }

                                                        // This writes the Compound end line of a compound
                                                        // that had a result.
                                                        bufferedWriter.newLine();
                                                        bufferedWriter.write(nextLineL);

                                                        bufferedWriter.flush();

                                                        // The name and formula written to the file are
                                                        // copied onto the normalization record so that it
                                                        // matches the exported annotation.
                                                        normalizationCefDataL.setAbbreviation(nameAttributeToSetL);
                                                        normalizationCefDataL.setChemicalComposition(exportLipidDataToBeUsedForWritingL.getComposition());
                                                    }

                                                    // Every compound gets a normalization record,
                                                    // including those with no result, so the list keeps
                                                    // compound order and compound numbers.
                                                    normalizationCefDataListL.add(normalizationCefDataL);

                                                } else {
                                                    bufferedWriter.newLine();
                                                    bufferedWriter.write(nextLineL);

                                                    bufferedWriter.flush();
                                                }
                                            }
                                        }
                                    }

                                    // The flag is set once a file has been copied without an
                                    // exception, even if the file had no compounds.
                                    isResultExportedForAtLeastOneFile = true;

                                    bufferedReader.close();

                                    bufferedWriter.close();
                                } catch (Exception theException) {
                                    // On failure the partly written output file stays on disk;
                                    // only its source path is added to the failure list.
                                    try {
                                        outputFile = null;

                                        bufferedReader.close();

                                        bufferedWriter.close();
                                    } catch (Exception theExc) {
                                        theExc.printStackTrace();
                                    }

                                    resultsNotWriteInFilePathList.add(fileToBeParsedL.getAbsolutePath());

                                    theException.printStackTrace();
                                }


                                //perform normalization
                                if (isToNormalizeIntensity && normalizationCefDataListL.size() > 0 && isInternalStandardFileFormatCompatible) {
                                    performInternalStandardNormaliztion(normalizationCefDataListL, abbreviationAndNormalizationCefDataMapL,
                                            fileToBeParsedL, outputFolderL);
                                }

                                // References are cleared before the next file so that large
                                // per-file maps can be freed, and gc is called for the same
                                // reason.
                                outputFile = null;
                                bufferedReader = null;
                                bufferedWriter = null;
                                scanNoExportLipidObjMapL = null;
                                compoundNoScanNoListOfListMapL = null;
                                lipidIdExportCefLipidDataObjectMapL = null;

                                System.gc();
                            } else {
                                // Here the source file is missing or already sits in the output
                                // folder, so no copy is written for it.
                                resultsNotWriteInFilePathList.add(fileToBeParsedL.getAbsolutePath());
                            }
                        }
                    }
                }
            } catch (Exception exception) {
                // Any exception outside the per-file handlers ends the export, and the remaining
                // files are left unprocessed.
                exception.printStackTrace();
            }
        }


    }
}
