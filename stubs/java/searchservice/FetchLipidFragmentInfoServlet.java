// Part of the search server stand-in (see SearchServer): the fragments of one lipid.
package searchservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * GET ?LipidNo=n&lipidinfo=0|1&productversion=v: the lipid's fragments and its structure,
 * gzipped XML (LipidFragmentFetchXMLParser). The structure is sent also for lipidinfo=0, since
 * the program's parser reads it before the fragments either way. A lipid it cannot fetch is
 * answered with HTTP status 500.
 */
public class FetchLipidFragmentInfoServlet implements HttpHandler
{
	@Override
	public void handle(HttpExchange theExchange) throws IOException
	{
		Lipid aLipid;
		try
		{
			aLipid = StructureXml.lipid(SearchServer.query(theExchange).get("LipidNo"));
		}
		catch (IllegalArgumentException theException)
		{
			// as the servlet container answers a servlet that fails: the program reads no error document here
			theExchange.sendResponseHeaders(500, -1);
			return;
		}
		Xml aXml = new Xml().open("result");
		StructureXml.writeStructure(aXml, aLipid);
		StructureXml.writeFragments(aXml, aLipid);
		SearchServer.sendGzip(theExchange, aXml.close("result").toString());
	}
}
