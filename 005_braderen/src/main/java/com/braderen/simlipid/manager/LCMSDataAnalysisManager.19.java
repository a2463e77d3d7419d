package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.FillGapInfo;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.MTSData;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.GapFillingDialog;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import javax.swing.JOptionPane;

public class LCMSDataAnalysisManager {
    protected TopFrame itsTopFrame;

    private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
    private LCMSModule itsLCMSModule;
    private boolean itsAlignmentProcessStop = false;
    private boolean itsRansacAlignmentProcessSaving;    
    private Process itsProcess;
    private List<Integer> itsMSMSProfileNoListToBeDeleted = null;
    private FillGapInfo itsFillGapInfo;
    private Map itsMSMSProfileDetailMap = null;

    private LinkedHashMap parseAlignedPeaklistFile() {

        String aFileSep = System.getProperty("file.separator");
        String aOutputFolderName = MenuBundle.getValue("OUTPUT_FOLDER_NAME");

        String aOutputFile = System.getProperty("user.dir")
                + aFileSep + aOutputFolderName + aFileSep
                + MenuBundle.getValue("PEAKLIST_ALIGNEMNT") + aFileSep
                + MenuBundle.getValue("OUTPUT_ALIGNEMNT_FOLDER") + aFileSep
                + "result_MTS.txt";

        LinkedHashMap aAlignedMap = new LinkedHashMap();

        BufferedReader aBufferedReader = null;

        String aTabSeparator = "\t";
        try {

            aBufferedReader = new BufferedReader(new FileReader(aOutputFile));
            String aStr = "";

            String aCIDToken;


            MTSData aMTSData = null;

            Map aRowMap = null;
            while ((aStr = aBufferedReader.readLine()) != null) {
                StringTokenizer aStrTok = new StringTokenizer(aStr, "\t");
                int aCID = -1;
                String aFileName = "";

                aRowMap = new HashMap();

                // Each line holds one CID followed by repeating groups of four tokens: file name,
                // row index, m/z, intensity. Only the first CID token of a line is parsed; a line
                // whose token count does not fit this pattern throws NoSuchElementException, which
                // is not caught here.
                while (aStrTok.hasMoreTokens()) {

                    aCIDToken = aStrTok.nextToken().trim();

                    // The CID repeats before every group of four, so later copies on the same line
                    // are read past but not parsed.
                    if (aCID == -1) {
                        aCID = Integer.parseInt(aCIDToken);
                    }

                    aFileName = aStrTok.nextToken().trim();
                    aMTSData = new MTSData();
                    aMTSData.setRowIndex(new Integer(aStrTok.nextToken()));
                    aMTSData.setMBYZ(new Double(aStrTok.nextToken()));
                    aMTSData.setIntensity(new Double(aStrTok.nextToken()));

                    aRowMap.put(aFileName, aMTSData);

                }


                // The same CID may appear on several lines; their file entries are merged into one
                // row map, and a later line replaces an earlier entry for the same file name.
                if (!aAlignedMap.containsKey(aCID)) {
                    aAlignedMap.put(aCID, aRowMap);
                } else {
                    Map aTempRowMap = (Map) aAlignedMap.get(aCID);
                    aTempRowMap.putAll(aRowMap);

                }

            }

            aBufferedReader.close();

            return aAlignedMap;

        } catch (IOException theIOException) {
            theIOException.printStackTrace();
        }

        return aAlignedMap;
    }

    public void createAlignedPeakListFile(double theMzTolerance, double theRTTolerance) throws Exception {

        try {

            // The tolerance arrives in minutes and is passed to the alignment tool in seconds,
            // e.g. 0.5 becomes 30.0.
            theRTTolerance = theRTTolerance * 60;

            String aFileSep = System.getProperty("file.separator");
            String aOutputFolderName = MenuBundle.getValue("OUTPUT_FOLDER_NAME");

            String aInputDirectoryPath = aOutputFolderName + aFileSep
                    + MenuBundle.getValue("PEAKLIST_ALIGNEMNT") + aFileSep
                    + MenuBundle.getValue("INPUT_ALIGNEMNT_FOLDER");

            String aOutputDirectoryPath = aOutputFolderName + aFileSep
                    + MenuBundle.getValue("PEAKLIST_ALIGNEMNT") + aFileSep
                    + MenuBundle.getValue("OUTPUT_ALIGNEMNT_FOLDER");

            String aSIMAExeName = MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME") + aFileSep
                    + MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + aFileSep
                    + MenuBundle.getValue("SIMA_ALIGN_PEAKLIST");

            // Paths are quoted so that folder names with spaces survive the split of the command
            // string into arguments.
            String aCommand = "\"" + aSIMAExeName + "\"" + " -R " + theRTTolerance + " -M " + theMzTolerance
                    + " -i " + "\"" + aInputDirectoryPath + "\"" + " -C 75 -l -c -o \"" + aOutputDirectoryPath + "\"";


            this.itsProcess = Runtime.getRuntime().exec(aCommand);
            // The flag is set only after the process has started, so it marks a live external
            // alignment run.
            itsAlignmentProcessStop = true;

            // drain the process output streams while waiting for it to finish
            final Process aProcess = this.itsProcess;
            Thread aThread1 = new Thread(new Runnable() {
                // The alignment tool's stderr and stdout are each drained on their own thread; if
                // either pipe fills, the tool blocks on write and waitFor below never returns.
                public void run() {

                    try {


                        BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getErrorStream()));
                        String aStr = "";
                        while ((aStr = aBufferedReader.readLine()) != null) {
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

            Thread aThread2 = new Thread(new Runnable() {
                public void run() {

                    try {

                        BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
                        String aStr = "";
                        while ((aStr = aBufferedReader.readLine()) != null) {
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

            aThread1.start();
            aThread2.start();
            // Blocks the calling thread until the tool exits; the exit code is only logged, so a
            // failed run still leaves whatever result_MTS.txt is on disk for
            // parseAlignedPeaklistFile.
            int exitValue = aProcess.waitFor();
            System.err.println("exitValue  " + exitValue);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }

    }

    private PeakListDetails createAlignedPeakListObject(LinkedHashMap theAlignedMap, LinkedHashMap thePeakListsForAlignmentMap) {
        PeakListDetails aAlignedPeakList = null;

        // Row IDs start at 1 and follow the CID order of the map, which keeps the order of first
        // appearance in the result file.
        int aNewRowID = 1;
        try {

            List<LcmsRawData> allDataFiles = new ArrayList<LcmsRawData>();
            for (String aPeaklistName : (Set<String>) thePeakListsForAlignmentMap.keySet()) {
                PeakListDetails aPeakListDeatils = (PeakListDetails) thePeakListsForAlignmentMap.get(aPeaklistName);
                for (LcmsRawData dataFile : aPeakListDeatils.getRawDataFiles()) {
                    // Each raw data file is renamed to the peak list it came from, so aligned
                    // columns are labelled by peak list name rather than by their source file.
                    dataFile.setDataFileName(aPeaklistName);
                    allDataFiles.add(dataFile);
                }
            }

            aAlignedPeakList = new LcmsPeakListDetails("Peak Aligment", allDataFiles.toArray(new LcmsRawData[0]));

            Iterator aIterator = theAlignedMap.keySet().iterator();
            Iterator aPeakIterator = null;

            while (aIterator.hasNext()) {

                PeakListRowDetails aPeakListRow = new LcmsPeakListRowDetails(aNewRowID);

                aNewRowID++;


                int aCIDValue = (Integer) aIterator.next();
                Map aPeakMap = (Map) theAlignedMap.get(aCIDValue);
                aPeakIterator = aPeakMap.keySet().iterator();

                while (aPeakIterator.hasNext()) {
                    String aPeakListFileName = (String) aPeakIterator.next();
                    MTSData aMTSData = (MTSData) aPeakMap.get(aPeakListFileName);
                    int aRowIndex = aMTSData.getRowIndex();

                    // remove the file extension from aPeakListFileName
                    aPeakListFileName = aPeakListFileName.substring(0, aPeakListFileName.lastIndexOf('.'));

                    // fetch the peak list by its name
                    PeakListDetails aPeakList = (PeakListDetails) thePeakListsForAlignmentMap.get(aPeakListFileName);
                    // Row indices past the end of the source peak list are skipped, so an aligned
                    // row may keep fewer peaks than the file listed.
                    if (aRowIndex > aPeakList.getNumberOfRows() - 1) {
                        continue;

                    }
                    // Only the first peak of the source row is carried over, and its hit count is
                    // reset for the aligned list.
                    LcmsChromatographicPeak aChromatographicPeak = (LcmsChromatographicPeak) aPeakList.getRow(aRowIndex).getPeaks()[0];
                    aChromatographicPeak.setNoOfHits(0);
                    // The peak is keyed by the first raw data file of its source list, so each
                    // source list is expected to contribute one column.
                    aPeakListRow.addPeak(aPeakList.getRawDataFile(0), aChromatographicPeak);


                }

                // Rows left empty after skipping out-of-range indices are dropped; row IDs still
                // advance, so the IDs of kept rows can have gaps.
                if (aPeakListRow.getPeaks().length > 0) {
                    aAlignedPeakList.addRow(aPeakListRow);

                }


            }
            return aAlignedPeakList;

        } catch (Exception e) {
            e.printStackTrace();

        }

        return aAlignedPeakList;

    }

    public int getMaxDataPointFileNo() {

        int maxDataPointFileIdL = -1;

        int maxDataPointFileInLcmsL = itsLCMSModule.getMaxDataPointFileNo();
        int maxDataPointFileInPcaL = -1;

        // The -1 from a store means no file yet; with no file at all the next number is 1,
        // otherwise it is one past the highest, e.g. 7 gives 8.
        if (maxDataPointFileInLcmsL == -1 && maxDataPointFileInPcaL == -1) {
            maxDataPointFileIdL = 0;
        } else {
            maxDataPointFileIdL = Math.max(maxDataPointFileInLcmsL, maxDataPointFileInPcaL);
        }

        //next available data point file number
        maxDataPointFileIdL = maxDataPointFileIdL + 1;

        return maxDataPointFileIdL;
    }

    public int getMaxPeaklistIDNo(boolean theIsCalledThroghtExternalGapFilling) {
        int aMaxPeaklistID = -1;

        int aMaxPeaklistIDInLCMS = itsLCMSModule.getMaxPeakListID();
        // External gap filling reuses the peak list ID of the profile selected in the project tree
        // instead of taking a new one.
        if (theIsCalledThroghtExternalGapFilling) {
            int aProfileNo = ((LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileNumber();
            aMaxPeaklistID = itsLCMSModule.getPeakListForProfileID(aProfileNo);
        } else {
            aMaxPeaklistID = aMaxPeaklistIDInLCMS + 1;
        }
        return aMaxPeaklistID;
    }
    

    public void showFillMissingPeakFromRawDlg(LCMSDataAnalysisTreeNode theSelectedNode) {


        int aSelectedNodeNo = theSelectedNode.getLCMSDataAnalysisNodeNumber();
        // Parameters are read for the selected node with type code 16 and kept in the field for
        // the worker thread.
        itsLCMSDataAnalysisParameter = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
                getLCMSDataAnalysisParameter(aSelectedNodeNo, 16);

        GapFillingDialog aGapFillingDialog = new GapFillingDialog(itsTopFrame, itsLCMSDataAnalysisParameter);
        if (aGapFillingDialog.showDlg() == JOptionPane.OK_OPTION) {

            itsFillGapInfo = aGapFillingDialog.getFillGapInfo();
            // A fresh list is made per run; it is handed to the node deletion step during saving.
            itsMSMSProfileNoListToBeDeleted = new ArrayList<Integer>();

            aGapFillingDialog.dispose();

            SLProgressBarDlg aSMPrgBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("UPDATE_BTN"), MenuBundle.getValue("UPDATE_BTN"));
            FillMissingGapOnPeakListPrgBarClass aFillMissingGapOnPeakListPrgBarClass = new FillMissingGapOnPeakListPrgBarClass(aSMPrgBarDlg, theSelectedNode);
            Thread aProcessThread = new Thread(aFillMissingGapOnPeakListPrgBarClass);
            // The work runs off the event thread; the progress dialog is shown after the start so
            // it can block until the worker finishes.
            aProcessThread.start();
            aSMPrgBarDlg.disableStopOrCloseButton();
            aSMPrgBarDlg.showSLProgressBarDlg();

        }

        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));

    }

    private class FillMissingGapOnPeakListPrgBarClass  implements Runnable {

        private SLProgressBarDlg itsSLProgBarDlg;
        private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;
        private int itsSelectedProfileNo;

        public FillMissingGapOnPeakListPrgBarClass(SLProgressBarDlg theSLProgressBarDlg, LCMSDataAnalysisTreeNode theSelectedProfile) {
            itsSLProgBarDlg = theSLProgressBarDlg;
            itsLCMSDataAnalysisTreeNode = theSelectedProfile;
            itsSelectedProfileNo = theSelectedProfile.getLCMSDataAnalysisNodeNumber();
        }

        public void run() {
            update();
            itsSLProgBarDlg.setProgressBarFinite();
            itsSLProgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsSLProgBarDlg.getIsCheckBoxSelected()) {
                itsSLProgBarDlg.dispose();
            }
        }

        private void update() {
            try {
                 // MS/MS profile details are collected for every child profile of peaks with
                 // matched MS/MS files before the old node is deleted, keyed by child profile
                 // number.
                 itsMSMSProfileDetailMap = new HashMap();
                int aPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(itsSelectedProfileNo);

                PeakListDetails aPeakList = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aPeakListID);
                if (aPeakList != null) {
                    for (int i = 0; i < aPeakList.getNumberOfRows(); i++) {
                        PeakListRowDetails aPeakListRow = aPeakList.getRow(i);
                        for (int j = 0; j < aPeakList.getRawDataFiles().length; j++) {
                            LcmsChromatographicPeak peak = (LcmsChromatographicPeak) aPeakListRow.getPeak(aPeakList.getRawDataFiles()[j]);
                            if (peak != null && peak.getMatchedMsmsDataFileCount() > 0) {
                                List aMSMSChildList = peak.getChildProfileNoList();
                                for (int k = 0; k < aMSMSChildList.size(); k++) {
                                    List aProfileDetailList = getProfileDetailSacnDetailList(((Integer) aMSMSChildList.get(k)).intValue(), itsLCMSDataAnalysisTreeNode.getProfileNumber() + "", -1, true);
                                    itsMSMSProfileDetailMap.put((Integer) aMSMSChildList.get(k), aProfileDetailList);
                                }

                            }
                        }

                    }

                    if (aPeakList.getNumberOfRows() > 0) {
                        // Any open read stream is closed first, so the data points are read from
                        // this peak list's own file.
                        Utility.closeDataPointStreamForReadOnly();
                        itsLCMSModule.getDataPointIDForPeakListID(aPeakListID);
                        Utility.openDataPointStreamInReadMode(aPeakListID + FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);
                        for (LcmsRawData column : aPeakList.getRawDataFiles()) {
                            LcmsChromatographicPeak[] aChromatographicPeaks = aPeakList.getPeaks(column);
                            for (int j = 0; j < aChromatographicPeaks.length; j++) {
                                LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];
                                // Each peak's scan data points are loaded by its scan count and
                                // file offset, so gap filling and saving work on full data rather
                                // than row summaries.
                                Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(), aPeak.getOffset());
                                aPeak.setDataPoint(aScanDataPointMap);

                            }
                        }
                        Utility.closeDataPointStreamForReadOnly();
                    }
                }


                MZTolerance aMzTolerance = new MZTolerance(itsFillGapInfo.getMzTolerance(), 0.1);
                itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().setIsRansacWithGapFilling(true);

                // A null peak list from the store reaches gap filling unchanged; a null result
                // here would throw at the row count check below.
                aPeakList = getGapFillingPeakList(aPeakList, aMzTolerance, -1, true, itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getBlankTypePeakListNameList());
                if (aPeakList.getNumberOfRows() > 0) {

                    aPeakList = getDeIsotopicPeaks(aPeakList, aMzTolerance, itsLCMSDataAnalysisParameter);

                }

                if (aPeakList != null && aPeakList.getNumberOfRows() > 0) {
                    for (PeakListRowDetails aPeakListRow : aPeakList.getRows()) {
                        aPeakListRow.setNoOfHitsCorrespondsToMaxIntensity(0);
                    }
                }

                if (aPeakList != null && aPeakList.getNumberOfRows() > 0) {
                    itsSLProgBarDlg.setTitle(MenuBundle.getValue("NORMALIZATION_TITLE"));
                    itsSLProgBarDlg.setMessage(MenuBundle.getValue("PROCESSING_LBL"));
                    UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass =
                            new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(itsLCMSDataAnalysisParameter, itsTopFrame, aPeakList, true);

                    aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass.performNormalization();

                    itsSLProgBarDlg.setTitle(MenuBundle.getValue("UPDATE_BTN"));
                    itsSLProgBarDlg.setMessage(MenuBundle.getValue("UPDATE_BTN"));
                }

                if (aPeakList != null && aPeakList.getNumberOfRows() > 0) {
                    try {

                        itsSLProgBarDlg.disableStopOrCloseButton();
                        itsSLProgBarDlg.setMessage(MSGBundle.getValue("SAVING_PEAKLIST"));
                        // Data points are reloaded after gap filling and normalization so the
                        // peaks about to be written carry their scan data.
                        Utility.closeDataPointStreamForReadOnly();
                        itsLCMSModule.getDataPointIDForPeakListID(aPeakListID);
                        Utility.openDataPointStreamInReadMode(aPeakListID + FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);
                        for (LcmsRawData column : aPeakList.getRawDataFiles()) {
                            LcmsChromatographicPeak[] aChromatographicPeaks = aPeakList.getPeaks(column);
                            for (int j = 0; j < aChromatographicPeaks.length; j++) {
                                LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];
                                Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(), aPeak.getOffset());
                                aPeak.setDataPoint(aScanDataPointMap);
                            }
                        }
                        Utility.closeDataPointStreamForReadOnly();

                        // The old node is deleted before the profile is rebuilt under the same
                        // profile number and peak list ID.
                        itsTopFrame.getProfileManager().deleteLCMSNodeDetails(0, itsLCMSDataAnalysisTreeNode, true, itsMSMSProfileNoListToBeDeleted, false);
                        Utility.deleteNoOFHitsFile(itsLCMSDataAnalysisTreeNode.getProfileNumber() + "");
                        itsRansacAlignmentProcessSaving = true;
                        // The next data point file number is taken before the new data point file
                        // and profile are written, and only then stored against the peak list.
                        int aMaxDataPointFileNo = getMaxDataPointFileNo();
                        String aPeakListName = itsLCMSModule.getPeakListName(aPeakListID);
                        aPeakList.setName(aPeakListName);
                        createDataPointFile(aPeakListID, aPeakList);
                        createProfileWithPeakList(itsSLProgBarDlg, aPeakList, "", aPeakListID, false, -1, -1, null, true, itsLCMSDataAnalysisTreeNode.getProfileNumber(), false);
                        itsLCMSModule.updateDataPointFileID(aPeakListID, aMaxDataPointFileNo);
                        itsSLProgBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));

                        //reload the LCMS data analysis nodes in the project tree
                        List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();
                        if (aLCMSDataAnalysisTreeNodeList != null) {
                            boolean isLCMSNodeToSelect = true;
                            boolean isToloadCompleteTree = false;
                            itsTopFrame.getProjectGUIPanel().getProjectTreePanel().
                                    loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadCompleteTree, null, aPeakList, itsSelectedProfileNo);

                        }

                        // Returning skips nothing here but makes the success path explicit; any
                        // failure before it is only printed, so the dialog still shows completed.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            } catch (Exception theException) {
                theException.printStackTrace();
            }

        }
    }

}
