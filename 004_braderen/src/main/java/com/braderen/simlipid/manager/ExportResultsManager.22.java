package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.AgilentCefWriterData;
import com.braderen.simlipid.data.CEFExportFilterParameters;
import com.braderen.simlipid.data.ExportCEFLipidData;
import com.braderen.simlipid.data.ExportLipidData;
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
     * Writes search results into CEF files, merging lipid identifications and
     * match scores into each compound entry of an Agilent CEF file.
     */
    private class GetAndWriteResultsInCEFFilePrgBarClass implements Runnable {
        private SLProgressBarDlg aSLProgressBarDlg;
        private MSProfileModule aMSProfileModule;//database module
        private List aSelectedFileNamesList;
        private List aResultsNotWriteInFilePathList;
        private String aOutputFolderPath;
        private boolean isResultExportedForAtLeastOneFile = false;
        private File aOutputFile = null;
        private BufferedReader aBufferedReader = null;
        private BufferedWriter aBufferedWriter = null;
        private CEFExportFilterParameters itsCEFExportParams = null;

        public void execute() {
            List aScanNoListOfList = null;
            Set aMSScanNoSet = null;
            Set aMSMSScanNoSet = null;
            Iterator aScanNoIterator = null;
            Map aScanNoExportLipidObjMap = null;
            Map aLipidIDExportCEFLipidDataObjectMap = null;
            AgilentCefWriterData aAgilentFileData = null;
            ExportLipidData aExportLipidData = null;
            ExportLipidData aExportLipidDataToBeUsedForWriting = null;

            String aFileSep = System.getProperty("file.separator");
            String aSheetScanName = "";
            String aLine = "";
            String aTempLine = "";
            String aAbbreviation = "";
            String aNameAttributeToSet = "";
            String aBlankSpace = "";
            String aDoubleSpace = "  ";
            String aFileName = "";
            String aBufferedString = "";
            // The output folder is created on demand, together with any missing parents.
            File aOutPutFolder = new File(aOutputFolderPath);
            if (!aOutPutFolder.exists()) {
                aOutPutFolder.mkdirs();
            }

            boolean isMSMSResultToWrite = false;
            boolean isMoleculeTagPresent = false, isDataBaseStartTagPrsent = false, isDataBaseEndTagPrsent = false, isEmptyDataBaseTagPrsent = false, isMatchScoreTagPresent = false;
            boolean isLineToWriteInFile = false, isFirstMatchTag = true;

            final String CEF_TAG = "<CEF";
            final String RESULT_START_TAG = "<Results";
            final String SPECTRUM_START_TAG = "<Spectrum";
            final String LOCATION_START_TAG = "<Location";
            final String MOLECULE_START_TAG = "<Molecule";
            final String DATABASE_START_TAG = "<Database";
            final String ACCESSION_START_TAG = "<Accession";
            final String FORMULA_ATTRIBUTE = "formula";
            final String NAME_ATTRIBUTE = "name";
            final String DB_ATTRIBUTE = "db";
            final String ID_ATTRIBUTE = "id";
            final String FILE_TYPE = MenuBundle
                    .getValue("AGILENT_CEF_FILE_CHOOSER_TYPE");
            final String DATABASE_END_TAG = "</Database";
            final String DATABASE_EMPTY_TAG = "Database />";
            final String MOLECULE_END_TAG = "</Molecule";
            final String RESULT_START_TAG_FOR_WRITING = "<Results>";
            final String RESULT_END_TAG_FOR_WRITING = "</Results>";
            final String DATABASE_START_TAG_FOR_WRITING = "<Database>";
            final String DATABASE_END_TAG_FOR_WRITING = "</Database>";
            final String ACCESSION_TAG1_FOR_WRITING = "<Accession db=\"Lipid ID\" id=\"";
            final String END_TAG_FOR_WRITING = "\" />";
            final String MOLECULE_END_TAG_FOR_WRITING = "</Molecule>";
            final String MATCHSCORES_START_TAG = "<MatchScores";
            final String MATCHSCORES_END_TAG = "</MatchScores";
            final String MATCH_START_TAG = "<Match ";
            final String ALGO_ATTRIBUTE = "algo";
            final String SCORE_ATTRIBUTE = "score";
            final String SIMLIPID_DB_SEARCH = "SimLipid DB Search";
            final String MATCHSCORES_START_TAG_FOR_WRITING = "<MatchScores>";
            final String MATCHSCORES_END_TAG_FOR_WRITING = "</MatchScores>";
            final String KEGG_ID_VALUE = "KEGG ID", PUBCHEM_ID_VALUE = "PubChem ID", CHEBI_ID_VALUE = "ChEBI ID";
            final String COMPOUND_START_TAG = "<Compound";
            final String COMPOUND_END_TAG = "</Compound";
            final String COMPOUNDLIST_START_TAG = "<CompoundList";
            // Search type 1 selects the MS result query; any other value selects the MS/MS query.
            final int MSPROFILEINFO_MS_SEARCH_TYPE = 1;//MS search; any other type is an MS/MS search

            int aIndex = -1, aDoubleQuotesIndex;
            int aTotalFileCount = aSelectedFileNamesList.size(), aCompoundCounter = 0;
            String aGetScanInfoResultSetQuery = PAppDataBase.getQueryManager().getQuery("MSPROFILEINFO", "GET_SCAN_INFO_QRY");
            String aMinDeltaMassMSSearchResultsQuery = PAppDataBase.getQueryManager().getQuery("MSDATASEARCHRESULTS", "GET_EXPORT_CEF_SEARCH_RESULTS_QRY");
            String aMaxScoreMSMSSearchResultsQuery = PAppDataBase.getQueryManager().getQuery("MSMSDATASEARCHRESULTS", "GET_EXPORT_CEF_SEARCH_RESULTS_QRY");
            String aLipidIDAbbreviationSystematicNameQuery = PAppDataBase.getQueryManager().getQuery("LIPIDINFO", "GET_EXPORT_CEF_LIPID_DATA_INFO_FOR_LIPID_NO_QRY");
            String aGetAgilentFileDataObjectForExportQuery = PAppDataBase.getQueryManager().getQuery("MSPROFILEINFO", "GET_AGILENTFILEDATA_OBJECT_QRY");

            ExportCEFLipidData aExportInCEFLipidData = null;
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            ResultSet aRSet = null, aSearchDataResultSet = null;
            List aOtherInformationToFetchLipidNoList;
            double aRetentimeTime = 0, aPrecursorMZ = 0, aLipidScore = 0, aAllowedLipidScore = 0;

            // The score threshold applies only when export parameters exist and the score box is
            // checked.
            if (itsCEFExportParams != null) {
                if (itsCEFExportParams.isScoreChecked()) {
                    aAllowedLipidScore = itsCEFExportParams.getScore();
                }
            }

            for (int i = 0; i < aSelectedFileNamesList.size(); i++) {
                aScanNoExportLipidObjMap = new LinkedHashMap();
                aOtherInformationToFetchLipidNoList = new ArrayList();
                // Option 2 from the progress dialog stops the export before the next file. Files
                // already written stay on disk.
                if (aSLProgressBarDlg.getOption() == 2) {
                    break;
                }
                aFileName = aSelectedFileNamesList.get(i).toString();
                aSLProgressBarDlg.setTitle("Exporting " + (i + 1) + " out of " + aTotalFileCount + " files");
                aSLProgressBarDlg.setMessage("Exporting results to file " + aFileName + ".cef");
                aAgilentFileData = aMSProfileModule.getAgilentFileDataObjectForExport(aFileName, aGetAgilentFileDataObjectForExportQuery);
                if (aAgilentFileData != null) {
                    File aFileToBeParsed = new File(aAgilentFileData.getPath());
                    //If result are exported to original folder then it will overwrite result in this.
                    //So files are not written
                    if (aFileToBeParsed.exists() && !aFileToBeParsed.getParent().equals(aOutPutFolder.getAbsolutePath())) {
                        aRSet = aMSProfileModule.getScanInfoResultSet(aFileName, FILE_TYPE, aGetScanInfoResultSetQuery);
                        try {
                            if (aRSet != null) {
                                while (aRSet.next()) {
                                    aRetentimeTime = 0;
                                    aPrecursorMZ = 0;
                                    try {
                                        aSheetScanName = aRSet.getString(2);
                                        int aScanNo = -1;
                                        // The scan number is read from column 2. A blank value
                                        // leaves -1, which still goes into the map and can match
                                        // only a -1 scan number in the compound sets.
                                        if (aSheetScanName != null && aSheetScanName.trim().length() > 0) {
                                            aScanNo = Integer.parseInt(aSheetScanName);
                                        }
                                        ProfileParameters aDefaultParam = (ProfileParameters) aRSet.getObject("DEFAULTPARAM");
                                        if (!aDefaultParam.getRetentionTime().trim().equals("")) {
                                            aRetentimeTime = Double.parseDouble(aDefaultParam.getRetentionTime());
                                        }
                                        aPrecursorMZ = aDefaultParam.getPrecursorMbyZ();
                                        //Check Filter Condition
                                        if (itsCEFExportParams != null) {
                                            if (itsCEFExportParams.isCompundIDChecked()) {
                                                if (aScanNo < itsCEFExportParams.getCompoundNoFrom() || aScanNo > itsCEFExportParams.getCompoundNoTo()) {
                                                    continue;
                                                }
                                            }
                                            if (itsCEFExportParams.isPrecursorMZChecked()) {
                                                if (aPrecursorMZ < itsCEFExportParams.getPrecursorMZFrom() || aPrecursorMZ > itsCEFExportParams.getPrecursorMZTo()) {
                                                    // A scan outside the precursor m/z range is still
                                                    // kept when its precursor is exactly 0, meaning no
                                                    // value, unless isIgnoreRTPrecusorMByZ is set.
                                                    // Retention time at 185 follows the same rule.
                                                    if (itsCEFExportParams.isIgnoreRTPrecusorMByZ() || aPrecursorMZ != 0) {
                                                        continue;
                                                    }
                                                }
                                            }
                                            if (itsCEFExportParams.isRetentionTimeChecked()) {
                                                if (aRetentimeTime < itsCEFExportParams.getRetentionTimeFrom() || aRetentimeTime > itsCEFExportParams.getRetentionTimeTo()) {
                                                    if (itsCEFExportParams.isIgnoreRTPrecusorMByZ() || aRetentimeTime != 0) {
                                                        continue;
                                                    }
                                                }
                                            }
                                        }
                                        // Column 3 is the search type and column 1 is the key
                                        // passed to the result query. For an MS search, only the
                                        // first row of the minimum delta mass query is used.
                                        if (aRSet.getInt(3) == MSPROFILEINFO_MS_SEARCH_TYPE) {
                                            aSearchDataResultSet = aMSProfileModule
                                                    .getMinDeltaMassMSSearchResults(aRSet.getInt(1), aMinDeltaMassMSSearchResultsQuery);
                                            if (aSearchDataResultSet != null) {
                                                if (aSearchDataResultSet.next()) {
                                                    aExportLipidData = new ExportLipidData();
                                                    aAbbreviation = aSearchDataResultSet.getString("ABBREVIATION");
                                                    aExportLipidData.setLipidID(aSearchDataResultSet.getString("LIPIDID"));
                                                    aExportLipidData.setComposition(aSearchDataResultSet.getString("COMPOSITION"));
                                                    aExportLipidData.setAbbreviation(aAbbreviation);
                                                    aExportLipidData.setDeltaMass(aSearchDataResultSet.getDouble("DELTAMASS"));
                                                    // Lipid numbers are collected without duplicates, so
                                                    // each lipid's extra data is fetched once for the
                                                    // file.
                                                    if (!aOtherInformationToFetchLipidNoList
                                                            .contains(aSearchDataResultSet.getInt("LIPIDNO"))) {
                                                        aOtherInformationToFetchLipidNoList.add(aSearchDataResultSet.getInt("LIPIDNO"));
                                                    }
                                                    // Results are keyed by scan number. A repeated scan
                                                    // number replaces the earlier result.
                                                    aScanNoExportLipidObjMap.put(aScanNo, aExportLipidData);
                                                }
                                                aSearchDataResultSet.close();
                                            }
                                        } else {
                                            aSearchDataResultSet = aMSProfileModule
                                                    .getMaxScoreMSMSSearchResults(aRSet.getInt(1), aMaxScoreMSMSSearchResultsQuery);
                                            if (aSearchDataResultSet != null) {
                                                if (aSearchDataResultSet.next()) {
                                                    aLipidScore = aSearchDataResultSet.getDouble("SCORE");
                                                    // aAllowedLipidScore is 0 unless the score filter is
                                                    // on. MS/MS hits below it are dropped, while MS hits
                                                    // are never score-filtered.
                                                    if (aLipidScore < aAllowedLipidScore) {
                                                        aSearchDataResultSet.close();
                                                        continue;
                                                    }
                                                    aExportLipidData = new ExportLipidData();
                                                    if (!aOtherInformationToFetchLipidNoList
                                                            .contains(aSearchDataResultSet.getInt("LIPIDNO"))) {
                                                        aOtherInformationToFetchLipidNoList.add(aSearchDataResultSet.getInt("LIPIDNO"));
                                                    }
                                                    aExportLipidData.setLipidID(aSearchDataResultSet.getString("LIPIDID"));
                                                    aExportLipidData.setComposition(aSearchDataResultSet.getString("COMPOSITION"));
                                                    aExportLipidData.setAbbreviation("");
                                                    aExportLipidData.setScore(aLipidScore);
                                                    aScanNoExportLipidObjMap.put(aScanNo, aExportLipidData);
                                                }
                                                aSearchDataResultSet.close();
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                aRSet.close();
                            }
                            // The lipid data lookup runs only when at least one result was stored.
                            // Otherwise the map stays null, which is fine because no compound can
                            // then select a result.
                            if (aOtherInformationToFetchLipidNoList.size() > 0) {
                                aLipidIDExportCEFLipidDataObjectMap = itsTopFrame.getLipidManager()
                                        .getLipidModule()
                                        .getLipidIDExportCEFLipidDataObjectMap(aOtherInformationToFetchLipidNoList,
                                        aLipidIDAbbreviationSystematicNameQuery);
                            }
                            aOtherInformationToFetchLipidNoList = null;

                        } catch (SQLException theException) {
                            theException.printStackTrace();
                        }
                        aAbbreviation = "";
                        Map aCompoundNoScanNoListOfListMap = aAgilentFileData.getCompoundNoScanNosListMap();
                        // The output file takes the same name as the source file, inside the
                        // output folder. Because of the folder check above, reader and writer
                        // never point at the same file.
                        aOutputFile = new File(aOutPutFolder.getPath() + aFileSep + aFileToBeParsed.getName());
                        // Only the compound-to-scan map is needed from here on, so the file data
                        // reference is dropped.
                        aAgilentFileData = null;
                        try {
                            aCompoundCounter = 0;
                            aBufferedReader = new BufferedReader(
                                    new InputStreamReader(
                                    new DataInputStream(new FileInputStream(aFileToBeParsed))));
                            aBufferedWriter = new BufferedWriter(
                                    new FileWriter(aOutputFile));
                            String aNextLine = aBufferedReader.readLine();
                            if (aNextLine != null) {
                                // The first line must contain "<CEF" and is written without a
                                // preceding newline. Every later line is written after newLine(),
                                // so the line structure is kept. Without that first line, the
                                // output file stays empty.
                                if (aNextLine.indexOf(CEF_TAG) != -1) {
                                    aBufferedWriter.write(aNextLine);
                                    while ((aNextLine = aBufferedReader.readLine()) != null) {
                                        if (aNextLine.indexOf(COMPOUND_START_TAG)
                                                != -1 && aNextLine.indexOf(COMPOUNDLIST_START_TAG) == -1) {
                                            aBufferedWriter.newLine();
                                            aBufferedWriter.write(aNextLine);
                                            aBufferedWriter.flush();
                                            aCompoundCounter++;
                                            aExportLipidDataToBeUsedForWriting = null;
                                            isMSMSResultToWrite = false;
                                            // aCompoundCounter is the 1-based position of this
                                            // <Compound element in the file. It is the key into
                                            // the compound-to-scan map from the Agilent file data,
                                            // so compounds must be counted in file order.
                                            // <CompoundList also contains "<Compound", and it is
                                            // excluded at 266 so that it does not shift the count.
                                            aScanNoListOfList = (List) aCompoundNoScanNoListOfListMap
                                                    .get(aCompoundCounter);
                                            if (aScanNoListOfList != null && aScanNoListOfList.size() > 0) {
                                                // Each compound maps to a list of two scan number
                                                // sets. Index 0 holds the MS/MS search scans and
                                                // index 1 holds the MS search scans. An MS/MS result
                                                // always wins over an MS result for the same
                                                // compound.
                                                aMSMSScanNoSet = (Set) aScanNoListOfList.get(0);//0 for msmssearch scans
                                                if (aMSMSScanNoSet != null && aMSMSScanNoSet.size() > 0) {
                                                    aScanNoIterator = aMSMSScanNoSet.iterator();
                                                    // Among the MS/MS scans of this compound, the result
                                                    // with the highest score is kept. The comparison is
                                                    // strict, so on a tie the first scan in set
                                                    // iteration order stays. Scans with no entry in
                                                    // aScanNoExportLipidObjMap are skipped; they were
                                                    // filtered out or had no search hit.
                                                    while (aScanNoIterator.hasNext()) {
                                                        aExportLipidData = (ExportLipidData) aScanNoExportLipidObjMap
                                                                .get(aScanNoIterator.next());
                                                        if (aExportLipidData != null) {
                                                            if (aExportLipidDataToBeUsedForWriting != null) {
                                                                if (aExportLipidData.getScore() > aExportLipidDataToBeUsedForWriting
                                                                        .getScore()) {
                                                                    aExportLipidDataToBeUsedForWriting = aExportLipidData;
                                                                }
                                                            } else {
                                                                aExportLipidDataToBeUsedForWriting = aExportLipidData;
                                                            }
                                                            isMSMSResultToWrite = true;
                                                        }
                                                        aExportLipidData = null;
                                                    }
                                                }
                                                // MS scans are looked at only when no MS/MS scan
                                                // gave a result. Among them, the smallest delta mass
                                                // wins, again keeping the first on a tie.
                                                // isMSMSResultToWrite stays false on this path, so
                                                // no MatchScores block is written.
                                                if (aExportLipidDataToBeUsedForWriting == null) {
                                                    aMSScanNoSet = (Set) aScanNoListOfList.get(1);//1 for mssearch scans
                                                    if (aMSScanNoSet != null && aMSScanNoSet.size() > 0) {
                                                        aScanNoIterator = aMSScanNoSet.iterator();
                                                        while (aScanNoIterator.hasNext()) {
                                                            aExportLipidData = (ExportLipidData) aScanNoExportLipidObjMap
                                                                    .get(aScanNoIterator.next());
                                                            if (aExportLipidData != null) {
                                                                if (aExportLipidDataToBeUsedForWriting != null) {
                                                                    if (aExportLipidData.getDeltaMass() < aExportLipidDataToBeUsedForWriting
                                                                            .getDeltaMass()) {
                                                                        aExportLipidDataToBeUsedForWriting = aExportLipidData;
                                                                    }
                                                                } else {
                                                                    aExportLipidDataToBeUsedForWriting = aExportLipidData;
                                                                }
                                                            }
                                                            aExportLipidData = null;
                                                        }
                                                    }
                                                }
                                            }
                                            // When no result applies to this compound, every line
                                            // up to and including the </Compound line is copied
                                            // unchanged, and the outer loop continues with the
                                            // next line.
                                            if (aExportLipidDataToBeUsedForWriting == null) {
                                                while ((aNextLine = aBufferedReader.readLine()) != null) {
                                                    if (aNextLine
                                                            .indexOf(COMPOUND_END_TAG) != -1) {
                                                        break;
                                                    }
                                                    aBufferedWriter.newLine();
                                                    aBufferedWriter.write(aNextLine);
                                                    aBufferedWriter.flush();
                                                }
                                                // Writes the </Compound line that ended the copy
                                                // loop.
                                                aBufferedWriter.newLine();
                                                aBufferedWriter.write(aNextLine);
                                                aBufferedWriter.flush();
                                                continue;
                                            }
                                            while ((aNextLine = aBufferedReader.readLine()) != null) {
                                                if (aNextLine
                                                        .indexOf(COMPOUND_END_TAG) != -1) {
                                                    break;
                                                }
                                                if (aNextLine
                                                        .indexOf(LOCATION_START_TAG)
                                                        != -1) {
                                                    aBufferedWriter.newLine();
                                                    aBufferedWriter.write(aNextLine);
                                                    aBufferedWriter.flush();
                                                    //Now extract Result Part from it
                                                    List aBufferedLineList = new ArrayList();
                                                    // The indentation in front of the <Location line
                                                    // becomes the base indentation for any Results block
                                                    // written for this compound. Nested elements add two
                                                    // spaces (aDoubleSpace) per level.
                                                    aBlankSpace = aNextLine
                                                            .substring(0, aNextLine.indexOf("<"));
                                                    // Every line after <Location up to the first
                                                    // <Spectrum line is buffered. The <Spectrum line
                                                    // itself is added at 358. The buffered lines are
                                                    // then rewritten as a unit, so that a new or updated
                                                    // Results block can be placed before the spectrum.
                                                    while ((aNextLine = aBufferedReader
                                                            .readLine()) != null) {
                                                        if (aNextLine
                                                                .indexOf(SPECTRUM_START_TAG)
                                                                != -1) {
                                                            break;
                                                        }
                                                        aBufferedLineList.add(aNextLine);
                                                    }
                                                    aBufferedLineList.add(aNextLine);
                                                    // The key is the lipid ID of the chosen result. This
                                                    // map is non-null here: a chosen result exists only
                                                    // if some scan stored a result, and each stored
                                                    // result also added its LIPIDNO to the fetch list,
                                                    // so the map was loaded at 240.
                                                    aExportInCEFLipidData = (ExportCEFLipidData) aLipidIDExportCEFLipidDataObjectMap
                                                            .get(aExportLipidDataToBeUsedForWriting
                                                            .getLipidID());

                                                    if (aExportInCEFLipidData != null) {
                                                        // The Molecule name comes from the abbreviation. For
                                                        // MS/MS results it is taken from the lipid data map,
                                                        // because the MS/MS row stores an empty abbreviation
                                                        // (227). For MS results it is taken from the search
                                                        // row. When the abbreviation is blank, the
                                                        // systematic name is used, and when there is no
                                                        // lipid data at all the name is empty.
                                                        if (isMSMSResultToWrite) {
                                                            aAbbreviation = aExportInCEFLipidData.getAbbreviation();
                                                            if (aAbbreviation == null) {
                                                                aAbbreviation = "";
                                                            }
                                                        } else {
                                                            aAbbreviation = aExportLipidDataToBeUsedForWriting
                                                                    .getAbbreviation();
                                                        }
                                                        if (aAbbreviation.trim()
                                                                .length() == 0) {
                                                            aNameAttributeToSet = aExportInCEFLipidData
                                                                    .getSystematicName();
                                                            if (aNameAttributeToSet == null) {
                                                                aNameAttributeToSet = "";
                                                            }
                                                        } else {
                                                            aNameAttributeToSet = aAbbreviation;
                                                        }
                                                    } else {
                                                        aNameAttributeToSet = "";
                                                    }
                                                    // The check uses the list's toString, so it matches
                                                    // "<Results" anywhere in the buffered lines. When it
                                                    // is absent, a complete block is written before the
                                                    // buffered lines: Results, then Molecule with name
                                                    // and formula, then an optional MatchScores block,
                                                    // then Database with Accessions.
                                                    if (aBufferedLineList
                                                            .toString().indexOf(RESULT_START_TAG) == -1) {
                                                        //No Results block present: write a new one
                                                        aBufferedWriter.newLine();
                                                        aBufferedWriter.write(aBlankSpace + RESULT_START_TAG_FOR_WRITING);
                                                        aBufferedWriter.newLine();
                                                        aBufferedWriter.write(aBlankSpace + aDoubleSpace
                                                                + "<Molecule " + NAME_ATTRIBUTE + "=\"" + aNameAttributeToSet
                                                                + "\" " + FORMULA_ATTRIBUTE + "=\""
                                                                + aExportLipidDataToBeUsedForWriting.getComposition() + "\">");
                                                        if (isMSMSResultToWrite) {
                                                            aBufferedWriter.newLine();
                                                            aBufferedWriter
                                                                    .write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                            + MATCHSCORES_START_TAG_FOR_WRITING);
                                                            aBufferedWriter.newLine();
                                                            // Scores are stored as fractions and written as
                                                            // percentages with one to four decimals. For
                                                            // example, 0.8734 is written as "87.34", and 0.5 is
                                                            // written as "50.0".
                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                    + aDoubleSpace + MATCH_START_TAG + ALGO_ATTRIBUTE + "=\""
                                                                    + SIMLIPID_DB_SEARCH + "\" " + SCORE_ATTRIBUTE + "=\""
                                                                    + aDecimalFormat.format(
                                                                    aExportLipidDataToBeUsedForWriting
                                                                    .getScore() * 100) + "\" />");
                                                            aBufferedWriter.newLine();
                                                            aBufferedWriter
                                                                    .write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                            + MATCHSCORES_END_TAG_FOR_WRITING);
                                                        }
                                                        aBufferedWriter.newLine();
                                                        aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                + DATABASE_START_TAG_FOR_WRITING);
                                                        aBufferedWriter.newLine();
                                                        // The "Lipid ID" accession is always written. The
                                                        // PubChem, KEGG and ChEBI accessions follow only
                                                        // when their IDs are non-blank after trimming.
                                                        aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                + aDoubleSpace + ACCESSION_TAG1_FOR_WRITING
                                                                + aExportLipidDataToBeUsedForWriting.getLipidID() + END_TAG_FOR_WRITING);
                                                        if (aExportInCEFLipidData != null) {
                                                            if (aExportInCEFLipidData.getPubChemID().trim().length() > 0) {
                                                                aBufferedWriter.newLine();
                                                                aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                        + aDoubleSpace + ACCESSION_START_TAG + " " + DB_ATTRIBUTE
                                                                        + "=\"" + PUBCHEM_ID_VALUE + "\" " + ID_ATTRIBUTE
                                                                        + "=\"" + aExportInCEFLipidData.getPubChemID()
                                                                        + "\" />");
                                                            }
                                                            if (aExportInCEFLipidData.getKEGGID().trim().length() > 0) {
                                                                aBufferedWriter.newLine();
                                                                aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                        + aDoubleSpace + ACCESSION_START_TAG + " " + DB_ATTRIBUTE
                                                                        + "=\"" + KEGG_ID_VALUE + "\" " + ID_ATTRIBUTE
                                                                        + "=\"" + aExportInCEFLipidData.getKEGGID()
                                                                        + "\" />");
                                                            }
                                                            if (aExportInCEFLipidData.getChebiID().trim().length() > 0) {
                                                                aBufferedWriter.newLine();
                                                                aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                        + aDoubleSpace + ACCESSION_START_TAG + " " + DB_ATTRIBUTE
                                                                        + "=\"" + CHEBI_ID_VALUE + "\" " + ID_ATTRIBUTE
                                                                        + "=\"" + aExportInCEFLipidData.getChebiID()
                                                                        + "\" />");
                                                            }
                                                        }
                                                        aBufferedWriter.newLine();
                                                        aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                + DATABASE_END_TAG_FOR_WRITING);
                                                        aBufferedWriter.newLine();
                                                        aBufferedWriter.write(aBlankSpace + aDoubleSpace + MOLECULE_END_TAG_FOR_WRITING);
                                                        aBufferedWriter.newLine();
                                                        aBufferedWriter.write(aBlankSpace + RESULT_END_TAG_FOR_WRITING);
                                                        aBufferedWriter.flush();
                                                        //Now write the other line of bufferedlines
                                                        for (int j = 0; j < aBufferedLineList.size(); j++) {
                                                            aBufferedWriter.newLine();
                                                            aBufferedWriter.write(aBufferedLineList.get(j).toString());
                                                            aBufferedWriter.flush();
                                                        }
                                                    } else {
                                                        // An existing Results block is edited in place.
                                                        // These flags record which elements the buffered
                                                        // text already holds, and they decide whether
                                                        // Molecule, MatchScores and Database parts are
                                                        // updated or inserted.
                                                        isMoleculeTagPresent = false;
                                                        isDataBaseStartTagPrsent = false;
                                                        isDataBaseEndTagPrsent = false;
                                                        isEmptyDataBaseTagPrsent = false;
                                                        isMatchScoreTagPresent = false;
                                                        aBufferedString = aBufferedLineList.toString();
                                                        if (aBufferedString.indexOf(MOLECULE_START_TAG) != -1) {
                                                            isMoleculeTagPresent = true;
                                                        }
                                                        if (aBufferedString.indexOf(DATABASE_START_TAG) != -1) {
                                                            isDataBaseStartTagPrsent = true;
                                                        }
                                                        if (aBufferedString.indexOf(DATABASE_END_TAG) != -1) {
                                                            isDataBaseEndTagPrsent = true;
                                                        }
                                                        if (aBufferedString.indexOf(DATABASE_EMPTY_TAG) != -1) {
                                                            isEmptyDataBaseTagPrsent = true;
                                                        }
                                                        // A self-closing "Database />" counts as empty only
                                                        // when no separate <Database ... </Database pair is
                                                        // also present. Otherwise the full pair is updated
                                                        // and the empty tag is left alone.
                                                        if (isDataBaseEndTagPrsent && isDataBaseStartTagPrsent) {
                                                            isEmptyDataBaseTagPrsent = false;
                                                        }
                                                        if (aBufferedString.indexOf(MATCHSCORES_START_TAG) != -1) {
                                                            isMatchScoreTagPresent = true;
                                                        }
                                                        aBufferedString = null;
                                                        if (isMoleculeTagPresent) {
                                                            for (int j = 0; j < aBufferedLineList.size(); j++) {
                                                                aBufferedWriter.newLine();
                                                                aLine = aBufferedLineList.get(j).toString();
                                                                if (aLine.indexOf(MOLECULE_START_TAG) != -1) {
                                                                    // Rewrites the name value in place. For the line
                                                                    // `<Molecule name="X" formula="Y">`, aTempLine
                                                                    // becomes `="X" formula="Y">` and aDoubleQuotesIndex
                                                                    // is 1. The kept prefix runs through `name="`, then
                                                                    // the new name is added, then the rest from the
                                                                    // closing quote of "X". When the text after name is
                                                                    // not `="`, the line is left as it is.
                                                                    aIndex = aLine.indexOf(NAME_ATTRIBUTE);
                                                                    if (aIndex != -1) {
                                                                        aTempLine = aLine.substring(aIndex + NAME_ATTRIBUTE.length());
                                                                        if (aTempLine.trim().indexOf("=") == 0) {
                                                                            aDoubleQuotesIndex = aTempLine.indexOf("\"");
                                                                            aTempLine = aTempLine.substring(aTempLine.indexOf("=") + 1);
                                                                            if (aTempLine.trim().indexOf("\"") == 0) {
                                                                                aTempLine = aTempLine.substring(aTempLine.indexOf("\"") + 1);
                                                                                aLine = aLine.substring(0,
                                                                                        aIndex + NAME_ATTRIBUTE.length() + aDoubleQuotesIndex + 1)
                                                                                        + aNameAttributeToSet + aTempLine.substring(aTempLine.indexOf("\""));
                                                                            }
                                                                        }
                                                                    } else {
                                                                        // With no name attribute, the name is inserted right
                                                                        // after "<Molecule", and the original leading
                                                                        // whitespace is kept.
                                                                        aLine = aLine.substring(0, aLine.indexOf("<"))
                                                                                + aLine.trim().substring(0, MOLECULE_START_TAG.length())
                                                                                + " " + NAME_ATTRIBUTE + "=\"" + aNameAttributeToSet + "\""
                                                                                + aLine.trim().substring(MOLECULE_START_TAG.length());
                                                                    }
                                                                    // The formula value is replaced the same way as
                                                                    // name, with the chosen result's composition.
                                                                    aIndex = aLine.indexOf(FORMULA_ATTRIBUTE);
                                                                    if (aIndex != -1) {
                                                                        aTempLine = aLine.substring(aIndex + FORMULA_ATTRIBUTE.length());
                                                                        if (aTempLine.trim().indexOf("=") == 0) {
                                                                            aDoubleQuotesIndex = aTempLine.indexOf("\"");
                                                                            aTempLine = aTempLine.substring(aTempLine.indexOf("=") + 1);
                                                                            if (aTempLine.trim().indexOf("\"") == 0) {
                                                                                aTempLine = aTempLine.substring(aTempLine.indexOf("\"") + 1);
                                                                                aLine = aLine.substring(0,
                                                                                        aIndex + FORMULA_ATTRIBUTE.length() + aDoubleQuotesIndex + 1)
                                                                                        + aExportLipidDataToBeUsedForWriting.getComposition()
                                                                                        + aTempLine.substring(aTempLine.indexOf("\""));
                                                                            }
                                                                        }
                                                                    } else {
                                                                        // With no formula attribute, the formula is inserted
                                                                        // after the second double quote on the line. That is
                                                                        // the closing quote of the first attribute, which is
                                                                        // normally the name set just above.
                                                                        aIndex = aLine.indexOf("\"", aLine.indexOf("\"") + 1);
                                                                        aLine = aLine.substring(0, aIndex + 1) + " " + FORMULA_ATTRIBUTE + "=\""
                                                                                + aExportLipidDataToBeUsedForWriting.getComposition() + "\"" + aLine.substring(aIndex + 1);
                                                                    }
                                                                    aBufferedWriter.write(aLine);
                                                                    if (isMSMSResultToWrite) {
                                                                        // A MatchScores block is added under the Molecule
                                                                        // line only for MS/MS results, and only when none
                                                                        // exists. An existing block is edited in the branch
                                                                        // below instead.
                                                                        if (!isMatchScoreTagPresent) {
                                                                            aBlankSpace = aLine.substring(0, aLine.indexOf("<"));
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter
                                                                                    .write(aBlankSpace + aDoubleSpace
                                                                                            + MATCHSCORES_START_TAG_FOR_WRITING);
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                                    + MATCH_START_TAG + ALGO_ATTRIBUTE + "=\""
                                                                                    + SIMLIPID_DB_SEARCH + "\" "
                                                                                    + SCORE_ATTRIBUTE + "=\""
                                                                                    + aDecimalFormat.format(
                                                                                    aExportLipidDataToBeUsedForWriting
                                                                                    .getScore() * 100)
                                                                                    + "\" />");
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace
                                                                                    + MATCHSCORES_END_TAG_FOR_WRITING);
                                                                        }
                                                                    }
                                                                } else if (isMSMSResultToWrite && aLine.indexOf(MATCHSCORES_START_TAG) != -1
                                                                        && aLine.indexOf("/>") == -1) {
                                                                    aBufferedWriter.write(aLine);
                                                                    aBufferedWriter.flush();
                                                                    j++;
                                                                    isLineToWriteInFile = false;
                                                                    isFirstMatchTag = true;

                                                                    if (j < aBufferedLineList.size()) {
                                                                        aLine = aBufferedLineList.get(j).toString();
                                                                        while (j < aBufferedLineList.size()) {
                                                                            if (aLine.indexOf(MATCHSCORES_END_TAG) != -1) {
                                                                                break;
                                                                            }
                                                                            if (aLine.indexOf(MATCH_START_TAG) != -1) {
                                                                                if (isFirstMatchTag) {
                                                                                    aIndex = aLine.indexOf(ALGO_ATTRIBUTE);
                                                                                    if (aIndex != -1) {
                                                                                        aTempLine = aLine.substring(aIndex + ALGO_ATTRIBUTE.length());
                                                                                        if (aTempLine.trim().indexOf("=") == 0) {
                                                                                            aDoubleQuotesIndex = aTempLine.indexOf("\"");
                                                                                            aTempLine = aTempLine.substring(aTempLine.indexOf("=") + 1);
                                                                                            if (aTempLine.trim().indexOf("\"") == 0) {
                                                                                                aTempLine = aTempLine.substring(aTempLine.indexOf("\"") + 1);
                                                                                                aLine = aLine.substring(0,
                                                                                                        aIndex + ALGO_ATTRIBUTE.length() + aDoubleQuotesIndex + 1)
                                                                                                        + SIMLIPID_DB_SEARCH + aTempLine.substring(aTempLine.indexOf("\""));
                                                                                            }
                                                                                        }
                                                                                    } else {
                                                                                        // With no algo attribute, algo is inserted directly
                                                                                        // after "<Match ". The trailing space in
                                                                                        // MATCH_START_TAG keeps it separated from the tag
                                                                                        // name.
                                                                                        aLine = aLine.substring(0, aLine.indexOf("<"))
                                                                                                + aLine.trim().substring(0, MATCH_START_TAG.length())
                                                                                                + ALGO_ATTRIBUTE + "=\""
                                                                                                + SIMLIPID_DB_SEARCH + "\" "
                                                                                                + aLine.trim().substring(MATCH_START_TAG.length());
                                                                                    }
                                                                                    aIndex = aLine.indexOf(SCORE_ATTRIBUTE);
                                                                                    if (aIndex != -1) {
                                                                                        aTempLine = aLine.substring(aIndex + SCORE_ATTRIBUTE.length());
                                                                                        if (aTempLine.trim().indexOf("=") == 0) {
                                                                                            aDoubleQuotesIndex = aTempLine.indexOf("\"");
                                                                                            aTempLine = aTempLine.substring(aTempLine.indexOf("=") + 1);
                                                                                            if (aTempLine.trim().indexOf("\"") == 0) {
                                                                                                aTempLine = aTempLine.substring(aTempLine.indexOf("\"") + 1);
                                                                                                aLine = aLine.substring(0,
                                                                                                        aIndex + SCORE_ATTRIBUTE.length() + aDoubleQuotesIndex + 1)
                                                                                                        + aDecimalFormat.format(aExportLipidDataToBeUsedForWriting
                                                                                                        .getScore() * 100) + aTempLine.substring(aTempLine.indexOf("\""));
                                                                                            }
                                                                                        }
                                                                                    } else {
                                                                                        aIndex = aLine.indexOf("\"", aLine.indexOf("\"") + 1);
                                                                                        aLine = aLine.substring(0, aIndex + 1) + " " + SCORE_ATTRIBUTE + "=\""
                                                                                                + aDecimalFormat.format(aExportLipidDataToBeUsedForWriting
                                                                                                .getScore() * 100) + "\"" + aLine.substring(aIndex + 1);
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
                                                                                aBufferedWriter.newLine();
                                                                                aBufferedWriter.write(aLine);
                                                                            }
                                                                            j++;
                                                                            if (j < aBufferedLineList.size()) {
                                                                                aLine = aBufferedLineList.get(j).toString();
                                                                            }
                                                                        }
                                                                        // The block held no <Match line, so one is added
                                                                        // before the closing line. Its indentation comes
                                                                        // from that closing line.
                                                                        if (isFirstMatchTag) {
                                                                            aBufferedWriter.newLine();
                                                                            //No Matches Present So Add One Match Tag
                                                                            aBlankSpace = aLine.substring(0, aLine.indexOf("<"));
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + MATCH_START_TAG
                                                                                    + ALGO_ATTRIBUTE + "=\"" + SIMLIPID_DB_SEARCH + "\" "
                                                                                    + SCORE_ATTRIBUTE + "=\""
                                                                                    + aDecimalFormat.format(aExportLipidDataToBeUsedForWriting
                                                                                    .getScore() * 100) + "\" />");
                                                                        }
                                                                        aBufferedWriter.newLine();
                                                                        aBufferedWriter.write(aLine);
                                                                    }
                                                                } else if (aLine.indexOf(DATABASE_START_TAG) != -1
                                                                        && aLine.indexOf("/>") == -1) {
                                                                    aBufferedWriter.write(aLine);
                                                                    aBufferedWriter.flush();
                                                                    aBufferedWriter.newLine();
                                                                    aBlankSpace = aLine.substring(0, aLine.indexOf("<"));
                                                                    aBufferedWriter.write(aBlankSpace + aDoubleSpace + ACCESSION_TAG1_FOR_WRITING
                                                                            + aExportLipidDataToBeUsedForWriting.getLipidID() + END_TAG_FOR_WRITING);
                                                                    if (aExportInCEFLipidData != null) {
                                                                        if (aExportInCEFLipidData.getPubChemID().trim().length() > 0) {
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + ACCESSION_START_TAG + " "
                                                                                    + DB_ATTRIBUTE + "=\"" + PUBCHEM_ID_VALUE + "\" " + ID_ATTRIBUTE + "=\""
                                                                                    + aExportInCEFLipidData.getPubChemID() + "\" />");
                                                                        }
                                                                        if (aExportInCEFLipidData.getKEGGID().trim().length() > 0) {
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + ACCESSION_START_TAG + " "
                                                                                    + DB_ATTRIBUTE + "=\"" + KEGG_ID_VALUE + "\" " + ID_ATTRIBUTE + "=\""
                                                                                    + aExportInCEFLipidData.getKEGGID() + "\" />");
                                                                        }
                                                                        if (aExportInCEFLipidData.getChebiID().trim().length() > 0) {
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + ACCESSION_START_TAG + " "
                                                                                    + DB_ATTRIBUTE + "=\"" + CHEBI_ID_VALUE + "\" " + ID_ATTRIBUTE + "=\""
                                                                                    + aExportInCEFLipidData.getChebiID() + "\" />");
                                                                        }
                                                                    }
                                                                    aBufferedWriter.flush();
                                                                    j++;
                                                                    if (j < aBufferedLineList.size()) {
                                                                        aLine = aBufferedLineList.get(j).toString();
                                                                        while (j < aBufferedLineList.size()) {
                                                                            if (aLine.indexOf(DATABASE_END_TAG) != -1) {
                                                                                break;
                                                                            }
                                                                            if (aLine.indexOf(ACCESSION_START_TAG) == -1) {
                                                                                aBufferedWriter.newLine();
                                                                                aBufferedWriter.write(aLine);
                                                                            }
                                                                            j++;
                                                                            if (j < aBufferedLineList.size()) {
                                                                                aLine = aBufferedLineList.get(j).toString();
                                                                            }
                                                                        }
                                                                        aBufferedWriter.newLine();
                                                                        aBufferedWriter.write(aLine);
                                                                    }
                                                                } else if (isEmptyDataBaseTagPrsent
                                                                        && aLine.indexOf(DATABASE_EMPTY_TAG)
                                                                        != -1) {
                                                                    aBlankSpace = aLine.substring(0, aLine.indexOf("<"));
                                                                    aBufferedWriter.write(aBlankSpace + DATABASE_START_TAG_FOR_WRITING);
                                                                    aBufferedWriter.newLine();
                                                                    aBufferedWriter.write(aBlankSpace + aDoubleSpace + ACCESSION_TAG1_FOR_WRITING
                                                                            + aExportLipidDataToBeUsedForWriting.getLipidID() + END_TAG_FOR_WRITING);
                                                                    if (aExportInCEFLipidData != null) {
                                                                        if (aExportInCEFLipidData.getPubChemID().trim().length() > 0) {
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + ACCESSION_START_TAG + " "
                                                                                    + DB_ATTRIBUTE + "=\"" + PUBCHEM_ID_VALUE + "\" " + ID_ATTRIBUTE + "=\""
                                                                                    + aExportInCEFLipidData.getPubChemID() + "\" />");
                                                                        }
                                                                        if (aExportInCEFLipidData.getKEGGID().trim().length() > 0) {
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + ACCESSION_START_TAG + " "
                                                                                    + DB_ATTRIBUTE + "=\"" + KEGG_ID_VALUE + "\" " + ID_ATTRIBUTE + "=\""
                                                                                    + aExportInCEFLipidData.getKEGGID() + "\" />");
                                                                        }
                                                                        if (aExportInCEFLipidData.getChebiID().trim().length() > 0) {
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + ACCESSION_START_TAG + " "
                                                                                    + DB_ATTRIBUTE + "=\"" + CHEBI_ID_VALUE + "\" " + ID_ATTRIBUTE + "=\""
                                                                                    + aExportInCEFLipidData.getChebiID() + "\" />");
                                                                        }
                                                                    }
                                                                    aBufferedWriter.newLine();
                                                                    aBufferedWriter.write(aBlankSpace + DATABASE_END_TAG_FOR_WRITING);
                                                                } else if (!isDataBaseStartTagPrsent
                                                                        && aLine.indexOf(MOLECULE_END_TAG) != -1) {
                                                                    aBlankSpace = aLine.substring(0, aLine.indexOf("<"));
                                                                    aBufferedWriter.write(aBlankSpace + aDoubleSpace + DATABASE_START_TAG_FOR_WRITING);
                                                                    aBufferedWriter.newLine();
                                                                    aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                            + ACCESSION_TAG1_FOR_WRITING + aExportLipidDataToBeUsedForWriting.getLipidID() + END_TAG_FOR_WRITING);
                                                                    if (aExportInCEFLipidData != null) {
                                                                        if (aExportInCEFLipidData.getPubChemID().trim().length() > 0) {
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace + ACCESSION_START_TAG + " "
                                                                                    + DB_ATTRIBUTE + "=\"" + PUBCHEM_ID_VALUE + "\" " + ID_ATTRIBUTE + "=\""
                                                                                    + aExportInCEFLipidData.getPubChemID() + "\" />");
                                                                        }
                                                                        if (aExportInCEFLipidData.getKEGGID().trim().length() > 0) {
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace + ACCESSION_START_TAG + " "
                                                                                    + DB_ATTRIBUTE + "=\"" + KEGG_ID_VALUE + "\" " + ID_ATTRIBUTE + "=\""
                                                                                    + aExportInCEFLipidData.getKEGGID() + "\" />");
                                                                        }
                                                                        if (aExportInCEFLipidData.getChebiID().trim().length() > 0) {
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace + ACCESSION_START_TAG + " "
                                                                                    + DB_ATTRIBUTE + "=\"" + CHEBI_ID_VALUE + "\" " + ID_ATTRIBUTE + "=\""
                                                                                    + aExportInCEFLipidData.getChebiID() + "\" />");
                                                                        }
                                                                    }
                                                                    aBufferedWriter.newLine();
                                                                    aBufferedWriter.write(aBlankSpace + aDoubleSpace + DATABASE_END_TAG_FOR_WRITING);
                                                                    aBufferedWriter.newLine();
                                                                    aBufferedWriter.write(aLine);
                                                                } else {
                                                                    aBufferedWriter.write(aLine);
                                                                }
                                                                aBufferedWriter.flush();
                                                            }
                                                        } else {
                                                            // A Results element without a Molecule gets a full
                                                            // Molecule element, with optional MatchScores and
                                                            // Database, written right after the <Results line.
                                                            // All buffered lines are still written in their
                                                            // original order.
                                                            for (int j = 0; j < aBufferedLineList.size(); j++) {
                                                                aBufferedWriter.newLine();
                                                                aLine = aBufferedLineList.get(j).toString();
                                                                aBufferedWriter.write(aLine);
                                                                if (aLine.indexOf(RESULT_START_TAG) != -1) {
                                                                    aBlankSpace = aLine.substring(0, aLine.indexOf("<"));
                                                                    aBufferedWriter.newLine();
                                                                    aBufferedWriter.write(aBlankSpace + aDoubleSpace + MOLECULE_START_TAG + " "
                                                                            + NAME_ATTRIBUTE + "=\"" + aNameAttributeToSet + "\" "
                                                                            + FORMULA_ATTRIBUTE + "=\""
                                                                            + aExportLipidDataToBeUsedForWriting.getComposition() + "\">");
                                                                    if (isMSMSResultToWrite) {
                                                                        aBufferedWriter.newLine();
                                                                        aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                                + MATCHSCORES_START_TAG_FOR_WRITING);
                                                                        aBufferedWriter.newLine();
                                                                        aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                                + aDoubleSpace + MATCH_START_TAG + ALGO_ATTRIBUTE + "=\""
                                                                                + SIMLIPID_DB_SEARCH + "\" " + SCORE_ATTRIBUTE + "=\""
                                                                                + aDecimalFormat.format(
                                                                                aExportLipidDataToBeUsedForWriting
                                                                                .getScore() * 100) + "\" />");
                                                                        aBufferedWriter.newLine();
                                                                        aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                                + MATCHSCORES_END_TAG_FOR_WRITING);
                                                                    }
                                                                    aBufferedWriter.newLine();
                                                                    aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                            + DATABASE_START_TAG_FOR_WRITING);
                                                                    aBufferedWriter.newLine();
                                                                    aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                            + aDoubleSpace + ACCESSION_TAG1_FOR_WRITING
                                                                            + aExportLipidDataToBeUsedForWriting.getLipidID() + END_TAG_FOR_WRITING);
                                                                    if (aExportInCEFLipidData != null) {
                                                                        if (aExportInCEFLipidData.getPubChemID().trim().length() > 0) {
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                                    + aDoubleSpace + ACCESSION_START_TAG + " " + DB_ATTRIBUTE + "=\""
                                                                                    + PUBCHEM_ID_VALUE + "\" " + ID_ATTRIBUTE + "=\""
                                                                                    + aExportInCEFLipidData.getPubChemID() + "\" />");
                                                                        }
                                                                        if (aExportInCEFLipidData.getKEGGID().trim().length() > 0) {
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                                    + aDoubleSpace + ACCESSION_START_TAG + " " + DB_ATTRIBUTE + "=\""
                                                                                    + KEGG_ID_VALUE + "\" " + ID_ATTRIBUTE + "=\""
                                                                                    + aExportInCEFLipidData.getKEGGID() + "\" />");
                                                                        }
                                                                        if (aExportInCEFLipidData.getChebiID().trim().length() > 0) {
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                                    + aDoubleSpace + ACCESSION_START_TAG + " " + DB_ATTRIBUTE + "=\""
                                                                                    + CHEBI_ID_VALUE + "\" " + ID_ATTRIBUTE + "=\""
                                                                                    + aExportInCEFLipidData.getChebiID() + "\" />");
                                                                        }
                                                                    }
                                                                    aBufferedWriter.newLine();
                                                                    aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                            + DATABASE_END_TAG_FOR_WRITING);
                                                                    aBufferedWriter.newLine();
                                                                    aBufferedWriter.write(aBlankSpace + aDoubleSpace + MOLECULE_END_TAG_FOR_WRITING);
                                                                }
                                                                aBufferedWriter.flush();
                                                            }
                                                        }
                                                    }
                                                    aBufferedLineList = null;
                                                    continue;
                                                }
                                                aBufferedWriter.newLine();
                                                aBufferedWriter.write(aNextLine);
                                                aBufferedWriter.flush();
                                            }
                                            // Writes the </Compound line after the compound's
                                            // other lines.
                                            aBufferedWriter.newLine();
                                            aBufferedWriter.write(aNextLine);
                                            aBufferedWriter.flush();
                                            continue;
                                        }
                                        aBufferedWriter.newLine();
                                        aBufferedWriter.write(aNextLine);
                                        aBufferedWriter.flush();
                                    }// while ends
                                }
                            }
                            // This flag is set for every file that reaches this point without an
                            // exception. That includes a file whose first line lacks "<CEF", where
                            // the output is left empty.
                            isResultExportedForAtLeastOneFile = true;
                            aBufferedReader.close();
                            aBufferedWriter.close();
                        } catch (Exception theException) {
                            try {
                                aOutputFile = null;
                                aBufferedReader.close();
                                aBufferedWriter.close();
                            } catch (Exception e) {
                            }
                            aResultsNotWriteInFilePathList.add(aFileToBeParsed.getAbsolutePath());
                            theException.printStackTrace();
                        }
                        // Per-file state is cleared so that the next file starts fresh and
                        // deleteFile has no stale file to act on.
                        aOutputFile = null;
                        aBufferedReader = null;
                        aBufferedWriter = null;
                        aScanNoExportLipidObjMap = null;
                        aCompoundNoScanNoListOfListMap = null;
                        aLipidIDExportCEFLipidDataObjectMap = null;
                        System.gc();
                    } else {
                        // A source file that is missing, or that lives in the output folder
                        // itself, is reported as not written.
                        aResultsNotWriteInFilePathList.add(aFileToBeParsed.getAbsolutePath());
                    }
                }
            }
        }

        /**
         * Holds the absolute paths of source files that were skipped or failed.
         */
        public List getResultsNotWriteInFilePathList() {
            return aResultsNotWriteInFilePathList;
        }

        public boolean getIsResultExportedForAtLeastOneFile() {
            return isResultExportedForAtLeastOneFile;
        }

        /**
         * Closes the open reader and writer, but only when both are set, and then deletes the
         * output file currently being written. After a file finishes or fails, aOutputFile is
         * null, so no finished file is deleted.
         */
        public void deleteFile() {
            try {
                if (aBufferedReader != null && aBufferedWriter != null) {
                    aBufferedReader.close();
                    aBufferedWriter.close();
                }
                if (aOutputFile != null && aOutputFile.exists()) {
                    aOutputFile.delete();
                }
            } catch (Exception theException) {
                theException.printStackTrace();
            }
        }
    }
}
