// Part of the search server stand-in (see SearchServer): the category tree startup call.
package searchservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/** The categories and classes of the lipid table, gzipped, in the form of Data/CategoryClass.xml. */
public class GetCategoryClassXMLFileServlet implements HttpHandler
{
	@Override
	public void handle(HttpExchange theExchange) throws IOException
	{
		SearchServer.sendGzip(theExchange, GetCategoryClassSubClassXMLFileServlet.tree(false));
	}
}
