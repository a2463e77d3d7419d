package com.braderen.simlipid.control;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the lipid quantitation defaults of one ion mode
 * (LipidQuantitationPositive/NegativeModeCategoryClassSubClassAndAdducts.xml in the data
 * folder): the adducts selected by default, and the categories, classes and sub-classes that
 * start deselected.
 */
public class CategoryClassSubClassAndAdductXMLParser 
{
	/** Category name to a map of class name to the list of its sub-class names. */
	private Map itsCategoryClassSubClassMap;
	/**
	 * Adduct names, trimmed, in file order.
	 */
	private List itsAdductsList;

	public CategoryClassSubClassAndAdductXMLParser() 
	{
		itsCategoryClassSubClassMap = new LinkedHashMap();
		itsAdductsList = new ArrayList();
	}

	/**
	 * Any parse failure is caught and printed, leaving whatever was filled before the failure.
	 */
	public void executeParser(String theFileName) 
	{
		// Each call appends to the same collections, so calling it twice doubles the adducts and
		// merges the categories.
		try 
		{
			DocumentBuilderFactory aFactory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or DTDs
			aFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			aFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			aFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			DocumentBuilder aDocumentBuilder = aFactory.newDocumentBuilder();
			Document aDocument = aDocumentBuilder.parse(new File(theFileName));

			// getElementsByTagName searches the whole document in document order, so ADDUCT
			// elements at any depth count.
			NodeList aAdductNodeList = aDocument.getElementsByTagName("ADDUCT");
			for (int i = 0; i < aAdductNodeList.getLength(); i++) 
				itsAdductsList.add(aAdductNodeList.item(i).getTextContent().trim());

			NodeList aCategoryNodeList = aDocument.getElementsByTagName("CATEGORY");
			for (int i = 0; i < aCategoryNodeList.getLength(); i++) 
			{
				Element aCategoryElement = (Element) aCategoryNodeList.item(i);
				Map aClassSubClassMap = new LinkedHashMap();
				// Searches every descendant, so a CLASS nested deeper inside this category is read
				// as well.
				NodeList aClassNodeList = aCategoryElement.getElementsByTagName("CLASS");
				for (int j = 0; j < aClassNodeList.getLength(); j++) 
				{
					Element aClassElement = (Element) aClassNodeList.item(j);
					List aSubClassList = new ArrayList();
					NodeList aSubClassNodeList = aClassElement.getElementsByTagName("SUBCLASS");
					for (int k = 0; k < aSubClassNodeList.getLength(); k++) 
						aSubClassList.add(((Element) aSubClassNodeList.item(k)).getAttribute("NAME"));
					// A repeated class name replaces the earlier sub-class list but keeps its
					// first position. A missing NAME gives an empty key.
					aClassSubClassMap.put(aClassElement.getAttribute("NAME"), aSubClassList);
				}
				// A repeated category name replaces the earlier class map in place.
				itsCategoryClassSubClassMap.put(aCategoryElement.getAttribute("NAME"), aClassSubClassMap);
			}
		} 
		catch (Exception theException) 
		{
			theException.printStackTrace();
		}
	}

	public Map getCategoryClassSubClassMap() 
	{
		return itsCategoryClassSubClassMap;
	}

	public List getAdductsList() 
	{
		return itsAdductsList;
	}
}
