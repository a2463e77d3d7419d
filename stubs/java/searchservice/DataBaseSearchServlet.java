// Part of the search server stand-in (see SearchServer): the database search ("Find Lipids").
package searchservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Database search (XMLBuilder's gzipped searchinformation document, answered with gzipped XML):
 * the lipid records found by abbreviation or common name (part of the abbreviation, sum
 * composition or class), by composition (the same formula), by lipid ID (part of it) or by mass
 * within the tolerance in Da (masstype ppm: in ppm), within the carbon range unless it is 0 to 0
 * and the double-bond range unless it starts at -1.
 */
public class DataBaseSearchServlet implements HttpHandler
{
	public static final String BY_NAME = "Lipid Abbreviation/Common Name";
	public static final String BY_COMPOSITION = "Lipid Composition";
	public static final String BY_ID = "Lipid ID";
	public static final String BY_MASS = "Lipid Mass";

	@Override
	public void handle(HttpExchange theExchange) throws IOException
	{
		Document aRequest;
		try
		{
			DocumentBuilderFactory aFactory = DocumentBuilderFactory.newInstance();
			aFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			aRequest = aFactory.newDocumentBuilder().parse(new ByteArrayInputStream(SearchServer.body(theExchange)));
		}
		catch (Exception theException)
		{
			throw new IllegalArgumentException("The request is no search document", theException);
		}
		String aType = text(aRequest, "searchtype");
		String aValue = text(aRequest, "searchvalue");
		int aCarbonFrom = (int) number(aRequest, "carbonfrom"), aCarbonTo = (int) number(aRequest, "carbonto");
		int aBondsFrom = (int) number(aRequest, "doublebondfrom"), aBondsTo = (int) number(aRequest, "doublebondto");
		Xml aXml = new Xml().open("result");
		for (Lipid aLipid : LipidTable.all())
		{
			boolean aFound;
			if (aType.equals(BY_NAME))
				aFound = contains(aLipid.abbreviation(), aValue) || contains(aLipid.shortName(), aValue)
						|| aLipid.rule.equalsIgnoreCase(aValue);
			else if (aType.equals(BY_COMPOSITION))
				aFound = sameFormula(aLipid.formula, aValue);
			else if (aType.equals(BY_ID))
				aFound = contains(aLipid.id, aValue);
			else if (aType.equals(BY_MASS))
			{
				double aMass = number(aRequest, "mass");
				double aTolerance = number(aRequest, "masstolerance");
				aFound = Math.abs(aLipid.mass - aMass) <= ("ppm".equalsIgnoreCase(text(aRequest, "masstype"))
						? aTolerance * aMass / 1e6 : aTolerance);
			}
			else
				throw new IllegalArgumentException("Unknown search type " + aType);
			if (aFound && (aCarbonFrom == 0 && aCarbonTo == 0 || aLipid.carbons >= aCarbonFrom && aLipid.carbons <= aCarbonTo)
					&& (aBondsFrom < 0 || aLipid.doubleBonds >= aBondsFrom && aLipid.doubleBonds <= aBondsTo))
				LipidRecord.write(aXml, aLipid, null);
		}
		SearchServer.sendGzip(theExchange, aXml.close("result").toString());
	}

	private static boolean contains(String theText, String thePart)
	{
		return thePart.length() > 0 && theText.toLowerCase(Locale.ROOT).contains(thePart.toLowerCase(Locale.ROOT));
	}

	private static boolean sameFormula(String theFormula, String theOther)
	{
		try
		{
			return Formula.counts(theFormula).equals(Formula.counts(theOther.replace(" ", "")));
		}
		catch (IllegalArgumentException theException)
		{
			return false;
		}
	}

	private static String text(Document theRequest, String theName)
	{
		NodeList aNodes = theRequest.getElementsByTagName(theName);
		return aNodes.getLength() == 0 ? "" : aNodes.item(0).getTextContent().trim();
	}

	private static double number(Document theRequest, String theName)
	{
		String aText = text(theRequest, theName);
		return aText.length() == 0 ? 0 : Double.parseDouble(aText);
	}
}
