package com.braderen.simlipid.manager;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ExportMSAndMSMSSetData;
import com.braderen.simlipid.data.ExportRTAlignmentMSMSSearchResultsParams;
import com.braderen.simlipid.data.ExportResultsParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.ExportRTAlignmentMSMSSetResultsDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.io.BufferedWriter;
import java.io.File;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JOptionPane;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExportResultsManager {
    private TopFrame itsTopFrame;

    private class ExportMSAndMSMSSetResultsThread implements Runnable {

        /**
         * Writes one tab-separated block for two compared profiles: a title line, a column header
         * line, one line per result row, then two blank lines. Every optional column is guarded by
         * the same export flag in all three parts, so header and data columns stay aligned; adding
         * a column means adding it to each part.
         */
        private void writeMSAndMSMSSetMSMSResultsCSVXLSReport(
                ResultSet theResultSet,
                ExportResultsParameters theExportSearchResultsParam,
                BufferedWriter aFileWriter,
                ExportMSAndMSMSSetData theExportMSAndMSMSSetDataObj) {

            try {
                int aCounter;

                DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
                String aTabSeparator = new String("\t");

                // First Line
                aFileWriter.write(theExportMSAndMSMSSetDataObj.getProfileOneName());
                // Each enabled first-profile column before the lipid columns gets one empty cell
                // here, so the first profile name sits over those columns and the second name
                // lands above the second profile's columns.
                if (theExportSearchResultsParam.getIsToExportMsmsExperimentalMz()) {
                    aFileWriter.write(aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz()) {
                    aFileWriter.write(aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsmsDeltaMass()) {
                    aFileWriter.write(aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsmsLipidRank()) {
                    aFileWriter.write(aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsmsLipidScore()) {
                    aFileWriter.write(aTabSeparator);
                }
                // The three tabs after this label cover the lipid id, composition and mass
                // columns; the carbon and double bond tabs below cover the two optional count
                // columns.
                aFileWriter.write(MenuBundle.getValue("IDENTIFIED_LIPIDS"));
                aFileWriter.write(aTabSeparator);
                aFileWriter.write(aTabSeparator);
                aFileWriter.write(aTabSeparator);

                if (theExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond()) {
                    aFileWriter.write(aTabSeparator); // carbon
                    aFileWriter.write(aTabSeparator); // double bond
                }
                aFileWriter.write(theExportMSAndMSMSSetDataObj.getProfileTwoName());
                aFileWriter.newLine();


                // Search parameters of both profiles
                float aFirstExperimentalMByZ = 0;
                float aSecondExperimentalMByZ = 0;
                MsmsSearchParameters aFirstMSMSDataSearchParameters = null;
                MsmsSearchParameters aSecondMSMSDataSearchParameters = null;
                // Search parameters are loaded only when a column needs them: the precursor m/z
                // for the experimental column and the unit for the delta mass header. Otherwise
                // both stay null and the headers fall back to an empty unit.
                if (theExportSearchResultsParam.getIsToExportMsmsExperimentalMz()
                        || theExportSearchResultsParam.getIsToExportMsmsDeltaMass()) {
                    aFirstMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().
                            getMSMSDataSearchParam(theExportMSAndMSMSSetDataObj.getProfileNoOne(), 8);

                    aSecondMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().
                            getMSMSDataSearchParam(theExportMSAndMSMSSetDataObj.getProfileNoTwo(), 8);

                    if (theExportSearchResultsParam.getIsToExportMsmsExperimentalMz()) {
                        // Rounding through "0.####" and parsing back keeps at most four decimals,
                        // so 512.345678 is written as 512.3457. The value is the same on every row
                        // of a profile, so it is computed once here.
                        aFirstExperimentalMByZ = Float.parseFloat(aDecimalFormat.format(aFirstMSMSDataSearchParameters.getPrecursorIonMzValue()));
                        aSecondExperimentalMByZ = Float.parseFloat(aDecimalFormat.format(aSecondMSMSDataSearchParameters.getPrecursorIonMzValue()));
                    }
                }


                //write sub header: second line
                if (theExportSearchResultsParam.getIsToExportMsmsExperimentalMz()) {
                    aFileWriter.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz()) {
                    aFileWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsmsDeltaMass()) {
                    String aErrTolUnit = "";
                    if (aFirstMSMSDataSearchParameters != null) {
                        aErrTolUnit = aFirstMSMSDataSearchParameters.getPrecursorIonUnit();
                    }
                    aFileWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsmsLipidRank()) {
                    aFileWriter.write(MenuBundle.getValue("RANK") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsmsLipidScore()) {
                    aFileWriter.write(MenuBundle.getValue("SCORE") + aTabSeparator);
                }

                aFileWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
                aFileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
                aFileWriter.write(MenuBundle.getValue("LIPIDMASS") + aTabSeparator);

                if (theExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond()) {
                    aFileWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator); // carbon
                    aFileWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator); // double bond
                }

                if (theExportSearchResultsParam.getIsToExportMsmsExperimentalMz()) {
                    aFileWriter.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz()) {
                    aFileWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsmsDeltaMass()) {
                    String aErrTolUnit = "";
                    if (aSecondMSMSDataSearchParameters != null) {
                        aErrTolUnit = aSecondMSMSDataSearchParameters.getPrecursorIonUnit();
                    }
                    aFileWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsmsLipidRank()) {
                    aFileWriter.write(MenuBundle.getValue("RANK") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsmsLipidScore()) {
                    aFileWriter.write(MenuBundle.getValue("SCORE") + aTabSeparator);
                }
                aFileWriter.newLine();


                // Data: the current row is written first, then the remaining rows
                aCounter = 1;
                // The caller must pass a result set already positioned on its first row: the first
                // pass reads that row without calling next(), and only later passes advance the
                // cursor. With no current row the first read fails and the catch below ends the
                // report silently.
                while (aCounter == 1 || theResultSet.next()) {
                    aCounter++;

                    // Write 1st profile data...
                    if (theExportSearchResultsParam.getIsToExportMsmsExperimentalMz()) {
                        aFileWriter.write(aFirstExperimentalMByZ + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz()) {
                        // Columns ending in 1 hold the first profile's values; the unsuffixed
                        // columns further down hold the second profile's. The shared lipid id,
                        // composition and mass sit between the two groups.
                        aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("THEORETICALMBYZ1"))) + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsmsDeltaMass()) {
                        aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS1"))) + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsmsLipidRank()) {
                        aFileWriter.write(theResultSet.getInt("RANK1") + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsmsLipidScore()) {
                        aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("SCORE1"))) + aTabSeparator);
                    }
                    aFileWriter.write(theResultSet.getString("LIPIDID") + aTabSeparator);
                    aFileWriter.write(theResultSet.getString("COMPOSITION") + aTabSeparator);
                    aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MASS"))) + aTabSeparator);

                    if (theExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond()) {
                        // carbon
                        if (theResultSet.getInt("CARBON_COUNT") > -1) {
                            aFileWriter.write(theResultSet.getInt("CARBON_COUNT") + aTabSeparator); // carbon
                        } else {
                            aFileWriter.write(aTabSeparator);
                        }
                        // double bond
                        if (theResultSet.getInt("DOUBLEBOND_COUNT") > -1) {
                            aFileWriter.write(theResultSet.getInt("DOUBLEBOND_COUNT") + aTabSeparator);
                        } else {
                            aFileWriter.write(aTabSeparator);
                        }
                    }

                    // write 2nd profile data...
                    if (theExportSearchResultsParam.getIsToExportMsmsExperimentalMz()) {
                        aFileWriter.write(aSecondExperimentalMByZ + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz()) {
                        aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("THEORETICALMBYZ"))) + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsmsDeltaMass()) {
                        aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS"))) + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsmsLipidRank()) {
                        aFileWriter.write(theResultSet.getInt("RANK") + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsmsLipidScore()) {
                        aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("SCORE"))) + aTabSeparator);
                    }
                    aFileWriter.newLine();
                }

                // Two blank lines separate this block from whatever is written after it in the
                // same file.
                aFileWriter.newLine();
                aFileWriter.newLine();

            } catch (Exception e) {
            }
        }
    }

    /**
     * Thread runs to show RT align export dialog
     */
    private class ShowRTAlignmentMSMSResultExportDlgPrgBarClass implements Runnable {

        SLProgressBarDlg itsSLProgressBarDlg;
        String itsFileType = "";
        ExportRTAlignmentMSMSSetResultsDlg itsExportRTAlignmentMSMSSetResultsDlg = null;
        List itsNoParentProfileNameList = null;

        /**
         * The file type is passed to the parent-name lookup and to the dialog so that only
         * profiles of that type are listed.
         */
        ShowRTAlignmentMSMSResultExportDlgPrgBarClass(
                SLProgressBarDlg theSLProgressBarDlg,
                String theFileType) {
            itsSLProgressBarDlg = theSLProgressBarDlg;
            itsFileType = theFileType;
        }

        public void run() {
            List aFileNamesList;

            // A new list is made on every run; the lookup fills it with profile names that have no
            // alignment parent, and the dialog and getNoParentProfileNameList() both see that same
            // list.
            itsNoParentProfileNameList = new ArrayList();
            aFileNamesList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getRetentionTimeAlignmentParentNamesList(
                    itsFileType, 8, itsNoParentProfileNameList);

            // The dialog is created only when at least one parent name is found, so callers must
            // expect a null dialog from getExportRTAlignmentMSMSSetResultsDlg().
            if (aFileNamesList.size() > 0) {
                itsExportRTAlignmentMSMSSetResultsDlg = new ExportRTAlignmentMSMSSetResultsDlg(itsTopFrame, FileBundle.getValue("EXPORT_RT_ALIGNMENT_DIALOG_HELP_FILE"),
                        aFileNamesList, itsFileType, itsNoParentProfileNameList);
            }

            // When the user cancelled, the progress dialog is left as it is and not switched to
            // its completed state.
            if (itsSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
                return;
            }

            itsSLProgressBarDlg.setProgressBarFinite();
            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            // The checkbox on the progress dialog closes it automatically once work is done;
            // otherwise it stays open with a Close button.
            if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
                itsSLProgressBarDlg.dispose();
            }
        }

        public ExportRTAlignmentMSMSSetResultsDlg getExportRTAlignmentMSMSSetResultsDlg() {
            return itsExportRTAlignmentMSMSSetResultsDlg;
        }

        public List getNoParentProfileNameList() {
            return itsNoParentProfileNameList;
        }
    }

    /**
     * Thread runs to export RT alignment results.
     */
    private class ExportRTAlignedMSMSSearchResultsThread implements Runnable {

        SLProgressBarDlg itsSLProgressBarDlg;
        ExportRTAlignmentMSMSSearchResultsParams itsExportRTAlignmentMSMSSearchResultsParams;
        File itsReportFile, itsImageOutputFolder;
        StringBuffer itsNoResultsMatchedStrBuffer;
        boolean itsIsResultsMatched, itsIsReportGenerated = true;
        boolean itsIsLipidMass, itsIsChemicalComposition, itsIsMByZ, itsIsIntensity,
                itsIsDeltaMass, itsIsLipidRank, itsIsLipidScore, itsIsCarbonDoubleBondCount,
                itsIsLipidStructure, itsIsMatchedFragments, itsIsDoubleBonds, itsIsTripleBonds;
        boolean itsIsMainClass, itsIsSubClass, itsIsCategory, itsIsAbbreviation, itsIsCarbonCarbonDoubleBond, itsIsKEGGID;
        String itsFileOneName = "", itsFileTwoName = "";
        String itsImgFilePath = "", itsFileType = "";
        List itsNoParentProfileNameList;
        int itsIntensityType;
        HSSFWorkbook itsWorkbook = null;
        HSSFSheet itsSheet = null;
        boolean itsIsIncludeOnlyTopRankStructure;

        /**
         * The progress dialog is made modal here, before the thread runs, so it blocks other input
         * while the export is running.
         */
        public ExportRTAlignedMSMSSearchResultsThread(SLProgressBarDlg theDownLoadPrgDlg,
                ExportRTAlignmentMSMSSearchResultsParams theRTAlignmentMSMSSearchResultsParams,
                File theReportFile, List theNoParentProfileNameList, String theFileType) {
            itsSLProgressBarDlg = theDownLoadPrgDlg;
            itsSLProgressBarDlg.setModal(true);
            itsExportRTAlignmentMSMSSearchResultsParams = theRTAlignmentMSMSSearchResultsParams;
            itsReportFile = theReportFile;
            itsNoParentProfileNameList = theNoParentProfileNameList;
            // The match flag starts false and the no-match buffer starts empty for each new
            // export, and the report is treated as generated until shown otherwise.
            itsIsResultsMatched = false;
            itsNoResultsMatchedStrBuffer = new StringBuffer("");
            itsFileType = theFileType;
        }

        public void run() {
            execute();

            // After a cancel the dialog and status bar are left untouched.
            if (itsSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
                return;
            }

            itsSLProgressBarDlg.setProgressBarFinite();
            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
                itsSLProgressBarDlg.dispose();
                // The status bar is reset to ready only when the dialog closes itself; when the
                // user closes it manually this line is not reached.
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }
    }
}
