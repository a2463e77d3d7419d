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

/**
 * Manager for report export; its inner task writes a peak list as a two-row-header table, one row
 * per peak list row.
 */
public class ExportManager extends AbstractManager {

	private TopFrame itsTopFrame;

    /**
     * Background task that writes a peak list to a report file and then opens the result.
     */
    private class ExportPeaklistandPCAPeaklistPrgBarClass implements Runnable {

        PeakListDetails itsPeakList                 = null;
        SLProgressBarDlg itsSLProgressBarDlg;
        int itsLCMSOrPCADataAnalysisNodeNo;
        String itsFilePath;

        String profileType    = "ProfileType";

        @Override
        public void run() {

            // The peak list is resolved only when the selected tree node is an LCMS data analysis
            // node; otherwise itsPeakList keeps whatever it held before (null by default), and
            // itsPeakList.getNumberOfRows() below would then throw.
            if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
                int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(itsLCMSOrPCADataAnalysisNodeNo);
                itsPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);
            }
            int peakDetectionTypeL                              = 0;
            String aParentPeaklistType                          = "";
            if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()
                    instanceof LCMSDataAnalysisTreeNode) {
                // The parent type decides the column layout for the whole file: "ProfileType" adds
                // a drift/bin column, "PeakListType" adds eight summary columns and two columns
                // per raw file, and any other value gets ten columns per raw file.
                aParentPeaklistType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(itsPeakList.getName());
                if(aParentPeaklistType.equals(profileType)){
                      // Peak detection type 2 switches the second column to a quadrupole position
                      // bin and prints it without decimals; any other value prints drift time with
                      // four decimals.
                      peakDetectionTypeL    =  TopFrame.ACTIVE_FRAME.getPeakDetectionType(itsLCMSOrPCADataAnalysisNodeNo);
                }
            }

            // Columns are written with a trailing tab each, so every row ends with a tab. Header
            // rows and data rows must write the same number of cells per branch, or columns shift
            // in the output.
            int aRowCount                                       = itsPeakList.getNumberOfRows();
            String[][] aData2DArray                             = new String[aRowCount + 2][];
            String aTabSeparator                                = new String("\t");
            // "0.0###" keeps at least one and up to four decimals, e.g. 12.345678 becomes
            // "12.3457" and 5 becomes "5.0". "0.0#" keeps one or two, e.g. 2.456 becomes "2.46".
            DecimalFormat aDecimalFormat                        = new DecimalFormat("0.0###");
            DecimalFormat aTwoDecimalFormat                     = new DecimalFormat("0.0#");
            try {
                String aCurrentDir = FileWriterUtil.TEMP_OUTPUT_TESTING_PCA_ANALYSIS;

                File aOutputFile = new File(itsFilePath);
                List<List<String>> headersNameListL                 = new ArrayList<List<String>>();
				List<String> firstRowHeadersNameL                   = new ArrayList<String>();
                List<String> secondRowHeadersNameL                  = new ArrayList<String>();

                ReportWriter reportWriterObjL = null;
                // The writer kind follows the path: a name containing the CSV extension gets
                // writer 2, any other name gets writer 1. The match is a substring search, so the
                // extension anywhere in the path selects writer 2.
                if(itsFilePath.indexOf(MenuBundle.getValue("DOT_CSV"))== -1){
                     reportWriterObjL                = ReportWriterFactory.getWriter(1, itsFilePath);
                }else{
                     reportWriterObjL                = ReportWriterFactory.getWriter(2, itsFilePath);
                }

                // Every header cell is both written and recorded in firstRowHeadersNameL, so the
                // writer's header list matches what was written; keep both in step when adding a
                // column.
                reportWriterObjL.write("Retention Time " + aTabSeparator);
                firstRowHeadersNameL.add("Retention Time " + aTabSeparator);

                if(aParentPeaklistType.equals(profileType)){
				if(peakDetectionTypeL==2){
                			reportWriterObjL.write(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN") + aTabSeparator);
                			firstRowHeadersNameL.add(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN") + aTabSeparator);
            	}else{
                        reportWriterObjL.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                        firstRowHeadersNameL.add(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
				}
                }

                reportWriterObjL.write("m/z" + aTabSeparator);
                firstRowHeadersNameL.add("m/z" + aTabSeparator);

                if(aParentPeaklistType.equals("PeakListType")){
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
                for (int j = 0; j < aRawDataFile.length; j++) {
                     // Only the first comma in a raw file name is removed, e.g. "a,b,c" becomes
                     // "ab,c"; later commas stay.
                     if(aRawDataFile[j].getDataFileName().contains(",")){
                         StringBuffer aTempBuffer = new StringBuffer(aRawDataFile[j].getDataFileName());
                         aTempBuffer.deleteCharAt(aTempBuffer.indexOf(","));
                         reportWriterObjL.write(aTempBuffer.toString() + aTabSeparator);
                         firstRowHeadersNameL.add(aTempBuffer.toString() + aTabSeparator);
                     }else{
                         reportWriterObjL.write(aRawDataFile[j].getDataFileName() + aTabSeparator);
                         firstRowHeadersNameL.add(aRawDataFile[j].getDataFileName() + aTabSeparator);
                     }
                     // Each raw file heads a group of columns: the name takes the first cell and
                     // blanks fill the rest, one blank for the two-column peak list group and nine
                     // for the ten-column group.
                     if(aParentPeaklistType.equals("PeakListType")){
                         reportWriterObjL.write(" " + aTabSeparator);
                         firstRowHeadersNameL.add( " " + aTabSeparator);
                     }else{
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
                // The second header row starts with empty cells under retention time, the optional
                // drift column, m/z and, for peak lists, the eight summary columns, so the
                // per-file subheadings line up under their file names.
                reportWriterObjL.newLine();
                reportWriterObjL.write(aTabSeparator);
                secondRowHeadersNameL.add(aTabSeparator);

                if(aParentPeaklistType.equals(profileType)){
                    reportWriterObjL.write(aTabSeparator);
                    secondRowHeadersNameL.add(aTabSeparator);
                }
                reportWriterObjL.write(aTabSeparator);
                secondRowHeadersNameL.add(aTabSeparator);

                if(aParentPeaklistType.equals("PeakListType")){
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

                for (int j = 0; j < aRawDataFile.length; j++) {
                    if(aParentPeaklistType.equals("PeakListType")){
                    reportWriterObjL.write("Intensity " + aTabSeparator);
                    reportWriterObjL.write("Normalization Response " + aTabSeparator);

                    secondRowHeadersNameL.add("Intensity " + aTabSeparator);
                    secondRowHeadersNameL.add("Normalization Response " + aTabSeparator);
                    }else{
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
                headersNameListL.add(firstRowHeadersNameL);
                headersNameListL.add(secondRowHeadersNameL);
                // Both header rows are passed to the writer after they are written and before the
                // first data row.
                reportWriterObjL.setHeadersNameList(headersNameListL);
                reportWriterObjL.newLine();

                for (int i = 0; i < aRowCount; i++) {

                    PeakListRowDetails peakListRow = itsPeakList.getRow(i);
                    // Retention time, m/z and the measurement columns are followed by a space
                    // before the tab, so those cells end in a space.
                    reportWriterObjL.write(aDecimalFormat.format(peakListRow.getCorrectedRt()) + " " + aTabSeparator);

                    if(aParentPeaklistType.equals(profileType)){

                        if(peakDetectionTypeL==2){
                            reportWriterObjL.write(Utility.formatNumberToRemoveDecimal(peakListRow.getAverageDriftTime()).toString() + aTabSeparator);
                        }else{
                            reportWriterObjL.write(aDecimalFormat.format(peakListRow.getAverageDriftTime()) + aTabSeparator);
                        }
                    }
                    reportWriterObjL.write(aDecimalFormat.format(peakListRow.getMzCorrespondsToMaximumIntensity()) + " " + aTabSeparator);

                    if(aParentPeaklistType.equals("PeakListType")){
                    reportWriterObjL.write( peakListRow.getCidValue() + " " + aTabSeparator);
                    reportWriterObjL.write(peakListRow.getChargeStateCorrespondsToMaxIntensity() + " " + aTabSeparator);
                     if(peakListRow.getAdductCorrespondsToMaxIntensity()!= null){

                    reportWriterObjL.write(peakListRow.getAdductCorrespondsToMaxIntensity().getName() + " " + aTabSeparator);
                     } else {
                         reportWriterObjL.write(" " + aTabSeparator);
                     }
                    reportWriterObjL.write(peakListRow.getIsotopeLabelCorrespondsToMaxIntensity() + " " + aTabSeparator);
                    reportWriterObjL.write(peakListRow.getNoOfHitsCorrespondsToMaxIntensity() + " " + aTabSeparator);
                    reportWriterObjL.write(peakListRow.getNoOfMsmsCorrespondsToMaxIntensity() + " " + aTabSeparator);
                    // A p-value of zero or below is left blank rather than printed.
                    if(peakListRow.getPvalue() > 0.0)
                    reportWriterObjL.write(peakListRow.getPvalue() + " " + aTabSeparator);
                    else
                    reportWriterObjL.write(" "+ aTabSeparator);
                    // The fold change is held as a string and parsed here; a null value prints
                    // "NA", and text that is not a number makes Double.parseDouble throw, which
                    // the general catch below only logs, leaving the file partly written.
                    if(peakListRow.getMaxFoldChangeCorrespondsToMaxIntensity()!=null)
                    reportWriterObjL.write(aTwoDecimalFormat.format(Double.parseDouble(peakListRow.getMaxFoldChangeCorrespondsToMaxIntensity())) + " " + aTabSeparator);
                    else
                    reportWriterObjL.write("NA"+ aTabSeparator);
                    }

                    // The raw file loop follows the same order as the headers, so each peak lands
                    // under its own file's columns.
                    for (int j = 0; j < aRawDataFile.length; j++) {

                        LcmsChromatographicPeak aChromatographicPeak = peakListRow.getPeak(aRawDataFile[j]);
                        // A raw file with no peak in this row still gets its full run of empty
                        // cells, two or ten tabs, to keep later files aligned.
                        if (aChromatographicPeak != null) {
                            if(aParentPeaklistType.equals("PeakListType")){

                                reportWriterObjL.write(aChromatographicPeak.getHeight() + " " + aTabSeparator);
                                if(aChromatographicPeak.getLcmsNormalizationResultInfo()!= null)
                                reportWriterObjL.write(aChromatographicPeak.getLcmsNormalizationResultInfo().getNormalizedResponse() + " " + aTabSeparator);
                                else
                                reportWriterObjL.write(" " +  aTabSeparator);
                            }else{
                                reportWriterObjL.write(aChromatographicPeak.getCidValue() + " " + aTabSeparator);
                                reportWriterObjL.write(aDecimalFormat.format(aChromatographicPeak.getRt()) + " " + aTabSeparator);
                                reportWriterObjL.write(aDecimalFormat.format(aChromatographicPeak.getMz()) + " " + aTabSeparator);
                                reportWriterObjL.write(aDecimalFormat.format(aChromatographicPeak.getHeight()) + " " + aTabSeparator);
                                reportWriterObjL.write(aDecimalFormat.format(aChromatographicPeak.getArea()) + " " + aTabSeparator);
                                reportWriterObjL.write(aChromatographicPeak.getCharge() + " " + aTabSeparator);
                                if ( aChromatographicPeak.getLcmsPeakIdentity() != null ) {
                                    reportWriterObjL.write(aChromatographicPeak.getLcmsPeakIdentity().getName() + " " + aTabSeparator);
                                } else {
                                    reportWriterObjL.write(" " + aTabSeparator);
                                }
                                reportWriterObjL.write(aChromatographicPeak.getIsotopeLevel() + " " + aTabSeparator);
                                reportWriterObjL.write(aChromatographicPeak.getNoOfHits() + " " + aTabSeparator);
                                reportWriterObjL.write(aChromatographicPeak.getMatchedMsmsDataFileCount() + " " + aTabSeparator);
                            }
                        } else {
                            if(aParentPeaklistType.equals("PeakListType")){
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                            }else{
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
                        }
                    }
                    reportWriterObjL.newLine();
                }
                // The writer is closed only on the success path; an exception thrown before this
                // line leaves it open.
                reportWriterObjL.close();
                itsSLProgressBarDlg.setProgressBarFinite();
                itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
                itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
                // The progress dialog is disposed only when its check box is selected; otherwise
                // it stays open showing the completed state with a close button.
                if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
                    itsSLProgressBarDlg.dispose();
                }
                JOptionPane.showMessageDialog(itsTopFrame,
                        MSGBundle.getValue("REPORT_EXPORTED"), PApplication.APP_TITLE,
                        JOptionPane.INFORMATION_MESSAGE);
                // After the confirmation dialog is dismissed, the written file is opened by its
                // absolute path.
                SiteLauncher.displaySite(aOutputFile.getAbsolutePath());

            } catch (FileNotFoundException theEx) {

                // A FileNotFoundException from creating or writing the report leads to the same
                // completed state in the progress dialog, followed by an error message about the
                // file being open.
                itsSLProgressBarDlg.setProgressBarFinite();
                itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
                itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
                if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
                    itsSLProgressBarDlg.dispose();
                }
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
               
            } catch (Exception theEx) {
                // Any other failure is only printed; the progress dialog is not updated and no
                // message is shown.
                theEx.printStackTrace();
            }
        }
    }
}
