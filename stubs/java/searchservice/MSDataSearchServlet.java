// Part of the search server stand-in (see SearchServer): the MS search servlet.
package searchservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * MS search (MSDataSearchTxtFileBuilder's gzipped request, answered with gzipped XML): one <m>
 * per requested m/z in request order, then the records of the lipids found.
 * The m/z block holds per peak: the m/z, its charge states, for an Agilent CEF request the
 * peak's adduct ("NA": the adduct list), and for a SLEE client with rtparam/dtparam 1 a
 * retention and a drift time (the table has no times, so they filter nothing).
 */
public class MSDataSearchServlet implements HttpHandler
{
	public static final String CEF_FILE_TYPE = "Agilent CEF Files";

	@Override
	public void handle(HttpExchange theExchange) throws IOException
	{
		SearchRequest aRequest = new SearchRequest(SearchServer.bodyText(theExchange));
		double aTolerance = Double.parseDouble(aRequest.required("errortol"));
		String aUnit = aRequest.required("tolunit");
		boolean aCef = CEF_FILE_TYPE.equals(aRequest.value("filetype"));
		boolean aSlee = aRequest.flag("SLEECLIENT");
		int aLinesPerPeak = 2 + (aCef ? 1 : 0) + (aSlee && "1".equals(aRequest.value("rtparam")) ? 1 : 0)
				+ (aSlee && "1".equals(aRequest.value("dtparam")) ? 1 : 0);
		List<String> aAdducts = aRequest.block("adductstart", "adductend");
		if (aAdducts.isEmpty())
			throw new IllegalArgumentException("The request names no adduct");
		Set<String> aCategories = aRequest.categories();
		List<String> aPeaks = aRequest.block("mzstart", "mzend");
		if (aPeaks.isEmpty() || aPeaks.size() % aLinesPerPeak != 0)
			throw new IllegalArgumentException("The m/z block has " + aPeaks.size() + " lines, not " + aLinesPerPeak + " per m/z");

		Xml aXml = new Xml().open("result");
		Map<Integer, Lipid> aLipids = MsSearch.lipidMap();
		for (int i = 0; i < aPeaks.size(); i += aLinesPerPeak)
		{
			String aMz = aPeaks.get(i).trim();
			List<String> aPeakAdducts = aAdducts;
			if (aCef && !aPeaks.get(i + 2).trim().equals("NA"))
				aPeakAdducts = new ArrayList<String>(Arrays.asList(aPeaks.get(i + 2).trim()));
			List<MsSearch.Hit> aHits = MsSearch.search(Double.parseDouble(aMz), MsSearch.charges(aPeaks.get(i + 1)),
					aPeakAdducts, aTolerance, aUnit,
					aLipid -> SearchRequest.inCategories(aLipid, aCategories) && aRequest.passesOntologyFilter(aLipid));
			MsSearch.write(aXml, aMz, aHits, aLipids);
		}
		for (Lipid aLipid : aLipids.values())
			LipidRecord.write(aXml, aLipid, null);
		SearchServer.sendGzip(theExchange, aXml.close("result").toString());
	}
}
