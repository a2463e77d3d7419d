// Part of the search service stand-in (see SearchServer): GetPendingHTPRequestStatusServlet.
package searchservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/** Stands in for the server's GetPendingHTPRequestStatusServlet, which the server monitor asks before it stops the web server or exits: the Status header is true while an HTP job (HtpJobs) has profiles not yet searched, else false. */
public class GetPendingHTPRequestStatusServlet implements HttpHandler
{
	public void handle(HttpExchange theExchange)
	{
		HtpJobs.send(theExchange, new byte[0], String.valueOf(HtpJobs.anyPending()));
	}
}
