package com.braderen.simlipid.control;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.FragmentsInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class is used to parse the xml file for getting the Fragment Information.
 */
public class FetchFragmentsXMLParser 
{
	
	/**
	 * Containing the Fragment Information.
	 */
	private List itsFragmentsList;
	
	/**
	 * Containing the List of Fragment Information corresponding to a LipidNo.
	 */
	private Map itsLipidNoFragmentInfoMap;
	
	/**
	 * This map contains the variables list of variables SP fragments.
	 */
	private Map itsLipidNoSPFragmentsVariablesListMap;
	
	/**
	 * Containing the file name.
	 */
	private File itsFile ;
	
	/**
	 * Containes the DOM document to be parsed.
	 */
	private Document itsDocument;
	
	/**
	 * Creates the parser for the given fragments xml file.
	 * @param theFile
	 */
	public FetchFragmentsXMLParser(File theFile)
	{
		// The two maps start empty, so callers get empty maps, never null, if parseXML is not
		// called or fails.
		itsFile = theFile;
		itsFragmentsList = new ArrayList();
		// LinkedHashMap keeps lipid numbers in the order their elements appear in the file. A
		// repeated LipidNo replaces the earlier list but keeps its original position.
		itsLipidNoFragmentInfoMap = new LinkedHashMap();
		itsLipidNoSPFragmentsVariablesListMap = new HashMap();
	}
	/**
	 * Parsing the xml file and stroing the fragment data
	 *
	 */
	public void parseXML()
	{
		
		//get a factory
        DocumentBuilderFactory aDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
        // Parse errors are only printed. The maps then hold whatever was stored before the
        // failure, so callers cannot tell a partial result from a complete one.
        try 
        {
        	//do not resolve external entities or DTDs
        	aDocumentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        	// These features keep the parser from fetching external entities or DTDs. They must be
        	// set before newDocumentBuilder, because a builder uses the settings it was created
        	// with.
        	aDocumentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        	aDocumentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        	// Entity references are left unexpanded, so text inside an entity reference does not
        	// become part of the node values read by getTextValue.
        	aDocumentBuilderFactory.setExpandEntityReferences(false);

			//get a new instance of parser
            DocumentBuilder aDocumentBuilder = aDocumentBuilderFactory.newDocumentBuilder();
			
			//parse the file
            itsDocument = aDocumentBuilder.parse(itsFile);            
            
            //get the parent element
            NodeList aParentNode = itsDocument.getElementsByTagName(MenuBundle.getValue("FRAGMENT_INFO"));
            
            //for each set of fragments for a lipid
            for(int i = 0 ; i <aParentNode.getLength(); i++) 
            {
            	//reinitialize each time so that every lipid gets its own fragment list
            	itsFragmentsList = new ArrayList();
            	
            	// A missing LipidNo attribute comes back as an empty string, and Integer.parseInt
            	// then throws NumberFormatException. That exception is not caught here and escapes
            	// parseXML.
            	Element aFragmentInfoEle = (Element)aParentNode.item(i);
                
                //Get the current LipidNo
                int aLipidNo = Integer.parseInt(aFragmentInfoEle.getAttribute("LipidNo"));
			
                //parse the fragment info for current lipid
                parseFragmentInfo(aFragmentInfoEle);
                
                //put the fragment Information list into Lipid No Map
                itsLipidNoFragmentInfoMap.put(aLipidNo, itsFragmentsList);
            }
            //get the  SP variable information.
            NodeList aFragVariablesParentNode = itsDocument.getElementsByTagName(MenuBundle.getValue("FRAGMENT_VARIABLES_INFO"));
            // getElementsByTagName returns an empty list, not null, when no element matches, so
            // the loop below simply runs zero times.
            if(aFragVariablesParentNode != null)
            {
            	for(int i = 0 ; i <aFragVariablesParentNode.getLength(); i++)
            	{
            		// The same LipidNo appearing in two variables elements makes the later list
            		// replace the earlier one in the map.
            		Element fragmentInfoEleL = (Element)aFragVariablesParentNode.item(i);
            		parseVariablesInfo(fragmentInfoEleL);
            	}
            }
        }
        catch (ParserConfigurationException theParserConfigurationException) 
        {
            theParserConfigurationException.printStackTrace();
        }
        catch (SAXException theSaxException) 
        {
            theSaxException.printStackTrace();
        }
        catch (IOException theIoException) 
        {
            theIoException.printStackTrace();
        }
	}
 	
	/**
	 * This method parse's the node for a particular lipid no and stores the fragment Information 
	 * in itsFragmentsList.
	 * @param theFragmentInfoEle
	 */
	private void parseFragmentInfo(Element theFragmentInfoEle)
	{
		
		// Only element children are read; text nodes such as whitespace between tags are skipped.
		NodeList nodeListL = theFragmentInfoEle.getChildNodes();
		//for each fragment.
		for(int i = 0 ; i <nodeListL.getLength(); i++) 
        {
			if(!(nodeListL.item(i) instanceof Element))
			{
				continue;
			}
			// Each numeric field must be present and parseable. getTextValue returns an empty
			// string for a missing tag, so Double.parseDouble or Integer.parseInt throws and the
			// lipid is abandoned.
			FragmentsInfo fragmentsInfoL = new FragmentsInfo();
				
			//get the Fragment element
		    Element fragmentElementL = (Element)nodeListL.item(i);
		    //get the Fragment Mass
		    fragmentsInfoL.setFragmentMass(Double.parseDouble(getTextValue(fragmentElementL, MenuBundle.getValue("FRAGMENT_MASS")) ) ); 								       	  
		    //get the Fragment Name
		    fragmentsInfoL.setFragmentName( getTextValue(fragmentElementL, MenuBundle.getValue("FRAGMENT_NAME")) );
   		 	//get the molecule1 
		    fragmentsInfoL.setMolecule1( Integer.parseInt( getTextValue(fragmentElementL, MenuBundle.getValue("FRAGMENT_MOLECULE_1")) ));
	   	 	//get the molecule2 
		    fragmentsInfoL.setMolecule2( Integer.parseInt( getTextValue(fragmentElementL, MenuBundle.getValue("FRAGMENT_MOLECULE_2")) ));
	   	 	//Get the Molecule String
		    fragmentsInfoL.setMoleculeString( getTextValue(fragmentElementL, MenuBundle.getValue("FRAGMENT_MOLE_LIST")));
   	 		//get the Oxygen Negative Count
		    fragmentsInfoL.setOxygenNegativeCount( Integer.parseInt(getTextValue(fragmentElementL, MenuBundle.getValue("OXYGEN_NEGATIVE_COUNT")) ));
   	 		//get the Nitrogen Positive Count
		    fragmentsInfoL.setNitrogenPositiveCount( Integer.parseInt(getTextValue(fragmentElementL, MenuBundle.getValue("NITROGEN_POSITIVE_COUNT")) ));
   	 		//get the Sulphur Positive Count
		    fragmentsInfoL.setSulphurPositiveCount(Integer.parseInt(getTextValue(fragmentElementL, MenuBundle.getValue("SULPHUR_POSITIVE_COUNT")) ));
   	 		//get the Oxygen Included Count
		    fragmentsInfoL.setOxygenIncludedCount(Integer.parseInt(getTextValue(fragmentElementL, MenuBundle.getValue("OXYGEN_INCLUDED_IN_FRAGMENT")) ));
   	 		//get the Fragment Type
		    fragmentsInfoL.setFragmentType( Integer.parseInt(getTextValue(fragmentElementL, MenuBundle.getValue("FRAGMENT_TYPE"))) );
		    //get the MoleculeNoCleavagePosList
		    fragmentsInfoL.setMoleculeNoCleavagePosList(Utility.parseStringIntoListOfList(getTextValue(fragmentElementL, MenuBundle.getValue("MOLECULE_NO_CLEAVAGE_POS_LIST"))));
		    //add the fragment to the list of fragments for this particular lipid
		    itsFragmentsList.add(fragmentsInfoL); 
        }
	}
	
	/**
	 * This method parses the fragment variables info .
	 * @param theFragmentInfoEle
	 */
	private void parseVariablesInfo(Element theFragmentInfoEle)
	{
		// Like parseFragmentInfo, this reads only element children; text nodes are skipped.
		NodeList nodeListL = theFragmentInfoEle.getChildNodes();
		int lipidNoL = Integer.parseInt( theFragmentInfoEle.getAttribute("LipidNo"));
		List spFragmentsVariablesListL = new ArrayList();
		for(int i = 0 ; i <nodeListL.getLength(); i++) 
        {
			
			if(!(nodeListL.item(i) instanceof Element))
			{
				continue;
			}
		    Element fragmentElementL = (Element)nodeListL.item(i);
		    // A child element without the attribute adds an empty string rather than being skipped,
		    // so list positions still match child element positions.
		    spFragmentsVariablesListL.add(fragmentElementL.getAttribute(MenuBundle.getValue("VARIABLES_LIST")));
		   
        }
		itsLipidNoSPFragmentsVariablesListMap.put(new Integer(lipidNoL), spFragmentsVariablesListL);
	}
	
	
	/**
     * Iterate through the child nodes to get the value of the corresponding tagName.
     * @param theElement The current element whose child nodes are to be traversed.
     * @param theTagName The tagName whose value is required.
     * @return String The value of the tagName as a String.
     */
	private String getTextValue(Element theElement, String theTagName) 
	{
		// Both a missing tag and an empty tag give the empty string, so callers cannot tell the
		// two apart.
		String textValueL = "";
		// getElementsByTagName searches all descendants, not just direct children. A nested
		// element with the same tag name can therefore be found first in document order.
		NodeList nodeListL = theElement.getElementsByTagName(theTagName);
        if(nodeListL != null && nodeListL.getLength() > 0) 
        {
        	Element el = (Element)nodeListL.item(0);
        	if(el.getFirstChild() == null)
        	{
        		return textValueL;
        	}
        	// Only the first child node is read. Text split by a comment or CDATA section would be
        	// cut short.
        	textValueL = el.getFirstChild().getNodeValue();
        }
        return textValueL;
    }
	
	/**
	 * 
	 * @return Returns the Fragments List
	 */
	public List getFragmentList()
	{
		// After parseXML this is the list of the last lipid parsed, and it is the same list object
		// stored in the map under that lipid's number.
		return itsFragmentsList;
	}
	
	/**
	 * 
	 * @return Returns the Map containing mapping of LipidNo to the List containing Fragment Info
	 */
	public Map getLipidNoFragmentMap()
	{
		return itsLipidNoFragmentInfoMap;
	}

	/**
	 * Maps each LipidNo to the list of variables attribute values, one per child element, in document
	 * order.
	 */
	public Map getLipidNoSPFragmentsVariablesListMap()
	{
		return itsLipidNoSPFragmentsVariablesListMap ;
	}
}
