// Part of the search server stand-in (see SearchServer): the subscription update call.
package searchservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

/**
 * GET ?RegNo=&Date=&Month=&Year=&Operation=0: records nothing (the stand-in keeps no
 * registrations) and answers with the date it was given; the program reads no answer.
 */
public class SLRegistrationServlet implements HttpHandler
{
	@Override
	public void handle(HttpExchange theExchange) throws IOException
	{
		Map<String, String> aQuery = SearchServer.query(theExchange);
		SearchServer.sendText(theExchange, aQuery.get("Year") + "-" + aQuery.get("Month") + "-" + aQuery.get("Date") + "\n");
	}
}
