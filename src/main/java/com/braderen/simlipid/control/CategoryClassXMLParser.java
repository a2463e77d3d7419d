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
 * Reads the lipid categories and their classes (CategoryClass.xml in the data folder) for the
 * category and class check box lists of the search dialogs.
 */
public class CategoryClassXMLParser 
{
	/** Category name to the list of its class names, in file order. */
	private Map itsCategoryClassMap;
	/** Category name to the positions (Integer) of its classes in the flat list of all classes. */
	private Map itsCategoryClassIndexMap;
	/**
	 * Runs on across categories and across calls, so positions index the flat list of all classes
	 * read.
	 */
	private int itsNoOfClasses;

	public CategoryClassXMLParser() 
	{
		itsCategoryClassMap = new LinkedHashMap();
		itsCategoryClassIndexMap = new LinkedHashMap();
	}

	/**
	 * Any parse failure is caught and printed, leaving whatever was filled before the failure.
	 */
	public void executeParser(String theFileName) 
	{
		try 
		{
			DocumentBuilderFactory aFactory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or DTDs
			aFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			aFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			aFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			DocumentBuilder aDocumentBuilder = aFactory.newDocumentBuilder();
			Document aDocument = aDocumentBuilder.parse(new File(theFileName));

			NodeList aCategoryNodeList = aDocument.getElementsByTagName("CATEGORY");
			// Positions are consecutive in file order: categories of 3 and 2 classes get [0, 1, 2]
			// and [3, 4].
			for (int i = 0; i < aCategoryNodeList.getLength(); i++) 
			{
				Element aCategoryElement = (Element) aCategoryNodeList.item(i);
				List aClassList = new ArrayList();
				List aIndexList = new ArrayList();
				// Searches every descendant, so nested CLASS elements count too.
				NodeList aClassNodeList = aCategoryElement.getElementsByTagName("CLASS");
				for (int j = 0; j < aClassNodeList.getLength(); j++) 
				{
					aClassList.add(((Element) aClassNodeList.item(j)).getAttribute("NAME"));
					aIndexList.add(Integer.valueOf(itsNoOfClasses++));
				}
				// A repeated category name replaces both earlier lists, but its positions stay
				// used. getNoOfClasses then exceeds the positions still mapped.
				itsCategoryClassMap.put(aCategoryElement.getAttribute("NAME"), aClassList);
				itsCategoryClassIndexMap.put(aCategoryElement.getAttribute("NAME"), aIndexList);
			}
		} 
		catch (Exception theException) 
		{
			theException.printStackTrace();
		}
	}

	public Map getCategoryClassMap() 
	{
		return itsCategoryClassMap;
	}

	public Map getCategoryClassIndexMap() 
	{
		return itsCategoryClassIndexMap;
	}

	public int getNoOfClasses() 
	{
		return itsNoOfClasses;
	}
}
