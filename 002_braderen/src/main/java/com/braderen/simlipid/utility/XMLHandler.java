/*
 * Serializes a DOM document to a file through an identity Transformer, overwriting any file
 * already at that path.
 */
package com.braderen.simlipid.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XMLHandler {
	
	public void writeDocumentToFile(Document theDocument,String theFilePath) throws ParserConfigurationException,SAXException,
							IOException,TransformerConfigurationException,TransformerException {
		
		TransformerFactory aTransFactory = TransformerFactory.newInstance();
		Transformer aTransformer = aTransFactory.newTransformer();
		// Sets the output encoding to ISO-8859-1 instead of the transformer's default.
		aTransformer .setOutputProperty("encoding","ISO-8859-1");
		DOMSource aSource = new DOMSource(theDocument);

		File aTempFile = new File(theFilePath);

		FileOutputStream aStream = new FileOutputStream(aTempFile);
		StreamResult aResult = new StreamResult(aStream);

		// Closing in finally releases the file handle even when the transform throws; the
		// exception still reaches the caller.
		try {
			aTransformer.transform(aSource, aResult);
		} finally {
			aStream.close();
		}
		
	}
	
}
