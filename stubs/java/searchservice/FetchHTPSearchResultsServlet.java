// Part of the search service stand-in (see SearchServer): FetchHTPSearchResultsServlet.
package searchservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/** Stands in for the server's FetchHTPSearchResultsServlet: a POSTed ZIP holding R.txt (randomno=R and the profile numbers) is answered with the ZIP of the job's results, or with a Status header while the job is not done or when R is unknown; GET ?FeedBack=n&amp;RandomNo=R takes the program's feedback (HtpJobs). */
public class FetchHTPSearchResultsServlet implements HttpHandler
{
	public void handle(HttpExchange theExchange)
	{
		HtpJobs.answerResults(theExchange);
	}
}
