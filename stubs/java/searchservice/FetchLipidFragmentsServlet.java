// Part of the search server stand-in (see SearchServer): the fragments of many lipids.
package searchservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * POST of the same request as FetchLipidsServlet: <fi LipidNo="n"> with each lipid's fragments,
 * gzipped XML (FetchFragmentsXMLParser).
 */
public class FetchLipidFragmentsServlet implements HttpHandler
{
	@Override
	public void handle(HttpExchange theExchange) throws IOException
	{
		Xml aXml = new Xml().open("result");
		for (String aLine : new SearchRequest(SearchServer.bodyText(theExchange)).lines())
		{
			if (aLine.trim().length() > 0 && !aLine.contains("="))
				StructureXml.writeFragments(aXml, StructureXml.lipid(aLine));
		}
		SearchServer.sendGzip(theExchange, aXml.close("result").toString());
	}
}
