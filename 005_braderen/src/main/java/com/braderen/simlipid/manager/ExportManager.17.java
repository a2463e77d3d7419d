package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportLipidInfo;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.GenerateReportProfileData;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.report.ReportMSAnnotation;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFHyperlink;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 *
 * <p>Exports the search result data of MS and MS/MS profiles.</p>
 *
 * <p>Contains functions to perform export operations.</p>
 *
 */
public class ExportManager extends AbstractManager {

    /**
     * Frame used to reach the project tree, the profile and lipid managers, and as the parent of
     * error dialogs.
     */
    private TopFrame itsTopFrame;
    /**
     * Folder for structure images. It is set only when an MS or MS/MS structure column is
     * requested, and both hyperlinks and ReportMSAnnotation read it.
     */
    private String itsImgFilePath;
    /**
     * Per-profile map from lipid number to matched-ion text. It is refilled for each MS/MS profile
     * before that profile's rows are written.
     */
    private Map itsLipidNoMZIntensityDetailsMap;
    /**
     * Per-profile map from lipid number to abbreviation. It is reset to null for each MS/MS
     * profile and filled only when the MS/MS abbreviation column is on.
     */
    private Map itsLipidNoAbbrMap;

    /**
     * Builds the high-throughput report as .xls workbooks. Profiles at MS level 0 or 1 go to
     * "<folder>_MS<ext>" and all other levels go to "<folder>_MSMS<ext>", both inside
     * theReportNameFolderPath. A FileNotFoundException is shown to the user as a "file is open"
     * message. Any other exception is only printed, so a partly built workbook is never written.
     */
    public void exportHighThroughputResultsInXLS(GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam,
                                                 Map theSelProfileNoMSLevelMap, String theReportNameFolderPath, String theFileExtension) {
        GenerateHtpReportParameters aGenerateReportHTPSearchResultsParam = theGenerateReportHTPSearchResultsParam;
        try {
            String aHTPFileType = "";
            String aFileSep = System.getProperty("file.separator");
            Map aMSIndexLipidNoMap = null, aMSMSIndexLipidNoMap = null;

            if (theGenerateReportHTPSearchResultsParam.getIsToExportMsLipidStructure() ||
                theGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidStructure()) {
                // The image folder is created only when some structure column is requested,
                // because only then do cells link to images inside it.
                itsImgFilePath = theReportNameFolderPath + File.separator + MenuBundle.getValue("IMAGES_FOLDER_NAME");
                File aImageFolder = new File(itsImgFilePath);
                if (!aImageFolder.exists())
                    aImageFolder.mkdirs();


            }

            // The file type passed to the MS query is non-empty only when the selected tree node
            // is an LC-MS analysis node.
            if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
                aHTPFileType = MenuBundle.getValue("LCMS_PEAK_LIST");
            }

            // This is the number of ranked lipids per MS/MS profile. It sets how many header
            // blocks are written and caps the rows read per profile.
            int aMaxNoOfLipidsToExport = aGenerateReportHTPSearchResultsParam.getPredictedStructureValue();
            int aExportLipidNo = -1;
            boolean aIsHeadersToWrite = true;
            Vector aResultsVector = null, aDataVector = null;
            List aMSMSProfileNoList = new ArrayList();
            int aRowCount = 0, aColCount = 0, aLipidNoMapIndex = -1;
            Map aMByZNoOfHitsMap = null;
            Map aLipidNoExportLipidInfoMap = null;

            boolean isMSRetentionTime = aGenerateReportHTPSearchResultsParam.getIsToExportMsRetentionTime();
            boolean isMSDriftTime = aGenerateReportHTPSearchResultsParam.getIsToExportMsDriftTime();
            boolean isMSMByZ = aGenerateReportHTPSearchResultsParam.getIsToExportMsMz();
            boolean isMSIntensity = aGenerateReportHTPSearchResultsParam.getIsToExportMsIntensity();
            boolean isNoOfHits = aGenerateReportHTPSearchResultsParam.getIsToExportNoOfHits();
            boolean isMSIonType = aGenerateReportHTPSearchResultsParam.getIsToExportMsIonType();
            boolean isMSAbbreviation = aGenerateReportHTPSearchResultsParam.getIsToExportMsAbbreviation();
            boolean isMSDeltaMass = aGenerateReportHTPSearchResultsParam.getIsToExportMsDeltaMass();
            boolean isMSCategory = aGenerateReportHTPSearchResultsParam.getIsToExportMsCategory();
            boolean isMSFattyAcylsCarbonBond = aGenerateReportHTPSearchResultsParam.getIsToExportMsCarbonAndDoubleBond();
            boolean isMSMainClass = aGenerateReportHTPSearchResultsParam.getIsToExportMsMainClass();
            boolean isMSSubClass = aGenerateReportHTPSearchResultsParam.getIsToExportMsSubClass();
            boolean isMSNoOfDoubleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfDoubleBond();
            boolean isMSNoTripleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfTripleBond();
            boolean isMSNoCCDoubleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfCcDoubleBond();
            boolean isMSKEGGID = aGenerateReportHTPSearchResultsParam.getIsToExportMsKeggId();
            boolean isMSLipidStructure = aGenerateReportHTPSearchResultsParam.getIsToExportMsLipidStructure();
            boolean isMsNameWithoutDb = aGenerateReportHTPSearchResultsParam.getIsMsNameWithoutDb();
            boolean isMsShortName = aGenerateReportHTPSearchResultsParam.getIsMsShortName();

            ProfileData aProfileData = null;
            Iterator aProfileNoIterator = theSelProfileNoMSLevelMap.keySet().iterator();
            LipidModule aLipidModule = itsTopFrame.getLipidManager().getLipidModule();
            MsSearchParameters aMSDataSearchParameters = null;
            String aExperimentalMZStr = "";
            double driftTimeDefaultValue = -1.0;

            Vector aRowDataVector = null;
            StringReader aIonTypeReader = null;
            StringBuffer aIonTypeStrBuffer = null;
            ArrayList aIonTypeList = null;
            ProfileParameters aDefaultParameter = null;
            // At least one and at most four decimals, so 3 becomes "3.0" and 12.345678 becomes
            // "12.3457".
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            // The last path segment of the report folder is the base name of both output files.
            // For a folder ".../Run1" the files are "Run1_MS<ext>" and "Run1_MSMS<ext>".
            String aSelFileName = theReportNameFolderPath.substring(theReportNameFolderPath.lastIndexOf(System.getProperty("file.separator")) + 1);
            String aExportFilePath = "";
            File aReportFile = null;
            HSSFWorkbook aWorkbook = null;
            HSSFSheet aSheet = null;
            HSSFRow aRow = null;
            HSSFCell aCell = null;
            HSSFHyperlink aLink = null;
            boolean isAnyMSProfileExist = false;
            ExportLipidInfo aExportLipidInfo = null;
            String aMSOrderByStr = getMSHTPReportSortOptionsStr(aGenerateReportHTPSearchResultsParam);
            String valueStr = "";

            // Maps a running index to a distinct lipid number, in first-seen order, for the MS
            // structure image report. It stays null when structures are not exported.
            if (isMSLipidStructure)
                aMSIndexLipidNoMap = new LinkedHashMap();

            while (aProfileNoIterator.hasNext()) {
                int aProfileNo = (Integer) aProfileNoIterator.next();
                int aMSLevel = (Integer) theSelProfileNoMSLevelMap.get(new Integer(aProfileNo));
                // Only levels 0 and 1 are written here. Every other profile number is queued, and
                // those profiles are grouped and sorted before the MS/MS workbook is built.
                if (aMSLevel == 0 || aMSLevel == 1) {

                    // The MS workbook is created on the first MS profile. If no MS-level profile
                    // is selected, no MS file is written at all.
                    if (!isAnyMSProfileExist) {
                        aExportFilePath = theReportNameFolderPath + File.separator + aSelFileName + "_MS" + theFileExtension;
                        aWorkbook = new HSSFWorkbook();
                        aSheet = aWorkbook.createSheet();
                        isAnyMSProfileExist = true;
                    }

                    aDefaultParameter = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);

                    aProfileData = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileData(aProfileNo);
                    String aProfileName = aProfileData.getProfileName();
                    String aParentName = aProfileData.getParentName();

                    // A profile without a parent is written as its own file name. A child scan
                    // gets the parent as file name and a separate scan-name row.
                    if (aParentName == null) {
                        aRow = aSheet.createRow(aRowCount++);
                        // The column counter is not reset before this row, so each later profile's
                        // file-name cells start further right. Rows below reset it to 0.
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("FILE_NAME") + ": ");
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aProfileName);

                    } else {
                        aRow = aSheet.createRow(aRowCount++);
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("FILE_NAME") + ": ");
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aParentName);

                        aRow = aSheet.createRow(aRowCount++);
                        aColCount = 0;
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("SCAN_NAME") + ": ");
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aProfileName);
                    }

                    aRow = aSheet.createRow(aRowCount++);
                    aColCount = 0;
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("MSLEVEL") + ": ");
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(aMSLevel);

                    aRow = aSheet.createRow(aRowCount++);
                    aColCount = 0;
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("RETENTION_TIME") + ": ");

                    // An empty retention-time string leaves the value cell out rather than parsing
                    // it.
                    if (aDefaultParameter.getRetentionTime().length() > 0) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aDecimalFormat.format(new Double(aDefaultParameter.getRetentionTime())));
                    }

                    // The first call leaves a blank spacer row. The second row becomes the column
                    // header row filled below.
                    aRow = aSheet.createRow(aRowCount++);
                    aRow = aSheet.createRow(aRowCount++);
                    aColCount = 0;

                    // Element 0 holds the result rows and element 1 the lipid-number list used to
                    // look up per-lipid details. If the call returns null, the results from the
                    // previous profile remain in place.
                    aDataVector = aLipidModule.getMSDataHTPSearchResultDataVectorForExport(aProfileNo,
                            getMSHTPReportColumnNames(aGenerateReportHTPSearchResultsParam),
                            theFileExtension,
                            aGenerateReportHTPSearchResultsParam,
                            aHTPFileType,
                            aMSOrderByStr);

                    if (aDataVector != null) {
                        aResultsVector = (Vector) aDataVector.get(0);
                        aLipidNoExportLipidInfoMap = aLipidModule.getLipidNoExportLipidInfoMap((List) aDataVector.get(1),
                                aGenerateReportHTPSearchResultsParam,
                                aMSLevel);
                    }

                    // Header cells are written in display order. The same order must be kept in
                    // the data loop below and in the header repeated on a new sheet.
                    if (isMSRetentionTime) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
                    }

                    if (isMSDriftTime) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));
                    }

                    if (isMSMByZ) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("M_BY_Z"));
                    }

                    if (isMSIntensity) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("INTENSITY"));
                    }

                    if (isNoOfHits) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("NO_OF_HITS"));
                    }

                    if (isMSIonType) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
                    }

                    if (isMSAbbreviation) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("ABBR"));
                    }

                    if (isMsNameWithoutDb) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("NAME_LBL"));
                    }

                    if (isMsShortName) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("SHORT_NAME_LBL"));
                    }

                    if (isMSFattyAcylsCarbonBond) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
                    }

                    if (isMSNoOfDoubleBonds) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
                    }

                    if (isMSNoCCDoubleBonds) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                    }

                    if (isMSNoTripleBonds) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
                    }

                    if (isMSCategory) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("LIPID_CAT"));
                    }

                    if (isMSMainClass) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
                    }

                    if (isMSSubClass) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
                    }

                    // The lipid ID column is always present. Its header text only changes when it
                    // carries structure hyperlinks.
                    aCell = aRow.createCell((short) aColCount++);

                    if (isMSLipidStructure)
                        aCell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
                    else
                        aCell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));

                    if (isMSKEGGID) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("KEGGID"));
                    }

                    if (isMSDeltaMass) {
                        // The error-tolerance unit is appended to the header, e.g. "(ppm)". If no
                        // search parameters are found, the parentheses stay empty.
                        aMSDataSearchParameters = aLipidModule.getMSDataSearchParam(aProfileNo, 4);
                        String aErrTolUnit = "";
                        if (aMSDataSearchParameters != null)
                            aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();

                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")");

                    }

                    aRow = aSheet.createRow(aRowCount++);
                    aColCount = 0;
                    aMByZNoOfHitsMap = aLipidModule.getMByZNoOfHitsMap();
                    aRowDataVector = null;

                    // Indices continue from the current map size, so lipids from later profiles
                    // get indices after those already collected.
                    if (aMSIndexLipidNoMap != null)
                        aLipidNoMapIndex = aMSIndexLipidNoMap.size();

                    // Each result row is read left to right with aVectorIndex, so the increments
                    // below must follow the column order of the query. The lipid ID comes first,
                    // then the m/z (read when either m/z or hit count is on), then retention time,
                    // drift time, intensity, ion type, abbreviation, name, short name and delta
                    // mass. This read order differs from the written column order.
                    for (int j = 0; j < aResultsVector.size(); j++) {
                        int aVectorIndex = -1;
                        aRowDataVector = (Vector) aResultsVector.get(j);
                        aVectorIndex++;
                        String aLipidID = aRowDataVector.get(aVectorIndex).toString();
                        // The last element of every result row is the lipid number used as the key
                        // for ExportLipidInfo and image names.
                        aExportLipidNo = (Integer) aRowDataVector.get(aRowDataVector.size() - 1);
                        aExportLipidInfo = (ExportLipidInfo) aLipidNoExportLipidInfoMap.get(aExportLipidNo);

                        // The m/z is read whenever the hit count is wanted, even if the m/z column
                        // is off, because hit counts are looked up by the m/z string.
                        if (isMSMByZ || isNoOfHits) {
                            aVectorIndex++;
                            aExperimentalMZStr = aRowDataVector.get(aVectorIndex).toString();
                        }

                        if (isMSRetentionTime) {
                            aVectorIndex++;
                            String aRetentionTimeStr = aRowDataVector.get(aVectorIndex).toString();
                            aCell = aRow.createCell((short) aColCount++);
                            // A zero retention time is written as a blank text cell instead of 0.
                            if (new Double(aRetentionTimeStr) == 0)
                                aCell.setCellValue(" ");
                            else
                                aCell.setCellValue(Double.parseDouble(aRetentionTimeStr));

                        }

                        if (isMSDriftTime) {
                            aVectorIndex++;
                            String aDriftTimeStr = aRowDataVector.get(aVectorIndex).toString();
                            aCell = aRow.createCell((short) aColCount++);
                            // For scan profile type 22, the drift value is written as a whole
                            // number, and a non-positive value is written as -1. For other types,
                            // exactly 0 becomes -1.0 and any other value is written unchanged.
                            if (aDefaultParameter.getScansProfileType() == 22) {
                                if (new Double(aDriftTimeStr) > 0) {
                                    aCell.setCellValue(Utility.formatNumberToRemoveDecimal(new Double(aRowDataVector.get(aVectorIndex).toString()).doubleValue()).intValue());
                                } else
                                    aCell.setCellValue(Utility.formatNumberToRemoveDecimal(driftTimeDefaultValue).intValue());

                            } else {

                                if (new Double(aDriftTimeStr) == 0)
                                    aCell.setCellValue(driftTimeDefaultValue);
                                else
                                    aCell.setCellValue(Double.parseDouble(aDriftTimeStr));

                            }
                        }

                        if (isMSMByZ) {
                            aCell = aRow.createCell((short) aColCount++);
                            // Blank values stay text cells, and everything else is written as a
                            // number so the sheet can sort and compute on it. The same pattern is
                            // used for the cells below.
                            if (!aExperimentalMZStr.trim().equals(""))
                                aCell.setCellValue(Double.parseDouble(aExperimentalMZStr));
                            else
                                aCell.setCellValue(aExperimentalMZStr);
                        }

                        if (isMSIntensity) {
                            aCell = aRow.createCell((short) aColCount++);
                            aVectorIndex++;
                            valueStr = aRowDataVector.get(aVectorIndex).toString();
                            if (!valueStr.trim().equals(""))
                                aCell.setCellValue(Double.parseDouble(valueStr));
                            else
                                aCell.setCellValue(valueStr);
                        }

                        if (isNoOfHits) {
                            aCell = aRow.createCell((short) aColCount++);
                            // The hit count is keyed by the exact m/z string from the result row,
                            // not by a parsed number.
                            valueStr = aMByZNoOfHitsMap.get(aExperimentalMZStr).toString();
                            if (!valueStr.trim().equals(""))
                                aCell.setCellValue(Integer.parseInt(valueStr));
                            else
                                aCell.setCellValue(valueStr);
                        }

                        if (isMSIonType) {
                            aVectorIndex++;
                            String aIonTypeString = aRowDataVector.get(aVectorIndex).toString();
                            String aIonTypeTempStr = new String(aIonTypeString);
                            // The ion-type value comes through a formula conversion for the file.
                            // It is not written raw.
                            String aIonType = Utility.getFormulaForXLSAndCSVFile(aIonTypeTempStr);
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aIonType);
                        }

                        if (isMSAbbreviation) {
                            aCell = aRow.createCell((short) aColCount++);
                            aVectorIndex++;
                            aCell.setCellValue(aRowDataVector.get(aVectorIndex).toString());
                        }

                        if (isMsNameWithoutDb) {
                            aCell = aRow.createCell((short) aColCount++);
                            aVectorIndex++;
                            aCell.setCellValue(aRowDataVector.get(aVectorIndex).toString());
                        }

                        if (isMsShortName) {
                            aCell = aRow.createCell((short) aColCount++);
                            aVectorIndex++;
                            aCell.setCellValue(aRowDataVector.get(aVectorIndex).toString());
                        }

                        if (isMSFattyAcylsCarbonBond) {
                            String aCarbonDoubleBondStr = "";

                            // Written as "carbons:double bonds", e.g. 18 and 2 give "18:2". A
                            // count of -1 is left out, so only the double-bond count 2 gives ":2",
                            // and both at -1 give an empty cell.
                            if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1 ||
                                aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
                                if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1)
                                    aCarbonDoubleBondStr = aCarbonDoubleBondStr + aExportLipidInfo.getFattyAcylsCarbonCount();
                                aCarbonDoubleBondStr = aCarbonDoubleBondStr + ":";
                                if (aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
                                    aCarbonDoubleBondStr = aCarbonDoubleBondStr + aExportLipidInfo.getFattyAcylsDoubleBondCount();
                            }
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aCarbonDoubleBondStr);
                        }

                        if (isMSNoOfDoubleBonds) {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExportLipidInfo.getTotalDoubleBondCount());
                        }

                        if (isMSNoCCDoubleBonds) {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExportLipidInfo.getTotalCarbonDoubleBondCount());
                        }

                        if (isMSNoTripleBonds) {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExportLipidInfo.getTotalTripleBondCount());
                        }

                        if (isMSCategory) {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExportLipidInfo.getCategory());
                        }

                        if (isMSMainClass) {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExportLipidInfo.getMainClass());
                        }

                        if (isMSSubClass) {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExportLipidInfo.getSubClass());
                        }

                        // The lipid ID cell gets a hyperlink below when structures are exported,
                        // which is why the link is attached to aCell here and not to a later cell.
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aLipidID);

                        if (isMSLipidStructure) {
                            String aFileNameStr = "";
                            // Lipid number 0 gets no image file and no link.
                            if (aExportLipidNo != 0) {
                                aFileNameStr = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("LIPID") + aExportLipidNo + MenuBundle.getValue("JPEG_EXT");

                                // Each lipid number is recorded once, so a lipid that appears in
                                // many rows or profiles gets only one index and one image.
                                if (!aMSIndexLipidNoMap.containsValue(aExportLipidNo)) {
                                    aMSIndexLipidNoMap.put(new Integer(aLipidNoMapIndex), new Integer(aExportLipidNo));
                                    aLipidNoMapIndex++;
                                }
                            }
                            if (!aFileNameStr.equals("")) {
                                // Link type 1 with a "file:" address points at the lipid's image
                                // inside the image folder.
                                aLink = new HSSFHyperlink(1);
                                aLink.setAddress("file:" + itsImgFilePath + aFileSep + MenuBundle.getValue("LIPID") + aExportLipidNo + MenuBundle.getValue("JPEG_EXT"));
                                aCell.setHyperlink(aLink);
                            }
                        }

                        if (isMSKEGGID) {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExportLipidInfo.getKeggId());
                        }

                        if (isMSDeltaMass) {
                            aCell = aRow.createCell((short) aColCount++);
                            aVectorIndex++;
                            valueStr = aRowDataVector.get(aVectorIndex).toString();
                            if (!valueStr.trim().equals(""))
                                aCell.setCellValue(Double.parseDouble(valueStr));
                            else
                                aCell.setCellValue(valueStr);
                        }

                        // An .xls sheet holds at most 65,536 rows. At 65,535 a new sheet is
                        // started and its first row repeats the column headers in the same order
                        // as above.
                        if (aRowCount == 65535) {
                            aRowCount = 0;
                            aColCount = 0;
                            aSheet = aWorkbook.createSheet();
                            aRow = aSheet.createRow(aRowCount++);

                            if (isMSRetentionTime) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
                            }

                            if (isMSDriftTime) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));
                            }

                            if (isMSMByZ) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("M_BY_Z"));
                            }

                            if (isMSIntensity) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("INTENSITY"));
                            }

                            if (isNoOfHits) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("NO_OF_HITS"));
                            }

                            if (isMSIonType) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
                            }

                            if (isMSAbbreviation) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("ABBR"));
                            }

                            if (isMsNameWithoutDb) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("NAME_LBL"));
                            }

                            if (isMsShortName) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("SHORT_NAME_LBL"));
                            }

                            if (isMSFattyAcylsCarbonBond) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
                            }

                            if (isMSNoOfDoubleBonds) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
                            }

                            if (isMSNoCCDoubleBonds) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                            }

                            if (isMSNoTripleBonds) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
                            }

                            if (isMSCategory) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("LIPID_CAT"));
                            }

                            if (isMSMainClass) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
                            }

                            if (isMSSubClass) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
                            }

                            aCell = aRow.createCell((short) aColCount++);

                            if (isMSLipidStructure)
                                aCell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
                            else
                                aCell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));

                            if (isMSKEGGID) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("KEGGID"));
                            }

                            if (isMSDeltaMass) {
                                // The unit is looked up again for the repeated header so that the
                                // new sheet matches the first one.
                                aMSDataSearchParameters = aLipidModule.getMSDataSearchParam(aProfileNo, 4);
                                String aErrTolUnit = "";
                                if (aMSDataSearchParameters != null)
                                    aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();

                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")");

                            }
                        }
                        // Each result moves to a fresh row with the column reset to 0.
                        aRow = aSheet.createRow(aRowCount++);
                        aColCount = 0;
                    }
                    // A blank row separates one profile's block from the next profile's header.
                    aRow = aSheet.createRow(aRowCount++);
                } else {
                    aMSMSProfileNoList.add(new Integer(aProfileNo));
                }

            }

            // Images are generated once, after all MS profiles, for the distinct lipid numbers
            // collected across them.
            if (isMSLipidStructure) {
                Set aMSLipidNoSet = new HashSet(aMSIndexLipidNoMap.values());
                ReportMSAnnotation aReportLipids = new ReportMSAnnotation(itsImgFilePath, itsTopFrame, aMSLipidNoSet, aMSIndexLipidNoMap, isMSLipidStructure, false, false);
                aReportLipids.generateReport();
            }

            // The MS file is written before the MS/MS pass reuses aWorkbook and the other shared
            // locals.
            if (isAnyMSProfileExist) {
                FileOutputStream aOut = new FileOutputStream(aExportFilePath);
                aWorkbook.write(aOut);
                aOut.close();
            }

            String aPreviousProfileParentName = "";
            String aFileType = "";
            String aPreviousFileType = "";
            // for MS/MS
            aWorkbook = null;
            aSheet = null;
            if (aMSMSProfileNoList.size() > 0) {
                GenerateReportProfileData aGenerateReportProfileData = null;
                // sort the profile nos again
                List aSortedMSMSProfileNoList = new ArrayList();
                List aGenerateReportProfileDataList = new ArrayList();
                MsmsSearchParameters aMSMSDataSearchParameters = null;
                // Consecutive MS/MS profiles that share the same non-empty parent and file type
                // are gathered into a group. When the group ends, it is sorted by the chosen sort,
                // then-by and order options and appended. Profiles without a parent are appended
                // one at a time in their original place. For example, the sequence A/x, A/y,
                // (none), B/z becomes sorted(A/x, A/y), then (none), then B/z.
                for (int i = 0; i < aMSMSProfileNoList.size(); i++) {
                    int aProfileNo = (Integer) aMSMSProfileNoList.get(i);
                    aProfileData = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileData(aProfileNo);
                    String aProfileName = aProfileData.getProfileName();
                    String aParentName = aProfileData.getParentName();
                    aFileType = aProfileData.getFileType();

                    aDefaultParameter = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);
                    aGenerateReportProfileData = new GenerateReportProfileData();
                    aGenerateReportProfileData.setPrecursorIntensity(aDefaultParameter.getPrecursorIntensity());
                    aGenerateReportProfileData.setRetentionTime(aDefaultParameter.getRetentionTime());
                    aGenerateReportProfileData.setProfileNo(aProfileNo);
                    // The drift time string is parsed here without an empty check. The comparator
                    // receives it as a double.
                    aGenerateReportProfileData.setDriftTime(Double.parseDouble(aDefaultParameter.getDriftTime()));

                    aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
                    aGenerateReportProfileData.setPrecursorMByZ(aMSMSDataSearchParameters.getPrecursorIonMzValue());

                    if (aParentName != null && !aParentName.equals("")) {
                        // The previous parent is "" after a profile without a parent, so the
                        // non-empty check above keeps parentless profiles out of any group.
                        if (aPreviousProfileParentName.equals(aParentName) && aPreviousFileType.equals(aFileType)) {
                            aGenerateReportProfileDataList.add(aGenerateReportProfileData);
                        } else {
                            if (aGenerateReportProfileDataList.size() > 0) {
                                // sort
                                Collections.sort(aGenerateReportProfileDataList, new ProfileComparator(aGenerateReportHTPSearchResultsParam.getMsmsSortByOption(), aGenerateReportHTPSearchResultsParam.getMsmsThenByOption(), aGenerateReportHTPSearchResultsParam.getMsmsOrder()));
                                for (int j = 0; j < aGenerateReportProfileDataList.size(); j++) {
                                    aSortedMSMSProfileNoList.add(((GenerateReportProfileData) aGenerateReportProfileDataList.get(j)).getProfileNo());

                                    // The group list is replaced only after the last element has
                                    // been copied, so the loop reads the old list to its end.
                                    if (j == aGenerateReportProfileDataList.size() - 1)
                                        aGenerateReportProfileDataList = new ArrayList();
                                }
                            }
                            aGenerateReportProfileDataList.add(aGenerateReportProfileData);
                        }
                    } else {
                        if (aGenerateReportProfileDataList.size() > 0) {
                            // sort
                            Collections.sort(aGenerateReportProfileDataList, new ProfileComparator(aGenerateReportHTPSearchResultsParam.getMsmsSortByOption(), aGenerateReportHTPSearchResultsParam.getMsmsThenByOption(), aGenerateReportHTPSearchResultsParam.getMsmsOrder()));
                            for (int j = 0; j < aGenerateReportProfileDataList.size(); j++) {
                                aSortedMSMSProfileNoList.add(((GenerateReportProfileData) aGenerateReportProfileDataList.get(j)).getProfileNo());
                                if (j == aGenerateReportProfileDataList.size() - 1)
                                    aGenerateReportProfileDataList = new ArrayList();
                            }
                        }
                        aSortedMSMSProfileNoList.add(aProfileNo);
                    }

                    // On the last profile, an open group still has to be flushed, because no
                    // following profile will trigger the flush.
                    if (i == aMSMSProfileNoList.size() - 1) {
                        if (aParentName != null && !aParentName.equals("")) {
                            if (aGenerateReportProfileDataList.size() > 0) {
                                // sort
                                Collections.sort(aGenerateReportProfileDataList, new ProfileComparator(aGenerateReportHTPSearchResultsParam.getMsmsSortByOption(), aGenerateReportHTPSearchResultsParam.getMsmsThenByOption(), aGenerateReportHTPSearchResultsParam.getMsmsOrder()));
                                for (int j = 0; j < aGenerateReportProfileDataList.size(); j++)
                                    aSortedMSMSProfileNoList.add(((GenerateReportProfileData) aGenerateReportProfileDataList.get(j)).getProfileNo());
                            }
                        }
                    }

                    if (aParentName != null) {
                        aPreviousProfileParentName = aParentName;
                    } else {
                        aPreviousProfileParentName = "";
                    }

                    aPreviousFileType = aFileType;
                }
                aGenerateReportProfileDataList = null;

                // The MS/MS workbook always uses a fresh sheet and counters, whatever the MS pass
                // left behind.
                aExportFilePath = theReportNameFolderPath + File.separator + aSelFileName + "_MSMS" + theFileExtension;
                aWorkbook = new HSSFWorkbook();
                aSheet = aWorkbook.createSheet();
                aRowCount = 0;
                aColCount = 0;

                boolean isMSMSAbbreviation = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsAbbreviation();
                boolean isMSMSRetentionTime = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsRetentionTime();
                boolean isMSMSExperimentalMByZ = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsExperimentalMz();
                boolean isMSMSIntensity = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsIntensity();
                boolean isMSMSNoOfHits = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfHits();
                boolean isMSMSDeltaMass = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsDeltaMass();
                boolean isMSMSLipidScore = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidScore();
                boolean isMatchedIons = aGenerateReportHTPSearchResultsParam.getIsToExportMatchedIons();
                boolean isMSMSChemicalComposition = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsChemicalComposition();
                boolean isMSMSCategory = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsCategory();
                boolean isMSMSFattyAcylsCarbonBond = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond();
                boolean isMSMSMainClass = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsMainClass();
                boolean isMSMSSubClass = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsSubClass();
                boolean isMSMSNoOfDoubleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfDoubleBond();
                boolean isMSMSNoTripleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfTripleBond();
                boolean isMSMSNoCCDoubleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfCcDoubleBond();
                boolean isMSMSKEGGID = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsKeggId();
                boolean isMSMSLipidStructure = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidStructure();
                boolean isMsmsDriftTime = aGenerateReportHTPSearchResultsParam.getIsToExportHtpReportMsmsDriftTime();
                boolean isMsmsSimilarityScore = aGenerateReportHTPSearchResultsParam.getIsToExportHtpReportMsmsSimilarityScore();
                int aIntensityType = aGenerateReportHTPSearchResultsParam.getIntensityType();
                boolean isMsMsMatchedIonIntensitySum = aGenerateReportHTPSearchResultsParam.getIsMatchedIonIntensitySumToBeExported();
                int matchedIonIntensityType = aGenerateReportHTPSearchResultsParam.getMatchedIonIntensityType();
                boolean isMsMsNameWithoutDb = aGenerateReportHTPSearchResultsParam.getIsMsMsNameWithoutDb();
                boolean isMsMsShortName = aGenerateReportHTPSearchResultsParam.getIsMsMsShortName();

                if (isMSMSLipidStructure)
                    aMSMSIndexLipidNoMap = new LinkedHashMap();

                // MS/MS image indices continue after the MS indices, so the two image reports use
                // non-overlapping index ranges.
                aLipidNoMapIndex = -1;
                ResultSet aMSMSDataResultSet = null;
                int aMIndex = -1;
                List aLipidNoList = null;
                StringBuffer aAdduct = null;

                if (aMSIndexLipidNoMap != null)
                    aLipidNoMapIndex = aMSIndexLipidNoMap.size();
                for (int i = 0; i < aSortedMSMSProfileNoList.size(); i++) {
                    aMSMSDataSearchParameters = null;
                    int aProfileNo = (Integer) aSortedMSMSProfileNoList.get(i);
                    double aMultiplyerForIntensity = 1;
                    // A scale factor is needed when either intensity is relative. The factor is
                    // 100 divided by the profile's highest intensity, e.g. a maximum of 2500 gives
                    // 0.04. An empty intensity list makes Collections.max throw.
                    if (aIntensityType == 1 || matchedIonIntensityType == 2) {
                        List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNo);
                        List aProfileIntensityList = (List) aMSProfileDataList.get(1);
                        double aMaxIntensity = (Double) Collections.max(aProfileIntensityList);
                        aMultiplyerForIntensity = 100 / aMaxIntensity;
                    }

                    aProfileData = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileData(aProfileNo);
                    String aProfileName = aProfileData.getProfileName();
                    String aParentName = aProfileData.getParentName();
                    aFileType = aProfileData.getFileType();

                    // Lipid numbers are chosen per profile, limited to the export count. The lipid
                    // details, matched-ion text and abbreviations below are all keyed by these
                    // numbers.
                    aLipidNoList = aLipidModule.getMinDelMassForSameRankLipidNosList(aProfileNo, aMaxNoOfLipidsToExport);
                    aLipidNoExportLipidInfoMap = aLipidModule.getLipidNoExportLipidInfoMap(aLipidNoList, aGenerateReportHTPSearchResultsParam, 2);
                    aDefaultParameter = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);
                    itsLipidNoMZIntensityDetailsMap = aLipidModule.getMZIntensityDetailsForHTPPKLExportMap(new Integer(aProfileNo), aLipidNoList);
                    itsLipidNoAbbrMap = null;

                    if (isMSMSAbbreviation)
                        itsLipidNoAbbrMap = aLipidModule.getLipidNoAbbreviationMap(aLipidNoList);

                    aMSMSDataResultSet = aLipidModule.getMSMSSearchDataResultSetForHTPExport(aProfileNo, aLipidNoList, aMaxNoOfLipidsToExport, getMsmsHtpReportColumnNames(aGenerateReportHTPSearchResultsParam));

                    // The two header rows are written for the first profile and again after a
                    // sheet rollover. The flag is cleared first so that later profiles on the same
                    // sheet skip them.
                    if (aIsHeadersToWrite) {
                        aIsHeadersToWrite = false;
                        aRow = aSheet.createRow(aRowCount++);
                        aCell = aRow.createCell((short) (aColCount++));
                        aCell.setCellValue(MenuBundle.getValue("FILE_NAME"));
                        aCell = aRow.createCell((short) (aColCount++));
                        aCell.setCellValue(MenuBundle.getValue("SCAN_NAME"));
                        aCell = aRow.createCell((short) (aColCount++));
                        aCell.setCellValue(MenuBundle.getValue("MSLEVEL"));

                        if (isMSMSRetentionTime) {
                            aCell = aRow.createCell((short) (aColCount++));
                            aCell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
                        }

                        if (isMSMSExperimentalMByZ) {
                            aCell = aRow.createCell((short) (aColCount++));
                            aCell.setCellValue(MenuBundle.getValue("M_BY_Z"));
                        }

                        if (isMSMSIntensity) {
                            aCell = aRow.createCell((short) (aColCount++));
                            aCell.setCellValue(MenuBundle.getValue("INTENSITY"));
                        }

                        if (isMSMSNoOfHits) {
                            aCell = aRow.createCell((short) (aColCount++));
                            aCell.setCellValue(MenuBundle.getValue("NO_OF_HITS"));
                        }

                        // The first header row shows only "rank N" over each lipid block. Blank
                        // cells fill the rest of the block, so the next rank label lines up over
                        // its own group of columns. The number of blank cells must equal the
                        // number of data cells per lipid.
                        for (int j = 1; j <= aMaxNoOfLipidsToExport; j++) {
                            aCell = aRow.createCell((short) (aColCount++));
                            aCell.setCellValue(MenuBundle.getValue("LIPID_RANK_LABEL") + j);

                            if (isMSMSChemicalComposition)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMSMSAbbreviation)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMsMsNameWithoutDb)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMsMsShortName)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMSMSFattyAcylsCarbonBond)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMSMSNoOfDoubleBonds)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMSMSNoCCDoubleBonds)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMSMSNoTripleBonds)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMSMSCategory)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMSMSMainClass)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMSMSSubClass)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMSMSKEGGID)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMSMSDeltaMass)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMSMSLipidScore)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMatchedIons)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMsmsDriftTime)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMsmsSimilarityScore)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMsMsMatchedIonIntensitySum)
                                aCell = aRow.createCell((short) (aColCount++));

                        }
                        aRow = aSheet.createRow(aRowCount++);
                        aColCount = 0;

                        // These blank cells keep the sub-headers below aligned under the profile
                        // columns of the first header row.
                        aCell = aRow.createCell((short) (aColCount++));//File Name
                        aCell = aRow.createCell((short) (aColCount++));//scan name
                        aCell = aRow.createCell((short) (aColCount++));// ms level

                        if (isMSMSRetentionTime)
                            aCell = aRow.createCell((short) (aColCount++));//retention time

                        if (isMSMSExperimentalMByZ)
                            aCell = aRow.createCell((short) (aColCount++)); //m/Z

                        if (isMSMSIntensity)
                            aCell = aRow.createCell((short) (aColCount++)); //intensity

                        if (isMSMSNoOfHits)
                            aCell = aRow.createCell((short) (aColCount++)); //no of hits

                        String aCellString = "";

                        // The sub-header order must match the cell order in the result loop.
                        // Matched-ion intensity sum comes before delta mass here, unlike the order
                        // of the first header row.
                        for (int j = 1; j <= aMaxNoOfLipidsToExport; j++) {

                            if (isMSMSChemicalComposition) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
                            }

                            if (isMSMSAbbreviation) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("ABBR"));
                            }

                            if (isMsMsNameWithoutDb) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("NAME_LBL"));
                            }

                            if (isMsMsShortName) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("SHORT_NAME_LBL"));
                            }

                            if (isMSMSFattyAcylsCarbonBond) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
                            }

                            if (isMSMSNoOfDoubleBonds) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
                            }

                            if (isMSMSNoCCDoubleBonds) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                            }

                            if (isMSMSNoTripleBonds) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
                            }

                            if (isMSMSCategory) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("LIPID_CAT"));
                            }

                            if (isMSMSMainClass) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
                            }

                            if (isMSMSSubClass) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
                            }

                            aCell = aRow.createCell((short) (aColCount++));
                            if (isMSMSLipidStructure)
                                aCell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
                            else
                                aCell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));

                            if (isMSMSKEGGID) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("KEGGID"));
                            }


                            if (isMsMsMatchedIonIntensitySum) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM"));
                            }

                            if (isMSMSDeltaMass) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
                            }

                            if (isMSMSLipidScore) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("SCORE"));
                            }

                            if (isMatchedIons) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("MATCHED_IONS"));
                            }

                            if (isMsmsDriftTime) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));
                            }

                            if (isMsmsSimilarityScore) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("SIMILARITY_SCORE"));
                            }
                        }
                        aRow = aSheet.createRow(aRowCount++);
                        aColCount = 0;
                    }

                    // A blank row is inserted before a profile unless it continues the previous
                    // profile's parent and file type. This keeps each group's scans together.
                    if (i > 0) {
                        if (aParentName == null || aParentName.isEmpty() || !aParentName.equals(aPreviousProfileParentName) || !aFileType.equals(aPreviousFileType))
                            aRow = aSheet.createRow(aRowCount++);
                    }

                    aPreviousProfileParentName = aParentName;
                    aPreviousFileType = aFileType;
                    // Without a parent, the profile name goes in the file column and the scan-name
                    // cell is left empty.
                    if (aParentName == null) {
                        aCell = aRow.createCell((short) (aColCount++));
                        aCell.setCellValue(aProfileName);
                        aCell = aRow.createCell((short) (aColCount++));
                    } else {
                        aCell = aRow.createCell((short) (aColCount++));
                        aCell.setCellValue(aParentName);
                        aCell = aRow.createCell((short) (aColCount++));
                        aCell.setCellValue(aProfileName);
                    }
                    aCell = aRow.createCell((short) (aColCount++));
                    aCell.setCellValue(aDefaultParameter.getMsLevel());

                    if (isMSMSRetentionTime) {
                        aCell = aRow.createCell((short) (aColCount++));
                        // Formatting and parsing back rounds to four decimals, e.g. "12.345678" is
                        // written as 12.3457.
                        if (aDefaultParameter.getRetentionTime().length() > 0) {
                            valueStr = aDecimalFormat.format(new Double(aDefaultParameter.getRetentionTime()));
                            if (!valueStr.trim().equals(""))
                                aCell.setCellValue(Double.parseDouble(valueStr));
                            else
                                aCell.setCellValue(valueStr);
                        }
                    }

                    if (isMSMSExperimentalMByZ) {
                        // The parameters fetched here are reused by the composition and delta-mass
                        // steps below, which fetch them again only when this column is off.
                        aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
                        aCell = aRow.createCell((short) (aColCount++));
                        // A precursor m/z of 0 or below leaves the cell empty.
                        if (aMSMSDataSearchParameters.getPrecursorIonMzValue() > 0) {
                            valueStr = aDecimalFormat.format(aMSMSDataSearchParameters.getPrecursorIonMzValue());
                            if (!valueStr.trim().equals(""))
                                aCell.setCellValue(Double.parseDouble(valueStr));
                            else
                                aCell.setCellValue(valueStr);
                        }
                    }

                    if (isMSMSIntensity) {
                        aCell = aRow.createCell((short) (aColCount++));
                        if (aDefaultParameter.getPrecursorIntensity() > 0) {
                            valueStr = aDecimalFormat.format(aDefaultParameter.getPrecursorIntensity());
                            if (!valueStr.trim().equals(""))
                                aCell.setCellValue(Double.parseDouble(valueStr));
                            else
                                aCell.setCellValue(valueStr);

                        }
                    }

                    if (isMSMSNoOfHits) {
                        aCell = aRow.createCell((short) (aColCount++));
                        aCell.setCellValue(aLipidModule.getMSMSTotalNoOfHits(aProfileNo));

                    }

                    int aLoopCounter = 0;
                    int aLipidNo = 0, aCharge = 0;
                    String aNewComposition = "";
                    String aComposition = "";
                    String aModestr = "+";
                    String aAdductStr = "";
                    // The polarity sign and precursor charge are found once per profile and
                    // appended to every composition in it.
                    if (isMSMSChemicalComposition) {
                        if (aMSMSDataSearchParameters == null)
                            aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);

                        if (aMSMSDataSearchParameters != null) {
                            if (aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
                                aModestr = "-";
                            else
                                aModestr = "+";

                            aCharge = new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState());
                        }
                    }
                    // Each result row is one ranked lipid, and its cells go on the same sheet row
                    // after the previous rank's block.
                    if (aMSMSDataResultSet != null) {
                        while (aMSMSDataResultSet.next()) {
                            String aLipidID = aMSMSDataResultSet.getString("LIPIDID");
                            aLipidNo = aMSMSDataResultSet.getInt("LIPIDNO");
                            aExportLipidInfo = (ExportLipidInfo) aLipidNoExportLipidInfoMap.get(aLipidNo);

                            String aCellString = "";

                            if (isMSMSChemicalComposition) {
                                aNewComposition = "";
                                aComposition = aMSMSDataResultSet.getString("COMPOSITION");
                                aAdductStr = aMSMSDataResultSet.getString("ADDUCT");
                                // The first "M" in the adduct is replaced by the composition. For
                                // example, the adduct "[M+H]" with composition "C6H12O6" gives
                                // "[C6H12O6+H]". It is then wrapped with a superscript of charge
                                // and sign, e.g. "1+".
                                if (aAdductStr.length() > 0)
                                    aNewComposition = aAdductStr.replaceFirst("M", aComposition);
                                else
                                    aNewComposition = aComposition;

                                String aIonTypeTempStr = "<html>" + aNewComposition + "<sup> " + aCharge + aModestr + "</sup></html>";
                                String aIonType = Utility.getFormulaForXLSAndCSVFile(aIonTypeTempStr);

                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(aIonType);
                            }

                            if (isMSMSAbbreviation) {
                                aCell = aRow.createCell((short) (aColCount++));
                                // The abbreviation map is filled only when this column is on, so
                                // both depend on the same flag.
                                aCell.setCellValue(itsLipidNoAbbrMap.get(new Integer(aLipidNo)).toString());
                            }

                            if (isMsMsNameWithoutDb) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(aExportLipidInfo.getNameWithoutDb());
                            }

                            if (isMsMsShortName) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(aExportLipidInfo.getShortName());
                            }

                            if (isMSMSFattyAcylsCarbonBond) {
                                String aCarbonDoubleBondStr = "";

                                if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1 ||
                                    aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
                                    if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1)
                                        aCarbonDoubleBondStr = aCarbonDoubleBondStr + aExportLipidInfo.getFattyAcylsCarbonCount();
                                    aCarbonDoubleBondStr = aCarbonDoubleBondStr + ":";
                                    if (aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
                                        aCarbonDoubleBondStr = aCarbonDoubleBondStr + aExportLipidInfo.getFattyAcylsDoubleBondCount();
                                }
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aCarbonDoubleBondStr);
                            }

                            if (isMSMSNoOfDoubleBonds) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aExportLipidInfo.getTotalDoubleBondCount());
                            }

                            if (isMSMSNoCCDoubleBonds) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aExportLipidInfo.getTotalCarbonDoubleBondCount());
                            }

                            if (isMSMSNoTripleBonds) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aExportLipidInfo.getTotalTripleBondCount());
                            }

                            if (isMSMSCategory) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aExportLipidInfo.getCategory());
                            }

                            if (isMSMSMainClass) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aExportLipidInfo.getMainClass());
                            }

                            if (isMSMSSubClass) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aExportLipidInfo.getSubClass());
                            }

                            aCell = aRow.createCell((short) (aColCount++));
                            aCell.setCellValue(aLipidID);

                            if (isMSMSLipidStructure) {
                                String aFileNameStr = "";
                                if (aLipidNo != 0) {
                                    aFileNameStr = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT");
                                    if (!aMSMSIndexLipidNoMap.containsValue(aLipidNo)) {
                                        aMSMSIndexLipidNoMap.put(new Integer(aLipidNoMapIndex), new Integer(aLipidNo));
                                        aLipidNoMapIndex++;
                                    }
                                }

                                if (!aFileNameStr.equals("")) {
                                    aLink = new HSSFHyperlink(1);
                                    aLink.setAddress("file:" + itsImgFilePath + aFileSep + MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT"));
                                    aCell.setHyperlink(aLink);
                                }
                            }

                            if (isMSMSKEGGID) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(aExportLipidInfo.getKeggId());
                            }

                            if (isMsMsMatchedIonIntensitySum) {
                                aCell = aRow.createCell((short) (aColCount++));
                                String matchedIonString = (String) itsLipidNoMZIntensityDetailsMap.get(new Integer(aLipidNo));
                                // The sum is divided by the scale factor, e.g. 50 with a factor of
                                // 0.04 gives 1250. When the matched-ion intensity type is 1, the
                                // raw sum replaces it.
                                matchedIonString = aDecimalFormat.format(aMSMSDataResultSet.getDouble("SUM_RI") / aMultiplyerForIntensity);
                                if (matchedIonIntensityType == 1)
                                    matchedIonString = aDecimalFormat.format(aMSMSDataResultSet.getDouble("SUM_RI"));


                                if (!matchedIonString.trim().equals(""))
                                    aCell.setCellValue(Double.parseDouble(matchedIonString));
                                else
                                    aCell.setCellValue(matchedIonString);
                            }

                            if (isMSMSDeltaMass) {
                                aCellString = "";
                                String aMSMSDeltaMass;
                                if (aMSMSDataSearchParameters != null) {
                                    aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet.getDouble("DELTAMASS")) + " " + aMSMSDataSearchParameters.getPrecursorIonUnit();
                                } else {
                                    // The parameters are fetched only for the unit and then set
                                    // back to null, so the null checks above still see this
                                    // profile's starting state.
                                    aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
                                    aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet.getDouble("DELTAMASS")) + " " + aMSMSDataSearchParameters.getPrecursorIonUnit();
                                    aMSMSDataSearchParameters = null;
                                }
                                if (aMSMSDeltaMass.length() > 0)
                                    aCellString = aCellString + aMSMSDeltaMass;

                                if (aCellString.length() > 0) {
                                    aCell = aRow.createCell((short) (aColCount++));
                                    aCell.setCellValue(aCellString);
                                }
                            }

                            if (isMSMSLipidScore) {
                                aCell = aRow.createCell((short) (aColCount++));
                                String aMSMSLipidScore = aDecimalFormat.format(aMSMSDataResultSet.getDouble("SCORE"));
                                if (!aMSMSLipidScore.trim().equals(""))
                                    aCell.setCellValue(Double.parseDouble(aMSMSLipidScore));
                                else
                                    aCell.setCellValue(aMSMSLipidScore);
                            }

                            if (isMatchedIons) {
                                aCell = aRow.createCell((short) (aColCount++));
                                String aMatchedIonString = (String) itsLipidNoMZIntensityDetailsMap.get(new Integer(aLipidNo));
                                // With relative intensity, the matched-ion text is converted using
                                // the same per-profile factor as the intensity sum.
                                if (aIntensityType == 1) {
                                    aMatchedIonString = Utility.convertMatchedIonsIntensityAsRelative(aMatchedIonString, aMultiplyerForIntensity);
                                }

                                aCell.setCellValue(aMatchedIonString);
                            }

                            if (isMsmsDriftTime) {
                                aCell = aRow.createCell((short) aColCount++);
                                // Same rule as the MS drift column: type 22 writes a whole number,
                                // and an empty drift string writes -1.
                                if (aDefaultParameter.getScansProfileType() == 22) {
                                    if (aDefaultParameter.getDriftTime().length() > 0)
                                        aCell.setCellValue(Utility.formatNumberToRemoveDecimal(new Double(aDefaultParameter.getDriftTime()).doubleValue()).intValue());
                                    else
                                        aCell.setCellValue(Utility.formatNumberToRemoveDecimal(Double.valueOf(driftTimeDefaultValue).doubleValue()).intValue());
                                } else {
                                    if (aDefaultParameter.getDriftTime().length() > 0)
                                        aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(new Double(aDefaultParameter.getDriftTime()))));
                                    else
                                        aCell.setCellValue(driftTimeDefaultValue);
                                }
                            }

                            if (isMsmsSimilarityScore) {
                                aCell = aRow.createCell((short) aColCount++);
                                // The similarity score belongs to the profile, so every ranked
                                // lipid in the row gets the same value.
                                aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(aDefaultParameter.getSimilarityScore())));
                            }

                            aLoopCounter++;
                            // The loop stops after the requested number of ranks even if the
                            // result set has more rows.
                            if (aLoopCounter == aMaxNoOfLipidsToExport)
                                break;
                        }
                        aMSMSDataResultSet.close();
                    }

                    // When the row limit is reached, a new sheet is started here. The flag makes
                    // the next profile write the two header rows on it.
                    if (aRowCount == 65535) {
                        aRowCount = 0;
                        aColCount = 0;
                        aSheet = aWorkbook.createSheet();
                        aIsHeadersToWrite = true;
                    }

                    // Every profile ends by moving to a fresh row at column 0 for the next
                    // profile.
                    aRow = aSheet.createRow(aRowCount++);
                    aColCount = 0;
                }

                // Images are generated once for all distinct lipid numbers collected across the
                // MS/MS profiles.
                if (isMSMSLipidStructure) {
                    Set aMSMSLipidNoSet = new HashSet(aMSMSIndexLipidNoMap.values());
                    ReportMSAnnotation aReportLipids = new ReportMSAnnotation(itsImgFilePath, itsTopFrame, aMSMSLipidNoSet, aMSMSIndexLipidNoMap, isMSMSLipidStructure, false, false);
                    aReportLipids.generateReport();
                }
                FileOutputStream aOut = new FileOutputStream(aExportFilePath);
                aWorkbook.write(aOut);
                aOut.close();
            }
        } catch (FileNotFoundException theEx) {
            // Opening the output stream fails this way when the file is locked, for example when
            // it is open in another program, so the user is told to close it.
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"),
                                          PApplication.APP_TITLE, JOptionPane.OK_OPTION);
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }


}
