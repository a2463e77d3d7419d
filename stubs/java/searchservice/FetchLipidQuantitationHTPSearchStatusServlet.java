// Part of the search service stand-in (see SearchServer): FetchLipidQuantitationHTPSearchStatusServlet.
package searchservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/** Stands in for the server's FetchLipidQuantitationHTPSearchStatusServlet: the status of HTP lipid quantitation jobs, in the form of FetchHTPSearchStatusServlet (HtpJobs). */
public class FetchLipidQuantitationHTPSearchStatusServlet implements HttpHandler
{
	public void handle(HttpExchange theExchange)
	{
		HtpJobs.answerStatus(theExchange);
	}
}
