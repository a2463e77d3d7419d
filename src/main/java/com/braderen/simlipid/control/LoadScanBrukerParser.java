/*
 * Loads selected scans from an mzXML file by SAX parsing and saves each scan's peaks through
 * MSProfileModule.addBrukerData. startElement records the attributes of a requested scan and the
 * precision of its peaks. endElement, at the closing peaks tag, builds ProfileDetailsData in one
 * of two ways: it decodes the base64 text with base64StringToFloatList, or it parses the peak-list
 * file beside the FID file. It then updates the TIC and BPI maxima for the whole file and for each
 * MS level. Parsing ends early by throwing a SAXException once the id at the last index of the
 * requested list is handled. parse() catches it, writes the maxima back to
 * Utility.chromatogramInformation, closes the profile details stream and returns the error scan
 * ids. setFidFilePath, setIsPeakListExists and setScanNoForFid feed the save step, so they are set
 * before parse().
 */
package com.braderen.simlipid.control;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LoadScanMZIntensityData;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.data.MSProfileData;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ScanData;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLFilterImpl;
import org.xml.sax.helpers.XMLReaderFactory;

public class LoadScanBrukerParser {

	private String itsFileToBeParsed;
	
	private String itsSelFileName;
	
	private String itsFidFilePath;
	
	private String itsParentName;
	
	private final String START_TAG = "mzXML";
	
	private final String SCAN = "scan";
	
	private final String PEAKS = "peaks";
	
	private final String BASE_PEAK_MZ = "basePeakMz";
	
	private final String BASE_PEAK_INTENSITY = "basePeakIntensity";
	
	private final String MSLEVEL = "msLevel";
	
	private final String POLARITY = "polarity";
	
	private final String RETENTION_TIME = "retentionTime";

	/**
	 * Id of the scan element most recently opened. It stays set while that scan's peaks element is
	 * read, and endElement uses it for the error list and the end-of-list check.
	 */
	private int itsSpectrumID = 0;
	
	/**
	 * Bits per value, read from the precision attribute of peaks. base64StringToFloatList decodes
	 * only 32 or 64; any other value yields no peaks and so a null profile.
	 */
	private int itsDataPrecision = 0;
	
	/**
	 * Count of requested scans that reached the save-or-error step. parse uses it to mark the
	 * remaining requested ids as errors after a failure.
	 */
	private int itsProgressCount = 0;
	
	private int itsScanNo = -1;
	
	private int itsLastProfileNo;
	
	private int itsLastFileNo;
	
	/**
	 * Charge entries for the scan being saved. It is passed to addBrukerData and reset to 0 after
	 * each save.
	 */
	private int itsChargeStateCount = 0;
	
	private int itsScanNoForFID = 0;
	
	private LoadScanMZIntensityData itsLoadScanMZIntensityData = null;
	
	private List itsMbyZIntensityList = null;

	private List itsSpecIDToBeSearchedList = null;
	
	private List itsErrorScanList;
	
	/**
	 * Byte order used to decode peaks; it starts true and nothing in this class changes it.
	 */
	private boolean itsIsBigEndian = true;
	
	private boolean isPeakListExists = false;
		
	private boolean itsIsFidFile;
	
	private SLProgressBarDlg itsSLProgressBar;
	
	private Map itsScanDataMap;

	private MSProfileModule itsProfileModule;
	
	private LoadScansSpecifyRangeParams itsLoadScansSpecifyRangeParams;
	
	/**
	 * Maxima over the whole file. parse seeds them from Utility.chromatogramInformation, so they
	 * keep growing across calls, and saveChromatogramInfo writes them back.
	 */
	private double itsMaxTIC = -1; 
	
	private double itsMaxBPI = -1;
	
	/**
	 * TIC and BPI of the scan just handled. base64StringToFloatList or the peak-list parser writes
	 * them, and endElement reads them for the per-level maxima.
	 */
	private double itsTIC = 0;
	
	private double itsBPI = 0;

	/**
	 * Per-MS-level maxima over the handled selection. Level 0 counts as level 1, and levels above
	 * 9 or below 0 share the Other pair.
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
	 * Profile numbers returned by addBrukerData, in save order. It stays null until the first
	 * requested scan reaches the save-or-error step.
	 */
	private ArrayList itsSelectedProfileNoList = null;
	
	/**
	 * Only stores its arguments. theScanNoList is the set of scan ids to load, and its last entry
	 * also ends the parse. theScanNo only decides whether a progress message is shown, which
	 * happens when it is non-negative.
	 */
	public LoadScanBrukerParser (String theBrukerFile, List theScanNoList, SLProgressBarDlg theSLProgressBarDlg, Map theScanDataMap, String theSelFileName, MSProfileModule theProfileModule, int theScanNo, String theParentName, boolean theIsFidFile, int theLastProfileNo, int theLastFileNo, LoadScansSpecifyRangeParams theLoadScansSpecifyRangeParams)
	{
		itsFileToBeParsed = theBrukerFile;
		itsSpecIDToBeSearchedList = theScanNoList;
		itsSLProgressBar = theSLProgressBarDlg;		
		itsScanDataMap = theScanDataMap;
		itsSelFileName = theSelFileName;
		itsProfileModule = theProfileModule;
		itsErrorScanList = new ArrayList();
		itsScanNo = theScanNo;
		itsParentName = theParentName;
		itsIsFidFile = theIsFidFile;
		itsLastProfileNo = theLastProfileNo;
		itsLastFileNo = theLastFileNo;
		itsLoadScansSpecifyRangeParams = theLoadScansSpecifyRangeParams;
	}

	/**
	 * This function will set the BRUKER FID file path
	 * @param thePath
	 */
	public void setFidFilePath(String thePath){
		itsFidFilePath = thePath;
	}
	
	/**
	 * This function will set whether the peak list file exists in the fid file folder or not
	 * @param theFlag
	 */
	public void setIsPeakListExists(boolean theFlag){
		isPeakListExists = theFlag;
	}
	
	/**
	 * SAX content handler that does the per-scan work and shares state through the outer fields.
	 * It relies on startElement running for a scan and its peaks before endElement sees the
	 * closing peaks tag.
	 */
	private class ParserHandler implements ContentHandler
	{
		/**
		 * Text gathered since the last end tag. endElement clears it at every closing tag, so at
		 * the closing peaks tag it holds that element's base64 text plus any whitespace before it.
		 */
		StringBuffer itsData = new StringBuffer ();
		
		/**
		 * True between the opening and closing mzXML root tags; a peaks element outside the root
		 * is not handled unless the error flag is set.
		 */
		boolean itsFlag = false;
		
		private Attributes itsAtts;
		
		public void ignorableWhitespace (char[] buf, int offset, int len) throws SAXException
		{
			
		}

		public void error(SAXParseException e) throws SAXParseException
	    {
			throw e;
	    }
		
		public void warning (SAXParseException err) throws SAXParseException
		{
	        
	    }
		
		public void endDocument ()
		{
		
			
		}
		
		public void startDocument () throws SAXException
		{
			
		}
		
		public void startElement(java.lang.String theURI, java.lang.String theName, java.lang.String theQName, Attributes theAtts) throws SAXException	
		{
			// Attributes are copied because a SAX parser may reuse the object after this call
			// returns.
			itsAtts = new AttributesImpl(theAtts);				
			if (theQName.equals(START_TAG))
			{
				itsFlag = true;
			}
			else if (theQName.equals(SCAN)) 
			{
				// An option value of 2 from the progress dialog aborts the parse; parse() turns
				// this exception into a null result.
				if(itsSLProgressBar.getOption() == 2)
				{
					throw new SAXException("Stopped by user");
				}

				// The scan id comes from the first attribute of the scan element, whatever its
				// name. A non-numeric value throws NumberFormatException.
				itsSpectrumID = new Integer(itsAtts.getValue(0));
				// Only requested scans get a fresh data object. For other scans the previous
				// object is left in place, and endElement skips them by checking the same list.
				if (itsSpecIDToBeSearchedList.contains(new Integer(itsSpectrumID)))
				{
					itsLoadScanMZIntensityData = new LoadScanMZIntensityData();
					
					itsLoadScanMZIntensityData.setScanNo(itsSpectrumID);
					
					//Get peaks count
					int aPeaksCount = 0;
					if (itsAtts.getIndex(PEAKS) >= 0)
					{
						aPeaksCount = (new Integer(itsAtts.getValue(PEAKS))).intValue();		
					}
					itsLoadScanMZIntensityData.setPeaksCount(aPeaksCount);
					
					//Get polarity
					String aPolarity = "";
					if (itsAtts.getValue(POLARITY) != null)
					{
						aPolarity = itsAtts.getValue(POLARITY);
					}
					
					// Ion mode: 0 for positive, 1 otherwise
					if (aPolarity.equals("+"))
					{
						itsLoadScanMZIntensityData.setIonMode(0);
					}
					else
					{
						itsLoadScanMZIntensityData.setIonMode(1);
					}
					
					//Get retention time
					String aRetentionTime = "";
					if (itsAtts.getValue(RETENTION_TIME) != null)
					{
						aRetentionTime = itsAtts.getValue(RETENTION_TIME);
					}
					itsLoadScanMZIntensityData.setRetentionTime(aRetentionTime);
					
					//Get base peak m/z
					if (itsAtts.getIndex(BASE_PEAK_MZ) >= 0)
					{
						double aBasePeakMZ = (new Double(itsAtts.getValue(BASE_PEAK_MZ))).doubleValue();		
						itsLoadScanMZIntensityData.setBasePeakMz(aBasePeakMZ);
					}

					//Get base peak intensity
					if (itsAtts.getIndex(BASE_PEAK_INTENSITY) >= 0)
					{
						double aBasePeakIntensity = (new Double(itsAtts.getValue(BASE_PEAK_INTENSITY))).doubleValue();		
						itsLoadScanMZIntensityData.setBasePeakIntensity(aBasePeakIntensity);
					}
				}
			}
			else if (theQName.equals(PEAKS)) 
			{
				if (itsSpecIDToBeSearchedList.contains(new Integer(itsSpectrumID)))
				{
					// The precision attribute must be present on a requested peaks element, since
					// Integer.parseInt throws on null.
					itsDataPrecision = Integer.parseInt(itsAtts.getValue("precision"));
				}
			}
		}
		
		public void endElement (String theURI, String theName, String theQName) throws SAXException
		{
			int aMSLevel;
			String aTempStr = "";
			
			aTempStr = itsData.toString();
			// Read from the top frame at every closing tag; the progress dialog's parent must be a
			// TopFrame or the cast fails.
			boolean isErronOnFidParsing = ((TopFrame) itsSLProgressBar.getParent()).getErrorFlag();
			
			if (itsFlag && theQName.equals(START_TAG))	
			{
				itsFlag = false;
			}
			else if (isErronOnFidParsing || (itsFlag && theQName.equals(PEAKS))  && itsSpecIDToBeSearchedList.contains(new Integer(itsSpectrumID)))
			{
				// This branch runs at the closing peaks tag of a requested scan inside the root.
				// Because && binds tighter than ||, it also runs at any closing tag whenever the
				// error flag is set.
				if(itsSLProgressBar.getOption() == 2)
				{
					throw new SAXException("Stopped by user");
				}
				
				// With no scan data object, the MS level is taken from scan 1 of the scan data
				// map. This happens on the error-flag path before any requested scan was opened,
				// and the map must then hold key 1.
				if (itsLoadScanMZIntensityData == null)
				{
					aMSLevel = ((ScanData)itsScanDataMap.get(new Integer(1))).getMSLevel();
				}
				else
				{
					aMSLevel = ((ScanData)itsScanDataMap.get(new Integer(itsLoadScanMZIntensityData.getScanNo()))).getMSLevel();
				}
				ProfileDetailsData aProfileDetails = new ProfileDetailsData();
				// This list is created for the first handled scan and then collects the profile
				// number of every saved scan.
				if (itsSelectedProfileNoList == null)
					itsSelectedProfileNoList = new ArrayList();
				
				// Peaks come either from the base64 text in itsData or from the peak-list file
				// beside the FID file. The peak-list file is used when setIsPeakListExists(true)
				// was called, and both routes leave itsTIC and itsBPI for this scan.
				if (!isPeakListExists){
					// Take BASE64 string and convert to a mass/charge value list.
					aProfileDetails = base64StringToFloatList(aTempStr, aMSLevel);	
				}
				else{
					// The peak-list file is looked up beside the FID file.
					String aFidFileXMLFileName = itsFidFilePath+File.separator+FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME");
					//Parse the fid file here
					BrukerFidPeakListParser aFidParser = new BrukerFidPeakListParser(aFidFileXMLFileName, itsLoadScansSpecifyRangeParams, aMSLevel);
					try {
						itsMbyZIntensityList = aFidParser.parse();
						itsBPI = aFidParser.getBPI();
						itsTIC = aFidParser.getTIC();
						
						// Here the whole-file maxima are raised unconditionally. The base64 path
						// raises them only when the scan has a non-blank retention time.
						if(itsBPI > itsMaxBPI)
							itsMaxBPI = itsBPI;
						if(itsTIC > itsMaxTIC)
							itsMaxTIC = itsTIC;
						
						aProfileDetails = aFidParser.getProfileDetails();
						
						// The peak-list parser supplies the charge list directly, so its size
						// replaces any earlier count.
						if(aProfileDetails != null)
							itsChargeStateCount = aProfileDetails.getChargeList().size();
						
					} catch (Exception e) {
						// A failed peak-list parse leaves a null profile, so the scan is recorded
						// as an error. It also zeroes TIC and BPI so that they do not raise the
						// level maxima below.
						e.printStackTrace();
						aProfileDetails = null;
						itsBPI = 0;
						itsTIC = 0;
					}
				}

				// These maxima are updated before the profile is checked, so a scan later recorded
				// as an error still counts here. Example: a level-2 scan with BPI 500 raises
				// itsMaxBPIForMS2SelectedScans from 300 to 500, but leaves it at 800 if it is
				// already 800.
				switch(aMSLevel){
				case 0:
				case 1:
					if(itsBPI > itsMaxBPIForMS1SelectedScans)
						itsMaxBPIForMS1SelectedScans = itsBPI;
					if(itsTIC > itsMaxTICForMS1SelectedScans)
						itsMaxTICForMS1SelectedScans = itsTIC;
					break;
				case 2:
					if(itsBPI > itsMaxBPIForMS2SelectedScans)
						itsMaxBPIForMS2SelectedScans = itsBPI;
					if(itsTIC > itsMaxTICForMS2SelectedScans)
						itsMaxTICForMS2SelectedScans = itsTIC;
					break;
				case 3:
					if(itsBPI > itsMaxBPIForMS3SelectedScans)
						itsMaxBPIForMS3SelectedScans = itsBPI;
					if(itsTIC > itsMaxTICForMS3SelectedScans)
						itsMaxTICForMS3SelectedScans = itsTIC;
					break;
				case 4:
					if(itsBPI > itsMaxBPIForMS4SelectedScans)
						itsMaxBPIForMS4SelectedScans = itsBPI;
					if(itsTIC > itsMaxTICForMS4SelectedScans)
						itsMaxTICForMS4SelectedScans = itsTIC;
					break;
				case 5:
					if(itsBPI > itsMaxBPIForMS5SelectedScans)
						itsMaxBPIForMS5SelectedScans = itsBPI;
					if(itsTIC > itsMaxTICForMS5SelectedScans)
						itsMaxTICForMS5SelectedScans = itsTIC;
					break;
				case 6:
					if(itsBPI > itsMaxBPIForMS6SelectedScans)
						itsMaxBPIForMS6SelectedScans = itsBPI;
					if(itsTIC > itsMaxTICForMS6SelectedScans)
						itsMaxTICForMS6SelectedScans = itsTIC;
					break;
				case 7:
					if(itsBPI > itsMaxBPIForMS7SelectedScans)
						itsMaxBPIForMS7SelectedScans = itsBPI;
					if(itsTIC > itsMaxTICForMS7SelectedScans)
						itsMaxTICForMS7SelectedScans = itsTIC;
					break;
				case 8:
					if(itsBPI > itsMaxBPIForMS8SelectedScans)
						itsMaxBPIForMS8SelectedScans = itsBPI;
					if(itsTIC > itsMaxTICForMS8SelectedScans)
						itsMaxTICForMS8SelectedScans = itsTIC;
					break;
				case 9:
					if(itsBPI > itsMaxBPIForMS9SelectedScans)
						itsMaxBPIForMS9SelectedScans = itsBPI;
					if(itsTIC > itsMaxTICForMS9SelectedScans)
						itsMaxTICForMS9SelectedScans = itsTIC;
					break;
				default:
					if(itsBPI > itsMaxBPIForOtherMSSelectedScans)
						itsMaxBPIForOtherMSSelectedScans = itsBPI;
					if(itsTIC > itsMaxTICForOtherMSSelectedScans)
						itsMaxTICForOtherMSSelectedScans = itsTIC;
					break;
				}
				
				// On the error-flag path no scan element was opened, so scan id 1 is used for
				// saving.
				if(isErronOnFidParsing && (itsLoadScanMZIntensityData == null))
				{
				   itsLoadScanMZIntensityData = new LoadScanMZIntensityData();
					
				   itsSpectrumID = 1;
				   itsLoadScanMZIntensityData.setScanNo(itsSpectrumID);
				}
				
				// If profile details are obtained, then save it otherwise record the scan as an error.
				if (aProfileDetails != null)
				{	
					if (itsSLProgressBar.getOption() == 2)
					{
						throw new SAXException("Stopped by user");
					}

					ScanData aScanData = (ScanData)itsScanDataMap.get(itsLoadScanMZIntensityData.getScanNo());

					// A stored MS level of 0 is saved as 1, which matches the switch above that
					// groups levels 0 and 1.
					if (aScanData.getMSLevel() == 0){
						aScanData.setMSLevel(1);
					}
					
					itsLoadScanMZIntensityData.setBasePeakIntensity(itsBPI);
					itsLoadScanMZIntensityData.setTotalIonCurrent(itsTIC);
										
					// addBrukerData returns the new last profile number. That number becomes the
					// base for the next scan's call and is recorded in itsSelectedProfileNoList.
					int aLastProfileNo = itsProfileModule.addBrukerData(itsLoadScanMZIntensityData, aScanData, itsSelFileName, itsParentName, itsIsFidFile, itsLastProfileNo, itsLastFileNo, aProfileDetails, 1, itsChargeStateCount, itsScanNoForFID);
					itsChargeStateCount = 0;
					itsLastProfileNo = aLastProfileNo;
					itsSelectedProfileNoList.add(aLastProfileNo);

					itsSLProgressBar.increasePRogressBarValue();
					if(itsScanNo >= 0)
					{
						itsSLProgressBar.setMessage("Loading " + itsSLProgressBar.getProgressBarValue() + " out of " + itsSLProgressBar.getProgressBarMaxValue() + " scans...");
					}
				}
				else
				{	
					// A scan without profile details still advances the progress bar, so the bar
					// counts every requested scan handled.
					itsSLProgressBar.increasePRogressBarValue();
					itsErrorScanList.add(new Integer(itsSpectrumID));
				}
				itsProgressCount++;
				// Parsing stops once the scan at the last index of the requested list is handled,
				// even if earlier ids were never seen. parse() matches this message to return
				// normally. Example: for the list [3, 8, 5], the rest of the file is skipped after
				// scan 5.
				if (itsSpecIDToBeSearchedList.indexOf(new Integer(itsSpectrumID)) == itsSpecIDToBeSearchedList.size() - 1)
				{
					throw new SAXException("Further parsing not required");
				}
			}
			itsData =new StringBuffer("");	
		}

		public void characters(char[] theData, int theStart, int theLength)
		{
			// A zero-length call resets the buffer. Otherwise chunks are appended, since a parser
			// may deliver one text node in several calls.
			if (theLength == 0)
			{
				itsData = new StringBuffer("");		
			}
			for (int i = theStart; i < theStart+theLength; i++)
			{
				itsData.append(theData[i]);
			}
		}
		
		public void endPrefixMapping(String prefix) throws SAXException {
			
		}

	 
		public void processingInstruction(String target, String data) throws SAXException {
			
		}

	   
		public void setDocumentLocator(Locator locator) {
			
		}

	    
		public void skippedEntity(String name) throws SAXException {
			
		}

	   
		public void startPrefixMapping(String prefix, String uri) throws SAXException {
			
		}
	}
	
	/**
	 * Decodes the peaks text into alternating m/z and intensity values, sorts the pairs by m/z and
	 * keeps those that pass the filters for the scan's MS level. Returns the kept pairs as
	 * ProfileDetailsData, or null when none pass. It also sets itsTIC to the sum of kept
	 * intensities and itsBPI to their maximum, and adds one charge entry per kept peak to
	 * itsChargeStateCount.
	 */
	private ProfileDetailsData base64StringToFloatList(String base64String, int theMSLevel)
	{
		List	aDataList = new ArrayList();	
		
		// The MIME decoder skips characters outside the base64 alphabet, such as line breaks and
		// whitespace gathered before the text.
		byte[]	aDataBytes  = java.util.Base64.getMimeDecoder().decode(base64String);

		// Convert byte array to float array.
		if (itsDataPrecision == 32)
		{
			// Trailing bytes that do not fill a whole 4-byte value are ignored. Example, big
			// endian: bytes 3F 80 00 00 assemble to 0x3F800000, which is 1.0f. The sign extension
			// of the unmasked first byte is shifted out of the int.
			for (int i = 0; i <= aDataBytes.length - 4; i+=4)
			{
			  int myInt = 0;
			  if (itsIsBigEndian) // big endian
			  {
				myInt = (aDataBytes[i]   << 24) |
				          ((aDataBytes[i+1]&0xff)  << 16) |
				          ((aDataBytes[i+2]&0xff)  << 8) |
				          (aDataBytes[i+3]&0xff);
			  }
			  else // little endian
			  {
				myInt = (aDataBytes[i+3]   << 24) |
				          ((aDataBytes[i+2]&0xff)  << 16) |
				          ((aDataBytes[i+1]&0xff)  << 8) |
				          (aDataBytes[i]&0xff);				  
			  }
			  
			  Float aFloat = new Float(Float.intBitsToFloat(myInt));
			  aDataList.add(new Double(aFloat.doubleValue()));
			}
		}
		else if (itsDataPrecision == 64)
		{
			// Same assembly for 8-byte doubles; the sign bits of the unmasked top byte fall off
			// above bit 63 after the 56-bit shift.
			for (int i = 0; i <= aDataBytes.length - 8; i+=8)
			{
				long myLong = 0;
			    
				if (itsIsBigEndian) //big endian
			    {
					myLong = (((long)aDataBytes[i])   << 56) |
				              (((long)aDataBytes[i+1]&0xff)  << 48) |
				              (((long)aDataBytes[i+2]&0xff)  << 40) |
				              (((long)aDataBytes[i+3]&0xff)  << 32) |
				              (((long)aDataBytes[i+4]&0xff)  << 24) |
				              (((long)aDataBytes[i+5]&0xff)  << 16) | 
				              (((long)aDataBytes[i+6]&0xff)  << 8) |
				              ((long)aDataBytes[i+7]&0xff);
			    }
				else // little endian
				{
					myLong = (((long)aDataBytes[i+7])   << 56) |
		                     (((long)aDataBytes[i+6]&0xff)  << 48) |
		                     (((long)aDataBytes[i+5]&0xff)  << 40) |
		                     (((long)aDataBytes[i+4]&0xff)  << 32) |
		                     (((long)aDataBytes[i+3]&0xff)  << 24) |
		                     (((long)aDataBytes[i+2]&0xff)  << 16) | 
		                     (((long)aDataBytes[i+1]&0xff)  << 8) |
		                     ((long)aDataBytes[i]&0xff);
				}
				
				double aDouble = Double.longBitsToDouble(myLong);
				aDataList.add(new Double(aDouble));
			}
		
		}
		
		List aMSProfileDataObjList = new ArrayList();
		MSProfileData aMSProfileDataObj = null;
		
		// Values alternate m/z, intensity. Example: [100.0, 5.0, 200.0, 7.0] gives (100.0, 5.0)
		// and (200.0, 7.0). A trailing m/z without an intensity is dropped, because a pair is
		// added only when its intensity arrives. The i == 0 and i == 1 cases act like the even and
		// odd cases.
		for(int i = 0; i < aDataList.size(); i++)
		{
				if(i == 0)
				{
					aMSProfileDataObj = new MSProfileData();
					aMSProfileDataObj.setMBYZ(((Double)aDataList.get(0)).doubleValue());
				}
				else if(i == 1)
				{
					aMSProfileDataObj.setIntensity(((Double)aDataList.get(1)).doubleValue());
					aMSProfileDataObjList.add(aMSProfileDataObj);
				}
				else if(i%2 == 0)
				{
					aMSProfileDataObj = new MSProfileData();
					aMSProfileDataObj.setMBYZ(((Double)aDataList.get(i)).doubleValue());
				}
				else
				{
					aMSProfileDataObj.setIntensity(((Double)aDataList.get(i)).doubleValue());
					aMSProfileDataObjList.add(aMSProfileDataObj);
				}
		}
		
		// Sorting here puts the m/z and intensity lists built below in ascending m/z order.
		Comparator aComparator = new MSProfileDataComparator();
		Collections.sort(aMSProfileDataObjList, aComparator);
		
		double aMSMByZFromValue = 0.0;
		double aMSMByZToValue = 0.0;
		double aMSIntensityValue = 0.0;
		double aMSMSMByZFromValue = 0.0;
		double aMSMSMByZToValue = 0.0;
		double aMSMSIntensityValue = 0.0;
		
		boolean aIsMSMByZFilteredByRange = false;
		boolean aIsMSMSMByZFilteredByRange = false;
		
		Double aMByZValue;
		double aIntensityVal = -1.0;
		Double aIntensityValue;
		itsTIC = 0; //reset TIC for this scan
		itsBPI = 0; //reset BPI for this scan
		
		// Filter values stay 0.0 when a filter is off. So, when params are present, an unset
		// intensity filter still drops peaks with negative intensity.
		if (itsLoadScansSpecifyRangeParams != null)
		{
			aIsMSMByZFilteredByRange = itsLoadScansSpecifyRangeParams.getIsMSMByZRange();
			aIsMSMSMByZFilteredByRange = itsLoadScansSpecifyRangeParams.getIsMSMSMByZRange();
			
			if (aIsMSMByZFilteredByRange)
			{
				aMSMByZFromValue = itsLoadScansSpecifyRangeParams.getMSMByZFromValue();
				aMSMByZToValue = itsLoadScansSpecifyRangeParams.getMSMByZToValue();
			}
			
			if (aIsMSMSMByZFilteredByRange)
			{
				aMSMSMByZFromValue = itsLoadScansSpecifyRangeParams.getMSMSMByZFromValue();
				aMSMSMByZToValue = itsLoadScansSpecifyRangeParams.getMSMSMByZToValue();
			}

			if (itsLoadScansSpecifyRangeParams.getIsMSIntensity())
			{
				aMSIntensityValue = itsLoadScansSpecifyRangeParams.getMSIntensityValue();
			}
						
			if (itsLoadScansSpecifyRangeParams.getIsMSMSIntensity())
			{
				aMSMSIntensityValue = itsLoadScansSpecifyRangeParams.getMSMSIntensityValue();				
			}
		
		}
		
		List aMbyZList = new ArrayList();
		List aIntensityList = new ArrayList();
		List aChargeList = new ArrayList();
		List aSelChargeList = new ArrayList();
		List aNoOfHitsList = new ArrayList();
		
		// By default set 1 as the charge state.
		aSelChargeList.add(new Integer(1));
		
		// Without range params every decoded peak is kept.
		if (itsLoadScansSpecifyRangeParams == null)
		{
			for (int i = 0; i < aMSProfileDataObjList.size(); i++)
			{
				MSProfileData aMSProfileDataObj1 = (MSProfileData)aMSProfileDataObjList.get(i);
				aMbyZList.add(new Double(aMSProfileDataObj1.getMBYZ()));
				aIntensityVal = new Double (aMSProfileDataObj1.getIntensity());
				aIntensityList.add(aIntensityVal);
				itsTIC = itsTIC + aIntensityVal; 
				aChargeList.add(aSelChargeList);
				itsChargeStateCount = itsChargeStateCount + aSelChargeList.size();
				aNoOfHitsList.add(new Integer(0));
			}
		}
		else
		{
			for (int i = 0; i < aMSProfileDataObjList.size(); i++)
			{
				MSProfileData aMSProfileDataObj1 = (MSProfileData)aMSProfileDataObjList.get(i);
				aMByZValue = new Double(aMSProfileDataObj1.getMBYZ());
				aIntensityValue = new Double(aMSProfileDataObj1.getIntensity());

				// MS levels 0 and 1 use the MS filters, all others the MS/MS filters
				if (theMSLevel == 0 || theMSLevel == 1)
				{
					if (aIsMSMByZFilteredByRange)
					{
						// Bounds are inclusive. With a range of 100 to 200 and an intensity
						// threshold of 50, a peak at m/z 200.0 with intensity 50.0 is kept, while
						// one at m/z 200.1 is not.
						if (aMByZValue >= aMSMByZFromValue && aMByZValue <= aMSMByZToValue)
						{
							if (aIntensityValue >= aMSIntensityValue)
							{
								aMbyZList.add(aMByZValue);
								aIntensityList.add(aIntensityValue);
								itsTIC = itsTIC + aIntensityValue;
								aChargeList.add(aSelChargeList);
								itsChargeStateCount = itsChargeStateCount + aSelChargeList.size();
								aNoOfHitsList.add(new Integer(0));
							}
						}
					}
					else if (aIntensityValue >= aMSIntensityValue)
					{
						aMbyZList.add(aMByZValue);
						aIntensityList.add(aIntensityValue);
						itsTIC = itsTIC + aIntensityValue;
						aChargeList.add(aSelChargeList);
						itsChargeStateCount = itsChargeStateCount + aSelChargeList.size();
						aNoOfHitsList.add(new Integer(0));
					}
				}
				else
				{
					if (aIsMSMSMByZFilteredByRange)
					{
						// Same inclusive test as above, using the MS/MS range and threshold.
						if (aMByZValue >= aMSMSMByZFromValue && aMByZValue <= aMSMSMByZToValue)
						{
							if (aIntensityValue >= aMSMSIntensityValue)
							{
								aMbyZList.add(aMByZValue);
								aIntensityList.add(aIntensityValue);
								itsTIC = itsTIC + aIntensityValue;
								aChargeList.add(aSelChargeList);
								itsChargeStateCount = itsChargeStateCount + aSelChargeList.size();
								aNoOfHitsList.add(new Integer(0));
							}
						}
					}
					else if (aIntensityValue >= aMSMSIntensityValue)
					{
						aMbyZList.add(aMByZValue);
						aIntensityList.add(aIntensityValue);
						itsTIC = itsTIC + aIntensityValue;
						aChargeList.add(aSelChargeList);
						itsChargeStateCount = itsChargeStateCount + aSelChargeList.size();
						aNoOfHitsList.add(new Integer(0));
					}
				}
			}
		}
		
		aMSProfileDataObjList = new ArrayList();
		ProfileDetailsData aProfileDetails = null;
		
		if (aMbyZList.size() != 0)
		{
			if(!aIntensityList.isEmpty()){
				itsBPI = (Double)Collections.max(aIntensityList);
			}
			
			// The scan data map must hold an entry for this scan id. Only scans with a non-blank
			// retention time raise the whole-file maxima.
			String aRetentionTime = (((ScanData)itsScanDataMap.get(new Integer(itsSpectrumID))).getRetentionTime()).trim();
			if(!aRetentionTime.equals("")){
				if(itsBPI > itsMaxBPI)
					itsMaxBPI = itsBPI;
				if(itsTIC > itsMaxTIC)
					itsMaxTIC = itsTIC;
			}
			
			aProfileDetails = new ProfileDetailsData();
			aProfileDetails.setMzList(aMbyZList);
			aProfileDetails.setIntensityList(aIntensityList);
			aProfileDetails.setChargeList(aChargeList);
			aProfileDetails.setNumberOfHitsList(aNoOfHitsList);

		}
		
		return aProfileDetails; 
	}
	
	/**
	 * Runs one parse of the file. It returns the ids of requested scans that could not be saved,
	 * or null when parsing stopped for any SAXException other than the end-of-list signal, such as
	 * a user stop or malformed XML. Each return path first saves the chromatogram maxima and
	 * closes the profile details stream.
	 */
	public synchronized List parse () throws Exception
	{
		try
		{				
			try
			{
				XMLReader aParser = XMLReaderFactory.createXMLReader ();
				// Do not resolve external entities
				try
				{
					// Turning these off stops the reader from loading external entities named in
					// the document. A reader without these features keeps its defaults.
					aParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
					aParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				}
				catch (SAXException e)
				{
					// parser does not support these features
				}
				XMLFilter aFilter = new XMLFilterImpl ();
				aFilter.setParent(aParser);
				aFilter.setContentHandler(new ParserHandler());
				// With the error flag set, the file is not read at all; a single endElement call
				// with empty names drives the save path for scan 1 instead.
				boolean isErronOnFidParsing = ((TopFrame) itsSLProgressBar.getParent()).getErrorFlag();
				
				Utility.openProfileDetailsStream(itsParentName, IAppParameters.BRUKER_FILE);
				
				// Seeding from the shared chromatogram info makes the maxima cover every file
				// parsed so far.
				itsMaxTIC = Utility.chromatogramInformation.getMaxTotalIonCurrent(); 
				itsMaxBPI = Utility.chromatogramInformation.getMaxBasePeakIntensity();
				
				if(!isErronOnFidParsing)
					aFilter.parse (new File (itsFileToBeParsed).toURI().toURL().getPath());
				else
					aFilter.getContentHandler().endElement("", "", "");
				
			}
			catch (SAXException ex)
			{	saveChromatogramInfo();
				Utility.closeProfileDetailsStream();
				if (ex.getMessage().equals("Further parsing not required"))
				{
					return itsErrorScanList;
				}
				return null;
			}
		}
		catch (IOException ioe)
		{
			// An I/O failure is printed, and the selected scans not handled yet are returned as
			// errors with those gathered so far.
			ioe.printStackTrace ();
			// Example: for the requested list [4, 6, 9] with itsProgressCount 1, ids 6 and 9 are
			// added as errors. Math.min keeps the start index within the list.
			itsErrorScanList.addAll(itsSpecIDToBeSearchedList.subList(Math.min(itsProgressCount, itsSpecIDToBeSearchedList.size()), itsSpecIDToBeSearchedList.size()));
			} 
		catch (Throwable t)
		{
			   t.printStackTrace ();
			   itsErrorScanList.addAll(itsSpecIDToBeSearchedList.subList(Math.min(itsProgressCount, itsSpecIDToBeSearchedList.size()), itsSpecIDToBeSearchedList.size()));
		}
		// Reached when the whole document is read without meeting the last requested id, or after
		// an IOException or other failure.
		saveChromatogramInfo();
		Utility.closeProfileDetailsStream();
		return itsErrorScanList;
	}
	
	/**
	 * Orders MSProfileData by m/z ascending using Double.compareTo, which puts NaN after every
	 * number.
	 */
	private class MSProfileDataComparator implements Comparator
	{
		 
		public int compare(Object theObj1, Object theObj2)
		{
			MSProfileData aMSProfileData1 = (MSProfileData)theObj1;
			MSProfileData aMSProfileData2 = (MSProfileData)theObj2;
			Double aFirstMZ = new Double(aMSProfileData1.getMBYZ()); //first objects mby/z value
			Double aSecondMZ = new Double(aMSProfileData2.getMBYZ()); // second objects mby/z value
			
			//sort ascending based on mby/z value
			return aFirstMZ.compareTo(aSecondMZ);
		}
		
	
}
	
	/**
	 * Last profile number assigned by addBrukerData, or the constructor value if no scan was
	 * saved.
	 */
	public int getLastProfileNo()
	{
		return itsLastProfileNo;
	}
	
	private void saveChromatogramInfo(){
		Utility.chromatogramInformation.setMaxBasePeakIntensity(itsMaxBPI);
		Utility.chromatogramInformation.setMaxTotalIonCurrent(itsMaxTIC);
	}
	
	/**
	 * This function will set the scan number of FID file
	 * @param theScanNoForFid
	 */
	public void setScanNoForFid(int theScanNoForFid){

		// Passed unchanged as the last argument of every addBrukerData call.
		itsScanNoForFID = theScanNoForFid;
	}	
	
	/**
	 * Ten entries in fixed order: index 0 for levels 0 and 1, indices 1 to 8 for levels 2 to 9,
	 * and index 9 for all other levels. The doubles are autoboxed to Double.
	 */
	public ArrayList getMaxTICListForSelectedScans()
	{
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
	 * Same layout as the TIC list, holding base peak intensity.
	 */
	public ArrayList getMaxBPIListForSelectedScans()
	{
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
	
	/**
	 * This function will return the selected profile numbers
	 * @return
	 */
	public ArrayList getSelectedProfileNoList(){
		// Null when no requested scan reached the save-or-error step.
		return itsSelectedProfileNoList;
	}
}
