package com.braderen.simlipid.control;

import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.IsotopeGroupingParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ChromatogramInformation;
import com.braderen.simlipid.data.LoadScanMZIntensityData;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.data.MonoisotopeCorrectionInfo;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ScanData;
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
 * This class is responsible for parsing Waters files (.txt).
 */
public class WatersRawFileMZIntensityParser extends Parser {
    
    /** Current file's Function No. */
    protected int functionNo;
    
    /** Scan's MS Level. */
    protected int itsMSLevel;
    
    /** Scan's Charge State. */
    protected int itsChargeState;
    
    /** Stores information for last scan's profile No. */
    protected int itsLastProfileNo;
    
    /** File No. of the current profile file. */
    protected int itsFileNo;
    
    /** Maximum Database Node No. */
    protected int itsMaxNodeNo;
    
    /** Variable for storing the count of no. of scans parsed. */
    protected int itsCount = 0;
    
    /** Variable used for storing the count of loaded scans. */
    protected int itsScanLoaded;
    
    /** No. of scans selected by user for parsing. Includes those scans having invalid M/Z-Intensity pairs. */
    protected int itsTotalScanCount;
    
    /** Retention Time of a scan. */
    protected double itsRetentionTime;
    
    /** Precursor Ion of a scan. */
    protected double itsPrecursorIonMZ;
    
    /** Maximum values of Total Ion Current and Base Peak Intensity present among scans of MS level "1" in file. */
    protected double itsMaxTICForMS1SelectedScans = 0.0, itsMaxBPIForMS1SelectedScans = 0.0;
    
    /** Maximum values of Total Ion Current and Base Peak Intensity present among MSMS scans of MS level "2" in file. */
    protected double itsMaxTICForMS2SelectedScans = 0.0, itsMaxBPIForMS2SelectedScans = 0.0;
    
    /** Maximum values of Total Ion Current and Base Peak Intensity present among MSMS scans of MS level "3" in file. */
    protected double itsMaxTICForMS3SelectedScans = 0.0, itsMaxBPIForMS3SelectedScans = 0.0;
    
    /** Maximum values of Total Ion Current and Base Peak Intensity present among MSMS scans of MS level "4" in file. */
    protected double itsMaxTICForMS4SelectedScans = 0.0, itsMaxBPIForMS4SelectedScans = 0.0;
    
    /** Maximum values of Total Ion Current and Base Peak Intensity present among MSMS scans of MS level "5" in file. */
    protected double itsMaxTICForMS5SelectedScans = 0.0, itsMaxBPIForMS5SelectedScans = 0.0;
    
    /** Maximum values of Total Ion Current and Base Peak Intensity present among MSMS scans of MS level "6" in file. */
    protected double itsMaxTICForMS6SelectedScans = 0.0, itsMaxBPIForMS6SelectedScans = 0.0;
    
    /** Maximum values of Total Ion Current and Base Peak Intensity present among MSMS scans of MS level "7" in file. */
    protected double itsMaxTICForMS7SelectedScans = 0.0, itsMaxBPIForMS7SelectedScans = 0.0;
    
    /** Maximum values of Total Ion Current and Base Peak Intensity present among MSMS scans of MS level "8" in file. */
    protected double itsMaxTICForMS8SelectedScans = 0.0, itsMaxBPIForMS8SelectedScans = 0.0;
    
    /** Maximum values of Total Ion Current and Base Peak Intensity present among MSMS scans of MS level "9" in file. */
    protected double itsMaxTICForMS9SelectedScans = 0.0, itsMaxBPIForMS9SelectedScans = 0.0;
    
    /** Maximum values of Total Ion Current and Base Peak Intensity present among MSMS scans of all other MS levels in file. */
    protected double itsMaxTICForOtherMSSelectedScans = 0.0, itsMaxBPIForOtherMSSelectedScans = 0.0;
    
    /** Map returned as the result of parsing. */
    protected Map itsMSProfileMap;
    
    /** List used to store the value of m/z of a scan. */
    protected List itsMbyzList;
    
    /** List used to store the value of intensities of a scan. */
    protected List itsIntensityList;
    
    /** List to store values of selected parameters. */
    protected List itsSelParamList;
    
    /** Stores the name of a file containing data of selected scans. */
    protected String itsOrgFileName = null;
    
    /** Reference of the class <code>LoadScansSpecifyRangeParams</code>. */
    protected LoadScansSpecifyRangeParams loadScansSpecifyRangeParams;
    
    /** Stores names of parsed Waters files having scans without valid M/Z-Intensity pairs. */
    protected List<String> itsWatersQqQErrorList;
    
    /** Set used to store Function Name for Waters QqQ files. */
    protected Set<String> functionNameSet;
    
    /** Reference of top level Frame used to refer to variables and functions defined within this frame. */
    protected TopFrame itsTopFrame = null;
    
    /** List that stores profile No. of newly added profiles for Waters QqQ Files. */
    protected List itsProfileNoToBeAddedList = null;
    
    /** List that stores value for profiles No. of all profiles (existing and the newly added ones) loaded for Waters QqQ Files. */
    protected List itsSelectedProfileNoList = null;
    
    /** Progress dialog used to display the scans parsed during file load. */
    protected SLProgressBarDlg itsSLProgressBarDlg = null;
    
    /** Boolean flag is set true if a QqQ file from the set of selected file has already been uploaded earlier in database using for identifying that a file has already exist in database. */
    protected boolean itsIsAnySelectedWatersQqQFileAlreadyLoaded = false;
    
    /** Stores the values of scan No. that are erroneous when parsing Waters QqQ Files. */
    protected ArrayList<Integer> itsErrorScanNoList = null;
    
    /** Reference of the class <code>WatersRawFileFunctionInfo</code> used for setting information for the scans. */
    protected WatersRawFileFunctionInfo functionInfo = null;
    
    /** Boolean flag used to store whether file load is selected in Batch Mode (it is set true) or not by user. */
    protected boolean isBatchModeSelected;
    
    /** List of scan No.; scans contained in it are not loaded. */
    protected List selectedScanNolistForFunctionListL;
    
    /** List to store Header Information of Waters Raw File for scans to be selectively loaded in database. */
    protected List watersHeaderInfoList;
    
    /** Variable used to check whether the selected option is set or not. */
    private boolean isIdentifyMonoisotopicCheckBoxSelected;
    
    /** Map of child scan No. and parent scan No. lists. */
    private Map<Integer, List<Integer> > childAndParentScanNoListMap;
    
    /** Reference of the class <code>IsotopeGroupingParameters</code> that holds various raw file isotope grouping parameters. */
    private IsotopeGroupingParameters rawDataIsotopeGroupingParameter;
    
    /** List stores the list of scan No. containing Parent Scan. */
    private List<Integer> parentScanNoList;
    
    /**
     * Constructs a new <code>WatersRawFileMZIntensityParser</code> instance with the given value for <code>List,
     * LoadScansSpecifyRangeParams, TopFrame, SLProgressBarDlg, int, int, int, List</code> parameters.
     *
     * @param theSelParamList value of selected parameters.
     * @param theLoadScansSpecifyRangeParams instance of <code>LoadScansSpecifyRangeParams</code> having values as
     *            conditions given by user for parsing data to the system
     * @param theTopFrame value of the reference of the top level frame used to refer to variables and functions defined
     *            within this frame.
     * @param theSMPrgDlg Instance of the class <code>SLProgressBarDlg</code> to display progress of processing on
     *            screen.
     * @param theScanCount no. of scans parsed till now.
     * @param theScanLoaded no. of scans loaded till now.
     * @param theTotalScanCount total no. of scans to be parsed.
     * @param selectedScanNolistForFunctionList list of scan No. that are not to be loaded
     * @throws SQLException exception arising during database interaction in database when uploading data.
     */
    public WatersRawFileMZIntensityParser ( List theSelParamList, LoadScansSpecifyRangeParams theLoadScansSpecifyRangeParams, TopFrame theTopFrame,
    									   SLProgressBarDlg theSMPrgDlg, int theScanCount, int theScanLoaded, int theTotalScanCount, List selectedScanNolistForFunctionList ) throws SQLException {
        // The selected parameters are copied into a new list, so later changes to the caller's
        // list do not shift the per-header lookup.
        itsSelParamList = new ArrayList ( theSelParamList.size ( ) );
        itsSelParamList.addAll ( theSelParamList );
        itsTopFrame = theTopFrame;
        // The last profile No. is read once here. Profile Nos. and file Nos. are derived from it,
        // so profiles added elsewhere during the parse are not seen.
        itsLastProfileNo = itsTopFrame.getProfileManager ( ).getProfileModule ( ).lastProfileNo ( );
        loadScansSpecifyRangeParams = theLoadScansSpecifyRangeParams;
        itsProfileNoToBeAddedList = new ArrayList ( );
        itsSelectedProfileNoList = new ArrayList ( );
        itsSLProgressBarDlg = theSMPrgDlg;
        itsCount = theScanCount;
        itsScanLoaded = theScanLoaded;
        itsTotalScanCount = theTotalScanCount;
        itsErrorScanNoList = new ArrayList ( );
        selectedScanNolistForFunctionListL = selectedScanNolistForFunctionList;
        isBatchModeSelected = false;
    }
    
    /**
     * Constructs a new <code>WatersRawFileMZIntensityParser</code> instance with the given value for <code>List,
     * LoadScansSpecifyRangeParams, TopFrame, SLProgressBarDlg, int, int, int, List, IsotopeGroupingParameters, List,
     * Map</code> parameters.
     *
     * @param theSelParamList value of selected parameters.
     * @param theLoadScansSpecifyRangeParams instance of <code>LoadScansSpecifyRangeParams</code> having values as
     *            conditions given by user for parsing data to the system
     * @param theTopFrame value of the reference of the top level frame used to refer to variables and functions defined
     *            within this frame.
     * @param theSMPrgDlg Instance of the class <code>SLProgressBarDlg</code> to display progress of processing on
     *            screen.
     * @param theScanCount no. of scans parsed till now.
     * @param theScanLoaded no. of scans loaded till now.
     * @param theTotalScanCount total no. of scans to be parsed.
     * @param selectedScanNolistForFunctionList list of scan No. that are not to be loaded
     * @param rawDataIsotopeGroupingParameter value of the reference of isotope grouping parameters used for various
     *            raw file isotope calculations.
     * @param parentScanNoList scan No. of parent scans
     * @param childAndParentScanNoListMap map of child and parent scan No. lists.
     * @throws SQLException exception arising during database interaction in database when uploading data.
     */
    public WatersRawFileMZIntensityParser (List theSelParamList, LoadScansSpecifyRangeParams theLoadScansSpecifyRangeParams, TopFrame theTopFrame,
    									   SLProgressBarDlg theSMPrgDlg, int theScanCount, int theScanLoaded, int theTotalScanCount, List selectedScanNolistForFunctionList,
                                           IsotopeGroupingParameters rawDataIsotopeGroupingParameter, List<Integer> parentScanNoList, Map<Integer, List<Integer> > childAndParentScanNoListMap ) throws SQLException {
        itsSelParamList = new ArrayList ( theSelParamList.size ( ) );
        itsSelParamList.addAll ( theSelParamList );
        itsTopFrame = theTopFrame;
        itsLastProfileNo = itsTopFrame.getProfileManager ( ).getProfileModule ( ).lastProfileNo ( );
        loadScansSpecifyRangeParams = theLoadScansSpecifyRangeParams;
        itsProfileNoToBeAddedList = new ArrayList ( );
        itsSelectedProfileNoList = new ArrayList ( );
        itsSLProgressBarDlg = theSMPrgDlg;
        itsCount = theScanCount;
        itsScanLoaded = theScanLoaded;
        itsTotalScanCount = theTotalScanCount;
        itsErrorScanNoList = new ArrayList ( );
        selectedScanNolistForFunctionListL = selectedScanNolistForFunctionList;
        this.rawDataIsotopeGroupingParameter = rawDataIsotopeGroupingParameter;
        this.parentScanNoList = parentScanNoList;
        this.childAndParentScanNoListMap = childAndParentScanNoListMap;
        // The precursor tolerance setting of the isotope parameters turns the monoisotopic
        // correction on. Passing null here throws.
        this.isIdentifyMonoisotopicCheckBoxSelected = rawDataIsotopeGroupingParameter.getIsPrecursorMzToleranceChecked ( );
        isBatchModeSelected = false;
    }
    
    /**
     * Constructs a new <code>WatersRawFileMZIntensityParser</code> instance with the given value for
     * <code>LoadScansSpecifyRangeParams, TopFrame, SLProgressBarDlg, int, int, int, List, List</code> parameters. For
     * Batch Mode Load.
     *
     * @param theLoadScansSpecifyRangeParams instance of <code>LoadScansSpecifyRangeParams</code> having values as
     *            conditions given by user for parsing data to the system
     * @param theTopFrame value of the reference of the top level frame used to refer to variables and functions defined
     *            within this frame.
     * @param theSMPrgDlg Instance of the class <code>SLProgressBarDlg</code> to display progress of processing on
     *            screen.
     * @param theScanCount no. of scans parsed till now.
     * @param theScanLoaded no. of scans loaded till now.
     * @param theTotalScanCount total no. of scans to be parsed.
     * @param selectedScanNolistForFunctionList list of scan No. that are not to be loaded
     * @param watersHeaderInfoList list of value containing various information such as MSLevel, Function Type,
     *            Transitions, and Retention Time for a scan.
     * @throws SQLException exception arising during database interaction in database when uploading data.
     */
    public WatersRawFileMZIntensityParser (LoadScansSpecifyRangeParams theLoadScansSpecifyRangeParams, TopFrame theTopFrame, SLProgressBarDlg theSMPrgDlg,
                                           int theScanCount, int theScanLoaded, int theTotalScanCount, List selectedScanNolistForFunctionList, List<WatersRawFileScanInfo> watersHeaderInfoList ) throws SQLException {
        itsTopFrame = theTopFrame;
        itsLastProfileNo = itsTopFrame.getProfileManager ( ).getProfileModule ( ).lastProfileNo ( );
        loadScansSpecifyRangeParams = theLoadScansSpecifyRangeParams;
        itsProfileNoToBeAddedList = new ArrayList ( );
        itsSelectedProfileNoList = new ArrayList ( );
        itsSLProgressBarDlg = theSMPrgDlg;
        itsCount = theScanCount;
        itsScanLoaded = theScanLoaded;
        itsTotalScanCount = theTotalScanCount;
        itsErrorScanNoList = new ArrayList ( );
        selectedScanNolistForFunctionListL = selectedScanNolistForFunctionList;
        this.watersHeaderInfoList = watersHeaderInfoList;
        // This is the only constructor that selects the batch reading path.
        isBatchModeSelected = true;
    }
    
    /**
     * Constructs a new <code>WatersRawFileMZIntensityParser</code> instance and initializes values with default values.
     *
     * @throws SQLException exception arising during database interaction in database when uploading data.
     */
    public WatersRawFileMZIntensityParser () throws SQLException {
        itsSelParamList = new ArrayList ( );
        loadScansSpecifyRangeParams = new LoadScansSpecifyRangeParams ( );
        itsProfileNoToBeAddedList = new ArrayList ( );
        itsSelectedProfileNoList = new ArrayList ( );
        itsCount = 0;
        itsScanLoaded = 0;
        // Defaults are for an instance without a frame or dialog. Calling parse on it fails at the
        // first frame access.
        itsTotalScanCount = 20;
        itsErrorScanNoList = new ArrayList ( );
    }
    
    /**
     * Overrides method <code>parse</code> present in <code>Parser</code>.
     *
     * @param theFile filename that is to be parsed.
     */
    @Override
    public Object parse (File theFile ) {
        System.gc ( );
        // A new ordered map is created on every call and returned as it is. The reading methods
        // shown store profiles through the profile module and do not add entries to this map.
        itsMSProfileMap = new LinkedHashMap ( );
        itsOrgFileName = theFile.getName ( );
        if ( isBatchModeSelected ) {
            readFileForBatchMode ( theFile.toString ( ) );
        } else {
            readFile ( theFile.toString ( ) );
        }
        return ( itsMSProfileMap );
    }
    
    /**
     * Reads the data profile of scans present in contents of the file.
     *
     * @param theFilePath path of the file containing MZ and Intensity for a scan.
     */
    private void readFile ( String theFilePath ) {
        // variables used for filtering data based on isotope grouping parameters of raw file  
    	LoadScanMZIntensityData loadScanMzIntensityDataL = null;
        MonoisotopeCorrectionInfo correctionInfoObjectL = null;
        Map<Integer, LoadScanMZIntensityData> parentScanNoDataObjectMapL = new LinkedHashMap<Integer, LoadScanMZIntensityData> ( );
        
        List<List<Integer> > productIonChargeStateListL = null;
        int productIonChargeStateL = 0;

        List<Integer> currentChargeL = null;
        double precursorIntensityL = -1;

        int aCounter = 0, aCurrentFunctionNo = 0, aChargeStateCount = 0;
        boolean functionFlagL = false, aRetentionTimeFlag = false, aPIMZFlag = false, aChargeFlag = false;
        
        itsMbyzList = new ArrayList ( );
        itsIntensityList = new ArrayList ( );
        itsWatersQqQErrorList = new ArrayList ( );
        
        try {
            FileReader aFileReader = new FileReader ( theFilePath );
            BufferedReader aBuffer = new BufferedReader ( aFileReader );
            
            DecimalFormat aDecimalFormat = new DecimalFormat ( "0.####" );
            DecimalFormat aRtFormat = new DecimalFormat ( "#0.0##" );
            
            String aNextLine = null, aFileName = "", aCurrentFunctionFileName = "", aUnderscoreFunction = MenuBundle.getValue ( "UNDERSCORE_FUNCTION" );
            String aPolarity = "", functionTypeL = "";
            float ceValue = 0;
            
            int aScanNo = -1, aNewScanNo = -1;
            double aPrecursorIon = 0.0D;
            double aTIC = 0.0, aBPI = 0.0, aMaxTIC = -1D, aMaxBPI = -1D;
            
            List aProfileNoToBeAddedList = null;
            ProfileDetailsData aProfileDetails = null;
            List aMsgLogFileList = null;
            
            List<Integer> aSelChargeList = new ArrayList<Integer> ( );
            aSelChargeList.add ( new Integer ( 1 ) );
            
            double aMSMByZFromValue = 0D, aMSMByZToValue = 0D, aMSIntensityValue = 0D;
            double aMSMSMByZFromValue = 0D, aMSMSMByZToValue = 0D, aMSMSIntensityValue = 0D;
            
            boolean aIsMSMByZFilteredByRange = false, aIsMSMSMByZFilteredByRange = false;
            
            boolean aIsCentroided = false, aIsMSImportPeakTops = false, aIsMSMSImportPeakTops = false;
            
            if ( loadScansSpecifyRangeParams != null ) {
                aIsMSMByZFilteredByRange = loadScansSpecifyRangeParams.getIsMSMByZRange ( );
                aIsMSMSMByZFilteredByRange = loadScansSpecifyRangeParams.getIsMSMSMByZRange ( );
                
                if ( aIsMSMByZFilteredByRange ) {
                    aMSMByZFromValue = loadScansSpecifyRangeParams.getMSMByZFromValue ( );
                    aMSMByZToValue = loadScansSpecifyRangeParams.getMSMByZToValue ( );
                }
                if ( aIsMSMSMByZFilteredByRange ) {
                    aMSMSMByZFromValue = loadScansSpecifyRangeParams.getMSMSMByZFromValue ( );
                    aMSMSMByZToValue = loadScansSpecifyRangeParams.getMSMSMByZToValue ( );
                }
                if ( loadScansSpecifyRangeParams.getIsMSIntensity ( ) ) {
                    aMSIntensityValue = loadScansSpecifyRangeParams.getMSIntensityValue ( );
                }
                if ( loadScansSpecifyRangeParams.getIsMSMSIntensity ( ) ) {
                    aMSMSIntensityValue = loadScansSpecifyRangeParams.getMSMSIntensityValue ( );
                }
                aIsMSImportPeakTops = loadScansSpecifyRangeParams.getIsMSImportPeakTops ( );
                aIsMSMSImportPeakTops = loadScansSpecifyRangeParams.getIsMSMSImportPeakTops ( );
            }
            
            // Collects the profile No. of each profile created; at the end the list is added to
            // "itsSelectedProfileNoList" and its first profile No. to "itsProfileNoToBeAddedList".
            
            if ( itsTopFrame.getWatersSelectedFilesToLoad() == 1 )
                aProfileNoToBeAddedList = new ArrayList ( );
            
            // Reading stops at end of file, or once one scan has been accepted per selected
            // parameter. Excluded or unmatched header lines do not advance aCounter.
            while ( ( aNextLine = aBuffer.readLine ( ) ) != null && aCounter != itsSelParamList.size ( ) ) {
                if ( ( aNextLine.indexOf ( "Function" ) ) != ( -1 ) ) {
                	List aChargeStateList = new ArrayList ( );
                	
                    itsSLProgressBarDlg.setMessage ( new StringBuilder ( "Loading " ).append ( ++itsScanLoaded ).append ( " out of " ).append ( itsTotalScanCount ).append ( " scans..." ).toString ( ) );
                    itsCount++;
                    itsMbyzList = new ArrayList ( );
                    itsIntensityList = new ArrayList ( );
                    
                    productIonChargeStateListL = new ArrayList<List<Integer> > ( );
                    
                    // Every header line consumes one selected parameter in order, including scans
                    // that are later skipped, so the file's headers must line up with
                    // itsSelParamList. A header beyond the list's size throws IndexOutOfBounds,
                    // which the outer catch absorbs.
                    String aStartParam = itsSelParamList.get ( itsCount - 1 ).toString ( );
                    
                    // Extract the function No., precursor m/z and charge state from the selected parameter.
                    StringTokenizer aParamTokenizer = new StringTokenizer ( aStartParam, "_" );
                    if ( itsTopFrame.getWatersSelectedFilesToLoad() == 1 ) {
                    	aParamTokenizer.nextToken ( );
                    	functionNo = 1;
                    }
                    else {
                    	functionNo = Integer.parseInt ( aParamTokenizer.nextToken ( ) );
                    }
                    aPolarity = "";
                    ceValue = 0;
                    functionTypeL = "";
                    aTIC = 0; aBPI = 0;
                    
                    // Three fixed tokens are skipped, or four when files-to-load is 1. The next
                    // two optional tokens are the precursor m/z and the charge state. A token
                    // missing here throws NoSuchElementException and ends the read.
                    aParamTokenizer.nextToken ( );
                    aParamTokenizer.nextToken ( );
                    aParamTokenizer.nextToken ( );
                    if ( itsTopFrame.getWatersSelectedFilesToLoad() == 1 )
                    	aParamTokenizer.nextToken ( );
                    // When the parameter has no precursor or charge token, the values from the
                    // previous header are kept, because these are fields rather than locals.
                    if ( aParamTokenizer.hasMoreTokens ( ) ) {
                        String aToken = aParamTokenizer.nextToken ( ).toString ( );
                        itsPrecursorIonMZ = Double.parseDouble ( aToken );
                    }
                    if ( aParamTokenizer.hasMoreTokens ( ) ) {
                        String aToken = aParamTokenizer.nextToken ( ).toString ( );
                        itsChargeState = Integer.parseInt ( aToken );
                    }
                    
                    // Split the scan's data present in current line on basis of semicolns.
                    
                    StringTokenizer aStrTokenizer = new StringTokenizer ( aNextLine, ";" );
                    
                    String changedPolarityL = "";

                    // Split the each string token on basis of ":" and check the condition if first token splitted is
                    // "function" then set the boolean flag.
                    while ( aStrTokenizer.hasMoreTokens ( ) ) {
                        String aStr = aStrTokenizer.nextToken ( );
                        StringTokenizer aStrTokenizer1 = new StringTokenizer ( aStr, ":" );
                        
                        while ( aStrTokenizer1.hasMoreTokens ( ) ) {
                            String aStr1 = aStrTokenizer1.nextToken ( );
                            if ( ( aStr1.trim ( ).equalsIgnoreCase ( "Function" ) ) ) {
                                String functionNoStrL = aStrTokenizer1.nextToken ( ).trim ( );
                                if ( itsTopFrame.getWatersSelectedFilesToLoad() == 1 )
                                    functionNo = 1;
                                else
                                	functionNo = Integer.parseInt ( functionNoStrL );
                                
                                functionFlagL = true;
                            } else if ( functionFlagL && ( aStr1.trim ( ).equalsIgnoreCase ( "Retention Time" ) ) ) {
                                itsRetentionTime = Double.parseDouble ( aStrTokenizer1.nextToken ( ).trim ( ) );
                                aRetentionTimeFlag = true;
                            } else if ( ( aRetentionTimeFlag && ( aStr1.trim ( ).equalsIgnoreCase ( "Precursor Ion" ) ) ) ) {
                                aPrecursorIon = Double.parseDouble ( aStrTokenizer1.nextToken ( ).trim ( ) );
                                
                                // This is an exact double comparison with the precursor from the
                                // selected parameter, so formatting differences such as 500.10
                                // against 500.1 still match, but rounding does not.
                                if ( aPrecursorIon == itsPrecursorIonMZ )
                                    aPIMZFlag = true;
                                else
                                    aPIMZFlag = false;
                            } else if ( aPIMZFlag && ( aStr1.trim ( ).equalsIgnoreCase ( "Charge State" ) ) ) {
                                String aToken = aStrTokenizer1.nextToken ( );
                                String aChargeStateStr = aToken.trim ( );
                                int aTempChargeState = Integer.parseInt ( aChargeStateStr );
								if ( aTempChargeState == itsChargeState )
                                    aChargeFlag = true;
                                else
                                    aChargeFlag = false;
                            } else if ( aStr1.trim ( ).equalsIgnoreCase ( "MSLevel" ) ) {
                                itsMSLevel = Integer.parseInt ( aStrTokenizer1.nextToken ( ).trim ( ) );
                            } else if ( aStr1.trim ( ).equalsIgnoreCase ( "ScanNo" ) ) {
                                aScanNo = Integer.parseInt ( aStrTokenizer1.nextToken ( ).trim ( ) );
                            } else if ( aStr1.trim ( ).equalsIgnoreCase ( "NewScanNo" ) ) {
                                aNewScanNo = Integer.parseInt ( aStrTokenizer1.nextToken ( ).trim ( ) );
                            } else if ( aStr1.trim ( ).equalsIgnoreCase ( "Centroid" ) ) {
                                aIsCentroided = Boolean.parseBoolean ( aStrTokenizer1.nextToken ( ).trim ( ) );
                            } else if ( aStr1.trim ( ).equalsIgnoreCase ( "Polarity" ) ) {
                            	aPolarity = aStrTokenizer1.nextToken ( ).trim ( );
                            } else if ( aStr1.trim ( ).equalsIgnoreCase ( "CE" ) ) {
                                ceValue = Float.parseFloat ( aStrTokenizer1.nextToken ( ).trim ( ) );
                            } else if ( aStr1.trim ( ).equalsIgnoreCase ( "FunctionType" ) ) {
                                functionTypeL = aStrTokenizer1.nextToken ( ).trim ( );
                            }
                        }
                    }
                    
                    // The per-function setup runs only when the function No. changes. Consecutive
                    // headers of one function share one profile details stream, file No. and node
                    // No.
                    if ( functionNo != aCurrentFunctionNo ) {
                    	
                    	if ( itsTopFrame.getWatersSelectedFilesToLoad() != 1 ) {
                    		// When files-to-load is not 1, each function's profile Nos. are closed
                    		// off as one group here. itsProfileNoToBeAddedList receives the group's
                    		// first profile No., and itsSelectedProfileNoList receives the whole group.
                    		if ( aProfileNoToBeAddedList != null && aProfileNoToBeAddedList.size ( ) > 0 ) {
                    			itsProfileNoToBeAddedList.add ( aProfileNoToBeAddedList.subList ( 0, 1 ) );
                    			
                    			itsSelectedProfileNoList.add ( aProfileNoToBeAddedList );
                    		}
                    		
                    		if ( itsTopFrame.getWatersSelectedFilesToLoad() != 1 )
                    			aProfileNoToBeAddedList = new ArrayList ( );
                    	}
                    	
                    	// The running maxima belong to the previous function. They are written to
                    	// the shared chromatogram information before it is reused, and only when
                    	// both maxima are positive. The initial -1 values are never written.
                    	if ( aMaxTIC > 0D && aMaxBPI > 0D ) {
                            Utility.chromatogramInformation.setMaxBasePeakIntensity ( aMaxBPI );
                            Utility.chromatogramInformation.setMaxTotalIonCurrent ( aMaxTIC );
                        }
                        
                        // A new chromatogram object is made only for the first function of the
                        // file. Later functions keep updating the same static instance.
                        if ( aCurrentFunctionNo == 0 )
                            Utility.chromatogramInformation = new ChromatogramInformation ( );
                        
                        aCurrentFunctionNo = functionNo;
                        
                        if ( itsTopFrame.getWatersSelectedFilesToLoad() == 1 ) {
                            // Every naming branch requires the original name to contain the
                            // UNDERSCORE_FUNCTION text. Otherwise lastIndexOf returns -1 and
                            // substring throws.
                            aCurrentFunctionFileName = itsOrgFileName.substring ( 0, itsOrgFileName.lastIndexOf ( aUnderscoreFunction ) );
                        } else {
                        	
                            if(aPolarity.equals(MenuBundle.getValue("POSITIVE"))) {
                            	changedPolarityL = MenuBundle.getValue("POSITIVE_POLARITY");
                            }
                            else if(aPolarity.equals(MenuBundle.getValue("NEGATIVE"))) {
                            	changedPolarityL = MenuBundle.getValue("NEGATIVE_POLARITY");
                            }

                            // For example, with base "Sample", function 2, type "MRM", precursor
                            // 400.2 and the positive label, the name is "Sample_2_MRM_400.2_"
                            // followed by the label. When the precursor is 0 or less, the
                            // precursor part is left out. A polarity that matches neither bundle
                            // value leaves the previous label in place.
                            if(aPrecursorIon > 0)
                            	aCurrentFunctionFileName = new StringBuilder ( ( itsOrgFileName.substring ( 0, itsOrgFileName.lastIndexOf ( aUnderscoreFunction ) ) )).append("_").append(functionNo).append("_").append(functionTypeL).append("_").append(aPrecursorIon).append("_").append(changedPolarityL).toString();
                            else
                            	aCurrentFunctionFileName = new StringBuilder ( ( itsOrgFileName.substring ( 0, itsOrgFileName.lastIndexOf ( aUnderscoreFunction ) ) )).append("_").append(functionNo).append("_").append(functionTypeL).append("_").append(changedPolarityL).toString();
                        }
                        
                        // The previous function's stream is closed before the new one is opened,
                        // so profile details go to the file of the current function.
                        Utility.closeProfileDetailsStream ( );
                        Utility.openProfileDetailsStream ( aCurrentFunctionFileName, IAppParameters.WATERS_RAW_FILE );
                        
                        itsFileNo = ( ( MSProfileModule ) itsTopFrame.getProfileManager ( ).getProfileModule ( ) ).getFileNo ( aCurrentFunctionFileName, IAppParameters.WATERS_RAW_FILE );
                        
                        // A result of -1 means the file is not yet stored, and the next profile
                        // No. is used as its file No. Any other result marks the selection as
                        // already loaded. That flag is never cleared in this class.
                        if ( itsFileNo == ( -1 ) ) {
                            itsFileNo = itsLastProfileNo + 1;
                        } else {
                            itsIsAnySelectedWatersQqQFileAlreadyLoaded = true;
                        }
                        
                        itsMaxNodeNo = ( ( MSProfileModule ) itsTopFrame.getProfileManager ( ).getProfileModule ( ) ).getMaxProfileNodeNo ( );
                        
                        // The running maxima restart from what the chromatogram already holds. For
                        // a fresh object these are whatever its constructor sets.
                        aMaxTIC = Utility.chromatogramInformation.getMaxTotalIonCurrent ( );
                        aMaxBPI = Utility.chromatogramInformation.getMaxBasePeakIntensity ( );
                    }
                    
                    // If the function flag and the retention flag are set to true then read the M/Z-Intensity
                    // pairs of the scan and add them on basis of the filter conditions.
                    if ( ( ( itsTopFrame.getWatersSelectedFilesToLoad() == 0 ) || ( ( itsTopFrame.getWatersSelectedFilesToLoad() == 1 ) && ( ( selectedScanNolistForFunctionListL == null ) || ( selectedScanNolistForFunctionListL != null && ( !selectedScanNolistForFunctionListL.contains ( aNewScanNo ) ) ) ) ) ) && functionFlagL && aRetentionTimeFlag  ) {
                        aCounter++;
                        
                        double aPreviousIntensity = 0.0D, aIntensityToSave = 0.0D, aCurrentIntensity = 0.0D;
                        double aMzToSave = 0.0D, aCurrentMz = 0.0D;
                        int aMZIntensityCounter = 0;
                        currentChargeL = new ArrayList<Integer> ( );
                        
                        // The peak block runs until a blank line or end of file. A skipped header
                        // does not consume its block. Those data lines are then passed over by the
                        // outer loop, because they do not contain "Function".
                        while ( ( ( aNextLine = aBuffer.readLine ( ) ) != null ) && !aNextLine.trim ( ).equals ( "" ) ) {
                            StringTokenizer aStrTokenizerMByz = new StringTokenizer ( aNextLine );
                            while ( aStrTokenizerMByz.hasMoreTokens ( ) ) {
                                String aStr = aStrTokenizerMByz.nextToken ( );
                                // A pair is read only when the first number is positive; any other
                                // pair is skipped with its intensity. Each line
                                // may hold several whitespace-separated pairs. A non-numeric token
                                // throws NumberFormatException and ends the whole read.
                                if ( new Double ( aStr ).doubleValue ( ) > 0.0 ) {
                                    aCurrentMz = new Double ( aStr ).doubleValue ( );
                                    aStr = aStrTokenizerMByz.nextToken ( );
                                    aCurrentIntensity = new Double ( aStr ).doubleValue ( );
                                    
                                    // With no range parameters, every positive pair is kept with
                                    // no thresholds and no peak-top filtering.
                                    if(loadScansSpecifyRangeParams == null) {
                                    	itsMbyzList.add ( aCurrentMz );
                                    	itsIntensityList.add ( aCurrentIntensity );
                                    	aTIC += aCurrentIntensity;
                                    	
                                    	// Every kept peak gets the same shared single-element list
                                    	// holding charge 1, so the count grows by one per peak.
                                    	// The count is reset only after a profile is stored, so
                                    	// for a scan that fails it carries over into the next
                                    	// stored profile.
                                    	aChargeStateList.add ( aSelChargeList );
                                    	aChargeStateCount += aSelChargeList.size ( );
                                    	
                                    	// The same currentChargeL list is appended once per peak.
                                    	// Each entry of productIonChargeStateListL is therefore
                                    	// the one list, which grows by one 0 per peak. For 3 peaks
                                    	// this gives 3 references to [0, 0, 0].
                                    	currentChargeL.add ( productIonChargeStateL );
                                    	productIonChargeStateListL.add ( currentChargeL );
                                    }
                                    else {
	                                    // MS level 0 is treated like MS1, both for the filters
	                                    // here and for the per-level maxima below.
	                                    if ( ( itsMSLevel == 0 ) || ( itsMSLevel == 1 ) ) {
	                                        if ( aIsMSImportPeakTops ) {
	                                            if ( ( !aIsMSMByZFilteredByRange ) || ( ( aIsMSMByZFilteredByRange ) && ( ( aCurrentMz >= aMSMByZFromValue ) && ( aCurrentMz <= aMSMByZToValue ) ) ) ) {
	                                                // A point is kept as a peak top only once the next
	                                                // point is seen and is lower, and only if it rose
	                                                // from the point before it. For intensities 10, 30,
	                                                // 20 the 30 is added when 20 arrives. A plateau such
	                                                // as 30, 30 keeps neither point, because both tests
	                                                // are strict.
	                                                if ( ( aMZIntensityCounter > 0 ) && ( aPreviousIntensity < aIntensityToSave ) && ( aIntensityToSave > aCurrentIntensity ) && ( aIntensityToSave >= aMSIntensityValue ) ) {
	                                                	itsMbyzList.add ( aMzToSave );
	                                                	itsIntensityList.add ( aIntensityToSave );
	                                                	aTIC += aIntensityToSave;
	                                                	
	                                                	aChargeStateList.add ( aSelChargeList );
	                                                	aChargeStateCount += aSelChargeList.size ( );
	
	                                                    currentChargeL.add ( productIonChargeStateL );
	                                                    productIonChargeStateListL.add ( currentChargeL );
	                                                }
	                                                // The first point in range has no left neighbour, so
	                                                // the previous intensity is treated as 0. A rising
	                                                // first point can still be a peak top.
	                                                if ( aMZIntensityCounter == 0 ) {
	                                                    aPreviousIntensity = 0.0D;
	                                                } else {
	                                                    aPreviousIntensity = aIntensityToSave;
	                                                }
	                                                // The current point becomes the candidate for the
	                                                // next comparison whether or not anything was added.
	                                                // Points outside the m/z range never enter this
	                                                // window.
	                                                aIntensityToSave = aCurrentIntensity;
	                                                aMzToSave = aCurrentMz;
	                                                aMZIntensityCounter++;
	                                            }
	                                        } else {
	                                            if ( ( !aIsMSMByZFilteredByRange ) || ( ( aIsMSMByZFilteredByRange ) && ( ( aCurrentMz >= aMSMByZFromValue ) && ( aCurrentMz <= aMSMByZToValue ) ) ) ) {
	                                                if ( ( aCurrentIntensity >= aMSIntensityValue ) ) {
	                                                	itsMbyzList.add ( aCurrentMz );
	                                                	itsIntensityList.add ( aCurrentIntensity );
	                                                	aTIC += aCurrentIntensity;
	
	                                                    aChargeStateList.add ( aSelChargeList );
	                                                	aChargeStateCount += aSelChargeList.size ( );
	                                                    
	                                                    currentChargeL.add ( productIonChargeStateL );
	                                                    productIonChargeStateListL.add ( currentChargeL );
	                                                }
	                                            }
	                                        }
	                                    } else {
	                                        if ( aIsMSMSImportPeakTops ) {
	                                            if ( ( !aIsMSMSMByZFilteredByRange ) || ( ( aIsMSMSMByZFilteredByRange ) && ( ( aCurrentMz >= aMSMSMByZFromValue ) && ( aCurrentMz <= aMSMSMByZToValue ) ) ) ) {
	                                                if ( ( aMZIntensityCounter > 0 ) && ( aPreviousIntensity < aIntensityToSave ) && ( aIntensityToSave > aCurrentIntensity ) && ( aIntensityToSave >= aMSMSIntensityValue ) ) {
	                                                	itsMbyzList.add ( aMzToSave );
	                                                	itsIntensityList.add ( aIntensityToSave );
	                                                	aTIC += aIntensityToSave;
	                                                    
	                                                	aChargeStateList.add ( aSelChargeList );
	                                                	aChargeStateCount += aSelChargeList.size ( );
	
	                                                    currentChargeL.add ( productIonChargeStateL );
	                                                    productIonChargeStateListL.add ( currentChargeL );
	                                                }
	                                                if ( aMZIntensityCounter == 0 ) {
	                                                    aPreviousIntensity = 0.0D;
	                                                } else {
	                                                    aPreviousIntensity = aIntensityToSave;
	                                                }
	                                                aIntensityToSave = aCurrentIntensity;
	                                                aMzToSave = aCurrentMz;
	                                                aMZIntensityCounter++;
	                                            }
	                                        } else {
	                                            if ( ( !aIsMSMSMByZFilteredByRange ) || ( ( aIsMSMSMByZFilteredByRange ) && ( ( aCurrentMz >= aMSMSMByZFromValue ) && ( aCurrentMz <= aMSMSMByZToValue ) ) ) ) {
	                                                if ( ( aCurrentIntensity >= aMSMSIntensityValue ) ) {
	                                                	itsMbyzList.add ( aCurrentMz );
	                                                	itsIntensityList.add ( aCurrentIntensity );
	                                                	aTIC += aCurrentIntensity;
	
	                                                    aChargeStateList.add ( aSelChargeList );
	                                                	aChargeStateCount += aSelChargeList.size ( );
	                                                    
	                                                    currentChargeL.add ( productIonChargeStateL );
	                                                    productIonChargeStateListL.add ( currentChargeL );
	                                                }
	                                            }
	                                        }
	                                    }
                                    }
                                } else if ( aStrTokenizerMByz.hasMoreTokens ( ) ) {
                                    aStrTokenizerMByz.nextToken ( ); // the intensity of a skipped point
                                }
                            }
                        }
                        
                        // Add the pending last peak top of the scan, if any.
                        
                        if ( aIsMSImportPeakTops ) {
                            if ( ( aPreviousIntensity < aIntensityToSave ) && ( aIntensityToSave >= aMSIntensityValue ) ) {
                            	itsMbyzList.add ( aMzToSave );
                            	itsIntensityList.add ( aIntensityToSave );
                            	aTIC += aIntensityToSave;
                            	
                            	aChargeStateList.add ( aSelChargeList );
                            	aChargeStateCount += aSelChargeList.size ( );
                                
                                currentChargeL.add ( productIonChargeStateL );
                                productIonChargeStateListL.add ( currentChargeL );
                            }
                        } else {
                            if ( aIsMSMSImportPeakTops ) {
                                if ( ( aPreviousIntensity < aIntensityToSave ) && ( aIntensityToSave >= aMSMSIntensityValue ) ) {
                                	itsMbyzList.add ( aMzToSave );
                                	itsIntensityList.add ( aIntensityToSave );
                                	aTIC += aIntensityToSave;
                                	
                                	aChargeStateList.add ( aSelChargeList );
                                	aChargeStateCount += aSelChargeList.size ( );

                                    currentChargeL.add ( productIonChargeStateL );
                                    productIonChargeStateListL.add ( currentChargeL );
                                }
                            }
                        }
                        
                        // Stores the header information of Function such as Scan No, Function No, Retention Time etc.
                        Vector aMassToChargeAndIntensityVctr = new Vector ( );
                        // The vector is read and patched by position, so this order is fixed: 0
                        // m/z list, 1 intensity list, 2 profile name, 3 MS level, 4 precursor m/z,
                        // 5 charge state, 6 retention time, 7 scan No., 8 function No., 9 centroid
                        // flag, 10 polarity, 11 CE, 12 function type, 13 BPI, 14 TIC, 15 precursor
                        // intensity. Inserting or moving an entry breaks the later set(2), set(4),
                        // set(5) and set(15) calls and the reader of addWatersRawData.
                        aMassToChargeAndIntensityVctr.add ( itsMbyzList );
                        aMassToChargeAndIntensityVctr.add ( itsIntensityList );
                        aMassToChargeAndIntensityVctr.add ( aFileName );
                        aMassToChargeAndIntensityVctr.add ( new Integer ( itsMSLevel ) );
                        aMassToChargeAndIntensityVctr.add ( new Double ( itsPrecursorIonMZ ) );
                        
                        // A missing charge (0) on an MSn scan is stored as 1. MS1 scans keep 0.
                        if ( ( itsChargeState == 0 ) && ( itsMSLevel > 1 ) ) {
                        	aMassToChargeAndIntensityVctr.add ( new Integer ( 1 ) );
                        } else {
                        	aMassToChargeAndIntensityVctr.add ( new Integer ( itsChargeState ) );
                        }
                        
                        aMassToChargeAndIntensityVctr.add ( new Double ( itsRetentionTime ) );
                        
                        int precursorCorrectionScanNo;
                        
                        // The scan No. stored and used for correction is NewScanNo when
                        // files-to-load is 1, and ScanNo otherwise. The parent lists must use the
                        // same numbering.
                        if( itsTopFrame.getWatersSelectedFilesToLoad() == 1 ) {
                        	aMassToChargeAndIntensityVctr.add ( new Integer ( aNewScanNo ) );
                        	precursorCorrectionScanNo = aNewScanNo;
                        }
                        else {
                        	aMassToChargeAndIntensityVctr.add ( new Integer ( aScanNo ) );
                        	precursorCorrectionScanNo = aScanNo;
                        }
                            
                        aMassToChargeAndIntensityVctr.add ( new Integer ( functionNo ) );
                        aMassToChargeAndIntensityVctr.add ( aIsCentroided );
                        aMassToChargeAndIntensityVctr.add ( aPolarity );
                        aMassToChargeAndIntensityVctr.add ( ceValue );
                        aMassToChargeAndIntensityVctr.add ( functionTypeL );
                        
                        // The BPI is the largest kept intensity, not the largest raw one. An empty
                        // scan leaves BPI at the 0 set at the header.
                        if ( !itsIntensityList.isEmpty ( ) ) {
                            aBPI = ( ( Double ) Collections.max ( itsIntensityList ) ).doubleValue ( );
                        }
                        
                        aMassToChargeAndIntensityVctr.add ( aBPI );
                        aMassToChargeAndIntensityVctr.add ( aTIC );
                        aMassToChargeAndIntensityVctr.add ( precursorIntensityL );
                        
                        // Stores values of max TIC and BPI corresponds to all scans in file.
                        
                        if ( aBPI > aMaxBPI ) {
                            aMaxBPI = aBPI;
                        }
                        
                        if ( aTIC > aMaxTIC ) {
                            aMaxTIC = aTIC;
                        }
                        
                        // Level 0 and 1 share a slot, and levels above 9 or below 0 go to the
                        // "other" slot. This matches the ten entries returned by the getters.
                        switch ( itsMSLevel ) {
                            case 0:
                            case 1:
                                if ( aBPI > itsMaxBPIForMS1SelectedScans ) {
                                    itsMaxBPIForMS1SelectedScans = aBPI;
                                }
                                if ( aTIC > itsMaxTICForMS1SelectedScans ) {
                                    itsMaxTICForMS1SelectedScans = aTIC;
                                }
                                break;
                            case 2:
                                if ( aBPI > itsMaxBPIForMS2SelectedScans ) {
                                    itsMaxBPIForMS2SelectedScans = aBPI;
                                }
                                if ( aTIC > itsMaxTICForMS2SelectedScans ) {
                                    itsMaxTICForMS2SelectedScans = aTIC;
                                }
                                break;
                            case 3:
                                if ( aBPI > itsMaxBPIForMS3SelectedScans ) {
                                    itsMaxBPIForMS3SelectedScans = aBPI;
                                }
                                if ( aTIC > itsMaxTICForMS3SelectedScans ) {
                                    itsMaxTICForMS3SelectedScans = aTIC;
                                }
                                break;
                            case 4:
                                if ( aBPI > itsMaxBPIForMS4SelectedScans ) {
                                    itsMaxBPIForMS4SelectedScans = aBPI;
                                }
                                if ( aTIC > itsMaxTICForMS4SelectedScans ) {
                                    itsMaxTICForMS4SelectedScans = aTIC;
                                }
                                break;
                            case 5:
                                if ( aBPI > itsMaxBPIForMS5SelectedScans ) {
                                    itsMaxBPIForMS5SelectedScans = aBPI;
                                }
                                if ( aTIC > itsMaxTICForMS5SelectedScans ) {
                                    itsMaxTICForMS5SelectedScans = aTIC;
                                }
                                break;
                            case 6:
                                if ( aBPI > itsMaxBPIForMS6SelectedScans ) {
                                    itsMaxBPIForMS6SelectedScans = aBPI;
                                }
                                if ( aTIC > itsMaxTICForMS6SelectedScans ) {
                                    itsMaxTICForMS6SelectedScans = aTIC;
                                }
                                break;
                            case 7:
                                if ( aBPI > itsMaxBPIForMS7SelectedScans ) {
                                    itsMaxBPIForMS7SelectedScans = aBPI;
                                }
                                if ( aTIC > itsMaxTICForMS7SelectedScans ) {
                                    itsMaxTICForMS7SelectedScans = aTIC;
                                }
                                break;
                            case 8:
                                if ( aBPI > itsMaxBPIForMS8SelectedScans ) {
                                    itsMaxBPIForMS8SelectedScans = aBPI;
                                }
                                if ( aTIC > itsMaxTICForMS8SelectedScans ) {
                                    itsMaxTICForMS8SelectedScans = aTIC;
                                }
                                break;
                            case 9:
                                if ( aBPI > itsMaxBPIForMS9SelectedScans ) {
                                    itsMaxBPIForMS9SelectedScans = aBPI;
                                }
                                if ( aTIC > itsMaxTICForMS9SelectedScans ) {
                                    itsMaxTICForMS9SelectedScans = aTIC;
                                }
                                break;
                            default:
                                if ( aBPI > itsMaxBPIForOtherMSSelectedScans ) {
                                    itsMaxBPIForOtherMSSelectedScans = aBPI;
                                }
                                if ( aTIC > itsMaxTICForOtherMSSelectedScans ) {
                                    itsMaxTICForOtherMSSelectedScans = aTIC;
                                }
                        }
                        
                        // condition checks for the list of MZ and Intensities for each scan is not empty.
                        if ( ( itsMbyzList.size ( ) > 0 ) && ( itsIntensityList.size ( ) > 0 ) ) {
                            String aSelFile = "";
                            
                            if ( itsTopFrame.getWatersSelectedFilesToLoad() == 1 )
                                aSelFile = itsOrgFileName.substring ( 0, itsOrgFileName.lastIndexOf ( aUnderscoreFunction ) );
                            else
                                aSelFile = aCurrentFunctionFileName;
                            
                            aProfileDetails = new ProfileDetailsData ( );                                    
                            aProfileDetails.setMzList ( itsMbyzList );
                            aProfileDetails.setIntensityList ( itsIntensityList );
                            aProfileDetails.setChargeList( aChargeStateList );
                            
                            String watersFileTypeL = MenuBundle.getValue ( "WATERS_OTHER_FILES" );
                            
                            // The type is WATERS_OTHER_FILES unless files-to-load is 0, which
                            // gives WATERS_QQQ_FILES.
                            if( itsTopFrame.getWatersSelectedFilesToLoad() == 1 )
                            	watersFileTypeL = MenuBundle.getValue ( "WATERS_OTHER_FILES" );
                            else if( itsTopFrame.getWatersSelectedFilesToLoad() == 0 )
                            	watersFileTypeL = MenuBundle.getValue ( "WATERS_QQQ_FILES" );

                            ScanData scanDataL = new ScanData(itsPrecursorIonMZ, precursorIntensityL, itsChargeState);
                            
                            // Correction applies only to files-to-load 1 with the checkbox set,
                            // which needs the constructor that takes isotope parameters. Otherwise
                            // the parent list is null here.
                            correctionInfoObjectL = null;
                            if ( itsTopFrame.getWatersSelectedFilesToLoad() == 1 && isIdentifyMonoisotopicCheckBoxSelected ) {
                            	
                            	if(parentScanNoList.contains(precursorCorrectionScanNo)) {
                            		loadScanMzIntensityDataL = new LoadScanMZIntensityData();
                            		loadScanMzIntensityDataL.setScanNo(precursorCorrectionScanNo);
                            		loadScanMzIntensityDataL.setMzList(itsMbyzList);
                            		loadScanMzIntensityDataL.setIntensityList(itsIntensityList);
                            		loadScanMzIntensityDataL.setChargeStateList(productIonChargeStateListL);
                            		parentScanNoDataObjectMapL.put(precursorCorrectionScanNo, loadScanMzIntensityDataL);
                        			
                            		// The map keeps insertion order, so the first entry is the
                            		// oldest parent scan. With a limit of 3, putting a fourth
                            		// parent removes the first one, leaving the three most recent
                            		// parents for the correction below.
                            		if(parentScanNoDataObjectMapL.size() > rawDataIsotopeGroupingParameter.getNumberOfParentScansToBeCollated()) {
                        	        	Map.Entry<Integer, LoadScanMZIntensityData> entryL = parentScanNoDataObjectMapL.entrySet().iterator().next();
                        	        	parentScanNoDataObjectMapL.remove(entryL.getKey());
                            		}
                            	}
                            	else if(itsMSLevel > 1) {
                            		// Only child scans (MS level above 1) that are not themselves
                            		// listed parents are corrected. The correction uses the parent
                            		// scans still held in the window. Because the window is filled
                            		// as the file is read, only parents read earlier in the file
                            		// can be used.
                            		correctionInfoObjectL = Utility.prepareMonoisotopeCorrectionInfoObject(childAndParentScanNoListMap, parentScanNoDataObjectMapL,
                            																								rawDataIsotopeGroupingParameter, 
                            				                                                               scanDataL, precursorCorrectionScanNo);
        							
                            		// A non-null result means scanDataL was updated. The stored
                            		// precursor m/z, charge and precursor intensity are
                            		// overwritten at positions 4, 5 and 15 before the profile name
                            		// is built from the same scanDataL.
                            		if(correctionInfoObjectL != null) {
                                    	aMassToChargeAndIntensityVctr.set(4, scanDataL.getPrecursorMZ());
                                    	aMassToChargeAndIntensityVctr.set(5, scanDataL.getDefaultChargeState());
                                    	aMassToChargeAndIntensityVctr.set(15, scanDataL.getPrecursorIntensity());
                                    }
                            	}
                            	
                            }
                            
                            // The name is built after any correction, so it carries the corrected
                            // precursor m/z and charge.
                            aFileName = prepareProfileName(precursorCorrectionScanNo, aDecimalFormat, scanDataL);
                            // This cut requires ".txt" in the generated name. The name ends with
                            // the original file's extension, so for any other extension indexOf
                            // returns -1, substring throws, and the outer catch ends the whole
                            // read.
                            aMassToChargeAndIntensityVctr.set(2, aFileName.substring ( 0, aFileName.indexOf ( ".txt" )));
                            
                            aMsgLogFileList = ( ( MSProfileModule ) itsTopFrame.getProfileManager ( ).getProfileModule ( ) ).addWatersRawData ( aMassToChargeAndIntensityVctr, aSelFile, IAppParameters.WATERS_RAW_FILE, itsLastProfileNo, itsFileNo, itsMaxNodeNo, watersFileTypeL, itsOrgFileName.substring( 0, itsOrgFileName.lastIndexOf(aUnderscoreFunction)), itsMbyzList.size(), correctionInfoObjectL );
                            	
                            // An empty message list means the profile was stored. Only then do the
                            // profile No. and node No. advance and the details get written under
                            // the new No. A failed add leaves both counters unchanged, so the next
                            // scan reuses them.
                            if ( aMsgLogFileList.isEmpty ( ) ) {
                                itsLastProfileNo++;
                                itsMaxNodeNo++;
                                Utility.writeMSandMSMSProfileDetails ( itsLastProfileNo, aProfileDetails, IAppParameters.WATERS_RAW_FILE, aChargeStateCount, 0 );
                                // In the non-1 mode this list exists only after the first function
                                // change, which always comes before any store, since
                                // aCurrentFunctionNo starts at 0 and a parsed function No. of 0
                                // would skip that setup.
                                aProfileNoToBeAddedList.add ( itsLastProfileNo );
                                aChargeStateCount = 0;
                            }
                            // The lists are now held by the profile details and the parent map.
                            // Dropping the fields makes the next header allocate new lists instead
                            // of reusing these.
                            aMassToChargeAndIntensityVctr = null;
                            itsMbyzList = null;
                            itsIntensityList = null;
                        } else {
                        	
                        	String aOrgFileName = itsOrgFileName.substring ( 0, itsOrgFileName.lastIndexOf ( aUnderscoreFunction ) );
                        	
                        	if ( ! itsWatersQqQErrorList.contains ( aOrgFileName ) ) {
                                itsWatersQqQErrorList.add ( aOrgFileName );
                            }

                        	if( itsTopFrame.getWatersSelectedFilesToLoad() == 1 )
                        		itsErrorScanNoList.add ( aNewScanNo );
                        	else
                        		itsErrorScanNoList.add ( aScanNo );
                        }
                    }
                }
            }
            
            // Adds the profile No. collected for the last function.
            
            if ( aProfileNoToBeAddedList != null && aProfileNoToBeAddedList.size ( ) > 0 ) {
                itsProfileNoToBeAddedList.add ( aProfileNoToBeAddedList.subList ( 0, 1 ) );
                
                itsSelectedProfileNoList.add ( aProfileNoToBeAddedList );
            }
            
            // This pushes the final function's maxima, which no later function change would
            // otherwise write.
            if ( aMaxTIC > 0D && aMaxBPI > 0D ) {
                Utility.chromatogramInformation.setMaxBasePeakIntensity ( aMaxBPI );
                Utility.chromatogramInformation.setMaxTotalIonCurrent ( aMaxTIC );
            }
            
            aProfileNoToBeAddedList = null;
            
            // Closes the BufferedReader object and FileReader object used to read input file.
            aBuffer.close ( );
            aFileReader.close ( );
            
            // The parent map and the lists given to the constructor are emptied here. A caller
            // that passed them in sees them cleared after parse.
            if ( parentScanNoDataObjectMapL != null ) {
            	parentScanNoDataObjectMapL.clear ( );
            	parentScanNoDataObjectMapL = null;
            }
            
            if ( childAndParentScanNoListMap != null ) {
            	childAndParentScanNoListMap.clear ( );
            	childAndParentScanNoListMap = null;
            }
            
            if ( parentScanNoList != null ) {
            	parentScanNoList.clear ( );
            	parentScanNoList = null;
            }
        } catch ( Exception theException ) {
            theException.printStackTrace ( );
        }
        
        // This runs on both normal and failed exits, so the last function's stream is always
        // closed.
        Utility.closeProfileDetailsStream ( );
    }
    
    /**
     * Reads the data profile of scans present in contents of the file for batch mode load.
     *
     * @param theFilePath path of the file containing MZ and Intensity for a scan.
     */
    private void readFileForBatchMode ( String theFilePath ) {
        int aCounter = 0, aCurrentFunctionNo = 0, aChargeStateCount = 0;
        boolean functionFlagL = false, aRetentionTimeFlag = false, aPIMZFlag = false, aChargeFlag = false;
        
        int aTempChargeState = 0;
        
        itsMbyzList = new ArrayList ( );
        itsIntensityList = new ArrayList ( );
        itsWatersQqQErrorList = new ArrayList ( );
        
        try {
            FileReader aFileReader = new FileReader ( theFilePath );
            BufferedReader aBuffer = new BufferedReader ( aFileReader );
            
            DecimalFormat aDecimalFormat = new DecimalFormat ( "0.####" );
            DecimalFormat aRtFormat = new DecimalFormat ( "#0.0##" );
            
            String aNextLine = null, aFileName = "", aCurrentFunctionFileName = "", aUnderscoreFunction = MenuBundle.getValue ( "UNDERSCORE_FUNCTION" );
            String aPolarity = "", functionTypeL = "";
            float ceValue = 0;
            
            int aScanNo = -1, aNewScanNo = -1;
            double aRetentionTime = 0.0D;
            double aPrecursorIon = 0.0D;
            double aTIC = 0.0, aBPI = 0.0, aMaxTIC = -1D, aMaxBPI = -1D;
            
            List aProfileNoToBeAddedList = new ArrayList ( );
            ProfileDetailsData aProfileDetails = null;
            List aMsgLogFileList = null;
            
            List<Integer> aSelChargeList = new ArrayList<Integer> ( );
            aSelChargeList.add ( new Integer ( 1 ) );
            
            double aMSMByZFromValue = 0D, aMSMByZToValue = 0D, aMSIntensityValue = 0D;
            double aMSMSMByZFromValue = 0D, aMSMSMByZToValue = 0D, aMSMSIntensityValue = 0D;
            
            double preMZFromValue = 0D, preMZToValue = 0D, rtFromValue = 0D, rtToValue = 0D;
            int    scanNoFromValue = 0, scanNoToValue = 0;
            
            boolean isDataToBeFilteredByRT = false;
            boolean isDataToBeFilteredByScanNo = false;
            boolean isDataToBeFilteredByPreMZ = false;

            boolean aIsMSMByZFilteredByRange = false, aIsMSMSMByZFilteredByRange = false;
            
            boolean aIsCentroided = false, aIsMSImportPeakTops = false, aIsMSMSImportPeakTops = false;
            
            if ( loadScansSpecifyRangeParams != null ) {
                aIsMSMByZFilteredByRange = loadScansSpecifyRangeParams.getIsMSMByZRange ( );
                aIsMSMSMByZFilteredByRange = loadScansSpecifyRangeParams.getIsMSMSMByZRange ( );
                
                if ( aIsMSMByZFilteredByRange ) {
                    aMSMByZFromValue = loadScansSpecifyRangeParams.getMSMByZFromValue ( );
                    aMSMByZToValue = loadScansSpecifyRangeParams.getMSMByZToValue ( );
                }
                if ( aIsMSMSMByZFilteredByRange ) {
                    aMSMSMByZFromValue = loadScansSpecifyRangeParams.getMSMSMByZFromValue ( );
                    aMSMSMByZToValue = loadScansSpecifyRangeParams.getMSMSMByZToValue ( );
                }
                if ( loadScansSpecifyRangeParams.getIsMSIntensity ( ) ) {
                    aMSIntensityValue = loadScansSpecifyRangeParams.getMSIntensityValue ( );
                }
                if ( loadScansSpecifyRangeParams.getIsMSMSIntensity ( ) ) {
                    aMSMSIntensityValue = loadScansSpecifyRangeParams.getMSMSIntensityValue ( );
                }
                aIsMSImportPeakTops = loadScansSpecifyRangeParams.getIsMSImportPeakTops ( );
                aIsMSMSImportPeakTops = loadScansSpecifyRangeParams.getIsMSMSImportPeakTops ( );
                
                isDataToBeFilteredByPreMZ = loadScansSpecifyRangeParams.getIsPrecursorMByZ();
                if(isDataToBeFilteredByPreMZ) {
                	preMZFromValue = loadScansSpecifyRangeParams.getPrecursorMByZFromValue();
                	preMZToValue   = loadScansSpecifyRangeParams.getPrecursorMByZToValue  ();
                }

                isDataToBeFilteredByRT = loadScansSpecifyRangeParams.getIsRetentionTime();
                if(isDataToBeFilteredByRT) {
                	rtFromValue = loadScansSpecifyRangeParams.getRetentionTimeFromValue();
                	rtToValue   = loadScansSpecifyRangeParams.getRetentionTimeToValue();
                }

                isDataToBeFilteredByScanNo  = loadScansSpecifyRangeParams.getIsScanNo();
                if(isDataToBeFilteredByScanNo) {
                	scanNoFromValue = loadScansSpecifyRangeParams.getScanNoFromValue();
                	scanNoToValue   = loadScansSpecifyRangeParams.getScanNoToValue();
                }
            }
            
            // variables used for filtering data based on isotope grouping parameters of raw file  
            List<List<Integer> > productIonChargeStateListL = null;
            int productIonChargeStateL = 0;
            double precursorIntensityL = -1;
            
            LoadScanMZIntensityData loadScanMzIntensityDataL = null;
            MonoisotopeCorrectionInfo correctionInfoObjectL = null;
            Map<Integer, LoadScanMZIntensityData> parentScanNoDataObjectMapL = new LinkedHashMap<Integer, LoadScanMZIntensityData> ( );
            // Batch mode takes the isotope parameters from the range parameters, so the range
            // parameters must be non-null here, even though the null checks above allow null.
            rawDataIsotopeGroupingParameter = loadScansSpecifyRangeParams.getRawDataIsotopeGroupingParameter ( );
            isIdentifyMonoisotopicCheckBoxSelected = rawDataIsotopeGroupingParameter.getIsPrecursorMzToleranceChecked ( );
            
            MonoisotopicDataPreprocessing monoisotopicDataPreprocessing = new MonoisotopicDataPreprocessing ( rawDataIsotopeGroupingParameter );
            
            // Batch mode builds its own parent list and child-to-parent map while reading, instead
            // of taking them from a caller.
            parentScanNoList = new ArrayList<Integer> ( );
            childAndParentScanNoListMap = new LinkedHashMap<Integer, List<Integer> > ( );
            
            List<Integer> currentChargeL = null;
            
            // Collects the profile No. of each profile created; at the end the list is added to
            // "itsSelectedProfileNoList" and its first profile No. to "itsProfileNoToBeAddedList".
            
            if ( itsTopFrame.isWatersFileLoadInBatchMode ( ) )
                aProfileNoToBeAddedList = new ArrayList ( );
            
            // The loop is bounded by the header info list size rather than by a parameter list.
            // Scans excluded or filtered out do not count toward it.
            while ( ( aNextLine = aBuffer.readLine ( ) ) != null && aCounter != watersHeaderInfoList.size ( ) ) {
                if ( ( aNextLine.indexOf ( "Function" ) ) != ( -1 ) ) {
                	List aChargeStateList = new ArrayList ( );

                    itsSLProgressBarDlg.setMessage ( new StringBuilder ( "Loading " ).append ( ++itsScanLoaded ).append ( " out of " ).append ( itsTotalScanCount ).append ( " scans..." ).toString ( ) );
                    itsCount++;
                    itsMbyzList = new ArrayList ( );
                    itsIntensityList = new ArrayList ( );
                    
                    productIonChargeStateListL = new ArrayList<List<Integer> > ( );

                    // Batch mode always uses function 1. The function setup below therefore runs
                    // only for the first header, and the whole file shares one stream and one file
                    // No.
                    functionNo = 1;
                    aPolarity = "";
                    ceValue = 0;
                    functionTypeL = "";
                    aTIC = 0; aBPI = 0;
                    
                    if ( functionNo != aCurrentFunctionNo ) {
                        if ( aMaxTIC > 0D && aMaxBPI > 0D ) {
                            Utility.chromatogramInformation.setMaxBasePeakIntensity ( aMaxBPI );
                            Utility.chromatogramInformation.setMaxTotalIonCurrent ( aMaxTIC );
                        }
                        
                        if ( aCurrentFunctionNo == 0 )
                            Utility.chromatogramInformation = new ChromatogramInformation ( );
                        
                        aCurrentFunctionNo = functionNo;
                        
                        // When not flagged as batch in the top frame, the name is the base
                        // followed by the UNDERSCORE_FUNCTION text and "1".
                        if ( itsTopFrame.isWatersFileLoadInBatchMode ( ) ) {
                            aCurrentFunctionFileName = itsOrgFileName.substring ( 0, itsOrgFileName.lastIndexOf ( aUnderscoreFunction ) );
                        } else {
                            aCurrentFunctionFileName = new StringBuilder ( ( itsOrgFileName.substring ( 0, itsOrgFileName.lastIndexOf ( aUnderscoreFunction ) ) )).append ( aUnderscoreFunction ).append ( functionNo ).toString ( );
                        }
                        
                        Utility.closeProfileDetailsStream ( );
                        Utility.openProfileDetailsStream ( aCurrentFunctionFileName, IAppParameters.WATERS_RAW_FILE );
                        
                        itsFileNo = ( ( MSProfileModule ) itsTopFrame.getProfileManager ( ).getProfileModule ( ) ).getFileNo ( aCurrentFunctionFileName, IAppParameters.WATERS_RAW_FILE );
                        
                        if ( itsFileNo == ( -1 ) ) {
                            itsFileNo = itsLastProfileNo + 1;
                        } else {
                            itsIsAnySelectedWatersQqQFileAlreadyLoaded = true;
                        }
                        
                        itsMaxNodeNo = ( ( MSProfileModule ) itsTopFrame.getProfileManager ( ).getProfileModule ( ) ).getMaxProfileNodeNo ( );
                        
                        aMaxTIC = Utility.chromatogramInformation.getMaxTotalIonCurrent ( );
                        aMaxBPI = Utility.chromatogramInformation.getMaxBasePeakIntensity ( );
                    }
                    
                    // Split the scan's data present in current line on basis of semicolns.
                    
                    StringTokenizer aStrTokenizer = new StringTokenizer ( aNextLine, ";" );
                    
                    // Split the each string token on basis of ":" and check the condition if first token splitted is "function" then set the boolean flag.
                    while ( aStrTokenizer.hasMoreTokens ( ) ) {
                        String aStr = aStrTokenizer.nextToken ( );
                        StringTokenizer aStrTokenizer1 = new StringTokenizer ( aStr, ":" );
                        while ( aStrTokenizer1.hasMoreTokens ( ) ) {
                            String aStr1 = aStrTokenizer1.nextToken ( );
                            
                            if ( ( aStr1.trim ( ).equalsIgnoreCase ( "Function" ) ) ) {
                                // The function value is read to advance past it and is ignored.
                                aStrTokenizer1.nextToken ( ).trim ( );
                                functionNo = 1;
                                functionFlagL = true;
                            } else if ( functionFlagL && ( aStr1.trim ( ).equalsIgnoreCase ( "Retention Time" ) ) ) {
                                itsRetentionTime = Double.parseDouble ( aStrTokenizer1.nextToken ( ).trim ( ) );
                                aRetentionTimeFlag = true;
                            } else if ( ( aRetentionTimeFlag && ( aStr1.trim ( ).equalsIgnoreCase ( "Precursor Ion" ) ) ) ) {
                                aPrecursorIon = Double.parseDouble ( aStrTokenizer1.nextToken ( ).trim ( ) );
                                // In batch mode the precursor and charge are taken from the file
                                // as they are, with no match against a selected parameter.
                                aPIMZFlag = true;
                            } else if ( aPIMZFlag && ( aStr1.trim ( ).equalsIgnoreCase ( "Charge State" ) ) ) {
                                
                                String aToken = aStrTokenizer1.nextToken ( );
                                String aChargeStateStr = aToken.trim ( );
                                aTempChargeState = Integer.parseInt ( aChargeStateStr );
                                aChargeFlag = true;
                            } else if ( aStr1.trim ( ).equalsIgnoreCase ( "MSLevel" ) ) {
                                itsMSLevel = Integer.parseInt ( aStrTokenizer1.nextToken ( ).trim ( ) );
                            } else if ( aStr1.trim ( ).equalsIgnoreCase ( "ScanNo" ) ) {
                                aScanNo = Integer.parseInt ( aStrTokenizer1.nextToken ( ).trim ( ) );
                            } else if ( aStr1.trim ( ).equalsIgnoreCase ( "NewScanNo" ) ) {
                                aNewScanNo = Integer.parseInt ( aStrTokenizer1.nextToken ( ).trim ( ) );
                            } else if ( aStr1.trim ( ).equalsIgnoreCase ( "Centroid" ) ) {
                                aIsCentroided = Boolean.parseBoolean ( aStrTokenizer1.nextToken ( ).trim ( ) );
                            } else if ( aStr1.trim ( ).equalsIgnoreCase ( "Polarity" ) ) {
                            	aPolarity = aStrTokenizer1.nextToken ( ).trim ( );
                            } else if ( aStr1.trim ( ).equalsIgnoreCase ( "CE" ) ) {
                                ceValue = Float.parseFloat ( aStrTokenizer1.nextToken ( ).trim ( ) );
                            } else if ( aStr1.trim ( ).equalsIgnoreCase ( "FunctionType" ) ) {
                                functionTypeL = aStrTokenizer1.nextToken ( ).trim ( );
                            }
                        }
                    }
                    
                    // These fields keep values from earlier headers when a header has no Precursor
                    // Ion or Charge State key, because the locals are not reset per header.
                    itsPrecursorIonMZ = aPrecursorIon;
                    itsChargeState = aTempChargeState;
                    
                    // Batch mode identifies scans by NewScanNo. With no NewScanNo key, -1 or the
                    // previous header's value is used.
                    aScanNo = aNewScanNo;
                    
                    // If the function flag and the retention flag are set to true and the scan passes the scan No.,
                    // retention time and precursor m/z filters, then read the M/Z-Intensity pairs of the scan and
                    // add them on basis of the filter conditions.
                    
                    if ( !selectedScanNolistForFunctionListL.contains ( aScanNo ) ) {
                    	// Preprocessing sees every scan not excluded, before the scan No.,
                    	// retention time and precursor filters. Parents outside those ranges can
                    	// still serve children inside them.
                    	if ( isIdentifyMonoisotopicCheckBoxSelected && itsTopFrame.getWatersSelectedFilesToLoad() == 1 ) {
                    		monoisotopicDataPreprocessing.dataProcessing ( itsMSLevel, aScanNo, selectedScanNolistForFunctionListL );
                        	
                        	if(itsMSLevel == 1) {
                        		parentScanNoList.add(aScanNo);
                        	}
                        	
                        	// The map merges each step's result. A child seen again takes the
                        	// newer parent list.
                        	childAndParentScanNoListMap.putAll(monoisotopicDataPreprocessing.getChildAndParentScanNoListMap());
                    	}
                    	
                    	// Each range filter is inclusive at both ends and applies only when
                    	// enabled. For example, with retention time 2.0 to 5.0, a scan at exactly
                    	// 5.0 is kept.
                    	if ( functionFlagL && aRetentionTimeFlag && ( ( !isDataToBeFilteredByScanNo ) || ( isDataToBeFilteredByScanNo && aScanNo >= scanNoFromValue && aScanNo <= scanNoToValue ) ) 
            																					    	   && ( ( !isDataToBeFilteredByRT ) 	   || ( isDataToBeFilteredByRT 	   && itsRetentionTime >= rtFromValue && itsRetentionTime <= rtToValue ) )
            																					    	&& ( ( !isDataToBeFilteredByPreMZ )   || ( isDataToBeFilteredByPreMZ   && aPrecursorIon >= preMZFromValue && aPrecursorIon <= preMZToValue ) ) ) {
                            aCounter++;
                            
                            double aPreviousIntensity = 0.0D, aIntensityToSave = 0.0D, aCurrentIntensity = 0.0D;
                            double aMzToSave = 0.0D, aCurrentMz = 0.0D;
                            int aMZIntensityCounter = 0;
                            currentChargeL = new ArrayList<Integer> ( );
                            while ( ( ( aNextLine = aBuffer.readLine ( ) ) != null ) && !aNextLine.trim ( ).equals ( "" ) ) {
                                StringTokenizer aStrTokenizerMByz = new StringTokenizer ( aNextLine );
                                while ( aStrTokenizerMByz.hasMoreTokens ( ) ) {
                                    String aStr = aStrTokenizerMByz.nextToken ( );
                                    if ( new Double ( aStr ).doubleValue ( ) > 0.0 ) {
                                        aCurrentMz = new Double ( aStr ).doubleValue ( );
                                        aStr = aStrTokenizerMByz.nextToken ( );
                                        aCurrentIntensity = new Double ( aStr ).doubleValue ( );
                                        
                                        if(loadScansSpecifyRangeParams == null) {
                                        	itsMbyzList.add ( aCurrentMz );
                                        	itsIntensityList.add ( aCurrentIntensity );
                                        	aTIC += aCurrentIntensity;
                                        	
                                        	aChargeStateList.add ( aSelChargeList );
                                        	aChargeStateCount += aSelChargeList.size ( );
                                        	
                                        	currentChargeL.add ( productIonChargeStateL );
                                        	productIonChargeStateListL.add ( currentChargeL );
                                        }
                                        else {
	                                        if ( ( itsMSLevel == 0 ) || ( itsMSLevel == 1 ) ) {
	                                            if ( aIsMSImportPeakTops ) {
	                                                if ( ( !aIsMSMByZFilteredByRange ) || ( ( aIsMSMByZFilteredByRange ) && ( ( aCurrentMz >= aMSMByZFromValue ) && ( aCurrentMz <= aMSMByZToValue ) ) ) ) {
	                                                    if ( ( aMZIntensityCounter > 0 ) && ( aPreviousIntensity < aIntensityToSave ) && ( aIntensityToSave > aCurrentIntensity ) && ( aIntensityToSave >= aMSIntensityValue ) ) {
	                                                    	itsMbyzList.add ( aMzToSave );
	                                                    	itsIntensityList.add ( aIntensityToSave );
	                                                    	aTIC += aIntensityToSave;
	                                                    	
	                                                    	aChargeStateList.add ( aSelChargeList );
	                                                    	aChargeStateCount += aSelChargeList.size ( );
	                                                        
	                                                        currentChargeL.add ( productIonChargeStateL );
	                                                        productIonChargeStateListL.add ( currentChargeL );
	                                                    }
	                                                    if ( aMZIntensityCounter == 0 ) {
	                                                        aPreviousIntensity = 0.0D;
	                                                    } else {
	                                                        aPreviousIntensity = aIntensityToSave;
	                                                    }
	                                                    aIntensityToSave = aCurrentIntensity;
	                                                    aMzToSave = aCurrentMz;
	                                                    aMZIntensityCounter++;
	                                                }
	                                            } else {
	                                                if ( ( !aIsMSMByZFilteredByRange ) || ( ( aIsMSMByZFilteredByRange ) && ( ( aCurrentMz >= aMSMByZFromValue ) && ( aCurrentMz <= aMSMByZToValue ) ) ) ) {
	                                                    if ( ( aCurrentIntensity >= aMSIntensityValue ) ) {
	                                                    	itsMbyzList.add ( aCurrentMz );
	                                                    	itsIntensityList.add ( aCurrentIntensity );
	                                                    	aTIC += aCurrentIntensity;
	
	                                                        aChargeStateList.add ( aSelChargeList );
	                                                    	aChargeStateCount += aSelChargeList.size ( );
	                                                        
	                                                        currentChargeL.add ( productIonChargeStateL );
	                                                        productIonChargeStateListL.add ( currentChargeL );
	                                                    }
	                                                }
	                                            }
	                                        } else {
	                                            if ( aIsMSMSImportPeakTops ) {
	                                                if ( ( !aIsMSMSMByZFilteredByRange ) || ( ( aIsMSMSMByZFilteredByRange ) && ( ( aCurrentMz >= aMSMSMByZFromValue ) && ( aCurrentMz <= aMSMSMByZToValue ) ) ) ) {
	                                                    if ( ( aMZIntensityCounter > 0 ) && ( aPreviousIntensity < aIntensityToSave ) && ( aIntensityToSave > aCurrentIntensity ) && ( aIntensityToSave >= aMSMSIntensityValue ) ) {
	                                                    	itsMbyzList.add ( aMzToSave );
	                                                    	itsIntensityList.add ( aIntensityToSave );
	                                                    	aTIC += aIntensityToSave;
	                                                        
	                                                        aChargeStateList.add ( aSelChargeList );
	                                                    	aChargeStateCount += aSelChargeList.size ( );
	
	                                                        currentChargeL.add ( productIonChargeStateL );
	                                                        productIonChargeStateListL.add ( currentChargeL );
	                                                    }
	                                                    if ( aMZIntensityCounter == 0 ) {
	                                                        aPreviousIntensity = 0.0D;
	                                                    } else {
	                                                        aPreviousIntensity = aIntensityToSave;
	                                                    }
	                                                    aIntensityToSave = aCurrentIntensity;
	                                                    aMzToSave = aCurrentMz;
	                                                    aMZIntensityCounter++;
	                                                }
	                                            } else {
	                                                if ( ( !aIsMSMSMByZFilteredByRange ) || ( ( aIsMSMSMByZFilteredByRange ) && ( ( aCurrentMz >= aMSMSMByZFromValue ) && ( aCurrentMz <= aMSMSMByZToValue ) ) ) ) {
	                                                    if ( ( aCurrentIntensity >= aMSMSIntensityValue ) ) {
	                                                    	itsMbyzList.add ( aCurrentMz );
	                                                    	itsIntensityList.add ( aCurrentIntensity );
	                                                    	aTIC += aCurrentIntensity;
	
	                                                        aChargeStateList.add ( aSelChargeList );
	                                                    	aChargeStateCount += aSelChargeList.size ( );
	                                                        
	                                                        currentChargeL.add ( productIonChargeStateL );
	                                                        productIonChargeStateListL.add ( currentChargeL );
	                                                    }
	                                                }
	                                            }
	                                        }
                                        }
                                    } else if ( aStrTokenizerMByz.hasMoreTokens ( ) ) {
                                        aStrTokenizerMByz.nextToken ( ); // the intensity of a skipped point
                                    }
                                }
                            }
                            
                            // Add the pending last peak top of the scan, if any.
                            
                            if ( aIsMSImportPeakTops && ( ( itsMSLevel == 0 ) || ( itsMSLevel == 1 ) ) ) {
                                if ( ( aPreviousIntensity < aIntensityToSave ) && ( aIntensityToSave >= aMSIntensityValue ) ) {
                                	itsMbyzList.add ( aMzToSave );
                                	itsIntensityList.add ( aIntensityToSave );
                                	aTIC += aIntensityToSave;
                                	
                                	aChargeStateList.add ( aSelChargeList );
                                	aChargeStateCount += aSelChargeList.size ( );

                                    currentChargeL.add ( productIonChargeStateL );
                                    productIonChargeStateListL.add ( currentChargeL );
                                }
                            } else {
                                if ( aIsMSMSImportPeakTops && ( itsMSLevel >= 2 ) ) {
                                    if ( ( aPreviousIntensity < aIntensityToSave ) && ( aIntensityToSave >= aMSMSIntensityValue ) ) {
                                    	itsMbyzList.add ( aMzToSave );
                                    	itsIntensityList.add ( aIntensityToSave );
                                    	aTIC += aIntensityToSave;
                                    	
                                    	aChargeStateList.add ( aSelChargeList );
                                    	aChargeStateCount += aSelChargeList.size ( );

                                        currentChargeL.add ( productIonChargeStateL );
                                        productIonChargeStateListL.add ( currentChargeL );
                                    }
                                }
                            }
                            
                            // Stores the header information of Function such as Scan No, Function No, Retention Time etc.
                            Vector aMassToChargeAndIntensityVctr = new Vector ( );
                            // The same fixed layout as the non-batch path: 0 m/z, 1 intensity, 2
                            // name, 3 MS level, 4 precursor m/z, 5 charge, 6 retention time, 7
                            // scan No., 8 function No., 9 centroid, 10 polarity, 11 CE, 12
                            // function type, 13 BPI, 14 TIC, 15 precursor intensity. The set calls
                            // below rely on these indexes.
                            aMassToChargeAndIntensityVctr.add ( itsMbyzList );
                            aMassToChargeAndIntensityVctr.add ( itsIntensityList );
                            aMassToChargeAndIntensityVctr.add ( aFileName );
                            aMassToChargeAndIntensityVctr.add ( new Integer ( itsMSLevel ) );
                            aMassToChargeAndIntensityVctr.add ( new Double ( itsPrecursorIonMZ ) );
                            
                            if ( ( itsChargeState == 0 ) && ( itsMSLevel > 1 ) ) {
                            	aMassToChargeAndIntensityVctr.add ( new Integer ( 1 ) );
                            } else {
                            	aMassToChargeAndIntensityVctr.add ( new Integer ( itsChargeState ) );
                            }
                            
                            aMassToChargeAndIntensityVctr.add ( new Double ( itsRetentionTime ) );
                            aMassToChargeAndIntensityVctr.add ( new Integer ( aScanNo ) );
                            aMassToChargeAndIntensityVctr.add ( new Integer ( functionNo ) );
                            aMassToChargeAndIntensityVctr.add ( aIsCentroided );
                            aMassToChargeAndIntensityVctr.add ( aPolarity );
                            aMassToChargeAndIntensityVctr.add ( ceValue );
                            aMassToChargeAndIntensityVctr.add ( functionTypeL );
                            
                            if ( !itsIntensityList.isEmpty ( ) ) {
                                aBPI = ( ( Double ) Collections.max ( itsIntensityList ) ).doubleValue ( );
                            }
                            
                            aMassToChargeAndIntensityVctr.add ( aBPI );
                            aMassToChargeAndIntensityVctr.add ( aTIC );
                            aMassToChargeAndIntensityVctr.add ( precursorIntensityL );

                            // Stores values of max TIC and BPI corresponds to all scans in file.
                            
                            if ( aBPI > aMaxBPI ) {
                                aMaxBPI = aBPI;
                            }
                            
                            if ( aTIC > aMaxTIC ) {
                                aMaxTIC = aTIC;
                            }
                            
                            switch ( itsMSLevel ) {
                                case 0:
                                case 1:
                                    if ( aBPI > itsMaxBPIForMS1SelectedScans ) {
                                        itsMaxBPIForMS1SelectedScans = aBPI;
                                    }
                                    if ( aTIC > itsMaxTICForMS1SelectedScans ) {
                                        itsMaxTICForMS1SelectedScans = aTIC;
                                    }
                                    break;
                                case 2:
                                    if ( aBPI > itsMaxBPIForMS2SelectedScans ) {
                                        itsMaxBPIForMS2SelectedScans = aBPI;
                                    }
                                    if ( aTIC > itsMaxTICForMS2SelectedScans ) {
                                        itsMaxTICForMS2SelectedScans = aTIC;
                                    }
                                    break;
                                case 3:
                                    if ( aBPI > itsMaxBPIForMS3SelectedScans ) {
                                        itsMaxBPIForMS3SelectedScans = aBPI;
                                    }
                                    if ( aTIC > itsMaxTICForMS3SelectedScans ) {
                                        itsMaxTICForMS3SelectedScans = aTIC;
                                    }
                                    break;
                                case 4:
                                    if ( aBPI > itsMaxBPIForMS4SelectedScans ) {
                                        itsMaxBPIForMS4SelectedScans = aBPI;
                                    }
                                    if ( aTIC > itsMaxTICForMS4SelectedScans ) {
                                        itsMaxTICForMS4SelectedScans = aTIC;
                                    }
                                    break;
                                case 5:
                                    if ( aBPI > itsMaxBPIForMS5SelectedScans ) {
                                        itsMaxBPIForMS5SelectedScans = aBPI;
                                    }
                                    if ( aTIC > itsMaxTICForMS5SelectedScans ) {
                                        itsMaxTICForMS5SelectedScans = aTIC;
                                    }
                                    break;
                                case 6:
                                    if ( aBPI > itsMaxBPIForMS6SelectedScans ) {
                                        itsMaxBPIForMS6SelectedScans = aBPI;
                                    }
                                    if ( aTIC > itsMaxTICForMS6SelectedScans ) {
                                        itsMaxTICForMS6SelectedScans = aTIC;
                                    }
                                    break;
                                case 7:
                                    if ( aBPI > itsMaxBPIForMS7SelectedScans ) {
                                        itsMaxBPIForMS7SelectedScans = aBPI;
                                    }
                                    if ( aTIC > itsMaxTICForMS7SelectedScans ) {
                                        itsMaxTICForMS7SelectedScans = aTIC;
                                    }
                                    break;
                                case 8:
                                    if ( aBPI > itsMaxBPIForMS8SelectedScans ) {
                                        itsMaxBPIForMS8SelectedScans = aBPI;
                                    }
                                    if ( aTIC > itsMaxTICForMS8SelectedScans ) {
                                        itsMaxTICForMS8SelectedScans = aTIC;
                                    }
                                    break;
                                case 9:
                                    if ( aBPI > itsMaxBPIForMS9SelectedScans ) {
                                        itsMaxBPIForMS9SelectedScans = aBPI;
                                    }
                                    if ( aTIC > itsMaxTICForMS9SelectedScans ) {
                                        itsMaxTICForMS9SelectedScans = aTIC;
                                    }
                                    break;
                                default:
                                    if ( aBPI > itsMaxBPIForOtherMSSelectedScans ) {
                                        itsMaxBPIForOtherMSSelectedScans = aBPI;
                                    }
                                    if ( aTIC > itsMaxTICForOtherMSSelectedScans ) {
                                        itsMaxTICForOtherMSSelectedScans = aTIC;
                                    }
                            }
                            
                            // condition checks for the list of MZ and Intensities for each scan is not empty.
                            if ( ( itsMbyzList.size ( ) > 0 ) && ( itsIntensityList.size ( ) > 0 ) ) {
                                String aSelFile = "";
                                
                                if ( itsTopFrame.isWatersFileLoadInBatchMode ( ) )
                                    aSelFile = itsOrgFileName.substring ( 0, itsOrgFileName.lastIndexOf ( aUnderscoreFunction ) );
                                else
                                    aSelFile = aCurrentFunctionFileName;
                                
                                aProfileDetails = new ProfileDetailsData ( );                                    
                                aProfileDetails.setMzList ( itsMbyzList );
                                aProfileDetails.setIntensityList ( itsIntensityList );
                                aProfileDetails.setChargeList( aChargeStateList );
                                
                                String watersFileTypeL = MenuBundle.getValue ( "WATERS_OTHER_FILES" );
                                
                                if( itsTopFrame.getWatersSelectedFilesToLoad() == 1 )
                                	watersFileTypeL = MenuBundle.getValue ( "WATERS_OTHER_FILES" );
                                else if( itsTopFrame.getWatersSelectedFilesToLoad() == 0 )
                                	watersFileTypeL = MenuBundle.getValue ( "WATERS_QQQ_FILES" );

                                ScanData scanDataL = new ScanData(itsPrecursorIonMZ, precursorIntensityL, itsChargeState);
                                
                                // Parents are registered as their MS1 header is read, so a child
                                // finds only parents already listed and stored above it in the
                                // file.
                                correctionInfoObjectL = null;
                                if ( isIdentifyMonoisotopicCheckBoxSelected && itsTopFrame.getWatersSelectedFilesToLoad() == 1 ) {
                                	if(parentScanNoList.contains(aScanNo)) {
                                		loadScanMzIntensityDataL = new LoadScanMZIntensityData();
                                		loadScanMzIntensityDataL.setScanNo(aScanNo);
                                		loadScanMzIntensityDataL.setMzList(itsMbyzList);
                                		loadScanMzIntensityDataL.setIntensityList(itsIntensityList);
                                		loadScanMzIntensityDataL.setChargeStateList(productIonChargeStateListL);
                                		parentScanNoDataObjectMapL.put(aScanNo, loadScanMzIntensityDataL);
                            			
                                		// The parent window is bounded the same way as in the
                                		// non-batch path. The oldest inserted parent is dropped
                                		// once the size exceeds the collation count.
                                		if(parentScanNoDataObjectMapL.size() > rawDataIsotopeGroupingParameter.getNumberOfParentScansToBeCollated()) {
                            	        	Map.Entry<Integer, LoadScanMZIntensityData> entryL = parentScanNoDataObjectMapL.entrySet().iterator().next();
                            	        	parentScanNoDataObjectMapL.remove(entryL.getKey());
                                		}
                                	}
                                	else if(itsMSLevel > 1) {
                                		correctionInfoObjectL = Utility.prepareMonoisotopeCorrectionInfoObject(childAndParentScanNoListMap, parentScanNoDataObjectMapL,
                                																								rawDataIsotopeGroupingParameter, 
                                				                                                               scanDataL, aScanNo);
            							
                                		if(correctionInfoObjectL != null) {
                                        	aMassToChargeAndIntensityVctr.set(4, scanDataL.getPrecursorMZ());
                                        	aMassToChargeAndIntensityVctr.set(5, scanDataL.getDefaultChargeState());
                                        	aMassToChargeAndIntensityVctr.set(15, scanDataL.getPrecursorIntensity());
                                        }
                                	}
                                }
                                
                            	aFileName = prepareProfileName(aScanNo, aDecimalFormat, scanDataL);
                            	aMassToChargeAndIntensityVctr.set(2, aFileName.substring ( 0, aFileName.indexOf ( ".txt" )));
                            	
                                // Batch mode always passes the function file name as the selected
                                // file, unlike the non-batch path.
                                aMsgLogFileList = ( ( MSProfileModule ) itsTopFrame.getProfileManager ( ).getProfileModule ( ) ).addWatersRawData ( aMassToChargeAndIntensityVctr, aCurrentFunctionFileName, IAppParameters.WATERS_RAW_FILE, itsLastProfileNo, itsFileNo, itsMaxNodeNo, watersFileTypeL, itsOrgFileName.substring( 0, itsOrgFileName.lastIndexOf(aUnderscoreFunction)), itsMbyzList.size(), correctionInfoObjectL );

                                // On success the counters advance and the details are written. A
                                // failed store keeps the numbers for the next scan.
                                if ( aMsgLogFileList.isEmpty ( ) ) {
                                    itsLastProfileNo++;
                                    itsMaxNodeNo++;
                                    Utility.writeMSandMSMSProfileDetails ( itsLastProfileNo, aProfileDetails, IAppParameters.WATERS_RAW_FILE, aChargeStateCount, 0 );
                                    aProfileNoToBeAddedList.add ( itsLastProfileNo );
                                    aChargeStateCount = 0;
                                }
                                aMassToChargeAndIntensityVctr = null;
                                itsMbyzList = null;
                                itsIntensityList = null;
                            } else {
                            	
                            	String aOrgFileName = itsOrgFileName.substring ( 0, itsOrgFileName.lastIndexOf ( aUnderscoreFunction ) );
                            	
                            	if ( ! itsWatersQqQErrorList.contains ( aOrgFileName ) ) {
                                    itsWatersQqQErrorList.add ( aOrgFileName );
                                }
                                itsErrorScanNoList.add ( aScanNo );
                            }
                        }
                    }
                }
            }
            
            // Adds the profile No. collected for the file.
            
            if ( aProfileNoToBeAddedList != null && aProfileNoToBeAddedList.size ( ) > 0 ) {
                itsProfileNoToBeAddedList.add ( aProfileNoToBeAddedList.subList ( 0, 1 ) );
                
                itsSelectedProfileNoList.add ( aProfileNoToBeAddedList );
            }
            
            if ( aMaxTIC > 0D && aMaxBPI > 0D ) {
                Utility.chromatogramInformation.setMaxBasePeakIntensity ( aMaxBPI );
                Utility.chromatogramInformation.setMaxTotalIonCurrent ( aMaxTIC );
            }
            
            aProfileNoToBeAddedList = null;
            
            // Closes the BufferedReader object and FileReader object used to read input file.
            aBuffer.close ( );
            aFileReader.close ( );
            
            // This releases the per-read parent data built above.
            if ( parentScanNoDataObjectMapL != null ) {
            	parentScanNoDataObjectMapL.clear ( );
            	parentScanNoDataObjectMapL = null;
            }
            
            if ( childAndParentScanNoListMap != null ) {
            	childAndParentScanNoListMap.clear ( );
            	childAndParentScanNoListMap = null;
            }
            
            if ( parentScanNoList != null ) {
            	parentScanNoList.clear ( );
            	parentScanNoList = null;
            }
        } catch ( Exception theException ) {
            theException.printStackTrace ( );
        }
        
        Utility.closeProfileDetailsStream ( );
    }
    
    /**
     * Overrides method <code>parse</code> present in <code>Parser</code>.
     *
     * @param theFile filename that is to be parsed.
     * @param theOutputPath output path.
     */
    @Override
    public Object parse ( File theFile, String theOutputPath ) {
        // Parsing to an output path does nothing and always returns null.
        return ( null );
    }
    
    /**
     * Returns the list of names of parsed Waters files having scans without valid M/Z-Intensity pairs.
     *
     * @return list of names of parsed Waters files having scans without valid M/Z-Intensity pairs.
     */
    
    public List<String> getWatersQqQErrorList () { return itsWatersQqQErrorList; }
    
    /**
     * Returns the set of distinct Function Names in parsing content of file.
     *
     * @return set of distinct Function Names in parsing content of file.
     */
    
    public Set<String> getSampleNoSet () { return functionNameSet; }
    
    /**
     * Returns the value of last profile No.
     *
     * @return value of last profile No.
     */
    public int getLastProfileNo ( ) {
        return itsLastProfileNo;
    }
    
    /**
     * Returns the list of profile No. of newly added profiles for Waters QqQ Files.
     *
     * @return list of profile No. of newly added profiles for Waters QqQ Files.
     */
    
    public List getProfileNoToBeAddedList () { return itsProfileNoToBeAddedList; }
    
    /**
     * Returns the count of parsed scans.
     *
     * @return count of parsed scans.
     */
    public int getLastCount ( ) {
        return itsCount;
    }
    
    /**
     * Returns true if a QqQ file from the set of selected file has already been uploaded earlier in database otherwise
     * false.
     *
     * @return true if a QqQ file from the set of selected file has already been uploaded earlier in database otherwise
     * false.
     */
    
    public boolean isAnySelectedWatersQqQFileAlreadyLoaded () { return itsIsAnySelectedWatersQqQFileAlreadyLoaded; }
    
    /**
     * Returns the value of last Function Name.
     *
     * @return value of last Function Name.
     */
    
    public String getLastFunctionName () {
        // The name uses the function No. of the last header read, which is always 1 in batch mode.
        return MenuBundle.getValue ( "FUNCTION" ) + functionNo;
    }
    
    /**
     * Returns the list of values of scan No. that are erroneous when parsing Waters QqQ Files.
     *
     * @return list of values of scan No. that are erroneous when parsing Waters QqQ Files.
     */
    
    public ArrayList<Integer> getScanNoErrorList () { return itsErrorScanNoList; }
    
    /**
     * Returns the count of loaded scans.
     *
     * @return count of loaded scans.
     */
    
    public int getLoadedScanCount () { return itsScanLoaded; }
    
    /**
     * Returns the list of values for profiles No. of all the profiles. <p> i.e the newly added profiles and profiles
     * that are already present in database (for files initially uploaded and saved in database).
     *
     * @return list of values for profiles No. of all the profiles (i.e the newly added profiles and profiles that are
     * already present in database (for files initially uploaded and saved in database)).
     */
    public ArrayList getSelectedProfileNoList () {
        // The cast assumes the field still holds the ArrayList made by a constructor.
        return ( ArrayList ) itsSelectedProfileNoList;
    }
    
    /**
     * Returns the list for values of Maximum Total Ion Current among the selected scans.
     *
     * @return list for values of Maximum Total Ion Current among the selected scans.
     */
    public ArrayList getMaxTICListForSelectedScans ( ) {
        // The order is MS1 (including level 0) through MS9, then all other levels, ten entries in
        // all, each 0.0 if no such scan was kept.
        ArrayList aMaxTICList = new ArrayList ( );
        aMaxTICList.add ( itsMaxTICForMS1SelectedScans );
        aMaxTICList.add ( itsMaxTICForMS2SelectedScans );
        aMaxTICList.add ( itsMaxTICForMS3SelectedScans );
        aMaxTICList.add ( itsMaxTICForMS4SelectedScans );
        aMaxTICList.add ( itsMaxTICForMS5SelectedScans );
        aMaxTICList.add ( itsMaxTICForMS6SelectedScans );
        aMaxTICList.add ( itsMaxTICForMS7SelectedScans );
        aMaxTICList.add ( itsMaxTICForMS8SelectedScans );
        aMaxTICList.add ( itsMaxTICForMS9SelectedScans );
        aMaxTICList.add ( itsMaxTICForOtherMSSelectedScans );
        
        return aMaxTICList;
    }
    
    /**
     * Returns the list for values of Maximum Base Peak Intensity among the selected scans.
     *
     * @return list for values of Maximum Base Peak Intensity among the selected scans.
     */
    
    public ArrayList getMaxBPIListForSelectedScans () {
        // The order matches the TIC list: MS1 (with level 0) through MS9, then other levels.
        ArrayList aMaxBPIList = new ArrayList ( );
        aMaxBPIList.add ( itsMaxBPIForMS1SelectedScans );
        aMaxBPIList.add ( itsMaxBPIForMS2SelectedScans );
        aMaxBPIList.add ( itsMaxBPIForMS3SelectedScans );
        aMaxBPIList.add ( itsMaxBPIForMS4SelectedScans );
        aMaxBPIList.add ( itsMaxBPIForMS5SelectedScans );
        aMaxBPIList.add ( itsMaxBPIForMS6SelectedScans );
        aMaxBPIList.add ( itsMaxBPIForMS7SelectedScans );
        aMaxBPIList.add ( itsMaxBPIForMS8SelectedScans );
        aMaxBPIList.add ( itsMaxBPIForMS9SelectedScans );
        aMaxBPIList.add ( itsMaxBPIForOtherMSSelectedScans );
        
        return aMaxBPIList;
    }
    
    /**
     * Returns profile name for currently parsed scan value.
     *
     * @param scanNo scan No. for profile name
     * @param decimalFormat format used to format the precursor m/z and retention time
     * @param scanData instance holding various values for a scan
     * @return profile name as a String value for currently parsed scan.
     */
    private String prepareProfileName(int scanNo, DecimalFormat decimalFormat, ScanData scanData ) {
    	
    	String aFileName = "Scan" + scanNo;
        
    	if ( itsMSLevel > 1 ) {
            String aFileNameSuffix = "@";
            if ( scanData.getPrecursorMZ() > 0 ) {
                aFileNameSuffix = aFileNameSuffix + decimalFormat.format(scanData.getPrecursorMZ() );
                
                int chargeStateL = scanData.getDefaultChargeState();
                // A charge of 0 is named as 1. A negative charge is left out of the name.
                if ( chargeStateL == 0 ) chargeStateL = 1;                    // no charge state given, use 1
                if ( chargeStateL > 0 ) {
                    aFileNameSuffix = aFileNameSuffix + "_" + chargeStateL;
                }
            }
            
            final int fileNameSuffixLengthL = 1;
            // The bare "@" is one character long, so the suffix is appended only when a precursor
            // m/z was added.
            if ( aFileNameSuffix.length ( ) > fileNameSuffixLengthL ) {
                aFileName = aFileName + aFileNameSuffix;
            }
        }
        
        // Double.toString never returns an empty string, so the retention time is always appended,
        // formatted to at most four decimals.
        if ( ! Double.toString(itsRetentionTime).equals("") ) {
            aFileName = aFileName + "_" + decimalFormat.format(itsRetentionTime );
        }
        
        // The extension, including the dot, is copied from the original file name. If that name
        // has no dot, lastIndexOf returns -1 and substring throws.
        aFileName += itsOrgFileName.substring ( itsOrgFileName.lastIndexOf ( '.' ) );
        
    	return aFileName;
    }
    
}
