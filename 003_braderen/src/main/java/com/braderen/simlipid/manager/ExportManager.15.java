package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.FileWriterUtil;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class ExportManager extends AbstractManager
{
    private TopFrame  itsTopFrame;

    // Background task that writes the selected peak list, or the PCA peak list,
    // to a report file and reports progress.
    private class ExportPeaklistandPCAPeaklistPrgBarClass implements Runnable
    {
        PeakListDetails           itsPeakList                  = null;
        SLProgressBarDlg          itsSLProgressBarDlg;
        int                       itsLCMSOrPCADataAnalysisNodeNo;
        String                    itsFilePath;
        String                    profileType                  = "ProfileType";

        @Override
        public void run()
        {

            // The peak list is looked up only when an LCMS data analysis node is selected. In
            // every other case, itsPeakList must already be set before run is called, or the row
            // count below fails on null.
            if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
            {
                int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(
                        itsLCMSOrPCADataAnalysisNodeNo);
                itsPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(
                        aParentPeakListID);

            }

            int peakDetectionTypeL = 0;
            String aParentPeaklistType = "";
            // The parent type stays empty unless an LCMS analysis node is selected. An empty type
            // matches neither "ProfileType" nor "PeakListType", so the profile-style per-file
            // columns are used with no drift column.
            if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
            {

                aParentPeaklistType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(
                        itsPeakList.getName());

                // The peak detection type is only read for profile-type parents. It stays 0 for
                // other parents, which selects the drift time column in the profile branch.
                if (aParentPeaklistType.equals(profileType))
                {
                    peakDetectionTypeL = TopFrame.ACTIVE_FRAME.getPeakDetectionType(itsLCMSOrPCADataAnalysisNodeNo);
                }
            }

            int aRowCount = itsPeakList.getNumberOfRows();

            // The rows are written straight to the writer, so this array is not needed for the
            // output.
            String[][] aData2DArray = new String[aRowCount + 2][];

            String aTabSeparator = new String("\t");
            // With "0.0###", at least one and at most four decimals are kept. For example,
            // 12.3456789 gives "12.3457" and 5 gives "5.0".
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            // With "0.0#", one or two decimals are kept. For example, 2.456 gives "2.46" and 3
            // gives "3.0".
            DecimalFormat aTwoDecimalFormat = new DecimalFormat("0.0#");

            try
            {

                String aCurrentDir = FileWriterUtil.TEMP_OUTPUT_TESTING_PCA_ANALYSIS;

                File aOutputFile = new File(itsFilePath);

                List<List<String>> headersNameListL = new ArrayList<List<String>>();
                List<String> firstRowHeadersNameL = new ArrayList<String>();
                List<String> secondRowHeadersNameL = new ArrayList<String>();

                ReportWriter reportWriterObjL = null;
                // The writer kind depends on whether the path contains the CSV extension text
                // anywhere. Kind 1 is used when it does not, and kind 2 when it does.
                if (itsFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1)
                {
                    reportWriterObjL = ReportWriterFactory.getWriter(1, itsFilePath);
                }
                else
                {
                    reportWriterObjL = ReportWriterFactory.getWriter(2, itsFilePath);
                }

                // Set headers name of rows and columns
                reportWriterObjL.write("Retention Time " + aTabSeparator);
                firstRowHeadersNameL.add("Retention Time " + aTabSeparator);

                if (aParentPeaklistType.equals(profileType))
                {
                    // Detection type 2 gets a quadrupole position bin column; any other value gets
                    // drift time. The row loop formats the value to match: a whole number for the
                    // bin, and 0.0### for drift time.
                    if (peakDetectionTypeL == 2)
                    {
                        reportWriterObjL.write(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN") + aTabSeparator);
                        firstRowHeadersNameL.add(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN") + aTabSeparator);

                    }
                    else
                    {
                        reportWriterObjL.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                        firstRowHeadersNameL.add(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);

                    }
                }

                reportWriterObjL.write("m/z" + aTabSeparator);
                firstRowHeadersNameL.add("m/z" + aTabSeparator);

                if (aParentPeaklistType.equals("PeakListType"))
                {
                    reportWriterObjL.write("CID" + aTabSeparator);
                    reportWriterObjL.write("Charge State " + aTabSeparator);
                    reportWriterObjL.write("Adduct" + aTabSeparator);
                    reportWriterObjL.write("Isotope Label " + aTabSeparator);
                    reportWriterObjL.write("No. of Hits " + aTabSeparator);
                    reportWriterObjL.write("No. of MS/MS " + aTabSeparator);

                    reportWriterObjL.write("P-Value " + aTabSeparator);
                    reportWriterObjL.write("Max. Fold Change " + aTabSeparator);

                    firstRowHeadersNameL.add("CID" + aTabSeparator);
                    firstRowHeadersNameL.add("Charge State " + aTabSeparator);
                    firstRowHeadersNameL.add("Adduct" + aTabSeparator);
                    firstRowHeadersNameL.add("Isotope Label " + aTabSeparator);
                    firstRowHeadersNameL.add("No. of Hits " + aTabSeparator);
                    firstRowHeadersNameL.add("No. of MS/MS " + aTabSeparator);
                    firstRowHeadersNameL.add("P-Value " + aTabSeparator);
                    firstRowHeadersNameL.add("Max. Fold Change " + aTabSeparator);

                }

                LcmsRawData[] aRawDataFile = itsPeakList.getRawDataFiles();
                for (int j = 0; j < aRawDataFile.length; j++)
                {

                    // Only the first comma in the file name is removed, since indexOf finds a
                    // single position. For example, "a,b,c" becomes "ab,c".
                    if (aRawDataFile[j].getDataFileName().contains(","))
                    {
                        StringBuffer aTempBuffer2 = new StringBuffer();
                        aTempBuffer2.append(aRawDataFile[j].getDataFileName());
                        aTempBuffer2 = new StringBuffer(aRawDataFile[j].getDataFileName());
                        aTempBuffer2.deleteCharAt(aTempBuffer2.indexOf(","));

                        reportWriterObjL.write(aTempBuffer2.toString() + aTabSeparator);
                        firstRowHeadersNameL.add(aTempBuffer2.toString() + aTabSeparator);
                    }
                    else
                    {

                        reportWriterObjL.write(aRawDataFile[j].getDataFileName() + aTabSeparator);
                        firstRowHeadersNameL.add(aRawDataFile[j].getDataFileName() + aTabSeparator);
                    }

                    // Row one has one name cell per file and is padded with blanks to the width of
                    // that file's group in row two. That is 1 blank (2 columns) for "PeakListType"
                    // and 9 blanks (10 columns) otherwise. Changing either count shifts every
                    // later column.
                    if (aParentPeaklistType.equals("PeakListType"))
                    {
                        reportWriterObjL.write(" " + aTabSeparator);
                        firstRowHeadersNameL.add(" " + aTabSeparator);
                    }
                    else
                    {
                        reportWriterObjL.write(" " + aTabSeparator);
                        reportWriterObjL.write(" " + aTabSeparator);
                        reportWriterObjL.write(" " + aTabSeparator);
                        reportWriterObjL.write(" " + aTabSeparator);
                        reportWriterObjL.write(" " + aTabSeparator);
                        reportWriterObjL.write(" " + aTabSeparator);
                        reportWriterObjL.write(" " + aTabSeparator);
                        reportWriterObjL.write(" " + aTabSeparator);
                        reportWriterObjL.write(" " + aTabSeparator);

                        firstRowHeadersNameL.add(" " + aTabSeparator);
                        firstRowHeadersNameL.add(" " + aTabSeparator);
                        firstRowHeadersNameL.add(" " + aTabSeparator);
                        firstRowHeadersNameL.add(" " + aTabSeparator);
                        firstRowHeadersNameL.add(" " + aTabSeparator);
                        firstRowHeadersNameL.add(" " + aTabSeparator);
                        firstRowHeadersNameL.add(" " + aTabSeparator);
                        firstRowHeadersNameL.add(" " + aTabSeparator);
                        firstRowHeadersNameL.add(" " + aTabSeparator);
                    }

                }

                // The second header row starts with empty cells under the retention time, the
                // optional drift/bin column and m/z. This lines its per-file labels up under the
                // file names in row one.
                reportWriterObjL.newLine();
                reportWriterObjL.write(aTabSeparator);
                secondRowHeadersNameL.add(aTabSeparator);

                if (aParentPeaklistType.equals(profileType))
                {
                    reportWriterObjL.write(aTabSeparator);
                    secondRowHeadersNameL.add(aTabSeparator);
                }

                reportWriterObjL.write(aTabSeparator);
                secondRowHeadersNameL.add(aTabSeparator);

                // There are eight empty cells, one for each summary header (CID through Max. Fold
                // Change) written in row one for "PeakListType".
                if (aParentPeaklistType.equals("PeakListType"))
                {
                    reportWriterObjL.write(aTabSeparator);
                    reportWriterObjL.write(aTabSeparator);
                    reportWriterObjL.write(aTabSeparator);
                    reportWriterObjL.write(aTabSeparator);
                    reportWriterObjL.write(aTabSeparator);
                    reportWriterObjL.write(aTabSeparator);
                    reportWriterObjL.write(aTabSeparator);
                    reportWriterObjL.write(aTabSeparator);

                    secondRowHeadersNameL.add(aTabSeparator);
                    secondRowHeadersNameL.add(aTabSeparator);
                    secondRowHeadersNameL.add(aTabSeparator);
                    secondRowHeadersNameL.add(aTabSeparator);
                    secondRowHeadersNameL.add(aTabSeparator);
                    secondRowHeadersNameL.add(aTabSeparator);
                    secondRowHeadersNameL.add(aTabSeparator);
                    secondRowHeadersNameL.add(aTabSeparator);

                }

                // These second-row labels must match, in number and order, the values written per
                // file in the data loop below.
                for (int j = 0; j < aRawDataFile.length; j++)
                {

                    if (aParentPeaklistType.equals("PeakListType"))
                    {
                        reportWriterObjL.write("Intensity " + aTabSeparator);
                        reportWriterObjL.write("Normalization Response " + aTabSeparator);

                        secondRowHeadersNameL.add("Intensity " + aTabSeparator);
                        secondRowHeadersNameL.add("Normalization Response " + aTabSeparator);

                    }
                    else
                    {
                        reportWriterObjL.write("CID " + aTabSeparator);
                        reportWriterObjL.write("Observed Retention Time " + aTabSeparator);
                        reportWriterObjL.write("Observed m/z" + aTabSeparator);
                        reportWriterObjL.write("Intensity " + aTabSeparator);
                        reportWriterObjL.write("Area " + aTabSeparator);
                        reportWriterObjL.write("Charge State " + aTabSeparator);
                        reportWriterObjL.write("Adduct" + aTabSeparator);
                        reportWriterObjL.write("Isotope Label " + aTabSeparator);
                        reportWriterObjL.write("No. of Hits " + aTabSeparator);
                        reportWriterObjL.write("No. of MS/MS " + aTabSeparator);

                        secondRowHeadersNameL.add("CID " + aTabSeparator);
                        secondRowHeadersNameL.add("Observed Retention Time " + aTabSeparator);
                        secondRowHeadersNameL.add("Observed m/z" + aTabSeparator);
                        secondRowHeadersNameL.add("Intensity " + aTabSeparator);
                        secondRowHeadersNameL.add("Area " + aTabSeparator);
                        secondRowHeadersNameL.add("Charge State " + aTabSeparator);
                        secondRowHeadersNameL.add("Adduct" + aTabSeparator);
                        secondRowHeadersNameL.add("Isotope Label " + aTabSeparator);
                        secondRowHeadersNameL.add("No. of Hits " + aTabSeparator);
                        secondRowHeadersNameL.add("No. of MS/MS " + aTabSeparator);

                    }

                }

                // The writer gets the same header cells that were written, as two rows. Every
                // write above must have a matching add to these lists, or the two will differ.
                headersNameListL.add(firstRowHeadersNameL);
                headersNameListL.add(secondRowHeadersNameL);
                reportWriterObjL.setHeadersNameList(headersNameListL);
                reportWriterObjL.newLine();

                // Set value rows and columns
                for (int i = 0; i < aRowCount; i++)
                {
                    PeakListRowDetails peakListRow = itsPeakList.getRow(i);

                    // Row values must follow the header column order exactly. The sequence is
                    // retention time, then the optional drift or bin value, then m/z, then the
                    // summary columns, then one group per raw data file.
                    reportWriterObjL.write(aDecimalFormat.format(peakListRow.getCorrectedRt()) + " " + aTabSeparator);

                    if (aParentPeaklistType.equals(profileType))
                    {
                        if (peakDetectionTypeL == 2)
                        {
                            reportWriterObjL.write(Utility.formatNumberToRemoveDecimal(peakListRow.getAverageDriftTime()).toString() + aTabSeparator);
                        }
                        else
                        {
                            reportWriterObjL.write(aDecimalFormat.format(peakListRow.getAverageDriftTime()) + aTabSeparator);
                        }
                    }
                    reportWriterObjL.write(aDecimalFormat.format(peakListRow.getMzCorrespondsToMaximumIntensity()) + " " + aTabSeparator);

                    if (aParentPeaklistType.equals("PeakListType"))
                    {
                        reportWriterObjL.write(peakListRow.getCidValue() + " " + aTabSeparator);
                        reportWriterObjL.write(peakListRow.getChargeStateCorrespondsToMaxIntensity() + " " + aTabSeparator);
                        // A missing adduct still writes one cell, keeping the column count fixed.
                        if (peakListRow.getAdductCorrespondsToMaxIntensity() != null)
                        {
                            reportWriterObjL.write(peakListRow.getAdductCorrespondsToMaxIntensity().getName() + " " + aTabSeparator);
                        }
                        else
                        {
                            reportWriterObjL.write(" " + aTabSeparator);
                        }
                        reportWriterObjL.write(peakListRow.getIsotopeLabelCorrespondsToMaxIntensity() + " " + aTabSeparator);
                        reportWriterObjL.write(peakListRow.getNoOfHitsCorrespondsToMaxIntensity() + " " + aTabSeparator);
                        reportWriterObjL.write(peakListRow.getNoOfMsmsCorrespondsToMaxIntensity() + " " + aTabSeparator);

                        // A P-value of zero or below is written as a blank cell, so only positive
                        // values appear.
                        if (peakListRow.getPvalue() > 0)
                        {
                            reportWriterObjL.write(peakListRow.getPvalue() + " " + aTabSeparator);
                        }
                        else
                        {
                            reportWriterObjL.write(" " + aTabSeparator);
                        }

                        // The fold change is stored as text and is parsed here before two-decimal
                        // formatting. A missing value is written as "NA". A non-numeric string
                        // throws, and the general catch below handles that.
                        if (peakListRow.getMaxFoldChangeCorrespondsToMaxIntensity() != null)
                        {
                            reportWriterObjL.write(aTwoDecimalFormat.format(Double.parseDouble(peakListRow.getMaxFoldChangeCorrespondsToMaxIntensity()))
                                    + " " + aTabSeparator);
                        }
                        else
                        {
                            reportWriterObjL.write("NA" + aTabSeparator);
                        }

                    }

                    // Each file group writes the same number of cells as its headers. That is 10
                    // cells for a profile-style list and 2 for "PeakListType". If a row has no
                    // peak in a file, the same count of empty tabs is written so later files stay
                    // in their columns.
                    for (int j = 0; j < aRawDataFile.length; j++)
                    {
                        LcmsChromatographicPeak aChromatographicPeak = peakListRow.getPeak(aRawDataFile[j]);
                        if (aChromatographicPeak != null)
                        {
                            if (!aParentPeaklistType.equals("PeakListType"))
                            {
                                reportWriterObjL.write(aChromatographicPeak.getCidValue() + " " + aTabSeparator);
                                reportWriterObjL.write(aDecimalFormat.format(aChromatographicPeak.getRt()) + " " + aTabSeparator);
                                reportWriterObjL.write(aDecimalFormat.format(aChromatographicPeak.getMz()) + " " + aTabSeparator);
                                reportWriterObjL.write(aDecimalFormat.format(aChromatographicPeak.getHeight()) + " " + aTabSeparator);
                                reportWriterObjL.write(aDecimalFormat.format(aChromatographicPeak.getArea()) + " " + aTabSeparator);
                                reportWriterObjL.write(aChromatographicPeak.getCharge() + " " + aTabSeparator);
                                // A missing identity writes a blank cell so the ten-cell group
                                // stays complete.
                                if (aChromatographicPeak.getLcmsPeakIdentity() != null)
                                {
                                    reportWriterObjL.write(aChromatographicPeak.getLcmsPeakIdentity().getName() + " " + aTabSeparator);
                                }
                                else
                                {
                                    reportWriterObjL.write(" " + aTabSeparator);
                                }
                                reportWriterObjL.write(aChromatographicPeak.getIsotopeLevel() + " " + aTabSeparator);
                                reportWriterObjL.write(aChromatographicPeak.getNoOfHits() + " " + aTabSeparator);
                                reportWriterObjL.write(aChromatographicPeak.getMatchedMsmsDataFileCount() + " " + aTabSeparator);
                            }
                            else
                            {

                                // Height is written unformatted here, unlike the 0.0### formatting
                                // used in the profile branch.
                                reportWriterObjL.write(aChromatographicPeak.getHeight() + " " + aTabSeparator);

                                // A missing normalization result still writes one blank cell to
                                // keep the two-cell group.
                                if (aChromatographicPeak.getLcmsNormalizationResultInfo() != null)
                                {
                                    reportWriterObjL.write(aChromatographicPeak.getLcmsNormalizationResultInfo().getNormalizedResponse() + " "
                                            + aTabSeparator);
                                }
                                else
                                {
                                    reportWriterObjL.write(" " + aTabSeparator);
                                }

                            }

                        }
                        else
                        {
                            if (!aParentPeaklistType.equals("PeakListType"))
                            {
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);

                            }
                            else
                            {

                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                            }

                        }

                    }

                    reportWriterObjL.newLine();

                }

                // The writer is closed before the user is told the export finished, so the file is
                // complete when the launcher opens it.
                reportWriterObjL.close();
                itsSLProgressBarDlg.setProgressBarFinite();
                itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
                itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
                // When the dialog's check box is selected, the progress dialog closes on its own.
                // Otherwise it stays open with a Close button.
                if (itsSLProgressBarDlg.getIsCheckBoxSelected())
                {
                    itsSLProgressBarDlg.dispose();
                }
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                // The exported file is opened through its absolute path once the message dialog is
                // dismissed.
                SiteLauncher.displaySite(aOutputFile.getAbsolutePath());
                return;

            }
            catch (FileNotFoundException theEx)
            {
                // A file-not-found error is reported as the file being open elsewhere. The
                // progress dialog is still switched to its completed state first.
                itsSLProgressBarDlg.setProgressBarFinite();
                itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
                itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
                if (itsSLProgressBarDlg.getIsCheckBoxSelected())
                {
                    itsSLProgressBarDlg.dispose();
                }
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            }
            catch (Exception theEx)
            {
                // Any other error, including a parse failure or a null peak list, is only printed.
                // The progress dialog is not switched to completed and no message is shown.
                theEx.printStackTrace();
            }

        }

    }

}
