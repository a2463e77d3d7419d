package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileParameters;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFPicture;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;

public class ExportResultsManager {

    private TopFrame topFrame;

    /**
     * This runnable exports RT-aligned MS/MS search results of two profiles into a streaming
     * workbook. The boolean flags choose which columns appear. Headers and data rows must test the
     * flags in the same order so that every column lines up.
     */
    private class ExportRTAlignedMSMSSearchResultsThread implements Runnable {

        File imageOutputFolder;
        boolean isLipidMass;
        boolean isChemicalComposition;
        boolean isMz;
        boolean isIntensity;
        boolean isDeltaMass;
        boolean isLipidRank;
        boolean isLipidScore;
        boolean isCarbonDoubleBondCount;//For label(Carbon/Doublebond)
        boolean isLipidStructure;
        boolean isMatchedFragments;
        boolean isDoubleBonds;
        boolean isTripleBonds;
        boolean isMainClass;
        boolean isSubClass;
        boolean isCategory;
        boolean isAbbreviation;
        boolean isCarbonCarbonDoubleBond;
        boolean isKeggId;
        /**
         * When this is set, only the first row of each rank value in the result set is exported.
         */
        boolean isIncludeOnlyTopRankStructure;
        private boolean isNameWithoutDb;
        private boolean isShortName;
        /**
         * This name is shown in the first header row above the first profile's value columns.
         */
        String itsFileOneName = "";
        String fileTwoName = "";
        /**
         * An intensityType of 1 makes matched-fragment intensities relative to the profile
         * maximum, scaled to 100. Any other value leaves them as stored.
         */
        int intensityType;
        SXSSFWorkbook workbook = null;
        SXSSFSheet sheet = null;
        /**
         * The next row index on the current sheet. It is shared across calls so that successive
         * blocks append below each other.
         */
        private int rowCount = 0;
        /**
         * This is only an initial value. Each write call replaces it with the configured
         * rows-per-sheet setting.
         */
        private int xlsRowLimit = 500000;

        /**
         * Writes the RT-aligned MS/MS search results of two profiles to the sheet,
         * repeating the header rows whenever the row limit of a sheet is exceeded.
         */
        private void writeRTAlignedMSMSSearchResultsXLSReport(ResultSet resultSet, Float retentionTime,
                ProfileParameters profileOneProfileParameter,
                ProfileParameters profileTwoProfileParameter,
                SXSSFSheet hssfSheet, MsmsSearchParameters profileOneMsmsDataSearchParams,
                MsmsSearchParameters profileTwoMsmsDataSearchParams, int profileOneProfileNo,
                int profileTwoProfileNo, boolean isMzxmlProfile) {
            String fileSep = System.getProperty("file.separator");
            Row row = null;
            Cell cell = null;
            int colCount = 0;
            try {
                String tabSeparator = new String("\t");
                String profileOneName = "";
                String profileTwoName = "";
                DecimalFormat decimalFormat = new DecimalFormat("0.0###");
                boolean isFileNameWritten = false;
                profileOneName = itsFileOneName;
                profileTwoName = fileTwoName;
                // The limit is read again on each call, so a changed setting takes effect for the
                // next block. The 500000 field default only applies until the first call.
                xlsRowLimit = Utility.getNumberOfRowsPerSheetInXlsReport();
                // isRowLimitExceed() is checked before each header row so that a block never
                // starts past the limit. When it returns true, writing moves to the sheet field
                // instead of the passed-in sheet.
                if (isRowLimitExceed()) {
                    hssfSheet = sheet;
                }
                // This is the first of two header rows. It carries the profile names above the
                // column groups they label, and the other cells are empty padding.
                row = hssfSheet.createRow(rowCount++);
                colCount = 0;
                cell = row.createCell((short) colCount++);
                cell.setCellValue("");
                cell = row.createCell((short) colCount++);
                cell.setCellValue("");
                cell = row.createCell((short) colCount++);
                cell.setCellValue("");
                if (isKeggId) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isAbbreviation) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }

                if (isNameWithoutDb) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }

                if (isShortName) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isLipidMass) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isDoubleBonds) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isCarbonCarbonDoubleBond) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isCarbonDoubleBondCount) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isTripleBonds) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isMainClass) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isSubClass) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isCategory) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isChemicalComposition) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                // profileOneName is written once, above the first enabled profile-one column of
                // m/z, intensity, delta mass, rank, score and matched fragments. The rest of that
                // group gets blanks. If none of these is enabled, the name is never written on
                // this row.
                if (isMz) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(profileOneName);
                    isFileNameWritten = true;
                }
                if (isIntensity) {
                    if (!isFileNameWritten) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(profileOneName);
                        isFileNameWritten = true;
                    } else {
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue("");
                    }
                }
                if (isDeltaMass) {
                    if (!isFileNameWritten) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(profileOneName);
                        isFileNameWritten = true;
                    } else {
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue("");
                    }
                }
                if (isLipidRank) {
                    if (!isFileNameWritten) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(profileOneName);
                        isFileNameWritten = true;
                    } else {
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue("");
                    }
                }
                if (isLipidScore) {
                    if (!isFileNameWritten) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(profileOneName);
                        isFileNameWritten = true;
                    } else {
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue("");
                    }
                }
                if (isMatchedFragments) {
                    if (!isFileNameWritten) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(profileOneName);
                        isFileNameWritten = true;
                    } else {
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue("");
                    }
                }
                // profileTwoName always sits above the second profile's scan name column. This
                // matches the column that always begins the second profile's group in the next
                // rows.
                cell = row.createCell((short) colCount++);
                cell.setCellValue(profileTwoName);
                // These blanks keep the header aligned with the profile-two columns after scan
                // name. That header row also has a retention time column, so from here on the name
                // row is one cell shorter than the label row.
                if (isMz) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isIntensity) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isDeltaMass) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isLipidRank) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isLipidScore) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isMatchedFragments) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isLipidStructure) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                // This check sits between the two header rows so that a limit reached on the first
                // row still puts the second row on the sheet field.
                if (isRowLimitExceed()) {
                    hssfSheet = sheet;
                }
                // This is the second header row, with the column labels. Its column order must
                // match the data rows written in the loop below.
                row = hssfSheet.createRow(rowCount++);
                colCount = 0;
                cell = row.createCell((short) colCount++);
                cell.setCellValue(MenuBundle.getValue("SCAN_NAME"));
                cell = row.createCell((short) colCount++);
                cell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
                cell = row.createCell((short) colCount++);
                cell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));
                if (isKeggId) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("KEGGID"));
                }
                if (isAbbreviation) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("ABBR"));
                }
                if (isNameWithoutDb) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("NAME_LBL"));
                }
                if (isShortName) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("SHORT_NAME_LBL"));
                }
                if (isLipidMass) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("LIPIDMASS"));
                }
                if (isDoubleBonds) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
                }
                if (isCarbonCarbonDoubleBond) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                }
                if (isCarbonDoubleBondCount) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
                }
                if (isTripleBonds) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
                }
                if (isMainClass) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
                }
                if (isSubClass) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
                }
                if (isCategory) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("LIPID_CAT"));
                }
                if (isChemicalComposition) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
                }
                if (isMz) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
                }
                if (isIntensity) {
                    cell = row.createCell((short) colCount++);
                    // This appends a tab to the profile-one intensity label, while the profile-two
                    // label at column group two has none.
                    cell.setCellValue(MenuBundle.getValue("INTENSITY") + tabSeparator);
                }
                if (isDeltaMass) {
                    // The delta-mass label shows the precursor ion unit in brackets when search
                    // parameters exist, and the plain label otherwise.
                    if (profileOneMsmsDataSearchParams != null) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(MenuBundle.getValue("DELTA_MASS") + "(" + profileOneMsmsDataSearchParams.getPrecursorIonUnit() + ")");
                    } else {
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
                    }
                }
                if (isLipidRank) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("RANK"));
                }
                if (isLipidScore) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("SCORE"));
                }
                if (isMatchedFragments) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("MATCHED_FRAGMENTS_LBL"));
                }
                cell = row.createCell((short) colCount++);
                cell.setCellValue(MenuBundle.getValue("SCAN_NAME"));
                cell = row.createCell((short) colCount++);
                cell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
                if (isMz) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
                }
                if (isIntensity) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("INTENSITY"));
                }
                if (isDeltaMass) {
                    if (profileTwoMsmsDataSearchParams != null) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(MenuBundle.getValue("DELTA_MASS") + "(" + profileTwoMsmsDataSearchParams.getPrecursorIonUnit() + ")");
                    } else {
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
                    }
                }
                if (isLipidRank) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("RANK"));
                }
                if (isLipidScore) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("SCORE"));
                }
                if (isMatchedFragments) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("MATCHED_FRAGMENTS_LBL"));
                }
                if (isLipidStructure) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
                }

                // This creates the first data row before the loop starts. Each later data row is
                // created at the end of the loop body.
                row = hssfSheet.createRow(rowCount++);
                colCount = 0;
                int counter = 1;
                int mindex = -1;
                String modestr = "";
                String adductStr = "";
                String tempString = "";
                String composition = "";
                StringBuffer stringBuffer = null;
                int previousRank = -1;
                BufferedImage bufferedImage = null;
                ByteArrayOutputStream arrayOutputStream = null;
                XSSFClientAnchor clientAnchor = null;
                // The creation helper and top-aligned style are made once per call and shared by
                // every data cell. Top alignment keeps text at the top of rows that are made
                // taller for structure images.
                CreationHelper helper = workbook.getCreationHelper();
                CellStyle cellStyle = workbook.createCellStyle();
                cellStyle.setVerticalAlignment(VerticalAlignment.TOP);
                // The first pass runs without calling next(), so the caller must have already
                // positioned the result set on its first row. Later passes advance the cursor. An
                // empty or unpositioned result set makes the first getInt or getString throw, and
                // the outer catch then swallows the exception.
                while (counter == 1 || resultSet.next()) {
                    // In top-rank-only mode, only the first row of each run of equal RANK1 values
                    // is written. Later rows with the same rank are skipped. This relies on the
                    // rows arriving grouped or sorted by RANK1.
                    if (isIncludeOnlyTopRankStructure) {
                        int currentRank = resultSet.getInt("RANK1");
                        if (previousRank == currentRank) {
                            // The skip happens before counter is incremented. That is safe only
                            // because the first pass sets previousRank from -1 to a real rank, so
                            // counter is always 2 after the first pass and the loop never
                            // re-enters without calling next().
                            continue;
                        }
                        previousRank = currentRank;
                    }
                    // Once counter leaves 1, every later pass of the condition calls
                    // resultSet.next().
                    ++counter;
                    cell = row.createCell((short) colCount++);
                    cell.setCellStyle(cellStyle);
                    cell.setCellValue(profileOneProfileParameter.getProfileName());
                    cell = row.createCell((short) colCount++);
                    cell.setCellStyle(cellStyle);
                    // The value is rounded through the pattern "0.0###", which keeps one to four
                    // decimals, and is stored back as a number. For example, 12.345678 is stored
                    // as 12.3457. The parse relies on the default locale formatting with a '.'
                    // decimal point.
                    cell.setCellValue(Double.parseDouble(decimalFormat.format(Double.parseDouble(retentionTime.toString()))));
                    cell = row.createCell((short) colCount++);
                    cell.setCellStyle(cellStyle);
                    cell.setCellValue(resultSet.getString("LIPIDID"));
                    if (isKeggId) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(resultSet.getString("KEGG_ID"));
                    }
                    if (isAbbreviation) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(resultSet.getString("ABBREVIATION"));
                    }
                    if (isNameWithoutDb) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(resultSet.getString("NAMEWITHOUTDB"));
                    }
                    if (isShortName) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(resultSet.getString("SHORTNAME"));
                    }
                    if (isLipidMass) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(Double.parseDouble(decimalFormat.format(resultSet.getDouble("MASS"))));
                    }
                    if (isDoubleBonds) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(resultSet.getInt("TOTAL_DOUBLEBOND_COUNT"));
                    }
                    if (isCarbonCarbonDoubleBond) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(resultSet.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                    }
                    if (isCarbonDoubleBondCount) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        String cellString = "";
                        // The carbon and double-bond counts are written as "C:D". A count of -1 or
                        // lower is left out of its side. For example, 18 and 2 give "18:2", 18 and
                        // -1 give "18:", and both at -1 give an empty cell.
                        if (resultSet.getInt("CARBON_COUNT") > -1
                                || resultSet.getInt("DOUBLEBOND_COUNT") > -1) {
                            if (resultSet.getInt("CARBON_COUNT") > -1) {
                                cellString = resultSet.getInt("CARBON_COUNT") + "";
                            }
                            cellString += ":";
                            if (resultSet.getInt("DOUBLEBOND_COUNT") > -1) {
                                cellString += resultSet.getInt("DOUBLEBOND_COUNT");
                            }
                        }
                        cell.setCellValue(cellString);
                    }
                    if (isTripleBonds) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(resultSet.getInt("TOTAL_TRIPLEBOND_COUNT"));
                    }
                    if (isMainClass) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(resultSet.getString("MAIN_CLASS"));
                    }
                    if (isSubClass) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(resultSet.getString("SUB_CLASS"));
                    }
                    if (isCategory) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(resultSet.getString("CATEGORY"));
                    }
                    if (isChemicalComposition) {
                        // The adduct text has each "M" replaced by the composition, then the
                        // charge state and polarity sign are appended. For example, adduct
                        // "[M+H]", composition "C10H20O2", charge 1 and positive polarity give
                        // "[C10H20O2+H] 1+". With no search parameters, only the bare composition
                        // is written.
                        composition = resultSet.getString("COMPOSITION");
                        adductStr = resultSet.getString("ADDUCT1");
                        if (profileOneMsmsDataSearchParams != null) {
                            // Any polarity other than the localized "POSITIVE" text is treated as
                            // negative.
                            if (profileOneMsmsDataSearchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE"))) {
                                modestr = "+";
                            } else {
                                modestr = "-";
                            }
                            if (adductStr.length() > 0) {
                                tempString = adductStr.replace("M", composition);
                            } else {
                                tempString = composition;
                            }
                            composition = tempString + " " + profileOneMsmsDataSearchParams.getPrecursorIonChargeState()
                                    + modestr;
                        }
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(composition);
                    }
                    if (isMz) {
                        // The m/z value is written only when it is positive. Otherwise the cell is
                        // left blank so the columns stay aligned.
                        if (profileOneMsmsDataSearchParams.getPrecursorIonMzValue()>0) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellStyle(cellStyle);
                            cell.setCellValue(Double.parseDouble(
                                    decimalFormat.format(profileOneMsmsDataSearchParams.getPrecursorIonMzValue())));
                        }
                        else {
                            cell = row.createCell((short) colCount++);
                            cell.setCellStyle(cellStyle);
                            cell.setCellValue("");
                        }
                    }
                    if (isIntensity) {
                        if (profileOneProfileParameter.getPrecursorIntensity()>0) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellStyle(cellStyle);
                            cell.setCellValue(Double.parseDouble(
                                    decimalFormat.format(profileOneProfileParameter.getPrecursorIntensity())));
                        }
                        else {
                            cell = row.createCell((short) colCount++);
                            cell.setCellStyle(cellStyle);
                            cell.setCellValue("");
                        }
                    }
                    if (isDeltaMass) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(Double.parseDouble(
                                decimalFormat.format(resultSet.getDouble("DELTAMASS1"))));
                    }
                    if (isLipidRank) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(resultSet.getInt("RANK1"));
                    }
                    if (isLipidScore) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(Double.parseDouble(
                                decimalFormat.format(resultSet.getDouble("SCORE1"))));
                    }
                    String matchedIonsString;
                    if (isMatchedFragments) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        matchedIonsString = topFrame.getLipidManager().getLipidModule().
                                getMZIntensityDetailsForLCMSExportMap(profileOneProfileNo,
                                        resultSet.getInt("LIPIDNO"));
                        // When intensityType is 1, the matched-ion intensities are rescaled
                        // relative to the profile's highest intensity. The multiplier is 100 /
                        // max, so for a maximum of 2000.0 the multiplier is 0.05 and 2000.0 maps
                        // to 100. The intensities are taken as element 1 of the profile info list.
                        if (intensityType == 1) {
                            List msProfileDataList = topFrame.getProfileManager().getProfileModule().
                                    getProfileInfo(profileOneProfileNo);
                            List profileIntensityList = (List) msProfileDataList.get(1);
                            double maxIntensity = (Double) Collections.max(profileIntensityList);
                            double multiplyerForIntensity = 100 / maxIntensity;
                            matchedIonsString = Utility.convertMatchedIonsIntensityAsRelative(matchedIonsString,
                                    multiplyerForIntensity);
                        }
                        cell.setCellValue(matchedIonsString);
                    }
                    // The second profile's group always starts with scan name and retention time,
                    // whatever flags are set.
                    cell = row.createCell((short) colCount++);
                    cell.setCellStyle(cellStyle);
                    cell.setCellValue(profileTwoProfileParameter.getProfileName());
                    // An empty retention time string gives a blank cell instead of a parse
                    // failure.
                    if (profileTwoProfileParameter.getRetentionTime().length() > 0) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(Double.parseDouble(
                                decimalFormat.format(Double.parseDouble(profileTwoProfileParameter.getRetentionTime()))));
                    } else {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue("");
                    }
                    if (isMz) {
                        if (profileTwoMsmsDataSearchParams.getPrecursorIonMzValue()>0) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellStyle(cellStyle);
                            cell.setCellValue(Double.parseDouble(
                                decimalFormat.format(profileTwoMsmsDataSearchParams.getPrecursorIonMzValue())));
                        }
                        else {
                            cell = row.createCell((short) colCount++);
                            cell.setCellStyle(cellStyle);
                            cell.setCellValue("");
                        }
                    }
                    if (isIntensity) {
                        if (profileTwoProfileParameter.getPrecursorIntensity()>0) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellStyle(cellStyle);
                            cell.setCellValue(Double.parseDouble(
                                decimalFormat.format(profileTwoProfileParameter.getPrecursorIntensity())));
                        }
                        else {
                            cell = row.createCell((short) colCount++);
                            cell.setCellStyle(cellStyle);
                            cell.setCellValue("");
                        }
                    }
                    if (isDeltaMass) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(Double.parseDouble(
                                decimalFormat.format(resultSet.getDouble("DELTAMASS"))));
                    }
                    if (isLipidRank) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        // Unlike profile one's RANK1, which is written as an int, this rank is
                        // read as a double.
                        cell.setCellValue(resultSet.getDouble("RANK"));
                    }
                    if (isLipidScore) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(Double.parseDouble(
                                decimalFormat.format(resultSet.getDouble("SCORE"))));
                    }
                    if (isMatchedFragments) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        matchedIonsString = topFrame.getLipidManager().getLipidModule().
                                getMZIntensityDetailsForLCMSExportMap(profileTwoProfileNo,
                                        resultSet.getInt("LIPIDNO"));
                        if (intensityType == 1) {
                            List msProfileDataList = topFrame.getProfileManager().getProfileModule().
                                    getProfileInfo(profileTwoProfileNo);
                            List profileIntensityList = (List) msProfileDataList.get(1);
                            double maxIntensity = (Double) Collections.max(profileIntensityList);
                            double multiplyerForIntensity = 100 / maxIntensity;
                            matchedIonsString = Utility.convertMatchedIonsIntensityAsRelative(matchedIonsString,
                                    multiplyerForIntensity);
                        }
                        cell.setCellValue(matchedIonsString + tabSeparator);
                    }
                    if (isLipidStructure) {
                        cell = row.createCell((short) colCount++);
                        // This placeholder marks the cell where the structure image is anchored.
                        cell.setCellValue(".");/*To keep place for the image*/

                        // The image file name is the localized LIPID prefix, then LIPIDNO, then
                        // the localized JPEG extension, inside imageOutputFolder. An unreadable
                        // file leaves bufferedImage null, and the outer catch then ends the whole
                        // block.
                        bufferedImage = ImageIO.read(new File(imageOutputFolder + fileSep + MenuBundle.getValue("LIPID")
                                + resultSet.getInt("LIPIDNO") + MenuBundle.getValue("JPEG_EXT")));
                        arrayOutputStream = new ByteArrayOutputStream();
                        // The row height is set in twips as the image height times 15, which is
                        // roughly pixels converted to twentieths of a point. This makes the row
                        // tall enough to hold the picture.
                        int imageHeight = bufferedImage.getHeight() * 15;
                        row.setHeight((short) (imageHeight));
                        try {
                            ImageIO.write(bufferedImage, "jpg", arrayOutputStream);
                            arrayOutputStream.flush();
                            byte[] imageInByte = arrayOutputStream.toByteArray();
                            arrayOutputStream.close();

                            clientAnchor = (XSSFClientAnchor) helper.createClientAnchor();
                            clientAnchor.setCol1(cell.getColumnIndex());
                            clientAnchor.setRow1(cell.getRowIndex());
                            // The anchor covers only the structure cell. The picture is then
                            // resized to its own size from that corner.
                            clientAnchor.setAnchorType(ClientAnchor.AnchorType.DONT_MOVE_AND_RESIZE);
                            int imageId = hssfSheet.getWorkbook().addPicture(imageInByte, Workbook.PICTURE_TYPE_JPEG);
                            // The drawing patriarch is taken from the sheet field, not hssfSheet.
                            // The two must point to the same sheet, or the image lands elsewhere.
                            Drawing hssfDrawingContainer = sheet.createDrawingPatriarch();
                            SXSSFPicture imageHssfWriter = (SXSSFPicture) hssfDrawingContainer.createPicture(clientAnchor, imageId);
                            imageHssfWriter.resize();
                            bufferedImage = null;

                        } catch (IOException exe) {
                            exe.printStackTrace();
                        }
                    }
                    // When the sheet's row limit is passed, isRowLimitExceed() makes sheet the new
                    // target. The two header rows are then written again so every sheet reads on
                    // its own. These rows must keep the same column order as the header rows above
                    // and the data row built in this loop.
                    if (isRowLimitExceed()) {
                        hssfSheet = sheet;
                        row = hssfSheet.createRow(rowCount++);
                        colCount = 0;
                        // This resets the flag so profileOneName again lands in the first
                        // profile-one column that is switched on, as in the first header.
                        isFileNameWritten = false;
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue("");
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue("");
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue("");
                        if (isKeggId) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isAbbreviation) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isNameWithoutDb) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isShortName) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isLipidMass) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isDoubleBonds) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isCarbonCarbonDoubleBond) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isCarbonDoubleBondCount) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isTripleBonds) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isMainClass) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isSubClass) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isCategory) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isChemicalComposition) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isMz) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(profileOneName);
                            isFileNameWritten = true;
                        }
                        if (isIntensity) {
                            if (!isFileNameWritten) {
                                cell = row.createCell((short) colCount++);
                                cell.setCellValue(profileOneName);
                                isFileNameWritten = true;
                            } else {
                                cell = row.createCell((short) colCount++);
                                cell.setCellValue("");
                            }
                        }
                        if (isDeltaMass) {
                            if (!isFileNameWritten) {
                                cell = row.createCell((short) colCount++);
                                cell.setCellValue(profileOneName);
                                isFileNameWritten = true;
                            } else {
                                cell = row.createCell((short) colCount++);
                                cell.setCellValue("");
                            }
                        }
                        if (isLipidRank) {
                            if (!isFileNameWritten) {
                                cell = row.createCell((short) colCount++);
                                cell.setCellValue(profileOneName);
                                isFileNameWritten = true;
                            } else {
                                cell = row.createCell((short) colCount++);
                                cell.setCellValue("");
                            }
                        }
                        if (isLipidScore) {
                            if (!isFileNameWritten) {
                                cell = row.createCell((short) colCount++);
                                cell.setCellValue(profileOneName);
                                isFileNameWritten = true;
                            } else {
                                cell = row.createCell((short) colCount++);
                                cell.setCellValue("");
                            }
                        }
                        if (isMatchedFragments) {
                            if (!isFileNameWritten) {
                                cell = row.createCell((short) colCount++);
                                cell.setCellValue(profileOneName);
                                isFileNameWritten = true;
                            } else {
                                cell = row.createCell((short) colCount++);
                                cell.setCellValue("");
                            }
                        }
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(profileTwoName);
                        if (isMz) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isIntensity) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isDeltaMass) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isLipidRank) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isLipidScore) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isMatchedFragments) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isLipidStructure) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }

                        row = hssfSheet.createRow(rowCount++);
                        colCount = 0;
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(MenuBundle.getValue("SCAN_NAME"));
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));
                        if (isKeggId) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("KEGGID"));
                        }
                        if (isAbbreviation) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("ABBR"));
                        }
                        if (isNameWithoutDb) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("NAME_LBL"));
                        }
                        if (isShortName) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("SHORT_NAME_LBL"));
                        }
                        if (isLipidMass) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("LIPIDMASS"));
                        }
                        if (isDoubleBonds) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
                        }
                        if (isCarbonCarbonDoubleBond) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                        }
                        if (isCarbonDoubleBondCount) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
                        }
                        if (isTripleBonds) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
                        }
                        if (isMainClass) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
                        }
                        if (isSubClass) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
                        }
                        if (isCategory) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("LIPID_CAT"));
                        }
                        if (isChemicalComposition) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
                        }
                        if (isMz) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
                        }
                        if (isIntensity) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("INTENSITY") + tabSeparator);
                        }
                        if (isDeltaMass) {
                            if (profileOneMsmsDataSearchParams != null) {
                                cell = row.createCell((short) colCount++);
                                cell.setCellValue(MenuBundle.getValue("DELTA_MASS") + "(" + profileOneMsmsDataSearchParams.getPrecursorIonUnit() + ")");
                            } else {
                                cell = row.createCell((short) colCount++);
                                cell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
                            }
                        }
                        if (isLipidRank) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("RANK"));
                        }
                        if (isLipidScore) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("SCORE"));
                        }
                        if (isMatchedFragments) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("MATCHED_FRAGMENTS_LBL"));
                        }
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(MenuBundle.getValue("SCAN_NAME"));
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
                        if (isMz) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
                        }
                        if (isIntensity) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("INTENSITY"));
                        }
                        if (isDeltaMass) {
                            if (profileTwoMsmsDataSearchParams != null) {
                                cell = row.createCell((short) colCount++);
                                cell.setCellValue(MenuBundle.getValue("DELTA_MASS") + "(" + profileTwoMsmsDataSearchParams.getPrecursorIonUnit() + ")");
                            } else {
                                cell = row.createCell((short) colCount++);
                                cell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
                            }
                        }
                        if (isLipidRank) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("RANK"));
                        }
                        if (isLipidScore) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("SCORE"));
                        }
                        if (isMatchedFragments) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("MATCHED_FRAGMENTS_LBL"));
                        }
                        if (isLipidStructure) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
                        }
                    }
                    // A fresh row is prepared for the next result. After the last result, this
                    // leaves one empty row created on the sheet.
                    row = hssfSheet.createRow(rowCount++);
                    colCount = 0;
                }
                // This adds one more blank row after the block, separating it from whatever the
                // caller writes next on the same sheet.
                row = hssfSheet.createRow(rowCount++);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

    }
}
