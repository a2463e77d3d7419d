// Part of the search service stand-in (see SearchServer): GetHTPMaxProfilesCountServlet.
package searchservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/** Stands in for the server's GetHTPMaxProfilesCountServlet: the number of profiles one HTP search may hold (HtpJobs.MAX_PROFILES), as a text line. */
public class GetHTPMaxProfilesCountServlet implements HttpHandler
{
	public void handle(HttpExchange theExchange)
	{
		HtpJobs.send(theExchange, (HtpJobs.MAX_PROFILES + "\n").getBytes(), null);
	}
}
