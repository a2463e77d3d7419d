/*
 * Reads the peak lists of selected scans from an MGF-style text file and stores each non-empty one
 * as a new profile through the profile module and the profile details stream. parse records the
 * file name and runs readFile. readFile finds each FEATURE_ID line and keeps it only if its number
 * is in the selected list. It then takes scan metadata from the supplied scan data map and reads
 * m/z–intensity pairs up to END IONS, filtering them by the optional range, intensity and peak-top
 * settings. Profile numbers, node numbers, error scan numbers, progress counters and per-MS-level
 * maxima build up in fields across scans, and the getters report them once parse has returned.
 */
package com.braderen.simlipid.control;

import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ChromatogramInformation;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ScanData;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *
 * This class read the profile file of mgf format.
 */
public class MgfMzIntensityParser extends Parser
{

    /**
     * Per-scan values, overwritten for each selected scan from its ScanData entry; chargeState may
     * also be raised from 0 to 1 while the profile name is built.
     */
    private int msLevel;
    private int chargeState;
    /**
     * Highest profile number in use: read from the profile module in the constructor and raised by
     * one for each profile the module accepts, so each saved profile gets the next number.
     */
    private int lastProfileNo;
    /**
     * File number passed with every profile of one parse: the module's existing number for the
     * sample name, or lastProfileNo + 1 when the module returns -1.
     */
    private int brukerMgfFileNo;
    /**
     * Node number passed to the module; taken once per parse from getMaxProfileNodeNo and raised
     * by one together with lastProfileNo.
     */
    private int maxNodeNo;
    /**
     * scanCount and scanLoaded start from the caller's values and rise by one for each selected
     * scan that reaches metadata loading, whether or not it is later stored; totalScanCount is
     * only shown in the progress message.
     */
    private int scanCount;
    private int scanLoaded;
    private int totalScanCount;

    /**
     * Retention time of the current scan, 0.0 when the scan data holds a blank string.
     */
    private double retentionTime;
    private double precursorIonMz;
    /**
     * Largest base peak intensity and total ion current seen among selected scans, one pair for
     * each MS level 1 to 9 plus one pair for all other levels; level 0 counts as level 1. All
     * start at 0 and only grow.
     */
    private double maxTicForMs1SelectedScans;
    private double maxBpiForMs1SelectedScans;
    private double maxTicForMs2SelectedScans;
    private double maxBpiForMs2SelectedScans;
    private double maxTicForMs3SelectedScans;
    private double maxBpiForMs3SelectedScans;
    private double maxTicForMs4SelectedScans;
    private double maxBpiForMs4SelectedScans;
    private double maxTicForMs5SelectedScans;
    private double maxBpiForM5SelectedScans;
    private double maxTicForMs6SelectedScans;
    private double maxBpiForMs6SelectedScans;
    private double maxTicForMs7SelectedScans;
    private double maxBpiForMs7SelectedScans;
    private double maxTicForMs8SelectedScans;
    private double maxBpiForMs8SelectedScans;
    private double maxTicForMs9SelectedScans;
    private double maxBpiForMs9SelectedScans;
    private double maxTicForOtherMsSelectedScans;
    private double maxBpiForOtherMsSelectedScans;

    /**
     * Peak lists of the scan in progress, rebuilt for each scan and handed to ProfileDetailsData;
     * both are set to null after a profile is stored.
     */
    private List<Double> mzList;
    private List<Double> intensityList;
    /**
     * Private copy of the caller's selection, so later changes to the caller's list do not affect
     * which FEATURE_ID values are loaded.
     */
    private List<Integer> listOfSelectedScanNumbers;

    /**
     * Name of the parsed file without its directory; the part before the last dot is the sample
     * name and the part from the last dot on is appended to profile names.
     */
    private String originalFileName;
    /**
     * Optional filter settings; when null, every m/z–intensity pair with a positive m/z is kept.
     */
    private LoadScansSpecifyRangeParams loadScansSpecifyRangeParams;
    private TopFrame topFrame;
    /**
     * Profile numbers written by this parser, filled from the per-file list at end of file or
     * after a read failure; selectedProfileNoList receives the same numbers.
     */
    private List profileNoToBeAddedList = null;
    private List selectedProfileNoList = null;
    private SLProgressBarDlg progressBarDialog;
    /**
     * True once the module reports an existing file number for the sample name.
     */
    private boolean isAnySelectedMgfFileAlreadyLoaded;
    /**
     * Scan numbers that were selected but not stored, because their peak list came out empty or an
     * exception occurred while loading them.
     */
    private ArrayList<Integer> errorScanNoList;
    /**
     * Scan metadata keyed by FEATURE_ID value, supplied by the caller; a selected number with no
     * entry fails with an exception and is recorded as an error scan.
     */
    private Map<Integer, ScanData> scanDataMap;

    /**
     * Creates a new instance of MgfMzIntensityParser.
     */
    public MgfMzIntensityParser(List<Integer> listOfSelectedScanNumbers, LoadScansSpecifyRangeParams loadScansSpecifyRangeParams, TopFrame topFrame, SLProgressBarDlg progressBarDialog, int scanCount, int scanLoaded, int totalScanCount, Map<Integer, ScanData> scanDataMap) throws SQLException
    {
        // The selection is copied, and the profile module is queried here, so the starting profile
        // number is fixed when the parser is built rather than when parse runs.
        this.listOfSelectedScanNumbers = new ArrayList<Integer>(listOfSelectedScanNumbers.size());
        this.listOfSelectedScanNumbers.addAll(listOfSelectedScanNumbers);
        this.topFrame = topFrame;
        // Later profiles are numbered upward from this value.
        this.lastProfileNo = this.topFrame.getProfileManager().getProfileModule().lastProfileNo();
        this.loadScansSpecifyRangeParams = loadScansSpecifyRangeParams;
        this.profileNoToBeAddedList = new ArrayList<Integer>();
        this.selectedProfileNoList = new ArrayList<Integer>();
        this.progressBarDialog = progressBarDialog;
        this.scanCount = scanCount;
        this.scanLoaded = scanLoaded;
        this.totalScanCount = totalScanCount;
        this.errorScanNoList = new ArrayList<Integer>();
        this.scanDataMap = scanDataMap;
    }

    @Override
    public Object parse(File file)
    {
        // Requests garbage collection before reading; the returned Object carries no data, so
        // results are read through the getters.
        System.gc();
        // Stored before readFile, which derives the sample name and the profile name extension
        // from it.
        this.originalFileName = file.getName();
        this.readFile(file.toString());
        return new Object();
    }

    @Override
    public Object parse(File file, String outputPath)
    {
        // This variant reads nothing and returns null.
        return null;
    }

    /**
     *
     * The function reads the spectra data specified in BEGIN IONS and END IONS of profile file
     */
    private void readFile(String filePath)
    {
        // Counts charge entries for the current scan; passed to writeMSandMSMSProfileDetails with
        // each written profile.
        int chargeStateCount = 0;
        mzList = new ArrayList<Double>();
        intensityList = new ArrayList<Double>();
        List<List<Integer>> chargeStateList = new ArrayList<List<Integer>>();
        List alreadyLoadedScanNoList = new ArrayList();
        List<Integer> profileNoToBeAdded = null;

        try
        {
            FileReader       fr      = new FileReader(filePath);

            BufferedReader   reader  = new BufferedReader(fr);

            // Pattern "0.####" prints up to four decimals without trailing zeros; e.g. 760.58512
            // becomes 760.5851 and 3.0 becomes 3.
            DecimalFormat decimalFormat = new DecimalFormat("0.####");

            String buffer = null;
            String currentSampleFileName = "";

            String polarity = "";
            String instrumentType = "";
            String startScanInfoTag;
            String endScanInfoTag;
            String featureIdTag;

            // Holds the FEATURE_ID value, then the scan number from the ScanData entry; this is
            // the number reported in errorScanNoList when the scan fails.
            int scanNo = -1;

            double tic = 0;
            double bpi = 0;
            // Running maxima across all scans of this file; -1 until they are loaded from the
            // chromatogram information on the first selected scan.
            double maxTic = -1;
            double maxBpi = -1;

            ProfileDetailsData profileDetails = null;
            List msgLogFileList = null;
            // Every kept peak gets this same one-element list holding charge 1, so each kept peak
            // adds one to chargeStateCount.
            List<Integer> selectedChargeList = new ArrayList<Integer>();

            selectedChargeList.add(1);
            // Thresholds default to 0, meaning no lower intensity bound; the m/z bounds are used
            // only when the matching range flag is set.
            double msMByZFromValue = 0;
            double msMByZToValue = 0;
            double msIntensityValue = 0;

            double msmsMByZFromValue = 0;
            double msmsMByZToValue = 0;
            double msmsIntensityValue = 0;

            boolean isMsMByZFilteredByRange = false;
            boolean isMsMsMByZFilteredByRange = false;
            boolean isCentroided = false;
            boolean isMsImportPeakTops = false;
            boolean isMsMsImportPeakTops = false;

            // Peak-top window: previousIntensity, intensityToSave (the candidate) and
            // currentIntensity are three consecutive in-range points, and mzIntensityCounter
            // counts the in-range points of the scan.
            double previousIntensity = 0;
            double intensityToSave = 0;
            double currentIntensity = 0;
            double mzToSave = 0;
            double currentMz = 0;
            int mzIntensityCounter = 0;

            // Without filter settings, all flags stay false and all thresholds stay 0.
            if(this.loadScansSpecifyRangeParams!=null)
            {

                isMsMByZFilteredByRange = this.loadScansSpecifyRangeParams.getIsMSMByZRange();
                isMsMsMByZFilteredByRange = this.loadScansSpecifyRangeParams.getIsMSMSMByZRange();


                if(isMsMByZFilteredByRange)
                {
                    msMByZFromValue = this.loadScansSpecifyRangeParams.getMSMByZFromValue();
                    msMByZToValue = this.loadScansSpecifyRangeParams.getMSMByZToValue();
                }


                if(isMsMsMByZFilteredByRange)
                {
                    msmsMByZFromValue = this.loadScansSpecifyRangeParams.getMSMSMByZFromValue();
                    msmsMByZToValue = this.loadScansSpecifyRangeParams.getMSMSMByZToValue();
                }


                // An intensity threshold stays 0 unless it is enabled, so a disabled threshold
                // accepts any intensity of 0 or more.
                if(this.loadScansSpecifyRangeParams.getIsMSIntensity())
                {
                    msIntensityValue  = this.loadScansSpecifyRangeParams.getMSIntensityValue();
                }

                if(this.loadScansSpecifyRangeParams.getIsMSMSIntensity())
                {
                    msmsIntensityValue  = this.loadScansSpecifyRangeParams.getMSMSIntensityValue();
                }

                // Peak-top mode replaces plain filtering: only local maxima inside the m/z range
                // that meet the threshold are kept.
                isMsImportPeakTops = this.loadScansSpecifyRangeParams.getIsMSImportPeakTops();
                isMsMsImportPeakTops = this.loadScansSpecifyRangeParams.getIsMSMSImportPeakTops();
            }

            //Mgf file tags
            startScanInfoTag = "BEGIN IONS";
            endScanInfoTag = "END IONS";
            // Scan blocks are found by this tag, not by BEGIN IONS; any lines before a FEATURE_ID
            // line are skipped.
            featureIdTag = "FEATURE_ID";
            profileNoToBeAdded = new ArrayList<Integer>();
            // 0 until the first selected scan is reached, then -1, so the per-file setup below
            // runs once for each readFile call.
            int dummyScanNumber = 0;
            // Tells the peak loop whether buffer already holds its first data line (-1) or a new
            // line must be read first (0).
            int count = -1;
            // Each pass reads one line; only a FEATURE_ID line carrying a selected number falls
            // through to scan loading, and every other line continues the loop.
            while (true)
            {
                buffer = reader.readLine();
                // End of file: publish this file's profile numbers to both lists and write the
                // running TIC and BPI maxima to the chromatogram information, but only when both
                // are positive.
                if(buffer == null)
                {
                    if(profileNoToBeAdded != null && profileNoToBeAdded.size() > 0)
                    {
                        this.profileNoToBeAddedList.addAll(profileNoToBeAdded);
                    }

                    this.selectedProfileNoList.addAll(profileNoToBeAdded);

                    this.topFrame.getProfileManager().setAlreadyExistProfileList(alreadyLoadedScanNoList);

                    if(maxTic > 0  && maxBpi > 0)
                    {
                        Utility.chromatogramInformation.setMaxBasePeakIntensity(maxBpi);
                        Utility.chromatogramInformation.setMaxTotalIonCurrent(maxTic);
                    }

                    profileNoToBeAdded = null;
                    alreadyLoadedScanNoList = null;
                    reader.close();
                    fr.close();
                    break;
                }

                // The line must contain FEATURE_ID and its text before the first '=' must trim to
                // exactly FEATURE_ID; e.g. 'FEATURE_ID=42' yields 42, and a line with no value is
                // skipped.
                if(buffer.contains(featureIdTag))
                {
                    StringTokenizer strTokenizer = new StringTokenizer(buffer, "=");
                    String token = strTokenizer.nextToken();
                    if((featureIdTag).equals(token.trim()))
                    {
                        if(strTokenizer.hasMoreTokens())
                        {
                            // A value that is not an integer throws outside the per-scan try, so
                            // the outer catch ends reading of the whole file.
                            scanNo = Integer.parseInt(strTokenizer.nextToken().trim());
                            if(!listOfSelectedScanNumbers.contains(scanNo))
                                continue;

                        }
                        else
                        {
                            continue;
                        }
                    }
                    else
                    {
                        continue;
                    }
                }
                else
                {
                    continue;
                }

                // Any exception in this block marks only the current scan as an error; the outer
                // loop then resumes searching for the next FEATURE_ID line.
                try
                {
                    tic = 0;
                    bpi = 0;

                    // Per-file setup on the first selected scan: new chromatogram information,
                    // sample name, reopened profile details stream, file number and node number.
                    if(dummyScanNumber != -1)
                    {
                        if(maxTic > 0 && maxBpi > 0)
                        {
                            Utility.chromatogramInformation.setMaxBasePeakIntensity(maxBpi);
                            Utility.chromatogramInformation.setMaxTotalIonCurrent(maxTic);
                        }


                        if(dummyScanNumber==0)
                        {
                            // Replaces the shared chromatogram information, so the maxima read
                            // back below come from this new object.
                            Utility.chromatogramInformation = new ChromatogramInformation();
                        }
                        dummyScanNumber = -1;
                        // The sample name is the file name up to its last dot; e.g. 'run1.mgf'
                        // gives 'run1'.
                        currentSampleFileName = originalFileName.substring(0,originalFileName.lastIndexOf('.'));
                        Utility.closeProfileDetailsStream();
                        Utility.openProfileDetailsStream(currentSampleFileName, IAppParameters.BRUKER_FILE);

                        // -1 means the module has no file number for this sample, so the next
                        // profile number becomes the new file number.
                        this.brukerMgfFileNo = ((MSProfileModule)this.topFrame.getProfileManager().getProfileModule()).getFileNo(currentSampleFileName, IAppParameters.BRUKER_FILE);
                        if(this.brukerMgfFileNo==-1)
                        {
                            this.brukerMgfFileNo = this.lastProfileNo + 1;
                        }
                        else
                        {
                            this.isAnySelectedMgfFileAlreadyLoaded = true;
                        }

                        this.maxNodeNo = ((MSProfileModule)this.topFrame.getProfileManager().getProfileModule()).getMaxProfileNodeNo();

                        // The local running maxima start from the values of the new chromatogram
                        // information.
                        maxTic = Utility.chromatogramInformation.getMaxTotalIonCurrent();
                        maxBpi = Utility.chromatogramInformation.getMaxBasePeakIntensity();
                    }

                    // Metadata comes from the map, not from the MGF header lines; scanNo is then
                    // replaced by the entry's own scan number.
                    ScanData scanData = this.scanDataMap.get(scanNo);
                    if(scanData.getRetentionTime().trim().equals(""))
                    {
                        this.retentionTime = 0.0d;
                    }
                    else
                    {
                        // Otherwise the string must parse as a double; a malformed value throws
                        // into the per-scan catch.
                        this.retentionTime = Double.parseDouble(scanData.getRetentionTime());
                    }

                    this.precursorIonMz = scanData.getPrecursorMZ();
                    this.chargeState = scanData.getDefaultChargeState();
                    scanNo = scanData.getScanNo();
                    isCentroided = false;
                    this.msLevel = scanData.getMSLevel();
                    // Polarity code 1 maps to the NEGATIVE label, and any other code maps to
                    // POSITIVE.
                    if(scanData.getPolarity() == 1)
                    {
                        polarity = MenuBundle.getValue("NEGATIVE");
                    }
                    else
                    {
                        polarity = MenuBundle.getValue("POSITIVE");
                    }
                    // The spectrum type code is stored as text in the instrument type slot of the
                    // record.
                    instrumentType = Integer.toString(scanData.getSpectrumType());
                    

                    // The scan is counted as loaded before its peaks are read, so scans that later
                    // fail are included.
                    progressBarDialog.setMessage("Loading "+(++this.scanLoaded)+" out of "+this.totalScanCount+" scans...");
                    this.scanCount++;

                    // Skips header lines until END IONS, end of file, or a line whose first token
                    // is numeric; in the last case buffer keeps that line for the peak loop.
                    boolean hasMzValues = false;
                    while (true)
                    {
                        buffer = reader.readLine();
                        if(buffer == null)
                        {
                            break;
                        }

                        // A block with no numeric line ends here with hasMzValues false and empty
                        // lists, so the scan is recorded as an error.
                        if((endScanInfoTag).equals(buffer.trim()))
                        {
                            break;
                        }

                        StringTokenizer strTokenizerMByz = new StringTokenizer(buffer);
                        if(strTokenizerMByz.hasMoreTokens() && Utility.isNumeric(strTokenizerMByz.nextToken()))
                        {
                            hasMzValues = true;
                            break;
                        }
                    }

                    // Fresh lists for each scan, since the previous scan's lists were handed to
                    // its profile and then released.
                    mzList = new ArrayList<Double>();
                    intensityList = new ArrayList<Double>();
                    chargeStateList = new ArrayList<List<Integer>>();


                    // The window and counters restart for each scan, so peaks are never compared
                    // across scans.
                    previousIntensity = 0;
                    intensityToSave = 0;
                    currentIntensity = 0;
                    mzToSave = 0;
                    currentMz = 0;
                    mzIntensityCounter = 0;
                    chargeStateCount = 0;

                    if(hasMzValues)
                    {
                        count=-1;
                        // Processes the line already in buffer first, then reads one line per pass
                        // until END IONS or end of file; at end of file a pending peak-top
                        // candidate is dropped.
                        while (true)
                        {
                            if(count==0)
                            {
                               buffer = reader.readLine();
                                if(buffer == null)
                                {
                                    break;
                                }
                            }
                            count=0;

                            // At END IONS the last candidate has no right neighbour, so it is kept
                            // if it is above its left neighbour and meets the threshold; e.g.
                            // in-range intensities 5, 9 end with candidate 9 over 5, which is
                            // added.
                            if((endScanInfoTag).equals(buffer.trim()))
                            {
                                //Save the last value
                                if(isMsImportPeakTops && (msLevel==0 || msLevel==1))
                                {
                                    if(previousIntensity < intensityToSave && intensityToSave >= msIntensityValue)
                                    {
                                        mzList.add(mzToSave);
                                        intensityList.add(intensityToSave);

                                        tic+= intensityToSave;

                                        chargeStateList.add(selectedChargeList);
                                        // chargeStateCount is reset at the start of each scan and
                                        // after a successful write.
                                        chargeStateCount += selectedChargeList.size();
                                    }
                                }

                                // MS levels 2 and above use the MS/MS peak-top flag and threshold.
                                if(isMsMsImportPeakTops && msLevel >= 2)
                                {
                                    if(previousIntensity < intensityToSave && intensityToSave >= msmsIntensityValue)
                                    {
                                        mzList.add(mzToSave);
                                        intensityList.add(intensityToSave);

                                        tic+= intensityToSave;

                                        chargeStateList.add(selectedChargeList);
                                        chargeStateCount += selectedChargeList.size();
                                    }
                                }
                                break;
                            }

                            // Each data line is read as m/z then intensity, separated by
                            // whitespace; a line whose first value is 0 or negative is skipped,
                            // and a non-numeric or single-token line throws into the per-scan
                            // catch.
                            StringTokenizer strTokenizerMByz = new StringTokenizer(buffer);

                            if (strTokenizerMByz.hasMoreTokens())
                            {
                                String str = strTokenizerMByz.nextToken();
                                if((new Double(str)) > 0)
                                {
                                    currentMz = new Double(str);
                                    str = strTokenizerMByz.nextToken();
                                    currentIntensity = (new Double(str)).doubleValue();

                                    // With no filter settings, every pair is kept unchanged.
                                    if(this.loadScansSpecifyRangeParams == null)
                                    {
                                        mzList.add(currentMz);
                                        intensityList.add(currentIntensity);

                                        tic+= currentIntensity;

                                        chargeStateList.add(selectedChargeList);
                                        chargeStateCount += selectedChargeList.size();
                                    }
                                    //For ms
                                    else if(msLevel==0 || msLevel==1)
                                    {
                                        if(isMsImportPeakTops)
                                        {
                                            // Points outside the m/z range never enter the window,
                                            // so the points on each side of a gap become
                                            // neighbours.
                                            if(!isMsMByZFilteredByRange || ((currentMz >= msMByZFromValue) && (currentMz <= msMByZToValue)))
                                            {
                                                // The candidate is kept only when it is strictly
                                                // above both neighbours and at least the threshold;
                                                // e.g. intensities 5, 9, 4 keep 9 when 4 arrives,
                                                // while a plateau 5, 9, 9, 4 keeps neither 9.
                                                if(mzIntensityCounter > 0 && previousIntensity < intensityToSave && intensityToSave > currentIntensity && intensityToSave >= msIntensityValue)
                                                {
                                                    mzList.add(mzToSave);
                                                    intensityList.add(intensityToSave);

                                                    tic+= intensityToSave;

                                                    chargeStateList.add(selectedChargeList);
                                                    chargeStateCount += selectedChargeList.size();
                                                }
                                                // The first point gets an implied left neighbour of
                                                // 0, so it becomes a peak if it is positive and
                                                // above the second point.
                                                if(mzIntensityCounter ==0)
                                                {
                                                    previousIntensity = 0;
                                                }
                                                else
                                                {
                                                    previousIntensity = intensityToSave;
                                                }
                                                // Shift the window: the candidate becomes the left
                                                // neighbour and the new point becomes the candidate.
                                                intensityToSave = currentIntensity;
                                                mzToSave = currentMz;
                                                mzIntensityCounter++;
                                            }
                                        }
                                        else if((!isMsMByZFilteredByRange || ((currentMz >= msMByZFromValue) && (currentMz <= msMByZToValue))) && (currentIntensity >= msIntensityValue) )
                                        {
                                            mzList.add(currentMz);
                                            intensityList.add(currentIntensity);

                                            tic+= currentIntensity;

                                            chargeStateList.add(selectedChargeList);
                                            chargeStateCount += selectedChargeList.size();
                                        }
                                    }
                                    //For msms
                                    else
                                    {
                                        // Same peak-top logic as the MS branch, using the MS/MS
                                        // range and threshold.
                                        if(isMsMsImportPeakTops)
                                        {
                                            if(!isMsMsMByZFilteredByRange || ((currentMz >= msmsMByZFromValue) && (currentMz <= msmsMByZToValue)))
                                            {
                                               if(mzIntensityCounter > 0 && previousIntensity < intensityToSave && intensityToSave > currentIntensity && intensityToSave >= msmsIntensityValue)
                                                {
                                                    mzList.add(mzToSave);
                                                    intensityList.add(intensityToSave);

                                                    tic+= intensityToSave;

                                                    chargeStateList.add(selectedChargeList);
                                                    chargeStateCount += selectedChargeList.size();
                                                }
                                                if(mzIntensityCounter ==0)
                                                {
                                                    previousIntensity = 0;
                                                }
                                                else
                                                {
                                                    previousIntensity = intensityToSave;
                                                }
                                                intensityToSave = currentIntensity;
                                                mzToSave = currentMz;
                                                mzIntensityCounter++;
                                            }
                                        }
                                        else if((!isMsMsMByZFilteredByRange || ((currentMz >= msmsMByZFromValue) && (currentMz <= msmsMByZToValue)))  && (currentIntensity >= msmsIntensityValue))
                                        {
                                            mzList.add(currentMz);
                                            intensityList.add(currentIntensity);

                                            tic+= currentIntensity;

                                            chargeStateList.add(selectedChargeList);
                                            chargeStateCount += selectedChargeList.size();
                                        }
                                    }
                                }


                            }

                        }
                    }

                    // Values are added by position, so inserting or reordering an entry shifts
                    // every later index, including the name at index 2 that is replaced before
                    // storing.
                    Vector<Object> massToChargeAndIntensityVector = new Vector<Object>();

                    //Set m/z values
                    massToChargeAndIntensityVector.add(mzList);
                    //Set intensity values
                    massToChargeAndIntensityVector.add(intensityList);

                    StringBuffer fileNameStringBuffer = new StringBuffer("ID");
                    fileNameStringBuffer.append(scanNo);

                    if(this.msLevel>1)
                    {
                        StringBuffer fileNameSuffixStringBuffer = new StringBuffer("@");
                        // With no positive precursor m/z, the suffix is a bare '@'.
                        if(this.precursorIonMz > 0)
                        {
                            fileNameSuffixStringBuffer.append(decimalFormat.format(this.precursorIonMz));

                            // Charge 0 is stored as 1, which also changes the charge written into
                            // the record; a negative charge is left out of the name.
                            if(this.chargeState==0)
                            {
                                this.chargeState=1;
                            }
                            if(this.chargeState > 0)
                            {
                                fileNameSuffixStringBuffer.append('_');
                                fileNameSuffixStringBuffer.append(this.chargeState);
                            }
                        }

                        if(fileNameSuffixStringBuffer != null)
                        {
                            fileNameStringBuffer.append(fileNameSuffixStringBuffer.toString());
                        }

                        if(!scanData.getRetentionTime().equals(""))
                        {
                            fileNameStringBuffer.append('_');
                            fileNameStringBuffer.append(decimalFormat.format(Double.parseDouble(scanData.getRetentionTime())));
                        }
                    }

                    //Set file name with the extension of the original file
                    fileNameStringBuffer.append(originalFileName.substring(originalFileName.lastIndexOf('.')));
                    // The extension runs from the last dot of the original file name, dot
                    // included.
                    massToChargeAndIntensityVector.add(fileNameStringBuffer.toString());

                    //Set Ms level
                    massToChargeAndIntensityVector.add(msLevel);
                    //Set precursor mass
                    massToChargeAndIntensityVector.add(this.precursorIonMz);
                    //Set charge state
                    massToChargeAndIntensityVector.add(this.chargeState);
                    //Set retention time
                    massToChargeAndIntensityVector.add(this.retentionTime);
                    //Set scan number
                    massToChargeAndIntensityVector.add(scanNo);
                    //Set spectrum type
                    massToChargeAndIntensityVector.add(2);

                    //Set scan mode type
                    massToChargeAndIntensityVector.add(1);

                    //Set scan marker type
                    massToChargeAndIntensityVector.add(1);

                    //Set scale zero
                    massToChargeAndIntensityVector.add(1);

                    //Set is centroided
                    massToChargeAndIntensityVector.add(isCentroided);

                    //Set polarity
                    massToChargeAndIntensityVector.add(polarity);

                    //Set instrument type
                    massToChargeAndIntensityVector.add(instrumentType);

                    //Set base peak intensity
                    if(!intensityList.isEmpty())
                    {
                        // The base peak intensity is the largest kept intensity; an empty list
                        // leaves both bpi and tic at 0.
                        bpi = Collections.max(intensityList);
                    }
                    // bpi and tic are the last two entries of the record, in that order.
                    massToChargeAndIntensityVector.add(bpi);
                    //Set total ion current
                    massToChargeAndIntensityVector.add(tic);
                    // File-wide running maxima, written to the chromatogram information at end of
                    // file.
                    if(bpi > maxBpi)
                    {
                        maxBpi = bpi;
                    }
                    if(tic > maxTic)
                    {
                       maxTic =tic;
                    }

                    // Per-level maxima: levels 0 and 1 share the MS1 pair, and levels outside 0 to
                    // 9 use the other pair; these feed the lists returned by the two getters.
                    switch(msLevel)
                    {
                        case 0:
                        case 1:
                        {
                            if(bpi > maxBpiForMs1SelectedScans)
                            {
                                maxBpiForMs1SelectedScans = bpi;
                            }

                            if(tic > maxTicForMs1SelectedScans)
                            {
                               maxTicForMs1SelectedScans =tic;
                            }
                            break;
                        }

                        case 2:
                        {
                            if(bpi > maxBpiForMs2SelectedScans)
                            {
                                maxBpiForMs2SelectedScans = bpi;
                            }

                            if(tic > maxTicForMs2SelectedScans)
                            {
                               maxTicForMs2SelectedScans =tic;
                            }
                            break;
                        }

                        case 3:
                        {
                            if(bpi > maxBpiForMs3SelectedScans)
                            {
                                maxBpiForMs3SelectedScans = bpi;
                            }

                            if(tic > maxTicForMs3SelectedScans)
                            {
                               maxTicForMs3SelectedScans =tic;
                            }
                            break;
                        }

                        case 4:
                        {
                            if(bpi > maxBpiForMs4SelectedScans)
                            {
                                maxBpiForMs4SelectedScans = bpi;
                            }

                            if(tic > maxTicForMs4SelectedScans)
                            {
                               maxTicForMs4SelectedScans =tic;
                            }
                            break;
                        }

                        // The level 5 base peak maximum is kept in maxBpiForM5SelectedScans, which
                        // the BPI getter reports in the fifth slot.
                        case 5:
                        {
                            if(bpi > maxBpiForM5SelectedScans)
                            {
                                maxBpiForM5SelectedScans = bpi;
                            }

                            if(tic > maxTicForMs5SelectedScans)
                            {
                               maxTicForMs5SelectedScans =tic;
                            }
                            break;
                        }

                        case 6:
                        {
                            if(bpi > maxBpiForMs6SelectedScans)
                            {
                                maxBpiForMs6SelectedScans = bpi;
                            }

                            if(tic > maxTicForMs6SelectedScans)
                            {
                               maxTicForMs6SelectedScans =tic;
                            }
                            break;
                        }

                        case 7:
                        {
                            if(bpi > maxBpiForMs7SelectedScans)
                            {
                                maxBpiForMs7SelectedScans = bpi;
                            }

                            if(tic > maxTicForMs7SelectedScans)
                            {
                               maxTicForMs7SelectedScans =tic;
                            }
                            break;
                        }

                        case 8:
                        {
                            if(bpi > maxBpiForMs8SelectedScans)
                            {
                                maxBpiForMs8SelectedScans = bpi;
                            }

                            if(tic > maxTicForMs8SelectedScans)
                            {
                               maxTicForMs8SelectedScans =tic;
                            }
                            break;
                        }

                        case 9:
                        {
                            if(bpi > maxBpiForMs9SelectedScans)
                            {
                                maxBpiForMs9SelectedScans = bpi;
                            }

                            if(tic > maxTicForMs9SelectedScans)
                            {
                               maxTicForMs9SelectedScans =tic;
                            }
                            break;
                        }

                        // Negative levels and levels above 9 land here.
                        default:
                        {
                            if(bpi > maxBpiForOtherMsSelectedScans)
                            {
                                maxBpiForOtherMsSelectedScans = bpi;
                            }

                            if(tic > maxTicForOtherMsSelectedScans)
                            {
                               maxTicForOtherMsSelectedScans =tic;
                            }
                            break;
                        }
                    }

                    // Only scans with at least one kept peak become profiles; the rest are
                    // recorded as error scans.
                    if(mzList.size() > 0 && intensityList.size() > 0)
                    {
                        // The extension appended above is cut at its dot, whatever its case.
                        String profileName = fileNameStringBuffer.substring(0, fileNameStringBuffer.lastIndexOf("."));

                        if(profileName.length() > 300)
                        {
                            profileName = profileName.substring(0, 300);
                        }

                        //If m/z and intensity lists are not empty then save extracted data of single spectrum.
                        profileDetails = new ProfileDetailsData();
                        profileDetails.setMzList(mzList);
                        profileDetails.setIntensityList(intensityList);
                        profileDetails.setChargeList(chargeStateList);

                        // The stored name at index 2 drops the file extension.
                        massToChargeAndIntensityVector.set(2, fileNameStringBuffer.substring(0, fileNameStringBuffer.lastIndexOf(".")));
                        // The module receives the current last profile number, file number and
                        // node number. An empty returned list leads to the profile being written
                        // under the next number; a non-empty one writes nothing, and its entries
                        // go to the profile manager's message log list.
                        msgLogFileList = ((MSProfileModule)this.topFrame.getProfileManager().getProfileModule()).addBrukerMgfInformation(massToChargeAndIntensityVector, currentSampleFileName, IAppParameters.BRUKER_FILE, this.lastProfileNo, this.brukerMgfFileNo, this.maxNodeNo, scanData);
                        if(msgLogFileList.isEmpty())
                        {
                            // Numbers advance only after the module returns an empty list; e.g.
                            // with lastProfileNo 40, the profile is written as 41 and 41 is added
                            // to profileNoToBeAdded.
                            this.lastProfileNo += 1;
                            this.maxNodeNo += 1;
                            Utility.writeMSandMSMSProfileDetails(this.lastProfileNo, profileDetails, IAppParameters.BRUKER_FILE, chargeStateCount, 0);
                            profileNoToBeAdded.add(this.lastProfileNo);
                            chargeStateCount = 0;
                        }

                        massToChargeAndIntensityVector = null;
                        if(msgLogFileList != null && msgLogFileList.size() > 0)
                            this.topFrame.getProfileManager().getMSGLogFileList().addAll(msgLogFileList);

                        // Released after storing; the next scan creates new lists.
                        mzList = null;
                        intensityList = null;
                    }
                    else
                    {
                        // Recomputes the same sample name as the per-file setup before recording
                        // the scan as an error.
                        currentSampleFileName = originalFileName.substring(0, originalFileName.lastIndexOf('.'));
                        errorScanNoList.add(scanNo);
                    }
                }
                catch (Exception exception)
                {
                    // Covers missing scan data, malformed data lines and exceptions from the
                    // profile module or the details writer for this scan.
                    errorScanNoList.add(scanNo);
                }
            }//End while

        }
        catch (Exception exception)
        {
            // A failure outside a scan stops reading the file, but the profile numbers written so
            // far are still published.
            exception.printStackTrace();
            if(profileNoToBeAdded != null)
            {
                this.profileNoToBeAddedList.addAll(profileNoToBeAdded);
                this.selectedProfileNoList.addAll(profileNoToBeAdded);
            }
        }

       
        // Reached on both the normal end and the failure path, closing the stream opened during
        // per-file setup.
        Utility.closeProfileDetailsStream();
    }

    /** get maximum profile index */
    public int getLastProfileNo()
    {
        // Last profile number written, or the constructor's starting value if no profile was
        // accepted.
        return this.lastProfileNo;
    }

    /** get profile index lists to be added **/
    public List getProfileNoToBeAddedList()
    {
        // Returned directly, so callers see the parser's own list, which grows with each parse
        // call.
        return this.profileNoToBeAddedList;
    }

    /**
     *
     * @return the total number of the spectra of profile file.
     */
    public int getLastCount()
    {
        // The caller's starting count plus one for each selected scan that reached metadata
        // loading, whether it was stored or not.
        return scanCount;
    }

    /**
     *
     * @return if selected file is already loaded then it returns true other wise false.
     */
    public boolean isAnySelectedMgfFileAlreadyLoaded()
    {
        // Set once the module reports an existing file number for the sample name, and never
        // cleared.
        return this.isAnySelectedMgfFileAlreadyLoaded;
    }

    public ArrayList<Integer> getScanNoErrorList()
    {
        // Scan numbers in the order they failed, returned as the parser's own list.
        return this.errorScanNoList;
    }

    public int getLoadedScanCount()
    {
        // The caller's starting value plus each scan counted in the progress message.
        return this.scanLoaded;
    }

    public ArrayList getSelectedProfileNoList()
    {
        // The constructor creates this list as an ArrayList, so the cast holds.
        return (ArrayList)this.selectedProfileNoList;
    }

    /**
     *
     * @return the List of total ion current of selected scans of selected file.
     */
    public ArrayList<Double> getMaxTicListForSelectedScans()
    {
        // Ten entries: levels 1 to 9, with level 0 folded into the first, then all other levels;
        // an entry stays 0 if no scan of that level reached the maxima step.
        ArrayList<Double> maxTicList = new ArrayList<Double>();
        maxTicList.add(this.maxTicForMs1SelectedScans);
        maxTicList.add(this.maxTicForMs2SelectedScans);
        maxTicList.add(this.maxTicForMs3SelectedScans);
        maxTicList.add(this.maxTicForMs4SelectedScans);
        maxTicList.add(this.maxTicForMs5SelectedScans);
        maxTicList.add(this.maxTicForMs6SelectedScans);
        maxTicList.add(this.maxTicForMs7SelectedScans);
        maxTicList.add(this.maxTicForMs8SelectedScans);
        maxTicList.add(this.maxTicForMs9SelectedScans);
        maxTicList.add(this.maxTicForOtherMsSelectedScans);
        return maxTicList;
    }

    /**
     *
     * @return the List of base peak intensity of selected scans of selected file.
     */
    public ArrayList<Double> getMaxBpiListForSelectedScans()
    {
        // Same ten-slot order as the TIC list; the fifth slot comes from maxBpiForM5SelectedScans.
        ArrayList<Double> maxBpiList = new ArrayList<Double>();
        maxBpiList.add(this.maxBpiForMs1SelectedScans);
        maxBpiList.add(this.maxBpiForMs2SelectedScans);
        maxBpiList.add(this.maxBpiForMs3SelectedScans);
        maxBpiList.add(this.maxBpiForMs4SelectedScans);
        maxBpiList.add(this.maxBpiForM5SelectedScans);
        maxBpiList.add(this.maxBpiForMs6SelectedScans);
        maxBpiList.add(this.maxBpiForMs7SelectedScans);
        maxBpiList.add(this.maxBpiForMs8SelectedScans);
        maxBpiList.add(this.maxBpiForMs9SelectedScans);
        maxBpiList.add(this.maxBpiForOtherMsSelectedScans);
        return maxBpiList;
    }

}
