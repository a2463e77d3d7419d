// Part of the search service stand-in (see SearchServer): the high-throughput lipid search.
package searchservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stands in for the server's HTPSearchServlet: a POSTed ZIP (HTPAnalysis: Parameters.txt,
 * MSParameters.txt and/or MSMSParameters.txt, one &lt;profileNo&gt;.txt per profile) becomes an
 * HTP job (HtpJobs) and is answered "randomno=&lt;job number&gt;". Each MS profile (mslevel 1) is
 * searched as the MS search does with the MS parameters, each MS/MS profile (mslevel 2) as the
 * MS/MS search does with the MS/MS parameters, a profile's own polarity and adduct first. The
 * results hold one &lt;profileNo&gt;.xml per profile and the lipid records of the hits:
 * LipidInfo.xml (MS) and MsmsLipidInfo.xml (MS/MS).
 */
public class HTPSearchServlet implements HttpHandler
{
	public void handle(HttpExchange theExchange)
	{
		HtpJobs.answerSubmit(theExchange, theFiles ->
		{
			String aParameters = theFiles.getOrDefault("Parameters.txt", "");
			String aMsParameters = theFiles.getOrDefault("MSParameters.txt", "");
			String aMsmsParameters = theFiles.getOrDefault("MSMSParameters.txt", "");
			Map<Integer, String> aProfiles = HtpJobs.profileFiles(theFiles);
			if (aProfiles.isEmpty())
			{
				throw new IllegalArgumentException("The request holds no profile");
			}
			Map<Integer, Boolean> aIsMsms = new LinkedHashMap<>();
			for (Map.Entry<Integer, String> aProfile : aProfiles.entrySet())
			{
				aIsMsms.put(aProfile.getKey(), "2".equals(new SearchRequest(aProfile.getValue()).value("mslevel")));
			}
			return HtpJobs.submit(new ArrayList<>(aProfiles.keySet()), theProfile ->
			{
				// The profile's own lines come first, so its polarity and adduct win over the
				// parameters' (SearchRequest reads the first line of a key).
				String aProfile = aProfiles.get(theProfile);
				return aIsMsms.get(theProfile)
						? MSMSSearchServlet.answer(new SearchRequest(aProfile + "\n" + aMsmsParameters + "\n" + aParameters))
						: msAnswer(new SearchRequest(aProfile + "\n" + aMsParameters + "\n" + aParameters));
			}, theJob ->
			{
				List<String> aMs = new ArrayList<>(), aMsms = new ArrayList<>();
				for (Integer aProfile : theJob.profiles)
				{
					(aIsMsms.get(aProfile) ? aMsms : aMs).add(theJob.results.get(aProfile));
				}
				Map<String, String> aFiles = new LinkedHashMap<>();
				aFiles.put("LipidInfo.xml", HtpJobs.lipidRecords(aMs));
				aFiles.put("MsmsLipidInfo.xml", HtpJobs.lipidRecords(aMsms));
				return aFiles;
			});
		});
	}

	/** The adduct of a peak that has none (a compound picked from an LC-MS run). */
	private static final String NOT_AVAILABLE = "NA";

	/**
	 * The MS search of one HTP MS profile, answered as MSDataSearchServlet answers: one &lt;m&gt;
	 * per peak in the order sent, then the lipid records. A peak is its m/z and charge states,
	 * and for an Agilent CEF profile whose adduct is not global, its adduct; a peak whose adduct is
	 * not available (NA: a compound picked from an LC-MS run) is searched as the search's adducts.
	 */
	static String msAnswer(SearchRequest theRequest)
	{
		double aTolerance = Double.parseDouble(theRequest.required("errortol"));
		String aUnit = theRequest.required("tolunit");
		boolean aPeakAdduct = MSDataSearchServlet.CEF_FILE_TYPE.equals(theRequest.value("filetype"))
				&& "false".equalsIgnoreCase(theRequest.value("isCEFglobaladduct"));
		int aLinesPerPeak = aPeakAdduct ? 3 : 2;
		List<String> aAdducts = theRequest.block("adductstart", "adductend");
		Set<String> aCategories = theRequest.categories();
		List<String> aPeaks = theRequest.block("mzstart", "mzend");
		if (aPeaks.size() % aLinesPerPeak != 0)
		{
			throw new IllegalArgumentException("The m/z block has " + aPeaks.size() + " lines, not " + aLinesPerPeak + " per m/z");
		}
		Xml aXml = new Xml().open("result");
		Map<Integer, Lipid> aLipids = MsSearch.lipidMap();
		for (int i = 0; i < aPeaks.size(); i += aLinesPerPeak)
		{
			String aMz = aPeaks.get(i).trim();
			List<String> aPeakAdducts = aPeakAdduct && !NOT_AVAILABLE.equals(aPeaks.get(i + 2).trim()) ? Arrays.asList(aPeaks.get(i + 2).trim()) : aAdducts;
			List<MsSearch.Hit> aHits = MsSearch.search(Double.parseDouble(aMz), MsSearch.charges(aPeaks.get(i + 1)), aPeakAdducts,
					aTolerance, aUnit, aLipid -> SearchRequest.inCategories(aLipid, aCategories) && theRequest.passesOntologyFilter(aLipid));
			MsSearch.write(aXml, aMz, aHits, aLipids);
		}
		for (Lipid aLipid : aLipids.values())
		{
			LipidRecord.write(aXml, aLipid, null);
		}
		return aXml.close("result").toString();
	}
}
