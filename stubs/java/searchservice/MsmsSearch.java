// Part of the search server stand-in (see SearchServer): the MS/MS search.
package searchservice;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * MS/MS search: the candidates are the lipids whose m/z as the precursor's adduct lies within
 * the precursor tolerance; each is scored on its fragments (Fragments) found among the peaks
 * within the MS/MS tolerance. Used by MSMSSearchServlet and by the HTP searches per profile.
 */
public class MsmsSearch
{
	/** One scored candidate. */
	public static class Result
	{
		public final Lipid lipid;
		public final double precursorMz;
		public int rank;
		/** Percent of the spectrum's relative intensity explained by the matched peaks. */
		public double score;
		public int matchedPeaks;
		/** Sum of the matched peaks' relative intensities (percent of the base peak). */
		public double sumRi;
		/** Relative intensity of the most intense matched peak. */
		public double maxRi;
		/** Matched peak indexes, in m/z order. */
		public final List<Integer> peaks = new ArrayList<Integer>();
		public boolean nonWaterLossMatched;

		Result(Lipid theLipid, double thePrecursorMz)
		{
			lipid = theLipid;
			precursorMz = thePrecursorMz;
		}

		/** The matched peaks as the program stores them: mz(intensity),mz(intensity). */
		public String matchedIons(double[] theMzs, double[] theIntensities)
		{
			StringBuilder aOut = new StringBuilder();
			for (int aPeak : peaks)
				aOut.append(aOut.length() > 0 ? "," : "").append(theMzs[aPeak]).append('(').append(theIntensities[aPeak]).append(')');
			return aOut.toString();
		}
	}

	/** The score filters of the request's msmsScoreFilterStart block (zero/false: off). */
	public static class ScoreFilter
	{
		public int maxSumRiLipids;
		public int minPeaksMatched;
		public int topPeaks;
		public double minMostIntenseRi = -1;
		public boolean nonWaterLoss;

		public static ScoreFilter of(SearchRequest theRequest)
		{
			ScoreFilter aFilter = new ScoreFilter();
			SearchRequest aBlock = new SearchRequest(String.join("\n",
					theRequest.block("msmsScoreFilterStart", "msmsScoreFilterEnd")));
			if (aBlock.flag("maxSumRi"))
				aFilter.maxSumRiLipids = Integer.parseInt(aBlock.required("noOfLipids"));
			if (aBlock.flag("minPeaksMatched"))
			{
				aFilter.minPeaksMatched = Integer.parseInt(aBlock.required("noOfMinPeaksMatched"));
				aFilter.topPeaks = Integer.parseInt(aBlock.required("noOfTopPeaks"));
			}
			if (aBlock.flag("mostIntenseMatchedIon"))
				aFilter.minMostIntenseRi = Double.parseDouble(aBlock.required("ri"));
			aFilter.nonWaterLoss = aBlock.flag("atleastOneNonMAndM-nH2O");
			return aFilter;
		}
	}

	/**
	 * Candidates for thePrecursorMz at theCharge as theAdductName within thePrecursorTolerance,
	 * scored against the peaks (theMzs, theIntensities) within theMsmsTolerance; those with no
	 * matched fragment or failing theScoreFilter are left out; ranked by score.
	 */
	public static List<Result> search(double thePrecursorMz, double thePrecursorTolerance, String thePrecursorUnit,
			int theCharge, String theAdductName, double[] theMzs, double[] theIntensities, double theMsmsTolerance,
			String theMsmsUnit, Predicate<Lipid> theFilter, ScoreFilter theScoreFilter)
	{
		AdductTable.Adduct aAdduct = AdductTable.find(theAdductName);
		if (aAdduct == null)
			throw new IllegalArgumentException("Unknown adduct " + theAdductName);
		double aMax = 0, aTotal = 0;
		for (double aIntensity : theIntensities)
		{
			aMax = Math.max(aMax, aIntensity);
			aTotal += aIntensity;
		}
		double aPrecursorTolerance = SearchRequest.toleranceDa(thePrecursorTolerance, thePrecursorUnit, thePrecursorMz);
		List<Integer> aTop = topPeaks(theIntensities, theScoreFilter.topPeaks);
		List<Result> aResults = new ArrayList<Result>();
		for (Lipid aLipid : LipidTable.all())
		{
			double aPrecursorMz = aAdduct.mz(aLipid.mass, theCharge);
			if (Math.abs(aPrecursorMz - thePrecursorMz) > aPrecursorTolerance || !theFilter.test(aLipid))
				continue;
			Result aResult = new Result(aLipid, aPrecursorMz);
			for (Fragments.Fragment aFragment : Fragments.of(aLipid))
			{
				double aMz = aFragment.mz(aLipid, aAdduct);
				int aPeak = closest(theMzs, aMz, SearchRequest.toleranceDa(theMsmsTolerance, theMsmsUnit, aMz));
				if (aPeak < 0)
					continue;
				if (!aResult.peaks.contains(aPeak))
					aResult.peaks.add(aPeak);
				aResult.nonWaterLossMatched |= !aFragment.isWaterLoss();
			}
			if (aResult.peaks.isEmpty())
				continue;
			aResult.peaks.sort(Comparator.comparingDouble(i -> theMzs[i]));
			aResult.matchedPeaks = aResult.peaks.size();
			int aTopMatched = 0;
			for (int aPeak : aResult.peaks)
			{
				double aRi = 100 * theIntensities[aPeak] / aMax;
				aResult.sumRi += aRi;
				aResult.maxRi = Math.max(aResult.maxRi, aRi);
				aResult.score += 100 * theIntensities[aPeak] / aTotal;
				if (aTop.contains(aPeak))
					aTopMatched++;
			}
			aResult.score = round(aResult.score);
			aResult.sumRi = round(aResult.sumRi);
			aResult.maxRi = round(aResult.maxRi);
			if ((theScoreFilter.minPeaksMatched > 0 && aTopMatched < theScoreFilter.minPeaksMatched)
					|| aResult.maxRi < theScoreFilter.minMostIntenseRi
					|| (theScoreFilter.nonWaterLoss && !aResult.nonWaterLossMatched))
				continue;
			aResults.add(aResult);
		}
		if (theScoreFilter.maxSumRiLipids > 0)
		{
			aResults.sort(Comparator.comparingDouble((Result r) -> -r.sumRi));
			while (aResults.size() > theScoreFilter.maxSumRiLipids)
				aResults.remove(aResults.size() - 1);
		}
		aResults.sort(Comparator.comparingDouble((Result r) -> -r.score).thenComparingDouble(r -> -r.matchedPeaks)
				.thenComparingDouble(r -> Math.abs(r.precursorMz - thePrecursorMz)));
		for (int i = 0; i < aResults.size(); i++)
			aResults.get(i).rank = i + 1;
		return aResults;
	}

	/** The rank, score, m/z, matched peaks, relative intensities and matched ions of a result. */
	public static void writeScores(Xml theXml, Result theResult, String theAdductName, double[] theMzs,
			double[] theIntensities)
	{
		theXml.text("rk", theResult.rank).text("sc", theResult.score).text("an", theAdductName);
		theXml.text("mz", String.format(Locale.ROOT, "%.4f", theResult.precursorMz));
		theXml.text("matchedpeaks", theResult.matchedPeaks).text("sumri", theResult.sumRi).text("ri", theResult.maxRi);
		theXml.text("mmi", theResult.matchedIons(theMzs, theIntensities));
	}

	private static int closest(double[] theMzs, double theMz, double theTolerance)
	{
		int aBest = -1;
		for (int i = 0; i < theMzs.length; i++)
		{
			if (Math.abs(theMzs[i] - theMz) <= theTolerance && (aBest < 0 || Math.abs(theMzs[i] - theMz) < Math.abs(theMzs[aBest] - theMz)))
				aBest = i;
		}
		return aBest;
	}

	private static List<Integer> topPeaks(double[] theIntensities, int theCount)
	{
		List<Integer> aIndexes = new ArrayList<Integer>();
		for (int i = 0; i < theIntensities.length; i++)
			aIndexes.add(i);
		aIndexes.sort(Comparator.comparingDouble(i -> -theIntensities[i]));
		return aIndexes.subList(0, Math.min(theCount, aIndexes.size()));
	}

	private static double round(double theValue)
	{
		return Math.round(theValue * 100) / 100.0;
	}
}
