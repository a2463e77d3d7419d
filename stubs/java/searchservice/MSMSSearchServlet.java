// Part of the search server stand-in (see SearchServer): the MS/MS search servlet.
package searchservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 * MS/MS search (MSMSDataSearchTxtFileBuilder's gzipped request, answered with gzipped XML): one
 * lipid record per ranked candidate, holding rank, score, adduct, m/z, matched peaks, relative
 * intensities and the matched ions. The m/z block holds an m/z line and an intensity line per
 * peak. A search with no candidate is answered with err_msg, the program's no-hit answer.
 */
public class MSMSSearchServlet implements HttpHandler
{
	static final String NO_HIT = "No results found.";

	@Override
	public void handle(HttpExchange theExchange) throws IOException
	{
		SearchRequest aRequest = new SearchRequest(SearchServer.bodyText(theExchange));
		if (aRequest.block("adductstart", "adductend").size() != 1)
			throw new IllegalArgumentException("The request names no precursor adduct");
		if (aRequest.block("mzstart", "mzend").size() % 2 != 0)
			throw new IllegalArgumentException("The m/z block has an m/z without intensity");
		SearchServer.sendGzip(theExchange, answer(aRequest));
	}

	/** The MS/MS search of theRequest, for this servlet and for an HTP MS/MS profile. */
	static String answer(SearchRequest theRequest)
	{
		List<String> aAdducts = theRequest.block("adductstart", "adductend");
		if (aAdducts.isEmpty() || aAdducts.get(0).trim().length() == 0 || aAdducts.get(0).trim().equals("null"))
			throw new IllegalArgumentException("The request names no precursor adduct");
		String aAdduct = aAdducts.get(0).trim();
		List<String> aPeaks = theRequest.block("mzstart", "mzend");
		double[] aMzs = new double[aPeaks.size() / 2], aIntensities = new double[aPeaks.size() / 2];
		for (int i = 0; i < aMzs.length; i++)
		{
			aMzs[i] = Double.parseDouble(aPeaks.get(2 * i).trim());
			aIntensities[i] = Double.parseDouble(aPeaks.get(2 * i + 1).trim());
		}
		Set<String> aCategories = theRequest.categories();
		List<MsmsSearch.Result> aResults = MsmsSearch.search(Double.parseDouble(theRequest.required("precursorionmz")),
				Double.parseDouble(theRequest.required("precursorionerrtol")), theRequest.required("precursorionerrtolunit"),
				Integer.parseInt(theRequest.required("chargestate")), aAdduct, aMzs, aIntensities,
				Double.parseDouble(theRequest.required("msmserrtol")), theRequest.required("msmserrtolunit"),
				aLipid -> SearchRequest.inCategories(aLipid, aCategories) && theRequest.passesOntologyFilter(aLipid),
				MsmsSearch.ScoreFilter.of(theRequest));
		if (aResults.isEmpty())
			return Xml.error(NO_HIT);
		Xml aXml = new Xml().open("result");
		for (MsmsSearch.Result aResult : aResults)
			LipidRecord.write(aXml, aResult.lipid, () -> MsmsSearch.writeScores(aXml, aResult, aAdduct, aMzs, aIntensities));
		return aXml.close("result").toString();
	}
}
