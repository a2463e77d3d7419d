package com.braderen.simlipid.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportMSAndMSMSSetData;
import com.braderen.simlipid.data.ExportResultsParameters;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.database.MSProfileModule;
import java.io.BufferedWriter;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.List;

public class ExportResultsManager {

    private TopFrame itsTopFrame;

    private class ExportMSAndMSMSSetResultsThread implements Runnable {

        private void writeMSAndMSMSSetMSResultsCSVXLSReport(ResultSet theResultSet,
                                                            ExportResultsParameters theExportSearchResultsParam,
				BufferedWriter aBufferedWriter, ExportMSAndMSMSSetData theExportMSAndMSMSSetDataObj) {
            String aTabSeparator = new String("\t");
            boolean aTabConditionFlag = false;
            // "0.####" keeps at most four fraction digits and drops trailing zeros.
            DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
            try {
                boolean isProfileOneMSE = false, isProfileTwoMSE = false;
                //check if the profile comes from MSE data file.
                List aProfileTypeInfoList = null;
                String aFileType = null;
				// Element 1 of the profile type info list is taken as the file type and compared
				// with the localized MSE filter name; a list with fewer than two entries throws
				// and the export writes nothing.
				aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
						.getProfileTypeInfoList(theExportMSAndMSMSSetDataObj.getProfileNoOne());
                aFileType = aProfileTypeInfoList.get(1).toString().trim();
				if (aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                    isProfileOneMSE = true;
                }
				aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
						.getProfileTypeInfoList(theExportMSAndMSMSSetDataObj.getProfileNoTwo());
                aFileType = aProfileTypeInfoList.get(1).toString().trim();
				if (aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                    isProfileTwoMSE = true;
                }
                // Profile one's title cell is written only when it heads at least one column; for
                // MSE profiles retention and drift time also count, since those columns exist only
                // for MSE data.
                boolean aGeneralColFlag = (theExportSearchResultsParam.getIsToExportMsMz() || theExportSearchResultsParam
                    .getIsToExportMsDeltaMass() || theExportSearchResultsParam.getIsToExportMsIntensity() ||
                    theExportSearchResultsParam.getIsToExportMsIonType());
                if (!(isProfileOneMSE)) {
                    aTabConditionFlag = aGeneralColFlag;
                } else {
                    if (!aGeneralColFlag) {
                        aTabConditionFlag = theExportSearchResultsParam.getIsToExportMsRetentionTime() || theExportSearchResultsParam.getIsToExportMsDriftTime();
                    } else {
                        aTabConditionFlag = aGeneralColFlag;
                    }
                }
                // The profile name fills the first cell, then one extra tab per selected column,
                // so the next title starts exactly above the first lipid column.
                if (aTabConditionFlag) {
                    aBufferedWriter.write(theExportMSAndMSMSSetDataObj.getProfileOneName());
                    if (theExportSearchResultsParam.getIsToExportMsMz()) {
                        aBufferedWriter.write(aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
                        aBufferedWriter.write(aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
                        aBufferedWriter.write(aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsIonType()) {
                        aBufferedWriter.write(aTabSeparator);
                    }
                    if (isProfileOneMSE) {
                        if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
                            aBufferedWriter.write(aTabSeparator);
                        }
                        if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
                            aBufferedWriter.write(aTabSeparator);
                        }
                    }
                }
				// The lipid block always has lipid ID, composition and mass; the two fixed tabs
				// and the one after the optional ones account for those three, and
				// carbon/double-bond adds two.
				aBufferedWriter.write(MenuBundle.getValue("IDENTIFIED_LIPIDS"));
                aBufferedWriter.write(aTabSeparator);
                aBufferedWriter.write(aTabSeparator);
				if (theExportSearchResultsParam.getIsToExportMsAbbreviation()) {
                    aBufferedWriter.write(aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsCategory()) {
                    aBufferedWriter.write(aTabSeparator);
                }
                aBufferedWriter.write(aTabSeparator);
                if (theExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
                    aBufferedWriter.write(aTabSeparator);
                    aBufferedWriter.write(aTabSeparator);
                }
                // Same rule as for profile one, applied to profile two, whose columns come after
                // the lipid columns.
                if (!(isProfileTwoMSE)) {
                    aTabConditionFlag = aGeneralColFlag;
                } else {
                    if (!aGeneralColFlag) {
                        aTabConditionFlag = theExportSearchResultsParam.getIsToExportMsRetentionTime() || theExportSearchResultsParam.getIsToExportMsDriftTime();
                    } else {
                        aTabConditionFlag = aGeneralColFlag;
                    }
                }
                if (aTabConditionFlag) {
                    aBufferedWriter.write(theExportMSAndMSMSSetDataObj.getProfileTwoName() + aTabSeparator);
                }
                aBufferedWriter.newLine();
                MsSearchParameters aFirstMSDataSearchParameters = null, aSecondMSDataSearchParameters = null;
                String aFirstModestr = "+", aSecondModestr = "+";
                // Search parameters are fetched only when delta-mass units or polarity are needed;
                // otherwise they stay null and the delta-mass header falls back to an empty unit.
                if (theExportSearchResultsParam.getIsToExportMsDeltaMass() || theExportSearchResultsParam.getIsToExportMsIonType()) {
                    aFirstMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam
                                    (theExportMSAndMSMSSetDataObj.getProfileNoOne(), 4);
                    aSecondMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam
                            (theExportMSAndMSMSSetDataObj.getProfileNoTwo(), 4);
                    // Polarity defaults to "+" and changes to "-" only when the profile's
                    // parameters match the localized NEGATIVE label.
                    if (theExportSearchResultsParam.getIsToExportMsIonType()) {
						if (aFirstMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
                            aFirstModestr = "-";
                        }
						if (aSecondMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
                            aSecondModestr = "-";
                        }
                    }
                }
                if (theExportSearchResultsParam.getIsToExportMsMz()) {
					aBufferedWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
                    String aErrTolUnit = "";
                    // The null check covers the case where the parameters were not fetched; a
                    // lookup that itself returns null also ends up here with an empty unit.
                    if(aFirstMSDataSearchParameters != null){
                        aErrTolUnit = aFirstMSDataSearchParameters.getErrorToleranceUnit();
                    }
					aBufferedWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
					aBufferedWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsIonType()) {
					aBufferedWriter.write(MenuBundle.getValue("ION_TYPE") + aTabSeparator);
                }
                // Retention and drift time header columns appear only for MSE profiles, matching
                // the row cells written under the same condition.
                if (isProfileOneMSE) {
                    if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
						aBufferedWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
						aBufferedWriter.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                    }
                }
				aBufferedWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
				aBufferedWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
				if (theExportSearchResultsParam.getIsToExportMsAbbreviation()) {
					aBufferedWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsCategory()) {
					aBufferedWriter.write(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
                }
				aBufferedWriter.write(MenuBundle.getValue("LIPIDMASS") + aTabSeparator);
                if (theExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
					aBufferedWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
					aBufferedWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsMz()) {
					aBufferedWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
                    String aErrTolUnit = "";
                    if(aSecondMSDataSearchParameters != null){
                        aErrTolUnit = aSecondMSDataSearchParameters.getErrorToleranceUnit();
                    }
					aBufferedWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
					aBufferedWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsIonType()) {
					aBufferedWriter.write(MenuBundle.getValue("ION_TYPE") + aTabSeparator);
                }
                if (isProfileTwoMSE) {
                    if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
						aBufferedWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
						aBufferedWriter.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                    }
                }
                aBufferedWriter.newLine();
                String aString = null;
                String aComposition = null, aIonType = null;
                int aCounter = 1;
                // Loop condition: the first pass skips next(), so the caller must already have the
                // cursor on the first row; a result set still before its first row makes the first
                // getDouble throw, and the catch below then ends the export silently after the two
                // header lines.
                while (aCounter == 1 || theResultSet.next()) {
                    aCounter++;
                    if (theExportSearchResultsParam.getIsToExportMsMz()) {
                        // Values go through format then parseDouble, so the cell holds a double's
                        // own text with at most four decimals, e.g. 760.58512 becomes "760.5851"
                        // then 760.5851, and 12.0 prints as "12.0" rather than "12".
                        aBufferedWriter.write((Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MBYZ1"))))
                                + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
                        aBufferedWriter.write((Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS1"))))
                                + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
                        aBufferedWriter.write((Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("INTENSITY1"))))
                                + aTabSeparator);
                    }
                    // Columns suffixed with 1 belong to profile one and the unsuffixed ones to
                    // profile two; each block must mirror the order of the column header line, or
                    // cells shift under the wrong titles.
                    if (theExportSearchResultsParam.getIsToExportMsIonType()) {
                        // The ion type is built as HTML (adduct, then a superscript charge and
                        // polarity sign, e.g. charge 1 with negative polarity gives "1-") and
                        // converted to plain text for the CSV/XLS cell.
                        aString = "<html>" + theResultSet.getString("ADDUCT1") + "<sup> "
                                + theResultSet.getInt("CHARGE_STATE1") + aFirstModestr + "</sup></html>";
                        aComposition = Utility.getFormulaForXLSAndCSVFile(aString);
                        aBufferedWriter.write(aComposition + aTabSeparator);
                    }
                    if (isProfileOneMSE) {
                        if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
                            aBufferedWriter.write((Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("RETENTION_TIME1"))))
                                    + aTabSeparator);
                        }
                        if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
                            aBufferedWriter.write((Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DRIFT_TIME1"))))
                                    + aTabSeparator);
                        }
                    }
                    aBufferedWriter.write(theResultSet.getString("LIPIDID") + aTabSeparator);
                    aBufferedWriter.write(theResultSet.getString("COMPOSITION") + aTabSeparator);
                    if (theExportSearchResultsParam.getIsToExportMsAbbreviation()) {
                        aBufferedWriter.write(theResultSet.getString("ABBREVIATION") + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsCategory()) {
                        aBufferedWriter.write(theResultSet.getString("CATEGORY") + aTabSeparator);
                    }
                    aBufferedWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MASS"))) + aTabSeparator);
                    if (theExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
                        // Counts of -1 or below are written as an empty cell, but the tab is still
                        // emitted so the following columns stay aligned.
                        if (theResultSet.getInt("CARBON_COUNT") > -1) {
                            aBufferedWriter.write(theResultSet.getInt("CARBON_COUNT") + aTabSeparator);
                        } else {
                            aBufferedWriter.write(aTabSeparator);
                        }
                        if (theResultSet.getInt("DOUBLEBOND_COUNT") > -1) {
                            aBufferedWriter.write(theResultSet.getInt("DOUBLEBOND_COUNT") + aTabSeparator);
                        } else {
                            aBufferedWriter.write(aTabSeparator);
                        }
                    }
                    if (theExportSearchResultsParam.getIsToExportMsMz()) {
                        aBufferedWriter.write((Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MBYZ"))))
                                + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
                        aBufferedWriter.write((Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS"))))
                                + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
                        aBufferedWriter.write((Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("INTENSITY"))))
                                + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsIonType()) {
                        aString = "<html>" + theResultSet.getString("ADDUCT") + "<sup> "
                                + theResultSet.getInt("CHARGE_STATE") + aSecondModestr + "</sup></html>";
                        aIonType = Utility.getFormulaForXLSAndCSVFile(aString);
                        aBufferedWriter.write(aIonType + aTabSeparator);
                    }
                    if (isProfileTwoMSE) {
                        if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
                            aBufferedWriter.write((Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("RETENTION_TIME"))))
                                    + aTabSeparator);
                        }
                        if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
                            aBufferedWriter.write((Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DRIFT_TIME"))))
                                    + aTabSeparator);
                        }
                    }
                    aBufferedWriter.newLine();
                }
                // Two blank lines close the set so that a following section in the same file is
                // visibly separate.
                aBufferedWriter.newLine();
                aBufferedWriter.newLine();
            } catch (Exception anExp) {
                
            }
        }
    }
}
