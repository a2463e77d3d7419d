package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportMSAndMSMSSetData;
import com.braderen.simlipid.data.ExportResultsParameters;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.database.MSProfileModule;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ExportResultsManager {
    private TopFrame itsTopFrame;

    private class ExportMSAndMSMSSetResultsThread implements Runnable {

        // Writes the MS-level results of an MS and MS/MS set export to a CSV/XLS report,
        // including the two header rows and the data rows.
        private void writeMSAndMSMSSetMSResultsCSVXLSReport(ResultSet theResultSet,
                ExportResultsParameters theExportSearchResultsParam, ReportWriter reportWriterObj,
                ExportMSAndMSMSSetData theExportMSAndMSMSSetDataObj) {
            String aTabSeparator = new String("\t");
            DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
            try {
                boolean isProfileOneMSE = false;
                boolean isProfileTwoMSE = false;
                List<List<String>> headersNameListL = new ArrayList<List<String>>();
                List<String> firstRowHeadersNameListL = new ArrayList<String>();
                List<String> secondRowHeadersNameListL = new ArrayList<String>();

                List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                        .getProfileTypeInfoList(theExportMSAndMSMSSetDataObj.getProfileNoOne());
                // Index 1 of the profile type info holds the file type name. It is compared after
                // trimming against the MSE filter label to decide whether the profile is MSE.
                String aFileType = aProfileTypeInfoList.get(1).toString().trim();
                if (aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                    isProfileOneMSE = true;
                }
                aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                        .getProfileTypeInfoList(theExportMSAndMSMSSetDataObj.getProfileNoTwo());
                aFileType = aProfileTypeInfoList.get(1).toString().trim();
                if (aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                    isProfileTwoMSE = true;
                }

                boolean aTabConditionFlag = false;
                boolean aGeneralColFlag = theExportSearchResultsParam.getIsToExportMsMz()
                        || theExportSearchResultsParam.getIsToExportMsDeltaMass()
                        || theExportSearchResultsParam.getIsToExportMsIntensity()
                        || theExportSearchResultsParam.getIsToExportMsIonType();

                // When profile one is MSE and none of the m/z, delta mass, intensity or ion type
                // columns is chosen, its block may still hold retention time and drift time
                // columns. Its name cell in the first row is then written only if one of those is
                // chosen. For a profile that is not MSE, only the four general columns count.
                if (isProfileOneMSE && !aGeneralColFlag) {
                    aTabConditionFlag = theExportSearchResultsParam.getIsToExportMsRetentionTime()
                            || theExportSearchResultsParam.getIsToExportMsDriftTime();
                } else {
                    aTabConditionFlag = aGeneralColFlag;
                }

                // The first header row holds one cell for each column of the second row, so the
                // block of cells here must match the columns written for profile one further down.
                // The profile name takes the first cell, which is the m/z column when that is
                // chosen. Each further chosen column adds one empty cell. A check added in one row
                // without the other shifts every later header.
                if (aTabConditionFlag) {
                    reportWriterObj.write(theExportMSAndMSMSSetDataObj.getProfileOneName() + aTabSeparator);
                    firstRowHeadersNameListL.add(theExportMSAndMSMSSetDataObj.getProfileOneName() + aTabSeparator);
                    if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
                        reportWriterObj.write(aTabSeparator);
                        firstRowHeadersNameListL.add(aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
                        reportWriterObj.write(aTabSeparator);
                        firstRowHeadersNameListL.add(aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsIonType()) {
                        reportWriterObj.write(aTabSeparator);
                        firstRowHeadersNameListL.add(aTabSeparator);
                    }
                    if (isProfileOneMSE) {
                        if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
                            reportWriterObj.write(aTabSeparator);
                            firstRowHeadersNameListL.add(aTabSeparator);
                        }
                        if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
                            reportWriterObj.write(aTabSeparator);
                            firstRowHeadersNameListL.add(aTabSeparator);
                        }
                    }
                }

                // The label takes the lipid ID column, and the extra tab below covers chemical
                // composition. Both of these columns are always exported.
                reportWriterObj.write(MenuBundle.getValue("IDENTIFIED_LIPIDS") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("IDENTIFIED_LIPIDS") + aTabSeparator);
                reportWriterObj.write(aTabSeparator);
                firstRowHeadersNameListL.add(aTabSeparator);
                if (theExportSearchResultsParam.getIsToExportMsAbbreviation()) {
                    reportWriterObj.write(aTabSeparator);
                    firstRowHeadersNameListL.add(aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsMsNameWithoutDb()) {
                    reportWriterObj.write(aTabSeparator);
                    firstRowHeadersNameListL.add(aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsMsShortName()) {
                    reportWriterObj.write(aTabSeparator);
                    firstRowHeadersNameListL.add(aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsCategory()) {
                    reportWriterObj.write(aTabSeparator);
                    firstRowHeadersNameListL.add(aTabSeparator);
                }
                reportWriterObj.write(aTabSeparator);// Mass col. header
                firstRowHeadersNameListL.add(aTabSeparator);// Mass col. header
                // Two cells are added because this one option writes two columns: carbon count and
                // double bond count.
                if (theExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
                    // Carbon and double bond col. headers
                    reportWriterObj.write(aTabSeparator);
                    reportWriterObj.write(aTabSeparator);
                    firstRowHeadersNameListL.add(aTabSeparator);
                    firstRowHeadersNameListL.add(aTabSeparator);
                }
                // Profile two's name cell follows the same rule as profile one's, using its own
                // MSE flag. Only the flag is reset here; aGeneralColFlag is shared by both
                // profiles.
                if (isProfileTwoMSE && !aGeneralColFlag) {
                    aTabConditionFlag = theExportSearchResultsParam.getIsToExportMsRetentionTime()
                            || theExportSearchResultsParam.getIsToExportMsDriftTime();
                } else {
                    aTabConditionFlag = aGeneralColFlag;
                }

                // No padding follows profile two's name, since it is the last group in the first
                // row and nothing comes after it.
                if (aTabConditionFlag) {
                    reportWriterObj.write(theExportMSAndMSMSSetDataObj.getProfileTwoName() + aTabSeparator);
                    firstRowHeadersNameListL.add(theExportMSAndMSMSSetDataObj.getProfileTwoName() + aTabSeparator);
                }

                // First row of the double headers is set.
                reportWriterObj.newLine();

                // Second row of the double headers is set.
                MsSearchParameters aFirstMSDataSearchParameters = null;
                MsSearchParameters aSecondMSDataSearchParameters = null;
                String aFirstModestr = "+";
                String aSecondModestr = "+";
                // Obtain the search parameters used for both profiles
                if (theExportSearchResultsParam.getIsToExportMsDeltaMass()
                        || theExportSearchResultsParam.getIsToExportMsIonType()) {
                    aFirstMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule()
                            .getMSDataSearchParam(theExportMSAndMSMSSetDataObj.getProfileNoOne(), 4);
                    aSecondMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule()
                            .getMSDataSearchParam(theExportMSAndMSMSSetDataObj.getProfileNoTwo(), 4);
                    if (theExportSearchResultsParam.getIsToExportMsIonType()) {
                        // A sign other than "+" is written only when the polarity matches the
                        // NEGATIVE label exactly. Any other polarity text keeps "+".
                        if (aFirstMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
                            aFirstModestr = "-";
                        }
                        if (aSecondMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
                            aSecondModestr = "-";
                        }
                    }
                }

                if (theExportSearchResultsParam.getIsToExportMsMz()) {
                    reportWriterObj.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
                    String aErrTolUnit = "";
                    // When the parameters were not fetched, the unit falls back to an empty
                    // string, which gives a header such as "Delta Mass()".
                    if (aFirstMSDataSearchParameters != null) {
                        aErrTolUnit = aFirstMSDataSearchParameters.getErrorToleranceUnit();
                    }
                    reportWriterObj
                            .write(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
                    secondRowHeadersNameListL
                            .add(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
                    reportWriterObj.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsIonType()) {
                    reportWriterObj.write(MenuBundle.getValue("ION_TYPE") + aTabSeparator);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("ION_TYPE") + aTabSeparator);
                }
                if (isProfileOneMSE) {
                    if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
                        reportWriterObj.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                        secondRowHeadersNameListL.add(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
                        reportWriterObj.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                        secondRowHeadersNameListL.add(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                    }
                }

                // Columns for profile one come first, then the lipid columns, then profile two's.
                // The order of the data row writes below must follow this header order exactly.
                reportWriterObj.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
                secondRowHeadersNameListL.add(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
                reportWriterObj.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);// Adds tab
                secondRowHeadersNameListL.add(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);// Adds tab
                if (theExportSearchResultsParam.getIsToExportMsAbbreviation()) {
                    reportWriterObj.write(MenuBundle.getValue("ABBR") + aTabSeparator);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("ABBR") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsMsNameWithoutDb()) {
                    reportWriterObj.write(MenuBundle.getValue("NAME_LBL") + aTabSeparator);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("NAME_LBL") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsMsShortName()) {
                    reportWriterObj.write(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsCategory()) {
                    reportWriterObj.write(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
                }
                reportWriterObj.write(MenuBundle.getValue("LIPIDMASS") + aTabSeparator);
                secondRowHeadersNameListL.add(MenuBundle.getValue("LIPIDMASS") + aTabSeparator);
                if (theExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
                    reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
                    reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsMz()) {
                    reportWriterObj.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
                    String aErrTolUnit = "";
                    if (aSecondMSDataSearchParameters != null) {
                        aErrTolUnit = aSecondMSDataSearchParameters.getErrorToleranceUnit();
                    }
                    reportWriterObj
                            .write(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
                    secondRowHeadersNameListL
                            .add(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
                    reportWriterObj.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsIonType()) {
                    reportWriterObj.write(MenuBundle.getValue("ION_TYPE") + aTabSeparator);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("ION_TYPE") + aTabSeparator);
                }
                if (isProfileTwoMSE) {
                    if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
                        reportWriterObj.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                        secondRowHeadersNameListL.add(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
                        reportWriterObj.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                        secondRowHeadersNameListL.add(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                    }
                }
                headersNameListL.add(firstRowHeadersNameListL);
                headersNameListL.add(secondRowHeadersNameListL);
                // Both header rows are handed to the writer as a list of two lists, first row at
                // index 0 and second row at index 1. Each entry keeps its trailing tab, so an
                // entry's index matches the column it labels.
                reportWriterObj.setHeadersNameList(headersNameListL);// First and second row of double headers added in
                // headersNameList
                reportWriterObj.newLine();

                // Only the value 1 matters here: it lets the loop body run once before next() is
                // called, and any later value hands control to next().
                int aCounter = 1;
                // The first pass skips next(), so the cursor must already sit on the first result
                // row when this method is called; each later pass advances it first. At least one
                // data row is always written, even if no later row exists.
                while ((aCounter == 1) || (theResultSet.next())) {
                    aCounter++;
                    // Columns whose names end in "1" hold profile one's values. The same names
                    // without the suffix hold profile two's values and are written after the lipid
                    // columns.
                    if (theExportSearchResultsParam.getIsToExportMsMz()) {
                        // Formatting with "0.####" and parsing the result back rounds to at most
                        // four decimals and drops trailing zeros. For example, 523.456789 is
                        // written as 523.4568, and 12.5000 as 12.5.
                        reportWriterObj.write(Double
                                .parseDouble(aDecimalFormat.format(theResultSet.getDouble("MBYZ1"))) + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
                        reportWriterObj.write(Double.parseDouble(
                                aDecimalFormat.format(theResultSet.getDouble("DELTAMASS1"))) + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
                        reportWriterObj.write(Double.parseDouble(
                                aDecimalFormat.format(theResultSet.getDouble("INTENSITY1"))) + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsIonType()) {
                        // The ion type is built as an HTML superscript of charge plus sign, for
                        // example adduct "M+H" with charge 1 becomes "<html>M+H<sup>
                        // 1+</sup></html>". It is then turned into the plain file form by the
                        // utility call.
                        String aString = "<html>" + theResultSet.getString("ADDUCT1") + "<sup> "
                                + theResultSet.getInt("CHARGE_STATE1") + aFirstModestr + "</sup></html>";
                        String aComposition = Utility.getFormulaForXLSAndCSVFile(aString);
                        reportWriterObj.write(aComposition + aTabSeparator);
                    }
                    // Retention and drift time are only written for an MSE profile. This matches
                    // the header condition at the same position.
                    if (isProfileOneMSE) {
                        if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
                            reportWriterObj.write(Double.parseDouble(
                                    aDecimalFormat.format(theResultSet.getDouble("RETENTION_TIME1"))) + aTabSeparator);
                        }
                        if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
                            reportWriterObj.write(Double.parseDouble(
                                    aDecimalFormat.format(theResultSet.getDouble("DRIFT_TIME1"))) + aTabSeparator);
                        }
                    }
                    reportWriterObj.write(theResultSet.getString("LIPIDID") + aTabSeparator);
                    reportWriterObj.write(theResultSet.getString("COMPOSITION") + aTabSeparator);
                    if (theExportSearchResultsParam.getIsToExportMsAbbreviation()) {
                        reportWriterObj.write(theResultSet.getString("ABBREVIATION") + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsMsNameWithoutDb()) {
                        reportWriterObj.write(theResultSet.getString("NAMEWITHOUTDB") + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsMsShortName()) {
                        reportWriterObj.write(theResultSet.getString("SHORTNAME") + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsCategory()) {
                        reportWriterObj.write(theResultSet.getString("CATEGORY") + aTabSeparator);
                    }
                    reportWriterObj
                            .write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MASS"))) + aTabSeparator);
                    if (theExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
                        // A count of -1 or less is written as an empty cell. The tab is still
                        // written, so the column stays aligned with the headers.
                        if (theResultSet.getInt("CARBON_COUNT") > -1) {
                            reportWriterObj.write(theResultSet.getInt("CARBON_COUNT") + aTabSeparator);
                        } else {
                            reportWriterObj.write(aTabSeparator);
                        }
                        if (theResultSet.getInt("DOUBLEBOND_COUNT") > -1) {
                            reportWriterObj.write(theResultSet.getInt("DOUBLEBOND_COUNT") + aTabSeparator);
                        } else {
                            reportWriterObj.write(aTabSeparator);
                        }
                    }
                    if (theExportSearchResultsParam.getIsToExportMsMz()) {
                        reportWriterObj.write(Double
                                .parseDouble(aDecimalFormat.format(theResultSet.getDouble("MBYZ"))) + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
                        reportWriterObj.write(Double.parseDouble(
                                aDecimalFormat.format(theResultSet.getDouble("DELTAMASS"))) + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
                        reportWriterObj.write(Double.parseDouble(
                                aDecimalFormat.format(theResultSet.getDouble("INTENSITY"))) + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsIonType()) {
                        String aString = "<html>" + theResultSet.getString("ADDUCT") + "<sup> "
                                + theResultSet.getInt("CHARGE_STATE") + aSecondModestr + "</sup></html>";
                        String aIonType = Utility.getFormulaForXLSAndCSVFile(aString);
                        reportWriterObj.write(aIonType + aTabSeparator);
                    }
                    // This uses the same MSE condition as profile two's header columns, so the row
                    // width stays equal to the second header row.
                    if (isProfileTwoMSE) {
                        if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
                            reportWriterObj.write(Double.parseDouble(
                                    aDecimalFormat.format(theResultSet.getDouble("RETENTION_TIME"))) + aTabSeparator);
                        }
                        if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
                            reportWriterObj.write(Double.parseDouble(
                                    aDecimalFormat.format(theResultSet.getDouble("DRIFT_TIME"))) + aTabSeparator);
                        }
                    }
                    reportWriterObj.newLine();// Adds a new line
                }

                // Two blank lines follow the results, which keeps them apart from whatever the
                // writer adds next.
                reportWriterObj.newLine();
                reportWriterObj.newLine();
            } catch (Exception e) {
            }
        }
    }
}
