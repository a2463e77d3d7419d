package com.braderen.simlipid.control;

import java.io.File;
import java.util.ArrayList;
import com.braderen.ms.lcms.peakpicking.data.LcmsAdductType;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the lipid parameters file (LipidParams.xml in the data folder): the polarity and charge
 * state choices of the search dialogs, the positive and negative ion (adduct) names with their
 * mass differences, the ion names of the LC-MS analysis, and the supported elements with their
 * masses and isotope abundances. Every collection is created empty here, so the getters never
 * return null even if parsing fails.
 */
public class LipidParamXMLParser 
{
	/**
	 * Getters return these live collections, so callers' changes show in later calls.
	 */
	private List itsPolarityList;
	private List itsChargeList;
	private List itsPositiveIonList;
	private List itsNegativeIonList;
	private List itsPositiveIonLCMSList;
	private List itsNegativeIonLCMSList;
	private Map itsIonMassMap;
	private Map itsIonMassMapLCMS;
	private List itsSupportedElementsList;
	private Map itsSupportedElementsNameMassMap;
	/**
	 * The M0 to M4 lists line up by index with itsSupportedElementsList when reading completes.
	 */
	private List itsM0ValuesList;
	private List itsM1ValuesList;
	private List itsM2ValuesList;
	private List itsM3ValuesList;
	private List itsM4ValuesList;

	public LipidParamXMLParser() 
	{
		itsPolarityList = new ArrayList();
		itsChargeList = new ArrayList();
		itsPositiveIonList = new ArrayList();
		itsNegativeIonList = new ArrayList();
		itsPositiveIonLCMSList = new ArrayList();
		itsNegativeIonLCMSList = new ArrayList();
		itsIonMassMap = new LinkedHashMap();
		itsIonMassMapLCMS = new LinkedHashMap();
		itsSupportedElementsList = new ArrayList();
		itsSupportedElementsNameMassMap = new LinkedHashMap();
		itsM0ValuesList = new ArrayList();
		itsM1ValuesList = new ArrayList();
		itsM2ValuesList = new ArrayList();
		itsM3ValuesList = new ArrayList();
		itsM4ValuesList = new ArrayList();
	}

	/**
	 * Any parse failure is caught and printed, leaving whatever was filled before the failure.
	 */
	public void executeParser(String theFileName) 
	{
		// Each call appends to the existing collections.
		try 
		{
			DocumentBuilderFactory aFactory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or DTDs
			aFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			aFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			aFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			DocumentBuilder aDocumentBuilder = aFactory.newDocumentBuilder();
			Document aDocument = aDocumentBuilder.parse(new File(theFileName));

			// A failure stops every later step. For example, a non-numeric MASS among the LC-MS
			// ions leaves the supported elements unread.
			readNames(aDocument, "POLARITY", itsPolarityList);
			readNames(aDocument, "CHARGE", itsChargeList);
			readIons(aDocument, "POSITIVE_IONS", itsPositiveIonList);
			readIons(aDocument, "NEGATIVE_IONS", itsNegativeIonList);
			readLCMSIons(aDocument, "POSITIVE_IONS_LCMS", itsPositiveIonLCMSList);
			readLCMSIons(aDocument, "NEGATIVE_IONS_LCMS", itsNegativeIonLCMSList);
			readElements(aDocument);
		} 
		catch (Exception theException) 
		{
			theException.printStackTrace();
		}
	}

	/**
	 * Returns the VAL elements under the first element with this tag; none when the tag is absent.
	 */
	private List getValues(Document theDocument, String theTagName) 
	{
		List aValueList = new ArrayList();
		// Only the first element with this tag is used; later ones are ignored. VAL elements at
		// any depth under it count.
		NodeList aParentNode = theDocument.getElementsByTagName(theTagName);
		if(aParentNode.getLength() == 0)
			return aValueList;
		NodeList aNodeList = ((Element) aParentNode.item(0)).getElementsByTagName("VAL");
		for (int i = 0; i < aNodeList.getLength(); i++) 
			aValueList.add(aNodeList.item(i));
		return aValueList;
	}

	/**
	 * Appends the text of each VAL under theTagName, in document order.
	 */
	private void readNames(Document theDocument, String theTagName, List theList) 
	{
		List aValueList = getValues(theDocument, theTagName);
		for (int i = 0; i < aValueList.size(); i++) 
			theList.add(((Element) aValueList.get(i)).getTextContent().trim());
	}

	/**
	 * Appends each ion name to theList and maps it to its MASS attribute (the signed mass
	 * difference from the neutral molecule, kept as text) in the ion mass map.
	 */
	private void readIons(Document theDocument, String theTagName, List theList) 
	{
		List aValueList = getValues(theDocument, theTagName);
		for (int i = 0; i < aValueList.size(); i++) 
		{
			Element aElement = (Element) aValueList.get(i);
			String aIonName = aElement.getTextContent().trim();
			theList.add(aIonName);
			// Positive and negative ions share this map. A name in both keeps the negative mass,
			// since negative is read second.
			itsIonMassMap.put(aIonName, aElement.getAttribute("MASS"));
		}
	}

	/**
	 * Appends each LC-MS ion name to theList and maps it to its adduct type (MASS, CHARGE, PREFIX
	 * and MULTIPLE attributes) in the LC-MS ion mass map.
	 */
	private void readLCMSIons(Document theDocument, String theTagName, List theList) 
	{
		List aValueList = getValues(theDocument, theTagName);
		for (int i = 0; i < aValueList.size(); i++) 
		{
			Element aElement = (Element) aValueList.get(i);
			String aIonName = aElement.getTextContent().trim();
			theList.add(aIonName);
			// A missing or non-numeric MASS or CHARGE throws and ends parsing. MULTIPLE is false
			// unless it reads true, ignoring case. Positive and negative LC-MS ions share this map
			// as well.
			itsIonMassMapLCMS.put(aIonName, new LcmsAdductType(aIonName, Double.parseDouble(aElement.getAttribute("MASS")),
					Integer.parseInt(aElement.getAttribute("CHARGE")), aElement.getAttribute("PREFIX"),
					Boolean.parseBoolean(aElement.getAttribute("MULTIPLE"))));
		}
	}

	/**
	 * Reads each supported element: its symbol, its monoisotopic mass (as text) and the relative
	 * abundances of its M+0 to M+4 isotopes (as Double), all lists in the same order.
	 */
	private void readElements(Document theDocument) 
	{
		List aValueList = getValues(theDocument, "SUPPORTED_ELEMENTS");
		for (int i = 0; i < aValueList.size(); i++) 
		{
			Element aElement = (Element) aValueList.get(i);
			String aSymbol = aElement.getTextContent().trim();
			itsSupportedElementsList.add(aSymbol);
			// The mass is stored unparsed, so a bad value shows only where it is used.
			itsSupportedElementsNameMassMap.put(aSymbol, aElement.getAttribute("MASS"));
			// If M0 to M4 fails to parse, the symbol and mass are already stored. The symbol list
			// then runs longer than the M value lists.
			itsM0ValuesList.add(Double.valueOf(aElement.getAttribute("M0")));
			itsM1ValuesList.add(Double.valueOf(aElement.getAttribute("M1")));
			itsM2ValuesList.add(Double.valueOf(aElement.getAttribute("M2")));
			itsM3ValuesList.add(Double.valueOf(aElement.getAttribute("M3")));
			itsM4ValuesList.add(Double.valueOf(aElement.getAttribute("M4")));
		}
	}

	public List getPolarityList() 
	{
		return itsPolarityList;
	}

	public List getChargeList() 
	{
		return itsChargeList;
	}

	public List getPositiveIonList() 
	{
		return itsPositiveIonList;
	}

	public List getNegativeIonList() 
	{
		return itsNegativeIonList;
	}

	public List getPositiveIonLCMSList() 
	{
		return itsPositiveIonLCMSList;
	}

	public List getNegativeIonLCMSList() 
	{
		return itsNegativeIonLCMSList;
	}

	/**
	 * Maps every positive and negative ion name to its mass difference, as text.
	 */
	public Map getIonMassMap() 
	{
		return itsIonMassMap;
	}

	/**
	 * @return the LC-MS ion names with their LcmsAdductType
	 */
	public Map getIonMassMap_LCMS() 
	{
		return itsIonMassMapLCMS;
	}

	public List getSupportedElementsList() 
	{
		return itsSupportedElementsList;
	}

	/**
	 * Maps every supported element symbol to its monoisotopic mass, as text.
	 */
	public Map getSupportedElementsNameMassMap() 
	{
		return itsSupportedElementsNameMassMap;
	}

	public List getM0ValuesList() 
	{
		return itsM0ValuesList;
	}

	public List getM1ValuesList() 
	{
		return itsM1ValuesList;
	}

	public List getM2ValuesList() 
	{
		return itsM2ValuesList;
	}

	public List getM3ValuesList() 
	{
		return itsM3ValuesList;
	}

	public List getM4ValuesList() 
	{
		return itsM4ValuesList;
	}
}
