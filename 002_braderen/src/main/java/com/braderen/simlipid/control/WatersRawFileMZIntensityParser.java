/*
 * Reads a raw text export of scans. Each line containing "Function" is a header of ';'-separated
 * 'key:value' entries. It is followed by whitespace-separated m/z and intensity values, plus a
 * drift time when getWatersSelectedFilesToLoad returns 2 or 3, up to a blank line. parse(File)
 * sends the file to readFile, or to readFileForBatchMode when the batch constructor was used. Each
 * accepted scan is filtered, packed into a Vector and stored through
 * MSProfileModule.addWatersRawData. On success its points are written with
 * Utility.writeMSandMSMSProfileDetails under the next profile number. Callers construct, call
 * parse, then read the results from the getters.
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
 * Parses Waters raw text files and stores the mass-to-charge and intensity
 * values of the scans as profiles.
 */
public class WatersRawFileMZIntensityParser extends Parser {

    /**
     * Starts at the profile module's lastProfileNo and rises by one after each successful store,
     * so a newly stored profile gets this value plus one. For example, 100 at the start gives the
     * first stored scan 101.
     */
    private int itsLastProfileNo;
    /**
     * Starts at the caller's scan count and rises once per header line read. readFile uses it as a
     * 1-based index into itsSelParamList, so the caller's count decides which selection entry the
     * first header is matched with.
     */
    private int itsCount = 0;
    /**
     * File number handed to each store call: the number getFileNo returns for the current function
     * name, or itsLastProfileNo + 1 when that call returns -1.
     */
    private int itsFileNo;
    /**
     * Read from the profile module at each function change and raised by one after each successful
     * store, alongside itsLastProfileNo.
     */
    private int itsMaxNodeNo;
    /**
     * Progress counter shown in the dialog message. It is pre-incremented per header, so the first
     * header shows the caller's value plus one.
     */
    private int itsScanLoaded;
    private int itsTotalScanCount;
    /**
     * The twenty maxima below start at 0 and only grow, over every scan that reaches the
     * data-reading step and across repeated parse calls on one instance. MS levels 0 and 1 share
     * the MS1 pair, and any level outside 0 to 9 goes to the Other pair.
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
     * Created fresh by each parse(File) call and returned from it.
     */
    private Map itsMSProfileMap;
    /**
     * Per-scan m/z values. It is recreated at each header and set to null after a store, so its
     * contents belong only to the scan just read.
     */
    private List itsMbyzList;
    private List itsIntensityList;
    /**
     * Holds, for each finished group of profile numbers, a one-element subList view of that group,
     * so each element carries the group's first profile number.
     */
    private List itsProfileNoToBeAddedList;
    /**
     * Holds the whole group lists whose first elements appear in itsProfileNoToBeAddedList, in the
     * same order.
     */
    private List itsSelectedProfileNoList;
    /**
     * Copy of the caller's selection list. Each entry's toString is a '_'-separated string that
     * readFile tokenizes for the function number, precursor m/z and charge state.
     */
    private List itsSelParamList;
    private String itsOrgFileName = null;
    private LoadScansSpecifyRangeParams loadScansSpecifyRangeParams;
    /**
     * Base names of files, each taken up to the last UNDERSCORE_FUNCTION text, that had at least
     * one scan with no kept points. A name is added once, however many of its scans fail.
     */
    private List<String> itsWatersQqQErrorList;
    private Set<String> functionNameSet;
    private TopFrame itsTopFrame = null;
    private SLProgressBarDlg itsSLProgressBarDlg = null;
    /**
     * Set when getFileNo finds an existing file number for a function name. It is never reset, so
     * it stays true for later parse calls on the same instance.
     */
    private boolean itsIsAnySelectedWatersQqQFileAlreadyLoaded = false;
    /**
     * Scan numbers whose scans kept no points: NewScanNo in mode 1 and in batch mode, ScanNo
     * otherwise.
     */
    private ArrayList<Integer> itsErrorScanNoList = null;
    /**
     * In readFile this comes from the selection entry, not the header. In batch mode it comes from
     * the header's Charge State. In both, a value of 0 is turned into 1 when a precursor is set.
     */
    private int itsChargeState;
    private int itsMSLevel;
    private int functionNo;
    private double itsRetentionTime;
    /**
     * Kept from the previous scan when a selection entry has no precursor token. In readFile it is
     * the value the header's Precursor Ion is compared against.
     */
    private double itsPrecursorIonMZ;
    private WatersRawFileFunctionInfo functionInfo = null;
    /**
     * Chosen by the constructor: true only for the constructor taking watersHeaderInfoList.
     * parse(File) uses it to pick the reading method.
     */
    private boolean isBatchModeSelected;
    /**
     * Scan numbers to leave out. contains is called with an int, which is boxed to Integer, so
     * entries must be Integer objects to match. Batch reading calls contains on it without a null
     * check, so it must be non-null there.
     */
    private List selectedScanNolistForFunctionListL;
    /**
     * Only its size is used: batch reading stops after that many scans pass the header checks.
     */
    private List watersHeaderInfoList;
    /**
     * Per-scan drift times, filled only in modes 2 and 3. It stays index-aligned with itsMbyzList
     * because every add to one is matched by an add to the other.
     */
    private List<Double> driftTimeList = null;

    /**
     * Creates a parser for the selected scan parameters.
     */
    public WatersRawFileMZIntensityParser(List theSelParamList, LoadScansSpecifyRangeParams theLoadScansSpecifyRangeParams, TopFrame theTopFrame, SLProgressBarDlg theSMPrgDlg, int theScanCount, int theScanLoaded, int theTotalScanCount, List selectedScanNolistForFunctionList) throws SQLException {

        // Copies the selection into a new list, so later changes to the caller's list do not shift
        // the entries readFile indexes.
        itsSelParamList = new ArrayList(theSelParamList.size());
        itsSelParamList.addAll(theSelParamList);
        itsTopFrame = theTopFrame;
        // Reads the current last profile number from the database module; this is where the
        // declared SQLException can come from.
        itsLastProfileNo = itsTopFrame.getProfileManager().getProfileModule().lastProfileNo();
        loadScansSpecifyRangeParams = theLoadScansSpecifyRangeParams;
        itsProfileNoToBeAddedList = new ArrayList();
        itsSelectedProfileNoList = new ArrayList();
        itsSLProgressBarDlg = theSMPrgDlg;
        itsCount = theScanCount;
        itsScanLoaded = theScanLoaded;
        itsTotalScanCount = theTotalScanCount;
        itsErrorScanNoList = new ArrayList<Integer>();
        this.selectedScanNolistForFunctionListL = selectedScanNolistForFunctionList;
        isBatchModeSelected = false;

    }

    /**
     * Batch-mode constructor. It does not set itsSelParamList, because batch reading bounds its
     * loop by watersHeaderInfoList and skips scans by selectedScanNolistForFunctionList instead.
     */
    public WatersRawFileMZIntensityParser(LoadScansSpecifyRangeParams theLoadScansSpecifyRangeParams, TopFrame theTopFrame, SLProgressBarDlg theSMPrgDlg, int theScanCount, int theScanLoaded, int theTotalScanCount, List selectedScanNolistForFunctionList, List<WatersRawFileScanInfo> watersHeaderInfoList) throws SQLException {


        itsTopFrame = theTopFrame;
        // New profile numbers continue from the module's current last number.
        itsLastProfileNo = itsTopFrame.getProfileManager().getProfileModule().lastProfileNo();
        loadScansSpecifyRangeParams = theLoadScansSpecifyRangeParams;
        itsProfileNoToBeAddedList = new ArrayList();
        itsSelectedProfileNoList = new ArrayList();
        itsSLProgressBarDlg = theSMPrgDlg;
        itsCount = theScanCount;
        itsScanLoaded = theScanLoaded;
        itsTotalScanCount = theTotalScanCount;
        itsErrorScanNoList = new ArrayList<Integer>();
        this.selectedScanNolistForFunctionListL = selectedScanNolistForFunctionList;
        this.watersHeaderInfoList = watersHeaderInfoList;
        // Makes parse(File) take the readFileForBatchMode path.
        isBatchModeSelected = true;

    }

    /**
     * Creates an instance with an empty selection, default range parameters and a total of 20
     * scans. It leaves itsTopFrame and the progress dialog unset.
     */
    public WatersRawFileMZIntensityParser() throws SQLException {

        itsSelParamList = new ArrayList();
        loadScansSpecifyRangeParams = new LoadScansSpecifyRangeParams();
        itsProfileNoToBeAddedList = new ArrayList();
        itsSelectedProfileNoList = new ArrayList();
        itsCount = 0;
        itsScanLoaded = 0;
        // Only feeds the "out of" figure in the progress message.
        itsTotalScanCount = 20;
        itsErrorScanNoList = new ArrayList<Integer>();

    }

    /**
     * Method implemented here because of inheritance.
     *
     * @param theFile selected file.
     * @param theOutputPath output path.
     * @return always null.
     */
    public Object parse(File theFile, String theOutputPath) {

        // Ignores both arguments.
        return null;
    }

    /**
     * Method to parse the selected file.
     *
     * @param theFile selected file.
     */
    public Object parse(File theFile) {
        // Requests a garbage collection before loading, as the readers build many per-scan lists.
        System.gc();
        // A new map per call, so the returned object belongs to this call only.
        itsMSProfileMap = new LinkedHashMap();
        // Both readers cut this name at the last UNDERSCORE_FUNCTION text and at its last '.'. If
        // either is missing, lastIndexOf returns -1, substring throws, and the reader's catch
        // stops the load.
        itsOrgFileName = theFile.getName();
        // The flag set by the constructor, not the file's content, picks the reading method.
        if (isBatchModeSelected) {
            readFileForBatchMode(theFile.toString());
        } else {
            readFile(theFile.toString());
        }

        return itsMSProfileMap;

    }

    /**
     * This method will read the file and store the mass-to-charge and
     * intensity values of the selected scans as profiles.
     *
     * @param theFilePath selected file.
     */
    private void readFile(String theFilePath) {

        // Counts scans that passed the header checks. The main loop stops once it equals the
        // number of selection entries.
        int aCounter = 0;
        // Starts at 0 so the first header always differs from it and runs the function-change
        // block, which opens the details stream.
        int aCurrentFunctionNo = 0;
        // Counts charge entries added since the last written profile. With the one-element
        // aSelChargeList it rises by one per kept point, so a scan with 3 kept points passes 3.
        int aChargeStateCount = 0;
        // These flags are not reset between headers. Once Function and Retention Time have been
        // seen, later headers pass the check at the data step even if they lack those keys.
        boolean functionFlagL = false;
        boolean aRetentionTimeFlag = false;
        boolean aPIMZFlag = false;
        boolean aChargeFlag = false;
        itsMbyzList = new ArrayList();
        itsIntensityList = new ArrayList();
        itsWatersQqQErrorList = new ArrayList();
        // Stays as created here and is handed to setAlreadyExistProfileList after the loop.
        List aAlredyLoadedScanNoList = new ArrayList();

        try {

            FileReader aFileReader = new FileReader(theFilePath);
            BufferedReader aBuffer = new BufferedReader(aFileReader);
            // Formats to at most four decimals with no trailing zeros, e.g. 512.34567 becomes
            // "512.3457" and 2.5 stays "2.5".
            DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
            DecimalFormat aDecimalFormatForIntensity = new DecimalFormat("#0.0##");
            String aNextLine = null;
            String aCurrentFunctionFileName = "";
            // Text marking where the base file name ends. Every cut of itsOrgFileName below
            // searches for its last occurrence.
            String aUnderscoreFunction = MenuBundle.getValue("UNDERSCORE_FUNCTION");
            String aPolarity = "";
            String functionTypeL = "";
            int ceValue = 0;
            // Set from the header's ScanNo and NewScanNo keys. A header without them reuses the
            // previous scan's value, or -1 before any was seen.
            int aScanNo = -1;
            int aNewScanNo = -1;
            double aPrecursorIon = 0.0;
            double aTIC = 0;
            double aBPI = 0;
            // -1 marks that no scan has been read yet, so the "> 0" checks before each write to
            // chromatogramInformation skip the first function change.
            double aMaxTIC = -1;
            double aMaxBPI = -1;
            List aProfileNoToBeAddedList = null;
            ProfileDetailsData aProfileDetails = null;
            List aMsgLogFileList = null;
            // One shared list holding the charge 1. The same instance is added once for every kept
            // point, so every point gets the charge list [1].
            List<Integer> aSelChargeList = new ArrayList<Integer>();
            aSelChargeList.add(new Integer(1));
            // With no range or intensity setting these stay 0. An intensity threshold of 0 lets
            // every non-negative intensity pass the ">=" checks.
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

            // Check if the ranges are specified.
            if (loadScansSpecifyRangeParams != null) {
                aIsMSMByZFilteredByRange = loadScansSpecifyRangeParams.getIsMSMByZRange();
                aIsMSMSMByZFilteredByRange = loadScansSpecifyRangeParams.getIsMSMSMByZRange();
                if (aIsMSMByZFilteredByRange) {
                    aMSMByZFromValue = loadScansSpecifyRangeParams.getMSMByZFromValue();
                    aMSMByZToValue = loadScansSpecifyRangeParams.getMSMByZToValue();
                }
                if (aIsMSMSMByZFilteredByRange) {
                    aMSMSMByZFromValue = loadScansSpecifyRangeParams.getMSMSMByZFromValue();
                    aMSMSMByZToValue = loadScansSpecifyRangeParams.getMSMSMByZToValue();
                }
                if (loadScansSpecifyRangeParams.getIsMSIntensity()) {
                    aMSIntensityValue = loadScansSpecifyRangeParams.getMSIntensityValue();
                }
                if (loadScansSpecifyRangeParams.getIsMSMSIntensity()) {
                    aMSMSIntensityValue = loadScansSpecifyRangeParams.getMSMSIntensityValue();
                }
                aIsMSImportPeakTops = loadScansSpecifyRangeParams.getIsMSImportPeakTops();
                aIsMSMSImportPeakTops = loadScansSpecifyRangeParams.getIsMSMSImportPeakTops();
            }

            // In mode 1 one group list is made here for the whole file. In other modes it stays
            // null until the first function change creates it, before any store can add to it.
            if (itsTopFrame.getWatersSelectedFilesToLoad() == 1) {
                aProfileNoToBeAddedList = new ArrayList();// Add a blank list as Waters file is loaded with single function info.
            }
            // The readLine runs before the counter test, so one more line is consumed after the
            // last wanted scan, which does not matter as reading ends there.
            while (((aNextLine = aBuffer.readLine()) != null) && (aCounter != (itsSelParamList.size()))) {
                // Any line containing "Function" starts a scan. Data lines of scans that are not
                // read below contain no such text and are skipped by this loop.
                if (aNextLine.indexOf("Function") != -1) {
                    List aChargeStateList = new ArrayList();
                    // Pre-increment makes the message 1-based, e.g. a starting value of 0 shows
                    // "Loading 1 out of 20 scans...".
                    itsSLProgressBarDlg.setMessage("Loading " + ++itsScanLoaded + " out of " + itsTotalScanCount + " scans...");
                    // Every header consumes one selection entry, whether or not its scan is later
                    // stored, so headers and entries are matched in file order.
                    itsCount++;
                    itsMbyzList = new ArrayList();
                    itsIntensityList = new ArrayList();
                    // More headers than entries makes get throw. The catch then ends the load
                    // after the scans already stored.
                    String aStartParam = itsSelParamList.get(itsCount - 1).toString();
                    // Token layout, e.g. mode 0 entry "2_A_B_C_512.3_1" gives function 2, skips A,
                    // B and C, then precursor 512.3 and charge 1. Mode 1 entry "A_B_C_D_E_512.3_2"
                    // skips A, fixes function 1, skips B, C, D and E, then gives precursor 512.3
                    // and charge 2.
                    StringTokenizer aParamTokenizer = new StringTokenizer(aStartParam, "_");
                    if (itsTopFrame.getWatersSelectedFilesToLoad() == 1) {
                        aParamTokenizer.nextToken();
                        functionNo = 1;
                    } else {
                        functionNo = Integer.parseInt(aParamTokenizer.nextToken());
                    }
                    // Reset per header, so a key missing from this header yields the default and
                    // not the previous scan's value.
                    aPolarity = "";
                    ceValue = 0;
                    functionTypeL = "";
                    aTIC = 0;
                    aBPI = 0;
                    aParamTokenizer.nextToken();
                    aParamTokenizer.nextToken();
                    aParamTokenizer.nextToken();
                    if (itsTopFrame.getWatersSelectedFilesToLoad() == 1) {
                        aParamTokenizer.nextToken();
                    }
                    // Without these optional tokens, itsPrecursorIonMZ and itsChargeState keep the
                    // previous scan's values.
                    if (aParamTokenizer.hasMoreTokens()) {
                        itsPrecursorIonMZ = Double.parseDouble(aParamTokenizer.nextToken());
                    }
                    if (aParamTokenizer.hasMoreTokens()) {
                        itsChargeState = Integer.parseInt(aParamTokenizer.nextToken());
                    }
                    // A header such as "Function: 2; Retention Time: 1.5; MSLevel: 2" splits on
                    // ';' into entries, and each entry splits on ':' into key and value.
                    StringTokenizer aStrTokenizer = new StringTokenizer(aNextLine, ";");
                    String changedPolarityL = "";
                    // Tokenize the header line into ';' separated entries.
                    while (aStrTokenizer.hasMoreTokens()) {
                        String aStr = aStrTokenizer.nextToken();
                        // Split every entry into its ':' separated key and value.
                        StringTokenizer aStrTokenizer1 = new StringTokenizer(aStr, ":");
                        // A known key consumes the next token as its value. An unknown key does
                        // not, so its value is then tested as a key on the next pass.
                        while (aStrTokenizer1.hasMoreTokens()) {
                            String aStr1 = aStrTokenizer1.nextToken();
                            // Outside mode 1, the header's function number replaces the one taken
                            // from the selection entry.
                            if (aStr1.trim().equalsIgnoreCase("Function")) {
                                String functionNoStrL = aStrTokenizer1.nextToken().trim();
                                if (itsTopFrame.getWatersSelectedFilesToLoad() == 1) {
                                    functionNo = 1;
                                } else {
                                    functionNo = Integer.parseInt(functionNoStrL);
                                }
                                functionFlagL = true;
                            } else if (functionFlagL && aStr1.trim().equalsIgnoreCase("Retention Time")){
                                itsRetentionTime = Double.parseDouble(aStrTokenizer1.nextToken().trim());
                                aRetentionTimeFlag = true;
                            } else if (aRetentionTimeFlag && aStr1.trim().equalsIgnoreCase("Precursor Ion")) {
                                aPrecursorIon = Double.parseDouble(aStrTokenizer1.nextToken().trim());
                                // Exact double comparison with the selection's precursor. Only a
                                // match lets a later Charge State key be read, so a different
                                // precursor leaves the charge unparsed.
                                if (aPrecursorIon == itsPrecursorIonMZ) {
                                    aPIMZFlag = true;
                                } else {
                                    aPIMZFlag = false;
                                }
                            } else if (aPIMZFlag && aStr1.trim().equalsIgnoreCase("Charge State")) {
                                String aToken = aStrTokenizer1.nextToken();
                                String aChargeStateStr = aToken.trim();
                                int aTempChargeState = Integer.parseInt(aChargeStateStr);
                                if (aTempChargeState ==  itsChargeState) {
                                    aChargeFlag = true;
                                } else {
                                    aChargeFlag = false;
                                }
                            } else if (aStr1.trim().equalsIgnoreCase("MSLevel")) {
                                itsMSLevel = Integer.parseInt(aStrTokenizer1.nextToken().trim());
                            } else if (aStr1.trim().equalsIgnoreCase("ScanNo")) {
                                aScanNo = Integer.parseInt(aStrTokenizer1.nextToken().trim());
                            } else if (aStr1.trim().equalsIgnoreCase("NewScanNo")) {
                                aNewScanNo = Integer.parseInt(aStrTokenizer1.nextToken().trim());
                            } else if (aStr1.trim().equalsIgnoreCase("Centroid")) {
                                aIsCentroided = Boolean.parseBoolean(aStrTokenizer1.nextToken().trim());
                            } else if (aStr1.trim().equalsIgnoreCase("Polarity")) {
                                aPolarity = aStrTokenizer1.nextToken().trim();
                            } else if (aStr1.trim().equalsIgnoreCase("CE")) {
                                ceValue = Integer.parseInt(aStrTokenizer1.nextToken().trim());
                            } else if (aStr1.trim().equalsIgnoreCase("FunctionType")) {
                                functionTypeL = aStrTokenizer1.nextToken().trim();
                            }


                        }
                    }

                    // True on the first header and whenever the function number changes. The block
                    // closes the previous function's group and prepares output for the new one.
                    if (functionNo != aCurrentFunctionNo) {

                        // The finished function's first profile number is stored for the tree and
                        // its profile numbers as one group in the selected list. Empty groups are
                        // skipped.
                        if (itsTopFrame.getWatersSelectedFilesToLoad() != 1 && aProfileNoToBeAddedList != null && aProfileNoToBeAddedList.size() > 0) {
                            itsProfileNoToBeAddedList.add(aProfileNoToBeAddedList.subList(0, 1));
                            itsSelectedProfileNoList.add(aProfileNoToBeAddedList);
                        }
                        // A new list per function, so each function's profile numbers form their
                        // own group.
                        if (itsTopFrame.getWatersSelectedFilesToLoad() != 1) {
                            aProfileNoToBeAddedList = new ArrayList();
                        }

                        // Saves the running maxima into the current static chromatogramInformation
                        // before moving on. On the first header both are still -1, so nothing is
                        // written.
                        if (aMaxTIC > 0 && aMaxBPI > 0) {
                            Utility.chromatogramInformation.setMaxBasePeakIntensity(aMaxBPI);
                            Utility.chromatogramInformation.setMaxTotalIonCurrent(aMaxTIC);
                        }
                        // On the first function only, the static chromatogramInformation is
                        // replaced. Later functions reuse it, so maxima carry over between
                        // functions of one file.
                        if (aCurrentFunctionNo == 0) {

                             Utility.chromatogramInformation = new ChromatogramInformation();

                        }
                        aCurrentFunctionNo = functionNo;
                        // Mode 1 uses the base name. Other modes append function number, function
                        // type, the header's precursor when above 0, and a polarity label. For
                        // example, base "run", function 2, type T and precursor 512.3 give
                        // "run_2_T_512.3_" followed by the label.
                        if (itsTopFrame.getWatersSelectedFilesToLoad() == 1) {
                            aCurrentFunctionFileName = itsOrgFileName.substring(0, itsOrgFileName.lastIndexOf(aUnderscoreFunction));
                        } else {
                            // Only the bundle's POSITIVE and NEGATIVE values map to a label. Any
                            // other polarity text leaves the label empty, so the name ends with
                            // "_".
                            if (aPolarity.equals(MenuBundle.getValue("POSITIVE"))) {
                                changedPolarityL = MenuBundle.getValue("POSITIVE_POLARITY") ;
                            } else if (aPolarity.equals(MenuBundle.getValue("NEGATIVE"))) {
                                changedPolarityL = MenuBundle.getValue("NEGATIVE_POLARITY") ;
                            }
                            if (aPrecursorIon > 0) {
                                aCurrentFunctionFileName = itsOrgFileName.substring(0, itsOrgFileName.lastIndexOf(aUnderscoreFunction)) + "_" + functionNo + "_" + functionTypeL + "_" + aPrecursorIon + "_" + changedPolarityL;
                            } else {
                                aCurrentFunctionFileName = itsOrgFileName.substring(0, itsOrgFileName.lastIndexOf(aUnderscoreFunction)) + "_" + functionNo + "_" + functionTypeL + "_" + changedPolarityL;
                            }
                        }

                        // Closes the previous function's details stream before opening one named
                        // after the new function, so points are written under the function they
                        // belong to.
                        Utility.closeProfileDetailsStream();
                        Utility.openProfileDetailsStream(aCurrentFunctionFileName, 21);
                        // The cast requires the profile module to be an MSProfileModule. Any other
                        // type throws ClassCastException, which ends the load through the catch.
                        itsFileNo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getFileNo(aCurrentFunctionFileName, 21);
                        if (itsFileNo == -1) {
                            itsFileNo = itsLastProfileNo + 1;
                        } else {
                            itsIsAnySelectedWatersQqQFileAlreadyLoaded = true;
                        }
                        // Node numbers continue from the module's current maximum for each
                        // function.
                        itsMaxNodeNo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getMaxProfileNodeNo();
                        // Reloads the running maxima from the static object, so the comparisons
                        // below continue from what earlier functions recorded.
                        aMaxTIC = Utility.chromatogramInformation.getMaxTotalIonCurrent();
                        aMaxBPI = Utility.chromatogramInformation.getMaxBasePeakIntensity();

                    }

                    // Mode 0 reads every scan. Mode 1 reads a scan only when its NewScanNo is not
                    // in the skip list, or the list is null. Other modes never reach the data step
                    // in this method.
                    if ((itsTopFrame.getWatersSelectedFilesToLoad() == 0) || (itsTopFrame.getWatersSelectedFilesToLoad() == 1 && (selectedScanNolistForFunctionListL == null || (selectedScanNolistForFunctionListL != null && !selectedScanNolistForFunctionListL.contains(aNewScanNo))))) {

                        // Both flags are sticky across headers, so after the first complete header
                        // this only holds back scans that come before any Function or Retention
                        // Time key.
                        if (functionFlagL && aRetentionTimeFlag) {
                            // Counted before reading data, so a scan that keeps no points still
                            // counts toward the selection size.
                            aCounter++;
                            double aPreviousIntensity = 0;
                            double aIntensityToSave = 0;
                            double aCurrentIntensity = 0;
                            double aMzToSave = 0;
                            double aCurrentMz = 0;
                            int aMZIntensityCounter = 0;
                            // Data lines run up to the first blank line or end of file, and the
                            // blank line itself is consumed.
                            while (((aNextLine = aBuffer.readLine()) != null) && (!aNextLine.trim().equals(""))) {
                                StringTokenizer aStrTokenizerMByz = new StringTokenizer(aNextLine);
                                while (aStrTokenizerMByz.hasMoreTokens()) {
                                    String aStr = aStrTokenizerMByz.nextToken();
                                    // A token that is zero or negative is skipped on its own, and
                                    // the next token is tried as an m/z. A non-numeric token
                                    // throws NumberFormatException, which ends the load through
                                    // the catch.
                                    if (new Double(aStr) > 0) {
                                        aCurrentMz = (new Double(aStr));
                                        // A line with an m/z but no intensity token makes
                                        // nextToken throw NoSuchElementException, also caught by
                                        // the outer catch.
                                        aStr = aStrTokenizerMByz.nextToken();
                                        aCurrentIntensity = (new Double(aStr));
                                        // Without parameters every pair is kept and nothing is
                                        // filtered.
                                        if (loadScansSpecifyRangeParams == null) {
                                            itsMbyzList.add(aCurrentMz);
                                            itsIntensityList.add(aCurrentIntensity);
                                            aTIC += aCurrentIntensity;
                                            aChargeStateList.add(aSelChargeList);
                                            aChargeStateCount += aSelChargeList.size();
                                        } else {
                                            // MS levels 0 and 1 use the MS range, threshold and
                                            // peak-top settings. Any other level uses the MS/MS
                                            // settings.
                                            if (itsMSLevel == 0 ||itsMSLevel == 1) {
                                                // Peak-top mode keeps a point only when it is
                                                // strictly higher than both neighbours, decided one
                                                // point late. With intensities 5, 9, 4, 7 and
                                                // threshold 0, 9 is kept when 4 arrives (5 < 9 > 4),
                                                // and 7 is kept by the last-value step below. The
                                                // result is [9, 7].
                                                if (aIsMSImportPeakTops) {
                                                    if ((!aIsMSMByZFilteredByRange) || ((aCurrentMz >= aMSMByZFromValue) && (aCurrentMz <= aMSMByZToValue))) {
                                                        if (aMZIntensityCounter > 0) {

                                                            if ((aPreviousIntensity < aIntensityToSave) && (aIntensityToSave > aCurrentIntensity)) {
                                                                if (aIntensityToSave >= aMSIntensityValue) {
                                                                    itsMbyzList.add(aMzToSave);
                                                                    itsIntensityList.add(aIntensityToSave);
                                                                    aTIC += aIntensityToSave;
                                                                    aChargeStateList.add(aSelChargeList);
                                                                    aChargeStateCount += aSelChargeList.size();
                                                                }
                                                            }
                                                        }
                                                        if (aMZIntensityCounter == 0) {
                                                            aPreviousIntensity = 0;
                                                        } else {
                                                            aPreviousIntensity = aIntensityToSave;
                                                        }
                                                        // Only points inside the m/z range update the
                                                        // candidate, so points outside the range are ignored
                                                        // when comparing neighbours.
                                                        aIntensityToSave = aCurrentIntensity;
                                                        aMzToSave = aCurrentMz;
                                                        aMZIntensityCounter++;
                                                    }
                                                } else {
                                                    // Without peak-tops, a point is kept when it lies in
                                                    // the inclusive m/z range and its intensity is at
                                                    // least the MS threshold.
                                                    if ((!aIsMSMByZFilteredByRange) || ((aCurrentMz >= aMSMByZFromValue) && (aCurrentMz <= aMSMByZToValue))) {
                                                        if ((aCurrentIntensity >= aMSIntensityValue)) {
                                                            itsMbyzList.add(aCurrentMz);
                                                            itsIntensityList.add(aCurrentIntensity);
                                                            aTIC += aCurrentIntensity;
                                                            aChargeStateList.add(aSelChargeList);
                                                            aChargeStateCount += aSelChargeList.size();

                                                        }
                                                    }
                                                }
                                            } else {
                                                // Same one-step-late local-maximum test as the MS
                                                // branch, but with the MS/MS range and threshold.
                                                if (aIsMSMSImportPeakTops) {
                                                    if ((!aIsMSMSMByZFilteredByRange) || ((aCurrentMz >= aMSMSMByZFromValue) && (aCurrentMz <= aMSMSMByZToValue))) {

                                                        if (aMZIntensityCounter > 0) {

                                                            if ((aPreviousIntensity < aIntensityToSave) && (aIntensityToSave > aCurrentIntensity)) {
                                                                if (aIntensityToSave >= aMSMSIntensityValue) {
                                                                    itsMbyzList.add(aMzToSave);
                                                                    itsIntensityList.add(aIntensityToSave);
                                                                    aTIC += aIntensityToSave;
                                                                    aChargeStateList.add(aSelChargeList);
                                                                    aChargeStateCount += aSelChargeList.size();
                                                                }
                                                            }
                                                        }
                                                        if (aMZIntensityCounter == 0) {
                                                            aPreviousIntensity = 0;
                                                        } else {
                                                            aPreviousIntensity = aIntensityToSave;
                                                        }
                                                        aIntensityToSave = aCurrentIntensity;
                                                        aMzToSave = aCurrentMz;
                                                        aMZIntensityCounter++;
                                                    }
                                                } else {
                                                    if ((!aIsMSMSMByZFilteredByRange) || ((aCurrentMz >= aMSMSMByZFromValue) && (aCurrentMz <= aMSMSMByZToValue))) {

                                                        if ((aCurrentIntensity >= aMSMSIntensityValue)) {
                                                            itsMbyzList.add(aCurrentMz);
                                                            itsIntensityList.add(aCurrentIntensity);
                                                            aTIC += aCurrentIntensity;
                                                            aChargeStateList.add(aSelChargeList);
                                                            aChargeStateCount += aSelChargeList.size();

                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // For the last mass-to-charge value.
                            if (aIsMSImportPeakTops) {
                                // The final candidate has no right neighbour, so it is kept when
                                // it rose from the previous candidate. A scan with a single
                                // in-range point 8 keeps it when 8 meets the threshold, since 0 <
                                // 8. The MS option is checked first and picks the threshold.
                                if ((aPreviousIntensity < aIntensityToSave)) {
                                    if (aIntensityToSave >= aMSIntensityValue) {
                                        itsMbyzList.add(aMzToSave);
                                        itsIntensityList.add(aIntensityToSave);
                                        aTIC += aIntensityToSave;
                                        aChargeStateList.add(aSelChargeList);
                                        aChargeStateCount += aSelChargeList.size();
                                    }
                                }
                            } else if (aIsMSMSImportPeakTops) {
                                if ((aPreviousIntensity < aIntensityToSave)) {
                                    if (aIntensityToSave >= aMSMSIntensityValue) {
                                        itsMbyzList.add(aMzToSave);
                                        itsIntensityList.add(aIntensityToSave);
                                        aTIC += aIntensityToSave;
                                        aChargeStateList.add(aSelChargeList);
                                        aChargeStateCount += aSelChargeList.size();
                                    }
                                }
                            }





                            // The order of the adds below fixes the Vector positions: 0 m/z, 1
                            // intensity, 2 name, 3 MS level, 4 precursor, 5 charge, 6 retention
                            // time, 7 scan number, 8 function, 9 centroid, 10 polarity, 11 CE, 12
                            // type, 13 BPI, 14 TIC.
                            Vector aMassToChargeAndIntensityVctr = new Vector();
                            aMassToChargeAndIntensityVctr.add(itsMbyzList);
                            aMassToChargeAndIntensityVctr.add(itsIntensityList);
                            // Build the node name of the scan.
                            String aFileName;
                            // Mode 1 names the scan by NewScanNo, other modes by ScanNo.
                            if (itsTopFrame.getWatersSelectedFilesToLoad() == 1) {
                                aFileName = new StringBuilder().append("Scan").append(aNewScanNo).toString();
                            } else {
                                aFileName = new StringBuilder().append("Scan").append(aScanNo).toString();
                            }
                            if (itsMSLevel > 1) {
                                String aFileNameSuffix = "@";
                                if (itsPrecursorIonMZ > 0) {
                                    aFileNameSuffix = aFileNameSuffix + aDecimalFormat.format(itsPrecursorIonMZ);
                                    if (itsChargeState == 0) {
                                        itsChargeState = 1; // A charge state of 0 is treated as 1.
                                    }
                                    if (itsChargeState > 0) {
                                        aFileNameSuffix = aFileNameSuffix + "_" + itsChargeState;
                                    }
                                }
                                if (aFileNameSuffix.length() > 1) {
                                    aFileName += aFileNameSuffix;
                                }

                            }
                            // The text of a double is never empty, so the retention time is
                            // appended for every scan. For example, 1.23456 adds "_1.2346".
                            if (!(new StringBuilder().append(itsRetentionTime).toString()).equals("")) {
                                aFileName += "_" + aDecimalFormat.format(itsRetentionTime);
                            }
                            aFileName += itsOrgFileName.substring(itsOrgFileName.lastIndexOf('.'));
                            aMassToChargeAndIntensityVctr.add(aFileName);
                            aMassToChargeAndIntensityVctr.add(new Integer(itsMSLevel));
                            aMassToChargeAndIntensityVctr.add(new Double(itsPrecursorIonMZ));
                            aMassToChargeAndIntensityVctr.add(new Integer(itsChargeState));
                            aMassToChargeAndIntensityVctr.add(new Double(itsRetentionTime));
                            if (itsTopFrame.getWatersSelectedFilesToLoad() == 1) {
                                aMassToChargeAndIntensityVctr.add(new Integer(aNewScanNo));
                            } else {
                                aMassToChargeAndIntensityVctr.add(new Integer(aScanNo));
                            }
                            aMassToChargeAndIntensityVctr.add(new Integer(functionNo));
                            aMassToChargeAndIntensityVctr.add(Boolean.valueOf(aIsCentroided));
                            aMassToChargeAndIntensityVctr.add(aPolarity);
                            aMassToChargeAndIntensityVctr.add(Integer.valueOf(ceValue));
                            aMassToChargeAndIntensityVctr.add(functionTypeL);
                            // Base peak intensity is the largest kept intensity. With nothing kept
                            // it stays at the per-header reset value 0.
                            if (!itsIntensityList.isEmpty()) {
                                aBPI = (Double) Collections.max(itsIntensityList);
                            }
                            aMassToChargeAndIntensityVctr.add(aBPI);
                            aMassToChargeAndIntensityVctr.add(aTIC);

                            // Running maxima for the current file, written into the static
                            // chromatogramInformation at function changes and after the loop.
                            if (aBPI > aMaxBPI) {
                                aMaxBPI = aBPI;
                            }
                            if (aTIC > aMaxTIC) {
                                aMaxTIC = aTIC;
                            }

                            // Buckets this scan's BPI and TIC by MS level. Level 0 joins level 1,
                            // and levels below 0 or above 9 fall to default.
                            switch (itsMSLevel) {
                                case 0:
                                case 1:
                                    if (aBPI > itsMaxBPIForMS1SelectedScans) {
                                        itsMaxBPIForMS1SelectedScans = aBPI;
                                    }
                                    if (aTIC > itsMaxTICForMS1SelectedScans) {
                                        itsMaxTICForMS1SelectedScans = aTIC;
                                    }
                                    break;
                                case 2:
                                    if (aBPI > itsMaxBPIForMS2SelectedScans) {
                                        itsMaxBPIForMS2SelectedScans = aBPI;
                                    }
                                    if (aTIC > itsMaxTICForMS2SelectedScans) {
                                        itsMaxTICForMS2SelectedScans = aTIC;
                                    }
                                    break;
                                case 3:
                                    if (aBPI > itsMaxBPIForMS3SelectedScans) {
                                        itsMaxBPIForMS3SelectedScans = aBPI;
                                    }
                                    if (aTIC > itsMaxTICForMS3SelectedScans) {
                                        itsMaxTICForMS3SelectedScans = aTIC;
                                    }
                                    break;
                                case 4:
                                    if (aBPI > itsMaxBPIForMS4SelectedScans) {
                                        itsMaxBPIForMS4SelectedScans = aBPI;
                                    }
                                    if (aTIC > itsMaxTICForMS4SelectedScans) {
                                        itsMaxTICForMS4SelectedScans = aTIC;
                                    }
                                    break;
                                case 5:
                                    if (aBPI > itsMaxBPIForMS5SelectedScans) {
                                        itsMaxBPIForMS5SelectedScans = aBPI;
                                    }
                                    if (aTIC > itsMaxTICForMS5SelectedScans) {
                                        itsMaxTICForMS5SelectedScans = aTIC;
                                    }
                                    break;
                                case 6:
                                    if (aBPI > itsMaxBPIForMS6SelectedScans) {
                                        itsMaxBPIForMS6SelectedScans = aBPI;
                                    }
                                    if (aTIC > itsMaxTICForMS6SelectedScans) {
                                        itsMaxTICForMS6SelectedScans = aTIC;
                                    }
                                    break;
                                case 7:
                                    if (aBPI > itsMaxBPIForMS7SelectedScans) {
                                        itsMaxBPIForMS7SelectedScans = aBPI;
                                    }
                                    if (aTIC > itsMaxTICForMS7SelectedScans) {
                                        itsMaxTICForMS7SelectedScans = aTIC;
                                    }
                                    break;
                                case 8:
                                    if (aBPI > itsMaxBPIForMS8SelectedScans) {
                                        itsMaxBPIForMS8SelectedScans = aBPI;
                                    }
                                    if (aTIC > itsMaxTICForMS8SelectedScans) {
                                        itsMaxTICForMS8SelectedScans = aTIC;
                                    }
                                    break;
                                case 9:
                                    if (aBPI > itsMaxBPIForMS9SelectedScans) {
                                        itsMaxBPIForMS9SelectedScans = aBPI;
                                    }
                                    if (aTIC > itsMaxTICForMS9SelectedScans) {
                                        itsMaxTICForMS9SelectedScans = aTIC;
                                    }
                                    break;
                                default:
                                    if (aBPI > itsMaxBPIForOtherMSSelectedScans) {
                                        itsMaxBPIForOtherMSSelectedScans = aBPI;
                                    }
                                    if (aTIC > itsMaxTICForOtherMSSelectedScans) {
                                        itsMaxTICForOtherMSSelectedScans = aTIC;
                                    }
                                    break;
                            }
                            // Only scans that kept at least one point are stored. Others are
                            // recorded in the error lists below.
                            if (itsMbyzList.size() > 0 && itsIntensityList.size() > 0) {
                                // Requires ".txt" in the name. Any other extension gives indexOf
                                // -1, substring throws, and the catch ends the load.
                                String aProfileName = aFileName.substring(0, aFileName.indexOf(".txt"));
                                String aSelFile = "";
                                if (itsTopFrame.getWatersSelectedFilesToLoad() == 1) {
                                    aSelFile = itsOrgFileName.substring(0, itsOrgFileName.lastIndexOf(aUnderscoreFunction));
                                } else {
                                    aSelFile = aCurrentFunctionFileName;
                                }
                                if (aProfileName.length() > 300) {
                                    aProfileName = aProfileName.substring(0, 300);
                                }
                                // Carries the kept points and their charge lists to the details
                                // writer called after a successful store.
                                aProfileDetails = new ProfileDetailsData();
                                aProfileDetails.setMzList(itsMbyzList);
                                aProfileDetails.setIntensityList(itsIntensityList);
                                aProfileDetails.setChargeList(aChargeStateList);

                                aMassToChargeAndIntensityVctr.set(2, aFileName.substring(0, aFileName.indexOf(".txt")));
                                // Maps mode 0, 1, 2 or 3 to its bundle label. Any other mode
                                // leaves it empty.
                                String watersFileTypeL = "";
                                if (itsTopFrame.getWatersSelectedFilesToLoad() == 1) {
                                    watersFileTypeL = MenuBundle.getValue("WATERS_OTHER_FILES");
                                } else if (itsTopFrame.getWatersSelectedFilesToLoad() == 0) {
                                    watersFileTypeL = MenuBundle.getValue("WATERS_QQQ_FILES");
                                } else if (itsTopFrame.getWatersSelectedFilesToLoad() == 2) {
                                    watersFileTypeL = MenuBundle.getValue("WATERS_SONAR_FILES");
                                } else if (itsTopFrame.getWatersSelectedFilesToLoad() == 3) {
                                    watersFileTypeL = MenuBundle.getValue("WATERS_HDMSE_FILES");
                                }

                                // Passes the current itsLastProfileNo, itsFileNo and itsMaxNodeNo
                                // along with the Vector. An empty returned list counts as success
                                // below.
                                aMsgLogFileList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).addWatersRawData(aMassToChargeAndIntensityVctr, aSelFile, 21, itsLastProfileNo, itsFileNo, itsMaxNodeNo, watersFileTypeL, itsOrgFileName.substring(0, itsOrgFileName.lastIndexOf(aUnderscoreFunction)));
                                // On success the new profile gets itsLastProfileNo + 1, e.g. 100
                                // becomes 101. Its points are written to the open details stream
                                // under that number, and the number joins the current function's
                                // group.
                                if (aMsgLogFileList.isEmpty()) {
                                    itsLastProfileNo++;
                                    itsMaxNodeNo++;
                                    Utility.writeMSandMSMSProfileDetails(itsLastProfileNo, aProfileDetails, 21, aChargeStateCount, 0);
                                    aProfileNoToBeAddedList.add(itsLastProfileNo);
                                    aChargeStateCount = 0;

                                }

                                aMassToChargeAndIntensityVctr =  null;

                                // Messages from the store are added to the profile manager's log
                                // list for later display.
                                if (aMsgLogFileList != null && aMsgLogFileList.size() > 0) {
                                    itsTopFrame.getProfileManager().getMSGLogFileList().addAll(aMsgLogFileList);
                                }

                                // Dropped here; the next header creates new lists before any point
                                // is added.
                                itsMbyzList = null;
                                itsIntensityList =  null;

                            } else {
                                // The same base name used for the store, so errors are grouped by
                                // source file.
                                String aOrgFileName = itsOrgFileName.substring(0, itsOrgFileName.lastIndexOf(aUnderscoreFunction));
                                if (!itsWatersQqQErrorList.contains(aOrgFileName)) {
                                    itsWatersQqQErrorList.add(aOrgFileName);
                                }
                                if (itsTopFrame.getWatersSelectedFilesToLoad() == 1) {
                                    itsErrorScanNoList.add(aNewScanNo);
                                } else {
                                    itsErrorScanNoList.add(aScanNo);
                                }

                            }
                        }
                    }

                }
            }

            // Adds the last open group: mode 1's only group, or in other modes the last function's
            // group, which no later function change closed.
            if (aProfileNoToBeAddedList != null && aProfileNoToBeAddedList.size() > 0) {
                itsProfileNoToBeAddedList.add(aProfileNoToBeAddedList.subList(0, 1));
                itsSelectedProfileNoList.add(aProfileNoToBeAddedList);

            }
            // Hands over aAlredyLoadedScanNoList as it stands after reading.
            itsTopFrame.getProfileManager().setAlreadyExistProfileList(aAlredyLoadedScanNoList);

            // Saves the final maxima of the last function, which no later function change wrote.
            if (aMaxTIC > 0  && aMaxBPI > 0) {
                Utility.chromatogramInformation.setMaxBasePeakIntensity(aMaxBPI);
                Utility.chromatogramInformation.setMaxTotalIonCurrent(aMaxTIC);
            }
            aProfileNoToBeAddedList = null;
            aAlredyLoadedScanNoList =  null;
            aBuffer.close();
            aFileReader.close();

        } catch (Exception theException) {
            // Any failure (I/O, number parsing, index or cast) is printed and ends the load. Scans
            // stored before it stay stored.
            theException.printStackTrace();
        }
        // Runs after success or failure, so the last function's details stream is closed either
        // way.
        Utility.closeProfileDetailsStream();
    }

    private void readFileForBatchMode(String theFilePath) {

        // Modes 0 and 1 use profile type 21, mode 2 uses 22 and mode 3 uses 23. Any other mode
        // leaves 0, which is passed unchanged to the stream, getFileNo and store calls.
        int profileTypeL = 0;
        if (itsTopFrame.getWatersSelectedFilesToLoad() == 1 || itsTopFrame.getWatersSelectedFilesToLoad() == 0) {
            profileTypeL = 21;
        } else if (itsTopFrame.getWatersSelectedFilesToLoad() == 2) {
            profileTypeL = 22;
        } else if (itsTopFrame.getWatersSelectedFilesToLoad() == 3) {
            profileTypeL = 23;
        }

        int aCounter = 0;
        int aCurrentFunctionNo = 0;
        int aChargeStateCount = 0;
        boolean functionFlagL = false;
        boolean aRetentionTimeFlag = false;
        // In this method a Precursor Ion key sets this flag without any comparison, so any header
        // with a precursor also lets its Charge State be read.
        boolean aPIMZFlag = false;
        boolean aChargeFlag = false;
        itsMbyzList = new ArrayList();
        driftTimeList = new ArrayList();
        itsIntensityList = new ArrayList();
        itsWatersQqQErrorList = new ArrayList();
        List aAlredyLoadedScanNoList = new ArrayList();

        try {
            FileReader aFileReader = new FileReader(theFilePath);
            BufferedReader aBuffer = new BufferedReader(aFileReader);
            DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
            DecimalFormat aDecimalFormatForIntensity = new DecimalFormat("#0.0##");
            String aNextLine = null;
            String aCurrentFunctionFileName = "";
            String aUnderscoreFunction = MenuBundle.getValue("UNDERSCORE_FUNCTION") ;
            String aPolarity = "";
            String functionTypeL = "";
            int ceValue = 0;
            int aTempChargeState = 0;
            int aScanNo = -1;
            int aNewScanNo = -1;
            double aRetentionTime = 0.0;
            double aPrecursorIon = 0.0;
            double aTIC = 0;
            double aBPI = 0;
            double aMaxTIC = -1;
            double aMaxBPI = -1;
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
            double preMZFromValue = 0.0;
            double preMZToValue = 0.0;
            double rtFromValue = 0.0;
            double rtToValue = 0.0;
            int scanNoFromValue = 0;
            int scanNoToValue = 0;
            boolean isDataToBeFilteredByRT = false;
            boolean isDataToBeFilteredByScanNo = false;
            boolean isDataToBeFilteredByPreMZ = false;
            boolean aIsMSMByZFilteredByRange = false;
            boolean aIsMSMSMByZFilteredByRange = false;
            boolean aIsCentroided = false;
            boolean aIsMSImportPeakTops = false;
            boolean aIsMSMSImportPeakTops = false;

            // Check if the ranges are specified.
            if (loadScansSpecifyRangeParams != null) {
                aIsMSMByZFilteredByRange = loadScansSpecifyRangeParams.getIsMSMByZRange();
                aIsMSMSMByZFilteredByRange = loadScansSpecifyRangeParams.getIsMSMSMByZRange();
                if (aIsMSMByZFilteredByRange) {
                    aMSMByZFromValue = loadScansSpecifyRangeParams.getMSMByZFromValue();
                    aMSMByZToValue = loadScansSpecifyRangeParams.getMSMByZToValue();
                }
                if (aIsMSMSMByZFilteredByRange) {
                    aMSMSMByZFromValue = loadScansSpecifyRangeParams.getMSMSMByZFromValue();
                    aMSMSMByZToValue = loadScansSpecifyRangeParams.getMSMSMByZToValue();
                }
                if (loadScansSpecifyRangeParams.getIsMSIntensity()) {
                    aMSIntensityValue = loadScansSpecifyRangeParams.getMSIntensityValue();
                }
                if (loadScansSpecifyRangeParams.getIsMSMSIntensity()) {
                    aMSMSIntensityValue = loadScansSpecifyRangeParams.getMSMSIntensityValue();
                }
                aIsMSImportPeakTops = loadScansSpecifyRangeParams.getIsMSImportPeakTops();
                aIsMSMSImportPeakTops = loadScansSpecifyRangeParams.getIsMSMSImportPeakTops();



                isDataToBeFilteredByPreMZ = loadScansSpecifyRangeParams.getIsPrecursorMByZ();
                if (isDataToBeFilteredByPreMZ) {
                    preMZFromValue = loadScansSpecifyRangeParams.getPrecursorMByZFromValue();
                    preMZToValue = loadScansSpecifyRangeParams.getPrecursorMByZToValue();
                }
                isDataToBeFilteredByRT = loadScansSpecifyRangeParams.getIsRetentionTime();
                if (isDataToBeFilteredByRT) {
                    rtFromValue = loadScansSpecifyRangeParams.getRetentionTimeFromValue();
                    rtToValue = loadScansSpecifyRangeParams.getRetentionTimeToValue();
                }
                isDataToBeFilteredByScanNo = loadScansSpecifyRangeParams.getIsScanNo();
                if (isDataToBeFilteredByScanNo) {
                    scanNoFromValue = loadScansSpecifyRangeParams.getScanNoFromValue();
                    scanNoToValue = loadScansSpecifyRangeParams.getScanNoToValue();
                }

            }

            // The profile number list is created at its declaration and again in batch-mode load.
            // The store step below adds to it.
            if (itsTopFrame.isWatersFileLoadInBatchMode()) {
                aProfileNoToBeAddedList = new ArrayList();// Add a blank list as Waters file is loaded with single function info.
            }
            // Stops once as many scans passed all checks as watersHeaderInfoList has entries, or
            // at end of file. The list must be non-null.
            while (((aNextLine = aBuffer.readLine()) != null) && (aCounter != (watersHeaderInfoList.size()))) {
                if (aNextLine.indexOf("Function") != -1) {
                    List aChargeStateList = new ArrayList();
                    itsSLProgressBarDlg.setMessage("Loading " + ++itsScanLoaded + " out of " + itsTotalScanCount + " scans...");
                    itsCount++;
                    itsMbyzList = new ArrayList();
                    driftTimeList = new ArrayList();
                    itsIntensityList = new ArrayList();
                    // The function number is fixed at 1 for every header, so the function-change
                    // block below runs only on the first header.
                    functionNo = 1;
                    aPolarity = "";
                    ceValue = 0;
                    functionTypeL = "";
                    aTIC = 0.0;
                    aBPI = 0.0;

                    // Runs before the header is parsed, once per call. It opens one details stream
                    // and sets one file number for the whole file.
                    if (functionNo != aCurrentFunctionNo) {

                        if (aMaxTIC > 0 && aMaxBPI > 0) {
                            Utility.chromatogramInformation.setMaxBasePeakIntensity(aMaxBPI);
                            Utility.chromatogramInformation.setMaxTotalIonCurrent(aMaxTIC);
                        }
                        if (aCurrentFunctionNo == 0) {

                             Utility.chromatogramInformation = new ChromatogramInformation();

                        }
                        aCurrentFunctionNo = functionNo;
                        // In batch-load mode the base name is used. Otherwise the base name gets
                        // UNDERSCORE_FUNCTION and 1 appended.
                        if (itsTopFrame.isWatersFileLoadInBatchMode()) {
                            aCurrentFunctionFileName = itsOrgFileName.substring(0, itsOrgFileName.lastIndexOf(aUnderscoreFunction));
                        } else {
                            aCurrentFunctionFileName = itsOrgFileName.substring(0, itsOrgFileName.lastIndexOf(aUnderscoreFunction)) + aUnderscoreFunction + functionNo;
                        }

                        // The single details stream for this file, opened with the type chosen at
                        // the start.
                        Utility.closeProfileDetailsStream();
                        Utility.openProfileDetailsStream(aCurrentFunctionFileName, profileTypeL);
                        itsFileNo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getFileNo(aCurrentFunctionFileName, profileTypeL);
                        if (itsFileNo == -1) {
                            itsFileNo = itsLastProfileNo + 1;
                        } else {
                            itsIsAnySelectedWatersQqQFileAlreadyLoaded = true;
                        }
                        itsMaxNodeNo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getMaxProfileNodeNo();
                        aMaxTIC = Utility.chromatogramInformation.getMaxTotalIonCurrent();
                        aMaxBPI = Utility.chromatogramInformation.getMaxBasePeakIntensity();

                    }

                    StringTokenizer aStrTokenizer = new StringTokenizer(aNextLine, ";");
                    // Tokenize the header line into ';' separated entries.
                    while (aStrTokenizer.hasMoreTokens()) {
                        String aStr = aStrTokenizer.nextToken();
                        // Split every entry into its ':' separated key and value.
                        StringTokenizer aStrTokenizer1 = new StringTokenizer(aStr, ":");
                        while (aStrTokenizer1.hasMoreTokens()) {
                            String aStr1 = aStrTokenizer1.nextToken();
                            if (aStr1.trim().equalsIgnoreCase("Function")) {
                                String functionNoStrL = aStrTokenizer1.nextToken().trim();
                                functionNo = 1;
                                functionFlagL = true;
                            } else if (functionFlagL && aStr1.trim().equalsIgnoreCase("Retention Time")){
                                itsRetentionTime = Double.parseDouble(aStrTokenizer1.nextToken().trim());
                                aRetentionTimeFlag = true;
                            } else if (aRetentionTimeFlag && aStr1.trim().equalsIgnoreCase("Precursor Ion")) {
                                aPrecursorIon = Double.parseDouble(aStrTokenizer1.nextToken().trim());
                                // Unlike readFile, any precursor is accepted, and range filtering
                                // happens below instead.
                                aPIMZFlag = true;
                            } else if (aPIMZFlag && aStr1.trim().equalsIgnoreCase("Charge State")) {
                                String aToken = aStrTokenizer1.nextToken();
                                String aChargeStateStr = aToken.trim();
                                aTempChargeState = Integer.parseInt(aChargeStateStr);
                                aChargeFlag = true;
                            } else if (aStr1.trim().equalsIgnoreCase("MSLevel")) {
                                itsMSLevel = Integer.parseInt(aStrTokenizer1.nextToken().trim());
                            } else if (aStr1.trim().equalsIgnoreCase("ScanNo")) {
                                aScanNo = Integer.parseInt(aStrTokenizer1.nextToken().trim());
                            } else if (aStr1.trim().equalsIgnoreCase("NewScanNo")) {
                                aNewScanNo = Integer.parseInt(aStrTokenizer1.nextToken().trim());
                            } else if (aStr1.trim().equalsIgnoreCase("Centroid")) {
                                aIsCentroided = Boolean.parseBoolean(aStrTokenizer1.nextToken().trim());
                            } else if (aStr1.trim().equalsIgnoreCase("Polarity")) {
                                aPolarity = aStrTokenizer1.nextToken().trim();
                            } else if (aStr1.trim().equalsIgnoreCase("Inst")) {
                                ceValue = Integer.parseInt(aStrTokenizer1.nextToken().trim());
                            } else if (aStr1.trim().equalsIgnoreCase("FunctionType")) {
                                functionTypeL = aStrTokenizer1.nextToken().trim();
                            }

                        }
                    }
                    // Header values become the scan's values. A header lacking Precursor Ion or
                    // Charge State keeps the previous scan's values, or 0 before any was seen.
                    itsPrecursorIonMZ = aPrecursorIon;
                    itsChargeState = aTempChargeState;
                    // From here on the scan number is NewScanNo. Without a NewScanNo key it is the
                    // previous scan's NewScanNo, or -1.
                    aScanNo = aNewScanNo;
                    // Scans whose number is in the skip list are passed over. Their data lines are
                    // skipped by the outer loop.
                    if (!selectedScanNolistForFunctionListL.contains(aScanNo)) {
                        if (functionFlagL && aRetentionTimeFlag) {
                            // Inclusive scan number range, e.g. 10 to 20 accepts 10 and 20 but not
                            // 21.
                            if ((!isDataToBeFilteredByScanNo) || (isDataToBeFilteredByScanNo && ((aScanNo >= scanNoFromValue) && (aScanNo <= scanNoToValue)))) {
                                // Inclusive retention time range, e.g. 1.0 to 2.0 accepts 2.0 but
                                // not 2.01.
                                if ((!isDataToBeFilteredByRT) || (isDataToBeFilteredByRT && ((itsRetentionTime >= rtFromValue) && (itsRetentionTime <= rtToValue)))) {
                                    // Inclusive precursor range. A scan without its own precursor
                                    // is judged by the carried value, so with a range of 100 to
                                    // 500 an MS1 scan at 0 is left out.
                                    if ((!isDataToBeFilteredByPreMZ) || (isDataToBeFilteredByPreMZ && ((aPrecursorIon >= preMZFromValue) && (aPrecursorIon <= preMZToValue)))) {
                            aCounter++;
                            double aPreviousIntensity = 0;
                            double aIntensityToSave = 0;
                            double aCurrentIntensity = 0;
                            double aMzToSave = 0;
                            double aCurrentMz = 0;
                            double driftTimeToSaveL = 0;
                            double currentDriftTimeL = 0;
                            int aMZIntensityCounter = 0;
                            while (((aNextLine = aBuffer.readLine()) != null) && (!aNextLine.trim().equals(""))) {
                                StringTokenizer aStrTokenizerMByz = new StringTokenizer(aNextLine);
                                while (aStrTokenizerMByz.hasMoreTokens()) {
                                    String aStr = aStrTokenizerMByz.nextToken();
                                    if (new Double(aStr) > 0) {
                                        aCurrentMz = (new Double(aStr));
                                        aStr = aStrTokenizerMByz.nextToken();
                                        aCurrentIntensity = (new Double(aStr));
                                        // Modes 2 and 3 read a third token per point as its drift
                                        // time. A missing token throws NoSuchElementException,
                                        // caught by the outer catch.
                                        if (itsTopFrame.getWatersSelectedFilesToLoad() == 2 || itsTopFrame.getWatersSelectedFilesToLoad() == 3) {
                                            String driftTimeStringL = "";
                                            driftTimeStringL = aStrTokenizerMByz.nextToken();
                                            currentDriftTimeL = new Double(driftTimeStringL);
                                        }
                                        if (loadScansSpecifyRangeParams == null) {
                                            itsMbyzList.add(aCurrentMz);
                                            itsIntensityList.add(aCurrentIntensity);
                                            // Without parameters, every point in modes 2 and 3
                                            // keeps its drift time, so the three lists stay equal
                                            // in length.
                                            if (itsTopFrame.getWatersSelectedFilesToLoad() == 2 || itsTopFrame.getWatersSelectedFilesToLoad() == 3) {
                                                driftTimeList.add(currentDriftTimeL);
                                            }
                                            aTIC += aCurrentIntensity;
                                            aChargeStateList.add(aSelChargeList);
                                            aChargeStateCount += aSelChargeList.size();
                                        } else {
                                            if (itsMSLevel == 0 ||itsMSLevel == 1) {
                                                if (aIsMSImportPeakTops) {
                                                    if ((!aIsMSMByZFilteredByRange) || ((aCurrentMz >= aMSMByZFromValue) && (aCurrentMz <= aMSMByZToValue))) {
                                                        if (aMZIntensityCounter > 0) {

                                                            if ((aPreviousIntensity < aIntensityToSave) && (aIntensityToSave > aCurrentIntensity)) {
                                                                if (aIntensityToSave >= aMSIntensityValue) {
                                                                    itsMbyzList.add(aMzToSave);
                                                                    itsIntensityList.add(aIntensityToSave);
                                                                    if (itsTopFrame.getWatersSelectedFilesToLoad() == 2 || itsTopFrame.getWatersSelectedFilesToLoad() == 3) {
                                                                        driftTimeList.add(driftTimeToSaveL);
                                                                    }
                                                                    aTIC += aIntensityToSave;
                                                                    aChargeStateList.add(aSelChargeList);
                                                                    aChargeStateCount += aSelChargeList.size();
                                                                }
                                                            }
                                                        }
                                                        if (aMZIntensityCounter == 0) {
                                                            aPreviousIntensity = 0;
                                                        } else {
                                                            aPreviousIntensity = aIntensityToSave;
                                                        }
                                                        aIntensityToSave = aCurrentIntensity;
                                                        aMzToSave = aCurrentMz;
                                                        // The drift time moves with the candidate, so a kept
                                                        // peak top stores the drift time of the peak point
                                                        // and not of its right neighbour.
                                                        if (itsTopFrame.getWatersSelectedFilesToLoad() == 2 || itsTopFrame.getWatersSelectedFilesToLoad() == 3) {
                                                            driftTimeToSaveL = currentDriftTimeL;
                                                        }
                                                        aMZIntensityCounter++;
                                                    }
                                                } else {
                                                    if ((!aIsMSMByZFilteredByRange) || ((aCurrentMz >= aMSMByZFromValue) && (aCurrentMz <= aMSMByZToValue))) {
                                                        if ((aCurrentIntensity >= aMSIntensityValue)) {
                                                            itsMbyzList.add(aCurrentMz);
                                                            itsIntensityList.add(aCurrentIntensity);
                                                            if (itsTopFrame.getWatersSelectedFilesToLoad() == 2 || itsTopFrame.getWatersSelectedFilesToLoad() == 3) {
                                                                driftTimeList.add(currentDriftTimeL);
                                                            }
                                                            aTIC += aCurrentIntensity;
                                                            aChargeStateList.add(aSelChargeList);
                                                            aChargeStateCount += aSelChargeList.size();

                                                        }
                                                    }
                                                }
                                            } else {
                                                if (aIsMSMSImportPeakTops) {
                                                    if ((!aIsMSMSMByZFilteredByRange) || ((aCurrentMz >= aMSMSMByZFromValue) && (aCurrentMz <= aMSMSMByZToValue))) {
                                                        if (aMZIntensityCounter > 0) {

                                                            if ((aPreviousIntensity < aIntensityToSave) && (aIntensityToSave > aCurrentIntensity)) {
                                                                if (aIntensityToSave >= aMSMSIntensityValue) {
                                                                    itsMbyzList.add(aMzToSave);
                                                                    itsIntensityList.add(aIntensityToSave);
                                                                    if (itsTopFrame.getWatersSelectedFilesToLoad() == 2 || itsTopFrame.getWatersSelectedFilesToLoad() == 3) {
                                                                        driftTimeList.add(driftTimeToSaveL);
                                                                    }
                                                                    aTIC += aIntensityToSave;
                                                                    aChargeStateList.add(aSelChargeList);
                                                                    aChargeStateCount += aSelChargeList.size();
                                                                }
                                                            }
                                                        }
                                                        if (aMZIntensityCounter == 0) {
                                                            aPreviousIntensity = 0;
                                                        } else {
                                                            aPreviousIntensity = aIntensityToSave;
                                                        }
                                                        aIntensityToSave = aCurrentIntensity;
                                                        aMzToSave = aCurrentMz;
                                                        if (itsTopFrame.getWatersSelectedFilesToLoad() == 2 || itsTopFrame.getWatersSelectedFilesToLoad() == 3) {
                                                            driftTimeToSaveL = currentDriftTimeL;
                                                        }
                                                        aMZIntensityCounter++;
                                                    }
                                                } else {
                                                    if ((!aIsMSMSMByZFilteredByRange) || ((aCurrentMz >= aMSMSMByZFromValue) && (aCurrentMz <= aMSMSMByZToValue))) {

                                                        if ((aCurrentIntensity >= aMSMSIntensityValue)) {
                                                            itsMbyzList.add(aCurrentMz);
                                                            itsIntensityList.add(aCurrentIntensity);
                                                            if (itsTopFrame.getWatersSelectedFilesToLoad() == 2 || itsTopFrame.getWatersSelectedFilesToLoad() == 3) {
                                                                driftTimeList.add(currentDriftTimeL);
                                                            }
                                                            aTIC += aCurrentIntensity;
                                                            aChargeStateList.add(aSelChargeList);
                                                            aChargeStateCount += aSelChargeList.size();
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // For the last mass-to-charge value.
                            if (aIsMSImportPeakTops) {
                                // Same last-value step as in readFile, also adding the candidate's
                                // drift time in modes 2 and 3.
                                if ((aPreviousIntensity < aIntensityToSave)) {
                                    if (aIntensityToSave >= aMSIntensityValue) {
                                        itsMbyzList.add(aMzToSave);
                                        itsIntensityList.add(aIntensityToSave);
                                        if (itsTopFrame.getWatersSelectedFilesToLoad() == 2 || itsTopFrame.getWatersSelectedFilesToLoad() == 3) {
                                            driftTimeList.add(driftTimeToSaveL);
                                        }
                                        aTIC += aIntensityToSave;
                                        aChargeStateList.add(aSelChargeList);
                                        aChargeStateCount += aSelChargeList.size();
                                    }
                                }
                            } else if (aIsMSMSImportPeakTops) {
                                if ((aPreviousIntensity < aIntensityToSave)) {
                                    if (aIntensityToSave >= aMSMSIntensityValue) {
                                        itsMbyzList.add(aMzToSave);
                                        itsIntensityList.add(aIntensityToSave);
                                        if (itsTopFrame.getWatersSelectedFilesToLoad() == 2|| itsTopFrame.getWatersSelectedFilesToLoad() == 3) {
                                            driftTimeList.add(driftTimeToSaveL);
                                        }
                                        aTIC += aIntensityToSave;
                                        aChargeStateList.add(aSelChargeList);
                                        aChargeStateCount += aSelChargeList.size();
                                    }
                                }
                            }




                            // Same Vector layout as readFile: 0 m/z, 1 intensity, 2 name, 3 level,
                            // 4 precursor, 5 charge, 6 retention time, 7 scan, 8 function, 9
                            // centroid, 10 polarity, 11 CE, 12 type, 13 BPI, 14 TIC, plus drift
                            // times at 15.
                            Vector aMassToChargeAndIntensityVctr = new Vector();
                            aMassToChargeAndIntensityVctr.add(itsMbyzList);
                            aMassToChargeAndIntensityVctr.add(itsIntensityList);
                            // Build the node name of the scan.
                            String aFileName = new StringBuilder().append("Scan").append(aScanNo).toString();
                            if (itsMSLevel > 1) {
                                String aFileNameSuffix = "@";
                                if (itsPrecursorIonMZ > 0) {
                                    aFileNameSuffix = aFileNameSuffix + aDecimalFormat.format(itsPrecursorIonMZ);
                                    if (itsChargeState == 0) {
                                        itsChargeState = 1; // A charge state of 0 is treated as 1.
                                    }
                                    if (itsChargeState > 0) {
                                        aFileNameSuffix = aFileNameSuffix + "_" + itsChargeState;
                                    }
                                }
                                if (aFileNameSuffix.length() > 1) {
                                    aFileName += aFileNameSuffix;
                                }

                            }
                            if (!(new StringBuilder().append(itsRetentionTime).toString()).equals("")) {
                                aFileName += "_" + aDecimalFormat.format(itsRetentionTime);
                            }
                            aFileName += itsOrgFileName.substring(itsOrgFileName.lastIndexOf('.'));
                            aMassToChargeAndIntensityVctr.add(aFileName);
                            aMassToChargeAndIntensityVctr.add(new Integer(itsMSLevel));
                            aMassToChargeAndIntensityVctr.add(new Double(itsPrecursorIonMZ));
                            aMassToChargeAndIntensityVctr.add(new Integer(itsChargeState));
                            aMassToChargeAndIntensityVctr.add(new Double(itsRetentionTime));
                            aMassToChargeAndIntensityVctr.add(new Integer(aScanNo));
                            aMassToChargeAndIntensityVctr.add(new Integer(functionNo));
                            aMassToChargeAndIntensityVctr.add(Boolean.valueOf(aIsCentroided));
                            aMassToChargeAndIntensityVctr.add(aPolarity);
                            aMassToChargeAndIntensityVctr.add(Integer.valueOf(ceValue));
                            aMassToChargeAndIntensityVctr.add(functionTypeL);
                            if (!itsIntensityList.isEmpty()) {
                                aBPI = (Double) Collections.max(itsIntensityList);
                            }
                            aMassToChargeAndIntensityVctr.add(aBPI);
                            aMassToChargeAndIntensityVctr.add(aTIC);
                            // Position 15 holds the drift time list, empty outside modes 2 and 3.
                            aMassToChargeAndIntensityVctr.add(driftTimeList);

                            if (aBPI > aMaxBPI) {
                                aMaxBPI = aBPI;
                            }
                            if (aTIC > aMaxTIC) {
                                aMaxTIC = aTIC;
                            }

                            switch (itsMSLevel) {
                                case 0:
                                case 1:
                                    if (aBPI > itsMaxBPIForMS1SelectedScans) {
                                        itsMaxBPIForMS1SelectedScans = aBPI;
                                    }
                                    if (aTIC > itsMaxTICForMS1SelectedScans) {
                                        itsMaxTICForMS1SelectedScans = aTIC;
                                    }
                                    break;
                                case 2:
                                    if (aBPI > itsMaxBPIForMS2SelectedScans) {
                                        itsMaxBPIForMS2SelectedScans = aBPI;
                                    }
                                    if (aTIC > itsMaxTICForMS2SelectedScans) {
                                        itsMaxTICForMS2SelectedScans = aTIC;
                                    }
                                    break;
                                case 3:
                                    if (aBPI > itsMaxBPIForMS3SelectedScans) {
                                        itsMaxBPIForMS3SelectedScans = aBPI;
                                    }
                                    if (aTIC > itsMaxTICForMS3SelectedScans) {
                                        itsMaxTICForMS3SelectedScans = aTIC;
                                    }
                                    break;
                                case 4:
                                    if (aBPI > itsMaxBPIForMS4SelectedScans) {
                                        itsMaxBPIForMS4SelectedScans = aBPI;
                                    }
                                    if (aTIC > itsMaxTICForMS4SelectedScans) {
                                        itsMaxTICForMS4SelectedScans = aTIC;
                                    }
                                    break;
                                case 5:
                                    if (aBPI > itsMaxBPIForMS5SelectedScans) {
                                        itsMaxBPIForMS5SelectedScans = aBPI;
                                    }
                                    if (aTIC > itsMaxTICForMS5SelectedScans) {
                                        itsMaxTICForMS5SelectedScans = aTIC;
                                    }
                                    break;
                                case 6:
                                    if (aBPI > itsMaxBPIForMS6SelectedScans) {
                                        itsMaxBPIForMS6SelectedScans = aBPI;
                                    }
                                    if (aTIC > itsMaxTICForMS6SelectedScans) {
                                        itsMaxTICForMS6SelectedScans = aTIC;
                                    }
                                    break;
                                case 7:
                                    if (aBPI > itsMaxBPIForMS7SelectedScans) {
                                        itsMaxBPIForMS7SelectedScans = aBPI;
                                    }
                                    if (aTIC > itsMaxTICForMS7SelectedScans) {
                                        itsMaxTICForMS7SelectedScans = aTIC;
                                    }
                                    break;
                                case 8:
                                    if (aBPI > itsMaxBPIForMS8SelectedScans) {
                                        itsMaxBPIForMS8SelectedScans = aBPI;
                                    }
                                    if (aTIC > itsMaxTICForMS8SelectedScans) {
                                        itsMaxTICForMS8SelectedScans = aTIC;
                                    }
                                    break;
                                case 9:
                                    if (aBPI > itsMaxBPIForMS9SelectedScans) {
                                        itsMaxBPIForMS9SelectedScans = aBPI;
                                    }
                                    if (aTIC > itsMaxTICForMS9SelectedScans) {
                                        itsMaxTICForMS9SelectedScans = aTIC;
                                    }
                                    break;
                                default:
                                    if (aBPI > itsMaxBPIForOtherMSSelectedScans) {
                                        itsMaxBPIForOtherMSSelectedScans = aBPI;
                                    }
                                    if (aTIC > itsMaxTICForOtherMSSelectedScans) {
                                        itsMaxTICForOtherMSSelectedScans = aTIC;
                                    }
                                    break;
                            }
                            // Stores in mode 1 when points were kept, or in modes 2 and 3 when
                            // points and drift times were kept. In mode 0 or any other mode the
                            // else branch runs and the scan is recorded as an error.
                            if ((itsTopFrame.getWatersSelectedFilesToLoad() == 1 && itsMbyzList.size() > 0 && itsIntensityList.size() > 0) || ((itsTopFrame.getWatersSelectedFilesToLoad() == 2|| itsTopFrame.getWatersSelectedFilesToLoad() == 3) && itsMbyzList.size() > 0 && itsIntensityList.size() > 0 && driftTimeList.size() > 0)) {
                                String aProfileName = aFileName.substring(0, aFileName.indexOf(".txt"));
                                String aSelFile = "";
                                if (itsTopFrame.isWatersFileLoadInBatchMode()) {
                                    aSelFile = itsOrgFileName.substring(0, itsOrgFileName.lastIndexOf(aUnderscoreFunction));
                                } else {
                                    aSelFile = aCurrentFunctionFileName;
                                }
                                if (aProfileName.length() > 300) {
                                    aProfileName = aProfileName.substring(0, 300);
                                }
                                aProfileDetails = new ProfileDetailsData();
                                aProfileDetails.setMzList(itsMbyzList);
                                aProfileDetails.setDriftTimeList(driftTimeList);
                                aProfileDetails.setIntensityList(itsIntensityList);
                                aProfileDetails.setChargeList(aChargeStateList);

                                aMassToChargeAndIntensityVctr.set(2, aFileName.substring(0, aFileName.indexOf(".txt")));
                                String watersFileTypeL = "";
                                if (itsTopFrame.getWatersSelectedFilesToLoad() == 1) {
                                    watersFileTypeL = MenuBundle.getValue("WATERS_OTHER_FILES");
                                } else if (itsTopFrame.getWatersSelectedFilesToLoad() == 0) {
                                    watersFileTypeL = MenuBundle.getValue("WATERS_QQQ_FILES");
                                } else if (itsTopFrame.getWatersSelectedFilesToLoad() == 2) {
                                    watersFileTypeL = MenuBundle.getValue("WATERS_SONAR_FILES");
                                } else if (itsTopFrame.getWatersSelectedFilesToLoad() == 3) {
                                    watersFileTypeL = MenuBundle.getValue("WATERS_HDMSE_FILES");
                                }
                                // Stores under aCurrentFunctionFileName with the type chosen at
                                // the start. As in readFile, an empty returned list means success.
                                aMsgLogFileList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).addWatersRawData(aMassToChargeAndIntensityVctr, aCurrentFunctionFileName, profileTypeL, itsLastProfileNo, itsFileNo, itsMaxNodeNo, watersFileTypeL, itsOrgFileName.substring(0, itsOrgFileName.lastIndexOf(aUnderscoreFunction)));
                                if (aMsgLogFileList.isEmpty()) {
                                    itsLastProfileNo++;
                                    itsMaxNodeNo++;
                                    Utility.writeMSandMSMSProfileDetails(itsLastProfileNo, aProfileDetails, profileTypeL, aChargeStateCount, 0);
                                    aProfileNoToBeAddedList.add(itsLastProfileNo);
                                    aChargeStateCount = 0;

                                }

                                aMassToChargeAndIntensityVctr =  null;

                                if (aMsgLogFileList != null && aMsgLogFileList.size() > 0) {
                                    itsTopFrame.getProfileManager().getMSGLogFileList().addAll(aMsgLogFileList);
                                }

                                itsMbyzList =  null;
                                // Dropped with the other per-scan lists; the next header creates a
                                // new one.
                                driftTimeList = null;
                                itsIntensityList =  null;

                            } else {
                                String aOrgFileName = itsOrgFileName.substring(0, itsOrgFileName.lastIndexOf(aUnderscoreFunction));
                                if (!itsWatersQqQErrorList.contains(aOrgFileName)) {
                                    itsWatersQqQErrorList.add(aOrgFileName);
                                }
                                // Records the scan number, which here is the header's NewScanNo.
                                itsErrorScanNoList.add(aScanNo);
                            }
                                    }
                                }
                            }
                        }
                    }

                }
            }

            // Batch mode builds one group per file, added here after reading ends.
            if (aProfileNoToBeAddedList != null && aProfileNoToBeAddedList.size() > 0) {
                itsProfileNoToBeAddedList.add(aProfileNoToBeAddedList.subList(0, 1));
                itsSelectedProfileNoList.add(aProfileNoToBeAddedList);

            }
            itsTopFrame.getProfileManager().setAlreadyExistProfileList(aAlredyLoadedScanNoList);

            if (aMaxTIC > 0  && aMaxBPI > 0) {
                Utility.chromatogramInformation.setMaxBasePeakIntensity(aMaxBPI);
                Utility.chromatogramInformation.setMaxTotalIonCurrent(aMaxTIC);
            }
            aProfileNoToBeAddedList = null;
            aBuffer.close();
            aFileReader.close();

        } catch (Exception theException) {
            // As in readFile, any failure is printed and ends the load, and scans stored before it
            // stay stored.
            theException.printStackTrace();
        }
        // Runs after success or failure, closing the stream opened on the first header.
        Utility.closeProfileDetailsStream();

    }

    /**
     * Returns list of files where error occured during Waters file parsing.
     *
     * @return List
     */
    public List<String> getWatersQqQErrorList() {
        // Null until a parse call runs one of the readers, which create it at their start.
        return itsWatersQqQErrorList;
    }

    public Set<String> getSampleNoSet() {
        return functionNameSet;
    }

    /**
     * Return last profile no associated with the last parsed file.
     *
     * @return profile no.
     */
    public int getLastProfileNo() {
        // After parse this equals the number given to the last stored profile, or the starting
        // value when nothing was stored.
        return itsLastProfileNo;
    }

    /**
     * Return List of profile no. of the profile to be added.
     *
     * @return List
     */
    public List getProfileNoToBeAddedList() {
        // Each element is a one-element view of a group in getSelectedProfileNoList, at the same
        // position.
        return itsProfileNoToBeAddedList;
    }

    /**
     * Return the count of scans processed so far.
     *
     * @return processed scan count.
     */
    public int getLastCount() {
        // Includes the starting count given to the constructor and one per header read, whether or
        // not the scan was stored.
        return itsCount;
    }

    /**
     * Return true if any Waters .txt file to be loaded by user is already
     * loaded in product , false otherwise.
     *
     * @return true or false.
     */
    public boolean isAnySelectedWatersQqQFileAlreadyLoaded() {
        // Stays true once any parse call on this instance found an existing file number.
        return itsIsAnySelectedWatersQqQFileAlreadyLoaded;
    }

    /*
     This will take the name of the event (Query Pane)from the property file.
     */
    public String getLastFunctionName() {
        // Uses the function number of the last header read, which in batch mode is 1, e.g. the
        // bundle's FUNCTION text followed by "2".
        String eventName = MenuBundle.getValue("FUNCTION") + functionNo;
        return eventName;
    }
    
    /**
     * Return list of scan no at which error occured during parsing of Waters File.
     * @return list of scan no.
     */
    public ArrayList<Integer> getScanNoErrorList() {
        // Filled across parse calls on the same instance; it is not cleared between them.
        return itsErrorScanNoList;
    }

    public int getLoadedScanCount() {
        // Includes the starting value given to the constructor plus one per header read.
        return itsScanLoaded;
    }

    public ArrayList getSelectedProfileNoList() {
        // The cast holds because every constructor creates this field as an ArrayList.
        return (ArrayList) itsSelectedProfileNoList;
    }

    /**
     * This method returns list of max. total ion current values for all the
     * scans in the selected watersRaw file. Max. total ion current is returned
     * according to MS level. e.g, if MS1 scans are selected then max. of total
     * ion current from MS 1 scans will be returned. The list will be ordered as
     * MS1 scans, MS2 scans, MS3 scans, MS4 scans, MS5 scans, MS6 scans, MS7
     * scans, MS8 scans, MS9 scans. Last value in the list will represent max.
     * of max. total ion current values for all other MS levels other than 1, 2,
     * 3 ,4 ,5 ,6 , 7 ,8 ,9 levels.
     *
     * @return
     */
    public ArrayList getMaxTICListForSelectedScans() {
        // Returns ten values. Index 0 also covers MS level 0, and the last index also covers
        // negative levels. A level with no scans read stays 0.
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
     * This method returns list of max. base peak intensity values for all the
     * scans in the selected watersRaw file. Max. base peak intensity is
     * returned according to MS level. e.g, if MS1 scans are selected then max.
     * of base peak intensity from MS 1 scans will be returned. The list will be
     * ordered as MS1 scans, MS2 scans, MS3 scans, MS4 scans, MS5 scans, MS6
     * scans, MS7 scans, MS8 scans, MS9 scans. Last value in the list will
     * represent max. of max. base peak intensity values for all other MS levels
     * other than 1, 2, 3 ,4 ,5 ,6 , 7 ,8 ,9 levels.
     *
     * @return
     */
    public ArrayList getMaxBPIListForSelectedScans() {
        // Same ten positions as getMaxTICListForSelectedScans, so index i of both lists refers to
        // the same MS level bucket.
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
