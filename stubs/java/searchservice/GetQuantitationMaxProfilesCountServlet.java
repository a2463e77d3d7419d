// Part of the search service stand-in (see SearchServer): GetQuantitationMaxProfilesCountServlet.
package searchservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/** Stands in for the server's GetQuantitationMaxProfilesCountServlet, which the program only calls to see that the server answers: the number of nodes one HTP quantitation search may hold (HtpJobs.MAX_PROFILES), as a text line. */
public class GetQuantitationMaxProfilesCountServlet implements HttpHandler
{
	public void handle(HttpExchange theExchange)
	{
		HtpJobs.send(theExchange, (HtpJobs.MAX_PROFILES + "\n").getBytes(), null);
	}
}
