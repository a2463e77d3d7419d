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
    private TopFrame topFrame;

    private class ExportMSAndMSMSSetResultsThread implements Runnable {

        /**
         * This method writes MS - MS/MS Set results in CSV and XLS format
         * @param resultSet
         * @param exportSearchResultsParam
         * @param reportWriterObj
         * @param exportMsAndMsmsSetDataObj
         */
        private void writeMSAndMSMSSetMSResultsCSVXLSReport(ResultSet resultSet,
                ExportResultsParameters exportSearchResultsParam, ReportWriter reportWriterObj,
                ExportMSAndMSMSSetData exportMsAndMsmsSetDataObj) {
            // Reused for both profiles' delta-mass unit headers.
            StringBuilder errorToleranceTypeL = new StringBuilder(50);
            // Every cell, including the last in a row, is followed by this tab.
            String tabSeparatorL = new String("\t");
            DecimalFormat decimalFormatL = new DecimalFormat("0.####");
            try {
                boolean isProfileOneMseL = false;
                boolean isProfileTwoMseL = false;

                List<String> firstRowHeadersNameListL = new ArrayList<String>();
                List<String> secondRowHeadersNameListL = new ArrayList<String>();

                // the profile type is held at index 1 of the profile type info list
                List profileTypeInfoListL = ((MSProfileModule) topFrame.getProfileManager()
                        .getProfileModule()).getProfileTypeInfoList(exportMsAndMsmsSetDataObj.getProfileNoOne());
                String fileTypeL = profileTypeInfoListL.get(1).toString()
                        .trim();
                if (fileTypeL.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                    isProfileOneMseL = true;
                }

                profileTypeInfoListL = ((MSProfileModule) topFrame.getProfileManager()
                        .getProfileModule()).getProfileTypeInfoList(exportMsAndMsmsSetDataObj.getProfileNoTwo());
                fileTypeL = profileTypeInfoListL.get(1).toString()
                        .trim();
                if (fileTypeL.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                    isProfileTwoMseL = true;
                }

                boolean tabConditionFlagL = false;
                // These four options are the per-profile columns that exist for every profile
                // type; if any is chosen, each profile gets a group heading whether or not it is
                // MSE.
                boolean generalColFlagL = exportSearchResultsParam.getIsToExportMsMz()
                        || exportSearchResultsParam.getIsToExportMsDeltaMass()
                        || exportSearchResultsParam.getIsToExportMsIntensity()
                        || exportSearchResultsParam.getIsToExportMsIonType();

                // A non-MSE profile with none of the general columns has no columns under its
                // heading, so it gets none. An MSE profile still needs one when only retention or
                // drift time is chosen, since those two columns appear only for MSE profiles.
                if (isProfileOneMseL && !generalColFlagL) {
                    tabConditionFlagL = exportSearchResultsParam.getIsToExportMsRetentionTime()
                            || exportSearchResultsParam.getIsToExportMsDriftTime();
                }
                else {
                    tabConditionFlagL = generalColFlagL;
                }

                // The first header row spans each column group: the group name fills the first
                // cell and one extra tab is written for each further column in that group, so the
                // names line up above the second row. Any column added to the second row or the
                // data rows must add a matching tab here.
                if (tabConditionFlagL) {
                    reportWriterObj.write(exportMsAndMsmsSetDataObj.getProfileOneName() + tabSeparatorL);
                    firstRowHeadersNameListL.add(exportMsAndMsmsSetDataObj.getProfileOneName() + tabSeparatorL);
                    if (exportSearchResultsParam.getIsToExportMsDeltaMass()) {
                        reportWriterObj.write(tabSeparatorL);
                        firstRowHeadersNameListL.add(tabSeparatorL);
                    }
                    if (exportSearchResultsParam.getIsToExportMsIntensity()) {
                        reportWriterObj.write(tabSeparatorL);
                        firstRowHeadersNameListL.add(tabSeparatorL);
                    }
                    if (exportSearchResultsParam.getIsToExportMsIonType()) {
                        reportWriterObj.write(tabSeparatorL);
                        firstRowHeadersNameListL.add(tabSeparatorL);
                    }
                    if (isProfileOneMseL) {
                        if (exportSearchResultsParam.getIsToExportMsRetentionTime()) {
                            reportWriterObj.write(tabSeparatorL);
                            firstRowHeadersNameListL.add(tabSeparatorL);
                        }
                        if (exportSearchResultsParam.getIsToExportMsDriftTime()) {
                            reportWriterObj.write(tabSeparatorL);
                            firstRowHeadersNameListL.add(tabSeparatorL);
                        }
                    }
                }
                
               
                // The identified-lipid group always has at least the lipid id, composition and
                // mass columns, so its heading is written whatever options are chosen.
                reportWriterObj.write(MenuBundle.getValue("IDENTIFIED_LIPIDS") + tabSeparatorL);
                firstRowHeadersNameListL.add(MenuBundle.getValue("IDENTIFIED_LIPIDS") + tabSeparatorL);
                
              
                // Pads the composition column; the lipid id column sits under the heading cell
                // itself.
                reportWriterObj.write(tabSeparatorL);
                firstRowHeadersNameListL.add(tabSeparatorL);
                if (exportSearchResultsParam.getIsToExportMsAbbreviation()) {
                    reportWriterObj.write(tabSeparatorL);
                    firstRowHeadersNameListL.add(tabSeparatorL);
                }
                if (exportSearchResultsParam.getIsMsNameWithoutDb()) {
                    reportWriterObj.write(tabSeparatorL);
                    firstRowHeadersNameListL.add(tabSeparatorL);
                }
                if (exportSearchResultsParam.getIsMsShortName()) {
                    reportWriterObj.write(tabSeparatorL);
                    firstRowHeadersNameListL.add(tabSeparatorL);
                }
                if (exportSearchResultsParam.getIsToExportMsCategory()) {
                    reportWriterObj.write(tabSeparatorL);
                    firstRowHeadersNameListL.add(tabSeparatorL);
                }
                // Pads the mass column, which is always exported.
                reportWriterObj.write(tabSeparatorL);
                firstRowHeadersNameListL.add(tabSeparatorL);
                // Carbon count and double-bond count are two columns, so two pads are needed.
                if (exportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
                    reportWriterObj.write(tabSeparatorL);
                    reportWriterObj.write(tabSeparatorL);
                    firstRowHeadersNameListL.add(tabSeparatorL);
                    firstRowHeadersNameListL.add(tabSeparatorL);
                }
                // The same heading rule is applied again for the second profile, which may be MSE
                // while the first is not.
                if (isProfileTwoMseL && !generalColFlagL) {
                    tabConditionFlagL = exportSearchResultsParam.getIsToExportMsRetentionTime()
                            || exportSearchResultsParam.getIsToExportMsDriftTime();
                }
                else {
                    tabConditionFlagL = generalColFlagL;
                }
                // No tabs are padded after the second profile's name because it is the last group
                // on the row.
                if (tabConditionFlagL) {
                    reportWriterObj.write(exportMsAndMsmsSetDataObj.getProfileTwoName() + tabSeparatorL);
                    firstRowHeadersNameListL.add(exportMsAndMsmsSetDataObj.getProfileTwoName() + tabSeparatorL);
                }
                reportWriterObj.newLine();
                MsSearchParameters firstMsDataSearchParametersL = null;
                MsSearchParameters secondMsDataSearchParametersL = null;

                String firstModestrL = "+";
                String secondModestrL = "+";

                // Search parameters are fetched only when delta mass or ion type needs them, so
                // both stay null otherwise; the delta-mass headers check for null, but the
                // polarity reads below rely on the fetch having returned a value.
                if (exportSearchResultsParam.getIsToExportMsDeltaMass()
                        || exportSearchResultsParam.getIsToExportMsIonType()) {
                    firstMsDataSearchParametersL = topFrame.getLipidManager().getLipidModule()
                            .getMSDataSearchParam(exportMsAndMsmsSetDataObj.getProfileNoOne(),
                                    4);
                    secondMsDataSearchParametersL = topFrame.getLipidManager().getLipidModule()
                            .getMSDataSearchParam(exportMsAndMsmsSetDataObj.getProfileNoTwo(),
                                    4);
                    // Ion-type cells end in the charge sign, which comes from the profile's
                    // polarity: "-" only for negative mode, "+" otherwise, including when ion type
                    // is not exported.
                    if (exportSearchResultsParam.getIsToExportMsIonType()) {
                        if (firstMsDataSearchParametersL.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
                            firstModestrL = "-";
                        }
                        if (secondMsDataSearchParametersL.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
                            secondModestrL = "-";
                        }
                    }
                }
                // The second header row names each column, in the order the data rows write them:
                // first-profile columns, then lipid columns, then second-profile columns.
                if (exportSearchResultsParam.getIsToExportMsMz()) {
                    reportWriterObj.write(MenuBundle.getValue("M_BY_Z") + tabSeparatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("M_BY_Z") + tabSeparatorL);
                }
                if (exportSearchResultsParam.getIsToExportMsDeltaMass()) {
                    // The buffer is emptied first because it is shared between the two profiles'
                    // delta-mass headers.
                    errorToleranceTypeL.delete(0, errorToleranceTypeL.toString().length());
                    // With no search parameters the unit is left empty and the header reads with
                    // empty parentheses.
                    if (firstMsDataSearchParametersL != null) {
                        errorToleranceTypeL.append(firstMsDataSearchParametersL.getErrorToleranceUnit());
                    }
                    reportWriterObj.write(MenuBundle.getValue("DELTA_MASS") + "("
                            + errorToleranceTypeL.toString() + ")" + tabSeparatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("DELTA_MASS") + "("
                            + errorToleranceTypeL.toString() + ")" + tabSeparatorL);
                }
                if (exportSearchResultsParam.getIsToExportMsIntensity()) {
                    reportWriterObj.write(MenuBundle.getValue("INTENSITY") + tabSeparatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY") + tabSeparatorL);
                }
                if (exportSearchResultsParam.getIsToExportMsIonType()) {
                    reportWriterObj.write(MenuBundle.getValue("ION_TYPE") + tabSeparatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("ION_TYPE") + tabSeparatorL);
                }
                // Retention and drift time columns exist only for an MSE profile, matching the
                // heading padding and the data rows.
                if (isProfileOneMseL) {
                    if (exportSearchResultsParam.getIsToExportMsRetentionTime()) {
                        reportWriterObj.write(MenuBundle.getValue("RETENTION_TIME") + tabSeparatorL);
                        secondRowHeadersNameListL.add(MenuBundle.getValue("RETENTION_TIME") + tabSeparatorL);
                    }
                    if (exportSearchResultsParam.getIsToExportMsDriftTime()) {
                        reportWriterObj.write(MenuBundle.getValue("DRIFT_TIME") + tabSeparatorL);
                        secondRowHeadersNameListL.add(MenuBundle.getValue("DRIFT_TIME") + tabSeparatorL);
                    }
                }
                reportWriterObj.write(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparatorL);
                secondRowHeadersNameListL.add(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparatorL);
                
                
                reportWriterObj.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + tabSeparatorL);
                secondRowHeadersNameListL.add(MenuBundle.getValue("CHEMICAL_COMPOSITION") + tabSeparatorL);
                if (exportSearchResultsParam.getIsToExportMsAbbreviation()) {
                    reportWriterObj.write(MenuBundle.getValue("ABBR") + tabSeparatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("ABBR") + tabSeparatorL);
                }
                if (exportSearchResultsParam.getIsMsNameWithoutDb()) {
                    reportWriterObj.write(MenuBundle.getValue("NAME_LBL") + tabSeparatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("NAME_LBL") + tabSeparatorL);
                }
                if (exportSearchResultsParam.getIsMsShortName()) {
                    reportWriterObj.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparatorL);
                }
                if (exportSearchResultsParam.getIsToExportMsCategory()) {
                    reportWriterObj.write(MenuBundle.getValue("LIPID_CAT") + tabSeparatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("LIPID_CAT") + tabSeparatorL);
                }
                reportWriterObj.write(MenuBundle.getValue("LIPIDMASS") + tabSeparatorL);
                secondRowHeadersNameListL.add(MenuBundle.getValue("LIPIDMASS") + tabSeparatorL);
                if (exportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
                    reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_CARBON") + tabSeparatorL);
                    reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")
                            + tabSeparatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_CARBON") + tabSeparatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")
                            + tabSeparatorL);
                }
                if (exportSearchResultsParam.getIsToExportMsMz()) {
                    reportWriterObj.write(MenuBundle.getValue("M_BY_Z") + tabSeparatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("M_BY_Z") + tabSeparatorL);
                }
                if (exportSearchResultsParam.getIsToExportMsDeltaMass()) {
                    errorToleranceTypeL.delete(0, errorToleranceTypeL.toString().length());
                    if (secondMsDataSearchParametersL != null) {
                        errorToleranceTypeL.append(secondMsDataSearchParametersL.getErrorToleranceUnit());
                    }
                    reportWriterObj.write(MenuBundle.getValue("DELTA_MASS") + "("
                            + errorToleranceTypeL.toString() + ")" + tabSeparatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("DELTA_MASS") + "("
                            + errorToleranceTypeL.toString() + ")" + tabSeparatorL);
                }
                if (exportSearchResultsParam.getIsToExportMsIntensity()) {
                    reportWriterObj.write(MenuBundle.getValue("INTENSITY") + tabSeparatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY") + tabSeparatorL);
                }
                if (exportSearchResultsParam.getIsToExportMsIonType()) {
                    reportWriterObj.write(MenuBundle.getValue("ION_TYPE") + tabSeparatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("ION_TYPE") + tabSeparatorL);
                }
                if (isProfileTwoMseL) {
                    if (exportSearchResultsParam.getIsToExportMsRetentionTime()) {
                        reportWriterObj.write(MenuBundle.getValue("RETENTION_TIME") + tabSeparatorL);
                        secondRowHeadersNameListL.add(MenuBundle.getValue("RETENTION_TIME") + tabSeparatorL);
                    }
                    if (exportSearchResultsParam.getIsToExportMsDriftTime()) {
                        reportWriterObj.write(MenuBundle.getValue("DRIFT_TIME") + tabSeparatorL);
                        secondRowHeadersNameListL.add(MenuBundle.getValue("DRIFT_TIME") + tabSeparatorL);
                    }
                }
                // Both header rows are handed to the writer as well as being written directly;
                // each entry keeps its trailing tab.
                List<List<String>> headersNameListL = new ArrayList<List<String>>();
                headersNameListL.add(firstRowHeadersNameListL);
                headersNameListL.add(secondRowHeadersNameListL);
                
                reportWriterObj.setHeadersNameList(headersNameListL);

                // Ends the second header row; the first was ended before the parameter lookups.
                reportWriterObj.newLine();
                // A counter of 1 marks the first pass; after it is incremented the loop condition
                // falls through to next().
                int counterL = 1;
                String stringL;
                // the current row is written first, before the result set is advanced
                while (counterL == 1 || resultSet.next()) {
                    counterL++;
                    // Columns suffixed 1 belong to the first profile; the unsuffixed ones further
                    // down belong to the second.
                    if (exportSearchResultsParam.getIsToExportMsMz()) {
                        // Formatting to at most four decimals and parsing back trims the value for
                        // output, e.g. 524.371234 is written as 524.3712 and 2.5000 as 2.5. The
                        // parse relies on the default locale using a dot as decimal separator.
                        reportWriterObj.write(Double.parseDouble(decimalFormatL.format(resultSet
                                .getDouble("MBYZ1")))
                                + tabSeparatorL);
                    }
                    if (exportSearchResultsParam.getIsToExportMsDeltaMass()) {
                        reportWriterObj.write(Double.parseDouble(decimalFormatL.format(resultSet
                                .getDouble("DELTAMASS1")))
                                + tabSeparatorL);
                    }
                    if (exportSearchResultsParam.getIsToExportMsIntensity()) {
                        reportWriterObj.write(Double.parseDouble(decimalFormatL.format(resultSet
                                .getDouble("INTENSITY1")))
                                + tabSeparatorL);
                    }
                    if (exportSearchResultsParam.getIsToExportMsIonType()) {
                        // The ion type is first built as an HTML superscript, for example an
                        // adduct with charge 1 in negative mode becomes the adduct text followed
                        // by "<sup> 1-</sup>", and then converted to the plain form used in CSV
                        // and XLS cells.
                        StringBuilder ionTypeSBL = new StringBuilder(50);
                        ionTypeSBL.append("<html>");
                        ionTypeSBL.append(resultSet.getString("ADDUCT1"));
                        ionTypeSBL.append("<sup> ").append(
                                resultSet.getInt("CHARGE_STATE1")).append(
                                firstModestrL);
                        ionTypeSBL.append("</sup></html>");
                        stringL = ionTypeSBL.toString();
                        stringL = Utility.getFormulaForXLSAndCSVFile(stringL);
                        reportWriterObj.write(stringL + tabSeparatorL);
                    }
                    if (isProfileOneMseL) {
                        if (exportSearchResultsParam.getIsToExportMsRetentionTime()) {
                            reportWriterObj.write(Double.parseDouble(decimalFormatL.format(resultSet
                                    .getDouble("RETENTION_TIME1")))
                                    + tabSeparatorL);
                        }
                        if (exportSearchResultsParam.getIsToExportMsDriftTime()) {
                            reportWriterObj.write(Double.parseDouble(decimalFormatL.format(resultSet
                                    .getDouble("DRIFT_TIME1")))
                                    + tabSeparatorL);
                        }
                    }
                    // Lipid id and composition are always written, matching the headers that are
                    // always present.
                    reportWriterObj.write(resultSet.getString("LIPIDID")
                            + tabSeparatorL);
                    reportWriterObj.write(resultSet.getString("COMPOSITION")
                            + tabSeparatorL);
                    
                    

                    if (exportSearchResultsParam.getIsToExportMsAbbreviation()) {
                        reportWriterObj.write(resultSet
                                .getString("ABBREVIATION")
                                + tabSeparatorL);
                        
                    }
                    if (exportSearchResultsParam.getIsMsNameWithoutDb()) {
                        reportWriterObj.write(resultSet
                                .getString("NAMEWITHOUTDB")
                                + tabSeparatorL);
                    }
                    if (exportSearchResultsParam.getIsMsShortName()) {
                        reportWriterObj.write(resultSet
                                .getString("SHORTNAME")
                                + tabSeparatorL);
                    
                    }
                    
                    if (exportSearchResultsParam.getIsToExportMsCategory()) {
                        reportWriterObj.write(resultSet
                                .getString("CATEGORY")
                                + tabSeparatorL);
                    
                    }
                    reportWriterObj.write(Double.parseDouble(decimalFormatL.format(resultSet
                            .getDouble("MASS")))
                            + tabSeparatorL);
                    // A negative carbon or double-bond count means no value; the cell is left
                    // empty but its tab is still written so later columns stay aligned.
                    if (exportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
                        // The count is read twice, once to test and once to write, both from the
                        // same row.
                        if (resultSet.getInt("CARBON_COUNT") > -1) {
                            reportWriterObj.write(resultSet
                                    .getInt("CARBON_COUNT")
                                    + tabSeparatorL);
                        }
                        else {
                            reportWriterObj.write(tabSeparatorL);
                        }
                        if (resultSet.getInt("DOUBLEBOND_COUNT") > -1) {
                            reportWriterObj.write(resultSet
                                    .getInt("DOUBLEBOND_COUNT")
                                    + tabSeparatorL);
                        }
                        else {
                            reportWriterObj.write(tabSeparatorL);
                        }
                    }
                    // Second-profile values come from the unsuffixed columns and mirror the first
                    // profile's order exactly.
                    if (exportSearchResultsParam.getIsToExportMsMz()) {
                        reportWriterObj.write(Double.parseDouble(decimalFormatL.format(resultSet
                                .getDouble("MBYZ")))
                                + tabSeparatorL);
                    }
                    if (exportSearchResultsParam.getIsToExportMsDeltaMass()) {
                        reportWriterObj.write(Double.parseDouble(decimalFormatL.format(resultSet
                                .getDouble("DELTAMASS")))
                                + tabSeparatorL);
                    }
                    if (exportSearchResultsParam.getIsToExportMsIntensity()) {
                        reportWriterObj.write(Double.parseDouble(decimalFormatL.format(resultSet
                                .getDouble("INTENSITY")))
                                + tabSeparatorL);
                    }
                    if (exportSearchResultsParam.getIsToExportMsIonType()) {
                        StringBuilder ionTypeSBL = new StringBuilder(50);
                        ionTypeSBL.append("<html>");
                        ionTypeSBL.append(resultSet.getString("ADDUCT"));
                        ionTypeSBL.append("<sup> ").append(
                                resultSet.getInt("CHARGE_STATE")).append(
                                secondModestrL);
                        ionTypeSBL.append("</sup></html>");
                        stringL = ionTypeSBL.toString();
                        stringL = Utility.getFormulaForXLSAndCSVFile(stringL);
                        reportWriterObj.write(stringL + tabSeparatorL);
                    }
                    // Retention and drift time are written only when the second profile is MSE, as
                    // in its headers.
                    if (isProfileTwoMseL) {
                        if (exportSearchResultsParam.getIsToExportMsRetentionTime()) {
                            reportWriterObj.write(Double.parseDouble(decimalFormatL.format(resultSet
                                    .getDouble("RETENTION_TIME")))
                                    + tabSeparatorL);
                        }
                        if (exportSearchResultsParam.getIsToExportMsDriftTime()) {
                            reportWriterObj.write(Double.parseDouble(decimalFormatL.format(resultSet
                                    .getDouble("DRIFT_TIME")))
                                    + tabSeparatorL);
                        }
                    }
                    reportWriterObj.newLine();
                }
                // Two blank lines follow the last row, separating this section from whatever the
                // writer adds next.
                reportWriterObj.newLine();
                reportWriterObj.newLine();
            }
            catch (Exception exceptionObj) {
            }
        }
    }
}
