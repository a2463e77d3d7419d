/*
 * Writes a DOM document to a file by passing it through a stylesheet-less Transformer from the
 * default TransformerFactory into a file stream, so the file receives the tree as serialized XML.
 */
package com.braderen.simlipid.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 *  This class is Responsible for Dealing with XML Document.
 */
public class XMLHandler {

	/**
	 * Writes the given XML document to the file at the given path.
 	 */
	public void writeDocumentToFile(Document theDocument, String theFilePath)
			throws ParserConfigurationException, SAXException, IOException,
			TransformerConfigurationException, TransformerException {
		// Use a Transformer for output
		TransformerFactory aTransFactory = TransformerFactory.newInstance();
		Transformer aTransformer = aTransFactory.newTransformer();
		// The output encoding is set to 8859_1, the Java name for ISO-8859-1, and this also
		// determines the encoding named in the XML declaration.
		aTransformer.setOutputProperty(OutputKeys.ENCODING, "8859_1");
		DOMSource aSource = new DOMSource(theDocument);
		File aTempFile = new File(theFilePath);
		// Opening a FileOutputStream creates the file or truncates an existing one at that path
		// before any XML is written.
		FileOutputStream aStream = new FileOutputStream(aTempFile);
		StreamResult aResult = new StreamResult(aStream);
		// A Transformer made without a stylesheet copies the source tree unchanged.
		aTransformer.transform(aSource, aResult);
		aStream.close();
	}
}
