/*
 * Reads an XML file of database search results with a SAX parser and turns each lipid record into
 * a LipidInfo and a DataBaseSearchResults object. The constructor creates the result lists and
 * records the server database version. parse then loads the lipid-number-to-version map from
 * LipidModule and streams the file through the inner ParserHandler, which writes straight into the
 * outer lists. The handler marks the current element with boolean flags in startElement, writes
 * buffered text into the current objects in characters, and closes a record in endElement. Callers
 * should read the getters only after parse returns; every tag and attribute name comes from
 * MenuBundle keys.
 */
package com.braderen.simlipid.control;

import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.DataBaseSearchResults;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.gui.SeqInternalFrame;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class DataBaseSearchResultXMLParser {

	/**
	 * Holds LipidInfo objects for lipids that are not stored locally, or whose stored version
	 * differs from the server version.
	 */
	private List itsLipidInfoList;
	/**
	 * Holds one DataBaseSearchResults per record in the file, whether or not the lipid is already
	 * stored.
	 */
	private List itsDataBaseSearchResultsList;
	/**
	 * Holds the Integer lipid numbers whose stored copy has a different version; a fresh LipidInfo
	 * for each of them is in itsLipidInfoList.
	 */
	private List itsToBeDelLipidNoList;
	private LipidModule itsLipidModule; 

	/**
	 * Maps lipid number (Integer) to stored version (Float), and the casts in endElement depend on
	 * these types. It is reloaded at the start of each parse.
	 */
	private Map itsLipidNoServerDBVersionMap;
	/**
	 * Read once here, so every record parsed by this instance is compared against the same
	 * version.
	 */
	private float itsServerDBVersion;
	
	/**
	 * Stays empty unless the file has an error element. It becomes null if that element lacks the
	 * value attribute, because Attributes.getValue returns null for an absent name.
	 */
	private String itsErrorMsg = "";

	public DataBaseSearchResultXMLParser(LipidModule theLipidModule) {
		
		itsLipidModule = theLipidModule;
		// The lists are created once and never cleared, so a second parse call appends to the
		// results of the first.
		itsLipidInfoList=new ArrayList();
		itsDataBaseSearchResultsList=new ArrayList();
		itsToBeDelLipidNoList=new ArrayList();
		itsServerDBVersion = SeqInternalFrame.SERVERDBVERSION;
	}

	public void parse(File theFileName) throws Exception {

		// Loaded on each call, before the handler runs, because endElement looks up every record
		// in it.
		itsLipidNoServerDBVersionMap=itsLipidModule.getAllLipidNoServerDBVersionMap();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// do not resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser parser = factory.newSAXParser();
		// A new handler per call resets its flags, text buffer and current record objects, so
		// nothing carries over between files.
		ParserHandler handler = new ParserHandler();
		// SAX errors, I/O failures and unchecked exceptions from the handler all propagate from
		// here to the caller.
		parser.parse(theFileName,handler);
		
	}

	/**
	 * Meaningful only after parse. The list itself is returned, not a copy.
	 */
	public List getLipidInfoList () {

		return itsLipidInfoList;
	}

	public List getToBeDelLipidNoList () {
		
		return itsToBeDelLipidNoList;
	}

	public List getDataBaseSearchResultsList() {

		return itsDataBaseSearchResultsList;
	}

	public String getErrorMsg() {
		
		return itsErrorMsg;
		
	}
	
	/**
	 * Stateful SAX callback. The flags mark which element's text is being read, itsData holds that
	 * text, and the two current objects are the record being built until its closing tag.
	 */
	private class ParserHandler extends DefaultHandler {

		private String itsAdduct = "";
		/**
		 * Taken from the record's start tag and kept until its end tag, where both are copied into
		 * the two objects.
		 */
		private String itsLipidID;
		private int itsLipidNo;
		private StringBuffer itsData = new StringBuffer();
		private LipidInfo itsLipidInfo = new LipidInfo();
		private DataBaseSearchResults itsDataBaseSearchResults = new DataBaseSearchResults();

		/**
		 * One flag per tracked element, true between its start and end tags; characters fills only
		 * the fields whose flag is set.
		 */
		private boolean isMass;
		private boolean isCommonName;
		private boolean isSynonym;
		private boolean isSystematicName;
		private boolean isCategory;
		private boolean isMainClass;
		private boolean isSubClass;
		private boolean isFormula;
		private boolean isPubChemID;
		private boolean isInchiKey;
		private boolean isLipidatID;
		private boolean isCarbonCount;
		private boolean isDoubleBondCount;
		private boolean isKeggID;
		private boolean isLipidBankID;
		private boolean isHMDBID;
		private boolean isChebiID;
		private boolean isOxygenNegativeCount;
		private boolean isNitrogenPositiveCount;
		private boolean isSulphurPositiveCount;
		private boolean isInchi;
		private boolean isSmiles;
		private boolean isTotalDblBondCount;
		private boolean isTotalTripleBondCount;
		private boolean isTotalCCDblBondCount;
		private boolean isShortName;
		private boolean isNameWithoutDb;

		public void startDocument() throws SAXException {
		}

		/**
		 * Text is buffered here and cleared in startElement and endElement. Flags decide which fields receive it.
		 */
		public void characters(char[] theData, int theStart, int theLength) throws SAXException
		{
			// A SAX parser may split one element's text over several calls. Each call therefore
			// rewrites the field with all the text gathered so far, and the last call leaves the
			// full value: "123.4" delivered as "12" then "3.4" sets mass to 12.0, then to 123.4.
			try{
			// text is accumulated until the element ends
			for(int i= theStart; i< theStart + theLength; i++)
			{
				itsData.append(theData[i]);
			}

			// Mass, common name, category, formula, carbon count and double bond count go into
			// both objects. Every other field fills only LipidInfo.
			if (isMass){
				itsLipidInfo.setMass(Double.parseDouble(itsData.toString()));
				itsDataBaseSearchResults.setMass(Double.parseDouble(itsData.toString()));
			}

			if (isCommonName){
				itsLipidInfo.setAbbreviation(itsData.toString());
				itsDataBaseSearchResults.setAbbreviation(itsData.toString());
			}

			if (isSynonym){
				itsLipidInfo.setSynonyms(itsData.toString());
			}

			if (isSystematicName){
				itsLipidInfo.setSystematicName(itsData.toString());
			}

			if (isCategory){
				itsLipidInfo.setCategory(itsData.toString());
				itsDataBaseSearchResults.setCategory(itsData.toString());
			}

			if (isMainClass){
				itsLipidInfo.setMainClass(itsData.toString());
			}

			if (isSubClass){
				itsLipidInfo.setSubClass(itsData.toString());
			}

			if (isFormula){
				itsLipidInfo.setComposition(itsData.toString());
				itsDataBaseSearchResults.setComposition(itsData.toString());
			}

			// Empty or non-numeric text makes parseInt throw, and the catch below swallows it. The
			// field keeps its earlier value, and later setters in this same call are skipped for
			// that chunk.
			if (isOxygenNegativeCount){
				itsLipidInfo.setOxygenNegativeCount(Integer.parseInt(itsData.toString()));
			}
			if (isNitrogenPositiveCount){
				itsLipidInfo.setNitrogenPositiveCount(Integer.parseInt(itsData.toString()));
			}
			if (isSulphurPositiveCount){
				itsLipidInfo.setSulphurPositiveCount(Integer.parseInt(itsData.toString()));
			}
			if (isPubChemID){
				itsLipidInfo.setPubChemID(itsData.toString());
			}

			if (isInchiKey){
				itsLipidInfo.setInChIKey(itsData.toString());
			}

			if (isLipidatID){
				itsLipidInfo.setLipidatID(itsData.toString());
			}

			if (isCarbonCount){
				itsDataBaseSearchResults.setCarbonCount(Integer.parseInt( itsData.toString()));
				itsLipidInfo.setCarbonCount(Integer.parseInt( itsData.toString()));
			}

			if (isDoubleBondCount){
				itsDataBaseSearchResults.setDoubleBondCount(Integer.parseInt( itsData.toString()));
				itsLipidInfo.setDoubleBondCount(Integer.parseInt( itsData.toString()));
			}

			if (isKeggID){
				itsLipidInfo.setKEGGID( itsData.toString());
			}

			if (isLipidBankID) {
				itsLipidInfo.setLipidBankID( itsData.toString());
			}

			if (isHMDBID) {
				itsLipidInfo.setHMDBID( itsData.toString());
			}

			if (isChebiID) {
				itsLipidInfo.setChebiID( itsData.toString());
			}

			if(isInchi){
				itsLipidInfo.setInChI(itsData.toString());
			}
			if(isSmiles){

				itsLipidInfo.setSmiles(itsData.toString());
			}
			if(isTotalDblBondCount){
				itsLipidInfo.setTotalDoubleBondCount(Integer.parseInt( itsData.toString()));
			}
			if(isTotalTripleBondCount){
				itsLipidInfo.setTotalTripleBondCount(Integer.parseInt( itsData.toString()));
			}
			if(isTotalCCDblBondCount){
				itsLipidInfo.setTotalCarbonCarbonDoubleBondCount(Integer.parseInt( itsData.toString()));
			}
			if(isShortName){
				itsLipidInfo.setShortName(itsData.toString());
			}
			if(isNameWithoutDb){
				itsLipidInfo.setNameWithoutDb(itsData.toString());
			}
			}
			catch(NumberFormatException e) {
				}
		}


		public void startElement (String theURI, String theLocalName, String theElementName, Attributes theAttributes) throws SAXException {
			// Cleared on every start tag, so text an enclosing element gathered before this child
			// does not prefix the child's value.
			this.itsData.setLength(0);


			// Tags are matched on the qualified name. The factory is not made namespace-aware, so
			// this is the tag name as written in the file.
			if (theElementName.equals(MenuBundle.getValue("ERROR_MESSAGE")) && theAttributes != null){

				itsErrorMsg = theAttributes.getValue(MenuBundle.getValue("VALUE_ATTRIBUTE"));
			}

			if (theElementName.equals(MenuBundle.getValue("LIPID_NUMBER_INFO")) && theAttributes != null ){

				itsLipidID = theAttributes.getValue(MenuBundle.getValue("LIPID_ID"));
				// A missing or non-numeric number attribute makes parseInt throw here, outside any
				// catch, which stops the whole parse.
				itsLipidNo = Integer.parseInt( theAttributes.getValue(MenuBundle.getValue("LIPID_NO")));
			}

			if (theElementName.equals(MenuBundle.getValue("MASS"))){

				isMass=true;
			}
			if (theElementName.equals(MenuBundle.getValue("COMMON_NAME"))){

				isCommonName=true;
			}

			if (theElementName.equals(MenuBundle.getValue("SYNONYM"))){

				isSynonym=true;
			}

			if (theElementName.equals(MenuBundle.getValue("SYSTEMATIC_NAME"))){

				isSystematicName=true;
			}

			if (theElementName.equals(MenuBundle.getValue("CATAGORY"))){

				isCategory=true;
			}

			if (theElementName.equals(MenuBundle.getValue("MAIN_CLASS"))){

				isMainClass=true;
			}

			if (theElementName.equals(MenuBundle.getValue("SUB_CLASS"))){

				isSubClass=true;
			}

			if (theElementName.equals(MenuBundle.getValue("FORMULA"))){

				isFormula=true;
			}

			if (theElementName.equals(MenuBundle.getValue("OXYGEN_NEGATIVE_COUNT"))){

				isOxygenNegativeCount=true;
			}

			if (theElementName.equals(MenuBundle.getValue("NITROGEN_POSITIVE_COUNT"))){

				isNitrogenPositiveCount=true;
			}


			if (theElementName.equals(MenuBundle.getValue("SULPHUR_POSITIVE_COUNT"))){

				isSulphurPositiveCount=true;
			}

			if (theElementName.equals(MenuBundle.getValue("PUBCHEM_SERIAL_ID"))){

				isPubChemID=true;
			}

			if (theElementName.equals(MenuBundle.getValue("INCHI_KEY"))){

				isInchiKey=true;
			}

			if (theElementName.equals(MenuBundle.getValue("LIPIDATE_ID"))){

				isLipidatID=true;
			}

			if (theElementName.equals(MenuBundle.getValue("CARBON_COUNT"))){

				isCarbonCount=true;
			}

			if (theElementName.equals(MenuBundle.getValue("DOUBLE_BOND_COUNT"))){

				isDoubleBondCount=true;
			}

			if (theElementName.equals(MenuBundle.getValue("KEGG_ID"))){

				isKeggID=true;
			}

			if (theElementName.equals(MenuBundle.getValue("LIPID_BANK_ID"))){

				isLipidBankID=true;
			}

			if (theElementName.equals(MenuBundle.getValue("HMDB_ID"))){

				isHMDBID=true;
			}

			if (theElementName.equals(MenuBundle.getValue("CHEBI_ID"))){

				isChebiID=true;
			}

			if (theElementName.equals(MenuBundle.getValue("INCHI"))){

				isInchi=true;
			} 

			// The last five tags form one else-if chain, so each start tag sets at most one of
			// these five flags.
			if (theElementName.equals(MenuBundle.getValue("SMILES"))){

				isSmiles = true;
			}
			else if (theElementName.equals(MenuBundle.getValue("DOUBLEBOND_COUNT"))){

				isTotalDblBondCount = true;
			}else if (theElementName.equals(MenuBundle.getValue("TRIPLEBOND_COUNT"))){

				isTotalTripleBondCount = true;
			}else if (theElementName.equals(MenuBundle.getValue("CC_DOUBLEBOND_COUNT"))){

				isTotalCCDblBondCount = true;
			}else if (theElementName.equals(MenuBundle.getValue("SHORT_NAME"))){

				isShortName = true;
			}else if (theElementName.equals(MenuBundle.getValue("NAME_WITHOUT_DB"))){

				isNameWithoutDb = true;
			}

		}



		public void endElement (String theURI, String theLocalName, String theElementName) throws SAXException {

			// Each flag is cleared only by its own end tag. If one tracked element is nested in
			// another, both flags stay set and both fields receive the inner text.
			if (theElementName.equals(MenuBundle.getValue("MASS"))){

				isMass=false;
			}

			if (theElementName.equals(MenuBundle.getValue("COMMON_NAME"))){

				isCommonName=false;
			}

			if (theElementName.equals(MenuBundle.getValue("SYNONYM"))){

				isSynonym=false;
			}

			if (theElementName.equals(MenuBundle.getValue("SYSTEMATIC_NAME"))){

				isSystematicName=false;
			}

			if (theElementName.equals(MenuBundle.getValue("CATAGORY"))){

				isCategory=false;
			}

			if (theElementName.equals(MenuBundle.getValue("MAIN_CLASS"))){

				isMainClass=false;
			}

			if (theElementName.equals(MenuBundle.getValue("SUB_CLASS"))){

				isSubClass=false;
			}

			if (theElementName.equals(MenuBundle.getValue("FORMULA"))){

				isFormula=false;
			}

			if (theElementName.equals(MenuBundle.getValue("OXYGEN_NEGATIVE_COUNT"))){

				isOxygenNegativeCount=false;
			}

			if (theElementName.equals(MenuBundle.getValue("NITROGEN_POSITIVE_COUNT"))){

				isNitrogenPositiveCount=false;
			}

			if (theElementName.equals(MenuBundle.getValue("SULPHUR_POSITIVE_COUNT"))){

				isSulphurPositiveCount=false;
			}

			if (theElementName.equals(MenuBundle.getValue("PUBCHEM_SERIAL_ID"))){

				isPubChemID=false;
			}

			if (theElementName.equals(MenuBundle.getValue("INCHI_KEY"))){

				isInchiKey=false;
			}

			if (theElementName.equals(MenuBundle.getValue("LIPIDATE_ID"))){

				isLipidatID=false;
			}

			if (theElementName.equals(MenuBundle.getValue("CARBON_COUNT"))){

				isCarbonCount=false;
			}

			if (theElementName.equals(MenuBundle.getValue("DOUBLE_BOND_COUNT"))){

				isDoubleBondCount=false;
			}

			if (theElementName.equals(MenuBundle.getValue("KEGG_ID"))){

				isKeggID=false;
			}

			if (theElementName.equals(MenuBundle.getValue("LIPID_BANK_ID"))){

				isLipidBankID=false;
			}

			if (theElementName.equals(MenuBundle.getValue("HMDB_ID"))){

				isHMDBID=false;
			}

			if (theElementName.equals(MenuBundle.getValue("CHEBI_ID"))){

				isChebiID=false;
			}
			if (theElementName.equals(MenuBundle.getValue("INCHI"))){

				isInchi=false;
			} 

			if (theElementName.equals(MenuBundle.getValue("SMILES"))){

				isSmiles = false;
			}
			else if (theElementName.equals(MenuBundle.getValue("DOUBLEBOND_COUNT"))){

				isTotalDblBondCount = false;
			}else if (theElementName.equals(MenuBundle.getValue("TRIPLEBOND_COUNT"))){

				isTotalTripleBondCount = false;
			}else if (theElementName.equals(MenuBundle.getValue("CC_DOUBLEBOND_COUNT"))){

				isTotalCCDblBondCount = false;
			}else if (theElementName.equals(MenuBundle.getValue("SHORT_NAME"))){

				isShortName = false;
			}else if (theElementName.equals(MenuBundle.getValue("NAME_WITHOUT_DB"))){

				isNameWithoutDb = false;
			}


			// A record closes here: the ids from the start tag are copied in, then the lipid
			// number decides whether its LipidInfo is queued. With stored map {5=1.0} and server
			// version 2.0, lipid 7 is absent, so only its info is added; lipid 5 differs, so its
			// info is added and 5 goes on the delete list. With server version 1.0, lipid 5 adds
			// neither.
			if (theElementName.equals(MenuBundle.getValue("LIPID_NUMBER_INFO"))){

				itsLipidInfo.setLipidID(itsLipidID);
				itsDataBaseSearchResults.setLipidId(itsLipidID);
				itsLipidInfo.setLipidNo(itsLipidNo);
				itsDataBaseSearchResults.setLipidNo(itsLipidNo);

				// The number is boxed so the lookup matches the map's Integer keys.
				if(! itsLipidNoServerDBVersionMap.containsKey( new Integer(itsLipidNo))){

					itsLipidInfoList.add(itsLipidInfo);
				}

				else{

					// stored entry is outdated: replace it
					if( ((Float) itsLipidNoServerDBVersionMap.get( new Integer(itsLipidNo))).floatValue() != itsServerDBVersion){

						itsLipidInfoList.add(itsLipidInfo);
						itsToBeDelLipidNoList.add( new Integer( itsLipidNo));

					}

				}
				// Search results are kept for every record, including those whose LipidInfo was
				// skipped as already current.
				itsDataBaseSearchResultsList.add(itsDataBaseSearchResults);
				// New objects are needed so the next record does not overwrite the ones just
				// stored in the lists.
				itsLipidInfo = new LipidInfo();
				itsDataBaseSearchResults = new DataBaseSearchResults();
			}
			// The text buffer is cleared after every end tag, not only after tracked ones. Text
			// therefore never leaks from one element into the next, and text between tags is
			// dropped when the following element starts.
			this.itsData.setLength(0);
		}



		/**
		 * DefaultHandler ignores recoverable errors. Rethrowing makes them end the parse like
		 * fatal errors, so parse throws, though records closed before the error remain in the
		 * lists.
		 */
		public void error(SAXParseException theSAXParseException) throws SAXException{
			throw theSAXParseException;
		}

		public void fatalError(SAXParseException theSAXParseException) throws SAXException{
			throw theSAXParseException;
		}
	}

}
