/*
 * Reads an exported scan text file and stores each accepted scan as a profile through the profile
 * module. In the file, each scan is a header line of semicolon-separated "key: value" pairs,
 * followed by whitespace-separated m/z and intensity pairs up to a blank line. parse hands the
 * file to readFile, which matches headers against the selection list, or in batch mode to
 * readFileForBatchMode, which accepts headers by scan-number, retention-time and precursor ranges.
 * Both apply the same m/z, intensity and peak-top filters and update shared chromatogram maxima.
 * Counters, profile-number groups, error lists and per-level TIC/BPI maxima stay in fields for the
 * getters.
 */
package com.braderen.simlipid.control;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ChromatogramInformation;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.WatersRawFileFunctionInfo;
import com.braderen.simlipid.data.WatersRawFileScanInfo;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Callers build it with the constructor for their mode, call parse(File), then read the results
 * through the getters, because most results live in fields rather than in the returned object.
 */
public class WatersRawFileMZIntensityParser extends Parser
{
    /**
     * Function number of the most recent header. readFile takes it first from the selection string
     * and then from the header's Function key. Batch mode and isWatersOtherFile() force it to 1.
     * getLastFunctionName reports it.
     */
    private int functionNo; 
    private int itsMSLevel;
    private int itsChargeState;
    /**
     * Starts as the profile module's last profile number and rises by one for each scan stored
     * without messages. It is also the base for a new file number, itsLastProfileNo + 1.
     */
    private int itsLastProfileNo;
    /**
     * File number passed with every stored scan of the current function. It is looked up by
     * function file name at each function change; when the lookup gives -1 it becomes
     * itsLastProfileNo + 1, so a last profile of 40 gives file 41.
     */
    private int itsFileNo;
    /**
     * Node number passed to addWatersRawData. It is refreshed from getMaxProfileNodeNo at each
     * function change and incremented together with itsLastProfileNo after each successful store.
     */
    private int itsMaxNodeNo;

    /**
     * Running header count. Each header increments it, and readFile uses itsCount - 1 as the index
     * into itsSelParamList, so a constructor value of 3 makes the first header use entry 3.
     * getLastCount returns it.
     */
    private int itsCount = 0;
    /**
     * Count of headers reached, including rejected ones. It is pre-incremented for the progress
     * message, so a start of 0 shows "Loading 1 out of ..." on the first header.
     */
    private int itsScanLoaded;

    /**
     * Retention time and precursor m/z of the scan being read. They feed the scan name and the
     * record vector. In readFile the precursor from the selection string is also the value that
     * header precursors are compared with.
     */
    private double itsRetentionTime;
    private double itsPrecursorIonMZ;

    /**
     * Highest BPI and TIC per MS level among accepted scans, whether or not a scan kept any
     * points. Levels 0 and 1 share the MS1 pair, levels 2 to 9 have their own pairs, and any other
     * level uses the Other pair. The values only grow and persist across parse calls.
     */
    private double itsMaxTICForMS1SelectedScans = 0.0;
    private double itsMaxBPIForMS1SelectedScans = 0.0;
    private double itsMaxTICForMS2SelectedScans = 0.0;
    private double itsMaxBPIForMS2SelectedScans = 0.0;
    private double itsMaxTICForMS3SelectedScans = 0.0;
    private double itsMaxBPIForMS3SelectedScans = 0.0;
    private double itsMaxTICForMS4SelectedScans = 0.0;
    private double itsMaxBPIForMS4SelectedScans = 0.0;
    private double itsMaxTICForMS5SelectedScans = 0.0;
    private double itsMaxBPIForMS5SelectedScans = 0.0;
    private double itsMaxTICForMS6SelectedScans = 0.0;
    private double itsMaxBPIForMS6SelectedScans = 0.0;
    private double itsMaxTICForMS7SelectedScans = 0.0;
    private double itsMaxBPIForMS7SelectedScans = 0.0;
    private double itsMaxTICForMS8SelectedScans = 0.0;
    private double itsMaxBPIForMS8SelectedScans = 0.0;
    private double itsMaxTICForMS9SelectedScans = 0.0;
    private double itsMaxBPIForMS9SelectedScans = 0.0;
    private double itsMaxTICForOtherMSSelectedScans = 0.0;
    private double itsMaxBPIForOtherMSSelectedScans = 0.0;

    /**
     * Denominator of the progress message. The no-argument constructor sets it to 20.
     */
    private int itsTotalScanCount;
    
    /**
     * A new LinkedHashMap is created on each parse call and returned as that call's result.
     */
    private Map itsMSProfileMap;

    /**
     * Kept m/z values and intensities of the current scan, index-aligned: each kept point appends
     * to both, so entry i of one belongs with entry i of the other. Both are replaced at every
     * header and set to null after a scan is stored.
     */
    private List itsMbyzList;
    private List itsIntensityList;
    /**
     * Private copy of the selection strings, one per header in file order. readFile reads entry
     * itsCount - 1 for each header and stops once as many scans have been accepted as there are
     * entries.
     */
    private List itsSelParamList;

    /**
     * Name of the parsed file without its directory. The base name is cut at the last
     * UNDERSCORE_FUNCTION marker and the extension from the last '.'. If either is absent,
     * substring throws and the catch block ends the read.
     */
    private String itsOrgFileName = null;

    /**
     * Filter settings. When null, every pair with a positive m/z is kept and the peak-top flags
     * stay false.
     */
    private LoadScansSpecifyRangeParams loadScansSpecifyRangeParams;

    /**
     * Reset at the start of each read. Each base file name appears at most once and is added when
     * an accepted scan keeps no points.
     */
    private List<String> itsWatersQqQErrorList;  // List of files which gives error while parsing
    private Set<String> functionNameSet;
    private TopFrame itsTopFrame = null;	
    /**
     * One entry per group of stored profiles: a one-element subList view holding the group's first
     * profile number. readFile makes one group per function for non-other files and one per file
     * for isWatersOtherFile(); batch mode makes one per file. Entries accumulate across parse
     * calls.
     */
    private List itsProfileNoToBeAddedList = null;
    /**
     * Parallel to itsProfileNoToBeAddedList: the same position holds the full list of profile
     * numbers of that group.
     */
    private List itsSelectedProfileNoList = null;
    private SLProgressBarDlg itsSLProgressBarDlg = null;

    /**
     * Set when any function file name already has a file number in the profile module. It is never
     * cleared, so it stays true across later parse calls.
     */
    private boolean itsIsAnySelectedWatersQqQFileAlreadyLoaded = false;
    /**
     * Scan numbers of accepted scans that kept no points. It is created only in the constructors
     * and so accumulates across parse calls. It holds the new scan number for isWatersOtherFile()
     * and in batch mode.
     */
    private ArrayList<Integer> itsErrorScanNoList = null;
    private WatersRawFileFunctionInfo  functionInfo = null;
	
    /**
     * Decides which reader parse calls. Only the batch constructor sets it to true.
     */
    private boolean isBatchModeSelected; 
    /**
     * Scan numbers that must not be loaded. readFile consults it only when isWatersOtherFile() is
     * true and tolerates null. Batch mode calls contains on it directly, so it must be non-null
     * there.
     */
    private List selectedScanNolistForFunctionListL ;
    /**
     * Only its size is read: batch reading stops after that many scans have been accepted.
     */
    private List watersHeaderInfoList ;
    /**
     * To create object of WatersRawFileMZIntensityParser class
     */
    public WatersRawFileMZIntensityParser(List theSelParamList,LoadScansSpecifyRangeParams theLoadScansSpecifyRangeParams,
                    TopFrame theTopFrame,SLProgressBarDlg theSMPrgDlg,int theScanCount,int theScanLoaded,
                    int theTotalScanCount,List  selectedScanNolistForFunctionList) throws SQLException
    {
            // The selection strings are copied into a new list sized to the input, so the
            // per-header indexing reads this copy rather than the caller's list.
            itsSelParamList = new ArrayList(theSelParamList.size());
            itsSelParamList.addAll(theSelParamList);

            itsTopFrame = theTopFrame;
            // New profiles are numbered from the value after this one, as read from the profile
            // module at construction.
            itsLastProfileNo = itsTopFrame.getProfileManager().getProfileModule().lastProfileNo();
            loadScansSpecifyRangeParams = theLoadScansSpecifyRangeParams;
            itsProfileNoToBeAddedList = new ArrayList();
            itsSelectedProfileNoList = new ArrayList();
            itsSLProgressBarDlg = theSMPrgDlg;
            // Starting counts: itsCount offsets the selection index, and itsScanLoaded continues
            // the progress numbering.
            itsCount = theScanCount;
            itsScanLoaded = theScanLoaded;
            itsTotalScanCount = theTotalScanCount;
            itsErrorScanNoList = new ArrayList();
            selectedScanNolistForFunctionListL = selectedScanNolistForFunctionList;
            // Non-batch mode, so parse uses readFile and itsSelParamList drives header matching.
            isBatchModeSelected = false;

    }
    /**
     * To create object of WatersRawFileMZIntensityParser class for batch mode
     */
    public WatersRawFileMZIntensityParser(LoadScansSpecifyRangeParams theLoadScansSpecifyRangeParams,
                    TopFrame theTopFrame,SLProgressBarDlg theSMPrgDlg,int theScanCount,int theScanLoaded,
                    int theTotalScanCount,List  selectedScanNolistForFunctionList, List <WatersRawFileScanInfo> watersHeaderInfoList) throws SQLException
    {

            itsTopFrame = theTopFrame;
            // Same starting state as the other constructor, except that itsSelParamList stays
            // unset because batch reading does not consult it.
            itsLastProfileNo = itsTopFrame.getProfileManager().getProfileModule().lastProfileNo();
            loadScansSpecifyRangeParams = theLoadScansSpecifyRangeParams;
            itsProfileNoToBeAddedList = new ArrayList();
            itsSelectedProfileNoList = new ArrayList();
            itsSLProgressBarDlg = theSMPrgDlg;
            itsCount = theScanCount;
            itsScanLoaded = theScanLoaded;
            itsTotalScanCount = theTotalScanCount;
            itsErrorScanNoList = new ArrayList();
            selectedScanNolistForFunctionListL = selectedScanNolistForFunctionList;
            // Stored for its size only, which is the batch stop count.
            this.watersHeaderInfoList = watersHeaderInfoList;
            isBatchModeSelected = true;

    }

    /**
     * Defaults: an empty selection list, a new filter object, counts at zero and a progress total
     * of 20. The frame and the progress dialog stay null.
     */
    public WatersRawFileMZIntensityParser() throws SQLException
    {
            itsSelParamList = new ArrayList();
            loadScansSpecifyRangeParams = new LoadScansSpecifyRangeParams();
            itsProfileNoToBeAddedList = new ArrayList();
            itsSelectedProfileNoList = new ArrayList();
            itsCount = 0;
            itsScanLoaded = 0;
            itsTotalScanCount = 20;
            itsErrorScanNoList = new ArrayList();

    }
    /**
     * parse the file which is given by param
     */
    @Override
    public Object parse(File theFile)
    {
            // Requests a garbage collection before a new file is read; the JVM may ignore the
            // request.
            System.gc();
            // Fresh result map for this call, created before the reader runs.
            itsMSProfileMap = new LinkedHashMap();
            itsOrgFileName = theFile.getName();

            // Both readers return nothing and leave their results in fields.
            if(isBatchModeSelected)
            {
                readFileForBatchMode(theFile.toString());
            }
            else
            {
                readFile(theFile.toString());
            }
        return itsMSProfileMap; 
    }

    /**
     * Reads the exported Waters text file and stores the selected scans in database
     */
    private void readFile(String theFilePath)
    {
            // Number of accepted scans. The header loop stops when it equals the selection list
            // size.
            int aCounter = 0;
            // 0 means no function has been seen yet, so the first header always counts as a
            // function change.
            int aCurrentFunctionNo = 0;
            // Sum of charge-list sizes over kept points. With the one-element charge list it
            // equals the number of kept points. It is reset only after a successful store.
            int aChargeStateCount = 0; 
            // Header flags. Retention time is read only after a Function key, and a precursor only
            // after a retention time. functionFlagL and aRetentionTimeFlag are never reset inside
            // this method, so they stay true for later headers.
            boolean functionFlagL = false;
            boolean aRetentionTimeFlag  = false;
            boolean aPIMZFlag = false;
            boolean aChargeFlag = false;

            itsMbyzList = new ArrayList();
            itsIntensityList = new ArrayList();
            itsWatersQqQErrorList = new ArrayList();
            // Stays empty and is handed to setAlreadyExistProfileList after the loop.
            List aAlredyLoadedScanNoList = new ArrayList();

            try
            {
                FileReader aFileReader = new FileReader(theFilePath);	
                BufferedReader aBuffer = new BufferedReader(aFileReader);

                // "0.####" keeps up to four decimals and drops trailing zeros, so 3.25 formats as
                // "3.25" and 760.58512 as "760.5851".
                DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
                DecimalFormat aMZDecimalFormat = new DecimalFormat("#0.0##");

                String aNextLine = null;
                String aCurrentFunctionFileName = "";
                // Resource marker. The base name is everything before its last occurrence in the
                // file name.
                String aUnderscoreFunction = MenuBundle.getValue("UNDERSCORE_FUNCTION");
                String aPolarity = "";
                String functionTypeL = "";

                int ceValue = 0;
                // -1 until a header supplies ScanNo or NewScanNo. A header without the key keeps
                // the previous scan's value.
                int aScanNo = -1;
                int aNewScanNo = -1;
                
                double aPrecursorIon = 0.0;
                double aTIC = 0.0;
                double aBPI = 0.0;
                // -1 until the first function change loads the stored maxima. The write-backs
                // require both values to be above 0, so nothing is written before then.
                double aMaxTIC = -1;
                double aMaxBPI = -1;

                // Null except when isWatersOtherFile() is true, where one list spans the whole
                // file. For other files a new list is made at each function change, which always
                // comes before the first store.
                List aProfileNoToBeAddedList = null;
                ProfileDetailsData aProfileDetails = null;
                List aMsgLogFileList = null;
                // Every kept point is paired with this same one-element list holding 1, so each
                // point is recorded with charge 1.
                List<Integer> aSelChargeList = new ArrayList<Integer>();
                aSelChargeList.add(new Integer(1));

                // Defaults of 0.0 apply when a filter is off. An intensity threshold of 0 keeps
                // every point whose m/z passed the positive test.
                double aMSMByZFromValue = 0.0;
                double aMSMByZToValue = 0.0;
                double aMSIntensityValue = 0.0;
                double aMSMSMByZFromValue = 0.0;
                double aMSMSMByZToValue = 0.0;
                double aMSMSIntensityValue = 0.0;

                boolean aIsMSMByZFilteredByRange = false;
                boolean aIsMSMSMByZFilteredByRange = false;
                boolean aIsCentroided = false;
                boolean aIsMSImportPeakTops = false;
                boolean aIsMSMSImportPeakTops = false;

                // Range bounds are read only when their flag is set, so bounds left in the
                // settings object are ignored while the flag is off.
                if(loadScansSpecifyRangeParams != null)
                {
                    aIsMSMByZFilteredByRange = loadScansSpecifyRangeParams.getIsMSMByZRange();
                    aIsMSMSMByZFilteredByRange = loadScansSpecifyRangeParams.getIsMSMSMByZRange();
                    if(aIsMSMByZFilteredByRange)
                    {
                        aMSMByZFromValue = loadScansSpecifyRangeParams.getMSMByZFromValue();
                        aMSMByZToValue = loadScansSpecifyRangeParams.getMSMByZToValue();
                    }
                    if(aIsMSMSMByZFilteredByRange)
                    {
                        aMSMSMByZFromValue = loadScansSpecifyRangeParams.getMSMSMByZFromValue();
                        aMSMSMByZToValue = loadScansSpecifyRangeParams.getMSMSMByZToValue();
                    }
                    if(loadScansSpecifyRangeParams.getIsMSIntensity())
                    {
                        aMSIntensityValue = loadScansSpecifyRangeParams.getMSIntensityValue();
                    }
                    if(loadScansSpecifyRangeParams.getIsMSMSIntensity())
                    {
                        aMSMSIntensityValue = loadScansSpecifyRangeParams.getMSMSIntensityValue();
                    }
                    aIsMSImportPeakTops = loadScansSpecifyRangeParams.getIsMSImportPeakTops();
                    aIsMSMSImportPeakTops = loadScansSpecifyRangeParams.getIsMSMSImportPeakTops();
                }

                // With isWatersOtherFile(), all profile numbers stored from the file collect in
                // this single group.
                if(itsTopFrame.isWatersOtherFile())
                {
                    aProfileNoToBeAddedList = new ArrayList();	
                }

                // Stops at end of input or once every selection entry has been matched by an
                // accepted scan. Any remaining lines are left unread.
                while((aNextLine = aBuffer.readLine())!=null && aCounter != itsSelParamList.size())
                {
                    // Any line containing "Function" (case-sensitive) is a scan header. Data lines
                    // and blank lines of rejected scans fall through here until the next header.
                    if(aNextLine.indexOf("Function") !=-1)
                    {
                        List aChargeStateList = new ArrayList();
                        // Progress counts every header, accepted or not.
                        itsSLProgressBarDlg.setMessage("Loading " + (++itsScanLoaded) + " out of " + itsTotalScanCount + " scans...");
                        itsCount++;
                        itsMbyzList = new ArrayList();
                        itsIntensityList = new ArrayList();
                        // If itsCount runs past the end of the list, get throws, and the catch
                        // block ends the read.
                        String aStartParam = (itsSelParamList.get(itsCount-1).toString());

                        // Selection strings are underscore-separated: a function number, three
                        // further tokens, then an optional precursor m/z and charge. For example,
                        // "2_a_b_c_500.25_2" gives function 2, precursor 500.25 and charge 2. With
                        // isWatersOtherFile(), one more token is skipped before the precursor.
                        StringTokenizer aParamTokenizer = new StringTokenizer(aStartParam,"_");	
                        // To read function no, precursor ion and charge state
                       
                        //if File is Waters Other File then functionNo should be 1.
                        
                        if(itsTopFrame.isWatersOtherFile())
                        {
                            aParamTokenizer.nextToken();
                            functionNo = 1;
                        }
                        else
                        {
                            functionNo = Integer.parseInt(aParamTokenizer.nextToken()); //Read function no
                        }
                        // Per-scan header values are cleared, so a header without Polarity, CE or
                        // FunctionType does not inherit them from the previous scan. TIC and BPI
                        // restart at 0.
                        aPolarity = "";
                        ceValue = 0;
                        functionTypeL = "";
                        aTIC = 0.0;
                        aBPI = 0.0;
                        
                        aParamTokenizer.nextToken();
                        aParamTokenizer.nextToken();
                        aParamTokenizer.nextToken();
                        if(itsTopFrame.isWatersOtherFile())
                        {
                            aParamTokenizer.nextToken();
                        }

                        // Precursor and charge keep their earlier values when the selection string
                        // ends before them.
                        if(aParamTokenizer.hasMoreTokens())
                        {
                            itsPrecursorIonMZ = Double.parseDouble(aParamTokenizer.nextToken());
                        }
                        if(aParamTokenizer.hasMoreTokens())
                        {
                            itsChargeState = Integer.parseInt(aParamTokenizer.nextToken());

                        }


                        // Each ";" piece is split on ":". When a key is recognised, the next token
                        // is consumed as its value, so "Function: 2; Retention Time: 3.25" sets
                        // function 2 and time 3.25.
                        StringTokenizer aStrTokenizer = new StringTokenizer(aNextLine,";");
                        // Declared per header, so a polarity matching neither resource value
                        // leaves the polarity part of the function file name empty.
                        String changedPolarityL = "";
                        while(aStrTokenizer.hasMoreTokens())
                        {
                            String aStr = aStrTokenizer.nextToken(); 
                            StringTokenizer aStrTokenizer1 = new StringTokenizer(aStr,":");
                            while(aStrTokenizer1.hasMoreTokens())
                            {
                                String aStr1 = aStrTokenizer1.nextToken();
                                 
                                if(aStr1.trim().equalsIgnoreCase("Function"))
                                {
                                    // The value is read even when it is then ignored, so that the
                                    // tokenizer moves past it.
                                    String functionNoStrL = aStrTokenizer1.nextToken().trim();
                                    
                                    // If File is Waters other file function no should be 1 for all functions
                                    if(itsTopFrame.isWatersOtherFile())
                                    {
                                        functionNo = 1;
                                    }
                                    else
                                    {
                                        functionNo = Integer.parseInt(functionNoStrL);
                                    }
                                    functionFlagL = true;

                                }
                                else if (functionFlagL && aStr1.trim().equalsIgnoreCase("Retention Time"))
                                {
                                    // Accepted only after a Function key has been seen, which sets
                                    // the flag the precursor branch depends on.
                                    itsRetentionTime = Double.parseDouble(aStrTokenizer1.nextToken().trim());
                                    aRetentionTimeFlag = true;
                                }
                                else if(aRetentionTimeFlag && aStr1.trim().equalsIgnoreCase("Precursor Ion"))
                                {
                                    aPrecursorIon = Double.parseDouble(aStrTokenizer1.nextToken().trim());
                                    // Exact double comparison with the selection's precursor, so
                                    // both must parse to the same value; a mismatch clears
                                    // aPIMZFlag.
                                    if(aPrecursorIon == itsPrecursorIonMZ)
                                    {
                                        aPIMZFlag = true;
                                    }
                                    else
                                    {
                                        aPIMZFlag = false;	
                                    }

                                }
                                else if(aPIMZFlag && aStr1.trim().equalsIgnoreCase("Charge State"))
                                {
                                    String aToken = aStrTokenizer1.nextToken();
                                    String aChargeStateStr = aToken.trim();
                                    int aTempChargeState = Integer.parseInt(aChargeStateStr);

                                    // Compared only when the precursor matched. The result lands
                                    // in aChargeFlag.
                                    if(aTempChargeState == itsChargeState)
                                    {
                                        aChargeFlag = true;	
                                    }
                                    else
                                    {
                                        aChargeFlag = false;
                                     }
                                }
                                else if(aStr1.trim().equalsIgnoreCase("MSLevel"))
                                {
                                    // This key and the keys after it are read regardless of the
                                    // flags. A missing key keeps its value from an earlier header.
                                    itsMSLevel = Integer.parseInt(aStrTokenizer1.nextToken().trim());
                                }
                                else if(aStr1.trim().equalsIgnoreCase("ScanNo"))
                                {
                                    aScanNo = Integer.parseInt(aStrTokenizer1.nextToken().trim());
                                }
                               else if(aStr1.trim().equalsIgnoreCase("NewScanNo"))
                                {
                                    aNewScanNo = Integer.parseInt(aStrTokenizer1.nextToken().trim());
                                }
                                else if(aStr1.trim().equalsIgnoreCase("Centroid"))
                                {
                                    aIsCentroided = Boolean.parseBoolean(aStrTokenizer1.nextToken().trim());
                                }
                                else if(aStr1.trim().equalsIgnoreCase("Polarity"))
                                {
                                    aPolarity = aStrTokenizer1.nextToken().trim();
                                }
                                else if(aStr1.trim().equalsIgnoreCase("CE"))
                                {
                                    ceValue = Integer.parseInt(aStrTokenizer1.nextToken().trim());
                                }
                                else if(aStr1.trim().equalsIgnoreCase("FunctionType"))
                                {
                                    functionTypeL = aStrTokenizer1.nextToken().trim();
                                }
            
                            }
                        }  

                        // A change is detected against the last function seen, so functions
                        // appearing as 1, 2, 1 trigger a change at each of the three headers.
                        if(functionNo !=aCurrentFunctionNo)
                        {
                            // The finished function's first profile number is added for the tree
                            // and its profile numbers as one group, then a new group is started.
                            if(!itsTopFrame.isWatersOtherFile() && aProfileNoToBeAddedList!=null && aProfileNoToBeAddedList.size()>0)
                            {
                                // subList(0, 1) is a view of the finished group's first number.
                                // The group list is replaced just below and no longer grows, so
                                // the view stays valid.
                                itsProfileNoToBeAddedList.add(aProfileNoToBeAddedList.subList(0,1));
                                itsSelectedProfileNoList.add(aProfileNoToBeAddedList);
                            }
                            if(!itsTopFrame.isWatersOtherFile())
                            {
                                aProfileNoToBeAddedList = new ArrayList();	
                            }
                            // Set Max TIC and BPI for previous function in Chromatogram information 
                            if(aMaxTIC > 0 && aMaxBPI > 0)
                            {
                                Utility.chromatogramInformation.setMaxBasePeakIntensity(aMaxBPI);
                                Utility.chromatogramInformation.setMaxTotalIonCurrent(aMaxTIC);
                            }
                            // Set newly created chromatogram information as utility information
                            if(aCurrentFunctionNo == 0)
                            {
                                // Only the first function creates a new ChromatogramInformation.
                                // Later changes write and read the same shared object.
                                Utility.chromatogramInformation = new ChromatogramInformation();
                            }

                            aCurrentFunctionNo = functionNo;

                            if(itsTopFrame.isWatersOtherFile())
                            {
                                // If File is Waters Other File then use the original file name
                                aCurrentFunctionFileName = itsOrgFileName.substring(0,itsOrgFileName.lastIndexOf(aUnderscoreFunction));
                            }
                            else
                            {
                                /* Convert the polarity to its display form and
                                 * build the function file name from function no,
                                 * function type, precursor ion and polarity.
                                 */
                                if(aPolarity.equals(MenuBundle.getValue("POSITIVE")))
                                {
                                    changedPolarityL = MenuBundle.getValue("POSITIVE_POLARITY");
                                }
                                else if(aPolarity.equals(MenuBundle.getValue("NEGATIVE")))
                                {
                                    changedPolarityL = MenuBundle.getValue("NEGATIVE_POLARITY");
                                }
                                // A header without a positive precursor leaves it out of the name.
                                if(aPrecursorIon>0.0)
                                {
                                    // The precursor is appended with Double's default text rather
                                    // than the four-decimal format. For example, base "run",
                                    // function 2, type T, precursor 500.25 and polarity text P
                                    // give "run_2_T_500.25_P".
                                    aCurrentFunctionFileName = itsOrgFileName.substring(0,itsOrgFileName.lastIndexOf(aUnderscoreFunction))+
                                                                "_" + functionNo+"_" + 
                                                                functionTypeL+ "_" + aPrecursorIon + "_"+
                                                                changedPolarityL ;
                                }
                                else
                                {
                                    aCurrentFunctionFileName = itsOrgFileName.substring(0,itsOrgFileName.lastIndexOf(aUnderscoreFunction))+
                                                               "_"+functionNo+"_"+
                                                               functionTypeL+ "_" + changedPolarityL ;
                                }
                            }

                            // The profile-details stream is closed and reopened under the new
                            // function file name, so details written afterwards belong to this
                            // function. The constant 21 is the same value passed to getFileNo and
                            // addWatersRawData.
                            Utility.closeProfileDetailsStream();
                            Utility.openProfileDetailsStream(aCurrentFunctionFileName,21);

                            // -1 means the name has no file number yet. Any other value is reused
                            // and marks that a selected file was already loaded.
                            itsFileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getFileNo(aCurrentFunctionFileName, 21);	
                            if(itsFileNo == -1)
                            {
                                itsFileNo = itsLastProfileNo + 1;
                            }
                            else
                            {
                                itsIsAnySelectedWatersQqQFileAlreadyLoaded = true;
                            }
                            // Refreshed at every function change, so node numbers continue from
                            // the module's current maximum.
                            itsMaxNodeNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getMaxProfileNodeNo();
                            // Set Max TIC and BPI for newly selected function in Chromatogram Information
                            aMaxTIC = Utility.chromatogramInformation.getMaxTotalIonCurrent();
                            // The maxima start from the values already held in the shared
                            // chromatogram information, so later scans can only raise them.
                            aMaxBPI = Utility.chromatogramInformation.getMaxBasePeakIntensity();
                        }

                        // A scan is loaded for QqQ files, or when isWatersOtherFile() is true and
                        // the new scan number is not in the skip list, and only once Function and
                        // Retention Time keys have been seen. Rejected scans leave their data
                        // lines to the outer loop, which passes over them.
                        if((itsTopFrame.isWatersQqQFile() || 
                          (itsTopFrame.isWatersOtherFile() && 
                              (selectedScanNolistForFunctionListL==null || (selectedScanNolistForFunctionListL!=null && !selectedScanNolistForFunctionListL.contains(aNewScanNo)))))
                            && functionFlagL    && aRetentionTimeFlag )
                        {
                            // Counts toward the stop condition of the outer loop.
                            aCounter++;
                            // Peak-top state: aIntensityToSave and aMzToSave hold the candidate
                            // point, aPreviousIntensity the point before it, and
                            // aMZIntensityCounter the number of in-range points seen. All of them
                            // restart for each scan.
                            double aPreviousIntensity = 0.0;
                            double aIntensityToSave = 0.0;
                            double aCurrentIntensity = 0.0;
                            double aMzToSave = 0.0;
                            double aCurrentMz = 0.0;
                            int aMZIntensityCounter = 0;

                            // Data lines run until a blank line or end of input. The blank line is
                            // consumed here, so the outer loop resumes after it.
                            while((aNextLine = aBuffer.readLine())!=null && !aNextLine.trim().equals(""))
                            {
                                // Default whitespace delimiters, so one line may hold several
                                // pairs.
                                StringTokenizer aStrTokenizerMByz = new StringTokenizer(aNextLine);
                                while(aStrTokenizerMByz.hasMoreTokens())
                                {
                                    String aStr = aStrTokenizerMByz.nextToken();
                                    // A token of 0 or less is skipped alone, and the following
                                    // token is then tested as an m/z. A positive token is the m/z
                                    // and the next token its intensity. A non-numeric token throws
                                    // NumberFormatException, which ends the read in the catch
                                    // block.
                                    if(new Double(aStr)> 0.0)
                                    {
                                        aCurrentMz = new Double(aStr);
                                        aStr = aStrTokenizerMByz.nextToken();
                                        aCurrentIntensity = new Double(aStr);

                                        // Without settings every pair is kept and added to TIC.
                                        if(loadScansSpecifyRangeParams == null)
                                        {
                                            itsMbyzList.add(aCurrentMz);
                                            itsIntensityList.add(aCurrentIntensity);
                                            aTIC = aTIC + aCurrentIntensity;
                                            aChargeStateList.add(aSelChargeList);
                                            aChargeStateCount = aChargeStateCount + aSelChargeList.size();
                                        }
                                        else
                                        {	
                                            // MS levels 0 and 1 use the MS settings. Every other
                                            // level, including negative ones, uses the MS/MS
                                            // settings.
                                            if(itsMSLevel == 0 || itsMSLevel == 1)
                                            {
                                                // Peak-top mode keeps only local maxima instead of
                                                // every point.
                                                if(aIsMSImportPeakTops)
                                                {
                                                    if(aIsMSMByZFilteredByRange)
                                                    {
                                                        // Points outside the range are ignored entirely and
                                                        // do not advance the peak-top state.
                                                        if(aCurrentMz >= aMSMByZFromValue && aCurrentMz <= aMSMByZToValue)
                                                        {
                                                            // Save last intensity if it is greater than intensity value specified
                                                            // previous int is < intToSave and current intensity is < intToSave.
                                                            // i.e peak top
                                                            if(aMZIntensityCounter > 0 && aPreviousIntensity < aIntensityToSave && aIntensityToSave > aCurrentIntensity && aIntensityToSave >= aMSIntensityValue)
                                                            {
                                                                // Reached when the candidate beats both neighbours.
                                                                // With intensities 10, 50, 20 and threshold 30: 10
                                                                // becomes the candidate; at 50 the test fails
                                                                // because 10 is not above 50, and 50 becomes the
                                                                // candidate with previous 10; at 20, 10 < 50 > 20
                                                                // and 50 >= 30, so the point with intensity 50 is
                                                                // kept.
                                                                itsMbyzList.add(aMzToSave);
                                                                itsIntensityList.add(aIntensityToSave);
                                                                aTIC = aTIC + aIntensityToSave;
                                                                aChargeStateList.add(aSelChargeList);
                                                                aChargeStateCount = aChargeStateCount + aSelChargeList.size();
                                                            }
                                                            // On the first point previous is 0. Afterwards the
                                                            // old candidate becomes previous, so previous always
                                                            // trails the candidate by one point.
                                                            if(aMZIntensityCounter == 0)
                                                            {
                                                                aPreviousIntensity = 0;
                                                            }
                                                            else
                                                            {

                                                                aPreviousIntensity = aIntensityToSave;
                                                            }
                                                            aIntensityToSave = aCurrentIntensity;
                                                            aMzToSave = aCurrentMz;
                                                            aMZIntensityCounter++;
                                                        }
                                                    }
                                                    else
                                                    {
                                                        // Same peak-top rule without an m/z range, so every
                                                        // point advances the state.
                                                        if(aMZIntensityCounter > 0 && aPreviousIntensity < aIntensityToSave && aIntensityToSave > aCurrentIntensity && aIntensityToSave >= aMSIntensityValue)
                                                        {
                                                            itsMbyzList.add(aMzToSave);
                                                            itsIntensityList.add(aIntensityToSave);
                                                            aTIC = aTIC + aIntensityToSave;
                                                            aChargeStateList.add(aSelChargeList);
                                                            aChargeStateCount = aChargeStateCount + aSelChargeList.size();
                                                        }
                                                        if(aMZIntensityCounter == 0)
                                                        {
                                                            aPreviousIntensity = 0;
                                                        }
                                                        else
                                                        {
                                                            aPreviousIntensity = aIntensityToSave;
                                                        }
                                                        aIntensityToSave = aCurrentIntensity;
                                                        aMzToSave = aCurrentMz;
                                                        aMZIntensityCounter++;
                                                    }	
                                                }
                                                else
                                                {
                                                    if(aIsMSMByZFilteredByRange)
                                                    {
                                                        // Without peak tops, each point is judged on its
                                                        // own. A range of 100–200 with threshold 5 keeps
                                                        // (150, 8) but drops (150, 4) and (250, 9).
                                                        if(aCurrentMz >= aMSMByZFromValue && aCurrentMz <= aMSMByZToValue && aCurrentIntensity >= aMSIntensityValue)
                                                        {
                                                            itsMbyzList.add(aCurrentMz);
                                                            itsIntensityList.add(aCurrentIntensity);
                                                            aTIC = aTIC + aCurrentIntensity;
                                                            aChargeStateList.add(aSelChargeList);
                                                            aChargeStateCount = aChargeStateCount + aSelChargeList.size();
                                                        }

                                                    }
                                                    else
                                                    {
                                                        // Only the threshold applies here; with 0 every
                                                        // point is kept.
                                                        if(aCurrentIntensity >= aMSIntensityValue)
                                                        {
                                                            itsMbyzList.add(aCurrentMz);
                                                            itsIntensityList.add(aCurrentIntensity);
                                                            aTIC = aTIC + aCurrentIntensity;
                                                            aChargeStateList.add(aSelChargeList);
                                                            aChargeStateCount = aChargeStateCount + aSelChargeList.size();
                                                        }
                                                    }
                                                }
                                            }
                                            else
                                            {	
                                                // Mirrors the MS branch, using the MS/MS range,
                                                // threshold and peak-top flag.
                                                if(aIsMSMSImportPeakTops)
                                                {
                                                    if(aIsMSMSMByZFilteredByRange)
                                                    {
                                                        if(aCurrentMz >= aMSMSMByZFromValue && aCurrentMz <= aMSMSMByZToValue)
                                                        {
                                                            // Save last intensity if it is greater than intensity value specified
                                                            // previous int is < intToSave and current intensity is < intToSave.
                                                            // i.e peak top
                                                            if(aMZIntensityCounter > 0 && aPreviousIntensity < aIntensityToSave && aIntensityToSave > aCurrentIntensity && aIntensityToSave >= aMSMSIntensityValue)
                                                            {
                                                                itsMbyzList.add(aMzToSave);
                                                                itsIntensityList.add(aIntensityToSave);
                                                                aTIC = aTIC + aIntensityToSave;
                                                                aChargeStateList.add(aSelChargeList);
                                                                aChargeStateCount = aChargeStateCount + aSelChargeList.size();
                                                            }
                                                            if(aMZIntensityCounter == 0)
                                                            {
                                                                aPreviousIntensity = 0;
                                                            }
                                                            else
                                                            {

                                                                aPreviousIntensity = aIntensityToSave;
                                                            }
                                                            aIntensityToSave = aCurrentIntensity;
                                                            aMzToSave = aCurrentMz;
                                                            aMZIntensityCounter++;
                                                        }
                                                    }
                                                    else
                                                    {
                                                        if(aMZIntensityCounter > 0 && aPreviousIntensity < aIntensityToSave && aIntensityToSave > aCurrentIntensity && aIntensityToSave >= aMSMSIntensityValue)
                                                        {
                                                            itsMbyzList.add(aMzToSave);
                                                            itsIntensityList.add(aIntensityToSave);
                                                            aTIC = aTIC + aIntensityToSave;
                                                            aChargeStateList.add(aSelChargeList);
                                                            aChargeStateCount = aChargeStateCount + aSelChargeList.size();
                                                        }
                                                        if(aMZIntensityCounter == 0)
                                                        {
                                                            aPreviousIntensity = 0;
                                                        }
                                                        else
                                                        {
                                                            aPreviousIntensity = aIntensityToSave;
                                                        }
                                                        aIntensityToSave = aCurrentIntensity;
                                                        aMzToSave = aCurrentMz;
                                                        aMZIntensityCounter++;
                                                    }	
                                                }
                                                else
                                                {
                                                    // Same per-point rule as the MS branch, with the
                                                    // MS/MS bounds and threshold.
                                                    if(aIsMSMSMByZFilteredByRange)
                                                    {
                                                        if(aCurrentMz >= aMSMSMByZFromValue && aCurrentMz <= aMSMSMByZToValue && aCurrentIntensity >= aMSMSIntensityValue)
                                                        {
                                                            itsMbyzList.add(aCurrentMz);
                                                            itsIntensityList.add(aCurrentIntensity);
                                                            aTIC = aTIC + aCurrentIntensity;
                                                            aChargeStateList.add(aSelChargeList);
                                                            aChargeStateCount = aChargeStateCount + aSelChargeList.size();
                                                        }

                                                    }
                                                    else
                                                    {
                                                        if(aCurrentIntensity >= aMSMSIntensityValue)
                                                        {
                                                            itsMbyzList.add(aCurrentMz);
                                                            itsIntensityList.add(aCurrentIntensity);
                                                            aTIC = aTIC + aCurrentIntensity;
                                                            aChargeStateList.add(aSelChargeList);
                                                            aChargeStateCount = aChargeStateCount + aSelChargeList.size();
                                                        }
                                                    }
                                                }
                                            }
                                        }


                                    }
                                }
                            }
                            // Save last intensity for peak top data
                            if(aIsMSImportPeakTops)
                            {
                                // The last candidate has no following point, so it is kept when it
                                // rose from its predecessor and passes the threshold; 10 then 30
                                // keeps 30. With no points, candidate and previous are both 0 and
                                // nothing is added.
                                if(aPreviousIntensity < aIntensityToSave && aIntensityToSave >= aMSIntensityValue)
                                {
                                    itsMbyzList.add(aMzToSave);
                                    itsIntensityList.add(aIntensityToSave);
                                    aTIC = aTIC + aIntensityToSave;
                                    aChargeStateList.add(aSelChargeList);
                                    aChargeStateCount = aChargeStateCount + aSelChargeList.size();
                                }
                            }
                            else if(aIsMSMSImportPeakTops)
                            {
                                // Which tail check runs depends only on the two flags: the MS/MS
                                // one runs only when MS peak tops are off.
                                if(aPreviousIntensity < aIntensityToSave && aIntensityToSave >= aMSMSIntensityValue)
                                {
                                    itsMbyzList.add(aMzToSave);
                                    itsIntensityList.add(aIntensityToSave);
                                    aTIC = aTIC + aIntensityToSave;
                                    aChargeStateList.add(aSelChargeList);
                                    aChargeStateCount = aChargeStateCount + aSelChargeList.size();
                                }                   
                            }

                            // Record vector in fixed positions: 0 m/z list, 1 intensities, 2 scan
                            // name, 3 MS level, 4 precursor, 5 charge, 6 retention time, 7 scan
                            // number, 8 function number, 9 centroid, 10 polarity, 11 CE, 12
                            // function type, 13 BPI, 14 TIC. Position 2 is later overwritten by
                            // index.
                            Vector aMassToChargeAndIntensityVctr = new Vector();
                            //masslist 
                            aMassToChargeAndIntensityVctr.add(itsMbyzList);
                            //intensitylist 
                            aMassToChargeAndIntensityVctr.add(itsIntensityList);
                            
                            String aFileName;
                            
                            // With isWatersOtherFile() scans are named by the new scan number,
                            // otherwise by ScanNo.
                            if(itsTopFrame.isWatersOtherFile())
                            {
                                // File name is based on the new scan no
                                aFileName = "Scan"+aNewScanNo;
                            }
                            else
                            {
                                aFileName = "Scan"+aScanNo;
                            }
                            // MS2 and above get "@" plus the precursor in four-decimal form and
                            // the charge. Without a positive precursor the suffix stays "@" and is
                            // not appended.
                            if(itsMSLevel > 1)
                            {
                                // Suffix consists of precursor m/z and charge
                                String aFileNameSuffix = "@";
                                if(itsPrecursorIonMZ > 0.0)
                                {
                                    aFileNameSuffix=aFileNameSuffix+aDecimalFormat.format(itsPrecursorIonMZ) ;
                                    // Charge 0 becomes 1, and that 1 is also stored in the record:
                                    // precursor 760.58512 with charge 0 gives "@760.5851_1". The
                                    // field keeps the 1 for later scans whose selection string
                                    // gives no charge.
                                    if(itsChargeState == 0)
                                    {
                                        itsChargeState = 1; // default charge state
                                    }
                                    if(itsChargeState > 0)
                                    {
                                        aFileNameSuffix=aFileNameSuffix+"_"+itsChargeState;
                                    }
                               }
                               if(aFileNameSuffix.length() > 1)
                               {
                                 aFileName=aFileName+aFileNameSuffix;
                               } 
                            }
                            // String.valueOf of a double is never empty, so the retention time is
                            // always appended; 3.25 adds "_3.25".
                            if(!(new StringBuilder(String.valueOf(itsRetentionTime))).toString().equals("")  )
                            {
                                aFileName=aFileName+"_"+aDecimalFormat.format(itsRetentionTime);
                            }
                            aFileName=aFileName+itsOrgFileName.substring(itsOrgFileName.lastIndexOf('.'));
                            aMassToChargeAndIntensityVctr.add(aFileName);
                            //Ms level
                            aMassToChargeAndIntensityVctr.add(new Integer(itsMSLevel));
                            //precursor
                            aMassToChargeAndIntensityVctr.add(new Double(itsPrecursorIonMZ));
                            //charge
                            aMassToChargeAndIntensityVctr.add(new Integer(itsChargeState));
                            //Retention time
                            aMassToChargeAndIntensityVctr.add(new Double(itsRetentionTime));
                            //scan No
                            if(itsTopFrame.isWatersOtherFile())
                            {
                                aMassToChargeAndIntensityVctr.add(new Integer(aNewScanNo));
                            }
                            else
                            {
                                aMassToChargeAndIntensityVctr.add(new Integer(aScanNo));  
                            }
                            //Function No
                            aMassToChargeAndIntensityVctr.add(new Integer(functionNo));
                            //Centroid
                            aMassToChargeAndIntensityVctr.add(Boolean.valueOf(aIsCentroided));
                            //Polarity
                            aMassToChargeAndIntensityVctr.add(aPolarity);
                            //CE
                            aMassToChargeAndIntensityVctr.add(ceValue);
                            //Function Type
                            aMassToChargeAndIntensityVctr.add(functionTypeL);

                            //bpi
                            if(!itsIntensityList.isEmpty())
                            {
                                // BPI is the largest kept intensity. With no kept points it stays
                                // 0 from the header reset. TIC was summed during filtering.
                                aBPI =  (Double)Collections.max(itsIntensityList);
                            }
                            aMassToChargeAndIntensityVctr.add(aBPI);

                            aMassToChargeAndIntensityVctr.add(aTIC);

                            //Find Max BPI and TIC for each function in Chromatogram information
                            if(aBPI > aMaxBPI)
                            {
                                // Per-function maxima, written back to the chromatogram
                                // information at the next function change or after the loop.
                                aMaxBPI = aBPI;
                            }
                            if(aTIC > aMaxTIC)
                            {
                                aMaxTIC = aTIC;
                            }

                            // Updated for every accepted scan, including scans that kept no
                            // points.
                            switch(itsMSLevel)
                            {
                                case 0:
                                // Levels 0 and 1 share the MS1 fields.
                                case 1: 	if(aBPI > itsMaxBPIForMS1SelectedScans)
                                          {
                                             itsMaxBPIForMS1SelectedScans = aBPI;
                                          }
                                        if(aTIC > itsMaxTICForMS1SelectedScans)
                                          {
                                             itsMaxTICForMS1SelectedScans = aTIC;
                                          }
                                        break;
                                case 2: 	if(aBPI > itsMaxBPIForMS2SelectedScans)
                                          {
                                             itsMaxBPIForMS2SelectedScans = aBPI;
                                          }
                                        if(aTIC > itsMaxTICForMS2SelectedScans)
                                          {
                                             itsMaxTICForMS2SelectedScans = aTIC;
                                          }
                                        break;
                                case 3:		if(aBPI > itsMaxBPIForMS3SelectedScans)
                                          {
                                             itsMaxBPIForMS3SelectedScans = aBPI;
                                          }
                                        if(aTIC > itsMaxTICForMS3SelectedScans)
                                          {
                                             itsMaxTICForMS3SelectedScans = aTIC;
                                          }
                                        break;
                                case 4: 	if(aBPI > itsMaxBPIForMS4SelectedScans)
                                          {
                                             itsMaxBPIForMS4SelectedScans = aBPI;
                                          }
                                        if(aTIC > itsMaxTICForMS4SelectedScans)
                                          {
                                             itsMaxTICForMS4SelectedScans = aTIC;
                                          }
                                        break;
                                case 5: 	if(aBPI > itsMaxBPIForMS5SelectedScans)
                                          {
                                             itsMaxBPIForMS5SelectedScans = aBPI;
                                          }
                                        if(aTIC > itsMaxTICForMS5SelectedScans)
                                          {
                                             itsMaxTICForMS5SelectedScans = aTIC;
                                          }
                                        break;
                                case 6: 	if(aBPI > itsMaxBPIForMS6SelectedScans)
                                          {
                                             itsMaxBPIForMS6SelectedScans = aBPI;
                                          }
                                        if(aTIC > itsMaxTICForMS6SelectedScans)
                                          {
                                             itsMaxTICForMS6SelectedScans = aTIC;
                                          }
                                        break;
                                case 7: 	if(aBPI > itsMaxBPIForMS7SelectedScans)
                                          {
                                             itsMaxBPIForMS7SelectedScans = aBPI;
                                          }
                                        if(aTIC > itsMaxTICForMS7SelectedScans)
                                          {
                                             itsMaxTICForMS7SelectedScans = aTIC;
                                          }
                                        break;
                                case 8: 	if(aBPI > itsMaxBPIForMS8SelectedScans)
                                          {
                                             itsMaxBPIForMS8SelectedScans = aBPI;
                                          }
                                        if(aTIC > itsMaxTICForMS8SelectedScans)
                                          {
                                             itsMaxTICForMS8SelectedScans = aTIC;
                                          }
                                        break;
                                case 9: 	if(aBPI > itsMaxBPIForMS9SelectedScans)
                                          {
                                             itsMaxBPIForMS9SelectedScans = aBPI;
                                          }
                                        if(aTIC > itsMaxTICForMS9SelectedScans)
                                          {
                                             itsMaxTICForMS9SelectedScans = aTIC;
                                          }
                                        break;
                                // Levels above 9 and negative levels share the Other fields.
                                default: 	if(aBPI > itsMaxBPIForOtherMSSelectedScans)
                                          {
                                             itsMaxBPIForOtherMSSelectedScans = aBPI;
                                          }
                                        if(aTIC > itsMaxTICForOtherMSSelectedScans)
                                          {
                                             itsMaxTICForOtherMSSelectedScans = aTIC;
                                          }
                                        break;
                            }

                            // Only scans with kept points are stored. Empty ones are recorded in
                            // the error lists below.
                            if(itsMbyzList.size() >0 && itsIntensityList.size() > 0 )
                            {
                                String aProfileName = aFileName.substring(0,aFileName.indexOf(".txt")); 
                                String aSelFile ="";
                                if(itsTopFrame.isWatersOtherFile())
                                {
                                    aSelFile = itsOrgFileName.substring(0,itsOrgFileName.lastIndexOf(aUnderscoreFunction));
                                }
                                else
                                {
                                    // With isWatersOtherFile() scans are stored under the base
                                    // name, otherwise under the function file name.
                                    aSelFile = aCurrentFunctionFileName;
                                }
                                if(aProfileName.length() > 300)
                                {
                                    aProfileName = aProfileName.substring(0,300);
                                }
                                
                                // The details reuse the same kept lists and per-point charge
                                // lists. Position 2 of the record is then cut before its first
                                // ".txt", so "Scan15_3.25.txt" becomes "Scan15_3.25"; a name
                                // without ".txt" throws and ends the read.
                                aProfileDetails = new ProfileDetailsData();
                                aProfileDetails.setMzList(itsMbyzList);
                                aProfileDetails.setIntensityList(itsIntensityList);
                                aProfileDetails.setChargeList(aChargeStateList);
                                // Store the file name without extension in database
                                aMassToChargeAndIntensityVctr.set(2,aFileName.substring(0,aFileName.indexOf(".txt")));
                                //store the data in database
                                aMsgLogFileList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).addWatersRawData(
                                                                                aMassToChargeAndIntensityVctr,aSelFile,
                                                                                21,itsLastProfileNo ,itsFileNo,itsMaxNodeNo,
                                                                                itsTopFrame.isWatersOtherFile(),
                                                                                itsOrgFileName.substring(0,itsOrgFileName.lastIndexOf(aUnderscoreFunction)));

                                // An empty message list counts as success. The store received the
                                // profile and node numbers before they advanced; now both advance,
                                // the details are written under the new profile number, and that
                                // number joins the current group.
                                if(aMsgLogFileList.isEmpty())
                                {
                                    itsLastProfileNo++;
                                    itsMaxNodeNo++; 
                                    Utility.writeMSandMSMSProfileDetails(itsLastProfileNo,aProfileDetails,21,aChargeStateCount,0);

                                    aProfileNoToBeAddedList.add(itsLastProfileNo);
                                    aChargeStateCount=0;
        
           
                                }

                                aMassToChargeAndIntensityVctr = null;

                                // Messages returned by the store are appended to the profile
                                // manager's log list.
                                if(aMsgLogFileList != null && aMsgLogFileList.size()> 0)
                                {
                                    itsTopFrame.getProfileManager().getMSGLogFileList().addAll(aMsgLogFileList);
                                }
                                // Releases this scan's lists. The next header creates fresh ones
                                // before they are used again.
                                itsMbyzList = null;
                                itsIntensityList = null;
                            }
                            else
                            {
                                // If file gives an error while parsing, the orginal file name is added to list
                                String aOrgFileName = itsOrgFileName.substring(0,itsOrgFileName.lastIndexOf(aUnderscoreFunction));
                                // Each base name is recorded once, while every empty scan's number
                                // is added to the scan error list.
                                if(!itsWatersQqQErrorList.contains(aOrgFileName))
                                {
                                    itsWatersQqQErrorList.add(aOrgFileName);
                                }
                                if(itsTopFrame.isWatersOtherFile())
                                {
                                    itsErrorScanNoList.add(aNewScanNo);
                                }
                                else
                                {
                                    itsErrorScanNoList.add(aScanNo);
                                }
                            }
                        }
                    }
                }
                // Flushes the last open group, which is the only group when isWatersOtherFile() is
                // true.
                if(aProfileNoToBeAddedList != null && aProfileNoToBeAddedList.size() > 0)
                {
                     itsProfileNoToBeAddedList.add(aProfileNoToBeAddedList.subList(0,1));
                     itsSelectedProfileNoList.add(aProfileNoToBeAddedList);
                }
                // Hands over the list created at the start, which nothing in this method fills.
                itsTopFrame.getProfileManager().setAlreadyExistProfileList(aAlredyLoadedScanNoList);
                // Set Max TIC and BPI for last function
                if(aMaxTIC > 0 && aMaxBPI > 0)
                {
                    Utility.chromatogramInformation.setMaxBasePeakIntensity(aMaxBPI);
                    Utility.chromatogramInformation.setMaxTotalIonCurrent(aMaxTIC);
                }

                aProfileNoToBeAddedList = null;
                aAlredyLoadedScanNoList = null;
                aBuffer.close();
                aFileReader.close();
            }
            catch(Exception theException)
            {
                theException.printStackTrace();
            }
          // Runs after normal completion and after a caught exception, so the last function's
          // profile-details stream is closed either way.
          Utility.closeProfileDetailsStream();
    }
  /**
   * Batch reader with the same pair filtering and storing as readFile. Every scan is function 1;
   * precursor and charge come from the header, and the new scan number is the scan number. Scans
   * are chosen by skip list and inclusive scan-number, retention-time and precursor ranges.
   * Reading stops after as many accepted scans as there are header-info entries.
   */
  private void readFileForBatchMode(String theFilePath)
    {
            int aCounter = 0;
            int aCurrentFunctionNo = 0;
            int aChargeStateCount = 0; 
            boolean functionFlagL = false;
            boolean aRetentionTimeFlag  = false;
            boolean aPIMZFlag = false;
            boolean aChargeFlag = false;

            itsMbyzList = new ArrayList();
            itsIntensityList = new ArrayList();
            itsWatersQqQErrorList = new ArrayList();
            List aAlredyLoadedScanNoList = new ArrayList();

            try
            {
                FileReader aFileReader = new FileReader(theFilePath);	
                BufferedReader aBuffer = new BufferedReader(aFileReader);

                DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
                DecimalFormat aMZDecimalFormat = new DecimalFormat("#0.0##");

                String aNextLine = null;
                String aCurrentFunctionFileName = "";
                String aUnderscoreFunction = MenuBundle.getValue("UNDERSCORE_FUNCTION");
                String aPolarity = "";
                String functionTypeL = "";

                int ceValue = 0;
                int aTempChargeState = 0;
                int aScanNo = -1;
                int aNewScanNo = -1;

                double aRetentionTime = 0.0;
                double aPrecursorIon = 0.0;
                double aTIC = 0.0;
                double aBPI = 0.0;
                double aMaxTIC = -1;
                double aMaxBPI = -1;

                // Non-null from the start, so every stored profile number has a group. All of them
                // form one group, flushed after the loop.
                List aProfileNoToBeAddedList = new ArrayList();
                ProfileDetailsData aProfileDetails = null;
                List aMsgLogFileList = null;
                List<Integer> aSelChargeList = new ArrayList<Integer>();
                aSelChargeList.add(new Integer(1));

                double aMSMByZFromValue = 0.0;
                double aMSMByZToValue = 0.0;
                double aMSIntensityValue = 0.0;
                double aMSMSMByZFromValue = 0.0;
                double aMSMSMByZToValue = 0.0;
                double aMSMSIntensityValue = 0.0;

                boolean aIsMSMByZFilteredByRange = false;
                boolean aIsMSMSMByZFilteredByRange = false;
                boolean aIsCentroided = false;
                boolean aIsMSImportPeakTops = false;
                boolean aIsMSMSImportPeakTops = false;
                // Load scan specific criterias
                double  preMZFromValue = 0.0;
                double  preMZToValue = 0.0;
                double  rtFromValue =0.0;
                double  rtToValue =0.0;
                int  scanNoFromValue =0;
                int  scanNoToValue = 0;
                // Each range filter is off by default, and its bounds are read only when its flag
                // is set. All ranges include both ends.
                boolean isDataToBeFilteredByRT = false;
                boolean isDataToBeFilteredByScanNo = false;
                boolean isDataToBeFilteredByPreMZ = false;
                if(loadScansSpecifyRangeParams != null)
                {
                    aIsMSMByZFilteredByRange = loadScansSpecifyRangeParams.getIsMSMByZRange();
                    aIsMSMSMByZFilteredByRange = loadScansSpecifyRangeParams.getIsMSMSMByZRange();
                    if(aIsMSMByZFilteredByRange)
                    {
                        aMSMByZFromValue = loadScansSpecifyRangeParams.getMSMByZFromValue();
                        aMSMByZToValue = loadScansSpecifyRangeParams.getMSMByZToValue();
                    }
                    if(aIsMSMSMByZFilteredByRange)
                    {
                        aMSMSMByZFromValue = loadScansSpecifyRangeParams.getMSMSMByZFromValue();
                        aMSMSMByZToValue = loadScansSpecifyRangeParams.getMSMSMByZToValue();
                    }
                    if(loadScansSpecifyRangeParams.getIsMSIntensity())
                    {
                        aMSIntensityValue = loadScansSpecifyRangeParams.getMSIntensityValue();
                    }
                    if(loadScansSpecifyRangeParams.getIsMSMSIntensity())
                    {
                        aMSMSIntensityValue = loadScansSpecifyRangeParams.getMSMSIntensityValue();
                    }
                    aIsMSImportPeakTops = loadScansSpecifyRangeParams.getIsMSImportPeakTops();
                    aIsMSMSImportPeakTops = loadScansSpecifyRangeParams.getIsMSMSImportPeakTops();
                    // The precursor range is compared with the header's own precursor value.
                    isDataToBeFilteredByPreMZ = loadScansSpecifyRangeParams.getIsPrecursorMByZ();
                    if(isDataToBeFilteredByPreMZ)
                    {
                       preMZFromValue = loadScansSpecifyRangeParams.getPrecursorMByZFromValue();
                       preMZToValue = loadScansSpecifyRangeParams.getPrecursorMByZToValue();    
                    }
                    isDataToBeFilteredByRT = loadScansSpecifyRangeParams.getIsRetentionTime();
                    if(isDataToBeFilteredByRT)
                    {
                       rtFromValue = loadScansSpecifyRangeParams.getRetentionTimeFromValue();
                       rtToValue = loadScansSpecifyRangeParams.getRetentionTimeToValue();
                    }
                    isDataToBeFilteredByScanNo = loadScansSpecifyRangeParams.getIsScanNo();
                    if(isDataToBeFilteredByScanNo)
                    {
                       scanNoFromValue = loadScansSpecifyRangeParams.getScanNoFromValue();
                       scanNoToValue = loadScansSpecifyRangeParams.getScanNoToValue();
                    }
                }

                if(itsTopFrame.isWatersFileLoadInBatchMode())
                {
                    aProfileNoToBeAddedList = new ArrayList();	
                }

                // Stops at end of input or once the number of accepted scans equals the
                // header-info list size.
                while((aNextLine = aBuffer.readLine())!=null && aCounter != watersHeaderInfoList.size())
                {
                    if(aNextLine.indexOf("Function") !=-1)
                    {
                        List aChargeStateList = new ArrayList();
                        itsSLProgressBarDlg.setMessage("Loading " + (++itsScanLoaded) + " out of " + itsTotalScanCount + " scans...");
                        itsCount++;

                        itsMbyzList = new ArrayList();
                        itsIntensityList = new ArrayList();
                        // Every header is function 1, so the function-change block below runs only
                        // on the first header, while aCurrentFunctionNo is still 0.
                        functionNo = 1;
                        aPolarity = "";
                        ceValue = 0;
                        functionTypeL = "";
                        aTIC = 0.0;
                        aBPI = 0.0;

                        // Per-function setup happens once: one stream, one file number and one
                        // node-number start for the whole file.
                        if(functionNo !=aCurrentFunctionNo)
                        {
                            // Set Max TIC and BPI for previous function in Chromatogram information 
                            if(aMaxTIC > 0 && aMaxBPI > 0)
                            {
                                    Utility.chromatogramInformation.setMaxBasePeakIntensity(aMaxBPI);
                                    Utility.chromatogramInformation.setMaxTotalIonCurrent(aMaxTIC);
                            }
                            // Set newly created chromatogram information as utility information
                            if(aCurrentFunctionNo == 0)
                            {
                                Utility.chromatogramInformation = new ChromatogramInformation();
                            }

                            aCurrentFunctionNo = functionNo;

                            // In batch loading the function file name is the base name. Otherwise
                            // the marker and function number 1 are appended.
                            if(itsTopFrame.isWatersFileLoadInBatchMode())
                            {
                                // In batch mode use the original file name
                                aCurrentFunctionFileName = itsOrgFileName.substring(0,itsOrgFileName.lastIndexOf(aUnderscoreFunction));
                            }
                            else
                            {
                                aCurrentFunctionFileName = itsOrgFileName.substring(0,itsOrgFileName.lastIndexOf(aUnderscoreFunction))+
                                                            aUnderscoreFunction+functionNo;
                            }

                            Utility.closeProfileDetailsStream();
                            Utility.openProfileDetailsStream(aCurrentFunctionFileName,21);

                            itsFileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getFileNo(aCurrentFunctionFileName, 21);	
                            if(itsFileNo == -1)
                            {
                                itsFileNo = itsLastProfileNo + 1;
                            }
                            else
                            {
                                itsIsAnySelectedWatersQqQFileAlreadyLoaded = true;
                            }
                            itsMaxNodeNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getMaxProfileNodeNo();
                            // Set Max TIC and BPI for newly selected function in Chromatogram Information
                            aMaxTIC = Utility.chromatogramInformation.getMaxTotalIonCurrent();
                            aMaxBPI = Utility.chromatogramInformation.getMaxBasePeakIntensity();
                        }

                        // Same key parsing as readFile, except that the Function value is read and
                        // ignored, precursor and charge are taken without comparison, and the
                        // "Inst" key fills ceValue.
                        StringTokenizer aStrTokenizer = new StringTokenizer(aNextLine,";");
                        while(aStrTokenizer.hasMoreTokens())
                        {
                            String aStr = aStrTokenizer.nextToken(); 
                            StringTokenizer aStrTokenizer1 = new StringTokenizer(aStr,":");
                            while(aStrTokenizer1.hasMoreTokens())
                            {
                                String aStr1 = aStrTokenizer1.nextToken();
                                 
                                if(aStr1.trim().equalsIgnoreCase("Function"))
                                {
                                    String functionNoStrL = aStrTokenizer1.nextToken().trim();
                                   
                                    // Forced to 1 whatever the header says; the value token was
                                    // still consumed above.
                                    functionNo = 1;
                                    functionFlagL = true;

                                }
                                else if (functionFlagL && aStr1.trim().equalsIgnoreCase("Retention Time"))
                                {
                                    itsRetentionTime = Double.parseDouble(aStrTokenizer1.nextToken().trim());
                                    aRetentionTimeFlag = true;
                                }
                                else if(aRetentionTimeFlag && aStr1.trim().equalsIgnoreCase("Precursor Ion"))
                                {
                                    aPrecursorIon = Double.parseDouble(aStrTokenizer1.nextToken().trim());
                                        // Accepted as given, which also lets a following Charge
                                        // State key be read.
                                        aPIMZFlag = true;
                                }
                                else if(aPIMZFlag && aStr1.trim().equalsIgnoreCase("Charge State"))
                                {
                                    String aToken = aStrTokenizer1.nextToken();
                                    String aChargeStateStr = aToken.trim();
                                    aTempChargeState = Integer.parseInt(aChargeStateStr);
                                    aChargeFlag = true;
                                }
                                else if(aStr1.trim().equalsIgnoreCase("MSLevel"))
                                {
                                    itsMSLevel = Integer.parseInt(aStrTokenizer1.nextToken().trim());
                                }
                                else if(aStr1.trim().equalsIgnoreCase("ScanNo"))
                                {
                                    aScanNo = Integer.parseInt(aStrTokenizer1.nextToken().trim());
                                }
                               else if(aStr1.trim().equalsIgnoreCase("NewScanNo"))
                                {
                                    aNewScanNo = Integer.parseInt(aStrTokenizer1.nextToken().trim());
                                }
                                else if(aStr1.trim().equalsIgnoreCase("Centroid"))
                                {
                                    aIsCentroided = Boolean.parseBoolean(aStrTokenizer1.nextToken().trim());
                                }
                                else if(aStr1.trim().equalsIgnoreCase("Polarity"))
                                {
                                    aPolarity = aStrTokenizer1.nextToken().trim();
                                }
                                else if(aStr1.trim().equalsIgnoreCase("Inst"))
                                {
                                    // Under this key the value is parsed as an integer into the CE
                                    // slot of the record.
                                    ceValue = Integer.parseInt(aStrTokenizer1.nextToken().trim());
                                }
                                else if(aStr1.trim().equalsIgnoreCase("FunctionType"))
                                {
                                    functionTypeL = aStrTokenizer1.nextToken().trim();
                                }
            
                            }
                        }
                        // Use the values read from the header; the new scan no is the scan no in batch mode
                        itsPrecursorIonMZ = aPrecursorIon;
                        // The header's charge, or the last charge read if this header has none; 0
                        // until any header supplies one.
                        itsChargeState = aTempChargeState;
                        // From here on aScanNo holds the new scan number, used for filtering,
                        // naming and error reporting.
                        aScanNo = aNewScanNo;
                        // With a scan range of 100–200 and a retention range of 2.0–4.0, scan 150
                        // at 3.25 is accepted, but scan 201 or a time of 4.5 is rejected. A scan
                        // in the skip list is rejected whatever its values.
                        if(!selectedScanNolistForFunctionListL.contains(aScanNo)
                                && functionFlagL && aRetentionTimeFlag
                                && (!isDataToBeFilteredByScanNo || (isDataToBeFilteredByScanNo && aScanNo >= scanNoFromValue && aScanNo <= scanNoToValue)) // if it is filterd by Scan No. to check if scan no falls in range
                                && (!isDataToBeFilteredByRT || (isDataToBeFilteredByRT && itsRetentionTime >= rtFromValue && itsRetentionTime <= rtToValue))  // if it is filtered by RT, to check if RT lies b/w the given range.
                                && (!isDataToBeFilteredByPreMZ || (isDataToBeFilteredByPreMZ && aPrecursorIon >= preMZFromValue && aPrecursorIon <= preMZToValue))
                                )
                        {
                            // Counts toward the batch stop condition.
                            aCounter++;
                            double aPreviousIntensity = 0.0;
                            double aIntensityToSave = 0.0;
                            double aCurrentIntensity = 0.0;
                            double aMzToSave = 0.0;
                            double aCurrentMz = 0.0;
                            int aMZIntensityCounter = 0;

                            // Same pair reading as readFile. The blank line ending the scan is
                            // consumed here.
                            while((aNextLine = aBuffer.readLine())!=null && !aNextLine.trim().equals(""))
                            {
                                StringTokenizer aStrTokenizerMByz = new StringTokenizer(aNextLine);
                                while(aStrTokenizerMByz.hasMoreTokens())
                                {
                                    String aStr = aStrTokenizerMByz.nextToken();
                                    // Non-positive tokens are skipped alone, and a non-numeric
                                    // token throws and ends the read through the catch block.
                                    if(new Double(aStr)> 0.0)
                                    {
                                        aCurrentMz = new Double(aStr);
                                        aStr = aStrTokenizerMByz.nextToken();
                                        aCurrentIntensity = new Double(aStr);

                                        if(loadScansSpecifyRangeParams == null)
                                        {
                                            itsMbyzList.add(aCurrentMz);
                                            itsIntensityList.add(aCurrentIntensity);
                                            aTIC = aTIC + aCurrentIntensity;
                                            aChargeStateList.add(aSelChargeList);
                                            aChargeStateCount = aChargeStateCount + aSelChargeList.size();
                                        }
                                        else
                                        {	
                                            if(itsMSLevel == 0 || itsMSLevel == 1)
                                            {
                                                if(aIsMSImportPeakTops)
                                                {
                                                    if(aIsMSMByZFilteredByRange)
                                                    {
                                                        if(aCurrentMz >= aMSMByZFromValue && aCurrentMz <= aMSMByZToValue)
                                                        {
                                                            // Save last intensity if it is greater than intensity value specified
                                                            // previous int is < intToSave and current intensity is < intToSave.
                                                            // i.e peak top
                                                            if(aMZIntensityCounter > 0 && aPreviousIntensity < aIntensityToSave && aIntensityToSave > aCurrentIntensity && aIntensityToSave >= aMSIntensityValue)
                                                            {
                                                                itsMbyzList.add(aMzToSave);
                                                                itsIntensityList.add(aIntensityToSave);
                                                                aTIC = aTIC + aIntensityToSave;
                                                                aChargeStateList.add(aSelChargeList);
                                                                aChargeStateCount = aChargeStateCount + aSelChargeList.size();
                                                            }
                                                            if(aMZIntensityCounter == 0)
                                                            {
                                                                aPreviousIntensity = 0;
                                                            }
                                                            else
                                                            {

                                                                aPreviousIntensity = aIntensityToSave;
                                                            }
                                                            aIntensityToSave = aCurrentIntensity;
                                                            aMzToSave = aCurrentMz;
                                                            aMZIntensityCounter++;
                                                        }
                                                    }
                                                    else
                                                    {
                                                        if(aMZIntensityCounter > 0 && aPreviousIntensity < aIntensityToSave && aIntensityToSave > aCurrentIntensity && aIntensityToSave >= aMSIntensityValue)
                                                        {
                                                            itsMbyzList.add(aMzToSave);
                                                            itsIntensityList.add(aIntensityToSave);
                                                            aTIC = aTIC + aIntensityToSave;
                                                            aChargeStateList.add(aSelChargeList);
                                                            aChargeStateCount = aChargeStateCount + aSelChargeList.size();
                                                        }
                                                        if(aMZIntensityCounter == 0)
                                                        {
                                                            aPreviousIntensity = 0;
                                                        }
                                                        else
                                                        {
                                                            aPreviousIntensity = aIntensityToSave;
                                                        }
                                                        aIntensityToSave = aCurrentIntensity;
                                                        aMzToSave = aCurrentMz;
                                                        aMZIntensityCounter++;
                                                    }	
                                                }
                                                else
                                                {
                                                    if(aIsMSMByZFilteredByRange)
                                                    {
                                                        if(aCurrentMz >= aMSMByZFromValue && aCurrentMz <= aMSMByZToValue && aCurrentIntensity >= aMSIntensityValue)
                                                        {
                                                            itsMbyzList.add(aCurrentMz);
                                                            itsIntensityList.add(aCurrentIntensity);
                                                            aTIC = aTIC + aCurrentIntensity;
                                                            aChargeStateList.add(aSelChargeList);
                                                            aChargeStateCount = aChargeStateCount + aSelChargeList.size();
                                                        }

                                                    }
                                                    else
                                                    {
                                                        if(aCurrentIntensity >= aMSIntensityValue)
                                                        {
                                                            itsMbyzList.add(aCurrentMz);
                                                            itsIntensityList.add(aCurrentIntensity);
                                                            aTIC = aTIC + aCurrentIntensity;
                                                            aChargeStateList.add(aSelChargeList);
                                                            aChargeStateCount = aChargeStateCount + aSelChargeList.size();
                                                        }
                                                    }
                                                }
                                            }
                                            else
                                            {	
                                                if(aIsMSMSImportPeakTops)
                                                {
                                                    if(aIsMSMSMByZFilteredByRange)
                                                    {
                                                        if(aCurrentMz >= aMSMSMByZFromValue && aCurrentMz <= aMSMSMByZToValue)
                                                        {
                                                            // Save last intensity if it is greater than intensity value specified
                                                            // previous int is < intToSave and current intensity is < intToSave.
                                                            // i.e peak top
                                                            if(aMZIntensityCounter > 0 && aPreviousIntensity < aIntensityToSave && aIntensityToSave > aCurrentIntensity && aIntensityToSave >= aMSMSIntensityValue)
                                                            {
                                                                itsMbyzList.add(aMzToSave);
                                                                itsIntensityList.add(aIntensityToSave);
                                                                aTIC = aTIC + aIntensityToSave;
                                                                aChargeStateList.add(aSelChargeList);
                                                                aChargeStateCount = aChargeStateCount + aSelChargeList.size();
                                                            }
                                                            if(aMZIntensityCounter == 0)
                                                            {
                                                                aPreviousIntensity = 0;
                                                            }
                                                            else
                                                            {

                                                                aPreviousIntensity = aIntensityToSave;
                                                            }
                                                            aIntensityToSave = aCurrentIntensity;
                                                            aMzToSave = aCurrentMz;
                                                            aMZIntensityCounter++;
                                                        }
                                                    }
                                                    else
                                                    {
                                                        if(aMZIntensityCounter > 0 && aPreviousIntensity < aIntensityToSave && aIntensityToSave > aCurrentIntensity && aIntensityToSave >= aMSMSIntensityValue)
                                                        {
                                                            itsMbyzList.add(aMzToSave);
                                                            itsIntensityList.add(aIntensityToSave);
                                                            aTIC = aTIC + aIntensityToSave;
                                                            aChargeStateList.add(aSelChargeList);
                                                            aChargeStateCount = aChargeStateCount + aSelChargeList.size();
                                                        }
                                                        if(aMZIntensityCounter == 0)
                                                        {
                                                            aPreviousIntensity = 0;
                                                        }
                                                        else
                                                        {
                                                            aPreviousIntensity = aIntensityToSave;
                                                        }
                                                        aIntensityToSave = aCurrentIntensity;
                                                        aMzToSave = aCurrentMz;
                                                        aMZIntensityCounter++;
                                                    }	
                                                }
                                                else
                                                {
                                                    if(aIsMSMSMByZFilteredByRange)
                                                    {
                                                        if(aCurrentMz >= aMSMSMByZFromValue && aCurrentMz <= aMSMSMByZToValue && aCurrentIntensity >= aMSMSIntensityValue)
                                                        {
                                                            itsMbyzList.add(aCurrentMz);
                                                            itsIntensityList.add(aCurrentIntensity);
                                                            aTIC = aTIC + aCurrentIntensity;
                                                            aChargeStateList.add(aSelChargeList);
                                                            aChargeStateCount = aChargeStateCount + aSelChargeList.size();
                                                        }

                                                    }
                                                    else
                                                    {
                                                        if(aCurrentIntensity >= aMSMSIntensityValue)
                                                        {
                                                            itsMbyzList.add(aCurrentMz);
                                                            itsIntensityList.add(aCurrentIntensity);
                                                            aTIC = aTIC + aCurrentIntensity;
                                                            aChargeStateList.add(aSelChargeList);
                                                            aChargeStateCount = aChargeStateCount + aSelChargeList.size();
                                                        }
                                                    }
                                                }
                                            }
                                        }


                                    }
                                }
                            }
                            // Save last intensity for peak top data
                            if(aIsMSImportPeakTops)
                            {
                                if(aPreviousIntensity < aIntensityToSave && aIntensityToSave >= aMSIntensityValue)
                                {
                                    itsMbyzList.add(aMzToSave);
                                    itsIntensityList.add(aIntensityToSave);
                                    aTIC = aTIC + aIntensityToSave;
                                    aChargeStateList.add(aSelChargeList);
                                    aChargeStateCount = aChargeStateCount + aSelChargeList.size();
                                }
                            }
                            else if(aIsMSMSImportPeakTops)
                            {
                                if(aPreviousIntensity < aIntensityToSave && aIntensityToSave >= aMSMSIntensityValue)
                                {
                                    itsMbyzList.add(aMzToSave);
                                    itsIntensityList.add(aIntensityToSave);
                                    aTIC = aTIC + aIntensityToSave;
                                    aChargeStateList.add(aSelChargeList);
                                    aChargeStateCount = aChargeStateCount + aSelChargeList.size();
                                }                   
                            }

                            Vector aMassToChargeAndIntensityVctr = new Vector();
                            //masslist 
                            aMassToChargeAndIntensityVctr.add(itsMbyzList);
                            //intensitylist 
                            aMassToChargeAndIntensityVctr.add(itsIntensityList);
                            
                            String aFileName;
                            
                            // Batch names always use the new scan number copied into aScanNo.
                            aFileName = "Scan"+aScanNo;
                            if(itsMSLevel > 1)
                            {
                                // Suffix consists of precursor m/z and charge
                                String aFileNameSuffix = "@";
                                if(itsPrecursorIonMZ > 0.0)
                                {
                                    aFileNameSuffix=aFileNameSuffix+aDecimalFormat.format(itsPrecursorIonMZ) ;
                                    // Same default as readFile: charge 0 becomes 1 in both the
                                    // name and the record.
                                    if(itsChargeState == 0)
                                    {
                                        itsChargeState = 1; // default charge state
                                    }
                                    if(itsChargeState > 0)
                                    {
                                        aFileNameSuffix=aFileNameSuffix+"_"+itsChargeState;
                                    }
                               }
                               if(aFileNameSuffix.length() > 1)
                               {
                                 aFileName=aFileName+aFileNameSuffix;
                               } 
                            }
                            if(!(new StringBuilder(String.valueOf(itsRetentionTime))).toString().equals("")  )
                            {
                                aFileName=aFileName+"_"+aDecimalFormat.format(itsRetentionTime);
                            }
                            aFileName=aFileName+itsOrgFileName.substring(itsOrgFileName.lastIndexOf('.'));
                            aMassToChargeAndIntensityVctr.add(aFileName);
                            //Ms level
                            aMassToChargeAndIntensityVctr.add(new Integer(itsMSLevel));
                            //precursor
                            aMassToChargeAndIntensityVctr.add(new Double(itsPrecursorIonMZ));
                            //charge
                            aMassToChargeAndIntensityVctr.add(new Integer(itsChargeState));
                            //Retention time
                            aMassToChargeAndIntensityVctr.add(new Double(itsRetentionTime));
                            //scan No
                            aMassToChargeAndIntensityVctr.add(new Integer(aScanNo));   
                            //Function No
                            aMassToChargeAndIntensityVctr.add(new Integer(functionNo));
                            //Centroid
                            aMassToChargeAndIntensityVctr.add(Boolean.valueOf(aIsCentroided));
                            //Polarity
                            aMassToChargeAndIntensityVctr.add(aPolarity);
                            //CE
                            aMassToChargeAndIntensityVctr.add(ceValue);
                            //Function Type
                            aMassToChargeAndIntensityVctr.add(functionTypeL);

                            //bpi
                            if(!itsIntensityList.isEmpty())
                            {
                                aBPI =  (Double)Collections.max(itsIntensityList);
                            }
                            aMassToChargeAndIntensityVctr.add(aBPI);

                            aMassToChargeAndIntensityVctr.add(aTIC);

                            //Find Max BPI and TIC for each function in Chromatogram information
                            if(aBPI > aMaxBPI)
                            {
                                aMaxBPI = aBPI;
                            }
                            if(aTIC > aMaxTIC)
                            {
                                aMaxTIC = aTIC;
                            }

                            switch(itsMSLevel)
                            {
                                case 0:
                                case 1: 	if(aBPI > itsMaxBPIForMS1SelectedScans)
                                          {
                                             itsMaxBPIForMS1SelectedScans = aBPI;
                                          }
                                        if(aTIC > itsMaxTICForMS1SelectedScans)
                                          {
                                             itsMaxTICForMS1SelectedScans = aTIC;
                                          }
                                        break;
                                case 2: 	if(aBPI > itsMaxBPIForMS2SelectedScans)
                                          {
                                             itsMaxBPIForMS2SelectedScans = aBPI;
                                          }
                                        if(aTIC > itsMaxTICForMS2SelectedScans)
                                          {
                                             itsMaxTICForMS2SelectedScans = aTIC;
                                          }
                                        break;
                                case 3:		if(aBPI > itsMaxBPIForMS3SelectedScans)
                                          {
                                             itsMaxBPIForMS3SelectedScans = aBPI;
                                          }
                                        if(aTIC > itsMaxTICForMS3SelectedScans)
                                          {
                                             itsMaxTICForMS3SelectedScans = aTIC;
                                          }
                                        break;
                                case 4: 	if(aBPI > itsMaxBPIForMS4SelectedScans)
                                          {
                                             itsMaxBPIForMS4SelectedScans = aBPI;
                                          }
                                        if(aTIC > itsMaxTICForMS4SelectedScans)
                                          {
                                             itsMaxTICForMS4SelectedScans = aTIC;
                                          }
                                        break;
                                case 5: 	if(aBPI > itsMaxBPIForMS5SelectedScans)
                                          {
                                             itsMaxBPIForMS5SelectedScans = aBPI;
                                          }
                                        if(aTIC > itsMaxTICForMS5SelectedScans)
                                          {
                                             itsMaxTICForMS5SelectedScans = aTIC;
                                          }
                                        break;
                                case 6: 	if(aBPI > itsMaxBPIForMS6SelectedScans)
                                          {
                                             itsMaxBPIForMS6SelectedScans = aBPI;
                                          }
                                        if(aTIC > itsMaxTICForMS6SelectedScans)
                                          {
                                             itsMaxTICForMS6SelectedScans = aTIC;
                                          }
                                        break;
                                case 7: 	if(aBPI > itsMaxBPIForMS7SelectedScans)
                                          {
                                             itsMaxBPIForMS7SelectedScans = aBPI;
                                          }
                                        if(aTIC > itsMaxTICForMS7SelectedScans)
                                          {
                                             itsMaxTICForMS7SelectedScans = aTIC;
                                          }
                                        break;
                                case 8: 	if(aBPI > itsMaxBPIForMS8SelectedScans)
                                          {
                                             itsMaxBPIForMS8SelectedScans = aBPI;
                                          }
                                        if(aTIC > itsMaxTICForMS8SelectedScans)
                                          {
                                             itsMaxTICForMS8SelectedScans = aTIC;
                                          }
                                        break;
                                case 9: 	if(aBPI > itsMaxBPIForMS9SelectedScans)
                                          {
                                             itsMaxBPIForMS9SelectedScans = aBPI;
                                          }
                                        if(aTIC > itsMaxTICForMS9SelectedScans)
                                          {
                                             itsMaxTICForMS9SelectedScans = aTIC;
                                          }
                                        break;
                                default: 	if(aBPI > itsMaxBPIForOtherMSSelectedScans)
                                          {
                                             itsMaxBPIForOtherMSSelectedScans = aBPI;
                                          }
                                        if(aTIC > itsMaxTICForOtherMSSelectedScans)
                                          {
                                             itsMaxTICForOtherMSSelectedScans = aTIC;
                                          }
                                        break;
                            }

                            // Only scans that kept points are stored; the rest go to the error
                            // lists.
                            if(itsMbyzList.size() >0 && itsIntensityList.size() > 0 )
                            {
                                String aProfileName = aFileName.substring(0,aFileName.indexOf(".txt")); 
                                String aSelFile ="";
                                if(itsTopFrame.isWatersFileLoadInBatchMode())
                                {
                                    aSelFile = itsOrgFileName.substring(0,itsOrgFileName.lastIndexOf(aUnderscoreFunction));
                                }
                                else
                                {
                                    aSelFile = aCurrentFunctionFileName;
                                }
                                if(aProfileName.length() > 300)
                                {
                                    aProfileName = aProfileName.substring(0,300);
                                }
                                
                                aProfileDetails = new ProfileDetailsData();
                                aProfileDetails.setMzList(itsMbyzList);
                                aProfileDetails.setIntensityList(itsIntensityList);
                                aProfileDetails.setChargeList(aChargeStateList);
                                // Store the file name without extension in database
                                aMassToChargeAndIntensityVctr.set(2,aFileName.substring(0,aFileName.indexOf(".txt")));
                                //store the data in database
                                aMsgLogFileList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).addWatersRawData(
                                                                                aMassToChargeAndIntensityVctr,aCurrentFunctionFileName,
                                                                                21,itsLastProfileNo ,itsFileNo,itsMaxNodeNo,
                                                                                itsTopFrame.isWatersOtherFile(),
                                                                                itsOrgFileName.substring(0,itsOrgFileName.lastIndexOf(aUnderscoreFunction)));
                                // Unlike readFile, the store always receives the function file
                                // name, which equals the base name in batch loading. Success
                                // advances the profile and node numbers before the details are
                                // written.
                                if(aMsgLogFileList.isEmpty())
                                {
                                    itsLastProfileNo++;
                                    itsMaxNodeNo++; 
                                    Utility.writeMSandMSMSProfileDetails(itsLastProfileNo,aProfileDetails,21,aChargeStateCount,0);

                                    aProfileNoToBeAddedList.add(itsLastProfileNo);
                                    aChargeStateCount=0;
        
           
                                }

                                aMassToChargeAndIntensityVctr = null;

                                if(aMsgLogFileList != null && aMsgLogFileList.size()> 0)
                                {
                                    itsTopFrame.getProfileManager().getMSGLogFileList().addAll(aMsgLogFileList);
                                }
                                itsMbyzList = null;
                                itsIntensityList = null;
                            }
                            else
                            {
                                // If file gives an error while parsing, the orginal file name is added to list
                                String aOrgFileName = itsOrgFileName.substring(0,itsOrgFileName.lastIndexOf(aUnderscoreFunction));
                                if(!itsWatersQqQErrorList.contains(aOrgFileName))
                                {
                                    itsWatersQqQErrorList.add(aOrgFileName);
                                }
                                    // Records the new scan number, since aScanNo was replaced by
                                    // it.
                                    itsErrorScanNoList.add(aScanNo);
                            }
                        }
                    }
                }
                // All profile numbers of the batch file form one group, and its first number goes
                // to the display list.
                if(aProfileNoToBeAddedList != null && aProfileNoToBeAddedList.size() > 0)
                {
                     itsProfileNoToBeAddedList.add(aProfileNoToBeAddedList.subList(0,1));
                     itsSelectedProfileNoList.add(aProfileNoToBeAddedList);
                }
                itsTopFrame.getProfileManager().setAlreadyExistProfileList(aAlredyLoadedScanNoList);
                // Set Max TIC and BPI for last function
                if(aMaxTIC > 0 && aMaxBPI > 0)
                {
                    Utility.chromatogramInformation.setMaxBasePeakIntensity(aMaxBPI);
                    Utility.chromatogramInformation.setMaxTotalIonCurrent(aMaxTIC);
                }

                aProfileNoToBeAddedList = null;
        
                aBuffer.close();
                aFileReader.close();
            }
            catch(Exception theException)
            {
                 theException.printStackTrace();
            }
          // Closes the stream on both the normal and the exception path.
          Utility.closeProfileDetailsStream();
    }


    @Override
    public Object parse(File theFile, String theOutputPath)
    {
        return null;
    }	

    /**
     * returns list of files which gives error
     * @return List 
     */
    public List<String> getWatersQqQErrorList()
    {
        // Null before the first read. Afterwards it holds the base names with empty scans from the
        // latest read only, because each read starts a new list.
        return itsWatersQqQErrorList;
    }

    /**
     * returns set of sample no 
     * @return
     */
    public Set<String> getSampleNoSet()
    {
        return functionNameSet;
    }

    /**
     * returns last profile no 
     * @return int
     */
    public int getLastProfileNo()
    {
        // Last profile number assigned, including the starting value when nothing was stored.
        return itsLastProfileNo;
    }

    /**
     * returns  profile no which selected to be displayed
     * @return
     */
    public List getProfileNoToBeAddedList()
    {
        // One-element views, one per group in group order, parallel to getSelectedProfileNoList.
        return itsProfileNoToBeAddedList;
    }

    /**
     * returns last count
     * @return
     */
    public int getLastCount()
    {
        // Header count including the constructor's starting value.
        return itsCount;
    }
    /**
     * returns flag if any selected Waters file is already loaded in database
     * @return
     */
    public boolean isAnySelectedWatersQqQFileAlreadyLoaded()
    {
        // Stays true once any function file name matched an existing file number.
        return itsIsAnySelectedWatersQqQFileAlreadyLoaded;	
    }
    /**
     * This method returns selected function name 
     * @return String function name
     */
    public String getLastFunctionName()
    {
        // Resource text for FUNCTION followed by the last function number, so function 3 gives
        // that text plus "3". Batch mode and isWatersOtherFile() always end in 1.
        String eventName = MenuBundle.getValue("FUNCTION")+functionNo;
        return eventName;
    }
    /**
     * returns list of error scan no
     * @return
     */
    public ArrayList<Integer> getScanNoErrorList()
    {
        // Accumulated over all parse calls of this instance, one entry per empty accepted scan.
        return itsErrorScanNoList;
    }

    /**
     * returns no of scan loaded
     * @return
     */
    public int getLoadedScanCount()
    {
        // Headers reached so far, accepted or not, counting from the constructor's value.
        return itsScanLoaded;
    }

    /**
     * returns list of selected profile nos
     * @return list
     */
    public ArrayList getSelectedProfileNoList()
    {
        // The cast holds because every constructor assigns an ArrayList.
        return (ArrayList)itsSelectedProfileNoList;
    }
    
    /**
     * This method returns list of max TIC for selected scan types
     * @return List 
     */
    public ArrayList getMaxTICListForSelectedScans()
    {
        // A new ten-entry list per call: index 0 covers MS levels 0–1, indexes 1 to 8 cover levels
        // 2–9, and index 9 covers other levels. A level never seen reports 0.0.
        ArrayList aMaxTICList = new ArrayList();
        aMaxTICList.add(itsMaxTICForMS1SelectedScans);
        aMaxTICList.add(itsMaxTICForMS2SelectedScans);
        aMaxTICList.add(itsMaxTICForMS3SelectedScans);
        aMaxTICList.add(itsMaxTICForMS4SelectedScans);
        aMaxTICList.add(itsMaxTICForMS5SelectedScans);
        aMaxTICList.add(itsMaxTICForMS6SelectedScans);
        aMaxTICList.add(itsMaxTICForMS7SelectedScans);
        aMaxTICList.add(itsMaxTICForMS8SelectedScans);
        aMaxTICList.add(itsMaxTICForMS9SelectedScans);
        aMaxTICList.add(itsMaxTICForOtherMSSelectedScans);
        return aMaxTICList;
    }
    
    /**
     * This method returns list of max BPI for selected scan types
     * @return List
     */
    public ArrayList getMaxBPIListForSelectedScans()
    {
        // Same ten-entry layout as the TIC list, holding the highest base peak intensity per
        // level.
        ArrayList aMaxBPIList = new ArrayList();
        aMaxBPIList.add(itsMaxBPIForMS1SelectedScans);
        aMaxBPIList.add(itsMaxBPIForMS2SelectedScans);
        aMaxBPIList.add(itsMaxBPIForMS3SelectedScans);
        aMaxBPIList.add(itsMaxBPIForMS4SelectedScans);
        aMaxBPIList.add(itsMaxBPIForMS5SelectedScans);
        aMaxBPIList.add(itsMaxBPIForMS6SelectedScans);
        aMaxBPIList.add(itsMaxBPIForMS7SelectedScans);
        aMaxBPIList.add(itsMaxBPIForMS8SelectedScans);
        aMaxBPIList.add(itsMaxBPIForMS9SelectedScans);
        aMaxBPIList.add(itsMaxBPIForOtherMSSelectedScans);
        return aMaxBPIList;
    }
}
