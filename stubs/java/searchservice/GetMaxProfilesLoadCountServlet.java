// Part of the search server stand-in (see SearchServer): the profile load limit startup call.
package searchservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/** How many profiles a project may load, one line (the program's own default when it can't ask). */
public class GetMaxProfilesLoadCountServlet implements HttpHandler
{
	public static final int MAX_PROFILES = 500000;

	@Override
	public void handle(HttpExchange theExchange) throws IOException
	{
		SearchServer.sendText(theExchange, MAX_PROFILES + "\n");
	}
}
