/*
 * Reads an MS/MS lipid search result file with SAX and fills in-memory lists: per-lipid search
 * results, lipid records and matched m/z intensity entries, plus an optional error message. The
 * inner handler raises one boolean flag per tag in startElement, writes the collected text into
 * the current builder objects in characters, and lowers the flag in endElement. Closing a lipid
 * number element completes a record. It computes the mass error against the precursor m/z from the
 * search parameters, then compares the lipid's stored server database version from the lipid
 * module to decide whether the lipid record is kept. Callers run parse first and then read the
 * getters.
 */
package com.braderen.simlipid.control;

import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.HTPMatchedMZIntensityInfo;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.data.MSMSDataSearchResults;
import com.braderen.simlipid.data.MsmsSearchParameters;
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

/**
 * An instance never clears its output lists, so parsing two files with the same instance appends
 * the second file's entries after the first's.
 */
public class MSMSDataSearchResultXMLParser {

	/**
	 * Completed search results, one per closed lipid number element, in document order.
	 */
	private List itsMSMSDataSearchResultsList;
	/**
	 * Lipid records whose number is absent from the stored version map or whose stored version
	 * differs from itsServerDBVersion.
	 */
	private List itsLipidInfoList;
	/**
	 * One entry per closed matched m/z intensity list element, tagged with the lipid number that
	 * is current at that point.
	 */
	private List itsHTPMatchedMZIntensityList;
	private LipidModule itsLipidModule;
	/**
	 * Integer lipid numbers whose stored version differs from itsServerDBVersion; filled in step
	 * with itsLipidInfoList for those lipids.
	 */
	private List itsToBeDelLipidNoList;
	/**
	 * Maps lipid number (Integer) to stored server database version (Float); it is reloaded from
	 * the lipid module on each parse call.
	 */
	private Map itsLipidNoServerDBVersionMap;
	private MsmsSearchParameters itsMSMSDataSearchParameters;
	/**
	 * Read once from the static frame field at construction, so a later change to that field does
	 * not affect this instance.
	 */
	private float itsServerDBVersion;
	/**
	 * Set from the value attribute of the error message element; stays empty when the file has no
	 * such element.
	 */
	private String itsErrorMsg = "";
	public MSMSDataSearchResultXMLParser (LipidModule theLipidModule,
										  MsmsSearchParameters theMSMSDataSearchParameters){
		itsLipidModule = theLipidModule;
		itsMSMSDataSearchResultsList = new ArrayList ();
		itsMSMSDataSearchParameters = theMSMSDataSearchParameters;
		itsLipidInfoList = new ArrayList ();
		itsToBeDelLipidNoList = new ArrayList ();
		itsServerDBVersion = SeqInternalFrame.SERVERDBVERSION;
		itsHTPMatchedMZIntensityList = new ArrayList ();
	}

	/**
	 * Loads the version map before parsing because endElement reads it for every lipid. Each call
	 * builds a new handler, so per-record state starts fresh while the output lists keep growing.
	 * Parse errors, including recoverable ones, surface as exceptions from this method.
	 */
	public void parse (File fileName) throws Exception {
		itsLipidNoServerDBVersionMap = itsLipidModule.getAllLipidNoServerDBVersionMap ();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Do not resolve external entities from the parsed file
		factory.setFeature ("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser parser = factory.newSAXParser ();
		ParserHandler handler = new ParserHandler ();
		parser.parse (fileName, handler);
	}

	/**
	 * SAX callbacks that route text into the current result, lipid and intensity objects. These
	 * three objects are reused until a closing tag hands them to the outer lists and replaces them
	 * with new instances.
	 */
	private class ParserHandler extends DefaultHandler {
		/**
		 * Taken from the attributes of the latest lipid number start tag and read when that
		 * element, or a matched intensity list, closes.
		 */
		private int itsLipidNo;
		private int itsOxygenNegativeCount;
		private int itsNitrogenPositiveCount;
		private int itsSulphurPositiveCount;
		private String itsLipidID;
		/**
		 * Unit labels compared with the precursor ion unit from the search parameters to choose
		 * the mass error formula in endElement.
		 */
		private String itsErrorTolDaUnitStr = MenuBundle.getValue("DA");
		private String itsErrorTolPPMUnitStr = MenuBundle.getValue("PPM");
		/**
		 * Holds the text of the current element. It is cleared in startElement and endElement, so
		 * it collects every chunk the parser delivers for one element.
		 */
		private StringBuffer itsData = new StringBuffer ();
		private LipidInfo itsLipidInfo = new LipidInfo ();
		private HTPMatchedMZIntensityInfo itsHTPMatchedMZIntensityInfo =
			new HTPMatchedMZIntensityInfo ();
		private MSMSDataSearchResults itsMSMSDataSearchResults = new MSMSDataSearchResults ();
		/**
		 * Each flag is raised by its own start tag and lowered by its own end tag, and characters
		 * writes the buffered text to every object whose flag is raised.
		 */
		private boolean isMass, isCommonName, isSynonym, isSystematicName, isCategory, isMainClass,
			isSubClass, isFormula, isPubChemID, isInchiKey, isLipidatID, isKeggID, isLipidBankID,
			isHMDBID, isChebiID, isLipidRank, isLipidScore, isOxygenNegativeCount,
			isNitrogenPositiveCount, isSulphurPositiveCount, isTheoreticalMZ, 
			isHTPMatchedMZIntensityList, isCarbonCount, isDoubleBondCount, isInchi,
			isSmiles, isTotalDblBondCount, isTotalTripleBondCount, isTotalCCDblBondCount,
			isSumOfRi, isMatchedPeaks, isMostIntenseMatchedRi, isAdductName, isShortName,
			isNameWithoutDb;
		/**
		 * Tag and attribute names are looked up by key in MenuBundle, so the XML vocabulary
		 * follows those bundle values; matching compares them with the qualified element name.
		 */
		private String itsErrorMsgEleStr = MenuBundle.getValue("ERROR_MESSAGE");
		private String itsValueAttrStr = MenuBundle.getValue("VALUE_ATTRIBUTE");
		private String itsLipidNoEleStr = MenuBundle.getValue("LIPID_NUMBER_INFO");
		private String itsLipidIDAttrStr = MenuBundle.getValue("LIPID_ID");
		private String itsLipidNoAttrStr = MenuBundle.getValue("LIPID_NO");
		private String itsLipidScoreEleStr = MenuBundle.getValue("LIPID_SCORE");
		private String itsLipidRankEleStr = MenuBundle.getValue("LIPID_RANK");
		private String itsLipidMassEleStr = MenuBundle.getValue("MASS");
		private String itsCommonNameEleStr = MenuBundle.getValue("COMMON_NAME");
		private String itsSynonymEleStr = MenuBundle.getValue("SYNONYM");
		private String itsSystematicNameEleStr = MenuBundle.getValue("SYSTEMATIC_NAME");
		private String itsCategoryEleStr = MenuBundle.getValue("CATAGORY");
		private String itsMainClassEleStr = MenuBundle.getValue("MAIN_CLASS");
		private String itsSubClassEleStr = MenuBundle.getValue("SUB_CLASS");
		private String itsFormulaEleStr = MenuBundle.getValue("FORMULA");
		private String itsOxygenNegativeCountEleStr =
			MenuBundle.getValue("OXYGEN_NEGATIVE_COUNT");
		private String itsNitrogenPositiveCountEleStr =
			MenuBundle.getValue("NITROGEN_POSITIVE_COUNT");
		private String itsSulphurPositiveCountEleStr =
			MenuBundle.getValue("SULPHUR_POSITIVE_COUNT");
		private String itsPubchemIDEleStr = MenuBundle.getValue("PUBCHEM_SERIAL_ID");
		private String itsInchiKeyEleStr = MenuBundle.getValue("INCHI_KEY");
		private String itsLipidateIDEleStr = MenuBundle.getValue("LIPIDATE_ID");
		private String itsKEGGIDEleStr = MenuBundle.getValue("KEGG_ID");
		private String itsLipidBankIdEleStr = MenuBundle.getValue("LIPID_BANK_ID");
		private String itsHMDBIDEleStr = MenuBundle.getValue("HMDB_ID");
		private String itsChebiIDEleStr = MenuBundle.getValue("CHEBI_ID");
		private String itsCarbonCountEleStr = MenuBundle.getValue("CARBON_COUNT");
		private String itsDoubleBondCountEleStr = MenuBundle.getValue("DOUBLE_BOND_COUNT");
		private String itsMatchedMZIntensityListEleStr =
			MenuBundle.getValue("MATCHED_MZ_INTENSITY_LIST");
		private String itsLipidMZEleStr = MenuBundle.getValue("LIPID_MZ");
		private String itsInchiEleStr = MenuBundle.getValue("INCHI");
		private String itsSmilesEleStr = MenuBundle.getValue("SMILES");
		private String itsTotalDoubleBondStr = MenuBundle.getValue("DOUBLEBOND_COUNT");
		private String itsTotalTripleBondStr = MenuBundle.getValue("TRIPLEBOND_COUNT");
		private String itsTotalCCDoubleBondStr = MenuBundle.getValue("CC_DOUBLEBOND_COUNT");
		private String sumRiEleStr = MenuBundle.getValue("SUM_OF_RI_TAG");
		private String mostIntenseMatchedIonRiEleStr = MenuBundle.getValue("MOST_INTENSE_MATCHED_ION_RI");
		private String matchedPeaksEleStr = MenuBundle.getValue("MATCHED_PEAKS");
		private String adductNameStr = MenuBundle.getValue("ADDUCT_NAME_TAG");
		private String shortNameStr = MenuBundle.getValue("SHORT_NAME");
		private String nameWithoutDbStr = MenuBundle.getValue("NAME_WITHOUT_DB");
		public ParserHandler () {
		}

		public void startDocument () throws SAXException {
		}

		/**
		 * SAX may split one element's text across several calls. Each call appends its chunk and
		 * then re-parses all text gathered so far, so the last setter call holds the full value.
		 * For example, the text 12 delivered as 1 and then 2 sets rank 1 and then rank 12.
		 */
		public void characters (char[] theData, int theStart, int theLength)
			throws SAXException {
			try {
				for (int i = theStart; i < theStart + theLength; i++) {
					itsData.append (theData[i]);	
				}

				// The rank goes to both the current search result and the current intensity entry.
				if (isLipidRank) {
					int lipidRank = Integer.parseInt (itsData.toString ());
					itsMSMSDataSearchResults.setLipidRank (lipidRank);
					itsHTPMatchedMZIntensityInfo.setLipidRank (lipidRank);
				}
				if (isLipidScore){
					itsMSMSDataSearchResults.setLipidScore (
						Double.parseDouble (itsData.toString ()));
				}
				// Mass is written to both the lipid record and the search result; common name,
				// formula and name without double bond below also fill both objects.
				if (isMass) {
					itsLipidInfo.setMass (Double.parseDouble (itsData.toString ()));
					itsMSMSDataSearchResults.setLipidMass (Double.parseDouble (itsData.toString ()));
				}
				if (isTheoreticalMZ) {
					itsMSMSDataSearchResults.setTheoreticalMByZ (Double.parseDouble (itsData.toString ()));	
				}
				if (isCommonName){
					itsMSMSDataSearchResults.setAbbreviation (itsData.toString ());
					itsLipidInfo.setAbbreviation (itsData.toString ());
				}
				if (isSynonym) {
					itsLipidInfo.setSynonyms (itsData.toString ());
				}
				if (isSystematicName) {
					itsLipidInfo.setSystematicName (itsData.toString ());
				}
				if (isCategory){
					itsLipidInfo.setCategory (itsData.toString ());
				}
				if (isMainClass){
					itsLipidInfo.setMainClass (itsData.toString ());
				}
				if (isSubClass){
					itsLipidInfo.setSubClass (itsData.toString ());
				}
				if (isFormula){
					itsLipidInfo.setComposition (itsData.toString ());
					itsMSMSDataSearchResults.setChemicalComposition (itsData.toString ());
				}
				if (isOxygenNegativeCount){
					itsOxygenNegativeCount = Integer.parseInt (itsData.toString ());
					itsLipidInfo.setOxygenNegativeCount (itsOxygenNegativeCount);
				}
				if (isNitrogenPositiveCount){
					itsNitrogenPositiveCount = Integer.parseInt (itsData.toString ());
					itsLipidInfo.setNitrogenPositiveCount (itsNitrogenPositiveCount);
				}
				if (isSulphurPositiveCount){
					itsSulphurPositiveCount = Integer.parseInt (itsData.toString ());
					itsLipidInfo.setSulphurPositiveCount (itsSulphurPositiveCount);
				}
				if (isPubChemID){
					itsLipidInfo.setPubChemID (itsData.toString ());
				}
				if (isInchiKey){
					itsLipidInfo.setInChIKey (itsData.toString ());
				}
				if (isLipidatID){
					itsLipidInfo.setLipidatID (itsData.toString ());
				}
				if (isKeggID){
					itsLipidInfo.setKEGGID (itsData.toString ());
				}
				if (isLipidBankID){
					itsLipidInfo.setLipidBankID (itsData.toString ());
				}
				if (isHMDBID){
					itsLipidInfo.setHMDBID (itsData.toString ());
				}
				if (isChebiID){
					itsLipidInfo.setChebiID (itsData.toString ());
				}
				// The whole m/z intensity list text is stored unsplit as one string.
				if (isHTPMatchedMZIntensityList){
					itsHTPMatchedMZIntensityInfo.setMZIntensityStr (itsData.toString ());
				}
				if (isCarbonCount) {
					itsLipidInfo.setCarbonCount (Integer.parseInt (itsData.toString ()));
				}
				if (isDoubleBondCount) {
					itsLipidInfo.setDoubleBondCount (Integer.parseInt (itsData.toString ()));
				}
				if (isInchi) {
					itsLipidInfo.setInChI (itsData.toString ());
				}
				if (isSmiles) {
					itsLipidInfo.setSmiles (itsData.toString ());
				}
				if (isTotalDblBondCount){
					itsLipidInfo.setTotalDoubleBondCount (Integer.parseInt (itsData.toString ()));
				}
				if (isTotalTripleBondCount){
					itsLipidInfo.setTotalTripleBondCount (Integer.parseInt (itsData.toString ()));
				}
				if (isTotalCCDblBondCount){
					itsLipidInfo.setTotalCarbonCarbonDoubleBondCount (Integer.parseInt (itsData.toString ()));
				}
				if (isMatchedPeaks){
					itsMSMSDataSearchResults.setNoOfPeaksMatched (Integer.parseInt (itsData.toString ()));
				}
				if (isSumOfRi){
					itsMSMSDataSearchResults.setSumOfRelativeIntensity (Double.parseDouble (itsData.toString ()));
				}
				if (isMostIntenseMatchedRi){
					itsMSMSDataSearchResults.setRelativeIntensityOfMostIntenseMatchedIon (Double.parseDouble (itsData.toString ()));
				}
				if (isAdductName){
					itsMSMSDataSearchResults.setAdductName (itsData.toString ());
				}
				if (isShortName){
					itsLipidInfo.setShortName (itsData.toString ());
				}
				if (isNameWithoutDb){
					itsMSMSDataSearchResults.setNameWithoutDb (itsData.toString ());
					itsLipidInfo.setNameWithoutDb (itsData.toString ());
				}
			}
			catch (NumberFormatException ex) {
				// A non-numeric value in a numeric element is only printed. Parsing continues, and
				// the object keeps whatever it held before this call.
				ex.printStackTrace ();
			}
		}

		/**
		 * Clears the text buffer, then either captures attributes (error message, lipid number) or
		 * raises the flag for the tag; any other tag only clears the buffer.
		 */
		public void startElement (String theURI, String theLocalName,
								  String theElementName, Attributes theAttributes)
			throws SAXException {
			itsData.setLength(0);
			if (theElementName.equals (itsErrorMsgEleStr)){
				if (theAttributes!=null){
					// Attributes.getValue returns null when the attribute is absent, which would
					// replace the empty default message with null.
					itsErrorMsg = theAttributes.getValue (itsValueAttrStr);	
				}
			}
			else if (theElementName.equals (itsLipidNoEleStr)){
				if (theAttributes!=null){
					itsLipidID = theAttributes.getValue (itsLipidIDAttrStr);
					// A missing or non-numeric lipid number attribute throws NumberFormatException
					// here, outside any catch, which ends the parse.
					itsLipidNo = Integer.parseInt (theAttributes.getValue (itsLipidNoAttrStr));		
				}
			}
			else if (theElementName.equals (itsLipidRankEleStr)){
				isLipidRank = true;
			}
			else if (theElementName.equals (itsLipidScoreEleStr)){
				isLipidScore = true;
			}
			else if (theElementName.equals (itsLipidMassEleStr)){
				isMass = true;
			}
			else if (theElementName.equals (itsLipidMZEleStr)){
				isTheoreticalMZ = true;
			}
			else if (theElementName.equals (itsCommonNameEleStr)){
				isCommonName = true;
			}
			else if (theElementName.equals (itsSynonymEleStr)){
				isSynonym = true;
			}
			else if (theElementName.equals (itsSystematicNameEleStr)){
				isSystematicName = true;
			}
			else if (theElementName.equals (itsCategoryEleStr)){
				isCategory = true;
			}
			else if (theElementName.equals (itsMainClassEleStr)){
				isMainClass = true;
			}
			else if (theElementName.equals (itsSubClassEleStr)){
				isSubClass = true;
			}
			else if (theElementName.equals (itsFormulaEleStr)){
				isFormula = true;
			}
			else if (theElementName.equals (itsOxygenNegativeCountEleStr)){
				isOxygenNegativeCount = true;
			}
			else if (theElementName.equals (itsNitrogenPositiveCountEleStr)){
				isNitrogenPositiveCount = true;
			}
			else if (theElementName.equals (itsSulphurPositiveCountEleStr)){
				isSulphurPositiveCount = true;
			}
			else if (theElementName.equals (itsPubchemIDEleStr)){
				isPubChemID = true;
			}
			else if (theElementName.equals (itsInchiKeyEleStr)){
				isInchiKey = true;
			}
			else if (theElementName.equals (itsLipidateIDEleStr)){
				isLipidatID = true;
			}
			else if (theElementName.equals (itsKEGGIDEleStr)){
				isKeggID = true;
			}
			else if (theElementName.equals (itsLipidBankIdEleStr)){
				isLipidBankID = true;
			}
			else if (theElementName.equals (itsHMDBIDEleStr)){
				isHMDBID = true;
			}
			else if (theElementName.equals (itsChebiIDEleStr)){
				isChebiID = true;
			}
			else if (theElementName.equals (itsMatchedMZIntensityListEleStr)){
				isHTPMatchedMZIntensityList = true;
			}
			else if (theElementName.equals (itsCarbonCountEleStr)){
				isCarbonCount = true;
			}
			else if (theElementName.equals (itsDoubleBondCountEleStr)){
				isDoubleBondCount = true;
			}
			else if (theElementName.equals (itsInchiEleStr)){
				isInchi = true;
			}
			else if (theElementName.equals (itsSmilesEleStr)){
				isSmiles = true;
			}
			else if (theElementName.equals (itsTotalDoubleBondStr)){
				isTotalDblBondCount = true;
			}
			else if (theElementName.equals (itsTotalTripleBondStr)){
				isTotalTripleBondCount = true;
			}
			else if (theElementName.equals (itsTotalCCDoubleBondStr)){
				isTotalCCDblBondCount = true;
			}
			else if (theElementName.equals (matchedPeaksEleStr)){
				isMatchedPeaks = true;
			}
			else if (theElementName.equals (sumRiEleStr)){
				isSumOfRi = true;
			}
			else if (theElementName.equals (mostIntenseMatchedIonRiEleStr)){
				isMostIntenseMatchedRi = true;
			}
			else if (theElementName.equals(adductNameStr)){
				isAdductName = true;
			}
			else if (theElementName.equals(shortNameStr)){
				isShortName = true;
			}	
			else if (theElementName.equals(nameWithoutDbStr)){
				isNameWithoutDb = true;
			}	
		}

		/**
		 * Lowers the flag for the closing tag. The lipid number and matched intensity list tags
		 * instead finalise their objects. The buffer is cleared last in every case.
		 */
		public void endElement (String theURI, String theLocalName, String theElementName)
			throws SAXException {
			if (theElementName.equals (itsLipidRankEleStr)){
				isLipidRank = false;
			}
			else if (theElementName.equals (itsLipidScoreEleStr)){
				isLipidScore = false;
			}
			else if (theElementName.equals (itsLipidMassEleStr)){
				isMass = false;
			}
			else if (theElementName.equals (itsLipidMZEleStr)){
				isTheoreticalMZ = false;
			}
			else if (theElementName.equals (itsCommonNameEleStr)){
				isCommonName = false;
			}
			else if (theElementName.equals (itsSynonymEleStr)){
				isSynonym = false;
			}
			else if (theElementName.equals (itsSystematicNameEleStr)){
				isSystematicName = false;
			}
			else if (theElementName.equals (itsCategoryEleStr)){
				isCategory = false;
			}
			else if (theElementName.equals (itsMainClassEleStr)){
				isMainClass = false;
			}
			else if (theElementName.equals (itsSubClassEleStr)){
				isSubClass = false;
			}
			else if (theElementName.equals (itsFormulaEleStr)){
				isFormula = false;
			}
			else if (theElementName.equals (itsOxygenNegativeCountEleStr)){
				isOxygenNegativeCount = false;
			}
			else if (theElementName.equals (itsNitrogenPositiveCountEleStr)){
				isNitrogenPositiveCount = false;
			}
			else if (theElementName.equals (itsSulphurPositiveCountEleStr)){
				isSulphurPositiveCount = false;
			}
			else if (theElementName.equals (itsPubchemIDEleStr)){
				isPubChemID = false;
			}
			else if (theElementName.equals (itsInchiKeyEleStr)){
				isInchiKey = false;
			}
			else if (theElementName.equals (itsLipidateIDEleStr)){
				isLipidatID = false;
			}
			else if (theElementName.equals (itsKEGGIDEleStr)){
				isKeggID = false;
			}
			else if (theElementName.equals (itsLipidBankIdEleStr)){
				isLipidBankID = false;
			}
			else if (theElementName.equals (itsHMDBIDEleStr)){
				isHMDBID = false;
			}
			else if (theElementName.equals (itsChebiIDEleStr)){
				isChebiID = false;
			}
			else if (theElementName.equals (itsCarbonCountEleStr)){
				isCarbonCount = false;
			}
			else if (theElementName.equals (itsDoubleBondCountEleStr)){
				isDoubleBondCount = false;
			}
			else if (theElementName.equals (itsLipidNoEleStr)){
				// Child elements have already filled itsLipidInfo and itsMSMSDataSearchResults by
				// now. Data written after this closing tag goes into the next record instead.
				itsLipidInfo.setLipidID (itsLipidID);
				itsLipidInfo.setLipidNo (itsLipidNo);
				// A lipid number absent from the stored map is kept. A present one is kept only
				// when its stored version differs, and its number is then also added to
				// itsToBeDelLipidNoList. If the versions are equal, the record is dropped.
				if (!(itsLipidNoServerDBVersionMap.containsKey (new Integer (itsLipidNo)))){
					itsLipidInfoList.add (itsLipidInfo);
				}
				else {
					// The map value must be a Float, and versions are compared with exact float
					// equality: 2.1f against 2.1f matches, 2.1f against 2.2f does not.
					float lipidDBVersion = ((Float)itsLipidNoServerDBVersionMap.get (new Integer (itsLipidNo))).floatValue ();
					if(lipidDBVersion != itsServerDBVersion) {
						itsLipidInfoList.add (itsLipidInfo);
						itsToBeDelLipidNoList.add (new Integer (itsLipidNo));	
					}
				}
				// The mass error uses the theoretical m/z already set on the current result, so
				// the theoretical m/z element must come before this closing tag.
				double experimentalMByZ = itsMSMSDataSearchParameters.getPrecursorIonMzValue ();
				double theoreticalMByZ = itsMSMSDataSearchResults.getTheoreticalMByZ ();
				// A fresh LipidInfo is created whether or not the old one was added, so a dropped
				// record is simply discarded.
				itsLipidInfo = new LipidInfo ();
				boolean isErrorTolInDalton = false;
				boolean isErrorTolInPpm = false;
				double deltaMass = 0.0;
				// Both unit checks run. If the two bundle labels were equal, the Dalton formula
				// would win because it is tested first below.
				if (itsMSMSDataSearchParameters.getPrecursorIonUnit ().
						equals (itsErrorTolDaUnitStr)) {
					isErrorTolInDalton = true;
				}
				if (itsMSMSDataSearchParameters.getPrecursorIonUnit ().
						equals (itsErrorTolPPMUnitStr)) {
					isErrorTolInPpm = true;
				}
				// Example with experimental 500.30 and theoretical 500.25: Dalton gives about
				// 0.05; ppm gives about 0.05 × 1,000,000 / 500.25 ≈ 99.95; the milli-Dalton
				// fallback gives about 50.
				if (isErrorTolInDalton) {
					deltaMass = experimentalMByZ - theoreticalMByZ;
				}
				else if (isErrorTolInPpm){
					deltaMass = (experimentalMByZ - theoreticalMByZ) * 1000000 / theoreticalMByZ;
				}
				else {
					// Any other unit is treated as milli-Dalton
					deltaMass = (experimentalMByZ - theoreticalMByZ) * 1000;
				}
				itsMSMSDataSearchResults.setDeltaMass (deltaMass);
				itsMSMSDataSearchResults.setLipidNo (itsLipidNo);
				itsMSMSDataSearchResults.setLipidID (itsLipidID);
				itsMSMSDataSearchResultsList.add (itsMSMSDataSearchResults);
				// Replacing the object after adding it keeps each list entry distinct; reusing it
				// would make every entry alias the same instance.
				itsMSMSDataSearchResults = new MSMSDataSearchResults ();
			}
			else if (theElementName.equals (itsMatchedMZIntensityListEleStr)){
				// Uses the lipid number from the latest lipid number start tag, so the intensity
				// list must appear after that tag to be attributed to the right lipid.
				itsHTPMatchedMZIntensityInfo.setLipidNo (itsLipidNo);
				itsHTPMatchedMZIntensityList.add (itsHTPMatchedMZIntensityInfo);
				itsHTPMatchedMZIntensityInfo = new HTPMatchedMZIntensityInfo ();
				// The flag is lowered here because this branch, not a plain flag branch, handles
				// the list's closing tag.
				isHTPMatchedMZIntensityList = false;	
			}
			else if (theElementName.equals (itsInchiEleStr)){
				isInchi = false;
			}
			else if (theElementName.equals (itsSmilesEleStr)){
				isSmiles = false;
			}
			else if (theElementName.equals (itsTotalDoubleBondStr)){
				isTotalDblBondCount = false;
			}
			else if (theElementName.equals (itsTotalTripleBondStr)){
				isTotalTripleBondCount = false;
			}
			else if (theElementName.equals (itsTotalCCDoubleBondStr)){
				isTotalCCDblBondCount = false;
			}
			else if (theElementName.equals (matchedPeaksEleStr)){
				isMatchedPeaks = false;
			}
			else if (theElementName.equals (sumRiEleStr)){
				isSumOfRi = false;
			}
			else if (theElementName.equals (mostIntenseMatchedIonRiEleStr)){
				isMostIntenseMatchedRi = false;
			}
			else if (theElementName.equals (adductNameStr)){
				isAdductName = false;
			}
			else if (theElementName.equals (shortNameStr)){
				isShortName = false;
			}
			else if (theElementName.equals (nameWithoutDbStr)){
				isNameWithoutDb = false;
			}
			// With no flag raised, whitespace between tags is only buffered, and clearing here
			// discards it.
			itsData.setLength(0);
		}

		/**
		 * DefaultHandler ignores recoverable errors by default; rethrowing stops the parse at the
		 * first one.
		 */
		public void error (SAXParseException saxParseException) throws SAXException {
			throw saxParseException;
		}

		/**
		 * Fatal errors are rethrown unchanged and propagate out of parse.
		 */
		public void fatalError (SAXParseException saxParseException) throws SAXException {
			throw saxParseException;	
		}
	}

	/**
	 * Returns the list that parse appends to, not a copy.
	 */
	public List getMSMSDataSearchResultsList (){
		return itsMSMSDataSearchResultsList;	
	}

	/**
	 * Returns the list that parse appends to; it is empty until at least one lipid record has been
	 * kept.
	 */
	public List getLipidInfoList (){
		return itsLipidInfoList;	
	}

	/**
	 * Returns the list of Integer lipid numbers that parse appends to.
	 */
	public List getToBeDelLipidNoList (){
		return itsToBeDelLipidNoList;	
	}

	/**
	 * Empty when no error message element was read.
	 */
	public String getErrorMsg (){
		return itsErrorMsg;	
	}

	/**
	 * Returns the list of matched intensity entries that parse appends to.
	 */
	public List getHTPMatchedMZIntensityList (){
		return itsHTPMatchedMZIntensityList;	
	}
}
