/*
 * Reads an XML file of MS/MS lipid search results with a SAX parser and builds three lists from
 * it. The first holds one search-result entry per lipid-number element. The second holds the lipid
 * records that are either missing from the local version map or mapped there to a server database
 * version other than the current one. The third holds the matched m/z–intensity entries. The inner
 * handler fills the outer object's lists and error message as events arrive: each child element's
 * start tag raises a flag, its text is copied into the record under construction, and the closing
 * lipid-number or matched-list tag stores the finished records and computes the precursor mass
 * error in the unit chosen in the search parameters. The getters return nothing useful until parse
 * has run, and because the lists are only ever appended to, a second parse adds to the first one's
 * results.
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

public class MSMSDataSearchResultXMLParser
{
    /**
     * Starts as an empty string and changes only when the file has an error-message element; it
     * then takes that element's value attribute, which is null when the attribute is absent.
     */
    private String itsErrorMsg = "";
    
    /**
     * One entry per lipid-number element, in document order, each carrying its scores, names and
     * computed delta mass.
     */
    private List itsMSMSDataSearchResultsList;
    /**
     * Receives a record only when its lipid number is absent from the version map or is mapped
     * there to a version other than itsServerDBVersion.
     */
    private List itsLipidInfoList;
    /**
     * One entry per closing matched-list tag, each stamped with the lipid number read from the
     * most recent lipid-number start tag.
     */
    private List itsHTPMatchedMZIntensityList;
    private LipidModule itsLipidModule;
    /**
     * Integer lipid numbers whose mapped version differs from the current one; every number added
     * here also has its new record added to itsLipidInfoList in the same step.
     */
    private List itsToBeDelLipidNoList;
    /**
     * Maps an Integer lipid number to a Float version. It is loaded at the start of each parse
     * call and read only while lipid-number end tags are handled.
     */
    private Map itsLipidNoServerDBVersionMap;
    /**
     * Supplies the experimental precursor m/z and the tolerance unit name that choose and feed the
     * delta mass formula.
     */
    private MsmsSearchParameters itsMSMSDataSearchParameters;
    /**
     * Copied once at construction; stored versions are compared to it with exact float inequality.
     */
    private float itsServerDBVersion;
    
    /**
     * Only prepares empty lists and keeps the module and parameters; the version map is fetched
     * later, in parse, so it reflects the module's contents when the file is read.
     */
    public MSMSDataSearchResultXMLParser(LipidModule theLipidModule, MsmsSearchParameters theMsmsDataSearchParameters)
    {
        itsLipidModule = theLipidModule;
        itsMSMSDataSearchResultsList = new ArrayList();
        itsMSMSDataSearchParameters = theMsmsDataSearchParameters;
        itsLipidInfoList = new ArrayList();
        itsToBeDelLipidNoList = new ArrayList();
        itsServerDBVersion = SeqInternalFrame.SERVERDBVERSION;
        itsHTPMatchedMZIntensityList = new ArrayList();
    }
    
    /**
     * Builds a fresh handler on every call and parses synchronously, so the lists are complete
     * when this returns normally. A SAX error, an I/O failure or a non-numeric lipid-number
     * attribute propagates to the caller, and the lists then keep whatever was stored before the
     * failure.
     */
    public void parse(File theFileName) throws Exception
    {
        // Must be loaded before parsing because every lipid-number end tag looks its number up
        // here; a null map would make the first such tag throw.
        itsLipidNoServerDBVersionMap = itsLipidModule.getAllLipidNoServerDBVersionMap();
        SAXParserFactory factoryL = SAXParserFactory.newInstance();
        // external entities are not resolved while reading the result file
        factoryL.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factoryL.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        SAXParser parserL = factoryL.newSAXParser();
        // The handler is an inner class, so its callbacks write straight into this object's lists
        // and error message.
        ParserHandler readerL = new ParserHandler();
        parserL.parse(theFileName, readerL);
    }
    
    /**
     * Returns the live list field itself rather than a copy.
     */
    public List getMSMSDataSearchResultsList()
    {
        return itsMSMSDataSearchResultsList ;
    }
    
    public List getLipidInfoList()
    {
        return itsLipidInfoList ;
    }
    
    /**
     * Holds Integer lipid numbers; it stays empty when no mapped version differs from the current
     * one.
     */
    public List getToBeDelLipidNoList()
    {
        return itsToBeDelLipidNoList;
    }
    
    public String getErrorMsg()
    {
        return itsErrorMsg;
    }
    
    /**
     * Entries appear in the order their matched-list elements closed.
     */
    public List getHTPMatchedMZIntensityList()
    {
        return itsHTPMatchedMZIntensityList;
    }
    
    /**
     * Keeps one LipidInfo, one MSMSDataSearchResults and one HTPMatchedMZIntensityInfo under
     * construction at a time. Child elements fill them, and the closing lipid-number or
     * matched-list tag stores them and creates fresh ones, so these tags must close after the
     * children that belong to them.
     */
    private class ParserHandler extends DefaultHandler
    {
        /**
         * Set from the lipid-number start tag and kept until the next one, so a matched list that
         * closes afterwards is stamped with this number.
         */
        private int itsLipidNo;
        /**
         * These three keep the last parsed count; only the copies written into itsLipidInfo leave
         * the handler.
         */
        private int itsOxygenNegativeCount;
        private int itsNitrogenPositiveCount;
        private int itsSulphurPositiveCount;
        
        /**
         * Holds the text of the element being read. It is reset in startElement and endElement.
         */
        private StringBuffer itsData;
        /**
         * Lipid ID attribute of the current lipid-number start tag, or null when the attribute is
         * missing.
         */
        private String itsLipidID;
        
        /**
         * The parameters' precursor ion unit is compared with these two strings to choose the
         * Dalton or ppm formula for the delta mass.
         */
        private String itsErrorTolDaUnitStr;
        private String itsErrorTolPPMUnitStr;
        
        /**
         * Record for the current lipid. It is replaced after each lipid-number end tag whether or
         * not it was stored.
         */
        private LipidInfo itsLipidInfo;
        
        /**
         * Pending matched-list entry; it is stored and replaced only at the matched-list end tag.
         */
        private HTPMatchedMZIntensityInfo itsHTPMatchedMZIntensityInfo;
        
        /**
         * Result being filled for the current lipid; it is appended and replaced at every
         * lipid-number end tag.
         */
        private MSMSDataSearchResults itsMSMSDataSearchResults;
        
        /**
         * Each flag is raised by its element's start tag and lowered by its end tag, and
         * characters writes the buffered text into every field whose flag is up.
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
        private boolean isKeggID;
        private boolean isLipidBankID;
        private boolean isHMDBID;
        private boolean isChebiID;
        private boolean isLipidRank;
        private boolean isLipidScore;
        private boolean isOxygenNegativeCount;
        private boolean isNitrogenPositiveCount;
        private boolean isSulphurPositiveCount;
        private boolean isTheoreticalMZ;
        /**
         * Unlike the other flags, this one is lowered inside the matched-list end branch, which
         * also stores the entry.
         */
        private boolean isHTPMatchedMZIntensityList;
        private boolean isCarbonCount;
        private boolean isDoubleBondCount;
        private boolean isInchi;
        private boolean isSmiles;
        private boolean isTotalDblBondCount;
        private boolean isTotalTripleBondCount;
        private boolean isTotalCCDblBondCount;
        private boolean isSumOfRi;
        private boolean isMatchedPeaks;
        private boolean isMostIntenseMatchedRi;
        private boolean isAdductName, isShortName, isNameWithoutDb;
        
        /**
         * Element and attribute names resolved from MenuBundle keys; tags are matched on the
         * qualified name, exactly and case-sensitively, against these strings.
         */
        private String itsErrorMsgEleStr;
        private String itsValueAttrStr;
        private String itsLipidNoEleStr;
        private String itsLipidIDAttrStr;
        private String itsLipidNoAttrStr;
        private String itsLipidScoreEleStr;
        private String itsLipidRankEleStr;
        private String itsLipidMassEleStr;
        private String itsCommonNameEleStr;
        private String itsSynonymEleStr;
        private String itsSystematicNameEleStr;
        private String itsCategoryEleStr;
        private String itsMainClassEleStr;
        private String itsSubClassEleStr;
        private String itsFormulaEleStr;
        private String itsOxygenNegativeCountEleStr;
        private String itsNitrogenPositiveCountEleStr;
        private String itsSulphurPositiveCountEleStr;
        private String itsPubchemIDEleStr;
        private String itsInchiKeyEleStr;
        private String itsLipidateIDEleStr;
        private String itsKEGGIDEleStr;
        private String itsLipidBankIdEleStr;
        private String itsHMDBIDEleStr;
        private String itsChebiIDEleStr;
        private String itsCarbonCountEleStr;
        private String itsDoubleBondCountEleStr;
        private String itsMatchedMZIntensityListEleStr;
        private String itsLipidMZEleStr;
        private String itsInchiEleStr;
        private String itsSmilesEleStr;
        private String itsTotalDoubleBondStr;
        private String itsTotalTripleBondStr;
        private String itsTotalCCDoubleBondStr;
        private String sumRiEleStr;
        private String mostIntenseMatchedIonRiEleStr;
        private String matchedPeaksEleStr;
        /**
         * These three are resolved at declaration, the rest in the constructor; all stay fixed for
         * the handler's life.
         */
        private String adductNameStr = MenuBundle.getValue("ADDUCT_NAME_TAG");
        private String shortNameStr = MenuBundle.getValue("SHORT_NAME");
        private String nameWithoutDbStr = MenuBundle.getValue("NAME_WITHOUT_DB");

        /**
         * Resolves all tag and unit names once per handler, and therefore once per parse call, and
         * creates the first set of objects that the file's elements will fill.
         */
        private ParserHandler()
        {
            itsErrorMsgEleStr = MenuBundle.getValue("ERROR_MESSAGE");
            itsValueAttrStr = MenuBundle.getValue("VALUE_ATTRIBUTE");
            itsLipidNoEleStr = MenuBundle.getValue("LIPID_NUMBER_INFO");
            itsLipidIDAttrStr = MenuBundle.getValue("LIPID_ID");
            itsLipidNoAttrStr = MenuBundle.getValue("LIPID_NO");
            itsLipidScoreEleStr = MenuBundle.getValue("LIPID_SCORE");
            itsLipidRankEleStr = MenuBundle.getValue("LIPID_RANK");
            itsLipidMassEleStr = MenuBundle.getValue("MASS");
            itsCommonNameEleStr = MenuBundle.getValue("COMMON_NAME");
            itsSynonymEleStr = MenuBundle.getValue("SYNONYM");
            itsSystematicNameEleStr = MenuBundle.getValue("SYSTEMATIC_NAME");
            itsCategoryEleStr = MenuBundle.getValue("CATAGORY");
            itsMainClassEleStr = MenuBundle.getValue("MAIN_CLASS");
            itsSubClassEleStr = MenuBundle.getValue("SUB_CLASS");
            itsFormulaEleStr = MenuBundle.getValue("FORMULA");
            itsOxygenNegativeCountEleStr = MenuBundle.getValue("OXYGEN_NEGATIVE_COUNT");
            itsNitrogenPositiveCountEleStr = MenuBundle.getValue("NITROGEN_POSITIVE_COUNT");
            itsSulphurPositiveCountEleStr = MenuBundle.getValue("SULPHUR_POSITIVE_COUNT");
            itsPubchemIDEleStr = MenuBundle.getValue("PUBCHEM_SERIAL_ID");
            itsInchiKeyEleStr = MenuBundle.getValue("INCHI_KEY");
            itsLipidateIDEleStr = MenuBundle.getValue("LIPIDATE_ID");
            itsKEGGIDEleStr = MenuBundle.getValue("KEGG_ID");
            itsLipidBankIdEleStr = MenuBundle.getValue("LIPID_BANK_ID");
            itsHMDBIDEleStr = MenuBundle.getValue("HMDB_ID");
            itsChebiIDEleStr = MenuBundle.getValue("CHEBI_ID");
            itsCarbonCountEleStr = MenuBundle.getValue("CARBON_COUNT");
            itsDoubleBondCountEleStr = MenuBundle.getValue("DOUBLE_BOND_COUNT");
            isHTPMatchedMZIntensityList = false;
            itsMatchedMZIntensityListEleStr = MenuBundle.getValue("MATCHED_MZ_INTENSITY_LIST");
            itsLipidMZEleStr = MenuBundle.getValue("LIPID_MZ"); 
            
            // Created once and only ever cleared afterwards, never replaced.
            itsData = new StringBuffer();
            
            itsLipidInfo = new LipidInfo();
            itsHTPMatchedMZIntensityInfo = new HTPMatchedMZIntensityInfo();

            itsErrorTolDaUnitStr = MenuBundle.getValue("DA");
            itsErrorTolPPMUnitStr = MenuBundle.getValue("PPM"); 
            itsMSMSDataSearchResults = new MSMSDataSearchResults();
            
            itsInchiEleStr = MenuBundle.getValue("INCHI"); 
            itsSmilesEleStr = MenuBundle.getValue("SMILES"); 
            itsTotalDoubleBondStr = MenuBundle.getValue("DOUBLEBOND_COUNT"); 
            itsTotalTripleBondStr = MenuBundle.getValue("TRIPLEBOND_COUNT");
            itsTotalCCDoubleBondStr = MenuBundle.getValue("CC_DOUBLEBOND_COUNT");
            sumRiEleStr = MenuBundle.getValue("SUM_OF_RI_TAG");
            mostIntenseMatchedIonRiEleStr = MenuBundle.getValue("MOST_INTENSE_MATCHED_ION_RI");
             matchedPeaksEleStr = MenuBundle.getValue("MATCHED_PEAKS");   
        }
        
        /**
         * Nothing to prepare here, because the constructor has already set up the buffer and the
         * first objects.
         */
        public void startDocument() throws SAXException
        {

        }
        
        /**
         * SAX may split one element's text over several calls, so each call appends to itsData and
         * re-parses the whole buffer, overwriting the field every time; the last call leaves the
         * complete value. For example, a score delivered as "0.8" and then "75" is first set to
         * 0.8 and then to 0.875.
         */
        public void characters(char[] theData, int theStart, int theLength) throws SAXException
        {
            // A single try wraps every branch, so a number that fails to parse also skips all
            // later checks in that call.
            try
            {
                for(int i = theStart; i < (theStart + theLength); i++)
                    itsData.append(theData[i]);

                if(isLipidRank)
                {
                    // Integer.parseInt does not trim, so a rank written as " 3" throws and is only
                    // logged below, leaving the earlier rank in place; the Double.parseDouble
                    // branches accept surrounding whitespace.
                    int lipidRankL = Integer.parseInt(itsData.toString());
                    itsMSMSDataSearchResults.setLipidRank(lipidRankL);
                    // The rank is also given to the pending matched-list entry, so that entry
                    // carries the last rank read before its closing tag.
                    itsHTPMatchedMZIntensityInfo.setLipidRank(lipidRankL);
                }
                
                if(isLipidScore)
                    itsMSMSDataSearchResults.setLipidScore(Double.parseDouble(itsData.toString()));
                
                if(isMass)
                {
                    // The mass is written to both the lipid record and the search result.
                    itsLipidInfo.setMass(Double.parseDouble(itsData.toString()));
                    itsMSMSDataSearchResults.setLipidMass(Double.parseDouble(itsData.toString()));
                }
                
                if(isTheoreticalMZ)
                    itsMSMSDataSearchResults.setTheoreticalMByZ(Double.parseDouble(itsData.toString()));
                
                // The common-name text becomes the abbreviation in both the search result and the
                // lipid record.
                if(isCommonName)
                {
                    itsMSMSDataSearchResults.setAbbreviation(itsData.toString());
                    itsLipidInfo.setAbbreviation(itsData.toString());
                }
                
                if(isSynonym)
                    itsLipidInfo.setSynonyms(itsData.toString());
                
                if(isSystematicName)
                    itsLipidInfo.setSystematicName(itsData.toString());
                
                if(isCategory)
                    itsLipidInfo.setCategory(itsData.toString());
                
                if(isMainClass)
                    itsLipidInfo.setMainClass(itsData.toString());
                
                if(isSubClass)
                    itsLipidInfo.setSubClass(itsData.toString());
                
                if(isFormula)
                {
                    // The formula text becomes the composition of the record and the chemical
                    // composition of the result.
                    itsLipidInfo.setComposition(itsData.toString());
                    itsMSMSDataSearchResults.setChemicalComposition(itsData.toString());
                }
                
                if(isOxygenNegativeCount)
                {
                    itsOxygenNegativeCount = Integer.parseInt(itsData.toString());
                    itsLipidInfo.setOxygenNegativeCount(itsOxygenNegativeCount);
                }
                
                if(isNitrogenPositiveCount)
                {
                    itsNitrogenPositiveCount = Integer.parseInt(itsData.toString());
                    itsLipidInfo.setNitrogenPositiveCount(itsNitrogenPositiveCount);
                }
                
                if(isSulphurPositiveCount)
                {
                    itsSulphurPositiveCount = Integer.parseInt(itsData.toString());
                    itsLipidInfo.setSulphurPositiveCount(itsSulphurPositiveCount);
                }

                if(isPubChemID)
                    itsLipidInfo.setPubChemID(itsData.toString());

                if(isInchiKey)
                    itsLipidInfo.setInChIKey(itsData.toString());

                if(isLipidatID)
                    itsLipidInfo.setLipidatID(itsData.toString());

                if(isKeggID)
                    itsLipidInfo.setKEGGID(itsData.toString());

                if(isLipidBankID)
                    itsLipidInfo.setLipidBankID(itsData.toString());

                if(isHMDBID)
                    itsLipidInfo.setHMDBID(itsData.toString());

                if(isChebiID)
                    itsLipidInfo.setChebiID(itsData.toString());

                // The matched m/z–intensity list is kept as raw text; this handler does not split
                // it into pairs.
                if(isHTPMatchedMZIntensityList)
                    itsHTPMatchedMZIntensityInfo.setMZIntensityStr(itsData.toString());
                if(isCarbonCount)
                    itsLipidInfo.setCarbonCount(Integer.parseInt(itsData.toString()));
                if(isDoubleBondCount)
                    itsLipidInfo.setDoubleBondCount(Integer.parseInt(itsData.toString()));
                
                if(isInchi)
                    itsLipidInfo.setInChI(itsData.toString());
                
                if(isSmiles)
                    itsLipidInfo.setSmiles(itsData.toString());
                
                if(isTotalDblBondCount)
                    itsLipidInfo.setTotalDoubleBondCount(Integer.parseInt(itsData.toString()));
                
                if(isTotalTripleBondCount)
                    itsLipidInfo.setTotalTripleBondCount(Integer.parseInt(itsData.toString()));
                
                if(isTotalCCDblBondCount)
                    itsLipidInfo.setTotalCarbonCarbonDoubleBondCount(Integer.parseInt(itsData.toString()));
                
                // The matched-peaks, sum and most-intense values go only to the search result,
                // never to the lipid record.
                if(isMatchedPeaks)
                    itsMSMSDataSearchResults.setNoOfPeaksMatched(Integer.parseInt(itsData.toString()));
                
                if(isSumOfRi)
                    itsMSMSDataSearchResults.setSumOfRelativeIntensity(Double.parseDouble(itsData.toString()));
                if(isMostIntenseMatchedRi)
                    itsMSMSDataSearchResults.setRelativeIntensityOfMostIntenseMatchedIon(Double.parseDouble(itsData.toString()));
                if(isAdductName)
                    itsMSMSDataSearchResults.setAdductName(itsData.toString());
                if(isShortName)
                    itsLipidInfo.setShortName(itsData.toString());
                // The name without double bonds goes to both objects, while the short name above
                // goes only to the lipid record.
                if(isNameWithoutDb)
                {
                    itsMSMSDataSearchResults.setNameWithoutDb(itsData.toString());
                    itsLipidInfo.setNameWithoutDb(itsData.toString());
                }
            }
            catch(NumberFormatException ex)
            {
                // Only logs the failure; parsing goes on and the affected field keeps whatever
                // value it had before.
                ex.printStackTrace(); 
            }
            
        }
        
        /**
         * Clears the buffer so the new element's text starts empty, then handles at most one name
         * in this if-else chain. An unrecognized tag only clears the buffer.
         */
        public void startElement(String theURI, String theLocalName, String theElementName, Attributes theAttributes) throws SAXException
        {
            itsData.setLength(0);
            if(theElementName.equals(itsErrorMsgEleStr))
            {
                // Attributes.getValue returns null when the value attribute is missing, so
                // itsErrorMsg can become null.
                if (theAttributes != null)
                    itsErrorMsg = theAttributes.getValue(itsValueAttrStr);
            }
            
            else if (theElementName.equals(itsLipidNoEleStr))
            {
                if (theAttributes != null)
                {
                    itsLipidID = theAttributes.getValue(itsLipidIDAttrStr);
                    // This parse is outside any catch, so a missing or non-numeric number
                    // attribute throws out of parse and ends the whole read.
                    itsLipidNo = Integer.parseInt(theAttributes.getValue(itsLipidNoAttrStr));
                }
            }
            else if(theElementName.equals(itsLipidRankEleStr))
                isLipidRank = true;
            
            else if(theElementName.equals(itsLipidScoreEleStr))
                isLipidScore = true;
            
            else if(theElementName.equals(itsLipidMassEleStr))
                isMass = true;
            
            else if(theElementName.equals(itsLipidMZEleStr))
                isTheoreticalMZ = true;
            
            else if(theElementName.equals(itsCommonNameEleStr))
                isCommonName = true;
            
            else if(theElementName.equals(itsSynonymEleStr))
                isSynonym = true;
            
            else if(theElementName.equals(itsSystematicNameEleStr))
                isSystematicName = true;
            
            else if(theElementName.equals(itsCategoryEleStr))
                isCategory = true;
            
            else if (theElementName.equals(itsMainClassEleStr))
                isMainClass = true;
            
            else if (theElementName.equals(itsSubClassEleStr))
                isSubClass = true;
            
            else if(theElementName.equals(itsFormulaEleStr))
                isFormula = true;
            
            else if(theElementName.equals(itsOxygenNegativeCountEleStr))
                isOxygenNegativeCount = true;
            
            else if(theElementName.equals(itsNitrogenPositiveCountEleStr))
                isNitrogenPositiveCount = true;

            else if(theElementName.equals(itsSulphurPositiveCountEleStr))
                isSulphurPositiveCount = true;
            
            else if(theElementName.equals(itsPubchemIDEleStr))
                isPubChemID = true;
            
            else if(theElementName.equals(itsInchiKeyEleStr))
                isInchiKey = true;
            
            else if(theElementName.equals(itsLipidateIDEleStr))
                isLipidatID = true;
            
            else if(theElementName.equals(itsKEGGIDEleStr))
                isKeggID = true;
            
            else if(theElementName.equals(itsLipidBankIdEleStr))
                isLipidBankID = true;
            
            else if(theElementName.equals(itsHMDBIDEleStr))
                isHMDBID = true;
            
            else if(theElementName.equals(itsChebiIDEleStr))
                isChebiID = true;
            
            else if(theElementName.equals(itsMatchedMZIntensityListEleStr))
                isHTPMatchedMZIntensityList = true;
            else if(theElementName.equals(itsCarbonCountEleStr))
                isCarbonCount = true;
            
            else if(theElementName.equals(itsDoubleBondCountEleStr))
                isDoubleBondCount = true;
            
            else if(theElementName.equals(itsInchiEleStr))
                isInchi = true;
            
            else if(theElementName.equals(itsSmilesEleStr))
                isSmiles = true;
            
            else if(theElementName.equals(itsTotalDoubleBondStr))
                isTotalDblBondCount = true;
            
            else if(theElementName.equals(itsTotalTripleBondStr))
                isTotalTripleBondCount = true;
            
            else if(theElementName.equals(itsTotalCCDoubleBondStr))
                isTotalCCDblBondCount = true;
            
            else if(theElementName.equals(matchedPeaksEleStr))
                isMatchedPeaks = true;
            
            else if(theElementName.equals(sumRiEleStr))
                isSumOfRi = true;
            
            else if(theElementName.equals(mostIntenseMatchedIonRiEleStr))
                isMostIntenseMatchedRi = true;
            else if(theElementName.equals(adductNameStr))
                isAdductName = true;
            else if(theElementName.equals(shortNameStr))
                isShortName = true;
            else if(theElementName.equals(nameWithoutDbStr))
                isNameWithoutDb = true;
             
        }
            
        /**
         * Lowers the matching flag, or for the lipid-number and matched-list tags stores the
         * objects built so far, and in every case clears the buffer afterwards.
         */
        public void endElement(String theURI, String theLocalName, String theElementName) throws SAXException
        {
            if(theElementName.equals(itsLipidRankEleStr))
                isLipidRank = false;
            
            else if(theElementName.equals(itsLipidScoreEleStr))
                isLipidScore = false;
            
            else if(theElementName.equals(itsLipidMassEleStr))
                isMass = false;
            
            else if(theElementName.equals(itsLipidMZEleStr))
                isTheoreticalMZ = false;
            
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
                // The ID and number come from the start tag's attributes, which were read before
                // any of the children.
                itsLipidInfo.setLipidID(itsLipidID);
                itsLipidInfo.setLipidNo(itsLipidNo);
                
                // For example, a lipid absent from the map is stored as new. One mapped to 1.2
                // while the current version is 1.3 is stored and its number queued for deletion.
                // One mapped to exactly the current version is not stored at all.
                if(!itsLipidNoServerDBVersionMap.containsKey(new Integer(itsLipidNo)))
                    itsLipidInfoList.add(itsLipidInfo);
                else
                {
                    // The map's values are cast to Float here, so any other value type throws
                    // ClassCastException.
                    if(((Float)itsLipidNoServerDBVersionMap.get(new Integer(itsLipidNo))).floatValue() != itsServerDBVersion)
                    {
                        itsLipidInfoList.add(itsLipidInfo);
                        itsToBeDelLipidNoList.add(new Integer(itsLipidNo));
                    }
                }
                
                // The experimental m/z is the same for every lipid in the file; only the
                // theoretical value changes.
                double experimentalMbyzL = itsMSMSDataSearchParameters.getPrecursorIonMzValue();
                double theoreticalMbyzL = itsMSMSDataSearchResults.getTheoreticalMByZ();
                
                // Replaced whether or not the record was stored, so a record whose version matches
                // is simply dropped.
                itsLipidInfo = new LipidInfo();
                
                boolean isErrorTolInDaltonL = false;
                boolean isErrorTolInPpmL = false;
                
                // Unit names are compared exactly, so a differently spelled or cased unit falls
                // through to the last formula.
                if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(itsErrorTolDaUnitStr))
                    isErrorTolInDaltonL = true;
                if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(itsErrorTolPPMUnitStr))
                    isErrorTolInPpmL = true;
                
                double deltaMassL = 0 ;
                
                // With experimental 760.585 and theoretical 760.580, Dalton gives 0.005, ppm gives
                // 0.005 × 1000000 / 760.58 ≈ 6.574, and any other unit gives 0.005 × 1000 = 5.0. A
                // theoretical m/z of 0 makes the ppm division return infinity or NaN instead of
                // throwing.
                if(isErrorTolInDaltonL)
                    deltaMassL = experimentalMbyzL - theoreticalMbyzL;
                else if(isErrorTolInPpmL)
                    deltaMassL = ((experimentalMbyzL - theoreticalMbyzL) * 1000000)/theoreticalMbyzL;
                else                 
                    deltaMassL = (experimentalMbyzL - theoreticalMbyzL) * 1000;
                
                itsMSMSDataSearchResults.setDeltaMass(deltaMassL); 
                itsMSMSDataSearchResults.setLipidNo(itsLipidNo);
                itsMSMSDataSearchResults.setLipidID(itsLipidID);
                
                // Every lipid gets a result entry, including those whose record was not stored
                // above.
                itsMSMSDataSearchResultsList.add(itsMSMSDataSearchResults);
                itsMSMSDataSearchResults = new MSMSDataSearchResults();
            }
            
            else if(theElementName.equals(itsMatchedMZIntensityListEleStr))
            {
                // Uses the number from the latest lipid-number start tag, so a matched list
                // belongs to the lipid whose start tag precedes it.
                itsHTPMatchedMZIntensityInfo.setLipidNo(itsLipidNo);
                itsHTPMatchedMZIntensityList.add(itsHTPMatchedMZIntensityInfo);
                itsHTPMatchedMZIntensityInfo = new HTPMatchedMZIntensityInfo();
                // Lowered here because this branch replaces the lowering the other elements get in
                // their own branches.
                isHTPMatchedMZIntensityList=false;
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
            
            else if(theElementName.equals(matchedPeaksEleStr))
                isMatchedPeaks = false;
            else if(theElementName.equals(sumRiEleStr))
                isSumOfRi = false;
            else if(theElementName.equals(mostIntenseMatchedIonRiEleStr))
                isMostIntenseMatchedRi = false;
            else if(theElementName.equals(adductNameStr))
                isAdductName = false;
            else if(theElementName.equals(shortNameStr))
                isShortName = false;
            else if(theElementName.equals(nameWithoutDbStr))
                isNameWithoutDb = false;
            
            // Clearing here too means text that follows a child's closing tag inside a still-open
            // flagged element is read without the child's text in front of it.
            itsData.setLength(0);
        }
        
        /**
         * DefaultHandler ignores recoverable errors by default; rethrowing makes them end the
         * parse as well, so parse throws and the lists keep only what was stored before the error.
         */
        public void error( SAXParseException saxParseException) throws SAXException
        {
            throw saxParseException;
        }
        
        /**
         * Rethrows the exception to stop the parse, which matches what DefaultHandler's own
         * fatalError does.
         */
        public void fatalError(SAXParseException saxParseException) throws SAXException
        {
            throw saxParseException;
        }
    }
}
