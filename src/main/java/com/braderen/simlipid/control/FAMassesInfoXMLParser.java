/*
 * Reads a fatty acyl XML file into a list of FattyAcylInfo records, plus four attribute-valued
 * settings: an error message, add and remove version numbers and a maximum serial number. parse()
 * builds a SAX parser and hands it a ParserHandler, the inner class that holds the record being
 * filled and the text read so far. The handler's startElement raises a flag for each recognized
 * tag, characters() passes the buffered text to the setter of each raised flag, and endElement
 * lowers the flags and stores the record when its record tag closes. Callers read the results
 * through the getters after parse() returns.
 */
package com.braderen.simlipid.control;

import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.FattyAcylInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class FAMassesInfoXMLParser
{
	/**
	 * parse() replaces this with a new list on every call, so it is null until the first call; the
	 * handler appends one FattyAcylInfo per closed record tag.
	 */
	private List fattyAcylInfoList;		// List of fatty acyl objects
	
	/**
	 * These four keep their defaults ("" for the message, 1.0 for both versions, 0 for the serial
	 * number) unless the file has the matching element. parse() does not reset them, so a second
	 * parse of a file that lacks an element keeps the value from the first.
	 */
	private String errorMsg = "";
    private float addVersion = 1.0f;
    private float removeVersion = 1.0f;
    private int maxSerialNo = 0;

	/**
	 * Any SAX or I/O error, or exception thrown from the handler, ends the parse and propagates to
	 * the caller; records closed before the failure stay in the list.
	 */
	public void parse(File fileName) throws Exception
	{
		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();  // Get the JAXP SAX parser factory
		// Do not resolve external entities or external DTDs
		saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		saxParserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SAXParser saxParser = saxParserFactory.newSAXParser();  // Get the SAX parser itself

		// The list must exist before parsing starts because the handler's endElement adds to it
		// directly through the outer instance.
		fattyAcylInfoList = new ArrayList(); // Create empty ArrayList to collect fatty acyl objects
		// A fresh handler per call gives each parse its own current record, flags and text buffer.
		ParserHandler handler = new ParserHandler();
		saxParser.parse(fileName, handler); // Start the parser.
	} //end of parse() method
	

	/**this handler will be registered to sax parser and receive callbacks during parsing of fatty acyl information xml file*/
	
	private class ParserHandler extends DefaultHandler 
	{
		
		/**
		 * Created up front so that text is stored even before the first record closes. endElement
		 * swaps in a new object after storing this one, so any fields set after the last record
		 * tag closes go into an object that is never added.
		 */
		private FattyAcylInfo fattyAcylInfo = new FattyAcylInfo();	// Current fatty acyl object
		

		/*Repeatedly used strings needed for identifying tags and this strings are also needed in two methods so they are put here*/
		
		private String faInfoTagString = MenuBundle.getValue("F_INFO");
		/**
		 * Tag names are looked up from the bundle once per handler and compared by exact string
		 * equality against the qualified name in startElement and endElement. A tag matching none
		 * of them is read into the buffer but stored nowhere.
		 */
		private String fattyAcylCategoryString = MenuBundle.getValue("FATTYACYL_CATEGORY");
		private String fattyAcylNameString = MenuBundle.getValue("FATTYACYL_NAME");
		private String modification = MenuBundle.getValue("MODIFICATION");
		private String faMassPositive = MenuBundle.getValue("FA_MASS_POSITIVE");
		private String faMassMinusH2O = MenuBundle.getValue("FA_MASS_MINUS_H2O");
		private String faMassMinusH = MenuBundle.getValue("FA_MASS_MINUS_H");
		private String faMassPlusH = MenuBundle.getValue("FA_MASS_PLUS_H");
		private String faMassMinusH2oPlusH = MenuBundle.getValue("FA_MASS_MINUS_H2O_PLUS_H");
		private String faMassMinusNH3 = MenuBundle.getValue("FA_MASS_MINUS_NH3");
		private String faMassMinusNH = MenuBundle.getValue("FA_MASS_MINUS_NH");
		private String faMassMinusH2oPlusC2H4O = MenuBundle.getValue("FA_MASS_MINUS_H2O_PLUS_C2H4O");
		private String faMassPlusHydrogenAdductMinusH = MenuBundle.getValue("FA_MASS_PLUS_HYDROGEN_ADDUCT_MINUS_H");
		private String faMassPlusNH3AdductMinusH = MenuBundle.getValue("FA_MASS_PLUS_AMMONIUM_ADDUCT_MINUS_H");
		private String faMassPlusNaAdductMinusH = MenuBundle.getValue("FA_MASS_PLUS_SODIUM_ADDUCT_MINUS_H"); 
		private String faMassPlusPiperidineAdductMinusH = MenuBundle.getValue("FA_MASS_PLUS_PIPERIDINE_ADDUCT_MINUS_H");
		private String faMassPlusLithumAdductMinusH = MenuBundle.getValue("FA_MASS_PLUS_LITHIUM_ADDUCT_MINUS_H");
		private String faMassPlusPotasiumAdductMinusH = MenuBundle.getValue("FA_MASS_PLUS_POTTASIUM_ADDUCT_MINUS_H");
		private String faMassNegative = MenuBundle.getValue("FA_MASS_NEGATIVE");
		private String faMassPlusCH3PlusCL = MenuBundle.getValue("FA_MASS_PLUS_CH3_PLUS_CL");
		private String faMAssPlusCH3PlusCLMinusH2O =MenuBundle.getValue("FA_MASS_PLUS_CH3_PLUS_CL_MINUS_H2O");
		private String xValue = MenuBundle.getValue("X_VALUE");
		private String faMassMinusH2OPlusPottasiumAdductMinusH = MenuBundle.getValue("FA_MASS_MINUS_H2O_PLUS_POTTASIUM_ADDUCT_MINUS_H");
		private String faMAssMinusH2OPlusLithumAdductMinusH = MenuBundle.getValue("FA_MASS_MINUS_H2O_PLUS_LITHIUM_ADDUCT_MINUS_H");
		private String faMassMinusH2OPlusPiperidineAdductMinusH = MenuBundle.getValue("FA_MASS_MINUS_H2O_PLUS_PIPERIDINE_ADDUCT_MINUS_H");
		private String faMassMinusH2OPlusSodiumAdductMinusH = MenuBundle.getValue("FA_MASS_MINUS_H2O_PLUS_SODIUM_ADDUCT_MINUS_H");
		private String faMassMinusH2OPlusAmmoniumAdductMinusH = MenuBundle.getValue("FA_MASS_MINUS_H2O_PLUS_AMMONIUM_ADDUCT_MINUS_H");
		private String faSubClass = MenuBundle.getValue("FA_SUB_CLASS");
		private String faSno = MenuBundle.getValue("S_NO");
		private String faMainClass = MenuBundle.getValue("FA_MAIN_CLASS");
		private String formula = MenuBundle.getValue("FORMULA");
		private String databaseNameString = MenuBundle.getValue("DATABASE_NAME_TAG");
		
		/**
		 * Names the attribute whose value is read for the four setting elements handled in
		 * startElement.
		 */
		private String valueAttribute = MenuBundle.getValue("VALUE_ATTRIBUTE");
		//Handler state
		
		private StringBuffer data = new StringBuffer(); //data written in a tag, used for structing strings, numbers
		
		/**
		 * Each flag is true only between the start and end of its element, and characters() uses
		 * the flags to decide which setters receive the buffered text. Several can be true at once
		 * if the matching elements are nested, and then each of them receives the same text.
		 */
		private boolean isFACategory;
		private boolean isFAName;
		private boolean isModification;
		private boolean isFAMassMinusH2O;
		private boolean isFAMassPlusH;
		private boolean isFormula;
		private boolean isFAMassMinusH2OPlusC2H4O;
		private boolean isFAMassPlusHydrogenAdductMinusH;
		private boolean isFAMassMinusNH;
		private boolean isFAMassMinusH2OPlusH;
		private boolean isFAMassMinusNH3;
		private boolean isFAMassMinusH;
		private boolean isFAMassPlusPiperdineAdductMinusH;
		private boolean isFAMassPlusLithiumAdductMinusH;
		private boolean isFAMassPlusPotassiumAdductMinusH;
		
		private boolean isFAMassNegative;
		private boolean isFAMassPlusCH3PlusCL;
		private boolean isFASubClass;
		private boolean isXValue;
		private boolean isFAMassPlusCH3PlusCLMinusH2O;
		private boolean isFAMainClass;
		private boolean isSNo;
		private boolean isFAMassMinusH2OPlusAmmoniumAdductMinusH;
		private boolean isFAMassMinusH2OPlusSodiumAdductMinusH;
		private boolean isFAMassMinusH2OPlusPiperdineAdductMinusH;
		private boolean isFAMassMinusH2OPlusLithiumAdductMinusH;
		private boolean isFAMassMinusH2OPlusPotassiumAdductMinusH;
		private boolean isFAMassPlusAmmoniumAdductMinusH;
		private boolean isFAMassPlusSodiumAdductMinusH;
		private boolean isFAMassPositive;
		private boolean isDatabaseName;

		/*------------------------------------*/
		// Parsing Methods
		/*------------------------------------*/
		
		public void startDocument() throws SAXException
		{
			// nothing to do
		}
		
		/**
		 * SAX may deliver one element's text in several chunks, so each chunk is appended to the
		 * buffer and the setters are called again with the whole buffer; the last call wins and
		 * holds the full text. For example, a mass "282.25" delivered as "282." and "25" first
		 * stores 282.0, then 282.25.
		 */
		public void characters(char buf [], int offset, int len) throws SAXException
		{
			// One try wraps all the setters, so when a numeric parse fails, the remaining setters
			// for this chunk are skipped too. The field keeps whatever an earlier chunk stored. A
			// partial chunk such as "1e" from "1e3" is dropped this way, and the next chunk
			// supplies the full value.
			try
			{
				for (int i = offset; i < offset+len; i++)
				{  
					data.append(buf[i]);
				}
				
				if(isFACategory)
				{
					// Text fields are stored exactly as read, including any whitespace inside the
					// element.
					fattyAcylInfo.setCategoryName(data.toString());
				}
				if(isFAName)
				{
					fattyAcylInfo.setFaName(data.toString());
				}
				if(isModification)
				{
					fattyAcylInfo.setModification(data.toString());
				}
				
				if(isFAMassMinusH2O)
				{
					fattyAcylInfo.setFaMassMinusH2O(Double.parseDouble(data.toString()));
					
				}
				
				if(isFAMassPlusH)
				{
					fattyAcylInfo.setFaMassPlusH(Double.parseDouble(data.toString()));
				}
				
				if(isFormula)
				{
					fattyAcylInfo.setFormula(data.toString());
				}
				
				if(isFAMassMinusH2OPlusC2H4O)
				{
					fattyAcylInfo.setFaMassMinusH2OPlusC2H4O(Double.parseDouble(data.toString()));
				}
				
				if(isFAMassPlusHydrogenAdductMinusH)
				{
					fattyAcylInfo.setFaMassPlusHydrogenAdductMinusH(Double.parseDouble(data.toString()));
				}
				
				
				if(isFAMassMinusNH)
				{
					fattyAcylInfo.setFaMassMinusNH(Double.parseDouble(data.toString()));
				}
				
				if(isFAMassMinusH2OPlusH)
				{
					fattyAcylInfo.setFaMassMinusH2OPlusH(Double.parseDouble(data.toString()));
				}
				
				if(isFAMassMinusNH3)
				{
					fattyAcylInfo.setFaMassMinusNH3(Double.parseDouble(data.toString()));
					
				}
				
				if(isFAMassMinusH)
				{
					fattyAcylInfo.setFaMassMinusH(Double.parseDouble(data.toString()));
				}
				
				if(isFAMassPlusPiperdineAdductMinusH)
				{
					fattyAcylInfo.setFaMassPlusPiperidineAdductMinusH(Double.parseDouble(data.toString()));
				}
				
				if(isFAMassPlusLithiumAdductMinusH)
				{
					fattyAcylInfo.setFaMassPlusLithiumAdductMinusH(Double.parseDouble(data.toString()));
				}
				
				if(isFAMassPlusPotassiumAdductMinusH)
				{
					fattyAcylInfo.setFaMassPlusPottasiumAdductMinusH(Double.parseDouble(data.toString()));
				}
				
				if(isFAMassNegative)
				{
					fattyAcylInfo.setFaMassNegative(Double.parseDouble(data.toString()));
				}
				
				if(isFAMassPlusCH3PlusCL)
				{
					fattyAcylInfo.setFaMassPlusCH3PlusCL(Double.parseDouble(data.toString()));
				}
				
				if(isFASubClass)
				{
					fattyAcylInfo.setSubClassName(data.toString());
				}
				
				if(isXValue)
				{
					fattyAcylInfo.setXvalue(data.toString());
				}
				
				if(isFAMassPlusCH3PlusCLMinusH2O)
				{
					fattyAcylInfo.setFaMassPlusCH3PlusCLMinusH2O(Double.parseDouble(data.toString()));
				}
				
				if(isFAMainClass)
				{
					fattyAcylInfo.setMainClassName(data.toString());
				}
				
				if(isSNo)
				{
					// Integer.parseInt accepts only a plain whole number, so "12" sets serial
					// number 12, while "12.0" or " 12" throws and is dropped by the catch below.
					fattyAcylInfo.setSerialNo(Integer.parseInt(data.toString()));
				}
				
				if(isFAMassMinusH2OPlusAmmoniumAdductMinusH)
				{
					fattyAcylInfo.setFaMassMinusH2OPlusAmmoniusAdductMinusH(Double.parseDouble(data.toString()));
				}
				
				if(isFAMassMinusH2OPlusSodiumAdductMinusH)
				{
					fattyAcylInfo.setFaMassMinusH2OPlusSodiumAdductMinusH(Double.parseDouble(data.toString()));
				}
				
				if(isFAMassMinusH2OPlusPiperdineAdductMinusH)
				{
					fattyAcylInfo.setFaMassMinusH2OPlusPiperidineAdductMinusH(Double.parseDouble(data.toString()));
				}
				
				if(isFAMassMinusH2OPlusLithiumAdductMinusH)
				{
					fattyAcylInfo.setFaMassMinusH2OPlusLithiumAdductMinusH(Double.parseDouble(data.toString()));
				}
				
				if(isFAMassMinusH2OPlusPotassiumAdductMinusH)
				{
					fattyAcylInfo.setFaMassMinusH2OPlusPottasiumAdductMinusH(Double.parseDouble(data.toString()));
				}
				
				if(isFAMassPlusAmmoniumAdductMinusH)
				{
					fattyAcylInfo.setFaMassPlusAmmoniumAdductMinusH(Double.parseDouble(data.toString()));
				}
				
				if(isFAMassPlusSodiumAdductMinusH)
				{
					fattyAcylInfo.setFaMassPlusSodiumAdductMinusH(Double.parseDouble(data.toString()));		
				}
				
				if(isFAMassPositive)
				{
					fattyAcylInfo.setFaMassPositive(Double.parseDouble(data.toString()));
				}
				
				if(isDatabaseName)
				{
					fattyAcylInfo.setDatabaseName(data.toString());
				}
			}
			
			catch(NumberFormatException numberFormatException)
			{
				// non-numeric text in a numeric tag is ignored
			}
		}
		
		/**
		 * Clears the buffer, reads the value attribute of the four setting elements, and raises
		 * the flag of every tag name equal to the element's qualified name. It uses qName because
		 * the factory is left at its default of not namespace-aware, in which case localName may
		 * be empty.
		 */
		public void startElement(String namespaceURI, String localName, String qName, Attributes attrs) throws SAXException
		{
			String eName = qName; 	// element name
			data.setLength(0);  // drop text read between tags before this element's own text
			// The four setting names are looked up from the bundle on every element start rather
			// than kept in fields like the tag names.
			if (eName.equals(MenuBundle.getValue("ERROR_MESSAGE"))) {if (attrs != null ) {errorMsg = (attrs.getValue(valueAttribute));} }
			// Versions come from the attribute, not the element text. A value that does not parse
			// as a number throws NumberFormatException, which startElement does not catch, so
			// parse() fails. For example, a value of "2.5" sets addVersion to 2.5.
			if(eName.equals(MenuBundle.getValue("FETCH_FA_ADD_VERSION"))) {if(attrs!=null) {addVersion=Float.parseFloat((attrs.getValue(valueAttribute)).toString());} }
			if(eName.equals(MenuBundle.getValue("FETCH_FA_REMOVE_VERSION"))) {if(attrs!=null) {removeVersion=Float.parseFloat((attrs.getValue(valueAttribute)).toString());} }
			// Same pattern for the maximum serial number, parsed as an int: a value of "40" sets
			// maxSerialNo to 40.
			if(eName.equals(MenuBundle.getValue("FETCH_MAX_SNO"))) { if(attrs!=null) {maxSerialNo=Integer.parseInt((attrs.getValue(valueAttribute)).toString());} }
			
			// Only the flags are raised here; characters() stores the text later, as it arrives.
			if (eName.equals(fattyAcylCategoryString)) {isFACategory = true;}
			if (eName.equals(fattyAcylNameString)) {isFAName = true;}
			if (eName.equals(modification)) {isModification = true;}
			if (eName.equals(faMassPositive)) {isFAMassPositive = true;}
			if (eName.equals(faMassMinusH2O)) {isFAMassMinusH2O = true;}
			
			if (eName.equals(faMassMinusH)) {isFAMassMinusH = true;}
			if (eName.equals(faMassPlusH)) {isFAMassPlusH = true;}
			if (eName.equals(faMassMinusH2oPlusH)) {isFAMassMinusH2OPlusH = true;}
			if (eName.equals(faMassMinusNH3)) {isFAMassMinusNH3 = true;}
			if (eName.equals(formula)) {isFormula = true;}
			if (eName.equals(faMassMinusNH)) {isFAMassMinusNH = true;}
			if (eName.equals(faMassMinusH2oPlusC2H4O)) {isFAMassMinusH2OPlusC2H4O = true;}
			
			if (eName.equals(faMassPlusHydrogenAdductMinusH)) {isFAMassPlusHydrogenAdductMinusH = true;}
			if (eName.equals(faMassPlusNH3AdductMinusH)) {isFAMassPlusAmmoniumAdductMinusH = true;}
			if (eName.equals(faMassPlusNaAdductMinusH)) {isFAMassPlusSodiumAdductMinusH = true;}
			if (eName.equals(faMassPlusPiperidineAdductMinusH)) {isFAMassPlusPiperdineAdductMinusH = true;}
			if (eName.equals(faMassPlusLithumAdductMinusH)) {isFAMassPlusLithiumAdductMinusH = true;}
			if (eName.equals(faMassPlusPotasiumAdductMinusH)) {isFAMassPlusPotassiumAdductMinusH = true;}
			
			if (eName.equals(faMassNegative)) {isFAMassNegative = true;}
			if (eName.equals(faMassPlusCH3PlusCL)) {isFAMassPlusCH3PlusCL=true;}
			if (eName.equals(faMAssPlusCH3PlusCLMinusH2O)) {isFAMassPlusCH3PlusCLMinusH2O=true;}
			if (eName.equals(xValue)) {isXValue=true;}
			if (eName.equals(faMainClass)) {isFAMainClass=true;}
			if (eName.equals(faSno)) {isSNo=true;}
			if (eName.equals(faSubClass)) {isFASubClass=true;}
			
			if (eName.equals(faMassMinusH2OPlusAmmoniumAdductMinusH)) {isFAMassMinusH2OPlusAmmoniumAdductMinusH=true;}
			if (eName.equals(faMassMinusH2OPlusSodiumAdductMinusH)) {isFAMassMinusH2OPlusSodiumAdductMinusH=true;}
			if (eName.equals(faMassMinusH2OPlusPiperidineAdductMinusH)) {isFAMassMinusH2OPlusPiperdineAdductMinusH=true;}
			if (eName.equals(faMAssMinusH2OPlusLithumAdductMinusH)) {isFAMassMinusH2OPlusLithiumAdductMinusH=true;}
			if (eName.equals(faMassMinusH2OPlusPottasiumAdductMinusH)) {isFAMassMinusH2OPlusPotassiumAdductMinusH=true;}
			
			if (eName.equals(databaseNameString)) {isDatabaseName=true;}
		}
		
		/**
		 * Stores the finished record when its tag closes, lowers the flag for the closing tag and
		 * empties the buffer.
		 */
		public void endElement(String namespaceURI, String localName, String qName) throws SAXException
		{
			String eName = qName; // element name

			// The record is stored at its close tag, after all its child elements have ended and
			// their values have been set on it; the new object then receives the fields of the
			// next record.
			if(eName.equals(faInfoTagString))
			{
				fattyAcylInfoList.add(fattyAcylInfo);	// Add to result list
				fattyAcylInfo = new FattyAcylInfo();				// renew current fatty acyl object
			}
			
			// Only the close of the flag's own tag name lowers it, mirroring the matching check in
			// startElement.
			if (eName.equals(fattyAcylCategoryString)) {isFACategory = false;}
			if (eName.equals(fattyAcylNameString)) {isFAName = false;}
			if (eName.equals(modification)) {isModification = false;}
			if (eName.equals(faMassPositive)) {isFAMassPositive = false;}
			if (eName.equals(faMassMinusH2O)) {isFAMassMinusH2O = false;}
			if (eName.equals(faMassMinusH)) {isFAMassMinusH = false;}
			if (eName.equals(faMassPlusH)) {isFAMassPlusH = false;}
			if (eName.equals(faMassMinusH2oPlusH)) {isFAMassMinusH2OPlusH = false;}
			if (eName.equals(faMassMinusNH3)) {isFAMassMinusNH3 = false;}
			if (eName.equals(formula)) {isFormula = false;}
			if (eName.equals(faMassMinusNH)) {isFAMassMinusNH = false;}
			if (eName.equals(faMassMinusH2oPlusC2H4O)) {isFAMassMinusH2OPlusC2H4O = false;}
			
			if (eName.equals(faMassPlusHydrogenAdductMinusH)) {isFAMassPlusHydrogenAdductMinusH = false;}
			if (eName.equals(faMassPlusNH3AdductMinusH)) {isFAMassPlusAmmoniumAdductMinusH = false;}
			if (eName.equals(faMassPlusNaAdductMinusH)) {isFAMassPlusSodiumAdductMinusH = false;}
			if (eName.equals(faMassPlusPiperidineAdductMinusH)) {isFAMassPlusPiperdineAdductMinusH = false;}
			if (eName.equals(faMassPlusLithumAdductMinusH)) {isFAMassPlusLithiumAdductMinusH = false;}
			if (eName.equals(faMassPlusPotasiumAdductMinusH)) {isFAMassPlusPotassiumAdductMinusH = false;}
			
			if (eName.equals(faMassNegative)) {isFAMassNegative = false;}
			if (eName.equals(faMassPlusCH3PlusCL)) {isFAMassPlusCH3PlusCL=false;}
			if (eName.equals(faMAssPlusCH3PlusCLMinusH2O)) {isFAMassPlusCH3PlusCLMinusH2O=false;}
			if (eName.equals(xValue)) {isXValue=false;}
			if (eName.equals(faMainClass)) {isFAMainClass=false;}
			if (eName.equals(faSno)) {isSNo=false;}
			if (eName.equals(faSubClass)) {isFASubClass=false;}
			
			if (eName.equals(faMassMinusH2OPlusAmmoniumAdductMinusH)) {isFAMassMinusH2OPlusAmmoniumAdductMinusH=false;}
			if (eName.equals(faMassMinusH2OPlusSodiumAdductMinusH)) {isFAMassMinusH2OPlusSodiumAdductMinusH=false;}
			if (eName.equals(faMassMinusH2OPlusPiperidineAdductMinusH)) {isFAMassMinusH2OPlusPiperdineAdductMinusH=false;}
			if (eName.equals(faMAssMinusH2OPlusLithumAdductMinusH)) {isFAMassMinusH2OPlusLithiumAdductMinusH=false;}
			if (eName.equals(faMassMinusH2OPlusPottasiumAdductMinusH)) {isFAMassMinusH2OPlusPotassiumAdductMinusH=false;}
			
			if (eName.equals(databaseNameString)) {isDatabaseName=false;}

			
			// The buffer is cleared here and when an element starts, so text between tags (such as
			// whitespace after a child element closes) does not join the next element's text;
			// characters() appends because SAX may split one element's text into chunks.
			data.setLength(0);  // throw away everything we've read
		}
		
		/**
		 * Rethrowing makes recoverable parse errors fail as well, so parse() stops at the first
		 * one instead of continuing; DefaultHandler's own version of this method ignores them.
		 */
		public void error(SAXParseException exception) throws SAXException
		{
				throw exception;
		}
		
		/**
		 * The exception ends the parse and propagates out of parse().
		 */
		public void fatalError(SAXParseException exception) throws SAXException
		{
				throw exception;
		}
	}	

	/**
	 * Returns the list filled by the latest parse() call, in document order, or null if parse()
	 * has not been called. The caller receives the same list object the handler filled.
	 */
	public List getFattyAcylInfoList() {
		return fattyAcylInfoList;
	}

	/**
	 * Set from the value attribute of the error-message element; "" if no parsed file had one.
	 */
	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * 1.0 unless a parsed file had the add-version element.
	 */
	public float getAddVersion() {
		return addVersion;
	}

	/**
	 * 1.0 unless a parsed file had the remove-version element.
	 */
	public float getRemoveVersion() {
		return removeVersion;
	}


	/**
	 * 0 unless a parsed file had the max-serial element. The value is read from that attribute,
	 * not computed from the records' own serial numbers.
	 */
	public int getMaxSerialNo()
	{
		return maxSerialNo;
	}
		
}
