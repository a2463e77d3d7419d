package com.braderen.simlipid.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.report.ReportMSAnnotation;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class ExportResultsManager {
    private TopFrame itsTopFrame;

    private class ExportProfiledMSSpectraThread implements Runnable {
        private String aReportFolderPath;
        private String aImgFilePath;
        private boolean aIsReportGenerated = true;

        private boolean isMByZChecked;
        private boolean isIntensityChecked;
        private boolean isRetentionTimeChecked;
        private boolean isDriftTimeChecked;
        private boolean isCompositionChecked;
        private boolean isDeltaMassChecked;
        private boolean isAbbreviationChecked;
        private boolean isCategoryChecked;
        private boolean isStructureChecked;
        private boolean isMassSpectrumChecked;
        private boolean isCarbonDoubleBondChecked;

        private GenerateProfiledMSSpectraSetResultsReportParam aGenerateProfiledMSSpectraSetResultsReportParam;

        private void writeCombinedProfilesReportCSVXLSHeaders(
                BufferedWriter theFileWriter, List theSelectedProfileNoList, boolean[] aIsWatersMSEProfileArray) {
            try {

                String aHeaderString = "";
                String aTabSeperator = "\t";
                String aProfileName = "";
                String aParentName = "";
                String aFileName = "";
                boolean aIsFileNameWritten = false;

                // The first header line puts each profile's file name over the first of its
                // columns and pads the rest with tabs. The cell count per profile must equal the
                // number of columns that profile gets on the second header line.
                for (int i = 0; i < theSelectedProfileNoList.size(); i++) {

                    int aProfileNo = ((Integer) theSelectedProfileNoList.get(i)).intValue();
                    aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
                    aParentName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(aProfileNo);

                    if (aParentName == null) {
                        aFileName = aProfileName;
                    } else {
                        aFileName = aProfileName + "(" + aParentName + ")";
                    }

                    aIsFileNameWritten = false;

                    // The retention/drift column exists only for Waters MSE profiles. This is why
                    // the file-name cell may fall on a later column.
                    if (aIsWatersMSEProfileArray[i] && (isRetentionTimeChecked || isDriftTimeChecked)) {
                        theFileWriter.write(aFileName + aTabSeperator);
                        aIsFileNameWritten = true;
                    }
                    if (isAbbreviationChecked || isCategoryChecked) {
                        if (!aIsFileNameWritten) {
                            theFileWriter.write(aFileName + aTabSeperator);
                            aIsFileNameWritten = true;
                        } else {
                            theFileWriter.write(aTabSeperator);
                        }
                    }
                    // The carbon/double-bond option takes two columns, so it is padded with two
                    // cells.
                    if (isCarbonDoubleBondChecked) {
                        if (!aIsFileNameWritten) {
                            theFileWriter.write(aFileName + aTabSeperator);
                            theFileWriter.write(aTabSeperator);
                            aIsFileNameWritten = true;
                        } else {
                            theFileWriter.write(aTabSeperator);
                            theFileWriter.write(aTabSeperator);
                        }
                    }
                    // This pair, together with the tab after it, reserves the composition and
                    // intensity columns. A profile with no optional columns therefore still spans
                    // two cells.
                    if (!aIsFileNameWritten) {
                        theFileWriter.write(aFileName + aTabSeperator);
                        aIsFileNameWritten = true;
                    } else {
                        theFileWriter.write(aTabSeperator);
                    }

                    theFileWriter.write(aTabSeperator);
                }
                theFileWriter.newLine();
                for (int i = 0; i < theSelectedProfileNoList.size(); i++) {
                    if (aIsWatersMSEProfileArray[i] && (isRetentionTimeChecked || isDriftTimeChecked)) {
                        aHeaderString = "";
                        if (isRetentionTimeChecked) {
                            aHeaderString += MenuBundle.getValue("RETENTION_TIME");
                        }
                        if (isDriftTimeChecked) {
                            if (aHeaderString.length() > 0)
                                aHeaderString += " / ";
                            aHeaderString += MenuBundle.getValue("DRIFT_TIME");
                        }
                        theFileWriter.write(aHeaderString + aTabSeperator);
                    }
                    if (isAbbreviationChecked || isCategoryChecked) {
                        aHeaderString = "";

                        if (isAbbreviationChecked) {
                            aHeaderString += MenuBundle.getValue("ABBR");
                        }
                        if (isCategoryChecked) {
                            if (aHeaderString.length() > 0)
                                aHeaderString += " / ";
                            aHeaderString += MenuBundle.getValue("LIPID_CAT");
                        }
                        theFileWriter.write(aHeaderString + aTabSeperator);

                    }
                    if (isCarbonDoubleBondChecked) {
                        theFileWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeperator);
                        theFileWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeperator);
                    }
                    if (isCompositionChecked || isMByZChecked || isDeltaMassChecked) {

                        aHeaderString = MenuBundle.getValue("CHEMICAL_COMPOSITION");
                        if (isMByZChecked) {
                            aHeaderString += " / " + MenuBundle.getValue("M_BY_Z");
                        }
                        if (isDeltaMassChecked) {
                            // The tolerance unit is read from search parameters of kind 4 for this
                            // profile. When there are no parameters the header shows empty
                            // parentheses.
                            MsSearchParameters aMSDataSearchParameters = itsTopFrame.getLipidManager()
                                    .getLipidModule()
                                    .getMSDataSearchParam(((Integer) theSelectedProfileNoList.get(i)).intValue(), 4);
                            String aErrTolUnit = "";
                            if (aMSDataSearchParameters != null) {
                                aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
                            }
                            aHeaderString += " / " + MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")";
                        }
                        theFileWriter.write(aHeaderString + aTabSeperator);
                    }
                    // The intensity header is written for every profile whatever the intensity
                    // option.
                    theFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeperator);
                }
                theFileWriter.newLine();
            } catch (Exception theException) {
                theException.printStackTrace();
            }
        }

        private void writeCombinedProfilesReportCSVXLSData(
                BufferedWriter theFileWriter, ResultSet theResultSet, int theCurrentProfileNo,
                boolean theIsWatersMSEProfile, DecimalFormat theDecimalFormat) {

            String aDataString = "";
            String aTabSeperator = "\t";
            String aNewComposition = "";
            String aComposition = "";
            String aAdductStr = "";
            String aModestr = "";

            try {
                if (theResultSet != null) {
                    if (theIsWatersMSEProfile && (isRetentionTimeChecked || isDriftTimeChecked)) {
                        aDataString = "";
                        if (isRetentionTimeChecked) {
                            // A retention time of exactly 0.0 is written as an empty value. A null
                            // or non-numeric RETENTION_TIME value throws here, and the catch marks
                            // the report as not generated.
                            if ((new Double(theResultSet.getString("RETENTION_TIME")
                                    .toString())).doubleValue() == 0.0) {
                                aDataString += "";
                            } else {
                                aDataString += theResultSet.getString("RETENTION_TIME");
                            }
                        }
                        if (isDriftTimeChecked) {
                            if (aDataString.length() > 0) {
                                aDataString += " / ";
                            }
                            // A drift time of 0.0 is written as a single space, not an empty
                            // string. A retention time plus a zero drift time therefore gives
                            // "12.3 /  ".
                            if ((new Double(theResultSet.getString("DRIFT_TIME").toString()))
                                    .doubleValue() == 0.0) {
                                aDataString += " ";
                            } else {
                                aDataString += theResultSet.getString("DRIFT_TIME");
                            }
                        }
                        theFileWriter.write(aDataString + aTabSeperator);
                    }
                    if (isAbbreviationChecked || isCategoryChecked) {
                        aDataString = "";
                        if (isAbbreviationChecked) {
                            aDataString += theResultSet.getString("ABBREVIATION");
                        }
                        if (isCategoryChecked) {
                            if (aDataString.length() > 0) {
                                aDataString += " / ";
                            }
                            aDataString += theResultSet.getString("CATEGORY");
                        }
                        theFileWriter.write(aDataString + aTabSeperator);
                    }
                    if (isCarbonDoubleBondChecked) {
                        // A negative carbon or double-bond count is written as an empty cell,
                        // while 0 is written as "0".
                        if (theResultSet.getInt("CARBON_COUNT") > -1) {
                            theFileWriter.write(theResultSet.getInt("CARBON_COUNT")
                                    + aTabSeperator);
                        } else {
                            theFileWriter.write("" + aTabSeperator);
                        }
                        if (theResultSet.getInt("DOUBLEBOND_COUNT") > -1) {
                            theFileWriter.write(theResultSet.getInt("DOUBLEBOND_COUNT")
                                    + aTabSeperator);
                        } else {
                            theFileWriter.write("" + aTabSeperator);
                        }
                    }
                    if (isCompositionChecked || isMByZChecked || isDeltaMassChecked) {
                        aDataString = "";
                        if (isCompositionChecked) {
                            aNewComposition = "";
                            aComposition = theResultSet.getString("COMPOSITION");
                            aAdductStr = theResultSet.getString("ADDUCT");

                            int aCharge = theResultSet.getInt("CHARGE_STATE");
                            aModestr = "+";
                            MsSearchParameters aMSDataSearchParameters = itsTopFrame.getLipidManager()
                                    .getLipidModule()
                                    .getMSDataSearchParam(theCurrentProfileNo, 4);

                            // The polarity comes from search parameters of kind 4 for the current
                            // profile. Any polarity other than the localized "NEGATIVE" text is
                            // written as "+".
                            if (aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
                                aModestr = "-";
                            }
                            if (aAdductStr.length() > 0) {

                                // Put the composition in place of the 'M' of the adduct
                                int aMIndex = aAdductStr.indexOf('M');
                                if (aMIndex != -1) {
                                    StringBuffer aAdduct = new StringBuffer(aAdductStr);
                                    // Only the first 'M' of the adduct is replaced. For example,
                                    // adduct "[M+H]", composition "C10H20O2", charge 1 and
                                    // positive polarity give "[C10H20O2+H]1+".
                                    aNewComposition = aAdduct.substring(0, aMIndex) + aComposition
                                            + aAdduct.substring(aMIndex + 1, aAdduct.length());
                                } else {
                                    aNewComposition = aComposition;
                                }
                            } else {
                                aNewComposition = aComposition;
                            }
                            // The charge number comes before the polarity sign. A negative charge
                            // state would be printed with its own minus sign ahead of the polarity
                            // sign.
                            aDataString = aNewComposition + aCharge + aModestr;
                        }
                        if (isMByZChecked) {
                            if (aDataString.length() > 0) {
                                aDataString += " / ";
                            }
                            aDataString += theDecimalFormat.format(theResultSet
                                    .getDouble("MBYZ"));
                        }
                        if (isDeltaMassChecked) {
                            if (aDataString.length() > 0) {
                                aDataString += " / ";
                            }
                            aDataString += theDecimalFormat.format(theResultSet
                                    .getDouble("DELTAMASS"));
                        }
                        theFileWriter.write(aDataString + aTabSeperator);
                    }
                    if (isIntensityChecked) {
                        theFileWriter
                                .write(theDecimalFormat.format(theResultSet
                                        .getDouble("INTENSITY"))
                                        + aTabSeperator);
                    }
                } else {
                    if (theIsWatersMSEProfile && (isRetentionTimeChecked || isDriftTimeChecked)) {
                        theFileWriter.write("" + aTabSeperator);
                    }
                    if (isAbbreviationChecked || isCategoryChecked) {
                        theFileWriter.write("" + aTabSeperator);
                    }
                    if (isCarbonDoubleBondChecked) {
                        theFileWriter.write("" + aTabSeperator);
                        theFileWriter.write("" + aTabSeperator);
                    }
                    // These two empty cells stand for the composition column and the intensity
                    // column.
                    theFileWriter.write("" + aTabSeperator);
                    theFileWriter.write("" + aTabSeperator);
                }
            } catch (Exception theException) {
                // Any failure while writing a row marks the whole report as failed. Writing still
                // continues with the next row.
                theException.printStackTrace();
                aIsReportGenerated = false;
            }
        }


        /**
         * Writes one report file per selected set, named SET_FOLDER_NAME plus the 1-based set
         * index plus the extension. For example, the third set becomes "<folder>/<set name>3.csv".
         * Each set lists one row per m/z value across the profiles in that set.
         */
        private void writeCombinedMZProfilesReport() {

            String aInfoTableString = "<html><body>";

            List aRowNoAndInfoTableString = new ArrayList();
            try {
                List aSelectedProfileNoList = null;
                List aProfileTypeInfoList = null;
                boolean aIsWatersMSEProfileArray[] = null;
                boolean aIsXLSCSVFormat = false;

                String aColumnNames = "";

                // The column list passed to the m/z row query depends on whether carbon and
                // double-bond counts are exported.
                if (isCarbonDoubleBondChecked) {
                    aColumnNames = getExportProfiledMSSpectraSetResultsWithCarbonDoubleBondColNames();
                } else {
                    aColumnNames = getExportProfiledMSSpectraSetResultsColNames();
                }

                Set aLipidNoSet = new HashSet();
                Map aExportSelRowIndexLipidNoMap = new HashMap();

                BufferedWriter aFileWriter = null;
                File aReportFile = null;

                Set itsSelectedProfileNoSet = new HashSet();

                String aFileExtention = "";

                // A file type that matches none of the three labels leaves the extension empty. It
                // also leaves the format flag false, so that set is handled by the HTML path.
                if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(
                        MenuBundle.getValue("MICROSOFT_EXCEL"))) {
                    aFileExtention = MenuBundle.getValue("XLS_EXTENSION");
                    aIsXLSCSVFormat = true;
                } else if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(
                        MenuBundle.getValue("CSV_FILE_FORMAT"))) {
                    aFileExtention = MenuBundle.getValue("DOT_CSV");
                    aIsXLSCSVFormat = true;
                } else if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(
                        MenuBundle.getValue("HTML_LABEL"))) {
                    aFileExtention = MenuBundle.getValue("DOT_HTML");
                }

                List aMZRowDataVectorMapsList = null;
                Double aMZValue = null;
                Vector aSingleMZRowDataVector = null;

                // Each entry of the selected-sets list is itself a list of Integer profile
                // numbers.
                for (int i = 0; i < aGenerateProfiledMSSpectraSetResultsReportParam.getSelectedSetsDataObjectList().size(); i++) {
                    aSelectedProfileNoList = (ArrayList) aGenerateProfiledMSSpectraSetResultsReportParam
                            .getSelectedSetsDataObjectList().get(i);

                    aIsWatersMSEProfileArray = new boolean[aSelectedProfileNoList.size()];
                    for (int j = 0; j < aSelectedProfileNoList.size(); j++) {
                        // Profile numbers from all sets are collected here and passed to the
                        // annotation report once at the end.
                        itsSelectedProfileNoSet.add((Integer) aSelectedProfileNoList.get(j));
                        aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager()
                                .getProfileModule()).getProfileTypeInfoList((Integer) aSelectedProfileNoList.get(j));

                        // A profile counts as Waters MSE only when its type code is 4 and its
                        // filter name matches the MSE filter label. Index j in the flag array
                        // matches index j in the set's profile list.
                        if (((Integer) aProfileTypeInfoList.get(0)).intValue() == 4
                                && aProfileTypeInfoList.get(1).equals(
                                MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                            aIsWatersMSEProfileArray[j] = true;
                        } else {
                            aIsWatersMSEProfileArray[j] = false;
                        }
                    }

                    aReportFile = new File(aReportFolderPath + System.getProperty("file.separator")
                            + MenuBundle.getValue("SET_FOLDER_NAME") + (i + 1) + aFileExtention);

                    String aExportFilePath = aReportFile.toString();
                    // The parent folder is taken from the file path and created if needed, before
                    // any writer opens the file.
                    String aExportFolderPath = aExportFilePath.substring(0,
                            aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
                    File aExportFolder = new File(aExportFolderPath);
                    if (!aExportFolder.exists()) {
                        aExportFolder.mkdirs();
                    }

                    if (aIsXLSCSVFormat) {
                        // CSV and XLS files are streamed row by row while the set is processed.
                        // HTML is built in memory and written once the set's table is complete.
                        aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
                        writeCombinedMZProfilesReportCSVXLSHeaders(aFileWriter, aSelectedProfileNoList,
                                aIsWatersMSEProfileArray);
                    } else // HTML Report
                    {
                        // The extended path is used only to derive the image folder. The file
                        // itself is still written to aReportFile.
                        if (!aExportFilePath.endsWith(MenuBundle.getValue("DOT_HTML"))) {
                            aExportFilePath += MenuBundle.getValue("DOT_HTML");
                        }
                        // The image folder is set from the first set only, so every set's
                        // structure and spectrum images share one folder beside the report files.
                        if (i == 0) {
                            aImgFilePath = aExportFilePath.substring(
                                    0,
                                    aExportFilePath.lastIndexOf(System
                                            .getProperty("file.separator")) + 1)
                                    + MenuBundle.getValue("IMAGES_FOLDER_NAME");
                        }
                        aInfoTableString += writeCombinedMZProfilesReportHTMLHeaders(aSelectedProfileNoList,
                                aIsWatersMSEProfileArray);
                    }

                    aMZRowDataVectorMapsList = itsTopFrame.getLipidManager().getLipidModule()
                            .getProfiledMSSpectraMZRowDataVectorMapsList(aSelectedProfileNoList, aColumnNames,
                                    aIsWatersMSEProfileArray, aGenerateProfiledMSSpectraSetResultsReportParam);

                    Set aMZSet = itsTopFrame.getLipidManager().getLipidModule().getProfiledMSSpectraMZSet(
                            aSelectedProfileNoList);
                    Iterator aMZSetIterator = aMZSet.iterator();
                    // HTML row numbering starts at 2. Each HTML data call returns the next row
                    // number at index 0 and the table fragment at index 1.
                    int aRowCounter = 2;
                    int aMaxSize = -1;
                    ArrayList aVectorsList = null;

                    while (aMZSetIterator.hasNext()) {
                        aMZValue = (Double) aMZSetIterator.next();
                        aVectorsList = new ArrayList();
                        aMaxSize = 0;
                        aSingleMZRowDataVector = null;

                        // A null vector is still added so that position j in aVectorsList keeps
                        // matching map j and its profile column. aMaxSize is the largest vector
                        // size at this m/z. For example, sizes 1, null and 3 give 3 sub-rows.
                        for (int j = 0; j < aMZRowDataVectorMapsList.size(); j++) {
                            aSingleMZRowDataVector = (Vector) ((Map) aMZRowDataVectorMapsList.get(j))
                                    .get(aMZValue);
                            if (aSingleMZRowDataVector != null && aMaxSize < aSingleMZRowDataVector.size()) {
                                aMaxSize = aSingleMZRowDataVector.size();
                            }
                            aVectorsList.add(aSingleMZRowDataVector);
                        }

                        // CSV and XLS rows are written even when no profile has data for this m/z.
                        // HTML rows are skipped in that case.
                        if (aIsXLSCSVFormat) {
                            writeCombinedMZProfilesReportCSVXLSData(aFileWriter, aMZValue, aVectorsList,
                                    aMaxSize, aIsWatersMSEProfileArray);
                        } else {
                            if (aMaxSize > 0) {
                                aRowNoAndInfoTableString = writeCombinedMZProfilesReportHTMLData(aMZValue,
                                        aVectorsList, aMaxSize, aIsWatersMSEProfileArray, aRowCounter, aLipidNoSet,
                                        aExportSelRowIndexLipidNoMap);
                                aRowCounter = (Integer) aRowNoAndInfoTableString.get(0);
                                aInfoTableString += (String) aRowNoAndInfoTableString.get(1);
                            }
                        }
                    }
                    if (aIsXLSCSVFormat) {
                        aFileWriter.close();
                    } else {
                        // The HTML string is reset after each set, so the next set's text holds
                        // only its own tables.
                        aInfoTableString += "</table><br/><br/></body></html>";
                        aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
                        aFileWriter.write(aInfoTableString);
                        aFileWriter.close();
                        aInfoTableString = "";
                    }
                }
                // Structure and mass-spectrum annotation runs only for HTML output. It uses the
                // lipid numbers and row-to-lipid map gathered while the HTML rows were written.
                if (!aIsXLSCSVFormat && (isStructureChecked || isMassSpectrumChecked)) {
                    ReportMSAnnotation aReportLipids = new ReportMSAnnotation(aImgFilePath,
                            itsTopFrame, aLipidNoSet, aExportSelRowIndexLipidNoMap, itsSelectedProfileNoSet,
                            isStructureChecked, isMassSpectrumChecked, false);
                    // The annotation result overwrites the flag, so its return value decides the
                    // reported outcome when the sets themselves succeeded.
                    aIsReportGenerated = aReportLipids.generateReport();
                }

            } catch (Exception theEx) {
                theEx.printStackTrace();
                aIsReportGenerated = false;
            }
        }
    }

}
