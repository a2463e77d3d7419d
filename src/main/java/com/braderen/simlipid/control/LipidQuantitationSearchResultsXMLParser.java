/*
 * Reads a lipid quantitation search-result XML file with SAX and turns it into four outputs: a map
 * from m/z value to lists of search-result records, a map from lipid number to lipid details, a
 * list of lipid records to store, and a list of lipid numbers to delete. parse() first loads the
 * stored lipid-number-to-version map from the module, then runs the inner ParserHandler, which
 * writes straight into the outer class's collections. The getters are meaningful only after parse
 * returns. Intensities are taken by position from the list passed to the constructor, moving on by
 * one at the end of each MBYZ element.
 */
package com.braderen.simlipid.control;

import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.data.LipidQuantitationLipidInfo;
import com.braderen.simlipid.data.LipidQuantitationLipidSearchResults;
import com.braderen.simlipid.database.LipidQuantitationModule;
import com.braderen.simlipid.gui.SeqInternalFrame;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class LipidQuantitationSearchResultsXMLParser 
{
	/**
	 * Stamped onto every result record that the handler creates, at both creation sites.
	 */
	private int itsProfileNo;
	/**
	 * Stays empty until an ERROR_MESSAGE element arrives; it becomes null if that element lacks
	 * the value attribute, because Attributes.getValue returns null for a missing name.
	 */
	private String itsErrorMsg = "";
	/**
	 * Working reference only: it is pointed at whichever map list belongs to the current m/z
	 * before a record is appended.
	 */
	private List itsLipidSearchResultsList;
	/**
	 * Entries are cast to Double and read by the handler's position counter, which wraps back to
	 * zero when it reaches the list size.
	 */
	private List itsIntensityList;
	/**
	 * Keyed by lipid number; a lipid number that appears twice keeps only the details parsed last.
	 */
	private Map itsLipidInfoMap;
	private LipidQuantitationModule itsLipidQuantitationModule;
    /**
     * Keys are the boxed m/z values in the order first met in the file, so records with an
     * identical m/z share one list.
     */
    private LinkedHashMap<Double, List> itsMZLipidSearchResultsListMap;
    /**
     * Filled at the start of parse; its values are cast to Float and compared with serverDBVersion
     * when each lipid's block closes.
     */
    private Map lipidNoServerDBVersionMap;
    private List lipidInfoList;
    private List toBeDeletedLipidNoList; 
    /**
     * Read once at construction, so a later change to SeqInternalFrame.SERVERDBVERSION does not
     * affect an existing parser.
     */
    private float serverDBVersion;
    
	/**
	 * All output collections are created here and never reset, so a second parse on the same
	 * instance appends to the first run's results.
	 */
	public LipidQuantitationSearchResultsXMLParser(int theProfileNo, 
					LipidQuantitationModule theLipidQuantitationModule,
					List theIntensityList) 
	{
		itsProfileNo = theProfileNo;
		itsLipidQuantitationModule = theLipidQuantitationModule;
		itsIntensityList = theIntensityList;
		serverDBVersion = SeqInternalFrame.SERVERDBVERSION;
		itsMZLipidSearchResultsListMap = new LinkedHashMap<Double, List>();
		itsLipidSearchResultsList = new ArrayList();
		itsLipidInfoMap = new HashMap();
		lipidInfoList = new ArrayList();
		toBeDeletedLipidNoList = new ArrayList();
	}

	public void parse(File theFileName)	throws Exception 
	{
		// Must be loaded before parsing starts, because endElement looks up every lipid number in
		// this map.
		lipidNoServerDBVersionMap = itsLipidQuantitationModule.getAllLipidNoServerDBVersionMap();
		SAXParserFactory aFactory = SAXParserFactory.newInstance();
		// Do not resolve external entities or DTDs
		aFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		aFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		aFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SAXParser aParser = aFactory.newSAXParser();
		// A fresh handler per call resets the flags, the intensity counter and the current m/z,
		// while the outer collections carry over.
		ParserHandler aReader = new ParserHandler();
    	// SAX errors rethrown by the handler, and number-format failures in attribute or list
    	// parsing, propagate out of this call and end the parse.
    	aParser.parse(theFileName, aReader);
	}
	
	/**
	 * Returns the live field rather than a copy, so callers see and can change the parser's own
	 * map.
	 */
	public LinkedHashMap<Double, List> getMZLipidSearchResultsListMap() {
		return itsMZLipidSearchResultsListMap;
	}
	public Map getLipidInfoMap() {
		return itsLipidInfoMap;
	}
	public String getErrorMsg() {
		return itsErrorMsg;
	}

	public List getLipidDataInfoList() {
		return lipidInfoList;
	}
	
	
	public List getToBeDeletedLipidNoList() {
		return toBeDeletedLipidNoList;
	}


	/**
	 * Works as a flag-driven state machine. startElement sets a flag for the element being entered
	 * and endElement clears it. characters copies the buffered text into the two lipid objects for
	 * each flag that is set. Closing tags for MBYZ, LIPID_MZ and LIPID_NUMBER_INFO emit the
	 * finished records.
	 */
	private class ParserHandler extends DefaultHandler
	{
        /**
         * Holds the m/z from the latest MBYZ start tag; every record built until the next MBYZ
         * uses it as both its m/z and its map key.
         */
        private double itsMByZ;
        /**
         * Cleared at each MBYZ end, so an empty value at the next MBYZ end means no ADDUCT with a
         * value arrived in between.
         */
        private String itsAdduct = "";
        private int itsChargeState;
    	private int itsLipidNo;
    	/**
    	 * Position in itsIntensityList for the current MBYZ; it is incremented at MBYZ end and
    	 * wrapped to zero in startElement.
    	 */
    	private int aIntensityCount = 0;
        private StringBuffer itsData = new StringBuffer();
        /**
         * Collects the quantitation view of the lipid being read; it is stored in itsLipidInfoMap
         * and replaced when LIPID_NUMBER_INFO closes.
         */
        private LipidQuantitationLipidInfo itsLipidQuantitationLipidInfo = 
        							new LipidQuantitationLipidInfo();
        private boolean isMass, isLipidClass, isFormula, isLipidID, isAbbreviation, 
        	isOxygenNegativeCount, isNitrogenPositiveCount, isSulphurPositiveCount,
        	isCarbonCount, isDoubleBondCount, isCategory,isSynonym,isSystematicName,isSubClass,
        	isPubChemID,isInchiKey,isLipidatID,isKeggID,isLipidBankID,isHMDBID,isChebiID,isInchi,
        	isSmiles,isTotalDblBondCount,isTotalTripleBondCount,isTotalCCDblBondCount,isShortName,
        	isNameWithoutDB,isGroupNo;
        /**
         * Built when a LIPID_NUMBER element closes and attached to every LIPID_MZ record after it,
         * so LIPID_NUMBER has to come before its LIPID_MZ. Records created before the next
         * LIPID_NUMBER share the same list object.
         */
        private List itsLipidNoList;
		/**
		 * Collects the fuller LipidInfo for the same lipid. Only this object gets synonyms,
		 * database IDs, InChI, SMILES and total bond counts, while group number goes only to the
		 * quantitation object.
		 */
		private LipidInfo lipidInfoL = new LipidInfo();
		/**
		 * Set by the latest F_INFO start and carried into every later LIPID_MZ record until
		 * another F_INFO replaces them.
		 */
		private String fragmentName = "";
		private String fragmentType = "";
 
		public void startDocument() throws SAXException 
		{
		}
		
        public void characters(char data[], int theStart, int theLength) 
										throws SAXException 
		{
        	try
        	{
		        // Text arrives in pieces; itsData is only cleared in startElement and endElement, so each call
		        // re-parses the whole text gathered so far and the last call's value is the one
		        // that sticks.
		        for (int i=theStart; i< theStart + theLength; i++) 
		        {
		            itsData.append(data[i]);
		        }
		        // Text such as "12" delivered as "1" then "2" first sets 1 and then 12, so the
		        // final call leaves the full value.
		        if (isMass)
		        {
			        itsLipidQuantitationLipidInfo.setMass(
			        			Double.parseDouble(itsData.toString()));
			        lipidInfoL.setMass(Double.parseDouble(itsData.toString()));
		        }
		        if (isCategory)
		        {
		        	itsLipidQuantitationLipidInfo.setCategory(itsData.toString());
		        	lipidInfoL.setCategory(itsData.toString());
		        }
		        if (isLipidClass)
		        {
		        	itsLipidQuantitationLipidInfo.setLipidClass(itsData.toString());
		        	lipidInfoL.setMainClass(itsData.toString());
		        }
		        if (isCarbonCount)
		        {
		        	itsLipidQuantitationLipidInfo.setCarbonCount(
		        			Integer.parseInt(itsData.toString()));
		        	lipidInfoL.setCarbonCount(Integer.parseInt(itsData.toString()));
		        }
		        if (isDoubleBondCount)
		        {
		        	itsLipidQuantitationLipidInfo.setDoubleBondCount(
		        				Integer.parseInt(itsData.toString()));
		        	lipidInfoL.setDoubleBondCount(Integer.parseInt(itsData.toString()));
		        }
		        if (isFormula)
		        {
		        	itsLipidQuantitationLipidInfo.setComposition(itsData.toString());
		        	lipidInfoL.setComposition(itsData.toString());
		        }
		        if (isOxygenNegativeCount)
		        {
		        	itsLipidQuantitationLipidInfo.setOxygenNegativeCount(
		        						Integer.parseInt(itsData.toString()));
		        	lipidInfoL.setOxygenNegativeCount(Integer.parseInt(itsData.toString()));
		        }
		        if (isNitrogenPositiveCount)
		        {
		        	itsLipidQuantitationLipidInfo.setNitrogenPositiveCount(
		        						Integer.parseInt(itsData.toString()));
		        	lipidInfoL.setNitrogenPositiveCount(Integer.parseInt(itsData.toString()));
		        }
		        if (isSulphurPositiveCount)
		        {
		        	itsLipidQuantitationLipidInfo.setSulphurPositiveCount(
		        					Integer.parseInt(itsData.toString()));
		        	lipidInfoL.setSulphurPositiveCount(Integer.parseInt(itsData.toString()));
		        }
		        if (isLipidID)
		        {
			        itsLipidQuantitationLipidInfo.setLipidId(itsData.toString());
			        lipidInfoL.setLipidID(itsData.toString());
		        }
		        if (isAbbreviation)
        		{
		        	itsLipidQuantitationLipidInfo.setAbbreviation(itsData.toString());
		        	lipidInfoL.setAbbreviation(itsData.toString());
        		}
	        	// Runs on every text callback, including whitespace between tags, using the lipid
	        	// number from the latest LIPID_NUMBER_INFO start tag.
	        	lipidInfoL.setLipidNo(itsLipidNo);
	        	if (isSynonym)
	        	{
	        		lipidInfoL.setSynonyms(itsData.toString());
	        	}
	        	if(isSystematicName)
	        	{
	        		lipidInfoL.setSystematicName(itsData.toString());
	        	}
	        	if (isSubClass)
	        	{
	        		lipidInfoL.setSubClass(itsData.toString());
	        		itsLipidQuantitationLipidInfo.setSubClass(itsData.toString());
	        	}
	        	if(isPubChemID)
	        	{
	        		lipidInfoL.setPubChemID(itsData.toString());
	        	}
	        	if(isInchiKey)
	        	{
	        		lipidInfoL.setInChIKey(itsData.toString());
	        	}
	        	if(isLipidatID)
	        	{
	        		lipidInfoL.setLipidatID(itsData.toString());
	        	}
	        	if(isKeggID)
	        	{
	        		lipidInfoL.setKEGGID(itsData.toString());
	        	}
	        	if(isLipidBankID)
	        	{
	        		lipidInfoL.setLipidBankID(itsData.toString());
	        	}
	        	if(isHMDBID)
	        	{
	        		lipidInfoL.setHMDBID(itsData.toString());
	        	}
	        	if(isChebiID)
	        	{
	        		lipidInfoL.setChebiID(itsData.toString());
	        	}
	        	if(isInchi)
	        	{
	        		lipidInfoL.setInChI(itsData.toString());
	        	}
	        	if(isSmiles)
	        	{
	        		lipidInfoL.setSmiles(itsData.toString());
	        	}
	        	if(isTotalDblBondCount)
	        	{
	        		lipidInfoL.setTotalDoubleBondCount(Integer.parseInt(itsData.toString()));
	        	}
	        	if(isTotalTripleBondCount)
	        	{
	        		lipidInfoL.setTotalTripleBondCount(Integer.parseInt(itsData.toString()));
	        	}
	        	if(isTotalCCDblBondCount)
	        	{
	        		lipidInfoL.setTotalCarbonCarbonDoubleBondCount(Integer.parseInt(itsData.toString()));
	        	}
	        	if(isShortName)
	        	{
	        		itsLipidQuantitationLipidInfo.setShortName(itsData.toString());
	        		lipidInfoL.setShortName(itsData.toString());
	        	}
	        	if(isNameWithoutDB)
	        	{
	        		itsLipidQuantitationLipidInfo.setNameWithoutDb(itsData.toString());
	        		lipidInfoL.setNameWithoutDb(itsData.toString());
	        	}
	        	// Group number goes only to the quantitation object, unlike the other shared
	        	// fields.
	        	if(isGroupNo)
	        	{
	        		itsLipidQuantitationLipidInfo.setGroupNo(
        					Integer.parseInt(itsData.toString()));
	        	}
        	}
	        catch(NumberFormatException e)
			{
			}
        }
        
		/**
		 * Uses the qualified name, the tag text as written, because the element names are compared
		 * against MenuBundle values.
		 */
		public void startElement(String theURI, String theLocalName, String theElementName, Attributes theAttributes) throws SAXException
		{
			// Clearing here keeps a parent's text from being prefixed to the child's text.
			itsData.setLength(0);
			// Makes the intensity list cyclic. With three intensities, the count reaches 3 after
			// the third MBYZ closes, and the next start tag of any kind sets it back to 0.
			if (aIntensityCount == itsIntensityList.size())
			{
				aIntensityCount = 0;
			}
			if (theElementName.equals(MenuBundle.getValue("F_INFO")))
	        {
				// An F_INFO without attributes clears both fragment values. One that has
				// attributes but lacks either name yields null for that value.
				if (theAttributes != null && theAttributes.getLength()> 0)
				{
					fragmentName = theAttributes.getValue(MenuBundle.getValue(
							"FRAGMENT_NAME_QUANTITATION"));
					fragmentType = theAttributes.getValue(MenuBundle.getValue(
							"FRAGMENT_TYPE_QUANTITATION"));
				}
				else
				{
					fragmentName = "";
					fragmentType = "";
				}
	        }
			if (theElementName.equals(MenuBundle.getValue("ERROR_MESSAGE")))
			{
				if (theAttributes != null)
				{
					itsErrorMsg = theAttributes.getValue(
									MenuBundle.getValue("VALUE_ATTRIBUTE"));
				}
			}
	        if (theElementName.equals(MenuBundle.getValue("MBYZ")))
	        {
	        	if (theAttributes != null)
	        	{
		        	// A missing value attribute or non-numeric text throws here, uncaught, and the
		        	// parse ends; the same holds for the charge state and the lipid number below.
		        	itsMByZ = Double.parseDouble(theAttributes.getValue(
		        							MenuBundle.getValue("VALUE_ATTRIBUTE")));
	        	}
	        }
	        if (theElementName.equals(MenuBundle.getValue("ADDUCT")))
	        {
	        	if (theAttributes != null)
	        	{
	        		itsAdduct = theAttributes.getValue(
	        						MenuBundle.getValue("VALUE_ATTRIBUTE"));
	        	}
	        }
	        if (theElementName.equals(MenuBundle.getValue("CHARGE_STATE")))
	        {
	        	if (theAttributes != null)
	        	{
		        	itsChargeState = Integer.parseInt(theAttributes.getValue(
		        							MenuBundle.getValue("VALUE_ATTRIBUTE")));
	        	}
	        }
	        if (theElementName.equals(MenuBundle.getValue("LIPID_NUMBER_INFO")))
	        {
	        	if (theAttributes != null)
	        	{
		        	itsLipidNo = Integer.parseInt(theAttributes.getValue(
		        	MenuBundle.getValue("LIPID_NO")));
	        	}
	        }
	        // Each flag from here on stays true until its matching end tag, and characters fills
	        // the matching field while it is set.
	        if (theElementName.equals(MenuBundle.getValue("MASS")))
	        {
	        	isMass = true;
	        }
	        if (theElementName.equals(MenuBundle.getValue("CATAGORY")))
	        {
	        	isCategory = true;
	        }
	        if (theElementName.equals(MenuBundle.getValue("MAIN_CLASS")))
	        {
	        	isLipidClass = true;
	        }
	        if (theElementName.equals(MenuBundle.getValue("CARBON_COUNT")))
	        {
	        	isCarbonCount = true;
	        }
	        if (theElementName.equals(MenuBundle.getValue("DOUBLE_BOND_COUNT")))
	        {
	        	isDoubleBondCount = true;
	        }
	        if (theElementName.equals(MenuBundle.getValue("FORMULA")))
	        {
	        	isFormula = true;
	        }
	        if (theElementName.equals(MenuBundle.getValue("OXYGEN_NEGATIVE_COUNT")))
	        {
	        	isOxygenNegativeCount = true;
	        }
	        if (theElementName.equals(MenuBundle.getValue("NITROGEN_POSITIVE_COUNT")))
	        {
	        	isNitrogenPositiveCount = true;
	        }
	        if (theElementName.equals(MenuBundle.getValue("SULPHUR_POSITIVE_COUNT")))
	        {
	        	isSulphurPositiveCount = true;
	        }
	        if (theElementName.equals(MenuBundle.getValue("LIPID_ID")))
	        {
	        	isLipidID = true;
	        }
	        if (theElementName.equals(MenuBundle.getValue("COMMON_NAME")))
	        {
	        	isAbbreviation = true;
	        }
	        if (theElementName.equals(MenuBundle.getValue("SHORT_NAME")))
	        {
	        	isShortName = true;
	        }
	        if (theElementName.equals(MenuBundle.getValue("NAME_WITHOUT_DB")))
	        {
	        	isNameWithoutDB = true;
	        }
	        if (theElementName.equals(MenuBundle.getValue("SYNONYM")))
	        {
	        	isSynonym = true;
	        }
	        if (theElementName.equals(MenuBundle.getValue("SYSTEMATIC_NAME")))
	        {
	        	isSystematicName = true;
	        }
	        if(theElementName.equals(MenuBundle.getValue("SUB_CLASS")))
	        {
	        	isSubClass = true;
	        }
	        if(theElementName.equals(MenuBundle.getValue("PUBCHEM_SERIAL_ID")))
	        {
	        	isPubChemID = true;
	        }
	        if(theElementName.equals(MenuBundle.getValue("INCHI_KEY")))
	        {
	        	isInchiKey = true;
	        }
	        if(theElementName.equals(MenuBundle.getValue("LIPID_BANK_ID")))
	        {
	        	isLipidBankID = true;
	        }
	        if(theElementName.equals(MenuBundle.getValue("KEGG_ID")))
	        {
	        	isKeggID = true;
	        }
	        if(theElementName.equals(MenuBundle.getValue("HMDB_ID")))
	        {
	        	isHMDBID = true;
	        }
	        if(theElementName.equals(MenuBundle.getValue("CHEBI_ID")))
	        {
	        	isChebiID = true;
	        }
	        if(theElementName.equals(MenuBundle.getValue("LIPIDATE_ID")))
	        {
	        	isLipidatID = true;
	        }
	        if(theElementName.equals(MenuBundle.getValue("INCHI")))
	        {
	        	isInchi = true;
	        }
	        if(theElementName.equals(MenuBundle.getValue("SMILES")))
	        {
	        	isSmiles = true;
	        }
	        if (theElementName.equals(MenuBundle.getValue("DOUBLEBOND_COUNT")))
	        {
	        	isTotalDblBondCount = true;
	        }
	        if (theElementName.equals(MenuBundle.getValue("TRIPLEBOND_COUNT")))
	        {
	        	isTotalTripleBondCount = true;
	        }
	        if (theElementName.equals(MenuBundle.getValue("CC_DOUBLEBOND_COUNT")))
	        {
	        	isTotalCCDblBondCount = true;
	        }
	        if (theElementName.equals(MenuBundle.getValue("GROUP_NO")))
	        {
	        	isGroupNo = true;
	        }
		}
		
		public void endElement(String theURI, String theLocalName, String theElementName) throws SAXException 
        {
			// When no adduct arrived for this m/z, a placeholder record with empty adduct, charge
			// 0, empty lists and blank fragment is still filed, so the m/z and its intensity
			// appear in the map.
			if (theElementName.equals(MenuBundle.getValue("MBYZ")))
			{
				if (itsAdduct.length() == 0)
				{
					LipidQuantitationLipidSearchResults aLipidQuantitationLipidSearchResults = new LipidQuantitationLipidSearchResults();
					aLipidQuantitationLipidSearchResults.setAdduct("");
					aLipidQuantitationLipidSearchResults.setChargeState(0);
					aLipidQuantitationLipidSearchResults.setLipidList(new ArrayList());
					aLipidQuantitationLipidSearchResults.setLipidMzList(new ArrayList());
					aLipidQuantitationLipidSearchResults.setMz(itsMByZ);
					aLipidQuantitationLipidSearchResults.setIntensity((Double)itsIntensityList.get(aIntensityCount));
					aLipidQuantitationLipidSearchResults.setProfileNo(itsProfileNo);
					aLipidQuantitationLipidSearchResults.setFragmentName("");
					aLipidQuantitationLipidSearchResults.setFragmentType("");
					// Appends to the list already held for this m/z, or starts a list and
					// registers it.
					if (itsMZLipidSearchResultsListMap.containsKey(itsMByZ))
					{
						itsLipidSearchResultsList =
							itsMZLipidSearchResultsListMap.get(itsMByZ);
						itsLipidSearchResultsList.add(aLipidQuantitationLipidSearchResults);
					}
					else
					{
						itsLipidSearchResultsList = new ArrayList();
						itsLipidSearchResultsList.add(aLipidQuantitationLipidSearchResults);
						itsMZLipidSearchResultsListMap.put(itsMByZ, itsLipidSearchResultsList);
					}
				}
				// Resetting here lets the next MBYZ detect whether it had its own adduct; the
				// counter advance moves intensity to the next position.
				itsAdduct = "";
				aIntensityCount++;
			}
			// Splits comma-separated lipid numbers, so "12, 40" becomes [12, 40] after trimming.
			// Empty text gives an empty list, and a non-integer token throws and ends the parse.
			if (theElementName.equals(MenuBundle.getValue("LIPID_NUMBER")))
			{
				itsLipidNoList = new ArrayList();
	        	String aLipidStr = itsData.toString();
	        	if (aLipidStr.length() > 0)
	        	{
		        	StringTokenizer aStrTokenizer = new StringTokenizer(aLipidStr, ",");
		        	while (aStrTokenizer.hasMoreTokens())
		        	{
		        		itsLipidNoList.add(new Integer((aStrTokenizer.nextToken()).trim()));
		        	}
	        	}
			}
			// Splits comma-separated m/z values the same way, then files a full record under the
			// current m/z with the adduct, charge, lipid list, fragment and intensity in force.
			// The intensity index has not moved yet, because MBYZ's end tag advances it.
			if (theElementName.equals(MenuBundle.getValue("LIPID_MZ")))
			{
				List aLipidMZList = new ArrayList();
	        	String aLipidStr = itsData.toString();
	        	if (aLipidStr.length() > 0)
	        	{
		        	StringTokenizer aStrTokenizer = new StringTokenizer(aLipidStr, ",");
		        	while (aStrTokenizer.hasMoreTokens())
		        	{
		        		aLipidMZList.add(new Double((aStrTokenizer.nextToken()).trim()));
		        	}
	        	}
	        	LipidQuantitationLipidSearchResults aLipidQuantitationLipidSearchResults = new LipidQuantitationLipidSearchResults();
	        	aLipidQuantitationLipidSearchResults.setAdduct(itsAdduct);
	        	aLipidQuantitationLipidSearchResults.setChargeState(itsChargeState);
	        	aLipidQuantitationLipidSearchResults.setLipidMzList(aLipidMZList);
	        	aLipidQuantitationLipidSearchResults.setLipidList(itsLipidNoList);
	        	aLipidQuantitationLipidSearchResults.setMz(itsMByZ);
				aLipidQuantitationLipidSearchResults.setIntensity((Double)itsIntensityList.get(aIntensityCount));
				aLipidQuantitationLipidSearchResults.setProfileNo(itsProfileNo);
				aLipidQuantitationLipidSearchResults.setFragmentName(fragmentName);
				aLipidQuantitationLipidSearchResults.setFragmentType(fragmentType);
				if (itsMZLipidSearchResultsListMap.containsKey(itsMByZ))
				{
					itsLipidSearchResultsList = itsMZLipidSearchResultsListMap.get(itsMByZ);
					itsLipidSearchResultsList.add(aLipidQuantitationLipidSearchResults);
				}
				else
				{
					itsLipidSearchResultsList = new ArrayList();
					itsLipidSearchResultsList.add(aLipidQuantitationLipidSearchResults);
					itsMZLipidSearchResultsListMap.put(itsMByZ, itsLipidSearchResultsList);
				}
			}
	        
	        if (theElementName.equals(MenuBundle.getValue("MASS")))
	        {
	        	isMass = false;
	        }
	        if (theElementName.equals(MenuBundle.getValue("CATAGORY")))
	        {
	        	isCategory = false;
	        }
	        if (theElementName.equals(MenuBundle.getValue("MAIN_CLASS")))
	        {
	        	isLipidClass = false;
	        }
	        if (theElementName.equals(MenuBundle.getValue("CARBON_COUNT")))
	        {
	        	isCarbonCount = false;
	        }
	        if (theElementName.equals(MenuBundle.getValue("DOUBLE_BOND_COUNT")))
	        {
	        	isDoubleBondCount = false;
	        }
	        if (theElementName.equals(MenuBundle.getValue("FORMULA")))
	        {
	        	isFormula = false;
	        }
	        if (theElementName.equals(MenuBundle.getValue("OXYGEN_NEGATIVE_COUNT")))
	        {
	        	isOxygenNegativeCount = false;
	        }
	        if (theElementName.equals(MenuBundle.getValue("NITROGEN_POSITIVE_COUNT")))
	        {
	        	isNitrogenPositiveCount = false;
	        }
	        if (theElementName.equals(MenuBundle.getValue("SULPHUR_POSITIVE_COUNT")))
	        {
	        	isSulphurPositiveCount = false;
	        }
	        if (theElementName.equals(MenuBundle.getValue("LIPID_ID")))
	        {
	        	isLipidID = false;
	        }
	        if (theElementName.equals(MenuBundle.getValue("COMMON_NAME")))
	        {
	        	isAbbreviation = false;
	        }
	        if (theElementName.equals(MenuBundle.getValue("SHORT_NAME")))
	        {
	        	isShortName = false;
	        }
	        if (theElementName.equals(MenuBundle.getValue("NAME_WITHOUT_DB")))
	        {
	        	isNameWithoutDB = false;
	        }
	        if (theElementName.equals(MenuBundle.getValue("SYNONYM")))
	        {
	        	isSynonym = false;
	        }
	        if (theElementName.equals(MenuBundle.getValue("SYSTEMATIC_NAME")))
	        {
	        	isSystematicName = false;
	        }
	        if(theElementName.equals(MenuBundle.getValue("SUB_CLASS")))
	        {
	        	isSubClass = false;
	        }
	        if(theElementName.equals(MenuBundle.getValue("PUBCHEM_SERIAL_ID")))
	        {
	        	isPubChemID = false;
	        }
	        if(theElementName.equals(MenuBundle.getValue("INCHI_KEY")))
	        {
	        	isInchiKey = false;
	        }
	        if(theElementName.equals(MenuBundle.getValue("LIPID_BANK_ID")))
	        {
	        	isLipidBankID = false;
	        }
	        if(theElementName.equals(MenuBundle.getValue("KEGG_ID")))
	        {
	        	isKeggID = false;
	        }
	        if(theElementName.equals(MenuBundle.getValue("HMDB_ID")))
	        {
	        	isHMDBID = false;
	        }
	        if(theElementName.equals(MenuBundle.getValue("CHEBI_ID")))
	        {
	        	isChebiID = false;
	        }
	        if(theElementName.equals(MenuBundle.getValue("LIPIDATE_ID")))
	        {
	        	isLipidatID = false;
	        }
	        if(theElementName.equals(MenuBundle.getValue("INCHI")))
	        {
	        	isInchi = false;
	        }
	        if(theElementName.equals(MenuBundle.getValue("SMILES")))
	        {
	        	isSmiles = false;
	        }
	        if (theElementName.equals(MenuBundle.getValue("DOUBLEBOND_COUNT")))
	        {
	        	isTotalDblBondCount = false;
	        }
	        if (theElementName.equals(MenuBundle.getValue("TRIPLEBOND_COUNT")))
	        {
	        	isTotalTripleBondCount = false;
	        }
	        if (theElementName.equals(MenuBundle.getValue("CC_DOUBLEBOND_COUNT")))
	        {
	        	isTotalCCDblBondCount = false;
	        }
	        
	        // The lipid is queued for storage when its number is absent from the stored version
	        // map. It is queued and also listed for deletion when the stored version differs
	        // exactly from the server's, for example stored 2.0 against server 2.1. An equal
	        // version skips it.
	        if (theElementName.equals(MenuBundle.getValue("LIPID_NUMBER_INFO")))
	        {
	        	itsLipidQuantitationLipidInfo.setLipidNo(itsLipidNo); 
    			if(!lipidNoServerDBVersionMap.containsKey(new Integer(itsLipidNo)))
		        {
    				lipidInfoList.add(lipidInfoL);
	        	}
	        	else
	        	{
	        		if (((Float)lipidNoServerDBVersionMap.get(new Integer(itsLipidNo))).floatValue() != 
	        			serverDBVersion)
	        		{
	        			lipidInfoList.add(lipidInfoL);
	        			toBeDeletedLipidNoList.add(new Integer(itsLipidNo));
	        		}
	        	}
	        	// Fresh objects stop the next lipid from inheriting this one's fields. The
	        	// quantitation object is put in the map before being replaced, so the map keeps
	        	// this lipid's data.
	        	lipidInfoL = new LipidInfo();
			    itsLipidInfoMap.put(itsLipidNo,itsLipidQuantitationLipidInfo);
			    itsLipidQuantitationLipidInfo = new LipidQuantitationLipidInfo();
	        }
	        if (theElementName.equals(MenuBundle.getValue("GROUP_NO")))
	        {
	        	isGroupNo = false;
	        }
	        
			// Clearing after every end tag keeps text following a closing tag from joining the
			// previous element's value.
			itsData.setLength(0);
        }
        
        /**
         * DefaultHandler ignores recoverable errors by default; rethrowing makes them stop the
         * parse and reach the caller of parse.
         */
        public void error(SAXParseException theSAXParseException) throws SAXException
        {
                throw theSAXParseException;
        }
        
        /**
         * Rethrowing passes the parse exception on unchanged to the caller of parse.
         */
        public void fatalError(SAXParseException theSAXParseException) throws SAXException
        {
                throw theSAXParseException;
        }
	}
}
