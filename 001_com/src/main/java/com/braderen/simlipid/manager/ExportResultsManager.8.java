package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.report.ReportWriter;
import com.braderen.simlipid.data.ExportResultsParameters;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ExportResultsManager {

    private TopFrame topFrame;

	private class ExportProfiledMSSpectraThread implements Runnable {

        private boolean isReportGenerated = true;

        private boolean isIntensityChecked;

        private boolean isRetentionTimeChecked;

        private boolean isDriftTimeChecked;

        private boolean isCompositionChecked;

        private boolean isDeltaMassChecked;

        private boolean isAbbreviationChecked;

        private boolean isCategoryChecked;

        private boolean isCarbonDoubleBondChecked;

        private boolean isNameWithoutDbChecked;

        private boolean isShortNameChecked;

		/**
		 * Writes the two header rows: the first puts each profile's file name over the first
		 * column of its block, and the second names each column. The same text is also collected
		 * per row and passed to setHeadersNameList.
		 */
		private void writeCombinedMZProfilesReportCSVXLSHeaders(ReportWriter reportWriterObj, List selectedProfileNoList, boolean isWatersMseProfileArray[]) {
            try {
                String headerStringL = "";
                String tabSeperatorL = "\t";
                String profileNameL = "";
                String parentNameL = "";
                String fileNameL = "";
                int profileNoL;
                boolean isFileNameWrittenL = false;
                MsSearchParameters msDataSearchParametersL = null;

                List<String> firstRowHeadersNameListL = new ArrayList<String>();

                //write file namme row
                reportWriterObj.write(tabSeperatorL); //first cell of the row
                firstRowHeadersNameListL.add(tabSeperatorL);

                for (int i = 0, n = selectedProfileNoList.size(); i < n; i++) {
                    profileNoL = ((Integer) selectedProfileNoList.get(i)).intValue();
                    profileNameL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getProfileName(profileNoL);
                    parentNameL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getParentName(profileNoL);
                    // A profile without a parent shows its own name; otherwise it shows as
                    // "profile(parent)".
                    if (parentNameL == null) {
                        fileNameL = profileNameL;
                    } else {
                        fileNameL = profileNameL + "(" + parentNameL + ")";
                    }
                    // The file name goes in the first cell of each profile's block, and every
                    // further column of that block gets only a tab, so the name sits once over its
                    // block.
                    isFileNameWrittenL = false;
                    // Retention and drift time columns exist only for profiles flagged in
                    // isWatersMseProfileArray, and only when one of the two is checked; the array
                    // must be at least as long as the selected list.
                    if (isWatersMseProfileArray[i] && (isRetentionTimeChecked || isDriftTimeChecked)) {
                        reportWriterObj.write(fileNameL + tabSeperatorL);
                        firstRowHeadersNameListL.add(fileNameL + tabSeperatorL);
                        isFileNameWrittenL = true;
                    }
                    if (isAbbreviationChecked || isCategoryChecked) {
                        if (!isFileNameWrittenL) {
                            reportWriterObj.write(fileNameL + tabSeperatorL);
                            firstRowHeadersNameListL.add(fileNameL + tabSeperatorL);
                            isFileNameWrittenL = true;
                        } else {
                            reportWriterObj.write(tabSeperatorL);
                            firstRowHeadersNameListL.add(tabSeperatorL);
                        }
                    }
                    if (isNameWithoutDbChecked) {
                        reportWriterObj.write(tabSeperatorL);
                        firstRowHeadersNameListL.add(tabSeperatorL);
                    }
                    if (isShortNameChecked) {
                        reportWriterObj.write(tabSeperatorL);
                        firstRowHeadersNameListL.add(tabSeperatorL);
                    }
                    if (isCarbonDoubleBondChecked) {
                        if (!isFileNameWrittenL) {
                            reportWriterObj.write(fileNameL + tabSeperatorL);
                            // The carbon/double-bond option takes two columns, so two cells are
                            // written here.
                            reportWriterObj.write(tabSeperatorL);
                            firstRowHeadersNameListL.add(fileNameL + tabSeperatorL);
                            firstRowHeadersNameListL.add(tabSeperatorL);
                            isFileNameWrittenL = true;
                        } else {
                            reportWriterObj.write(tabSeperatorL);
                            reportWriterObj.write(tabSeperatorL);
                            firstRowHeadersNameListL.add(tabSeperatorL);
                            firstRowHeadersNameListL.add(tabSeperatorL);
                        }
                    }
                    // This cell sits over the composition/delta-mass column; it is always written,
                    // even when neither option is checked.
                    if (!isFileNameWrittenL) {
                        reportWriterObj.write(fileNameL + tabSeperatorL);
                        firstRowHeadersNameListL.add(fileNameL + tabSeperatorL);
                        isFileNameWrittenL = true;
                    } else {
                        reportWriterObj.write(tabSeperatorL);
                        firstRowHeadersNameListL.add(tabSeperatorL);
                    }
                    // This last tab sits over the intensity column, which the second row always
                    // labels.
                    reportWriterObj.write(tabSeperatorL);
                    firstRowHeadersNameListL.add(tabSeperatorL);

                } //end of for loop

                reportWriterObj.newLine();

                //write header row for profiled spectra data
                reportWriterObj.write(MenuBundle.getValue("M_BY_Z") + tabSeperatorL); //first cell of the row
                List<String> secondRowHeadersNameListL = new ArrayList<String>();
                secondRowHeadersNameListL.add(MenuBundle.getValue("M_BY_Z") + tabSeperatorL);
                for (int i = 0, n = selectedProfileNoList.size(); i < n; i++) {
                    if (isWatersMseProfileArray[i] && (isRetentionTimeChecked || isDriftTimeChecked)) {
                        headerStringL = "";
                        if (isRetentionTimeChecked) {
                            headerStringL = headerStringL + MenuBundle.getValue("RETENTION_TIME");
                        }
                        if (isDriftTimeChecked) {
                            if (headerStringL.length() > 0) {
                                headerStringL = headerStringL + " / ";
                            }
                            headerStringL = headerStringL + MenuBundle.getValue("DRIFT_TIME");
                        }
                        reportWriterObj.write(headerStringL + tabSeperatorL);
                        secondRowHeadersNameListL.add(headerStringL + tabSeperatorL);
                    }
                    if (isAbbreviationChecked || isCategoryChecked) {
                        headerStringL = "";
                        if (isAbbreviationChecked) {
                            headerStringL = headerStringL + MenuBundle.getValue("ABBR");
                        }
                        if (isCategoryChecked) {
                            if (headerStringL.length() > 0) {
                                headerStringL = headerStringL + " / ";
                            }
                            headerStringL = headerStringL + MenuBundle.getValue("LIPID_CAT");
                        }
                        reportWriterObj.write(headerStringL + tabSeperatorL);
                        secondRowHeadersNameListL.add(headerStringL + tabSeperatorL);
                    }
                    if (isNameWithoutDbChecked) {
                        reportWriterObj.write(MenuBundle.getValue("NAME_LBL") + tabSeperatorL);
                        secondRowHeadersNameListL.add(MenuBundle.getValue("NAME_LBL") + tabSeperatorL);
                    }

                    if (isShortNameChecked) {
                        reportWriterObj.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeperatorL);
                        secondRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeperatorL);
                    }

                    if (isCarbonDoubleBondChecked) {
                        reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_CARBON") + tabSeperatorL);
                        reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + tabSeperatorL);
                        secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_CARBON") + tabSeperatorL);
                        secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + tabSeperatorL);
                    }

                    // When neither box is checked no column is written here, but the first header
                    // row and the blank-cell branches still reserve one, so the two header rows
                    // can differ in length.
                    if (isCompositionChecked || isDeltaMassChecked) {
                        headerStringL = MenuBundle.getValue("CHEMICAL_COMPOSITION");
                        if (isDeltaMassChecked) {
                            msDataSearchParametersL = topFrame.getLipidManager().getLipidModule().
                                        getMSDataSearchParam((Integer) selectedProfileNoList.get(i), 4);
                            String errTolUnitL = "";
                            if(msDataSearchParametersL != null){
                                errTolUnitL = msDataSearchParametersL.getErrorToleranceUnit();
                            }
                            headerStringL = headerStringL + " / " + MenuBundle.getValue("DELTA_MASS") + "(" + errTolUnitL + ")";
                        }
                        reportWriterObj.write(headerStringL + tabSeperatorL);
                        secondRowHeadersNameListL.add(headerStringL + tabSeperatorL);
                    }
                    reportWriterObj.write(MenuBundle.getValue("INTENSITY") + tabSeperatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY") + tabSeperatorL);
                } //end of for loop
                List<List<String>> headersNameListL = new ArrayList<List<String>>();
                headersNameListL.add(firstRowHeadersNameListL);
                headersNameListL.add(secondRowHeadersNameListL);
                reportWriterObj.setHeadersNameList(headersNameListL);
                reportWriterObj.newLine();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        private void writeCombinedMZProfilesReportCSVXLSData(ReportWriter reportWriterObj, Double mz, List rowDataVectorsList, int maxSize, boolean[] isWatersMseProfileArray) {
            String dataStringL = "";
            String tabSeperatorL = "\t";
            // At least one decimal place and at most four, e.g. 500 becomes "500.0" and 500.123456
            // becomes "500.1235".
            DecimalFormat decimalFormatL = new DecimalFormat("0.0###");
            Vector vectorOfVectorL;
            Vector rowVectorL;
            try {
                for (int i = 0; i < maxSize; i++) { //loop to write all rows

                    //write mz
                    reportWriterObj.write(decimalFormatL.format(mz) + tabSeperatorL);

                    //loop to write data corresponding to all the files
                    for (int j = 0, n = rowDataVectorsList.size(); j < n; j++) {
                        // rowDataVectorsList is indexed in the same order as
                        // isWatersMseProfileArray and as the profiles in the header rows, so j
                        // picks the same profile's columns in every row.
                        vectorOfVectorL = (Vector) rowDataVectorsList.get(j);

                        if (vectorOfVectorL == null) { //data for this profile for this mz not exists
                            // The blank cells here must equal, one for one, the columns the data
                            // branch below writes for a profile; if a column is added there and
                            // not here, every later profile in the row shifts left.
                            if (isWatersMseProfileArray[j] && (isRetentionTimeChecked || isDriftTimeChecked)) {
                                reportWriterObj.write(tabSeperatorL);
                            }
                            if (isAbbreviationChecked || isCategoryChecked) {
                                reportWriterObj.write(tabSeperatorL);
                            }
                            if(isNameWithoutDbChecked){
                                reportWriterObj.write(tabSeperatorL);
                            }
                            if(isShortNameChecked){
                                reportWriterObj.write(tabSeperatorL);
                            }
                            if (isCarbonDoubleBondChecked) {
                                reportWriterObj.write(tabSeperatorL);
                                reportWriterObj.write(tabSeperatorL);
                            }
                            // These two closing blanks fill the composition/delta-mass cell and
                            // the intensity cell; they are written whether or not those options
                            // are checked.
                            reportWriterObj.write(tabSeperatorL);
                            reportWriterObj.write(tabSeperatorL);
                        } else {
                            if (vectorOfVectorL.size() > i) { // data for this profile for this mz exists at index 'i'
                                rowVectorL = (Vector) vectorOfVectorL.get(i);

                                if (isWatersMseProfileArray[j] && (isRetentionTimeChecked || isDriftTimeChecked)) {
                                    dataStringL = "";
                                    if (isRetentionTimeChecked) {
                                        // An empty retention time adds nothing, and a value that
                                        // parses to zero also adds nothing, so a zero time shows
                                        // as a blank cell rather than "0".
                                        if(rowVectorL.get(0).toString().length() > 0){
                                            // A non-empty value that is not numeric throws
                                            // NumberFormatException here, which ends the whole
                                            // export through the catch below.
                                            if(new Double(rowVectorL.get(0).toString()).doubleValue() == 0d){
                                                dataStringL = dataStringL+ "" ;
                                            }else{
                                                dataStringL = dataStringL + rowVectorL.get(0).toString();
                                            }
                                        }else{
                                            dataStringL = dataStringL + "";
                                        }
                                    }
                                    if (isDriftTimeChecked) {
                                        if (dataStringL.length() > 0) {
                                            dataStringL = dataStringL + " / ";
                                        }
                                        if(rowVectorL.get(1).toString().length() > 0){
                                            // A zero drift time adds a single space rather than an
                                            // empty string, so with both times checked the cell
                                            // reads "rt / " followed by a space.
                                            if(new Double(rowVectorL.get(1).toString()).doubleValue() == 0d){
                                                dataStringL = dataStringL + " ";
                                            }else{
                                                dataStringL = dataStringL + rowVectorL.get(1).toString();
                                            }
                                        }else{
                                            dataStringL = dataStringL + "";
                                        }
                                    }
                                    reportWriterObj.write(dataStringL + tabSeperatorL);
                                }//end of retention time/drift time if condition
                                if (isAbbreviationChecked || isCategoryChecked) {
                                    dataStringL = "";
                                    if (isAbbreviationChecked) {
                                        // Fixed slots in rowVectorL: 0 retention time, 1 drift
                                        // time, 2 abbreviation, 3 category, 4 carbons, 5 double
                                        // bonds, 6 composition, 8 delta mass, 11 intensity, 12
                                        // name, 13 short name.
                                        dataStringL = dataStringL + rowVectorL.get(2).toString();
                                    }
                                    if (isCategoryChecked) {
                                        if (dataStringL.length() > 0) {
                                            dataStringL = dataStringL + " / ";
                                        }
                                        dataStringL = dataStringL + rowVectorL.get(3).toString();
                                    }
                                    reportWriterObj.write(dataStringL + tabSeperatorL);
                                }
                                //name (without DB-ID)
                                if(isNameWithoutDbChecked){
                                    reportWriterObj.write(rowVectorL.get(12).toString()+tabSeperatorL);
                                }
                                //short name without database
                                if(isShortNameChecked){
                                    reportWriterObj.write(rowVectorL.get(13).toString()+tabSeperatorL);
                                }

                                if (isCarbonDoubleBondChecked) {
                                    // The carbon and double-bond slots must hold Strings of
                                    // integers; a value of -1 or below is written as a blank cell,
                                    // so -1 marks an unknown count.
                                    if (Integer.parseInt((String) rowVectorL.get(4)) > -1) {
                                        reportWriterObj.write(rowVectorL.get(4).toString() + tabSeperatorL);
                                    } else {
                                        reportWriterObj.write(tabSeperatorL);
                                    }
                                    if (Integer.parseInt((String) rowVectorL.get(5)) > -1) {
                                        reportWriterObj.write(rowVectorL.get(5).toString() + tabSeperatorL);
                                    } else {
                                        reportWriterObj.write(tabSeperatorL);
                                    }
                                }
                                if (isCompositionChecked || isDeltaMassChecked) {
                                    dataStringL = "";
                                    if (isCompositionChecked) {
                                        dataStringL = rowVectorL.get(6).toString();
                                    }
                                    if (isDeltaMassChecked) {
                                        if (dataStringL.length() > 0) {
                                            dataStringL = dataStringL + " / ";
                                        }
                                        dataStringL = dataStringL + rowVectorL.get(8).toString();
                                    }
                                    reportWriterObj.write(dataStringL + tabSeperatorL);
                                }
                                // Unlike the header and the blank branches, the intensity cell is
                                // written only when intensity is checked, so an unchecked box
                                // gives one column fewer than the header for this profile.
                                if (isIntensityChecked) {
                                    reportWriterObj.write(rowVectorL.get(11).toString() + tabSeperatorL);
                                } //end of intensity check
                            } else { //data for this profile for this mz not exists
                                // The profile has fewer matches than maxSize for this m/z, so this
                                // row gets the same run of blanks as a profile with no data at
                                // all.
                                if (isWatersMseProfileArray[j] && (isRetentionTimeChecked || isDriftTimeChecked)) {
                                    reportWriterObj.write(tabSeperatorL);
                                }
                                if (isAbbreviationChecked || isCategoryChecked) {
                                    reportWriterObj.write(tabSeperatorL);
                                }
                                if(isNameWithoutDbChecked){
                                    reportWriterObj.write(tabSeperatorL);
                                }
                                if(isShortNameChecked){
                                    reportWriterObj.write(tabSeperatorL);
                                }
                                if (isCarbonDoubleBondChecked) {
                                    reportWriterObj.write(tabSeperatorL);
                                    reportWriterObj.write(tabSeperatorL);
                                }
                                reportWriterObj.write(tabSeperatorL);
                                reportWriterObj.write(tabSeperatorL);
                            }
                        }
                    }//end of data writing for all profiles for the mz

                    reportWriterObj.newLine(); //create new row
                }//end of data writing for all rows
            } catch (Exception exception) {
                exception.printStackTrace();
                isReportGenerated = false;
            }
        }

        public boolean isReportGeneratedSuccessfully(){
            return isReportGenerated;
        }

    } //end of inner class for writing combined mz profiles


	private class ExportMSAndMSMSSetResultsThread implements Runnable {

        SLProgressBarDlg slProgressBarDlg;
        ExportResultsParameters exportSearchResultsParam;
        File reportFile;
        StringBuffer noResultsMatchedStrBuffer;
        boolean isResultsMatched;
        List exportMsAndMsmsSetsDataObjectList;
        boolean isReportGenerated = true;

        public ExportMSAndMSMSSetResultsThread(SLProgressBarDlg slProgressBarDlg,
        ExportResultsParameters exportSearchResultsParam, File reportFile, List exportMsAndMsmsSetsDataObjectList) {
            this.slProgressBarDlg = slProgressBarDlg;
            // The dialog is made modal here, before the export runs, so the user cannot use the
            // main window until the dialog is closed.
            this.slProgressBarDlg.setModal(true);
            this.exportSearchResultsParam = exportSearchResultsParam;
            this.reportFile = reportFile;
            this.isResultsMatched = false;
            // The buffer starts empty and isResultsMatched starts false for this export, so each
            // new export begins with no results marked as matched.
            this.noResultsMatchedStrBuffer = new StringBuffer("");
            this.exportMsAndMsmsSetsDataObjectList = exportMsAndMsmsSetsDataObjectList;
        }
    }
}
