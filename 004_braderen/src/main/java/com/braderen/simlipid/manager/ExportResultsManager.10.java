package com.braderen.simlipid.manager;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ExportResultsParameters;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.io.BufferedWriter;
import java.io.File;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Vector;

/**
 * Runs report exports on worker threads and reports progress through the main frame's status bar.
 */
public class ExportResultsManager {

    private TopFrame itsTopFrame;

    /**
     * Runnable that exports MS and MS/MS set results while a progress dialog is shown, then
     * switches the dialog to its completed state.
     */
    private class ExportMSAndMSMSSetResultsThread implements Runnable {

        SLProgressBarDlg aSLProgressBarDlg;
        ExportResultsParameters aExportSearchResultsParam;
        File aReportFile;
        StringBuffer aNoResultsMatchedStrBuffer;
        boolean aIsResultsMatched;
        List aExportMSAndMSMSSetsDataObjectList;
        boolean aIsReportGenerated = true;

        public ExportMSAndMSMSSetResultsThread(SLProgressBarDlg theDownLoadPrgDlg, ExportResultsParameters theExportSearchResultsParam, File theReportFile, List theExportMSAndMSMSSetsDataObjectList) {

            aSLProgressBarDlg = theDownLoadPrgDlg;
            // The dialog is made modal here, before the thread runs, so the user cannot use the
            // main frame during the export.
            aSLProgressBarDlg.setModal(true);
            aExportSearchResultsParam = theExportSearchResultsParam;
            aReportFile = theReportFile;
            aIsResultsMatched = false;
            aNoResultsMatchedStrBuffer = new StringBuffer("");
            aExportMSAndMSMSSetsDataObjectList = theExportMSAndMSMSSetsDataObjectList;

        }

        @Override
        public void run() {

            // The export runs first. The dialog is only updated once it returns.
            execute();

            // Option 2: the dialog was closed by the user
            if (aSLProgressBarDlg.getOption() == 2) {
                // Returning here leaves the dialog and the status bar exactly as they were, with
                // no completed message.
                return;
            }

            // Switches the dialog from its indefinite state to a finished one, labels it
            // completed, and turns its button into a close button.
            aSLProgressBarDlg.setProgressBarFinite();
            aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            // When the dialog's check box is selected, the dialog closes itself and the status bar
            // is reset to ready. Otherwise the user has to close it.
            if (aSLProgressBarDlg.getIsCheckBoxSelected() == true) {
                aSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }
    }

    /**
     * Runnable that writes a combined M/Z profile report. Each selected profile gets one group of
     * tab-separated columns, and the flags below choose which columns each group contains.
     */
    private class ExportProfiledMSSpectraThread implements Runnable {

        /**
         * This flag is set to false only by the data writer when it fails. A failure while writing
         * the headers is printed but leaves it true.
         */
        private boolean aIsReportGenerated = true;

        private boolean isIntensityChecked;
        private boolean isRetentionTimeChecked;
        private boolean isDriftTimeChecked;
        private boolean isCompositionChecked;
        private boolean isDeltaMassChecked;
        private boolean isAbbreviationChecked;
        private boolean isCategoryChecked;
        private boolean isCarbonDoubleBondChecked;

        /**
         * This method write the headers in a lipidsearch combined MZ Profile report
         * @param theFileWriter BufferedWriter describes the file to which the report to be written
         * @param theSelectedProfileNoList Selected profile list
         * @param aIsWatersMSEProfileArray if the profile is Waters MSE profile
         */
        private void writeCombinedMZProfilesReportCSVXLSHeaders(BufferedWriter theFileWriter, List theSelectedProfileNoList, boolean[] aIsWatersMSEProfileArray) {
            // Writes two header rows. The first row holds each profile's file name over its column
            // group. The second row holds the column titles. Both rows must produce the same
            // number of cells per profile as the data rows, or the columns will drift.
            try {
                String aHeaderString = "";
                String aTabSeperator = "\t";
                String aProfileName = "";
                String aParentName = "";
                String aFileName = "";
                boolean aIsFileNameWritten = false;
                int aProfileNo;
                MsSearchParameters aMSDataSearchParameters = null;

                //Write the empty cell;
                theFileWriter.write(aTabSeperator);

                // Write the file name
                for (int i = 0; i < theSelectedProfileNoList.size(); i++) {
                    // The list holds Integer profile numbers. aIsWatersMSEProfileArray is read
                    // with the same index, so it must be at least as long as the list.
                    aProfileNo = ((Integer) theSelectedProfileNoList.get(i)).intValue();
                    aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
                    aParentName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(aProfileNo);
                    // A null parent name marks an uploaded profile, which is shown by its own
                    // name. A derived profile is shown as "name(parent)".
                    if (aParentName == null) {
                        // It means that the profile is uploaded raw profile. So need no change
                        aFileName = aProfileName;
                    } else {
                        // It means that the profile is derived profile. So need change
                        aFileName = aProfileName + "(" + aParentName + ")";
                    }

                    // The file name goes into the first cell of the group, whichever column that
                    // turns out to be. Every later column in the group gets an empty cell. For
                    // example, a non-Waters MSE profile with only the carbon/double-bond option
                    // writes the name, one empty cell, one more empty cell, and one last empty
                    // cell: four cells in total.
                    aIsFileNameWritten = false;
                    // The retention/drift time column exists only for Waters MSE profiles, and
                    // only when one of those two options is checked.
                    if (aIsWatersMSEProfileArray[i] == true && (isRetentionTimeChecked == true || isDriftTimeChecked == true)) {
                        theFileWriter.write(aFileName + aTabSeperator);
                        aIsFileNameWritten = true;
                    }

                    if (isAbbreviationChecked == true || isCategoryChecked == true) {
                        if (aIsFileNameWritten == false) {
                            theFileWriter.write(aFileName + aTabSeperator);
                            aIsFileNameWritten = true;
                        } else {
                            theFileWriter.write(aTabSeperator);
                        }
                    }

                    // The carbon and double-bond counts take two cells, so this group always adds
                    // two tabs.
                    if (isCarbonDoubleBondChecked == true) {
                        if (aIsFileNameWritten == false) {
                            theFileWriter.write(aFileName + aTabSeperator);
                            theFileWriter.write(aTabSeperator);
                            aIsFileNameWritten = true;
                        } else {
                            theFileWriter.write(aTabSeperator);
                            theFileWriter.write(aTabSeperator);
                        }
                    }

                    // These last two cells are always written, whatever options are set. They line
                    // up with the composition/delta mass column and the intensity column.
                    if (aIsFileNameWritten == false) {
                        theFileWriter.write(aFileName + aTabSeperator);
                        aIsFileNameWritten = true;
                    } else {
                        theFileWriter.write(aTabSeperator);
                    }
                    theFileWriter.write(aTabSeperator);
                }

                // Ends the file-name row. The title row that follows starts with the M/Z column.
                theFileWriter.newLine();

                // Write the M/Z column header
                theFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeperator);

                // Write the rest of the column header
                for (int i = 0; i < theSelectedProfileNoList.size(); i++) {
                    if (aIsWatersMSEProfileArray[i] == true && (isRetentionTimeChecked == true || isDriftTimeChecked == true)) {
                        aHeaderString = "";
                        if (isRetentionTimeChecked == true) {
                            aHeaderString += MenuBundle.getValue("RETENTION_TIME");
                        }

                        if (isDriftTimeChecked == true) {
                            if (aHeaderString.length() > 0) {
                                // When both options are set, they share one column and are joined
                                // as "A / B".
                                aHeaderString += " / ";
                            }
                            aHeaderString += MenuBundle.getValue("DRIFT_TIME");
                        }
                        theFileWriter.write(aHeaderString + aTabSeperator);
                    }

                    if (isAbbreviationChecked == true || isCategoryChecked == true) {
                        aHeaderString = "";
                        if (isAbbreviationChecked == true) {
                            aHeaderString += MenuBundle.getValue("ABBR");
                        }
                        if (isCategoryChecked == true) {
                            if (aHeaderString.length() > 0) {
                                aHeaderString += " / ";
                            }
                            aHeaderString += MenuBundle.getValue("LIPID_CAT");
                        }
                        theFileWriter.write(aHeaderString + aTabSeperator);
                    }

                    if (isCarbonDoubleBondChecked == true) {
                        theFileWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeperator);
                        theFileWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeperator);
                    }

                    if (isCompositionChecked == true || isDeltaMassChecked == true) {
                        aHeaderString = MenuBundle.getValue("CHEMICAL_COMPOSITION");
                        if (isDeltaMassChecked == true) {
                            // Delta mass is reported in the profile's error tolerance unit. If no
                            // search parameters are found, the unit is left empty and the title
                            // ends in "()".
                            aMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam(((Integer) theSelectedProfileNoList.get(i)).intValue(), 4);
                            String aErrTolUnit = "";
                            if (aMSDataSearchParameters != null) {
                                aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
                            }
                            aHeaderString += (" / " + MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")");
                        }
                        theFileWriter.write(aHeaderString + aTabSeperator);
                    }

                    // The intensity title is written whatever isIntensityChecked is, but the data
                    // writer fills this cell only when that option is set.
                    theFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeperator);
                }

                theFileWriter.newLine();

            } catch (Exception theException) {
                // The exception is printed and otherwise swallowed, so the caller carries on
                // writing data rows.
                theException.printStackTrace();
            }
        }

        /**
         * This method writes data in a lipidsearch combined MZ Profile report.
         * 
         * @param theFileWriter BufferedWriter describes the file to which the report to be written
         * @param theMZ Double describes M/Z value of the profile
         * @param theRowDataVectorsList List describes the profile information per MZ value
         * @param theMaxSize int describes how may peak present in each profile
         * @param theIsWatersMSEProfileArray boolean[] describes if profile is Waters MSE profile
         */
        private void writeCombinedMZProfilesReportCSVXLSData(BufferedWriter theFileWriter, Double theMZ, List theRowDataVectorsList, int theMaxSize, boolean[] theIsWatersMSEProfileArray) {
            // Writes theMaxSize rows for one M/Z value. Row i takes the i-th peak of each profile.
            // Profiles with fewer peaks, or no data at all, get empty cells, so every profile
            // keeps its column group.
            String aDataString = "";
            String aTabSeperator = "\t";
            // The pattern keeps at least one decimal and at most four. For example, 5 becomes
            // "5.0", 123.4 stays "123.4", and 123.456789 becomes "123.4568".
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            try {
                for (int i = 0; i < theMaxSize; i++) {
                    // The M/Z value is repeated at the start of every row, so each peak row can be
                    // read on its own.
                    theFileWriter.write(aDecimalFormat.format(theMZ) + aTabSeperator);
                    for (int j = 0; j < theRowDataVectorsList.size(); j++) {
                        Vector aVectorOfVector = (Vector) theRowDataVectorsList.get(j);

                        if (aVectorOfVector == null) {

                            // No data for this profile: write empty cells
                            if (theIsWatersMSEProfileArray[j] == true && (isRetentionTimeChecked == true || isDriftTimeChecked == true)) {
                                theFileWriter.write(aTabSeperator);
                            }

                            if (isAbbreviationChecked == true || isCategoryChecked == true) {
                                theFileWriter.write(aTabSeperator);
                            }

                            if (isCarbonDoubleBondChecked == true) {
                                theFileWriter.write(aTabSeperator);
                                theFileWriter.write(aTabSeperator);
                            }

                            theFileWriter.write(aTabSeperator);

                            theFileWriter.write(aTabSeperator);

                        } else {
                            if (aVectorOfVector.size() > i) {
                                // Row vector layout as used here: 0 retention time, 1 drift time,
                                // 2 abbreviation, 3 category, 4 carbon count, 5 double-bond count,
                                // 6 composition, 8 delta mass, 11 intensity.
                                Vector aRowVector = (Vector) aVectorOfVector.get(i);

                                if (theIsWatersMSEProfileArray[j] == true && (isRetentionTimeChecked == true || isDriftTimeChecked == true)) {
                                    aDataString = "";
                                    if (isRetentionTimeChecked == true) {
                                        if (aRowVector.get(0).toString().length() > 0) {
                                            // A zero retention time is written as an empty value.
                                            // A non-numeric, non-empty value throws, which is
                                            // caught below and marks the report as failed.
                                            if (new Double(aRowVector.get(0).toString()).doubleValue() == 0.00) {
                                                aDataString += "";
                                            } else {
                                                aDataString += aRowVector.get(0).toString();
                                            }
                                        } else {
                                            aDataString += "";
                                        }
                                    }

                                    if (isDriftTimeChecked == true) {
                                        if (aDataString.length() > 0) {
                                            aDataString += " / ";
                                        }
                                        if (aRowVector.get(1).toString().length() > 0) {
                                            // A zero drift time is written as a single space
                                            // rather than an empty string.
                                            if (new Double(aRowVector.get(1).toString()).doubleValue() == 0.00) {
                                                aDataString += " ";
                                            } else {
                                                aDataString += aRowVector.get(1).toString();
                                            }
                                        } else {
                                            aDataString += "";
                                        }
                                    }
                                    theFileWriter.write(aDataString + aTabSeperator);
                                }

                                if (isAbbreviationChecked == true || isCategoryChecked == true) {
                                    aDataString = "";
                                    if (isAbbreviationChecked == true) {
                                        aDataString += aRowVector.get(2).toString();
                                    }
                                    if (isCategoryChecked == true) {
                                        if (aDataString.length() > 0) {
                                            aDataString += " / ";
                                        }
                                        aDataString += aRowVector.get(3).toString();
                                    }
                                    theFileWriter.write(aDataString + aTabSeperator);
                                }

                                if (isCarbonDoubleBondChecked == true) {
                                    // Negative counts are written as empty cells. These entries
                                    // are cast to String and parsed, so any other type or
                                    // non-integer text ends the export through the catch below.
                                    if (Integer.parseInt((String) aRowVector.get(4)) > -1) {
                                        theFileWriter.write(aRowVector.get(4).toString() + aTabSeperator);
                                    } else {
                                        theFileWriter.write(aTabSeperator);
                                    }
                                    if (Integer.parseInt((String) aRowVector.get(5)) > -1) {
                                        theFileWriter.write(aRowVector.get(5).toString() + aTabSeperator);
                                    } else {
                                        theFileWriter.write(aTabSeperator);
                                    }
                                }

                                if (isCompositionChecked == true || isDeltaMassChecked == true) {
                                    aDataString = "";
                                    if (isCompositionChecked == true) {
                                        // The composition is assigned rather than appended,
                                        // because it is always the first part of this cell.
                                        aDataString = aRowVector.get(6).toString();
                                    }

                                    if (isDeltaMassChecked == true) {
                                        if (aDataString.length() > 0) {
                                            aDataString += " / ";
                                        }
                                        aDataString += aRowVector.get(8).toString();
                                    }

                                    theFileWriter.write(aDataString + aTabSeperator);
                                }

                                // When intensity is not checked, no cell is written here. With the
                                // option off, this row has one fewer cell per profile than the two
                                // header rows and the empty-row cases.
                                if (isIntensityChecked == true) {
                                    theFileWriter.write((aRowVector.get(11)).toString() + aTabSeperator);
                                }
                            } else {
                                if (theIsWatersMSEProfileArray[j] == true && (isRetentionTimeChecked == true || isDriftTimeChecked == true)) {
                                    theFileWriter.write(aTabSeperator);
                                }

                                if (isAbbreviationChecked == true || isCategoryChecked == true) {
                                    theFileWriter.write(aTabSeperator);
                                }

                                if (isCarbonDoubleBondChecked == true) {
                                    theFileWriter.write(aTabSeperator);
                                    theFileWriter.write(aTabSeperator);
                                }

                                theFileWriter.write(aTabSeperator);

                                theFileWriter.write(aTabSeperator);
                            }
                        }
                    }
                    theFileWriter.newLine();
                }

            } catch (Exception theException) {
                theException.printStackTrace();
                // The first failure stops writing rows for this M/Z value, and
                // isReportGeneratedSuccessfully then reports false.
                aIsReportGenerated = false;
            }
        }

        public boolean isReportGeneratedSuccessfully() {
            return aIsReportGenerated;
        }
    }
}
