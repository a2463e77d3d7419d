/*
 * Reads an XML file with SAX and copies the text of recognised elements into a static map under
 * fixed keys, which parse returns. The constructor stores the file and puts a new empty map in the
 * static field. parse then builds a parser with external entities and external DTD loading turned
 * off, and passes a fresh inner handler to it. The handler empties its text buffer when each
 * element starts, collects character data, and at each element end stores the buffer if the
 * element's qualified name is one of its tags.
 */
package com.braderen.product.utility;

import java.io.File;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

public class ProductInfoParser
{
    /** Parser handler. */
    private class ParserHandler extends DefaultHandler
    {
        /** message data. */
        StringBuffer itsData = new StringBuffer();
        boolean itsFlag = false;
        /** xml attribute. */
        private Attributes itsAtts;
        
        public void endDocument() {}
        public void startDocument() throws SAXException{}
        
        public void startElement(String theURI, String theName,String theQName, Attributes theAtts)
        {
            // The Attributes passed to startElement are only valid during this callback, so they
            // are copied if they are to be kept.
            this.itsAtts = new AttributesImpl(theAtts);
            // Clearing only at element start means an outer element's text holds whatever follows
            // its last child's start. For <A>x<B>y</B>z</A>, B ends with "y" and A ends with "yz",
            // so only leaf elements yield their exact text.
            this.itsData.setLength(0);
        }
        
        public void endElement(String theURI, String theName,String theQName)
        {
            // An empty element stores "". Names are matched by exact, case-sensitive qualified
            // name, so a prefixed tag matches none. If a tag appears twice, the later text
            // overwrites the earlier entry.
            String aTempStr = "";
            aTempStr = this.itsData.toString();
            
            if (theQName.equals("APPNAME"))
            {
                PROD_INFO_HASHMAP.put("appName", aTempStr);
            }
            if (theQName.equals("APPTITLE"))
            {
                PROD_INFO_HASHMAP.put("appTitle", aTempStr);
            }
            if (theQName.equals("APPVERSION"))
            {
                PROD_INFO_HASHMAP.put("appVer", aTempStr);
            }
            if (theQName.equals("BATCHNO"))
            {
                PROD_INFO_HASHMAP.put("batchNo", aTempStr);
            }
            if (theQName.equals("SPLASH_FILE_NAME"))
            {
                PROD_INFO_HASHMAP.put("SplScrFileName", aTempStr);
            }
            if (theQName.equals("PHONE"))
            {
                PROD_INFO_HASHMAP.put("phone", aTempStr);
            }
            if (theQName.equals("SALES_EMAIL"))
            {
                PROD_INFO_HASHMAP.put("salesemail", aTempStr);
            }
            if (theQName.equals("HOME_PAGE"))
            {
                PROD_INFO_HASHMAP.put("homepage",aTempStr);
            }
            if (theQName.equals("SUPPORT_EMAIL"))
            {
                PROD_INFO_HASHMAP.put("supportemail",aTempStr);
            }
            if (theQName.equals("ADDRESS1"))
            {
                PROD_INFO_HASHMAP.put("address1", aTempStr);
            }
            if (theQName.equals("FAX"))
            {
                PROD_INFO_HASHMAP.put("fax", aTempStr);
            }
            if (theQName.equals("WIN_ICON"))
            {
                PROD_INFO_HASHMAP.put("winIcon", aTempStr);
            }
            if (theQName.equals("ADDRESS2"))
            {
                PROD_INFO_HASHMAP.put("address2", aTempStr);
            }
            if (theQName.equals("MAC_ICON"))
            {
                PROD_INFO_HASHMAP.put("macIcon", aTempStr);
            }
            if (theQName.equals("COPYRIGHT_YEAR"))
            {
                PROD_INFO_HASHMAP.put("copyrightyear", aTempStr);
            }
            if (theQName.equals("NAME"))
            {
                PROD_INFO_HASHMAP.put("name", aTempStr);
            }
            if (theQName.equals("SERVER_PATH"))
            {
                PROD_INFO_HASHMAP.put("serverpath", aTempStr);
            }
            if (theQName.equals("DEFAULT_PROJ_DIR"))
            {
                PROD_INFO_HASHMAP.put("prjDefDir", aTempStr);
            }
            if (theQName.equals("PROJECT_EXT"))
            {
                PROD_INFO_HASHMAP.put("prjExt", aTempStr);
            }
            if (theQName.equals("DEMO_APPTITLE"))
            {
                PROD_INFO_HASHMAP.put("demoTitle", aTempStr);
            }
            if (theQName.equals("EVALUATE_APPTITLE"))
            {
                PROD_INFO_HASHMAP.put("evalTitle", aTempStr);
            }
            if (theQName.equals("ACTIVATED_APPTITLE"))
            {
                PROD_INFO_HASHMAP.put("activatedTitle", aTempStr);
            }
        }
        
        /**
         * A SAX parser may split one text run across several calls, so each chunk is appended
         * rather than replacing the buffer.
         */
        public void characters(char[] theData, int theStart, int theLength)
        {
            // just append the data into the message string buffer
            for (int i = theStart; i < (theStart + theLength); i++)
            {   
                this.itsData.append(theData[i]);  
            }
        }
    }
    
    /**
     * The constructor reassigns this public static field. A map returned by an earlier parse keeps
     * its own reference and is not cleared.
     */
    public static HashMap PROD_INFO_HASHMAP;
    private File itsFileToBeParsed;
    
    /**
     * This method parses the specified file and fills PROD_INFO_HASHMAP
     * @return reference to the HashMap that gets filled during the parsing
     * @exception Exception must be handled by the caller of this method
     */
    public synchronized HashMap parse() throws Exception
    {
        // If the factory's implementation does not recognise one of these features, setFeature
        // throws and parse propagates the exception.
        SAXParserFactory aFactory = SAXParserFactory.newInstance();
        // Do not resolve external entities or DTDs
        aFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        aFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        aFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        SAXParser aParser = aFactory.newSAXParser();
        // A new handler per call means no buffered text carries over from an earlier parse.
        ParserHandler aReader = newInstance();
        
        aParser.parse(itsFileToBeParsed, aReader);
        // The map is returned as is, not copied. If parsing throws, the entries stored before the
        // error stay in it.
        return PROD_INFO_HASHMAP;
    }
    
    /**
     * This method instantiates a ParserHandler
     * @return instance of the ParserHandler
     */
    public ParserHandler newInstance()
    {
        return new ParserHandler();
    }
    
    /**
     * Constructor. Sets the file to be parsed to the specified <code>File</code>
     * @param theXMLFile xml file to be parsed
     */
    public ProductInfoParser(File theXMLFile)
    {
        this.itsFileToBeParsed = theXMLFile;
        // Creating any new parser resets the shared map, so entries collected through earlier
        // instances are no longer in the static field.
        PROD_INFO_HASHMAP = new HashMap();
    }
}
