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
 * Reads the lipid categories, their classes and the classes' sub-classes
 * (CategoryClassSubClass.xml in the data folder) for the category, class and sub-class check box
 * lists. With search type 2 (MS/MS search) the sub-classes marked MSMS="false" are left out, and
 * so is a class left with no sub-class.
 */
public class CategoryClassSubClassXMLParser 
{
	/**
	 * The search type must be set before executeParser. With the default 0, no sub-class is
	 * filtered out.
	 */
	private static final int MSMS_SEARCH_TYPE = 2;

	/** Category name to a map of class name to the list of its sub-class names, in file order. */
	private Map itsCategoryClassSubClassMap;
	/** Category name to the first and last position (Integer) of its classes in the flat class list. */
	private Map itsCategoryClassIndexMap;
	/** Class position (Integer) to the first and last position of its sub-classes in the flat sub-class list. */
	private Map itsClassSubClassIndexMap;
	/**
	 * Class and sub-class positions run on across categories and across calls, so they index flat
	 * lists of the whole file.
	 */
	private int itsNoOfClasses;
	private int itsNoOfSubClasses;
	private int itsSearchType;

	public CategoryClassSubClassXMLParser() 
	{
		itsCategoryClassSubClassMap = new LinkedHashMap();
		itsCategoryClassIndexMap = new LinkedHashMap();
		itsClassSubClassIndexMap = new LinkedHashMap();
	}

	/**
	 * Sets the search the lists are read for: 1 for MS search, 2 for MS/MS search.
	 */
	public void setSearchType(int theSearchType) 
	{
		itsSearchType = theSearchType;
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
			for (int i = 0; i < aCategoryNodeList.getLength(); i++) 
			{
				Element aCategoryElement = (Element) aCategoryNodeList.item(i);
				Map aClassSubClassMap = new LinkedHashMap();
				// Positions are global: if earlier categories hold 4 classes, this category's
				// first class is 4.
				int aFirstClass = itsNoOfClasses;
				NodeList aClassNodeList = aCategoryElement.getElementsByTagName("CLASS");
				for (int j = 0; j < aClassNodeList.getLength(); j++) 
				{
					Element aClassElement = (Element) aClassNodeList.item(j);
					List aSubClassList = new ArrayList();
					NodeList aSubClassNodeList = aClassElement.getElementsByTagName("SUBCLASS");
					for (int k = 0; k < aSubClassNodeList.getLength(); k++) 
					{
						Element aSubClassElement = (Element) aSubClassNodeList.item(k);
						if (itsSearchType == MSMS_SEARCH_TYPE
								&& "false".equalsIgnoreCase(aSubClassElement.getAttribute("MSMS")))
							continue;
						aSubClassList.add(aSubClassElement.getAttribute("NAME"));
					}
					// A class loses its place only when sub-classes existed and all were filtered
					// out. A class with no SUBCLASS elements is kept with an empty list.
					if (aSubClassList.isEmpty() && aSubClassNodeList.getLength() > 0)
						continue;
					aClassSubClassMap.put(aClassElement.getAttribute("NAME"), aSubClassList);
					// A class with no kept sub-class gets a range with last below first. After 5
					// sub-classes, a class of 3 gets [5, 7], and an empty class after it gets [8,
					// 7].
					itsClassSubClassIndexMap.put(Integer.valueOf(itsNoOfClasses++),
							getRange(itsNoOfSubClasses, itsNoOfSubClasses + aSubClassList.size() - 1));
					itsNoOfSubClasses += aSubClassList.size();
				}
				// A repeated class name within a category keeps one map entry but still takes its
				// own position, so the map and the position count then disagree.
				itsCategoryClassSubClassMap.put(aCategoryElement.getAttribute("NAME"), aClassSubClassMap);
				// A category with no kept class gets [first, first - 1].
				itsCategoryClassIndexMap.put(aCategoryElement.getAttribute("NAME"),
						getRange(aFirstClass, itsNoOfClasses - 1));
			}
		} 
		catch (Exception theException) 
		{
			theException.printStackTrace();
		}
	}

	private List getRange(int theFirst, int theLast) 
	{
		List aRangeList = new ArrayList();
		aRangeList.add(Integer.valueOf(theFirst));
		aRangeList.add(Integer.valueOf(theLast));
		return aRangeList;
	}

	public Map getCategoryClassSubClassMap() 
	{
		return itsCategoryClassSubClassMap;
	}

	public Map getCategoryClassIndexMap() 
	{
		return itsCategoryClassIndexMap;
	}

	public Map getClassSubClassIndexMap() 
	{
		return itsClassSubClassIndexMap;
	}

	public int getNoOfClasses() 
	{
		return itsNoOfClasses;
	}

	public int getNoOfSubClasses() 
	{
		return itsNoOfSubClasses;
	}
}
