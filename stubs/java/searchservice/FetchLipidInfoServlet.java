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
		String aNo = SearchServer.query(theExchange).get("LipidNo");
		Xml aXml = new Xml().open("result");
		if (LipidTable.get(Integer.parseInt(aNo.trim())) != null)
			StructureXml.writeStructure(aXml, StructureXml.lipid(aNo));
		else  // a number the table has none for (0: a row with no lipid) has no structure, as a lipid with no atoms is written
			aXml.open("mi").close("mi").open("bi").close("bi").open("cinfo").close("cinfo");
		SearchServer.sendGzip(theExchange, aXml.close("result").toString());
	}
}
