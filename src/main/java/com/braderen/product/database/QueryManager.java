package com.braderen.product.database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Hands out the named SQL of a queries file (XMLFiles/SLQueries.xml): each section is an element
 * under the root and each query an element of its section holding the SQL text. Table definitions
 * and column names come from the tables file (XMLFiles/SLTables.xml).
 */
public class QueryManager {

	/** Resource the table definitions are read from. */
	public static final String TABLES_RESOURCE = "XMLFiles/SLTables.xml";

	/** Section name to (query name to SQL). */
	private HashMap itsQueriesMap = new HashMap();

	/** The queries file as read, kept so that its document can be read again. */
	private byte[] itsQueriesBytes;

	private Document itsAppDefsDocument;

	public QueryManager(InputStream theQueriesStream) throws Exception {
		// The whole stream is held in memory because a stream can be read only once and
		// reInitAppDefsDocument parses the bytes again on every call.
		ByteArrayOutputStream aOut = new ByteArrayOutputStream();
		byte[] aBuf = new byte[8192];
		int aLen;
		while ((aLen = theQueriesStream.read(aBuf)) != -1) {
			aOut.write(aBuf, 0, aLen);
		}
		theQueriesStream.close();
		itsQueriesBytes = aOut.toByteArray();
		// A parse failure here is only printed, which leaves an empty query map and no app
		// definitions document.
		reInitAppDefsDocument();
	}

	/**
	 * Reads the queries document again and rebuilds the section and query maps from it.
	 */
	public void reInitAppDefsDocument() {
		try {
			Document aDoc = parse(new ByteArrayInputStream(itsQueriesBytes));
			HashMap aQueriesMap = new HashMap();
			NodeList aSections = aDoc.getDocumentElement().getChildNodes();
			for (int i = 0; i < aSections.getLength(); i++) {
				// Skips the whitespace text and comments between the sections.
				if (aSections.item(i).getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				Element aSection = (Element) aSections.item(i);
				// A section tag that appears twice is merged into one map, and a query name
				// repeated later replaces the earlier SQL.
				HashMap aSectionMap = (HashMap) aQueriesMap.get(aSection.getTagName());
				if (aSectionMap == null) {
					aSectionMap = new HashMap();
					aQueriesMap.put(aSection.getTagName(), aSectionMap);
				}
				NodeList aQueries = aSection.getChildNodes();
				for (int j = 0; j < aQueries.getLength(); j++) {
					if (aQueries.item(j).getNodeType() == Node.ELEMENT_NODE) {
						Element aQuery = (Element) aQueries.item(j);
						// The text is trimmed so the indentation around the SQL does not become
						// part of it.
						aSectionMap.put(aQuery.getTagName(), aQuery.getTextContent().trim());
					}
				}
			}
			// The maps are replaced only after the whole document has been read, so a failed
			// re-read keeps the previous queries.
			itsQueriesMap = aQueriesMap;
			// Only a document that names its product version is an app definitions document.
			itsAppDefsDocument = aDoc.getElementsByTagName("PRODUCT_DETAIL").getLength() > 0 ? aDoc : null;
		} catch (Exception theExcep) {
			theExcep.printStackTrace();
		}
	}

	/**
	 * Returns the queries document when it carries its product version (PRODUCT_DETAIL), else
	 * null.
	 */
	public Document getAppDefsDocument() {
		return itsAppDefsDocument;
	}

	/**
	 * Returns the SQL of theQueryName in theSectionName; an unknown section or name gives an empty
	 * string, which Database runs as nothing (executeQuery returns null, executeUpdate -1).
	 */
	public String getQuery(String theSectionName, String theQueryName) {
		HashMap aSectionMap = (HashMap) itsQueriesMap.get(theSectionName);
		if (aSectionMap == null || aSectionMap.get(theQueryName) == null) {
			System.err.println("QueryManager: no query " + theQueryName + " in section " + theSectionName);
			return "";
		}
		return (String) aSectionMap.get(theQueryName);
	}

	/**
	 * Puts each value of theValuesMap in place of its placeholder key (an IAttribute token) in
	 * theQuery; the values go in as written, so callers quote their strings.
	 */
	public String getQuery(String theQuery, Map theValuesMap) {
		String aQuery = theQuery;
		Iterator aIter = theValuesMap.entrySet().iterator();
		while (aIter.hasNext()) {
			Map.Entry aEntry = (Map.Entry) aIter.next();
			// Keys are replaced one after another in the map's iteration order, so a key that sits
			// inside another key or inside a value gives order-dependent text. For example, a key
			// "#ID#" mapped to 5 turns "ID=#ID#" into "ID=5".
			aQuery = aQuery.replace(String.valueOf(aEntry.getKey()), String.valueOf(aEntry.getValue()));
		}
		return aQuery;
	}

	/**
	 * Returns the SQL statements under the element theSectionName of the tables file, in document
	 * order.
	 */
	public List getTableDefinitions(String theSectionName) throws Exception {
		// The resource is read from the class path on every call. A missing resource gives a null
		// stream, and the call then ends in an exception rather than an empty list.
		InputStream aStream = getClass().getClassLoader().getResourceAsStream(TABLES_RESOURCE);
		Document aDoc = parse(aStream);
		List aDefList = new ArrayList();
		// Elements with this name are matched at any depth, and only the direct element children
		// of each one count as definitions.
		NodeList aSections = aDoc.getElementsByTagName(theSectionName);
		for (int i = 0; i < aSections.getLength(); i++) {
			NodeList aDefs = aSections.item(i).getChildNodes();
			for (int j = 0; j < aDefs.getLength(); j++) {
				if (aDefs.item(j).getNodeType() == Node.ELEMENT_NODE) {
					aDefList.add(aDefs.item(j).getTextContent().trim());
				}
			}
		}
		return aDefList;
	}

	/**
	 * Reads the column names of theSectionName in theTablesDocument: a map from the table index
	 * (INDEX of each TABLE, as Integer) to a map from column key (KEY) to column name.
	 */
	public HashMap getTabColNamesMap(Document theTablesDocument, String theSectionName) {
		HashMap aTablesMap = new HashMap();
		NodeList aSections = theTablesDocument.getElementsByTagName(theSectionName);
		for (int i = 0; i < aSections.getLength(); i++) {
			// TABLE and COLUMN elements are matched at any depth under the section.
			NodeList aTables = ((Element) aSections.item(i)).getElementsByTagName("TABLE");
			for (int j = 0; j < aTables.getLength(); j++) {
				Element aTable = (Element) aTables.item(j);
				HashMap aColumnsMap = new HashMap();
				NodeList aColumns = aTable.getElementsByTagName("COLUMN");
				for (int k = 0; k < aColumns.getLength(); k++) {
					Element aColumn = (Element) aColumns.item(k);
					// A COLUMN without a KEY attribute gets the key "", so the last such column in
					// a table wins.
					aColumnsMap.put(aColumn.getAttribute("KEY"), aColumn.getTextContent().trim());
				}
				// A missing or non-numeric INDEX throws NumberFormatException. Tables that share
				// an INDEX keep only the last one's columns.
				aTablesMap.put(Integer.valueOf(aTable.getAttribute("INDEX")), aColumnsMap);
			}
		}
		return aTablesMap;
	}

	private Document parse(InputStream theStream) throws Exception {
		DocumentBuilderFactory aFactory = DocumentBuilderFactory.newInstance();
		// Entity references stay as their own nodes instead of being replaced by their text.
		aFactory.setExpandEntityReferences(false);
		try {
			return aFactory.newDocumentBuilder().parse(theStream);
		} finally {
			// The stream is closed here even when parsing fails, so callers hand it over and must
			// not read it again.
			theStream.close();
		}
	}
}
