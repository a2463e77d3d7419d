package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Manager that writes peak list search results to CSV or spreadsheet report files.
 */
public class ExportManager extends AbstractManager{

     /**
     * <p>
     * Write the PeakList search results to a tab separated report file. The header rows are written first,
     * then one row per lipid with the selected columns, followed by the total count of reported lipids.
     * </p>
     *
     * @param theGenerateReportPeakListParam - the generate report peak list param
     * @param theHeaderRowColNamesVec - the header row column names vec
     * @param theLipidOptionsColumnCount - the lipid count
     * @param thePeakListOptionsColumnCount - the peak list column count
     * @param theCustomizedDataVector - the table data
     * @param thePeakListObj - the peak list obj
     * @param peakDetectionType - the peak detection type
     *
     * @return true, if write peak list search results csv xls report
     */
    public boolean writePeakListSearchResultsCSVXLSReport(final GenerateReportPeakListParam theGenerateReportPeakListParam,
            final Vector[] theHeaderRowColNamesVec, final int theLipidOptionsColumnCount, final int thePeakListOptionsColumnCount,
            final Vector theCustomizedDataVector,final PeakListDetails thePeakListObj, final int peakDetectionType) {

        File aReportFile = null;
        final String aTabSeparator = new String("\t"); //$NON-NLS-1$
        final String aExportFilePath = theGenerateReportPeakListParam.getFilePath();
        final boolean isCorrectedRT = theGenerateReportPeakListParam.getCorrectedRt();
        final boolean isAverageMZ = theGenerateReportPeakListParam.getAverageMz();
        final boolean isChargeState = theGenerateReportPeakListParam.getChargeState();
        final boolean isIsotope = theGenerateReportPeakListParam.getIsotopeLabel();
        final boolean isAdduct = theGenerateReportPeakListParam.getAdduct();
        // The lipid id flag is read but not used for the output.
        theGenerateReportPeakListParam.getLipidId();
        final boolean isChemcicalComp = theGenerateReportPeakListParam.getChemicalComposition();
        final boolean isDeltaMass = theGenerateReportPeakListParam.getDeltaMass();
        final boolean isScore = theGenerateReportPeakListParam.getScore();
        final boolean isAbbreviation = theGenerateReportPeakListParam.getAbbreviation();
        final boolean isLipidClass = theGenerateReportPeakListParam.getLipidClass();
        final boolean isSubClass = theGenerateReportPeakListParam.getLipidSubClass();
        final boolean isLipidMass = theGenerateReportPeakListParam.getLipidMass();
        final boolean isKEGGID = theGenerateReportPeakListParam.getLipidKeggId();
        final boolean isCarbonDoubleBondCount = theGenerateReportPeakListParam.getCarbonDoubleBondCount();
        final boolean isTotalDoubleBondCount = theGenerateReportPeakListParam.getDoubleBondCount();
        final boolean isTripleBondCount = theGenerateReportPeakListParam.getTripleBondCount();
        final boolean isCarbonCarbonDoubleBondCount = theGenerateReportPeakListParam.getCarbonCarbonDoubleBondCount();
        final boolean isMatchedIons = theGenerateReportPeakListParam.getMatchedIons();
        final boolean isCID = theGenerateReportPeakListParam.getCompoundId();
        final boolean isObservedRT = theGenerateReportPeakListParam.getObservedRt();
        final boolean isObservedMBYZ = theGenerateReportPeakListParam.getObservedMz();
        final boolean isIntensity = theGenerateReportPeakListParam.getIntensity();
        final boolean isArea = theGenerateReportPeakListParam.getArea();
        final boolean isNoOfHits = theGenerateReportPeakListParam.getNoOfHits();
        final boolean isNoOfMSMSScan = theGenerateReportPeakListParam.getNoOfMsMsDataFiles();
        final boolean isMSMSScanNo = theGenerateReportPeakListParam.getMsMsScanNo();
        final boolean isNormalizedResponse = theGenerateReportPeakListParam.getNormalizedResponse();
        final boolean islipidDriftTimeToExportedL = theGenerateReportPeakListParam.getIslipidDriftTimeToExported();
        final boolean isPeakListDriftTimeToExportedL = theGenerateReportPeakListParam.getIsPeakListDriftTimeToExported();
        final boolean isPeakListSimilarityScoreToBeExportedL = theGenerateReportPeakListParam.getIsPeaklistSimilarityScoreToBeExported();
        final boolean isNameWithoutDbL = theGenerateReportPeakListParam.getIsNameWithoutDb();
        final boolean isShortNameL = theGenerateReportPeakListParam.getIsShortName();
        final List aSelectedPeakListNameList = theGenerateReportPeakListParam.getSelectedPeaklistNameList();
        final String aSelectedPeaklistType = theGenerateReportPeakListParam.getSelectedPeaklistType();

        try {

            //Get the export folder existence
            final String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System
                    .getProperty("file.separator")) + 1); //$NON-NLS-1$
            final File aExportFolder = new File(aExportFolderPath);

            // The result of mkdirs is not checked. A folder that cannot be created only shows up
            // when the writer fails.
            if (!aExportFolder.exists()) {

                //Creates new folders to this path
                aExportFolder.mkdirs();
            }

            // Write into the file path.
            aReportFile = new File(aExportFilePath);
            ReportWriter reportWriterObjL = null;

            // Paths without the CSV extension text get writer kind 1, and paths with it get kind
            // 2. The check is a substring match, so the extension text anywhere in the path
            // selects kind 2.
            if (aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) {

            	reportWriterObjL = ReportWriterFactory.getWriter(1, aExportFilePath);
            }else{

                reportWriterObjL = ReportWriterFactory.getWriter(2, aExportFilePath);
            }

            //Get the header names for the table header.
            final List<List<String>> headersNameListL = new ArrayList<List<String>>();
            final List<String> firstRowHeadersNameListL = new ArrayList<String>();
            final List<String> secondRowHeadersNameListL = new ArrayList<String>();

            for (int aHeaderRowIndex = 0; aHeaderRowIndex < theHeaderRowColNamesVec.length; aHeaderRowIndex++) {
                final Vector<String> aHeaderRow = theHeaderRowColNamesVec[aHeaderRowIndex];

                if (aHeaderRowIndex == 0) // If first row
                {
                    for (int aColIndex = 0; aColIndex < aHeaderRow.size(); aColIndex++) {

                        // First header row: columns from theLipidOptionsColumnCount onward are
                        // per-file group titles. Each title is followed by blank cells so that it
                        // spans thePeakListOptionsColumnCount columns. For example, a count of 3
                        // gives the title plus two blanks.
                        if (aColIndex >= theLipidOptionsColumnCount) {
                            reportWriterObjL.write(aHeaderRow.get(aColIndex) + aTabSeparator);
                            firstRowHeadersNameListL.add(aHeaderRow.get(aColIndex) + aTabSeparator);

                            for (int i = 1; i < thePeakListOptionsColumnCount; i++) {
                                reportWriterObjL.write(" " + aTabSeparator);
                                firstRowHeadersNameListL.add(" " + aTabSeparator);
                            }
                        } else {
                            reportWriterObjL.write(aHeaderRow.get(aColIndex) + aTabSeparator);
                            firstRowHeadersNameListL.add(aHeaderRow.get(aColIndex) + aTabSeparator);
                        }
                    }
                } else {

                    /* Table row for Column header columns */
                    reportWriterObjL.newLine();

                    // Second header row: it is padded with one blank cell per lipid option column
                    // so that the per-file column names line up under their group titles.
                    for (int i = 0; i < theLipidOptionsColumnCount; i++) {

                        reportWriterObjL.write(" " + aTabSeparator);
                        secondRowHeadersNameListL.add(" " + aTabSeparator);
                    }

                    for (int aColIndex = 0; aColIndex < aHeaderRow.size(); aColIndex++) {

                        reportWriterObjL.write(aHeaderRow.get(aColIndex) + aTabSeparator);
                        secondRowHeadersNameListL.add(aHeaderRow.get(aColIndex) + aTabSeparator);
                    }
                }
            }

            // Both header rows are also handed to the writer as lists, each cell still carrying
            // its trailing tab. Only the first two header rows are collected, and any further rows
            // are appended to the second list.
            headersNameListL.add(firstRowHeadersNameListL);
            headersNameListL.add(secondRowHeadersNameListL);
            reportWriterObjL.setHeadersNameList(headersNameListL);
            reportWriterObjL.newLine();

            //Table data rows.
            int aRowCount = 0;


            // aRowCount counts every data row, so it always equals the size of
            // theCustomizedDataVector. This total is written in the footer.
            for (int i = 0; i < theCustomizedDataVector.size(); i++) {
                aRowCount++;

                final Vector aVector = (Vector) theCustomizedDataVector.get(i);

                if (isCorrectedRT) {
                    reportWriterObjL.write(aVector.get(0).toString() + aTabSeparator);
                }

                if (aSelectedPeaklistType.equals("ProfileType") && islipidDriftTimeToExportedL) {

                	// When peakDetectionType is 2, the drift time text is parsed as a Double and
                	// written without decimals. A value that does not parse throws, and the export
                	// then returns false.
                	if(peakDetectionType == 2){
                		reportWriterObjL.write(Utility.formatNumberToRemoveDecimal(new Double(aVector.get(30).toString()).doubleValue()).toString() + aTabSeparator);
                	}else{
                		reportWriterObjL.write(aVector.get(30).toString() + aTabSeparator);
                	}

                }

                if (isAverageMZ) {
                    reportWriterObjL.write(aVector.get(1).toString() + aTabSeparator);
                }

                if (isChargeState) {
                    reportWriterObjL.write(aVector.get(2).toString() + aTabSeparator);
                }

                if (isIsotope) {
                    reportWriterObjL.write(aVector.get(3).toString() + aTabSeparator);
                }

                if (isAdduct) {
                    reportWriterObjL.write(aVector.get(4).toString() + aTabSeparator);
                }

                // Column 5 is always written, whatever the options are, so every data row has at
                // least one cell.
                reportWriterObjL.write(aVector.get(5).toString() + aTabSeparator);

                if (isChemcicalComp) {
                    reportWriterObjL.write(aVector.get(6).toString() + aTabSeparator);
                }

                if (isDeltaMass) {
                    reportWriterObjL.write(aVector.get(7).toString() + aTabSeparator);
                }

                if (isScore) {
                    reportWriterObjL.write(aVector.get(8).toString() + aTabSeparator);
                }

                // The abbreviation and short name columns sit at different indexes for the two
                // peak list types: 31/32 for "ProfileType" and 39/40 otherwise. The row vector
                // must be long enough for the selected type.
                if (isAbbreviation) {

                    if (aSelectedPeaklistType.equals("ProfileType")) {
                        reportWriterObjL.write(aVector.get(31).toString() + aTabSeparator);
                    }else{
                        reportWriterObjL.write(aVector.get(39).toString() + aTabSeparator);
                    }

                }

                if (isNameWithoutDbL) {
                    reportWriterObjL.write(aVector.get(9).toString() + aTabSeparator);
                }

                if (isShortNameL) {

                    if (aSelectedPeaklistType.equals("ProfileType")) {
                        reportWriterObjL.write(aVector.get(32).toString() + aTabSeparator);
                    }else{
                        reportWriterObjL.write(aVector.get(40).toString() + aTabSeparator);
                    }
                }

                if (isLipidClass) {
                    reportWriterObjL.write(aVector.get(10).toString() + aTabSeparator);
                }

                if (isSubClass) {
                    reportWriterObjL.write(aVector.get(11).toString() + aTabSeparator);
                }

                if (isLipidMass) {
                    reportWriterObjL.write(aVector.get(12).toString() + aTabSeparator);
                }

                if (isKEGGID) {
                    reportWriterObjL.write(aVector.get(13).toString() + aTabSeparator);
                }

                // This option writes two adjacent columns, 14 and 15. The header must give it two
                // column names, or the data will shift against the header.
                if (isCarbonDoubleBondCount) {
                    reportWriterObjL.write(aVector.get(14).toString() + aTabSeparator);
                    reportWriterObjL.write(aVector.get(15).toString() + aTabSeparator);
                }

                if (isTotalDoubleBondCount) {
                    reportWriterObjL.write(aVector.get(16).toString() + aTabSeparator);
                }

                if (isTripleBondCount) {
                    reportWriterObjL.write(aVector.get(17).toString() + aTabSeparator);
                }

                if (isCarbonCarbonDoubleBondCount) {
                    reportWriterObjL.write(aVector.get(18).toString() + aTabSeparator);
                }

                if (isMatchedIons) {
                    reportWriterObjL.write(aVector.get(19).toString() + aTabSeparator);
                }

                // Each raw data file owns a block of columns in the row vector: 9 per file for
                // "PeakListType" and 8 otherwise. The block for file k is shifted by 9*k or 8*k,
                // so with two PeakList files the compound id of the second file is read from index
                // 29 rather than 20.
                for (int k = 0; k < thePeakListObj.getNumberOfRawDataFiles(); k++) {
                    int aDifference = 0;

                    if (k > 0) {

                        if (aSelectedPeaklistType.equals("PeakListType")) {
                            aDifference = 9 * k;
                        } else {
                            aDifference = 8 * k;
                        }
                    }

                    final LcmsRawData dataFile = thePeakListObj.getRawDataFile(k);

                    // Files whose names are not in the selected peak list name list are skipped,
                    // but their offset is still counted through k. This keeps the later files
                    // reading their own column block.
                    if (aSelectedPeakListNameList.contains(dataFile.getDataFileName())) {

                        if (isCID) {
                            reportWriterObjL.write((aVector.get(20 + aDifference).toString()) + aTabSeparator);
                        }

                        if (isObservedRT) {
                            reportWriterObjL.write(aVector.get(21 + aDifference).toString() + aTabSeparator);
                        }

                        // Peak list drift time and similarity score are read from the fixed
                        // indexes 28 and 29, with no per-file offset. Every selected file in a
                        // "ProfileType" export therefore writes the same two values.
                        if (aSelectedPeaklistType.equals("ProfileType") && isPeakListDriftTimeToExportedL) {

                        	if(peakDetectionType == 2){
                        		reportWriterObjL.write(Utility.formatNumberToRemoveDecimal(new Double(aVector.get(28).toString()).doubleValue()).toString() + aTabSeparator);
                        	}else{
                        		reportWriterObjL.write(aVector.get(28).toString() + aTabSeparator);
                        	}
                        }

                        if (aSelectedPeaklistType.equals("ProfileType") && isPeakListSimilarityScoreToBeExportedL) {
                            reportWriterObjL.write(aVector.get(29).toString() + aTabSeparator);
                        }

                        if (isObservedMBYZ) {
                            reportWriterObjL.write(aVector.get(22 + aDifference).toString() + aTabSeparator);
                        }

                        if (isIntensity) {
                            reportWriterObjL.write(aVector.get(23 + aDifference).toString() + aTabSeparator);
                        }

                        if (isArea) {
                            reportWriterObjL.write(aVector.get(24 + aDifference).toString() + aTabSeparator);
                        }

                        if (isNoOfHits) {
                            reportWriterObjL.write(aVector.get(25 + aDifference).toString() + aTabSeparator);
                        }

                        if (isNoOfMSMSScan) {
                            reportWriterObjL.write(aVector.get(26 + aDifference).toString() + aTabSeparator);
                        }

                        if (isMSMSScanNo) {
                            reportWriterObjL.write(aVector.get(27 + aDifference).toString() + aTabSeparator);
                        }

                        // Normalized response is only written for "PeakListType". It sits at 28
                        // plus the offset, which is the ninth column of that file's block.
                        if (aSelectedPeaklistType.equals("PeakListType")) {

                            if (isNormalizedResponse) {
                                reportWriterObjL.write(aVector.get(28 + aDifference).toString() + aTabSeparator);
                            }
                        }
                    }
                }
                reportWriterObjL.newLine();
            }


            /* Table row */
            reportWriterObjL.newLine();
            // Footer row: after a blank line comes the localized total label and the count of rows
            // written.
            reportWriterObjL.write(MenuBundle.getValue("TOTAL_REPORTED_LIPIDS_GENERATE_REPORT_LABEL")+aTabSeparator);
            reportWriterObjL.write(aRowCount+"");
            reportWriterObjL.newLine();
            // The writer is only closed on success. If an exception occurs before this point, it
            // is left open.
            reportWriterObjL.close();


        } catch (Exception theException) {
            theException.printStackTrace();
            return false;
        }
        return true;
    }
}
