/*
 * Reads a text file of scans and stores the selected ones as profiles through MSProfileModule.
 * Each scan is a header line of ';'-separated 'key:value' fields with the scan label and number,
 * followed by lines of m/z, intensity and charge triples up to a blank line. parse opens the
 * profile-details stream, runs readFile, closes the stream and returns the scan numbers that
 * failed. readFile makes one pass over the file and matches the selected scans in list order. It
 * filters each scan's points by the optional m/z range, intensity floor and peak-top settings, and
 * tracks total ion current and base peak maxima, overall and per MS level. When monoisotopic
 * identification is on, recent parent scans are kept in memory so each stored scan can carry
 * correction info built from them, and the getters report the results after parse.
 */
package com.braderen.simlipid.control;

import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.IsotopeGroupingParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LoadScanMZIntensityData;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.data.MonoisotopeCorrectionInfo;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ScanData;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.gui.SeqInternalFrame;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Keeps all per-load state in fields. readFile sets parentScanNoList and
 * childAndParentScanNoListMap to null when it ends, so the collections given to the constructor
 * serve only the first call.
 */
public class ThermoMZIntensityParser extends Parser{
    /**
     * Scan number of the selected scan the header loop is trying to match; after a match it names
     * the scan being stored and its key in scanDataMap.
     */
    private int itsScanNo;
    /**
     * Passed unchanged to addThermoData for every stored scan.
     */
    private int spectrumType;
    /**
     * Shallow copy of the caller's selection, in the order the scans must occur in the file; its
     * size bounds the read loop and the back-fill of errors in the catch blocks.
     */
    private List<ScanData> selectedScanDataObjList;
    /**
     * Scan numbers of selected scans that were not stored: no points left after filtering, a false
     * return from addThermoData, or, after an exception, every selected scan not yet stored or
     * reported.
     */
    private List<Integer> errorScanList;
    /**
     * Created only when no profile was loaded before, and then receives only the first profile
     * number stored by this load.
     */
    private List itsToBeAddedInTreeProfileNoList;
    /**
     * Profile numbers of every scan stored in this load, in storage order; recreated on each
     * readFile call.
     */
    private List itsSelectedProfileNoList;
    private String selectedFileName;
    private SLProgressBarDlg slProgressBarDlg;
    private MSProfileModule profileModule;
    /**
     * Looked up by scan number for retention time and MS level, and its entry is handed to
     * addThermoData; a selected scan missing from it ends the load through the general catch.
     */
    private Map<Integer, ScanData> scanDataMap;
    /**
     * When true, no tree list is created here and no profile number is recorded for the tree.
     */
    private boolean isAnyProfileAlreadyLoaded;
    /**
     * Per-MS-level maxima of total ion current and base peak intensity over stored selected scans
     * that have a retention time. Levels 0 and 1 share the MS1 pair, levels 2 to 9 have their own
     * pairs, and any other level uses the Other pair. All start at zero.
     */
    private double itsMaxTICForMS1SelectedScans = 0;
    private double itsMaxBPIForMS1SelectedScans = 0;
    private double itsMaxTICForMS2SelectedScans = 0;
    private double itsMaxBPIForMS2SelectedScans = 0;
    private double itsMaxTICForMS3SelectedScans = 0;
    private double itsMaxBPIForMS3SelectedScans = 0;
    private double itsMaxTICForMS4SelectedScans = 0;
    private double itsMaxBPIForMS4SelectedScans = 0;
    private double itsMaxTICForMS5SelectedScans = 0;
    private double itsMaxBPIForMS5SelectedScans = 0;
    private double itsMaxTICForMS6SelectedScans = 0;
    private double itsMaxBPIForMS6SelectedScans = 0;
    private double itsMaxTICForMS7SelectedScans = 0;
    private double itsMaxBPIForMS7SelectedScans = 0;
    private double itsMaxTICForMS8SelectedScans = 0;
    private double itsMaxBPIForMS8SelectedScans = 0;
    private double itsMaxTICForMS9SelectedScans = 0;
    private double itsMaxBPIForMS9SelectedScans = 0;
    private double itsMaxTICForOtherMSSelectedScans = 0;
    private double itsMaxBPIForOtherMSSelectedScans = 0;
    /**
     * Optional filter settings; when null, every point with a positive m/z is kept.
     */
    private LoadScansSpecifyRangeParams loadScansSpecifyRangeParams;
    /**
     * Copied from the grouping parameter's precursor tolerance flag; it switches on both the
     * parsing of unselected parent scans and the building of monoisotope correction info.
     */
    private boolean isIdentifyMonoisotopicCheckBoxSelected;
    /**
     * Handed to the correction-info builder together with the window of collected parent scans.
     */
    private Map<Integer, List<Integer>> childAndParentScanNoListMap;
    private IsotopeGroupingParameters rawDataIsotopeGroupingParameter;
    /**
     * Parent scan numbers; a header carrying one of these is parsed even when unselected, as long
     * as monoisotopic identification is on.
     */
    private List<Integer> parentScanNoList;    

    /**
     * The selection list is copied, but the other collections are kept by reference, so readFile's
     * clearing of the parent list and the child-to-parent map at its end also empties the caller's
     * collections.
     */
    public ThermoMZIntensityParser(List<ScanData> theSelectedScanDataObjList,
                                   Map<Integer, ScanData> theScanDataMap,
                                   String theFileName,
                                   SLProgressBarDlg theSLProgressBarDlg,
                                   MSProfileModule theProfileModule,
                                   List<Integer> theParentScanNoList,
                                   Map<Integer, List<Integer>> theChildAndParentScanNoListMap,
                                   boolean isAnyProfileAlreadyLoaded,
                                   int theSpectrumType,
                                   IsotopeGroupingParameters theSelectedRawDataIsotypeGroupingParameter,
                                   LoadScansSpecifyRangeParams theSelectedLoadScansSpecifyRangeParams) {
        
        // Copying means later additions or removals on the caller's list cannot change the scan
        // order or count used while reading.
        selectedScanDataObjList = new ArrayList<ScanData>(theSelectedScanDataObjList.size());
        selectedScanDataObjList.addAll(theSelectedScanDataObjList);
        slProgressBarDlg = theSLProgressBarDlg;
        scanDataMap = theScanDataMap;
        selectedFileName = theFileName;
        profileModule = theProfileModule;
        parentScanNoList = theParentScanNoList;
        childAndParentScanNoListMap = theChildAndParentScanNoListMap;
        // Because the flag is read here, a null grouping parameter fails in the constructor rather
        // than during reading.
        isIdentifyMonoisotopicCheckBoxSelected = theSelectedRawDataIsotypeGroupingParameter.getIsPrecursorMzToleranceChecked();
        this.isAnyProfileAlreadyLoaded = isAnyProfileAlreadyLoaded;
        errorScanList = new ArrayList<Integer>();
        spectrumType = theSpectrumType;
        rawDataIsotopeGroupingParameter = theSelectedRawDataIsotypeGroupingParameter;
        this.loadScansSpecifyRangeParams = theSelectedLoadScansSpecifyRangeParams;
    }
    
    /**
     * Brackets readFile between opening and closing the profile-details stream for this file name.
     * readFile catches every Exception itself, so the close runs after a normal finish, a user
     * stop or a parse failure alike. The returned list is the same object that getErrorScanList
     * exposes.
     */
    @Override
    public List<Integer> parse(File theFile) {       
        Utility.openProfileDetailsStream(selectedFileName, IAppParameters.THERMO_RAW);
        readFile(theFile.toString());
        Utility.closeProfileDetailsStream();
        return errorScanList;
    }
    
    
    
    /**
     * A header line selects the scan, its data lines are read up to a blank line or end of file,
     * and the kept points are stored through addThermoData with a new node and profile number. The
     * loop stops once every selected scan has been matched. Only the scan at index counterL is
     * compared with each header, so the selection must follow file order.
     */
    public void readFile(String filePath) {
        int counterL = 0;
        int tempScanNoL = 0;
        boolean scanFlagL = false;
        // Left as it was when profiles were already loaded, so getToBeAddedInTreeProfileNoList
        // then returns whatever this field held before, possibly null.
        if(!isAnyProfileAlreadyLoaded) {
            itsToBeAddedInTreeProfileNoList = new ArrayList(); 
        }
        itsSelectedProfileNoList = new ArrayList();
        LoadScanMZIntensityData loadScanMzIntensityDataL = null;
        ProfileDetailsData profileDetailsL = null;
        double ticL = 0;
        double bpiL = 0;
        // The maxima start from the global chromatogram values, so they can only grow across
        // loads; they are written back after the loop.
        double maxTicL = Utility.chromatogramInformation.getMaxTotalIonCurrent();
        double maxBpiL = Utility.chromatogramInformation.getMaxBasePeakIntensity();

        List<Double> mzListL = new ArrayList<Double>();
        List<Double> intensityListL = new ArrayList<Double>();
        List<List<Integer>> chargeListL = new ArrayList<List<Integer>>();
        MonoisotopeCorrectionInfo correctionInfoObjectL = null;
        // Insertion order makes the oldest parent the first entry when the window is trimmed;
        // putting an existing scan number again keeps its original position.
        Map<Integer,LoadScanMZIntensityData> parentScanNoDataObjectMapL = new LinkedHashMap<Integer, LoadScanMZIntensityData>();
        boolean isNotSelectedParentScanL = false;
        
        // Zero defaults mean a disabled intensity floor accepts every point with an intensity of
        // zero or more; the range bounds are read only when their flag is set.
        double msMzFromValueL = 0.0;
        double msMzToValueL = 0.0;
        double msIntensityValueL = 0.0;
        double msmsMzFromValueL = 0.0;
        double msmsMzToValueL = 0.0;
        double msmsIntensityValueL = 0.0;
        boolean isMsMzFilteredByRangeL = false;
        boolean isMsMsMzFilteredByRangeL = false;
        boolean isMsImportPeakTopsL = false;
        boolean isMsMsImportPeakTopsL = false;
        try {
             if(loadScansSpecifyRangeParams != null) {
                isMsMzFilteredByRangeL = loadScansSpecifyRangeParams.getIsMSMByZRange();                 
                isMsMsMzFilteredByRangeL = loadScansSpecifyRangeParams.getIsMSMSMByZRange();                 
                 if(isMsMzFilteredByRangeL == true) {
                    msMzFromValueL = loadScansSpecifyRangeParams.getMSMByZFromValue();
                    msMzToValueL = loadScansSpecifyRangeParams.getMSMByZToValue();
                 }
                 if(isMsMsMzFilteredByRangeL == true) {
                    msmsMzFromValueL = loadScansSpecifyRangeParams.getMSMSMByZFromValue();
                    msmsMzToValueL = loadScansSpecifyRangeParams.getMSMSMByZToValue();
                 }              
                if(loadScansSpecifyRangeParams.getIsMSIntensity()) {
                    msIntensityValueL = loadScansSpecifyRangeParams.getMSIntensityValue();
                }
                if(loadScansSpecifyRangeParams.getIsMSMSIntensity()) {
                    msmsIntensityValueL = loadScansSpecifyRangeParams.getMSMSIntensityValue();
                }              
                isMsImportPeakTopsL = loadScansSpecifyRangeParams.getIsMSImportPeakTops();
                isMsMsImportPeakTopsL = loadScansSpecifyRangeParams.getIsMSMSImportPeakTops();
             }
                        
            String strL = null;
            String str1L = null;
            String scanNoL = null;
            ScanData scanDataL = null;
            StringTokenizer stringTokenizerL = null;
            StringTokenizer stringTokenizer1L = null;
            StringTokenizer stringTokenizerMzL = null;
            // Node and profile numbers continue from the current maxima in the database and are
            // bumped before each selected scan is stored.
            int maxNodeNoL = profileModule.getMaxProfileNodeNo();
            int lastProfileNoL = profileModule.lastProfileNo();
            int lastFileNoL = profileModule.getFileNo(selectedFileName, IAppParameters.THERMO_RAW);
            int chargeStateCountL = 0;

            // -1 means the file name has no file number yet for THERMO_RAW, so one above the last
            // profile number is used.
            if (lastFileNoL == -1) {
                lastFileNoL = lastProfileNoL + 1;
            }

            // Parameters that are the same for every scan are bound once here. Per scan, this
            // method sets only parameter 5, the node number, and the statement is passed to
            // addThermoData with each scan.
            PreparedStatement preparedStatementL = PAppDataBase.getDatabase().getPreparedStatement(PAppDataBase.getQueryManager().getQuery("MSPROFILEINFO", "ADD_PROPS_PROFILE_LOADING_QRY"));

            preparedStatementL.setInt(3, 0);
            preparedStatementL.setInt(4, IAppParameters.THERMO_RAW);
            preparedStatementL.setInt(6, 0);
            preparedStatementL.setInt(7, lastFileNoL);
            preparedStatementL.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
            preparedStatementL.setString(10, selectedFileName);
            preparedStatementL.setString(12, TopFrame.ProfileFileFilter.getFilterName());
            preparedStatementL.setInt(14, lastFileNoL);
            preparedStatementL.setString(15, selectedFileName);
            preparedStatementL.setString(16, "");
            preparedStatementL.setString(20, selectedFileName);
            boolean isScanAddedSuccessfullyL = false;

            // Opening the file is the only step that throws FileNotFoundException, and it happens
            // before any scan is processed.
            FileReader fileReaderL = new FileReader(filePath);
            String nextLineL = null;
            BufferedReader bufferedReaderL = new BufferedReader(fileReaderL);
            // Ends at end of file or once counterL reaches the selection size, so content after
            // the last selected scan is never read; the size check also keeps get(counterL) below
            // in range.
            while ((nextLineL = bufferedReaderL.readLine()) != null && counterL != selectedScanDataObjList.size()) {
                // Any line containing the text returned for "SCAN" is treated as a header; other
                // lines, including the data lines of skipped scans, pass through here unused.
                if (nextLineL.indexOf(MenuBundle.getValue("SCAN")) != -1) {
                    // Fresh lists are needed for each header because a parent scan's data object
                    // keeps references to the old lists in the parent window.
                    mzListL = new ArrayList<Double>();
                    intensityListL = new ArrayList<Double>();
                    chargeListL = new ArrayList<List<Integer>>();
                    // Only the next selected scan is a candidate, and the header's number must
                    // equal it exactly.
                    scanDataL = selectedScanDataObjList.get(counterL);
                    itsScanNo = scanDataL.getScanNo();
                    int msLevelL = scanDataL.getMSLevel();                    
                    // Fields are split on ';' and then each field on ':'. A piece whose trimmed
                    // text equals the scan label is followed by the number; a missing or
                    // non-numeric number throws and ends the load through the general catch.
                    stringTokenizerL = new StringTokenizer(nextLineL, ";");
                    chargeStateCountL = 0;
                    isNotSelectedParentScanL = false;
                    // Consumes the header fields first. Once they run out, the else branch reads
                    // the data block if the scan matched or is a wanted parent, and every path out
                    // of that branch ends this loop.
                    while (true) {
                        if(stringTokenizerL.hasMoreTokens()) {                           
                            strL = stringTokenizerL.nextToken();
                            stringTokenizer1L = new StringTokenizer(strL, ":");
                            while (stringTokenizer1L.hasMoreTokens()) {
                                str1L = stringTokenizer1L.nextToken();
                                if (str1L.trim().equalsIgnoreCase(MenuBundle.getValue("SCAN"))) {
                                    scanNoL = stringTokenizer1L.nextToken().trim();
                                    tempScanNoL = Integer.parseInt(scanNoL);
                                    // A match sets scanFlagL and starts a new data object for the
                                    // selected scan.
                                    if (itsScanNo == tempScanNoL) {
                                        scanFlagL = true;
                                        loadScanMzIntensityDataL = new LoadScanMZIntensityData();
                                        loadScanMzIntensityDataL.setScanNo(itsScanNo);
                                    } else {
                                        // Parent scans that were not selected are still parsed
                                        // when monoisotopic identification is on. This is because
                                        // child scans need their peaks for correction. Such scans
                                        // are kept only in the parent map below.
                                        if (isIdentifyMonoisotopicCheckBoxSelected && parentScanNoList.contains(tempScanNoL)) {
                                            loadScanMzIntensityDataL = new LoadScanMZIntensityData();
                                            loadScanMzIntensityDataL.setScanNo(tempScanNoL);
                                            isNotSelectedParentScanL = true;
                                            scanFlagL = false;
                                        } else {
                                            scanFlagL = false;
                                        }
                                    }
                                }
                            }
                        } else {
                            // Reached once the header fields are used up. A scan that is neither
                            // selected nor a wanted parent goes straight to the final break,
                            // leaving its data lines to the outer loop.
                            if(scanFlagL || isNotSelectedParentScanL) {
                                // If an exception occurs while this scan is read, the scan is
                                // neither stored nor reported yet. The catch blocks' back-fill,
                                // starting at stored plus reported scans, still covers it.
                                if(scanFlagL) {
                                   counterL++;
                                }                                
                                // State for peak-top mode: previousIntensityL is the point before
                                // the pending one, intensityToSaveL and mzToSaveL hold the pending
                                // candidate, and mzIntensityCounterL counts the in-range points
                                // seen so far.
                                double previousIntensityL = 0.0;
                                double intensityToSaveL = 0.0;
                                double currentIntensityL = 0.0;
                                double mzToSaveL = 0.0;
                                double currentMzL = 0.0;
                                List<Integer> currentChargeL = null;
                                int mzIntensityCounterL = 0;
                                // Reads data lines until a blank line or end of file; the blank
                                // line is consumed here, so the outer loop resumes after the
                                // block.
                                while (true) {
                                    nextLineL = bufferedReaderL.readLine();
                                    if (nextLineL == null || nextLineL.trim().equals("")) {
                                        break;
                                    } else {
                                        if (nextLineL != null && !nextLineL.trim().equals("")) {
                                            // Each data line holds whitespace-separated triples of
                                            // m/z, intensity and charge, read three tokens at a
                                            // time. A token count that is not a multiple of three,
                                            // or a non-numeric token, throws and ends the load
                                            // through the general catch.
                                            stringTokenizerMzL = new StringTokenizer(nextLineL);
                                            while (stringTokenizerMzL.hasMoreTokens()) {
                                                strL = stringTokenizerMzL.nextToken();
                                                // Points with an m/z of zero or below are skipped
                                                // whole, after their intensity and charge tokens
                                                // have been consumed.
                                                currentMzL = (new Double(strL)).doubleValue();
                                                strL = stringTokenizerMzL.nextToken();
                                                currentIntensityL = (new Double(strL)).doubleValue();
                                                strL = stringTokenizerMzL.nextToken();
                                                if(currentMzL > 0) {
                                                    // Each kept point gets its own one-element charge
                                                    // list, so chargeStateCountL grows by exactly one
                                                    // per stored point.
                                                    currentChargeL = new ArrayList<Integer>();
                                                    currentChargeL.add((new Integer(strL)).intValue());

                                                    // Without filter settings, every point with a
                                                    // positive m/z is kept and ticL sums their
                                                    // intensities.
                                                    if(loadScansSpecifyRangeParams == null) {
                                                        mzListL.add(currentMzL);
                                                        intensityListL.add(currentIntensityL);
                                                        ticL += currentIntensityL;
                                                        chargeStateCountL += currentChargeL.size();
                                                        chargeListL.add(currentChargeL);
                                                    } else if(scanDataL.getMSLevel() == 0 || scanDataL.getMSLevel() == 1) {
                                                        // Peak-top mode keeps only strict local maxima among
                                                        // in-range points. For intensities 5, 9, 4: at 5
                                                        // nothing is checked and 5 becomes pending; at 9, 5
                                                        // is not above 9, so 9 becomes pending with 5 as
                                                        // previous; at 4, 5 < 9 > 4, so the 9 point is kept
                                                        // if it reaches the floor. A plateau such as 5, 9,
                                                        // 9, 4 keeps nothing.
                                                        if(isMsImportPeakTopsL) {
                                                            if(isMsMzFilteredByRangeL) {
                                                                // Out-of-range points are skipped before the
                                                                // peak-top state is touched, so the points on either
                                                                // side of a gap are compared directly as neighbours.
                                                                if(!(currentMzL >= msMzFromValueL && currentMzL <= msMzToValueL)) {
                                                                    continue;
                                                                }
                                                            }
                                                            // The pending point is a peak top when it is higher than both its neighbours
                                                            if(mzIntensityCounterL > 0 && previousIntensityL < intensityToSaveL && intensityToSaveL > currentIntensityL) {
                                                                if(intensityToSaveL >= msIntensityValueL) {
                                                                    mzListL.add(mzToSaveL);
                                                                    intensityListL.add(intensityToSaveL);
                                                                    ticL += intensityToSaveL;
                                                                    chargeStateCountL += currentChargeL.size();
                                                                    chargeListL.add(currentChargeL);
                                                                }
                                                            }
                                                            // The first in-range point has no predecessor, so
                                                            // the previous intensity is taken as 0.
                                                            if(mzIntensityCounterL == 0) {
                                                                previousIntensityL = 0;
                                                            } else {
                                                                previousIntensityL = intensityToSaveL;
                                                            }
                                                            intensityToSaveL = currentIntensityL;
                                                            mzToSaveL = currentMzL;
                                                            mzIntensityCounterL++;
                                                        } else if(isMsMzFilteredByRangeL) {
                                                            if(currentMzL >= msMzFromValueL && currentMzL <= msMzToValueL) {
                                                                if(currentIntensityL >= msIntensityValueL) {
                                                                    mzListL.add(currentMzL);
                                                                    intensityListL.add(currentIntensityL);
                                                                    ticL += currentIntensityL;
                                                                    chargeStateCountL += currentChargeL.size();
                                                                    chargeListL.add(currentChargeL);
                                                                }
                                                            }
                                                        } else {
                                                            // With no range set, only the intensity floor
                                                            // applies, and that floor is 0 when disabled.
                                                            if(currentIntensityL >= msIntensityValueL) {
                                                                mzListL.add(currentMzL);
                                                                intensityListL.add(currentIntensityL);
                                                                ticL += currentIntensityL;
                                                                chargeStateCountL += currentChargeL.size();
                                                                chargeListL.add(currentChargeL);
                                                            }
                                                        }
                                                    } else { // MSN level 2,3,...
                                                        // Same three modes as above, using the MS/MS range,
                                                        // floor and peak-top flag.
                                                        if(isMsMsImportPeakTopsL) {
                                                            if(isMsMsMzFilteredByRangeL) {
                                                                if(!(currentMzL >= msmsMzFromValueL && currentMzL <= msmsMzToValueL)) {
                                                                    continue;
                                                                }
                                                            }
                                                            if(mzIntensityCounterL > 0 && previousIntensityL < intensityToSaveL && intensityToSaveL > currentIntensityL) {
                                                                if(intensityToSaveL >= msmsIntensityValueL) {
                                                                    mzListL.add(mzToSaveL);
                                                                    intensityListL.add(intensityToSaveL);
                                                                    ticL += intensityToSaveL;
                                                                    chargeStateCountL += currentChargeL.size();
                                                                    chargeListL.add(currentChargeL);
                                                                }
                                                            }
                                                            if(mzIntensityCounterL == 0) {
                                                                previousIntensityL = 0;
                                                            } else {
                                                                previousIntensityL = intensityToSaveL;
                                                            }
                                                            intensityToSaveL = currentIntensityL;
                                                            mzToSaveL = currentMzL;
                                                            mzIntensityCounterL++;
                                                        } else if(isMsMsMzFilteredByRangeL) {
                                                            if(currentMzL >= msmsMzFromValueL && currentMzL <= msmsMzToValueL) {
                                                                if(currentIntensityL >= msmsIntensityValueL) {
                                                                    mzListL.add(currentMzL);
                                                                    intensityListL.add(currentIntensityL);
                                                                    ticL += currentIntensityL;
                                                                    chargeStateCountL += currentChargeL.size();
                                                                    chargeListL.add(currentChargeL);
                                                                }
                                                            }
                                                        } else {
                                                            if(currentIntensityL >= msmsIntensityValueL) {
                                                                mzListL.add(currentMzL);
                                                                intensityListL.add(currentIntensityL);
                                                                ticL += currentIntensityL;
                                                                chargeStateCountL += currentChargeL.size();
                                                                chargeListL.add(currentChargeL);
                                                            } 
                                                        }
                                                    }
                                                }
                                            }
                                        } else {                                                
                                            /* Saving the last pending peak top if it is higher than the point before it */
                                            if((msLevelL == 0 || msLevelL == 1) && isMsImportPeakTopsL) {
                                                if(previousIntensityL < intensityToSaveL && intensityToSaveL >= msIntensityValueL) {
                                                    mzListL.add(mzToSaveL);
                                                    intensityListL.add(intensityToSaveL);
                                                    ticL += intensityToSaveL;
                                                    chargeStateCountL += currentChargeL.size();
                                                    chargeListL.add(currentChargeL);
                                                }
                                            }
                                            if(msLevelL >= 2 && isMsMsImportPeakTopsL) {
                                                 if(previousIntensityL < intensityToSaveL && intensityToSaveL >= msmsIntensityValueL) {
                                                    mzListL.add(mzToSaveL);
                                                    intensityListL.add(intensityToSaveL);
                                                    ticL += intensityToSaveL;
                                                    chargeStateCountL += currentChargeL.size();
                                                    chargeListL.add(currentChargeL);
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                    
                                    // The three lists always grow together, so this means at least
                                    // one point survived filtering; a scan with none goes to the
                                    // else branch below.
                                    if (mzListL.size() > 0 && intensityListL.size() > 0 && chargeListL.size() > 0) {
                                        // Option 2 stops the load. It is checked only when a scan
                                        // has data to store, and the exception reaches the general
                                        // catch, which reports every selected scan not yet stored.
                                        if (slProgressBarDlg.getOption() == 2) {
                                            bufferedReaderL.close();
                                            fileReaderL.close();
                                            throw new Exception("Stopped by user");
                                        }

                                        // Parent-only scans take no new numbers. Each selected
                                        // scan with data gets the next node and profile number
                                        // before it is stored, whether or not storing then
                                        // succeeds.
                                        if (scanFlagL) {
                                            maxNodeNoL += 1;
                                            lastProfileNoL += 1;
                                        }
                                        // Set for parent-only scans too, but those leave before
                                        // addThermoData runs.
                                        preparedStatementL.setInt(5, maxNodeNoL);
                                        
                                        // profileDetailsL and the scan's data object share the
                                        // same list objects.
                                        profileDetailsL = new com.braderen.simlipid.data.ProfileDetailsData();
                                        profileDetailsL.setMzList(mzListL);
                                        profileDetailsL.setIntensityList(intensityListL);
                                        profileDetailsL.setChargeList(chargeListL);
                                        loadScanMzIntensityDataL.setMzList(mzListL);
                                        loadScanMzIntensityDataL.setIntensityList(intensityListL);
                                        loadScanMzIntensityDataL.setChargeStateList(chargeListL);
                                        // TIC is the sum of the kept intensities and BPI is the
                                        // largest of them; for kept intensities 10, 40 and 25, TIC
                                        // is 75 and BPI is 40.
                                        loadScanMzIntensityDataL.setTotalIonCurrent(ticL);
                                        if (!intensityListL.isEmpty()) {
                                            bpiL = Collections.max(intensityListL).doubleValue();
                                        }
                                        loadScanMzIntensityDataL.setBasePeakIntensity(bpiL);
                                        // Scans with an empty retention time, and parent-only
                                        // scans, take no part in any of the maximum TIC or BPI values.
                                        if (scanFlagL && !scanDataMap.get(new Integer(itsScanNo)).getRetentionTime().trim().equals("")) {
                                            if (bpiL > maxBpiL) {
                                                maxBpiL = bpiL;
                                            }

                                            if (ticL > maxTicL) {
                                                maxTicL = ticL;
                                            }

                                            // The MS level here comes from scanDataMap, not from
                                            // the selection entry used for filtering. A level such
                                            // as 12, or a negative one, falls to the Other pair.
                                            switch (scanDataMap.get(new Integer(itsScanNo)).getMSLevel()) {
                                                case 0:
                                                case 1:
                                                    if (bpiL > itsMaxBPIForMS1SelectedScans) {
                                                        itsMaxBPIForMS1SelectedScans = bpiL;
                                                    }
                                                    if (ticL > itsMaxTICForMS1SelectedScans) {
                                                        itsMaxTICForMS1SelectedScans = ticL;
                                                    }
                                                    break;
                                                case 2:
                                                    if (bpiL > itsMaxBPIForMS2SelectedScans) {
                                                        itsMaxBPIForMS2SelectedScans = bpiL;
                                                    }
                                                    if (ticL > itsMaxTICForMS2SelectedScans) {
                                                        itsMaxTICForMS2SelectedScans = ticL;
                                                    }
                                                    break;
                                                case 3:
                                                    if (bpiL > itsMaxBPIForMS3SelectedScans) {
                                                        itsMaxBPIForMS3SelectedScans = bpiL;
                                                    }
                                                    if (ticL > itsMaxTICForMS3SelectedScans) {
                                                        itsMaxTICForMS3SelectedScans = ticL;
                                                    }
                                                    break;
                                                case 4:
                                                    if (bpiL > itsMaxBPIForMS4SelectedScans) {
                                                        itsMaxBPIForMS4SelectedScans = bpiL;
                                                    }
                                                    if (ticL > itsMaxTICForMS4SelectedScans) {
                                                        itsMaxTICForMS4SelectedScans = ticL;
                                                    }
                                                    break;
                                                case 5:
                                                    if (bpiL > itsMaxBPIForMS5SelectedScans) {
                                                        itsMaxBPIForMS5SelectedScans = bpiL;
                                                    }
                                                    if (ticL > itsMaxTICForMS5SelectedScans) {
                                                        itsMaxTICForMS5SelectedScans = ticL;
                                                    }
                                                    break;
                                                case 6:
                                                    if (bpiL > itsMaxBPIForMS6SelectedScans) {
                                                        itsMaxBPIForMS6SelectedScans = bpiL;
                                                    }
                                                    if (ticL > itsMaxTICForMS6SelectedScans) {
                                                        itsMaxTICForMS6SelectedScans = ticL;
                                                    }
                                                    break;
                                                case 7:
                                                    if (bpiL > itsMaxBPIForMS7SelectedScans) {
                                                        itsMaxBPIForMS7SelectedScans = bpiL;
                                                    }
                                                    if (ticL > itsMaxTICForMS7SelectedScans) {
                                                        itsMaxTICForMS7SelectedScans = ticL;
                                                    }
                                                    break;
                                                case 8:
                                                    if (bpiL > itsMaxBPIForMS8SelectedScans) {
                                                        itsMaxBPIForMS8SelectedScans = bpiL;
                                                    }
                                                    if (ticL > itsMaxTICForMS8SelectedScans) {
                                                        itsMaxTICForMS8SelectedScans = ticL;
                                                    }
                                                    break;
                                                case 9:
                                                    if (bpiL > itsMaxBPIForMS9SelectedScans) {
                                                        itsMaxBPIForMS9SelectedScans = bpiL;
                                                    }
                                                    if (ticL > itsMaxTICForMS9SelectedScans) {
                                                        itsMaxTICForMS9SelectedScans = ticL;
                                                    }
                                                    break;
                                                default:
                                                    if (bpiL > itsMaxBPIForOtherMSSelectedScans) {
                                                        itsMaxBPIForOtherMSSelectedScans = bpiL;
                                                    }
                                                    if (ticL > itsMaxTICForOtherMSSelectedScans) {
                                                        itsMaxTICForOtherMSSelectedScans = ticL;
                                                    }
                                            }
                                        }
                                        // With identification on, every scan whose file number is
                                        // a parent, selected or not, enters the parent window
                                        // before correction info is built.
                                        if (isIdentifyMonoisotopicCheckBoxSelected) {
                                            if (parentScanNoList.contains(tempScanNoL)) {
                                                // Keep only the most recent parent scans, dropping the oldest one
                                                parentScanNoDataObjectMapL.put(tempScanNoL, loadScanMzIntensityDataL);
                                                // Example with a window of 2: parents 10, 20 and 30
                                                // in file order leave 20 and 30 in the map once 30
                                                // has been added.
                                                if(parentScanNoDataObjectMapL.size() > rawDataIsotopeGroupingParameter.getNumberOfParentScansToBeCollated()){
                                                    Map.Entry<Integer, LoadScanMZIntensityData> entryL = parentScanNoDataObjectMapL.entrySet().iterator().next();
                                                    parentScanNoDataObjectMapL.remove(entryL.getKey());
                                                }                                            
                                            }
                                            // Built only for selected scans and after the window
                                            // update, so a selected scan that is itself a parent
                                            // is already in the map it is corrected against; with
                                            // the flag off, correctionInfoObjectL stays null.
                                            if (scanFlagL) {
                                                correctionInfoObjectL = Utility.prepareMonoisotopeCorrectionInfoObject(childAndParentScanNoListMap, parentScanNoDataObjectMapL, rawDataIsotopeGroupingParameter, scanDataL, itsScanNo);
                                            }                                            
                                        }
                                        if (!scanFlagL) {
                                            // Parent-only scans are kept for correction and not stored as profiles.
                                            bpiL = 0.0;
                                            ticL = 0.0;
                                            // Leaves the header loop so the outer loop resumes at
                                            // the next line; the parent's data object stays
                                            // reachable from the window map.
                                            break;
                                        }
                                        // A false return sends the scan number to errorScanList
                                        // below. The correction info is cleared after this call,
                                        // so the next scan never reuses it.
                                        isScanAddedSuccessfullyL = profileModule.addThermoData(new Integer(itsScanNo), loadScanMzIntensityDataL, scanDataMap.get(new Integer(itsScanNo)), slProgressBarDlg,lastProfileNoL,preparedStatementL ,profileDetailsL,spectrumType,chargeStateCountL,correctionInfoObjectL);
                                        correctionInfoObjectL = null;
                                        
                                        // The stored objects keep these lists, so only the local
                                        // references are dropped; new lists are made at the next
                                        // header.
                                        profileDetailsL = null;
                                        mzListL = null;
                                        intensityListL = null;
                                        chargeListL = null;
                                        loadScanMzIntensityDataL = null;
                                        bpiL = 0.0;
                                        ticL = 0.0;
                                        if (!isScanAddedSuccessfullyL) {
                                            errorScanList.add(itsScanNo);
                                        } else {
                                            // Only the first profile stored successfully in a
                                            // fresh load is recorded for the tree.
                                            if (!isAnyProfileAlreadyLoaded && itsToBeAddedInTreeProfileNoList.isEmpty()) {
                                                itsToBeAddedInTreeProfileNoList.add(new Integer(lastProfileNoL));
                                            }
                                            itsSelectedProfileNoList.add(lastProfileNoL);
                                            // Progress text is built from the dialog's current and
                                            // maximum values.
                                            if (itsScanNo >= 0) {
                                                slProgressBarDlg.setMessage(new StringBuilder("Loading ").append(slProgressBarDlg.getProgressBarValue()).append(" out of ").append(slProgressBarDlg.getProgressBarMaxValue()).append(" scans...").toString());
                                            }
                                        }
                                        break;
                                    } else {
                                        // A selected scan with no surviving points moves the
                                        // progress bar on and is reported as an error; an
                                        // unselected parent with no points is simply skipped.
                                        if (scanFlagL) {
                                            slProgressBarDlg.increasePRogressBarValue();
                                            errorScanList.add(itsScanNo);
                                        }
                                        break;
                                    }
                               
                            }
                            break;
                        }
                    }
                }
            }//end of while
            // The global maxima are written back only when both are positive.
            if ((maxTicL > 0) && (maxBpiL > 0)) {
                Utility.chromatogramInformation.setMaxBasePeakIntensity(maxBpiL);
                Utility.chromatogramInformation.setMaxTotalIonCurrent(maxTicL);
            }
            bufferedReaderL.close();
            fileReaderL.close();
            if (preparedStatementL != null) {
                preparedStatementL.close();
            }
            // The parent window and both parent collections are emptied and released. Because the
            // collections are the constructor's references, the caller's copies are emptied as
            // well.
            if (parentScanNoDataObjectMapL != null) {
                parentScanNoDataObjectMapL.clear();
                parentScanNoDataObjectMapL = null;
            }
            if (childAndParentScanNoListMap != null) {
                childAndParentScanNoListMap.clear();
                childAndParentScanNoListMap = null;
            }
            if (parentScanNoList != null) {
                parentScanNoList.clear();
                parentScanNoList = null;
            }
            System.gc();
        }        
        catch (FileNotFoundException theFileNotFoundException) {
            System.out.println("The file not found");
            // Every selected scan is either stored or reported in turn, so the ones past those
            // are reported as not loaded.
            for (int i = errorScanList.size() + itsSelectedProfileNoList.size(); i < selectedScanDataObjList.size(); i++) {
                errorScanList.add(selectedScanDataObjList.get(i).getScanNo());
            }
        }
        catch (Exception theException) {
            // Any other failure is handled the same way: the user stop, a malformed header or data
            // line, or a selected scan missing from scanDataMap. Scans already stored or reported
            // are left as they are, and the rest are reported.
            theException.printStackTrace();
            for (int i = errorScanList.size() + itsSelectedProfileNoList.size(); i < selectedScanDataObjList.size(); i++) {
                errorScanList.add(selectedScanDataObjList.get(i).getScanNo());
            }
        }
    }  
    
    /**
     * Null until readFile runs with no profile already loaded; after that it is either empty or
     * holds the first stored profile number.
     */
    public List getToBeAddedInTreeProfileNoList() {
       return itsToBeAddedInTreeProfileNoList;
   }
    
    
    /**
     * The two-argument form does no work and always returns null.
     */
    @Override
    public Object parse(File f, String path) {
        return null;
    }
    
    public List getErrorScanList() {
        return errorScanList;
    }
    
    /**
     * Replaces the list that readFile appends to and that parse returns.
     */
    public void setErrorScanList(List theErrorScanList) {
        errorScanList = theErrorScanList;
    }
    
    /**
     * Returns the live internal list, which is null before readFile runs; the cast holds because
     * readFile always creates it as an ArrayList.
     */
    public ArrayList getSelectedProfileNoList() {
        return (ArrayList)itsSelectedProfileNoList;
    }
    
    /**
     * Builds a new ten-element list on each call. Index 0 is for MS levels 0 and 1, index k-1 is
     * for level k from 2 to 9, and index 9 is for every other level; a level with no counted scan
     * reads 0.
     */
    public ArrayList getMaxTICListForSelectedScans() {
        ArrayList maxTicListL = new ArrayList();
        maxTicListL.add(itsMaxTICForMS1SelectedScans);
        maxTicListL.add(itsMaxTICForMS2SelectedScans);
        maxTicListL.add(itsMaxTICForMS3SelectedScans);
        maxTicListL.add(itsMaxTICForMS4SelectedScans);
        maxTicListL.add(itsMaxTICForMS5SelectedScans);
        maxTicListL.add(itsMaxTICForMS6SelectedScans);
        maxTicListL.add(itsMaxTICForMS7SelectedScans);
        maxTicListL.add(itsMaxTICForMS8SelectedScans);
        maxTicListL.add(itsMaxTICForMS9SelectedScans);

        maxTicListL.add(itsMaxTICForOtherMSSelectedScans);
        return maxTicListL;
    }
    /**
     * Same layout as the TIC list, holding the base peak maxima.
     */
    public ArrayList getMaxBPIListForSelectedScans() {
        ArrayList maxBpiListL = new ArrayList();
        maxBpiListL.add(itsMaxBPIForMS1SelectedScans);
        maxBpiListL.add(itsMaxBPIForMS2SelectedScans);
        maxBpiListL.add(itsMaxBPIForMS3SelectedScans);
        maxBpiListL.add(itsMaxBPIForMS4SelectedScans);
        maxBpiListL.add(itsMaxBPIForMS5SelectedScans);
        maxBpiListL.add(itsMaxBPIForMS6SelectedScans);
        maxBpiListL.add(itsMaxBPIForMS7SelectedScans);
        maxBpiListL.add(itsMaxBPIForMS8SelectedScans);
        maxBpiListL.add(itsMaxBPIForMS9SelectedScans);

        maxBpiListL.add(itsMaxBPIForOtherMSSelectedScans);
        return maxBpiListL;
    }
    }
