/*
 * Reads an mzData XML file with a SAX parser and loads only the spectra whose IDs are in the
 * requested list, storing each through MSProfileModule.addMZData. For each requested spectrum,
 * ParserHandler collects the spectrum ID, MS level, polarity and data precision from element
 * attributes, and base64StringToFloatList decodes the m/z array and then the intensity array into
 * MSProfileData objects. Those objects are sorted by m/z and filtered by m/z range, intensity
 * threshold and optional peak-top picking; the filter also builds the total ion current and base
 * peak intensity and keeps running maxima overall and per MS level. Call the constructor, then
 * parse, then the getters; parse ends early with a marker SAXException once the last requested
 * spectrum is handled.
 */
package com.braderen.simlipid.control;

import com.braderen.product.database.PAppDataBase;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LoadScanData;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.data.MSProfileData;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ScanData;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.gui.SeqInternalFrame;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLFilterImpl;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Parser and inner handler share the instance fields below, so one parse call fills the per-scan
 * lists, the error list and the maxima that the getters later read.
 */
public class LoadScanMZDataParser {
	private String itsFileToBeParsed;
	/**
	 * Besides holding the kept m/z values, this list marks the decode stage: empty means the next
	 * data element is the m/z array, and null means the m/z array was already decoded.
	 */
	private List itsMbyZList = null;
	private List itsIntensityList = null;
	private List itsSpecIDToBeSearchedList = null;
	/**
	 * Receives the ID of every requested spectrum that ends with no kept m/z or intensity values;
	 * parse returns this list.
	 */
	private List itsErrorScanList;
	/**
	 * One MSProfileData per decoded point; the m/z pass creates the objects and the intensity pass
	 * fills them by position, so both arrays share indexes.
	 */
	private List itsMSProfileDataObjList = null;
	/**
	 * Stays null when profiles were already loaded; otherwise it receives only the first profile
	 * number returned by addMZData, so it holds at most one entry.
	 */
	private List itsSuccessfullyAddedProfileNoList;
	private List itsNoOfHitsList;
	private List itsChargeList;
	/**
	 * Charge states given to every kept point of the current spectrum; the same list object is
	 * added once per point, not copied.
	 */
	private List itsToSetChargeStateList;
	private List itsSelectedProfileNoList;
	private static final String START_TAG = "mzData";
    private static final String MZ_ARRAY_BINARY = "mzArrayBinary";
    private static final String INTENSITY_ARRAY_BINARY = "intenArrayBinary";
    private static final String DATA = "data";
    /**
     * Static, so it is shared by all instances; it is reset to -1 at the end of each requested
     * spectrum, and -1 falls into the MS/MS filter and the "other" maxima bucket.
     */
    private static int itsMSLevel = -1;
    private int itsSpectrumID = 0;
    private int itsDataPrecision = 0;
    private int itsScanNo = -1;
    /**
     * Sum of the charge-state list sizes over all kept points of the current spectrum, e.g. 10
     * points with 2 charge states give 20; it is passed to addMZData and then zeroed.
     */
    private int itsChargeStateCount = 0;
    private LoadScanData itsLoadScanData = null;
    /**
     * Static flag set by a spectrumInstrument element and cleared by the first Polarity cvParam
     * after it, so only that first Polarity entry sets the ion mode.
     */
    private static boolean itsSpectrumInstrument = false;
    private SLProgressBarDlg itsSLProgressBar;
    private Map itsScanDataMap;
    private String itsSelFileName;
    private MSProfileModule itsProfileModule;
    /**
     * Inclusive m/z bounds and intensity thresholds; each stays 0 unless its option is enabled,
     * and a threshold of 0 keeps every non-negative intensity.
     */
    private double itsMSMByZFromValue = 0;
    private double itsMSMByZToValue = 0;
    private double itsMSIntensityValue = 0;
    private double itsMSMSMByZFromValue = 0;
    private double itsMSMSMByZToValue = 0;
    private double itsMSMSIntensityValue = 0;
    /**
     * Overwritten in parse from the shared chromatogram information before parsing, so the maxima
     * found here grow the values that are already stored.
     */
    private double itsMaxTIC = -1;
	private double itsMaxBPI = -1;
	/**
	 * Per-level maxima start at 0 and only cover scans with a non-blank retention time; levels 0
	 * and 1 share the MS1 pair, and levels outside 0 to 9 use the Other pair.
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
   
    private boolean itsIsBigEndian;
    private boolean itsIsMSMByZFilteredByRange = false;
    private boolean itsIsMSMSMByZFilteredByRange = false;
    private boolean isMSImportPeakTops;
    private boolean isMSMSImportPeakTops;
    
    /**
     * This is the constructor which initializes
     * the LoadScanMZDataParser object .
     * @param theMZDataFile
     * @param theSpectrumIDList
     * @param theSGProgressBar
     * @param theScanDataMap
     * @param theSelFileName
     * @param theProfileModule
     * @param theScanNo
     * @param theLoadScansSpecifyRangeParams
     */
    public LoadScanMZDataParser(String theMZDataFile, 
						     List theSpectrumIDList,
						     SLProgressBarDlg theSGProgressBar,
						     Map theScanDataMap,
						     String theSelFileName,
						     MSProfileModule theProfileModule,
						     int theScanNo,
						     LoadScansSpecifyRangeParams theLoadScansSpecifyRangeParams) {
    	itsFileToBeParsed = theMZDataFile;
    	itsSpecIDToBeSearchedList = theSpectrumIDList;
    	itsSLProgressBar = theSGProgressBar;
    	itsScanDataMap = theScanDataMap;
    	itsSelFileName = theSelFileName;
    	itsProfileModule = theProfileModule;
    	itsErrorScanList = new  ArrayList();
    	itsScanNo = theScanNo;
    	// With null parameters no m/z range or intensity threshold is applied and both peak-top
    	// flags stay false, so every decoded point is kept.
    	if (theLoadScansSpecifyRangeParams != null) {
    		itsIsMSMByZFilteredByRange = theLoadScansSpecifyRangeParams.getIsMSMByZRange();
    		itsIsMSMSMByZFilteredByRange = theLoadScansSpecifyRangeParams.getIsMSMSMByZRange();
	        if (itsIsMSMByZFilteredByRange) {
	          itsMSMByZFromValue = theLoadScansSpecifyRangeParams.getMSMByZFromValue();
	          itsMSMByZToValue = theLoadScansSpecifyRangeParams.getMSMByZToValue();
	        }
	        if (itsIsMSMSMByZFilteredByRange) {
	          itsMSMSMByZFromValue = theLoadScansSpecifyRangeParams.getMSMSMByZFromValue();
	          itsMSMSMByZToValue = theLoadScansSpecifyRangeParams.getMSMSMByZToValue();
	        }
	        // The thresholds are read only when their flag is set, and each is compared with >= in
	        // the filters of endElement.
	        if (theLoadScansSpecifyRangeParams.getIsMSIntensity())
	          itsMSIntensityValue = theLoadScansSpecifyRangeParams.getMSIntensityValue();
	        if (theLoadScansSpecifyRangeParams.getIsMSMSIntensity())
	          itsMSMSIntensityValue = theLoadScansSpecifyRangeParams.getMSMSIntensityValue();
	        isMSImportPeakTops = theLoadScansSpecifyRangeParams.getIsMSImportPeakTops();
	        isMSMSImportPeakTops = theLoadScansSpecifyRangeParams.getIsMSMSImportPeakTops();
    	}
    }

    
    /**
     * This method decodes the base64 string and stores the values
     * as m/z or intensity of the profile data objects.
     * @param base64String
     * @param theIsMbyZ
     */
    private void base64StringToFloatList(String base64String, boolean theIsMbyZ){    
        MSProfileData aMSProfileDataObj = null;
        // The MIME decoder ignores line breaks and other characters outside the base64 alphabet,
        // so wrapped text between data tags decodes without cleanup.
        byte aDataBytes[] = java.util.Base64.getMimeDecoder().decode(base64String);        
        // A precision other than 32 or 64 decodes nothing, which leaves the spectrum empty so it
        // ends up in the error list.
        if (itsDataPrecision == 32) {
            Float aFloat = null;
            // The bound i <= length-4 reads whole 4-byte groups only, so up to 3 trailing bytes
            // are ignored.
            for(int i=0; i <= aDataBytes.length-4; i+=4){
                int aInt = 0;
                if(itsIsBigEndian){
                    // Big endian puts byte i in the top position; the first byte needs no mask
                    // because the shift by 24 pushes its sign-extended bits out, e.g. 3F 80 00 00
                    // gives 0x3F800000, which is 1.0f.
                    aInt = ((aDataBytes[ i ])<<24 ) | ((aDataBytes[i+1]&0xff)<<16) |
                    ((aDataBytes[i+2]&0xff) << 8) |
                    (aDataBytes[i+3]&0xff);
                }
                else{                	
                    // Little endian reverses the order, so the same 1.0f arrives as 00 00 80 3F
                    // and byte i+3 becomes the top byte.
                    aInt = aDataBytes[i+3] << 24 | (aDataBytes[i+2] & 0xff) << 16 | (aDataBytes[i+1] & 0xff) << 8 | (aDataBytes[i] & 0xff);
                }
                aFloat = new Float(Float.intBitsToFloat(aInt));
                // The m/z pass appends a new object per value, so it must run before the intensity
                // pass of the same spectrum.
                if (theIsMbyZ) {
                	aMSProfileDataObj = new MSProfileData();
                	aMSProfileDataObj.setMBYZ(new Double(aFloat.doubleValue()));
                	itsMSProfileDataObjList.add(aMSProfileDataObj);
                }
                else {
	                // Value number i/4 goes into the object made by the m/z pass at the same
	                // position, e.g. bytes 8 to 11 fill the third object.
	                aMSProfileDataObj = (MSProfileData)itsMSProfileDataObjList.get(i / 4);
	                aMSProfileDataObj.setIntensity(new Double(aFloat.doubleValue()));
                }
                aFloat = null;
            }
        }
        else if (itsDataPrecision == 64) {
            double aDouble = 0.0f;
            // The 64-bit branch works like the 32-bit one with 8-byte groups, building a long and
            // using i/8 as the object index.
            for(int i = 0; i <= aDataBytes.length - 8; i += 8) {
				long aLong = 0;
				if(itsIsBigEndian){
					// Each lower byte is masked with 0xff before the cast to long so a negative
					// byte does not set the higher bits with its sign extension.
					aLong = ((long)(aDataBytes[ i ]) << 56) |
							((long)(aDataBytes[i + 1] & 0xff) << 48) |
							((long)(aDataBytes[i + 2] & 0xff) << 40) | 
							((long)(aDataBytes[i + 3] & 0xff) << 32) |
							((long)(aDataBytes[i + 4] & 0xff) << 24) |
							((long)(aDataBytes[i + 5] & 0xff) << 16) |
							((long)(aDataBytes[i + 6] & 0xff) << 8) |							
							(aDataBytes[i + 7] & 0xff);
				}
				else {
					aLong = ((long)(aDataBytes[i + 7]) << 56) |
							((long)(aDataBytes[i + 6] & 0xff) << 48) |
							((long)(aDataBytes[i + 5] & 0xff) << 40) | 
							((long)(aDataBytes[i + 4] & 0xff) << 32) |
							((long)(aDataBytes[i + 3] & 0xff) << 24) |
							((long)(aDataBytes[i + 2] & 0xff) << 16) |
							((long)(aDataBytes[i + 1] & 0xff) << 8) |							
							(aDataBytes[i] & 0xff);
				}
				aDouble = Double.longBitsToDouble(aLong);
				if (theIsMbyZ) {
	                aMSProfileDataObj = new MSProfileData();
	                aMSProfileDataObj.setMBYZ(aDouble);
	                itsMSProfileDataObjList.add(aMSProfileDataObj);
                }
                else {
                    aMSProfileDataObj = (MSProfileData)itsMSProfileDataObjList.get(i / 8);
                    aMSProfileDataObj.setIntensity(aDouble);
                }
            }
        }        
    }
    
    /**
     * Parses the mzData file and loads the selected scans.
     * @param theIsAnyProfileAlreadyLoaded
     * @return the list of spectrum ids that could not be loaded, or null when parsing stopped on an error
     * @throws java.lang.Exception
     */
    public synchronized List parse(boolean theIsAnyProfileAlreadyLoaded)throws Exception {
        try {
          try {
            // The result lists are reset on every call; the first-profile list is created only
            // when no profile was loaded before, so the getter returns null otherwise.
            itsSuccessfullyAddedProfileNoList = null;
            itsSelectedProfileNoList = new ArrayList();
            if (!theIsAnyProfileAlreadyLoaded)
              itsSuccessfullyAddedProfileNoList = new ArrayList();
            XMLReader aXMLReader = XMLReaderFactory.createXMLReader();
            try {
              // mzData files need no external entities
              aXMLReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
              aXMLReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch(SAXException theFeatureException) {
              theFeatureException.printStackTrace();
            }
            // The handler is set on this filter, which passes events from the wrapped reader to
            // it.
            XMLFilter aXMLFilter = new XMLFilterImpl();
            aXMLFilter.setParent(aXMLReader);
            int aLastProfileNo = itsProfileModule.lastProfileNo();
            int aLastSortProfileNo = itsProfileModule.getLastSortProfileNo();
            // The higher of the last profile number and the last sort profile number is used as
            // the starting point for new profiles.
            if (aLastSortProfileNo > aLastProfileNo)
              aLastProfileNo = aLastSortProfileNo;
            int aFileNo = itsProfileModule.getFileNo(itsSelFileName, 2, TopFrame.ProfileFileFilter.getFilterName());
            // A return of -1 means no file number was found, so the file gets the number just
            // above the last profile number.
            if (aFileNo == -1)
              aFileNo = aLastProfileNo + 1;
            int aMaxNodeNo = itsProfileModule.getMaxProfileNodeNo();
            java.sql.PreparedStatement aAddMSProfileInfoPStmt = PAppDataBase.getDatabase().getPreparedStatement(PAppDataBase.getQueryManager().getQuery("MSPROFILEINFO", "ADD_PROPS_PROFILE_LOADING_QRY"));
            // The parameters that are the same for every scan are set once here; parameter 5 is
            // set per scan in the handler before each addMZData call.
            aAddMSProfileInfoPStmt.setInt(3, 0);
            aAddMSProfileInfoPStmt.setInt(4, 2);
            aAddMSProfileInfoPStmt.setInt(6, 0);
            aAddMSProfileInfoPStmt.setInt(7, aFileNo);
            aAddMSProfileInfoPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
            aAddMSProfileInfoPStmt.setString(12, TopFrame.ProfileFileFilter.getFilterName());
            aAddMSProfileInfoPStmt.setInt(14, aFileNo);
            aAddMSProfileInfoPStmt.setString(16, "");
            java.sql.PreparedStatement aAddProfileDtlsPStmt = PAppDataBase.getDatabase().getPreparedStatement(PAppDataBase.getQueryManager().getQuery("PROFILEDETAILS", "ADD_PROPS_QRY"));
            aXMLFilter.setContentHandler(new ParserHandler(theIsAnyProfileAlreadyLoaded, aLastProfileNo, aMaxNodeNo, aAddMSProfileInfoPStmt, aAddProfileDtlsPStmt));
            // The profile details stream opened here is closed again on every return path of this
            // method.
            Utility.openProfileDetailsStream(itsSelFileName, 2);
            itsMaxTIC = Utility.chromatogramInformation.getMaxTotalIonCurrent();
            itsMaxBPI = Utility.chromatogramInformation.getMaxBasePeakIntensity();
            // The file path goes through a URI and URL and only the path part is handed to the
            // parser.
            aXMLFilter.parse((new File(itsFileToBeParsed)).toURI().toURL().getPath());
          } 
          catch(SAXException theSAException) {
            // The handler throws this exact message after the last requested spectrum, so this
            // branch is the normal early end and returns the error list.
            if (theSAException.getMessage().equals("Further parsing not required")) {
          	  saveChromatogramInfo();
          	  Utility.closeProfileDetailsStream();
              return itsErrorScanList;
            } 
            else {
              saveChromatogramInfo();
              Utility.closeProfileDetailsStream();
              return null;
            }
          }
          saveChromatogramInfo();
          Utility.closeProfileDetailsStream();
        } 
        catch (IOException theIOException) {
          theIOException.printStackTrace();
        } 
        catch(Throwable theThrowable) {        	
          theThrowable.printStackTrace();
        }        
		saveChromatogramInfo();
		Utility.closeProfileDetailsStream();
        return itsErrorScanList;
    }			
	
	/**
	 * Receives the SAX events; its fields keep the last profile number and node number across
	 * spectra, and both prepared statements are passed to every addMZData call.
	 */
	private class ParserHandler extends DefaultHandler {
    	
    	/**
    	 * Text of the current element, built up in characters and cleared at the end of each
    	 * endElement, so it holds only the latest element's content.
    	 */
    	private StringBuffer itsData = new StringBuffer();
    	private boolean itsIsAnyProfileAlreadyLoaded;
        private int itsLastProfileNo;
        private int itsMaxNodeNo;
        private java.sql.PreparedStatement itsAddMSProfileInfoPStmt;
        private java.sql.PreparedStatement itsAddProfileDtlsPStmt;
        /**
         * Value of the progress dialog option that asks to stop; each check throws a SAXException
         * saying "Stopped by user".
         */
        private final int STOP_OPTION = 2;
    	
    	private ParserHandler(boolean theIsAnyProfileAlreadyLoaded, int theLastProfileNo, int theMaxNodeNo, java.sql.PreparedStatement theAddMSProfileInfoPStmt, java.sql.PreparedStatement theAddProfileDtlsPStmt) {
	        itsIsAnyProfileAlreadyLoaded = theIsAnyProfileAlreadyLoaded;
	        itsLastProfileNo = theLastProfileNo;
	        itsMaxNodeNo = theMaxNodeNo;
	        itsAddMSProfileInfoPStmt = theAddMSProfileInfoPStmt;
	        itsAddProfileDtlsPStmt = theAddProfileDtlsPStmt;
	    }
    	
    	/**
    	 * Set on mzData and on each array-binary start and cleared at the end of mzData; data and
    	 * spectrum ends are handled only while it is true.
    	 */
    	boolean itsFlag = false; 
    	private Attributes itsAtts;
    	@Override
		public void ignorableWhitespace( char buf[], int offset, int len ) throws SAXException {
    		
    	}
    	@Override
		public void error (SAXParseException e) throws SAXParseException{
    		// Rethrowing makes recoverable parse errors abort parsing instead of being skipped.
    		throw e;
    	}
    	@Override
		public void warning (SAXParseException err) throws SAXParseException{
    		
    	}
    	@Override
		public void endDocument () {    		
    		// Closes both prepared statements when the end of the document is reached; a close
    		// failure is printed only.
    		try {
              if (itsAddMSProfileInfoPStmt != null)
                itsAddMSProfileInfoPStmt.close();
              if (itsAddProfileDtlsPStmt != null)
                itsAddProfileDtlsPStmt.close();
    		} catch(SQLException theSQLException) { 
    			theSQLException.printStackTrace(); 
    		}
    	}
      	@Override
		public void startDocument () throws SAXException {
      		
      	}
      @Override
	public void startElement (String theURI, String theName, String theQName, Attributes theAtts) throws SAXException {
    	// SAX parsers may reuse the Attributes object after this callback returns, so a copy is
    	// kept in itsAtts.
    	itsAtts = new AttributesImpl (theAtts);
          if (theQName.equals(START_TAG)) {
              itsFlag = true;
          }
          else if (theQName.equals(MZ_ARRAY_BINARY)) {
              itsFlag = true;   
              itsMbyZList = new ArrayList();
              itsChargeList = new ArrayList();
              itsNoOfHitsList = new ArrayList();
              itsMSProfileDataObjList = new ArrayList();
          }
          else if (theQName.equals(INTENSITY_ARRAY_BINARY)) {
              itsFlag = true;
              itsIntensityList = new ArrayList();
          }
          else if (theQName.equals("spectrum")) {
            // The stop option is checked at the start of every spectrum, requested or not.
            if (itsSLProgressBar.getOption() == STOP_OPTION)
              throw new SAXException("Stopped by user");
            // The spectrum ID is read from the first attribute by position, not by name, so it
            // relies on the attribute order in the file.
            itsSpectrumID = Integer.parseInt(itsAtts.getValue(0));
            if (itsSpecIDToBeSearchedList.contains(new Integer(itsSpectrumID))) {
	            itsLoadScanData = new LoadScanData();
	            itsLoadScanData.setSpectrumId(itsSpectrumID);
	            ScanData aScanDataObj = (ScanData)itsScanDataMap.get(new Integer(itsSpectrumID));
	            itsToSetChargeStateList = new ArrayList();
	            // Every charge state of the scan is converted through its string form to an
	            // Integer; with none, the default charge state becomes the only entry.
	            if (aScanDataObj.getChargeStateList() != null && aScanDataObj.getChargeStateList().size() > 0) {
	              for(int j = 0; j < aScanDataObj.getChargeStateList().size(); j++)
	                itsToSetChargeStateList.add(new Integer(aScanDataObj.getChargeStateList().get(j).toString()));
	            }
	            else {
	              itsToSetChargeStateList.add(new Integer (aScanDataObj.getDefaultChargeState()));
	            }
	            aScanDataObj = null;
            }
          }
          else if (theQName.equals("spectrumInstrument")) {
        	if (itsSpecIDToBeSearchedList.contains(new Integer(itsSpectrumID))) {
        		// The MS level is read from the first attribute of spectrumInstrument, again by
        		// position.
        		itsMSLevel = Integer.parseInt(itsAtts.getValue(0));
        		itsSpectrumInstrument = true;		
        	}
          }
          else if (theQName.equals("cvParam")) {
        	if (itsSpecIDToBeSearchedList.contains(new Integer(itsSpectrumID)))
        		if (itsSpectrumInstrument) {
        			// Attribute 2 is read as the parameter name and attribute 3 as its value, by
        			// position.
        			String aAttrName = itsAtts.getValue(2);
                	if (aAttrName.equalsIgnoreCase("Polarity")) {
                		// "negative" or "true", ignoring case, sets ion mode 1 (negative). Any other
                		// value sets ion mode 0 (positive).
                		String aPolarityValue = itsAtts.getValue(3);
                		boolean aIonMode = "negative".equalsIgnoreCase(aPolarityValue) || new Boolean(aPolarityValue).booleanValue();
                		if(aIonMode)
                			itsLoadScanData.setIonMode(1);
                		else
                			itsLoadScanData.setIonMode(0);
                		// Clearing the flag stops later cvParam elements of this spectrum from
                		// changing the ion mode.
                		itsSpectrumInstrument = false;
                	}		
        		}
          }
          else if (theQName.equals(DATA)) {
        	  if (itsSpecIDToBeSearchedList.contains(new Integer(itsSpectrumID))) {
	        	  // Precision and byte order are read from the data element itself, so the m/z and
	        	  // intensity arrays of one spectrum may differ.
	        	  itsDataPrecision = Integer.parseInt(itsAtts.getValue("precision"));
	        	  // Only the exact value "big" selects big endian; any other value decodes as
	        	  // little endian.
	        	  if (itsAtts.getValue("endian").equals("big"))
		              itsIsBigEndian = true;
		          else
		              itsIsBigEndian = false;
        	  }
          }
      }
      @Override
	public void endElement(String theURI, String theName, String theQName) throws SAXException {
       	// Handles the end of each element: decodes and filters data arrays, stores finished
       	// spectra, and stops parsing after the last requested spectrum.
       	String aTempStr = "";
    	double aTIC = 0;
    	double aBPI = 0;
    	aTempStr = itsData.toString();
    	boolean aIsIntensitySet = false; 
          if (itsFlag && theQName.equals(START_TAG)) {
              itsFlag = false;
          } 
          else if(itsFlag && theQName.equals(DATA) && itsSpecIDToBeSearchedList.contains(new Integer(itsSpectrumID))) {
	      	    try {	      	    	
                if (itsSLProgressBar.getOption() == STOP_OPTION)
                  throw new SAXException("Stopped by user");
                // The m/z test comes first and nulls the m/z list after decoding, so the next data
                // element of the spectrum goes to the intensity branch.
                if (itsMbyZList != null && itsMbyZList.size() == 0) {
                  base64StringToFloatList(aTempStr, true);
                  itsMbyZList = null;
                  itsChargeList = null;
                  itsNoOfHitsList = null;
                } 
                else if(itsIntensityList != null && itsIntensityList.size() == 0) {
                  base64StringToFloatList(aTempStr, false);
                  aIsIntensitySet = true;
                }
                if (aIsIntensitySet) {
                  MSProfileDataComparator aComparator = new MSProfileDataComparator();
                  // Sorting by m/z ascending gives the neighbour order that peak-top picking and
                  // the range test rely on.
                  Collections.sort(itsMSProfileDataObjList, aComparator);
                  itsMbyZList = new ArrayList();
                  itsChargeList = new ArrayList();
                  itsNoOfHitsList = new ArrayList();
                  MSProfileData aMSProfileDataObj = null;
                  Double aMzToSave;
                  Double aCurrentMByZValue;
                  Double aCurrentIntensity;
                  Double aIntensityToSave;
                  Double aPreviousIntensity = 0.0;
                  int aListSize = itsMSProfileDataObjList.size();
                  aIntensityToSave = 0.0;
                  aCurrentIntensity = 0.0;
                  aMzToSave = 0.0;
                  aCurrentMByZValue = 0.0;
                  int aMZIntensityCounter = 0;
                  // Levels 0 and 1 use the MS settings; every other level, including -1 when no
                  // spectrumInstrument was seen, uses the MS/MS settings.
                  if(itsMSLevel == 0 || itsMSLevel == 1) {          	  
                	  for (int i = 0; i < itsMSProfileDataObjList.size(); i++) {                		  
	                      aMSProfileDataObj = (MSProfileData)itsMSProfileDataObjList.get(i);
	                      aCurrentMByZValue = new Double(aMSProfileDataObj.getMBYZ());
	                      aCurrentIntensity = new Double(aMSProfileDataObj.getIntensity());
	                      // User wants to get peak tops in scan.
	                      if (isMSImportPeakTops) {               		  
	                			/* When user has chosen to import only peak tops in the data
	                			 * then we have this logic to remove the intensity values 
	                			 * which are not peak tops.
	                			 * And when user has chosen to import M/Z values in a given range,
	                			 * then we have added condition to remove the intensity values 
	                			 * which are not peak tops and are out of given M/Z range.*/
              			  	if (!itsIsMSMByZFilteredByRange || (aCurrentMByZValue.doubleValue() >= itsMSMByZFromValue && aCurrentMByZValue.doubleValue() <= itsMSMByZToValue)) {
	                			// The saved candidate is kept when it is strictly above both the
	                			// earlier and the current in-range point and meets the threshold,
	                			// e.g. intensities 5, 9, 4, 7 keep 9 here, and equal neighbours
	                			// such as 9, 9 keep neither.
	                			if ((aMZIntensityCounter > 0) && (aPreviousIntensity.doubleValue() < aIntensityToSave.doubleValue())
	                          			&& (aIntensityToSave.doubleValue() > aCurrentIntensity.doubleValue()) 	
	                          				&& (aIntensityToSave.doubleValue() >= itsMSIntensityValue)) {
	                				itsMbyZList.add(aMzToSave);
	                				itsIntensityList.add(aIntensityToSave); 
	                				aTIC += aIntensityToSave.doubleValue();
	                				itsNoOfHitsList.add(new Integer(0));
	                				// Each kept point gets a reference to the same charge-state
	                				// list and a hit count of 0, and the count grows by that
	                				// list's size.
	                				itsChargeList.add(itsToSetChargeStateList);
	                				itsChargeStateCount += itsToSetChargeStateList.size();
	                          	}
	                			// Before the first in-range point the left neighbour counts as 0,
	                			// so the first point is kept when it is above the second, e.g. 5,
	                			// 3 keeps 5.
	                			if (aMZIntensityCounter == 0) {                		
	                				aPreviousIntensity = 0.0;	                		
	                			}       
	                			else {
	                				aPreviousIntensity = aIntensityToSave;	                				
	                			}
	                			aIntensityToSave = aCurrentIntensity;
	                			aMzToSave = aCurrentMByZValue;
	                			aMZIntensityCounter++;
              			  	}
	                			// This test runs on the last list index even when that point is
	                			// out of range and checks the last in-range candidate against its
	                			// left neighbour only; in the 5, 9, 4, 7 example it keeps 7.
	                			if(i == aListSize-1 && (aPreviousIntensity.doubleValue() < aIntensityToSave.doubleValue()) && (aIntensityToSave.doubleValue() >= itsMSIntensityValue)){
	                				itsMbyZList.add(aMzToSave);
		                			itsIntensityList.add(aIntensityToSave);	
		                			aTIC += aIntensityToSave.doubleValue();
		                			itsNoOfHitsList.add(new Integer(0));
		                			itsChargeList.add(itsToSetChargeStateList);
		                			itsChargeStateCount += itsToSetChargeStateList.size();
	                			}
	                      }	              
	            		  else if (!itsIsMSMByZFilteredByRange || (aCurrentMByZValue.doubleValue() >= itsMSMByZFromValue && aCurrentMByZValue.doubleValue() <= itsMSMByZToValue)) {	                      
		                        if (aCurrentIntensity.doubleValue() >= itsMSIntensityValue) {	                        	
		                          itsMbyZList.add(aCurrentMByZValue);
		                          itsIntensityList.add(aCurrentIntensity);
		                          aTIC += aCurrentIntensity.doubleValue();
		                          itsNoOfHitsList.add(new Integer(0));
		                          itsChargeList.add(itsToSetChargeStateList);
		                          itsChargeStateCount += itsToSetChargeStateList.size();
		                        }
	                      }
                	  }
                  }
                  else {                	  
                	  // Same procedure as the MS branch above, using the MS/MS range, threshold
                	  // and peak-top flag.
                	  for (int i = 0; i < aListSize; i++) {
                		  aMSProfileDataObj = (MSProfileData)itsMSProfileDataObjList.get(i);
	                      aCurrentMByZValue = new Double(aMSProfileDataObj.getMBYZ());
	                      aCurrentIntensity = new Double(aMSProfileDataObj.getIntensity());                            
	                      // User wants to get peak tops in scan.
	                      if (isMSMSImportPeakTops) {	                      
	                			/* When user has chosen to import only peak tops in the data
	                			 * then we have this logic to remove the intensity values 
	                			 * which are not peak tops.
	                			 * And when user has chosen to import M/Z values in a given range,
	                			 * then we have added condition to remove the intensity values 
	                			 * which are not peak tops and are out of given M/Z range.*/
	                      		if (!itsIsMSMSMByZFilteredByRange || (aCurrentMByZValue.doubleValue() >= itsMSMSMByZFromValue && aCurrentMByZValue.doubleValue() <= itsMSMSMByZToValue)) {
		                			if ((aMZIntensityCounter > 0) && (aPreviousIntensity.doubleValue() < aIntensityToSave.doubleValue())
		                          			&& (aIntensityToSave.doubleValue() > aCurrentIntensity.doubleValue()) 	
		                          				&& (aIntensityToSave.doubleValue() >= itsMSMSIntensityValue)) {
		                				itsMbyZList.add(aMzToSave);
		                				itsIntensityList.add(aIntensityToSave); 
		                				aTIC += aIntensityToSave.doubleValue();
		                				itsNoOfHitsList.add(new Integer(0));
		                				itsChargeList.add(itsToSetChargeStateList);
		                				itsChargeStateCount += itsToSetChargeStateList.size();		                				
		                          	}
		                			if (aMZIntensityCounter == 0) {                		
		                				aPreviousIntensity = 0.0;	                		
		                			}       
		                			else {
		                				aPreviousIntensity = aIntensityToSave;	                				
		                			}
		                			aIntensityToSave = aCurrentIntensity;
		                			aMzToSave = aCurrentMByZValue;
		                			aMZIntensityCounter++;
	                      		}
		                			// Last-index check for the MS/MS candidate, with the same rule
		                			// as the MS branch.
		                			if(i == aListSize-1 && (aPreviousIntensity.doubleValue() < aIntensityToSave.doubleValue()) && (aIntensityToSave.doubleValue() >= itsMSMSIntensityValue)){
		                				itsMbyZList.add(aMzToSave);
			                			itsIntensityList.add(aIntensityToSave); 
			                			aTIC += aIntensityToSave.doubleValue();
			                			itsNoOfHitsList.add(new Integer(0));
			                			itsChargeList.add(itsToSetChargeStateList);	
			                			itsChargeStateCount += itsToSetChargeStateList.size();
		                			}
	                      }
	                      else if (!itsIsMSMSMByZFilteredByRange || (aCurrentMByZValue.doubleValue() >= itsMSMSMByZFromValue && aCurrentMByZValue.doubleValue() <= itsMSMSMByZToValue)) {
		                      if (aCurrentIntensity.doubleValue() >= itsMSMSIntensityValue) {
		                        itsMbyZList.add(aCurrentMByZValue);
		                        itsIntensityList.add(aCurrentIntensity);
		                        aTIC += aCurrentIntensity.doubleValue();
		                        itsNoOfHitsList.add(new Integer(0));
		                        itsChargeList.add(itsToSetChargeStateList);
		                        itsChargeStateCount += itsToSetChargeStateList.size();
		                      }
	                      }
	                  }
                  }
                  itsLoadScanData.setMzList(itsMbyZList);
                  itsLoadScanData.setIntensityList(itsIntensityList);
                  // The base peak intensity is the largest kept intensity and stays 0 for an empty
                  // list, while the total ion current is the sum of the kept intensities.
                  if (!itsIntensityList.isEmpty())
                    aBPI = ((Double)Collections.max(itsIntensityList)).doubleValue(); // The intensity list may be empty when no value passed the filters.
                  itsLoadScanData.setBasePeakIntensity(aBPI);
                  itsLoadScanData.setTotalIonCurrent(aTIC);
                  // Scans with a blank retention time still keep their own TIC and BPI but do not
                  // raise the overall or per-level maxima.
                  if (!((ScanData)itsScanDataMap.get(new Integer(itsSpectrumID))).getRetentionTime().trim().equals("")) {
					if (aBPI > itsMaxBPI)
						itsMaxBPI = aBPI;
					if (aTIC > itsMaxTIC)
						itsMaxTIC = aTIC;
					// Levels 0 and 1 share the MS1 maxima, levels 2 to 9 each have their own pair,
					// and any other level, including -1, goes to the Other pair.
					switch (itsMSLevel) {
						case 0:
						case 1: {							
							if (aBPI > itsMaxBPIForMS1SelectedScans)
								itsMaxBPIForMS1SelectedScans = aBPI;
							if (aTIC > itsMaxTICForMS1SelectedScans)
								itsMaxTICForMS1SelectedScans = aTIC;
							break;
						}						
						case 2: {							
							if (aBPI > itsMaxBPIForMS2SelectedScans)
								itsMaxBPIForMS2SelectedScans = aBPI;
							if (aTIC > itsMaxTICForMS2SelectedScans)
								itsMaxTICForMS2SelectedScans = aTIC;
							break;
							}
						case 3: {							
							if (aBPI > itsMaxBPIForMS3SelectedScans)
								itsMaxBPIForMS3SelectedScans = aBPI;
							if (aTIC > itsMaxTICForMS3SelectedScans)
								itsMaxTICForMS3SelectedScans = aTIC;
							break;
							}
						case 4: {							
							if (aBPI > itsMaxBPIForMS4SelectedScans)
								itsMaxBPIForMS4SelectedScans = aBPI;
							if (aTIC > itsMaxTICForMS4SelectedScans)
								itsMaxTICForMS4SelectedScans = aTIC;
							break;
							}
						case 5: {							
							if (aBPI > itsMaxBPIForMS5SelectedScans)
								itsMaxBPIForMS5SelectedScans = aBPI;
							if (aTIC > itsMaxTICForMS5SelectedScans)
								itsMaxTICForMS5SelectedScans = aTIC;
							break;
							}
						case 6: {							
							if (aBPI > itsMaxBPIForMS6SelectedScans)
								itsMaxBPIForMS6SelectedScans = aBPI;
							if (aTIC > itsMaxTICForMS6SelectedScans)
								itsMaxTICForMS6SelectedScans = aTIC;
							break;
							}
						case 7: {							
							if (aBPI > itsMaxBPIForMS7SelectedScans)
								itsMaxBPIForMS7SelectedScans = aBPI;
							if (aTIC > itsMaxTICForMS7SelectedScans)
								itsMaxTICForMS7SelectedScans = aTIC;
							break;
							}
						case 8: {							
							if (aBPI > itsMaxBPIForMS8SelectedScans)
								itsMaxBPIForMS8SelectedScans = aBPI;
							if (aTIC > itsMaxTICForMS8SelectedScans)
								itsMaxTICForMS8SelectedScans = aTIC;
							break;
							}
						case 9: {							
							if (aBPI > itsMaxBPIForMS9SelectedScans)
								itsMaxBPIForMS9SelectedScans = aBPI;
							if (aTIC > itsMaxTICForMS9SelectedScans)
								itsMaxTICForMS9SelectedScans = aTIC;
							break;
							}
						default:
							if (aBPI > itsMaxBPIForOtherMSSelectedScans)
								itsMaxBPIForOtherMSSelectedScans = aBPI;
							if (aTIC > itsMaxTICForOtherMSSelectedScans)
								itsMaxTICForOtherMSSelectedScans = aTIC;
							break;
						}
					}
                  aTIC = 0;
                  aBPI = 0;
                  // Fresh lists are needed because the previous lists now belong to
                  // itsLoadScanData.
                  itsMbyZList = new ArrayList();
                  itsIntensityList = new ArrayList();
                  itsMSProfileDataObjList = new ArrayList();
                }            	  
            } catch(Exception theException) {
              theException.printStackTrace();
            }
          } 
            else if (itsFlag && theQName.equals("spectrum") && itsSpecIDToBeSearchedList.contains(new Integer(itsSpectrumID))) {              
            	// A requested spectrum is stored only when both kept lists are non-empty;
            	// otherwise its ID goes to the error list.
            	if (itsLoadScanData.getMzList() != null && itsLoadScanData.getIntensityList() != null && itsLoadScanData.getMzList().size() > 0 && itsLoadScanData.getIntensityList().size() > 0) {
	              if (itsSLProgressBar.getOption() == STOP_OPTION)
	                throw new SAXException("Stopped by user");
	              // The node number is raised before storing and given back below when addMZData
	              // returns the same profile number, so numbers are used only by scans that make a
	              // new profile.
	              itsMaxNodeNo++;
	              try {
	                itsAddMSProfileInfoPStmt.setInt(5, itsMaxNodeNo);
	              }
	              	catch(SQLException theSQLException) {
	              		theSQLException.printStackTrace();
	              	}
	              ProfileDetailsData aProfileDetails = new ProfileDetailsData();
	              aProfileDetails.setMzList(itsLoadScanData.getMzList());
	              aProfileDetails.setIntensityList(itsLoadScanData.getIntensityList()); 
	              aProfileDetails.setChargeList(itsChargeList);
	              aProfileDetails.setNumberOfHitsList(itsNoOfHitsList);
	              // addMZData receives the last profile number and returns the profile number the
	              // scan was stored under, which becomes the last profile number for the next
	              // scan.
	              int aSuccessfullyAddedProfileNo = itsProfileModule.addMZData(new Integer(itsSpectrumID), 
                                                                              itsLastProfileNo,
                                                                              itsLoadScanData, 
	                                                                            (ScanData)itsScanDataMap.get(new Integer(itsSpectrumID)),
	                                                                            itsSLProgressBar,
	                                                                            itsSelFileName,
	                                                                            itsAddMSProfileInfoPStmt,
	                                                                            itsAddProfileDtlsPStmt,
	                                                                            aProfileDetails,
	                                                                            itsChargeStateCount);
	              itsChargeStateCount = 0;
	              aProfileDetails = null;
	              // New charge and hit lists are needed because the previous ones were handed to
	              // the profile details object.
	              itsChargeList = new ArrayList();
	              itsNoOfHitsList = new ArrayList();	              
	              if (aSuccessfullyAddedProfileNo == itsLastProfileNo)
	            	  itsMaxNodeNo--;
	              itsLastProfileNo = aSuccessfullyAddedProfileNo;	              
	              itsSelectedProfileNoList.add(aSuccessfullyAddedProfileNo);
	              // Only the first stored profile is recorded, and only when no profile was loaded
	              // before this parse.
	              if (!itsIsAnyProfileAlreadyLoaded && itsSuccessfullyAddedProfileNoList.isEmpty())
	                itsSuccessfullyAddedProfileNoList.add(new Integer(aSuccessfullyAddedProfileNo));
	              // The progress message is updated only when the scan number given to the
	              // constructor is 0 or more.
	              if (itsScanNo >= 0)
	              itsSLProgressBar.setMessage("Loading " + itsSLProgressBar.getProgressBarValue() + " out of " + itsSLProgressBar.getProgressBarMaxValue() + " scans...");
	            	} else {
                  // A skipped spectrum still advances the progress bar so the bar reaches its
                  // maximum.
                  itsSLProgressBar.increasePRogressBarValue();
                  itsErrorScanList.add(new Integer(itsSpectrumID));
              }
                  // Resetting the static MS level keeps a later spectrum without
                  // spectrumInstrument from using this level.
                  itsMSLevel = -1;
	            // Parsing ends once the spectrum matching the last entry of the requested list is
	            // handled, so IDs earlier in the list that come later in the file are never
	            // reached; indexOf uses the first match, so a duplicated last ID stops only at its
	            // first position.
	            if (itsSpecIDToBeSearchedList.indexOf(new Integer(itsSpectrumID)) == itsSpecIDToBeSearchedList.size() - 1)
	                throw new SAXException("Further parsing not required");
        }
          // The buffer is cleared after every element end so text from one element never joins the
          // next.
          itsData = new StringBuffer("");
      }
      @Override
	public void characters(char[] theData, int theStart, int theLength) {
          // SAX may deliver one element's text in several calls, so the characters are appended
          // until endElement reads them.
          if (theLength == 0)
            itsData = new StringBuffer("");
          for(int i = theStart; i < theStart + theLength; i++) {
            itsData.append(theData[i]);
          }
      }
    }
	
	/**
	 * Orders profile points by m/z ascending using Double.compareTo, which puts NaN after all
	 * other values.
	 */
	private class MSProfileDataComparator implements Comparator{
		public int compare(Object theObj1, Object theObj2) {
        	MSProfileData aMSProfileData1 = (MSProfileData) theObj1;
        	MSProfileData aMSProfileData2 = (MSProfileData) theObj2;
        	Double aFirstMZ = new Double(aMSProfileData1.getMBYZ());
        	Double aSecondMZ = new Double(aMSProfileData2.getMBYZ());
        	return aFirstMZ.compareTo(aSecondMZ);			
		}
	}
    
    /**
     * Null when profiles were loaded before the last parse; otherwise empty or holding the first
     * stored profile number.
     */
    public List getSuccessfullyAddedProfileNoList(){
		return itsSuccessfullyAddedProfileNoList;
    	}	
	
	/**
	 * Null before parse is first called; afterwards it lists the profile number returned for each
	 * stored scan, in file order.
	 */
	public ArrayList getSelectedProfileNoList() {
		return (ArrayList)itsSelectedProfileNoList;
	}
	
	/**
	 * Writes the running maxima back to the shared chromatogram information, which parse read at
	 * the start, so the stored values only grow.
	 */
	private void saveChromatogramInfo() {
		Utility.chromatogramInformation.setMaxBasePeakIntensity(itsMaxBPI);
		Utility.chromatogramInformation.setMaxTotalIonCurrent(itsMaxTIC);
	}
	
	/**
	 * Ten entries in fixed order: index 0 for levels 0 and 1, indexes 1 to 8 for levels 2 to 9,
	 * and index 9 for all other levels; a level with no qualifying scans reports 0.
	 */
	public ArrayList getMaxTICListForSelectedScans(){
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
	 * Base peak maxima in the same ten-entry order as the TIC list above, so the two lists can be
	 * read index by index.
	 */
	public ArrayList getMaxBPIListForSelectedScans(){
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
