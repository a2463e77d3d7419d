/*
 * Reads the XML answer of an MS data search into result objects by SAX parsing with one of three
 * inner handlers. Each public parse method builds a parser with external entities turned off and
 * feeds a file to its handler. The handlers write into this object's lists, map and error text,
 * which the getters then hand out. Peaks are matched by order: the n-th m/z element takes entry n
 * of the intensity, retention time, drift time, isotope level and peak list name lists given to
 * the constructor. Lipid-info parses first load the lipid number to server database version map
 * and use it to decide which lipid records are new or stale.
 */
package com.braderen.simlipid.control;

import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.data.MSDataSearchResults;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.gui.SeqInternalFrame;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Holds the outputs shared by all three handlers, so one instance collects results across every
 * parse call made on it; nothing here clears the lists between calls.
 */
public class MSDataSearchResultXMLParser
{
	/**
	 * Copied onto every MSDataSearchResults built, so all results from one instance share one
	 * profile number.
	 */
	private int itsProfileNo;
	/**
	 * Caller-supplied lists that run parallel to the m/z elements and are indexed by the handlers'
	 * running peak counter; the retention and drift time lists may be null, and then those values
	 * are not set. itsLipidList is replaced at the end of each lipid number element and then read
	 * when the following lipid m/z element ends.
	 */
	private List itsIntensityList, itsRetentionTimeList, itsDriftTimeList;
	private List itsLipidList;
	/**
	 * itsUniqueLipidNoList is filled only by the HTP search results handler and keeps each lipid
	 * number once, in first-seen order.
	 */
	private List itsMsDataSearchResultsList, itsLipidInfoList, itsUniqueLipidNoList;
	/**
	 * Both stay null when the five-argument constructor is used, which makes the handlers skip
	 * setting isotope level and peak list name.
	 */
	private List itsIsotopeLevelList, itsPeakListNameList;
	
	/**
	 * itsNoOfHitsList gets one entry per m/z element: the total count of lipid numbers listed
	 * under it. The delete list holds lipid numbers whose stored server version differs from the
	 * current one.
	 */
	private List itsToBeDeletedLipidNoList, itsNoOfHitsList;
	/**
	 * Stays empty unless the document holds an error element, in which case it takes that
	 * element's value attribute; a later error element overwrites an earlier one.
	 */
	private String itsErrorMsg = "";
	/**
	 * itsLipidInfoMap is keyed by autoboxed lipid number and is filled only by ParserHandler. The
	 * version map is loaded from the lipid module at the start of each lipid-info parse, and the
	 * handlers cast its values to Float.
	 */
	private Map itsLipidInfoMap, lipidNoServerDbVersionMap;
	private LipidModule itsLipidModule;
	/**
	 * Read once here; a later change to SeqInternalFrame.SERVERDBVERSION is not seen by this
	 * instance.
	 */
	private float itsServerDbVersion;
	
	/**
	 * Sets up a parser without isotope level or peak list name data. The output collections are
	 * created empty here and nowhere else.
	 */
	public MSDataSearchResultXMLParser(List theIntensityList, List theRetentionTimeList, List theDriftTimeList, 
			int theProfileNo, LipidModule theLipidModule)
	{
		itsProfileNo = theProfileNo;
		itsIntensityList = theIntensityList;
		itsRetentionTimeList = theRetentionTimeList;
		itsDriftTimeList = theDriftTimeList;
		itsLipidModule = theLipidModule;
		itsServerDbVersion = SeqInternalFrame.SERVERDBVERSION;
		itsMsDataSearchResultsList = new ArrayList();
		itsNoOfHitsList = new ArrayList();
		itsLipidInfoList = new ArrayList();
		itsLipidInfoMap = new HashMap();
		itsUniqueLipidNoList = new ArrayList();
		itsToBeDeletedLipidNoList = new ArrayList();
	}
	
	/**
	 * Same as the five-argument constructor but also takes isotope level and peak list name lists.
	 * Every non-null list must have an entry for each m/z element the parsed file holds, or the
	 * get calls in the handlers throw IndexOutOfBoundsException.
	 */
	public MSDataSearchResultXMLParser(List theIntensityList, List theRetentionTimeList, List theDriftTimeList, 
			int theProfileNo, LipidModule theLipidModule, List theIsotopeLevelList, List thePeakListNameList)
	{
		itsProfileNo = theProfileNo;
		itsIntensityList = theIntensityList;
		itsRetentionTimeList = theRetentionTimeList;
		itsDriftTimeList = theDriftTimeList;
		itsLipidModule = theLipidModule;
		itsServerDbVersion = SeqInternalFrame.SERVERDBVERSION;
		itsMsDataSearchResultsList = new ArrayList();
		itsNoOfHitsList = new ArrayList();
		itsLipidInfoList = new ArrayList();
		itsLipidInfoMap = new HashMap();
		itsUniqueLipidNoList = new ArrayList();
		itsToBeDeletedLipidNoList = new ArrayList();
		itsIsotopeLevelList = theIsotopeLevelList;
		itsPeakListNameList = thePeakListNameList;
	}

	/**
	 * Parses a full search response, with peaks, adduct hits and lipid details in one file,
	 * through ParserHandler. Any SAX error, I/O failure or unchecked exception from a handler
	 * leaves this method, and the outputs keep whatever was added before the failure.
	 */
	public void parseMSSearchResults(File theFileName) throws Exception
	{
		// Loaded before parsing because ParserHandler reads this map at the end of every lipid
		// info element; without it that step would throw NullPointerException.
		lipidNoServerDbVersionMap = itsLipidModule.getAllLipidNoServerDBVersionMap();
		//Create a "parser factory" for creating SAX parsers
		SAXParserFactory factoryL = SAXParserFactory.newInstance();
		//Do not resolve external entities
		factoryL.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// Turning off external general and parameter entities keeps the parser from fetching
		// outside content named in the document.
		factoryL.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		//Now Use the parser factory to create a SAXParser instance
		SAXParser parserL = factoryL.newSAXParser();
		//Create an instance of this class; it defines all the handler methods
		ParserHandler readerL = new ParserHandler();
		//finally, tell the parser to parse the input and notify the handler
    	parserL.parse(theFileName, readerL);
	}
	
	/**
	 * Parses a file that holds only lipid detail records, through HTPLipidInfoParserHandler,
	 * adding to the lipid info and delete lists but not to the lipid info map.
	 */
	public void parseHTPMSSearchLipidInfoResults(File theFileName) throws Exception
	{
		// Needed because HTPLipidInfoParserHandler compares each lipid's stored server version
		// against this map.
		lipidNoServerDbVersionMap = itsLipidModule.getAllLipidNoServerDBVersionMap();
		//Create a "parser factory" for creating SAX parsers
		SAXParserFactory factoryL = SAXParserFactory.newInstance();
		// A non-validating parser does not check the document against a DTD, so error() is reached
		// only for errors the parser reports without validation.
		factoryL.setValidating(false);
		//Do not resolve external entities
		factoryL.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factoryL.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		//Now Use the parser factory to create a SAXParser instance
		SAXParser parserL = factoryL.newSAXParser();
		//Create an instance of this class; it defines all the handler methods
		HTPLipidInfoParserHandler readerL = new HTPLipidInfoParserHandler();
		//finally, tell the parser to parse the input and notify the handler
    	parserL.parse(theFileName, readerL);
	}
	
	/**
	 * Parses a file of peak hits only, through HTPSearchResultsParserHandler; it skips the version
	 * map load because that handler never reads the map.
	 */
	public void parseHTPMSSearchResults(File theFileName) throws Exception
	{
		//Create a "parser factory" for creating SAX parsers
		SAXParserFactory factoryL = SAXParserFactory.newInstance();
		factoryL.setValidating(false);
		//Do not resolve external entities
		factoryL.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factoryL.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		//Now Use the parser factory to create a SAXParser instance
		SAXParser parserL = factoryL.newSAXParser();
		//Create an instance of this class; it defines all the handler methods
		HTPSearchResultsParserHandler readerL = new HTPSearchResultsParserHandler();
		//finally, tell the parser to parse the input and notify the handler
    	parserL.parse(theFileName, readerL);
	}
	
	/**
	 * Handles the combined format: m/z, adduct and charge state elements carry their value in an
	 * attribute, lipid number and lipid m/z lists come as comma-separated element text, and lipid
	 * detail fields come as element text switched on by boolean flags. Each parse builds a new
	 * handler, so its counters and flags start fresh.
	 */
	private class ParserHandler extends DefaultHandler
    {
    	/**
    	 * Values of the current m/z, adduct and charge state elements, kept until the nested lipid
    	 * m/z element ends and builds a result from them.
    	 */
    	private double itsMByZ;
    	private String itsAdduct = "", itsLipidID;
    	private int itsChargeState, itsLipidNo;
	    /**
	     * aIntensityCount indexes the caller's parallel lists and itsLCMSGroupID starts at 1; both
	     * go up by one per m/z element. itsNoOfHitsCount is reset at each m/z start tag and summed
	     * over its lipid number lists.
	     */
	    private int aIntensityCount = 0, itsNoOfHitsCount = 0, itsLCMSGroupID = 1;
		/**
		 * Holds the text seen since the last start or end tag. Because it is cleared in both
		 * startElement and endElement, whitespace before a nested start tag is dropped.
		 */
		private StringBuffer itsData = new StringBuffer();
		/**
		 * The lipid record being filled; it is handed on and replaced by a new one when a lipid
		 * info element ends.
		 */
		private LipidInfo itsLipidInfo = new LipidInfo();
				
		/**
		 * At most one flag should be on at a time: startElement sets one and the matching
		 * endElement clears it, and characters writes to the record for whichever flags are on.
		 */
		private boolean isMass, isCommonName, isSynonym, isSystematicName, isCategory, isMainClass, isSubClass;
		private boolean isFormula, isPubChemID, isInchiKey;
		private boolean isLipidatID, isKeggID, isLipidBankID, isHMDBID, isChebiID;
		private boolean isOxygenNegativeCount, isNitrogenPositiveCount, isSulphurPositiveCount;
		private boolean isCarbonCount, isDoubleBondCount;
		private boolean isInchi, isSmiles, isTotalDblBondCount, isTotalTripleBondCount, isTotalCCDblBondCount;
		private boolean isShortName, isNameWithoutDb;

		/**
		 * Element and attribute names are looked up in MenuBundle once per handler, so the XML
		 * vocabulary is set by that bundle and not fixed in this class.
		 */
		private String  itsErrorMsgEleStr = MenuBundle.getValue("ERROR_MESSAGE");
		private String  itsValueAttrStr = MenuBundle.getValue("VALUE_ATTRIBUTE");
		private String  itsLipidNoEleStr = MenuBundle.getValue("LIPID_NUMBER_INFO");
		private String  itsLipidIDAttrStr  = MenuBundle.getValue("LIPID_ID");
		private String  itsLipidNoAttrStr  = MenuBundle.getValue("LIPID_NO");

		private String  itsLipidMassEleStr = MenuBundle.getValue("MASS");
		private String  itsCommonNameEleStr = MenuBundle.getValue("COMMON_NAME");;
		private String  itsSynonymEleStr = MenuBundle.getValue("SYNONYM");
		private String  itsSystematicNameEleStr = MenuBundle.getValue("SYSTEMATIC_NAME");
		private String  itsCategoryEleStr = MenuBundle.getValue("CATAGORY");
		private String  itsMainClassEleStr = MenuBundle.getValue("MAIN_CLASS");
		private String  itsSubClassEleStr = MenuBundle.getValue("SUB_CLASS");
		private String  itsFormulaEleStr = MenuBundle.getValue("FORMULA");
		private String  itsOxygenNegativeCountEleStr = MenuBundle.getValue("OXYGEN_NEGATIVE_COUNT");
		private String  itsNitrogenPositiveCountEleStr = MenuBundle.getValue("NITROGEN_POSITIVE_COUNT");
		private String  itsSulphurPositiveCountEleStr = MenuBundle.getValue("SULPHUR_POSITIVE_COUNT");
		private String  itsPubchemIDEleStr = MenuBundle.getValue("PUBCHEM_SERIAL_ID");
		private String  itsInchiKeyEleStr = MenuBundle.getValue("INCHI_KEY");
		
		private String  itsLipidateIDEleStr = MenuBundle.getValue("LIPIDATE_ID");
		private String  itsKEGGIDEleStr = MenuBundle.getValue("KEGG_ID");
		private String  itsLipidBankIdEleStr = MenuBundle.getValue("LIPID_BANK_ID");
		private String  itsHMDBIDEleStr = MenuBundle.getValue("HMDB_ID");
		private String  itsChebiIDEleStr = MenuBundle.getValue("CHEBI_ID");
		
		private String  itsCarbonCountEleStr = MenuBundle.getValue("CARBON_COUNT");
		private String  itsDoubleBondCountEleStr = MenuBundle.getValue("DOUBLE_BOND_COUNT");

		private String  itsMByZEleStr = MenuBundle.getValue("MBYZ");
		private String  itsLipidMZEleStr = MenuBundle.getValue("LIPID_MZ");
		private String  itsLipidNumberEleStr = MenuBundle.getValue("LIPID_NUMBER");
		private String  itsAdductEleStr = MenuBundle.getValue("ADDUCT");
		private String  itsChargeStateEleStr = MenuBundle.getValue("CHARGE_STATE");
		private String itsInchiEleStr = MenuBundle.getValue("INCHI");
		private String itsSmilesEleStr = MenuBundle.getValue("SMILES");	
		private String itsTotalDoubleBondStr = MenuBundle.getValue("DOUBLEBOND_COUNT");
		private String itsTotalTripleBondStr = MenuBundle.getValue("TRIPLEBOND_COUNT");
		private String itsTotalCCDoubleBondStr = MenuBundle.getValue("CC_DOUBLEBOND_COUNT");
		private String shortNameStr = MenuBundle.getValue("SHORT_NAME");
		private String nameWithoutDbStr = MenuBundle.getValue("NAME_WITHOUT_DB");
		
		/**
		 * Nothing to reset here because every field is set at declaration and each parse uses a
		 * new handler.
		 */
		public void startDocument() throws SAXException
		{
			//Set flags and reset counts here if necessary
		}

		//Handler methods
		public void characters(char[] theData, int theStart, int theLength) throws SAXException 
		{
			// Text for one element may arrive over several characters calls; the buffer keeps
			// growing, and each call writes the whole text so far, so the last call leaves the
			// full value in the record.
			try
			{
				for (int i=theStart; i < theStart+theLength; i++) 
				{
					itsData.append(theData[i]);
				}
				// For numeric fields, a chunk that is not yet a valid number throws
				// NumberFormatException, which the catch below absorbs; the field then keeps its
				// earlier value until a later call parses the full text.
				if (isMass)
					itsLipidInfo.setMass(Double.parseDouble(itsData.toString()));
				if (isCommonName)
					itsLipidInfo.setAbbreviation(itsData.toString());
				if (isSynonym)
					itsLipidInfo.setSynonyms(itsData.toString());
				if (isSystematicName)
					itsLipidInfo.setSystematicName(itsData.toString());
				if (isCategory)
					itsLipidInfo.setCategory(itsData.toString());
				if (isMainClass)
					itsLipidInfo.setMainClass(itsData.toString());
				if (isSubClass)
					itsLipidInfo.setSubClass(itsData.toString());
				if (isFormula)
					itsLipidInfo.setComposition(itsData.toString());
				if (isOxygenNegativeCount)
					itsLipidInfo.setOxygenNegativeCount(Integer.parseInt(itsData.toString()));
				if (isNitrogenPositiveCount)
					itsLipidInfo.setNitrogenPositiveCount(Integer.parseInt(itsData.toString()));
				if (isSulphurPositiveCount)
					itsLipidInfo.setSulphurPositiveCount(Integer.parseInt(itsData.toString()));
				if (isPubChemID)
					itsLipidInfo.setPubChemID(itsData.toString());
				if (isInchiKey)
					itsLipidInfo.setInChIKey(itsData.toString());
				if (isLipidatID)
					itsLipidInfo.setLipidatID(itsData.toString());
				if (isKeggID)
					itsLipidInfo.setKEGGID(itsData.toString());
				if (isLipidBankID)
					itsLipidInfo.setLipidBankID(itsData.toString());
				if (isHMDBID)
					itsLipidInfo.setHMDBID(itsData.toString());
				
				if (isChebiID)
					itsLipidInfo.setChebiID(itsData.toString());
				if (isCarbonCount)
					itsLipidInfo.setCarbonCount(Integer.parseInt(itsData.toString()));
				if (isDoubleBondCount)
					itsLipidInfo.setDoubleBondCount(Integer.parseInt(itsData.toString()));
				if (isInchi)
					itsLipidInfo.setInChI(itsData.toString());
				if (isSmiles)
					itsLipidInfo.setSmiles(itsData.toString());
				if (isTotalDblBondCount)
					itsLipidInfo.setTotalDoubleBondCount(Integer.parseInt(itsData.toString()));
				if (isTotalTripleBondCount)
					itsLipidInfo.setTotalTripleBondCount(Integer.parseInt(itsData.toString()));
				if (isTotalCCDblBondCount)
					itsLipidInfo.setTotalCarbonCarbonDoubleBondCount(Integer.parseInt(itsData.toString()));
				if (isShortName)
					itsLipidInfo.setShortName(itsData.toString());
				if (isNameWithoutDb)
					itsLipidInfo.setNameWithoutDb(itsData.toString());				
			}
			catch(NumberFormatException theEx)
			{
				// The exception is printed and parsing goes on, so a field whose final text is not
				// numeric keeps whatever value the record had before.
				theEx.printStackTrace();
			}
		}

		public void startElement(String theUri, String theLocalName, String theElementName, Attributes theAttributes) throws SAXException
		{
			// Clearing here drops any text before this start tag, so a lipid number or lipid m/z
			// element's text starts at its own tag.
			itsData.setLength(0);
			// The chain checks names in a fixed order and only the first match acts; two bundle
			// keys that map to the same name would make the later branch unreachable.
			if (theElementName.equals(itsErrorMsgEleStr))
			{
				if (theAttributes != null)
                	itsErrorMsg = theAttributes.getValue(itsValueAttrStr); 
			}
			else if (theElementName.equals(itsMByZEleStr))
			{
				if (theAttributes != null)	
				{
					// A missing value attribute gives null here and Double.parseDouble throws,
					// which ends the parse.
					itsMByZ = Double.parseDouble(theAttributes.getValue(itsValueAttrStr));
					// Hit counting restarts per m/z element, so each entry of itsNoOfHitsList
					// covers only that element's lipid numbers.
					itsNoOfHitsCount = 0;
				}
			}
			else if (theElementName.equals(itsAdductEleStr))
			{
				if (theAttributes != null)	
					itsAdduct = theAttributes.getValue(itsValueAttrStr);
			}
			else if (theElementName.equals(itsChargeStateEleStr))
			{
				if (theAttributes != null)	
					itsChargeState = Integer.parseInt(theAttributes.getValue(itsValueAttrStr)); 
			}
			else if (theElementName.equals(itsLipidNoEleStr))
            {
                if (theAttributes != null)
                {
                	// Both attributes are kept until this lipid info element's end tag, where they
                	// are copied into the record together with the fields read in between.
                	itsLipidID = theAttributes.getValue(itsLipidIDAttrStr); 
                	// Integer.parseInt throws on a missing or non-numeric number attribute, and
                	// since startElement has no catch, the parse stops.
                	itsLipidNo = Integer.parseInt(theAttributes.getValue(itsLipidNoAttrStr)); 
                }
            }
			else if (theElementName.equals(itsLipidMassEleStr))
				isMass = true;
			else if (theElementName.equals(itsCommonNameEleStr))
				isCommonName = true;
			else if (theElementName.equals(itsSynonymEleStr))
				isSynonym = true;
			else if (theElementName.equals(itsSystematicNameEleStr))
				isSystematicName = true;
			else if (theElementName.equals(itsCategoryEleStr))
				isCategory = true;
			else if (theElementName.equals(itsMainClassEleStr))
				isMainClass = true;
			else if (theElementName.equals(itsSubClassEleStr))
				isSubClass = true;
			else if (theElementName.equals(itsFormulaEleStr))
				isFormula = true;
			else if (theElementName.equals(itsOxygenNegativeCountEleStr))
				isOxygenNegativeCount = true;
			else if (theElementName.equals(itsNitrogenPositiveCountEleStr))
				isNitrogenPositiveCount = true;
			else if (theElementName.equals(itsSulphurPositiveCountEleStr))
				isSulphurPositiveCount = true;
			else if (theElementName.equals(itsPubchemIDEleStr))
				isPubChemID = true;
			else if (theElementName.equals(itsInchiKeyEleStr))
				isInchiKey = true;
			else if (theElementName.equals(itsLipidateIDEleStr))
				isLipidatID = true;
			else if (theElementName.equals(itsKEGGIDEleStr))
				isKeggID = true;
			else if (theElementName.equals(itsLipidBankIdEleStr))
				isLipidBankID = true;
			else if (theElementName.equals(itsHMDBIDEleStr))
				isHMDBID = true;
			else if (theElementName.equals(itsChebiIDEleStr))
				isChebiID = true;
			else if (theElementName.equals(itsCarbonCountEleStr))
				isCarbonCount = true;
			else if (theElementName.equals(itsDoubleBondCountEleStr))
				isDoubleBondCount = true;
			else if (theElementName.equals(itsInchiEleStr))
				isInchi = true;
			else if (theElementName.equals(itsSmilesEleStr))
				isSmiles = true;	
			else if (theElementName.equals(itsTotalDoubleBondStr))
				isTotalDblBondCount = true;
			else if (theElementName.equals(itsTotalTripleBondStr))
				isTotalTripleBondCount = true;
			else if (theElementName.equals(itsTotalCCDoubleBondStr))
				isTotalCCDblBondCount = true;
			else if (theElementName.equals(shortNameStr))
				isShortName = true;
			else if (theElementName.equals(nameWithoutDbStr))
				isNameWithoutDb = true;
		}

		/**
		 * Per m/z element, results are added either once per adduct (on each lipid m/z end) or, if
		 * no adduct was seen, once as a placeholder when the m/z element closes.
		 */
		public void endElement(String theURI, String theLocalName, String theElementName) throws SAXException
		{
	        if (theElementName.equals(itsMByZEleStr))
	        {
	        	// Saves the hit total for this m/z element. Example: lipid number texts "12, 45"
	        	// and "7" under two adducts give 2 + 1 = 3.
	        	itsNoOfHitsList.add(new Integer(itsNoOfHitsCount));
	        	
	        	// itsAdduct is still empty only if no adduct element occurred since the last m/z
	        	// ended, so a peak with no adduct still yields one result, with an empty lipid
	        	// list and charge state 0.
	        	if (itsAdduct.length() == 0)
	        	{
	        		MSDataSearchResults aMSDataSearchResults = new MSDataSearchResults();
	        		aMSDataSearchResults.setAdduct("");
	    			aMSDataSearchResults.setChargeState(0);
	    			aMSDataSearchResults.setLipidList(new ArrayList());
	    			aMSDataSearchResults.setMByZValue(itsMByZ);
	    			// Reads entry aIntensityCount before the counter moves on below; the intensity
	    			// list must hold Double values or the cast throws ClassCastException.
	    			aMSDataSearchResults.setIntensity((Double)itsIntensityList.get(aIntensityCount));
	    			if (itsRetentionTimeList != null)
	    				aMSDataSearchResults.setRetentionTime((Double)itsRetentionTimeList.get(aIntensityCount));
	    			if (itsDriftTimeList != null)
	    				aMSDataSearchResults.setDriftTime((Double)itsDriftTimeList.get(aIntensityCount));
	    			aMSDataSearchResults.setProfileNo(itsProfileNo);
	    			aMSDataSearchResults.setLCMSGroupID(itsLCMSGroupID);
	    			if (itsIsotopeLevelList != null)
	    				aMSDataSearchResults.setIsotopeLevel(itsIsotopeLevelList.get(aIntensityCount).toString());
	    			if (itsPeakListNameList != null)
	    				aMSDataSearchResults.setPeakListName(itsPeakListNameList.get(aIntensityCount).toString());
	    			itsMsDataSearchResultsList.add(aMSDataSearchResults);
	        	}
	        	// Resetting the adduct here is what lets the next m/z element tell whether it had
	        	// any adduct of its own.
	        	itsAdduct = "";
	        	// Both counters move together, so with three m/z elements the results use list
	        	// indices 0, 1, 2 and group IDs 1, 2, 3.
	        	aIntensityCount++;
	        	itsLCMSGroupID++;
	        }
	        else if(theElementName.equals(itsLipidNumberEleStr))
            {
	        	// A fresh list per lipid number element keeps earlier results, which hold
	        	// references to the previous lists, from changing.
	        	itsLipidList = new ArrayList();
            	String aLipidStr = itsData.toString();
            	// An element with no text leaves an empty list, which adds 0 hits and gives the
            	// next result an empty lipid list.
            	if (aLipidStr.length() > 0)
	           	{
            		StringTokenizer aStrTokenizer = new StringTokenizer(aLipidStr,",");
            		int aLipidNo = -1;
            		
        	    	while(aStrTokenizer.hasMoreTokens())
        	    	{
        	    		// Tokens are split on commas and trimmed, so "12, 45" gives 12 and 45; a
        	    		// non-numeric token throws NumberFormatException out of the parse.
        	    		aLipidNo = new Integer(aStrTokenizer.nextToken().trim()).intValue();
        	    		itsLipidList.add(new Integer(aLipidNo));
        	    	}
	        	}
            	// Hits are counted per listed lipid number, duplicates included, so "5,5" adds 2.
            	itsNoOfHitsCount += itsLipidList.size();
            }
            else if(theElementName.equals(itsLipidMZEleStr))
            {
            	// Lipid m/z text is split the same way as lipid numbers, into Double values in the
            	// same order.
            	List aLipidMZList = new ArrayList();
            	String aLipidStr = itsData.toString();
            	if (aLipidStr.length() > 0)
	           	{
            		StringTokenizer aStrTokenizer = new StringTokenizer(aLipidStr,",");
            		
        	    	while(aStrTokenizer.hasMoreTokens())
        	    		aLipidMZList.add(new Double(aStrTokenizer.nextToken().trim()));
	        	}

            	// One result per lipid m/z element, joining the current m/z, adduct, charge state
            	// and the list from the preceding lipid number element; the lipid number element
            	// must come first, or the result gets the list of an earlier adduct.
            	MSDataSearchResults aMSDataSearchResults = new MSDataSearchResults();
            	aMSDataSearchResults.setAdduct(itsAdduct);
    			aMSDataSearchResults.setChargeState(itsChargeState);
    			// The result keeps a reference to itsLipidList itself; this works because the next
    			// lipid number element assigns a new list rather than clearing this one.
    			aMSDataSearchResults.setLipidList(itsLipidList);
    			aMSDataSearchResults.setLipidMZList(aLipidMZList);
    			aMSDataSearchResults.setMByZValue(itsMByZ);
    			// Several adducts under one m/z share the same index and group ID, as the counter
    			// only moves when the m/z element ends.
    			aMSDataSearchResults.setIntensity((Double)itsIntensityList.get(aIntensityCount));
    			if (itsRetentionTimeList != null)
    				aMSDataSearchResults.setRetentionTime((Double)itsRetentionTimeList.get(aIntensityCount));
    			if (itsDriftTimeList != null)
    				aMSDataSearchResults.setDriftTime((Double)itsDriftTimeList.get(aIntensityCount));
    			aMSDataSearchResults.setProfileNo(itsProfileNo);
    			aMSDataSearchResults.setLCMSGroupID(itsLCMSGroupID);
    			if (itsIsotopeLevelList != null)
    				aMSDataSearchResults.setIsotopeLevel(itsIsotopeLevelList.get(aIntensityCount).toString());
    			if (itsPeakListNameList != null)
    				aMSDataSearchResults.setPeakListName(itsPeakListNameList.get(aIntensityCount).toString());
    			// Results are stored in document order, which the caller can rely on to match them
    			// with itsNoOfHitsList.
    			itsMsDataSearchResultsList.add(aMSDataSearchResults);
            }
            else if(theElementName.equals(itsLipidMassEleStr))
            	isMass = false;
            else if(theElementName.equals(itsCommonNameEleStr))
            	isCommonName = false;
            else if(theElementName.equals(itsSynonymEleStr))
            	isSynonym = false;
            else if(theElementName.equals(itsSystematicNameEleStr))
            	isSystematicName = false;
            else if(theElementName.equals(itsCategoryEleStr))
            	isCategory = false;
            else if(theElementName.equals(itsMainClassEleStr))
            	isMainClass = false;
            else if(theElementName.equals(itsSubClassEleStr))
            	isSubClass = false;
            else if(theElementName.equals(itsFormulaEleStr))
            	isFormula = false;
            else if(theElementName.equals(itsOxygenNegativeCountEleStr))
            	isOxygenNegativeCount = false;
            else if(theElementName.equals(itsNitrogenPositiveCountEleStr))
            	isNitrogenPositiveCount = false;
            else if(theElementName.equals(itsSulphurPositiveCountEleStr))
            	isSulphurPositiveCount = false;
            else if(theElementName.equals(itsPubchemIDEleStr))
            	isPubChemID = false;
            else if(theElementName.equals(itsInchiKeyEleStr))
            	isInchiKey = false;
            else if(theElementName.equals(itsLipidateIDEleStr))
            	isLipidatID = false;
            else if(theElementName.equals(itsKEGGIDEleStr))
            	isKeggID = false;
            else if(theElementName.equals(itsLipidBankIdEleStr))
            	isLipidBankID = false;
            else if(theElementName.equals(itsHMDBIDEleStr))
            	isHMDBID = false;
            else if(theElementName.equals(itsChebiIDEleStr))
            	isChebiID = false;
            else if(theElementName.equals(itsCarbonCountEleStr))
            	isCarbonCount = false;
            else if(theElementName.equals(itsDoubleBondCountEleStr))
            	isDoubleBondCount = false;
	        else if(theElementName.equals(itsLipidNoEleStr))
	        {
	        	// The lipid ID and number come from this element's start tag and are applied here,
	        	// after all nested detail fields.
	        	itsLipidInfo.setLipidID(itsLipidID); 
	        	itsLipidInfo.setLipidNo(itsLipidNo); 
	        	// A lipid number missing from the version map is treated as new and its record is
	        	// kept for saving.
	        	if (!lipidNoServerDbVersionMap.containsKey(new Integer(itsLipidNo)))
	        		itsLipidInfoList.add(itsLipidInfo);
	        	else
	        	{
	        		// Exact float comparison: only a stored version different from the current one
	        		// marks the record as stale, so it is both kept for saving and listed for
	        		// deletion. A stored version equal to the current one drops the record from
	        		// the list.
	        		if (((Float)lipidNoServerDbVersionMap.get(new Integer(itsLipidNo))).floatValue() != itsServerDbVersion)
	        		{
	        			itsLipidInfoList.add(itsLipidInfo);
	        			itsToBeDeletedLipidNoList.add(new Integer(itsLipidNo));
	        		}
	        	}
	        	// The map gets every record, current or not, and a later record with the same
	        	// number replaces the earlier one.
	        	itsLipidInfoMap.put(itsLipidNo, itsLipidInfo);
	        	// A new record keeps the next lipid's fields from landing in the object already
	        	// added to the list and map.
	        	itsLipidInfo = new LipidInfo();
	        }     
            else if(theElementName.equals(itsInchiEleStr))
            	isInchi = false;
            else if(theElementName.equals(itsSmilesEleStr))
            	isSmiles = false;
            else if(theElementName.equals(itsTotalDoubleBondStr))
            	isTotalDblBondCount = false;
            else if(theElementName.equals(itsTotalTripleBondStr))
            	isTotalTripleBondCount = false;
            else if(theElementName.equals(itsTotalCCDoubleBondStr))
            	isTotalCCDblBondCount = false;
            else if(theElementName.equals(shortNameStr))
            	isShortName = false;
            else if(theElementName.equals(nameWithoutDbStr))
            	isNameWithoutDb = false;
            
	        // Clearing after every end tag keeps text between sibling elements out of the next
	        // element's value.
	        itsData.setLength(0); //clear buffer for the next occurance of text data 
		}

		/**
		 * DefaultHandler ignores recoverable errors by default; rethrowing makes them stop the
		 * parse and reach the caller of the parse method.
		 */
		public void error(SAXParseException theSaxParseException) throws SAXException 
		{ 
			//This error is not recoverable Throw an exception     
			throw theSaxParseException;
		}
		
		/**
		 * Rethrowing passes the parse exception out through SAXParser.parse to the parse method's
		 * caller.
		 */
		public void fatalError(SAXParseException theSaxParseException) throws SAXException 
		{ 
			//This is a fatal error Throw an exception 
			throw theSaxParseException;
		}    
	}
	
    /**
     * Reads only lipid detail records, with the same flag scheme and version check as
     * ParserHandler, but without m/z, adduct or charge state handling and without writing the
     * lipid info map.
     */
    private class HTPLipidInfoParserHandler extends DefaultHandler
    {
    	private String itsLipidID;
    	/**
    	 * Set from the lipid info start tag and applied at its end tag.
    	 */
    	private int itsLipidNo;
		private StringBuffer itsData = new StringBuffer();
		private LipidInfo itsLipidInfo = new LipidInfo();
				
		private boolean isMass, isCommonName, isSynonym, isSystematicName, isCategory, isMainClass, isSubClass;
		private boolean isFormula, isPubChemID, isInchiKey;
		private boolean isLipidatID, isKeggID, isLipidBankID, isHMDBID, isChebiID;
		private boolean isOxygenNegativeCount, isNitrogenPositiveCount, isSulphurPositiveCount;
		private boolean isCarbonCount, isDoubleBondCount;
		private boolean isInchi, isSmiles, isTotalDblBondCount, isTotalTripleBondCount, isTotalCCDblBondCount;
		private boolean isShortName, isNameWithoutDb;

		private String  itsErrorMsgEleStr = MenuBundle.getValue("ERROR_MESSAGE");
		private String  itsValueAttrStr = MenuBundle.getValue("VALUE_ATTRIBUTE");
		private String  itsLipidNoEleStr = MenuBundle.getValue("LIPID_NUMBER_INFO");
		private String  itsLipidIDAttrStr  = MenuBundle.getValue("LIPID_ID");
		private String  itsLipidNoAttrStr  = MenuBundle.getValue("LIPID_NO");

		private String  itsLipidMassEleStr = MenuBundle.getValue("MASS");
		private String  itsCommonNameEleStr = MenuBundle.getValue("COMMON_NAME");;
		private String  itsSynonymEleStr = MenuBundle.getValue("SYNONYM");
		private String  itsSystematicNameEleStr = MenuBundle.getValue("SYSTEMATIC_NAME");
		private String  itsCategoryEleStr = MenuBundle.getValue("CATAGORY");
		private String  itsMainClassEleStr = MenuBundle.getValue("MAIN_CLASS");
		private String  itsSubClassEleStr = MenuBundle.getValue("SUB_CLASS");
		private String  itsFormulaEleStr = MenuBundle.getValue("FORMULA");
		private String  itsOxygenNegativeCountEleStr = MenuBundle.getValue("OXYGEN_NEGATIVE_COUNT");
		private String  itsNitrogenPositiveCountEleStr = MenuBundle.getValue("NITROGEN_POSITIVE_COUNT");
		private String  itsSulphurPositiveCountEleStr = MenuBundle.getValue("SULPHUR_POSITIVE_COUNT");
		private String  itsPubchemIDEleStr = MenuBundle.getValue("PUBCHEM_SERIAL_ID");
		private String  itsInchiKeyEleStr = MenuBundle.getValue("INCHI_KEY");
		
		private String  itsLipidateIDEleStr = MenuBundle.getValue("LIPIDATE_ID");
		private String  itsKEGGIDEleStr = MenuBundle.getValue("KEGG_ID");
		private String  itsLipidBankIdEleStr = MenuBundle.getValue("LIPID_BANK_ID");
		private String  itsHMDBIDEleStr = MenuBundle.getValue("HMDB_ID");
		private String  itsChebiIDEleStr = MenuBundle.getValue("CHEBI_ID");
		
		private String  itsCarbonCountEleStr = MenuBundle.getValue("CARBON_COUNT");
		/**
		 * Resolves the same bundle key as itsDoubleBondCountEleStr in ParserHandler; only the
		 * field name differs.
		 */
		private String  itsDoubleBondEleStr = MenuBundle.getValue("DOUBLE_BOND_COUNT");
		private String itsInchiEleStr = MenuBundle.getValue("INCHI");
		private String itsSmilesEleStr = MenuBundle.getValue("SMILES");	
		private String itsTotalDoubleBondStr = MenuBundle.getValue("DOUBLEBOND_COUNT");
		private String itsTotalTripleBondStr = MenuBundle.getValue("TRIPLEBOND_COUNT");
		private String itsTotalCCDoubleBondStr = MenuBundle.getValue("CC_DOUBLEBOND_COUNT");
		private String shortNameStr = MenuBundle.getValue("SHORT_NAME");
		private String nameWithoutDbStr = MenuBundle.getValue("NAME_WITHOUT_DB");		
		
		public void startDocument() throws SAXException
		{
			//Set flags and reset counts here if necessary
		}

		//Handler methods
		public void characters(char[] theData, int theStart, int theLength) throws SAXException 
		{
			// Same running-buffer behaviour as ParserHandler: the last characters call for an
			// element writes its full text, and numeric parse failures on partial chunks are
			// printed and skipped.
			try
			{
				for (int i=theStart; i < theStart+theLength; i++) 
				{
					itsData.append(theData[i]);
				}
				if (isMass)
					itsLipidInfo.setMass(Double.parseDouble(itsData.toString()));
				if (isCommonName)
					itsLipidInfo.setAbbreviation(itsData.toString());
				if (isSynonym)
					itsLipidInfo.setSynonyms(itsData.toString());
				if (isSystematicName)
					itsLipidInfo.setSystematicName(itsData.toString());
				if (isCategory)
					itsLipidInfo.setCategory(itsData.toString());
				if (isMainClass)
					itsLipidInfo.setMainClass(itsData.toString());
				if (isSubClass)
					itsLipidInfo.setSubClass(itsData.toString());
				if (isFormula)
					itsLipidInfo.setComposition(itsData.toString());
				if (isOxygenNegativeCount)
					itsLipidInfo.setOxygenNegativeCount(Integer.parseInt(itsData.toString()));
				if (isNitrogenPositiveCount)
					itsLipidInfo.setNitrogenPositiveCount(Integer.parseInt(itsData.toString()));
				if (isSulphurPositiveCount)
					itsLipidInfo.setSulphurPositiveCount(Integer.parseInt(itsData.toString()));
				if (isPubChemID)
					itsLipidInfo.setPubChemID(itsData.toString());
				if (isInchiKey)
					itsLipidInfo.setInChIKey(itsData.toString());
				if (isLipidatID)
					itsLipidInfo.setLipidatID(itsData.toString());
				if (isKeggID)
					itsLipidInfo.setKEGGID(itsData.toString());
				if (isLipidBankID)
					itsLipidInfo.setLipidBankID(itsData.toString());
				if (isHMDBID)
					itsLipidInfo.setHMDBID(itsData.toString());
				
				if (isChebiID)
					itsLipidInfo.setChebiID(itsData.toString());
				if (isCarbonCount)
					itsLipidInfo.setCarbonCount(Integer.parseInt(itsData.toString()));
				if (isDoubleBondCount)
					itsLipidInfo.setDoubleBondCount(Integer.parseInt(itsData.toString()));
				if (isInchi)
					itsLipidInfo.setInChI(itsData.toString());
				if (isSmiles)
					itsLipidInfo.setSmiles(itsData.toString());
				if (isTotalDblBondCount)
					itsLipidInfo.setTotalDoubleBondCount(Integer.parseInt(itsData.toString()));
				if (isTotalTripleBondCount)
					itsLipidInfo.setTotalTripleBondCount(Integer.parseInt(itsData.toString()));
				if (isTotalCCDblBondCount)
					itsLipidInfo.setTotalCarbonCarbonDoubleBondCount(Integer.parseInt(itsData.toString()));
				if (isShortName)
					itsLipidInfo.setShortName(itsData.toString());
				if (isNameWithoutDb)
					itsLipidInfo.setNameWithoutDb(itsData.toString());				
			}
			catch(NumberFormatException theEx)
			{
				theEx.printStackTrace();
			}
		}

		/**
		 * Clears the buffer at each start tag so that a detail field's text begins at its own tag.
		 */
		public void startElement(String theUri, String theLocalName, String theElementName, Attributes theAttributes) throws SAXException
		{
			itsData.setLength(0);
			if (theElementName.equals(itsErrorMsgEleStr))
			{
				if (theAttributes != null)
                	itsErrorMsg = theAttributes.getValue(itsValueAttrStr);
			}
			else if (theElementName.equals(itsLipidNoEleStr))
            {
                if (theAttributes != null)
                {
                	itsLipidID = theAttributes.getValue(itsLipidIDAttrStr); 
                	itsLipidNo = Integer.parseInt(theAttributes.getValue(itsLipidNoAttrStr)); 
                }
            }
			else if (theElementName.equals(itsLipidMassEleStr))
				isMass = true;
			else if (theElementName.equals(itsCommonNameEleStr))
				isCommonName = true;
			else if (theElementName.equals(itsSynonymEleStr))
				isSynonym = true;
			else if (theElementName.equals(itsSystematicNameEleStr))
				isSystematicName = true;
			else if (theElementName.equals(itsCategoryEleStr))
				isCategory = true;
			else if (theElementName.equals(itsMainClassEleStr))
				isMainClass = true;
			else if (theElementName.equals(itsSubClassEleStr))
				isSubClass = true;
			else if (theElementName.equals(itsFormulaEleStr))
				isFormula = true;
			else if (theElementName.equals(itsOxygenNegativeCountEleStr))
				isOxygenNegativeCount = true;
			else if (theElementName.equals(itsNitrogenPositiveCountEleStr))
				isNitrogenPositiveCount = true;
			else if (theElementName.equals(itsSulphurPositiveCountEleStr))
				isSulphurPositiveCount = true;
			else if (theElementName.equals(itsPubchemIDEleStr))
				isPubChemID = true;
			else if (theElementName.equals(itsInchiKeyEleStr))
				isInchiKey = true;
			else if (theElementName.equals(itsLipidateIDEleStr))
				isLipidatID = true;
			else if (theElementName.equals(itsKEGGIDEleStr))
				isKeggID = true;
			else if (theElementName.equals(itsLipidBankIdEleStr))
				isLipidBankID = true;
			else if (theElementName.equals(itsHMDBIDEleStr))
				isHMDBID = true;
			else if (theElementName.equals(itsChebiIDEleStr))
				isChebiID = true;
			else if (theElementName.equals(itsCarbonCountEleStr))
				isCarbonCount = true;
			else if (theElementName.equals(itsDoubleBondEleStr))
				isDoubleBondCount = true;
			else if (theElementName.equals(itsInchiEleStr))
				isInchi = true;
			else if (theElementName.equals(itsSmilesEleStr))
				isSmiles = true;	
			else if (theElementName.equals(itsTotalDoubleBondStr))
				isTotalDblBondCount = true;
			else if (theElementName.equals(itsTotalTripleBondStr))
				isTotalTripleBondCount = true;
			else if (theElementName.equals(itsTotalCCDoubleBondStr))
				isTotalCCDblBondCount = true;
			else if (theElementName.equals(shortNameStr))
				isShortName = true;
			else if (theElementName.equals(nameWithoutDbStr))
				isNameWithoutDb = true;
		}

		/**
		 * Clears the flag of the element that ended; the lipid info branch saves the record, and
		 * the buffer is cleared at the end.
		 */
		public void endElement(String theUri, String theLocalName, String theElementName) throws SAXException
		{
            if(theElementName.equals(itsLipidMassEleStr))
            	isMass = false;
            else if(theElementName.equals(itsCommonNameEleStr))
            	isCommonName = false;
            else if(theElementName.equals(itsSynonymEleStr))
            	isSynonym = false;
            else if(theElementName.equals(itsSystematicNameEleStr))
            	isSystematicName = false;
            else if(theElementName.equals(itsCategoryEleStr))
            	isCategory = false;
            else if(theElementName.equals(itsMainClassEleStr))
            	isMainClass = false;
            else if(theElementName.equals(itsSubClassEleStr))
            	isSubClass = false;
            else if(theElementName.equals(itsFormulaEleStr))
            	isFormula = false;
            else if(theElementName.equals(itsOxygenNegativeCountEleStr))
            	isOxygenNegativeCount = false;
            else if(theElementName.equals(itsNitrogenPositiveCountEleStr))
            	isNitrogenPositiveCount = false;
            else if(theElementName.equals(itsSulphurPositiveCountEleStr))
            	isSulphurPositiveCount = false;
            else if(theElementName.equals(itsPubchemIDEleStr))
            	isPubChemID = false;
            else if(theElementName.equals(itsInchiKeyEleStr))
            	isInchiKey = false;
            else if(theElementName.equals(itsLipidateIDEleStr))
            	isLipidatID = false;
            else if(theElementName.equals(itsKEGGIDEleStr))
            	isKeggID = false;
            else if(theElementName.equals(itsLipidBankIdEleStr))
            	isLipidBankID = false;
            else if(theElementName.equals(itsHMDBIDEleStr))
            	isHMDBID = false;
            else if(theElementName.equals(itsChebiIDEleStr))
            	isChebiID = false;
            else if(theElementName.equals(itsCarbonCountEleStr))
            	isCarbonCount = false;
            else if(theElementName.equals(itsDoubleBondEleStr))
            	isDoubleBondCount = false;
	        else if(theElementName.equals(itsLipidNoEleStr))
	        {
	        	itsLipidInfo.setLipidID(itsLipidID); 
	        	itsLipidInfo.setLipidNo(itsLipidNo);
	        	// Same rule as the full parser: new numbers are kept; stored numbers are kept and
	        	// marked for deletion only when their version differs from the current one.
	        	if (!lipidNoServerDbVersionMap.containsKey(new Integer(itsLipidNo)))
	        		itsLipidInfoList.add(itsLipidInfo);
	        	else
	        	{
	        		if (((Float)lipidNoServerDbVersionMap.get(new Integer(itsLipidNo))).floatValue() != itsServerDbVersion)
	        		{
	        			itsLipidInfoList.add(itsLipidInfo);
	        			itsToBeDeletedLipidNoList.add(new Integer(itsLipidNo));
	        		}
	        	}
	        	// Replaced after saving, so the next lipid info element starts from an empty
	        	// record.
	        	itsLipidInfo = new LipidInfo();
	        }
            else if(theElementName.equals(itsInchiEleStr))
            	isInchi = false;
            else if(theElementName.equals(itsSmilesEleStr))
            	isSmiles = false;
            else if(theElementName.equals(itsTotalDoubleBondStr))
            	isTotalDblBondCount = false;
            else if(theElementName.equals(itsTotalTripleBondStr))
            	isTotalTripleBondCount = false;
            else if(theElementName.equals(itsTotalCCDoubleBondStr))
            	isTotalCCDblBondCount = false;
            else if(theElementName.equals(shortNameStr))
            	isShortName = false;
            else if(theElementName.equals(nameWithoutDbStr))
            	isNameWithoutDb = false;
            
	        itsData.setLength(0); //clear buffer for the next occurance of text data 
		}

		public void error(SAXParseException theSaxParseException) throws SAXException 
		{ 
			//This error is not recoverable Throw an exception     
			throw theSaxParseException;
		}
		
		public void fatalError(SAXParseException theSaxParseException) throws SAXException 
		{ 
			//This is a fatal error Throw an exception 
			throw theSaxParseException;
		}    
	}
    
    /**
     * Reads peak hits only: m/z, adduct and charge state come from attributes, lipid numbers and
     * lipid m/z from comma-separated text. It builds results the same way as ParserHandler and
     * also collects each distinct lipid number.
     */
    private class HTPSearchResultsParserHandler extends DefaultHandler
    {
    	private double itsMByZ;
    	private String itsAdduct = "";
    	private int itsChargeState;
	    /**
	     * Same counters as in ParserHandler: index into the caller's lists, hits per m/z, and
	     * group IDs starting at 1.
	     */
	    private int aIntensityCount = 0, itsNoOfHitsCount = 0, itsLCMSGroupID = 1;
		/**
		 * Unlike the other handlers, this buffer is cleared only in endElement, so it holds all
		 * text since the last end tag, including whitespace before a nested start tag.
		 */
		private StringBuffer itsData = new StringBuffer();
		
		private String  itsValueAttrStr = MenuBundle.getValue("VALUE_ATTRIBUTE");
		private String  itsMByZEleStr = MenuBundle.getValue("MBYZ");
		private String  itsLipidMZEleStr = MenuBundle.getValue("LIPID_MZ");
		private String  itsLipidNumberEleStr = MenuBundle.getValue("LIPID_NUMBER");
		private String  itsErrorMsgEleStr = MenuBundle.getValue("ERROR_MESSAGE");
		private String  itsAdductEleStr = MenuBundle.getValue("ADDUCT");
		private String  itsChargeStateEleStr = MenuBundle.getValue("CHARGE_STATE");
		
		public void startDocument() throws SAXException
		{
			//Set flags and reset counts here if necessary
		}

		//Handler methods
		public void characters(char[] theData, int theStart, int theLength) throws SAXException 
		{
			for (int i=theStart; i < theStart+theLength; i++) 
			{
				itsData.append(theData[i]);
			}
		}

		public void startElement(String theUri, String theLocalName, String theElementName, Attributes theAttributes) throws SAXException
		{
			// No buffer clearing here; list text is read only at the lipid number and lipid m/z
			// end tags, after the buffer was last cleared at the previous end tag.
			if (theElementName.equals(itsErrorMsgEleStr))
			{
				if (theAttributes != null)
                	itsErrorMsg = theAttributes.getValue(itsValueAttrStr);
			}
			else if (theElementName.equals(itsMByZEleStr))
			{
				if (theAttributes != null)	
				{
					itsMByZ = Double.parseDouble(theAttributes.getValue(itsValueAttrStr));
					itsNoOfHitsCount = 0;
				}
			}
			else if (theElementName.equals(itsAdductEleStr))
			{
				if (theAttributes != null)	
					itsAdduct = theAttributes.getValue(itsValueAttrStr);
			}
			else if (theElementName.equals(itsChargeStateEleStr))
			{
				if (theAttributes != null)	
				{
					itsChargeState = Integer.parseInt(theAttributes.getValue(itsValueAttrStr)); 
				}
			}
		}

		public void endElement(String theUri, String theLocalName, String theElementName) throws SAXException
		{
			// Same per-peak step as ParserHandler: store the hit count, add a placeholder result
			// when no adduct appeared, then reset the adduct and move both counters.
			if (theElementName.equals(itsMByZEleStr))
			{
				itsNoOfHitsList.add(new Integer(itsNoOfHitsCount));
				// The placeholder uses an empty list and charge state 0, so callers can tell a
				// peak with no hits from one with adduct results.
				if (itsAdduct.length() == 0)
				{
					MSDataSearchResults msDataSearchResultsL = new MSDataSearchResults();
					msDataSearchResultsL.setAdduct("");
					msDataSearchResultsL.setChargeState(0);
					msDataSearchResultsL.setLipidList(new ArrayList<Integer>());
					msDataSearchResultsL.setMByZValue(itsMByZ);
					msDataSearchResultsL.setIntensity((Double)itsIntensityList.get(aIntensityCount));
					if (itsRetentionTimeList != null)
						msDataSearchResultsL.setRetentionTime((Double)itsRetentionTimeList.get(aIntensityCount));
					if (itsDriftTimeList != null)
						msDataSearchResultsL.setDriftTime((Double)itsDriftTimeList.get(aIntensityCount));
					msDataSearchResultsL.setProfileNo(itsProfileNo);
					msDataSearchResultsL.setLCMSGroupID(itsLCMSGroupID);
					if (itsIsotopeLevelList != null)
						msDataSearchResultsL.setIsotopeLevel(itsIsotopeLevelList.get(aIntensityCount).toString());
					if (itsPeakListNameList != null)
						msDataSearchResultsL.setPeakListName(itsPeakListNameList.get(aIntensityCount).toString());
					itsMsDataSearchResultsList.add(msDataSearchResultsL);
					msDataSearchResultsL = null;
				}
				
				
				itsAdduct = "";
				itsLCMSGroupID++;
				aIntensityCount++;
			}
			else if(theElementName.equals(itsLipidNumberEleStr))
			{
				// A fresh list per element, as in ParserHandler, because earlier results keep
				// references to their lists.
				itsLipidList = new ArrayList();
				int lipidNoL;
				String lipidStrL = itsData.toString();
				if (lipidStrL.length() > 0)
				{
					StringTokenizer strTokenizerL = new StringTokenizer(lipidStrL,",");
					lipidNoL = -1;
					while(strTokenizerL.hasMoreTokens())
					{
						lipidNoL = new Integer(strTokenizerL.nextToken().trim()).intValue();
						itsLipidList.add(new Integer(lipidNoL));
						// List.contains makes each check linear in the number of distinct lipids,
						// and the list keeps the order in which numbers first appear; "3,8" then
						// "8,2" gives [3, 8, 2].
						if (!itsUniqueLipidNoList.contains(lipidNoL))
							itsUniqueLipidNoList.add(lipidNoL);
					}
				}
				// Duplicates count toward the hit total even though the unique list stores them
				// once.
				itsNoOfHitsCount += itsLipidList.size();
			}
			else if(theElementName.equals(itsLipidMZEleStr))
			{
				// Parsed into Double values in text order, so entry i pairs with entry i of the
				// lipid number list.
				List lipidmzListL = new ArrayList();
				String lipidStrL = itsData.toString();
				if (lipidStrL.length() > 0)
				{
					StringTokenizer strTokenizerL = new StringTokenizer(lipidStrL,",");
					while(strTokenizerL.hasMoreTokens())
						lipidmzListL.add(new Double(strTokenizerL.nextToken().trim()));
				}
				// Built from the current peak values and the latest lipid number list; the lipid
				// number element must precede this one for each adduct.
				MSDataSearchResults msDataSearchResultsL = new MSDataSearchResults();
				msDataSearchResultsL.setAdduct(itsAdduct);
				msDataSearchResultsL.setChargeState(itsChargeState);
				msDataSearchResultsL.setLipidList(itsLipidList);
				msDataSearchResultsL.setLipidMZList(lipidmzListL);
				msDataSearchResultsL.setMByZValue(itsMByZ);
				msDataSearchResultsL.setIntensity((Double)itsIntensityList.get(aIntensityCount));
				if (itsRetentionTimeList != null)
					msDataSearchResultsL.setRetentionTime((Double)itsRetentionTimeList.get(aIntensityCount));
				if (itsDriftTimeList != null)
					msDataSearchResultsL.setDriftTime((Double)itsDriftTimeList.get(aIntensityCount));
				msDataSearchResultsL.setProfileNo(itsProfileNo);
				msDataSearchResultsL.setLCMSGroupID(itsLCMSGroupID);
				if (itsIsotopeLevelList != null)
					msDataSearchResultsL.setIsotopeLevel(itsIsotopeLevelList.get(aIntensityCount).toString());
				if (itsPeakListNameList != null)
					msDataSearchResultsL.setPeakListName(itsPeakListNameList.get(aIntensityCount).toString());
				itsMsDataSearchResultsList.add(msDataSearchResultsL);
				msDataSearchResultsL = null;
			}
			// Clearing after every end tag is the only reset this handler does on its text buffer.
			itsData.setLength(0); //clear buffer for the next occurance of text data 
		}

		public void error(SAXParseException theSaxParseException) throws SAXException 
		{ 
			//This error is not recoverable Throw an exception     
			throw theSaxParseException;
		}
		
		public void fatalError(SAXParseException theSaxParseException) throws SAXException 
		{ 
			//This is a fatal error Throw an exception 
			throw theSaxParseException;
		}    
	}
    
	/**
	 * Returns the list the handlers fill, in document order, not a copy.
	 */
	public List getMSDataSearchResultsList()
	{
		return itsMsDataSearchResultsList;	
	}
	
	/**
	 * One Integer per m/z element parsed by ParserHandler or HTPSearchResultsParserHandler, in the
	 * same order as the peaks.
	 */
	public List getNoOfHitsList()
	{
		return itsNoOfHitsList;	
	}
	
	/**
	 * Records whose lipid number is absent from the version map or stored with another version;
	 * records at the current version are left out.
	 */
	public List getLipidInfoList()
	{
		return itsLipidInfoList;	
	}
	
	/**
	 * Lipid numbers whose stored version differs from the current one; each also has its record in
	 * the lipid info list.
	 */
	public List getToBeDeletedLipidNoList()
	{
		return itsToBeDeletedLipidNoList;	
	}
	
	/**
	 * Filled only by parseHTPMSSearchResults; stays empty after the other parse methods.
	 */
	public List getUniqueLipidNoList()
	{
		return itsUniqueLipidNoList;	
	}
	
	/**
	 * Filled only by parseMSSearchResults, with every lipid record read, whatever its version.
	 */
	public Map getLipidInfoMap()
	{
		return itsLipidInfoMap;	
	}
	
	/**
	 * Empty unless the parsed document held an error element, in which case it holds that
	 * element's value attribute, which may be null if the attribute is missing.
	 */
	public String getErrorMsg()
	{
		return itsErrorMsg;
	}
}
