// Part of the search service stand-in (see SearchServer): the lipid quantitation search.
package searchservice;

import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stands in for the server's LipidQuantitaionLipidSearchServlet (the name as the program spells
 * it): a POSTed ZIP (LipidQuantitationAnalysis: Parameters.txt and &lt;nodeNo&gt;.txt) is answered
 * with the gzipped XML of the search of the node (QuantitationSearch), or err_msg.
 */
public class LipidQuantitaionLipidSearchServlet implements HttpHandler
{
	public void handle(HttpExchange theExchange) throws java.io.IOException
	{
		String aAnswer;
		try
		{
			Map<String, String> aFiles = HtpJobs.unzip(theExchange.getRequestBody().readAllBytes());
			Map<Integer, String> aNodes = HtpJobs.profileFiles(aFiles);
			if (aNodes.size() != 1)
			{
				throw new IllegalArgumentException("The request holds " + aNodes.size() + " node files, not one");
			}
			aAnswer = QuantitationSearch.answer(new SearchRequest(aNodes.values().iterator().next() + "\n" + aFiles.getOrDefault("Parameters.txt", "")));
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			aAnswer = Xml.error("The lipid quantitation search could not be done: " + theException.getMessage());
		}
		SearchServer.sendGzip(theExchange, aAnswer);
	}
}
