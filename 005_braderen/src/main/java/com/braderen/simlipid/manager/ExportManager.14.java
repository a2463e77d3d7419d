package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportProfileParam;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class ExportManager extends AbstractManager {
    private TopFrame itsTopFrame;

    private class ExportProfileDataResultsPrgBarClass implements Runnable {

        private SLProgressBarDlg itsSLProgressBarDlg;
        private ExportProfileParam itsExportProfileParam;
        private int itsProfileNumber;
        private int itsMSLevel;
        private String itsDataFilePath;
        private boolean itsIsProfileTreeNode;
        private boolean isAlignePeaklist;
        private int profileType = 0;

        public ExportProfileDataResultsPrgBarClass(
                SLProgressBarDlg theSLProgressBarDlg,
                ExportProfileParam theExportProfileParam,
                int theProfileNumber,
                String theDataFilePath,
                int theMSLevel,
                boolean theIsProfileTreeNode, boolean isAlignePeaklist,
                int profileType) {

            itsSLProgressBarDlg = theSLProgressBarDlg;
            itsExportProfileParam = theExportProfileParam;
            itsProfileNumber = theProfileNumber;
            itsDataFilePath = theDataFilePath;
            itsMSLevel = theMSLevel;
            itsIsProfileTreeNode = theIsProfileTreeNode;
            this.isAlignePeaklist = isAlignePeaklist;
            this.profileType = profileType;
        }

        @Override
        public void run() {
            try {
                /**
                 * The following lines of code to get the folder path of
                 * seleceted file and if it does not exit then this code will
                 * create it.
                 *
                 */
                String aExportFilePath = itsExportProfileParam.getFilePath();
                // The folder part keeps the trailing separator, so "out/a.csv" with "/" as
                // separator gives "out/". With no separator in the path, lastIndexOf returns -1
                // and the folder path is empty.
                String aExportFolderPath = aExportFilePath.substring(
                        0,
                        aExportFilePath.lastIndexOf(
                        System.getProperty("file.separator")) + 1);

                File aExportFolder = new File(aExportFolderPath);
                if (!aExportFolder.exists()) {
                    // The result of mkdirs is not checked; if the folder cannot be created, the
                    // writer creation below is where the failure shows.
                    aExportFolder.mkdirs();
                }

                /**
                 * The following lines of code to create a tab separated or
                 * comma separated file.
                 */
                ReportWriter reportWriterObjL = null;

                // Any path that contains the CSV extension text anywhere, not only at its end,
                // gets the comma writer (type 2); every other path gets the tab writer (type 1).
                if (aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) {
                    // create a tab delimited file
                    reportWriterObjL = ReportWriterFactory.getWriter(1, aExportFilePath);
                } else {
                    // create a comma separated file
                    reportWriterObjL = ReportWriterFactory.getWriter(2, aExportFilePath);
                }

                List<List<String>> headersNameListL = new ArrayList<List<String>>();
                List<String> firstRowHeadersNameListL = new ArrayList<String>();

                // Every cell, in both the header and the data rows, is followed by this tab,
                // including the last cell of a row, so each row ends with a trailing separator.
                String aTabSeparator = new String("\t");

                // The header columns must be written in the same order and under the same
                // conditions as the data cells in the matching loop below; adding or reordering a
                // column here without the same change there shifts every later column.
                if (itsIsProfileTreeNode) {
                    if (itsExportProfileParam.getMBYZ()) {
                        reportWriterObjL.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                        firstRowHeadersNameListL.add(MenuBundle.getValue("M_BY_Z"));
                    }
                    if (itsExportProfileParam.getRetentionTime()) {
                        reportWriterObjL.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                        firstRowHeadersNameListL.add(MenuBundle.getValue("RETENTION_TIME"));
                    }
                    if (itsExportProfileParam.getDriftTime()) {
                        // Profile types 22 and 24 label this column as the quadrupole position bin
                        // instead of drift time, and their values are written below with the
                        // decimals removed.
                        if ((profileType == 22)
                                || (profileType == 24)) {
                            reportWriterObjL.write(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
                        } else {
                            reportWriterObjL.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("DRIFT_TIME"));
                        }
                    }
                    if (itsExportProfileParam.getIntensity()) {
                        reportWriterObjL.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                        firstRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY"));
                    }
                    if (itsExportProfileParam.getChargeState()) {
                        reportWriterObjL.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
                        firstRowHeadersNameListL.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
                    }
                    // For a profile tree node, the hits column is included only when the MS level
                    // is 0 or 1, even if it is selected.
                    if ((itsMSLevel == 0 || itsMSLevel == 1)
                            && itsExportProfileParam.getNoOfHits()) {
                        reportWriterObjL.write(MenuBundle.getValue("NO_OF_HITS") + aTabSeparator);
                        firstRowHeadersNameListL.add(MenuBundle.getValue("NO_OF_HITS"));
                    }
                } else {
                    if (itsMSLevel == 0 || itsMSLevel == 1) {
                        if (itsExportProfileParam.getMBYZ()) {
                            reportWriterObjL.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("M_BY_Z"));
                        }
                        if (itsExportProfileParam.getRetentionTime()) {
                            reportWriterObjL.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("RETENTION_TIME"));
                        }
                        // For an aligned peak list, the drift-time column is left out whatever the
                        // selection; the data loop applies the same rule.
                        if (!isAlignePeaklist) {
                            if (itsExportProfileParam.getDriftTime()) {
                                if ((profileType == 22)
                                        || (profileType == 24)) {
                                    reportWriterObjL.write(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN") + aTabSeparator);
                                    firstRowHeadersNameListL.add(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
                                } else {
                                    reportWriterObjL.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                                    firstRowHeadersNameListL.add(MenuBundle.getValue("DRIFT_TIME"));
                                }
                            }
                        }
                        if (itsExportProfileParam.getFileName()) {
                            reportWriterObjL.write(MenuBundle.getValue("FILE_NAME") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("FILE_NAME"));
                        }

                        if (itsExportProfileParam.getAdduct()) {
                            reportWriterObjL.write(MenuBundle.getValue("ADDUCT_LBL") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("ADDUCT_LBL"));
                        }
                        if (itsExportProfileParam.getIntensity()) {
                            reportWriterObjL.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY"));
                        }
                        if (itsExportProfileParam.getChargeState()) {
                            reportWriterObjL.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
                        }
                        if (itsExportProfileParam.getNoOfHits()) {
                            reportWriterObjL.write(MenuBundle.getValue("NO_OF_HITS") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("NO_OF_HITS"));
                        }

                        if (itsExportProfileParam.getMSMSDataFiles()) {
                            reportWriterObjL.write(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL"));
                        }

                        if (itsExportProfileParam.getIsotopeLabel()) {
                            reportWriterObjL.write(MenuBundle.getValue("ISOTOPE_LEVEL_LBL") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("ISOTOPE_LEVEL_LBL"));
                        }
                    } else {
                        if (itsExportProfileParam.getMBYZ()) {
                            reportWriterObjL.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("M_BY_Z"));
                        }
                        if (itsExportProfileParam.getIntensity()) {
                            reportWriterObjL.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY"));
                        }
                        if (itsExportProfileParam.getChargeState()) {
                            reportWriterObjL.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
                        }
                        // The charge-state header name is added to the header list even when the
                        // charge-state column is not selected, so in this branch the header list
                        // can hold one more name than the columns written.
                        firstRowHeadersNameListL.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
                    }
                }

                // The header names are collected as a single row and passed to the writer, next to
                // the header text already written directly above.
                headersNameListL.add(firstRowHeadersNameListL);
                reportWriterObjL.setHeadersNameList(headersNameListL);

                reportWriterObjL.newLine();

                /**
                 * Details of the selected profile whose values are exported
                 */
                ProfileDetailsData aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(itsProfileNumber);
                // All column lists are indexed by the m/z list position, so each selected list
                // must be at least as long as the m/z list.
                List aMByZList = aProfileDetails.getMzList();
                List aRetentionTimeList = aProfileDetails.getRetentionTimeList();
                List aDriftTimeList = aProfileDetails.getDriftTimeList();
                List aIntensityList = aProfileDetails.getIntensityList();
                List aChargeStateList = aProfileDetails.getChargeList();
                List aNoOfHitsList = aProfileDetails.getNumberOfHitsList();

                List aFileNameList = null;
                List aAdductList = null;
                List aMSMSDataFileList = null;
                List aIsotopeLabelList = null;

                // These four lists are loaded only when the node is not a profile tree node; they
                // stay null on the tree-node path, which never reads them.
                if (!itsIsProfileTreeNode) {
                    aFileNameList = aProfileDetails.getBaseFileNameList();
                    aAdductList = aProfileDetails.getIonTypeList();
                    aMSMSDataFileList = aProfileDetails.getMatchedMsmsDataFileCountList();
                    aIsotopeLabelList = aProfileDetails.getIsotopeLabelList();
                }

                // With this pattern, at least one and at most four decimals are written, so 12.5
                // prints as "12.5" and 3.141592 prints as "3.1416".
                DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
                if (itsIsProfileTreeNode) {
                    // The row count is taken from the m/z list even when the m/z column is not
                    // exported.
                    for (int i = 0; i < aMByZList.size(); i++) {
                        if (itsExportProfileParam.getMBYZ()) {
                            reportWriterObjL.write(aDecimalFormat.format(aMByZList.get(i)) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getRetentionTime()) {
                            // A retention time of zero or less is written as an empty cell, not as
                            // "0.0", so the column count of the row is kept. The cast requires the
                            // list to hold Double values.
                            if ((Double) aRetentionTimeList.get(i) > 0) {
                                reportWriterObjL.write(aDecimalFormat.format(aRetentionTimeList.get(i)) + aTabSeparator);
                            } else {
                                reportWriterObjL.write(aTabSeparator);
                            }
                        }
                        if (itsExportProfileParam.getDriftTime()) {
                            if ((profileType == 22)
                                    || (profileType == 24)) {
                                reportWriterObjL.write(Utility.formatNumberToRemoveDecimal((Double) aDriftTimeList.get(i)) + aTabSeparator);
                            } else {
                                reportWriterObjL.write(aDecimalFormat.format(aDriftTimeList.get(i)) + aTabSeparator);
                            }
                        }
                        if (itsExportProfileParam.getIntensity()) {
                            reportWriterObjL.write(aDecimalFormat.format(aIntensityList.get(i)) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getChargeState()) {
                            // Each charge-state entry's string form has its first and last
                            // characters cut off, so an entry printing as "[2, 3]" is written as
                            // "2, 3". An entry whose string is shorter than two characters throws
                            // here and ends the export through the generic catch.
                            reportWriterObjL.write((aChargeStateList.get(i).toString().substring(1,
                                    aChargeStateList.get(i).toString().length() - 1)) + aTabSeparator);
                        }
                        if ((itsMSLevel == 0 || itsMSLevel == 1)
                                && itsExportProfileParam.getNoOfHits()) {
                            reportWriterObjL.write(aNoOfHitsList.get(i) + aTabSeparator);
                        }
                        reportWriterObjL.newLine();
                    }

                    // The export settings are saved to the data file path only after a tree-node
                    // export.
                    writeObjectToFile(itsExportProfileParam, itsDataFilePath);
                } else {
                    if (itsMSLevel == 0 || itsMSLevel == 1) {
                        for (int i = 0; i < aMByZList.size(); i++) {
                            if (itsExportProfileParam.getMBYZ()) {
                                reportWriterObjL.write(aDecimalFormat.format(aMByZList.get(i)) + aTabSeparator);
                            }
                            if (itsExportProfileParam.getRetentionTime()) {
                                if ((Double) aRetentionTimeList.get(i) > 0) {
                                    reportWriterObjL.write(aDecimalFormat.format(aRetentionTimeList.get(i)) + aTabSeparator);
                                } else {
                                    reportWriterObjL.write(aTabSeparator);
                                }
                            }
                            if (!isAlignePeaklist) {
                                if (itsExportProfileParam.getDriftTime()) {
                                    if ((profileType == 22)
                                            || (profileType == 24)) {
                                        reportWriterObjL.write(Utility.formatNumberToRemoveDecimal((Double) aDriftTimeList.get(i)) + aTabSeparator);
                                    } else {
                                        reportWriterObjL.write(aDecimalFormat.format(aDriftTimeList.get(i)) + aTabSeparator);
                                    }
                                }
                            }
                            if (itsExportProfileParam.getFileName()) {
                                reportWriterObjL.write(aFileNameList.get(i) + aTabSeparator);
                            }
                            if (itsExportProfileParam.getAdduct()) {
                                // The adduct value "NA" is written as an empty cell; any other
                                // value is written as its string form.
                                if (aAdductList.get(i).toString().equals("NA")) {
                                    reportWriterObjL.write(aTabSeparator);
                                } else {
                                    reportWriterObjL.write(aAdductList.get(i) + aTabSeparator);
                                }
                            }
                            if (itsExportProfileParam.getIntensity()) {
                                reportWriterObjL.write(aDecimalFormat.format(aIntensityList.get(i)) + aTabSeparator);
                            }
                            if (itsExportProfileParam.getChargeState()) {
                                reportWriterObjL.write((aChargeStateList.get(i).toString().substring(1,
                                        aChargeStateList.get(i).toString().length() - 1)) + aTabSeparator);
                            }
                            if (itsExportProfileParam.getNoOfHits()) {
                                reportWriterObjL.write(aNoOfHitsList.get(i) + aTabSeparator);
                            }
                            if (itsExportProfileParam.getMSMSDataFiles()) {
                                reportWriterObjL.write(aMSMSDataFileList.get(i) + aTabSeparator);
                            }
                            if (itsExportProfileParam.getIsotopeLabel()) {
                                reportWriterObjL.write(aIsotopeLabelList.get(i) + aTabSeparator);
                            }
                            reportWriterObjL.newLine();
                        }
                    } else {
                        for (int i = 0; i < aMByZList.size(); i++) {
                            if (itsExportProfileParam.getMBYZ()) {
                                reportWriterObjL.write(aDecimalFormat.format(aMByZList.get(i)) + aTabSeparator);
                            }
                            if (itsExportProfileParam.getIntensity()) {
                                reportWriterObjL.write(aDecimalFormat.format(aIntensityList.get(i)) + aTabSeparator);
                            }
                            if (itsExportProfileParam.getChargeState()) {
                                reportWriterObjL.write((aChargeStateList.get(i).toString().substring(1,
                                        aChargeStateList.get(i).toString().length() - 1)) + aTabSeparator);
                            }
                            reportWriterObjL.newLine();
                        }
                    }
                }
                // close the report file
                reportWriterObjL.close();

                // show completd message and change the button label to Close
                setProgressBarProperties();

                // show completion message
                JOptionPane.showMessageDialog(itsTopFrame,
                        MSGBundle.getValue("RESULTS_EXPORTED"),
                        PApplication.APP_TITLE,
                        JOptionPane.INFORMATION_MESSAGE);

                // open the file
                SiteLauncher.displaySite(aExportFilePath);

            } catch (FileNotFoundException theEx) {
                // A FileNotFoundException is reported to the user as the target file being open
                // elsewhere. Other exceptions are only printed, so the progress dialog does not
                // show completion for them.
                setProgressBarProperties();

                // show message that file is open
                JOptionPane.showMessageDialog(itsTopFrame,
                        MSGBundle.getValue("FILE_IS_OPEN"),
                        PApplication.APP_TITLE,
                        JOptionPane.ERROR_MESSAGE);
            } catch (Exception theEx) {
                theEx.printStackTrace();
            }
        }

        /**
         * This marks the progress dialog as finished and relabels its button as Close. The dialog
         * is closed automatically only when its check box is selected.
         */
        private void setProgressBarProperties() {
            itsSLProgressBarDlg.setProgressBarFinite();
            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
                itsSLProgressBarDlg.dispose();
            }
        }
    }

    private class ExportPeaklistandPCAPeaklistPrgBarClass implements Runnable {

        PeakListDetails itsPeakList = null;
        SLProgressBarDlg itsSLProgressBarDlg;
        int itsLCMSOrPCADataAnalysisNodeNo;
        String itsFilePath;
        String profileType = "ProfileType";

        public ExportPeaklistandPCAPeaklistPrgBarClass(int theLCMSOrPCADataAnalysisNodeNo,
                String theFilePath,
                SLProgressBarDlg theSLProgressBarDlg) {

            itsSLProgressBarDlg = theSLProgressBarDlg;
            itsLCMSOrPCADataAnalysisNodeNo = theLCMSOrPCADataAnalysisNodeNo;
            itsFilePath = theFilePath;
        }
    }
}
