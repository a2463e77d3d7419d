// Part of the search server stand-in (see SearchServer): the structures of many lipids.
package searchservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * POST of FetchLipidDataTxtFileBuilder's gzipped request (productversion=v, then one lipid
 * number a line): <lipidinfo v="n"> with each lipid's structure, gzipped XML (FetchLipidsXMLParser).
 */
public class FetchLipidsServlet implements HttpHandler
{
	@Override
	public void handle(HttpExchange theExchange) throws IOException
	{
		Xml aXml = new Xml().open("result");
		for (String aLine : new SearchRequest(SearchServer.bodyText(theExchange)).lines())
		{
			if (aLine.trim().length() == 0 || aLine.contains("=") || LipidTable.get(Integer.parseInt(aLine.trim())) == null)
				continue;  // a number the table has none for (0: a row with no lipid) is left out
			Lipid aLipid = StructureXml.lipid(aLine);
			aXml.open("lipidinfo", "v", String.valueOf(aLipid.no));
			StructureXml.writeStructure(aXml, aLipid);
			aXml.close("lipidinfo");
		}
		SearchServer.sendGzip(theExchange, aXml.close("result").toString());
	}
}
