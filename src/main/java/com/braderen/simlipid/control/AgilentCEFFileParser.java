/*
 * Reads CEF text line by line, either to list every spectrum for selection or to load spectra into
 * the database as profiles. parse returns one row per spectrum. parseFile loads the scans named in
 * a selection map, while parseFileInBatchMode loads every spectrum that passes the retention time,
 * scan number and precursor filters and returns the new profile numbers. Both loaders keep MS
 * peaks by retention time so that each MS/MS scan can be labelled with a known ion type from the
 * ion lists read in the constructor, and they retry unmatched scans against later MS scans. They
 * also group saved scans by compound in the caller's map and raise the shared chromatogram maxima.
 */
package com.braderen.simlipid.control;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.AgilentCEFSpecifyRangeParams;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.gui.SeqInternalFrame;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.PreparedStatement;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Parses Agilent CEF text line by line, matching tags by substring rather than with an XML parser.
 * Each "<Spectrum" starts a scan and scans are numbered 1, 2, 3... in file order. That number is
 * the key shared by the scan-list pass (parse) and the loading passes (parseFile,
 * parseFileInBatchMode), so all of them must count spectra the same way.
 */
public class AgilentCEFFileParser extends Parser
{
    /**
     * Every tag test is a substring search on a single line, so each tag must begin on the line
     * that holds its attributes, and a tag found anywhere in that line counts. This header tag is
     * checked only near the top of the file, by parse and parseFileInBatchMode.
     */
    private final String CEF_TAG = "<CEF";
    /**
     * Only a declaration on the very first line is skipped, and then the CEF tag must be on the
     * second line. A blank or comment line before either one makes the header check fail, so
     * nothing is read.
     */
    private final String XML_TAG = "<?xml";
    /**
     * Only the two loaders count compounds, and parse ignores this tag. Scans saved after the last
     * closing tag are recorded only if reading stops through cancel or a stop condition. Reaching
     * the end of the file does not record them.
     */
    private final String COMPOUND_END_TAG = "</Compound>";
    /**
     * The Location line is the only source of retention time. The value is cut from the rt token
     * by fixed positions, not by looking for the quotes.
     */
    private final String LOCATION_START_TAG = "<Location";
    /**
     * One scan number is taken per matching line. Every pass must see the same matches, so the
     * numbers agree with the rows that parse produced.
     */
    private final String SPECTRUM_START_TAG = "<Spectrum";
    /**
     * In the loaders this tag triggers saving. A selected spectrum that lacks it is never saved,
     * because the next start tag replaces its parameter and details objects.
     */
    private final String SPECTRUM_END_TAG = "</Spectrum>";
    /**
     * Read for the scan type, which sets the MS level, and in the loaders also for polarity. It
     * must come before MzOfInterest and MSPeaks in a spectrum, because those steps read the level
     * it sets.
     */
    private final String MSDETAILS_START_TAG = "<MSDetails";
    /**
     * Acted on only for MS/MS scans. The precursor value itself is read from the line after it.
     */
    private final String MZ_START_TAG = "<MzOfInterest";
    /**
     * Used only by parse, for the RT range shown in each selection row.
     */
    private final String RT_RANGES_START_TAG = "<RTRanges";
    /**
     * Checked only on the line right after an RTRanges line, so any further RTRange entries in the
     * same block are not read.
     */
    private final String RT_RANGE_START_TAG = "<RTRange";
    /**
     * A start line that also contains "/>" is an empty peak list and is not read. A spectrum that
     * has only such a block has no peaks and is not saved.
     */
    private final String MS_PEAKS_START_TAG = "<MSPeaks";
    /**
     * All peak loops read until this tag and call readLine without a null check, so a file that
     * ends inside a peak list throws out of the loop.
     */
    private final String MS_PEAKS_END_TAG = "</MSPeaks>";
    /**
     * The opening and closing forms must be on the same line for the precursor value to be taken.
     */
    private final String PRECURSOR_MS_START_TAG = "<mz>";
    private final String PRECURSOR_MS_END_TAG = "</mz>";
    /**
     * Declared but not read by any method here.
     */
    private final String M_STAR_ION_TYPE = "M*";
    /**
     * The attribute keys keep their "=" and the opening quote so that they match only the
     * attribute token, and compared values include their quotes. For example, the token
     * scanType="ProductIon" splits on "=" to give "\"ProductIon\"".
     */
    private String itsScanType = "scanType=";
    /**
     * Compared with equals against the whole value token. A token such as scanType="ProductIon"/>
     * with the tag close attached gives a value that does not match, and the scan stays at MS
     * level one.
     */
    private String itsProductIon = "\"ProductIon\"";
    /**
     * Found with indexOf, so it also matches a longer attribute name that ends in z. The value
     * kept is the text between the first and last quote after the "=".
     */
    private String itsChargeState = "z=\"";
    /**
     * Used together with lastIndexOf of the quote, so min="10.2"/> still gives 10.2 even with the
     * tag close attached to the token.
     */
    private String itsRTMinVal = "min=\"";
    /**
     * Uses the same extraction as the minimum. A range line without a max token leaves the maximum
     * as it was, which is empty after each spectrum end.
     */
    private String itsRTMaxVal = "max=\"";
    /**
     * Counts scans loaded across calls to parseFile for the progress message. It is never reset
     * here, so one instance counts up over every file it loads.
     */
    private int itsLoadedScansCount;
    /**
     * Node and profile counters seeded by the second constructor. parseFileInBatchMode increments
     * them per inserted profile, so successive batch calls on one instance keep numbering on from
     * each other.
     */
    private int itsMaxNodeNo;
    /**
     * In batch mode it also supplies the file number for a file name that is not yet stored: one
     * more than its current value.
     */
    private int itsMaxProfileNo;
    /**
     * Rebuilt at the start of every parseFile call. It holds the selected scans whose spectrum
     * yielded no peaks.
     */
    private List itsNoDataScanNoList = null;
    /**
     * Ion names loaded from the lipid parameter file. Peak ion types found in either list count as
     * known adducts and are written in brackets; all others are not.
     */
    private List itsPositiveIonList = null;
    /**
     * Both lists are only read after construction. Membership uses List.contains, so an ion name
     * must equal the file's s value exactly, including case and any brackets.
     */
    private List itsNegativeIonList = null;

    /**
     * Loads only the positive and negative ion lists. The profile and node counters stay 0, so
     * parseFileInBatchMode would number from 1 with this constructor.
     */
    @SuppressWarnings("unchecked")
    public AgilentCEFFileParser()
    {
        // The parameter file is resolved against the working directory, so the program must be
        // started from the folder that holds the data files folder.
        String aLipidParamFileName = System.getProperty("user.dir")
                + System.getProperty("file.separator") + MenuBundle.getValue( "DATA_FILES_FOLDER" )
                + System.getProperty("file.separator") + FileBundle.getValue("LIPID_PARAMS_FILE");

        // The ion lists are read once here and then shared by every parse call on this instance.
        // Edits to the parameter file take effect only for a new instance.
        LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
        aLipidParamXMLParser.executeParser(aLipidParamFileName);
        itsPositiveIonList = aLipidParamXMLParser.getPositiveIonList();
        itsNegativeIonList = aLipidParamXMLParser.getNegativeIonList();

    }// end default constructor

    /**
     * Loads the ion lists and seeds the counters that parseFileInBatchMode continues from.
     */
    @SuppressWarnings("unchecked")
    public AgilentCEFFileParser( MSProfileModule theMSProfileModule )
    {

        // Same parameter file path as the default constructor: the working directory, then the
        // data folder and file name from the two bundles.
        String aLipidParamFileName = System.getProperty("user.dir")
                + System.getProperty("file.separator") + MenuBundle.getValue( "DATA_FILES_FOLDER" )
                + System.getProperty("file.separator") + FileBundle.getValue("LIPID_PARAMS_FILE");

        LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();

        aLipidParamXMLParser.executeParser(aLipidParamFileName);
        itsPositiveIonList = aLipidParamXMLParser.getPositiveIonList();
        itsNegativeIonList = aLipidParamXMLParser.getNegativeIonList();

        // A failed lookup is swallowed. That counter, and any not yet read, stays 0, and batch
        // numbering would then start again from 1.
        try
        {
            // Node numbers are kept apart from profile numbers and are not compared with the sort
            // profile number.
            itsMaxNodeNo = theMSProfileModule.getMaxProfileNodeNo();

            // The next profile number must clear both the last profile number and the last sort
            // profile number, so the larger of the two is kept.
            itsMaxProfileNo = theMSProfileModule.lastProfileNo();

            // For example, a last profile 40 and a last sort profile 52 seed the counter with 52,
            // so the first profile inserted in batch mode gets 53.
            int aMaxSortProfileNo = theMSProfileModule.getLastSortProfileNo();
            if(aMaxSortProfileNo > itsMaxProfileNo)
                itsMaxProfileNo = aMaxSortProfileNo;
        }
        catch(Exception theException) { }
    }// end constructor

    /**
     * Builds the list of scans a CEF file offers for selection, without loading peak data. The
     * result maps the file name without extension to one row per spectrum. It is null when the
     * name has no dot or no spectrum was found.
     */
    @Override
    public Map parse (File theCEFFile, List theAlreadyLoadedScanNoList)
    {
        // Holds at most one entry, keyed by the file name without its extension. Callers that
        // iterate it see that single entry.
        Map aScanDataMap = new LinkedHashMap();
        // One inner Vector per spectrum end tag, added in file order.
        Vector aCEFDataVector = new Vector();

        // The path is opened as given, so a relative path resolves against the working directory.
        String aFileToBeParsed = theCEFFile.getPath();
        DataInputStream aDataInputStream = null;
        BufferedReader aBufferedReader = null;

        try
        {
            // A failure to open goes to the outer catch, which prints it. With no rows collected,
            // the method then returns null.
            aDataInputStream = new DataInputStream(new FileInputStream(aFileToBeParsed));
            aBufferedReader = new BufferedReader(new InputStreamReader(aDataInputStream));
            String aNextLine= "";
            StringTokenizer aStrTokenizer = null;

            // These values persist from line to line. The per-spectrum ones are cleared at each
            // spectrum end, so the next row starts empty.
            String aPrecursorMZStr = "";
            String aChargeStateStr = "";
            String aMinRTStr="";
            String aMaxRTStr="";
            String aRetentionTimeStr="";

            // The level is written into each row as the text "1" or "2".
            int MSLEVEL_ONE = 1;  //MS
            int MSLEVEL_TWO = 2;  //MSMS
            int aMSLevel = 1;                         // Set MS level as 1.
            // Starts at 0 so that the first spectrum gets number 1.
            int aScanNo=0;
            // Null until the first spectrum start. An end tag before any start throws on it, which
            // ends reading, but rows already collected are still returned.
            Vector aDataVector=null;

            // Only the first line, or the second line after an XML declaration, may hold "<CEF".
            // Otherwise nothing is parsed and the method returns null.
            aNextLine = aBufferedReader.readLine();
            //Ignore the xml tag if it exists at the beginning
            if (aNextLine != null && aNextLine.indexOf(XML_TAG)!= -1)
                aNextLine = aBufferedReader.readLine();
            //Parse only if <CEF is the next line
            if(aNextLine != null && aNextLine.indexOf(CEF_TAG) != -1)
            {
                // Each line is tested against every tag in turn unless a branch ends with
                // continue, so a Location line also gets the spectrum checks below.
                while((aNextLine = aBufferedReader.readLine()) != null)
                {
                    //Parsing <Location rt=""
                    if(aNextLine.indexOf(LOCATION_START_TAG)!= -1)
                        try
                        {
                            //Read retention time( rt="")
                            aRetentionTimeStr = "";
                            // Retention time comes from the compound's Location line. It is not
                            // cleared at the end of a spectrum, so every spectrum after the same
                            // Location gets the same time.
                            aStrTokenizer = new StringTokenizer(aNextLine);
                            while(aStrTokenizer.hasMoreTokens())
                            {
                                // Works only for a token shaped rt="value". Dropping the first
                                // four characters and the last one turns rt="12.345" into 12.345.
                                String aStr =aStrTokenizer.nextToken().trim();
                                // Any token containing "rt" matches, and the last such token wins.
                                if(aStr.indexOf("rt")!=-1)
                                    aRetentionTimeStr = aStr.substring(4,aStr.length()-1);
                            }
                        }
                        catch(Exception theException)
                        {
                            // An exception, such as a short token that contains rt, leaves the
                            // time empty for the spectra that follow.
                            aRetentionTimeStr="";
                        }

                    //When we get spectrum start tag we create a new DataVector
                    //and increment scan count.
                    if (aNextLine.indexOf(SPECTRUM_START_TAG) != -1)
                    {
                        // Must be incremented exactly as in parseFile and parseFileInBatchMode,
                        // because selected scan numbers are looked up there by this count.
                        aScanNo++;
                        // Every spectrum starts as MS level one until its MSDetails says
                        // ProductIon.
                        aMSLevel = MSLEVEL_ONE;

                        // The row stays empty until the end tag, where it is filled in one go.
                        aDataVector = new Vector();
                    }

                    //When we get spectrum end tag we store scanNo, mslevel, precursorMZ, verificationStatus
                    //charge state, minimum RT and maximum RT data in Vector.
                    //Then we add this vector to CEFDataVector.
                    if (aNextLine.indexOf(SPECTRUM_END_TAG)!= -1)
                    {
                        // The row layout is positional and read by index elsewhere. 0 is the scan
                        // number, 1 the MS level, 2 the precursor m/z, 3 and 4 the charge state, 5
                        // and 6 the RT range min and max, 7 the retention time, 8 empty, 9 the
                        // already-loaded flag, and 10 to 12 repeat the precursor m/z and the
                        // charge state. Keep this order when adding fields.
                        aDataVector.add(aScanNo+ "");
                        // The level is the last value set by MSDetails in this spectrum, or 1 when
                        // no MSDetails line was seen.
                        aDataVector.add(aMSLevel+"");
                        // Empty for MS scans, because the precursor is read only for MS/MS and is
                        // cleared after each row.
                        aDataVector.add(aPrecursorMZStr);
                        aDataVector.add(aChargeStateStr);
                        aDataVector.add(aChargeStateStr);
                        // The range values come from the most recent RTRange line in this
                        // spectrum, or are empty.
                        aDataVector.add(aMinRTStr);
                        aDataVector.add(aMaxRTStr);
                        aDataVector.add(aRetentionTimeStr);
                        // Placeholder that keeps the later indexes fixed.
                        aDataVector.add("");

                        //If scan already loaded then set its verification status as loaded
                        if(theAlreadyLoadedScanNoList.contains(aScanNo))
                            aDataVector.add(Boolean.valueOf(true));
                        else
                            aDataVector.add(Boolean.valueOf(false));

                        aDataVector.add(aPrecursorMZStr);
                        aDataVector.add(aChargeStateStr);
                        aDataVector.add(aChargeStateStr);
                        // For a well-formed file, row i describes scan i + 1, the same numbering
                        // that the loaders use.
                        aCEFDataVector.add(aDataVector);
                        // Per-spectrum fields are cleared so that an MS scan without MzOfInterest
                        // does not inherit the previous MS/MS precursor.
                        aPrecursorMZStr ="";
                        aChargeStateStr ="";
                        aMinRTStr="";
                        aMaxRTStr="";
                        // Keeps the end line from being tested against the other tags.
                        continue;
                    }

                    //Parsing <MSDetails scanType="
                    if(aNextLine.indexOf(MSDETAILS_START_TAG) != -1)
                    {
                        try
                        {
                            // Splits on whitespace, so each attribute is its own token as long as
                            // its value has no spaces.
                            aStrTokenizer = new StringTokenizer(aNextLine);
                            while (aStrTokenizer.hasMoreTokens() )
                            {
                                String aStr = aStrTokenizer.nextToken().trim();
                                // Only the first scanType token is examined, because of the break
                                // below.
                                if ( aStr.indexOf(itsScanType) != -1)
                                {
                                    // Splitting scanType="ProductIon" on "=" gives the key and
                                    // then the quoted value. A value that is not ProductIon leaves
                                    // the level at one.
                                    StringTokenizer aValueTokenizer = new StringTokenizer(aStr,"=");
                                    // Discards the key part of the token.
                                    aValueTokenizer.nextToken();

                                    //If ProductIon then ms level two else one.
                                    if(aValueTokenizer.nextToken().equals(itsProductIon))
                                        aMSLevel = MSLEVEL_TWO;
                                    break;
                                }
                            }
                        }// end of try
                        catch (Exception theException)
                        {
                            // A malformed MSDetails line falls back to MS level one.
                            aMSLevel = MSLEVEL_ONE;
                        }//end catch
                        // An MSDetails line is not also checked for ranges or a precursor.
                        continue;
                    }//end if

                    //Parsing <RTRanges>
                    if(aNextLine.indexOf(RT_RANGES_START_TAG) != -1)
                    {
                        try
                        {
                            // Assumes the RTRange element is on the line right after RTRanges. If
                            // the file ends here, the null line throws and the range is cleared.
                            aNextLine = aBufferedReader.readLine();
                            //If RTRange tag exists
                            if(aNextLine.indexOf(RT_RANGE_START_TAG) != -1)
                            {
                                aStrTokenizer = new StringTokenizer(aNextLine);
                                while ( aStrTokenizer.hasMoreTokens() )//read min =""  and max=""
                                {
                                    String aStr =aStrTokenizer.nextToken().trim();

                                    // From min="4.75"/> this gives 4.75, because the last quote
                                    // comes before the tag close.
                                    if ( aStr.indexOf(itsRTMinVal)!=-1)
                                        aMinRTStr = aStr.substring(aStr.indexOf(itsRTMinVal) +
                                                itsRTMinVal.length(), aStr.lastIndexOf("\""));

                                    if ( aStr.indexOf(itsRTMaxVal) != -1)
                                        aMaxRTStr = aStr.substring(aStr.indexOf(itsRTMaxVal) +
                                                itsRTMaxVal.length(), aStr.lastIndexOf("\""));
                                }
                            }// end if
                        }// end of try
                        catch (Exception theException)
                        {
                            // A failure clears both bounds, even if one of them had already been
                            // read.
                            aMinRTStr="";
                            aMaxRTStr="";
                        }//end catch
                        // The RTRange line consumed above is not offered to the other checks.
                        continue;
                    }//end if

                    // Precursor data is read only once the spectrum is known to be MS/MS. This
                    // relies on MSDetails coming before MzOfInterest inside a spectrum.
                    if(aNextLine.indexOf(MZ_START_TAG)!= -1 && aMSLevel!= MSLEVEL_ONE)
                    {
                        try
                        {
                            aStrTokenizer = new StringTokenizer(aNextLine);
                            //Read chargeState from <mzOfInterest z=""  /> tag
                            while(aStrTokenizer.hasMoreTokens())
                            {
                                String aStr =  aStrTokenizer.nextToken().trim();
                                // If several tokens match, the last one on the line sets the
                                // charge.
                                if(aStr.indexOf(itsChargeState)!=-1)
                                {
                                    StringTokenizer aValueTokenizer = new StringTokenizer(aStr,"=");
                                    aValueTokenizer.nextToken();
                                    // Takes the quoted value after the first "=".
                                    aStr = aValueTokenizer.nextToken();
                                    // The value token is quoted. From z="2" the split gives
                                    // "\"2\"", and this substring gives 2.
                                    aChargeStateStr = aStr.substring(1,aStr.lastIndexOf("\""));
                                }
                            }

                            // The precursor m/z is expected on the line right after MzOfInterest.
                            // For example, <mz>767.53960</mz> gives 767.53960.
                            aNextLine = aBufferedReader.readLine();
                            //read <mz>767.53960</mz>
                            if(aNextLine.indexOf(PRECURSOR_MS_START_TAG)!=-1 && aNextLine.indexOf(PRECURSOR_MS_END_TAG)!=-1)
                                aPrecursorMZStr = aNextLine.substring(aNextLine.indexOf(">") + 1 , aNextLine.lastIndexOf("</"));

                        }
                        catch(Exception theException)
                        {
                            // A bad charge token, or no line after MzOfInterest, clears both
                            // values for this spectrum.
                            aChargeStateStr = "";
                            aPrecursorMZStr = "";
                        }
                    }
                }//end while
            }

            // Close is reached only on success. After an exception the streams are left to be
            // collected.
            aDataInputStream.close();
            // Closing the reader also closes the stream it wraps, so this second close has nothing
            // left to release.
            aBufferedReader.close();
        }
        catch(Exception theException)
        {
            // Rows read before the failure are still returned by the code below.
            theException.printStackTrace();
        }

        // For run1.cef the key is run1, and for a.b.cef it is a.b, because the cut is at the last
        // dot. A file with no rows gives null, so callers must test the result.
        if(theCEFFile.getName().indexOf(".") != -1 && aCEFDataVector.size() > 0)
            aScanDataMap.put(theCEFFile.getName().substring(0,theCEFFile.getName().lastIndexOf('.')),aCEFDataVector);
        else
            aScanDataMap = null;

        return aScanDataMap;

    }// end of method parse.

    //Parse the Agilent CEF file and make displaying profiles and load agilent data into database.
    @SuppressWarnings("unchecked")
    public int parseFile(String theFilePath, Map theSelScanNoPrecMZStrChargeStateRTListMap,
                         MSProfileModule theMSProfileModule, SLProgressBarDlg theSLPrgBarDlg,
                         int theTotalNoOfScansToBeLoaded, AgilentCEFSpecifyRangeParams theAgilentCEFSpecifyRangeParams,
                         Map theCompoundNoScanNosListMap)
    {
        // Stays -1 if an exception occurs before the profile numbers are read, and is reset to -1
        // when nothing is saved. Otherwise it ends as the last profile number used.
        int aMaxProfileNo = -1;
        // Negative means no rounding: exact precursor matching then compares the raw value.
        int aPreMZRoundOffDigits = -1;

        // Replaced on each call, so it describes only the current file. Its size counts toward the
        // completion check below.
        itsNoDataScanNoList = new ArrayList();

        //Initialize the filterations conditions and values as false and null.
        boolean isMSDataToBeFiltered = false;
        boolean isMSMSDataToBeFiltered = false;
        boolean isMSMByZFilteredByRange = false;
        boolean isMSMSMByZFilteredByRange = false;
        // Stays true when there are no range parameters. Together with aPreMZRoundOffDigits at -1,
        // that gives exact matching on the raw precursor.
        boolean isPrecursorMZPrecision = true;

        // Bounds stay 0 when their option is off, and then they are not read.
        double aMSMByZFromValue = 0;
        double aMSMByZToValue = 0;
        double aMSMSMByZFromValue = 0;
        double aMSMSMByZToValue = 0;
        // With intensity filtering off the threshold is 0, so a filtered branch keeps peaks of
        // intensity 0. The unfiltered branch drops them.
        double aMSIntensityValue = 0;
        double aMSMSIntensityValue = 0;
        // Set only for MS/MS scans at their spectrum end, and read again when deciding whether to
        // queue the scan for the second pass.
        double aMSMSScanPrecursorMZ = 0;
        // Stays 0 in precision mode, where it is not used.
        double aPreMZMatchingErrorTol = 0;

        //if user has opted for filteration then set the conditions and values
        if( theAgilentCEFSpecifyRangeParams != null )
        {
            // MS peaks go through the filtering branch when either an m/z range or an intensity
            // threshold is on. The MS/MS flag follows the same rule with its own settings.
            isMSDataToBeFiltered = theAgilentCEFSpecifyRangeParams.getIsMSMByZRange() ||
                                   theAgilentCEFSpecifyRangeParams.getIsMSIntensity() ? true : false;
            isMSMSDataToBeFiltered = theAgilentCEFSpecifyRangeParams.getIsMSMSMByZRange() ||
                                     theAgilentCEFSpecifyRangeParams.getIsMSMSIntensity() ? true : false;
            // Kept apart from the combined flag, so that filtering by intensity alone applies no
            // range check.
            isMSMByZFilteredByRange = theAgilentCEFSpecifyRangeParams.getIsMSMByZRange();
            isMSMSMByZFilteredByRange = theAgilentCEFSpecifyRangeParams.getIsMSMSMByZRange();

            if( isMSMByZFilteredByRange )
            {
                aMSMByZFromValue = theAgilentCEFSpecifyRangeParams.getMSMByZFromValue();
                aMSMByZToValue = theAgilentCEFSpecifyRangeParams.getMSMByZToValue();
            }
            if( isMSMSMByZFilteredByRange )
            {
                aMSMSMByZFromValue = theAgilentCEFSpecifyRangeParams.getMSMSMByZFromValue();
                aMSMSMByZToValue = theAgilentCEFSpecifyRangeParams.getMSMSMByZToValue();
            }
            // Filtered branches compare this with >=, so a threshold of 500 keeps a peak of
            // exactly 500.
            if( theAgilentCEFSpecifyRangeParams.getIsMSIntensity() )
                aMSIntensityValue = theAgilentCEFSpecifyRangeParams.getMSIntensityValue();
            if( theAgilentCEFSpecifyRangeParams.getIsMSMSIntensity() )
                aMSMSIntensityValue = theAgilentCEFSpecifyRangeParams.getMSMSIntensityValue();

            // Precision mode matches the precursor by equality after rounding. Otherwise it
            // matches within plus or minus the error tolerance.
            isPrecursorMZPrecision = theAgilentCEFSpecifyRangeParams.getIsPrecursorMZPrecision();
            // Only one matching mode is active per call. A negative digit count from the
            // parameters leaves exact raw matching.
            if(isPrecursorMZPrecision)
                aPreMZRoundOffDigits = theAgilentCEFSpecifyRangeParams.getPrecursorMZPrecisionValue();
            else
                aPreMZMatchingErrorTol = theAgilentCEFSpecifyRangeParams.getErrorToleranceValue();
        }

        List aChargeList = null;
        List aMZList=null;
        List aTempChildMSMSScanNoList=null;
        List aIntensityList= null;
        List aRetentionTimeList = null;
        List aIonTypeList = null;
        List aAdductList = null;
        List aNoOfHitsList = null;
        // Layout: index 0 is the profile number, 1 the parameter object and 2 the precursor as a
        // Double. The second pass reads them by these indexes.
        List aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList = null;

        // Keys must be Integer scan numbers, because membership is tested with new Integer values.
        Set aSelScanNoSet = theSelScanNoPrecMZStrChargeStateRTListMap.keySet();

        // Taken from the selection list at each spectrum end. It is used in the profile name and
        // stored on the parameters.
        String aRetentionTimeStr = "";
        // Polarity key, found by substring in each MSDetails token.
        String aPolarity = "p=";
        // Taken from the file's Location lines. It is used only to key the MS parent map and to
        // look up parents for MS/MS matching.
        String aRetentionTimeStrFromFile = "";
        // Index 0 of the selection entry. It is kept past the naming code so that the MS/MS
        // precursor can be parsed from it.
        String aPrecusorMZStrFromList = "";

        // Assumes the path has a separator and an extension. "/data/run1.cef" becomes "run1",
        // which is also the file name recorded in the database.
        String aFileName = theFilePath.substring(theFilePath.lastIndexOf(System.
                getProperty("file.separator")) + 1, theFilePath.lastIndexOf("."));
        // Created at each selected spectrum start and filled by the lines of that spectrum.
        ProfileParameters aDefaultParameter = null;
        ProfileDetailsData aProfileDetails = null;
        // Holds only the m/z and ion type lists of a saved MS scan, for later matching.
        ProfileDetailsData aMSProfileDetailsForMatching = null;
        DataInputStream aDataInputStream = null;
        BufferedReader aBufferedReader = null;

        // Fixed code for the Agilent CEF file type, written with the profile rows and used in the
        // file-number lookup.
        int AGILENT_CEF = 15;
        int MSLEVEL_ONE = 1;
        int MSLEVEL_TWO = 2;
        int MSLEVEL_ZERO = 0;
        // Any other dialog option stops reading at the next line.
        int OK_OPTION = 1;
        // The ion mode is set only when the polarity value holds a plus or a minus sign.
        int POSITIVE_POLARITY = 0;
        int NEGATIVE_POLARITY = 1;
        // Unit stored with every profile that has a retention time.
        String UNIT_MINUTES = MenuBundle.getValue("UNIT_MINUTES");
        int aMSLevel = 1;                         // initialize MS level as 1.
        int aScanNo=0;
        // Number of charge entries in the current peak list, passed to the insert. Each kept peak
        // adds exactly one, so it equals the number of kept peaks.
        int aChargeStateCount = 0;
        // Sum of adduct name lengths. A known ion adds its name length plus 2 for the brackets,
        // and NA adds 2.
        int aCEFAdductByteCount = 0;
        // Also grows while unselected MS scans are read, but the next selected peak block resets
        // it before it is used.
        int aIonTypeByteCount = 0;
        // Used for the m/z part of profile names. It keeps at least one and at most four decimals,
        // so 767.5 gives "767.5" and 767.53961 gives "767.5396".
        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
        // Null unless the digit count is 0 or more. The matching code checks the same condition
        // before using it.
        DecimalFormat aPreMZFormat = null;

        // Builds a pattern with one "#" per digit. With 2 digits the pattern is "0.##", and
        // 767.53960 formats to "767.54", which is parsed back to a Double for equality lookup in
        // the MS m/z lists.
        if(isPrecursorMZPrecision && aPreMZRoundOffDigits >= 0)
        {
            // With 3 digits the pattern is "0.###". 767.53960 formats to "767.54", since trailing
            // zeros are not shown, and parses back to 767.54.
            StringBuffer aStringBuffer = new StringBuffer("0.");

            for(int i = 0; i < aPreMZRoundOffDigits; i++)
            {
                aStringBuffer.append("#");
            }

            aPreMZFormat = new DecimalFormat(aStringBuffer.toString());
        }

        // Retention time string mapped to (scan number mapped to MS peaks and ion types).
        // Insertion order follows file order, which the matching loops rely on when they walk
        // scans newest first or oldest first.
        Map aMSRetentionTimeScanInfoMap = new LinkedHashMap();
        // Reused as a scratch reference to one retention time's inner map.
        Map aMSScanNoProfileInfoMap = null;
        // MS/MS scans whose precursor found no known ion among earlier MS scans. They are retried
        // after the whole file is read against MS scans that come later.
        Map aUnMatchedMSMSScanNoProfileNoDefaultParamObjPrecursorMZListMap = new LinkedHashMap();

        // Anything thrown inside that no inner catch handles ends reading. The profile details
        // stream is still closed after the catch.
        try
        {
            // Unlike batch mode, the node and profile numbers are read again from the module on
            // every call instead of being kept in fields.
            int aMaxNodeNo = theMSProfileModule.getMaxProfileNodeNo();

            aMaxProfileNo = theMSProfileModule.lastProfileNo();
            int aMaxSortProfileNo = theMSProfileModule.getLastSortProfileNo();
            if(aMaxSortProfileNo > aMaxProfileNo)
                aMaxProfileNo = aMaxSortProfileNo;

            // Reuses the file number already stored for this file name. Otherwise it takes the
            // next profile number.
            int aLastFileNo = theMSProfileModule.getFileNo( aFileName, AGILENT_CEF );
            // The lookup uses the file name without its extension and the CEF type code, so
            // loading run1.cef again reuses run1's file number.
            if( aLastFileNo == -1 )
                aLastFileNo = aMaxProfileNo + 1;

            PreparedStatement aPStmt = PAppDataBase.getDatabase().
                                            getPreparedStatement( PAppDataBase.getQueryManager().
                                                    getQuery("MSPROFILEINFO", "ADD_PROPS_PROFILE_LOADING_QRY") );
            // Parameters that are the same for every profile are bound once. addAgilentData fills
            // the others, and parameter 5 (node number) is set per profile below.
            aPStmt.setInt(3, 0);
            aPStmt.setInt(4, AGILENT_CEF);
            aPStmt.setInt(6, 0);
            // The file number is bound at both parameter 7 and parameter 14.
            aPStmt.setInt(7, aLastFileNo);
            aPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);               // set server version
            aPStmt.setString(12, TopFrame.ProfileFileFilter.getFilterName());  // default param filter name
            aPStmt.setInt(14, aLastFileNo);
            aPStmt.setString(16,"");

            // Passed to the insert call, together with the other two statements, for each profile.
            PreparedStatement aProfileDtlsPStmt = PAppDataBase.getDatabase().
                                                    getPreparedStatement(PAppDataBase.getQueryManager().
                                                            getQuery("PROFILEDETAILS", "ADD_PROPS_QRY"));
            PreparedStatement aDefaultParamPStmt = PAppDataBase.getDatabase().
                                            getPreparedStatement(PAppDataBase.getQueryManager().
                                                    getQuery("SEARCHPARAMS", "ADD_PROPS_QRY"));
            // Fixed values for parameters 2 and 3, shared by every profile inserted in this call.
            aDefaultParamPStmt.setInt(2, 1);
            aDefaultParamPStmt.setObject(3, null);

            // The loading pass reads the whole file without the XML/CEF header check done by
            // parse. Scan counting still starts at the first "<Spectrum" line.
            aDataInputStream = new DataInputStream(new FileInputStream( theFilePath ));
            // The reader decodes with the platform default character set.
            aBufferedReader = new BufferedReader( new InputStreamReader( aDataInputStream ) );

            String aNextLine= "";
            StringTokenizer aStrTokenizer = null;

            StringBuilder aProfileName = null;
            // Counts successful inserts only. It drives both the completion check and the -1
            // return.
            int aSuccessfullySavedProfilesCounter = 0;
            // Scan numbers saved since the last compound boundary. The TreeSet keeps them
            // ascending and ignores duplicates.
            Set aMSLevelOneScanNoSet = new TreeSet();
            Set aMSLevelTwoScanNoSet = new TreeSet();
            // Restarts at 0 on every call, so compound numbers are positions within this file. A
            // second call on the same file merges into the same map keys.
            int aCompoundNo = 0;
            // The file name and type code passed here are the same ones written with every profile
            // row.
            Utility.openProfileDetailsStream(aFileName, AGILENT_CEF);
            // TIC and BPI are per-spectrum sums and maxima. The running maxima start from the
            // values already shown so that they only ever grow.
            double aTIC = 0;
            // Cleared after each successful insert and at the start of each peak block.
            double aBPI = 0;
            double aMaxTIC = Utility.chromatogramInformation.getMaxTotalIonCurrent();
            double aMaxBPI = Utility.chromatogramInformation.getMaxBasePeakIntensity();

            // Reading ends at the end of the file, on cancel, or once every selected scan has been
            // saved or found empty.
            while((aNextLine = aBufferedReader.readLine()) != null )
            {
                // On cancel, the scan sets collected for the current compound are still recorded
                // before stopping, so already-saved profiles keep their grouping.
                if(theSLPrgBarDlg.getOption() != OK_OPTION)
                {
                    // The current compound is counted before recording, so it gets the number a
                    // closing tag would have given it.
                    aCompoundNo++;
                    // List index 0 holds the MS/MS scan set and index 1 the MS scan set. If a
                    // compound number already exists from an earlier call, the sets are merged
                    // into it instead of replacing it.
                    if(aMSLevelTwoScanNoSet.size() > 0 || aMSLevelOneScanNoSet.size() > 0)
                    {
                        // An existing entry can only come from an earlier call that reached the
                        // same compound position.
                        List aScanNosList = (List)theCompoundNoScanNosListMap.get(new Integer(aCompoundNo));
                        if(aScanNosList == null)
                        {
                            // Index 0 must hold the MS/MS set and index 1 the MS set, matching the
                            // reads in the merge branch below.
                            aScanNosList = new ArrayList();
                            aScanNosList.add(aMSLevelTwoScanNoSet);
                            aScanNosList.add(aMSLevelOneScanNoSet);
                            theCompoundNoScanNosListMap.put(new Integer(aCompoundNo), aScanNosList);
                        }
                        else
                        {
                            ((Set)aScanNosList.get(0)).addAll(aMSLevelTwoScanNoSet);
                            ((Set)aScanNosList.get(1)).addAll(aMSLevelOneScanNoSet);
                        }
                    }
                    // Leaving the loop here still runs the deferred matching and the closing steps
                    // after it.
                    break;
                }

                // Compound numbers are counted by closing tags, so compound N collects the scans
                // saved since the (N-1)th "</Compound>". Fresh sets follow so the stored ones are
                // not changed later.
                if(aNextLine.indexOf(COMPOUND_END_TAG) != -1)
                {
                    aCompoundNo++;
                    // A compound with no saved scans gets no entry, so the map's keys can have
                    // gaps.
                    if(aMSLevelTwoScanNoSet.size() > 0 || aMSLevelOneScanNoSet.size() > 0)
                    {
                        List aScanNosList = (List)theCompoundNoScanNosListMap.get(new Integer(aCompoundNo));
                        if(aScanNosList == null)
                        {
                            aScanNosList = new ArrayList();
                            aScanNosList.add(aMSLevelTwoScanNoSet);
                            aScanNosList.add(aMSLevelOneScanNoSet);
                            theCompoundNoScanNosListMap.put(new Integer(aCompoundNo), aScanNosList);
                        }
                        else
                        {
                            ((Set)aScanNosList.get(0)).addAll(aMSLevelTwoScanNoSet);
                            ((Set)aScanNosList.get(1)).addAll(aMSLevelOneScanNoSet);
                        }
                    }
                    // The stored sets now belong to the map, so new sets are made instead of
                    // clearing these.
                    aMSLevelOneScanNoSet = new TreeSet();
                    aMSLevelTwoScanNoSet = new TreeSet();
                }
                //Parsing <Location rt=""
                if(aNextLine.indexOf(LOCATION_START_TAG)!= -1)
                {
                    // This time is not the one stored with the profile. The stored time comes from
                    // the selection list, while this one keys the MS parent map.
                    try
                    {
                        //Read retention time( rt="")
                        aRetentionTimeStrFromFile = "";
                        aStrTokenizer = new StringTokenizer(aNextLine);
                        String aStr = "";
                        while(aStrTokenizer.hasMoreTokens())
                        {
                            aStr =aStrTokenizer.nextToken().trim();
                            if(aStr.indexOf("rt")!=-1)
                                aRetentionTimeStrFromFile = aStr.substring(4,aStr.length()-1);
                        }
                        aStrTokenizer = null;
                    }
                    catch(Exception theException)
                    {
                        aRetentionTimeStrFromFile="";
                    }
                }

                if (aNextLine.indexOf(SPECTRUM_START_TAG) != -1)
                {
                    // Numbered before the selection test, so unselected spectra still use up a
                    // number.
                    aScanNo++;
                    // Starts at level one, so a spectrum without MSDetails is treated as MS.
                    aMSLevel = MSLEVEL_ONE;

                    // An unselected scan is skipped up to its end tag, but its MS peaks are still
                    // kept because they may hold the ion of a selected MS/MS precursor. The inner
                    // reads assume the end tag exists; a file ending inside a spectrum throws on
                    // the null line and ends the whole load through the outer catch.
                    if(!aSelScanNoSet.contains(new Integer(aScanNo)))
                    {
                        // when selected could not contain this scan,start reading the next Spectrum end tag
                        while(((aNextLine = aBufferedReader.readLine()).
                                indexOf(SPECTRUM_END_TAG)) == -1)
                        {
                            //Parsing <MSDetails scanType="
                            if(aNextLine.indexOf(MSDETAILS_START_TAG) != -1)
                            {
                                try
                                {
                                    aStrTokenizer = new StringTokenizer(aNextLine);
                                    String aStr = "";
                                    while (aStrTokenizer.hasMoreTokens() )
                                    {
                                        aStr = aStrTokenizer.nextToken().trim();
                                        // There is no break here, so any ProductIon token on the
                                        // line sets level two, and nothing sets it back to one.
                                        if ( aStr.indexOf(itsScanType) != -1)
                                        {
                                            StringTokenizer aValueTokenizer = new StringTokenizer(aStr,"=");
                                            aValueTokenizer.nextToken();
                                            //If ProductIon then ms level two else one.
                                            if(aValueTokenizer.nextToken().equals(itsProductIon))
                                                aMSLevel = MSLEVEL_TWO;
                                        }
                                    }
                                    aStrTokenizer = null;
                                }// end of try
                                catch (Exception theException)
                                {
                                    aMSLevel = MSLEVEL_ONE;
                                }//end catch
                                // An MSDetails line does not also go through the peak test.
                                continue;
                            }//end if

                            //Parsing <MSPeaks retentionTime="" activationStrength="" activationType=""
                            if(aNextLine.indexOf(MS_PEAKS_START_TAG) != -1 && aNextLine.indexOf("/>") == -1 )
                            {
                                //Collect the MS peaks of unselected MS scans so that they can be used
                                //for matching the ions of MS/MS precursors.
                                if( (aMSLevel == MSLEVEL_ONE || aMSLevel == MSLEVEL_ZERO) && aRetentionTimeStrFromFile.trim().length() > 0)
                                {
                                    String aStr = "";
                                    String aMSPeakTokenStr = "";
                                    String aIonType = "";
                                    // Fresh lists per block, so peaks from different scans never
                                    // mix.
                                    aMZList = new ArrayList();
                                    aIonTypeList = new ArrayList();
                                    // Boxed Doubles. The > 0 tests below unbox them.
                                    Double aMZ = 0.0d;
                                    Double aIntensity = 0.0d;

                                    StringTokenizer aKeyValueTokenizer = null;

                                    while (((aNextLine=aBufferedReader.readLine()).indexOf(MS_PEAKS_END_TAG)) == -1)
                                    {
                                        try
                                        {
                                            // Any line containing "<p" is treated as a peak. The
                                            // fields are reset first, so a missing attribute
                                            // leaves 0 or an empty type.
                                            if (aNextLine.indexOf("<p") != -1)
                                            {
                                                aMZ = 0.0d;
                                                aIntensity = 0.0d;
                                                aIonType = "";

                                                aStrTokenizer = new StringTokenizer(aNextLine);
                                                while (aStrTokenizer.hasMoreTokens())
                                                {
                                                    // Tokens are split on whitespace only, so a quoted
                                                    // value containing a space would be broken across
                                                    // tokens.
                                                    aStr = aStrTokenizer.nextToken();
                                                    // Only x (m/z), y (intensity) and s (ion type) are
                                                    // needed for matching. Each value is in quotes, so
                                                    // x="501.32800293" gives 501.32800293.
                                                    if (aStr.startsWith("x") || aStr.startsWith("y") || aStr.startsWith("s"))
                                                    {
                                                        // Splitting x="501.3" on "=" gives the key x and the
                                                        // quoted value "501.3".
                                                        aKeyValueTokenizer = new StringTokenizer(aStr, "=");
                                                        while (aKeyValueTokenizer.hasMoreTokens())
                                                        {
                                                            aStr = aKeyValueTokenizer.nextToken();
                                                            // Tokens are split on "=", so an ion type that
                                                            // itself contains "=" would be cut at that point.
                                                            if (aStr.length() > 0)
                                                            {
                                                                // Each key token is followed by its value token. A
                                                                // key with no value throws, and the catch drops that
                                                                // peak.
                                                                aMSPeakTokenStr = aKeyValueTokenizer.nextToken();
                                                                // Dropping the first and last characters strips the
                                                                // quotes, so "501.32800293" becomes 501.32800293.
                                                                if (aStr.equals("x"))
                                                                    aMZ = new Double(Double.parseDouble(aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1)));
                                                                if (aStr.equals("y"))
                                                                    aIntensity = new Double(Double.parseDouble(aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1)));
                                                                if (aStr.equals("s"))
                                                                    aIonType = aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1);
                                                            }
                                                        }
                                                        aKeyValueTokenizer = null;
                                                    }
                                                }

                                                // Only single-line self-closing peaks with positive
                                                // m/z and intensity are kept. A bad peak line is
                                                // dropped silently by the catch below.
                                                if (aNextLine.indexOf("/>") != -1)
                                                {
                                                    if (aMZ > 0 && aIntensity> 0)
                                                    {
                                                        // Parents keep only m/z and ion type. Intensity is
                                                        // read just for the positive test.
                                                        aMZList.add(aMZ);
                                                        aIonTypeList.add(aIonType);

                                                        // Accumulate lengths for the total byte count
                                                        aIonTypeByteCount = aIonTypeByteCount + aIonType.length();
                                                    }
                                                }
                                                aStrTokenizer = null;
                                            }
                                        }
                                        catch(Exception theException)
                                        {}
                                    }

                                    aProfileDetails = new ProfileDetailsData();
                                    aProfileDetails.setMzList(aMZList);
                                    aProfileDetails.setIonTypeList(aIonTypeList);
                                    aMZList = null;
                                    aIonTypeList = null;

                                    // A block with no kept peaks is not stored as a parent.
                                    if(aProfileDetails.getMzList()!=null && aProfileDetails.getMzList().size()>0)
                                    {
                                        // A later scan at the same retention time is added to that
                                        // time's inner map. It does not replace the scans already
                                        // there.
                                        if(aMSRetentionTimeScanInfoMap.containsKey(aRetentionTimeStrFromFile))
                                        {
                                            aMSScanNoProfileInfoMap = (Map)aMSRetentionTimeScanInfoMap.get(aRetentionTimeStrFromFile);
                                            aMSScanNoProfileInfoMap.put(aScanNo, aProfileDetails);
                                        }
                                        else
                                        {
                                            aMSScanNoProfileInfoMap = new LinkedHashMap();
                                            aMSScanNoProfileInfoMap.put(aScanNo, aProfileDetails);
                                            aMSRetentionTimeScanInfoMap.put(aRetentionTimeStrFromFile, aMSScanNoProfileInfoMap);
                                        }
                                    }
                                    aProfileDetails = null;

                                }// end if

                            }//end if

                        }
                        // The end-tag line of the skipped spectrum is consumed here, so the
                        // end-tag branch below only ever sees selected scans.
                        continue;
                    }
                    else
                    {
                        // Each selected scan gets its own parameter object. After insert it may
                        // also be held by the second-pass queue, so it must not be reused.
                        aDefaultParameter = new ProfileParameters();
                        // when selected scan no has been met, create a new ProfileDetailsData instance
                        aProfileDetails = new ProfileDetailsData();
                        // The shared counter is pre-incremented so the message counts the scan
                        // being loaded, for example "Loading 3 out of 10 scans...".
                        theSLPrgBarDlg.setMessage("Loading " +  ++itsLoadedScansCount + " out of " + theTotalNoOfScansToBeLoaded + " scans...");
                    }
                }

                //Parsing the lines of the selected spectrum
                if (aNextLine.indexOf(SPECTRUM_END_TAG)== -1)
                {
                    //Parsing <MSDetails scanType="ion polarity
                    if(aNextLine.indexOf(MSDETAILS_START_TAG) != -1)
                    {
                        try
                        {
                            aStrTokenizer = new StringTokenizer(aNextLine);
                            String aStr = "";
                            while (aStrTokenizer.hasMoreTokens() )
                            {
                                aStr = aStrTokenizer.nextToken().trim();
                                if ( aStr.indexOf(itsScanType) != -1)
                                {
                                    StringTokenizer aValueTokenizer = new StringTokenizer(aStr,"=");
                                    aValueTokenizer.nextToken();

                                    //If ProductIon then set ms level two else one.
                                    if(aValueTokenizer.nextToken().equals(itsProductIon))
                                        aMSLevel = MSLEVEL_TWO;
                                }

                                // The polarity token p="+" or p="-" sets the ion mode. If neither
                                // sign appears, the mode is left unset.
                                if ( aStr.indexOf(aPolarity) != -1)
                                {
                                    StringTokenizer aValueTokenizer = new StringTokenizer(aStr,"=");
                                    aValueTokenizer.nextToken();
                                    // The value is still quoted, such as "+", so the sign is found
                                    // with indexOf.
                                    aStr=aValueTokenizer.nextToken();

                                    //If ion mode is Positive then set positive polarity else negative.
                                    if(aStr.indexOf("+") != -1)
                                        aDefaultParameter.setIonMode(POSITIVE_POLARITY);
                                    else if(aStr.indexOf("-")!= -1)
                                        aDefaultParameter.setIonMode(NEGATIVE_POLARITY);
                                }
                            }
                            aStrTokenizer = null;
                        }// end of try
                        catch (Exception theException)
                        {
                            // A malformed line resets the level, but an ion mode that was already
                            // set stays.
                            aMSLevel = MSLEVEL_ONE;
                        }//end catch
                        continue;
                    }//end if MSDETAILS_START_TAG

                    // The precursor m/z and charge for a selected scan come from the selection
                    // map, not from this tag. The charge token is read without being kept, and the
                    // <mz> line is consumed so it is not parsed as anything else.
                    if(aNextLine.indexOf(MZ_START_TAG)!= -1)
                    {
                        try
                        {
                            // MS scans skip the reading, but the MzOfInterest line is still
                            // consumed by the continue below.
                            if(aMSLevel != MSLEVEL_ONE)
                            {
                                aStrTokenizer = new StringTokenizer(aNextLine);
                                String aStr = "";
                                while(aStrTokenizer.hasMoreTokens()) //Read chargeState from <mzOfInterest z=""  /> tag
                                {
                                    aStr =  aStrTokenizer.nextToken().trim();
                                    if(aStr.indexOf(itsChargeState)!=-1)
                                    {
                                        StringTokenizer aValueTokenizer = new StringTokenizer(aStr,"=");
                                        aValueTokenizer.nextToken();
                                        aStr = aValueTokenizer.nextToken();
                                    }
                                }
                                //skip <mz>767.53960</mz>
                                aNextLine = aBufferedReader.readLine();
                                aStrTokenizer = null;
                            }
                        }
                        catch(Exception theException)
                        {
                        }
                        continue;
                    }

                    //Parsing <MSPeaks retentionTime="" activationStrength="" activationType="">
                    if(aNextLine.indexOf(MS_PEAKS_START_TAG) != -1 && aNextLine.indexOf("/>") == -1)
                    {
                        String aStr = "";
                        String aMSPeakTokenStr = "";
                        String aIonType = "";
                        String aCEFAdductName = "";

                        // Parallel lists that get one entry each per kept peak in the branches
                        // below. They are read by index together later.
                        aMZList = new ArrayList();
                        aIntensityList = new ArrayList();
                        aRetentionTimeList = new ArrayList();
                        aIonTypeList = new ArrayList();
                        aAdductList = new ArrayList();
                        aNoOfHitsList = new ArrayList();
                        aChargeList = new ArrayList();
                        Double aMZ = 0.0d;
                        Double aIntensity = 0.0d;
                        Double aRetentionTime = 0.0d;
                        // Replaced for each peak, so every kept peak holds its own one-entry
                        // charge list.
                        List aMByZChargeList = new ArrayList();

                        StringTokenizer aKeyValueTokenizer = null;

                        // Counters are reset per MSPeaks block, so they describe only the spectrum
                        // being loaded.
                        aIonTypeByteCount = 0;
                        aCEFAdductByteCount = 0;
                        aChargeStateCount = 0;
                        aTIC = 0;
                        aBPI = 0;

                        // There are three peak branches. MS with filters applies the MS m/z range
                        // and minimum intensity, and MS/MS with filters applies its own. The
                        // unfiltered branch keeps every peak with m/z and intensity above zero.
                        // Note that the filtered branches accept intensity equal to the threshold.
                        if( (aMSLevel == MSLEVEL_ONE || aMSLevel == MSLEVEL_ZERO) && isMSDataToBeFiltered )
                        {
                            // Each branch runs its own read loop up to the MSPeaks end tag, so the
                            // next outer read gets the line after it.
                            while (((aNextLine=aBufferedReader.readLine()).indexOf(MS_PEAKS_END_TAG)) == -1)
                            {
                                try
                                {
                                    //<p x="501.32800293" y="18016" rt="29.234" z="1" s="[M+2H]++"/>
                                    if (aNextLine.indexOf("<p") != -1)
                                    {
                                        aMZ = 0.0d;
                                        aIntensity = 0.0d;
                                        aRetentionTime = 0.0d;
                                        aIonType = "";
                                        aMByZChargeList = new ArrayList();
                                        // A peak without a z attribute defaults to charge 1. A z
                                        // value replaces it, so each peak contributes one charge
                                        // entry.
                                        aMByZChargeList.add(new Integer(1));

                                        aStrTokenizer = new StringTokenizer( aNextLine );

                                        while (aStrTokenizer.hasMoreTokens())
                                        {
                                            aStr = aStrTokenizer.nextToken();
                                            // The prefix test only narrows the tokens. The exact
                                            // key checks below choose the field, so a token such
                                            // as size="3" is split but matches no key.
                                            if ( aStr.startsWith("x") || aStr.startsWith("y") || aStr.startsWith("rt") ||
                                                    aStr.startsWith("z") || aStr.startsWith("s"))
                                            {
                                                aKeyValueTokenizer = new StringTokenizer(aStr, "=");
                                                while (aKeyValueTokenizer.hasMoreTokens() )
                                                {
                                                    aStr =aKeyValueTokenizer.nextToken();
                                                    if ( aStr.length() > 0)
                                                    {
                                                        aMSPeakTokenStr = aKeyValueTokenizer.nextToken();

                                                        if (aStr.equals("x"))
                                                            aMZ = new Double(Double.parseDouble(aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1)));
                                                        if (aStr.equals("y"))
                                                            aIntensity = new Double(Double.parseDouble(aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1)));
                                                        // The per-peak retention time is 0 when the peak
                                                        // line has no rt attribute.
                                                        if (aStr.equals("rt"))
                                                            aRetentionTime = new Double(Double.parseDouble(aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1)));
                                                        if (aStr.equals("z"))
                                                        {
                                                            // Clearing first keeps a single entry per peak, so
                                                            // z="2" replaces the default 1 with 2.
                                                            aMByZChargeList.clear();
                                                            // A non-numeric z throws, and the catch drops the
                                                            // whole peak.
                                                            aMByZChargeList.add(new Integer(Integer.parseInt(aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1))));
                                                        }
                                                        if (aStr.equals("s"))
                                                            aIonType = aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1);
                                                    }
                                                }
                                                aKeyValueTokenizer = null;
                                            }
                                        }

                                        // A peak written across several lines fails this test and
                                        // is dropped.
                                        if (aNextLine.indexOf("/>") != -1)
                                        {
                                            // The threshold is 0 when only the m/z range is on, so
                                            // any intensity of zero or more passes.
                                            if (aMZ > 0 && aIntensity >= aMSIntensityValue)
                                            {
                                                // The range and the intensity are separate
                                                // conditions. With only intensity on, every m/z
                                                // above 0 is kept.
                                                if(isMSMByZFilteredByRange)
                                                {
                                                    // The range is inclusive at both ends, so with From
                                                    // 400 and To 900 a peak at 400.0 is kept.
                                                    if(aMZ >= aMSMByZFromValue && aMZ <= aMSMByZToValue)
                                                    {
                                                        // Every parallel list gets one entry per kept peak.
                                                        // They must stay the same length because they are
                                                        // read by index together.
                                                        aMZList.add(aMZ);
                                                        // The hit count starts at 0 for every kept peak.
                                                        aNoOfHitsList.add(new Integer(0));
                                                        aIntensityList.add(aIntensity);
                                                        // TIC sums only the kept peaks, so filtering lowers
                                                        // it. For kept intensities 100, 250 and 40 the TIC
                                                        // is 390.
                                                        aTIC += aIntensity;
                                                        aRetentionTimeList.add(aRetentionTime);
                                                        aChargeList.add(aMByZChargeList);
                                                        // The charge list always has one entry, so this adds
                                                        // 1 per kept peak.
                                                        aChargeStateCount += aMByZChargeList.size();
                                                        aIonTypeList.add(aIonType);

                                                        // Accumulate lengths for the total byte count
                                                        aIonTypeByteCount = aIonTypeByteCount + aIonType.length();

                                                        // Known ions are stored in brackets: "M+H" becomes
                                                        // "[M+H]", whose length 6 is added to the count. An
                                                        // unknown non-empty type gets an empty adduct. A
                                                        // missing type gets "NA", adding 2.
                                                        if(!itsPositiveIonList.contains(aIonType) && !itsNegativeIonList.contains(aIonType))
                                                        {
                                                            if(aIonType.length() > 0)
                                                                aCEFAdductName = "";
                                                            else
                                                                aCEFAdductName = "NA";
                                                        }
                                                        else
                                                        {
                                                            aCEFAdductName = new StringBuilder("[").append(aIonType).append("]").toString();
                                                        }

                                                        aAdductList.add(aCEFAdductName);
                                                        aCEFAdductByteCount += aCEFAdductName.length();
                                                        aCEFAdductName = "";
                                                    }
                                                }
                                                else
                                                {
                                                    // Without a range, every peak that passes the
                                                    // intensity test is kept.
                                                    aMZList.add(aMZ);
                                                    aNoOfHitsList.add(new Integer(0));
                                                    aIntensityList.add(aIntensity);
                                                    aTIC += aIntensity;
                                                    aRetentionTimeList.add(aRetentionTime);
                                                    aChargeList.add(aMByZChargeList);
                                                    aChargeStateCount += aMByZChargeList.size();
                                                    aIonTypeList.add(aIonType);

                                                    // Accumulate lengths for the total byte count
                                                    aIonTypeByteCount = aIonTypeByteCount + aIonType.length();

                                                    if(!itsPositiveIonList.contains(aIonType) && !itsNegativeIonList.contains(aIonType))
                                                    {
                                                        if(aIonType.length() > 0)
                                                            aCEFAdductName = "";
                                                        else
                                                            aCEFAdductName = "NA";
                                                    }
                                                    else
                                                    {
                                                        aCEFAdductName = new StringBuilder("[").append(aIonType).append("]").toString();
                                                    }

                                                    aAdductList.add(aCEFAdductName);
                                                    aCEFAdductByteCount += aCEFAdductName.length();
                                                    aCEFAdductName = "";
                                                }
                                            }
                                        }
                                    }
                                }
                                catch(Exception theException)
                                {}
                            }
                        }// end if MS data to be filtered
                        else if( (aMSLevel != MSLEVEL_ZERO && aMSLevel != MSLEVEL_ONE) && isMSMSDataToBeFiltered )
                        {
                            // Reached only for levels other than 0 and 1 while MS/MS filtering is
                            // on. An MS scan when only MS/MS filtering is on falls to the
                            // unfiltered branch.
                            while (((aNextLine=aBufferedReader.readLine()).indexOf(MS_PEAKS_END_TAG)) == -1)
                            {
                                try
                                {
                                    //<p x="501.32800293" y="18016" rt="29.234" z="1" s="[M+2H]++"/>
                                    if (aNextLine.indexOf("<p") != -1)
                                    {
                                        aMZ = 0.0d;
                                        aIntensity = 0.0d;
                                        aRetentionTime = 0.0d;
                                        aIonType = "";
                                        aMByZChargeList = new ArrayList();
                                        aMByZChargeList.add(new Integer(1));

                                        aStrTokenizer = new StringTokenizer(aNextLine);
                                        while (aStrTokenizer.hasMoreTokens())
                                        {
                                            aStr = aStrTokenizer.nextToken();
                                            if (aStr.startsWith("x") || aStr.startsWith("y") || aStr.startsWith("rt") ||
                                                    aStr.startsWith("z") || aStr.startsWith("s"))
                                            {
                                                aKeyValueTokenizer = new StringTokenizer(aStr, "=");
                                                while (aKeyValueTokenizer.hasMoreTokens())
                                                {
                                                    aStr = aKeyValueTokenizer.nextToken();
                                                    if (aStr.length() > 0)
                                                    {
                                                        aMSPeakTokenStr = aKeyValueTokenizer.nextToken();

                                                        if (aStr.equals("x"))
                                                            aMZ = new Double(Double.parseDouble(aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1)));
                                                        if (aStr.equals("y"))
                                                            aIntensity = new Double(Double.parseDouble(aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1)));
                                                        if (aStr.equals("rt"))
                                                            aRetentionTime = new Double(Double.parseDouble(aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1)));
                                                        if (aStr.equals("z"))
                                                        {
                                                            aMByZChargeList.clear();
                                                            aMByZChargeList.add(new Integer(Integer.parseInt(aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1))));
                                                        }
                                                        if (aStr.equals("s"))
                                                            aIonType = aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1);
                                                    }
                                                }

                                                aKeyValueTokenizer = null;
                                            }
                                        }
                                        if (aNextLine.indexOf("/>") != -1 )
                                        {
                                            // The MS/MS threshold replaces the MS one here, and it
                                            // is 0 when its option is off.
                                            if (aMZ > 0 && aIntensity >= aMSMSIntensityValue)
                                            {
                                                if(isMSMSMByZFilteredByRange)
                                                {
                                                    // Inclusive MS/MS range, set separately from the MS
                                                    // range.
                                                    if(aMZ >= aMSMSMByZFromValue && aMZ <= aMSMSMByZToValue)
                                                    {
                                                        aMZList.add(aMZ);
                                                        aNoOfHitsList.add(new Integer(0));
                                                        aIntensityList.add(aIntensity);
                                                        aTIC += aIntensity;
                                                        aRetentionTimeList.add(aRetentionTime);
                                                        aChargeList.add(aMByZChargeList);
                                                        aChargeStateCount += aMByZChargeList.size();
                                                        aIonTypeList.add(aIonType);

                                                        // Accumulate lengths for the total byte count
                                                        aIonTypeByteCount = aIonTypeByteCount + aIonType.length();

                                                        if(!itsPositiveIonList.contains(aIonType) && !itsNegativeIonList.contains(aIonType))
                                                        {
                                                            if(aIonType.length() > 0)
                                                                aCEFAdductName = "";
                                                            else
                                                                aCEFAdductName = "NA";
                                                        }
                                                        else
                                                        {
                                                            aCEFAdductName = new StringBuilder("[").append(aIonType).append("]").toString();
                                                        }

                                                        aAdductList.add(aCEFAdductName);
                                                        aCEFAdductByteCount += aCEFAdductName.length();
                                                        aCEFAdductName = "";
                                                    }
                                                }
                                                else
                                                {
                                                    aMZList.add(aMZ);
                                                    aNoOfHitsList.add(new Integer(0));
                                                    aIntensityList.add(aIntensity);
                                                    aTIC += aIntensity;
                                                    aRetentionTimeList.add(aRetentionTime);
                                                    aChargeList.add(aMByZChargeList);
                                                    aChargeStateCount += aMByZChargeList.size();
                                                    aIonTypeList.add(aIonType);

                                                    // Accumulate lengths for the total byte count
                                                    aIonTypeByteCount = aIonTypeByteCount + aIonType.length();

                                                    if(!itsPositiveIonList.contains(aIonType) && !itsNegativeIonList.contains(aIonType))
                                                    {
                                                        if(aIonType.length() > 0)
                                                            aCEFAdductName = "";
                                                        else
                                                            aCEFAdductName = "NA";
                                                    }
                                                    else
                                                    {
                                                        aCEFAdductName = new StringBuilder("[").append(aIonType).append("]").toString();
                                                    }

                                                    aAdductList.add(aCEFAdductName);
                                                    aCEFAdductByteCount += aCEFAdductName.length();
                                                    aCEFAdductName = "";
                                                }
                                            }
                                        }
                                    }//end if
                                }
                                catch(Exception theException)
                                {}
                            }//end while
                        }
                        else
                        {
                            // Also used when the only filters set are for the other MS level.
                            while (((aNextLine=aBufferedReader.readLine()).indexOf(MS_PEAKS_END_TAG)) == -1)
                            {
                                try
                                {
                                    //<p x="501.32800293" y="18016" rt="29.234" z="1" s="[M+2H]++"/>
                                    if (aNextLine.indexOf("<p") != -1)
                                    {
                                        aMZ = 0.0d;
                                        aIntensity = 0.0d;
                                        aRetentionTime = 0.0d;
                                        aIonType = "";
                                        aMByZChargeList = new ArrayList();
                                        aMByZChargeList.add(new Integer(1));

                                        aStrTokenizer = new StringTokenizer(aNextLine);
                                        while (aStrTokenizer.hasMoreTokens())
                                        {
                                            aStr = aStrTokenizer.nextToken();
                                            if (aStr.startsWith("x") || aStr.startsWith("y") || aStr.startsWith("rt") ||
                                                    aStr.startsWith("z") || aStr.startsWith("s"))
                                            {
                                                aKeyValueTokenizer = new StringTokenizer( aStr, "=");
                                                while (aKeyValueTokenizer.hasMoreTokens())
                                                {
                                                    aStr = aKeyValueTokenizer.nextToken();
                                                    if (aStr.length() > 0)
                                                    {
                                                        aMSPeakTokenStr = aKeyValueTokenizer.nextToken();

                                                        if (aStr.equals("x"))
                                                            aMZ = new Double(Double.parseDouble(aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1)));
                                                        if (aStr.equals("y"))
                                                            aIntensity = new Double(Double.parseDouble(aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1)));
                                                        if (aStr.equals("rt"))
                                                            aRetentionTime = new Double(Double.parseDouble(aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1)));
                                                        if (aStr.equals("z"))
                                                        {
                                                            aMByZChargeList.clear();
                                                            aMByZChargeList.add(new Integer(Integer.parseInt(aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1))));
                                                        }
                                                        if (aStr.equals("s"))
                                                            aIonType = aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1);
                                                    }//end if
                                                }//end while
                                                aKeyValueTokenizer = null;
                                            }// end if
                                        }// end while
                                        //<p x="230.09570313" y="6616" s="[M+2H]++"/>
                                        if (aNextLine.indexOf("/>") != -1)
                                        {
                                            // Strictly positive here, unlike the >= threshold in
                                            // the filtered branches.
                                            if (aMZ > 0 && aIntensity > 0)
                                            {
                                                aMZList.add(aMZ);
                                                aNoOfHitsList.add(new Integer(0));
                                                aIntensityList.add(aIntensity);
                                                aTIC += aIntensity;
                                                aRetentionTimeList.add(aRetentionTime);
                                                aChargeList.add(aMByZChargeList);
                                                aChargeStateCount += aMByZChargeList.size();
                                                aIonTypeList.add(aIonType);

                                                // Accumulate lengths for the total byte count
                                                aIonTypeByteCount = aIonTypeByteCount + aIonType.length();

                                                if(!itsPositiveIonList.contains(aIonType) && !itsNegativeIonList.contains(aIonType))
                                                {
                                                    if(aIonType.length() > 0)
                                                        aCEFAdductName = "";
                                                    else
                                                    {
                                                        aCEFAdductName = "NA";
                                                    }
                                                }
                                                else
                                                {
                                                    aCEFAdductName = new StringBuilder("[").append(aIonType).append("]").toString();
                                                }

                                                aAdductList.add(aCEFAdductName);
                                                aCEFAdductByteCount += aCEFAdductName.length();
                                                aCEFAdductName = "";
                                            }// end if

                                        }//end if
                                    }//end if
                                }
                                catch(Exception theException)
                                {

                                }
                            }//end while
                        }

                        // Lists of every MS level are set on the details object, but hit counts
                        // and adducts are set only for MS level one.
                        aProfileDetails.setMzList(aMZList);
                        aProfileDetails.setIntensityList(aIntensityList);
                        aProfileDetails.setChargeList(aChargeList);
                        aProfileDetails.setRetentionTimeList(aRetentionTimeList);
                        // For MS/MS scans these two setters are not called, so the details object
                        // gets no hit or adduct lists from this block.
                        if(aMSLevel == MSLEVEL_ONE)
                        {
                            aProfileDetails.setNumberOfHitsList(aNoOfHitsList);
                            aProfileDetails.setCefAdductList(aAdductList);
                        }
                        aProfileDetails.setIonTypeList(aIonTypeList);
                        // Nulling the locals makes the next block build fresh lists, because the
                        // details object now holds these ones.
                        aMZList=null;
                        aChargeList = null;
                        aIntensityList= null;
                        aRetentionTimeList = null;
                        aNoOfHitsList = null;
                        aIonTypeList = null;
                        aAdductList = null;
                    }// end of MS Peaks Tag
                    // Every line of a selected spectrum except its end stops here, including the
                    // spectrum start line itself.
                    continue;
                }

                if(aNextLine.indexOf(SPECTRUM_END_TAG) != -1)
                {
                    try
                    {

                        aProfileName = new StringBuilder(new StringBuilder("ID").append(aScanNo).append("@").toString());

                        // The selection entry must exist for every scan selected at the spectrum
                        // start. Any exception in this block abandons only this scan.
                        List aPrecMZStrChargeStateRTList = ((ArrayList)theSelScanNoPrecMZStrChargeStateRTListMap.get(new Integer(aScanNo)));
                        // A missing entry makes this throw. The catch then abandons the scan
                        // without adding it to either completion count.
                        aPrecusorMZStrFromList = (String)aPrecMZStrChargeStateRTList.get(0);
                        // An empty precursor string, as with MS scans, leaves 0, which keeps the
                        // m/z out of the name.
                        Float aPrecursorMZ = 0.0f;
                        // Parsed as a float, so the precursor stored on the parameters has float
                        // precision.
                        if( aPrecusorMZStrFromList.length() > 0 )
                            aPrecursorMZ = Float.parseFloat(aPrecusorMZStrFromList);

                        aDefaultParameter.setPrecursorMbyZ(aPrecursorMZ);

                        if( aPrecursorMZ > 0 )
                            aProfileName.append(new StringBuilder(aDecimalFormat.format(aPrecursorMZ)).append("_").toString());

                        aDefaultParameter.setMsLevel(aMSLevel);
                        // The charge at index 1 is appended by string concatenation, giving "2_"
                        // for charge 2.
                        aProfileName.append(aPrecMZStrChargeStateRTList.get(1) + "_");
                        // The time comes from the selection list, not from this file's Location
                        // line.
                        aRetentionTimeStr = (String)aPrecMZStrChargeStateRTList.get(2);
                        // An empty time leaves the parameters' time unset and keeps it out of the
                        // name.
                        if(aRetentionTimeStr.length() > 0)
                        {
                            aDefaultParameter.setRetentionTime(aRetentionTimeStr);
                            aDefaultParameter.setRetentionTimeUnit(UNIT_MINUTES);
                            aProfileName.append(new StringBuilder(aRetentionTimeStr).append("_").toString());
                        }

                        // The charge is taken from the selection list as an Integer, so that entry
                        // must be boxed as Integer and not as a String.
                        aDefaultParameter.setChargeState((Integer)aPrecMZStrChargeStateRTList.get(1));
                        // The charge list holds a single entry, the same charge as above.
                        aChargeList = new ArrayList();
                        aChargeList.add((Integer)aPrecMZStrChargeStateRTList.get(1));
                        aDefaultParameter.setChargeStateList(aChargeList);
                        aPrecMZStrChargeStateRTList = null;    //null PrecursorList to free memory
                        aChargeList = null;    //null aChargeList to free memory

                        // MS scans get the short name made of ID and the scan number, such as
                        // ID12, and the longer name built above is dropped.
                        if(aMSLevel == MSLEVEL_TWO)
                            aDefaultParameter.setProfileName(aProfileName.substring(0, aProfileName.length()-1)); //remove tailing "_"
                        else
                            aDefaultParameter.setProfileName(new StringBuilder("ID").append(aScanNo).toString());

                        aDefaultParameter.setSpectrumId(aScanNo);

                        aProfileName = null;

                        // A spectrum with no kept peaks is not saved. It is counted in the no-data
                        // list so that the completion check below still works.
                        if (aProfileDetails.getMzList() != null && aProfileDetails.getMzList().size() > 0)
                        {
                            // A failure in this block affects only ion matching. Saving continues
                            // below.
                            try
                            {
                                //Match the MS/MS precursor m/z against the ions of MS scans with the same retention time
                                if( aMSLevel == MSLEVEL_ONE || aMSLevel == MSLEVEL_ZERO )
                                {
                                    // Selected MS scans join the parent map here, keyed by the
                                    // file's retention time, just as skipped MS scans do above.
                                    aMSProfileDetailsForMatching = new ProfileDetailsData();

                                    aMSProfileDetailsForMatching.setMzList(aProfileDetails.getMzList());
                                    aMSProfileDetailsForMatching.setIonTypeList(aProfileDetails.getIonTypeList());

                                    if(aMSRetentionTimeScanInfoMap.containsKey(aRetentionTimeStrFromFile))
                                    {
                                        aMSScanNoProfileInfoMap = (Map)aMSRetentionTimeScanInfoMap.get(aRetentionTimeStrFromFile);
                                        aMSScanNoProfileInfoMap.put(aScanNo, aMSProfileDetailsForMatching);
                                    }
                                    else
                                    {
                                        aMSScanNoProfileInfoMap = new LinkedHashMap();
                                        aMSScanNoProfileInfoMap.put(aScanNo, aMSProfileDetailsForMatching);
                                        aMSRetentionTimeScanInfoMap.put(aRetentionTimeStrFromFile, aMSScanNoProfileInfoMap);
                                    }
                                }
                                else
                                {
                                    // Reset before each MS/MS scan, so a failed parse below leaves
                                    // 0 and keeps the scan out of the retry queue.
                                    aMSMSScanPrecursorMZ = 0;

                                    // Parsed as a double from the same string that gave the float
                                    // above.
                                    if(aPrecusorMZStrFromList.length() > 0)
                                        aMSMSScanPrecursorMZ = Double.parseDouble(aPrecusorMZStrFromList);

                                    // Matching needs both a retention time and a positive
                                    // precursor. Otherwise the ion type stays unset, and the scan
                                    // is not queued for the second pass either.
                                    if(aRetentionTimeStrFromFile.length() > 0 && aMSMSScanPrecursorMZ > 0)
                                    {
                                        // At this point the map can hold only MS scans read before
                                        // this one.
                                        aMSScanNoProfileInfoMap = (Map)aMSRetentionTimeScanInfoMap.get(aRetentionTimeStrFromFile);
                                        if(aMSScanNoProfileInfoMap != null)
                                        {
                                            ProfileDetailsData aDetails = null;
                                            // Keys come in insertion order, which is ascending
                                            // scan order because scans are added as they are read.
                                            List aScanNoList = new ArrayList(aMSScanNoProfileInfoMap.keySet());
                                            List aMSMBYZList = null;
                                            List aMSIonTypeList = null;
                                            String aIon = "";
                                            int aParentScanNo = -1;

                                            if(isPrecursorMZPrecision)
                                            {
                                                int aIndex = -1;

                                                // Candidates are walked from the most recently read
                                                // MS scan back to the first at this retention time.
                                                // The first known ion found wins.
                                                for(int i = aScanNoList.size() -1; i >= 0; i--)
                                                {
                                                    aParentScanNo = ((Integer)aScanNoList.get(i)).intValue();
                                                    // The int key is autoboxed to Integer, so it finds
                                                    // the stored entry.
                                                    aDetails = (ProfileDetailsData)aMSScanNoProfileInfoMap.get(aParentScanNo);
                                                    aMSMBYZList = aDetails.getMzList();
                                                    aMSIonTypeList = aDetails.getIonTypeList();
                                                    aIndex = -1;

                                                    // List.indexOf uses Double equality, so the rounded
                                                    // precursor must equal a stored m/z exactly. With 2
                                                    // digits, 767.53960 becomes 767.54 and matches only
                                                    // a peak stored as 767.54.
                                                    if(aPreMZRoundOffDigits >= 0)
                                                        aIndex = aMSMBYZList.indexOf(Double.parseDouble(aPreMZFormat.format(aMSMSScanPrecursorMZ)));
                                                    else
                                                        aIndex = aMSMBYZList.indexOf(new Double(aMSMSScanPrecursorMZ));

                                                    if(aIndex > -1)
                                                    {
                                                        // The ion type at the same index as the matched m/z,
                                                        // since the two lists are built in step.
                                                        aIon = (String)aMSIonTypeList.get(aIndex);

                                                        // An unknown ion at a matching m/z does not stop the
                                                        // search, and older parents are still tried.
                                                        if(itsNegativeIonList.contains(aIon) || itsPositiveIonList.contains(aIon))
                                                            break;
                                                        else
                                                            aIon = "";
                                                    }// end if
                                                }// end for i loop
                                            }
                                            else
                                            {
                                                double aMZValue = 0;
                                                // Declared per scan, so each MS/MS scan starts
                                                // unmatched.
                                                boolean isIonMatched = false;

                                                for(int i = aScanNoList.size() -1; i >= 0; i--)
                                                {
                                                    aParentScanNo = ((Integer)aScanNoList.get(i)).intValue();
                                                    aDetails = (ProfileDetailsData)aMSScanNoProfileInfoMap.get(new Integer(aParentScanNo));
                                                    aMSMBYZList = aDetails.getMzList();
                                                    aMSIonTypeList = aDetails.getIonTypeList();

                                                    // Within one parent, peaks are tried in list order,
                                                    // and the first known ion inside the window wins.
                                                    for(int j = 0; j < aMSMBYZList.size(); j++)
                                                    {
                                                        aMZValue = ((Double)aMSMBYZList.get(j)).doubleValue();

                                                        // This is an inclusive window. With tolerance 0.01,
                                                        // a precursor of 767.540 matches peaks from 767.530
                                                        // to 767.550.
                                                        if(aMSMSScanPrecursorMZ >= aMZValue - aPreMZMatchingErrorTol &&
                                                            aMSMSScanPrecursorMZ <= aMZValue + aPreMZMatchingErrorTol)
                                                        {
                                                            aIon = (String)aMSIonTypeList.get(j);

                                                            if(itsNegativeIonList.contains(aIon) || itsPositiveIonList.contains(aIon))
                                                            {
                                                                isIonMatched = true;
                                                                break;
                                                            }
                                                            else
                                                                aIon = "";
                                                        }// end if
                                                    }// end for j

                                                    if(isIonMatched)
                                                        break;
                                                }// end for i loop
                                            }
                                            aMSMBYZList = null;
                                            aMSIonTypeList = null;
                                            aScanNoList = null;

                                            // An empty string records that no known ion was found.
                                            // The deferred pass below treats that as unmatched.
                                            if(aIon.length() > 0)
                                                aDefaultParameter.setCefMsmsIonType("[" + aIon + "]");
                                            else
                                                aDefaultParameter.setCefMsmsIonType(aIon);
                                        }// end if
                                    }//end if
                                }// end else
                            }// end try
                            catch(Exception theException)
                            {
                                // A matching failure is not allowed to block saving: an MS/MS scan
                                // just gets no ion type.
                                if(aMSLevel != MSLEVEL_ONE && aMSLevel != MSLEVEL_ZERO)
                                    aDefaultParameter.setCefMsmsIonType("");
                            }

                            // The numbers are advanced before the insert. If the insert fails,
                            // those numbers are skipped and not reused.
                            aMaxProfileNo++;
                            // Node and profile numbers advance together, one each per profile.
                            aMaxNodeNo++;
                            aPStmt.setInt(5, aMaxNodeNo);

                            // Scans are grouped by the level stored on the parameters, which was
                            // set from this scan's level.
                            if(aDefaultParameter.getMsLevel() == MSLEVEL_ZERO || aDefaultParameter.getMsLevel() == MSLEVEL_ONE)
                            {
                                aMSLevelOneScanNoSet.add(new Integer(aScanNo));
                            }
                            else
                            {
                                aMSLevelTwoScanNoSet.add(new Integer(aScanNo));
                            }

                            // Not empty here, since the intensity list has one entry per kept m/z.
                            if(!aProfileDetails.getIntensityList().isEmpty())
                            {
                                // The base peak intensity is the largest kept intensity. For 100,
                                // 250 and 40 it is 250.
                                aBPI = (Double)Collections.max(aProfileDetails.getIntensityList());
                            }

                            aDefaultParameter.setBasePeakIntensity(aBPI);
                            aDefaultParameter.setTotalIonCurrent(aTIC);

                            // Only scans with a retention time can raise the chromatogram maxima.
                            if(!aDefaultParameter.getRetentionTime().trim().equals(""))
                            {
                                if(aBPI > aMaxBPI)
                                    aMaxBPI = aBPI;
                                if(aTIC > aMaxTIC)
                                    aMaxTIC = aTIC;
                            }

                            // The counters are cleared only when the insert succeeds. After a
                            // failure they carry into the next spectrum, but the next MSPeaks
                            // block resets them anyway.
                            if(theMSProfileModule.addAgilentData(aMaxProfileNo, aScanNo, aFileName,
                                                        aDefaultParameter, aProfileDetails, aPStmt, aProfileDtlsPStmt,
                                                        aDefaultParamPStmt, aChargeStateCount, aIonTypeByteCount + aCEFAdductByteCount))
                            {
                                // If record gets inserted successfully in database then only increment it and save MS/MS with ambiguous ions.
                                //After it reset values to zero.
                                aChargeStateCount = 0;
                                aIonTypeByteCount = 0;
                                aCEFAdductByteCount = 0;
                                aTIC = 0;
                                aBPI = 0;

                                // Only MS/MS scans that have a precursor and a retention time but
                                // got no ion are queued. They are stored with their profile
                                // number, parameter object and precursor m/z for the retry after
                                // reading.
                                if(aMSLevel == MSLEVEL_ONE || aMSLevel == MSLEVEL_ZERO ||
                                   aDefaultParameter.getCefMsmsIonType().trim().length() != 0 ||
                                   aMSMSScanPrecursorMZ <= 0 || aRetentionTimeStrFromFile.trim().length() <= 0)
                                {
                                    //Do not add any thing.
                                }
                                else
                                {
                                    // Reached only after a successful insert, so each queued
                                    // profile number was just inserted.
                                    aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList = new ArrayList();

                                    aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList.add(new Integer(aMaxProfileNo));
                                    aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList.add(aDefaultParameter);
                                    aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList.add(
                                                            new Double(aMSMSScanPrecursorMZ));
                                    // Keyed by scan number. The LinkedHashMap keeps file order for
                                    // the second pass.
                                    aUnMatchedMSMSScanNoProfileNoDefaultParamObjPrecursorMZListMap.put(
                                            new Integer(aScanNo),
                                            aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList);
                                }
                                aSuccessfullySavedProfilesCounter++;
                            }
                        }//end if (aProfileDetails.getMzList() != null && aProfileDetails.getMzList().size() > 0)
                        else
                        {
                            // Scans found empty count toward completion even though nothing is
                            // saved for them.
                            itsNoDataScanNoList.add(new Integer(aScanNo));
                        }

                        // Cleared so that the next selected spectrum start builds fresh objects.
                        aProfileDetails = null;
                        aDefaultParameter = null;

                        // Reading stops as soon as every selected scan is either saved or found
                        // empty. The compound being read is closed out first, so its scans are
                        // still grouped. A failed insert is counted in neither group, so reading
                        // then runs on to the end of the file.
                        if(aSelScanNoSet.size() == aSuccessfullySavedProfilesCounter + itsNoDataScanNoList.size())
                        {
                            // Closes out the current compound the same way a closing tag would.
                            aCompoundNo++;
                            if(aMSLevelTwoScanNoSet.size() > 0 || aMSLevelOneScanNoSet.size() > 0)
                            {
                                List aScanNosList = (List)theCompoundNoScanNosListMap.get(new Integer(aCompoundNo));
                                if(aScanNosList == null)
                                {
                                    aScanNosList = new ArrayList();
                                    aScanNosList.add(aMSLevelTwoScanNoSet);
                                    aScanNosList.add(aMSLevelOneScanNoSet);
                                    theCompoundNoScanNosListMap.put(new Integer(aCompoundNo), aScanNosList);
                                }
                                else
                                {
                                    ((Set)aScanNosList.get(0)).addAll(aMSLevelTwoScanNoSet);
                                    ((Set)aScanNosList.get(1)).addAll(aMSLevelOneScanNoSet);
                                }
                            }
                            aMSLevelOneScanNoSet = new TreeSet();
                            aMSLevelTwoScanNoSet = new TreeSet();
                            // Leaves the loop with the deferred matching still to run.
                            break;
                        }
                    }// end try block
                    catch(Exception theException)
                    {

                    }
                }//end SPECTRUM_END_TAG
            }// end while reading CEF file

            // Second pass for the queued MS/MS scans, using the MS scans gathered from the whole
            // file.
            if(aUnMatchedMSMSScanNoProfileNoDefaultParamObjPrecursorMZListMap.size() > 0)
            {
                // Scratch values for the retry pass, reused for each queued scan.
                int aMSMSScanNo = -1;
                int aParentScanNo = -1;
                double aPrecursorMZForMatching = 0;
                String aIon = "";
                List aMSMBYZList = null;
                List aMSIonTypeList = null;
                List aScanNoList = null;
                ProfileDetailsData aDetails = null;
                ProfileParameters aDefaultParamObjForMatching = null;

                try
                {
                    // Queued scans are visited in the order they were saved.
                    Iterator aMSMSScanNoIterator = aUnMatchedMSMSScanNoProfileNoDefaultParamObjPrecursorMZListMap.keySet().iterator();

                    // The same mode chosen for the first pass is used here.
                    if(isPrecursorMZPrecision)
                    {
                        int aIndex = -1;

                        while(aMSMSScanNoIterator.hasNext())
                        {
                            aMSMSScanNo = ((Integer)aMSMSScanNoIterator.next()).intValue();
                            aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList =
                                (List)aUnMatchedMSMSScanNoProfileNoDefaultParamObjPrecursorMZListMap.get(
                                                        new Integer(aMSMSScanNo));
                            aDefaultParamObjForMatching =
                                (ProfileParameters)aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList.get(1);
                            aPrecursorMZForMatching =
                                ((Double)aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList.get(2)).doubleValue();

                            // The lookup key is the time stored from the selection list. It finds
                            // a parent map only when that text equals the Location text read from
                            // this file.
                            if(aDefaultParamObjForMatching.getRetentionTime().length() > 0 &&
                               aPrecursorMZForMatching > 0)
                            {
                                aMSScanNoProfileInfoMap = (Map)aMSRetentionTimeScanInfoMap.get(aDefaultParamObjForMatching.getRetentionTime());
                                if(aMSScanNoProfileInfoMap != null)
                                {
                                    aScanNoList = new ArrayList(aMSScanNoProfileInfoMap.keySet());
                                    // Reset for each queued scan, so one scan's match does not
                                    // carry over to the next.
                                    aIon = "";

                                    // This pass looks only at MS scans with higher scan numbers,
                                    // read after the MS/MS scan, oldest first. Earlier scans were
                                    // already tried while reading.
                                    for(int i = 0; i < aScanNoList.size(); i++)
                                    {
                                        aParentScanNo = ((Integer)aScanNoList.get(i)).intValue();
                                        // Parents read before the MS/MS scan were already tried in
                                        // the first pass, so only later ones are checked.
                                        if(aParentScanNo > aMSMSScanNo)
                                        {
                                            aDetails = (ProfileDetailsData)aMSScanNoProfileInfoMap.get(new Integer(aParentScanNo));
                                            aMSMBYZList = aDetails.getMzList();
                                            aMSIonTypeList = aDetails.getIonTypeList();
                                            aDetails = null;
                                            aIndex = -1;

                                            if(aPreMZRoundOffDigits >= 0)
                                                aIndex = aMSMBYZList.indexOf(Double.parseDouble(aPreMZFormat.format(
                                                            aPrecursorMZForMatching)));
                                            else
                                                aIndex = aMSMBYZList.indexOf(new Double(aPrecursorMZForMatching));

                                            if(aIndex > -1)
                                            {
                                                aIon = (String)aMSIonTypeList.get(aIndex);

                                                if(itsNegativeIonList.contains(aIon) ||
                                                        itsPositiveIonList.contains(aIon))
                                                    break;
                                                else
                                                    aIon = "";
                                            }//end if
                                        }
                                    }//end for i

                                    aMSMBYZList = null;
                                    aMSIonTypeList = null;
                                    aScanNoList = null;

                                    // A match is written back to the stored profile by its number.
                                    // A scan that is still unmatched keeps its empty ion type.
                                    if(aIon.length() > 0)
                                    {
                                        // The same parameter object that was inserted is updated
                                        // and written back by its profile number.
                                        aDefaultParamObjForMatching.setCefMsmsIonType("[" + aIon + "]");
                                        theMSProfileModule.updateDefaultParamObj(
                                                (Integer)aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList.get(0),
                                                aDefaultParamObjForMatching);
                                    }
                                }// end if
                            }//end if (aPrecursorMZForMatching > 0)

                            aDefaultParamObjForMatching = null;
                            aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList = null;
                        }//end while
                    }//end if
                    else
                    {
                        double aMZValue = 0;
                        // In this tolerance branch, isIonMatched is reset per queued scan below,
                        // so an earlier match does not end later searches.
                        boolean isIonMatched = false;

                        while(aMSMSScanNoIterator.hasNext())
                        {
                            aMSMSScanNo = ((Integer)aMSMSScanNoIterator.next()).intValue();
                            aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList =
                                (List)aUnMatchedMSMSScanNoProfileNoDefaultParamObjPrecursorMZListMap.get(
                                                        new Integer(aMSMSScanNo));
                            aDefaultParamObjForMatching =
                                (ProfileParameters)aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList.get(1);
                            aPrecursorMZForMatching =
                                ((Double)aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList.get(2)).doubleValue();

                            if(aDefaultParamObjForMatching.getRetentionTime().length() > 0 &&
                               aPrecursorMZForMatching > 0)
                            {
                                aMSScanNoProfileInfoMap = (Map)aMSRetentionTimeScanInfoMap.get(aDefaultParamObjForMatching.getRetentionTime());
                                if(aMSScanNoProfileInfoMap != null)
                                {
                                    aScanNoList = new ArrayList(aMSScanNoProfileInfoMap.keySet());
                                    aMZValue = 0;
                                    isIonMatched = false;
                                    aIon = "";

                                    for(int i = 0; i < aScanNoList.size(); i++)
                                    {
                                        aParentScanNo = ((Integer)aScanNoList.get(i)).intValue();
                                        if(aParentScanNo > aMSMSScanNo)
                                        {
                                            aDetails = (ProfileDetailsData)aMSScanNoProfileInfoMap.get(new Integer(aParentScanNo));
                                            aMSMBYZList = aDetails.getMzList();
                                            aMSIonTypeList = aDetails.getIonTypeList();
                                            aDetails = null;

                                            // Each later parent's peaks are scanned in order until
                                            // a known ion falls inside the window.
                                            for(int j = 0; j < aMSMBYZList.size(); j++)
                                            {
                                                aMZValue = ((Double)aMSMBYZList.get(j)).doubleValue();

                                                if(aPrecursorMZForMatching >= aMZValue - aPreMZMatchingErrorTol &&
                                                   aPrecursorMZForMatching <= aMZValue + aPreMZMatchingErrorTol)
                                                {
                                                    aIon = (String)aMSIonTypeList.get(j);

                                                    if(itsNegativeIonList.contains(aIon) ||
                                                        itsPositiveIonList.contains(aIon))
                                                    {
                                                        isIonMatched = true;
                                                        break;
                                                    }
                                                    else
                                                        aIon = "";
                                                }// end if aPrecursorMZForMatching
                                            }// end for j
                                        }// end if

                                        if(isIonMatched)
                                            break;
                                    }// end for i

                                    aMSMBYZList = null;
                                    aMSIonTypeList = null;
                                    aScanNoList = null;

                                    if(aIon.length() > 0)
                                    {
                                        aDefaultParamObjForMatching.setCefMsmsIonType("[" + aIon + "]");
                                        theMSProfileModule.updateDefaultParamObj(
                                                (Integer)aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList.get(0),
                                                aDefaultParamObjForMatching);
                                    }
                                }// end if
                            }//end if (aPrecursorMZForMatching > 0)

                            aDefaultParamObjForMatching = null;
                            aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList = null;
                        }// end while
                    }// end if

                    aMSMSScanNoIterator = null;
                }// end try
                catch(Exception theException)
                {
                    // A failure here stops the remaining retries but keeps the updates already
                    // made.
                    theException.printStackTrace();
                }
            }// end if(aUnMatchedMSMSScanNoPrecMZListMap.size() > 0)

            // With nothing saved, -1 is returned even though profile numbers may have been
            // advanced.
            if(aSuccessfullySavedProfilesCounter==0)
                aMaxProfileNo = -1;

            // Reached only when no exception escaped the block above.
            aDataInputStream.close();
            aBufferedReader.close();

            aMSRetentionTimeScanInfoMap = null;
            aUnMatchedMSMSScanNoProfileNoDefaultParamObjPrecursorMZListMap = null;
            aMSScanNoProfileInfoMap = null;

            // The statements are closed only on this path as well.
            if(aPStmt != null)
                aPStmt.close();
            if(aProfileDtlsPStmt != null)
                aProfileDtlsPStmt.close();
            if(aDefaultParamPStmt != null)
                aDefaultParamPStmt.close();

            // The shared maxima are updated only when both are positive.
            if(aMaxTIC > 0 && aMaxBPI > 0)
            {
                // Both maxima are written together, even when only one of them grew.
                Utility.chromatogramInformation.setMaxBasePeakIntensity(aMaxBPI);
                Utility.chromatogramInformation.setMaxTotalIonCurrent(aMaxTIC);
            }
        }
        catch(Exception theException)
        {
            theException.printStackTrace();
        }

        // Runs even after an exception, so the stream opened for this file is always closed.
        Utility.closeProfileDetailsStream();

        // For a call that saved profiles 41 to 45, the result is 45.
        return aMaxProfileNo;
    }

    //Parse the Agilent CEF file and make list of profile nos(these profile nos data is loaded into
    //AppDatabase after parsing is over) and load agilent data into database.
    @SuppressWarnings("unchecked")
    public List parseFileInBatchMode(String theFilePath, MSProfileModule theMSProfileModule,
                                     SLProgressBarDlg theSLPrgBarDlg, int theAlreadyLoadedProfileCount,
                                     AgilentCEFSpecifyRangeParams theAgilentCEFSpecifyRangeParams,
                                     List theAlreadyLoadedScanNoList, boolean theIsMSDataOnlyToBeLoaded,
                                     boolean theIsMSMSDataOnlyToBeLoaded, Map theCompoundNoScanNosListMap)
    {
        //Initialize the filterations conditions and values as false and null.
        boolean isMSDataToBeFiltered = false;
        boolean isMSMSDataToBeFiltered = false;
        boolean isMSMByZFilteredByRange = false;
        boolean isMSMSMByZFilteredByRange = false;
        // When on, a scan passes only if the last Location time read before it lies within the
        // range.
        boolean isDataToBeFilteredByRT = false;
        boolean isDataToBeFilteredByScanNo = false;
        boolean isDataToBeFilteredByPreMZ = false;
        // Starts false and changes only on Location lines, so a spectrum before any Location line
        // is skipped.
        boolean isRTFilterationConditionSatisfied = false;
        // Recomputed at every spectrum start.
        boolean isScanNoFilterationConditionSatisfied = false;
        // Recomputed at every spectrum end from that spectrum's precursor.
        boolean isPreMZFilterationConditionSatisfied = false;
        // When this is off, scans missing a retention time or precursor pass the retention time
        // and precursor filters. When it is on, a missing value is compared as 0.
        boolean isIgnoreRTPrecusorMByZ = false;
        // With no parameters this stays true with -1 digits, so matching uses exact raw equality.
        boolean isPrecursorMZPrecision = true;

        double aMSMByZFromValue = 0;
        double aMSMByZToValue = 0;
        double aMSMSMByZFromValue = 0;
        double aMSMSMByZToValue = 0;
        double aMSIntensityValue = 0;
        double aMSMSIntensityValue = 0;
        double aMSMSScanPrecursorMZ = 0;
        // Inclusive bounds, compared with the parsed Location time.
        double aRTFromValue = 0;
        double aRTToValue = 0;
        double aPreMZFromValue = 0;
        double aPreMZToValue = 0;
        double aScanRetentionTimeValue = 0;
        double aPreMZMatchingErrorTol = 0;

        int AGILENT_CEF = 15;
        int MSLEVEL_ONE = 1;
        int MSLEVEL_TWO = 2;
        int MSLEVEL_ZERO = 0;
        int OK_OPTION = 1;
        int POSITIVE_POLARITY = 0;
        int NEGATIVE_POLARITY = 1;
        String UNIT_MINUTES = MenuBundle.getValue("UNIT_MINUTES");
        int aMSLevel = 1;                         // initialize MS level as 1.
        // Counted the same way as in parse, so the already-loaded list lines up with these
        // numbers.
        int aScanNo=0;
        // Inclusive lower bound. Once the upper bound is passed, reading stops.
        int aScanNoFromValue=0;
        int aScanNoToValue=0;
        // Charge state for the current MS/MS scan. It falls back to 1 when absent, zero, negative
        // or unparsable.
        int aChargeState=1;
        int aPreMZRoundOffDigits = -1;
        // Each kept peak adds one, as in parseFile.
        int aChargeStateCount = 0;
        int aCEFAdductByteCount = 0;
        int aIonTypeByteCount = 0;

        //if user has opted for filteration then set the conditions and values
        if( theAgilentCEFSpecifyRangeParams !=null )
        {
            isMSDataToBeFiltered = theAgilentCEFSpecifyRangeParams.getIsMSMByZRange() ||
                                   theAgilentCEFSpecifyRangeParams.getIsMSIntensity() ? true : false;
            isMSMSDataToBeFiltered = theAgilentCEFSpecifyRangeParams.getIsMSMSMByZRange() ||
                                     theAgilentCEFSpecifyRangeParams.getIsMSMSIntensity() ? true : false;
            isMSMByZFilteredByRange = theAgilentCEFSpecifyRangeParams.getIsMSMByZRange();
            isMSMSMByZFilteredByRange = theAgilentCEFSpecifyRangeParams.getIsMSMSMByZRange();

            if( isMSMByZFilteredByRange )
            {
                aMSMByZFromValue = theAgilentCEFSpecifyRangeParams.getMSMByZFromValue();
                aMSMByZToValue = theAgilentCEFSpecifyRangeParams.getMSMByZToValue();
            }
            if( isMSMSMByZFilteredByRange )
            {
                aMSMSMByZFromValue = theAgilentCEFSpecifyRangeParams.getMSMSMByZFromValue();
                aMSMSMByZToValue = theAgilentCEFSpecifyRangeParams.getMSMSMByZToValue();
            }
            if( theAgilentCEFSpecifyRangeParams.getIsMSIntensity() )
                aMSIntensityValue = theAgilentCEFSpecifyRangeParams.getMSIntensityValue();
            if( theAgilentCEFSpecifyRangeParams.getIsMSMSIntensity() )
                aMSMSIntensityValue = theAgilentCEFSpecifyRangeParams.getMSMSIntensityValue();

            // The precursor range is checked at each spectrum end, where the value is known.
            isDataToBeFilteredByPreMZ = theAgilentCEFSpecifyRangeParams.getIsPrecursorMByZ();
            if( isDataToBeFilteredByPreMZ )
            {
                aPreMZFromValue = theAgilentCEFSpecifyRangeParams.getPrecursorMByZFromValue();
                aPreMZToValue = theAgilentCEFSpecifyRangeParams.getPrecursorMByZToValue();
            }
            isDataToBeFilteredByRT = theAgilentCEFSpecifyRangeParams.getIsRetentionTime();
            if( isDataToBeFilteredByRT )
            {
                aRTFromValue = theAgilentCEFSpecifyRangeParams.getRetentionTimeFromValue();
                aRTToValue = theAgilentCEFSpecifyRangeParams.getRetentionTimeToValue();
            }
            isDataToBeFilteredByScanNo = theAgilentCEFSpecifyRangeParams.getIsScanNo();
            if( isDataToBeFilteredByScanNo )
            {
                aScanNoFromValue = theAgilentCEFSpecifyRangeParams.getScanNoFromValue();
                aScanNoToValue = theAgilentCEFSpecifyRangeParams.getScanNoToValue();
            }
            isIgnoreRTPrecusorMByZ = theAgilentCEFSpecifyRangeParams.getIsIgnoreRTPrecusorMByZ();

            isPrecursorMZPrecision = theAgilentCEFSpecifyRangeParams.getIsPrecursorMZPrecision();
            if(isPrecursorMZPrecision)
                aPreMZRoundOffDigits = theAgilentCEFSpecifyRangeParams.getPrecursorMZPrecisionValue();
            else
                aPreMZMatchingErrorTol = theAgilentCEFSpecifyRangeParams.getErrorToleranceValue();
            // Only the local reference is cleared. The caller's object is not changed.
            theAgilentCEFSpecifyRangeParams = null;
        }

        // Profile numbers inserted by this call, in insertion order. The list size counts toward
        // the load cap.
        List aToBeAddedInTreeProfileNoList = new ArrayList();
        List aChargeList = null;
        List aMZList=null;
        List aTempChildMSMSScanNoList=null;
        List aIntensityList= null;
        List aRetentionTimeList = null;
        List aIonTypeList = null;
        List aAdductList = null;
        List aNoOfHitsList = null;
        List aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList = null;

        String aPolarity = "p=";
        String aRetentionTimeStr="";
        // Read from the file's <mz> line, since batch mode has no selection list. It is cleared
        // after each spectrum end.
        String aPrecursorMZStr = "";
        // Charge text from MzOfInterest, cleared at each spectrum start.
        String aChargeStateStr = "";
        // Cut between the last separator and the last dot, as in parseFile.
        String aFileName = theFilePath.substring(theFilePath.lastIndexOf(System.
                getProperty("file.separator")) + 1, theFilePath.lastIndexOf("."));
        ProfileParameters aDefaultParameter = null;
        ProfileDetailsData aProfileDetails = null;
        ProfileDetailsData aMSProfileDetailsForMatching = null;
        DataInputStream aDataInputStream = null;
        BufferedReader aBufferedReader = null;

        // Same name format as parseFile, with at most four decimals.
        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
        DecimalFormat aPreMZFormat = null;

        // Builds the pattern the same way as parseFile.
        if(isPrecursorMZPrecision && aPreMZRoundOffDigits >= 0)
        {
            StringBuffer aStringBuffer = new StringBuffer("0.");

            for(int i = 0; i < aPreMZRoundOffDigits; i++)
            {
                aStringBuffer.append("#");
            }

            aPreMZFormat = new DecimalFormat(aStringBuffer.toString());
        }

        // Maps a retention time to its MS parent scans, filled as the file is read.
        Map aMSRetentionTimeScanInfoMap = new LinkedHashMap();
        Map aMSScanNoProfileInfoMap = null;
        // MS/MS scans saved without an ion, kept for the retry after reading.
        Map aUnMatchedMSMSScanNoProfileNoDefaultParamObjPrecursorMZListMap = new LinkedHashMap();

        try
        {
            // An unknown file gets the number one past the instance's profile counter, not a fresh
            // database value.
            int aLastFileNo = theMSProfileModule.getFileNo( aFileName, AGILENT_CEF );
            if( aLastFileNo == -1 )
                aLastFileNo = itsMaxProfileNo + 1;

            // The parameter layout is the same as in parseFile.
            PreparedStatement aPStmt = PAppDataBase.getDatabase().
                             getPreparedStatement(PAppDataBase.getQueryManager().
                                                      getQuery("MSPROFILEINFO", "ADD_PROPS_PROFILE_LOADING_QRY"));
            aPStmt.setInt(3, 0);
            aPStmt.setInt(4, AGILENT_CEF);
            aPStmt.setInt(6, 0);
            aPStmt.setInt(7, aLastFileNo);
            aPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);               // set server version
            aPStmt.setString(12, TopFrame.ProfileFileFilter.getFilterName());  // default param filter name
            aPStmt.setInt(14, aLastFileNo);
            aPStmt.setString(16,"");
            PreparedStatement aProfileDtlsPStmt = PAppDataBase.getDatabase().
                     getPreparedStatement(PAppDataBase.getQueryManager().
                                                         getQuery("PROFILEDETAILS", "ADD_PROPS_QRY"));
            PreparedStatement aDefaultParamPStmt = PAppDataBase.getDatabase().
                                             getPreparedStatement(PAppDataBase.getQueryManager().
                                                         getQuery("SEARCHPARAMS", "ADD_PROPS_QRY"));
            aDefaultParamPStmt.setInt(2, 1);
            aDefaultParamPStmt.setObject(3, null);

            aDataInputStream = new DataInputStream(new FileInputStream( theFilePath ));
            aBufferedReader = new BufferedReader( new InputStreamReader( aDataInputStream ) );

            String aNextLine= "";
            StringTokenizer aStrTokenizer = null;
            StringBuilder aProfileName = null;
            Set aMSLevelOneScanNoSet = new TreeSet();
            Set aMSLevelTwoScanNoSet = new TreeSet();
            // Restarts at 0 for each call, like parseFile.
            int aCompoundNo = 0;
            Utility.openProfileDetailsStream(aFileName, AGILENT_CEF);
            double aTIC = 0;
            double aBPI = 0;
            double aMaxTIC = Utility.chromatogramInformation.getMaxTotalIonCurrent();
            double aMaxBPI = Utility.chromatogramInformation.getMaxBasePeakIntensity();

            // The header check is the same as in parse, so a file that parse rejects loads nothing
            // here.
            aNextLine = aBufferedReader.readLine();
            //Ignore the xml tag if it exists at the beginning
            if (aNextLine != null && aNextLine.indexOf(XML_TAG)!= -1)
                aNextLine = aBufferedReader.readLine();
            //Parse only if <CEF is the next line
            if(aNextLine != null && aNextLine.indexOf(CEF_TAG) != -1)
            {

                while((aNextLine = aBufferedReader.readLine()) != null )
                {
                    // Cancel records the current compound and stops reading. The deferred matching
                    // still runs for queued scans.
                    if(theSLPrgBarDlg.getOption() != OK_OPTION)
                    {
                        aCompoundNo++;
                        if(aMSLevelTwoScanNoSet.size() > 0 || aMSLevelOneScanNoSet.size() > 0)
                        {
                            List aScanNosList = (List)theCompoundNoScanNosListMap.get(new Integer(aCompoundNo));
                            if(aScanNosList == null)
                            {
                                aScanNosList = new ArrayList();
                                aScanNosList.add(aMSLevelTwoScanNoSet);
                                aScanNosList.add(aMSLevelOneScanNoSet);
                                theCompoundNoScanNosListMap.put(new Integer(aCompoundNo), aScanNosList);
                            }
                            else
                            {
                                ((Set)aScanNosList.get(0)).addAll(aMSLevelTwoScanNoSet);
                                ((Set)aScanNosList.get(1)).addAll(aMSLevelOneScanNoSet);
                            }
                        }
                        break;
                    }

                    if(aNextLine.indexOf(COMPOUND_END_TAG) != -1)
                    {
                        aCompoundNo++;
                        if(aMSLevelTwoScanNoSet.size() > 0 || aMSLevelOneScanNoSet.size() > 0)
                        {
                            List aScanNosList = (List)theCompoundNoScanNosListMap.get(new Integer(aCompoundNo));
                            if(aScanNosList == null)
                            {
                                aScanNosList = new ArrayList();
                                aScanNosList.add(aMSLevelTwoScanNoSet);
                                aScanNosList.add(aMSLevelOneScanNoSet);
                                theCompoundNoScanNosListMap.put(new Integer(aCompoundNo), aScanNosList);
                            }
                            else
                            {
                                ((Set)aScanNosList.get(0)).addAll(aMSLevelTwoScanNoSet);
                                ((Set)aScanNosList.get(1)).addAll(aMSLevelOneScanNoSet);
                            }
                        }
                        aMSLevelOneScanNoSet = new TreeSet();
                        aMSLevelTwoScanNoSet = new TreeSet();
                    }
                    //Parsing <Location rt=""
                    //When we get Location tag, set retention time accordingly and check for filteration conditions.
                    if(aNextLine.indexOf(LOCATION_START_TAG)!= -1)
                    {
                        try
                        {
                            //Read retention time( rt="")
                            aRetentionTimeStr = "";
                            aStrTokenizer = new StringTokenizer(aNextLine);
                            String aStr = "";
                            while(aStrTokenizer.hasMoreTokens())
                            {
                                aStr =aStrTokenizer.nextToken().trim();
                                if(aStr.indexOf("rt")!=-1)
                                    aRetentionTimeStr = aStr.substring(4,aStr.length()-1);
                            }
                            aStrTokenizer = null;
                            // An unparsable time leaves an empty string and value 0, which is
                            // handled by the filter below.
                            aScanRetentionTimeValue = Double.parseDouble(aRetentionTimeStr);
                        }
                        catch(Exception theException)
                        {
                            // A missing or unreadable time gives 0, which passes a range starting
                            // at 0 when the ignore option is on.
                            aRetentionTimeStr="";
                            aScanRetentionTimeValue=0;
                        }

                        if( isDataToBeFilteredByRT )
                        {
                            // Both bounds are inclusive.
                            if( aScanRetentionTimeValue >= aRTFromValue &&
                                    aScanRetentionTimeValue <= aRTToValue )
                                isRTFilterationConditionSatisfied = true;
                            else
                                isRTFilterationConditionSatisfied = false;

                            // An empty retention time passes unless the user chose to ignore such
                            // scans. With the range 10 to 20, rt 15 passes, rt 25 fails, and a
                            // missing rt passes when the ignore option is off.
                            if( !isIgnoreRTPrecusorMByZ && aRetentionTimeStr.trim().length() == 0 )
                                isRTFilterationConditionSatisfied = true;
                        }
                        else
                            isRTFilterationConditionSatisfied = true;
                    }

                    if (aNextLine.indexOf(SPECTRUM_START_TAG) != -1)
                    {
                        aScanNo++;

                        //If there is range selection for ScanNo then check whether current scan no fulfill the condition or not.
                        if( isDataToBeFilteredByScanNo )
                        {
                            // Scan numbers only grow, so once past the upper bound no later scan
                            // can pass. The current compound is closed out and reading stops.
                            if( aScanNo > aScanNoToValue )
                            {
                                aCompoundNo++;
                                if(aMSLevelTwoScanNoSet.size() > 0 || aMSLevelOneScanNoSet.size() > 0)
                                {
                                    List aScanNosList = (List)theCompoundNoScanNosListMap.get(new Integer(aCompoundNo));
                                    if(aScanNosList == null)
                                    {
                                        aScanNosList = new ArrayList();
                                        aScanNosList.add(aMSLevelTwoScanNoSet);
                                        aScanNosList.add(aMSLevelOneScanNoSet);
                                        theCompoundNoScanNosListMap.put(new Integer(aCompoundNo), aScanNosList);
                                    }
                                    else
                                    {
                                        ((Set)aScanNosList.get(0)).addAll(aMSLevelTwoScanNoSet);
                                        ((Set)aScanNosList.get(1)).addAll(aMSLevelOneScanNoSet);
                                    }
                                }
                                aMSLevelOneScanNoSet = new TreeSet();
                                aMSLevelTwoScanNoSet = new TreeSet();
                                // The deferred matching and the closing steps still run after this
                                // break.
                                break;
                            }
                            else if( aScanNo >= aScanNoFromValue )
                                isScanNoFilterationConditionSatisfied = true;
                            else
                                isScanNoFilterationConditionSatisfied = false;
                        }
                        else
                            isScanNoFilterationConditionSatisfied = true;

                        // Level and charge are reset for each spectrum. The precursor is reset at
                        // the spectrum end instead.
                        aMSLevel = MSLEVEL_ONE;
                        aChargeStateStr = "";
                        aChargeState = 1;
                        //when one of the selected conditions is not satisfied, start reading the next Spectrum end tag
                        if( !isRTFilterationConditionSatisfied || !isScanNoFilterationConditionSatisfied ||
                                theAlreadyLoadedScanNoList.contains( aScanNo ) )
                        {
                            // A spectrum that fails the filters or was already loaded is read to
                            // its end tag, and only MS parent peaks are collected.
                            while(((aNextLine = aBufferedReader.readLine()).
                                    indexOf(SPECTRUM_END_TAG)) == -1)
                            {
                                // Errors inside one line are printed and reading goes on, but a
                                // null line at the end of the file escapes this try.
                                try
                                {
                                    //Parsing <MSDetails scanType="
                                    if(aNextLine.indexOf(MSDETAILS_START_TAG) != -1)
                                    {
                                        try
                                        {
                                            aStrTokenizer = new StringTokenizer(aNextLine);
                                            String aStr = "";
                                            while (aStrTokenizer.hasMoreTokens() )
                                            {
                                                aStr = aStrTokenizer.nextToken().trim();
                                                if ( aStr.indexOf(itsScanType) != -1)
                                                {
                                                    StringTokenizer aValueTokenizer = new StringTokenizer(aStr,"=");
                                                    aValueTokenizer.nextToken();

                                                    //If ProductIon then ms level two else one.
                                                    if(aValueTokenizer.nextToken().equals(itsProductIon))
                                                        aMSLevel = MSLEVEL_TWO;
                                                }
                                            }
                                            aStrTokenizer = null;
                                        }// end of try
                                        catch (Exception theException)
                                        {
                                            aMSLevel = MSLEVEL_ONE;
                                        }//end catch
                                        continue;
                                    }//end if

                                    //Parsing <MSPeaks retentionTime="" activationStrength="" activationType="

                                    if(aNextLine.indexOf(MS_PEAKS_START_TAG) != -1 && aNextLine.indexOf("/>") == -1 )
                                    {
                                        //If user has not opted to load MS data only then collect the MS peaks
                                        //for matching the ions of MS/MS precursors.
                                        if( (aMSLevel == MSLEVEL_ONE || aMSLevel ==  MSLEVEL_ZERO) &&
                                                !theIsMSDataOnlyToBeLoaded &&
                                                aRetentionTimeStr.length() > 0)
                                        {
                                            // Parents are collected only when there is a time, and
                                            // not when MS-only loading makes matching unnecessary.
                                            String aStr = "";
                                            String aMSPeakTokenStr = "";
                                            String aIonType = "";
                                            aMZList = new ArrayList();
                                            aIonTypeList = new ArrayList();
                                            Double aMZ = 0.0d;
                                            Double aIntensity = 0.0d;
                                            StringTokenizer aKeyValueTokenizer = null;

                                            //Parse MSPeaks and create ProfileDetailsData object.
                                            while (((aNextLine=aBufferedReader.readLine()).indexOf(MS_PEAKS_END_TAG)) == -1)
                                            {
                                                try
                                                {
                                                    //<p x="230.09570313" y="6616" rt="29.234" z="1" s="[M+2H]++"/>
                                                    if (aNextLine.indexOf("<p") != -1)
                                                    {
                                                        aMZ = 0.0d;
                                                        aIntensity = 0.0d;
                                                        aIonType = "";

                                                        aStrTokenizer = new StringTokenizer(aNextLine);
                                                        while (aStrTokenizer.hasMoreTokens())
                                                        {
                                                            aStr = aStrTokenizer.nextToken();

                                                            if (aStr.startsWith("x") || aStr.startsWith("y") || aStr.startsWith("s"))
                                                            {
                                                                aKeyValueTokenizer = new StringTokenizer(aStr, "=");
                                                                while (aKeyValueTokenizer.hasMoreTokens())
                                                                {
                                                                    aStr = aKeyValueTokenizer.nextToken();
                                                                    if (aStr.length() > 0)
                                                                    {
                                                                        // A key without a value throws, and the catch drops
                                                                        // the peak.
                                                                        aMSPeakTokenStr = aKeyValueTokenizer.nextToken();
                                                                        if (aStr.equals("x"))
                                                                            aMZ = new Double(Double.parseDouble(aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1)));
                                                                        if (aStr.equals("y"))
                                                                            aIntensity = new Double(Double.parseDouble(aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1)));
                                                                        if (aStr.equals("s"))
                                                                            aIonType = aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1);
                                                                    }
                                                                }
                                                                aKeyValueTokenizer = null;
                                                            }
                                                        }

                                                        // Same rule as the saving pass: only self-closing
                                                        // peaks with positive m/z and intensity are kept.
                                                        if (aNextLine.indexOf("/>") != -1)
                                                        {
                                                            if (aMZ > 0 && aIntensity> 0)
                                                            {
                                                                aMZList.add(aMZ);
                                                                aIonTypeList.add(aIonType);

                                                                // Accumulate lengths for the total byte count
                                                                aIonTypeByteCount = aIonTypeByteCount + aIonType.length();
                                                            }
                                                        }
                                                        aStrTokenizer = null;
                                                    }
                                                }
                                                catch(Exception theException)
                                                {}
                                            }

                                            aProfileDetails = new ProfileDetailsData();
                                            aProfileDetails.setMzList(aMZList);
                                            aProfileDetails.setIonTypeList(aIonTypeList);
                                            aMZList=null;    //null mzList to free memory
                                            aIonTypeList = null;

                                            // Blocks with no positive peaks are not stored.
                                            if(aProfileDetails.getMzList()!=null && aProfileDetails.getMzList().size()>0)
                                            {
                                                //Create Map of MS profiles with retention time and scan number so that
                                                //afterwards this data can be used for MS/MS matching.
                                                if(aMSRetentionTimeScanInfoMap.containsKey(aRetentionTimeStr))
                                                {
                                                    aMSScanNoProfileInfoMap = (Map)aMSRetentionTimeScanInfoMap.get(aRetentionTimeStr);
                                                    aMSScanNoProfileInfoMap.put(aScanNo, aProfileDetails);
                                                }
                                                else
                                                {
                                                    aMSScanNoProfileInfoMap = new LinkedHashMap();
                                                    aMSScanNoProfileInfoMap.put(aScanNo, aProfileDetails);
                                                    aMSRetentionTimeScanInfoMap.put(aRetentionTimeStr, aMSScanNoProfileInfoMap);
                                                }
                                            }
                                            aProfileDetails = null;    //null aProfileDetails to free memory

                                        }// end if user has not opted to load MS data only
                                    }// end if <MSPeaks retentionTime=""
                                }
                                catch(Exception theException)
                                {
                                    theException.printStackTrace();
                                }
                            }
                            // Consumes the end-tag line of the skipped spectrum.
                            continue;
                        }
                        else
                        {
                            //If scan is selected for loading then create new parameter and details objects for it
                            aDefaultParameter = new ProfileParameters();
                            // Created fresh for each spectrum that passes the start filters.
                            aProfileDetails = new ProfileDetailsData();
                        }
                    }//end if SPECTRUM_START_TAG

                    //Parsing the lines of the selected spectrum
                    if (!(aNextLine.indexOf(SPECTRUM_END_TAG)!= -1))
                    {
                        //Parsing <MSDetails scanType=" and try to get polarity
                        if(aNextLine.indexOf(MSDETAILS_START_TAG) != -1)
                        {
                            try
                            {
                                aStrTokenizer = new StringTokenizer(aNextLine);
                                String aStr = "";
                                while (aStrTokenizer.hasMoreTokens() )
                                {
                                    aStr = aStrTokenizer.nextToken().trim();
                                    if ( aStr.indexOf(itsScanType) != -1)
                                    {
                                        StringTokenizer aValueTokenizer = new StringTokenizer(aStr,"=");
                                        aValueTokenizer.nextToken();

                                        //If ProductIon then ms level two else one.
                                        if(aValueTokenizer.nextToken().equals(itsProductIon))
                                            aMSLevel = MSLEVEL_TWO;
                                    }

                                    // Sets the ion mode only when the value holds a plus or a
                                    // minus sign.
                                    if ( aStr.indexOf(aPolarity) != -1)
                                    {
                                        StringTokenizer aValueTokenizer = new StringTokenizer(aStr,"=");
                                        aValueTokenizer.nextToken();
                                        aStr=aValueTokenizer.nextToken();

                                        //If ion mode is + then positive polarity else negative.
                                        if(aStr.indexOf("+") != -1)
                                            aDefaultParameter.setIonMode(POSITIVE_POLARITY);
                                        else if(aStr.indexOf("-")!= -1)
                                            aDefaultParameter.setIonMode(NEGATIVE_POLARITY);
                                    }
                                }
                                aStrTokenizer = null;
                            }// end of try
                            catch (Exception theException)
                            {
                                aMSLevel = MSLEVEL_ONE;
                            }//end catch
                            continue;
                        }//end if MSDETAILS_START_TAG

                        //Parsing <MzOfInterest (for charge state and precursor m/z)
                        if(aNextLine.indexOf(MZ_START_TAG)!= -1)
                        {
                            try
                            {
                                // Here the charge and the precursor come from the file itself,
                                // since batch mode has no selection map. This relies on MSDetails
                                // having set the level first.
                                if(aMSLevel != MSLEVEL_ONE)
                                {
                                    aStrTokenizer = new StringTokenizer(aNextLine);
                                    String aStr = "";
                                    while(aStrTokenizer.hasMoreTokens()) //Read chargeState from <mzOfInterest z=""  /> tag
                                    {
                                        aStr =  aStrTokenizer.nextToken().trim();
                                        if(aStr.indexOf(itsChargeState)!=-1)
                                        {
                                            StringTokenizer aValueTokenizer = new StringTokenizer(aStr,"=");
                                            aValueTokenizer.nextToken();
                                            aStr = aValueTokenizer.nextToken();
                                            // Same quoted-value extraction as in parse: z="2"
                                            // gives 2.
                                            aChargeStateStr = aStr.substring(1,aStr.lastIndexOf("\""));
                                        }
                                    }

                                    aStrTokenizer = null;
                                    // The precursor is expected on the next line. A missing line
                                    // throws, and the catch clears the charge and the precursor.
                                    aNextLine = aBufferedReader.readLine();
                                    //read <mz>767.53960</mz>
                                    if(aNextLine.indexOf(PRECURSOR_MS_START_TAG)!=-1 && aNextLine.indexOf(PRECURSOR_MS_END_TAG)!=-1)
                                        aPrecursorMZStr = aNextLine.substring(aNextLine.indexOf(">") + 1 , aNextLine.lastIndexOf("</"));
                                }

                                // Charge text is cleared at each spectrum start, so an
                                // MzOfInterest with no z gives charge 1.
                                if(aChargeStateStr.trim().length() > 0 && Integer.parseInt(aChargeStateStr) > 0)
                                    aChargeState = Integer.parseInt(aChargeStateStr);
                                else
                                    aChargeState = 1;

                            }
                            catch(Exception theException)
                            {
                                aChargeStateStr = "";
                                aPrecursorMZStr = "";
                                aChargeState = 1;
                            }
                            // The <mz> line read above is not examined again by the loop.
                            continue;
                        }

                        //Parsing <MSPeaks retentionTime="" activationStrength="" activationType="">
                        if(aNextLine.indexOf(MS_PEAKS_START_TAG) != -1 && aNextLine.indexOf("/>") == -1)
                        {
                            String aStr = "";
                            String aMSPeakTokenStr = "";
                            String aIonType = "";
                            String aCEFAdductName = "";
                            aMZList = new ArrayList();
                            aIntensityList = new ArrayList();
                            aRetentionTimeList = new ArrayList();
                            aIonTypeList = new ArrayList();
                            aAdductList = new ArrayList();
                            aNoOfHitsList = new ArrayList();
                            aChargeList = new ArrayList();
                            Double aMZ = 0.0d;
                            Double aIntensity = 0.0d;
                            Double aRetentionTime = 0.0d;
                            List aMByZChargeList = new ArrayList();

                            StringTokenizer aKeyValueTokenizer = null;

                            aIonTypeByteCount = 0;
                            aCEFAdductByteCount = 0;
                            aChargeStateCount = 0;
                            aTIC = 0;
                            aBPI = 0;

                            // The peak branches mirror parseFile: the filtered MS branch, the
                            // filtered MS/MS branch, and the unfiltered branch, which needs
                            // intensity above 0.
                            if( (aMSLevel == MSLEVEL_ONE || aMSLevel == MSLEVEL_ZERO) && isMSDataToBeFiltered )
                            {
                                // Same peak reading and MS filters as the first branch of
                                // parseFile.
                                while (((aNextLine=aBufferedReader.readLine()).indexOf(MS_PEAKS_END_TAG)) == -1)
                                {
                                    try
                                    {
                                        //<p x="501.32800293" y="18016" rt="29.234" z="1" s="[M+2H]++"/>
                                        if (aNextLine.indexOf("<p") != -1)
                                        {
                                            aMZ = 0.0d;
                                            aIntensity = 0.0d;
                                            aRetentionTime = 0.0d;
                                            aIonType = "";
                                            aMByZChargeList = new ArrayList();
                                            // The charge defaults to 1 until a z attribute
                                            // replaces it.
                                            aMByZChargeList.add(new Integer(1));

                                            aStrTokenizer = new StringTokenizer(aNextLine);
                                            while (aStrTokenizer.hasMoreTokens())
                                            {
                                                aStr = aStrTokenizer.nextToken();
                                                if (aStr.startsWith("x") || aStr.startsWith("y")  || aStr.startsWith("rt") ||
                                                        aStr.startsWith("z") || aStr.startsWith("s"))
                                                {
                                                    aKeyValueTokenizer = new StringTokenizer(aStr, "=");
                                                    while (aKeyValueTokenizer.hasMoreTokens())
                                                    {
                                                        aStr = aKeyValueTokenizer.nextToken();
                                                        if (aStr.length() > 0)
                                                        {
                                                            aMSPeakTokenStr = aKeyValueTokenizer.nextToken();

                                                            if (aStr.equals("x"))
                                                                aMZ = new Double(Double.parseDouble(aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1)));
                                                            if (aStr.equals("y"))
                                                                aIntensity = new Double(Double.parseDouble(aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1)));
                                                            if (aStr.equals("rt"))
                                                                aRetentionTime = new Double(Double.parseDouble(aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1)));
                                                            if (aStr.equals("z"))
                                                            {
                                                                aMByZChargeList.clear();
                                                                aMByZChargeList.add(new Integer(Integer.parseInt(aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1))));
                                                            }
                                                            if (aStr.equals("s"))
                                                                aIonType = aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1);
                                                        }
                                                    }
                                                    aKeyValueTokenizer = null;
                                                }
                                            }

                                            if (aNextLine.indexOf("/>") != -1)
                                            {
                                                // The MS threshold is 0 when only the range is on.
                                                if(aMZ > 0 && aIntensity >= aMSIntensityValue)
                                                {
                                                    if(isMSMByZFilteredByRange)
                                                    {
                                                        // Inclusive MS m/z range.
                                                        if(aMZ >= aMSMByZFromValue && aMZ <= aMSMByZToValue)
                                                        {
                                                            aMZList.add(aMZ);
                                                            aNoOfHitsList.add(new Integer(0));
                                                            aIntensityList.add(aIntensity);
                                                            aTIC += aIntensity;
                                                            aRetentionTimeList.add(aRetentionTime);
                                                            aChargeList.add(aMByZChargeList);
                                                            aChargeStateCount += aMByZChargeList.size();
                                                            aIonTypeList.add(aIonType);

                                                            // Accumulate lengths for the total byte count
                                                            aIonTypeByteCount = aIonTypeByteCount + aIonType.length();

                                                            if(!itsPositiveIonList.contains(aIonType) && !itsNegativeIonList.contains(aIonType))
                                                            {
                                                                if(aIonType.length() > 0)
                                                                    aCEFAdductName = "";
                                                                else
                                                                    aCEFAdductName = "NA";
                                                            }
                                                            else
                                                            {
                                                                aCEFAdductName = new StringBuilder("[").append(aIonType).append("]").toString();
                                                            }

                                                            aAdductList.add(aCEFAdductName);
                                                            aCEFAdductByteCount += aCEFAdductName.length();
                                                            aCEFAdductName = "";
                                                        }
                                                    }
                                                    else
                                                    {
                                                        aMZList.add(aMZ);
                                                        aNoOfHitsList.add(new Integer(0));
                                                        aIntensityList.add(aIntensity);
                                                        aTIC += aIntensity;
                                                        aRetentionTimeList.add(aRetentionTime);
                                                        aChargeList.add(aMByZChargeList);
                                                        aChargeStateCount += aMByZChargeList.size();
                                                        aIonTypeList.add(aIonType);

                                                        // Accumulate lengths for the total byte count
                                                        aIonTypeByteCount = aIonTypeByteCount + aIonType.length();

                                                        if(!itsPositiveIonList.contains(aIonType) && !itsNegativeIonList.contains(aIonType))
                                                        {
                                                            if(aIonType.length() > 0)
                                                                aCEFAdductName = "";
                                                            else
                                                                aCEFAdductName = "NA";
                                                        }
                                                        else
                                                        {
                                                            aCEFAdductName = new StringBuilder("[").append(aIonType).append("]").toString();
                                                        }

                                                        aAdductList.add(aCEFAdductName);
                                                        aCEFAdductByteCount += aCEFAdductName.length();
                                                        aCEFAdductName = "";
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    catch(Exception theException)
                                    {}
                                }
                            }
                            else if( (aMSLevel != MSLEVEL_ZERO && aMSLevel != MSLEVEL_ONE) && isMSMSDataToBeFiltered )
                            {
                                // Same MS/MS filter rules as parseFile.
                                while (((aNextLine=aBufferedReader.readLine()).indexOf(MS_PEAKS_END_TAG)) == -1)
                                {
                                    try
                                    {
                                        //<p x="501.32800293" y="18016" rt="29.234" z="1" s="[M+2H]++"/>
                                        if (aNextLine.indexOf("<p") != -1)
                                        {
                                            aMZ = 0.0d;
                                            aIntensity = 0.0d;
                                            aRetentionTime = 0.0d;
                                            aIonType = "";
                                            aMByZChargeList = new ArrayList();
                                            aMByZChargeList.add(new Integer(1));

                                            aStrTokenizer = new StringTokenizer(aNextLine);
                                            while (aStrTokenizer.hasMoreTokens())
                                            {
                                                aStr = aStrTokenizer.nextToken();
                                                if (aStr.startsWith("x") || aStr.startsWith("y") || aStr.startsWith("rt") ||
                                                        aStr.startsWith("z")|| aStr.startsWith("s"))
                                                {
                                                    aKeyValueTokenizer = new StringTokenizer(aStr, "=");
                                                    while (aKeyValueTokenizer.hasMoreTokens())
                                                    {
                                                        aStr = aKeyValueTokenizer.nextToken();
                                                        if (aStr.length() > 0)
                                                        {
                                                            aMSPeakTokenStr = aKeyValueTokenizer.nextToken();

                                                            if (aStr.equals("x"))
                                                                aMZ = new Double(Double.parseDouble(aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1)));
                                                            if (aStr.equals("y"))
                                                                aIntensity = new Double(Double.parseDouble(aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1)));
                                                            if (aStr.equals("rt"))
                                                                aRetentionTime = new Double(Double.parseDouble(aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1)));
                                                            if (aStr.equals("z"))
                                                            {
                                                                aMByZChargeList.clear();
                                                                aMByZChargeList.add(new Integer(Integer.parseInt(aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1))));
                                                            }
                                                            if (aStr.equals("s"))
                                                                aIonType = aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1);
                                                        }
                                                    }

                                                    aKeyValueTokenizer = null;
                                                }
                                            }
                                            if (aNextLine.indexOf("/>") != -1 )
                                            {
                                                if (aMZ > 0 && aIntensity >= aMSMSIntensityValue)
                                                {
                                                    // In this branch the TIC sum is added in both the
                                                    // range and the no-range case.
                                                    if( isMSMSMByZFilteredByRange )
                                                    {
                                                        // Inclusive MS/MS m/z range.
                                                        if( aMZ >= aMSMSMByZFromValue && aMZ <= aMSMSMByZToValue )
                                                        {
                                                            aMZList.add(aMZ);
                                                            aNoOfHitsList.add(new Integer(0));
                                                            aIntensityList.add(aIntensity);
                                                            aTIC += aIntensity;
                                                            aRetentionTimeList.add(aRetentionTime);
                                                            aChargeList.add(aMByZChargeList);
                                                            aChargeStateCount += aMByZChargeList.size();
                                                            aIonTypeList.add(aIonType);

                                                            // Accumulate lengths for the total byte count
                                                            aIonTypeByteCount = aIonTypeByteCount + aIonType.length();

                                                            if(!itsPositiveIonList.contains(aIonType) && !itsNegativeIonList.contains(aIonType))
                                                            {
                                                                if(aIonType.length() > 0)
                                                                    aCEFAdductName = "";
                                                                else
                                                                    aCEFAdductName = "NA";
                                                            }
                                                            else
                                                            {
                                                                aCEFAdductName = new StringBuilder("[").append(aIonType).append("]").toString();
                                                            }

                                                            aAdductList.add(aCEFAdductName);
                                                            aCEFAdductByteCount += aCEFAdductName.length();
                                                            aCEFAdductName = "";
                                                        }
                                                    }
                                                    else
                                                    {
                                                        aMZList.add(aMZ);
                                                        aNoOfHitsList.add(new Integer(0));
                                                        aIntensityList.add(aIntensity);
                                                        aTIC += aIntensity;
                                                        aRetentionTimeList.add(aRetentionTime);
                                                        aChargeList.add(aMByZChargeList);
                                                        aChargeStateCount += aMByZChargeList.size();
                                                        // Accumulate lengths for the total byte count
                                                        aIonTypeByteCount = aIonTypeByteCount + aIonType.length();
                                                        aIonTypeList.add(aIonType);

                                                        if(!itsPositiveIonList.contains(aIonType) && !itsNegativeIonList.contains(aIonType))
                                                        {
                                                            if(aIonType.length() > 0)
                                                                aCEFAdductName = "";
                                                            else
                                                                aCEFAdductName = "NA";
                                                        }
                                                        else
                                                        {
                                                            aCEFAdductName = new StringBuilder("[").append(aIonType).append("]").toString();
                                                        }

                                                        aAdductList.add(aCEFAdductName);
                                                        aCEFAdductByteCount += aCEFAdductName.length();
                                                        aCEFAdductName = "";
                                                    }
                                                }
                                            }//end if
                                        }//end if
                                    }
                                    catch(Exception theException)
                                    {}
                                }//end while
                            }//end else if
                            else
                            {
                                // Unfiltered branch: keeps any self-closing peak with positive m/z
                                // and intensity.
                                while (((aNextLine=aBufferedReader.readLine()).indexOf(MS_PEAKS_END_TAG)) == -1)
                                {
                                    try
                                    {
                                        //<p x="501.32800293" y="18016" rt="29.234" z="1" s="[M+2H]++"/>
                                        if (aNextLine.indexOf("<p") != -1)
                                        {
                                            aMZ = 0.0d;
                                            aIntensity = 0.0d;
                                            aRetentionTime = 0.0d;
                                            aIonType = "";
                                            aMByZChargeList = new ArrayList();
                                            aMByZChargeList.add(new Integer(1));

                                            aStrTokenizer = new StringTokenizer(aNextLine);
                                            while (aStrTokenizer.hasMoreTokens())
                                            {
                                                aStr = aStrTokenizer.nextToken();
                                                if (aStr.startsWith("x") || aStr.startsWith("y") || aStr.startsWith("rt") ||
                                                        aStr.startsWith("z") || aStr.startsWith("s"))
                                                {
                                                    aKeyValueTokenizer = new StringTokenizer(aStr, "=");
                                                    while (aKeyValueTokenizer.hasMoreTokens())
                                                    {
                                                        aStr = aKeyValueTokenizer.nextToken();
                                                        if (aStr.length() > 0)
                                                        {
                                                            aMSPeakTokenStr = aKeyValueTokenizer.nextToken();

                                                            if (aStr.equals("x"))
                                                                aMZ = new Double(Double.parseDouble(aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1)));
                                                            if (aStr.equals("y"))
                                                                aIntensity = new Double(Double.parseDouble(aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1)));
                                                            if (aStr.equals("rt"))
                                                                aRetentionTime = new Double(Double.parseDouble(aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1)));
                                                            if (aStr.equals("z"))
                                                            {
                                                                aMByZChargeList.clear();
                                                                aMByZChargeList.add(new Integer(Integer.parseInt(aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1))));
                                                            }
                                                            if (aStr.equals("s"))
                                                                aIonType = aMSPeakTokenStr.substring(1, aMSPeakTokenStr.length() - 1);
                                                        }
                                                    }
                                                    aKeyValueTokenizer = null;
                                                }
                                            }

                                            if (aNextLine.indexOf("/>") != -1)
                                            {
                                                if( aMZ > 0 && aIntensity > 0)
                                                {
                                                    aMZList.add(aMZ);
                                                    aNoOfHitsList.add(new Integer(0));
                                                    aIntensityList.add(aIntensity);
                                                    aTIC += aIntensity;
                                                    aRetentionTimeList.add(aRetentionTime);
                                                    aChargeList.add(aMByZChargeList);
                                                    aChargeStateCount += aMByZChargeList.size();
                                                    aIonTypeList.add(aIonType);

                                                    // Accumulate lengths for the total byte count
                                                    aIonTypeByteCount = aIonTypeByteCount + aIonType.length();

                                                    if(!itsPositiveIonList.contains(aIonType) && !itsNegativeIonList.contains(aIonType))
                                                    {
                                                        if(aIonType.length() > 0)
                                                            aCEFAdductName = "";
                                                        else
                                                            aCEFAdductName = "NA";
                                                    }
                                                    else
                                                    {
                                                        aCEFAdductName = new StringBuilder("[").append(aIonType).append("]").toString();
                                                    }

                                                    aAdductList.add(aCEFAdductName);
                                                    aCEFAdductByteCount += aCEFAdductName.length();
                                                    aCEFAdductName = "";
                                                }
                                            }
                                        }
                                    }
                                    catch(Exception theException)
                                    {}
                                }
                            }

                            aProfileDetails.setMzList(aMZList);
                            aProfileDetails.setIntensityList(aIntensityList);
                            aProfileDetails.setChargeList(aChargeList);
                            aProfileDetails.setRetentionTimeList(aRetentionTimeList);
                            // As in parseFile, hit counts and adducts are kept only for MS level
                            // one.
                            if(aMSLevel == MSLEVEL_ONE)
                            {
                                aProfileDetails.setNumberOfHitsList(aNoOfHitsList);
                                aProfileDetails.setCefAdductList(aAdductList);
                            }
                            aProfileDetails.setIonTypeList(aIonTypeList);
                            aMZList=null;    //null mzList to free memory
                            aChargeList = null;    //null aChargeList to free memory
                            aIntensityList= null;    //null intensities to free memory
                            aRetentionTimeList = null;    //null aRetentionTimeList to free memory
                            aNoOfHitsList = null;    //null aNoOfHitsList to free memory
                            aIonTypeList = null;    //null aIonTypeList to free memory
                            aAdductList = null;    //null aAdductList to free memory
                        }
                        // All other lines stop here, so only end tags reach the save block.
                        continue;
                    }
                    else
                    {

                        // An exception anywhere in saving abandons this scan silently, and the
                        // clearing steps at the end of this block are skipped too.
                        try
                        {
                            // Names follow the parseFile pattern, but the charge comes from this
                            // file's MzOfInterest line.
                            aProfileName = new StringBuilder(new StringBuilder("ID").append(aScanNo).append("@").toString());
                            // An empty precursor, as for MS scans, stays 0.
                            Float aPrecursorMZ = 0.0f;
                            if( aPrecursorMZStr.length() > 0 )
                                aPrecursorMZ = Float.parseFloat(aPrecursorMZStr);

                            // The precursor filter is checked only at the spectrum end, where the
                            // value is known. MS scans have no precursor, so they compare as 0 and
                            // can fail a range that excludes 0 when the ignore option is on.
                            if( isDataToBeFilteredByPreMZ )
                            {
                                // The float precursor is widened to double for the comparison.
                                // With the range 700 to 800, 767.54 passes.
                                if( aPrecursorMZ.floatValue() >= aPreMZFromValue &&
                                        aPrecursorMZ.floatValue() <= aPreMZToValue )
                                    isPreMZFilterationConditionSatisfied = true;
                                else
                                    isPreMZFilterationConditionSatisfied = false;

                                if( !isIgnoreRTPrecusorMByZ && aPrecursorMZStr.trim().length() == 0 )
                                    isPreMZFilterationConditionSatisfied = true;
                            }
                            else
                                isPreMZFilterationConditionSatisfied = true;

                            aDefaultParameter.setPrecursorMbyZ(aPrecursorMZ);

                            if(aPrecursorMZ > 0)
                                aProfileName.append(new StringBuilder(aDecimalFormat.format(aPrecursorMZ)).append("_").toString());

                            aDefaultParameter.setMsLevel(aMSLevel);
                            // Charge 1 is written when MzOfInterest had no usable z value.
                            aProfileName.append(aChargeState + "_");
                            // This is the last Location time read, which may come from an earlier
                            // spectrum.
                            if(aRetentionTimeStr.length() > 0)
                            {
                                aDefaultParameter.setRetentionTime(aRetentionTimeStr);
                                aDefaultParameter.setRetentionTimeUnit(UNIT_MINUTES);
                                aProfileName.append(new StringBuilder(aRetentionTimeStr).append("_").toString());
                            }
                            aDefaultParameter.setChargeState(aChargeState);
                            aChargeList = new ArrayList();
                            aChargeList.add(new Integer(aChargeState));
                            aDefaultParameter.setChargeStateList(aChargeList);
                            aChargeList = null;    //null aChargeList to free memory

                            if(aMSLevel == MSLEVEL_TWO)
                                aDefaultParameter.setProfileName(aProfileName.substring(0, aProfileName.length()-1)); //remove tailing "_"
                            else
                                aDefaultParameter.setProfileName(new StringBuilder("ID").append(aScanNo).toString());

                            aDefaultParameter.setSpectrumId(aScanNo);
                            aProfileName = null;

                            // Spectra with no kept peaks are neither saved nor counted.
                            if (aProfileDetails.getMzList() != null && aProfileDetails.getMzList().size() > 0)
                            {
                                try
                                {
                                    //Match the MS/MS precursor m/z against the ions of MS scans with the same retention time
                                    if(aMSLevel == MSLEVEL_ONE || aMSLevel == MSLEVEL_ZERO)
                                    {
                                        // MS scans are kept as parents only when MS/MS scans may
                                        // also be loaded.
                                        if(!theIsMSDataOnlyToBeLoaded)
                                        {
                                            // With the MS/MS-only option, MS scans still become
                                            // parents here even though they are not inserted.
                                            aMSProfileDetailsForMatching = new ProfileDetailsData();

                                            aMSProfileDetailsForMatching.setMzList(aProfileDetails.getMzList());
                                            aMSProfileDetailsForMatching.setIonTypeList(aProfileDetails.getIonTypeList());

                                            if(aMSRetentionTimeScanInfoMap.containsKey(aRetentionTimeStr))
                                            {
                                                aMSScanNoProfileInfoMap = (Map)aMSRetentionTimeScanInfoMap.get(aRetentionTimeStr);
                                                aMSScanNoProfileInfoMap.put(aScanNo, aMSProfileDetailsForMatching);
                                            }
                                            else
                                            {
                                                aMSScanNoProfileInfoMap = new LinkedHashMap();
                                                aMSScanNoProfileInfoMap.put(aScanNo, aMSProfileDetailsForMatching);
                                                aMSRetentionTimeScanInfoMap.put(aRetentionTimeStr, aMSScanNoProfileInfoMap);
                                            }
                                            aMSProfileDetailsForMatching = null;
                                        }
                                    }//end if aMSLevel == MSLEVEL_ONE
                                    else
                                    {
                                        // MS/MS scans outside the precursor range are not saved,
                                        // so they are not matched either.
                                        if( isPreMZFilterationConditionSatisfied && !theIsMSDataOnlyToBeLoaded )
                                        {
                                            // Reset for each MS/MS scan that reaches this point. A
                                            // scan that fails the precursor filter keeps the
                                            // previous value, but it is not inserted.
                                            aMSMSScanPrecursorMZ = 0;

                                            if(aPrecursorMZStr.length() > 0)
                                                aMSMSScanPrecursorMZ = Double.parseDouble(aPrecursorMZStr);

                                            if(aRetentionTimeStr.length() > 0 && aMSMSScanPrecursorMZ > 0)
                                            {
                                                aMSScanNoProfileInfoMap = (Map)aMSRetentionTimeScanInfoMap.get(aRetentionTimeStr);
                                                if(aMSScanNoProfileInfoMap != null)
                                                {
                                                    ProfileDetailsData aDetails = null;
                                                    List aScanNoList = new ArrayList(aMSScanNoProfileInfoMap.keySet());
                                                    List aMSMBYZList = null;
                                                    List aMSIonTypeList = null;
                                                    String aIon = "";
                                                    int aParentScanNo = -1;

                                                    if(isPrecursorMZPrecision)
                                                    {
                                                        int aIndex = -1;

                                                        // The scan is matched against earlier MS scans at
                                                        // the same time, newest first, exactly as in
                                                        // parseFile.
                                                        for(int i = aScanNoList.size() -1; i >= 0; i--)
                                                        {
                                                            aParentScanNo = ((Integer)aScanNoList.get(i)).intValue();
                                                            aDetails = (ProfileDetailsData)aMSScanNoProfileInfoMap.get(aParentScanNo);
                                                            aMSMBYZList = aDetails.getMzList();
                                                            aMSIonTypeList = aDetails.getIonTypeList();
                                                            aIndex = -1;

                                                            if(aPreMZRoundOffDigits >= 0)
                                                                aIndex = aMSMBYZList.indexOf(Double.parseDouble(aPreMZFormat.format(aMSMSScanPrecursorMZ)));
                                                            else
                                                                aIndex = aMSMBYZList.indexOf(new Double(aMSMSScanPrecursorMZ));

                                                            if(aIndex > -1)
                                                            {
                                                                aIon = (String)aMSIonTypeList.get(aIndex);

                                                                if(itsNegativeIonList.contains(aIon) || itsPositiveIonList.contains(aIon))
                                                                    break;
                                                                else
                                                                    aIon = "";
                                                            }// end if
                                                        }// end for i loop
                                                    }
                                                    else
                                                    {
                                                        double aMZValue = 0;
                                                        boolean isIonMatched = false;

                                                        for(int i = aScanNoList.size() -1; i >= 0; i--)
                                                        {
                                                            aParentScanNo = ((Integer)aScanNoList.get(i)).intValue();
                                                            aDetails = (ProfileDetailsData)aMSScanNoProfileInfoMap.get(new Integer(aParentScanNo));
                                                            aMSMBYZList = aDetails.getMzList();
                                                            aMSIonTypeList = aDetails.getIonTypeList();

                                                            for(int j = 0; j < aMSMBYZList.size(); j++)
                                                            {
                                                                aMZValue = ((Double)aMSMBYZList.get(j)).doubleValue();

                                                                if(aMSMSScanPrecursorMZ >= aMZValue - aPreMZMatchingErrorTol &&
                                                                    aMSMSScanPrecursorMZ <= aMZValue + aPreMZMatchingErrorTol)
                                                                {
                                                                    aIon = (String)aMSIonTypeList.get(j);

                                                                    if(itsNegativeIonList.contains(aIon) || itsPositiveIonList.contains(aIon))
                                                                    {
                                                                        isIonMatched = true;
                                                                        break;
                                                                    }
                                                                    else
                                                                        aIon = "";
                                                                }//end if
                                                            }// end for j

                                                            if(isIonMatched)
                                                                break;
                                                        }// end for i loop
                                                    }
                                                    aMSMBYZList = null;
                                                    aMSIonTypeList = null;
                                                    aScanNoList = null;

                                                    // An empty string marks that no known ion was found,
                                                    // which later qualifies the scan for the retry
                                                    // queue.
                                                    if(aIon.length() > 0)
                                                        aDefaultParameter.setCefMsmsIonType("[" + aIon + "]");
                                                    else
                                                        aDefaultParameter.setCefMsmsIonType(aIon);
                                                }// end if
                                            }//end if
                                        }// end if isPreMZFilterationConditionSatisfied
                                    }// end else
                                }// end try block
                                catch(Exception theException)
                                {

                                    if(aMSLevel != MSLEVEL_ONE && aMSLevel != MSLEVEL_ZERO)
                                        aDefaultParameter.setCefMsmsIonType("");
                                }

                                // Scans failing the precursor filter are dropped here, after their
                                // peaks were read.
                                if( isPreMZFilterationConditionSatisfied )
                                {
                                    boolean aIsToBeAddedInTree = false;

                                    // MS-only keeps levels 0 and 1, MS/MS-only keeps the other
                                    // levels, and with neither option every level is kept.
                                    if( theIsMSDataOnlyToBeLoaded )
                                    {
                                        if( aMSLevel == MSLEVEL_ZERO || aMSLevel == MSLEVEL_ONE )
                                            aIsToBeAddedInTree = true;
                                        else
                                            aIsToBeAddedInTree = false;
                                    }
                                    else if( theIsMSMSDataOnlyToBeLoaded )
                                    {
                                        if( aMSLevel != MSLEVEL_ZERO && aMSLevel != MSLEVEL_ONE )
                                            aIsToBeAddedInTree = true;
                                        else
                                            aIsToBeAddedInTree = false;
                                    }
                                    else
                                        aIsToBeAddedInTree= true;

                                    if(aIsToBeAddedInTree)
                                    {
                                        // Instance counters are used so that numbering continues
                                        // across batch calls on the same instance.
                                        itsMaxProfileNo++;
                                        itsMaxNodeNo++;
                                        aPStmt.setInt(5, itsMaxNodeNo);

                                        if(aDefaultParameter.getMsLevel() == MSLEVEL_ZERO || aDefaultParameter.getMsLevel() == MSLEVEL_ONE)
                                        {
                                            aMSLevelOneScanNoSet.add(new Integer(aScanNo));
                                        }
                                        else
                                        {
                                            aMSLevelTwoScanNoSet.add(new Integer(aScanNo));
                                        }

                                        if(!aProfileDetails.getIntensityList().isEmpty())
                                        {
                                            // The largest kept intensity, as in parseFile.
                                            aBPI = (Double)Collections.max(aProfileDetails.getIntensityList());
                                        }

                                        aDefaultParameter.setBasePeakIntensity(aBPI);
                                        aDefaultParameter.setTotalIonCurrent(aTIC);

                                        if(!aDefaultParameter.getRetentionTime().trim().equals(""))
                                        {
                                            if(aBPI > aMaxBPI)
                                                aMaxBPI = aBPI;
                                            if(aTIC > aMaxTIC)
                                                aMaxTIC = aTIC;
                                        }

                                        // A failed insert still uses up the profile and node
                                        // numbers advanced above.
                                        if(theMSProfileModule.addAgilentData(itsMaxProfileNo, aScanNo, aFileName,
                                                aDefaultParameter, aProfileDetails, aPStmt, aProfileDtlsPStmt,
                                                aDefaultParamPStmt,aChargeStateCount,aIonTypeByteCount + aCEFAdductByteCount))
                                        {
                                            // If record gets inserted successfully in database then only add it in returning list and save MS/MS with ambiguous ions.
                                            //After it reset values to zero.
                                            aChargeStateCount = 0;
                                            aIonTypeByteCount = 0;
                                            aCEFAdductByteCount = 0;
                                            aTIC = 0;
                                            aBPI = 0;

                                            // Unmatched MS/MS scans are queued for the second
                                            // pass, as in parseFile.
                                            if(aMSLevel == MSLEVEL_ONE || aMSLevel == MSLEVEL_ZERO ||
                                               aDefaultParameter.getCefMsmsIonType().trim().length() != 0 ||
                                               aMSMSScanPrecursorMZ <= 0 || aRetentionTimeStr.trim().length() <= 0)
                                            {
                                                //Do not add any thing.
                                            }
                                            else
                                            {
                                                aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList = new ArrayList();

                                                aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList.add(new Integer(itsMaxProfileNo));
                                                aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList.add(aDefaultParameter);
                                                aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList.add(new Double(aMSMSScanPrecursorMZ));
                                                aUnMatchedMSMSScanNoProfileNoDefaultParamObjPrecursorMZListMap.put(
                                                        new Integer(aScanNo),
                                                        aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList);
                                            }

                                            // Only successful inserts are returned and counted
                                            // toward the cap.
                                            aToBeAddedInTreeProfileNoList.add(new Integer(itsMaxProfileNo));

                                        } // end if record inserted
                                    }// end for inserting to be added in tree
                                }//end if isConditionSatisfied
                            } //end if (aProfileDetails.getMzList() != null && aProfileDetails.getMzList().size() > 0)

                            // The precursor text is cleared after each spectrum so that an MS scan
                            // does not carry a previous precursor into the filter or the name.
                            aPrecursorMZStr = "";
                            aPrecursorMZ = 0.0f;
                            aProfileDetails = null;
                            aDefaultParameter = null;

                            // Stops exactly when this file's inserts plus the profiles already
                            // loaded reach the cap. For example, with a cap of 100 and 95 loaded,
                            // at most 5 are inserted.
                            if(aToBeAddedInTreeProfileNoList.size() + theAlreadyLoadedProfileCount == TopFrame.MAX_PROFILES_LOAD_COUNT)
                            {
                                // Closes out the current compound before stopping at the cap.
                                aCompoundNo++;
                                if(aMSLevelTwoScanNoSet.size() > 0 || aMSLevelOneScanNoSet.size() > 0)
                                {
                                    List aScanNosList = (List)theCompoundNoScanNosListMap.get(new Integer(aCompoundNo));
                                    if(aScanNosList == null)
                                    {
                                        aScanNosList = new ArrayList();
                                        aScanNosList.add(aMSLevelTwoScanNoSet);
                                        aScanNosList.add(aMSLevelOneScanNoSet);
                                        theCompoundNoScanNosListMap.put(new Integer(aCompoundNo), aScanNosList);
                                    }
                                    else
                                    {
                                        ((Set)aScanNosList.get(0)).addAll(aMSLevelTwoScanNoSet);
                                        ((Set)aScanNosList.get(1)).addAll(aMSLevelOneScanNoSet);
                                    }
                                }
                                aMSLevelOneScanNoSet = new TreeSet();
                                aMSLevelTwoScanNoSet = new TreeSet();
                                break;
                            }
                        }// end try block
                        catch(Exception theException)
                        {

                        }
                    }//end SPECTRUM_END_TAG

                }// end while reading CEF file

                // Second pass against MS scans that come later in the file, the same as in
                // parseFile.
                if(aUnMatchedMSMSScanNoProfileNoDefaultParamObjPrecursorMZListMap.size() > 0)
                {
                    // Retry pass, with the same rules as in parseFile.
                    int aMSMSScanNo = -1;
                    int aParentScanNo = -1;
                    double aPrecursorMZForMatching = 0;
                    String aIon = "";
                    List aMSMBYZList = null;
                    List aMSIonTypeList = null;
                    List aScanNoList = null;
                    ProfileDetailsData aDetails = null;
                    ProfileParameters aDefaultParamObjForMatching = null;

                    try
                    {
                        Iterator aMSMSScanNoIterator = aUnMatchedMSMSScanNoProfileNoDefaultParamObjPrecursorMZListMap.keySet().iterator();

                        if(isPrecursorMZPrecision)
                        {
                            int aIndex = -1;

                            while(aMSMSScanNoIterator.hasNext())
                            {
                                aMSMSScanNo = ((Integer)aMSMSScanNoIterator.next()).intValue();
                                aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList =
                                    (List)aUnMatchedMSMSScanNoProfileNoDefaultParamObjPrecursorMZListMap.get(
                                            new Integer(aMSMSScanNo));
                                aDefaultParamObjForMatching =
                                    (ProfileParameters)aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList.get(1);
                                aPrecursorMZForMatching =
                                    ((Double)aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList.get(2)).doubleValue();

                                if(aDefaultParamObjForMatching.getRetentionTime().length() > 0 &&
                                   aPrecursorMZForMatching > 0)
                                {
                                    // In batch mode the stored time and the queue time are the
                                    // same string, so this lookup finds the map the first pass
                                    // used.
                                    aMSScanNoProfileInfoMap = (Map)aMSRetentionTimeScanInfoMap.get(aDefaultParamObjForMatching.getRetentionTime());
                                    if(aMSScanNoProfileInfoMap != null)
                                    {
                                        aScanNoList = new ArrayList(aMSScanNoProfileInfoMap.keySet());
                                        aIon = "";

                                        // Only MS scans with a higher scan number are tried,
                                        // oldest first.
                                        for(int i = 0; i < aScanNoList.size(); i++)
                                        {
                                            aParentScanNo = ((Integer)aScanNoList.get(i)).intValue();
                                            if(aParentScanNo > aMSMSScanNo)
                                            {
                                                aDetails = (ProfileDetailsData)aMSScanNoProfileInfoMap.get(new Integer(aParentScanNo));
                                                aMSMBYZList = aDetails.getMzList();
                                                aMSIonTypeList = aDetails.getIonTypeList();
                                                aDetails = null;
                                                aIndex = -1;

                                                if(aPreMZRoundOffDigits >= 0)
                                                    aIndex = aMSMBYZList.indexOf(Double.parseDouble(aPreMZFormat.format(aPrecursorMZForMatching)));
                                                else
                                                    aIndex = aMSMBYZList.indexOf(new Double(aPrecursorMZForMatching));

                                                if(aIndex > -1)
                                                {
                                                    aIon = (String)aMSIonTypeList.get(aIndex);

                                                    if(itsNegativeIonList.contains(aIon) || itsPositiveIonList.contains(aIon))
                                                        break;
                                                    else
                                                        aIon = "";
                                                }// end if
                                            }// end if
                                        }//end for i

                                        aMSMBYZList = null;
                                        aMSIonTypeList = null;
                                        aScanNoList = null;

                                        if(aIon.length() > 0)
                                        {
                                            aDefaultParamObjForMatching.setCefMsmsIonType("[" + aIon + "]");
                                            theMSProfileModule.updateDefaultParamObj(
                                                    (Integer)aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList.get(0),
                                                    aDefaultParamObjForMatching);
                                        }
                                    }// end if
                                }//end if (aPrecursorMZForMatching > 0)

                                aDefaultParamObjForMatching = null;
                                aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList = null;
                            }//end while
                        }//end if
                        else
                        {
                            double aMZValue = 0;
                            boolean isIonMatched = false;

                            while(aMSMSScanNoIterator.hasNext())
                            {
                                aMSMSScanNo = ((Integer)aMSMSScanNoIterator.next()).intValue();
                                aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList =
                                    (List)aUnMatchedMSMSScanNoProfileNoDefaultParamObjPrecursorMZListMap.get(
                                            new Integer(aMSMSScanNo));
                                aDefaultParamObjForMatching =
                                    (ProfileParameters)aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList.get(1);
                                aPrecursorMZForMatching =
                                    ((Double)aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList.get(2)).doubleValue();

                                if(aDefaultParamObjForMatching.getRetentionTime().length() > 0 &&
                                   aPrecursorMZForMatching > 0)
                                {
                                    aMSScanNoProfileInfoMap = (Map)aMSRetentionTimeScanInfoMap.get(aDefaultParamObjForMatching.getRetentionTime());
                                    if(aMSScanNoProfileInfoMap != null)
                                    {
                                        aScanNoList = new ArrayList(aMSScanNoProfileInfoMap.keySet());
                                        aMZValue = 0;
                                        // Reset for each queued scan.
                                        isIonMatched = false;
                                        aIon = "";

                                        for(int i = 0; i < aScanNoList.size(); i++)
                                        {
                                            aParentScanNo = ((Integer)aScanNoList.get(i)).intValue();
                                            if(aParentScanNo > aMSMSScanNo)
                                            {
                                                aDetails = (ProfileDetailsData)aMSScanNoProfileInfoMap.get(new Integer(aParentScanNo));
                                                aMSMBYZList = aDetails.getMzList();
                                                aMSIonTypeList = aDetails.getIonTypeList();
                                                aDetails = null;

                                                for(int j = 0; j < aMSMBYZList.size(); j++)
                                                {
                                                    aMZValue = ((Double)aMSMBYZList.get(j)).doubleValue();

                                                    if(aPrecursorMZForMatching >= aMZValue - aPreMZMatchingErrorTol &&
                                                       aPrecursorMZForMatching <= aMZValue + aPreMZMatchingErrorTol)
                                                    {
                                                        aIon = (String)aMSIonTypeList.get(j);

                                                        if(itsNegativeIonList.contains(aIon) || itsPositiveIonList.contains(aIon))
                                                        {
                                                            isIonMatched = true;
                                                            break;
                                                        }
                                                        else
                                                            aIon = "";
                                                    }// end if aPrecursorMZForMatching
                                                }// end for j
                                            }// end if

                                            if(isIonMatched)
                                                break;
                                        }// end for i

                                        aMSMBYZList = null;
                                        aMSIonTypeList = null;
                                        aScanNoList = null;

                                        if(aIon.length() > 0)
                                        {
                                            aDefaultParamObjForMatching.setCefMsmsIonType("[" + aIon + "]");
                                            theMSProfileModule.updateDefaultParamObj(
                                                    (Integer)aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList.get(0),
                                                    aDefaultParamObjForMatching);
                                        }
                                    }//end if
                                }// end if (aPrecursorMZForMatching > 0)

                                aDefaultParamObjForMatching = null;
                                aUnMatchedMSMSProfileNoDefaultParamObjPrecursorMZList = null;
                            }// end while
                        }// end if

                        aMSMSScanNoIterator = null;

                    }// end try
                    catch(Exception theException)
                    {
                        theException.printStackTrace();
                    }
                }// end if(aUnMatchedMSMSScanNoPrecMZListMap.size() > 0)
            }

            // Reached only when no exception escaped, and then the statements are closed too.
            aDataInputStream.close();
            aBufferedReader.close();

            aMSRetentionTimeScanInfoMap = null;
            aUnMatchedMSMSScanNoProfileNoDefaultParamObjPrecursorMZListMap = null;
            aMSScanNoProfileInfoMap = null;

            if(aPStmt != null)
                aPStmt.close();
            if(aProfileDtlsPStmt != null)
                aProfileDtlsPStmt.close();
            if(aDefaultParamPStmt != null)
                aDefaultParamPStmt.close();

            // The maxima are published only when both are positive, as in parseFile.
            if(aMaxTIC > 0 && aMaxBPI > 0)
            {
                Utility.chromatogramInformation.setMaxBasePeakIntensity(aMaxBPI);
                Utility.chromatogramInformation.setMaxTotalIonCurrent(aMaxTIC);
            }
        }
        catch( Exception theException )
        {
            // Profile numbers inserted before a failure are still returned.
            theException.printStackTrace();
        }

        // Always closes the profile details stream opened for this file, even after a failure.
        Utility.closeProfileDetailsStream();

        return aToBeAddedInTreeProfileNoList;
    }

    /**
     * Single-argument parsing is not supported for CEF files and always returns null.
     */
    @Override
    public Object parse(File theFile) {
        // The listing form that takes already-loaded scan numbers is the one that reads the file.
        return null;
    }

    /**
     * Output-path parsing always returns null for CEF files.
     */
    @Override
    public Object parse(File theFile,String theOutputPath) {
        // Nothing is written to the output path.
        return null;
    }
}
