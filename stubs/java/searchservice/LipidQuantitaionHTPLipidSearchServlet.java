// Part of the search service stand-in (see SearchServer): the HTP lipid quantitation search.
package searchservice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stands in for the server's LipidQuantitaionHTPLipidSearchServlet (the name as the program
 * spells it): a POSTed ZIP (HTPLipidQuantitationAnalysis: Parameters.txt and one
 * &lt;profileNo&gt;.txt per node) becomes an HTP job (HtpJobs), answered "randomno=&lt;job
 * number&gt;"; each node is searched as the single quantitation search does (QuantitationSearch)
 * and its result is &lt;profileNo&gt;.xml.
 */
public class LipidQuantitaionHTPLipidSearchServlet implements HttpHandler
{
	public void handle(HttpExchange theExchange)
	{
		HtpJobs.answerSubmit(theExchange, theFiles ->
		{
			String aParameters = theFiles.getOrDefault("Parameters.txt", "");
			Map<Integer, String> aProfiles = HtpJobs.profileFiles(theFiles);
			if (aProfiles.isEmpty())
			{
				throw new IllegalArgumentException("The request holds no profile");
			}
			return HtpJobs.submit(new ArrayList<>(aProfiles.keySet()), theProfile ->
			{
				try
				{
					return QuantitationSearch.answer(new SearchRequest(aProfiles.get(theProfile) + "\n" + aParameters));
				}
				catch (Exception theException)
				{
					throw new IllegalStateException(theException.getMessage(), theException);
				}
			}, theJob -> new LinkedHashMap<>());
		});
	}
}
