// Part of the search server stand-in (see SearchServer): the database names startup call.
package searchservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/** The databases the server searches and their lipid counts, alternate lines: its one table. */
public class DataBaseNamesCountServlet implements HttpHandler
{
	public static final String DATABASE_NAME = "Stand-in lipid table";

	@Override
	public void handle(HttpExchange theExchange) throws IOException
	{
		SearchServer.sendText(theExchange, DATABASE_NAME + "\n" + LipidTable.all().size() + "\n");
	}
}
