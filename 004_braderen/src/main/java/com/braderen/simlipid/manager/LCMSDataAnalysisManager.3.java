package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsScan;
import com.braderen.ms.lcms.data.LcmsSimpleMassList;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.peakpicking.control.ChromatogramBuilder;
import com.braderen.ms.lcms.peakpicking.control.ExactMassGenerator;
import com.braderen.ms.lcms.peakpicking.control.LocalMaxMassGenerator;
import com.braderen.ms.lcms.utility.DataPointSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class LCMSDataAnalysisManager {

    protected TopFrame itsTopFrame;
    private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
    private LCMSModule itsLCMSModule;
    private boolean itsIsTreeLoadingRequiredAfterStop = false;
    private boolean itsAlignmentProcessStop = false;
    private boolean itsRansacAlignmentProcessSaving;
    private List itsErrorProfileOrPeakList = new ArrayList();
    private int itsResultLoadedProfileCount = 0;    

    private String peakListDetectionDataProcessing(SLProgressBarDlg theSMProgressBarDlg) {
        LcmsRawData aFinalRawDataFile;
        Map aProfileNoSampleNameProfileNameMap;
        List aSelectedProfileNoList;
        LocalMaxMassGenerator aLocalMaxMassDetector;
        ExactMassGenerator aExactMassDetector;
        MZTolerance aMzTolerance;
        ChromatogramBuilder aTask;
        PeakListDetails aProcessedPeakList = null;
        boolean aIsProcessSuccessful = false;
        itsIsTreeLoadingRequiredAfterStop = false;
        itsAlignmentProcessStop = false;
        itsRansacAlignmentProcessSaving = false;
        String aErrorMsg = "";
        itsResultLoadedProfileCount = 0;
        itsErrorProfileOrPeakList = new ArrayList();
        try {
            boolean isPeakListSelected = itsLCMSDataAnalysisParameter.getIsPeakListSelected();

            aMzTolerance = new MZTolerance(itsLCMSDataAnalysisParameter.getMzTolerance(), itsLCMSDataAnalysisParameter.getPpmTolerance());
            
            if (!isPeakListSelected) {
                aProfileNoSampleNameProfileNameMap = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getProfileNoSampleNameMap();
                aSelectedProfileNoList = new ArrayList(aProfileNoSampleNameProfileNameMap.keySet());
                
                for (int k = 0; k < aSelectedProfileNoList.size(); k++) {
                    theSMProgressBarDlg.setMessage(new StringBuilder("Processing ").append(k + 1).append(" out of ").append(aSelectedProfileNoList.size()).append(" profiles...").toString());
                    List aSampleNameProfileNameList = (List) aProfileNoSampleNameProfileNameMap.get(aSelectedProfileNoList.get(k));
                    String aSelectedProfileName = aSampleNameProfileNameList.get(1).toString();
                    String aSampleName = aSampleNameProfileNameList.get(0).toString();
                    // Each selected profile gets its own raw data file. That file is closed and
                    // the temporary files are cleared at the end of every pass, so one profile's
                    // data never carries into the next.
                    aFinalRawDataFile = createRawDataFile((Integer) aSelectedProfileNoList.get(k));
                    
                    aLocalMaxMassDetector = new LocalMaxMassGenerator();
                    aExactMassDetector = new ExactMassGenerator ();
                    
                    int[] scanNumbers = aFinalRawDataFile.getScanNumbers(1);
                    int totalScans = scanNumbers.length;
                    for (int i = 0; i < totalScans; i++) {
                        LcmsScan scan = aFinalRawDataFile.getScan(scanNumbers[i]);
                        LcmsDataPoint[] mzPeaks = null;
                        
                        // Profile-mode scans are centroided by the mass detector chosen in the
                        // parameters. If the detector name matches neither menu value, mzPeaks
                        // stays null and the sort below fails. Centroid scans are used as they
                        // are.
                        if(scan.getIsProfileData()) {
                            if (itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMassDetector().equalsIgnoreCase(MenuBundle.getValue("MASS_DETECTOR_LOCAL_MAXIMA"))) {                      
                                mzPeaks = aLocalMaxMassDetector.getLocalMaxMassValues(scan.getDataPoints(), 0.0);                                      
                            } else if (itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMassDetector().equalsIgnoreCase(MenuBundle.getValue("MASS_DETECTOR_EXACT_MASS"))) {                      
                                mzPeaks = aExactMassDetector.getExactMassValues(scan.getDataPoints(), 0.0);
                            }
                        }
                        else {
                            mzPeaks = scan.getDataPoints();
                        }
                        
                        // Sorting by descending intensity is what lets the noise loop below stop
                        // at the first point under the threshold: every later point is weaker, so
                        // none of them could pass. Without this sort the break would drop points
                        // that are above the noise level.
                        Arrays.sort(mzPeaks, new DataPointSorter(SortingProperty.Intensity, SortingDirection.Descending));                                                  
                        // The set orders by m/z ascending, so the mass list is stored in m/z order
                        // no matter what order the intensity sort left the points in. Points that
                        // the comparator rates equal on m/z are kept only once.
                        TreeSet<LcmsDataPoint> aDataPointList = new TreeSet<LcmsDataPoint>(new DataPointSorter(SortingProperty.MZ, SortingDirection.Ascending));
                        
                        // Keep peaks above the noise level relative to the base peak
                        for(int j = 0; j < mzPeaks.length; j++) {
                            LcmsDataPoint aDataPoint = mzPeaks[j];
                            // The intensity is taken as a percentage of the scan's base peak. For
                            // example, a point of 500 under a base peak of 20000 gives 2.5, and it
                            // is kept only if the noise level is 2.5 or lower. A base peak
                            // intensity of zero would make this ratio infinite or NaN.
                            if (((aDataPoint.getIntensity() * 100.0) / scan.getBasePeak().getIntensity()) < itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getNoiseLevel()) {
                                break;
                            }
                            aDataPointList.add(aDataPoint);
                        }
                        mzPeaks = aDataPointList.toArray(new LcmsDataPoint [0]);
                        LcmsSimpleMassList aNewMassList = new LcmsSimpleMassList(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMassListName(), 
                                aFinalRawDataFile.getScan(i), mzPeaks);
                        scan.addMassList(aNewMassList);
                    }
                    
                    // Chromatograms are built only after every scan has its mass list added,
                    // because the builder reads the mass lists that were attached to the scans
                    // above.
                    aTask = new ChromatogramBuilder(aFinalRawDataFile, itsLCMSDataAnalysisParameter, aMzTolerance);
                    aTask.performChromatogramBuilding();
                    aProcessedPeakList = aTask.getFinalPeakList();
                    
                    if (aProcessedPeakList.getNumberOfRows() > 0) {
                        aProcessedPeakList = getProcessedPeakList(aTask.getFinalPeakList());
                    }

                    // Profiles are saved one at a time only when alignment is off. A profile that
                    // yields no rows, or any profile when alignment is on, is recorded in the
                    // error list and is not saved.
                    if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment() && aProcessedPeakList != null) {
                        if (aProcessedPeakList.getNumberOfRows() > 0) {
                            try {
                                for (int i = 0; i < aProcessedPeakList.getRawDataFiles().length; i++) {
                                    // Raw data points are dropped before saving; the peaks
                                    // themselves are written to the data point file in the steps
                                    // below.
                                    aProcessedPeakList.getRawDataFiles()[i].removeDataPoints();
                                }
                                itsResultLoadedProfileCount++;
                                // The stop and close button stays disabled while a profile is
                                // being saved. It is turned back on only if more profiles remain,
                                // so the user cannot stop the run partway through a save.
                                theSMProgressBarDlg.disableStopOrCloseButton();
                                theSMProgressBarDlg.setMessage(new StringBuilder("Saving ").append(k + 1).append(" out of ").append(aSelectedProfileNoList.size()).append(" profiles...").toString());
                               
                                int aMaxDataPointFileNo = getMaxDataPointFileNo();

                                int aPeakListNode = saveLCMSProcessedData(aProcessedPeakList, aSelectedProfileNoList.get(k).toString(), aSampleName, aSelectedProfileNoList.get(k).toString(), aMaxDataPointFileNo, false);
                                itsLCMSModule.getDataPointIDForPeakListID(aPeakListNode);
                                createDataPointFile(aPeakListNode, aProcessedPeakList);
                                createProfileWithPeakList(theSMProgressBarDlg, aProcessedPeakList, aSelectedProfileNoList.get(k).toString(), aPeakListNode, false, -1, -1, null, false,-1);
                                aIsProcessSuccessful = true;
                                // This flag marks that something was saved but the tree has not
                                // been reloaded yet. It is cleared once the tree is reloaded after
                                // the loop.
                                itsIsTreeLoadingRequiredAfterStop = true;
                                if (k != aSelectedProfileNoList.size() - 1) {
                                    theSMProgressBarDlg.enableStopOrCloseButton();
                                    theSMProgressBarDlg.enableCloseOnEndCheckBox(true);
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            itsErrorProfileOrPeakList.add(aSelectedProfileName);
                        }
                    } else {
                        itsErrorProfileOrPeakList.add(aSelectedProfileName);
                    }
                    aSampleNameProfileNameList = null;
                    aFinalRawDataFile.close();
                    Utility.removeOldTemporaryFiles();
                }

                // The tree is reloaded only if at least one profile produced output, meaning not
                // every profile ended up in the error list.
                if (itsErrorProfileOrPeakList.size() != aSelectedProfileNoList.size()) {
                    theSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
                    List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();
                    if (aLCMSDataAnalysisTreeNodeList != null) {
                        boolean isLCMSNodeToSelect = true;
                        boolean isToloadSelectedParent = false;
                        itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadSelectedParent, null, aProcessedPeakList, -1);
                        itsIsTreeLoadingRequiredAfterStop = false;
                    }
                }
                aProcessedPeakList = null;
                aSelectedProfileNoList = null;
            }
            else {
                if (!itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacAlgorithm()) {
                    // The non-RANSAC path clears the alignment output folder under the working
                    // directory first, so files left from an earlier run are not parsed as aligned
                    // data.
                    String aDirectoryPath = new StringBuilder(String.valueOf(System.getProperty("user.dir"))).append(System.getProperty("file.separator")).append(MenuBundle.getValue("OUTPUT_FOLDER_NAME")).append(System.getProperty("file.separator")).append(MenuBundle.getValue("PEAKLIST_ALIGNEMNT")).append(System.getProperty("file.separator")).toString();
                    Utility.deleteProfileDetailsFolder(aDirectoryPath);
                }

                Map aPeakListNoSampleNamePeakListNameMap = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().getPeakListNoSampleNameMap();
                List aSelectedPeakListNoList = new ArrayList(aPeakListNoSampleNamePeakListNameMap.keySet());
                List aSelectedPeakListNames = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getSelectedPeakListNameList();
                // The array is sized by the count of selected peak list names, but it is indexed
                // by the loop position over the peak list number map. The two collections must be
                // the same size and in matching order. Slots for empty peak lists stay null.
                PeakListDetails[] aAllProcessedPeakListsForRansacAligner = new PeakListDetails[aSelectedPeakListNames.size()];
                LinkedHashMap aPeaklistMap = new LinkedHashMap();
                
                for (int k = 0; k < aSelectedPeakListNoList.size(); k++) {
                    List aSampleNamePeakListNameList = (List) aPeakListNoSampleNamePeakListNameMap.get(aSelectedPeakListNoList.get(k));
                    String aSelectedPeakListName = aSampleNamePeakListNameList.get(1).toString();
                    String aSampleName = aSampleNamePeakListNameList.get(0).toString();
                    int aPeakListID = ((Integer) aSelectedPeakListNoList.get(k));
                    PeakListDetails aPeakList = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aPeakListID);
                    aProcessedPeakList = aPeakList;

                    if (aProcessedPeakList != null && aProcessedPeakList.getNumberOfRows() > 0) {
                        Map aPeakListNameSampleTypeMap = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPeakListNameAndSampleTypeMap();
                        byte aSampleType = 0;

                        // The whole map is scanned without breaking, so if more than one key
                        // matches, the last match wins. A peak list whose name is missing from the
                        // map keeps sample type 0, the same value that is treated as blank further
                        // down.
                        Iterator aSampleMapIterator = aPeakListNameSampleTypeMap.keySet().iterator();
                        while(aSampleMapIterator.hasNext()) {
                            String aPeakListName = (String)aSampleMapIterator.next();
                            if(aPeakListName.equals(aPeakList.getName())) {
                                aSampleType = (Byte)aPeakListNameSampleTypeMap.get(aPeakListName);
                            }
                        }
                        
                        // Any stream that is already open is closed before this peak list's data
                        // point file is opened. Each peak list's offsets are valid only within its
                        // own file.
                        Utility.closeDataPointStreamForReadOnly();
                        int aDataPointFileNo = itsLCMSModule.getDataPointIDForPeakListID(aPeakListID);
                        Utility.openDataPointStreamInReadMode(new StringBuilder(String.valueOf(aPeakListID)).append(FileBundle.getValue("PEAK_DATA_POINT_FILE")).toString(), true);

                        LcmsChromatographicPeak [] aChromatographicPeaks = aProcessedPeakList.getPeaks(aProcessedPeakList.getRawDataFiles()[0]);
                        for (int j = 0; j < aChromatographicPeaks.length; j++) {
                            LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];
                            // Each peak's scan data is read from the open stream using its stored
                            // scan count and offset. This read must come before the stream is
                            // closed and before the peak list goes to alignment.
                            Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(), aPeak.getOffset());
                            aPeak.setDataPoint(aScanDataPointMap);
                            aPeak.setSampleType(aSampleType);
                        }

                        if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacAlgorithm()) {
                            aAllProcessedPeakListsForRansacAligner[k] = aProcessedPeakList;
                        }
                        else{                            
                            PeakListDetails aSortedPeaklist = exportSimplePeaklistForAlignment(aProcessedPeakList);
                            aPeaklistMap.put(aProcessedPeakList.getName(), aSortedPeaklist);
                        }
                        Utility.closeDataPointStreamForReadOnly();
                    }
                    aPeakList = null;
                    aProcessedPeakList = null;
                }
                
                Map aPeakListNameSampleTypeMap = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPeakListNameAndSampleTypeMap();
                Iterator aMapIterator = aPeakListNameSampleTypeMap.keySet().iterator();
                List aBlankTypePeakListNameList = new ArrayList();
                while(aMapIterator.hasNext()) {
                    String aPeaklistName = (String)aMapIterator.next();
                    byte aSampleType = (Byte)aPeakListNameSampleTypeMap.get(aPeaklistName);
                    // Peak lists with sample type 0 are collected as blanks. Gap filling and
                    // RANSAC alignment receive this list, so it has to be set before either of
                    // them runs.
                    if (aSampleType == 0) {
                        aBlankTypePeakListNameList.add(aPeaklistName);
                    }
                }
                itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().setBlankTypePeakListNameList(aBlankTypePeakListNameList);
                
                LinkedHashMap aParsedAlignedMap = null;
                if (!itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacAlgorithm()) {
                    // The aligned file is written first and then parsed back. The parsed rows are
                    // joined to the sorted peak lists, which are keyed by peak list name.
                    createAlignedPeakListFile(itsLCMSDataAnalysisParameter.getMzTolerance(), itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getRetentionTimeBeforeCorrection());
                    aParsedAlignedMap = parseAlignedPeaklistFile();
                    aProcessedPeakList = createAlignedPeakListObject(aParsedAlignedMap, aPeaklistMap);
                    if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling()) {
                        aProcessedPeakList = getGapFillingPeakList(aProcessedPeakList, aMzTolerance, -1, false, itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getBlankTypePeakListNameList());
                    }
                    else{
                        int aDataPointFileNo = getMaxDataPointFileNo();
                        int aMaxPeakListID = getMaxPeaklistIDNo(false);
                        createDataPointFile(aMaxPeakListID, aProcessedPeakList);
                    }
                }
                else {
                    if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsAlignByAdductRetainingCompounds()){
                        aAllProcessedPeakListsForRansacAligner = getFilteredAdductRetainingCompoundsPeakList(aAllProcessedPeakListsForRansacAligner, itsLCMSDataAnalysisParameter);
                    }
                    aProcessedPeakList = getPeaklistAfterRANSACAlignment(aAllProcessedPeakListsForRansacAligner, aMzTolerance, itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getBlankTypePeakListNameList());
                    
                    
                }

                // De-isotoping runs only on a non-empty result, and it runs before the optional
                // filters and normalization.
                if (aProcessedPeakList.getNumberOfRows() > 0) {
                    aProcessedPeakList = getDeIsotopicPeaks(aProcessedPeakList, aMzTolerance, itsLCMSDataAnalysisParameter);

                }

                // Filtering is applied only if at least one filter option is enabled.
                if (itsLCMSDataAnalysisParameter.getIsAllAdduct() || itsLCMSDataAnalysisParameter.getIsAllHigherIsotopes() || itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsAllUnalignedPeak() 
                        || itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsObservedReplicatesOfSamples()|| itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPeakObservedInBlank()
                        || itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPeakNotObservedInQcSample() || itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRemoveRowsWithSameMByZAndRt()) {
                    aProcessedPeakList = getFilteredPeakListOjectForFreshAlignedPeaklist(aProcessedPeakList);
                }
                
                // Normalization of the aligned peak list
                if (aProcessedPeakList != null && aProcessedPeakList.getNumberOfRows() > 0) {
                    theSMProgressBarDlg.setTitle(MenuBundle.getValue("NORMALIZATION_TITLE"));
                    UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass = new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(itsLCMSDataAnalysisParameter, itsTopFrame , aProcessedPeakList, true);
                    aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass.performNormalization();
                    theSMProgressBarDlg.setTitle(MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
                }
                
                // A filter step may return null. In that case the run ends here with a message and
                // nothing is saved or loaded into the tree.
                if (aProcessedPeakList == null) {
                    return MSGBundle.getValue("NO_PEAKLIST_GENERATED");
                }
                
                if (aProcessedPeakList.getNumberOfRows() > 0) {
                    try {
                        theSMProgressBarDlg.disableStopOrCloseButton();
                        
                        theSMProgressBarDlg.setMessage(MSGBundle.getValue("SAVING_PEAKLIST"));
                        int aDataPointFileNo;
                        int aPeakListNode;
                        // This flag is set before saving begins, so it records that the run has
                        // reached the aligned-list save stage.
                        itsRansacAlignmentProcessSaving = true;
                        aDataPointFileNo = getMaxDataPointFileNo();
                        // The string form of the whole selected number list serves as the
                        // identifier for the combined aligned result.
                        aPeakListNode = saveLCMSProcessedData(aProcessedPeakList, aSelectedPeakListNoList.toString(), "", aSelectedPeakListNoList.toString(), aDataPointFileNo, false);
                        createProfileWithPeakList(theSMProgressBarDlg,aProcessedPeakList, aSelectedPeakListNoList.toString(),aPeakListNode , false, -1, -1, null, false, -1);

                        theSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
                        List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();
                        if (aLCMSDataAnalysisTreeNodeList != null) {
                            boolean isLCMSNodeToSelect = true;
                            boolean isToloadCompleteTree = false;
                            itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadCompleteTree, null, aProcessedPeakList, -1);
                        }
                        aIsProcessSuccessful = true;
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            
            aProcessedPeakList = null;
            // References are cleared and a collection is requested here to release the large peak
            // list data before returning.
            System.gc();
            theSMProgressBarDlg = null;
        }
        catch (Exception e) {
            aIsProcessSuccessful = false;
            e.printStackTrace();
        }
        // On every path except the null peak list case, this returns an empty string. Failures are
        // only printed, and they do not change the returned value.
        return aErrorMsg;
    }

}
