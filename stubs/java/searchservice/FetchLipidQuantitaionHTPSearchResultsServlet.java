// Part of the search service stand-in (see SearchServer): FetchLipidQuantitaionHTPSearchResultsServlet.
package searchservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/** Stands in for the server's FetchLipidQuantitaionHTPSearchResultsServlet (the name as the program spells it): the results of HTP lipid quantitation jobs, one &lt;profileNo&gt;.xml per profile, in the form of FetchHTPSearchResultsServlet (HtpJobs). */
public class FetchLipidQuantitaionHTPSearchResultsServlet implements HttpHandler
{
	public void handle(HttpExchange theExchange)
	{
		HtpJobs.answerResults(theExchange);
	}
}
