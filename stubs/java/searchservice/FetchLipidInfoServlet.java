// Part of the search server stand-in (see SearchServer): the structure of one lipid.
package searchservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/** GET ?LipidNo=n: the lipid's atoms, bonds and charges, gzipped XML (LipidFetchXMLParser). */
public class FetchLipidInfoServlet implements HttpHandler
{
	@Override
	public void handle(HttpExchange theExchange) throws IOException
	{
		Lipid aLipid = StructureXml.lipid(SearchServer.query(theExchange).get("LipidNo"));
		Xml aXml = new Xml().open("result");
		StructureXml.writeStructure(aXml, aLipid);
		SearchServer.sendGzip(theExchange, aXml.close("result").toString());
	}
}
