// Part of the search service stand-in (see SearchServer): FetchHTPSearchStatusServlet.
package searchservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/** Stands in for the server's FetchHTPSearchStatusServlet: the gzipped blocks randomno= / profilenostart= ... profilenoend are answered, gzipped, in the same form with the profiles of each job not yet searched (HtpJobs); an empty block means the job is done. */
public class FetchHTPSearchStatusServlet implements HttpHandler
{
	public void handle(HttpExchange theExchange)
	{
		HtpJobs.answerStatus(theExchange);
	}
}
