/*
 * Reads one lipid's molecule, bond and charge records from an XML file with DOM and copies them
 * into three flat lists. The constructor fixes the file and the lipid number, and the getters
 * return empty lists until parseXML has run. For each section, only the first element with that
 * tag anywhere in the document is used, and each element child of it becomes one record whose
 * values are read through getTextValue. Unlike FetchLipidsXMLParser, which reads the lipid number
 * from the file, this class takes it from the caller and sets it on every record.
 */
package com.braderen.simlipid.control;

import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.LipidBondsInfo;
import com.braderen.simlipid.data.LipidChargeInfo;
import com.braderen.simlipid.data.LipidMoleculesInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class LipidFetchXMLParser
{
    public LipidFetchXMLParser(File theFileName,int theLipidNo)
    {
        itsFile = theFileName;
        itsLipidNo = theLipidNo;
        // The lists are created only here, so calling parseXML again appends a second copy of the
        // records.
        itsMoleculesList = new ArrayList();
        itsBondsList = new ArrayList();
        itsChargeList = new ArrayList();
    }

    /**
     * This method is used to parse the molecule, bond and charge information of the lipid XML file
     */
    public void parseXML()
    {
        DocumentBuilderFactory aDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
        try
        {
            // external entities are not resolved
            aDocumentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            aDocumentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder aDocumentBuilder = aDocumentBuilderFactory.newDocumentBuilder();
            // Configuration, XML and I/O errors are printed and leave the lists as filled so far.
            // Other exceptions from the section methods are not caught here.
            itsDocument = aDocumentBuilder.parse(itsFile);

            // If a section tag is absent, item(0) is null and the section method fails with
            // NullPointerException, which ends parseXML before the later sections are read.
            Element aMoleculeInfoEle = (Element) (itsDocument.getElementsByTagName(MenuBundle.getValue("MOLECULE_INFO"))).item(0);
            parseMoleculesInfo(aMoleculeInfoEle);

            Element aBondInfoEle = (Element) (itsDocument.getElementsByTagName(MenuBundle.getValue("BOND_INFO"))).item(0);
            parseBondsInfo(aBondInfoEle);

            Element aChargeInfoEle = (Element) (itsDocument.getElementsByTagName(MenuBundle.getValue("CHARGE_INFO"))).item(0);
            parseChargeInfo(aChargeInfoEle);
        }
        catch (ParserConfigurationException pce)
        {
            pce.printStackTrace();
        }
        catch (SAXException se)
        {
            se.printStackTrace();
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
    }

    /**
     * This method is used to parse the molecule information of the lipid XML file
     */
    private void parseMoleculesInfo(Element theMoleculeInfoEle)
    {
        // Child nodes that are not elements, such as whitespace text or comments, are skipped.
        NodeList aNodeList = theMoleculeInfoEle.getChildNodes();
        for (int i = 0; i < aNodeList.getLength(); i++)
        {
            // Every element child counts as one molecule, whatever its tag name.
            if (aNodeList.item(i).getNodeType() != Node.ELEMENT_NODE)
            {
                continue;
            }
            LipidMoleculesInfo aMoleculesInfo = new LipidMoleculesInfo();
            Element aMoleculeElement = (Element) aNodeList.item(i);

            aMoleculesInfo.setLipidNo(itsLipidNo);
            // A missing or empty value gives "" from getTextValue, and Integer.parseInt or
            // Double.parseDouble on "" throws NumberFormatException, which parseXML does not
            // catch. The abbreviation is text, so it accepts "" as it is.
            aMoleculesInfo.setMoleculeNo(Integer.parseInt(getTextValue(aMoleculeElement,MenuBundle.getValue("MOLECULE_NUMBER"))));
            aMoleculesInfo.setCoordX(Double.parseDouble(getTextValue(aMoleculeElement,MenuBundle.getValue("X_COORDINATE"))));
            aMoleculesInfo.setCoordY(Double.parseDouble(getTextValue(aMoleculeElement,MenuBundle.getValue("Y_COORDINATE"))));
            aMoleculesInfo.setMoleculeAbbreviation(getTextValue(aMoleculeElement,MenuBundle.getValue("MOLECULE_ABBREVIATION")));
            itsMoleculesList.add(aMoleculesInfo);
        }
    }

    /**
     * This method is used to parse the bond information of the lipid XML file
     */
    private void parseBondsInfo(Element theBondInfoEle)
    {
        NodeList aNodeList = theBondInfoEle.getChildNodes();
        for (int i = 0; i < aNodeList.getLength(); i++)
        {
            if (aNodeList.item(i).getNodeType() != Node.ELEMENT_NODE)
            {
                continue;
            }
            LipidBondsInfo aBondsInfo = new LipidBondsInfo();
            Element aBondElement = (Element) aNodeList.item(i);

            aBondsInfo.setLipidNo(itsLipidNo);
            // Same lookup as for molecules: each value comes from the first descendant with that
            // tag inside this bond element.
            aBondsInfo.setMolecule1(Integer.parseInt(getTextValue(aBondElement,MenuBundle.getValue("MOLECULE_1"))));
            aBondsInfo.setMolecule2(Integer.parseInt(getTextValue(aBondElement,MenuBundle.getValue("MOLECULE_2"))));
            aBondsInfo.setNoOfBondsValue(Integer.parseInt(getTextValue(aBondElement,MenuBundle.getValue("BOND_COUNT"))));
            itsBondsList.add(aBondsInfo);
        }
    }

    /**
     * This method is used to parse the charge information of the lipid XML file
     */
    private void parseChargeInfo(Element theChargeInfoEle)
    {
        NodeList aNodeList = theChargeInfoEle.getChildNodes();
        for (int i = 0; i < aNodeList.getLength(); i++)
        {
            if (aNodeList.item(i).getNodeType() != Node.ELEMENT_NODE)
            {
                continue;
            }
            LipidChargeInfo aChargeInfo = new LipidChargeInfo();
            Element aChargeElement = (Element) aNodeList.item(i);

            aChargeInfo.setLipidNo(itsLipidNo);
            // Uses MOLECULE_NUMBER, the same tag name as the molecule section, but the search
            // stays inside this charge element.
            aChargeInfo.setMoleculeNo(Integer.parseInt(getTextValue(aChargeElement,MenuBundle.getValue("MOLECULE_NUMBER"))));
            aChargeInfo.setChargeValue(Integer.parseInt(getTextValue(aChargeElement,MenuBundle.getValue("VALUE_NODE"))));
            itsChargeList.add(aChargeInfo);
        }
    }

    /**
     * This method is used to get the value in the one XML element
     */
    private String getTextValue(Element theElement,String theTagName)
    {
        String aTextValue = "";
        // getElementsByTagName searches all descendants, not just direct children, and the first
        // match in document order is used.
        NodeList aNodeList = theElement.getElementsByTagName(theTagName);
        if (aNodeList != null && aNodeList.getLength() > 0)
        {
            Element el = (Element) aNodeList.item(0);
            // An empty element such as <x/> has no child, so "" is returned.
            if (el.getFirstChild() == null)
            {
                return aTextValue;
            }
            // Only the first child's value is taken, so the text must be the element's first child
            // node.
            aTextValue = el.getFirstChild().getNodeValue();
        }
        return aTextValue;
    }

    /*
    *method to get the molecules list
    */
    public List getMoleculesList()
    {
        // Flat list of LipidMoleculesInfo for the single lipid given to the constructor, in
        // document order.
        return itsMoleculesList;
    }

    /*
     *method to get the bonds list
     */
    public List getBondsList()
    {
        return itsBondsList;
    }

    /*
    *method to get the charge list
    */
    public List getChargeList()
    {
        return itsChargeList;
    }

    /*
     * Declaration of private variables to be
     * used for parsing the document.
     */
    private Document itsDocument;
    private File itsFile;
    private int itsLipidNo;
    /**
     * Each list holds records of one kind, each carrying the lipid number from the constructor.
     */
    private List itsMoleculesList;
    private List itsBondsList;
    private List itsChargeList;
}
