package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.GenerateReportHTPSelectParentsDlg;
import com.braderen.simlipid.gui.GenerateReportHTPSelectProfilesDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Map;
import java.util.Vector;
import javax.swing.JOptionPane;

public class ExportResultsManager {
    private TopFrame itsTopFrame;

    /**
     *
     * @param theReportType 2 for an LC-MS report, any other value for a high-throughput report
     */
    public void generateHighThroughputSearchResultsReport(int theReportType) {
        Vector aSearchedParentNamesVector;
        // Report type 2 lists parents with LC-MS search results; any other value lists those with
        // high-throughput search results.
        if (theReportType == 2) {
            aSearchedParentNamesVector = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getSearchedProfilesParentNamesVectorForLCMS();
        } else {
            aSearchedParentNamesVector = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getSearchedProfilesParentNamesVector();
        }

        // An empty list shows an error and opens no dialogs; the message depends on the report
        // type.
        if (aSearchedParentNamesVector.size() > 0) {
            SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
            aSLProgressBarDlg.disableStopOrCloseButton();
            GenerateReportHTPSelectParentsDlgThread aGenerateReportSelectParentNameThread = new GenerateReportHTPSelectParentsDlgThread(aSLProgressBarDlg, aSearchedParentNamesVector, theReportType);
            Thread aProcessThread = new Thread(aGenerateReportSelectParentNameThread);
            aProcessThread.start();
            // The progress dialog is shown while the worker thread builds the parent selection
            // dialog; reading the built dialog right after this call relies on the progress dialog
            // blocking until the worker has finished.
            aSLProgressBarDlg.showSLProgressBarDlg();

            // This returns null if the worker has not yet assigned the dialog, and showDlg would
            // then throw.
            GenerateReportHTPSelectParentsDlg aSelectProfilesParentNameDlg = aGenerateReportSelectParentNameThread.getGenerateReportHTPSelectParentsDlg();
            if (aSelectProfilesParentNameDlg.showDlg() == JOptionPane.OK_OPTION) {

                aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
                GenerateReportHTPSelectProfilesDlgThread aGenerateReportHTPSelectProfilesDlgThread = new GenerateReportHTPSelectProfilesDlgThread(aSLProgressBarDlg, aSelectProfilesParentNameDlg.getSerialNoParentProfileInfoObjectMap(), theReportType);
                aSLProgressBarDlg.disableStopOrCloseButton();
                aProcessThread = new Thread(aGenerateReportHTPSelectProfilesDlgThread);
                aProcessThread.start();

                // As above, the profile selection dialog is read only after the progress dialog
                // returns, so the worker must have finished building it by then.
                aSLProgressBarDlg.showSLProgressBarDlg();

                GenerateReportHTPSelectProfilesDlg aSelectProfilesDlg = aGenerateReportHTPSelectProfilesDlgThread.getGenerateReportHTPSelectProfilesDlg();
                if (aSelectProfilesDlg.showDlg() == JOptionPane.OK_OPTION) {

                    Map aSelProfileNoMSLevelMap = aSelectProfilesDlg.getSelectedProfileNoMSLevelMap();
                    GenerateHtpReportParameters aGenerateReportHTPSearchResultsParam = aSelectProfilesDlg.getGenerateReportHTPSearchResultsParam();
                    // The extension stays empty if the chosen format matches none of the three
                    // labels; the export worker then falls through to CSV output with an empty
                    // extension.
                    String aFileExtension = "";
                    String aFileFormat = aGenerateReportHTPSearchResultsParam.getFileExtensionType();
                    if (aFileFormat.equals(MenuBundle.getValue("HTML_LABEL"))) {
                        aFileExtension = MenuBundle.getValue("DOT_HTML");

                    } else if (aFileFormat.equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
                        aFileExtension = MenuBundle.getValue("DOT_CSV");

                    } else if (aFileFormat.equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {
                        aFileExtension = MenuBundle.getValue("XLS_EXTENSION");
                    }

                    aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("GENERATE_REPORT_DLG_TITLE"), MenuBundle.getValue("GENERATING_REPORT"));
                    GenerateReportHTPSelectProfilesThread aGenerateReportAllSelectProfilesThread = new GenerateReportHTPSelectProfilesThread(aSLProgressBarDlg, aSelProfileNoMSLevelMap, aGenerateReportHTPSearchResultsParam, aFileFormat, aFileExtension);
                    aSLProgressBarDlg.disableStopOrCloseButton();
                    aProcessThread = new Thread(aGenerateReportAllSelectProfilesThread);
                    aProcessThread.start();
                    // getReportFolderPath below reads the folder chosen by the worker, so it must
                    // run only after the export thread has finished and the progress dialog has
                    // closed.
                    aSLProgressBarDlg.showSLProgressBarDlg();

                    try {
                        String aReportFolderPath = aGenerateReportAllSelectProfilesThread.getReportFolderPath();
                        if (aFileFormat.equals(MenuBundle.getValue("HTML_LABEL"))) {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                            // The HTML report's first page sits inside the new report folder and
                            // is named after that folder's last path segment plus "_1" and the
                            // extension; with a path ending in REPORT_FOLDER3 this opens
                            // REPORT_FOLDER3/REPORT_FOLDER3_1 followed by the extension.
                            String aExportedFileFirstPage = aReportFolderPath + File.separator + aReportFolderPath.substring(aReportFolderPath.lastIndexOf(System.getProperty("file.separator")) + 1) + "_" + 1 + aFileExtension;
                            SiteLauncher.displaySite(aExportedFileFirstPage);

                        } else {

                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                            // Non-HTML results are shown by opening the report folder in the
                            // Windows file explorer.
                            Runtime.getRuntime().exec("explorer.exe " + aReportFolderPath);
                        }

                    } catch (Exception theException) {
                        theException.printStackTrace();
                    }
                }
            }

        } else {

            if (theReportType == 2) {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAKLIST_HAVE_SEARCH_RESULTS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            } else {

                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_SEARCH_RESULTS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            }
        }

    }

    /**
     * Worker that creates a new numbered report folder under the chosen path and writes the
     * selected profiles as HTML, Excel or CSV there.
     */
    private class GenerateReportHTPSelectProfilesThread implements Runnable {

        private Map itsSelProfileNoMSLevelMap;
        private String itsReportFolderPath;
        private String itsFileFormat;
        private String itsFileExtension;
        private SLProgressBarDlg itsSLProgressBarDlg;
        private GenerateHtpReportParameters itsGenerateReportHTPSearchResultsParam;

        private GenerateReportHTPSelectProfilesThread(SLProgressBarDlg theSLProgressBarDlg, Map theSelProfileNoMSLevelMap, GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam, String theFileFormat, String theFileExtension) {
            itsSLProgressBarDlg = theSLProgressBarDlg;
            itsSelProfileNoMSLevelMap = theSelProfileNoMSLevelMap;
            itsGenerateReportHTPSearchResultsParam = theGenerateReportHTPSearchResultsParam;
            itsFileFormat = theFileFormat;
            itsFileExtension = theFileExtension;
        }

        @Override
        public void run() {
            execute();
            // Option 2 from the progress dialog ends the run early without the completion message;
            // the same check appears in every worker below.
            if (itsSLProgressBarDlg.getOption() == 2) {

                return;
            }
            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            // If the dialog's checkbox is ticked, it closes itself on completion and the status
            // bar is reset to ready; otherwise it stays open showing a Close button.
            if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {

                itsSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }

        }

        private void execute() {

            itsReportFolderPath = itsGenerateReportHTPSearchResultsParam.getFilePath();
            // A trailing backslash is removed so that appending File.separator does not produce a
            // doubled separator; only a backslash is checked, and an empty path would throw here.
            if (itsReportFolderPath.charAt(itsReportFolderPath.length() - 1) == '\\') {
                itsReportFolderPath = itsReportFolderPath.substring(0, itsReportFolderPath.length() - 1);
            }

            File aSimLipidResultsFolder = new File(itsReportFolderPath);
            int aReportIndex = 1;

            if (aSimLipidResultsFolder.exists()) {
                FilenameFilter aFileFilter = new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        // The filter keeps names starting with REPORT_FOLDER; dir is the folder
                        // being listed, so the isDirectory test checks that folder, not each
                        // entry.
                        if (dir.isDirectory()) {
                            if (name.startsWith(FileBundle.getValue("REPORT_FOLDER"))) {
                                return true;
                            }
                        }
                        return false;
                    }

                };

                String[] aDirNames = aSimLipidResultsFolder.list(aFileFilter);
                // Reset to 0 so the scan below finds the current maximum; the pre-increment at the
                // end then yields 1 when no numbered folder exists yet.
                aReportIndex = 0;
                for (int i = 0; i < aDirNames.length; i++) {
                    // The suffix is whatever follows the REPORT_FOLDER prefix; names whose suffix
                    // does not parse as an integer fall into the catch and do not affect the
                    // index.
                    String aReportFolderLastIndex = aDirNames[i].substring(FileBundle.getValue("REPORT_FOLDER").length());
                    try {
                        if (Integer.parseInt(aReportFolderLastIndex) > aReportIndex) {
                            aReportIndex = Integer.parseInt(aReportFolderLastIndex);
                        }
                    } catch (Exception theException) {
                        // folders without a numeric suffix are skipped
                    }
                }
                // The new folder takes the highest numeric suffix found plus one, so existing
                // reports are never reused; if suffixes 1, 2 and 5 exist the new folder gets
                // suffix 6, and with no matching folders the suffix is 1.
                itsReportFolderPath = itsReportFolderPath + File.separator + FileBundle.getValue("REPORT_FOLDER") + ++aReportIndex;

            } else {
                // When the chosen base folder does not exist yet there can be no earlier reports,
                // so the first report folder gets suffix 1.
                itsReportFolderPath = itsReportFolderPath + File.separator + FileBundle.getValue("REPORT_FOLDER") + aReportIndex;
            }

            // mkdirs also creates the missing base folder, so the report folder exists before any
            // writer runs.
            if (!new File(itsReportFolderPath).exists()) {
                new File(itsReportFolderPath).mkdirs();
            }
            try {
                if (itsFileFormat.equals(MenuBundle.getValue("HTML_LABEL"))) {
                    itsTopFrame.getGenerateReportManager().generateHighThroughputReport(itsGenerateReportHTPSearchResultsParam, itsSelProfileNoMSLevelMap, itsReportFolderPath, itsFileExtension);

                } else if (itsFileFormat.equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {

                    itsTopFrame.getExportManager().exportHighThroughputResultsInXLS(itsGenerateReportHTPSearchResultsParam, itsSelProfileNoMSLevelMap, itsReportFolderPath, itsFileExtension);

                } else {
                    // Any format other than HTML or Excel is exported as CSV.
                    itsTopFrame.getExportManager().exportHighThroughputResultsInCSV(itsGenerateReportHTPSearchResultsParam, itsSelProfileNoMSLevelMap, itsReportFolderPath, itsFileExtension);
                }
            } catch (Exception theException) {
                theException.printStackTrace();
            }

        }

        private String getReportFolderPath() {
            return itsReportFolderPath;
        }

    }

    /**
     * Worker that builds the parent selection dialog off the calling thread while a progress
     * dialog is displayed.
     */
    private class GenerateReportHTPSelectParentsDlgThread implements Runnable {

        private Vector itsSearchedParentNamesVector;
        private SLProgressBarDlg itsSLProgressBarDlg;
        private GenerateReportHTPSelectParentsDlg itsGenerateReportHTPSelectParentsDlg;
        private int itsReportType;

        private GenerateReportHTPSelectParentsDlgThread(SLProgressBarDlg theSLProgressBarDlg, Vector theSearchedParentNamesVector, int theReportType) {
            itsSLProgressBarDlg = theSLProgressBarDlg;
            itsSearchedParentNamesVector = theSearchedParentNamesVector;
            itsReportType = theReportType;

        }

        @Override
        public void run() {
            execute();
            if (itsSLProgressBarDlg.getOption() == 2) {

                return;
            }
            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {

                itsSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }

        }

        private void execute() {
            itsGenerateReportHTPSelectParentsDlg = new GenerateReportHTPSelectParentsDlg(itsTopFrame, itsSearchedParentNamesVector, itsReportType);
        }

        private GenerateReportHTPSelectParentsDlg getGenerateReportHTPSelectParentsDlg() {

            return itsGenerateReportHTPSelectParentsDlg;
        }

    }

    /**
     * Worker that loads the searched profile details for the chosen parents and builds the profile
     * selection dialog from them.
     */
    private class GenerateReportHTPSelectProfilesDlgThread implements Runnable {

        private SLProgressBarDlg itsSLProgressBarDlg;
        private GenerateReportHTPSelectProfilesDlg itsSelectProfilesDlg;
        private Map itsSerialNoParentProfileInfoObjectMap;
        private int itsReportType;

        private GenerateReportHTPSelectProfilesDlgThread(SLProgressBarDlg theSLProgressBarDlg, Map theSerialNoParentProfileInfoObjectMap, int theReportType) {
            itsSLProgressBarDlg = theSLProgressBarDlg;
            itsSerialNoParentProfileInfoObjectMap = theSerialNoParentProfileInfoObjectMap;
            itsReportType = theReportType;
        }

        @Override
        public void run() {
            execute();
            if (itsSLProgressBarDlg.getOption() == 2) {

                return;
            }

            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {

                itsSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }

        }

        private void execute() {
            Vector aSearchedProfileInfoVector;
            // Report type 2 loads LC-MS profile details for the chosen parents; any other value
            // loads the high-throughput details.
            if (itsReportType == 2) {
                aSearchedProfileInfoVector = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getSearchedProfilesDetailsVectorforLCMS(itsSerialNoParentProfileInfoObjectMap);
            } else {
                aSearchedProfileInfoVector = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getSearchedProfilesDetailsVector(itsSerialNoParentProfileInfoObjectMap);
            }

            // 50000 is passed to the profile selection dialog unchanged.
            itsSelectProfilesDlg = new GenerateReportHTPSelectProfilesDlg(itsTopFrame, aSearchedProfileInfoVector, 50000, itsReportType);
        }

        private GenerateReportHTPSelectProfilesDlg getGenerateReportHTPSelectProfilesDlg() {

            return itsSelectProfilesDlg;
        }

    }

    /**
     * Worker that writes the profiled MS spectra report; the constructor copies each column choice
     * from the parameters into a flag.
     */
    private class ExportProfiledMSSpectraThread implements Runnable {

        private String aReportFolderPath;
        private String aImgFilePath;
        private int aColumnCounter = 0;
        private boolean aIsReportGenerated = true;
        private boolean isMByZChecked, isIntensityChecked, isRetentionTimeChecked, isDriftTimeChecked, isCompositionChecked,
                isDeltaMassChecked, isAbbreviationChecked, isCategoryChecked, isStructureChecked, isMassSpectrumChecked,
                isDistinctMByZ, isDistinctChemicalFormula, isCarbonDoubleBondChecked;
        private SLProgressBarDlg aSLProgressBarDlg;
        private GenerateProfiledMSSpectraSetResultsReportParam aGenerateProfiledMSSpectraSetResultsReportParam;

        public ExportProfiledMSSpectraThread(SLProgressBarDlg theSLPrgDlg, GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraSetResultsReportParam, String theReportFolderPath) {
            aSLProgressBarDlg = theSLPrgDlg;
            // Making the progress dialog modal keeps the caller blocked until this worker closes
            // or disposes it.
            aSLProgressBarDlg.setModal(true);
            aGenerateProfiledMSSpectraSetResultsReportParam = theGenerateProfiledMSSpectraSetResultsReportParam;
            aReportFolderPath = theReportFolderPath;

            if (aGenerateProfiledMSSpectraSetResultsReportParam.getMBYZ()) {
                isMByZChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getIntensity()) {
                isIntensityChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getRetentionTime()) {
                isRetentionTimeChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getDriftTime()) {
                isDriftTimeChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getIonType()) {
                isCompositionChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getDeltaMass()) {
                isDeltaMassChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getAbbreviation()) {
                isAbbreviationChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getCategory()) {
                isCategoryChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getLipidStructure()) {
                isStructureChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getMassSpectrum()) {
                isMassSpectrumChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getIsDistinctMZ()) {
                isDistinctMByZ = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getIsDistinctMolecularFormula()) {
                isDistinctChemicalFormula = true;
            }

            if (aGenerateProfiledMSSpectraSetResultsReportParam.getCarbonDoubleBond()) {
                isCarbonDoubleBondChecked = true;
            }

        }

        @Override
        public void run() {
            // Differential lipid reports use the combined m/z layout; all other reports use the
            // combined profiles layout.
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getIsDifferentialLipids()) {
                writeCombinedMZProfilesReport();
            } else {
                writeCombinedProfilesReport();
            }

            if (aSLProgressBarDlg.getOption() == 2) {
                return;
            } else {
                // The bar is switched to finite so that it can show completion.
                aSLProgressBarDlg.setProgressBarFinite();
                aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
                aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
                if (aSLProgressBarDlg.getIsCheckBoxSelected()) {
                    aSLProgressBarDlg.dispose();
                    itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
                }
            }
        }

    }

}
