/*
 * Streams an mzXML file through a SAX parser, picks out only the scans whose ids are in a
 * requested list, and stores each one as a profile through the profile module. parse() is the
 * entry point: it reads the current chromatogram maxima from Utility, builds a ParserHandler that
 * prepares two insert statements, and then drives the parse. startElement records each scan's
 * attributes into shared fields, and endElement on a selected scan's peaks element decodes the
 * peak data, filters it and stores it. That peak data comes from the embedded base64 text or, if a
 * peak list was flagged, from an FID file. After the last requested id the handler throws a
 * SAXException with a fixed message, which parse treats as normal completion. Running TIC and BPI
 * maxima per MS level live in fields and are read through the getters after parse returns.
 */
package com.braderen.simlipid.control;

import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.utility.ScanUtils;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LoadScanMZXMLData;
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
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLFilterImpl;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * One instance serves one file. Its fields hold both the constructor's settings and per-scan state
 * that startElement writes and that endElement and base64StringToFloatList then read.
 */
public class LoadMgfScanMZXMLParser {

	/**
	 * Rebuilt on each parse; every profile number returned by the store is appended in file order,
	 * duplicates included.
	 */
	private List itsSelectedProfileNoList;
	
	private String itsFileToBeParsed;
	private String itsSelFileName;
	
	
	
	/**
	 * Compared against qualified element and attribute names exactly as they appear in the file,
	 * with no namespace handling.
	 */
	private final String START_TAG = "mzXML";
	
	private final String SCAN = "scan";
	
	private final String PEAKS = "peaks";
	
	private final String BASE_PEAK_MZ = "basePeakMz";
	
	private final String BASE_PEAK_INTENSITY = "basePeakIntensity";
	
	private final String MSLEVEL = "msLevel";
	
	private final String POLARITY = "polarity";
	
	private final String RETENTION_TIME = "retentionTime";
	
	/**
	 * Static, so it is shared by all instances. It is set from a scan's msLevel attribute and
	 * reset to -1 after each selected scan's peaks. A scan without the attribute keeps the
	 * previous value, and -1 falls into the MS/MS branch of the decoder and the default case of
	 * the per-level maxima.
	 */
	private static int itsMSLevel = -1;
	
	/**
	 * Taken from the first attribute of each scan element, whatever that attribute is named.
	 */
	private int itsSpectrumID = 0;
	
	/**
	 * Bits per value from the peaks element's precision attribute; only 32 and 64 decode anything,
	 * and any other value yields empty lists.
	 */
	private int itsDataPrecision = 0;
	
	/**
	 * Only tested against zero, to decide whether endElement updates the progress message.
	 */
	private int itsScanNo = -1;
	
	private LoadScanMZXMLData itsLoadScanMZXMLData = null;
	
	/**
	 * Four parallel lists per scan, in the order m/z, intensity, charge lists and hit counts;
	 * endElement reads them by index.
	 */
	private List itsMbyZIntensityList = null;
	
	/**
	 * Integer scan ids; membership selects a scan, and reaching the position of the final element
	 * ends parsing early.
	 */
	private List itsSpecIDToBeSearchedList = null;
	
	/**
	 * Ids of selected scans whose peak data came out empty; parse returns this list.
	 */
	private List itsErrorScanList;
	
	/**
	 * Null when profiles were already loaded; otherwise it receives only the first profile number
	 * stored.
	 */
	private List itsSuccessfullyAddedProfileNoList;
	
	/**
	 * Built anew for each selected scan; the decoder adds this same list object for every kept
	 * peak, so all peaks of one scan share one instance.
	 */
	private List itsToSetChargeStateList;
	
	private SLProgressBarDlg itsSLProgressBar;
	
	/**
	 * Keyed by Integer scan id; it must hold an entry for every requested id, since startElement
	 * and endElement dereference the lookup directly.
	 */
	private Map itsScanDataMap;
	
	private MSProfileModule itsProfileModule;
	
	/**
	 * The range and threshold values stay zero when no range parameters are given or a flag is
	 * off; an intensity threshold of 0 then keeps every non-negative intensity.
	 */
	private double itsMSMByZFromValue = 0;
	
	private double itsMSMByZToValue = 0;
	
	private double itsMSIntensityValue = 0;
	
	private double itsMSMSMByZFromValue = 0;
	
	private double itsMSMSMByZToValue = 0;
	
	private double itsMSMSIntensityValue = 0;
	
	/**
	 * Seeded from Utility.chromatogramInformation at the start of parse, raised by scans with a
	 * non-blank retention time, and written back by saveChromatogramInfo.
	 */
	private double itsMaxTIC = -1;
	
	private double itsMaxBPI = -1;
	
	/**
	 * Per-level maxima over the stored scans; levels 0 and 1 share these two fields, and levels
	 * above 9 or -1 go to the Other pair.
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
	 * Never changed in this class, so values are always decoded big-endian.
	 */
	private boolean itsIsBigEndian = true;
	
	/**
	 * When true, endElement ignores the embedded peaks text and parses the FID file at
	 * itsFidFilePath instead.
	 */
	private boolean isPeakListExists = false;
	
	private boolean itsIsMSMByZFilteredByRange = false;
	
	private boolean itsIsMSMSMByZFilteredByRange = false;
	
	private String itsFidFilePath;

	private boolean isMSImportPeakTops;
	
	private boolean isMSMSImportPeakTops;
	
	

	/**
	 * Only copies settings; nothing is read until parse. With null range parameters every m/z
	 * filter and intensity threshold is off, and both peak-top flags stay false.
	 */
	public LoadMgfScanMZXMLParser(String theMZXMLFile, List theScanNoList, SLProgressBarDlg theSLProgressBarDlg, 
			Map theScanDataMap, String theSelFileName, MSProfileModule theProfileModule, int theScanNo, LoadScansSpecifyRangeParams theLoadScansSpecifyRangeParams) {
		
		itsFileToBeParsed = theMZXMLFile;
		itsSpecIDToBeSearchedList = theScanNoList;
		itsSLProgressBar = theSLProgressBarDlg;
		itsScanDataMap = theScanDataMap;
		itsSelFileName = theSelFileName;
		itsProfileModule = theProfileModule;
		itsErrorScanList = new ArrayList();
		itsScanNo = theScanNo;
		// Each from/to or threshold value is copied only when its own flag is set, so an unset
		// filter leaves its value at zero.
		if(theLoadScansSpecifyRangeParams != null){
			itsIsMSMByZFilteredByRange = theLoadScansSpecifyRangeParams.getIsMSMByZRange();
			itsIsMSMSMByZFilteredByRange = theLoadScansSpecifyRangeParams.getIsMSMSMByZRange();
			if(itsIsMSMByZFilteredByRange){
				itsMSMByZFromValue = theLoadScansSpecifyRangeParams.getMSMByZFromValue();
				itsMSMByZToValue = theLoadScansSpecifyRangeParams.getMSMByZToValue();
			}
			if(itsIsMSMSMByZFilteredByRange){
				itsMSMSMByZFromValue = theLoadScansSpecifyRangeParams.getMSMSMByZFromValue();
				itsMSMSMByZToValue = theLoadScansSpecifyRangeParams.getMSMSMByZToValue();
			}
			if(theLoadScansSpecifyRangeParams.getIsMSIntensity()){
				itsMSIntensityValue = theLoadScansSpecifyRangeParams.getMSIntensityValue();
			}
			if(theLoadScansSpecifyRangeParams.getIsMSMSIntensity()){
				itsMSMSIntensityValue = theLoadScansSpecifyRangeParams.getMSMSIntensityValue();
			}
			isMSImportPeakTops =theLoadScansSpecifyRangeParams.getIsMSImportPeakTops();
			isMSMSImportPeakTops =theLoadScansSpecifyRangeParams.getIsMSMSImportPeakTops();
			
		}
	}
	
	/**
	 * Must be set before parse, because endElement reads it for each selected scan when a peak
	 * list exists.
	 */
	public void setFidFilePath(String thePath){
		itsFidFilePath = thePath;
	}
	
	/**
	 * Must be set before parse; it switches every selected scan to the FID source.
	 */
	public void setIsPeakListExists(boolean theFlag){
		isPeakListExists = theFlag;
	}
	
	/**
	 * Decodes one scan's base64 peak array into values that alternate m/z, intensity. A pair is
	 * kept once its intensity is read and its m/z passes the range. Pairs are then sorted by m/z
	 * and filtered by threshold and optional peak tops into four parallel lists. For example, 16
	 * bytes at precision 32 give four floats, so two pairs.
	 */
	private List base64StringToFloatList(String base64String) {

		// The MIME decoder skips characters outside the base64 alphabet, so whitespace collected
		// before the peaks text and line breaks inside it do not break decoding.
		byte[] aDataBytes = java.util.Base64.getMimeDecoder().decode(base64String);

		List aMSProfileDataObjList = new ArrayList();
		
		MSProfileData aMSProfileDataObj = null;
		
		double aMByZFromValue = 0;
		
		double aMByZToValue = 0;
		
		boolean isMByZFilteredByRange = false;
		
		// Only levels 0 and 1 use the MS range; every other value, including -1, uses the MS/MS
		// range.
		if(itsMSLevel == 0 || itsMSLevel == 1){
			aMByZFromValue = itsMSMByZFromValue;
			aMByZToValue = itsMSMByZToValue;
			isMByZFilteredByRange = itsIsMSMByZFilteredByRange;
		}else{
			aMByZFromValue = itsMSMSMByZFromValue;
			aMByZToValue = itsMSMSMByZToValue;
			isMByZFilteredByRange = itsIsMSMSMByZFilteredByRange;
		}

		if(itsDataPrecision == 32) {

			int j = 0;

			Float aFloat = null;

			// The bound stops at the last complete 4-byte word, so trailing bytes are ignored;
			// with an odd value count the last m/z has no intensity and is dropped.
			for(int i = 0; i <= aDataBytes.length - 4; i += 4) {

				int aInt = 0; 

				if(itsIsBigEndian){

					// The first byte needs no mask because its sign-extension bits are shifted out
					// past bit 31.
					aInt =	(aDataBytes[i]) << 24 | 
					(aDataBytes[i+1] & 0xff) << 16 | 
					(aDataBytes[i+2] & 0xff) << 8 | 
					(aDataBytes[i+3] & 0xff);

				}else {

					aInt = (aDataBytes[i+3]) << 24 |
					(aDataBytes[i+2] & 0xff) << 16 |
					(aDataBytes[i+1] & 0xff) << 8 | 
					(aDataBytes[i] & 0xff);

				}

				aFloat = new Float(Float.intBitsToFloat(aInt));

				// Even positions start a new pair with the m/z, and odd positions complete it;
				// values 100.5, 20, 101.0, 35 give pairs (100.5, 20) and (101.0, 35).
				if(j%2 == 0) {
					aMSProfileDataObj = new MSProfileData();
					aMSProfileDataObj.setMBYZ(new Double(aFloat.doubleValue()));
				}else{
					aMSProfileDataObj.setIntensity(new Double(aFloat.doubleValue()));
					
					double aMByZ = aMSProfileDataObj.getMBYZ();
					
					// Both range ends are inclusive: with a range of 100 to 200, m/z 200.0 is kept
					// and 200.01 is not.
					if((!isMByZFilteredByRange) || (aMByZ >= aMByZFromValue && aMByZ <= aMByZToValue))
						aMSProfileDataObjList.add(aMSProfileDataObj);
				}

				j++;
				aFloat = null;

			}
		}else if(itsDataPrecision == 64) {

			int j = 0;

			for(int i = 0; i <= aDataBytes.length - 8; i += 8) {
				
				long myLong = 0;

				if(itsIsBigEndian){

					// Each byte is widened to long before shifting, because an int shift by 56
					// would be taken modulo 32 and land in the wrong place.
					myLong =	((long)(aDataBytes[i]) << 56) |
					((long)(aDataBytes[i+1] & 0xff) << 48) |
					((long)(aDataBytes[i+2] & 0xff) << 40) |
					((long)(aDataBytes[i+3] & 0xff) << 32) |
					((long)(aDataBytes[i+4] & 0xff) << 24) |
					((long)(aDataBytes[i+5] & 0xff) << 16) |
					((long)(aDataBytes[i+6] & 0xff) << 8)  |
					((long)(aDataBytes[i+7] & 0xff));

				}else {

					myLong = ((long)(aDataBytes[i+7]) << 56) |
					((long)(aDataBytes[i+6] & 0xff) << 48) | 
					((long)(aDataBytes[i+5] & 0xff) << 40) | 
					((long)(aDataBytes[i+4] & 0xff) << 32) | 
					((long)(aDataBytes[i+3] & 0xff) << 24) | 
					((long)(aDataBytes[i+2] & 0xff) << 16) | 
					((long)(aDataBytes[i+1] & 0xff) << 8) | 
					((long)(aDataBytes[i] & 0xff));

				}

				if(j%2 == 0) {
					aMSProfileDataObj = new MSProfileData();
					aMSProfileDataObj.setMBYZ(new Double(Double.longBitsToDouble(myLong))) ;
				}else{
					aMSProfileDataObj.setIntensity(new Double(Double.longBitsToDouble(myLong)));
					
					double aMByZ = aMSProfileDataObj.getMBYZ();
					
					if((!isMByZFilteredByRange) || (aMByZ >= aMByZFromValue && aMByZ <= aMByZToValue))
						aMSProfileDataObjList.add(aMSProfileDataObj);
				}

				j++;
			}
		}

	

		List aMbyZList = new ArrayList();
		List aIntensityList = new ArrayList();
		List aChargeList = new ArrayList();
		List aNoOfHitsList = new ArrayList();

		MSProfileDataComparator aComparator = new MSProfileDataComparator();
		// Sorting by m/z makes list neighbours into m/z neighbours, which the peak-top test below
		// depends on.
		Collections.sort(aMSProfileDataObjList, aComparator);
		// isPeakTop starts true and is only changed when peak-top import is on, so with it off
		// every point faces just the intensity threshold.
		Double aPreviousIntensityVal=0.0,aNextIntensityVal=0.0;
		boolean isPeakTop=true;
		
		int aListSize = aMSProfileDataObjList.size();
		if(itsMSLevel == 0 || itsMSLevel == 1){
			// A single point has no neighbours, so it skips the peak-top test; an empty list runs
			// no loop and returns four empty lists.
			if(aListSize != 1){
				for(int i = 0 ; i < aListSize; i++){
					MSProfileData aMSProfileDataObj1 = (MSProfileData) aMSProfileDataObjList.get(i);
					Double aIntensityValue = new Double(aMSProfileDataObj1.getIntensity());
					if(isMSImportPeakTops){
						// A missing neighbour at either end counts as 0. The test is strict, so in
						// 2, 7, 4 only 7 is kept, and in 5, 9, 9, 3 neither 9 is kept.
						if(i>0 && i<(aListSize-1)){
							aPreviousIntensityVal=Double.valueOf(((MSProfileData) aMSProfileDataObjList.get(i-1)).getIntensity());
							aNextIntensityVal=Double.valueOf(((MSProfileData) aMSProfileDataObjList.get(i+1)).getIntensity());
							}else if(i==0){
								aPreviousIntensityVal=0.0;
								aNextIntensityVal=Double.valueOf(((MSProfileData) aMSProfileDataObjList.get(i+1)).getIntensity());
								}
							else{
								aPreviousIntensityVal=Double.valueOf(((MSProfileData) aMSProfileDataObjList.get(i-1)).getIntensity());
								aNextIntensityVal=0.0;
							}
						if((aIntensityValue > aPreviousIntensityVal) && (aIntensityValue > aNextIntensityVal))
							isPeakTop=true;
						else
							isPeakTop=false;
					}
					// The threshold is inclusive: with a threshold of 50, an intensity of exactly
					// 50 is kept.
					if(isPeakTop && aIntensityValue >= itsMSIntensityValue){
						aMbyZList.add(new Double(aMSProfileDataObj1.getMBYZ()));
						aIntensityList.add(aIntensityValue);
						// Hit counts start at zero for every peak decoded here.
						aNoOfHitsList.add(new Integer(0));
						aChargeList.add(itsToSetChargeStateList);
					}
				}
			}else{
				MSProfileData aMSProfileDataObj1 = (MSProfileData) aMSProfileDataObjList.get(0);
				Double aIntensityValue = new Double(aMSProfileDataObj1.getIntensity());
				if(aIntensityValue >= itsMSIntensityValue){
					aMbyZList.add(new Double(aMSProfileDataObj1.getMBYZ()));
					aIntensityList.add(aIntensityValue);
					aNoOfHitsList.add(new Integer(0));
					aChargeList.add(itsToSetChargeStateList);
				}
			}
			
		}else{
		// Same logic as the MS branch, but using the MS/MS peak-top flag and the MS/MS intensity
		// threshold.
		if(aListSize != 1){
			for(int i = 0 ; i < aListSize; i++){
				MSProfileData aMSProfileDataObj1 = (MSProfileData) aMSProfileDataObjList.get(i);
				Double aIntensityValue = new Double(aMSProfileDataObj1.getIntensity());
				if(isMSMSImportPeakTops){
					if(i>0 && i<(aListSize-1)){
						aPreviousIntensityVal=Double.valueOf(((MSProfileData) aMSProfileDataObjList.get(i-1)).getIntensity());
						aNextIntensityVal=Double.valueOf(((MSProfileData) aMSProfileDataObjList.get(i+1)).getIntensity());
						}else if(i==0){
							aPreviousIntensityVal=0.0;
							aNextIntensityVal=Double.valueOf(((MSProfileData) aMSProfileDataObjList.get(i+1)).getIntensity());
							}
						else{
							aPreviousIntensityVal=Double.valueOf(((MSProfileData) aMSProfileDataObjList.get(i-1)).getIntensity());
							aNextIntensityVal=0.0;
						}
					if((aIntensityValue > aPreviousIntensityVal) && (aIntensityValue > aNextIntensityVal))
						isPeakTop=true;
					else
						isPeakTop=false;
				}
				if(isPeakTop&&aIntensityValue >= itsMSMSIntensityValue){
					aMbyZList.add(new Double(aMSProfileDataObj1.getMBYZ()));
					aIntensityList.add(aIntensityValue);
					aNoOfHitsList.add(new Integer(0));
					aChargeList.add(itsToSetChargeStateList);
				}
			}
		}else{
			MSProfileData aMSProfileDataObj1 = (MSProfileData) aMSProfileDataObjList.get(0);
			Double aIntensityValue = new Double(aMSProfileDataObj1.getIntensity());
			if(aIntensityValue >= itsMSMSIntensityValue){
				
				
				aMbyZList.add(new Double(aMSProfileDataObj1.getMBYZ()));
				aIntensityList.add(aIntensityValue);
				aNoOfHitsList.add(new Integer(0));
				aChargeList.add(itsToSetChargeStateList);
			}
			}
		}

		aMSProfileDataObj = null;
		aMSProfileDataObjList = new ArrayList();

		// endElement reads this result by index: 0 is m/z, 1 is intensity, 2 is charge lists and 3
		// is hit counts, all of equal length.
		List aDataList = new ArrayList();
		aDataList.add(aMbyZList);
		aDataList.add(aIntensityList);
		aDataList.add(aChargeList);
		aDataList.add(aNoOfHitsList);

		return aDataList;
	}

	/**
	 * Returns the error-scan list on normal end or early stop, and null for any other
	 * SAXException, including a user stop. Every path that leaves normally restores the
	 * chromatogram maxima and closes the profile-details stream.
	 */
	public synchronized List parse(boolean theIsAnyProfileAlreadyLoaded) throws Exception {

		ParserHandler aHandler = null;
		try {
		try {

			itsSuccessfullyAddedProfileNoList = null;
			
			// The successful-profile list exists only for a first load;
			// getSuccessfullyAddedProfileNoList returns null otherwise.
			if(!theIsAnyProfileAlreadyLoaded)
				itsSuccessfullyAddedProfileNoList = new ArrayList();
			
			itsSelectedProfileNoList = new ArrayList();

//			Getting Factory for Parsing XML File  

			XMLReader aXMLReader = XMLReaderFactory.createXMLReader();

			// External entities are not resolved; readers lacking these features parse as before
			try {
				aXMLReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				aXMLReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch(SAXException theFeatureException) {
				theFeatureException.printStackTrace();
			}

			// The filter adds no behaviour; it forwards the reader's events to the handler.
			XMLFilter aXMLFilter = new XMLFilterImpl();

			aXMLFilter.setParent(aXMLReader);

//			Create Content Handlers 

			aHandler = new ParserHandler(theIsAnyProfileAlreadyLoaded);
			aXMLFilter.setContentHandler(aHandler);

			// The stream is opened before the maxima are read, and it is closed on each exit path
			// below, including the ones after a caught exception.
			Utility.openProfileDetailsStream(itsSelFileName, 2);
			itsMaxTIC = Utility.chromatogramInformation.getMaxTotalIonCurrent();
			itsMaxBPI = Utility.chromatogramInformation.getMaxBasePeakIntensity();
			
			// The file's URL path is passed as the system id string for the reader to open.
			aXMLFilter.parse(new File(itsFileToBeParsed).toURI().toURL().getPath());

		}
		catch(SAXException theSAXException) {
			// This must match exactly the message thrown in endElement after the last requested
			// scan; any other message, such as a user stop, returns null.
			if(theSAXException.getMessage().equals("Further parsing not required")) {
				saveChromatogramInfo();
				Utility.closeProfileDetailsStream();
				return itsErrorScanList;
			}
			saveChromatogramInfo();
			Utility.closeProfileDetailsStream();
			return null;
		}
		}
		catch(IOException theIOException) {
				theIOException.printStackTrace();
		} catch(Throwable theThrowable) {
			theThrowable.printStackTrace();
		} finally {
			// Runs on every path, including the returns inside the catch, so both prepared
			// statements get closed.
			if(aHandler != null)
				aHandler.endDocument();
		}
			saveChromatogramInfo();
			Utility.closeProfileDetailsStream();

		return itsErrorScanList;

	}
	
	

	/**
	 * SAX callbacks that turn selected scan elements into stored profiles. It also holds the
	 * profile, file and node numbers that successive stores build on.
	 */
	private class ParserHandler implements ContentHandler {

		/**
		 * Collects character data and is reset at every end tag, so at the peaks end tag it holds
		 * the peaks text plus any whitespace since the previous end tag.
		 */
		StringBuffer itsData = new StringBuffer();
		
		private boolean itsIsAnyProfileAlreadyLoaded;
		
		/**
		 * Starts at the larger of the last profile number and the last sort profile number, then
		 * follows each value returned by addMzXML.
		 */
		private int itsLastProfileNo;
		
		/**
		 * A lookup result of -1 means the file has no number yet, so the next profile number is
		 * used instead.
		 */
		private int itsLastFileNo;
		
		/**
		 * Incremented before each store and decremented again when the store returns an unchanged
		 * profile number.
		 */
		private int itsMaxNodeNo;	
		
		private PreparedStatement itsAddMSProfileInfoPStmt = null;
		
		private PreparedStatement itsAddProfileDtlsPStmt = null;
		
	/////////////// constant values //////////////////////////
		
		private final int STOP_OPTION = 2;
	////////constructor///////////////////////////
		private ParserHandler(boolean theIsAnyProfileAlreadyLoaded) {
			itsIsAnyProfileAlreadyLoaded = theIsAnyProfileAlreadyLoaded;
			try {
				itsLastProfileNo = itsProfileModule.lastProfileNo();
				int aLastSortProfileNo = itsProfileModule.getLastSortProfileNo();
				if(aLastSortProfileNo > itsLastProfileNo)
					itsLastProfileNo = aLastSortProfileNo;
				
				itsLastFileNo = itsProfileModule.getFileNo(itsSelFileName, 2, TopFrame.ProfileFileFilter.getFilterName());
				if(itsLastFileNo == -1)
					itsLastFileNo = itsLastProfileNo + 1;
				itsMaxNodeNo = itsProfileModule.getMaxProfileNodeNo();

				itsAddMSProfileInfoPStmt = PAppDataBase.getDatabase().getPreparedStatement(PAppDataBase.getQueryManager().getQuery("MSPROFILEINFO", "ADD_PROPS_PROFILE_LOADING_QRY"));
				itsAddMSProfileInfoPStmt.setInt(3, 0);
				itsAddMSProfileInfoPStmt.setInt(4, 2);
				itsAddMSProfileInfoPStmt.setInt(6, 0);
				itsAddMSProfileInfoPStmt.setInt(7, itsLastFileNo);
				itsAddMSProfileInfoPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
				itsAddMSProfileInfoPStmt.setString(12, TopFrame.ProfileFileFilter.getFilterName());
				itsAddMSProfileInfoPStmt.setInt(14, itsLastFileNo);
				itsAddMSProfileInfoPStmt.setString(16, "");

				itsAddProfileDtlsPStmt = PAppDataBase.getDatabase().getPreparedStatement(PAppDataBase.getQueryManager().getQuery("PROFILEDETAILS", "ADD_PROPS_QRY"));
				
			} catch(Exception theException) {
				theException.printStackTrace();
			}
		}
		
		/**
		 * True between the mzXML start and end tags; endElement handles peaks only while it is
		 * set.
		 */
		boolean itsFlag = false;
		
		private Attributes itsAtts;



		public void ignorableWhitespace(char[] buf, int offset, int len) throws SAXException {}

		public void error(SAXParseException e) throws SAXParseException {
			throw e;
		}

		public void warning(SAXParseException err) throws SAXParseException {}

		/**
		 * Also called from parse's finally block; the null checks cover a constructor that failed
		 * before preparing the statements.
		 */
		public void endDocument() {
			try {
				
				if(itsAddMSProfileInfoPStmt != null)
					itsAddMSProfileInfoPStmt.close();
				if(itsAddProfileDtlsPStmt != null)
					itsAddProfileDtlsPStmt.close();
			} catch(SQLException theSQLException) {
				theSQLException.printStackTrace();
			}
		}

		public void startDocument() throws SAXException {}

		/**
		 * The attributes are copied because a SAX parser may reuse the object it passes in after
		 * this call returns.
		 */
		public void startElement(String theURI, String theName, String theQName, Attributes theAtts) throws SAXException {

			itsAtts = new AttributesImpl(theAtts);

			if(theQName.equals(START_TAG)) {
				itsFlag = true;

			}else if(theQName.equals(SCAN)){
				
				// The stop request is checked at each scan start, so a user stop takes effect
				// before the next scan is read.
				if(itsSLProgressBar.getOption() == STOP_OPTION)
					throw new SAXException("Stopped by user");
				
				itsSpectrumID = Integer.parseInt(itsAtts.getValue(0));

				if(itsAtts.getIndex(MSLEVEL) >= 0) {
					// Read for every scan, selected or not, so the level can come from a scan that
					// is not stored.
					itsMSLevel = Integer.parseInt(itsAtts.getValue(MSLEVEL));
				}

				// Only selected scans get a new data object and metadata; for the rest, their
				// peaks are skipped in endElement.
				if(itsSpecIDToBeSearchedList.contains(new Integer(itsSpectrumID))) {
					
					itsLoadScanMZXMLData = new LoadScanMZXMLData();
					itsLoadScanMZXMLData.setScanNo(itsSpectrumID);
					
					ScanData aScanDataObj = (ScanData) itsScanDataMap.get(new Integer(itsSpectrumID));
					
					itsToSetChargeStateList = new ArrayList();
					// The scan's own charge states are used when present; otherwise the single
					// default charge state is used.
					if(aScanDataObj.getChargeStateList() != null && aScanDataObj.getChargeStateList().size() > 0){
						for(int j=0;j<aScanDataObj.getChargeStateList().size();j++){
							itsToSetChargeStateList.add(new Integer(aScanDataObj.getChargeStateList().get(j).toString()));
						}
					} else {
						itsToSetChargeStateList.add(new Integer(aScanDataObj.getDefaultChargeState()));
						
					}
					aScanDataObj = null;
					
					
					int aPeaksCount = 0;
					if(itsAtts.getIndex(PEAKS) >= 0){
						aPeaksCount = Integer.parseInt(itsAtts.getValue(PEAKS));
					}
					itsLoadScanMZXMLData.setPeaksCount(aPeaksCount);
					
					String aPolarity = "";
					if(itsAtts.getValue(POLARITY) != null){
						aPolarity = itsAtts.getValue(POLARITY);
					}
					// Only "+" gives ion mode 0; "-", any other value or a missing attribute gives
					// 1.
					if(aPolarity.equals("+")){
						itsLoadScanMZXMLData.setIonMode(0);
					}else{
						itsLoadScanMZXMLData.setIonMode(1);
					}
					
					String aRetentionTime = "";
					if(itsAtts.getValue(RETENTION_TIME) != null){
						aRetentionTime = itsAtts.getValue(RETENTION_TIME);
					}
					itsLoadScanMZXMLData.setRetentionTime(aRetentionTime);

					if(itsAtts.getIndex(BASE_PEAK_MZ) >= 0){
						itsLoadScanMZXMLData.setBasePeakMZ(Double.parseDouble(itsAtts.getValue(BASE_PEAK_MZ)));
					}
					if(itsAtts.getIndex(BASE_PEAK_INTENSITY) >= 0){
						itsLoadScanMZXMLData.setBasePeakIntensity(Double.parseDouble(itsAtts.getValue(BASE_PEAK_INTENSITY)));
					}
				}
			}else if(theQName.equals(PEAKS)) {

					// Precision is read only for selected scans, since it is used only when their
					// peaks are decoded.
					if(itsSpecIDToBeSearchedList.contains(new Integer(itsSpectrumID))) {
					itsDataPrecision = Integer.parseInt(itsAtts.getValue("precision"));
				}	
				
			}

		}

		/**
		 * Reads the collected text and, at a selected scan's peaks end tag, builds, filters and
		 * stores that scan's profile. It then checks whether this was the final requested id.
		 */
		public void endElement(String theURI, String theName, String theQName) throws SAXException {

			String aTempStr = "";
			aTempStr = itsData.toString();		
			
			if(itsFlag) {

				if(theQName.equals(START_TAG)) {

					itsFlag = false;

				}else if(theQName.equals(PEAKS) && itsSpecIDToBeSearchedList.contains(new Integer(itsSpectrumID))){
					
					if(itsSLProgressBar.getOption() == STOP_OPTION)
						throw new SAXException("Stopped by user");
					
					// When a peak list exists, the FID peak list replaces the embedded peaks. A
					// failed FID parse leaves the scan with no peaks.
					if(!isPeakListExists) {
						itsMbyZIntensityList = base64StringToFloatList(aTempStr);
					}else{
						FidPeakListParser aFidParser = new FidPeakListParser(itsFidFilePath);
						try {
							itsMbyZIntensityList = aFidParser.parse();
						} catch(Exception e) {
							e.printStackTrace();
							itsMbyZIntensityList = null;
						}
						// Four empty lists stand in for a failed or null FID result, so the index
						// reads below still work and the scan goes to the error list.
						if(itsMbyZIntensityList == null) {
							itsMbyZIntensityList = new ArrayList();
							for(int i = 0; i < 4; i++)
								itsMbyZIntensityList.add(new ArrayList());
						}
					}
					itsLoadScanMZXMLData.setMbyZList((List)itsMbyZIntensityList.get(0));
					itsLoadScanMZXMLData.setIntensityList((List)itsMbyZIntensityList.get(1));
					
					// Both lists must be non-empty to store a profile; otherwise the scan id is
					// recorded as an error and the progress bar advances.
					if(itsLoadScanMZXMLData.getMbyZList() != null && 
							itsLoadScanMZXMLData.getIntensityList() != null &&
							itsLoadScanMZXMLData.getMbyZList().size() > 0 &&
							itsLoadScanMZXMLData.getIntensityList().size() > 0){
						
					if(itsSLProgressBar.getOption() == STOP_OPTION)
						throw new SAXException("Stopped by user");
							
					// A node number is reserved before the store; it is given back below if
					// nothing new was added.
					itsMaxNodeNo = itsMaxNodeNo+1;
					try {	
						itsAddMSProfileInfoPStmt.setInt(5, itsMaxNodeNo);
					} catch(SQLException theSQLException) {
						theSQLException.printStackTrace();
					}
					
					
					ProfileDetailsData aProfileDetails = new ProfileDetailsData();
					
					double aThresholdIntensity = 0;
					List aNewMyZList = new ArrayList();
					List aNewIntensityList = new ArrayList();
					List aNewChargeList = new ArrayList();
					List aNoOfHitsList = new ArrayList();
					List aSubChargeList = new ArrayList();
					int aChargeStateCount = 0;
					
					double aTIC = 0;
					double aBPI = 0;
					double aIntensityVal = -1;
					
					// The full scan is wrapped as data points only so the centroid test can see
					// every point.
					LcmsDataPoint[] completeDataPoints = new LcmsDataPoint[itsLoadScanMZXMLData.getMbyZList().size()];
					for(int j = 0; j < itsLoadScanMZXMLData.getMbyZList().size(); j++) {
						completeDataPoints[j] = new LcmsSimpleDataPoint(((Double)itsLoadScanMZXMLData.getMbyZList().get(j)).doubleValue(), ((Double)itsLoadScanMZXMLData.getIntensityList().get(j)).doubleValue());
					}
					
					// Positive points are always kept, and the charge and hit lists are read at
					// the same index j. Zero or negative points are kept only in profile data next
					// to a positive point. For example, 0, 0, 5, 8, 0, 0 keeps indexes 1 to 4 and
					// drops 0 and 5.
					for(int j = 0; j < itsLoadScanMZXMLData.getMbyZList().size(); j++) {
						if((Double)itsLoadScanMZXMLData.getIntensityList().get(j) > aThresholdIntensity) {
							
							aNewMyZList.add((Double)itsLoadScanMZXMLData.getMbyZList().get(j));
							aIntensityVal = ((Double)itsLoadScanMZXMLData.getIntensityList().get(j)).doubleValue();
							aNewIntensityList.add(aIntensityVal);
							aTIC += aIntensityVal;
							aSubChargeList = (List)((List)itsMbyZIntensityList.get(2)).get(j);
							aNewChargeList.add(aSubChargeList);
							aChargeStateCount = aChargeStateCount + aSubChargeList.size();
							aNoOfHitsList.add(((List)itsMbyZIntensityList.get(3)).get(j));
						}else{
							
							// Evaluated for each non-positive point, always on the same unchanged
							// array, so every call gives the same answer.
							boolean centroided = ScanUtils.isCentroided(completeDataPoints);
							
							if(!centroided){
							
								if(j > 0 && ((Double)itsLoadScanMZXMLData.getIntensityList().get(j-1)).doubleValue() > 0){
									aNewMyZList.add((Double)itsLoadScanMZXMLData.getMbyZList().get(j));
									aIntensityVal = ((Double)itsLoadScanMZXMLData.getIntensityList().get(j)).doubleValue();
									aNewIntensityList.add(aIntensityVal);
									aTIC += aIntensityVal;
									aSubChargeList = (List)((List)itsMbyZIntensityList.get(2)).get(j);
									aNewChargeList.add(aSubChargeList);
									aChargeStateCount = aChargeStateCount + aSubChargeList.size();
									aNoOfHitsList.add(((List)itsMbyZIntensityList.get(3)).get(j));
								}else if ((j < (itsLoadScanMZXMLData.getMbyZList().size()-1)) && ((Double)itsLoadScanMZXMLData.getIntensityList().get(j+1)).doubleValue() > 0){
									aNewMyZList.add((Double)itsLoadScanMZXMLData.getMbyZList().get(j));
									aIntensityVal = ((Double)itsLoadScanMZXMLData.getIntensityList().get(j)).doubleValue();
									aNewIntensityList.add(aIntensityVal);
									aTIC += aIntensityVal;
									aSubChargeList = (List)((List)itsMbyZIntensityList.get(2)).get(j);
									aNewChargeList.add(aSubChargeList);
									aChargeStateCount = aChargeStateCount + aSubChargeList.size();
									aNoOfHitsList.add(((List)itsMbyZIntensityList.get(3)).get(j));
								}
							}
						}
					}
					
					aProfileDetails.setMzList(aNewMyZList);
					aProfileDetails.setIntensityList(aNewIntensityList);
					aProfileDetails.setChargeList(aNewChargeList);
					aProfileDetails.setNumberOfHitsList(aNoOfHitsList);
					
					// TIC is the sum and BPI the maximum of the kept intensities; kept 2, 5 and 3
					// give a TIC of 10 and a BPI of 5. An empty list leaves BPI at 0.
					if(!aNewIntensityList.isEmpty()){
						aBPI = ((Double)Collections.max(aNewIntensityList)).doubleValue();
					}					
					
					// These replace any base-peak values taken from the scan attributes in
					// startElement.
					itsLoadScanMZXMLData.setBasePeakIntensity(aBPI);
					itsLoadScanMZXMLData.setTotalIonCurrent(aTIC);
					
					// Only scans with a non-blank retention time raise the file-wide and per-level
					// maxima.
					if(!((ScanData)itsScanDataMap.get(new Integer(itsSpectrumID))).getRetentionTime().trim().equals("")){
						if(aBPI > itsMaxBPI)
							itsMaxBPI = aBPI;
						if(aTIC > itsMaxTIC)
							itsMaxTIC = aTIC;
						
						switch (itsMSLevel) {
						case 0:
						case 1:
							if(aBPI > itsMaxBPIForMS1SelectedScans)
								itsMaxBPIForMS1SelectedScans = aBPI;
							if(aTIC > itsMaxTICForMS1SelectedScans)
								itsMaxTICForMS1SelectedScans = aTIC;
							break;
						case 2:
							if(aBPI > itsMaxBPIForMS2SelectedScans)
								itsMaxBPIForMS2SelectedScans = aBPI;
							if(aTIC > itsMaxTICForMS2SelectedScans)
								itsMaxTICForMS2SelectedScans = aTIC;
							break;
						case 3:
							if(aBPI > itsMaxBPIForMS3SelectedScans)
								itsMaxBPIForMS3SelectedScans = aBPI;
							if(aTIC > itsMaxTICForMS3SelectedScans)
								itsMaxTICForMS3SelectedScans = aTIC;
							break;
						case 4:
							if(aBPI > itsMaxBPIForMS4SelectedScans)
								itsMaxBPIForMS4SelectedScans = aBPI;
							if(aTIC > itsMaxTICForMS4SelectedScans)
								itsMaxTICForMS4SelectedScans = aTIC;
							break;
						case 5:
							if(aBPI > itsMaxBPIForMS5SelectedScans)
								itsMaxBPIForMS5SelectedScans = aBPI;
							if(aTIC > itsMaxTICForMS5SelectedScans)
								itsMaxTICForMS5SelectedScans = aTIC;
							break;
						case 6:
							if(aBPI > itsMaxBPIForMS6SelectedScans)
								itsMaxBPIForMS6SelectedScans = aBPI;
							if(aTIC > itsMaxTICForMS6SelectedScans)
								itsMaxTICForMS6SelectedScans = aTIC;
							break;
						case 7:
							if(aBPI > itsMaxBPIForMS7SelectedScans)
								itsMaxBPIForMS7SelectedScans = aBPI;
							if(aTIC > itsMaxTICForMS7SelectedScans)
								itsMaxTICForMS7SelectedScans = aTIC;
							break;
						case 8:
							if(aBPI > itsMaxBPIForMS8SelectedScans)
								itsMaxBPIForMS8SelectedScans = aBPI;
							if(aTIC > itsMaxTICForMS8SelectedScans)
								itsMaxTICForMS8SelectedScans = aTIC;
							break;
						case 9:
							if(aBPI > itsMaxBPIForMS9SelectedScans)
								itsMaxBPIForMS9SelectedScans = aBPI;
							if(aTIC > itsMaxTICForMS9SelectedScans)
								itsMaxTICForMS9SelectedScans = aTIC;
							break;
						default:
							if(aBPI > itsMaxBPIForOtherMSSelectedScans)
								itsMaxBPIForOtherMSSelectedScans = aBPI;
							if(aTIC > itsMaxTICForOtherMSSelectedScans)
								itsMaxTICForOtherMSSelectedScans = aTIC;
							break;
						}
					}
					// Returns the profile number now in effect, which becomes the base for the
					// next scan's store.
					int aSuccessfullyAddedProfileNo = itsProfileModule.addMzXML(new Integer(itsSpectrumID), 
							itsLoadScanMZXMLData, (ScanData)itsScanDataMap.get(new Integer(itsSpectrumID)), itsSLProgressBar, itsSelFileName, 
							itsLastProfileNo, itsAddMSProfileInfoPStmt, itsAddProfileDtlsPStmt, aProfileDetails, aChargeStateCount);
					aChargeStateCount = 0;
					aBPI = 0;
					aTIC = 0;
					aIntensityVal = -1;
					aProfileDetails = null;
					
					// An unchanged number means no new profile was created, so the reserved node
					// number is released.
					if(aSuccessfullyAddedProfileNo == itsLastProfileNo) {
						itsMaxNodeNo--;
					}
					itsLastProfileNo  = aSuccessfullyAddedProfileNo;
					// Only the first profile stored in a first load is recorded.
					if(!itsIsAnyProfileAlreadyLoaded && itsSuccessfullyAddedProfileNoList.isEmpty()) {
						itsSuccessfullyAddedProfileNoList.add(new Integer(aSuccessfullyAddedProfileNo));
					}
					itsSelectedProfileNoList.add(new Integer(aSuccessfullyAddedProfileNo));
					if(itsScanNo >= 0) {
						itsSLProgressBar.setMessage("Loading " + itsSLProgressBar.getProgressBarValue() + " out of " +itsSLProgressBar.getProgressBarMaxValue() + " scans...");
					}
				} else {
					itsSLProgressBar.increasePRogressBarValue();
					itsErrorScanList.add(new Integer(itsSpectrumID));
				}
					
					// The reset keeps the next scan from inheriting this level when it has no
					// msLevel attribute.
					itsMSLevel = -1;
					// Parsing stops after the final element of the id list, so any requested scan
					// that appears later in the file than that id is never reached.
					if(itsSpecIDToBeSearchedList.indexOf(new Integer(itsSpectrumID)) == itsSpecIDToBeSearchedList.size()-1)
						throw new SAXException("Further parsing not required");
				}
			}
		
			// The reset after every end tag keeps text from earlier elements out of the next
			// element's data.
			itsData = new StringBuffer("");

		}

		/**
		 * A parser may split one element's text across several calls, so the text is appended
		 * rather than replaced.
		 */
		public void characters(char[] theData, int theStart, int theLength) {

			if(theLength == 0) {
				itsData=new StringBuffer("");
			}

			for(int i = theStart; i < theStart + theLength; i++) {

				itsData.append(theData[i]);
			}
		}

		public void endPrefixMapping(String thePrefix) throws SAXException {}

		public void processingInstruction(String theTarget, String theData) throws SAXException {}

		public void setDocumentLocator(Locator theLocator) {}

		public void skippedEntity(String theName) throws SAXException {}

		public void startPrefixMapping(String thePrefix, String theURI) throws SAXException {}
	}

	/**
	 * Orders points by ascending m/z using Double.compareTo, which places NaN after all other
	 * values.
	 */
	private class MSProfileDataComparator implements Comparator {

		public int compare(Object theObj1, Object theObj2) {
			MSProfileData aMSProfileData1 = (MSProfileData)theObj1;
			MSProfileData aMSProfileData2 = (MSProfileData)theObj2;
			
			Double aFirstMZ = new Double(aMSProfileData1.getMBYZ());
			Double aSecondMZ = new Double(aMSProfileData2.getMBYZ());
			
			return aFirstMZ.compareTo(aSecondMZ);
			
			
		}

	}
	
	/**
	 * Null before parse and whenever parse ran with profiles already loaded.
	 */
	public List getSuccessfullyAddedProfileNoList() {
		return this.itsSuccessfullyAddedProfileNoList;
	}
	
	/**
	 * Writes the running file-wide maxima back to the shared chromatogram information that parse
	 * read them from.
	 */
	private void saveChromatogramInfo(){
		Utility.chromatogramInformation.setMaxBasePeakIntensity(itsMaxBPI);
		Utility.chromatogramInformation.setMaxTotalIonCurrent(itsMaxTIC);
	}
	
	/**
	 * Returns the list created in parse; it is null until parse has started.
	 */
	public ArrayList getSelectedProfileNoList() {
		return (ArrayList) itsSelectedProfileNoList;
	}
	
	/**
	 * Ten entries: index 0 covers levels 0 and 1, indexes 1 to 8 cover levels 2 to 9, and index 9
	 * covers every other level.
	 */
	public ArrayList getMaxTICListForSelectedScans(){
		ArrayList aMaxTICList = new ArrayList();
		aMaxTICList.add(new Double (itsMaxTICForMS1SelectedScans));
		aMaxTICList.add(new Double (itsMaxTICForMS2SelectedScans));
		aMaxTICList.add(new Double (itsMaxTICForMS3SelectedScans));
		aMaxTICList.add(new Double (itsMaxTICForMS4SelectedScans));
		aMaxTICList.add(new Double (itsMaxTICForMS5SelectedScans));
		aMaxTICList.add(new Double (itsMaxTICForMS6SelectedScans));
		aMaxTICList.add(new Double (itsMaxTICForMS7SelectedScans));
		aMaxTICList.add(new Double (itsMaxTICForMS8SelectedScans));
		aMaxTICList.add(new Double (itsMaxTICForMS9SelectedScans));
		aMaxTICList.add(new Double (itsMaxTICForOtherMSSelectedScans));
		return aMaxTICList;
	}
	
	/**
	 * Same layout as the TIC list, with the base peak intensity in place of the TIC.
	 */
	public ArrayList getMaxBPIListForSelectedScans(){
		ArrayList aMaxBPIList = new ArrayList();
		aMaxBPIList.add(new Double (itsMaxBPIForMS1SelectedScans));
		aMaxBPIList.add(new Double (itsMaxBPIForMS2SelectedScans));
		aMaxBPIList.add(new Double (itsMaxBPIForMS3SelectedScans));
		aMaxBPIList.add(new Double (itsMaxBPIForMS4SelectedScans));
		aMaxBPIList.add(new Double (itsMaxBPIForMS5SelectedScans));
		aMaxBPIList.add(new Double (itsMaxBPIForMS6SelectedScans));
		aMaxBPIList.add(new Double (itsMaxBPIForMS7SelectedScans));
		aMaxBPIList.add(new Double (itsMaxBPIForMS8SelectedScans));
		aMaxBPIList.add(new Double (itsMaxBPIForMS9SelectedScans));
		aMaxBPIList.add(new Double (itsMaxBPIForOtherMSSelectedScans));
		return aMaxBPIList;
	}
}
