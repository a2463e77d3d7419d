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

    /**
     * Writes one profile's data to a tab-separated report on the thread that runs it, then
     * finishes the given progress dialog. It depends on the outer frame for the profile module and
     * as the parent of its message dialogs.
     */
    private class ExportProfileDataResultsPrgBarClass implements Runnable
    {
        private SLProgressBarDlg itsSLProgressBarDlg;
        private ExportProfileParam itsExportProfileParam;
        private int itsProfileNumber;
        private int itsMSLevel;
        private String itsDataFilePath;
        private boolean itsIsProfileTreeNode;
        private boolean isAlignePeaklist;
        /**
         * The profile type values 22 and 24 select the quadrupole-bin header and the integer
         * format for the drift-time column.
         */
        private int profileType = 0;

        public ExportProfileDataResultsPrgBarClass(SLProgressBarDlg theSLProgressBarDlg,
                           ExportProfileParam theExportProfileParam,
                           int theProfileNumber,
                           String theDataFilePath,
                           int theMSLevel,
                           boolean theIsProfileTreeNode, boolean isAlignePeaklistL, int profileType)
        {
            itsSLProgressBarDlg=theSLProgressBarDlg;
            itsExportProfileParam=theExportProfileParam;
            itsProfileNumber=theProfileNumber;
            itsDataFilePath=theDataFilePath;
            itsMSLevel=theMSLevel;
            itsIsProfileTreeNode = theIsProfileTreeNode;
            isAlignePeaklist = isAlignePeaklistL;
            this.profileType = profileType;
        }
        public void run()
        {
            try
            {
                String aExportFilePath = itsExportProfileParam.getFilePath();
                // The folder is everything up to and including the last platform separator. If the
                // path has no separator, lastIndexOf gives -1, the substring is empty, and the
                // folder check below runs on an empty path.
                String aExportFolderPath = aExportFilePath.substring(0,
                        aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);

                File aExportFolder = new File(aExportFolderPath);

                if(!aExportFolder.exists())
                   aExportFolder.mkdirs();

                ReportWriter reportWriterObjL = null;

                // Any path that does not contain the CSV extension text gets writer type 1, and
                // only paths containing it get type 2. The match is a plain substring search, so
                // the extension can appear anywhere in the path.
                if (aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) {
                    reportWriterObjL = ReportWriterFactory.getWriter(1, aExportFilePath);
                } else {
                    reportWriterObjL = ReportWriterFactory.getWriter(2, aExportFilePath);
                }

                // Set the content header..
                List<List<String>> headersNameListL = new ArrayList<List<String>>();
                List<String> firstRowHeadersNameListL = new ArrayList<String>();
                String aTabSeparator = new String("\t");

                // Each header is written both as a tab-terminated cell and into the header list
                // passed to the writer. The order of these checks must match the per-row writes
                // further down, or the columns will shift under the wrong headers.
                if (itsIsProfileTreeNode)
                {
                    //First row values
                    if (itsExportProfileParam.getMBYZ())
                    {
                        reportWriterObjL.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                        firstRowHeadersNameListL.add(MenuBundle.getValue("M_BY_Z"));
                    }
                    if (itsExportProfileParam.getRetentionTime())
                    {
                        reportWriterObjL.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                        firstRowHeadersNameListL.add(MenuBundle.getValue("RETENTION_TIME"));
                    }
                    if (itsExportProfileParam.getDriftTime())
                    {
                        // Profile types 22 and 24 reuse the drift-time column for a quadrupole
                        // position bin and change its header label. The data loop below applies
                        // the same test to switch the number format, so the two checks must always
                        // be kept identical.
                        if (profileType == 22
                                || profileType == 24)
                        {
                            reportWriterObjL.write(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
                        }
                        else
                        {
                            reportWriterObjL.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("DRIFT_TIME"));
                        }
                    }
                    if (itsExportProfileParam.getIntensity())
                    {
                        reportWriterObjL.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                        firstRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY"));
                    }
                    if (itsExportProfileParam.getChargeState())
                    {
                        reportWriterObjL.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
                        firstRowHeadersNameListL.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
                    }
                    // Only MS levels 0 and 1 get the hit-count column. The row loop for tree nodes
                    // repeats this test, so the header and the cells stay in step.
                    if (itsMSLevel==0 || itsMSLevel==1)
                    {
                        if (itsExportProfileParam.getNoOfHits())
                        {
                            reportWriterObjL.write(MenuBundle.getValue("NO_OF_HITS") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("NO_OF_HITS"));
                        }
                    }
                }
                else
                {
                     if (itsMSLevel==0 || itsMSLevel==1)
                     {
                        if (itsExportProfileParam.getMBYZ())
                        {
                            reportWriterObjL.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("M_BY_Z"));
                        }
                        if (itsExportProfileParam.getRetentionTime())
                        {
                            reportWriterObjL.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("RETENTION_TIME"));
                        }

                        // Aligned peak lists never get a drift-time column, even when it is
                        // selected. The row loop applies the same check.
                        if (!isAlignePeaklist)
                        {
                            if (itsExportProfileParam.getDriftTime())
                            {
                                if (profileType == 22
                                        || profileType == 24)
                                {
                                    reportWriterObjL.write(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN") + aTabSeparator);
                                    firstRowHeadersNameListL.add(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
                                }
                                else
                                {
                                    reportWriterObjL.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                                    firstRowHeadersNameListL.add(MenuBundle.getValue("DRIFT_TIME"));
                                }
                           }
                       }
                        if (itsExportProfileParam.getFileName())
                        {
                            reportWriterObjL.write(MenuBundle.getValue("FILE_NAME") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("FILE_NAME"));
                        }
                        if (itsExportProfileParam.getAdduct())
                        {
                            reportWriterObjL.write(MenuBundle.getValue("ADDUCT_LBL") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("ADDUCT_LBL"));
                        }
                        if (itsExportProfileParam.getIntensity())
                        {
                            reportWriterObjL.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY"));
                        }
                        if (itsExportProfileParam.getChargeState())
                        {
                            reportWriterObjL.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
                        }
                        if (itsExportProfileParam.getNoOfHits())
                        {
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
                     }
                    else
                    {
                        if (itsExportProfileParam.getMBYZ())
                        {
                            reportWriterObjL.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                                firstRowHeadersNameListL.add(MenuBundle.getValue("M_BY_Z"));
                        }
                         if (itsExportProfileParam.getIntensity())
                        {
                            reportWriterObjL.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY"));
                        }
                        if (itsExportProfileParam.getChargeState())
                        {
                            reportWriterObjL.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
                        }
                    }
                }
                // The header block is a single row.
                headersNameListL.add(firstRowHeadersNameListL);
                reportWriterObjL.setHeadersNameList(headersNameListL);
                reportWriterObjL.newLine();
                // write the file

                MSProfileModule theMSProfileModuleObjL = (MSProfileModule)itsTopFrame.getProfileManager().getProfileModule();
                //Get the details of this profile from the database
                ProfileDetailsData aProfileDetails = theMSProfileModuleObjL.getProfileDetailsObject(itsProfileNumber);

                List aMByZList = aProfileDetails.getMzList();
                List aRetentionTimeList = aProfileDetails.getRetentionTimeList();
                List aDriftTimeList = aProfileDetails.getDriftTimeList();
                List aIntensityList = aProfileDetails.getIntensityList();
                List aChargeStateList = aProfileDetails.getChargeList();
                List aNoOfHitsList = aProfileDetails.getNumberOfHitsList();
                // These lists stay null for tree nodes. The tree-node branch never reads them, so
                // they are only needed in the non-tree branch.
                List aFileNameList = null;
                List aAdductList = null;
                List aMSMSDataFileList = null;
                List aIsotopeLabelList = null;

                // File name, adduct, MS/MS and isotope label lists are only read for non-tree nodes
                if (!itsIsProfileTreeNode) {
                    aFileNameList = aProfileDetails.getBaseFileNameList();
                    aAdductList = aProfileDetails.getIonTypeList();
                    aMSMSDataFileList = aProfileDetails.getMatchedMsmsDataFileCountList();
                    aIsotopeLabelList = aProfileDetails.getIsotopeLabelList();
                }

                //Create a decimal format object
                DecimalFormat aDecimalFormat=new DecimalFormat("0.0###");
                
                if (itsIsProfileTreeNode){
                    // The row count is taken from the m/z list. Every other list is read at the
                    // same index and must be at least as long, or the exception is caught by the
                    // generic handler and the export stops without a message.
                    for(int i=0; i<aMByZList.size();i++)
                    {
                        if (itsExportProfileParam.getMBYZ())
                            reportWriterObjL.write(aDecimalFormat.format(aMByZList.get(i)) + aTabSeparator);

                        if (itsExportProfileParam.getRetentionTime())
                        {
                            // A retention time of zero or less leaves an empty cell but still
                            // writes the tab, which keeps the later columns aligned.
                            if ((Double)aRetentionTimeList.get(i) > 0)
                                reportWriterObjL.write(aDecimalFormat.format(aRetentionTimeList.get(i)) + aTabSeparator);
                            else
                                reportWriterObjL.write(aTabSeparator);
                        }
                        if (itsExportProfileParam.getDriftTime())
                        {
                            if (profileType == 22
                                || profileType == 24)
                            {
                                 // For profile types 22 and 24 the value is a bin index, so it is
                                 // written without decimals instead of through the "0.0###"
                                 // format.
                                 reportWriterObjL.write(Utility.formatNumberToRemoveDecimal(((Double)aDriftTimeList.get(i)).doubleValue()) + aTabSeparator);
                            }
                            else
                            {
                                reportWriterObjL.write(aDecimalFormat.format(aDriftTimeList.get(i)) + aTabSeparator);
                            }
                        }
                        if (itsExportProfileParam.getIntensity())
                        {
                            reportWriterObjL.write(aDecimalFormat.format(aIntensityList.get(i)) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getChargeState()){
                            String aHitsStr = aChargeStateList.get(i).toString();
                            // The stored charge text is assumed to carry one wrapping character at
                            // each end, which is stripped off. A value shorter than two characters
                            // throws, and the exception is caught by the generic handler, so the
                            // export stops silently with no message shown.
                            aHitsStr = aHitsStr.substring(1, aHitsStr.length()-1);
                            reportWriterObjL.write(aHitsStr + aTabSeparator);
                        }
                        if (itsMSLevel==0 || itsMSLevel==1)
                        {
                            if (itsExportProfileParam.getNoOfHits())
                            {
                                reportWriterObjL.write(aNoOfHitsList.get(i) + aTabSeparator);
                            }
                        }
                        reportWriterObjL.newLine();
                    }
                    // Only the tree-node export saves the export settings to the data file.
                    writeObjectToFile(itsExportProfileParam, itsDataFilePath);
                }
                else
                {
                     if (itsMSLevel==0 || itsMSLevel==1)
                     {
                        for(int i=0; i<aMByZList.size();i++)
                        {
                            if (itsExportProfileParam.getMBYZ())
                                reportWriterObjL.write(aDecimalFormat.format(aMByZList.get(i)) + aTabSeparator);
                            if (itsExportProfileParam.getRetentionTime())
                            {
                                if ((Double)aRetentionTimeList.get(i) > 0)
                                    reportWriterObjL.write(aDecimalFormat.format(aRetentionTimeList.get(i)) + aTabSeparator);
                                else
                                    reportWriterObjL.write(aTabSeparator);
                            }
                            if (!isAlignePeaklist)
                            {
                                if (itsExportProfileParam.getDriftTime())
                                {
                                    if (profileType == 22
                                        || profileType == 24)
                                    {
                                         reportWriterObjL.write(Utility.formatNumberToRemoveDecimal(((Double)aDriftTimeList.get(i)).doubleValue()) + aTabSeparator);
                                    }
                                    else
                                    {
                                        reportWriterObjL.write(aDecimalFormat.format(aDriftTimeList.get(i)) + aTabSeparator);
                                    }
                                }
                            }
                            if (itsExportProfileParam.getFileName())
                                reportWriterObjL.write(aFileNameList.get(i) + aTabSeparator);
                            if (itsExportProfileParam.getAdduct()) {
                                // An adduct stored as "NA" is written as an empty cell.
                                if (aAdductList.get(i).toString().equals("NA")) {
                                    reportWriterObjL.write(aTabSeparator);
                                } else {
                                    reportWriterObjL.write(aAdductList.get(i) + aTabSeparator);
                                }
                            }
                            if (itsExportProfileParam.getIntensity())
                                reportWriterObjL.write(aDecimalFormat.format(aIntensityList.get(i)) + aTabSeparator);
                            if (itsExportProfileParam.getChargeState())
                            {
                                String aHitsStr = aChargeStateList.get(i).toString();
                                aHitsStr = aHitsStr.substring(1, aHitsStr.length()-1);
                                reportWriterObjL.write(aHitsStr + aTabSeparator);
                            }
                            if (itsExportProfileParam.getNoOfHits())
                                reportWriterObjL.write(aNoOfHitsList.get(i) + aTabSeparator);
                            if (itsExportProfileParam.getMSMSDataFiles())
                                reportWriterObjL.write(aMSMSDataFileList.get(i) + aTabSeparator);
                            if (itsExportProfileParam.getIsotopeLabel())
                                reportWriterObjL.write(aIsotopeLabelList.get(i) + aTabSeparator);
                            reportWriterObjL.newLine();
                        }
                    }
                    else
                    {
                        for(int i=0; i<aMByZList.size();i++)
                        {
                            if (itsExportProfileParam.getMBYZ())
                                reportWriterObjL.write(aDecimalFormat.format(aMByZList.get(i)) +  aTabSeparator);
                            if (itsExportProfileParam.getIntensity())
                                reportWriterObjL.write(aDecimalFormat.format(aIntensityList.get(i)) +  aTabSeparator);
                            if (itsExportProfileParam.getChargeState())
                            {
                                String aHitsStr = aChargeStateList.get(i).toString();
                                aHitsStr = aHitsStr.substring(1, aHitsStr.length()-1);
                                reportWriterObjL.write(aHitsStr + aTabSeparator);
                            }
                            reportWriterObjL.newLine();
                        }
                    }
                }
                // The writer has to be closed before the progress dialog is marked complete and
                // the file is opened for the user.
                reportWriterObjL.close();
                setProgressBarProperties();

                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"),
                                              PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                // The exported file is opened once the success message has been dismissed.
                SiteLauncher.displaySite(aExportFilePath);
            }
            catch(FileNotFoundException theEx)
            {
                setProgressBarProperties();
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"),
                                                PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            }
            catch (Exception theEx)
            {
               theEx.printStackTrace();
            }
        }

        /**
         * Switches the dialog to a finished state and relabels its button. If the dialog's
         * checkbox is selected, the dialog closes on its own.
         */
        private void setProgressBarProperties()
        {      
            // Completed
            itsSLProgressBarDlg.setProgressBarFinite();
            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            if (itsSLProgressBarDlg.getIsCheckBoxSelected())
                itsSLProgressBarDlg.dispose();
        }
    }

    /** Runnable that exports a peak list or PCA peak list while a progress bar is shown. */
    private class ExportPeaklistandPCAPeaklistPrgBarClass implements Runnable
    {
        PeakListDetails itsPeakList = null;
        SLProgressBarDlg itsSLProgressBarDlg;
        int itsLCMSOrPCADataAnalysisNodeNo;
        String itsFilePath;
        String profileType = "ProfileType";

        public ExportPeaklistandPCAPeaklistPrgBarClass(int theLCMSOrPCADataAnalysisNodeNo,String theFilePath,
                                    SLProgressBarDlg theSLProgressBarDlg)
        {
            itsSLProgressBarDlg = theSLProgressBarDlg;
            itsLCMSOrPCADataAnalysisNodeNo = theLCMSOrPCADataAnalysisNodeNo;
            itsFilePath = theFilePath;
        }
    }
}
