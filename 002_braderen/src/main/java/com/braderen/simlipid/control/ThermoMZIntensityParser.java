/*
 * Loads chosen scans from a text peak list into the profile database and tracks intensity maxima
 * along the way. parse opens the profile details stream, runs readFile, closes the stream and
 * returns the scan numbers that failed to load. readFile reads the file once. It matches scan
 * header lines against the selected scans in list order, collects each matched scan's m/z,
 * intensity and charge values, and computes TIC and BPI for it. Each scan then goes to
 * MSProfileModule.addThermoData, along with a prepared statement whose fixed parameters are set
 * once. Loaded profile numbers, the first profile for the tree, failed scans and TIC/BPI maxima
 * per MS level stay in fields for the getters to read after parsing.
 */
package com.braderen.simlipid.control;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LoadScanMZIntensityData;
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
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class ThermoMZIntensityParser extends Parser {

    /**
     * Scan number of the selected scan that readFile expects next; it is compared with the number
     * in each header line.
     */
    private int itsScanNo;

    /**
     * Passed unchanged to addThermoData for every stored scan.
     */
    private int itsSpectrumType;

    /**
     * Copy of the caller's selection, in the order the scans must appear in the file, because
     * readFile indexes it with a counter that only moves forward.
     */
    private List itsSelectedScanDataObjList;

    /**
     * Scan numbers that were not stored: no peaks, a rejected insert, or left unread after a
     * failure or a user stop.
     */
    private List itsErrorScanList;

    /**
     * Gets at most one profile number, the first one stored, and only when no profile was loaded
     * beforehand; otherwise it stays as it was, null if readFile never created it.
     */
    private List itsToBeAddedInTreeProfileNoList;

    /**
     * Profile numbers stored in this run, one per scan that addThermoData accepted, in file order.
     */
    private List itsSelectedProfileNoList;

    /**
     * Used to open the profile details stream, to look up the file number and to fill several
     * statement parameters.
     */
    private String itsSelFileName;

    private SLProgressBarDlg itsSLProgressBar;

    private MSProfileModule itsProfileModule;

    /**
     * Keyed by Integer scan number; supplies the retention time and MS level that decide whether
     * and where a scan's maxima are recorded.
     */
    private Map itsScanDataMap;

    private boolean itsIsAnyProfileAlreadyLoaded;

    /**
     * The MS1 to MS9 and Other maxima below start at zero and only rise, and only for scans with a
     * non-blank retention time; the list getters report them.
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

    public ThermoMZIntensityParser(List theSelectedScanDataObjList, Map theScanDataMap, String theSelFileName,
            SLProgressBarDlg theSLProgressBarDlg, MSProfileModule theProfileModule,
            boolean theIsAnyProfileAlreadyLoaded, int theSpectrumType) {
        // Copies the list so that later changes to the caller's list cannot shift the
        // counter-based matching in readFile.
        itsSelectedScanDataObjList = new ArrayList(theSelectedScanDataObjList.size());
        itsSelectedScanDataObjList.addAll(theSelectedScanDataObjList);
        itsSLProgressBar = theSLProgressBarDlg;
        itsScanDataMap = theScanDataMap;
        itsSelFileName = theSelFileName;
        itsProfileModule = theProfileModule;
        itsIsAnyProfileAlreadyLoaded = theIsAnyProfileAlreadyLoaded;
        itsErrorScanList = new ArrayList();
        itsSpectrumType = theSpectrumType;
    } // end constructor

    @Override
    public List parse(File theFile) {
        // The stream is closed only after readFile returns; readFile catches its own exceptions,
        // so the error list is complete by then.
        Utility.openProfileDetailsStream(itsSelFileName, 13);
        readFile(theFile.toString());
        Utility.closeProfileDetailsStream();
        return itsErrorScanList;
    } // end parse ( File )

    /**
     * Reads the file named by the path and stores each matched selected scan. All outcomes end up
     * in fields rather than a return value.
     */
    public void readFile(String theFilePath) {

        // Index into the selection of the next scan to match; reaching its size ends the read loop
        // before end of file.
        int aCounter = 0;
        int aTempScanNo = 0;
        boolean aScanFlag = false;

        // When earlier profiles exist, the tree list is left alone, so its getter returns whatever
        // it held before, possibly null.
        if (!itsIsAnyProfileAlreadyLoaded) {
            itsToBeAddedInTreeProfileNoList = new ArrayList();
        }
        itsSelectedProfileNoList = new ArrayList();
        LoadScanMZIntensityData aLoadScanMZIntensityData = null;
        ProfileDetailsData aProfileDetails = null;

        double aTIC = 0;
        double aBPI = 0;
        // Starts at -1 and is reset to -1 after each stored scan; only the value read from a peak
        // line is summed.
        double aIntensity = -1;

        // The global chromatogram maxima seed the running maxima, so after this run they can only
        // grow, never shrink.
        double aMaxTIC = Utility.chromatogramInformation.getMaxTotalIonCurrent();
        double aMaxBPI = Utility.chromatogramInformation.getMaxBasePeakIntensity();

        List aMbyzList = new ArrayList();
        List aIntensityList = new ArrayList();
        List aChargeList = new ArrayList();
        List aNoOfHitsList = new ArrayList();
        try {

            FileReader aFileReader = new FileReader(theFilePath);
            BufferedReader aBuffer = new BufferedReader(aFileReader);

            String aNextLine = null;
            String aStr = null;
            String aStr1 = null;
            String aScanNo = null;
            ScanData aScanData = null;
            StringTokenizer aStrTokenizer = null;
            StringTokenizer aStrTokenizer1 = null;
            StringTokenizer aStrTokenizerMByz = null;
            List aChargeStateList = null;

            // Node and profile numbers both advance by one for each scan that has peaks, whether
            // or not the insert then succeeds.
            int aMaxNodeNo = itsProfileModule.getMaxProfileNodeNo();
            int aLastProfileNo = itsProfileModule.lastProfileNo();
            int aLastFileNo = itsProfileModule.getFileNo(itsSelFileName, 13);
            int aChargeStateCount = 0;

            // A -1 from the file number lookup means no number was found for this file name, so
            // one past the last profile number is used instead.
            if (aLastFileNo == -1) {
                aLastFileNo = aLastProfileNo + 1;
            }

            // Slots 3, 4, 6, 7, 8, 10, 12, 14, 15, 16 and 20 are set once for every row; slot 5 is
            // set for each scan below; other slots are not set in this method.
            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(
                    PAppDataBase.getQueryManager().getQuery("MSPROFILEINFO",
                            "ADD_PROPS_PROFILE_LOADING_QRY"));
            aPStmt.setInt(3, 0);
            aPStmt.setInt(4, 13);
            aPStmt.setInt(6, 0);
            aPStmt.setInt(7, aLastFileNo);
            aPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
            aPStmt.setString(10, itsSelFileName);
            aPStmt.setString(12, TopFrame.ProfileFileFilter.getFilterName());
            aPStmt.setInt(14, aLastFileNo);
            aPStmt.setString(15, itsSelFileName);
            aPStmt.setString(16, "");
            aPStmt.setString(20, itsSelFileName);

            boolean isScanAddedSuccessfully = false;
            // The loop ends at end of file or once every selected scan has been matched; lines
            // between scans that are not headers are skipped.
            while (((aNextLine = aBuffer.readLine()) != null) && (aCounter != itsSelectedScanDataObjList.size())) {

                // A header line resets the per-scan lists and fixes which selected scan it must
                // match; the match itself is checked token by token below.
                if (aNextLine.indexOf(MenuBundle.getValue("SCAN")) != -1) {
                    aMbyzList = new ArrayList();
                    aIntensityList = new ArrayList();
                    aChargeList = new ArrayList();
                    aNoOfHitsList = new ArrayList();

                    aScanData = (ScanData) itsSelectedScanDataObjList.get(aCounter);
                    itsScanNo = aScanData.getScanNo();

                    // scan header: ';'-separated "key:value" pairs
                    aStrTokenizer = new StringTokenizer(aNextLine, ";");
                    aChargeStateCount = 0;

                    while (aStrTokenizer.hasMoreTokens()) {
                        aStr = aStrTokenizer.nextToken();
                        aStrTokenizer1 = new StringTokenizer(aStr, ":");

                        while (aStrTokenizer1.hasMoreTokens()) {
                            aStr1 = aStrTokenizer1.nextToken();

                            // In a pair such as "Scan: 42", the token after the label is read as
                            // the scan number; a non-numeric value throws and ends reading through
                            // the generic catch.
                            if (aStr1.trim().equalsIgnoreCase(MenuBundle.getValue("SCAN"))) {

                                aScanNo = aStrTokenizer1.nextToken().trim();
                                aTempScanNo = Integer.parseInt(aScanNo);

                                // A header whose number differs clears the flag, so its peak lines
                                // are skipped. A selected scan missing from the file therefore
                                // blocks every later one, because the counter never moves past it.
                                if (itsScanNo == aTempScanNo) {
                                    aScanFlag = true;
                                    aLoadScanMZIntensityData = new LoadScanMZIntensityData();
                                    aLoadScanMZIntensityData.setScanNo(itsScanNo);
                                } else {
                                    aScanFlag = false;

                                }

                            }

                        }
                    }

                    if (aScanFlag) {
                        // The counter moves on at match time, before the peaks are read, so a
                        // failure while reading this scan leaves it counted in neither result
                        // list.
                        aCounter++;
                        // peak lines (m/z, intensity, charge) up to the next blank line
                        while (((aNextLine = aBuffer.readLine()) != null) && !aNextLine.trim().equals("")) {

                            aStrTokenizerMByz = new StringTokenizer(aNextLine);
                            aChargeStateList = new ArrayList();

                            // Tokens are taken in triples of m/z, intensity and charge; a line
                            // with fewer than three tokens makes nextToken throw, and the generic
                            // catch then reports this and all later scans.
                            while (aStrTokenizerMByz.hasMoreTokens()) {

                                String aTempStr = aStrTokenizerMByz.nextToken();
                                aMbyzList.add(new Double(aTempStr));

                                aTempStr = aStrTokenizerMByz.nextToken();
                                aIntensity = new Double(aTempStr).doubleValue();
                                aIntensityList.add(new Double(aIntensity));
                                // TIC is the sum of all intensities of the scan; for peaks of 100,
                                // 300 and 50 it becomes 450.
                                aTIC = aTIC + aIntensity;

                                aTempStr = aStrTokenizerMByz.nextToken();
                                aChargeStateList.add(new Integer(aTempStr));
                                // The count grows by the size of this line's charge list; with one
                                // triple per line that adds 1 per peak.
                                aChargeStateCount = aChargeStateCount + aChargeStateList.size();

                                // The same per-line charge list is added once per triple, so each
                                // peak refers to its line's list.
                                aChargeList.add(aChargeStateList);
                                aNoOfHitsList.add(new Integer(0));
                            }

                        }
                        // A matched scan with no peak lines goes to the else branch, which
                        // advances the progress bar and reports the scan as not loaded.
                        if ((aMbyzList.size() > 0) && (aIntensityList.size() > 0) && (aChargeList.size() > 0)) {

                            // Option 2 of the progress dialog is checked once per stored scan; the
                            // thrown exception lands in the generic catch, which reports this scan
                            // and all later ones as not loaded.
                            if (itsSLProgressBar.getOption() == 2) {
                                aBuffer.close();
                                aFileReader.close();
                                throw new Exception("Stopped by user");
                            }

                            aMaxNodeNo = aMaxNodeNo + 1;
                            aLastProfileNo = aLastProfileNo + 1;

                            // Slot 5 gets the new node number, the only statement parameter that
                            // changes per scan in this method.
                            aPStmt.setInt(5, aMaxNodeNo);

                            aProfileDetails = new ProfileDetailsData();

                            aProfileDetails.setMzList(aMbyzList);
                            aProfileDetails.setIntensityList(aIntensityList);
                            aProfileDetails.setChargeList(aChargeList);
                            aProfileDetails.setNumberOfHitsList(aNoOfHitsList);

                            aLoadScanMZIntensityData.setTotalIonCurrent(aTIC);

                            if (!aIntensityList.isEmpty()) {
                                // BPI is the largest intensity of the scan; for 100, 300 and 50 it
                                // is 300.
                                aBPI = ((Double) Collections.max(aIntensityList)).doubleValue();
                            }

                            aLoadScanMZIntensityData.setBasePeakIntensity(aBPI);

                            // Only scans with a non-blank retention time count toward the global
                            // and per-level maxima; the lookup requires an entry for this scan in
                            // the map.
                            if (!((ScanData) itsScanDataMap.get(new Integer(itsScanNo))).getRetentionTime().trim()
                                    .equals("")) {

                            if (aBPI > aMaxBPI) {
                                aMaxBPI = aBPI;
                            }

                            if (aTIC > aMaxTIC) {
                                aMaxTIC = aTIC;
                            }
                            // MS level 0 falls through to the MS1 maxima; levels above 9, or
                            // negative ones, go to the Other pair.
                            switch (((ScanData) itsScanDataMap.get(new Integer(itsScanNo))).getMSLevel()) {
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
                            }

                            // Called whether or not the maxima were updated; a false return puts
                            // the scan on the error list, but its node and profile numbers have
                            // already been used.
                            isScanAddedSuccessfully = itsProfileModule.addThermoData(new Integer(itsScanNo),
                                    aLoadScanMZIntensityData, (ScanData) itsScanDataMap.get(new Integer(itsScanNo)),
                                    itsSLProgressBar, aLastProfileNo, aPStmt, aProfileDetails, itsSpectrumType,
                                    aChargeStateCount);

                            // Clearing the lists matters: the stored ProfileDetailsData keeps
                            // references to them, and the next header creates fresh ones.
                            aProfileDetails = null;
                            aMbyzList = null;
                            aIntensityList = null;
                            aChargeList = null;
                            aNoOfHitsList = null;
                            aLoadScanMZIntensityData = null;

                            aBPI = 0;
                            aTIC = 0;
                            aIntensity = -1;

                            if (!isScanAddedSuccessfully) {
                                itsErrorScanList.add(itsScanNo);
                            } else {

                                // Only the first stored profile is recorded for the tree, and only
                                // when nothing was loaded before this run.
                                if (!itsIsAnyProfileAlreadyLoaded && itsToBeAddedInTreeProfileNoList.isEmpty()) {
                                    itsToBeAddedInTreeProfileNoList.add(new Integer(aLastProfileNo));
                                }
                                itsSelectedProfileNoList.add(aLastProfileNo);

                                // The message reads the progress bar's current value and maximum
                                // as they stand; this branch does not advance the bar itself.
                                if (itsScanNo >= 0) {
                                    itsSLProgressBar.setMessage("Loading " + itsSLProgressBar.getProgressBarValue()
                                            + " out of " + itsSLProgressBar.getProgressBarMaxValue() + " scans...");
                                } // end if ( itsScanNo >= 0 )
                            } // end else if (!isScanAddedSuccessfully)
                        } else {
                            itsSLProgressBar.increasePRogressBarValue();
                            itsErrorScanList.add(itsScanNo);
                        }

                    }

                }

            }

            // The global maxima are written back only when both are positive; if either is still
            // zero, the global values stay as they were.
            if ((aMaxTIC > 0.0) && (aMaxBPI > 0.0)) {
                Utility.chromatogramInformation.setMaxBasePeakIntensity(aMaxBPI);
                Utility.chromatogramInformation.setMaxTotalIonCurrent(aMaxTIC);

            }

            // Streams and the statement are closed here only on the normal path; the catch blocks
            // do not close them.
            aBuffer.close();
            aFileReader.close();
            if (aPStmt != null) {
                aPStmt.close();
            }
            System.gc();
        } // try
        catch (FileNotFoundException theFileNotFoundException) {

            System.out.println("The file not found");
            // Every selected scan is either stored or reported in turn, so the ones past those
            // are reported as not loaded.
            for (int i = itsErrorScanList.size() + itsSelectedProfileNoList.size(); i < itsSelectedScanDataObjList.size(); i++) {
                itsErrorScanList.add(((ScanData) itsSelectedScanDataObjList.get(i)).getScanNo());
            }

        } // file not found

        catch (Exception theException) {
            theException.printStackTrace();
            // Same count as in the not-found case: the scan that was being read when the failure
            // struck is in neither list yet, so it is the first one reported.
            for (int i = itsErrorScanList.size() + itsSelectedProfileNoList.size(); i < itsSelectedScanDataObjList.size(); i++) {
                itsErrorScanList.add(((ScanData) itsSelectedScanDataObjList.get(i)).getScanNo());
            }
        } // exception
    } // end readFile ( String theFilePath )

    /**
     * Returns the list created by readFile, or the earlier one when a profile was already loaded;
     * it is null if readFile never created it.
     */
    public List getToBeAddedInTreeProfileNoList() {
        return itsToBeAddedInTreeProfileNoList;
    } // end getToBeAddedInTreeProfileNoList

    @Override
    public Object parse(File theFile, String theOutputPath) {
        // Returns null; loading goes through the single-argument parse.
        return null;
    } // end parse ( File, String )

    public List getErrorScanList() {
        return itsErrorScanList;
    } // end getErrorScanList ( )

    /**
     * Replaces the list that readFile and parse add failed scan numbers to.
     */
    public void setErrorScanList(List theErrorScanList) {
        this.itsErrorScanList = theErrorScanList;
    } // end setErrorScanList ( List )

    /**
     * Returns the list created by the last readFile call; it is null before the first call.
     */
    public ArrayList getSelectedProfileNoList() {
        return (ArrayList) itsSelectedProfileNoList;
    } // end getSelectedProfileNoList ( )

    /**
     * Ten entries: MS1 to MS9 at indexes 0 to 8, with level 0 counted at index 0, and all other
     * levels at index 9.
     */
    public ArrayList getMaxTICListForSelectedScans() {
        ArrayList aMaxTICList = new ArrayList();
        aMaxTICList.add(new Double(itsMaxTICForMS1SelectedScans));
        aMaxTICList.add(new Double(itsMaxTICForMS2SelectedScans));
        aMaxTICList.add(new Double(itsMaxTICForMS3SelectedScans));
        aMaxTICList.add(new Double(itsMaxTICForMS4SelectedScans));
        aMaxTICList.add(new Double(itsMaxTICForMS5SelectedScans));
        aMaxTICList.add(new Double(itsMaxTICForMS6SelectedScans));
        aMaxTICList.add(new Double(itsMaxTICForMS7SelectedScans));
        aMaxTICList.add(new Double(itsMaxTICForMS8SelectedScans));
        aMaxTICList.add(new Double(itsMaxTICForMS9SelectedScans));
        aMaxTICList.add(new Double(itsMaxTICForOtherMSSelectedScans));

        return aMaxTICList;
    } // end getMaxTICListForSelectedScans ( )

    /**
     * Same ten-slot layout as the TIC list; each value is the largest base peak seen at that
     * level, or 0.0 if none was recorded.
     */
    public ArrayList getMaxBPIListForSelectedScans() {
        ArrayList aMaxBPIList = new ArrayList();
        aMaxBPIList.add(new Double(itsMaxBPIForMS1SelectedScans));
        aMaxBPIList.add(new Double(itsMaxBPIForMS2SelectedScans));
        aMaxBPIList.add(new Double(itsMaxBPIForMS3SelectedScans));
        aMaxBPIList.add(new Double(itsMaxBPIForMS4SelectedScans));
        aMaxBPIList.add(new Double(itsMaxBPIForMS5SelectedScans));
        aMaxBPIList.add(new Double(itsMaxBPIForMS6SelectedScans));
        aMaxBPIList.add(new Double(itsMaxBPIForMS7SelectedScans));
        aMaxBPIList.add(new Double(itsMaxBPIForMS8SelectedScans));
        aMaxBPIList.add(new Double(itsMaxBPIForMS9SelectedScans));
        aMaxBPIList.add(new Double(itsMaxBPIForOtherMSSelectedScans));

        return aMaxBPIList;
    } // end getMaxBPIListForSelectedScans ( )
} // end class ThermoMZIntensityParser
