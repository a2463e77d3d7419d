/*
 * Reads an XML file of lipid records with a SAX parser and turns each record into a LipidInfo,
 * then sorts the records against the versions already held locally. While a field element is open,
 * its boolean flag is set, and each chunk of text is written into the matching LipidInfo property.
 * When the enclosing lipid-number element closes, the finished record is committed to a map keyed
 * by lipid number. If that number is new, or its stored version differs from the server version,
 * the record also goes on the update list. Stale numbers are also put on a delete list. Callers
 * construct the handler with the version map, call parseLipidInfo, and then read the three
 * getters.
 */
package com.braderen.simlipid.control;

import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.gui.SeqInternalFrame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This Class handles the HTP lipid information xml file.
 */

public class HtpLipidInfoParserHandler extends DefaultHandler {

  /**
   * Taken from the lipid-number element's attributes at its start tag, and held until its end tag
   * stamps them onto the record.
   */
  private String lipidId;
  private int lipidNo;
  /**
   * Holds the text of the element being read. It is emptied at every startElement and endElement.
   */
  private StringBuffer data = new StringBuffer();
  /**
   * The record currently being filled. After each commit it is replaced by a new instance, so
   * records in the lists and map never share an object.
   */
  private com.braderen.simlipid.data.LipidInfo lipidInfo = new com.braderen.simlipid.data.LipidInfo();
  /**
   * Each flag is true only between its element's start and end tags. characters() writes to every
   * property whose flag is set.
   */
  private boolean isMass;
  private boolean isCommonName;
  private boolean isSynonym;
  private boolean isSystematicName;
  private boolean isCategory;
  private boolean isMainClass;
  private boolean isSubClass;
  private boolean isFormula;
  private boolean isPubChemId;
  private boolean isInchiKey;
  private boolean isLipidatId;
  private boolean isKeggId;
  private boolean isLipidBankId;
  private boolean isHmdbId;
  private boolean isChebiId;
  private boolean isOxygenNegativeCount;
  private boolean isNitrogenPositiveCount;
  private boolean isSulphurPositiveCount;
  private boolean isCarbonCount;
  private boolean isDoubleBondCount;
  private boolean isInchi;
  private boolean isSmiles;
  private boolean isTotalDblBondCount;
  private boolean isTotalTripleBondCount;
  private boolean isTotalCcDblBondCount;
  private boolean isShortName;
  private boolean isNameWithoutDb;

  /**
   * Element and attribute names are looked up once, at construction. Tags are matched by exact
   * qualified name, so a namespace prefix in the file would stop a match.
   */
  private String errorMsgEleStr = MenuBundle.getValue("ERROR_MESSAGE");
  private String valueAttrStr = MenuBundle.getValue("VALUE_ATTRIBUTE");

  private String lipidNoEleStr = MenuBundle.getValue("LIPID_NUMBER_INFO");
  private String lipidIdAttrStr = MenuBundle.getValue("LIPID_ID");
  private String lipidNoAttrStr = MenuBundle.getValue("LIPID_NO");

  private String lipidMassEleStr = MenuBundle.getValue("MASS");
  private String commonNameEleStr = MenuBundle.getValue("COMMON_NAME");
  private String synonymEleStr = MenuBundle.getValue("SYNONYM");
  private String systematicNameEleStr = MenuBundle.getValue(
      "SYSTEMATIC_NAME");
  private String categoryEleStr = MenuBundle.getValue("CATAGORY");
  private String mainClassEleStr = MenuBundle.getValue("MAIN_CLASS");
  private String subClassEleStr = MenuBundle.getValue("SUB_CLASS");
  private String formulaEleStr = MenuBundle.getValue("FORMULA");
  private String oxygenNegativeCountEleStr = MenuBundle.getValue(
      "OXYGEN_NEGATIVE_COUNT");
  private String nitrogenPositiveCountEleStr = MenuBundle.getValue(
      "NITROGEN_POSITIVE_COUNT");
  private String sulphurPositiveCountEleStr = MenuBundle.getValue(
      "SULPHUR_POSITIVE_COUNT");

  private String pubchemIdEleStr = MenuBundle.getValue("PUBCHEM_SERIAL_ID");
  private String inchiKeyEleStr = MenuBundle.getValue("INCHI_KEY");
  private String lipidateIdEleStr = MenuBundle.getValue("LIPIDATE_ID");
  private String keggIdEleStr = MenuBundle.getValue("KEGG_ID");
  private String lipidBankIdEleStr = MenuBundle.getValue("LIPID_BANK_ID");
  private String hmdbIdEleStr = MenuBundle.getValue("HMDB_ID");
  private String chebiIdEleStr = MenuBundle.getValue("CHEBI_ID");

  private String carbonCountEleStr = MenuBundle.getValue("CARBON_COUNT");
  private String doubleBondEleStr = MenuBundle.getValue(
      "DOUBLE_BOND_COUNT");
  private String inchiEleStr = MenuBundle.getValue("INCHI");
  private String smilesEleStr = MenuBundle.getValue("SMILES");
  private String totalDoubleBondStr = MenuBundle.getValue(
      "DOUBLEBOND_COUNT");
  private String totalTripleBondStr = MenuBundle.getValue(
      "TRIPLEBOND_COUNT");
  private String totalCcDoubleBondStr = MenuBundle.getValue(
      "CC_DOUBLEBOND_COUNT");
  private String shortNameStr = MenuBundle.getValue("SHORT_NAME");
  private String nameWithoutDbStr = MenuBundle.getValue("NAME_WITHOUT_DB");
  /**
   * Holds the value attribute of the most recent error-message element; stays empty if none
   * appears.
   */
  private String errorMsg = "";
  /**
   * Keys are Integer lipid numbers and values are Float versions. Any other value type makes the
   * cast at commit time throw ClassCastException.
   */
  private Map lipidNoServerDbVersionMap;
  /**
   * Every committed record, whether or not it needs updating. A repeated lipid number replaces the
   * earlier entry here, but both copies stay in the update list.
   */
  private Map<Integer,LipidInfo> lipidNoLipidInfoMap;

  private List lipidInfoList;
  /** To store the version of lipids present in server database.*/
  private float serverDbVersion;
  /** List to store lipid numbers that are updated in server database.*/
  private List itsToBeDeletedLipidNoList;

  /**
   * The server version is read once here, so changes to the static value after construction are
   * not seen by this handler.
   */
  public HtpLipidInfoParserHandler(Map lipidNoServerDbVersionMap) {
    this.lipidNoServerDbVersionMap = lipidNoServerDbVersionMap;
    serverDbVersion = SeqInternalFrame.SERVERDBVERSION;
    itsToBeDeletedLipidNoList = new ArrayList();
    lipidInfoList = new ArrayList();
    lipidNoLipidInfoMap = new HashMap<Integer,LipidInfo>();
  }

  /**
   * Each parse call reuses this handler's lists, map and current record. Parsing a second file
   * therefore adds to the results of the first rather than replacing them.
   */
  public void parseLipidInfo(String filePath) throws Exception {
    SAXParserFactory factoryL = SAXParserFactory.newInstance();
    factoryL.setValidating(false);
    // Do not resolve external entities or external DTDs.
    factoryL.setFeature("http://xml.org/sax/features/external-general-entities", false);
    factoryL.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    // setFeature throws if the underlying parser does not recognise a feature name. This
    // load-external-dtd name is parser-specific, so the exception would propagate out of this
    // method.
    factoryL.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    SAXParser parserL = factoryL.newSAXParser();
    // The string is passed as a system ID (URI), not opened as a File.
    parserL.parse(filePath, this);
  }

  public void startDocument() throws SAXException {
  }

  /**
   * SAX may split one element's text across several calls. Each call therefore re-sets the
   * property from the whole buffer so far, and the last call leaves the complete value. For
   * example, chunks "760." and "585" set mass to 760.0 and then to 760.585.
   */
  public void characters(char inputData[], int start, int length) throws
      SAXException {

    try {
      for (int i = start; i < start + length; i++) {
        data.append(inputData[i]);
      }

      // Double.parseDouble trims surrounding whitespace, but Integer.parseInt does not. A count
      // such as " 18" therefore goes to the catch below, and that property keeps its earlier
      // value.
      if (isMass) {
        lipidInfo.setMass(Double.parseDouble(data.toString()));
      }
      if (isCommonName) {
        lipidInfo.setAbbreviation(data.toString());
      }

      if (isSynonym) {
        lipidInfo.setSynonyms(data.toString());
      }

      if (isSystematicName) {
        lipidInfo.setSystematicName(data.toString());
      }

      if (isCategory) {
        lipidInfo.setCategory(data.toString());
      }

      if (isMainClass) {
        lipidInfo.setMainClass(data.toString());
      }

      if (isSubClass) {
        lipidInfo.setSubClass(data.toString());
      }

      if (isFormula) {
        lipidInfo.setComposition(data.toString());
      }

      if (isOxygenNegativeCount) {
        lipidInfo.setOxygenNegativeCount(Integer.parseInt(data.toString()));
      }

      if (isNitrogenPositiveCount) {
        lipidInfo.setNitrogenPositiveCount(Integer.parseInt(data.toString()));
      }

      if (isSulphurPositiveCount) {
        lipidInfo.setSulphurPositiveCount(Integer.parseInt(data.toString()));
      }

      if (isPubChemId) {
        lipidInfo.setPubChemID(data.toString());
      }
      if (isInchiKey) {
        lipidInfo.setInChIKey(data.toString());
      }

      if (isLipidatId) {
        lipidInfo.setLipidatID(data.toString());
      }

      if (isKeggId) {
        lipidInfo.setKEGGID(data.toString());
      }

      if (isLipidBankId) {
        lipidInfo.setLipidBankID(data.toString());
      }

      if (isHmdbId) {
        lipidInfo.setHMDBID(data.toString());
      }

      if (isChebiId) {
        lipidInfo.setChebiID(data.toString());
      }

      if (isCarbonCount) {
        lipidInfo.setCarbonCount(Integer.parseInt(data.toString()));
      }

      if (isDoubleBondCount) {
        lipidInfo.setDoubleBondCount(Integer.parseInt(data.toString()));
      }

      if (isInchi) {
        lipidInfo.setInChI(data.toString());
      }

      if (isSmiles) {
        lipidInfo.setSmiles(data.toString());
      }

      if (isTotalDblBondCount) {
        lipidInfo.setTotalDoubleBondCount(Integer.parseInt(data.toString()));
      }

      if (isTotalTripleBondCount) {
        lipidInfo.setTotalTripleBondCount(Integer.parseInt(data.toString()));
      }

      if (isTotalCcDblBondCount) {
        lipidInfo.setTotalCarbonCarbonDoubleBondCount(Integer.
            parseInt(data.toString()));
      }

      if (isShortName) {
        lipidInfo.setShortName(data.toString());
      }

      if (isNameWithoutDb) {
        lipidInfo.setNameWithoutDb(data.toString());
      }
    }
    catch (NumberFormatException exception) {
      exception.printStackTrace();
    }
  }

  public void startElement(String uri, String localName, String elementName,
                           Attributes attributes) throws SAXException {
    // Clears text left over from a preceding sibling or parent so it cannot prefix this element's
    // value.
    data.setLength(0);

    // Only the first matching branch runs. If two bundle keys resolve to the same tag name, only
    // the earlier branch acts. If a lookup yields null, equals is false and that branch never
    // matches.
    if (elementName.equals(errorMsgEleStr)) {
      if (attributes != null) {
        errorMsg = attributes.getValue(valueAttrStr);
      }
    }
    else if (elementName.equals(lipidNoEleStr)) {
      if (attributes != null) {
        lipidId = attributes.getValue(lipidIdAttrStr);
        // A missing lipid-number attribute makes parseInt throw NumberFormatException. That
        // exception is unchecked, is not caught here and ends the whole parse. If the attributes
        // object is null, lipidId and lipidNo keep the previous record's values.
        lipidNo = Integer.parseInt(attributes.getValue(lipidNoAttrStr));
      }
    }
    else if (elementName.equals(lipidMassEleStr)) {
      isMass = true;
    }
    else if (elementName.equals(commonNameEleStr)) {
      isCommonName = true;
    }
    else if (elementName.equals(synonymEleStr)) {
      isSynonym = true;
    }
    else if (elementName.equals(systematicNameEleStr)) {
      isSystematicName = true;
    }
    else if (elementName.equals(this.categoryEleStr)) {
      isCategory = true;
    }

    else if (elementName.equals(this.mainClassEleStr)) {
      isMainClass = true;
    }

    else if (elementName.equals(this.subClassEleStr)) {
      isSubClass = true;
    }

    else if (elementName.equals(this.formulaEleStr)) {
      isFormula = true;
    }

    else if (elementName.equals(this.oxygenNegativeCountEleStr)) {
      isOxygenNegativeCount = true;
    }

    else if (elementName.equals(this.nitrogenPositiveCountEleStr)) {
      isNitrogenPositiveCount = true;
    }

    else if (elementName.equals(this.sulphurPositiveCountEleStr)) {
      isSulphurPositiveCount = true;
    }
    else if (elementName.equals(pubchemIdEleStr)) {
      isPubChemId = true;
    }
    else if (elementName.equals(inchiKeyEleStr)) {
      isInchiKey = true;
    }
    else if (elementName.equals(lipidateIdEleStr)) {
      isLipidatId = true;
    }
    else if (elementName.equals(keggIdEleStr)) {
      isKeggId = true;
    }
    else if (elementName.equals(lipidBankIdEleStr)) {
      isLipidBankId = true;
    }
    else if (elementName.equals(hmdbIdEleStr)) {
      isHmdbId = true;
    }
    else if (elementName.equals(chebiIdEleStr)) {
      isChebiId = true;
    }
    else if (elementName.equals(carbonCountEleStr)) {
      isCarbonCount = true;
    }

    else if (elementName.equals(doubleBondEleStr)) {
      isDoubleBondCount = true;
    }

    else if (elementName.equals(inchiEleStr)) {
      isInchi = true;
    }

    else if (elementName.equals(smilesEleStr)) {
      isSmiles = true;
    }

    else if (elementName.equals(totalDoubleBondStr)) {
      isTotalDblBondCount = true;
    }

    else if (elementName.equals(totalTripleBondStr)) {
      isTotalTripleBondCount = true;
    }

    else if (elementName.equals(totalCcDoubleBondStr)) {
      isTotalCcDblBondCount = true;
    }

    else if (elementName.equals(shortNameStr)) {
      isShortName = true;
    }

    else if (elementName.equals(nameWithoutDbStr)) {
      isNameWithoutDb = true;
    }
  }

  public void endElement(String uri, String localName, String elementName) throws
      SAXException {
    // Each branch clears the flag its start tag set, so text after this element no longer reaches
    // that property.
    if (elementName.equals(lipidMassEleStr)) {
      isMass = false;
    }
    else if (elementName.equals(commonNameEleStr)) {
      isCommonName = false;
    }
    else if (elementName.equals(synonymEleStr)) {
      isSynonym = false;
    }
    else if (elementName.equals(systematicNameEleStr)) {
      isSystematicName = false;
    }
    else if (elementName.equals(this.categoryEleStr)) {
      isCategory = false;
    }
    else if (elementName.equals(this.mainClassEleStr)) {
      isMainClass = false;
    }

    else if (elementName.equals(this.subClassEleStr)) {
      isSubClass = false;
    }

    else if (elementName.equals(this.formulaEleStr)) {
      isFormula = false;
    }

    else if (elementName.equals(this.oxygenNegativeCountEleStr)) {
      isOxygenNegativeCount = false;
    }

    else if (elementName.equals(this.nitrogenPositiveCountEleStr)) {
      isNitrogenPositiveCount = false;
    }

    else if (elementName.equals(this.sulphurPositiveCountEleStr)) {
      isSulphurPositiveCount = false;
    }

    else if (elementName.equals(pubchemIdEleStr)) {
      isPubChemId = false;
    }
    else if (elementName.equals(inchiKeyEleStr)) {
      isInchiKey = false;
    }
    else if (elementName.equals(lipidateIdEleStr)) {
      isLipidatId = false;
    }
    else if (elementName.equals(keggIdEleStr)) {
      isKeggId = false;
    }
    else if (elementName.equals(lipidBankIdEleStr)) {
      isLipidBankId = false;
    }
    else if (elementName.equals(hmdbIdEleStr)) {
      isHmdbId = false;
    }
    else if (elementName.equals(chebiIdEleStr)) {
      isChebiId = false;
    }

    else if (elementName.equals(carbonCountEleStr)) {
      isCarbonCount = false;
    }

    else if (elementName.equals(doubleBondEleStr)) {
      isDoubleBondCount = false;
    }

    else if (elementName.equals(lipidNoEleStr)) {
      lipidInfo.setLipidID(lipidId);
      lipidInfo.setLipidNo(lipidNo);
      // Absent from the local map means a new lipid, which is added for update but not marked for
      // deletion.
      if (!lipidNoServerDbVersionMap.containsKey(new Integer(lipidNo))) {
        lipidInfoList.add(lipidInfo);
      }
      else {
        // Exact float comparison. With stored 1.0 and server 1.2, the record is added and its
        // number queued for deletion before re-insert. With stored 1.2 and server 1.2, it goes on
        // neither list but is still put in the map below.
        float localDbVersion = ( (Float) lipidNoServerDbVersionMap.get(new Integer(lipidNo))).floatValue();
        if(localDbVersion != serverDbVersion)  {
          lipidInfoList.add(lipidInfo);
          itsToBeDeletedLipidNoList.add(new Integer(lipidNo));
        }
      }
      lipidNoLipidInfoMap.put(lipidNo, lipidInfo);
      // A fresh instance is needed because the committed object is now referenced by the list and
      // map. Reusing it would overwrite records already stored.
      lipidInfo = new LipidInfo();
    }

    else if (elementName.equals(inchiEleStr)) {
      isInchi = false;
    }

    else if (elementName.equals(smilesEleStr)) {
      isSmiles = false;
    }

    else if (elementName.equals(totalDoubleBondStr)) {
      isTotalDblBondCount = false;
    }

    else if (elementName.equals(totalTripleBondStr)) {
      isTotalTripleBondCount = false;
    }

    else if (elementName.equals(totalCcDoubleBondStr)) {
      isTotalCcDblBondCount = false;
    }

    else if (elementName.equals(shortNameStr)) {
      isShortName = false;
    }

    else if (elementName.equals(nameWithoutDbStr)) {
      isNameWithoutDb = false;
    }
    // Clearing here means text after this end tag, such as whitespace before the next tag, starts
    // from an empty buffer.
    data.setLength(0);
  }

  /**
   * Rethrowing makes recoverable parser errors abort the parse just like fatal ones. The exception
   * surfaces from parseLipidInfo, and the lists hold only records committed before the error.
   */
  public void error(SAXParseException saxParseException) throws SAXException {
    throw saxParseException;
  }

  public void fatalError(SAXParseException saxParseException) throws
      SAXException {
    throw saxParseException;
  }

  /**
   * The function returns the lipid no and it's Lipid Information Map.
   * @return Map
   */
  public Map<Integer,LipidInfo> getLipidNoLipidInfoMap() {
	    // Returns the handler's own map, not a copy, so caller changes affect it.
	    return lipidNoLipidInfoMap;
	  }
  /**
   * This function returns the list that contains lipid instances to be updated to database.
   */
  public List<LipidInfo> getLipidInfoList() {
       // Records whose lipid number was absent locally or whose stored version differed from the
       // server version, in file order. The list is live and unchecked; its elements are
       // LipidInfo.
       return lipidInfoList;
  }

  /**
   * This function returns the  list that contains lipid numbers to be deleted from the database.
   */
  public List getToBeDeletedLipidNoList() {
    // Holds Integer lipid numbers whose stored version differed from the server version. Each one
    // also has a matching record in the update list.
    return itsToBeDeletedLipidNoList;
  }

}
