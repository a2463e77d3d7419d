/*
 * Reads a fragment-parameter XML file with the DOM parser and copies the text of VAL elements
 * found under five fixed tags into three string lists and two maps. Call executeParser before the
 * getters; until then each getter returns an empty collection. Repeated runs append to the lists
 * and add to the maps rather than replacing them. All sections are read in a fixed order inside
 * one try block, so a failure in one, such as a missing tag, prints its stack trace and leaves
 * that collection and every later one unfilled, while earlier ones keep what they read.
 */
package com.braderen.simlipid.control;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FragmentParamXMLParser 
{
	private List itsPCHydrogenAddList;
	private List itsPCHydrogenSubtractList;
	private List itsSMHydrogenSubtractList;
	private Map itsGLFragmentAdductNameMap;
	private Map itsGPFragmentAdductNameMap;
	
	public FragmentParamXMLParser() 
	{
		itsPCHydrogenAddList = new ArrayList();
		itsPCHydrogenSubtractList = new ArrayList();
		itsSMHydrogenSubtractList = new ArrayList();
		itsGLFragmentAdductNameMap = new HashMap();
		itsGPFragmentAdductNameMap = new HashMap();
	}
	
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
			// Parsing throws for a missing or malformed file; the catch below prints it and
			// nothing is filled.
			Document aDocument = aDocumentBuilder.parse(new File(theFileName));

			Element  aElement = getElement(aDocument, "GLYCEROPHOSPHOCHOLINES_HYDROGEN_ADD");
			getValue(aElement, itsPCHydrogenAddList);

			aElement = getElement(aDocument, "GLYCEROPHOSPHOCHOLINES_HYDROGEN_SUBTRACT");
			getValue(aElement, itsPCHydrogenSubtractList);
			
			aElement = getElement(aDocument, "SPHINGOMYELINS_HYDROGEN_SUBTRACT");
			getValue(aElement, itsSMHydrogenSubtractList);
			
			aElement = getElement(aDocument, "GL_FRAGMENT_ADDUCT_NAME");
			getGLAdductNameMap(aElement);
			
			aElement = getElement(aDocument, "GP_FRAGMENT_ADDUCT_NAME");
			getGPAdductNameMap(aElement);
		} 
		catch (Exception theException) 
		{
			theException.printStackTrace();
		}
	}

	/**
	 * Returns the first element with this tag anywhere in the document, or null when there is
	 * none, which makes the caller's next lookup throw.
	 */
	private Element getElement(Document theDom, String theTagName) 
	{
		NodeList aParentNode = theDom.getElementsByTagName(theTagName);
		return (Element) aParentNode.item(0);
	}
	
	private void getValue(Element theElement, List theList) 
	{
		// getElementsByTagName matches VAL at any depth below theElement, not only its direct
		// children.
		NodeList aNodeList = theElement.getElementsByTagName("VAL");
		
		if(aNodeList == null)
			return;
		else if(aNodeList != null && aNodeList.getLength() > 0) 
		{
			for (int i = 0; i < aNodeList.getLength(); i++) 
			{
				Element el = (Element) aNodeList.item(i);
				// The first child is taken as the value text; a VAL with no content has no child,
				// and the resulting null throws out of executeParser.
				theList.add(el.getFirstChild().getNodeValue());
			}
		}
	}
	
	private void getGLAdductNameMap(Element theElement) 
	{
		NodeList aNodeList = theElement.getElementsByTagName("VAL");
		
		if(aNodeList == null)
			return;
		else if(aNodeList != null && aNodeList.getLength() > 0) 
		{
			for(int i=0 ; i<aNodeList.getLength() ; i++) 
			{
				Element el = (Element) aNodeList.item(i);
				// Key is the VAL text and value its NAME attribute, so a later VAL with the same
				// text replaces the earlier name.
				itsGLFragmentAdductNameMap.put(el.getFirstChild().getNodeValue(), el.getAttribute("NAME"));
			}
		}
	}
	
	private void getGPAdductNameMap(Element theElement) 
	{
		NodeList aNodeList = theElement.getElementsByTagName("VAL");
		
		if(aNodeList == null)
			return;
		else if(aNodeList != null && aNodeList.getLength() > 0) 
		{
			for(int i=0 ; i<aNodeList.getLength() ; i++) 
			{
				Element el = (Element) aNodeList.item(i);
				itsGPFragmentAdductNameMap.put(el.getFirstChild().getNodeValue(), el.getAttribute("NAME"));
			}
		}
	}
	
	/**
	 * @return the itsPCHydrogenAddList
	 */
	public List getPCHydrogenAddList() {
		// Returns the field itself, so later parses append to the list the caller already holds.
		return itsPCHydrogenAddList;
	}
	/**
	 * @return the itsPCHydrogenSubtractList
	 */
	public List getPCHydrogenSubtractList() {
		return itsPCHydrogenSubtractList;
	}
	/**
	 * @return the itsSMHydrogenSubtractList
	 */
	public List getSMHydrogenSubtractList() {
		return itsSMHydrogenSubtractList;
	}
	
	public Map getGLFragmentAdductNameMap() {
		return itsGLFragmentAdductNameMap;
	}
	
	public Map getGPFragmentAdductNameMap() {
		return itsGPFragmentAdductNameMap;
	}
}
