/*
 * Parses a head-group masses XML file with SAX into a list of HeadGroupInfo records, plus an error
 * message, two version numbers and a maximum serial number. Element names are not fixed in the
 * code; they are looked up through MenuBundle keys when the handler is built. The inner handler
 * raises a flag when a known field element starts, copies the text collected so far into the
 * current HeadGroupInfo while the flag is up, and lowers it at the end tag. Closing the HG_INFO
 * element stores the current record with its sub-class list and starts fresh ones. Call parse
 * before getHeadGroupInfoList, which is null until then and replaced by each call.
 */
package com.braderen.simlipid.control;

import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.HeadGroupInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class HGMassesInfoXMLParser 
{
	private List headGroupInfoList;
	private String errorMsg;
	/**
	 * Version numbers default to 1.0 and maxSerialNo to 0; each changes only when the file
	 * contains its element.
	 */
	private float addVersion;
	private float removeVersion;
	private int maxSerialNo;

	public HGMassesInfoXMLParser() {
    	errorMsg = "";
    	addVersion = 1.0f;
    	removeVersion = 1.0f;
    }
    
    public void parse (File fileName) throws Exception {  
    	SAXParserFactory saxParserFactoryL = SAXParserFactory.newInstance();
    	// do not resolve external entities or DTDs
    	saxParserFactoryL.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	saxParserFactoryL.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	saxParserFactoryL.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        SAXParser saxParserL = saxParserFactoryL.newSAXParser();
        // A new list per call, so records from an earlier file are dropped; the handler appends to
        // this outer field.
        headGroupInfoList = new ArrayList();
    	// A new handler per call also resets the flags, the text buffer and the record being
    	// built.
    	ParserHandler readerL = new ParserHandler();
        saxParserL.parse (fileName, readerL);           
    }
    
    private class ParserHandler extends DefaultHandler {    
        /**
         * The record being filled; replaced by a new one each time an HG_INFO element closes.
         */
        private HeadGroupInfo headGroupInfo;  
        private String hgInfoTagString;
        
        private String categoryString;
        private String headGroupNameString;
        private String massString;
        private String formula;
        private String adductsString;
        private String hgSno;
        private String fragmentTypeString;
        private String polarityString;
        private String mainClassString;
        private String databaseNameString;
        private String valueAttribute;
        
        /**
         * Text of the current element, cleared at every start and end tag so that chunks from
         * neighbouring elements never mix.
         */
        private StringBuffer data;
        
        private boolean isHGCategory;
        private boolean isHGName;
        private boolean isFragmentType;
        private boolean isHGMass;
        private boolean isFormula;
        private boolean isAdducts;
        private boolean isMainClass;
        private boolean isSNo;
        private boolean isDatabaseName;
        private boolean isPolarity;
        private boolean isSubClassName;
        private boolean isGroupNo;
        
        private String hgSubClass;
        private String hgGroupNo;
        private List subClassList;
        
        public ParserHandler() {
        	super();
        	headGroupInfo = new HeadGroupInfo();
        	hgInfoTagString = MenuBundle.getValue ("HG_INFO");
        	categoryString = MenuBundle.getValue ("FATTYACYL_CATEGORY");
        	headGroupNameString = MenuBundle.getValue ("FATTYACYL_NAME");
        	hgSno = MenuBundle.getValue ("S_NO");
        	formula = MenuBundle.getValue ("FORMULA");
        	massString = MenuBundle.getValue ("FRAGMENT_MASS");
        	mainClassString = MenuBundle.getValue ("FA_MAIN_CLASS");
        	fragmentTypeString = MenuBundle.getValue ("FRAGMENT_TYPE");
        	adductsString = MenuBundle.getValue ("ADDUCT");
        	polarityString = MenuBundle.getValue ("PUBCHEM_SERIAL_ID");
        	databaseNameString = MenuBundle.getValue ("DATABASE_NAME_TAG");
        	valueAttribute = MenuBundle.getValue ("VALUE_ATTRIBUTE");
        	
        	hgSubClass = MenuBundle.getValue ("FA_SUB_CLASS");
        	hgGroupNo = MenuBundle.getValue ("GROUP_NO");
        	
        	data = new StringBuffer();
        	isSubClassName = false;
        	subClassList = new ArrayList();
        }
        
        public void startDocument() throws SAXException {
        }
        
        /**
         * SAX may deliver one element's text in several chunks, so each chunk is appended to data
         * and the whole text so far is written to the flagged field, leaving the complete value
         * after the last chunk. For example, a mass delivered as "12" then "3.5" is set to 12 and
         * then to 123.5.
         */
        public void characters(char[]value, int start, int length) throws SAXException {
            try {
            	for (int i=start; i< start+length; i++){
            		data.append(value[i]);
            	}
            	if (isSNo) {
            		// Integer.parseInt throws on text that is not a whole number; the catch below
            		// then ends this call and leaves the serial number as it was.
            		headGroupInfo.setSerialNo(Integer.parseInt(data.toString()));
            	}
            	if (isHGCategory ) {
            		headGroupInfo.setCategoryName(data.toString());
            	}
            	if (isMainClass ) {
            		headGroupInfo.setMainClassName(data.toString());
            	}
            	if (isHGMass ) {
            		headGroupInfo.setMass(Double.parseDouble(data.toString()));
            	}
            	if (isHGName ) {
            		headGroupInfo.setHeadGroupName(data.toString());
            	}
            	if (isFragmentType ) {
            		headGroupInfo.setFragmentType(data.toString());
            	}
            	if (isFormula ) {
            		headGroupInfo.setFormula(data.toString());
            	}
            	if (isAdducts ) {
            		headGroupInfo.setAdducts(data.toString());
            	}
            	if (isPolarity ) {
            		headGroupInfo.setPolarity(data.toString());
            	}
            	if (isDatabaseName ) {
            		headGroupInfo.setDatabaseName(data.toString());
            	}
            	// The first chunk adds a sub-class entry; later chunks of the same name replace
            	// that entry with the fuller text.
            	if (isSubClassName) {
            		// Relies on startElement having cleared data: on the first chunk data.length()
            		// equals length, so only a later chunk can make it longer.
            		if (data.length() > length && !subClassList.isEmpty()) {
            			subClassList.set(subClassList.size() - 1, data.toString());
            		} else {
            			subClassList.add(data.toString());
            		}
            	}
            	if (isGroupNo) {
            		headGroupInfo.setGroupNo(Integer.parseInt(data.toString()));
            	}
            } catch (NumberFormatException nfe) {
            }
        }
        
        public void startElement(String uri, String localName, String elementName, Attributes attributes) throws SAXException {
        	// Clearing here drops whitespace or text that arrived between elements, so it does not
        	// come before this element's own text.
        	data.setLength(0);
        	// These four elements carry their value in the attribute named by the VALUE_ATTRIBUTE
        	// entry rather than in text, so they are read here and raise no flag.
        	if ( elementName.equals(MenuBundle.getValue("ERROR_MESSAGE")) ) {
        		if (attributes != null)
        			errorMsg = attributes.getValue(valueAttribute);
        	}
        	if ( elementName.equals(MenuBundle.getValue("FETCH_FA_ADD_VERSION")) ) {
        		if (attributes != null)
        			addVersion = Float.parseFloat(attributes.getValue(valueAttribute).toString());
        	}
        	
        	if ( elementName.equals(MenuBundle.getValue("FETCH_FA_REMOVE_VERSION")) ) {
        		if (attributes != null)
        			removeVersion = Float.parseFloat(attributes.getValue(valueAttribute).toString());
        	}
        	
        	if ( elementName.equals(MenuBundle.getValue("FETCH_MAX_SNO")) ) {
        		if (attributes != null)
        			maxSerialNo = Integer.parseInt(attributes.getValue(valueAttribute).toString());
        	}
        	
        	// Flags are checked independently, so nested field elements each raise their own flag
        	// and keep it until their own end tag.
        	if ( elementName.equals(hgSno) ) {
        		isSNo = true;
        	}
        	
        	if ( elementName.equals(categoryString) ) {
        		isHGCategory = true;
        	}
        	
        	if ( elementName.equals(mainClassString) ) {
        		isMainClass = true;
        	}
        	
        	if ( elementName.equals(massString) ) {
        		isHGMass = true;
        	}
        	
        	if ( elementName.equals(headGroupNameString) ) {
        		isHGName = true;
        	}
        	if ( elementName.equals(fragmentTypeString) ) {
        		isFragmentType = true;
        	}
        	if ( elementName.equals(formula) ) {
        		isFormula = true;
        	}
        	if ( elementName.equals(adductsString) ) {
        		isAdducts = true;
        	}
        	if ( elementName.equals(polarityString) ) {
        		isPolarity = true;
        	}
        	if ( elementName.equals(databaseNameString) ) {
        		isDatabaseName = true;
        	}
        	if ( elementName.equals(hgSubClass) ) {
        		isSubClassName = true;
        	}
        	if ( elementName.equals(hgGroupNo) ) {
        		isGroupNo = true;
        	}
        }
        
        public void endElement(String uri, String localName, String elementName) throws SAXException {
        	// Checked before the flags are cleared. The record gets the sub-class list collected
        	// since the previous HG_INFO closed, and both are then replaced so that later elements
        	// do not change the stored record.
        	if ( elementName.equals(hgInfoTagString) ) {
        		headGroupInfo.setSubClassList(subClassList);
        		headGroupInfoList.add(headGroupInfo);
        		subClassList = new ArrayList();
        		headGroupInfo = new HeadGroupInfo();
        	}
        	if ( elementName.equals(hgSno) ) {
        		isSNo = false;
        	}
        	if ( elementName.equals(categoryString) ) {
        		isHGCategory = false;
        	}
        	if ( elementName.equals(mainClassString) ) {
        		isMainClass = false;
        	}
        	if ( elementName.equals(massString) ) {
        		isHGMass = false;
        	}
        	if ( elementName.equals(headGroupNameString) ) {
        		isHGName = false;
        	}
        	if ( elementName.equals(fragmentTypeString) ) {
        		isFragmentType = false;
        	}
        	if ( elementName.equals(formula) ) {
        		isFormula = false;
        	}
        	if ( elementName.equals(adductsString) ) {
        		isAdducts = false;
        	}
        	if ( elementName.equals(polarityString) ) {
        		isPolarity = false;
        	}
        	if ( elementName.equals(databaseNameString) ) {
        		isDatabaseName = false;
        	}
        	
        	if ( elementName.equals(hgGroupNo) ) {
        		isGroupNo = false;
        	}
        	
        	if ( elementName.equals(hgSubClass) ) {
        		isSubClassName = false;
        	}
        	data.setLength(0);
        }
        
        /**
         * DefaultHandler ignores recoverable errors by default; rethrowing makes parse throw on
         * them instead of continuing.
         */
        public void error(SAXParseException e) throws SAXException {
        	throw e;
        }
        
        public void fatalError(SAXParseException e) throws SAXException {
        	throw e;
        }
    }

	
    
	/**
	 * Returns the list built by the last parse, or null if parse has not run.
	 */
	public List getHeadGroupInfoList() {
		return headGroupInfoList;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public float getAddVersion() {
		return addVersion;
	}
	public float getRemoveVersion() {
		return removeVersion;
	}
	public int getMaxSerialNo() {
		return maxSerialNo;
	}

}
