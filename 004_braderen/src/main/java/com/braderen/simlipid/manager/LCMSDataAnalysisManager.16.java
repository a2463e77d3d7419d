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
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LCMSDataAnalysisManager {
    protected TopFrame itsTopFrame; //reference of top frame
    private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
    private LCMSModule itsLCMSModule; //reference of LCMSModule
    private boolean itsAlignmentProcessStop = false;
    private boolean itsRansacAlignmentProcessSaving;
    private Process itsProcess;
    private List<Integer> itsMSMSProfileNoListToBeDeleted = null;
    private FillGapInfo itsFillGapInfo;
    private Map itsMSMSProfileDetailMap = null;

    public void createAlignedPeakListFile(double theMzTolerance, double theRTTolerance) throws Exception {
        try {
            // The caller passes the RT tolerance in minutes; the aligner command gets seconds,
            // e.g. 0.5 min becomes 30.0 on the -R argument.
            theRTTolerance = theRTTolerance * 60;
            String aFileSep = System.getProperty("file.separator");
            String aOutputFolderName = MenuBundle.getValue("OUTPUT_FOLDER_NAME");
            String aInputDirectoryPath = aOutputFolderName + aFileSep + MenuBundle.getValue("PEAKLIST_ALIGNEMNT") + aFileSep
                    + MenuBundle.getValue("INPUT_ALIGNEMNT_FOLDER");
            String aOutputDirectoryPath = aOutputFolderName + aFileSep + MenuBundle.getValue("PEAKLIST_ALIGNEMNT") + aFileSep
                    + MenuBundle.getValue("OUTPUT_ALIGNEMNT_FOLDER");
            String aSIMAExeName = MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME") + aFileSep
                    + MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME")
                    + aFileSep + MenuBundle.getValue("SIMA_ALIGN_PEAKLIST");
            // Paths are wrapped in double quotes so folder names containing spaces stay one
            // argument. The string is split on whitespace by Runtime.exec, so a quote inside a
            // path value would still break the command.
            String aCommand = "\"" + aSIMAExeName + "\"" + " -R " + theRTTolerance + " -M " + theMzTolerance + " -i " + "\""
                    + aInputDirectoryPath
                    + "\"" + " -C 75 -l -c -o " + "\"" + aOutputDirectoryPath + "\"";
            itsProcess = Runtime.getRuntime().exec(aCommand);
            // This flag is set once the process has started and is not cleared here after the
            // process ends.
            this.itsAlignmentProcessStop = true;
            // A final local copy is needed for the anonymous Runnables; it also keeps both readers
            // on this process even if itsProcess is reassigned by a later call.
            final Process aProcess = itsProcess;
            Thread aThread1 = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getErrorStream()));
                        String aStr = "";
                        // drain the error stream so the external process does not block
                        while ((aStr = aBufferedReader.readLine()) != null) {
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            Thread aThread2 = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
                        String aStr = "";
                        // drain the output stream so the external process does not block
                        while ((aStr = aBufferedReader.readLine()) != null) {
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            aThread1.start();
            aThread2.start();


            // Blocks until the aligner exits; the two reader threads must already be draining its
            // pipes, otherwise a full pipe buffer can stall the child and this call never returns.
            // A non-zero exit value is only printed, never thrown, so callers cannot tell a failed
            // alignment from a successful one.
            int exitValue = aProcess.waitFor();
            System.err.println("exitValue  " + exitValue);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

    /**
     * Builds one aligned peak list from the aligner's map of cluster id to (peak list file name ->
     * MTSData). Each cluster becomes one row, with row ids starting at 1. On any exception it
     * returns whatever was built so far, which may be null.
     */
    private PeakListDetails createAlignedPeakListObject(LinkedHashMap theAlignedMap, LinkedHashMap thePeakListsForAlignmentMap) {
        PeakListDetails aAlignedPeakList = null;
        int aNewRowID = 1;
        try {
            List<LcmsRawData> allDataFiles = new ArrayList<LcmsRawData>();
            for (Iterator iterator = thePeakListsForAlignmentMap.keySet().iterator(); iterator.hasNext();) {
                String aPeaklistName = (String) iterator.next();
                PeakListDetails peakListDetails = (PeakListDetails) thePeakListsForAlignmentMap.get(aPeaklistName);
                for (LcmsRawData dataFile : peakListDetails.getRawDataFiles()) {
                    // Raw data files are renamed to the key of their source peak list, so that
                    // columns in the combined list can be told apart by peak list.
                    dataFile.setDataFileName(aPeaklistName);
                    allDataFiles.add(dataFile);
                }
            }
            //create PeaklList object
            aAlignedPeakList = new LcmsPeakListDetails("Peak Aligment", (LcmsRawData[]) allDataFiles.toArray(new LcmsRawData[0]));

            for (Iterator aIterator = theAlignedMap.keySet().iterator(); aIterator.hasNext();) {
                PeakListRowDetails aPeakListRow = new LcmsPeakListRowDetails(aNewRowID);
                aNewRowID++;
                // The aligned map is keyed by Integer cluster ids; a key of any other type makes
                // this cast throw, and the partly built list is returned.
                int aCIDValue = (Integer) aIterator.next();
                Map aPeakMap = (Map) theAlignedMap.get(aCIDValue);
                for (Iterator aPeakIterator = aPeakMap.keySet().iterator(); aPeakIterator.hasNext();) {
                    String aPeakListFileName = (String) aPeakIterator.next();
                    MTSData aMTSData = (MTSData) aPeakMap.get(aPeakListFileName);
                    int aRowIndex = aMTSData.getRowIndex();
                    // The aligner reports file names with an extension. Stripping from the last
                    // '.' gives the key used in thePeakListsForAlignmentMap, e.g. "S1.txt" becomes
                    // "S1". A name without a '.' makes substring throw.
                    aPeakListFileName = aPeakListFileName.substring(0, aPeakListFileName.lastIndexOf('.'));
                    PeakListDetails aPeakList = (PeakListDetails) thePeakListsForAlignmentMap.get(aPeakListFileName);
                    // Row indexes past the end of the source list are skipped silently instead of
                    // failing the whole alignment.
                    if (aRowIndex > aPeakList.getNumberOfRows() - 1) {
                        continue;
                    }
                    LcmsChromatographicPeak aChromatographicPeak = (LcmsChromatographicPeak) aPeakList.getRow(aRowIndex).
                            getPeaks()[0];
                    // The hit count is reset because it refers to earlier identification results
                    // that do not apply to the new aligned row.
                    aChromatographicPeak.setNoOfHits(0);
                    aPeakListRow.addPeak((LcmsRawData) aPeakList.getRawDataFile(0), aChromatographicPeak);
                }
                // Clusters whose peaks were all skipped would leave empty rows, so they are not
                // added; the row id counter still advances, leaving gaps in the ids.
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

    /**
     * Returns one more than the largest data point file number. With no files (-1) the result is
     * 1, and with a largest of 7 it is 8.
     */
    public int getMaxDataPointFileNo() {
        int maxDataPointFileIdL = -1;
        int maxDataPointFileInLcmsL = this.itsLCMSModule.getMaxDataPointFileNo();
        int maxDataPointFileInPcaL = -1;
        if (maxDataPointFileInLcmsL == -1 && maxDataPointFileInPcaL == -1) {
            maxDataPointFileIdL = 0;
        } else {
            maxDataPointFileIdL = Math.max(maxDataPointFileInLcmsL, maxDataPointFileInPcaL);
        }
        maxDataPointFileIdL += 1;
        return maxDataPointFileIdL;
    }

    /**
     * For external gap filling this returns the peak list id already linked to the selected tree
     * node's profile, so the existing list is reused. Otherwise it returns a new id one above the
     * current maximum.
     */
    public int getMaxPeaklistIDNo(boolean theIsCalledThroghtExternalGapFilling) {
        int aMaxPeaklistID = -1;
        int aMaxPeaklistIDInLCMS = this.itsLCMSModule.getMaxPeakListID();
        if (theIsCalledThroghtExternalGapFilling) {
            int aProfileNo = ((LCMSDataAnalysisTreeNode) this.itsTopFrame.getProjectGUIPanel().getProjectTreePanel().
                    getSelectedNode()).getProfileNumber();
            aMaxPeaklistID = this.itsLCMSModule.getPeakListForProfileID(aProfileNo);
        } else {
            aMaxPeaklistID = aMaxPeaklistIDInLCMS + 1;
        }
        return aMaxPeaklistID;
    }

    public void showFillMissingPeakFromRawDlg(LCMSDataAnalysisTreeNode theSelectedNode) {
        int aSelectedNodeNo = theSelectedNode.getLCMSDataAnalysisNodeNumber();
        this.itsLCMSDataAnalysisParameter = this.itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
                getLCMSDataAnalysisParameter(aSelectedNodeNo, 16);
        GapFillingDialog aGapFillingDialog = new GapFillingDialog(this.itsTopFrame, itsLCMSDataAnalysisParameter);
        int aAction = aGapFillingDialog.showDlg();
        // 0 is the dialog's accept result; any other value only resets the status bar.
        if (aAction == 0) {
            this.itsFillGapInfo = aGapFillingDialog.getFillGapInfo();
            // A fresh list is created for each run, so profile numbers to delete from an earlier
            // run are not carried over.
            itsMSMSProfileNoListToBeDeleted = new ArrayList<Integer>();
            aGapFillingDialog.dispose();
            SLProgressBarDlg aSMPrgBarDlg = new SLProgressBarDlg(this.itsTopFrame, MenuBundle.getValue("UPDATE_BTN"),
                    MenuBundle.getValue("UPDATE_BTN"));
            FillMissingGapOnPeakListPrgBarClass aFillMissingGapOnPeakListPrgBarClass = new FillMissingGapOnPeakListPrgBarClass(aSMPrgBarDlg, theSelectedNode);
            Thread aProcessThread = new Thread(aFillMissingGapOnPeakListPrgBarClass);
            // The work starts before the progress dialog is shown; showSLProgressBarDlg is
            // expected to block until the dialog closes, while the worker updates it.
            aProcessThread.start();
            aSMPrgBarDlg.disableStopOrCloseButton();
            aSMPrgBarDlg.showSLProgressBarDlg();
        }
        this.itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
    }

    /**
     * Background task that fills gaps in the selected node's peak list, de-isotopes it, normalizes
     * it and saves it back in place of the node's stored data.
     */
    private class FillMissingGapOnPeakListPrgBarClass implements Runnable {

        private SLProgressBarDlg itsSLProgBarDlg;
        private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;
        private int itsSelectedProfileNo;

        public FillMissingGapOnPeakListPrgBarClass(SLProgressBarDlg theSLProgressBarDlg,
                LCMSDataAnalysisTreeNode theSelectedProfile) {
            this.itsSLProgBarDlg = theSLProgressBarDlg;
            this.itsLCMSDataAnalysisTreeNode = theSelectedProfile;
            this.itsSelectedProfileNo = theSelectedProfile.getLCMSDataAnalysisNodeNumber();
        }

        @Override
        public void run() {
            update();
            // These steps run even if update() failed, because update() catches and prints its own
            // exceptions.
            itsSLProgBarDlg.setProgressBarFinite();
            itsSLProgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsSLProgBarDlg.getIsCheckBoxSelected()) {
                itsSLProgBarDlg.dispose();
            }
        }

        private void update() {
            try {

                // Holds the MS/MS child profile details before the node is deleted later in
                // update(), so they can be linked again when the profile is recreated.
                itsMSMSProfileDetailMap = new HashMap<Integer, List>();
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
                                    List aProfileDetailList = getProfileDetailSacnDetailList((Integer) aMSMSChildList.get(k),
                                            itsLCMSDataAnalysisTreeNode.getProfileNumber() + "", -1, true);
                                    itsMSMSProfileDetailMap.put((Integer) aMSMSChildList.get(k), aProfileDetailList);
                                }
                            }
                        }
                    }
                    if (aPeakList.getNumberOfRows() > 0) {
                        // The shared data point stream is closed before it is reopened for this
                        // peak list's file, so reads do not use another list's stream.
                        Utility.closeDataPointStreamForReadOnly();
                        itsLCMSModule.getDataPointIDForPeakListID(aPeakListID);
                        Utility.openDataPointStreamInReadMode(aPeakListID + FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);
                        for (LcmsRawData column : aPeakList.getRawDataFiles()) {
                            LcmsChromatographicPeak[] aChromatographicPeaks = aPeakList.getPeaks(column);
                            for (int j = 0; j < aChromatographicPeaks.length; j++) {
                                LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];
                                Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(),
                                        aPeak.getOffset());
                                // Peak data points are loaded into memory here, because the
                                // on-disk data are deleted and rewritten during saving.
                                aPeak.setDataPoint(aScanDataPointMap);
                            }
                        }
                        Utility.closeDataPointStreamForReadOnly();
                    }
                }
                // Fails with a NullPointerException if aPeakList was null above; the outer catch
                // then only prints it.
                MZTolerance aMzTolerance = new MZTolerance(itsFillGapInfo.getMzTolerance(), 0.1);
                itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().setIsRansacWithGapFilling(true);
                aPeakList = getGapFillingPeakList(aPeakList, aMzTolerance, -1, true,
                        itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getBlankTypePeakListNameList());
                // De-isotoping is skipped for an empty list.
                if (aPeakList.getNumberOfRows() > 0) {
                    aPeakList = getDeIsotopicPeaks(aPeakList, aMzTolerance, itsLCMSDataAnalysisParameter);
                }
                if (aPeakList != null && aPeakList.getNumberOfRows() > 0) {
                    for (PeakListRowDetails aPeakListRow : aPeakList.getRows()) {
                        // The hit counts are cleared because the peaks changed and earlier
                        // identification hits no longer apply.
                        aPeakListRow.setNoOfHitsCorrespondsToMaxIntensity(0);
                    }

                }
                if (aPeakList != null && aPeakList.getNumberOfRows() > 0) {
                    itsSLProgBarDlg.setTitle(MenuBundle.getValue("NORMALIZATION_TITLE"));
                    itsSLProgBarDlg.setMessage(MenuBundle.getValue("PROCESSING_LBL"));
                    UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass = new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(itsLCMSDataAnalysisParameter,
                            itsTopFrame, aPeakList, true);
                    aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass.performNormalization();
                    itsSLProgBarDlg.setTitle(MenuBundle.getValue("UPDATE_BTN"));
                    itsSLProgBarDlg.setMessage(MenuBundle.getValue("UPDATE_BTN"));
                }

                if (aPeakList != null && aPeakList.getNumberOfRows() > 0) {
                    try {
                        itsSLProgBarDlg.disableStopOrCloseButton();
                        itsSLProgBarDlg.setMessage(MSGBundle.getValue("SAVING_PEAKLIST"));
                        // Data points are read again because gap filling may have added peaks
                        // whose points are not in memory yet.
                        Utility.closeDataPointStreamForReadOnly();
                        itsLCMSModule.getDataPointIDForPeakListID(aPeakListID);
                        Utility.openDataPointStreamInReadMode(aPeakListID + FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);
                        for (LcmsRawData column : aPeakList.getRawDataFiles()) {
                            LcmsChromatographicPeak[] aChromatographicPeaks = aPeakList.getPeaks(column);
                            for (int j = 0; j < aChromatographicPeaks.length; j++) {
                                LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];
                                Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(),
                                        aPeak.getOffset());
                                aPeak.setDataPoint(aScanDataPointMap);
                            }
                        }
                        Utility.closeDataPointStreamForReadOnly();
                        // The old node details and files are deleted before the new data point
                        // file and profile are written under the same peak list id. The ordering
                        // matters: a failure after this line leaves the node deleted, and the
                        // error is only printed.
                        itsTopFrame.getProfileManager().deleteLCMSNodeDetails(0, itsLCMSDataAnalysisTreeNode, true,
                                itsMSMSProfileNoListToBeDeleted, false);
                        Utility.deleteNoOFHitsFile(itsLCMSDataAnalysisTreeNode.getProfileNumber() + "");
                        itsRansacAlignmentProcessSaving = true;
                        // This must be read before createDataPointFile writes the new file, so the
                        // stored id is the number reserved for that file.
                        int aMaxDataPointFileNo = getMaxDataPointFileNo();
                        String aPeakListName = itsLCMSModule.getPeakListName(aPeakListID);
                        // The list keeps its stored name so the recreated profile is shown under
                        // the same name.
                        aPeakList.setName(aPeakListName);
                        createDataPointFile(aPeakListID, aPeakList);
                        createProfileWithPeakList(itsSLProgBarDlg, aPeakList, "", aPeakListID, false,
                                -1, -1, null, true, itsLCMSDataAnalysisTreeNode.getProfileNumber());
                        itsLCMSModule.updateDataPointFileID(aPeakListID, aMaxDataPointFileNo);
                        itsSLProgBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
                        List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule) itsTopFrame.getProfileManager().
                                getProfileModule()).getLCMSDataAnalysisTreeNodeList();
                        if (aLCMSDataAnalysisTreeNodeList != null) {
                            boolean isLCMSNodeToSelect = true;
                            boolean isToloadCompleteTree = false;
                            itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList,
                                    isLCMSNodeToSelect, isToloadCompleteTree, null, aPeakList, itsSelectedProfileNo);
                        }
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
