/*
 * Reads a flat XML server configuration with a SAX parser and exposes the protocol, IP address,
 * port and server name it finds. The constructor only stores the file, and nothing is read until
 * parse() runs. Parsing drives the inner handler, whose start-tag, text and end-tag callbacks
 * write straight into this class's fields. Element names are matched against keys looked up in
 * MenuBundle.
 */
package com.braderen.simlipid.control;

import com.braderen.product.data.MenuBundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

public class ServerConfigParser {
	private File itsFileToBeParsed;
	private URL itsURL;
	private String itsProtocol;
	private int itsPortNo;
	private String itsIPAddress;
	private String itsServerName;
	
	public ServerConfigParser(File theXMLFile) throws FileNotFoundException {
		itsFileToBeParsed = theXMLFile;	
	}

	/**
	 * Synchronized because the handler writes this instance's shared fields, so two concurrent
	 * parses would mix their values.
	 */
	public synchronized void parse() throws Exception {
		SAXParserFactory aFactory = SAXParserFactory.newInstance();
		// External general and parameter entities are turned off, so entity references in the file
		// do not pull in outside content.
		aFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		aFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser aParser = aFactory.newSAXParser();
		DefaultHandler aReader = newInstance();
		aParser.parse(itsFileToBeParsed, aReader);
	}

	public ParserHandler newInstance() {
		return new ParserHandler();
	}
	
	public int getPortNo(){
		return itsPortNo;
	}
	public String getIPAddress(){
		return itsIPAddress;
	}
	public String getProtocol(){
		return itsProtocol;
	}
	public String getServerName(){
		return itsServerName;
	}
	

	
	private class ParserHandler extends DefaultHandler {
		private StringBuffer itsData = new StringBuffer();
		private Attributes itsAtts;
		
		public void endDocument() {
			try{
				// Protocol and IP address are joined with no separator, so the protocol text must
				// itself end with whatever separator the URL needs. An unknown protocol leaves
				// itsURL null.
				itsURL =  new URL(itsProtocol + itsIPAddress);
			} catch(MalformedURLException mfUrl){
				itsURL =null;
			}
				
		}

		public void startDocument() throws SAXException {
			// Port, protocol and IP are reset for each document, but the server name is not, so it
			// keeps an earlier value when its element is missing.
			itsPortNo = 0;
			itsProtocol = ""; 
			itsIPAddress = "";
			
		}

		public void startElement(String theURI,
				String theName,
				String theQName,
				Attributes theAtts) {
			itsAtts = new AttributesImpl(theAtts);
			itsData.setLength(0);
		}
		
		/**
		 * Each element takes the text read since the last start tag, so the config is expected to
		 * be flat, with one value per leaf element.
		 */
		public void endElement(String theURI, String theName, String theQName) {
			String aTempStr = "";
			aTempStr = itsData.toString();
			if(theQName.equals(MenuBundle.getValue("SERVERCONFIG_PROTOCOL"))) {
					itsProtocol = aTempStr;
			} else if(theQName.equals(MenuBundle.getValue("SERVERCONFIG_IPADDRESS"))) {
				itsIPAddress = aTempStr;
			}else if(theQName.equals(MenuBundle.getValue("SERVERCONFIG_PORTNO"))) {
				// Non-numeric port text makes parseInt throw NumberFormatException.
				itsPortNo = Integer.parseInt(aTempStr);
			}else if(theQName.equals(MenuBundle.getValue("SERVERCONFIG_SERVERNAME"))) {
				itsServerName = aTempStr;
			}		
		}
		/**
		 * The buffer is cleared at each start tag and every piece is appended, so when the parser
		 * splits one text node across several calls, the whole text is kept.
		 */
		public void characters(char[] theData, int theStart, int theLength) {
			for(int i=theStart; i<(theStart+theLength); i++) {
				itsData.append(theData[i]);
			}
		}
	}
}
