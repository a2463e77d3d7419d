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
* This class is responsible for parsing the fetched lipid xml file and stores each xml 
* data in LipidInfo objects.
*
*/
public class FetchLipidsXMLParser 
{
	
	/**
	 * Containg the Molecules Information List for each lipid in the xml file
	 */
	private List itsMoleculesList = new ArrayList();
	
	/**
	 * Containg the Bonds Information List for each lipid in the xml file
	 */
	private List itsBondsList = new ArrayList();

	/**
	 * Containing the lipidNo of each lipid.
	 */
	private int itsLipidNo;
	
	/**
	 * Containg the ChargeList Information for each lipid in the xml file
	 */
	private List itsChargeList = new ArrayList();
	
	
	/**
	 * This method parses the xml file containing the fetched lipids and
	 * stores the molecules, bonds and charge information in lists.
	 * @param theFileName The xml file to be parsed
	 */
	public void parseXML(File theFileName) throws Exception
	{

		// Each call adds results to the same lists, so parsing two files with one instance adds up
		// the lipids from both.
		SAXParserFactory aFactory = SAXParserFactory.newInstance();
		//do not resolve external entities or DTDs
		aFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		aFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		aFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SAXParser aParser = aFactory.newSAXParser();
		// The handler gives entries to the outer lists only at the end of FETCH_LIPID_INFO. If
		// parsing fails partway, the current lipid is not added.
		ParserHandler aReader = new ParserHandler();
		aParser.parse(theFileName, aReader);
	}

	/**
	 * 
	 * @return Returns the MoleculesList containing the LipidMoleculesInfo objects.
	 */
	public List getMoleculesList()
	{
		return itsMoleculesList;
	}

	/**
	 * 
	 * @return The List containing the LipidBondsInfo objects.
	 */
	public List getBondsList()
	{
		return itsBondsList;
	}

	/**
	 * This method returns the List containing LipidChargeInfo objects
	 * @return The List containing the LipidChargeInfo objects.
	 */
	public List getChargeList() 
	{
		return itsChargeList;
	}


	/**
	 * State is kept in flags set at start tags and cleared at end tags. Text is gathered into
	 * itsData, which is reset at every start tag and after every end tag.
	 */
	private class ParserHandler extends DefaultHandler
	{
		//List to store the MoleculesInfo.
		private List itsMList = new ArrayList();
	
		//List to store the BondsInfo
		private List itsBList = new ArrayList();

		//List to store the ChargeInfo
		private List itsCList = new ArrayList();

		//Instance of LipidMoleculesInfo class
		private LipidMoleculesInfo itsMoleculesInfo;

		//Instance of LipidBondsInfo class
		private LipidBondsInfo itsBondsInfo;

		//Instance of LipidChargeInfo class
		private LipidChargeInfo itsChargeInfo;

		//Stores the Node Values found in the tags
		private StringBuffer itsData = new StringBuffer();

		//flag for the MOLECULE_INFO tag
		private boolean isMoleculeInfo;

		//flag for the MOLECULE_NUMBER tag under MOLECULE_INFO
		private boolean isMoleculeNo;

		//flag for the X_COORDINATE tag
		private boolean isXCoord;

		//flag for the Y_COORDINATE tag
		private boolean isYCoord;

		//flag for the MOLECULE_ABBREVIATION tag
		private boolean isMoleculeAbbr;

		//flag for the BOND_INFO tag
		private boolean isBondInfo;

		//flag for the MOLECULE_1 tag
		private boolean isMolecule1;

		//flag for the MOLECULE_2 tag
		private boolean isMolecule2;

		//flag for the BOND_COUNT tag
		private boolean isBondCount;

		//flag for the CHARGE_INFO tag
		private boolean isChargeInfo;

		//flag for the MOLECULE_NUMBER tag under CHARGE_INFO
		private boolean isChargeMoleculeNo;

		//flag for the VALUE_NODE tag
		private boolean isChargeValue;

		public void startDocument() throws SAXException
		{
			//do nothing

		}

	
		/**
		 * SAX may deliver one element's text in several chunks. Each chunk is added to itsData and
		 * the whole value so far is parsed again, so the last call sets the final value. Number
		 * errors on incomplete or whitespace text are ignored, leaving the earlier value in place.
		 */
		public void characters(char[] theData, int theStart, int theLength) throws SAXException
		{
			
			try
			{
				for(int i = theStart;i < theStart + theLength;i++)
					itsData.append(theData[i]);
				
				//set the Molecule No
				if(isMoleculeNo)
					itsMoleculesInfo.setMoleculeNo(Integer.parseInt(itsData.toString()));

				//set the XCoord
				if(isXCoord)
					itsMoleculesInfo.setXCoord(Double.parseDouble(itsData.toString()));

				//set the YCoord
				if(isYCoord)
					itsMoleculesInfo.setYCoord(Double.parseDouble(itsData.toString()));

				//set the molecule abbreviation
				if(isMoleculeAbbr)
						itsMoleculesInfo.setMoleculeAbbr(itsData.toString());
						
				//set the molecule 1 for bond
				if(isMolecule1)
					itsBondsInfo.setMolecule1(Integer.parseInt(itsData.toString()));
			
				//set the molecule 2 for bond
				if(isMolecule2)
					itsBondsInfo.setMolecule2(Integer.parseInt(itsData.toString()));
				
				//set the bond count
				if(isBondCount)
					itsBondsInfo.setNoOfBondsValue(Integer.parseInt(itsData.toString()));
								
				//set the molecule no in charge info
				if(isChargeMoleculeNo)
					itsChargeInfo.setMoleculeNo(Integer.parseInt(itsData.toString()));
								
				//set the value for charge
				if(isChargeValue)
					itsChargeInfo.setChargeValue(Integer.parseInt(itsData.toString()));
			}	
			catch(NumberFormatException e){}
		}
	
		/**
		 * Tags are compared by qualified name against bundle values. The same name can match
		 * several checks, as MOLECULE_NUMBER does under both molecule and charge info.
		 */
		public void startElement(String theURI, String theLocalName, String theElementName, Attributes theAttributes) throws SAXException
		{
			//discard any text collected before this start tag
			itsData.setLength(0);
		
			//retrieve the lipid No from the FETCH_LIPID_INFO tag
			if(theElementName.equals(MenuBundle.getValue("FETCH_LIPID_INFO")))
			{
				if(theAttributes != null)
				{
					// A missing attribute makes getValue return null, and Integer.parseInt then
					// throws, stopping the parse.
					itsLipidNo = Integer.parseInt(theAttributes.getValue(MenuBundle.getValue("VALUE_ATTRIBUTE")));
				}
			}

			//for the start of MOLECULE_INFO tag
			if(theElementName.equals(MenuBundle.getValue("MOLECULE_INFO")))
			{
				//set the isMoleculeInfo flag to true
				isMoleculeInfo = true;
				//create a fresh itsMList list
				itsMList = new ArrayList();
			}
	
			//for the start of MOLECULE tag
			if(theElementName.equals(MenuBundle.getValue("MOLECULE")))
			{
				//create a new object to hold the data inside the molecule tag
				itsMoleculesInfo = new LipidMoleculesInfo();
			}
	
			//for the start of MOLECULE_NUMBER tag
			if(theElementName.equals(MenuBundle.getValue("MOLECULE_NUMBER")) && isMoleculeInfo)
				isMoleculeNo=true;
	
			//for the start of X_COORDINATE tag
			if(theElementName.equals(MenuBundle.getValue("X_COORDINATE")))
				isXCoord = true;

			//for the start of Y_COORDINATE tag
			if(theElementName.equals(MenuBundle.getValue("Y_COORDINATE")))
				isYCoord = true;
	
			//for the start of MOLECULE_ABBREVIATION tag
			if(theElementName.equals(MenuBundle.getValue("MOLECULE_ABBREVIATION")))
				isMoleculeAbbr = true;
	
			//for the start of BOND_INFO tag
			if(theElementName.equals(MenuBundle.getValue("BOND_INFO")))
			{
				// A fresh list per BOND_INFO means that if one lipid has two BOND_INFO blocks,
				// only the bonds of the last one are kept.
				isBondInfo = true;
				itsBList = new ArrayList();
			}
	
			//for the start of BOND tag
			if(theElementName.equals(MenuBundle.getValue("BOND")))
			{
				//create a new object to hold the data inside the bond tag
				itsBondsInfo = new LipidBondsInfo();
			}
	
			//for the start of MOLECULE_1 tag
			if(theElementName.equals(MenuBundle.getValue("MOLECULE_1")))
				isMolecule1=true;
			
			//for the start of MOLECULE_2 tag
			if(theElementName.equals(MenuBundle.getValue("MOLECULE_2")) && isBondInfo)
				isMolecule2=true;
			
			//for the start of BOND_COUNT tag
			if(theElementName.equals(MenuBundle.getValue("BOND_COUNT")))
				isBondCount=true;
							
			//for the start of CHARGE_INFO tag
			if(theElementName.equals(MenuBundle.getValue("CHARGE_INFO")))
			{
				isChargeInfo = true;
				itsCList = new ArrayList();
			}
	
			//for the start of CHARGE tag
			if(theElementName.equals(MenuBundle.getValue("CHARGE")))
			{
				//create a new object to hold the data inside the charge tag
				itsChargeInfo = new LipidChargeInfo();
			}
			
			//for the start of MOLECULE_NUMBER tag in chargeInfo
			if(theElementName.equals(MenuBundle.getValue("MOLECULE_NUMBER")) && isChargeInfo)
				isChargeMoleculeNo=true;
			
			//for the start of VALUE_NODE tag
			if(theElementName.equals(MenuBundle.getValue("VALUE_NODE")) && isChargeInfo)
				isChargeValue=true;
		}
	

		/**
		 * End tags clear flags without checking context. The MOLECULE_NUMBER end tag clears both
		 * the molecule flag and the charge flag.
		 */
		public void endElement(String theURI, String theLocalName, String theElementName) throws SAXException
		{
			//for the end of MOLECULE tag
			if(theElementName.equals(MenuBundle.getValue("MOLECULE")))
			{
				//set the current lipidNo
				itsMoleculesInfo.setLipidNo(itsLipidNo);
						
				//add the molecule info to itsMList
				itsMList.add(itsMoleculesInfo);
			}
	
			//for the end of MOLECULE_INFO tag
			if(theElementName.equals(MenuBundle.getValue("MOLECULE_INFO")))
				isMoleculeInfo=false;
	
			//for the end of MOLECULE_NUMBER tag
			if(theElementName.equals(MenuBundle.getValue("MOLECULE_NUMBER")))
				isMoleculeNo = false;
	
	
			//for the end of X_COORDINATE tag
			if(theElementName.equals(MenuBundle.getValue("X_COORDINATE")))
				isXCoord = false;
	
			//for the end of Y_COORDINATE tag
			if(theElementName.equals(MenuBundle.getValue("Y_COORDINATE")))
				isYCoord = false;
	
			//for the end of MOLECULE_ABBREVIATION tag
			if(theElementName.equals(MenuBundle.getValue("MOLECULE_ABBREVIATION")))
				isMoleculeAbbr = false;
	
			//for the end of BOND tag
			if(theElementName.equals(MenuBundle.getValue("BOND")) && isBondInfo)
			{
				//set the current lipidNo
				itsBondsInfo.setLipidNo(itsLipidNo);
		
				//add the bond info to itsBList
				itsBList.add(itsBondsInfo);
			}
			
			//for the end of BOND_INFO tag
			if(theElementName.equals(MenuBundle.getValue("BOND_INFO")))
				isBondInfo = false;
								
			//for the end of MOLECULE_1 tag
			if(theElementName.equals(MenuBundle.getValue("MOLECULE_1")))
				isMolecule1 = false;
	
			//for the end of MOLECULE_2 tag
			if(theElementName.equals(MenuBundle.getValue("MOLECULE_2")))
				isMolecule2 = false;
			
			//for the end of BOND_COUNT tag
			if(theElementName.equals(MenuBundle.getValue("BOND_COUNT")))
				isBondCount = false;
							
			//for the end of CHARGE tag
			if(theElementName.equals(MenuBundle.getValue("CHARGE")) && isChargeInfo)
			{
				//set the current lipidNo
				itsChargeInfo.setLipidNo(itsLipidNo);
		
				//add the charge info to itsCList
				itsCList.add(itsChargeInfo);
			}
			
			//for the end of MOLECULE_NUMBER tag
			if(theElementName.equals(MenuBundle.getValue("MOLECULE_NUMBER")))
				isChargeMoleculeNo = false;
			
			//for the end of VALUE_NODE tag
			if(theElementName.equals(MenuBundle.getValue("VALUE_NODE")))
				isChargeValue = false;
			
			//for the end of CHARGE_INFO tag
			if(theElementName.equals(MenuBundle.getValue("CHARGE_INFO")))
				isChargeInfo = false;

			//for the end of FETCH_LIPID_INFO tag
			if(theElementName.equals(MenuBundle.getValue("FETCH_LIPID_INFO")))
			{
				//add the molecules list to the molecules list of all lipids
				itsMoleculesList.add(itsMList);
		
				//add the bonds list to the bonds list of all lipids
				itsBondsList.add(itsBList);
		
				//add the charge list to the charge list of all lipids
				itsChargeList.add(itsCList);

				//start empty lists for the next lipid
				itsMList = new ArrayList();
				itsBList = new ArrayList();
				itsCList = new ArrayList();
			}
		
			//After an end Tag,initializing the data object again by setting its length(set count to zero)
			itsData.setLength(0);
		}

		//This method handles if Errors are generated while parsing XML.
		public void error(SAXParseException theSAXParseException) throws SAXException 
		{
			// Rethrowing turns recoverable parse errors into failures of parseXML, instead of
			// letting the default handler ignore them.
			throw theSAXParseException;
		}

		//	This  method handles if Fatal Errors are generated while parsing XML.
		public void fatalError(SAXParseException theSAXParseException) throws SAXException 
		{
			throw theSAXParseException;
		}
	}
}
