/*
 * Reads a lipid XML file with a SAX handler and gathers molecule, bond and charge records for
 * every lipid element in it. parseXML hands the file to the inner handler. The handler sets a flag
 * at each start tag and clears it at the end tag, and characters uses those flags to send text
 * into the record that is open. Each record gets the lipid number of the lipid element around it
 * and is added to a per-lipid list when its end tag closes. When a lipid element closes, its three
 * lists are added to the outer lists, so the getters return lists of lists in document order once
 * parseXML has run.
 */
package com.braderen.simlipid.control;

import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.LipidBondsInfo;
import com.braderen.simlipid.data.LipidChargeInfo;
import com.braderen.simlipid.data.LipidMoleculesInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX parser to read lipid molecule, bond and charge information.
 */
public class FetchLipidsXMLParser
{
    public FetchLipidsXMLParser()
    {
    }

    /**
     * method to parse the xml file
     *
     * @param theFileName
     */
    public void parseXML(File theFileName) throws Exception
    {
        // A new factory and handler are made on each call, but the three outer lists and the lipid
        // number belong to the enclosing object, so a second call appends its lipids after those
        // from the first.
        SAXParserFactory aFactory = SAXParserFactory.newInstance();
        // external entities are not resolved
        aFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        aFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        SAXParser aParser = aFactory.newSAXParser();
        ParserHandler aReader = new ParserHandler();
        // Any error or fatal error during parsing is rethrown by the handler, so it leaves this
        // method, and the lists keep whatever was gathered up to that point.
        aParser.parse(theFileName,aReader);
    }

    /*
     *method to get the molecules list
     */
    public List getMoleculesList()
    {
        // Each entry is itself a list of LipidMoleculesInfo for one lipid element, and entry i
        // here, in the bonds list and in the charge list all belong to the same lipid.
        return itsMoleculesList;
    }

    /*
     *method to get the bonds list
     */
    public List getBondsList()
    {
        // Each entry is the list of LipidBondsInfo for one lipid element.
        return itsBondsList;
    }

    /*
     *method to get the charge list
     */
    public List getChargeList()
    {
        // Each entry is the list of LipidChargeInfo for one lipid element.
        return itsChargeList;
    }

    /**
     * Private class which extends the
     * DefaultHandler
     */
    private class ParserHandler extends DefaultHandler
    {

        /**
         * Nothing is reset here, so the handler starts from its field initialisers.
         */
        public void startDocument() throws SAXException
        {
        }

        /**
         * method to parse the characters in document.
         */
        public void characters(char aData[], int aStart, int aLength) throws SAXException
        {
            // A chunk that is not yet a whole number, for example the "-" of "-2" if it arrives
            // before the "2", makes the parse throw. The NumberFormatException is swallowed, and
            // the next call parses "-2". Text that never parses leaves the field at its earlier
            // value.
            try
            {
                // SAX may deliver one text node in several chunks, so the text is accumulated and
                // reparsed on each call. The setter sees the full value by the last chunk. The
                // buffer is cleared in startElement and endElement.
                for (int i = aStart; i < aStart + aLength; i++)
                {
                    itsData.append(aData[i]);
                }

                // These are separate ifs, not else-ifs, so every flag that is set receives the
                // same text. Each flag is set only between the start and end tag of its element.
                if (isMoleculeNo)
                {
                    // Writes into the record created by the latest MOLECULE start tag.
                    itsMoleculesInfo.setMoleculeNo(Integer.parseInt(itsData.toString()));
                }
                if (isXCoord)
                {
                    itsMoleculesInfo.setCoordX(Double.parseDouble(itsData.toString()));
                }
                if (isYCoord)
                {
                    itsMoleculesInfo.setCoordY(Double.parseDouble(itsData.toString()));
                }
                if (isMoleculeAbbr)
                {
                    itsMoleculesInfo.setMoleculeAbbreviation(itsData.toString());
                }
                // isMolecule1 is set whenever its element starts, without the bond-section check
                // that isMolecule2 has, so this writes to the latest bond record.
                if (isMolecule1)
                {
                    itsBondsInfo.setMolecule1(Integer.parseInt(itsData.toString()));
                }
                if (isMolecule2)
                {
                    itsBondsInfo.setMolecule2(Integer.parseInt(itsData.toString()));
                }
                if (isBondCount)
                {
                    itsBondsInfo.setNoOfBondsValue(Integer.parseInt(itsData.toString()));
                }
                if (isChargeMoleculeNo)
                {
                    itsChargeInfo.setMoleculeNo(Integer.parseInt(itsData.toString()));
                }
                if (isChargeValue)
                {
                    itsChargeInfo.setChargeValue(Integer.parseInt(itsData.toString()));
                }
            }
            catch (NumberFormatException nfe)
            {

            }
        }

        /**
         * start parsing an element when a
         * starting tag is encountered
         */
        public void startElement(String theURI,String theLocalName,
                                 String theElementName,Attributes theAttributes) throws SAXException
        {
            // Clearing here keeps the whitespace between tags from being put in front of the next
            // element's text.
            itsData.setLength(0);

            // The lipid number comes from this element's VALUE_ATTRIBUTE attribute and is set on
            // every record closed until the next lipid element. If the attribute is absent,
            // getValue gives null and Integer.parseInt throws NumberFormatException, which is not
            // caught here and ends the parse.
            if (theElementName.equals(MenuBundle.getValue("FETCH_LIPID_INFO")))
            {
                if (theAttributes != null)
                {
                    itsLipidNo = Integer.parseInt(theAttributes.getValue(MenuBundle.getValue("VALUE_ATTRIBUTE")));
                }
            }

            if (theElementName.equals(MenuBundle.getValue("MOLECULE_INFO")))
            {
                isMoleculeInfo = true;
                // Starting a section replaces the per-lipid list, so if one lipid held the same
                // section twice, only the records from the last one would reach the results.
                itsMList = new ArrayList();
            }
            if (theElementName.equals(MenuBundle.getValue("MOLECULE")))
            {
                // A new record for each molecule. characters fills it, and it is added to itsMList
                // at the matching end tag.
                itsMoleculesInfo = new LipidMoleculesInfo();
            }

            if (theElementName.equals(MenuBundle.getValue("MOLECULE_NUMBER")))
            {
                if (isMoleculeInfo)
                {
                    isMoleculeNo = true;
                }
            }

            // The coordinate and abbreviation flags are set in any section.
            if (theElementName.equals(MenuBundle.getValue("X_COORDINATE")))
            {
                isXCoord = true;
            }

            if (theElementName.equals(MenuBundle.getValue("Y_COORDINATE")))
            {
                isYCoord = true;
            }

            if (theElementName.equals(MenuBundle.getValue("MOLECULE_ABBREVIATION")))
            {
                isMoleculeAbbr = true;
            }

            if (theElementName.equals(MenuBundle.getValue("BOND_INFO")))
            {
                isBondInfo = true;
                itsBList = new ArrayList();
            }
            if (theElementName.equals(MenuBundle.getValue("BOND")))
            {
                itsBondsInfo = new LipidBondsInfo();
            }
            if (theElementName.equals(MenuBundle.getValue("MOLECULE_1")))
            {
                isMolecule1 = true;
            }
            if (theElementName.equals(MenuBundle.getValue("MOLECULE_2")))
            {
                if (isBondInfo)
                {
                    isMolecule2 = true;
                }
            }
            if (theElementName.equals(MenuBundle.getValue("BOND_COUNT")))
            {
                isBondCount = true;
            }

            if (theElementName.equals(MenuBundle.getValue("CHARGE_INFO")))
            {
                isChargeInfo = true;
                itsCList = new ArrayList();
            }
            if (theElementName.equals(MenuBundle.getValue("CHARGE")))
            {
                itsChargeInfo = new LipidChargeInfo();
            }

            // MOLECULE_NUMBER is checked a second time. Inside the charge section it sets the
            // charge flag, while the check above sets the molecule flag only inside the molecule
            // section, so one tag name feeds two record types.
            if (theElementName.equals(MenuBundle.getValue("MOLECULE_NUMBER")))
            {
                if (isChargeInfo)
                {
                    isChargeMoleculeNo = true;
                }
            }

            if (theElementName.equals(MenuBundle.getValue("VALUE_NODE")))
            {
                if (isChargeInfo)
                {
                    isChargeValue = true;
                }
            }
        }

        /**
         * method to set the data to its corresponding
         * variables, when an ending tag is encountered.
         */
        public void endElement(String theURI,String theLocalName,String theElementName) throws SAXException
        {
            // Molecules are added without checking isMoleculeInfo. Bonds and charges below are
            // added only while their section flag is set.
            if (theElementName.equals(MenuBundle.getValue("MOLECULE")))
            {
                itsMoleculesInfo.setLipidNo(itsLipidNo);
                itsMList.add(itsMoleculesInfo);
            }
            if (theElementName.equals(MenuBundle.getValue("MOLECULE_INFO")))
            {
                isMoleculeInfo = false;
            }
            // This end tag clears the molecule flag here and the charge flag below, whichever
            // section it closed.
            if (theElementName.equals(MenuBundle.getValue("MOLECULE_NUMBER")))
            {
                isMoleculeNo = false;
            }
            if (theElementName.equals(MenuBundle.getValue("X_COORDINATE")))
            {
                isXCoord = false;
            }
            if (theElementName.equals(MenuBundle.getValue("Y_COORDINATE")))
            {
                isYCoord = false;
            }
            if (theElementName.equals(MenuBundle.getValue("MOLECULE_ABBREVIATION")))
            {
                isMoleculeAbbr = false;
            }

            if (theElementName.equals(MenuBundle.getValue("BOND")))
            {
                if (isBondInfo)
                {
                    itsBondsInfo.setLipidNo(itsLipidNo);
                    itsBList.add(itsBondsInfo);
                }
            }
            if (theElementName.equals(MenuBundle.getValue("BOND_INFO")))
            {
                isBondInfo = false;
            }
            if (theElementName.equals(MenuBundle.getValue("MOLECULE_1")))
            {
                isMolecule1 = false;
            }
            if (theElementName.equals(MenuBundle.getValue("MOLECULE_2")))
            {
                isMolecule2 = false;
            }
            if (theElementName.equals(MenuBundle.getValue("BOND_COUNT")))
            {
                isBondCount = false;
            }

            if (theElementName.equals(MenuBundle.getValue("CHARGE")))
            {
                if (isChargeInfo)
                {
                    itsChargeInfo.setLipidNo(itsLipidNo);
                    itsCList.add(itsChargeInfo);
                }
            }
            if (theElementName.equals(MenuBundle.getValue("MOLECULE_NUMBER")))
            {
                isChargeMoleculeNo = false;
            }
            if (theElementName.equals(MenuBundle.getValue("VALUE_NODE")))
            {
                isChargeValue = false;
            }
            if (theElementName.equals(MenuBundle.getValue("CHARGE_INFO")))
            {
                isChargeInfo = false;
            }

            if (theElementName.equals(MenuBundle.getValue("FETCH_LIPID_INFO")))
            {
                // The current per-lipid lists are added even if a section was absent. In that case
                // the list is an empty one started after the previous lipid.
                itsMoleculesList.add(itsMList);
                itsBondsList.add(itsBList);
                itsChargeList.add(itsCList);
                // New lists are started so that the next lipid's records do not go into the lists
                // just stored.
                itsMList = new ArrayList();
                itsBList = new ArrayList();
                itsCList = new ArrayList();
            }
            // Together with the clear in startElement, this keeps each element's text apart from
            // the text that follows its closing tag.
            itsData.setLength(0);
        }

        /**
         * method to throw error when an error
         * occurs during parsing.
         */
        public void error(SAXParseException saxError) throws SAXException
        {
            // DefaultHandler ignores recoverable errors, and rethrowing here stops the parse
            // instead.
            throw saxError;
        }

        /**
         * method to throw fatal error when an
         * error occurs during parsing.
         */
        public void fatalError(SAXParseException saxError) throws SAXException
        {
            throw saxError;
        }

        /**
         * Declaration of variables to be used during
         * parsing the document
         */
        private List itsMList = new ArrayList();
        /**
         * Per-lipid lists for the lipid being read. They are replaced at each section start and
         * after each lipid end tag.
         */
        private List itsBList = new ArrayList();
        private List itsCList = new ArrayList();
        /**
         * The records being filled. Each is replaced at the start tag of its element.
         */
        private LipidMoleculesInfo itsMoleculesInfo;
        private LipidBondsInfo itsBondsInfo;
        private LipidChargeInfo itsChargeInfo;
        /**
         * Text of the current element, gathered across calls to characters.
         */
        private StringBuffer itsData = new StringBuffer();
        /**
         * isMoleculeInfo, isBondInfo and isChargeInfo mark the open section and gate some of the
         * element flags below.
         */
        private boolean isMoleculeInfo;
        private boolean isMoleculeNo;
        private boolean isXCoord;
        private boolean isYCoord;
        private boolean isMoleculeAbbr;
        private boolean isBondInfo;
        private boolean isMolecule1;
        private boolean isMolecule2;
        private boolean isBondCount;
        private boolean isChargeInfo;
        private boolean isChargeMoleculeNo;
        private boolean isChargeValue;
    }

    /**
     * Declaration of private variables to be used
     * during parsing the document.
     */
    private int itsLipidNo;
    /**
     * Result lists with one entry per closed lipid element. They are shared across parseXML calls
     * and never cleared.
     */
    private List itsMoleculesList = new ArrayList();
    private List itsBondsList = new ArrayList();
    private List itsChargeList = new ArrayList();
}
