// Part of the search server stand-in (see SearchServer): the database version startup call.
package searchservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/** The version of the lipid table, one line; the program keeps the lipids it stored per version. */
public class DataBaseVersionServlet implements HttpHandler
{
	@Override
	public void handle(HttpExchange theExchange) throws IOException
	{
		SearchServer.sendText(theExchange, LipidTable.VERSION + "\n");
	}
}
