package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.ExportParam;
import com.braderen.simlipid.data.ExportProfileParam;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.ExportMSDataResultsDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * ExportManager is a central class for export related operations.
 * 
 */
public class ExportManager extends AbstractManager
{
    /**
     * Main application frame.
     */
    private TopFrame itsTopFrame;

    /**
     * Path of the data file holding the saved export parameters.
     */
    private String itsDataFilePath;

    /**
     * ExportProfileDataResultsPrgBarClass supports the process of exporting
     * MS/DRT data of SimLipid.
     * 
     */
    private class ExportProfileDataResultsPrgBarClass implements Runnable
    {
        /**
         * SLProgressBarDlg Object.
         */
        private SLProgressBarDlg itsSLProgressBarDlg = null;

        /**
         * ExportProfileParam Object.
         */
        private ExportProfileParam itsExportProfileParam = null;

        /**
         * UserProfile Id.
         */
        private int itsProfileNumber = 0;

        /**
         * Level of MS eg. for MS, MSBYMS.
         */
        private int itsMSLevel = -1;

        /**
         * Holds the directory path for dataFile.
         */
        private String itsDataFilePath = null;

        /**
         * Represents if the request is send from profile tree node.
         */
        private boolean itsIsProfileTreeNode = false;

        /**
         * Constructs an <code>ExportProfileDataResultsPrgBarClass</code> object.
         * 
         * @param theSLProgressBarDlg
         *            SLProgressBarDlg Object.
         * @param theExportProfileParam
         *            ExportProfileParam Object.
         * @param theProfileNumber
         *            UserProfile id.
         * @param theDataFilePath
         *            Holds the directory path for dataFile.
         * @param theMSLevel
         *            Level of MS eg. for MS, MS/MS.
         * @param theIsProfileTreeNode
         *            Represents if request is send from profile tree node.
         */
        public ExportProfileDataResultsPrgBarClass(SLProgressBarDlg theSLProgressBarDlg, ExportProfileParam theExportProfileParam,
                        int theProfileNumber, String theDataFilePath, int theMSLevel, boolean theIsProfileTreeNode)
        {
            itsSLProgressBarDlg = theSLProgressBarDlg;
            itsExportProfileParam = theExportProfileParam;
            itsProfileNumber = theProfileNumber;
            itsDataFilePath = theDataFilePath;
            itsMSLevel = theMSLevel;
            itsIsProfileTreeNode = theIsProfileTreeNode;
        }

        /**
         * run method of ExportProfileDataResultsPrgBarClass is responsible for
         * exporting MS/DRT data to text file and saving the current selections
         * of parameters by user at data File.
         */
        public void run()
        {
            try
            {
                String aExportFilePath = itsExportProfileParam.getFilePath();
                // Keeps everything up to and including the last platform separator, so the folder
                // path ends with the separator; a path with no separator gives an empty folder
                // path.
                String aExportFolderPath = aExportFilePath.substring(0, (aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1));
                File aExportFolder = new File(aExportFolderPath);
                File aReportFile = new File(aExportFilePath);
                // The parent folders are created before the writer opens the file, since
                // FileWriter cannot create missing directories and would throw
                // FileNotFoundException.
                if (!aExportFolder.exists())
                {
                    aExportFolder.mkdirs();
                }

                // Opening the writer truncates any existing report at this path; if the file is
                // locked or cannot be created, the FileNotFoundException branch below shows the
                // file-open message.
                BufferedWriter aFileWriter = new BufferedWriter(new FileWriter(aReportFile));

                String aTabSeparator = new String("\t");

                // The header must list exactly the columns the data rows below write, in the same
                // order and under the same conditions, or values will sit under the wrong
                // headings.
                if (itsIsProfileTreeNode)
                {
                    if (itsExportProfileParam.getMBYZ())
                    {
                        aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                    }
                    if (itsExportProfileParam.getRetentionTime())
                    {
                        aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                    }
                    if (itsExportProfileParam.getDriftTime())
                    {
                        aFileWriter.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                    }
                    if (itsExportProfileParam.getIntensity())
                    {
                        aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                    }
                    if (itsExportProfileParam.getChargeState())
                    {
                        aFileWriter.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
                    }
                    // The hit-count column exists only for MS levels 0 and 1, matching the
                    // condition used when rows are written.
                    if ((itsMSLevel == 0 || itsMSLevel == 1))
                    {
                        if (itsExportProfileParam.getNoOfHits())
                        {
                            aFileWriter.write(MenuBundle.getValue("NO_OF_HITS") + aTabSeparator);
                        }
                    }
                }
                else
                {
                    // At MS levels 0 and 1 the extra columns (file name, adduct, MS/MS hit count,
                    // isotope label) are offered; any other level exports only m/z, intensity and
                    // charge state.
                    if (itsMSLevel == 0 || itsMSLevel == 1)
                    {
                        if (itsExportProfileParam.getMBYZ())
                        {
                            aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                        }
                        if (itsExportProfileParam.getRetentionTime())
                        {
                            aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                        }
                        if (itsExportProfileParam.getFileName())
                        {
                            aFileWriter.write(MenuBundle.getValue("FILE_NAME") + aTabSeparator);
                        }
                        if (itsExportProfileParam.getAdduct())
                        {
                            aFileWriter.write(MenuBundle.getValue("ADDUCT_LBL") + aTabSeparator);
                        }
                        if (itsExportProfileParam.getIntensity())
                        {
                            aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                        }
                        if (itsExportProfileParam.getChargeState())
                        {
                            aFileWriter.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
                        }
                        if (itsExportProfileParam.getNoOfHits())
                        {
                            aFileWriter.write(MenuBundle.getValue("NO_OF_HITS") + aTabSeparator);
                        }

                        if (itsExportProfileParam.getMSMSDataFiles())
                        {
                            aFileWriter.write(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL") + aTabSeparator);
                        }
                        if (itsExportProfileParam.getIsotopeLabel())
                        {
                            aFileWriter.write(MenuBundle.getValue("ISOTOPE_LEVEL_LBL") + aTabSeparator);
                        }
                    }
                    else
                    {
                        if (itsExportProfileParam.getMBYZ())
                        {
                            aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                        }
                        if (itsExportProfileParam.getIntensity())
                        {
                            aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                        }
                        if (itsExportProfileParam.getChargeState())
                        {
                            aFileWriter.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
                        }
                    }
                }

                // Ends the header line; every field, including the last one in a line, is followed
                // by a tab, so each line carries a trailing tab.
                aFileWriter.newLine();

                ProfileDetailsData aProfileDetails;

                // Loads the profile details by profile number through the MS profile module; the
                // cast requires the profile manager's module to be an MSProfileModule.
                aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(itsProfileNumber);

                // All column lists are indexed by the same row number, and the row count is taken
                // from the m/z list, so the other lists must be at least as long.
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

                // These four lists are fetched only for the non-tree-node export, because only
                // that branch writes their columns; in the tree-node branch they stay null.
                if (!itsIsProfileTreeNode)
                {
                    aFileNameList = aProfileDetails.getBaseFileNameList();
                    aAdductList = aProfileDetails.getIonTypeList();
                    aMSMSDataFileList = aProfileDetails.getMatchedMsmsDataFileCountList();
                    aIsotopeLabelList = aProfileDetails.getIsotopeLabelList();
                }

                // Always keeps at least one decimal digit and at most four, e.g. 5 becomes "5.0"
                // and 123.456789 becomes "123.4568".
                DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

                if (itsIsProfileTreeNode)
                {
                    for (int i = 0; i < aMByZList.size(); i++)
                    {
                        if (itsExportProfileParam.getMBYZ())
                        {
                            aFileWriter.write(aDecimalFormat.format(aMByZList.get(i)) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getRetentionTime())
                        {
                            // A non-positive retention time means it is not available.
                            if ((Double) aRetentionTimeList.get(i) > 0)
                            {

                                aFileWriter.write(aDecimalFormat.format(aRetentionTimeList.get(i)) + aTabSeparator);
                            }
                            else
                            {
                                aFileWriter.write(aTabSeparator);
                            }
                        }
                        if (itsExportProfileParam.getDriftTime())
                        {
                            aFileWriter.write(aDecimalFormat.format(aDriftTimeList.get(i)) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getIntensity())
                        {
                            aFileWriter.write(aDecimalFormat.format(aIntensityList.get(i)) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getChargeState())
                        {
                            // Drops the first and last character of the charge value's text, e.g.
                            // "[1, 2]" becomes "1, 2"; an empty string would make substring throw.
                            aFileWriter.write(((aChargeStateList.get(i)).toString()).substring(1, aChargeStateList.get(i).toString().length() - 1)
                                            + aTabSeparator);
                        }
                        if ((itsMSLevel == 0 || itsMSLevel == 1))
                        {
                            if (itsExportProfileParam.getNoOfHits())
                            {
                                aFileWriter.write(aNoOfHitsList.get(i) + aTabSeparator);
                            }
                        }

                        aFileWriter.newLine();
                    }

                    // Write export parameters at data file.
                    writeObjectToFile(itsExportProfileParam, itsDataFilePath);

                }
                else
                {
                    if (itsMSLevel == 0 || itsMSLevel == 1)
                    {
                        for (int i = 0; i < aMByZList.size(); i++)
                        {
                            if (itsExportProfileParam.getMBYZ())
                            {
                                aFileWriter.write(aDecimalFormat.format(aMByZList.get(i)) + aTabSeparator);
                            }
                            if (itsExportProfileParam.getRetentionTime())
                            {
                                // A non-positive retention time means it is not available.
                                if ((Double) aRetentionTimeList.get(i) > 0)
                                {
                                    aFileWriter.write(aDecimalFormat.format(aRetentionTimeList.get(i)) + aTabSeparator);
                                }
                                else
                                {
                                    aFileWriter.write(aTabSeparator);
                                }
                            }
                            if (itsExportProfileParam.getFileName())
                            {
                                aFileWriter.write(aFileNameList.get(i) + aTabSeparator);
                            }

                            if (itsExportProfileParam.getAdduct())
                            {
                                // If the adduct in list is "NA" then save empty string.
                                if (aAdductList.get(i).toString().equals("NA"))
                                {
                                    aFileWriter.write(aTabSeparator);
                                }
                                else
                                {
                                    aFileWriter.write(aAdductList.get(i) + aTabSeparator);
                                }
                            }
                            if (itsExportProfileParam.getIntensity())
                            {
                                aFileWriter.write(aDecimalFormat.format(aIntensityList.get(i)) + aTabSeparator);
                            }

                            if (itsExportProfileParam.getChargeState())
                            {
                                aFileWriter.write(((aChargeStateList.get(i)).toString()).substring(1, aChargeStateList.get(i).toString().length() - 1)
                                                + aTabSeparator);
                            }
                            if (itsExportProfileParam.getNoOfHits())
                            {
                                aFileWriter.write(aNoOfHitsList.get(i) + aTabSeparator);
                            }
                            if (itsExportProfileParam.getMSMSDataFiles())
                            {
                                aFileWriter.write(aMSMSDataFileList.get(i) + aTabSeparator);
                            }
                            if (itsExportProfileParam.getIsotopeLabel())
                            {
                                aFileWriter.write(aIsotopeLabelList.get(i) + aTabSeparator);
                            }
                            aFileWriter.newLine();
                        }
                    }
                    else
                    {
                        for (int i = 0; i < aMByZList.size(); i++)
                        {
                            if (itsExportProfileParam.getMBYZ())
                            {
                                aFileWriter.write(aDecimalFormat.format(aMByZList.get(i)) + aTabSeparator);
                            }
                            if (itsExportProfileParam.getIntensity())
                            {
                                aFileWriter.write(aDecimalFormat.format(aIntensityList.get(i)) + aTabSeparator);
                            }
                            if (itsExportProfileParam.getChargeState())
                            {
                                aFileWriter.write(((aChargeStateList.get(i)).toString()).substring(1, aChargeStateList.get(i).toString().length() - 1)
                                                + aTabSeparator);
                            }
                            aFileWriter.newLine();
                        }
                    }

                }

                // The writer is closed only on the success path; if an exception other than
                // FileNotFoundException occurs, the writer stays open.
                aFileWriter.flush();
                aFileWriter.close();
                // The progress dialog is switched to its completed state before the modal message
                // appears, so it no longer shows the indefinite state while the message waits.
                setProgressBarProperties();
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                // The finished report is opened through the site launcher only after it has been
                // closed, so the complete content is on disk.
                SiteLauncher.displaySite(aExportFilePath);
            }
            catch (FileNotFoundException theEx)
            {
                // A FileNotFoundException is reported to the user as the file being open; the
                // progress dialog is still switched to completed.
                setProgressBarProperties();
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            }
            catch (Exception theEx)
            {
                // For any other failure only the stack trace is printed; the progress dialog stays
                // unchanged and no message is shown.
                theEx.printStackTrace();
            }
        }

        /**
         * This method is responsible to set the property of the progress bar.
         */
        private void setProgressBarProperties()
        {
            // Shared ending for both the success and file-open paths; the dialog closes by itself
            // only when its check box is selected, otherwise the user closes it with the button.
            itsSLProgressBarDlg.setProgressBarFinite();
            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsSLProgressBarDlg.getIsCheckBoxSelected())
            {
                itsSLProgressBarDlg.dispose();
            }
        }

    }

    /**
     * ExportMSDataResultsThread supports the process of exporting search
     * results.
     * 
     */
    private class ExportMSDataResultsThread implements Runnable
    {
        /**
         * SLProgressBarDlg Object.
         */
        SLProgressBarDlg itsSLProgressBarDlg = null;

        /**
         * Profile Id.
         */
        int itsProfileNumber = 0;

        /**
         * Represents whether retention/drift time is available.
         */
        private boolean itsIsRetentionDriftTimeAvailable = false;

        /** ExportMSDataResultsDlg Object. */
        private ExportMSDataResultsDlg itsExportMSDataResultsDlg = null;

        /**
         * Constructs an <code>ExportMSDataResultsThread</code> object.
         * 
         * @param theSLProgressBarDlg
         *            SLProgressBarDlg Object.
         * @param theProfileNumber
         *            holds profile id.
         * @param theIsRetentionDriftTimeAvailable
         *            Represents whether retention/drift time is available.
         */
        private ExportMSDataResultsThread(SLProgressBarDlg theSLProgressBarDlg, int theProfileNumber, boolean theIsRetentionDriftTimeAvailable)
        {
            itsSLProgressBarDlg = theSLProgressBarDlg;
            itsProfileNumber = theProfileNumber;
            itsIsRetentionDriftTimeAvailable = theIsRetentionDriftTimeAvailable;
        }

        /**
         * run method of ExportMSDataResultsThread is responsible for invoking
         * execute method, which creates the ExportMSDataResultsDlg. Unless the
         * progress dialog was cancelled, it then sets the progress message to
         * complete and closes the SLProgressBarDlg if its check box is
         * selected.
         */
        public void run()
        {
            execute();
            // If the user cancelled the progress dialog, it is left as it is and the status bar is
            // not reset.
            if (itsSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
            {
                return;
            }
            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            // The status bar is reset to ready only when the dialog closes automatically.
            if (itsSLProgressBarDlg.getIsCheckBoxSelected())
            {
                itsSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

        /**
         * Execute method helps to generate search results corresponding to the
         * particular user profile.
         */
        private void execute()
        {
            /** holds the file type of the profile */
            String aFileType = ((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).getProfileTypeInfoList(itsProfileNumber)
                            .get(1).toString().trim();

            // The search results are loaded before the dialog is built, so this constructor call
            // holds the progress thread until the dialog is created. The saved export parameters
            // are read back from the data file and cast to ExportParam, so the file must hold that
            // type.
            itsExportMSDataResultsDlg = new ExportMSDataResultsDlg(itsTopFrame, itsTopFrame.getLipidManager().getLipidModule()
                            .getMSDataSearchResultDataVectorForExport(itsProfileNumber, aFileType), (ExportParam) readObjectFromFile(itsDataFilePath),
                            FileBundle.getValue("EXPORT_RESULTS_DIALOG_HELP_FILE"), itsIsRetentionDriftTimeAvailable);
        }

        /**
         * Returns Object of ExportMSDataResultsDlg.
         * 
         * @return ExportMSDataResultsDlg Object.
         */
        private ExportMSDataResultsDlg getExportMSDataResultsDlg()
        {
            return itsExportMSDataResultsDlg;
        }
    }

}
